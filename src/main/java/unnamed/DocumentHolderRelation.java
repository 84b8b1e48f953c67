/*
 * A command that adds or removes one row of the RelationHolderDocument link table between a
 * document and a holder, identified by documentId and holderId. countRowsBefore inserts the pair
 * with the command's version, countRowsAfter deletes it, and finish rewrites that row's Version;
 * countRows does no work and returns 0. readRow fills the two ids from a result set, and toString
 * and toHtml render the command for text and HTML reports.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Represents a command responsible for keeping consistency of many to many relationship between Document and Holder
 * table
 */
public class DocumentHolderRelation extends Command {

	public static final long serialVersionUID = 2012;

	/**
	 * Document ID
	 */
	private int documentId;

	/**
	 * Holder ID
	 */
	private int holderId;

	/**
	 * Default constructor
	 */
	public DocumentHolderRelation() {
	}

	/**
	 * Copy constructor
	 * 
	 * @param relation relation to be copied
	 */
	public DocumentHolderRelation(DocumentHolderRelation relation) {
		super(relation);
		this.setDocumentId(relation.getDocumentId());
		this.setHolderId(relation.getHolderId());
	}

	/**
	 * Inserts the relation row and returns the number of affected rows.
	 */
	@Override
	public int countRowsBefore(DatabaseConnector db) {
		// Values follow the table's column order, each quoted as a literal: document id, holder
		// id, version; ids 5 and 9 with version 2 give VALUES ('5', '9', '2' ) ;.
		StringBuffer query = new StringBuffer("INSERT INTO RelationHolderDocument VALUES (");

		query.append("'" + this.getDocumentId() + "', ");
		query.append("'" + this.getHolderId() + "', ");
		query.append("'" + this.getVersion() + "' ) ;");

		return db.executeUpdate2(query.toString());
	}

	/**
	 * Overriding of equals method
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof DocumentHolderRelation)) {
			return false;
		}

		DocumentHolderRelation castedObject = (DocumentHolderRelation) object;
		// Both ids must match before Command's own equality is consulted.
		if ((this.documentId == castedObject.getDocumentId()) && (this.holderId == castedObject.getHolderId())) {
			return super.equals(castedObject);
		}
		return false;
	}

	/**
	 * Extracts data from result set.
	 * 
	 * @param rs result set
	 * @throws SQLException
	 */
	@Override
	public void readRow(ResultSet rs) throws SQLException {
		// Moves onto the first row only when the cursor hasn't been advanced, so a fresh or an
		// already positioned result set both work; the version is not read here.
		if (rs.isBeforeFirst()) {
			rs.next();
		}
		this.setDocumentId(rs.getInt("DocumentID"));
		this.setHolderId(rs.getInt("HolderID"));
	}

	/**
	 * Returns null; no empty instance is created.
	 */
	public DocumentHolderRelation createEmpty() {

		return null;
	}

	/**
	 * Countes number of rows affected by this command.
	 */
	@Override
	public int countRows(DatabaseConnector db) {

		return 0;
	}

	/**
	 * Deletes the relation row and returns the number of affected rows.
	 */
	@Override
	public int countRowsAfter(DatabaseConnector db) {
		
		// Rows are matched on both ids, so only the pair this command holds is removed.
		return db.executeUpdate2("DELETE FROM RelationHolderDocument WHERE DocumentID="
				+ documentId + " AND HolderID=" + holderId + ";");

	}

	/**
	 * Generates plain text representation of commadn.
	 */
	@Override
	public String toString() {

		String rez = super.toString();
		// Keeps the text between the last '.' and the '@' plus everything after '@'; an inherited
		// text of "unnamed.DocumentHolderRelation@1b6d3586" becomes "DocumentHolderRelation:
		// 1b6d3586", and the text must contain '@' or substring throws.
		rez = rez.substring(rez.lastIndexOf('.') + 1, rez.indexOf('@')) + ": " + rez.substring(rez.indexOf('@') + 1);
		rez = "------------ " + rez + " ------------\n";

		// Codes 1, 2 and 3 print ADD, MODIFY and REMOVE; any other code adds no command line.
		switch (getType()) {
		case ADD:
			rez += "Command: ADD\n";
			break;
		case MODIFY:
			rez += "Command: MODIFY\n";
			break;
		case REMOVE:
			rez += "Command: REMOVE\n";
			break;
		}

		rez += "document ID: " + documentId + "\n";
		rez += "holder ID: " + holderId + "\n";
		rez += "version: " + getVersion() + "\n";
		rez += "--------------------------------------------------\n";
		return rez;
	}

	/**
	 * Generates HTML representation of commadn.
	 */
	@Override
	public String toHtml() {

		String html = "";
		// One row of four cells: document id, holder id, action label, version.
		html += "<tr class=\"tableRowRelation\" > ";
		html += "<td class=\"rowTD\">" + this.documentId + "</td> ";
		html += "<td class=\"rowTD\">" + this.holderId + "</td>";

		// Only type 3, REMOVE in toString, gets the removal label; every other type gets the
		// addition label.
		if (this.getType() == REMOVE) {
			html += "<td class=\"rowTD\"> Brisanje </td>";
		} else {
			html += "<td class=\"rowTD\"> Dodavanje </td>";
		}

		html += "<td class=\"rowTD\">" + this.getVersion() + "</td>";

		return html;
	}

	/**
	 * Sets document ID
	 * 
	 * @param documentId to be set
	 */
	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}

	/**
	 * Gets document ID
	 * 
	 * @return document ID
	 */
	public int getDocumentId() {
		return documentId;
	}

	/**
	 * Sets holder ID
	 * 
	 * @param holderId holder ID to be set
	 */
	public void setHolderId(int holderId) {
		this.holderId = holderId;
	}

	/**
	 * Gets holder ID
	 * 
	 * @return holder ID
	 */
	public int getHolderId() {
		return holderId;
	}

	@Override
	public void finish(DatabaseConnector db) {
		// Targets the same id pair as the delete in countRowsAfter.
		db.executeUpdate2("UPDATE RelationHolderDocument SET Version="
				+ this.getVersion() + " WHERE DocumentID="
				+ documentId + " AND HolderID="
				+ holderId + ";");
	}
}
