/*
 * Maps one row of RelationExtensionAuxDocument onto the inherited AuxDocument state. The row links
 * a document id to a parent document id and an ExtensionOrder string. readRow fills the object
 * from a query result; countRowsBefore inserts the row, countRows updates only the set columns,
 * countRowsAfter deletes it and finish rewrites Version, each chaining to the parent class's
 * matching method. diff builds a change record against an older copy, in which a null
 * ExtensionOrder means unchanged, and both countRows and isNew read that null. When the id equals
 * parentDocumentId, the parent class's insert and delete are skipped.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationExtensionDocument2 extends AuxDocument {
	public static final long serialVersionUID = 4001L;

	private final static Logger logger = LogManager
			.getLogger(RelationExtensionDocument2.class);
	private int parentDocumentId;
	/**
	 * A null value marks the order as unchanged: diff sets it, countRows then leaves the column
	 * out, and isNew depends on it.
	 */
	private String extensionOrder = new String();

	public RelationExtensionDocument2() {
		super();
	}

	public RelationExtensionDocument2(Document2 doc) {
		super(doc);
	}

	/**
	 * Copies the inherited state through super and then this class's two fields; copy and clone
	 * both build their result here.
	 */
	public RelationExtensionDocument2(RelationExtensionDocument2 doc) {
		super(doc);
		setParentDocumentId(doc.getParentDocumentId());
		setExtensionOrder(doc.getExtensionOrder());
	}

	@Override
	public Document2 copy() {
		return new RelationExtensionDocument2(this);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RelationExtensionDocument2)) {
			return false;
		}
		RelationExtensionDocument2 doc = (RelationExtensionDocument2) o;
		// This class's own fields are compared before the inherited state.
		if ((parentDocumentId != doc.getParentDocumentId())
				|| !Objects.equals(extensionOrder, doc.getExtensionOrder())) {
			return false;
		}
		return super.equals(doc);
	}

	/**
	 * Builds a change record from super.difference(old) and always carries over id and
	 * parentDocumentId, but keeps extensionOrder only when it differs. Example: this '2' against
	 * old '2' gives null, so countRows on the result writes no ExtensionOrder.
	 */
	public RelationExtensionDocument2 diff(RelationExtensionDocument2 old) {
		RelationExtensionDocument2 nu = new RelationExtensionDocument2(
				super.difference(old));
		nu.setId(this.getId());
		nu.setParentDocumentId(this.getParentDocumentId());

		if (!extensionOrder.equals(old.getExtensionOrder()))
			nu.setExtensionOrder(extensionOrder);
		else
			nu.setExtensionOrder(null);

		return nu;
	}

	@Override
	public void readRow(ResultSet result) throws SQLException {
		// DocumentID is stored as the inherited id, which getDocumentId also returns.
		setId(result.getInt("DocumentID"));
		this.setParentDocumentId(result.getInt("ParentDocumentID"));
		// ExtensionOrder is assigned only when the column is non-null, so a SQL NULL keeps the
		// current value.
		if (result.getString("ExtensionOrder") != null)
			this.setExtensionOrder(result.getString("ExtensionOrder"));
	}

	/**
	 * Doubles single quotes so the value can be placed inside an SQL string
	 * literal; null stays null.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public int countRows(DatabaseConnector transaction) {
		// The inherited update runs first, but its return value is not added, so the result
		// reflects only this table's UPDATE.
		super.countRows(transaction);
		StringBuffer sql = new StringBuffer(
				"UPDATE RelationExtensionAuxDocument SET ");
		// Each column is appended as a 'name=value, ' pair; a null extensionOrder and a zero
		// version are both left out.
		if (extensionOrder != null) {
			sql.append("ExtensionOrder=" + "'" + escapeSql(extensionOrder) + "'" + ", ");
		}
		if (getVersion() != 0) {
			sql.append("Version=" + getVersion() + ", ");
		}
		// nothing was appended after the fixed prefix
		if (sql.toString().length() == 40) {
			// Skipping here avoids an UPDATE with an empty SET list; for example, a null
			// extensionOrder with version 0 returns 0 without touching the database.
			return 0;
		}
		// Removes the comma of the last pair and keeps its trailing space before WHERE, so
		// 'Version=3, ' becomes 'Version=3 WHERE DocumentID=7 ;'.
		sql.deleteCharAt(sql.lastIndexOf(","));
		
		sql.append("WHERE DocumentID=" + super.getId() + " ;");
		return transaction.executeUpdate2(sql.toString());
	}

	@Override
	public int countRowsBefore(DatabaseConnector transaction) {
		int retVal;
		// For a row that is its own parent, the inherited insert is skipped and the description
		// cleared, so only this table's row is written and retVal starts at 0.
		if(getId() != parentDocumentId)
			retVal = super.countRowsBefore(transaction);
		else{
			retVal = 0;
			this.setTitle((String)null);
		}
		StringBuffer sql = new StringBuffer(
				"INSERT INTO RelationExtensionAuxDocument "
						+ "( DocumentID, ParentDocumentID, ExtensionOrder,Version) "
						+ "VALUES ( ");
		sql.append("'" + super.getId() + "', ");
		sql.append("'" + parentDocumentId + "', ");
		sql.append("'" + escapeSql(extensionOrder) + "', ");
		sql.append("'" + getVersion() + "' ) ;");
		logger.debug("Insert extension: " + sql.toString());
		// The result is the inherited insert's result, or 0 when it was skipped, plus this
		// INSERT's result.
		return retVal
				+ (transaction.executeUpdate2(sql.toString()));
	}

	@Override
	public int countRowsAfter(DatabaseConnector transaction) {
		logger.debug("here in deleteDB");
		// The inherited delete runs only for rows that are not their own parent, and its result is
		// not part of the returned value.
		if(getId() != parentDocumentId)
			super.countRowsAfter(transaction);
		return transaction
				.executeUpdate2("DELETE FROM RelationExtensionAuxDocument WHERE DocumentID="
						+ super.getId() +  ";");
	}

	@Override
	public String toString() {
		String res = "-----------------------\n";
		// Types other than 1, 2 and 3 produce no Command line.
		switch (this.getType()) {
		case ADD:
			res += "Command: ADD\n";
			break;
		case MODIFY:
			res += "Command: MODIFY\n";
			break;
		case REMOVE:
			res += "Command: REMOVE\n";
			break;
		}
		res += "ExtensionDocument ID: " + super.getId() + "\n";
		res += "ParentDocument ID: " + parentDocumentId + "\n";
		res += "ExtensionOrder: " + extensionOrder + "\n";
		res += "version: " + getVersion() + "\n";
		return res;
	}

	@Override
	public boolean isNew() {
		// Returns true only when the inherited check holds and extensionOrder is null, the
		// unchanged marker that diff writes.
		if (super.isNew()) {
			if (extensionOrder == null) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public String toHtml() {
		String retVal = "";
		retVal += "<table class=\"table\">";
		retVal += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"5\"> Relacija Registar Ekstenzije </td>";
		retVal += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta </td> <td class=\"rowTD\"> ID Ekstenzije </td> <td class=\"rowTD\"> Red Ekstenzije </td>  <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
		retVal += "<tr class=\"tableRowRelation\" > ";
		retVal += "<td class=\"rowTD\">" + parentDocumentId + "</td> ";
		retVal += "<td class=\"rowTD\">" + super.getId() + "</td>";
		retVal += "<td class=\"rowTD\">" + extensionOrder + "</td> ";
		// Type 3 gets the 'Brisanje' label; every other type, including 1 and 2, gets 'Dodavanje'.
		if (this.getType() == REMOVE) {
			retVal += "<td class=\"rowTD\"> Brisanje </td>";
		} else {
			retVal += "<td class=\"rowTD\"> Dodavanje </td>";
		}
		retVal += "<td class=\"rowTD\">" + getVersion() + "</td>";
		retVal += "</table>";
		return retVal;
	}

	/**
	 * Alias for the inherited id: setDocumentId and setId change the same value.
	 */
	public int getDocumentId() {
		return super.getId();
	}

	public void setDocumentId(int documentId) {
		super.setId(documentId);
	}

	public int getParentDocumentId() {
		return parentDocumentId;
	}

	public void setParentDocumentId(int parentDocumentId) {
		this.parentDocumentId = parentDocumentId;
	}

	public String getExtensionOrder() {
		return extensionOrder;
	}

	public void setExtensionOrder(String extensionOrder) {
		this.extensionOrder = extensionOrder;
	}

	@Override
	public void finish(DatabaseConnector transaction) {
		// This table's Version is written before super.finish runs.
		transaction.executeUpdate2("UPDATE RelationExtensionAuxDocument SET "
				+ "Version=" + getVersion() + " WHERE DocumentID="
				+ super.getId() + ";");
		super.finish(transaction);

	}

	/**
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		// Delegates to copy, so the clone is built by the copy constructor rather than by
		// Object.clone.
		return this.copy();
	}
}
