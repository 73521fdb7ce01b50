// Stand-in for the host (task framework): a plug-in that runs its tasks on each game tick, from
// the highest priority down. A blocking task that acts ends the tick; a task that throws has
// not acted: its exception is logged and the next task runs. Tasks with register = true are put
// on the event bus.
package gg.squire.client.plugins.fw;

import com.google.inject.Inject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import gg.squire.client.util.Log;

public abstract class TaskPlugin extends Plugin {
    private final List<Task> tasks = new ArrayList<>();
    private int sleeping;
    private String lastTask;
    @Inject
    private EventBus eventBus;

    public void submit(Task... added) {
        for (Task task : added) {
            tasks.add(task);
            if (task.getDesc() != null && task.getDesc().register()) {
                eventBus.register(task);
            }
        }
        tasks.sort(Comparator.comparingInt(Task::getPriority).reversed());
    }

    public void clearTasks() {
        for (Task task : tasks) {
            if (task.getDesc() != null && task.getDesc().register()) {
                eventBus.unregister(task);
            }
        }
        tasks.clear();
    }

    public List<Task> getTasks() {
        return tasks;
    }

    /** The name of the last task that acted, or null. */
    public String getCurrentTask() {
        return lastTask;
    }

    @Subscribe
    public void onGameTick(GameTick tick) {
        if (sleeping > 0) {
            sleeping--;
            return;
        }
        for (Task task : tasks) {
            if (!task.isEnabled()) {
                continue;
            }
            try {
                boolean acted = task.run();
                sleeping = task.takeSleep();
                if (acted) {
                    lastTask = task.getName();
                    if (task.isBlocking()) {
                        return;
                    }
                }
            } catch (Exception e) {
                Log.error(task.getName() + " failed: " + e);
            }
        }
    }
}
