/*
 * Builds a SCEP renewal request carrying renewal data, with the message type fixed to RENEWAL_REQ.
 * The transaction id and sender nonce pass straight to the parent.
 */
package com.zennonor.justpay.util.jscep.message;

import com.lannofen.RenewalRequestData;
import org.jscep.transaction.MessageType;
import org.jscep.transaction.Nonce;
import org.jscep.transaction.TransactionId;

/**
 * Represents a SCEP <tt>RenewalReq</tt> request message.
 * 
 */
public class RenewalReq extends PkiRequest<RenewalRequestData> {

	public RenewalReq(TransactionId transId, Nonce senderNonce,
			RenewalRequestData messageData) {
		super(transId, MessageType.RENEWAL_REQ, senderNonce, messageData);
	}

}
