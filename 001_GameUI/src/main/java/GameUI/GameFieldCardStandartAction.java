/*
 * Handles marking and unmarking a field card in the standard flow. While GameEventServer has
 * running actions, marking registers the card with its field on the calling thread. Otherwise,
 * mode 0 registers it on a new thread, and other modes run defence selection, adjusting the card's
 * damage and defend count by blasting and bomb power. A bomb marked during blasting is registered
 * as well. Unmarking undoes one defence step and lowers the Phaser's current defend power by one.
 */
package GameUI;

import ZenteRa.CardConstants;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

public class GameFieldCardStandartAction implements IGameFieldCardAction {

	private GameFieldCard gfCard;

	public GameFieldCardStandartAction(GameFieldCard gfCard) {
		this.gfCard = gfCard;
	}

	@Override
	public void doActionMark() {

		// Pending actions take the card as their target, so it is registered directly and no
		// defence logic runs.
		if (GameEventServer.getRunningActionsNum() > 0) {
			
			if(GameEventServer.allDebug)
				Logger.debug("Running actions is : "+GameEventServer.getRunningActions(),this);
			
			Logger.debug("REGISTERING CARD!!!",this);
			gfCard.getGf().registerSelectedCard(gfCard);
		} else {
			if (Phaser.getInstance().getCurrentMode() == 0) {

				Runnable runMe = new Runnable() {
					public void run() {
						
						gfCard.getGf().registerSelectedCard(gfCard);
						
					}
				};

				(new Thread(runMe)).start();

			} else {
				// First selection of this card for defence.
				if (!gfCard.getCard().getForDefendSelected()) {
					

					// A KRIP card during blasting with bomb power 1 is marked for defence with
					// damage 1 and defend count 1 before registration.
					if (Phaser.getInstance().getBlasting()
							&& gfCard.getCard().getCardType() == CardConstants.KRIP
							&& Phaser.getInstance().isBlastBombPower(1)) {

						gfCard.setForDefendSelected(true);
						gfCard.getCard().setDamage(1, false, false);
						gfCard.getCard().setDefendCount(1);

						Runnable runMe = new Runnable() {
							public void run() {
								
								gfCard.getGf().registerSelectedCard(gfCard);
								
							}
						};

						(new Thread(runMe)).start();
						
					}
					
					// Outside blasting the card is registered without changing damage or defend
					// count; during blasting a card that fails the check above is not registered
					// here.
					if(!Phaser.getInstance().getBlasting()){
						
						Runnable runMe = new Runnable() {
							public void run() {
								
								gfCard.getGf().registerSelectedCard(gfCard);
								
							}
						};
						(new Thread(runMe)).start();
						
					}
					
				} else {
					// Already selected: if power minus damage is non-zero, for example power 3 and
					// damage 1, the defend count rises and a KRIP card takes one more damage
					// point.
					if ((Integer.parseInt(gfCard.getCard().getCardPower()) - gfCard
							.getCard().getDamage()) != 0
							&& Phaser.getInstance().isBlastBombPower(1)) {

						gfCard.getCard().setDefendCount(
								gfCard.getCard().getDefendCount() + 1);
						if(gfCard.getCard().getCardType()==CardConstants.KRIP){
							gfCard.getCard().setDamage(1,false,true);
						}

						
					} else {
						// A card with no remaining power can still defend again while its defend
						// count is below its block value; damage is added only while it stays
						// below power.
						if (gfCard.getCard().isHaveBlockAbility()
								&& gfCard.getCard().getDefendCount() < gfCard
										.getCard().getBlockValue()
								&& Phaser.getInstance().isBlastBombPower(1)) {

							gfCard.getCard().setDefendCount(
									gfCard.getCard().getDefendCount() + 1);
							if(gfCard.getCard().getCardType()==CardConstants.KRIP){
								int power = Integer.parseInt(gfCard.getCard().getCardPower());
								if(power > gfCard.getCard().getDamage()){
									gfCard.getCard().setDamage(1,false,true);									
								}
							}

						}
					}

				}
			}

			// Checked after the mode branch, so it applies in every mode once no actions are
			// running.
			if (Phaser.getInstance().getBlasting()
					&& gfCard.getCard().getCardType() == CardConstants.BOMB) {
				
				Logger.debug("REGISTERING CARD!!!",this);
				
				Runnable runMe = new Runnable() {
					public void run() {
						
						gfCard.getGf().registerSelectedCard(gfCard);
						
					}
				};

				(new Thread(runMe)).start();	

			}

		}

	}

	@Override
	public void doActionUnmark() {

		// Unmarking only affects cards selected for defence.
		if (!gfCard.getCard().getForDefendSelected())
			return;

		// Damage drops only while it is positive and not below the defend count, for example
		// damage 2 with defend count 2.
		if (gfCard.getCard().getDamage() > 0
				&& gfCard.getCard().getDamage() >= gfCard.getCard()
						.getDefendCount()) {
						gfCard.getCard().setDamage(-1,true, false);
		}

		if (gfCard.getCard().getForDefendSelected()
				&& gfCard.getCard().getDefendCount() > 0) {

			gfCard.getCard().setDefendCount(
					gfCard.getCard().getDefendCount() - 1);

			// At zero the card leaves the selection and the remaining picks are renumbered to
			// close the gap.
			if (gfCard.getCard().getDefendCount() == 0) {
				
				gfCard.getCard().setForDefendSelected(false);
				gfCard.setForPick(false);
				gfCard.getGf().unregisterCard(gfCard);
				gfCard.getGf().renumberForPick();
				
			}

			Phaser.getInstance().setCurrentDefendPower(
					Phaser.getInstance().getCurrentDefendPower() - 1);

			gfCard.repaint();
		}
	}

}
