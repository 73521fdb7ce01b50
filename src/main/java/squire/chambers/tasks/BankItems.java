package squire.chambers.tasks;

/** The item queries ChamberItems answers from: the inventory. */
public class BankItems {
    static final ChamberItems inventory = new ChamberItems();
}
