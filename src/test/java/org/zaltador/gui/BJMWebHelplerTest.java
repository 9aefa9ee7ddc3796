/*
 * Runs the web overlay through its whole life on a launched PublishActivity. Each Invoke call
 * posts a message; after idle, the test reads the resulting WebView from the activity's frame
 * layout. The overlay is one extra LinearLayout child with the WebView as its first child. Its
 * layout params carry the size as width and height and the position as left and top margins.
 */
package org.zaltador.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.zaltador.publish.PublishActivity;
import org.zaltador.publish.PublishLaunch;

@RunWith(RobolectricTestRunner.class)
public class BJMWebHelplerTest {
	private static void idle() {
		// idleFor also advances the clock by 100 ms, so messages posted with short delays run too,
		// along with the layout pass that sets measured sizes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void overlayFromCreateToRemove() throws Exception {
		PublishActivity activity = PublishLaunch.launch();
		int before = activity.mFrameLayout.getChildCount();

		BJMWebHelpler.InvokeCreateWebViewMessage();
		idle();
		// A garbage collection between creation and the later calls checks that those calls still
		// reach the same web view.
		System.gc();
		BJMWebHelpler.InvokeSetSizeMessage(300, 200);
		BJMWebHelpler.InvokeSetPositionMessage(10, 20);
		BJMWebHelpler.InvokeJumpToUrlMessage("https://example.org/notice");
		BJMWebHelpler.InvokeSetVisibleMessage(false);
		BJMWebHelpler.InvokeSetScaleMessage(150.7f);
		BJMWebHelpler.InvokeSetBackgroundMessage(true);
		idle();

		assertEquals(before + 1, activity.mFrameLayout.getChildCount());
		LinearLayout wrapper = (LinearLayout) activity.mFrameLayout.getChildAt(before);
		WebView web = (WebView) wrapper.getChildAt(0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
		assertEquals(300, params.width);
		assertEquals(200, params.height);
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("https://example.org/notice", shadow.getLastLoadedUrl());
		// Hiding must give INVISIBLE; a background flag of true gives white, and false later gives
		// transparent.
		assertEquals(View.INVISIBLE, web.getVisibility());
		assertEquals(Color.WHITE, shadow.getBackgroundColor());
		assertEquals(300, web.getMeasuredWidth());

		// Resizing an existing overlay must change its measured size to 120 by 80 without adding a
		// second child.
		BJMWebHelpler.InvokeSetSizeMessage(120, 80);
		idle();
		assertEquals(before + 1, activity.mFrameLayout.getChildCount());
		assertEquals(120, web.getMeasuredWidth());
		assertEquals(80, web.getMeasuredHeight());

		BJMWebHelpler.InvokeSetVisibleMessage(true);
		BJMWebHelpler.InvokeSetBackgroundMessage(false);
		// Visibility and background still apply when sent just before removal. Removal must
		// destroy the view, detach it and restore the original child count.
		BJMWebHelpler.InvokeRemoveWebViewMessage();
		idle();
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(Color.TRANSPARENT, shadow.getBackgroundColor());
		assertTrue(shadow.wasDestroyCalled());
		assertNull(web.getParent());
		assertEquals(before, activity.mFrameLayout.getChildCount());
	}
}
