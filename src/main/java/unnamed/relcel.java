/*
 * relcel links one act version id to one negotiation chapter id and maps that pair onto a row of
 * the RelationNegotiationChapter table through Command's hooks. countRowsBefore inserts the row,
 * countRowsAfter deletes it, and finish stamps the version on it. The id pair is the row's
 * identity: deletes, version updates and equals all match on both ids together. readRow and
 * loadJoined read the same two columns, either from a fresh ResultSet or from one already on a
 * row.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class relcel extends Command
{

    public static final long serialVersionUID = 5003L;

    /**
     * Represents one Act by its version Id
     */
    private int actVersionId;

    /**
     * Represents one NegotiationChapter by its Id
     */
    private int negotiationChapterId;

    /**
     * Constructor for relcel
     *
     * @see #setActVersionId(int)
     * @see #setNegotiationChapterId(int)
     */
    public relcel()
    {
    }

    /**
     * Constructor for copy of relcel
     *
     * @param relPart relcel
     */
    public relcel(relcel relPart)
    {
        super(relPart);
        setActVersionId(relPart.getActVersionId());
        setNegotiationChapterId(relPart.getNegotiationChapterId());
    }

    /**
     * Inserts a row in RelationNegotiationChapter database table
     *
     * @param db Database
     * @return int Affected rows in database
     */
    @Override
    public int countRowsBefore(DatabaseConnector db)
    {
        StringBuffer sql =
                new StringBuffer("INSERT INTO RelationNegotiationChapter VALUES ( ");
        // The insert names no columns, so the values must follow the table's column order: act
        // version id, chapter id, then version.
        sql.append("'" + getActVersionId() + "', ");
        sql.append("'" + getNegotiationChapterId() + "', ");
        sql.append("'" + getVersion() + "' ) ;");

        // The count reported by executeUpdate2 is returned unchanged.
        int s = db.executeUpdate2(sql.toString());
        return s;
    }

    /**
     * If id comparison of two instances of this class returns true then returns
     * the comparison of two super fields
     *
     * @param o Object
     * @return boolean
     * @see Command#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof relcel)) {
            return false;
        }
        relcel actRelPar = (relcel) o;
        // Both ids must match before the inherited comparison decides, so links with the same ids
        // differ only through Command's equals.
        if ((actVersionId != actRelPar.getActVersionId())
            || (negotiationChapterId != actRelPar.getNegotiationChapterId())) {
            return false;
        } else {
            return super.equals(actRelPar);
        }
    }

    /**
     * Loads relation by reading full data table row from ResultSet
     *
     * @param r ResultSet
     * @throws java.sql.SQLException
     */
    @Override
    public void readRow(ResultSet r) throws SQLException
    {
        // A fresh ResultSet is stepped onto its first row; a set that is already positioned is
        // read where it stands.
        if (r.isBeforeFirst()) {
            r.next();
        }
        setActVersionId(r.getInt("ActVersionID"));
        setNegotiationChapterId(r.getInt("NegotiationChapterID"));
    }

    /**
     * Loads relation fields directly from a joined ResultSet
     *
     * @param r ResultSet
     * @throws java.sql.SQLException
     */
    public void loadJoined(ResultSet r) throws SQLException
    {
        if (r.isBeforeFirst()) {
            r.next();
        }
        // The fields are assigned directly rather than through the setters; the result matches
        // readRow, since the setters only store the value.
        actVersionId = r.getInt("ActVersionID");
        negotiationChapterId = r.getInt("NegotiationChapterID");
    }

    /* Not implemented */
    public relcel createEmpty()
    {
        return null;
    }

    /* Not implemented */
    @Override
    public int countRows(DatabaseConnector db)
    {
        return 0;
    }

    /**
     * Deletes a row in RelationNegotiationChapter database table
     *
     * @param db Database
     * @return int Affected rows in database
     */
    @Override
    public int countRowsAfter(DatabaseConnector db)
    {
        StringBuffer sql = new StringBuffer("DELETE FROM RelationNegotiationChapter WHERE ActVersionID=");
        // The row is matched on both ids, so only this exact link is removed, whatever its
        // version.
        sql.append(actVersionId
            + " AND NegotiationChapterID=" + negotiationChapterId + ";");
        int affectedCount = 0;
        affectedCount = db.executeUpdate2(sql.toString());
        return affectedCount;
    }

    /**
     * ToString dump method
     *
     * @return String
     * @see Object#toString() 
     */
    @Override
    public String toString()
    {
        String className = super.toString();
        // This expects the inherited text in the form package.Class@hash, so
        // "unnamed.relcel@1b6d3586" becomes "relcel: 1b6d3586".
        className = className.substring(className.lastIndexOf('.') + 1, className.indexOf('@')) + ": " + className.substring(className.indexOf('@') + 1);
        String s = "";
        s += "------------ " + className + " ------------\n";
        // Types outside 1 to 3 print no command line.
        switch (getType()) {
            case ADD:
                s += "Command: ADD\n";
                break;
            case MODIFY:
                s += "Command: MODIFY\n";
                break;
            case REMOVE:
                s += "Command: REMOVE\n";
                break;
        }
        s += "Act version ID: " + actVersionId + "\n";
        s += "Negotiation chapter ID: " + negotiationChapterId + "\n";
        s += "version: " + getVersion() + "\n";
        return s;
    }

    /**
     * Generates HTML tag for creating table row that represents this relation
     */
    @Override
    public String toHtml()
    {
        String s = "";
        s += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">" + actVersionId
            + "</td> <td class=\"rowTD\">" + negotiationChapterId + "</td>";
        // Type 3 gets the removal label, and every other type, including 2, gets the add label.
        if (getType() == REMOVE) {
            s += "<td class=\"rowTD\"> " + "Brisanje" + " </td>";
        } else {
            s += "<td class=\"rowTD\"> " + "Dodavanje" + " </td>";
        }
        s += "<td class=\"rowTD\">" + getVersion() + "</td>";
        return s;
    }

    /**
     * Sets ActVersionID of the relation
     *
     * @param actVerId int representing ActVersionID from database
     */
    public void setActVersionId(int actVerId)
    {
        this.actVersionId = actVerId;
    }

    /**
     * Returns ActVersionID of the relation
     *
     * @return int representing ActVersionID from database
     */
    public int getActVersionId()
    {
        return actVersionId;
    }

    /**
     * Sets NegotiationChapterID of the relation
     *
     * @param ncId int representing NegotiationChapterID from database
     */
    public void setNegotiationChapterId(int ncId)
    {
        this.negotiationChapterId = ncId;
    }

    /**
     * Returns NegotiationChapterID of the relation
     *
     * @return int representing NegotiationChapterID from database
     */
    public int getNegotiationChapterId()
    {
        return negotiationChapterId;
    }

    @Override
    public void finish(DatabaseConnector db)
    {
        // Only the version of the row matched by both ids is updated; if nothing matches, nothing
        // changes, and the result of executeUpdate2 is ignored.
        db.executeUpdate2("UPDATE RelationNegotiationChapter"
            + " SET Version=" + getVersion()
            + " WHERE ActVersionID=" + actVersionId
            + " AND NegotiationChapterID=" + negotiationChapterId
            + " ;");
    }
}
