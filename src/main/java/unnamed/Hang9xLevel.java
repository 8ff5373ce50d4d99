package unnamed;

/**
 * Bot routine that rotates through stages 198, 199 and 200, each paired with an instance2 value
 * (199 with 157, 200 with 158, 198 with 159). It calls GameState.instance.finish() once all three
 * stages have been cleared.
 */
public final class Hang9xLevel extends AutoPlayer {
    private int stage;
    private int level;
    private boolean[] completed;
    private int hd9xMode;

    /**
     * Starts in rotating mode (hd9xMode -1) on stage 199 with instance2 157.
     */
    public Hang9xLevel() {
        super.reset5();
        this.instance2 = 157;
        this.disabled = true;
        this.currentIndex2 = -2;
        this.stage = 199;
        this.level = 0;
        this.completed = new boolean[3];
        this.hd9xMode = -1;
    }
    
    public final void step() {
        if (canActNow()) {
            runCycle(true);
            return;
        }
        // While instance2 differs from GameState2.stateNumber, every step only casts toward it and
        // does nothing else.
        if (this.instance2 != GameState2.stateNumber) {
            castSkill(this.instance2, this.currentIndex2,
                      this.lastX, this.lastY);
            return;
        }
        PlayerState player = PlayerState.getInstance();
        if (AutoPlayer.hasReviveBuff()) {
            collectTargets(-1);
            return;
        }
        Candidate first = CandidatePicker.pick(player, this.stage, this.level, super.instance);
        // Requires no candidate, no waiting target and more than 1000 ms since pathOffset. Each
        // cast resets pathOffset, so a stage is judged empty only after a second with no casts.
        boolean allEmpty = (first == null
                            && System.currentTimeMillis() - this.pathOffset > 1000L
                            && !this.hasWaitingTarget());
        if (allEmpty) {
            final ItemList slots = BoardPainter.frameTable;
            boolean allCleared = true;
            // An empty table counts as cleared. Only entries with remaining above 0 and retryCount
            // other than 0 or 1 block completion.
            for (int i = 0; i < slots.size(); ++i) {
                final Candidate entry;
                if ((entry =
                     (Candidate)slots.elementAt(i)) == null) {
                    continue;
                }
                if (entry.remaining <= 0) {
                    continue;
                }
                if (entry.retryCount == 0) {
                    continue;
                }
                if (entry.retryCount == 1)
                	continue;
                allCleared = false;
                break;
            }
            if (allCleared) {
                // stage is always 198 to 200 here, so the index is 0 to 2.
                this.completed[this.stage - 198] = true;
                if (this.completed[0] && this.completed[1]
                    && this.completed[2]) {
                    GameState.instance.finish();
                    collectTargets(-1);
                    return;
                }
            }
            // A fixed mode stays on one pair. For example, hd9xMode 1 always gives instance2 158
            // and stage 200.
            if (this.hd9xMode >= 0) {
                this.instance2 = 157 + this.hd9xMode;
                this.stage = (this.hd9xMode + 1) % 3 + 198;
            } else {
                switch (this.stage) {
                case 198: {
                    this.stage = 199;
                    this.instance2 = 157;
                    // level changes only once, from 0 to 4, on the first wrap from stage 198.
                    if (this.level == 0)
                        this.level = 4;
                    break;
                }
                case 199: {
                    this.stage = 200;
                    this.instance2 = 158;
                    break;
                }
                case 200: {
                    this.stage = 198;
                    this.instance2 = 159;
                    break;
                }
                }
            }
            collectTargets(-1);
            return;
        }
        // use the first kind-4 skill on another player's character that has no hp left
        if (PlayerState.autoFlag
            && BoardPainter.entries2.size() > 0
            && player.category.id == 6
            && player.hp > 0) {
            for (int i = 0; i < player.skillEntries.size(); ++i) {
                final ImageLoader reviveSkill;
                if ((reviveSkill =
                     (ImageLoader)player.skillEntries.elementAt(i)) == null) {
                    continue;
                }
                if (reviveSkill.skill.kind != 4) {
                    continue;
                }
                if (reviveSkill.isReady())
                    break;
                for (int j = 0; j < BoardPainter.entries2.size(); ++j) {
                    final NpcSlot slot;
                    if ((slot =
                         (NpcSlot)BoardPainter.entries2.elementAt(j)).npcId == player.playerId) {
                        continue;
                    }
                    if (slot.owner == null) {
                        continue;
                    }
                    if (slot.owner.hp > 0)
                        continue;
                    try {
                        final PlayerState fallen = slot.owner;
                        // Moves only when the fallen player is more than 50 away on either axis.
                        if (Math.abs(player.posX
                                     - fallen.posX) > 50
                            || Math
                               .abs(player.posY
                                    - fallen.posY) > 50)
                            PlayerState.setTarget(fallen.posX,
                                                  fallen.posY);
                        Thread.sleep(500L);
                        ActionSender.getInstance().sendTarget(slot.npcId);
                        reviveSkill.lastUse = System.currentTimeMillis();
                        reviveSkill.used = true;
                        // The skill's own cooldown stamp and slot value are set here because the
                        // cast bypasses the shared path below.
                        player.setSlotValue(BoardPainter.entryTypes[reviveSkill.skill.id], 0);
                        Thread.sleep(1000L);
                        collectTargets(-1);
                        return;
                    } catch (InterruptedException e) {
                        // If interrupted, the next slot is tried with the same skill.
                        continue;
                    }
                }
                break;
            }
        }
        // skillEntry defaults to AutoPlayer.channels and is replaced only by the first skill that
        // passes every filter below.
        if (AutoPlayer.channels != null && first != null) {
            ImageLoader skillEntry;
            if ((skillEntry = AutoPlayer.channels).isReady()
                && PlayerState.skillsEnabled) {
                try {
                    for (int skillIndex = 0; skillIndex < player.skillEntries.size(); ++skillIndex) {
                        final ImageLoader candidateSkill;
                        if ((candidateSkill =
                             (ImageLoader)player.skillEntries.elementAt(skillIndex)) == null) {
                            continue;
                        }
                        // Accepts a skill 300 ms before its cooldown ends. For example, a 5000 ms
                        // cooldown is eligible after 4700 ms.
                        if (System
                            .currentTimeMillis() -
                            candidateSkill.lastUse < candidateSkill.cooldown - 300L)
                            continue;
                        if (candidateSkill.skill.kind == 2) {
                            if (!((player.target == null && PlayerState.hasAmulet
                                   || candidateSkill.skill.id < 67
                                   || candidateSkill.skill.id > 72)
                                  && (PlayerState.flagB
                                      || candidateSkill.skill.id != 31)
                                  && (candidateSkill.skill.id != 15
                                      || player.hp < player.maxHp * PlayerState.statPoints / 100)))
                                continue;
                            // The cast to int truncates to whole seconds, matching buff.start and
                            // buff.duration.
                            final int nowSeconds = (int)(System.currentTimeMillis() / 1000L);
                            // skip while a matching buff still has two or more seconds left
                            boolean buffActive = false;
                            for (int buffCheckIndex = 0; buffCheckIndex < player.buffs.size(); ++buffCheckIndex) {
                                BuffInfo buff;
                                if ((buff =
                                     (BuffInfo)player.buffs.elementAt(buffCheckIndex)) == null)
                                    continue;
                                if (buff.skill
                                    .sourceId !=
                                    candidateSkill.skill.buffId
                                    && (candidateSkill.skill
                                        .id !=
                                        58 ||
                                        buff.skill
                                        .kind !=
                                        7))
                                    continue;
                                // Time left is duration minus elapsed. For example, duration 30,
                                // start 100 and now 125 leave 5 seconds, so the skill is skipped.
                                if (buff.duration
                                    -
                                    (nowSeconds -
                                     buff.start) >=
                                    2) {
                                    buffActive = true;
                                    break;
                                }
                            }
                            if (buffActive)
                                continue;
                        } else if (candidateSkill.skill.kind == 3
                                   && first.activeCount == 0
                                   && first.remaining >
                                   first.maxCount / 2) {
                            if (candidateSkill.skill
                                .id == 4
                                && (!PlayerState.highlightMode
                                    || player
                                       .hp >= player
                                       .maxHp
                                    * PlayerState.statPoints /
                                    100))
                                continue;
                        } else {
                            if (candidateSkill.skill
                                .id != 7
                                && candidateSkill.skill
                                .id != 16 &&
                                candidateSkill.skill.id !=
                                25 &&
                                candidateSkill.skill.id !=
                                34 &&
                                candidateSkill.skill.id !=
                                43)
                                continue;
                            if (first.activeCount == 0 &&
                                first.remaining < first.maxCount /
                                2)
                                continue;
                            if ((candidateSkill.skill.id ==
                                 7 || candidateSkill.skill.id ==
                                 16) &&
                                first.reachable) continue;
                            if ((candidateSkill.skill.id ==
                                 25 || candidateSkill.skill.id ==
                                 34) &&
                                !first.bold) continue;
                            if (candidateSkill.skill.id ==
                                 43 && !first.ready)
                                continue;
                        }
                        skillEntry = candidateSkill;
                        Thread.sleep(500L);
                        break;
                    }
                } catch (InterruptedException e) {}
            }
            // Only kind 1 and kind 3 skills need range. Being out of range on either axis triggers
            // a move first.
            if ((skillEntry.skill.kind ==
                 1 || skillEntry.skill
                 .kind == 3) &&
                (Geometry
                 .magnitude(player
                            .posX -
                            first.x) >
                 skillEntry.rangeX ||
                 Geometry
                 .magnitude(player
                            .posY -
                            first.y) >
                 skillEntry.rangeY)) {
                this.attackTarget(first);
            }
            ActionSender.getInstance().sendSkill(skillEntry.skill.id);
            // Kind-2 skills need no target list. Every other kind sends the primary target plus
            // nearby ones.
            if (skillEntry.skill.kind == 2)
                ActionSender.getInstance().sendDone();
            else {
                AutoPlayer.activeSlots
                    .removeAllElements();
                AutoPlayer.waitingSlots
                    .removeAllElements();
                if (first != null) {
                    AutoPlayer.activeSlots
                        .addElement(first);
                    // The list is capped at the skill's retryCount in total, with first counted.
                    // waitingSlots stays empty.
                    for (int frameIndex = 0; frameIndex < BoardPainter.frameTable.size()
                             && AutoPlayer.activeSlots.size() +
                             AutoPlayer.waitingSlots.size() <
                             skillEntry.retryCount; ++frameIndex) {
                        final Candidate nearby;
                        if ((nearby =
                             (Candidate)BoardPainter.frameTable.elementAt(frameIndex)).retryCount == 0)
                            continue;
                        if (nearby.retryCount == 1)
                        	continue;
                        if (nearby.equals(first))
                            continue;
                        // Nearby means within 100 on x and 50 on y of the primary target.
                        if (first.x - 100 > nearby.x
                            || nearby.x > first.x + 100)
                            continue;
                        if (first.y - 50 > nearby.y
                            || nearby.y > first.y + 50)
                            continue;
                        AutoPlayer.activeSlots
                            .addElement
                            (nearby);
                    }
                }
                ActionSender.getInstance().sendSlots(AutoPlayer.activeSlots,
                                                     AutoPlayer.waitingSlots, 1);
            }
            // The cooldown is stamped only when the full cooldown has passed, not within the 300
            // ms early window. This keeps an early cast from pushing the next use back.
            if (System.currentTimeMillis() -
                skillEntry.lastUse >= skillEntry.cooldown) {
                skillEntry.lastUse = System.currentTimeMillis();
                skillEntry.used = true;
                if (!GameState.fastMode)
                    player.setSlotValue(BoardPainter.entryTypes[skillEntry.skill.id], 0);
            }
            this.pathOffset = System.currentTimeMillis();
            // Skill 15 holds the loop for two more seconds after casting.
            if (skillEntry.skill.id == 15) {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException ex) {}
            }
        }
        collectTargets(-1);
    }
        
    public final String toString() {
        return "Hang 9x Lvl " + this.level;
    }
        
    /**
     * hd9xMode picks one fixed pair: 0 gives 157 with stage 199, 1 gives 158 with 200, and 2 gives
     * 159 with 198.
     */
    public Hang9xLevel(int hd9xMode) {
        this();
        this.hd9xMode = hd9xMode;
        this.instance2 = 157 + this.hd9xMode;
        this.stage = (this.hd9xMode + 1) % 3 + 198;
    }
}
