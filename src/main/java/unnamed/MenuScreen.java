/*
 * A scrollable menu list that is driven each frame by keys and by pointer drags. setItems installs
 * the entries, wraps long labels, lays them out through MenuBtn and resets scrolling. update then
 * reads input to move the selection, drag or fling the list and arm stateTimer. stepScroll
 * advances the fling, the easing and the countdown that activates the selected entry, and paint
 * hands drawing to MenuBtn. scrollPos, scrollTarget, maxScroll and flingSpeed are static, so every
 * instance shares one scroll state.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuScreen implements ResponseListener
{
    private SyncVector      items;
    /**
     * The highlighted entry. The login screen keeps the chosen server here, and the register
     * commands read it as the entry type.
     */
    public int           selectedIndex;
    /**
     * Clamped scroll offset in pixels, kept within 0..maxScroll by every path that writes it.
     */
    public static int    scrollPos;
    /** The shown scroll offset, eased toward scrollPos; MenuBtn draws and hit-tests with it. */
    static int      scrollTarget;
    /**
     * Largest allowed offset, copied from MenuFix.max by relayout.
     */
    private static int      maxScroll;
    private static int      flingSpeed;
    public boolean      active;
    private MenuItem2   scrollUpItem              = new MenuItem2(LocaleStrings.select, 0);
    private MenuItem2   scrollDownItem            = BackgroundLoader.mirrored
            ? null
            : new MenuItem2(LocaleStrings.closeLabel, BackgroundLoader.screenWidth - 71, BackgroundLoader.screenHeight - BaseScreen.menuBarHeight + 1);
    private MenuItem2   hoveredItem               = null;
    private static Image upImage                 = BackgroundLoader.loadImage("/hd/btnlBig0.png");
    private static Image downImage               = BackgroundLoader.loadImage("/hd/btnlBig1.png");
    public int         x;
    public int         y;
    public int         width;
    public int         height;
    public int         animatedY;
    public boolean     locked;
    public int         contentHeight;
    /**
     * Counts update calls while a press lasts; past 5 with no movement it is treated as a long
     * press.
     */
    private int        touchActive;
    /**
     * Pointer position when the press began; -1000 marks that the press has already hit-tested, so
     * no later position matches it.
     */
    private int        dragAnchor;
    /**
     * Last three pointer samples, newest at index 0, used for drag deltas and fling speed.
     */
    private int[]      history                   = new int[3];
    private boolean    dragging;
    private boolean    wasFlinging;
    /**
     * Number of stepScroll calls until the selected entry is activated; 0 means nothing is
     * pending.
     */
    private int        stateTimer;
    /**
     * Fling speed in hundredths of a pixel per stepScroll call.
     */
    private int        velocity;
    private int        scrollDelta;
    private int        scrollFraction;

    /**
     * An empty vector returns after clearing locked and key state, leaving the previous items and
     * active unchanged. Wrapping uses width - 6, so width must be set before this is called.
     */
    public final void setItems(final SyncVector items) {
        locked = false;
        BackgroundLoader.keyTarget = null;
        BackgroundLoader.clearKeyPressed();
        if (items.size() == 0) {
            return;
        }
        this.items = items;
        MenuBtn.init(this, items);
        for (int i = 0; i < items.size(); ++i) {
            final MenuItem2 e = (MenuItem2)items.elementAt(i);
            if (Geometry.font.textWidth(e.label) > width - 6) {
                e.lines = Geometry.font.wrapWidth(e.label, width - 6);
            }
        }
        relayout();
        active = true;
        selectedIndex = 0;
        scrollTarget = (scrollPos = 0);
        flingSpeed = 50;
    }

    /**
     * Expected once per frame before stepScroll. The key branches act on the hoveredItem left by
     * the previous call, because hoveredItem is rebuilt only after them.
     */
    public final void update() {
        if (!active) {
            return;
        }
        boolean b = false;
        if (BackgroundLoader.keyHeld[2] || BackgroundLoader.keyHeld[4]) {
            b = true;
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = items.size() - 1;
            }
        }
        else if (BackgroundLoader.keyHeld[8] || BackgroundLoader.keyHeld[6]) {
            b = true;
            ++selectedIndex;
            if (selectedIndex > items.size() - 1) {
                selectedIndex = 0;
            }
        }
        else if (BackgroundLoader.keyHeld[5]) {
            if (hoveredItem != null) {
                if (hoveredItem.id > 0) {
                    if (hoveredItem.listener == BoardPainter.current()) {
                        BoardPainter.current().handleAction(hoveredItem.id, hoveredItem.ref);
                    }
                    else {
                        onResult(hoveredItem.id, hoveredItem.ref);
                    }
                }
            }
            else {
                // With no hovered entry, the selected entry is activated after two stepScroll
                // calls.
                stateTimer = 2;
            }
        }
        else if (BackgroundLoader.keyHeld[12]) {
            if (scrollUpItem.id > 0) {
                onResult(scrollUpItem.id, scrollUpItem.ref);
            }
            else {
                stateTimer = 2;
            }
        }
        else if (!locked && (BackgroundLoader.keyHeld[13] || BaseScreen.isActive(scrollDownItem))) {
            active = false;
            BackgroundLoader.clearKeyPressed();
        }
        hoveredItem = null;
        // When the selected label names a GameContext entry of kind 2, a synthetic item with id
        // 1000 is offered, which onResult later expands.
        if (BoardPainter.listBuilt && !BackgroundLoader.mirrored && selectedIndex != -1) {
            final MenuItem2 menuItem = (MenuItem2)items.elementAt(selectedIndex);
            TextBuffer listNode;
            if ((listNode = GameContext.instance().getEntry(menuItem.label)) != null && listNode.kind == 2) {
                hoveredItem = new MenuItem2(LocaleStrings.select, this, 1000, listNode);
            }
        }
        if (b) {
            // At the first or last entry the shown offset jumps at once, so wrapping from the end
            // back to the start does not ease across the whole list.
            scrollPos = MenuFix.keyScroll(selectedIndex);
            if (scrollPos > maxScroll) {
                scrollPos = maxScroll;
            }
            if (scrollPos < 0) {
                scrollPos = 0;
            }
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
                scrollTarget = scrollPos;
            }
        }
        // A pointer event outside the menu while no drag is running closes an unlocked menu.
        if (!locked && BackgroundLoader.initialized && !BackgroundLoader.isRectVisible(x, y, width, contentHeight) && !dragging) {
            dragAnchor = 0;
            touchActive = 0;
            dragging = false;
            active = false;
            BackgroundLoader.initialized = false;
            return;
        }
        if (BackgroundLoader.connected) {
            // The first pressed frame inside the menu seeds all history slots with the same
            // position, so the first delta is 0. A press that interrupts a fling is remembered so
            // that it won't select anything.
            if (!dragging && BackgroundLoader.isRectVisible(x, y, width, contentHeight)) {
                for (int i = 0; i < history.length; ++i) {
                    history[i] = BackgroundLoader.mouseX;
                }
                dragAnchor = BackgroundLoader.mouseX;
                dragging = true;
                wasFlinging = (velocity != 0);
                velocity = 0;
            }
            else if (dragging) {
                if (++touchActive > 5 && dragAnchor == BackgroundLoader.mouseX && !wasFlinging) {
                    dragAnchor = -1000;
                    selectedIndex = MenuBtn.hit();
                }
                // Any movement since the last sample drops the selection, so a drag never
                // activates an entry.
                int delta = BackgroundLoader.mouseX - history[0];
                if (delta != 0 && selectedIndex != -1) {
                    selectedIndex = -1;
                }
                for (int j = history.length - 1; j > 0; --j) {
                    history[j] = history[j - 1];
                }
                history[0] = BackgroundLoader.mouseX;
                scrollPos -= delta;
                if (scrollPos < 0) {
                    scrollPos = 0;
                }
                if (scrollPos > maxScroll) {
                    scrollPos = maxScroll;
                }
                // dragging past either end moves the view at half speed
                if (scrollTarget < 0 || scrollTarget > maxScroll) {
                    delta /= 2;
                }
                scrollTarget -= delta;
            }
        }
        if (BackgroundLoader.initialized && dragging) {
            final int n = BackgroundLoader.mouseX - history[0];
            BackgroundLoader.initialized = false;
            // A release within 20 pixels of both the last sample and the press start counts as a
            // tap: the entry under the pointer is selected and activated after 10 steps.
            if (Geometry.abs(n) < 20 && Geometry.abs(BackgroundLoader.mouseX - dragAnchor) < 20 && !wasFlinging) {
                velocity = 0;
                scrollPos = scrollTarget;
                dragAnchor = -1000;
                selectedIndex = MenuBtn.hit();
                touchActive = 0;
                stateTimer = 10;
            }
            else if (selectedIndex != -1 && touchActive > 5) {
                touchActive = 0;
                stateTimer = 1;
            }
            else if (selectedIndex == -1 && !wasFlinging) {
                // A swipe that ends overscrolled pins scrollPos to the nearer edge, so the easing
                // in stepScroll springs the view back.
                if (scrollTarget < 0) {
                    scrollPos = 0;
                }
                else if (scrollTarget > maxScroll) {
                    scrollPos = maxScroll;
                }
                else {
                    // The sum telescopes to mouseX - history[2]. For example, 15 pixels over the
                    // last samples is clamped to 10, which gives a velocity of -1000.
                    final int n2 = BackgroundLoader.mouseX - history[0] + (history[0] - history[1]) + (history[1] - history[2]);
                    int n3;
                    if (n2 > 10) {
                        n3 = 10;
                    }
                    else if (n2 < -10) {
                        n3 = -10;
                    }
                    else {
                        n3 = 0;
                    }
                    velocity = -n3 * 100;
                }
            }
            dragging = false;
            touchActive = 0;
            BackgroundLoader.initialized = false;
        }
        BackgroundLoader.clearKeyPressed();
        BackgroundLoader.clearKeyReleased();
    }

    public final void paint(final ScaledGraphics g) {
        MenuBtn.drawMenu(this, items, selectedIndex, upImage, downImage, g);
    }

    public final void stepScroll() {
        if (velocity != 0 && !dragging) {
            // From -1000 the list moves -10, then -9, and so on, shrinking by a tenth each call
            // until |velocity| drops below 100 and stops.
            scrollPos += velocity / 100;
            if (scrollPos < 0) {
                scrollPos = 0;
            }
            else if (scrollPos > maxScroll) {
                scrollPos = maxScroll;
            }
            else {
                scrollTarget = scrollPos;
            }
            velocity = velocity * 9 / 10;
            if (velocity < 100 && velocity > -100) {
                velocity = 0;
            }
        }
        // eases the shown offset toward scrollPos in 1/16 fixed-point steps
        if (scrollTarget != scrollPos && !dragging) {
            // Each call closes about a quarter of the gap. With a gap of 40, scrollDelta is 160
            // and the offset moves 10. With a gap of 3, it moves 0 and then 1, because the
            // remainder carries in the low 4 bits.
            scrollFraction += (scrollDelta = scrollPos - scrollTarget << 2);
            scrollTarget += scrollFraction >> 4;
            scrollFraction &= 0xF;
        }
        if (animatedY > y) {
            // Halves the remaining slide each call, with at least 1. From 9 the steps are 4, 2, 1,
            // 1, 1.
            int step = animatedY - y >> 1;
            if (step <= 0) {
                step = 1;
            }
            animatedY -= step;
        }
        if (flingSpeed != 0) {
            // Starting from 50 in setItems, this decays 50, 25, 12, 6, 3, 1, 0.
            flingSpeed >>= 1;
            if (flingSpeed < 0) {
                flingSpeed = 0;
            }
        }
        if (stateTimer > 0) {
            --stateTimer;
            // BoardPainter.listBuilt is cleared on every countdown step.
            BoardPainter.listBuilt = false;
            if (stateTimer == 0) {
                active = false;
                if (selectedIndex >= 0) {
                    final MenuItem2 menuItem;
                    if ((menuItem = (MenuItem2)items.elementAt(selectedIndex)) != null) {
                        menuItem.activate();
                    }
                }
            }
        }
    }

    @Override
    public final void onResult(final int n, final Object o) {
        if (n != 1000) {
            return;
        }
        final TextBuffer listNode = (TextBuffer)o;
        items.removeAllElements();
        GameContext.instance().addAll(listNode.title);
        GameContext.instance().list.removeElement(listNode);
        for (int i = 0; i < GameContext.instance().list.size(); ++i) {
            final TextBuffer listNode2 = (TextBuffer)GameContext.instance().list.elementAt(i);
            items.addElement(new MenuItem2(listNode2.title, null, 12001, new Integer(i)));
        }
        items.addElement(new MenuItem2(LocaleStrings.close, null, 12006, null));
        items.addElement(new MenuItem2(LocaleStrings.exit, null, 12008, null));
        for (int j = 0; j < items.size(); ++j) {
            final MenuItem2 e = (MenuItem2)items.elementAt(j);
            if (Geometry.font.textWidth(e.label) > width - 6) {
                e.lines = Geometry.font.wrapWidth(e.label, width - 6);
            }
        }
        relayout();
        // selectedIndex keeps its old value, so the same row stays in view after the rebuild.
        scrollPos = MenuFix.keyScroll(selectedIndex);
        if (scrollPos > maxScroll) {
            scrollPos = maxScroll;
        }
        if (scrollPos < 0) {
            scrollPos = 0;
        }
        if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
            scrollTarget = scrollPos;
        }
    }

    /**
     * Must follow any change to items, because maxScroll bounds every scroll clamp.
     */
    private void relayout() {
        MenuBtn.relayout(this, this.items);
        maxScroll = MenuFix.max;
    }
}
