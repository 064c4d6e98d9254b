/*
 * Draws one Card as a Swing button and turns clicks into card actions. Firing the button calls
 * act.doActionMark and a right click calls act.doActionUnmark; act starts as a
 * GameFieldCardStandartAction and callers such as the pack dialog replace it with setAct. Hovering
 * pushes the large image to the GameField given by setGf, which must be set before the mouse
 * enters. The state getters and setters mostly delegate to the wrapped Card, so the flags they
 * change live on that Card, and paintComponent reads them back to draw counters and coloured
 * frames over the image.
 */
package GameUI;

import ZenteRa.Card;

import ValbeNia.GameEventServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class GameFieldCard extends JButton
{
    /**
     * Shared by every card: all overlay text uses this one bold 10-point font.
     */
    private static String gfFont = "Verdana";

    private static int gfFontSize = 10;
    private static int gfFontType = Font.BOLD;
    private static Font gfStaticFont = new Font(gfFont, gfFontType, gfFontSize);
	private Card card;
	private ImageIcon vicon;
	private ImageIcon bigImage;

  	private GameField gf;
	private Boolean forPick=false;
    /**
     * Drawn in the top-right corner while forPick is true; card type 3 hides it while it is 0.
     */
    private int SelectionNumber;
    private IGameFieldCardAction act;
    
    public IGameFieldCardAction getAct(){ return act;}
    public void setAct(IGameFieldCardAction act) {this.act=act;}

    /**
     * Leaves card null, and paintComponent reads the card, so this form needs setCard before it is
     * painted.
     */
    public GameFieldCard()
    {
        super();
        setAct(new GameFieldCardStandartAction(this));
        this.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                markMe();
            }
        });
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                if(e.getButton()== MouseEvent.BUTTON3)
                {
                    unmarkMe();
                }
            }

            public void mouseEntered(MouseEvent event) {
                super.mouseEntered(event);
                gf.setBigImage(bigImage);
            } 

        });
    }

    public GameFieldCard(Card card)
    {
        this();
        this.card = card;
        // Both images load from files under _cards/Images relative to the working directory and
        // are named from the card's image key, with a _small suffix for the button. ImageIcon does
        // not throw on a missing file; it just holds no image.
        vicon = new ImageIcon("_cards/Images/" + this.card.getCardImage() + "_small.jpg");
        setIcon(vicon);
        // Using the same icon when disabled keeps disabled cards from being greyed out.
        setDisabledIcon(vicon);
        bigImage = new ImageIcon("_cards/Images/" + this.card.getCardImage() + ".jpg");
    }

    public Boolean getReactingCard()
    {
        return card.getReactingCard();
    }

    public void setReactingCard(Boolean b)
    {
        card.setReactingCard(b);
    }

    public Boolean getForDefendSelected()
    {
        return card.getForDefendSelected();
    }

    public void setForDefendSelected(Boolean b)
    {
        card.setForDefendSelected(b);
    }

    public int getDefendCount()
    {
        return card.getDefendCount();
    }

    public void setDefendCount(int i)
    { 
        card.setDefendCount(i);
    }

    public Boolean getForBlastSelected()
    {
        return card.getForBlastSelected();
    }

    public void setForBlastSelected(Boolean b)
    {
        card.setForBlastSelected(b);
    }

	public Boolean getForPick() {
		return forPick;
	}
	public void setForPick(Boolean forPick) {
		this.forPick = forPick;
	}
	public int getSelectionNumber() {
		return SelectionNumber;
	}
	public void setSelectionNumber(int i) {
		SelectionNumber = i;
	}
	
    public void setGf(GameField gf) {
        this.gf = gf;
    }
    public GameField getGf() {
		return gf;
    }
   
    public void markMe()
    {
        act.doActionMark();
    }

    public void unmarkMe()
    {
        act.doActionUnmark();
    }

    public void paintComponent(Graphics g)
    {
        // Enemy hand cards get an empty tooltip and only the plain button painting, so none of the
        // overlays below are drawn on them.
        if(!(this instanceof EnemyCardInHand))
            setToolTipText(card.getToolTip());
        else
            setToolTipText("");
        Graphics2D g2 = (Graphics2D) g;
        if(this instanceof EnemyCardInHand){
            super.paintComponent(g);
            return;
        }
        // The rotated copy is rebuilt from the small image on every paint, and the other branch
        // puts the original back, so the icon follows the Card's rotated flag whenever it changes.
        if(this.getCard().getRotated())
        {
            Image source = vicon.getImage();
            RotateFilter filter = new RotateFilter();
            Image result = createImage(new FilteredImageSource(source.getSource(), filter));
            ImageIcon i = new ImageIcon(result);
            setIcon(i);
            setDisabledIcon(i);
        }
        else
        {
            setIcon(vicon);
            setDisabledIcon(vicon);
        }
        // Overlays are drawn after the button paints its icon, so they appear on top of it.
        super.paintComponent(g);

        if(this.getCard().getRotated())
        {
            g2.setColor(Color.RED);
            g2.setFont(gfStaticFont);
            g2.drawString("R", UIConstants.CardWidth - 10, 10);
        }
        // Each card type draws its own badge; types outside 1 to 6 get only the shared frames
        // below.
        switch(card.getCardType())
        {
            case 1: // Hero draw
                g2.setColor(UIConstants.HeroBackground);
                g2.fillRect(5, 4, 22, 12);
                g2.setColor(Color.YELLOW);
                g2.drawRect(5, 4, 22, 12);
                g2.setFont(gfStaticFont);
                // attrib_lives must hold an integer string, or parseInt throws; with lives 5 and
                // damage 2 the badge shows 3.
                int k = Integer.parseInt((String)
                        card.getInitParams().get("attrib_lives")) -
                        card.getDamage();
                g2.drawString(k + "", 8, 15);
                break;
            case 2: // Bomb draw
                // Red frames enabled cards that are not DumpCard; unlike types 3 to 6, this check
                // does not look at the defend flag.
                if (isEnabled() && !(this instanceof DumpCard)) {
					g2.setColor(Color.RED);
					g2.drawRect(3, 3, UIConstants.CardWidth - 7, UIConstants.CardHeight - 7);
				}
                g2.setColor(UIConstants.BombBackground);
                g2.fillRect(5, 4, 22, 12);
                g2.setColor(Color.YELLOW);
                g2.drawRect(5, 4, 22, 12);
                g2.setFont(gfStaticFont);
                g2.drawString(card.getCardPower() + "", 8, 15);
                if(forPick){
                    g2.setColor(Color.RED);
                    g2.setFont(gfStaticFont);
                    g2.drawString(getSelectionNumber()+"", UIConstants.CardWidth - 15, 15);
                }
                // Blasting bombs get a double red frame, the second one pixel inside the first.
                if(this.getCard().getBlasting())
                {
                    g2.setColor(Color.RED);
                    g2.drawRect(3, 3, UIConstants.CardWidth - 7, UIConstants.CardHeight - 7);
                    g2.drawRect(4, 4, UIConstants.CardWidth - 9, UIConstants.CardHeight - 9);
                }
                break;
            case 3:
                if(isEnabled() && !(this instanceof DumpCard) && !getCard().getForDefendSelected())
                {
                    g2.setColor(Color.RED);
                    g2.drawRect(3, 3, UIConstants.CardWidth - 7, UIConstants.CardHeight - 7);
                }
                
                // Here the number shows only when nonzero, while types 2, 4, 5 and 6 show it
                // whenever forPick is set, 0 included.
                if(forPick && getSelectionNumber()!=0){
                    g2.setColor(Color.RED);
                    g2.setFont(gfStaticFont);
                    g2.drawString(""+getSelectionNumber(), UIConstants.CardWidth - 15, 15);
                }
                break;
            case 4:
                if(isEnabled() && !(this instanceof DumpCard) && !getCard().getForDefendSelected())
                {
                    g2.setColor(Color.RED);
                    g2.drawRect(3, 3, UIConstants.CardWidth - 7, UIConstants.CardHeight - 7);
                }
                if(forPick){
                    g2.setColor(Color.RED);
                    g2.setFont(gfStaticFont);
                    g2.drawString(""+getSelectionNumber(), UIConstants.CardWidth - 15, 15);
                }
                break;
            case 5: // Creature draw
                if(isEnabled() && !(this instanceof DumpCard) && !getCard().getForDefendSelected())
                {
                    g2.setColor(Color.RED);
                    g2.drawRect(3, 3, UIConstants.CardWidth - 7, UIConstants.CardHeight - 7);
                }
                g2.setColor(UIConstants.KripBackground);
                g2.fillRect(5, 4, 38, 12);
                g2.setColor(Color.YELLOW);
                g2.drawRect(5, 4, 38, 12);
                g2.setFont(gfStaticFont);
                // Shows current power over full power: power 4 with damage 1 gives 3 / 4; the
                // power string must parse as an integer.
                g2.drawString((Integer.parseInt(card.getCardPower()) -
                        card.getDamage()) + " / " + card.getCardPower() + "", 8, 15);
                if(forPick){
                    g2.setColor(Color.RED);
                    g2.setFont(gfStaticFont);
                    g2.drawString(""+getSelectionNumber(), UIConstants.CardWidth - 15, 15);
                }       
                break;
            case 6:
                if(isEnabled() && !(this instanceof DumpCard) && !getCard().getForDefendSelected())
                {
                    g2.setColor(Color.RED);
                    g2.drawRect(3, 3, UIConstants.CardWidth - 7, UIConstants.CardHeight - 7);
                }
                if(forPick){
                    g2.setColor(Color.RED);
                    g2.setFont(gfStaticFont);
                    g2.drawString(""+getSelectionNumber(), UIConstants.CardWidth - 15, 15);
                    
                }
                break;
        }
        // These frames reuse the outer rectangle at 3,3, so when several apply the last one drawn
        // wins: turn-ability yellow over reacting green over defend blue over the type frames
        // above.
        if(getCard().getForDefendSelected())
        {
            g2.setColor(Color.BLUE);
            g2.drawRect(3, 3, UIConstants.CardWidth - 7, UIConstants.CardHeight - 7);
            g2.setFont(gfStaticFont);
            g2.setColor(Color.YELLOW);
            g2.fillRect(5, UIConstants.CardHeight - 26, 16, 12);
            g2.setColor(Color.BLACK);
            g2.drawRect(5, UIConstants.CardHeight - 26, 16, 12);
            g2.setFont(gfStaticFont);
            g2.drawString("" + getDefendCount(), 8, UIConstants.CardHeight - 15);
        }
        if(getReactingCard())
        {
            g2.setColor(Color.GREEN);
            g2.drawRect(3, 3, UIConstants.CardWidth - 7, UIConstants.CardHeight - 7);
        }
        // Yellow marks a card that has a turn ability not yet used.
        if (getCard().haveTurnAbility() && !getCard().getTurnAbilityUsed()){
            g2.setColor(Color.YELLOW);
            g2.drawRect(3, 3, UIConstants.CardWidth - 7, UIConstants.CardHeight - 7);
        }
		// With the global debug flag on, the card name is printed in black across the image.
		if (GameEventServer.allDebug) {
            g2.setColor(Color.BLACK);
			g2.drawString(""+card.getCardName(), 1, 35);
		}
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }
}
