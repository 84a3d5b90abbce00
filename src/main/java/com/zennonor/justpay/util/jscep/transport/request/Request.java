package com.zennonor.justpay.util.jscep.transport.request;

import org.jscep.transport.request.Operation;

/**
 * Represents a SCEP transport request.
 * 
 */
public abstract class Request {
	/**
	 * Set once at construction. getOperation is final, so subclasses cannot report a different
	 * operation.
	 */
	private final Operation operation;

	public Request(Operation operation) {
		this.operation = operation;
	}
	
	/**
	 * Obtains the operation that this request represents.
	 * 
	 * @return the operation that this request represents.
	 */
	public final Operation getOperation() {
		return operation;
	}

	/**
	 * Obtains the message part of this request.
	 * 
	 * @return the message part.
	 */
	abstract public String getMessage();
}
