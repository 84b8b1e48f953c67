/*
 * The document types of the database, read once from the DocumentType table. A type id that the
 * table does not hold gives an empty DocumentType with ponder 0, never null.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;

public class DocumentTypeRegistry
{
	private static DocumentTypeRegistry instance = null;

	private Map typeMap = new TreeMap();

	private DocumentTypeRegistry() throws SQLException
	{
		DatabaseConnector db = new DatabaseConnector();
		try
		{
			ResultSet rs = db.selectDocumentTypes();
			while (rs.next())
			{
				DocumentType type = new DocumentType(rs);
				typeMap.put(Integer.valueOf(type.getTypeId()), type);
			}
		}
		finally
		{
			db.disconnect();
		}
	}

	public static synchronized DocumentTypeRegistry getInstance() throws SQLException
	{
		if (instance == null)
			instance = new DocumentTypeRegistry();
		return instance;
	}

	public Map getTypeMap()
	{
		return typeMap;
	}

	public DocumentType getType(int id)
	{
		DocumentType type = (DocumentType) typeMap.get(Integer.valueOf(id));
		if (type == null)
			return new DocumentType(id, "", 0);
		return type;
	}
}
