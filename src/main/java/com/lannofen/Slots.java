/*
 * Mutable holder for three Item slots, primary, secondary and tertiary, each readable and writable
 * through instance getters and setters or through static helpers that take the Slots object
 * explicitly.
 */
package com.lannofen;

public final class Slots {
    public Item primary;
    public Item secondary;
    public Item tertiary;

    public Slots() {
    }

    /**
     * The SlotsAccess argument is ignored; this constructor only delegates to the no-argument one,
     * leaving all three slots null.
     */
    public Slots(SlotsAccess access) {
        this();
    }

    // Static accessors used by other classes to read and write the slots.
    public static Item accessGetPrimary(Slots slots) {
        // Each static helper only forwards to the matching instance method, so a null slots
        // argument throws NullPointerException.
        return slots.getPrimary();
    }

    public static void accessSetSecondary(Slots slots, Item item) {
        slots.setSecondary(item);
    }

    public static Item accessGetSecondary(Slots slots) {
        return slots.getSecondary();
    }

    public static Item accessGetTertiary(Slots slots) {
        return slots.getTertiary();
    }

    public static void accessSetTertiary(Slots slots, Item item) {
        slots.setTertiary(item);
    }

    public static void accessSetPrimary(Slots slots, Item item) {
        slots.setPrimary(item);
    }

    public final Item getPrimary() {
        return this.primary;
    }

    public final Item getSecondary() {
        return this.secondary;
    }

    public final Item getTertiary() {
        return this.tertiary;
    }

    public final void setPrimary(Item item) {
        this.primary = item;
    }

    public final void setSecondary(Item item) {
        this.secondary = item;
    }

    public final void setTertiary(Item item) {
        this.tertiary = item;
    }
}
