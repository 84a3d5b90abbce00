/*
 * Holds 46 int constants, each named attrId followed by its own decimal value. There are no
 * methods or state, and the class does no work of its own; other code reads the fields as fixed
 * identifiers.
 */
package com.lannofen;

/**
 * The fields are static final ints set to literals, so they are compile-time constants that javac
 * copies into every class that uses them. After changing a value, recompile those classes or they
 * keep the old number. Each name spells out its value, so change the name and the value together.
 */
public final class AttrIds {
    /**
     * The entries are not in numeric order. Every value lies between 2130903042 and 2130903877,
     * and no two fields share a value, so looking up a name by its value finds at most one field.
     */
    public static final int attrId2130903042 = 2130903042;
    public static final int attrId2130903731 = 2130903731;
    public static final int attrId2130903175 = 2130903175;
    public static final int attrId2130903050 = 2130903050;
    public static final int attrId2130903052 = 2130903052;
    public static final int attrId2130903759 = 2130903759;
    public static final int attrId2130903066 = 2130903066;
    public static final int attrId2130903714 = 2130903714;
    public static final int attrId2130903728 = 2130903728;
    public static final int attrId2130903048 = 2130903048;
    public static final int attrId2130903446 = 2130903446;
    public static final int attrId2130903047 = 2130903047;
    public static final int attrId2130903216 = 2130903216;
    public static final int attrId2130903235 = 2130903235;
    public static final int attrId2130903876 = 2130903876;
    public static final int attrId2130903340 = 2130903340;
    public static final int attrId2130903322 = 2130903322;
    public static final int attrId2130903716 = 2130903716;
    public static final int attrId2130903081 = 2130903081;
    public static final int attrId2130903049 = 2130903049;
    public static final int attrId2130903072 = 2130903072;
    public static final int attrId2130903092 = 2130903092;
    public static final int attrId2130903071 = 2130903071;
    public static final int attrId2130903877 = 2130903877;
    public static final int attrId2130903045 = 2130903045;
    public static final int attrId2130903214 = 2130903214;
    public static final int attrId2130903151 = 2130903151;
    public static final int attrId2130903573 = 2130903573;
    public static final int attrId2130903217 = 2130903217;
    public static final int attrId2130903339 = 2130903339;
    public static final int attrId2130903064 = 2130903064;
    public static final int attrId2130903848 = 2130903848;
    public static final int attrId2130903043 = 2130903043;
    public static final int attrId2130903670 = 2130903670;
    public static final int attrId2130903347 = 2130903347;
    public static final int attrId2130903046 = 2130903046;
    public static final int attrId2130903168 = 2130903168;
    public static final int attrId2130903218 = 2130903218;
    public static final int attrId2130903461 = 2130903461;
    public static final int attrId2130903694 = 2130903694;
    public static final int attrId2130903219 = 2130903219;
    public static final int attrId2130903080 = 2130903080;
    public static final int attrId2130903068 = 2130903068;
    public static final int attrId2130903794 = 2130903794;
    public static final int attrId2130903079 = 2130903079;
    public static final int attrId2130903572 = 2130903572;
}
