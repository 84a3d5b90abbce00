/*
 * Supplies fixed lookup data only: a long run of int constants that name positions, followed by
 * int arrays of attribute ids that those positions are read against. Nothing in the class
 * computes, holds changing state, or needs calls in any order. The scalar fields are compile-time
 * constants, and the arrays are built once when the class is initialized. A position constant only
 * means something together with the list it is used with, so the order and length of each list is
 * the contract between the two halves. Every list reads in ascending numeric order, and one id may
 * appear in several lists.
 */
package com.lannofen;

/**
 * Styleable attribute id arrays and the indices of single attributes within them.
 */
public final class AttributeIds {
    /**
     * Each of these is a compile-time constant because it is static, final and initialized with a
     * literal, so the Java compiler copies the value into any class that reads it. After changing
     * a value here, every class that uses it must be recompiled, or it keeps the old number.
     * Values repeat freely, as attrIndex001 and attrIndex005 both being 13 shows, because each is
     * read against its own list.
     */
    public static final int attrIndex001 = 13;
    public static final int attrIndex002 = 4;
    public static final int attrIndex003 = 28;
    public static final int attrIndex004 = 4;
    public static final int attrIndex005 = 13;
    public static final int attrIndex006 = 8;
    public static final int attrIndex007 = 8;
    public static final int attrIndex008 = 27;
    /**
     * Zero picks the first entry of whatever list it is applied to. That works for every list here
     * except attrIdList004, which is empty, where reading position 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int attrIndex009 = 0;
    public static final int attrIndex010 = 28;
    public static final int attrIndex011 = 7;
    public static final int attrIndex012 = 5;
    public static final int attrIndex013 = 3;
    public static final int attrIndex014 = 31;
    public static final int attrIndex015 = 3;
    public static final int attrIndex016 = 42;
    public static final int attrIndex017 = 11;
    public static final int attrIndex018 = 3;
    public static final int attrIndex019 = 40;
    public static final int attrIndex020 = 9;
    public static final int attrIndex021 = 2;
    public static final int attrIndex022 = 1;
    public static final int attrIndex023 = 14;
    public static final int attrIndex024 = 30;
    public static final int attrIndex025 = 12;
    public static final int attrIndex026 = 37;
    public static final int attrIndex027 = 4;
    public static final int attrIndex028 = 4;
    public static final int attrIndex029 = 9;
    /**
     * The number in a field name gives neither its place in the declaration order nor its value:
     * attrIndex079 sits between attrIndex029 and attrIndex031 and holds 3. Look fields up by name
     * rather than by counting down the list.
     */
    public static final int attrIndex079 = 3;
    public static final int attrIndex031 = 0;
    public static final int attrIndex032 = 2;
    public static final int attrIndex033 = 9;
    public static final int attrIndex034 = 14;
    public static final int attrIndex035 = 34;
    public static final int attrIndex036 = 15;
    public static final int attrIndex037 = 35;
    public static final int attrIndex038 = 0;
    public static final int attrIndex039 = 26;
    public static final int attrIndex040 = 0;
    public static final int attrIndex041 = 5;
    public static final int attrIndex042 = 0;
    public static final int attrIndex043 = 7;
    public static final int attrIndex044 = 20;
    public static final int attrIndex045 = 3;
    public static final int attrIndex046 = 30;
    public static final int attrIndex047 = 17;
    public static final int attrIndex048 = 19;
    public static final int attrIndex049 = 1;
    public static final int attrIndex050 = 19;
    public static final int attrIndex051 = 4;
    public static final int attrIndex052 = 0;
    public static final int attrIndex053 = 6;
    public static final int attrIndex054 = 11;
    public static final int attrIndex055 = 1;
    public static final int attrIndex056 = 6;
    public static final int attrIndex057 = 16;
    public static final int attrIndex058 = 1;
    public static final int attrIndex059 = 2;
    public static final int attrIndex060 = 23;
    public static final int attrIndex061 = 0;
    public static final int attrIndex062 = 39;
    public static final int attrIndex063 = 7;
    public static final int attrIndex064 = 18;
    public static final int attrIndex065 = 38;
    public static final int attrIndex066 = 10;
    public static final int attrIndex067 = 27;
    public static final int attrIndex068 = 1;
    public static final int attrIndex069 = 22;
    public static final int attrIndex070 = 1;
    public static final int attrIndex071 = 12;
    public static final int attrIndex072 = 1;
    public static final int attrIndex073 = 0;
    public static final int attrIndex074 = 5;
    public static final int attrIndex075 = 12;
    public static final int attrIndex076 = 1;
    public static final int attrIndex077 = 34;
    public static final int attrIndex078 = 6;
    /**
     * attrIndex110 is another field declared outside numeric name order, between attrIndex078 and
     * attrIndex080. The same holds for attrIndex194, attrIndex121, attrIndex129, attrIndex149 and
     * others further down, so searching by name is the dependable way to find one.
     */
    public static final int attrIndex110 = 5;
    public static final int attrIndex080 = 3;
    public static final int attrIndex081 = 3;
    public static final int attrIndex082 = 23;
    public static final int attrIndex083 = 1;
    public static final int attrIndex084 = 8;
    public static final int attrIndex194 = 0;
    public static final int attrIndex086 = 8;
    public static final int attrIndex087 = 30;
    public static final int attrIndex088 = 5;
    public static final int attrIndex089 = 2;
    public static final int attrIndex090 = 24;
    public static final int attrIndex091 = 2;
    public static final int attrIndex092 = 3;
    public static final int attrIndex093 = 9;
    public static final int attrIndex094 = 0;
    public static final int attrIndex095 = 6;
    public static final int attrIndex096 = 5;
    public static final int attrIndex097 = 0;
    public static final int attrIndex098 = 25;
    public static final int attrIndex099 = 13;
    public static final int attrIndex100 = 10;
    public static final int attrIndex101 = 2;
    public static final int attrIndex102 = 6;
    public static final int attrIndex103 = 1;
    public static final int attrIndex104 = 35;
    public static final int attrIndex105 = 5;
    /**
     * 49 is the largest index value in the class, so whichever list it is read against must hold
     * at least 50 entries. Only attrIdList018 and attrIdList081 are that long.
     */
    public static final int attrIndex106 = 49;
    public static final int attrIndex107 = 0;
    public static final int attrIndex108 = 9;
    public static final int attrIndex109 = 0;
    public static final int attrIndex111 = 1;
    public static final int attrIndex121 = 28;
    public static final int attrIndex112 = 33;
    public static final int attrIndex113 = 1;
    public static final int attrIndex114 = 2;
    public static final int attrIndex115 = 2;
    public static final int attrIndex116 = 1;
    public static final int attrIndex117 = 7;
    public static final int attrIndex118 = 1;
    public static final int attrIndex119 = 7;
    public static final int attrIndex120 = 6;
    public static final int attrIndex129 = 5;
    public static final int attrIndex122 = 18;
    public static final int attrIndex123 = 2;
    public static final int attrIndex124 = 5;
    public static final int attrIndex125 = 32;
    public static final int attrIndex126 = 6;
    public static final int attrIndex127 = 22;
    public static final int attrIndex128 = 11;
    public static final int attrIndex149 = 27;
    public static final int attrIndex130 = 39;
    public static final int attrIndex131 = 21;
    public static final int attrIndex132 = 0;
    public static final int attrIndex133 = 18;
    public static final int attrIndex134 = 0;
    public static final int attrIndex135 = 15;
    public static final int attrIndex136 = 1;
    public static final int attrIndex137 = 29;
    public static final int attrIndex138 = 0;
    public static final int attrIndex139 = 38;
    public static final int attrIndex140 = 3;
    public static final int attrIndex141 = 6;
    public static final int attrIndex142 = 8;
    public static final int attrIndex143 = 21;
    public static final int attrIndex144 = 2;
    public static final int attrIndex145 = 45;
    public static final int attrIndex146 = 1;
    public static final int attrIndex147 = 4;
    public static final int attrIndex148 = 9;
    public static final int attrIndex154 = 1;
    public static final int attrIndex150 = 6;
    public static final int attrIndex151 = 24;
    public static final int attrIndex152 = 2;
    public static final int attrIndex153 = 16;
    public static final int attrIndex170 = 2;
    public static final int attrIndex155 = 0;
    public static final int attrIndex156 = 3;
    public static final int attrIndex157 = 1;
    public static final int attrIndex158 = 31;
    public static final int attrIndex159 = 0;
    public static final int attrIndex160 = 0;
    public static final int attrIndex161 = 48;
    public static final int attrIndex162 = 4;
    public static final int attrIndex163 = 6;
    public static final int attrIndex164 = 37;
    public static final int attrIndex165 = 29;
    public static final int attrIndex166 = 3;
    public static final int attrIndex167 = 34;
    public static final int attrIndex168 = 36;
    public static final int attrIndex169 = 4;
    public static final int attrIndex171 = 15;
    public static final int attrIndex179 = 0;
    public static final int attrIndex172 = 2;
    public static final int attrIndex173 = 25;
    public static final int attrIndex174 = 46;
    public static final int attrIndex175 = 41;
    public static final int attrIndex176 = 1;
    public static final int attrIndex177 = 4;
    public static final int attrIndex178 = 8;
    public static final int attrIndex190 = 0;
    public static final int attrIndex180 = 4;
    public static final int attrIndex181 = 9;
    public static final int attrIndex182 = 8;
    public static final int attrIndex183 = 26;
    public static final int attrIndex184 = 0;
    public static final int attrIndex185 = 12;
    public static final int attrIndex186 = 35;
    public static final int attrIndex187 = 0;
    public static final int attrIndex188 = 4;
    public static final int attrIndex189 = 5;
    public static final int attrIndex197 = 1;
    public static final int attrIndex191 = 2;
    public static final int attrIndex192 = 7;
    public static final int attrIndex193 = 32;
    public static final int attrIndex215 = 31;
    public static final int attrIndex195 = 14;
    public static final int attrIndex196 = 20;
    public static final int attrIndex216 = 7;
    public static final int attrIndex198 = 10;
    public static final int attrIndex199 = 3;
    public static final int attrIndex200 = 5;
    public static final int attrIndex201 = 7;
    public static final int attrIndex202 = 4;
    public static final int attrIndex203 = 17;
    public static final int attrIndex204 = 1;
    public static final int attrIndex205 = 10;
    public static final int attrIndex206 = 47;
    public static final int attrIndex207 = 19;
    public static final int attrIndex208 = 5;
    public static final int attrIndex209 = 7;
    public static final int attrIndex210 = 29;
    public static final int attrIndex211 = 14;
    public static final int attrIndex212 = 2;
    public static final int attrIndex213 = 33;
    public static final int attrIndex214 = 8;
    /**
     * attrIdList001 holds 29 ids, so its valid positions run from 0 to 28. An index of 28, the
     * value of attrIndex003, attrIndex010 and attrIndex121, is the last slot a list of this length
     * allows, and 29 would already throw ArrayIndexOutOfBoundsException. The ids are laid out in
     * ascending order. Inserting a new id anywhere but the end shifts every later position by one,
     * so each index constant that pointed past the insertion would quietly name a different id.
     */
    public static final int[] attrIdList001 = new int[]{2130903098, 2130903105, 2130903106, 2130903245, 2130903246, 2130903247, 2130903248, 2130903249, 2130903250, 2130903308, 2130903325, 2130903326, 2130903348, 2130903434, 2130903440, 2130903446, 2130903447, 2130903449, 2130903462, 2130903479, 2130903581, 2130903656, 2130903695, 2130903709, 2130903710, 2130903782, 2130903785, 2130903864, 2130903874};
    /**
     * A single-entry list has only position 0, so any index other than 0 used with it throws.
     * attrIdList003, attrIdList023, attrIdList037, attrIdList055 and attrIdList064 have this shape
     * too.
     */
    public static final int[] attrIdList002 = new int[]{16842931};
    public static final int[] attrIdList003 = new int[]{16843071};
    /**
     * attrIdList004 is empty: its length is 0, a loop over it runs zero times, and any index read
     * against it throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrIdList004 = new int[]{};
    /**
     * Shares 2130903098, 2130903105, 2130903434, 2130903785 and 2130903874 with attrIdList001, but
     * each list keeps its own positions. For example, 2130903434 is at position 13 in
     * attrIdList001 but at position 3 here. An id's position in one list therefore says nothing
     * about its position in another.
     */
    public static final int[] attrIdList005 = new int[]{2130903098, 2130903105, 2130903208, 2130903434, 2130903785, 2130903874};
    public static final int[] attrIdList006 = new int[]{2130903372, 2130903465};
    public static final int[] attrIdList007 = new int[]{16842994, 2130903148, 2130903149, 2130903570, 2130903571, 2130903653, 2130903747, 2130903749};
    public static final int[] attrIdList008 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrIdList009 = new int[]{16842960, 16843161};
    /**
     * attrIdList065 is declared where attrIdList010 would fall by name, and attrIdList010 appears
     * later, after attrIdList020. As with the index fields, the number in the name is not a
     * position.
     */
    public static final int[] attrIdList065 = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] attrIdList011 = new int[]{16842964, 16843919, 16844096, 2130903348, 2130903373, 2130903562, 2130903563, 2130903775};
    public static final int[] attrIdList012 = new int[]{2130903769, 2130903770, 2130903772, 2130903773};
    public static final int[] attrIdList013 = new int[]{2130903560, 2130903561};
    public static final int[] attrIdList014 = new int[]{16843033, 2130903761, 2130903862, 2130903863};
    public static final int[] attrIdList015 = new int[]{16843074, 2130903859, 2130903860, 2130903861};
    public static final int[] attrIdList016 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] attrIdList017 = new int[]{16842804, 2130903093, 2130903094, 2130903095, 2130903096, 2130903097, 2130903330, 2130903331, 2130903332, 2130903333, 2130903335, 2130903336, 2130903337, 2130903338, 2130903351, 2130903415, 2130903418, 2130903427, 2130903499, 2130903564, 2130903824, 2130903851};
    /**
     * attrIdList018 is by far the longest list, with well over a hundred entries, so even the
     * largest index value, 49, lands inside it. Its two smaller values come first and the long run
     * of larger ones follows, all ascending. A new id would therefore sort into the middle rather
     * than append, and every later position would shift.
     */
    public static final int[] attrIdList018 = new int[]{16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903076, 2130903078, 2130903079, 2130903080, 2130903081, 2130903092, 2130903126, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903151, 2130903152, 2130903168, 2130903175, 2130903214, 2130903215, 2130903216, 2130903217, 2130903218, 2130903219, 2130903220, 2130903227, 2130903228, 2130903235, 2130903257, 2130903316, 2130903321, 2130903322, 2130903327, 2130903329, 2130903340, 2130903341, 2130903344, 2130903345, 2130903347, 2130903446, 2130903461, 2130903566, 2130903567, 2130903568, 2130903569, 2130903572, 2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903669, 2130903670, 2130903671, 2130903694, 2130903696, 2130903714, 2130903716, 2130903717, 2130903718, 2130903728, 2130903731, 2130903733, 2130903734, 2130903758, 2130903759, 2130903794, 2130903835, 2130903837, 2130903838, 2130903839, 2130903841, 2130903842, 2130903843, 2130903844, 2130903847, 2130903848, 2130903876, 2130903877, 2130903878, 2130903879, 2130903889, 2130903911, 2130903912, 2130903913, 2130903914, 2130903915, 2130903916, 2130903917, 2130903918, 2130903919, 2130903920};
    public static final int[] attrIdList019 = new int[]{2130903099, 2130903109, 2130903111, 2130903605, 2130903660};
    /**
     * 2130903348 appears in attrIdList001, attrIdList011, this list, attrIdList010 and
     * attrIdList036, at a different position in each: position 1 here, 12 in attrIdList001 and 3
     * in attrIdList011.
     */
    public static final int[] attrIdList020 = new int[]{2130903107, 2130903348, 2130903383, 2130903384, 2130903385, 2130903386, 2130903387, 2130903441};
    /**
     * attrIdList010 and attrIdList062 share many ids, for example 2130903471, 2130903476,
     * 2130903477 and 2130903494. 2130903610 is the last entry in both, at position 11 here and
     * position 20 in attrIdList062.
     */
    public static final int[] attrIdList010 = new int[]{2130903107, 2130903348, 2130903471, 2130903474, 2130903476, 2130903477, 2130903480, 2130903492, 2130903493, 2130903494, 2130903498, 2130903610};
    public static final int[] attrIdList022 = new int[]{16843840, 2130903107, 2130903117, 2130903118, 2130903119, 2130903120, 2130903122, 2130903123, 2130903124, 2130903735, 2130903738};
    public static final int[] attrIdList023 = new int[]{2130903085};
    public static final int[] attrIdList024 = new int[]{16843071, 16843072, 2130903155, 2130903156, 2130903157, 2130903159, 2130903160, 2130903161, 2130903251, 2130903252, 2130903253, 2130903254, 2130903255};
    public static final int[] attrIdList025 = new int[]{16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903171, 2130903172, 2130903174, 2130903176, 2130903177, 2130903178, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903186, 2130903191, 2130903192, 2130903193, 2130903195, 2130903201, 2130903202, 2130903203, 2130903204, 2130903205, 2130903206, 2130903207, 2130903363, 2130903439, 2130903450, 2130903455, 2130903721, 2130903735, 2130903738, 2130903744, 2130903849, 2130903852};
    public static final int[] attrIdList026 = new int[]{2130903170, 2130903187, 2130903188, 2130903189, 2130903750, 2130903752};
    public static final int[] attrIdList027 = new int[]{2130903211, 2130903212, 2130903256, 2130903374, 2130903375, 2130903376, 2130903377, 2130903378, 2130903379, 2130903380, 2130903723, 2130903725, 2130903776, 2130903864, 2130903865, 2130903875};
    public static final int[] attrIdList021 = new int[]{2130903505, 2130903506};
    public static final int[] attrIdList029 = new int[]{16843173, 16843551, 16844359, 2130903086, 2130903497};
    public static final int[] attrIdList030 = new int[]{16843015, 2130903146, 2130903153, 2130903154};
    public static final int[] attrIdList031 = new int[]{2130903496, 2130903774};
    public static final int[] attrIdList032 = new int[]{16842931, 2130903502, 2130903503, 2130903504, 2130903548, 2130903557, 2130903558};
    public static final int[] attrIdList033 = new int[]{2130903090, 2130903091, 2130903112, 2130903213, 2130903334, 2130903431, 2130903757, 2130903855};
    public static final int[] attrIdList034 = new int[]{2130903348, 2130903381, 2130903439, 2130903744, 2130903748};
    public static final int[] attrIdList035 = new int[]{2130903115, 2130903116};
    public static final int[] attrIdList036 = new int[]{2130903107, 2130903108, 2130903125, 2130903348, 2130903363, 2130903388, 2130903389, 2130903390, 2130903391, 2130903392, 2130903393, 2130903394, 2130903395, 2130903396, 2130903397, 2130903398, 2130903399, 2130903400, 2130903401, 2130903402, 2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903408, 2130903409, 2130903439, 2130903448, 2130903607, 2130903708, 2130903721, 2130903735, 2130903738, 2130903744, 2130903886};
    public static final int[] attrIdList037 = new int[]{2130903115};
    public static final int[] attrIdList038 = new int[]{2130903488, 2130903565};
    public static final int[] attrIdList039 = new int[]{2130903419, 2130903420, 2130903421, 2130903422, 2130903423, 2130903424, 2130903425};
    public static final int[] attrIdList040 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903417, 2130903426, 2130903427, 2130903428, 2130903884};
    public static final int[] attrIdList041 = new int[]{16843017, 16843264, 2130903429};
    public static final int[] attrIdList042 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrIdList043 = new int[]{16843173, 16844052};
    /**
     * attrIdList028 is declared between attrIdList043 and attrIdList045. attrIdList021 and
     * attrIdList044 are likewise placed away from their name order, so locate lists by name, not
     * by position in the file.
     */
    public static final int[] attrIdList028 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903326, 2130903328, 2130903609, 2130903743};
    public static final int[] attrIdList045 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] attrIdList046 = new int[]{16843436, 16843437};
    public static final int[] attrIdList047 = new int[]{2130903100, 2130903101, 2130903102, 2130903103};
    public static final int[] attrIdList048 = new int[]{2130903583, 2130903584, 2130903585, 2130903586, 2130903587};
    public static final int[] attrIdList049 = new int[]{16843191, 16843192, 16843193, 16843194, 16843237, 2130903107, 2130903108, 2130903264, 2130903348, 2130903449, 2130903451, 2130903452, 2130903453, 2130903456, 2130903457, 2130903721, 2130903735, 2130903738, 2130903777, 2130903778};
    public static final int[] attrIdList050 = new int[]{2130903169, 2130903752};
    /**
     * The largest id value in the class, 2130903923, is the last entry here. It still fits in a
     * Java int: the maximum, 2147483647, minus 2130903923 leaves a margin of 16579724. Every value
     * shown is positive.
     */
    public static final int[] attrIdList051 = new int[]{16843277, 2130903309, 2130903310, 2130903311, 2130903312, 2130903715, 2130903921, 2130903922, 2130903923};
    public static final int[] attrIdList052 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903472, 2130903481, 2130903482, 2130903489, 2130903490, 2130903494};
    public static final int[] attrIdList053 = new int[]{16843237, 2130903158, 2130903171, 2130903173, 2130903721, 2130903735, 2130903738, 2130903771, 2130903777, 2130903778};
    public static final int[] attrIdList054 = new int[]{2130903153, 2130903887};
    public static final int[] attrIdList055 = new int[]{2130903887};
    public static final int[] attrIdList056 = new int[]{2130903735, 2130903738};
    public static final int[] attrIdList057 = new int[]{16844159, 2130903564};
    public static final int[] attrIdList058 = new int[]{16842804, 16844159, 2130903564};
    public static final int[] attrIdList059 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] attrIdList060 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903075, 2130903087, 2130903244, 2130903456, 2130903457, 2130903661, 2130903742, 2130903880};
    public static final int[] attrIdList061 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903707, 2130903780};
    public static final int[] attrIdList062 = new int[]{16842964, 16842973, 16843039, 2130903348, 2130903433, 2130903471, 2130903473, 2130903475, 2130903476, 2130903477, 2130903478, 2130903481, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903491, 2130903494, 2130903610};
    public static final int[] attrIdList063 = new int[]{16843126, 16843465, 2130903664};
    public static final int[] attrIdList064 = new int[]{2130903768};
    public static final int[] attrIdList044 = new int[]{2130903665, 2130903668};
    public static final int[] attrIdList066 = new int[]{16842948, 16842987, 16842993, 2130903410, 2130903411, 2130903412, 2130903413, 2130903414, 2130903501, 2130903720, 2130903756, 2130903762};
    public static final int[] attrIdList067 = new int[]{2130903467};
    public static final int[] attrIdList068 = new int[]{2130903121};
    public static final int[] attrIdList069 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903201, 2130903240, 2130903313, 2130903432, 2130903458, 2130903500, 2130903711, 2130903712, 2130903726, 2130903727, 2130903781, 2130903786, 2130903890};
    public static final int[] attrIdList070 = new int[]{2130903259, 2130903260, 2130903261, 2130903262, 2130903263, 2130903265, 2130903266, 2130903267, 2130903268, 2130903269};
    public static final int[] attrIdList071 = new int[]{2130903754, 2130903755};
    public static final int[] attrIdList072 = new int[]{16843039, 2130903074, 2130903088, 2130903104, 2130903348, 2130903603};
    public static final int[] attrIdList073 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903695};
    /**
     * attrIdList074 has the same six ids in the same order as attrIdList008, yet each initializer
     * creates its own array. attrIdList074 == attrIdList008 is therefore false, while
     * java.util.Arrays.equals on the two is true. An index valid for one is valid for the other,
     * but changing one object leaves the other as it was.
     */
    public static final int[] attrIdList074 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrIdList075 = new int[]{16843161};
    public static final int[] attrIdList076 = new int[]{16843044, 16843045, 16843074, 2130903746, 2130903760, 2130903790, 2130903791, 2130903795, 2130903856, 2130903857, 2130903858, 2130903881, 2130903882, 2130903883};
    /**
     * attrIdList077 matches attrIdList055 in content, the single id 2130903887, which is also the
     * last entry of attrIdList054. The same identity rule applies, so compare these lists by
     * content rather than by reference.
     */
    public static final int[] attrIdList077 = new int[]{2130903887};
    public static final int[] attrIdList078 = new int[]{16842754, 16842994, 16843087};
    public static final int[] attrIdList079 = new int[]{2130903798, 2130903799, 2130903800, 2130903801, 2130903802, 2130903803, 2130903804, 2130903805, 2130903806, 2130903807, 2130903808, 2130903809, 2130903810, 2130903811, 2130903812, 2130903813, 2130903814, 2130903815, 2130903816, 2130903817, 2130903818, 2130903819, 2130903821, 2130903822, 2130903823};
    public static final int[] attrIdList080 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903418, 2130903427, 2130903824, 2130903851};
    /**
     * attrIdList081 has exactly 50 entries, positions 0 through 49, the length the largest index,
     * attrIndex106 = 49, needs. attrIndex161 = 48, attrIndex206 = 47 and attrIndex174 = 46 also
     * fit only this list or attrIdList018.
     */
    public static final int[] attrIdList081 = new int[]{16842906, 16843088, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903275, 2130903355, 2130903356, 2130903357, 2130903358, 2130903359, 2130903360, 2130903366, 2130903367, 2130903368, 2130903369, 2130903370, 2130903371, 2130903435, 2130903436, 2130903437, 2130903438, 2130903442, 2130903443, 2130903444, 2130903445, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903735, 2130903738, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767};
    public static final int[] attrIdList082 = new int[]{16842804, 2130903361, 2130903362};
    public static final int[] attrIdList083 = new int[]{16842927, 16843072, 2130903147, 2130903209, 2130903210, 2130903245, 2130903246, 2130903247, 2130903248, 2130903249, 2130903250, 2130903581, 2130903582, 2130903604, 2130903610, 2130903654, 2130903655, 2130903695, 2130903782, 2130903783, 2130903784, 2130903864, 2130903866, 2130903867, 2130903868, 2130903869, 2130903870, 2130903871, 2130903872, 2130903873};
    public static final int[] attrIdList084 = new int[]{16842752, 16842970, 2130903666, 2130903667, 2130903853};
    public static final int[] attrIdList085 = new int[]{16842964, 2130903107, 2130903108};
    public static final int[] attrIdList086 = new int[]{16842948};
    /**
     * attrIdList087 is the last array built when the class is initialized. The arrays are created
     * in textual order the first time code touches one of them. Reading only an attrIndex constant
     * does not start that initialization, because its value was copied into the reading class at
     * compile time.
     */
    public static final int[] attrIdList087 = new int[]{16842960, 16842994, 16842995};
}
