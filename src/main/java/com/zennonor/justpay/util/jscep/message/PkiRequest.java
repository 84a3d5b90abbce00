package com.zennonor.justpay.util.jscep.message;

import com.lannofen.EqualityUtil;
import com.zennonor.justpay.util.jscep.transaction.MessageType;
import com.zennonor.justpay.util.jscep.transaction.Nonce;
import com.zennonor.justpay.util.jscep.transaction.TransactionId;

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
		// Equality is decided by EqualityUtil.areEqual rather than by identity. Keep any hashCode
		// override consistent with this rule.
		return EqualityUtil.areEqual(this, obj);
	}
}
