package unnamed;

public final class AutoBoss extends BotBase {
    private int idx;
    private int areaIndex;
    private long pvTime;
    private int[] maps = FULL;
    private boolean single = false;

    public AutoBoss(int mapId) {
        // Runs the no-argument constructor first so that init() and the defaults are applied, and
        // only then narrows the scan to one map.
        this();
        // With a single map, idx stays 0, and nextMap moves through areas instead of maps.
        maps = new int[]{mapId};
        single = true;
        stage = mapId;
    }

    public AutoBoss() {
        init();
        idx = 0;
        stage = FULL[0];
        // -2 is the start-of-map substep; runStep resets to it whenever the map, the area scan or
        // the player's state restarts.
        substep = -2;
        areaIndex = 0;
        pvTime = 0L;
    }

    // Yield CPU briefly
    private static void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException ignored) {}
    }

    // Pretty name
    public final String toString() { return single ? "Auto Boss" : "Auto Đi Boss"; }

    // Check if an item of this kind should be picked up
    private static boolean filter(MaskInfo m) {
        // Kind exclusions come before the rarity test, so a rare item of kind 19, 16 or 17 is
        // still skipped.
        if (m.instance2 == 19) return false;
        if (m.instance2 == 16 || m.instance2 == 17) return false;
        if (m.instance2 == 26) return m.level >= 6;
        if (m.isRare()) return m.level >= 70;
        if (m.isSpecial()) return false;
        if (m.instance2 == 27) {
            if (m.instance == 38 || m.name.startsWith("Vật phẩm sự kiện") || m.name.startsWith("Vật phẩm Sự kiện")) return false;
            if (m.section.startsWith("Sách võ công")) return m.level == 100;
        }
        return true;
    }

    // Pick up nearby items (distance <= 100)
    private static void pickNearby() {
        Player pl = Player.current();
        for (int i = 0; i < Game.mobList.size(); i++) {
            MapMonster m = (MapMonster) Game.mobList.elementAt(i);
            if (!filter(m.instance2)) continue;
            if (Distance.distance(pl.channels, pl.y, m.x, m.lastY) <= 100) {
                // && binds tighter than ||: with a party count above 2, any filtered item is
                // taken; otherwise the item must be active and its skill known.
                if (Player.partyCount() > 2 || m.instance2.active && Player.hasSkill(m.instance2.instance)) {
                    PacketSender.instance().pickup(m.objectId);
                    sleep(50);
                }
            }
        }
    }

    // Any boss alive?
    private static boolean hasBoss() {
        for (int i = 0; i < Game.frameTable.size(); i++) {
            Mob mob = (Mob) Game.frameTable.elementAt(i);
            if (mob != null && mob.alive && mob.instance2 > 0 && mob.phase != 0) return true;
        }
        return false;
    }

    // Walk to far items (>100) then pick
    private static void pickFar() {
        Player pl = Player.current();
        for (int i = 0; i < Game.mobList.size(); i++) {
            MapMonster m = (MapMonster) Game.mobList.elementAt(i);
            if (m == null) continue;
            if (!filter(m.instance2)) continue;
            if (Player.partyCount() > 2 || m.instance2.active && Player.hasSkill(m.instance2.instance)) {
                int d = Distance.distance(pl.channels, pl.y, m.x, m.lastY);
                if (d > 100) {
                    Player.setTarget(m.x, m.lastY);
                    sleep(300);
                }
                PacketSender.instance().pickup(m.objectId);
                sleep(80);
            }
        }
    }

    // Any pickable item within range 100?
    protected final boolean hasWaitingTarget() {
        Player pl = Player.current();
        for (int i = 0; i < Game.mobList.size(); i++) {
            MapMonster m = (MapMonster) Game.mobList.elementAt(i);
            if (!filter(m.instance2)) continue;
            int d = Distance.distance(pl.channels, pl.y, m.x, m.lastY);
            if (d <= 100) {
                if (Player.partyCount() > 2) return true;
                if (m.instance2.active && Player.hasSkill(m.instance2.instance)) return true;
            }
        }
        return false;
    }

    // Use a buff when one is available
    private static void useBuff() {
        Player pl = Player.current();
        // Each branch sets buffPending, so at most one buff is scheduled per call and the later
        // branches are skipped.
        if (pl.buffSlots != null && pl.buffSlots[4] != null && !pl.reviving && !pl.buffReady && !pl.buffPending) {
            pl.buffPending = true;
            Scheduler.addTargeted(60, pl, 1);
        }
        if (pl.reviving && !pl.buffPending) {
            pl.reviving = false;
            pl.buffPending = true;
            Scheduler.addTargeted(60, pl, 1);
        }
        if (pl.buffReady && !pl.buffPending) {
            pl.buffReady = false;
            pl.buffPending = true;
            Scheduler.addTargeted(60, pl, 1);
        }
    }

    // Move to next map (single: next area; multi: next map)
    private void nextMap() {
        if (single) {
            int total = 30;
            if (Game.getInstance().levels != null && Game.getInstance().levels.length > 0) total = Game.getInstance().levels.length;
            // Stops at the last area before incrementing, so areaIndex never passes total - 1;
            // with no levels there are 30 areas, 0 to 29.
            if (areaIndex >= total - 1) {
                Game.logMessage("Auto Boss: đã quét hết các khu, dừng.");
                Settings.stopAll();
                return;
            }
            areaIndex++;
            substep = -2;
        } else {
            // idx is advanced before the bounds check; with the 25 FULL maps, the stop happens
            // when idx reaches 25.
            idx++;
            if (idx >= maps.length) {
                Game.logMessage("Hết tất cả map, dừng ATBS.");
                Settings.stopAll();
                return;
            }
            Game.logMessage("Qua map " + maps[idx]);
            stage = maps[idx];
            substep = -2;
            areaIndex = 0;
        }
    }

    // Attacks the current boss, or an enemy player when that mode is on
    private void attack() {
        Player pl = Player.current();
        if (BotBase.hasReviveBuff()) return;

        Mob target = pl.Target;
        Player enemy = pl.enemy;

        if (Settings.toggleOff && (enemy == null || Settings.isTerminal(enemy.stage) || !BotBase.isEnemy(pl, enemy))) {
            enemy = BotBase.findClosestPlayer(pl);
        }

        // Keeps the current target only while it is alive and the last full attack ended under
        // 60000 ms ago; pathOffset is stamped at the end of attack().
        if ((enemy != null || target != null) && target != null && target.alive && (System.currentTimeMillis() - pathOffset <= 60000L)) {
            // current target is still valid
        } else {
            target = null;
            for (int i2 = 0; i2 < Game.frameTable.size(); i2++) {
                Mob mob = (Mob) Game.frameTable.elementAt(i2);
                // Unlike hasBoss, phase 1 is skipped here too, so a phase-1 boss keeps the map
                // busy but is not chosen as a new target.
                if (mob == null || !mob.alive || mob.instance2 <= 0 || mob.phase == 0 || mob.phase == 1) continue;
                target = mob;
                break;
            }
            if (target == null) return;
            attackTarget(target);
        }

        // Skill with task type 4 on a dead player nearby
        if (Game.entries2.size() > 0 && pl.category.instance == 6 && pl.hp > 0) {
            for (int k = 0; k < pl.messages.size(); k++) {
                PkgCallback cb = (PkgCallback) pl.messages.elementAt(k);
                if (cb != null && cb.task.x == 4) {
                    // A callback whose tick() returns true ends this call with no attack.
                    if (cb.tick()) return;
                    // find a dead player
                    for (int v = 0; v < Game.entries2.size(); v++) {
                        ItemInfo it = (ItemInfo) Game.entries2.elementAt(v);
                        if (it.instance == pl.playerId || it.owner == null) continue;
                        Player owner = it.owner;
                        if (owner.hp <= 0) {
                            // move closer if needed, then cast
                            if (Math.abs(pl.channels - owner.channels) > 50 || Math.abs(pl.y - owner.y) > 50) {
                                Player.setTarget(owner.channels, owner.y);
                            }
                            sleep(500);
                            PacketSender.instance().attack(it.instance);
                            cb.sentAt = System.currentTimeMillis();
                            cb.sent = true;
                            pl.sendMove(Game.entryTypes[cb.task.type], 0);
                            sleep(1000);
                            return;
                        }
                    }
                }
            }
        }

        // Pick the skill to use
        PkgCallback sel = BotBase.channels;
        if (sel == null) return;

        if (sel.tick() && Player.autoRevive) {
            for (int k2 = 0; k2 < pl.messages.size(); k2++) {
                PkgCallback cb2 = (PkgCallback) pl.messages.elementAt(k2);
                if (cb2 == null) continue;
                // Switches to a matching skill up to 300 ms before its interval ends: with an
                // interval of 5000, it qualifies after 4700 ms.
                if (System.currentTimeMillis() - cb2.sentAt >= cb2.interval - 300L &&
                        (cb2.task.x == 2 || cb2.task.x == 3 || cb2.task.type == 7 || cb2.task.type == 16 ||
                                cb2.task.type == 25 || cb2.task.type == 34 || cb2.task.type == 43)) {
                    sel = cb2;
                    sleep(500);
                    break;
                }
            }
        }

        // First: useSkill
        PacketSender.instance().useSkill(sel.task.type);

        // Then: attack() or dispatch at the enemy or boss
        if (sel.task.x == 2) {
            PacketSender.instance().attack();
        } else if (Settings.toggleOff && enemy != null && !BotBase.canAct(enemy) && BotBase.isEnemy(pl, enemy)) {
            // The shared vectors are cleared before every dispatch so entries from the previous
            // call are not sent again.
            BotBase.frameSlots.removeAllElements();
            BotBase.buttonGroups.removeAllElements();
            BotBase.buttonGroups.addElement(enemy);
            useBuff();
            PacketSender.instance().dispatch(BotBase.frameSlots, BotBase.buttonGroups, 1);
        } else {
            if (target == null || !target.alive || target.phase == 0 || target.instance2 <= 0) return;
            int typeX = sel.task.x;
            if (typeX == 1 || typeX == 3) {
                // Re-approaches when either gap exceeds the skill's reach plus 30 of slack.
                if (Distance.abs(pl.channels - target.objectId) > sel.lastY + 30 || Distance.abs(pl.y - target.mobY) > sel.rangeY + 30) {
                    attackTarget(target);
                }
            }
            BotBase.frameSlots.removeAllElements();
            BotBase.buttonGroups.removeAllElements();
            BotBase.frameSlots.addElement(target);
            useBuff();
            PacketSender.instance().dispatch(BotBase.frameSlots, BotBase.buttonGroups, 2);
        }

        // Record the skill use once its interval has passed
        if (System.currentTimeMillis() - sel.sentAt >= sel.interval) {
            sel.sentAt = System.currentTimeMillis();
            sel.sent = true;
            if (!Settings.fastMode) {
                pl.sendMove(Game.entryTypes[sel.task.type], 0);
            }
        }
        pathOffset = System.currentTimeMillis();
    }

    protected final void tick() { runStep(); }

    private void runStep() {
        // Any interruption resets the area scan, so the map is searched again from the start.
        if (BotBase.canActNow()) {
            BotBase.runCycle(true);
            substep = -2;
            areaIndex = 0;
            return;
        }
        Player pl = Player.current();
        if (pl.hp <= 0 || pl.mapId == 14 || pl.mapId == 5) {
            BotBase.runCycle(true);
            substep = -2;
            areaIndex = 0;
            return;
        }
        // Keeps stage in step with maps[idx]; any change restarts the area scan.
        if (stage != maps[idx]) {
            stage = maps[idx];
            substep = -2;
            areaIndex = 0;
        }
        // A null Settings.state counts as being in the map.
        boolean inMap = Settings.state == null || pl.stage.equals(Settings.state);
        if (substep == -2) {
            if (stage == BotState.STATE_SEARCH) {
                if (inMap) {
                    int total = 30;
                    if (Game.getInstance().levels != null && Game.getInstance().levels.length > 0) total = Game.getInstance().levels.length;
                    if (areaIndex >= total) {
                        nextMap();
                        return;
                    }
                    // Only when areaIndex equals STATE_FIGHT is the frame table scanned for a live
                    // boss; the other areas are selected one per tick.
                    if (BotState.STATE_FIGHT == areaIndex) {
                        for (int j = 0; j < Game.frameTable.size(); j++) {
                            Mob mob = (Mob) Game.frameTable.elementAt(j);
                            if (mob.alive && mob.instance2 > 0 && mob.phase != 0) {
                                substep = BotState.STATE_FIGHT;
                                pvTime = System.currentTimeMillis();
                                return;
                            }
                        }
                        areaIndex++;
                    } else {
                        BotBase.selectTarget(areaIndex);
                    }
                }
            } else {
                castSkill(stage, -2, -1, -1);
            }
        } else if (stage == BotState.STATE_SEARCH && substep == BotState.STATE_FIGHT) {
            if (pl.hp <= 0) {
                // Tries one revive cycle, and restarts the map only if the player is still dead.
                BotBase.runCycle(false);
                if (pl.hp <= 0) {
                    substep = -2;
                    areaIndex = 0;
                    return;
                }
            }
            attack();
            pickNearby();
            if (hasBoss()) {
                pvTime = System.currentTimeMillis();
            } else {
                pickFar();
                // Moves on after 2000 ms with no boss; pvTime is restamped so the next map also
                // gets a full 2 s.
                if (System.currentTimeMillis() - pvTime > 2000L) {
                    nextMap();
                    pvTime = System.currentTimeMillis();
                }
            }
            // Multiplying before dividing keeps integer precision: maxMp 1000 and threshold 30
            // give a limit of 300.
            if (pl.mp < pl.maxMp * Player.mpThreshold / 100) {
                pl.useSlot(17);
            }
            if (pl.hp < pl.maxHp * Player.hpThreshold / 100) {
                // Seconds since the epoch, truncated to int to match the buff fields.
                int now = (int) (System.currentTimeMillis() / 1000L);
                for (int i = 0; i < pl.buffs.size(); i++) {
                    BuffInfo b = (BuffInfo) pl.buffs.elementAt(i);
                    // Skips slot 16 while that buff has at least 2 s left: x 10, started 7 s ago,
                    // leaves 3.
                    if (b.info.instance == 21 && b.x - (now - b.instance2) >= 2) return;
                }
                pl.useSlot(16);
            }
        } else {
            castSkill(stage, substep, lastX, lastY);
        }
    }

    // Maps scanned for bosses
    private static final int[] FULL = {
            14, 15, 16, 19, 24, 34, 35, 36, 41, 44, 45, 52, 54, 59, 67, 68,
            141, 142, 143, 164, 165, 163, 171, 178, 169
    };
}
