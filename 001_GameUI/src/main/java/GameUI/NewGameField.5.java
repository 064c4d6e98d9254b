package GameUI;
import ZenteRa.Card;
import EventServer.IGameEventListener;

import GameUI.CardAnimators.SimpleMoveAnimator;
import GameUI.CardAnimators.SimpleRotateAnimator;
import GameUI.CardAnimators.SimpleScaleAnimator;

import Logging.ILogger;
import ValbeNia.GameEventServer;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JFrame;

public class NewGameField extends JFrame implements Runnable ,KeyListener ,MouseListener, MouseWheelListener , MouseMotionListener , IGameEventListener , ILogger {

	private Card background;
	private int tempCardsClearCounter = 0; //temp_cards counter

	private NewGameFieldCard playerDumpCard;  //player's dump card
	private NewGameFieldCard playerVoidCard;  //player's void card
	private NewGameFieldCard enemyDumpCard; //enemy's dump card
	private NewGameFieldCard enemyVoidCard; //enemy's void card
	
	private CopyOnWriteArrayList<NewGameFieldCard> temporaryCards = new CopyOnWriteArrayList<>(); 
	
	private NewCardZone playerHandZone; //player's cards hand
	private NewCardZone playerGameZone; //player's cards
	private NewCardZone enemyGameZone; //enemy's cards
	
	
	//Show animation for player card moving from player first dumpCard to player void
	public void showPlayerMoveCardFromDumpToVoidAnimation (Card card) {
		
		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setX_coord(NewUIConstants.PLAYER_DUMP_X);
		gf_card.setY_coord(NewUIConstants.PLAYER_DUMP_Y);
		gf_card.setScale(NewUIConstants.DUMP_SCALE);
		
		playerDumpCard.setCard(GameEventServer.getInstance().getPlayerDump().getCardAt(0));
		playerDumpCard.setCardImage(this.getImageForCard (playerDumpCard.getCard()));
		
		//Add animation
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.PLAYER_VOID_X  , NewUIConstants.PLAYER_VOID_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.VOID_SCALE , NewUIConstants.MIDDLE_ANIMATION);

		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);
		
		temporaryCards.add (gf_card);
		tempCardsClearCounter = (4 *NewUIConstants.MIDDLE_ANIMATION)+1;
		
		waitAnimationEnd();
		
		//Update void card
		playerVoidCard.setCard(card);
		playerVoidCard.setCardImage(this.getImageForCard (playerVoidCard.getCard()));
	}
	
	//Show animation for player newCard moving from dump pack to deck
	public void showPlayerMoveCardFromDumpToDeckAnimation (Card card){

		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setGf(this);
		
		gf_card.setX_coord(NewUIConstants.PLAYER_DUMP_X);
		gf_card.setY_coord(NewUIConstants.PLAYER_DUMP_Y);
		gf_card.setScale(NewUIConstants.DUMP_SCALE);
		temporaryCards.add (gf_card);
		playerDumpCard.setCard(GameEventServer.getInstance().getPlayerDump().getCardAt(0));
		playerDumpCard.setCardImage(this.getImageForCard (playerDumpCard.getCard()));
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.PLAYER_DECK_X  , NewUIConstants.PLAYER_DECK_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.DECK_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);
		
		tempCardsClearCounter = 3 *NewUIConstants.MIDDLE_ANIMATION ;
		waitAnimationEnd();
	}
	
	//Show animation for player card moving from void to deck
	public void showPlayerMoveCardFromVoidToDeckAnimation (Card card) {

		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setGf(this);
		
		gf_card.setX_coord(NewUIConstants.PLAYER_VOID_X);
		gf_card.setY_coord(NewUIConstants.PLAYER_VOID_Y);
		gf_card.setScale(NewUIConstants.VOID_SCALE);
		temporaryCards.add (gf_card);
		playerVoidCard.setCard(GameEventServer.getInstance().getPlayerVoid().getCardAt(0));
		playerVoidCard.setCardImage(this.getImageForCard (playerVoidCard.getCard()));
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.PLAYER_DECK_X  , NewUIConstants.PLAYER_DECK_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.DECK_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);
		
		tempCardsClearCounter = 3 *NewUIConstants.MIDDLE_ANIMATION ;
		waitAnimationEnd();
	}
	
	//Show animation for enemy card moving from dump to deck
	public void showEnemyMoveCardFromDumpToDeckAnimation (Card card) {

		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setGf(this);
		
		gf_card.setX_coord(NewUIConstants.ENEMY_DUMP_X);
		gf_card.setY_coord(NewUIConstants.ENEMY_DUMP_Y);
		gf_card.setScale(NewUIConstants.DUMP_SCALE);
		temporaryCards.add (gf_card);
		enemyDumpCard.setCard(GameEventServer.getInstance().getEnemyDump().getCardAt(0));
		enemyDumpCard.setCardImage(this.getImageForCard (enemyDumpCard.getCard()));
		

		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.ENEMY_DECK_X  , NewUIConstants.ENEMY_DECK_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.DECK_SCALE, NewUIConstants.MIDDLE_ANIMATION);

		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);
		
		tempCardsClearCounter = 3 *NewUIConstants.MIDDLE_ANIMATION ;
		
		waitAnimationEnd();
	}
	
	//Show animation for enemy card moving from void to deck
	public void showEnemyMoveCardFromVoidToDeckAnimation (Card card) {

		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setGf(this);
		
		gf_card.setX_coord(NewUIConstants.ENEMY_VOID_X);
		gf_card.setY_coord(NewUIConstants.ENEMY_VOID_Y);
		gf_card.setScale(NewUIConstants.VOID_SCALE);
		temporaryCards.add (gf_card);
		enemyVoidCard.setCard(GameEventServer.getInstance().getEnemyVoid().getCardAt(0));
		enemyVoidCard.setCardImage(this.getImageForCard (enemyVoidCard.getCard()));
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.ENEMY_DECK_X  , NewUIConstants.ENEMY_DECK_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.DECK_SCALE, NewUIConstants.MIDDLE_ANIMATION);

		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);
		
		tempCardsClearCounter = 3 *NewUIConstants.MIDDLE_ANIMATION ;
		
		waitAnimationEnd();
	}

	//Show animation for player card moving from dump to hand
	public void showPlayerMoveCardFromDumpToHandAnimation(Card card) {

		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setGf(this);
				
		gf_card.setX_coord(NewUIConstants.PLAYER_DUMP_X);
		gf_card.setY_coord(NewUIConstants.PLAYER_DUMP_Y);
		gf_card.setScale(NewUIConstants.DUMP_SCALE);
		
		playerHandZone.setNewCardParams (gf_card);
		temporaryCards.add (gf_card);
		
		double x_coord = gf_card.getX_coord();
		double y_coord = gf_card.getY_coord();
		double scale = gf_card.getScale();
		
		gf_card.setX_coord(NewUIConstants.PLAYER_DUMP_X);
		gf_card.setY_coord(NewUIConstants.PLAYER_DUMP_Y);
		gf_card.setScale(NewUIConstants.DUMP_SCALE);
		
		playerDumpCard.setCard(GameEventServer.getInstance().getPlayerDump().getCardAt(0));
		playerDumpCard.setCardImage(this.getImageForCard (playerDumpCard.getCard()));
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , x_coord  , y_coord  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , scale , NewUIConstants.MIDDLE_ANIMATION);

		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);
		
		tempCardsClearCounter = 3 *NewUIConstants.MIDDLE_ANIMATION ;
		waitAnimationEnd();
		
		playerHandZone.addNewCard(gf_card);	
	}
	
	//Show animation for enemy card moving from dump to hand
	public void showEnemyMoveCardFromDumpToHandAnimation(Card card) {

		
		NewGameFieldCard gf_card = new NewGameFieldCard (background);
		gf_card.setGf(this);
		
		
		gf_card.setX_coord(NewUIConstants.ENEMY_DUMP_X);
		gf_card.setY_coord(NewUIConstants.ENEMY_DUMP_Y);
		gf_card.setScale(NewUIConstants.DUMP_SCALE);
		temporaryCards.add (gf_card);
		
		enemyDumpCard.setCard(GameEventServer.getInstance().getEnemyDump().getCardAt(0));
		enemyDumpCard.setCardImage(this.getImageForCard (enemyDumpCard.getCard()));
		
		gf_card.addMoveAnimator(new SimpleMoveAnimator (gf_card , gf_card.getX_coord() , -200D , NewUIConstants.MIDDLE_ANIMATION));
		
		tempCardsClearCounter = 1 + NewUIConstants.MIDDLE_ANIMATION  ;
	}
	
	//Show animation for enemy card moving from dump to void
	public void showEnemyMoveCardFromDumpToVoidAnimation (Card card) {

		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setX_coord(NewUIConstants.ENEMY_DUMP_X);
		gf_card.setY_coord(NewUIConstants.ENEMY_DUMP_Y);
		gf_card.setScale(NewUIConstants.DUMP_SCALE);
		
		enemyDumpCard.setCard(GameEventServer.getInstance().getEnemyDump().getCardAt(0));
		enemyDumpCard.setCardImage(this.getImageForCard (enemyDumpCard.getCard()));
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.ENEMY_VOID_X  , NewUIConstants.ENEMY_VOID_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.VOID_SCALE, NewUIConstants.MIDDLE_ANIMATION);
		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);
		
		temporaryCards.add (gf_card);
		tempCardsClearCounter = 4 *NewUIConstants.MIDDLE_ANIMATION + 1 ;
		waitAnimationEnd();
		
		//ANIMATION End
		enemyVoidCard.setCard(card);
		enemyVoidCard.setCardImage(this.getImageForCard(enemyVoidCard.getCard()));
	}
	
	//Show animation for player drop card to void
	public void showPlayerDropCardToVoidAnimation (Card card) {

		NewGameFieldCard gf_card = findGFCardByCard (card);
		gf_card.setNeedPaint(true);
		gf_card.setGf(this);
		
		playerHandZone.removeCard(gf_card);
		playerGameZone.removeCard(gf_card);
		
		temporaryCards.add (gf_card);
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.PLAYER_VOID_X  , NewUIConstants.PLAYER_VOID_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.VOID_SCALE, NewUIConstants.MIDDLE_ANIMATION);
		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);

		tempCardsClearCounter = 2 * NewUIConstants.MIDDLE_ANIMATION + 1 ;
		waitAnimationEnd();
		
		playerVoidCard.setCard (card);
		playerVoidCard.setCardImage(this.getImageForCard(card));
	}
	
	//Show animation for player card moving from hand to deck
	public void showPlayerMoveCardFromHandToDeckAnimation (Card card) {

		NewGameFieldCard gf_card = findGFCardByCard (card);
		gf_card.setNeedPaint(true);
		gf_card.setGf(this);
		
		playerHandZone.removeCard(gf_card);
		
		temporaryCards.add (gf_card);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.PLAYER_DECK_X  , NewUIConstants.PLAYER_DECK_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.DECK_SCALE, NewUIConstants.MIDDLE_ANIMATION);
		gf_card.addMoveAnimator(animatorMove2);
		gf_card.addMoveAnimator(animatorScale2);

		tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION + 1 ;
		waitAnimationEnd();	
	}
	
	//Show animation for enemy card moving from hand to deck (does nothing)
	public void showEnemyMoveCardFromHandToDeckAnimation(Card card) {

	}
	
	//Show animation for player card moving from hand to dump
	public void showPlayerDropCardToDumpAnimation(Card card) {

		NewGameFieldCard gf_card = findGFCardByCard (card);
		if (gf_card == null) {
			return;
		}
		
		gf_card.setNeedPaint(true);
		gf_card.setGf(this);
		
		playerHandZone.removeCard(gf_card);
		playerGameZone.removeCard(gf_card);
		
		temporaryCards.add (gf_card);
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.PLAYER_DUMP_X  , NewUIConstants.PLAYER_DUMP_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.DUMP_SCALE, NewUIConstants.MIDDLE_ANIMATION);
		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);

		tempCardsClearCounter = 2 * NewUIConstants.MIDDLE_ANIMATION - 1 ;
		waitAnimationEnd();
		
		playerDumpCard.setCard (card);
		playerDumpCard.setCardImage(this.getImageForCard(card));
	}
	
	//Show animation for enemy card moving from hand to game
	public void showEnemyMoveCardFromHandToGameAnimation (Card card) {

		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setGf(this);
		
		
		
		enemyGameZone.setNewCardParams(gf_card);
		temporaryCards.add (gf_card);
		
		double y_coord = gf_card.getY_coord();
		
		gf_card.setY_coord(-300D);
		
		if (card.getCardType () == 2) {
			gf_card.addMoveAnimator(new SimpleRotateAnimator (gf_card , Math.PI/2D , NewUIConstants.MIDDLE_ANIMATION));
		}
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , gf_card.getX_coord(), y_coord, NewUIConstants.MIDDLE_ANIMATION);
		
		int plus_delay = 0;
		
		if (card.getCardType () == 6) {
			animatorMove.setNextAnimator(new SimpleScaleAnimator (gf_card , 0D , NewUIConstants.MIDDLE_ANIMATION));
			plus_delay = NewUIConstants.MIDDLE_ANIMATION;
		}
		
		gf_card.addMoveAnimator(animatorMove);
		tempCardsClearCounter = 1 + NewUIConstants.MIDDLE_ANIMATION + plus_delay ;
		
		
		waitAnimationEnd();
		enemyGameZone.addNewCard(gf_card);
	}
	
	//Show animation for enemy card moving from deck to game
	public void showEnemyMoveCardFromDeckToGameAnimation (Card card) {
		
		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		enemyGameZone.setNewCardParams(gf_card);
		double x_coord = gf_card.getX_coord();
		double y_coord = gf_card.getY_coord();
		double scale = gf_card.getScale();
		gf_card.setX_coord(NewUIConstants.ENEMY_DECK_X);
		gf_card.setY_coord(NewUIConstants.ENEMY_DECK_Y);
		gf_card.setScale(NewUIConstants.DECK_SCALE);
		
		if (card.getCardType () == 2) {
			gf_card.addMoveAnimator(new SimpleRotateAnimator (gf_card , Math.PI/2D , NewUIConstants.MIDDLE_ANIMATION));
		}
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , x_coord, y_coord, NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , scale , NewUIConstants.MIDDLE_ANIMATION);
		if (card.getCardType () == 6) {
			animatorMove.setNextAnimator(new SimpleScaleAnimator (gf_card , 0D , NewUIConstants.MIDDLE_ANIMATION));
		}
		else {
			gf_card.addMoveAnimator(animatorScale);
		}
		
		gf_card.addMoveAnimator(animatorMove);
		
		
		waitAnimationEnd();
		
		enemyGameZone.addNewCard(gf_card);
	} 

}
