/*
 * A full-screen MIDP canvas that sits between the platform's paint and input callbacks and a game
 * engine, and also runs the engine's update loop as a Runnable. Each key or pointer event passes
 * through a fixed chain of overlay handlers. The first handler that returns true consumes the
 * event, and only what falls through reaches the engine. Pointer positions arrive in screen pixels
 * and are divided by the cell size before the engine or the cell-based handlers see them. Static
 * flags on KeyNet and BoardPainter carry state from a press to its release.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Pixels per logical cell. It is the divisor for every pointer coordinate and for
     * getRows/getCols, so a zero here would throw ArithmeticException.
     */
    private final int cellSize = GraphicsSettings.scaleMode;
    public static GameCanvas instance;
    /**
     * Not assigned here. It must be set before painting, input or run, since all of them call it
     * without a null check.
     */
    public BaseScreen2 engine;
    /**
     * Loop flag for run. The loop sets it true on entry and exits once it reads false.
     */
    public static boolean running;

    public GameCanvas() {
        this.setFullScreenMode(true);
        // ScaledGraphics gets the same factor, so drawing and pointer mapping use one scale.
        ScaledGraphics.scale = this.cellSize;
    }

    public static GameCanvas getInstance() {
        if (instance == null) {
            instance = new GameCanvas();
        }

        return instance;
    }

    protected final void PAINT(Graphics g) {
        boolean handled = false;
        try {
            // A true result skips the whole frame, engine and overlays alike. An exception counts
            // as false, so the frame is still drawn.
            handled = ExtOpt.skip();
        } catch (Throwable ignore) {
            handled = false;
        }
        if (!handled) {
        // TreoUI.pre may take over the frame. The engine draws only when it returns false, while
        // the overlays below are drawn either way.
        if (!TreoUI.pre(g, this.getWidth(), this.getHeight())) {
            this.engine.paint(g);
        }

        PmPanel.uiPost(g, this.getWidth(), this.getHeight());
            SettingsUI.draw(g, this.getWidth(), this.getHeight());
        PmPanel.uiIcon(g, this, 0);
        PmPanel.drawG(g, this.getWidth(), this.getHeight());
        }
    }

    protected final void zz_leyPressed(int keyCode) {
        if (key2(keyCode)) {
            return;
        }
        KeyNet.keyFwd(keyCode);
        this.engine.onKeyPressed(keyCode);
    }

    protected final void leyReleased(int keyCode) {
        if (SetEdit.active()) {
            return;
        }
        KeyNet.keyRel(keyCode);
        this.engine.onKeyReleased(keyCode);
    }

    protected final void pointerDragged(int x, int y) {
        if (NameGat.drag(x, y)) {
            return;
        }
        if (TabId.ptr(1, x, y)) {
            return;
        }
        if (TabIcon.drag(x, y)) {
            return;
        }
        if (SettingsUI.drag(x, y)) {
            return;
        }
        // non-short-circuit so every handler receives the drag
        if (TreoUI.drag(x, y) | (UpDrag.drag(x / this.cellSize, y / this.cellSize) | SkDrag.drag(x / this.cellSize, y / this.cellSize))) {
            return;
        }

        // Scaling happens only after every pixel-based handler has passed. For example, with
        // cellSize 2 a drag at (101, 50) reaches the engine as (50, 25).
        x /= this.cellSize;
        y /= this.cellSize;
        this.engine.onPointerDragged(x, y);
    }

    protected final void zz_pointerPressed(int x, int y) {
        if (TabIcon.press(x, y, 0)) {
            return;
        }
        if (SettingsUI.press(x, y)) {
            return;
        }
        if (TreoUI.press(x, y)) {
            return;
        }
        x /= this.cellSize;
        y /= this.cellSize;
        if (SkDrag.press(x, y)) {
            return;
        }
        // The single | makes UpDrag see the press even when LvTap has already taken it.
        if (LvTap.press(x, y) | UpDrag.press(x, y)) {
            return;
        }
        this.engine.onPointerPressed(x, y);
        // Set only once the engine has seen a press. pointerReleased reads it to decide whether
        // the engine is still owed a release.
        KeyNet.fp = true;
    }

    protected final void zz_pointerReleased(int x, int y) {
        if (TabId.ptr(2, x, y)) {
            return;
        }
        if (TabIcon.release(x, y, 0)) {
            // Each consuming branch runs the same tail as the end of the method: it copies the
            // selections into zzLS/zzLC, clears zzPDown, then notifies ShopInfo.
            BoardPainter.zzLS = BoardPainter.selectedIndex;
            BoardPainter.zzLC = BoardPainter.selectedIndex2;
            BoardPainter.zzPDown = false;
            ShopInfo.afterRelease();
            return;
        }
        if (SettingsUI.release(x, y)) {
            BoardPainter.zzLS = BoardPainter.selectedIndex;
            BoardPainter.zzLC = BoardPainter.selectedIndex2;
            BoardPainter.zzPDown = false;
            ShopInfo.afterRelease();
            return;
        }
        if (SkDrag.release(x / this.cellSize, y / this.cellSize)) {
            BoardPainter.zzLS = BoardPainter.selectedIndex;
            BoardPainter.zzLC = BoardPainter.selectedIndex2;
            BoardPainter.zzPDown = false;
            ShopInfo.afterRelease();
            return;
        }
        // Asked only after SkDrag.release declined. A true result replays the tap to the engine as
        // a press.
        boolean tapped = SkDrag.tap();
        if (tapped) {
            this.engine.onPointerPressed(x / this.cellSize, y / this.cellSize);
            KeyNet.fp = true;
        }
        // If TreoUI or UpDrag consumes the release, a replayed tap still gets its matching
        // release, so the engine sees a full pair.
        if (TreoUI.release(x, y) | UpDrag.release(x / this.cellSize, y / this.cellSize)) {
            if (tapped) {
                this.engine.onPointerReleased(x / this.cellSize, y / this.cellSize);
                KeyNet.fp = false;
            }
            BoardPainter.zzLS = BoardPainter.selectedIndex;
            BoardPainter.zzLC = BoardPainter.selectedIndex2;
            BoardPainter.zzPDown = false;
            ShopInfo.afterRelease();
            return;
        }

        x /= this.cellSize;
        y /= this.cellSize;
        this.engine.onPointerReleased(x, y);
        // pointerReleased checks this flag after the method returns, and setting it stops a second
        // engine release there.
        KeyNet.rd = true;
        BoardPainter.zzLS = BoardPainter.selectedIndex;
        BoardPainter.zzLC = BoardPainter.selectedIndex2;
        BoardPainter.zzPDown = false;
        ShopInfo.afterRelease();
    }

    public final int getRows() {
        // Integer division truncates, so with height 321 and cellSize 2 this gives 160 rows.
        return this.getHeight() / this.cellSize;
    }

    public final int getCols() {
        return this.getWidth() / this.cellSize;
    }

    public final void run() {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException ignore) {
        }

        running = true;

        while (running) {
            try {
                long start = System.currentTimeMillis();
                this.engine.update();
                start = System.currentTimeMillis() - start;

                try {
                    // Sleeps the rest of the frame budget. With frameDelay 50 and an update taking
                    // 12 ms, it sleeps 38 ms; an update over budget still sleeps 1 ms.
                    Thread.sleep(start < GameState.frameDelay ? GameState.frameDelay - start : 1L);
                } catch (InterruptedException ignore) {
                }
            } catch (Exception e) {
                // An exception from update does not end the loop. The loop pauses one second, logs
                // the error and runs the next frame.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                e.printStackTrace();
            }
        }
    }

    private static boolean key2(int keyCode) {
        if (F2Hook.pre(keyCode)) {
            return true;
        }
        return SetEdit.key(keyCode);
    }

    public final void leyPressed(int keyCode) {
        // BoardPainter gets the first look at every key before the overlay and engine chain.
        if (BoardPainter.zzBeforeKey(keyCode)) {
            return;
        }
        zz_leyPressed(keyCode);
    }

    public final void pointerPressed(int x, int y) {
        if (NameGat.press(x, y)) {
            return;
        }
        if (TabId.ptr(0, x, y)) {
            return;
        }
        // Uses raw pixels to record whether the press lands inside the popup rectangle while a
        // selection shows with zzInfo on, or with highDensity on and autoMode off. Every release
        // path clears it again.
        BoardPainter.zzPDown = BoardPainter.hasSelection
                && (BoardPainter.zzInfo || (BoardPainter.highDensity && !BoardPainter.autoMode))
                && x >= BoardPainter.hudWidth
                && x < BoardPainter.hudWidth + BoardPainter.popupWidth
                && y >= BoardPainter.popupY
                && y < BoardPainter.popupY + BoardPainter.popupHeight;
        // The slot is taken before dispatch so zzAfterPointer can compare it with the slot
        // afterwards.
        int prevSlot = BoardPainter.zzSlot();
        zz_pointerPressed(x, y);
        BoardPainter.zzAfterPointer(prevSlot);
    }

    protected final void keyPressed(int keyCode) {
        // Path: keyPressed, then leyPressed, then zz_leyPressed, with a veto at each step.
        if (PmPanel.key(keyCode, true)) {
            return;
        }
        if (TabId.key(keyCode, true)) {
            return;
        }
        leyPressed(keyCode);
    }

    protected final void zz_keyReleased(int keyCode) {
        if (TabId.key(keyCode, false)) {
            return;
        }
        leyReleased(keyCode);
    }

    protected final void paint(Graphics g) {
        // TabId and NameGat draw after PAINT, so they stay on top even when PAINT skips the frame.
        PAINT(g);
        TabId.paint(g, this);
        NameGat.draw(g, this.getWidth(), this.getHeight());
    }

    protected final void pointerReleased(int x, int y) {
        if (NameGat.release(x, y)) {
            return;
        }
        // If the engine got a press but no handler in the chain sent its release, the release is
        // sent here.
        boolean wasPending = KeyNet.fp;
        KeyNet.fp = false;
        KeyNet.rd = false;
        zz_pointerReleased(x, y);
        if (wasPending && !KeyNet.rd) {
            this.engine.onPointerReleased(x / this.cellSize, y / this.cellSize);
        }
        // Runs after every release that NameGat did not consume.
        KeyNet.clearDirs();
    }

    protected final void keyReleased(int keyCode) {
        if (PmPanel.key(keyCode, false)) {
            return;
        }
        zz_keyReleased(keyCode);
        // Whatever the chain did, a key that KeyNet still reports pending has its release sent to
        // KeyNet and the engine.
        if (KeyNet.keyPending(keyCode)) {
            KeyNet.keyRel(keyCode);
            this.engine.onKeyReleased(keyCode);
        }
    }

    protected void hideNotify() {
        // Releases every held key when the canvas is hidden.
        KeyNet.releaseAll();
    }
}
