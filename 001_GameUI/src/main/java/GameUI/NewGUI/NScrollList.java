/*
 * Shows a scrolling window onto a list of options: rowsNum rows are drawn, starting at index
 * posFrom. Two arrow buttons sit above and below the window and shift it by one row. Painting
 * draws the visible rows, highlights the ones whose pointed flag is 1, then repositions and paints
 * the arrows. Mouse moves update the hover flags of the visible rows and pass the hovered text to
 * setPointed. Clicks mark a row selected, spawn a text sprite and fire the list's callback. Events
 * are then forwarded to both arrows, which scroll on click and also repeatedly while hovered.
 */
package GameUI.NewGUI;

import GameUI.FX.CustomTextSprite;
import GameUI.NewGameField;
import GameUI.NewUIConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

public class NScrollList extends NChooseList {
	private ScrollButton upStep;
	private ScrollButton downStep;
	
	private ScrollButton upScroll;
	private ScrollButton downScroll;
	
	
	/**
	 * Starts as the full option count, so every row is visible until setRowsNum narrows the
	 * window.
	 */
	private int rowsNum;
	private int posFrom;
	
	public NScrollList(String []options)
	{
		super(options);			
		rowsNum = options.length;
		posFrom = 0;
		initScrollButtons();
	}
	
	public NScrollList(LinkedList<String> options)
	{
		super(options);
		rowsNum = options.size();
		posFrom = 0;
		initScrollButtons();
	}
	
	private void initScrollButtons() {
		upStep = new ScrollButton("^");
		downStep = new ScrollButton("v");
		upStep.setScroller(this);
		downStep.setScroller(this);
	}
	
	/**
	 * Each arrow spans the widest option (8 px per character, plus 5). Up sits 17 px above the
	 * list; down sits just past the last visible row, e.g. 6 rows puts it 120 px below getY().
	 */
	private void updateCoords() {
		upStep.setX(getX()-4);
		upStep.setDimX(getMaxLength()*8+5);
		upStep.setY(getY()-17);
		upStep.setDimY(15);
		
		downStep.setX(getX()-4);
		downStep.setDimX(getMaxLength()*8+5);
		downStep.setY(getY()+rowsNum*20);
		downStep.setDimY(15);
	}
	
	/**
	 * The extra 3 characters pad the highlight and arrow width; a longest name of 10 characters
	 * gives 13, so the highlight is 13*8+3 = 107 px wide.
	 */
	private int getMaxLength() {
		int maxLength = 0;
		for (String option : getOptionsList()) {
			if (option.length() > maxLength)
				maxLength = option.length();
		}
		return maxLength+3;
	}
	
	/**
	 * posFrom may reach size-1, leaving only the last option at the top. Each step that moves also
	 * re-shows the opposite arrow.
	 */
	public void moveDown() {
		if (posFrom < this.getOptionsList().size()-1) {
			posFrom++;		
			upStep.setHided(false);
		} else downStep.setHided(true);
	}
	
	public void moveUp() {
		if (posFrom > 0) {
			posFrom--;
			downStep.setHided(false);
		} else upStep.setHided(true);
	}
		
	public void doPaint (Graphics g)
	{
		int top = 0;
		top = getY();
		Graphics2D g2d = (Graphics2D)g;
		
		g2d.setColor(Color.BLACK);
		g2d.setFont(new Font("Tahoma", Font.BOLD, 15));
		if (getOptionsList().size() != 0) {
			
			int i = posFrom;
			
			int rowsPainted = 0;
					
			// Rows are 20 px apart with the text baseline 15 px below the row top. The loop stops
			// early when the list runs out before rowsNum rows are drawn.
			while (rowsPainted < rowsNum) {
				if (getPointedOptions().get(i) == 1) {
					g2d.setColor(Color.DARK_GRAY);
					g2d.fillRect(getX()-3, top-1, getMaxLength()*8+3, 20);
					g2d.setColor(Color.WHITE);
				} else g2d.setColor(Color.BLACK);
				g2d.drawString(getOptionsList().get(i), getX(), top+15);
				top+=20;
				rowsPainted++;
				i++;				
				//end of data reached
				if (i >= getOptionsList().size())
					break;
			}
		}
		
		// This runs on every paint so the arrows follow any change in position, row count or
		// option widths.
		updateCoords();
		
		upStep.doPaint(g);
		downStep.doPaint(g);
	}
	
	/**
	 * Hover hook that receives the text of the row under the cursor; it does nothing here and
	 * subclasses override it.
	 */
	public void setPointed(String pointed) {	}
	
	public void processMouseEvent(MouseEvent e) {
		int mouseX = e.getX();
		int mouseY = e.getY();
		
		// Mouse coordinates include the parent's offset, so the parent position is added to the
		// list's own position.
		int top = getY()+parent.getY();
		int left = getX()+parent.getX();
				
		if (e.getID() == MouseEvent.MOUSE_MOVED) {
			int i = posFrom;
			int rowsPainted = 0;

			while (rowsPainted < rowsNum) {
				getPointedOptions().set(i, 0);
				// Each row's hit box is 16 px tall inside its 20 px step, so the 4 px gap between
				// rows matches no row.
				if (mouseX >= left && mouseX <= left+getMaxLength()*8 && mouseY >= top && mouseY <= top+16) {
					getPointedOptions().set(i, 1);
					setPointed(getOptionsList().get(i));					
				} 
				rowsPainted++;
				top += 20;
				i++;
				if (i >= getOptionsList().size())
					break;
			}
		}
		
		
		if (e.getID() == MouseEvent.MOUSE_CLICKED ) {
			int i = posFrom;
			int rowsPainted = 0;
			int posMouseClicked = 0;
			
			while (rowsPainted < rowsNum) {
				// A click sets the selected flag, starts a floating sprite of the option text and
				// calls the callback with the list's parameter and that text.
				if (mouseX >= left && mouseX <= left+getMaxLength()*8 && mouseY >= top && mouseY <= top+16) {
					getSelOptions().set(i, 1);
					posMouseClicked = i;
					NewGameField.getInstance().addSprite(new CustomTextSprite(left, top,
							0, -3, 
							getOptionsList().get(posMouseClicked), NewUIConstants.LONG_ANIMATION*2, Color.WHITE));
					getCallBack().doCallBack(getCallBackParam(), getOptionsList().get(posMouseClicked));
				}
				rowsPainted++;
				top += 20;
				i++;
				if (i >= getOptionsList().size())
					break;
			}
		}
		
		// The arrows get every event, even when a row already handled it.
		upStep.processMouseEvent(e);
		downStep.processMouseEvent(e);
	}
	
	private int getScrollStep()
	{
		return rowsNum*17 / getOptionsList().size();
	}	
	
	
	/**
	 * The label, either "^" or "v", picks both the chevron that is drawn and the scroll direction.
	 */
	private class ScrollButton extends NButton {
		
		String label;
		NScrollList scroller;
		
		int counter;
		
		boolean hided;
		
		public ScrollButton(String label) {
			this.label = label;
			counter = 0;
			hided = false;
		}
		
		public void setScroller(NScrollList scroller) {
			this.scroller = scroller;
		}
		
		public void doPaint(Graphics g) {
			
			if (hided)
				return;
			
			super.doPaint(g);
			
			Graphics2D g2d = (Graphics2D)g;
			
			if (pointed)
				g2d.setColor(Color.WHITE);
			else g2d.setColor(Color.BLACK); 
			
			int centerX = getX()+getDimX()/2;
			
			if (label.equals("^")) {
				g2d.drawLine(centerX, getY()+4, centerX-5, getY()+8);
				g2d.drawLine(centerX, getY()+4, centerX+5, getY()+8);
			} else if (label.equals("v")) {
				g2d.drawLine(centerX, getY()+11, centerX-5, getY()+7);
				g2d.drawLine(centerX, getY()+11, centerX+5, getY()+7);
			}
			
			// Hovering scrolls without a click: counter runs 0 to 4 over successive paints, and
			// the fifth paint scrolls and resets it.
			if (pointed) {
				if (counter > 3) {
					doScrollAction();
					counter = 0;
				} else counter++;
			}
			
		}
		
		public void processMouseEvent (MouseEvent e)
		{
			if (e.getID() == MouseEvent.MOUSE_CLICKED) {
				if (inBounds(e.getX(), e.getY()))
					doScrollAction();
			} else super.processMouseEvent(e);
		}
		
		private void doScrollAction() {
			if (label.equals("v"))
				scroller.moveDown();
			else if (label.equals("^"))
				scroller.moveUp();
		}

		public boolean isHided() {
			return this.hided;
		}
		public void setHided(boolean hided) {
			this.hided = hided;
		}
	}

	public int getRowsNum() {
		return rowsNum;
	}

	public void setRowsNum(int rowsNum) {
		this.rowsNum = rowsNum;
	}

	/**
	 * Resetting posFrom keeps the window inside a list that may now be shorter than the old scroll
	 * position; rowsNum is left as it was.
	 */
	@Override
	public void setLists(String [] options) {
		super.setLists(options);
		
		posFrom = 0;
		upStep.setHided(false);
		downStep.setHided(false);
	}
	
}
