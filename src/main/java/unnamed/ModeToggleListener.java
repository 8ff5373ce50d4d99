package unnamed;

/**
 * The "Tự động làm NVHN" toggle: mode 0 means the automatic task is on.
 */
final class ModeToggleListener implements Renderer {
    ModeToggleListener(AutoFillSettings host) {
    }

    public final void render(MenuItem3 item) {
        AutoFillSettings.mode = (byte) (item.enabled ? 0 : 1);
    }
}
