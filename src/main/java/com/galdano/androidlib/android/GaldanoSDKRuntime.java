package com.galdano.androidlib.android;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

/**
 * Holds what the app hands the library: its context, the page's web view and the handler that
 * loads JavaScript URLs on the UI thread.
 */
public class GaldanoSDKRuntime {
	/**
	 * Created eagerly, with every field null. The setters must run before callJs or getContext are
	 * used.
	 */
	private static final GaldanoSDKRuntime instance = new GaldanoSDKRuntime();

	private Context context;
	private WebView webkit;
	private Handler messageHandler;

	public static GaldanoSDKRuntime getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public WebView getWebkit() {
		return webkit;
	}

	public void setWebkit(WebView webkit) {
		this.webkit = webkit;
	}

	public void setMessageHandler(Handler messageHandler) {
		this.messageHandler = messageHandler;
	}

	/** Calls method(json) in the page, from any thread, through the message handler. */
	public void callJs(String method, String json) {
		// Sends what 0 with the whole URL as obj. json is spliced in as written, so it must be a
		// JavaScript expression, such as an object literal.
		messageHandler.obtainMessage(0, "javascript:" + method + "(" + json + ")").sendToTarget();
	}
}
