package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
        name = "Leave Raid",
        priority = 2147483545,
        blocking = true
)
public class LeaveRaidTask extends ChambersBaseTask {
   private static int[] constants;
   private static String[] strings;
   private final SquireChambersPlugin chambersPlugin;
   private final SquireChambersConfig chambersConfig;


   @Override
   public boolean run() {
      return !notEqual(ProgressVarbits.getProgressState(), ChamberProgress.GET_OUT)?canExecute():constants[0] != 0;
   }

   private static boolean notEqual(Object first, Object second) {
      return first != second;
   }

   private static boolean lessThan(int left, int right) {
      return left < right;
   }

   @Override
   public boolean canExecute() {
      if(isZero(this.chambersPlugin.isLootAttempted()?1:0)) {
         return constants[0] != 0;
      } else if(isTrue(Dialog.isViewingOptions()?1:0) && isTrue(Dialog.hasOption(strings[constants[0]])?1:0)) {
         String[] options = new String[constants[1]];
         options[constants[0]] = strings[constants[1]];
         Dialog.chooseOption(options);
         "".length();
         return constants[1] != 0;
      } else {
         TileObject nearest = TileObjects.getNearest((object) -> {
            if(isTrue(object.getName().equals(strings[constants[4]])?1:0)) {
               String[] actions = new String[constants[1]];
               actions[constants[0]] = strings[constants[5]];
               if(isTrue(object.hasAction(actions)?1:0)) {
                  return constants[1] != 0;
               }
            }

            return constants[0] != 0;
         });
         if(isNull(nearest)) {
            System.out.println(strings[constants[2]]);
            return constants[0] != 0;
         } else {
            nearest.interact(strings[constants[3]]);
            return constants[1] != 0;
         }
      }
   }

   private static void initStrings() {
      strings = new String[constants[6]];
      strings[constants[0]] = decodeXor("", "");
      strings[constants[1]] = decryptDes("", "");
      strings[constants[2]] = decryptDes("", "");
      strings[constants[3]] = decryptAes("", "");
      strings[constants[4]] = decryptDes("", "");
      strings[constants[5]] = decodeXor("", "");
   }

   private static void initConstants() {
      constants = new int[8];
      constants[0] = (0x71 ^ 0x61 ^ (0xf ^ 8)) & (0x85 ^ 0x96 ^ (0xc3 ^ 0xc7) ^ -" ".length());
      constants[1] = " ".length();
      constants[2] = "  ".length();
      constants[3] = "   ".length();
      constants[4] = 0x5e ^ 0x20 ^ (0x12 ^ 0x68);
      constants[5] = 3 ^ 6;
      constants[6] = 0x6b ^ 0x6d;
      constants[7] = 0x6f ^ 0x40 ^ (0x1a ^ 0x3d);
   }

   static  {
      initConstants();
      initStrings();
   }

   @Inject
   public LeaveRaidTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
      this.chambersPlugin = plugin;
      this.chambersConfig = config;
   }

   // Key is the digest of the key string; input is Base64.
   private static String decryptAes(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isTrue(int value) {
      return value != 0;
   }

   // DES key is the digest of the key string cut to the key length; input is Base64.
   private static String decryptDes(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   // Base64-decodes the input, then XORs each char with the repeating key.
   private static String decodeXor(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = constants[0];
      char[] chars = encoded.toCharArray();
      int length = chars.length;

      for(int i = constants[0]; lessThan(i, length); ++i) {
         char c = chars[i];
         builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         "".length();
         ++keyIndex;
         "".length();
         if(null != null) {
            return null;
         }
      }

      return String.valueOf(builder);
   }

   private static boolean isNull(Object value) {
      return value == null;
   }
}
