package com.zennonor.justpay.util.jscep.message;

import com.lannofen.CertLookupData;
import com.zennonor.justpay.util.jscep.transaction.MessageType;
import com.zennonor.justpay.util.jscep.transaction.Nonce;
import com.zennonor.justpay.util.jscep.transaction.TransactionId;

/**
 * Represents a SCEP <tt>GetCert</tt> request message.
 * 
 */
public class GetCert extends PkiRequest<CertLookupData> {

	/**
	 * Fixes the message type to GET_CERT. Callers supply only the transaction id, nonce and lookup
	 * data.
	 */
	public GetCert(TransactionId transId, Nonce senderNonce,
			CertLookupData messageData) {
		super(transId, MessageType.GET_CERT, senderNonce, messageData);
	}

}
