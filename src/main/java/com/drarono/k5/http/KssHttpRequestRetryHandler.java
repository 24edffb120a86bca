package com.drarono.k5.http;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

@SuppressWarnings("deprecation")
public class KssHttpRequestRetryHandler implements HttpRequestRetryHandler {

	private final int retryCount;

	private final boolean requestSentRetryEnabled;
	
	private final int errorTimeOut;
	
	/**
	 * errorTimeOut is in milliseconds, since it is compared with a SystemClock.elapsedRealtime
	 * difference.
	 */
	public KssHttpRequestRetryHandler(final int retryCount, final boolean requestSentRetryEnabled, final int errorTimeOut) {
		super();
		this.retryCount = retryCount;
		this.requestSentRetryEnabled = requestSentRetryEnabled;
		this.errorTimeOut = errorTimeOut;
	}

	/**
	 * Up to 3 retries and no retry once the request was sent; errorTimeOut 0 makes the
	 * SocketException window match only if no time has passed.
	 */
	public KssHttpRequestRetryHandler() {
		this(3, false,0);
	}

	/**
	 * Retries on NoHttpResponseException; never on interrupted I/O, unknown host
	 * or SSL handshake errors. Other errors are retried if the request was not sent,
	 * if sent requests may be retried, or on a SocketException within errorTimeOut
	 * of the connection start.
	 */
	@Override
	public boolean retryRequest(final IOException exception, final int executionCount,
			final HttpContext context) {
		if (exception == null) {
			throw new IllegalArgumentException("Exception parameter may not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("HTTP context may not be null");
		}
		// With retryCount 3, a failure on the fourth execution is not retried.
		if (executionCount > this.retryCount) {
			// Do not retry if over max retry count
			return false;
		}

		// 如果是以下异常，则需要默认重试
		if (exception instanceof NoHttpResponseException) {
			// This is checked before the sent flag, so it is retried even if the request went out.
			return true;
		}

		// 如果是以下异常，则不需要重试
		if (exception instanceof InterruptedIOException) {
			// Timeout
			//如果已经超时，则不需要做重试
			return false;
		} else if (exception instanceof UnknownHostException) {
			// Unknown host
			return false;
		} else if (exception instanceof SSLHandshakeException) {
			// SSL handshake exception
			return false;
		}
		
		//计算请求是否已经发送成功
		final Boolean b = (Boolean)context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
		boolean sent = (b != null && b.booleanValue());
		
		/*******************************************************************************/
		// 取出当前请求的连接Socket的建立时间
		Long l = (Long)context.getAttribute("kss.connect_start");
		// If "kss.connect_start" is absent, the start is 0 and the elapsed time is the whole
		// uptime, so the window will not match.
		long connectStartTime = 0;
		if(l != null){
			connectStartTime = l.longValue();
		}
		long currentTime = SystemClock.elapsedRealtime();
		
		//如果是SocketException,则需要判断是网络抖动还是服务器主机不可达
		//处理conn reset&conn time out
		boolean isSocketTimeout = false;
		if(exception instanceof SocketException){
			// Example: errorTimeOut 5000 and a connection started 3000 ms ago retries; 6000 ms ago
			// does not, unless the request was unsent.
			isSocketTimeout = ((currentTime - connectStartTime) <= errorTimeOut);
		}
		// 如果没有成功发送请求，则重试
		// 如果可以重试超时的话，则也需要做重试
		if (!sent 
				|| this.requestSentRetryEnabled /*可重试超时*/ 
				|| isSocketTimeout /*网络抖动处理*/)
			return true;
		/*******************************************************************************/
		return false;
	}

	/**
	 * @return <code>true</code> if this handler will retry methods that have
	 *         successfully sent their request, <code>false</code> otherwise
	 */
	public boolean isRequestSentRetryEnabled() {
		return requestSentRetryEnabled;
	}

	/**
	 * @return the maximum number of retries.
	 */
	public int getRetryCount() {
		return retryCount;
	}

}
