/*
 * Draws a bottom-left panel reporting the plugin's progress: a title, two status rows, elapsed run
 * time and the manager's current task. When the config's extra info is on, it adds scout and tick
 * rates, scout cooldown, dialog option count and two plugin status values. Labels and format
 * patterns come from a static string table filled once at class load. Every slot of that table is
 * picked by an index read from a second static int table, so the int table must be filled first.
 * Both rate methods measure from the plugin's start instant and return 0 while no time has
 * elapsed.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.client.game.WorldService;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.commons.Time;

/**
 * constants is the index table every other member reads through; the static block fills it before
 * anything else uses it.
 */
public class RaidOverlay extends OverlayPanel { private static int[] constants;
    private final Client client;
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;
    private final WorldService worldService;
    private boolean initialized = false;
    private static String[] strings;

    /**
     * Scales count to an hourly rate: count times 3,600,000 ms (one hour, from constants[1] = 1)
     * divided by elapsed ms. For example, 5 scouts after 30 minutes gives 5 × 3,600,000 /
     * 1,800,000 = 10.0.
     */
    public double perHour(int count) {
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        // " ".length() is 1, so the test passes only when elapsed time is non-zero; a zero
        // duration skips the division and returns 0.
        if (isZero(duration.isZero() ? " ".length() : 0)) {
        return count * Duration.ofHours(constants[1]).toMillis() / (double) duration.toMillis(); }
        return 0;
    }

    // Lookup table for the numeric values used throughout this class.
    private static void initConstants() {
        constants = new int[17];
        constants[0] = 0; constants[1] = 1;
        constants[2] = 10; constants[3] = 2;
        constants[4] = 193; constants[5] = 20;
        constants[6] = 3; constants[7] = 4;
        constants[8] = 5; constants[9] = 6;
        constants[10] = 7; constants[11] = 8;
        constants[12] = 9; constants[13] = 1000;
        constants[14] = 11; constants[15] = 12;
        constants[16] = 13;
    }

    static { initConstants();
    // initConstants must run before initStrings, because the string table's size and every slot
    // index come from constants; overlayName then takes slot 12 (constants[15]).
    initStrings(); overlayName = strings[constants[15]]; baseValue = constants[0]; }

    @Override
    public Dimension render(Graphics2D graphics) {
        // With painting disabled, returning null draws nothing and adds no rows.
        if (isNonZero(plugin.isPaintDisabled() ?
        " ".length() : 0)) {
            return null; }
        // constants[0xE ^ 0xC] is constants[2], so the inset is 10 on each side.
        this.panelComponent.setBorder(new Rectangle(constants[0xE ^ 0xC], constants[0xE ^ 0xC], constants[0xE ^ 0xC], constants[0xE ^ 0xC]));
        // constants[0x1 ^ 0x2] is constants[3] = 2, so the title text is string slot 2.
        String raidOverlayString = strings[constants[0x1 ^ 0x2]];
        this.panelComponent.getChildren()
        .add(TitleComponent.builder()
        .color(ColorScheme.BRAND_ORANGE)
        .text(raidOverlayString)
        .build()); int overlayWidth = constants[0x87 ^ 0x83];
        // Preferred width is constants[4] + constants[5] = 193 + 20 = 213.
        this.panelComponent.setPreferredSize(new Dimension(overlayWidth + constants[5], constants[0]));
        this.panelComponent.getChildren()
        .add(LineComponent.builder()
        .left(strings[constants[0xD0 ^ 0xD6]])
        .right(strings[constants[7]])
        .build()); Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        this.panelComponent.getChildren()
        .add(LineComponent.builder()
        .left(strings[constants[0xA ^ 0x2]])
        .right(Time.format(duration))
        .build());
        this.panelComponent.getChildren()
        .add(LineComponent.builder()
        .left(strings[constants[9]])
        .right(plugin.getManager().getCurrentTask())
        .build());
        // Without extra info the panel ends after the title, the slot 3/4 row, the run time row
        // (label slot 5) and the task row (label slot 6).
        if (isZero(this.config.extraInfo() ?
        " ".length() : 0)) {
        return super.render(graphics); }

        double pph = this.perHour(plugin.getScoutTracker().getScoutCount());
        this.panelComponent.getChildren()
        .add(LineComponent.builder()
        .left(strings[constants[10]])
        .right(String.format(strings[constants[11]], plugin.getScoutTracker().getScoutCount(), pph))
        .build());
        long lpph = this.perHourLong(plugin.getScoutTracker().getAccumulatedTicks());
        this.panelComponent.getChildren()
        .add(LineComponent.builder()
        .left(strings[constants[12]])
        .right(String.format(strings[constants[2]], plugin.getScoutTracker().getAccumulatedTicks() / constants[13], lpph / 1000L))
        .build());
        // This row has no label text: the left shows the cooldown's raw varbit value and the right
        // its remaining ticks.
        this.panelComponent.getChildren()
        .add(LineComponent.builder()
        .left("" + plugin.getScoutCooldown().getVarbitValue())
        .right("" + plugin.getScoutCooldown().getTicksRemaining())
        .build());
        this.panelComponent.getChildren()
        .add(LineComponent.builder()
        .left("" + Dialog.getOptions().size())
        .right(strings[constants[14]])
        .build());
        this.panelComponent.getChildren()
        .add(LineComponent.builder()
        .left("" + plugin.getLeftStatus())
        .right("" + plugin.getRightStatus())
        .build());
        return super.render(graphics); }

    private static boolean isNonZero(int n) {
        return n != 0; }

    /**
     * Builds a DES key from the first constants[11] = 8 bytes of a digest of the key text, then
     * decrypts the Base64 input in mode 2 (Cipher.DECRYPT_MODE) and reads the result as UTF-8. Any
     * exception prints its stack trace and returns null, which is then stored in the string table.
     */
    private static String decryptDes(String encryptedInput, String decryptionKey) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(decryptionKey.getBytes(StandardCharsets.UTF_8)), constants[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[0x77 ^ 0x74], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedInput.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exc) {
        exc.printStackTrace(); }
        return null;
    }

    /**
     * Gives the same rate as perHour, but the long cast truncates toward zero, so 9.9 becomes 9.
     */
    public long perHourLong(int count) {
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        if (isZero(duration.isZero() ? " ".length() : 0)) {
        return (long) ((double) count * Duration.ofHours(constants[1]).toMillis() / (double) duration.toMillis()); }
        return 0;
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key character at
     * the same position modulo the key length, so the key repeats. With a 3-character key, the
     * character at index 4 uses key index 1.
     */
    private static String decodeXor(String xorked, String decryptXorKey) {
        xorked = new String(Base64.getDecoder().decode(xorked.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decryptedValBuilder = new StringBuilder();
        char[] decryptChars = decryptXorKey.toCharArray();
        int keyIndex = constants[0];
        char[] xorkedCharArray = xorked.toCharArray();
        int length = xorkedCharArray.length;
        int index = constants[0];
        while (isLessThan(index, length)) {
            char xorkedChar = xorkedCharArray[index];
        int encodedChar = xorkedChar; int keyChar = decryptChars[keyIndex % decryptChars.length]; decryptedValBuilder.append((char) (encodedChar ^ keyChar)); ""
        .length(); ++keyIndex;
        ++index;
        if (" ".length() <= 0) {
        return null; }

        }
        return String.valueOf(decryptedValBuilder);
    }

    private static boolean isLessThan(int a, int b) {
        return a < b; }

    public boolean getInitialized() {
        return this.initialized; }

    /**
     * Unlike decryptDes, this uses the whole digest as the key rather than its first 8 bytes. It
     * decrypts in mode constants[3] = 2, and any exception returns null.
     */
    private static String decryptWithKey(String encryptedInput, String decryptionKey) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(decryptionKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedInput.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exc) {
            exc.printStackTrace(); }
        return null;
    }

    @Inject
    private RaidOverlay(Client client, SquireChambersPlugin plugin, SquireChambersConfig config, WorldService worldService) {
        super(plugin);
        this.setPosition(OverlayPosition.BOTTOM_LEFT);
        this.setPriority(OverlayPriority.LOW);
        this.client = client;
        this.plugin = plugin;
        this.config = config;
        this.worldService = worldService;
        this.addMenuEntry(MenuAction.RUNELITE_OVERLAY_CONFIG, strings[constants[0x33 ^ 0x33]], strings[constants[0x2F ^ 0x2E]]);
    }

    private static boolean isZero(int n) {
        return n == 0; }

    public static final String overlayName;

    private static final int baseValue;

    /**
     * Fills all 13 slots (constants[16]), each exactly once, with every index looked up through
     * constants. For example, constants[0x7E ^ 0x77] is constants[9] = 6, so slot 6 is the only
     * one filled by decodeXor.
     */
    private static void initStrings() {
        strings = new String[constants[16]];
        strings[constants[0 ^ 0]] = RaidOverlay.decryptWithKey("", "");
        strings[constants[0x1 ^ 0x0]] = decryptDes("", "");
        strings[constants[3]] = decryptDes("", "");
        strings[constants[6]] = decryptDes("", "");
        strings[constants[0x0 ^ 0x7]] = decryptDes("", "");
        strings[constants[0x1 ^ 0x9]] = decryptDes("", "");
        strings[constants[0x7E ^ 0x77]] = decodeXor("", "");
        strings[constants[10]] = RaidOverlay.decryptWithKey("", "");
        strings[constants[11]] = RaidOverlay.decryptWithKey("", "");
        strings[constants[12]] = RaidOverlay.decryptWithKey("", "");
        strings[constants[0xE ^ 0xC]] = RaidOverlay.decryptWithKey("", "");
        strings[constants[14]] = RaidOverlay.decryptWithKey("", "");
        strings[constants[15]] = decryptDes("", "");
    }
}
