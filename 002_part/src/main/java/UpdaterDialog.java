/*
 * Builds a fixed-size Swing dialog with three read-only HTML panes (program info, card info, log),
 * a progress bar and four buttons, and drives updates through static Updater calls. The
 * constructor places the widgets and then attaches listeners. initInfoPanels fills the info panes
 * and enables each update button only when Updater reports changes. Each update button runs its
 * work on a new thread, between two invokeLater tasks: the first starts the bar and disables
 * buttons, the second restores buttons from the returned flags and stops the bar.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Окно обновления программы и карт
 */
public class UpdaterDialog extends JDialog 
{
	
	/**
	 * Title panel starts at y=10 and is 168 high, so 178 is the base that every lower widget's y
	 * is computed from.
	 */
	final static int fromTitlePanel = 10 + 168; //Координата Y нижнего края панели заголовка
	
	JPanel 		   titlePanel;			//Панелька с изображением заголовка
	JScrollPane    clientScrollPane;	//Скроллер окна с информацией программы
	JEditorPane    clientInfoPanel;		//Окно с информацией об обновлении программы
	JScrollPane    cardsScrollPane;		//Скроллер окна с информацией о картах
	JEditorPane    cardsInfoPanel;		//Окно с информацией об обновлении карт
	JEditorPane    logInfoPanel;		//Окно с информацией о процессе обновления
	JScrollPane    logScrollPane;		//Скроллер для окна с логом

	
	JButton		   updateClientButton;	//Кнопка обновления программы	
	JButton		   updateCardsButton;	//Кнопка обновления карт	
	JButton 	   closeDialogButton;	//Кнопка завершения работы приложения (закрытия диалога)
	JButton        updateAllButton;		//Кнопка полного обновления
	
	ImageIcon      titleImage;			//Заголовок
	JProgressBar   bar;					//Индикатор процесса обновления

	
	/**
	 * Leaves the dialog hidden; the caller is expected to show it and call initInfoPanels.
	 */
	public UpdaterDialog()
	{
		// With no layout manager, the setLocation/setSize calls in setupGUI decide every position.
		setLayout(null);
		setupGUI();
		// Must follow setupGUI, since the listeners attach to buttons created there and would hit
		// null otherwise.
		initListeners();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);		
	}
	
	/**
	 *  Соединяемся с сервером и заполняем информационные панели.
	 */
	public void initInfoPanels()
	{
		// Updater.filesLocation is appended after the connecting text, followed by an ellipsis.
		logInfoPanel.setText(UpdaterMessages.CONNECTING_WITH+Updater.filesLocation+"...");
		// All buttons stay disabled while the info is fetched, so no update can start against
		// half-filled panes.
		updateCardsButton.setEnabled(false);
		updateClientButton.setEnabled(false);		
		updateAllButton.setEnabled(false);
		startBar(); //Начнём движение полосы загрузки		
		// The boolean each Updater call returns becomes its button's enabled state: true means
		// there is something to update.
		updateCardsButton.setEnabled(Updater.printCardsChangesInfo(cardsInfoPanel));
		updateClientButton.setEnabled(Updater.updateClientInfo(clientInfoPanel));
		stopBar();
		// "Update all" is usable when at least one of the two partial updates is.
		updateAllButton.setEnabled(updateCardsButton.isEnabled()||updateClientButton.isEnabled());
		// The connecting message is cleared once both info panes are filled.
		logInfoPanel.setText("");
	}

	
	/**
	 * Инициализируем слушатели на кнопки окна.
	 */
	public void initListeners()
	{
	/** Обработчик событий на нажатие кнопки закрытия диалога */
		closeDialogButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Exits the whole JVM, not just the dialog, ending any update thread still
				// running.
				dispose();		
				System.exit(0);
				//Выходим из приложения
			}
		});
		
		/** Обработчик событий на нажатие кнопки обновления карт */
		updateCardsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The download runs on a fresh thread per click; the button disabled in the first
				// invokeLater keeps further clicks from starting a second one.
				Runnable r = new Runnable()
				{
					public void run()
					{
						// Tasks posted with invokeLater run in posting order, so this start step
						// always runs before the finishing task below.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								startBar();
								updateCardsButton.setEnabled(false);
							}
						});
						Updater.updateCards(logInfoPanel);
						// Held in a final local so the anonymous Runnable below can read it; the
						// cards button is re-enabled only if changes remain after the update.
						final boolean cardsChanged = Updater.printCardsChangesInfo(cardsInfoPanel);
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								updateCardsButton.setEnabled(cardsChanged);
								// Recomputed after setting the cards button so the combined state
								// reflects the new value.
								updateAllButton.setEnabled(updateCardsButton.isEnabled()||updateClientButton.isEnabled());
								stopBar();
							}
						});
					}
				};
				
				(new Thread(r)).start();
			}
		});
		
		/** Обработчик событий на нажатие кнопки обновления клиента */
		updateClientButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Runnable r = new Runnable()
				{
					public void run()
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								startBar();
								updateClientButton.setEnabled(false);
							}
						});
						Updater.updateClient(logInfoPanel);
						final boolean clientChanged = Updater.updateClientInfo(clientInfoPanel);
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								updateClientButton.setEnabled(clientChanged);
								updateAllButton.setEnabled(updateCardsButton.isEnabled()||updateClientButton.isEnabled());
								stopBar();
							}
						});
					}
				};
				
				(new Thread(r)).start();
			}
		});
		
		/** Обработчик событий на нажатие кнопки полного обновления */
		updateAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// All three buttons are disabled first, so no partial update can overlap the full
				// one.
				Runnable r = new Runnable()
				{
					public void run()
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								startBar();
								updateAllButton.setEnabled(false);
								updateClientButton.setEnabled(false);
								updateCardsButton.setEnabled(false);
							}
						});
						// Client is updated and re-checked before cards; both flags are gathered
						// before any button is restored.
						Updater.updateClient(logInfoPanel);
						final boolean clientChanged = Updater.updateClientInfo(clientInfoPanel);
						Updater.updateCards(logInfoPanel);
						final boolean cardsChanged = Updater.printCardsChangesInfo(cardsInfoPanel);
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								updateClientButton.setEnabled(clientChanged);
								updateCardsButton.setEnabled(cardsChanged);
								updateAllButton.setEnabled(updateCardsButton.isEnabled()||updateClientButton.isEnabled());
								stopBar();
							}
						});
					}
				};
				
				(new Thread(r)).start();
			}
		});

	}
	
	/**
	 * Создаёт и размещает элементы окна.
	 */
	void setupGUI()
	{
		bar = new JProgressBar();
		
		// Relative path, resolved against the process working directory; the label is sized to the
		// title panel's 670x168.
		titleImage = new ImageIcon("_cards/Images/title_small.gif");
		JLabel label = new JLabel(titleImage);
		label.setSize(670,168);
		label.setLocation(0,0);
		
		titlePanel = new JPanel();
		titlePanel.setLocation(10,10);
		titlePanel.setSize(670,168);
		titlePanel.add(label);
		
		add(titlePanel);
		
		
		clientInfoPanel = new JEditorPane();
		clientInfoPanel.setEditorKit(new HTMLEditorKit());
		clientInfoPanel.setEditable(false);
		clientScrollPane = new JScrollPane(clientInfoPanel);					
		// Worked layout: program pane at y=188 to 278, program button 288 to 308, cards pane 318
		// to 408, cards button 418 to 438, log pane 448 to 538.
		clientScrollPane.setLocation(10,fromTitlePanel+10);
		clientScrollPane.setSize(670,90);
		add(clientScrollPane);
		
		
		cardsInfoPanel = new JEditorPane();
		cardsInfoPanel.setEditorKit(new HTMLEditorKit());		
		cardsInfoPanel.setEditable(false);
		cardsScrollPane = new JScrollPane(cardsInfoPanel);
		cardsScrollPane.setLocation(10,fromTitlePanel+10+90+10+20+10);
		cardsScrollPane.setSize(670,90);
		cardsScrollPane.setLayout(new ScrollPaneLayout());
		add(cardsScrollPane);


		logInfoPanel = new JEditorPane();
		logInfoPanel.setEditorKit(new HTMLEditorKit());		
		logInfoPanel.setEditable(false);
		logScrollPane = new JScrollPane(logInfoPanel);
		// 178+180+50+40 = 448, ten pixels below the cards button's bottom at 438.
		logScrollPane.setLocation(10,fromTitlePanel+90*2+5*10+2*20);
		logScrollPane.setSize(670,90);
		add(logScrollPane);
		
		
		updateClientButton = new JButton();
		// Right-aligned under the program pane: x=520 plus width 160 ends at 680, the panes' right
		// edge.
		updateClientButton.setLocation(520,fromTitlePanel+10+90+10); 
		updateClientButton.setSize(160,20);
		updateClientButton.setText(UpdaterMessages.UPDATE_PROGRAM_BUTTON);
		add(updateClientButton);
		
		updateCardsButton = new JButton();
		// 178+180+40+20 = 418; x=540 plus width 140 again ends at 680.
		updateCardsButton.setLocation(540,fromTitlePanel+90*2+4*10+20); 
		updateCardsButton.setSize(140,20);
		updateCardsButton.setText(UpdaterMessages.UPDATE_CARDS_BUTTON);
		add(updateCardsButton);


		closeDialogButton = new JButton();
		// y = 178+270+50+40+20 = 558, below the bar that ends at 553; x=580 plus width 100 ends at
		// 680.
		closeDialogButton.setLocation(580,fromTitlePanel+90*3+5*10+2*20+20); 
		closeDialogButton.setSize(100,30);
		closeDialogButton.setText(UpdaterMessages.CLOSE_BUTTON);
		add(closeDialogButton);
		
		updateAllButton = new JButton();
		// Placed left of the close button: x=450 plus width 120 ends at 570, leaving a 10-pixel
		// gap.
		updateAllButton.setLocation(450,fromTitlePanel+90*3+5*10+2*20+20); 
		updateAllButton.setSize(120,30);
		updateAllButton.setText(UpdaterMessages.UPDATE_ALL_BUTTON);
		add(updateAllButton);

		// 178+270+50+40+5 = 543, five pixels under the log pane; starts determinate and static
		// until startBar.
		bar.setLocation(10,fromTitlePanel+90*3+5*10+2*20+5);
		bar.setIndeterminate(false);
		bar.setSize(670,10);
		add(bar);

		setTitle(UpdaterMessages.DIALOG_TITLE);
		// Height 178+270+50+40+20+30+40 = 628: the buttons' bottom at 588 plus 40 pixels for the
		// window frame.
		setSize(700,fromTitlePanel+90*3+5*10+2*20+20+30+40);		
		setResizable(false);
	}
		
	
	/**
	 * Запускает прогрессбар, который отображает движение процесса получения информации 
	 */
	public void startBar()
	{
		// Switches to the endless animation used while the duration of the work is unknown.
		bar.setIndeterminate(true);		
	}
	
	/**
	 * Стоп машина ! Остановка процесса получения информации 
	 */
	public void stopBar()
	{
		bar.setIndeterminate(false);
	}
}
