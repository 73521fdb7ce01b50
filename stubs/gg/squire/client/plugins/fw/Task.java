// Stand-in for the host (task framework): one step of a script. run() returns true when it acted.
package gg.squire.client.plugins.fw;

public abstract class Task {
    private int sleepTicks;

    public abstract boolean run();

    /** A disabled task is skipped by its plug-in. */
    public boolean isEnabled() {
        return true;
    }

    /** Asks the framework to run no task for the next n ticks. */
    protected void sleep(int ticks) {
        sleepTicks = Math.max(sleepTicks, ticks);
    }

    /** The ticks asked for by the last sleep, cleared as they are read. */
    int takeSleep() {
        int n = sleepTicks;
        sleepTicks = 0;
        return n;
    }

    public TaskDesc getDesc() {
        return getClass().getAnnotation(TaskDesc.class);
    }

    public String getName() {
        TaskDesc desc = getDesc();
        return desc == null ? getClass().getSimpleName() : desc.name();
    }

    public boolean isBlocking() {
        TaskDesc desc = getDesc();
        return desc == null || desc.blocking();
    }

    public int getPriority() {
        TaskDesc desc = getDesc();
        return desc == null ? 0 : desc.priority();
    }
}
