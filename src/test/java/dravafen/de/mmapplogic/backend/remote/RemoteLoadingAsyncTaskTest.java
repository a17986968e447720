/*
 * Runs RemoteLoadingAsyncTask against a local MockWebServer and checks what reaches
 * RemoteDataHandler. Each test queues a server answer, or queues none, and starts the task through
 * run with a worker that fetches pay-in end dates. It then waits, idling the main looper, until a
 * handler callback arrives. The handler collects the loaded objects, the failures and the thread
 * of each failure. Tests can then check the content, the error messages, the number of reports and
 * that failures arrive on the main thread.
 */
package dravafen.de.mmapplogic.backend.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravafen.de.mmapplogic.backend.remote.xml.payindates.PayInEndDatesXMLObject;
import dravafen.de.mmbusinesslogic.model.lottery.ticketinformation.PayInEndDate;
import dravafen.de.mmbusinesslogic.model.lottery.ticketinformation.enums.PayInEndDateType;

@RunWith(RobolectricTestRunner.class)
public class RemoteLoadingAsyncTaskTest {
    private final List<XMLDataObject> iLoaded = new ArrayList<>();
    private final List<RemoteDataErrorObject> iNotLoaded = new ArrayList<>();
    /**
     * Records the thread each failure is reported on, so a test can compare it with the main
     * looper's thread.
     */
    private final List<Thread> iNotLoadedThreads = new ArrayList<>();
    private final RemoteDataHandler iHandler = new RemoteDataHandler() {
        @Override
        public void onRemoteDataLoaded(XMLDataObject aData) {
            iLoaded.add(aData);
        }

        @Override
        public void onRemoteDataNotLoaded(RemoteDataErrorObject aError) {
            iNotLoaded.add(aError);
            iNotLoadedThreads.add(Thread.currentThread());
        }
    };
    /**
     * Calls the pay-in end dates endpoint synchronously on the worker thread and returns the
     * parsed body; the first test checks the path this call hits.
     */
    private final RemoteLoadingWorker iPayInEndDatesWorker = (aService, aOptions) -> aService.getPayInEndDates(aOptions).execute().body();
    private MockWebServer iServer;

    @Before
    public void startServer() throws Exception {
        iServer = new MockWebServer();
        // Port 0 lets the system pick a free port, and the server listens only on loopback.
        iServer.start(java.net.InetAddress.getLoopbackAddress(), 0);
    }

    @After
    public void stopServer() throws Exception {
        iServer.shutdown();
    }

    private void run(RemoteLoadingAsyncTask aTask, RemoteLoadingWorker aWorker) throws Exception {
        // The server's root URL becomes the base URL and state=7 becomes the request options,
        // which show up as the query string.
        aTask.execute(new RemoteWorkerRequestObject(iServer.url("/").toString(), Map.of("state", "7"), aWorker,
                RepositoryType.PAY_IN_END_DATES, iHandler));
        // the result reaches the handler on the main looper once the background work is done
        long deadline = System.currentTimeMillis() + 10000;
        // Idling the main looper runs what the background work posted to it; the loop ends at the
        // first callback or after 10 seconds.
        while (iLoaded.isEmpty() && iNotLoaded.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void xmlInTheEncodingOfItsDeclarationIsLoadedAndHandedOn() throws Exception {
        // The declaration names ISO-8859-1 and the body is written in those bytes, so "ü" only
        // comes out right if the parser follows the declaration.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><xml><requestDate>2026-12-12</requestDate>");
        for (String game : new String[]{"lotto", "eurojackpot", "keno", "gluecksspirale", "totoaw", "totoew", "sportlotterie", "genau"}) {
            xml.append("<").append(game).append("><title>Glücks").append(game).append("</title><data><weekday>Sa</weekday>")
                    .append("<date>12.12.2026</date><time>18:00</time><dateTime>2026-12-12T18:00</dateTime></data></").append(game).append(">");
        }
        xml.append("</xml>");
        iServer.enqueue(new MockResponse().setHeader("Content-Type", "text/xml")
                .setBody(new Buffer().write(xml.toString().getBytes(StandardCharsets.ISO_8859_1))));

        run(new RemoteLoadingAsyncTask(), iPayInEndDatesWorker);

        // The worker's request goes to this fixed path, with the options as the query.
        assertEquals("/xml/payinenddates.xml?state=7", iServer.takeRequest().getPath());
        assertTrue(iNotLoaded.isEmpty());
        List<PayInEndDate> dates = ((PayInEndDatesXMLObject) iLoaded.get(0)).getViewObjects();
        assertEquals(8, dates.size());
        assertEquals("Glückslotto", dates.get(0).getTitle());
        // The eight games keep their order, with genau last.
        assertEquals(PayInEndDateType.GENAU, dates.get(7).getType());
    }

    @Test
    public void serverErrorIsReportedAsNotLoaded() throws Exception {
        // A 500 answer is reported as not loaded, with the fixed message checked below.
        iServer.enqueue(new MockResponse().setResponseCode(500));

        run(new RemoteLoadingAsyncTask(), iPayInEndDatesWorker);

        assertTrue(iLoaded.isEmpty());
        assertEquals(1, iNotLoaded.size());
        assertEquals(RepositoryType.PAY_IN_END_DATES, iNotLoaded.get(0).getRepositoryType());
        assertEquals("No Data available", iNotLoaded.get(0).getMessage());
    }

    @Test
    public void unreachableServerIsReportedOnceOnTheMainThread() throws Exception {
        // Shutting the server down before the run makes the connection fail, while its port stays
        // known for the message check.
        iServer.shutdown();

        run(new RemoteLoadingAsyncTask(), iPayInEndDatesWorker);
        // The extra wait and idle give a second report time to arrive, so a count of one shows the
        // failure is reported only once.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, iNotLoaded.size());
        assertEquals(Looper.getMainLooper().getThread(), iNotLoadedThreads.get(0));
        // The message contains the port, so it comes from the connection error.
        assertTrue(iNotLoaded.get(0).getMessage().contains(String.valueOf(iServer.getPort())));
    }

    @Test
    public void cancelledLoadIsReportedAsNotLoaded() throws Exception {
        RemoteLoadingAsyncTask task = new RemoteLoadingAsyncTask();

        // The worker cancels its own task during the run and still returns an object, and the
        // cancelled task must report a failure instead of that object.
        run(task, (aService, aOptions) -> {
            task.cancel(false);
            return new PayInEndDatesXMLObject();
        });

        assertTrue(iLoaded.isEmpty());
        assertEquals(RepositoryType.PAY_IN_END_DATES, iNotLoaded.get(0).getRepositoryType());
    }
}
