/*
 * Models one document row together with its publisher, holder, join, act-part and extension
 * relation lists, and moves it between objects, the database and HTML. Rows arrive through
 * readRow, loadDocument or loadRow, and the lazy version getters fill paired lists of related
 * objects on first use. difference builds a sparse object where null strings, zero ids and a -1
 * list style mean unchanged and relations carry ADD or REMOVE, which countRows turns into one
 * UPDATE plus per-relation calls. countRowsBefore inserts and countRowsAfter deletes, cascading to
 * relations, while setVersion and finish push the version into the lists.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Cloneable is honoured through clone, which goes to the copy constructor rather than
 * Object.clone, so the relation lists of the result hold new element objects.
 */
public class Document2 extends FileDocument implements Cloneable{
	
	// file version id
	public static final long serialVersionUID = 2003L;
	
	// logger for this class
    private static final Logger log = LogManager.getLogger(Document2.class);
	
	// document types
	public static final int CODE_2000 = 2000;
	/**
	 * Type codes compared against getTypeId. Because getTypeId multiplies stored values below 1000
	 * by 1000, a stored 5 reads back as CODE_5000, and toHtml treats codes from 100000 upward
	 * differently when showing the change-kind row.
	 */
	public static final int CODE_5000 = 5000;
	public static final int CODE_10000 = 10000;
	public static final int CODE_12000 = 12000;
	public static final int CODE_15000 = 15000;
	public static final int CODE_20000 = 20000;
	public static final int CODE_25000 = 25000;
	public static final int CODE_30000 = 30000;
	public static final int CODE_35000 = 35000;
	public static final int CODE_37000 = 37000;
	public static final int CODE_38000 = 38000;
	public static final int CODE_39000 = 39000;
	public static final int CODE_40000 = 40000;
	public static final int CODE_45000 = 45000;
	public static final int CODE_50000 = 50000;
	public static final int CODE_51000 = 51000;
	public static final int CODE_52000 = 52000;
	public static final int CODE_55000 = 55000;
	public static final int CODE_60000 = 60000;
	public static final int CODE_65000 = 65000;
	public static final int CODE_70000 = 70000;
	public static final int CODE_75000 = 75000;
	public static final int CODE_80000 = 80000;
	public static final int CODE_85000 = 85000;
	public static final int CODE_86000 = 86000;
	public static final int CODE_90000 = 90000;
	public static final int CODE_91000 = 91000;
	public static final int CODE_91500 = 91500;
	public static final int CODE_92000 = 92000;
	public static final int CODE_92500 = 92500;
	public static final int CODE_93000 = 93000;
	public static final int CODE_95000 = 95000;
	public static final int CODE_999999900 = 999999900;
	/**
	 * CODE_100000_A and CODE_100000_B hold the same value, so a type id compared with either gives
	 * the same answer and the two cannot both be case labels in one switch.
	 */
	public static final int CODE_100000_A = 100000;
	public static final int CODE_100000_B = 100000;
	public static final int CODE_101000 = 101000;
	public static final int CODE_102000 = 102000;
	public static final int CODE_103000 = 103000;
	public static final int CODE_104000 = 104000;
	public static final int CODE_105000 = 105000;
	public static final int CODE_106000 = 106000;
	public static final int CODE_107000 = 107000;
	public static final int CODE_108000 = 108000;
	public static final int CODE_109000 = 109000;
	/**
	 * Matches the one value getTypeId rescales at or above 1000: a stored 1001 is read back as
	 * 1001 * 1000 = 1001000.
	 */
	public static final int CODE_1001000 = 1001000;
	public static final int CODE_2000000 = 2000000;
	
	// flags
	public static final int FLAG_1 = 1;
	/**
	 * FLAG_1 to FLAG_8 are distinct powers of two, so several can be OR-ed into one int and tested
	 * one by one with a bitwise AND.
	 */
	public static final int FLAG_2 = 2;
	public static final int FLAG_4 = 4;
	public static final int FLAG_8 = 8;
	
	/**
	 * Also powers of two, from 2^9 to 2^13, so they do not overlap the FLAG_ bits and can share
	 * one int with them.
	 */
	public static final int CODE_512 = 512;
	public static final int CODE_1024 = 1024;
	public static final int CODE_2048 = 2048;
	public static final int CODE_4096 = 4096;
	public static final int CODE_8192 = 8192;
	
	// kinds
	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;
	public static final int KIND_4 = 4;
	public static final int KIND_5 = 5;
	public static final int KIND_6 = 6;
	public static final int KIND_7 = 7;
	public static final int KIND_8 = 8;
	public static final int KIND_9 = 9;
	public static final int KIND_10 = 10;
	public static final int KIND_11 = 11;
	public static final int KIND_12 = 12;
	public static final int KIND_13 = 13;
	public static final int KIND_14 = 14;
	public static final int KIND_15 = 15;
	public static final int KIND_16 = 16;
	public static final int KIND_17 = 17;
	public static final int KIND_18 = 18;
	public static final int KIND_19 = 19;
	public static final int KIND_20 = 20;
	public static final int KIND_21 = 21;
	public static final int KIND_22 = 22;
	public static final int KIND_23 = 23;
	public static final int KIND_24 = 24;
	public static final int KIND_25 = 25;
	public static final int KIND_26 = 26;
	public static final int KIND_27 = 27;
	public static final int KIND_28 = 28;
	public static final int KIND_29 = 29;
	public static final int KIND_30 = 30;
	public static final int KIND_31 = 31;
	public static final int KIND_44 = 44;
	
	// fields in table
	private int documentId = 0;						// id dokumenta
	/**
	 * Holds the raw stored value; readers should go through getTypeId, which rescales small values
	 * and writes the rescaled value back into this field.
	 */
	private int documentTypeId = 0;					// id tipa dokumenta
	/**
	 * Starts as an empty string; difference sets it to null when unchanged, and countRows skips
	 * null strings, so null and empty mean different things here.
	 */
	private String title = new String();			// naziv dokumenta
	private String subtitle = new String();			// podnaslov dokumenta
	private int columnId = 0;						// id rubrike dokumenta
	private int scopeId = 0;						// id nivoa dokumenta
	private String comment = new String();			// komentar dokumenta
	/**
	 * Command.MIN_DATE marks "no date": countRowsBefore writes SQL NULL for it, and the row
	 * readers keep it when the column is NULL.
	 */
	private Date packageDate = Command.MIN_DATE;			// datum pakovanja dokumneta
	/**
	 * -1 means "not set": countRows skips it, isNew requires it, and countRowsBefore replaces it
	 * with 0 before inserting.
	 */
	private int listStyle = -1;						// stil spiska u dokumentu
	
	// relations
	private ArrayList publisherRelations = new ArrayList();
	/**
	 * Raw lists whose element types are fixed only by the casts in this class; each holds one
	 * relation class, and difference, countRows and equals depend on that.
	 */
	private ArrayList holderRelations = new ArrayList();
	private ArrayList joinDocuments = new ArrayList();
	private ArrayList actParts = new ArrayList();
	private ArrayList extensionDocuments = new ArrayList();
	
	// field for version 
	private boolean publicChange = true;		//tip izmene
	/**
	 * When true, difference keeps the path even if it matches, so countRows rewrites the Path
	 * column.
	 */
	private boolean htmlChanged = false;		//da li je dokumentu izmenjen html
	
	// auxiliary fields 
	private transient DocumentType documentType;	//tip dokumenta
		
	/**
	 * Filled by loadDocument from the same joined row; when it is null, getColumn builds a fresh
	 * Column from columnId on every call instead of caching one.
	 */
	private transient Column column;  //rubrika

	private transient DocumentScope scope; //nivo
	
	//publisherRelations
	private transient ArrayList publisherVersions = null;

	//holderRelations
	private transient ArrayList holderVersions = null;
	
	//joinDocuments
	private transient ArrayList joinVersions = null;
	
	//actParts
	private transient ArrayList actVersions = null;
	
	//extensionDocuments
	private transient ArrayList extensionVersions = null;
	
	// constructor for empty document version
    public Document2() {
    }

    // constructor for document with given id
    public Document2(int id) {
        // A non-positive id leaves all defaults in place and opens no database connection.
        if (id <= 0) {
            return;
        }
        // The connection is released in finally whether loading succeeds or throws; on
        // SQLException the trace is printed and the object keeps whatever fields were already set.
        DatabaseConnector db = new DatabaseConnector();
        try {
            ResultSet dbResult = db.selectDocumentDetails(id);
            // loadDocument expects the joined column names such as DocumentID and DocumentTitle,
            // which differ from the plain names readRow uses.
            this.loadDocument(dbResult);
        } catch (SQLException ex) {
        	ex.printStackTrace();
        	return;
        } finally {
            db.disconnect();
        }
    }

    // clone
    public Document2(Document2 source) {
    	// The superclass copy runs first, then every table field and the two change flags are
    	// copied through the setters.
    	super(source);
    	this.setId(source.getId());
    	this.setTypeId(source.getTypeId());
    	this.setTitle(source.getTitle());
    	this.setSubtitle(source.getSubtitle());
    	this.setColumnId(source.getColumnId());
    	this.setScopeId(source.getScopeId());
    	// The path is taken from getAbsolutePath, not from the raw field, so the copy holds the
    	// absolute form.
    	this.setPath(source.getAbsolutePath());
    	this.setComment(source.getComment());
    	this.setPackageDate(source.getPackageDate());
    	this.setListStyle(source.getListStyle());
    	this.setPublicChange(source.isPublicChange());
    	this.setHtmlChanged(source.isHtmlChanged());
    	
    	// clone publisher realtions
    	Iterator it = source.publisherRelations.iterator();
    	// Each relation list is rebuilt from copy-constructed elements, so later setType or
    	// setVersion calls on an element of the copy hit a different object than the source's. The
    	// transient version lists stay null and reload on demand.
    	this.publisherRelations = new ArrayList();
    	while(it.hasNext()){
    		this.publisherRelations.add(new PublisherDocumentRelation((PublisherDocumentRelation)it.next()));
    	}
    	
    	// clone holder relations
    	it = source.holderRelations.iterator();
    	this.holderRelations = new ArrayList();
    	while(it.hasNext()){
    		this.holderRelations.add(new DocumentHolderRelation((DocumentHolderRelation)it.next()));
    	}
    	
    	// clone join documents
    	it = source.joinDocuments.iterator();
    	this.joinDocuments = new ArrayList();
    	while(it.hasNext()){
    		this.joinDocuments.add(new JoinDocument((JoinDocument)it.next()));
    	}

    	// clone act parts
    	it = source.actParts.iterator();
    	this.actParts = new ArrayList();
    	while(it.hasNext()){
    		this.actParts.add(new ActRelationPart((ActRelationPart)it.next()));
    	}

    	// clone extension documents
    	it = source.extensionDocuments.iterator();
    	this.extensionDocuments = new ArrayList();
    	while(it.hasNext()){
    		this.extensionDocuments.add(new RelationExtensionDocument((RelationExtensionDocument)it.next()));
    	}
    }
    
    // copy
    public Document2 copy() {
    	// Always returns a plain Document2, even when called on a subclass.
    	return new Document2(this);
    }
    
    @Override
    public boolean equals(Object obj) {
    	
    	// Also rejects null, because instanceof is false for null.
    	if(!(obj instanceof Document2)) {
    		return false;
    	}
    	
    	// cast to document object
    	Document2 doc = (Document2)obj;
    	
    	// relativ path 
		if (path == null) {
			// Compares this object's raw path field with the other's getRelativePath, so both
			// sides must hold paths in the same form to match.
			if (doc.getRelativePath() != null)
				return false;
		} else if (!path.equals(doc.getRelativePath()))
			return false;   
		
		// converted HTML changed
		if (this.htmlChanged != doc.isHtmlChanged())
			return false;
		
		// comment
		if (comment == null) {
			if (doc.getComment() != null)
				return false;
		} else if (!comment.equals(doc.getComment()))
			return false;
		
		// package date
		if (packageDate == null) {
			// Dates are compared by their toString text rather than Date.equals, so two dates that
			// print the same count as equal.
			if (doc.getPackageDate() != null)
				return false;
		} else if (!packageDate.toString().equals(doc.getPackageDate().toString()))
			return false;
		
    	
    	// test all relevant attributes
    	if(documentId != doc.getId() || documentTypeId != doc.getTypeId() || columnId != doc.getColumnId()
    			|| scopeId != doc.getScopeId() || listStyle != doc.getListStyle()) {
    		// The other side's type id goes through getTypeId, which rescales it, so a stored 5
    		// there equals 5000 here.
    		return false;
    	}
    	
    	// title
		if ((title != null && doc.getTitle() == null) || (title == null && doc.getTitle() != null)) {
			// A null title matches only a null title.
			return false;
		} else if (title != null && doc.getTitle() != null && !((title.replaceAll("''", "'")).equals(doc.getTitle()))) {
			return false;
        }
    	
		// subtitle
		if ((subtitle != null && doc.getSubtitle() == null) || (subtitle == null && doc.getSubtitle() != null)) {
			return false;
		} else if (subtitle != null && doc.getSubtitle() != null && !((subtitle.replaceAll("''", "'")).equals(doc.getSubtitle()))) {
			return false;
        }
    	
    	int size;
    	
    	//// test the publisher relations ////
    	
    	size = publisherRelations.size();
    	
    	// test for same size
    	if(size != doc.getPublisherRelations().size()) {
    		// The lists are compared index by index, so the same relations in a different order
    		// make the documents unequal.
    		return false;
    	}
    	
    	// test all objects
    	for(int i = 0; i < size; i++) {
    		if(!((PublisherDocumentRelation)publisherRelations.get(i)).equals(doc.getPublisherRelations().get(i))) {
    			return false;
    		}
    	}
    	
    	//// test the holder relations ////
    	
    	// size
    	size = holderRelations.size();
    	
    	// test for same size
    	if(size != doc.getHolderRelations().size()) {
    		return false;
    	}
    	
    	// test all objects
    	for(int i = 0; i < size; i++) {
    		if(!((DocumentHolderRelation)holderRelations.get(i)).equals(doc.getHolderRelations().get(i))) {
    			return false;
    		}
    	}
    	
    	//// test the join documents ////
    	
    	// size
    	size = joinDocuments.size();
    	
    	// test for same size
    	if(size != doc.getJoinDocuments().size()) {
    		return false;
    	}
    	
    	// test all documents
    	for(int i = 0; i < size; i++) {
    		if(!((JoinDocument)joinDocuments.get(i)).equals(doc.getJoinDocuments().get(i))) {
    			return false;
    		}
    	}
    	
    	//// test the act parts ////
    	
    	// size
    	size = actParts.size();
    	
    	// test for same size
    	if(size != doc.getActParts().size()) {
    		return false;
    	}
    	
    	// test all documents
    	for(int i = 0; i < size; i++) {
    		if(!((ActRelationPart)actParts.get(i)).equals(doc.getActParts().get(i))) {
    			return false;
    		}
    	}
    	
    	//// test the extension documents ////
    	
    	// size
    	size = extensionDocuments.size();
    	
    	// test for same size
    	if(size != doc.getExtensionDocuments().size()) {
    		return false;
    	}
    	
    	// test all documents
    	for(int i = 0; i < size; i++) {
    		if(!((RelationExtensionDocument)extensionDocuments.get(i)).equals(doc.getExtensionDocuments().get(i))) {
    			return false;
    		}
    	}
    	
		// Reached only when every field and every relation list matched; the superclass state
		// decides last.
		return super.equals(obj);
    }
    
	// inserts the document row and its relations
	@Override
	public int countRowsBefore(DatabaseConnector db) {
		// Builds one INSERT for the document row, then calls countRowsBefore on every publisher,
		// holder, join and act-part relation, and returns the sum of the counts reported by the
		// connector.
		int retVal = 0;
		StringBuffer query = new StringBuffer
		("INSERT INTO Document " +
		 "( ID, DocumentTypeID, Title, SubTitle, " +
		 "ColumnID, DocumentScopeID, Path, Comment, " +
		 "Version, PackagePublishingDate, ListStyle ) " +
		 "VALUES ( ");

		// Every value, numeric ones included, is wrapped in single quotes, and the text fields are
		// placed in the statement exactly as stored.
		query.append("'" + documentId + "', ");
		query.append("'" + getTypeId() + "', ");
		query.append("'" + title + "', ");
		query.append("'" + subtitle + "', ");
		query.append("'" + columnId + "', ");
		query.append("'" + scopeId + "', ");
		
		// Paths under the repository are stored relative to it: with repository /repo and path
		// /repo/a/b.html, the column gets /a/b.html.
		if (path.startsWith(RepositoryManager.getRepositoryPath())) {
			query.append("'" + path.substring(RepositoryManager.getRepositoryPath().length()) + "', ");
		}
		else {
			query.append("'" + path + "', ");
		}
				
		query.append("'" + comment + "', ");
		query.append("'" + getVersion() + "', ");
		
		// The MIN_DATE marker becomes SQL NULL; any other date is written through
		// DateUtil.formatDate.
		if (packageDate.equals(Command.MIN_DATE)) {
			query.append("NULL, "); 
		} else {
			query.append("'" + DateUtil.formatDate(packageDate) + "', ");
		}

		// This changes the field itself, so after an insert the object reports list style 0 and no
		// longer passes the -1 check in isNew.
		if (listStyle == -1)
			listStyle = 0;
		
		query.append("'" + listStyle + "' ) ;");
		
		// The statement goes out before any relation insert, so relation rows are written only
		// after the document row.
		retVal = db.executeUpdate2(query.toString());

		// Each list is skipped when null, so a document whose relation list was set to null still
		// inserts its row.
		if (publisherRelations != null) {
			Iterator it = publisherRelations.iterator();
			while (it.hasNext()) {
				PublisherDocumentRelation pdr = (PublisherDocumentRelation) it
						.next();
				retVal += pdr.countRowsBefore(db);
			}
		}
		if (holderRelations != null) {
			Iterator it = holderRelations.iterator();
			while (it.hasNext()) {
				DocumentHolderRelation dhr = (DocumentHolderRelation) it.next();
				retVal += dhr.countRowsBefore(db);
			}
		}
		if (joinDocuments != null) {
			Iterator it = joinDocuments.iterator();
			while (it.hasNext()) {
				JoinDocument d = (JoinDocument) it.next();
				retVal += d.countRowsBefore(db);
			}
		}
		if (actParts != null) {
			Iterator it = actParts.iterator();
			while (it.hasNext()) {
				ActRelationPart ap = (ActRelationPart) it.next();
				retVal += ap.countRowsBefore(db);
			}
		}
		return retVal;
	}

	// this routine creates from two Document2 object object that represents difference
    public Document2 difference(Document2 doc) {
    	// Builds a sparse object describing how this document differs from doc: changed fields
    	// keep this object's values, unchanged strings and the date become null, unchanged ints
    	// stay at the no-arg defaults, and relations in only one of the two come back typed ADD or
    	// REMOVE.
    	Document2 difDoc = new Document2();
    	
    	// The id is always copied, since countRows uses it in the WHERE clause.
    	difDoc.setId(this.documentId);
    	// When the types match, the field stays at its default 0, which countRows reads as
    	// unchanged.
    	if (documentTypeId != doc.getTypeId()){
    		difDoc.setTypeId(documentTypeId);
    	}
    	
    	// As in equals, doubled quotes in this title are collapsed before the comparison, so
    	// O''Brien against O'Brien counts as unchanged and yields null.
    	if(!((title.replaceAll("''", "'")).equals(doc.getTitle()))) {
    		difDoc.setTitle(title);
    	} else {
    		difDoc.setTitle((String)null);
    	}
    	
    	if(!((subtitle.replaceAll("''", "'")).equals(doc.getSubtitle()))) {
    		difDoc.setSubtitle(subtitle);
    	} else{
    		difDoc.setSubtitle((String)null);
    	}
    	
    	if (columnId != doc.getColumnId()) {
    		difDoc.setColumnId(columnId);
    	}
    	if (scopeId != doc.getScopeId()) {
    		difDoc.setScopeId(scopeId);
    	}
    	// A matching path is dropped only when the HTML is unchanged; with htmlChanged set, the
    	// path is kept so countRows writes it again.
    	if (path.equals(doc.getRelativePath()) && !htmlChanged) {
    		difDoc.setPath((String)null);
    	} else {
    		difDoc.setPath(path);
    	}
    	
    	if (!((comment.replaceAll("''", "'")).equals(doc.getComment()))) {
    		difDoc.setComment(comment);
    	} else{
    		difDoc.setComment(null);
    	}
    	
    	// Compared by toString text; an unchanged date becomes null here, while countRows does not
    	// write this column.
    	if (!packageDate.toString().equals(doc.getPackageDate().toString())) {
    		difDoc.setPackageDate(packageDate);
    	} else {
    		difDoc.setPackageDate((Date)null);
    	}
    	
    	// An equal style leaves the default -1, which countRows skips.
    	if (listStyle != doc.getListStyle()) {
    		difDoc.setListStyle(listStyle);
    	}
    	
		PublisherDocumentRelation pdr, pdrDif;
		DocumentHolderRelation dhr, dhrDif;
		JoinDocument jd, jdDif;
		ActRelationPart apd,apDif;
		RelationExtensionDocument red, redDif;

    	//// take publisher relations ////
		// relations only in this document are marked as added (type 1)
		for (int i = 0; i < publisherRelations.size(); i++) {
			pdr = (PublisherDocumentRelation) (publisherRelations.get(i));
			if (doc.findPublisherRelation(pdr.getDocumentId(), pdr
					.getPublisherId()) == null) {
				pdrDif = new PublisherDocumentRelation(pdr);
				pdrDif.setType(ADD);
				difDoc.getPublisherRelations().add(pdrDif);
			}
		}
		// relations only in doc are marked as removed (type 3)
		for (int i = 0; i < doc.getPublisherRelations().size(); i++) {
			pdr = (PublisherDocumentRelation) (doc.getPublisherRelations()
					.get(i));
			if (findPublisherRelation(pdr.getDocumentId(), pdr.getPublisherId()) == null) {
				pdrDif = new PublisherDocumentRelation(pdr);
				pdrDif.setType(REMOVE);
				difDoc.getPublisherRelations().add(pdrDif);
			}
		}

		//// take holder relations ////
		// relations only in this document are marked as added
		for (int i = 0; i < holderRelations.size(); i++) {
			dhr = (DocumentHolderRelation) (holderRelations.get(i));
			if (doc.findHolderRelation(dhr.getDocumentId(), dhr.getHolderId()) == null) {
				dhrDif = new DocumentHolderRelation(dhr);
				dhrDif.setType(ADD);
				difDoc.getHolderRelations().add(dhrDif);
			}
		}
		// relations only in doc are marked as removed
		for (int i = 0; i < doc.getHolderRelations().size(); i++) {
			dhr = (DocumentHolderRelation) (doc.getHolderRelations().get(i));
			if (findHolderRelation(dhr.getDocumentId(), dhr.getHolderId()) == null) {
				dhrDif = new DocumentHolderRelation(dhr);
				dhrDif.setType(REMOVE);
				difDoc.getHolderRelations().add(dhrDif);
			}
		}

    	//// take join document relations ////
		// relations only in this document are marked as added
    	for(int i = 0; i < joinDocuments.size(); i++) {
    		jd = (JoinDocument)(joinDocuments.get(i));
    		if(doc.findJoinDocument(jd.getOriginalDocumentId(),jd.getJoinDocumentId()) == null){
    			jdDif = new JoinDocument(jd);
    			jdDif.setType(ADD);
    			difDoc.getJoinDocuments().add(jdDif);
    		}
    	}
		// relations only in doc are marked as removed
    	for(int i = 0; i < doc.getJoinDocuments().size(); i++) {
    		jd = (JoinDocument)(doc.getJoinDocuments().get(i));
    		if(findJoinDocument(jd.getOriginalDocumentId(),jd.getJoinDocumentId()) == null){
    			jdDif = new JoinDocument(jd);
    			jdDif.setType(REMOVE);
    			difDoc.getJoinDocuments().add(jdDif);
    		}
    	}
    	
 
    	//// take act relations ////
		// relations only in this document are marked as added
    	for(int i = 0; i < actParts.size(); i++) {
    		apd = (ActRelationPart)(actParts.get(i));
    		// Act parts are matched on all five keys: source version, source act, destination
    		// version, destination act and destination part.
    		if(doc.findActPart(apd.getSourceActVersion(),apd.getSourceAct(),apd.getDestinationActVersion(),apd.getDestinationAct(),apd.getDestinationActPart()) == null){
    			apDif = new ActRelationPart(apd);
    			apDif.setType(ADD);
    			difDoc.getActParts().add(apDif);
    		}
    	}
		// relations only in doc are marked as removed
    	for(int i = 0; i < doc.getActParts().size(); i++) {
    		apd = (ActRelationPart)(doc.getActParts().get(i));
    		if(findActPart(apd.getSourceActVersion(),apd.getSourceAct(),apd.getDestinationActVersion(),apd.getDestinationAct(),apd.getDestinationActPart()) == null){
    			apDif = new ActRelationPart(apd);
    			apDif.setType(REMOVE);
    			difDoc.getActParts().add(apDif);
    		}
    	}
    	
     	//// take extension documents ////
		// relations only in this document are marked as added
    	for(int i = 0; i < extensionDocuments.size(); i++) {
    		red = (RelationExtensionDocument)(extensionDocuments.get(i));
    		// Extension relations are matched on document id, parent id, order, first part and
    		// last part.
    		if(doc.findExtensionDocument(red.getDocumentId(),red.getParentDocumentId(),red.getExtensionOrder(),red.getFirstPart(),red.getLastPart()) == null){
    			redDif = new RelationExtensionDocument(red);
    			redDif.setType(ADD);
    			difDoc.getExtensionDocuments().add(redDif);
    		}
    	}
		// relations only in doc are marked as removed
    	for(int i = 0; i < doc.getExtensionDocuments().size(); i++) {
    		red = (RelationExtensionDocument)(doc.getExtensionDocuments().get(i));
    		if(findExtensionDocument(red.getDocumentId(),red.getParentDocumentId(),red.getExtensionOrder(),red.getFirstPart(),red.getLastPart()) == null){
    			redDif = new RelationExtensionDocument(red);
    			redDif.setType(REMOVE);
    			difDoc.getExtensionDocuments().add(redDif);
    		}
    	}
    	
    	
    	return  difDoc;
    }
    
	// finds publisher relation that is required
	public PublisherDocumentRelation findPublisherRelation(int docId, int pubId) {
		PublisherDocumentRelation pdr;
		for(int i = 0; i < publisherRelations.size(); i++) {
			pdr = (PublisherDocumentRelation)publisherRelations.get(i);
			if(docId == pdr.getDocumentId() && pubId == pdr.getPublisherId()) {
				return pdr;
			}
		}
		return null;
	}
	
	// finds holder relation that is required
	public DocumentHolderRelation findHolderRelation(int docId, int holderId) {
		DocumentHolderRelation dhr;
		for(int i = 0; i < holderRelations.size(); i++) {
			dhr = (DocumentHolderRelation)holderRelations.get(i);
			if(docId == dhr.getDocumentId() && holderId == dhr.getHolderId()) {
				return dhr;
			}
		}
		return null;
	}
	
	// finds join document relation that is required
	public JoinDocument findJoinDocument(int origdocId, int joindocId) {
		JoinDocument jd;
		for(int i = 0; i < joinDocuments.size(); i++) {
			jd = (JoinDocument)joinDocuments.get(i);
			if(origdocId == jd.getOriginalDocumentId() && joindocId == jd.getJoinDocumentId()) {
				return jd;
			}
		}
		return null;
	}

	// finds act part that is required
	public ActRelationPart findActPart(int scrActVerId, int srcActId, int destActVerId, int destActId,String actPart) {
		ActRelationPart apd;
		for(int i = 0; i < actParts.size(); i++) {
			apd = (ActRelationPart)actParts.get(i);
			if(scrActVerId == apd.getSourceActVersion() && srcActId == apd.getSourceAct()&&
			   destActVerId == apd.getDestinationActVersion() && destActId == apd.getDestinationAct()&&
			   actPart.equals(apd.getDestinationActPart())) {
				return apd;
			}
		}
		return null;
	}
	
	// finds extension document relation that is required
	public RelationExtensionDocument findExtensionDocument(int docId, int parentDocId, String extentionOrder,String firstPart,String lastPart) {
		RelationExtensionDocument red;
		for(int i = 0; i < extensionDocuments.size(); i++) {
			red = (RelationExtensionDocument)extensionDocuments.get(i);
			if(docId == red.getDocumentId() && parentDocId == red.getParentDocumentId() &&
					extentionOrder.equals(red.getExtensionOrder())&& firstPart.equals(red.getFirstPart())&&lastPart.equals(red.getLastPart())) {
				return red;
			}
		}
		return null;
	}
	
	/*
	 * sql update of the document row and its relations
	 */
	@Override
	public int countRows(DatabaseConnector db) {
		// Applies a sparse object, typically one built by difference: only fields holding a set
		// value go into the UPDATE, then each relation is inserted, updated or deleted according
		// to its type.
		int retVal = 0;
		StringBuffer query = new StringBuffer("UPDATE Document SET ");

		// A type id of 0 is skipped; a set one is written in its rescaled form from getTypeId.
		if (documentTypeId != 0)
			query.append("DocumentTypeID=" + getTypeId() + ", ");
		if (title != null)
			query.append("Title='" + title + "', ");
		if (subtitle != null)
			query.append("SubTitle='" + subtitle + "', ");
		if (columnId != 0)
			query.append("ColumnID=" + columnId + ", ");
		if (scopeId != 0)
			query.append("DocumentScopeID=" + scopeId + ", ");
		// Paths get the same repository-relative trimming as in countRowsBefore.
		if (path != null) {
			if (path.startsWith(RepositoryManager.getRepositoryPath())) {
				query.append("Path='"
						+ path.substring(RepositoryManager.getRepositoryPath()
								.length()) + "', ");
			}
			else {
				query.append("Path='" + path + "', ");
			}
		}
		if (comment != null)
			query.append("Comment='" + comment + "', ");
		// Version 0 counts as unset and is not written.
		if (getVersion() != 0)
			query.append("Version=" + getVersion() + ", ");
		if (listStyle != -1)
			query.append("ListStyle=" + listStyle + ", ");

		// UPDATE Document SET is exactly 20 characters long, so a greater length means at least
		// one column was appended; otherwise no document statement is sent and only the relations
		// are processed.
		if (query.toString().length() > 20) {
			// only when at least one column was appended
			query.deleteCharAt(query.lastIndexOf(","));
			// After the trailing comma is removed, a title A and list style 2 for id 7 give:
			// UPDATE Document SET Title='A', ListStyle=2 WHERE ID=7;
			query.append("WHERE ID=" + documentId + ";");
			retVal = db.executeUpdate2(query.toString());
		}

		// relation types: 1 add, 2 modify, 3 remove
		PublisherDocumentRelation pdr;
		// The switch has no default, so relations of any other type send no statement and add
		// nothing to the count.
		Iterator it = publisherRelations.iterator();
		while (it.hasNext()) {
			pdr = (PublisherDocumentRelation) it.next();
			switch (pdr.getType()) {
			case ADD:
				retVal += pdr.countRowsBefore(db);
				break;
			case MODIFY:
				retVal += pdr.countRows(db);
				break;
			case REMOVE:
				retVal += pdr.countRowsAfter(db);
				break;
			}

		}

		DocumentHolderRelation dhr;
		it = holderRelations.iterator();
		while (it.hasNext()) {
			dhr = (DocumentHolderRelation) it.next();
			switch (dhr.getType()) {
			case ADD:
				retVal += dhr.countRowsBefore(db);
				break;
			case MODIFY:
				retVal += dhr.countRows(db);
				break;
			case REMOVE:
				retVal += dhr.countRowsAfter(db);
				break;
			}

		}
		
		JoinDocument jd;
		it = joinDocuments.iterator();
		while (it.hasNext()) {
			jd = (JoinDocument)it.next();
			switch (jd.getType()) {
			case ADD:
				retVal += jd.countRowsBefore(db);
				break;
			case MODIFY:
				retVal += jd.countRows(db);
				break;
			case REMOVE:
				retVal += jd.countRowsAfter(db);
				break;
			}

		}

		ActRelationPart apd;
		it = actParts.iterator();
		while (it.hasNext()) {
			apd = (ActRelationPart)it.next();
			switch (apd.getType()) {
			case ADD:
				retVal += apd.countRowsBefore(db);
				break;
			case MODIFY:
				retVal += apd.countRows(db);
				break;
			case REMOVE:
				retVal += apd.countRowsAfter(db);
				break;
			}
		}

		RelationExtensionDocument red;
		it = extensionDocuments.iterator();
		while (it.hasNext()) {
			red = (RelationExtensionDocument)it.next();
			switch (red.getType()) {
			case ADD:
				retVal += red.countRowsBefore(db);
				break;
			case MODIFY:
				retVal += red.countRows(db);
				break;
			case REMOVE:
				retVal += red.countRowsAfter(db);
				break;
			}
		}

		return retVal;
	}

	/**
	 * reads the document row and loads all its relations
	 * 
	 * @param resultSet
	 * @throws SQLException
	 */
	@Override
	public void readRow(ResultSet resultSet) throws SQLException {
		// A fresh result set is advanced once; a set already on a row is read where it stands.
		if(resultSet.isBeforeFirst())
			resultSet.next();
		
		this.setId(resultSet.getInt("ID"));
		this.setTypeId(resultSet.getInt("DocumentTypeID"));
		
		// Null text columns become empty strings here, unlike loadRow, which keeps the nulls.
		if (resultSet.getString("Title") == null)
			this.setTitle("");
		else
			this.setTitle(resultSet.getString("Title"));
		
		if (resultSet.getString("SubTitle") == null)
			this.setSubtitle("");
		else
			this.setSubtitle(resultSet.getString("SubTitle"));
		
		this.setColumnId(resultSet.getInt("ColumnID"));
		this.setScopeId(resultSet.getInt("DocumentScopeID"));
		this.setPath(resultSet.getString("Path"));
		
		if (resultSet.getString("Comment") == null)
			this.setComment("");
		else
			this.setComment(resultSet.getString("Comment"));

		// A NULL date leaves the current packageDate, which is MIN_DATE on a new object.
		if (resultSet.getDate("PackagePublishingDate") != null) {
			this.setPackageDate(new Date(resultSet.getDate("PackagePublishingDate").getTime()));
		}
		
		this.setListStyle(resultSet.getInt("ListStyle"));

		// Opens a second connection to read the relations; it is released in finally even when a
		// read throws.
		DatabaseConnector db = new DatabaseConnector();
		try {
		
		// publisher relations
		ResultSet relationsResult = db.selectPublisherDocuments(documentId);
		// Publisher and act-part lists are replaced only when a result set comes back; the holder,
		// join and extension lists are always replaced.
		if(relationsResult != null){
			publisherRelations = new ArrayList();
			while(relationsResult.next()){
				PublisherDocumentRelation pdr = new PublisherDocumentRelation();
				pdr.readRow(relationsResult);
				publisherRelations.add(pdr);
			}
		}

    	// holder relations
    	relationsResult = db.selectHolderDocuments(documentId);
    	holderRelations = new ArrayList();
    	while(relationsResult.next()){
    		DocumentHolderRelation dhr = new DocumentHolderRelation();
    		dhr.readRow(relationsResult);
    		holderRelations.add(dhr);
    	}

		// join documents
    	relationsResult = db.selectJoinDocumentsByOriginal(documentId);
    	joinDocuments = new ArrayList();
    	while(relationsResult.next()){
    		JoinDocument jd = new JoinDocument();
    		jd.readRow(relationsResult);
    		joinDocuments.add(jd);
    	}

		// act parts
		relationsResult = db.selectActPartsForDocumentId(documentId);
		if (relationsResult != null) {
			actParts = new ArrayList();
			while (relationsResult.next()) {
				// skip rows without a source act version
				if (relationsResult.getString("SourceActVersion") != null) {
					ActRelationPart apd = new ActRelationPart();
					apd.readRow(relationsResult);
					actParts.add(apd);
				}
			}
		}
    	
    	// extension documents
    	relationsResult = db.selectExtensionDocuments(documentId);
    	extensionDocuments = new ArrayList();
    	while(relationsResult.next()){
    		RelationExtensionDocument red = new RelationExtensionDocument();
    		red.readRow(relationsResult);
    		extensionDocuments.add(red);
    	}
		} finally {
			db.disconnect();
		}
	}	

	/**
	 * loads the document row together with its type, scope and column
	 * 
	 * @param resultSet
	 * @throws SQLException
	 */
	public void loadDocument(ResultSet resultSet) throws SQLException {
		// Moves onto the first row only when the cursor is not yet on a row; an empty result
		// leaves the object untouched. Callers that loop over rows can pass a cursor already on a
		// row, and that row is read in place.
		if ((resultSet.isBeforeFirst() || resultSet.getRow() == 0) && !resultSet.next())
			return;
		
		// A cursor already past the end also leaves the object unchanged.
		if (resultSet.isAfterLast())
			return;
		
		// Reads the joined column names DocumentID, DocumentTitle, DocumentSubtitle and
		// DocumentPath, so it fits the queries behind the id constructor, loadActParts and
		// loadExtensionDocuments.
		this.setId(resultSet.getInt("DocumentID"));
		this.setTypeId(resultSet.getInt("DocumentTypeID"));
		
		if (resultSet.getString("DocumentTitle") == null)
			this.setTitle("");
		else
			this.setTitle(resultSet.getString("DocumentTitle"));
		
		if (resultSet.getString("DocumentSubtitle") == null)
			this.setSubtitle("");
		else
			this.setSubtitle(resultSet.getString("DocumentSubtitle"));
		
		this.setColumnId(resultSet.getInt("ColumnID"));
		this.setScopeId(resultSet.getInt("DocumentScopeID"));
		this.setPath(resultSet.getString("DocumentPath"));
		
		if (resultSet.getString("Comment") == null)
			this.setComment("");
		else
			this.setComment(resultSet.getString("Comment"));

		if (resultSet.getDate("PackagePublishingDate") != null) {
			this.setPackageDate(new Date(resultSet.getDate("PackagePublishingDate").getTime()));
		}
		
		this.setListStyle(resultSet.getInt("ListStyle"));
		
		// Type, scope and column are built from the same row, filling the transient fields their
		// getters would otherwise rebuild from ids.
		documentType = new DocumentType();
		documentType.loadDocumentTypeColumns(resultSet);
		
		scope = new DocumentScope();
		scope.loadScope(resultSet);
		
		column = new Column();
		column.loadColumnFromJoin(resultSet);
	}
	
	/*
	 *  metoda koja ucitava publisherVersions
	 */
	public void loadPublisherRelations(){
		
		// Each row yields a relation and a Publisher, stored at the same index in two lists, so
		// publisherVersions.get(i) belongs to publisherRelations.get(i).
		DatabaseConnector db = new DatabaseConnector();
		
		try {
			// If this query throws, neither list is replaced and publisherVersions stays null, so
			// the next getPublisherVersions call tries again; a failure inside the loop leaves
			// both lists partly filled.
			ResultSet resultSet = db.selectPublisherDocumentDetails(documentId);
			
			publisherRelations = new ArrayList();
			publisherVersions = new ArrayList();
			
			while (resultSet.next()) {
				
				PublisherDocumentRelation pdr = new PublisherDocumentRelation();
				Publisher publisher = new Publisher();
				
				pdr.readRow(resultSet);
				publisher.loadJoined(resultSet);
				
				publisherRelations.add(pdr);
				publisherVersions.add(publisher);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.disconnect();
		}
		return;
	}
	
	/*
	 *  metoda koja ucitava holderVersions
	 */
	public void loadHolderRelations(){
		
		// Same paired loading as for publishers: the relation and the HolderVersion built from
		// each row share an index.
		DatabaseConnector db = new DatabaseConnector();
		
		try {
			ResultSet resultSet = db.selectHolderDocumentDocuments(documentId);
			
			holderRelations = new ArrayList();
			holderVersions = new ArrayList();
			
			while (resultSet.next()) {
				
				DocumentHolderRelation dhr = new DocumentHolderRelation();
				HolderVersion hv = new HolderVersion();
				
				dhr.readRow(resultSet);
				hv.loadFromHolderView(resultSet);
				
				holderRelations.add(dhr);
				holderVersions.add(hv);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.disconnect();
		}
		return;
	}
	
	/*
	 *  metoda koja ucitava joinVersions
	 */
	public void loadJoinDocuments(){
		
		// Pairs each join relation with a document read through loadRow, so this query must return
		// the plain Document column names.
		DatabaseConnector db = new DatabaseConnector();
		
		try {
			ResultSet resultSet = db.selectJoinDocumentsOfOriginal(documentId);
			
			joinDocuments = new ArrayList();
			joinVersions = new ArrayList();
			
			while (resultSet.next()) {
				
				JoinDocument jd = new JoinDocument();
				// Created with the no-arg constructor, so it opens no connection; only the row's
				// columns are read.
				Document2 doc = new Document2();
				
				jd.readRow(resultSet);
				doc.loadRow(resultSet);
				
				joinDocuments.add(jd);
				joinVersions.add(doc);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.disconnect();
		}
		return;
	}


    // load row from Document table
    public void loadRow(ResultSet dbResult) throws SQLException {
        // No row, past the end, or row number 0 (no current row) all leave the object unchanged.
        // Unlike readRow, nulls are kept and no relations or joined objects are loaded.
        if (dbResult.isBeforeFirst() && !dbResult.next()) {
            return;
        }
        if (dbResult.isAfterLast()) {
            return;
        }
        if (dbResult.getRow() == 0) {
            return;
        }

        this.setId(dbResult.getInt("ID"));
        this.setTypeId(dbResult.getInt("DocumentTypeID"));
        this.setTitle(dbResult.getString("Title"));
        this.setSubtitle(dbResult.getString("SubTitle"));
        this.setColumnId(dbResult.getInt("ColumnID"));
        this.setScopeId(dbResult.getInt("DocumentScopeID"));
        this.setPath(dbResult.getString("Path"));
        this.setComment(dbResult.getString("Comment"));

		if (dbResult.getDate("PackagePublishingDate") != null) {
			this.setPackageDate(new Date(dbResult.getDate("PackagePublishingDate").getTime()));
		}
        
        this.setListStyle(dbResult.getInt("ListStyle"));
    }

    /*
     * metoda koja ucitava actVersions
     */
	public void loadActParts() {
		// Pairs each act-part relation with a document built through loadDocument from the same
		// row.
		DatabaseConnector db = new DatabaseConnector();

		try {
			ResultSet resultSet = db.selectActPartDetails(documentId);

			actParts = new ArrayList();
			actVersions = new ArrayList();

			while (resultSet.next()) {

				ActRelationPart apd = new ActRelationPart();
				Document2 act = new Document2();

				apd.readRow(resultSet);
				// The loop's next call has already placed the cursor on a row, so loadDocument
				// reads it in place and also fills the act's type, scope and column.
				act.loadDocument(resultSet);

				actParts.add(apd);
				actVersions.add(act);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.disconnect();
		}
		return;
	}
	
	/*
	 *  metoda koja ucitava extensionVersions
	 */
	public void loadExtensionDocuments(){
		
		// Same pairing as loadActParts, for extension relations and their documents.
		DatabaseConnector db = new DatabaseConnector();
		
		try {
			ResultSet resultSet = db.selectExtensionDocumentDetails(documentId);
			
			extensionDocuments = new ArrayList();
			extensionVersions = new ArrayList();
			
			while (resultSet.next()) {
				
				RelationExtensionDocument red = new RelationExtensionDocument();
				Document2 doc = new Document2();
				
				red.readRow(resultSet);
				doc.loadDocument(resultSet);
				
				extensionDocuments.add(red);
				extensionVersions.add(doc);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.disconnect();
		}
		return;
	}

	/**
	 * deletes the document and all its relations
	 * 
	 * @return number of deleted rows
	 */
	@Override
	public int countRowsAfter(DatabaseConnector db) {
		
		// Deletes the document row and cascades to every relation list; the returned total counts
		// only the three statements sent directly here, not the rows removed by the relations' own
		// countRowsAfter calls.
		log.debug("brisanje :: dokumenta ");

		int retVal = db.executeUpdate2("DELETE FROM Document WHERE ID=" + documentId + " ;");

		// Remove all Document publisher relations
		PublisherDocumentRelation pdr;
		Iterator it = publisherRelations.iterator();
		while (it.hasNext()) {
			pdr = (PublisherDocumentRelation)it.next();
			pdr.countRowsAfter(db);
		}
		// remove all holder relations
		DocumentHolderRelation dhr;
		it = holderRelations.iterator();
		while (it.hasNext()) {
			dhr = (DocumentHolderRelation)it.next();
			dhr.countRowsAfter(db);
		}
		// remove all join documents
		JoinDocument jd;
		it = joinDocuments.iterator();
		while (it.hasNext()) {
			jd = (JoinDocument)it.next();
			jd.countRowsAfter(db);
		}
		// Also removes join rows in which this document is the joined side, which the object's own
		// joinDocuments list does not hold.
		retVal += db.executeUpdate2("DELETE FROM JoinDocument WHERE JoinDocumentID=" + documentId + " ;");
		// Act parts are deleted in bulk by document id first, then each loaded part runs its own
		// delete.
		db.deleteActParts(documentId);
		
		ActRelationPart arp;
		it = actParts.iterator();
		while(it.hasNext()) {
			arp = (ActRelationPart) it.next();
			arp.countRowsAfter(db);
		}
		RelationExtensionDocument red;
		it = extensionDocuments.iterator();
		while (it.hasNext()) {
			red = (RelationExtensionDocument)it.next();
			red.countRowsAfter(db);
		}
		// Removes extension rows where this document is either the parent or the child.
		retVal += db.executeUpdate2
		("DELETE FROM RelationExtensionDocument WHERE ParentDocumentID=" + documentId + 
				" OR DocumentID=" + documentId+" ;");

		return retVal;
	}

	//
	// Convert object to string
	//
	@Override
	public String toString() {
		// The superclass text forms the header line; then come the command, the table fields and
		// each relation list with its size.
		String parentAsString = super.toString();

		StringBuffer ret = new StringBuffer
		("\n------------ " + parentAsString + " ------------\n");

		//type
		switch (getType()) {
		case ADD:
			ret.append("Command: ADD\n");
			break;
		case MODIFY:
			ret.append("Command: MODIFY\n");
			break;
		case REMOVE:
			ret.append("Command: REMOVE\n");
			break;
		}

		//public change
		ret.append("Public change: " + publicChange + "\n");
		
		// actual document data and diffs
		ret.append("ID: " + documentId + "\n");
		ret.append("type ID: " + documentTypeId + "\n");
		ret.append("title: " + title + "\n");
		ret.append("subtitle: " + subtitle + "\n");
		ret.append("column ID: " + columnId + "\n");
		ret.append("scope ID: " + scopeId + "\n");
		ret.append("version: " + getVersion() + "\n");
		ret.append("package date: " + packageDate + "\n");
		ret.append("HTML changed: " + htmlChanged + "\n");
		ret.append("comment: " + comment + "\n");
		
		// publisher relations
		ret.append("------------ relations publisher ------------\n");
		ret.append("size: " + publisherRelations.size() + "\n");
		if (publisherRelations.size() > 0) {
			Iterator it = publisherRelations.iterator();
			while (it.hasNext()) {
				// Relations are appended through their own toString, without any separator added
				// here.
				ret.append(it.next());
			}
		}
		
		// holder relations  
		ret.append("------------ relations holder ------------\n");
		ret.append("size: " + holderRelations.size() + "\n");
		if (holderRelations.size() > 0) {
			Iterator it = holderRelations.iterator();
			while (it.hasNext()) {
				ret.append(it.next());
			}
		}
		
		// join documents  
		ret.append("------------ relations join document ------------\n");
		ret.append("size: " + joinDocuments.size() + "\n");
		if (joinDocuments.size() > 0) {
			Iterator it = joinDocuments.iterator();
			while (it.hasNext()) {
				ret.append(it.next());
			}
		}
		
		// extension documents  
		ret.append("------------ extension document ------------\n");
		ret.append("size: " + extensionDocuments.size() + "\n");
		if (extensionDocuments.size() > 0) {
			Iterator it = extensionDocuments.iterator();
			while (it.hasNext()) {
				ret.append(it.next());
			}
		}
		
		// act part document 
		ret.append("------------ relations act part ------------\n");
		ret.append("size: " + actParts.size() + "\n");
		if (actParts.size() > 0) {
			Iterator it = actParts.iterator();
			while (it.hasNext()) {
				ret.append(it.next());
			}
		}
		return ret.toString();
	}
	
	// return if it is new document
	@Override
	public boolean isNew(){
		// True only when the superclass reports new and every field still holds its unset value. A
		// no-arg object starts with empty strings, not null, so it fails this check, while a
		// difference result with no changed fields and no relations passes every test here.
		if(super.isNew()){
			if(this.documentTypeId == 0 
					&& this.title == null
					&& this.subtitle == null
					&& this.columnId == 0
					&& this.scopeId == 0
					&& this.comment == null
					&& this.listStyle == -1
					&& this.publisherRelations.isEmpty()
					&& this.holderRelations.isEmpty()
					&& this.joinDocuments.isEmpty()
					&& this.actParts.isEmpty()
					&& this.extensionDocuments.isEmpty()){
				return true;
			}
			return false;
		}else{
			return false;
		}
	}

	// to html for mail
	@Override
	public String toHtml(){
		 // Builds mail HTML: a document data table, then one table per non-empty relation list.
		 String retVal = super.toHtml();
		 
		 // add type
		 retVal += "<table class=\"table\">";
		 
		 // add caption
		 retVal += "<caption class=\"tableHeader\"> Podaci o dokumentu </caption>";
				
		 // The public or secret change row appears only for non-REMOVE commands on type codes
		 // below 100000, using the rescaled id, so a stored 5 counts as 5000 and qualifies.
		 if((getType() != REMOVE) && (this.getTypeId() < 100000)){
			 retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Tip izmene </td>";
			 if(publicChange)
				 retVal += "<td class=\"rowTD\"> Javna izmena </td>";
			 else
				 retVal += "<td class=\"rowTD\"> Tajna izmena </td>";
		 }
		 
		 // add document data
		 retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Dokumenta </td> <td class=\"rowTD\">" + documentId + "</td>";
		 retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Tip Dokumenta </td> <td class=\"rowTD\">" + documentTypeId + "</td>";
		 retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Naslov </td> <td class=\"rowTD\">" + title + "</td>";
		 retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Podnaslov </td> <td class=\"rowTD\">" + subtitle + "</td>";
		 retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Rubrike </td> <td class=\"rowTD\">" + columnId + "</td>";
		 retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Nivoa </td> <td class=\"rowTD\">" + scopeId + "</td>";
		 retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Komentar </td> <td class=\"rowTD\">" + comment + "</td>";
		 retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Stil </td> <td class=\"rowTD\">" + listStyle + "</td>";
		 // if html is changed
		 retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> HTML Izmenjen </td>";
		 if(htmlChanged)
			 retVal += "<td class=\"rowTD\"> Da </td>";
		 else
			 retVal += "<td class=\"rowTD\"> Ne </td>";
		 retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
		 
		 retVal += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum pakovanja </td> <td class=\"rowTD\">" + packageDate + "</td>";
			
		 // end of document date table
		 retVal += "</table>";
		 
		 // all relations
		 PublisherDocumentRelation pc;
		 DocumentHolderRelation dh;
		 JoinDocument jd;
		 RelationExtensionDocument red;
		 ActRelationPart ch;
		 
		 // ako postoje relacije publisher
		 if(publisherRelations.size() > 0){
			// beginning of relation table
			retVal += "<table class=\"table\">";
			
			 // add publisher relations
			 retVal += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija glasnik ( " + publisherRelations.size() + " ) </td>" +
					 	"<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta </td> <td class=\"rowTD\"> ID Glasnika </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
			 for(int i = 0; i < publisherRelations.size(); i++){
				 pc = (PublisherDocumentRelation)(publisherRelations.get(i));
				 // For a REMOVE document each relation's type is overwritten before rendering, and
				 // the change stays on the relation object after this call returns.
				 if(getType() == REMOVE)
					 pc.setType(REMOVE);
				 retVal += pc.toHtml();
			 }
			 retVal += "</table>";
		 }
		 // ako postoje holder Documents
		 if(holderRelations.size() > 0){
			// beginning of relation table
			retVal += "<table class=\"table\">";
			
			 // add holder relations
			 retVal += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija donosilac ( " + holderRelations.size() + " ) </td>" +
					 	"<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta </td> <td class=\"rowTD\"> ID Donosioca </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
			 for(int i = 0; i < holderRelations.size(); i++){
				 dh = (DocumentHolderRelation)(holderRelations.get(i));
				 if(getType() == REMOVE)
					 dh.setType(REMOVE);
				 retVal += dh.toHtml();
			 }
			 retVal += "</table>";
		 }
		 if(joinDocuments.size() > 0){
			// beginning of relation table
			retVal += "<table class=\"table\">";
			
			 // add join document relations
			 retVal += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija prate&#263i dokumenti ( " + joinDocuments.size() + " ) </td>" +
					 	"<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta </td> <td class=\"rowTD\"> ID Prate&#263eg dokumenta </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
			 for(int i = 0; i < joinDocuments.size(); i++){
				 jd = (JoinDocument)(joinDocuments.get(i));
				 if(getType() == REMOVE)
					 jd.setType(REMOVE);
				 retVal += jd.toHtml();
			 }
			 retVal += "</table>";
		 }
		 // Extension relations render through their own toHtml, with no wrapping table or header
		 // added here.
		 if(extensionDocuments.size() > 0){
			 for(int i = 0; i < extensionDocuments.size(); i++){
				 red = (RelationExtensionDocument)(extensionDocuments.get(i));
				 if(getType() == REMOVE)
					 red.setType(REMOVE);
				 retVal += red.toHtml();
			 }
		 }
		 // The act-part table opened here is closed by the final closing tag after this block.
		 if(actParts.size() > 0){
			// beginning of relation table
			retVal += "<table class=\"table\">";
			
			 // add act part relations
			 retVal += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"7\"> Relacija &#268lanovi ( " + actParts.size() + " ) </td>" +
					 	"<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID izvornog akta </td> <td class=\"rowTD\"> ID izvorne verzije </td> <td class=\"rowTD\"> ID odredi&#154nog akta </td> <td class=\"rowTD\"> ID odredi&#154ne verzije </td> <td class=\"rowTD\"> &#268lan </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
			 for(int i = 0; i < actParts.size(); i++){
				 ch = (ActRelationPart)(actParts.get(i));
				 if(getType() == REMOVE)
					 ch.setType(REMOVE);
				 retVal += ch.toHtml();
			 }
		 }
		 // end relations table
		 retVal += "</table>";
		 
         return retVal;
	}

	
	/************************************ Metode za stampanje dokumenta *******************************************/
	
	public String emptyValue() {
		// Always returns null.
		return null;
	}	
	
	/*
	 *****************************************************************************************************
	 *  Metoda koja generise HTML za ceo dokument
	 *****************************************************************************************************
	 */
	public String buildHtmlPage() {
		// Kept null until the connection is created, so the outer catch can tell whether one needs
		// releasing.
		DatabaseConnector db = null;

		try {
		
			StringBuffer sb = new StringBuffer("");
		
			// Used only for the package date; the resulting text is passed through formatText like
			// every other value.
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			
			// Tip dokumenta
			String typeName = "Dokument";
			
			// Naslov
			String title = nonNull(getTitle());
		
			// Komentar urednika
			String comment = nonNull(getComment());
		
			// user comment on the document
			String comment2 = "";
		
			// Rubrika
			String rubric = "";
		
			// Nivo
			String scope = "";
		
			db = new DatabaseConnector();
		
			////
			// Rubrika
			// -----------------------------------
			ResultSet resultSet2 = db.selectColumn(getColumnId());
			try {
				// Only the first row is used. Mnemonic and Name are joined with " - " only when
				// both are present: A and B give A - B, and a lone name B gives B.
				if (resultSet2.next()) {
					if(resultSet2.getString("Mnemonic")!=null)
						rubric += nonNull(resultSet2.getString("Mnemonic"));
					if(resultSet2.getString("Mnemonic")!=null&&resultSet2.getString("Name")!=null)
						rubric += " - ";
					if(resultSet2.getString("Name")!=null)
						rubric += nonNull(resultSet2.getString("Name"));
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			////
			// Nivo
			// -----------------------------------
			try {
				// Each lookup has its own catch, so a failure there prints a trace and leaves that
				// value empty, which formatText then shows as a dash.
				ResultSet resultSet3 = db.selectDocumentScope(getScopeId());
				if (resultSet3.next()) {
					scope = nonNull(resultSet3.getString("Title"));
				}
			} catch (Exception e) {
			    e.printStackTrace();
			}
		
			try {
				// The user comment goes through formatText here and again when appended below; the
				// second pass leaves the result as it is.
				comment2 = formatText(db.getUserComment(getId()));
			} catch (Exception e) { 
			    e.printStackTrace();
			}
		
			sb.append("<html>");
			sb.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
			// The script path is built from the repository path, while the stylesheet is
			// referenced relative to the page.
			sb.append("<script language=JavaScript src='"+RepositoryManager.getRepositoryPath()+"/Old/paragraf.js'></script>");
			sb.append("</head>");
			sb.append("<body style=\"font-family : arial, helvetica\">");
			sb.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");
			sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(typeName));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");
	
			// Naslov
			sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\"><b>");
			sb.append(formatText(title));
			sb.append("</b></td>");
			sb.append("</tr>");
			sb.append("</table>");
	
			// Rubrika
			sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(rubric));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");
	
			// Nivo dokumenta
			sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(scope));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");
	
			// package date
			try {
				// Any exception here, such as formatting a null date, just leaves this section
				// out; a date that formats to 01/01/0001 is shown as a dash by formatText.
				String regdate = formatter.format(getPackageDate());
				if ((regdate != null) && !regdate.isEmpty()) {
					sb.append("<hr>");
					sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
					sb.append("<tr>");
					sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
					sb.append("<td align=\"left\" valign=\"top\">");
					sb.append(formatText(regdate));
					sb.append("</td>");
					sb.append("</tr>");
					sb.append("</table>");
				}
			} catch (Exception e) {
			    // Ne treba nista da prikazuje za datum
			}
	
			// KOMENTAR UREDNIKA
			sb.append("<hr>");
			sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(comment));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");
	
			// KOMENTAR KORISNIKA
			sb.append("<hr>");
			sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(formatText(comment2));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");
	    
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");
			sb.append("<br/>");
			// Appends the edit link for the user comment after the outer table is closed.
			sb.append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">"
				+ "Menjanje komentara korisnika</a>");
			sb.append("</body></html>");
			// Released on the success path here; the outer catch releases it on failure and
			// returns an empty string.
			db.disconnect();
			return sb.toString();
		} catch (Exception e) {
			log.debug("Exception: " + e.getMessage());
			e.printStackTrace();
			if (db != null)
				db.disconnect();
			return new String();
		}
	}
	
	// returns the content of the body element of the given file
	protected String readBody(String filePath){
	    // Returns the text between the end of the opening body tag and the closing body tag; the
	    // tags are found case-insensitively, so <BODY class=x>hi</body> yields hi. A missing tag
	    // or any read error gives an empty string.
	    StringBuffer resultFile = new StringBuffer();
	    // Open the file as UTF-8
    	try (BufferedReader out = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "utf-8"))) {
	 
	        // The file is read as UTF-8 line by line, and every line gets a \n appended, including
	        // the last one.
	        String s = out.readLine();  
	        while(s != null){
	          resultFile.append(s+"\n");
	          s= out.readLine();
	        }
	    	
	        String test = resultFile.toString();
	        
	        // Technique for getting body
	        int startBodyCode = test.toLowerCase().indexOf("<body");
	        // Searching for > from the start of the body tag skips its attributes, so the content
	        // begins right after the tag closes.
	        int startBodyText = test.indexOf('>', startBodyCode );
	        int endBodyCode = test.toLowerCase().indexOf("</body>");
	        
	        // Exception for no body fields
	        if ((startBodyText == -1) || (endBodyCode == -1))
	        {
	        	return "";
	        }
	        
	        String body = test.substring(startBodyText + 1, endBodyCode);
	 
	        return body;
	    }  catch (Exception e) {
	    	log.debug(e.getMessage());
	        return new String();
	    }
	}
	
    /**
     * Lays out a list across table rows: with more than one item each gets a bold number, and
     * between items the cell and row are closed and a new row with an empty label cell is opened.
     * The caller must open the first value cell and close the last one.
     */
    protected String formatHtmlList(List list){
    	
    	String result = "";
    	
    	// The list elements must be Strings; toArray into a String array throws
    	// ArrayStoreException for any other type.
    	String [] stringArray = new String[list.size()];
    	list.toArray(stringArray);
    	
    	for(int counter = 0; counter < stringArray.length; counter++){
    		if(list.size() > 1){
	    		result += "<b>" + (counter + 1) + ". </b>";
    		}
    		result += stringArray[counter];
    		if(counter < stringArray.length - 1){
    			result += "</td>";
    			result += "</tr>";
    			result += "<tr>";
                result+="<td align=\"left\" valign=\"top\" width=\"25%\"></td>";
                result+="<td align=\"left\" valign=\"top\">";
    		}
    	}
    	
    	return result;
    }

	/**
	 * Joins items with " ; " and puts " i " before the last: [a, b, c] gives a ; b i c, [a, b]
	 * gives a i b, [a] gives a, and an empty list gives an empty string.
	 */
	public String joinWithSemicolons(List list){
    	
    	String result = "";
    	
    	String [] stringArray = new String[list.size()];
    	list.toArray(stringArray);
    	
      	String delimiter = " ; ";

    	if(stringArray.length > 0){
    		result = stringArray[0];
    	}
    	
    	if(stringArray.length > 1){
    		int counter;
    		for(counter = 1; counter < stringArray.length - 1; counter++){
    			result+= delimiter + stringArray[counter];
    		}
    		// After the loop the counter equals length - 1, so this always adds the last item; for
    		// two items the loop body never runs and the counter stays 1.
    		result += " i " + stringArray[counter];
    	}
    	
    	return result;
    }
	
	
	/*
	 ****************************************************************************************************
	 * ************* Pomocne funkcije **********************
	 ****************************************************************************************************
	 */

    // if value is null than return empty string
    protected String nonNull (String value) {
        if (value != null)
            return value;
        else
            return "";
    }

	/**
	 * formats text for HTML: newlines become <br>,
	 * empty values and "01/01/0001" become a dash
	 * 
	 * @param s
	 * @return
	 */
	protected String formatText(String s) {
		// Turns line breaks into <br> tags and shows null, empty, or exactly 01/01/0001 as a dash;
		// for example, a\nb becomes a<br>b.
		if (s == null)
			return " - ";
		else if (s.replaceAll("\n", "<br>") == null
				|| s.replaceAll("\n", "<br>").length() <= 0
				|| s.replaceAll("\n", "<br>").equals("01/01/0001"))
			return " - ";
		else
			return s.replaceAll("\n", "<br>");
	}
	
	/*
	 * sorts the act parts together with their destination versions
	 */
	public void sortActParts(){
		// sortiranje
		DatabaseConnector db = new DatabaseConnector();
		// Pairs each act part with its destination document, sorts the pairs with SortableEntry's
		// ordering and writes the parts back in that order.
		Vector incoming = new Vector();
		// od svakog clana pojedinacno
		for(int i = 0; i < getActParts().size(); i++) 
			try {
				ActRelationPart tmpPart = null;
				Document2 tmpDest = null;
				tmpPart = (ActRelationPart)(getActParts().get(i));
				
				tmpDest = null;
				
				// A destination version id loads that version's row through loadRow, which moves a
				// fresh cursor onto the first row itself.
				if (tmpPart.getDestinationActVersion() != 0) {
					ResultSet resS = db.selectActVersionsForDocument(tmpPart
							.getDestinationActVersion());
					tmpDest = new Document2();
					tmpDest.loadRow(resS);
					
				}
				
				else if (tmpPart.getDestinationAct() != 0
						&& tmpPart.getDestinationActVersion() == 0) {

					// With only a destination act, its ordered versions are read and the last row
					// is taken; an empty result ends the loop without a row, and loadRow then
					// leaves the ActVersion unset.
					ResultSet resS = db.selectActVersionsOrdered(tmpPart
							.getDestinationAct());

					tmpDest = new ActVersion();

					// move to the last row
					while(!resS.isLast()) {
						if (!resS.next())
							break;
					}

					tmpDest.loadRow(resS);
				}
				
				// A part with neither destination id still gets an entry with a null destination;
				// a part whose lookup throws is never added, so it is missing from the sorted
				// list.
				incoming.add(new SortableEntry(this,
						(ActRelationPart) getActParts().get(i), tmpDest));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Runs once after the loop: the for statement's body is only the try block above.
			Collections.sort(incoming);
			ArrayList tmp = new ArrayList();
			Iterator iSize = incoming.iterator();
			while (iSize.hasNext()) {
				tmp.add(((SortableEntry) iSize.next()).category);
			}
			
			// Replaces the act-part list with a new list; the connection opened at the start is
			// released afterwards.
			setActParts(tmp);
			db.disconnect();
	}
	
	/*
	 *******************************************************************************************************
	 * **************************************** GETTER i SETTER metode **************************************
	 *******************************************************************************************************
	 */
	
	// Document attributes methods
	
	public void setId(int documentId) {
		this.documentId = documentId;
	}
	
	public int getId() {
		return this.documentId;
	}
	
	public void setTypeId(int documentTypeId) {
		this.documentTypeId = documentTypeId;
	}
	
	public int getTypeId() {
		// Rescales stored codes and writes the result back: 5 becomes 5000 and 1001 becomes
		// 1001000, while 0 stays 0. Once rescaled, a value is at or above 1000 and is returned
		// unchanged.
		if (documentTypeId < 1000 || documentTypeId == 1001) {
			documentTypeId*=1000;
		}
		return documentTypeId;
	}
	
	public void setDocumentType(DocumentType documentType) {
		this.documentType = documentType;
		// Keeps the id in step with the object; documentType must not be null.
		this.documentTypeId = documentType.getTypeId();
	}
	
	public DocumentType getDocumentType() {
		// Without a loaded type, each call returns a new DocumentType built from the id and does
		// not keep it in the field.
		if(this.documentType == null) {
			return new DocumentType(this.documentTypeId); 
		}
		return this.documentType;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public String getSubtitle() {
		return this.subtitle;
	}
	
	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}
	
	public int getColumnId() {
		return columnId;
	}
	
	public void setColumn(Column column) {
		this.column = column;
		// Keeps columnId in step with the new object; column must not be null.
		columnId = this.column.getColumnId();
	}
	
	public Column getColumn() {
		if (this.column == null) {
			// Builds a new Column on each call while none is loaded; the debug line is logged
			// every time.
			log.debug("make column ");
			return new Column(this.columnId);
		}
		return column;
	}
	
	public void setScopeId(int scopeId) {
		this.scopeId = scopeId;
	}
	
	public int getScopeId() {
		return this.scopeId;
	}
	
	public void setScope(DocumentScope scope) {
		this.scope = scope;
		// scopeId follows the new scope's id, as with column and type.
		this.scopeId = scope.getId();
	}
	
	public DocumentScope getScope() {
		if (this.scope == null) {
			return new DocumentScope(this.scopeId);
		}
		return this.scope;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public String getComment() {
		return this.comment;
	}

	public void setPackageDate(Date packageDate) {
		this.packageDate = packageDate;
	}

	public Date getPackageDate() {
		return this.packageDate;
	}
	
	public void setListStyle(int listStyle) {
		this.listStyle = listStyle;
	}
	
	public int getListStyle() {
		return this.listStyle;
	}
	
	// Publisher relations methods
	
	public void setPublisherRelations(ArrayList publisherRelations) {
		this.publisherRelations = publisherRelations;
	}
	
	public ArrayList getPublisherRelations() {
		return this.publisherRelations;
	}
	
	public ArrayList getPublisherVersions() {
		// Loads on first use; if the load fails before the lists are replaced, this returns null
		// and the next call tries again.
		if(this.publisherVersions == null) {
			loadPublisherRelations();
		}
		return this.publisherVersions;
	}
	
	public void setPublisherVersions(ArrayList publisherVersions) {
		this.publisherVersions = publisherVersions;
	}
	
	// Holder relations methods
	
	public void setHolderRelations(ArrayList holderRelations) {
		this.holderRelations = holderRelations;
	}
	
	public ArrayList getHolderRelations() {
		return this.holderRelations;
	}
	
	public ArrayList getHolderVersions() {
		// Same on-demand loading, for holder versions.
		if(this.holderVersions == null) {
			loadHolderRelations();
		}
		return this.holderVersions;
	}
	
	public void setHolderVersions(ArrayList holderVersions) {
		this.holderVersions = holderVersions;
	}

	//joined documents methods
	public void setJoinDocuments(ArrayList joinDocuments) {
		this.joinDocuments = joinDocuments;
	}
	
	public ArrayList getJoinDocuments() {
		return this.joinDocuments;
	}
	
	public ArrayList getJoinVersions() {
		// Same on-demand loading, for joined document versions.
		if(this.joinVersions == null) {
			loadJoinDocuments();
		}
		return this.joinVersions;
	}
	
	public void setJoinVersions(ArrayList jv) {
		this.joinVersions = jv;
	}
	
	// Act parts methods
	public void setActParts(ArrayList actParts) {
		this.actParts = actParts;
	}
	
	public ArrayList getActParts() {
		return this.actParts;
	}
	
	public ArrayList getActVersions() {
		// Same on-demand loading, for act versions.
		if(this.actVersions == null) {
			loadActParts();
		}
		return this.actVersions;
	}
	
	public void setActVersions(ArrayList actVersions) {
		this.actVersions = actVersions;
	}
	
	
	// Extension documents methods
	public void setExtensionDocuments(ArrayList ed) {
		this.extensionDocuments = ed;
	}
	
	public ArrayList getExtensionDocuments() {
		return extensionDocuments;
	}
	
	public ArrayList getExtensionVersions() {
		// Same on-demand loading, for extension versions.
		if(this.extensionVersions == null) {
			loadExtensionDocuments();
		}
		return this.extensionVersions;
	}
	
	public void setExtensionVersions(ArrayList ev) {
		this.extensionVersions = ev;
	}
	
	// action attributes methods
	public boolean isPublicChange() {
		return this.publicChange;
	}
	
	public void setPublicChange(boolean pc) {
		this.publicChange = pc;
	}
	
	public boolean isHtmlChanged(){
		return this.htmlChanged;
	}
	
	public void setHtmlChanged(boolean htmlC){
		this.htmlChanged = htmlC;
	}
	
	// complete this version (root method)
	@Override
	public void finish(DatabaseConnector db) {
		
		// public add updates the document version
		if(getType() == ADD && isPublicChange())
		{
			// Only a public ADD writes the new version number onto the document row; every other
			// command goes straight to the relations.
			db.executeUpdate2("UPDATE Document SET Version=" + this.getVersion() + " WHERE ID=" + this.getId() + ";");
		}
		
		PublisherDocumentRelation pc;
		// finish is then called on all five relation lists, extension documents included, whatever
		// the document's own command is.
		Iterator iPublisher = publisherRelations.iterator();
		while (iPublisher.hasNext()) {
			pc = (PublisherDocumentRelation) iPublisher.next();
			pc.finish(db);
		}
		
		DocumentHolderRelation dh;
		Iterator iHolder = holderRelations.iterator();
		while (iHolder.hasNext()) {
			dh = (DocumentHolderRelation) iHolder.next();
			dh.finish(db);
		}
		
		JoinDocument jd;
		iHolder = joinDocuments.iterator();
		while (iHolder.hasNext()) {
			jd = (JoinDocument) iHolder.next();
			jd.finish(db);
		}
		
		ActRelationPart ch;
		iHolder = actParts.iterator();
		while (iHolder.hasNext()) {
			ch = (ActRelationPart) iHolder.next();
			ch.finish(db);
		}
		
		RelationExtensionDocument red;
		iHolder = extensionDocuments.iterator();
		while (iHolder.hasNext()) {
			red = (RelationExtensionDocument) iHolder.next();
			red.finish(db);
		}
	}
	
	// set version of this document and its composites
	@Override
	public void setVersion (int version) {
		
		// The superclass gets the version first, then every element of all five relation lists, so
		// the document and its relations carry the same number.
		super.setVersion(version);
		
		PublisherDocumentRelation pd;
		Iterator iPublisher = publisherRelations.iterator();
		while (iPublisher.hasNext()) {
			pd = (PublisherDocumentRelation) iPublisher.next();
			pd.setVersion(version);
		}
		
		DocumentHolderRelation dh;
		Iterator iHolder = holderRelations.iterator();
		while (iHolder.hasNext()) {
			dh = (DocumentHolderRelation) iHolder.next();
			dh.setVersion(version);
		}
		
		JoinDocument jd;
		iHolder = joinDocuments.iterator();
		while (iHolder.hasNext()) {
			jd = (JoinDocument) iHolder.next();
			jd.setVersion(version);
		}
		
		ActRelationPart ch;
		iHolder = actParts.iterator();
		while (iHolder.hasNext()) {
			ch = (ActRelationPart) iHolder.next();
			ch.setVersion(version);
		}
		
		RelationExtensionDocument red;
		iHolder = extensionDocuments.iterator();
		while (iHolder.hasNext()) {
			red = (RelationExtensionDocument) iHolder.next();
			red.setVersion(version);
		}
	}
	
	// adds one publisher to local list of versions(auxiliary method)
	public void addPublisherVersion(Publisher publisherVersion) {
		// publisherVersions is null until getPublisherVersions or loadPublisherRelations has run,
		// so one of them must come first.
		this.publisherVersions.add(publisherVersion);
	}
	
	// removes one publisher from local list of versions(auxiliary method)
	public void removePublisherVersion(Publisher publisherVersion) {
		// Removal uses Publisher's equals and drops only the first match.
		this.publisherVersions.remove(publisherVersion);
	}
	
	// adds one holder to local list of versions(auxiliary method)
	public void addHolderVersion(HolderVersion holderVersion) {
		// Needs holderVersions loaded first, through getHolderVersions or loadHolderRelations.
		this.holderVersions.add(holderVersion);
	}
	
	// removes one holder from local list of versions(auxiliary method)
	public void removeHolderVersion(HolderVersion holderVersion) {
		this.holderVersions.remove(holderVersion);
	}
	
	@Override
	public Object clone(){
    	// The result is always a plain Document2 built by the copy constructor, so a subclass such
    	// as ActVersion loses its own type when cloned.
    	return this.copy();
    }
}
