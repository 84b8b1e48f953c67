/*
 * Holds one DocumentType row (ID, name, ponder) as a Command that can insert, update, delete or
 * re-version that row and render itself as text or HTML. diff compares this object with an older
 * copy and keeps the ID and only the changed fields, leaving the rest at the markers null and -1.
 * countRows then writes just the non-marker fields, and isNew tells whether a diff changed neither
 * name nor ponder.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DocumentType extends Command
{
	public static final long serialVersionUID = 2004L;

	private int typeId;
	private String name = new String();
	private int ponder = -1;

	// udvostrucava apostrofe da bi vrednost bila bezbedna unutar SQL literala
	private static String escapeSql(String value)
	{
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

	/**
	 * Inserts a full row by position as ID, Name, Ponder, Version, so this order must match the
	 * table's column order. Every value, including the numeric ones, is written as a quoted
	 * literal.
	 */
	@Override
	public int countRowsBefore(DatabaseConnector db)
	{
		StringBuffer query = new StringBuffer("INSERT INTO DocumentType VALUES (");
		query.append("'" + typeId + "', ");
		query.append("'" + escapeSql(name) + "', ");
		query.append("'" + ponder + "', ");
		query.append("'" + getVersion() + "' )" + " ;");
		int result = db.executeUpdate2(query.toString());
		return result;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof DocumentType))
			return false;
		DocumentType dt = (DocumentType) o;
		if (typeId == dt.getTypeId() && name.equals(dt.getName()) && ponder == dt.getPonder())
			return super.equals(dt);
		return false;
	}

	@Override
	public void readRow(ResultSet rs) throws SQLException
	{
		// Advances only when the cursor has not moved yet, so a result set the caller already
		// placed on a row is read as is.
		if (rs.isBeforeFirst())
			rs.next();

		setTypeId(rs.getInt("ID"));
		setName(rs.getString("Name"));
		setPonder(rs.getInt("Ponder"));
	}

	/**
	 * Same as readRow, but it reads the DocumentType-prefixed column labels. This lets it fill the
	 * object from a result set that carries those aliases next to other tables' columns.
	 */
	public void loadDocumentTypeColumns(ResultSet documentTypeColumns) throws SQLException
	{
		if (documentTypeColumns.isBeforeFirst())
			documentTypeColumns.next();
		setTypeId(documentTypeColumns.getInt("DocumentTypeID"));
		setName(documentTypeColumns.getString("DocumentTypeName"));
		setPonder(documentTypeColumns.getInt("DocumentTypePonder"));
	}

	/**
	 * The ID is always kept, because countRows finds the row by it; every other field equal to the
	 * old value stays at its marker. For example, the same ID and ponder with a new name yields
	 * that ID, the new name and ponder -1.
	 */
	public DocumentType diff(DocumentType oldDocumentId)
	{
		DocumentType documentTypeDiff = new DocumentType();
		documentTypeDiff.setTypeId(typeId);
		if (!name.equals(oldDocumentId.getName()))
			documentTypeDiff.setName(name);
		else
			documentTypeDiff.setName((String) null);
		if (ponder != oldDocumentId.getPonder())
			documentTypeDiff.setPonder(ponder);
		return documentTypeDiff;
	}

	@Override
	public int countRows(DatabaseConnector db)
	{
		StringBuffer query = new StringBuffer("UPDATE DocumentType SET ");
		if (typeId != 0)
			query.append("ID=" + typeId + ", ");
		if (name != null)
			query.append("Name='" + escapeSql(name) + "', ");
		if (ponder != -1)
			query.append("Ponder=" + ponder + ", ");
		if (getVersion() != 0)
			query.append("Version=" + getVersion() + ", ");
		// 24 is the length of the bare "UPDATE DocumentType SET " prefix, so this returns 0
		// without touching the database when no field was appended.
		if (query.toString().length() <= 24)
			return 0;
		query.deleteCharAt(query.lastIndexOf(","));
		query.append("WHERE ID=" + typeId + ";");
		int result = db.executeUpdate2(query.toString());
		return result;
	}

	@Override
	public int countRowsAfter(DatabaseConnector db)
	{
		int result = db.executeUpdate2("DELETE FROM DocumentType WHERE ID=" + typeId + ";");
		return result;

	}

	@Override
	public String toString()
	{
		String s = super.toString();
		// Expects super.toString() in the form package.Class@hash and shortens it to Class: hash,
		// for example unnamed.DocumentType@1f becomes DocumentType: 1f.
		s = s.substring(s.lastIndexOf('.') + 1, s.indexOf('@')) + ": " + s.substring(s.indexOf('@') + 1);
		String documentType = "\n------------ " + s + " ------------\n";
		switch (getType())
		{
			case ADD:
				documentType += "Command: ADD\n";
				break;
			case MODIFY:
				documentType += "Command: MODIFY\n";
				break;
			case REMOVE:
				documentType += "Command: REMOVE\n";
				break;
			default:
				break;
		}
		documentType += "ID: " + typeId + "\n";
		documentType += "Name: " + name + "\n";
		documentType += "Ponder: " + ponder + "\n";
		documentType += "version: " + getVersion() + "\n";
		documentType += "--------------------------------------------------\n";
		return documentType;
	}

	@Override
	public boolean isNew()
	{
		// True only when both name and ponder hold the markers diff leaves for unchanged values. A
		// default-constructed object has an empty name, not null, so it is not new by this test.
		if(ponder == -1 && name == null )
			return true;
		
		return false;
	}
	
	
	@Override
	public String toHtml()
	{
		String s = super.toHtml();
		s += "<table class=\"table\">";
		 {
			s += "<caption class=\"tableHeader\"> Podaci o tipu dokumenta </caption>";
			{
				s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID tipa dokumenta </td> <td class=\"rowTD\">" + typeId + "</td>";
				s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Tip dokumenta </td> <td class=\"rowTD\">" + name + "</td>";
				s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Ponder </td> <td class=\"rowTD\">" + ponder + "</td>";
				s += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
			}
			s += "</table>";
		}
		s += "</table>";
		return s;
	}

	public DocumentType()
	{
	}

	/**
	 * An ID of zero or less keeps the defaults and opens no connection. Otherwise the row is read;
	 * an SQLException is printed and leaves the defaults, and the connection is closed either way.
	 */
	public DocumentType(int id)
	{
		if (id <= 0)
			return;
		DatabaseConnector db = new DatabaseConnector();
		try
		{
			readRow(db.selectDocumentType(id));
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

	public DocumentType(DocumentType documentType)
	{
		super(documentType);
		this.typeId = documentType.getTypeId();
		this.name = documentType.getName();
		this.ponder = documentType.getPonder();
	}

	/**
	 * Unlike readRow, this does not move the cursor, so the caller must have positioned rs on a
	 * row.
	 */
	public DocumentType(ResultSet rs) throws SQLException
	{
		this.setTypeId(rs.getInt("ID"));
		this.setName(rs.getString("Name"));
		this.setPonder(rs.getInt("Ponder"));
	}

	public DocumentType(int typeId, String name, int ponder)
	{
		this.setTypeId(typeId);
		this.setName(name);
		this.setPonder(ponder);
	}

	public void setTypeId(int typeId)
	{
		this.typeId = typeId;
	}

	public int getTypeId()
	{
		return typeId;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Writes only the Version column for this ID and leaves the other columns unchanged.
	 */
	@Override
	public void finish(DatabaseConnector db)
	{
		db.executeUpdate2("UPDATE DocumentType SET Version=" + getVersion() + " WHERE ID=" + getTypeId() + ";");
	}

	public int getPonder()
	{
		return ponder;
	}

	public void setPonder(int ponder)
	{
		this.ponder = ponder;
	}
}
