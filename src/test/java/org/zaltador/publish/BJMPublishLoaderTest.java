/*
 * Tests BJMPublishLoader reading appconfig.xml from an activity's assets into static settings that
 * its getters return. One test uses the config shipped with the app. Another builds a one-file APK
 * in a temporary folder, wraps it in an AssetManager and serves it through ConfigActivity, so the
 * loader sees only that XML.
 */
package org.zaltador.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BJMPublishLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** An activity whose assets hold only the given appconfig.xml. */
	public static class ConfigActivity extends Activity {
		/**
		 * Static so the test can set it before Robolectric builds the activity that returns it.
		 */
		static AssetManager sAssets;

		@Override
		public AssetManager getAssets() {
			return sAssets;
		}
	}

	@Test
	public void startReadsAllNineFromShippedConfig() throws Exception {
		PublishLaunch.launch();
		assertEquals("Zaltador", BJMPublishLoader.GetAppTitle());
		assertEquals("ShowAll", BJMPublishLoader.GetAdaptType());
		assertTrue(BJMPublishLoader.GetUseHor());
		assertTrue(BJMPublishLoader.GetUseMultiTouch());
		assertTrue(BJMPublishLoader.GetUseUpdate());
		assertTrue(BJMPublishLoader.GetUseCommand());
		assertFalse(BJMPublishLoader.GetUseCompress());
		assertEquals("en", BJMPublishLoader.GetLocale());
		assertEquals("1.0", BJMPublishLoader.GetAppVersion());
	}

	@Test
	public void flagsNamesAndRepeats() throws Exception {
		File apk = folder.newFile("config.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/appconfig.xml"));
			// usehor checks case-insensitive names and 1 as true. UseUpdate is given the string
			// true, which the test expects to read as false, and Unknown must be ignored. APPTITLE
			// followed by AppTitle shows that the later entry wins.
			zip.write(("<Config><String Name=\"usehor\" Value=\"1\"/><String Name=\"UseUpdate\" Value=\"true\"/>"
					+ "<String Name=\"Unknown\" Value=\"1\"/><String Name=\"APPTITLE\" Value=\"First\"/>"
					+ "<String Name=\"AppTitle\" Value=\"Last\"/></Config>").getBytes(StandardCharsets.UTF_8));
		}
		ConfigActivity.sAssets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
		// Preset to the opposite of the expected results, so the asserts prove the loader
		// overwrote both values.
		BJMPublishLoader.mUseHor = false;
		BJMPublishLoader.mUseUpdate = true;

		assertTrue(BJMPublishLoader.loadConfiguration(Robolectric.buildActivity(ConfigActivity.class).get()));
		assertTrue(BJMPublishLoader.GetUseHor());
		assertFalse(BJMPublishLoader.GetUseUpdate());
		assertEquals("Last", BJMPublishLoader.GetAppTitle());
	}

	@Test
	public void nullActivityGivesFalse() {
		// A null activity must make loading report false.
		assertFalse(BJMPublishLoader.loadConfiguration(null));
	}
}
