/*
 * Represents one PublisherType table row as a Command that turns its own fields into SQL: an
 * INSERT of all fields, an UPDATE of only the fields that hold a real value, a DELETE by ID, and
 * an UPDATE of the version alone. The initializer sets sort and publisherGroup to -1 and
 * bindToDocumentType to -2. These markers mean "unchanged" to countRows and isNew. diff builds
 * partial records by leaving unchanged int fields at those markers and setting unchanged strings
 * to null. Rows are loaded by readRow from plain column names or by loadPrefixed from columns
 * carrying a PublisherType prefix.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

public class PublisherType extends Command {

  public static final long serialVersionUID = 2009L;

  /* Instance Variables */
  private int publisherTypeId;
  /**
   * Starts as an empty string rather than null, so equals and diff can call name.equals on a
   * freshly built object; null stands for "no change" only inside a diff.
   */
  private String name = new String();
  private String mnemonic = new String();
  private int publisherGroup;
  private int sort;
  private int bindToDocumentType;

  /* Constants */
  public static final int CODE_1 = 1;
  public static final int CODE_2 = 2;
  public static final int CODE_5 = 5;
  public static final int CODE_10 = 10;
  public static final int CODE_11 = 11;
  public static final int CODE_12 = 12;
  public static final int CODE_13 = 13;
  public static final int CODE_20 = 20;
  public static final int CODE_21 = 21;
  public static final int CODE_22 = 22;
  public static final int CODE_23 = 23;
  public static final int CODE_24 = 24;

// getters and setters
  public void setPublisherTypeId(int publisherTypeId) {
    this.publisherTypeId = publisherTypeId;
  }

  public int getPublisherTypeId() {
    return publisherTypeId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setMnemonic(String mnemonic) {
    this.mnemonic = mnemonic;
  }

  public String getMnemonic() {
    return mnemonic;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

  public int getSort() {
    return sort;
  }

  public void setPublisherGroup(int publisherGroup) {
    this.publisherGroup = publisherGroup;
  }

  public int getPublisherGroup() {
    return publisherGroup;
  }

  public void setBindToDocumentType(int bindToDocumentType) {
    this.bindToDocumentType = bindToDocumentType;
  }

  public int getBindToDocumentType() {
    return bindToDocumentType;
  }

// constructors and initializers
  {
    // Unset markers, applied after super() and before any constructor body. The copy constructor
    // overwrites them; the no-arg and by-ID constructors keep them unless a row is read.
    // publisherTypeId keeps its default 0.
    sort = -1;
    bindToDocumentType = -2;
    publisherGroup = -1;
  }

  public PublisherType() {
    super();
  }

  /**
   * super(publisherType) copies the inherited state, then every own field is copied through its
   * setter; the String fields are shared by reference, which String immutability makes harmless.
   */
  public PublisherType(PublisherType publisherType) {
    super(publisherType);
    setPublisherTypeId(publisherType.getPublisherTypeId());
    setName(publisherType.getName());
    setSort(publisherType.getSort());
    setMnemonic(publisherType.getMnemonic());
    setPublisherGroup(publisherType.getPublisherGroup());
    setBindToDocumentType(publisherType.getBindToDocumentType());
  }

  /**
   * An ID of zero or below skips the database and leaves the defaults in place. On an SQLException
   * the trace is printed and the object keeps whatever readRow set before the failure. The finally
   * block disconnects on every path, including the early return.
   */
  public PublisherType(int publisherTypeId) {
    super();
    if (publisherTypeId <= 0) return;
    DatabaseConnector db = new DatabaseConnector();
    try {
      readRow(db.selectPublisherTypeById(publisherTypeId));
    } catch (SQLException sqle) {
      sqle.printStackTrace();
      return;
    } finally {
      db.disconnect();
    }
  }

// methods
  // doubles single quotes so the value stays inside its SQL literal
  private static String escapeSql(String value) {
    // For example it's becomes it''s; a null value stays null, and the callers' string
    // concatenation then writes it as the text null.
    return value == null ? null : value.replace("'", "''");
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PublisherType)) return false;
    PublisherType pt = (PublisherType) obj;

    // Every own field must match before super.equals is consulted, so both the own fields and the
    // inherited comparison have to agree.
    if (publisherTypeId != pt.getPublisherTypeId()
            || !Objects.equals(name, pt.getName())
            || !Objects.equals(mnemonic, pt.getMnemonic())
            || sort != pt.getSort()
            || publisherGroup != pt.getPublisherGroup()
            || bindToDocumentType != pt.getBindToDocumentType())
    return false;

    return super.equals(obj);
  }

  /**
   * Builds a partial record of how this object differs from the argument. The ID is always copied.
   * A String field is copied when it differs and set to null when equal. An int field is copied
   * only when it differs and otherwise stays at its initializer marker. Comparing identical
   * objects therefore yields a record for which isNew is true.
   */
  public PublisherType diff(PublisherType publisherType) {
    PublisherType diff = new PublisherType();
    diff.setPublisherTypeId(publisherTypeId);
    if (!name.equals(publisherType.getName())) diff.setName(name);
    else		diff.setName((String) null);

    if (!mnemonic.equals(publisherType.getMnemonic())) diff.setMnemonic(mnemonic);
    else		diff.setMnemonic((String) null);

    if (sort != publisherType.getSort()) diff.setSort(sort);
    if (publisherGroup != publisherType.getPublisherGroup())
      diff.setPublisherGroup(publisherGroup);
    if (bindToDocumentType != publisherType.getBindToDocumentType())
      diff.setBindToDocumentType(bindToDocumentType);

    return diff;
  }

  @Override
  public int countRows(DatabaseConnector db) {
    int retVal = 0;

    // Appends an assignment followed by a comma for each field that is non-null or off its marker,
    // then deletes the last comma but keeps its space. For example, with only name A set and ID 5
    // the statement is UPDATE PublisherType SET Name='A' WHERE ID=5;
    StringBuffer buf = new StringBuffer("UPDATE PublisherType SET ");

    if (name != null)
      buf.append("Name='" + escapeSql(name) + "', ");

    if (mnemonic != null)
      buf.append("Mnemonic='" + escapeSql(mnemonic) + "', ");

    if (publisherGroup != -1)
      buf.append("PublisherGroup=" + publisherGroup + ", ");

    if (sort != -1)
      buf.append("Sort=" + sort + ", ");

    if (bindToDocumentType != -2)
      buf.append("BindToDocumentType=" + bindToDocumentType + ", ");

    // A version of 0 counts as unset and is left out of the statement.
    if (getVersion() != 0)
      buf.append("Version=" + getVersion() + ", ");

    if (buf.lastIndexOf(",") < 0)
      return 0;
    buf.deleteCharAt(buf.lastIndexOf(","));

    buf.append("WHERE ID=" + getPublisherTypeId() + ";");

    retVal = db.executeUpdate2(buf.toString());
 
    return retVal;
  }

  @Override
  public int countRowsBefore(DatabaseConnector db) {
    int retVal = 0;

    // The VALUES list names no columns, so its order (ID, Name, Mnemonic, Sort, PublisherGroup,
    // BindToDocumentType, Version) must match the table's column order. Every value, numbers
    // included, is written as a quoted literal.
    StringBuffer buf = new StringBuffer("INSERT INTO PublisherType VALUES (");

    buf.append("'" + publisherTypeId + "', ");
    buf.append("'" + escapeSql(name) + "', ");
    buf.append("'" + escapeSql(mnemonic) + "', ");
    buf.append("'" + sort + "', ");
    buf.append("'" + publisherGroup + "', ");
    buf.append("'" + bindToDocumentType + "', ");
    buf.append("'" + getVersion() + "' ) ;");
    retVal = db.executeUpdate2(buf.toString());

    return retVal;
  }
  
  @Override
  public int countRowsAfter(DatabaseConnector db) {
    int retVal = 0;

    // Removes the row by ID alone, whatever the other fields hold.
    StringBuffer buf = new StringBuffer("DELETE FROM PublisherType WHERE ID=" 
            + publisherTypeId + ";");

    retVal = db.executeUpdate2(buf.toString());

    return retVal;
  }

  @Override
  public void readRow(ResultSet rs) throws SQLException {
    // Moves to the first row only while the cursor has not been advanced, so a caller that has
    // already positioned the cursor gets that row read instead.
    if (rs.isBeforeFirst()) rs.next();
    setPublisherTypeId(rs.getInt("ID"));
    setName(rs.getString("Name"));
    setMnemonic(rs.getString("Mnemonic"));
    setPublisherGroup(rs.getInt("PublisherGroup"));
    setSort(rs.getInt("Sort"));
    setBindToDocumentType(rs.getInt("BindToDocumentType"));
  }

  /**
   * Fills the same fields as readRow, but from columns whose names carry a PublisherType prefix,
   * as a joined query would return them; the cursor handling is the same.
   */
  public void loadPrefixed(ResultSet rs) throws SQLException {
    if (rs.isBeforeFirst()) rs.next();
    setPublisherTypeId(rs.getInt("PublisherTypeID"));
    setName(rs.getString("PublisherTypeName"));
    setMnemonic(rs.getString("PublisherTypeMnemonic"));
    setPublisherGroup(rs.getInt("PublisherTypePublisherGroup"));
    setSort(rs.getInt("PublisherTypeSort"));
    setBindToDocumentType(rs.getInt("PublisherTypeBindToDocumentType"));
  }

  @Override
  public String toString() {
    String temp = super.toString();
    // Keeps the simple class name and the text after '@'. For a value such as
    // unnamed.PublisherType@1b6d3586 this gives PublisherType: 1b6d3586. Without an '@', indexOf
    // returns -1 and substring throws.
    temp = temp.substring(temp.lastIndexOf('.')+1,temp.indexOf('@'))
        +": "+temp.substring(temp.indexOf('@')+1);
    String str = "\n------------ " + temp + " ------------\n";
    // Types 1 to 3 add a command line; any other type adds nothing, and the listing starts at the
    // ID.
    switch (getType()) {
      case ADD: // ADD
        str += "Command: ADD\n";
        break;
      case MODIFY: // MODIFY
        str += "Command: MODIFY\n";
        break;
      case REMOVE: // REMOVE
        str += "Command: REMOVE\n";
        break;
    }
    str += "ID: " + publisherTypeId + "\n";
    str += "name: " + name + "\n";
    str += "mnemonic: " + mnemonic + "\n";
    str += "sort: " + sort + "\n";
    str += "publisher group: " + publisherGroup + "\n";
    str += "bind to document type: " + bindToDocumentType + "\n";
    str += "version: " + getVersion() + "\n";
    str += "--------------------------------------------------";
    return str;
  }

  @Override
  public void finish(DatabaseConnector db) {
    // Writes only the version back to the row with this ID; every other column stays as it is.
    StringBuffer buf = new StringBuffer("UPDATE PublisherType SET ");
    buf.append("Version=" + getVersion());
    buf.append(" WHERE ID=" + getPublisherTypeId() + ";");

    db.executeUpdate2(buf.toString());
  }

  @Override
  public boolean isNew() {
    // True only when every field except the ID is at its unset value, which is the state diff
    // leaves when nothing differs. An object from the no-arg constructor is not new by this test,
    // because its name and mnemonic start as empty strings, not null.
    return (name == null && mnemonic == null
        && sort == -1 && publisherGroup == -1
        && bindToDocumentType == -2);
  }

  // prikaz u html formi
  @Override
  public String toHtml() {
    // Appends a table of this record's fields after the parent's HTML, with each value inserted
    // into the markup as it is.
    String str = super.toHtml();
    str += "<table class=\"table\">";
    str += "<caption class=\"tableHeader\"> Podaci o tipu glasila </caption>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID tipa glasila </td> <td class=\"rowTD\">" + publisherTypeId + "</td>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Tip glasila </td> <td class=\"rowTD\">" + name + "</td>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Skra&#263enica tipa glasila </td> <td class=\"rowTD\">" + mnemonic + "</td>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Pozicija (sort) tipa glasila </td> <td class=\"rowTD\">" + sort + "</td>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Grupa </td> <td class=\"rowTD\">" + publisherGroup + "</td>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> BindToDocumentType </td> <td class=\"rowTD\">" + bindToDocumentType + "</td>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
    str += "</table>";
    str += "</table>";
    return str;
  }
}
