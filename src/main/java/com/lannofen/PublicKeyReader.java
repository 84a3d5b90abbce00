/*
 * Adds to KeyReader a method that reads a public key of type PUB from a key store stream, using a
 * password.
 */
package com.lannofen;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;

public interface PublicKeyReader<PUB extends PublicKey, PRV extends PrivateKey> extends KeyReader<PUB, PRV> {


    PUB readPublicKey(String password, InputStream keyStore) throws IOException, GeneralSecurityException;

}
