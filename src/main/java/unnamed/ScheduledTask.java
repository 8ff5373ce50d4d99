/*
 * Animated overlay effects built from BoardPainter.cellDefs entries and queued on Overlay.overlays
 * by the static factories. A task is drawn either at a fixed point or, when it has a target, at
 * that player's current position, with the frame offset mirrored by direction. update advances one
 * frame per call. It removes the task when its repeat count runs out, when its expiry time passes,
 * or when a target other than the local player leaves BoardPainter.iconTable.
 */
package unnamed;

public final class ScheduledTask extends Overlay {

    private Building type;
    private int frame;
    private int x;
    private int y;
    private int direction = 1;
    private PlayerState target;
    private short delay = 0;
    /**
     * Zero selects repeat-count mode in update; any nonzero value selects expiry mode, so only
     * addTimed produces timed tasks.
     */
    private long expireAt = 0L;

    public static void addStep(int typeIndex, int x, int y, int delay) {
	ScheduledTask task = new ScheduledTask();
	task.type = BoardPainter.cellDefs[typeIndex];
	task.x = x;
	task.y = y;
	task.delay = (short) delay;
	Overlay.overlays.addElement(task);
    }

    public static void addStepDirected(int typeIndex, int x, int y, int delay, byte direction) {
	ScheduledTask task = new ScheduledTask();
	task.type = BoardPainter.cellDefs[typeIndex];
	task.x = x;
	task.y = y;
	task.delay = (short) delay;
	task.direction = direction;
	Overlay.overlays.addElement(task);
    }

    public static void addTargeted(int typeIndex, PlayerState target, int delay) {
	ScheduledTask task = new ScheduledTask();
	task.type = BoardPainter.cellDefs[typeIndex];
	task.target = target;
	task.delay = (short) delay;
	Overlay.overlays.addElement(task);
    }

    public static void addTimed(int typeIndex, PlayerState target, int seconds) {
	ScheduledTask task = new ScheduledTask();
	task.type = BoardPainter.cellDefs[typeIndex];
	task.target = target;
	task.expireAt = System.currentTimeMillis() + (long) (seconds * 1000);
	Overlay.overlays.addElement(task);
    }

    public final void draw(ScaledGraphics graphics) {
	if(this.target != null) {
	    this.x = this.target.posX;
	    this.y = this.target.posY;
	}

	// A direction of -1 negates the column offset, so a frame offset of 5 places the image 5 units
	// left of x instead of right.
	int drawX = this.x + this.type.instance2[this.frame].col * this.direction;
	int drawY = this.y + this.type.instance2[this.frame].row;
	if(BackgroundLoader.isInBounds(drawX, drawY)) {
	    Painter.drawFrame(graphics, this.type.instance2[this.frame].width, drawX, drawY, this.direction == 1 ? 0 : 2, 3);
	}

    }

    public final void update() {
	if(this.expireAt != 0L) {
	    ++this.frame;
	    if(this.frame >= this.type.instance2.length) {
		this.frame = 0;
	    }

	    if(System.currentTimeMillis() - this.expireAt > 0L) {
		// Effects of type 120 clear BackgroundLoader.flashing as they end, in both modes.
		if(this.type.instance == 120) {
		    BackgroundLoader.flashing = false;
		}

		Overlay.overlays.removeElement(this);
	    }
	} else {
	    ++this.frame;
	    if(this.frame >= this.type.instance2.length) {
		// Each full pass through the frames uses one unit of delay. With delay 3 the animation
		// plays three times; with delay 0 or 1 it still plays once.
		--this.delay;
		if(this.delay <= 0) {
		    if(this.type.instance == 120) {
			BackgroundLoader.flashing = false;
		    }

		    Overlay.overlays.removeElement(this);
		} else {
		    this.frame = 0;
		}
	    }
	}

	// Checked only when frameCounter is a multiple of 11, and never for the local player's own
	// effects.
	if(BackgroundLoader.frameCounter % 11 == 0 && this.target != null && this.target != PlayerState.getInstance() && !BoardPainter.iconTable.contains(this.target)) {
	    Overlay.overlays.removeElement(this);
	}

    }
}
