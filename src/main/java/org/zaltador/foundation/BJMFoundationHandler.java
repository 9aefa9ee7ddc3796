/*
 * Runs UI actions on the thread of the Looper it was created on. The send*Msg methods of
 * BJMFoundationHelpler post a Message whose what picks one of the five cases, with string
 * arguments in its data Bundle under the PARAM_ keys.
 */
package org.zaltador.foundation;

import android.os.Handler;
import android.os.Message;

public class BJMFoundationHandler extends Handler {
	public static final int HANDLER_UPDATE_APP = 1;
	public static final int HANDLE_EXIT_APP = 2;
	public static final int HANDLER_UPDATE_APP_NORMAL_DIALOG = 3;
	public static final int HANDLER_UPDATE_APP_FORCE_DIALOG = 4;
	public static final int HANDLER_OPEN_IE = 5;

	public static final String PARAM_APP_URL = "app_url";
	public static final String PARAM_APP_NEW_VERSION = "app_new_version";
	public static final String PARAM_URL = "url";

	/**
	 * The instance that every send*Msg helper posts to; it must be assigned before any of them
	 * runs, or they throw NullPointerException.
	 */
	public static BJMFoundationHandler sHandler = null;

	@Override
	public void handleMessage(Message msg) {
		// Codes outside the five constants reach default and are ignored.
		switch (msg.what) {
		case HANDLE_EXIT_APP:
			BJMFoundationHelpler.exitApp();
			break;
		case HANDLER_UPDATE_APP:
			BJMFoundationHelpler
					.updateApp(msg.getData().getString(PARAM_APP_URL));
			break;
		case HANDLER_UPDATE_APP_NORMAL_DIALOG:
			BJMFoundationHelpler.showAppNormalUpdateDialog(msg.getData().getString(PARAM_APP_URL), msg.getData().getString(PARAM_APP_NEW_VERSION));
			break;
		case HANDLER_UPDATE_APP_FORCE_DIALOG:
			BJMFoundationHelpler.showAppForceUpdateDialog(msg.getData().getString(PARAM_APP_URL), msg.getData().getString(PARAM_APP_NEW_VERSION));
			break;
		case HANDLER_OPEN_IE:
			BJMFoundationHelpler.openIE(msg.getData().getString(PARAM_URL));
			break;
		default:
			break;
		}
	}
}
