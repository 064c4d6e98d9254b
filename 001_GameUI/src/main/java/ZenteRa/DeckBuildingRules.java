/*
 * Validates a deck against four rules (exact size, one hero, and caps on copies of common and rare
 * cards) and keeps the messages of the rules that failed in the latest check. A single shared
 * instance is created lazily on first request, and checking can be switched off.
 */
package ZenteRa;

import ZenteRa.DeckRules.DeckSizeRule;
import ZenteRa.DeckRules.IDeckRule;
import ZenteRa.DeckRules.MaxCommonNumberRule;
import ZenteRa.DeckRules.MaxRareNumberRule;
import ZenteRa.DeckRules.OneHeroRule;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class DeckBuildingRules
{
	private static DeckBuildingRules instance;
	private List<IDeckRule> rules = new LinkedList<IDeckRule>();

	private List<String> lastMessages;
	private Boolean enableRules;

	public DeckBuildingRules()
	{
		rules.add(new DeckSizeRule());
		rules.add(new OneHeroRule());
		rules.add(new MaxCommonNumberRule());
		rules.add(new MaxRareNumberRule());

		lastMessages = new LinkedList<String>();
		enableRules = true;
	}

	/**
	 * Runs every rule even after one fails, so all problems are reported together; when rules are
	 * disabled it returns true at once and leaves the previous messages untouched.
	 */
	public Boolean validateDeck(Vector<Card> deck)
	{
		if (!enableRules)
			return true;

		lastMessages = new LinkedList<String>();
		String message = null;
		Boolean status = true;
		for (IDeckRule rule : rules)
		{
			message = rule.checkRule(deck);
			if (message != null)
			{
				lastMessages.add(message);
				status = false;
			}
		}

		return status;
	}

	public List<String> getLastMessages()
	{
		return lastMessages;
	}

	public static DeckBuildingRules getInstance()
	{
		if (instance == null)
			instance = new DeckBuildingRules();

		return instance;
	}

	public Boolean getEnableRules()
	{
		return enableRules;
	}

	/**
	 * Passing null makes the next validateDeck throw NullPointerException when the flag is
	 * unboxed.
	 */
	public void setEnableRules(Boolean enableRules)
	{
		this.enableRules = enableRules;
	}
}
