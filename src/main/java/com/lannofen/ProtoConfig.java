/*
 * Message class whose operations are reached through dynamicMethod, which maps an operation index
 * through ProtoMethodMap.methodIds and returns a new message, a builder, message info, the shared
 * default instance or a lazily created parser. A static initializer builds the default instance
 * once when the class loads and registers it with ProtoMessage, so getDefaultInstance and every
 * Builder see that same object.
 */
package com.lannofen;

public final class ProtoConfig  extends ProtoMessage<ProtoConfig, ProtoConfig.Builder> implements ProtoMessageOrBuilder {
    private int flags_;
    private int count_;
    private int version_;
    private static final ProtoConfig DEFAULT_INSTANCE;
    private static volatile ProtoParser<ProtoConfig> PARSER;

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // The index is one-based: i must be at least 1 and within methodIds, or the array access
        // throws before any case runs.
        switch (ProtoMethodMap.methodIds[i - 1]) {
            case 1:
                return new ProtoConfig();
            case 2:
                return new ProtoConfig.Builder(null);
            case 3:
                return ProtoMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking: the volatile PARSER is read once without the lock, then
                // rechecked under the class lock so only one parser is ever stored.
                ProtoParser<ProtoConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ProtoMessage.DefaultInstanceParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    
    public static ProtoConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        ProtoConfig config = new ProtoConfig();
        DEFAULT_INSTANCE = config;
        ProtoMessage.registerDefaultInstance(ProtoConfig.class, config);
    }

    public static final class Builder extends ProtoMessage.ProtoBuilder<ProtoConfig, Builder> implements ProtoMessageOrBuilder {
        public Builder() {
            super(ProtoConfig.getDefaultInstance());
        }

        public Builder(ProtoMethodMap methodMap) {
            this();
        }
    }
}
