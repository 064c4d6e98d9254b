package Scenario;

/**
 * This actor does nothing but log itself
 */
@Deprecated
public class GFRedrawActor extends AbstractSimpleActor {

    /**
     * Only logs itself and always returns true.
     */
    @Override
    public Boolean playRole() {
        super.logMe();
        return true;
    }

}
