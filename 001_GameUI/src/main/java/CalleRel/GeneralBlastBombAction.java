/*
 * Detonates bombs for the action card's ability. The target is the action card itself, or the card
 * stored under 'alterated card' when that card is a bomb, or cards the owner picks from their own
 * side that pass the ability's filter and the select-target permission checks. When there are
 * targets, it stores them on the Phaser, hands the turn to the first bomb's owner and plays a
 * scenario: blasting on, blast, blasting off, conditional subactions, end of action. When there
 * are none, it runs positive-result subactions itself and fires END_ACTION.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameFieldEventConstants;
import EventServer.PlayerActionConstants;

import GameUI.NewGameField;

import Logging.Logger;

import ValbeNia.CardFinder;
import ValbeNia.Phaser;

import Scenario.BlastBombsActor;
import Scenario.Director;
import Scenario.GetCardsFromAllGameActor;
import Scenario.SendEndActionActor;
import Scenario.SetPhaserBlastingActor;
import Scenario.SubactionConditionalRunner;

import java.util.Vector;

public class GeneralBlastBombAction extends SimpleAction {

    public GeneralBlastBombAction(Card actionCard, int abilityNum) {
        setActionCard(actionCard);
        setAbilityNum(abilityNum);
    }

    public void doAction() {

        Logger.debug("### BLAST BOMB ", this);

        String targets = actionCard.getNumAbilityKey(abilityNum, "action_target");
        Vector blastTargets = new Vector();
        // action_abolish is passed to the selection actor; only 'yes' turns it on.
        String abolishS = actionCard.getNumAbilityKey(abilityNum, "action_abolish");
        if (abolishS == null)
            abolishS = "no";
        Boolean abolish = abolishS.equals("yes");

        String value = actionCard.getNumAbilityKey(abilityNum, "action_value");
        if (value == null)
            value = "1";
        int num = Integer.parseInt(value);

        if (targets == null)
            targets = "self";

        // 'self' and 'alterated card' share one branch: the action card is used if it is a bomb,
        // otherwise the attached card is used only when present and a bomb; when neither is a bomb
        // there are no targets.
        if ((targets.equals("self"))
                || (targets.equals("alterated card"))) {
            if (actionCard.getCardType() == CardConstants.BOMB)
                blastTargets.add(actionCard);
            else if ((actionCard.getAddInfoCards().get("alterated card") != null) && (((Card) actionCard.getAddInfoCards().get("alterated card")).getCardType() == CardConstants.BOMB))
                blastTargets.add((Card) actionCard.getAddInfoCards()
                        .get("alterated card"));
        } else if (targets.equals("player game")) {
            // Owner 0 takes the player game and any other owner the enemy game, so 'player game'
            // always means the action card owner's side.
            CardPack gameChoise;
            if (actionCard.getOwner() == 0)
                gameChoise = ges.getPlayerGame();
            else
                gameChoise = ges.getEnemyGame();

            // check if one of cards have immunity to blast here...

            CardFilter cf = new CardFilter().generateCardFilter(actionCard,
                    abilityNum);

            Vector findRes = CardFinder.findCards(gameChoise, cf, true);

            Vector cardsGoodForBlast = new Vector();
            // Each candidate must pass a permission check, with SELECT_OWNER_TARGET for an own
            // card and SELECT_OPPONENT_TARGET for an opposing one; a refusal removes it from the
            // choice.
            for (Card temp : (Vector<Card>)findRes) {
                Boolean canBlast = true;
                if (actionCard.getOwner() == temp.getOwner()) {

                    GameEvent ge = new GameEvent(PlayerActionConstants.SELECT_OWNER_TARGET,
                            new CardEvent(temp, 0));

                    if (!(ges.checkPermissions(ge))) {

                        canBlast = false;
                    }

                }

                if (actionCard.getOwner() != temp.getOwner()) {
                    GameEvent ge = new GameEvent(PlayerActionConstants.SELECT_OPPONENT_TARGET,
                            new CardEvent(temp, 0));

                    if (!(ges.checkPermissions(ge))) {

                        canBlast = false;
                    }
                }

                if (canBlast) {
                    cardsGoodForBlast.add(temp);
                }


            }



            if (cardsGoodForBlast.size() > 0) {
                Director d = new Director("$Select for blast director");
                // The owner picks from the allowed cards with count num (default 1); the result is
                // read back from the game field's selected cards once the scenario returns.
                d.addActor(new GetCardsFromAllGameActor(actionCard.getOwner(), cardsGoodForBlast, num, abolish, 2));

                d.playScenario();
                blastTargets.addAll(NewGameField.getInstance().getSelectedCards());


            }

        }


        if (blastTargets.size() > 0) {
            // there is targets for blast

            Phaser.getInstance().setBlastingBombs(blastTargets);
            // The turn flag is saved because the turn goes to the first bomb's owner during the
            // blast: owner 1 sets playerTurn false and any other owner sets it true. The flag is
            // restored after the scenario.
            Boolean tempPlayerTurn = Phaser.getInstance().getPlayerTurn();
            if (((Card) Phaser.getInstance().getBlastingBombs().get(0)).getOwner() == 1)
                Phaser.getInstance().setPlayerTurn(false);
            else
                Phaser.getInstance().setPlayerTurn(true);

            // Actor order matters: blasting is switched on before BlastBombsActor runs and off
            // after it, and the end-action event is sent only after the conditional subactions.
            Director d = new Director("$Blast bomb action director");

            SetPhaserBlastingActor spbaT = new SetPhaserBlastingActor(true);
            d.addActor(spbaT);

            BlastBombsActor baC = new BlastBombsActor();
            d.addActor(baC);
            SetPhaserBlastingActor spbaF = new SetPhaserBlastingActor(false);
            d.addActor(spbaF);
            SubactionConditionalRunner sdacS = new SubactionConditionalRunner();
            d.addActor(sdacS);
            SendEndActionActor senaA = new SendEndActionActor();
            d.addActor(senaA);

            d.playScenario();
            Phaser.getInstance().setPlayerTurn(tempPlayerTurn);
        } else {
            // No targets for blasting

            for (int i = 0; i < ges.getSubactionCard().size(); i++) {
                String conditional = ges.getSubactionCard().get(i).getNumAbilityKey(ges.getSubactionAbility().get(i).intValue(), "action_subaction_conditional");

                if (conditional == null)
                    conditional = "positive result";

                if (conditional.equals("positive result")) {
                    ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i).intValue());
                }

            }
            ges.getSubactionCard().removeAllElements();
            ges.getSubactionAbility().removeAllElements();
            Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
        }



        Logger.debug("### END BLAST BOMB ", this);
    }




}
