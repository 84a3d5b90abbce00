/*
 * Holds a fixed table of named int values and int arrays, with no methods. The scalar CONST_
 * values are compile-time constants that the compiler copies into any class that reads them. The
 * arrays are built once, when the class is initialized, and then shared by reference. Every array
 * is in strictly ascending order, and its values fall in two bands: one near 16.8 million and one
 * near 2.13 billion. Where an array holds both bands, the lower band comes first. ARRAY_04 and
 * ARRAY_08 are empty.
 */
package com.lannofen;

/**
 * Declared final so no subclass can extend the table, and every member is static, so it is read
 * through the class name rather than through an instance.
 */
public final class ResourceIds3 {
   /**
    * Each CONST_ field is a constant variable, so javac inlines its value into every class that
    * reads it. Changing a number here has no effect on callers that are already compiled until
    * they are recompiled, and reading one of these fields never runs this class's static
    * initializer.
    */
   public static final int CONST_001 = 5;
   public static final int CONST_002 = 12;
   /**
    * CONST_003 and CONST_004 both hold 13. As plain ints they cannot be told apart at runtime, and
    * the two cannot both be case labels in one switch, because duplicate labels fail to compile.
    */
   public static final int CONST_003 = 13;
   public static final int CONST_004 = 13;
   /**
    * Zero is the most frequent value in this list (CONST_005, CONST_008, CONST_011 and many more),
    * so a zero read from here does not identify which constant it came from.
    */
   public static final int CONST_005 = 0;
   public static final int CONST_006 = 6;
   /**
    * Used as an index, 29 is in range only for ARRAY_13 (129 entries, indices 0 to 128) and
    * ARRAY_31 (30 entries, indices 0 to 29). ARRAY_01 has 29 entries, so index 29 there throws
    * ArrayIndexOutOfBoundsException.
    */
   public static final int CONST_007 = 29;
   public static final int CONST_008 = 0;
   public static final int CONST_009 = 7;
   public static final int CONST_010 = 5;
   public static final int CONST_011 = 0;
   public static final int CONST_012 = 24;
   public static final int CONST_013 = 10;
   public static final int CONST_014 = 12;
   public static final int CONST_015 = 11;
   public static final int CONST_016 = 8;
   public static final int CONST_017 = 16;
   public static final int CONST_018 = 2;
   public static final int CONST_019 = 0;
   public static final int CONST_020 = 1;
   public static final int CONST_021 = 15;
   public static final int CONST_022 = 4;
   public static final int CONST_023 = 7;
   public static final int CONST_024 = 1;
   public static final int CONST_025 = 12;
   public static final int CONST_026 = 1;
   public static final int CONST_027 = 11;
   public static final int CONST_028 = 4;
   public static final int CONST_029 = 0;
   public static final int CONST_030 = 7;
   public static final int CONST_031 = 14;
   public static final int CONST_032 = 0;
   public static final int CONST_033 = 15;
   public static final int CONST_034 = 14;
   public static final int CONST_035 = 3;
   public static final int CONST_036 = 3;
   /**
    * Eleven constants, from CONST_037 here through CONST_222, take the values 116 to 126, each
    * value exactly once. Together with CONST_187 (86), they are the only values above 29, and of
    * the arrays here only ARRAY_13 is long enough to be indexed by them.
    */
   public static final int CONST_037 = 118;
   public static final int CONST_038 = 6;
   public static final int CONST_039 = 1;
   public static final int CONST_040 = 5;
   public static final int CONST_041 = 11;
   public static final int CONST_042 = 4;
   public static final int CONST_043 = 8;
   public static final int CONST_044 = 3;
   public static final int CONST_045 = 125;
   public static final int CONST_046 = 4;
   public static final int CONST_047 = 5;
   public static final int CONST_048 = 5;
   public static final int CONST_049 = 3;
   public static final int CONST_050 = 0;
   public static final int CONST_051 = 7;
   public static final int CONST_052 = 2;
   public static final int CONST_053 = 4;
   public static final int CONST_054 = 120;
   public static final int CONST_055 = 2;
   public static final int CONST_056 = 2;
   public static final int CONST_057 = 25;
   public static final int CONST_058 = 0;
   public static final int CONST_059 = 3;
   public static final int CONST_060 = 6;
   public static final int CONST_061 = 1;
   public static final int CONST_062 = 4;
   public static final int CONST_063 = 0;
   public static final int CONST_064 = 1;
   public static final int CONST_065 = 20;
   public static final int CONST_066 = 121;
   public static final int CONST_067 = 6;
   public static final int CONST_068 = 8;
   public static final int CONST_069 = 5;
   public static final int CONST_070 = 2;
   public static final int CONST_071 = 1;
   public static final int CONST_072 = 2;
   public static final int CONST_073 = 12;
   public static final int CONST_074 = 16;
   public static final int CONST_075 = 116;
   public static final int CONST_076 = 0;
   public static final int CONST_077 = 0;
   public static final int CONST_078 = 12;
   public static final int CONST_079 = 5;
   public static final int CONST_080 = 6;
   public static final int CONST_081 = 7;
   public static final int CONST_082 = 10;
   public static final int CONST_083 = 3;
   public static final int CONST_084 = 0;
   public static final int CONST_085 = 18;
   public static final int CONST_086 = 6;
   public static final int CONST_087 = 7;
   public static final int CONST_088 = 26;
   public static final int CONST_089 = 0;
   public static final int CONST_090 = 3;
   public static final int CONST_091 = 4;
   public static final int CONST_092 = 26;
   public static final int CONST_093 = 22;
   public static final int CONST_094 = 3;
   public static final int CONST_095 = 1;
   public static final int CONST_096 = 19;
   public static final int CONST_097 = 8;
   /**
    * At 126, CONST_098 is the largest constant in the class. It is still below 128, the last index
    * of ARRAY_13, so every constant here is smaller than that array's length.
    */
   public static final int CONST_098 = 126;
   public static final int CONST_099 = 15;
   public static final int CONST_100 = 7;
   public static final int CONST_101 = 2;
   public static final int CONST_102 = 9;
   public static final int CONST_103 = 4;
   public static final int CONST_104 = 20;
   public static final int CONST_105 = 2;
   public static final int CONST_106 = 9;
   public static final int CONST_107 = 0;
   public static final int CONST_108 = 0;
   public static final int CONST_109 = 9;
   public static final int CONST_110 = 5;
   public static final int CONST_111 = 3;
   public static final int CONST_112 = 3;
   public static final int CONST_113 = 27;
   public static final int CONST_114 = 1;
   public static final int CONST_115 = 5;
   public static final int CONST_116 = 10;
   public static final int CONST_117 = 13;
   public static final int CONST_118 = 2;
   public static final int CONST_119 = 9;
   /**
    * CONST_113 and CONST_120 both hold 27, another pair that one switch cannot use as two separate
    * labels.
    */
   public static final int CONST_120 = 27;
   public static final int CONST_121 = 3;
   public static final int CONST_122 = 17;
   public static final int CONST_123 = 1;
   public static final int CONST_124 = 1;
   public static final int CONST_125 = 1;
   public static final int CONST_126 = 3;
   public static final int CONST_127 = 2;
   public static final int CONST_128 = 2;
   public static final int CONST_129 = 1;
   public static final int CONST_130 = 2;
   public static final int CONST_131 = 11;
   public static final int CONST_132 = 9;
   public static final int CONST_133 = 5;
   public static final int CONST_134 = 0;
   public static final int CONST_135 = 21;
   public static final int CONST_136 = 9;
   public static final int CONST_137 = 0;
   public static final int CONST_138 = 1;
   /**
    * CONST_139 and CONST_213 both hold 28. As an index, 28 is the last valid position in ARRAY_01,
    * whose 29 entries run from 0 to 28.
    */
   public static final int CONST_139 = 28;
   public static final int CONST_140 = 13;
   public static final int CONST_141 = 1;
   public static final int CONST_142 = 1;
   public static final int CONST_143 = 0;
   public static final int CONST_144 = 13;
   public static final int CONST_145 = 18;
   public static final int CONST_146 = 0;
   public static final int CONST_147 = 15;
   public static final int CONST_148 = 3;
   public static final int CONST_149 = 4;
   public static final int CONST_150 = 117;
   public static final int CONST_151 = 4;
   public static final int CONST_152 = 13;
   public static final int CONST_153 = 21;
   public static final int CONST_154 = 3;
   public static final int CONST_155 = 3;
   public static final int CONST_156 = 2;
   public static final int CONST_157 = 0;
   public static final int CONST_158 = 3;
   public static final int CONST_159 = 14;
   public static final int CONST_160 = 16;
   public static final int CONST_161 = 0;
   public static final int CONST_162 = 1;
   public static final int CONST_163 = 5;
   public static final int CONST_164 = 2;
   public static final int CONST_165 = 8;
   public static final int CONST_166 = 4;
   public static final int CONST_167 = 6;
   public static final int CONST_168 = 11;
   public static final int CONST_169 = 2;
   public static final int CONST_170 = 0;
   public static final int CONST_171 = 2;
   public static final int CONST_172 = 8;
   public static final int CONST_173 = 20;
   public static final int CONST_174 = 3;
   public static final int CONST_175 = 15;
   public static final int CONST_176 = 23;
   public static final int CONST_177 = 2;
   public static final int CONST_178 = 10;
   public static final int CONST_179 = 122;
   public static final int CONST_180 = 14;
   public static final int CONST_181 = 4;
   public static final int CONST_182 = 7;
   public static final int CONST_183 = 2;
   public static final int CONST_184 = 1;
   public static final int CONST_185 = 2;
   public static final int CONST_186 = 3;
   /**
    * 86 is the only constant between 29 and 116. As an index it fits ARRAY_13 and no other array
    * in this class.
    */
   public static final int CONST_187 = 86;
   public static final int CONST_188 = 6;
   public static final int CONST_189 = 10;
   public static final int CONST_190 = 0;
   public static final int CONST_191 = 1;
   public static final int CONST_192 = 2;
   public static final int CONST_193 = 13;
   public static final int CONST_194 = 4;
   public static final int CONST_195 = 1;
   public static final int CONST_196 = 1;
   public static final int CONST_197 = 2;
   public static final int CONST_198 = 0;
   public static final int CONST_199 = 22;
   public static final int CONST_200 = 11;
   public static final int CONST_201 = 0;
   public static final int CONST_202 = 5;
   public static final int CONST_203 = 5;
   public static final int CONST_204 = 7;
   public static final int CONST_205 = 25;
   public static final int CONST_206 = 8;
   public static final int CONST_207 = 15;
   public static final int CONST_208 = 12;
   public static final int CONST_209 = 1;
   public static final int CONST_210 = 119;
   public static final int CONST_211 = 4;
   public static final int CONST_212 = 12;
   public static final int CONST_213 = 28;
   public static final int CONST_214 = 19;
   public static final int CONST_215 = 18;
   public static final int CONST_216 = 19;
   public static final int CONST_217 = 0;
   public static final int CONST_218 = 10;
   public static final int CONST_219 = 22;
   public static final int CONST_220 = 124;
   public static final int CONST_221 = 7;
   public static final int CONST_222 = 123;
   public static final int CONST_223 = 0;
   public static final int CONST_224 = 17;
   public static final int CONST_225 = 17;
   public static final int CONST_226 = 14;
   public static final int CONST_227 = 14;
   public static final int CONST_228 = 6;
   public static final int CONST_229 = 10;
   public static final int CONST_230 = 1;
   /**
    * Assigned in its declaration, so this array exists before the static block below runs. Its 29
    * entries are ascending, which lets Arrays.binarySearch find one; for example, searching for
    * 2130903106 returns index 2.
    */
   public static final int[] ARRAY_01 = new int[]{2130903098, 2130903105, 2130903106, 2130903245, 2130903246, 2130903247, 2130903248, 2130903249, 2130903250, 2130903308, 2130903325, 2130903326, 2130903348, 2130903434, 2130903440, 2130903446, 2130903447, 2130903449, 2130903462, 2130903479, 2130903581, 2130903656, 2130903695, 2130903709, 2130903710, 2130903782, 2130903785, 2130903864, 2130903874};
   /**
    * ARRAY_02 through ARRAY_34 are blank finals. Each must be assigned exactly once in the static
    * block, and the compiler rejects the class if one of those assignments is removed or repeated.
    */
   public static final int[] ARRAY_02;
   public static final int[] ARRAY_03;
   public static final int[] ARRAY_04;
   public static final int[] ARRAY_05;
   public static final int[] ARRAY_06;
   public static final int[] ARRAY_07;
   public static final int[] ARRAY_08;
   public static final int[] ARRAY_09;
   public static final int[] ARRAY_10;
   public static final int[] ARRAY_11;
   public static final int[] ARRAY_12;
   public static final int[] ARRAY_13;
   public static final int[] ARRAY_14;
   public static final int[] ARRAY_15;
   public static final int[] ARRAY_16;
   public static final int[] ARRAY_17;
   public static final int[] ARRAY_18;
   public static final int[] ARRAY_19;
   public static final int[] ARRAY_20;
   public static final int[] ARRAY_21;
   public static final int[] ARRAY_22;
   public static final int[] ARRAY_23;
   public static final int[] ARRAY_24;
   public static final int[] ARRAY_25;
   public static final int[] ARRAY_26;
   public static final int[] ARRAY_27;
   public static final int[] ARRAY_28;
   public static final int[] ARRAY_29;
   public static final int[] ARRAY_30;
   public static final int[] ARRAY_31;
   public static final int[] ARRAY_32;
   public static final int[] ARRAY_33;
   /**
    * For this and every other array field, final fixes only the reference. A write to an element
    * is seen by every class that reads the field, because a read hands back the same array object
    * each time.
    */
   public static final int[] ARRAY_34;

   static {
      // The static block runs once, on the first active use of the class, such as reading any
      // ARRAY_ field, and in textual order after ARRAY_01. ARRAY_02 and ARRAY_19 both begin with
      // 16842931, but they are separate objects.
      ARRAY_02 = new int[]{16842931};
      ARRAY_03 = new int[]{16843071};
      // ARRAY_04 and ARRAY_08 are each a new empty array, so == reports them unequal while
      // Arrays.equals reports them equal. Any indexed read on them throws
      // ArrayIndexOutOfBoundsException, and a loop over them runs zero times.
      ARRAY_04 = new int[0];
      // Shares 2130903098, 2130903105, 2130903434, 2130903785 and 2130903874 with ARRAY_01. Each
      // array is its own object, so a change to an entry in one does not reach the other.
      ARRAY_05 = new int[]{2130903098, 2130903105, 2130903208, 2130903434, 2130903785, 2130903874};
      // The ascending order makes searches predictable. For example, Arrays.binarySearch(ARRAY_06,
      // 2130903400) returns -2: the value is absent, its insertion point is index 1, and the
      // result is encoded as -(1)-1.
      ARRAY_06 = new int[]{2130903372, 2130903465};
      ARRAY_07 = new int[]{16842994, 2130903148, 2130903149, 2130903570, 2130903571, 2130903653, 2130903747, 2130903749};
      ARRAY_08 = new int[0];
      ARRAY_09 = new int[]{16843033, 2130903761, 2130903862, 2130903863};
      ARRAY_10 = new int[]{16843074, 2130903859, 2130903860, 2130903861};
      ARRAY_11 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
      ARRAY_12 = new int[]{16842804, 2130903093, 2130903094, 2130903095, 2130903096, 2130903097, 2130903330, 2130903331, 2130903332, 2130903333, 2130903335, 2130903336, 2130903337, 2130903338, 2130903351, 2130903415, 2130903418, 2130903427, 2130903499, 2130903564, 2130903824, 2130903851};
      // At 129 entries, this is the longest array here. It holds two lower-band values at indices
      // 0 and 1, then 127 upper-band values, so index 2 holds the first upper-band entry,
      // 2130903040, and index 128 the last, 2130903920.
      ARRAY_13 = new int[]{16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903076, 2130903078, 2130903079, 2130903080, 2130903081, 2130903092, 2130903126, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903151, 2130903152, 2130903168, 2130903175, 2130903214, 2130903215, 2130903216, 2130903217, 2130903218, 2130903219, 2130903220, 2130903227, 2130903228, 2130903235, 2130903257, 2130903316, 2130903321, 2130903322, 2130903327, 2130903329, 2130903340, 2130903341, 2130903344, 2130903345, 2130903347, 2130903446, 2130903461, 2130903566, 2130903567, 2130903568, 2130903569, 2130903572, 2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903669, 2130903670, 2130903671, 2130903694, 2130903696, 2130903714, 2130903716, 2130903717, 2130903718, 2130903728, 2130903731, 2130903733, 2130903734, 2130903758, 2130903759, 2130903794, 2130903835, 2130903837, 2130903838, 2130903839, 2130903841, 2130903842, 2130903843, 2130903844, 2130903847, 2130903848, 2130903876, 2130903877, 2130903878, 2130903879, 2130903889, 2130903911, 2130903912, 2130903913, 2130903914, 2130903915, 2130903916, 2130903917, 2130903918, 2130903919, 2130903920};
      ARRAY_14 = new int[]{2130903085};
      ARRAY_15 = new int[]{16843016, 2130903165, 2130903166, 2130903167};
      ARRAY_16 = new int[]{16843015, 2130903146, 2130903153, 2130903154};
      ARRAY_17 = new int[]{2130903090, 2130903091, 2130903112, 2130903213, 2130903334, 2130903431, 2130903757, 2130903855};
      ARRAY_18 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903326, 2130903328, 2130903609, 2130903743};
      ARRAY_19 = new int[]{16842931, 16842996, 16842997, 16843137};
      ARRAY_20 = new int[]{16843436, 16843437};
      ARRAY_21 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
      // Holds 23 entries: 13 from the lower band at indices 0 to 12, then 10 from the upper band
      // at indices 13 to 22. It repeats five of ARRAY_21's six values but not 16843232, so
      // ARRAY_21 is not a subset of it.
      ARRAY_22 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903075, 2130903087, 2130903244, 2130903456, 2130903457, 2130903661, 2130903742, 2130903880};
      ARRAY_23 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903707, 2130903780};
      ARRAY_24 = new int[]{16843126, 16843465, 2130903664};
      ARRAY_25 = new int[]{2130903768};
      ARRAY_26 = new int[]{2130903665, 2130903668};
      ARRAY_27 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903201, 2130903240, 2130903313, 2130903432, 2130903458, 2130903500, 2130903711, 2130903712, 2130903726, 2130903727, 2130903781, 2130903786, 2130903890};
      ARRAY_28 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903695};
      ARRAY_29 = new int[]{16843044, 16843045, 16843074, 2130903746, 2130903760, 2130903790, 2130903791, 2130903795, 2130903856, 2130903857, 2130903858, 2130903881, 2130903882, 2130903883};
      // Its 12 lower-band values fill indices 0 to 11. Its last four entries, 2130903418,
      // 2130903427, 2130903824 and 2130903851, are also the last four entries of ARRAY_12.
      ARRAY_30 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903418, 2130903427, 2130903824, 2130903851};
      // At 30 entries, this is the second longest array. Indices 5 to 10 hold 2130903245 through
      // 2130903250, the same run that ARRAY_01 holds at indices 3 to 8.
      ARRAY_31 = new int[]{16842927, 16843072, 2130903147, 2130903209, 2130903210, 2130903245, 2130903246, 2130903247, 2130903248, 2130903249, 2130903250, 2130903581, 2130903582, 2130903604, 2130903610, 2130903654, 2130903655, 2130903695, 2130903782, 2130903783, 2130903784, 2130903864, 2130903866, 2130903867, 2130903868, 2130903869, 2130903870, 2130903871, 2130903872, 2130903873};
      ARRAY_32 = new int[]{16842752, 16842970, 2130903666, 2130903667, 2130903853};
      ARRAY_33 = new int[]{16842964, 2130903107, 2130903108};
      // This is the last assignment in the static block. After it runs, every blank final has its
      // value, class initialization completes, and no field in the class can be reassigned.
      ARRAY_34 = new int[]{16842960, 16842994, 16842995};
   }
}
