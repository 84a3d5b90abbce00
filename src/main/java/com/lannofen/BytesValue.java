/*
 * Wraps a byte array as a Value, either UTF-8 encoded from a string or taken as given, and writes
 * it with writeBytes under 12. Equality and hashing compare array contents rather than identity,
 * and asString decodes the bytes back as UTF-8.
 */
package com.lannofen;

import java.io.IOException;

public class BytesValue extends Value implements Encodable {
    public byte[] bytes;

    public BytesValue(String string) {
        byte[] encode = Utf8.encode(string);
        this.bytes = encode;
    }

    /**
     * Keeps a reference to the caller's array, so later changes to that array show in this value.
     */
    public BytesValue(byte[] bytes) {


        this.bytes = bytes;
    }

    @Override
    public boolean isNullable() {

        return false;
    }

    @Override
    public int getSerializedSize() {
        // Length prefix plus one plus payload; for 5 bytes whose varint length takes 1 byte this
        // gives 1 + 1 + 5 = 7.
        return (VarintCodec.computeVarintSize(this.bytes.length) + 1) + this.bytes.length;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {

        output.writeBytes(12, this.bytes);
    }

    @Override
    public boolean equalsValue(Value other) {
        // Any other Value type, including null, is never equal.
        if (!(other instanceof BytesValue)) {
            return false;
        }
        byte[] ownBytes = this.bytes;
        byte[] otherBytes = ((BytesValue) other).bytes;

        return ByteArrayUtils.arrayEquals(ownBytes, otherBytes);
    }

    @Override
    public int hashCode() {
        return ByteArrayUtils.arrayHashCode(this.bytes);
    }

    @Override
    public String asString() {
        return Utf8.decode(this.bytes);
    }

    @Override
    public String toString() {
        return asString();
    }
}
