/*
 * Builds a SCEP request for a revocation list, naming the certificate by issuer and serial number,
 * with the message type fixed to GET_CRL.
 */
package com.zennonor.justpay.util.jscep.message;

import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.jscep.transaction.MessageType;
import org.jscep.transaction.Nonce;
import org.jscep.transaction.TransactionId;

/**
 * Represents a SCEP <tt>GetCrl</tt> request message.
 * 
 */
public class GetCrl extends PkiRequest<IssuerAndSerialNumber> {

	public GetCrl(TransactionId transId, Nonce senderNonce,
			IssuerAndSerialNumber messageData) {
		super(transId, MessageType.GET_CRL, senderNonce, messageData);
	}

}
