package de.dravafen.lottoapp;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's web view remembers only the last URL it was asked to load; this one remembers
 * them all, so a test sees each script the app runs in the page. A script runs in the page, as
 * on a device: the page's URL stays.
 */
@Implements(WebView.class)
public class LoadRecordingWebView extends ShadowWebView {
    /**
     * Grows for the view's whole life unless a test clears it.
     */
    public final List<String> iLoadedUrls = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String aUrl) {
        iLoadedUrls.add(aUrl);
        // Scripts are not passed on, so getLastLoadedUrl still names the page.
        if (!aUrl.startsWith("javascript:")) {
            super.loadUrl(aUrl);
        }
    }
}
