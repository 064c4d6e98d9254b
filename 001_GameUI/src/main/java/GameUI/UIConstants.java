package GameUI;

import java.awt.Color;

/**
 * Pixel positions and sizes within the main window. Derived fields are computed once, in
 * declaration order, at class initialization. Later changes to a base field do not update them.
 * The qualified UIConstants.CardHeight form escapes the forward-reference check, so moving a base
 * field below its user would silently give 0. Worked values: PlayerDeckY = 470-48 = 422.
 * PlayerHeroY = 422-70-10 = 342. PlayerDumpX = 75+600+8 = 683. PlayerGameY = 470-194 = 276.
 * EnemyDeckY = 21. EnemyHeroY = 21+70+10 = 101. EnemyGameY = 20+124 = 144. Dump/void panels are
 * centred with integer division: X = 512-300+0 = 212, Y = 384-95+0 = 289.
 */
public class UIConstants {
	// ширина основного окна
	public static int MainWindowWidth = 1024;
	// длина основного окна
	public static int MainWindowHeight = 768;
	// начало координат основного окна по оси X
	public static int MainWindowX = 0;
	// начало координат основного окна по оси Y
	public static int MainWindowY = 0;
	
	// ширина карты
	public static int CardWidth = 70;
	// длина карты
	public static int CardHeight = 70;	
	
	// ширина большой картинки
	public static int BigImageWidth = 250;
	// длина большой картинки
	public static int BigImageHeight = 347;
	// начало координат большой картинки по оси X
	public static int BigImageX = 760;
	// начало координат большой картинки по оси Y
	public static int BigImageY = 60;

	// ширина ряда карт на руке игрока
	public static int PlayerHandLength = 600;
	// начало координат руки игрока по оси X
	public static int PlayerHandX = 75;	
	// начало координат руки игрока по оси Y
	public static int PlayerHandY = 470;
	// начало координат колоды игрока по оси X
	public static int PlayerDeckX = 1;
	// начало координат колоды игрока по оси Y
	public static int PlayerDeckY = PlayerHandY-48;

	// начало координат героя игрока по оси X
	public static int PlayerHeroX = PlayerDeckX;
	// начало координат героя игрока по оси Y
	public static int PlayerHeroY = PlayerDeckY-UIConstants.CardHeight-10;
	// начало координат свалки игрока по оси X
	public static int PlayerDumpX = PlayerHandX+PlayerHandLength+8;
	// начало координат свалки игрока по оси Y
	public static int PlayerDumpY = PlayerDeckY;
	// начало координат пустоты игрока по оси X
	public static int PlayerVoidX = PlayerDumpX;
	// начало координат пустоты игрока по оси Y
	public static int PlayerVoidY = PlayerHeroY;
	
	// начало координат игрового поля по оси X
	public static int PlayerGameX = PlayerHandX;
	// начало координат игрового поля по оси Y
	public static int PlayerGameY = PlayerHandY-194;	
	
	// ширина игрового поля
	public static int PlayerGameLength = PlayerHandLength;
	
	// начало координат панели с кнопками фаз игроку по оси X
	public static int PlayerPhaseButtonsPanelX = 1;	
	// начало координат панели с кнопками фаз игроку по оси Y
	public static int PlayerPhaseButtonsPanelY = 1;	
	
	// ширина панели с кнопками фаз игрока
	public static int PlayerPhaseButtonsPanelSizeX = 219;
	// длина панели с кнопками фаз игрока
	public static int PlayerPhaseButtonsPanelSizeY = 120;
	// размер кнопок фаз игрока по оси X
	public static int PhaseButtonWidth = 60;
	// размер кнопок фаз игрока по оси Y
	public static int PhaseButtonHeight = 20;
	
	// ширина ряда карт на руке оппонента
	public static int EnemyHandLength = PlayerHandLength;
	// начало координат руки оппонента по оси X
	public static int EnemyHandX = PlayerHandX;
	// начало координат руки оппонента по оси Y
	public static int EnemyHandY = 20;
	// начало координат колоды оппонента по оси X
	public static int EnemyDeckX = PlayerDeckX;
	// начало координат колоды оппонента по оси Y
	public static int EnemyDeckY = EnemyHandY+1;	
	// начало координат героя оппонента по оси X
	public static int EnemyHeroX = EnemyDeckX;
	// начало координат героя оппонента по оси Y
	public static int EnemyHeroY = EnemyDeckY+UIConstants.CardWidth+10;
	// начало координат свалки оппонента по оси X
	public static int EnemyDumpX = PlayerDumpX;
	// начало координат свалки оппонента по оси Y
	public static int EnemyDumpY = EnemyDeckY;	
	// начало координат пустоты оппонента по оси X
	public static int EnemyVoidX = EnemyDumpX;
	// начало координат пустоты оппонента по оси Y
	public static int EnemyVoidY = EnemyHeroY;
	
	// начало координат игрового поля по оси X
	public static int EnemyGameX = EnemyHandX;
	// начало координат игрового поля по оси Y
	public static int EnemyGameY = EnemyHandY+124;	
	
	// ширина игрового поля
	public static int EnemyGameLength = EnemyHandLength;	
	
	// начало координат панели с кнопками фаз оппоненту по оси X
	public static int EnemyPhaseButtonsPanelX = 20;	
	// начало координат панели с кнопками фаз оппоненту по оси Y
	public static int EnemyPhaseButtonsPanelY = 1;	
	
	// ширина панели с кнопками фаз оппонента
	public static int EnemyPhaseButtonsPanelSizeX = 182;
	// длина панели с кнопками фаз оппонента
	public static int EnemyPhaseButtonsPanelSizeY = 42;
	
	// цвета фона
	public static Color BombBackground = Color.RED;
	/**
	 * Krip and Hero share blue, so only Bomb is set apart by its background colour.
	 */
	public static Color KripBackground = Color.BLUE;
	public static Color HeroBackground = Color.BLUE;

	// ширина панели действий
	public static int ActionsPanelLength = 210;
	// длина панели действий
	public static int ActionsPanelHeight = 180;
	// координата X панели действий
	public static int ActionsPanelX = 1;
	// координата Y панели действий
	public static int ActionsPanelY = 1;

	// ширина диалога команд
	public static int CommandDialogLength = 223;
	// длина диалога команд
	public static int CommandDialogHeight = 180;
	// начало координат диалога команд по оси X
	public static int CommandDialogX = 796;
	// начало координат диалога команд по оси Y
	public static int CommandDialogY = 673;
	
	// длина панели свалки и пустоты игрока
	public static int PlayerDumpVoidPanelLength = 600;
	// ширина панели свалки и пустоты игрока
	public static int PlayerDumpVoidPanelHeight = 190;
	// начало положения панели по X
	public static int PlayerDumpVoidPanelX = MainWindowWidth/2-PlayerDumpVoidPanelLength/2+MainWindowX;
	// начало положения панели по Y
	public static int PlayerDumpVoidPanelY = MainWindowHeight/2-PlayerDumpVoidPanelHeight/2+MainWindowY;
	
	// длина панели свалки и пустоты оппонента
	public static int EnemyDumpVoidPanelLength = 600;
	// ширина панели свалки и пустоты оппонента
	public static int EnemyDumpVoidPanelHeight = 190;
	// начало положения панели по X
	public static int EnemyDumpVoidPanelX = MainWindowWidth/2-EnemyDumpVoidPanelLength/2+MainWindowX;
	// начало положения панели по Y
	public static int EnemyDumpVoidPanelY = MainWindowHeight/2-EnemyDumpVoidPanelHeight/2+MainWindowY;
}
