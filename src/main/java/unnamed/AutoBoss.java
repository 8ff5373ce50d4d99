/*
 * Drives a game character through a list of map ids, or through the zones of one map, looking for
 * a live boss, fighting it and looting what it drops. Each step() call runs runStep once. runStep
 * sends the character to the target map, then changes zone one area at a time until the mob list
 * shows a boss, and records that zone in currentZone. While in that zone it runs attack, then the
 * loot pickers, then the potion checks. Once no boss has been seen for 2000 ms, nextMap moves the
 * scan on. The fields idx, areaIndex, currentZone, pvTime and targetMapId carry the scan position
 * from one step to the next.
 */
package unnamed;

public final class AutoBoss extends AutoPlayer {
    /**
     * Position in maps; only nextMap advances it, and only in multi-map mode.
     */
    private int idx;
    /**
     * Zone number being scanned on the current map, counted from 0 up to the zone total, which
     * defaults to 30.
     */
    private int areaIndex;
    /**
     * Time a boss was last seen, or when the fight zone was locked; the fight is abandoned once
     * 2000 ms pass after it.
     */
    private long pvTime;
    /**
     * Holds the FULL array itself rather than a copy; the static FULL is initialised before any
     * instance, so the forward reference is valid.
     */
    private int[] maps = FULL;
    /**
     * True when built for one map; nextMap then walks that map's zones instead of the map list.
     */
    private boolean single = false;

    public AutoBoss(int mapId) {
        // Runs the no-argument constructor first so that reset() and the defaults are applied, and
        // only then narrows the scan to one map.
        this();
        maps = new int[]{mapId};
        single = true;
        // Replaces the FULL[0] value set by this(); runStep would also resync it from maps[0].
        targetMapId = mapId;
    }

    public AutoBoss() {
        reset();
        idx = 0;
        targetMapId = FULL[0];
        // A currentZone of -2 is the start-of-map substep; runStep resets to it whenever the map, the area scan or
        // the player's state restarts.
        currentZone = -2;
        areaIndex = 0;
        pvTime = 0L;
    }

    // Yield CPU briefly
    private static void sleep(long ms) {
        // An interrupt only ends the pause early; the exception is dropped.
        try { Thread.sleep(ms); } catch (InterruptedException ignored) {}
    }

    // Pretty name
    public final String toString() { return single ? "Auto Boss" : "Auto Đi Boss"; }

    // Check if an item of this kind should be picked up
    private static boolean filter(MaskInfo m) {
        // The checks run in order and the first match decides, so a type-26 item of level 5 is
        // rejected even if it is rare.
        if (m.type == 19) return false;
        if (m.type == 16 || m.type == 17) return false;
        if (m.type == 26) return m.level >= 6;
        // Rare items are kept only from level 70, e.g. level 69 is skipped.
        if (m.isRare()) return m.level >= 70;
        if (m.isSpecial()) return false;
        if (m.type == 27) {
            // Type 27 items with id 38, or with either capitalisation of the event label, are
            // skipped; other type-27 items fall through to true unless they are skill books below
            // level 100.
            if (m.id == 38 || m.label.startsWith("Vật phẩm sự kiện") || m.label.startsWith("Vật phẩm Sự kiện")) return false;
            if (m.name.startsWith("Sách võ công")) return m.level == 100;
        }
        return true;
    }

    // Pick up nearby items (distance <= 100)
    private static void pickNearby() {
        PlayerState pl = PlayerState.current();
        // Only items within 100 units are taken, with a 50 ms pause after each pick request.
        for (int i = 0; i < BoardPainter.itemList.size(); i++) {
            MapItem m = (MapItem) BoardPainter.itemList.elementAt(i);
            if (!filter(m.template)) continue;
            if (Distance.distance(pl.posX, pl.posY, m.x, m.y) <= 100) {
                // && binds tighter than ||: with a free bag space above 2, any filtered item is
                // taken; otherwise the item must be a quest item the player already holds.
                if (PlayerState.freeSlots() > 2 || m.template.quest && PlayerState.hasItem(m.template.id)) {
                    ActionSender.current().pickItem(m.itemId);
                    sleep(50);
                }
            }
        }
    }

    // Any boss alive?
    private static boolean hasBoss() {
        // Uses the same boss test as the zone scan and the target search: superBoss, hp above 0,
        // and kind neither 0 nor 1.
        for (int i = 0; i < BoardPainter.mobList.size(); i++) {
            Candidate mob = (Candidate) BoardPainter.mobList.elementAt(i);
            if (mob != null && mob.superBoss && mob.hp > 0 && mob.kind != 0 && mob.kind != 1) return true;
        }
        return false;
    }

    // Walk to far items (>100) then pick
    private static void pickFar() {
        PlayerState pl = PlayerState.current();
        // Walks to each accepted item farther than 100 units and waits 300 ms, then sends a pick
        // request for every accepted item, near ones included.
        for (int i = 0; i < BoardPainter.itemList.size(); i++) {
            MapItem m = (MapItem) BoardPainter.itemList.elementAt(i);
            if (m == null) continue;
            if (!filter(m.template)) continue;
            // With 2 or fewer free slots, only quest items already held are taken, e.g. 1 free
            // slot plus a non-quest item is skipped.
            if (PlayerState.freeSlots() > 2 || m.template.quest && PlayerState.hasItem(m.template.id)) {
                int d = Distance.distance(pl.posX, pl.posY, m.x, m.y);
                if (d > 100) {
                    PlayerState.moveTo(m.x, m.y);
                    sleep(300);
                }
                ActionSender.current().pickItem(m.itemId);
                sleep(80);
            }
        }
    }

    // Any pickable item within range 100?
    protected final boolean hasItemToPick() {
        PlayerState pl = PlayerState.current();
        // Returns true for the first item that pickNearby would take, using the same filter, range
        // and bag rules.
        for (int i = 0; i < BoardPainter.itemList.size(); i++) {
            MapItem m = (MapItem) BoardPainter.itemList.elementAt(i);
            if (!filter(m.template)) continue;
            int d = Distance.distance(pl.posX, pl.posY, m.x, m.y);
            if (d <= 100) {
                if (PlayerState.freeSlots() > 2) return true;
                if (m.template.quest && PlayerState.hasItem(m.template.id)) return true;
            }
        }
        return false;
    }

    // Use a buff when one is available
    private static void useBuff() {
        // Each branch sets buffPending and each later branch requires it to be false, so one call
        // schedules at most one task.
        PlayerState pl = PlayerState.current();
        if (pl.buffSlots != null && pl.buffSlots[4] != null && !pl.reviving && !pl.buffReady && !pl.buffPending) {
            pl.buffPending = true;
            ScheduledTask.addTargeted(60, pl, 1);
        }
        if (pl.reviving && !pl.buffPending) {
            pl.reviving = false;
            pl.buffPending = true;
            ScheduledTask.addTargeted(60, pl, 1);
        }
        if (pl.buffReady && !pl.buffPending) {
            pl.buffReady = false;
            pl.buffPending = true;
            ScheduledTask.addTargeted(60, pl, 1);
        }
    }

    // Move to next map (single: next area; multi: next map)
    private void nextMap() {
        if (single) {
            int total = 30;
            // Falls back to 30 zones when the map reports no zone list or an empty one.
            if (BoardPainter.current().zones != null && BoardPainter.current().zones.length > 0) total = BoardPainter.current().zones.length;
            // With 5 zones, areaIndex 4 is the last zone, so the scan stops there instead of going
            // on to index 5.
            if (areaIndex >= total - 1) {
                BoardPainter.logMessage("Auto Boss: đã quét hết các khu, dừng.");
                GameState.stopAuto();
                return;
            }
            areaIndex++;
            currentZone = -2;
        } else {
            // Moving to the next map restarts its zone scan at area 0, and the automation stops
            // once the list is used up.
            idx++;
            if (idx >= maps.length) {
                BoardPainter.logMessage("Hết tất cả map, dừng ATBS.");
                GameState.stopAuto();
                return;
            }
            BoardPainter.logMessage("Qua map " + maps[idx]);
            targetMapId = maps[idx];
            currentZone = -2;
            areaIndex = 0;
        }
    }

    // Attacks the current boss, or an enemy player when that mode is on
    private void attack() {
        PlayerState pl = PlayerState.current();
        // No attack is made while a revive buff is active.
        if (AutoPlayer.hasReviveBuff()) return;

        Candidate target = pl.target;
        PlayerState enemy = pl.charTarget;

        // In PK mode, an enemy that is missing, blocked or not hostile is replaced by the closest
        // player found.
        if (GameState.pkMode && (enemy == null || GameState.isBlocked(enemy.name) || !AutoPlayer.isEnemy(pl, enemy))) {
            enemy = AutoPlayer.findClosestPlayer(pl);
        }

        // Keeps the current target only while it is alive and the last full attack ended under
        // 60000 ms ago; lastSkillTime is stamped at the end of attack().
        if ((enemy != null || target != null) && target != null && target.hp > 0 && (System.currentTimeMillis() - lastSkillTime <= 60000L)) {
            // current target is still valid
        } else {
            target = null;
            // Takes the first live boss in list order. Only this branch calls attackTarget, so a
            // target that is kept is not approached again.
            for (int i2 = 0; i2 < BoardPainter.mobList.size(); i2++) {
                Candidate mob = (Candidate) BoardPainter.mobList.elementAt(i2);
                // Kinds 0 and 1 are skipped here, as in hasBoss and the zone scan.
                if (mob == null || !mob.superBoss || mob.hp <= 0 || mob.kind == 0 || mob.kind == 1) continue;
                target = mob;
                break;
            }
            // Returns before lastSkillTime is stamped, so the next call searches again.
            if (target == null) return;
            attackTarget(target);
        }

        // Skill with task type 4 on a dead player nearby
        if (BoardPainter.partyList.size() > 0 && pl.moveState.code == 6 && pl.hp > 0) {
            for (int k = 0; k < pl.skills.size(); k++) {
                PacketMessage cb = (PacketMessage) pl.skills.elementAt(k);
                if (cb != null && cb.template.type == 4) {
                    // A type-4 skill that is still cooling down is passed over.
                    if (cb.isDone()) continue;
                    // find a dead player
                    for (int v = 0; v < BoardPainter.partyList.size(); v++) {
                        NpcSlot it = (NpcSlot) BoardPainter.partyList.elementAt(v);
                        // Skips the player's own slot and slots with no owner.
                        if (it.npcId == pl.playerId || it.owner == null) continue;
                        PlayerState owner = it.owner;
                        if (owner.hp <= 0) {
                            // move closer if needed, then cast
                            if (Math.abs(pl.posX - owner.posX) > 50 || Math.abs(pl.posY - owner.posY) > 50) {
                                PlayerState.moveTo(owner.posX, owner.posY);
                            }
                            sleep(500);
                            ActionSender.current().useSkillOn(it.npcId);
                            // Marks the skill as used so it goes into cooldown, then returns; no
                            // attack is made this step and lastSkillTime keeps its old value.
                            cb.sentAt = System.currentTimeMillis();
                            cb.done = true;
                            pl.addRequest(BoardPainter.skillTable[cb.template.id], 0);
                            sleep(1000);
                            return;
                        }
                    }
                }
            }
        }

        // Pick the skill to use
        PacketMessage sel = AutoPlayer.startSkill;
        if (sel == null) return;

        // When the start skill is cooling down and autoRevive is set, the first listed skill
        // within 300 ms of its delay is taken instead. For example, with delay 1000 and sentAt 750
        // ms ago, 750 >= 700 qualifies.
        if (sel.isDone() && PlayerState.autoRevive) {
            for (int k2 = 0; k2 < pl.skills.size(); k2++) {
                PacketMessage cb2 = (PacketMessage) pl.skills.elementAt(k2);
                if (cb2 == null) continue;
                if (System.currentTimeMillis() - cb2.sentAt >= cb2.delay - 300L &&
                        (cb2.template.type == 2 || cb2.template.type == 3 || cb2.template.id == 7 || cb2.template.id == 16 ||
                                cb2.template.id == 25 || cb2.template.id == 34 || cb2.template.id == 43)) {
                    sel = cb2;
                    sleep(500);
                    break;
                }
            }
        }

        // First: useSkill
        ActionSender.current().selectSkill(sel.template.id);

        // Then: attack() or dispatch at the enemy or boss
        if (sel.template.type == 2) {
            // Type-2 skills are used without a target list.
            ActionSender.current().useSelectedSkill();
        } else if (GameState.pkMode && enemy != null && !AutoPlayer.isDown(enemy) && AutoPlayer.isEnemy(pl, enemy)) {
            AutoPlayer.mobTargets.removeAllElements();
            AutoPlayer.charTargets.removeAllElements();
            AutoPlayer.charTargets.addElement(enemy);
            useBuff();
            // Sends the attack with only the enemy player listed, using mode 1.
            ActionSender.current().sendAttack(AutoPlayer.mobTargets, AutoPlayer.charTargets, 1);
        } else {
            // Returns without stamping lastSkillTime, so the next call looks for a new boss.
            if (target == null || target.kind == 0 || target.hp <= 0) return;
            int typeX = sel.template.type;
            if (typeX == 1 || typeX == 3) {
                // Types 1 and 3 close in when out of reach by more than 30 beyond the skill's x/y.
                // For example, with sel.x 60, a gap of 100 on x exceeds 90 and triggers
                // attackTarget.
                if (Distance.abs(pl.posX - target.x) > sel.x + 30 || Distance.abs(pl.posY - target.y) > sel.y + 30) {
                    attackTarget(target);
                }
            }
            AutoPlayer.mobTargets.removeAllElements();
            AutoPlayer.charTargets.removeAllElements();
            AutoPlayer.mobTargets.addElement(target);
            useBuff();
            // Sends the attack with only the boss listed, using mode 2.
            ActionSender.current().sendAttack(AutoPlayer.mobTargets, AutoPlayer.charTargets, 2);
        }

        // Record the skill use once its interval has passed
        if (System.currentTimeMillis() - sel.sentAt >= sel.delay) {
            sel.sentAt = System.currentTimeMillis();
            sel.done = true;
            if (!GameState.noSkillPaint) {
                pl.addRequest(BoardPainter.skillTable[sel.template.id], 0);
            }
        }
        // Read by the target-keeping check at the top of attack(), which allows 60000 ms.
        lastSkillTime = System.currentTimeMillis();
    }

    protected final void step() { runStep(); }

    private void runStep() {
        // A death sends the scan back to the first zone of the current map, not to the first map.
        if (AutoPlayer.isMeDown()) {
            AutoPlayer.handleDeath(true);
            currentZone = -2;
            areaIndex = 0;
            return;
        }
        PlayerState pl = PlayerState.current();
        // Kinds 14 and 5 are handled the same way as zero hp.
        if (pl.hp <= 0 || pl.kind == 14 || pl.kind == 5) {
            AutoPlayer.handleDeath(true);
            currentZone = -2;
            areaIndex = 0;
            return;
        }
        // Keeps targetMapId in step with maps[idx]; any change restarts the area scan.
        if (targetMapId != maps[idx]) {
            targetMapId = maps[idx];
            currentZone = -2;
            areaIndex = 0;
        }
        // Only the named leader (or anyone, when no leader is named) changes zone.
        boolean inMap = GameState.leaderName == null || pl.name.equals(GameState.leaderName);
        if (currentZone == -2) {
            if (targetMapId == GameState2.mapId) {
                if (inMap) {
                    int total = 30;
                    if (BoardPainter.current().zones != null && BoardPainter.current().zones.length > 0) total = BoardPainter.current().zones.length;
                    // Only reached in multi-map mode or when the zone count has changed, since
                    // single-mode nextMap stops one zone earlier.
                    if (areaIndex >= total) {
                        nextMap();
                        return;
                    }
                    // Once the game reports the zone being scanned, the first live boss locks that
                    // zone and starts the pvTime clock.
                    if (GameState2.zoneId == areaIndex) {
                        for (int j = 0; j < BoardPainter.mobList.size(); j++) {
                            Candidate mob = (Candidate) BoardPainter.mobList.elementAt(j);
                            if (mob.superBoss && mob.hp > 0 && mob.kind != 0 && mob.kind != 1) {
                                currentZone = GameState2.zoneId;
                                pvTime = System.currentTimeMillis();
                                return;
                            }
                        }
                        // No boss here: the next step sees a zone mismatch and sends changeZone
                        // for the new area.
                        areaIndex++;
                    } else {
                        // Sent on every step until GameState2.zoneId matches.
                        AutoPlayer.changeZone(areaIndex);
                    }
                }
            } else {
                travel(targetMapId, -2, -1, -1);
            }
        } else if (targetMapId == GameState2.mapId && currentZone == GameState2.zoneId) {
            if (pl.hp <= 0) {
                // hp is read again after handleDeath(false), and the scan restarts only if the
                // player is still dead.
                AutoPlayer.handleDeath(false);
                if (pl.hp <= 0) {
                    currentZone = -2;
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
                // Example: the boss dies, and 2001 ms later nextMap either advances areaIndex
                // (single) or idx (multi); in both cases currentZone goes back to -2.
                if (System.currentTimeMillis() - pvTime > 2000L) {
                    nextMap();
                    pvTime = System.currentTimeMillis();
                }
            }
            // The multiplication runs before the division so the integer math keeps the threshold:
            // maxMp 1000 with threshold 30 gives 300, so mp 299 uses item 17.
            if (pl.mp < pl.maxMp * PlayerState.mpThreshold / 100) {
                pl.usePotion(17);
            }
            if (pl.hp < pl.maxHp * PlayerState.hpThreshold / 100) {
                // Effect times are in whole seconds; effect 21 with duration 10 started 9 s ago
                // has 1 s left, so the item is still used.
                int now = (int) (System.currentTimeMillis() / 1000L);
                for (int i = 0; i < pl.effects.size(); i++) {
                    Effect b = (Effect) pl.effects.elementAt(i);
                    // return ends the step while effect 21 still has 2 s or more left, and the HP
                    // item is skipped.
                    if (b.template.id == 21 && b.duration - (now - b.startTime) >= 2) return;
                }
                pl.usePotion(16);
            }
        } else {
            // Off the locked zone, travel heads back to it using the lastX/lastY position.
            travel(targetMapId, currentZone, lastX, lastY);
        }
    }

    // Maps scanned for bosses
    private static final int[] FULL = {
            14, 15, 16, 19, 24, 34, 35, 36, 41, 44, 45, 52, 54, 59, 67, 68,
            141, 142, 143, 164, 165, 163, 171, 178, 169
    };
}
