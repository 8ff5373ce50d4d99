package unnamed;

/** CharacterMenuTest on a 240 x 320 screen: the equipment tab's own pane, its taps by EqHit's rows. */
public class CharacterMenuSmallTest extends CharacterMenuTest {
    int[] size() {
        return new int[]{240, 320};
    }
}
