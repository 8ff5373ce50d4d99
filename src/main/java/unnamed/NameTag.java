/*
 * Draws a 160 by 14 animated name tag, centered near the top of the screen, that the user can
 * drag. The drag offset is stored in the record store "ndhtag". drawTag recomputes the tag's
 * rectangle on each frame and keeps it in static fields. press, drag and release use that
 * rectangle, so press reports no hit until a frame has been drawn. A release writes the offset
 * out, and load reads it back once, on the first draw.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class NameTag {
    private static String tag = "sampletag";
    private static int[] palette = new int[]{16765562, 16758861, 16747069, 16735386, 11766015, 7260415, 8257459, 16773242};
    private static int dx, dy;
    private static int rx,ry,rw,rh,baseX,sw,sh;
    private static int gx, gy;
    private static boolean drag,loaded;
    static Image IMG;

    /**
     * Blends each 8-bit channel linearly by t/256. For example, a channel of 0 toward 200 with
     * t=128 gives 100.
     */
    private static int mix(int a, int b, int t) {
        return ((a>>16 & 0xFF) + (((b>> 16 & 0xFF)-(a >>16 & 0xFF))*t >>8)) <<16 |
         ((a>> 8 & 0xFF)+(((b>>8 & 0xFF)-(a>> 8 & 0xFF))*t >> 8))<<8|
         ((a & 0xFF)+(((b & 0xFF)-(a & 0xFF))* t >> 8));
    }

    private static void load() {
        if (loaded) {return;} else {loaded = true;}
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("ndhtag",true);
            if (rs.getNumRecords()>0) {
                byte[] data = rs.getRecord(1);
                if (data!=null && data.length>=8) {
                    // The first four bytes hold dx and dy as big-endian 16-bit values. The shift
                    // pair sign-extends them, so 0xFFF6 becomes -10.
                    dx = (data[0]&0xFF)<<8 | data[1]&0xFF;
                    dx = dx<<16>>16;
                    dy = (data[2]&0xFF)<<8 | data[3]&0xFF;
                    dy = dy<<16>>16;
                }
            }
        } catch (Throwable ignored) {}
        try {
            if (rs != null) {rs.closeRecordStore();}
        } catch (Throwable ignored) {}
    }

    /**
     * Always writes an 8-byte record in which only the first four bytes carry data. It adds record
     * 1 to an empty store and otherwise overwrites it.
     */
    private static void save() {
        RecordStore rs = null;
        try {
            byte[] data = new byte[8];
            data[0] = (byte) (dx>>8);
            data[1] = (byte) dx;
            data[2] = (byte) (dy>>8);
            data[3] = (byte) dy;
            rs = RecordStore.openRecordStore("ndhtag", true);
            if (rs.getNumRecords()==0) {
                rs.addRecord(data,0,8);
            } else {
                rs.setRecord(1,data,0,8);
            }
        } catch (Throwable ignored) {}
        // Closing is in its own try, so a failed write still closes the store.
        try {
            if (rs != null) {rs.closeRecordStore();}
        } catch (Throwable ignored) {}
    }

    public static boolean press(int x, int y){
        try{
        if (rw<=0) {return false;}
        int s=8;
        // Accepts touches up to 8 pixels outside the tag and remembers the grab point relative to
        // the tag's corner.
        if (x<rx-s || x>rx+rw+s || y<ry-s || y>ry+rh+s) {return false;}
        drag=true;gx=x-rx;gy=y-ry;
        return true;}
        catch (Throwable t) { return false; }
    }

    public static boolean drag(int x, int y) {
        if (!drag) {return false;}
        int nx = x-gx;
        int ny = y-gy;
        // Keeps the tag on screen, then stores the offset from the centered base x and from y=2,
        // the same origin that drawTag adds back.
        if (nx>sw-rw) {nx=sw-rw;}
        if (nx<0) {nx=0;}
        if (ny>sh-rh) { ny=sh-rh;}
        if (ny<0) {ny=0;}
        dx=nx-baseX;
        dy = ny-2;
        return true;
    }

    public static boolean release(int x, int y){
        if (!drag) {return false;}
        drag=false;
        save();
        return true;
    }

    public static void draw(Graphics g, int width, int height) {
        try {
        load();
        // Resets the translation so the tag is drawn in absolute screen coordinates, the same
        // coordinates that press and drag receive. Any error, such as a missing image, skips the
        // frame silently.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        drawTag(g, width, height);
        } catch (Throwable ignored) {}
    }

    private static void drawTag(Graphics g, int sw, int sh) throws IOException {
        if (IMG == null) IMG = Image.createImage("/tagtxt.png");

        long now = System.currentTimeMillis();
        g.setFont(HudCnt.tiny(0,1,0));
        int textW = 140, textH = 10, padX = 10, padY = 2;
        rw = textW+padX*2; rh=textH+padY*2;
        NameTag.sw=sw; NameTag.sh=sh;
        // Centers the 140-pixel text area, so the 160-wide box starts 10 pixels to its left.
        baseX = (sw-textW)/2-padX;
        int x = baseX + dx, y = 2 + dy;
        if (x > sw-rw) x = sw-rw; if (x < 0) x = 0;
        if (y > sh-rh) y = sh-rh; if (y < 0) y = 0;
        rx=x;ry=y;

        // pulsing gradient background
        int textX = x+padX;
        long pct = now % 1600;
        // A triangle wave over 1600 ms: uk climbs from 0 to 255 by 800 ms and falls back, so
        // pct=400 and pct=1200 both give 127.
        int uk = pct < 800 ? (int)(pct * 255 / 800) : (int)((1600 - pct) * 255 / 800);
        // The fill uses half of the pulse strength, and the border uses all of it.
        g.setColor(mix(854550, 2760005, uk/2));
        g.fillRoundRect(x,y,textW+padX*2,textH+padY*2, 12, 12);
        g.setColor(mix(5915520, 16765562, uk));
        g.drawRoundRect(x,y,textW+padX*2-1,textH+padY*2-1, 12, 12);

        g.drawImage(IMG, textX, y+2, Graphics.TOP|Graphics.LEFT);

        // shine sweep — diagonal white light
        int cycle = (int)(now % 2400), swpt = 900;
        // The sweep moves across the 160-pixel box during the first 900 ms of each 2400 ms cycle.
        // At cycle 450 it is 80 pixels in.
        if (cycle < swpt) {
            int sx = x + (textW+padX*2) * cycle / swpt;
            g.setColor(16777215);
            g.drawLine(sx, y+1, sx - 4, y + textH + 3);
            g.setColor(16773312);
            g.drawLine(sx+1, y+1, sx-3, y + textH + 3);
        }
    }
}
