/*
 * Protobuf-lite message holding a revision with a presence bit, two flags, and repeated lists of
 * entry and option messages. One default instance is built and registered when the class loads.
 * dynamicMethod hands the runtime that instance, new instances, builders and the schema by numeric
 * code. The static setters write into the lists, replacing a list that is not modifiable with a
 * mutable copy before the first write.
 */
package com.lannofen;

import java.util.List;

public final class CardConfigMessage extends
        GeneratedMessageLite<CardConfigMessage, CardConfigBuilder> implements
        MessageLiteOrBuilder {
    private static final CardConfigMessage DEFAULT_INSTANCE;

    static {
        CardConfigMessage defaultInstance = new CardConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(CardConfigMessage.class, defaultInstance);
    }
    private int bitField;
    private boolean active_;
    private boolean enabled_;
    private int revision_;
    private ProtoList<EntryMessage> entries_ = emptyProtobufList();
    private ProtoList<OptionMessage> options_ = emptyProtobufList();

    public static CardConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setEntry(CardConfigMessage instance, int index, EntryMessage value) {
        // Calling getClass throws NullPointerException on a null value before the list is touched.
        value.getClass();
        ProtoList<EntryMessage> protoList =
                instance.entries_;
        // A list that is not modifiable is first replaced by a mutable copy, and later writes
        // reuse that copy. The index must already exist in the list, because set replaces an
        // element and never appends one.
        if (!protoList.isModifiable()) {
            instance.entries_ = mutableCopy(protoList);
        }
        instance.entries_.set(index, value);
    }

    public static void setOption(CardConfigMessage instance, int index, OptionMessage value) {
        value.getClass();
        ProtoList<OptionMessage> protoList =
                instance.options_;
        if (!protoList.isModifiable()) {
            instance.options_ = mutableCopy(protoList);
        }
        instance.options_.set(index, value);
    }

    public boolean hasRevision() {
        // Bit 0 of bitField records whether revision was set, since getRevision alone cannot tell
        // an unset revision from 0.
        return (bitField & 1) != 0;
    }

    public int getOptionCount() {
        return options_.size();
    }

    // method codes: 1 initialization tag, 3 message info, 4 new instance, 5 builder, 6 default instance
    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method) {
            case 3:
                Object[] objects = new Object[]{"", "", "", EntryMessage.class, "", OptionMessage.class, "", ""};
                String info =
                        "";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case 6:
                return DEFAULT_INSTANCE;
            case 5:
                return new CardConfigBuilder(null);
            case 1:
                return (byte) 1;
            case 4:
                return new CardConfigMessage();
        }
        // Any other method code returns null.
        return null;
    }

    public int getRevision() {
        return revision_;
    }

    public List<OptionMessage> getOptionList() {
        // Returns the stored list itself. A later setOption that copies the list replaces this
        // field, so a list obtained earlier no longer reflects that change.
        return options_;
    }

    public OptionMessage getOption(int index) {
        return options_.get(index);
    }

    public List<EntryMessage> getEntryList() {
        return entries_;
    }

    public EntryMessage getEntry(int index) {
        return entries_.get(index);
    }

    public int getEntryCount() {
        return entries_.size();
    }
}
