/*
 * Holds fixed tables of integer attribute ids in thirty-eight arrays, ATTRS_1 to ATTRS_38, plus
 * int constants that each give the position of one id inside one of those arrays. Nothing here
 * computes anything: a caller takes ATTRS_n_INDEX_k and uses it as a subscript into ATTRS_n, so
 * ATTRS_n[ATTRS_n_INDEX_k] yields the id stored at that slot. Every constant's value equals its
 * own k, and it is only meaningful against its own array, because the same id can sit at different
 * positions in different arrays. Arrays and constants must be edited together, since inserting,
 * removing or reordering ids in an array shifts positions that the constants hard-code.
 */
package resource.ids;

/**
 * Styled attribute id arrays (ATTRS_n) and the positions of single attributes
 * inside them (ATTRS_n_INDEX_k is position k of ATTRS_n).
 */
public final class AttrIds {
   /**
    * The constants are interleaved rather than grouped by array, but none depends on another, so
    * their order here has no effect. Each is a compile-time int, which Java inlines into the
    * classes that read it, so changing a value means recompiling those classes too. Example:
    * ATTRS_6_INDEX_30 is 30, and ATTRS_6[30] is 2130968790, the 31st of the 42 entries of ATTRS_6.
    */
   public static final int ATTRS_6_INDEX_30 = 30;
   public static final int ATTRS_17_INDEX_3 = 3;
   public static final int ATTRS_22_INDEX_1 = 1;
   /**
    * ATTRS_34 has 26 entries, and a constant names each of its positions 0 through 25. So
    * ATTRS_34[ATTRS_34_INDEX_0] is 2130969594 and ATTRS_34[ATTRS_34_INDEX_25] is 2130969621.
    */
   public static final int ATTRS_34_INDEX_0 = 0;
   public static final int ATTRS_37_INDEX_9 = 9;
   /**
    * ATTRS_37_INDEX_63 selects 2130969580. ATTRS_37 has 65 entries, so 64 is the highest usable
    * position.
    */
   public static final int ATTRS_37_INDEX_63 = 63;
   public static final int ATTRS_4_INDEX_0 = 0;
   public static final int ATTRS_6_INDEX_31 = 31;
   public static final int ATTRS_17_INDEX_4 = 4;
   public static final int ATTRS_34_INDEX_1 = 1;
   public static final int ATTRS_37_INDEX_10 = 10;
   /**
    * ATTRS_37_INDEX_64 is the last slot of ATTRS_37 and selects 2130969581. Any constant at 65 or
    * above would throw ArrayIndexOutOfBoundsException when used as a subscript.
    */
   public static final int ATTRS_37_INDEX_64 = 64;
   public static final int ATTRS_4_INDEX_1 = 1;
   public static final int ATTRS_6_INDEX_32 = 32;
   public static final int ATTRS_17_INDEX_5 = 5;
   public static final int ATTRS_23_INDEX_0 = 0;
   public static final int ATTRS_34_INDEX_2 = 2;
   public static final int ATTRS_37_INDEX_11 = 11;
   public static final int ATTRS_4_INDEX_2 = 2;
   public static final int ATTRS_6_INDEX_33 = 33;
   public static final int ATTRS_17_INDEX_6 = 6;
   public static final int ATTRS_23_INDEX_1 = 1;
   public static final int ATTRS_34_INDEX_3 = 3;
   public static final int ATTRS_37_INDEX_12 = 12;
   public static final int ATTRS_38_INDEX_0 = 0;
   public static final int ATTRS_4_INDEX_3 = 3;
   public static final int ATTRS_6_INDEX_34 = 34;
   public static final int ATTRS_17_INDEX_7 = 7;
   public static final int ATTRS_23_INDEX_2 = 2;
   public static final int ATTRS_34_INDEX_4 = 4;
   public static final int ATTRS_37_INDEX_13 = 13;
   public static final int ATTRS_38_INDEX_1 = 1;
   public static final int ATTRS_4_INDEX_4 = 4;
   public static final int ATTRS_6_INDEX_35 = 35;
   public static final int ATTRS_17_INDEX_8 = 8;
   public static final int ATTRS_23_INDEX_3 = 3;
   public static final int ATTRS_34_INDEX_5 = 5;
   public static final int ATTRS_37_INDEX_14 = 14;
   public static final int ATTRS_38_INDEX_2 = 2;
   public static final int ATTRS_4_INDEX_5 = 5;
   public static final int ATTRS_6_INDEX_36 = 36;
   public static final int ATTRS_17_INDEX_9 = 9;
   public static final int ATTRS_34_INDEX_6 = 6;
   public static final int ATTRS_37_INDEX_15 = 15;
   public static final int ATTRS_4_INDEX_6 = 6;
   public static final int ATTRS_6_INDEX_37 = 37;
   public static final int ATTRS_17_INDEX_10 = 10;
   public static final int ATTRS_24_INDEX_0 = 0;
   public static final int ATTRS_34_INDEX_7 = 7;
   public static final int ATTRS_37_INDEX_16 = 16;
   public static final int ATTRS_4_INDEX_7 = 7;
   /**
    * The named positions of ATTRS_6 run from 0 to 37 and then from 39 to 41. No constant here
    * names slot 38, which holds 2130969511.
    */
   public static final int ATTRS_6_INDEX_39 = 39;
   public static final int ATTRS_17_INDEX_11 = 11;
   public static final int ATTRS_24_INDEX_1 = 1;
   public static final int ATTRS_34_INDEX_8 = 8;
   public static final int ATTRS_37_INDEX_17 = 17;
   public static final int ATTRS_4_INDEX_8 = 8;
   public static final int ATTRS_6_INDEX_40 = 40;
   public static final int ATTRS_17_INDEX_12 = 12;
   public static final int ATTRS_34_INDEX_9 = 9;
   public static final int ATTRS_37_INDEX_18 = 18;
   public static final int ATTRS_4_INDEX_9 = 9;
   public static final int ATTRS_6_INDEX_41 = 41;
   public static final int ATTRS_17_INDEX_13 = 13;
   public static final int ATTRS_25_INDEX_0 = 0;
   public static final int ATTRS_34_INDEX_10 = 10;
   public static final int ATTRS_37_INDEX_19 = 19;
   public static final int ATTRS_4_INDEX_10 = 10;
   public static final int ATTRS_17_INDEX_14 = 14;
   public static final int ATTRS_25_INDEX_1 = 1;
   public static final int ATTRS_34_INDEX_11 = 11;
   public static final int ATTRS_37_INDEX_20 = 20;
   public static final int ATTRS_4_INDEX_11 = 11;
   public static final int ATTRS_7_INDEX_0 = 0;
   public static final int ATTRS_17_INDEX_15 = 15;
   public static final int ATTRS_34_INDEX_12 = 12;
   public static final int ATTRS_37_INDEX_21 = 21;
   public static final int ATTRS_4_INDEX_12 = 12;
   public static final int ATTRS_7_INDEX_1 = 1;
   public static final int ATTRS_17_INDEX_16 = 16;
   public static final int ATTRS_26_INDEX_0 = 0;
   public static final int ATTRS_34_INDEX_13 = 13;
   public static final int ATTRS_37_INDEX_22 = 22;
   public static final int ATTRS_4_INDEX_13 = 13;
   public static final int ATTRS_7_INDEX_2 = 2;
   /**
    * The named positions of ATTRS_17 run from 0 to 16 and then 19 and 20. Slots 17 and 18 hold
    * 2130969508 and 2130969511, the same pair that ATTRS_25 holds at 0 and 1.
    */
   public static final int ATTRS_17_INDEX_19 = 19;
   public static final int ATTRS_26_INDEX_1 = 1;
   public static final int ATTRS_34_INDEX_14 = 14;
   public static final int ATTRS_37_INDEX_23 = 23;
   public static final int ATTRS_4_INDEX_14 = 14;
   public static final int ATTRS_7_INDEX_3 = 3;
   public static final int ATTRS_17_INDEX_20 = 20;
   public static final int ATTRS_26_INDEX_2 = 2;
   public static final int ATTRS_34_INDEX_15 = 15;
   public static final int ATTRS_37_INDEX_24 = 24;
   public static final int ATTRS_4_INDEX_15 = 15;
   public static final int ATTRS_7_INDEX_4 = 4;
   public static final int ATTRS_34_INDEX_16 = 16;
   public static final int ATTRS_37_INDEX_25 = 25;
   public static final int ATTRS_4_INDEX_16 = 16;
   public static final int ATTRS_7_INDEX_5 = 5;
   public static final int ATTRS_18_INDEX_0 = 0;
   public static final int ATTRS_27_INDEX_0 = 0;
   public static final int ATTRS_34_INDEX_17 = 17;
   public static final int ATTRS_37_INDEX_26 = 26;
   /**
    * ATTRS_4_INDEX_17 selects 2130969508, the same id found at ATTRS_6_INDEX_37 and
    * ATTRS_25_INDEX_0. Using 17 against ATTRS_6 would instead give 2130968757, which is why a
    * position is only valid with the array named in its constant.
    */
   public static final int ATTRS_4_INDEX_17 = 17;
   public static final int ATTRS_7_INDEX_6 = 6;
   public static final int ATTRS_18_INDEX_1 = 1;
   public static final int ATTRS_27_INDEX_1 = 1;
   public static final int ATTRS_34_INDEX_18 = 18;
   public static final int ATTRS_37_INDEX_27 = 27;
   public static final int ATTRS_18_INDEX_2 = 2;
   public static final int ATTRS_27_INDEX_2 = 2;
   public static final int ATTRS_34_INDEX_19 = 19;
   public static final int ATTRS_37_INDEX_28 = 28;
   /**
    * ATTRS_5 has 13 entries, but 3 is its only named position; ATTRS_5[3] is 2130968721.
    */
   public static final int ATTRS_5_INDEX_3 = 3;
   public static final int ATTRS_8_INDEX_0 = 0;
   public static final int ATTRS_34_INDEX_20 = 20;
   public static final int ATTRS_37_INDEX_29 = 29;
   public static final int ATTRS_8_INDEX_1 = 1;
   /**
    * The named positions of ATTRS_19 are 1 to 4 and 6 to 9 of its 10 entries. ATTRS_19_INDEX_1
    * selects 2130968904.
    */
   public static final int ATTRS_19_INDEX_1 = 1;
   public static final int ATTRS_28_INDEX_0 = 0;
   public static final int ATTRS_34_INDEX_21 = 21;
   public static final int ATTRS_37_INDEX_30 = 30;
   public static final int ATTRS_6_INDEX_0 = 0;
   public static final int ATTRS_19_INDEX_2 = 2;
   public static final int ATTRS_28_INDEX_1 = 1;
   public static final int ATTRS_34_INDEX_22 = 22;
   public static final int ATTRS_37_INDEX_31 = 31;
   public static final int ATTRS_6_INDEX_1 = 1;
   public static final int ATTRS_9_INDEX_0 = 0;
   public static final int ATTRS_19_INDEX_3 = 3;
   public static final int ATTRS_34_INDEX_23 = 23;
   public static final int ATTRS_37_INDEX_32 = 32;
   public static final int ATTRS_6_INDEX_2 = 2;
   public static final int ATTRS_9_INDEX_1 = 1;
   public static final int ATTRS_19_INDEX_4 = 4;
   public static final int ATTRS_29_INDEX_0 = 0;
   public static final int ATTRS_34_INDEX_24 = 24;
   public static final int ATTRS_37_INDEX_33 = 33;
   public static final int ATTRS_6_INDEX_3 = 3;
   public static final int ATTRS_9_INDEX_2 = 2;
   public static final int ATTRS_19_INDEX_6 = 6;
   public static final int ATTRS_29_INDEX_1 = 1;
   public static final int ATTRS_34_INDEX_25 = 25;
   public static final int ATTRS_37_INDEX_34 = 34;
   public static final int ATTRS_6_INDEX_4 = 4;
   public static final int ATTRS_19_INDEX_7 = 7;
   public static final int ATTRS_29_INDEX_2 = 2;
   public static final int ATTRS_37_INDEX_35 = 35;
   public static final int ATTRS_1_INDEX_0 = 0;
   public static final int ATTRS_6_INDEX_5 = 5;
   public static final int ATTRS_10_INDEX_0 = 0;
   public static final int ATTRS_19_INDEX_8 = 8;
   public static final int ATTRS_35_INDEX_0 = 0;
   public static final int ATTRS_37_INDEX_36 = 36;
   public static final int ATTRS_1_INDEX_1 = 1;
   public static final int ATTRS_6_INDEX_6 = 6;
   public static final int ATTRS_10_INDEX_1 = 1;
   public static final int ATTRS_19_INDEX_9 = 9;
   public static final int ATTRS_30_INDEX_0 = 0;
   public static final int ATTRS_35_INDEX_1 = 1;
   public static final int ATTRS_37_INDEX_37 = 37;
   public static final int ATTRS_1_INDEX_2 = 2;
   public static final int ATTRS_6_INDEX_7 = 7;
   public static final int ATTRS_35_INDEX_2 = 2;
   public static final int ATTRS_37_INDEX_38 = 38;
   public static final int ATTRS_1_INDEX_3 = 3;
   public static final int ATTRS_6_INDEX_8 = 8;
   public static final int ATTRS_11_INDEX_0 = 0;
   public static final int ATTRS_20_INDEX_0 = 0;
   public static final int ATTRS_31_INDEX_0 = 0;
   public static final int ATTRS_35_INDEX_3 = 3;
   public static final int ATTRS_37_INDEX_39 = 39;
   public static final int ATTRS_1_INDEX_4 = 4;
   public static final int ATTRS_6_INDEX_9 = 9;
   public static final int ATTRS_11_INDEX_1 = 1;
   public static final int ATTRS_20_INDEX_1 = 1;
   public static final int ATTRS_35_INDEX_4 = 4;
   public static final int ATTRS_37_INDEX_40 = 40;
   public static final int ATTRS_1_INDEX_5 = 5;
   public static final int ATTRS_6_INDEX_10 = 10;
   public static final int ATTRS_20_INDEX_2 = 2;
   public static final int ATTRS_32_INDEX_0 = 0;
   public static final int ATTRS_35_INDEX_5 = 5;
   public static final int ATTRS_37_INDEX_41 = 41;
   public static final int ATTRS_1_INDEX_6 = 6;
   public static final int ATTRS_6_INDEX_11 = 11;
   public static final int ATTRS_12_INDEX_0 = 0;
   public static final int ATTRS_20_INDEX_3 = 3;
   public static final int ATTRS_32_INDEX_1 = 1;
   public static final int ATTRS_35_INDEX_6 = 6;
   public static final int ATTRS_37_INDEX_42 = 42;
   public static final int ATTRS_1_INDEX_7 = 7;
   public static final int ATTRS_6_INDEX_12 = 12;
   public static final int ATTRS_20_INDEX_4 = 4;
   public static final int ATTRS_32_INDEX_2 = 2;
   public static final int ATTRS_35_INDEX_7 = 7;
   public static final int ATTRS_37_INDEX_43 = 43;
   public static final int ATTRS_6_INDEX_13 = 13;
   public static final int ATTRS_13_INDEX_0 = 0;
   public static final int ATTRS_20_INDEX_5 = 5;
   public static final int ATTRS_32_INDEX_3 = 3;
   public static final int ATTRS_35_INDEX_8 = 8;
   public static final int ATTRS_37_INDEX_44 = 44;
   public static final int ATTRS_2_INDEX_0 = 0;
   public static final int ATTRS_6_INDEX_14 = 14;
   public static final int ATTRS_13_INDEX_1 = 1;
   public static final int ATTRS_20_INDEX_6 = 6;
   public static final int ATTRS_32_INDEX_4 = 4;
   public static final int ATTRS_35_INDEX_9 = 9;
   public static final int ATTRS_37_INDEX_45 = 45;
   public static final int ATTRS_2_INDEX_1 = 1;
   public static final int ATTRS_6_INDEX_15 = 15;
   public static final int ATTRS_20_INDEX_7 = 7;
   public static final int ATTRS_32_INDEX_5 = 5;
   public static final int ATTRS_35_INDEX_10 = 10;
   public static final int ATTRS_37_INDEX_46 = 46;
   public static final int ATTRS_2_INDEX_2 = 2;
   public static final int ATTRS_6_INDEX_16 = 16;
   public static final int ATTRS_14_INDEX_0 = 0;
   public static final int ATTRS_20_INDEX_8 = 8;
   public static final int ATTRS_32_INDEX_6 = 6;
   /**
    * ATTRS_35 has 16 entries, with named positions 0 to 10, 12 and 14. ATTRS_35[12] is 2130969052
    * and ATTRS_35[14] is 2130969627.
    */
   public static final int ATTRS_35_INDEX_12 = 12;
   public static final int ATTRS_37_INDEX_47 = 47;
   public static final int ATTRS_6_INDEX_17 = 17;
   public static final int ATTRS_14_INDEX_1 = 1;
   public static final int ATTRS_20_INDEX_9 = 9;
   public static final int ATTRS_32_INDEX_7 = 7;
   public static final int ATTRS_35_INDEX_14 = 14;
   public static final int ATTRS_37_INDEX_48 = 48;
   public static final int ATTRS_3_INDEX_0 = 0;
   public static final int ATTRS_6_INDEX_18 = 18;
   public static final int ATTRS_14_INDEX_2 = 2;
   public static final int ATTRS_32_INDEX_8 = 8;
   public static final int ATTRS_37_INDEX_49 = 49;
   public static final int ATTRS_3_INDEX_1 = 1;
   public static final int ATTRS_6_INDEX_19 = 19;
   public static final int ATTRS_21_INDEX_0 = 0;
   public static final int ATTRS_32_INDEX_9 = 9;
   public static final int ATTRS_36_INDEX_0 = 0;
   public static final int ATTRS_37_INDEX_50 = 50;
   public static final int ATTRS_3_INDEX_2 = 2;
   public static final int ATTRS_6_INDEX_20 = 20;
   public static final int ATTRS_15_INDEX_0 = 0;
   public static final int ATTRS_21_INDEX_1 = 1;
   public static final int ATTRS_37_INDEX_51 = 51;
   public static final int ATTRS_3_INDEX_3 = 3;
   public static final int ATTRS_6_INDEX_21 = 21;
   public static final int ATTRS_15_INDEX_1 = 1;
   public static final int ATTRS_21_INDEX_2 = 2;
   public static final int ATTRS_33_INDEX_0 = 0;
   public static final int ATTRS_37_INDEX_0 = 0;
   public static final int ATTRS_37_INDEX_52 = 52;
   public static final int ATTRS_3_INDEX_4 = 4;
   public static final int ATTRS_6_INDEX_22 = 22;
   public static final int ATTRS_15_INDEX_2 = 2;
   public static final int ATTRS_21_INDEX_3 = 3;
   public static final int ATTRS_33_INDEX_1 = 1;
   public static final int ATTRS_37_INDEX_1 = 1;
   public static final int ATTRS_37_INDEX_53 = 53;
   public static final int ATTRS_3_INDEX_5 = 5;
   public static final int ATTRS_6_INDEX_23 = 23;
   public static final int ATTRS_15_INDEX_3 = 3;
   public static final int ATTRS_21_INDEX_4 = 4;
   public static final int ATTRS_33_INDEX_2 = 2;
   public static final int ATTRS_37_INDEX_2 = 2;
   public static final int ATTRS_37_INDEX_54 = 54;
   public static final int ATTRS_3_INDEX_6 = 6;
   public static final int ATTRS_6_INDEX_24 = 24;
   public static final int ATTRS_21_INDEX_5 = 5;
   public static final int ATTRS_33_INDEX_3 = 3;
   public static final int ATTRS_37_INDEX_3 = 3;
   /**
    * The named positions of ATTRS_37 run from 0 to 54 and then from 57 to 64. ATTRS_37_INDEX_57
    * selects 2130969552, while slots 55 and 56 hold 2130969508 and 2130969511.
    */
   public static final int ATTRS_37_INDEX_57 = 57;
   public static final int ATTRS_3_INDEX_7 = 7;
   public static final int ATTRS_6_INDEX_25 = 25;
   public static final int ATTRS_16_INDEX_0 = 0;
   public static final int ATTRS_21_INDEX_6 = 6;
   public static final int ATTRS_33_INDEX_4 = 4;
   public static final int ATTRS_37_INDEX_4 = 4;
   public static final int ATTRS_37_INDEX_58 = 58;
   public static final int ATTRS_3_INDEX_8 = 8;
   public static final int ATTRS_6_INDEX_26 = 26;
   /**
    * ATTRS_21 has 12 entries, with named positions 0 to 6, 10 and 11. ATTRS_21[10] is 2130969566
    * and ATTRS_21[11] is 2130969567.
    */
   public static final int ATTRS_21_INDEX_10 = 10;
   public static final int ATTRS_33_INDEX_5 = 5;
   public static final int ATTRS_37_INDEX_5 = 5;
   public static final int ATTRS_37_INDEX_59 = 59;
   public static final int ATTRS_3_INDEX_9 = 9;
   public static final int ATTRS_6_INDEX_27 = 27;
   public static final int ATTRS_17_INDEX_0 = 0;
   public static final int ATTRS_21_INDEX_11 = 11;
   public static final int ATTRS_33_INDEX_6 = 6;
   public static final int ATTRS_37_INDEX_6 = 6;
   public static final int ATTRS_37_INDEX_60 = 60;
   public static final int ATTRS_3_INDEX_10 = 10;
   public static final int ATTRS_6_INDEX_28 = 28;
   public static final int ATTRS_17_INDEX_1 = 1;
   public static final int ATTRS_33_INDEX_7 = 7;
   public static final int ATTRS_37_INDEX_7 = 7;
   public static final int ATTRS_37_INDEX_61 = 61;
   public static final int ATTRS_3_INDEX_11 = 11;
   public static final int ATTRS_6_INDEX_29 = 29;
   public static final int ATTRS_17_INDEX_2 = 2;
   public static final int ATTRS_22_INDEX_0 = 0;
   public static final int ATTRS_37_INDEX_8 = 8;
   public static final int ATTRS_37_INDEX_62 = 62;
   /**
    * ATTRS_1 holds 8 ids in ascending order. ATTRS_1_INDEX_0 through ATTRS_1_INDEX_7 name all of
    * its positions, for example ATTRS_1_INDEX_3 selects 2130968961.
    */
   public static final int[] ATTRS_1 = new int[]{16842964, 16843919, 16844096, 2130968961, 2130968990, 2130969239, 2130969240, 2130969564};
   public static final int[] ATTRS_2 = new int[]{2130969235, 2130969236, 2130969237};
   public static final int[] ATTRS_3 = new int[]{2130968650, 2130968660, 2130968661, 2130968663, 2130968664, 2130968665, 2130969090, 2130969091, 2130969321, 2130969388, 2130969764, 2130969765};
   /**
    * ATTRS_4 holds 19 ids in ascending order, and constants name positions 0 to 17. Its last two
    * ids, 2130969508 and 2130969511, also close ATTRS_17 and appear in ATTRS_6, ATTRS_21, ATTRS_25
    * and ATTRS_37.
    */
   public static final int[] ATTRS_4 = new int[]{16843039, 16843040, 16843840, 2130968658, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968678, 2130968679, 2130968680, 2130969068, 2130969402, 2130969404, 2130969405, 2130969408, 2130969508, 2130969511};
   public static final int[] ATTRS_5 = new int[]{16843071, 16843072, 2130968717, 2130968718, 2130968719, 2130968721, 2130968722, 2130968723, 2130968861, 2130968862, 2130968864, 2130968865, 2130968867};
   /**
    * ATTRS_6 holds 42 ids in ascending order, so valid positions are 0 to 41. Its first id,
    * 16842804, is also the first of ATTRS_27 and ATTRS_38, each at position 0 of its own array.
    */
   public static final int[] ATTRS_6 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968743, 2130968744, 2130968747, 2130968748, 2130968750, 2130968751, 2130968752, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968765, 2130968766, 2130968767, 2130968769, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968977, 2130969081, 2130969094, 2130969099, 2130969482, 2130969508, 2130969511, 2130969519, 2130969672, 2130969687};
   public static final int[] ATTRS_7 = new int[]{2130968742, 2130968761, 2130968762, 2130968763, 2130969505, 2130969526, 2130969528};
   public static final int[] ATTRS_8 = new int[]{2130968781, 2130968784};
   public static final int[] ATTRS_9 = new int[]{2130968782, 2130969309, 2130969506};
   public static final int[] ATTRS_10 = new int[]{2130969173, 2130969174};
   public static final int[] ATTRS_11 = new int[]{2130968670, 2130968671};
   /**
    * ATTRS_12 holds a single id, 2130968670, which is also ATTRS_11[0]. So ATTRS_12_INDEX_0 and
    * ATTRS_11_INDEX_0 select the same value from different arrays.
    */
   public static final int[] ATTRS_12 = new int[]{2130968670};
   public static final int[] ATTRS_13 = new int[]{2130969148, 2130969243};
   public static final int[] ATTRS_14 = new int[]{16843017, 16843264, 2130969064};
   public static final int[] ATTRS_15 = new int[]{2130968651, 2130968652, 2130968653, 2130968654};
   public static final int[] ATTRS_16 = new int[]{16843296};
   /**
    * ATTRS_17 holds 21 ids in ascending order. Positions 1 to 4 hold the same four ids that open
    * ATTRS_20 at positions 0 to 3, shifted by one.
    */
   public static final int[] ATTRS_17 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968658, 2130968659, 2130968877, 2130968961, 2130969093, 2130969095, 2130969096, 2130969097, 2130969100, 2130969101, 2130969482, 2130969508, 2130969511, 2130969566, 2130969567};
   public static final int[] ATTRS_18 = new int[]{2130968741, 2130969505, 2130969528};
   public static final int[] ATTRS_19 = new int[]{16843277, 2130968904, 2130968905, 2130968906, 2130968907, 2130969386, 2130969467, 2130969791, 2130969792, 2130969793};
   public static final int[] ATTRS_20 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969129, 2130969141, 2130969142, 2130969149, 2130969150, 2130969154};
   public static final int[] ATTRS_21 = new int[]{16843237, 2130968720, 2130968743, 2130968745, 2130968746, 2130968747, 2130969482, 2130969508, 2130969511, 2130969560, 2130969566, 2130969567};
   /**
    * ATTRS_22 and ATTRS_24 hold the same two ids in the same order. ATTRS_22_INDEX_1 and
    * ATTRS_24_INDEX_1 therefore both select 2130969761, yet the two arrays are distinct objects.
    */
   public static final int[] ATTRS_22 = new int[]{2130968715, 2130969761};
   public static final int[] ATTRS_23 = new int[]{2130968929, 2130968931, 2130968932, 2130968934};
   public static final int[] ATTRS_24 = new int[]{2130968715, 2130969761};
   /**
    * ATTRS_25 holds only the pair 2130969508 and 2130969511. The same pair sits at positions 17
    * and 18 of ATTRS_4 and ATTRS_17, at 37 and 38 of ATTRS_6, at 7 and 8 of ATTRS_21, and at 55
    * and 56 of ATTRS_37.
    */
   public static final int[] ATTRS_25 = new int[]{2130969508, 2130969511};
   public static final int[] ATTRS_26 = new int[]{16843958, 16844159, 2130969242};
   /**
    * ATTRS_27 matches ATTRS_26 at positions 1 and 2 (16844159 and 2130969242) and differs only at
    * position 0. ATTRS_26_INDEX_0 and ATTRS_27_INDEX_0 therefore select different ids.
    */
   public static final int[] ATTRS_27 = new int[]{16842804, 16844159, 2130969242};
   public static final int[] ATTRS_28 = new int[]{2130968783, 2130969158};
   public static final int[] ATTRS_29 = new int[]{2130969379, 2130969575, 2130969713};
   /**
    * ATTRS_30 holds one id, 2130969309, which is also ATTRS_9[1].
    */
   public static final int[] ATTRS_30 = new int[]{2130969309};
   public static final int[] ATTRS_31 = new int[]{2130968677};
   public static final int[] ATTRS_32 = new int[]{2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882};
   public static final int[] ATTRS_33 = new int[]{16843039, 2130968613, 2130968633, 2130968655, 2130968658, 2130968659, 2130968961, 2130969319};
   /**
    * ATTRS_34 is a run of ascending ids from 2130969594 to 2130969621. The values 2130969616 and
    * 2130969618 do not occur in it, so a position and the distance from the first id agree only up
    * to position 21.
    */
   public static final int[] ATTRS_34 = new int[]{2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613, 2130969614, 2130969615, 2130969617, 2130969619, 2130969620, 2130969621};
   /**
    * ATTRS_35 holds 16 ids in ascending order. Its first and fourth entries, 16842901 and
    * 16842904, are also ATTRS_6[1] and ATTRS_6[2].
    */
   public static final int[] ATTRS_35 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969052, 2130969061, 2130969627, 2130969682};
   public static final int[] ATTRS_36 = new int[]{2130969677};
   /**
    * ATTRS_37 is the longest table here, with 65 ids in ascending order at positions 0 to 64. Its
    * third id, 16843039, also opens ATTRS_4 and ATTRS_33 and is ATTRS_6[4].
    */
   public static final int[] ATTRS_37 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968991, 2130969076, 2130969077, 2130969078, 2130969079, 2130969084, 2130969085, 2130969086, 2130969087, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969427, 2130969428, 2130969429, 2130969452, 2130969453, 2130969454, 2130969508, 2130969511, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969579, 2130969580, 2130969581};
   /**
    * ATTRS_38 holds three ids, named by ATTRS_38_INDEX_0 to ATTRS_38_INDEX_2. Its first, 16842804,
    * equals ATTRS_6[0] and ATTRS_27[0].
    */
   public static final int[] ATTRS_38 = new int[]{16842804, 2130968975, 2130968976};
}
