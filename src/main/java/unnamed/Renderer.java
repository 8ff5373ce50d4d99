/*
 * Single callback that receives a MenuItem3 state to render.
 */
package unnamed;

public interface Renderer {
    void render(MenuItem3 state);
}
