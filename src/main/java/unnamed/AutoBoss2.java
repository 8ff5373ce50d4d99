/*
 * Runs a boss-hunting loop, one pass per step() call. While currentZone is -2, each pass travels
 * to the target map or checks one zone by index for a live super boss. Once a boss is found, the
 * zone is locked and each pass attacks, picks up filtered items and uses mp and hp potions. With
 * no map id the maps in FULL are visited in order; with one map id only that map's zones are
 * scanned. idx, scanIndex, currentZone and pvTime carry state between passes, and nextMap stops
 * automation when nothing is left.
 */
package unnamed;

public final class AutoBoss2 extends AutoPlayer {

    // Maps visited in turn when no single map is given
    private static final int[] FULL = {
            14, 15, 16, 19, 24, 34, 35, 36, 41, 44,
            45, 52, 54, 59, 67, 68, 141, 142, 143, 164,
            165, 163, 171, 178, 169
    };

    /**
     * Position in maps; only nextMap advances it, and run0 keeps targetMapId equal to maps[idx].
     */
    private int idx;
    /**
     * Zone index being checked while scanning; reset to 0 on death or whenever the map changes.
     */
    private int scanIndex;
    /**
     * Time a boss was last seen in the locked zone; more than 2000 ms without one moves on through
     * nextMap.
     */
    private long pvTime;
    private int[] maps = FULL;
    private boolean single = false;

    /**
     * Runs the no-arg constructor first so reset and the zeroed fields apply, then narrows maps to
     * one entry; idx stays 0, so maps[idx] equals mapId.
     */
    public AutoBoss2(int mapId) {
        this();
        maps = new int[]{mapId};
        this.single = true;
        targetMapId = mapId;
    }

    /**
     * currentZone -2 means scanning, so the first step starts checking zones from index 0 of
     * FULL[0].
     */
    public AutoBoss2() {
        reset();
        idx = 0;
        targetMapId = FULL[0];
        currentZone = -2;
        scanIndex = 0;
        pvTime = 0;
    }

    /**
     * Interruption is swallowed, so the wait can end early and the thread's interrupt status stays
     * cleared.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Rejects types 19, 16 and 17 outright. Type 26 needs level 6+, and special items need level 70+.
     * Locked items are rejected. Type 27 is rejected for id 38 and for the two label prefixes. For
     * the name prefix, type 27 is accepted only at level exactly 100.
     */
    private static boolean filter(MaskInfo mask) {
        // Order matters: type 26 returns before the special and locked checks, so a locked type 26
        // item at level 6 or more passes.
        if (mask.type == 19) return false;
        if (mask.type == 16 || mask.type == 17) return false;
        if (mask.type == 26) return mask.level >= 6;

        // Special items are judged before the locked check, so a locked special item at level 70
        // or more is accepted.
        if (mask.isSpecial()) {
            return mask.level >= 70;
        }
        if (mask.isLocked()) return false;

        // Example: a type 27 item with the name prefix is rejected at level 99 and accepted at
        // level 100; other type 27 items not caught above are accepted.
        if (mask.type == 27) {
            if (mask.id == 38) return false;
            if (mask.label.startsWith("Vật phẩm sự kiện")) return false;
            if (mask.label.startsWith("Vật phẩm Sự kiện")) return false;
            if (mask.name.startsWith("Sách võ công")) {
                return mask.level == 100;
            }
        }
        return true;
    }

    /**
     * Picks each filtered item within distance 100 without moving, waiting 50 ms between requests;
     * freeSlots is read again for every item.
     */
    private static void pickNearby() {
        PlayerState me = PlayerState.current();
        for (int i = 0; i < BoardPainter.itemList.size(); i++) {
            MapItem mon = (MapItem) BoardPainter.itemList.elementAt(i);
            if (!filter(mon.template)) continue;
            if (Distance.distance(me.posX, me.posY, mon.x, mon.y) > 100) continue;
            // With two or fewer free bag slots, only quest items the player already holds are
            // picked.
            if (PlayerState.freeSlots() <= 2 && (!mon.template.quest || !PlayerState.hasItem(mon.template.id))) {
                continue;
            }
            ActionSender.current().pickItem(mon.itemId);
            sleep(50);
        }
    }

    /**
     * Same boss test as attack and the zone scan: a super boss with hp above zero whose kind is
     * neither 0 nor 1.
     */
    private static boolean hasBoss() {
        for (int i = 0; i < BoardPainter.mobList.size(); i++) {
            Candidate mob = (Candidate) BoardPainter.mobList.elementAt(i);
            if (mob != null && mob.superBoss && mob.hp > 0 && mob.kind != 0 && mob.kind != 1) return true;
        }
        return false;
    }

    /**
     * Unlike pickNearby, items farther than 100 are walked to first, with a 300 ms wait before the
     * pick request.
     */
    private static void pickFar() {
        PlayerState me = PlayerState.current();
        for (int i = 0; i < BoardPainter.itemList.size(); i++) {
            MapItem mon = (MapItem) BoardPainter.itemList.elementAt(i);
            if (mon == null) continue;

            if (!filter(mon.template)) continue;
            if (PlayerState.freeSlots() <= 2 && (!mon.template.quest || !PlayerState.hasItem(mon.template.id))) {
                continue;
            }
            if (Distance.distance(me.posX, me.posY, mon.x, mon.y) > 100) {
                PlayerState.moveTo(mon.x, mon.y);
                sleep(300);
            }
            ActionSender.current().pickItem(mon.itemId);
            sleep(80);
        }
    }

    /**
     * Uses the same distance and free-slot rule as pickNearby.
     */
    protected final boolean hasItemToPick() {
        PlayerState me = PlayerState.current();
        for (int i = 0; i < BoardPainter.itemList.size(); i++) {
            MapItem mon = (MapItem) BoardPainter.itemList.elementAt(i);
            if (!filter(mon.template)) continue;
            if (Distance.distance(me.posX, me.posY, mon.x, mon.y) > 100) continue;
            // Returns on the first in-range filtered item while more than two slots are free; with
            // two or fewer, only a quest item already held counts.
            if (PlayerState.freeSlots() > 2) {
                return true;
            }
            if (mon.template.quest && PlayerState.hasItem(mon.template.id)) {
                return true;
            }
        }
        return false;
    }

    private static void useBuff() {
        PlayerState p = PlayerState.current();
        // Setting buffPending before each schedule keeps the later branches from scheduling again within
        // the same call.
        if (p.buffSlots != null && p.buffSlots[4] != null && !p.reviving && !p.buffReady && !p.buffPending) {
            p.buffPending = true;
            ScheduledTask.addTargeted(60, p, 1);
        }
        // The reviving and buffReady flags are consumed when their branch schedules the task, so
        // each triggers one schedule.
        if (p.reviving && !p.buffPending) {
            p.reviving = false;
            p.buffPending = true;
            ScheduledTask.addTargeted(60, p, 1);
        }
        if (p.buffReady && !p.buffPending) {
            p.buffReady = false;
            p.buffPending = true;
            ScheduledTask.addTargeted(60, p, 1);
        }
    }

    private void nextMap() {
        // In single mode nextMap moves to the next zone of the same map. The zone count comes from
        // the board, or 30 if it has no zones. Example with 10 zones: at scanIndex 9 it stops
        // automation, otherwise it increments and unlocks the zone.
        if (single) {
            int pointCount = 30;
            if (BoardPainter.current().zones != null
                    && BoardPainter.current().zones.length > 0) {
                pointCount = BoardPainter.current().zones.length;
            }
            if (scanIndex >= pointCount - 1) {
                BoardPainter.logMessage("Auto Boss: đã quét hết các khu, dừng.");
                GameState.stopAuto();
                return;
            }
            scanIndex++;
            currentZone = -2;
            return;
        }
        // In list mode nextMap advances to the next map, stops after the last one, and otherwise
        // restarts scanning at zone 0.
        idx++;
        if (idx >= maps.length) {
            BoardPainter.logMessage("Hết tất cả map, dừng ATBS.");
            GameState.stopAuto();
            return;
        }
        BoardPainter.logMessage("Qua map " + maps[idx]);
        targetMapId = maps[idx];
        currentZone = -2;
        scanIndex = 0;
    }

    private void attack() {
        PacketMessage mon;
        Candidate mob;
        PlayerState p;
        Object obj;

        PlayerState me = PlayerState.current();
        // Does nothing while AutoPlayer.hasReviveBuff() is true.
        if (AutoPlayer.hasReviveBuff()) return;

        mob = me.target;
        p = me.charTarget;
        // In pk mode a missing, blocked or non-enemy player target is replaced with the closest
        // player found.
        if (GameState.pkMode) {
            if (p == null || GameState.isBlocked(p.name) || !AutoPlayer.isEnemy(me, p)) {
                p = findClosestPlayer(me);
            }
        }
        // The first two terms reduce to mob == null, so a new boss is searched for when there is
        // no mob, the mob is dead, or no skill has been sent for 60 s. If none is found, the
        // method returns before any skill use, even in pk mode.
        if (p == null && mob == null || mob == null || mob.hp <= 0
                || (System.currentTimeMillis() - lastSkillTime) > 60000) {
            mob = null;
            for (int i = 0; i < BoardPainter.mobList.size(); i++) {
                obj = BoardPainter.mobList.elementAt(i);
                if (obj == null) continue;
                Candidate m = (Candidate) obj;
                // Kinds 0 and 1 are skipped here, as in hasBoss and the zone scan.
                if (m.superBoss && m.hp > 0 && m.kind != 0 && m.kind != 1) {
                    mob = m;
                    break;
                }
            }
            if (mob == null) return;
            attackTarget(mob);
        }

        // Revive a party member whose hp has dropped to zero
        if (BoardPainter.partyList.size() > 0 && me.moveState.code == 6 && me.hp > 0) {
            for (int i = 0; i < me.skills.size(); i++) {
                obj = me.skills.elementAt(i);
                if (obj == null) continue;
                mon = (PacketMessage) obj;
                if (mon.template.type == 4) {
                    // A type-4 skill that is still cooling down is passed over.
                    if (mon.isDone()) continue;
                    for (int j = 0; j < BoardPainter.partyList.size(); j++) {
                        obj = BoardPainter.partyList.elementAt(j);
                        NpcSlot tm = (NpcSlot) obj;
                        // Skips the player's own slot, slots with no owner, and owners still
                        // alive. Only the first qualifying slot is handled, then the method
                        // returns.
                        if (tm.npcId == me.playerId) continue;
                        if (tm.owner == null) continue;
                        if (tm.owner.hp > 0) continue;
                        PlayerState sub = tm.owner;
                        // The player moves only when more than 50 away on either axis before
                        // casting on the slot's npcId.
                        if (Math.abs(me.posX - sub.posX) > 50 || Math.abs(me.posY - sub.posY) > 50) {
                            PlayerState.moveTo(sub.posX, sub.posY);
                        }
                        sleep(500);
                        ActionSender.current().useSkillOn(tm.npcId);
                        mon.sentAt = System.currentTimeMillis();
                        mon.done = true;
                        me.addRequest(BoardPainter.skillTable[mon.template.id], 0);
                        sleep(1000);
                        return;
                    }
                }
            }
        }

        // startSkill is the default skill. When it is done and autoSkill is on, the first skill
        // that is near its cooldown end and of type 2 or 3, or has one of the listed ids, replaces
        // it.
        mon = AutoPlayer.startSkill;
        if (mon == null) return;
        if (mon.isDone() && PlayerState.autoSkill) {
            for (int i = 0; i < me.skills.size(); i++) {
                obj = me.skills.elementAt(i);
                if (obj == null) continue;
                PacketMessage m = (PacketMessage) obj;
                // Example: delay 1000 sent 800 ms ago gives 800 >= 700, so the skill qualifies 300
                // ms early.
                if (System.currentTimeMillis() - m.sentAt >= m.delay - 300) {
                    int t = m.template.type;
                    int sid = m.template.id;
                    if (t == 2 || t == 3 || sid == 7 || sid == 16 || sid == 25 || sid == 34 || sid == 43) {
                        mon = m;
                        sleep(500);
                        break;
                    }
                }
            }
        }

        ActionSender.current().selectSkill(mon.template.id);
        // Type 2 skills are fired with useSelectedSkill and build no target list.
        if (mon.template.type == 2) {
            ActionSender.current().useSelectedSkill();
        } else {
            if (GameState.pkMode && p != null && !AutoPlayer.isDown(p) && AutoPlayer.isEnemy(me, p)) {
                mobTargets.removeAllElements();
                charTargets.removeAllElements();
                charTargets.addElement(p);
                useBuff();
                ActionSender.current().sendAttack(mobTargets, charTargets, 1);
            } else {
                // Returning here skips the cooldown bookkeeping and leaves lastSkillTime
                // unchanged.
                if (mob == null || mob.kind == 0 || mob.hp <= 0) return;

                int t = mon.template.type;
                // For types 1 and 3, the skill's x and y plus 30 act as reach. Example: x 100 and
                // a horizontal gap of 140 exceed 130, so attackTarget is called before sending.
                if ((t == 1 || t == 3) && (Distance.abs(me.posX - mob.x) > mon.x + 30 || Distance.abs(me.posY - mob.y) > mon.y + 30)) {
                    attackTarget(mob);
                }
                mobTargets.removeAllElements();
                charTargets.removeAllElements();
                mobTargets.addElement(mob);
                useBuff();
                ActionSender.current().sendAttack(mobTargets, charTargets, 2);
            }
        }

        // sentAt and done change only after the full delay, so the 300 ms early pick above does
        // not restart the cooldown.
        if (System.currentTimeMillis() - mon.sentAt >= mon.delay) {
            mon.sentAt = System.currentTimeMillis();
            mon.done = true;
            if (!GameState.noSkillPaint) {
                me.addRequest(BoardPainter.skillTable[mon.template.id], 0);
            }
        }
        // This is the timestamp the 60 s check at the top of attack reads.
        lastSkillTime = System.currentTimeMillis();
    }

    protected final void step() {
        run0();
    }

    private void run0() {
        PlayerState me;
        boolean valid;

        // Every early exit resets to scanning from zone 0, so the search restarts after handleDeath.
        if (AutoPlayer.isMeDown()) {
            // Every early exit also resets scanning to zone 0, so the search starts over after
            // handleDeath.
            AutoPlayer.handleDeath(true);
            currentZone = -2;
            scanIndex = 0;
            return;
        }
        me = PlayerState.current();
        // kind values 14 and 5 are handled the same way as zero hp.
        if (me.hp <= 0 || me.kind == 14 || me.kind == 5) {
            AutoPlayer.handleDeath(true);
            currentZone = -2;
            scanIndex = 0;
            return;
        }
        // If targetMapId drifted from maps[idx], it is restored and scanning restarts.
        if (targetMapId != maps[idx]) {
            targetMapId = maps[idx];
            currentZone = -2;
            scanIndex = 0;
        }
        // valid is false only when a leader name is set and differs from the player's own name.
        // Such players still travel to the map but never scan or change zones.
        valid = !(GameState.leaderName != null && !me.name.equals(GameState.leaderName));
        if (currentZone == -2) {
            if (targetMapId != GameState2.mapId) {
                travel(targetMapId, -2, -1, -1);
                return;
            }
            if (!valid) return;
            int pointCount = 30;
            if (BoardPainter.current().zones != null && BoardPainter.current().zones.length > 0) {
                pointCount = BoardPainter.current().zones.length;
            }
            // All zones checked with no boss found, so the next map or zone is chosen.
            if (scanIndex >= pointCount) {
                nextMap();
                return;
            }
            // Requests the zone change and waits for a later step to confirm the player is in it.
            if (GameState2.zoneId != scanIndex) {
                AutoPlayer.changeZone(scanIndex);
                return;
            }
            for (int i = 0; i < BoardPainter.mobList.size(); i++) {
                Candidate m = (Candidate) BoardPainter.mobList.elementAt(i);
                // The first live boss locks this zone and starts the boss timer.
                if (m.superBoss && m.hp > 0 && m.kind != 0 && m.kind != 1) {
                    currentZone = GameState2.zoneId;
                    pvTime = System.currentTimeMillis();
                    return;
                }
            }
            // No boss here, so the next step checks the next zone index.
            scanIndex++;
            return;
        } else if (targetMapId != GameState2.mapId || currentZone != GameState2.zoneId) {
            travel(targetMapId, currentZone, lastX, lastY);
            return;
        } else {
            // hp is read again after handleDeath. If it is still zero, the zone lock and scan
            // position are dropped.
            if (me.hp <= 0) {
                AutoPlayer.handleDeath(false);
                if (me.hp <= 0) {
                    currentZone = -2;
                    scanIndex = 0;
                    return;
                }
            }
            attack();
            pickNearby();
            // Each step that sees a boss refreshes pvTime. Without a boss, pickFar runs, and after
            // 2000 ms nextMap is called and the timer restarts.
            if (hasBoss()) {
                pvTime = System.currentTimeMillis();
            } else {
                pickFar();
                if (System.currentTimeMillis() - pvTime > 2000) {
                    nextMap();
                    pvTime = System.currentTimeMillis();
                }
            }
            // Multiplying before dividing keeps integer precision. Example: maxMp 1000 and a
            // threshold of 30 give 300, so mp 299 uses potion 17.
            if (me.mp < me.maxMp * PlayerState.mpThreshold / 100) {
                me.usePotion(17);
            }
            if (me.hp < me.maxHp * PlayerState.hpThreshold / 100) {
                int nowSeconds = (int) (System.currentTimeMillis() / 1000L);
                for (int i = 0; i < me.effects.size(); i++) {
                    Effect b = (Effect) me.effects.elementAt(i);
                    if (b.template.id == 21) {
                        // Example: duration 10 started 7 s ago leaves 3, so the step ends without
                        // using potion 16.
                        int remain = b.duration - (nowSeconds - b.startTime);
                        if (remain >= 2) return;
                    }
                }
                me.usePotion(16);
            }
        }
    }

    public final String toString() {
        // The label depends only on whether a single map was given.
        return this.single ? "Auto Boss" : "Auto Đi Boss";
    }
}
