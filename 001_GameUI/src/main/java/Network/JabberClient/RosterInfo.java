package Network.JabberClient;

import Logging.Logger;

import com.telrovex.ns.jabber.Message;
import com.telrovex.ns.jabber.Presence;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Интерфейс элемента ростера 
 */
public class RosterInfo {
    // Subscription types.
    public static final int UNKNOWN = 0;
    public static final int TO = 1;
    public static final int FROM = 2;
    public static final int BOTH = 3;
    public static final int NONE = 4;
    
    // Ask.
    public static final int ASK_SUBSCRIBE = 1;
    public static final int ASK_UNSUBSCRIBE = 2;
    
    // Status.
    public static final int SUBSCRIBE = 1;
    public static final int SUBSCRIBED = 2;
    public static final int UNSUBSCRIBE = 3;
    public static final int UNSUBSCRIBED = 4;
    public static final int AVAILABLE = 5;
    public static final int UNAVAILABLE = 6;
    public static final int PROBE = 7;
    
    public static final int OFFLINE = 1;
    public static final int CHAT = 2;
    public static final int AWAY = 3;
    public static final int DND = 4;
    public static final int READY_TO_BOOMB = 5;
    public static final int BOOMBING = 6;
    public static final int WAITING_INVITATION = 7;
        
    private String jid = "";
    private String name = "";
    private int subscription = NONE;
    private int ask = 0;
    private int status = AVAILABLE;
    private int show = 0;
    private String info = "";
    
    public Vector msgHistory = null;
    public int oldShow = 0;

    public static final ImageIcon offlineIMG = new ImageIcon("_cards/Images/offline.gif");
    public static final ImageIcon onlineIMG = new ImageIcon("_cards/Images/online.gif");
    public static final ImageIcon awayIMG = new ImageIcon("_cards/Images/away.gif");
    public static final ImageIcon newMsgIMG = new ImageIcon("_cards/Images/message.gif");
    public static final ImageIcon xawayIMG = new ImageIcon("_cards/Images/xaway.gif");
    public static final ImageIcon dndIMG = new ImageIcon("_cards/Images/dnd.gif");
    public static final ImageIcon readyBoombIMG = new ImageIcon("_cards/Images/readyBoomb.gif");
    public static final ImageIcon boombingIMG = new ImageIcon("_cards/Images/boombing.gif");
    public static final ImageIcon waitingInvIMG = new ImageIcon("_cards/Images/waiting.gif");
    public static final ImageIcon unknownIMG = new ImageIcon("_cards/Images/unknown.gif");
    
    // Constructor
    public RosterInfo(Presence p) {
        Logger.debug("Creating roster for " + p.getFrom(), this);
        
        jid = p.getFrom();
        if (!jid.contains(BoombItJabberClient.resource))
            jid = jid + "/" + BoombItJabberClient.resource;
        
        Logger.debug("Creating roster with jid " + jid, this);
        
        updateInfo(p);
        
    }
    
    public RosterInfo(RosterData q) {
        updateInfo(q);
    }
    
    public void addMessageToHistory(Message msg) {
        if (msgHistory == null)
            msgHistory = new Vector(2);
        
        msgHistory.add(msg);
        
        if (show <= 4)
            oldShow = show;
        
        show = 2;
    }
    
    public Message getNextMessage() {
        Message m = null;
        
        if (msgHistory == null)
            return null;
        
        if (msgHistory.size() < 1)
            return null;
        
        m = (Message)msgHistory.get(0);
        msgHistory.remove(0);
        
        if (msgHistory.size() < 1)
            show = oldShow;
        
        return m;
    }
    
    public String getRosterString() {
        String rs = "";
        
        if (name.length() > 0)
            rs = name;
        else
            rs = jid;
        
        if (msgHistory != null)
            if(msgHistory.size() > 0)
                rs = rs + " (" + msgHistory.size() + ")";
        
        return rs;
    }
    
    public String getJIDwithResource() {
        if (jid.contains(BoombItJabberClient.resource))
            return jid;
        else
            return jid + "/" + BoombItJabberClient.resource;
    }
    
    public String getJIDwithoutResource() {
        if (jid.contains(BoombItJabberClient.resource))
            return jid.substring(0, jid.indexOf("/"));
        else
            return jid;    
    }
    
    public boolean compareTo(RosterInfo r) {
        return getJIDwithoutResource().equals(r.getJIDwithoutResource());
    }
    
    public void updateInfo(RosterData q) {
        jid = q.jid;
        name = q.name;
        
        // ICQ
        if (name != null && jid.lastIndexOf("@icq.") > -1 && name.lastIndexOf('~') > -1)
            name = name.substring(0, name.lastIndexOf('~'));
        
        if (name == null || name.length() < 1)
            name = jid;
        
        subscription = q.subscription;
        ask = q.ask;
    }
    
    public boolean updateInfo(Presence p) {
        int s;
        String i; 
        boolean changed = false;
        
        if (info == null)
            info = "";
        
        // Status
        s = intStatus(p.getType() == null ? "available" : p.getType());
        if (s > 0)
            status = s;
        
        // Show
        s = intShow(p.getShow());
        
        i = p.getStatus();
        if (i == null)
            i = "";
        
        if (show != s || !info.equals(i))
            changed = true;
        
        show = s;
        info = i;
        
        return changed;
    }
    
    public int intStatus(String q) {
        int w = -1;
        
        if (q == null)
            return w;
        
        if (q.toLowerCase().equals("available"))
            w = AVAILABLE;
        else if (q.toLowerCase().equals("unavailable"))
            w = UNAVAILABLE;
        else if (q.toLowerCase().equals("subscribe"))
            w = SUBSCRIBE;
        else if (q.toLowerCase().equals("subscribed"))
            w = SUBSCRIBED;
        else if (q.toLowerCase().equals("unsubscribed"))
            w = UNSUBSCRIBED;
        else if (q.toLowerCase().equals("unsubscribe"))
            w = UNSUBSCRIBE;
        
        return w;
    }
    
    public int intShow(String q) {
        int w = 0;
        
        if (q == null)
            return w;
        
        if (q.equals("chat"))
            w = CHAT;
        else if (q.equals("away"))
            w = AWAY;
        else if (q.equals("dnd"))
            w = DND;
        else if (q.equals("ready to boomb"))
            w = READY_TO_BOOMB;
        else if (q.equals("boombing"))
            w = BOOMBING;
        else if (q.equals("waiting invitation"))
            w = WAITING_INVITATION;
        
        return w;
    }
    
    public String toString() {
        String s = "Roster Info:\n";
        
        s += "   From: " + name + " (" + jid + ")\n";
        
        s += "   Subscription: ";
        
        switch (subscription) {
        case UNKNOWN:
            s += "UNKNOWN";
            break;
            
        case TO:
            s += "To";
            break;
            
        case FROM:
            s += "From";
            break;
            
        case BOTH:
            s += "To & From";
            break;
            
        case NONE:
            s += "None";
            break;
        }
        
        s += "\n   Ask:";
        switch (ask) {
        case ASK_SUBSCRIBE:
            s += "Subscribe";
            break;
        
        case ASK_UNSUBSCRIBE:
            s += "Unsubscribe";
            break;
        }
        
        // Status
        s += "\n   Status:";
        switch (status) {
        case SUBSCRIBE :
            s += "Subscribe";
            break;
            
        case SUBSCRIBED :
            s += "Subscribed";
            break;
            
        case UNSUBSCRIBE :
            s += "Unsubscribe";
            break;
            
        case UNSUBSCRIBED :
            s += "Unsubscribed";
            break;
            
        case AVAILABLE :
            s += "Available";
            break;
            
        case UNAVAILABLE :
            s += "Unavailable";
            break;
            
        case PROBE :
            s += "Probe";
            break;
        }
        
        // Show
        s += "\n   Chat:";
        switch (show) {
        case CHAT:
            s += "Chat";
            break;
            
        case AWAY:
            s += "Away";
            break;
            
        case DND:
            s += "Do Not Disturb";
            break;
        }
        
        s += "\n   Info: " + info + "\n";
        
        return s;
    }

    public String getJid () {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        if (name == null || name.length() == 0) {
            String temp = getJid();
            temp = temp.substring(0, temp.indexOf("@"));
            name = temp;
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSubscription() {
        return subscription;
    }

    public void setSubscription(int subscription) {
        this.subscription = subscription;
    }

    public int getAsk () {
        return ask;
    }

    public void setAsk(int ask) {
        this.ask = ask;
    }

    public int getStatus () {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Vector getMsgHistory() {
        return msgHistory;
    }

    public void setMsgHistory(Vector msgHistory) {
        this.msgHistory = msgHistory;
    }

    public int getOldShow() {
        return oldShow;
    }

    public void setOldShow(int oldShow) {
        this.oldShow = oldShow;
    }
}
