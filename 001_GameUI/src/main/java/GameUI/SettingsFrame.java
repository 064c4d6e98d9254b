/*
 * Builds a modal settings dialog where the user picks one of three game modes (against AI, direct
 * network, Jabber) and enters connection data. Choosing a mode enables only that mode's inputs and
 * toggles the AI flag and the menu items of the game field reached through Phaser. Choosing AI or
 * Jabber also closes any live networker held in the static GameNetworker slot. The start button
 * replaces that networker with a server or client one and runs the connection and a version
 * handshake on a background thread. Jabber fields are loaded from the Jabber frame's config lines
 * and saved back to them when a field loses focus. Ok copies host, port, server flag and mode into
 * the static GameSettings fields.
 */
package GameUI;

import AI.AIPlayer;

import DralaVik.GameSettings;
import DralaVik.GameType;

import Network.ClientNetworker;
import Network.GameNetworker;
import Network.JabberClient.BoombItJabberClient;
import Network.JabberClient.BoombItJabberClientFrame;
import Network.JabberNetworker;
import Network.ServerNetworker;

import ValbeNia.Phaser;

import com.fenlelin.util.Base64;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SettingsFrame extends JDialog {
	// задаем компоненты для окна настроек игры
	private JRadioButton AIGame = new JRadioButton("Против AI");
	private JRadioButton networkGame = new JRadioButton("Сетевая");
	private JRadioButton jabberGame = new JRadioButton("Jabber");

	private JTextField hostField = new JTextField("");
	private JTextField portField = new JTextField("");
	private JTextField jabberName = new JTextField("");
	private JPasswordField jabberPass = new JPasswordField("");
	private JTextField jabberServ = new JTextField("");

	private JCheckBox asServer = new JCheckBox("Я - сервер");

	private JButton startButton = new JButton();
	private JButton okButton = new JButton("Ok");
	private JButton cancelButton = new JButton("Отменить");
	private JButton aiButton = new JButton("Увеличить уровень AI");

	/**
	 * Last values written to the config for each Jabber field; the focus listeners compare against
	 * them and use them to build the config line to remove. They are filled by initJabberData
	 * before any listener exists.
	 */
	private String oldName, oldPass, oldServ;

	public SettingsFrame(Frame f) {
		super(f);

		// Matches the default AI radio selection made further down, so the AI player is on even if
		// the user just presses Ok.
		AIPlayer.setEnabledAI(true);
		// запускаем бай дефолту игру против AI
		String defaultPort = "8888", defaultHost = "localhost";
		// задаем размеры окна
		setSize(450, 300);
		// расположение
		setLocation(300, 300);
		// слушаем событие закрытия окна настроек игры
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
			}
		});

		JPanel gameTypePanel = new JPanel();
		gameTypePanel.setSize(120, 90);
		gameTypePanel.setLocation(10, 10);
		gameTypePanel
				.setBorder(new TitledBorder("Тип игры"));
		gameTypePanel.setLayout(null);
		AIGame.setLocation(10, 15);
		AIGame.setSize(100, 25);
		networkGame.setLocation(10, 40);
		networkGame.setSize(100, 20);

		jabberGame.setLocation(10, 65);
		jabberGame.setSize(100, 20);
		// группа переключающихся кнопок
		ButtonGroup g = new ButtonGroup();
		g.add(AIGame);
		g.add(networkGame);
		g.add(jabberGame);

		// компоненты будут расположены так как мы их зададим вначале
		setLayout(null);
		gameTypePanel.add(AIGame);

		gameTypePanel.add(networkGame);
		gameTypePanel.add(jabberGame);
		add(gameTypePanel);

		// панель для задания сетевой игры
		JPanel networkSettings = new JPanel();
		networkSettings.setSize(295, 110);
		networkSettings.setLocation(140, 10);
		networkSettings.setBorder(new TitledBorder("Настройки сети"));
		networkSettings.setLayout(null);
		add(networkSettings);
		// метка для задания хоста
		JLabel hostLabel = new JLabel("Хост : ");
		hostLabel.setLocation(10, 20);
		hostLabel.setSize(50, 15);
		networkSettings.add(hostLabel);
		// метка для задания порта
		JLabel portLabel = new JLabel("Порт : ");
		portLabel.setLocation(10, 50);
		portLabel.setSize(50, 15);

		networkSettings.add(portLabel);

		hostField.setLocation(50, 20);
		portField.setLocation(50, 50);
		asServer.setLocation(10, 70);
		hostField.setSize(180, 20);
		portField.setSize(60, 20);
		hostField.setText(defaultHost);
		portField.setText(defaultPort);

		asServer.setLocation(10, 80);
		asServer.setSize(110, 20);

		startButton.setLocation(140, 80);
		startButton.setSize(140, 20);
		startButton.setFont(new Font("Tahoma", 8, 12));
		startButton.setText("Найти сервер");
		networkSettings.add(startButton);
		networkSettings.add(hostField);
		networkSettings.add(portField);
		networkSettings.add(asServer);

		// панель для задания настроек Jabber
		final JPanel jabberSettings = new JPanel();

		jabberSettings.setSize(295, 90);
		// Placed at y=120 so it starts right under the network panel, which spans 10 to 120; the
		// Ok and Cancel buttons at y=220 sit below this panel's bottom edge at 210.
		jabberSettings.setLocation(140, 120);
		jabberSettings.setBorder(new TitledBorder("Jabber settings"));
		jabberSettings.setLayout(null);
		add(jabberSettings);
		JLabel jabberNameLabel = new JLabel("Name:");
		JLabel jabberPassLabel = new JLabel("Password:");
		JLabel jabberServerLabel = new JLabel("Server:");

		jabberNameLabel.setSize(80, 20);
		jabberPassLabel.setSize(80, 20);
		jabberServerLabel.setSize(80, 20);

		jabberNameLabel.setLocation(10, 20);
		jabberPassLabel.setLocation(10, 40);
		jabberServerLabel.setLocation(10, 60);

		jabberName.setSize(190, 20);
		jabberPass.setSize(190, 20);
		jabberServ.setSize(190, 20);

		jabberName.setLocation(75, 20);
		jabberPass.setLocation(75, 40);
		jabberServ.setLocation(75, 60);

		jabberSettings.add(jabberNameLabel);
		jabberSettings.add(jabberPassLabel);
		jabberSettings.add(jabberServerLabel);

		// Must run before the fields are filled below: it loads the stored values into the static
		// BoombItJabberClient fields and into oldName, oldPass and oldServ, which the focus
		// listeners rely on.
		initJabberData();
		jabberName.setText(BoombItJabberClient.name);
		jabberPass.setText(BoombItJabberClient.password);
		jabberServ.setText(BoombItJabberClient.server);

		jabberSettings.add(jabberName);
		jabberSettings.add(jabberPass);
		jabberSettings.add(jabberServ);

		jabberName.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				String name = jabberName.getText();
				// Only a changed name touches the config: the line built from the previous name is
				// removed, a new one added, and the shared BoombItJabberClient.name follows the
				// field.
				if (!name.equals(oldName)) {
					BoombItJabberClientFrame.getInstance()
							.removeLineFromConfig("[name]:" + oldName);
					BoombItJabberClientFrame.getInstance().addLineToConfig(
							"[name]:" + name);
					BoombItJabberClient.name = name;
					oldName = name;
				}

			}

		});
		jabberPass.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				String pass = jabberPass.getText().toString();
				if (!pass.equals(oldPass)) {
					// The config holds the password Base64-encoded, so the old value is encoded
					// too, to build the exact line to remove.
					String oldPassEnc = Base64.encodeString(oldPass);
					String newPassEnc = Base64.encodeString(pass);
					BoombItJabberClientFrame.getInstance()
							.removeLineFromConfig("[pass]:" + oldPassEnc);
					BoombItJabberClientFrame.getInstance().addLineToConfig(
							"[pass]:" + newPassEnc);
					BoombItJabberClient.password = pass;
					oldPass = pass;
				}

			}

		});
		jabberServ.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				String serv = jabberServ.getText();
				if (!serv.equals(oldServ)) {
					BoombItJabberClientFrame.getInstance()
							.removeLineFromConfig("[serv]:" + oldServ);
					BoombItJabberClientFrame.getInstance().addLineToConfig(
							"[serv]:" + serv);
					BoombItJabberClient.server = serv;
					oldServ = serv;
				}
			}

		});

		okButton.setLocation(210, 220);
		okButton.setSize(80, 30);
		cancelButton.setLocation(300, 220);
		cancelButton.setSize(130, 30);
		// по умолчанию выбрана игра против AI
		AIGame.setSelected(true);
		// Both connection panels start disabled, consistent with the AI mode selected just above.
		enableNetworkPanel(false);
		enableJabberPanel(false);
		initListeners();
		// добавляем кнопку "ok"
		add(okButton);
		// добавляем кнопку "отменить"
		add(cancelButton);
		setResizable(false);
		setAlwaysOnTop(false);
		// Being modal, a setVisible(true) by the caller blocks until Ok or Cancel hides the
		// dialog.
		setModal(true);
	}

	public void initJabberData() {
		String text = BoombItJabberClientFrame.getInstance().getLineByContains(
				"[name]:");
		if (text == null) {
			text = "";
		} else {
			// Drops the seven characters of the key "[name]:", so a stored line "[name]:player1"
			// yields "player1"; with no line the name is empty.
			text = text.substring(7);
		}
		this.oldName = text;
		BoombItJabberClient.name = text;

		text = BoombItJabberClientFrame.getInstance().getLineByContains(
				"[pass]:");
		if (text == null) {
			text = "";
		} else {
			text = text.substring(7);
			// The part after "[pass]:" is stored Base64-encoded, so it is decoded before use; a
			// missing line gives an empty password.
			text = Base64.decodeToString(text);
		}
		this.oldPass = text;
		BoombItJabberClient.password = text;
		text = BoombItJabberClientFrame.getInstance().getLineByContains(
				"[serv]:");
		if (text == null) {
			// Without a stored server line a fixed default server name is used, and oldServ takes
			// it too, so the first edit removes a "[serv]:" line built from that default.
			text = "jabber.ru";
		} else {
			text = text.substring(7);
		}
		this.oldServ = text;
		BoombItJabberClient.server = text;
	}

	// инициализируем все слушатели на настройках игры
	public void initListeners() {
		AIGame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Leaving network or Jabber mode closes the shared networker if one exists, so no
				// connection stays open while playing against the AI.
				if (GameNetworker.getNetworker() != null) {
					GameNetworker.getNetworker().closeNetworker();
				}
				enableNetworkPanel(false);
				enableAIPanel(true);
				enableJabberPanel(false);
				AIPlayer.setEnabledAI(true);
				Phaser.getInstance().getGameField().getStatus().setText("...");
				Phaser.getInstance().getGameField().stopBar();
				// AI mode re-enables the enemy deck choices and the start item, which the other
				// two modes disable.
				Phaser.getInstance().getGameField().getEnemyRandomDeckItem()
						.setEnabled(true);
				Phaser.getInstance().getGameField().getEnemyDeckItem()
						.setEnabled(true);
				Phaser.getInstance().getGameField().getStartMenuItem()
						.setEnabled(true);
			}
		});

		jabberGame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (GameNetworker.getNetworker() != null) {
					GameNetworker.getNetworker().closeNetworker();
				}
				enableNetworkPanel(false);
				enableAIPanel(false);
				enableJabberPanel(true);
				AIPlayer.setEnabledAI(false);
				Phaser.getInstance().getGameField().getStatus().setText("...");
				Phaser.getInstance().getGameField().stopBar();

				// Jabber mode installs its networker at once; unlike direct network play it needs
				// no start button press.
				GameNetworker.setNetworker(new JabberNetworker());

				BoombItJabberClientFrame.getInstance().init();
				// The dialog is 450 pixels wide, so adding 460 opens the Jabber frame just to its
				// right; with the dialog at x=300 the frame is shown at x=760.
				BoombItJabberClientFrame.getInstance().showFrame(
						(int) getLocation().getX() + 460);
				Phaser.getInstance().getGameField().getEnemyRandomDeckItem()
						.setEnabled(false);
				Phaser.getInstance().getGameField().getEnemyDeckItem()
						.setEnabled(false);
				Phaser.getInstance().getGameField().getStartMenuItem()
						.setEnabled(false);
			}
		});
		networkGame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Direct network mode leaves the current networker as it is; a connection is only
				// made by the start button.
				enableNetworkPanel(true);
				enableJabberPanel(false);
				enableAIPanel(false);
				Phaser.getInstance().getGameField().getEnemyRandomDeckItem()
						.setEnabled(false);
				Phaser.getInstance().getGameField().getEnemyDeckItem()
						.setEnabled(false);
				Phaser.getInstance().getGameField().getStartMenuItem()
						.setEnabled(false);
			}
		});

		asServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (asServer.isSelected()) {
					// Only the label changes here; the start handler reads asServer again to
					// choose between server and client.
					startButton.setText("Запустить сервер");
				} else {
					startButton.setText("Найти сервер");
				}
			}
		});
		// слушаем нажатие кнопки Ok в настройке игры
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ok only copies the inputs into the static GameSettings, port as text; it opens
				// no connection and leaves any running networker as it is.
				GameSettings.host = hostField.getText();
				GameSettings.port = portField.getText();
				GameSettings.asServer = asServer.isSelected();
				if (AIGame.isSelected()) {
					GameSettings.gameType = GameType.AI_GAME;
				} else if (networkGame.isSelected()) {
					GameSettings.gameType = GameType.NETWORK_GAME;
				} else if (jabberGame.isSelected()) {
					GameSettings.gameType = GameType.JABBER_GAME;
				}
				setVisible(false);
			}
		});
		// слушаем нажатие кнопки "отменить" в настройке игры
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel writes nothing to GameSettings but does close any networker, so a
				// connection started from this dialog ends when the user cancels.
				if (GameNetworker.getNetworker() != null) {
					GameNetworker.getNetworker().closeNetworker();
				}
				Phaser.getInstance().getGameField().getStatus().setText("...");
				Phaser.getInstance().getGameField().stopBar();
				setVisible(false);
			}
		});
		// слушаем кнопку для запуска сервера или поиска сервера
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// если не было проинициализировано соединений
				if (GameNetworker.getNetworker() == null) {
					if (asServer.isSelected()) {
						GameNetworker.setNetworker(new ServerNetworker());
					} else {
						GameNetworker.setNetworker(new ClientNetworker());
					}
				} else {
					Phaser.getInstance().getGameField().getStatus()
							.setText("Нет соединения!");
					GameNetworker.getNetworker().closeNetworker();
					if (asServer.isSelected()) {
						GameNetworker.setNetworker(new ServerNetworker());
					} else {
						GameNetworker.setNetworker(new ClientNetworker());
					}
				}
				GameNetworker.getNetworker().setHost(hostField.getText());
				// The port field must hold a decimal integer; otherwise Integer.valueOf throws
				// NumberFormatException here and no connection thread is started.
				GameNetworker.getNetworker().setPort(
						Integer.valueOf(portField.getText()));
				// запускаем поиск соединений в фоновом режиме, чтобы
				// пользователь мог пользоваться интерфейсом а не ждать
				// соединений
				Runnable networkRunnable = new Runnable() {
					public void run() {
						try {
							if (asServer.isSelected()) {
								// networkStarted stays false until the version check passes, so
								// code reading GameSettings sees the connection as ready only
								// after a successful handshake.
								GameSettings.networkStarted = false;
								Phaser.getInstance().getGameField().getStatus()
										.setText("Cоединения с клиентом...");
								Phaser.getInstance().getGameField().startBar();
								// initNetworker runs on this background thread, so the dialog
								// stays usable while the connection is being set up; the status
								// text and progress bar are updated after it returns.
								GameNetworker.getNetworker().initNetworker();
								Phaser.getInstance()
										.getGameField()
										.getStatus()
										.setText(
												"Сервер стартовал!");
								Phaser.getInstance().getGameField().stopBar();
								Phaser.getInstance().getGameField()
										.getStartMenuItem().setEnabled(true);

								// Handshake order: the server writes "VER#" plus its version first
								// and then reads the reply, while the client reads first and then
								// answers; with version 1.0 the server sends "VER#1.0" and
								// proceeds only on "VER#OK".
								GameNetworker.getNetworker().writeData(
										"VER#" + GameNetworker.version);
								String clientAnswer = GameNetworker
										.getNetworker().readData();
								// Any reply other than "VER#OK", such as the client's
								// "VER#REFUSED", shows a message, closes the networker and resets
								// the status.
								if (!clientAnswer.equals("VER#OK")) {
									JOptionPane
											.showMessageDialog(
													NewGameField.getInstance(),
													"Версия сервера отличается от версии клиента \n"
															+ "Соединение невозможно.");
									if (GameNetworker.getNetworker() != null) {
										GameNetworker.getNetworker()
												.closeNetworker();
									}
									Phaser.getInstance()
											.getGameField()
											.getStatus()
											.setText(
													"...");
									Phaser.getInstance().getGameField()
											.stopBar();
								} else {
									GameSettings.networkStarted = true;
									// After a good handshake the network inputs are locked, so
									// host, port and role cannot change while connected.
									enableNetworkPanel(false);
								}
							} else {
								GameSettings.networkStarted = false;
								Phaser.getInstance().getGameField().getStatus()
										.setText("Поиск сервера");
								Phaser.getInstance().getGameField().startBar();
								GameNetworker.getNetworker().initNetworker();
								Phaser.getInstance()
										.getGameField()
										.getStatus()
										.setText(
												"Соединен с сервером!");
								Phaser.getInstance().getGameField().stopBar();
								Phaser.getInstance().getGameField()
										.getStartMenuItem().setEnabled(true);
								String serverVersion = GameNetworker
										.getNetworker().readData();
								// substring(4) skips the four characters of "VER#", so "VER#1.0"
								// compares "1.0" with the local version; a line without the tag is
								// refused.
								if (serverVersion.contains("VER#")
										&& serverVersion.substring(4).equals(
												GameNetworker.version)) {
									GameNetworker.getNetworker().writeData(
											"VER#OK");
									GameSettings.networkStarted = true;
									enableNetworkPanel(false);
								} else {
									GameNetworker.getNetworker().writeData(
											"VER#REFUSED");
									JOptionPane
											.showMessageDialog(
													NewGameField.getInstance(),
													"Версия сервера отличается от версии клиента \n"
															+ "Соединение невозможно.");
									if (GameNetworker.getNetworker() != null) {
										GameNetworker.getNetworker()
												.closeNetworker();
									}
									Phaser.getInstance()
											.getGameField()
											.getStatus()
											.setText(
													"...");
									Phaser.getInstance().getGameField()
											.stopBar();
								}
							}

						} catch (IOException ex) {

							JOptionPane.showMessageDialog(
									NewGameField.getInstance(),
									"Ошибка соединения\n" + ex.getMessage(),
									"Ошибка соединения!",
									JOptionPane.ERROR_MESSAGE);

							// On an IOException in either role the networker is closed and the
							// start menu item disabled, so a game cannot be started without a
							// connection.
							GameNetworker.getNetworker().closeNetworker();
							ex.printStackTrace();
							Phaser.getInstance()
									.getGameField()
									.getStatus()
									.setText(
											"Нет соединения!");
							Phaser.getInstance().getGameField().stopBar();
							Phaser.getInstance().getGameField()
									.getStartMenuItem().setEnabled(false);
						}
					}
				};
				// A new thread is started for each press, so the button handler returns at once.
				new Thread(networkRunnable).start();
			}
		});
	}

	// делаем активной или неактивной панель с настройками
	// сетевой игры
	public void enableNetworkPanel(Boolean enable) {
		// Only the inputs are toggled; the networker is not closed, which the handshake code
		// relies on when it locks the panel after connecting.
		hostField.setEnabled(enable);
		portField.setEnabled(enable);
		asServer.setEnabled(enable);
		startButton.setEnabled(enable);
	}

	public void enableJabberPanel(Boolean enable) {
		// Only the three input fields are toggled; the Jabber labels stay enabled.
		jabberName.setEnabled(enable);
		jabberPass.setEnabled(enable);
		jabberServ.setEnabled(enable);
	}

	public void enableAIPanel(Boolean enable) {
	}
}
