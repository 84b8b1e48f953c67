/*
 * Holds one Column row (ID, name, sort, mnemonic and a bind-to-document-type value) as a Command
 * that can insert, update, delete or re-version that row and render itself as text or HTML. Rows
 * are read by readRow, loadColumnFromJoin or the ID constructor, and a null mnemonic is stored as
 * an empty string. diff keeps the ID and only the changed fields, leaving the rest at the markers
 * null, -1 and -2, which countRows skips when it builds its UPDATE.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Column extends Command
{
	public static final long serialVersionUID = 2001L;

	private int columnId;
	private String name = new String();
	/**
	 * -1 marks sort as not set for countRows and isNew.
	 */
	private int sort = -1;
	private String mnemonic = new String();
	/**
	 * -2 marks this value as not set for countRows and isNew.
	 */
	private int bindToDocumentType = -2;

	// udvostrucava apostrofe da bi vrednost bila bezbedna unutar SQL literala
	private static String escapeSql(String value)
	{
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

	/**
	 * Inserts by position as ID, Name, Mnemonic, Sort, BindToDocumentType, Version, so this order
	 * must match the table's columns. Every value is written as a quoted literal.
	 */
	@Override
	public int countRowsBefore(DatabaseConnector db)
	{
		StringBuffer query = new StringBuffer("INSERT INTO Column VALUES (");
		query.append("'" + getColumnId() + "', ");
		query.append("'" + escapeSql(getName()) + "', ");
		query.append("'" + escapeSql(getMnemonic()) + "', ");
		query.append("'" + getSort() + "', ");
		query.append("'" + getBindToDocumentType() + "', ");
		query.append("'" + getVersion() + "' )" + " ;");
		int result = db.executeUpdate2(query.toString());
		return result;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof Column))
			return false;
		Column c = (Column) o;
		if (columnId == c.getColumnId() && name.equals(c.getName()) && sort == c.getSort() && mnemonic.equals(c.getMnemonic())
				&& bindToDocumentType == c.getBindToDocumentType())
			return super.equals(c);

		return false;
	}

	/**
	 * Like readRow, but it reads the Column-prefixed labels, for a result set where these aliases
	 * sit beside other tables' columns.
	 */
	public void loadColumnFromJoin(ResultSet rs) throws SQLException
	{
		if (rs.isBeforeFirst())
			rs.next();
		setColumnId(rs.getInt("ColumnID"));
		setName(rs.getString("ColumnName"));
		setSort(rs.getInt("ColumnSort"));
		// A null mnemonic is stored as an empty string, so equals and diff can call
		// mnemonic.equals on loaded rows.
		if (rs.getString("ColumnMnemonic") == null)
			setMnemonic("");
		else
			setMnemonic(rs.getString("ColumnMnemonic"));
		setBindToDocumentType(rs.getInt("ColumnBindToDocumentType"));
	}

	@Override
	public void readRow(ResultSet rs) throws SQLException
	{
		if (rs.isBeforeFirst())
			rs.next();

		setColumnId(rs.getInt("ID"));
		setName(rs.getString("Name"));
		setSort(rs.getInt("Sort"));
		if (rs.getString("Mnemonic") == null)
			setMnemonic("");
		else
			setMnemonic(rs.getString("Mnemonic"));
		setBindToDocumentType(rs.getInt("BindToDocumentType"));
	}

	/**
	 * Unlike DocumentType.diff, the ID is always copied, so the UPDATE built from the diff targets
	 * the right row. For example, changing only the sort gives name null, mnemonic null, the new
	 * sort and bindToDocumentType -2.
	 */
	public Column diff(Column oldColumn)
	{
		Column columnDiff = new Column();
		columnDiff.setColumnId(columnId);
		if (!name.equals(oldColumn.getName()))
			columnDiff.setName(name);
		else
			columnDiff.setName((String) null);
		if (sort != oldColumn.getSort())
			columnDiff.setSort(sort);
		if (!mnemonic.equals(oldColumn.getMnemonic()))
			columnDiff.setMnemonic(mnemonic);
		else
			columnDiff.setMnemonic((String) null);
		if (bindToDocumentType != oldColumn.getBindToDocumentType())
			columnDiff.setBindToDocumentType(bindToDocumentType);
		return columnDiff;
	}

	@Override
	public int countRows(DatabaseConnector db)
	{
		StringBuffer query = new StringBuffer("UPDATE Column SET ");
		if (name != null)
			query.append("Name='" + escapeSql(name) + "', ");
		if (mnemonic != null)
			query.append("Mnemonic='" + escapeSql(mnemonic) + "', ");
		if (sort != -1)
			query.append("Sort=" + sort + ", ");
		if (bindToDocumentType != -2)
			query.append("BindToDocumentType=" + getBindToDocumentType() + ", ");
		if (getVersion() != 0)
			query.append("Version=" + getVersion() + ", ");
		// Removes the comma after the last assignment; the space that followed it separates the
		// list from WHERE. With no assignment there is nothing to update.
		if (query.lastIndexOf(",") < 0)
			return 0;
		query.deleteCharAt(query.lastIndexOf(","));
		query.append("WHERE ID=" + getColumnId() + ";");
		int result = db.executeUpdate2(query.toString());
		return result;
	}

	@Override
	public int countRowsAfter(DatabaseConnector db)
	{
		int result = db.executeUpdate2("DELETE FROM Column WHERE ID=" + getColumnId() + ";");
		return result;

	}

	@Override
	public String toString()
	{
		String s = super.toString();
		// Expects super.toString() as package.Class@hash and shortens it to Class: hash.
		s = s.substring(s.lastIndexOf('.') + 1, s.indexOf('@')) + ": " + s.substring(s.indexOf('@') + 1);
		String column = "\n------------ " + s + " ------------\n";
		switch (getType())
		{
			case ADD:
				column += "Command: ADD\n";
				break;
			case MODIFY:
				column += "Command: MODIFY\n";
				break;
			case REMOVE:
				column += "Command: REMOVE\n";
				break;
			default:
				break;
		}
		column += "ID: " + columnId + "\n";
		column += "name: " + name + "\n";
		column += "sort: " + sort + "\n";
		column += "mnemonic: " + mnemonic + "\n";
		column += "bind to document type: " + bindToDocumentType + "\n";
		column += "version: " + getVersion() + "\n";
		column += "--------------------------------------------------";
		return column;
	}

	@Override
	public boolean isNew()
	{
		// True only when all four data fields hold the unchanged markers that diff leaves; the ID
		// and version are not checked.
		if(name == null && sort == -1 && mnemonic == null && bindToDocumentType == -2)
			return true;
		
		return false;
	}
	
	
	@Override
	public String toHtml()
	{
		String s = super.toHtml();
		s += "<table class=\"table\">";
		 {
			s += "<caption class=\"tableHeader\"> Podaci o rubrici </caption>";
			{
				s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID rubrike </td> <td class=\"rowTD\">" + columnId + "</td>";
				s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Ime rubrike </td> <td class=\"rowTD\">" + name + "</td>";
				s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Skra&#263enica rubrike </td> <td class=\"rowTD\">" + mnemonic + "</td>";
				s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Pozicija (sort) rubrike </td> <td class=\"rowTD\">" + sort + "</td>";
				s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> BindToDocumentType </td> <td class=\"rowTD\">" + bindToDocumentType + "</td>";
				s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
			}
			s += "</table>";
		}
		return s;
	}

	public Column()
	{
	}

	/**
	 * An ID of zero or less keeps the defaults and opens no connection. Otherwise the row is read,
	 * and the connection is closed even when an SQLException is printed.
	 */
	public Column(int id)
	{
		if (id <= 0)
			return;
		DatabaseConnector db = new DatabaseConnector();
		try
		{
			readRow(db.selectColumn(id));
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.disconnect();
		}
	}

	/**
	 * Copies the base Command state through super, then each field through the setters.
	 */
	public Column(Column column)
	{
		super(column);
		setColumnId(column.getColumnId());
		setName(column.getName());
		setSort(column.getSort());
		setMnemonic(column.getMnemonic());
		setBindToDocumentType(column.getBindToDocumentType());
	}

	public void setColumnId(int columnId)
	{
		this.columnId = columnId;
	}

	public int getColumnId()
	{
		return columnId;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setSort(int sort)
	{
		this.sort = sort;
	}

	public int getSort()
	{
		return sort;
	}

	public void setMnemonic(String mnemonic)
	{
		this.mnemonic = mnemonic;
	}

	public String getMnemonic()
	{
		return mnemonic;
	}

	public void setBindToDocumentType(int bindToDocumentType)
	{
		this.bindToDocumentType = bindToDocumentType;
	}

	public int getBindToDocumentType()
	{
		return bindToDocumentType;
	}

	/**
	 * Updates only the Version column for this ID.
	 */
	@Override
	public void finish(DatabaseConnector db)
	{
		db.executeUpdate2("UPDATE Column SET Version=" + getVersion() + " WHERE ID=" + getColumnId() + ";");
	}
}
