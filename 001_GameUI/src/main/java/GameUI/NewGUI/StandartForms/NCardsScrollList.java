/*
 * A card-name scroll list whose hover shows the matching card in the game field's big image, when
 * one exists.
 */
package GameUI.NewGUI.StandartForms;

import ZenteRa.Card;

import GameUI.NewGUI.NScrollList;
import GameUI.NewGameField;

import java.util.LinkedList;

public class NCardsScrollList extends NScrollList{

	public NCardsScrollList(String[] options) {
		super(options);
	}

	public NCardsScrollList(LinkedList<String> options) {
		super(options);
	}
	
	@Override
	public void setPointed(String pointedOption) {
		
		Card pointedCard = null;
		
		//get card by pointed option name
		for (Card card : FormBuilder.allCards) {
			if (card.getCardName().equals(pointedOption)) {
				pointedCard = card;
				break;
			}
		}
		
		if (NewGameField.getInstance().getBigImage() != null)
			NewGameField.getInstance().getBigImage().setCardImage(
				NewGameField.getInstance().getImageForCard(pointedCard));
		
	}
	
}
