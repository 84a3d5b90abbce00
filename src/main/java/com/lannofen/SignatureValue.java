/*
 * Holds a pair of byte strings, r and s, and converts them to and from an ASN.1 SEQUENCE made of
 * the version INTEGER 0 followed by two OCTET STRINGs. Both constructors and both getters copy the
 * arrays, so a caller's array and the stored one are separate objects.
 */
package com.lannofen;

import java.math.BigInteger;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.util.Arrays;

public class SignatureValue extends ASN1Object {
    public final byte[] rBytes;
    public final byte[] sBytes;

    public SignatureValue(ASN1Sequence seq) {
        // Element 0 must be the INTEGER 0, the same value that toASN1Primitive writes; any other
        // value is rejected before the octet strings are read.
        if (!ASN1Integer.getInstance(seq.getObjectAt(0)).hasValue(BigInteger.valueOf(0L))) {
            throw new IllegalArgumentException("unknown version of sequence");
        }

        this.rBytes = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
        this.sBytes = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets());
    }

    public static SignatureValue fromObject(Object obj) {
        if (obj instanceof SignatureValue) {
            return (SignatureValue) obj;
        } else {
            // A null input returns null, and an existing SignatureValue is returned unchanged.
            // Anything else is parsed as a sequence.
            return obj != null ? new SignatureValue(ASN1Sequence.getInstance(obj)) : null;
        }
    }

    public SignatureValue(byte[] rBytes, byte[] sBytes) {
        this.rBytes = Arrays.clone(rBytes);
        this.sBytes = Arrays.clone(sBytes);
    }

    public byte[] getRBytes() {
        return Arrays.clone(this.rBytes);
    }

    public byte[] getSBytes() {
        return Arrays.clone(this.sBytes);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        // Writes the version and the two byte strings in the order the sequence constructor reads
        // them, so parsing this output gives back the same r and s bytes.
        v.add(new ASN1Integer(0L));
        v.add(new DEROctetString(this.rBytes));
        v.add(new DEROctetString(this.sBytes));
        return new DERSequence(v);
    }
}
