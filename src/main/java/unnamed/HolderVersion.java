/*
 * Represents one holder row (ID, name, mnemonic, sort and document-type binding) as a command
 * against the Holder table. The forward step inserts the row, the reverse step deletes it by ID,
 * the middle step updates selected columns, and finish sets the version. The default constructor
 * and difference use sentinels that countRows and isNew read: sort -1, binding -2, and a null name
 * or mnemonic all mean unchanged. Rows are loaded either from Holder columns by readRow or from
 * prefixed view columns by loadFromHolderView. toString and toHtml render the fields.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class HolderVersion extends Command {

	public static final long serialVersionUID = 2005L;
	public static final int HOLDER_CODE_A = 300058;
	public static final int HOLDER_CODE_B = 200002;
	private int id;
	private String name;
	private int sort;
	private String mnemonic;
	private int bindToDocumentType;
	
	/**
	 * The text fields start as empty strings, not null, so a fresh instance is not reported by
	 * isNew. The numeric fields start at their unchanged sentinels.
	 */
	public HolderVersion() {
		this.name = new String();
		this.sort = -1;
		this.mnemonic = new String();
		this.bindToDocumentType = -2;
	}
	
	public HolderVersion(HolderVersion holder) {
		super(holder);
		setId(holder.getId());
		setName(holder.getName());
		setSort(holder.getSort());
		setMnemonic(holder.getMnemonic());
		setBindToDocumentType(holder.getBindToDocumentType());
	}
	
	// Doubles single quotes so a value cannot end the SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	public int countRowsBefore(DatabaseConnector cmmnd) {
		// Values go in the table's column order (ID, name, mnemonic, sort, binding, version). Text
		// values pass through escapeSql, so a name such as O'Neil is written as 'O''Neil'.
		StringBuffer query = new StringBuffer("INSERT INTO Holder VALUES (");
		query.append("'" + id + "', ");
		query.append("'" + escapeSql(name) + "', ");
		query.append("'" + escapeSql(mnemonic) + "', ");
		query.append("'" + sort + "', ");
		query.append("'" + bindToDocumentType + "', ");
		query.append("'" + getVersion() + "' ) ;");
		
		return cmmnd.executeUpdate2(query.toString());
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof HolderVersion)) {
			return false;
		}

		HolderVersion other = (HolderVersion) obj;
		// Compares every field first and defers to the inherited equality only when all of them
		// match.
		if (id == other.getId() && name.equals(other.getName())
				&& sort == other.getSort()
				&& mnemonic.equals(other.getMnemonic())
				&& bindToDocumentType == other.getBindToDocumentType()) {
			return super.equals(other);
		} else {
			return false;
		}
	}
	
	@Override
	public void readRow(ResultSet rs) throws SQLException 
	{
		if(rs.isBeforeFirst())
			rs.next();
		
		setId(rs.getInt("ID"));
		setName(rs.getString("Name"));
		setSort(rs.getInt("Sort"));
		setMnemonic(rs.getString("Mnemonic"));
		setBindToDocumentType(rs.getInt("BindToDocumentType"));
	}
	
	/**
	 * Works like readRow but reads the Holder-prefixed column names, such as HolderID and
	 * HolderName.
	 */
	public void loadFromHolderView(ResultSet rs) throws SQLException {
		
		if (rs.isBeforeFirst()) {
			rs.next();
		}
		
		setId(rs.getInt("HolderID"));
		setName(rs.getString("HolderName"));
		setSort(rs.getInt("HolderSort"));
		setMnemonic(rs.getString("HolderMnemonic"));
		setBindToDocumentType(rs.getInt("HolderBindToDocumentType"));
		
	}
	
	/**
	 * Always copies the ID, so the result still addresses the same row. Other fields are copied
	 * only when they differ, and equal fields keep or get their unchanged marker. For example, a
	 * name change alone gives a copy with that name, a null mnemonic, sort -1 and binding -2.
	 * countRows then writes only Name, plus Version when the inherited version is non-zero.
	 */
	public HolderVersion difference(HolderVersion holder)
	{
		HolderVersion difference = new HolderVersion();
		
		difference.setId(id);
		// An equal name is set to null explicitly, because the constructor leaves an empty string,
		// which countRows would otherwise write.
		if (!name.equals(holder.getName()))
			difference.setName(name);
		else
			difference.setName((String) null);
		if (sort != holder.getSort())
			difference.setSort(sort);
		if (!mnemonic.equals(holder.getMnemonic()))
			difference.setMnemonic(mnemonic);
		else
			difference.setMnemonic((String) null);
		if (bindToDocumentType != holder.getBindToDocumentType())
			difference.setBindToDocumentType(bindToDocumentType);
		
		return difference;
	}
		
	@Override
	public int countRows(DatabaseConnector cmmnd)
	{
		StringBuffer query = new StringBuffer("UPDATE Holder SET ");
		
		if (name != null) {
			query.append("Name='" + escapeSql(name) + "', ");
		}
		if (mnemonic != null) {
			query.append("Mnemonic='" + escapeSql(mnemonic) + "', ");
		}
		// Each sentinel check mirrors difference, so only changed columns reach the SET list.
		if (sort != -1) {
			query.append("Sort=" + sort + ", ");
		}
		if (bindToDocumentType != -2) {
			query.append("BindToDocumentType=" + bindToDocumentType + ", ");
		}
		if (getVersion() != 0) {
			query.append("Version=" + getVersion() + ", ");
		}
		
		// Removes the final comma and keeps its trailing space before WHERE. With no clause there
		// is nothing to update.
		if (query.lastIndexOf(",") < 0)
			return 0;
		query.deleteCharAt(query.lastIndexOf(","));
		query.append("WHERE ID=" + id + ";");
	
		return cmmnd.executeUpdate2(query.toString());
	}
	
	@Override
	public int countRowsAfter(DatabaseConnector cmmnd) {
		// Removes the holder row by ID alone, whatever its other columns hold.
		return cmmnd.executeUpdate2("DELETE FROM Holder WHERE ID="
				+ id + ";");
	}
	
	@Override
	public String toString()
	{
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
		retVal += "ID: " + id +  "\n";
		retVal += "name: " + name +  "\n";
		retVal += "sort: " + sort +  "\n";
		retVal += "mnemonic: " + mnemonic +  "\n";
		retVal += "bind to document type: " + bindToDocumentType +  "\n";
		retVal += "version: " + getVersion() +  "\n";
		retVal += "--------------------------------------------------";

		return retVal;
	}
	
	@Override
	public boolean isNew()
	{
		// True for a result of difference whose compared fields all matched. A freshly constructed
		// instance has empty strings rather than null, so it is never new by this test.
		return (sort == -1 && name == null && mnemonic == null && bindToDocumentType == -2);
	}
	
	 @Override
	 public String toHtml()
	 {
		 String retVal = "";
				   retVal += super.toHtml();
				   retVal += "<table class=\"table\">";
				   retVal += "<caption class=\"tableHeader\"> Podaci o donosiocu </caption>";
				   retVal += "<tr class=\"tableRow\"> ";
				       retVal += "<td class=\"rowTD\"> ID Donosioca </td> ";
				       retVal += "<td class=\"rowTD\">" + id + "</td>";
				   retVal += "<tr class=\"tableRow\"> ";
				       retVal += "<td class=\"rowTD\"> Donosilac </td> ";
				       retVal += "<td class=\"rowTD\">" + name + "</td>";
				   retVal += "<tr class=\"tableRow\"> ";
	    	       retVal += "<td class=\"rowTD\"> Skra&#263enica donosioca </td> ";
	    	       retVal += "<td class=\"rowTD\">" + mnemonic + "</td>";
	    	   retVal += "<tr class=\"tableRow\"> ";
	    	       retVal += "<td class=\"rowTD\"> Pozicija (sort) donosioca </td> ";
	    	       retVal += "<td class=\"rowTD\">" + sort + "</td>";
	    	   retVal += "<tr class=\"tableRow\"> ";
				   retVal += "<td class=\"rowTD\"> BindToDocumentType </td> ";
				   retVal += "<td class=\"rowTD\">" + bindToDocumentType + "</td>";
				   retVal += "<tr class=\"tableRow\"> ";
				       retVal += "<td class=\"rowTD\"> Verzija </td> ";
				       retVal += "<td class=\"rowTD\">" + getVersion() + "</td>";
				   retVal += "</table>";
				   retVal += "</table>";
		
				   return retVal;
	 }
	 
	 public void setId(int id) {
		 this.id = id;
	 }
	 
	 public int getId() {
		 return id;
	 }
	
	 public void setName(String name) {
		 this.name = name;
	 }
	 
	 public String getName() {
		 return name;
	 }
	
	 public void setSort(int sort) {
		 this.sort = sort;
	 }
	 
	 public int getSort() {
		 return sort;
	 }
	 
	 public void setMnemonic(String mnemonic) {
		 this.mnemonic = mnemonic;
	 }
	 
	 public String getMnemonic() {
		 return mnemonic;
	 }
	 
	 public void setBindToDocumentType(int bindToDocumentType) {
		 this.bindToDocumentType = bindToDocumentType;
	 }
	 
	 public int getBindToDocumentType() {
		 return bindToDocumentType;
	 }
	 
	 @Override
	 public void finish(DatabaseConnector registry) {
		 // Sets only the Version column of the row with this ID and leaves the other columns as
		 // they are.
		 registry.executeUpdate2("UPDATE Holder SET Version=" + getVersion()
					+ " WHERE ID=" + getId() + ";");
	 }
}
