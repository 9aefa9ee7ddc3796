/*
 * Exercises the proxy layer under Robolectric. Ordered broadcasts sent with
 * PublishReceiver.ACTION_PROXY reach the mediator given to setInstance, and a main-thread message
 * runs InitHandler. The test also checks that isFastDoubleClick debounces against the system clock
 * and that SDK messages are queued on the GL view. The main looper is paused, so it runs nothing
 * by itself; each test that posts to it must call idle before asserting.
 */
package base.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.zaltador.publish.PublishActivity;
import org.zaltador.publish.PublishLaunch;
import org.zaltador.publish.PublishReceiver;

import base.proxy.mediator.BJMProxyMediator;
import base.proxy.utils.BJMProxyUtils;

@RunWith(RobolectricTestRunner.class)
public class BJMProxyTest {
	/** A channel module's mediator, handed in as such a module would. */
	static class ChannelMediator extends BJMProxyMediator {
		/**
		 * Each overridden callback appends its own name, so a test can compare both the order and
		 * the number of calls it received.
		 */
		final List<String> calls = new ArrayList<>();

		@Override public void InitHandler() { calls.add("InitHandler"); }
		@Override public void onInit() { calls.add("onInit"); }
		@Override public void onPause() { calls.add("onPause"); }
		@Override public void onResume() { calls.add("onResume"); }
		@Override public void onDestroy() { calls.add("onDestroy"); }
		@Override public void onStop() { calls.add("onStop"); }
		@Override public void showExitDialog() { calls.add("showExitDialog"); }

		void initOnMainThread() {
			// Posts message what 0 with this mediator as its object; the test expects the handler
			// to call InitHandler on that object once the looper runs.
			sMainThreadHandler.obtainMessage(0, this).sendToTarget();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lifecycleBroadcastsReachMediator() throws Exception {
		PublishActivity activity = PublishLaunch.launch();
		// Sent before any mediator is set, so a broadcast with no instance must be dropped without
		// throwing.
		BJMProxyUtils.sendOrderedBroadcast(activity, "onInit", "param", PublishReceiver.ACTION_PROXY);
		idle();
		ChannelMediator mediator = new ChannelMediator();
		BJMProxyMediator.setInstance(mediator);
		// The mixed-case names check case-insensitive matching: ONPAUSE and ondestroy must reach
		// onPause and onDestroy. onLogin has no callback and must add nothing.
		for (String value : new String[] {"onInit", "ONPAUSE", "onResume", "ondestroy", "onStop", "showExitDialog", "onLogin"}) {
			BJMProxyUtils.sendOrderedBroadcast(activity, value, "param", PublishReceiver.ACTION_PROXY);
			idle();
		}
		assertEquals(Arrays.asList("onInit", "onPause", "onResume", "onDestroy", "onStop", "showExitDialog"), mediator.calls);
	}

	@Test
	public void mainThreadHandlerRunsInitHandler() throws Exception {
		PublishLaunch.launch();
		ChannelMediator mediator = new ChannelMediator();
		mediator.initOnMainThread();
		idle();
		assertEquals(Arrays.asList("InitHandler"), mediator.calls);
	}

	@Test
	public void fastDoubleClickMeasuredFromLastFalse() {
		// Moves the clock well past the window, so this first call counts as a fresh click and
		// returns false.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
		assertFalse(BJMProxyUtils.isFastDoubleClick());
		ShadowSystemClock.advanceBy(Duration.ofMillis(300));
		assertTrue(BJMProxyUtils.isFastDoubleClick());
		// 300 plus 199 is 499 ms since the last false result and still counts as fast, so a true
		// result does not restart the window.
		ShadowSystemClock.advanceBy(Duration.ofMillis(199));
		assertTrue(BJMProxyUtils.isFastDoubleClick());
		// Exactly 500 ms after the last false call, the click is no longer fast.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		assertFalse(BJMProxyUtils.isFastDoubleClick());
	}

	@Test
	public void dispatchQueuesOneEventOnGLView() {
		final List<Runnable> events = new ArrayList<>();
		// The override records each event instead of handing it to a GL thread, so the test can
		// count the events and then run them itself.
		BJMProxyMediator.setGLView(new GLSurfaceView(RuntimeEnvironment.getApplication()) {
			@Override
			public void queueEvent(Runnable event) {
				events.add(event);
			}
		});
		BJMProxyUtils.proxySDKMessageDispatch(1, "port", "word", "channel");
		assertEquals(1, events.size());
		// Running the queued event on this thread checks that the dispatch completes without
		// throwing.
		events.get(0).run();
	}
}
