/*
 * Decodes a fixed receipt number with Base10Decoder when the decoder accepts it, then requests the
 * jackpots through RemoteLoadingAsyncTask. The request carries a lambda that calls getJackpots on
 * the service with the options and returns the body of the executed call. The result reaches an
 * anonymous RemoteDataHandler, which prints either the jackpot view objects or the error and sets
 * iDone. The test meanwhile keeps running main-looper work until iDone is set or its time runs
 * out.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravafen.de.mmapplogic.backend.Base10Decoder;
import dravafen.de.mmapplogic.backend.remote.RemoteDataErrorObject;
import dravafen.de.mmapplogic.backend.remote.RemoteDataHandler;
import dravafen.de.mmapplogic.backend.remote.RemoteLoadingAsyncTask;
import dravafen.de.mmapplogic.backend.remote.RemoteWorkerRequestObject;
import dravafen.de.mmapplogic.backend.remote.RepositoryType;
import dravafen.de.mmapplogic.backend.remote.XMLDataObject;
import dravafen.de.mmapplogic.backend.remote.xml.jackpot.JackpotXMLObject;

/**
 * Example of the app-logic library: decodes a printed receipt number, then loads the current
 * jackpots from the backend stand-in and prints them.
 * Run: java stubs/backend/Backend.java &amp;  then  mvn -q test -Pexamples -Dtest=AppLogicExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppLogicExample
{
	private static final String cRECEIPT_NUMBER = "X0000000000000000008657911062291998239395354197"
			+ "0".repeat(184);

	/**
	 * Set by both handler callbacks, success and error alike, and read by the polling loop as its
	 * stop condition.
	 */
	private boolean iDone;

	@Test
	public void run() throws Exception
	{
		Base10Decoder decoder = new Base10Decoder();
		// Decoding is skipped when validation fails, so only an accepted number prints a ticket
		// number.
		if (decoder.isDataValid(cRECEIPT_NUMBER))
		{
			String ticketNumber = decoder.decodeTicketNumber(cRECEIPT_NUMBER);
			System.out.println("Ticket number: " + ticketNumber);
		}

		RemoteDataHandler handler = new RemoteDataHandler()
		{
			@Override
			public void onRemoteDataLoaded(XMLDataObject aData)
			{
				// The cast relies on a JACKPOTS request delivering a JackpotXMLObject; any other
				// type would throw ClassCastException here.
				System.out.println("Current jackpots: " + ((JackpotXMLObject) aData).getViewObjects());
				iDone = true;
			}

			@Override
			public void onRemoteDataNotLoaded(RemoteDataErrorObject aError)
			{
				System.out.println("Not loaded: " + aError.getRepositoryType() + " " + aError.getMessage());
				iDone = true;
			}
		};
		new RemoteLoadingAsyncTask().execute(new RemoteWorkerRequestObject("http://localhost:8480/", new HashMap<>(),
				(aService, aOptions) -> aService.getJackpots(aOptions).execute().body(), RepositoryType.JACKPOTS, handler));
		// Up to 500 rounds of 20 ms (about 10 s). Each round runs the pending main-looper tasks so
		// that callbacks posted there can run, and the loop ends early once iDone is set.
		for (int i = 0; i < 500 && !iDone; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
