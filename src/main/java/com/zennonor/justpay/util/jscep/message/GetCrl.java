package com.zennonor.justpay.util.jscep.message;

import com.lannofen.CertLookupData;
import com.zennonor.justpay.util.jscep.transaction.MessageType;
import com.zennonor.justpay.util.jscep.transaction.Nonce;
import com.zennonor.justpay.util.jscep.transaction.TransactionId;

/**
 * Represents a SCEP <tt>GetCrl</tt> request message.
 * 
 */
public class GetCrl extends PkiRequest<CertLookupData> {

	/**
	 * Fixes the message type to GET_CRL. Callers supply only the transaction id, nonce and lookup
	 * data.
	 */
	public GetCrl(TransactionId transId, Nonce senderNonce,
			CertLookupData messageData) {
		super(transId, MessageType.GET_CRL, senderNonce, messageData);
	}

}
