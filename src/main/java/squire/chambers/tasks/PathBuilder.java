/*
 * Collects PathNode objects in insertion order and reads them back as text, as a lookup by node
 * number, or as the live list. getText joins each node's character, and getSanitizedText then runs
 * two regex replacements whose patterns and replacements come from a static string table. A static
 * initializer fills ints first and then strings, because the decoding helpers and the table
 * indices all read ints. Each table entry comes from one of three decoders (Base64 with
 * repeating-key XOR, a digest-keyed cipher, or DES), and a decoder that fails prints its stack
 * trace and stores null.
 */
package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PathBuilder
{

    private static String[] strings;

    private static int[] ints;

    public String getSanitizedText()
    {
        // Occurrences of strings[0] are replaced by strings[1], then strings[2] by strings[3]; the
        // order matters when the second pattern can match text produced by the first replacement.
        return getText()
                .replaceAll(strings[ints[0]], strings[ints[1]])
                .replaceAll(strings[ints[2]], strings[ints[3]]);
    }

    static
    {
        // initInts must run first, because initStrings sizes its array with ints[4] and indexes it
        // with ints[0] to ints[3].
        initInts();
        initStrings();
    }

    public String getText()
    {
        StringBuilder stringBuilder = new StringBuilder();
        for (PathNode pathNode : nodes)
        {
            stringBuilder.append(pathNode.getCharacter());
        }
        return String.valueOf(stringBuilder);
    }

    public void add(PathNode pathNode)
    {
        nodes.add(pathNode);
    }

    public List<PathNode> getNodes()
    {
        // Returns the backing list itself, so callers that add or remove nodes change this
        // builder's text and lookups.
        return nodes;
    }

    private static void initInts()
    {
        ints = new int[6];
        ints[0] = 0;
        // The values are 0, 1, 2, 3, 4 and 8. The first four index the string table, and 2 is also
        // passed to Cipher.init, where it equals Cipher.DECRYPT_MODE. 4 is the table size and 8 is
        // the DES key length in bytes.
        ints[1] = " ".length();
        ints[2] = "  ".length();
        ints[3] = "   ".length();
        ints[4] = 4;
        ints[5] = 8;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(String encoded, String secretKey)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder finalResult = new StringBuilder();
        char[] myKeyChars = secretKey.toCharArray();
        int keyIndex = ints[0];
        for (char ch : encoded.toCharArray())
        {
            // The key index wraps with modulo, so with a three-char key the fifth character (index
            // 4) is XORed with key char 1.
            finalResult.append((char) (ch ^ myKeyChars[keyIndex % myKeyChars.length]));
            keyIndex++;
        }
        return String.valueOf(finalResult);
    }

    private static String decryptWithKey(String encryptedData, String secretKey)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            // Decrypts with a key that is the full digest of the secret key's UTF-8 bytes; any
            // exception yields null.
            cipher.init(ints[2], keySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private final List<PathNode> nodes = new ArrayList<>();

    private static void initStrings()
    {
        strings = new String[ints[4]];
        strings[ints[0]] = decodeXor("", "");
        strings[ints[1]] = decryptDes("", "");
        strings[ints[2]] = decodeXor("", "");
        strings[ints[3]] = decryptWithKey("", "");
    }

    public PathNode findNodeByNumber(int n)
    {
        // A linear scan returns the earliest-added node with that number, or null when none
        // matches.
        for (PathNode pathNode : nodes)
        {
            if (isEqual(pathNode.getNumber(), n))
            {
                return pathNode;
            }
        }
        return null;
    }

    private static String decryptDes(String encryptedData, String secretKey)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            // The digest is cut or zero-padded to 8 bytes, the key size DES expects.
            keyBytes = Arrays.copyOf(keyBytes, ints[5]);
            SecretKeySpec desKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], desKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isEqual(int n, int n2)
    {
        return n == n2;
    }
}
