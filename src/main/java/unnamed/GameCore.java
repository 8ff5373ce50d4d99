package unnamed;

/**
 * Screen that owns the shared UI state for menus and prompts and handles their commands through
 * onResult. All fields are static, so every command reads and writes the same state.
 */
public final class GameCore extends BaseScreen2 implements CommandSource {

    public static boolean busy = false;
    public static boolean enabled = true;

    public static GameCore instance;
    public static boolean connected;
    public static boolean initialized;
    /**
     * The register commands (88817, 88820, 88821, 88822) read entryType from here. 88820 also
     * queues its follow-up choice menu here.
     */
    public static ResourceCache commandQueue = new ResourceCache();
    public static RendererHolder worker;
    public static TileMap musicPlayer;
    public static Scene d2Scene;
    public static DualInputForm settings;

    // Dispatches a menu command by its numeric id.
    public final void onResult(int opt, Object ref) {

        // Each case reads ref as the type its menu item was built with, such as Integer, Short,
        // String, Player or Cell[]. A ref of the wrong type throws a ClassCastException before
        // anything is sent.
        switch (opt) {
            case 1608:
                // The trailing byte is the only difference from 16081, which sends the same two
                // fields with 1 instead of 0.
                PacketSender.getInstance().sendCredentials(settings.instance2.getText(),
                        settings.currentIndex2.getText(), (byte) 0);
                stopAllSounds();
                return;

            case 1700:
                PacketSender.getInstance().sendSkillUse((short) 100, musicPlayer.instance2.getText(), Game.outcomeCode);
                stopAllSounds();
                return;

            case 8881:
                TextUtil.setLabel((String) ref);
                // Clearing d2Scene is the shared way cases 8881, 8882 and 8883 close the current
                // scene.
                d2Scene = null;
                return;

            case 8882:
                d2Scene = null;
                return;

            case 8883: {
                final short points = (Short) (((ItemList) ref).elementAt(0));
                TextUtil.setLabelValue((String) (((ItemList) ref).elementAt(0)), points);
                d2Scene = null;
                return;
            }

            case 8884:
                stopAllSounds();
                worker.refresh();
                return;

            case 8885:
                // Logout runs before the exit so it happens while the app is still running.
                Player.logout();
                TabId.exit(GameMidlet.instance);
                return;

            case 8887: {
                stopAllSounds();
                final int page = (Integer) ref;
                PacketSender.getInstance().scrollBy(page);
                return;
            }

            case 8888: {
                final int idx = (Integer) ref;
                final PacketSender out = PacketSender.getInstance();
                Message msg = null;
                try {
                    msg = new Message((byte) 81);
                    msg.writer.writeInt(idx);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    msg.cleanup();
                }
                // Sounds stop after the send whether or not it succeeded.
                stopAllSounds();
                return;
            }

            case 8889: {
                final String title = (String) ref;
                stopAllSounds();
                PacketSender.getInstance().showTitle(title);
                return;
            }

            case 8890:
                stopAllSounds();
                PacketSender.getInstance().setPointerLeft(((Integer) ref).intValue());
                return;

            case 16081:
                PacketSender.getInstance().sendCredentials(settings.instance2.getText(),
                        settings.currentIndex2.getText(), (byte) 1);
                stopAllSounds();
                return;

            case 88810: {
                final int pageIndex = (Integer) ref;
                stopAllSounds();
                PacketSender.getInstance().setPage(pageIndex);
                return;
            }

            case 88811:
                stopAllSounds();
                PacketSender.getInstance().manageFriends();
                return;

            case 88812: {
                final Player target = (Player) ref;
                stopAllSounds();
                final PacketSender out = PacketSender.getInstance();
                // The id written is the player's cooldownTicks field. Cases 88840 and 88841 use
                // the same field.
                final int targetId = target.cooldownTicks;
                Message msg = null;
                try {
                    msg = new Message((byte) 66);
                    msg.writer.writeInt(targetId);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    msg.cleanup();
                }
                return;
            }

            case 88813: {
                stopAllSounds();
                final Cell[] cells = (Cell[]) ref;
                PacketSender.getInstance().sendWorldCoordinates(cells);
                return;
            }

            case 88814: {
                final Cell[] cells2 = (Cell[]) ref;
                stopAllSounds();
                PacketSender.getInstance().sendVisiblePlayers(cells2);
                return;
            }

            case 88815:
                Game.getInstance();
                Game.runCellCallback();
                return;

            case 88816: {
                final PacketSender out = PacketSender.getInstance();
                final String first = settings.instance2.getText();
                final String second = settings.currentIndex2.getText();
                Message msg = null;
                try {
                    msg = PacketSender.createSubCommand((byte) -99);
                    msg.writer.writeUTF(first);
                    msg.writer.writeUTF(second);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    msg.cleanup();
                }
                stopAllSounds();
                return;
            }

            case 88817:
                // With no account, the user id sent is 0 instead of failing.
                PacketSender.getInstance().sendRegister(Player.current().account == null ? 0 : Player.current().account.userId.id, commandQueue.entryType, 0);
                return;

            case 88820: {
                final String[] names = (String[]) ref;

                // Without an account nothing is shown or sent, and no menu is queued.
                if (Player.current().account == null) {
                    return;
                }

                // This captures entryType as it is now. Each queued item carries it as its ref, so
                // 88821 gets this value back even if entryType changes while the menu is open.
                final Integer opt4 = new Integer(commandQueue.entryType);

                // A list of zero or one names registers at once. The first name never becomes a
                // menu entry.
                if (names.length <= 1) {
                    HudCnt.bubble("", 1, Player.current().account);
                    PacketSender.getInstance().sendRegister(Player.current().account.userId.id, opt4.intValue(), 0);
                    return;
                }
                final ItemList choice = new ItemList();
                // Entries come from names[1] onward. For example, {"a","b","c"} gives two items,
                // "b" and "c", and both dispatch 88821.
                for (int i = 0; i < (names.length - 1); i++) {
                    choice.addElement(new MenuItem(names[i + 1], GameCore.instance, 88821, opt4));
                }
                commandQueue.enqueue(choice);
                return;
            }

            case 88821: {
                final int opt2 = (Integer) ref;
                HudCnt.bubble("", 1, Player.current().account);
                // The captured type from the menu item goes second, and entryType at the time of
                // choosing goes third.
                PacketSender.getInstance().sendRegister(Player.current().account.userId.id, opt2, commandQueue.entryType);
                return;
            }

            case 88822:
                HudCnt.bubble("", 1, Player.current().account);
                PacketSender.getInstance().sendRegister(Player.current().account.userId.id, commandQueue.entryType, 0);
                return;

            case 88823:
                showMessage(LocaleStrings.unknownMessage);
                return;

            case 88824:
                showMessage(LocaleStrings.offlineMessage);
                return;

            case 88825:
                showMessage(LocaleStrings.serverBusyMessage);
                return;

            case 88826:
                showMessage(LocaleStrings.loginFailMessage);
                return;

            case 88827:
                showMessage(LocaleStrings.messageFailMessage);
                return;

            case 88828:
                showMessage(LocaleStrings.messageSentMessage);
                return;

            case 88829: {
                final String user = musicPlayer.instance2.getText();

                // An empty field returns before sending, and no modal is shown.
                if (user.equals("")) {
                    return;
                }
                final PacketSender out = PacketSender.getInstance();
                final int value = (Integer) ref;
                Message msg = null;
                try {
                    msg = PacketSender.createSubCommand((byte) -97);
                    msg.writer.writeInt(value);
                    msg.writer.writeUTF(user);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    msg.cleanup();
                }
                // The modal appears even when the send threw.
                showModal("{BLACKSCHOOL}");
                return;
            }

            case 88830: {
                final int openId = (Integer) ref;
                stopAllSounds();
                final PacketSender out = PacketSender.getInstance();
                Message msg = null;
                try {
                    msg = PacketSender.createExtCommand((byte) -62);
                    msg.writer.writeInt(openId);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    msg.cleanup();
                }
                return;
            }

            case 88831: {
                final int opt6 = (Integer) ref;
                stopAllSounds();
                PacketSender.getInstance().sendConfirmContractAck(opt6);
                return;
            }

            case 88832: {
                final String confirm = musicPlayer.instance2.getText();
                stopAllSounds();

                if (!confirm.equals("")) {
                    final PacketSender out = PacketSender.getInstance();
                    Message msg = null;
                    try {
                        msg = PacketSender.createSubCommand((byte) -95);
                        msg.writer.writeUTF(confirm);
                        out.session.send(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        msg.cleanup();
                    }
                    return;
                }
                // An empty field breaks out of the switch. Only stopAllSounds has run at that
                // point.
                break;
            }

            case 88833: {
                final String idx2 = musicPlayer.instance2.getText();
                stopAllSounds();

                if (!idx2.equals("")) {
                    try {
                        final int hash = Integer.parseInt(idx2);
                        // Both bounds are inclusive. With limit 50, values 0 through 50 are sent.
                        if ((Player.current().limit >= hash) && (hash >= 0)) {
                            final PacketSender out = PacketSender.getInstance();
                            Message msg = null;
                            try {
                                msg = PacketSender.createSubCommand((byte) -90);
                                msg.writer.writeInt(hash);
                                out.session.send(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            } finally {
                                msg.cleanup();
                            }
                            return;
                        }
                        // An out-of-range number shows this report. Non-numeric text is dropped
                        // silently by the outer catch.
                        EventReporter.reportEvent(LocaleStrings.invalidNumberMessage, 20, Drawing.LabelDrawer);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }

            case 88834: {
                final String admin2 = musicPlayer.instance2.getText();
                stopAllSounds();

                if (!admin2.equals("")) {
                    try {
                        final int uid = Integer.parseInt(admin2);
                        // Zero and negative ids return without sending or any message.
                        if (uid > 0) {
                            final PacketSender out = PacketSender.getInstance();
                            Message msg = null;
                            try {
                                msg = PacketSender.createSubCommand((byte) -89);
                                msg.writer.writeInt(uid);
                                out.session.send(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            } finally {
                                msg.cleanup();
                            }
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                break;
            }

            case 88835: {
                final int item = Integer.parseInt((String) ref);
                final int count = Integer.parseInt(musicPlayer.instance2.getText());

                // The scene is cleared before validation, so it closes even when the amount is
                // rejected.
                d2Scene = null;

                // The amount must be at least 1 and strictly below the slot's quantity. A quantity
                // of 10 allows 1 to 9, so the whole stack can never be sent.
                if ((count > 0) && (count < Player.current().settings[item].quantity)) {
                    PacketSender.getInstance().sendSlotChange(item, count);
                    return;
                }
                showMessage(LocaleStrings.invalidAmountMessage);
                return;
            }

            case 88836:
                // The limit is set before the prompt opens. Accepting dispatches 888361, which
                // needs at least 6 characters, so only a full 6-character entry is sent.
                musicPlayer.instance2.setMaxLength(6);
                musicPlayer.showMenu(
                        LocaleStrings.codePromptTitle,
                        new MenuItem(LocaleStrings.acceptLabel, instance, 888361, null),
                        1);
                return;

            case 88837: {
                final String code = musicPlayer.instance2.getText();
                stopAllSounds();
                try {
                    final PacketSender out = PacketSender.getInstance();
                    // Surrounding whitespace is trimmed before parsing. A parse failure returns
                    // silently without a message.
                    final int value = Integer.parseInt(code.trim());
                    Message msg = null;
                    try {
                        msg = PacketSender.createSubCommand((byte) -103);
                        msg.writer.writeInt(value);
                        out.session.send(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        msg.cleanup();
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            }

            case 88838: {
                // Both fields are trimmed before the length check, so padding with spaces does not
                // count toward 6 characters.
                final String mainPass = settings.instance2.getText().trim();
                final String pass2 = settings.currentIndex2.getText().trim();

                stopAllSounds();

                // Each step has its own message. A field shorter than 6 characters gives
                // invalidInputMessage, a parse failure gives timeoutMessage, and a value below
                // 99999 gives invalidCodeMessage.
                if ((mainPass.length() >= 6) && (pass2.length() >= 6)) {
                    try {
                        final int passA = Integer.parseInt(mainPass);
                        final int passB = Integer.parseInt(pass2);

                        // Length and value are checked separately. "012345" is 6 characters long
                        // but parses to 12345, so it is rejected.
                        if ((passA >= 99999) && (passB >= 99999)) {
                            final PacketSender out = PacketSender.getInstance();
                            Message msg = null;
                            try {
                                msg = PacketSender.createSubCommand((byte) -104);
                                // The main value is written before the second one.
                                msg.writer.writeInt(passA);
                                msg.writer.writeInt(passB);
                                out.session.send(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            } finally {
                                msg.cleanup();
                            }
                            return;
                        }
                        showMessage(LocaleStrings.invalidCodeMessage);
                        return;
                    } catch (Exception e) {
                        showMessage(LocaleStrings.timeoutMessage);
                        return;
                    }
                }
                showMessage(LocaleStrings.invalidInputMessage);
                return;
            }

            case 88839: {
                final String discountPinCode = musicPlayer.instance2.getText();
                stopAllSounds();

                try {
                    // The parse only checks that the text is numeric. The raw string, not the
                    // number, goes to the confirmation as its ref.
                    Integer.parseInt(discountPinCode);
                    // Accepting dispatches 888391, which parses the same string again. Declining
                    // dispatches 8882, which only clears the scene.
                    showLabeledMessage(LocaleStrings.confirmMessage, 888391, discountPinCode, 8882, null);
                    return;
                } catch (Exception erro) {
                    EventReporter.reportEvent(LocaleStrings.errorMessage, 20, Drawing.LabelDrawer);
                    return;
                }
            }

            case 88840: {
                final Player player2 = (Player) ref;
                stopAllSounds();
                PacketSender.getInstance().proposeDice(player2.cooldownTicks);
                return;
            }

            case 88841: {
                final Player player3 = (Player) ref;
                stopAllSounds();
                final PacketSender out = PacketSender.getInstance();
                final int playerId = player3.cooldownTicks;
                Message msg = null;
                try {
                    msg = new Message((byte) 106);
                    msg.writer.writeInt(playerId);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    msg.cleanup();
                }
                return;
            }

            case 88842: {
                final PacketSender out = PacketSender.getInstance();
                Message msg = null;
                try {
                    msg = PacketSender.createSubCommand((byte) -68);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    msg.cleanup();
                }
                return;
            }

            case 88843: {
                final String text = musicPlayer.instance2.getText();
                stopAllSounds();

                // An empty field gets a message here, while other input prompts in this switch
                // return silently.
                if (text.equals("")) {
                    showMessage(LocaleStrings.emptyInputMessage);
                    return;
                }
                final PacketSender out = PacketSender.getInstance();
                Message msg = null;
                try {
                    msg = PacketSender.createSubCommand((byte) -61);
                    // The selected index goes in as a byte ahead of the text, and the field order
                    // sets the message layout.
                    msg.writer.writeByte(Game.selectedIndex);
                    msg.writer.writeUTF(text);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    msg.cleanup();
                }
                return;
            }

            case 88818: {
                final short opt5 = (Short) ref;
                PacketSender.getInstance().sendSkillInput(opt5, musicPlayer.instance2.getText());
                stopAllSounds();
                return;
            }

            case 88819: {
                final short value = (Short) ref;
                final PacketSender out = PacketSender.getInstance();
                Message msg = null;
                try {
                    msg = new Message((byte) 34);
                    msg.writer.writeShort(value);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    msg.cleanup();
                }
                // The state is refreshed even when the send threw, because the catch does not
                // return.
                Game.getInstance().refreshState();
                return;
            }

            case 888181: {
                final short value = (Short) ref;
                final PacketSender out = PacketSender.getInstance();
                final String input = musicPlayer.instance2.getText();
                Message msg = null;
                try {
                    msg = new Message((byte) 118);
                    // The text is written before the short, the opposite order from case 88818's
                    // arguments.
                    msg.writer.writeUTF(input);
                    msg.writer.writeShort(value);
                    out.session.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    msg.cleanup();
                }
                stopAllSounds();
                return;
            }

            case 888351: {
                final int item2 = Integer.parseInt((String) ref);
                final int count2 = Integer.parseInt(musicPlayer.instance2.getText());

                // This uses the same 1 to quantity-1 range as 88835. Unlike 88835 it leaves
                // d2Scene in place and hands the work to a new thread after init().
                if ((count2 > 0) && (count2 < Player.current().settings[item2].quantity)) {
                    init();
                    new Thread(new applyTextInput(item2, count2)).start();
                    return;
                }
                showMessage(LocaleStrings.invalidAmountMessage);
                return;
            }

            case 888361: {
                final String uid2 = musicPlayer.instance2.getText();
                stopAllSounds();

                // The length check alone already excludes an empty string.
                if ((uid2.length() >= 6) && !uid2.equals("")) {
                    try {
                        final PacketSender out = PacketSender.getInstance();
                        final int value = Integer.parseInt(uid2);
                        Message msg = null;
                        try {
                            msg = PacketSender.createSubCommand((byte) -105);
                            msg.writer.writeInt(value);
                            out.session.send(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            msg.cleanup();
                        }
                        return;
                    } catch (Exception e) {
                        // Non-numeric text of the right length shows timeoutMessage, not
                        // invalidInputMessage.
                        showMessage(LocaleStrings.timeoutMessage);
                        return;
                    }
                }
                showMessage(LocaleStrings.invalidInputMessage);
                return;
            }

            case 888391:
                try {
                    stopAllSounds();
                    // ref is the digit string passed on by 88839's confirmation. Any parse failure
                    // returns silently.
                    final int value = Integer.parseInt((String) ref);
                    final PacketSender out = PacketSender.getInstance();
                    Message msg = null;
                    try {
                        msg = PacketSender.createSubCommand((byte) -102);
                        msg.writer.writeInt(value);
                        out.session.send(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        msg.cleanup();
                    }
                    return;
                } catch (Exception e) {
                    return;
                }

            // Unknown ids are ignored.
            default:
                break;
        }
    }
}
