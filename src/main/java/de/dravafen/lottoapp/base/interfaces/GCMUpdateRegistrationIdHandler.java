package de.dravafen.lottoapp.base.interfaces;

/**
 * Is told when the backend has taken a new push registration id.
 */
public interface GCMUpdateRegistrationIdHandler {

	/**
	 * Carries no id, only the fact that the update went through.
	 */
	void onTokenUpdated();
}
