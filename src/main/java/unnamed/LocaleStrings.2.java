package unnamed;

/**
 * The class is final and all its fields are public and mutable. It performs no validation, so
 * callers get back exactly what they store, apart from the byte narrowing in the three-argument
 * constructor.
 */
public final class LocaleStrings
{
    /**
     * firstValue and secondValue are stored unchanged from the constructor arguments, with the
     * full int range allowed.
     */
    public int firstValue;
    public int secondValue;
    /**
     * This field is stored as a signed byte in the range -128..127, whatever int was passed in.
     */
    public byte byteValue;

    public LocaleStrings(int first, int second, int byteValue)
    {
        firstValue = first;
        secondValue = second;
        // The cast keeps only the low 8 bits and reinterprets them as signed, so values outside
        // -128..127 wrap silently: 200 is stored as -56, 255 as -1, and 256 as 0. Code that reads
        // byteValue back as an unsigned count must mask it with 0xFF to recover 200 from -56.
        this.byteValue = (byte)byteValue;
    }
    
    /**
     * byteValue is not assigned here, so it keeps the Java default of 0. A caller cannot tell this
     * constructor's result apart from the three-argument form called with 0.
     */
    public LocaleStrings(int first, int second)
    {
        firstValue = first;
        secondValue = second;
    }

    /**
     * Every instance field stays at its default, so firstValue and secondValue are 0 and byteValue
     * is 0 until assigned directly.
     */
    public LocaleStrings()
    {
    }

    /**
     * The static text fields below are shared by every instance and by all threads. None of them
     * is tied to the firstValue, secondValue and byteValue of an object. None has an initializer
     * here, so each one is null until some code assigns it. Reading one too early yields null, not
     * an empty string. Because they are public and non-final, any assignment replaces the value
     * for every reader at once.
     */
    public static String localeText1;
    public static String localeText2;
    public static String localeText3;
    public static String localeText4;
    public static String localeText5;
    public static String localeText6;
    public static String localeText7;
    public static String localeText8;
    public static String localeText9;
    public static String localeText10;
    public static String localeText11;
    public static String localeText12;
    public static String localeText13;
    public static String localeText14;
    public static String localeText15;
    public static String localeText16;
    public static String localeText17;
    public static String localeText18;
    public static String localeText19;
    public static String localeText20;
    public static String localeText21;
    public static String localeText22;
    public static String localeText23;
    public static String localeText24;
    public static String localeText25;
    public static String localeText26;
    public static String localeText27;
    public static String localeText28;
    public static String localeText29;
    public static String localeText30;
    public static String localeText31;
    public static String localeText32;
    public static String localeText33;
    public static String localeText34;
    public static String localeText35;
    /**
     * Each row of a String[][] is a separate array, so rows may differ in length and any single
     * row may itself be null. Check a row before indexing into it, not just the outer array.
     */
    public static String[][] localeTextTable1;
    public static String[][] localeTextTable2;
    /**
     * The list fields have no fixed length in this class. Their size is set by whatever array is
     * assigned, and they stay null until then.
     */
    public static String[] localeTextList1;
    public static String[] localeTextList2;
    public static String localeText36;
    public static String localeText37;
    public static String localeText38;
    public static String localeText39;
    public static String localeText40;
    public static String localeText41;
    public static String localeText42;
    public static String[] localeTextList3;
    public static String[] localeTextList4;
    public static String localeText43;
    public static String localeText44;
    public static String localeText45;
    public static String localeText46;
    public static String localeText47;
    public static String localeText48;
    public static String localeText49;
    public static String localeText50;
    public static String localeText51;
    public static String localeText52;
    public static String localeText53;
    public static String localeText54;
    public static String localeText55;
    public static String localeText56;
    public static String localeText57;
    public static String localeText58;
    public static String localeText59;
    public static String localeText60;
    public static String localeText61;
    public static String localeText62;
    public static String localeText63;
    public static String localeText64;
    public static String localeText65;
    public static String localeText66;
    public static String localeText67;
    public static String localeText68;
    public static String localeText69;
    public static String localeText70;
    public static String localeText71;
    public static String localeText72;
    public static String localeText73;
    public static String localeText74;
    public static String localeText75;
    public static String[] localeTextList5;
    public static String localeText76;
    public static String localeText77;
    public static String localeText78;
    public static String localeText79;
    public static String localeText80;
    public static String[] localeTextList6;
    public static String[] localeTextList7;
    public static String[] localeTextList8;
    public static String localeText81;
    public static String localeText82;
    public static String[][] localeTextTable3;
    public static String[] localeTextList9;
    public static String[] localeTextList10;
    public static String[] localeTextList11;
    public static String[] localeTextList12;
    public static String localeText83;
    public static String localeText84;
    public static String localeText85;
    public static String localeText86;
    public static String localeText87;
    public static String localeText88;
    public static String localeText89;
    public static String localeText90;
    public static String localeText91;
    public static String localeText92;
    public static String[] localeTextList13;
    public static String localeText93;
    public static String[] localeTextList14;
    public static String[] localeTextList15;
    public static String localeText94;
    public static String localeText95;
    public static String localeText96;
    public static String localeText97;
    public static String localeText98;
    public static String localeText99;
    public static String localeText100;
    public static String localeText101;
    public static String localeText102;
    public static String localeText103;
    public static String localeText104;
    public static String[] localeTextList16;
    public static String[] localeTextList17;
    public static String[] localeTextList18;
    public static String[] localeTextList19;
    public static String[] localeTextList20;
    public static String[] localeTextList21;
    public static String localeText105;
    public static String[] localeTextList22;
    public static String localeText106;
    public static String localeText107;
    public static String localeText108;
    public static String localeText109;
    public static String localeText110;
    public static String localeText111;
    public static String[] localeTextList23;
    public static String[] localeTextList24;
    public static String[] localeTextList25;
    public static String localeText112;
    public static String[] localeTextList26;
    public static String[] localeTextList27;
    public static String[] localeTextList28;
    public static String[] localeTextList29;
    public static String localeText113;
    public static String localeText114;
    public static String localeText115;
    public static String localeText116;
    public static String localeText117;
    public static String localeText118;
    public static String localeText119;
    public static String localeText120;
    public static String localeText121;
    public static String localeText122;
    public static String localeText123;
    public static String localeText124;
    public static String localeText125;
    public static String localeText126;
    public static String localeText127;
    public static String localeText128;
    public static String localeText129;
    public static String localeText130;
    public static String localeText131;
    public static String localeText132;
    public static String localeText133;
    public static String localeText134;
    public static String localeText135;
    public static String localeText136;
    public static String localeText137;
    public static String localeText138;
    public static String localeText139;
    public static String localeText140;
    public static String localeText141;
    public static String localeText142;
    public static String localeText143;
    public static String localeText144;
    public static String[] localeTextList30;
    public static String localeText145;
    public static String localeText146;
    public static String localeText147;
    public static String localeText148;
    public static String localeText149;
    public static String localeText150;
    public static String localeText151;
    public static String localeText152;
    public static String localeText153;
    public static String localeText154;
    public static String localeText155;
    public static String localeText156;
    public static String localeText157;
    public static String localeText158;
    public static String localeText159;
    public static String localeText160;
    public static String localeText161;
    public static String localeText162;
    public static String localeText163;
    public static String localeText164;
    public static String[] localeTextList31;
    public static String localeText165;
    public static String localeText166;
    public static String localeText167;
    public static String localeText168;
    public static String localeText169;
    public static String localeText170;
    public static String localeText171;
    public static String localeText172;
    public static String localeText173;
    public static String localeText174;
    public static String[][] localeTextTable4;
    public static String[] localeTextList32;
    public static String localeText175;
    public static String localeText176;
    public static String localeText177;
    public static String localeText178;
    public static String[] localeTextList33;
    public static String[] localeTextList34;
    public static String localeText179;
    public static String localeText180;
    public static String localeText181;
    public static String localeText182;
    public static String[] localeTextList35;
    public static String localeText183;
    public static String localeText184;
    public static String localeText185;
    public static String localeText186;
    public static String localeText187;
    public static String localeText188;
    public static String localeText189;
    public static String localeText190;
    public static String localeText191;
    public static String localeText192;
    public static String localeText193;
    public static String localeText194;
    public static String localeText195;
    public static String localeText196;
    public static String localeText197;
    public static String localeText198;
    public static String[] localeTextList36;
    public static String localeText199;
    public static String localeText200;
    public static String localeText201;
    public static String localeText202;
    public static String localeText203;
    public static String localeText204;
    public static String localeText205;
    public static String localeText206;
    public static String[] localeTextList37;
    public static String[] localeTextList38;
    public static String[] localeTextList39;
    public static String[] localeTextList40;
    public static String localeText207;
    public static String localeText208;
}
