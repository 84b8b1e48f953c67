/*
 * Turns a list of Command objects into SqlBean objects in place: convertListItems walks the list
 * and replaces each RelationList with a bean from buildMyListSql, leaving every other element as
 * it is. A bean carries the command's type, application type and version plus an ordered list of
 * SQL strings. The first string acts on the MyLists row, and one string follows per document
 * relation, acting on RelationDocumentList. Values are written into the statements as literals,
 * with single quotes doubled wherever escapeSql is used.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class that converts queried list of Command objects to list of SqlBean's
 */
public class SqlListTransformer
{
    private final static Logger logger = LogManager.getLogger(SqlListTransformer.class);
    
    /**
     * Changes and returns the same list object, so the caller's list holds the beans afterwards;
     * the list must support ListIterator.set.
     */
    public static List convertListItems(List commandList)
    {
        ListIterator iterator = commandList.listIterator();
        
        Command command;
        while (iterator.hasNext())
        {
            command = (Command)iterator.next();
            if (command instanceof RelationList)
            {
                iterator.set(buildMyListSql((RelationList) command));
                
                logger.debug("added MY_LIST BEAN to the list");
            }
        }
                
        return commandList;
    }

    /**
     * String.valueOf turns null into the text null; a value like O'Brien becomes O''Brien for use
     * inside a quoted SQL literal.
     */
    private static String escapeSql(Object value)
    {
        return String.valueOf(value).replace("'", "''");
    }

    private static SqlBean buildMyListSql(RelationList list)
    {
        SqlBean bean = new SqlBean();
        
        bean.setType(list.getType());
        bean.setApplicationType(list.getApplicationType());
        bean.setVersion(list.getVersion());
        
        ArrayList queries = new ArrayList();
       
        StringBuffer buffer = null;
        
        switch (bean.getType())
        {
            case Command.ADD :
            {                
                logger.debug("my list - ADD");
                
                buffer = new StringBuffer("INSERT INTO MyLists (ID, User, Title) VALUES (");
                
                buffer.append("'" + list.getListId() + "', ");

                if (list.getUser() != null && !list.getUser().equals(""))
                {
                    buffer.append("'" + escapeSql(list.getUser()) + "', ");
                }
                else
                {
                    // Appending null writes the bare word null, an unquoted SQL NULL, when the
                    // user is null or empty.
                    buffer.append(null + ", ");
                }
                
                buffer.append("'" + escapeSql(list.getTitle()) + "');");
                
                break;
            }
            case Command.MODIFY :
            {
                logger.debug("my list - MODIFY");
                                
                buffer = new StringBuffer("UPDATE MyLists SET ");
                
                if (list.getUser() != null && !list.getUser().equals(""))
                {
                    buffer.append("User='" + escapeSql(list.getUser()) + "', ");
                }
                else
                {
                    // As in ADD, a missing or empty user sets the column to SQL NULL.
                    buffer.append("User=" + null + ", ");
                }
                
                if (list.getTitle() != null)
                {
                    buffer.append("Title='" + escapeSql(list.getTitle()) + "', ");
                }
                
                // only finish the statement if columns were appended
                if (buffer.toString().length() > 19)
                {
                    // Drops the last comma, so "UPDATE MyLists SET User=null, Title='A', " becomes
                    // "UPDATE MyLists SET User=null, Title='A' WHERE ID=5;" once the WHERE clause
                    // is added.
                    buffer.deleteCharAt(buffer.lastIndexOf(","));
                    
                    buffer.append("WHERE ID=" + list.getListId() + ";");
                }
                
                
                break;
            }
            case Command.REMOVE :
            {
                logger.debug("my list - REMOVE");
                                
                buffer = new StringBuffer("DELETE FROM MyLists WHERE "
                        + "ID=" + list.getListId() + ";");
                
                break;
            }
        }

        // The list statement is added first, so any relation INSERT for a new list runs after the
        // MyLists row exists.
        queries.add(buffer.toString());
        
        // if that was a ListInsert statement, all relations of the doc-list items must come AFTER that statement
        StringBuffer relationBuffer = null;
        // handle relations {add, remove}
        System.out.println("VAZNO, relacije count: " + list.getRelations().size());
        
        // Collections.copy needs a destination at least as long as the source, hence the
        // placeholder entries; the copy then holds the same ListDocumentChange objects, so setType
        // below also changes the originals in the command.
        Vector docListCopy = new Vector();

        for (int i = 0; i < list.getRelations().size(); i++)
            docListCopy.add(new ListDocumentChange());

        Collections.copy(docListCopy, list.getRelations());

        for (Iterator i = docListCopy.iterator(); i.hasNext();)
        {
            ListDocumentChange docRelList = (ListDocumentChange)i.next();
            relationBuffer = null;
            
            // removing the list removes all of its relations
            if (list.getType() == Command.REMOVE)
            	docRelList.setType(Command.REMOVE);

            
            logger.debug("relation command: " + docRelList.getType());

            switch (docRelList.getType())
            {
                // Type 0 falls through into the ADD case, so it also yields an INSERT.
                case 0 :
                    logger.debug("document list relation - ADD");
                case Command.ADD :
                {
                    logger.debug("document list relation - ADD");
                    // No column list is given, so the values fill the table's first two columns in
                    // order: list id, then document id.
                    relationBuffer = new StringBuffer(
                            "INSERT INTO RelationDocumentList VALUES (");
                    
                    relationBuffer.append("'" + docRelList.getListId() + "', ");
                    relationBuffer.append("'" + docRelList.getDocumentId() + "');");
                    
                    break;
                }
                case Command.REMOVE :
                {
                	logger.debug("document list relation - REMOVE");
                	relationBuffer = new StringBuffer(
                			"DELETE FROM RelationDocumentList WHERE " +
                			"ListID=" + docRelList.getListId() + " AND " +
                			"DocumentID=" + docRelList.getDocumentId() + ";");
                	break;
                }
            }

            // A relation type other than 0, ADD or REMOVE leaves relationBuffer null and adds no
            // statement.
            if (relationBuffer != null)
            {
                queries.add(relationBuffer.toString());
            }
            
        }
        
        bean.setQueries(queries);
                
        return bean;
    }
    
    
    /** Copies only the command header into a bean, without any queries. */
    private static SqlBean buildDocumentListSql(Act list)
    {
        SqlBean bean = new SqlBean();
        
        bean.setType(list.getType());
        bean.setApplicationType(list.getApplicationType());
        bean.setVersion(list.getVersion());
        
        return bean;
    }
}
