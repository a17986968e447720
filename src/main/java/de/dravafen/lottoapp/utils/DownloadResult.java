package de.dravafen.lottoapp.utils;

/**
 * Outcome of a download: whether an error occurred, its status code (0 success, 1 connection
 * failure, 2 bad content, 3 not modified, 4 cancelled), a message for the user, and whether the
 * download was critical (the app has no earlier copy of the file).
 */
public class DownloadResult {

	private boolean iErrorOccurred = false;
	private int iStatusCode = 0;
	private String iMessage = "";
	private boolean iCriticalDownload = false;
	/**
	 * Defaults to true; see getOverwriteCriticalState.
	 */
	private boolean iOverwriteCriticalState = true;

	public void setErrorOccurred(boolean pErrorOccurred, int pStatusCode) {
		iErrorOccurred = pErrorOccurred;
		iStatusCode = pStatusCode;
	}

	public void setErrorOccurred(boolean pErrorOccurred, int pStatusCode, String pMessage) {
		setErrorOccurred(pErrorOccurred, pStatusCode);
		iMessage = pMessage;
	}

	/**
	 * Reads only the error flag, not the status code. A result with status 3 and no error flag
	 * counts as success.
	 */
	public boolean isSuccessfull() {
		return !iErrorOccurred;
	}

	public int getStatusCode() {
		return iStatusCode;
	}

	public void setMessage(String pMessage) {
		iMessage = pMessage;
	}

	public String getMessage() {
		return iMessage;
	}

	/**
	 * A setter despite its name: it takes the flag and returns nothing. The getter is the overload
	 * below.
	 */
	public void isCriticalDownload(boolean pCriticalDownload) {
		iCriticalDownload = pCriticalDownload;
	}

	public boolean isCriticalDownload() {
		return iCriticalDownload;
	}

	/**
	 * When true (the default), DownloadTask.execute marks the download critical if the file was
	 * never downloaded before.
	 */
	public boolean getOverwriteCriticalState() {
		return iOverwriteCriticalState;
	}

	public void setOverwriteCriticalState(boolean pOverwriteCriticalState) {
		iOverwriteCriticalState = pOverwriteCriticalState;
	}
}
