/*
 * Holds one row of the Celex table (ID, Name, Link) on top of the version and command type kept by
 * Command, and turns it into SQL run through DatabaseConnector.executeUpdate2. The id constructor
 * loads a row via selectCelex and readRow. countRowsBefore writes the bean as an INSERT, countRows
 * as an UPDATE of its non-null fields, countRowsAfter as a DELETE and finish as a version-only
 * UPDATE. diff builds a bean whose unchanged fields are null, the shape that countRows and isNew
 * treat as "leave this column alone".
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Klasa koja predstavlja celex zapis. 
 */
public class CelexEntry extends Command {

    public static final long serialVersionUID = 5101L;

    private int celexId;
    /**
     * Name and link start as empty strings, not null, so a bean from the no-arg constructor is not
     * new for isNew and diff can call equals on them; null is kept for unchanged fields in diff
     * results.
     */
    private String name = new String();
    private String link = new String();

    public CelexEntry() {
        
        //no-op
    }

    /**
     * Konstruktor za bean od ID-ja celex-a.
     * @param id ID celex-a
     */
    public CelexEntry(int id)  {
    	
        // Non-positive ids skip the lookup, leaving ID 0 and an empty name and link.
        if (id <= 0) return;
        
        DatabaseConnector db = new DatabaseConnector();
        
        try {
            
            // readRow moves to the first row itself if the cursor is still before it; a failed
            // lookup is printed and the bean keeps its defaults.
            ResultSet rs = db.selectCelex(id);
            this.readRow(rs);
            
        }
        catch (SQLException e) {

            e.printStackTrace();
            
        }finally {
                db.disconnect();
        }
    }
    
    public CelexEntry(CelexEntry entry) {
        
        super(entry);
        this.setCelexId(entry.getCelexId());
        this.setName(entry.getName());
        this.setLink(entry.getLink());
    }

    /**
     * Metoda koja dodaje ovaj bean u bazu podataka.
     * 
     * @param db pristup bazi podataka
     * @return broj zahvacenih redova pri upisivanju u bazu podataka
     */
    @Override
    public int countRowsBefore(DatabaseConnector db) {

        // Builds INSERT INTO Celex VALUES ('id', 'name', 'link', 'version') in table column order,
        // with text passed through sqlText; CommandExecutor calls this for ADD commands.
        int i = 0;
        StringBuffer buf = new StringBuffer("INSERT INTO Celex VALUES (");
        buf.append("'" + this.getCelexId() + "', ");
        buf.append("'" + sqlText(this.getName()) + "', ");
        buf.append("'" + sqlText(this.getLink()) + "', ");
        buf.append("'" + this.getVersion() + "' ) ;");
        
        i = db.executeUpdate2( buf.toString() );
        
        return i;
    }
    
    /**
     * equals metoda za poredjenje objekata.
     * Vraca istina ukoliko su oba objekta jednaka, a laz ukoliko nisu.
     * @param obj objekat koji se poredi sa ovim
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
        
        // Equal only when ID, name and link all match, two nulls counting as equal, and
        // Command.equals also agrees on the inherited state.
        boolean retVal = false;
        
        if(!(obj instanceof CelexEntry)) {
            return false;
        }
        
        CelexEntry other = (CelexEntry)obj;
        
        if(
                this.celexId != other.getCelexId() ||
                (this.name == null ? other.getName() != null : !this.name.equals(other.getName())) || 
                (this.link == null ? other.getLink() != null : !this.link.equals(other.getLink()))
        ) {
            return false;
        }
        
        retVal = super.equals(obj);
        
        return retVal;
    }
    
    /**
     * Metoda koja cita resultset i vraca beana.
     * 
     * @param rs resultset iz kog se cita bean
     */
    public void fromResultSet(ResultSet rs) throws SQLException {

        // If the cursor has not reached a row yet it is advanced once, so this works on a fresh
        // result set and inside a caller's next() loop; a null Link becomes an empty string.
        if(rs.isBeforeFirst()) {
            
            rs.next();
        }

        this.setCelexId(rs.getInt("ID") );
        this.setName(rs.getString("Name") );
        
        if(rs.getString("Link") == null) {
            
            this.setLink("");
        }
        else {
        	
            this.setLink(rs.getString("Link") );
        }
    }
    
    /**
     * Reads like fromResultSet, but a null Link stays null, which countRows and isNew treat as "no
     * change" rather than an empty link.
     */
    public void fillFromResultSet(ResultSet rs) throws SQLException {
        
        if(rs.isBeforeFirst()) {
            
            rs.next();
        }

        this.setCelexId(rs.getInt("ID") );
        this.setName(rs.getString("Name") );
        this.setLink(rs.getString("Link") );
    }

    /**
     * Metoda koja cita u bean iz trenutnog reda resultseta.
     * 
     * @param rs resultset koji sadrzi red iz kog se bean cita
     */
    @Override
    public void readRow(ResultSet rs) throws SQLException {
        
        if(rs.isBeforeFirst()) {
            
            rs.next();
        }

        this.setCelexId(rs.getInt("ID") );
        this.setName(rs.getString("Name") );
        if(rs.getString("Link") == null) {
            
            this.setLink("");
        }
        else {
        	
            this.setLink(rs.getString("Link") );
        }
    }
    
    /**
     * Returns an entry with this ID and only the fields that differ from ce, the rest null; e.g.
     * names A and B with equal links give name A and link null, so countRows later updates Name
     * only.
     */
    public CelexEntry diff(CelexEntry ce) {
        
        CelexEntry retVal = new CelexEntry();
        
        retVal.setCelexId(this.celexId);
        
        if(!this.name.equals(ce.getName())) {

            retVal.setName(this.name);
        }
        else {
            
            retVal.setName(null);
        }
        
         if(!this.link.equals(ce.getLink())) {

            retVal.setLink(this.link);
        }
        else {
            
            retVal.setLink(null);
        }
        
        return retVal;
    }

    /**
     * Metoda koja azurira ovaj bean u bazi.
     * 
     * @param db pristup bazi podataka
     * @return broj zahvacenih redova pri upisivanju u bazu podataka
     */
    @Override
    public int countRows(DatabaseConnector db) {
        
        // Appends each non-null field and a non-zero version followed by ", ", then deletes the
        // last comma; e.g. name A, link null, version 3, ID 7 gives UPDATE Celex SET Name='A',
        // Version='3' WHERE ID='7';. With nothing to set no comma exists and 0 is returned without
        // a query.
        int i = 0;
        StringBuffer sb = new StringBuffer("UPDATE Celex SET ");
        if (this.name != null) {
            sb.append("Name='" + sqlText(name) + "', ");
        }
        if (this.link != null) {
            sb.append("Link='" + sqlText(link) + "', ");
        }
        if(this.getVersion() != 0) {
            sb.append("Version='" + getVersion() + "', ");
        }
        int commaIdx = sb.lastIndexOf(",");
        if (commaIdx < 0) {
            return i;
        }
        sb.deleteCharAt(commaIdx);
        sb.append("WHERE ID='" + this.getCelexId() + "';");
        
        i = db.executeUpdate2( sb.toString() );
        
        return i;
        
    }
    
    /**
     * Doubles each single quote so the text fits inside a quoted SQL literal, e.g. l'acte becomes
     * l''acte; null stays null.
     */
    private static String sqlText(String value) {
        
        return value == null ? null : value.replace("'", "''");
    }
    
    @Override
    public int countRowsAfter(DatabaseConnector db) {
        
        int i = 0;
        // Deletes the row by ID; CommandExecutor calls this for REMOVE commands.
        i = db.executeUpdate2("DELETE FROM Celex WHERE ID=" + this.getCelexId() + ";");
        return i;
    }
    
    /**
     * toString metoda.
     * Vraća ispis objekta.
     * @return String
     */
    @Override
    public String toString() {
        
        // Expects super.toString in the form package.Class@hash and keeps class and hash for the
        // header, e.g. unnamed.CelexEntry@1b6d3586 becomes CelexEntry: 1b6d3586.
        String retVal = super.toString();
        
        String ident = retVal.substring(retVal.lastIndexOf('.') + 1, retVal.indexOf('@')) + 
                ": " + retVal.substring(retVal.indexOf('@') + 1);
        retVal = "\n------------ " + ident + " ------------\n";
        
        switch(getType()) {
            case ADD:
                retVal += "Command: ADD" + "\n";
                break;
            case MODIFY:
                retVal += "Command: MODIFY" + "\n";
                break;
            case REMOVE:
                retVal += "Command: REMOVE" + "\n";
                break;
            default: break;
        }
        
        retVal += "ID: " + this.celexId + "\n";
        retVal += "name: " + this.name + "\n";
        retVal += "link: " + this.link + "\n";
        retVal += "version: " + this.getVersion() + "\n";

        retVal += "--------------------------------------------------";
        
        return retVal;
    }
    
    /**
     * Metoda vraca vrednost logickog tipa prema tome da li je ovaj bean nov ili ne.
     * bean se tretira novim ukoliko nema popunjene atribute Name i Link.
     * @return true, ukoliko je ova komanda nova
     */
    @Override
    public boolean isNew() {
        
        // True only when both name and link are null, as in a diff result where neither field
        // changed.
        boolean retVal = false;
        
        if(this.name == null && this.link == null) {
            
            retVal = true;
        }
        
        return retVal;
    }
    
    @Override
    public String toHtml() {
        
        String retVal = super.toHtml();
        
        retVal += "<table class=\"table\">";
        retVal += "<caption class=\"tableHeader\"> Podaci o celex-u </caption>";
        retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Celex-a </td> <td class=\"rowTD\">" 
                + this.celexId + "</td>";
        retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Ime Celex-a </td> <td class=\"rowTD\">" 
                + this.name + "</td>";
        retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Link Celex-a </td> <td class=\"rowTD\">" 
                + this.link + "</td>";
        
        retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" 
                + this.getVersion() + "</td>";
        
        retVal += "</table>";
        
        retVal += "</table>";
        
        return retVal;
    }

    public void setCelexId(int celexId) {
        this.celexId = celexId;
    }

    public int getCelexId() {
        return celexId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
    
    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
    	
        return link;
    }
    
    /**
     * Writes only the Version column for this ID, sending it even when it is 0, unlike countRows;
     * the row count is not returned.
     */
    @Override
    public void finish(DatabaseConnector db) {
        
        StringBuffer sb = new StringBuffer("UPDATE Celex SET ");
        sb.append("Version='" + getVersion() + "'");
        sb.append(" WHERE ID=" + getCelexId() + ";");
        db.executeUpdate2( sb.toString() );
    }

}
