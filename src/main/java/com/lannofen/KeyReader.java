package com.lannofen;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * A reader of keys of the given public and private types, extended by PublicKeyReader.
 */
public interface KeyReader<PUB extends PublicKey, PRV extends PrivateKey> {
}
