/*
 * A card in the enemy's hand whose marking does nothing, through noneAct. getIcon always returns
 * an icon loaded from the card's own image name, whatever was passed to setIcon.
 */
package GameUI;

import ZenteRa.Card;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class EnemyCardInHand extends GameFieldCard {

	private ImageIcon cicon;

	public EnemyCardInHand(Card card, ImageIcon icon) {
		super();
		setCard(card);
		// A relative file path, resolved against the working directory, of the form
		// "_cards/Images/<image>_small.jpg".
		cicon = new ImageIcon("_cards/Images/" + card.getCardImage() + "_small.jpg");
		setIcon(icon);
		setDisabledIcon(icon);
		setAct(new noneAct());
	}

	@Override
	public Icon getIcon(){
		return cicon;
	}
	
	public class noneAct implements IGameFieldCardAction {
		@Override
		public void doActionMark() {
			
		}

		@Override
		public void doActionUnmark() {
			
		}
	}
}
