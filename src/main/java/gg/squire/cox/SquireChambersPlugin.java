package gg.squire.cox;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskPlugin;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import squire.chambers.tasks.BestGearTask;
import squire.chambers.tasks.DamageTracker;
import squire.chambers.tasks.EnableRunTask;
import squire.chambers.tasks.ScoutCooldown;

public class SquireChambersPlugin extends TaskPlugin {
    /** Every task of the raid, each created through the injector and handed to the framework. */
    private static final List<Class<? extends Task>> TASKS = List.of(
        BestGearTask.class,
        EnableRunTask.class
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

    @Provides
    SquireChambersConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireChambersConfig.class);
    }

    @Override
    protected void startUp() {
        scoutCooldown = subscribe(injector.getInstance(ScoutCooldown.class));
        damageTracker = subscribe(injector.getInstance(DamageTracker.class));
        for (Class<? extends Task> type : TASKS) {
            submit(injector.getInstance(type));
        }
    }

    @Override
    protected void shutDown() {
        clearTasks();
        subscribers.forEach(eventBus::unregister);
        subscribers.clear();
    }

    private <T> T subscribe(T subscriber) {
        eventBus.register(subscriber);
        subscribers.add(subscriber);
        return subscriber;
    }
}
