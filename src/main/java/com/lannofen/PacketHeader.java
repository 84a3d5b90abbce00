/*
 * Builds a fixed header message from a builder and serialises it. PacketHeaderBuilder collects
 * flags and length. build copies them into an immutable PacketHeader, with reserved fixed at zero.
 * toBytes starts from the base message's bytes and overwrites positions 16, 20 and 24 with
 * reserved, flags and length.
 */
package com.lannofen;

public final class PacketHeader extends AbstractMessage {

    // always written as zero
    public final int reserved;
    public final int flags;
    public final int length;

    public int getLength() {
        return length;
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public byte[] toBytes() {
        // The base array must be long enough to hold the fields written at offsets 16 through 24.
        byte[] packet = super.toBytes();
        ByteWriter.writeInt(reserved, packet, 16);
        ByteWriter.writeInt(flags, packet, 20);
        ByteWriter.writeInt(length, packet, 24);
        return packet;
    }

    public static class PacketHeaderBuilder extends AbstractMessage.AbstractBuilder<PacketHeaderBuilder> {

        /**
         * Both default to zero, so build without setters writes zero flags and length.
         */
        public int flags = 0;
        public int length = 0;

        public PacketHeaderBuilder() {
            super(2);
        }

        public AbstractMessage build() {
            return new PacketHeader(this);
        }

        public static int readFlags(PacketHeaderBuilder builder) {
            return builder.flags;
        }

        public static int readLength(PacketHeaderBuilder builder) {
            return builder.length;
        }

        /**
         * Setters return this so calls can chain, e.g. new
         * PacketHeaderBuilder().setFlags(1).setLength(40).build().
         */
        public PacketHeaderBuilder setLength(int length) {
            this.length = length;
            return this;
        }

        public PacketHeaderBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        @Override
        public PacketHeaderBuilder self() {
            return this;
        }
    }

    private PacketHeader(PacketHeaderBuilder builder) {
        super(builder);
        this.reserved = 0;
        this.flags = PacketHeaderBuilder.readFlags(builder);

        this.length = PacketHeaderBuilder.readLength(builder);
    }
}
