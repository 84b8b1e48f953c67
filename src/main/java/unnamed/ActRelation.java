/*
 * Represents one parent-child link between two act IDs as a command against the RelationHierarchy
 * table. It inserts the link, deletes it by the ID pair, or rewrites its version, always through
 * the registry's executeUpdate2. The two IDs are filled from a result set by readRow or loadIds,
 * or copied from another instance. Together with the inherited version they make up the row.
 * toString and toHtml render the same fields for logs and HTML reports, and also name the
 * inherited command type.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ActRelation extends Command {

	private static final Logger log = LogManager.getLogger(ActRelation.class);
	public static final long serialVersionUID = 2010L;
	private int superActId;
	private int subActId;
	
	public ActRelation() {
	}

	/**
	 * Copies the inherited state first and then both IDs, so the copy builds the same SQL as the
	 * source.
	 */
	public ActRelation(ActRelation actRelation) {
		super(actRelation);
		setSuperActId(actRelation.getSuperActId());
		setSubActId(actRelation.getSubActId());
	}
	
	
	/**
	 * Inserts the relation into the RelationHierarchy table.
	 */
	@Override
	public int countRowsBefore(DatabaseConnector registry) {
		
		// Values go in table column order (super ID, sub ID, version), each written as a quoted
		// literal.
		StringBuffer sqlQuery = new StringBuffer("INSERT INTO RelationHierarchy VALUES ( ");
		sqlQuery.append("'" + getSuperActId() + "', ");
		sqlQuery.append("'" + getSubActId() + "', ");
		sqlQuery.append("'" + getVersion() + "' ) ;");

		return registry.executeUpdate2(sqlQuery.toString());
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ActRelation)) 
			return false;
		
		ActRelation other = (ActRelation) obj;
		// Two relations are equal only when both IDs match and the inherited equality also holds.
		if (superActId == other.getSuperActId() && subActId == other.getSubActId()) 
			return super.equals(other);
		else 
			return false;
	}
	
	@Override
	public void readRow(ResultSet rs) throws SQLException 
	{
		// Moves onto the first row only when the cursor has not been advanced yet, so both a fresh
		// result set and one already on a row work. For an empty result set isBeforeFirst is
		// false, and getInt then throws SQLException.
		if (rs.isBeforeFirst()) 
			rs.next();
		
		setSuperActId(rs.getInt("SuperActID"));
		setSubActId(rs.getInt("SubActID"));
	}
	
	/**
	 * Reads the relation from a result set whose super act column is named ActID.
	 */
	public void loadIds(ResultSet rs) throws SQLException 
	{
		if(rs.isBeforeFirst())
			rs.next();
		
		superActId = rs.getInt("ActID");
		subActId = rs.getInt("SubActID");
	}

	
	public ActRelation getParent() {
		return null;
	}

	/**
	 * Does nothing and reports no changed rows.
	 */
	@Override
	public int countRows(DatabaseConnector registry) {	
		return 0;
	}
	
	
	/**
	 * Deletes the relation from the RelationHierarchy table.
	 */
	@Override
	public int countRowsAfter(DatabaseConnector registry) {
		
		// Only the ID pair is matched, so every row linking the same two acts is removed whatever
		// its version.
		return registry.executeUpdate2
			("DELETE FROM RelationHierarchy WHERE SuperActID=" + superActId +
			 " AND SubActID=" + subActId + ";");
	}

	@Override
	public String toString() {
		String retVal = super.toString();
		retVal = retVal.substring(retVal.lastIndexOf('.') + 1,
				retVal.indexOf('@'))
				+ ": " + retVal.substring(retVal.indexOf('@') + 1);
		retVal = "------------ " + retVal + " ------------\n";
		// Types 1, 2 and 3 print ADD, MODIFY and REMOVE; any other type adds no command line.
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
		
		retVal += "Super act ID: " + superActId + "\n";
		retVal += "Sub act ID: " + subActId + "\n";
		retVal += "version: " + getVersion() + "\n";

		return retVal;
	}
	
@Override
public String toHtml()
{
		String retVal = "";
		
		
		retVal += "<tr class=\"tableRowRelation\" > ";
				retVal += "<td class=\"rowTD\">" + superActId + "</td> ";
				retVal += "<td class=\"rowTD\">" + subActId + "</td>";
				// type 3 is a removal
				if(getType() == REMOVE){
					retVal += "<td class=\"rowTD\"> Brisanje </td>";
				}else{
					retVal += "<td class=\"rowTD\"> Dodavanje </td>";
				}
				
				retVal += "<td class=\"rowTD\">" + getVersion() + "</td>";

		return retVal;
}

	public void setSuperActId(int superActId) {
		this.superActId = superActId;
	}

	public int getSuperActId() {
		return superActId;
	}

	public void setSubActId(int subActId) {
		this.subActId = subActId;
	}

	public int getSubActId() {
		return subActId;
	}

	/**
	 * Updates the Version of the relation.
	 */
	@Override
	public void finish(DatabaseConnector registry) {

		log.debug("UPDATE RelationHierarchy SET Version="
			+ "'" + getVersion() + "'"+" WHERE SuperActID="+ superActId +" AND SubActID="+ subActId +" ;" );
			
		registry.executeUpdate2(
			"UPDATE RelationHierarchy SET Version=" + getVersion() +
			" WHERE SuperActID=" + superActId + " AND SubActID=" + subActId + " ;"
		);
	}
}
