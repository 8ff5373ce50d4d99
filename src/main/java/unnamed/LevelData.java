/*
 * Groups a numeric id with its array of level entries.
 */
package unnamed;

public final class LevelData
{
    public int id;
    public LevelEntry[] levels;

    public LevelData()
    {
    }
}
