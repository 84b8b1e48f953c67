/*
 * Represents one document–publisher link in RelationPublisherDocument as a Command identified by
 * the pair of ids. countRowsBefore inserts the pair with the version, countRowsAfter deletes the
 * row matching both ids, and finish writes the version to that row. A link is never modified, so
 * countRows sends nothing. readRow fills both ids from a result set, and toHtml emits only one
 * table row of cells.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class PublisherDocumentRelation extends Command
{
    /**
     * documentId and publisherId together identify the row; the DELETE and the version update
     * match on both.
     */
    private int documentId;
    private int publisherId;
    
    /**
     * Konstruktor koji nista ne inicijalizuje.
     */
    public PublisherDocumentRelation()
    {

    }

    /**
     * Konstruktor koji pravi plitku kopiju objekta.
     */
    public PublisherDocumentRelation(PublisherDocumentRelation C)
    {
        // Copies inherited Command state first, then both ids by value.
        super(C);

        setDocumentId(C.getDocumentId());
        setPublisherId(C.getPublisherId());
    }

    /**
     * Upisuje relaciju u bazu (INSERT) i vraca broj pogodjenih redova.
     */
    @Override
    public int countRowsBefore(DatabaseConnector db)
    {
        int rowsAffected = 0;
        // Positional VALUES in the order document, publisher, version, each quoted; they must
        // follow the column order of RelationPublisherDocument.
        StringBuffer query = new StringBuffer("INSERT INTO RelationPublisherDocument VALUES ( ");

        // id dokumenta
        query.append("'" + getDocumentId() + "', ");
        // id publisher-a
        query.append("'" + getPublisherId() + "', ");
        // verzija komande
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
        if (!(o instanceof PublisherDocumentRelation)) //Provjera tipa objekta
            return false;

        PublisherDocumentRelation c2 = (PublisherDocumentRelation) o;

        // Both ids must match before the inherited comparison decides.
        if(this.documentId == c2.getDocumentId())
        if(this.publisherId == c2.getPublisherId())
            return super.equals(c2);

        return false;
    }

    /**
     * Ucita zapis tabele RelationPublisherDocument iz {@link ResultSet} rs.
     */
    @Override
    public void readRow(ResultSet rs) throws SQLException
    {
        // A cursor that has not moved yet is advanced to the first row; otherwise the current row
        // is read.
        if(rs.isBeforeFirst())
            rs.next();

        setDocumentId(rs.getInt("DocumentID"));
        setPublisherId(rs.getInt("PublisherID"));
    }

    /**
     * Uvijek vraca null.
     */
    public PublisherDocumentRelation copy()
    {
    	return null;
    }

    /**
     * Relacija se ne mijenja, pa ne radi nista i vraca 0.
     */
    @Override
    public int countRows(DatabaseConnector db)
    {
        int rowsAffected = 0;
        // Always 0, and no statement is sent.
        return rowsAffected;
    }

    /**
     * Brise relaciju iz baze i vraca broj pogodjenih redova.
     */
    @Override
    public int countRowsAfter(DatabaseConnector db)
    {
        // string zapita.
        StringBuffer query = new StringBuffer("DELETE FROM RelationPublisherDocument WHERE DocumentID=");

        // id dokumenta
        query.append(documentId);
        // Both ids are appended unquoted; for example, document 12 and publisher 3 give "DELETE
        // FROM RelationPublisherDocument WHERE DocumentID=12 AND PublisherID=3;".
        query.append(" AND PublisherID=");
        // id publisher-a
        query.append(publisherId);

        query.append(";");

        // broj redova pogodjenih zapitom.
        int rowsAffected = 0;

        rowsAffected = db.executeUpdate2(query.toString());

        return rowsAffected;
    }

    /**
     * Reprezentuje relaciju u string.
     */
    @Override
    public String toString()
    {
        String description = super.toString();
        description = description.substring(description.lastIndexOf('.') + 1, description.indexOf('@')) + ": " + description.substring(description.indexOf('@') + 1);

        // Unlike the other commands, no leading newline and no closing dash line are added, so
        // consecutive entries print without separators.
        description = "------------ " + description + " ------------" + "\n";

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

        
        description += "Document ID: " + documentId + "\n";
        description += "Publisher ID: " + publisherId + "\n";
        description += "version: " + getVersion() + "\n";

        return description;
    }

    /**
     * Vraca red HTML tabele sa prikazom komande.
     * @return Command u HTMLu.
     */
    @Override
    public String toHtml()
    {
    	
        // Starts from an empty string rather than super.toHtml(), so the output contains no table
        // element of its own, only one row of cells.
        String tabela = "";

        tabela += "<tr class=\"tableRowRelation\" > ";

        // document ID
        tabela += "<td class=\"rowTD\">" + documentId + "</td> ";
        // publisher id
        tabela += "<td class=\"rowTD\">" + publisherId + "</td>";
        
        // Type 3 is labelled as deletion ("Brisanje"); every other type, MODIFY included, is
        // labelled as addition ("Dodavanje").
        if(getType() == REMOVE) {
        	tabela += "<td class=\"rowTD\"> " + "Brisanje " + "</td>";
        }
        else {
        	tabela += "<td class=\"rowTD\"> " + "Dodavanje " + "</td>";

        }
        // verzija
        tabela += "<td class=\"rowTD\">" + getVersion() + "</td>";

        return tabela;
    }
    
    /**
     * Setuje id dokumenta.
     */
    public void setDocumentId(int documentId)
    {
        this.documentId = documentId;
    }

    /**
     * Daje id dokumenta.
     */
    public int getDocumentId()
    {
        return documentId;
    }

    /**
     * Setuje id publisher-a.
     */
    public void setPublisherId(int publisherId)
    {
        this.publisherId = publisherId;
    }

    /**
     * Daje id publisher-a.
     */
    public int getPublisherId()
    {
        return publisherId;
    }

    /**
     * Upisuje verziju relacije u bazu.
     */
    @Override
    public void finish(DatabaseConnector db)
    {
        // Writes only the Version column of the row matching both ids.
        db.executeUpdate2("UPDATE RelationPublisherDocument SET Version=" + getVersion() + " WHERE DocumentID=" + documentId + " AND PublisherID=" + publisherId + ";");
    }

    /**
     * Generated serial version ID
     */
    public static final long serialVersionUID = 2030L;
}
