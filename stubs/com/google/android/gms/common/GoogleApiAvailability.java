/*
 * Stand-in for Google Play services' availability check (a Google service that can't be had
 * here): it always answers 0, available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

	private static final GoogleApiAvailability cINSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return cINSTANCE;
	}

	public int isGooglePlayServicesAvailable(Context aContext) {
		return 0;
	}
}
