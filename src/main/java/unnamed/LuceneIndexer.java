/*
 * Static, process-wide Lucene index kept in the directory named by the IndexPath setting. All
 * writer operations share one IndexWriter field and are synchronized on the class. openWriter
 * creates the writer on demand, indexFile and the deleteBy methods use it, and closeWriter or
 * optimizeAndClose close it and clear it. createDocument turns a Document2 into a Lucene Document
 * with id, path and contents fields, and rebuildIndex drives that for every qualifying database
 * row. Searches open their own reader on each call and do not touch the writer. Most Lucene
 * objects are first built by reflection, with a direct constructor call as the fallback.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hit;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.WildcardQuery;

/**
 * Responsible for indexing and searching documents.
 * <br>Methods requiring a writer will open one if none is open.
 * 
 */
public abstract class LuceneIndexer {
	
	private static final Logger logger = LogManager.getLogger(LuceneIndexer.class);
	
	/**
	 * Resolved once, when the class loads, so later changes to IndexPath have no effect; an unset
	 * IndexPath makes new File(null) throw, and the class fails to initialize.
	 */
	private static final File indexDir = new File(LicenseConfig.getInstance().getProperty("IndexPath"));

	/**
	 * Null whenever no writer is open; openWriter, closeWriter and optimizeAndClose keep this in
	 * step.
	 */
	static private IndexWriter indexWriter;

	public static final String ID_FIELD = "id";
	public static final String PATH_FIELD = "path";
	public static final String CONTENTS_FIELD = "contents";
	
	static final char FILE_SEPARATOR = System.getProperty("file.separator").charAt(0);

	/**
	 * Returns a Lucene Document based on the content of the specified Document2 instance.
	 * <br>Returns null if the corresponding file cannot be found/read.
	 * 
	 */
	private static synchronized Document createDocument(Document2 in_doc) {
		// The reflective newInstance and the fallback new Document() both yield the same empty
		// document.
		Document doc = null;
		try {
			try {
				Class c_main = Class.forName("org.apache.lucene.document.Document");
				doc = (Document)c_main.newInstance();
			}
			catch (Exception e) {
				logger.debug("No dynamic 1");
				doc = new Document();
			}
			String id = Integer.toString(in_doc.getId());
			// Documents of type 104000 are indexed under their parent's id instead of their own.
			// If the parent lookup throws SQLException, the document is skipped and null is
			// returned.
			if( in_doc.getTypeId() == 104000 ){
				DatabaseConnector r = new DatabaseConnector();
				try {
					String pId = Integer.toString( r.getParentDocumentId(in_doc.getId()) );
					if (pId != null) {
						try{
							Class c_main = Class.forName("org.apache.lucene.document.Field");
							Constructor c = c_main.getConstructor(String.class,String.class,Field.Store.class,Field.Index.class);
							Object o = c.newInstance(  ID_FIELD, pId, Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS);
							doc.add((Field)o);
							}
							catch(Exception e) {
								logger.debug("No dynamic 2");
								doc.add( new Field(ID_FIELD, pId, Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS ) );
							}
					}
				} catch (SQLException ex) {
					logger.warn("Parent lookup failed, document skipped ... ID=" + in_doc.getId() + " " + ex.getMessage());
					return null;

				} finally{
					// The connection is released in finally whether or not the lookup succeeded.
					r.disconnect();
				}
				
			}
			else if (id != null) { 
				try{
					Class c_main = Class.forName("org.apache.lucene.document.Field");
					Constructor c = c_main.getConstructor(String.class,String.class,Field.Store.class,Field.Index.class);
					Object o = c.newInstance(  ID_FIELD, id, Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS);
					doc.add((Field)o);
					}
				catch(Exception e) {
					logger.debug("No dynamic 3");
					doc.add( new Field(ID_FIELD, id, Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS ) );
				}
				}

				// The path is indexed as one untokenized term, which lets deleteByPath match the
				// whole string exactly.
				try{
					Class c_main = Class.forName("org.apache.lucene.document.Field");
					Constructor c = c_main.getConstructor(String.class,String.class,Field.Store.class,Field.Index.class);
					Object o = c.newInstance(  PATH_FIELD, in_doc.getRelativePath(), Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS);
					doc.add((Field)o);
					}
				catch(Exception e) {
					logger.debug("No dynamic 4");
					doc.add( new Field(PATH_FIELD, in_doc.getRelativePath(), Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS ) );
				}
			
			 //Add the contents of the file to a field named "contents".  
			FileInputStream fis = new FileInputStream( in_doc.getAbsolutePath());
			// The file is decoded as UTF-8; Lucene reads the contents from this reader when the
			// document is added, not at this point.
			Parser fileParser =new Parser(new InputStreamReader(fis,"UTF-8"));  //so we can specify the encoding
			try{
				Class c_main = Class.forName("org.apache.lucene.document.Field");
				Constructor c = c_main.getConstructor(String.class,Reader.class);
				Object o = c.newInstance(  CONTENTS_FIELD, fileParser.getReader() );
				doc.add((Field)o);
				}
			catch(Exception e) {
				logger.debug("No dynamic 5");
				doc.add( new Field(CONTENTS_FIELD, fileParser.getReader() ) );
			}
			return doc;
		} catch (FileNotFoundException e){
			logger.debug("File Ignored ... ID=" + in_doc.getId()+" " + e.getMessage());
		}
		catch (IOException e){
			logger.debug("File Ignored ... ID=" + in_doc.getId()+" " + e.getMessage());
		}
		return null;
	}

	/**
	 * Opens an IndexWriter, creating the index if {@code create_index} is true.
	 * <br>Does nothing if a writer is already open.
	 */
	public static synchronized void openWriter(final boolean create_index) throws IOException {
		// When a writer is already open, create_index is ignored; closeWriter must run first for a
		// recreate to take effect.
		if (indexWriter != null) return;

		try {
			Class c_main = Class.forName("org.apache.lucene.index.IndexWriter");
			Constructor c = c_main.getConstructor(File.class,Analyzer.class,boolean.class,IndexWriter.MaxFieldLength.class);
			// With create_index true, Lucene starts an empty index in indexDir and discards
			// existing entries; false opens the existing index. Indexing is capped at 1048576
			// terms per field.
			Object o = c.newInstance(  indexDir, new LowerCaseAnalyzer(), create_index, new IndexWriter.MaxFieldLength(1048576) );
			indexWriter = (IndexWriter)o;
		}
		catch(Exception e) {
			e.printStackTrace();
		logger.debug("No dynamic 6");
		// The fallback repeats the same constructor call directly, so a failure here propagates to
		// the caller.
		indexWriter = new IndexWriter(indexDir, new LowerCaseAnalyzer(), create_index, new IndexWriter.MaxFieldLength(1048576));
		}
	}

	/**
	 * Adds the document to the index, retrieving its contents if it's a real file.
	 */
	public static synchronized void indexFile(Document2 doc2) throws IOException {
		// writer will be auto-opened
			if (indexWriter == null) openWriter(false);
		
		// The writer is opened lazily with create false, so indexing never wipes the index; a null
		// document from createDocument is skipped silently.
		Document doc = null;
		doc = createDocument(doc2);
		if( doc != null )
			indexWriter.addDocument( doc );
	}
	
	/**
	 * Closes the IndexWriter for this object.
	 */
	public static synchronized void closeWriter() throws IOException {
		// Closing when no writer is open does nothing.
		if (indexWriter == null) return;
		indexWriter.close();
		// Clearing the field lets the next indexing call open a fresh writer.
		indexWriter = null;
	}	

	
	/**
	 * Optimizes and closes the index, opening a writer first if needed.
	 */
	public static synchronized void optimizeAndClose(final boolean shutdown_pool) throws IOException {
		if (indexWriter == null) openWriter(false);
		// optimize(2) merges the index down to at most two segments before closing; the field is
		// then cleared, so any later write reopens a writer.
		indexWriter.optimize(2);
		indexWriter.close();
		indexWriter = null;
		
	}
	

	/**
	 * Rebuilds the index from the documents in the database.
	 * 
	 */
	public static synchronized void rebuildIndex() throws IOException {
		// open index
		closeWriter();
		openWriter(true);
		// Any writer left open is closed first, so the create request always starts an empty
		// index.
		DatabaseConnector r = new DatabaseConnector();
		try{
			// Selects documents with a type below 100000 plus type 104000; the latter are stored
			// under their parent id by createDocument.
			ResultSet resultSet = r.executeQuery2( "SELECT * FROM Document WHERE  DocumentTypeID<100000 OR DocumentTypeID=104000 ;" );
				
					// add documents to index
					Document2 doc  = new Document2();
					// One Document2 is reused: loadRow overwrites it for each row, and
					// createDocument copies its data before the next row is loaded.
					while (resultSet.next()) {
						doc.loadRow(resultSet);
						indexFile( doc );
					}

		} catch (SQLException ex) {
			ex.printStackTrace();
			closeWriter();
			throw new IOException("Index rebuild failed: " + ex.getMessage());
		} finally{
			// An SQLException stops adding rows; the writer is closed, keeping the rows already
			// added, and the error reaches the caller as an IOException.
			r.disconnect();
		}
		// optimize and close index
		optimizeAndClose(false);
	}
	
	
	/**
	 * Returns the contents of the Lucene document corresponding to a given path.
	 * Returns null is no matching document exists.
	 * <p>Note that the path should be provided *without* the heading "/".
	 */
	public static synchronized String getContentByPath(final String searchPath){
		logger.debug("Getting File on Path :: " + searchPath);
		IndexReader openReader = null;
		Searcher openSearcher = null;
		try {
			// A fresh reader is opened on every call.
			IndexReader reader = IndexReader.open( indexDir );
			openReader = reader;
			
			Searcher searcher = new IndexSearcher( reader );
			
			openSearcher = searcher;
	
			Query query = new TermQuery( new Term( PATH_FIELD, "/" + searchPath ) );
	
			Hits hits;
				hits = searcher.search( query );
	
			Iterator i = hits.iterator();
			
			logger.debug("Query :: " + query);
			logger.debug("Founded Hits :: " + hits.length());
	
			//Intentionally limit searches to first match!
			if(i.hasNext()){
				Hit hit = (Hit)i.next();
				// The contents field is indexed from a reader and not stored, so the text is parsed
				// again from the file at the stored path.
				Reader contents = new Parser(new InputStreamReader(new FileInputStream(
						RepositoryManager.getCanonicalRepositoryPath() + hit.get(PATH_FIELD)), "UTF-8")).getReader();
				StringBuffer text = new StringBuffer();
				for (int c; (c = contents.read()) != -1;)
					text.append((char) c);
				return text.toString();
			}
			return null;
		}
		catch(IOException ioe){
			ioe.printStackTrace();
		}
		finally {
			try {
				if (openSearcher != null) openSearcher.close();
				if (openReader != null) openReader.close();
			}
			catch(IOException ioe){
				ioe.printStackTrace();
			}
		}

		return null;
	}
	
 
    /**
     * Runs a query-parser search over the contents field and returns the set DocIdCollector
     * gathers. A ParseException from a bad query string, or an IOException from opening the index,
     * reaches the caller.
     */
    public static Set searchIds( final String searchString ) throws IOException, ParseException {
    	logger.debug( "Lucene Index path :: " + indexDir.getAbsolutePath() );
    	logger.debug( "Lucene Repository path :: " + RepositoryManager.getRepositoryPath() );
        logger.debug( "Lucene Search string :: " + searchString );
        logger.debug("Lucene pre searcha");
		
		try {
			// The reflective instance is discarded; the branch taken only decides which line sets
			// the same limit.
			Class c_main = Class.forName("org.apache.lucene.search.BooleanQuery");
			c_main.newInstance();
			// Maximum boolean clauses for search queries
			int limitSize = 131072;
			// setMaxClauseCount is static, so this limit applies to all later BooleanQuery use in
			// the JVM; it raises the clause count a query may expand to before Lucene throws
			// TooManyClauses.
			BooleanQuery.setMaxClauseCount( limitSize );
		}
		catch(Exception e) {
			logger.debug("No dynamic 7");
			BooleanQuery.setMaxClauseCount(131072);
		}
       
	    IndexSearcher searcher;
	    IndexReader reader;

		try {
			Class c_main = Class.forName("org.apache.lucene.index.IndexReader");
			Object o = c_main.getMethod("open",File.class).invoke(null,indexDir);
			reader = (IndexReader)o;
		}
		catch(Exception e) {
			e.printStackTrace();
		logger.debug("No dynamic 8");
		reader = IndexReader.open( indexDir );
		}
		
		try{
			Class c_main = Class.forName("org.apache.lucene.search.IndexSearcher");
			Constructor c = c_main.getConstructor(IndexReader.class);
			Object o = c.newInstance( reader );
			searcher = (IndexSearcher)o;
		}
		catch(Exception e) {
			logger.debug("No dynamic 9");
			e.printStackTrace();
			searcher = new IndexSearcher( reader );
		}
		
		try {
		LowerCaseAnalyzer lcaa = new LowerCaseAnalyzer();
		QueryParser parser;
		try{
			Class c_main = Class.forName("org.apache.lucene.queryParser.QueryParser");
			Constructor c = c_main.getConstructor(String.class,Analyzer.class);
			Object o = c.newInstance(  CONTENTS_FIELD, lcaa );
			parser = (QueryParser)o;
			}
		catch(Exception e) {
			logger.debug("No dynamic 10");
			parser = new QueryParser( CONTENTS_FIELD, lcaa );
		}
		Query query = parser.parse( searchString );
		// Passed to search as a collector, so it is called for every matching document rather than
		// for a ranked top list.
		DocIdCollector docIdCollector = new DocIdCollector( searcher );
		searcher.search( query,docIdCollector );
		logger.debug("Lucene posle searcha");
		Set docIdSet = docIdCollector.getDocIds();
		logger.debug("Lucene Search MATCHES :: " + docIdSet.size());
		return docIdSet;
		} finally {
			try {
				searcher.close();
			} finally {
				reader.close();
			}
		}
	}
    
    
    public static Hits wildcardSearch( final String searchString ) {
		logger.debug( "Lucene Index path :: " + indexDir.getAbsolutePath() );
		logger.debug( "Lucene Repository path :: " + RepositoryManager.getRepositoryPath() );
        logger.debug( "Lucene Search string :: " + searchString );
        Hits hits=null;
        try {
			IndexReader reader = IndexReader.open( indexDir );
			
			Searcher searcher = new IndexSearcher( reader );
	
			// The raw string becomes one wildcard term on contents with no analyzer, so it is
			// matched as typed, with * and ? as wildcards; the method returns null when the index
			// cannot be opened.
			Query query = new WildcardQuery( new Term( CONTENTS_FIELD, searchString ) );
	
			hits = searcher.search( query );
		} catch ( IOException ioe) {
			ioe.printStackTrace();
		}
        return hits;
    }    


	/**
	 * Deletes any matching documents for the given 'path' term.
	 * <br>Uses the open writer and never closes it.
	 */
	public static synchronized int deleteByPath(final String termText) {
		// The writer is opened on demand. The result is always 0. Deletions match the exact
		// stored path term and reach readers once the writer commits or closes.
		try {
			Term term = new Term(PATH_FIELD, termText);
				if (indexWriter == null) openWriter(false);
				indexWriter.deleteDocuments(term);
		} catch (Exception ex) {
			logger.warn(" caught a " + ex.getClass() + "\n with message: " + ex.getMessage());
		}
		return 0;
	}
	
	
	/**
	 * Deletes any matching documents for the given 'id' term.
	 * <br>Uses the open writer and never closes it.
	 */
	public static synchronized int deleteById(final String termText) {
		// Same contract as deleteByPath but on the id term; type 104000 documents are stored under
		// their parent's id, so deleting that id also removes them.
		try {
			Term term = new Term(ID_FIELD, termText);
				if (indexWriter == null) openWriter(false);
				indexWriter.deleteDocuments(term);
		} catch (Exception ex) {
			logger.warn(" caught a " + ex.getClass() + "\n with message: " + ex.getMessage());
		}
		return 0;
	}



}
