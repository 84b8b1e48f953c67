package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class 
DocumentScope
extends Command
{
  public static final long serialVersionUID = 2031L;

  /**
   * Used to store current document scope ID in database as document scope 
   * identificator.
   */
  private int documentScopeId;
  
  /**
   * <p>Legislative body... scope where the document was created. Example scope,
   * of a document may be "Narodna skupstina Republike Srbije". Mnemonic of 
   * this scope should be rather short, like "NSS".</p>
   */
  private String title = new String();
  
  /**
   * Mnemonic is a short title of issuer (document scope). 
   * Example: "NSS" is mnemonic for "Narodna skupstina Republike Srbije"
   */
  private String mnemonic = new String();
  
  /**
   * Determines sort ordinal in document scope set.
   */
  private int sort = -1;  
  
  
  /**
   * default constructor
   */
  public 
  DocumentScope(){
  }
  
  
  /**
   * Constructor. Passing documentScopeId will load proper document scope
   * from the database.
   * 
   * @param aScopeId - aScopeId 
   */
  public 
  DocumentScope( int aScopeId ){

    if ( aScopeId <= 0 ){
      return;
    }

    DatabaseConnector r = new DatabaseConnector();
    try {
      readRow( r.selectDocumentScope( aScopeId ) );
    } catch ( SQLException ex ) {
      throw new IllegalStateException( "Document scope " + aScopeId + " could not be loaded", ex );
    }  finally {
      r.disconnect();
    }
  }  
 
  
  public 
  DocumentScope( DocumentScope aDocumentScope ){
    super( aDocumentScope );
    
    documentScopeId = aDocumentScope.getId();
    title    = aDocumentScope.getTitle();
    mnemonic = aDocumentScope.getMnemonic();
    sort     = aDocumentScope.getSort();
  }
  
  
  //~--- methods --------------------------------------------------------------

  
  @Override
  public
  int 
  countRowsBefore( DatabaseConnector r ) {
    
    StringBuffer sqlString = new StringBuffer();
    sqlString.append("INSERT INTO DocumentScope VALUES (");
    sqlString.append("'" + documentScopeId + "', ");
    sqlString.append("'" + sqlLiteralText( title )    + "', ");
    sqlString.append("'" + sqlLiteralText( mnemonic ) + "', ");
    sqlString.append("'" + sort            + "', ");
    sqlString.append("'" + getVersion()    + "' ) ;");
    
    return r.executeUpdate2( sqlString.toString() );
  }
  
  
  @Override
  public 
  boolean 
  equals( Object anObj ){

    if ( ! ( anObj instanceof DocumentScope ) ){
      return false;
    }

    DocumentScope tmpScope = ( DocumentScope )anObj;
    if ( documentScopeId     == tmpScope.getId() &&
	 title.equals( tmpScope.getTitle() )    &&
	 mnemonic.equals(tmpScope.getMnemonic())&&
	 sort == tmpScope.getSort() ){
      return super.equals( tmpScope );
    } else {
      return false;
    }
  }
  
  
  @Override
  public 
  void 
  readRow( ResultSet aRow ) 
  throws SQLException{
    
    if ( aRow.isBeforeFirst() ){
       aRow.next();
    }
    
    setId(       aRow.getInt(    "ID"       ) );
    setTitle(    aRow.getString( "Title"    ) );
    setMnemonic( aRow.getString( "Mnemonic" ) );
    setSort(     aRow.getInt(    "Sort"     ) );
  }
  
  
  
  /**
   * This method loads data about DocumentScope into DocumentScope object.
   * Result set should contain the columns DocumentScopeID, 
   * DocumentScopeTitle, DocumentScopeMnemonic and DocumentScopeSort.
   * 
   * @param aRow
   * @throws SQLException 
   */
  public
  void 
  loadScope( ResultSet aRow )
  throws SQLException{
    
    if ( aRow.isBeforeFirst() ){
      aRow.next();
    }

    setId(       aRow.getInt(    "DocumentScopeID"       ) );
    setTitle(    aRow.getString( "DocumentScopeTitle"    ) );
    setMnemonic( aRow.getString( "DocumentScopeMnemonic" ) );
    setSort(     aRow.getInt(    "DocumentScopeSort"     ) );
  }

  public 
  DocumentScope 
  diff( DocumentScope aSecondDocument ){
    
    DocumentScope dif = new DocumentScope();
    dif.setId( this.documentScopeId );
    
    if ( ! title.equals( aSecondDocument.getTitle() ) ){
      dif.setTitle( this.title );
    } else {
      dif.setTitle( null );
    }
    
    if ( ! mnemonic.equals( aSecondDocument.getMnemonic() ) ){
      dif.setMnemonic( this.mnemonic );
    } else {
      dif.setMnemonic( null );
    }
    
    if ( sort != aSecondDocument.getSort() ){
      dif.setSort( this.sort );
    }
    
    return dif;
  }
  
  
  @Override
  public 
  int 
  countRows( DatabaseConnector r ) {
    
    StringBuffer sqlString = new StringBuffer( "UPDATE DocumentScope SET " );

    if ( title != null ){
      sqlString.append( "Title='" + sqlLiteralText( title ) + "', " );
    }

    if ( mnemonic != null ){
      sqlString.append( "Mnemonic='" + sqlLiteralText( mnemonic ) + "', " );
    }
    
    if ( sort != -1 ){
      sqlString.append( "Sort=" + sort + ", " );
    }

    if ( getVersion() != 0 ){
      sqlString.append( "Version=" + getVersion() + ", " );
    }
    
    if ( sqlString.toString().length() > 25 ){
      sqlString.deleteCharAt( sqlString.lastIndexOf( "," ) );
      sqlString.append( "WHERE ID=" + documentScopeId + ";" );
      return r.executeUpdate2( sqlString.toString() );
    } else {
      // duzina je 25 da bi moglo da ima update... znaci nije bilo izmene...
      return 0;
    }
  }
  
  
  @Override
  public 
  int 
  countRowsAfter( DatabaseConnector r ) {
    
    StringBuffer sqlString = new StringBuffer();
    sqlString.append( "DELETE FROM DocumentScope WHERE ID=" + documentScopeId + ";" );

    return r.executeUpdate2( sqlString.toString() );
  }
  
  
  @Override
  public
  String toString() {
    
    String clsName = super.toString();
    clsName = clsName.substring( clsName.lastIndexOf( '.' ) + 1, clsName.indexOf( '@' ) ) + ": " + clsName.substring( clsName.indexOf( '@' ) + 1 );
    
    String retStr = "\n------------ " + clsName + " ------------\n";
    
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
    
    retStr += "ID: "       + documentScopeId    + "\n" ;
    retStr += "Title: "    + title        + "\n" ;
    retStr += "Mnemonic: " + mnemonic     + "\n" ;
    retStr += "Sort: "     + sort         + "\n" ;
    retStr += "version: "  + getVersion() + "\n";
    retStr += "--------------------------------------------------\n";
    
    return retStr;

  }
  
  
  @Override
  public 
  boolean 
  isNew(){
    
    if ( title    != null ||
	 mnemonic != null ||
	 sort     != -1   ){
      return false;
    } else {
      return true;
    }
  }
  
  @Override
  public
  String
  toHtml(){
    String retStr = super.toHtml();
     
    retStr += "<table class=\"table\">";
    retStr += "<caption class=\"tableHeader\"> Podaci o nivou </caption>";
    retStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Nivoa </td> <td " +
      "class=\"rowTD\">" + documentScopeId + "</td>";
     
    retStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Nivo </td> <td " +
      "class=\"rowTD\">" + title + "</td>";

    retStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Skra&#263enica nivoa </td> <td " +
      "class=\"rowTD\">" + mnemonic + "</td>";
    
    retStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Pozicija (sort) nivoa </td> <td " +
      "class=\"rowTD\">" + sort + "</td>";
    
    retStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td " +
      "class=\"rowTD\">" + getVersion() + "</td>";
    
    retStr += "</table>";
    retStr += "</table>";
    
    return retStr;
  }
  
  //~--- set methods ----------------------------------------------------------

  /**
   * Set DocumentScope ID.
   * @param anId - anID
   * 
   */
  public 
  void 
  setId( int anId ){
    documentScopeId = anId;
  }

  /**
   * Get DocumentScope ID. This value can be used for exact document scope
   * identification.
   * @return document scope ID
   */
  public 
  int 
  getId(){
    return documentScopeId;
  }

  
  public 
  void 
  setTitle( String aTitle ){
    this.title = aTitle;
  }
  
  
  public 
  String getTitle(){
    return title;
  }
  
  
  /**
   * Sets issuer mnemonic (short title of document scope).
   * @param aMnemonic - aMnemonic
   */
  public 
  void 
  setMnemonic( String aMnemonic ){
    this.mnemonic = aMnemonic;
  }
  
  
  public 
  String 
  getMnemonic(){
    return mnemonic;
  }

  public 
  int 
  getSort() {
    return sort;
  }


  public 
  void 
  setSort( int aSort ) {
    this.sort = aSort;
  }
  
  @Override
  public
  void
  finish( DatabaseConnector r ){
    
    r.executeUpdate2( "UPDATE DocumentScope SET Version=" + getVersion() + 
	" WHERE ID=" + getId() + ";" );
  }  
  
  /**
   * Doubles single quotes so the value can be placed inside an SQL string
   * literal.
   */
  private static
  String
  sqlLiteralText( String aValue ){
    return aValue == null ? null : aValue.replace( "'", "''" );
  }
}
