/*
 * Lets a cancellable task collect HTTP requests so it can abort them later.
 */
package com.drarono.k5.http;

import org.apache.http.client.methods.HttpUriRequest;

public interface CancelableHttpTask extends Cancelable {

	public void addRequest(HttpUriRequest request);

}
