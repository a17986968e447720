/*
 * Runs the URL, version and network helpers of BaseUtils against a host application that AppHost
 * sets up before each test and shuts down after it. The URL test shows that the stored domain
 * property becomes part of the built address.
 */
package de.dravafen.lottoapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.dravafen.lottoapp.AppHost;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {
    private AppHost iHost;

    @Before
    public void setUp() throws Exception {
        iHost = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        iHost.shutdown();
    }

    @Test
    public void urlIsBuiltOnTheStoredDomainOrTheConnectionPools() {
        // With a null argument the test relies on the instance the host has already created.
        PropertyManager lProperties = PropertyManager.getInstance(null);
        assertEquals(iHost.url() + "/index.html", BaseUtils.getUrl(iHost.iApplication, "base/connectionpool", "GBN.12.startpage"));
        // The host stores its own URL as the domain, so both the built URL and the property start
        // with it.
        assertEquals(iHost.url(), lProperties.getProperty("internal/appdata", "user.federalstate.domain"));

        // Overwriting the domain changes the next built URL, so getUrl reads the property on each
        // call.
        lProperties.setProperty("internal/appdata", "user.federalstate.domain", "https://example.org");
        assertEquals("https://example.org/index.html", BaseUtils.getUrl(iHost.iApplication, "base/connectionpool", "GBN.12.startpage"));
    }

    @Test
    public void versionAndNetworkAreReported() {
        assertEquals("110", BaseUtils.getAppVersionCode(iHost.iApplication));
        assertEquals("1.4.0", BaseUtils.getAppVersionName(iHost.iApplication));

        Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(BaseUtils.isNetworkAvailable(lActivity));
        // Clearing the active network info is what turns the availability check to false.
        shadowOf((ConnectivityManager) lActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(BaseUtils.isNetworkAvailable(lActivity));
    }
}
