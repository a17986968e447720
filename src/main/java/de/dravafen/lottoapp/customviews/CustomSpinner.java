/*
 * Spinner whose ArrayAdapter of CharSequence is built in initializeSpinner from three optional
 * resource IDs. These give the layout for the closed view, the layout for dropdown rows and a
 * string array for content. Unset layouts fall back to the platform simple spinner layouts. The
 * XML constructor fills these IDs from android:entries and the customSpinner styleable before
 * building. Afterwards setEntries replaces the content, and setSelection(CharSequence) selects by
 * text.
 */
package de.dravafen.lottoapp.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import de.dravafen.lottoapp.sst.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A Spinner (DropDown) that can be set up by resource-array or directly.
 */
public class CustomSpinner extends Spinner {
	/**
	 * Sentinel for "not set"; each ID is tested against it before use.
	 */
	private static int NO_RESOURCE_ID = -1;
	
	private ArrayAdapter<CharSequence> iAdapter = null;
	private Context iContext;
	
	private int iContentResourceID;
	private int iDropDownResourceID;
	private int iChosenResourceID;
	
	public CustomSpinner(Context context) {
		super(context);
		iContext = context;
		iContentResourceID = NO_RESOURCE_ID;
		iDropDownResourceID = NO_RESOURCE_ID;
		iChosenResourceID = NO_RESOURCE_ID;
		
		initializeSpinner();
	}
	public CustomSpinner(Context context, int mode) {
		super(context, mode);
		iContext = context;
		iContentResourceID = NO_RESOURCE_ID;
		iDropDownResourceID = NO_RESOURCE_ID;
		iChosenResourceID = NO_RESOURCE_ID;
		
		initializeSpinner();
	}
	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		iContext = context;
		iContentResourceID = NO_RESOURCE_ID;
		iDropDownResourceID = NO_RESOURCE_ID;
		iChosenResourceID = NO_RESOURCE_ID;
		
		// With a one-element attribute array, index 0 of the result is android:entries, and
		// getIndexCount is 1 only when the XML sets it.
		int[] attribs = new int[] { android.R.attr.entries }; // entries-attribute is set but we need the positional resourceid here..
		TypedArray sysarr = iContext.obtainStyledAttributes(attrs, attribs);
		if (sysarr.getIndexCount() == 1) iContentResourceID = sysarr.getResourceId(0, NO_RESOURCE_ID);
		sysarr.recycle();
		
		TypedArray arr = iContext.obtainStyledAttributes(attrs, R.styleable.customSpinner);
		int count = arr.getIndexCount();
		for (int i = 0; i < count; i++)	{
		    // getIndex returns the position within R.styleable.customSpinner, so cases 0 and 1
		    // below are the first two attributes of that styleable.
		    int attr = arr.getIndex(i);
		    if (attr != android.R.attr.entries) {
			    switch (attr) {
			    case 0: // chosen layout
			    	iChosenResourceID = arr.getResourceId(attr, NO_RESOURCE_ID);
			    	break;
			    case 1: // list layout
			    	iDropDownResourceID = arr.getResourceId(attr, NO_RESOURCE_ID);
			    	break;
			    default:
			    	break;
			    }
		    } else {
		    	iContentResourceID = arr.getResourceId(attr, NO_RESOURCE_ID);
		    }
		}
		arr.recycle();
		
		initializeSpinner();
	}
	public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
		// The delegated constructor already builds and sets an adapter; the call below builds and
		// sets a second one from the same IDs. defStyle is not passed on.
		this(context, attrs);
		
		initializeSpinner();
	}
	public CustomSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
		// Same as above; defStyle and mode are not passed on, so the spinner mode stays the
		// default.
		this(context, attrs);
		
		initializeSpinner();
	}
	private void initializeSpinner() {
		iAdapter = new ArrayAdapter<CharSequence>(iContext, (iChosenResourceID != NO_RESOURCE_ID ? iChosenResourceID : android.R.layout.simple_spinner_item ));
		iAdapter.setDropDownViewResource((iDropDownResourceID != NO_RESOURCE_ID ? iDropDownResourceID : android.R.layout.simple_spinner_dropdown_item ));
		
		// Must follow the adapter creation, because setEntries fills iAdapter.
		if(iContentResourceID != NO_RESOURCE_ID) setEntries(iContentResourceID);
		
		this.setAdapter(iAdapter);
	}
	public void setEntries(int resourceID) {
		// The fixed-size list from Arrays.asList is copied into an ArrayList before handing it on.
		List<CharSequence> l = new ArrayList<CharSequence>(Arrays.asList(getResources().getStringArray(resourceID)));
		setEntries(l);
	}
	public void setEntries(Collection<? extends CharSequence> entries) {
		// clear then addAll replaces the whole content, so the call with an empty collection
		// leaves the spinner empty.
		iAdapter.clear();
		iAdapter.addAll(entries);
		iAdapter.notifyDataSetChanged();
	}
	public void setSelection(CharSequence entry) {
		// getPosition yields -1 when no entry equals the given text, and that -1 is passed on
		// unchanged.
		setSelection(iAdapter.getPosition(entry));
	}
	public ArrayAdapter<CharSequence> getArrayAdapter() {
		return iAdapter;
	}
}
