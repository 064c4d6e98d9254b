/*
 * Closes an ability dialog when its button fires: hides and removes the button, hides the panel,
 * then has ActionsStack process the action with the stored number.
 */
package GameUI;

import ValbeNia.ActionsStack;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButActionListener implements ActionListener {
	private int abNumber;
	private JButton but;
	private JPanel pan;

	public ButActionListener(int abNumber,JButton but,JPanel pan) {
		this.abNumber=abNumber;
		this.but=but;
		this.pan=pan;
	}

//  При нажатии закрытие диалогового окна
	public void actionPerformed (ActionEvent e) {
		but.setVisible(false);
		pan.remove(but);
		pan.setVisible(false);
		ActionsStack.getInstance().processActionByNum(abNumber);
	}

}
