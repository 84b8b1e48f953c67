/*
 * Applies a list of Command beans to the database and to the document repository. executeAll walks
 * the list in order and hands each command to processCommand, which skips commands not meant for
 * this application type, holds back the PackageRecord, and maps ADD, MODIFY and REMOVE to
 * countRowsBefore, countRows and countRowsAfter. Around those writes it removes derived subtitles
 * files, records update history for some document types, and copies or deletes document files
 * through RepositoryManager, taking new content from the streams table keyed by absolute path. The
 * PackageRecord is written only after all other commands. SQL errors with one of two known codes
 * skip the failing step; any other error stops the run.
 */
package unnamed;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Klasa koja vrši izvršavanje komandi za različite verzije aplikacije.
 *
 */
public final class CommandExecutor {
    
    /**
     * Raw list of Command objects, processed in list order.
     */
    private List commands = null;
    /**
     * Maps a document's absolute path to the InputStream with its new content; when null, no file
     * content is copied.
     */
    private Hashtable streams = null;
    private int appType = 0;
    /**
     * Last PackageRecord seen in executeAll; its package date is read while documents are
     * processed, and the record itself is written after every other command.
     */
    private PackageRecord pendingCommand = null;

    /**
     * Set by executeAll and compared in MODIFY with each changed document's PackagePublishingDate.
     */
    private Date cutoffDate;
    
    public CommandExecutor(List commands, Hashtable streams, int appType){
        this.commands = commands;
        this.streams = streams;
        this.appType = appType;
        
    }
    
    /**
     * getter za tip aplikacije
     * @return tip aplikacije
     */
    public int getAppType() {
        return appType;
    }

    /**
     * setter za tip aplikacije
     * @param appType tip aplikacije
     */
    public void setAppType(int appType) {
        this.appType = appType;
    }
    
    /**
     * getter za komande
     * @return komande
     */
    public List getCommands() {
        return commands;
    }
    
    /**
     * setter za komande
     * @param commands komande
     */
    public void setCommands(List commands) {
        this.commands = commands;
    }
    
    /**
     * Metoda koja vrši izvršavanja komandi
     * @param db pristup bazi podataka
     * @param cutoffDate granicni datum objavljivanja paketa
     * @throws SQLException
     */
    public void executeAll(DatabaseConnector db, Date cutoffDate) throws SQLException {
        
        Command cmd = null;
        Iterator it = commands.iterator();
        
        // Stored before the loop because processCommand reads it for MODIFY commands.
        this.cutoffDate = cutoffDate;

        while (it.hasNext()) {

            try {
                
                cmd = (Command)it.next();
                processCommand(cmd, db);
                
            }
            catch (SQLException e) {
                
                System.out.println("SQL Error :: " + e.getErrorCode());
                // SQL errors with either of these two codes skip only the failing command; any
                // other code aborts the whole run.
                if(e.getErrorCode() == AppUtils.ERROR_CODE || e.getErrorCode() == AppUtils.BUILD_NUMBER) {
                    continue;
                }
                else {
                    throw e;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                // Non-SQL failures are rethrown as SQLException with the same message, without the
                // cause attached.
                throw new SQLException(e.getMessage());
            }

        }

        try {
            
            // The package record is written last; if the list held several, only the last one seen
            // is written, and the same two error codes are tolerated.
            if (pendingCommand != null)
                pendingCommand.countRowsBefore(db);
            pendingCommand = null;
            
        } catch (SQLException e) {
            // dva poznata koda greske se ignorisu
            System.out.println("SQL Error :: " + e.getErrorCode());
            if(e.getErrorCode() == AppUtils.ERROR_CODE || e.getErrorCode() == AppUtils.BUILD_NUMBER) {
                return;
            }
            else {
                throw e;
            }
        }
        
    }
    
    /**
     * Procesuiranje jedne komande (dodaje, modifikuje ili brise bazu podataka u zavisnosti od tipa komade).
     * 
     * @param command komanda
     * @param db objekat za pristup bazi podataka
     * @return VREDNOST LOGICKOG TIPA: - true - ukoliko je procesovanje komande uspesno 
     *                                 - false - ukoliko je procesovanje komande neuspesno 
     * @throws SQLException ukoliko dodje do greske prilikom pristupa bazi
     */
    private synchronized boolean processCommand(Command command, DatabaseConnector db) throws SQLException {
        
        // Commands whose application type lacks the bit with value 2 are skipped and counted as
        // handled; e.g. type 3 passes and type 1 is skipped.
        if ((command.getApplicationType() & 2) == 0) {
            System.out.println("Komanda nije namenjena ovoj vrsti aplikacije. Ignorisem je ... [" + command.toString() + "]");
            return true;
        }
        else if (command instanceof PackageRecord) {
            // Not executed here; executeAll writes it after the loop.
            pendingCommand = (PackageRecord)command;
            return true;
        }
        
        switch (command.getType()) {
            
            case Command.ADD:
            {
                // Before a relation extension is added its subtitles file is removed: a path
                // containing _e is cut before the first _e, e.g. d/12_e3.htm gives
                // d/12_subtitles.htm, otherwise a .htm ending is replaced, e.g. d/12.htm gives
                // d/12_subtitles.htm. removeFile resolves the name against the repository path.
                if (command instanceof RelationExtensionDocument) { 
                    String tempStr = null;
                    RelationExtensionDocument red = (RelationExtensionDocument) command;
                    if (red.getAbsolutePath()!= null && !red.getAbsolutePath().equals("")){
                        int ext_ind = red.getAbsolutePath().indexOf("_e");
                        if (ext_ind >= 0){
                            tempStr = red.getAbsolutePath().substring(0,ext_ind);
                            System.out.println("Temp: "+tempStr);
                            
                            if (tempStr != null && !tempStr.trim().equals("") &&
                                (RepositoryManager.removeFile(tempStr+"_subtitles.htm") ) ){
                                System.out.println("Subtitles file removed");
                            }

                        }
                        else {

                            if (red.getAbsolutePath().endsWith(".htm")){
                                int tmple = red.getAbsolutePath().length()-4;
                                tempStr = red.getAbsolutePath().substring(0,tmple);
                                System.out.println("Temp: "+tempStr);
                                if (tempStr != null && !tempStr.trim().equals("") && 
                                    RepositoryManager.removeFile(tempStr+"_subtitles.htm")){
                                    System.out.println("Subtitles file removed");
                                }
                            }
                        }

                    }
                    else{
                        // Without a path of its own, the parent document's stored Path is used,
                        // dropping its last four characters before _subtitles.htm is added.
                        System.out.println("EXTENSION PATH NULL !!!");

                        ResultSet rs = null;
                        rs = db.selectDocumentOrAux(red.getParentDocumentId());//treba vratiti path od parent dokumenta                     
                        if (rs.next()){
                            String path = rs.getString("Path");
                            if (path != null && !path.trim().equals("") &&
                                RepositoryManager.removeFile( 
                                    path.substring(0, path.length() - 4)+"_subtitles.htm")){
                                System.out.println("Subtitles file removed");
                            }
                        }
                        
                    }
                   
                }
                if (command instanceof Document2) {

                    System.out.println("Document bean!!!");
                    // A new document with a non-empty absolute path clears the subtitles file
                    // built the same way from its relative path.
                    if (((Document2) command).getAbsolutePath()!= null && !((Document2) command).getAbsolutePath().equals("")){
                            if (RepositoryManager.removeFile( ((Document2) command).getRelativePath()
                                .substring(0,((Document2) command).getRelativePath().length()-4)+"_subtitles.htm")  ){
                                System.out.println("Subtitles file removed");
                            }
                    }
                    
                }
                                
                // The database write comes after the subtitles cleanup and before the history
                // records and the file copy below.
                command.countRowsBefore(db);

                if (command instanceof Document2 ) {
                    
                    Document2 doc = (Document2)command;
                    
                    // zapis o promeni ukoliko je dokument javno izmenjen
                    if (doc.isPublicChange() &&
                            (doc.getTypeId() < 100000 || doc.getTypeId() == 1001000)) {

                        // Public changes to documents with a type ID below 100000 or exactly
                        // 1001000 are logged with the pending package date, so a PackageRecord
                        // must come before such documents in the list.
                        db.insertUpdatedDocument(doc.getId(), new Date(), 
                            this.pendingCommand.getPackageDate());
                    }
                    
                    // deal with the update history table
                    if (doc.getTypeId() < 100000 || doc.getTypeId() == 1001000) {
                        
                        // The update history row is written for the same type IDs whether or not
                        // the change is public.
                        db.insertUpdateHistory(doc.getId(), new Date());
                    
                    }
                    
                }
                
                // Document2 beans also reach this branch because they are FileDocuments; the
                // content stream is found by absolute path and copied into the repository, which
                // may also index it.
                if (command instanceof FileDocument && streams != null) {
                    
                    FileDocument doc = (FileDocument)command;
                    if (doc.getAbsolutePath() == null) {
                        
                        // A file command without a path has nothing to copy and counts as handled.
                        return true;
                    }
                    
                    InputStream is = (InputStream)streams.get(doc.getAbsolutePath());
                    RepositoryManager.copyToRepository(doc, is);
                }
                break;
            }
                
            case Command.MODIFY:
            {
                // Before a document is modified, the subtitles file next to its currently stored
                // Path is removed, found by dropping the last four characters, e.g. d/12.htm gives
                // d/12_subtitles.htm.
                if (command instanceof Document2 &&
                ((Document2)command).getAbsolutePath()!= null) {
                    
                    ResultSet rs = null;
                    rs = db.selectDocumentOrAux(((Document2)command).getId());
                    
                    if (rs.next()){
                        String path = rs.getString("Path");
                        if (path != null && !path.trim().equals("") &&
                            RepositoryManager.removeFile( 
                                    path.substring(0, path.length() - 4)+"_subtitles.htm")) {
                            System.out.println("Subtitles file removed");
                        }
                    }
                }
                
                command.countRows(db);

                if (command instanceof Document2) {
                    
                    Document2 doc = (Document2)command;
                    ResultSet rs = null;

                    if (doc.isPublicChange() &&
                            (doc.getTypeId() < 100000 || doc.getTypeId() == 1001000)) {
                        // For a public change the update is recorded, and if the stored
                        // PackagePublishingDate is on or before cutoffDate the document is passed
                        // to markDocumentListStyle.
                        db.insertUpdatedDocument(doc.getId(), new Date(),
                            this.pendingCommand.getPackageDate());
                        
                        rs = db.selectDocumentOrAux(doc.getId());
                        if (rs.next()) {
                            Date tS = rs.getDate("PackagePublishingDate");
                            if (tS != null && !tS.after(cutoffDate)){ //manje ili jednako
                                        
                                db.markDocumentListStyle(doc.getId());
                                                
                            }		        
                        }
                    }
                    
                    // Every path through this block returns, so a Document2 never reaches the
                    // FileDocument branch below; without a new path or stream only the database
                    // row changes.
                    if (doc.getAbsolutePath() == null || doc.getAbsolutePath().trim().equalsIgnoreCase("") ) {
                        return true;
                    }
                    InputStream is = streams != null ? (InputStream)streams.get(doc.getAbsolutePath()) : null;
                    if (is == null) return true;
                    // A scratch Document2 carries the stored Path and the same ID into
                    // deleteFiles, which drops index entries by that ID, before the new content is
                    // copied in.
                    Document2 dDoc = new Document2();
                    
                    rs = db.selectDocumentOrAux(doc.getId());
                    if (rs.next()){
                        dDoc.setPath(rs.getString("Path"));
                        dDoc.setId( doc.getId() );
                    }
                    RepositoryManager.deleteFiles( dDoc );
                    RepositoryManager.copyToRepository(doc, is);
                    return true;
                }                
                
                // Only file commands that are not Document2 get here; modifyFile removes their
                // subtitles file and rewrites the content.
                if (command instanceof FileDocument && streams != null) {
                    
                    FileDocument doc = (FileDocument)command;
                    if (doc.getAbsolutePath() == null) {
                        
                        return true;
                    }
                    
                    InputStream is = (InputStream)streams.get(doc.getAbsolutePath());
                    RepositoryManager.modifyFile(doc, is);
                }
                break;
            }
                
            case Command.REMOVE:
            {
                // Removing a relation extension clears its subtitles file by the same path rules
                // as ADD.
                if (command instanceof RelationExtensionDocument) {
                    String tempStr = null;
                    RelationExtensionDocument red = (RelationExtensionDocument) command;
                    if (red.getAbsolutePath()!= null && !red.getAbsolutePath().equals("")){                            
                        int ext_ind = red.getAbsolutePath().indexOf("_e");
                        if (ext_ind >= 0) {
                            tempStr = red.getAbsolutePath().substring(0, ext_ind);
                            System.out.println("Temp: " + tempStr);
                            
                            if (tempStr != null && !tempStr.trim().equals("") 
                                && (RepositoryManager.removeFile(tempStr+"_subtitles.htm")) ) {

                                System.out.println("Subtitles file removed");
                            }
                        } 
                        else {
                            if (red.getAbsolutePath().endsWith(".htm")) {
                                int tmple = red.getAbsolutePath().length() - 4;
                                tempStr = red.getAbsolutePath().substring(0, tmple);
                                System.out.println("Temp: " + tempStr);
                                if (tempStr != null && !tempStr.trim().equals("") 
                                    && RepositoryManager.removeFile(tempStr + "_subtitles.htm")) {
                                    System.out.println("Subtitles file removed");
                                }
                            }
                        }
                    }
                    else {
                        ResultSet rs = null;
                        rs = db.selectDocumentOrAux(red.getParentDocumentId());
                        if (rs.next()){
                            String path = rs.getString("Path");
                            if (path != null && !path.trim().equals("") &&
                                RepositoryManager.removeFile( 
                                path.substring(0, path.length() - 4)+"_subtitles.htm")){
                                System.out.println("Subtitles file removed");
                            }
                        }      
                    }                   
                }  
                // For documents the subtitles name comes from the Path stored in the database,
                // read before countRowsAfter runs.
                if (command instanceof Document2) {
                    ResultSet rs = null;
                    rs = db.selectDocumentOrAux(((Document2)command).getId());
                    if (rs.next()){
                        String path = rs.getString("Path");
                        if (path != null && !path.trim().equals("") &&
                            RepositoryManager.removeFile( 
                                    path.substring(0, path.length() - 4)+"_subtitles.htm")){
                            System.out.println("Subtitles file removed");
                        }
                    }
                }
                
                command.countRowsAfter(db);
                
                if (command instanceof FileDocument) {
                    
                    FileDocument doc = (FileDocument)command;
                    // Removes the file and its index entries for every FileDocument, Document2
                    // included.
                    RepositoryManager.deleteFiles(doc);
                }
                break;
                
            }
            default:
            	// Unknown command types return false without touching the database.
            	return false;
        }
        return true;
    }

}
