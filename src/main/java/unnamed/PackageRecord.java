/*
 * Command that writes a Package row holding the current version and a date. Only countRowsBefore
 * and finish touch the database. countRows and countRowsAfter return 0 without a statement, and
 * readRow reads nothing.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class PackageRecord extends Command {

  public static final long serialVersionUID = 2051L;

  /**
   * Defaults to the moment the object is created.
   */
  private Date packageDate = new Date();

  public Date getPackageDate(){
    return packageDate;
  }

  public void setPackageDate(Date date){
    packageDate = date;
  }

  @Override
  public int countRows(DatabaseConnector db){
    int retVal = 0;
    return retVal;
  }

  public PackageRecord(){
    super();
  }

  public PackageRecord(Command cmd){
    super(cmd);
  }

  @Override
  public void readRow(ResultSet rs){
  }

  @Override
  public int countRowsBefore(DatabaseConnector db) throws SQLException {
    int retVal = 0;
    StringBuffer buf = new StringBuffer("INSERT INTO Package ( Version, PackageDate ) VALUES ( ");
    buf.append("\'" + getVersion() + "\', ");
    buf.append("\'" + DateUtil.formatDate(packageDate) + "\') ;");
    retVal = db.executeUpdate2(buf.toString());
    return retVal;
  }

  @Override
  public int countRowsAfter(DatabaseConnector db){
    int retVal = 0;
    return retVal;
  }
  
  @Override
  public void finish(DatabaseConnector db){
    // REPLACE INTO removes any row that conflicts on a unique key and then inserts this one, where
    // the plain INSERT in countRowsBefore would fail on such a conflict.
    StringBuffer buf = new StringBuffer("REPLACE INTO Package ( Version, PackageDate ) VALUES ( ");
    buf.append("\'" + getVersion() + "\', ");
    buf.append("\'" + DateUtil.formatDate(packageDate) + "\') ;");
    db.executeUpdate2(buf.toString());
  }

}
