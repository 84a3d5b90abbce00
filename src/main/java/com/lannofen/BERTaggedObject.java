/*
 * Wraps one ASN.1 object in a context-specific tag and encodes it with BER indefinite length: a
 * tag, a 0x80 length byte, the content, then two zero end-of-contents bytes. When the constructed
 * flag is set, the inner object is written whole with its own tag. Otherwise the elements of a
 * sequence, set or tagged object are written one after another, and any other type is rejected.
 */
package com.lannofen;

import java.io.IOException;
import java.util.Enumeration;

public class BERTaggedObject extends TaggedObjectBase {

    public BERTaggedObject(
            final boolean constructed,
            final int n,
            final ASN1Encodable obj) {
        super(constructed, n, obj);
    }

    @Override
    public int encodedLength() throws IOException {
        final int l = obj.toASN1Primitive().encodedLength();
        final int L, T;
        if (constructed) {
            L = ASN1LengthCalculator.lengthOfLength(l);
            T = ASN1LengthCalculator.tagLength(tagNo);
        } else {
            L = -1;
            T = ASN1LengthCalculator.tagLength(tagNo);
        }
        return T + L + l;
    }

    @Override
    public boolean isConstructed() {
        return constructed || obj.toASN1Primitive().isConstructed();
    }

    @Override
    public void encode(
            final ASN1OutputStream out,
            final boolean withTag) throws IOException {

        // 160 (0xA0) sets the context-specific class and constructed bits of the tag.
        out.writeTag(withTag, 160, tagNo);
        // 0x80 marks indefinite length, so the content needs no size written ahead of it.
        out.writeByte(0x80);
        final Enumeration e;
        if (constructed) {
            out.writeObject(obj.toASN1Primitive(), true);
        } else {
            if (obj instanceof ASN1Enumerable) {
                // A BERSequence is enumerated directly, and any other enumerable is first wrapped
                // in a new BERSequence to get an Enumeration.
                if (obj instanceof BERSequence) {
                    e = ((BERSequence) obj).getObjects();
                } else {
                    e = new BERSequence(((ASN1Enumerable) obj).getContents()).getObjects();
                }
            } else if (obj instanceof ASN1Set) {
                e = ((ASN1Set) obj).getObjects();
            } else if (obj instanceof ASN1Tagged) {
                e = ((ASN1Tagged) obj).getObjects();
            } else {
                throw new ASN1ParsingException("not implemented: " + obj.getClass().getName());
            }

            out.writeElements(e);
        }
        out.writeByte(0x00);
        out.writeByte(0x00);
    }
}
