/*
 * Builds a signed certificate in two steps. The constructor sets the serial number, issuer,
 * validity dates, subject and public key. Callers may then add entries to extensions. build takes
 * its signature algorithm from the signer and attaches extensions only when some were added.
 */
package com.lannofen;

import java.math.BigInteger;
import java.util.Date;

public class CertificateBuilder {

    public TbsCertificateGenerator certBuilder;

    public ExtensionsGenerator extensions;

    public CertificateBuilder(DistinguishedName issuer, BigInteger serial, Date notBefore, Date notAfter, DistinguishedName subject, PublicKeyInfo publicKey) {

        certBuilder = new TbsCertificateGenerator();

        certBuilder.setSerialNumber(new AsnInteger(serial));

        certBuilder.setIssuer(issuer);

        certBuilder.setStartDate(new AsnTime(notBefore));

        certBuilder.setEndDate(new AsnTime(notAfter));

        certBuilder.setSubject(subject);

        certBuilder.setSubjectPublicKeyInfo(publicKey);

        extensions = new ExtensionsGenerator();
    }



    public CertificateHolder build(ContentSigner signer) {

        // The algorithm identifier must be set before generate, so that the certificate body names
        // the same algorithm the signer uses.
        certBuilder.setSignature(signer.getAlgorithmIdentifier());

        // Extensions are added only when at least one exists, so a certificate with no extensions
        // has no extensions field at all.
        if (!extensions.isEmpty())
            certBuilder.setExtensions(extensions.generate());


        return CertificateUtils.generateFullCert(signer, certBuilder.generate());
    }

}
