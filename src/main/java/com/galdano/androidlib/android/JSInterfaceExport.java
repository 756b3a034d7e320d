package com.galdano.androidlib.android;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.galdano.androidlib.database.PU;
import com.galdano.androidlib.receiver.JPushReceiver;

/**
 * The object that the page calls as "controller". Page calls arrive off the UI thread, so the
 * startup progress is sent to the handler as 100 (startup finished) and 102 (ask to exit).
 */
public class JSInterfaceExport {
	/**
	 * This is null until it is set, and startupFinished and exitApp throw until then.
	 */
	private Handler startupProgressHandler;

	public void setStartupProgressHandler(Handler startupProgressHandler) {
		this.startupProgressHandler = startupProgressHandler;
	}

	@JavascriptInterface
	public void startupFinished() {
		startupProgressHandler.sendEmptyMessage(100);
	}

	@JavascriptInterface
	public void exitApp() {
		startupProgressHandler.sendEmptyMessage(102);
	}

	/** Names the page function that each pushed notification is reported to. */
	@JavascriptInterface
	public void setCallbackMethod(String name) {
		// An empty name stops reports to the page but not storing, as MainActivityTest checks.
		JPushReceiver.setCallbackMethod(name);
	}

	/** Binds the controller whose id the notifications are stored under. */
	@JavascriptInterface
	public void savePU(String puId) {
		// Each call replaces the stored PU. Later notifications go under this id. This needs the
		// runtime's context to be set first.
		PU pu = new PU();
		pu.setPuId(puId);
		pu.addToDataBase(GaldanoSDKRuntime.getInstance().getContext());
	}
}
