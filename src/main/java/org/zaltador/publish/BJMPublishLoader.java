/*
 * Reads the app's settings from the appconfig.xml asset into static fields and returns them
 * through plain getters. Each String element gives a Name and a Value; the name is matched
 * case-insensitively against the key constants and the value is stored as text or, for the flag
 * keys, as true only when it is "1". Keys that never appear keep their defaults, null or false.
 * loadConfiguration has to run before any getter gives a real value, and PublishActivity calls it
 * in onCreate.
 */
package org.zaltador.publish;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BJMPublishLoader {
	
	/**
	 * Element names recognised in the file; matching ignores case, so "apptitle" also selects
	 * APP_TITLE.
	 */
	public static String APP_TITLE = "AppTitle";
	public static String ADAPT_TYPE = "AdaptType";
	public static String USE_HOR = "UseHor";
	public static String USE_MULTI_TOUCH = "UseMultiTouch";
	public static String USE_UPDATE = "UseUpdate";
	public static String USE_COMMAND = "UseCommand";
	public static String USE_COMPRESS = "UseCompress";
	public static String LOCALE = "Locale";
	public static String APP_VERSION = "AppVersion";
	public static String mAppTitle;
	public static String mAdaptType;
	public static boolean mUseHor;
	public static boolean mUseMultiTouch;
	public static boolean mUseUpdate;
	public static boolean mUseCommand;
	public static boolean mUseCompress;
	public static String mLocale;
	public static String mAppVersion;
	
	public static String GetAppTitle()
	{
		return mAppTitle;
	}
	
	public static String GetAdaptType()
	{
		return mAdaptType;
	}
	
	public static boolean GetUseHor(){
		return mUseHor;
	}
	
	public static boolean GetUseMultiTouch()
	{
		return mUseMultiTouch;
	}
	
	public static boolean GetUseUpdate()
	{
		return mUseUpdate;
	}
	
	public static boolean GetUseCommand()
	{
		return mUseCommand;
	}
	
	public static boolean GetUseCompress()
	{
		return mUseCompress;
	}
	
	public static String GetLocale()
	{
		return mLocale;
	}
	
	public static String GetAppVersion()
	{
		return mAppVersion;
	}
	
	public static boolean loadConfiguration(Activity context)
	{
		// Only a null context yields false; every other path ends by returning true.
		if ( context == null )
		{
			return false;
		}
		
		try {
            InputStream  is = context.getAssets().open("appconfig.xml");
            if(is == null){
            	Log.e("BJMEngine","fail to load appconfig.xml");
            	return false;
            }
            else{
            	// A parse error is logged and swallowed, so fields assigned before the failure
            	// keep their new values and the rest keep their old ones.
            	try {
				    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document doc = builder.parse(is);
					NodeList nodes = doc.getElementsByTagName("String");
					int length = nodes.getLength();
					Log.d("BJMEngine","xml nodes count: " + length);
					// Elements are applied in document order, so if a name repeats the last value
					// wins; names that match no key are skipped.
					for (int i = 0; i < length; i++) {
						Element ele = (Element) nodes.item(i);
						String name = ele.getAttribute("Name");
						String value = ele.getAttribute("Value");
						if ( name.equalsIgnoreCase(APP_TITLE)) {
							mAppTitle = value;
							Log.d("BJMEngine","xml mAppTitle: " + value);
						}
						else if ( name.equalsIgnoreCase(ADAPT_TYPE)) {
							mAdaptType = value;
							Log.d("BJMEngine","xml mAdaptType: " + value);
						}
						else if ( name.equalsIgnoreCase(USE_HOR)) {
							// Only the text "1" turns a flag on: "1" gives true, while "0", "true"
							// or "yes" give false.
							mUseHor = value.equalsIgnoreCase("1");
							Log.d("BJMEngine","xml mUseHor: " + value);
						}
						else if ( name.equalsIgnoreCase(USE_MULTI_TOUCH)) {
							mUseMultiTouch = value.equalsIgnoreCase("1");
							Log.d("BJMEngine","xml mUseMultiTouch: " + value);
						}
						else if ( name.equalsIgnoreCase(USE_UPDATE)) {
							mUseUpdate = value.equalsIgnoreCase("1");
							Log.d("BJMEngine","xml mUseUpdate: " + value);
						}
						else if ( name.equalsIgnoreCase(USE_COMMAND)) {
							mUseCommand = value.equalsIgnoreCase("1");
							Log.d("BJMEngine","xml mUseCommand: " + value);
						}
						else if ( name.equalsIgnoreCase(USE_COMPRESS)) {
							mUseCompress = value.equalsIgnoreCase("1");
							Log.d("BJMEngine","xml mUseCompress: " + value);
						}
						else if ( name.equalsIgnoreCase(LOCALE)) {
							mLocale = value;
							Log.d("BJMEngine","xml mLocale: " + value);
						}
						else if ( name.equalsIgnoreCase(APP_VERSION)) {
							mAppVersion = value;
							Log.d("BJMEngine","xml mAppVersion: " + value);
						}
					}
				} 
            	catch (Exception e) {
					Log.e("BJMEngine","fail to parse appconfig.xml");
					e.printStackTrace();
				}
            	// Also reached after a parse failure, since the inner catch does not leave the
            	// block.
            	is.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
		// Callers cannot tell a successful load from a failed read or parse by this result.
		return true;
	}
	

}
