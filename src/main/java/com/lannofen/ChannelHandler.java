/*
 * Channel handler that keeps messages in a PendingMessageBuffer and logs read resumption through
 * the inherited tracker. Within this class every buffer access runs inside a block synchronized on
 * the buffer itself. As a result, writeMessage, flush, readFrame and resumeRead cannot interleave
 * their buffer work.
 */
package com.lannofen;

import java.util.Objects;

public class ChannelHandler extends ChannelBase {
    public final FutureBuffer buffer = new PendingMessageBuffer();
    public final Channel channel;
    public final Object description;

    public ChannelHandler(Channel channel) {
        Objects.requireNonNull(channel, "No channel");
        this.channel = channel;
        // This runs after channel is assigned because toString reads getChannel; moving it earlier
        // would build the description with a null channel.
        this.description = toString();
    }

    public Channel getChannel() {
        return this.channel;
    }

    @Override
    public CloseResult readFrame() {
        CloseResult result;
        synchronized (this.buffer) {
            result = getContext().forKey(null).current().toResult(false);
        }
        return result;
    }

    public void writeMessage(Message3 message) {
        synchronized (this.buffer) {
            this.buffer.put(message);
        }
        // This is called after the lock is released, and resumeRead takes the same lock again.
        // With dataAdded true it logs only when the buffer reports available data.
        resumeRead(true);
    }

    @Override
    public void flush() {
        synchronized (this.buffer) {
            this.buffer.available();
        }
        super.flush();
    }

    // Logs whether reading resumes or is delayed, depending on buffered data.
    public final void resumeRead(boolean dataAdded) {
        synchronized (this.buffer) {
            if (this.buffer.available() > 0) {
                if (dataAdded && this.tracker.isDebugEnabled()) {
                    this.tracker.debug("Resuming read due to incoming data on {}", this);
                }
            } else if (!dataAdded && this.tracker.isDebugEnabled()) {
                this.tracker.debug("Delaying read until data is available on {}", this);
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getChannel() + "]";
    }

}
