package com.zennonor.justpay.util.jscep.transport.request;

import org.jscep.transport.request.Operation;

/**
 * A <tt>GetCaCert</tt> request.
 */
public final class GetCaCertRequest extends Request {
	private final String profile;

	/**
	 * Constructs a request using no profile identifier.
	 */
	public GetCaCertRequest() {
		this(null);
	}
	
	/**
	 * Constructs a request, using the given profile identifier.
	 * 
	 * @param profile
	 *            the profile identifier. May be <tt>null</tt>.
	 */
	public GetCaCertRequest(String profile) {
		super(Operation.GET_CA_CERT);
		this.profile = profile;
	}

	/**
	 * Returns the message part of this request. The message is the
	 * profile identifier, or empty when no profile was given.
	 */
	@Override
	public String getMessage() {
		// A null profile maps to the empty string, so getMessage never returns null.
		return profile == null ? "" : profile;
	}

	@Override
	public String toString() {
		// The profile appears in parentheses only when one was given, e.g. "GetCACert(ra)".
		if (profile != null) {
			return "GetCACert(" + profile + ")";
		} else {
			return "GetCACert";
		}
	}
}
