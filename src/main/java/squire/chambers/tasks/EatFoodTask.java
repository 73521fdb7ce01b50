package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
   name = "Eating food",
   priority = 30000
)
public class EatFoodTask extends Task {
   private final SquireChambersPlugin plugin;
   private final ScoutCooldown scoutCooldown;
   private static String[] strings;
   int eatAttempts = 0;
   boolean eating = false;

   static {
      initStrings();
   }

   protected boolean isAttackNotDrained() {
      return Skills.getBoostedLevel(Skill.ATTACK) + 5 >= Skills.getLevel(Skill.ATTACK);
   }

   public boolean run() {
      int healthThreshold = this.getHealthThreshold();
      if (this.isObstructed() && this.isAttackNotDrained() && Combat.getCurrentHealth() > healthThreshold && Combat.getHealthPercent() < 95.0D && this.scoutCooldown.getTicksRemaining() < 3 && this.scoutCooldown.getVarbitValue() > 1) {
         this.eatFood();
         return true;
      } else {
         if (this.isAttackNotDrained() && this.eatAttempts >= 3) {
            this.eating = false;
         }

         if (Combat.getCurrentHealth() < healthThreshold) {
            if (!this.eating) {
               this.eatAttempts = 0;
            }

            this.eating = true;
         }

         if (!this.eating) {
            return false;
         } else if (this.eatAttempts < 3) {
            this.eatFood();
            ++this.eatAttempts;
            return true;
         } else {
            this.eatBackupFood();
            return true;
         }
      }
   }

   private boolean isObstructed() {
      if (!ProgressVarbits.hasLeaderStarted()) {
         return false;
      } else {
         Player local = Players.getLocal();
         if (ProgressVarbits.getLevelIndex() < 4) {
            return false;
         } else if (local.getPlane() == 0) {
            TileObject nearest = TileObjects.getNearest((object) -> {
               return object.getName().contains(strings[3]) && object.hasAction(strings[4]);
            });
            if (nearest == null) {
               return false;
            } else {
               return local.getWorldY() > nearest.getWorldY();
            }
         } else {
            return false;
         }
      }
   }

   protected boolean eatBackupFood() {
      Item first = Inventory.getFirst((item) -> {
         return !item.getName().startsWith(strings[5]) || item.getName().startsWith(strings[6]) ? item.hasAction(strings[7]) : false;
      });
      if (first == null) {
         return false;
      } else {
         first.interact(strings[1]);
         this.sleep(3);
         return true;
      }
   }

   private int getHealthThreshold() {
      RaidRoom nextRoom = this.plugin.getNextRoom();
      if (nextRoom != null && !nextRoom.containsLocatable(Players.getLocal())) {
         ChamberBoss boss = nextRoom.getRoom();
         if (boss == ChamberBoss.VASA && NPCs.getNearest((p) -> {
            return p.getName().contains(strings[2]);
         }) != null) {
            return 20;
         } else {
            return boss == ChamberBoss.VESPULA ? 0 : 50;
         }
      } else {
         return 50;
      }
   }

   protected boolean eatFood() {
      Item first = Inventory.getFirst((item) -> {
         return item.getName().startsWith(strings[10]) ? item.hasAction(strings[11]) : false;
      });
      if (first == null) {
         first = Inventory.getFirst((item) -> {
            return item.getName().startsWith(strings[8]) ? item.hasAction(strings[9]) : false;
         });
      }

      if (first == null) {
         return false;
      } else {
         first.interact(strings[0]);
         this.sleep(3);
         return true;
      }
   }

   @Inject
   public EatFoodTask(SquireChambersPlugin plugin) {
      this.scoutCooldown = plugin.getScoutCooldown();
      this.plugin = plugin;
   }

   // Encoded string table, decoded once when the class loads.
   private static void initStrings() {
      strings = new String[12];
      strings[0] = decryptCipher("", "");
      strings[1] = decryptXor("", "");
      strings[2] = decryptXor("", "");
      strings[3] = decryptDes("", "");
      strings[4] = decryptXor("", "");
      strings[5] = decryptXor("", "");
      strings[6] = decryptCipher("", "");
      strings[7] = decryptDes("", "");
      strings[8] = decryptCipher("", "");
      strings[9] = decryptDes("", "");
      strings[10] = decryptCipher("", "");
      strings[11] = decryptDes("", "");
   }

   private static String decryptCipher(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(Cipher.DECRYPT_MODE, keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptXor(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = 0;
      for (char c : encoded.toCharArray()) {
         result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
         keyIndex++;
      }
      return String.valueOf(result);
   }

   private static String decryptDes(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(Cipher.DECRYPT_MODE, keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
