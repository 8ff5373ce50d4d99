/*
 * Drives an automated in-game character: subclasses implement step(), and the shared helpers here
 * travel between maps and zones, choose monsters or players to hit, cast skills, revive, and pick
 * up dropped items. A round normally enters through scanTargets, which hands each usable skill to
 * processTask. processTask resolves a target through findTarget, huntAtPoints, the boss list or
 * the player-kill search, fills the static mobTargets and charTargets vectors, and sends the
 * attack. The static lists (bossTargets, threats, pickList) and the lastZoneChange throttle are
 * shared by every instance. reset should run before the first round, because scanTargets and
 * findTarget read the startSkill it stores.
 */
package unnamed;

public abstract class AutoPlayer {
    /**
     * When set, nextZone does nothing for a character other than GameState.leaderName, the party
     * leader announces each zone change in chat, and findTarget measures distances from the
     * leader.
     */
    public boolean partyMode;
    /**
     * -1 after reset; findTarget moves it to GameState2.nextMapId when the bot is disabled and
     * finds nothing, and values 157 to 159 make findTarget take the first matching mob.
     */
    public int targetMapId;
    public int currentZone;
    /**
     * When true, buildFlags returns -1 so every mob level matches, and findTarget switches to
     * travel ranking (lowest level, then topmost, then leftmost).
     */
    public boolean disabled;
    /**
     * Set to the character's position in attackTarget when the mob is reachable, and cleared to -1
     * by findTarget when it moves on to the next map.
     */
    public int lastX;
    public int lastY;
    /**
     * Position saved by huntAtPoints just before it walks to a hunt point; processTask walks back
     * here after a dodge that found no new target, and only when both values are positive.
     */
    private int returnX;
    private int returnY;
    /**
     * Points, power and time captured by reset, so progress can be measured from the start of the
     * run.
     */
    public int startPoints;
    public long startPower;
    public long startTime;
    public AutoPlayer nextTask;
    /** The hunt centre (GameState.huntX, huntY) of nextTask when this task was pushed. */
    int parentHuntX, parentHuntY;
    /** What the bot last acted on (a MonsterTarget once it attacked monsters), and when. */
    public Object target;
    /**
     * Set each time processTask sends an attack on monsters.
     */
    public long lastActionTime;
    public static boolean startFlag;
    /**
     * Snapshot of the current skill taken in reset. scanTargets casts it before any auto skill
     * while it is not done, and findTarget caps its crowd count at its count.
     */
    public static PacketMessage startSkill;
    public static boolean paused;
    /**
     * Elite and boss mobs recorded by addTarget. isNearAvoidedBoss prunes stale entries as it
     * scans, and handleDeath empties the list.
     */
    public static SyncVector bossTargets = new SyncVector();
    /**
     * Other players that are on team 3 or are targeting this character, kept up to date by
     * updateThreat and read by isNearThreat.
     */
    private static SyncVector threats = new SyncVector();
    /**
     * Zone used by travel when it redirects the bot to map 23.
     */
    public static int homeZone = 0;
    /**
     * reviveWait and reviveWaitStart let handleDeath hold off its own revive for 2000 ms while a
     * party member may revive the character.
     */
    private static boolean reviveWait = false;
    private static long reviveWaitStart = -1L;
    /**
     * Rebuilt by processTask for each attack, with the primary target first, and read by
     * buildAttackTargets to fill PlayerState.attackTargets.
     */
    public static SyncVector mobTargets = new SyncVector();
    public static SyncVector charTargets = new SyncVector();
    /**
     * Time of the last processTask that got as far as an attack. findTarget searches again once
     * this is over 5000 ms old, and only switches zone or map after 1000 ms without one.
     */
    protected long lastSkillTime = 0L;
    /**
     * Throttles followPlayer in the player-kill branch to once every 1500 ms.
     */
    protected long lastFollowTime = 0L;
    /**
     * Throttles use of item 257 in player-kill mode to once every 1500 ms.
     */
    protected long lastPickTime = 0L;
    /**
     * Set whenever mode 3 is sent; processTask sends mode 0 and clears it once no player-kill
     * target remains.
     */
    protected boolean flagRaised = false;
    private static SyncVector pickList = new SyncVector();
    /**
     * Shared by changeZone and nextZone so that zone requests from any path respect the same
     * minimum gap.
     */
    private static long lastZoneChange = 0L;

    /**
     * Records a mob in bossTargets when it is flagged superBoss, or when its kind is not 0, its
     * level is not 3 and its maxHp differs from the template hp. A mob that is not superBoss and
     * has level 0 is given a level first: template hp 500 with maxHp 5000 becomes level 1, maxHp
     * 50000 becomes level 2, and maxHp 1500 is dropped. Template 89 becomes level 2 whatever its
     * hp. Mobs that already have a non-zero level are added as they are, and a mob already in the
     * list is not added again.
     */
    public static void addTarget(Candidate mob) {
        // && binds tighter than ||, so superBoss alone is enough to continue.
        if (mob.superBoss || mob.kind != 0 && mob.level != 3 && mob.maxHp != mob.template().hp) {
            // Classify the mob by how much its max hp exceeds the template's
            if (!mob.superBoss && mob.level == 0) {
                if (mob.maxHp == 10 * mob.template().hp) {
                    mob.level = 1;
                } else {
                    // Any ratio other than 10 or 100 leaves the mob unlisted, except template 89,
                    // which still counts as level 2.
                    if (mob.maxHp != 100 * mob.template().hp && mob.templateId != 89) {
                        return;
                    }
                    mob.level = 2;
                }
            }

            if (!bossTargets.contains(mob)) {
                bossTargets.addElement(mob);
            }
        }
    }

    public static void clearTargets() {
        bossTargets.removeAllElements();
    }

    /**
     * Keeps the threats list in step with one character's state and ignores the character itself.
     * An entry leaves when it is neither on team 3 nor targeting this character. It joins when
     * either holds, and only on joining does it raise WaitGate.alert, when alerts are on and the
     * player is within 300 on both axes.
     */
    public static void updateThreat(PlayerState character) {
        if (character != PlayerState.current()) {
            if (threats.contains(character)) {
                if (character.team != 3 && character.targetId != PlayerState.current().playerId) {
                    threats.removeElement(character);
                    return;
                }
            } else if (character.team == 3 || character.targetId == PlayerState.current().playerId) {
                threats.addElement(character);
                if (WaitGate.alertEnabled
                        && Distance.abs(PlayerState.current().posX - character.posX) <= 300
                        && Distance.abs(PlayerState.current().posY - character.posY) <= 300) {
                    WaitGate.alert();
                }
            }
        }
    }

    /** Resets the bot that is set (GameState.instance), as on a new start; the character select calls it. */
    public static void reset5() {
        // Nothing is reset when no bot has been set.
        if (GameState.instance != null) {
            GameState.instance.reset();
        }
    }

    public static void clearThreats() {
        threats.removeAllElements();
    }

    /**
     * Returns the bot to a fresh run: no target map or zone, travel mode off, no chained task. It
     * records the start points, power and time. pointIndex -1 makes the next processTask start
     * hunting at the first point, and zoneCursor 0 restarts the zone list. It also takes the
     * snapshots of deadFlag and currentSkill that later rounds read.
     */
    public void reset() {
        targetMapId = -1;
        currentZone = -1;
        disabled = false;
        nextTask = null;
        startPoints = PlayerState.current().points;
        startPower = PlayerState.current().power;
        startTime = System.currentTimeMillis();
        partyMode = false;
        GameState.pointIndex = -1;
        GameState.zoneCursor = 0;
        startFlag = PlayerState.current().deadFlag;
        startSkill = PlayerState.current().currentSkill;
        onResetTimer();
    }

    /**
     * Overridable hook that reset calls last. It unpauses and restarts GameState.lastSkillTime.
     */
    protected void onResetTimer() {
        paused = false;
        GameState.lastSkillTime = System.currentTimeMillis();
    }

    /**
     * Counts a character as down when hp is at or below 0 or its kind is 14 or 5. Threat checks
     * and target searches skip characters that are down.
     */
    protected static boolean isDown(PlayerState character) {
        return character.hp <= 0 || character.kind == 14 || character.kind == 5;
    }

    protected static boolean isMeDown() {
        return isDown(PlayerState.current());
    }

    /**
     * Moves toward a map, zone and optional point. While the bot is on maps 139 to 148 and the
     * destination lies outside that range, it only calls leaveSpecialMap. A special destination
     * with mana above 0 is redirected to map 23 in homeZone, with no point, sending mode 3 first
     * unless the character is on team 3. If the map differs and cannot be entered, it returns. A
     * zone of -1 picks the first zone of the list or calls nextZone(-1), any other negative zone
     * (doSkillRound passes -2) leaves the zone as it is, and a positive point ends in a move or an
     * attack.
     */
    protected final void travel(int mapId, int zone, int x, int y) {
        if (mapId >= 139 && mapId <= 148 || GameState2.mapId < 139 || GameState2.mapId > 148) {
            if (GameState2.isSpecialMap(mapId) && PlayerState.current().mana > 0) {
                mapId = 23;
                zone = homeZone;
                y = -1;
                x = -1;
                if (PlayerState.current().team != 3) {
                    flagRaised = true;
                    ActionSender.current().sendMode(3);
                }
            }

            if (GameState2.mapId != mapId) {
                if (!GameState2.canEnter(mapId)) {
                    if (GameState2.isSpecialMap(mapId) || GameState2.isLockedMap(mapId)) {
                        TextUtil.sleep(1L);
                    }
                    return;
                }
                TextUtil.sleep(1L);
            }

            // With nextZone(-1), the zone wraps to the last index and sequential mode then picks
            // (last + 1) % length, which is zone 0.
            if (zone == -1) {
                if (GameState.useZoneList) {
                    int[] zones = GameState.zoneList;
                    GameState.zoneCursor = 0;
                    changeZone(currentZone = zones[0]);
                } else {
                    nextZone(zone);
                }
            } else if (zone >= 0) {
                changeZone(zone);
            }

            if (x > 0 && y > 0) {
                // Summon and Follower bots only walk to the point. Other bots attack the mob
                // nearest to it, if any.
                if (this instanceof Summon || this instanceof Follower) {
                    PlayerState.moveTo(x, y);
                    return;
                }
                attackTarget(findNearestMob(x, y));
            }
            return;
        }

        leaveSpecialMap();
    }

    /**
     * Without item 37 or 35, it steps 400 to the side of a type-13 portal that is within 400 on
     * both axes (to the left when the portal's x exceeds 400, otherwise to the right) and then
     * requests the zone list. With either item, it moves to GameState2.spawnY. It then waits in 10
     * ms steps for up to 5000 ms, ending early only if hp falls to 0.
     */
    protected static void leaveSpecialMap() {
        PlayerState me = PlayerState.current();
        if (!PlayerState.hasItem(37) && !PlayerState.hasItem(35)) {
            Npc npc;
            if ((npc = BoardPainter.findPortal(13)) != null
                    && Math.abs(npc.posX - me.posX) <= 400
                    && Math.abs(npc.posY - me.posY) <= 400) {
                PlayerState.moveTo(npc.posX > 400 ? npc.posX - 400 : npc.posX + 400, npc.posY);
            }
            ActionSender.current().requestZones();
        } else {
            PlayerState.moveTo(me.posX, GameState2.spawnY);
        }

        long start = System.currentTimeMillis();
        while (me.hp > 0 && System.currentTimeMillis() - start < 5000L) {
            TextUtil.sleep((long) 10);
        }
    }

    /**
     * With waitForRevive, it first gives party members a chance to revive the character. If a wait
     * has already started, it returns until 2000 ms have passed and then revives anyway. If no
     * wait has started and auto revive is on, it starts one when it finds a living party member
     * other than itself whose moveState code is 6. Otherwise it clears bossTargets, unpauses, and
     * revives in place when autoPotion is on and hpPercent is above 0, or returns home otherwise,
     * with WaitGate.reviving true for the duration of the request.
     */
    protected static void handleDeath(boolean waitForRevive) {
        PlayerState me = PlayerState.current();
        if (waitForRevive) {
            if (reviveWait) {
                if (System.currentTimeMillis() - reviveWaitStart < 2000L) {
                    return;
                }

                reviveWait = false;
            } else if (PlayerState.autoRevive && BoardPainter.partyList.size() > 0) {
                for (int i = 0; i < BoardPainter.partyList.size(); ++i) {
                    NpcSlot member;
                    if ((member = (NpcSlot) BoardPainter.partyList.elementAt(i)).npcId != me.playerId
                            && member.owner != null && member.owner.hp > 0
                            && member.owner.moveState.code == 6) {
                        BoardPainter.logMessage("Ch\u1edd h\u1ed3i sinh!");
                        reviveWaitStart = System.currentTimeMillis();
                        reviveWait = true;
                        return;
                    }
                }
            }
        }

        bossTargets.removeAllElements();
        paused = false;
        WaitGate.reviving = true;
        if (GameSettings.autoPotion && PlayerState.current().hpPercent > 0) {
            ActionSender.current().reviveInPlace();
        } else {
            ActionSender.current().returnHome();
        }
        WaitGate.reviving = false;
    }

    /**
     * Requests a specific zone and returns at once when already there. A type-13 portal whose kind
     * is not 15 is walked to when more than 22 away on either axis, and itemIndex stays -1.
     * Without such a portal, only maps 99, 103 and 134 to 137 can change zone, and they do it by
     * passing the inventory index of item 37, or of 35 when 37 is missing. Requests closer
     * together than NextMap.msL() are dropped without retrying.
     */
    protected static void changeZone(int zone) {
        if (GameState2.zoneId == zone) {
            return;
        }

        Npc npc = BoardPainter.findPortal(13);
        int itemIndex = -1;
        if (npc != null && npc.kind != 15) {
            if (Math.abs(npc.posX - PlayerState.current().posX) > 22 ||
                    Math.abs(npc.posY - PlayerState.current().posY) > 22)
            {
                PlayerState.moveTo(npc.posX, npc.posY);
            }
        } else {
            if (GameState2.mapId != 99 && GameState2.mapId != 103 &&
                    GameState2.mapId != 134 && GameState2.mapId != 135 &&
                    GameState2.mapId != 136 && GameState2.mapId != 137)
            {
                return;
            }
            if ((itemIndex = PlayerState.itemIndex(37)) < 0 && (itemIndex = PlayerState.itemIndex(35)) < 0) {
                return;
            }
        }

        if (System.currentTimeMillis() - lastZoneChange >= (int) NextMap.msL()) {
            ActionSender.current().changeZone(zone, itemIndex);
            // The selection is cleared after each request, and the short sleep spaces out the next
            // action.
            GameState2.clearSelect();
            lastZoneChange = System.currentTimeMillis();
            TextUtil.sleep((long) 30);
        }
    }

    /**
     * Moves to another zone chosen by mode, so that a zone list or a lone portal keeps the hunt
     * going. It uses the same portal and item rules as changeZone, but when neither is available
     * it records the actual zone in currentZone and restarts the throttle, so callers stop
     * retrying at once. An out-of-range zone is clamped: below 0 becomes the last index, and at or
     * beyond the length becomes 0.
     */
    protected final void nextZone(int zone) {
        // A party member who is not the named leader never changes zone on its own.
        if (partyMode && GameState.leaderName != null
                && !PlayerState.current().name.equals(GameState.leaderName)) {
            return;
        }

        BoardPainter screen = BoardPainter.current();
        Npc npc = BoardPainter.findPortal(13);
        int itemIndex = -1;
        if (npc != null && npc.kind != 15) {
            if (Math.abs(npc.posX - PlayerState.current().posX) > 22 ||
                    Math.abs(npc.posY - PlayerState.current().posY) > 22)
            {
                PlayerState.moveTo(npc.posX, npc.posY);
            }
        } else {
            if (GameState2.mapId != 99 && GameState2.mapId != 103 &&
                    GameState2.mapId != 134 && GameState2.mapId != 135 &&
                    GameState2.mapId != 136 && GameState2.mapId != 137)
            {
                currentZone = GameState2.zoneId;
                lastZoneChange = System.currentTimeMillis();
                return;
            }
            if ((itemIndex = PlayerState.itemIndex(37)) < 0 && (itemIndex = PlayerState.itemIndex(35)) < 0) {
                currentZone = GameState2.zoneId;
                lastZoneChange = System.currentTimeMillis();
                return;
            }
        }

        if (System.currentTimeMillis() - lastZoneChange >= ZoneGuard.msL()) {
            ActionSender.current().requestZones();
            WaitGate.resetWait();
            int next = -1;
            if (zone < 0) {
                zone = screen.zones.length - 1;
            } else if (zone >= screen.zones.length) {
                zone = 0;
            }

            // Minion bots jump to the start of the next block of five zones: with 20 zones, zone 7
            // gives (1 + 1) * 5 = 10 and zone 17 gives 20 % 20 = 0. Without priority sorting, bots
            // step to the following zone and wrap after the last.
            if (this instanceof Minion) {
                next = ((1 + zone / 5) * 5) % screen.zones.length;
            } else if (!PlayerState.sortByPriority) {
                next = (zone + 1) % screen.zones.length;
            } else {
                // Pick the least crowded zone
                int fewest = -1;
                // Visits every other zone once, starting just after the current one. On a tie the
                // earlier zone is kept. With a single zone the loop body never runs and next stays
                // the current zone.
                next = zone;
                for (int z = (zone + 1) % screen.zones.length; z != zone; z = (z + 1) % screen.zones.length) {
                    if (fewest == -1 || screen.zones[z] < fewest) {
                        next = z;
                        fewest = screen.zones[z];
                    }
                }
            }

            ActionSender.current().changeZone(next, itemIndex);
            currentZone = next;
            GameState2.clearSelect();
            // The leader announces the chosen zone as the text "khu " followed by its number.
            if (isPartyLeader()) {
                ActionSender.current().chat(new StringBuffer("khu ").append(next).toString());
            }

            lastZoneChange = System.currentTimeMillis();
            TextUtil.sleep((long) 30);
        }
    }

    /**
     * Template 202 mobs of kind 8 never match. A negative templateId matches every other mob, and
     * otherwise the template ids must be equal.
     */
    private static boolean matchesTemplate(Candidate mob, int templateId) {
        return (mob.templateId != 202 || mob.kind != 8) && (templateId < 0 || mob.templateId == templateId);
    }

    /**
     * A negative flags value matches every level. Otherwise level n (0 to 3) needs bit 1 << n:
     * flags 5 (binary 101) accepts levels 0 and 2. Levels outside 0 to 3 never match while flags
     * is 0 or more.
     */
    private static boolean matchesLevel(int level, int flags) {
        return !(flags >= 0 && (level != 0 || (flags & 1) <= 0) && (level != 1 || (flags & 2) <= 0) &&
                (level != 2 || (flags & 4) <= 0) && (level != 3 || (flags & 8) <= 0));
    }

    /**
     * Turns the three hunt options into the level mask that matchesLevel reads: attack sets bit 1
     * (level 0), skill sets bit 2 (level 1) and kill sets bit 4 (level 2). TaTl.on forces 6, which
     * means levels 1 and 2 only, and a disabled bot gets -1, which means every level.
     */
    public final int buildFlags(boolean attack, boolean skill, boolean kill) {
        if (TaTl.on) {
            return 6;
        }

        if (disabled) {
            return -1;
        }

        int flags = attack ? 1 : 0;
        if (skill) {
            flags |= 0x2;
        }

        if (kill) {
            flags |= 0x4;
        }

        return flags;
    }

    /**
     * A target of kind 14, 5 or 15 is never an enemy. Otherwise it is an enemy when either side is
     * on team 3, when both are on team 1, when one is on team 4 and the other on team 5, when the
     * initiator targets or is owned by the target, or when the target targets the initiator.
     */
    protected static boolean isEnemy(PlayerState initiator, PlayerState target) {
        if (target.kind == 14 || target.kind == 5 || target.kind == 15) {
            return false;
        }

        return target.team == 3 || initiator.team == 3 || (target.team == 1 && initiator.team == 1) ||
                (target.team == 5 && initiator.team == 4) || (target.team == 4 && initiator.team == 5) ||
                (initiator.targetId >= 0 && initiator.targetId == target.playerId) ||
                (initiator.ownerId >= 0 && initiator.ownerId == target.playerId) ||
                (target.targetId >= 0 && target.targetId == initiator.playerId);
    }

    /**
     * Sets the mob as the character's target when its position can be reached, and clears the
     * target otherwise. On maps 35 and 37, a few fixed mob positions are swapped for fixed points
     * next to them before the reach test, so the test and the walk use that point instead of the
     * mob's own tile.
     */
    protected final void attackTarget(Candidate mob) {
        if (mob == null) {
            return;
        }

        int x = mob.x;
        int y = mob.y;
        PlayerState me = PlayerState.current();
        if (GameState2.mapId == 35) {
            if (mob.x == 1428 && mob.y == 528) {
                y = 552;
                x = 1452;
            } else if (mob.x == 1284 && mob.y == 528) {
                y = 552;
                x = 1308;
            } else if (mob.x == 1836 && mob.y == 648) {
                y = 672;
                x = 1812;
            }
        } else if (GameState2.mapId == 37) {
            if (((mob.x == 876 || mob.x == 900) && mob.y == 408)) {
                y = 432;
                x = 900;
            } else if (((mob.x == 828 || mob.x == 852) && mob.y == 360)) {
                y = 384;
                x = 852;
            } else if (((mob.x == 924 || mob.x == 876) && mob.y == 624)) {
                y = 648;
                x = 924;
            } else if ((mob.x == 732 && mob.y == 600) || (mob.x == 756 && mob.y == 576)) {
                y = 600;
                x = 756;
            }
        }

        // Only a reachable mob becomes me.target, and the position the character attacked from is
        // kept in lastX and lastY.
        if (PlayerState.canReach(x, y)) {
            lastX = returnX;
            lastY = returnY;
            lastX = me.posX;
            lastY = me.posY;
            me.target = mob;
            try {
                TextUtil.sleep(1L);
            } catch (Exception ignore) {
            }
        } else {
            me.target = null;
        }

    }

    /**
     * Walks to the ground below the other character (the y comes from GameState2.surfaceY) and
     * makes it the character target. The 30 ms sleep lets the move start before the next action.
     */
    protected static void followPlayer(PlayerState character) {
        if (character == null) {
            return;
        }
        PlayerState me = PlayerState.current();
        PlayerState.moveTo(character.posX, GameState2.surfaceY(character.posX, character.posY));
        me.charTarget = character;
        TextUtil.sleep(30L);
    }

    /**
     * Turns mobTargets and charTargets into Roster entries, mobs first, each with the template at
     * skillTemplates[skill.id - 1], so skill ids count from 1. When both vectors are empty it
     * returns and leaves PlayerState.attackTargets as it was. With two or more entries, lines are
     * drawn from the first target to the targets that follow it. The loop breaks after index 6, so
     * at most 6 lines are drawn.
     */
    public static void buildAttackTargets(SkillTemplate skill) {
        Roster[] targets;
        if (mobTargets.size() <= 0 && charTargets.size() <= 0) {
            return;
        }

        else {
            targets = new Roster[mobTargets.size() + charTargets.size()];
        }

        for (int i = 0; i < mobTargets.size(); ++i) {
            targets[i] = new Roster();
            targets[i].template = BoardPainter.skillTemplates[skill.id - 1];
            targets[i].mob = (Candidate) mobTargets.elementAt(i);
        }

        for (int i = 0; i < charTargets.size(); ++i) {
            targets[i + mobTargets.size()] = new Roster();
            targets[i + mobTargets.size()].template = BoardPainter.skillTemplates[skill.id - 1];
            targets[i + mobTargets.size()].character = (PlayerState) charTargets.elementAt(i);
        }

        if (targets.length > 1) {
            MapPoint origin = new MapPoint();
            if (targets[0].mob != null) {
                origin = new MapPoint(targets[0].mob.x, targets[0].mob.y);
            } else if (targets[0].character != null) {
                origin = new MapPoint(targets[0].character.posX, targets[0].character.posY);
            }

            SyncVector points = new SyncVector();
            for (int i = 1; i < targets.length; ++i) {
                if (targets[i].mob != null) {
                    points.addElement(new MapPoint(targets[i].mob.x, targets[i].mob.y));
                } else if (targets[i].character != null) {
                    points.addElement(new MapPoint(targets[i].character.posX, targets[i].character.posY));
                }

                if (i > 5) {
                    break;
                }
            }

            TargetLines.draw(points, origin, PlayerState.current().facing());
        }

        PlayerState.current().attackTargets = targets;
    }

    /**
     * True only in party mode when the first entry of the party list is this character.
     */
    private boolean isPartyLeader() {
        return partyMode && BoardPainter.partyList.size() > 0
                && ((NpcSlot) BoardPainter.partyList.firstElement()).npcId == PlayerState.current().playerId;
    }

    /**
     * The opposite test within a party: true when the first entry is someone else. Both tests are
     * false outside party mode or with an empty party list.
     */
    protected final boolean isPartyMember() {
        return partyMode && BoardPainter.partyList.size() > 0
                && ((NpcSlot) BoardPainter.partyList.firstElement()).npcId != PlayerState.current().playerId;
    }

    /**
     * With a zone list, it advances the cursor with wrap-around and goes to that zone. For
     * example, list {2, 5, 8} with the cursor at 2 moves it to 0 and targets zone 2; the leader
     * announces the zone. Without a list, nextZone picks the zone after the current one.
     */
    private void switchZone() {
        if (GameState.useZoneList) {
            GameState.zoneCursor = (GameState.zoneCursor + 1) % GameState.zoneList.length;
            int zone = GameState.zoneList[GameState.zoneCursor];
            changeZone(currentZone = zone);
            if (isPartyLeader()) {
                ActionSender.current().chat(new StringBuffer("khu ").append(currentZone).toString());
            }
        } else {
            nextZone(GameState2.zoneId);
        }
    }

    /**
     * Reports whether a point lies within 10 on both axes of a boss this bot should stay away
     * from. Flags of 4 or more skip the check. Entries with level 0, hp at or below 0 or kind 0
     * are removed while scanning, and --i keeps the index on the element that moved into the gap.
     * Level-3 bosses are avoided by every bot except Minion and Summon. Other bosses are avoided
     * unless the flags allow them: a superBoss needs bits 2 and 4, level 1 needs bit 2, and level
     * 2 needs bit 4. Since flags here are below 4, flags 0 to 3 avoid every superBoss and every
     * level-2 boss, while -1 has all bits set and avoids only level 3.
     */
    private boolean isNearAvoidedBoss(int flags, int x, int y) {
        if (flags >= 4) {
            return false;
        }

        for (int i = 0; i < bossTargets.size(); ++i) {
            Candidate mob = (Candidate) bossTargets.elementAt(i);
            if (mob.level == 0 || mob.hp <= 0 || mob.kind == 0) {
                bossTargets.removeElement(mob);
                --i;
            } else {
                int avoid;
                if (mob.level == 3) {
                    avoid = (this instanceof Minion || this instanceof Summon) ? 0 : 1;
                } else if ((!mob.superBoss || (flags & 6) == 6) && (mob.level != 1 || (flags & 0x2) != 0) &&
                        (mob.level != 2 || (flags & 0x4) != 0))
                {
                    avoid = 0;
                } else {
                    avoid = 1;
                }

                if (avoid != 0 && ItemUse.ab(x - mob.x) <= 10 && ItemUse.ab(y - mob.y) <= 10) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only active when PlayerState.avoidPlayers is on, and never for Minion bots. A point is
     * unsafe when a threat that is not down stands within 300 of it on both axes.
     */
    private boolean isNearThreat(int x, int y) {
        if (!PlayerState.avoidPlayers || this instanceof Minion) {
            return false;
        }

        for (int i = 0; i < threats.size(); ++i) {
            PlayerState character = (PlayerState) threats.elementAt(i);
            if (!isDown(character) && Distance.abs(x - character.posX) <= 300 &&
                    Distance.abs(y - character.posY) <= 300)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the closest mob whose kind is not 0 or 1 inside a box around the point, using the
     * larger of the x and y gaps as distance. The box is sized from the character's own reach. For
     * example, with attackRange 100, rangeY 60, moveState 0 and the point (500, 300), x runs from
     * 390 to 610 and y from 200 to 330, because the extra 40 above applies to states 0, 1, 3, 5
     * and 7 and the bottom edge is capped at 30 below the point. Mob hp is not checked.
     */
    protected static Candidate findNearestMob(int x, int y) {
        Candidate best = null;
        PlayerState me = PlayerState.current();
        int minX = x - me.attackRange() - 10;
        int maxX = x + me.attackRange() + 10;
        int minY = y - me.rangeY() -
                ((me.moveState.code != 0 && me.moveState.code != 1 &&
                        me.moveState.code != 3 && me.moveState.code != 5 &&
                        me.moveState.code != 7) ? 0 : 40);
        int maxY = y + me.rangeY();
        if (maxY > y + 30) {
            maxY = y + 30;
        }

        int bestDistance = -1;
        for (int i = 0; i < BoardPainter.mobList.size(); ++i) {
            Candidate mob = (Candidate) BoardPainter.mobList.elementAt(i);
            int dx = Math.abs(x - mob.x);
            int dy = Math.abs(y - mob.y);
            int distance = (dx > dy) ? dx : dy;
            if (minX <= mob.x && mob.x <= maxX && minY <= mob.y && mob.y <= maxY &&
                    mob.kind != 0 && mob.kind != 1 &&
                    (bestDistance == -1 || distance < bestDistance))
            {
                best = mob;
                bestDistance = distance;
            }
        }

        return best;
    }

    /**
     * Works through the configured hunt points. The index is clamped back to 0 when out of range.
     * When the point and its nearest mob are clear of avoided bosses and threats, it saves the
     * return position, walks to the point, targets and focuses the mob, and stays on the same
     * point for the next call. Otherwise it advances to the next point. After the last point it
     * wraps to 0 and switches zone when TaTl.or(flagSet) holds and switching is allowed.
     */
    protected final void huntAtPoints(int flags, boolean canSwitch) {
        if (GameState.pointIndex < 0 || GameState.pointIndex >= GameState.pointXs.size()) {
            GameState.pointIndex = 0;
        }

        int pointX = (Integer) GameState.pointXs.elementAt(GameState.pointIndex);
        int pointY = (Integer) GameState.pointYs.elementAt(GameState.pointIndex);
        Candidate mob = findNearestMob(pointX, pointY);
        if (!isNearAvoidedBoss(flags, pointX, pointY) && !isNearThreat(pointX, pointY) && mob != null
                && !isNearAvoidedBoss(flags, mob.x, mob.y)) {
            returnX = PlayerState.current().posX;
            returnY = PlayerState.current().posY;
            PlayerState.moveTo(pointX, pointY);
            PlayerState.current().target = mob;
            ActionSender.current().focusMob(mob.mobId);
            TextUtil.sleep((long) 30);
            return;
        }

        if (++GameState.pointIndex == GameState.pointXs.size()) {
            GameState.pointIndex = 0;
            if (TaTl.or(PlayerState.flagSet) && canSwitch) {
                switchZone();
            }
        }
        TextUtil.sleep((long) 30);
    }

    /**
     * Chooses the mob to attack. In hunt-point mode it runs huntAtPoints and returns the mob
     * nearest the character without attacking it. Otherwise it scans mobList for live mobs whose
     * kind is not 0 or 1, that match the template and level mask, lie within 1000 of a leader
     * other than this character, and are clear of bosses and threats. The best one is passed to
     * attackTarget and returned. With no candidate, after 1000 ms without a skill and with nothing
     * to pick up, it moves on: a disabled bot advances targetMapId, and other bots switch zone
     * when allowed.
     */
    protected Candidate findTarget(PlayerState me, int templateId, int flags, PlayerState leader, boolean canSwitch) {
        if (GameState.usePoints && GameState.pointXs.size() > 0) {
            huntAtPoints(flags, canSwitch);
            return findNearestMob(me.posX, me.posY);
        }

        int meY = me.posY;
        int meX = me.posX;
        int bestOrder = -1;
        int bestX = -1;
        int bestRank = -1;
        Candidate best = null;
        SyncVector mobs = BoardPainter.mobList;
        int i = 0;
        Candidate found;
        while (true) {
            if (i >= mobs.size()) {
                found = best;
                break;
            }

            Candidate mob;
            if ((mob = (Candidate) mobs.elementAt(i)) != null
                    && mob.hp > 0 && mob.kind != 0 && mob.kind != 1 && matchesTemplate(mob, templateId)
                    && matchesLevel(mob.level, flags) && (leader == null
                    || leader.playerId == PlayerState.current().playerId
                    || Distance.distance(mob.x, mob.y, leader.posX, leader.posY) <= 1000)
                    && !isNearAvoidedBoss(flags, mob.x, mob.y)
                    && !isNearThreat(mob.x, mob.y)) {
                if (disabled) {
                    if (targetMapId == 157 || targetMapId == 158 || targetMapId == 159) {
                        found = mob;
                        break;
                    }

                    // Travelling: take the lowest-level mob, then the top-left one
                    if (bestOrder == -1 || mob.level < bestRank || mob.level == bestRank && (mob.y < bestOrder
                            || mob.y == bestOrder && mob.x < bestX)) {
                        bestRank = mob.level;
                        bestOrder = mob.y;
                        bestX = mob.x;
                        best = mob;
                    }
                } else if (GameState.kcKill <= 0
                        || Distance.distance(GameState.huntX, GameState.huntY, mob.x, mob.y) <= GameState.kcKill) {
                    // The crowd count includes the mob itself, since the inner loop passes over it
                    // too, so it is at least 1.
                    int crowd = 0;
                    for (int j = 0; j < mobs.size(); j++) {
                        Candidate other;
                        if ((other = (Candidate) mobs.elementAt(j)) != null
                                && other.hp > 0 && other.kind != 0
                                && other.kind != 1 && matchesTemplate(other, templateId)
                                && matchesLevel(other.level, flags)
                                && Distance.abs(other.x - mob.x) <= 100
                                && Distance.abs(other.y - mob.y) <= 50) {
                            crowd++;
                        }
                    }

                    if (crowd > AutoPlayer.startSkill.count) {
                        crowd = AutoPlayer.startSkill.count;
                    }

                    // Rank by mob level first, then by how many mobs the skill would hit
                    int rank = mob.level << 4 | crowd & 0xf;
                    int distance = leader != null && leader.playerId != PlayerState.current().playerId
                            ? Distance.distance(leader.posX, leader.posY, mob.x, mob.y)
                            : Distance.distance(meX, meY, mob.x, mob.y);
                    if (rank > bestRank || rank == bestRank && distance < bestOrder) {
                        bestRank = rank;
                        bestOrder = distance;
                        best = mob;
                    }
                }
            }
            i++;
        }

        if (found != null) {
            attackTarget(found);
            return found;
        }

        if (System.currentTimeMillis() - lastSkillTime > 1000L && !hasItemToPick()) {
            if (this.disabled) {
                int nextMap;
                // A negative nextMapId leaves targetMapId unchanged.
                if ((nextMap = GameState2.nextMapId(GameState2.mapId)) >= 0) {
                    targetMapId = nextMap;
                }
                lastY = -1;
                lastX = -1;
                TextUtil.sleep((long) 50);
            } else if (canSwitch && TaTl.or(PlayerState.flagSet)) {
                switchZone();
            }
        }
        return null;
    }

    /**
     * Returns the first character in charList order, not the nearest one, that is on the PkList,
     * is not down or blocked, is clear of bosses and threats, and is on team 1 or targeting this
     * character. While this character's mana is below 15, the team and targeting test is skipped.
     */
    protected final PlayerState findNearbyPlayer(PlayerState me, int flags) {
        for (int i = 0; i < BoardPainter.charList.size(); i++) {
            PlayerState character;
            if ((character = (PlayerState) BoardPainter.charList.elementAt(i)) != null
                    && !isDown(character)
                    && !isNearAvoidedBoss(flags, character.posX, character.posY)
                    && !isNearThreat(character.posX, character.posY)
                    && !GameState.isBlocked(character.name)
                    && PkList.contains(character.name)
                    && (character.team == 1 || character.targetId == me.playerId || me.mana < 15)) {
                return character;
            }
        }
        return null;
    }

    /**
     * Finds the nearest character around the owner that is an enemy of this character, is not down
     * and is not blocked. The box uses this character's attackRange and rangeY, with the extra 40
     * added both above and below for moveState codes 0, 1, 3, 5 and 7. It also stores the result,
     * even null, in owner.charTarget, which the next processTask reads as its player-kill target.
     */
    protected static PlayerState findClosestPlayer(PlayerState owner) {
        int centerY = owner.posY;
        int centerX = owner.posX;
        PlayerState best = null;
        PlayerState me = PlayerState.current();
        int minX = centerX - me.attackRange() - 10;
        int maxX = centerX + me.attackRange() + 10;
        int minY = centerY - me.rangeY()
                - (me.moveState.code != 0 && me.moveState.code != 1 && me.moveState.code != 3
                && me.moveState.code != 5 && me.moveState.code != 7 ? 0 : 40);
        int maxY = centerY + me.rangeY()
                + (me.moveState.code != 0 && me.moveState.code != 1 && me.moveState.code != 3
                && me.moveState.code != 5 && me.moveState.code != 7 ? 0 : 40);
        int bestDistance = -1;
        for (int i = 0; i < BoardPainter.charList.size(); i++) {
            PlayerState other = (PlayerState) BoardPainter.charList.elementAt(i);
            int dx = Math.abs(centerX - other.posX);
            int dy = Math.abs(centerY - other.posY);
            int distance = dx > dy ? dx : dy;
            if (other != null && minX <= other.posX && other.posX <= maxX && minY <= other.posY
                    && other.posY <= maxY && !isDown(other) && isEnemy(me, other)
                    && !GameState.isBlocked(other.name)
                    && (bestDistance == -1 || distance < bestDistance)) {
                best = other;
                bestDistance = distance;
            }
        }
        owner.charTarget = best;
        return best;
    }

    /**
     * Runs one casting round. Every main and quick skill of type 1 or 3 that is not done is
     * processed in turn. After that, startSkill is processed and the round ends while startSkill
     * is not done. When auto skill is on, only the first eligible skill from the character's own
     * list is processed. A skill counts as ready from 300 ms before its delay has elapsed.
     */
    protected final void scanTargets(int templateId, int flags) {
        PlayerState me = PlayerState.current();
        Candidate target = me.target;
        for (int i = 0; i < BoardPainter.mainSkills.length; ++i) {
            if (BoardPainter.mainSkills[i] != null &&
                    (BoardPainter.mainSkills[i].template.type == 1 || BoardPainter.mainSkills[i].template.type == 3) &&
                    !BoardPainter.mainSkills[i].isDone())
            {
                processTask(BoardPainter.mainSkills[i], templateId, flags);
            }
        }

        for (int i = 0; i < BoardPainter.quickSkills.length; ++i) {
            if (BoardPainter.quickSkills[i] != null && (BoardPainter.quickSkills[i].template.type == 1 ||
                    BoardPainter.quickSkills[i].template.type == 3) && !BoardPainter.quickSkills[i].isDone())
            {
                processTask(BoardPainter.quickSkills[i], templateId, flags);
            }
        }

        if (!startSkill.isDone()) {
            processTask(startSkill, templateId, flags);
            return;
        }

        if (!PlayerState.autoSkill) {
            return;
        }

        for (int i = 0; i < me.skills.size(); ++i) {
            PacketMessage skill = (PacketMessage) me.skills.elementAt(i);
            if (skill == null || System.currentTimeMillis() - skill.sentAt < skill.delay - 300L) {
                continue;
            }

            // Type 2 skills are buffs. Ids 67 to 72 only pass when there is no companion and
            // hasBuffRequired is set. Id 31 needs allowSkill31. Id 15 needs auto heal off, or hp
            // under the heal percent together with deadFlag. Id 6 needs deadFlag.
            if (skill.template.type == 2) {
                if ((me.companion == null && PlayerState.hasBuffRequired || skill.template.id < 67
                        || skill.template.id > 72)
                        && (PlayerState.allowSkill31 || skill.template.id != 31)
                        && (skill.template.id != 15 || !PlayerState.autoHealEnabled
                        || me.hp < me.maxHp * PlayerState.autoHealPercent / 100 && me.deadFlag)
                        && (skill.template.id != 6 || me.deadFlag)) {
                    // Effect times are compared in whole seconds. An effect of 30 started 29
                    // seconds ago has 1 second left, below 2, so the buff is cast again.
                    int nowSeconds = (int) (System.currentTimeMillis() / 1000L);
                    boolean active = false;
                    for (int j = 0; j < me.effects.size(); ++j) {
                        Effect effect;
                        if ((effect = (Effect) me.effects.elementAt(j)) != null
                                && (effect.template.id == skill.template.effectId
                                || skill.template.id == 58 && effect.template.type == 7)
                                && effect.duration - (nowSeconds - effect.startTime) >= 2) {
                            active = true;
                            break;
                        }
                    }

                    // Cast only when no matching effect lasts at least two more seconds
                    if (!active) {
                        TextUtil.sleep(50L);
                        processTask(skill, templateId, flags);
                        return;
                    }
                }
                continue;
            }

            // The ternary has two cases. When the skill is type 3 and the target is a level-0 mob
            // above half hp, only id 4 is skipped, and only while the character is at or above the
            // heal threshold or auto heal is off. In every other case, skills other than ids 7,
            // 16, 25, 34 and 43 are skipped. Those five are skipped too when there is no target,
            // when a level-0 target is under half hp, or when the status they need is already
            // present or missing.
            if (skill.template.type == 3 && target != null && target.level == 0
                    && target.hp > target.maxHp / 2
                    ? skill.template.id == 4 && (!PlayerState.autoHealEnabled
                    || me.hp >= me.maxHp * PlayerState.autoHealPercent / 100)
                    : skill.template.id != 7 && skill.template.id != 16 && skill.template.id != 25
                    && skill.template.id != 34 && skill.template.id != 43
                    || target == null
                    || target.level == 0 && target.hp < target.maxHp / 2
                    || (skill.template.id == 7 || skill.template.id == 16) && target.stunned
                    || (skill.template.id == 25 || skill.template.id == 34) && !target.weakened
                    || skill.template.id == 43 && !target.bound) {
                continue;
            }

            TextUtil.sleep(50L);
            processTask(skill, templateId, flags);
            return;
        }
    }

    /**
     * Casts one skill on a chosen target. It sets up the leader and whether this bot may switch
     * zone, resolves the player-kill target, then either hunts points, dodges, refreshes the
     * monster target, revives a fallen party member, or prefers a listed boss. Buff skills are
     * used directly. Attacks go to the player-kill branch or the monster branch, which fill
     * mobTargets and charTargets up to skill.count. The skill is marked done once its delay has
     * nearly passed, and lastSkillTime is updated on every path that reaches the end.
     */
    private void processTask(PacketMessage skill, int templateId, int flags) {
        PlayerState me = PlayerState.current();
        Candidate target = me.target;
        PlayerState pkTarget;
        // pkTarget is the character target held at entry, and it is the one attacked below. The
        // search that follows only decides pkChar, though findClosestPlayer also rewrites
        // me.charTarget for the next call.
        int killListed = ((pkTarget = me.charTarget) != null &&
                PkList.contains(pkTarget.name)) ? 1 : 0;

        if (hasReviveBuff()) {
            return;
        }
        PlayerState leader = partyMode && BoardPainter.partyList.size() > 0
                ? ((NpcSlot) BoardPainter.partyList.firstElement()).owner : null;
        // Only the named leader may switch zone, and only once WaitGate reports done; bots outside
        // a named party always may.
        boolean canSwitch = !partyMode || GameState.leaderName == null ||
                (me.name.equals(GameState.leaderName) && WaitGate.isDoneFlag());

        PlayerState pkChar = me.charTarget;
        if (GameState.pkMode) {
            if (!PkCfg.ok(pkChar)) {
                pkChar = null;
            }

            if (pkChar == null || GameState.isBlocked(pkChar.name) ||
                    (!PkList.contains(pkChar.name) && !isEnemy(me, pkChar)))
            {
                PlayerState nearby = findNearbyPlayer(me, flags);
                if (!PkCfg.ok(nearby)) {
                    nearby = null;
                }
                pkChar = nearby;
                if (nearby == null) {
                    // PkCfg.flagTwo set to 1 disables the fallback to the closest enemy.
                    PlayerState closest = (PkCfg.flagTwo == 1) ? null : findClosestPlayer(me);
                    if (!PkCfg.ok(closest)) {
                        closest = null;
                    }
                    pkChar = closest;
                }
            }
        }

        if (pkChar == null && flagRaised) {
            ActionSender sender = ActionSender.current();
            if (PkCfg.targetKind != 3) {
                sender.sendMode(0);
            }
            flagRaised = false;
        }

        // In player-kill mode with enough mana, item 257 is used at most every 1500 ms, and only
        // when PkCfg.enabled.
        if (GameState.pkMode && me.mana >= PkCfg.threshold && System.currentTimeMillis() - lastPickTime > 1500L) {
            Cell item = !PkCfg.enabled ? null : PlayerState.findItem(257);
            if (item != null && item.template.id == 257) {
                ActionSender.current().useItem(item.index);
            }
            lastPickTime = System.currentTimeMillis();
        }

        // With PkCfg.mode non-zero, player-kill mode attacks nothing when no player target was
        // found.
        if (GameState.pkMode && pkChar == null && PkCfg.mode != 0) {
            return;
        }

        // A pointIndex below 0, as after reset, sends this round to huntAtPoints instead of normal
        // targeting.
        if (GameState.usePoints && GameState.pointXs.size() > 0 && GameState.pointIndex < 0) {
            huntAtPoints(flags, canSwitch);
        } else {
            boolean dodged = false;
            // When the character or its target is near an avoided boss or a threat, it logs a
            // message and switches zone when allowed. Otherwise it drops the target, and later
            // walks back to the saved return position if no new target turns up.
            if (isNearAvoidedBoss(flags, me.posX, me.posY) || isNearThreat(me.posX, me.posY) || (target != null &&
                        isNearAvoidedBoss(flags, target.x, target.y)))
            {
                BoardPainter.logMessage("N\u00e9");
                if (TaTl.or(PlayerState.flagSet) && canSwitch) {
                    switchZone();
                    return;
                }
                dodged = true;
                target = null;
            }

            // A target whose kind becomes 0 or that no longer matches is replaced, and so is any
            // target after 5000 ms without a cast.
            if (target == null || (target.kind == 0) ||
                    !matchesTemplate(target, templateId) ||
                    !matchesLevel(target.level, flags) ||
                    System.currentTimeMillis() - lastSkillTime > 5000L)
            {
                target = findTarget(me, templateId, flags, leader, canSwitch);
            }
            if (target == null && dodged && returnX > 0 && returnY > 0) {
                PlayerState.moveTo(returnX, returnY);
            }

            // Party revive: only the first type-4 skill is considered. If it is ready, the
            // character walks to within 50 of the first dead party member other than itself, casts
            // on that member's id, marks the skill done, and ends the round. The break means a
            // second revive skill is never tried.
            if (PlayerState.autoRevive && BoardPainter.partyList.size() > 0 && me.moveState.code == 6 && me.hp > 0) {
                for (int i = 0; i < me.skills.size(); ++i) {
                    PacketMessage reviveSkill = (PacketMessage) me.skills.elementAt(i);
                    if (reviveSkill != null && reviveSkill.template.type == 4) {
                        if (!reviveSkill.isDone()) {
                            for (int j = 0; j < BoardPainter.partyList.size(); ++j) {
                                NpcSlot member = (NpcSlot) BoardPainter.partyList.elementAt(j);
                                if (member.npcId != me.playerId && member.owner != null &&
                                        member.owner.hp <= 0)
                                {
                                    PlayerState fallen = member.owner;
                                    if (Math.abs(me.posX - fallen.posX) > 50 ||
                                            Math.abs(me.posY - fallen.posY) > 50)
                                    {
                                        PlayerState.moveTo(fallen.posX, fallen.posY);
                                    }
                                    TextUtil.sleep(50L);
                                    ActionSender.current().useSkillOn(member.npcId);
                                    reviveSkill.sentAt = System.currentTimeMillis();
                                    reviveSkill.done = true;
                                    me.addRequest(BoardPainter.skillTable[reviveSkill.template.id], 0);
                                    TextUtil.sleep(100L);
                                    return;
                                }
                            }
                        }

                        break;
                    }
                }
            }

            // With TaTl.or(flagSet3), a listed elite or boss is preferred when there is no target
            // or the current target is level 0 while the flags ask for levels 1 or 2. The first
            // matching boss in list order wins.
            if (TaTl.or(PlayerState.flagSet3) && !disabled && (target == null ||
                    (target.level == 0 && (flags & 6) != 0)))
            {
                int wantElite = ((flags & 2) != 0) ? 1 : 0;
                int wantBoss = ((flags & 4) != 0) ? 1 : 0;

                for (int i = 0; i < bossTargets.size(); ++i) {
                    Candidate boss = (Candidate) bossTargets.elementAt(i);
                    if (boss.hp > 0 && boss.kind != 0 && boss.kind != 1 &&
                            !isNearAvoidedBoss(flags, boss.x, boss.y) &&
                            !isNearThreat(boss.x, boss.y) && matchesTemplate(boss, templateId) &&
                            ((wantElite != 0 && boss.level == 1) || (wantBoss != 0 && boss.level == 2)))
                    {
                        target = boss;
                        attackTarget(boss);
                        break;
                    }
                }
            }
        }

        ActionSender.current().selectSkill(skill.template.id);
        if (skill.template.type == 2) {
            ActionSender.current().useSelectedSkill();
        } else if (GameState.pkMode && pkTarget != null && !isDown(pkTarget) &&
                (killListed != 0 || isEnemy(me, pkTarget)) &&
                (PkCfg.rangeCheck != 1 || PkCfg.inRange(pkTarget)))
        {
            // For a kill-listed target that is out of skill range plus 30, the character follows
            // it at most every 1500 ms, and only when PkCfg.rangeCheck is not 1.
            if (killListed != 0) {
                if ((skill.template.type == 1 || skill.template.type == 3) &&
                        (Distance.abs(me.posX - pkTarget.posX) > skill.x + 30 ||
                                Distance.abs(me.posY - pkTarget.posY) > skill.y + 30) &&
                        System.currentTimeMillis() - lastFollowTime > 1500L)
                {
                    if (PkCfg.rangeCheck != 1) {
                        followPlayer(pkTarget);
                    }
                    lastFollowTime = System.currentTimeMillis();
                }

                if (PkCfg.targetKind == 3 && me.team != 3) {
                    ActionSender.current().sendMode(3);
                }

                // Mode 3 goes out unless targetKind is 2, and flagRaised is set in any case, when
                // the target neither targets this character nor is on team 3.
                if (pkTarget.targetId != me.playerId && pkTarget.team != 3) {
                    flagRaised = true;
                    ActionSender sender = ActionSender.current();
                    if (PkCfg.targetKind != 2) {
                        sender.sendMode(3);
                    }
                }
            }

            // The player target goes first. Other hostile, unblocked characters and then matching
            // mobs inside the skill's x and y box around it are added until skill.count entries
            // are reached.
            int rangeX = skill.x;
            int rangeY = skill.y;
            mobTargets.removeAllElements();
            charTargets.removeAllElements();
            charTargets.addElement(pkTarget);

            for (int i = 0; i < BoardPainter.charList.size()
                    && mobTargets.size() + charTargets.size() < skill.count; ++i) {
                PlayerState other = (PlayerState) BoardPainter.charList.elementAt(i);
                if (other.hp > 0 && other.kind != 14 && other.kind != 5 &&
                        other.kind != 15 && !other.equals(pkTarget) &&
                        (other.team == 3 || me.team == 3 || (other.team == 1 && me.team == 1) ||
                                (me.targetId >= 0 && me.targetId == other.playerId) ||
                                (me.ownerId >= 0 && me.ownerId == other.playerId) ||
                                other.targetId == me.playerId) && !GameState.isBlocked(other.name) &&
                        pkTarget.posX - rangeX <= other.posX &&
                        other.posX <= pkTarget.posX + rangeX &&
                        pkTarget.posY - rangeY <= other.posY &&
                        other.posY <= pkTarget.posY + rangeY)
                {
                    charTargets.addElement(other);
                }
            }

            for (int i = 0; i < BoardPainter.mobList.size()
                    && mobTargets.size() + charTargets.size() < skill.count; ++i) {
                Candidate mob = (Candidate) BoardPainter.mobList.elementAt(i);
                if (mob.kind != 0 && mob.kind != 1
                        && pkTarget.posX - rangeX <= mob.x
                        && mob.x <= pkTarget.posX + rangeX
                        && pkTarget.posY - rangeY <= mob.y
                        && mob.y <= pkTarget.posY + rangeY
                        && matchesLevel(mob.level, flags)
                        && (templateId == -1 || mob.templateId == templateId))
                {
                    mobTargets.addElement(mob);
                }

            }
            ActionSender.current().sendAttack(mobTargets, charTargets, 2);
        }
        else {
            // The monster branch needs a target that still matches the template and level mask.
            // When the skill reaches it only with 30 to spare or less, it clears me.target and
            // ends the round without marking the skill or updating lastSkillTime.
            if (target == null || (templateId != -1 && target.templateId != templateId) ||
                    !matchesLevel(target.level, flags))
            {
                return;
            }

            if ((skill.template.type == 1 || skill.template.type == 3) &&
                    (Distance.abs(me.posX - target.x) > skill.x + 30 ||
                            Distance.abs(me.posY - target.y) > skill.y + 30))
            {
                me.target = null;
                return;
            }

            int rangeX = skill.x;
            int rangeY = skill.y;
            mobTargets.removeAllElements();
            charTargets.removeAllElements();
            mobTargets.addElement(target);

            // Secondary mobs must lie within 100 in x and 50 in y of the target, the same box
            // findTarget used for its crowd count. Characters then fill any slots left, using the
            // skill's own range.
            for (int i = 0; i < BoardPainter.mobList.size()
                    && mobTargets.size() + charTargets.size() < skill.count; ++i) {
                Candidate mob = (Candidate) BoardPainter.mobList.elementAt(i);
                if (mob.kind != 0 && mob.kind != 1
                        && !mob.equals(target)
                        && target.x - 100 <= mob.x
                        && mob.x <= target.x + 100
                        && target.y - 50 <= mob.y
                        && mob.y <= target.y + 50
                        && matchesLevel(mob.level, flags) && (templateId == -1 || mob.templateId == templateId))
                {
                    mobTargets.addElement(mob);
                }
            }

            for (int i = 0; i < BoardPainter.charList.size()
                    && mobTargets.size() + charTargets.size() < skill.count; ++i) {
                PlayerState other = (PlayerState) BoardPainter.charList.elementAt(i);
                if (other.hp > 0 && other.kind != 14 && other.kind != 5 &&
                        other.kind != 15 && (other.team == 3 || me.team == 3 ||
                                (other.team == 1 && me.team == 1) || (me.targetId >= 0 &&
                                        me.targetId == other.playerId) || (me.ownerId >= 0 && me.ownerId == other.playerId) ||
                                other.targetId == me.playerId) && !GameState.isBlocked(other.name) &&
                        target.x - rangeX <= other.posX &&
                        other.posX <= target.x + rangeX && target.y -
                        rangeY <= other.posY && other.posY <= target.y +
                        rangeY)
                {
                    charTargets.addElement(other);
                }
            }

            ActionSender.current().sendAttack(mobTargets, charTargets, 1);
            this.target = MonsterTarget.MOBS;
            lastActionTime = System.currentTimeMillis();
        }

        // A skill sent 950 ms ago with a 1000 ms delay passes (950 >= 900) and is marked done, and
        // its effect is drawn unless noSkillPaint is set.
        if (System.currentTimeMillis() - skill.sentAt >= skill.delay - 100) {
            skill.sentAt = System.currentTimeMillis();
            skill.done = true;
            if (!GameState.noSkillPaint) {
                me.addRequest(BoardPainter.skillTable[skill.template.id], 0);
            }
        }
        lastSkillTime = System.currentTimeMillis();

        // Skill 15 gets an extra 100 ms pause after casting.
        if (skill.template.id == 15) {
            TextUtil.sleep(100L);
        }
    }

    /**
     * Reports whether any unpicked item on the ground is worth fetching, which findTarget uses to
     * hold off zone and map changes. Qualifying items are item 218 while the moveState code is 1,
     * any item of type 19, and wanted items when more than 2 slots are free or the item is a quest
     * item already held. A positive kcPick limits the distance. The threat check uses the item's
     * spawn position.
     */
    protected boolean hasItemToPick() {
        if (this instanceof Minion || GameState.pickDisabled) {
            return false;
        }

        PlayerState me = PlayerState.current();
        int range = GameState.kcPick <= 0 ? -1 : GameState.kcPick;
        for (int i = 0; i < BoardPainter.itemList.size(); ++i) {
            MapItem item = (MapItem) BoardPainter.itemList.elementAt(i);
            if (!item.picked && ((me.moveState.code == 1 && item.template.id == 218) ||
                    item.template.type == 19 || (GameState.isWantedItem(item.template) &&
                            (PlayerState.freeSlots() > 2 ||
                                    (item.template.quest && PlayerState.hasItem(item.template.id))))) &&
                    (range < 0 || Distance.distance(me.posX,
                            me.posY, item.x, item.y) < range) &&
                    !isNearThreat(item.spawnX, item.spawnY))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Collects qualifying items and fetches each in turn, then returns to the starting spot and
     * restores the saved target. Type 19 items and held quest items skip only the free-slot test,
     * and the boss check uses the level mask built from the player's hunt settings. Each item gets
     * up to 4 pick requests, ending early once it is picked, its status is 2, or
     * WaitGate.waitPicked returns true.
     */
    protected final void pickItems(int templateId) {
        if (GameState.pickDisabled) {
            return;
        }

        PlayerState me = PlayerState.current();
        if (hasReviveBuff()) {
            return;
        }

        pickList.removeAllElements();
        int levelFlags = buildFlags(PlayerState.sortByPriority, PlayerState.attackElite, PlayerState.attackBoss);
        for (int i = 0; i < BoardPainter.itemList.size(); ++i) {
            MapItem item = (MapItem) BoardPainter.itemList.elementAt(i);
            if (!item.picked &&
                    ((me.moveState.code == 1 && item.template.id == 218) || (GameState.isWantedItem(item.template) || item.template.id == templateId) &&
                            (PlayerState.freeSlots() > 2 || item.template.type == 19 || (item.template.quest && PlayerState.hasItem(item.template.id)))) &&
                    !isNearAvoidedBoss(levelFlags, item.x, item.y) &&
                    !isNearThreat(item.x, item.y) && (GameState.kcPick <= 0 || Distance.distance(me.posX, me.posY,
                    item.x, item.y) < GameState.kcPick))
            {
                pickList.addElement(item);
            }
        }

        if (pickList.size() <= 0) {
            return;
        }

        int startX = me.posX;
        int startY = me.posY;
        Candidate savedTarget = me.target;
        for (int i = 0; i < pickList.size(); ++i) {
            MapItem item = (MapItem) pickList.elementAt(i);
            PlayerState.moveTo(item.x, GameState2.surfaceY(item.x, item.y));
            me.itemTarget = item;
            boolean stop = false;
            for (int tries = 0; tries < 4 && item.status != 2 && !item.picked; ++tries) {
                ActionSender.current().pickItem(item.itemId);
                if (WaitGate.waitPicked()) {
                    break;
                }
                // Give up on the rest when a threat comes near or the character dies
                if (isNearThreat(me.posX, me.posY) || me.hp <= 0) {
                    stop = true;
                    break;
                }
            }
            // A threat or death stops the whole pass, and the interrupted item is left unmarked so
            // a later pass can try it again.
            if (stop) {
                break;
            }

            item.picked = true;
            item.pickedAt = System.currentTimeMillis();
        }

        PlayerState.moveTo(startX, startY);
        me.target = savedTarget;
    }

    /**
     * If the character is not on map 22, it travels there with zone -2, which leaves the zone
     * unchanged, and returns; a later call does the work. On map 22 it casts the first ready skill
     * with id 67 to 72 or 97, then sets and sends state 12. WaitGate.lockOne waits after each
     * request.
     */
    protected final void doSkillRound() {
        if (GameState2.mapId != 22) {
            travel(22, -2, -1, -1);
            return;
        }

        PlayerState me = PlayerState.current();
        TextUtil.sleep(200L);
        for (int i = 0; i < me.skills.size(); ++i) {
            PacketMessage skill = (PacketMessage) me.skills.elementAt(i);
            if (skill != null && !skill.isDone() && (skill.template.id >= 67 && skill.template.id <= 72
                    || skill.template.id == 97))
            {
                ActionSender.current().selectSkill(skill.template.id);
                ActionSender.current().useSelectedSkill();
                WaitGate.lockOne();
                break;
            }
        }

        BoardPainter.setState(12);
        WaitGate.lockOne();
        ActionSender.current().sendState(12, 3);
        WaitGate.lockOne();
    }

    /**
     * True only when deadFlag is set, hp is below max, and an effect of type 12 is active.
     * processTask and pickItems skip their whole round while it holds.
     */
    protected static boolean hasReviveBuff() {
        PlayerState me;
        if ((me = PlayerState.current()).deadFlag && me.hp < me.maxHp) {
            for (int i = 0; i < me.effects.size(); i++) {
                Effect effect;
                if ((effect = (Effect) me.effects.elementAt(i)) != null && effect.template.type == 12) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One tick of the concrete bot's behaviour, implemented by each subclass.
     */
    protected abstract void step();

    public abstract String toString();

    /**
     * Sleeps for the given time and swallows any exception, so callers never have to handle an
     * interrupted sleep.
     */
    public static void sleepMs(long millis) {
        try {
            TextUtil.sleep(millis);
            return;
        } catch (Exception e) {
            return;
        }
    }
}
