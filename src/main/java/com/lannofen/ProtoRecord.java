/*
 * Message type whose behaviour is chosen by an int passed to dynamicMethod: a new instance or
 * builder, message info, the shared default instance, a lazily created parser, or a fixed byte.
 * One default instance is built and registered at class load, and builders start from it.
 */
package com.lannofen;

public final class ProtoRecord extends
        ProtoMessage<ProtoRecord, ProtoRecord.Builder> implements
        ProtoMessageOrBuilder {

    private int bitField0_;
    private ProtoHeader header_;
    private ProtoPayload payload_;
    private ProtoExtra extra_;

    private int status_;

    public static ProtoRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The method value is looked up in SWITCH_MAP at method - 1, so it must be at least 1 or
        // the lookup throws ArrayIndexOutOfBoundsException; mapped values outside 1 to 7 throw
        // UnsupportedOperationException.
        switch (ProtoMethodMap.SWITCH_MAP[method - 1]) {
            case 1:
                return new ProtoRecord();
            case 2:
                return new Builder(null);
            case 3: {
                Object[] objects = { "", "", "",
                        "", "" };
                String info = "";
                return newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case 4:
                return DEFAULT_INSTANCE;
            case 5: {
                ProtoParser<ProtoRecord> parser = PARSER;
                // Double-checked locking: the unlocked read skips the lock once PARSER is set, and
                // the second read inside the lock keeps two threads from both creating a parser.
                if (parser == null) {
                    synchronized (ProtoRecord.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser<ProtoRecord>(
                                    DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }

    }

    public static final class Builder
            extends
            ProtoBuilder<ProtoRecord, Builder>
            implements
            ProtoMessageOrBuilder {
        public Builder() {
            super(ProtoRecord.getDefaultInstance());
        }

        /**
         * Takes an argument it ignores; the builder case of dynamicMethod calls it with null.
         */
        public Builder(ProtoMethodMap ignored) {
            this();
        }

    }

    /**
     * volatile so a parser published by one thread is seen fully built by other threads in the
     * unlocked read.
     */
    private static volatile ProtoParser<ProtoRecord> PARSER;

    private static final ProtoRecord DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ProtoRecord();
        ProtoMessage.registerDefaultInstance(
                ProtoRecord.class, DEFAULT_INSTANCE);
    }

}
