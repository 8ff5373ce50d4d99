/*
 * Mirrors a menu item's enabled state into the global auto-fight flag.
 */
package unnamed;

final class AutoFightToggle implements Renderer
{
    public final void render(MenuItem3 item)
    {
        BotSettings.autoFight = item.enabled;
    }

    AutoFightToggle(BotSettings settings)
    {
    }
}
