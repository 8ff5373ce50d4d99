package unnamed;

/**
 * Owner of a native text box: CommandHandler hands it the OK/cancel choice and the typed text.
 */
public interface ControlBlock {
    void confirmInput(boolean ok, String text);
}
