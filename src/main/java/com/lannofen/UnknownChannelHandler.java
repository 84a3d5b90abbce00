/*
 * Answers commands that arrive for a channel the session does not know.
 * handleUnknownChannelCommand2 decides from the command byte whether a reply is due, and
 * sendChannelFailure then sends a failure message addressed to the sender's channel number. Only
 * commands 94, 95 and 98 can trigger that reply, and for 98 the request's own want-reply flag
 * decides.
 */
package com.lannofen;

import java.io.EOFException;

public class UnknownChannelHandler extends AbstractHandler implements ChannelHandler2 {

    public static final UnknownChannelHandler INSTANCE = new UnknownChannelHandler();


    @Override
    public Channel handleUnknownChannelCommand2(final Session session, final byte command, final int senderChannel, final FutureBuffer fbuf) throws CodedIOException, EOFException {
        final Channel2 channel = session.getChannel();
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("handleUnknownChannelCommand({}) received {} command for unknown channel: {}", channel, ErrorMessages.getMessageName(command), senderChannel);
        }

        // Every switch branch assigns this, so the starting value never decides the outcome.
        boolean reply = true;

        switch (command) {
        case 94:
        case 95:
            reply = true;
            break;

        case 98: // SSH_MSG_CHANNEL_REQUEST
            // The request name is read first because the want-reply flag follows it in the buffer;
            // a request with want-reply false gets no failure sent.
            final String request = fbuf.readString();
            reply = fbuf.readBoolean();
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("handleUnknownChannelCommand({}) Received SSH_MSG_CHANNEL_REQUEST={} (wantReply={}) for unknown channel: {}",
                        channel, request, reply, senderChannel);
            }
            break;

        // Any other command is dropped without a reply.
        default:
            reply = false;
            break;
        }

        if (reply) {
            sendChannelFailure(session, command, senderChannel);
        }
        // Returns null in every case, including after a failure was sent.
        return null;
    }



    public ApiResult sendChannelFailure(final Session session, final byte command, final int recipient) throws CodedIOException, EOFException {
        final Channel2 channel = session.getChannel();
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("sendFailureResponse({}) send SSH_MSG_CHANNEL_FAILURE for {} command on unknown channel: {}",
                    channel, ErrorMessages.getMessageName(command), recipient);
        }
        // SSH_MSG_CHANNEL_FAILURE
        final FutureBuffer sbuf = channel.newBuffer((byte) 100, 4);
        // The message is type 100 with a 4-byte payload holding only the recipient channel number,
        // which is the sender's channel passed in.
        sbuf.writeInt(recipient);
        return channel.send(sbuf);
    }


}
