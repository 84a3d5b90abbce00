/*
 * Holds a byte array as a primitive ASN.1 value whose equality and hash follow the array's
 * contents, and writes it as tag 25 with the bytes as the body.
 */
package com.lannofen;

import java.io.IOException;

public class ByteArrayKey
    extends ASN1Primitive
{
    public final byte[] bytes;

    public ByteArrayKey(byte[] bytes)
    {
        this.bytes = ByteArrays.clone(bytes);
    }

    @Override
    public boolean sameAs(ASN1Primitive obj)
    {
        if (!(obj instanceof ByteArrayKey))
        {
            return false;
        }

        return ByteArrays.areEqual(bytes, ((ByteArrayKey)obj).bytes);
    }

    @Override
    public int encodedLength()
    {
        // The total is one tag byte, the size of the length field, and the content bytes, so 3
        // content bytes give 1 + sizeOf(3) + 3.
        return ASN1LengthCalculator.sizeOf(bytes.length) + 1 + bytes.length;
    }

    @Override
    public boolean isConstructed()
    {
        return false;
    }

    @Override
    public int hashCode()
    {
        return ByteArrays.arrayHashCode(bytes);
    }

    @Override
    public void encode(ASN1OutputStream out, boolean withTag)
        throws IOException
    {
        // ASN.1 GraphicString tag
        out.writeEncoded(withTag, 25, bytes);
    }
}
