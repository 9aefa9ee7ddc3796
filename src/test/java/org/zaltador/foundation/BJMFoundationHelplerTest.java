/*
 * Drives BJMFoundationHelpler's device queries and its posted UI actions against a freshly
 * launched PublishActivity, which the helper uses as its context. Query tests put values into
 * Robolectric's shadow system services and read them back through the helper. Action tests post a
 * message and idle the main looper so the handler runs it. They then inspect the started intent or
 * the latest dialog, or whether the activity finished and the process was killed.
 */
package org.zaltador.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;
import org.zaltador.publish.PublishActivity;
import org.zaltador.publish.PublishLaunch;

@RunWith(RobolectricTestRunner.class)
public class BJMFoundationHelplerTest {
	private static final String URL = "https://example.org/game.apk";
	private PublishActivity activity;

	@Before
	public void start() throws Exception {
		// Launching before each test gives the helper a current activity and a fresh handler,
		// because PublishLaunch clears the static handler first.
		activity = PublishLaunch.launch();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns and removes the next intent the activity started, or null if there is none, so each
	 * call sees a later intent.
	 */
	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * An exit must both finish the activity and kill the app's own process; ShadowProcess only
	 * records the kill, so the test JVM keeps running.
	 */
	private void assertExited() {
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void phoneInfoEachType() {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("5550100");
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("02:11:22:33:44:55");
		shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);

		// Keys match regardless of case, as devicemodel shows. An empty string is expected both
		// for the IMEI and for an unknown key such as Battery.
		assertEquals("", BJMFoundationHelpler.getPhoneInfo("DeviceImei"));
		assertEquals(Build.MODEL, BJMFoundationHelpler.getPhoneInfo("devicemodel"));
		assertEquals("02:11:22:33:44:55", BJMFoundationHelpler.getPhoneInfo("DeviceMac"));
		assertEquals(Build.VERSION.RELEASE, BJMFoundationHelpler.getPhoneInfo("SystemVersion"));
		assertEquals("5550100", BJMFoundationHelpler.getPhoneInfo("PhoneNumber"));
		assertEquals("", BJMFoundationHelpler.getPhoneInfo("Battery"));
	}

	private static NetworkInfo network(int type, boolean connected) {
		// Builds a NetworkInfo of the given type whose detailed and coarse states agree and which
		// is marked available either way, so only the connected flag differs between cases.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void networkWithWifiAndWithNone() {
		ShadowConnectivityManager connectivity = shadowOf(activity.getSystemService(ConnectivityManager.class));
		NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, true);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// Wi-Fi is connected and active while mobile is down, so both checks should report true.
		connectivity.setActiveNetworkInfo(wifi);
		assertTrue(BJMFoundationHelpler.isNetworkAvailable());
		assertTrue(BJMFoundationHelpler.isWifiAvailable());

		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		// With Wi-Fi disconnected and no active network, both checks must report false.
		connectivity.setActiveNetworkInfo(null);
		assertFalse(BJMFoundationHelpler.isNetworkAvailable());
		assertFalse(BJMFoundationHelpler.isWifiAvailable());
	}

	@Test
	public void appFactsFromManifestAndDevice() {
		// Version code 1 and name 1.0 come from the manifest the test runs with; the writeable
		// path must be the app's internal files directory.
		assertEquals(1, BJMFoundationHelpler.getVersionCode());
		assertEquals("1.0", BJMFoundationHelpler.getVersionName());
		assertEquals(activity.getFilesDir().getAbsolutePath(), BJMFoundationHelpler.getWriteablePath());
		assertEquals(Build.VERSION.SDK_INT, BJMFoundationHelpler.getSdkVersion());
	}

	@Test
	public void openPageStartsBrowsableView() {
		// The request is posted, so the intent exists only after idle lets the main looper handle
		// it.
		BJMFoundationHelpler.sendOpenIEMsg("https://example.org/news");
		idle();
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals(Uri.parse("https://example.org/news"), intent.getData());
		assertEquals("text/html", intent.getType());
		// Opening a page must leave the app running, unlike an update.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void updateAppViewsThenExits() {
		BJMFoundationHelpler.sendUpdateAppMsg(URL);
		idle();
		assertEquals(Uri.parse(URL), started().getData());
		assertExited();
	}

	@Test
	public void exitApp() {
		// A URL is passed, but the test only checks that the app exits.
		BJMFoundationHelpler.sendExitAppMsg(URL);
		idle();
		assertExited();
	}

	@Test
	public void normalPromptDismissesOrUpdates() {
		BJMFoundationHelpler.sendShowAppNormalUpdateMsg(URL, "2.0");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update available", shadowOf(dialog).getTitle());
		assertEquals("Version 2.0 is ready. Update now?", shadowOf(dialog).getMessage());
		// Not cancelable, so the user must pick one of the buttons.
		assertFalse(shadowOf(dialog).isCancelable());
		// On the normal prompt the negative button only dismisses the dialog, and the app keeps
		// running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		BJMFoundationHelpler.sendShowAppNormalUpdateMsg(URL, "2.0");
		idle();
		// A second prompt is shown, and getLatestAlertDialog returns that new dialog. Its positive
		// button opens the URL and exits, just as sendUpdateAppMsg does.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Uri.parse(URL), started().getData());
		assertExited();
	}

	@Test
	public void forcePromptExitsOnNo() {
		BJMFoundationHelpler.sendShowAppForceUpdateMsg(URL, "3.1");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update required", shadowOf(dialog).getTitle());
		assertEquals("Version 3.1 is ready. Update now?", shadowOf(dialog).getMessage());
		// On a forced update, declining starts no activity but still exits the app.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(null, started());
		assertExited();
	}
}
