/*
 * Holds 133 int constants and four int arrays, all static and final, with no methods. The
 * constants range from 0 to 79: values 60 to 79 and seven values below 60 occur under one name
 * each, while every other value below 60 occurs under two. fullAttrIds has 80 entries and
 * mainAttrIds has 60, the sizes of those two ranges, and both arrays are sorted ascending.
 */
package com.lannofen;

/**
 * The four arrays are built when the class is initialized, but reading one of the int constants
 * does not initialize it, because Java copies constant values into the calling code at compile
 * time.
 */
public final class ResourceIds
{
    /**
     * Since each constant is inlined into its callers, changing a value here takes effect only
     * after every class that reads it is recompiled; 58 is also held by resourceId107.
     */
    public final static int resourceId01 = 58;
    public final static int resourceId02 = 15;
    public final static int resourceId03 = 40;
    public final static int resourceId04 = 20;
    public final static int resourceId05 = 6;
    /**
     * No other name holds 67, and likewise each value from 60 to 79 occurs under one name only.
     */
    public final static int resourceId06 = 67;
    public final static int resourceId07 = 39;
    public final static int resourceId08 = 70;
    public final static int resourceId09 = 17;
    public final static int resourceId10 = 57;
    public final static int resourceId11 = 66;
    public final static int resourceId12 = 49;
    /**
     * Shares 8 with resourceId70, so a switch that lists both as case labels will not compile.
     */
    public final static int resourceId13 = 8;
    public final static int resourceId14 = 54;
    public final static int resourceId15 = 47;
    /**
     * resourceId16 here and resourceId22 below both hold 41.
     */
    public final static int resourceId16 = 41;
    public final static int resourceId17 = 59;
    public final static int resourceId18 = 10;
    public final static int resourceId19 = 43;
    public final static int resourceId20 = 37;
    public final static int resourceId21 = 26;
    /**
     * Same 41 as resourceId16, so the two names cannot be told apart by value.
     */
    public final static int resourceId22 = 41;
    public final static int resourceId23 = 44;
    public final static int resourceId24 = 78;
    public final static int resourceId25 = 13;
    public final static int resourceId26 = 37;
    public final static int resourceId27 = 35;
    public final static int resourceId28 = 63;
    public final static int resourceId29 = 69;
    public final static int resourceId30 = 39;
    /**
     * 3 is held by both this constant and resourceId38.
     */
    public final static int resourceId31 = 3;
    public final static int resourceId32 = 50;
    public final static int resourceId33 = 4;
    /**
     * 0, the lowest value in the table, is also held by resourceId98.
     */
    public final static int resourceId34 = 0;
    public final static int resourceId35 = 2;
    public final static int resourceId36 = 28;
    public final static int resourceId37 = 31;
    public final static int resourceId38 = 3;
    public final static int resourceId39 = 74;
    public final static int resourceId40 = 22;
    public final static int resourceId41 = 29;
    public final static int resourceId42 = 6;
    public final static int resourceId43 = 26;
    public final static int resourceId44 = 44;
    public final static int resourceId45 = 42;
    public final static int resourceId46 = 52;
    public final static int resourceId47 = 24;
    public final static int resourceId48 = 73;
    public final static int resourceId49 = 14;
    public final static int resourceId50 = 29;
    public final static int resourceId51 = 5;
    public final static int resourceId52 = 27;
    public final static int resourceId53 = 65;
    public final static int resourceId54 = 48;
    public final static int resourceId55 = 38;
    public final static int resourceId56 = 16;
    public final static int resourceId57 = 36;
    public final static int resourceId58 = 57;
    public final static int resourceId59 = 52;
    public final static int resourceId60 = 5;
    public final static int resourceId61 = 13;
    public final static int resourceId62 = 75;
    /**
     * 7 occurs under this name alone; it is one of seven values below 60 that do not repeat, along
     * with 9, 10, 11, 12, 31 and 32.
     */
    public final static int resourceId63 = 7;
    /**
     * 79, the highest value in the table, is held only by this name.
     */
    public final static int resourceId64 = 79;
    public final static int resourceId65 = 72;
    public final static int resourceId66 = 48;
    public final static int resourceId67 = 64;
    public final static int resourceId68 = 76;
    public final static int resourceId69 = 17;
    public final static int resourceId70 = 8;
    public final static int resourceId71 = 55;
    public final static int resourceId72 = 12;
    public final static int resourceId73 = 46;
    public final static int resourceId74 = 22;
    public final static int resourceId75 = 50;
    public final static int resourceId76 = 45;
    public final static int resourceId77 = 1;
    public final static int resourceId78 = 21;
    public final static int resourceId79 = 55;
    public final static int resourceId80 = 20;
    public final static int resourceId81 = 45;
    public final static int resourceId82 = 18;
    public final static int resourceId83 = 34;
    public final static int resourceId84 = 38;
    public final static int resourceId85 = 23;
    public final static int resourceId86 = 56;
    public final static int resourceId87 = 54;
    public final static int resourceId88 = 25;
    public final static int resourceId89 = 28;
    /**
     * 9 is another value below 60 that is held by one name only.
     */
    public final static int resourceId90 = 9;
    public final static int resourceId91 = 68;
    public final static int resourceId92 = 1;
    public final static int resourceId93 = 62;
    public final static int resourceId94 = 43;
    public final static int resourceId95 = 40;
    public final static int resourceId96 = 46;
    public final static int resourceId97 = 16;
    public final static int resourceId98 = 0;
    public final static int resourceId99 = 35;
    public final static int resourceId100 = 30;
    public final static int resourceId101 = 2;
    public final static int resourceId102 = 19;
    public final static int resourceId103 = 4;
    public final static int resourceId104 = 24;
    public final static int resourceId105 = 51;
    public final static int resourceId106 = 30;
    public final static int resourceId107 = 58;
    public final static int resourceId108 = 47;
    /**
     * 32 is held by resourceId109 alone.
     */
    public final static int resourceId109 = 32;
    public final static int resourceId110 = 36;
    public final static int resourceId111 = 53;
    public final static int resourceId112 = 23;
    public final static int resourceId113 = 56;
    public final static int resourceId114 = 21;
    public final static int resourceId115 = 51;
    public final static int resourceId116 = 77;
    public final static int resourceId117 = 71;
    public final static int resourceId118 = 61;
    public final static int resourceId119 = 25;
    public final static int resourceId120 = 53;
    public final static int resourceId121 = 15;
    public final static int resourceId122 = 11;
    public final static int resourceId123 = 60;
    public final static int resourceId124 = 42;
    public final static int resourceId125 = 27;
    public final static int resourceId126 = 49;
    public final static int resourceId127 = 19;
    public final static int resourceId128 = 18;
    public final static int resourceId129 = 14;
    public final static int resourceId130 = 34;
    public final static int resourceId131 = 33;
    /**
     * resourceId131 and resourceId132 sit next to each other and hold the same value, 33.
     */
    public final static int resourceId132 = 33;
    public final static int resourceId133 = 59;



    /**
     * Sixty ascending entries: the first five also appear in fullAttrIds, and the remaining 55
     * include 2130903241 and 2130903559, which fullAttrIds does not contain.
     */
    public static final int[] mainAttrIds = new int[] { 16842948, 16843039, 16843040, 16843071, 16843072, 2130903113, 2130903114, 2130903163, 2130903241, 2130903242, 2130903507, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903559 };
    /**
     * Two entries, and neither of them appears in any of the other three arrays.
     */
    public static final int[] pairAttrIds = new int[] { 2130903243, 2130903352 };
    /**
     * Eighty ascending entries: 27 values below 2130903113, of which 22 are absent from
     * mainAttrIds, then 53 higher values that all appear in mainAttrIds as well.
     */
    public static final int[] fullAttrIds = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903113, 2130903114, 2130903163, 2130903242, 2130903507, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556 };
    /**
     * Its single entry, 16842948, is also the first entry of both mainAttrIds and fullAttrIds.
     */
    public static final int[] singleAttrIds = new int[] { 16842948 };
}
