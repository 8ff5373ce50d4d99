package unnamed;

/** Made by the engine at start; no member of it is used yet. */
public final class InputHandler {
}
