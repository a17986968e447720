package de.dravafen.lottoapp.utils.interfaces;

import de.dravafen.lottoapp.utils.DownloadResult;

/**
 * Is told by a DownloadTask, on the UI thread, how its download goes.
 */
public interface DownloadUIHandler {

	void onPreExecute();

	/**
	 * @param pValues the bytes read so far and the length of the file (-1 when unknown)
	 */
	void onProgressUpdate(Integer... pValues);

	/**
	 * One of these two ends each download; MainActivity counts its downloads by them.
	 */
	void onPostExecuteSuccess(DownloadResult pResult);

	void onPostExecuteError(DownloadResult pResult);
}
