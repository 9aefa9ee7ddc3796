package org.zaltador.publish;

import org.robolectric.Robolectric;
import org.zaltador.foundation.BJMFoundationHandler;

import base.proxy.mediator.BJMProxyMediator;

/**
 * Launches PublishActivity as a new process would. Robolectric keeps static fields from one test to
 * the next, so the ones the start sets only once are cleared first.
 */
public final class PublishLaunch {
	public static PublishActivity launch() {
		BJMFoundationHandler.sHandler = null;
		BJMProxyMediator.setInstance(null);
		return Robolectric.buildActivity(PublishActivity.class).setup().get();
	}
}
