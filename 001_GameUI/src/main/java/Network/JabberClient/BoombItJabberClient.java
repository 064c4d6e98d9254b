/*
 * Connects to an XMPP server over a socket, logs in with SASL PLAIN and binds the resource
 * "boombit". A daemon thread then reads the incoming stanzas. Presence and chat messages go to the
 * client frame on the Swing event thread, and roster replies add new contacts. Any other message
 * with a body is a game command: "VER#" and "JAB#" commands are handled at once, and the rest are
 * queued for readCommand. Every outgoing write goes through one synchronized method.
 */
package Network.JabberClient;

import DralaVik.GameSettings;

import Logging.Logger;

import Network.GameNetworker;
import Network.JabberNetworker;

import com.fenlelin.util.Base64;
import com.fenlelin.xml.XMLElement;
import com.telrovex.ns.jabber.Chunk;
import com.telrovex.ns.jabber.Message;
import com.telrovex.ns.jabber.Presence;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.SwingUtilities;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Jabber-клиент BoombIt: вход на сервер (порт 5222, SASL PLAIN), ростер, присутствие,
 * чат и команды игры сопернику (сообщения type="normal")
 */
public class BoombItJabberClient {
    /**
     * These are static and shared by every client, so they must be set before connect.
     */
    public static String name = "";
    public static String password = "";
    public static String server = "jabber.ru";
    public static final String resource = "boombit";

    private Socket socket;
    private Writer out;
    private XMLStreamReader in;
    /**
     * volatile because the listener thread reads it while other threads change it.
     */
    private volatile boolean connected = false;
    /**
     * The listener thread fills this queue and readCommand drains it, in arrival order.
     */
    private final LinkedBlockingQueue<HashMap<RosterInfo, String>> commands = new LinkedBlockingQueue<HashMap<RosterInfo, String>>();

    /**
     * Вход на сервер, запрос ростера и начальное присутствие
     */
    public void connect() {
        try {
            socket = new Socket(server, 5222);
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            openStream();
            // The PLAIN payload is an empty authorization id, NUL, user, NUL, password,
            // Base64-encoded as XMPP SASL requires.
            write("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
                    + Base64.encodeString("\0" + name + "\0" + password) + "</auth>");
            XMLElement answer = next();
            if (!answer.getName().equals("success"))
                throw new IOException("Вход не выполнен: " + name + "@" + server);
            // After SASL succeeds, XMPP requires the stream to be restarted before binding.
            openStream();
            write("<iq type='set' id='bind'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>"
                    + resource + "</resource></bind></iq>");
            // Any reply whose type is not "result" is treated as a failed bind.
            if (!"result".equals(next().getAttribute("type")))
                throw new IOException("Ресурс " + resource + " занят");
            // This must be true before the listener starts, or its loop would exit at once.
            connected = true;
            // The request id "roster" is what listen() matches to send the reply to roster().
            write("<iq type='get' id='roster'><query xmlns='jabber:iq:roster'/></iq><presence/>");
            Thread listener = new Thread(new Runnable() {
                public void run() {
                    listen();
                }
            }, "Jabber listener");
            // A daemon thread does not keep the JVM alive on exit.
            listener.setDaemon(true);
            listener.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure at any setup step closes the socket. Since connected is still false, no
            // closing stanza is sent.
            disconnect();
            BoombItJabberClientFrame.showError("Ошибка", e.getMessage());
        }
    }

    public void disconnect() {
        // The flag is cleared before the socket closes, so the listener's failed read is treated
        // as expected and not printed. The closing stanza is sent only if the login had finished.
        boolean was = connected;
        connected = false;
        try {
            if (was)
                write("<presence type='unavailable'/></stream:stream>");
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean getConnected() {
        return connected;
    }

    /**
     * Отправка строфы; Prosody не принимает type="available" и полный JID в ростере
     */
    public void send(Chunk chunk) throws IOException {
        if (!connected)
            throw new IOException("Нет соединения с сервером");
        if ("available".equals(chunk.getType()))
            chunk.setType(null);
        // Strips the resource from the jid of every grandchild element, for example "a@b/res"
        // becomes "a@b".
        for (XMLElement query : chunk.getChildren())
            for (XMLElement item : query.getChildren()) {
                String jid = item.getAttribute("jid");
                if (jid != null && jid.contains("/"))
                    item.setAttribute("jid", jid.substring(0, jid.indexOf('/')));
            }
        write(chunk.toString());
    }

    public void sendInvitation(RosterInfo ri) {
        sendCommand(ri, "JAB#INV_REQUEST");
    }

    public void sendCommand(RosterInfo ri, String command) {
        Message message = new Message();
        message.setTo(ri.getJIDwithResource());
        message.setType("normal");
        message.setBody(command);
        try {
            // A failed send is shown as an error and not thrown, so the caller goes on.
            send(message);
        } catch (IOException e) {
            BoombItJabberClientFrame.showError("Ошибка", e.getMessage());
        }
        // After a rejection the opponent is cleared, even if the send failed.
        if (command.endsWith("#INV_REJECT"))
            BoombItJabberClientFrame.getInstance().setOpponent(null);
    }

    /**
     * Следующая команда игры от соперника (ждет, пока она придет)
     */
    public HashMap<RosterInfo, String> readCommand() {
        try {
            // Blocks until a command arrives. An interrupt returns null instead.
            return commands.take();
        } catch (InterruptedException e) {
            return null;
        }
    }

    /**
     * Synchronized so that writes from the listener, the command threads and the UI never
     * interleave in the stream.
     */
    private synchronized void write(String data) throws IOException {
        Logger.debug("%JABBER sending " + data, this);
        out.write(data);
        out.flush();
    }

    private void openStream() throws IOException, XMLStreamException {
        write("<?xml version='1.0'?><stream:stream to='" + server
                + "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
        in = XMLInputFactory.newFactory().createXMLStreamReader(socket.getInputStream(), "UTF-8");
        // Moves to the server's stream start tag, and next() then reads and discards the stream
        // features element.
        in.nextTag();
        next();
    }

    /** Следующий элемент потока целиком */
    private XMLElement next() throws IOException, XMLStreamException {
        // Once the stream is open, an end tag here can only be the server's closing stream tag.
        if (in.nextTag() != XMLStreamConstants.START_ELEMENT)
            throw new IOException("Сервер закрыл соединение");
        return read();
    }

    private XMLElement read() throws XMLStreamException {
        String tag = in.getLocalName();
        // Presence and message get their own classes so listen() can dispatch with instanceof.
        // Anything else becomes a plain XMLElement.
        XMLElement element = tag.equals("presence") ? new Presence() : tag.equals("message") ? new Message() : new XMLElement(tag);
        for (int i = 0; i < in.getAttributeCount(); i++)
            element.setAttribute(in.getAttributeLocalName(i), in.getAttributeValue(i));
        StringBuilder text = new StringBuilder();
        // Recursion reads the whole subtree. Text pieces are joined and set only when not empty.
        for (int event = in.next(); event != XMLStreamConstants.END_ELEMENT; event = in.next()) {
            if (event == XMLStreamConstants.START_ELEMENT)
                element.addChild(read());
            else if (in.isCharacters())
                text.append(in.getText());
        }
        if (text.length() > 0)
            element.setText(text.toString());
        return element;
    }

    private void listen() {
        final BoombItJabberClientFrame frame = BoombItJabberClientFrame.getInstance();
        try {
            while (connected) {
                final XMLElement element = next();
                Logger.debug("%JABBER received " + element, this);
                if (element instanceof Presence) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            frame.threatPresence((Presence) element);
                        }
                    });
                } else if (element instanceof Message) {
                    final Message message = (Message) element;
                    // Messages without a body and error messages are dropped.
                    if (message.getBody() == null || "error".equals(message.getType()))
                        continue;
                    // Only type "chat" goes to the chat window. Any other type, such as the
                    // "normal" used by sendCommand, is handled as a game command.
                    if ("chat".equals(message.getType()))
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                frame.threatMessage(message);
                            }
                        });
                    else
                        command(message.getFrom(), message.getBody());
                } else if ("roster".equals(element.getAttribute("id")) && element.getChild("query") != null) {
                    roster(element.getChild("query"));
                }
            }
        } catch (Exception e) {
            // An exception while still connected means the connection was lost, so the flag is
            // cleared and the trace printed. After disconnect() it is silent.
            if (connected) {
                connected = false;
                e.printStackTrace();
            }
        }
    }

    /** Контакты из ростера сервера, которых еще нет в окне; каждый получает наше присутствие */
    private void roster(XMLElement query) {
        for (XMLElement item : query.getChildren()) {
            final RosterData data = new RosterData();
            // The resource is appended so each contact is stored and addressed by its full game
            // JID.
            data.jid = item.getAttribute("jid") + "/" + resource;
            data.name = item.getAttribute("name");
            // Subscription becomes its index in the list, for example "both" is 3. A missing or
            // unknown value gives -1, which is clamped to 0.
            data.subscription = Math.max(0, Arrays.asList("", "to", "from", "both", "none").indexOf(item.getAttribute("subscription")));
            data.ask = "subscribe".equals(item.getAttribute("ask")) ? RosterInfo.ASK_SUBSCRIBE
                    : "unsubscribe".equals(item.getAttribute("ask")) ? RosterInfo.ASK_UNSUBSCRIBE : 0;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The duplicate check runs on the Swing thread, so contacts already in the
                    // frame are skipped and get no new presence.
                    if (BoombItJabberClientFrame.getInstance().findRosterByJID(data.jid) == null) {
                        RosterInfo ri = new RosterInfo(data);
                        BoombItJabberClientFrame.getInstance().addRoster(ri);
                        BoombItJabberClientFrame.getInstance().changeMyPresenceTo(-1, ri);
                    }
                }
            });
        }
    }

    /**
     * Команда соперника: системные (VER#, JAB#) исполняются сразу в своем потоке, остальные ждут readCommand
     */
    private void command(String from, final String command) {
        final BoombItJabberClientFrame frame = BoombItJabberClientFrame.getInstance();
        RosterInfo found = frame.findRosterByJID(from);
        // An unknown sender gets a temporary RosterInfo that is not added to the frame.
        if (found == null) {
            RosterData data = new RosterData();
            data.jid = from;
            found = new RosterInfo(data);
        }
        final RosterInfo sender = found;
        final HashMap<RosterInfo, String> commandMap = new HashMap<RosterInfo, String>();
        commandMap.put(sender, command);
        // "VER#OK" only sets the network flag and is neither queued nor handled further.
        if (command.equals("VER#OK")) {
            GameSettings.networkStarted = true;
        } else if (command.startsWith("VER#") || command.startsWith("JAB#")) {
            // Each system command runs on its own thread, so the listener is never blocked. For an
            // invitation confirm, the version reply is sent after isSystemCommand returns.
            new Thread(new Runnable() {
                public void run() {
                    if (command.endsWith("#INV_REQUEST"))
                        frame.setOpponent(sender);
                    new JabberNetworker().isSystemCommand(commandMap);
                    if (command.endsWith("#INV_CONFIRM"))
                        sendCommand(sender, "VER#" + GameNetworker.version);
                }
            }).start();
        } else {
            commands.add(commandMap);
        }
    }
}
