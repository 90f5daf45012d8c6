/*
 * Holds two kinds of public constants and no methods or logic: int constants that each name an
 * array position from 0 to 64, and int arrays of attribute id values. The position constants are
 * meant to be read against one of the arrays. Nothing in this class ties a particular position
 * constant to a particular array, so the caller picks the pair and must keep it in step with that
 * array's contents. The arrays are the only state. Each array field is created once, when the
 * class is initialized, and every reader then shares that same instance.
 */
package app.ui.resources;

/**
 * Styleable attribute indices and the attribute id arrays they index into.
 */
public final class ResourceIds {
    /**
     * Every attrIndex constant is a constant variable, so javac copies its number into each class
     * that reads it. Changing a value here reaches those classes only after they are recompiled.
     * Reading one of these constants does not initialize the class, so it does not build the
     * arrays below. Values repeat freely: attrIndexA2 and attrIndexA4 are both 2. Two equal
     * constants therefore do not prove the same meaning, and using both as case labels in one
     * switch would not compile, because the labels would be duplicates.
     */
    public static final int attrIndexA0 = 24;
    public static final int attrIndexA1 = 18;
    public static final int attrIndexA2 = 2;
    public static final int attrIndexA3 = 0;
    public static final int attrIndexA4 = 2;
    public static final int attrIndexA5 = 6;
    /**
     * At 60, this position needs an array of at least 61 entries. Most arrays below are far
     * shorter; styleableA, for example, has 29 entries, so reading it at 60 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int attrIndexA6 = 60;
    public static final int attrIndexB0 = 25;
    public static final int attrIndexB1 = 19;
    public static final int attrIndexB2 = 3;
    public static final int attrIndexB3 = 1;
    public static final int attrIndexB4 = 3;
    public static final int attrIndexB5 = 7;
    public static final int attrIndexB6 = 61;
    public static final int attrIndexC0 = 26;
    public static final int attrIndexC2 = 4;
    public static final int attrIndexC3 = 2;
    public static final int attrIndexC4 = 4;
    public static final int attrIndexC5 = 8;
    public static final int attrIndexC6 = 62;
    public static final int attrIndexD0 = 27;
    public static final int attrIndexD1 = 0;
    public static final int attrIndexD2 = 5;
    public static final int attrIndexD4 = 5;
    public static final int attrIndexD5 = 9;
    public static final int attrIndexD6 = 63;
    public static final int attrIndexE0 = 28;
    public static final int attrIndexE1 = 1;
    public static final int attrIndexE2 = 6;
    public static final int attrIndexE3 = 0;
    public static final int attrIndexE4 = 6;
    public static final int attrIndexE5 = 10;
    /**
     * At 64 this is the largest position in the class. styleableT5 has exactly 65 entries, so 64
     * is its last valid slot, and any larger position would throw.
     */
    public static final int attrIndexE6 = 64;
    public static final int attrIndexF0 = 29;
    public static final int attrIndexF2 = 7;
    public static final int attrIndexF3 = 1;
    public static final int attrIndexF4 = 7;
    public static final int attrIndexF5 = 11;
    public static final int attrIndexG = 0;
    public static final int attrIndexG0 = 30;
    public static final int attrIndexG2 = 8;
    public static final int attrIndexG3 = 2;
    public static final int attrIndexG4 = 8;
    public static final int attrIndexG5 = 12;
    /**
     * The value drops back to 0 here, straight after 64 a few lines above. The constants are
     * listed by name, not by value, so neighbouring lines say nothing about neighbouring
     * positions.
     */
    public static final int attrIndexG6 = 0;
    public static final int attrIndexH0 = 31;
    public static final int attrIndexH2 = 9;
    public static final int attrIndexH4 = 9;
    public static final int attrIndexH5 = 13;
    public static final int attrIndexH6 = 1;
    public static final int attrIndexI = 0;
    public static final int attrIndexI0 = 32;
    public static final int attrIndexI2 = 10;
    public static final int attrIndexI5 = 14;
    public static final int attrIndexI6 = 2;
    public static final int attrIndexJ = 1;
    public static final int attrIndexJ0 = 33;
    public static final int attrIndexJ2 = 11;
    public static final int attrIndexJ3 = 0;
    public static final int attrIndexJ5 = 15;
    public static final int attrIndexK = 2;
    public static final int attrIndexK0 = 34;
    public static final int attrIndexK2 = 12;
    public static final int attrIndexK3 = 1;
    public static final int attrIndexK5 = 16;
    public static final int attrIndexL = 3;
    public static final int attrIndexL0 = 35;
    public static final int attrIndexL2 = 13;
    public static final int attrIndexL3 = 2;
    public static final int attrIndexL5 = 17;
    public static final int attrIndexM = 4;
    public static final int attrIndexM0 = 36;
    public static final int attrIndexM2 = 14;
    public static final int attrIndexM4 = 0;
    public static final int attrIndexM5 = 18;
    public static final int attrIndexN = 5;
    public static final int attrIndexN0 = 37;
    public static final int attrIndexN2 = 15;
    public static final int attrIndexN4 = 1;
    public static final int attrIndexN5 = 19;
    public static final int attrIndexO = 6;
    public static final int attrIndexO0 = 39;
    public static final int attrIndexO2 = 16;
    public static final int attrIndexO4 = 2;
    public static final int attrIndexO5 = 20;
    public static final int attrIndexP = 7;
    public static final int attrIndexP0 = 40;
    public static final int attrIndexP2 = 19;
    public static final int attrIndexP4 = 3;
    public static final int attrIndexP5 = 21;
    public static final int attrIndexQ = 8;
    public static final int attrIndexQ0 = 41;
    public static final int attrIndexQ2 = 20;
    public static final int attrIndexQ4 = 4;
    public static final int attrIndexQ5 = 22;
    public static final int attrIndexR = 9;
    public static final int attrIndexR1 = 0;
    public static final int attrIndexR4 = 5;
    public static final int attrIndexR5 = 23;
    public static final int attrIndexS = 10;
    /**
     * Zero is the value of many constants, such as attrIndexS0, attrIndexS2, attrIndexG and
     * attrIndexI. It is valid for any array with at least one entry but throws on the empty
     * styleableD.
     */
    public static final int attrIndexS0 = 0;
    public static final int attrIndexS1 = 1;
    public static final int attrIndexS2 = 0;
    public static final int attrIndexS4 = 6;
    public static final int attrIndexS5 = 24;
    public static final int attrIndexT = 11;
    public static final int attrIndexT0 = 1;
    public static final int attrIndexT2 = 1;
    public static final int attrIndexT4 = 7;
    public static final int attrIndexT5 = 25;
    public static final int attrIndexU = 12;
    public static final int attrIndexU0 = 2;
    public static final int attrIndexU2 = 2;
    public static final int attrIndexU5 = 26;
    public static final int attrIndexV = 13;
    public static final int attrIndexV0 = 3;
    public static final int attrIndexV1 = 0;
    public static final int attrIndexV5 = 27;
    public static final int attrIndexW = 14;
    public static final int attrIndexW0 = 4;
    public static final int attrIndexW2 = 1;
    public static final int attrIndexW3 = 0;
    public static final int attrIndexW5 = 28;
    public static final int attrIndexX = 15;
    public static final int attrIndexX0 = 5;
    public static final int attrIndexX1 = 0;
    public static final int attrIndexX2 = 2;
    public static final int attrIndexX3 = 1;
    public static final int attrIndexX5 = 29;
    public static final int attrIndexY = 16;
    public static final int attrIndexY0 = 6;
    public static final int attrIndexY1 = 1;
    public static final int attrIndexY2 = 3;
    public static final int attrIndexY3 = 2;
    public static final int attrIndexY5 = 30;
    public static final int attrIndexZ2 = 4;
    public static final int attrIndexZ3 = 3;
    public static final int attrIndexZ5 = 31;
    /**
     * Java identifiers are case-sensitive, so attrIndexa3 (6) and attrIndexA3 (0) are separate
     * constants with unrelated values. Typing the wrong case picks a different position without
     * any compile error.
     */
    public static final int attrIndexa3 = 6;
    public static final int attrIndexa4 = 4;
    public static final int attrIndexa6 = 32;
    public static final int attrIndexb1 = 0;
    public static final int attrIndexb3 = 7;
    public static final int attrIndexb4 = 5;
    public static final int attrIndexb6 = 33;
    public static final int attrIndexc0 = 0;
    public static final int attrIndexc1 = 1;
    public static final int attrIndexc2 = 0;
    public static final int attrIndexc3 = 8;
    public static final int attrIndexc4 = 6;
    public static final int attrIndexc6 = 34;
    public static final int attrIndexd0 = 1;
    public static final int attrIndexd2 = 1;
    public static final int attrIndexd3 = 9;
    public static final int attrIndexd4 = 7;
    public static final int attrIndexd6 = 35;
    public static final int attrIndexe0 = 2;
    public static final int attrIndexe1 = 0;
    public static final int attrIndexe2 = 2;
    public static final int attrIndexe4 = 8;
    public static final int attrIndexe5 = 0;
    public static final int attrIndexe6 = 36;
    public static final int attrIndexf0 = 3;
    public static final int attrIndexf1 = 1;
    public static final int attrIndexf3 = 0;
    public static final int attrIndexf4 = 9;
    public static final int attrIndexf5 = 1;
    public static final int attrIndexf6 = 37;
    public static final int attrIndexg0 = 4;
    public static final int attrIndexg1 = 2;
    public static final int attrIndexg3 = 1;
    public static final int attrIndexg4 = 10;
    public static final int attrIndexg5 = 2;
    public static final int attrIndexg6 = 38;
    public static final int attrIndexh0 = 5;
    public static final int attrIndexh3 = 2;
    public static final int attrIndexh5 = 3;
    public static final int attrIndexh6 = 39;
    public static final int attrIndexi0 = 6;
    public static final int attrIndexi1 = 0;
    public static final int attrIndexi3 = 3;
    public static final int attrIndexi5 = 4;
    public static final int attrIndexi6 = 40;
    public static final int attrIndexj0 = 7;
    public static final int attrIndexj1 = 1;
    public static final int attrIndexj3 = 4;
    public static final int attrIndexj5 = 5;
    public static final int attrIndexj6 = 41;
    public static final int attrIndexk0 = 8;
    public static final int attrIndexk1 = 2;
    public static final int attrIndexk3 = 5;
    public static final int attrIndexk5 = 6;
    public static final int attrIndexk6 = 42;
    /**
     * attrIndexl and attrIndexI both hold 0. The two names differ by a single character, so a
     * mix-up compiles and happens to give the same position here, but that match rests only on the
     * current values.
     */
    public static final int attrIndexl = 0;
    public static final int attrIndexl0 = 9;
    public static final int attrIndexl1 = 3;
    public static final int attrIndexl3 = 6;
    public static final int attrIndexl5 = 7;
    public static final int attrIndexl6 = 43;
    public static final int attrIndexm = 1;
    public static final int attrIndexm0 = 10;
    public static final int attrIndexm1 = 4;
    public static final int attrIndexm3 = 7;
    public static final int attrIndexm5 = 8;
    public static final int attrIndexm6 = 44;
    public static final int attrIndexn = 2;
    public static final int attrIndexn0 = 11;
    public static final int attrIndexn1 = 5;
    public static final int attrIndexn3 = 8;
    public static final int attrIndexn5 = 9;
    public static final int attrIndexn6 = 45;
    public static final int attrIndexo = 3;
    public static final int attrIndexo0 = 12;
    public static final int attrIndexo1 = 6;
    public static final int attrIndexo3 = 9;
    public static final int attrIndexo5 = 10;
    public static final int attrIndexo6 = 46;
    public static final int attrIndexp = 4;
    public static final int attrIndexp0 = 13;
    public static final int attrIndexp1 = 7;
    public static final int attrIndexp4 = 0;
    public static final int attrIndexp5 = 12;
    public static final int attrIndexp6 = 47;
    public static final int attrIndexq = 5;
    public static final int attrIndexq0 = 14;
    public static final int attrIndexq1 = 8;
    public static final int attrIndexq5 = 14;
    public static final int attrIndexq6 = 48;
    public static final int attrIndexr = 6;
    public static final int attrIndexr0 = 15;
    public static final int attrIndexr1 = 9;
    public static final int attrIndexr3 = 0;
    public static final int attrIndexr6 = 49;
    public static final int attrIndexs = 7;
    public static final int attrIndexs0 = 16;
    public static final int attrIndexs1 = 10;
    public static final int attrIndexs3 = 1;
    public static final int attrIndexs5 = 0;
    public static final int attrIndexs6 = 50;
    public static final int attrIndext0 = 17;
    public static final int attrIndext1 = 11;
    public static final int attrIndext6 = 51;
    public static final int attrIndexu0 = 18;
    public static final int attrIndexu1 = 12;
    public static final int attrIndexu3 = 0;
    public static final int attrIndexu5 = 0;
    public static final int attrIndexu6 = 52;
    public static final int attrIndexv = 0;
    public static final int attrIndexv0 = 19;
    public static final int attrIndexv1 = 13;
    public static final int attrIndexv3 = 1;
    public static final int attrIndexv4 = 0;
    public static final int attrIndexv5 = 1;
    public static final int attrIndexv6 = 53;
    public static final int attrIndexw = 1;
    public static final int attrIndexw0 = 20;
    public static final int attrIndexw1 = 14;
    public static final int attrIndexw2 = 0;
    public static final int attrIndexw5 = 2;
    public static final int attrIndexw6 = 54;
    public static final int attrIndexx0 = 21;
    public static final int attrIndexx1 = 15;
    public static final int attrIndexx3 = 0;
    public static final int attrIndexx5 = 3;
    public static final int attrIndexx6 = 57;
    public static final int attrIndexy0 = 22;
    public static final int attrIndexy1 = 16;
    public static final int attrIndexy2 = 0;
    public static final int attrIndexy3 = 1;
    public static final int attrIndexy4 = 0;
    public static final int attrIndexy5 = 4;
    public static final int attrIndexy6 = 58;
    public static final int attrIndexz0 = 23;
    public static final int attrIndexz1 = 17;
    public static final int attrIndexz2 = 1;
    public static final int attrIndexz4 = 1;
    public static final int attrIndexz5 = 5;
    public static final int attrIndexz6 = 59;

    /**
     * The array fields below are final as references only. Their elements can still be written
     * through the field, and because each field is one shared instance, such a write is seen by
     * every reader for the rest of the process. The arrays are built in textual order the first
     * time the class is initialized. styleableA holds 29 ascending values, so positions 0 to 28
     * are valid. Position 24, for instance, yields its 25th entry, 2130903885.
     */
    public static final int[] styleableA = new int[]{2130903107, 2130903114, 2130903115, 2130903303, 2130903304, 2130903305, 2130903306, 2130903307, 2130903308, 2130903352, 2130903375, 2130903376, 2130903401, 2130903520, 2130903527, 2130903534, 2130903535, 2130903538, 2130903556, 2130903577, 2130903708, 2130903822, 2130903877, 2130903884, 2130903885, 2130904076, 2130904080, 2130904186, 2130904198};
    /**
     * This array has one entry, so only position 0 works; reading it with attrIndexB3, which is 1,
     * throws ArrayIndexOutOfBoundsException. Its one value, 16842931, is also the first entry of
     * both styleableM1 and styleableQ2.
     */
    public static final int[] styleableB = new int[]{16842931};
    public static final int[] styleableC = new int[]{16843071};
    /**
     * This array has zero length. Every position, even 0, throws, and a loop over it runs no
     * iterations. Code that reads it at a fixed position has to check length first.
     */
    public static final int[] styleableD = new int[0];
    /**
     * Five of these six values also occur in styleableA, but at other positions. For example,
     * 2130903520 is at position 3 here and at position 13 there, and 2130904198 is at 5 here and
     * 28 there. A position is only meaningful against the array it was worked out for.
     */
    public static final int[] styleableE = new int[]{2130903107, 2130903114, 2130903264, 2130903520, 2130904080, 2130904198};
    public static final int[] styleableF = new int[]{2130903423, 2130903562};
    public static final int[] styleableG = new int[]{16842994, 2130903188, 2130903189, 2130903696, 2130903697, 2130903817, 2130903968, 2130903970};
    /**
     * This holds the same six values, in the same order, as styleableW4Upper, but the two fields
     * are separate arrays. Comparing them with == gives false while java.util.Arrays.equals gives
     * true, and a write to an element of one is not visible through the other.
     */
    public static final int[] styleableH = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleableI = new int[]{16842960, 16843161};
    /**
     * The first value, 16843161, is the only entry of styleableX4Upper and sits at position 1 in
     * styleableI. The same id can sit at a different position in each array that holds it.
     */
    public static final int[] styleableJ = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] styleableK = new int[]{16842964, 16843919, 16844096, 2130903401, 2130903424, 2130903686, 2130903687, 2130904069};
    public static final int[] styleableT = new int[]{2130904063, 2130904064, 2130904066, 2130904067};
    public static final int[] styleableU = new int[]{2130903678, 2130903679};
    public static final int[] styleableX = new int[]{16843033, 2130903991, 2130904184, 2130904185};
    public static final int[] styleableY = new int[]{16843074, 2130904179, 2130904180, 2130904181};
    /**
     * Position 0 holds 16842804, which is also position 0 of styleableAUpper, styleableB0,
     * styleableF6, styleableK6 and styleableD3. The remaining six entries here are unique to this
     * array's layout.
     */
    public static final int[] styleableZ = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] styleableAUpper = new int[]{16842804, 2130903101, 2130903102, 2130903103, 2130903104, 2130903105, 2130903384, 2130903385, 2130903386, 2130903387, 2130903389, 2130903390, 2130903391, 2130903392, 2130903463, 2130903486, 2130903495, 2130903607, 2130903689, 2130904121, 2130904155};
    /**
     * This array starts with two values below 2130903000, then runs through a long ascending list
     * of larger ids. In a list this long, inserting or removing one entry shifts every later
     * position by one, so any position constant read against it would also have to change.
     */
    public static final int[] styleableBUpper = new int[]{16842839, 16842926, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903055, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903075, 2130903079, 2130903080, 2130903081, 2130903082, 2130903083, 2130903100, 2130903164, 2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903190, 2130903191, 2130903214, 2130903223, 2130903272, 2130903273, 2130903274, 2130903275, 2130903276, 2130903277, 2130903278, 2130903285, 2130903286, 2130903292, 2130903319, 2130903372, 2130903373, 2130903374, 2130903377, 2130903379, 2130903395, 2130903396, 2130903398, 2130903399, 2130903400, 2130903534, 2130903549, 2130903692, 2130903693, 2130903694, 2130903695, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903850, 2130903851, 2130903852, 2130903876, 2130903878, 2130903896, 2130903898, 2130903899, 2130903900, 2130903947, 2130903948, 2130903949, 2130903950, 2130903982, 2130903983, 2130904087, 2130904132, 2130904134, 2130904135, 2130904136, 2130904138, 2130904139, 2130904140, 2130904141, 2130904149, 2130904150, 2130904200, 2130904201, 2130904202, 2130904203, 2130904253, 2130904267, 2130904268, 2130904269, 2130904270, 2130904271, 2130904272, 2130904273, 2130904274, 2130904275, 2130904276};
    public static final int[] styleableCUpper = new int[]{2130903108, 2130903118, 2130903120, 2130903536, 2130903761, 2130903830, 2130904252};
    public static final int[] styleableDUpper = new int[]{16843065, 2130903525, 2130903557, 2130903778, 2130903961, 2130903963, 2130904210, 2130904213, 2130904215};
    public static final int[] styleableEUpper = new int[]{2130903116, 2130903401, 2130903436, 2130903437, 2130903438, 2130903439, 2130903440, 2130903528, 2130903842, 2130903844, 2130903845};
    public static final int[] styleableFUpper = new int[]{2130903572};
    public static final int[] styleableHUpper = new int[]{16843039, 16843840, 2130903116, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903155, 2130903156, 2130903157, 2130903511, 2130903842, 2130903844, 2130903845, 2130903848, 2130903955, 2130903958};
    public static final int[] styleableZUpper = new int[]{2130903084};
    /**
     * With 13 entries, only positions 0 to 12 are valid. A position such as 24, which fits
     * styleableA, throws here. Its first value, 16843071, is also the only entry of styleableC.
     */
    public static final int[] styleableA0 = new int[]{16843071, 16843072, 2130903194, 2130903195, 2130903196, 2130903198, 2130903199, 2130903200, 2130903309, 2130903310, 2130903312, 2130903313, 2130903315};
    /**
     * This array has 42 ascending entries, so positions 0 to 41 are valid. The seven values below
     * 2130903000 come first, which puts the first larger id, 2130903217, at position 7.
     */
    public static final int[] styleableB0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903217, 2130903218, 2130903221, 2130903222, 2130903224, 2130903225, 2130903226, 2130903228, 2130903229, 2130903230, 2130903231, 2130903232, 2130903233, 2130903234, 2130903239, 2130903240, 2130903241, 2130903243, 2130903257, 2130903258, 2130903259, 2130903260, 2130903261, 2130903262, 2130903263, 2130903413, 2130903526, 2130903539, 2130903543, 2130903914, 2130903955, 2130903958, 2130903965, 2130904151, 2130904160};
    /**
     * Two of these values, 2130903952 and 2130903972, also appear in styleableR2Upper. They sit at
     * positions 4 and 6 here but at positions 1 and 2 there.
     */
    public static final int[] styleableR0 = new int[]{2130903216, 2130903235, 2130903236, 2130903237, 2130903952, 2130903971, 2130903972};
    public static final int[] styleableZ0 = new int[]{2130903558, 2130903560, 2130903561};
    public static final int[] styleableA1 = new int[]{2130903253, 2130903256};
    public static final int[] styleableD1 = new int[]{2130903254, 2130903753, 2130903953};
    public static final int[] styleableH1 = new int[]{2130903268, 2130903269, 2130903316, 2130903426, 2130903427, 2130903428, 2130903429, 2130903430, 2130903431, 2130903432, 2130903435, 2130903497, 2130903764, 2130903942, 2130903944, 2130904070, 2130904186, 2130904188, 2130904189, 2130904199};
    public static final int[] styleableC1 = new int[]{2130903616, 2130903617};
    public static final int[] styleableF1 = new int[]{16843173, 16843551, 2130903085};
    public static final int[] styleableG1 = new int[]{16843015, 2130903186, 2130903192, 2130903193};
    /**
     * This array and styleableK1 share a long common run of values, but neither contains the
     * other. This one holds 2130903636 and 2130903659, which styleableK1 lacks, while styleableK1
     * holds 16843189 and 16843190, which this one lacks. As a result, equal positions past the
     * first difference land on different values.
     */
    public static final int[] styleableH1Upper = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903088, 2130903089, 2130903144, 2130903145, 2130903146, 2130903213, 2130903298, 2130903299, 2130903383, 2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903473, 2130903474, 2130903475, 2130903476, 2130903477, 2130903479, 2130903480, 2130903481, 2130903482, 2130903483, 2130903516, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903676, 2130903682, 2130903811, 2130903812, 2130903858, 2130903865, 2130903870, 2130903889, 2130903890, 2130903891, 2130904218, 2130904220, 2130904222, 2130904258};
    public static final int[] styleableI1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903144, 2130903145, 2130903146, 2130903213, 2130903246, 2130903247, 2130903248, 2130903249, 2130903250, 2130903295, 2130903298, 2130903299, 2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903473, 2130903474, 2130903475, 2130903476, 2130903477, 2130903479, 2130903480, 2130903481, 2130903482, 2130903483, 2130903516, 2130903610, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903676, 2130903677, 2130903682};
    public static final int[] styleableJ1 = new int[]{2130903301, 2130903869};
    public static final int[] styleableK1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903088, 2130903089, 2130903144, 2130903145, 2130903146, 2130903213, 2130903294, 2130903298, 2130903299, 2130903370, 2130903383, 2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903473, 2130903474, 2130903475, 2130903476, 2130903477, 2130903479, 2130903480, 2130903481, 2130903482, 2130903483, 2130903516, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903660, 2130903661, 2130903662, 2130903663, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903676, 2130903682, 2130903811, 2130903812, 2130903858, 2130903865, 2130903870, 2130903891, 2130904220, 2130904222};
    public static final int[] styleableL1 = new int[]{2130903595, 2130904068};
    public static final int[] styleableM1 = new int[]{16842931, 2130903613, 2130903614, 2130903615, 2130903664, 2130903674, 2130903675};
    public static final int[] styleableN1 = new int[]{2130903098, 2130903346, 2130903347, 2130903348, 2130903349, 2130903350, 2130903351, 2130903353, 2130903354, 2130903355, 2130903770};
    public static final int[] styleableO1 = new int[]{2130903095, 2130903096, 2130903143, 2130903271, 2130903388, 2130903510, 2130903981, 2130904167};
    public static final int[] styleableP1 = new int[]{2130903267, 2130903401, 2130903433, 2130903526, 2130903965, 2130903969};
    /**
     * styleableU1 is exactly this array's first entry. Position 1 is valid here but throws on
     * styleableU1.
     */
    public static final int[] styleableQ1 = new int[]{2130903147, 2130903148};
    public static final int[] styleableT1 = new int[]{16842766, 2130903116, 2130903117, 2130903161, 2130903401, 2130903413, 2130903441, 2130903442, 2130903526, 2130903537, 2130903763, 2130903883, 2130903914, 2130903955, 2130903958, 2130903965, 2130904249};
    public static final int[] styleableU1 = new int[]{2130903147};
    public static final int[] styleableW1 = new int[]{2130903586, 2130903690};
    public static final int[] styleableZ1 = new int[]{2130903487, 2130903488, 2130903489, 2130903490, 2130903491, 2130903492, 2130903493};
    public static final int[] styleableA2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903485, 2130903494, 2130903495, 2130903496, 2130904227};
    public static final int[] styleableB2 = new int[]{16843017, 16843264, 2130903498};
    public static final int[] styleableF2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] styleableG2 = new int[]{16843173, 16844052};
    public static final int[] styleableH2 = new int[]{2130903087, 2130903158, 2130903180, 2130903318, 2130903342, 2130903550, 2130903551, 2130903552, 2130903553, 2130903840, 2130903916, 2130903917, 2130903918, 2130904260};
    public static final int[] styleableI2 = new int[]{2130903842, 2130903844, 2130903845, 2130903848};
    public static final int[] styleableJ2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903345, 2130903507, 2130903811, 2130903813, 2130904218, 2130904220, 2130904222};
    /**
     * This array and styleableM2 both have 21 entries and agree on positions 0 to 15. After that
     * they diverge: position 16 is 2130904262 here but 2130904261 in styleableM2, and each later
     * position is one value further along here.
     */
    public static final int[] styleableK2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903345, 2130903507, 2130903811, 2130903813, 2130904220, 2130904222, 2130904262, 2130904263, 2130904264, 2130904265, 2130904266};
    public static final int[] styleableL2 = new int[]{2130903345, 2130903383, 2130903507, 2130903593, 2130903813, 2130903858, 2130903860, 2130903861, 2130903862, 2130903863, 2130903973, 2130904220};
    public static final int[] styleableM2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903345, 2130903507, 2130903811, 2130903813, 2130904220, 2130904222, 2130904261, 2130904262, 2130904263, 2130904264, 2130904265};
    public static final int[] styleableN2 = new int[]{2130903507, 2130903813, 2130903814, 2130903815, 2130903832, 2130903834, 2130903835, 2130904224, 2130904225, 2130904226, 2130904255, 2130904256, 2130904257};
    public static final int[] styleableO2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903144, 2130903145, 2130903146, 2130903213, 2130903298, 2130903299, 2130903516, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903676, 2130903682, 2130903762, 2130903766, 2130903777, 2130903781};
    public static final int[] styleableP2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903376, 2130903378, 2130903767, 2130903964};
    public static final int[] styleableQ2 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] styleableR2 = new int[]{2130903555, 2130903559};
    public static final int[] styleableS2 = new int[]{16843436, 16843437};
    public static final int[] styleableT2 = new int[]{2130903109, 2130903110, 2130903111, 2130903112};
    public static final int[] styleableU2 = new int[]{2130903730, 2130903731, 2130903732, 2130903733, 2130903734};
    /**
     * This single value is also position 2 of styleableW4, so position 0 here and position 2 there
     * read the same id.
     */
    public static final int[] styleableV2 = new int[]{16843296};
    public static final int[] styleableX2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903116, 2130903117, 2130903327, 2130903401, 2130903538, 2130903540, 2130903541, 2130903542, 2130903544, 2130903545, 2130903914, 2130903955, 2130903958, 2130904071, 2130904072};
    public static final int[] styleableR2Upper = new int[]{2130903215, 2130903952, 2130903972};
    public static final int[] styleableV2Upper = new int[]{16843277, 2130903358, 2130903359, 2130903360, 2130903361, 2130903827, 2130903897, 2130904277, 2130904278, 2130904279};
    public static final int[] styleableE3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903570, 2130903579, 2130903580, 2130903587, 2130903588, 2130903592};
    public static final int[] styleableP3 = new int[]{16843237, 2130903197, 2130903217, 2130903219, 2130903220, 2130903221, 2130903914, 2130903955, 2130903958, 2130904065, 2130904071, 2130904072};
    /**
     * This holds the same two values, in the same order, as styleableT3, but the two fields are
     * distinct array objects. Its second value, 2130904250, is also the only entry of styleableA5.
     */
    public static final int[] styleableQ3 = new int[]{2130903192, 2130904250};
    public static final int[] styleableT3 = new int[]{2130903192, 2130904250};
    /**
     * The two values, 2130903955 and 2130903958, recur near the end of several longer arrays, such
     * as styleableX2, styleableP3 and styleableI4Upper, at a different position in each.
     */
    public static final int[] styleableW3 = new int[]{2130903955, 2130903958};
    /**
     * This array differs from styleableD3 only at position 0, 16843958 here against 16842804
     * there. Positions 1 and 2 read the same values in both.
     */
    public static final int[] styleableZ3 = new int[]{16843958, 16844159, 2130903689};
    public static final int[] styleableD3 = new int[]{16842804, 16844159, 2130903689};
    public static final int[] styleableH3 = new int[]{2130903255, 2130903594};
    public static final int[] styleableI3 = new int[]{2130903821, 2130904077, 2130904187};
    public static final int[] styleableM3 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] styleableN3 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903056, 2130903076, 2130903078, 2130903086, 2130903302, 2130903544, 2130903545, 2130903831, 2130903962, 2130904205};
    public static final int[] styleableO3 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903882, 2130904074};
    /**
     * The six values are consecutive, so position p holds 2130903782 plus p. For example, position
     * 3 is 2130903785.
     */
    public static final int[] styleableP3Upper = new int[]{2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787};
    public static final int[] styleableQ3Upper = new int[]{2130903088, 2130903089, 2130903383, 2130903810, 2130903812, 2130903858, 2130903889, 2130903890, 2130903891, 2130904220};
    public static final int[] styleableR3 = new int[]{2130903833, 2130903836};
    public static final int[] styleableS3 = new int[]{2130903092, 2130903343, 2130903610, 2130903788, 2130903811, 2130903966};
    public static final int[] styleableT3Upper = new int[]{2130903363, 2130903611};
    public static final int[] styleableU3 = new int[]{2130904118, 2130904119, 2130904120};
    public static final int[] styleableV3 = new int[]{2130903116, 2130903401, 2130903569, 2130903574, 2130903575, 2130903578, 2130903590, 2130903591, 2130903592, 2130903604, 2130903768};
    public static final int[] styleableH4 = new int[]{2130903519, 2130903769};
    public static final int[] styleableI4 = new int[]{16842964, 16842973, 16843039, 2130903401, 2130903519, 2130903569, 2130903571, 2130903573, 2130903574, 2130903575, 2130903576, 2130903579, 2130903580, 2130903581, 2130903582, 2130903583, 2130903584, 2130903585, 2130903589, 2130903592, 2130903768, 2130903955, 2130903958};
    public static final int[] styleableJ4 = new int[]{2130903252, 2130904116};
    public static final int[] styleableK4 = new int[]{2130903099, 2130903380, 2130903381, 2130903382, 2130903688, 2130903758, 2130903765, 2130903816, 2130903825, 2130903838, 2130903915, 2130903985, 2130903986, 2130903987, 2130903988, 2130903989, 2130904206, 2130904207, 2130904208};
    public static final int[] styleableL4 = new int[]{16843126, 16843465, 2130903839};
    /**
     * Like styleableFUpper, styleableZUpper, styleableY4, styleableT4, styleableU4 and
     * styleableR5, this array has a single entry, so any position other than 0 throws.
     */
    public static final int[] styleableM4 = new int[]{2130904062};
    public static final int[] styleableN4 = new int[]{16842972, 16843551, 2130903652, 2130903811, 2130904258};
    public static final int[] styleableO4 = new int[]{2130903753};
    public static final int[] styleableQ4 = new int[]{2130903779, 2130904251};
    public static final int[] styleableR4 = new int[]{2130903841, 2130903847};
    public static final int[] styleableS4 = new int[]{16842948, 16842987, 16842993, 2130903458, 2130903459, 2130903460, 2130903461, 2130903462, 2130903612, 2130903910, 2130903979, 2130904054};
    public static final int[] styleableT4 = new int[]{2130903566};
    public static final int[] styleableU4 = new int[]{2130903154};
    public static final int[] styleableW4 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903257, 2130903293, 2130903365, 2130903512, 2130903546, 2130903609, 2130903892, 2130903893, 2130903945, 2130903946, 2130904075, 2130904084, 2130904259};
    public static final int[] styleableX4 = new int[]{2130903322, 2130903323, 2130903324, 2130903325, 2130903326, 2130903330, 2130903331, 2130903332, 2130903333, 2130903334};
    /**
     * The first seven values are consecutive, while styleableA0 holds only five of them, skipping
     * 2130903311 and 2130903314. As a result, 2130903312 is at position 3 here but at position 10
     * in styleableA0.
     */
    public static final int[] styleableI4Upper = new int[]{2130903309, 2130903310, 2130903311, 2130903312, 2130903313, 2130903314, 2130903315, 2130903955, 2130903958, 2130904071, 2130904072};
    public static final int[] styleableJ4Upper = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130903517, 2130903518, 2130903596, 2130903597, 2130904168, 2130904169, 2130904170, 2130904171, 2130904172, 2130904176, 2130904177, 2130904178, 2130904182, 2130904210, 2130904211, 2130904212, 2130904214};
    public static final int[] styleableK4Upper = new int[]{2130903975, 2130903976, 2130903977};
    public static final int[] styleableL4Upper = new int[]{16843039, 2130903077, 2130903090, 2130903113, 2130903116, 2130903117, 2130903401, 2130903759};
    public static final int[] styleableU4Upper = new int[]{16842930, 16843126, 16843131, 16843362, 2130903877};
    public static final int[] styleableV4 = new int[]{16842960, 2130903300};
    public static final int[] styleableW4Upper = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] styleableX4Upper = new int[]{16843161};
    public static final int[] styleableY4 = new int[]{2130903366};
    public static final int[] styleableZ4 = new int[]{16843044, 16843045, 16843074, 2130903967, 2130903984, 2130904085, 2130904086, 2130904088, 2130904173, 2130904174, 2130904175, 2130904209, 2130904216, 2130904217};
    public static final int[] styleableA5 = new int[]{2130904250};
    public static final int[] styleableB5 = new int[]{16842754, 16842994, 16843087};
    /**
     * This array has 26 entries, so positions 0 to 25 are valid. Positions 0 to 22 run
     * consecutively from 2130904089, so position p is 2130904089 plus p. After that the run leaves
     * out 2130904112, so position 23 is 2130904113 and the simple formula no longer holds.
     */
    public static final int[] styleableC5 = new int[]{2130904089, 2130904090, 2130904091, 2130904092, 2130904093, 2130904094, 2130904095, 2130904096, 2130904097, 2130904098, 2130904099, 2130904100, 2130904101, 2130904102, 2130904103, 2130904104, 2130904105, 2130904106, 2130904107, 2130904108, 2130904109, 2130904110, 2130904111, 2130904113, 2130904114, 2130904115};
    /**
     * This array has 16 entries, twelve below 2130903000 followed by four larger ones. All four
     * larger values, 2130903486, 2130903495, 2130904121 and 2130904155, also occur in
     * styleableAUpper.
     */
    public static final int[] styleableD5 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903486, 2130903495, 2130904121, 2130904155};
    public static final int[] styleableR5 = new int[]{2130904153};
    /**
     * This array has 65 entries, so it is long enough for every position constant in the class, up
     * to the maximum of 64. The tail values 2130903955 and 2130903958 sit at positions 55 and 56.
     */
    public static final int[] styleableT5 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130903169, 2130903170, 2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179, 2130903336, 2130903337, 2130903338, 2130903339, 2130903340, 2130903341, 2130903405, 2130903406, 2130903407, 2130903408, 2130903409, 2130903410, 2130903415, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420, 2130903421, 2130903425, 2130903521, 2130903522, 2130903523, 2130903524, 2130903530, 2130903531, 2130903532, 2130903533, 2130903853, 2130903854, 2130903855, 2130903856, 2130903857, 2130903866, 2130903867, 2130903868, 2130903879, 2130903880, 2130903881, 2130903955, 2130903958, 2130904057, 2130904058, 2130904059, 2130904060, 2130904061, 2130904081, 2130904082, 2130904083};
    public static final int[] styleableF6 = new int[]{16842804, 2130903411, 2130903412};
    /**
     * This array has 30 entries. Its run 2130903303 to 2130903308 sits at positions 5 to 10 here,
     * while the same run sits at positions 3 to 8 in styleableA.
     */
    public static final int[] styleableJ6 = new int[]{16842927, 16843072, 2130903187, 2130903265, 2130903266, 2130903303, 2130903304, 2130903305, 2130903306, 2130903307, 2130903308, 2130903708, 2130903709, 2130903760, 2130903768, 2130903819, 2130903820, 2130903877, 2130904076, 2130904078, 2130904079, 2130904186, 2130904190, 2130904191, 2130904192, 2130904193, 2130904194, 2130904195, 2130904196, 2130904197};
    public static final int[] styleableK6 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903116};
    public static final int[] styleableL6 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130904218};
    public static final int[] styleableM6 = new int[]{16842960, 2130903106, 2130903296, 2130903297, 2130903397, 2130903611, 2130903808, 2130903858, 2130904055, 2130904219, 2130904221};
    public static final int[] styleableN6 = new int[]{2130903300, 2130903906, 2130903907, 2130903908, 2130903909};
    public static final int[] styleableO6 = new int[]{16842752, 16842970, 2130903843, 2130903846, 2130904165};
    public static final int[] styleableP6 = new int[]{16842964, 2130903116, 2130903117};
    public static final int[] styleableQ6 = new int[]{16842948};
    /**
     * This array has three entries. 16842960 is position 0 here and in styleableI, styleableV4 and
     * styleableM6, but position 1 in styleableM3 and position 2 in styleableN3, so a position read
     * against the wrong array gives a different id.
     */
    public static final int[] styleableR6 = new int[]{16842960, 16842994, 16842995};
}
