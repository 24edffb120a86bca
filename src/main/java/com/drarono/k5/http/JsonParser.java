/*
 * Turns a response string into a result object; a failure is passed to the caller as an exception.
 */
package com.drarono.k5.http;

public interface JsonParser<Result> {
	
	public Result parseJsonToResult(String responseStr) throws Exception;
	
}
