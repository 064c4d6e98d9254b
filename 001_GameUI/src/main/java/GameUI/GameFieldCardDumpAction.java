/*
 * Marking a card hands it to the extended card pack dialog through cardSelected; unmarking does
 * nothing.
 */
package GameUI;

public class GameFieldCardDumpAction implements IGameFieldCardAction{

	private GameFieldCard gfCard;
	
	private ExtCardPackDialog extDialog;
	
	public GameFieldCardDumpAction(GameFieldCard gfCard,ExtCardPackDialog extDialog){
		this.gfCard = gfCard;
		this.extDialog = extDialog;	
	}
	
	@Override
	public void doActionMark() {
		
		extDialog.cardSelected(gfCard);
		
	}
	
	@Override
	public void doActionUnmark() {		
	}

}
