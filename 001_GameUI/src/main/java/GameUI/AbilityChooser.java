/*
 * Draws a rounded ability box that grows from its centre, rests semi-transparent with a link to a
 * card, then shrinks after a click and reports its ability to NewGameField. Mouse positions arrive
 * through isSelect for hover colour and isClicked for choosing. Each paint call advances
 * currentFrame by one step, so the animation moves only as fast as repaints arrive, and
 * initAnimation restarts it from frame zero.
 */
package GameUI;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class AbilityChooser extends GraphicButton {
	private String ability;
	/**
	 * Animation step: counts up to animSteps while appearing, goes past it once settled, and
	 * counts back down to zero after a click.
	 */
	private int currentFrame;
	private int width;
	private int height;
	private int animSteps;
	private int x;
	private int y;
	private NewGameFieldCard abilityCard;
	private Boolean choosed = false;
	private Boolean selected = false;
	private Color boxColor;
	private Color selectedBoxColor;
	
	public AbilityChooser(String ability){
		super(ability);
		this.setBorder(null);
		this.setContentAreaFilled(false);
		this.ability=ability;
		boxColor=Color.GRAY;
		selectedBoxColor=Color.LIGHT_GRAY;
	}
	
	public Color getBoxColor() {
		return boxColor;
	}
	
	public void setBoxColor(Color boxColor) {
		this.boxColor = boxColor;
	}

	public Color getSelectedBoxColor() {
		return selectedBoxColor;
	}
	
	public void setSelectedBoxColor(Color selectedBoxColor) {
		this.selectedBoxColor = selectedBoxColor;
	}
	
	/**
	 * Hit test is inclusive on all edges; a hit latches choosed, and nothing here clears it.
	 */
	public void isClicked(int x_coord, int y_coord) {
		if (x_coord>=x && x_coord<=x+width && y_coord>=y && y_coord<=y+height) choosed = true;
	}
	
	public void isSelect(int x_coord, int y_coord) {
		if (x_coord>=x && x_coord<=x+width && y_coord>=y && y_coord<=y+height) selected = true;
		else selected = false;
	}
	
	public String getAbility() {
		return ability;
	}
	
	public void setAbility(String ability) {
		this.ability = ability;
	}
	
	/**
	 * Returns the drawing field rather than the component's layout size; paint takes all its
	 * coordinates from these fields.
	 */
	@Override
	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	@Override
	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public int getAnimSteps() {
		return animSteps;
	}
	
	public void setAnimSteps(int animSteps) {
		this.animSteps = animSteps;
	}
	
	public void initAnimation(){
		currentFrame=0;
	}
	
	@Override
	public int getX() {
		return x;
	}
	
	public void setX(int x) {
		this.x = x;
	}
	
	@Override
	public int getY() {
		return y;
	}
	
	public void setY(int y) {
		this.y = y;
	}
	
	public NewGameFieldCard getAbilityCard() {
		return abilityCard;
	}
	
	public void setAbilityCard(NewGameFieldCard abilityCard) {
		this.abilityCard = abilityCard;
	}
		
	@Override
	public void paint(Graphics g){
		Graphics2D g2 = (Graphics2D)g;
		if (selected==false) g2.setColor(boxColor);
		else g2.setColor(selectedBoxColor);
		if (choosed==false) {
			// Past the last growth frame the box stays settled and is redrawn on each paint
			// without advancing currentFrame.
			if (currentFrame>animSteps) {
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
				g2.fillRoundRect(x, y, width, height, 10, 10);
				if (abilityCard != null) {
					int x_card = (int)abilityCard.getX_coord();
					int y_card = (int)abilityCard.getY_coord();
					// Connects the box's lower-left corner to the card position with a line ending
					// in a small square.
					g2.drawLine(x, y+height, x_card, y_card);
					g2.fillRect(x_card-3, y_card-3, 6, 6);
				}
				g2.setColor(Color.BLACK);
				g2.drawRoundRect(x+3, y+3, width-6, height-6, 10, 10);
				g2.setFont(new Font("Tahoma", Font.BOLD, 14));
				g2.drawString(ability, x+26, y+31);
				g2.setFont(new Font("Tahoma", Font.PLAIN, 10));
				g2.drawString(" - \u043e\u0442\u043c\u0435\u043d\u0438\u0442\u044c", x+width-65, y+height-5);
				g2.setColor(Color.BLACK);
				g2.drawRect(x+width-75, y+height-12, 6, 7);
				g2.fillRect(x+width-72, y+height-12, 3, 4);
			} else if (currentFrame<animSteps) {
				int x_centre = x+width/2;
				int y_centre = y+height/2;
				// Steps use integer division before widening: width 200 and animSteps 10 give 20,
				// so frame 4 draws an 80-wide rectangle centred on x+100.
				double width_step = width/animSteps;
				double height_step = height/animSteps;
				g2.fillRect((int)(x_centre-width_step*currentFrame/2), (int)(y_centre-height_step*currentFrame/2), (int)(width_step*currentFrame), (int)(height_step*currentFrame));
				currentFrame++;
			} else if (currentFrame==animSteps) {
				// The final growth frame overshoots by 5 pixels on each side and draws the title
				// once before the settled view.
				g2.fillRect(x-5, y-5, width+10, height+10);
				g2.setColor(Color.BLACK);
				g2.setFont(new Font("Tahoma", Font.BOLD, 14));
				g2.drawString(ability, x+26, y+31);
				currentFrame++;
			}
		} else {
			if (currentFrame>0) {
				int x_centre = x+width/2;
				int y_centre = y+height/2;
				double width_step = width/animSteps;
				double height_step = height/animSteps;
				g2.fillRect((int)(x_centre-width_step*currentFrame/2), (int)(y_centre-height_step*currentFrame/2), (int)(width_step*currentFrame), (int)(height_step*currentFrame));
				currentFrame--;
			} else {
				// The chosen ability is handed to NewGameField only when the shrink reaches frame
				// zero.
				NewGameField.getInstance().setLastAbilityChoosed(ability);
				NewGameField.getInstance().setOptionChoosed(true);
			}
		}
		// Restores opaque drawing so the 0.75 alpha set above does not carry over to later
		// painting with this Graphics.
		g2.setComposite(AlphaComposite.SrcOver);
	}
}
