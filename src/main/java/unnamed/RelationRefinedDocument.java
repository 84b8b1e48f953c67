/*
 * Represents a command that links one document to another in the RelationRefinedDocument table,
 * using AuxDocumentID, DocumentID and a Version column. countRowsBefore inserts the pair,
 * countRows updates it, countRowsAfter deletes it and finish rewrites its version. getType selects
 * add, modify or remove in the text and HTML views.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RelationRefinedDocument extends Command {

	public static final long serialVersionUID = 4003L;

	private int auxDocumentId;
	private int documentId;

	public RelationRefinedDocument() {}

	public RelationRefinedDocument(RelationRefinedDocument crd){
		super(crd);
		this.setAuxDocumentId(crd.getAuxDocumentId());
		this.setDocumentId(crd.getDocumentId());
	}

	@Override
	public int countRowsBefore(DatabaseConnector db) {
		// The INSERT lists no columns, so the values must follow the table's column order: aux id,
		// document id, version.
		StringBuffer buffer = new StringBuffer("INSERT INTO RelationRefinedDocument VALUES (");
		buffer.append("'" + this.getAuxDocumentId() + "', ");
		buffer.append("'" + this.getDocumentId() + "', ");
		buffer.append("'" + this.getVersion() + "' ) ;");
		return db.executeUpdate2(buffer.toString());
	}

	@Override
	public boolean equals(Object object){
		if (!(object instanceof RelationRefinedDocument))
			return false;
		RelationRefinedDocument relation = (RelationRefinedDocument)object;
		if (this.auxDocumentId != relation.getAuxDocumentId())
			return false;
		if (this.documentId != relation.getDocumentId())
			return false;
		return super.equals(relation);
	}

	@Override
	public void readRow(ResultSet row) throws SQLException {
		// Moves a cursor that has not been advanced onto its first row; a cursor that is already
		// positioned is read where it is.
		if (row.isBeforeFirst()) {
			row.next();
		}
		this.setAuxDocumentId(row.getInt("AuxDocumentID"));
		this.setDocumentId(row.getInt("DocumentID"));
		this.setVersion(row.getInt("Version"));
	}

	public RelationRefinedDocument blank() {
		return null;
	}

	@Override
	public int countRows(DatabaseConnector db) {
		StringBuffer buffer = new StringBuffer( "UPDATE RelationRefinedDocument SET ");
		// DocumentID is written only when it is positive, and version only when it is nonzero.
		if (documentId > 0) {
			buffer.append("DocumentID=" + documentId + ", ");
		}
		if (this.getVersion() != 0) {
			buffer.append("Version=" + this.getVersion() + ", ");
		}
		// nothing was appended after the prefix, so there is nothing to update
		if (buffer.toString().length() == 35) {
			return 0;
		}
		// Drops the final comma. For example, "SET DocumentID=9, Version=2, " ends as "Version=2
		// WHERE AuxDocumentID=4 ;". The WHERE uses only AuxDocumentID, so every row with that aux
		// id is updated.
		buffer.deleteCharAt(buffer.lastIndexOf(","));
		buffer.append("WHERE AuxDocumentID=" + this.auxDocumentId + " ;");
		return db.executeUpdate2(buffer.toString());
	}

	@Override
	public int countRowsAfter(DatabaseConnector db) {
		// The delete matches both ids, so other links that share the same aux id are kept.
		return db.executeUpdate2( "DELETE FROM RelationRefinedDocument WHERE AuxDocumentID=" + this.auxDocumentId + " AND documentID=" + this.documentId + ";");
	}

	@Override
	public String toString() {
		String result = "";
		result += super.toString();
		// Rebuilds the header from the parent text between the last '.' and '@' and the text after
		// '@'. For example, "unnamed.RelationRefinedDocument@1b6d" would give
		// "RelationRefinedDocument: 1b6d".
		String objectId = result.substring(result.lastIndexOf('.') + 1, result.indexOf('@')) + ": " + result.substring(result.indexOf('@') + 1);
		result = "------------ " + objectId + " ------------\n";
		switch (this.getType()) {
		case ADD :
			result += "Command: ADD\n";
			break;
		case MODIFY :
			result += "Command: MODIFY\n";
			break;
		case REMOVE :
			result += "Command: REMOVE\n";
			break;
		default :
			result += "Command: UNKNOWN (" + this.getType() + ")\n";
			break;
		}
		result += "AuxDocument ID: " + auxDocumentId + "\n";
		result += "Document ID: " + documentId + "\n";
		result += "Version: " + this.getVersion() + "\n";
		return result;
	}

	@Override
	public String toHtml() {
		String res = "";

		res += "<tr class=\"tableRowRelation\" >" ;
		res += " <td class=\"rowTD\">" + this.auxDocumentId + "</td>";
		res += " <td class=\"rowTD\">" + this.documentId + "</td>" ;

		String commandString = new String();

		// An unknown type adds no command cell, so that row has one cell fewer than the others.
		switch (this.getType()) {
		case ADD :
			commandString = "Dodavanje";
			res += "<td class=\"rowTD\"> " + commandString + " </td>" ;
			break;
		case MODIFY :
			commandString = "Izmena";
			res += "<td class=\"rowTD\"> " + commandString + " </td>" ;
			break;
		case REMOVE :
			commandString = "Brisanje";
			res += "<td class=\"rowTD\"> " + commandString + " </td>" ;
			break;
		default:
			break;
		}

		res += "<td class=\"rowTD\">" + this.getVersion() + "</td>" ;

		return res;
	}

	public void setAuxDocumentId(int auxDocumentId) {
		this.auxDocumentId = auxDocumentId;
	}

	public int getAuxDocumentId() {
		return auxDocumentId;
	}

	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}

	public int getDocumentId() {
		return documentId;
	}

	@Override
	public void finish(DatabaseConnector db) {
		// Unlike countRows, this version update matches both ids.
		db.executeUpdate2("UPDATE RelationRefinedDocument" +
				" SET Version=" + this.getVersion() +
				" WHERE AuxDocumentID=" + this.auxDocumentId +
				" AND DocumentID=" + this.documentId +
				"  ;");
	}

}
