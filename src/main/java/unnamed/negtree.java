/*
 * Represents one parent–child link in NegotiationChapterTree as a Command, keyed by the child
 * chapter id. countRowsBefore inserts child, parent and version. diff keeps the child id and the
 * parent id only when it changed, leaving it at 0 otherwise, and countRows then omits a 0 from its
 * UPDATE. countRowsAfter and finish both locate rows by ChildChapterID. readRow fills the two ids
 * from a result set, and toString and toHtml render them for display.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class negtree extends Command
{
    /**
     * 0 doubles as the "unset" value: diff leaves unchanged ids at 0, and countRows skips zero
     * ids.
     */
    private int childId;
    private int parentId;

    /**
     * Konstruktor koji nista ne inicijalizuje.
     */
    public negtree()
    {

    }

    /**
     * Konstruktor koji pravi plitku kopiju objekta.
     */
    public negtree(negtree C)
    {
        // Inherited Command state is copied first, then the two ids by value.
        super(C);

        setChildId(C.getChildId());
        setParentId(C.getParentId());
    }

    /**
     * Upisuje vezu poglavlja u bazu (INSERT) i vraca broj pogodjenih redova.
     */
    @Override
    public int countRowsBefore(DatabaseConnector db)
    {
        int rowsAffected = 0;
        // Positional VALUES: the order child, parent, version must match the columns of
        // NegotiationChapterTree, and each value is sent quoted.
        StringBuffer query = new StringBuffer("INSERT INTO NegotiationChapterTree VALUES (");

        // child id poglavlja
        query.append("'" + getChildId() + "', ");
        // parent id poglavlja
        query.append("'" + getParentId() + "', ");
        // verzija poglavlja
        query.append("'" + getVersion() + "' ) ;");

        rowsAffected = db.executeUpdate2(query.toString());

        return rowsAffected;
    }

    /**
     * Poredi komande.
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof negtree)) //Provjera tipa objekta
            return false;

        negtree c2 = (negtree) o;

        // Both ids must match before the inherited comparison decides.
        if(this.childId == c2.getChildId())
        if(this.parentId == c2.getParentId())
            return super.equals(c2);

        return false;
    }

    /**
     * Ucita zapis tabele NegotiationChapterTree iz {@link ResultSet} rs.
     */
    @Override
    public void readRow(ResultSet rs) throws SQLException
    {
        // Advances only a cursor still before the first row; a cursor already on a row is read in
        // place. The version is not read here.
        if(rs.isBeforeFirst())
            rs.next();

        // child chapter ID
        setChildId(rs.getInt("ChildChapterID"));
        // parent chapter ID
        setParentId(rs.getInt("ParentChapterID"));
    }

    /**
     * Vraca promjene napravljene u odnosu na {@link negtree} C u vidu nove
     * obicne plitke kopije objekta.
     */
    public negtree diff(negtree C)
    {
        // Example: this child 4, parent 2 against C with child 4, parent 7 gives child 4 and
        // parent 2, so countRows sets ParentChapterID (plus Version when it is non-zero) in the
        // row of child 4.
        negtree c = new negtree();

        // postavljen id podpoglavlja, po kome countRows nalazi red
        c.setChildId(childId);

        // postavljen id nadpoglavlja
        if(parentId != C.getParentId())
            c.setParentId(parentId);

        return c;
    }

    /**
     * Izvrsava UPDATE veze poglavlja u bazi i vraca broj pogodjenih redova;
     * vraca 0 ako nema sta mijenjati.
     */
    @Override
    public int countRows(DatabaseConnector db)
    {
        int rowsAffected = 0;
        // Clauses are appended only for non-zero values, each ending in ", "; unlike neg's UPDATE
        // builder, these numbers are not quoted.
        StringBuffer query = new StringBuffer("UPDATE NegotiationChapterTree SET ");

        // child chapter id
        if(childId != 0)
            query.append("ChildChapterID=" + childId + ", ");

        // parent chapter id
        if(parentId != 0)
            query.append("ParentChapterID=" + parentId + ", ");

        // verzija
        if(getVersion() != 0)
            query.append("V" + "ersion=" + getVersion() + ", ");

        // 34 je duzina pocetnog dijela upita bez ijedne kolone
        if(query.toString().length() > 34)
        {
            // Reached only when the buffer is longer than the 34-character prefix "UPDATE
            // NegotiationChapterTree SET " (6+1+22+1+3+1), that is, when at least one clause was
            // added; otherwise nothing is sent and 0 is returned. The last comma is removed so the
            // final clause ends in a space before WHERE.
            query.deleteCharAt(query.lastIndexOf(","));
            // The row is matched on its ChildChapterID column against childId.
            query.append("WHERE ChildChapterID=" + getChildId() + ";");

            rowsAffected = db.executeUpdate2(query.toString());
        }

        return rowsAffected;
    }

    /**
     * Brise vezu poglavlja iz baze i vraca broj pogodjenih redova.
     */
    @Override
    public int countRowsAfter(DatabaseConnector db)
    {
        // string zapita.
        StringBuffer query = new StringBuffer("DELETE FROM NegotiationChapterTree WHERE ChildChapterID=");

        // id podpoglavlja.
        query.append(getChildId());

        query.append(";");

        // broj redova pogodjenih zapitom.
        int rowsAffected = 0;

        // Deletes every row whose ChildChapterID equals childId; the parent id plays no part in
        // which link is removed.
        rowsAffected = db.executeUpdate2(query.toString());

        return rowsAffected;
    }

    /**
     * Reprezentuje vezu poglavlja u string.
     */
    @Override
    public String toString()
    {
        String description = super.toString();
        // Same class-name and hash reshaping as in the other commands, e.g.
        // "unnamed.negtree@1b6d3586" becomes "negtree: 1b6d3586".
        description = description.substring(description.lastIndexOf('.') + 1, description.indexOf('@')) + ": " + description.substring(description.indexOf('@') + 1);

        description = "\n" + "------------ " + description + " ------------" + "\n";

        switch(getType())
        {
        case ADD:
            description += "Command: ADD" + "\n";
            break;

        case MODIFY:
            description += "Command: MODIFY" + "\n";
            break;

        case REMOVE:
            description += "Command: REMOVE" + "\n";
            break;
        }

        description += "child ID: " + childId + "\n";
        description += "parent ID: " + parentId + "\n";
        description += "version: " + getVersion() + "\n";

        return description + "--------------------------------------------------";
    }

    /**
     * Efektivno vraca preko HTML.Table prikaz komande.
     * @return Command u HTMLu.
     */
    @Override
    public String toHtml()
    {
        // Appends a table of parent id, child id and version after the inherited HTML.
        String tabela = super.toHtml();

        tabela += "<table class=\"table\">";
        tabela += "<caption" + " class=\"tableHeader\"> " + "Dodavanje u stablo poglavlja" + " </caption>";

        // parent ID
        tabela += "<tr class=\"tableRow\"> " + "<td class=\"rowTD\"> " + "ID Nadpoglavlja " + "</td> ";
        tabela +=  "<td class=\"rowTD\">" + parentId + "</td>";

        // child ID
        tabela += "<tr class=\"tableRow\"> " + "<td class=\"rowTD\"> " + "ID Podpoglavlja " + "</td> ";
        tabela +=  "<td class=\"rowTD\">" + childId + "</td>";

        // verzija
        tabela += "<tr class=\"tableRow\"> " + "<td class=\"rowTD\"> " + "Verzija " + "</td> ";
        tabela +=  "<td class=\"rowTD\">" + getVersion() + "</td>";

        tabela += "</table>";

        tabela += "</table>";

        return tabela;
    }

    /**
     * Setuje id podpoglavlja.
     */
    public void setChildId(int childId)
    {
        this.childId = childId;
    }

    /**
     * Daje id podpoglavlja.
     */
    public int getChildId()
    {
        return childId;
    }

    /**
     * Setuje id nadpoglavlja.
     */
    public void setParentId(int parentId)
    {
        this.parentId = parentId;
    }

    /**
     * Daje id nadpoglavlja.
     */
    public int getParentId()
    {
        return parentId;
    }

    /**
     * Upisuje verziju veze poglavlja u bazu.
     */
    @Override
    public void finish(DatabaseConnector db)
    {
        // Writes only Version, to the rows with this ChildChapterID, whereas countRows matches the
        // ID column.
        db.executeUpdate2("UPDATE NegotiationChapterTree SET Version=" + getVersion() + " WHERE ChildChapterID=" + childId + ";");
    }

    /**
     * Generated serial version ID
     */
    public static final long serialVersionUID = 5002L;
}
