/*
 * Runs an HTTP-backed background job and hands its result to a callback, keeping the requests
 * added through addRequest so cancel can abort them. The constructor that takes a manager
 * registers the task with it. onPostExecute reports the result with mState, then any stored
 * network error, and finally removes the task from the manager.
 */
package com.drarono.k5.http;

import com.drarono.k5.TaskManager;
import com.drarono.k5.tool.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;

public abstract class BaseHttpTask<Result> extends AsyncTask<Void, Void, Result>
		implements CancelableHttpTask {

	protected HttpCallBack<Result> mCallBack;
	
	private TaskManager mTaskManager;
	
	/**
	 * Becomes null once the requests are released; addRequest creates a new list when it finds it
	 * null.
	 */
	private List<HttpUriRequest> requests = new ArrayList<HttpUriRequest>();

	protected Exception mNetWorkException;

	/**
	 * Sent to the callback as the state code; it stays STATE_LOCAL unless a subclass changes it.
	 */
	protected int mState = HttpCallBack.STATE_LOCAL;
	

	public BaseHttpTask(TaskManager taskManager, HttpCallBack<Result> callBack) {
		this.mCallBack = callBack;
		this.mTaskManager = taskManager;
		if (mTaskManager != null) {
			mTaskManager.addTask(this);
		}
	}

	/**
	 * This constructor registers with no manager, so onPostExecute skips the removeTask step.
	 */
	public BaseHttpTask(HttpCallBack<Result> callBack) {
		this.mCallBack = callBack;
	}

	@Override
	public void cancel() {
		super.cancel(true);
		releaseRequests();
	}

	public void releaseRequests() {
		if (requests != null) {
			for (HttpUriRequest rr : requests) {
				rr.abort();
			}
			// Dropping the list stops a second release from aborting the same requests again.
			requests = null;
		}
	}
	
	@Override
	public void addRequest(HttpUriRequest request){
		if(requests == null){
			requests = new ArrayList<HttpUriRequest>();
		}
		requests.add(request);
	}

	@Override
	protected void onPostExecute(Result result) {
		// onReceive always runs before onException, so the callback sees the result even when an
		// error was stored.
		if (mCallBack != null) {
			mCallBack.onReceive(result, mState);
			if (mNetWorkException != null) {
				mCallBack.onException(mNetWorkException);
			}
		}
		if (mTaskManager != null) {
			mTaskManager.removeTask(this);
		}
	}
}
