/*
 * Keeps the full-text index in step with one entity. The entity ID is resolved through the
 * registry to a document, which is indexed on the forward step and removed by path on the reverse
 * step. The middle step does both, in that order, to refresh the entry.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

public class LuceneIndexUpdate extends Command {

	public static final long serialVersionUID = 10003L;

	private int entityId;
	
	public int getEntityId() {
		return entityId;
	}

	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}

	public LuceneIndexUpdate(int content) {
		entityId = 0;
		entityId = content;
	}

	public LuceneIndexUpdate(Command objToRecover) {
		super(objToRecover);
	}

	@Override
	public void readRow(ResultSet rs) {
	}

	@Override
	public int countRowsBefore(DatabaseConnector registry) throws SQLException {
		Document2 doc = new Document2();
		ResultSet rs = registry.selectDocumentOrAux(entityId);
		if (rs.next())
			doc.loadRow(rs);
		try {
			LuceneIndexer.indexFile(doc);
		} catch (Exception ex) {
			// Any indexing failure is rethrown as SQLException, so callers handle it like a failed
			// database step; only the message is kept.
			throw new SQLException("Lucene append failed");
		}
		return 1;
	}

	@Override
	public int countRowsAfter(DatabaseConnector registry) throws SQLException {
		Document2 doc = new Document2();
		ResultSet rs = registry.selectDocumentOrAux(entityId);
		if (rs.next())
			doc.loadRow(rs);
		LuceneIndexer.deleteByPath(doc.getRelativePath());
		return 1;
	}

	@Override
	public int countRows(DatabaseConnector registry) throws SQLException {		// da bi se sve ukinulo prvo
		countRowsAfter(registry);
		return countRowsBefore(registry);
	}

	@Override
	public void finish(DatabaseConnector registry) {
	}
}
