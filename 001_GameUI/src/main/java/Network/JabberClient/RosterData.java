package Network.JabberClient;

/**
 * Данные элемента ростера: с сервера, из bjabber.cfg или нового контакта
 */
public class RosterData {
    /**
     * Plain holder with no checks; fields never set stay null or 0.
     */
    public String jid;
    public String name;
    public int subscription;
    public int ask;
}
