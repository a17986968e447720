package de.dravafen.lottoapp.utils.interfaces;

/**
 * Receives the calls of the page's JavaScript that the AndroidBridge hands on.
 */
public interface AndroidBridgeHandler {

	/**
	 * A count of 0 or less clears the basket subtitle in MainActivity.
	 */
	void onBasketItemsUpdate(int aNumberOfItems);

	void onGeoPositionRequested();
}
