/*
 * Base for the custom widgets. It keeps position, size, label, hover state, an action, and a
 * callback with its parameter. Hit testing adds the parent's position, so a child's x and y are
 * relative to its parent. Mouse-move events turn that test into the pointed flag, which subclasses
 * read when painting.
 */
package GameUI.NewGUI;

import java.awt.event.MouseEvent;

public abstract class AbstractGUIComponent implements NewGUIComponent{
	int x,y,dimX,dimY;
	boolean pointed;
	String label;
	GUIAction mainAction;
	String callBackParam;
	
	/**
	 * The parent is set by NFrame.addComponent; it stays null for top-level components, which then
	 * use absolute coordinates.
	 */
	AbstractGUIComponent parent;
	AbstractCallBack callBack;
	
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public int getDimX() {
		return dimX;
	}
	public void setDimX(int dimX) {
		this.dimX = dimX;
	}
	public int getDimY() {
		return dimY;
	}
	public void setDimY(int dimY) {
		this.dimY = dimY;
	}
	/**
	 * Edges count as inside. For example, with the parent at (5,5) and this component at (10,20)
	 * sized 80x30, x from 15 to 95 and y from 25 to 55 are accepted.
	 */
	public boolean inBounds(int x, int y) {
		int X = 0, Y = 0;
		if(getParent() != null){
			X = getParent().getX();
			Y = getParent().getY();
		}
		if(x >= this.x + X && x <= this.x + dimX + X && y >= this.y + Y && y <= this.y + dimY + Y) {
			return true;
		}
		return false;
	}
	/**
	 * Only MOUSE_MOVED changes state here. Subclasses call this first and then handle clicks
	 * themselves.
	 */
	public void processMouseEvent(MouseEvent e){
		if(e.getID() == MouseEvent.MOUSE_MOVED){
			if(inBounds(e.getX(), e.getY())){
				setPointed(true);
			}else{
				setPointed(false);
			}
		}
	}
	public boolean isPointed() {
		return pointed;
	}
	public void setPointed(boolean pointed) {
		this.pointed = pointed;
	}
	public AbstractGUIComponent getParent() {
		return parent;
	}
	public void setParent(AbstractGUIComponent parent) {
		this.parent = parent;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * The base version reports false; NFrame overrides it to report an event that landed on it.
	 */
	public boolean eventProcessed() {
		return false;
	}
	public GUIAction getMainAction() {
		return mainAction;
	}
	public void setMainAction(GUIAction mainAction) {
		this.mainAction = mainAction;
	}
	public String getCallBackParam() {
		return callBackParam;
	}
	public void setCallBackParam(String callBackParam) {
		this.callBackParam = callBackParam;
	}
	public AbstractCallBack getCallBack() {
		return callBack;
	}
	public void setCallBack(AbstractCallBack callBack) {
		this.callBack = callBack;
	}
	public void setCallBack(AbstractCallBack callBack, String param) {
		this.callBack = callBack;
		this.callBackParam = param;
	}
	
	

}
