/*
 * Holds one link between an act version ID and a celex ID as a Command that applies itself to the
 * RelationCelex table. countRowsBefore inserts the pair with the command's version, countRowsAfter
 * deletes the pair, and finish rewrites the version of the existing pair. readRow and loadRow fill
 * the two IDs from the current or first row of a query result. toString and toHtml render the same
 * data as a text block and as one HTML table row.
 */
package com.synevio.paragraph.common.data;

import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.Command;
import unnamed.DatabaseConnector;

public class RelationCelexBean extends Command {
	public static final long serialVersionUID = 5102L;

	private int actVersionId; // ID propisa

	private int celexId; // ID celex komande

	public RelationCelexBean() {
	}

	/**
	 * Copies the Command state through super first, then both IDs.
	 */
	public RelationCelexBean(RelationCelexBean relCel) {
		super(relCel);
		setActVersionId(relCel.getActVersionId());
		setCelexId(relCel.getCelexId());

	}

	@Override
	public int countRowsBefore(DatabaseConnector dh) {

		StringBuffer sb = new StringBuffer();

		// Values are given by position in the order act version ID, celex ID, version, so they
		// must match the table's column order; the method returns whatever executeUpdate2 reports.
		sb.append("INSERT INTO RelationCelex VALUES ( ");
		sb.append("'" + getActVersionId() + "', ");
		sb.append("'" + getCelexId() + "', ");
		sb.append("'" + getVersion() + "' ) ;");

		int rw = dh.executeUpdate2(sb.toString());

		return rw;
	}

	@Override
	public boolean equals(Object obj) {
		// Two beans are equal only when both IDs match and Command's own equals also agrees.
		if (!(obj instanceof RelationCelexBean))
			return false;
		RelationCelexBean r = (RelationCelexBean) obj;
		boolean b = actVersionId == r.getActVersionId();
		boolean cc = celexId == r.getCelexId();
		if (b && cc) {
			return super.equals(r);
		} else {
			return false;
		}
	}

	@Override
	public void readRow(ResultSet rs) throws SQLException {

		// A fresh result set is advanced once to its first row; otherwise the row under the cursor
		// is read.
		if (rs.isBeforeFirst())
			rs.next();

		setActVersionId(rs.getInt("ActVersionID"));
		setCelexId(rs.getInt("CelexID"));
	}

	public void loadRow(ResultSet rs) throws SQLException {

		if (rs.isBeforeFirst())
			rs.next();

		// Unlike readRow, this assigns the fields directly instead of going through the setters.
		actVersionId = rs.getInt("ActVersionID");
		celexId = rs.getInt("CelexID");
	}

	public RelationCelexBean createEmpty() {
		return null;
	}

	@Override
	public int countRows(DatabaseConnector dh) {
		return 0;
	}

	@Override
	public int countRowsAfter(DatabaseConnector dh) {
		// The row is matched on both IDs only, whatever version it holds.
		String ntr = "DELETE FROM RelationCelex WHERE ActVersionID=" + actVersionId
				+ " AND CelexID=" + celexId + ";";
		int rw = dh.executeUpdate2(ntr);
		return rw;
	}

	@Override
	public String toString() {

		String s = super.toString();
		// Keeps the text between the last dot and '@' plus what follows '@', so
		// "a.b.RelationCelexBean@1f3" becomes "RelationCelexBean: 1f3".
		s = s.substring(s.lastIndexOf('.') + 1, s.indexOf('@')) + ": "
				+ s.substring(s.indexOf('@') + 1);

		String ret = "";
		ret += "------------ " + s + " ------------\n";

		// Types other than 1, 2 and 3 add no Command line.
		switch (getType()) {
		case ADD:
			ret += "Command: ADD\n";
			break;
		case MODIFY:
			ret += "Command: MODIFY\n";
			break;
		case REMOVE:
			ret += "Command: REMOVE\n";
			break;
		}

		ret += "Act version ID: " + actVersionId + "\n";
		ret += "Celex ID: " + celexId + "\n";
		ret += "version: " + getVersion() + "\n";

		return ret;
	}

	@Override
	public String toHtml() {
		String ret = "";

		ret += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">" + actVersionId
				+ "</td> <td class=\"rowTD\">" + celexId + "</td>";
		// type 3 is a remove command
		if (getType() == REMOVE) {
			ret += "<td class=\"rowTD\"> Brisanje </td>";
		} else {
			// Every type other than 3 gets this same label.
			ret += "<td class=\"rowTD\"> Dodavanje </td>";
		}
		ret += "<td class=\"rowTD\">" + getVersion() + "</td>";

		return ret;
	}

	public void setActVersionId(int actVersionId) {
		this.actVersionId = actVersionId;
	}

	public int getActVersionId() {
		return actVersionId;
	}

	public void setCelexId(int celexId) {
		this.celexId = celexId;
	}

	public int getCelexId() {
		return celexId;
	}

	@Override
	public void finish(DatabaseConnector dh) {
		// Only the version changes; the pair is located by both IDs.
		dh.executeUpdate2("UPDATE RelationCelex SET Version=" + getVersion()
				+ " WHERE ActVersionID=" + actVersionId + " AND CelexID=" + celexId + " ;");
	}
}
