/*
 * Draws a row of overlay buttons each frame and turns touch presses and releases on them into
 * action codes. draw loads the images on its first call, recomputes every button position from the
 * screen size and records the draw time. press hit-tests a touch against those stored positions
 * and remembers one pressed id. release clears that id and either returns a code for the caller to
 * act on or handles toggles itself. The hidden and skillHidden flags decide which buttons are
 * drawn and which can be pressed, so draw must run before press for the positions to be current.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GearShop {
    private static Image imgGear, imgShop, imgIdle, imgRun, imgDown, imgTog, imgLoto, imgHd, imgLh, imgDel, imgBoss, imgSkill, imgSkillOff;
    private static Image imgBg;
    private static int bgx, bgy;
    private static boolean loaded;
    private static long lastDraw;
    private static int pressed; // 1=gear 2=shop 4=boss 5=hd 6=loto 7=lh 8=toggle 9=del 10=skill 11=bg top half 12=bg bottom half
    /**
     * Top-left corners of each button, rewritten on every draw and read by press and release, plus
     * the screen size last passed to draw.
     */
    private static int gx, gy, sx, sy, kx, ky, hx, hy, lx, ly, nx, ny, tx, ty, dx, dy, zx, zy, sw, sh;
    public static boolean hidden = true;
    public static boolean skillHidden = false;

    private static Image load(String n) {
        // Any failure to load gives null, and the draw code then falls back to a text label for
        // that button.
        try { return Image.createImage("/x1/hd/" + n); } catch (Throwable t) { return null; }
    }

    private static void icon(Graphics g, Image raw, int x, int y) {
        // A missing icon is replaced by the plain idle button image, so a text label can be drawn
        // on top of a normal-looking button.
        Image src = raw != null ? raw : imgIdle;
        Image im = BtnImg.get(src);
        if (im != null) g.drawImage(im, x, y, Graphics.TOP | Graphics.LEFT);
    }

    private static void sheet(Graphics g, int x, int y) {
        Image r = BtnImg.get(imgRun);
        if (r == null) return;
        int s = BtnPos.S;
        // Each frame lasts 40 ms across 30 frames laid out five per row, so one cycle takes 1.2 s.
        // For example, at 1000 ms the frame is 25, which is column 0, row 5, so the sheet is
        // shifted up by 5*S.
        int frame = (int)((System.currentTimeMillis() / 40L) % 30);
        g.setClip(x, y, s, s);
        g.drawImage(r, x - (frame % 5) * s, y - (frame / 5) * s, Graphics.TOP | Graphics.LEFT);
        // Restores the full-screen clip using the size stored by draw, which must have been set
        // before sheet is called.
        g.setClip(0, 0, sw, sh);
    }

    private static void down(Graphics g, int id, int x, int y) {
        if (pressed != id) return;
        Image dn = BtnImg.get(imgDown);
        if (dn != null) g.drawImage(dn, x, y, Graphics.TOP | Graphics.LEFT);
    }

    private static void txt(Graphics g, String s, int x, int y, int id, boolean bold) {
        int sz = BtnPos.S;
        Font f = bold ? BtnPos.capFontBold() : BtnPos.capFont();
        g.setFont(f);
        // The label is vertically centered in the button and drops by 1 px while its button is
        // held. A black copy offset by 1 px is drawn first as a shadow.
        int ty = y + (sz - f.getHeight()) / 2 + (pressed == id ? 1 : 0);
        g.setColor(0x000000);
        g.drawString(s, x + sz / 2 + 1, ty + 1, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xFFFFFF);
        g.drawString(s, x + sz / 2, ty, Graphics.TOP | Graphics.HCENTER);
    }

    public static void draw(Graphics g, int sw, int sh, int bx, int by, int bw, boolean bossRunning, boolean hdRunning) {
        try {
            if (!loaded) {
                // Set before loading, so images that fail are not retried on later frames.
                loaded = true;
                imgGear = load("ico_setting.png");
                if (imgGear==null) imgGear = load("setting.png");
                imgShop = load("ico_shop.png"); if (imgShop==null) imgShop = load("shop.png");
                imgIdle = load("victor_auto_button.png");
                imgRun = load("victor_auto_running.png");
                imgDown = load("victor_auto_button_down.png");
                imgTog = load("ico_toggle.png");
                imgLoto = load("ico_loto.png");
                imgHd = load("ico_hd9x.png");
                imgLh = load("ico_lh.png");
                imgDel = load("ico_del.png");
                imgBoss = load("ico_boss.png");
                imgSkill = load("ico_skill.png");
                imgSkillOff = load("ico_skill_off.png");
                imgBg = load("ico_bg.png");
            }
            // Stored for sheet and for the clip resets done after partial highlights.
            GearShop.sw = sw; GearShop.sh = sh;
            BtnPos.begin(sw, sh);
            gx = GearHide.fx(0, 0, sw); gy = GearHide.fy(0, 0, sh);
            sx = GearHide.fx(1, 0, sw); sy = GearHide.fy(1, 0, sh);
            tx = GearHide.fx(2, 0, sw); ty = GearHide.fy(2, 0, sh);
            kx = GearHide.fx(3, 0, sw); ky = GearHide.fy(3, 0, sh);
            hx = GearHide.fx(4, 0, sw); hy = GearHide.fy(4, 0, sh);
            lx = GearHide.fx(5, 0, sw); ly = GearHide.fy(5, 0, sh);
            nx = GearHide.fx(6, 0, sw); ny = GearHide.fy(6, 0, sh);
            dx = GearHide.fx(7, 0, sw); dy = GearHide.fy(7, 0, sh);
            zx = GearHide.fx(15, 0, sw); zy = GearHide.fy(15, 0, sh);
            bgx = GearHide.fx(16, 0, sw); bgy = GearHide.fy(16, 0, sh);
			// Exposes the toggle button's y position publicly.
			ty0 = ty;
            // press rejects touches that arrive more than 400 ms after this timestamp.
            lastDraw = System.currentTimeMillis();
            g.setClip(0, 0, sw, sh);
            if (!skillHidden) {
                icon(g, imgGear, gx, gy + (pressed == 1 ? 1 : 0));
                icon(g, imgShop, sx, sy + (pressed == 2 ? 1 : 0));
            }
            if (!hidden) {
                icon(g, imgBoss, kx, ky); down(g, 4, kx, ky);
                if (bossRunning) sheet(g, kx, ky);
                icon(g, imgHd, hx, hy); down(g, 5, hx, hy);
                if (hdRunning) sheet(g, hx, hy);
                icon(g, imgLoto, lx, ly); down(g, 6, lx, ly);
                icon(g, imgLh, nx, ny); down(g, 7, nx, ny);
                icon(g, imgDel, dx, dy); down(g, 9, dx, dy);
                // Khi thiếu ảnh → vẽ chữ thay thế
                if (imgBoss == null) txt(g, "Boss", kx, ky, 4, true);
                if (imgHd == null) txt(g, "HD9X", hx, hy, 5, false);
                if (imgLoto == null) txt(g, "LÔTÔ", lx, ly, 6, false);
                if (imgLh == null) txt(g, "LH", nx, ny, 7, false);
                if (imgDel == null) txt(g, "DEL", dx, dy, 9, false);
            }
            if (!skillHidden) {
                icon(g, imgTog, tx, ty);
                down(g, 8, tx, ty);
                if (imgTog == null) txt(g, hidden ? "Hiện" : "Ẩn", tx, ty, 8, false);
            }
            icon(g, skillHidden ? imgSkillOff : imgSkill, zx, zy);
            down(g, 10, zx, zy);
            if (imgSkill == null) txt(g, "Skill", zx, zy, 10, false);
            if (!skillHidden) {
                BtnCap.draw(g, gx, gy, "Cài đặt", "C.đặt");
                BtnCap.draw(g, sx, sy, "Shop", null);
                BtnCap.draw(g, tx, ty, hidden ? "Hiện" : "Ẩn", null);
            }
            if (!hidden) {
                // Ảnh nền: 2 nửa, highlight nửa đang ấn
                icon(g, imgBg, bgx, bgy);
                // The pressed image is clipped to the half that was touched. With S = 41, the top
                // half is 20 px and the bottom half is 21 px.
                if ((pressed == 11 || pressed == 12) && imgDown != null) {
                    Image dn = BtnImg.get(imgDown);
                    if (dn != null) {
                        int halfH = BtnPos.S / 2;
                        if (pressed == 11) g.setClip(bgx, bgy, BtnPos.S, halfH);
                        else g.setClip(bgx, bgy + halfH, BtnPos.S, BtnPos.S - halfH);
                        g.drawImage(dn, bgx, bgy, Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, 0, sw, sh);
                    }
                }
                g.setColor(0xFFD060); // vạch ngăn 2 nửa
                // Divider across the middle, inset 2 px on the left and 3 px on the right.
                g.drawLine(bgx + 2, bgy + BtnPos.S/2, bgx + BtnPos.S - 3, bgy + BtnPos.S/2);
                if (imgBg == null) txt(g, "Nền", bgx, bgy, 11, false);
                BtnCap.draw(g, bgx, bgy, "Nền/G.diện", "N/G");
            }
            BtnCap.draw(g, zx, zy, skillHidden ? "Hiện all" : "Ẩn all", "All");
            if (!hidden) {
                BtnCap.draw(g, kx, ky, "Boss", null);
                BtnCap.draw(g, hx, hy, "HD9X", null);
                BtnCap.draw(g, lx, ly, "Lô tô", null);
                BtnCap.draw(g, nx, ny, "LH", null);
                BtnCap.draw(g, dx, dy, "Xóa", null);
            }
        } catch (Throwable t) {}
    }

    private static boolean in(int x, int y, int bx, int by) {
        int s = BtnPos.S;
        return x >= bx && y >= by && x < bx + s && y < by + s;
    }

    public static boolean press(int x, int y) {
        try {
            // Touches are ignored unless the buttons were drawn within the last 400 ms, so a stale
            // overlay cannot be pressed.
            if (System.currentTimeMillis() - lastDraw > 400L) return false;
            // When everything is hidden, only the skill button stays pressable, matching draw,
            // which always draws it.
            if (skillHidden) {
                if (in(x, y, zx, zy)) { pressed = 10; return true; }
                return false;
            }
            // The order matters where buttons overlap: the first button that contains the point
            // wins.
            if (in(x, y, tx, ty)) { pressed = 8; return true; }
            if (in(x, y, zx, zy)) { pressed = 10; return true; }
            if (in(x, y, gx, gy)) { pressed = 1; return true; }
            if (in(x, y, sx, sy)) { pressed = 2; return true; }
            // The remaining buttons are only drawn when not hidden, so they are only hit-tested
            // then.
            if (hidden) return false;
            // Picks the half by the offset from the top. With S = 40, a touch at bgy+19 gives 11
            // and one at bgy+20 gives 12.
            if (in(x, y, bgx, bgy)) { pressed = (y - bgy) < BtnPos.S/2 ? 11 : 12; return true; }
            if (in(x, y, kx, ky)) { pressed = 4; return true; }
            if (in(x, y, hx, hy)) { pressed = 5; return true; }
            if (in(x, y, lx, ly)) { pressed = 6; return true; }
            if (in(x, y, nx, ny)) { pressed = 7; return true; }
            if (in(x, y, dx, dy)) { pressed = 9; return true; }
        } catch (Throwable t) {}
        return false;
    }

    /**
     * Reports a drag as consumed for as long as any button is held.
     */
    public static boolean drag(int x, int y) { return pressed != 0; }

    // trả: 0 không chạm, 1 cài đặt, 2 shop, 3 đã xử lý tại chỗ, 4 boss, 5 hd, 6 loto, 7 lh, 9 del
    public static int release(int x, int y) {
        int was = pressed;
        pressed = 0;
        // A release with no matching press is passed back as untouched (0).
        if (was == 0) return 0;
        // A code is returned only if the finger is still inside the button that was pressed.
        // Otherwise the release falls through and returns 3 with no action.
        if (was == 1 && in(x, y, gx, gy)) return 1;
        if (was == 2 && in(x, y, sx, sy)) return 2;
        if (was == 4 && in(x, y, kx, ky)) return 4;
        if (was == 5 && in(x, y, hx, hy)) return 5;
        if (was == 6 && in(x, y, lx, ly)) return 6;
        if (was == 7 && in(x, y, nx, ny)) return 7;
        if (was == 9 && in(x, y, dx, dy)) return 9;
        // Handled here, so the caller receives 3 rather than a separate code for the background
        // halves.
        if (was == 11) { if (in(x, y, bgx, bgy)) BgCfg.mode = BgCfg.next(BgCfg.mode); return 3; }
        if (was == 12) { if (in(x, y, bgx, bgy)) TabIcon.toggle(); return 3; }
        if (was == 10) {
            if (in(x, y, zx, zy)) {
                skillHidden = !skillHidden;
                // Hiding everything saves the current hidden state, and showing again restores it
                // instead of forcing the buttons visible.
                if (skillHidden) { prevHidden = hidden; hidden = true; }
                else hidden = prevHidden;
                // Saved after every change to the skill toggle.
                BtnPos.persist();
            }
            return 3;
        }
        if (was == 8) {
            // Releasing off the toggle leaves the hidden state unchanged but still reports 3.
            if (in(x, y, tx, ty)) hidden = !hidden;
            return 3;
        }
        return 3;
    }
    /**
     * Holds the hidden value saved when all buttons were hidden. It starts as true.
     */
    private static boolean prevHidden = true;
	public static int ty0;
}
