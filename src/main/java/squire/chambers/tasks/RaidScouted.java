package squire.chambers.tasks;

import lombok.Value;

/**
 * Scouted raid with first scout flag
 */
@Value
public class RaidScouted {
	ChamberLayout raid;
	boolean firstScout;
}
