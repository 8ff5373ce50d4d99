package unnamed;

/** An NPC or portal on the board (BoardPainter.npcList). */
public final class Npc {
    public int id;
    public int kind;          // 15: inactive
    public int posX, posY;
    public String name = "";
}
