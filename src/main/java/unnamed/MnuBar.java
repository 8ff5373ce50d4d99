/*
 * Lays out and paints a framed strip of menu buttons under an anchor bar, and hit-tests taps on
 * it. layout measures the labels and chooses a one- or two-row split. It then sizes the frame into
 * fx, fw, fy and fh and stores the grid origin and width in BoardPainter. draw reads the frame,
 * the bar arrays and those BoardPainter values, and hook tests touches against the same data, so
 * layout must run before either is used.
 */
package unnamed;

public final class MnuBar {
    private static final String[] MENU = {"Hành trang","Kỹ năng & Tiềm Năng","Thông tin","Trang bị","Thú Cưỡi & Vĩ Thú", "Vĩ Thú"};
    private static final int CNT=7;
    private static final int BH=13;
    private static final int VH=17;
    private static final int GAP=2;
    private static final int ROWGAP=1;
    private static final int PADV=3;
    static int fx;
    static int fw;
    static int fy;
    static int fh;
    private static int[] barX=new int[CNT];
    static int[] barY=new int[CNT];
    static int[] barW=new int[CNT];
    private static Renderers selectedLabel;
    private static Renderers normalLabel;
    static int bigT;

    /**
     * Returns 6 when all six labels plus five 2-pixel gaps fit in width. Otherwise it tries first
     * rows of 3, 4 and 5 items and keeps the split whose wider row is narrowest; on a tie the
     * smaller split wins because the test is strict.
     */
    static int plan(int width, int[] widths) {
        int gaps = (6-1)*2;
        int textSum = 0;
        for(int i=0;i<6;i++) {textSum += widths[i];}
        if(textSum+gaps<=width) {return 6;}
        int best = 4; int bestWidest = Integer.MAX_VALUE;
        for(int split=3;split<=5;split++) {
            int widest = BarX.widest(widths, split);
            if(widest<bestWidest) {bestWidest=widest;best=split;}
        }
        return best;
    }
    /**
     * Row width is the sum of its label widths plus GAP between neighbours. For example, split 4
     * gives three gaps on the left and one on the right.
     */
    static int widest(int[] widths, int split) {
        int leftSum=0;int rightSum=0;
        for(int i=0;i<split;i++) {leftSum += widths[i];}
        for(int i=split;i<6;i++) {rightSum += widths[i];}
        int leftW = leftSum+(split-1)*GAP;
        int rightW = rightSum+(6-split-1)*GAP;
        return leftW>rightW ? leftW : rightW;
    }
    /**
     * Spreads the spare width evenly over the items and gives one extra pixel to each of the first
     * rem items. With width 100, three 20-wide items and extra 37, each grows by 12 and the first
     * by 13. If the items overflow, extra is clamped to 0 and they keep their natural widths.
     */
    static void fillRow(int from, int to, int startX, int y, int width, int[] widths) {
        int count = to-from;
        int used = (count-1)*GAP;
        for(int i=from;i<to;i++){used += widths[i];}
        int extra = width-used;
        if(extra<0){extra=0;}
        int each = extra/count;
        int rem = extra-each*count;
        int x = startX;
        for(int i=from;i<to;i++) {
            int w = widths[i]+each+(i-from<rem ? 1 : 0);
            barX[i]=x;barY[i]=y;barW[i]=w;
            x += w+GAP;
        }
    }

    public static void layout(int x, int width, int pad, int y, int h, int limit) {
        // Caps the strip at 346 pixels and shifts x by half the surplus, so the capped strip stays
        // centered.
        if(width>346) {x += (width-346)/2;width=346;}
        int fullW; int inner; int rows;
        barY[6]=y;barW[6]=h;
        int left = x-pad;fullW = width+pad*2;
        // The 8-pixel reduction leaves a 4-pixel margin on each side, which matches startX =
        // left+4.
        fx=left;fw=fullW;inner=fullW-8;
        int[] widths = new int[6];int pad2=1;
        Renderers botBase=Renderers.AutoPlayer;int split;int top;int row;int startX;
        selectedLabel=Renderers.selected;
        normalLabel=botBase;
        for(int i=0;i<6;i++) {widths[i]=botBase.stringWidth(MENU[i])+pad2*2;}
        split=BarX.plan(inner, widths);
        // When the widest row still overflows, labels are measured again with the alternate
        // renderer and 2-pixel padding, and the split is planned again.
        if(split!=5 && BarX.widest(widths, split)>inner) {
            Renderers alt=Renderers.alternate;
            selectedLabel=Renderers.normal;
            normalLabel=alt;
            pad2=2;
            for(int i=0;i<6;i++) {widths[i]=alt.stringWidth(MENU[i])+pad2*2;}
            split=BarX.plan(inner, widths);
        }
        // A single row is used only when the split is 5. The height is 19 for one row and 33 for
        // two rows.
        rows=split==5 ? 1 : 2;
        fh=PADV*2+rows*BH+(rows-1)*ROWGAP;
        top=y+h+1;
        // Places the frame 1 pixel under the anchor, moves it up to stay above limit, then clamps
        // it at 0. For y=100, h=17, limit=140 and a height of 33, top goes from 118 to 107.
        if(top+fh>limit) {top=limit-fh;}
        if(top<0) {top=0;}
        fy=top;
        row=top+PADV;
        startX=left+4;
        if(rows==1) {
            BarX.fillRow(0, 5, startX, row, inner, widths);
        } else {
            BarX.fillRow(0, split, startX, row, inner, widths);
            BarX.fillRow(split, 5, startX, row+BH+ROWGAP, inner, widths);
        }
        BoardPainter.qBX=startX;
        BoardPainter.qBW=30;
        BoardPainter.qTY=row;
    }

    public static void draw(ScaledGraphics g, int selected) {
        // Returns without drawing while the grid width or the frame is too small to hold anything.
        if(BoardPainter.qBW<=2 || fw<=8) {return;}
        // Drops one from selections of 2 and above, the same index shift that hook applies.
        if(selected>=2) {selected -= 1;}
        int fx=MnuBar.fx;int fy=MnuBar.fy;int bx;int by;int bw;
        // Paints three nested rectangles, each inset by 1 pixel, to make a border.
        g.setColor(0);
        g.fillRectScaled(fx,fy,fw,fh);
        g.setColor(13948116);
        g.fillRectScaled(fx+1,fy+1,fw-2,fh-2);
        g.setColor(6562304);
        g.fillRectScaled(fx+2,fy+2,fw-4,fh-4);
        for(int i=0;i<5;i++) {
            bx=barX[i];
            by=barY[i];
            bw=barW[i];
            // The selected button gets a white outline and the selected-label renderer.
            g.setColor(i==selected ? 16777215 : 15224576);
            g.fillRectScaled(bx,by,bw,BH);
            g.setColor(3937280);
            g.fillRectScaled(bx+1,by+1,bw-2,BH-2);
            (i==selected ? selectedLabel : normalLabel).drawText(g, MENU[i], bx+bw/2,by+1,2);
        }
        mrLogo(g, selected);
    }

    public static int hook(int x, int y, int w, int type, int px, int py, int flag) {
        int gridW=BoardPainter.qBW;if(gridW==0) {return -1;}
        // Returns -1 unless the call has type 0x11, the grid width and the grid top published by
        // layout.
        if(type!=0x11 || w!=gridW || y!=BoardPainter.qTY) {return -1;}
        int dx = x-BoardPainter.qBX;int step = gridW+1; int index;
        // x must fall on the grid of step qBW+1 from qBX. With qBX=10 and qBW=30, x=103 gives
        // index 3, which maps to bar 2. Grid index 2 always yields 0.
        if(dx<0 || dx%step!=0){return -1;}
        index = dx/step;
        if(index>=6){return -1;}
        if(index==2) {return 0;}
        if(index>2) {index -=1;}
        if(flag==0){return 0;}
        // Edges count as inside the bar, so a bar at barX 10 with width 30 accepts px values from
        // 10 to 40.
        if(px<barX[index] || px>barX[index]+barW[index]
                || py<barY[index] || py>barY[index]+BH) {return 0;}
        return 1;
    }

    static void mrLogo(ScaledGraphics g, int selected) {
        // Skips the logo while item 1 is selected and BoardPainter has an active highlighted
        // selection.
        if(selected==1 && BoardPainter.highlightMode==1 && BoardPainter.selectedIndex>=0) {return;}
        LogoX.draw(g, selected, 0, 0);
    }
}
