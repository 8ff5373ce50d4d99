package unnamed;

public final class ShopInfo {
    static int lastSlot=-99,lastCol=-99;
    static boolean busy;
    static int retry;
    static boolean shown;
    static int openFrames;

    public static int kind(){return 0;} // vo hieu: luon 0

    public static boolean tick(BoardPainter board){BoardPainter.zzOpenNow();return false;}

    public static void afterPointer(int dragged){if(!BoardPainter.hasSelection){lastSlot=-99;}}

    public static void afterRelease(){ if(kind()!=0 && !BoardPainter.hasSelection){ lastSlot=-99; retry=0; } }

    /** Vat pham cua popup theo kind(); kind la khac 14/15/32/34 thi dung 3. */
    public static Slot zzPopupItem(){int k=kind(); if(k!=14&&k!=15&&k!=32&&k!=34){k=3;} return BoardPainter.zzGetItem(k);}
}
