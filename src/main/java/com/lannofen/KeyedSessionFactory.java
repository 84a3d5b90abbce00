/*
 * Factory that builds a new KeySession on each call from the given request and private key.
 */
package com.lannofen;

import java.security.PrivateKey;

public class KeyedSessionFactory extends AbstractKeyFactory implements KeyFactory2 {
    @Override
    public KeySession createSession(KeyRequest keyRequest, PrivateKey key) {
        return new KeySession(keyRequest, key);
    }
}
