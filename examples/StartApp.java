import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.dravafen.lottoapp.MainActivity;
import de.dravafen.lottoapp.sst.R;

/**
 * Starts the app as a device would, with Robolectric as Android's host: launches MainActivity,
 * lets it download the menu and version notices from the backend stand-in, prints what the screen
 * shows, opens the left menu and writes a screenshot to target/start-app.png.
 * Run: java stubs/backend/Backend.java &amp;  then  mvn -q test -Pexamples -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void run() throws Exception
	{
		// Gives the app a fixed ANDROID_ID to read while it starts.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e2b3c4d5e6f70");
		// setup() drives the activity through create, start and resume, so onCreate has already
		// started both downloads.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// the downloads run in the background and report on the main looper
		for (int i = 0; i < 100; i++)
		{
			// A fixed 100 × 50 ms = 5 s with no early stop. Downloads still running after that are
			// not shown below.
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// MainActivity calls setContentView with the SlidingMenu, so it is the content view's only
		// child.
		SlidingMenu slidingMenu = (SlidingMenu) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("Title: " + activity.getTitle());
		// Assumes the library's child order: the web view last, the right menu at 0 and the left
		// menu at 1 (see 1 - menu below).
		WebView webView = (WebView) slidingMenu.getChildAt(slidingMenu.getChildCount() - 1);
		System.out.println("Web view loads: " + shadowOf(webView).getLastLoadedUrl());
		for (int menu = 0; menu < 2; menu++)
		{
			ListAdapter rows = ((ListView) slidingMenu.getChildAt(1 - menu)).getAdapter();
			System.out.println(menu == 0 ? "Left menu:" : "Right menu:");
			for (int row = 0; row < rows.getCount(); row++)
			{
				// A null convertView makes the adapter build a fresh row for each call.
				TextView title = rows.getView(row, null, null).findViewById(R.id.row_title);
				System.out.println("  " + title.getText());
			}
		}
		// Null when no dialog was shown, e.g. no version notices or the downloads not yet
		// finished.
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		if (notice != null)
		{
			System.out.println("Version notice: " + shadowOf(notice).getMessage());
		}

		// Opens the primary (left) menu; idling lets it lay out before drawing.
		slidingMenu.showMenu();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// The decor view has a size once setup has laid it out. NATIVE graphics mode makes draw
		// produce real pixels.
		Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screenshot));
		try (FileOutputStream out = new FileOutputStream("target/start-app.png"))
		{
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start-app.png");
	}
}
