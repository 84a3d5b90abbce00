package com.zennonor.justpay.util.jscep.transport.response;

import com.lannofen.ChainedException;
import com.lannofen.PkiMessageContent;

/**
 * Handler for <tt>PKIOperation</tt> responses.
 * 
 */
public final class PkiOperationResponseHandler implements
		ScepResponseHandler<PkiMessageContent> {
	private static final String PKI_MESSAGE = "application/x-pki-message";

	@Override
	public PkiMessageContent getResponse(byte[] data, String contentType)
			throws InvalidContentException, InvalidContentTypeException {
		// This is a prefix match, so a content type with parameters after the media type is still
		// accepted. A null content type throws NullPointerException here.
		if (contentType.startsWith(PKI_MESSAGE) == false) {
			throw new InvalidContentTypeException(contentType, PKI_MESSAGE);
		}
		try {
			return new PkiMessageContent(data);
		} catch (ChainedException e) {
			throw new InvalidContentException(e);
		}
	}

}
