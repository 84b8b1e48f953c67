/*
 * Maps one Publisher table row, together with its publisher type, to an object that inserts,
 * updates, deletes or re-versions that row through DatabaseConnector.executeUpdate2, and can
 * render itself as text or HTML. The id constructor loads the row through a joined query and
 * loadJoined, which also fills a PublisherType from the same row. diff marks unchanged fields
 * (type id 0, null number, null date), and countRows writes only the other fields. A date equal to
 * Command.MIN_DATE stands for "no date" and is written as SQL NULL.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class Publisher  extends Command {
	
	public static final long serialVersionUID = 2008L; 
	
	private int id;
	private int publisherTypeId = 0;
	private String number = new String();
	/**
	 * Command.MIN_DATE means "no date"; both insert and update store it as NULL.
	 */
	private Date date = Command.MIN_DATE;
	
	/**
	 * transient, so it is not serialized; when it is null, getType2 falls back to building a type
	 * from publisherTypeId.
	 */
	private transient PublisherType type2;
	
	public Publisher() {}
	
	/**
	 * Non-positive ids skip the query. A SQLException is only printed, and the connection is
	 * closed in every case.
	 */
	public Publisher ( int publisherId)
	{
		if ( publisherId <= 0 )
		{
			return;
		}
		
		DatabaseConnector r = new DatabaseConnector();
		
		try
		{
			loadJoined ( r.selectPublisherDetails ( publisherId ) );
		} 
		catch ( SQLException e )
		{
			e.printStackTrace();
		}
		finally 
		{
			r.disconnect();
		}
	}

	
	public Publisher( Publisher publisher )
	{
		super ( publisher );
		this.setId ( publisher.getId() );
		this.setPublisherTypeId ( publisher.getPublisherTypeId() );
		this.setNumber ( publisher.getNumber() );
		this.setDate ( publisher.getDate() );
	}


	// doubles single quotes so the value stays inside its SQL literal
	private static String escapeSql ( String value )
	{
		return value == null ? null : value.replace ( "'", "''" );
	}

	@Override
	public int countRowsBefore( DatabaseConnector r )
	{
		StringBuffer sql = new StringBuffer("INSERT INTO Publisher VALUES (");
		
		// With no column list, the values follow the order ID, PublisherTypeID, Date, Number,
		// Version.
		sql.append("'" + id + "', ");
		sql.append("'" + publisherTypeId + "', ");
		if ( date.equals( Command.MIN_DATE))
			sql.append ( "NULL, " );
		else
			sql.append("'" + DateUtil.formatDate ( date ) +  "', ");
		sql.append("'" + escapeSql ( number ) + "', " );
		sql.append("'" + this.getVersion() + "' ) ;" );	
		
		return r.executeUpdate2(sql.toString() );

	}
	
	
	@Override
	public boolean equals ( Object target )
	{
		if ( !( target instanceof Publisher) )
		{
			return false;
		}
		
		Publisher payer = (Publisher) target;
		
		if ( !(id == payer.getId()) ) {  return false; }
		if ( !(publisherTypeId == payer.getPublisherTypeId()) ) { return false; }
		if ( number == null ? payer.getNumber() != null : !(number.equals( payer.getNumber() ))) {  return false; }
		// Dates are compared by their toString text, so plain java.util.Date values that differ
		// only below one second count as equal.
		if ( !(date.toString().equals( payer.getDate().toString() ))) {  return false; }
		
		return super.equals(payer);
	}
	
	
	@Override
	public void readRow ( ResultSet resultSet ) throws SQLException
	{
		if ( resultSet.isBeforeFirst() )
		{
			resultSet.next();
		}
		this.setId ( resultSet.getInt( "ID" ) );
		this.setPublisherTypeId ( resultSet.getInt ( "PublisherTypeID" ) );
		this.setNumber ( resultSet.getString( "Number" ) );
		// A NULL Date column leaves the field as it was, which for a fresh object is MIN_DATE.
		if ( resultSet.getDate( "Date" ) != null )
		{
		// Copies the value into a plain java.util.Date instead of keeping the java.sql.Date
		// subclass, whose toString prints only the day; equals and diff both compare toString
		// output.
		this.setDate ( new Date ( resultSet.getDate( "Date" ).getTime() ) );
		}
	}	
	
        
        public void loadJoined ( ResultSet resultSet ) throws SQLException
	{
		if ( resultSet.isBeforeFirst() )
		{
			resultSet.next();
		}
		
		// If the cursor is past the last row, returns without changing any field or building the
		// type.
		if ( resultSet.isAfterLast() )
		{
			return;
		}
		
		this.setId ( resultSet.getInt ("PublisherID") );
		this.setPublisherTypeId ( resultSet.getInt ("PublisherTypeID") );
		this.setNumber ( resultSet.getString ("PublisherNumber") );
		
		if ( resultSet.getDate( "PublisherDate") != null )
		{
		this.setDate ( new Date ( resultSet.getDate("PublisherDate").getTime() ) );
		}
		
		
		// Fills the type from the same current row through loadPrefixed.
		type2 = new PublisherType();
		type2.loadPrefixed(resultSet);
	}
	
	
	
	public Publisher diff(Publisher compareTo)
	{
		// A new Publisher starts with type id 0, so an unchanged type id keeps that marker.
		Publisher diff = new Publisher();
		
		diff.setId ( this.id );
		
		if ( publisherTypeId != compareTo.getPublisherTypeId() )
		{
			diff.setPublisherTypeId ( publisherTypeId );
		}
		
		// Requires a non-null number on this object; a null number in the result means unchanged.
		if ( !( number.equals( compareTo.getNumber() )) )
		{
			diff.setNumber ( number );
		}
		else
		{
			diff.setNumber ( null );
		}
		
		// Null means the date is unchanged. A changed date is copied as it is, including MIN_DATE,
		// which countRows turns into Date=NULL.
		if ( !(date.toString().equals( compareTo.getDate().toString() )))
		{
			diff.setDate ( date );
		}
		else
		{
			diff.setDate( null );
		}
		
		return diff;
	}

	
	@Override
	public int countRows(DatabaseConnector r)
	{
		// "UPDATE Publisher SET " is 21 characters, which is the threshold checked below.
		StringBuffer sql = new StringBuffer("UPDATE Publisher SET ");
		
		if ( this.getPublisherTypeId() != 0 )
		{ 
			sql.append( "PublisherTypeID=" + publisherTypeId + ", ");
		}
		if ( this.getNumber() != null )
		{ 
			sql.append("Number='" + escapeSql ( number ) + "', " ); 
		}
		// A null date skips the column, MIN_DATE clears it, and any other date is written as
		// formatted by DateUtil.formatDate.
		if ( this.date != null )
		{
			if ( date.equals( Command.MIN_DATE ) )
			{
				sql.append("Date=NULL, ");
			}
			else
			{	
				sql.append("Date='" + DateUtil.formatDate ( date ) + "', " ); 
			}
		}
		if ( this.getVersion() != 0 )
		{ 
			sql.append("Version=" + this.getVersion() + ", " );  
		}
		
		int retVal = 0;
		
		// Example: type id 0, number null, a changed date and version 0 give "UPDATE Publisher SET
		// Date='...', "; the last comma is removed and "WHERE ID=3;" is appended. With only the
		// prefix present, nothing runs and 0 is returned.
		if ( sql.toString().length() > 21 )
		{
			sql.deleteCharAt ( sql.lastIndexOf(",") );

			sql.append ( "WHERE ID=" + this.getId() + ";" );

			retVal = r.executeUpdate2( sql.toString() );
		}
		
		return retVal;
	}


	@Override
	public int countRowsAfter( DatabaseConnector r )
	{
		return r.executeUpdate2( "DELETE FROM Publisher WHERE ID=" + id + ";" );
	}

	
	/***********************************************
	 * 			OSTALO
	 ***********************************************/
	@Override
	public String toString()
	{
		String commandAndId = super.toString();

        // Takes the class name between the last '.' and the '@' of super.toString(), then appends
        // what follows the '@'.
        String tmp = commandAndId.substring ( commandAndId.lastIndexOf( '.' ) + 1, commandAndId.indexOf ( '@' ) );
       
        tmp += ": " + commandAndId.substring ( commandAndId.indexOf ( '@' ) + 1 );
           
        commandAndId = "\n------------ " + tmp + " ------------\n";
       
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
        retVal += "publisher type ID: " + publisherTypeId + "\n";
        retVal += "number: " + number + "\n";
        retVal += "date: " + date + "\n";
        retVal += "version: " + this.getVersion() + "\n";
        retVal += "--------------------------------------------------";
        
        return retVal;
	}
	
	
	@Override
	public boolean isNew()
	{
		// True when a diff found no change to type, number or date. A default-constructed
		// Publisher holds "" and MIN_DATE and does not qualify.
		if ( publisherTypeId == 0 && number == null && date == null ) { return true; }
		return false;
	}
	
	@Override
	public String toHtml()
	{
		String retVal = super.toHtml();
		
		retVal += "<table class=\"table\">";
		
		retVal += "<caption class=\"tableHeader\"> Podaci o glasilu </caption>";
		retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Glasila </td> <td class=\"rowTD\">" + id + "</td>";
		retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Tip glasila </td> <td class=\"rowTD\">" + publisherTypeId + "</td>";
		retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Broj glasila </td> <td class=\"rowTD\">" + number + "</td>";
		retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum objave glasila </td> <td class=\"rowTD\">" + date + "</td>";
		retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + this.getVersion() + "</td>";
		
		retVal += "</table>";
		
		retVal += "</table>";
		return retVal;
	}
	
	/***********************************************
	 * 			getters & setters
	 ***********************************************/
	public void setId ( int id )
	{
		this.id = id;
	}
	
	public int getId()
	{
		return id;
	}
	
	public void setPublisherTypeId ( int id )
	{
		publisherTypeId = id;
	}
	
	public int getPublisherTypeId()
	{
		return publisherTypeId;
	}
	
	/**
	 * Keeps publisherTypeId in step with the given type, so insert and update use that type's id.
	 */
	public void setType ( PublisherType type )
	{
		this.type2 = type;
		publisherTypeId = type.getPublisherTypeId();
	}
	
	public PublisherType getType2()
	{
		// With no type loaded, each call builds a new PublisherType from publisherTypeId and does
		// not store it.
		if ( type2 == null )
		{
			return new PublisherType ( publisherTypeId );
		}
		return type2;
	}
	
	public void setNumber ( String number )
	{
		this.number = number;
	}
	
	public String getNumber()
	{
		return number;
	}
	
	public void setDate ( Date date )
	{
		this.date = date;
	}
	
	public Date getDate()
	{
		return date;
	}
	
	
	@Override
	public void finish ( DatabaseConnector r )
	{
		 // Writes only the Version column for this id.
		 r.executeUpdate2( "UPDATE " + "Publisher" + " "
	                + "SET Version=" + this.getVersion() + " "
	                + "WHERE ID=" + this.getId() + ";" );
	}

}
