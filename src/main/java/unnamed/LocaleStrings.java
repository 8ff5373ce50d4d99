package unnamed;

/**
 * No constructor is declared, so Java supplies a public no-argument one and instances can be
 * created. The static fields belong to the class rather than to any instance and are read and
 * written by class name. Only intValue, secondIntValue, byteValue and shortValue are separate for
 * each object.
 */
public final class LocaleStrings {
    /**
     * No static field in this class has an initializer, so each String and array starts as null.
     * Any read before the field is assigned yields null, and string concatenation then produces
     * the text "null".
     */
    public static String text001;
    public int intValue;
    public int secondIntValue;
    public byte byteValue;
    /**
     * Starts at -1 rather than Java's default of 0, so a freshly built instance can be told apart
     * from one where this field was set to 0. The other three instance fields above start at 0.
     */
    public short shortValue = -1;
    /**
     * One value shared by every instance and by static code. It starts at 0, and a write through
     * any path is seen by all readers.
     */
    public static int sharedInt;
    public static String text002;
    public static String text003;
    public static String text004;
    public static String text005;
    public static String text006;
    public static String text007;
    public static String text008;
    public static String text009;
    public static String text010;
    public static String text011;
    public static String text012;
    public static String text013;
    public static String text014;
    public static String text015;
    public static String text016;
    public static String text017;
    public static String text018;
    public static String text019;
    public static String text020;
    public static String text021;
    public static String text022;
    public static String text023;
    public static String text024;
    /**
     * Replacing this field with a new array and changing one element of the current array are
     * different operations. Code that copied the old reference keeps seeing the old array after a
     * replacement, but sees element changes made to it.
     */
    public static String[] textList01;
    public static String text025;
    public static String text026;
    public static String text027;
    public static String text028;
    public static String text029;
    public static String text030;
    public static String text031;
    public static String[] textList02;
    public static String text032;
    public static String text033;
    public static String text034;
    public static String text035;
    public static String text036;
    public static String text037;
    public static String text038;
    public static String text039;
    public static String text040;
    public static String text041;
    public static String text042;
    public static String text043;
    public static String text044;
    public static String text045;
    public static String text046;
    public static String text047;
    public static String text048;
    public static String text049;
    public static String text050;
    public static String text051;
    public static String text052;
    public static String text053;
    public static String text054;
    public static String text055;
    public static String text056;
    public static String text057;
    public static String text058;
    public static String text059;
    public static String text060;
    public static String text061;
    public static String text062;
    public static String text063;
    public static String text064;
    public static String text065;
    public static String text066;
    public static String text067;
    public static String text068;
    public static String text069;
    public static String text070;
    public static String text071;
    public static String text072;
    public static String text073;
    public static String text074;
    public static String text075;
    public static String text076;
    public static String text077;
    public static String text078;
    public static String text079;
    public static String text080;
    public static String text081;
    public static String text082;
    public static String text083;
    public static String text084;
    public static String text085;
    public static String text086;
    public static String text087;
    public static String text088;
    public static String text089;
    public static String text090;
    public static String text091;
    public static String text092;
    public static String text093;
    public static String text094;
    public static String text095;
    public static String[] textList03;
    public static String text096;
    public static String text097;
    public static String text098;
    public static String[] textList04;
    public static String text099;
    public static String text100;
    public static String text101;
    public static String text102;
    public static String text103;
    public static String text104;
    public static String text105;
    public static String text106;
    public static String text107;
    public static String text108;
    public static String text109;
    public static String text110;
    public static String text111;
    public static String text112;
    public static String text113;
    public static String text114;
    public static String text115;
    public static String text116;
    public static String text117;
    public static String text118;
    public static String text119;
    public static String text120;
    public static String text121;
    public static String text122;
    public static String text123;
    public static String text124;
    public static String text125;
    public static String text126;
    public static String text127;
    public static String text128;
    public static String text129;
    public static String text130;
    public static String text131;
    public static String text132;
    public static String text133;
    public static String text134;
    public static String text135;
    public static String text136;
    public static String text137;
    public static String text138;
    public static String text139;
    public static String text140;
    public static String text141;
    public static String text142;
    public static String text143;
    public static String[] textList05;
    public static String text144;
    public static String text145;
    public static String text146;
    public static String text147;
    public static String text148;
    public static String text149;
    public static String text150;
    public static String text151;
    public static String text152;
    public static String text153;
    public static String text154;
    public static String text155;
    public static String[] textList06;
    public static String[] textList07;
    /**
     * Each row is its own array, so rows may differ in length and any row may be null. Check both
     * the row and its length before indexing into a row.
     */
    public static String[][] textTable;
    public static String[] textList08;
    public static String[] textList09;
    public static String[] textList10;
    public static String[] textList11;
    public static String[] textList12;
    public static String[] textList13;
    public static String[] textList14;
    public static String[] textList15;
    public static String[] textList16;
    public static String[] textList17;
    public static String[] textList18;
    public static String[] textList19;
    public static String[] textList20;
    public static String[] textList21;
    public static String[] textList22;
    public static String[] textList23;
    public static String[] textList24;
    public static String[] textList25;
    public static String[] textList26;
    public static String[] textList27;
    public static String[] textList28;
    public static String[] textList29;
    public static String[] textList30;
    public static String[] textList31;
    public static String[] textList32;
    public static String[] textList33;
    public static String[] textList34;
    public static String[] textList35;
    public static String[] textList36;
    public static String[] textList37;
    public static String[] textList38;
    public static String[] textList39;
    public static String[] textList40;
    public static String[] textList41;
    public static String[] textList42;
    public static String[] textList43;
    public static String text156;
    public static String text157;
    public static String text158;
    public static String text159;
    public static String text160;
    public static String text161;
    public static String text162;
    public static String text163;
    public static String text164;
    public static String text165;
    public static String text166;
    public static String text167;
    public static String text168;
    public static String text169;
    public static String text170;
    public static String text171;
    public static String text172;
    public static String text173;
    public static String text174;
    public static String text175;
    public static String text176;
    public static String text177;
    public static String text178;
    public static String text179;
    public static String text180;
    public static String text181;
    public static String text182;
    public static String text183;
    public static String text184;
    public static String text185;
    public static String[] textList44;
    public static String text186;
    public static String text187;
    public static String text188;
    public static String text189;
    public static String text190;
    public static String text191;
    public static String text192;
    public static String text193;
    public static String[] textList45;
    public static String text194;
    public static String text195;
    public static String text196;
    public static String text197;
    public static String text198;
    public static String text199;
    public static String[] textList46;
    public static String[] textList47;
    public static String[] textList48;
    public static String text200;
    public static String[] textList49;
    public static String[] textList50;
    public static String[] textList51;
    public static String[] textList52;
    public static String[] textList53;
    public static String text201;
    public static String text202;
    public static String text203;
    public static String text204;
    public static String[] textList54;
    public static String text205;
}
