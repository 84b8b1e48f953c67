/*
 * Saves an auxiliary document to the AuxDocument table and carries each write on to its publisher,
 * holder, join-document and act-part relations. The id constructor opens its own DatabaseConnector
 * and passes the result to the inherited loadDocument. The three write methods use a connector
 * from the caller: countRowsBefore inserts, countRows updates and countRowsAfter deletes. Each
 * returns the sum of what executeUpdate2 gives back.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Iterator;

/**
 * klasa pomocnog dokumenta
 */

public class AuxDocument extends Document2 {
	public static final long serialVersionUID = 4000l;

	public AuxDocument() {

	}

	/**
	 * An id of zero or less leaves an empty document and never opens a connection. A SQLException
	 * is printed and swallowed, so the object may stay unloaded. The finally block disconnects in
	 * either case.
	 */
	public AuxDocument(int aiDocId) {
		if (aiDocId <= 0) {
			return;
		}
		DatabaseConnector loDb = new DatabaseConnector();
		try {
			loadDocument(loDb.selectAuxDocumentDetails(aiDocId));
		} catch (SQLException loE) {
			loE.printStackTrace();
		} finally {
			loDb.disconnect();
		}
	}

	public AuxDocument(Document2 aoDoc) {
		super(aoDoc);
	}

	@Override
	public int countRowsBefore(DatabaseConnector aoDb) {

		StringBuffer loSbQuery = new StringBuffer(
				"INSERT INTO AuxDocument ( ID, " + "DocumentTypeID, Title, "
						+ "SubTitle, ColumnID, "
						+ "DocumentScopeID, Path, "
						+ "Comment, " + "Version, PackagePublishingDate, "
						+ "ListStyle ) VALUES ( ");

		loSbQuery.append("'" + getId() + "', ");
		loSbQuery.append("'" + getTypeId() + "', ");
		loSbQuery.append("'" + getTitle() + "', ");
		loSbQuery.append("'" + getSubtitle() + "', ");
		loSbQuery.append("'" + getColumnId() + "', ");
		loSbQuery.append("'" + getScopeId() + "', ");

		// A path under the repository root is stored relative to it: with root "/repo/" and path
		// "/repo/a/b.pdf" the column gets "a/b.pdf". Any other path is stored whole.
		if (this.path.startsWith(RepositoryManager.getRepositoryPath())) {
			loSbQuery.append("'"
					+ this.path.substring(RepositoryManager.getRepositoryPath()
							.length()) + "', ");

		} else
			loSbQuery.append("'" + this.path + "', ");

		loSbQuery.append("'" + getComment() + "', ");
		loSbQuery.append("'" + getVersion() + "', ");

		// A package date equal to MIN_DATE is written as SQL NULL instead of a formatted date.
		if (getPackageDate().equals(MIN_DATE))
			loSbQuery.append("NULL, ");
		else
			loSbQuery.append("'" + DateUtil.formatDate(getPackageDate())
					+ "', ");

		// A list style of -1 is written as 0, and the 0 also stays on this object.
		if (getListStyle() == -1)
			setListStyle(0);
		loSbQuery.append("'" + getListStyle() + "'");
		loSbQuery.append(" ) ;");

		int liI = aoDb.executeUpdate2(loSbQuery.toString());

		// Each child relation is inserted with its own countRowsBefore after the document row, and
		// a null collection is skipped.
		if (getPublisherRelations() != null) {
			for (Iterator<?> loI = getPublisherRelations().iterator(); loI
					.hasNext();) {
				liI += ((PublisherDocumentRelation) loI.next())
						.countRowsBefore(aoDb);
			}
		}
		if (getHolderRelations() != null) {
			for (Iterator<?> loI = getHolderRelations().iterator(); loI
					.hasNext();) {
				liI += ((DocumentHolderRelation) loI.next())
						.countRowsBefore(aoDb);
			}
		}
		if (getJoinDocuments() != null) {
			for (Iterator<?> loI = getJoinDocuments().iterator(); loI.hasNext();) {
				liI += ((JoinDocument) loI.next()).countRowsBefore(aoDb);
			}
		}
		if (getActParts() != null) {
			for (Iterator<?> loI = getActParts().iterator(); loI.hasNext();) {
				liI += ((ActRelationPart) loI.next()).countRowsBefore(aoDb);
			}
		}
		return liI;
	}

	/**
	 * Only fields that differ from their unset markers are written: null text, 0 for ids and
	 * version, -1 for list style. So this method cannot store those marker values.
	 */
	@Override
	public int countRows(DatabaseConnector aoDb) {

		StringBuffer loSbQuery = new StringBuffer(
				"UPDATE AuxDocument SET ");

		if (getTitle() != null)
			loSbQuery.append("Title='" + getTitle() + "', ");
		if (getSubtitle() != null)
			loSbQuery.append("SubTitle='" + getSubtitle() + "', ");
		if (getColumnId() != 0)
			loSbQuery.append("ColumnID=" + getColumnId() + ", ");
		if (getScopeId() != 0)
			loSbQuery.append("DocumentScopeID=" + getScopeId() + ", ");

		if (this.path != null)
			if (this.path.startsWith(RepositoryManager.getRepositoryPath())) {
				loSbQuery.append("Path='"
						+ this.path.substring(RepositoryManager
								.getRepositoryPath().length()) + "', ");
			} else
				loSbQuery.append("Path='" + this.path + "', ");

		if (getComment() != null)
			loSbQuery.append("Comment='" + getComment() + "', ");
		if (getVersion() != 0)
			loSbQuery.append("Version=" + getVersion() + ", ");
		if (getListStyle() != -1)
			loSbQuery.append("ListStyle=" + getListStyle() + ", ");

		int liI = 0;
		// The bare prefix "UPDATE AuxDocument SET " is 23 characters, so a longer buffer means at
		// least one field was added. If none was, no UPDATE runs and only the children below are
		// processed.
		if (loSbQuery.toString().length() > 23) {
			// Every fragment ends in ", ", so removing the last comma turns "Title='x', " into
			// "Title='x' ", and WHERE follows after the space.
			loSbQuery.deleteCharAt(loSbQuery.lastIndexOf(","));
			loSbQuery.append("WHERE ID=" + getId() + ";");
			liI = aoDb.executeUpdate2(loSbQuery.toString());
		}

		// Unlike countRowsBefore, these loops do not check for null, so all four collections must
		// be non-null here. ADD inserts, MODIFY updates, REMOVE deletes, and any other type, such
		// as NONE, is skipped.
		for (Iterator<?> loI = getPublisherRelations().iterator(); loI
				.hasNext();) {

			PublisherDocumentRelation loPDR = (PublisherDocumentRelation) loI
					.next();
			switch (loPDR.getType()) {
			case ADD:
				liI += loPDR.countRowsBefore(aoDb);
				break;
			case MODIFY:
				liI += loPDR.countRows(aoDb);
				break;
			case REMOVE:
				liI += loPDR.countRowsAfter(aoDb);
				break;
			}
		}
		for (Iterator<?> loI = getHolderRelations().iterator(); loI.hasNext();) {
			DocumentHolderRelation loHM = (DocumentHolderRelation) loI.next();
			switch (loHM.getType()) {
			case Command.ADD:
				liI += loHM.countRowsBefore(aoDb);
				break;
			case Command.MODIFY:
				liI += loHM.countRows(aoDb);
				break;
			case Command.REMOVE:
				liI += loHM.countRowsAfter(aoDb);
				break;
			}
		}
		for (Iterator<?> loI = getJoinDocuments().iterator(); loI.hasNext();) {
			JoinDocument loHA = (JoinDocument) loI.next();
			switch (loHA.getType()) {
			case Command.ADD:
				liI += loHA.countRowsBefore(aoDb);
				break;
			case Command.MODIFY:
				liI += loHA.countRows(aoDb);
				break;
			case Command.REMOVE:
				liI += loHA.countRowsAfter(aoDb);
				break;
			}
		}
		for (Iterator<?> loI = getActParts().iterator(); loI.hasNext();) {
			ActRelationPart loARP = (ActRelationPart) loI.next();
			switch (loARP.getType()) {
			case Command.ADD:
				liI += loARP.countRowsBefore(aoDb);
				break;
			case Command.MODIFY:
				liI += loARP.countRows(aoDb);
				break;
			case Command.REMOVE:
				liI += loARP.countRowsAfter(aoDb);
				break;
			}
		}
		return liI;

	}

	/**
	 * Only the document delete and the JoinDocument bulk delete add to the result. The values
	 * returned by the child deletes are dropped.
	 */
	@Override
	public int countRowsAfter(DatabaseConnector aoDb) {

		System.out.println("brisanje :: aux dokumenta");
		int liI = aoDb.executeUpdate2("DELETE FROM AuxDocument WHERE ID="
				+ getId() + " ;");
		for (Iterator<?> loI = getPublisherRelations().iterator(); loI
				.hasNext();) {
			((PublisherDocumentRelation) loI.next()).countRowsAfter(aoDb);
		}
		for (Iterator<?> loI = getHolderRelations().iterator(); loI.hasNext();) {
			((DocumentHolderRelation) loI.next()).countRowsAfter(aoDb);
		}
		for (Iterator<?> loI = getJoinDocuments().iterator(); loI.hasNext();) {
			((JoinDocument) loI.next()).countRowsAfter(aoDb);
		}
		// Also removes rows that name this document as JoinDocumentID, including rows not held in
		// getJoinDocuments().
		liI += aoDb.executeUpdate2("DELETE FROM JoinDocument WHERE "
				+ "JoinDocumentID=" + getId() + " ;");
		aoDb.deleteActParts(this.getId());
		for (Iterator<?> loI = getActParts().iterator(); loI.hasNext();) {

			((ActRelationPart) loI.next()).countRowsAfter(aoDb);
		}

		return liI;
	}

}
