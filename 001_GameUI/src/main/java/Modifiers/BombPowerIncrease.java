/*
 * Card modifier that adds value to the attrib_power entry of a card's parameters; plain numbers
 * are summed, e.g. "3" with value 2 becomes "5".
 */
package Modifiers;

import ZenteRa.Card;

import ValbeNia.GameEventServer;

import java.util.HashMap;

public class BombPowerIncrease extends AbstractCardSimpleModifier implements ICardModifier {

    private int value;
    private Boolean applyLast;

    public BombPowerIncrease(int value,Card modificatorCard,Boolean applyLast) {
        this.value=value;
        this.setModificatorCard(modificatorCard);
        this.setApplyLast(applyLast);
    }

    public HashMap modifyParams(Card inCard,HashMap params) {
        HashMap theParams=params;
        // attrib_power must be present, since contains is called on it.
        String curPower=(String)theParams.get("attrib_power");
        theParams.remove("attrib_power");
        if (!curPower.contains("calculated")) {
            int powerInt=Integer.parseInt(curPower);
            curPower=String.valueOf(powerInt+value);
        } else {
            // A calculated expression gets "+value" appended and is resolved by
            // parseCalculatedValue, whose result must be an integer string.
            curPower=curPower+"+"+value;
            String newPower=GameEventServer.getInstance().parseCalculatedValue(inCard, curPower, null);
            int powInt=Integer.parseInt(newPower);
            curPower=String.valueOf(powInt);
        }
        theParams.put("attrib_power", curPower);
        return theParams;
    }



}
