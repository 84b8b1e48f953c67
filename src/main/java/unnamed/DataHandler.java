/*
 * Declares a row callback: readRow takes one ResultSet row at a time, three methods return row
 * counts through a DatabaseConnector, and finish receives the connector.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface DataHandler
{
    void readRow(ResultSet result) throws SQLException;
    
    int countRowsBefore(DatabaseConnector db) throws SQLException;
    
    int countRowsAfter(DatabaseConnector db) throws SQLException;
    
    int countRows(DatabaseConnector db) throws SQLException;
    
    void finish(DatabaseConnector db);
}
