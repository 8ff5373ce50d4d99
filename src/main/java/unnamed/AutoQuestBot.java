package unnamed;

/**
 * Follows one task from PlayerState.findTask(1); runs it to its count, then hands it in and takes
 * another.
 */
public final class AutoQuestBot extends AutoPlayer {

    // Task hiện đang theo.
    private MenuEntry2 currentTask;
    public int slotIndex;

    // Cờ chặn GR; tự hết hạn sau 120 giây khi không ở trạng thái GameState.state.
    public static boolean grBlocked;
    public static long grBlockedSince;

    public static boolean ttDone;
    public static int ttBuys;
    public static int ttDay;

    /**
     * ttDone is cleared before the base reset. The step count resumes only on the same
     * animationData and at a multiple of 5; otherwise it restarts at 5.
     */
    public final void reset5() {
        ttDone = false;
        super.reset5();
        currentTask = PlayerState.findTask(1);
        if (currentTask != null) {
            slotIndex = currentTask.kind;
            instance2 = currentTask.delay;
            if (GameState2.animationData == currentTask.delay
                && GameState2.stepCount % 5 == 0) {
                currentIndex2 = GameState2.stepCount;
            } else {
                currentIndex2 = 5;
                grBlocked = false;
            }
            return;
        }
        currentIndex2 = 5;
        grBlocked = false;
    }

    /**
     * Clears currentTask, so the next process() goes to workTT() instead of fighting.
     */
    public final void isNearTargetPos(int instanceId, int slot) {
        super.reset5();
        currentTask = null;

        slotIndex = slot;
        instance2 = instanceId;
        if (GameState2.animationData == instanceId && GameState2.stepCount % 5 == 0) {
            currentIndex2 = GameState2.stepCount;
        } else {
            currentIndex2 = 5;
        }
    }

    public final void onResetTimer() {
        currentTask = PlayerState.findTask(1);
        super.onResetTimer();
    }

    public final void process() {
        if (currentTask == null || ttDone) {
            workTT();
            return;
        }
        // A monster target with no action for an hour (3600000 ms) also halts.
        if (instance2 < 0 || target instanceof MonsterTarget
              && System.currentTimeMillis() - lastActionTime >= 3600000L) {
            GameState.halt();
            return;
        }
        if (this.canActNow()) {
            // Mục tiêu dưới 1/20 máu và còn slot có lượt thì bỏ qua vòng này.
            boolean npcWasteSkip = false;
            // Integer threshold: maxHp 1000 gives 50; maxHp under 20 gives 0, so it never skips.
            if (PlayerState.questEnabled
                  && GameState2.animationData == instance2
                  && GameState2.stepCount == currentIndex2
                  && PlayerState.current().Target != null
                  && PlayerState.current().Target.hp
                         < PlayerState.current().Target.maxHp / 20) {
                for (int i = 0; i < BoardPainter.entries2.size(); i++) {
                    NpcSlot s = (NpcSlot) BoardPainter.entries2
                            .elementAt(i);
                    if (s.owner != null && s.owner.remaining > 0) {
                        npcWasteSkip = true;
                        break;
                    }
                }
            }
            if (npcWasteSkip) {
                return;
            }
            this.runCycle(true);
            return;
        }
        if (GameState2.animationData == instance2
              && GameState2.stepCount == currentIndex2) {
            // Đã làm đủ số lượt của task.
            if (currentTask != null
                  && currentTask.group >= currentTask.slot) {
                ttDone = true;
                return;
            }
            boolean paused = false;
            if (PlayerState.current().mode.equals(GameState.state)) {
                if (PlayerState.current().Target != null
                      && PlayerState.current().Target.hp
                             < PlayerState.current().Target.maxHp / 10) {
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
                paused = grBlocked;
            }
            if (!paused) {
                this.scanTargets(slotIndex, 8);
            }
            // Multiplies before dividing: maxHp 2000 at 30% gives 600.
            if (PlayerState.current().hp
                  < PlayerState.current().maxHp * PlayerState.hpPercent / 100) {
                PlayerState.current().useSkill(17);
            }
            if (PlayerState.current().mp
                  < PlayerState.current().maxMp * PlayerState.mpPercent / 100) {
                int nowSec = (int) (System.currentTimeMillis() / 1000L);
                boolean channelUp = false;
                for (int i = 0; i < PlayerState.current().buffs.size(); i++) {
                    BuffInfo b = (BuffInfo) PlayerState.current().buffs.elementAt(i);
                    // Counts only a buff 21 with at least 2 s left; then skill 16 is not used.
                    if (b.info.id == 21
                          && b.expire
                                 - (nowSec - b.start) >= 2) {
                        channelUp = true;
                        break;
                    }
                }
                if (!channelUp) {
                    PlayerState.current().useSkill(16);
                }
            }
            return;
        }
        castSkill(instance2, currentIndex2, lastX, lastY);
    }

    /**
     * Needs currentTask set, and its kind must index Candidate.candidates.
     */
    public final String toString() {
        return new StringBuffer("Auto Tà Thú: ").append(
                Candidate.candidates[currentTask.kind].label)
                .append("(").append(currentTask.group).append("/")
                .append(currentTask.slot).append(")").toString();
    }

    // Tìm dòng có chữ "Thú" trong bảng của menu 25; mặc định là 2.
    private static int findTT() {
        // Falls back to row 2 when the table is absent or no first cell contains the word.
        int idx = 2;
        if (MenuInput.templates != null && MenuInput.templates.length > 26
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
            // ttBuys caps purchases at 2 until a new task resets it.
            if (ttBuys >= 2) {
                return false;
            }
            ActionSender.instance().buy(14, 11, 1);
            ttBuys++;
            // The 800 ms sleep gives the bought item time to show up before the second lookup.
            Text.sleep(800L);
            orb = PlayerState.findItem(268);
            if (orb == null) {
                return false;
            }
        }
        ActionSender.instance().useItem(orb.itemId);
        Text.sleep(800L);
        return true;
    }

    // Nhận task Tà Thú mới.
    private void acquireTT() {
        if (!GameState2.isReady(GameState2.animationData)) {
            if (TTUtil.stuck(GameState2.animationData)) {
                GameState.dieBack();
            } else {
                // When not ready, returns either way; dieBack only when TTUtil reports it stuck.
                this.castSkill(1, -2, -1, -1);
            }
            return;
        }
        // A task already held only resets the counters.
        if (PlayerState.findTask(1) != null) {
            ttDone = false;
            ttBuys = 0;
            this.reset5();
            return;
        }
        BoardPainter.activateSlot(25, findTT(), 0);
        long wait = System.currentTimeMillis();
        // Polls every 30 ms for up to 2.5 s. It returns even after a successful item use, so the
        // next call tries again.
        while (PlayerState.findTask(1) == null) {
            Text.sleep(30L);
            if (System.currentTimeMillis() - wait >= 2500L) {
                if (!tryTTL()) {
                    BoardPainter.logMessage("Hết lượt NV Tà Thú");
                    GameState.halt();
                }
                return;
            }
        }
        ttDone = false;
        ttBuys = 0;
        this.reset5();
    }

    // Trả task Tà Thú khi đã xong, nếu chưa xong thì nhận task mới.
    private void workTT() {
        if (!ttDone) {
            acquireTT();
            return;
        }
        if (!GameState2.isReady(GameState2.animationData)) {
            if (TTUtil.stuck(GameState2.animationData)) {
                GameState.dieBack();
            } else {
                this.castSkill(1, -2, -1, -1);
            }
            return;
        }
        // Option 2 hands in, where acquireTT uses 0. Waits up to 2.5 s for the task to disappear
        // or halts.
        BoardPainter.activateSlot(25, findTT(), 2);
        long wait = System.currentTimeMillis();
        while (PlayerState.findTask(1) != null) {
            Text.sleep(30L);
            if (System.currentTimeMillis() - wait >= 2500L) {
                BoardPainter.logMessage("Không trả được NV Tà Thú");
                GameState.halt();
                return;
            }
        }
        ttDone = false;
        // With no task, the next process() takes a new one.
        currentTask = null;
    }
}
