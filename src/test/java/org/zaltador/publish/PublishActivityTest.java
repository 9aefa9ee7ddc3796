/*
 * Checks what PublishActivity's start leaves behind: the frame layout as content root holding the
 * GL view and the splash image, and the loaded config. It also checks the static references that
 * the proxy, foundation and web helpers read.
 */
package org.zaltador.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zaltador.foundation.BJMFoundationHandler;
import org.zaltador.foundation.BJMFoundationHelpler;
import org.zaltador.gui.BJMWebHelpler;

import base.proxy.mediator.BJMProxyMediator;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
	@Test
	public void startShowsGLViewAndSplashAndSetsStatics() throws Exception {
		PublishActivity activity = PublishLaunch.launch();

		ViewGroup content = activity.findViewById(android.R.id.content);
		// The content root's first child is the frame layout; inside it, the GL view comes first
		// and the splash image second.
		assertSame(activity.mFrameLayout, content.getChildAt(0));
		assertSame(activity.mGLSurfaceView, activity.mFrameLayout.getChildAt(0));
		ImageView splash = (ImageView) activity.mFrameLayout.getChildAt(1);
		assertEquals(R.drawable.splash, shadowOf(splash.getDrawable()).getCreatedFromResId());

		assertEquals("Zaltador", BJMPublishLoader.GetAppTitle());
		// Expected true, matching the multi-touch setting in the shipped config.
		assertTrue(Cocos2dxActivity.bUseMultiTouch);
		assertSame(activity, BJMProxyMediator.sCurActivity);
		assertSame(activity.mGLSurfaceView, BJMProxyMediator.sGLView);
		assertSame(activity, BJMFoundationHelpler.getActivity());
		assertNotNull(BJMFoundationHandler.sHandler);
	}

	@Test
	public void relaunchHandsHelpersTheNewActivity() throws Exception {
		PublishLaunch.launch().finish();
		// Built directly rather than through PublishLaunch, so the static handler is not cleared
		// and the helpers must pick up the new activity on their own.
		PublishActivity second = Robolectric.buildActivity(PublishActivity.class).setup().get();
		int before = second.mFrameLayout.getChildCount();

		assertSame(second, BJMFoundationHelpler.getActivity());
		// The overlay must land in the second activity's frame layout, not the finished one's.
		BJMWebHelpler.InvokeCreateWebViewMessage();
		BJMWebHelpler.InvokeSetSizeMessage(300, 200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, second.mFrameLayout.getChildCount());
	}
}
