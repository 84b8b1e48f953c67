/*
 * Represents one row of the RelationActPart table as a command and applies it to a Database
 * through SQL strings built by hand. The five fields hold the source and destination act ids,
 * their versions and a destination act part text. readRow fills them from a ResultSet,
 * countRowsBefore inserts the row, countRowsAfter deletes it together with a mirrored row, and
 * finish rewrites the Version column of the matching row. Text goes through escapeSql before it is
 * placed in a quoted literal, while the numeric fields are concatenated directly.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <h1>Predstavlja komandu nad tabelom relacije sadrze sadrzajne jedinice.</h1>
 * Ova klasa predstavlja komandu nad tabelom RelationActPart koja moze odgovarati
 * komandama dodavanja, izmene ili uklanjanja.
 */

public class ActRelationPart extends Command {
    public static final long serialVersionUID = 2040L;

    /**
     * Type codes compared with getType() in toString and toHtml.
     */
    public static final int COMMAND_NONE     = 0;
    public static final int COMMAND_ADD      = 1;
    public static final int COMMAND_MODIFY   = 2;
    public static final int COMMAND_REMOVE   = 3;

    public static final int STATE_SIX   = 6;
    public static final int STATE_EIGHT = 8;

    /* ***********************************************************************************
     *                              PRIVATNA POLJA
     * *********************************************************************************** */
    private int        sourceActVersion;
    private int        sourceAct;
    private int        destinationActVersion;
    private int        destinationAct;
    /**
     * Starts as an empty string, so equals and escapeSql have a non-null value on a new object
     * before any setter runs.
     */
    private String     destinationActPart = "";


    /* ***********************************************************************************
     *                              JAVNE METODE
     * *********************************************************************************** */
    public ActRelationPart() {
    }

    /**
     * Passes original to the Command copy constructor, then copies the five relation fields
     * through the setters; the part String reference is shared.
     */
    public ActRelationPart(ActRelationPart original) {
        super(original);

        setSourceActVersion(original.getSourceActVersion());
        setSourceAct(original.getSourceAct());
        setDestinationActVersion(original.getDestinationActVersion());
        setDestinationAct(original.getDestinationAct());
        setDestinationActPart(original.getDestinationActPart());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ActRelationPart))
            return false;

        ActRelationPart original = (ActRelationPart) o;

        // Equal only when all five relation fields match and Command.equals agrees; a null
        // destinationActPart on this object throws NullPointerException at the equals call.
        return (this.sourceActVersion == original.getSourceActVersion() &&
                this.sourceAct == original.getSourceAct() &&
                this.destinationActVersion == original.getDestinationActVersion() &&
                this.destinationAct == original.getDestinationAct() &&
                this.destinationActPart.equals(original.getDestinationActPart()) &&
                super.equals(original));
    }


    @Override
    @SuppressWarnings("QuestionableName")
    public int countRowsBefore(DatabaseConnector r) {
        int val = 0;
        // VALUES is positional, so the append order below (SourceAct, SourceActVersion,
        // DestinationAct, DestinationActVersion, part, version) must follow the table's column
        // order. Every value, numbers included, is quoted; for sourceAct 5 and sourceActVersion 2
        // the text begins "INSERT INTO RelationActPart VALUES ( '5', '2', ".
        StringBuffer sql = new StringBuffer("INSERT INTO RelationActPart VALUES ( ");

        sql.append("'" + sourceAct + "', ");
        sql.append("'" + sourceActVersion + "', ");
        sql.append("'" + destinationAct + "', ");
        sql.append("'" + destinationActVersion + "', ");
        sql.append("'" + escapeSql(this.destinationActPart) + "', ");

        sql.append("'" + getVersion() + "' ) ;");

        // The count from executeUpdate2 is returned unchanged.
        val = r.executeUpdate2(sql.toString());

        return val;
    }

    @Override
    public void readRow(ResultSet r) throws SQLException {
        // A fresh ResultSet sits before its first row, so it is advanced once; a cursor already on
        // a row is read in place, letting callers that loop with next() pass it in. For an empty
        // set isBeforeFirst is false, so no row is current and the getters throw SQLException.
        if (r.isBeforeFirst())
            r.next();

        // Columns are read by name, so their order in the query does not matter; Version is not
        // read here.
        setSourceActVersion(r.getInt("SourceActVersion"));
        setSourceAct(r.getInt("SourceAct"));
        setDestinationActVersion(r.getInt("DestinationActVersion"));
        setDestinationAct(r.getInt("DestinationAct"));
        setDestinationActPart(r.getString("DestinationActPart"));
    }

    @Override
    public int countRows(DatabaseConnector r) {
        // Always zero, without touching the database.
        return 0;
    }

    @Override
    public int countRowsAfter(DatabaseConnector r) {
        int val = 0;
        // First DELETE removes the exact row this command describes, matching all five key
        // columns.
        String sql  = "DELETE FROM RelationActPart WHERE SourceActVersion =" + sourceActVersion + " AND SourceAct = " + sourceAct +
                " AND DestinationActVersion = " + destinationActVersion + " AND DestinationAct = " + destinationAct +
                " AND DestinationActPart = '" + escapeSql(destinationActPart) + "' ;";
        int val2 = r.executeUpdate2(sql);

        // Second DELETE removes the mirrored row, with source and destination swapped and part
        // '0'. For source 5 v2 and destination 9 v3 it removes SourceAct 9, SourceActVersion 3,
        // DestinationAct 5, DestinationActVersion 2, part '0'.
        sql  = "DELETE FROM RelationActPart WHERE SourceActVersion =" + destinationActVersion + " AND SourceAct = " + destinationAct +
               " AND DestinationActVersion = " + sourceActVersion + " AND DestinationAct = " + sourceAct +
               " AND DestinationActPart = '0' ;";
        int val3 = r.executeUpdate2(sql);

        // The result adds the counts that executeUpdate2 reported for both deletes.
        val = val2 + val3;

        return val;
    }

    
    @Override
    public String toString() {
        // Object.toString has the form "package.Class@hash", so "unnamed.ActRelationPart@1a2b"
        // becomes "ActRelationPart: 1a2b". A string without '@' makes indexOf return -1, and
        // substring then throws.
        String n = super.toString();
        n = n.substring(n.lastIndexOf('.') + 1, n.indexOf('@')) + ": " + n.substring(n.indexOf('@') + 1);

        String text = "------------ " + n + " ------------\n";

        // There is no default branch, so COMMAND_NONE or an unknown type adds no command line.
        switch (getType()) {
        case COMMAND_ADD:
            text += "Command: ADD\n";
            break;
        case COMMAND_MODIFY:
            text += "Command: MODIFY\n";
            break;
        case COMMAND_REMOVE:
            text += "Command: REMOVE\n";
            break;
        }

        text += "SourceVersion ID: " + sourceActVersion + "\n";
        text += "SourceActVersion ID: " + sourceAct + "\n";
        text += "DestinationVersion ID: " + destinationActVersion + "\n";
        text += "DestinationActVersion ID: " + destinationAct + "\n";
        text += "ActPart :" + destinationActPart + "\n";
        text += "version: " + getVersion() + "\n";

        return text;
    }
    
    @Override
    public String toHtml() {
        String text = "";

        // Builds one table row without the closing tr tag. The cells run sourceAct,
        // sourceActVersion, destinationAct, destinationActVersion, part, action, version.
        text += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">" + sourceAct + "</td> <td class=\"rowTD\">"
                + sourceActVersion + "</td>";

        text += "<td class=\"rowTD\">" + destinationAct + "</td> <td class=\"rowTD\">" + destinationActVersion + "</td>"
                + "<td class=\"rowTD\">" + this.destinationActPart + "</td>";

        // 3 is COMMAND_REMOVE; every other type, MODIFY and NONE included, is labelled
        // "Dodavanje".
        if (getType() == REMOVE)
            text += "<td class=\"rowTD\"> Brisanje </td>";
        else
            text += "<td class=\"rowTD\"> Dodavanje </td>";

        text += "<td class=\"rowTD\">" + getVersion() + "</td>";

        return text;
    }

    public void setSourceActVersion(int sourceActVersion) {
        this.sourceActVersion = sourceActVersion;
    }

    public int getSourceActVersion() {
        return sourceActVersion;
    }

    public void setSourceAct(int sourceAct) {
        this.sourceAct = sourceAct;
    }

    public int getSourceAct() {
        return sourceAct;
    }

    public void setDestinationActVersion(int destinationActVersion) {
        this.destinationActVersion = destinationActVersion;
    }

    public int getDestinationActVersion() {
        return destinationActVersion;
    }

    public void setDestinationAct(int destinationAct) {
        this.destinationAct = destinationAct;
    }

    public int getDestinationAct() {
        return destinationAct;
    }

    public void setDestinationActPart(String destinationActPart) {
        this.destinationActPart = destinationActPart;
    }

    public String getDestinationActPart() {
        return destinationActPart;
    }

    @Override
    public void finish(DatabaseConnector r) {
        // Sets Version to getVersion() on the row that matches all five key columns. Unlike the
        // INSERT, the numbers here are unquoted, and the count from executeUpdate2 is discarded.
        String sql = "UPDATE RelationActPart SET Version=" + getVersion() + " WHERE SourceAct=" + sourceAct + " AND  SourceActVersion="
                + sourceActVersion + " AND  DestinationAct=" + destinationAct + " AND  DestinationActVersion=" + destinationActVersion
                + " AND  DestinationActPart='" + escapeSql(destinationActPart) + "';";

        r.executeUpdate2(sql);
    }

    /**
     * Udvostrucuje apostrofe kako bi vrednost bila bezbedna unutar SQL literala.
     */
    private static String escapeSql(String value) {
        // Doubling each apostrophe keeps the value inside its quoted literal, so a'b becomes a''b;
        // null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }
}
