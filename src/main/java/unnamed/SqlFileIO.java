/*
 * Moves user data between the database and a text script of SQL statements, one statement per
 * line. exportScript selects five tables and passes each result set to dumpTable, which writes one
 * INSERT line per row. importScript clears the user data and then executes each line of such a
 * file as a single update. Each public entry point opens its own DatabaseConnector and disconnects
 * it in its finally block, whether or not the work failed.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class SqlFileIO
{
    /**
     * Opens the file, clears the user data, then reads SQL queries line by line from the file and
     * executes them on the database; a file that cannot be opened leaves the data as it was
     * @param source source file
     */
    public static void importScript(File source)
    {
        DatabaseConnector db = new DatabaseConnector();
        FileInputStream inputStream = null;
        
        try
        {
            inputStream = new FileInputStream(source);

            db.clearUserData();
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF8"));
            
            // ready() ends the loop once no more characters can be read without blocking; each
            // line read is sent to the database as one whole statement.
            while (reader.ready())
            {
                // A RuntimeException from one statement is logged and the loop goes on with the
                // next line, so one bad statement does not stop the import.
                try
                {
                    String row = reader.readLine();

                    System.out.println(row);
                    
                    // readLine returns null at end of stream; that null is skipped rather than
                    // executed.
                    if (row != null)
                        db.executeUpdate2(row);
                }
                catch (RuntimeException e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.disconnect();
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes one INSERT statement per remaining row, taking the table name from column 1's
     * metadata and the column names in column order; a failure on one row is logged and the next
     * row is still tried.
     */
    public static void dumpTable(ResultSet resultSet, PrintStream outWriter)
    {
        try
        {
            // A cursor already past the last row has nothing left to write.
            if (resultSet.isAfterLast())
                return;
                  
            StringBuffer buffer = new StringBuffer("INSERT INTO " + 
                    resultSet.getMetaData().getTableName(1) + " (");
            
            for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++)
            {
                 buffer.append(resultSet.getMetaData().getColumnName(i) + ", ");

            }
            
            // Removes only the comma of the trailing ", ", so columns A and B in table T give
            // "INSERT INTO T (A, B ) " after the next append.
            buffer.deleteCharAt(buffer.lastIndexOf(", "));
            
            buffer.append(") ");

            // one INSERT statement per row
            while (resultSet.next())
            {
                try
                {
                    StringBuffer valuesBuffer = new StringBuffer("VALUES( ");
                    
                    for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++)
                    {
                         // Text equal to the word NULL in any case is written as SQL NULL, like a
                         // real null; other values are quoted with single quotes doubled, so
                         // O'Brien becomes 'O''Brien'.
                         if (resultSet.getString(i) != null && !resultSet.getString(i).equalsIgnoreCase("NULL"))
                                 valuesBuffer.append("'" + resultSet.getString(i).replace("'", "''") + "', ");
                         else
                             valuesBuffer.append("NULL, ");
                    }
                    
                    
                    // Same trailing-comma removal, so values 1 and null end as "VALUES( '1', NULL
                    // );" followed by a newline.
                    valuesBuffer.deleteCharAt(valuesBuffer.lastIndexOf(", "));
                    
                    valuesBuffer.append(");\n");
    
                    // Header and values go out on one line, the form importScript reads back line
                    // by line.
                    outWriter.append(buffer.toString() + valuesBuffer);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes INSERT statements for the user tables to a .plk file
     * @param target target file
     */
    public static void exportScript(File target)
    {
        String filename = target.getAbsolutePath();
        
        // The .plk extension is added when absent, so a target named backup is written as
        // backup.plk.
        if (!target.getAbsolutePath().endsWith(".plk"))
            filename += ".plk";
        
        DatabaseConnector db = new DatabaseConnector();
        PrintStream outWriter = null;
        
        try
        {
            
            try
            {
                // Autoflush is on; if the UTF8 charset name is rejected, the stream falls back to
                // the platform default encoding.
                outWriter = new PrintStream(new FileOutputStream(filename), true, "UTF8");
            }
            catch (UnsupportedEncodingException e)
            {
                outWriter = new PrintStream(new FileOutputStream(filename));

                e.printStackTrace();
            }
            // Tables are written in this fixed order into one file; an SQLException from any
            // select skips all tables after it.
            dumpTable(db.selectTable("UserComment"), outWriter);
            dumpTable(db.selectTable("RelationDocumentList"), outWriter);
            dumpTable(db.selectTable("RelationUpdateList"), outWriter);
            dumpTable(db.selectTable("MyLists"), outWriter);
            dumpTable(db.selectTable("GUIHistory"), outWriter);
            

            outWriter.close();
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on every path, so the connection is released even when the file could not be
            // created.
            db.disconnect();
            if (outWriter != null)
                outWriter.close();
        }

    }
}
