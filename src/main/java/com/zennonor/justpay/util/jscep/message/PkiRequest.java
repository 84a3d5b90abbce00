package com.zennonor.justpay.util.jscep.message;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.jscep.message.PkiMessage;
import org.jscep.transaction.MessageType;
import org.jscep.transaction.Nonce;
import org.jscep.transaction.TransactionId;

/**
 * Base class for request messages. It adds only an equality rule on top of PkiMessage.
 */
public abstract class PkiRequest<T> extends PkiMessage<T> {

	public PkiRequest(TransactionId transId, MessageType messageType,
			Nonce senderNonce, T messageData) {
		super(transId, messageType, senderNonce, messageData);
	}

	/**
	 * Determines whether this PKI request is equal to
	 * <tt>obj</tt>.
	 * 
	 * @param obj
	 *            the object with which to compare.
	 * @return <code>true</code> if this PKI request is
	 *         equal to <tt>obj</tt>; <code>false</code>
	 *         otherwise.
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality is decided by EqualsBuilder.reflectionEquals rather than by identity. Keep any hashCode
		// override consistent with this rule.
		return EqualsBuilder.reflectionEquals(this, obj);
	}
}
