/*
 * Single-method contract for stopping work that is under way.
 */
package com.drarono.k5.http;

public interface Cancelable {

	public void cancel();
}
