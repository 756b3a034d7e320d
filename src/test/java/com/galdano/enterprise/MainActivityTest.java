/*
 * Runs MainActivity under Robolectric and checks its startup splash, exit dialog and back key, and
 * how pushed notifications are stored in msg and reported to the page. Each test builds a fresh
 * activity and calls the page's controller object directly. Posted work appears only after lastUrl
 * idles the main looper, and notify also waits for threads started by the receiver.
 */
package com.galdano.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.galdano.androidlib.android.JSInterfaceExport;
import com.galdano.androidlib.database.DatabaseHelper;
import com.galdano.androidlib.receiver.JPushReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app as it starts, its page's controller, and the pushed notifications it stores and reports. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String PAGE = "file:///android_asset/index.html";
	private static final String CALLBACK = "GaldaNoSDK.onReport";
	private MainActivity activity;
	private JSInterfaceExport controller;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The object the activity registered under the name controller, so calling its methods
		// stands in for calls from the page.
		controller = (JSInterfaceExport) shadowOf(activity.appView).getJavascriptInterface("controller");
	}

	private String lastUrl() {
		// Runs queued main-looper messages, such as callJs loads and startup codes, before reading
		// the URL.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity.appView).getLastLoadedUrl();
	}

	@Test
	public void startShowsSplashOverPage() {
		assertEquals(PAGE, lastUrl());
		assertTrue(activity.appView.getSettings().getJavaScriptEnabled());
		// The web view is at index 0 because loadUrl inserts it beneath the splash views already
		// in root.
		assertEquals(4, activity.root.getChildCount());
		assertSame(activity.appView, activity.root.getChildAt(0));
		assertSame(activity.backgroundpic, activity.root.getChildAt(1));
		assertEquals("正在启动…", activity.startupMessage.getText().toString());
	}

	@Test
	public void startupFinishedRemovesSplash() {
		controller.startupFinished();
		lastUrl();
		assertEquals(1, activity.root.getChildCount());
		assertSame(activity.appView, activity.root.getChildAt(0));
	}

	@Test
	public void exitAppAsksAndCancelCloses() {
		controller.exitApp();
		lastUrl();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你确定退出吗?", shadowOf(dialog).getMessage().toString());
		assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		lastUrl();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backKeyGoesToPageOtherKeysToDefault() {
		// A non-back key returns false and loads nothing, so the last URL is still the page.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertEquals(PAGE, lastUrl());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("javascript:GaldaNoSDK.onKeyBack();", lastUrl());
	}

	private Intent push(String action, String extra) {
		// The alert becomes the stored and reported content, the title fills the title column, and
		// the extra carries JSON fields.
		return new Intent(action).addCategory("com.galdano.enterprise")
				.putExtra("cn.jpush.android.ALERT", "门已打开")
				.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "报警")
				.putExtra("cn.jpush.android.EXTRA", extra);
	}

	/** Sends a notification as JPush does and waits for the receiver's thread. Returns the page's last URL. */
	private String notify(String extra) throws InterruptedException {
		// Any thread missing from this set was started while the broadcast was handled. Each is
		// joined for up to 5 seconds, so its insert and callJs message are done before the looper
		// idles again.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		activity.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extra));
		lastUrl();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (!before.contains(thread))
				thread.join(5000);
		return lastUrl();
	}

	/** Each stored message as "id controllerid nuid reporttime type title content". */
	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		// With SQLite's || operator, a null in any column makes the whole concatenated row null.
		try (Cursor cursor = new DatabaseHelper(activity).getReadableDatabase().rawQuery("SELECT id || ' ' || controllerid"
				+ " || ' ' || nuid || ' ' || reporttime || ' ' || type || ' ' || title || ' ' || content FROM msg", null)) {
			while (cursor.moveToNext())
				rows.add(cursor.getString(0));
		}
		return rows;
	}

	@Test
	public void notificationIsStoredAndReported() throws Exception {
		// The second savePU replaces the first, so stored rows carry pu-7.
		controller.savePU("pu-1");
		controller.savePU("pu-7");
		controller.setCallbackMethod(CALLBACK);
		// The id is the msg row id, 1 for the first insert. The content is the alert, and nuId,
		// type and time come from the extra.
		assertEquals("javascript:" + CALLBACK + "({\"reportType\":\"MessageReport\",\"nuId\":\"n-1\",\"report\":{\"id\":1,"
				+ "\"type\":\"2\",\"content\":\"门已打开\",\"iconid\":3000,\"description\":\"\",\"time\":\"2026-12-01 08:00\"}})",
				notify("{\"reporttime\":\"2026-12-01 08:00\",\"type\":\"2\",\"nuid\":\"n-1\"}"));
		assertTrue(notify("{}").contains("\"id\":2,"));
		assertEquals("1 pu-7 n-1 2026-12-01 08:00 2 报警 门已打开", rows().get(0));
		assertEquals(2, rows().size());
	}

	@Test
	public void withoutPUOrCallbackNothingIsReported() throws Exception {
		controller.setCallbackMethod(CALLBACK);
		// With no PU, nothing is stored or reported. With a PU but an empty callback name, the row
		// is stored and no URL is loaded.
		assertEquals(PAGE, notify("{}"));
		assertEquals(0, rows().size());
		controller.savePU("pu-7");
		controller.setCallbackMethod("");
		assertEquals(PAGE, notify("{}"));
		assertEquals(1, rows().size());
	}

	@Test
	public void extraThatIsNotJsonKeepsAlertAndTitle() throws Exception {
		controller.savePU("pu-7");
		long now = System.currentTimeMillis();
		notify("not json");
		String row = rows().get(0);
		assertTrue(row, row.startsWith("1 pu-7  ") && row.endsWith(" 0 报警 门已打开"));
		// After the 8-character prefix, with the empty nuid giving two spaces, come 19 characters
		// of reporttime. These must be within 5 seconds of the time read before notify.
		long stored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(row.substring(8, 27)).getTime();
		assertTrue(row, Math.abs(stored - now) < 5000);
	}

	@Test
	public void otherActionsOnlyLog() throws Exception {
		controller.savePU("pu-7");
		controller.setCallbackMethod(CALLBACK);
		for (String action : new String[] { JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.ACTION_UNREGISTER,
				JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED, "unknown" })
			new JPushReceiver().onReceive(activity, push(action, "{}").putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 3));
		// Gives any thread the receiver might start time to run before checking that nothing was
		// loaded or stored.
		Thread.sleep(200);
		assertEquals(PAGE, lastUrl());
		assertEquals(0, rows().size());
	}
}
