/*
 * Maps a modifier name and an owner to a new modifier instance through a chain of string
 * comparisons. Most names pick one of two classes by whether owner is 0. The names "can get card"
 * and "deny rotation" ignore owner. Every instance is built with null flags and no source card,
 * and the given param map is then stored on it; an unknown name returns null.
 */
package Modifiers.DynamicGameModifiers;

import java.util.Map;

public class DynamicModifierFactory 
{
	public static DynamicModifierFactory instance=new DynamicModifierFactory();
	
	public static AbstractDynamicGameModifier createModifier(int owner, String typeString, Map<String,String> param)
	{
		AbstractDynamicGameModifier ret=null;
		
		if(typeString.equals("enable first turn card"))
		{
			if(owner==0)
				ret=new EnableFirstPlayerTurnCardDynamicModifier(null, null);
			else 
				ret=new EnableFirstEnemyTurnCardDynamicModifier(null, null);
		}else
		if(typeString.equals("skip discard phase"))
		{
			if(owner==0)
				ret=new SkipEnemyDiscardPhaseModifier(null, null);
			else 
				ret=new SkipPlayerDiscardPhaseModifier(null, null);
		}else
		if(typeString.equals("can get card"))
		{
			ret=new CanGetCardModifier(null, null, null);
		}else
		if(typeString.equals("cannot get cards"))
		{
			if(owner==0)
				ret=new EnemyCannotGetCardsModifier(null, null);
			else 
				ret=new PlayerCannotGetCardsModifier(null, null);
		}else
		if(typeString.equals("cancel abilities"))
		{
			if(owner==0)
				ret=new CancelEnemyCardAbilityModifier(null ,null);
			else 
				ret=new CancelPlayerCardAbilityModifier(null,null);
		}else
		if(typeString.equals("deny rotation"))
		{
			ret=new BombsNotRotateDynamicModifier(null ,null);
		}else
		//Допустим "card"="affair"
		if(typeString.equals("cannot play cards"))
		{
			// These constructors read param's "card" entry to choose which play action to block,
			// and they write "affair" into the same map when it is missing.
			if(owner==0)
				ret=new EnemyCannotPlayCardsModifier(null, null, param);
			else 
				ret=new PlayerCannotPlayCardsModifier(null, null, param);
		}else
		if(typeString.equals("cancel price"))
		{
			if(owner==0)
				ret=new CancelPlayerCardPriceModifier(null, null,param);
			else 
				ret=new CancelEnemyCardPriceModifier(null, null,param);
		}else
		if(typeString.equals("cannot skip phase"))
		{
			if(owner==0)
				ret=new PlayerCannotSkipPhaseModifier(null, null,param);
			else 
				ret=new EnemyCannotSkipPhaseModifier(null, null,param);
		}
		
		if(ret!=null) ret.setParam(param);
		
		return ret;
	}

}
