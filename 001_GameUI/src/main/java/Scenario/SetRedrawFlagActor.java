/*
 * Only logs itself through logMe and reports success; it changes no game state.
 */
package Scenario;

public class SetRedrawFlagActor extends AbstractSimpleActor {

	@Override
	public Boolean playRole() {
		super.logMe();
		return true;
	}

}
