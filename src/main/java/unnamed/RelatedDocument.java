/*
 * Models an auxiliary document linked to at most one refined document, at most one original
 * document, a list of publisher (register) relations and a list of extension relations, and keeps
 * those links in step with the database. readRow and the load methods query each relation kind
 * through DatabaseConnection and rebuild the fields. diff compares two instances and tags each
 * relation with a command type, and countRowsBefore, countRows, countRowsAfter and finish then run
 * each relation's statements for that type. setVersion pushes one version number to the linked
 * documents and both relation lists, and the transient fields are never serialized.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RelatedDocument extends AuxDocument {
	
	public static final long serialVersionUID = 4005L;

	/**
	 * Null when no refined link exists; its command type picks the statement countRows runs for
	 * it.
	 */
	private RelationRefinedDocument refinedRelation;
	private RelationOriginalDocument originalRelation;
	/**
	 * Holds DocumentPublisherRelation entries, matched by document ID and publisher ID; readRow
	 * and loadPublisherRelations replace the whole list.
	 */
	private List registerRelations;

	/**
	 * Holds RelationExtensionDocument2 entries, matched by document ID, parent document ID and
	 * extension order.
	 */
	private ArrayList extensionRelations;
	/**
	 * Transient, so it is null again after deserialization, like the other transient fields.
	 */
	private transient Document2 refinedDocument;
	private transient Document2 originalDocument;
	/**
	 * Only loadExtensionRelations fills this, with one AuxDocument per row in the same order as
	 * extensionRelations.
	 */
	private transient ArrayList extensionDocuments2;

	/**
	 * Builds a standalone page with the fixed type label, the title and, when publisher rows
	 * exist, one line per publisher. A failed publisher query only drops that section; any other
	 * exception returns an empty string instead of a page.
	 */
	@Override
	public String buildHtmlPage() {
		DatabaseConnector dc = null;
		try {
			
			StringBuffer html = new StringBuffer("");
			List<String> publisherStringList = new ArrayList<String>();
			
			String typeDescription = "Izvorni tekst";
			String title = this.nonNull(this.getTitle());
			
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			ResultSet publisherRowSet = null;
			dc = new DatabaseConnector();
			try {
				publisherRowSet = dc.selectPublisherDocumentDetailsAlt(getId());
				while (publisherRowSet.next()) {
					// Each publisher line starts with the type name, made non-null, then adds the
					// number and the date only when the column is not null.
					String temp = this.nonNull(publisherRowSet.getString("PublisherTypeName"));
					if (publisherRowSet.getString("PublisherNumber") != null) 
						temp += ", broj " + publisherRowSet.getString("PublisherNumber");
					if (publisherRowSet.getDate("PublisherDate") != null) {
						// Characters 6 to 9 of the dd/MM/yyyy text are the year. For number 12 and
						// 5 March 2010 the line ends ", broj 12/2010 od 05/03/2010".
						temp += "/" + sdf.format(new Date(publisherRowSet.getDate("PublisherDate").getTime())).substring(6, 10);
						temp += " od " + sdf.format(new Date(publisherRowSet.getDate("PublisherDate").getTime()));
					}
					publisherStringList.add(temp);
					
					
				}
			} catch(Exception e) {
				// The exception is swallowed so that the rest of the page is still built, with
				// whatever publisher lines were read before the failure.
				e.printStackTrace();
			} 
			
			
			
			html.append("<html>");
			html.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
			// The script path is built from the repository path, so the page expects the Old
			// folder under it.
			html.append("<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>");
			html.append("</head>");
			html.append("<body style=\"font-family : arial, helvetica\">");
			html.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");
			
			
			html.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			html.append("<tr>");
			html.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
			html.append("<td align=\"left\" valign=\"top\">");
			html.append(formatText(typeDescription));
	        html.append("</td>");
			html.append("</tr>");
			html.append("</table>");
			
			
			html.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			html.append("<tr>");
			html.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
			html.append("<td align=\"left\" valign=\"top\"><b>");
			html.append(formatText(title));
	        html.append("</b></td>");
			html.append("</tr>");
			html.append("</table>");
			// The publisher table is written only when at least one row was read, so an empty or
			// failed query omits it entirely.
			if (publisherStringList.size() > 0) {
				html.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				html.append("<tr>");
				html.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Glasilo:</i></b></td>");
				html.append("<td align=\"left\" valign=\"top\"><b>");
				html.append(formatText(formatHtmlList(publisherStringList)));
		        html.append("</b></td>");
				html.append("</tr>");
				html.append("</table>");
			}
			
			html.append("</td>");
			html.append("</tr>");
			html.append("</table>");
			html.append("</body></html>");
			dc.disconnect();
			return html.toString();
		} catch(Exception e) {
			e.printStackTrace();
			if (dc != null)
				dc.disconnect();
			return new String();
		}
	}
	
	/**
	 * Every constructor starts with empty relation lists and no linked documents, and sets the
	 * type ID to 1001000 after the superclass constructor has run.
	 */
	public RelatedDocument() {
		this.registerRelations = new ArrayList();
		this.extensionRelations = new ArrayList();
		this.refinedDocument = null;
		this.originalDocument = null;
		this.extensionDocuments2 = null;
		setTypeId(1001000);
	}
	/**
	 * The type argument goes only to the superclass, and the type ID is still set to 1001000
	 * afterwards.
	 */
	public RelatedDocument(int type) {
		super(type);
		this.registerRelations = new ArrayList();
		this.extensionRelations = new ArrayList();
		this.refinedDocument = null;
		this.originalDocument = null;
		this.extensionDocuments2 = null;
		setTypeId(1001000);
	}
	public RelatedDocument(Document2 doc) {
		super(doc);
		this.registerRelations = new ArrayList();
		this.extensionRelations = new ArrayList();
		this.refinedDocument = null;
		this.originalDocument = null;
		this.extensionDocuments2 = null;
		setTypeId(1001000);
	}
	/**
	 * Both lists are copied element by element through the relation copy constructors, so changing
	 * the copy's lists leaves the source alone. The single relations and linked documents are
	 * shared by reference, and extensionDocuments2 stays null.
	 */
	public RelatedDocument(RelatedDocument doc) {
		super(doc);
		this.refinedRelation = doc.getRefinedRelation();
		this.originalRelation = doc.getOriginalRelation();
		this.refinedDocument = doc.refinedDocument;
		this.originalDocument = doc.originalDocument;
		Iterator it = doc.registerRelations.iterator();
		this.registerRelations = new ArrayList();
		while (it.hasNext()) {
			this.registerRelations.
				add(new DocumentPublisherRelation((DocumentPublisherRelation) it.next()));
		}
		it = doc.extensionRelations.iterator();
		this.extensionRelations = new ArrayList();
		while (it.hasNext()) {
			this.extensionRelations.
				add(new RelationExtensionDocument2((RelationExtensionDocument2) it.next()));	
		}
	}
	@Override
	public Document2 copy() {
		return new RelatedDocument(this);
	}
	/**
	 * Each single relation must be null on both sides or equal, and both lists must match in size
	 * and element by element in the same order. Only then does the superclass comparison decide.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RelatedDocument))
			return false;
		RelatedDocument doc = (RelatedDocument) obj;
		// This only passes when both relations are null, or when this one is non-null and equal to
		// the other's.
		if (((this.refinedRelation == null) || !this.refinedRelation.equals(doc.getRefinedRelation())) && (this.refinedRelation != null || doc.getRefinedRelation() != null))
			return false;
		if (((this.originalRelation == null) || !this.originalRelation.equals(doc.getOriginalRelation())) && (this.originalRelation != null || doc.getOriginalRelation() != null))
			return false;
		int index = 0;
		if ((index = this.registerRelations.size()) != doc.getRegisterRelations().size())
			return false;
		for (int i = 0; i < index; i++) {
			if (!((DocumentPublisherRelation) this.registerRelations.get(i)).equals(doc.getRegisterRelations().get(i)))
				return false;
		}
		if ((index = this.extensionRelations.size()) != doc.getExtensionRelations().size())
			return false;
		for (int i = 0; i < index; i++) {
			if (!((RelationExtensionDocument2) this.extensionRelations.get(i)).equals(doc.getExtensionRelations().get(i)))
				return false;
		}
		return super.equals(doc);
	}
	/**
	 * Builds a change set that turns doc into this, starting from the superclass difference.
	 * Relations present only in this get type 1, relations present in both but different get type
	 * 2, and register relations present only in doc get type 3. The scope ID is copied only when
	 * the two differ.
	 */
	public RelatedDocument diff(RelatedDocument doc) {
		RelatedDocument result = new RelatedDocument(super.difference(doc));
		DocumentPublisherRelation regRel = null;
		if (this.getScopeId() != doc.getScopeId()) {
			result.setScopeId(this.getScopeId());
		}
		// If doc has no refined relation, this one's is stored as is, sharing the object and
		// keeping its type. Otherwise a copy marked as type 2 is stored.
		if ((this.refinedRelation != null) && !this.refinedRelation.equals(doc.refinedRelation)) {
			if (doc.refinedRelation == null) {
				result.setRefinedRelation(this.refinedRelation);
			} else {
				RelationRefinedDocument temp = new RelationRefinedDocument(this.refinedRelation);
				temp.setType(MODIFY);
				result.setRefinedRelation(temp);
			}
		}
		// Only doc has the link, so a reversed copy is stored, and doc's relation is left
		// untouched.
		if ((this.refinedRelation == null) && (doc.refinedRelation != null)) {
			RelationRefinedDocument temp = new RelationRefinedDocument(doc.refinedRelation);
			temp.reverse();
			result.setRefinedRelation(temp);
		}
		if ((this.originalRelation != null) && !this.originalRelation.equals(doc.originalRelation)) {
			if (doc.originalRelation == null) {
				result.setOriginalRelation(this.originalRelation);
			} else {
				RelationOriginalDocument temp = new RelationOriginalDocument(this.originalRelation);
				temp.setType(MODIFY);
				result.setOriginalRelation(temp);
			}
		}
		if ((this.originalRelation == null) && (doc.originalRelation != null)) {
			RelationOriginalDocument temp = new RelationOriginalDocument(doc.originalRelation);
			temp.reverse();
			result.setOriginalRelation(temp);
		}
		// Register relations are matched by document ID and publisher ID only, so a relation whose
		// other fields changed counts as present and is not listed.
		Iterator it = this.registerRelations.iterator();
		while (it.hasNext()) {
			regRel = (DocumentPublisherRelation) it.next();
			if (doc.findRegisterRelation(regRel.getDocumentId(), regRel.getPublisherId()) == null) {
				DocumentPublisherRelation temp = new DocumentPublisherRelation(regRel);
				temp.setType(ADD);
				result.getRegisterRelations().add(temp);
			}
		}
		// The second pass finds doc's relations that this lacks and marks their copies type 3.
		it = doc.getRegisterRelations().iterator();
		while (it.hasNext()) {
			regRel = (DocumentPublisherRelation) it.next();
			if (this.findRegisterRelation(regRel.getDocumentId(), regRel.getPublisherId()) == null) {
				DocumentPublisherRelation temp = new DocumentPublisherRelation(regRel);
				temp.setType(REMOVE);
				result.getRegisterRelations().add(temp);
			}
		}	
		// Extension relations of this that doc lacks are added as type 1 copies, matched by
		// document, parent and order.
		Iterator iter = this.extensionRelations.iterator();
		while (iter.hasNext()){
			RelationExtensionDocument2 extRelTemp = (RelationExtensionDocument2) iter.next();
			if (doc.findExtensionRelation(extRelTemp.getDocumentId(), extRelTemp.getParentDocumentId(), extRelTemp.getExtensionOrder()) == null) {			
				RelationExtensionDocument2 relExtension = new RelationExtensionDocument2(extRelTemp);
				relExtension.setType(ADD);
				result.getExtensionRelations().add(relExtension);
			}
		}
		return result;
	}
	
	/**
	 * Runs a linear search that returns the first match or null. extensionOrdinalNo must not be
	 * null, since equals is called on it.
	 */
	public RelationExtensionDocument2 findExtensionRelation(int docId, int parentDocId, String extensionOrdinalNo) {
			Iterator it = this.extensionRelations.iterator();
		while (it.hasNext()) {
			RelationExtensionDocument2 rel = (RelationExtensionDocument2) it.next();
			if ((docId == rel.getDocumentId()) && (parentDocId == rel.getParentDocumentId()) && (extensionOrdinalNo.equals(rel.getExtensionOrder())))
				return rel;
		}
		return null;
	}
	
	/**
	 * Returns the first relation with both IDs equal, or null when none matches or the list is
	 * empty.
	 */
	public DocumentPublisherRelation findRegisterRelation(int docId, int publId) {
		Iterator it = this.registerRelations.iterator();
		while (it.hasNext()) {
			DocumentPublisherRelation rel = (DocumentPublisherRelation) it.next();
			if ((docId == rel.getDocumentId()) && (publId == rel.getPublisherId()))
				return rel;
		}
		return null;
		
	}
	
	/**
	 * When no document is set, this loads it by the original relation, which loadOriginalRelation
	 * reads from the database only when none is held. It then returns whatever originalDocument
	 * holds.
	 */
	public Document2 getOriginalDocument() {
		if (this.originalDocument == null) {
			if (this.originalRelation == null)
				this.loadOriginalRelation();
			if (this.originalRelation != null)
				this.originalDocument = DocumentFactory.loadDocument(this.originalRelation.getDocumentId());
		}
		return this.originalDocument;
	}
	public void setOriginalDocument(Document2 originalDocument) {
		this.originalDocument = originalDocument;
	}
	/* original */
	public RelationOriginalDocument getOriginalRelation() {
		return originalRelation;
	}
	/* original */
	public void setOriginalRelation(RelationOriginalDocument originalRelation) {
		this.originalRelation = originalRelation;
	}
	/* refined */
	public Document2 getRefinedDocument() {
		if (this.refinedDocument == null) {
			if (this.refinedRelation == null)
				this.loadRefinedRelation();
			if (this.refinedRelation != null)
				this.refinedDocument = DocumentFactory.loadDocument(this.refinedRelation.getDocumentId());
		}
		return this.refinedDocument;
	}
	/* refined */
	public void setRefinedDocument(Document2 refinedDocument) {
		this.refinedDocument = refinedDocument;
	}
	/* refined */
	public RelationRefinedDocument getRefinedRelation() {
		return refinedRelation;
	}
	/* refined */
	public void setRefinedRelation(RelationRefinedDocument refinedRelation) {
		this.refinedRelation = refinedRelation;
	}
	/**
	 * Returns the live list, and diff adds to the result through it.
	 */
	public List getRegisterRelations() {
		return this.registerRelations;
	}
	public void setRegisterRelations(List registerRelations) {
		this.registerRelations = registerRelations;
	}
	public void setExtensionRelations(ArrayList extensionRelations) {
		this.extensionRelations = extensionRelations;
	}
	public ArrayList getExtensionRelations() {
			return extensionRelations;
	}	
	
	/**
	 * Replaces registerRelations with one relation per row from the same publisher query that
	 * buildHtmlPage uses. The list is assigned before the loop, so an SQLException leaves only the
	 * rows read so far. The connection is closed in finally.
	 */
	@Override
	public void loadPublisherRelations() {		
		DatabaseConnector dc = new DatabaseConnector();
		try {
			ResultSet rs = dc.selectPublisherDocumentDetailsAlt(getId());
			DocumentPublisherRelation pdr = null;
			Publisher p = null;
			registerRelations = new ArrayList();
			while (rs.next()) {
				pdr = new DocumentPublisherRelation();
				p = new Publisher();
				pdr.readRow(rs);
				p.loadJoined(rs);
				registerRelations.add(pdr);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dc.disconnect();
		}
	}
	/* extension */
	public void loadExtensionRelations() {	
		DatabaseConnector dc = new DatabaseConnector();
		try {
			ResultSet rs = dc.selectExtensionAuxDocumentDetails(getId());
			RelationExtensionDocument2 rdr = null;
			AuxDocument ext = null;
			extensionRelations = new ArrayList();
			extensionDocuments2 = new ArrayList();
			while (rs.next()) {
				rdr = new RelationExtensionDocument2();
				ext = new AuxDocument();
				rdr.readRow(rs);
				ext.loadDocument(rs);
				extensionRelations.add(rdr);
				extensionDocuments2.add(ext);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dc.disconnect();
		}
	}
	/* refined */
	public void loadRefinedRelation() {	
		DatabaseConnector dc = new DatabaseConnector();
		try {
			ResultSet rs = dc.selectRefinedDocuments(getId());
			if (rs.next()) {
				refinedRelation = new RelationRefinedDocument();
				refinedRelation.setType(ADD);
				refinedRelation.setAuxDocumentId(this.getId());
				refinedRelation.setDocumentId(rs.getInt("DocumentID"));
				refinedRelation.setVersion(rs.getInt("Version"));
			} else {
				dc.disconnect();
				return;
			}	
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dc.disconnect();
		}
	}
	/* original */
	public void loadOriginalRelation() {		
		DatabaseConnector dc = new DatabaseConnector();
		try {
			ResultSet rs = dc.selectOriginalDocuments(getId());
			if (rs.next()) {
				originalRelation = new RelationOriginalDocument();
				originalRelation.setType(ADD);
				originalRelation.setAuxDocumentId(this.getId());
				originalRelation.setDocumentId(rs.getInt("DocumentID"));
				originalRelation.setVersion(rs.getInt("Version"));
			} else {
				dc.disconnect();
				return;
			}	
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dc.disconnect();
		}
	}
	/**
	 * super.readRow must run first, because every later query is keyed on the ID it loads. The
	 * refined and original links change only when a row exists, while both lists are always
	 * replaced. A single connection serves all four queries.
	 */
	@Override
	public void readRow(ResultSet rs) throws SQLException {
		super.readRow(rs);
		DatabaseConnector dc = new DatabaseConnector();
		try {
		ResultSet rs2 = dc.selectRefinedDocuments(super.getId());
		RelationRefinedDocument rel = null;
		RelationOriginalDocument oriRel = null;  
		if (rs2 != null && rs2.next()) {
			rel = new RelationRefinedDocument();
			rel.setType(ADD);
			rel.setAuxDocumentId(super.getId());
			rel.setDocumentId(rs2.getInt("DocumentID"));
			rel.setVersion(rs2.getInt("Version"));
			refinedRelation = rel;
		}
		rs2 = dc.selectOriginalDocuments(super.getId());
		if (rs2 != null && rs2.next()) {
			oriRel = new RelationOriginalDocument();
			oriRel.setType(ADD);
			oriRel.setAuxDocumentId(super.getId());
			oriRel.setDocumentId(rs2.getInt("DocumentID"));
			oriRel.setVersion(rs2.getInt("Version"));
			originalRelation = oriRel;
		}
		rs2 = dc.selectPublisherRelations(this.getId());
		DocumentPublisherRelation drel;
		registerRelations = new ArrayList();
		while (rs2.next()) {
			drel = new DocumentPublisherRelation();
			drel.readRow(rs2);
			registerRelations.add(drel);
		}
		/* extension */
		rs2 = dc.selectExtensionAuxDocuments(this.getId());
		extensionRelations = new ArrayList();
		RelationExtensionDocument2 extrel;
		while (rs2.next()) {
			extrel = new RelationExtensionDocument2();
			extrel.readRow(rs2);
			extensionRelations.add(extrel);
		}
		} finally {
			dc.disconnect();
		}
	}
	/*
	 * insert command
	 */
	@Override
	public int countRowsBefore(DatabaseConnector dc) {
		this.setTypeId(1001000);
		int result = super.countRowsBefore(dc);
		if (refinedRelation != null)
			result += refinedRelation.countRowsBefore(dc);
		if (originalRelation != null)
			result += originalRelation.countRowsBefore(dc);
		if (registerRelations != null) {
			for (Iterator it = this.registerRelations.iterator(); it.hasNext();) {
				result = result + ((DocumentPublisherRelation)it.next()).countRowsBefore(dc);
			}
		}	
		if (extensionRelations != null) {
			for (Iterator it = this.extensionRelations.iterator(); it.hasNext();) {
				result = result + ((RelationExtensionDocument2)it.next()).countRowsBefore(dc);
			}
		}
		return result;
	}
	
	/*
	 * change command
	 */
	@Override
	public int countRows(DatabaseConnector dc) {
		int result = super.countRows(dc);
		/* refined */
		if (refinedRelation != null) {
			switch (refinedRelation.getType()) {
			case ADD : 
				result += refinedRelation.countRowsBefore(dc);
				break;
			case MODIFY :
				result += refinedRelation.countRows(dc);
				break;
			case REMOVE :
				result += refinedRelation.countRowsAfter(dc);
				break;
			default :
				break;
			}
		}
		/* original */
		if (originalRelation != null) {
			switch (originalRelation.getType()) {
			case ADD : 
				result += originalRelation.countRowsBefore(dc);
				break;
			case MODIFY :
				result += originalRelation.countRows(dc);
				break;
			case REMOVE :
				result += originalRelation.countRowsAfter(dc);
				break;
			default :
				break;
			}			
		}
		if (registerRelations != null) {
			Iterator it = registerRelations.iterator();
			while (it.hasNext()) {
				DocumentPublisherRelation drel =(DocumentPublisherRelation) it.next();
				switch (drel.getType()) {
				case ADD : 
					result += drel.countRowsBefore(dc);
					break;
				case MODIFY :
					result += drel.countRows(dc);
					break;
				case REMOVE :
					result += drel.countRowsAfter(dc);
					break;
				default :
					break;
				}
			}
		}
		if (extensionRelations != null) {
			Iterator ite = extensionRelations.iterator();
			while (ite.hasNext()) {
				RelationExtensionDocument2 extrel = (RelationExtensionDocument2) ite.next();
				if (extrel.getType() == ADD)
					result += extrel.countRowsBefore(dc);
			}
		}
		return result;
	}
	
	/*
	 * finished
	 */
	@Override
	public void finish(DatabaseConnector dc) {
		StringBuffer result = new StringBuffer();
		result.append("UPDATE AuxDocument");
		result.append(" SET Version=" + getVersion());
		result.append(" WHERE ID=" + this.getId() + ";");
		dc.executeUpdate2(result.toString());
		super.finish(dc);
		if (refinedRelation != null)
			refinedRelation.finish(dc);
		if (originalRelation != null)
			originalRelation.finish(dc);
		Iterator it = registerRelations.iterator();
		while (it.hasNext()) {
			DocumentPublisherRelation drel =(DocumentPublisherRelation) it.next();
			drel.finish(dc);
		}
		/* extension */
		Iterator ite = extensionRelations.iterator();
		while (ite.hasNext()) {
			RelationExtensionDocument2 extrel =(RelationExtensionDocument2) ite.next();
			extrel.finish(dc);
		}		
	}
	
	/*
	 * after insert command
	 */
	@Override
	public int countRowsAfter(DatabaseConnector dc) {
		int result = super.countRowsAfter(dc);
		if (refinedRelation != null) 
			result += refinedRelation.countRowsAfter(dc);
		if (originalRelation != null) 
			result += originalRelation.countRowsAfter(dc);
		Iterator iterator = this.registerRelations.iterator();
		while (iterator.hasNext()) {
			DocumentPublisherRelation drel =(DocumentPublisherRelation) iterator.next();
			result += drel.countRowsAfter(dc);
		}
		iterator = this.extensionRelations.iterator();
		while (iterator.hasNext()) {
			RelationExtensionDocument2 rexd =(RelationExtensionDocument2) iterator.next();
			result += rexd.countRowsAfter(dc);
		}
		StringBuffer buf = new StringBuffer();
		buf.append("DELETE FROM RelationExtensionAuxDocument WHERE ");
		buf.append("ParentDocumentID=" + getId() + " OR DocumentID=" + getId() );
		return result += dc.executeUpdate2(buf.toString() + " ;"); 
	}
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer(super.toString() + " ------------\n");
		str.append("Refined Document Relation: " + refinedRelation + "\n");
		str.append("Original Document Relation : " + originalRelation + "\n");
		str.append("------------ relations register Document ------------\n");
		str.append("size: " + registerRelations.size() + "\n");
		for (Iterator iterator = registerRelations.iterator(); iterator.hasNext();) {
			str.append(iterator.next()); 
		}
		/* extension */
		str.append("------------ relations Extension ------------\n");
		str.append("size: " + extensionRelations.size() + "\n");
		for (Iterator iterator = extensionRelations.iterator(); iterator.hasNext();) {
			str.append(iterator.next()); 
		}
		return str.toString();

	}
	@Override
	public String toHtml() {
		String html;
		html = super.toHtml();
		html += "<table class=\"table\">";
		html += "<caption class=\"tableHeader\"> Podaci o dokumentu iz registra </caption>";
		html += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + this.getVersion() + "</td>";
		html += "</table>";
		
		if (refinedRelation != null) {
			html += "<table class=\"table\">";
			html += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija prečišćen tekst ( 1 ) </td>";
			html += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta iz registra </td> <td class=\"rowTD\"> ID prečišćenog dokumenta </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
			html += refinedRelation.toHtml();
			html += "</table>";
		}
		
		if (originalRelation != null) {
			html += "<table class=\"table\">";
			html += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija originalni tekst ( 1 ) </td>";
			html += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta iz registra </td> <td class=\"rowTD\"> ID originalnog dokumenta </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
			html += originalRelation.toHtml();
			html += "</table>";
		}
		html += "</table>";
		System.out.println(registerRelations);
		if (registerRelations != null && registerRelations.size() > 0) {
			DocumentPublisherRelation tPublisherRel;
			Iterator iPubRelation = registerRelations.iterator(); 
			while (iPubRelation.hasNext()) {
				tPublisherRel = (DocumentPublisherRelation) iPubRelation.next();
				if (this.getType() == REMOVE)
					tPublisherRel.setType(REMOVE);
				html += tPublisherRel.toHtml();
			}
		}
		if (extensionRelations.size() > 0) {
			html += "<table class=\"table\">";
			html += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"5\"> Relacija Ekstenzije </td>";
			html += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta </td> <td class=\"rowTD\"> ID Ekstenzije </td> <td class=\"rowTD\"> Red Ekstenzije </td>  <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
			RelationExtensionDocument2 extensionRelationObj; 
			Iterator iterator = extensionRelations.iterator();
			while (iterator.hasNext()) {
				extensionRelationObj = (RelationExtensionDocument2) iterator.next();
				if (this.getType() == REMOVE)
					extensionRelationObj.setType(REMOVE);
				html += extensionRelationObj.toHtml();
			}		
			html += "</table>";
		}				
		return html;
	}
	@Override
	public void setVersion(int version) {
		super.setVersion(version);
		if (refinedDocument != null)
			refinedDocument.setVersion(version);
		if (originalDocument != null)
			originalDocument.setVersion(version);
		Iterator iterator = this.extensionRelations.iterator();
		while (iterator.hasNext()) {
			RelationExtensionDocument2 extRel = (RelationExtensionDocument2) iterator.next();
			extRel.setVersion(version);
		}	
		iterator = this.registerRelations.iterator();
		while (iterator.hasNext()) {
			DocumentPublisherRelation pubRel = (DocumentPublisherRelation) iterator.next();
			pubRel.setVersion(version);
		}				
	}
	
	/**
	 * Returns null until loadExtensionRelations or the setter has run.
	 */
	public ArrayList getExtensionDocuments2() {
		return this.extensionDocuments2;
	}
	public void setExtensionDocuments2(ArrayList extensionDocs2) {
		this.extensionDocuments2 = extensionDocs2;
	}	

	/**
	 * Returns a RelatedDocument built by the copy constructor, so the lists are separate while the
	 * single relations are shared.
	 */
	@Override
	public Object clone() {
		return copy();
	}

}
