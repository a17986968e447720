/*
 * Full-screen translucent dialog that shows a progress layout with custom window animations. Each
 * show() first recolors the root view: yellow the first time, transparent on every later show.
 */
package de.dravafen.lottoapp.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import de.dravafen.lottoapp.sst.R;

public class WebviewProgressDialog extends Dialog {
	private Context iContext;
	private WebView iWebView;
	private View iLayoutRoot;
	private boolean iFirstInvocation;

	public WebviewProgressDialog(Context context, WebView wv) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		iContext = context;
		iWebView = wv;
		iWebView.setDrawingCacheEnabled(true);
		setContentView(R.layout.webview_progress_dialog);
		iLayoutRoot = findViewById(R.id.WebViewProgressBarLayout);
		// Written into the window attributes during construction, before any show, so the first
		// appearance already uses these animations.
		getWindow().getAttributes().windowAnimations = R.style.WebViewDialogAnimations;
		iFirstInvocation = true;
	}
	public void setBackgroundFromWebView() {
		// yellow background on the first show, transparent afterwards
		if (iFirstInvocation) {
			iLayoutRoot.setBackgroundColor(iContext.getResources().getColor(R.color.lotto_yellow));
			iFirstInvocation = false;
		} else {
			iLayoutRoot.setBackgroundColor(iContext.getResources().getColor(R.color.transparent));
		}
	}
	@Override
	public void show() {
		// Runs before super.show so the new color is in place when the dialog appears.
		setBackgroundFromWebView();
		super.show();
	}
}
