/*
 * Static helper that stores the current activity and the system service managers taken from it, so
 * callers can query device info, network state and app version, open URLs, show update prompts and
 * exit. init must run first: it fills the static fields and hands the activity to native code, and
 * most other methods read sActivity. Callers on other threads request UI actions through the
 * send*Msg methods, which post to BJMFoundationHandler.sHandler and come back on its thread as
 * openIE, updateApp, exitApp or one of the dialog methods.
 */
package org.zaltador.foundation;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.ref.WeakReference;

import org.zaltador.publish.R;

public class BJMFoundationHelpler {

	/**
	 * Held weakly, so the activity can be collected after it is gone; get() then returns null and
	 * any method that calls into it fails.
	 */
	private static WeakReference<Activity> sActivity = null;
	private static TelephonyManager telephonyManager;
	private static WifiManager wifiManager;
	private static ActivityManager activityManager;
	private static ConnectivityManager connectivityManager;
	/**
	 * Absolute path of the app's private files directory, taken at init and returned by
	 * getWriteablePath.
	 */
	private static String sFileDirectory;

	/**
	 * 初始化设置
	 */
	public static void init(Activity _pActivity) {
		// A later call with the same activity is ignored; a new activity (one that is recreated
		// or relaunched) replaces the stored one.
		if (sActivity == null || sActivity.get() != _pActivity) {
			// The managers are fetched again whenever this branch runs, so they come from the
			// latest activity passed in.
			sActivity = new WeakReference<Activity>(_pActivity);
			if (sActivity != null) {
				telephonyManager = (TelephonyManager) sActivity.get()
						.getSystemService(Context.TELEPHONY_SERVICE);
				wifiManager = (WifiManager) sActivity.get().getSystemService(
						Context.WIFI_SERVICE);
				activityManager = (ActivityManager) sActivity.get()
						.getSystemService(Context.ACTIVITY_SERVICE);
				connectivityManager = (ConnectivityManager) sActivity.get()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				
				sFileDirectory = _pActivity.getFilesDir().getAbsolutePath();

				// 将Context传给native层
				nativeSetContext(_pActivity);
			}
		}
	}
	
	/**
	 * Throws NullPointerException if init never ran or after exitApp cleared sActivity; returns
	 * null once the activity has been collected.
	 */
	public static Activity getActivity() {
		return sActivity.get();
	}

	public static String getWriteablePath() {
		return sFileDirectory;
	}

	/**
	 * The type string is matched ignoring case; an unknown type, a missing manager, or a null or
	 * empty value all give "", so the result is never null.
	 */
	public static String getPhoneInfo(String strInfoType) {
		String ret = "";
		if (strInfoType.equalsIgnoreCase("DeviceImei")) {
			if (telephonyManager != null) {
				ret = telephonyManager.getDeviceId();
			}
		} else if (strInfoType.equalsIgnoreCase("DeviceModel")) {
			ret = android.os.Build.MODEL;
		} else if (strInfoType.equalsIgnoreCase("DeviceMac")) {
			if (wifiManager != null) {
				WifiInfo l_wifiInfo = wifiManager.getConnectionInfo();
				ret = l_wifiInfo.getMacAddress();
			}
		} else if (strInfoType.equalsIgnoreCase("SystemVersion")) {
			ret = android.os.Build.VERSION.RELEASE;
		} else if (strInfoType.equalsIgnoreCase("PhoneNumber")) {
			if (telephonyManager != null) {
				ret = telephonyManager.getLine1Number();
			}
		}
		if (ret == null || ret.length() == 0) {
			ret = "";
		}
		return ret;
	}

	/**
	 * Scans every network from getAllNetworkInfo and returns true at the first one in state
	 * CONNECTED; false when none is connected or init has not set the manager.
	 */
	public static boolean isNetworkAvailable() {
		if (connectivityManager != null) {
			NetworkInfo[] l_aNetworkInfo = connectivityManager
					.getAllNetworkInfo();
			if (l_aNetworkInfo != null) {
				for (int i = 0; i < l_aNetworkInfo.length; ++i) {
					if (l_aNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Looks only at the active network: true just when one exists and its type is TYPE_WIFI, so a
	 * connected wifi link that is not the active one gives false.
	 */
	public static boolean isWifiAvailable() {
		boolean bWifiReachable = false;
		if (connectivityManager != null) {
			NetworkInfo l_pNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (l_pNetworkInfo != null
					&& l_pNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				bWifiReachable = true;
			}
		}
		return bWifiReachable;
	}

	// 返回 versionCode
	public static int getVersionCode() {
		// Stays 0 when the lookup of this app's own package throws NameNotFoundException.
		int code = 0;
		try {
			PackageInfo pi = sActivity
					.get()
					.getPackageManager()
					.getPackageInfo(
							sActivity.get().getApplication().getPackageName(),
							0);
			code = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	public static String getVersionName() {
		// Stays null when the package lookup fails; there is no fallback value as in
		// getVersionCode.
		String versionName = null;
		try {
			PackageInfo pi = sActivity
					.get()
					.getPackageManager()
					.getPackageInfo(
							sActivity.get().getApplication().getPackageName(),
							0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * Reached from sendOpenIEMsg through the HANDLER_OPEN_IE case; if no installed app resolves
	 * the intent, startActivity throws ActivityNotFoundException.
	 */
	public static void openIE(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.addCategory(Intent.CATEGORY_BROWSABLE);
		it.setDataAndType(uri, "text/html");
		sActivity.get().startActivity(it);
	}
	
	//给Handler发送打开网页消息
	public static void sendOpenIEMsg(String url) {
		Message msg = new Message();
		msg.what = BJMFoundationHandler.HANDLER_OPEN_IE;
		Bundle bundle = new Bundle();
		bundle.putString(BJMFoundationHandler.PARAM_URL, url);
		msg.setData(bundle);
		// Like every send*Msg method, this throws NullPointerException while
		// BJMFoundationHandler.sHandler is unset.
		BJMFoundationHandler.sHandler.sendMessage(msg);
	}

	/**
	 * Starts the same view intent as openIE, then calls exitApp, so this process ends right after
	 * the intent is handed off.
	 */
	public static void updateApp(String apkPath) {
		Uri uri = Uri.parse(apkPath);
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.addCategory(Intent.CATEGORY_BROWSABLE);
		it.setDataAndType(uri, "text/html");
		sActivity.get().startActivity(it);
		exitApp();
	}

	public static void sendUpdateAppMsg(String apkPath) {
		Message msg = new Message();
		msg.what = BJMFoundationHandler.HANDLER_UPDATE_APP;
		Bundle bundle = new Bundle();
		bundle.putString(BJMFoundationHandler.PARAM_APP_URL, apkPath);
		msg.setData(bundle);
		BJMFoundationHandler.sHandler.sendMessage(msg);
	}

	// 关闭程序
	public static void exitApp() {
		// The activity is finished and the reference cleared before killProcess ends this process;
		// killing our own pid does not return to the caller.
		sActivity.get().finish();
		sActivity = null;
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// 给Handler发送关闭消息
	public static void sendExitAppMsg(String apkPath) {
		Message msg = new Message();
		msg.what = BJMFoundationHandler.HANDLE_EXIT_APP;
		Bundle bundle = new Bundle();
		bundle.putString(BJMFoundationHandler.PARAM_APP_URL, apkPath);
		msg.setData(bundle);
		BJMFoundationHandler.sHandler.sendMessage(msg);
	}

	// 获取sdk版本
	public static int getSdkVersion() {
		int sdkver;
		try {
			sdkver = android.os.Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {
			sdkver = 0;
		}
		Log.i("BJMEngine", "sdk version is " + sdkver);
		return sdkver;
	}

	// 显示版本更新提示框(强制更新)
	public static void showAppForceUpdateDialog(final String apkPath,
			String newVersion) {
		// newVersion fills the format specifier in the bjm_update_message string resource.
		String message = String.format(sActivity.get().getResources()
				.getString(R.string.bjm_update_message), newVersion);
		Dialog updateDialog = new AlertDialog.Builder(sActivity.get())
				.setTitle(R.string.bjm_force_update)
				.setMessage(message)
				.setNegativeButton(R.string.bjm_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Declining a forced update ends the app, so the user can only
								// update or exit.
								BJMFoundationHelpler.exitApp();
							}

						})
				.setPositiveButton(R.string.bjm_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								BJMFoundationHelpler.updateApp(apkPath);
							}
						}).create();
		// Not cancelable, so the back key or a touch outside cannot dismiss it and one of the
		// buttons must be chosen.
		updateDialog.setCancelable(false);
		updateDialog.show();
	}

	// 显示版本更新提示框(普通更新)
	public static void showAppNormalUpdateDialog(final String apkPath,
			String newVersion) {
		String message = String.format(sActivity.get().getResources()
				.getString(R.string.bjm_update_message), newVersion);
		Dialog updateDialog = new AlertDialog.Builder(sActivity.get())
				.setTitle(R.string.bjm_normal_update)
				.setMessage(message)
				.setNegativeButton(R.string.bjm_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Unlike the forced dialog, declining here only closes the dialog
								// and the app keeps running.
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.bjm_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// updateApp exits the app after starting the view intent, so
								// accepting still ends this process.
								BJMFoundationHelpler.updateApp(apkPath);
							}
						}).create();
		updateDialog.setCancelable(false);
		updateDialog.show();
	}

	/**
	 * Packs the URL under PARAM_APP_URL and the version under PARAM_APP_NEW_VERSION, which the
	 * handler reads back to call showAppNormalUpdateDialog.
	 */
	public static void sendShowAppNormalUpdateMsg(String apkPath,
			String newVersion) {
		Message msg = new Message();
		msg.what = BJMFoundationHandler.HANDLER_UPDATE_APP_NORMAL_DIALOG;
		Bundle bundle = new Bundle();
		bundle.putString(BJMFoundationHandler.PARAM_APP_URL, apkPath);
		bundle.putString(BJMFoundationHandler.PARAM_APP_NEW_VERSION, newVersion);
		msg.setData(bundle);
		BJMFoundationHandler.sHandler.sendMessage(msg);
	}

	/**
	 * Same packing as the normal variant, but the what code routes to showAppForceUpdateDialog.
	 */
	public static void sendShowAppForceUpdateMsg(String apkPath,
			String newVersion) {
		Message msg = new Message();
		msg.what = BJMFoundationHandler.HANDLER_UPDATE_APP_FORCE_DIALOG;
		Bundle bundle = new Bundle();
		bundle.putString(BJMFoundationHandler.PARAM_APP_URL, apkPath);
		bundle.putString(BJMFoundationHandler.PARAM_APP_NEW_VERSION, newVersion);
		msg.setData(bundle);
		BJMFoundationHandler.sHandler.sendMessage(msg);
	}

	/**
	 * Implemented in native code through JNI; init calls it once for each new activity it stores.
	 */
	private native static void nativeSetContext(final Context context);
}
