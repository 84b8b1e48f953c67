/*
 * Represents one parent-child link between two column IDs in the ColumnTree table as a Command
 * that builds its own SQL. Rows are inserted with both IDs and the version. They are deleted and
 * versioned by ChildColumnID. They are partially updated from a diff in which 0 marks a field as
 * unchanged. There is no initializer, so both IDs start at 0, and that default doubles as the
 * unset value.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ColumnTree extends Command {

  public static final long serialVersionUID = 2002L;

  private int childColumnId;
  private int parentColumnId;

  public ColumnTree() {
    super();
  }

  public ColumnTree(ColumnTree ctree) {
    super(ctree);
    setChildColumnId(ctree.getChildColumnId());
    setParentColumnId(ctree.getParentColumnId());
  }

  @Override
  public int countRowsBefore(DatabaseConnector db) {
    int retVal = 0;

    // The VALUES list is positional, so the table's columns must run ChildColumnID,
    // ParentColumnID, Version.
    StringBuffer buf = new StringBuffer("INSERT INTO ColumnTree VALUES (");

    buf.append("\'" + getChildColumnId() + "\', ");
    buf.append("\'" + getParentColumnId() + "\', ");
    buf.append("\'" + getVersion() + "\' ) ;");
    retVal = db.executeUpdate2(buf.toString());

    return retVal;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ColumnTree)) return false;
    ColumnTree ct = (ColumnTree) obj;

    if (childColumnId != ct.getChildColumnId()
            || parentColumnId != ct.getParentColumnId())
    return false;
    return super.equals(obj);
  }

  @Override
  public void readRow(ResultSet rs) throws SQLException {
    // Advances to the first row only if the cursor is still before it.
    if (rs.isBeforeFirst()) rs.next();
    setChildColumnId(rs.getInt("ChildColumnID"));
    setParentColumnId(rs.getInt("ParentColumnID"));
  }

  /**
   * The child ID is always copied, because countRows finds the row by it. The parent ID is copied
   * only when it differs from the argument's; an equal one stays 0, which countRows reads as
   * unchanged.
   */
  public ColumnTree diff(ColumnTree ctree) {
    ColumnTree diff = new ColumnTree();
    diff.setChildColumnId(childColumnId);
    if (parentColumnId != ctree.getParentColumnId())
      diff.setParentColumnId(parentColumnId);

    return diff;
  }

  @Override
  public int countRows(DatabaseConnector db) {
    int retVal = 0;

    StringBuffer buf = new StringBuffer("UPDATE ColumnTree SET ");

    // A zero ID is left out of the statement, so neither ID can be set to 0 through this update.
    if (childColumnId != 0)
      buf.append("ChildColumnID=" + childColumnId + ", ");

    if (parentColumnId != 0)
      buf.append("ParentColumnID=" + parentColumnId + ", ");

    if (getVersion() != 0)
      buf.append("Version=" + getVersion() + ", ");

    // 22 is the length of the bare prefix UPDATE ColumnTree SET. At that length nothing was
    // appended, so the method returns 0 without running a statement.
    if (buf.toString().length() <= 22)
      return 0;

    buf.deleteCharAt(buf.lastIndexOf(","));

    buf.append("WHERE ChildColumnID=" + getChildColumnId() + ";");

    retVal = db.executeUpdate2(buf.toString());
 
    return retVal;
  }

  @Override
  public int countRowsAfter(DatabaseConnector db) {
    int retVal = 0;
    // Deletes every link whose child is this child column, whatever its parent.
    StringBuffer buf = new StringBuffer("DELETE FROM ColumnTree " +
            "WHERE ChildColumnID=" + childColumnId + ";");

    retVal = db.executeUpdate2(buf.toString());

    return retVal;
  }

  @Override
  public String toString() {
    String temp = super.toString();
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
    str += "child ID: " + childColumnId + "\n";
    str += "parent ID: " + parentColumnId + "\n";
    str += "version: " + getVersion() + "\n";
    str += "--------------------------------------------------";
    return str;
  }
  
  // prikaz u html formi
  @Override
  public String toHtml() {
    String str = super.toHtml();
    str += "<table class=\"table\">";
    str += "<caption class=\"tableHeader\"> Dodavanje u stablo rubrika </caption>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Nadrubrike </td> <td class=\"rowTD\">" + parentColumnId + "</td>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Podrubrike </td> <td class=\"rowTD\">" + childColumnId + "</td>";
    str += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
    str += "</table>";
    str += "</table>";
    return str;
  }

  public void setChildColumnId(int childColumnId) {
    this.childColumnId = childColumnId;
  }

  public int getChildColumnId() {
    return childColumnId;
  }

  public void setParentColumnId(int parentColumnId) {
    this.parentColumnId = parentColumnId;
  }

  public int getParentColumnId() {
    return parentColumnId;
  }
 
  @Override
  public void finish(DatabaseConnector db) {
    StringBuffer buf = new StringBuffer("UPDATE ColumnTree SET ");
    buf.append("Version=" + getVersion());
    // Like the delete, the version update is keyed on the child column ID alone.
    buf.append(" WHERE ChildColumnID=" + childColumnId + ";");

    db.executeUpdate2(buf.toString());
  }

}
