/*
 * Links an auxiliary document to its original document through the RelationOriginalDocument table,
 * whose rows hold the aux id, document id and version. countRowsBefore inserts a row, countRows
 * updates the document id or version, and countRowsAfter deletes by both ids. finish rewrites the
 * version by both ids, and readRow fills all three fields from a result set. Equality needs both
 * ids plus the type and version that Command checks.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * ova klasa unutar komande predstavlja vezu pomocnog dokumenta i originalnog
 * dokumenta
 */

public class RelationOriginalDocument extends Command {

	public static final long serialVersionUID = 4002L;

	private int auxDocumentId;
	private int documentId;

	public RelationOriginalDocument() {

	}

	public RelationOriginalDocument(RelationOriginalDocument aoHM) {
		super(aoHM);

		setAuxDocumentId(aoHM.getAuxDocumentId());
		setDocumentId(aoHM.getDocumentId());

	}

	@Override
	public int countRowsBefore(DatabaseConnector aoDb) {

		// The values are positional, so the table's columns must run aux id, document id, version.
		StringBuffer loSbQuery = new StringBuffer("INSERT INTO "
				+ "RelationOriginalDocument VALUES (");

		loSbQuery.append("'" + getAuxDocumentId() + "', ");
		loSbQuery.append("'" + getDocumentId() + "', ");
		loSbQuery.append("'" + getVersion() + "'");
		loSbQuery.append(" ) ;");

		int liI = aoDb.executeUpdate2(loSbQuery.toString());

		return liI;

	}

	@Override
	public boolean equals(Object aoObj) {

		if (!(aoObj instanceof RelationOriginalDocument))
			return false;
		RelationOriginalDocument loHM = (RelationOriginalDocument) aoObj;

		if (this.auxDocumentId == loHM.getAuxDocumentId()
				&& this.documentId == loHM.getDocumentId())
			return super.equals(loHM);

		return false;
	}

	@Override
	public void readRow(ResultSet aoRS) throws SQLException {

		// Moves a cursor that is still before the first row onto it, and unlike
		// JoinDocument.readRow also reads the version.
		if (aoRS.isBeforeFirst())
			aoRS.next();
		setAuxDocumentId(aoRS.getInt("AuxDocumentID"));
		setDocumentId(aoRS.getInt("DocumentID"));
		setVersion(aoRS.getInt("Version"));
	}

	public RelationOriginalDocument getParent() {
		return null;
	}

	@Override
	public int countRows(DatabaseConnector aoDb) {

		// documentId is written only when positive and the version only when non-zero. The WHERE
		// clause uses AuxDocumentID alone, so every relation row of this aux document is updated.
		StringBuffer loSbQuery = new StringBuffer(
				"UPDATE RelationOriginalDocument SET ");

		if (documentId > 0) {
			loSbQuery.append("DocumentID=" + documentId + ", ");
		}
		if (getVersion() != 0) {
			loSbQuery.append("Version=" + getVersion() + ", ");
		}

		// nista nije dodato posle "SET "
		if (loSbQuery.toString().length() == 36)
			return 0;

		// "DocumentID=7, Version=3, " becomes "DocumentID=7, Version=3 ", and WHERE follows after
		// the space.
		loSbQuery.deleteCharAt(loSbQuery.lastIndexOf(","));
		loSbQuery.append("WHERE AuxDocumentID=" + auxDocumentId + " ;");

		int liI = aoDb.executeUpdate2(loSbQuery.toString());

		return liI;
	}

	@Override
	public int countRowsAfter(DatabaseConnector aoDb) {

		int liI = aoDb
				.executeUpdate2("DELETE FROM RelationOriginalDocument WHERE AuxDocumentID="
						+ auxDocumentId
						+ " AND documentID=" + documentId + ";");

		return liI;
	}

	/**
	 * Cuts the class name the same way as JoinDocument.toString. An unknown type prints its
	 * number, and no closing dashes line is added.
	 */
	@Override
	public String toString() {

		String lsClass = super.toString();
		lsClass = lsClass.substring(lsClass.lastIndexOf(46) + 1,
				lsClass.indexOf(64))
				+ ": "
				+ lsClass.substring(lsClass.indexOf(64) + 1);

		String lsXML = "------------ " + lsClass + " ------------\n";

		switch (getType()) {
		case ADD:
			lsXML += "Command: ADD\n";
			break;
		case MODIFY:
			lsXML += "Command: MODIFY\n";
			break;
		case REMOVE:
			lsXML += "Command: REMOVE\n";
			break;
		default:
			lsXML += "Command: UNKNOWN (" + getType() + ")\n";
			break;
		}

		lsXML += "AuxDocument ID: " + auxDocumentId + "\n";
		lsXML += "Document ID: " + documentId + "\n";

		lsXML += "Version: " + getVersion() + "\n";

		return lsXML;
	}

	/**
	 * A type outside ADD, MODIFY and REMOVE adds no action cell, so the row has three cells
	 * instead of four.
	 */
	@Override
	public String toHtml() {
		String lsHtml = "";
		lsHtml += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">"
				+ auxDocumentId + "</td> <td class=\"rowTD\">" + documentId
				+ "</td>";
		switch (getType()) {
		case ADD:
			lsHtml += "<td class=\"rowTD\"> Dodavanje </td>";
			break;
		case MODIFY:
			lsHtml += "<td class=\"rowTD\"> Izmena </td>";
			break;
		case REMOVE:
			lsHtml += "<td class=\"rowTD\"> Brisanje </td>";
			break;
		}
		lsHtml += "<td class=\"rowTD\">" + getVersion() + "</td>";
		return lsHtml;
	}

	public void setAuxDocumentId(int aiAuxDocumentId) {
		this.auxDocumentId = aiAuxDocumentId;
	}

	public int getAuxDocumentId() {
		return this.auxDocumentId;
	}

	public void setDocumentId(int aiDocumentId) {
		this.documentId = aiDocumentId;
	}

	public int getDocumentId() {
		return this.documentId;
	}

	/**
	 * Only the version changes, and the row is found by both ids.
	 */
	@Override
	public void finish(DatabaseConnector aoDb) {
		StringBuffer loSbQuery_ = new StringBuffer(
				"UPDATE RelationOriginalDocument SET");

		loSbQuery_.append(" Version=" + getVersion());

		loSbQuery_.append(" WHERE AuxDocumentID=" + auxDocumentId);
		loSbQuery_.append(" AND DocumentID=" + documentId);

		loSbQuery_.append("  ;");
		aoDb.executeUpdate2(loSbQuery_.toString());
	}
}
