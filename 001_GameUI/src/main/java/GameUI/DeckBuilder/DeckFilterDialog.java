/*
 * Shows a modal, fixed-size dialog where the user picks a card type, a team and a comma-separated
 * attribute list, and turns those choices into a CardFilter. The constructor builds the window,
 * the label-to-code map and the components before it wires the listeners, because the listeners
 * read those fields. Every combo label is translated to a code through nameMapping. Apply stores a
 * new filter and closing the window stores null; both paths set filterGenerated so the caller can
 * tell the dialog has finished.
 */
package GameUI.DeckBuilder;

import ZenteRa.CardFilter;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DeckFilterDialog extends JDialog {
	private JButton applyButton;
	private JButton initDefaultButton;
	private JComboBox cardTypeCombo;
	private JComboBox cardCommandCombo;
	private JTextField cardAttrib;
	private JComboBox cardAttribCombo;
	/**
	 * Stays null until Apply is pressed, and is set back to null when the window is closed.
	 */
	private CardFilter cardFilter;
	/**
	 * Becomes true once the dialog ends through Apply or the close button; the setter lets a
	 * caller clear it before reuse.
	 */
	private Boolean filterGenerated = false;
	/**
	 * Static, so all dialogs share one map, and each constructor rebuilds it.
	 */
	private static HashMap<String, String> nameMapping;

	public DeckFilterDialog() {
		this(null);
	}

	public DeckFilterDialog(Frame frame) {
		super(frame);
		initDialog();
		initMapping();
		initComponents();
		initListeners();
	}

	/**
	 * Keys must equal the combo item text exactly, including the trailing space on the card type
	 * labels, or get returns null. The first item of both the type and team combos maps to any.
	 */
	private void initMapping() {
		nameMapping = new HashMap<>();
		nameMapping.put("Все", "any");

		nameMapping.put("Герой ", "hero");
		nameMapping.put("Крип ", "krip");
		nameMapping.put("Бомба ", "bomb");
		nameMapping.put("Изменение ", "alteration");
		nameMapping.put("Обстоятельство ", "condition");
		nameMapping.put("Дело ", "affair");

		nameMapping.put("Классика", "classic");
		nameMapping.put("Фрост", "frost");
		nameMapping.put("Пси", "psi");
		nameMapping.put("Некро", "necro");
		nameMapping.put("Нейтральная", "neutral");

		nameMapping.put("Босс", "boss");
		nameMapping.put("Циркуляция", "circulation");
		nameMapping.put("Инженер", "engineer");
		nameMapping.put("Призрак", "ghost");
		nameMapping.put("Мастер", "master");
		nameMapping.put("Робот", "robot");
		nameMapping.put("Секрет", "secret");
		nameMapping.put("Крепкая", "strong");
		nameMapping.put("Уникальная", "unique");
		nameMapping.put("Ожидание", "waiting");
	}

	/**
	 * With a null layout, each component is placed by its own setSize and setLocation calls. The
	 * window is centred using the size just set: on a 1920x1080 screen it lands at ((1920-360)/2,
	 * (1080-210)/2) = (780, 435).
	 */
	private void initDialog() {
		setSize(360, 210);

		Dimension screenSize = this.getToolkit().getScreenSize();
		Rectangle thisSize = this.getBounds();
		this.setLocation((screenSize.width - thisSize.width) / 2, (screenSize.height - thisSize.height) / 2);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing without Apply leaves no filter, but the dialog is still marked as
				// finished.
				dispose();
				cardFilter = null;
				filterGenerated = true;
			}
		});
		getContentPane().setLayout(null);
		setTitle("Фильтр карт");
		setResizable(false);
		// Because the dialog is modal, showing it blocks the caller until one of the handlers
		// disposes it.
		setModal(true);
	}

	private void initListeners() {
		// Each pick in the attribute combo appends its code to the text field, separated by
		// commas. Picking the boss label on an empty field gives boss, and then picking the robot
		// label gives boss,robot. Repeating a pick appends the code again.
		cardAttribCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The blank first item acts as a sentinel. Resetting to it below fires this
				// listener again, and the listener has to stop here.
				if (((String) cardAttribCombo.getSelectedItem()).length() == 0)
					return;
				if (cardAttrib.getText().length() == 0)
					cardAttrib.setText(nameMapping.get(cardAttribCombo.getSelectedItem()));
				else
					cardAttrib.setText(
							cardAttrib.getText() + "," + nameMapping.get(cardAttribCombo.getSelectedItem()));
				cardAttribCombo.setSelectedIndex(0);
			}
		});
		// Restores the defaults: empty attributes and the first item of both combos, which maps to
		// any. The stored cardFilter is left unchanged.
		initDefaultButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				cardAttrib.setText("");
				cardTypeCombo.setSelectedIndex(0);
				cardCommandCombo.setSelectedIndex(0);
			}
		});
		// The attribute text is passed exactly as it appears in the field, so text typed by hand
		// reaches the filter without mapping. Type and team are translated to codes.
		applyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				cardFilter = new CardFilter();
				cardFilter.setCardAttrib(cardAttrib.getText());
				cardFilter.setCardCommand(nameMapping.get(cardCommandCombo.getSelectedItem()));
				cardFilter.setCardType(nameMapping.get(cardTypeCombo.getSelectedItem()));
				dispose();
				filterGenerated = true;
			}
		});
	}

	/**
	 * Items appear in display order, and each label that is not blank needs an entry in
	 * nameMapping.
	 */
	private void initComponents() {
		applyButton = new JButton("Применить");
		applyButton.setSize(120, 20);
		applyButton.setLocation(220, 150);
		add(applyButton);

		initDefaultButton = new JButton("Очистить");
		initDefaultButton.setSize(120, 20);
		initDefaultButton.setLocation(10, 150);
		add(initDefaultButton);

		JLabel jLabel1 = new JLabel("Тип карты:");
		jLabel1.setSize(80, 20);
		jLabel1.setLocation(10, 10);
		add(jLabel1);

		String[] cardTypeItems = { "Все", "Герой ", "Крип ", "Бомба ", "Дело ", "Изменение ", "Обстоятельство " };
		cardTypeCombo = new JComboBox<String>(cardTypeItems);
		cardTypeCombo.setSize(150, 20);
		cardTypeCombo.setLocation(110, 10);
		add(cardTypeCombo);

		JLabel jLabel2 = new JLabel("Команда:");
		jLabel2.setSize(100, 20);
		jLabel2.setLocation(10, 40);
		add(jLabel2);

		String[] cardCommandItems = { "Все", "Классика", "Пси", "Фрост", "Некро", "Нейтральная" };
		cardCommandCombo = new JComboBox<String>(cardCommandItems);
		cardCommandCombo.setSize(150, 20);
		cardCommandCombo.setLocation(110, 40);
		add(cardCommandCombo);

		JLabel jLabel3 = new JLabel("Аттрибуты:");
		jLabel3.setSize(100, 20);
		jLabel3.setLocation(10, 70);
		add(jLabel3);

		cardAttrib = new JTextField();
		cardAttrib.setSize(120, 20);
		cardAttrib.setLocation(80, 70);
		add(cardAttrib);

		// The leading empty string keeps the combo blank, so any real choice counts as a change
		// and fires its listener.
		String[] cardAttribItems = { "", "Ожидание", "Босс", "Уникальная", "Робот", "Инженер", "Призрак", "Циркуляция",
				"Крепкая", "Мастер", "Секрет" };
		cardAttribCombo = new JComboBox<String>(cardAttribItems);
		cardAttribCombo.setSize(130, 20);
		cardAttribCombo.setLocation(200, 70);
		add(cardAttribCombo);
	}

	public CardFilter getCardFilter() {
		return cardFilter;
	}

	public void setCardFilter(CardFilter cardFilter) {
		this.cardFilter = cardFilter;
	}

	public void setFilterGenerated(Boolean filterGenerated) {
		this.filterGenerated = filterGenerated;
	}

	public Boolean getFilterGenerated() {
		return filterGenerated;
	}
}
