/*
 * Lazily created singleton that runs submitted tasks one at a time, in submission order, on a
 * single background thread.
 */
package app.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池类
 * 
 */
public class BackgroundExecutor {

	private ExecutorService executor;

	private BackgroundExecutor() {
		this.executor = Executors.newSingleThreadExecutor();
	}

	private static abstract class InstanceHolder{
		static final BackgroundExecutor instance = new BackgroundExecutor();
	}

	public static BackgroundExecutor getInstance() {
		return InstanceHolder.instance;
	}

	public void execute(Runnable runnable) {
		// A task waits behind every earlier one, so a long task delays all later tasks.
		Executor current = executor;
		if (current != null) current.execute(runnable);
	}
}
