/*
 * Shows short toasts from a string resource id or from text, and can be called from any thread;
 * calls made off the main thread are posted to the main handler. One static Toast is kept, so each
 * new message cancels the one still showing instead of queueing behind it.
 */
package app.util;

import android.os.Looper;
import android.widget.Toast;

import com.norvinor.library.App;

/**
 * 弹出提示信息工具
 * 
 *
 */
public abstract class ToastUtil {

	private static Toast toast;

	public static boolean isMainThread() {
		// True only when the caller's looper is the main looper; a thread without a looper gets
		// false.
		return Looper.getMainLooper() == Looper.myLooper();
	}
	
	/**
	 * 显示提示信息
	 * 
	 * @param message
	 *            显示的信息的资源id
	 */
	public static void showToast( final int message) {
		if (!isMainThread()) {
			App.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					showToastNow(message);
				}
			});
		} else {
			showToastNow(message);
		}
	}

	/**
	 * 显示提示信息
	 * 
	 * @param message
	 *            显示的信息
	 */
	public static void showText(final CharSequence message) {
		if (!isMainThread()) {
			App.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					showTextNow(message);
				}
			});
		} else {
			showTextNow(message);
		}
	}

	private static void showToastNow(int message) {
		// Cancelling the previous toast makes rapid calls show the latest message at once.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(App.getContext(), message,
				Toast.LENGTH_SHORT);
		toast.show();
	}
	
	private static void showTextNow(CharSequence message) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(App.getContext(), message,
				Toast.LENGTH_SHORT);
		toast.show();
	}
}
