/*
 * Automates a repeatable task held in PlayerState.findTask(1). When no task is held, or it is
 * flagged done, step() hands control to workTT(): that either takes a new task through menu 25 or
 * hands in the finished one. Otherwise step() travels to the task's map and zone, scans for
 * targets, and uses potions when hp or mp fall below the configured percents. reset() reloads the
 * task and chooses the zone. The static flags ttDone, ttBuys and grBlocked are shared across
 * instances and outlive reset().
 */
package unnamed;

public final class AutoQuestBot extends AutoPlayer {

    // Task hiện đang theo.
    private MenuEntry2 currentTask;
    /**
     * Copied from the task's kind (or the slot passed to isNearTargetPos) and used as the first
     * argument to scanTargets.
     */
    public int slotIndex;

    // Cờ chặn GR; tự hết hạn sau 120 giây khi không phải trưởng nhóm GameState.leaderName.
    public static boolean grBlocked;
    /**
     * Millisecond timestamp compared with System.currentTimeMillis() in step(). Once more than
     * 120000 ms have passed, a non-leader clears grBlocked.
     */
    public static long grBlockedSince;

    /**
     * Set when the task's group reaches its slot, which makes the next step() go to workTT() to
     * hand the task in.
     */
    public static boolean ttDone;
    /**
     * Counts purchases of item 268 in tryTTL(), which allows at most 2. Zeroed whenever a new task
     * is found.
     */
    public static int ttBuys;
    public static int ttDay;

    /**
     * ttDone is cleared before the base reset. The step count resumes only on the same
     * map and at a zone that is a multiple of 5; otherwise it restarts at 5.
     */
    public final void reset() {
        ttDone = false;
        super.reset();
        currentTask = PlayerState.findTask(1);
        if (currentTask != null) {
            slotIndex = currentTask.kind;
            targetMapId = currentTask.delay;
            // For example, on the task's map at zone 10, the bot keeps zone 10. At zone 7, or on
            // another map, it falls back to zone 5.
            if (GameState2.mapId == currentTask.delay
                && GameState2.zoneId % 5 == 0) {
                currentZone = GameState2.zoneId;
            } else {
                currentZone = 5;
                grBlocked = false;
            }
            return;
        }
        currentZone = 5;
        grBlocked = false;
    }

    /**
     * Clears currentTask, so the next step() goes to workTT() instead of fighting.
     */
    public final void isNearTargetPos(int instanceId, int slot) {
        // Unlike reset(), this leaves grBlocked and ttDone untouched.
        super.reset();
        currentTask = null;

        slotIndex = slot;
        targetMapId = instanceId;
        if (GameState2.mapId == instanceId && GameState2.zoneId % 5 == 0) {
            currentZone = GameState2.zoneId;
        } else {
            currentZone = 5;
        }
    }

    public final void onResetTimer() {
        // Refreshes the task before the base timer handling, so the base class sees the current
        // one.
        currentTask = PlayerState.findTask(1);
        super.onResetTimer();
    }

    public final void step() {
        if (currentTask == null || ttDone) {
            workTT();
            return;
        }
        // Stops the bot when there is no valid map, or when a MonsterTarget has gone 3600000 ms
        // (one hour) since lastActionTime.
        if (targetMapId < 0 || target instanceof MonsterTarget
              && System.currentTimeMillis() - lastActionTime >= 3600000L) {
            GameState.stopAuto();
            return;
        }
        if (this.isMeDown()) {
            // Mục tiêu dưới 1/20 máu và còn slot có lượt thì bỏ qua vòng này.
            boolean npcWasteSkip = false;
            // For example, a target with maxHp 1000 qualifies below 50 hp. Integer division makes
            // the threshold 0 when maxHp is under 20.
            if (PlayerState.questEnabled
                  && GameState2.mapId == targetMapId
                  && GameState2.zoneId == currentZone
                  && PlayerState.current().target != null
                  && PlayerState.current().target.hp
                         < PlayerState.current().target.maxHp / 20) {
                for (int i = 0; i < BoardPainter.partyList.size(); i++) {
                    NpcSlot s = (NpcSlot) BoardPainter.partyList
                            .elementAt(i);
                    // Any slot in partyList whose owner is alive is enough to skip death handling
                    // for this pass.
                    if (s.owner != null && s.owner.hp > 0) {
                        npcWasteSkip = true;
                        break;
                    }
                }
            }
            if (npcWasteSkip) {
                return;
            }
            this.handleDeath(true);
            return;
        }
        if (GameState2.mapId == targetMapId
              && GameState2.zoneId == currentZone) {
            // Đã làm đủ số lượt của task.
            if (currentTask != null
                  && currentTask.group >= currentTask.slot) {
                ttDone = true;
                return;
            }
            boolean paused = false;
            // The leader pauses through WaitGate for up to 200000 ms when the target drops below a
            // tenth of its max hp, unless a wait is already running. The leader never sets paused.
            if (PlayerState.current().name.equals(GameState.leaderName)) {
                if (PlayerState.current().target != null
                      && PlayerState.current().target.hp
                             < PlayerState.current().target.maxHp / 10) {
                    if (!WaitGate.isWaiting()) {
                        ActionSender.instance().trace("waitGr");
                        WaitGate.waitFor(200000L);
                        ActionSender.instance().trace("notifyGr");
                    }
                } else {
                    paused = false;
                }
            } else {
                if (grBlocked
                      && System.currentTimeMillis() - grBlockedSince > 120000L) {
                    grBlocked = false;
                }
                // Non-leaders follow the shared grBlocked flag; it expired above after 120000 ms.
                paused = grBlocked;
            }
            if (!paused) {
                this.scanTargets(slotIndex, 8);
            }
            // Multiplication happens before division. For example, maxHp 2000 with hpPercent 40
            // triggers potion 17 below 800 hp.
            if (PlayerState.current().hp
                  < PlayerState.current().maxHp * PlayerState.hpPercent / 100) {
                PlayerState.current().usePotion(17);
            }
            if (PlayerState.current().mp
                  < PlayerState.current().maxMp * PlayerState.mpPercent / 100) {
                int nowSec = (int) (System.currentTimeMillis() / 1000L);
                boolean channelUp = false;
                for (int i = 0; i < PlayerState.current().effects.size(); i++) {
                    Effect b = (Effect) PlayerState.current().effects.elementAt(i);
                    // An effect with template 21 and at least 2 seconds left suppresses potion 16.
                    // For example, a duration of 30 that started 25 seconds ago leaves 5.
                    if (b.template.id == 21
                          && b.duration
                                 - (nowSec - b.startTime) >= 2) {
                        channelUp = true;
                        break;
                    }
                }
                if (!channelUp) {
                    PlayerState.current().usePotion(16);
                }
            }
            return;
        }
        // When not at the task's map and zone, the bot moves there, using the last recorded
        // coordinates.
        travel(targetMapId, currentZone, lastX, lastY);
    }

    /**
     * Needs currentTask set, and its kind must index Candidate.templates (the task's monster).
     */
    public final String toString() {
        // For example, a group of 3 and a slot of 10 yield "Auto Tà Thú: <name>(3/10)".
        return new StringBuffer("Auto Tà Thú: ").append(
                Candidate.templates[currentTask.kind].name)
                .append("(").append(currentTask.group).append("/")
                .append(currentTask.slot).append(")").toString();
    }

    // Tìm dòng có chữ "Thú" trong bảng của menu 25; mặc định là 2.
    private static int findTT() {
        int idx = 2;
        // Guards against a missing table or fewer than 26 templates, and skips null or empty rows.
        // The first matching row wins.
        if (MenuInput.templates != null && MenuInput.templates.length > 25
              && MenuInput.templates[25].table != null) {
            String[][] tas = MenuInput.templates[25].table;
            for (int i = 0; i < tas.length; i++) {
                String[] it = tas[i];
                String trg = null;
                if (it != null && it.length > 0) {
                    trg = it[0];
                }
                if (trg != null
                      && (trg.indexOf("Thú") >= 0
                            || trg.indexOf("thú") >= 0)) {
                    idx = i;
                    break;
                }
            }
        }
        TTUtil.dbg(idx);
        return idx;
    }

    // Dùng item 268; nếu chưa có thì mua thêm, tối đa 2 lần.
    private static boolean tryTTL() {
        Cell orb = PlayerState.findItem(268);
        if (orb == null) {
            if (ttBuys >= 2) {
                return false;
            }
            // The 800 ms sleep gives the purchase time to appear in the inventory before the
            // second lookup.
            ActionSender.instance().buy(14, 11, 1);
            ttBuys++;
            TextUtil.sleep(800L);
            orb = PlayerState.findItem(268);
            if (orb == null) {
                return false;
            }
        }
        // Uses the item by its inventory index. A true result means one was used, not that a task
        // arrived.
        ActionSender.current().useItem(orb.index);
        TextUtil.sleep(800L);
        return true;
    }

    // Nhận task Tà Thú mới.
    private void acquireTT() {
        // If the current map is not ready, the bot dies back when stuck, or otherwise travels
        // toward map 1.
        if (!GameState2.isReady(GameState2.mapId)) {
            if (TTUtil.stuck(GameState2.mapId)) {
                GameState.dieBack();
            } else {
                this.travel(1, -2, -1, -1);
            }
            return;
        }
        // An existing task is adopted directly: counters reset and reset() reloads the task and
        // zone.
        if (PlayerState.findTask(1) != null) {
            ttDone = false;
            ttBuys = 0;
            this.reset();
            return;
        }
        // Action 0 on the row found by findTT() requests a task.
        BoardPainter.activateSlot(25, findTT(), 0);
        long wait = System.currentTimeMillis();
        // Polls every 30 ms for up to 2500 ms. On timeout, tryTTL() runs once; the bot stops only
        // if that fails, otherwise the next step() retries.
        while (PlayerState.findTask(1) == null) {
            TextUtil.sleep(30L);
            if (System.currentTimeMillis() - wait >= 2500L) {
                if (!tryTTL()) {
                    BoardPainter.logMessage("Hết lượt NV Tà Thú");
                    GameState.stopAuto();
                }
                return;
            }
        }
        ttDone = false;
        ttBuys = 0;
        this.reset();
    }

    // Trả task Tà Thú khi đã xong, nếu chưa xong thì nhận task mới.
    private void workTT() {
        if (!ttDone) {
            acquireTT();
            return;
        }
        if (!GameState2.isReady(GameState2.mapId)) {
            if (TTUtil.stuck(GameState2.mapId)) {
                GameState.dieBack();
            } else {
                this.travel(1, -2, -1, -1);
            }
            return;
        }
        // Action 2 on the same row hands the task in. The loop then waits up to 2500 ms for the
        // task to disappear before stopping the bot.
        BoardPainter.activateSlot(25, findTT(), 2);
        long wait = System.currentTimeMillis();
        while (PlayerState.findTask(1) != null) {
            TextUtil.sleep(30L);
            if (System.currentTimeMillis() - wait >= 2500L) {
                BoardPainter.logMessage("Không trả được NV Tà Thú");
                GameState.stopAuto();
                return;
            }
        }
        // Clearing ttDone sends the next workTT() to acquireTT().
        ttDone = false;
        // With no task, the next step() takes a new one.
        currentTask = null;
    }
}
