/*
 * Keeps raw bytes as an ASN.1 string value written under tag 20, with its text form decoded from
 * the bytes as UTF-8 and its equality and hash following the byte contents. The array is stored as
 * passed in, so any later change the caller makes to it shows up in every later call here.
 */
package com.lannofen;

import java.io.IOException;

public class ByteArrayValue
    extends ASN1Object
    implements ASN1String
{
    public byte[] bytes;

    public ByteArrayValue(byte[] bytes)
    {
        this.bytes = bytes;
    }

    @Override
    public String getString()
    {
        return Utf8Codec.decode(bytes);
    }

    @Override
    public boolean isConstructed()
    {
        return false;
    }

    @Override
    public int encodedLength()
    {
        // The encoded size counts one tag byte, the size of the length field, and the content
        // bytes.
        return LengthCalculator.sizeOf(bytes.length) + 1 + bytes.length;
    }

    @Override
    public void encode(EncodingSink out)
        throws IOException
    {
        // ASN.1 TeletexString tag
        out.writeEncoded(20, bytes);
    }

    @Override
    public boolean sameAs(ASN1Object other)
    {
        if (!(other instanceof ByteArrayValue))
        {
            return false;
        }

        return ByteUtils.areEqual(bytes, ((ByteArrayValue)other).bytes);
    }

    @Override
    public int hashCode()
    {
        return ByteUtils.arrayHashCode(bytes);
    }

    @Override
    public String toString()
    {
        // Returns the decoded text rather than an object description, so it behaves exactly as
        // getString does.
        return getString();
    }
}
