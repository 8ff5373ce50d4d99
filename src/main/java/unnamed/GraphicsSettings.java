package unnamed;

public final class GraphicsSettings {
    /**
     * Always 1; assigned once in the static block.
     */
    public static final int scaleMode;

    static {
        int detected;
        // Both branches yield 1; the stored value is only read here.
        scaleMode = (detected = readStoredScale()) != 1
                && detected != 2 ? 1 : 1;
    }

    /**
     * Prefixes the mode, e.g. scale 1 and "a.png" give "gfx1:a.png".
     */
    public static String scopedPath(String path) {
        return new StringBuffer("gfx").append(scaleMode).append(":").append(path).toString();
    }

    // Stored scale if it is 1 or 2, otherwise the default mode.
    private static int detectScale() {
        int detected;
        if ((detected = readStoredScale()) != 1
                && detected != 2) {
            return scaleMode;
        }
        return detected;
    }

    public static String getGraphicsLabel() {
        // Scale 1 shows Java; only 2 can otherwise come back, shown as FullHD.
        return new StringBuffer("Đồ họa: ")
                .append(detectScale() == 1 ? "Java" : "FullHD").toString();
    }

    // Toggles between scale 1 and 2 and reports whether the new value was stored.
    public static boolean applyGraphicsScale() {
        int target = detectScale() == 1 ? 2 : 1;
        ResourceReader.saveInt("graphicsScale", target);
        // Reads the value back so a failed save returns false.
        if (readStoredScale() == target) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when nothing is stored or the record is not one byte.
     */
    private static int readStoredScale() {
        byte[] bytes;
        if ((bytes = ResourceReader.loadBytes("graphicsScale")) != null
                && bytes.length == 1) {
            return bytes[0];
        }
        return 0;
    }
}
