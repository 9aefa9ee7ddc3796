/*
 * Declares static native entry points for telling native code about SDK events (init success,
 * login, logout, pay, init/login/cash finish, activity stop, exit-ad confirm) and for passing it
 * strings such as a port and word, a passport and password, or game info. Their bodies are
 * supplied through JNI, and calling one before native code registers it throws
 * UnsatisfiedLinkError.
 */
package base.proxy;

public class BJMProxyJniMethod {
	public static native void nativeOn360SdkInitSuccessCallBack();

	public static native void nativeOn91SdkInitSuccessCallBack();

	public static native void nativeLoginCallBack();

	public static native void nativeOnUserLogout();

	public static native void nativeOn360SdkPayCallBack();

	public static native void nativeSetPortAndWord(String port, String word);

	public static native void nativeSetUserPassportAndPassword(String passport,
			String password);

	public static native void nativeSetUsergetGameinfo(String gameInfo);

	// on_Init_Finish
	public static native void nativeOnInitFinish();

	// on_Login_Finish
	public static native void nativeOnLoginFinish();

	// on_Cash_Finish
	public static native void nativeOnCashFinish();

	// on_ActivityStop_Notify
	public static native void nativeOnActivityStopNotify();

	// on_Exit_Ad_Confirm
	public static native void nativeOnExitAdConfirm();
}
