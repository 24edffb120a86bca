/*
 * Runs doInBackground on a shared thread pool and hands its result to onPostExecute through a
 * Handler bound to the main looper, unless cancel has been called. The volatile mCancelled flag is
 * read before the background work starts and again just before the result is delivered, so a
 * cancel that lands at either point suppresses the callback.
 */
package com.drarono.k5.tool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 简化的异步任务：doInBackground 在线程池中执行，onPreExecute/onPostExecute 在主线程执行，取消后不再回调结果
 */
public abstract class AsyncTask<Params, Progress, Result> {

	/**
	 * Cached pool: threads are created on demand and reused; each is a daemon thread, so it does
	 * not keep the JVM alive, and each gets a numbered name.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
			thread.setDaemon(true);
			return thread;
		}
	});

	private volatile boolean mCancelled;
	private volatile Future<?> mFuture;

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		// onPreExecute runs on whichever thread calls execute, before any work is queued.
		onPreExecute();
		final Handler handler = new Handler(Looper.getMainLooper());
		mFuture = EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				if (mCancelled) {
					return;
				}
				Result value = null;
				try {
					// A RuntimeException here is printed and null is delivered as the result; any
					// other Throwable ends the run with no post at all.
					value = doInBackground(params);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				final Result result = value;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!mCancelled) {
							onPostExecute(result);
						}
					}
				});
			}
		});
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		mCancelled = true;
		Future<?> future = mFuture;
		// With no future yet, cancel returns true, and the flag makes a later execute's task
		// return at once. After the work has finished, future.cancel returns false, but the flag
		// still blocks a result that has not been delivered yet.
		return future == null || future.cancel(mayInterruptIfRunning);
	}
}
