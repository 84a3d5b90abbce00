/*
 * Turns the raw body of a PKIOperation response into CMS signed data after checking its content
 * type.
 */
package com.zennonor.justpay.util.jscep.transport.response;

import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.jscep.transport.response.InvalidContentException;
import org.jscep.transport.response.InvalidContentTypeException;

/**
 * Handler for <tt>PKIOperation</tt> responses.
 * 
 */
public final class PkiOperationResponseHandler implements
		ScepResponseHandler<CMSSignedData> {
	private static final String PKI_MESSAGE = "application/x-pki-message";

	@Override
	public CMSSignedData getResponse(byte[] data, String contentType)
			throws InvalidContentException, InvalidContentTypeException {
		// This is a prefix test, so a content type followed by parameters still passes. The
		// contentType must not be null.
		if (contentType.startsWith(PKI_MESSAGE) == false) {
			throw new InvalidContentTypeException(contentType, PKI_MESSAGE);
		}
		try {
			// Parse failures are rethrown as the library's invalid-content exception, so callers
			// handle a single exception type for bad bodies.
			return new CMSSignedData(data);
		} catch (CMSException e) {
			throw new InvalidContentException(e);
		}
	}

}
