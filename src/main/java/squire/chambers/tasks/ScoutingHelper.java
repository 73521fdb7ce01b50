/*
 * Declares ScoutingHelper, a public class with no fields or methods.
 */
package squire.chambers.tasks;

public class ScoutingHelper {}
