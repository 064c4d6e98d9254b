/*
 * Bans cards by name for the rest of play. The action card's owner, or the AI, picks cards from
 * the full card list, which the ability's filter may narrow, and each pick becomes a running
 * BanCardModifier registered with the game event server. doAction registers this object as a game
 * field listener and then polls a flag that processGameFieldEvent sets on selection (event 6) or
 * cancel (event 11); the listener removes itself in both cases. Afterwards pending subactions
 * marked 'negative result' run and the subaction lists are cleared.
 */
package CalleRel;

import AI.AIPlayer;

import ZenteRa.AllCardsList;
import ZenteRa.Card;
import ZenteRa.CardFilter;
import ZenteRa.CardWorker;

import EventServer.GFEvent;
import EventServer.IGameFieldEventListener;

import GameUI.NewGameField;

import Logging.Logger;

import Modifiers.DynamicGameModifiers.BanCardModifier;

import Network.GameNetworker;

import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

public class ComplexBanAction extends SimpleAction implements
		IGameFieldEventListener {


	/**
	 * Card filter mode read from action_card; any value other than 'all cards' narrows the pool
	 * through the ability's CardFilter.
	 */
	String actionCards;

	/**
	 * Set by processGameFieldEvent and polled by doAction; it is reset before each selection
	 * starts, so an earlier run cannot end the wait.
	 */
	private Boolean cardsSelected = false;

	public void doAction() {

		Logger.debug(0,"### BEGIN COMPLEX BAN ACTION",this);

        if ( actionCard == null ){
        	return;
        }
		int actionCardOwner = actionCard.getOwner();
		// action_value is the number of cards to ban; it has no default, so a missing or
		// non-numeric key makes parseInt throw.
		Integer actionValue = Integer.parseInt(actionCard.getNumAbilityKey(
				abilityNum, "action_value"));

		actionCards = actionCard.getNumAbilityKey(abilityNum,
				"action_card");
		if (actionCards == null)
			actionCards = "all cards";

        Vector allCardsList = AllCardsList.getInstance().getAllCards();
		Vector res;

        if (!actionCards.equals("all cards")) {
            
            CardFilter cf = new CardFilter().generateCardFilter(actionCard, abilityNum);
            res = CardFinder.findCards(allCardsList, cf, true);
        } else {
            res = allCardsList;
        }

        Phaser.getInstance().getGameField().addGfEventListener(this);
        
		cardsSelected = false;
		AIPlayer.setAIHint("ban");
		// The AI chooses when two AIs play, or when AI is enabled, the owner is side 1 and the
		// game is not networked; it then fires event 6 itself, so the listener ends the wait just
		// as a human pick would.
		if (AIPlayer.getTwoAIplay() || (AIPlayer.getEnabledAI() && actionCardOwner == 1 && !GameNetworker.isNetworkGame())) {
			Phaser.getInstance().getGameField().setSelectedCards(AIPlayer.AIChooseToSelectCards(res, actionValue, true));
			Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(6, Phaser.getInstance().getGameField().getSelectedCards()));
		} else {
			NewGameField.getInstance().selectCardForBan(actionCardOwner);
		}
		// wait until the game field listener reports a selection or a cancel
		while (!cardsSelected) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
		AIPlayer.setAIHint("");

		Vector selected = new Vector();
		selected.addAll(Phaser.getInstance().getGameField().getSelectedCards());

		for (Card board :(Vector <Card>) selected) {

			BanCardModifier icm = new BanCardModifier(false, true);
			
			// The ban stores the chosen card's image name rather than the card object.
			icm.setBannedCardName(board.getCardImage());
			icm.setModificatorCard(actionCard);
			
			icm.setRunning(true);
            
			Logger.log("Игроки не могут играть карту '"+CardWorker.getInstance().getCardName(board)+"'");
			ges.registerDynamicModifier(icm);

		}

		// Only subactions conditioned on 'negative result' run here; entries without the key
		// default to 'positive result' and are skipped, yet all entries are cleared afterwards.
		for (int i = 0; i < ges.getSubactionCard().size(); i++) {

			String conditional = ges.getSubactionCard().get(i)
					.getNumAbilityKey(
                                      ges.getSubactionAbility()
							.get(i),
							"action_subaction_conditional");

			if (conditional == null)
				conditional = "positive result";

			if (conditional.equals("negative result")) {

				ges.checkSubAction(ges.getSubactionCard().get(i), ges
						.getSubactionAbility().get(i));

			}

		}

		ges.getSubactionAbility().removeAllElements();
		ges.getSubactionCard().removeAllElements();

		Logger.debug(0,"### END COMPLEX BAN ACTION",this);
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(
				-1));

	}

	public void processGameFieldEvent(GFEvent event) {
		switch (event.getType()) {
		case 6: {
			Phaser.getInstance().getGameField().getCommandDialog().setMode(0);

			Vector selectedCardList = new Vector();
			selectedCardList.addAll(Phaser.getInstance().getGameField()
					.getSelectedCards());
			GameEventServer.getInstance().setLastSelected(selectedCardList);
			Phaser.getInstance().getGameField().removeGfEventListener(this);
			Phaser.getInstance().getGameField().setSelectMode(0);
			cardsSelected = true;
			break;
		}
		// Cancel path: it runs the conditional subaction with false, marks the action canceled and
		// clears the selection, so doAction's loop ends with nothing to ban.
		case 11: {
			Phaser.getInstance().getGameField().getCommandDialog().setMode(0);

			if (GameEventServer.allDebug)
				Logger.debug("-GF- Running conditional subaction....", this);
			Phaser.getInstance().setCurrentMode(1);
			Phaser.getInstance().getGameField().removeGfEventListener(this);

			GameEventServer.getInstance().runConditionalSubaction(false);
			GameEventServer.getInstance().setActionCanceled(true);
			Phaser.getInstance().getGameField().setSelectedCards(new Vector<Card>());

			Phaser.getInstance().getGameField().setSelectMode(0);


			Phaser.getInstance().getGameField().setStateChanged(true);
			Phaser.getInstance().getGameField().setCurrentMode(
					0);
			cardsSelected = true;
			break;
		}
		}		
	}
}
