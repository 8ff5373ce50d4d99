package unnamed;

import java.util.Vector;

/// Small facade over game internals used by the boss scanner.
public final class BlkApi {

    /// Map id the task moves toward.
    public static int taskMap(Object task) { return ((AutoPlayer) task).targetMapId; }
    public static void setTaskMap(Object task, int map) { ((AutoPlayer) task).targetMapId = map; }

    /// Zone id the task targets.
    public static int taskZone(Object task) { return ((AutoPlayer) task).currentZone; }
    public static void setTaskZone(Object task, int zone) { ((AutoPlayer) task).currentZone = zone; }

    /// Parent task of the given task.
    public static Object taskParent(Object task) { return ((AutoPlayer) task).nextTask; }

    /// Moves the task toward the given map and zone.
    public static void travel(Object task, int map, int zone, int selfX, int selfY) {
        ((AutoPlayer) task).travel(map, zone, selfX, selfY);
    }

    public static int curMap() { return GameState2.mapId; }
    public static int curZone() { return GameState2.zoneId; }
    public static boolean connected() { return Game.instance.connected; }

    public static String host() { return Game.host; }
    public static int port() { return Game.port; }
    public static int playerId() { return PlayerState.current().playerId; }

    /// Task currently on top of the task stack.
    public static Object currentTask() { return GameState.instance; }

    /// Push a task onto the task stack.
    public static void push(Object task) { GameState.push((AutoPlayer) task); }
    public static void pop() { GameState.pop(); }

    public static void toast(String msg) { BoardPainter.logMessage(msg); }

    /// Show a menu built from the given items.
    public static void showMenu(Vector items) {
        BackgroundLoader.commandQueue.setItems((SyncVector) items);
    }

    /** Open a text input with the given title, reporting to menuTask. */
    public static void openInput(String title, Object menuTask) {
        BackgroundLoader.musicPlayer.open(title, (MenuItem2) menuTask, 0);
    }
    public static String inputText() { return BackgroundLoader.musicPlayer.getText(); }
    public static void closeInput() { BackgroundLoader.stopAllSounds(); }
}
