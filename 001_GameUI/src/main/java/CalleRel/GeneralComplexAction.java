package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardWorker;

import EventServer.GFEvent;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

/**
 * Запускает сложное действие, класс которого (из пакета CalleRel) задан
 * в способности карты ключом "action_class".
 */
public class GeneralComplexAction extends SimpleAction 
{
	public GeneralComplexAction( Card card, int abilityNum )
	{
		setActionCard( card );
		setAbilityNum( abilityNum );
	}
	
	@Override
	public void doAction() 
	{
		Logger.debug( 0, "12### DOING C_O_M_P_L_E_X ACTION "+
				CardConstants.ACTIONS[ CardWorker.getInstance().getActionNum( (String)actionCard.getCardAbilityByNum( abilityNum ).get( "action" ) ) ]
				, null );
		
		// "action_class" must name a SimpleAction subclass in package CalleRel with an accessible
		// no-argument constructor. A class of any other type throws ClassCastException, which is
		// not caught.
		String className = actionCard.getNumAbilityKey( abilityNum, "action_class" );
		try 
		{
			SimpleAction sa = (SimpleAction)Class.forName( "CalleRel."+className ).newInstance();
			
			sa.setActionCard( actionCard );
			sa.setAbilityNum( abilityNum );
			
			// Если разработчик прокинул глобальный режим записи информации о
			// запускаемых аккшонах, то дадим знать об этом в логгере
			if ( GameEventServer.allDebug )
				Logger.debug( 0, "Running complex action "+sa.getClass().getName(), null );
			
			// The inner action runs to completion here. If it clears the subaction lists itself,
			// as GeneralChangePowerAction does in its non-"select" branches, the loop below finds
			// nothing to run.
			sa.doAction();
		} 
		catch (ClassNotFoundException e) {
			// Lookup and creation failures are only printed. Subactions and the redraw below still
			// run even though no inner action ran.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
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
		
		Logger.debug( 0, "12###!# END C_O_M_P_L_E_X ACTION "+
				CardConstants.ACTIONS[ CardWorker.getInstance().getActionNum( (String)actionCard.getCardAbilityByNum( abilityNum ).get( "action" ) ) ]
				, null );
				
		// Даем игре команду перерисовать поле
		Phaser.getInstance().getGameField().fireGameFieldEvent( new GFEvent( -1 ) );
	}

}
