package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Panel "Auto nâng cấp" hiện phía DƯỚI bảng tên mục: cấp hiện tại,
 *  mục tiêu, thời gian chạy, tỉ lệ thắng/thua, tiến độ tới mục tiêu, và mấy
 *  dòng log gần nhất. Tự ẩn sau HIDE_MS khi Auto dừng. */
public class AutoNote {
    static final int HIDE_MS = 6000;
    static final int TL = 20, TR = 24;   // neo TOP|LEFT, TOP|RIGHT

    /**
     * This pads to two digits, so 7 becomes "07".
     */
    static String two(long n) { return n < 10 ? "0" + n : "" + n; }
    static String clk(long ms) {
        // For example, 3725000 ms gives "1:02:05"; under an hour, only minutes and seconds show,
        // such as "02:05".
        long s = ms / 1000L, h = s / 3600L, m = (s / 60L) % 60L, sec = s % 60L;
        return h > 0 ? (h + ":" + two(m) + ":" + two(sec)) : (two(m) + ":" + two(sec));
    }
    // gradient dọc: từ màu top ở mép trên tới màu bot ở mép dưới, mỗi hàng 1px
    static void vgrad(Graphics g, int x, int y, int w, int h, int top, int bot) {
        // The last row k = h - 1 reaches step h - 1 of h - 1; a 1-row gradient uses 1 steps rather
        // than 0.
        for (int k = 0; k < h; k++) { g.setColor(AutoDap.mix(top, bot, k, h > 1 ? h - 1 : 1)); g.fillRect(x, y + k, w, 1); }
    }

    static void cell(Graphics g, Font f, int x, int y, int w, String cap, String val, int valCol) {
        g.setFont(f);
        AutoDap.otext(g, AutoDap.fitText(f, cap, w), x, y, 20, 0x8A7A66);
        AutoDap.otext(g, AutoDap.fitText(f, val, w), x, y + f.getHeight(), 20, valCol);
    }

    public static void draw(Graphics g) {
        long now = System.currentTimeMillis();
        if (!BoardPainter.adTab()) {          // chỉ hiện khi đang mở mục Auto nâng cấp
            // rời tab thì dừng Auto và dọn trạng thái
            if (AutoDap.on) AutoDap.on = false;
            AutoDap.setOpen = false;
            AutoDap.editRow = -1;
            // Clearing the log also keeps the panel hidden after returning to the tab, until Auto
            // runs again.
            AutoDap.logCnt = 0;
            return;
        }
        // sau khi Auto dừng thì panel sống thêm HIDE_MS rồi tự biến mất
        if (!AutoDap.on && (AutoDap.logCnt == 0 || now - AutoDap.statusAt > HIDE_MS)) return;

        Font f = BtnPos.capFont();
        // Without a caption font, nothing is drawn.
        if (f == null) return;
        int lineH = f.getHeight();
        int sw = AutoDap.screenW, sh = AutoDap.screenH;
        // bề ngang panel: trần 218, sàn 120
        int panelW = sw - 6;
        if (panelW > 218) panelW = 218;
        // The floor is applied last, so on screens narrower than 126 the panel stays 120 wide and
        // x is later pinned to 2.
        if (panelW < 120) panelW = 120;
        int pad = 7;                        // lề trong của panel
        int logCap = 3;                    // chỉ hiện 3 dòng log cuối
        String[] lines = new String[8];
        int[] cols = new int[8];
        int nAll = AutoDap.copyLog(lines, cols);
        int nLog = nAll > logCap ? logCap : nAll;
        int logSkip = nAll - nLog;         // bỏ các dòng cũ, giữ nLog dòng cuối

        // Stats are hidden only while stopped with no tries; once Auto runs, they show even at
        // zero.
        int prog = !AutoDap.on && AutoDap.tries <= 0 ? 0 : 1;        // chưa chạy lần nào thì ẩn ô số liệu
        // A positive target is also what makes it safe as the divisor in the progress bar.
        int cost = prog != 0 && AutoDap.target > 0 ? 1 : 0;     // có mục tiêu thì hiện thanh tiến độ
        // This total must mirror the drawing steps below. For example, with lineH 12, stats, a bar
        // and 3 log lines: 21 + 64 + 15 + 51 + 7 = 158.
        int h = (lineH + 9)                             // tiêu đề
              + (prog != 0 ? pad - 1 + (lineH * 2 + 3) + 4 + (lineH * 2 + 3) : 0)
              + (cost != 0 ? 15 : 0)
              + (nLog > 0 ? 5 + 4 + nLog * (lineH + 2) : 0)
              + pad;                        // đệm đáy

        // đặt ngay dưới bảng tên mục, tràn đáy màn thì đẩy lên
        int y = BoardPainter.adPY() + BoardPainter.bsPH(0) + 3;
        if (y + h > sh - 2) y = sh - h - 2;
        // The top clamp runs after the bottom one, so a panel taller than the screen keeps its top
        // visible.
        if (y < 0) y = 0;
        int x = BoardPainter.adPX() + BoardPainter.adPW() / 2 - (panelW) / 2;  // canh giữa theo bảng tên mục
        if (x + panelW > sw - 2) x = sw - panelW - 2;
        if (x < 2) x = 2;

        // ===== TITLE BAR & STATUS =====
        boolean on = AutoDap.on;
        boolean paused = AutoDap.paused;
        int accent = !on ? 0xA9A9A9 : paused ? 0xFFB020 : 0x5CE08A;
        String state = !on ? "ĐÃ DỪNG" : paused ? "TẠM DỪNG" : "ĐANG CHẠY";
        int titleH = lineH + 9;
        int cardX = x, cardW = panelW;
        int innerX = cardX + pad, innerW = cardW - pad * 2;

        // outer card
        g.setColor(0x000000);
        // The black copy offset by (1, 2) forms a drop shadow under the card.
        g.fillRoundRect(cardX + 1, y + 2, cardW, h, 10, 10);
        g.setColor(0x150C06);
        g.fillRoundRect(cardX, y, cardW, h, 10, 10);
        // gradient title
        vgrad(g, cardX + 2, y + 2, cardW - 3, titleH - 3, 0x5A2E0E, 0x150C06);
        g.setColor(0xB4631C);
        g.drawRoundRect(cardX, y, cardW - 1, h - 1, 10, 10);

        // title text
        int ty = y + 4;
        g.setColor(0xFFC84A);
        g.drawLine(cardX + 6, y + titleH - 1, cardX + cardW - 7, y + titleH - 1);
        g.setFont(f);
        AutoDap.otext(g, "AUTO NÂNG CẤP", innerX, ty, 20, 0xFFC84A);

        // status badge
        int badgeW = f.stringWidth(state) + 10;
        int bx = cardX + cardW - pad - badgeW;
        g.setColor(AutoDap.mix(0, accent, 1, 4));
        g.fillRoundRect(bx, y + 3, badgeW, lineH + 3, 8, 8);
        g.setColor(accent);
        g.drawRoundRect(bx, y + 3, badgeW - 1, lineH + 2, 8, 8);
        g.fillRect(bx + 4, y + 3 + (lineH + 3) / 2 - 1, 3, 3);
        g.setFont(f);
        g.setColor(accent);
        g.drawString(state, bx + 9, y + 4, 20);

        // ===== GRID CARDS =====
        int ry = y + titleH + pad - 1;      // row 1
        if (prog != 0) {
            int cw = (innerW) / 3;
            int rowH = lineH * 2 + 3;
            int lvl = AutoDap.curLvl;
            int t = AutoDap.tries, w = AutoDap.win, l = AutoDap.lose;
            // t == 0 guards the division; the percent truncates, so 2 wins of 3 show 66%.
            int wr = t == 0 ? 0 : (w * 100 / t);
            String cLvl = "+" + lvl;
            String cTgt = AutoDap.target > 0 ? "+" + AutoDap.target : "-";
            String cTm = clk(AutoDap.elapsed());

            // ROW 1: cấp, mục tiêu, thời gian
            cell(g, f, innerX, ry, cw - 2, "Cấp", cLvl, 0xFFF1D0);
            cell(g, f, innerX + cw, ry, cw - 2, "Mục tiêu", cTgt, 0xFFC84A);
            cell(g, f, innerX + cw * 2, ry, cw - 2, "Thời gian", cTm, 0xFFFFFF);

            // ROW 2: lượt, thắng/thua, tỉ lệ
            int r2 = ry + rowH + 4;
            String cT = "" + t;
            String cWL = "" + w + " / " + l;
            String cWR = wr + "%";
            cell(g, f, innerX, r2, cw - 2, "Lượt", cT, 0xFFFFFF);
            // The count shows green when wins are at least equal to losses, ties included.
            cell(g, f, innerX + cw, r2, cw - 2, "Thắng/Thua", cWL, w >= l ? 0x7CFF9A : 0xFF9A7C);
            cell(g, f, innerX + cw * 2, r2, cw - 2, "Tỉ lệ", cWR, 0xFFFFFF);

            ry = r2 + rowH;                     // mép dưới hàng 2
        }

        // ===== PROGRESS bar =====
        if (cost != 0) {
            ry += 8;
            int barW = innerW;
            int target = AutoDap.target;
            int cur = AutoDap.curLvl;
            // For example, cur 7, target 10 and barW 200 give 140. The clamps below cover levels
            // above the target or below zero.
            int done = cur * barW / target;
            if (done > barW) done = barW;
            if (done < 0) done = 0;
            // nền rãnh + đoạn đã đi tô gradient
            g.setColor(0x0C0704);
            g.fillRoundRect(innerX, ry, barW, 5, 5, 5);
            // The fill starts 1 px inside the track and is always at least 1 px wide.
            if (done > 0) vgrad(g, innerX + 1, ry + 1, done > 2 ? done - 1 : 1, 3, 0xFFC84A, 0xE8892C);
            g.setColor(0x5A2E0E);
            g.drawRoundRect(innerX, ry, barW - 1, 4, 5, 5);
            ry += 7;
        }

        // ===== LOG =====
        if (nLog > 0) {
            ry += 5;
            g.setColor(0x5A2E0E);
            g.drawLine(innerX, ry, cardX + cardW - pad - 1, ry);
            ry += 4;

            g.setFont(f);
            // Only the newest nLog entries are shown, starting from logSkip.
            for (int i = logSkip; i < nAll; i++) {
                String msg = AutoDap.fitText(f, lines[i], innerW - 8);
                int acol = cols[i];
                g.setColor(acol);
                g.fillRect(innerX, ry + lineH / 2 - 1, 3, 3);   // bullet
                AutoDap.otext(g, msg, innerX + 8, ry, 20, acol);
                ry += lineH + 2;
            }
        }
    }
}
