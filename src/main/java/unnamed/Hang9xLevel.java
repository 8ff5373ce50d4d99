/*
 * Runs one bot tick per step call: it heads to targetMapId, asks CandidatePicker for a candidate
 * at the current stage and level, and casts a skill at it. When a stage yields nothing for over a
 * second, the mob list decides whether that stage is marked done, and the stage and targetMapId
 * then advance, either in rotation or held fixed by hd9xMode. Between those paths it can revive a
 * fallen party member. The fields stage, level, completed and lastSkillTime carry state from one
 * step to the next, and most paths end with pickItems(-1).
 */
package unnamed;

/**
 * Bot routine that rotates through stages 198, 199 and 200, each paired with a targetMapId value
 * (199 with 157, 200 with 158, 198 with 159). It calls GameState.stopAuto() once all three
 * stages have been cleared.
 */
public final class Hang9xLevel extends AutoPlayer {
    /**
     * Kept within 198..200; it selects the completed slot as stage - 198 and is passed to
     * CandidatePicker.pick.
     */
    private int stage;
    /**
     * Passed to CandidatePicker.pick and shown by toString; it changes only once, to 4, when
     * rotation leaves stage 198 while it is still 0.
     */
    private int level;
    /**
     * One flag per stage, indexed by stage - 198; the code here only ever sets flags to true.
     */
    private boolean[] completed;
    /**
     * -1 means rotate through the stages; a value of 0 or more fixes targetMapId at 157 + hd9xMode
     * and stage at (hd9xMode + 1) % 3 + 198, so mode 0 gives map 157 with stage 199.
     */
    private int hd9xMode;

    /**
     * Starts in rotating mode (hd9xMode -1) on stage 199 with targetMapId 157.
     */
    public Hang9xLevel() {
        // reset runs before the assignments below, so these values are the ones that remain.
        super.reset();
        this.targetMapId = 157;
        this.disabled = true;
        // Passed unchanged to travel as the zone argument.
        this.currentZone = -2;
        this.stage = 199;
        this.level = 0;
        // Three slots, one each for stages 198, 199 and 200.
        this.completed = new boolean[3];
        this.hd9xMode = -1;
    }
    
    /**
     * Checks run in a fixed order: death, travel, revive buff, the empty-stage check, party
     * revive, then skill casting, and each early return skips everything after it.
     */
    public final void step() {
        // Death is handled first so that no travel or cast is attempted while the player is down.
        if (isMeDown()) {
            handleDeath(true);
            return;
        }
        // While targetMapId differs from GameState2.mapId, every step only casts toward it and
        // does nothing else.
        if (this.targetMapId != GameState2.mapId) {
            travel(this.targetMapId, this.currentZone,
                      this.lastX, this.lastY);
            return;
        }
        PlayerState player = PlayerState.current();
        // While the revive buff is present, the step only picks items.
        if (AutoPlayer.hasReviveBuff()) {
            pickItems(-1);
            return;
        }
        // first may be null, and the casting block below runs only when it is not.
        Candidate first = CandidatePicker.pick(player, this.stage, this.level, partyMode);
        // Requires no candidate, no waiting target and more than 1000 ms since lastSkillTime. Each
        // cast resets lastSkillTime, so a stage is judged empty only after a second with no casts.
        boolean allEmpty = (first == null
                            && System.currentTimeMillis() - this.lastSkillTime > 1000L
                            && !this.hasItemToPick());
        if (allEmpty) {
            // The table is read by index through elementAt, and null slots are skipped.
            final SyncVector slots = BoardPainter.mobList;
            boolean allCleared = true;
            // An empty table counts as cleared. Only entries with hp above 0 and kind
            // other than 0 or 1 block completion.
            for (int i = 0; i < slots.size(); ++i) {
                final Candidate entry;
                if ((entry =
                     (Candidate)slots.elementAt(i)) == null) {
                    continue;
                }
                if (entry.hp <= 0) {
                    continue;
                }
                if (entry.kind == 0) {
                    continue;
                }
                if (entry.kind == 1)
                	continue;
                allCleared = false;
                break;
            }
            if (allCleared) {
                // The stage is marked even if the other stages are still open; for example, stage
                // 200 sets completed[2].
                this.completed[this.stage - 198] = true;
                if (this.completed[0] && this.completed[1]
                    && this.completed[2]) {
                    // Once all three flags are set, the step stops the automation and returns
                    // without moving to another stage.
                    GameState.stopAuto();
                    pickItems(-1);
                    return;
                }
            }
            // A fixed mode stays on one pair. For example, hd9xMode 1 always gives targetMapId 158
            // and stage 200.
            if (this.hd9xMode >= 0) {
                this.targetMapId = 157 + this.hd9xMode;
                this.stage = (this.hd9xMode + 1) % 3 + 198;
            } else {
                // The stage advances even when allCleared is false; for example, stage 199 becomes
                // 200 with map 158, and the next step then travels there.
                switch (this.stage) {
                case 198: {
                    this.stage = 199;
                    this.targetMapId = 157;
                    // This happens only while level is still 0, so later passes through 198 keep
                    // the level at 4.
                    if (this.level == 0)
                        this.level = 4;
                    break;
                }
                case 199: {
                    this.stage = 200;
                    this.targetMapId = 158;
                    break;
                }
                case 200: {
                    this.stage = 198;
                    this.targetMapId = 159;
                    break;
                }
                }
            }
            pickItems(-1);
            return;
        }
        // use the first kind-4 skill on another player's character that has no hp left
        if (PlayerState.autoRevive
            && BoardPainter.partyList.size() > 0
            && player.moveState.code == 6
            && player.hp > 0) {
            for (int i = 0; i < player.skills.size(); ++i) {
                final PacketMessage reviveSkill;
                if ((reviveSkill =
                     (PacketMessage)player.skills.elementAt(i)) == null) {
                    continue;
                }
                if (reviveSkill.template.type != 4) {
                    continue;
                }
                // Only the first type-4 skill is tried; if it reports done, reviving is skipped
                // for this step.
                if (reviveSkill.isDone())
                    break;
                for (int j = 0; j < BoardPainter.partyList.size(); ++j) {
                    final NpcSlot slot;
                    if ((slot =
                         (NpcSlot)BoardPainter.partyList.elementAt(j)).npcId == player.playerId) {
                        continue;
                    }
                    if (slot.owner == null) {
                        continue;
                    }
                    if (slot.owner.hp > 0)
                        continue;
                    try {
                        final PlayerState fallen = slot.owner;
                        // The player moves only when the gap on either axis is over 50, for
                        // example 60 on x and 0 on y.
                        if (Math.abs(player.posX
                                     - fallen.posX) > 50
                            || Math
                               .abs(player.posY
                                    - fallen.posY) > 50)
                            PlayerState.moveTo(fallen.posX,
                                                  fallen.posY);
                        // These sleeps block the thread that calls step, 1.5 s in total for a
                        // revive.
                        Thread.sleep(500L);
                        ActionSender.current().useSkillOn(slot.npcId);
                        // The same sentAt and done bookkeeping as the attack path below, so the
                        // revive skill is on cooldown the next time.
                        reviveSkill.sentAt = System.currentTimeMillis();
                        reviveSkill.done = true;
                        player.addRequest(BoardPainter.skillTable[reviveSkill.template.id], 0);
                        Thread.sleep(1000L);
                        pickItems(-1);
                        return;
                    } catch (InterruptedException e) {
                        // If interrupted, the step ends without trying another slot.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                // Reached after scanning the party without finding anyone to revive, so no later
                // type-4 skill is considered.
                break;
            }
        }
        // skillEntry defaults to AutoPlayer.startSkill and is replaced only by the first skill that
        // passes every filter below.
        if (AutoPlayer.startSkill != null && first != null) {
            PacketMessage skillEntry;
            // The search below runs only when startSkill reports done and auto-skill is on;
            // otherwise startSkill is cast.
            if ((skillEntry = AutoPlayer.startSkill).isDone()
                && PlayerState.autoSkill) {
                try {
                    for (int skillIndex = 0; skillIndex < player.skills.size(); ++skillIndex) {
                        final PacketMessage candidateSkill;
                        if ((candidateSkill =
                             (PacketMessage)player.skills.elementAt(skillIndex)) == null) {
                            continue;
                        }
                        // A skill counts as ready 300 ms before its delay ends; with a delay of
                        // 1000 and sentAt 700 ms ago, 700 < 700 is false, so the skill passes.
                        if (System
                            .currentTimeMillis() -
                            candidateSkill.sentAt < candidateSkill.delay - 300L)
                            continue;
                        if (candidateSkill.template.type == 2) {
                            // Type 2 rules: ids 67 to 72 need no companion and hasBuffRequired, id
                            // 31 needs allowSkill31, and id 15 needs hp below the heal threshold,
                            // for example under 400 with maxHp 1000 and 40 percent.
                            if (!((player.companion == null && PlayerState.hasBuffRequired
                                   || candidateSkill.template.id < 67
                                   || candidateSkill.template.id > 72)
                                  && (PlayerState.allowSkill31
                                      || candidateSkill.template.id != 31)
                                  && (candidateSkill.template.id != 15
                                      || player.hp < player.maxHp * PlayerState.autoHealPercent / 100)))
                                continue;
                            // The cast to int truncates to whole seconds, matching buff.startTime and
                            // buff.duration.
                            final int nowSeconds = (int)(System.currentTimeMillis() / 1000L);
                            // skip while a matching buff still has two or more seconds left
                            boolean buffActive = false;
                            for (int buffCheckIndex = 0; buffCheckIndex < player.effects.size(); ++buffCheckIndex) {
                                Effect buff;
                                if ((buff =
                                     (Effect)player.effects.elementAt(buffCheckIndex)) == null)
                                    continue;
                                // A buff matches when its id equals the skill's effectId, or when
                                // the skill is 58 and the buff's type is 7.
                                if (buff.template
                                    .id !=
                                    candidateSkill.template.effectId
                                    && (candidateSkill.template
                                        .id !=
                                        58 ||
                                        buff.template
                                        .type !=
                                        7))
                                    continue;
                                // The time left is duration minus the seconds elapsed; a 30-second
                                // buff started 29 seconds ago has 1 left, so it does not block a
                                // recast.
                                if (buff.duration
                                    -
                                    (nowSeconds -
                                     buff.startTime) >=
                                    2) {
                                    buffActive = true;
                                    break;
                                }
                            }
                            if (buffActive)
                                continue;
                        } else if (candidateSkill.template.type == 3
                                   && first.level == 0
                                   && first.hp >
                                   first.maxHp / 2) {
                            // Here id 4 is used only when auto-heal is on and hp is below the heal
                            // threshold; other type 3 skills pass.
                            if (candidateSkill.template
                                .id == 4
                                && (!PlayerState.autoHealEnabled
                                    || player
                                       .hp >= player
                                       .maxHp
                                    * PlayerState.autoHealPercent /
                                    100))
                                continue;
                        } else {
                            // Only ids 7, 16, 25, 34 and 43 survive this branch.
                            if (candidateSkill.template
                                .id != 7
                                && candidateSkill.template
                                .id != 16 &&
                                candidateSkill.template.id !=
                                25 &&
                                candidateSkill.template.id !=
                                34 &&
                                candidateSkill.template.id !=
                                43)
                                continue;
                            // These skills are withheld from a level-0 candidate below half hp.
                            if (first.level == 0 &&
                                first.hp < first.maxHp /
                                2)
                                continue;
                            // Ids 7 and 16 skip a stunned candidate, ids 25 and 34 need it
                            // weakened, and id 43 needs it bound.
                            if ((candidateSkill.template.id ==
                                 7 || candidateSkill.template.id ==
                                 16) &&
                                first.stunned) continue;
                            if ((candidateSkill.template.id ==
                                 25 || candidateSkill.template.id ==
                                 34) &&
                                !first.weakened) continue;
                            if (candidateSkill.template.id ==
                                 43 && !first.bound)
                                continue;
                        }
                        // Skills are tried in list order, so the first one passing every filter is
                        // chosen, followed by a 500 ms pause.
                        skillEntry = candidateSkill;
                        Thread.sleep(500L);
                        break;
                    }
                } catch (InterruptedException e) {}
            }
            // For types 1 and 3, the player first moves toward the candidate when the gap on x or
            // y exceeds the skill's x or y reach.
            if ((skillEntry.template.type ==
                 1 || skillEntry.template
                 .type == 3) &&
                (Distance
                 .abs(player
                            .posX -
                            first.x) >
                 skillEntry.x ||
                 Distance
                 .abs(player
                            .posY -
                            first.y) >
                 skillEntry.y)) {
                this.attackTarget(first);
            }
            ActionSender.current().selectSkill(skillEntry.template.id);
            // A type 2 skill is used without a target; all other types go through sendAttack with
            // the target lists.
            if (skillEntry.template.type == 2)
                ActionSender.current().useSelectedSkill();
            else {
                AutoPlayer.mobTargets
                    .removeAllElements();
                AutoPlayer.charTargets
                    .removeAllElements();
                if (first != null) {
                    AutoPlayer.mobTargets
                        .addElement(first);
                    // The list is capped at the skill's count in total, with first counted.
                    // charTargets stays empty.
                    for (int frameIndex = 0; frameIndex < BoardPainter.mobList.size()
                             && AutoPlayer.mobTargets.size() +
                             AutoPlayer.charTargets.size() <
                             skillEntry.count; ++frameIndex) {
                        final Candidate nearby;
                        if ((nearby =
                             (Candidate)BoardPainter.mobList.elementAt(frameIndex)).kind == 0)
                            continue;
                        if (nearby.kind == 1)
                        	continue;
                        if (nearby.equals(first))
                            continue;
                        // Extra targets must lie within 100 on x and 50 on y of first; with
                        // first.x at 500, x from 400 to 600 is accepted.
                        if (first.x - 100 > nearby.x
                            || nearby.x > first.x + 100)
                            continue;
                        if (first.y - 50 > nearby.y
                            || nearby.y > first.y + 50)
                            continue;
                        AutoPlayer.mobTargets
                            .addElement
                            (nearby);
                    }
                }
                ActionSender.current().sendAttack(AutoPlayer.mobTargets,
                                                     AutoPlayer.charTargets, 1);
            }
            // A skill picked up to 300 ms early is still sent, but its timer restarts only once
            // the full delay has passed.
            if (System.currentTimeMillis() -
                skillEntry.sentAt >= skillEntry.delay) {
                skillEntry.sentAt = System.currentTimeMillis();
                skillEntry.done = true;
                // With noSkillPaint set, the skill is stamped but no request is added for it.
                if (!GameState.noSkillPaint)
                    player.addRequest(BoardPainter.skillTable[skillEntry.template.id], 0);
            }
            this.lastSkillTime = System.currentTimeMillis();
            // After skill 15 the thread pauses 2 s before items are picked.
            if (skillEntry.template.id == 15) {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException ex) {}
            }
        }
        // Every path that reaches the end picks items, whether or not a skill was cast.
        pickItems(-1);
    }
        
    public final String toString() {
        // Only the level is shown, not the stage or the mode.
        return "Hang 9x Lvl " + this.level;
    }
        
    public Hang9xLevel(int hd9xMode) {
        // this() first applies the rotating defaults, and the lines below override them; for
        // example, mode 2 gives targetMapId 159 and stage 198.
        this();
        this.hd9xMode = hd9xMode;
        this.targetMapId = 157 + this.hd9xMode;
        this.stage = (this.hd9xMode + 1) % 3 + 198;
    }
}
