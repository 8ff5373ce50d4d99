package unnamed;

/** Shared pieces of the HUD text boxes (TgC). */
public final class HudTg {
    /** Compact HUD: the boxes become draggable overlays instead of fixed spots. */
    public static boolean compact() {
        return PlayerState.compactLayout;
    }

    public static void box(ScaledGraphics sg, int color, int x, int y, int w, int h) {
        sg.setColor(color);
        sg.fillRectScaled(x, y, w, h);
    }

    /** A boxed text line at a fixed spot. */
    public static void draw(Renderers g, ScaledGraphics sg, String text, int x, int y, int anchor, Renderers ld) {
        TgC.bx(g, sg, text, x, y, anchor, ld);
    }

    /**
     * The add-ons drawn over the board, called once per frame from the board screen's paint:
     * the Treo/Auto buttons are shown this frame, the gauges and the gain line, the edge-teleport
     * buttons (the board draws the overlays: bubbles, markers, damage numbers, effects).
     */
    public static void paint(BoardPainter board, ScaledGraphics g) {
        if (BoardPainter.menuOpen) {
            // The character menu covers the HUD, whose boxes then take no touches. On wide screens
            // its equipment tab is InvPos's 175 pane, with the bag beside it (Cmb, ComboInv).
            Cmb.pPre(board);
            InvPos.eq(board, g);
            if (InvPos.eqWide()) {
                if (BoardPainter.highlightMode == 0) InvPos.panel(g);
                ComboInv.draw(board, g); // Cmb's grid covers it where its cells fit
                Cmb.draw(board, g);
            }
            Cmb.pPost();
            return;
        }
        TreoUI.frame(board);
        // Monster names stand over the monsters, through the board's camera.
        g.translate(-BoardPainter.cameraX, -BoardPainter.cameraY);
        for (int i = 0; i < BoardPainter.mobList.size(); i++) {
            ExtOpt.mob((Candidate) BoardPainter.mobList.elementAt(i), g);
        }
        g.translate(BoardPainter.cameraX, BoardPainter.cameraY);
        PlayerState p = PlayerState.current();
        if (p != null) {
            // Gauge frames (tgf for health, tgs for mana) and the bar under the XP gauge.
            javax.microedition.lcdui.Image f = TgSkin.img(104, 14, true, 0);
            if (f != null) g.drawImage(f, 34, 5, 20);
            f = TgSkin.img(96, 14, false, 0);
            if (f != null) g.drawImage(f, 33, 17, 20);
            TgFx.bar(g, 34, 36, 80);
            if (p.maxHp > 0) HudFx.fx(g, 0, 4, (int) ((long) p.hp * 97 / p.maxHp), 9);
            if (p.maxMp > 0) HudFx.fx(g, 0, 20, (int) ((long) p.mp * 86 / p.maxMp), 7);
            long[] t = BoardPainter.levelThresholds;
            if (t != null && p.level >= 0 && p.level < t.length && t[p.level] > 0L) {
                HudFx.xp(g, UpHud.pct(p.exp * 10000L / t[p.level]), 0);
            }
        }
        String line = UpHud.y1(0L);
        UpDrag.mark(0, 4, 40, BackgroundLoader.screenWidth, BackgroundLoader.screenHeight);
        Renderers.LabelDrawer.drawText(g, line, 4 + UpDrag.dx(0), 40 + UpDrag.dy(0), 0);
        TgC.draw(Renderers.textRenderer, g, "Map " + GameState2.mapId + " - Khu " + GameState2.zoneId, 4, 56, 0, Renderers.logoShadow);
        NextBtn.draw(NextAdp.I, g);
    }

    /** Called once per tick from the board screen's update; the character menu follows the pointer. */
    public static void update(BoardPainter board) {
        if (BoardPainter.menuOpen) {
            BoardPainter.layoutMenu();
            Cmb.uPre(board);
            InvPos.pd(board);
            InvPos.pp(board);
            Pet.upd(board);
            Cmb.uPost();
        }
        Overlay.updateAll();
        NextBtn.update(NextAdp.I);
        ItemUse.tick();
    }
}
