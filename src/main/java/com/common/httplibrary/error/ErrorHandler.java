/*
 * Contract for checking response text and turning I/O failures into HttpException.
 */
package com.common.httplibrary.error;

import java.io.IOException;

public interface ErrorHandler {
	public String handle(String result) throws HttpException;

	public void handle(IOException e) throws HttpException;
}
