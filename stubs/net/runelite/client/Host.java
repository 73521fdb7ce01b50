// Stand-in for the host (client): the part of the game client that loads a plug-in and runs the
// game. It builds the injector over the stand-in client, starts the plug-in, and on each tick
// moves the player one step (two with run) toward a walk destination on the player's floor, then
// posts GameTick.
package net.runelite.client;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.Plugin;
import net.unethicalite.client.Static;

public class Host<P extends Plugin> {
    private final Client client = new Client();
    private final Injector injector;
    private final P plugin;

    public Host(Class<P> pluginClass) {
        Static.setClient(client);
        ItemManager itemManager = new ItemManager(client);
        Static.setItemManager(itemManager);
        Injector parent = Guice.createInjector(new AbstractModule() {
            @Override
            protected void configure() {
                bind(Client.class).toInstance(client);
                bind(ItemManager.class).toInstance(itemManager);
            }
        });
        try {
            plugin = pluginClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // as the client does: the plug-in is its own module (its @Provides methods), in a child injector
        injector = parent.createChildInjector(binder -> {
            binder.bind(pluginClass).toInstance(plugin);
            binder.install(plugin);
        });
    }

    /** Starts the plug-in and puts it on the event bus, as the client does. */
    public void start() throws Exception {
        java.lang.reflect.Method m = Plugin.class.getDeclaredMethod("startUp");
        m.setAccessible(true);
        m.invoke(plugin);
        getEventBus().register(plugin);
    }

    public void stop() throws Exception {
        getEventBus().unregister(plugin);
        java.lang.reflect.Method m = Plugin.class.getDeclaredMethod("shutDown");
        m.setAccessible(true);
        m.invoke(plugin);
    }

    /** One game tick: the player walks, then GameTick is posted. */
    public void tick() {
        client.setTickCount(client.getTickCount() + 1);
        walk();
        post(new GameTick());
    }

    /** Sets a varbit and posts its change, as the client does. */
    public void setVarbit(int varbit, int value) {
        client.getVarbits().put(varbit, value);
        post(new VarbitChanged(varbit, value));
    }

    public void post(Object event) {
        getEventBus().post(event);
    }

    private void walk() {
        Player player = client.getLocalPlayer();
        WorldPoint dest = client.getDestination();
        if (player == null || dest == null) {
            if (player != null) {
                player.setMoving(false);
            }
            return;
        }
        WorldPoint at = player.getWorldLocation();
        if (dest.getPlane() != at.getPlane()) {
            // no walk leads to another floor
            player.setMoving(false);
            return;
        }
        for (int step = 0; step < (client.isRunEnabled() ? 2 : 1) && !at.equals(dest); step++) {
            at = new WorldPoint(at.getX() + Integer.signum(dest.getX() - at.getX()),
                at.getY() + Integer.signum(dest.getY() - at.getY()), at.getPlane());
        }
        player.setWorldLocation(at);
        player.setMoving(!at.equals(dest));
        if (at.equals(dest)) {
            client.setDestination(null);
        }
    }

    public Client getClient() {
        return client;
    }

    public P getPlugin() {
        return plugin;
    }

    public Injector getInjector() {
        return injector;
    }

    public EventBus getEventBus() {
        return injector.getInstance(EventBus.class);
    }
}
