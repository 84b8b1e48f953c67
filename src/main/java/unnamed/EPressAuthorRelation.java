/*
 * Represents the link between an ePress record and an author with an author type, and writes it to
 * RelationEPressAuthor through the Command hooks. countRowsBefore inserts it, countRowsAfter
 * deletes it and finish stamps the version. The insert first tries four values including the
 * author type and, when the database reports a column count mismatch, repeats without that column.
 * countRows does nothing, so modifications are not written.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class EPressAuthorRelation extends Command {

	public static final long serialVersionUID = 2029;

	/**
	 * Author type codes; readRow stores the AuthorType column as read, and countRowsBefore writes
	 * 1 for any type of zero or below.
	 */
	public static int TYPE_NONE 		= 0;
	public static int TYPE_EDITOR		= 1;
	public static int TYPE_TRANSLATER	= 2;
	public static int TYPE_ILLUSTRATER 	= 3;
	
	private int ePressId;
	private int authorId;
	/**
	 * New relations default to the editor type.
	 */
	private int authorType = TYPE_EDITOR;

	public EPressAuthorRelation (){
	}

	public EPressAuthorRelation (EPressAuthorRelation copy){
		super(copy);

		setEPressId (copy.getEPressId ());
		setAuthorId (copy.getAuthorId ());
		setAuthorType (copy.getAuthorType ());
	}

	@Override
	public int countRowsBefore (DatabaseConnector dbAdapter){
		
		StringBuffer query;
		// Values are positional, so the table columns must be in the order ePress id, author id,
		// version and, where present, author type.
		query = new StringBuffer ("INSERT INTO RelationEPressAuthor VALUES (");
		query.append (
			"'" + getEPressId () + "', " +
			"'" + getAuthorId () + "', " +
			"'" + getVersion () + "' "
		);
		
		if (getAuthorType () > 0)
			query.append (
				", '" + getAuthorType () + "' "
			);
		else 
			query.append (
				", '1' "
			);
			
		query.append (
			" ) ;"
		);
		
		int affectedRows = 0;
		try {
			affectedRows = dbAdapter.executeUpdate2 (query.toString ());
		}
		catch (Exception ex) {
			// tabela bez kolone AuthorType: upis bez tipa autora
			if (ex.getMessage() != null && ex.getMessage().contains("Column count doesn't match value count at row 1")) {
				System.out.println("Tu smo!!!");
				query = new StringBuffer ("INSERT INTO RelationEPressAuthor VALUES (");
				query.append (
						"'" + getEPressId () + "', " +
						"'" + getAuthorId () + "', " +
						"'" + getVersion () + "' "
					);
								
				query.append (
					" ) ;"
				);
				affectedRows = dbAdapter.executeUpdate2 (query.toString ());				
			}
			else {
				System.out.println("Promashili smo!!!");
				ex.printStackTrace();
				throw ex;
			}
		}
		return affectedRows;
	}


	@Override
	public boolean equals (Object o){
		if (! (o instanceof EPressAuthorRelation))
			return false;
		
		EPressAuthorRelation bean = (EPressAuthorRelation)o;

		// Compares the ePress id, author id and author type, then leaves the remaining fields to
		// super.equals.
		if (ePressId == bean.getEPressId ()
			&& authorType == bean.getAuthorType ()
			&& authorId == bean.getAuthorId ()
			)
			return super.equals (bean);
		else
			return false;
	}

	@Override
	public void readRow (ResultSet rs) throws SQLException {

		// Reads only the ids and the type; the version is not taken from the row.
		if (rs.isBeforeFirst ()) rs.next ();

		setEPressId (rs.getInt ("ePressID"));
		setAuthorId (rs.getInt ("AuthorID"));
		setAuthorType (rs.getInt ("AuthorType"));
	}
	
	public EPressAuthorRelation copy (){
		return null;
	}

	@Override
	public int countRows (DatabaseConnector dbAdapter){
		return 0;
	}
	
	@Override
	public int countRowsAfter (DatabaseConnector dbAdapter){

		// Deletes by the ePress and author pair only, so rows for that pair with any author type
		// are removed together.
		int rows = dbAdapter.executeUpdate2(
				"DELETE FROM RelationEPressAuthor " +
				"WHERE " +
					"ePressID=" + ePressId + " " +
					"AND AuthorID=" + authorId + ";"		
		);
		
		return rows;
	}
	
	@Override
	public String toString (){

		String bean = super.toString ();

		String tmp = bean.substring (bean.lastIndexOf ('.') + 1, bean.indexOf ('@'));
		tmp += ": " + bean.substring (bean.indexOf ('@') + 1);

		bean = "------------ " + tmp + " ------------\n";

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

		bean += "ePress ID: " + ePressId + "\n";
		bean += "Author ID: " + authorId + "\n";
		bean += "Author ID: " + authorType + "\n";

		bean += "version: " + getVersion () + "\n";

		return bean;
	}
	
	@Override
	public String toHtml (){
		String html = "";
		html += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">" + ePressId +"</td> <td class=\"rowTD\">" 
				+ authorId + "</td><td class=\"rowTD\">" + authorType + "</td>";
		
		// Only REMOVE (3) is labelled as deletion; every other type is shown as addition.
		if (getType() == REMOVE)
			html += "<td class=\"rowTD\"> Brisanje </td>";
		else 
			html += "<td class=\"rowTD\"> Dodavanje </td>";
				
		html += "<td class=\"rowTD\">" + getVersion() + "</td>";
		
		return html;
	}
	
	public void setEPressId (int ePressID){this.ePressId = ePressID;}
	public int getEPressId (){return this.ePressId;}

	public void setAuthorId (int authorID){this.authorId = authorID;}
	public int getAuthorId (){return this.authorId;}

	public int getAuthorType (){return authorType;}

	public void setAuthorType (int authorType){this.authorType = authorType;}
	
	@Override
	public void finish(DatabaseConnector dbAdapter){
		// Sets the version on every row of the ePress and author pair, whatever its author type.
		dbAdapter.executeUpdate2(
			"UPDATE RelationEPressAuthor " +
			"SET Version=" + getVersion () + " " +
			"WHERE " +
				"EPressID=" + ePressId + " " +
				"AND AuthorID=" + authorId + "  ;"
		);	
	}
}
