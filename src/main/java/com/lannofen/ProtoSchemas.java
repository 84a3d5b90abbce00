/*
 * Supplies two message schemas: a lite one built in the static block, and a full one created
 * reflectively that stays null when that class cannot be loaded or instantiated.
 */
package com.lannofen;

public final class ProtoSchemas {
    public static final MessageSchema LITE_SCHEMA;
    // Null when the full protobuf runtime is not available.
    public static final MessageSchema FULL_SCHEMA = loadSchemaForFullRuntime();

    static {
        LITE_SCHEMA = new MessageSchema();
    }

    private static MessageSchema loadSchemaForFullRuntime() {
        try {
            Class<?> cls = Class.forName("com.google.protobuf.NewInstanceSchemaFull");
            return (MessageSchema) cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static MessageSchema getFullSchema() {
        return FULL_SCHEMA;
    }

    public static MessageSchema getLiteSchema() {
        return LITE_SCHEMA;
    }
}
