package unnamed;

/**
 * An action the player can take: offered only while isAvailable holds, then run by perform.
 */
public abstract class Action {
    public abstract boolean isAvailable(PlayerState me);

    public abstract void perform(PlayerState me, byte heading, byte action);
}
