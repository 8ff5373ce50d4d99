package unnamed;

import java.util.Vector;

/// Small facade over game internals used by the boss scanner.
public final class BlkApi {

    /// Map id the task moves toward.
    public static int taskMap(Object task) { return ((AutoPlayer) task).instance2; }
    public static void setTaskMap(Object task, int map) { ((AutoPlayer) task).instance2 = map; }

    /// Zone id the task targets.
    public static int taskZone(Object task) { return ((AutoPlayer) task).currentIndex2; }
    public static void setTaskZone(Object task, int zone) { ((AutoPlayer) task).currentIndex2 = zone; }

    /// Parent task of the given task.
    public static Object taskParent(Object task) { return ((AutoPlayer) task).flagsTable; }

    /// Moves the task toward the given map and zone.
    public static void travel(Object task, int map, int zone, int selfX, int selfY) {
        ((AutoPlayer) task).castSkill(map, zone, selfX, selfY);
    }

    public static int curMap() { return GameState2.currentMap; }
    public static int curZone() { return GameState2.currentZone; }
    public static boolean connected() { return Game.instance.connected; }

    public static String host() { return Game.host; }
    public static int port() { return Game.port; }
    public static int playerId() { return PlayerState.current().smallScreen; }

    /// Task currently on top of the task stack.
    public static Object currentTask() { return GameState.currentTask; }

    /// Push a task onto the task stack.
    public static void push(Object task) { GameState.push((AutoPlayer) task); }
    public static void pop() { GameState.pop(); }

    public static void toast(String msg) { BoardPainter.logMessage(msg); }

    /// Show a menu built from the given items.
    public static void showMenu(Vector items) {
        BackgroundLoader.commandQueue.enqueue((SyncVector) items);
    }

    /** Open a text input with the given title, reporting to menuTask. */
    public static void openInput(String title, Object menuTask) {
        BackgroundLoader.musicPlayer.open(title, (MenuItem2) menuTask, 0);
    }
    public static String inputText() { return BackgroundLoader.musicPlayer.instance.getText(); }
    public static void closeInput() { BackgroundLoader.stopAllSounds(); }
}
