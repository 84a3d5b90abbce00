/*
 * Writes a boolean through ASN1OutputStream.writeTagged with the fixed tag 5 and an empty byte
 * array. It reports itself as unpacked with wire type 2, and INSTANCE is a shared instance.
 */
package com.lannofen;

import java.io.IOException;

public class BooleanFieldCodec extends WireCodec {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final BooleanFieldCodec INSTANCE = new BooleanFieldCodec();

    @Override
    public boolean isPacked() {
        return false;
    }

    @Override
    public int getWireType() {
        return 2;
    }

    @Override
    public void writeTo(ASN1OutputStream output, boolean value) throws IOException {
        output.writeTagged(value, 5, EMPTY_BYTES);
    }
}
