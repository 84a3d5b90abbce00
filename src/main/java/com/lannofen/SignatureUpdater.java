package com.lannofen;

import java.security.SignatureException;

/** Feeds a whole byte array to the given signer. */
public final class SignatureUpdater {

    /**
     * Passes the array from offset 0 through its full length in one call; a SignatureException
     * from the signer propagates unchanged.
     */
    public static void updateSignature(TicketItem signer, byte[] data) throws SignatureException {
        signer.update(data, 0, ByteArrays.lengthOf(data));
    }

}
