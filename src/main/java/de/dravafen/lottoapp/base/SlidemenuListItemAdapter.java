/*
 * Supplies the rows of the sliding menu and handles their clicks. getView inflates each item's own
 * layout and shows level-0 entries as uppercase headings that ignore clicks. Deeper entries carry
 * their SlidemenuListItem as the view tag and this adapter as listener. onClick reads that tag
 * back and dispatches on the entry's link type through the hosting BaseActivity. The context
 * passed to the constructor must therefore be a BaseActivity.
 */
package de.dravafen.lottoapp.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.dravafen.lottoapp.MainActivity;
import de.dravafen.lottoapp.sst.R;
import de.dravafen.lottoapp.utils.Log;
import de.dravafen.lottoapp.utils.PropertyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Entries for sliding menu.
 * Clicking an item loads an internal url, an external url or another activity.
 */
public class SlidemenuListItemAdapter extends ArrayAdapter<SlidemenuListItem> implements View.OnClickListener {
	private static String TAG = "SlidemenuListItemAdapter";
	
	private Context iContext;
	
	public SlidemenuListItemAdapter(Context context) {
		super(context, 0);
		iContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SlidemenuListItem ce = getItem(position);
		// A new row is inflated for every position rather than recycling convertView, because each
		// item may name a different layout resource; the null root means the layout's root params
		// are not applied.
		View view = LayoutInflater.from(getContext()).inflate(ce.getLayoutResource(), null);
		TextView title = (TextView) view.findViewById(R.id.row_title);
		if (ce.getMenuEntry().getLevel() == 0) {
			title.setText(ce.getMenuEntry().getTitle().toUpperCase());
			view.setOnClickListener(null); // category rows get no click handler
		}
		else {
			title.setText(ce.getMenuEntry().getTitle());
			// The tag is the only link between the row and its entry; onClick casts it back, so it
			// must be set before the listener can fire.
			view.setTag(ce);
			view.setOnClickListener(this);
		} 
		Log.d(TAG, "returning inflated view");
		return view;
	}

	@Override
	public void onClick(View v) {
		SlidemenuListItem ce = (SlidemenuListItem) v.getTag();
		// Throws ClassCastException if the adapter was built with a context that is not a
		// BaseActivity.
		BaseActivity act = (BaseActivity) iContext; 
		if (ce.getMenuEntry().getLinktype().equals("internal")) {
			// Exact class comparison: a subclass of MainActivity takes the else branch and is sent
			// through switchToActivity.
			if (iContext.getClass() == MainActivity.class) {
				Log.d(TAG, "Menuitem clicked (internal link) on MainActivity. loading url: " + ce.getMenuEntry().getLink());
				((MainActivity) act).switchToUrl(ce.getMenuEntry().getLink());	
			} else {
				Log.d(TAG, "Menuitem clicked (internal link) in some context differing from MainActivity. Switching to MainActivity and load url: " + ce.getMenuEntry().getLink());
				Map<String, String> params = new HashMap<String, String>();
				String domain = PropertyManager.getInstance(null).getProperty("internal/appdata", "user.federalstate.domain");
				// The link is appended to the configured domain with no separator, so internal
				// links must carry their own leading slash.
				params.put("siteurl", domain + ce.getMenuEntry().getLink());
				act.switchToActivity("Main", params);
			}
		} else if (ce.getMenuEntry().getLinktype().equals("external")) {
			Log.d(TAG, "Menuitem clicked (external link). loading url: " + ce.getMenuEntry().getLink());
			act.switchToExternalUrl(ce.getMenuEntry().getLink());
		} else if (ce.getMenuEntry().getLinktype().equals("native")) {
			Log.d(TAG, "Menuitem clicked (native call). loading Activity: " + ce.getMenuEntry().getLink() + "Activity");
			act.switchToActivity(ce.getMenuEntry().getLink());
		}
		
	}

}
