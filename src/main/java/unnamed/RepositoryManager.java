/*
 * Manages document files under the repository directory named by the RepositoryPath setting and
 * keeps the Lucene index in step with them. copyToRepository writes a stream to a document's
 * absolute path and indexes Document2 files through appendToIndex; modifyFile drops the subtitles
 * file and then copies; deleteFiles removes index entries and then the file. removeFile takes
 * names relative to the repository, while the other file operations use absolute paths from the
 * beans. copyToRepository, modifyFile, deleteFiles and listRoots are static synchronized, so they
 * run one at a time on the class.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Upravlja fajlovima dokumenata u repozitorijumu.
 */
public abstract class RepositoryManager {
    
    private static final Logger LOG = LogManager.getLogger(RepositoryManager.class);
    /**
     * Resolved once, when the class loads, from the RepositoryPath property, so later changes to
     * that setting are not seen.
     */
    public static final File repositoryDir = new File(LicenseConfig.getInstance().getProperty("RepositoryPath"));
     
    /**
     * Dohvata putanju do odredišnog aplikacionog direktorijuma.
     * @return putanja do odredišnog aplikacionog direktorijuma
     */
    public static String getRepositoryPath() {
        
        return repositoryDir.getAbsolutePath();
    }
    
    /**
     * Dohvata standardizovanu skraćenu putanju do odredišnog aplikacionog direktorijuma.
     * @return standardizovana skraćena putanja do odredišnog aplikacionog direktorijuma
     */
    public static String getCanonicalRepositoryPath() {
        
        // Falls back to the absolute path if canonical resolution throws an IOException.
        try {
            
            return repositoryDir.getCanonicalPath();
        }
        catch (IOException e) {
            
            e.printStackTrace();
            return getRepositoryPath();
        }
    }
    
    /**
     * Dodaje dokument u lucene indeks.
     */
    private static boolean appendToIndex(Document2 doc) throws IOException {
        
        // Indexes only a Document2 whose file exists and whose type ID is below 100000 or exactly
        // 104000; an existing file of another type still returns true without being indexed.
        if(doc == null || doc.getAbsolutePath() == null) return false;
        
        File modifiedFile = new File(doc.getAbsolutePath());
        if(!modifiedFile.exists()) return false; 
        
        LOG.debug("Appending file into lucene... :: " + modifiedFile.getPath());
        
        if (doc.getTypeId() < 100000 || doc.getTypeId() == 104000)
            LuceneIndexer.indexFile(doc);
        
        return true;
    }
       
    /**
     * Dohvata sve root direktorijume (drajveove) na sistemu.
     * @return niz sa putanjama od root direktorijuma
     */
    public synchronized static String[] listRoots() {
        
        File[] roots = File.listRoots();
        String[] result = new String[roots.length];
        
        for(int i = 0; i < roots.length; i++) {
            
            result[i] = roots[i].getPath();
        }
        
        return result;
    }
    
    /**
     * Kopira sadrzaj strima u fajl repozitorijuma i dodaje dokument u indeks.
     */
    public synchronized static boolean copyToRepository(FileDocument doc, InputStream is) {
        
        boolean retVal = false;
        
        String path = doc.getAbsolutePath();
        
        LOG.debug("Coping files to the repository... :: " + path);
        
        // Nothing is written without both a target path and a stream, and false is returned.
        if(path == null || is == null) return retVal;
        
        // lucene library.
        if (path.contains("lucene-core.jar")) {
            
            // When the Lucene library jar itself is being replaced, the index writer is closed and
            // reopened through openWriter(false) first; a failure there is printed and the copy
            // still goes ahead.
            try {
                
                LOG.debug("load new lucene writer");
                LuceneIndexer.closeWriter();
                LuceneIndexer.openWriter(false);
                
            }
            catch (IOException ex) {
                
                ex.printStackTrace();
            }
        }
        
        try {
            
            
            File f = new File(path);
            
            // pravljenje neophodnih direktorijuma u repozitorijumu
            if (!f.getParentFile().exists()) {
                
                // Missing parent directories are created so documents can go into new subfolders.
                f.getParentFile().mkdirs();
            }
            
            FileOutputStream fos = new FileOutputStream(f);
            try {
            
            // Copies in 4096-byte chunks until read returns -1; only the file stream is closed,
            // the input stays open for the caller.
            byte[] bytes = new byte[4096];
            
            int readin = is.read(bytes);
            
            while (readin != -1) {
                
                fos.write(bytes, 0, readin);
                readin = is.read(bytes);
            }
            
            }
            finally {
                
                fos.close();
            }
            // The stream is rewound after the copy, so it must support reset; if reset throws,
            // false is returned although the file is already written.
            is.reset();
        
            // Other FileDocuments succeed once written; a Document2 returns the result of
            // appendToIndex.
            if (!(doc instanceof Document2)) {
                
                return true;
            }
            
            Document2 oRDoc = (Document2)doc;
            return appendToIndex(oRDoc);
        }
        catch (Exception e) {
        	
            LOG.warn("Exception during file insertion");
            e.printStackTrace();
            
            return retVal;
        }
    }
    
    public synchronized static void modifyFile( FileDocument doc, InputStream is) {

        LOG.debug("Modify Document files in repository..." + doc.getAbsolutePath());
        
        if (doc.getAbsolutePath()==null || is == null) {
            
            return;
        }
        
        // The subtitles file sits beside the document, named by replacing the last four
        // characters, e.g. /r/d/12.htm gives /r/d/12_subtitles.htm.
        File subtitleFile = new File(doc.getAbsolutePath().substring(0, doc.getAbsolutePath().length() - 4)+"_subtitles.htm");
        if (subtitleFile.isFile() && subtitleFile.delete())
            System.out.println("Subtitle file removed");
        
        // A failed copy is only logged; callers get no result.
        if (!copyToRepository( doc, is)) {
            
            LOG.debug("Error mod doc..." + doc.getAbsolutePath());
        }
    }

    /**
     * Brise fajlove iz file sistema i iz lucene indeksa.
     */
    public synchronized static boolean deleteFiles(FileDocument doc) {
        
        // Removes index entries first, by ID for a Document2 and by relative path otherwise, and
        // then the file; the result reflects only the file deletion, so the index entries are gone
        // even when false is returned.
        boolean retVal = false;
        int deleted = 0;
        
        LOG.debug("Removing files from repository...");
        
        if (doc.getAbsolutePath() == null)
            return retVal;
        
        LOG.debug("Document path: " + doc.getAbsolutePath());
        
        File file = new File(doc.getAbsolutePath());
        
        if (doc instanceof Document2) {
            
            deleted = LuceneIndexer.deleteById(String.valueOf(((Document2)doc).getId()));
        }
        else {
            
            deleted = LuceneIndexer.deleteByPath(doc.getRelativePath());
        }
        
        LOG.debug("Deleted " + deleted + " files from index file");
        
        retVal = file.delete();
        
        if (retVal) {
            
            return true;
        }
        else {
            
            LOG.debug("File delete: FALSE");
            return false;
        }
    }
    
    /**
     * Kopira sadrzaj jednog fajla u drugi.
     */
    public static void copyFile(File srFile, File dtFile) throws IOException{
        
      // Copies one byte per read and write call; both streams are closed even if the copy fails,
      // and the target is created or overwritten.
      FileInputStream in = new FileInputStream(srFile);
      try {
        FileOutputStream out = new FileOutputStream(dtFile);
        try {
          int c;

          while ((c = in.read()) != -1)
            out.write(c);
        }
        finally {
          out.close();
        }
      }
      finally {
        in.close();
      }
    }
    
    /**
     * obrisi fajl datog imena.
     * @param name putanja do fajla koji se brise, relativna u odnosu na repozitorijum
     * @return true, ako je fajl uspesno obrisan. false - ukoliko operacija nije uspela.
     */
    public static boolean removeFile(String name) {
        
        // The name is joined to the repository path by plain concatenation with no separator
        // added; a missing file or a directory yields false.
        LOG.debug("Repository manager, file remove path: " + name);
        boolean retVal = false;
        File file = new File(RepositoryManager.getRepositoryPath() + name);
        LOG.debug("File path: " + file.getAbsolutePath());
        if(file.exists() && !file.isDirectory()) {
            
            retVal = file.delete();
        }
        else {
            LOG.debug("File not exist");
        }
        
        return retVal;
    }

     /**
     * Funkcija za upis datoteke.
      * @param file File
      * @param aContents String
      * @throws IOException
      */
     public static void writeFile(File file, String aContents)
             throws IOException {
         
        // Overwrites an existing, writable regular file with the text in UTF-8; it never creates a
        // file and throws FileNotFoundException or IllegalArgumentException instead.
        if (!file.exists()) {
            
            throw new FileNotFoundException ("File does not exist: " + file);
        }
         
        if (!file.isFile()) {
            
            throw new IllegalArgumentException("Should not be a directory: " + file);
        }
        
        if (!file.canWrite()) {
            
            throw new IllegalArgumentException("File cannot be written: " + file);
        }
        
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),"UTF-8"));
        
        try {
            
            writer.write(aContents);
        }
        finally {
        	
            writer.close();
        }
     }

      /**
       * Funkcija za čitanje datoteke.
       * @param file File
       * @return String
       */
      public static String readFile(File file) {
          
      // Reads UTF-8 text line by line and rejoins it with the system line separator, adding one
      // after the last line too; on an IOException the text read so far, possibly empty, is
      // returned.
      StringBuilder contents = new StringBuilder();

      try {
          
        BufferedReader input =  new BufferedReader(new InputStreamReader(new FileInputStream(file),"utf-8"));

        try {
            
          String line = null;
          while (( line = input.readLine()) != null){
            
            contents.append(line);
            contents.append(System.getProperty("line.separator"));
          }
        }
        finally {
            
          input.close();
        }
      }
      catch (IOException ex){
          
        ex.printStackTrace();
      }

      return contents.toString();       
     }
}
