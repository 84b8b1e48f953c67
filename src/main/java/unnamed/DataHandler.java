package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface DataHandler
{
    void readRow(ResultSet result) throws SQLException;
    
    int countRowsBefore(Database db) throws SQLException;
    
    int countRowsAfter(Database db) throws SQLException;
    
    int countRows(Database db) throws SQLException;
    
    void finish(Database db);
}
