package gg.squire.cox;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskPlugin;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import squire.chambers.tasks.AutoRoomTask;
import squire.chambers.tasks.BestGearTask;
import squire.chambers.tasks.ChamberBoss;
import squire.chambers.tasks.ChamberLayout;
import squire.chambers.tasks.ChambersTracker;
import squire.chambers.tasks.ConfigurePartyTask;
import squire.chambers.tasks.CrabsTask;
import squire.chambers.tasks.DamageTracker;
import squire.chambers.tasks.DodgingFallingCrystalsTask;
import squire.chambers.tasks.DropSpareItemsTask;
import squire.chambers.tasks.EatFoodTask;
import squire.chambers.tasks.EmptyPrivateStorageTask;
import squire.chambers.tasks.EnableRunTask;
import squire.chambers.tasks.EnterOlmRoomTask;
import squire.chambers.tasks.FarmingTopFloorTask;
import squire.chambers.tasks.FinishingFloorTask;
import squire.chambers.tasks.GetVialsTask;
import squire.chambers.tasks.GuardiansTask;
import squire.chambers.tasks.HopWorldTask;
import squire.chambers.tasks.IceDemonTask;
import squire.chambers.tasks.LeaveRaidTask;
import squire.chambers.tasks.LootChestTask;
import squire.chambers.tasks.MakePartyTask;
import squire.chambers.tasks.MakePotsTask;
import squire.chambers.tasks.ManageOverloadsTask;
import squire.chambers.tasks.MuttadilesTask;
import squire.chambers.tasks.MysticsTask;
import squire.chambers.tasks.OlmMageHandTask;
import squire.chambers.tasks.OlmMeleeHandTask;
import squire.chambers.tasks.OlmMeleeSpecTask;
import squire.chambers.tasks.OlmPortalsTask;
import squire.chambers.tasks.PickSeedsTask;
import squire.chambers.tasks.PrayerFlickingTask2;
import squire.chambers.tasks.PrayerFlickingTask;
import squire.chambers.tasks.PrepDroppingToolsTask;
import squire.chambers.tasks.PrepFarmingTask;
import squire.chambers.tasks.PrepGetSeedsTask;
import squire.chambers.tasks.PrepPickHerbsTask;
import squire.chambers.tasks.PrepToolsTask;
import squire.chambers.tasks.PrepWithdrawOlmGearTask;
import squire.chambers.tasks.ProgressVarbits;
import squire.chambers.tasks.RaidOverlay;
import squire.chambers.tasks.RaidRoom;
import squire.chambers.tasks.ScavengerPrepTask;
import squire.chambers.tasks.ScavengerTopFloorTask;
import squire.chambers.tasks.ScoutCooldown;
import squire.chambers.tasks.ScoutRaidTask;
import squire.chambers.tasks.ScoutTracker;
import squire.chambers.tasks.SetupRaidTask;
import squire.chambers.tasks.ShamansTask;
import squire.chambers.tasks.SplitTimerInfoBox;
import squire.chambers.tasks.SquireTightropeTask;
import squire.chambers.tasks.StartRoomTask;
import squire.chambers.tasks.TektonTask;
import squire.chambers.tasks.ThievingTask;
import squire.chambers.tasks.TryingOlmHeadTask;
import squire.chambers.tasks.VasaTask;
import squire.chambers.tasks.VespulaTask;
import squire.chambers.tasks.WithdrawItemsTask;

public class SquireChambersPlugin extends TaskPlugin {
    /* Every task of the raid, each created through the injector and handed to the framework; one list a part. */
    /** Raid progress, layout, rooms and scouting. */
    private static final List<Class<? extends Task>> LAYOUT_TASKS = List.of(
        AutoRoomTask.class,
        ScoutRaidTask.class
    );
    /** Gear. */
    private static final List<Class<? extends Task>> GEAR_TASKS = List.of(
        BestGearTask.class,
        SetupRaidTask.class
    );
    /** Outside the raid: party, hopping, storage, banking. */
    private static final List<Class<? extends Task>> LOBBY_TASKS = List.of(
        MakePartyTask.class,
        ConfigurePartyTask.class,
        HopWorldTask.class,
        EmptyPrivateStorageTask.class,
        WithdrawItemsTask.class
    );
    /** Upkeep inside the raid. */
    private static final List<Class<? extends Task>> UPKEEP_TASKS = List.of(
        EnableRunTask.class,
        EatFoodTask.class,
        DropSpareItemsTask.class,
        ManageOverloadsTask.class,
        PickSeedsTask.class
    );
    /** Prep, puzzle and floor rooms. */
    private static final List<Class<? extends Task>> ROOM_TASKS = List.of(
        FarmingTopFloorTask.class,
        FinishingFloorTask.class,
        ScavengerTopFloorTask.class,
        StartRoomTask.class,
        ThievingTask.class,
        PrepGetSeedsTask.class,
        PrepToolsTask.class,
        PrepFarmingTask.class,
        GetVialsTask.class,
        MakePotsTask.class,
        PrepPickHerbsTask.class,
        PrepDroppingToolsTask.class,
        PrepWithdrawOlmGearTask.class,
        ScavengerPrepTask.class,
        SquireTightropeTask.class
    );
    /** Combat rooms. */
    private static final List<Class<? extends Task>> COMBAT_TASKS = List.of(
        TektonTask.class,
        VasaTask.class,
        VespulaTask.class,
        MuttadilesTask.class,
        MysticsTask.class,
        ShamansTask.class,
        GuardiansTask.class,
        CrabsTask.class,
        IceDemonTask.class
    );
    /** The last room and the raid's end. */
    private static final List<Class<? extends Task>> OLM_TASKS = List.of(
        DodgingFallingCrystalsTask.class,
        EnterOlmRoomTask.class,
        LeaveRaidTask.class,
        LootChestTask.class,
        OlmMageHandTask.class,
        OlmMeleeHandTask.class,
        OlmMeleeSpecTask.class,
        OlmPortalsTask.class,
        PrayerFlickingTask.class,
        PrayerFlickingTask2.class,
        TryingOlmHeadTask.class
    );

    @Inject
    private Injector injector;
    @Inject
    private EventBus eventBus;
    @Inject
    private Client client;

    @Getter
    private ScoutCooldown scoutCooldown;
    @Getter
    private DamageTracker damageTracker;

    private final List<Object> subscribers = new ArrayList<>();

    /** The raid's layout, read when its instance loads; null outside a raid. */
    @Getter
    private ChamberLayout layout;
    private int loadedChunks;
    /** The layout's rooms in path order. */
    @Getter
    private List<RaidRoom> rooms = new ArrayList<>();
    /** The room the player is in, its index in the path, and the room after it (AutoRoomTask sets them). */
    @Getter
    @Setter
    private RaidRoom currentRoom;
    @Getter
    @Setter
    private int roomIndex;
    @Getter
    @Setter
    private RaidRoom nextRoom;

    // --- layout ---
    @Inject
    private SquireChambersConfig config;
    @Inject
    private OverlayManager overlayManager;
    @Inject
    private InfoBoxManager infoBoxManager;
    /** When the plug-in started. */
    @Getter
    private Instant started;
    @Getter
    private ScoutTracker scoutTracker;
    @Getter
    private RaidOverlay overlay;
    /** The raid's split timer, from the leader's start; null before it and outside the instance. */
    @Getter
    private SplitTimerInfoBox splitTimer;
    private int splitLevel;

    public boolean isPaintDisabled() {
        return config.paintDisabled();
    }

    /** The framework that runs the tasks, which knows the current task. */
    public TaskPlugin getManager() {
        return this;
    }

    /** The room the player is in, for the overlay. */
    public ChamberBoss getLeftStatus() {
        return currentRoom == null ? null : currentRoom.room;
    }

    /** The room after it, for the overlay. */
    public ChamberBoss getRightStatus() {
        return nextRoom == null ? null : nextRoom.room;
    }

    /**
     * The split timer belongs to one raid: a new one starts when the leader starts the raid, records
     * a split as each floor is done, the last at the raid's end, and stops; it goes when the player
     * leaves the instance.
     */
    @Subscribe
    public void onSplitTick(GameTick tick) {
        if (!client.isInInstancedRegion()) {
            removeSplitTimer();
            return;
        }
        int level = ProgressVarbits.getLevelIndex();
        if (level == splitLevel) {
            return;
        }
        if (splitLevel == 0) {
            infoBoxManager.removeInfoBox(splitTimer);
            splitTimer = new SplitTimerInfoBox(this, Instant.now(), config);
            infoBoxManager.addInfoBox(splitTimer);
        } else if (level > 1 && level <= 4) {
            splitTimer.recordSplit();
        } else if (level > 4) {
            splitTimer.recordFourthSplit();
            splitTimer.setStopped(true);
        }
        splitLevel = level;
    }

    private void removeSplitTimer() {
        infoBoxManager.removeInfoBox(splitTimer);
        splitTimer = null;
        splitLevel = 0;
    }

    @Provides
    SquireChambersConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireChambersConfig.class);
    }

    @Override
    protected void startUp() {
        started = Instant.now();
        scoutCooldown = subscribe(injector.getInstance(ScoutCooldown.class));
        scoutTracker = subscribe(injector.getInstance(ScoutTracker.class));
        overlay = injector.getInstance(RaidOverlay.class);
        overlayManager.add(overlay);
        damageTracker = subscribe(injector.getInstance(DamageTracker.class));
        tracker = subscribe(injector.getInstance(ChambersTracker.class));
        for (List<Class<? extends Task>> part : List.of(LAYOUT_TASKS, GEAR_TASKS, LOBBY_TASKS, UPKEEP_TASKS, ROOM_TASKS, COMBAT_TASKS, OLM_TASKS)) {
            for (Class<? extends Task> type : part) {
                submit(injector.getInstance(type));
            }
        }
    }

    @Override
    protected void shutDown() {
        clearTasks();
        overlayManager.remove(overlay);
        removeSplitTimer();
        subscribers.forEach(eventBus::unregister);
        subscribers.clear();
    }

    /**
     * Reads the raid's layout when its instance loads (or loads anew), before the tasks run on the
     * tick, and forgets it when the player leaves the instance.
     */
    @Subscribe(priority = 1)
    public void onLayoutTick(GameTick tick) {
        if (!client.isInInstancedRegion()) {
            layout = null;
            rooms = new ArrayList<>();
            currentRoom = null;
            nextRoom = null;
            loadedChunks = 0;
            return;
        }
        int chunks = Arrays.deepHashCode(client.getInstanceTemplateChunks());
        if (layout == null || chunks != loadedChunks) {
            layout = ChamberLayout.read(client);
            rooms = layout == null ? new ArrayList<>() : RaidRoom.parseLayout(layout);
            loadedChunks = chunks;
        }
    }

    /** Frees an inventory slot: drops the first item that is not gear (no equipment stats). */
    public void makeInventorySpace() {
        ItemManager itemManager = Static.getItemManager();
        Item item = Inventory.getFirst(i -> {
            ItemStats stats = itemManager.getItemStats(i.getId());
            return stats == null || !stats.isEquipable();
        });
        if (item != null) {
            item.drop();
        }
    }

    // --- gear ---
    /** The Olm sets and the special-attack set, built once by the raid's setup step. */
    @Getter
    @Setter
    private EquipmentSetup olmLeftHandSetup;
    @Getter
    @Setter
    private EquipmentSetup olmRightHandSetup;
    @Getter
    @Setter
    private EquipmentSetup olmHeadSetup;
    @Getter
    private EquipmentSetup inventoryItemSetup;
    /** True once the setup step has stored the sets. */
    @Getter
    private boolean raidSetUp;

    /** Stores the special-attack set (null when no such item is held), the setup step's last set. */
    public void setInventoryItemSetup(EquipmentSetup setup) {
        inventoryItemSetup = setup;
        raidSetUp = true;
    }

    // --- upkeep ---
    /** What the task of a room has collected or fed there (100 when the room is done), and that room. */
    private int collectedCount;
    private RaidRoom collectedRoom;

    /** The count of the current room; a room that has counted nothing yet has 0. */
    public int getCollectedCount() {
        return currentRoom == collectedRoom ? collectedCount : 0;
    }

    public void setCollectedCount(int count) {
        collectedCount = count;
        collectedRoom = currentRoom;
    }

    // --- lobby ---
    /** Set while the bank step still has to withdraw the loadout (it clears it); the storage step waits while it is set. */
    @Getter
    @Setter
    private boolean bankingNeeded;

    /** The plug-in is started: its tasks are submitted (startUp) and not yet cleared (shutDown). */
    public boolean isActive() {
        return !getTasks().isEmpty();
    }

    private <T> T subscribe(T subscriber) {
        eventBus.register(subscriber);
        subscribers.add(subscriber);
        return subscriber;
    }

    // --- olm ---

    /** The final room's tracker (the head, the hands and their attacks), on the event bus while the plug-in runs. */
    @Getter
    private ChambersTracker tracker;
    /** Set once the loot chest has nothing left to take; the raid is then left. */
    @Getter
    @Setter
    private boolean lootAttempted;

    /** Forgets the loot outside the instance, for the next raid. */
    @Subscribe
    public void onOlmTick(GameTick tick) {
        if (!client.isInInstancedRegion()) {
            lootAttempted = false;
        }
    }

    // --- combat ---
    /** The tick on which the local player last began an action (an animation). */
    @Getter
    private int lastActionTick;

    @Subscribe
    public void onPlayerAnimation(AnimationChanged event) {
        if (event.getActor() == client.getLocalPlayer() && event.getActor().getAnimation() != -1) {
            lastActionTick = client.getTickCount();
        }
    }
}
