/*
 * Eases an on-screen position toward a point taken from the host's nearBox, or its farBox when
 * nearBox is null, and draws a directional frame there. Each advance() call re-reads the target,
 * moves currentX/currentY by a fraction of the remaining distance with a 4-bit sub-pixel carry,
 * and finishes by zeroing all state and calling host.reset() when no box is set, or when
 * waitFrames is zero or the position is inside a box around the target. paint() reads the same
 * current and target fields to pick the frame.
 */
package unnamed;

public final class CameraTracker {

    private PlayerState host;
    private Slot map;
  
    /**
     * Decremented once per advance(); while nonzero, tracking continues only as long as the
     * position is outside the finish box, and the call that leaves it at zero finishes wherever
     * the position is.
     */
    public int waitFrames;


    public int currentX;
    public int currentY;
   
    private int targetX;
    private int targetY;
    private static byte[] frameIndexMap = new byte[0];
    private static int[] levelBounds = new int[0];
    private static int[] levelIds = new int[0];
    
    private int stepX;


	private int stepY;

   
	private int subpixelX;

	private int subpixelY;
    
    public CameraTracker(PlayerState host, Slot map) {
        waitFrames = 0;
        this.host      = host;
        this.map     = map;
    }
    
    public final void advance() {
        if (host.nearBox == null && host.farBox == null) {
          
            host.pendingBox = null;

            subpixelY = 0;
            subpixelX = 0;
            stepY = 0;
          stepX = 0;
            targetX = 0;
            targetY = 0;
            currentX = 0;
            currentY = 0;
              host.reset();
            
            if (host.needsReset) {
                host.doReset();
            }
              return;
        }
        if (host.nearBox != null) {
          
            this.targetX = this.host.nearBox.x;
            this.targetY = this.host.nearBox.y - this.host.nearBox.height / 4;
          
        }
        else if (this.host.farBox != null) {
          
            this.targetX = this.host.farBox.posX;
            this.targetY = this.host.farBox.posY - this.host.farBox.height / 4;
   
        }
      
        final int dx = this.targetX - this.currentX;
        final int dy = this.targetY - this.currentY;
        // easing speed: the accumulated sub-pixel step is shifted right by this amount
        int shift = 4;
      // The signed offsets are summed, so opposite directions partly cancel; any sum under 60,
      // including a negative one, lowers the shift to 3 and doubles each step.
      if (dx + dy < 60) {
            shift = 3;
        }
        else if (dx + dy < 30) {
            shift = 2;
        }
      
        if (this.currentX != this.targetX) {
          
            // Offsets of 1 to 4 pixels either way snap straight to the target instead of easing.
            if (dx > 0 && dx < 5) {
              
                this.currentX = this.targetX;
            }
            else if (dx < 0 && dx > -5) {
              
                this.currentX = this.targetX;
              
            }
            else {
              
                // Subtraction binds tighter than <<, so this is (targetX - currentX) * 4. Example:
                // dx = 40, subpixelX 0, shift 3 gives step 160, a move of 20 and remainder 160 &
                // 0xF = 0.
                this.stepX = this.targetX - this.currentX << 2;
              
                this.subpixelX += this.stepX;
              
                this.currentX += this.subpixelX >> shift;
              
                // Keeps a 0..15 remainder for the next step, negative sums included: -170 >> 4 is
                // -11 and -170 & 0xF is 6.
                this.subpixelX &= 0xF;
            }
        }
        if (this.currentY != this.targetY) {
          
            if (dy > 0 && dy < 5) {
              
                this.currentY = this.targetY;
            }
            else if (dy < 0 &&dy > -5) {
              
                this.currentY = this.targetY;
            }
            else {
              
                this.stepY = this.targetY - this.currentY << 2;
              
                this.subpixelY += this.stepY;
              
                this.currentY += this.subpixelY >> shift;
              
                this.subpixelY &= 0xF;
            }
        }
      
        int x1 = 0;
        int y1 = 0;
        int x2 = 0;
        int y2 = 0;
        if (this.host.nearBox != null) {
          
            // The finish box reaches a quarter of the box width and height to each side of the
            // target.
            x1 = this.targetX - this.host.nearBox.width / 4;
            x2 = this.targetX + this.host.nearBox.width / 4;
            y1 = this.targetY - this.host.nearBox.height / 4;
            y2 = this.targetY + this.host.nearBox.height / 4;
          
        }
        else if (this.host.farBox != null) {
          
            x1 = this.targetX - this.host.farBox.width / 4;
            x2 = this.targetX + this.host.farBox.width / 4;
            y1 = this.targetY - this.host.farBox.height / 4;
            y2 = this.targetY + this.host.farBox.height / 4;
          
        }
        if (waitFrames > 0) { 
            waitFrames--;
        }
        if (waitFrames != 0) {
            if (this.currentX < x1 || this.currentX > x2 || this.currentY < y1 || this.currentY > y2) { 
                return;
            }
        }
        { 
            this.host.pendingBox = null;
          
            this.subpixelY = 0;
            this.subpixelX = 0;
            this.stepY = 0;
          this.stepX = 0;
            this.targetX = 0;
            this.targetY = 0;
            this.currentX = 0;
            this.currentY = 0;
              this.host.reset();
            
            if (this.host.needsReset) {
                this.host.doReset();
            }
        }
        return;

    }
    
   
    
	public final void paint(ScaledGraphics g) {
		// The y offset is negated so a target higher on screen gives a positive vertical
		// component.
		int angle = Geometry.angle(targetX - currentX, -(targetY - currentY));
		// pick the frame whose angle range contains the direction; falls back to frame 0
		int frame = 0;
      // Consecutive levelBounds entries bound each frame's range; the first pair containing the
      // angle, ends inclusive, wins, and indices 16 and up fall back to frame 0.
      for (int i = 0; i < levelBounds.length - 1; ++i) {
            if (angle >= levelBounds[i] && angle <= levelBounds[i + 1]) {
              
               
                frame = i >= 16 ? 0 : i;
                break;
            }
        }
                // frame picks both the field position, through frameIndexMap, and the level id;
                // any exception from these lookups or the draw is dropped, so nothing is drawn
                // that call.
                try {Painter.drawFrame(g, this.map.fieldPositions[frameIndexMap[frame]], this.currentX, this.currentY, levelIds[frame], 3);
               
                }catch (Exception ex) {}
	}

  
}
