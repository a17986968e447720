package de.dravafen.lottoapp.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import de.dravafen.lottoapp.sst.R;
import de.dravafen.lottoapp.utils.MenuEntry;
import de.dravafen.lottoapp.utils.MenuManager;
import de.dravafen.lottoapp.utils.PropertyManager;

import java.util.Map;
import java.util.Vector;

/**
 * Base of the app's activities: switching to other activities or to a browser, and filling the
 * side menu's adapters.
 */
public class BaseActivity extends Activity {

	/**
	 * Null unless a subclass creates them; fillMenu skips a null adapter.
	 */
	protected SlidemenuListItemAdapter iLeftMenuAdapter = null;
	protected SlidemenuListItemAdapter iRightMenuAdapter = null;

	/**
	 * Starts de.dravafen.lottoapp.[aName]Activity, e.g. "Main" starts the MainActivity.
	 */
	public void switchToActivity(String aName) {
		switchToActivity(aName, null);
	}

	public void switchToActivity(String aName, Map<String, String> aParams) {
		Intent lIntent = new Intent();
		// The class name is built from aName. A name with no such activity makes startActivity
		// throw ActivityNotFoundException.
		lIntent.setClassName(this, "de.dravafen.lottoapp." + aName + "Activity");
		if (aParams != null) {
			for (Map.Entry<String, String> lParam : aParams.entrySet()) {
				// Every parameter becomes a String extra.
				lIntent.putExtra(lParam.getKey(), lParam.getValue());
			}
		}
		startActivity(lIntent);
	}

	public void switchToExternalUrl(String aUrl) {
		// Not caught here: with no app for the URL, startActivity throws
		// ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(aUrl)));
	}

	/**
	 * Refills the side menus with the visible entries for the login state aState; an entry
	 * without a state (none, empty, or KEY_NOT_EXIST from the stored menu) is shown in every state.
	 */
	public void updateMenu(String aState) {
		fillMenu(iLeftMenuAdapter, MenuManager.getInstance().getMenu("left"), aState);
		fillMenu(iRightMenuAdapter, MenuManager.getInstance().getMenu("right"), aState);
	}

	private void fillMenu(SlidemenuListItemAdapter aAdapter, Vector<MenuEntry> aEntries, String aState) {
		if (aAdapter == null) {
			return;
		}
		// Cleared even when the menu is missing, so a null menu leaves the list empty.
		aAdapter.clear();
		if (aEntries != null) {
			for (MenuEntry lEntry : aEntries) {
				boolean lForState = lEntry.getState() == null || lEntry.getState().length() == 0
						|| lEntry.getState().equals(PropertyManager.cKEY_NOT_EXIST) || lEntry.getState().equals(aState);
				if (lEntry.isVisible() && lForState) {
					// Level 0 uses the category row layout; any other level uses the item row.
					aAdapter.add(new SlidemenuListItem(lEntry.getLevel() == 0 ? R.layout.slidemenu_category_row : R.layout.slidemenu_item_row, lEntry));
				}
			}
		}
	}
}
