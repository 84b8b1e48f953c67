/*
 * Represents a Command that links two acts, stored as the int ids actPrecede and actInherit,
 * together with the inherited version. countRowsBefore inserts the pair and version into
 * RelationActSequence, countRowsAfter deletes the row matching the pair, and finish writes the
 * version back, all through Database.executeUpdate2. readRow and read fill the pair from a
 * ResultSet, and toString and toHtml render it for text and table output.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ActSequenceRelation extends Command {

    public static final long serialVersionUID = 2060L;

    private int actPrecede;
    private int actInherit;

    public ActSequenceRelation() {
        super();
    }

    /**
     * Command state is copied by super(obj), then both ids through the setters.
     */
    public ActSequenceRelation(ActSequenceRelation obj) {
        super(obj);
        this.setActPrecede(obj.getActPrecede());
        this.setActInherit(obj.getActInherit());
    }

    @Override
    public int countRowsBefore(DatabaseConnector db) {
        int rows;
        // Values are written as quoted literals in column order, so actPrecede 3, actInherit 5 and
        // version 2 give INSERT INTO RelationActSequence VALUES ( '3', '5', '2' ) ;, and whatever
        // executeUpdate2 returns is passed back.
        StringBuffer sql=new StringBuffer("INSERT INTO RelationActSequence VALUES ( ");
        sql.append("'"+this.getActPrecede()+"', ");
        sql.append("'"+this.getActInherit()+"', ");
        sql.append("'"+this.getVersion()+"' ) ;");
        rows = db.executeUpdate2(sql.toString());
        return rows;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ActSequenceRelation))
            return false;
        else {
            ActSequenceRelation tmp = (ActSequenceRelation)o;
            // Both ids must match before the remaining comparison is left to Command.equals.
            if ( (this.actPrecede == tmp.getActPrecede()) && (this.actInherit == tmp.getActInherit()) )
                return super.equals(o);
            else
                return false;
        }
    }

    //Cita red preko setera
    @Override
    public void readRow(ResultSet rslt) throws SQLException {
        // The cursor is advanced only when it sits before the first row, so a caller that already
        // called next() reads the current row rather than skipping it.
        if (rslt.isBeforeFirst())
            rslt.next();
        this.setActPrecede(rslt.getInt("ActPrecede"));
        this.setActInherit(rslt.getInt("ActInherit"));

    }

    //Cita red direktno u polja
    public void read(ResultSet rslt) throws SQLException {
        if (rslt.isBeforeFirst())
            rslt.next();
        // Unlike readRow, the fields are assigned directly, bypassing the setters.
        this.actPrecede = rslt.getInt("ActPrecede");
        this.actInherit = rslt.getInt("ActInherit");
    }

    public ActSequenceRelation createEmpty() {
        return null;
    }

    @Override
    public int countRows(DatabaseConnector db) {
        return 0;
    }

    @Override
    public int countRowsAfter(DatabaseConnector db) {
        int rows;
        // The match uses only the id pair, not the version, so every row with that pair is
        // deleted.
        StringBuffer sql=new StringBuffer("DELETE FROM RelationActSequence ");
        sql.append("WHERE ActPrecede=");
        sql.append(this.actPrecede);
        sql.append(" AND ActInherit=");
        sql.append(this.actInherit+";");
        rows = db.executeUpdate2(sql.toString());
        return rows;
    }

    @Override
    public String toString() {
        // The inherited string must contain '@'; for example unnamed.ActSequenceRelation@1b6d3586
        // becomes ActSequenceRelation: 1b6d3586.
        String name = super.toString();
        name = name.substring(name.lastIndexOf('.') + 1, name.indexOf('@')) 
            + ": " + name.substring(name.indexOf('@') + 1);
        
        String s = "------------ " + name + " ------------\n";
        // Types 1, 2 and 3 print ADD, MODIFY and REMOVE; any other type adds no Command line.
        switch (this.getType()) {
            case ADD : 
                s+="Command: "+"ADD\n"; 
                break;
            case MODIFY : 
                s+="Command: "+"MODIFY\n"; 
                break;
            case REMOVE : 
                s+="Command: "+"REMOVE\n"; 
                break;
        }

        s += "ActPrecede: " + this.actPrecede + "\n";
        s += "ActInheret: " + this.actInherit + "\n";
        s += "Version: " + this.getVersion() + "\n";

        return s;
    }

    //Metoda za generisanje HTML reda tabele
    @Override
    public String toHtml() {
        String s = "";
        s += "<tr class=\"tableRowRelation\" >"+" <td class=\"rowTD\">" 
            + actPrecede + "</td>" + " <td class=\"rowTD\">" + actInherit 
            + "</td>";
        // Only type 3 is shown as Brisanje; every other type, MODIFY included, is shown as
        // Dodavanje.
        if (this.getType() == REMOVE)
            s += "<td class=\"rowTD\"> Brisanje </td>";
        else
            s += "<td class=\"rowTD\"> Dodavanje </td>";
        s += "<td class=\"rowTD\">" + this.getVersion() + "</td>";
        return s;
    }

    public void setActPrecede(int actPrecede) {
        this.actPrecede = actPrecede;
    }

    public int getActPrecede() {
        return actPrecede;
    }

    public void setActInherit(int actInherit) {
        this.actInherit = actInherit;
    }

    public int getActInherit() {
        return actInherit;
    }

    /**
     * Metoda koja upisuje u bazu verziju komande
     */
    @Override
    public void finish(DatabaseConnector db) {
        // Rows are matched by the id pair, and the result of executeUpdate2 is ignored.
        StringBuffer sql=new StringBuffer("UPDATE RelationActSequence ");
        sql.append("SET Version="+ this.getVersion() +" ");
        sql.append("WHERE ActPrecede="+ this.actPrecede);
        sql.append(" AND ActInherit="+ this.actInherit + " ;");
        db.executeUpdate2(sql.toString());
    }

}
