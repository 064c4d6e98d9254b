/*
 * Fills a card pack from a deck description, given either as text whose lines are separated by '&'
 * or as a file path read line by line. Each line is trimmed up to its first digit, then split at
 * ';' into a copy count and a card file name. That many cards are built from "_cards/<name>.xml",
 * added to the pack and given an image. Both paths wait for the game field's animation to end and
 * suspend painting while loading, then resume painting and log the elapsed milliseconds.
 */
package ZenteRa;

import GameUI.NewGameField;

import Logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

public class DeckLoader
{
	public DeckLoader(StringBuffer deckToLoad, CardPack pack)
	{
		String deck = deckToLoad.toString();

		// skip leading characters until the first digit
		Boolean b = false;
		// Integer.parseInt of one character succeeds only for a digit, so leading non-digit
		// characters are dropped one at a time and "#2;x" becomes "2;x"; text with no digit
		// shrinks to empty, and charAt(0) then throws StringIndexOutOfBoundsException.
		while(!b){
			Character c = deck.charAt(0);

			try{
			Integer.parseInt(c.toString());
			b = true;
			}catch (NumberFormatException e){
				deck = deck.substring(1);
			}
		}

		// pattern() returns the compiled text unchanged, so the split works on the trimmed deck
		// string.
		Pattern p = Pattern.compile(deck);
		String[] pattern = Pattern.compile("[&]").split(p.pattern());
		String fileName;
		Logger.log("Загрузка колоды...");
		NewGameField.getInstance().waitAnimationEnd();
		NewGameField.getInstance().setStopPaint(true);
		long startTime = System.currentTimeMillis();
		for (String aPattern : pattern)
		{
			Logger.debug("Loading line of enemy deck " + aPattern, this);

			Boolean b2 = false;
			while (!b2)
			{
				Character c = aPattern.charAt(0);

				try
				{
					Integer.parseInt(c.toString());
					b2 = true;
				} catch (NumberFormatException e)
				{
					aPattern = aPattern.substring(1);
				}
			}

			// line format: <count>;<card file name>
			Integer cardCount = Integer.parseInt(aPattern.substring(0, aPattern.indexOf(";")));
			fileName = aPattern.substring(aPattern.indexOf(";") + 1, aPattern.length() - aPattern.indexOf(";") + cardCount.toString().length());
			// The count before ';' sets how many separate Card objects are built, and a count of 0
			// adds nothing for that line.
			for (int j = 0; j < cardCount.intValue(); j++)
			{
				Card target = new Card("_cards/" + fileName + ".xml");
				pack.addCard(target, null, 0);
				NewGameField.getInstance().getImageForCard(target);
			}
		}
		NewGameField.getInstance().setStopPaint(false);
		Logger.debug("Deck loaded by " + (System.currentTimeMillis() - startTime), this);
	}

	public DeckLoader(String deckToLoad, CardPack pack)
	{
		InputStream in = null;
		URL source = null;
		try
		{
			// If the URL is malformed or the file cannot be opened, the stack trace is printed and
			// the constructor returns with the pack unchanged, before painting is suspended.
			source = new URL("file:" + new File(deckToLoad).getAbsolutePath());
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
			return;
		}

		try
		{
			in = source.openStream();
		} catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String cardFileName = "";
		String curline;
		try
		{
			Logger.log("Загрузка колоды...");
			NewGameField.getInstance().waitAnimationEnd();
			long startTime = System.currentTimeMillis();
			NewGameField.getInstance().setStopPaint(true);
			// Each file line goes through the same digit trimming as the text form, so an empty
			// line throws StringIndexOutOfBoundsException.
			while ((curline = br.readLine()) != null)
			{

				// skip leading characters until the first digit
				Boolean b = false;
				while (!b)
				{
					Character c = curline.charAt(0);

					try
					{
						Integer.parseInt(c.toString());
						b = true;
					} catch (NumberFormatException e)
					{
						curline = curline.substring(1);
					}
				}

				// line format: <count>;<card file name>
				Integer cardCount = Integer.parseInt(curline.substring(0, curline.indexOf(";")));
				cardFileName = curline.substring(curline.indexOf(";") + 1, curline.length() - curline.indexOf(";") + cardCount.toString().length());
				for (int j = 0; j < cardCount.intValue(); j++)
				{
					Card target = new Card("_cards/" + cardFileName + ".xml");
					pack.addCard(target, null, 0);
					NewGameField.getInstance().getImageForCard(target);
				}


			}
			NewGameField.getInstance().setStopPaint(false);
			Logger.debug("Deck loaded by " + (System.currentTimeMillis() - startTime), this);
			br.close();

			in.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
