/*
 * A command that links a list ID to a document ID in RelationDocumentList. countRowsBefore inserts
 * the pair, countRowsAfter deletes it, and countRows does nothing. readRow and readFrom fill both
 * IDs from a result row, and toString and toHtml describe the command by its type.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ListDocumentChange extends Command {

	private static final Logger logger = LogManager.getLogger(ListDocumentChange.class);
	
	public static final long serialVersionUID = 2053L;

	private int listId;		// ID of list
	private int documentId;	// ID of document
	
	public ListDocumentChange() {

	}
	
	/**
	 * Copies both IDs and the command type, on top of the base copy.
	 */
	public ListDocumentChange(ListDocumentChange obj) {
		super(obj);
		
		this.setListId(obj.getListId());
		this.setDocumentId(obj.getDocumentId());
		this.setType(obj.getType());
	}

	@Override
	public int countRowsBefore(DatabaseConnector dh) {
		StringBuffer sql;
		int num = 0;
		
		// With no column names given, the INSERT depends on the table's column order being list
		// then document; both IDs are written as quoted literals.
		sql = new StringBuffer("INSERT INTO RelationDocumentList VALUES ( ");
		sql.append("'" + this.getListId() + "', ");
		sql.append("'" + this.getDocumentId() + "' ");
		sql.append(");");
		
		num = dh.executeUpdate2(sql.toString());
	
		return num;
	}

	@Override
	public boolean equals(Object obj) {
		if ( !(obj instanceof ListDocumentChange) )
			return false;
		
		ListDocumentChange comm = (ListDocumentChange) obj;
		if ( (this.listId != comm.getListId()) || this.documentId != comm.getDocumentId())
			return false;
		
		return super.equals(obj);
	}
	
	@Override
	public void readRow(ResultSet rs) throws SQLException {
		// Advances only when the cursor is before the first row, so it works on a fresh result set
		// or one already positioned; the document ID comes from the "ID" column.
		if (rs.isBeforeFirst())
			rs.next();
		
		this.setListId(rs.getInt("ListID"));
		this.setDocumentId(rs.getInt("ID"));
	}
	
	public void readFrom(ResultSet rs) throws SQLException {
		if (rs.isBeforeFirst())
			rs.next();
		
		// Same columns as readRow, but assigned directly instead of through the setters.
		this.listId = rs.getInt("ListID");
		this.documentId = rs.getInt("ID");
	}
	
	/**
	 * Always returns null.
	 */
	public ListDocumentChange empty() {
		return null;
	}

	@Override
	public int countRows(DatabaseConnector dh) {
		return 0;
	}

	@Override
	public int countRowsAfter(DatabaseConnector dh) {

		int num;
		
		num = dh.executeUpdate2( "DELETE FROM RelationDocumentList WHERE ListID=" + this.listId + " AND DocumentID=" + this.documentId + ";" );

		return num;
	}
	
	@Override
	public String toString() {
		String str, className;
		
		str = super.toString();
		
		// Expects text such as "unnamed.ListDocumentChange@1b6d3586", which gives
		// "ListDocumentChange: 1b6d3586". If no '@' is present, substring throws
		// StringIndexOutOfBoundsException.
		className = str.substring(str.lastIndexOf('.') + 1, str.indexOf('@'));
		className += ": " + str.substring(str.indexOf('@') + 1);
		
		str = "------------ " + className + " ------------" + "\n";
		
		switch (getType()) {
		case ADD:
			str += "Command: ADD" + "\n";
			break;
		case MODIFY:
			str += "Command: MODIFY" + "\n";
			break;
		case REMOVE:
			str += "Command: REMOVE" + "\n";
			break;
		}
		
		str += "List ID: " + this.listId + "\n";
		str += "Document ID: " + this.documentId + "\n";
		
		return str;
	}
	
	@Override
	public String toHtml() {
		String str = "";
		
		str += "";
		str += "<tr class=\"tableRowRelation\" >"
				+ " <td class=\"rowTD\">" + listId + "</td>"
				+ " <td class=\"rowTD\">" + documentId + "</td>";
		// Only type 3 is shown as deletion; every other type is shown as addition.
		if (this.getType() == REMOVE)
			str += "<td class=\"rowTD\"> " + "Brisanje" + " </td>";
		else
			str += "<td class=\"rowTD\"> " + "Dodavanje" + " </td>";

		return str;
	}
	
	public void setListId(int id) {
		this.listId = id;
	}
	
	public int getListId() {
		return this.listId;
	}
	
	public void setDocumentId(int id) {
		this.documentId = id;
	}
	
	public int getDocumentId() {
		return this.documentId;
	}

	/**
	 * Does nothing for this command.
	 */
	@Override
	public void finish(DatabaseConnector dataHandler) {

	}
}
