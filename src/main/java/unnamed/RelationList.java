/*
 * Represents an editorial list (id, user, title) together with its document entries, and turns it
 * into SQL on MyLists through the Command hooks. countRowsBefore inserts the list and its entries,
 * countRows updates the list and applies each entry by its command type, and countRowsAfter
 * deletes the list and its entries. difference compares two instances and yields a RelationList
 * holding only changed fields and added or removed entries, which isNew reports as empty when
 * nothing differs. readRow also loads the entries through its own DbAdapter, while loadRow reads
 * only the list columns.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationList extends Command{
	private static final Logger log = LogManager.getLogger(RelationList.class);

	public static final long serialVersionUID = 2052;

	private int listId; // id liste
	/**
	 * Starts as an empty string; difference sets it to null when unchanged, and countRows leaves a
	 * null user as it is and writes an empty one as SQL NULL.
	 */
	private String user = new String (); // tekuci korisnik
	private String title = new String (); // naslov liste

	// ArrayList relations sadrzi liste dokumenata i njihove brojeve verzija
	private ArrayList relations = new ArrayList ();

	public RelationList (){}
	
	public RelationList (int ID) {
		// An id of zero or below leaves the empty defaults and touches no database.
		if (ID <= 0) return;
		
		DatabaseConnector dbAdapter = new DatabaseConnector ();

		try {
			// loadRow reads only the MyLists columns, so relations stay empty here. A SQLException
			// is printed and leaves whatever fields were already set, and the adapter is
			// disconnected either way.
			loadRow ( dbAdapter.selectMyList (ID) );

		} catch (SQLException ex) { 
			ex.printStackTrace ();
		} finally {
			dbAdapter.disconnect ();
		}
	}
		
	public RelationList (RelationList copy){
		super (copy);

		setListId (copy.getListId ());
		setUser (copy.getUser ());
		setTitle (copy.getTitle ());

		// Each entry is rebuilt through the ListDocumentChange copy constructor instead of sharing
		// the source list.
		Iterator copyRelationsIt = copy.relations.iterator ();
		relations = new ArrayList ();
		
		while (copyRelationsIt.hasNext ()){
			ListDocumentChange r = (ListDocumentChange)copyRelationsIt.next ();
			relations.add (new ListDocumentChange (r));
		}		
	}

	@Override
	public boolean equals (Object bean){
		
		if (! (bean instanceof RelationList))
			return false;

		RelationList rl = (RelationList)bean;
		
		log.debug("###### VAZNO #####");
		
		System.out.println("getUser: " + getUser());
		System.out.println("bean.getUser: " + rl.getUser());
		
		if (getListId () != rl.getListId ()
			|| !getUser ().equals (rl.getUser ())
			|| !getTitle ().equals (rl.getTitle ())
			)
			return false;
		
		int cnt;
		if ((cnt = getRelations ().size ()) != rl.getRelations ().size ())
			return false;
		
		// Entries are compared position by position, so the same entries in another order make the
		// lists unequal.
		for (int i = 0; i < cnt; ++ i)
			if (!((ListDocumentChange)getRelations ().get (i)).equals (rl.getRelations ().get (i)))
				return false;			
		
		return super.equals (bean);
	}

	@Override
	public int countRowsBefore (DatabaseConnector dbAdapter){
		
		StringBuffer query;

		// The id goes in as a quoted literal, an empty or null user becomes NULL, and text values
		// pass through escapeLiteral.
		query = new StringBuffer ("INSERT INTO MyLists ( ID, User, Title ) VALUES ( ");
		query.append ("'"+String.valueOf (listId) + "'" + ", ");
		if (getUser ()!= null && !getUser ().equals (""))
			query.append("'"+escapeLiteral (String.valueOf (getUser ())) + "', ");
		else
			query.append("null, ");

		query.append ("'"+escapeLiteral (String.valueOf (getTitle ())) + "'") ;
		query.append (") ;");

		// The result is the list insert count plus each entry's own insert count.
		int rows = dbAdapter.executeUpdate2 (query.toString ());
		if (relations != null) {
			Iterator it = relations.iterator ();
			while (it.hasNext ()){
				ListDocumentChange ldc = (ListDocumentChange)it.next ();
				
				rows += ldc.countRowsBefore (dbAdapter);
			}
		}

		return rows;		
	}

	@Override
	public void readRow (ResultSet rs) throws SQLException {

		// Advances only when the cursor has not been moved yet, so a caller may pass a result set
		// already positioned on a row.
		if (rs.isBeforeFirst	()) rs.next ();

		setListId (rs.getInt ("ID"));
		// A NULL User column is stored as an empty string, matching the field's default.
		if (rs.getString ("User") == null) setUser ("");
		else setUser (rs.getString ("User"));
		setTitle (rs.getString ("Title"));
		
		// dobavlja listu dokumenata 
		
		DatabaseConnector dbAdapter = new DatabaseConnector ();
		// Opens a separate connection for the entries; when the select returns null, the current
		// relations are kept.
		ResultSet myRelationsDocumentList = dbAdapter.selectDocumentListEntries (getListId ());
		
		if (myRelationsDocumentList != null){
			relations = new ArrayList ();
			
			while (myRelationsDocumentList.next ()){
				ListDocumentChange relation = new ListDocumentChange ();
				relation.readRow (myRelationsDocumentList);
				relations.add (relation);
			}
		}
		
		dbAdapter.disconnect ();
	}
	
	/**
	 * Uses the same column mapping as readRow but neither loads entries nor opens a connection. It
	 * returns with fields unchanged when the cursor is past the last row.
	 */
	public void loadRow (ResultSet rs) throws SQLException {

		if (rs.isBeforeFirst ()) rs.next ();
		if (rs.isAfterLast ()) return;

		setListId (rs.getInt ("ID"));
		if (rs.getString ("User") == null) setUser ("");
		else setUser (rs.getString ("User"));
		setTitle (rs.getString ("Title"));
	}

	/**
	 * Funkcija pravi diferencu dve RelationList klase i ucitava razliku u
	 * diffList. Bazira se posebno na podacima same liste i na njihovim listama relacija.
	 * @param modifiedList
	 * @return diffList
	 */
	
	public RelationList difference (RelationList modifiedList) {
		
		RelationList diffList = new RelationList ();
		
        // The id is always copied, so the diff addresses the same MyLists row.
        diffList.setListId (getListId ());

        // A differing user or title keeps this instance's value and an equal one becomes null.
        // countRows skips a null title or user.
        if (!getUser ().equals (modifiedList.getUser ())) {
            diffList.setUser (getUser ());
        }
        else {
			diffList.setUser (null);
        }
        
        if (!getTitle ().equals (modifiedList.getTitle ())) {
			diffList.setTitle (getTitle ());
        }
        else {
			diffList.setTitle (null);
        }

		// Entries are matched on list id and document id only, so an entry present on both sides
		// is never emitted, and no MODIFY (2) entries come out of this method.
		Iterator thisIt = this.relations.iterator ();
		while ( thisIt.hasNext () ) {
			ListDocumentChange thisLdc = (ListDocumentChange)(thisIt.next ());
			if (modifiedList.findRelation (thisLdc.getListId (),
										   thisLdc.getDocumentId ()) == null) {
				// loadujem je kao insert komandu
				ListDocumentChange tmp = new ListDocumentChange (thisLdc);
				// For example, if this list has documents 5 and 7 and modifiedList has 7 and 9,
				// then 5 is added here as type 1, 9 below as type 3, and 7 is left out.
				tmp.setType (1);
				diffList.getRelations ().add (tmp);
			}
		}
		
		Iterator modIt = modifiedList.getRelations ().iterator ();
		while (modIt.hasNext ()) {
			ListDocumentChange modLdc = (ListDocumentChange)(modIt.next ());
			if (findRelation (modLdc.getListId (),
							  modLdc.getDocumentId ()) == null) {
				// loadujem je kao delete komandu
				ListDocumentChange tmp = new ListDocumentChange (modLdc);				
				tmp.setType (3);
				diffList.getRelations ().add (tmp);
			}
		}
		
		return diffList;
	}
	
	/**
	 * Linear search that returns the first entry with both ids equal, or null when none matches.
	 */
	public ListDocumentChange findRelation (int listId, int documentId) {

		Iterator it = this.relations.iterator ();

		while (it.hasNext ()) {

			ListDocumentChange rr = (ListDocumentChange)it.next ();

			if (listId == rr.getListId () 
				&& documentId == rr.getDocumentId ()) {

				return rr;
			}	   
		}
		
		return null;
	}

	@Override
	public int countRows (DatabaseConnector dbAdapter){

		// The prefix is 19 characters long, which the length check below uses to tell whether any
		// assignment was appended.
		StringBuffer query = new StringBuffer ("UPDATE MyLists SET ");
		int numberOfAffectedRows = 0;
		
		if (user != null && !user.equals(""))
			query.append (
				"User='" + escapeLiteral (user) + "', "
			);
		else if (user != null)
			query.append (
				"User=" + null + ", "
			);
		if (title != null)
			query.append (
				"Title='" + escapeLiteral (title) + "', "
			);
		if (query.toString ().length () > 19) {
			// Removes the trailing comma of the last assignment; the space after it then separates
			// the SET list from WHERE.
			query.deleteCharAt (query.lastIndexOf (","));
			query.append (
				"WHERE " +
				"ID=" + listId + ";"
			);
			numberOfAffectedRows = dbAdapter.executeUpdate2 (query.toString ());
		}

		// Entry changes run after the list update and their counts are added to the result; any
		// type other than 1, 2 or 3 is skipped.
		Iterator it = relations.iterator ();
		while (it.hasNext ()) {
			ListDocumentChange ldc = (ListDocumentChange)it.next ();
			// 1 = ADD, 2 = MODIFY, 3 = REMOVE
			switch (ldc.getType ()) {
				case 1 :
					numberOfAffectedRows += ldc.countRowsBefore (dbAdapter);
					break;
					
				case 2 : 
					numberOfAffectedRows += ldc.countRows (dbAdapter);
					break;
					
				case 3 :
					numberOfAffectedRows += ldc.countRowsAfter (dbAdapter);
					break;
					
				default:
					break;
			}
		}
		return numberOfAffectedRows;
	}

	@Override
	public int countRowsAfter (DatabaseConnector dbAdapter) throws SQLException{
		
		// The list row is deleted first; the returned count covers only this statement.
		int rows = dbAdapter.executeUpdate2 (
			"DELETE FROM MyLists WHERE ID=" + listId + " ;"
		);
		
		ResultSet rrList = dbAdapter.selectDocumentListEntries (listId);

		// Each stored entry is read back and deleted through its own countRowsAfter; those row
		// counts are not added to the result.
		while (rrList.next ()){
			ListDocumentChange relation = new ListDocumentChange ();
			relation.readRow (rrList);
			
			if (relation.getListId () == listId )
				relation.countRowsAfter (dbAdapter);
		}
		
		return rows;
	}
	
	@Override
	public String toString () {

		String bean = super.toString ();

		// Expects super.toString() in the form package.Class@hash, so unnamed.RelationList@1b6d
		// becomes RelationList: 1b6d.
		String tmp = bean.substring (bean.lastIndexOf ('.') + 1, bean.indexOf ('@'));
		tmp += ": " + bean.substring (bean.indexOf ('@') + 1);

		bean = "\n------------ " + tmp + " ------------\n";

		switch (getType ()) {
		case 1 :
			bean += "Command: ADD\n";
			break;
		case 2 :
			bean += "Command: MODIFY\n";
			break;
		case 3 :
			bean += "Command: REMOVE\n";
			break;
		}
		
		bean += "ID: " + listId + "\n";
		bean += "User: " + user + "\n";
		bean += "Title: " + title + "\n";

		bean += "------------ relations document list ------------\n";
		bean += "size: " + relations.size () + "\n";
		if (relations.size () > 0){
			Iterator relationDocumentListIt = relations.iterator ();

			while (relationDocumentListIt.hasNext ())
				bean += relationDocumentListIt.next ();
		}
		bean += "--------------------------------------------------";
		
		return bean;
	}
	
	@Override
	public boolean isNew () {
		// True only when user and title are both null and there are no entries, which is what
		// difference produces for two lists with nothing changed.
		if (user == null
			&& title == null
			&& relations.isEmpty ()
			)
			return true;
		return false;
	}
	
	/**
	 * Lists carry no version, so finish and setVersion do nothing.
	 */
	@Override
	public void finish(DatabaseConnector dbAdapter){}

	@Override
	public void setVersion(int version){}

	@Override
	public String toHtml (){
		String html = "";
		
		html += super.toHtml ();
		html += "<table class=\"table\">";
		html += "<caption class=\"tableHeader\"> Podaci o redakcijskoj listi </caption>";
		html += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID liste </td> <td class=\"rowTD\">"+listId+"</td>";
		html += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Korisnik </td> <td class=\"rowTD\">"+user+"</td>";
		html += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Naslov </td> <td class=\"rowTD\">"+title+"</td>";
		html += "</table>";
		
		if (relations.size () > 0){
			html += "<table class=\"table\">";
			html += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija dokument lista </td>";
			html += "<tr class=\"tableRowRelation\"> " +
						"<td class=\"rowTD\"> ID Liste </td> " +
						"<td class=\"rowTD\"> ID Dokumenta </td> " +
						"<td class=\"rowTD\"> Tip komande </td> " +
						"<td class=\"rowTD\"> Verzija </td>";
			Iterator relationDocumentListIt = relations.iterator ();
			ListDocumentChange relation;

			while (relationDocumentListIt.hasNext ()) {
				relation = (ListDocumentChange) relationDocumentListIt.next ();
				
				// kod brisanja liste i relacije se prikazuju kao brisanje
				if (getType () == 3)
					relation.setType (3);
				
				html += relation.toHtml ();
			}
		}
		
		html += "</table>";
				
		return html;
	}
	
	private static String escapeLiteral (String value){
		// Doubles backslashes and single quotes so the value fits inside a quoted SQL literal;
		// O'Brien becomes O''Brien.
		return value.replace ("\\", "\\\\").replace ("'", "''");
	}

	public void setListId (int listId){this.listId = listId;}
	public int getListId (){return this.listId;}

	public void setUser (String user){this.user = user;}
	public String getUser (){return this.user;}

	public void setTitle (String title){this.title = title;}
	public String getTitle (){return this.title;}

	/**
	 * Stores the given list itself, and getRelations returns that same list, which difference
	 * appends to.
	 */
	public void setRelations (ArrayList relations){this.relations = relations;}
	public ArrayList getRelations (){return this.relations;}
}
