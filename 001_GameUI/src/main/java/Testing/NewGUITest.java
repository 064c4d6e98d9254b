/*
 * Builds a demo frame with two choose lists, a scroll list of generated options and two buttons,
 * then shows it by adding it to the NewGameField singleton. The Close button removes that frame
 * from the field again. The All cards button calls addAllList, which builds a five-row scroll list
 * of every card name and adds it to the same frame. Each list is placed with setX and setY and
 * sized by recalcDimentions once its entries and row count are set.
 */
package Testing;

import ZenteRa.AllCardsList;
import ZenteRa.Card;

import GameUI.NewGUI.GUIAction;
import GameUI.NewGUI.NButton;
import GameUI.NewGUI.NChooseList;
import GameUI.NewGUI.NFrame;
import GameUI.NewGUI.NScrollList;
import GameUI.NewGameField;

import java.util.Iterator;
import java.util.Vector;

public class NewGUITest {
    public void doTest() {
        final NFrame nf = new NFrame();

        final NChooseList list = new NChooseList(new String[]{"\u0420\u0459\u0420\u00bb\u0420\u00b0\u0421\u0403\u0420\u0451\u0420\u0454\u0420\u00b0",
                "\u0420\u045f\u0421\u0403\u0420\u0451", "\u0420\u00a4\u0421\u0402\u0420\u0455\u0421\u0403\u0421\u201a",
                "\u0420\u045c\u0420\u00b5\u0420\u0454\u0421\u0402\u0420\u0455"});
        list.setX(20);
        list.setY(60);
        list.setLabel("\u0420\u0459\u0420\u0455\u0420\u0458\u0420\u00b0\u0420\u0405\u0420\u0491\u0420\u00b0");

        final NChooseList list1 = new NChooseList(new String[]{"\u0420\u2018\u0420\u0455\u0420\u0458\u0420\u00b1\u0420\u00b0",
                "\u0420\u0459\u0421\u0402\u0420\u0451\u0420\u0457", "\u0420\u201d\u0420\u00b5\u0420\u00bb\u0420\u0455",
                "\u0420\ufffd\u0420\u00b7\u0420\u0458\u0420\u00b5\u0420\u0405\u0420\u00b5\u0420\u0405\u0420\u0451\u0420\u00b5",
                "\u0420\u045b\u0420\u00b1\u0421\u0403\u0421\u201a\u0420\u0455\u0421\u040f\u0421\u201a\u0420\u00b5\u0420\u00bb\u0421\u040a\u0421\u0403\u0421\u201a\u0420\u0406\u0420\u0455"});
        list1.setX(20);
        list1.setY(140);
        list.recalcDimentions();
        list1.recalcDimentions();
        list1.setLabel("\u0420\u045e\u0420\u0451\u0420\u0457 \u0420\u0454\u0420\u00b0\u0421\u0402\u0421\u201a\u0421\u2039");
        // Generates 23 entries, "Super - puper Option #0" through "#22", which is more than the
        // five rows given to list2 below.
        int i = 23;
        String[] ss = new String[i];
        for (int j = 0; j < i; j++) {
            ss[j] = "Super - puper Option #" + j;
        }
        final NScrollList list2 = new NScrollList(ss);
        list2.setX(120);
        list2.setY(60);
        list2.setRowsNum(5);
        list2.recalcDimentions();

        NButton button = new NButton("Close", 300, 350, 90, 30);

        // addComponent returns the frame, so the four components are added in one chain.
        nf.addComponent(button).addComponent(list).addComponent(list1).addComponent(list2);
        NewGameField.getInstance().addGUIComponent(nf);
        // The anonymous action captures nf, which is why nf is declared final.
        button.setMainAction(new GUIAction() {

            public void doAction() {
                NewGameField.getInstance().removeGUIComponent(nf);
            }
        });

        final NButton button1 = new NButton("All cards", 20, 350, 160, 30);
        nf.addComponent(button1);
        button1.setMainAction(new GUIAction() {

            public void doAction() {
                // Each run builds and adds a new list at the same position, so pressing the button
                // twice leaves two lists in the frame.
                addAllList(nf);
            }
        });
    }

    public void addAllList(NFrame frame) {
        // The raw Vector is cast element by element to Card below, so any non-Card element throws
        // a ClassCastException. An empty vector gives an empty list.
        final Vector cards = AllCardsList.getInstance().getAllCards();
        String[] ss = new String[cards.size()];
        {
            int i = 0;
            for (Iterator iterator = cards.iterator(); iterator.hasNext();) {
                Card card = (Card)iterator.next();
                ss[i] = card.getCardName();
                i++;
            }
        }
        final NScrollList list = new NScrollList(ss);
        list.setX(80);
        list.setY(225);
        list.setRowsNum(5);
        list.recalcDimentions();

        frame.addComponent(list);
    }
}
