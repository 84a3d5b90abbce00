/*
 * Message type with two long fields and an int bit field, whose operations are all reached through
 * dynamicMethod. The caller passes a method number, which ProtoMethodSwitchMap.METHODS maps to one
 * action. The actions are a new instance, a new Builder, message info, the shared default
 * instance, a lazily created parser, the byte 1, or null. The static block creates and registers
 * the default instance when the class loads.
 */
package com.lannofen;

public final class TimingMessage extends ProtoMessage<TimingMessage, TimingMessage.Builder>
    implements ProtoMessageOrBuilder {

  private int bitField0;
  private long timeOne_;
  private long timeTwo_;

  public static final class Builder extends
          ProtoMessage.ProtoBuilder<TimingMessage, Builder> implements
          ProtoMessageOrBuilder {
    public Builder() {
      super(TimingMessage.getDefaultInstance());
    }

    // The argument is ignored; it only distinguishes this constructor.
    public Builder(ProtoMethodSwitchMap switchMap) {
      this();
    }
  }


  @Override
  public final Object dynamicMethod(
      int method,
      Object arg0, Object arg1) {
    switch (ProtoMethodSwitchMap.METHODS[method - 1]) {
      case 1: {
        return new TimingMessage();
      }
      case 2: {
        return new Builder(null);
      }
      case 3: {
          Object[] objects = new Object[] {
            "",
            "",
            "",
          };
          String info =
              "";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 4: {
        return DEFAULT_INSTANCE;
      }
      case 5: {
        ProtoParser<TimingMessage> parser = PARSER;
        // Double-checked locking: the volatile PARSER is read once outside the lock and again
        // inside it, so concurrent first calls create only one parser.
        if (parser == null) {
          synchronized (TimingMessage.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                  parser =
                      new ProtoMessage.DefaultInstanceBasedParser<TimingMessage>(
                          DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
      }
      case 6: {
        return (byte) 1;
      }
      case 7: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }
  private static final TimingMessage DEFAULT_INSTANCE;
  static {
    TimingMessage defaultInstance = new TimingMessage();
    DEFAULT_INSTANCE = defaultInstance;
    ProtoMessage.
      registerDefaultInstance(TimingMessage.class, defaultInstance);
  }

  public static TimingMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }


  private static volatile ProtoParser<TimingMessage> PARSER;
}
