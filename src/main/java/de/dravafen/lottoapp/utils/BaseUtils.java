/*
 * Static helpers for looking up resources by name, converting between dp and pixels, checking the
 * network, reading app and OS version info, and building server URLs. getUrl is the only one that
 * keeps state. It caches the federal-state domain in "internal/appdata", rebuilding it from
 * "base/connectionpool" when it is missing, and prefixes it to a path read from the given property
 * file. The two OS helpers scan the Build.VERSION_CODES constants by reflection for the running
 * SDK level.
 */
package de.dravafen.lottoapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class BaseUtils {

	private static final String TAG = "BaseUtils";
	
	/**
	 * Get the int value of a resource specified by name e.g. R.string.message
	 */
	public static int getResourceId(String pVariableName, Class<?> pClass) {
		// Reads a static int field by reflection, such as "message" on R.string.class; the object
		// passed to getInt is ignored for static fields. Any failure, such as an unknown name,
		// returns -1.
		try {
			
			Field lField = pClass.getDeclaredField(pVariableName);
			return lField.getInt(lField);
		
		} catch (Exception e) {
			Log.d(TAG, "No resource ID found for: " + pVariableName + " / " + pClass);
			return -1;
		}
	}
	
	/**
	 * Get the id of view specified by name e.g. R.id.message
	 */
	public static int getViewId(String pIdName, Context pContext) {
		// getIdentifier returns 0 when the app package has no id resource of that name.
		return pContext.getResources().getIdentifier(pIdName, "id", pContext.getPackageName());
	}
	
	/** Convert dp in pixel **/
	public static float convertDpToPixel(float dp, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // 160 dpi is the baseline density, so 10 dp on a 320 dpi screen gives 10 * 2 = 20 px.
	    float px = dp * (metrics.densityDpi / 160f);
	    return px;
	}
	
	/** Convert pixel in dp **/
	public static float convertPixelsToDp(float px, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // The inverse of convertDpToPixel: 30 px at 480 dpi gives 30 / 3 = 10 dp.
	    float dp = px / (metrics.densityDpi / 160f);
	    return dp;
	}
	
	/**
	 * Returns the display density factor
	 */
	public static float getDisplayDensity(Context pContext) {
		// The scale relative to 160 dpi, e.g. about 2.0 on a 320 dpi screen.
		return pContext.getResources().getDisplayMetrics().density;
	}
	
	/** 
	 * Check if a networkconnection is available or not
	 */
	public static boolean isNetworkAvailable(Activity aActivity) {
        ConnectivityManager lConnectivityManager 
              = (ConnectivityManager) aActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives false; a connection that is still being set up counts as
        // available.
        NetworkInfo lActiveNetworkInfo = lConnectivityManager.getActiveNetworkInfo();
        return lActiveNetworkInfo != null && lActiveNetworkInfo.isConnectedOrConnecting();
    }
	
	public static String getUrl(Context aContext, String aPropertyFile, String aKey) {
		PropertyManager lPropertyManager = PropertyManager.getInstance(aContext.getApplicationContext());
		String lDomain = lPropertyManager.getProperty(
				"internal/appdata", 
				"user.federalstate.domain");
		
		// A missing cached domain is rebuilt from the stored federal-state id, e.g. id 6 reads
		// "GBN.6.domain". It is written back so later calls skip this lookup.
		if (lDomain.equals(PropertyManager.cKEY_NOT_EXIST)) {
			
			Log.d(TAG, "could not get Domain. rebuild from scratch.");
			String lId = PropertyManager.getInstance(aContext.getApplicationContext()).getProperty(
					"internal/appdata", 
					"user.federalstate.id");
			
			lDomain = PropertyManager.getInstance(aContext.getApplicationContext()).getProperty(
					"base/connectionpool", 
					"GBN." + lId + ".domain");
			
			lPropertyManager.setProperty(
					"internal/appdata", 
					"user.federalstate.domain",
					lDomain);
		}
		
		String lUrl = lDomain + lPropertyManager.getProperty(
				aPropertyFile, 
				aKey);
		
		Log.d(TAG, "build url: " + lUrl);
		return lUrl;
	}
	
	public static String getAppVersionCode(Context aContext) {
		int lAppVersionCode = 0;
		try {
			// Looking up the app's own package is expected to succeed; if it fails, the error is
			// rethrown as an unchecked RuntimeException.
			lAppVersionCode = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
		return String.valueOf(lAppVersionCode);
	}
	
	public static String getAppVersionName(Context aContext) {
		String lAppVersionName = "";
		try {
			lAppVersionName = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
		// String.valueOf turns a null versionName into the text "null".
		return String.valueOf(lAppVersionName);
	}
	
	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	public static String getOsVersionName() {
		// Returns the name of the first VERSION_CODES constant found whose value equals the
		// running SDK level, e.g. "P" on level 28. A field that cannot be read keeps -1 and never
		// matches. With no match the result is an empty string.
		Field[] fields = Build.VERSION_CODES.class.getFields();
		String lOsVersion = "";
		
		for (Field lField : fields) {
			int lCompareValue = -1;
			String lCurrentCodeName = lField.getName();

			try {
				lCompareValue = lField.getInt(new Object());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			if(lCompareValue == android.os.Build.VERSION.SDK_INT) {
				lOsVersion = lCurrentCodeName;
				break;
			}
		}
		
		return  lOsVersion;
	}
	
	public static int getOsApiLvl() {
		// The same scan as getOsVersionName, but it returns the matched value, which equals
		// SDK_INT. The result is -1 when no constant has the running level.
		Field[] fields = Build.VERSION_CODES.class.getFields();
		int lApiLvl = -1;
		
		for (Field lField : fields) {
			int lCompareValue = -1;
			
			try {
				lCompareValue = lField.getInt(new Object());
			} catch (IllegalArgumentException e) {
				Log.d(TAG, "IllegalArgumentException raised: " + e.getMessage());
			} catch (IllegalAccessException e) {
				Log.d(TAG, "IllegalAccessException raised: " + e.getMessage());
			} catch (NullPointerException e) {
				Log.d(TAG, "NullPointerException raised: " + e.getMessage());
			}

			if(lCompareValue == android.os.Build.VERSION.SDK_INT) {
				lApiLvl = lCompareValue;
				break;
			}
		}
		
		return  lApiLvl;
	}
}
