/*
 * Maps one ActType table row to an object that can insert, update, delete or re-version that row
 * through DatabaseConnector.executeUpdate2, and can render itself as text or HTML. Rows come
 * either from a plain query (readRow, used by the id constructor) or from a joined query with
 * prefixed columns (loadJoined). diff builds a change set in which an unchanged title is null and
 * an unchanged sort keeps the -1 default. countRows then writes only the fields that differ from
 * those markers, and isNew reports when neither changed.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ActType  extends Command {

	/**
	 * Fixed serialization id, so serialized instances stay readable as long as this value is not
	 * changed.
	 */
	public static final long serialVersionUID = 2020L;
	private int id;
	private String title = new String();
	/**
	 * -1 marks "no sort given": diff leaves it in place when sort is unchanged, and countRows then
	 * omits the Sort column.
	 */
	private int sort = -1;
    
    
    public ActType() {
    }

    /**
     * Loads the row with the given id; a non-positive id skips the query and keeps the defaults
     * (empty title, sort -1). A SQLException is only printed, leaving whatever fields were read
     * before the failure, and the connection is closed in every case.
     */
    public ActType ( int actTypeId)
    {
            if ( actTypeId <= 0 )
            {
                    return;
            }

            DatabaseConnector r = new DatabaseConnector();

            try
            {
                    readRow(r.selectActType ( actTypeId ));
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

    /**
     * The superclass constructor copies the Command state, then the three row fields are copied.
     */
    public ActType ( ActType actType )
    {
            super ( actType );

            setId ( actType.getId() );
            this.setTitle ( actType.getTitle() );
            this.setSort ( actType.getSort() );
    }
    
    //-------------------------------------------------------------------
    //          	    overriding Object's methods
    //-------------------------------------------------------------------

    @Override
    public boolean equals ( Object obj )
    {
            // Equal only when id, title and sort match and Command.equals also agrees; this
            // object's title must be non-null, since equals is called on it.
            if ( !(obj instanceof ActType) )
            {
                    return false;
            }

            ActType actType = (ActType) obj;

            if ( id != actType.getId() ) {  return false; }
            if ( !(title.equals ( actType.getTitle() )) ) {  return false; }
            if ( sort != actType.getSort() ) {  return false; }

            return super.equals(obj);
    }

    // doubles single quotes so the value stays inside its SQL literal
    private static String escapeSql ( String value )
    {
            return value == null ? null : value.replace ( "'", "''" );
    }

    @Override
    public int countRowsBefore(DatabaseConnector r  )
    {
            // Every value, numbers included, is written as a quoted literal in the order ID,
            // Title, Sort, Version. Returns whatever executeUpdate2 returns.
            StringBuffer sql = new StringBuffer("INSERT INTO ActType " +
                            "( ID, Title, Sort, Version ) VALUES " +
                            "( ");


            sql.append("'" +id + "', " );
            sql.append("'" + escapeSql ( title ) + "', ");
            sql.append("'" + sort + "', " );
            sql.append("'" + this.getVersion() + "' ) ;" );

            return r.executeUpdate2(sql.toString() );
    }


    @Override
    public void readRow ( ResultSet resultSet ) throws SQLException
    {
            // Advances only when the cursor has not yet moved, so callers may pass a fresh result
            // set or one already on the wanted row.
            if ( resultSet.isBeforeFirst() )
            {
                    resultSet.next();
            }

            setId ( resultSet.getInt ( "ID" ) );
            setTitle ( resultSet.getString ( "Title" ) );
            setSort  ( resultSet.getInt ( "Sort" ) );
    }

    public void loadJoined ( ResultSet resultSet ) throws SQLException
    {
            if ( resultSet.isBeforeFirst() )
            {
                    resultSet.next();
            }

            // In a joined query this table's columns carry ActType-prefixed aliases, so the column
            // names differ from those in readRow.
            setId ( resultSet.getInt ( "ActTypeID" ) );
            setTitle ( resultSet.getString ( "ActTypeTitle" ) );
            setSort  ( resultSet.getInt ( "ActTypeSort" ) );
    }

    public ActType diff(ActType compareTo)
    {
        // The fresh object starts with sort -1, so an unchanged sort keeps that marker without an
        // else branch.
        ActType diff = new ActType();

        //id se ne sme menjati, potrebno je za UPDATE
        diff.setId ( id );

        // Calls equals on this title, so it must not be null; a null title in the result means
        // "title unchanged".
        if ( !title.equals(compareTo.getTitle() ) ) { diff.setTitle ( title ); }
        else { diff.setTitle ( null ); }

        if ( sort != compareTo.getSort() ) { diff.setSort ( sort ); }

        return diff;
    }

    @Override
    public int countRows(DatabaseConnector r)
    {

            // Starts from "UPDATE ActType SET " and adds one "col=value, " piece for each field
            // not at its marker (title null, sort -1, version 0).
            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE ActType SET ");
            if ( title != null ) { sql.append("Title='" + escapeSql ( title ) + "', " ); }
            if ( sort != -1 ) { sql.append("Sort=" + sort + ", "); }
            if ( this.getVersion() != 0 )
            { sql.append("Version=" + this.getVersion() + ", ");  }

            int retVal = 0;

            // "UPDATE ActType SET " is 19 characters, so a longer buffer means at least one column
            // was added; otherwise no statement runs and 0 is returned. Example: title null, sort
            // 3 and version 0 give "UPDATE ActType SET Sort=3, "; the last comma is deleted and
            // "WHERE ID=7;" is appended.
            if ( sql.toString().length() > 19 )
            {
                    sql.deleteCharAt ( sql.lastIndexOf(",") );

                    sql.append ( "WHERE ID=" + id + ";" );

                    retVal = r.executeUpdate2(sql.toString() );
            }

            return retVal;
    }


    @Override
    public int countRowsAfter(DatabaseConnector r  )
    {
            return r.executeUpdate2("DELETE FROM ActType WHERE ID=" + id + " ;" );
    }


    /***********************************************
    * 			OSTALO
    ***********************************************/
    @Override
    public String toString () {
            String commandAndId = super.toString();

            // Expects super.toString() to hold a '.' before an '@': for "unnamed.ActType@1b6d" it
            // keeps "ActType" and then appends ": 1b6d".
            String tmp = commandAndId.substring ( commandAndId.lastIndexOf( '.' ) + 1, commandAndId.indexOf ( '@' ) );

            tmp += ": " + commandAndId.substring ( commandAndId.indexOf ( '@' ) + 1 );

            commandAndId = "\n------------ " + tmp + " ------------\n";

            // Types other than ADD, MODIFY and REMOVE add no Command line.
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
            retVal += "Title: " + title + "\n";
            retVal += "Sort: " + sort + "\n";
            retVal += "version: " + this.getVersion() + "\n";
            retVal += "--------------------------------------------------";

            return retVal;
    }

    @Override
    public boolean isNew()
    {
            // True when neither title nor sort carries a change, as in a diff of two instances
            // with equal title and sort. A default-constructed instance has an empty, non-null
            // title and does not qualify.
            if ( sort == -1 && title == null) { return true; }
            return false;
    }


    @Override
    public String toHtml()
    {
            // Appends a table of the row fields after the markup returned by Command.toHtml.
            String retVal = super.toHtml();

            retVal += "<table class=\"table\">";

            retVal += "<caption class=\"tableHeader\"> Podaci o tipu propisu </caption>";
            retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID tipa propisa </td> <td class=\"rowTD\">" + id + "</td>";
            retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Tip propisa </td> <td class=\"rowTD\">" + title + "</td>";
            retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Pozicija (sort) propisa </td> <td class=\"rowTD\">" + sort + "</td>";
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

    public int getId ()
    {
            return id;
    }

    public void setTitle ( String title )
    {
            this.title = title;
    }

    public String getTitle ()
    {
            return title;
    }

    public void setSort ( int sort)
    {
            this.sort = sort;
    }
    public int getSort()
    {
            return sort;
    }


    @Override
    public void finish ( DatabaseConnector r )
    {	
            // Writes only the Version column for this id and leaves title and sort untouched.
            r.executeUpdate2("UPDATE " + "ActType" + " "
                    + "SET Version=" + this.getVersion() + " "
                    + "WHERE ID=" + this.getId() + ";" );
    }

}
