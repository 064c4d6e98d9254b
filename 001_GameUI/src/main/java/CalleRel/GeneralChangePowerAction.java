/*
 * Applies a card ability that changes bomb power. It reads the ability's keys from actionCard by
 * abilityNum and branches on "action_target". The game-wide targets register BombsAddPower
 * modifiers for one or both players. "select" hands the work to a Director scenario so the user
 * can pick a bomb. "self", "blasting bomb" and "alterated card" attach BombPowerIncrease or
 * BombSetExactPower straight to a single card. Every branch except "select" then runs the queued
 * inline subactions held in ges, clears those shared lists, unregisters the running action and
 * fires a field event.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardWorker;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import Logging.Logger;

import Modifiers.BombPowerIncrease;
import Modifiers.BombSetExactPower;
import Modifiers.BombsAddPower;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import Scenario.ActionRemoverActor;
import Scenario.Director;
import Scenario.GetBombsFromGameActor;
import Scenario.RestoreSelectedActor;
import Scenario.SendEndActionActor;
import Scenario.SetBombPowerModifier;
import Scenario.StoreSelectedActor;
import Scenario.SubactionConditionalRunner;

public class GeneralChangePowerAction extends SimpleAction 
{
	/**
	 * The inherited fields actionCard and abilityNum are filled here, and doAction needs both to
	 * look up this ability's keys, so the object must be built through this constructor before
	 * doAction runs.
	 */
	public GeneralChangePowerAction( Card card, int abilityNum )
	{
		setActionCard( card );
		setAbilityNum( abilityNum );
	}
	
	@Override
	public void doAction() 
	{
		// Registers this action under "POWER" before any work is done; the finishing steps of the
		// branches below call unregisterRunningAction on the same object.
		GameEventServer.registerRunningAction( this, "POWER" );
		// The log label comes from passing the ability's "action" string through
		// CardWorker.getActionNum and using the result as an index into CardConstants.ACTIONS.
		Logger.debug( 0, "4### DOING ACTION "+
				CardConstants.ACTIONS[ CardWorker.getInstance().getActionNum( (String)actionCard.getCardAbilityByNum( abilityNum ).get( "action" ) ) ]
				, null );
		
		String action_time = actionCard.getNumAbilityKey( abilityNum, "action_time" );
		String action_card_enter_affect = actionCard.getNumAbilityKey( abilityNum, "action_card_enter_affect" );
		// A missing "action_card_enter_affect" key counts as "yes", so card_enter_affect is false
		// only when the key holds some other value.
		if ( action_card_enter_affect == null ) action_card_enter_affect = "yes";
		Boolean card_enter_affect = action_card_enter_affect.equals( "yes" );
		
		Boolean action_time_card_in_game = false;
		
		// Only the exact value "card in game" sets this flag; an absent or different "action_time"
		// leaves it false. The flag goes to BombsAddPower and SetBombPowerModifier.
		if (( action_time != null )&&( action_time.equals( "card in game" )))
		{
			action_time_card_in_game = true;
		}
		
		// определеяем, изменяется ли значение поля жестко или просто увеличением последнего на что-то
		String action_value_exact_s = actionCard.getNumAbilityKey( abilityNum, "action_value_exact" );
		// An absent key reads as "no", so the value is taken as exact only when a card explicitly
		// sets "yes".
		if ( action_value_exact_s == null ) action_value_exact_s = "no"; 
		Boolean action_value_exact = action_value_exact_s.equals( "yes" );
		
		String exactVar_s = actionCard.getNumAbilityKey( abilityNum, "action_value_exact" );
		if ( exactVar_s == null ) exactVar_s = "no"; 
		Boolean exactVar = exactVar_s.equals( "yes" );
		
		
		String actionValue;
		
		///////////////////////////////////////////////////
		///////////// Изменение силы бомбы (Bomb) /////////
		///////////////////////////////////////////////////
		if ( actionCard.getNumAbilityKey( abilityNum, "action_card" ).equals( "bomb" ) )
		{
			int theActionValue = 0;
			actionValue = actionCard.getNumAbilityKey( abilityNum, "action_value" );
			// "selected number" makes the value the size of ges.getLastSelected(), so three
			// selected cards give 3. Any other text must parse as an int, or Integer.parseInt
			// throws NumberFormatException.
			if ( actionValue.equals( "selected number" ) )
			{
				theActionValue = ges.getLastSelected().size();
			}
			else
				theActionValue = Integer.parseInt( actionValue );
			
			int theActionValueThreshold = 0;
			// When the ability has no "action_value_threshold", the string "1000" is parsed in its
			// place.
			actionValue = actionCard.getNumAbilityKey( abilityNum, "action_value_threshold" );
			if ( actionValue == null )
				actionValue = "1000";
				
			theActionValueThreshold = Integer.parseInt( actionValue );
			
			// номер игрока, к игре которого применяется модификатор
			int player_num = 0;
			
			if ( actionCard.getNumAbilityKey( abilityNum, "action_target" ).equals( "enemy game" ) )
			{
					// Player indices are 0 and 1. The enemy is the other index, so an owner of 0
					// gives 1 and any other owner value gives 0.
					if ( ges.intCardOwner(actionCard) == 0 )
						player_num = 1;
					else
						player_num = 0;
					
					Logger.debug("-GCPA- Registering power modifier for attrib <"+actionCard.getNumAbilityKey( abilityNum, "action_card_attrib" )+">", null );
					// The modifier is tied to one player's game and carries the value, the
					// threshold, the source card, both flags and the "action_card_attrib" string
					// logged just above.
					ges.registerGameModifier( new BombsAddPower(player_num, theActionValue, theActionValueThreshold, actionCard, action_time_card_in_game, card_enter_affect, actionCard.getNumAbilityKey( abilityNum, "action_card_attrib" )) );
					
					// Repaints the whole field right after the modifier is registered and before
					// any subaction runs.
					Phaser.getInstance().getGameField().totalRepaint();

					// Запускаем инлайн-экшены, -- но только, если у них стоит событие positive result
					for ( int i = 0; i < ges.getSubactionCard().size(); i++ )
					{
						// ges keeps two parallel vectors, with the subaction card at index i and
						// its ability number at the same index. A missing conditional counts as
						// "positive result", and only those entries are passed to checkSubAction.
						String conditional = ges.getSubactionCard().get( i ).getNumAbilityKey( ges.getSubactionAbility().get( i ), "action_subaction_conditional" );
						if ( conditional == null ) conditional = "positive result";
						
						if ( conditional.equals( "positive result" ) )
							ges.checkSubAction( ges.getSubactionCard().get( i ), ges.getSubactionAbility().get( i ) );
					}
					// Обнуляем инлайн-экшены, если они не собираются отложенно повторно запускаться
					ges.getSubactionAbility().removeAllElements();
					// Both vectors are emptied after the loop. Entries with any other conditional
					// are dropped as well, and the next action starts with empty lists.
					ges.getSubactionCard().removeAllElements();
				
				Logger.debug( 0, "4###!# END ACTION "+
						CardConstants.ACTIONS[ CardWorker.getInstance().getActionNum( (String)actionCard.getCardAbilityByNum( abilityNum ).get( "action" ) ) ]
						, null );
	
				// Даем игре команду перерисовать поле
				GameEventServer.unregisterRunningAction( this );
				// The field event with argument -1 is fired last, after the running action has
				// been unregistered.
				Phaser.getInstance().getGameField().fireGameFieldEvent( new GFEvent( -1 ) );
			}
			else if ( actionCard.getNumAbilityKey( abilityNum, "action_target" ).equals( "player game" ) )
			{
					// For the owner's own game the player index equals the owner index when it is
					// 0, and is 1 for any other owner value.
					if ( ges.intCardOwner(actionCard) == 0 )
						player_num = 0;
					else
						player_num = 1;
					
					ges.registerGameModifier( new BombsAddPower(player_num, theActionValue, theActionValueThreshold, actionCard, action_time_card_in_game, card_enter_affect, actionCard.getNumAbilityKey( abilityNum, "action_card_attrib" )) );
					
					Phaser.getInstance().getGameField().totalRepaint();
					GameEventServer.unregisterRunningAction( this );

					// Запускаем инлайн-экшены, -- но только, если у них стоит событие positive result
					for ( int i = 0; i < ges.getSubactionCard().size(); i++ )
					{
						String conditional = ges.getSubactionCard().get( i ).getNumAbilityKey( ges.getSubactionAbility().get( i ), "action_subaction_conditional" );
						if ( conditional == null ) conditional = "positive result";
						
						if ( conditional.equals( "positive result" ) )
							ges.checkSubAction( ges.getSubactionCard().get( i ), ges.getSubactionAbility().get( i ) );
					}
					// Обнуляем инлайн-экшены, если они не собираются отложенно повторно запускаться
					ges.getSubactionAbility().removeAllElements();
					ges.getSubactionCard().removeAllElements();
				
				Logger.debug( 0, "4###!# END ACTION "+
						CardConstants.ACTIONS[ CardWorker.getInstance().getActionNum( (String)actionCard.getCardAbilityByNum( abilityNum ).get( "action" ) ) ]
						, null );
				
				// Даем игре команду перерисовать поле
				GameEventServer.unregisterRunningAction( this );
				Phaser.getInstance().getGameField().fireGameFieldEvent( new GFEvent( -1 ) );
			}
			else if ( actionCard.getNumAbilityKey( abilityNum, "action_target" ).equals( "all game" ) )
			{
					// "all game" registers two separate modifiers with identical settings, one for
					// player index 0 and one for index 1.
					ges.registerGameModifier( new BombsAddPower(0, theActionValue, theActionValueThreshold, actionCard, action_time_card_in_game, card_enter_affect, actionCard.getNumAbilityKey( abilityNum, "action_card_attrib" )) );
					ges.registerGameModifier( new BombsAddPower(1, theActionValue, theActionValueThreshold, actionCard, action_time_card_in_game, card_enter_affect, actionCard.getNumAbilityKey( abilityNum, "action_card_attrib" )) );
					
					Phaser.getInstance().getGameField().totalRepaint();
					GameEventServer.unregisterRunningAction( this );

					// Запускаем инлайн-экшены, -- но только, если у них стоит событие positive result
					for ( int i = 0; i < ges.getSubactionCard().size(); i++ )
					{
						String conditional = ges.getSubactionCard().get( i ).getNumAbilityKey( ges.getSubactionAbility().get( i ), "action_subaction_conditional" );
						if ( conditional == null ) conditional = "positive result";
						
						if ( conditional.equals( "positive result" ) )
							ges.checkSubAction( ges.getSubactionCard().get( i ), ges.getSubactionAbility().get( i ) );
					}
					// Обнуляем инлайн-экшены, если они не собираются отложенно повторно запускаться
					ges.getSubactionAbility().removeAllElements();
					ges.getSubactionCard().removeAllElements();
				
				Logger.debug( 0, "4###!# END ACTION "+
						CardConstants.ACTIONS[ CardWorker.getInstance().getActionNum( (String)actionCard.getCardAbilityByNum( abilityNum ).get( "action" ) ) ]
						, null );
				
				// Даем игре команду перерисовать поле
				Phaser.getInstance().getGameField().fireGameFieldEvent( new GFEvent( -1 ) );
			}
			///////////////////////////////////////
			///////// Изменение выбранной бомбы ///
			///////////////////////////////////////
			else if ( actionCard.getNumAbilityKey( abilityNum, "action_target" ).equals( "select" ) )
			{
				// Создаем сценарий действия
				Director director = new Director( "$Set alteration to bomb" );
				// Получаем из игры список бомб, который нам надо
				director.addActor( new GetBombsFromGameActor(actionCard.getOwner(), 1) );
				// Cохраняем выбранную пользователем бомбу на поле в системном хранилище
				director.addActor( new StoreSelectedActor() );
				// Изменяем силу бомбы
				director.addActor( new SetBombPowerModifier(actionCard, theActionValue, theActionValueThreshold, action_time_card_in_game, action_value_exact, exactVar) );
				// restore selected card array
				director.addActor( new RestoreSelectedActor() );
				// запускаем inline действия, если они привязаны
				director.addActor( new SubactionConditionalRunner() );
				// "выключаем" действие, связанное с картой, но не удаляя из действий карты
				director.addActor( new ActionRemoverActor(this));
				// The actors run in the order they are added. They fetch bombs for the card's
				// owner, store the user's pick, apply SetBombPowerModifier to it, restore the
				// earlier selection, run the conditional subactions, switch this action off
				// through ActionRemoverActor, and finally send the end of the action. Unlike the
				// other branches, this one does not call unregisterRunningAction or clear the
				// subaction lists itself.
				director.addActor( new SendEndActionActor() );
				
				// The Phaser mode is set before playScenario is called, so it is already in effect
				// when the first actor runs.
				Phaser.getInstance().setCurrentMode(1);
				
				// запускаем
				director.playScenario();
			}
			
			// По себе :)
			else if ( actionCard.getNumAbilityKey( abilityNum, "action_target" ).equals( "self" ) )
			{
				CardEvent ev;
				
				// action_value_exact chooses the modifier class: BombSetExactPower when it is
				// "yes", BombPowerIncrease otherwise. Both receive theActionValue, a null second
				// argument and exactVar.
				if (!action_value_exact)
				{
					actionCard.addModifier(new BombPowerIncrease( theActionValue, null, exactVar ));
					ev = new CardEvent( actionCard, 0 );
					// After the modifier is added, a GameEvent with code 7 wrapping a CardEvent
					// for actionCard is fired through the GameEventServer singleton.
					GameEventServer.getInstance().fireGameEvent( new GameEvent( 7, ev ) );
				}
				else
				{
					actionCard.addModifier(new BombSetExactPower( theActionValue, null, exactVar ));
					ev = new CardEvent( actionCard, 0 );
					GameEventServer.getInstance().fireGameEvent( new GameEvent( 7, ev ) );
				}
				
				
					// Запускаем инлайн-экшены, -- но только, если у них стоит событие positive result
					for ( int i = 0; i < ges.getSubactionCard().size(); i++ )
					{
						String conditional = ges.getSubactionCard().get( i ).getNumAbilityKey( ges.getSubactionAbility().get( i ), "action_subaction_conditional" );
						if ( conditional == null ) conditional = "positive result";
						
						if ( conditional.equals( "positive result" ) )
							ges.checkSubAction( ges.getSubactionCard().get( i ), ges.getSubactionAbility().get( i ) );
					}
					// Обнуляем инлайн-экшены, если они не собираются отложенно повторно запускаться
					ges.getSubactionAbility().removeAllElements();
					ges.getSubactionCard().removeAllElements();
				
				Logger.debug( 0, "4###!# END ACTION "+
						CardConstants.ACTIONS[ CardWorker.getInstance().getActionNum( (String)actionCard.getCardAbilityByNum( abilityNum ).get( "action" ) ) ]
						, null );
				
				// Даем игре команду перерисовать поле
				GameEventServer.unregisterRunningAction( this );
				Phaser.getInstance().getGameField().fireGameFieldEvent( new GFEvent( -1 ) );
			}
			
			
		///////////////////////////////////////////////////
		//// Изменение силы взрывающейся в текущий момент бомбы ////
			/////////////////////////////////////////////////
			else if ( actionCard.getNumAbilityKey( abilityNum, "action_target" ).equals( "blasting bomb" ) )
			{
				// The target is whichever bomb Phaser reports as blasting at this moment. The code
				// dereferences its owner below without a null check, so a blasting bomb must be
				// set when this target is used.
				Card theChosenBomb = Phaser.getInstance().getBlastingBomb();
				Logger.debug("-GChaPA- Blasting bomb is "+theChosenBomb, this);
				Boolean allow = true;
				// SELECT_TARGET is always checked. One more check is then added:
				// SELECT_ALTER_TARGET when the owners differ, or SELECT_OWNER_TARGET when they
				// match. The non-short-circuit & keeps allow true only if every check run passes.
				allow = ges.checkPermissions( new GameEvent( PlayerActionConstants.SELECT_TARGET, new CardEvent( theChosenBomb, 0 ) ) );
				if ( actionCard.getOwner() != theChosenBomb.getOwner() )
					allow = allow & ges.checkPermissions( new GameEvent( PlayerActionConstants.SELECT_ALTER_TARGET, new CardEvent( theChosenBomb, 0 ) ) );
				if ( actionCard.getOwner() == theChosenBomb.getOwner() )
					allow = allow & ges.checkPermissions( new GameEvent( PlayerActionConstants.SELECT_OWNER_TARGET, new CardEvent( theChosenBomb, 0 ) ) );
				
				// When permission is refused, no modifier is attached, but the subactions still
				// run and the action still ends below.
				if ( allow ) 
				{
					if (!action_value_exact)
					{
						// The bomb's add-info map gets "altered by" pointing at actionCard in both
						// the increase and exact cases.
						theChosenBomb.addModifier(new BombPowerIncrease( theActionValue, null, exactVar ));
						// Отмечаем карту, что ее изменила конкретно эта карта, так как это важно для некоторых эффектов
						theChosenBomb.getAddInfoCards().put("altered by", actionCard);
					}
					else
					{
						theChosenBomb.addModifier(new BombSetExactPower( theActionValue, null, exactVar ));
						theChosenBomb.getAddInfoCards().put("altered by", actionCard);
					}
				}
					
				// The running action is released before the subaction loop here, and the same call
				// is made again after the end log.
				GameEventServer.unregisterRunningAction( this );
				
				// Запускаем инлайн-экшены, -- но только, если у них стоит событие positive result
				for ( int i = 0; i < ges.getSubactionCard().size(); i++ )
				{
					String conditional = ges.getSubactionCard().get( i ).getNumAbilityKey( ges.getSubactionAbility().get( i ), "action_subaction_conditional" );
					if ( conditional == null ) conditional = "positive result";
					
					if ( conditional.equals( "positive result" ) )
						ges.checkSubAction( ges.getSubactionCard().get( i ), ges.getSubactionAbility().get( i ) );
				}
				// Обнуляем инлайн-экшены, если они не собираются отложенно повторно запускаться
				ges.getSubactionAbility().removeAllElements();
				ges.getSubactionCard().removeAllElements();
				
				Logger.debug( 0, "4###!# END ACTION "+
						CardConstants.ACTIONS[ CardWorker.getInstance().getActionNum( (String)actionCard.getCardAbilityByNum( abilityNum ).get( "action" ) ) ]
						, null );
				
				// Даем игре команду перерисовать поле
				GameEventServer.unregisterRunningAction( this );
				Phaser.getInstance().getGameField().fireGameFieldEvent( new GFEvent( -1 ) );
			}
			
		///////////////////////////////////////////////////
		//// Изменение силы измененной карты ("alterated card") ////
			/////////////////////////////////////////////////
			else if ( actionCard.getNumAbilityKey( abilityNum, "action_target" ).equals( "alterated card" ) )
			{
				// The target is whatever card actionCard stored under "alterated card" in its own
				// add-info map, cast to Card. If no card is stored there, the owner comparison
				// below fails with a NullPointerException.
				Card theChosenBomb = (Card)actionCard.getAddInfoCards().get("alterated card");
				Logger.debug("-GChaPA- Alterated card is "+theChosenBomb, this);
				Boolean allow = true;
				// The permission checks are the same three-way combination as in the "blasting
				// bomb" branch, but this branch does not record "altered by" on the target.
				allow = ges.checkPermissions( new GameEvent( PlayerActionConstants.SELECT_TARGET, new CardEvent( theChosenBomb, 0 ) ) );
				if ( actionCard.getOwner() != theChosenBomb.getOwner() )
					allow = allow & ges.checkPermissions( new GameEvent( PlayerActionConstants.SELECT_ALTER_TARGET, new CardEvent( theChosenBomb, 0 ) ) );
				if ( actionCard.getOwner() == theChosenBomb.getOwner() )
					allow = allow & ges.checkPermissions( new GameEvent( PlayerActionConstants.SELECT_OWNER_TARGET, new CardEvent( theChosenBomb, 0 ) ) );
				
				if ( allow ) 
				{
					if (!action_value_exact)
					{
						theChosenBomb.addModifier(new BombPowerIncrease( theActionValue, null, exactVar ));
					}
					else
					{
						theChosenBomb.addModifier(new BombSetExactPower( theActionValue, null, exactVar ));
					}
				}
					
				// The running action is unregistered here and again after the end log, in the same
				// order as the "blasting bomb" branch.
				GameEventServer.unregisterRunningAction( this );
				
				// Запускаем инлайн-экшены, -- но только, если у них стоит событие positive result
				for ( int i = 0; i < ges.getSubactionCard().size(); i++ )
				{
					String conditional = ges.getSubactionCard().get( i ).getNumAbilityKey( ges.getSubactionAbility().get( i ), "action_subaction_conditional" );
					if ( conditional == null ) conditional = "positive result";
					
					if ( conditional.equals( "positive result" ) )
						ges.checkSubAction( ges.getSubactionCard().get( i ), ges.getSubactionAbility().get( i ) );
				}
				// Обнуляем инлайн-экшены, если они не собираются отложенно повторно запускаться
				ges.getSubactionAbility().removeAllElements();
				ges.getSubactionCard().removeAllElements();
				
				Logger.debug( 0, "4###!# END ACTION "+
						CardConstants.ACTIONS[ CardWorker.getInstance().getActionNum( (String)actionCard.getCardAbilityByNum( abilityNum ).get( "action" ) ) ]
						, null );
				
				// Даем игре команду перерисовать поле
				GameEventServer.unregisterRunningAction( this );
				// The field event with argument -1 closes the "alterated card" branch, after the
				// subaction lists are cleared.
				Phaser.getInstance().getGameField().fireGameFieldEvent( new GFEvent( -1 ) );
			}
			
		} // конец действий с бомбой
		
	}

}
