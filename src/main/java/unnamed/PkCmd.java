/*
 * Parses the chat commands that drive automatic player attacks. "pkten" starts or stops the name
 * search in PkScan. "akn" toggles GameState.pkMode and picks the PkCfg targeting flags from an
 * optional number written right after the word. Turning attacks on also hands control to
 * GameState.runningState through startTuDanh when that state is not already active.
 */
package unnamed;

/** Lenh chat cho auto PK: akn va pkten. */
public final class PkCmd {
    private PkCmd() {}

    /**
     * True only while the active GameState instance is runningState itself.
     */
    static boolean running() { return GameState.instance == GameState.runningState; }

    /**
     * Resets runningState before installing it, so the auto state always starts fresh rather than
     * resuming an earlier run.
     */
    static void startTuDanh() { GameState.runningState.reset(); GameState.setAuto(GameState.runningState); }

    /**
     * Returns true when the input was "akn" or "pkten" and was handled; any other input returns
     * false and changes nothing.
     */
    public static boolean cmd(String rawInput) {
        if (rawInput == null) return false;
        StringBuffer word = new StringBuffer(), digits = new StringBuffer();
        int i = 0;
        // Collects the command word up to the first digit or space. For example "akn2" gives word
        // "akn" and digits "2", and "pkten Bob" gives word "pkten".
        while (i < rawInput.length()) {
            char c = rawInput.charAt(i);
            if (c >= '0' && c <= '9' || c == ' ') break;
            word.append(c); i++;
        }
        // Digits are read only straight after the word, so "akn 2" stops at the space and leaves
        // digits empty.
        while (i < rawInput.length()) { char c = rawInput.charAt(i); if (c < '0' || c > '9') break; digits.append(c); i++; }
        // Lowercased so "AKN" also matches; the pkten target name below keeps its original case.
        String key = word.toString().toLowerCase();
        if (key.equals("pkten")) {
            // The name is everything after the first space, trimmed; a bare "pkten" or "pkten off"
            // in any case stops the search and prints a message.
            int sp = rawInput.indexOf(' ');
            String name = sp < 0 ? "" : rawInput.substring(sp + 1).trim();
            if (name.length() == 0 || name.equalsIgnoreCase("off")) PkScan.stop(true);
            else PkScan.start(name);
            return true;
        }
        if (!key.equals("akn")) return false;
        // A bare "akn" while attacks are on turns them off; "akn1" while on reconfigures instead
        // of toggling.
        if (GameState.pkMode && digits.length() == 0) {
            GameState.pkMode = false;
            BoardPainter.logMessage("Tắt auto đánh người");
            return true;
        }
        int n = 0;
        // A suffix too large for int, such as "akn99999999999", fails to parse and becomes 0,
        // which falls through to the last branch.
        if (digits.length() > 0) { try { n = Integer.parseInt(digits.toString()); } catch (Exception e) { n = 0; } }
        // In people-and-monsters mode (mode 0) the number is ignored and flagTwo and rangeCheck
        // keep their current values.
        if (PkCfg.mode == 0) {
            BoardPainter.logMessage("Bật auto đánh người + quái");
        } else if (n == 1) {
            PkCfg.flagTwo = 0; PkCfg.rangeCheck = 0;
            BoardPainter.logMessage("Bật auto đánh người");
        } else if (n == 2 || n == 3) {
            PkCfg.flagTwo = 1; PkCfg.rangeCheck = 0;
            BoardPainter.logMessage("Bật auto đánh người theo ListPk");
        } else {
            // Every other n, including 0 or no digits ("akn" or "akn7"), sets rangeCheck to 1 and
            // flagTwo to 0.
            PkCfg.flagTwo = 0; PkCfg.rangeCheck = 1;
            BoardPainter.logMessage("Bật tự đánh người");
        }
        GameState.pkMode = true;
        if (!running()) startTuDanh();
        return true;
    }
}
