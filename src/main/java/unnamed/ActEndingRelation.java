/*
 * Maps an act-ending link, an act version ID paired with an ended act ID, onto rows of
 * RelationActEnding. countRowsBefore inserts the row, countRowsAfter deletes it, finish updates
 * its version and countRows runs nothing. The inherited command type uses the codes that toString
 * names: 1 ADD, 2 MODIFY, 3 REMOVE.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Relacija koja povezuje da je prestao da vazi neki akt.
 */
public class ActEndingRelation extends Command {	
	public static final long serialVersionUID = 2016L;
	private int actVersionId;
	private int endedActId;
	
	
	public ActEndingRelation createEmpty() {
		return null;
	}
	
	public ActEndingRelation() {}
	
	/**
	 * Copies the two IDs after the superclass copies its own state.
	 */
	public ActEndingRelation(ActEndingRelation rel) {
		super(rel);
		this.setActVersionId(rel.getActVersionId());
		this.setEndedActId(rel.getEndedActId());
	}
	
	@Override
	public int countRows(DatabaseConnector dc) {
		return 0;
	}
	
	@Override
	public int countRowsBefore(DatabaseConnector dc) {
		// Values are given by position, so the table columns must be ordered act version ID, ended
		// act ID, version.
		StringBuffer result = new StringBuffer("INSERT INTO RelationActEnding VALUES ( ");
		result.append("'" + this.getActVersionId() + "', ");
		result.append("'" + this.getEndedActId() + "', ");
		result.append("'" + getVersion() + "' ) ;");
		return dc.executeUpdate2(result.toString());
	}
	
	
	@Override
	public boolean equals(Object obj) {
		// Both IDs must match before the superclass comparison decides.
		if (!(obj instanceof ActEndingRelation)) return false;
		ActEndingRelation ae = (ActEndingRelation) obj;
		if (this.actVersionId != ae.getActVersionId()) return false;
		if (this.endedActId != ae.getEndedActId()) return false;
		return super.equals(obj);
	}
	
	@Override
	public void readRow(ResultSet rs) throws SQLException {
		// Moves to the first row only if the cursor is still before it, so both fresh and
		// positioned result sets work.
		if (rs.isBeforeFirst()) rs.next();
		this.setActVersionId(rs.getInt("ActVersionID"));
		this.setEndedActId(rs.getInt("EndedActID"));
	}
	
	/**
	 * Reads the ended act from a column named ActID rather than EndedActID, for result sets that
	 * use that name.
	 */
	public void loadRow(ResultSet rs) throws SQLException {
		if (rs.isBeforeFirst()) rs.next();
		this.actVersionId = rs.getInt("ActVersionID");
		this.endedActId = rs.getInt("ActID");
	}
	
	@Override
	public int countRowsAfter(DatabaseConnector dc) {
		int result = 0;
		StringBuffer sb = new StringBuffer("");
		sb.append("DELETE FROM RelationActEnding ");
		sb.append("WHERE ActVersionID=" + actVersionId + " ");
		sb.append("AND EndedActID=" + endedActId + ";");
		result += dc.executeUpdate2(sb.toString());
		return result;
	}
	
	@Override
	public String toString() {
		String className = super.toString();
		// Expects text of the form package.Class@hash: "unnamed.ActEndingRelation@1b6d" becomes
		// "ActEndingRelation: 1b6d". Text without '@' makes substring throw.
		className = className.substring(className.lastIndexOf('.') + 1, className.indexOf('@')) + ": " + className.substring(className.indexOf('@') + 1);
		StringBuffer result = new StringBuffer("------------ " + className + " ------------\n");
		switch (getType()) {
		case ADD:
			result.append("Command: ADD\n");
			break;
		case MODIFY:
			result.append("Command: MODIFY\n");
			break;
		case REMOVE:
			result.append("Command: REMOVE\n");
			break;
		}
		result.append("Act version ID: " + actVersionId + "\n");
		result.append("Ended act ID: " + endedActId + "\n");
		result.append("version: " + getVersion() + "\n");
		return result.toString();
	}
	
	@Override
	public String toHtml() {
		StringBuffer result = new StringBuffer();
		result.append("<tr class=\"tableRowRelation\" > <td class=\"rowTD\">" + actVersionId + "</td> <td class=\"rowTD\">" + endedActId + "</td>");
		// Type 3 shows the deletion label, and every other type shows the addition label.
		if (getType() == REMOVE) {
			result.append("<td class=\"rowTD\"> Brisanje </td>");
		} else {
			result.append("<td class=\"rowTD\"> Dodavanje </td>");
		}
		result.append("<td class=\"rowTD\">" + getVersion() + "</td>");
		return result.toString();		
	}
	
	
	/**
	 * @param actVersionId the actVersionId to set
	 */
	public void setActVersionId(int actVersionId) {
		this.actVersionId = actVersionId;
	}


	/**
	 * @return the actVersionId
	 */
	public int getActVersionId() {
		return actVersionId;
	}


	/**
	 * @param endedActId the endedActId to set
	 */
	public void setEndedActId(int endedActId) {
		this.endedActId = endedActId;
	}


	/**
	 * @return the endedActId
	 */
	public int getEndedActId() {
		return endedActId;
	}

	
	@Override
	public void finish(DatabaseConnector dc) {
		StringBuffer result = new StringBuffer("");
		result.append("UPDATE RelationActEnding ");
		result.append("SET Version=" + getVersion() + " ");
		result.append("WHERE ActVersionID=" + actVersionId + ' ');
		result.append("AND EndedActID=" + endedActId + " ;");
		dc.executeUpdate2(result.toString());
	}
}
