/*
 * Represents one ePressPublisher row (ID, title, year, number and an optional document-type
 * binding) as a Command that builds its own SQL. The initializer marks year and number with -1 and
 * bindToDocumentType with -2. diff uses those markers and a null title to build partial records.
 * countRows turns such a record into an UPDATE of only the changed columns, and isNew recognises
 * one with no changes. Rows are read by ID through the int constructor, from plain columns by
 * readRow, or from ePressPublisher-prefixed columns by loadPrefixed.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class EPressPublisher extends Command {

  public static final long serialVersionUID = 2023L;

  private int id;
  private int year;
  private int number;
  /**
   * Starts as an empty string so equals and diff can compare it directly; null means "unchanged"
   * only inside a diff.
   */
  private String title = new String();
  private int bindToDocumentType;

  { // initializer
    // Unset markers checked by countRows and isNew; id keeps its default 0.
    year = -1;
    number = -1;
    bindToDocumentType = -2;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }

  public void setYear(int year) {
    this.year = year;
  }

  public int getYear() {
    return year;
  }

  public void setNumber(int number) {
    this.number = number;
  }

  public int getNumber() {
    return number;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void setBindToDocumentType(int bindToDocumentType) {
    this.bindToDocumentType = bindToDocumentType;
  }

  public int getBindToDocumentType() {
    return bindToDocumentType;
  }

  public EPressPublisher() {
    super();
  }

  public EPressPublisher(EPressPublisher epp) {
    super(epp);
    setId(epp.getId());
    setYear(epp.getYear());
    setNumber(epp.getNumber());
    setTitle(epp.getTitle());
    setBindToDocumentType(epp.getBindToDocumentType());
  }

  /**
   * An ID of zero or below leaves the object at its defaults without opening a connection. An
   * SQLException is printed, and disconnect runs in the finally block on every path.
   */
  public EPressPublisher(int id) {
    super();
    if (id <= 0)
      return;

    DatabaseConnector db = new DatabaseConnector();
    try {
      readRow(db.selectEPressPublisherRecord(id));
    } catch (SQLException sqle) {
      sqle.printStackTrace();
      return;
    } finally {
      db.disconnect();
    }
  }

  // doubles single quotes so the value stays inside its SQL literal
  private static String escapeSql(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  @Override
  public int countRowsBefore(DatabaseConnector db) {
    int retVal = 0;

    StringBuffer buf = new StringBuffer("INSERT INTO ePressPublisher VALUES (");

    buf.append("\'" + id + "\', ");
    buf.append("\'" + escapeSql(title) + "\', ");
    buf.append("\'" + year + "\', ");
    buf.append("\'" + number + "\', ");
    // The binding column is written only for a positive value, giving six values instead of five.
    // The version always comes before it, so the table's columns must run ID, Title, Year, Number,
    // Version, BindToDocumentType. For example, binding 4 with version 7 ends the list with '7',
    // '4'), while binding -2 ends it with '7').
    if (bindToDocumentType > 0) {
      buf.append("\'" + getVersion() + "\', ");
      buf.append("\'" + bindToDocumentType + "\') ;");
    }
    else
      buf.append("\'" + getVersion() + "\') ;");
    retVal = db.executeUpdate2(buf.toString());

    return retVal;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof EPressPublisher)) return false;
    EPressPublisher epub = (EPressPublisher) obj;

    // Every own field must match before Command.equals is consulted.
    if (id != epub.getId()
            || year != epub.getYear()
            || number != epub.getNumber()
            || (title == null ? epub.getTitle() != null : !title.equals(epub.getTitle()))
            || bindToDocumentType != epub.getBindToDocumentType())
      return false;
    return super.equals(obj);
  }

  @Override
  public void readRow(ResultSet rs) throws SQLException {
    if (rs.isBeforeFirst()) rs.next();
    setId(rs.getInt("ID"));
    setYear(rs.getInt("Year"));
    setNumber(rs.getInt("Number"));
    setTitle(rs.getString("Title"));
    setBindToDocumentType(rs.getInt("BindToDocumentType"));
  }

  /**
   * Fills the same fields as readRow from columns named with an ePressPublisher prefix, as a
   * joined query returns them; the cursor is advanced only if it is still before the first row.
   */
  public void loadPrefixed(ResultSet rs) throws SQLException {
    if (rs.isBeforeFirst())
      rs.next();
    setId(rs.getInt("ePressPublisherID"));
    setYear(rs.getInt("ePressPublisherYear"));
    setNumber(rs.getInt("ePressPublisherNumber"));
    setTitle(rs.getString("ePressPublisherTitle"));
    setBindToDocumentType(rs.getInt("ePressPublisherBindToDocumentType"));
  }

  public EPressPublisher diff(EPressPublisher epp) {
    EPressPublisher diff = new EPressPublisher();
    // The ID is always copied so that an UPDATE built from the diff can find the row. Year, number
    // and binding are copied only when they differ and otherwise stay at -1, -1 and -2. An equal
    // title becomes null.
    diff.setId(id);
    if (year != epp.getYear())
      diff.setYear(year);
    if (number != epp.getNumber())
      diff.setNumber(number);
    if (!title.equals(epp.getTitle()))
      diff.setTitle(title);
    else	
      diff.setTitle((String) null);

    if (bindToDocumentType != epp.getBindToDocumentType())
      diff.setBindToDocumentType(bindToDocumentType);

    return diff;
  }

  @Override
  public int countRows(DatabaseConnector db) {
    int retVal = 0;

    StringBuffer buf = new StringBuffer("UPDATE ePressPublisher SET ");

    if (year != -1)
      buf.append("Year=" + year + ", ");

    if (number != -1)
      buf.append("Number=" + number + ", ");

    if (title != null)
      buf.append("Title=\'" + escapeSql(title) + "\', ");

    if (bindToDocumentType != -2)
      buf.append("BindToDocumentType=" + bindToDocumentType + ", ");

    if (getVersion() != 0)
      buf.append("Version=" + getVersion() + ", ");

    // 27 is the length of the bare prefix UPDATE ePressPublisher SET. At that length no assignment
    // was appended, so the method returns 0 without running a statement.
    if (buf.toString().length() <= 27)
      return 0;

    // Drops the last comma but keeps its space. For example, year 2010 on ID 3 gives UPDATE
    // ePressPublisher SET Year=2010 WHERE ID=3;
    buf.deleteCharAt(buf.lastIndexOf(","));

    buf.append("WHERE ID=" + getId() + ";");

    retVal = db.executeUpdate2(buf.toString());

    return retVal;
  }

  @Override
  public int countRowsAfter(DatabaseConnector db) {
    int retVal = 0;

    // Deletes by ID only, whatever the other fields hold.
    StringBuffer buf = new StringBuffer("DELETE FROM ePressPublisher " +
        "WHERE ID=" + id + ";");

    retVal = db.executeUpdate2(buf.toString());

    return retVal;
  }

  @Override
  public String toString() {
    String temp = super.toString();
    // Reduces the parent string to the simple class name and the text after '@', for example
    // EPressPublisher: 1b6d3586.
    temp = temp.substring(temp.lastIndexOf('.')+1,temp.indexOf('@'))
        +": "+temp.substring(temp.indexOf('@')+1);
    String str = "\n------------ " + temp + " ------------\n";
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
    str += "ID: " + id + "\n";
    str += "year: " + year + "\n";
    str += "number: " + number + "\n";
    str += "title: " + title + "\n";
    str += "BindToDocumentType: " + bindToDocumentType + "\n";
    str += "version: " + getVersion() + "\n";
    str += "--------------------------------------------------";
    return str;
  }

  @Override
  public void finish(DatabaseConnector db) {
    StringBuffer buf = new StringBuffer("UPDATE ePressPublisher SET ");
    // Only the version is written back; the other columns stay as the earlier steps left them.
    buf.append("Version=" + getVersion());
    buf.append(" WHERE ID=" + getId() + ";");

    db.executeUpdate2(buf.toString());	
  }

  @Override
  public boolean isNew() {
    // True when nothing but the ID is set, which is what diff returns for two records that match
    // in every other field.
    return (year == -1 && number == -1 && title == null && bindToDocumentType == -2);
  }

  // prikaz u html formi
  @Override
  public String toHtml() {
    // Appends a table of all fields after the parent's HTML, with each value inserted into the
    // markup as it is.
    String str = super.toHtml();
    str += "<table class=\"table\">";
    str += "<caption class=\"tableHeader\"> Podaci o ePress glasniku </caption>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID ePress glasnika </td> <td class=\"rowTD\">" + id + "</td>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Godina izdavanja </td> <td class=\"rowTD\">" + year + "</td>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Broj glasnika </td> <td class=\"rowTD\">" + number + "</td>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Naslov </td> <td class=\"rowTD\">" + title + "</td>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> BindToDocumentType </td> <td class=\"rowTD\">" + bindToDocumentType + "</td>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
    str += "</table>";
    str += "</table>";
    return str;
  }

}
