/*
 * Receives broadcasts whose extras hold a "param" string naming a lifecycle step and forwards that
 * step to BJMProxyMediator.sInstance. BJMProxyUtils.sendOrderedBroadcast builds intents of this
 * shape when its param argument is "param".
 */
package base.proxy.mediator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BJMProxyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String value = bundle.getString("param");

		// Matching ignores case, so "ONPAUSE" selects onPause; a value that matches no branch is
		// dropped, and each forwarder below does nothing while no instance is registered.
		if (value.equalsIgnoreCase("onInit"))
			onInit();
		else if (value.equalsIgnoreCase("onPause"))
			onPause();
		else if (value.equalsIgnoreCase("onResume"))
			onResume();
		else if (value.equalsIgnoreCase("onDestroy"))
			onDestroy();
		else if (value.equalsIgnoreCase("onStop"))
			onStop();
		else if (value.equalsIgnoreCase("showExitDialog"))
			showExitDialog();
	}
	
	private void onInit() {
		if(BJMProxyMediator.sInstance != null)
			BJMProxyMediator.sInstance.onInit();
	}

	private void onPause() {
		if(BJMProxyMediator.sInstance != null)
			BJMProxyMediator.sInstance.onPause();
	}
	
	private void onResume() {
		if(BJMProxyMediator.sInstance != null)
			BJMProxyMediator.sInstance.onResume();
	}

	private void onDestroy() {
		if(BJMProxyMediator.sInstance != null)
			BJMProxyMediator.sInstance.onDestroy();
	}
	
	private void onStop() {
		if(BJMProxyMediator.sInstance != null)
			BJMProxyMediator.sInstance.onStop();
	}
	
	private void showExitDialog() {
		if(BJMProxyMediator.sInstance != null)
			BJMProxyMediator.sInstance.showExitDialog();
	}
}
