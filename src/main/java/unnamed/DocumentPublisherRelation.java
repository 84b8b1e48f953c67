/*
 * Models one link between a document and a publisher as a Command stored in the
 * RelationPublisherDocument table. countRowsBefore inserts the pair with its version, and
 * countRowsAfter deletes the pair by both ids. finish rewrites the stored version, and readRow
 * loads the ids from a query result. toString and toHtml render the pair together with its command
 * type.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DocumentPublisherRelation extends Command {
    
    // KONSTANTE
	public static final long serialVersionUID = 4004L;
	
    public void setDocumentId (int documentId){
        this.documentId = documentId;
    }
    
    public int getDocumentId (){
        return documentId;
    }
    
    public void setPublisherId (int publisherId){
        this.publisherId = publisherId;
    }
    
    public int getPublisherId (){
        return publisherId;
    }
    
    public DocumentPublisherRelation () {
    }
    
    /**
     * Copies the base state through the superclass constructor, then copies both ids through the
     * setters.
     */
    public DocumentPublisherRelation (DocumentPublisherRelation relation) {
        super (relation);
        this.setDocumentId(relation.getDocumentId());
        this.setPublisherId(relation.getPublisherId());
    }
    
    @Override
	public int countRowsBefore(DatabaseConnector r) {
    	// No column list is given, so the table's columns must be in the order document id,
    	// publisher id, version. The returned count is whatever executeUpdate2 reports for the
    	// insert.
    	StringBuffer query = new StringBuffer("INSERT INTO RelationPublisherDocument VALUES ( ");
        query.append("'" + this.getDocumentId() + "', ");
    	query.append("'" + this.getPublisherId() + "', ");
        query.append("'" + this.getVersion() + "' ) ;");
    	int countRows = r.executeUpdate2(query.toString());
    	return countRows;
	}
    public int countRows(DatabaseConnector r) {
		return 0;
    }
    @Override
	public int countRowsAfter(DatabaseConnector r) {
    	// Removes only the row matching both ids, whatever its version. For example, ids 7 and 3
    	// give DELETE FROM RelationPublisherDocument WHERE DocumentID=7 AND PublisherID=3;
    	StringBuilder query = new StringBuilder ("DELETE FROM RelationPublisherDocument WHERE DocumentID=");
    	query.append(documentId);
    	 query.append(" AND PublisherID=").append(publisherId).append(";");
    	 int countRows = r.executeUpdate2(query.toString());
    	 return countRows;
	}
    public boolean equals (Object object) {
        if (!(object instanceof DocumentPublisherRelation)) {
            return false;
        } else {
            DocumentPublisherRelation other = (DocumentPublisherRelation) object;
            // Both ids must match, and the inherited Command state must also compare equal.
            return this.documentId == other.getDocumentId() && this.publisherId == other.getPublisherId() && super.equals(other);
        }
    }
    
    @Override
	public String toString () {
        String className = super.toString();
        // Expects inherited text of the form package.Name@hash. For example,
        // unnamed.DocumentPublisherRelation@1b6d becomes DocumentPublisherRelation: 1b6d.
        className = className.substring(className.lastIndexOf('.') + 1, className.indexOf('@')) + ": " + className.substring(className.indexOf('@') + 1);
        String out = "------------ " + className + " ------------\n";
        // Types 1, 2 and 3 print as ADD, MODIFY and REMOVE, and any other type adds no command
        // line.
        switch (this.getType()) {
            case ADD: 
                out += "Command: ADD\n";
                break;
            case MODIFY:
                out += "Command: MODIFY\n";
                break;
            case REMOVE:
                out += "Command: REMOVE\n";
                break;
            default:
                break;
        }
        out += "Document ID: " + this.documentId + "\n";
        out += "Publisher ID: " + this.publisherId + "\n";
        out += "version: " + this.getVersion() + "\n";
        return out;
    }
    
    @Override
  	public void readRow (ResultSet resultSet) throws SQLException {
        // Steps forward only when the cursor has not yet reached a row, so a row the caller
        // already positioned is read in place.
        if (resultSet.isBeforeFirst()) {
        	resultSet.next();
        }
      	this.setDocumentId(resultSet.getInt("DocumentID"));
  		this.setPublisherId(resultSet.getInt("PublisherID"));
    }
    
    @Override
	public String toHtml () {
		String out = "";
		out += "<tr class=\"tableRowRelation\" > ";
		out += "<td class=\"rowTD\">" + this.getDocumentId() + "</td> ";
		out += "<td class=\"rowTD\">" + this.getPublisherId() + "</td>";
		// Type 3 rows show Brisanje, and every other type, including 1 and 2, shows Dodavanje.
		if (this.getType() == REMOVE) {
			out += "<td class=\"rowTD\"> Brisanje </td>";
		} else {
			out += "<td class=\"rowTD\"> Dodavanje </td>";
		}
		out += "<td class=\"rowTD\">" + this.getVersion() + "</td>";
		return out;
	}
    
    private int documentId;
    private int publisherId;

	public DocumentPublisherRelation emptyCopy() {
		return null;
	}

	@Override
	public void finish(DatabaseConnector r) {
		StringBuilder query = new StringBuilder("UPDATE RelationPublisherDocument SET ");
    	// Only the version column changes, and the row is found by the same id pair that
    	// countRowsAfter uses.
    	query.append("Version=").append(this.getVersion()).append(" ");
    	query.append("WHERE DocumentID=" + this.getDocumentId()).append(" AND PublisherID=" + this.getPublisherId()).append(";");
    	r.executeUpdate2(query.toString());
	}
}
