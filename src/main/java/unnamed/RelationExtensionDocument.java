/*
 * Models the link between an extension document and the parent document it extends, with where in
 * the parent it applies (order, first and last part), and writes it to the
 * RelationExtensionDocument table. diff builds a change object whose unchanged fields are null,
 * and countRows then writes only the non-null fields, so diff output is what countRows expects.
 * countRowsBefore and countRowsAfter run the matching Document2 insert or delete only when the
 * document ID differs from the parent ID. finish always updates both the relation row and the
 * Document2 rows.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class represents extensions dependency between two documents.
 */
public
class RelationExtensionDocument
extends Document2
{

  /**
   * Serial version UID.
   */
  public static final long serialVersionUID = 2050L;
  
  /** 
   * Creates logger for this Class
   */
  private static final Logger LOG = LogManager.getLogger( RelationExtensionDocument.class );
  
  /**
   * parentDocumentId specifies the document that spawns extension with 
   * extensionId.
   */
  private int parentDocumentId;
  
  /**
   * Specification of chapter, part or paragraph (according to database 
   * nodeID rules).
   */
  private String extensionOrder = new String();
  /**
   * Optionally holds first node (ordinalNumber) part of the set of nodes 
   * rewritten by the extension document.
   */
  private String firstPart = new String();
  /**
   * Optionally holds last node (ordinalNumber) part of the set of nodes 
   * rewritten by the extension document.
   */
  private String lastPart = new String();
  
  public RelationExtensionDocument() {
    super();
  }
  

  /**
   * Copies only the Document2 state, so the extension fields keep their defaults (parent ID 0,
   * empty strings); diff relies on this before setting them.
   */
  public RelationExtensionDocument( Document2 aDocument ) {
    super( aDocument );
  }
  
  
  /**
   * Full copy of the base state plus the four extension fields; copy and clone both go through
   * here.
   */
  public RelationExtensionDocument( RelationExtensionDocument aDocument ){
    super ( aDocument );
    
    setParentDocumentId( aDocument.getParentDocumentId() );
    setExtensionOrder( aDocument.getExtensionOrder() );
    setFirstPart( aDocument.getFirstPart() );
    setLastPart( aDocument.getLastPart() );
  }

  
  @Override
  public Document2 copy(){
    return new RelationExtensionDocument( this );
  }  
  
  
  /**
   * This method simply checks if two ext documents are in "equal" state.
   * @param anObj - object to be compared with current ExtensionDocument 
   * object.
   * @return true if ext documents are equal, or false if not.
   */
  @Override
  public
  boolean
  equals( Object anObj ){
    
    // A null argument fails instanceof, so equals(null) returns false.
    if ( ! ( anObj instanceof RelationExtensionDocument ) ) {
      return false;
    }
    
    RelationExtensionDocument tmpDocument = ( RelationExtensionDocument ) anObj;
    // Objects.equals is used because diff results hold null for unchanged fields; the Document2
    // state is compared only when all four extension fields match.
    if ( parentDocumentId == tmpDocument.getParentDocumentId() &&
	    Objects.equals( extensionOrder, tmpDocument.getExtensionOrder() ) &&
	    Objects.equals( firstPart, tmpDocument.getFirstPart() ) &&
	    Objects.equals( lastPart, tmpDocument.getLastPart() ) ) {
      return super.equals( tmpDocument );
    } else {
      return false;
    }
  }
  
  
  
  /**
   * Creates difference RelatioExtensionDocument object. This method fills 
   * the values in difference document with relation document IDs and null
   * values for data that do not differ.
   * 
   * @param aDocument represents second object that object will be compared to.
   * @return difference object.
   */
  public 
  RelationExtensionDocument 
  diff( RelationExtensionDocument aDocument ) {
    
    // The base difference is wrapped through the Document2 copy constructor, so the extension
    // fields start as empty strings and are all overwritten below.
    RelationExtensionDocument diff =  new RelationExtensionDocument( 
	    super.difference( aDocument ) );
    // ID and parent ID are kept even when equal, because countRows needs the ID for its WHERE
    // clause.
    diff.setId( this.getId() );
    diff.setParentDocumentId( this.getParentDocumentId() );
    if ( ! Objects.equals( extensionOrder, aDocument.getExtensionOrder() ) ){
      diff.setExtensionOrder( extensionOrder );
    } else {
      // Null marks the field as unchanged, so countRows leaves the column out of the UPDATE; e.g.
      // "2" against "2" gives null, while "3" against "2" gives "3".
      diff.setExtensionOrder( null );
    }
    
    if ( ! Objects.equals( firstPart, aDocument.getFirstPart() ) ){
      diff.setFirstPart( firstPart );
    } else {
      diff.setFirstPart( null );
    }
    
    if ( ! Objects.equals( lastPart, aDocument.getLastPart() ) ){
      diff.setLastPart( lastPart );
    } else {
      diff.setLastPart( null );
    }
    
    return diff;
  }
  
  
  @Override
  public void readRow( ResultSet aRow ) throws SQLException{
    
    // These two columns are read every time; getInt yields 0 for an SQL NULL.
    setId( aRow.getInt( "DocumentID" ) );
    
    setParentDocumentId( aRow.getInt( "ParentDocumentID" ) );
    
    // each other field is not mandatory
    if ( aRow.getString( "ExtensionOrder" ) != null ){
      // When a column is NULL the setter is skipped, so the field keeps its current value (an
      // empty string on a fresh object) rather than becoming null.
      setExtensionOrder( aRow.getString( "ExtensionOrder" ) );
    }
    
    if ( aRow.getString( "FirstPart" ) != null ){
      setFirstPart( aRow.getString( "FirstPart" ) );
    }
    
    if ( aRow.getString( "LastPart" ) != null ){
      setLastPart( aRow.getString( "LastPart" ) );
    }
  } 
  
  
 @Override
 public int countRows( DatabaseConnector r ){

   // Document2 columns are updated first, but their row count is discarded; the result counts only
   // the relation UPDATE.
   super.countRows( r );

   StringBuffer sqlString = new StringBuffer( "UPDATE RelationExtensionDocument " +
     "SET " );

   if ( extensionOrder != null ){
     sqlString.append( "ExtensionOrder='" + sqlLiteralText( extensionOrder ) + "', " );
   }

   if ( firstPart != null ){
     sqlString.append( "FirstPart='" + sqlLiteralText( firstPart ) + "', " );
   }

   if ( lastPart != null ){
     sqlString.append( "LastPart='" + sqlLiteralText( lastPart ) + "', " );
   }
   
   if ( getVersion() != 0 ){
     sqlString.append( "Version=" + getVersion() + ", " );
   }

   // 37 is the length of the fixed prefix up to "SET ", so an unchanged length means no column was
   // appended and the UPDATE is skipped. Otherwise the last comma is removed, leaving a space
   // before WHERE: firstPart "2" and version 3 for ID 7 give "...SET FirstPart='2', Version=3
   // WHERE DocumentID=7 ;".
   if ( sqlString.toString().length() != 37 ){
     sqlString.deleteCharAt( sqlString.lastIndexOf( "," ) );
     sqlString.append( "WHERE DocumentID=" + getId() + " ;" );
     return r.executeUpdate2( sqlString.toString() );
   } else {
     // duzina je 37 da bi moglo da ima update
     return 0;
   }
 }  
 
 
  /**
   * This version of insert insterts Extension Document as regular document.
   */
  @Override
  public int countRowsBefore( DatabaseConnector r ){

    int rowsAffected = 0;

    // When the extension is its own parent, no separate Document2 row is inserted and the title is
    // cleared; only the relation row is written.
    if ( getId() != parentDocumentId ) {
      rowsAffected = super.countRowsBefore( r );
    } else {
      this.setTitle( ( String )null );
    }
    
    StringBuffer sqlString = new StringBuffer( "INSERT INTO RelationExtensionDocument " +
       "( DocumentID, ParentDocumentID, ExtensionOrder, FirstPart, LastPart, " +
       "Version ) VALUES ( " );
    sqlString.append( "'" + super.getId()         + "', " );
    sqlString.append( "'" + parentDocumentId    + "', " );
    // String fields go through sqlLiteralText so a quote inside the value is doubled and stays
    // inside the literal.
    sqlString.append( "'" + sqlLiteralText( extensionOrder ) + "', " );
    sqlString.append( "'" + sqlLiteralText( firstPart )      + "', " );
    sqlString.append( "'" + sqlLiteralText( lastPart )       + "', " );
    sqlString.append( "'" + getVersion()      + "' ) ;" );
    
    LOG.debug( "Insert extension: " + sqlString.toString() );
    
    // The total is the Document2 insert count (0 when skipped) plus the relation insert count.
    rowsAffected += r.executeUpdate2( sqlString.toString() );
    
    return rowsAffected;
  }
  
 
  /**
   * countRowsAfter Method
   * This method deletes this extension relation from the database
   * extension table
   */
  @Override
  public int countRowsAfter( DatabaseConnector r ){

    LOG.debug( "here in deleteDB" );
    // Same self-parent rule as countRowsBefore: Document2 rows are deleted only for a distinct
    // parent, and the returned count covers only the relation delete.
    if ( getId() != parentDocumentId ) {
      super.countRowsAfter( r );
    }

    StringBuffer sqlString = new StringBuffer( "DELETE FROM " +
      "RelationExtensionDocument WHERE DocumentID=" + getId() + ";" );

    return r.executeUpdate2( sqlString.toString() );
  }
  
  
  
  @Override
  public String toString() {
    
    String retStr = "-----------------------\n";
    
    // There is no default branch, so any other type adds no Command line.
    switch ( getType() ) {
      case ADD:
	retStr += "Command: ADD\n";
	break;
	
      case MODIFY:
	retStr += "Command: MODIFY\n";
	break;
	
      case REMOVE:
	retStr += "Command: REMOVE\n";
	break;
    }
    retStr += "ExtensionDocument ID: " + getId() + "\n";
    retStr += "ParentDocument ID: "    + parentDocumentId  + "\n" ;
    
    
    retStr += "ExtensionOrder: "      + extensionOrder  + "\n" ;
    retStr += "ExtensionFirstPart: "  + firstPart       + "\n" ;
    retStr += "ExtensionLastPart :"   + lastPart        + "\n" ;
    
    retStr += "version: "  + getVersion() + "\n";
    
    return retStr;

  }
  
  
  @Override
  public 
  boolean 
  isNew(){
    
    // New only when the base is new and all three extension fields are null, as in a diff result
    // with no extension changes; a freshly constructed object holds empty strings and so is not
    // new here.
    if ( super.isNew() ) {
      if ( extensionOrder  != null ||
	   firstPart != null ||
	   lastPart  != null ) {
	return false;
      } else {
	return true;
      }
    } else {
      return false;
    }
  }
  
  @Override
  public String toHtml(){
    
    String retStr =  "";
    
    retStr += "<table class=\"table\">";
    retStr += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"7\"> Relacija Ekstenzije </td>";
    
    retStr += "<tr class=\"tableRowRelation\">"
             +" <td class=\"rowTD\">"
             +   " ID Dokumenta </td>"
             + " <td class=\"rowTD\">"
             +   " ID Ekstenzije </td>"
             + " <td class=\"rowTD\"> Red Ekstenzije </td>"
             + " <td class=\"rowTD\"> Prvi &#269lan </td>"
             + " <td class=\"rowTD\"> Poslednji &#269lan </td>"
	     + " <td class=\"rowTD\"> Tip komande </td>"
	     + " <td class=\"rowTD\"> Verzija </td>";
			
    // The parent ID goes under the document ID column and this object's own ID under the extension
    // ID column.
    retStr += "<tr class=\"tableRowRelation\" >"
           + " <td class=\"rowTD\">" + parentDocumentId + "</td>"
           + " <td class=\"rowTD\">" + this.getId() + "</td>";

    retStr += "<td class=\"rowTD\">" + extensionOrder + "</td>"
      + " <td class=\"rowTD\">" + firstPart  + "</td><td " +
      "class=\"rowTD\">" + lastPart     + "</td>";
					          
    // Every type other than REMOVE, MODIFY included, is labelled as an addition.
    if ( getType() == REMOVE ) {
      retStr += "<td class=\"rowTD\"> Brisanje </td>";
    } else {
      retStr += "<td class=\"rowTD\"> Dodavanje </td>";
    }
    retStr += "<td class=\"rowTD\">" + this.getVersion() + "</td>";
    retStr += "</table>" ;
    
    return retStr;
  }
  
  
  /**
   * Alias for the inherited ID, which is also the DocumentID column of the relation row.
   */
  public 
  int 
  getDocumentId() {
    return super.getId();
  }
  

  public 
  void 
  setDocumentId( int aDocumentId ) {
    super.setId( aDocumentId );
  }
  
  
  public 
  int 
  getParentDocumentId() {
    return parentDocumentId;
  }


  public 
  void 
  setParentDocumentId( int aParentDocumentId ) {
    this.parentDocumentId = aParentDocumentId;
  }


  public 
  String 
  getExtensionOrder() {
    return extensionOrder;
  }


  public 
  void 
  setExtensionOrder( String anExtensionOrder ) {
    this.extensionOrder = anExtensionOrder;
  }


  public 
  String 
  getFirstPart() {
    return firstPart;
  }


  public 
  void 
  setFirstPart( String aFirstPart ) {
    this.firstPart = aFirstPart;
  }


  public 
  String 
  getLastPart() {
    return lastPart;
  }


  public 
  void 
  setLastPart( String aLastPart ) {
    this.lastPart = aLastPart;
  }


  @Override
  public void finish( DatabaseConnector r ){
    
    // Stamps the current version on the relation row, then lets Document2 finish its own rows.
    r.executeUpdate2( "UPDATE RelationExtensionDocument SET Version=" + 
	    getVersion() + " WHERE DocumentID=" + getId() + ";" );
    
    super.finish ( r );
  }
  
  @Override
  public Object clone() {
    // Delegates to copy, so clone returns a full copy built by the copy constructor rather than by
    // Object.clone.
    return copy();
  }
  
  /**
   * Doubles single quotes so the value can be placed inside an SQL string
   * literal.
   */
  private static String sqlLiteralText( String aValue ){
    // Null passes through unchanged; for example it's becomes it''s.
    return aValue == null ? null : aValue.replace( "'", "''" );
  }
}
