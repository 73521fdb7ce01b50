/*
 * Shows a running raid timer in a RuneLite info box: the box text is the time since a start
 * instant, and the tooltip lists the total and up to four split times. Callers record splits with
 * recordSplit (first three) and recordFourthSplit, and freeze the total with setStopped. A static
 * initializer fills an index table and a table of decoded strings, which supply the time formats
 * and tooltip labels.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.infobox.InfoBox;

public class SplitTimerInfoBox extends InfoBox
{
    private final SquireChambersConfig config;
    /**
     * Origin of the total time; when null, getText returns a fixed string and never computes
     * elapsed.
     */
    private final Instant start;
    private boolean stopped;
    /**
     * Cached total, refreshed by getText only while the timer is running, so once stopped it keeps
     * the last value computed.
     */
    private LocalTime elapsed;

    /**
     * Splits fill in order; each holds the time since the previous split, not since start.
     */
    private LocalTime firstSplit;
    private LocalTime secondSplit;
    private LocalTime thirdSplit;
    private LocalTime fourthSplit;

    /**
     * Start of the split now being timed; it begins at start and is reset by recordSplit.
     */
    private Instant splitStart;

    public SplitTimerInfoBox(final Plugin plugin, final Instant start, SquireChambersConfig config)
    {
        // Passing null gives the info box no image, so it shows only its text.
        super(null, plugin);
        this.start = start;
        this.config = config;
        this.splitStart = start;
        this.stopped = false;
    }

    /**
     * Index and size table that initTexts and the decrypt helpers read, so it must be filled
     * first.
     */
    private static int[] constants;
    private static String[] texts;

    // Index constants must be set up before the encrypted texts are decoded
    static
    {
        initConstants();
        initTexts();
    }

    private static void initConstants()
    {
        constants = new int[14];
        constants[0] = ((0b00111111 + 0x13 - 0x14 + 0b01100111) ^ (0x43 + 0b1110000 - 0b1001100 + 0x3A)) & ((0xd3 ^ 0xb7) ^ (0xcf ^ 0xaf) ^ -1);
        constants[1] = 0b00000001;
        constants[2] = 0b00000010;
        constants[3] = 0b00000011;
        constants[4] = 0b10100110 ^ 0b10100010;
        constants[5] = 0b11000010 ^ 0b11000111;
        constants[6] = 0b01111111 ^ 0b01101000 ^ (0xbd ^ 0xac);
        constants[7] = 0b00100101 ^ 0b00100010;
        constants[8] = 0b10111100 ^ 0b10110100;
        constants[9] = 0b11011010 ^ 0b10001010 ^ (0b11111110 ^ 0b10100111);
        constants[10] = 0b10110101 + 0x46 - 0b01111100 + 0b00111101 ^ 0x66 + 0x7E - 0b11000111 + 0b10011001;
        constants[11] = 0b10101 + 0b10101000 - 0b01101010 + 0x5E ^ 0x36 + 0xAB - 0xA6 + 0x7F;
        constants[12] = 0x96 + 0x59 - 0b11000011 + 0b10000001 ^ 0x6E + 0x6A - 0b10111000 + 0x81;
        constants[13] = 0b10010110 ^ 0b10011011;
    }

    private static void initTexts()
    {
        // Table length comes from constants[13], and every later read of texts goes through an
        // index taken from constants.
        texts = new String[constants[13]];
        texts[constants[0]] = decryptDes("", "");
        texts[constants[1]] = decryptCipher("", "");
        texts[constants[2]] = decryptXor("", "");
        texts[constants[3]] = decryptDes("", "");
        texts[constants[4]] = decryptDes("", "");
        texts[constants[5]] = decryptXor("", "");
        texts[constants[6]] = decryptCipher("", "");
        texts[constants[7]] = decryptXor("", "");
        texts[constants[8]] = decryptCipher("", "");
        texts[constants[9]] = decryptCipher("", "");
        texts[constants[10]] = decryptCipher("", "");
        texts[constants[11]] = decryptXor("", "");
        texts[constants[12]] = decryptXor("", "");
    }

    /**
     * Hashes the key, keeps the first constants[8] bytes of the digest as a DES key, then
     * Base64-decodes the input and runs it through the cipher. Arrays.copyOf pads a shorter digest
     * with zero bytes.
     */
    private static String decryptDes(String encryptedText, String key)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, constants[8]), "DES");

            String transformation = "DES";
            Cipher cipher = Cipher.getInstance(transformation);
            // Mode value 2 matches Cipher.DECRYPT_MODE.
            cipher.init(constants[2], secretKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // On any failure the trace is printed and null is returned, so that texts slot holds
            // null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as decryptDes, but the whole digest becomes the key and the algorithm name is read
     * from the string passed in.
     */
    private static String decryptCipher(String encryptedText, String key)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the input, then XORs each character with the key, cycling through the key's
     * characters.
     */
    private static String decryptXor(String encryptedText, String key)
    {
        encryptedText = new String(
                Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8
        );

        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];

        for (char c : encryptedText.toCharArray())
        {
            // The key index wraps with the modulo, so a key of length 3 is applied to positions 0,
            // 1, 2, 0, 1, 2 (relative to the start index).
            decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return decrypted.toString();
    }

    /**
     * Only the first empty slot among the first three splits is filled; after all three are set, a
     * call just restarts splitStart.
     */
    public void recordSplit()
    {
        Instant now = Instant.now();
        Duration splitDuration = Duration.between(splitStart, now);

        if (isNull(firstSplit))
        {
            // ofSecondOfDay accepts 0 to 86399, so a split of a day or longer throws
            // DateTimeException; fractional seconds are dropped.
            firstSplit = LocalTime.ofSecondOfDay(splitDuration.getSeconds());
        }
        else if (isNull(secondSplit))
        {
            secondSplit = LocalTime.ofSecondOfDay(splitDuration.getSeconds());
        }
        else if (isNull(thirdSplit))
        {
            thirdSplit = LocalTime.ofSecondOfDay(splitDuration.getSeconds());
        }

        // Resetting here makes the next split measure from this call.
        splitStart = Instant.now();
    }

    /**
     * Does not reset splitStart, so repeated calls overwrite fourthSplit with an ever longer time
     * from the same point.
     */
    public void recordFourthSplit()
    {
        Instant now = Instant.now();
        Duration splitDuration = Duration.between(splitStart, now);
        fourthSplit = LocalTime.ofSecondOfDay(splitDuration.getSeconds());
    }

    public void setStopped(final boolean stop)
    {
        stopped = stop;
    }

    @Override
    public String getText()
    {
        if (isNull(start))
        {
            return texts[constants[0]];
        }

        // Only a running timer recomputes elapsed; a stopped one shows the frozen value.
        if (isZero(stopped ? 1 : 0))
        {
            Duration duration = Duration.between(start, Instant.now());
            elapsed = LocalTime.ofSecondOfDay(duration.getSeconds());
        }

        // For 3725 seconds elapsed is 01:02:05, the hour is 1, and the first pattern is used;
        // under an hour the second pattern is used.
        if(isPositive(elapsed.getHour())) {
            return elapsed.format(DateTimeFormatter.ofPattern(texts[constants[1]]));
        } else {
            return elapsed.format(DateTimeFormatter.ofPattern(texts[constants[2]]));
        }
    }

    @Override
    public Color getTextColor()
    {
        // Green marks a stopped timer, white one still running.
        if (isNonZero(stopped ? 1 : 0))
        {
            return Color.GREEN;
        }
        return Color.WHITE;
    }

    /**
     * Reads the cached elapsed, which only getText sets, then appends a label and formatted time
     * for each split that has been recorded.
     */
    public String getTooltip()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(texts[constants[3]]).append(elapsed.format(DateTimeFormatter.ofPattern(texts[constants[4]])));

        if (isNotNull(firstSplit))
        {
            sb.append(texts[constants[5]]).append(firstSplit.format(DateTimeFormatter.ofPattern(texts[constants[6]])));
        }

        if (isNotNull(secondSplit))
        {
            sb.append(texts[constants[7]]).append(secondSplit.format(DateTimeFormatter.ofPattern(texts[constants[8]])));
        }

        if (isNotNull(thirdSplit))
        {
            sb.append(texts[constants[9]]).append(thirdSplit.format(DateTimeFormatter.ofPattern(texts[constants[10]])));
        }

        if (isNotNull(fourthSplit))
        {
            sb.append(texts[constants[11]]).append(fourthSplit.format(DateTimeFormatter.ofPattern(texts[constants[12]])));
        }
        return sb.toString();
    }

    /**
     * Small predicates used by the branches above in place of direct comparisons.
     */
    private static boolean isPositive(int value)
    {
        return value > 0;
    }

    private static boolean isNull(Object value)
    {
        return value == null;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    private static boolean isNotNull(Object value)
    {
        return value != null;
    }
}
