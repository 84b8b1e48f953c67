/*
 * Holds one attachment link between an original document and a join document, stored as a
 * JoinDocument row of original id, join id and version. countRowsBefore inserts the row,
 * countRowsAfter deletes it by both ids and finish rewrites its version. countRows returns 0
 * without writing, so a MODIFY sent here from AuxDocument changes nothing. Equality needs both ids
 * plus the type and version that Command checks.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * klasa opisuje priloge dokumenta
 */

public class JoinDocument extends Command {

	public static final long serialVersionUID = 2013L;

	private int originalDocumentId;
	private int joinDocumentId;

	public JoinDocument() {

	}

	public JoinDocument(JoinDocument aoHA) {
		super(aoHA);

		this.originalDocumentId = aoHA.getOriginalDocumentId();
		this.joinDocumentId = aoHA.getJoinDocumentId();
	}

	@Override
	public boolean equals(Object aoObj) {

		if (!(aoObj instanceof JoinDocument))
			return false;
		JoinDocument loHA = (JoinDocument) aoObj;

		if (this.originalDocumentId == loHA.getOriginalDocumentId()
				&& this.joinDocumentId == loHA.getJoinDocumentId())
			return super.equals(loHA);

		return false;
	}

	public JoinDocument getOwner() {
		return null;
	}

	@Override
	public int countRows(DatabaseConnector aoDb) {

		return 0;
	}

	/**
	 * If the cursor is still before the first row it is moved onto it, so a freshly opened
	 * ResultSet works. The version column is not read.
	 */
	@Override
	public void readRow(ResultSet aoRS) throws SQLException {

		if (aoRS.isBeforeFirst())
			aoRS.next();
		setOriginalDocumentId(aoRS.getInt("OriginalDocumentID"));
		setJoinDocumentId(aoRS.getInt("JoinDocumentID"));
	}

	/**
	 * Works like readRow, except that the join id comes from a column named DocumentID.
	 */
	public void loadValues(ResultSet aoRS) throws SQLException {
		if (aoRS.isBeforeFirst())
			aoRS.next();
		originalDocumentId = aoRS.getInt("OriginalDocumentID");
		joinDocumentId = aoRS.getInt("DocumentID");

	}

	@Override
	public int countRowsBefore(DatabaseConnector aoDb) {
		// The values are positional, so the table's columns must run original id, join id,
		// version.
		StringBuffer loSbQuery = new StringBuffer(
				"INSERT INTO JoinDocument VALUES (");

		loSbQuery.append("'" + originalDocumentId + "', ");
		loSbQuery.append("'" + joinDocumentId + "', ");
		loSbQuery.append("'" + getVersion() + "'");
		loSbQuery.append(" ) ;");

		int liI = aoDb.executeUpdate2(loSbQuery.toString());

		return liI;

	}

	@Override
	public int countRowsAfter(DatabaseConnector aoDb) {
		int liI = aoDb
				.executeUpdate2("DELETE FROM JoinDocument WHERE OriginalDocumentID="
						+ originalDocumentId
						+ " AND JoinDocumentID="
						+ joinDocumentId + " ;".toString());
		return liI;
	}

	/**
	 * Cuts the default Object text at the last '.' and at the '@', so "unnamed.JoinDocument@1f"
	 * becomes "JoinDocument: 1f". A type other than ADD, MODIFY or REMOVE adds no Command line.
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
		}

		lsXML += "document ID: " + originalDocumentId + "\n";
		lsXML += "join document ID: " + joinDocumentId + "\n";
		lsXML += "version: " + getVersion() + "\n";

		lsXML += "--------------------------------------------------\n";
		return lsXML;
	}

	@Override
	public String toHtml() {
		String lsHtml = "";
		lsHtml += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">"
				+ originalDocumentId + "</td> <td class=\"rowTD\">"
				+ joinDocumentId + "</td>";
		// MODIFY, like every type except REMOVE, is labeled as an addition.
		if (getType() == REMOVE)
			lsHtml += "<td class=\"rowTD\"> Brisanje </td>";
		else
			lsHtml += "<td class=\"rowTD\"> Dodavanje </td>";
		lsHtml += "<td class=\"rowTD\">" + getVersion() + "</td>";

		return lsHtml;
	}

	public int getJoinDocumentId() {
		return joinDocumentId;
	}

	public void setJoinDocumentId(int aiJoinDocumentId) {
		this.joinDocumentId = aiJoinDocumentId;
	}

	public int getOriginalDocumentId() {
		return originalDocumentId;
	}

	public void setOriginalDocumentId(int aiOriginalDocumentId) {
		this.originalDocumentId = aiOriginalDocumentId;
	}

	/**
	 * Only the version changes, and the row is found by both ids.
	 */
	@Override
	public void finish(DatabaseConnector aoDb) {
		StringBuffer loSbQuery_ = new StringBuffer(
				"UPDATE JoinDocument SET");

		loSbQuery_.append(" Version=" + getVersion());

		loSbQuery_.append(" WHERE OriginalDocumentID=" + originalDocumentId);
		loSbQuery_.append(" AND JoinDocumentID=" + joinDocumentId);

		loSbQuery_.append(";");
		aoDb.executeUpdate2(loSbQuery_.toString());
	}
}
