/*
 * Creates SFTP clients: createSftpClient2 builds a channel from the key pair and initialises it
 * with the options. On an I/O or runtime failure it logs at debug and trace levels, closes the
 * channel and rethrows the original exception.
 */
package com.lannofen;

import java.io.IOException;

public class SftpClientFactory extends LoggingBean implements ClientProvider {
    public static final SftpClientFactory INSTANCE = new SftpClientFactory();

    public SftpChannel newClient(KeyPairHolder keyPair, ClientOptions clientOptions) throws IOException {
        return new SftpChannel(keyPair);
    }

    @Override
    public SftpClient createSftpClient2(KeyPairHolder keyPair, ClientOptions clientOptions) throws IOException {
        SftpChannel keyList = newClient(keyPair, clientOptions);
        try {
            keyList.init(clientOptions);
            return keyList;
        } catch (IOException | RuntimeException err) {
            Throwable e = err;
            if (log.isDebugEnabled()) {
                log.debug("createSftpClient({}) failed ({}) to negotiate version: {}",
                        keyPair, e.getClass().getSimpleName(), e.getMessage());
            }
            if (log.isTraceEnabled()) {
                log.trace("createSftpClient(" + keyPair + ") version negotiation failure details", e);
            }
            // The caller never receives a channel that failed to initialise, so it is closed here
            // before rethrowing.
            keyList.close();
            throw err;
        }
    }
}
