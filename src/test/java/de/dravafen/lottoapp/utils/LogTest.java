/*
 * Checks that Log follows the level and external-file settings from the base/logging properties
 * once Log.initialize runs. Each test first writes the properties, then initializes, then logs. It
 * then inspects either Robolectric's captured Android log or the file under external storage. The
 * level flags are static, so setUp and tearDown switch them all back on. tearDown also turns the
 * external log off and initializes again, so later tests don't inherit these settings.
 */
package de.dravafen.lottoapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import de.dravafen.lottoapp.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    private AppHost iHost;
    private PropertyManager iProperties;

    @Before
    public void setUp() throws Exception {
        iHost = new AppHost();
        iProperties = PropertyManager.getInstance(null);
        // a new process starts with every level on
        Log.cINFO = Log.cEXCEPTION = Log.cWARN = Log.cDEBUG = Log.cVERBOSE = true;
    }

    @After
    public void tearDown() throws Exception {
        iProperties.setProperty("base/logging", "log.external", "false");
        Log.initialize(iHost.iApplication);
        Log.cINFO = Log.cEXCEPTION = Log.cWARN = Log.cDEBUG = Log.cVERBOSE = true;
        iHost.shutdown();
    }

    /**
     * Collects only the message texts for one tag, in the order ShadowLog recorded them.
     */
    private static List<String> androidLog(String aTag) {
        return ShadowLog.getLogsForTag(aTag).stream().map(aItem -> aItem.msg).collect(Collectors.toList());
    }

    @Test
    public void levelSwitchesTheLowerLevelsOff() {
        // Level 2 keeps error and warning and drops info and debug, as the assertion below shows.
        iProperties.setProperty("base/logging", "log.level", "2");
        Log.initialize(iHost.iApplication);

        Log.e("LogTest", "error");
        Log.w("LogTest", "warning");
        Log.i("LogTest", "info");
        Log.d("LogTest", "debug");
        assertEquals(List.of("error", "warning"), androidLog("LogTest"));
    }

    @Test
    public void externalLogWritesToTheConfiguredFileWhileStorageIsMounted() throws Exception {
        iProperties.setProperty("base/logging", "log.external", "true");
        // The path counts from the external storage directory, which is where the file is read
        // back from.
        iProperties.setProperty("base/logging", "log.external.path", "/lottoapp/logs/app.txt");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Log.initialize(iHost.iApplication);

        Log.e("LogTest", "written to the file");
        File lFile = new File(Environment.getExternalStorageDirectory(), "lottoapp/logs/app.txt");
        String lLine = Files.readAllLines(lFile.toPath()).get(0);
        assertTrue(lLine, lLine.startsWith("[ERROR at ") && lLine.endsWith("] : [LogTest] : [written to the file]"));
        // While the file log is active, nothing under this tag reaches Android's log.
        assertTrue(androidLog("LogTest").isEmpty());

        // Once storage is no longer mounted, a new initialize falls back to Android's log.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Log.initialize(iHost.iApplication);
        Log.e("LogTest", "to Android's log");
        assertEquals(List.of("to Android's log"), androidLog("LogTest"));
    }
}
