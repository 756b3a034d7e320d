/*
 * Stand-in for PhoneGap's DroidGap activity, which no registry serves: only the members that
 * MainActivity uses. onCreate makes root, the content view; loadUrl puts a web view in it.
 */
package com.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class DroidGap extends Activity {
	public FrameLayout root;
	public WebView appView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new FrameLayout(this);
		setContentView(root);
	}

	/** Loads url in appView, made on the first call beneath the views already in root. */
	public void loadUrl(String url) {
		if (appView == null) {
			appView = new WebView(this);
			appView.getSettings().setJavaScriptEnabled(true);
			root.addView(appView, 0);
		}
		appView.loadUrl(url);
	}
}
