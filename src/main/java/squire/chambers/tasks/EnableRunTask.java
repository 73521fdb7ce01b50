package squire.chambers.tasks;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
   name = "Enabling run",
   priority = 30000
)
public class EnableRunTask extends Task {
   private int runThreshold = 4;

   public boolean run() {
      return this.enableRun();
   }

   private boolean enableRun() {
      if (Movement.getRunEnergy() < this.runThreshold) {
         return false;
      } else if (Movement.isRunEnabled()) {
         return false;
      } else {
         this.runThreshold = Rand.nextInt(1, 5);
         Movement.toggleRun();
         return true;
      }
   }
}
