/*
 * Keeps the user-facing text for two languages in public static fields and fills them from
 * loadStrings. That method reads the static language value and runs one of two assignment blocks,
 * 0 or 1; any other value assigns nothing. Callers set language, call loadStrings and then read
 * fields. A field read before the first load is null, because none of the static fields has an
 * initializer. Many messages carry a single '#' marker, which fillPlaceholder hands to
 * TextUtil.replace together with a value. The instance fields and constructors hold a few numbers
 * and have no link to the text.
 */
package unnamed;

/**
 * All text lives in static fields, so one language is in effect for the whole process at a time.
 * To switch, set language, call loadStrings, and then re-read any field or array a caller has
 * kept.
 *
 * A public no-argument constructor is declared, so instances can be
 * created. The static fields belong to the class rather than to any instance and are read and
 * written by class name. Only id, intValue, secondIntValue, byteValue, shortValue, firstValue and
 * secondValue are separate for each object.
 *
 * The class is final and all its fields are public and mutable. It performs no validation, so
 * callers get back exactly what they store, apart from the byte narrowing in the three-argument
 * constructor.
 */
public final class LocaleStrings {
    /**
     * Set by none of the three constructors and read by no method here, so it holds 0 on each new
     * instance until a caller assigns it.
     */
    public int id;
    /**
     * Chooses which block loadStrings runs. Being a static int, it starts at 0, so a loadStrings
     * call made before anything writes it fills the language 0 text. A value such as 2 or -1
     * matches neither test, so the call returns having assigned nothing, and each field keeps its
     * earlier text, or null if no load has happened yet. Writing this field alone changes no text;
     * the strings follow it only after the next loadStrings call.
     */
    public static int language;
    /**
     * Heading for the hidden-quest list. The eight hiddenQuest* fields declared after sharedInt
     * hold the lines of that list. In both language blocks each of those lines begins with "- ",
     * so they carry their own bullet and need none added.
     */
    public static String hiddenQuest;
    /**
     * Like id, this field and secondIntValue are written by no constructor and read by no method
     * in the class; they start at 0 on each instance.
     */
    public int intValue;
    public int secondIntValue;
    /**
     * Only the three-argument constructor writes it, through a cast from int; the two-argument and
     * no-argument constructors leave it at 0.
     */
    public byte byteValue;
    /**
     * Starts at -1 rather than Java's default of 0, so a freshly built instance can be told apart
     * from one where this field was set to 0. The other instance fields start at 0.
     */
    public short shortValue = -1;
    /**
     * Shared across the process like the text fields, but loadStrings never assigns it and no
     * method here reads it. Switching language leaves it untouched, and only outside code changes
     * it.
     */
    public static int sharedInt;
    public static String hiddenQuestAggressive;
    public static String hiddenQuestCave;
    public static String hiddenQuestBeast;
    public static String hiddenQuestUpgrade;
    public static String hiddenQuestDaily;
    public static String hiddenQuestBattlefield;
    public static String hiddenQuestSevenBeasts;
    public static String hiddenQuestLuckyCard;
    public static String winRate;
    /**
     * Both language blocks end this label and luckyDrawPlayers with ": ", so a number appended
     * straight after reads as label and value without any extra separator.
     */
    public static String luckyDrawJoined;
    public static String luckyDrawPlayers;
    public static String luckyDraw;
    public static String joinNow;
    public static String luckyDrawContinue;
    public static String accountNotVerified;
    public static String newPlay;
    public static String play;
    public static String changeAccount;
    /**
     * Ends with ": " in both blocks, so a server name can be concatenated directly after it;
     * updateServer, by contrast, has no trailing separator.
     */
    public static String serverLabel;
    public static String updateServer;
    public static String rank;
    public static String challenge;
    public static String info;
    /**
     * Holds fourteen hint sentences in each language block. Each loadStrings call builds a fresh
     * array, and both blocks use the same count, so an index a caller kept stays in range after a
     * language switch.
     */
    public static String[] tips;
    /**
     * Filled from a literal in the language 0 block but from GameInfo.name in the language 1
     * block. In the second case it copies whatever reference GameInfo.name holds at the moment
     * loadStrings runs, so a later change to GameInfo.name shows up here only after the next load.
     */
    public static String gameName;
    public static String wait;
    public static String menu;
    public static String need;
    public static String moveTo;
    public static String languageLabel;
    public static String clearCache;
    /**
     * Both blocks assign the same two entries, so the list of choices reads the same whichever
     * language is loaded. Entry 0 labels the text loaded when language is 0 and entry 1 the text
     * for 1. A chooser built on this array can therefore store its selected index directly into
     * language before calling loadStrings.
     */
    public static String[] languageNames;
    public static String exitToChangeLanguage;
    public static String close;
    public static String hide;
    public static String auto;
    public static String stand;
    public static String by;
    public static String lock;
    public static String unlock;
    public static String serialNumber;
    public static String cardCode;
    public static String on;
    public static String off;
    public static String openLink;
    public static String charge;
    public static String activate;
    public static String config;
    public static String delete;
    public static String view;
    public static String continueText;
    public static String inventoryCode;
    public static String scratchCard;
    public static String next;
    public static String use;
    public static String sort;
    public static String throwAway;
    public static String split;
    /**
     * Ends with a space in both blocks, so the amount or item received can be appended with no
     * separator of its own. stoneTrainSuccess and failureYouGet, by contrast, end without a
     * trailing space, so text added after them needs one.
     */
    public static String equipmentSplitResult;
    public static String yes;
    public static String takeOut;
    public static String putOut;
    public static String withdrawCoins;
    public static String storeCoins;
    public static String transferCoins;
    public static String store;
    public static String sell;
    public static String sellMany;
    public static String sellAll;
    public static String price;
    public static String buy;
    public static String buyMany;
    public static String no;
    public static String exit;
    public static String chat;
    public static String ok;
    public static String account;
    public static String password;
    /**
     * accountShort, passwordShort and againShort hold compact forms. In the language 0 block the
     * first two are two-letter abbreviations, while the language 1 block writes "Account" in full
     * and shortens only the password to "Pass". The same field can therefore take noticeably more
     * width in one language than in the other.
     */
    public static String reInput;
    public static String accountShort;
    public static String passwordShort;
    public static String againShort;
    public static String restartGame;
    public static String reInputPassword;
    public static String remember;
    public static String uncheck;
    public static String register;
    public static String forgotPassword;
    public static String highGraphics;
    public static String lowGraphics;
    /**
     * The messages from here to wrongPassword describe account-name and password problems, such as
     * the minimum length stated in accountNameTooShort. They are text only; no check in this class
     * enforces the rules they state.
     */
    public static String enterAccountName;
    public static String accountNoSpecialChars;
    public static String passwordMissing;
    public static String passwordConfirmMissing;
    public static String accountNameTooShort;
    public static String wrongPassword;
    /**
     * Two entries that read as one sentence broken across two lines in both blocks: the first
     * stops mid-sentence and the second completes it, so showing only one of them leaves half a
     * sentence.
     */
    public static String[] registerRules;
    public static String chooseOperator;
    public static String usePhoneNumberQuestion;
    public static String privateMessage;
    /**
     * Three labels in both blocks: the first names clan and group messages together, and the
     * second and third name each kind alone.
     */
    public static String[] groupMessages;
    public static String escort;
    public static String plus;
    public static String plusMany;
    /**
     * These begin with a lower-case letter in both blocks. potentialPointTitle and
     * skillPointTitle, declared after the constructors, hold the same words capitalised.
     */
    public static String potentialPoint;
    public static String skillPoint;
    public static String accept;
    public static String cancel;
    public static String list;
    public static String time;
    public static String achievement;
    public static String max;
    public static String accumulate;
    public static String connecting;
    public static String registering;
    public static String notFinished;
    public static String timeToFinish;
    public static String teamwork;
    public static String select;
    public static String deselect;
    public static String selectItemToView;
    public static String assign;
    public static String result;
    public static String review;
    /**
     * level and levelLabel receive identical text in each block, yet they are separate fields, so
     * changing one assignment leaves the other as it was.
     */
    public static String level;
    public static String levelLabel;
    public static String exitQuestion;
    public static String renameCharacter;
    public static String serverUnavailable;
    public static String create;
    public static String characterName;
    public static String friendName;
    public static String becameFriends;
    /**
     * Ends with a space after the dots in both blocks, so a progress value appended directly
     * stands one space away.
     */
    public static String loading;
    /**
     * Holds the same text as close in both blocks; like level and levelLabel, the two are assigned
     * independently.
     */
    public static String closeLabel;
    public static String getReward;
    public static String caveChest;
    public static String inventoryExpanded;
    public static String escortTooFar;
    public static String escortWounded;
    public static String forever;
    public static String notUpgraded;
    public static String cannotUpgrade;
    public static String useSpecialItemToUpgrade;
    public static String train;
    public static String stoneTrainSuccess;
    /**
     * Three lines in each block: the second continues the sentence begun by the first, and the
     * third stands alone. In the language 1 block the second line begins with a space.
     */
    public static String[] transferRules;
    public static String failureYouGet;
    public static String messageSentWait;
    public static String cannotSendMessage;
    public static String sendingCoins;
    public static String start;
    public static String chooseTwoStones;
    public static String chooseEquipmentToSplit;
    public static String chooseTradeItems;
    public static String moveToInventoryToChoose;
    public static String change;
    public static String cell;
    public static String cellNumber;
    /**
     * Each label is a word for "key" followed by one character. The number of labels comes from
     * whichever block ran last: five in the language 0 block and ten in the language 1 block. Take
     * the bound from skillKeys.length rather than from a fixed count.
     */
    public static String[] skillKeys;
    /**
     * Three labels in both blocks, for the keys 7, 8 and 9, in that order.
     */
    public static String[] numberKeys;
    /**
     * Two rows of four names each in both blocks, so valid indexes are row 0 or 1 and column 0 to
     * 3.
     */
    public static String[][] hairStyles;
    /**
     * Seven copies of one literal in both blocks. Unlike gameName, nothing here ties these entries
     * to GameInfo.name, so a change to GameInfo.name does not reach them.
     */
    public static String[] gameNames;
    /**
     * The two-entry tab arrays from here through throwItemTabs, plus gatherItemTabs, put a
     * screen-specific title first and the inventory tab title second. In the language 1 block that
     * second entry is "Inventory" for all of them. storeTabs and treasureTabs, declared among
     * them, hold four titles and one title instead.
     */
    public static String[] costumeShopTabs;
    public static String[] capShopTabs;
    public static String[] clothShopTabs;
    public static String[] glovesShopTabs;
    public static String[] pantsShopTabs;
    public static String[] shoesShopTabs;
    public static String[] necklaceShopTabs;
    public static String[] ringShopTabs;
    public static String[] gemShopTabs;
    public static String[] charmShopTabs;
    public static String[] weaponShopTabs;
    public static String[] medicineShopTabs;
    /**
     * Receives the same text as medicineShopTabs in both blocks, and lockedFoodShopTabs likewise
     * matches foodShopTabs. Each one is still a separate array built from its own literal, so an
     * edit to one never shows up in its twin.
     */
    public static String[] lockedMedicineShopTabs;
    public static String[] foodShopTabs;
    public static String[] lockedFoodShopTabs;
    public static String[] upgradeTabs;
    public static String[] standTabs;
    public static String[] transferTabs;
    public static String[] trainStoneTabs;
    /**
     * In the language 1 block both entries are the same word, so the two tabs show one title
     * there.
     */
    public static String[] chestTabs;
    /**
     * Four titles in both blocks, unlike the two-entry shop arrays around it, so indexes 0 to 3
     * are valid.
     */
    public static String[] storeTabs;
    public static String[] treasureTabs;
    public static String[] splitStoneTabs;
    public static String[] tradeTabs;
    public static String[] upgradeEssenceTabs;
    public static String[] attributeTransferTabs;
    public static String[] enhanceTabs;
    public static String[] socketTabs;
    public static String[] gemLevelingTabs;
    public static String[] gemRoastingTabs;
    public static String[] questItemTabs;
    public static String[] extractGemTabs;
    public static String[] pickupTabs;
    public static String[] deleteItemTabs;
    public static String[] throwItemTabs;
    /**
     * Gets the same text as delete in both blocks, and addLabel, declared near the end, matches
     * addButton in the same way. Each pair remains two separate fields.
     */
    public static String deleteLabel;
    public static String lockTrade;
    public static String trainStoneToLevel;
    /**
     * needKin, needGoldBars and needCoins each hold a single '#' between a fixed prefix and a unit
     * word, in both blocks. fillPlaceholder is the method in this class that substitutes that
     * marker, and the spaces around '#' are already in the text.
     */
    public static String needKin;
    public static String needGoldBars;
    public static String needCoins;
    public static String successChance;
    /**
     * Opens a parenthesis and ends with a space in both blocks, and nothing in the string closes
     * it, so the text built from it has to supply both the number and the closing parenthesis.
     */
    public static String successPrefix;
    public static String addStat;
    public static String locked;
    public static String killed;
    public static String arrestBeast;
    public static String killElite;
    public static String killChief;
    public static String protectChild;
    public static String notLocked;
    public static String expires;
    /**
     * The five price lines from here to buyPriceGoldBars each carry one '#' after the price label.
     * With language 1, buyPriceClanCoins is "Price: # clan coins", and putting "300" in place of
     * the marker gives "Price: 300 clan coins".
     */
    public static String sellPriceKin;
    public static String buyPriceCoins;
    public static String buyPriceClanCoins;
    public static String buyPriceKin;
    public static String buyPriceGoldBars;
    public static String goldBarUnit;
    public static String none;
    /**
     * With language 1, nextLevel is "Next level: level #", with the marker as the last character,
     * so replacing it with "5" yields "Next level: level 5". currentLevel has the same shape.
     */
    public static String nextLevel;
    public static String currentLevel;
    public static String maxLevel;
    public static String reachedMaxLevel;
    /**
     * Unlike nextLevel, it carries no '#' and ends on a word with no trailing space in both
     * blocks, so a level number added after it needs its own leading space.
     */
    public static String requireLevel;
    /**
     * Ends with ": " in both blocks and holds the same text as index 3 of characterStatLabels.
     */
    public static String classLabel;
    public static String[] questTypes;
    /**
     * quest and obtainQuestAt carry no trailing space in either block, so a place name appended to
     * obtainQuestAt needs a separator added.
     */
    public static String quest;
    public static String obtainQuestAt;
    public static String whiteSide;
    public static String blackSide;
    public static String neutral;
    public static String team;
    public static String findTeam;
    /**
     * Ends with a space in both blocks, so the point count can be appended directly.
     */
    public static String currentAggressivePoints;
    public static String[] friendTabs;
    public static String noFriends;
    /**
     * waitingConfirmation, addedYouToFriends, youHaveAdded, toTheList and youAnd have neither
     * leading nor trailing spaces. Any sentence built by placing a name between two of them has to
     * add the spaces itself.
     */
    public static String waitingConfirmation;
    public static String addedYouToFriends;
    public static String youHaveAdded;
    public static String toTheList;
    public static String youAnd;
    public static String[] menuItems;
    /**
     * Five entries in both blocks. Index 0 has its own text and indexes 1 to 4 repeat one shared
     * text, so a type value from 0 to 4 indexes the array directly, and values 1 to 4 all show the
     * same label.
     */
    public static String[] skillTypes;
    /**
     * Twenty labels in both blocks, most of them ending with ": ", so a value can follow. Index 4
     * is an empty string in both blocks, so that row shows its value with no label.
     */
    public static String[] characterStatLabels;
    /**
     * Starts with a space so it can follow a number directly, whereas times, declared later, has
     * no space at either end; both blocks keep that difference.
     */
    public static String timesSuffix;
    public static String[] ranks;
    /**
     * Twenty labels in both blocks, each ending with ": ", so a value is appended right after the
     * label.
     */
    public static String[] fameLabels;
    /**
     * Three labels in both blocks, each ending with ": ".
     */
    public static String[] appearanceLabels;
    /**
     * Two entries in both blocks; the language 1 block lists Female then Male. genderLabels keeps
     * the same order with a prefix, so one gender index serves both arrays.
     */
    public static String[] genders;
    /**
     * Four names in both blocks, each a single word or short phrase with no separator.
     */
    public static String[] potentialNames;
    public static String notKilledByAnyone;
    /**
     * youWon, youLost and matchOver each hold one '#'. In youWon and youLost the marker sits right
     * before the final full stop, so the inserted value needs no trailing space.
     */
    public static String youWon;
    public static String youLost;
    public static String matchOver;
    /**
     * Index 0 is an empty string in both blocks, so type 0 produces no text, while indexes 1 to 3
     * hold the tags.
     */
    public static String[] monsterTypes;
    /**
     * Starts with a space in both blocks, so it can be appended straight after a name with no
     * separator added.
     */
    public static String startedKillingYou;

    /**
     * Written by the two-argument and three-argument constructors; the no-argument constructor
     * leaves it and secondValue at 0.
     */
    public int firstValue;
    public int secondValue;

    /**
     * Copies the first two arguments as given and keeps only the low eight bits of the third, read
     * as a signed byte. So 100 stays 100, 200 becomes -56 (0xC8), and 300 becomes 44 (0x12C loses
     * its top bits, leaving 0x2C). No range check runs, so out-of-range input wraps instead of
     * failing. id, intValue and secondIntValue stay 0, and shortValue stays -1.
     */
    public LocaleStrings(int first, int second, int byteValue)
    {
        firstValue = first;
        secondValue = second;
        // An int does not narrow to byte implicitly, so this cast is needed for the assignment to
        // compile, and it is where the wrap happens.
        this.byteValue = (byte)byteValue;
    }
    
    /**
     * Sets only the two int fields; byteValue stays 0 and shortValue stays -1. Such an instance
     * matches one made by the three-argument constructor with a third argument that narrows to 0,
     * such as 0 or 256.
     */
    public LocaleStrings(int first, int second)
    {
        firstValue = first;
        secondValue = second;
    }

    /**
     * Leaves every instance field at its starting value: 0 for the ints and byteValue, -1 for
     * shortValue. Creating an instance has no effect on the static text; loadStrings still has to
     * be called for it.
     */
    public LocaleStrings()
    {
    }

    /**
     * Declared after the constructors but filled by loadStrings like the fields above; where a
     * static field is declared has no effect on when its text is set.
     */
    public static String potentialPointTitle;
    public static String skillPointTitle;
    public static String notEnoughMp;
    public static String onlyUnlockedItems;
    public static String onlyUnlockedUnexpiredItems;
    /**
     * onlyStonesToTrain, onlyUpgradeItems, onlyConversionItems and onlyUpgradedCanSplit each state
     * which kinds of item a screen accepts. The filtering they describe is not done in this class.
     */
    public static String onlyStonesToTrain;
    public static String onlyUpgradeItems;
    public static String onlyConversionItems;
    public static String equipmentCannotUpgrade;
    public static String equipmentMaxUpgrade;
    public static String onlyUpgradedCanSplit;
    public static String tradeItemsFull;
    public static String quantityFull;
    public static String notEnoughPoints;
    /**
     * The messages from pointsNotEntered to nameNotEntered, plus goldBarAmountNotEntered and
     * phoneNotEntered further down, are text only. Any check for an empty input lives in the code
     * that shows them.
     */
    public static String pointsNotEntered;
    public static String cardTypeNotEntered;
    public static String cardValueNotEntered;
    public static String serialNotEntered;
    public static String chargeTimeNotEntered;
    public static String nameNotEntered;
    public static String enterPoints;
    public static String enterCoins;
    public static String enterQuantity;
    public static String username;
    /**
     * coin, kin and goldBar are standalone currency names, capitalised in both blocks. goldBarUnit
     * holds a second form of the gold-bar word, which in the language 0 block starts with a
     * lower-case letter.
     */
    public static String coin;
    public static String kin;
    public static String goldBar;
    public static String putInInventory;
    public static String equipment;
    public static String fashion;
    /**
     * dismissQuestion through sellItemQuestion are yes/no questions ending with a question mark in
     * both blocks. expelQuestion and leaveClanQuestion state a penalty in their text, but no code
     * here applies it.
     */
    public static String dismissQuestion;
    public static String expelQuestion;
    public static String leaveClanQuestion;
    public static String useItemLockQuestion;
    public static String sellItemQuestion;
    /**
     * Twenty-eight rows in both blocks, each with one or two short words; a two-entry row splits
     * one name into two pieces, for example row 1 of the language 1 block is "wea" and "pon". Rows
     * differ in length and some second entries are empty strings. Code that reads row[1] needs to
     * check the row length first, or it throws ArrayIndexOutOfBoundsException on a one-entry row.
     */
    public static String[][] itemSlotNames;
    /**
     * Sixteen rows in both blocks, many of them a single empty string. Rows 12, 14 and 15 have two
     * entries in the language 0 block but one in the language 1 block, so the row length, not the
     * row index, decides whether a second piece exists.
     */
    public static String[][] fashionSlotNames;
    /**
     * In both blocks, index 0 names having no school and indexes 1 to 3 each name one school.
     */
    public static String[] schoolNames;
    /**
     * Seven entries in both blocks: indexes 1 to 3 hold an attribute line, and 0, 4, 5 and 6 are
     * empty strings. elements, declared below, holds the bare names for 1 to 3 in only four
     * entries, so an index from 4 to 6 is valid here but past the end of elements.
     */
    public static String[] elementAttributes;
    public static String youReceived;
    public static String goldBarAmountNotEntered;
    public static String cannotSellUpgraded;
    public static String notEnoughCoinsToTransfer;
    public static String notEnoughCoinsToStore;
    public static String notEnoughCoinsToWithdraw;
    public static String notEnoughToSell;
    /**
     * Four entries in both blocks: a success line, a failure line, a maximum-reached line and a
     * short label. The first entry ends with a space, so the new level can follow it directly.
     */
    public static String[] upgradeResults;
    /**
     * In both blocks, index 0 reports a successful socketing and index 1 a failed one.
     */
    public static String[] socketResults;
    /**
     * In the language 0 block these six unit words carry no surrounding spaces, so a number joined
     * to one of them needs a space supplied by the code that joins them.
     */
    public static String month;
    public static String week;
    public static String day;
    public static String hour;
    public static String second;
    public static String minute;
    /**
     * Four skill-detail labels with no colon or trailing space in either block, so any separator
     * between label and value comes from the code that prints them.
     */
    public static String skillTargets;
    public static String skillRange;
    public static String skillMpCost;
    public static String skillCooldown;
    /**
     * This message and the third trainStoneHints line both state the stone count, and that hint
     * gives the range 2 to 24. The count is text only; nothing in this class checks it.
     */
    public static String needTwoStonesToTrain;
    public static String genderMismatch;
    public static String noOtherPlayers;
    public static String levelTooLow;
    public static String stoneMaxLevel;
    public static String trainedStoneLockQuestion;
    public static String notEnoughCoinsToTrainStone;
    public static String notEnoughGoldToUpgrade;
    public static String notEnoughCoinsToUpgrade;
    public static String tooManyStonesQuestion;
    public static String upgradeLockQuestion;
    public static String cannotSplitUnupgraded;
    public static String inventoryFull;
    public static String splitQuestion;
    public static String convertQuestion;
    /**
     * tradeInvitation and partyInvitation are whole questions. In the language 0 block,
     * clanJoinRequest, fightRequest, partyJoinRequest and the later arenaChallengeRequest and
     * clanChallengeRequest start with a lower-case verb and name no subject.
     */
    public static String tradeInvitation;
    /**
     * Holds one '#' inside single quotes in both blocks, at the place where the clan name is
     * written.
     */
    public static String clanInvitation;
    public static String clanJoinRequest;
    public static String fightRequest;
    public static String partyInvitation;
    public static String partyJoinRequest;
    public static String convertSuccess;
    /**
     * Neither branch of loadStrings assigns it, so it stays null unless outside code stores a
     * value; switching language does not touch it.
     */
    public static String localeText75;
    public static String[] genderLabels;
    public static String area;
    public static String population;
    public static String party;
    public static String noParty;
    public static String times;
    /**
     * Five tab titles in both blocks.
     */
    public static String[] clanTabs;
    /**
     * Thirteen labels in both blocks, each ending with a space. Most end with ": ", while indexes
     * 10 and 12 end with a word and a space, so a remaining count can follow.
     */
    public static String[] clanInfoLabels;
    /**
     * Seven log fragments in both blocks with no trailing spaces, so an amount or name placed next
     * to one of them needs a separating space added.
     */
    public static String[] clanLogTexts;
    public static String notInClan;
    public static String sendToClanMember;
    /**
     * Five rows in both blocks. Row 3 holds eight entries, a general village label followed by
     * seven village names, while each other row holds a single name. Row 3 is therefore the only
     * row where a second index above 0 is valid.
     */
    public static String[][] areaNames;
    public static String[] equipSlotNames;
    public static String[] activationTypes;
    public static String[] elements;
    public static String[] rankingColumns;
    public static String noSkills;
    public static String noWeapon;
    public static String itemLocked;
    public static String itemsEquipmentStones;
    /**
     * priceCoin and priceKin name their currency in parentheses in both blocks, while price,
     * declared earlier, is the bare word.
     */
    public static String priceCoin;
    public static String priceKin;
    public static String foodExpired;
    public static String levelTooLowToUse;
    public static String outOfMpPotions;
    public static String outOfHpPotions;
    /**
     * Thirteen action labels in both blocks.
     */
    public static String[] playerActions;
    /**
     * In the language 1 block it ends with a space so an area name can follow, while the language
     * 0 text is a complete sentence without a trailing space.
     */
    public static String youAreInArea;
    /**
     * Four entries in both blocks. The first three are pieces of one sentence, and entries 1 and 2
     * begin with a space, so text placed before each of them needs no trailing space. The fourth
     * entry is a message of its own.
     */
    public static String[] questGuide;
    /**
     * Four choices in both blocks; the last states a price of one gold bar in its text, but no
     * charge is made here.
     */
    public static String[] deathOptions;
    public static String joinClassForQuests;
    public static String createTeam;
    public static String leaveTeam;
    public static String teamLeader;
    public static String lockTeam;
    public static String unlockTeam;
    public static String askToJoin;
    public static String refresh;
    public static String noTeam;
    public static String noInformation;
    public static String noPartyFound;
    /**
     * Four PK mode names in both blocks.
     */
    public static String[] pkModes;
    /**
     * Twelve entries in both blocks.
     */
    public static String[] featureMenu;
    public static String[] mapTabs;
    /**
     * Five role names in both blocks, while clanRoleShort holds four tags. The fifth role has no
     * tag, so clanRoleShort[4] is out of bounds, and code that shows a tag must stop at index 3.
     */
    public static String[] clanRoles;
    public static String[] clanRoleShort;
    public static String[] clanMemberActions;
    public static String sortByWeekDonation;
    /**
     * Three actions in both blocks.
     */
    public static String[] memberActions;
    /**
     * Starts with a space in both blocks, so it can be appended directly after a name.
     */
    public static String promotedToLeader;
    public static String kickedFromTeam;
    public static String inviteToTeam;
    public static String addButton;
    public static String unsuitableWeapon;
    public static String removeFromListQuestion;
    /**
     * joinSchoolHints holds one line, and meleeStatHints and rangedStatHints hold four lines each,
     * in both blocks.
     */
    public static String[] joinSchoolHints;
    public static String[] meleeStatHints;
    public static String[] rangedStatHints;
    public static String closeTab;
    /**
     * Each of the four chat-info arrays puts a channel title at index 0 and explanation lines
     * after it. worldChatInfo has three explanation lines and the other three arrays one each.
     */
    public static String[] publicChatInfo;
    public static String[] partyChatInfo;
    public static String[] worldChatInfo;
    public static String[] clanChatInfo;
    /**
     * blockWorldChat and blockPrivateChat end with ": " in both blocks, so a value can follow them
     * directly.
     */
    public static String blockWorldChat;
    public static String blockPrivateChat;
    public static String appoint;
    public static String dismiss;
    public static String expel;
    /**
     * The four protectPassword* messages describe rules for the protection password; the checks
     * themselves are not in this class.
     */
    public static String protectPasswordLength;
    public static String protectPasswordDigitsOnly;
    public static String protectPasswordNoLeadingZero;
    public static String protectPasswordWrong;
    public static String needTeleportCard;
    /**
     * States a cost of 10.000, with a period as the thousands separator, in both blocks; the
     * figure exists here only as text.
     */
    public static String activateCostQuestion;
    public static String enterProtectPassword;
    public static String enterRegisteredPhone;
    public static String phoneNotEntered;
    /**
     * Holds one '#' inside single quotes in both blocks, at the place where the account name is
     * written.
     */
    public static String recoverPasswordHint;
    public static String changePassword;
    public static String cancelProtection;
    public static String oldPassword;
    public static String newPassword;
    /**
     * Ends with a space in both blocks, so the name of what was learned can be appended directly.
     */
    public static String youLearned;
    public static String enterNotice;
    public static String enterWithdrawAmount;
    public static String enterDonationAmount;
    public static String enterCardTypeAndValue;
    public static String enterSerialAndTime;
    public static String enterSplitAmount;
    public static String cardValue;
    public static String cardType;
    public static String serialNumberLabel;
    public static String chargeTime;
    public static String blockMessages;
    public static String reportBug;
    public static String[] assignKeyOptions;
    public static String messageSent;
    public static String predictionSent;
    public static String messageNotSendable;
    public static String messageFailed;
    public static String notEnoughCoinsToDonate;
    public static String invalidSplitAmount;
    public static String invalidInput;
    public static String cancelProtectionQuestion;
    public static String arenaChallengeRequest;
    public static String sortByPrice;
    public static String sortByLevel;
    public static String sortByName;
    public static String itemListed;
    /**
     * listingFee and salesTaxNotice state a fee of 5.000 coins and a 1% tax as text; no arithmetic
     * in this class uses either figure.
     */
    public static String listingFee;
    /**
     * sellForQuestion and buyForQuestion each hold one '#' right before the coin word. With
     * language 1, replacing it with "1000" in buyForQuestion gives "Do you want to buy item with
     * 1000 coins ?".
     */
    public static String sellForQuestion;
    public static String buyForQuestion;
    public static String seller;
    /**
     * remaining, almost and timeUp are single words with no spaces around them, so neighbouring
     * numbers or words need separators added.
     */
    public static String remaining;
    public static String almost;
    public static String timeUp;
    /**
     * Twelve category names in both blocks.
     */
    public static String[] marketCategories;
    public static String salesTaxNotice;
    public static String experience;
    public static String serverAnnouncement;
    public static String inviteFriends;
    public static String flipCard;
    /**
     * Ends with ": " in both blocks, so the remaining count follows it directly.
     */
    public static String flipsRemaining;
    public static String clanChallengeRequest;
    /**
     * Both blocks assign the same literal, so this text does not change with language.
     */
    public static String maxOptions;
    public static String inviteThisPerson;
    public static String inviteAll;
    /**
     * Five rows of two lines in both blocks. Row i names clan level 5 × (i + 1), so row 0 asks for
     * level 5 and row 4 for level 25. The second line gives the opening fee, from 1.000.000 up to
     * 30.000.000, with periods as thousands separators. These figures live only in the text.
     */
    public static String[][] territoryRequirements;
    /**
     * Entries 0 to 2 end with a colon and a space in both blocks, and a few later entries end with
     * ":", leaving room for a value; the rest are labels without a separator.
     */
    public static String[] autoOptions;
    /**
     * useArrowsToChange and touchToChange are alternative instructions for changing a value in
     * both blocks, one naming the < and > keys and the other touch.
     */
    public static String useArrowsToChange;
    public static String touchToChange;
    public static String tooFarToHeal;
    /**
     * Both blocks state the range 10 to 90 in the prompt text; nothing in this class checks an
     * entered percent against it.
     */
    public static String enterPercent;
    /**
     * Eight entries in both blocks. Index 0 names level 1 and each index i above 0 names level 10
     * × i, so index 7 is level 70.
     */
    public static String[] foodLevels;
    /** Character menu tab titles on large screens (SmallUI). */
    public static String[] blackschoolArray;
    /**
     * Twelve entries in both blocks, with index i naming level i + 1. Index 10 is therefore level
     * 11, the lowest level named in onlyStoneLevel11Up.
     */
    public static String[] stoneLevels;
    public static String accountProtected;
    public static String vitality;
    public static String mountName;
    public static String bijuuName;
    /**
     * Three lines in both blocks that together form one sentence, so they read correctly only when
     * shown in order.
     */
    public static String[] essenceUpgradeHints;
    /**
     * The essence messages from here to tooManyEssences state combination rules, such as the count
     * of three in needThreeEssences. They are text only; the rules are not checked in this class.
     */
    public static String onlyCommonRareEssence;
    public static String onlyStoneAndEssence;
    public static String onlyOneStone;
    public static String essenceCombinationRequired;
    public static String onlyStoneLevel11Up;
    public static String sameEssenceRequired;
    public static String needThreeEssences;
    public static String tooManyEssences;
    public static String cannotEnhance;
    public static String notEnoughTransferMaterial;
    public static String notForTransfer;
    public static String saveCandy;
    public static String enhanceLevel;
    public static String engine;
    public static String fuel;
    public static String giveCandy;
    /**
     * Four essence names in both blocks; in the language 1 block indexes 0 and 1 hold the same
     * word.
     */
    public static String[] essenceNames;
    public static String enhanceMaxed;
    public static String gemCannotRoast;
    public static String gemMaxLevel;
    public static String registerAccountPrompt;
    public static String terms;
    public static String addLabel;
    public static String gemRoastingHint;
    public static String extractGemHint;
    public static String[] gatherItemTabs;
    /**
     * trainStoneHints holds three lines, upgradeHints four and socketHints two, in both blocks.
     * The fourth upgradeHints line has no "- " bullet, unlike the first three.
     */
    public static String[] trainStoneHints;
    public static String[] upgradeHints;
    public static String[] socketHints;
    /**
     * Starts with '#' inside single quotes in both blocks, so the value put in place of the marker
     * opens the sentence.
     */
    public static String clanWarInvitation;
    public static String enterMemberName;

    /** Fills the UI strings for the selected language: 0 is Vietnamese, 1 is English. */
    public static void loadStrings() {
        // Each block assigns the fields of one language in full. The assignments do not depend on
        // each other, so their order inside a block has no effect. A field added to the class has
        // to be assigned in both blocks; otherwise, after a switch it keeps the text of whichever
        // language last set it, or stays null if no block sets it.
        if (language == 0) {
            gemCannotRoast = "Vi\u00ean ng\u1ecdc n\u00e0y kh\u00f4ng th\u1ec3 g\u1ecdt.";
            gemMaxLevel = "Vi\u00ean ng\u1ecdc \u0111\u00e3 \u0111\u1ea1t c\u1ea5p \u0111\u1ed9 t\u1ed1i \u0111a.";
            registerAccountPrompt = "\u0110\u0103ng k\u00fd m\u1ed9t t\u00e0i kho\u1ea3n s\u1ebd gi\u00fap nh\u00e2n v\u1eadt \u0111ang ch\u01a1i c\u1ee7a b\u1ea1n c\u00f2n m\u00e3i. B\u1ea1n c\u00f3 mu\u1ed1n \u0111\u0103ng k\u00fd kh\u00f4ng?";
            hiddenQuest = "Nhi\u1ec7m v\u1ee5 b\u00ed \u1ea9n";
            hiddenQuestAggressive = "- N\u00e2ng hi\u1ebfu chi\u1ebfn l\u00ean 1.";
            hiddenQuestCave = "- Ho\u00e0n th\u00e0nh hang \u0111\u1ed9ng 1 l\u1ea7n.";
            hiddenQuestBeast = "- Ho\u00e0n th\u00e0nh t\u00e0 th\u00fa 1 l\u1ea7n.";
            hiddenQuestUpgrade = "- Ho\u00e0n th\u00e0nh 1 l\u1ea7n n\u00e2ng c\u1ea5p.";
            hiddenQuestDaily = "- Ho\u00e0n th\u00e0nh 10 nhi\u1ec7m v\u1ee5 h\u00e0ng ng\u00e0y.";
            hiddenQuestBattlefield = "- L\u1ea5y 1000 \u0111i\u1ec3m chi\u1ebfn tr\u01b0\u1eddng.";
            hiddenQuestSevenBeasts = "- Ho\u00e0n th\u00e0nh 1 l\u1ea7n th\u1ea5t th\u00fa \u1ea3i.";
            hiddenQuestLuckyCard = "- Ho\u00e0n th\u00e0nh 3 l\u1ea7n quay s\u1ed1.";
            winRate = "T\u1ec9 l\u1ec7 th\u1eafng";
            luckyDrawJoined = "B\u1ea1n \u0111\u00e3 tham gia: ";
            luckyDrawPlayers = "S\u1ed1 ng\u01b0\u1eddi tham gia: ";
            luckyDraw = "V\u00f2ng xoay may m\u1eafn";
            joinNow = "Tham gia";
            luckyDrawContinue = "Ti\u1ebfp t\u1ee5c";
            accountNotVerified = "T\u00e0i kho\u1ea3n c\u1ee7a b\u1ea1n ch\u01b0a \u0111\u01b0\u1ee3c x\u00e1c th\u1ef1c. N\u1ebfu b\u1ea1n x\u00f3a tr\u00f2 ch\u01a1i, ho\u1eb7c \u0111\u0103ng nh\u1eadp t\u00e0i kho\u1ea3n kh\u00e1c, nh\u00e2n v\u1eadt \u0111ang ch\u01a1i c\u1ee7a b\u1ea1n s\u1ebd m\u1ea5t v\u0129nh vi\u1ec5n.";
            newPlay = "Ch\u01a1i m\u1edbi";
            play = "Ch\u01a1i ti\u1ebfp";
            changeAccount = "\u0110\u1ed5i t\u00e0i kho\u1ea3n";
            serverLabel = "M\u00e1y Ch\u1ee7: ";
            // updateServer is set for both language 0 and language 1.
            updateServer = "C\u1eadp nh\u1eadt m\u00e1y ch\u1ee7";
            rank = "h\u1ea1ng";
            challenge = "Th\u00e1ch \u0110\u1ea5u";
            info = "Th\u00f4ng tin";
            // Each array assignment in either block creates a new array instead of refilling the
            // existing one, so an array reference obtained before this call still points at the
            // earlier language's entries.
            tips = new String[]{"B\u1ea1n c\u00f3 th\u1ec3 nh\u1ea5n gi\u1eef n\u00fat chuy\u1ec3n m\u1ee5c ti\u00eau \u0111\u1ec3 hi\u1ec3n th\u1ecb danh s\u00e1ch ng\u01b0\u1eddi ch\u01a1i kh\u00e1c trong map",
                    "\u0110\u1ed1i v\u1edbi m\u00e1y c\u00f3 b\u00e0n ph\u00edm, b\u1ea1n c\u00f3 th\u1ec3 g\u00e1n ph\u00edm t\u1eaft cho c\u00e1c ph\u00edm 7,8,9 ho\u1eb7c Q,W,E \u0111\u1ec3 s\u1eed d\u1ee5ng k\u1ef9 n\u0103ng",
                    "C\u1eebu s\u00e1t s\u1ebd l\u00e0m t\u0103ng 2 \u0111i\u1ec3m hi\u1ebfu chi\u1ebfn. \u0110\u1ed3 s\u00e1t s\u1ebd l\u00e0m t\u0103ng 1 \u0111i\u1ec3m hi\u1ebfu chi\u1ebfn",
                    "\u0110\u1ed1i v\u1edbi Ki\u1ebfm, Kunai, \u0110ao: N\u00ean t\u0103ng S\u1ee9c M\u1ea1nh, Th\u1ec3 L\u1ef1c, Th\u00e2n ph\u00e1p",
                    "\u0110\u1ed1i v\u1edbi Cung, Phi Ti\u00eau, Qu\u1ea1t: N\u00ean t\u0103ng Chakra, Th\u1ec3 L\u1ef1c, Th\u00e2n ph\u00e1p",
                    "L\u1eadp t\u1ed5 \u0111\u1ed9i \u0111i luy\u1ec7n c\u00f9ng nhau b\u1ea1n s\u1ebd nh\u1eadn \u0111\u01b0\u1ee3c nhi\u1ec1u kinh nghi\u1ec7m h\u01a1n v\u00e0 l\u00e0m nhi\u1ec7m v\u1ee5 nhanh h\u01a1n",
                    "\u0110\u1ec3 gi\u1ea3m hi\u1ebfu chi\u1ebfn, b\u1ea1n ph\u1ea3i b\u1ecb ng\u01b0\u1eddi kh\u00e1c \u0111\u00e1nh tr\u1ecdng th\u01b0\u01a1ng. V\u00e0o \u0111\u1ea5u tr\u01b0\u1eddng \u0111\u1ec3 thi \u0111\u1ea5u \u0111\u1ec3 gi\u1ea3m",
                    "Khi t\u00e1ch \u0111\u00e1 kh\u1ecfi trang b\u1ecb, b\u1ea1n s\u1ebd thu l\u1ea1i m\u1ed9t n\u1eeda s\u1ed1 \u0111\u00e1 \u00e9p v\u00e0o l\u00fac \u0111\u1ea7u",
                    "B\u1ea1n c\u00f3 th\u1ec3 \u0111\u1ed5i Xu t\u1eeb Y\u00ean, v\u1edbi \u0111i\u1ec1u ki\u1ec7n c\u00f3 \u0111\u1ee7 \u0111i\u1ec3m ho\u1ea1t \u0111\u1ed9ng",
                    "B\u1ea1n s\u1ebd c\u00f3 ph\u1ea7n th\u01b0\u1edfng n\u1ebfu \u0111\u1ea1t th\u00e0nh t\u00edch cao nh\u1ea5t trong \u0111\u1ea5u tr\u01b0\u1eddng m\u1ed7i ng\u00e0y",
                    "\u0110\u1ec3 v\u00e0o khu v\u1ef1c \u0111\u1ea5u tr\u01b0\u1eddng, h\u00e3y t\u00ecm Rikudou \u0111\u1ee9ng \u1edf m\u1ed7i tr\u01b0\u1eddng",
                    "B\u1ea1n c\u00f3 th\u1ec3 t\u0103ng t\u1ec9 l\u1ec7 th\u00e0nh c\u00f4ng khi n\u00e2ng c\u1ea5p \u0111\u1ed3 b\u1eb1ng c\u00e1ch ch\u1ecdn ph\u01b0\u01a1ng ph\u00e1p C\u1ea9n Th\u1eadn, nh\u01b0ng s\u1ebd t\u1ed1n L\u01b0\u1ee3ng",
                    "B\u1ea1n \u0111\u01b0\u1ee3c t\u1eb7ng 10 l\u01b0\u1ee3ng khi \u0111\u1ea1t c\u1ea5p \u0111\u1ed9 20 t\u1ea1i NPC Okanechan",
                    "Ti\u1ec1n L\u01b0\u1ee3ng \u0111\u01b0\u1ee3c chia s\u1ebb cho 3 nh\u00e2n v\u1eadt trong 1 t\u00e0i kho\u1ea3n"};
            terms = "Quy \u0111\u1ecbnh";
            gameName = "SAMPLEGAME";
            wait = "Ch\u1edd";
            menu = "Menu";
            need = "C\u1ea7n";
            moveTo = "Di chuy\u1ec3n t\u1edbi";
            languageLabel = "Ng\u00f4n ng\u1eef";
            clearCache = "X\u00f3a b\u1ed9 nh\u1edb t\u1ea1m";
            languageNames = new String[]{"Ti\u1ebfng vi\u1ec7t", "English"};
            exitToChangeLanguage = "B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t game \u0111\u1ec3 ch\u1ecdn l\u1ea1i ng\u00f4n ng\u1eef kh\u00f4ng ?";
            close = "\u0110\u00f3ng";
            hide = "\u1ea8n";
            auto = "T\u1ef1 \u0111\u00e1nh";
            stand = "\u0110\u1ee9ng y\u00ean";
            by = "do";
            lock = "Kh\u00f3a";
            unlock = "M\u1edf kh\u00f3a";
            serialNumber = "S\u1ed1 seri";
            cardCode = "M\u00e3 th\u1ebb";
            on = "B\u1eadt";
            off = "T\u1eaft";
            openLink = "M\u1edf link";
            charge = "N\u1ea1p";
            activate = "K\u00edch ho\u1ea1t";
            config = "C\u1ea5u h\u00ecnh";
            delete = "X\u00f3a";
            view = "Xem";
            continueText = "Ti\u1ebfp t\u1ee5c";
            inventoryCode = "M\u00e3 r\u01b0\u01a1ng";
            scratchCard = "Th\u1ebb c\u00e0o";
            next = "Ti\u1ebfp";
            use = "S\u1eed d\u1ee5ng";
            sort = "S\u1eafp x\u1ebfp";
            throwAway = "B\u1ecf ra \u0111\u1ea5t";
            split = "T\u00e1ch";
            equipmentSplitResult = "Trang b\u1ecb \u0111\u00e3 \u0111\u01b0\u1ee3c t\u00e1ch, b\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c ";
            yes = "C\u00f3";
            takeOut = "L\u1ea5y ra";
            putOut = "B\u1ecf ra";
            withdrawCoins = "R\u00fat xu";
            storeCoins = "C\u1ea5t xu";
            transferCoins = "Chuy\u1ec3n xu";
            store = "C\u1ea5t v\u00e0o";
            sell = "B\u00e1n";
            sellMany = "B\u00e1n nhi\u1ec1u";
            sellAll = "B\u00e1n h\u1ebft";
            price = "Gi\u00e1";
            buy = "Mua";
            buyMany = "Mua nhi\u1ec1u";
            no = "Kh\u00f4ng";
            exit = "Tho\u00e1t";
            chat = "Chat";
            ok = "OK";
            account = "T\u00e0i kho\u1ea3n";
            password = "M\u1eadt kh\u1ea9u";
            reInput = "Nh\u1eadp l\u1ea1i";
            accountShort = "TK";
            passwordShort = "MK";
            againShort = "l\u1ea1i";
            restartGame = "Xin kh\u1edfi \u0111\u1ed9ng l\u1ea1i game.";
            reInputPassword = "Nh\u1eadp l\u1ea1i m\u1eadt kh\u1ea9u";
            remember = "Nh\u1edb";
            uncheck = "B\u1ecf";
            register = "\u0110\u0103ng k\u00fd";
            forgotPassword = "Qu\u00ean m\u1eadt kh\u1ea9u";
            highGraphics = "T\u0103ng \u0111\u1ed3 h\u1ecda (cho m\u00e1y m\u1ea1nh)";
            lowGraphics = "Gi\u1ea3m \u0111\u1ed3 h\u1ecda (cho m\u00e1y y\u1ebfu)";
            enterAccountName = "B\u1ea1n ch\u01b0a nh\u1eadp t\u00ean t\u00e0i kho\u1ea3n";
            accountNoSpecialChars = "T\u00e0i kho\u1ea3n kh\u00f4ng \u0111\u01b0\u1ee3c c\u00f3 k\u00fd t\u1ef1 \u0111\u1eb7t bi\u1ec7t.";
            passwordMissing = "B\u1ea1n ch\u01b0a nh\u1eadp m\u1eadt kh\u1ea9u l\u1ea7n m\u1ed9t.";
            passwordConfirmMissing = "B\u1ea1n ch\u01b0a nh\u1eadp m\u1eadt kh\u1ea9u l\u1ea7n hai.";
            accountNameTooShort = "T\u00ean t\u00e0i kho\u1ea3n ph\u1ea3i nhi\u1ec1u h\u01a1n 5 k\u00fd t\u1ef1";
            wrongPassword = "M\u1eadt kh\u1ea9u kh\u00f4ng ch\u00ednh x\u00e1c.";
            registerRules = new String[]{"\u0110\u1ec3 x\u00e1c th\u1ef1c v\u1edbi t\u00ean",
                    "b\u1ea1n ph\u1ea3i \u0111\u1ed3ng \u00fd v\u1edbi quy \u0111\u1ecbnh c\u1ee7a tr\u00f2 ch\u01a1i."};
            chooseOperator = "B\u1ea1n \u0111ang s\u1eed d\u1ee5ng m\u1ea1ng g\u00ec? (B\u1ea1n c\u00f3 th\u1ec3 ch\u1ecdn l\u1ea1i t\u1eeb Menu)";
            usePhoneNumberQuestion = "C\u00f3 ph\u1ea3i b\u1ea1n d\u00f9ng s\u1ed1 \u0111i\u1ec7n tho\u1ea1i \u0111\u0103ng k\u00fd kh\u00f4ng ?";
            privateMessage = "tin nh\u1eafn ri\u00eang";
            groupMessages = new String[]{"Tin nh\u1eafn gia t\u1ed9c, nh\u00f3m",
                    "Tin nh\u1eafn gia t\u1ed9c", "Tin nh\u1eafn nh\u00f3m"};
            escort = "h\u1ed9 t\u1ed1ng";
            plus = "C\u1ed9ng";
            plusMany = "C\u1ed9ng nhi\u1ec1u";
            potentialPoint = "\u0111i\u1ec3m Ti\u1ec1m n\u0103ng";
            skillPoint = "\u0111i\u1ec3m k\u1ef9 n\u0103ng";
            accept = "\u0110\u1ed3ng \u00fd";
            cancel = "H\u1ee7y";
            list = "Danh s\u00e1ch";
            time = "Th\u1eddi gian";
            achievement = "Th\u00e0nh t\u00edch";
            max = "T\u1ed1i \u0111a";
            accumulate = "T\u00edch l\u0169y";
            connecting = "\u0110ang k\u1ebft n\u1ed1i";
            registering = "\u0110ang \u0111\u0103ng k\u00fd";
            notFinished = "Ch\u01b0a ho\u00e0n th\u00e0nh";
            timeToFinish = "Th\u1eddi gian ho\u00e0n th\u00e0nh";
            teamwork = "Tinh th\u1ea7n \u0111\u1ed3ng \u0111\u1ed9i";
            select = "Ch\u1ecdn";
            deselect = "B\u1ecf ch\u1ecdn";
            selectItemToView = "Ch\u1ecdn v\u1eadt ph\u1ea9m \u0111\u1ec3 xem";
            assign = "G\u00e1n";
            result = "K\u1ebft qu\u1ea3";
            review = "\u0110\u00e1nh gi\u00e1";
            level = "C\u1ea5p";
            levelLabel = "C\u1ea5p";
            exitQuestion = "B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u00f4ng?";
            renameCharacter = "Nh\u00e2n v\u1eadt c\u1ea7n \u0111\u1ed5i t\u00ean";
            serverUnavailable = "M\u00e1y ch\u1ee7 n\u00e0y \u0111ang b\u1ea3o tr\u00ec ho\u1eb7c qu\u00e1 t\u1ea3i. Vui l\u00f2ng th\u1eed l\u1ea1i sau ho\u1eb7c ch\u1ecdn m\u00e1y ch\u1ee7 kh\u00e1c.";
            create = "T\u1ea1o m\u1edbi";
            characterName = "T\u00ean nh\u00e2n v\u1eadt";
            friendName = "T\u00ean nh\u00e2n v\u1eadt mu\u1ed1n k\u1ebft b\u1ea1n";
            becameFriends = "\u0111\u00e3 tr\u1edf th\u00e0nh h\u1ea3o h\u1eefu.";
            loading = "\u0110ang t\u1ea3i... ";
            closeLabel = "\u0110\u00f3ng";
            getReward = "Nh\u1eadn th\u01b0\u1edfng";
            caveChest = "r\u01b0\u01a1ng hang \u0111\u1ed9ng";
            inventoryExpanded = "H\u00e0nh trang \u0111\u00e3 \u0111\u01b0\u1ee3c m\u1edf r\u1ed9ng";
            escortTooFar = "Kho\u1ea3ng c\u00e1ch h\u1ed9 t\u1ed1ng qu\u00e1 xa, nhi\u1ec7m v\u1ee5 \u0111\u00e3 th\u1ea5t b\u1ea1i";
            escortWounded = "ng\u01b0\u1eddi \u0111\u01b0\u1ee3c h\u1ed9 t\u1ed1ng \u0111\u00e3 tr\u1ecdng th\u01b0\u01a1ng, nhi\u1ec7m v\u1ee5 \u0111\u00e3 th\u1ea5t b\u1ea1i";
            forever = "v\u0129nh vi\u1ec5n";
            notUpgraded = "Ch\u01b0a n\u00e2ng c\u1ea5p";
            cannotUpgrade = "Kh\u00f4ng th\u1ec3 n\u00e2ng c\u1ea5p";
            useSpecialItemToUpgrade = "D\u00f9ng v\u1eadt ph\u1ea9m \u0111\u1eb7c bi\u1ec7t \u0111\u1ec3 n\u00e2ng c\u1ea5p";
            train = "Luy\u1ec7n";
            stoneTrainSuccess = "Luy\u1ec7n \u0111\u00e1 th\u00e0nh c\u00f4ng, b\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c";
            transferRules = new String[]{"Ch\u1ec9 \u0111\u01b0\u1ee3c chuy\u1ec3n h\u00f3a trang b\u1ecb c\u00f9ng",
                    "lo\u1ea1i v\u00e0 c\u00f9ng c\u1ea5p tr\u1edf l\u00ean.",
                    "S\u1ebd kh\u00f3a trang b\u1ecb sau khi chuy\u1ec3n h\u00f3a."};
            failureYouGet = "th\u1ea5t b\u1ea1i, b\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c";
            messageSentWait = "\u0110\u00e3 g\u1eedi tin nh\u1eafn, xin ch\u1edd tin nh\u1eafn x\u00e1c nh\u1eadn.";
            cannotSendMessage = "Kh\u00f4ng th\u1ec3 g\u1edfi tin nh\u1eafn. Xin ki\u1ec3m tra ti\u1ec1n v\u00e0 th\u1eed kh\u1edfi \u0111\u1ed9ng l\u1ea1i game.";
            sendingCoins = "Xu \u0111ang g\u1eedi";
            start = "B\u1eaft \u0111\u1ea7u";
            chooseTwoStones = "Ch\u1ecdn 2 vi\u00ean \u0111\u00e1 tr\u1edf l\u00ean";
            chooseEquipmentToSplit = "Ch\u1ecdn Trang B\u1ecb c\u1ea7n t\u00e1ch \u0110\u00e1";
            chooseTradeItems = "Ch\u1ecdn V\u1eadt Ph\u1ea9m v\u00e0 Xu trao \u0111\u1ed5i";
            moveToInventoryToChoose = "Sang H\u00e0nh Trang \u0111\u1ec3 ch\u1ecdn";
            change = "\u0110\u1ed5i";
            cell = "\u00f4";
            cellNumber = "\u00f4 th\u1ee9";
            skillKeys = new String[]{"Ph\u00edm Q", "Ph\u00edm W", "Ph\u00edm E", "Ph\u00edm R",
                    "Ph\u00edm Y"};
            numberKeys = new String[]{"Ph\u00edm 7", "Ph\u00edm 8", "Ph\u00edm 9"};
            hairStyles = new String[][]{{"ng\u1eafn", "c\u00e0i tr\u00e2m", "b\u00fai", "x\u00f9"},
                    {"\u0111eo b\u0103ng", "b\u00f3 x\u00f9", "samurai", "nh\u00edm"}};
            gameNames = new String[]{"SAMPLEGAME", "SAMPLEGAME", "SAMPLEGAME", "SAMPLEGAME",
                    "SAMPLEGAME", "SAMPLEGAME", "SAMPLEGAME"};
            costumeShopTabs = new String[]{"Ti\u1ec7m Y Ph\u1ee5c", "H\u00e0nh trang"};
            capShopTabs = new String[]{"N\u00f3n", "H\u00e0nh trang"};
            clothShopTabs = new String[]{"\u00c1o", "H\u00e0nh trang"};
            glovesShopTabs = new String[]{"G\u0103ng tay", "H\u00e0nh trang"};
            pantsShopTabs = new String[]{"Qu\u1ea7n", "H\u00e0nh trang"};
            shoesShopTabs = new String[]{"Gi\u00e0y", "H\u00e0nh trang"};
            necklaceShopTabs = new String[]{"D\u00e2y chuy\u1ec1n", "H\u00e0nh trang"};
            ringShopTabs = new String[]{"Nh\u1eabn", "H\u00e0nh trang"};
            gemShopTabs = new String[]{"Ng\u1ecdc b\u1ed9i", "H\u00e0nh trang"};
            charmShopTabs = new String[]{"B\u00f9a", "H\u00e0nh trang"};
            weaponShopTabs = new String[]{"Binh kh\u00ed", "H\u00e0nh trang"};
            medicineShopTabs = new String[]{"D\u01b0\u1ee3c ph\u1ea9m", "H\u00e0nh trang"};
            lockedMedicineShopTabs = new String[]{"D\u01b0\u1ee3c ph\u1ea9m", "H\u00e0nh trang"};
            foodShopTabs = new String[]{"Th\u1ee9c \u0103n", "H\u00e0nh trang"};
            lockedFoodShopTabs = new String[]{"Th\u1ee9c \u0103n", "H\u00e0nh trang"};
            upgradeTabs = new String[]{"N\u00e2ng c\u1ea5p", "H\u00e0nh trang"};
            standTabs = new String[]{"Gian h\u00e0ng", "H\u00e0nh trang"};
            transferTabs = new String[]{"Chuy\u1ec3n h\u00f3a", "H\u00e0nh trang"};
            trainStoneTabs = new String[]{"Luy\u1ec7n \u0111\u00e1", "H\u00e0nh trang"};
            chestTabs = new String[]{"R\u01b0\u01a1ng \u0111\u1ed3", "H\u00e0nh trang"};
            storeTabs = new String[]{"C\u1eeda h\u00e0ng", "Qu\u1ea7y s\u00e1ch",
                    "Th\u1eddi trang", "Gia T\u1ed9c"};
            // treasureTabs holds a single title in both languages.
            treasureTabs = new String[]{"B\u1ea3o v\u1eadt"};
            splitStoneTabs = new String[]{"T\u00e1ch \u0110\u00e1", "H\u00e0nh trang"};
            tradeTabs = new String[]{"Giao d\u1ecbch", "H\u00e0nh trang"};
            upgradeEssenceTabs = new String[]{"Luy\u1ec7n th\u1ea1ch", "H\u00e0nh trang"};
            attributeTransferTabs = new String[]{"D\u1ecbch chuy\u1ec3n", "H\u00e0nh trang"};
            enhanceTabs = new String[]{"Tinh luy\u1ec7n", "H\u00e0nh trang"};
            socketTabs = new String[]{"Kh\u1ea3m ng\u1ecdc", "H\u00e0nh trang"};
            gemLevelingTabs = new String[]{"Luy\u1ec7n ng\u1ecdc", "H\u00e0nh trang"};
            gemRoastingTabs = new String[]{"G\u1ecdt ng\u1ecdc", "H\u00e0nh trang"};
            questItemTabs = new String[]{"Giao \u0111\u1ed3", "H\u00e0nh trang"};
            extractGemTabs = new String[]{"Th\u00e1o ng\u1ecdc", "H\u00e0nh trang"};
            pickupTabs = new String[]{"Nh\u1eb7t \u0111\u1ed3", "H\u00e0nh trang"};
            deleteItemTabs = new String[]{"Del \u0111\u1ed3", "H\u00e0nh trang"};
            throwItemTabs = new String[]{"V\u1ee9t \u0111\u1ed3 ra \u0111\u1ea5t", "H\u00e0nh trang"};
            gatherItemTabs = new String[]{"Gom \u0111\u1ed3", "H\u00e0nh trang"};
            deleteLabel = "X\u00f3a";
            addLabel = "Th\u00eam";
            gemRoastingHint = "Ta s\u1ebd l\u00e0m gi\u1ea3m \u0111i ch\u1ec9 s\u1ed1 b\u1ea5t l\u1ee3i tr\u00ean vi\u00ean ng\u1ecdc n\u00e0y.";
            extractGemHint = "Ta s\u1ebd gi\u00fap ng\u01b0\u01a1i th\u00e1o B\u1ecf ng\u1ecdc kh\u1ea3m tr\u00ean trang b\u1ecb.";
            trainStoneHints = new String[]{"- S\u1eed d\u1ee5ng Y\u00ean, n\u1ebfu kh\u00f4ng \u0111\u1ee7 d\u00f9ng Xu",
                    "- Qua trang H\u00e0nh Trang \u0111\u1ec3 ch\u1ecdn \u0110\u00e1",
                    "- S\u1ed1 l\u01b0\u1ee3ng \u0111\u00e1 t\u1eeb 2 \u0111\u1ebfn 24"};
            upgradeHints = new String[]{"- S\u1eed d\u1ee5ng Y\u00ean, n\u1ebfu kh\u00f4ng \u0111\u1ee7 d\u00f9ng Xu",
                    "- N\u00e2ng c\u1ea5p c\u1ea9n th\u1eadn c\u1ea7n d\u00f9ng l\u01b0\u1ee3ng",
                    "- Ch\u1ec9 ch\u1ecdn Trang B\u1ecb v\u00e0 \u0110\u00e1",
                    "Trang b\u1ecb \u0111\u00e3 \u0111\u01b0\u1ee3c n\u00e2ng c\u1ea5p t\u1ed1i \u0111a"};
            socketHints = new String[]{"- S\u1eed d\u1ee5ng Y\u00ean, n\u1ebfu kh\u00f4ng \u0111\u1ee7 d\u00f9ng Xu",
                    "- Ch\u1ec9 ch\u1ecdn Trang B\u1ecb v\u00e0 ng\u1ecdc"};
            lockTrade = "Kh\u00f3a G.D\u1ecbch";
            trainStoneToLevel = "- Luy\u1ec7n th\u00e0nh \u0110\u00e1 c\u1ea5p";
            // As in the language 1 block, the marker sits between the prefix and the unit word
            // with spaces on both sides, so the same substitution works in either language.
            needKin = "- C\u1ea7n: # y\u00ean";
            needGoldBars = "- C\u1ea7n: # l\u01b0\u1ee3ng";
            needCoins = "- C\u1ea7n: # xu";
            successChance = "- X\u00e1c xu\u1ea5t th\u00e0nh c\u00f4ng";
            successPrefix = "(th\u00e0nh c\u00f4ng ";
            addStat = "C\u1ed9ng";
            locked = "\u0110\u00e3 kh\u00f3a";
            killed = "Ti\u00eau di\u1ec7t";
            arrestBeast = "B\u1eaft t\u00e0 th\u00fa";
            killElite = "Ti\u00eau di\u1ec7t tinh anh";
            killChief = "Ti\u00eau di\u1ec7t th\u1ee7 l\u0129nh";
            protectChild = "H\u1ed9 t\u1ed1ng tr\u1ebb l\u1ea1c";
            notLocked = "Kh\u00f4ng kh\u00f3a";
            expires = "H\u1ea1n s\u1eed d\u1ee5ng";
            sellPriceKin = "Gi\u00e1 b\u00e1n: # y\u00ean";
            buyPriceCoins = "Gi\u00e1 mua: # xu";
            buyPriceClanCoins = "Gi\u00e1 mua: # xu gia t\u1ed9c";
            buyPriceKin = "Gi\u00e1 mua: # y\u00ean";
            buyPriceGoldBars = "Gi\u00e1 mua: # l\u01b0\u1ee3ng";
            goldBarUnit = "l\u01b0\u1ee3ng";
            none = "Ch\u01b0a c\u00f3";
            nextLevel = "C\u1ea5p k\u1ebf: c\u1ea5p #";
            currentLevel = "C\u1ea5p hi\u1ec7n t\u1ea1i: c\u1ea5p #";
            maxLevel = "C\u1ea5p t\u1ed1i \u0111a";
            reachedMaxLevel = "\u0110\u00e3 \u0111\u1ea1t c\u1ea5p \u0111\u1ed9 t\u1ed1i \u0111a";
            requireLevel = "Y\u00eau c\u1ea7u: tr\u00ecnh \u0111\u1ed9 c\u1ea5p";
            classLabel = "L\u1edbp: ";
            questTypes = new String[]{"Ch\u00ednh tuy\u1ebfn", "Ph\u1ee5 tuy\u1ebfn"};
            quest = "Nhi\u1ec7m v\u1ee5";
            obtainQuestAt = "Nh\u1eadn NV \u1edf";
            whiteSide = "B\u1ea1ch gi\u1ea3";
            blackSide = "H\u1eafc gi\u1ea3";
            neutral = "Trung l\u1eadp";
            team = "Nh\u00f3m";
            findTeam = "T\u00ecm Nh\u00f3m";
            currentAggressivePoints = "\u0110i\u1ec3m hi\u1ebfu chi\u1ebfn c\u1ee7a b\u1ea1n hi\u1ec7n t\u1ea1i l\u00e0 ";
            friendTabs = new String[]{"B\u1ea1n b\u00e8", "Th\u00f9 \u0111\u1ecbch"};
            noFriends = "B\u1ea1n ch\u01b0a k\u1ebft b\u1ea1n v\u1edbi ai";
            waitingConfirmation = "ch\u1edd x\u00e1c nh\u1eadn";
            addedYouToFriends = "\u0111\u00e3 th\u00eam b\u1ea1n v\u00e0o danh s\u00e1ch b\u1ea1n b\u00e8";
            youHaveAdded = "B\u1ea1n \u0111\u00e3 th\u00eam";
            toTheList = "v\u00e0o danh s\u00e1ch";
            youAnd = "B\u1ea1n v\u00e0";
            menuItems = new String[]{"C\u1eeda h\u00e0ng", "B\u1ea3n th\u00e2n",
                    "B\u1ea3n \u0111\u1ed3", "T\u1ed5ng h\u1ee3p", "Tho\u00e1t", "Trang s\u1ee9c",
                    "T\u00ednh n\u0103ng", "D\u01b0\u1ee3c kh\u00f3a", "D\u01b0\u1ee3c ph\u1ea9m",
                    "T\u1ea1p h\u00f3a kh\u00f3a", "T\u1ea1p h\u00f3a", "C\u01b0\u1eddng h\u00f3a",
                    "Luy\u1ec7n h\u00f3a", "Luy\u1ec7n h\u00f3a kh\u00f3a", "Th\u1ee7 kh\u1ed1",
                    "T\u00e1ch trang b\u1ecb", "Khu v\u1ef1c", "Giao d\u1ecbch", "Tin nh\u1eafn",
                    "ch\u1ecdn Nh\u00e2n v\u1eadt"};
            skillTypes = new String[]{"H\u1ed7 tr\u1ee3 b\u1ecb \u0111\u1ed9ng",
                    "Ch\u1ee7 \u0111\u1ed9ng s\u1eed d\u1ee5ng", "Ch\u1ee7 \u0111\u1ed9ng s\u1eed d\u1ee5ng",
                    "Ch\u1ee7 \u0111\u1ed9ng s\u1eed d\u1ee5ng", "Ch\u1ee7 \u0111\u1ed9ng s\u1eed d\u1ee5ng"};
            characterStatLabels = new String[]{"Nh\u00e2n v\u1eadt: ", "Hi\u1ebfu chi\u1ebfn: ",
                    "Tr\u00ecnh \u0111\u1ed9: ", "L\u1edbp: ", "", "HP: ", "MP: ", "T\u1ed1c \u0111\u1ed9: ",
                    "T\u1ea5n c\u00f4ng: ", "H\u1ecfa ch\u1ed1ng: ", "B\u0103ng ch\u1ed1ng: ", "Phong ch\u1ed1ng: ",
                    "Gi\u1ea3m s\u00e1t th\u01b0\u01a1ng: ", "\u0110\u1ed9 ch\u00ednh x\u00e1c: ",
                    "Kh\u1ea3 n\u0103ng n\u00e9 \u0111\u00f2n: ", "Ch\u00ed m\u1ea1ng: ",
                    "Ph\u1ea3n \u0111\u00f2n c\u1eadn chi\u1ebfn: ", "C\u01b0\u1eddng kh\u1eafc: ",
                    "H\u1ea1 kh\u1eafc: ", "\u0110i\u1ec3m ho\u1ea1t \u0111\u1ed9ng: "};
            timesSuffix = " l\u1ea7n";
            ranks = new String[]{"H\u1ecdc Gi\u1ea3", "H\u1ea1 nh\u1eabn", "Trung Nh\u1eabn",
                    "Th\u01b0\u1ee3ng Nh\u1eabn", "Nh\u1eabn Gi\u1ea3"};
            fameLabels = new String[]{"\u0110i\u1ec3m ho\u1ea1t \u0111\u1ed9ng: ",
                    "Danh v\u1ecdng v\u0169 kh\u00ed: ", "Danh v\u1ecdng d\u00e2y chuy\u1ec1n: ",
                    "Danh v\u1ecdng nh\u1eabn: ", "Danh v\u1ecdng ng\u1ecdc b\u1ed9i: ", "Danh v\u1ecdng b\u00f9a: ",
                    "Danh v\u1ecdng n\u00f3n: ", "Danh v\u1ecdng \u00e1o: ", "Danh v\u1ecdng g\u0103ng tay: ",
                    "Danh v\u1ecdng qu\u1ea7n: ", "Danh v\u1ecdng gi\u00e0y: ",
                    "Ho\u00e0n th\u00e0nh NV m\u1ed7i ng\u00e0y: ", "Truy b\u1eaft T\u00e0 Th\u00fa c\u00f2n: ",
                    "H\u1ecdc s\u00e1ch Ti\u1ec1m n\u0103ng s\u01a1: ",
                    "H\u1ecdc s\u00e1ch k\u1ef9 n\u0103ng s\u01a1: ", "Gia t\u1ed9c: ",
                    "V\u00e0o hang \u0111\u1ed9ng c\u00f2n: ", "\u0110i\u1ec3m tinh t\u00fa: ",
                    "S\u1ed1 l\u1ea7n \u0103n b\u00e1nh phong l\u00f4i: ",
                    "S\u1ed1 l\u1ea7n \u0103n b\u00e1nh b\u0103ng h\u1ecfa: "};
            appearanceLabels = new String[]{"T\u00ean: ", "Gi\u1edbi t\u00ednh: ", "T\u00f3c: "};
            genders = new String[]{"N\u1eef", "Nam"};
            potentialNames = new String[]{"S\u1ee9c m\u1ea1nh", "Th\u00e2n ph\u00e1p",
                    "Th\u1ec3 l\u1ef1c", "Chakra"};
            notKilledByAnyone = "Ch\u01b0a c\u00f3 ai c\u1eebu s\u00e1t b\u1ea1n";
            youWon = "B\u1ea1n \u0111\u00e3 th\u1eafng #.";
            youLost = "B\u1ea1n \u0111\u00e3 thua #.";
            matchOver = "Cu\u1ed9c so t\u00e0i gi\u1eefa b\u1ea1n v\u00e0 # \u0111\u00e3 k\u1ebft th\u00fac";
            monsterTypes = new String[]{"", "Tinh Anh", "Th\u1ee7 L\u0129nh", "T\u00e0 Th\u00fa"};
            startedKillingYou = " b\u1eaft \u0111\u1ea7u c\u1eebu s\u00e1t b\u1ea1n";
            potentialPointTitle = "\u0110i\u1ec3m Ti\u1ec1m n\u0103ng";
            skillPointTitle = "\u0110i\u1ec3m k\u1ef9 n\u0103ng";
            notEnoughMp = "Kh\u00f4ng \u0111\u1ee7 MP \u0111\u1ec3 s\u1eed d\u1ee5ng";
            onlyUnlockedItems = "Ch\u1ec9 \u0111\u01b0\u1ee3c v\u1eadt ph\u1ea9m kh\u00f4ng kh\u00f3a";
            onlyUnlockedUnexpiredItems = "Ch\u1ec9 \u0111\u01b0\u1ee3c ch\u1ecdn v\u1eadt ph\u1ea9m kh\u00f4ng kh\u00f3a v\u00e0 kh\u00f4ng c\u00f3 h\u1ea1n s\u1eed d\u1ee5ng";
            onlyStonesToTrain = "Ch\u1ec9 \u0111\u01b0\u1ee3c ch\u1ecdn \u0110\u00e1 \u0111\u1ec3 luy\u1ec7n c\u1ea5p";
            onlyUpgradeItems = "Ch\u1ec9 \u0111\u01b0\u1ee3c ch\u1ecdn \u0110\u00e1, Trang b\u1ecb, v\u00e0 B\u1ea3o hi\u1ec3m \u0111\u1ec3 n\u00e2ng c\u1ea5p";
            onlyConversionItems = "Ch\u1ec9 \u0111\u01b0\u1ee3c ch\u1ecdn Trang b\u1ecb v\u00e0 v\u1eadt ph\u1ea9m Ho\u00e1n chuy\u1ec3n.";
            equipmentCannotUpgrade = "Trang b\u1ecb kh\u00f4ng th\u1ec3 n\u00e2ng c\u1ea5p";
            equipmentMaxUpgrade = "Trang b\u1ecb \u0111\u00e3 n\u00e2ng c\u1ea5p t\u1ed1i \u0111a";
            onlyUpgradedCanSplit = "Ch\u1ec9 \u0111\u01b0\u1ee3c ch\u1ecdn trang b\u1ecb \u0111\u00e3 n\u00e2ng c\u1ea5p m\u1edbi c\u00f3 th\u1ec3 t\u00e1ch \u0111\u01b0\u1ee3c";
            tradeItemsFull = "V\u1eadt ph\u1ea9m giao d\u1ecbch \u0111\u00e3 \u0111\u1ea7y";
            quantityFull = "S\u1ed1 l\u01b0\u1ee3ng \u0111\u00e3 \u0111\u1ea7y";
            notEnoughPoints = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 \u0111i\u1ec3m c\u1ed9ng";
            pointsNotEntered = "B\u1ea1n ch\u01b0a nh\u1eadp \u0111i\u1ec3m c\u1ed9ng";
            cardTypeNotEntered = "B\u1ea1n ch\u01b0a nh\u1eadp th\u00f4ng tin lo\u1ea1i th\u1ebb";
            cardValueNotEntered = "B\u1ea1n ch\u01b0a nh\u1eadp th\u00f4ng tin m\u1ec7nh gi\u00e1.";
            serialNotEntered = "B\u1ea1n ch\u01b0a nh\u1eadp th\u00f4ng tin s\u1ed1 seri";
            chargeTimeNotEntered = "B\u1ea1n ch\u01b0a nh\u1eadp th\u00f4ng tin kho\u1ea3ng Th\u1eddi gian n\u1ea1p.";
            nameNotEntered = "B\u1ea1n ch\u01b0a nh\u1eadp v\u00e0o t\u00ean c\u1ea7n th\u00eam";
            enterPoints = "Nh\u1eadp \u0111i\u1ec3m";
            enterCoins = "Nh\u1eadp Xu";
            enterQuantity = "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng";
            username = "T\u00ean t\u00e0i kho\u1ea3n";
            coin = "Xu";
            kin = "Y\u00ean";
            goldBar = "L\u01b0\u1ee3ng";
            putInInventory = "C\u1ea5t v\u00e0o h\u00e0nh trang";
            equipment = "Trang b\u1ecb";
            fashion = "Th\u1eddi trang";
            dismissQuestion = "B\u1ea1n c\u00f3 th\u1eadt s\u1ef1 mu\u1ed1n b\u00e3i nhi\u1ec7m ch\u1ee9c v\u1ee5 c\u1ee7a ng\u01b0\u1eddi n\u00e0y kh\u00f4ng?";
            expelQuestion = "Tr\u1ee5c xu\u1ea5t th\u00e0nh vi\u00ean s\u1ebd b\u1ecb gi\u1ea3m ng\u00e2n s\u00e1ch gia t\u1ed9c (xem chi ti\u1ebft t\u1ea1i Npc Kanata). B\u1ea1n c\u00f3 th\u1eadt s\u1ef1 mu\u1ed1n tr\u1ee5c xu\u1ea5t ng\u01b0\u1eddi n\u00e0y kh\u00f4ng?";
            leaveClanQuestion = "T\u1ef1 r\u1eddi kh\u1ecfi gia t\u1ed9c s\u1ebd b\u1ecb gi\u1ea3m xu trong h\u00e0nh trang (xem chi ti\u1ebft t\u1ea1i Npc Kanata). B\u1ea1n c\u00f3 mu\u1ed1n r\u1eddi kh\u1ecfi kh\u00f4ng?";
            useItemLockQuestion = "Sau khi s\u1eed d\u1ee5ng v\u1eadt ph\u1ea9m s\u1ebd b\u1ecb kh\u00f3a. B\u1ea1n c\u00f3 mu\u1ed1n s\u1eed d\u1ee5ng kh\u00f4ng?";
            sellItemQuestion = "Sau khi b\u00e1n v\u1eadt ph\u1ea9m s\u1ebd kh\u00f4ng th\u1ec3 ph\u1ee5c h\u1ed3i. B\u1ea1n c\u00f3 mu\u1ed1n b\u00e1n v\u1eadt ph\u1ea9m n\u00e0y kh\u00f4ng?";
            itemSlotNames = new String[][]{{"n\u00f3n"}, {"v\u0169", "kh\u00ed"}, {"\u00e1o"},
                    {"v\u00f2ng", "c\u1ed5"}, {"g\u0103ng", "tay"}, {"nh\u1eabn"}, {"qu\u1ea7n"}, {"b\u1ed9i"},
                    {"gi\u00e0y"}, {"b\u00f9a"}, {"th\u00fa", "nu\u00f4i"}, {"m\u1eb7t", "n\u1ea1"}, {"ninja", "yoroi"},
                    {"gia", "t\u1ed9c"}, {"m\u1eaft", "th\u1ea7n"}, {"b\u00ed", "k\u00edp"}, {"\u00e1o", "gi\u00e1p"},
                    {"y\u00ean", ""}, {"c\u01b0\u01a1ng", ""}, {"trang", "s\u1ee9c"}, {"\u0111\u1ed9ng", "c\u01a1"},
                    {"\u0111\u1ecbnh", "v\u1ecb"}, {"b\u1ed9", "\u0111k"}, {"b\u00ecnh", "nitro"},
                    {"m\u00f3ng", "vu\u1ed1t"}, {"d\u00e2y", "chuy\u1ec1n"}, {"th\u00fa", "b\u1ea3o"},
                    {"x\u00edch", ""}};
            fashionSlotNames = new String[][]{{""}, {"v\u0169", "kh\u00ed"}, {"c\u1ea3i", "trang"},
                    {""}, {""}, {""}, {""}, {""}, {""}, {""}, {"pet", "tb2"}, {"mn", "tb2"}, {"", ""},
                    {"gia", "t\u1ed9c"}, {"", ""}, {"danh", "hi\u1ec7u"}};
            schoolNames = new String[]{"Ch\u01b0a v\u00e0o tr\u01b0\u1eddng",
                    "Tr\u01b0\u1eddng: Hirosaki", "Tr\u01b0\u1eddng: Ookaza", "Tr\u01b0\u1eddng: Haruna"};
            elementAttributes = new String[]{"", "Thu\u1ed9c t\u00ednh: H\u1ecfa",
                    "Thu\u1ed9c t\u00ednh: Th\u1ee7y", "Thu\u1ed9c t\u00ednh: Phong", "", "", ""};
            youReceived = "B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c";
            goldBarAmountNotEntered = "B\u1ea1n ch\u01b0a nh\u1eadp v\u00e0o s\u1ed1 l\u01b0\u01a1ng";
            cannotSellUpgraded = "Kh\u00f4ng th\u1ec3 b\u00e1n trang b\u1ecb \u0111\u00e3 n\u00e2ng c\u1ea5p";
            notEnoughCoinsToTransfer = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 xu \u0111\u1ec3 chuy\u1ec3n.";
            notEnoughCoinsToStore = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 xu \u0111\u1ec3 c\u1ea5t";
            notEnoughCoinsToWithdraw = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 xu \u0111\u1ec3 r\u00fat";
            notEnoughToSell = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 s\u1ed1 l\u01b0\u1ee3ng \u0111\u1ec3 b\u00e1n";
            upgradeResults = new String[]{"Th\u00e0nh c\u00f4ng, trang b\u1ecb \u0111\u01b0\u1ee3c l\u00ean c\u1ea5p ",
                    "Th\u1ea5t b\u1ea1i, trang b\u1ecb tr\u1edf v\u1ec1 c\u1ea5p ",
                    "Trang b\u1ecb \u0111\u01b0\u1ee3c n\u00e2ng c\u1ea5p t\u1ed1i \u0111a", "Trang b\u1ecb c\u1ea5p"};
            socketResults = new String[]{"Kh\u1ea3m ng\u1ecdc th\u00e0nh c\u00f4ng",
                    "Kh\u1ea3m ng\u1ecdc th\u1ea5t b\u1ea1i"};
            month = "th\u00e1ng";
            week = "tu\u1ea7n";
            day = "ng\u00e0y";
            hour = "gi\u1edd";
            second = "gi\u00e2y";
            minute = "ph\u00fat";
            skillTargets = "\u1ea2nh h\u01b0\u1edfng";
            skillRange = "Ph\u1ea1m vi";
            skillMpCost = "MP m\u1ea5t";
            skillCooldown = "Kho\u1ea3ng c\u00e1ch thi tri\u1ec3n";
            needTwoStonesToTrain = "Ph\u1ea3i c\u00f3 t\u1eeb 2 vi\u00ean \u0111\u00e1 tr\u1edf l\u00ean m\u1edbi c\u00f3 th\u1ec3 luy\u1ec7n \u0111\u01b0\u1ee3c";
            genderMismatch = "Gi\u1edbi t\u00ednh kh\u00f4ng ph\u00f9 h\u1ee3p";
            noOtherPlayers = "Kh\u00f4ng c\u00f3 ng\u01b0\u1eddi ch\u01a1i kh\u00e1c";
            levelTooLow = "Tr\u00ecnh \u0111\u1ed9 c\u1ee7a b\u1ea1n ch\u01b0a \u0111\u1ea1t y\u00eau c\u1ea7u";
            stoneMaxLevel = "\u0110\u00e1 \u0111\u00e3 \u0111\u1ea1t c\u1ea5p \u0111\u1ed9 t\u1ed1i \u0111a";
            trainedStoneLockQuestion = "\u0110\u00e1 sau khi luy\u1ec7n c\u1ea5p s\u1ebd b\u1ecb kh\u00f3a. B\u1ea1n c\u00f3 mu\u1ed1n ti\u1ebfp t\u1ee5c kh\u00f4ng?";
            notEnoughCoinsToTrainStone = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 xu \u0111\u1ec3 luy\u1ec7n \u0111\u00e1";
            notEnoughGoldToUpgrade = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 l\u01b0\u1ee3ng \u0111\u1ec3 n\u00e2ng c\u1ea5p trang b\u1ecb";
            notEnoughCoinsToUpgrade = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 xu ho\u1eb7c y\u00ean \u0111\u1ec3 n\u00e2ng c\u1ea5p trang b\u1ecb";
            tooManyStonesQuestion = "Nhi\u1ec1u \u0111\u00e1 qu\u00e1 s\u1ebd b\u1ecb l\u00e3ng ph\u00ed. B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn mu\u1ed1n n\u00e2ng c\u1ea5p?";
            upgradeLockQuestion = "Sau khi n\u00e2ng c\u1ea5p trang b\u1ecb s\u1ebd b\u1ecb kh\u00f3a. B\u1ea1n c\u00f3 mu\u1ed1n ti\u1ebfp t\u1ee5c kh\u00f4ng?";
            cannotSplitUnupgraded = "Kh\u00f4ng th\u1ec3 t\u00e1ch trang b\u1ecb ch\u01b0a n\u00e2ng c\u1ea5p";
            inventoryFull = "H\u00e0nh trang kh\u00f4ng \u0111\u1ee7 ch\u1ed7 tr\u1ed1ng";
            splitQuestion = "B\u1ea1n c\u00f3 th\u1eadt s\u1ef1 mu\u1ed1n t\u00e1ch kh\u00f4ng?";
            convertQuestion = "B\u1ea1n c\u00f3 th\u1eadt s\u1ef1 mu\u1ed1n chuy\u1ec3n h\u00f3a kh\u00f4ng?";
            tradeInvitation = "M\u1eddi b\u1ea1n giao d\u1ecbch. B\u1ea1n c\u00f3 mu\u1ed1n giao d\u1ecbch kh\u00f4ng?";
            clanInvitation = "M\u1eddi b\u1ea1n v\u00e0o t\u1ed9c. B\u1ea1n c\u00f3 mu\u1ed1n l\u00e0 th\u00e0nh vi\u00ean c\u1ee7a gia t\u1ed9c '#' kh\u00f4ng?";
            clanJoinRequest = "mu\u1ed1n xin v\u00e0o gia t\u1ed9c. B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd kh\u00f4ng?";
            fightRequest = "mu\u1ed1n t\u1ef7 th\u00ed v\u1edbi b\u1ea1n. B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd kh\u00f4ng?";
            partyInvitation = "M\u1eddi b\u1ea1n v\u00e0o nh\u00f3m. B\u1ea1n c\u00f3 mu\u1ed1n v\u00e0o kh\u00f4ng?";
            partyJoinRequest = "mu\u1ed1n xin v\u00e0o nh\u00f3m. B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd kh\u00f4ng?";
            convertSuccess = "Chuy\u1ec3n h\u00f3a trang b\u1ecb th\u00e0nh c\u00f4ng.";
            genderLabels = new String[]{"Gi\u1edbi t\u00ednh: n\u1eef", "Gi\u1edbi t\u00ednh: nam"};
            area = "Khu v\u1ef1c";
            population = "D\u00e2n s\u1ed1";
            party = "Nh\u00f3m";
            noParty = "Hi\u1ec7n t\u1ea1i b\u1ea1n kh\u00f4ng v\u00e0o nh\u00f3m n\u00e0o";
            times = "l\u1ea7n";
            clanTabs = new String[]{"Th\u00f4ng tin", "Th\u00e0nh vi\u00ean", "Nh\u00e0 Kho",
                    "Th\u1ed1ng K\u00ea", "Th\u1ea7n Th\u00fa"};
            clanInfoLabels = new String[]{"Gia t\u1ed9c: ", "T\u1ed9c tr\u01b0\u1edfng: ",
                    "Th\u00e0nh vi\u00ean: ", "C\u1ea5p: ", "Kinh nghi\u1ec7m: ", "Ng\u00e2n s\u00e1ch: ",
                    "Th\u00e0nh l\u1eadp: ", "C\u1ed1ng hi\u1ebfn: ", "Ph\u00ed duy tr\u00ec: ",
                    "Ph\u00ed n\u00e2ng c\u1ea5p: ", "V\u00e0o L\u00e3nh \u0110\u1ecba Gia T\u1ed9c: c\u00f2n ",
                    "C\u1ed1ng hi\u1ebfn tu\u1ea7n: ", "S\u1eed d\u1ee5ng l\u1ec7nh b\u00e0i c\u00f2n: "};
            clanLogTexts = new String[]{"xu l\u00fac",
                    "Th\u00e0nh l\u1eadp gia t\u1ed9c, ng\u00e2n s\u00e1ch nh\u1eadn",
                    "b\u1ecb tr\u1ee5c xu\u1ea5t, ng\u00e2n s\u00e1ch tr\u1eeb",
                    "\u0111\u00f3ng g\u00f3p qu\u1ef9 gia t\u1ed9c, ng\u00e2n s\u00e1ch t\u0103ng",
                    "r\u00fat qu\u1ef9 gia t\u1ed9c, ng\u00e2n s\u00e1ch gi\u1ea3m",
                    "Thu ph\u00ed duy tr\u00ec gia t\u1ed9c, ng\u00e2n s\u00e1ch gi\u1ea3m",
                    "n\u00e2ng c\u1ea5p gia t\u1ed9c, ng\u00e2n s\u00e1ch gi\u1ea3m"};
            notInClan = "Hi\u1ec7n t\u1ea1i b\u1ea1n ch\u01b0a gia nh\u1eadp gia t\u1ed9c";
            sendToClanMember = "Ph\u00e1t cho Th\u00e0nh vi\u00ean";
            areaNames = new String[][]{{"Tr\u01b0\u1eddng Hirosaki"},
                    {"Tr\u01b0\u1eddng Haruna"}, {"Tr\u01b0\u1eddng Ookaza"},
                    {"L\u00e0ng", "L\u00e0ng Kojin", "L\u00e0ng Sanzu", "L\u00e0ng Tone", "L\u00e0ng ch\u00e0i",
                    "L\u00e0ng Chakumi", "L\u00e0ng Echigo", "L\u00e0ng Oshin"}, {"Khu v\u1ef1c"}};
            equipSlotNames = new String[]{"N\u00f3n", "Nh\u00e2n", "\u00c1o", "D\u00e2y chuy\u1ec1n",
                    "G\u0103ng tay", "Nh\u1eabn", "Qu\u1ea7n", "Ng\u1ecdc b\u1ed9i", "Gi\u00e0y", "B\u00f9a"};
            activationTypes = new String[]{"K\u00edch \u1ea9n", "K\u00edch c\u1ea5p \u0111\u1ed9"};
            elements = new String[]{"", "H\u1ecfa", "Th\u1ee7y", "Phong"};
            rankingColumns = new String[]{"Nh\u00e2n v\u1eadt", "Level", ""};
            noSkills = "V\u00f4 chi\u00eau th\u1eafng h\u1eefu chi\u00eau. Hi\u1ec7n t\u1ea1i b\u1ea1n ch\u01b0a c\u00f3 chi\u00eau \u0111\u1ec3 \u0111\u00e1nh.";
            noWeapon = "B\u1ea1n ch\u01b0a c\u00f3 v\u0169 kh\u00ed. Xin v\u00e0o Menu/B\u1ea3n Th\u00e2n/Trang b\u1ecb \u0111\u1ec3 ki\u1ec3m tra";
            itemLocked = "V\u1eadt ph\u1ea9m \u0111\u00e3 b\u1ecb kh\u00f3a";
            itemsEquipmentStones = "V\u1eadt ph\u1ea9m, trang b\u1ecb v\u00e0 \u0111\u00e1";
            priceCoin = "M\u1ee9c gi\u00e1 (xu)";
            priceKin = "M\u1ee9c gi\u00e1 (y\u00ean)";
            foodExpired = "\u0110\u00e3 h\u1ebft hi\u1ec7u qu\u1ea3 th\u1ee9c \u0103n";
            levelTooLowToUse = "Level c\u1ee7a b\u1ea1n kh\u00f4ng \u0111\u1ee7 \u0111\u1ec3 s\u1eed d\u1ee5ng";
            outOfMpPotions = "\u0110\u00e3 h\u1ebft b\u00ecnh MP";
            outOfHpPotions = "\u0110\u00e3 h\u1ebft b\u00ecnh HP";
            playerActions = new String[]{"Giao d\u1ecbch", "T\u1ef7 th\u00ed", "C\u1eebu s\u00e1t",
                    "K\u1ebft b\u1ea1n", "M\u1eddi v\u00e0o nh\u00f3m", "Ph\u1ee5c h\u1ed3i", "Xem th\u00f4ng tin",
                    "Chat ri\u00eang", "M\u1eddi v\u00e0o t\u1ed9c", "Xin v\u00e0o t\u1ed9c",
                    "Ch\u1eb7n xin v\u00e0o t\u1ed9c", "T\u1ef1 H\u1ed3i Sinh", "C\u1ea5m Chat"};
            youAreInArea = "B\u1ea1n \u0111ang \u1edf khu v\u1ef1c n\u00e0y";
            questGuide = new String[]{"H\u00e3y \u0111i t\u00ecm ", " \u1edf ",
                    " \u0111\u1ec3 nh\u1eadn nhi\u1ec7m v\u1ee5.",
                    "B\u1ea1n \u0111\u00e3 ho\u00e0n th\u00e0nh h\u1ebft nhi\u1ec7m v\u1ee5 phi\u00ean b\u1ea3n n\u00e0y, vui l\u00f2ng ch\u1edd cho \u0111\u1ebfn khi ra phi\u00ean b\u1ea3n ti\u1ebfp theo."};
            deathOptions = new String[]{"Ki\u1ec7t s\u1ee9c", "\u0110\u1ee9ng nh\u00ecn",
                    "Quay v\u1ec1", "H\u1ed3i sinh t\u1ea1i ch\u1ed7 (1 l\u01b0\u1ee3ng)"};
            joinClassForQuests = "Sau khi gia nh\u1eadp v\u00e0o l\u1edbp h\u1ecdc, th\u00ec c\u00f3 th\u1ec3 nh\u1eadn nhi\u1ec7m v\u1ee5 t\u1eeb hi\u1ec7u tr\u01b0\u1edfng";
            createTeam = "T\u1ea1o nh\u00f3m";
            leaveTeam = "R\u1eddi nh\u00f3m";
            teamLeader = "Nh\u00f3m tr\u01b0\u1edfng";
            lockTeam = "Kh\u00f3a nh\u00f3m";
            unlockTeam = "M\u1edf nh\u00f3m";
            askToJoin = "Xin gia nh\u1eadp";
            refresh = "T\u00ecm l\u1ea1i";
            noTeam = "Hi\u1ec7n t\u1ea1i b\u1ea1n ch\u01b0a c\u00f3 nh\u00f3m";
            noInformation = "Ch\u01b0a c\u00f3 th\u00f4ng tin";
            noPartyFound = "Hi\u1ec7n t\u1ea1i kh\u00f4ng t\u00ecm th\u1ea5y nh\u00f3m";
            pkModes = new String[]{"PK Th\u01b0\u1eddng", "PK Phe", "PK Bang",
                    "PK \u0110\u1ed3 S\u00e1t"};
            featureMenu = new String[]{"Tr\u1ea1ng th\u00e1i PK", "B\u1ea1n b\u00e8",
                    "Th\u00f9 \u0111\u1ecbch", "Nh\u00f3m", "T\u00ecm nh\u00f3m", "Gia t\u1ed9c",
                    "B\u1ea3o v\u1ec7 t\u00e0i kho\u1ea3n", "T\u1ef1 \u0111\u1ed9ng", "B\u00e1n Shinwa",
                    "Luy\u1ec7n th\u1ea1ch", "Tinh luy\u1ec7n", "D\u1ecbch chuy\u1ec3n"};
            mapTabs = new String[]{"B\u1ea3n \u0111\u1ed3", "Nhi\u1ec7m v\u1ee5",
                    "Gia t\u1ed9c"};
            clanRoles = new String[]{"T\u1ed9c tr\u01b0\u1edfng", "T\u1ed9c ph\u00f3",
                    "Tr\u01b0\u1edfng l\u00e3o", "\u01afu t\u00fa", "Th\u00e0nh vi\u00ean"};
            clanRoleShort = new String[]{"(TT)", "(TP)", "(TL)", "(UT)"};
            clanMemberActions = new String[]{"Ch\u1ec9 hi\u1ec7n Online", "R\u1eddi kh\u1ecfi",
                    "Th\u00f4ng b\u00e1o", "\u0110\u00f3ng g\u00f3p", "R\u00fat qu\u1ef9", "N\u00e2ng C\u1ea5p",
                    "M\u1eddi v\u00e0o l\u00e3nh \u0111\u1ecba", "M\u1eddi v\u00e0o Gia t\u1ed9c chi\u1ebfn",
                    "Khai m\u1edf", "M\u1eddi t\u1ea5t c\u1ea3 v\u00e0o l\u00e3nh \u0111\u1ecba",
                    "M\u1eddi t\u1ea5t c\u1ea3 v\u00e0o gia t\u1ed9c chi\u1ebfn", "Ph\u00e1t Item"};
            sortByWeekDonation = "SX theo C.Hi\u1ebfn tu\u1ea7n";
            memberActions = new String[]{"Tr\u1ee5c xu\u1ea5t", "Nh\u01b0\u1eddng",
                    "K\u1ebft b\u1ea1n"};
            promotedToLeader = " \u0111\u01b0\u1ee3c l\u00ean l\u00e0m nh\u00f3m tr\u01b0\u1edfng.";
            kickedFromTeam = "B\u1ea1n b\u1ecb \u0111u\u1ed5i ra kh\u1ecfi nh\u00f3m";
            inviteToTeam = "M\u1eddi v\u00e0o nh\u00f3m";
            addButton = "Th\u00eam";
            unsuitableWeapon = "V\u0169 kh\u00ed kh\u00f4ng th\u00edch h\u1ee3p.";
            removeFromListQuestion = "B\u1ea1n c\u00f3 mu\u1ed1n x\u00f3a ng\u01b0\u1eddi n\u00e0y ra kh\u1ecfi danh s\u00e1ch?";
            joinSchoolHints = new String[]{"B\u1ea1n ph\u1ea3i v\u00e0o tr\u01b0\u1eddng \u0111\u1ec3 t\u0103ng \u0111i\u1ec3m"};
            meleeStatHints = new String[]{"S\u1ee9c m\u1ea1nh = T\u1ea5n c\u00f4ng",
                    "Th\u00e2n ph\u00e1p = n\u00e9,ch\u00ednh x\u00e1c", "Th\u1ec3 l\u1ef1c = HP", "Chakra = MP"};
            rangedStatHints = new String[]{"Kh\u00f4ng c\u1ea7n t\u0103ng s\u1ee9c m\u1ea1nh",
                    "Th\u00e2n ph\u00e1p = n\u00e9,ch\u00ednh x\u00e1c", "Th\u1ec3 l\u1ef1c = HP",
                    "Chakra = T\u1ea5n c\u00f4ng, MP"};
            closeTab = "\u0110\u00f3ng tab hi\u1ec7n t\u1ea1i";
            publicChatInfo = new String[]{"C\u00f4ng c\u1ed9ng",
                    "B\u1ea1n c\u00f3 th\u1ec3 chat v\u1edbi ng\u01b0\u1eddi \u0111\u1ee9ng g\u1ea7n t\u1ea1i \u0111\u00e2y"};
            partyChatInfo = new String[]{"Chung nh\u00f3m",
                    "B\u1ea1n c\u00f3 th\u1ec3 chat v\u1edbi ng\u01b0\u1eddi trong c\u00f9ng nh\u00f3m t\u1ea1i \u0111\u00e2y"};
            worldChatInfo = new String[]{"K\u00eanh th\u1ebf gi\u1edbi",
                    "B\u1ea1n m\u1ea5t 5 l\u01b0\u1ee3ng m\u1ed7i l\u1ea7n chat k\u00eanh th\u1ebf gi\u1edbi.",
                    "T\u1ea5t c\u1ea3 ng\u01b0\u1eddi \u0111ang online \u0111\u1ec1u th\u1ea5y b\u1ea1n chat.",
                    "B\u1ea1n s\u1ebd b\u1ecb kh\u00f3a t\u00e0i kho\u1ea3n n\u1ebfu ch\u1eedi b\u1eady, qu\u1ea3ng c\u00e1o wap web tr\u00ean k\u00eanh th\u1ebf gi\u1edbi."};
            clanChatInfo = new String[]{"Gia t\u1ed9c",
                    "B\u1ea1n c\u00f3 th\u1ec3 chat v\u1edbi ng\u01b0\u1eddi trong gia t\u1ed9c t\u1ea1i \u0111\u00e2y"};
            blockWorldChat = "Ch\u1eb7n k\u00eanh th\u1ebf gi\u1edbi: ";
            blockPrivateChat = "Ch\u1eb7n chat ri\u00eang: ";
            appoint = "B\u1ed5 nhi\u1ec7m";
            dismiss = "B\u00e3i nhi\u1ec7m";
            expel = "Tr\u1ee5c xu\u1ea5t";
            protectPasswordLength = "M\u1eadt kh\u1ea9u ph\u1ea3i c\u00f3 \u0111\u1ed9 d\u00e0i l\u00e0 6 k\u00fd t\u1ef1.";
            protectPasswordDigitsOnly = "M\u1eadt kh\u1ea9u b\u1ea3o v\u1ec7 ch\u1ec9 cho nh\u1eadp s\u1ed1.";
            protectPasswordNoLeadingZero = "M\u1eadt kh\u1ea9u b\u1ea3o v\u1ec7 kh\u00f4ng \u0111\u01b0\u1ee3c ch\u1ee9a s\u1ed1 0 \u1edf \u0111\u1ea7u.";
            protectPasswordWrong = "M\u1eadt kh\u1ea9u b\u1ea3o v\u1ec7 ch\u01b0a \u0111\u00fang.";
            needTeleportCard = "\u0110\u1ec3 s\u1eed d\u1ee5ng ch\u1ee9c n\u0103ng n\u00e0y b\u1ea1n ph\u1ea3i c\u00f3 V\u1ea1n bi\u1ebfn l\u1ec7nh.";
            activateCostQuestion = "K\u00edch ho\u1ea1t ch\u1ee9c n\u0103ng n\u00e0y ph\u1ea3i t\u1ed1n 10.000 y\u00ean. B\u1ea1n c\u00f3 mu\u1ed1n k\u00edch ho\u1ea1t kh\u00f4ng ?";
            enterProtectPassword = "Nh\u1eadp m\u1eadt kh\u1ea9u b\u1ea3o v\u1ec7";
            enterRegisteredPhone = "Nh\u1eadp s\u1ed1 \u0111i\u1ec7n tho\u1ea1i \u0111\u0103ng k\u00fd";
            phoneNotEntered = "B\u1ea1n ch\u01b0a nh\u1eadp s\u1ed1 \u0111i\u1ec7n tho\u1ea1i \u0111\u0103ng k\u00fd.";
            recoverPasswordHint = "\u0110\u1ec3 l\u1ea5y m\u1eadt kh\u1ea9u cho '#'. B\u1ea1n ph\u1ea3i s\u1eed d\u1ee5ng s\u1ed1 \u0111i\u1ec7n tho\u1ea1i \u0111\u0103ng k\u00fd cho t\u00e0i kho\u1ea3n n\u00e0y.";
            changePassword = "\u0110\u1ed5i m\u1eadt kh\u1ea9u";
            cancelProtection = "Hu\u1ef7 b\u1ea3o v\u1ec7";
            oldPassword = "M\u1eadt kh\u1ea9u c\u0169";
            newPassword = "M\u1eadt kh\u1ea9u m\u1edbi";
            youLearned = "B\u1ea1n h\u1ecdc \u0111\u01b0\u1ee3c ";
            enterNotice = "Nh\u1eadp th\u00f4ng b\u00e1o";
            enterWithdrawAmount = "Nh\u1eadp s\u1ed1 xu c\u1ea7n r\u00fat";
            enterDonationAmount = "Nh\u1eadp s\u1ed1 xu \u0111\u00f3ng g\u00f3p cho gia t\u1ed9c";
            enterCardTypeAndValue = "Nh\u1eadp th\u00f4ng tin lo\u1ea1i th\u1ebb v\u00e0 m\u1ec7nh gi\u00e1";
            enterSerialAndTime = "Nh\u1eadp th\u00f4ng tin s\u1ed1 seri v\u00e0 kho\u1ea3ng Th\u1eddi gian n\u1ea1p";
            enterSplitAmount = "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng t\u00e1ch";
            cardValue = "M\u1ec7nh gi\u00e1";
            cardType = "Lo\u1ea1i th\u1ebb";
            serialNumberLabel = "S\u1ed1 seri";
            chargeTime = "Th\u1eddi gian n\u1ea1p";
            blockMessages = "Ch\u1eb7n tin nh\u1eafn";
            reportBug = "B\u00e1o l\u1ed7i v\u1edbi Admin";
            assignKeyOptions = new String[]{"G\u00e1n ph\u00edm t\u1eaft",
                    "G\u00e1n v\u00e0o 5 \u00f4 \u0111\u00e1nh"};
            messageSent = "G\u1eedi tin nh\u1eafn th\u00e0nh c\u00f4ng";
            predictionSent = "Ch\u00fac m\u1eebng b\u1ea1n \u0111\u00e3 g\u1edfi tin nh\u1eafn d\u1ef1 \u0111o\u00e1n th\u00e0nh c\u00f4ng.";
            messageNotSendable = "Kh\u00f4ng th\u1ec3 g\u1eedi tin nh\u1eafn";
            messageFailed = "Tin nh\u1eafn g\u1eedi kh\u00f4ng th\u00e0nh c\u00f4ng.";
            notEnoughCoinsToDonate = "Kh\u00f4ng \u0111\u1ee7 xu \u0111\u1ec3 \u0111\u00f3ng g\u00f3p";
            invalidSplitAmount = "S\u1ed1 l\u01b0\u1ee3ng t\u00e1ch kh\u00f4ng h\u1ee3p l\u1ec7.";
            invalidInput = "Gi\u00e1 tr\u1ecb nh\u1eadp kh\u00f4ng h\u1ee3p l\u1ec7.";
            cancelProtectionQuestion = "B\u1ea1n c\u00f3 mu\u1ed1n h\u1ee7y ch\u1ee9c n\u0103ng b\u1ea3o v\u1ec7 t\u00e0i kho\u1ea3n kh\u00f4ng ?";
            arenaChallengeRequest = "mu\u1ed1n th\u00e1ch \u0111\u1ea5u v\u1edbi b\u1ea1n \u1edf l\u00f4i \u0111\u00e0i. B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd kh\u00f4ng?";
            sortByPrice = "S\u1eafp x\u1ebfp theo gi\u00e1";
            sortByLevel = "S\u1eafp x\u1ebfp theo c\u1ea5p";
            sortByName = "S\u1eafp x\u1ebfp theo t\u00ean";
            itemListed = "V\u1eadt ph\u1ea9m \u0111\u00e3 \u0111\u01b0\u1ee3c g\u1edfi b\u00e1n v\u00e0o gian h\u00e0ng";
            listingFee = "M\u1ee9c ph\u00ed cho m\u1ed7i l\u1ea7n b\u00e1n l\u00e0 5.000 xu";
            sellForQuestion = "B\u1ea1n c\u00f3 mu\u1ed1n b\u00e1n v\u1eadt ph\u1ea9m v\u1edbi gi\u00e1 # xu kh\u00f4ng ?";
            buyForQuestion = "B\u1ea1n c\u00f3 mu\u1ed1n mua v\u1eadt ph\u1ea9m v\u1edbi gi\u00e1 # xu kh\u00f4ng ?";
            seller = "ng\u01b0\u1eddi b\u00e1n";
            remaining = "c\u00f2n";
            almost = "g\u1ea7n";
            timeUp = "h\u1ebft gi\u1edd";
            marketCategories = new String[]{"\u0110\u00e1", "N\u00f3n", "V\u0169 kh\u00ed", "\u00c1o",
                    "D\u00e2y chuy\u1ec1n", "G\u0103ng tay", "Nh\u1eabn", "Qu\u1ea7n", "Ng\u1ecdc b\u1ed9i",
                    "Gi\u00e0y", "B\u00f9a", "Linh tinh"};
            salesTaxNotice = " V\u1eadt ph\u1ea9m b\u00e1n \u0111\u01b0\u1ee3c ch\u1ecbu thu\u1ebf l\u00e0 1%";
            experience = "Kinh nghi\u1ec7m";
            serverAnnouncement = "Th\u00f4ng b\u00e1o Server";
            inviteFriends = "Gi\u1edbi thi\u1ec7u b\u1ea1n b\u00e8";
            flipCard = "L\u1eadt h\u00ecnh";
            flipsRemaining = "S\u1ed1 l\u01b0\u1ee3t l\u1eadt c\u00f2n l\u1ea1i c\u1ee7a b\u1ea1n l\u00e0: ";
            clanChallengeRequest = "mu\u1ed1n th\u00e1ch \u0111\u1ea5u v\u1edbi b\u1ea1n v\u00e0 c\u1ea3 gia t\u1ed9c. B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd kh\u00f4ng?";
            maxOptions = "Max options";
            inviteThisPerson = "M\u1eddi ng\u01b0\u1eddi n\u00e0y";
            inviteAll = "M\u1eddi t\u1ea5t c\u1ea3";
            clanWarInvitation = "'#' M\u1eddi b\u1ea1n v\u00e0o gia t\u1ed9c chi\u1ebfn. B\u1ea1n c\u00f3 mu\u1ed1n v\u00e0o kh\u00f4ng?";
            enterMemberName = "Nh\u1eadp t\u00ean th\u00e0nh vi\u00ean";
            territoryRequirements = new String[][]{{"Y\u00eau c\u1ea7u: gia t\u1ed9c \u0111\u1ea1t c\u1ea5p 5.",
                    "Ph\u00ed khai m\u1edf: 1.000.000 xu gia t\u1ed9c."},
                    {"Y\u00eau c\u1ea7u: gia t\u1ed9c \u0111\u1ea1t c\u1ea5p 10.",
                    "Ph\u00ed khai m\u1edf: 5.000.000 xu gia t\u1ed9c."},
                    {"Y\u00eau c\u1ea7u: gia t\u1ed9c \u0111\u1ea1t c\u1ea5p 15.",
                    "Ph\u00ed khai m\u1edf: 10.000.000 xu gia t\u1ed9c."},
                    {"Y\u00eau c\u1ea7u: gia t\u1ed9c \u0111\u1ea1t c\u1ea5p 20.",
                    "Ph\u00ed khai m\u1edf: 20.000.000 xu gia t\u1ed9c."},
                    {"Y\u00eau c\u1ea7u: gia t\u1ed9c \u0111\u1ea1t c\u1ea5p 25.",
                    "Ph\u00ed khai m\u1edf: 30.000.000 xu gia t\u1ed9c."}};
            // autoOptions has 42 entries in both languages. Code that walks or stores
            // options by index has to take the count from the array currently loaded.
            autoOptions = new String[]{"D\u00f9ng HP khi c\u00f2n d\u01b0\u1edbi: ",
                    "D\u00f9ng MP khi c\u00f2n d\u01b0\u1edbi:", "D\u00f9ng th\u1ee9c \u0103n c\u1ea5p: ",
                    "D\u00f9ng chi\u00eau h\u1ed5 tr\u1ee3", "D\u00f9ng khi\u00ean mana",
                    "D\u00f9ng \u0111\u1ed1t qu\u00e1i & \u1ea9n th\u00e2n", "D\u00f9ng ph\u00e2n th\u00e2n",
                    "Nh\u1eb7t y\u00ean", "Nh\u1eb7t HP, MP", "Nh\u1eb7t N.Li\u1ec7u(\u0110\u00e1)",
                    "Luy\u1ec7n \u0111\u00e1 Max", "Nh\u1eb7t Trang B\u1ecb", "Nh\u1eb7t Trang B\u1ecb L\u1ea1",
                    "Nh\u1eb7t VP Nhi\u1ec7m V\u1ee5", "Nh\u1eb7t VP S\u1ef1 Ki\u1ec7n", "Nh\u1eb7t All",
                    "Nh\u1eb7t SVC", "Kh\u00f4ng nh\u1eb7t g\u00ec c\u1ea3", "Auto TTT", "AutoTTC", "ReMap",
                    "T\u00e0n s\u00e1t map tr\u1ed1ng", "Auto Mua Th\u1ee9c \u0102n", "TS khi h\u1ebft MP",
                    "Auto Reconnect", "Chuy\u1ec3n Map H\u1ebft Boss", "S\u0103n TATL",
                    "\u0110\u00e1nh Qu\u00e1i Th\u01b0\u1eddng", "\u0110\u00e1nh Tinh Anh",
                    "\u0110\u00e1nh Th\u1ee7 L\u0129nh", "C\u1ed9ng Ti\u1ec1m n\u0103ng", "C\u1ed9ng k\u0129 n\u0103ng",
                    "\u0110\u00e1nh theo nh\u00f3m", "N\u00e9 PK", "Auto C\u1ed5 L\u1ec7nh",
                    "Auto Mua C\u1ed5 L\u1ec7nh", "Auto LTT. ID:", "Mua TT L\u1ec7nh. Index:", "TB nh\u1eadn Exp",
                    "TB nh\u1eadn v\u1eadt ph\u1ea9m", "Speed tinh luy\u1ec7n:", "L\u1ecdc \u0111\u1ed3"};
            useArrowsToChange = "D\u00f9ng ph\u00edm < v\u00e0 > \u0111\u1ec3 \u0111\u1ed5i gi\u00e1 tr\u1ecb";
            touchToChange = "Ch\u1ea1m v\u00e0o \u00f4 th\u00f4ng s\u1ed1 \u0111\u1ec3 \u0111\u1ed5i gi\u00e1 tr\u1ecb";
            tooFarToHeal = "Kho\u1ea3ng c\u00e1ch qu\u00e1 xa, kh\u00f4ng th\u1ec3 ph\u1ee5c h\u1ed3i cho ng\u01b0\u1eddi kh\u00e1c \u0111\u01b0\u1ee3c";
            enterPercent = "Nh\u1eadp gi\u00e1 tr\u1ecb ph\u1ea7n tr\u0103m th\u1ea5p t\u1ed1i thi\u1ec3u(T\u1eeb 10 \u0111\u1ebfn 90)";
            blackschoolArray = new String[]{"H\u00e0nh trang", "K\u1ef9 n\u0103ng", "Ti\u1ec1m n\u0103ng", "Th\u00f4ng tin", "Trang b\u1ecb", "Th\u00fa C\u01b0\u1ee1i", "V\u0129 Th\u00fa"};
            foodLevels = new String[]{"C\u1ea5p 1", "C\u1ea5p 10", "C\u1ea5p 20", "C\u1ea5p 30",
                    "C\u1ea5p 40", "C\u1ea5p 50", "C\u1ea5p 60", "C\u1ea5p 70"};
            stoneLevels = new String[]{"C\u1ea5p 1", "C\u1ea5p 2", "C\u1ea5p 3", "C\u1ea5p 4",
                    "C\u1ea5p 5", "C\u1ea5p 6", "C\u1ea5p 7", "C\u1ea5p 8", "C\u1ea5p 9", "C\u1ea5p 10", "C\u1ea5p 11",
                    "C\u1ea5p 12"};
            accountProtected = "T\u00e0i kho\u1ea3n \u0111ang \u0111\u01b0\u1ee3c b\u1ea3o v\u1ec7, vui l\u00f2ng m\u1edf kh\u00f3a.";
            vitality = "Sinh l\u1ef1c";
            mountName = "T\u00ean th\u00fa c\u01b0\u1ee1i";
            bijuuName = "T\u00ean v\u0129 th\u00fa";
            essenceUpgradeHints = new String[]{"Luy\u1ec7n th\u1ea1ch c\u1ea5p cao h\u01a1n b\u1eb1ng c\u00e1ch",
                    "d\u00f9ng 9 th\u1ea1ch c\u00f9ng lo\u1ea1i ho\u1eb7c 3 th\u1ea1ch s\u01a1",
                    "v\u00e0 \u0111\u00e1 11 ho\u1eb7c 3 th\u1ea1ch trung v\u00e0 \u0111\u00e1 12."};
            onlyCommonRareEssence = "Ch\u1ec9 \u0111\u01b0\u1ee3c ch\u1ecdn T\u1eed tinh th\u1ea1ch s\u01a1 v\u00e0 trung c\u1ea5p";
            onlyStoneAndEssence = "Ch\u1ec9 \u0111\u01b0\u1ee3c ch\u1ecdn \u0110\u00e1 v\u00e0 T\u1eed tinh th\u1ea1ch \u0111\u1ec3 luy\u1ec7n";
            onlyOneStone = "Ch\u1ec9 c\u1ea7n d\u00f9ng 1 vi\u00ean \u0111\u00e1 \u0111\u1ec3 luy\u1ec7n";
            essenceCombinationRequired = "C\u1ea7n k\u1ebft h\u1ee3p 3 T\u1eed tinh th\u1ea1ch (trung) v\u00e0 \u0111\u00e1 12 ho\u1eb7c 3 t\u1eed tinh th\u1ea1ch (s\u01a1) \u0111\u00e1 11";
            onlyStoneLevel11Up = "Ch\u1ec9 \u0111\u01b0\u1ee3c ch\u1ecdn \u0111\u00e1 c\u1ea5p 11 tr\u1edf l\u00ean";
            sameEssenceRequired = "Ch\u1ec9 \u0111\u01b0\u1ee3c ch\u1ecdn T\u1eed thi\u00ean th\u1ea1ch c\u00f9ng lo\u1ea1i";
            needThreeEssences = "Ph\u1ea3i c\u00f3 t\u1eeb 3 T\u1eed tinh th\u1ea1ch tr\u1edf l\u00ean m\u1edbi c\u00f3 th\u1ec3 luy\u1ec7n \u0111\u01b0\u1ee3c";
            tooManyEssences = "S\u1ed1 l\u01b0\u1ee3ng T\u1eed tinh th\u1ea1ch qu\u00e1 nhi\u1ec1u";
            cannotEnhance = "V\u1eadt ph\u1ea9m n\u00e0y kh\u00f4ng th\u1ec3 tinh luy\u1ec7n";
            notEnoughTransferMaterial = "C\u1ea7n ph\u1ea3i c\u00f3 \u0111\u1ee7 20 chuy\u1ec3n tinh th\u1ea1ch \u0111\u1ec3 d\u1ecbch chuy\u1ec3n trang bi";
            notForTransfer = "V\u1eadt ph\u1ea9m n\u00e0y kh\u00f4ng d\u00f9ng trong d\u1ecbch chuy\u1ec3n";
            saveCandy = "C\u1ea5t k\u1eb9o";
            enhanceLevel = "\u0110\u1ed9 tinh luy\u1ec7n";
            engine = "\u0110\u1ed9ng c\u01a1";
            fuel = "Nhi\u00ean li\u1ec7u";
            giveCandy = "Cho k\u1eb9o";
            essenceNames = new String[]{"t\u1eed tinh", "t\u1eed tinh th\u1ea1ch s\u01a1",
                    "t\u1eed tinh th\u1ea1ch trung", "t\u1eed tinh th\u1ea1ch cao"};
            enhanceMaxed = "V\u1eadt ph\u1ea9m \u0111\u00e3 tinh luy\u1ec7n \u0111\u1ebfn m\u1ee9c t\u1ed1i \u0111a";
            // Ends the call once the language 0 text is in place. language is not changed inside
            // the block, so the test below would be false anyway; the return only makes that exit
            // explicit.
            return;
        }
        // Reached only when language is not 0; if it is not 1 either, the method falls through to
        // its end without assigning anything.
        if (language == 1) {
            gemCannotRoast = "This gem can't roasting.";
            gemMaxLevel = "This gem reached max level.";
            registerAccountPrompt = "Register account to keep your character safe. Do you want to register?";
            hiddenQuest = "Hidden quest";
            hiddenQuestAggressive = "- Get 1 aggressive point.";
            hiddenQuestCave = "- Complete the cave of near school yard 1 times.";
            hiddenQuestBeast = "- Complete hunting wild beast 1 times.";
            hiddenQuestUpgrade = "- Upgrade equipment successful 1 times.";
            hiddenQuestDaily = "- Complete daily quest 10 times.";
            hiddenQuestBattlefield = "- Get 1000 battlefield points.";
            hiddenQuestSevenBeasts = "- Complete seven beasts gate 1 times.";
            hiddenQuestLuckyCard = "- Enjoy lucky card 3 times.";
            winRate = "Win rate";
            luckyDrawJoined = "Your coin: ";
            luckyDrawPlayers = "Players: ";
            luckyDraw = "Lucky draw";
            joinNow = "Join now";
            luckyDrawContinue = "Continue";
            accountNotVerified = "Your account has not been verified. If you delete the game, or log another account, your character will lose playing forever.";
            newPlay = "New Play";
            play = "Play";
            changeAccount = "Change Username";
            serverLabel = "Server: ";
            updateServer = "Update server";
            rank = "rank";
            challenge = "Challenge";
            info = "Info";
            tips = new String[]{"Press change focus button to show all players on map",
                    "For keyboard phones, assign shortcut keys 7,8,9 (or Q,W,E) to use skills.",
                    "Berserk mode adds +2 agressive points.  Kill adds +1 agressive",
                    "Sword, Kunai,and Blade increases Strength, Constitution, Dexterity",
                    "Bow, Shuriken and Fan increases Chakra, Constitution, Dexterity",
                    "Training as a team will earn experience and complete tasks faster",
                    "Fighing other players on the battlefield will decrease combative points.",
                    "When separated from the stone equipped, you will collect half amount of stone at the beginning.",
                    "If you have enough action points, you can exchange coins from kin.",
                    "The highest daily achievement in the arena will earn a reward.",
                    "Find Rikudou to get into the arena.",
                    "Precautionary measures cost money but will Increase the success rate of upgrading items",
                    "When you reach Level 20, find Okanechan to received 10 gold bars.",
                    "Gold bars will be split to 3 characters in 1 account"};
            terms = "Term";
            // Reads GameInfo.name at this point in the call; if that value is null then, gameName
            // becomes null too, unlike the literal the language 0 block uses.
            gameName = GameInfo.name;
            wait = "Wait";
            menu = "Menu";
            need = "Need";
            moveTo = "Move to";
            languageLabel = "Language";
            clearCache = "Clear cache";
            languageNames = new String[]{"Ti\u1ebfng vi\u1ec7t", "English"};
            exitToChangeLanguage = "Exit game to change the language ?";
            close = "Close";
            hide = "Hide";
            auto = "Auto";
            stand = "Stand";
            by = "by";
            lock = "Lock";
            unlock = "Unlock";
            serialNumber = "Seri number";
            cardCode = "Card code";
            on = "On";
            off = "Off";
            openLink = "Open link";
            charge = "Charge";
            activate = "Active";
            config = "Config";
            delete = "Delete";
            view = "View";
            continueText = "Continue";
            inventoryCode = "Inventory code";
            scratchCard = "Scratch card";
            next = "Next";
            use = "Use";
            sort = "Sort";
            throwAway = "Throw it away";
            split = "Split";
            equipmentSplitResult = "Equipment has been split, you get ";
            yes = "Yes";
            takeOut = "Get out";
            putOut = "Get out";
            withdrawCoins = "Withdraw coins";
            storeCoins = "Store coins";
            transferCoins = "Transfer coins";
            store = "Store";
            sell = "Sell";
            sellMany = "Sell more";
            sellAll = "Sell all";
            price = "Price";
            buy = "Buy";
            buyMany = "Buy more";
            no = "No";
            exit = "Exit";
            chat = "Chat";
            ok = "OK";
            account = "Account";
            password = "Password";
            reInput = "Re-input";
            accountShort = "Account";
            passwordShort = "Pass";
            againShort = "re";
            restartGame = "Please restart game";
            reInputPassword = "Re-input password";
            remember = "Remember";
            uncheck = "Uncheck";
            register = "Register";
            forgotPassword = "Forget password";
            highGraphics = "High Graphic";
            lowGraphics = "Low Graphic";
            enterAccountName = "Please input account name";
            accountNoSpecialChars = "Account does not allow special characters.";
            passwordMissing = "You haven't added a password.";
            passwordConfirmMissing = "Your passwords do not match.";
            accountNameTooShort = "Account name must have at least five characters";
            wrongPassword = "Wrong password.";
            registerRules = new String[]{"To register with name",
                    "you have to follow the game rule."};
            chooseOperator = "What operator are you using? (You can recheck it in Menu)";
            usePhoneNumberQuestion = "Are you using your phone number to create account ?";
            privateMessage = "private message";
            groupMessages = new String[]{"message clan, group", "clan messages", "group message"};
            escort = "escort";
            plus = "Plus";
            plusMany = "Plus more";
            potentialPoint = "potential point";
            skillPoint = "skill point";
            accept = "Accept";
            cancel = "Cancel";
            list = "List";
            time = "Time";
            achievement = "Achievement";
            max = "Max";
            accumulate = "Accumulate";
            connecting = "Connecting";
            registering = "Registering";
            notFinished = "Not finished";
            timeToFinish = "Time to finish";
            teamwork = "Teamwork";
            select = "Select";
            deselect = "Uncheck";
            selectItemToView = "Select items to view the information.";
            assign = "Assign";
            result = "Result";
            review = "Review";
            level = "Level";
            levelLabel = "Level";
            exitQuestion = "Do you want to exit?";
            renameCharacter = "Please rename your character";
            serverUnavailable = "This server is maintained or overloaded. Please try again later or choose another server.";
            create = "Create";
            characterName = "Name";
            friendName = "Name of character you want to friend";
            becameFriends = "Friend link successful.";
            loading = "Loading... ";
            closeLabel = "Close";
            getReward = "Get reward";
            caveChest = "lucky gift";
            inventoryExpanded = "Inventory was expanded";
            escortTooFar = "Distance too far for escort, quest failed";
            escortWounded = "The escort was wounded, quest failed";
            forever = "forever";
            notUpgraded = "Not upgrade";
            cannotUpgrade = "Can not upgrade.";
            useSpecialItemToUpgrade = "Use special items to upgrade";
            train = "Train";
            stoneTrainSuccess = "Stone train successful, you get";
            transferRules = new String[]{"Just transfer same type equipment", " or higher.",
                    "Will lock fitted after transformation.."};
            failureYouGet = "failure, you get";
            messageSentWait = "Message sent, please wait for confirmation.";
            cannotSendMessage = "Can not send message. Please check you balance or restart the game.";
            sendingCoins = "Sending Coins";
            start = "Start";
            chooseTwoStones = "Choose at least 2 stones or more";
            chooseEquipmentToSplit = "Choose the equipment that you want to split the Stone";
            chooseTradeItems = "Choose item and coins to exchange";
            moveToInventoryToChoose = "Move to luggage to choose";
            change = "Change";
            cell = "Cell";
            cellNumber = "Cells";
            skillKeys = new String[]{"Key Q", "Key W", "Key E", "Key R", "Key T", "Key 1",
                    "Key 2", "Key 3", "Key 4", "Key 5"};
            numberKeys = new String[]{"Key 7", "Key 8", "Key 9"};
            hairStyles = new String[][]{{"tomboy", "with brooch", "pony tail", "curly"},
                    {"head band", "afro", "samurai", "spike"}};
            gameNames = new String[]{"SAMPLEGAME", "SAMPLEGAME", "SAMPLEGAME", "SAMPLEGAME",
                    "SAMPLEGAME", "SAMPLEGAME", "SAMPLEGAME"};
            costumeShopTabs = new String[]{"Costume shop", "Inventory"};
            capShopTabs = new String[]{"Cap", "Inventory"};
            clothShopTabs = new String[]{"Cloth", "Inventory"};
            glovesShopTabs = new String[]{"Gloves", "Inventory"};
            pantsShopTabs = new String[]{"Pants", "Inventory"};
            shoesShopTabs = new String[]{"Shoes", "Inventory"};
            necklaceShopTabs = new String[]{"Necklace", "Inventory"};
            ringShopTabs = new String[]{"Ring", "Inventory"};
            gemShopTabs = new String[]{"Gems", "Inventory"};
            charmShopTabs = new String[]{"Charms", "Inventory"};
            weaponShopTabs = new String[]{"Weapons", "Inventory"};
            medicineShopTabs = new String[]{"Medicine", "Inventory"};
            lockedMedicineShopTabs = new String[]{"Medicine", "Inventory"};
            foodShopTabs = new String[]{"Food", "Inventory"};
            lockedFoodShopTabs = new String[]{"Food", "Inventory"};
            upgradeTabs = new String[]{"Upgrade", "Inventory"};
            standTabs = new String[]{"Stand", "Inventory"};
            transferTabs = new String[]{"Transfer", "Inventory"};
            trainStoneTabs = new String[]{"Training Stone", "Inventory"};
            chestTabs = new String[]{"Inventory", "Inventory"};
            storeTabs = new String[]{"Shop", "Book Store", "Fashion Store", "Clan Store"};
            treasureTabs = new String[]{"Treasure"};
            splitStoneTabs = new String[]{"Split Stone", "Inventory"};
            tradeTabs = new String[]{"Trade", "Inventory"};
            upgradeEssenceTabs = new String[]{"Upgrade essence", "Inventory"};
            attributeTransferTabs = new String[]{"Add attributes", "Inventory"};
            enhanceTabs = new String[]{"Enhance equipment", "Inventory"};
            socketTabs = new String[]{"Socketing", "Inventory"};
            gemLevelingTabs = new String[]{"Leveling gem", "Inventory"};
            gemRoastingTabs = new String[]{"Gem Roasting", "Inventory"};
            extractGemTabs = new String[]{"Extract gem", "Inventory"};
            questItemTabs = new String[]{"Completed quest", "Inventory"};
            pickupTabs = new String[]{"Pickup", "Inventory"};
            deleteItemTabs = new String[]{"Del Item", "Inventory"};
            throwItemTabs = new String[]{"Throw Item", "Inventory"};
            gatherItemTabs = new String[]{"Gather Item", "Inventory"};
            deleteLabel = "Delete";
            addLabel = "Add";
            gemRoastingHint = "I will help decrease bad options of this gem.";
            extractGemHint = "I will help you extract gem from this item.";
            trainStoneHints = new String[]{"- Use kin incase not enough coin",
                    "- Move to inventory to choose stone", "- Amount of stones from 2 to 24"};
            upgradeHints = new String[]{"- Use coin incase not enough kin",
                    "- Upgrading need Gold bar", "- Choose Equiptment and stone only",
                    "Your equipment has reached max level"};
            socketHints = new String[]{"- Use coin incase not enough kin",
                    "- Choose Equiptment and Gem"};
            lockTrade = "Lock Transfer";
            trainStoneToLevel = "- Train Stone to level";
            needKin = "- Need: # kin";
            needGoldBars = "- Need: # Gold bars";
            needCoins = "- Need: # coins";
            successChance = "- Percentage of success.";
            successPrefix = "(success ";
            addStat = "Add";
            locked = "Locked";
            killed = "Killed";
            arrestBeast = "Arrest Beast";
            killElite = "Kill Elitez";
            killChief = "Kill Chief";
            protectChild = "Protect the child";
            notLocked = "No lock";
            expires = "Expires";
            sellPriceKin = "Price: # kin";
            buyPriceCoins = "Price: # coins";
            buyPriceClanCoins = "Price: # clan coins";
            buyPriceKin = "Price: # kin";
            buyPriceGoldBars = "Price: # gold bars";
            goldBarUnit = "Gold bar";
            none = "Do not have";
            nextLevel = "Next level: level #";
            currentLevel = "Current level: level #";
            maxLevel = "Maximum level";
            reachedMaxLevel = "Reached maximum level";
            requireLevel = "Require: level";
            classLabel = "Class: ";
            questTypes = new String[]{"Main quest", "Sub quest"};
            quest = "Quest";
            obtainQuestAt = "Obtain quest at";
            whiteSide = "White Side";
            blackSide = "Black Side";
            neutral = "Neutral";
            team = "team";
            findTeam = "Find team";
            currentAggressivePoints = "Your current aggressive points are ";
            friendTabs = new String[]{"Friends", "Hostile"};
            noFriends = "You are not friends with anyone";
            waitingConfirmation = "waiting confirmation";
            addedYouToFriends = "added you to friends list";
            youHaveAdded = "You have added";
            toTheList = "to the list";
            youAnd = "You and";
            menuItems = new String[]{"store", "Myself", "Map", "General", "Exit", "Jewellery",
                    "Feature", "Pharmaceutical Key", "Pharmacy", "Grocery Key", "Grocery", "Strengthen", "Training",
                    "Training key", "Inventory", "Split Equipment", "Area", "Trade", "Message"};
            skillTypes = new String[]{"Passive Support", "Active use", "Active use", "Active use",
                    "Active use"};
            characterStatLabels = new String[]{"Character: ", "Agressive: ", "Level: ", "Class: ", "",
                    "HP:", "MP: ", "Speed: ", "Attack: ", "Anti Fire: ", "Anti Ice: ", "Anti Wind: ", "Reduce Pain: ",
                    "Accurate point:", "Dodge ability: ", "Critical: ", "Close combat strike back: ", "Anti chakra: ",
                    "Anti chakra back: ", "Action points: "};
            timesSuffix = " times";
            ranks = new String[]{"Genin", "Chunin", "Jounin", "Kage"};
            fameLabels = new String[]{"Action point: ", "Weapon Fame: ", "Necklace Fame: ",
                    "Ring Fame: ", "Gems Fame: ", "Charm Fame: ", "Hat Fame: ", "Cloth Fame: ", "Gloves Fame: ",
                    "Pants Fame: ", "Shoes Fame: ", "Accomplish daily quest: ", "Arrest Beast: ",
                    "Read the basic potential book: ", "Read the basic skill book: ", "Clan: ", "Cave time left: ",
                    "Star Fame: ", "Wind Thunder Mooncake: ", "Ice Fire Mooncake: "};
            appearanceLabels = new String[]{"Name: ", "Gender: ", "Hair: "};
            genders = new String[]{"Female", "Male"};
            potentialNames = new String[]{"Strength", "Dexterity", "Constitution", "Chakra"};
            notKilledByAnyone = "You were not killed by anyone.";
            youWon = "You won #.";
            youLost = "You lost #.";
            matchOver = "Your fight match between you and # is over.";
            monsterTypes = new String[]{"", "Elitez", "Chief", "Beast"};
            startedKillingYou = " try to kill you";
            potentialPointTitle = "Potential point";
            skillPointTitle = "Skill point";
            notEnoughMp = "Not enough MP to use";
            onlyUnlockedItems = "Only select unlocked items";
            onlyUnlockedUnexpiredItems = "Only select unlocked items that haven't expired";
            onlyStonesToTrain = "Just choose Stones to train";
            onlyUpgradeItems = "Just choose Stone, Equipment and upgrade insurance.";
            onlyConversionItems = "Just choose Equipment and conversion items.";
            equipmentCannotUpgrade = "Can not upgrade";
            equipmentMaxUpgrade = "Maximum upgrade";
            onlyUpgradedCanSplit = "Only upgraded item or equipment to split.";
            tradeItemsFull = "Items for Trading are full.";
            quantityFull = "Amount is Full.";
            notEnoughPoints = "Not enough points.";
            pointsNotEntered = "Please input added points.";
            cardTypeNotEntered = "You need to input card information.";
            cardValueNotEntered = "You need to input card value information.";
            serialNotEntered = "You need to enter serial number.";
            chargeTimeNotEntered = "You need to enter topup times.";
            nameNotEntered = "You need to enter a name";
            enterPoints = "Enter Points";
            enterCoins = "Enter Coins";
            enterQuantity = "Enter quantity";
            username = "Username";
            coin = "Coin";
            kin = "Kin";
            goldBar = "Gold bar";
            putInInventory = "Put in inventory";
            equipment = "Equipment";
            fashion = "Fashion";
            dismissQuestion = "Do you really want to dismissed this one?";
            expelQuestion = "Expulsion of members will reduce Clan budgets (see details in Kanata NPC). Do you want to dismiss them?";
            leaveClanQuestion = "Leaving clan will reduce your coins (see Kanata for details.)  Are you sure you want to leave?";
            useItemLockQuestion = "After using this item, it will be locked. Do you want to use it?";
            sellItemQuestion = "Sold items can not be recovered. Do you want to sell this item?";
            itemSlotNames = new String[][]{{"cap"}, {"wea", "pon"}, {"cloth"}, {"neck", "lace"},
                    {"glo", "ves"}, {"ring"}, {"pants"}, {"gems"}, {"shoes"}, {"charm"}, {"pet"}, {"mask"},
                    {"ninja", "yoroi"}, {"clan", "item"}, {"Emp", "ty"}, {"Ancient", "Book"}, {"Ar", "mor"},
                    {"Sad", "dle"}, {"Tas", "sels"}, {"Coro", "net"}, {"Eng", "ine"}, {"Sat", "nav"}, {"ECU", ""},
                    {"N20", ""}, {"claw", ""}, {"necklace", ""}, {"armor", ""}, {"chain", ""}};
            fashionSlotNames = new String[][]{{""}, {"wea", "pon"}, {"fash", "ion"}, {""}, {""}, {""},
                    {""}, {""}, {""}, {""}, {"pet", "tb2"}, {"mask", "tb2"}, {""}, {"clan", "item"}, {""}, {"title"}};
            schoolNames = new String[]{"Not a student", "School: Hirosaki", "School: Ookaza",
                    "School: Haruna"};
            elementAttributes = new String[]{"", "Attribute: Fire", "Attribute: Water",
                    "Attribute: Wind", "", "", ""};
            youReceived = "You got";
            goldBarAmountNotEntered = "You have not entered the amount of gold bars.";
            cannotSellUpgraded = "Can not sell upgraded equipment.";
            notEnoughCoinsToTransfer = "You don't have enough coins to move.";
            notEnoughCoinsToStore = "You don't have enough coins to store.";
            notEnoughCoinsToWithdraw = "You don't have enough coins to withdraw.";
            notEnoughToSell = "You don't have enough gold bars to sell.";
            upgradeResults = new String[]{"Success,  equipped with level up ",
                    "failed, return level of equipment", "equipment upgraded maximum", "equipment level"};
            socketResults = new String[]{"Success socketing", "Socketing has failed"};
            month = "month";
            week = "week";
            day = "day";
            hour = "hour";
            second = "second";
            minute = ",minute";
            skillTargets = "Number of target";
            skillRange = "Range";
            skillMpCost = "MP cost";
            skillCooldown = "Cool down time";
            needTwoStonesToTrain = "You need at least two stones to train.";
            genderMismatch = "Gender does not match";
            noOtherPlayers = "Don't have any one else";
            levelTooLow = "Your level is too low";
            stoneMaxLevel = "Stone has reached the maximum level";
            trainedStoneLockQuestion = "Your stones after leveling will be blocked. Would you like to continue?";
            notEnoughCoinsToTrainStone = "You don't have enough coins to level stone";
            notEnoughGoldToUpgrade = "You don't have enough gold bars to upgrade equipment";
            notEnoughCoinsToUpgrade = "You don't have enough coins to upgrade equipment";
            tooManyStonesQuestion = "Many training stones will be wasted. Are you sure you want to upgrade";
            upgradeLockQuestion = "After upgrade this item will be locked. Do you want to continue?";
            cannotSplitUnupgraded = "Can not split the unupgraded item.";
            inventoryFull = "Your luggage doesn't have enough space.";
            splitQuestion = "Do you really want to split this item?";
            convertQuestion = "Do you really want to convert?";
            tradeInvitation = "Welcome to trading. Do you want to trade?";
            clanInvitation = "Welcome to the clan. Do you want to join Clan '#' ?";
            clanJoinRequest = "Do you want to join this clan?";
            fightRequest = "wants to fight with you. Do you accept?";
            partyInvitation = "invite you to Party. Do you want to join?";
            partyJoinRequest = "ask you to join their Party. Do you accept?";
            convertSuccess = "Convert successful.";
            genderLabels = new String[]{"Gender: Female", "Gender: Male"};
            area = "Area";
            population = "Population";
            party = "Party";
            noParty = "At this moment, you have not joined any Party.";
            times = "times";
            clanTabs = new String[]{"Info", "Member", "Warehouse", "Statistic", "Guardian"};
            clanInfoLabels = new String[]{"Clan: ", "Clanmaster: ", "Member: ", "Level: ",
                    "Experience: ", "Budget: ", "Establish: ", "Donation: ", "Maintenance fee: ", "Upgrade fee: ",
                    "Enter the Territory of Clan: remain ", "Week donation: ", "Use Clan card mark: remain "};
            clanLogTexts = new String[]{"Coins at", "Establish clan, budget has",
                    "expulsion, budget decrease", "clan contribution, budget increase",
                    "withdraw clan budget, budget decrease", "Fee for maintain clan, budget decrease",
                    "upgrade clan, budget decrease"};
            notInClan = "You are not a member of any clan";
            sendToClanMember = "Send to Clan Member";
            areaNames = new String[][]{{"Hirosaki School"}, {"Haruna School"}, {"Ookaza School"},
                    {"Village", "Kojin village", "Sanzu village", "Tone village", "Fish Village", "Chakumi Village",
                    "Echigo Village", "Oshin Village"}, {"Area"}};
            equipSlotNames = new String[]{"Cap", "Ring", "Cloth", "Necklace", "Gloves", "Ring",
                    "Pants", "Gems", "Shoes", "Charm"};
            activationTypes = new String[]{"Active hidden", "Active level"};
            elements = new String[]{"", "Fire", "Water", "Wind"};
            rankingColumns = new String[]{"Character", "Level", "Jewellery"};
            noSkills = "You do not have any special skills.";
            noWeapon = "You do not have any special weapons. Go to Menu/Status/Equipment to check";
            itemLocked = "This item was locked.";
            itemsEquipmentStones = "Items, accessories and stones";
            priceCoin = "price (coin)";
            priceKin = "price (kin)";
            foodExpired = "You are hungry, eat some more";
            levelTooLowToUse = "You level is too low to use this item";
            outOfMpPotions = "Out off MP";
            outOfHpPotions = "Out off HP";
            playerActions = new String[]{"Trade", "Fight", "Berserker", "Add friend",
                    "Invite to Party", "Recover", "Check info", "Private chat", "Invite to clan",
                    "Request to join clan", "Block request to joint clan", "Auto recover", "C\u1ea5m Chat"};
            youAreInArea = "You are in ";
            questGuide = new String[]{"Let's find", " at ", " to get the quest.",
                    "You have finished all quests this version, please wait for the next version."};
            deathOptions = new String[]{"Exhausted", "Starring", "Come back",
                    "Revive now (1 Gold bar)"};
            joinClassForQuests = "After joining a class, you can receive any quest from the principal.";
            createTeam = "Create team";
            leaveTeam = "Leave team";
            teamLeader = "Teamleader";
            lockTeam = "Lock team";
            unlockTeam = "Unlock team";
            askToJoin = "Ask to join party.";
            refresh = "Refresh";
            noTeam = "You are not a member of any team.";
            noInformation = "Empty information.";
            noPartyFound = "Cannot find any Party now.";
            pkModes = new String[]{"PK normal", "PK team", "PK clan", "PK Berserker"};
            featureMenu = new String[]{"PK status", "Friend", "Enemy", "Party", "Find party",
                    "Clan", "Protect account", "Auto", "Sell Shinwa", "Upgrade essence", "Enhance equipment",
                    "Add attributes"};
            mapTabs = new String[]{"Map", "Quest", "Clan"};
            clanRoles = new String[]{"Clan Master", "Chief Elder", "Elder", "Elite", "Member"};
            clanRoleShort = new String[]{"(CM)", "(CE)", "(ED)", "(EL)"};
            clanMemberActions = new String[]{"Online only", "Left", "Notice ", " Contribute ",
                    " Withdraw funds ", " Upgrade ", " Invite to territory ", " Invite to battle ", "Unlock",
                    " Invite all to territory ", " Invite all to battle "};
            sortByWeekDonation = "Sort by dedicating week";
            memberActions = new String[]{"Expulsion", "Transfer", "Make friend"};
            promotedToLeader = " You are promoted to team leader.";
            kickedFromTeam = "You were kicked off of team.";
            inviteToTeam = "Invite to team";
            addButton = "Add";
            unsuitableWeapon = "Inappropriated Weapons.";
            removeFromListQuestion = "Do you want to delete this person from your friend list?";
            joinSchoolHints = new String[]{"Go to school to upgrade your marks."};
            meleeStatHints = new String[]{"Strength = Attack", "Dexterity = dodge, accurate",
                    "Strength = HP", "Chakra = MP"};
            rangedStatHints = new String[]{"No need to upgrade strength",
                    "Dexterity = dodge, accurate", "Strength = HP", "Chakra = Attack, MP"};
            closeTab = "Close current tab.";
            publicChatInfo = new String[]{"Public chat", "You can chat with people around you here."};
            partyChatInfo = new String[]{"Same party", "You can chat with your Party member here."};
            worldChatInfo = new String[]{"Global chat", "You will lose 5 Gold Bars for each use.",
                    "This message will broadcast to everybody.",
                    "Your account will automatically be locked if you attempt to advestise any wap website, or use profanity."};
            clanChatInfo = new String[]{"Clan", "Yon can chat with Clanmates in this place"};
            blockWorldChat = "Block global chat: ";
            blockPrivateChat = "Block private chat: ";
            appoint = "Appoint";
            dismiss = "Dismiss";
            expel = "Expulsion";
            protectPasswordLength = "Maximum 6 digits.";
            protectPasswordDigitsOnly = "Just allow number digit for protected password.";
            protectPasswordNoLeadingZero = "Protected password can not start with number 0.";
            protectPasswordWrong = "Wrong password.";
            needTeleportCard = "To use this function, you have to have Multi Teleport Card.";
            activateCostQuestion = "To activate this function, you have to pay 10.000 kin. Do you want to activate?";
            enterProtectPassword = "Password";
            enterRegisteredPhone = "input the mobile number that you want to register";
            phoneNotEntered = "You did not input the number that you used to register this game before.";
            recoverPasswordHint = "To get the password for account '#'. You must use the phone number used to register this account.";
            changePassword = "Change pass";
            cancelProtection = "Cancel protection";
            oldPassword = "Old password";
            newPassword = "New password";
            youLearned = "You have learned ";
            enterNotice = "Input your message content";
            enterWithdrawAmount = "Input the amount of coin to withdraw";
            enterDonationAmount = "Input the coin amount to donate to the Clan.";
            enterCardTypeAndValue = "Input type of card and value";
            enterSerialAndTime = "Input serie number and time of charging.";
            enterSplitAmount = "Input amount of split time.";
            cardValue = "Value";
            cardType = "Type of card";
            serialNumberLabel = "Seri number";
            chargeTime = "Time of charging";
            blockMessages = "Block message";
            reportBug = "Submit this bug to Admin.";
            assignKeyOptions = new String[]{"Assign key", "Assign to 5 key"};
            messageSent = "Send message success.";
            predictionSent = "Congratulations! your choice is correct.";
            messageNotSendable = "Can not send message.";
            messageFailed = "Send failure.";
            notEnoughCoinsToDonate = "Not enough coin to contribute";
            invalidSplitAmount = "The amount to split is invalid.";
            invalidInput = "invalid input value.";
            cancelProtectionQuestion = "Do you want to cancel Protect account function?";
            arenaChallengeRequest = "wants to challenge you in the battle arena. Do you agree?";
            sortByPrice = "Sort by price";
            sortByLevel = "Sort by level";
            sortByName = "Sort by name";
            itemListed = "Item is sent for trading";
            listingFee = "Trading fee is 5.000 coin";
            sellForQuestion = "Do you want to sell item with # coins ?";
            buyForQuestion = "Do you want to buy item with # coins ?";
            seller = "Seller";
            remaining = "remain";
            almost = "a few";
            timeUp = "seconds";
            marketCategories = new String[]{"Stone", "Cap", "Weapon", "Cloth", "Necklace", "Gloves",
                    "Rings", "Cloths", "Gems", "Shoes", "Charms", "Miscellaneous"};
            salesTaxNotice = "pay 1% of value as tax";
            experience = "Experience";
            serverAnnouncement = "Announcement";
            inviteFriends = "Invite friends";
            flipCard = "Choose card";
            flipsRemaining = "Flip remaining: ";
            clanChallengeRequest = "Challenges you and your clan. Do you agree ?";
            maxOptions = "Max options";
            inviteThisPerson = "Invite this person";
            inviteAll = "Invite all";
            clanWarInvitation = "'#' invites you to join the clan war. Do you want to join?";
            enterMemberName = "Input member's name";
            territoryRequirements = new String[][]{{"Requirement: Clan level 5",
                    "Cost to Open: 1.000.000 clan coins."},
                    {"Requirement: Clan level 10.", "Cost to Open: 5.000.000 clan coins."},
                    {"Requirement: Clan level 15.", "Cost to Open: 10.000.000 clan coins."},
                    {"Requirement: Clan level 20.", "Cost to Open: 20.000.000 clan coins."},
                    {"Requirement: Clan level 25.", "Cost to Open: 30.000.000 clan coins."}};
            autoOptions = new String[]{"HP: ", "MP: ", "Using food level: ",
                    "Always using skill to support", "D\u00f9ng khi\u00ean mana", "D\u00f9ng \u0111\u1ed1t qu\u00e1i",
                    "D\u00f9ng ph\u00e2n th\u00e2n", "Pick up Kins", "Pick up Hp, MP", "Pick up Material",
                    "Luy\u1ec7n \u0111\u00e1 Max", "Nh\u1eb7t Trang B\u1ecb", "Nh\u1eb7t Trang B\u1ecb L\u1ea1",
                    "Nh\u1eb7t VP Nhi\u1ec7m V\u1ee5", "Nh\u1eb7t VP S\u1ef1 Ki\u1ec7n", "Nh\u1eb7t All",
                    "Nh\u1eb7t SVC", "Not picked up", "Auto TTT", "AutoTTC", "ReMap",
                    "T\u00e0n s\u00e1t map tr\u1ed1ng", "Auto Mua Th\u1ee9c \u0102n", "TS khi h\u1ebft MP",
                    "Auto Reconnect", "Next Map Null Boss", "S\u0103n TATL", "Hit Normal", "Hit Elitez", "Hit Chief",
                    "C\u1ed9ng Ti\u1ec1m n\u0103ng", "C\u1ed9ng k\u0129 n\u0103ng", "\u0110\u00e1nh theo nh\u00f3m",
                    "N\u00e9 PK", "Auto CL", "Auto Buy CL", "Auto LTT. ID:", "Mua TT L\u1ec7nh. Index:",
                    "Noti get exp", "Noti get item", "Speed refine:",
                    "Filter Equip"};
            useArrowsToChange = "Use button < and > to change value";
            touchToChange = "Touch to change value";
            tooFarToHeal = "Distance is very far, Can not heal another people";
            enterPercent = "Percent value is from 10 to 90";
            blackschoolArray = new String[]{"Inventory", "Skill", "Potential", "Info", "Equipment", "Mounts", "Bijuu"};
            foodLevels = new String[]{"Level 1", "Level 10", "Level 20", "Level 30", "Level 40",
                    "Level 50", "Level 60", "Level 70"};
            stoneLevels = new String[]{"Level 1", "Level 2", "Level 3", "Level 4", "Level 5",
                    "Level 6", "Level 7", "Level 8", "Level 9", "Level 10", "Level 11", "Level 12"};
            accountProtected = "Account required password, input password to unlock.";
            vitality = "Vitality";
            mountName = "Name of mounts";
            bijuuName = "Name of bijuu";
            essenceUpgradeHints = new String[]{"Upgrade essence by using 9 essences",
                    "of the same kind or 3 common essences",
                    "and stone level 11 or 3 rare essences and stone level 12."};
            onlyCommonRareEssence = "Only common essence and rare essence";
            onlyStoneAndEssence = "Only stone and essence to upgrade essence";
            onlyOneStone = "Just only 1 stone to upgrade";
            essenceCombinationRequired = "Need to use 3 rare essences and stone level 12 or 3 common essences and stone level 11";
            onlyStoneLevel11Up = "Have to use stone level 11 and 12";
            sameEssenceRequired = "Have to use essences of the same kind";
            needThreeEssences = "Have to has 3 essences to Upgrade";
            tooManyEssences = "Essences are excessive";
            cannotEnhance = "This equipment can not Enhance";
            notEnoughTransferMaterial = "Not enough material";
            notForTransfer = "This function is not available for this equipment";
            saveCandy = "Save candy";
            enhanceLevel = "Enhance level";
            engine = "Engine";
            fuel = "Fuel";
            giveCandy = "Give candy";
            essenceNames = new String[]{"essence", "essence", "common essences", "rare essences"};
            enhanceMaxed = "Equipment enhanced to max level already";
        }
    }

    /** Puts the value in place of the '#' in the text. */
    public static String fillPlaceholder(String text, String value) {
        // Passes "#" as the text to find, so the work is done by TextUtil.replace, and how null
        // arguments or repeated markers are handled is decided there. Each marked string in this
        // class holds a single '#' with its surrounding spaces already written in. For example,
        // with language 1, fillPlaceholder(needCoins, "250") works on "- Need: # coins", and
        // putting the value in place of the marker gives "- Need: 250 coins".
        return TextUtil.replace(text, "#", value);
    }
}
