/*
 * Contract for scenario steps: playRole runs one, isEndRole reports a flag.
 */
package Scenario;

public interface IScenarioActor {
    public Boolean playRole();

    public Boolean isEndRole();
}
