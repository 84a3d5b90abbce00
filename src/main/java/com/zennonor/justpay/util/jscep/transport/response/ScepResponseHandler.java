/*
 * Declares how a raw SCEP response body and its content type become a typed result, rejecting
 * wrong types or unreadable content.
 */
package com.zennonor.justpay.util.jscep.transport.response;

import org.jscep.transport.response.InvalidContentException;
import org.jscep.transport.response.InvalidContentTypeException;

public interface ScepResponseHandler<T> {
	public T getResponse(byte[] data, String contentType) throws InvalidContentException, InvalidContentTypeException;
}
