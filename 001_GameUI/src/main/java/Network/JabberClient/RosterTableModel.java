/*
 * Table model for the contact list, where each row is a RosterInfo from a Vector held by
 * reference. Column 0 gives a status icon and column 1 the contact's JID. Rows are read from that
 * Vector on every call, so the table shows its current contents.
 */
package Network.JabberClient;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 * Модель для таблицы ростера
 */
class RosterTableModel extends AbstractTableModel {
    /**
     * Held as given, not copied; every element must be a RosterInfo, since getValueAt casts each
     * row.
     */
    protected Vector rosterData = null;
    
    protected String[] columnNames = {"State", "Name" };
    
    protected Class[] columnClasses = {
            ImageIcon.class,
            String.class
    };
    
    // Constructor
    public RosterTableModel(Vector rosterData) {
        this.rosterData = rosterData;
    }

    public int getColumnCount() {
        return columnNames.length;
    }
    
    public int getRowCount() {
        return rosterData.size();
    }
    
    public String getColumnName(int col) {
        return columnNames[col];
    }
    
    public Class getColumnClass(int col) {
        return columnClasses[col];
    }

    public Object getValueAt(int row, int col) {
        RosterInfo r = (RosterInfo)rosterData.get(row);
        
        switch (col) {
        case 0:
            // An icon is chosen from the show value only while the status is AVAILABLE; otherwise,
            // or for a show value not listed below, the cell gets an empty string.
            if (r.getStatus() == RosterInfo.AVAILABLE)
                switch (r.getShow()) {
                
                case RosterInfo.UNKNOWN:
                    return RosterInfo.unknownIMG;
                
                case RosterInfo.OFFLINE:
                    return RosterInfo.offlineIMG;
                    
                case RosterInfo.CHAT:
                    return RosterInfo.onlineIMG;
                    
                case RosterInfo.AWAY:
                    return RosterInfo.awayIMG;
                    
                case RosterInfo.DND:
                    return RosterInfo.dndIMG;
                
                case RosterInfo.READY_TO_BOOMB:
                    return RosterInfo.readyBoombIMG;
                
                case RosterInfo.BOOMBING:
                    return RosterInfo.boombingIMG;
                
                case RosterInfo.WAITING_INVITATION:
                    return RosterInfo.waitingInvIMG;

                default:
                    return "";
                }
            else
                return "";
            
        case 1:
            return r.getJid();
        }
        
        // Reached only for column indexes other than 0 and 1, since both branches of case 0
        // return.
        return "?";
    }
}
