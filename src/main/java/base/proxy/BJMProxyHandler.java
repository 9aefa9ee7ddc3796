/*
 * On a message whose what is 0, casts obj to a mediator and calls its InitHandler; any other code
 * is ignored.
 */
package base.proxy;

import android.os.Handler;
import android.os.Message;

import base.proxy.mediator.BJMProxyMediator;

public class BJMProxyHandler extends Handler {

	@Override
	public void handleMessage(Message _msg) {
		switch (_msg.what) {
		case 0:
			BJMProxyMediator l_pMediator = (BJMProxyMediator) _msg.obj;
			if (l_pMediator != null) {
				l_pMediator.InitHandler();
			}
			break;
		default:
			break;
		}
	}
}
