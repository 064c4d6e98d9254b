/*
 * Card modifier that replaces attrib_power with a fixed value, storing "0" in place of a negative
 * one.
 */
package Modifiers;

import ZenteRa.Card;

import ValbeNia.GameEventServer;

import java.util.HashMap;

public class BombSetExactPower extends AbstractCardSimpleModifier implements ICardModifier {

    private int value;

    public BombSetExactPower(int value,Card modificatorCard,Boolean applyLast) {
        this.value=value;
        this.setModificatorCard(modificatorCard);
        this.setApplyLast(applyLast);
    }

    public HashMap modifyParams(Card inCard,HashMap params) {
        HashMap theParams=params;
        String curPower=(String)theParams.get("attrib_power");
        theParams.remove("attrib_power");
        // Plain power: value -2 is stored as "0" and value 4 as "4".
        if (!curPower.contains("calculated")) {
           int powerInt=value;
           if (powerInt<0) powerInt=0;
           curPower=String.valueOf(powerInt);
        } else {
            curPower=String.valueOf(value);
            // For calculated power, the value is resolved only to test its sign: a negative result
            // stores "0", otherwise the plain value string stays.
            String newPower=GameEventServer.getInstance().parseCalculatedValue(inCard, curPower, null);
            int powInt=Integer.parseInt(newPower);
            if (powInt<0) {
                curPower="0";
            }

        }
        theParams.put("attrib_power", curPower);
        return theParams;
    }



}
