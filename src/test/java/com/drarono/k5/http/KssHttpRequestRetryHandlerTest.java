/*
 * Checks which failures KssHttpRequestRetryHandler retries, based on the exception type, the
 * execution count and whether the context marks the request as sent. The default handler allows up
 * to three executions. The constructor's second argument allows retrying requests that were sent,
 * and the third sets a window in milliseconds after "kss.connect_start" within which a socket
 * error is retried even after sending.
 */
package com.drarono.k5.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KssHttpRequestRetryHandlerTest {

	/**
	 * Builds a context whose HTTP_REQ_SENT attribute tells the handler whether the request went
	 * out.
	 */
	private HttpContext sent(boolean sent) {
		HttpContext context = new BasicHttpContext();
		context.setAttribute(ExecutionContext.HTTP_REQ_SENT, sent);
		return context;
	}

	@Test
	public void retriesUpToTheCountOnlyWhatMayBeRetried() {
		KssHttpRequestRetryHandler handler = new KssHttpRequestRetryHandler();
		// Execution count 3 is retried and 4 is not; a missing response is retried even after the
		// request was sent.
		assertTrue(handler.retryRequest(new NoHttpResponseException("x"), 3, sent(true)));
		assertFalse(handler.retryRequest(new NoHttpResponseException("x"), 4, sent(true)));
		// Interrupts and unknown hosts are never retried, even when nothing was sent.
		assertFalse(handler.retryRequest(new InterruptedIOException(), 1, sent(false)));
		assertFalse(handler.retryRequest(new UnknownHostException(), 1, sent(false)));
		// an unsent request is retried, a sent one is not
		assertTrue(handler.retryRequest(new IOException(), 1, sent(false)));
		assertFalse(handler.retryRequest(new IOException(), 1, sent(true)));
		assertTrue(new KssHttpRequestRetryHandler(3, true, 0).retryRequest(new IOException(), 1, sent(true)));
	}

	@Test
	public void socketErrorSoonAfterConnectingIsRetried() {
		KssHttpRequestRetryHandler handler = new KssHttpRequestRetryHandler(3, false, 5000);
		HttpContext context = sent(true);
		// A connect start of just now lies within the 5000 ms window; one 10000 ms earlier lies
		// outside it, so the same SocketException is then not retried.
		context.setAttribute("kss.connect_start", SystemClock.elapsedRealtime());
		assertTrue(handler.retryRequest(new SocketException(), 1, context));
		context.setAttribute("kss.connect_start", SystemClock.elapsedRealtime() - 10000);
		assertFalse(handler.retryRequest(new SocketException(), 1, context));
	}
}
