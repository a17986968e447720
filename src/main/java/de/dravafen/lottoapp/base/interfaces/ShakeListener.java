package de.dravafen.lottoapp.base.interfaces;

/**
 * Is told by the ShakeManager when the device is shaken.
 */
public interface ShakeListener {

	/**
	 * Called at most once within one second of sensor event time.
	 */
	void onShake();
}
