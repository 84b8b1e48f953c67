/*
 * Represents one child-to-parent link between holders as a command against the HolderTree table.
 * The forward step inserts the row, the reverse step deletes every row for the child, the middle
 * step rewrites the non-zero fields, and finish sets the version. difference builds a sparse copy
 * that keeps the child ID and in which a zero parent ID means unchanged, and countRows relies on
 * that by skipping zero values. Result-set loading, copying and equality all cover the two IDs.
 * toString and toHtml render them for logs and reports.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class HolderTree extends Command {

	public static final long serialVersionUID = 2006L;
	private int childHolderId;
	private int parentHolderId;
	
	public HolderTree() {
		
	}
	
	public HolderTree(HolderTree holderTree) {
		super(holderTree);
		setChildHolderId(holderTree.getChildHolderId());
		setParentHolderId(holderTree.getParentHolderId());
	}
	
	@Override
	public int countRowsBefore(DatabaseConnector cmmnd) {
		// Column order is child ID, parent ID, version, each written as a quoted literal.
		StringBuffer query = new StringBuffer("INSERT INTO HolderTree VALUES (");
		query.append("'" + getChildHolderId() + "', ");
		query.append("'" + getParentHolderId() + "', ");
		query.append("'" + getVersion() + "') ;");
		
		return cmmnd.executeUpdate2(query.toString());
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof HolderTree)) {
			return false;
		}

		HolderTree other = (HolderTree) obj;
		if (childHolderId == other.getChildHolderId()
				&& parentHolderId == other.getParentHolderId()) {
			return super.equals(other);
		} else {
			return false;
		}
	}
	
	@Override
	public void readRow(ResultSet rs) throws SQLException {
		
		if (rs.isBeforeFirst()) {
			rs.next();
		}

		setChildHolderId(rs.getInt("ChildHolderID"));
		setParentHolderId(rs.getInt("ParentHolderID"));
		
	}
	
	/**
	 * Keeps the child ID, by which countRows finds the row, and only those other fields of this
	 * object that differ from the argument, leaving the rest at zero. For example, child 5 and
	 * parent 7 compared against child 5 and parent 9 gives child 5 and parent 7.
	 */
	public HolderTree difference(HolderTree holderTree) {
		HolderTree difference = new HolderTree();
		
		difference.setChildHolderId(childHolderId);
		if (parentHolderId != holderTree.getParentHolderId())
			difference.setParentHolderId(parentHolderId);
		
		return difference;
	}
	
	@Override
	public int countRows(DatabaseConnector cmmnd) {
		StringBuffer query = new StringBuffer("UPDATE HolderTree SET ");
		
		// Zero marks a field to leave unchanged, so an ID of 0 can never be written through this
		// path.
		if (childHolderId != 0) {
			query.append("ChildHolderID=" + childHolderId + ", ");
		}
		if (parentHolderId != 0) {
			query.append("ParentHolderID=" + parentHolderId + ", ");
		}
		if (getVersion() != 0) {
			query.append("Version=" + getVersion() + ", ");
		}
	
		// nothing was appended after "UPDATE HolderTree SET "
		if (query.toString().length() <= 22) {
			return 0;
		} else {
			// Drops the last comma but keeps the space after it, which separates the list from
			// WHERE; the row is selected by the child ID.
			query.deleteCharAt(query.lastIndexOf(","));
			query.append("WHERE ChildHolderID=" + getChildHolderId() + ";");
		}
		
		return cmmnd.executeUpdate2(query.toString());
	}
	
	@Override
	public int countRowsAfter(DatabaseConnector cmmnd) {
		// Matches on the child ID alone, so every row for that child is removed whatever its
		// parent.
		return cmmnd.executeUpdate2("DELETE FROM HolderTree WHERE ChildHolderID="
				+ childHolderId + ";");
	}
	
	@Override
	public String toString() {
		String retVal = super.toString();
		retVal = retVal.substring(retVal.lastIndexOf('.') + 1, retVal.indexOf('@')) +
				": " + retVal.substring(retVal.indexOf('@') + 1);
		retVal = "\n------------ " + retVal + " ------------\n";
		switch (getType()) {
			case ADD:
				retVal += "Command: ADD\n";
				break;
			case MODIFY:
				retVal += "Command: MODIFY\n";
				break;
			case REMOVE:
				retVal += "Command: REMOVE\n";
				break;
			default:
				break;
		}
		retVal += "child ID: " + childHolderId +  "\n";
		retVal += "parent ID: " + parentHolderId +  "\n";
		retVal += "version: " + getVersion() +  "\n";
		retVal += "--------------------------------------------------";

		return retVal;
	}
	
	 @Override
	 public String toHtml()
	 {
		 String retVal = "";
			   retVal += super.toHtml();
			   retVal += "<table class=\"table\">";
			   retVal += "<caption class=\"tableHeader\"> Dodavanje u stablo donosilaca </caption>";
			   retVal += "<tr class=\"tableRow\"> ";
			   	   retVal += "<td class=\"rowTD\"> ID Naddonosioca </td> ";
			   	   retVal += "<td class=\"rowTD\">" + parentHolderId + "</td>";
			   retVal += "<tr class=\"tableRow\"> ";
			   	   retVal += "<td class=\"rowTD\"> ID Poddonosioca </td> ";
			   	   retVal += "<td class=\"rowTD\">" + childHolderId + "</td>";
			   retVal += "<tr class=\"tableRow\"> ";
			       retVal += "<td class=\"rowTD\"> Verzija </td> ";
			       retVal += "<td class=\"rowTD\">" + getVersion() + "</td>";
			   retVal += "</table>";
			   retVal += "</table>";

			   return retVal;
	 }
	 
	 public void setChildHolderId(int childHolderId) {
		 this.childHolderId = childHolderId;
	 }
	 
	 public int getChildHolderId() {
		 return childHolderId;
	 }
	 
	 public void setParentHolderId(int parentHolderId) {
		 this.parentHolderId = parentHolderId;
	 }
	 
	 public int getParentHolderId() {
		 return parentHolderId;
	 }
	 
	 @Override
	 public void finish(DatabaseConnector registry) {
		 // The version is written to every row of this child, and the parent column is left
		 // untouched.
		 registry.executeUpdate2("UPDATE HolderTree SET Version=" + getVersion()
					+ " WHERE ChildHolderID=" + childHolderId + ";");
	 }
}
