/*
 * A drop-down list that shows its selected option when closed and all options when hovered. Three
 * parallel lists hold the option texts and 0/1 flags for selection and hover. Hovering opens the
 * list through setPointed, and while it is open inBounds also recomputes which row is under the
 * mouse. A click on a row marks it selected, shows a floating copy of the text, and passes
 * callBackParam and the text to the callback.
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

public class NChooseList extends AbstractGUIComponent{
	
	/**
	 * optionsList, selOptions and pointedOptions must stay the same length, since all three are
	 * indexed by the same counter.
	 */
	private LinkedList<String> optionsList;
	private LinkedList<Integer> selOptions;
	private LinkedList<Integer> pointedOptions;
	/**
	 * Mirrors pointed, so the list opens when hovered and closes when the mouse leaves.
	 */
	private boolean opened;
	
	public NChooseList(String[] options) {
		optionsList = new LinkedList<>();
		int c = 0;
		selOptions = new LinkedList<>();
		pointedOptions = new LinkedList<>();
		for(String s : options){
			optionsList.add(s);
			selOptions.add(0);
			pointedOptions.add(0);
			c++;
		}
		opened = false;
	}
	
	/**
	 * Uses the given list itself, not a copy, so later changes to it show up here. The flag lists
	 * are sized once, at this point.
	 */
	public NChooseList(LinkedList<String> options) {
		optionsList = options;
		selOptions = new LinkedList<>();
		pointedOptions = new LinkedList<>();
		for(int i = 0; i < options.size(); i++){
			selOptions.add(0);
			pointedOptions.add(0);
		}
		opened = false;
	}
	
	/**
	 * Width is nine pixels per character of the longest option, so eight characters give 72.
	 * Height is a fixed 10, the closed size.
	 */
	public void recalcDimentions(){
		int max = 0;
		for(String s : optionsList){
			if(s.length() > max){
				max = s.length();
			}
		}
		this.setDimX(max*9);
		this.setDimY(10);
	}
	
	/**
	 * When open, rows are centred around y and placed 20 pixels apart. With three options and
	 * y=100, h is 30 and the baselines are 90, 110 and 130. When closed, the label is drawn twice,
	 * offset by one pixel, as a shadow. The list then shows the last row flagged selected, or the
	 * first option if none is; an empty list throws here.
	 */
	@Override
	public void doPaint(Graphics g) {
		int listLen = optionsList.size();
		int h = listLen * 10;
		int startY = this.getY() - h/2 + 5;
		
		Graphics2D g2d = (Graphics2D)g;
		g2d.setColor(Color.BLACK);
		if(pointed){
			g2d.setFont(new Font("Tahoma", Font.BOLD, 15));
			int counter = 0;
			for(String s : optionsList){
				if(pointedOptions.get(counter) == 1){
					g2d.setColor(Color.DARK_GRAY);
					g2d.fillRect(this.getX() - 5, startY - 15, s.length()*9 + 10, 22);
					g2d.setColor(Color.WHITE);
				}else{
					g2d.setColor(Color.BLACK);
				}
				g2d.drawString(s, this.getX(), startY);
				startY += 20;
				counter++;
			}
		}else{
			g2d.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 15));
			if(getLabel() != null){
				g2d.drawString(getLabel(), this.getX() - 3, this.getY() - 14);
				g2d.setColor(Color.WHITE);
				g2d.drawString(getLabel(), this.getX() - 4, this.getY() - 15);
				g2d.setColor(Color.BLACK);
			}
			g2d.setFont(new Font("Tahoma", Font.BOLD, 15));
			String toDraw = optionsList.get(0);
			int counter = 0;
			for(String s : optionsList){
				if(selOptions.get(counter) == 1){
					toDraw = s;
				}
				counter ++;
			}
			g2d.drawString(toDraw, this.getX(), this.getY() + 10);
		}
	}
	
	/**
	 * When open, the hit area grows to cover every row. With three options and y=100 it runs from
	 * 80 to 143. This method also resets pointedOptions and flags each row whose box lies under
	 * the point; a box spans nine pixels per character and runs from 10 above the baseline to 2
	 * above it.
	 */
	public boolean inBounds(int x, int y) {
		int X = 0, Y = 0;
		if(getParent() != null){
			X = getParent().getX();
			Y = getParent().getY();
		}
		
		int X1 = this.x;
		int Y1 = this.y;
		int DimX = this.dimX;
		int DimY = this.dimY;
		
		if(opened){
			Y1 = this.y - ((optionsList.size()*10)/2) - 5;
			DimY = optionsList.size()*20 + 3;
		}
		
		if(opened){
			int counter = 0;
			int h = optionsList.size() * 10;
			int startY = this.getY() - h/2 + 5;
			for(String s : optionsList){
				pointedOptions.set(counter, 0);
				int optX = this.getX();
				int optY = startY - 10;
				int optLen = s.length()*9;
				int optHeight = 12;
				if(x >= optX + X && x <= optX + optLen + X && y >= optY + Y && y <= optY + optHeight + Y) {
					pointedOptions.set(counter, 1);
				}
				counter++;
				startY += 20;
			}
		}
		if(x >= X1 + X && x <= X1 + DimX + X && y >= Y1 + Y && y <= Y1 + DimY + Y) {
			return true;
		}
		return false;
	}
	
	/**
	 * Hovering is what opens and closes the list, so the hit area above follows the hover state.
	 */
	public void setPointed(boolean pointed) {
		super.setPointed(pointed);
		opened = pointed;
	}
	
	/**
	 * The base call runs first, so the open state reflects the latest move before a click is
	 * checked.
	 */
	public void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		int X = 0, Y = 0;
		if(this.getParent() != null){
			X = this.getParent().getX();
			Y = this.getParent().getY();
		}
		int x = e.getX();
		int y = e.getY();
		if(e.getID() == MouseEvent.MOUSE_CLICKED){
			if(opened){
				int counter = 0;
				int h = optionsList.size() * 10;
				int startY = this.getY() - h/2 + 5;
				for(String s : optionsList){
					// Every row is cleared first. Row boxes are 12 high and 20 apart, so at most
					// one row ends up selected.
					selOptions.set(counter, 0);
					int optX = this.getX();
					int optY = startY - 10;
					int optLen = s.length()*9;
					int optHeight = 12;
					if(x >= optX + X && x <= optX + optLen + X && y >= optY + Y && y <= optY + optHeight + Y) {
						selOptions.set(counter, 1);
						NewGameField.getInstance().addSprite(new CustomTextSprite(optX + X + optLen, optY + optHeight/2 + Y + 3, 3, 0, s, NewUIConstants.LONG_ANIMATION*2, Color.WHITE));
						// A callback must be set before any row can be clicked, or this call
						// fails.
						getCallBack().doCallBack(getCallBackParam(), s);
					}
					counter++;
					startY += 20;
				}
			}
		}
	}

	public LinkedList<String> getOptionsList() {
		return optionsList;
	}

	public void setOptionsList(LinkedList<String> optionsList) {
		this.optionsList = optionsList;
	}

	public LinkedList<Integer> getPointedOptions() {
		return pointedOptions;
	}

	public void setPointedOptions(LinkedList<Integer> pointedOptions) {
		this.pointedOptions = pointedOptions;
	}

	public LinkedList<Integer> getSelOptions() {
		return selOptions;
	}

	public void setSelOptions(LinkedList<Integer> selOptions) {
		this.selOptions = selOptions;
	}

	/**
	 * Rebuilds all three lists together, clearing selection and hover and closing the list.
	 */
	public void setLists(String[] strings) {
		optionsList = new LinkedList<>();
		selOptions = new LinkedList<>();
		pointedOptions = new LinkedList<>();
		for(String s : strings){
			optionsList.addLast(s);
			selOptions.addLast(0);
			pointedOptions.addLast(0);
		}
		opened = false;
	}

	

}
