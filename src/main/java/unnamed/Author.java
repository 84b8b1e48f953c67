/*
 * Maps one Author table row to an object that inserts, updates, deletes or re-versions that row
 * through DatabaseConnector.executeUpdate2, and can render itself as text or HTML. diff produces a
 * change set in which an unchanged name is null and an unchanged bindToDocumentType keeps its -2
 * default. countRows writes only the fields off those markers, and isNew is true when neither
 * field changed.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Author extends Command {
	
	public static final long serialVersionUID = 2021L; 
	
	private int id;
	private String name = new String();
	
	/**
	 * -2 is the "not given" marker that countRows skips and isNew checks.
	 */
	private int bindToDocumentType = -2;
	
	public Author()
	{
	}
	
	/**
	 * Command state is copied by the superclass constructor, then id, name and the binding value
	 * are copied.
	 */
	public Author ( Author a )
	{
		super ( a );
		id = a.getId();
		name = a.getName();
		bindToDocumentType = a.getBindToDocumentType();
	}
	
	// doubles single quotes so the value stays inside its SQL literal
	private static String escapeSql ( String value )
	{
		return value == null ? null : value.replace ( "'", "''" );
	}
	
	@Override
	public int countRowsBefore ( DatabaseConnector r )
	{
		// With no column list, the values must follow the table's column order: ID, Name,
		// BindToDocumentType, Version, each one quoted.
		StringBuffer sql = new StringBuffer ( "INSERT INTO Author VALUES (" );
		
		sql.append ( "'" + id + "', " );
		sql.append ( "'" + escapeSql ( name ) + "', " );
		sql.append ( "'" + bindToDocumentType + "', " );
		sql.append ( "'" + this.getVersion() + "' ) ;" );
		
		return r.executeUpdate2 ( sql.toString() );
	}
	
	@Override
	public boolean equals (Object obj)
	{
		if ( !(obj instanceof Author) )
		{
			return false;
		}
		
		Author a = (Author) obj;
		
		if ( id != a.getId() ) {  return false; }
		// Null-safe on name: two null names count as equal.
		if ( name == null ? a.getName() != null : !(name.equals ( a.getName() )) ) { return false; }
		if ( bindToDocumentType != a.getBindToDocumentType() ) {  return false; }
		
		return super.equals(obj);
	}
	
	@Override
	public void readRow ( ResultSet resultSet ) throws SQLException
	{
		// Advances only when the cursor has not yet moved, so both a fresh result set and one
		// already on the row work.
		if ( resultSet.isBeforeFirst() )
		{
			resultSet.next();
		}
		setId ( resultSet.getInt ( "ID" ) );
		setName ( resultSet.getString( "Name" ) );
		setBindToDocumentType ( resultSet.getInt ( "BindToDocumentType"));
	}	
	
	
	public void loadJoined ( ResultSet resultSet ) throws SQLException
	{
		if ( resultSet.isBeforeFirst() )
		{
			resultSet.next();
		}
		
		// If the cursor is past the last row, returns without touching any field.
		if ( resultSet.isAfterLast() )
		{
			return;
		}
		
		setId ( resultSet.getInt ("AuthorID") );
		setName ( resultSet.getString ( "AuthorName" ) );
		setBindToDocumentType ( resultSet.getInt ("AuthorBindToDocumentType") );
	}
	
	
	public Author diff ( Author compareTo )
	{
		Author diff = new Author();
		
		//id se ne sme menjati, potrebno je za UPDATE
		diff.setId ( id );
		
		// Requires a non-null name on this object; a null name in the result means the name is
		// unchanged.
		if ( !(name.equals ( compareTo.getName() )) )
		{ 
			diff.setName ( name ); 
		}
		else
		{ 
			diff.setName ( null );  
		}
		
		if ( bindToDocumentType != compareTo.getBindToDocumentType() )
		{ 
			diff.setBindToDocumentType ( bindToDocumentType ); 
		}
		
		return diff;
	}
	
	
	@Override
	public int countRows ( DatabaseConnector r )
	{
		// "UPDATE Author SET " is 18 characters, which is the threshold checked below.
		StringBuffer sql = new StringBuffer("UPDATE Author SET ");
		
		if ( name != null )
		{ 
			sql.append("Name='" + escapeSql ( name ) + "', " ); 
		}
		
		if ( bindToDocumentType != -2 )
		{ 
			sql.append("BindToDocumentType=" + bindToDocumentType + ", " ); 
		}
		
		if ( this.getVersion() != 0 )
		{ 
			sql.append("Version=" + this.getVersion() + ", " );  
		}
		
		// A buffer longer than the bare prefix means at least one "col=value, " piece was added,
		// and its last comma is removed before the WHERE clause. With nothing to set, no statement
		// runs and 0 is returned. Example: name "abc", binding -2 and version 0 give "UPDATE
		// Author SET Name='abc' WHERE ID=5;".
		if ( sql.toString().length() > 18 )
		{
			sql.deleteCharAt ( sql.lastIndexOf(",") );
			sql.append ( "WHERE ID=" + id + ";" );
			return r.executeUpdate2( sql.toString() );
		}
		
		return 0;
	}
	
	
	@Override
	public int countRowsAfter( DatabaseConnector r )
	{
		return r.executeUpdate2( "DELETE FROM Author WHERE ID=" + id + ";" );
	}
	
	@Override
	public boolean isNew()
	{
		// True for a diff whose name and binding both matched the compared object. A
		// default-constructed Author has an empty, non-null name and does not qualify.
		if ( name == null  && bindToDocumentType == -2 ) { return true; }
		return false;
	}
	
	@Override
	public String toString()
	{
		String commandAndId = super.toString();

        // Takes the text between the last '.' and the '@' of super.toString(), then adds what
        // follows the '@'.
        String tmp = commandAndId.substring ( commandAndId.lastIndexOf( '.' ) + 1, commandAndId.indexOf ( '@' ) );
                      
        tmp += ": " + commandAndId.substring ( commandAndId.indexOf ( '@' ) + 1 );
          
        commandAndId = "\n------------ " + tmp + " ------------\n";
      
        // Only ADD, MODIFY and REMOVE add a Command line.
        switch ( this.getType() )
        {
	        case ADD: 
	          	commandAndId += "Command: ADD\n"; break;
	        case MODIFY:
	          	commandAndId += "Command: MODIFY\n"; break;
	        case REMOVE:
	           	commandAndId += "Command: REMOVE\n"; break;
        }
		
        String retVal = commandAndId;  
        retVal += "ID: " + id + "\n";
        retVal += "Name: " + this.name + "\n";
        retVal += "BindToDocumentType: " + this.bindToDocumentType + "\n";
        retVal += "version: " + this.getVersion() + "\n";
        retVal += "--------------------------------------------------" + "\n";
        
        return retVal;
	}
	
	@Override
	public String toHtml()
	{
		String retVal = super.toHtml();
		
		retVal += "<table class=\"table\">";
		
		retVal += "<caption class=\"tableHeader\"> Podaci o autoru </caption>";
		retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Autora </td> <td class=\"rowTD\">" + id + "</td>";
		retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Ime autora </td> <td class=\"rowTD\">" + name + "</td>";
		retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> BindToDocumentType </td> <td class=\"rowTD\">" 
				+ bindToDocumentType + "</td>";
		retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" 
				+ this.getVersion() + "</td>";
		
		retVal += "</table>";
		
		retVal += "</table>";
		return retVal;
	}
	
	
	public void setId ( int id )
	{
		this.id = id;
	}
	
	public int getId()
	{
		return id;
	}
	
	public void setName ( String name )
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setBindToDocumentType ( int  bindToDocumentType)
	{
		this.bindToDocumentType = bindToDocumentType;
	}
	
	public int getBindToDocumentType()
	{
		return bindToDocumentType;
	}
	
	@Override
	public void finish ( DatabaseConnector r )
	{
		 // Writes only the Version column for this id.
		 r.executeUpdate2( "UPDATE " + "Author" + " "
	                + "SET Version=" + this.getVersion() + " "
	                + "WHERE ID=" + this.getId() + ";" );
	}

}
