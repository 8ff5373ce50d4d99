/*
 * Lays out a centered five-tab settings panel with a scrolling item grid and a close button, then
 * draws its scrollbar and button and hit-tests the button. calc must run first, because it stores
 * the geometry in static fields that tabX, tabW, bar and chk read.
 */
package unnamed;

public final class SetLay {
    private static final String[] TABS={"C\u00e0i \u0111\u1eb7t","T\u1ef1 \u0111\u1ed9ng","Auto Farm","Nh\u1eb7t \u0111\u1ed3","Kh\u00e1c"};
    private static int[] tabXs=new int[5],tabWs=new int[5];
    private static int contentX,contentY,contentW,contentH,scroll,maxScroll,closeX,closeY,closeW=44,closeH=16;
    private static long since,last;
    /**
     * Below 300px wide the panel fills all but 8x14px; otherwise it is capped at 520x285. Columns
     * need 148px each and number from 1 to 3. For example, 640x360 with 10 items gives a 520x285
     * panel at 60,37, content 496x222 at 72,76, 3 columns of 161px, 4 rows of 38px and maxScroll
     * 0.
     */
    public static int[] calc(int width,int height,int items,int scroll){
        int width2=width<300?width-8:Math.min(width-28,520),height2=width<300?height-14:Math.min(height-18,285);
        int panelX=(width-width2)/2,panelY=(height-height2)/2,tabX=panelX+12,tabY=panelY+9,tabW=width2-24,tabH=24,contentX2=panelX+12,contentY2=tabY+tabH+6,contentW2=width2-24,contentH2=Math.max(50,panelY+height2-contentY2-24);
        int columns=Math.max(1,Math.min(3,(contentW2-12)/148)),columnW=(contentW2-12)/columns,rows=(items+columns-1)/columns,rowH=Math.max(columns==1?24:28,Math.min(38,contentH2/(rows>0?rows:1))),maxScroll2=Math.max(0,rows*rowH+12-contentH2);
        if(scroll>maxScroll2)scroll=maxScroll2; if(scroll<0)scroll=0;
        int total=0;
        for(int i=0;i<5;i++){tabWs[i]=Renderers.font.stringWidth(TABS[i])+4;total+=tabWs[i];}
        // Tabs get their text width plus 4 and share any spare width equally, or shrink in
        // proportion when too wide. The last tab then absorbs rounding so the row ends exactly at
        // tabX+tabW.
        if(total<=tabW){int extra=(tabW-total)/5;for(int i=0;i<5;i++)tabWs[i]+=extra;} else for(int i=0;i<5;i++)tabWs[i]=tabWs[i]*tabW/total;
        int cursor=tabX; for(int i=0;i<5;i++){tabXs[i]=cursor;cursor+=tabWs[i];} tabWs[4]=tabX+tabW-tabXs[4];
        closeX=panelX+width2-12-closeW; closeY=panelY+height2-23; contentX=contentX2; contentY=contentY2; contentW=contentW2; contentH=contentH2; SetLay.scroll=scroll; maxScroll=maxScroll2;
        return new int[]{panelX,panelY,width2,height2,tabX,tabY,tabW,tabH,contentX2,contentY2,contentW2,contentH2,columns,columnW,rowH,maxScroll2,scroll};
    }
    public static int tabX(int i){return tabXs[i];} public static int tabW(int i){return tabWs[i];}
    /**
     * The thumb height follows the visible fraction, with a minimum of 14. It moves across the
     * track in proportion to scroll over maxScroll, and the bar is skipped when nothing scrolls.
     */
    public static void bar(ScaledGraphics g,int width,int height){int barH,barY;if(maxScroll>0){barH=(contentH-6)*contentH/(contentH+maxScroll);if(barH<14)barH=14;barY=contentY+3+(contentH-6-barH)*scroll/maxScroll;g.setColor(0x333333);g.fillRectScaled(contentX+contentW-5,contentY+3,3,contentH-6);g.setColor(0x93410A);g.fillRectScaled(contentX+contentW-5,barY,3,barH);}g.setClip(0,0,width,height);g.setColor(0x7A1F1F);g.fillRectScaled(closeX,closeY,closeW,closeH);g.setColor(0xFFFFFF);g.drawThickRect(closeX,closeY,closeW,closeH);Renderers.TextDrawer.drawString(g,"\u0110\u00f3ng",closeX+closeW/2,closeY+3,2);}
    public static boolean chk(int mx,int my){return mx>=closeX-3&&my>=closeY-3&&mx<closeX+closeW+3&&my<closeY+closeH+3;}
    /**
     * Returns true once calls have kept arriving no more than 600ms apart for at least 250ms; a
     * longer gap restarts the wait.
     */
    public static boolean ok(){long now=System.currentTimeMillis();if(now-last>600L) since=now;last=now;return now-since>=250;}
}
