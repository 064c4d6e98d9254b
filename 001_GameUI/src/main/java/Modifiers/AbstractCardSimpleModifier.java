/*
 * Base for card modifiers that stores the card causing the change and an applyLast flag, which is
 * false unless set; subclasses supply modifyParams.
 */
package Modifiers;

import ZenteRa.Card;

public abstract class AbstractCardSimpleModifier implements ICardModifier {

    private Card modificatorCard;
    private Boolean applyLast=false;

    public Card getModificatorCard() {
        return modificatorCard;
    }

    public void setModificatorCard(Card m) {
        modificatorCard=m;
    }

     public Boolean getApplyLast() {
        return applyLast;
    }

    public void setApplyLast(Boolean b) {
        applyLast=b;
    }


}
