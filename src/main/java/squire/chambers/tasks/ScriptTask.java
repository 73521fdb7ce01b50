package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

public abstract class ScriptTask extends Task {
   private static int[] constants;
   @Inject
   protected SquireChambersConfig chambersConfig;
   protected WorldPoint homeLocation;
   @Inject
   protected Client client;
   @Inject
   protected SquireChambersPlugin chambersPlugin;


   /** The task's step, run outside the raid's instance; by default the step is execute(). */
   protected boolean performStep() {
      return execute();
   }

   /** The step under its other name: a subclass overrides one of the two. */
   protected boolean execute() {
      return false;
   }

   public ScriptTask() {
      this.homeLocation = new WorldPoint(constants[0], constants[1], constants[2]);
   }

   public boolean run() {
      if(isTrue(this.chambersConfig.pause()?1:0)) {
         return constants[2] != 0;
      } else if(isTrue(this.client.isInInstancedRegion()?1:0)) {
         return constants[2] != 0;
      } else {
         return this.performStep();
      }
   }

   private static void initConstants() {
      constants = new int[3];
      constants[0] = ~0x5020 & 0x54fe;
      constants[1] = -(~0x7c15 & 0x7e17) & (~0x1014 & 0x1fff);
      constants[2] = (0xbc ^ 0xc1 ^ (0xd3 ^ 0x81)) & (0x9a ^ 0x93 ^ (0x47 ^ 0x61) ^ -" ".length());
   }

   private static boolean isTrue(int value) {
      return value != 0;
   }

   static  {
      initConstants();
   }
}
