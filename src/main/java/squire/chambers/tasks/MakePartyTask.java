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
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
        name = "Making party",
        priority = 2147483547,
        blocking = true
)
public class MakePartyTask extends ScriptTask {
   private static int[] constants;
   private final SquireChambersPlugin chambersPlugin;
   private final SquireChambersConfig chambersConfig;
   private static String[] strings;


   // Key is the digest of the key string; input is Base64.
   private static String decryptAes(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   @Override
   public boolean performStep() {
      if(isTrue(ProgressVarbits.hasProgressVarp()?1:0)) {
         return constants[0] != 0;
      } else {
         Widget widget = Widgets.get(constants[1], (candidate) -> {
            String[] actions = new String[constants[2]];
            actions[constants[0]] = strings[constants[7]];
            return candidate.hasAction(actions);
         });
         if(isNotNull(widget)) {
            widget.interact(strings[constants[0]]);
            return constants[2] != 0;
         } else {
            TileObjects.getNearest(homeLocation, (object) -> {
               if(isTrue(object.getName().equals(strings[constants[5]])?1:0)) {
                  String[] actions = new String[constants[2]];
                  actions[constants[0]] = strings[constants[6]];
                  if(isTrue(object.hasAction(actions)?1:0)) {
                     return constants[2] != 0;
                  }
               }

               return constants[0] != 0;
            });
            "".length();
            TileObject nearest = TileObjects.getNearest(homeLocation, (object) -> {
               if(isTrue(object.getName().equals(strings[constants[3]])?1:0)) {
                  String[] actions = new String[constants[2]];
                  actions[constants[0]] = strings[constants[4]];
                  if(isTrue(object.hasAction(actions)?1:0)) {
                     return constants[2] != 0;
                  }
               }

               return constants[0] != 0;
            });
            if(isNull(nearest)) {
               return constants[0] != 0;
            } else {
               nearest.interact(strings[constants[2]]);
               return constants[2] != 0;
            }
         }
      }
   }

   private static void initConstants() {
      constants = new int[10];
      constants[0] = (0x8b ^ 0x9d) & ~(0x6b ^ 0x7d);
      constants[1] = -(~0x1164 & 0x5f65) & (~0xc & 0x4fff);
      constants[2] = " ".length();
      constants[3] = "  ".length();
      constants[4] = "   ".length();
      constants[5] = 138 + 20 - 137 + 121 ^ 76 + 114 - 70 + 18;
      constants[6] = 88 + 108 - 180 + 118 ^ 102 + 94 - 100 + 35;
      constants[7] = 0xc4 ^ 0x88 ^ (0xd8 ^ 0x92);
      constants[8] = 78 + 115 - 148 + 97 ^ 66 + 16 - 34 + 89;
      constants[9] = 78 + 122 - 134 + 95 ^ 31 + 145 - 91 + 84;
   }

   private static void initStrings() {
      strings = new String[constants[8]];
      strings[constants[0]] = decodeXor("", "");
      strings[constants[2]] = decodeXor("", "");
      strings[constants[3]] = decryptAes("", "");
      strings[constants[4]] = decryptDes("", "");
      strings[constants[5]] = decryptAes("", "");
      strings[constants[6]] = decodeXor("", "");
      strings[constants[7]] = decryptAes("", "");
   }

   static  {
      initConstants();
      initStrings();
   }

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   @Inject
   public MakePartyTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
      this.chambersPlugin = plugin;
      this.chambersConfig = config;
   }

   // DES key is the digest of the key string cut to the key length; input is Base64.
   private static String decryptDes(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean lessThan(int left, int right) {
      return left < right;
   }

   private static boolean isTrue(int value) {
      return value != 0;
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
         if("   ".length() <= " ".length()) {
            return null;
         }
      }

      return String.valueOf(builder);
   }
}
