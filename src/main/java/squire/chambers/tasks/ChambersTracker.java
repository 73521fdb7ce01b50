/*
 * Tracks the state of a raid encounter from game events and per-tick polling, and the plugin reads
 * it through getters. Event handlers record the center object as the target and the east or west
 * object as the tracked hand, along with trap tiles, hand health, the prayer to use and timed
 * player effects. onGameTick polls the same objects and, while the plugin is active, calls
 * updateAll. updateAll steps the timed state in a set order and turns animation changes of the two
 * objects into a tick counter, a step counter (1 to 4) and an attack phase (1 to 4). reset clears
 * everything, while partialReset restarts only the attack timing and keeps tiles, effects and
 * objects.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.util.Text;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

@Singleton
public class ChambersTracker
{
    /**
     * Object ids matched by the spawn and despawn handlers and polled in onGameTick; the two
     * package-level ids below them are projectile ids read in onProjectileSpawned.
     */
    public static final int OBJECT_ID_EAST = 29883;
    public static final int OBJECT_ID_TRAP = 30022;
    public static final int FIRST_OBJECT_ID = 29880;
    public static final int OBJECT_ID_NORTH = 29886;
    public static final int OBJECT_ID_SOUTH = 29887;
    public static final int OBJECT_ID_WEST = 29884;
    public static final int OBJECT_ID_CENTER = 29881;
    static final int PROJECTILE_ID_MAGIC = 1339;
    static final int PROJECTILE_ID_MISSILES = 1340;

    /**
     * Base64-decodes the input as UTF-8 text, then XORs each char with the key char at the same
     * index modulo the key length, so the key repeats: with a three-char key, the fourth char uses
     * the first key char again.
     */
    private static String decodeBase64Xor(String encoded, String key)
   {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int index = 0;
      char[] chars = encoded.toCharArray();
      int length = chars.length;

      for(; index < length; ++index) {
         char c = chars[index];
         builder.append((char)(c ^ keyChars[index % keyChars.length]));
      }

      return String.valueOf(builder);
   }
    /**
     * Hand health of -1 means not known yet; onNpcSpawned sets 600 and onGameTick copies the
     * varbit value when the widget text names that hand.
     */
    private int meleeHandHealth  = -1;
    private int mageHandHealth = -1;
    /**
     * 0 when the target has a larger world X than the local player, 1 otherwise, and -1 until a
     * target exists; reset clears it but partialReset keeps it.
     */
    private int playerSide = -1;

    public int getMeleeHandHealth()
    {
        return meleeHandHealth;
    }

    public int getMageHandHealth()
    {
        return mageHandHealth;
    }

    public int getPlayerSide()
    {
        return playerSide;
    }
    /**
     * onGameTick stores this value as the health of whichever hand the widget text names.
     */
    public int getBitValue()
    {
        return Vars.getBit(6099);
    }
    public void setMeleeHandHealth(int health)
    {
        meleeHandHealth = health;
    }

    public void setMageHandHealth(int health)
    {
        mageHandHealth = health;
    }

    public void setPlayerSide(int side)
    {
        playerSide = side;
    }
    public void setTargetObject(TileObject object)
    {
        targetObject = object;
    }

    /**
     * Filled once by the static block and read only by index; the handlers compare these texts
     * with chat, widget text and NPC names, or print them.
     */
    private static final String[] STRINGS = new String[18];

    static
    {
        STRINGS[0] = decryptDes("", "");
        STRINGS[1] = decryptDes("", "");
        STRINGS[2] = decodeBase64Xor("", "");
        STRINGS[3] = decodeBase64Xor("", "");
        STRINGS[4] = decryptKeyed("", "");
        STRINGS[5] = decryptKeyed("", "");
        STRINGS[6] = decryptKeyed("", "");
        STRINGS[7] = decodeBase64Xor("", "");
        STRINGS[8] = decryptDes("", "");
        STRINGS[9] = decryptDes("", "");
        STRINGS[10] = decryptDes("", "");
        STRINGS[11] = decryptKeyed("", "");
        STRINGS[12] = decryptDes("", "");
        STRINGS[13] = decryptDes("", "");
        STRINGS[14] = decryptKeyed("", "");
        STRINGS[15] = decryptDes("", "");
        STRINGS[16] = decryptDes("", "");
        STRINGS[17] = decryptKeyed("", "");
    }

    /**
     * Its isActive flag gates updateAll in onGameTick and the whole of onGraphicChanged.
     */
    final SquireChambersPlugin plugin;
    /**
     * Set true by partialReset; its value just before that call decides hasHint.
     */
    private boolean enabled;
    final Client client;
    /**
     * Chooses 6 instead of 8 starting ticks when a HILL animation begins; partialReset sets it
     * only when it runs while the tracker is disabled.
     */
    private boolean hasHint;

    /**
     * Set by any PIPE animation and cleared only by reset; while true, the attack phase can reach
     * 4.
     */
    private boolean hasDelay;
    @Getter
    private HazardType currentHazard;
    /**
     * World points of OBJECT_ID_TRAP objects, rebuilt every tick and patched by the spawn and
     * despawn handlers between ticks.
     */
    private final List<WorldPoint> objectLocations = new ArrayList<>();
    @Getter
    private TileObject trackedObject;
    @Getter
    private TileObject targetObject;
    @Getter
    private final List<WorldPoint> flameTiles = new ArrayList<>();
    @Getter
    private final List<WorldPoint> otherHazardTiles = new ArrayList<>();
    @Getter
    private final Set<PlayerTicket> activeEffects = new HashSet<>();
    /**
     * Counted down in scanGraphics; at zero the hint arrow is cleared and the timer goes back to
     * 10.
     */
    private int hintTimer = 10;
    @Getter
    private ChamberAttack lastObjectState;
    /**
     * -1 means no attack is being timed; otherwise it cycles 4, 3, 2, 1 and each wrap advances
     * stepCounter.
     */
    @Getter
    private int attackTicks;
    @Getter
    private int stepCounter;
    @Getter
    private int attackPhase;
    @Getter
    private boolean paused;
    @Getter
    private int countdown;
    @Getter
    private Prayer prayer;
    /**
     * Only set through its setter and zeroed by the resets.
     */
    @Getter
    private long timestamp;

    @Inject
    public ChambersTracker(SquireChambersPlugin plugin, Client client)
    {
        enabled = false;
        hasHint = false;
        hasDelay = false;

        currentHazard = HazardType.UNKNOWN;
        trackedObject = null;
        lastHandState = ChamberAttack.UNKNOWN;
        targetObject = null;
        lastObjectState = ChamberAttack.UNKNOWN;

        attackTicks = -1;
        stepCounter = 1;
        attackPhase = 1;

        paused = false;
        countdown = 45;
        prayer = null;
        timestamp = 0;

        meleeHandHealth = -1;
        mageHandHealth = -1;
        playerSide = -1;

        this.plugin = plugin;
        this.client = client;
    }




    @Getter
    @Setter
    private ChamberAttack lastHandState;

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setPrayer(Prayer prayer)
    {
        this.prayer = prayer;
    }
    /**
     * Counts 1, 2, 3, 4 and then wraps to 1 while advancing the phase, so one phase spans four
     * steps.
     */
    public void advanceStepCounter() {
        if (stepCounter == 4) {
            stepCounter = 1;
            advanceAttackPhaseIfNeeded();
            return;
        }
        stepCounter = stepCounter + 1;
    }
    /**
     * Called once per tick from updateAll, and a value of -1 is left as it is. Starting from 4,
     * three calls bring it to 1 and the fourth reloads 4 and advances the step, so a step lasts
     * four ticks and a four-step phase lasts 16.
     */
    public void decrementAttackTicks()
    {
        if (attackTicks == 1) {
            attackTicks = 4;
            advanceStepCounter();
        }
        else if (attackTicks != -1) {
            attackTicks--;
        }
    }
    public void setLastHandState(ChamberAttack state)
    {
        lastHandState = state;
    }

    public void setLastObjectState(ChamberAttack state)
    {
        lastObjectState = state;
    }

    public void setAttackTicks(int ticks)
    {
        attackTicks = ticks;
    }

    public void setStepCounter(int counter)
    {
        stepCounter = counter;
    }

    public void setAttackPhase(int phase)
    {
        attackPhase = phase;
    }

    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    public void setCountdown(int countdown)
    {
        this.countdown = countdown;
    }

    public void setTrackedObject(TileObject object)
    {
        trackedObject = object;
    }
    /**
     * Gives the phase order 1, 2, 3, 1 without a delay and 1, 2, 3, 4, 1 once hasDelay is set; any
     * value outside these cases is just incremented.
     */
    public void advanceAttackPhaseIfNeeded()
    {
        if (( attackPhase == 3 && !hasDelay() )
                || attackPhase == 4) {
            attackPhase = 1;
        }
        else {
            attackPhase++;
        }
    }
    /**
     * Maps the target's current animation to a ChamberAttack and returns the last piece of its
     * enum name after splitting on STRINGS[16], which split treats as a regex; with no target it
     * returns STRINGS[15].
     */
    public String getTargetName()
    {
        if (targetObject == null) return STRINGS[15];
        ChamberAttack attack = ChamberAttack.fromAnimationId(ObjectAnimations.getAnimationId(targetObject));
        String[] parts = attack.name().split(STRINGS[16]);
        return parts[parts.length - 1];
    }
    /**
     * decrementAttackTicks runs before updateTargetState, so a new attack animation that reloads 4
     * ticks is not decremented again in the same tick.
     */
    public void updateAll()
    {
        removeExpiredEffects();
        tickCountdown();
        scanGraphics();
        decrementAttackTicks();
        updateTargetState();
        updateHandState();
    }

    /**
     * Returns every field to its starting state and empties all lists and the effect set except
     * objectLocations, which the next tick rebuilds.
     */
    public void reset()
    {
        enabled = false;
        hasHint = false;
        hasDelay = false;

        currentHazard = HazardType.UNKNOWN;
        trackedObject = null;
        targetObject = null;
        lastObjectState = ChamberAttack.UNKNOWN;
        lastHandState = ChamberAttack.UNKNOWN;

        attackTicks = -1;
        stepCounter = 1;
        attackPhase = 1;

        flameTiles.clear();
        otherHazardTiles.clear();
        hintTimer = 10;

        activeEffects.clear();

        paused = false;
        countdown = 45;
        prayer = null;
        timestamp = 0;

        meleeHandHealth = -1;
        mageHandHealth = -1;
        playerSide = -1;
    }

    public void resetState()
    {
        reset();
    }

    /**
     * Restarts the attack timing for a new target while keeping objects, tiles, effects, hazard,
     * hasDelay and playerSide. hasHint is read from enabled before enabled is forced true, so a
     * call made while disabled sets hasHint and a second call in a row clears it.
     */
    public void partialReset()
    {
        hasHint = !enabled;

        enabled = true;
        attackTicks = -1;
        stepCounter = 1;
        attackPhase = 1;

        paused = false;
        countdown = 45;
        prayer = null;
        timestamp = 0;

        lastObjectState = ChamberAttack.UNKNOWN;
        lastHandState = ChamberAttack.UNKNOWN;

        meleeHandHealth = -1;
        mageHandHealth = -1;
    }

    /**
     * Both this and pauseCountdown reload 45, so toggling never carries over a partial count.
     */
    void resumeCountdown()
    {
        paused = false;
        countdown = 45;
    }

    void pauseCountdown()
    {
        paused = true;
        countdown = 45;
    }

    /**
     * Counts only while paused: 45 ticks after pauseCountdown it unpauses itself and reloads 45,
     * unless resumeCountdown is called sooner.
     */
    void tickCountdown()
    {
        if (!paused) return;

        countdown--;
        if (countdown <= 0) {
            paused = false;
            countdown = 45;
        }
    }

    public void setEnabled(boolean isEnabled)
    {
        enabled = isEnabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Ticks every effect first and then drops those at zero or below, so an effect created with n
     * ticks is removed on its nth call.
     */
    void removeExpiredEffects()
    {
        if (activeEffects.size() > 0)
        {
            activeEffects.forEach(PlayerTicket::tick);
            activeEffects.removeIf(b -> b.getTicks() <= 0);
        }
    }
    public void setHasHint(boolean hasHint) {
        this.hasHint = hasHint;
    }
    /**
     * Leaves the counter alone when it is already 4; otherwise it prints the old value and reloads
     * 4.
     */
    public void restartAttackTicks() {
        if (getAttackTicks() != 4) {
            System.out.println("" + getAttackTicks());
            attackTicks = 4;
        }
    }
    public boolean hasHint()
    {
        return hasHint;
    }

    public boolean hasDelay() {
        return hasDelay;
    }

    public void setHasDelay(boolean enabled) {
        hasDelay = enabled;
    }
    public List<WorldPoint> getObjectLocations() {
        return objectLocations;
    }
    /** Both hands are down (their health read as 0): only the head is left to attack. */
    public boolean isHeadPhase() {
        return meleeHandHealth == 0 && mageHandHealth == 0;
    }

    /** A hand object is tracked. */
    public boolean isHandActive() {
        return trackedObject != null;
    }
    /**
     * Rebuilds both tile lists from the current graphics objects on each call and clears the hint
     * arrow first. hintTimer drops once for each graphics object examined after a 1359 graphic has
     * been found, not once per tick.
     */
    void scanGraphics() {
        flameTiles.clear();
        otherHazardTiles.clear();
        client.clearHintArrow();
        for (GraphicsObject graphicsObject : client.getGraphicsObjects()) {
            if (graphicsObject.getId() == 1359) {
                otherHazardTiles.add(WorldPoint.fromLocal(client, graphicsObject.getLocation()));
            }
            if (graphicsObject.getId() == 1363) {
                flameTiles.add(WorldPoint.fromLocal(client, graphicsObject.getLocation()));
            }
            if (!otherHazardTiles.isEmpty()) {
                hintTimer--;
                if (hintTimer <= 0) {
                    client.clearHintArrow();
                    hintTimer = 10;
                }
            }
        }
    }
    public void setHazard(HazardType hazard) {
        currentHazard = hazard;
    }
    /**
     * Adds a BURN effect for a player whose graphic changes to 1351, but only while the plugin is
     * active.
     */
    @Subscribe(
            priority = 2.1474836E9F
    )
    private void onGraphicChanged(GraphicChanged event)
   {
      if (!this.plugin.isActive()) {
         return;
      }
      if (!(event.getActor() instanceof Player)) {
         return;
      }
      Player player = (Player)event.getActor();
      if (player.getGraphic() == 1351) {
         this.activeEffects.add(new PlayerTicket(player, ChamberState.BURN));
      }
   }
    /**
     * Runs every tick, even while the plugin is inactive; only updateAll is gated on isActive.
     */
    @Subscribe(
            priority = 2.1464836E9F
    )
    public void onGameTick(GameTick tick) {
        // Rebuilt from a fresh scan, which replaces any points the spawn or despawn handlers added
        // or removed since the last tick.
        List<TileObject> objects = TileObjects.getAll(OBJECT_ID_TRAP);
        objectLocations.clear();
        for (TileObject object : objects) {
            objectLocations.add(object.getWorldLocation());
        }

        if (trackedObject == null) {
            setTrackedObject(TileObjects.getNearest(OBJECT_ID_WEST));
        }
        // partialReset runs on every tick that starts with no target, even when no center object
        // is found nearby.
        if (targetObject == null) {
            setTargetObject(TileObjects.getNearest(OBJECT_ID_CENTER));
            partialReset();
        } else {
            if(targetObject.getWorldX() > Players.getLocal().getWorldX()){
                playerSide = 0;
            }
            else {
                playerSide = 1;
            }
        }

        if (plugin.isActive()) {
            updateAll();
        }
        // widget group 303, child 9
        Widget widget = client.getWidget(19857417);
        if (widget != null && widget.isVisible()) {
            String text = widget.getText();
            // Both texts are checked on their own, so a widget naming both hands gives them the
            // same varbit value.
            if (text.contains(STRINGS[0])) {
                this.meleeHandHealth = this.getBitValue();
            }

            if (text.contains(STRINGS[1])) {
                this.mageHandHealth = this.getBitValue();
            }
        }
    }

    @Subscribe(
            priority = 2.1474836E9F
    )
    public void onGameObjectSpawned(GameObjectSpawned event) {
        if (event.getGameObject() == null) {
            return;
        }
        switch (event.getGameObject().getId()) {
            case FIRST_OBJECT_ID:
            case OBJECT_ID_CENTER:
                if (getTargetObject() == null) {
                   partialReset();
                }
                setTargetObject(event.getGameObject());
                break;

            case OBJECT_ID_EAST:
            case OBJECT_ID_WEST:
                setTrackedObject(event.getGameObject());
                break;

            case OBJECT_ID_TRAP:
                System.out.println(STRINGS[14]);
                // Added at once so the location shows before the next tick's rebuild.
                objectLocations.add(event.getGameObject().getWorldLocation());
                break;

        }
    }

    @Subscribe(
            priority = 2.1474836E9F
    )
    public void onNpcSpawned(NpcSpawned event) {
        // A name containing STRINGS[2] or STRINGS[3] resets that hand to 600 health; the two
        // checks are independent.
        NPC npc = event.getNpc();
        if (npc == null || npc.getName() == null) {
            return;
        }
        if (npc.getName().contains(STRINGS[2])) {
            meleeHandHealth = 600;
        }
        if (npc.getName().contains(STRINGS[3])) {
            mageHandHealth = 600;
        }
    }


    @Subscribe(
            priority = 2.1474836E9F
    )
    public void onGameObjectDespawned(GameObjectDespawned event) {

        if (event.getGameObject() == null) {
            return;
        }
        // Only OBJECT_ID_CENTER clears the target, so a FIRST_OBJECT_ID despawn leaves it set, and
        // onGameTick then looks for a new center object.
        int id = event.getGameObject().getId();
        if (id == OBJECT_ID_CENTER) {
            setTargetObject(null);
        }
        if (id == OBJECT_ID_TRAP) {
          // List.remove drops only the first point equal to this location.
          objectLocations.remove(event.getGameObject().getWorldLocation());
      }
        }

    /**
     * Acts only when the target's animation differs from the last one seen, so each animation is
     * handled once when it starts. HILL restarts timing at step 1, phase 1 with 6 or 8 ticks, PIPE
     * sets hasDelay, and attack animations reload 4 ticks.
     */
    private void updateTargetState() {
        if (targetObject == null) return;
        ChamberAttack current = ChamberAttack.fromAnimationId(ObjectAnimations.getAnimationId(targetObject));
        if (current == lastObjectState) return;
            switch (current) {
                case HILL_N:
                case HILL_S:
                    attackTicks = hasHint ? 6 : 8;
                    stepCounter = 1;
                    attackPhase = 1;
                    break;
                case PIPE_N:
                case PIPE_S:
                case PIPE_E:
                    hasDelay = true;
                    break;
                case ATTACK_A:
                case ATTACK_B:
                case ATTACK_C:
                    restartAttackTicks();
                    break;
            }
        // For ATTACK_A, ATTACK_B and ATTACK_C the counter is already 4 here, so this second call
        // does nothing.
        if (current.isAttack()) {
            restartAttackTicks();
        }
        lastObjectState = current;
    }
    /**
     * Same change detection as updateTargetState, but for the hand object. Storage, hazard-zone
     * and move-attack animations set the phase through applyState, MOVE_EAST_A pauses the
     * countdown and MOVE_WEST_A or MOVE_WEST_B resumes it.
     */
    private void updateHandState() {
        if (trackedObject == null) return;

        ChamberAttack current = ChamberAttack.fromAnimationId(ObjectAnimations.getAnimationId(trackedObject));
        if (current == lastHandState) return;

            switch (current) {
                case STORAGE_N:
                case STORAGE_S:
                case HAZARD_ZONE_LEFT:
                case HAZARD_ZONE_RIGHT:
                case MOVE_EAST_ATTACK_N:
                case MOVE_EAST_ATTACK_S:
                case MOVE_WEST_ATTACK_N:
                case MOVE_WEST_ATTACK_S:
                    applyState(current);
                    break;

                case MOVE_EAST_A:
                    pauseCountdown();
                    break;

                case MOVE_WEST_A:
                case MOVE_WEST_B:
                    resumeCountdown();
                    break;
            }

        lastHandState = current;
    }

    /**
     * Restarts at tick 4 and step 1 and sets the phase from the hand animation: storage gives 2,
     * hazard zone gives 3, a west move-attack gives 1, and an east move-attack gives 4 with
     * hasDelay or 1 without it.
     */
    public void applyState(ChamberAttack state) {
        attackTicks = 4;
        stepCounter = 1;

        switch (state) {
            case STORAGE_N:
            case STORAGE_S:
                attackPhase = 2;
                break;

            case HAZARD_ZONE_LEFT:
            case HAZARD_ZONE_RIGHT:
                attackPhase = 3;
                break;

            case MOVE_EAST_ATTACK_N:
            case MOVE_EAST_ATTACK_S:
                attackPhase = hasDelay ? 4 : 1;

                break;

            case MOVE_WEST_ATTACK_N:
            case MOVE_WEST_ATTACK_S:
                attackPhase = 1;
                break;
        }
    }
    @Subscribe(
            priority = 2.1474836E9F
    )
    public void onProjectileSpawned(ProjectileSpawned event)
   {
      Projectile projectile = event.getProjectile();
      switch(projectile.getId()) {
      case PROJECTILE_ID_MAGIC:
         this.setPrayer(Prayer.PROTECT_FROM_MAGIC);
         break;
      case PROJECTILE_ID_MISSILES:
         this.setPrayer(Prayer.PROTECT_FROM_MISSILES);
         break;
      case 1354:
         Actor interacting = projectile.getInteracting();
         if (interacting instanceof Player) {
            this.getActiveEffects().add(new PlayerTicket((Player)interacting, ChamberState.ACID));
         }
         break;
      }
   }

    /**
     * Derives the key from the first 8 bytes of a digest of the key text, then decrypts the Base64
     * input with DES. On any exception it prints the stack trace and returns null.
     */
    private static String decryptDes(String encoded, String key)
    {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                            8
                    ),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as decryptDes, but the whole digest is the key and the algorithm names differ; on
     * failure it prints the trace and returns null.
     */
    private static String decryptKeyed(String encoded, String key)
    {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    ""
            );
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Subscribe(
            priority = 2.1474836E9F
    )
    public void onChatMessage(ChatMessage event) {
        // Only game and spam messages are read; a message starting with STRINGS[4] clears the
        // other hazard tiles and ends the handling.
        String text = event.getMessage();
        if (event.getType() != ChatMessageType.GAMEMESSAGE
                && event.getType() != ChatMessageType.SPAM) {
            return;
        }

        if (text.startsWith(STRINGS[4])) {
            otherHazardTiles.clear();
            return;
        }

        if (event.getType() == ChatMessageType.GAMEMESSAGE) {
            // The whole message must match the STRINGS[17] pattern. Group 1 is compared after
            // sanitizing with each visible player's sanitized name, and each match gets a TELEPORT
            // effect.
            Matcher matcher = Pattern.compile(STRINGS[17]).matcher(event.getMessage());

            if (matcher.matches()) {
                for (Player player : client.getPlayers()) {
                    String name = player.getName();
                    if (name != null && Text.sanitize(name).equals(Text.sanitize(matcher.group(1)))) {
                        this.activeEffects.add(new PlayerTicket(player, ChamberState.TELEPORT));
                    }
                }
            }

            // The text compared below comes from the message node, standardized, and not from
            // event.getMessage().
            String standardized = Text.standardize(event.getMessageNode().getValue());
            int messageIndex = -1;
            // string switch on the standardized message
            switch (standardized.hashCode()) {
                case -2094114081:
                    if (standardized.equals(STRINGS[11])) {
                        messageIndex = 6;
                    }
                    break;
                case -2064703836:
                    if (standardized.equals(STRINGS[5])) {
                        messageIndex = 0;
                    }
                    break;
                case -1272924347:
                    if (standardized.equals(STRINGS[6])) {
                        messageIndex = 1;
                    }
                    break;
                case -525042198:
                    if (standardized.equals(STRINGS[9])) {
                        messageIndex = 4;
                    }
                    break;
                case -127344230:
                    if (standardized.equals(STRINGS[12])) {
                        messageIndex = 7;
                    }
                    break;
                case -103006838:
                    if (standardized.equals(STRINGS[13])) {
                        messageIndex = 8;
                    }
                    break;
                case 569920040:
                    if (standardized.equals(STRINGS[7])) {
                        messageIndex = 2;
                    }
                    break;
                case 1486918970:
                    if (standardized.equals(STRINGS[8])) {
                        messageIndex = 3;
                    }
                    break;
                case 1947752869:
                    if (standardized.equals(STRINGS[10])) {
                        messageIndex = 5;
                    }
                    break;
            }

            // Indexes 0 to 2 set the hazard; 3 and 4 set melee, 5 and 6 magic, and 7 and 8 missile
            // protection.
            switch (messageIndex) {
                case 0:
                    setHazard(HazardType.ACID);
                    break;
                case 1:
                    setHazard(HazardType.CRYSTAL);
                    break;
                case 2:
                    setHazard(HazardType.FLAME);
                    break;
                case 3:
                case 4:
                    setPrayer(Prayer.PROTECT_FROM_MELEE);
                    break;
                case 5:
                case 6:
                    setPrayer(Prayer.PROTECT_FROM_MAGIC);
                    break;
                case 7:
                case 8:
                    setPrayer(Prayer.PROTECT_FROM_MISSILES);
                    break;
            }
        }
    }

}
