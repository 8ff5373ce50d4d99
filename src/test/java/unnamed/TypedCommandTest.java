package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class TypedCommandTest {

    @Test
    public void tatlTogglesOnlyOnExactCommand() {
        TaTl.on = false;
        assertFalse(TaTl.cmd("TL"));
        assertFalse(TaTl.cmd("tl x"));
        assertFalse(TaTl.on);
        assertTrue(TaTl.cmd(" tatl "));
        assertTrue(TaTl.on);
        assertTrue(TaTl.cmd("tl"));
        assertFalse(TaTl.on);
    }
}
