package gg.squire.cox;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskPlugin;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Item;
import net.runelite.client.game.ItemManager;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import squire.chambers.tasks.AutoRoomTask;
import squire.chambers.tasks.BestGearTask;
import squire.chambers.tasks.ChamberLayout;
import squire.chambers.tasks.ConfigurePartyTask;
import squire.chambers.tasks.DamageTracker;
import squire.chambers.tasks.EmptyPrivateStorageTask;
import squire.chambers.tasks.EnableRunTask;
import squire.chambers.tasks.FarmingTopFloorTask;
import squire.chambers.tasks.FinishingFloorTask;
import squire.chambers.tasks.HopWorldTask;
import squire.chambers.tasks.MakePartyTask;
import squire.chambers.tasks.ManageOverloadsTask;
import squire.chambers.tasks.MysticsTask;
import squire.chambers.tasks.PickSeedsTask;
import squire.chambers.tasks.RaidRoom;
import squire.chambers.tasks.ScavengerTopFloorTask;
import squire.chambers.tasks.ScoutCooldown;
import squire.chambers.tasks.ScoutRaidTask;
import squire.chambers.tasks.StartRoomTask;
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
        BestGearTask.class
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
        ManageOverloadsTask.class,
        PickSeedsTask.class
    );
    /** Prep, puzzle and floor rooms. */
    private static final List<Class<? extends Task>> ROOM_TASKS = List.of(
        FarmingTopFloorTask.class,
        FinishingFloorTask.class,
        ScavengerTopFloorTask.class,
        StartRoomTask.class
    );
    /** Combat rooms. */
    private static final List<Class<? extends Task>> COMBAT_TASKS = List.of(
        MysticsTask.class
    );
    /** The last room and the raid's end. */
    private static final List<Class<? extends Task>> OLM_TASKS = List.of(
    );

    @Inject
    private Injector injector;
    @Inject
    private EventBus eventBus;

    @Getter
    private ScoutCooldown scoutCooldown;
    @Getter
    private DamageTracker damageTracker;

    private final List<Object> subscribers = new ArrayList<>();

    /** The raid's layout, read when its instance loads; null outside a raid. */
    @Getter
    private ChamberLayout layout;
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

    @Provides
    SquireChambersConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireChambersConfig.class);
    }

    @Override
    protected void startUp() {
        scoutCooldown = subscribe(injector.getInstance(ScoutCooldown.class));
        damageTracker = subscribe(injector.getInstance(DamageTracker.class));
        for (List<Class<? extends Task>> part : List.of(LAYOUT_TASKS, GEAR_TASKS, LOBBY_TASKS, UPKEEP_TASKS, ROOM_TASKS, COMBAT_TASKS, OLM_TASKS)) {
            for (Class<? extends Task> type : part) {
                submit(injector.getInstance(type));
            }
        }
    }

    @Override
    protected void shutDown() {
        clearTasks();
        subscribers.forEach(eventBus::unregister);
        subscribers.clear();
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
}
