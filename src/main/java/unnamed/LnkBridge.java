package unnamed;

/**
 * C&#7847;u n&#7889;i t&#7899;i c&aacute;c API c&#7911;a tr&ograve; ch&#417;i, gom v&#224;o m&#7897;t ch&#7895;
 * duy nh&#7845;t cho Auto nh&oacute;m v&agrave; c&aacute;c menu A/B/C.
 */
public final class LnkBridge {
    /** T&ecirc;n nh&acirc;n v&#7853;t hi&#7879;n t&#7841;i, null n&#7871;u ch&#432;a c&oacute; nh&acirc;n v&#7853;t. */
    public static String selfName() {
        PlayerState me = PlayerState.current();
        return me != null ? me.name : null;
    }

    /** ID nh&acirc;n v&#7853;t hi&#7879;n t&#7841;i. */
    public static int selfId() {
        return PlayerState.current().playerId;
    }

    /** true n&#7871;u NH&Acirc;N V&#7852;T &#272;&Atilde; v&agrave;o game. */
    public static boolean hasSelf() {
        return PlayerState.current() != null;
    }

    /** S&#7889; th&agrave;nh vi&ecirc;n trong nh&oacute;m hi&#7879;n t&#7841;i. */
    public static int partySize() {
        // 0 means no party. LinhNhom then creates a party or requests to join one.
        return BoardPainter.partyList.size();
    }

    /**
     * i must be below partySize(), and each entry is read as an NpcSlot. LinhNhom treats entry 0
     * as the party leader.
     */
    public static String partyName(int i) {
        return ((NpcSlot) BoardPainter.partyList.elementAt(i)).label;
    }

    public static int partyId(int i) {
        return ((NpcSlot) BoardPainter.partyList.elementAt(i)).npcId;
    }

    public static void invite(String name) {
        // Sends the invite by character name. LinhNhom calls this at most once per 5-second tick.
        ActionSender.instance().invite(name);
    }

    public static void createParty() {
        ActionSender.instance().createParty();
    }

    public static void leaveParty() {
        ActionSender.instance().leaveParty();
    }

    public static void requestJoin(String leader) {
        ActionSender.instance().requestJoin(leader);
    }

    /** M&#7903; menu A (Auto). */
    public static void menuA() {
        BoardPainter.linhMenuA();
    }

    /** M&#7903; menu B (Nh&#7863;t &#272;&#7891;). */
    public static void menuB() {
        BoardPainter.linhMenuB();
    }

    /** M&#7903; menu C (&#272;&aacute;nh &amp; NPC). */
    public static void menuC() {
        BoardPainter.linhMenuC();
    }
}
