/*
 * Launches an Intent for a result from a headless Fragment added to the given Activity, so callers
 * get the result through a callback instead of overriding onActivityResult. startForResult gives a
 * ResultFragment a fresh request code and then adds it to the activity. Attaching the fragment
 * triggers launch, which starts the intent once. When a result with the matching code arrives, the
 * wrapping callback passes it on and then removes the fragment; if starting the activity throws,
 * the failure action runs instead.
 */
package app.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;

/**
 * 处理activity返回值
 *
 */
public abstract class ActivityResults {
	/**
	 * 请求计数器
	 */
	private static int requestCounter = 0;
	/**
	 * invoke activity with resultCallback
	 */
	public static void startForResult(Activity activity, Intent intent, ResultCallback callback, Runnable failureAction) {
		// A null activity makes the call a no-op: no fragment is added, and neither the callback
		// nor the failure action runs.
		if (activity == null) return;

		ResultFragment fragment = new ResultFragment();
		// The pre-increment makes the first request code 1, and the static counter gives each call
		// a new code. setup must run before the add below, because attaching the fragment is what
		// launches the intent.
		fragment.setup(++requestCounter, intent, new ResultCallback() {
			@Override
			public void onResult(int resultCode, Intent data) {
				if (callback != null) {
					callback.onResult(resultCode, data);
				}

				FragmentManager fm = activity.getFragmentManager();
				FragmentTransaction trans = fm.beginTransaction();
				// Removing the fragment after the callback detaches it, which clears its intent
				// and callback; commitAllowingStateLoss lets this run even after the activity has
				// saved its state.
				trans.remove(fragment).commitAllowingStateLoss();
			}
		}, failureAction);
		// The fragment has no view, so adding it only attaches it, and attaching is what starts
		// the request.
		activity.getFragmentManager()
				.beginTransaction()
				.add(fragment, ResultFragment.class.getSimpleName())
				.commitAllowingStateLoss();
	}

	/**
	 * 回调接口
	 *
	 */
	public static interface ResultCallback {
		void onResult(int resultCode, Intent data);
	}

	/**
	 * 发起请求并接收返回值的Fragment
	 *
	 */
	public static class ResultFragment extends Fragment {
		private Intent intent;
		private ResultCallback callback;
		private int requestCode;
		/**
		 * Both onAttach overloads call launch, so this flag makes the first call start the intent
		 * and the second do nothing.
		 */
		private boolean launched = false;
		private Runnable failureAction;

		public ResultFragment() {
			// The request code stays -1 until setup runs.
			this.requestCode = -1;
		}

		public void onAttach(Activity activity) {
			super.onAttach(activity);
			launch();
		}

		public void onAttach(Context context) {
			super.onAttach(context);
			launch();
		}

		private void launch() {
			try {
				if (!launched) {
					launched = true;
					if (intent != null) {
						startActivityForResult(intent, requestCode);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (failureAction != null) {
					failureAction.run();
				}
			}
		}

		public void setup(int requestCode, Intent intent, ResultCallback callback, Runnable failureAction) {
			this.requestCode = requestCode;
			this.intent = intent;
			this.callback = callback;
			this.failureAction = failureAction;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Results carrying another request code are ignored, as is any result that arrives
			// after onDetach has cleared the callback.
			if (requestCode == this.requestCode && callback != null) {
				callback.onResult(resultCode, data);
			}
		}

		public void onDetach() {
			super.onDetach();
			intent = null;
			callback = null;
		}
	}

}
