/*
 * A movable panel that paints a translucent rounded box and then its child components, which are
 * stored relative to the panel. Each listener method first forwards the event to every child. If
 * something has set eventIntercepted, the flag is cleared and the panel's own handling is skipped.
 * Pressing and dragging inside the panel moves it, and release or a right double-click starts an
 * inertial glide. Each paint moves the panel one step and slows it by 8 pixels per step. formData
 * is a shared map of form values; FilterCallBack writes the selected card there.
 */
package GameUI.NewGUI;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NFrame extends AbstractGUIComponent implements MouseListener, MouseMotionListener{
	
	/**
	 * The drag fields hold the current and previous mouse points, so release can compute the speed
	 * of the last drag step.
	 */
	int dragX, dragY, lastDragX, lastDragY;
	/**
	 * Velocities are kept as non-negative magnitudes, with dirX and dirY giving the sign; acX and
	 * acY are the per-paint slowdown.
	 */
	int velX, acX, velY, acY, dirX, dirY;
	
	/**
	 * A copy-on-write list, so forwarding and painting iterate over a snapshot even if components
	 * are added or cleared meanwhile.
	 */
	CopyOnWriteArrayList<AbstractGUIComponent> components;
	boolean drag = false;
	boolean inert = false;
	boolean eventIntercepted = false;
	/**
	 * Set when a click or move lands inside the panel, and read once through eventProcessed.
	 */
	boolean processed = false;//flag that event was processed
	
	HashMap<String, Object> formData;
	
	
	
	public NFrame(){
		components = new CopyOnWriteArrayList<>();
		this.x = 5;
		this.y = 5;
		this.dimX = 400;
		this.dimY = 400;
		acX = -8;
		acY = -8;
		formData = new HashMap<>();
	}

	/**
	 * Inertia advances one step per paint. For a speed of 10 the panel moves 10 pixels, then 2,
	 * and then the speed drops below zero.
	 */
	@Override
	public void doPaint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		
		Composite newComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,  0.95f);
		g2d.setComposite(newComposite);		
		g2d.setColor(Color.GRAY);
		g2d.fillRoundRect(x, y, dimX, dimY, 5, 5);
		
		g2d.setColor(Color.BLACK);
		g2d.drawRoundRect(x + 2, y + 2, dimX - 4, dimY - 4, 5, 5);
		g2d.setComposite(AlphaComposite.SrcOver);
		
		if(inert){
			if(velX > 0){
				setX(getX() + velX*dirX);
				velX = velX + acX;
			}
			if(velY > 0){
				setY(getY() + velY*dirY);
				velY = velY + acY;
			}
			// The glide ends only when both speeds are negative. An axis that starts at zero never
			// goes below zero, so inert then stays set without moving the panel until a click
			// clears it.
			if(velX < 0 && velY < 0){
				velX = 0;
				velY = 0;
				inert = false;
			}
		}
		// components hold frame-relative coordinates; shift them for painting only
		for(AbstractGUIComponent c : components){
			int tempX = c.getX();
			int tempY = c.getY();
			
			c.setX(tempX + this.getX());
			c.setY(tempY + this.getY());
			
			c.doPaint(g2d);
			
			// Restoring the relative position keeps hit tests correct, since they add the parent's
			// position themselves.
			c.setX(tempX);
			c.setY(tempY);
		}
	}
	

	@Override
	public void mouseClicked(MouseEvent e) {
		if(inBounds(e.getX(), e.getY())){
			processed = true;
		}
		inert = false;
		translateMouseEvent(e);
		if(eventIntercepted){
			eventIntercepted = false;
			return;
		}
		if(e.getButton() == MouseEvent.BUTTON3 && e.getClickCount() > 1){
			velX = this.x - e.getX();
			velY = this.y - e.getY();
			velX = velX/30;
			velY = velY/30;
			if(velX < 0){
				dirX = 1;
			}else{
				dirX = -1;
			}
			if(velY < 0){
				dirY = 1;
			}else{
				dirY = -1;
			}
			velX = Math.abs(velX);
			velY = Math.abs(velY);
			setX(e.getX());
			setY(e.getY());
			inert = true;
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		translateMouseEvent(e);
		if(eventIntercepted){
			eventIntercepted = false;
			return;
		}
		if(inBounds(e.getX(), e.getY())){
			dragX = e.getX();
			dragY = e.getY();
			drag = true;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		translateMouseEvent(e);
		if(eventIntercepted){
			eventIntercepted = false;
			return;
		}
		velX = lastDragX - dragX;
		velY = lastDragY - dragY;
		if(velX < 0){
			dirX = 1;
		}else{
			dirX = -1;
		}
		if(velY < 0){
			dirY = 1;
		}else{
			dirY = -1;
		}
		velX = Math.abs(velX);
		velY = Math.abs(velY);
		inert = drag;
		drag = false;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		translateMouseEvent(e);
		if(eventIntercepted){
			eventIntercepted = false;
			return;
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		translateMouseEvent(e);
		if(eventIntercepted){
			eventIntercepted = false;
			return;
		}
		
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		translateMouseEvent(e);
		if(eventIntercepted){
			eventIntercepted = false;
			return;
		}
		if(drag){
			int newX = (int)e.getPoint().getX();
	    	int newY = (int)e.getPoint().getY();
	    	setX(getX() + newX - dragX);
	    	setY(getY() + newY - dragY);
	    	lastDragX = dragX;
	    	lastDragY = dragY;
	    	dragX = e.getX();
	    	dragY = e.getY();
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		translateMouseEvent(e);
		if(inBounds(e.getX(), e.getY())){
			processed = true;
		}
		if(eventIntercepted){
			eventIntercepted = false;
			return;
		}
		
	}

	private void updateAllComponents(){
		for(AbstractGUIComponent c : components){
			updateComponentLocation(c);
		}
	}
	
	private void translateMouseEvent(MouseEvent e){
		for(AbstractGUIComponent c : components){
			c.processMouseEvent(e);
		}
	}
	
	private void updateComponentLocation(AbstractGUIComponent c){
		c.setX(c.getX() + getX());
		c.setX(c.getY() + getY());
	}
	
	/**
	 * Setting the parent makes the child's hit tests relative to this panel. Returning this allows
	 * chained calls.
	 */
	public NFrame addComponent(AbstractGUIComponent c){
		c.setParent(this);
		components.add(c);
		return this;
	}
	
	public void removeAllComponents(){
		components.clear();
	}

	public boolean isEventIntercepted() {
		return eventIntercepted;
	}

	public void setEventIntercepted(boolean eventIntercepted) {
		this.eventIntercepted = eventIntercepted;
	}
	
	/**
	 * Reading clears the flag, so each event inside the panel reports true once.
	 */
	public boolean eventProcessed(){
		boolean result = processed;
		if(processed){
			processed = false;
		}
		return result;
		
	}

	public HashMap<String, Object> getFormData() {
		return formData;
	}

	public void setFormData(HashMap<String, Object> formData) {
		this.formData = formData;
	}
	

}
