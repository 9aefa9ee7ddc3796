package org.zaltador.publish;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.zaltador.foundation.BJMFoundationHandler;
import org.zaltador.foundation.BJMFoundationHelpler;

import base.proxy.mediator.BJMProxyMediator;

/**
 * Launches PublishActivity as a new process would. Robolectric keeps static fields from one test to
 * the next, so the ones the start sets only once are cleared first.
 */
public final class PublishLaunch {
	public static PublishActivity launch() throws Exception {
		clear(BJMFoundationHelpler.class, "sActivity");
		clear(PublishActivity.class, "sWebHelpler");
		BJMFoundationHandler.sHandler = null;
		BJMProxyMediator.setInstance(null);
		return Robolectric.buildActivity(PublishActivity.class).setup().get();
	}

	private static void clear(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
