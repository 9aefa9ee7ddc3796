/*
 * Running through create, start, resume and visible attaches the window and lays it out, so the
 * printed sizes and the bitmap are real. Native graphics mode makes the canvas draw actual pixels.
 */
package org.zaltador.publish;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the host does it: launches PublishActivity, prints its window's view tree and the
 * settings it loaded, and writes the drawn window to target/screen.png.
 * Run it with: mvn -q test -Dtest=PublishStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishStart {
	@Test
	public void start() throws Exception {
		PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).create().start().resume().visible().get();
		View root = activity.getWindow().getDecorView();
		print(root, "");
		System.out.println("AppTitle=" + BJMPublishLoader.GetAppTitle() + " AdaptType=" + BJMPublishLoader.GetAdaptType()
				+ " UseHor=" + BJMPublishLoader.GetUseHor() + " UseMultiTouch=" + BJMPublishLoader.GetUseMultiTouch()
				+ " UseUpdate=" + BJMPublishLoader.GetUseUpdate() + " UseCommand=" + BJMPublishLoader.GetUseCommand()
				+ " UseCompress=" + BJMPublishLoader.GetUseCompress() + " Locale=" + BJMPublishLoader.GetLocale()
				+ " AppVersion=" + BJMPublishLoader.GetAppVersion());
		// Bitmap.createBitmap throws when the width or height is zero, so this step relies on
		// visible() having laid out the decor view.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory; FileOutputStream fails if the
		// target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/screen.png");
	}

	private static void print(View view, String indent) {
		// Walks the tree depth-first, adding two spaces of indent per level and printing each
		// view's laid-out width and height.
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
