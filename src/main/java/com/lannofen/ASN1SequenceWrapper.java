/*
 * Encodes an algorithm identifier and a byte array as a two-element sequence, with the identifier
 * first and the bytes wrapped as an octet string, each time it is converted to its primitive form.
 */
package com.lannofen;

public class ASN1SequenceWrapper extends ASN1Object {
    public byte[] octets;
    public KeyRequest algorithmId;

    public ASN1SequenceWrapper(KeyRequest keyRequest, byte[] octets) {
        this.octets = octets;
        this.algorithmId = keyRequest;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        KeyChainBuilder voucherGeneratorRequest = new KeyChainBuilder();
        voucherGeneratorRequest.add(this.algorithmId);
        voucherGeneratorRequest.add(new OctetStringValue(this.octets));
        return new SequenceValue(voucherGeneratorRequest);
    }
}
