package unnamed;

public final class AutoBoss2 extends AutoPlayer {

    // Maps visited in turn when no single map is given
    private static final int[] FULL = {
            14, 15, 16, 19, 24, 34, 35, 36, 41, 44,
            45, 52, 54, 59, 67, 68, 141, 142, 143, 164,
            165, 163, 171, 178, 169
    };

    private int idx;
    private int scanIndex;
    private long pvTime;
    private int[] maps = FULL;
    private boolean single = false;

    public AutoBoss2(int mapId) {
        // Runs the default setup first, then narrows the map list to the given id.
        this();
        maps = new int[]{mapId};
        this.single = true;
        this.mapId = mapId;
    }

    public AutoBoss2() {
        reset5();
        idx = 0;
        this.mapId = FULL[0];
        currentIndex2 = -2;
        scanIndex = 0;
        pvTime = 0;
    }

    private static void sleep(long ms) {
        try {
            // An interrupt is swallowed here and the thread's interrupt flag is left cleared.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Rejects ids 19, 16 and 17 outright. Id 26 needs level 6+, and special masks need level 70+.
     * Locked masks are rejected. Id 27 is rejected for kind 38 and for the two label prefixes. For
     * the name prefix, id 27 is accepted only at level exactly 100.
     */
    private static boolean filter(MaskInfo mask) {
        if (mask.id == 19) return false;
        if (mask.id == 16 || mask.id == 17) return false;
        if (mask.id == 26) return mask.level >= 6;

        if (mask.isSpecial()) {
            return mask.level >= 70;
        }
        if (mask.isLocked()) return false;

        if (mask.id == 27) {
            if (mask.kind == 38) return false;
            if (mask.label.startsWith("Vật phẩm sự kiện")) return false;
            if (mask.label.startsWith("Vật phẩm Sự kiện")) return false;
            if (mask.name.startsWith("Sách võ công")) {
                return mask.level == 100;
            }
        }
        return true;
    }

    private static void pickNearby() {
        Player me = Player.current();
        for (int i = 0; i < BoardPainter.entries.size(); i++) {
            MapMonster mon = (MapMonster) BoardPainter.entries.elementAt(i);
            if (!filter(mon.mask)) continue;
            if (Distance.distance(me.x, me.y, mon.lastX, mon.lastY) > 100) continue;
            // With two or fewer alive, only ranged masks whose kind has a matching skill are
            // attacked.
            if (Player.aliveCount() <= 2 && (!mon.mask.ranged || !Player.hasSkill(mon.mask.kind))) {
                continue;
            }
            ActionSender.getInstance().attackMonster(mon.id);
            sleep(50);
        }
    }

    private static boolean hasBoss() {
        for (int i = 0; i < BoardPainter.bosses.size(); i++) {
            Mob mob = (Mob) BoardPainter.bosses.elementAt(i);
            if (mob != null && mob.alive && mob.hp > 0 && mob.state != 0) return true;
        }
        return false;
    }

    private static void pickFar() {
        Player me = Player.current();
        for (int i = 0; i < BoardPainter.entries.size(); i++) {
            MapMonster mon = (MapMonster) BoardPainter.entries.elementAt(i);
            if (mon == null) continue;

            if (!filter(mon.mask)) continue;
            if (Player.aliveCount() <= 2 && (!mon.mask.ranged || !Player.hasSkill(mon.mask.kind))) {
                continue;
            }
            if (Distance.distance(me.x, me.y, mon.lastX, mon.lastY) > 100) {
                Player.moveTo(mon.lastX, mon.lastY);
                sleep(300);
            }
            ActionSender.getInstance().attackMonster(mon.id);
            sleep(80);
        }
    }

    /**
     * Uses the same distance and alive-count rule as pickNearby.
     */
    protected final boolean hasWaitingTarget() {
        Player me = Player.current();
        for (int i = 0; i < BoardPainter.entries.size(); i++) {
            MapMonster mon = (MapMonster) BoardPainter.entries.elementAt(i);
            if (!filter(mon.mask)) continue;
            if (Distance.distance(me.x, me.y, mon.lastX, mon.lastY) > 100) continue;
            if (Player.aliveCount() > 2) {
                return true;
            }
            if (mon.mask.ranged && Player.hasSkill(mon.mask.kind)) {
                return true;
            }
        }
        return false;
    }

    private static void useBuff() {
        Player p = Player.current();
        // Setting busy before each schedule keeps the later branches from scheduling again within
        // the same call.
        if (p.skills != null && p.skills[4] != null && !p.paused && !p.waiting && !p.busy) {
            p.busy = true;
            ScheduledTask.addTargeted(60, p, 1);
        }
        if (p.paused && !p.busy) {
            p.paused = false;
            p.busy = true;
            ScheduledTask.addTargeted(60, p, 1);
        }
        if (p.waiting && !p.busy) {
            p.waiting = false;
            p.busy = true;
            ScheduledTask.addTargeted(60, p, 1);
        }
    }

    private void nextMap() {
        if (single) {
            int pointCount = 30;
            if (BoardPainter.getInstance().mapPoints != null
                    && BoardPainter.getInstance().mapPoints.length > 0) {
                pointCount = BoardPainter.getInstance().mapPoints.length;
            }
            // Single mode stops one zone early. With 30 zones it stops once scanIndex reaches 29,
            // instead of stepping to 30.
            if (scanIndex >= pointCount - 1) {
                BoardPainter.logMessage("Auto Boss: đã quét hết các khu, dừng.");
                GameState.stopBot();
                return;
            }
            scanIndex++;
            // Dropping the lock sends run0 back into scanning at the new scanIndex.
            currentIndex2 = -2;
            return;
        }
        idx++;
        if (idx >= maps.length) {
            BoardPainter.logMessage("Hết tất cả map, dừng ATBS.");
            GameState.stopBot();
            return;
        }
        BoardPainter.logMessage("Qua map " + maps[idx]);
        this.mapId = maps[idx];
        currentIndex2 = -2;
        scanIndex = 0;
    }

    private void attack() {
        Skill mon;
        Mob mob;
        Player p;
        Object obj;

        Player me = Player.current();
        if (AutoPlayer.hasReviveBuff()) return;

        mob = me.target;
        p = me.lastSkill;
        if (GameState.autoTarget) {
            if (p == null || GameState.isTerminalState(p.mapName) || !AutoPlayer.isEnemy(me, p)) {
                p = findClosestPlayer(me);
            }
        }
        // A new boss is picked when there is no target, the target is dead, or nothing has been
        // attacked for 60 s.
        if (p == null && mob == null || mob == null || !mob.alive
                || (System.currentTimeMillis() - lastAttackTime) > 60000) {
            mob = null;
            for (int i = 0; i < BoardPainter.bosses.size(); i++) {
                obj = BoardPainter.bosses.elementAt(i);
                if (obj == null) continue;
                Mob m = (Mob) obj;
                // States 0 and 1 are both skipped here, while hasBoss still counts state 1. A
                // state-1 boss can therefore keep the bot in the zone without being picked as a
                // target.
                if (m.alive && m.hp > 0 && m.state != 0 && m.state != 1) {
                    mob = m;
                    break;
                }
            }
            if (mob == null) return;
            addTarget(mob);
        }

        // Revive a party member whose hp has dropped to zero
        if (BoardPainter.pendingSkills.size() > 0 && me.skill.type == 6 && me.hp > 0) {
            for (int i = 0; i < me.skillQueue.size(); i++) {
                obj = me.skillQueue.elementAt(i);
                if (obj == null) continue;
                mon = (Skill) obj;
                if (mon.skill.type == 4) {
                    // The whole attack is skipped while this type-4 skill reports ready.
                    if (mon.isReady()) return;
                    for (int j = 0; j < BoardPainter.pendingSkills.size(); j++) {
                        obj = BoardPainter.pendingSkills.elementAt(j);
                        NpcSlot tm = (NpcSlot) obj;
                        // Skips the slot matching me.owner, slots with no owner, and owners still
                        // alive. Only the first qualifying slot is handled, then the method
                        // returns.
                        if (tm.templateId == me.owner) continue;
                        if (tm.owner == null) continue;
                        if (tm.owner.hp > 0) continue;
                        Player sub = tm.owner;
                        // The bot moves only when the member is more than 50 away on either axis.
                        if (Math.abs(me.x - sub.x) > 50 || Math.abs(me.y - sub.y) > 50) {
                            Player.moveTo(sub.x, sub.y);
                        }
                        sleep(500);
                        ActionSender.getInstance().usePotion(tm.templateId);
                        mon.lastUse = System.currentTimeMillis();
                        mon.done = true;
                        me.equip(BoardPainter.skillNames[mon.skill.skillId], 0);
                        sleep(1000);
                        return;
                    }
                }
            }
        }

        mon = AutoPlayer.queued;
        if (mon == null) return;
        if (mon.isReady() && Player.compactLayout) {
            for (int i = 0; i < me.skillQueue.size(); i++) {
                obj = me.skillQueue.elementAt(i);
                if (obj == null) continue;
                Skill m = (Skill) obj;
                // A queued skill counts as available 300 ms before its delay runs out. With a
                // delay of 1000 it qualifies after 700 ms.
                if (System.currentTimeMillis() - m.lastUse >= m.delay - 300) {
                    int t = m.skill.type;
                    int sid = m.skill.skillId;
                    if (t == 2 || t == 3 || sid == 7 || sid == 16 || sid == 25 || sid == 34 || sid == 43) {
                        mon = m;
                        sleep(500);
                        break;
                    }
                }
            }
        }

        ActionSender.getInstance().selectSkill(mon.skill.skillId);
        if (mon.skill.type == 2) {
            ActionSender.getInstance().pressAttack();
        } else {
            if (GameState.autoTarget && p != null && !AutoPlayer.isSpecialSource(p) && AutoPlayer.isEnemy(me, p)) {
                skillTargets.removeAllElements();
                pending.removeAllElements();
                pending.addElement(p);
                useBuff();
                ActionSender.getInstance().castSkill(skillTargets, pending, 1);
            } else {
                if (mob == null || !mob.alive || mob.state == 0 || mob.hp <= 0) return;

                int t = mon.skill.type;
                // For types 1 and 3 the bot closes in only when the mob is beyond range + 30 on
                // either axis. With range 100 and the mob 140 away, it moves.
                if ((t == 1 || t == 3) && (Distance.abs(me.x - mob.lastX) > mon.range + 30 || Distance.abs(me.y - mob.lastY) > mon.rangeY + 30)) {
                    addTarget(mob);
                }
                skillTargets.removeAllElements();
                pending.removeAllElements();
                skillTargets.addElement(mob);
                useBuff();
                ActionSender.getInstance().castSkill(skillTargets, pending, 2);
            }
        }

        // lastUse and done change only after the full delay, so the 300 ms early pick above does
        // not restart the cooldown.
        if (System.currentTimeMillis() - mon.lastUse >= mon.delay) {
            mon.lastUse = System.currentTimeMillis();
            mon.done = true;
            if (!GameState.skipAttack) {
                me.equip(BoardPainter.skillNames[mon.skill.skillId], 0);
            }
        }
        lastAttackTime = System.currentTimeMillis();
    }

    protected final void execute() {
        run0();
    }

    private void run0() {
        Player me;
        boolean valid;

        // Every early exit resets to scanning from zone 0, so the search restarts after runCycle.
        if (AutoPlayer.canActNow()) {
            AutoPlayer.runCycle(true);
            currentIndex2 = -2;
            scanIndex = 0;
            return;
        }
        me = Player.current();
        if (me.hp <= 0 || me.state == 14 || me.state == 5) {
            AutoPlayer.runCycle(true);
            currentIndex2 = -2;
            scanIndex = 0;
            return;
        }
        // Re-synced every tick from maps[idx]. In single mode idx never moves past 0, because
        // nextMap returns before touching it, so the given map is always the one used.
        if (this.mapId != maps[idx]) {
            this.mapId = maps[idx];
            currentIndex2 = -2;
            scanIndex = 0;
        }
        valid = !(GameState.mapName != null && !me.mapName.equals(GameState.mapName));
        // -2 means the bot is still scanning. Any other value is the zone locked onto after a live
        // boss was seen there.
        if (currentIndex2 == -2) {
            if (this.mapId != BotState.mapId) {
                castSkill(this.mapId, -2, -1, -1);
                return;
            }
            if (!valid) return;
            int pointCount = 30;
            if (BoardPainter.getInstance().mapPoints != null && BoardPainter.getInstance().mapPoints.length > 0) {
                pointCount = BoardPainter.getInstance().mapPoints.length;
            }
            // The zone count falls back to 30 when mapPoints is null or empty. Scanning past the
            // last zone hands over to nextMap.
            if (scanIndex >= pointCount) {
                nextMap();
                return;
            }
            if (BotState.currentIndex2 != scanIndex) {
                AutoPlayer.castSkill(scanIndex);
                return;
            }
            for (int i = 0; i < BoardPainter.bosses.size(); i++) {
                Mob m = (Mob) BoardPainter.bosses.elementAt(i);
                if (m.alive && m.hp > 0 && m.state != 0) {
                    // Locks onto the zone the bot is actually in, and starts the no-boss timer
                    // from now.
                    currentIndex2 = BotState.currentIndex2;
                    pvTime = System.currentTimeMillis();
                    return;
                }
            }
            scanIndex++;
            return;
        } else if (this.mapId != BotState.mapId || currentIndex2 != BotState.currentIndex2) {
            castSkill(this.mapId, currentIndex2, lastX, pathOffset);
            return;
        } else {
            // hp is read again after runCycle. If it is still zero, the zone lock and scan
            // position are dropped.
            if (me.hp <= 0) {
                AutoPlayer.runCycle(false);
                if (me.hp <= 0) {
                    currentIndex2 = -2;
                    scanIndex = 0;
                    return;
                }
            }
            attack();
            pickNearby();
            if (hasBoss()) {
                pvTime = System.currentTimeMillis();
            } else {
                pickFar();
                // The bot moves on after 2000 ms with no live boss. pvTime is reset afterwards so
                // the next move waits another full 2 s.
                if (System.currentTimeMillis() - pvTime > 2000) {
                    nextMap();
                    pvTime = System.currentTimeMillis();
                }
            }
            // The integer product comes before the division. With maxMp 1000 and threshold 30, a
            // potion is used below 300.
            if (me.mp < me.maxMp * Player.mpThreshold / 100) {
                me.usePotion(17);
            }
            if (me.hp < me.maxHp * Player.hpThreshold / 100) {
                int nowSeconds = (int) (System.currentTimeMillis() / 1000L);
                for (int i = 0; i < me.buffs.size(); i++) {
                    BuffInfo b = (BuffInfo) me.buffs.elementAt(i);
                    if (b.skill.type == 21) {
                        // Works in whole seconds. A type-21 buff with 2 or more seconds left skips
                        // the hp potion for this tick.
                        int remain = b.expireAt - (nowSeconds - b.delay);
                        if (remain >= 2) return;
                    }
                }
                me.usePotion(16);
            }
        }
    }

    public final String toString() {
        return this.single ? "Auto Boss" : "Auto Đi Boss";
    }
}
