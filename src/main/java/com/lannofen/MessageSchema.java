package com.lannofen;

/**
 * The message schema that ProtoSchemas hands out for the lite runtime.
 */
public class MessageSchema {
}
