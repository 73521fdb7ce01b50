/*
 * Holds named values and renders them as one text, taking every fixed piece of punctuation from a
 * static table that is decrypted once when the class loads. The static block builds an int table
 * first, then a string table whose size, slots and decryption all read the int table, so the two
 * steps must stay in that order. Callers add entries through put. toString walks the map and
 * writes each key, a separator, and the value formatted by its runtime type, using one separator
 * between entries and another after the last. Nested Settings values are rendered by recursion.
 */
package squire.chambers.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A map of named properties that can be serialised into a string.
 */
public class Settings {

    /**
     * Entries come out in HashMap order, so the rendered order is not insertion order; a repeated
     * key replaces its earlier value.
     */
    private final HashMap<String, Object> values = new HashMap<>();
    /**
     * Small integer constants used as indices, lengths and the cipher mode; it is filled before
     * anything else reads it.
     */
    private static int[] numbers;
    /**
     * Decrypted separators, indexed by entries of numbers and shared by every instance.
     */
    private static String[] strings;

    static {
        // Must run before initStrings, which reads numbers for the table size and every slot index
        // and, through the decrypt helpers, for the cipher mode and key length.
        initNumbers();
        initStrings();
    }

    // Decrypts a Base64 DES string, keyed with the first 8 bytes of the digested key text.
    private static String decryptDes(String string, String string2) {
        try {
            // Arrays.copyOf cuts the digest to numbers[8] bytes, or pads it with zero bytes if the
            // digest is shorter.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(string2.getBytes(StandardCharsets.UTF_8)), Settings.numbers[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // numbers[2] is the length of a two-space string, 2, which equals Cipher.DECRYPT_MODE.
            instance.init(Settings.numbers[2], key);
            return new String(instance.doFinal(Base64.getDecoder()
                    .decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure the separator becomes null, and StringBuilder.append then writes the
            // text "null" in its place.
            return null;
        }
    }

    // Decrypts a Base64 string, keyed with the whole digest of the key text.
    private static String decryptWithDigestKey(final String string, final String string2) {
        try {
            // Unlike decryptDes, the whole digest is the key, so the digest length must suit the
            // cipher's key size.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(Settings.numbers[2], key);
            return new String(instance.doFinal(Base64.getDecoder()
                    .decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initNumbers() {
        (numbers = new int[9])[0] = (0x78 ^ 0x1a ^ (0xbd ^ 0x92)) & (66 + 206 - 262 + 240 ^ 177 + 121 - 261 + 146 ^ -" ".length());
        Settings.numbers[1] = " ".length();
        Settings.numbers[2] = "  ".length();
        Settings.numbers[3] = "   ".length();
        Settings.numbers[4] = 0xa6 ^ 0x8f ^ (0xa8 ^ 0x85);
        Settings.numbers[5] = 0x2e ^ 0x2b;
        Settings.numbers[6] = 0xc3 ^ 0x9d ^ (0x28 ^ 0x70);
        Settings.numbers[7] = 0xe ^ 0x6c ^ (0x34 ^ 0x51);
        Settings.numbers[8] = 0x4e ^ 0x46;
    }

    // Builds the table of separators used by toString.
    private static void initStrings() {
        (strings = new String[Settings.numbers[8]])[Settings.numbers[0]] = decryptDes("", "");
        // The slots are filled by three different decoders, and any slot whose decoder fails is
        // left null.
        Settings.strings[Settings.numbers[1]] = decryptWithDigestKey("", "");
        Settings.strings[Settings.numbers[2]] = decryptWithDigestKey("", "");
        Settings.strings[Settings.numbers[3]] = xor("", "");
        Settings.strings[Settings.numbers[4]] = decryptWithDigestKey("", "");
        Settings.strings[Settings.numbers[5]] = xor("", "");
        Settings.strings[Settings.numbers[6]] = decryptDes("", "");
        Settings.strings[Settings.numbers[7]] = decryptDes("", "");
    }

    /**
     * Wraps a key or a string value between two fixed literals.
     */
    private String quote(final String s) {
        return "" + s + "";
    }

    void put(final String s, final Object o) {
        // A null value is dropped, so an existing entry under the same key keeps its old value
        // rather than being cleared.
        if (o != null) {
            this.values.put(s, o);
            "".length();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        final Set<Map.Entry<String, Object>> entrySet = this.values.entrySet();
        // The opening text is written even when the map is empty, and in that case it is the whole
        // result.
        sb.append(strings[Settings.numbers[0]]);
        "".length();
        // Counts the entries written so far, so the last entry can be told apart from the others.
        int n = Settings.numbers[0];
        for (final Map.Entry<String, Object> entry : entrySet) {
            final Object value = entry.getValue();
            String s = null;
            // The key and the key-value separator are written for every entry, even when the value
            // matches no branch below and nothing follows them.
            sb.append(this.quote(entry.getKey())).append(strings[Settings.numbers[1]]);
            "".length();
            if (value instanceof String) {
                sb.append(this.quote(String.valueOf(value)));
                "".length();
                "".length();
                if (" ".length() != " ".length()) {
                    return null;
                }
            } else if (value instanceof Integer) {
                // The value round-trips through text, so the plain decimal int is appended without
                // quotes.
                sb.append(Integer.valueOf(String.valueOf(value)));
                "".length();
                "".length();
                if (" ".length() != " ".length()) {
                    return null;
                }
            } else if (value instanceof Boolean) {
                sb.append(value);
                "".length();
                "".length();
                if ((0x68 ^ 0x72 ^ (0x74 ^ 0x6a)) == "   ".length()) {
                    return null;
                }
            } else if (value instanceof Settings) {
                // Recurses into the nested map, whose text uses the same separator table.
                sb.append(value.toString());
                "".length();
                "".length();
                if ("  ".length() >= (0x5d ^ 0x59)) {
                    return null;
                }
            } else if (value.getClass().isArray()) {
                sb.append(strings[Settings.numbers[2]]);
                "".length();
                // Array.getLength and Array.get also accept primitive arrays and box each element
                // before toString is called.
                final int length = Array.getLength(value);
                for (int i = Settings.numbers[0]; i < length; ++i) {
                    final StringBuilder sb2 = sb.append(Array.get(value, i).toString());
                    String s2;
                    // Every element but the last is followed by strings[3], and the last gets
                    // strings[4]; for length 3, elements 0 and 1 get strings[3] and element 2 gets
                    // strings[4].
                    if (i != length - Settings.numbers[1]) {
                        s2 = strings[Settings.numbers[3]];
                        "".length();
                        if (-" ".length() >= (0x46 ^ 0x63 ^ (0x46 ^ 0x33))) {
                            return null;
                        }
                    } else {
                        s2 = strings[Settings.numbers[4]];
                    }
                    sb2.append(s2);
                    "".length();
                }
                // Closes the array after its elements; an empty array writes only the opening and
                // closing pieces.
                sb.append(strings[Settings.numbers[5]]);
                "".length();
            }
            ++n;
            // With 2 entries, n becomes 1 and then 2, so only the second entry gets strings[6] and
            // the first gets strings[7].
            if (n == entrySet.size()) {
                s = Settings.strings[Settings.numbers[6]];
                "".length();
                if (-"   ".length() >= 0) {
                    return null;
                }
            } else {
                s = Settings.strings[Settings.numbers[7]];
            }
            sb.append(s);
            "".length();
            "".length();
            if ((0xAC ^ 0x88) < 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    // Decodes Base64, then XORs each char with the key chars in turn.
    private static String xor(String xor, final String s) {
        xor = new String(Base64.getDecoder()
                .decode(xor.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        // Position in the key, which wraps by modulo so a short key repeats over a longer text.
        int n = Settings.numbers[0];
        final String s2 = xor;
        final char[] charArray2 = s2.toCharArray();
        final int length = charArray2.length;
        int i = Settings.numbers[0];
        while (i < length) {
            final char c = charArray2[i];
            // For a decoded text of three chars and a two-char key, chars 0, 1 and 2 are XORed
            // with key chars 0, 1 and 0, so the output is as long as the decoded text.
            sb.append((char) (c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++i;
            "".length();
            if (-" ".length() == " ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
}
