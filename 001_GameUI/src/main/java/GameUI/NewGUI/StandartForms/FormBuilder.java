/*
 * Builds dialog forms into one shared static frame, fr. The card vectors and the card scroll list
 * are also static, so the filter and hover code can reach them. For BanForm, two choose lists
 * (team and card type) share one FilterCallBack, told apart by the keys "command" and "type". A
 * background image, a close button and a card-name scroll list with the key "card name" are added
 * too, and the frame is centred on the display. addAllList must run before applyFiltered or any
 * hover on the card list, because it fills allCards and allCardsList. Every build appends to fr,
 * and processSelection is what empties it again.
 */
package GameUI.NewGUI.StandartForms;

import ZenteRa.AllCardsList;
import ZenteRa.Card;

import GameUI.NewGUI.AbstractCallBack;
import GameUI.NewGUI.FilterCallBack;
import GameUI.NewGUI.GUIAction;
import GameUI.NewGUI.NButton;
import GameUI.NewGUI.NChooseList;
import GameUI.NewGUI.NFrame;
import GameUI.NewGUI.NImage;
import GameUI.NewGUI.NScrollList;
import GameUI.NewGameField;
import GameUI.NewUIConstants;

import java.util.Vector;

public class FormBuilder {
	public static final NFrame fr = new NFrame();
	
	public static Vector<Card> allCards;
	public static Vector<Card> filteredCards;
	
	public static NScrollList allCardsList;
	
	public static NFrame buildForm(FormTypeEnum formType) {
		
		switch (formType) {
			case BanForm:
				NChooseList bChoose = new NChooseList(new String[]{"Классика", "Пси", "Фрост", "Некро", "Нейтральная"});
				bChoose.setX(20);
				bChoose.setY(60);
				bChoose.setLabel("Команда:");
				bChoose.recalcDimentions();
		
				NChooseList bChooseTypes = new NChooseList(new String[]{"Все типы", "Бомба ", "Крип ", "Дело ", "Изменение ", "Обстоятельство "}); 
				bChooseTypes.setX(150);
				bChooseTypes.setY(60);
				bChooseTypes.recalcDimentions();
				bChooseTypes.setLabel("Фильтр карт");				
		
				addStandartControls(fr);
		
				NImage image = new NImage("_cards/Images/bansheme.png");
				image.setX(2);
				image.setY(15);
				
				fr.addComponent(image).
				addComponent(bChoose).addComponent(bChooseTypes);
				
				FilterCallBack bCallBack = new FilterCallBack();
				bChoose.setCallBack(bCallBack, "command");
				bChooseTypes.setCallBack(bCallBack, "type");
				
				addAllList(fr, bCallBack);
				
				// Centring example: a display 800 wide and a frame 400 wide give x = 400 - 200 =
				// 200.
				fr.setX(NewUIConstants.DISPLAY_WIDTH/2 - fr.getDimX()/2);
				fr.setY(NewUIConstants.DISPLAY_HEIGHT/2 - fr.getDimY()/2);
								
				break;
			// Any other form type returns fr unchanged.
			default:
				break;
		}		
		return fr;
	}
	
	private static void addStandartControls(NFrame frame) {
		NButton okButton = new NButton("Закрыть", 260, 350, 130, 30);
		
		okButton.setMainAction(new GUIAction() {
			public void doAction() {
				processSelection();	
			}
		});
		
		frame.
		addComponent(okButton);		
	}
		
	/**
	 * Empties the shared frame so the next build starts clean, then flags the choice as made and
	 * removes the frame from the field.
	 */
	public static void processSelection() {
		fr.removeAllComponents();
		
		NewGameField.getInstance().setOptionChoosed(true);		
		NewGameField.getInstance().removeGUIComponent(fr);		
	}

	public static void addAllList(NFrame frame, AbstractCallBack cb) {
		AllCardsList all = AllCardsList.getInstance();
		allCards = all.getAllCards();
		
		// The filtered set starts as a full copy of all cards, in the same order as the name array
		// built below.
		filteredCards = new Vector<Card>();
		filteredCards.addAll(allCards);
		
		String [] allCardsNamesList = new String[allCards.size()];
		
		int i=0;
		for (Card card : allCards) {			
			allCardsNamesList[i] = card.getCardName();
			i++;
		}
		
		
		allCardsList = new NCardsScrollList(allCardsNamesList);

		allCardsList.setX(80);
		allCardsList.setY(200);
		
		// Without this the list would show every card, since the constructor sets the row count to
		// the full option count.
		allCardsList.setRowsNum(6);
		allCardsList.recalcDimentions();
		allCardsList.setCallBack(cb, "card name");
		
		frame.addComponent(allCardsList);
	}		

	/**
	 * Replaces the list's names with those of filteredCards, in its order; setLists also scrolls
	 * back to the top.
	 */
	public static void applyFiltered() {
		String [] allCardsNamesList = new String[filteredCards.size()];

		int i=0;
		for (Card card : filteredCards) {			
			allCardsNamesList[i] = card.getCardName();
			i++;
		}

		allCardsList.setLists(allCardsNamesList);
	}
	
}
