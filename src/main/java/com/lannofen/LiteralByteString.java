/*
 * Wraps raw bytes as an ASN.1 primitive. It writes them under tag 12, prints them through the
 * UTF-8 decoder and compares instances by content.
 */
package com.lannofen;

import java.io.IOException;

public class LiteralByteString extends ASN1Primitive {
    public final byte[] bytes;

    public LiteralByteString(byte[] bytes) {
        // Keeps the caller's own array, so later changes to it alter the encoding, equality and
        // hash.
        this.bytes = bytes;
    }

    public String toStringUtf8() {
        return Utf8Codec.decode(this.bytes);
    }

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public void writeTo(ASN1OutputStream out, boolean withTag) throws IOException {
        out.writeEncoded(withTag, 12, this.bytes);
    }

    // tag byte + length field + content
    @Override
    public int getSerializedSize() {
        return LengthEncoder.encodedLengthSize(this.bytes.length) + 1 + this.bytes.length;
    }

    @Override
    public boolean equalsPrimitive(ASN1Primitive other) {
        if (!(other instanceof LiteralByteString)) {
            return false;
        }
        LiteralByteString literalByteString = (LiteralByteString) other;
        // Equality depends only on byte content, which matches hashCode below, so equal values
        // hash alike.
        return ByteArrays.areEqual(this.bytes, literalByteString.bytes);
    }

    @Override
    public int hashCode() {
        return ByteArrays.hashOf(this.bytes);
    }

    @Override
    public String toString() {
        return toStringUtf8();
    }
}
