/*
 * Wraps one JDBC connection to an HSQLDB database and gives the program query, update and
 * maintenance methods whose SQL is concatenated from the table-name constants. Construction
 * connects to a server on localhost:9001 or, failing that, to a file database under ./data, with
 * connectWithRecovery and restoreFromBackup retrying, using backup files or a dataCopy folder, or
 * exiting. Results are shared through static LicenseConfig fields and AppUtils.packetCounter. Each
 * query opens a fresh Statement and returns its ResultSet open for the caller to read. Errors are
 * declared, rethrown undeclared through sneakyThrow, or swallowed into defaults of 0, null or the
 * current time.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DatabaseConnector {

    /**
     * Shared by all instances. Connection trouble is logged at fatal level, while many query
     * methods log their full SQL text at debug level next to the call that runs it.
     */
    protected static final Logger LOG = LogManager.getLogger(DatabaseConnector.class);

    /**
     * The single connection every method uses. It stays null until connectAsClient or
     * connectStandalone returns, and disconnect sets it back to null, so a query called outside
     * that window fails in createStatement with a NullPointerException rather than a SQLException.
     */
    protected Connection connection = null;
    /**
     * Table names are spliced straight into SQL text. Changing a constant changes every query
     * built from it, but many queries also spell names such as Document, ActVersion,
     * RelationActPart or Column literally inside join conditions and column lists, so renaming a
     * table also means searching the string literals.
     */
    public static final String DOCUMENT_TABLE = "Document";
    public static final String AUX_DOCUMENT_TABLE = "AuxDocument";
    public static final String HOLDER_TABLE = "Holder";
    public static final String HOLDER_TREE_TABLE = "HolderTree";
    public static final String RELATION_HISTORY_TABLE = "RelationHistory";
    public static final String RELATION_HIERARCHY_TABLE = "RelationHierarchy";
    public static final String RELATION_ACT_ENDING_TABLE = "RelationActEnding";
    public static final String RELATION_NEGOTIATION_CHAPTER_TABLE = "RelationNegotiationChapter";
    public static final String RELATION_CELEX_TABLE = "RelationCelex";
    public static final String RELATION_ACT_SEQUENCE_TABLE = "RelationActSequence";
    public static final String RELATION_PUBLISHER_DOCUMENT_TABLE = "RelationPublisherDocument";
    /**
     * Holds the same text as RELATION_PUBLISHER_DOCUMENT_TABLE, so SQL built from either constant
     * addresses one and the same table.
     */
    public static final String RELATION_PUBLISHER_DOCUMENT_ALIAS_TABLE = "RelationPublisherDocument";
    public static final String RELATION_HOLDER_DOCUMENT_TABLE = "RelationHolderDocument";
    public static final String JOIN_DOCUMENT_TABLE = "JoinDocument";
    public static final String RELATION_DOCUMENT_TABLE = "RelationDocument";

    public static final String RELATION_EPRESS_AUTHOR_TABLE = "RelationEPressAuthor";
    public static final String RELATION_ACT_PART_TABLE = "RelationActPart";
    public static final String RELATION_EXTENSION_DOCUMENT_TABLE = "RelationExtensionDocument";
    public static final String RELATION_EXTENSION_AUX_DOCUMENT_TABLE = "RelationExtensionAuxDocument";
    public static final String RELATION_REFINED_DOCUMENT_TABLE = "RelationRefinedDocument";
    public static final String RELATION_ORIGINAL_DOCUMENT_TABLE = "RelationOriginalDocument";

    public static final String ACT_TABLE = "Act";
    public static final String ACT_VERSION_TABLE = "ActVersion";
    public static final String COLUMN_TABLE = "Column";
    public static final String NEGOTIATION_CHAPTER_TABLE = "NegotiationChapter";
    public static final String CELEX_TABLE = "Celex";
    public static final String DOCUMENT_SCOPE_TABLE = "DocumentScope";
    public static final String COLUMN_TREE_TABLE = "ColumnTree";
    public static final String NEGOTIATION_CHAPTER_TREE_TABLE = "NegotiationChapterTree";
    public static final String PUBLISHER_TABLE = "Publisher";
    public static final String PUBLISHER_TYPE_TABLE = "PublisherType";
    public static final String DOCUMENT_TYPE_TABLE = "DocumentType";
    public static final String ACT_TYPE_TABLE = "ActType";
    /**
     * Same value as JOIN_DOCUMENT_TABLE; both constants name one table.
     */
    public static final String JOIN_DOCUMENT_TABLE_ALIAS = "JoinDocument";
    public static final String EPRESS_PUBLISHER_TABLE = "ePressPublisher";
    public static final String EPRESS_TABLE = "ePress";
    public static final String TARIFF_TABLE = "Tariff";
    public static final String AUTHOR_TABLE = "Author";
    public static final String OFFICIAL_ADVICE_TABLE = "OfficialAdvice";
    public static final String LAW_PRACTICE_TABLE = "LawPractice";
    public static final String INTERNATIONAL_LAW_PRACTICE_TABLE = "InternationalLawPractice";
    public static final String PACKAGE_TABLE = "Package";
    public static final String CORRECTION_TABLE = "Correction";
    public static final String USER_COMMENT_TABLE = "UserComment";
    /**
     * The four constants from here to GUI_HISTORY_TABLE name per-user tables. clearUserData
     * empties all four and USER_COMMENT_TABLE; the update list is also rewritten per document by
     * insertUpdatedDocument and emptied as a whole by clearUpdateList.
     */
    public static final String RELATION_UPDATE_LIST_TABLE = "RelationUpdateList";
    public static final String RELATION_DOCUMENT_LIST_TABLE = "RelationDocumentList";
    public static final String MY_LISTS_TABLE = "MyLists";
    public static final String GUI_HISTORY_TABLE = "GUIHistory";

    /**
     * Connects to an HSQLDB server on the local machine at port 9001, naming the database by the
     * trimmed DatabaseName setting. User and password are trimmed and upper-cased before they are
     * sent, so the configured values may be in any case, but the server side has to accept the
     * upper-case forms. The field is assigned only when getConnection returns; a SQLException goes
     * to the constructor.
     */
    private void connectAsClient() throws SQLException {
        connection = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost:9001/" + LicenseConfig.getInstance().getProperty("DatabaseName").trim(), LicenseConfig.getInstance().getProperty("DatabaseUser").toUpperCase().trim(), LicenseConfig.getInstance().getProperty("DatabaseUserPassword").toUpperCase().trim());
    }

    /**
     * Opens the embedded file database at ./data/ followed by the database name, relative to the
     * working directory, with the same trimmed and upper-cased credentials as connectAsClient.
     * Every recovery step in connectWithRecovery and restoreFromBackup retries through this
     * method.
     */
    private void connectStandalone() throws SQLException {
        connection = DriverManager.getConnection("jdbc:hsqldb:file:./data/" + LicenseConfig.getInstance().getProperty("DatabaseName").trim(), LicenseConfig.getInstance().getProperty("DatabaseUser").toUpperCase().trim(), LicenseConfig.getInstance().getProperty("DatabaseUserPassword").toUpperCase().trim());
    }

    /**
     * Connects during construction, so no separate open call exists. The static
     * LicenseConfig.licenceCheck decides the route: null or true tries the server first, false
     * goes straight to the file database. Because a failed server attempt sets the flag to false,
     * later instances in the same JVM skip the server and connect standalone.
     */
    public DatabaseConnector() {
        // Only an explicit false takes this branch; a null flag falls through to the server
        // attempt below just like true.
        if (LicenseConfig.licenceCheck != null && LicenseConfig.licenceCheck.booleanValue() == false) {
            if (!LicenseConfig.licenceCheck.booleanValue()) {
                connectWithRecovery();
            }
            return;
        } else {
            try {
                LOG.debug("TRY CONNECT AS CLIENT START");
                connectAsClient();
                // A server connection is reported through shared static state that other code
                // reads: run mode CLIENT, licenceCheck true and userFileDeleted true.
                LicenseConfig.runMode = DeploymentMode.CLIENT;
                LOG.debug("CONNECTED AS CLIENT :: " + connection.getCatalog());
                LicenseConfig.licenceCheck = true;
                LicenseConfig.userFileDeleted = true;
                return;
            } catch (Throwable ex) {
                LOG.fatal("connect as client exception :: " + ex.getMessage());
                // Setting the flag to false before falling back is what makes every later
                // construction skip the server attempt.
                LicenseConfig.licenceCheck = false;
                connectWithRecovery();

                return;
            }

        }

    }

    /**
     * Connects to the file database and repairs it when connecting fails. An existing but empty
     * data folder goes straight to restoreFromBackup without a connect attempt. A normal connect
     * sets run mode STANDALONE. A failure is sorted by substrings of the exception message into an
     * old-version case, a lock case and everything else, so the handling depends on the wording of
     * the HSQLDB messages.
     */
    public void connectWithRecovery() {
        try {

            // isDirectory is false when the folder does not exist, so only an existing folder with
            // no entries counts as empty; a missing folder proceeds to the connect attempt below.
            File f = new File("data");
            if (f.isDirectory() && f.listFiles().length == 0) {
                restoreFromBackup();
                return;
            }

            LOG.debug("TRY CONNECT STANDALONE START");
            connectStandalone();
            LicenseConfig.runMode = DeploymentMode.STANDALONE;
            LOG.debug("CONNECTED STANDALONE :: " + connection.getCatalog());
            // Every successful connect path in this class sets userFileDeleted to true; the
            // failure paths below clear it before attempting repair.
            LicenseConfig.userFileDeleted = true;

        } catch (Throwable ex) {
            LOG.fatal("standalone connect exception :: " + ex.getMessage());
            // Recovery here depends on data/ParagrafLex.properties: only when its modified entry
            // equals yes, ignoring case, is the entry flipped to no, the file rewritten, and one
            // more connect attempted. With any other value nothing is retried and connection keeps
            // whatever value it had. Because the flag is saved as no before the retry, a later run
            // failing the same way does not retry again.
            if (ex.getMessage().contains("old version database must be shutdown")) {
                LOG.debug("Old version database must be shutdown!");
                LicenseConfig.userFileDeleted = false;
                Properties props = new Properties();
                try {
                    props.load(new FileInputStream("data/ParagrafLex.properties"));

                    if (props.getProperty("modified").equalsIgnoreCase("yes")) {
                        props.setProperty("modified", "no");
                        try {
                            // Rewrites the whole property set with no header comment; a write
                            // failure is only printed and the retry below still happens.
                            props.store(new FileOutputStream("data/ParagrafLex.properties"), null);
                        } catch (IOException ex1) {
                            ex1.printStackTrace();
                        }
                        try {
                            // Second and last attempt in this case; a SQLException is printed and
                            // swallowed, leaving connection and run mode as they were.
                            connectStandalone();
                            LicenseConfig.runMode = DeploymentMode.STANDALONE;
                            LOG.debug("CONNECTED STANDALONE :: " + connection.getCatalog());
                            LicenseConfig.userFileDeleted = true;
                        } catch (SQLException ex2) {
                            ex2.printStackTrace();
                        }
                    }
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }

                // Leaves without calling restoreFromBackup, whether or not the retry above
                // succeeded.
                return;
            }
            if (ex.getMessage().contains("Database lock acquisition failure")) { // database locked by another process: nothing to do


            } else {
                LOG.debug("Database not valid!");




                LOG.fatal("Exception :: " + ex.getMessage());

                // Any failure that is neither the old-version case nor the lock case clears
                // userFileDeleted and hands over to restoreFromBackup, which ends either connected
                // or with the program exiting; in the lock case nothing is changed and connection
                // may still be null.
                LicenseConfig.userFileDeleted = false;
                restoreFromBackup();
            }
            return;
        }
    }

    /**
     * Tries to end with a usable file database after connectWithRecovery gave up. First it retries
     * connectStandalone once per file returned by AppUtils.listBackupFiles for backupDB, deleting
     * that file after each failed attempt. If none succeeds, the data folder goes to
     * AppUtils.deleteChildren, dataCopy is copied in with AppUtils.copyRecursively and one more
     * connect is tried. Without dataCopy, or on any error there, a dialog is shown and the JVM
     * exits. On success the package version and date are re-read and saved into the configuration.
     */
    public void restoreFromBackup() {

        boolean databaseRestored = false;
        int k = 0;
        File[] files = AppUtils.listBackupFiles("backupDB");
        // Stops at the first successful connect or after one attempt per listed file; an empty
        // list skips the loop entirely. Example with three files where the second attempt
        // succeeds: attempt one fails, file 0 is deleted and k becomes 1; attempt two succeeds, so
        // files 1 and 2 stay on disk.
        while (databaseRestored == false && k < files.length) {
            files[k].getName();

            // Called before every attempt, including the first, so n files mean n calls when every
            // attempt fails.
            AppUtils.pauseOneSecond();

            try {
                connectStandalone();
                databaseRestored = true;
                LicenseConfig.runMode = DeploymentMode.STANDALONE;
                LOG.debug("CONNECTED STANDALONE :: " + connection.getCatalog());
                LicenseConfig.userFileDeleted = true;
            } catch (SQLException ex1) {
                databaseRestored = false;
                // A failed attempt deletes the file at index k and logs File.delete's boolean
                // result; a false result does not stop the loop, which advances k either way.
                boolean jj = files[k].delete();
                LOG.debug("Deleting " + files[k].getAbsolutePath() + " :" + jj);
                k++;
            }

        }

        // Reached only when every attempt failed or the backup list was empty.
        if (databaseRestored == false) {
            // Runs before the dataCopy check, so the data folder is passed to deleteChildren even
            // when no dataCopy exists and the program is about to exit.
            AppUtils.deleteChildren(new File("data"), false);

            File f1;
            try {
                f1 = new File("dataCopy");
                // dataCopy is the last source tried; its presence alone decides between copying
                // and exiting.
                if (f1.exists()) {
                    AppUtils.copyRecursively(f1, new File("data"));
                    connectStandalone();
                    LicenseConfig.runMode = DeploymentMode.STANDALONE;
                    LOG.debug("CONNECTED STANDALONE :: " + connection.getCatalog());
                    LicenseConfig.userFileDeleted = true;
                    } else {
                    LOG.debug("Baza je ostecena i ne moze da se popravi");
                    JOptionPane.showOptionDialog(null, "Baza je oštećena i ne može da se popravi", "Informacija", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
                    // The dialog is modal, so the exit with status 0 happens after the user
                    // dismisses it; the same log line, dialog and exit are repeated for an
                    // IOException or SQLException from the copy and connect above.
                    System.exit(0);
                    }
            } catch (IOException ex) {
                ex.printStackTrace();
                 LOG.debug("Baza je ostecena i ne moze da se popravi");
                JOptionPane.showOptionDialog(null, "Baza je oštećena i ne može da se popravi", "Informacija", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
                System.exit(0);
            } catch (SQLException ex) {
                ex.printStackTrace();
                LOG.debug("Baza je ostecena i ne moze da se popravi");
                JOptionPane.showOptionDialog(null, "Baza je oštećena i ne može da se popravi", "Informacija", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
                System.exit(0);
            }
        }
        // Common tail for every path that connected: the highest Package.Version becomes the
        // packet counter's version and that version's PackageDate becomes its date. Both helpers
        // return fallbacks instead of throwing, 0 and the current time, so a database without
        // Package rows still reaches saveConfig with PacketNumber 0 and today's date.
        AppUtils.packetCounter.setVersion(getMaxPackageVersion());
        AppUtils.packetCounter.setPackageDate(getPackageDate(AppUtils.packetCounter.getVersion()));
        LicenseConfig.getInstance().setProperty("PacketNumber", String.valueOf(AppUtils.packetCounter.getVersion()));
        // The date is stored as two-digit day, two-digit month and four-digit year separated by
        // slashes, the pattern passed to DateUtil.formatDateWithPattern.
        LicenseConfig.getInstance().setProperty("Date", DateUtil.formatDateWithPattern(AppUtils.packetCounter.getPackageDate(), "dd/MM/yyyy"));
        LicenseConfig.getInstance().saveConfig();
    }

    /**
     * stops connector.
     *
     */
    public void disconnect() {
        // Closing the connection also ends every ResultSet handed out earlier, since none of them
        // is closed on its own. A second call finds the field null and returns at once.
        try {

            if (connection == null) {
                return;
            }
            connection.close();
            connection = null;
        } catch (Throwable ex) {
            // Any failure, runtime ones included, is only logged; in that case the field keeps its
            // old value, because the assignment after close is skipped.
            LOG.fatal("Exception during connector shutdown :: " + ex);
        }
    }

    /**
     * Sends one statement of the form source "name" ; with the file name wrapped in double quotes
     * but not escaped, so the name must not itself contain a double quote. The boolean result is
     * ignored and a SQLException is printed and swallowed, so the caller gets no signal when the
     * script fails.
     */
    public void runScript(String fName) {
        try {
            Statement s = connection.createStatement();
            boolean b = s.execute("source \"" + fName + "\" ;");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Runs arbitrary SELECT text on a new Statement and returns its ResultSet open. The Statement
     * is never closed here, which keeps the ResultSet readable until the connection closes.
     */
    public ResultSet executeQuery2(String query2) throws SQLException {
        Statement a = connection.createStatement();
        ResultSet b = a.executeQuery(query2);
        return b;
    }

    /**
     * Runs arbitrary update text and returns the affected-row count. No exception is declared, yet
     * a SQLException still reaches the caller unchanged through sneakyThrow; a caller cannot catch
     * SQLException by name around this call alone, because the compiler rejects catching a checked
     * exception nothing declares, so it must catch Exception.
     */
    public int executeUpdate2(String query2) {
        try {
            Statement a = connection.createStatement();
            int b = a.executeUpdate(query2);
            return b;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Queues every element as one batch command and runs them together, returning the length of
     * the update-count array. Elements are cast to String, so a non-String element raises
     * ClassCastException, which is rethrown through sneakyThrow like a SQLException. An empty list
     * still reaches executeBatch.
     */
    public int executeBatchClearing(ArrayList query2) {
        try {
            Statement a = connection.createStatement();

            Iterator it = query2.iterator();
            String query;

            // The Statement was created just above, so this clearBatch finds nothing queued to
            // discard.
            a.clearBatch();

            while (it.hasNext()) {
                query = (String) it.next();

                a.addBatch(query);
            }

            int b[] = a.executeBatch();
            // This counts commands, not rows: three UPDATEs that each change ten rows return 3,
            // not 30.
            return b.length;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Runs any SQL text and returns Statement.execute's flag: true when the first result is a
     * ResultSet, false for an update count or no result. The ResultSet itself is not returned, so
     * callers that need rows use executeQuery2.
     */
    public boolean execute2(String query2) throws SQLException {
        Statement a = connection.createStatement();
        boolean b = a.execute(query2);
        return b;
    }

    /**
     * Same batching as executeBatchClearing but without the clearBatch call and with SQLException
     * declared instead of rethrown undeclared; the list is read by index and each element cast to
     * String.
     */
    public int executeBatch(ArrayList query2) throws SQLException {
        Statement a = connection.createStatement();
        String query;
        for (int i = 0; i < query2.size(); i++) {
            query = (String) query2.get(i);
            a.addBatch(query);
        }

        int b[] = a.executeBatch();
        return b.length;
    }

    /**
     * selects whole table 'tableName'
     *
     * @param tableName name of the table to select
     * @return ResultSet containg selected table
     * @throws SQLException if fails
     */
    public ResultSet selectTable(String tableName) throws SQLException {
        // tableName is inserted unquoted and unchecked, so it must be an exact table name such as
        // one of the constants. No DocumentFilter restriction applies; every row of the table
        // comes back.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet
                = statement.executeQuery("SELECT * FROM "
                + tableName + ";");
        return resultSet;
    }

    /**
     * selects act for id.
     *
     * @param id id of the act to select
     * @return ResultSet containg selected act
     * @throws SQLException if fails
     */
    public ResultSet selectActById(int id) throws SQLException {
        // Returns null instead of a ResultSet when the active DocumentFilter lacks document type
        // 5000, so callers test for null before calling next. Several act-related queries below
        // carry the same guard with the same type.
        if (!DocumentFilter.getInstance().hasDocumentType(5000)) {
            return null;
        }
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + ACT_TABLE
                + " WHERE ID="
                + id + ";");
        return resultSet;
    }

    /**
     * selects act versions for documet with id = 'id'.
     *
     * @param id id of the document of interest
     * @return ResultSet containing selected versions
     * @throws SQLException if fails
     */
    public ResultSet selectActVersionsForDocument(int id) throws
            SQLException {
        // Inner join of ActVersion and Document limited to one document id; a document that is not
        // an act version gives an empty result. The unqualified DocumentID and ID resolve only
        // because each name belongs to one of the two tables. selectActParts reads ActID from the
        // first row of this result.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + ACT_VERSION_TABLE
                + " JOIN "
                + DOCUMENT_TABLE
                + " ON (DocumentID=ID)"
                + " WHERE DocumentID="
                + id + ";");
        return resultSet;
    }

    /**
     * selects act versions for act of interest
     *
     * @param id id of the act of interest
     * @return ResultSet containing the act versions. The resultset is ordered
     * by start date of the version.
     * @throws SQLException if fails
     */
    public ResultSet selectActVersionsOrdered(int id) throws SQLException {
        // Filters on ActID, so it lists every version of one act with its document, earliest
        // VersionStartDate first; selectActVersionsForDocument starts from a version's document id
        // instead.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + ACT_VERSION_TABLE
                + " JOIN "
                + DOCUMENT_TABLE
                + " ON ("
                + ACT_VERSION_TABLE
                + ".DocumentID="
                + DOCUMENT_TABLE
                + ".ID)"
                + " WHERE ActID="
                + id
                + " ORDER BY VersionStartDate ;");
        return resultSet;
    }

    /**
     * The newest version of the act by VersionStartDate; LIMIT 1 gives at most one row. The LEFT
     * JOIN keeps a version whose Document row is absent, with NULL document columns.
     */
    public ResultSet selectLatestActVersion(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + ACT_VERSION_TABLE
                + " LEFT JOIN "
                + DOCUMENT_TABLE
                + " ON ("
                + ACT_VERSION_TABLE
                + ".DocumentID="
                + DOCUMENT_TABLE
                + ".ID)"
                + " WHERE ActID="
                + id
                + " ORDER BY VersionStartDate DESC "
                + "LIMIT 1;");
        return resultSet;
    }

    /**
     * Plain lookup by Holder.ID; no document-type fragment is added here, unlike selectHoldersRoot
     * and the holder tree queries.
     */
    public ResultSet selectHolderById(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + HOLDER_TABLE
                + " WHERE ID="
                + id + ";");
        return resultSet;
    }

    public ResultSet selectPublisherDocuments(int id) throws SQLException {
        // Gated on document type 5000 and null when the filter lacks it; otherwise it runs exactly
        // the SQL of selectPublisherRelations, which has no gate.
        if (!DocumentFilter.getInstance().hasDocumentType(5000)) {
            return null;
        }
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + RELATION_PUBLISHER_DOCUMENT_TABLE
                + " WHERE DocumentID="
                + id + ";");
        return resultSet;
    }

    /**
     * Ungated twin of selectPublisherDocuments: the same RelationPublisherDocument rows for one
     * document, and never null.
     */
    public ResultSet selectPublisherRelations(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + RELATION_PUBLISHER_DOCUMENT_TABLE
                + " WHERE DocumentID="
                + id + ";");
        return resultSet;
    }

    /**
     * Holder relation rows of one document without holder fields; selectHolderDocumentDetails and
     * selectDocumentHolders return the same relations joined with Holder.
     */
    public ResultSet selectHolderDocuments(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + RELATION_HOLDER_DOCUMENT_TABLE
                + " WHERE DocumentID="
                + id + ";");
        return resultSet;
    }

    public ResultSet selectActHierarchy(int id) throws SQLException {
        // Relations in which the given act is SubActID, that is the rows naming its super acts;
        // null when type 5000 is not in the filter.
        if (!DocumentFilter.getInstance().hasDocumentType(5000)) {
            return null;
        }
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + RELATION_HIERARCHY_TABLE
                + " WHERE SubActID="
                + id + ";");
        return resultSet;
    }

    /**
     * Entries of one list: ListID is selected under its own alias, followed by every Document
     * column. The inner join drops list entries whose document row does not exist.
     */
    public ResultSet selectDocumentListEntries(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT "
                + RELATION_DOCUMENT_LIST_TABLE
                + ".ListID ListID, "
                + DOCUMENT_TABLE
                + ".* FROM "
                + RELATION_DOCUMENT_LIST_TABLE
                + " JOIN "
                + DOCUMENT_TABLE
                + " ON ( DocumentID = ID ) "
                + "WHERE ListID="
                + id + ";");
        return resultSet;
    }

    /**
     * selects destination act parts for destination act version.
     *
     * @param id id of the document of interest
     * @return ResultSet containing act parts.
     * @throws SQLException if fails
     */
    public ResultSet selectActParts(int id) throws SQLException {
        // Two steps: look up the act that owns the document as a version, then query
        // RelationActPart either by version alone or by version plus act-level rows of that act.
        // The first ResultSet is left open and the variable reused for the second.
        ResultSet resultSet;
        // 0 marks "not an act version": it stays 0 when the lookup returns no row, and the first
        // branch below then matches the version id only.
        int actId = 0;
        resultSet
                = selectActVersionsForDocument(id);
        // Only the first row's ActID is used if the lookup returns more than one.
        if (resultSet.next()) {
            actId = resultSet.getInt("ActID");
        }
        Statement statement;
        statement = connection.createStatement();
        // No owning act found: only relations whose DestinationActVersion equals the document id.
        if (actId == 0) {
            resultSet = statement.executeQuery(
                    "SELECT * FROM "
                    + RELATION_ACT_PART_TABLE
                    + " WHERE DestinationActVersion="
                    + id + ";");
        } else {
            // Also picks up rows whose DestinationActVersion is 0 and whose DestinationAct is the
            // owning act. Example: document 42 is a version of act 7, so rows with
            // DestinationActVersion 42 and rows with DestinationActVersion 0 and DestinationAct 7
            // both come back.
            resultSet = statement.executeQuery(
                    "SELECT * FROM "
                    + RELATION_ACT_PART_TABLE
                    + " WHERE DestinationActVersion="
                    + id
                    + " OR ( DestinationActVersion = 0"
                    + " AND DestinationAct=" + actId + " ) ;");
        }
        return resultSet;
    }

    /**
     * Relations whose SourceActVersion is the given version; unlike selectActParts it does not
     * widen the match to act-level rows carrying version 0.
     */
    public ResultSet selectActPartsBySource(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + RELATION_ACT_PART_TABLE
                + " WHERE SourceActVersion="
                + id + ";");
        return resultSet;
    }

    /**
     * selects were the act represented by the act version of interest ended
     *
     * @param id is of the ActVersion.DocumentId table entry
     * @return ResultSet containing act endings
     * @throws SQLException if fails
     */
    public ResultSet selectActEndings(int id) throws SQLException {
        // RelationActEnding rows keyed by the ending version's document id; selectActEndingTitles
        // runs the other way, from EndedActID to the titles of the versions that ended it.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + RELATION_ACT_ENDING_TABLE
                + " WHERE ActVersionID="
                + id + ";");
        return resultSet;
    }

    /**
     * selects negotiation chapter tabele relation for act version of interest
     *
     * @param id is of the ActVersion.DocumentId tabel entry
     * @return ResultSet containing negotiation chapter relations
     * @throws SQLException if fails
     */
    public ResultSet selectNegotiationChapterRelations(int id) throws
            SQLException {
        // Chapter relation rows of one act version without chapter names;
        // selectNegotiationChapterDetails adds the names and the type-5000 gate.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + RELATION_NEGOTIATION_CHAPTER_TABLE
                + " WHERE ActVersionID="
                + id + ";");
        return resultSet;
    }

    /**
     * selects Celex relations for the act version of interest
     *
     * @param id id of the act version
     * @return ResultSet containing Celex relations for the act version
     * @throws SQLException if fails
     */
    public ResultSet selectCelexRelations(int id) throws SQLException {
        // Celex relation rows of one act version without Celex names or links; selectCelexDetails
        // adds those and the type-5000 gate.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + RELATION_CELEX_TABLE
                + " WHERE ActVersionID="
                + id + ";");
        return resultSet;
    }

    /**
     * selects act sequence preceeds relation for act of interest
     *
     * @param id id of the inheriting act of interest
     * @return ResultSet containing acts that precede act of interest
     * @throws SQLException if fails
     */
    public ResultSet selectActSequencePrecede(int id) throws SQLException {
        // Rows where the given version is ActInherit, each joined with the Document of the
        // ActPrecede side; the LEFT JOIN keeps rows whose preceding document is absent, with NULL
        // document columns.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + RELATION_ACT_SEQUENCE_TABLE
                + " LEFT JOIN "
                + DOCUMENT_TABLE
                + " ON (ActPrecede="
                + DOCUMENT_TABLE
                + ".ID) "
                + " WHERE ActInherit="
                + id + ";");
        return resultSet;
    }

    /**
     * selects act sequence inherits relation for act with id = 'id'
     *
     * @param id id of the preceding act of interest
     * @return ResultSet containing selects act inherits relation for act of
     * interest
     * @throws SQLException if fails
     */
    public ResultSet selectActSequenceInherit(int id)
            throws SQLException {
        // Mirror of selectActSequencePrecede: rows where the given version is ActPrecede, each
        // joined with the Document of the inheriting side.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + RELATION_ACT_SEQUENCE_TABLE
                + " LEFT JOIN "
                + DOCUMENT_TABLE
                + " ON (ActInherit="
                + DOCUMENT_TABLE
                + ".ID) "
                + " WHERE ActPrecede="
                + id + ";");
        return resultSet;
    }

    /**
     * Author relation rows of one ePress document, with no author fields and no document-type or
     * author-type filter; selectEPressAuthorsForType applies both filters.
     */
    public ResultSet selectEPressAuthors(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + RELATION_EPRESS_AUTHOR_TABLE
                + " WHERE ePressID="
                + id
                + " ;");
        return resultSet;
    }

    /**
     * Refined-document relations keyed by AuxDocumentID; selectOriginalDocuments reads
     * RelationOriginalDocument with the same condition.
     */
    public ResultSet selectRefinedDocuments(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + RELATION_REFINED_DOCUMENT_TABLE
                + " WHERE AuxDocumentID="
                + id + ";");
        return resultSet;
    }

    /**
     * Same condition as selectRefinedDocuments, read from RelationOriginalDocument.
     */
    public ResultSet selectOriginalDocuments(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + RELATION_ORIGINAL_DOCUMENT_TABLE
                + " WHERE AuxDocumentID="
                + id + ";");
        return resultSet;
    }

    /**
     * selects column table
     *
     * @param id id of the column of interest
     * @return ResultSet containing column info
     * @throws SQLException if fails
     */
    public ResultSet selectColumn(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();

        // The fragment DocumentFilter builds for the Column table is appended after the id match
        // with AND, so the single-row lookup can come back empty even for an existing column id.
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + COLUMN_TABLE
                + " WHERE ID="
                + id
                + " "
                + DocumentFilter.getInstance().bindToDocumentTypeSql("AND", "Column")
                + ";");
        return resultSet;
    }

    /**
     * Plain lookup by chapter id, unfiltered.
     */
    public ResultSet selectNegotiationChapter(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + NEGOTIATION_CHAPTER_TABLE
                + " WHERE ID="
                + id + ";");
        return resultSet;
    }

    /**
     * Plain lookup by Celex id, unfiltered.
     */
    public ResultSet selectCelex(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + CELEX_TABLE
                + " WHERE ID="
                + id + ";");
        return resultSet;
    }

    /**
     * selects all document scopes supported by database
     *
     * @return ResultSet containing document scope records
     * @throws SQLException if fails
     */
    public ResultSet selectDocumentScopes() throws SQLException {
        // Every scope ordered by Sort, with no DocumentFilter check; selectDocumentScope applies
        // isScopeAllowed to single lookups.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + DOCUMENT_SCOPE_TABLE
                + " ORDER BY Sort ;");
        return resultSet;
    }

    public ResultSet selectDocumentScope(int id) throws SQLException {
        // A scope the filter does not allow yields null, not an empty ResultSet.
        if (!DocumentFilter.getInstance().isScopeAllowed(id)) {
            return null;
        }
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + DOCUMENT_SCOPE_TABLE
                + " WHERE ID="
                + id + ";");
        return resultSet;
    }

    /**
     * Same SQL as selectEPressPublisherRecord.
     */
    public ResultSet selectEPressPublisher(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + EPRESS_PUBLISHER_TABLE
                + " WHERE ID="
                + id + ";");
        return resultSet;
    }

    /**
     * selects Authors table in order ByNane
     *
     * @return ResultSet containing Authors table in order ByName
     * @throws SQLException if fails
     */
    public ResultSet selectAuthors() throws SQLException {
        // All authors ordered by Name, without the document-type bitmask that
        // selectAuthorsForDocumentType applies.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + AUTHOR_TABLE
                + " ORDER BY Name ;");
        return resultSet;
    }

    /**
     * Plain lookup by author id.
     */
    public ResultSet selectAuthor(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + AUTHOR_TABLE
                + " WHERE ID="
                + id + ";");
        return resultSet;
    }

    /**
     * selects all publisher types of interest
     *
     * @param id publisher group id
     * @return ResultSet containing publisher types for publisher group.
     * @throws SQLException if fails
     */
    public ResultSet selectPublisherTypes(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        // Types of one publisher group ordered by Sort, narrowed by the fragment DocumentFilter
        // builds for PublisherType; here the joining word is passed padded with spaces.
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + PUBLISHER_TYPE_TABLE
                + " WHERE PublisherGroup="
                + id
                + " "
                + DocumentFilter.getInstance().bindToDocumentTypeSql(" AND ", "PublisherType")
                + " ORDER BY Sort;");
        return resultSet;
    }

    /**
     * select publisher types not bound to document type.
     *
     * @param id - publisher group
     * @return ResultSet
     * @throws SQLException if fails
     */
    public ResultSet selectPublisherTypesNotBound(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        // Excludes only types whose bindToDocumentType equals the bitmask of registry type 1001000
        // exactly. With an illustrative mask of 4, a row holding 4 is excluded, while a row
        // holding 6 is kept here and is also returned by selectPublisherTypesBound, since 6 AND 4
        // is 4.
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + PUBLISHER_TYPE_TABLE
                + " WHERE PublisherGroup="
                + id
                + "  AND bindToDocumentType!="
                + DocumentTypeRegistry.getInstance().getType(1001000).getPonder()
                + " "
                + DocumentFilter.getInstance().bindToDocumentTypeSql(" AND ", "PublisherType")
                + " ORDER BY Sort;");
        return resultSet;
    }

    public ResultSet selectPublisherTypesBound(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        // Keeps types whose bindToDocumentType shares at least one bit with the bitmask of
        // registry type 1001000, tested as BITAND(...) > 0, then adds the usual PublisherType
        // fragment and Sort order.
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + PUBLISHER_TYPE_TABLE
                + " WHERE PublisherGroup="
                + id
                + " AND (BITAND(bindToDocumentType,"
                + DocumentTypeRegistry.getInstance().getType(1001000).getPonder()
                + ")>0) "
                + DocumentFilter.getInstance().bindToDocumentTypeSql(" AND ", "PublisherType")
                + " ORDER BY Sort;");
        return resultSet;
    }

    /**
     * Returns the type id of one publisher directly rather than a ResultSet. The answer is 0 when
     * the publisher does not exist or the filter fragment hides its type. If several rows came
     * back, the one with the lowest Sort wins because of the ORDER BY.
     */
    public int selectPublisherTypeId(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT PublisherType.ID, Sort FROM "
                + PUBLISHER_TYPE_TABLE
                + " "
                + "Join Publisher ON (PublisherType.ID=Publisher.PublisherTypeID )"
                + " WHERE Publisher.ID="
                + id + " " + DocumentFilter.getInstance().bindToDocumentTypeSql("AND", "PublisherType") + " ORDER BY Sort;");
        if (resultSet.next()) {
            return resultSet.getInt("ID");
        } else {
            return 0;
        }
    }

    /**
     * Plain lookup by publisher id, unfiltered.
     */
    public ResultSet selectPublisher(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + PUBLISHER_TABLE
                + " WHERE ID="
                + id + ";");
        return resultSet;
    }

    /**
     * Distinct Date values over all publishers, in no stated order.
     */
    public ResultSet selectPublisherDates() throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT DISTINCT Date FROM "
                + PUBLISHER_TABLE + " ;");
        return resultSet;
    }

    /**
     * Identical SQL to selectEPressPublisher.
     */
    public ResultSet selectEPressPublisherRecord(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + EPRESS_PUBLISHER_TABLE
                + " WHERE ID="
                + id + ";");
        return resultSet;
    }

    /**
     * Publishers of one type, newest Date first and, within a date, highest Number first.
     */
    public ResultSet selectPublishersByType(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + PUBLISHER_TABLE
                + " WHERE PublisherTypeID="
                + id
                + " ORDER BY Date DESC,Number DESC;");
        return resultSet;
    }

    /**
     * One row per ePressPublisher whose BindToDocumentType equals id exactly, not bitwise. hasType
     * is HSQLDB's SOME aggregate over the grouped rows: true when at least one joined document has
     * DocumentTypeID equal to typeId. The inner join to ePress leaves out publishers with no
     * ePress rows; the LEFT JOIN to Document keeps ePress rows without a document. Ordered by
     * Year, then Number.
     */
    public ResultSet selectPublisherListForType(int id, int typeId) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT ePressPublisher.ID, Year, Number, Title, SOME( DocumentTypeID="
                + typeId
                + ") hasType "
                + "FROM ePressPublisher JOIN EPress ON ( ePress.EPressPublisherID=ePressPublisher.ID ) LEFT JOIN Document ON ( Epress.DocumentID=Document.ID ) "
                + " WHERE EPressPublisher.BindToDocumentType="
                + id
                + " GROUP BY ePressPublisher.ID ORDER BY Year , Number ;");
        return resultSet;
    }

    /**
     * Builds the rows for a report grouped by magazine. The CASE maps document type ids to groups
     * 1 to 9: for example 45000 lies in the 40000 to 50000 range and becomes 3, 51000 becomes 4,
     * and a type matching no branch yields NULL. Column name, sort and id come from the parent
     * column when ColumnTree lists one, else from the document's own column, through IFNULL.
     * DISTINCT removes duplicates produced by the joins.
     */
    public ResultSet selectMagazineReport() {
        Statement statement;
        ResultSet resultSet;
        try {
            statement = connection.createStatement();
            // The logged text and the executed text below are separate literals; an edit to one
            // has to be copied to the other, or the debug log shows SQL that never ran.
            LOG.debug("SELECT DISTINCT CAST(CASE WHEN Document.DocumentTypeID=37000 THEN 1 "
                    + "WHEN (Document.DocumentTypeID=38000 OR Document.DocumentTypeID=39000) THEN 2 "
                    + "WHEN (Document.DocumentTypeID>=40000 AND Document.DocumentTypeID<=50000) THEN 3 "
                    + "WHEN (Document.DocumentTypeID=51000 OR Document.DocumentTypeID=52000) THEN 4 "
                    + "WHEN (Document.DocumentTypeID>=55000 AND Document.DocumentTypeID<=65000) THEN 5 "
                    + "WHEN (Document.DocumentTypeID>=70000 AND Document.DocumentTypeID<=80000) THEN 6 "
                    + "WHEN (Document.DocumentTypeID=85000 OR Document.DocumentTypeID=86000) THEN 7 "
                    + "WHEN (Document.DocumentTypeID=90000 OR Document.DocumentTypeID=91000) THEN 8 "
                    + "WHEN (Document.DocumentTypeID=92500 OR Document.DocumentTypeID=93000) THEN 9 END AS INTEGER ) as Magazine, "
                    + "Document.DocumentTypeID Type, "
                    + "ePressPublisher.ID ID, "
                    + "ePressPublisher.Year PublisherYear, "
                    + "ePressPublisher.Number Number, "
                    + "ePressPublisher.Title Title, "
                    + "IFNULL(ParentColumn.Name,ChildColumn.Name) ColumnName, "
                    + "IFNULL(ParentColumn.Sort,ChildColumn.Sort) ColumnSort, "
                    + "IFNULL(ParentColumn.ID,ChildColumn.ID) ColumnID "
                    + "FROM ePress LEFT JOIN Document ON (ePress.DocumentID=Document.ID) "
                    + "LEFT JOIN ePressPublisher ON (ePress.ePressPublisherID=ePressPublisher.ID) "
                    + "LEFT JOIN Column as ChildColumn ON ( Document.ColumnID= ChildColumn.ID ) "
                    + "LEFT JOIN ColumnTree ON (ColumnTree.ChildColumnID=ChildColumn.ID) "
                    + "LEFT JOIN Column as ParentColumn ON ( ColumnTree.ParentColumnID= ParentColumn.ID ) "
                    + "LEFT JOIN DocumentScope ON (Document.DocumentScopeID=DocumentScope.ID) "
                    + "ORDER BY Magazine, PublisherYear DESC, Number DESC, Type, ColumnSort;");

            // Sorted by group, then issue year and number newest first, then document type and
            // column sort, so consecutive rows form nested group, issue and column runs.
            resultSet = statement.executeQuery("SELECT DISTINCT CAST(CASE WHEN Document.DocumentTypeID=37000 THEN 1 "
                    + "WHEN (Document.DocumentTypeID=38000 OR Document.DocumentTypeID=39000) THEN 2 "
                    + "WHEN (Document.DocumentTypeID>=40000 AND Document.DocumentTypeID<=50000) THEN 3 "
                    + "WHEN (Document.DocumentTypeID=51000 OR Document.DocumentTypeID=52000) THEN 4 "
                    + "WHEN (Document.DocumentTypeID>=55000 AND Document.DocumentTypeID<=65000) THEN 5 "
                    + "WHEN (Document.DocumentTypeID>=70000 AND Document.DocumentTypeID<=80000) THEN 6 "
                    + "WHEN (Document.DocumentTypeID=85000 OR Document.DocumentTypeID=86000) THEN 7 "
                    + "WHEN (Document.DocumentTypeID=90000 OR Document.DocumentTypeID=91000) THEN 8 "
                    + "WHEN (Document.DocumentTypeID=92500 OR Document.DocumentTypeID=93000) THEN 9 END AS INTEGER ) as Magazine, "
                    + "Document.DocumentTypeID Type, "
                    + "ePressPublisher.ID ID, "
                    + "ePressPublisher.Year PublisherYear, "
                    + "ePressPublisher.Number Number, "
                    + "ePressPublisher.Title Title, "
                    + "IFNULL(ParentColumn.Name,ChildColumn.Name) ColumnName, "
                    + "IFNULL(ParentColumn.Sort,ChildColumn.Sort) ColumnSort, "
                    + "IFNULL(ParentColumn.ID,ChildColumn.ID) ColumnID "
                    + "FROM ePress LEFT JOIN Document ON (ePress.DocumentID=Document.ID) "
                    + "LEFT JOIN ePressPublisher ON (ePress.ePressPublisherID=ePressPublisher.ID) "
                    + "LEFT JOIN Column as ChildColumn ON ( Document.ColumnID= ChildColumn.ID ) "
                    + "LEFT JOIN ColumnTree ON (ColumnTree.ChildColumnID=ChildColumn.ID) "
                    + "LEFT JOIN Column as ParentColumn ON ( ColumnTree.ParentColumnID= ParentColumn.ID ) "
                    + "LEFT JOIN DocumentScope ON (Document.DocumentScopeID=DocumentScope.ID) "
                    + "ORDER BY Magazine, PublisherYear DESC, Number DESC, Type, ColumnSort;");
            LOG.debug("#");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * All ePress issues ascending by Year and then Number, oldest first, the opposite direction
     * from selectPublishersByType.
     */
    public ResultSet selectEPressPublishersOrdered() throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.
                executeQuery("SELECT * FROM "
                        + EPRESS_PUBLISHER_TABLE
                        + " ORDER BY Year , Number ;");
        return resultSet;
    }

    /**
     * A single PublisherType by id, narrowed by the same PublisherType fragment as
     * selectPublisherTypes.
     */
    public ResultSet selectPublisherTypeById(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + PUBLISHER_TYPE_TABLE
                + " WHERE ID=" + id
                + DocumentFilter.getInstance().bindToDocumentTypeSql("AND", "PublisherType")
                + ";");
        return resultSet;
    }

    /**
     * Every PublisherType row, with neither the filter fragment nor the ordering the other
     * publisher-type queries apply.
     */
    public ResultSet selectAllPublisherTypes() throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + PUBLISHER_TYPE_TABLE);
        return resultSet;
    }

    /**
     * Documents of one column, restricted by the document-type clause DocumentFilter builds with
     * AND; the tree queries below use bindToDocumentTypeSql on the tree tables instead.
     */
    public ResultSet selectDocumentsByColumn(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TABLE + " "
                + "WHERE ColumnID=" + id + " "
                + DocumentFilter.getInstance().documentTypeWhereClause("AND")
                + ";");
        return resultSet;
    }

    /**
     * Reverse lookup from one chapter to its relation rows, with the document-type clause appended
     * as in selectDocumentsByColumn.
     */
    public ResultSet selectNegotiationChapterRelationsByChapter(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + RELATION_NEGOTIATION_CHAPTER_TABLE
                + " WHERE NegotiationChapterID=" + id
                + " "
                + DocumentFilter.getInstance().documentTypeWhereClause("AND")
                + ";");
        return resultSet;
    }

    /**
     * Reverse lookup from one Celex entry to its relation rows, with the same appended
     * document-type clause.
     */
    public ResultSet selectCelexRelationsByCelex(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + RELATION_CELEX_TABLE
                + " WHERE CelexID=" + id
                + " "
                + DocumentFilter.getInstance().documentTypeWhereClause("AND")
                + ";");
        return resultSet;
    }

    /**
     * Documents attached to one holder, returning Document columns only. Holder is joined although
     * none of its columns are selected, which lets the fragment built for the Holder table refer
     * to it; the document-scope clause narrows the documents as well.
     */
    public ResultSet selectHolderDocumentDocuments(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + DOCUMENT_TABLE
                + ".* FROM "
                + RELATION_HOLDER_DOCUMENT_TABLE
                + " LEFT JOIN "
                + DOCUMENT_TABLE
                + " ON (DocumentID=Document.ID) "
                + " LEFT JOIN "
                + HOLDER_TABLE
                + " ON (HolderID=Holder.ID) "
                + " WHERE HolderID=" + id
                + " "
                + DocumentFilter.getInstance().documentScopeWhereClause("AND")
                + " "
                + DocumentFilter.getInstance().bindToDocumentTypeSql("AND", "Holder")
                + ";");
        return resultSet;
    }

    /**
     * Documents linked to one publisher. The join is written LEFT, but the WHERE on PublisherID
     * discards documents without a relation, so only linked documents come back, narrowed by the
     * document-scope clause.
     */
    public ResultSet selectPublisherDocumentsByPublisher(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TABLE
                + " LEFT JOIN "
                + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON (Document.ID=RelationPublisherDocument.DocumentID)"
                + " WHERE PublisherID=" + id + " "
                + DocumentFilter.getInstance().documentScopeWhereClause("AND")
                + ";");
        return resultSet;
    }

    /**
     * Null when the filter does not include the requested type; otherwise every document of that
     * type with the document-scope clause appended.
     */
    public ResultSet selectDocumentsByType(int id) throws SQLException {
        if (!DocumentFilter.getInstance().hasDocumentType(id)) {
            return null;
        }
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TABLE + " "
                + "WHERE DocumentTypeID=" + id + " "
                + DocumentFilter.getInstance().documentScopeWhereClause("AND")
                + " "
                + ";");
        return resultSet;
    }

    /**
     * Raw JoinDocument rows for one OriginalDocumentID; selectJoinDocumentsWithDocument adds the
     * joined document's columns and selectJoinDocumentsOfOriginal also applies the type clause.
     */
    public ResultSet selectJoinDocumentsByOriginal(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + JOIN_DOCUMENT_TABLE + " "
                + "WHERE OriginalDocumentID=" + id + ";");
        return resultSet;
    }

    /**
     * JoinDocument rows for one OriginalDocumentID, each LEFT JOINed with the Document named by
     * JoinDocumentID.
     */
    public ResultSet selectJoinDocumentsWithDocument(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + JOIN_DOCUMENT_TABLE
                + " LEFT JOIN "
                + DOCUMENT_TABLE
                + " ON (JoinDocumentID=Document.ID) "
                + "WHERE OriginalDocumentID=" + id + ";");
        return resultSet;
    }

    /**
     * Lists every act-part relation touching one act version, in both directions, as five columns
     * in which the first two always describe the given side and the next two the other side. The
     * first half matches relations starting at the version or at its act; the second matches
     * relations ending there, swaps source and destination, and fills the part column with '0'.
     */
    public ResultSet selectActPartsForDocument(int id) {
        Statement statement;
        ResultSet resultSet;
        try {
            statement = connection.createStatement();
            // Example for version 42: a relation 42 to 99 appears as (SourceAct, 42,
            // DestinationAct, 99, part), and a relation 15 to 42 appears as (DestinationAct, 42,
            // SourceAct, 15, '0'). Because of the LEFT JOIN, a version with no relations still
            // yields an all-NULL row, which UNION reduces to one.
            LOG.debug("SELECT RelationActPart.SourceAct, RelationActPart.SourceActVersion, RelationActPart.DestinationAct,"
                    + " RelationActPart.DestinationActVersion, RelationActPart.DestinationActPart FROM "
                    + ACT_VERSION_TABLE + " "
                    + "LEFT JOIN " + RELATION_ACT_PART_TABLE + " ON ("
                    + ACT_VERSION_TABLE + ".DocumentID=RelationActPart.SourceActVersion "
                    + "OR RelationActPart.SourceAct=ActVersion.ActID) "
                    + "WHERE "
                    + ACT_VERSION_TABLE + ".DocumentID="
                    + id
                    + " "
                    + "UNION "
                    + "SELECT RelationActPart.DestinationAct, RelationActPart.DestinationActVersion,"
                    + " RelationActPart.SourceAct, RelationActPart.SourceActVersion, '0' FROM " + ACT_VERSION_TABLE + " "
                    + "LEFT JOIN " + RELATION_ACT_PART_TABLE + " "
                    + "ON (ActVersion.DocumentID=RelationActPart.DestinationActVersion OR RelationActPart.DestinationAct=ActVersion.ActID) "
                    + "WHERE "
                    + ACT_VERSION_TABLE
                    + ".DocumentID=" + id + ";");

            // Executed copy of the logged text above; both have to stay identical for the debug
            // log to be accurate.
            resultSet = statement.executeQuery("SELECT RelationActPart.SourceAct, RelationActPart.SourceActVersion, RelationActPart.DestinationAct,"
                    + " RelationActPart.DestinationActVersion, RelationActPart.DestinationActPart FROM "
                    + ACT_VERSION_TABLE + " "
                    + "LEFT JOIN " + RELATION_ACT_PART_TABLE + " ON ("
                    + ACT_VERSION_TABLE + ".DocumentID=RelationActPart.SourceActVersion "
                    + "OR RelationActPart.SourceAct=ActVersion.ActID) "
                    + "WHERE "
                    + ACT_VERSION_TABLE + ".DocumentID="
                    + id
                    + " "
                    + "UNION "
                    + "SELECT RelationActPart.DestinationAct, RelationActPart.DestinationActVersion,"
                    + " RelationActPart.SourceAct, RelationActPart.SourceActVersion, '0' FROM " + ACT_VERSION_TABLE + " "
                    + "LEFT JOIN " + RELATION_ACT_PART_TABLE + " "
                    + "ON (ActVersion.DocumentID=RelationActPart.DestinationActVersion OR RelationActPart.DestinationAct=ActVersion.ActID) "
                    + "WHERE "
                    + ACT_VERSION_TABLE
                    + ".DocumentID=" + id + ";");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Same two-sided five-column layout as selectActPartsForDocument, but read from
     * RelationActPart alone and matched only by version id, so act-level relations are left out
     * and no all-NULL row appears when nothing matches.
     */
    public ResultSet selectActPartsBySourceVersion(int id) {
        Statement statement;
        ResultSet resultSet;
        try {
            statement = connection.createStatement();
            LOG.debug("SELECT RelationActPart.SourceAct, RelationActPart.SourceActVersion, RelationActPart.DestinationAct,"
                    + " RelationActPart.DestinationActVersion, RelationActPart.DestinationActPart FROM "
                    + RELATION_ACT_PART_TABLE + " "
                    + "WHERE "
                    + RELATION_ACT_PART_TABLE + ".SourceActVersion="
                    + id
                    + " "
                    + "UNION "
                    + "SELECT RelationActPart.DestinationAct, RelationActPart.DestinationActVersion,"
                    + " RelationActPart.SourceAct, RelationActPart.SourceActVersion, '0' FROM "
                    + RELATION_ACT_PART_TABLE + " "
                    + "WHERE "
                    + RELATION_ACT_PART_TABLE
                    + ".DestinationActVersion=" + id + ";");

            resultSet = statement.executeQuery("SELECT RelationActPart.SourceAct, RelationActPart.SourceActVersion, RelationActPart.DestinationAct,"
                    + " RelationActPart.DestinationActVersion, RelationActPart.DestinationActPart FROM "
                    + RELATION_ACT_PART_TABLE + " "
                    + "WHERE "
                    + RELATION_ACT_PART_TABLE + ".SourceActVersion="
                    + id
                    + " "
                    + "UNION "
                    + "SELECT RelationActPart.DestinationAct, RelationActPart.DestinationActVersion,"
                    + " RelationActPart.SourceAct, RelationActPart.SourceActVersion, '0' FROM "
                    + RELATION_ACT_PART_TABLE + " "
                    + "WHERE "
                    + RELATION_ACT_PART_TABLE
                    + ".DestinationActVersion=" + id + ";");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Variant of selectActPartsForDocument that starts from Document rather than ActVersion, so
     * any document id is accepted: when it is not an act version, ActVersion.ActID is NULL and
     * only relations naming the document id as a version match. The first two columns again
     * describe the given side.
     */
    public ResultSet selectActPartsForDocumentId(int id) {
        Statement statement;
        ResultSet resultSet;
        try {
            statement = connection.createStatement();
            LOG.debug("SELECT RelationActPart.SourceAct, RelationActPart.SourceActVersion,"
                    + " RelationActPart.DestinationAct,"
                    + " RelationActPart.DestinationActVersion,"
                    + " RelationActPart.DestinationActPart FROM "
                    + DOCUMENT_TABLE + " "
                    + "LEFT JOIN " + ACT_VERSION_TABLE + " ON (" + DOCUMENT_TABLE
                    + ".ID=" + ACT_VERSION_TABLE + ".DocumentID) "
                    + "LEFT JOIN " + RELATION_ACT_PART_TABLE + " ON ("
                    + DOCUMENT_TABLE + ".ID=RelationActPart.SourceActVersion "
                    + "OR RelationActPart.SourceAct=ActVersion.ActID) "
                    + "WHERE "
                    + DOCUMENT_TABLE + ".ID="
                    + id
                    + " "
                    + "UNION "
                    + "SELECT RelationActPart.DestinationAct,"
                    + " RelationActPart.DestinationActVersion,"
                    + " RelationActPart.SourceAct,"
                    + " RelationActPart.SourceActVersion, '0' FROM "
                    + DOCUMENT_TABLE + " "
                    + "LEFT JOIN " + ACT_VERSION_TABLE + " ON ("
                    + DOCUMENT_TABLE + ".ID="
                    + ACT_VERSION_TABLE + ".DocumentID) "
                    + "LEFT JOIN " + RELATION_ACT_PART_TABLE + " "
                    + "ON (" + DOCUMENT_TABLE + ".ID="
                    + RELATION_ACT_PART_TABLE + ".DestinationActVersion"
                    + " OR " + RELATION_ACT_PART_TABLE + ".DestinationAct="
                    + ACT_VERSION_TABLE + ".ActID) "
                    + "WHERE "
                    + DOCUMENT_TABLE
                    + ".ID=" + id + ";");

            resultSet = statement.executeQuery("SELECT RelationActPart.SourceAct,"
                    + " RelationActPart.SourceActVersion,"
                    + " RelationActPart.DestinationAct,"
                    + " RelationActPart.DestinationActVersion,"
                    + " RelationActPart.DestinationActPart FROM "
                    + DOCUMENT_TABLE + " "
                    + "LEFT JOIN " + ACT_VERSION_TABLE + " ON ("
                    + DOCUMENT_TABLE + ".ID=" + ACT_VERSION_TABLE
                    + ".DocumentID) "
                    + "LEFT JOIN " + RELATION_ACT_PART_TABLE + " ON ("
                    + DOCUMENT_TABLE + ".ID="
                    + "RelationActPart.SourceActVersion"
                    + " OR " + "RelationActPart.SourceAct="
                    + ACT_VERSION_TABLE + ".ActID) "
                    + "WHERE "
                    + DOCUMENT_TABLE + ".ID="
                    + id
                    + " "
                    + "UNION "
                    + "SELECT RelationActPart.DestinationAct, RelationActPart.DestinationActVersion,"
                    + " RelationActPart.SourceAct, RelationActPart.SourceActVersion, '0' FROM "
                    + DOCUMENT_TABLE + " "
                    + "LEFT JOIN " + ACT_VERSION_TABLE + " ON ("
                    + DOCUMENT_TABLE + ".ID="
                    + ACT_VERSION_TABLE + ".DocumentID) "
                    + "LEFT JOIN " + RELATION_ACT_PART_TABLE + " "
                    + "ON (" + DOCUMENT_TABLE + ".ID="
                    + RELATION_ACT_PART_TABLE + ".DestinationActVersion"
                    + " OR " + RELATION_ACT_PART_TABLE + ".DestinationAct="
                    + ACT_VERSION_TABLE + ".ActID) "
                    + "WHERE "
                    + DOCUMENT_TABLE
                    + ".ID=" + id + ";");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Extension documents of one parent in ExtensionOrder; getParentDocumentId reads the same
     * table in the opposite direction.
     */
    public ResultSet selectExtensionDocuments(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + RELATION_EXTENSION_DOCUMENT_TABLE
                + " WHERE ParentDocumentID="
                + id
                + " ORDER BY ExtensionOrder;");
        return resultSet;
    }

    /**
     * AuxDocument counterpart of selectExtensionDocuments, also ordered by ExtensionOrder.
     */
    public ResultSet selectExtensionAuxDocuments(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + RELATION_EXTENSION_AUX_DOCUMENT_TABLE
                + " WHERE ParentDocumentID="
                + id
                + " ORDER BY ExtensionOrder;");
        return resultSet;
    }

    /**
     * Relations whose SourceAct is the given act, whatever version they start from.
     */
    public ResultSet selectActPartsBySourceAct(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + RELATION_ACT_PART_TABLE + " WHERE " + "SourceAct=" + id
                + ";");
        return resultSet;
    }

    /**
     * All document types in id order, unfiltered.
     */
    public ResultSet selectDocumentTypes() throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TYPE_TABLE + " ORDER BY ID;");
        return resultSet;
    }

    /**
     * Plain lookup of one document type, without the filter check that getDocumentTypePonder
     * applies.
     */
    public ResultSet selectDocumentType(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TYPE_TABLE + " WHERE ID=" + id + ";");
        return resultSet;
    }

    public int getDocumentTypePonder(int id) throws SQLException {
        // A filtered-out type reports weight 0, the same value as an absent DocumentType row, so
        // callers cannot tell the two cases apart.
        if (!DocumentFilter.getInstance().hasDocumentType(id)) {
            return 0;
        }
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TYPE_TABLE
                + " WHERE ID="
                + id
                + " ;");
        if (resultSet.next()) {
            return resultSet.getInt("Ponder");
        } else {
            return 0;
        }
    }

    /**
     * selects document or aux document where id = id. document type is ignored
     *
     * @param id id of the record that is needed
     * @return ResultSet containing selected record
     */
    public ResultSet selectDocumentOrAux(int id) {
        // First tries a UNION of the Document and AuxDocument rows with the given id; SELECT * on
        // both sides requires the two tables to have compatible column lists. If that statement
        // throws any Exception, the stack trace is printed and a Document-only query runs on the
        // same Statement. A failure of that second query is rethrown undeclared.
        Statement statement;
        ResultSet resultSet;
        try {
            statement = connection.createStatement();
            try {
                LOG.debug("SELECT * FROM "
                        + DOCUMENT_TABLE + " WHERE ID="
                        + id + " UNION SELECT * FROM "
                        + AUX_DOCUMENT_TABLE + " WHERE ID="
                        + id + ";");
                resultSet = statement.executeQuery("SELECT * FROM "
                        + DOCUMENT_TABLE + " WHERE ID="
                        + id + " UNION SELECT * FROM "
                        + AUX_DOCUMENT_TABLE + " WHERE ID="
                        + id + ";");
            } catch (Exception ex) {
                ex.printStackTrace();
                LOG.debug("Exception " + ex.getMessage() + "Trying ... "
                        + "SELECT * FROM "
                        + DOCUMENT_TABLE + " WHERE ID="
                        + id + ";");
                // Fallback result: only the Document table is searched, so an id that exists only
                // in AuxDocument gives an empty result here.
                resultSet = statement.executeQuery("SELECT * FROM "
                        + DOCUMENT_TABLE + " WHERE ID="
                        + id + ";");
            }
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * selects the root holders filtered by document type (sorted by Sort)
     *
     * @return ResultSet containing Holder table records.
     * @throws SQLException if fails
     */
    public ResultSet selectHoldersRoot() throws SQLException {
        // Root holders are those never listed as ChildHolderID in HolderTree. NOT IN matches
        // nothing when the subquery returns a NULL, so HolderTree must not hold NULL child ids for
        // this to list any roots. The Holder fragment is appended and rows are ordered by Sort.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + HOLDER_TABLE
                + " WHERE "
                + "Holder.ID NOT IN (SELECT ChildHolderID FROM "
                + HOLDER_TREE_TABLE + ") "
                + DocumentFilter.getInstance().bindToDocumentTypeSql("AND", "Holder")
                + "ORDER BY Sort;");
        return resultSet;
    }

    /**
     * Parents of one holder. The LEFT JOIN acts as an inner join because the WHERE tests a
     * HolderTree column, so a holder with no parent yields no rows; the Holder fragment and Sort
     * order apply.
     */
    public ResultSet selectParentHolders(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + HOLDER_TABLE
                + " LEFT JOIN "
                + HOLDER_TREE_TABLE
                + " ON (Holder.ID=HolderTree.ParentHolderID) "
                + "WHERE HolderTree.ChildHolderID="
                + id
                + " "
                + DocumentFilter.getInstance().bindToDocumentTypeSql("AND", "Holder")
                + " ORDER BY Sort;");
        return resultSet;
    }

    /**
     * selects child holders for parent with id = id
     *
     * @param id id of the parent
     * @return ResultSet containing child holders for parent
     */
    public ResultSet selectChildHolders(int id) {
        Statement statement;
        ResultSet resultSet;
        try {
            statement = connection.createStatement();
            LOG.debug("SELECT " + HOLDER_TABLE
                    + ".* FROM " + HOLDER_TREE_TABLE
                    + " JOIN " + HOLDER_TABLE
                    + " ON ( Holder.ID=HolderTree.ChildHolderID ) "
                    + "WHERE HolderTree.ParentHolderID='" + id + "' "
                    + DocumentFilter.getInstance().bindToDocumentTypeSql("AND", "Holder")
                    + " ORDER BY Sort;");
            // Children come from HolderTree joined to Holder, keeping only Holder columns; the
            // Holder fragment can hide some children, and rows come back ordered by Sort.
            resultSet
                    = statement.executeQuery("SELECT " + HOLDER_TABLE
                            + ".* FROM " + HOLDER_TREE_TABLE
                            + " JOIN " + HOLDER_TABLE
                            + " ON ( Holder.ID=HolderTree.ChildHolderID ) "
                            + "WHERE HolderTree.ParentHolderID=" + id + " "
                            + DocumentFilter.getInstance().bindToDocumentTypeSql("AND", "Holder")
                            + " ORDER BY Sort;");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * selects parent columns
     *
     * @param id id of child column record what selects parents of interest
     * @return ResultSet containing parent columns
     * @throws SQLException if fails
     */
    public ResultSet selectParentColumns(int id) throws SQLException {
        // Parents of one column through ColumnTree, with the Column fragment; as in
        // selectParentHolders, the WHERE on ColumnTree makes the LEFT JOIN behave as an inner one.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();

        resultSet = statement.executeQuery("SELECT * FROM "
                + COLUMN_TABLE
                + " LEFT JOIN "
                + COLUMN_TREE_TABLE
                + " ON (Column.ID=ColumnTree.ParentColumnID) "
                + "WHERE ColumnTree.ChildColumnID="
                + id
                + " "
                + DocumentFilter.getInstance().bindToDocumentTypeSql("AND", "Column")
                + " ORDER BY Sort;");

        return resultSet;
    }

    /**
     * selects parent chapters
     *
     * @param id id of child chapter what selects parents of interest
     * @return ResultSet containing parent chapters
     * @throws SQLException if fails
     */
    public ResultSet selectParentChapters(int id) throws SQLException {
        // Same shape as selectParentColumns for negotiation chapters, but no DocumentFilter
        // fragment is appended, so every parent chapter comes back.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();

        resultSet = statement.executeQuery("SELECT * FROM "
                + NEGOTIATION_CHAPTER_TABLE
                + " LEFT JOIN "
                + NEGOTIATION_CHAPTER_TREE_TABLE
                + " ON (NegotiationChapter.ID=NegotiationChapterTree.ParentChapterID) "
                + "WHERE NegotiationChapterTree.ChildChapterID="
                + id
                + " ORDER BY Sort;");
        return resultSet;
    }

    /**
     * selects child columns
     *
     * @param id id of parent column what selects children of interest
     * @return ResultSet containing child columns
     * @throws SQLException if fails
     */
    public ResultSet selectChildColumns(int id) throws SQLException {
        // Children of one column ordered by Sort, selecting only Column fields and applying the
        // Column fragment.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + COLUMN_TABLE
                + ".* FROM "
                + COLUMN_TREE_TABLE
                + " JOIN "
                + COLUMN_TABLE
                + " ON ( Column.ID=ColumnTree.ChildColumnID ) "
                + "WHERE ColumnTree.ParentColumnID=" + id + " "
                + DocumentFilter.getInstance().bindToDocumentTypeSql("AND", "Column")
                + " ORDER BY Sort;");
        return resultSet;
    }

    /**
     * selects child chapters
     *
     * @param id id of parent chapter what selects children of interest
     * @return ResultSet containing child chapters
     * @throws SQLException if fails
     */
    public ResultSet selectChildChapters(int id) throws SQLException {
        // Children of one chapter ordered by Sort, with no document-type restriction.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + NEGOTIATION_CHAPTER_TABLE
                + ".* FROM "
                + NEGOTIATION_CHAPTER_TREE_TABLE
                + " JOIN "
                + NEGOTIATION_CHAPTER_TABLE
                + " ON (NegotiationChapter.ID=NegotiationChapterTree.ChildChapterID) "
                + "WHERE NegotiationChapterTree.ParentChapterID=" + id
                + " ORDER BY Sort;");
        return resultSet;
    }

    /**
     * Join documents of one OriginalDocumentID with their Document columns; the inner join drops
     * join rows whose document is absent, and the document-type clause narrows the rest.
     */
    public ResultSet selectJoinDocumentsOfOriginal(int id) {
        Statement statement;
        ResultSet resultSet;
        try {
            statement = connection.createStatement();
            LOG.debug("SELECT * FROM " + JOIN_DOCUMENT_TABLE + " "
                    + "JOIN " + DOCUMENT_TABLE
                    + " ON (Document.ID=JoinDocument.JoinDocumentID) "
                    + "WHERE JoinDocument.OriginalDocumentID='" + id + "' "
                    + DocumentFilter.getInstance().documentTypeWhereClause("AND") + ";");
            resultSet
                    = statement.executeQuery("SELECT * FROM " + JOIN_DOCUMENT_TABLE
                            + " "
                            + "JOIN " + DOCUMENT_TABLE + " ON (Document.ID=JoinDocument.JoinDocumentID) "
                            + "WHERE JoinDocument.OriginalDocumentID=" + id + " "
                            + DocumentFilter.getInstance().documentTypeWhereClause("AND")
                            + ";");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * selects all official approvals
     *
     * @return ResultSet containing offical approvals
     * @throws SQLException if fails
     */
    public ResultSet selectOfficialAdviceList() throws SQLException {
        // Four display columns, only for documents of type 10000, sorted by Title;
        // selectOfficialAdviceList2 is the same query for type 12000.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + OFFICIAL_ADVICE_TABLE
                + ".DocumentID, "
                + OFFICIAL_ADVICE_TABLE
                + ".Number, "
                + DOCUMENT_TABLE
                + ".Title, "
                + DOCUMENT_TABLE
                + ".ListStyle"
                + " FROM "
                + OFFICIAL_ADVICE_TABLE
                + " JOIN "
                + DOCUMENT_TABLE
                + " ON ( DocumentID = ID ) WHERE (DocumentTypeID=10000) ORDER BY Title ;");
        return resultSet;
    }

    /**
     * selects official advice with its document by document id
     *
     * @param id document id of the official advice
     * @return ResultSet containing offical advice
     * @throws SQLException if fails
     */
    public ResultSet selectOfficialAdvice(int id) throws SQLException {
        // Joins OfficialAdvice with Document for one id without testing the document type, so rows
        // of either list type come back.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + OFFICIAL_ADVICE_TABLE
                + " JOIN "
                + DOCUMENT_TABLE
                + " ON (DocumentID=ID)"
                + " WHERE DocumentID=" + id
                + ";");
        return resultSet;
    }

    /**
     * Same columns and ordering as selectOfficialAdviceList, restricted to type 12000 instead of
     * 10000.
     */
    public ResultSet selectOfficialAdviceList2() throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + OFFICIAL_ADVICE_TABLE
                + ".DocumentID, "
                + OFFICIAL_ADVICE_TABLE
                + ".Number, "
                + DOCUMENT_TABLE
                + ".Title, "
                + DOCUMENT_TABLE
                + ".ListStyle"
                + " FROM "
                + OFFICIAL_ADVICE_TABLE
                + " JOIN "
                + DOCUMENT_TABLE
                + " ON ( DocumentID = ID ) WHERE (DocumentTypeID=12000) ORDER BY Title ;");
        return resultSet;
    }

    /**
     * select law practice list
     *
     * @return ResultSet containing all the law practices
     * @throws SQLException if fails
     */
    public ResultSet selectLawPracticeList() throws SQLException {
        // No document-type condition here: every LawPractice row joined to its Document, ordered
        // by Title.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + LAW_PRACTICE_TABLE
                + ".DocumentID, "
                + LAW_PRACTICE_TABLE
                + ".Number, "
                + DOCUMENT_TABLE
                + ".Title, "
                + DOCUMENT_TABLE
                + ".ListStyle"
                + " FROM "
                + LAW_PRACTICE_TABLE
                + " JOIN "
                + DOCUMENT_TABLE
                + " ON ( DocumentID = ID ) ORDER BY Title;");
        return resultSet;
    }

    /**
     * select international law list
     *
     * @return ResultSet containing all the international law practices
     * @throws SQLException if fails
     */
    public ResultSet selectInternationalLawPracticeList() throws SQLException {
        // Same shape as selectLawPracticeList for InternationalLawPractice, also without a type
        // condition.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + INTERNATIONAL_LAW_PRACTICE_TABLE
                + ".DocumentID, "
                + INTERNATIONAL_LAW_PRACTICE_TABLE
                + ".Number, "
                + DOCUMENT_TABLE
                + ".Title, "
                + DOCUMENT_TABLE
                + ".ListStyle"
                + " FROM "
                + INTERNATIONAL_LAW_PRACTICE_TABLE
                + " JOIN "
                + DOCUMENT_TABLE
                + " ON ( DocumentID = ID ) ORDER BY Title;");
        return resultSet;
    }

    /**
     * selects the law practice which document id is id
     *
     * @param id document id of the law practice to select
     * @return ResultSet containing law practice of interest
     * @throws SQLException if fails
     */
    public ResultSet selectLawPractice(int id) throws SQLException {
        // All Document columns plus the LawPractice columns for one document id.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TABLE
                + " LEFT JOIN "
                + LAW_PRACTICE_TABLE
                + " ON (DocumentID=ID)"
                + " WHERE DocumentID=" + id
                + ";");
        return resultSet;
    }

    /**
     * selects the international law practice which document id is id
     *
     * @param id document id of the international law practice to select
     * @return ResultSet containing international law practice of interest
     * @throws SQLException if fails
     */
    public ResultSet selectInternationalLawPractice(int id)
            throws SQLException {
        // All Document columns plus the InternationalLawPractice columns for one document id.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TABLE
                + " LEFT JOIN "
                + INTERNATIONAL_LAW_PRACTICE_TABLE
                + " ON (DocumentID=ID)"
                + " WHERE DocumentID=" + id
                + ";");
        return resultSet;
    }

    /**
     * returns document records of type 25000
     *
     * @return ResultSet containing document record of type 25000
     * @throws SQLException if fails
     */
    public ResultSet selectDocumentsOfType25000() throws SQLException {
        // Every document of type 25000, unfiltered and unordered.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TABLE
                + " WHERE DocumentTypeID=25000");
        return resultSet;
    }

    /**
     * selects document record by id
     *
     * @param id id of the document
     * @return ResultSet containing individual document record
     * @throws SQLException if fails
     */
    public ResultSet selectDocumentById(int id) throws SQLException {
        // Plain single-row lookup by Document.ID; selectDocumentByIdAlt, Alt2 and Alt3 run the
        // same SQL.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TABLE
                + " WHERE ID="
                + id + ";");
        return resultSet;
    }

    /**
     * The same lookup against AuxDocument; selectDocumentOrAux searches both tables in one call.
     */
    public ResultSet selectAuxDocumentById(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + AUX_DOCUMENT_TABLE
                + " WHERE ID="
                + id + ";");
        return resultSet;
    }

    /**
     * returns document records of type 999999900
     *
     * @return ResulSet containing document records of type 999999900
     * @throws SQLException
     */
    public ResultSet selectDocumentsOfType999999900() throws SQLException {
        // Every document of type 999999900, unfiltered and unordered.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TABLE
                + " WHERE DocumentTypeID=999999900");
        return resultSet;
    }

    /**
     * selects document record by id
     *
     * @param id id of the record required
     * @return ResulSet containing required record
     * @throws SQLException if fails
     */
    public ResultSet selectDocumentByIdAlt(int id) throws SQLException {
        // Same SQL as selectDocumentById.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TABLE
                + " WHERE ID="
                + id + ";");
        return resultSet;
    }

    /**
     * returns document records of type 30000
     *
     * @return ResultSet containing the records of type 30000
     * @throws SQLException if fails
     */
    public ResultSet selectDocumentsOfType30000() throws SQLException {
        // Every document of type 30000, unfiltered and unordered.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TABLE
                + " WHERE DocumentTypeID=30000");
        return resultSet;
    }

    /**
     * selects document record by id
     *
     * @param id id of the record required
     * @return ResultSet containing the record of interest
     * @throws SQLException if fails
     */
    public ResultSet selectDocumentByIdAlt2(int id) throws SQLException {
        // Same SQL as selectDocumentById.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TABLE
                + " WHERE ID="
                + id + ";");
        return resultSet;
    }

    /**
     * selects document records of type 95000
     *
     * @return ResultSet containing the records of type 95000
     * @throws SQLException if fails
     */
    public ResultSet selectDocumentsOfType95000() throws SQLException {
        // Every document of type 95000, unfiltered and unordered.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TABLE
                + " WHERE DocumentTypeID=95000");
        return resultSet;
    }

    /**
     * selects document record by id
     *
     * @param id id of the record required
     * @return ResultSet containing the record of interest
     * @throws SQLException if fails
     */
    public ResultSet selectDocumentByIdAlt3(int id) throws SQLException {
        // Same SQL as selectDocumentById.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + DOCUMENT_TABLE
                + " WHERE ID="
                + id + ";");
        return resultSet;
    }

    /**
     * selects tariffs
     *
     * @return ResultSet containing all tariff tabel records
     * @throws SQLException if fails
     */
    public ResultSet selectTariffs() throws SQLException {
        // All tariffs ordered by CreationDate, without their documents.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT * FROM "
                + TARIFF_TABLE + " ORDER BY CreationDate;");
        return resultSet;
    }

    /**
     * selects tariff where id is id.
     *
     * @param id id of the tariff
     * @return ResultSet containing the tariff
     * @throws SQLException if fails
     */
    public ResultSet selectTariff(int id) throws SQLException {
        // One tariff joined with its Document; the inner join gives no row when the document is
        // absent.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + TARIFF_TABLE
                + " JOIN "
                + DOCUMENT_TABLE
                + " ON (DocumentID=ID) "
                + "WHERE DocumentID=" + id + ";");
        return resultSet;
    }

    /**
     * returns journals of types 40000, 45000 and 50000
     * ordered by type and publishing date
     *
     * @return ResultSet containing the journals
     * @throws SQLException if fails
     */
    public ResultSet selectEPressesOfType40000() throws SQLException {
        // These three ids all fall in the 40000 to 50000 range that selectMagazineReport maps to
        // group 3. The join is inner, so ePress rows without a document are left out.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet
                = statement.executeQuery("SELECT * FROM "
                        + EPRESS_TABLE + " JOIN "
                        + DOCUMENT_TABLE
                        + " ON ( DocumentID=ID ) WHERE (DocumentTypeID=40000 OR DocumentTypeID=45000 OR DocumentTypeID=50000) ORDER BY DocumentTypeID, PublishingDate ;");
        return resultSet;
    }

    /**
     * Types 55000, 60000 and 65000, which selectMagazineReport puts in group 5; ordered by type,
     * then earliest PublishingDate first.
     */
    public ResultSet selectEPressesOfType55000()
            throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet
                = statement.executeQuery("SELECT * FROM "
                        + EPRESS_TABLE + " JOIN "
                        + DOCUMENT_TABLE
                        + " ON ( DocumentID=ID ) WHERE (DocumentTypeID=55000 OR DocumentTypeID=60000 OR DocumentTypeID=65000) ORDER BY DocumentTypeID, PublishingDate ;");
        return resultSet;
    }

    /**
     * Types 70000, 75000 and 80000, which selectMagazineReport puts in group 6; ordered by type,
     * then earliest PublishingDate first.
     */
    public ResultSet selectEPressesOfType70000()
            throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet
                = statement.executeQuery("SELECT * FROM "
                        + EPRESS_TABLE + " JOIN "
                        + DOCUMENT_TABLE
                        + " ON ( DocumentID=ID ) WHERE (DocumentTypeID=70000 OR DocumentTypeID=75000 OR DocumentTypeID=80000) ORDER BY DocumentTypeID, PublishingDate ;");
        return resultSet;
    }

    /**
     * Types 38000 and 39000, group 2 in selectMagazineReport.
     */
    public ResultSet selectEPressesOfType38000()
            throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet
                = statement.executeQuery("SELECT * FROM "
                        + EPRESS_TABLE + " JOIN "
                        + DOCUMENT_TABLE
                        + " ON ( DocumentID=ID ) WHERE (DocumentTypeID=38000 OR DocumentTypeID=39000) ORDER BY DocumentTypeID, PublishingDate ;");
        return resultSet;
    }

    /**
     * Types 85000 and 86000, group 7 in selectMagazineReport.
     */
    public ResultSet selectEPressesOfType85000()
            throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet
                = statement.executeQuery("SELECT * FROM "
                        + EPRESS_TABLE + " JOIN "
                        + DOCUMENT_TABLE
                        + " ON ( DocumentID=ID ) WHERE (DocumentTypeID=85000 OR DocumentTypeID=86000) ORDER BY DocumentTypeID, PublishingDate ;");
        return resultSet;
    }

    /**
     * Types 90000 and 91000, group 8 in selectMagazineReport.
     */
    public ResultSet selectEPressesOfType90000()
            throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet
                = statement.executeQuery("SELECT * FROM "
                        + EPRESS_TABLE + " JOIN "
                        + DOCUMENT_TABLE
                        + " ON ( DocumentID=ID ) WHERE (DocumentTypeID=90000 OR DocumentTypeID=91000) ORDER BY DocumentTypeID, PublishingDate ;");
        return resultSet;
    }

    /**
     * Types 51000 and 52000, group 4 in selectMagazineReport.
     */
    public ResultSet selectEPressesOfType51000()
            throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet
                = statement.executeQuery("SELECT * FROM "
                        + EPRESS_TABLE + " JOIN "
                        + DOCUMENT_TABLE
                        + " ON ( DocumentID=ID ) WHERE (DocumentTypeID=51000 OR DocumentTypeID=52000) ORDER BY DocumentTypeID, PublishingDate ;");
        return resultSet;
    }

    /**
     * Only type 37000, group 1 in selectMagazineReport, so ordering by DocumentTypeID has no
     * effect and rows follow PublishingDate.
     */
    public ResultSet selectEPressesOfType37000()
            throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet
                = statement.executeQuery("SELECT * FROM "
                        + EPRESS_TABLE + " JOIN "
                        + DOCUMENT_TABLE
                        + " ON ( DocumentID=ID ) WHERE (DocumentTypeID=37000) ORDER BY DocumentTypeID, PublishingDate ;");
        return resultSet;
    }

    /**
     * selects ePress record with its document by document id
     *
     * @param id id of the document
     * @return ResultSet containing individual ePress record
     * @throws SQLException if fails
     */
    public ResultSet selectEPress(int id) throws SQLException {
        // One ePress document with all Document columns; selectEPressDetails returns the same data
        // under prefixed aliases plus the issue fields.
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + EPRESS_TABLE
                + " JOIN "
                + DOCUMENT_TABLE
                + " ON (DocumentID=ID)"
                + " WHERE DocumentID=" + id
                + ";");
        return resultSet;
    }

    /**
     * Publisher date, number, type name and group for one document. All joins are inner, so a
     * document without a publisher relation gives no row, and one with two relations gives two.
     */
    public ResultSet selectDocumentPublisherInfo(int id)
            throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + PUBLISHER_TABLE + ".Date PublisherDate, "
                + PUBLISHER_TABLE + ".Number PublisherNumber, "
                + PUBLISHER_TYPE_TABLE + ".Name PublisherTypeName, "
                + PUBLISHER_TYPE_TABLE
                + ".PublisherGroup PublisherTypePublisherGroup "
                + "FROM " + DOCUMENT_TABLE
                + " JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE
                + " ON ( " + DOCUMENT_TABLE
                + ".ID = " + RELATION_PUBLISHER_DOCUMENT_TABLE
                + ".DocumentID ) JOIN " + PUBLISHER_TABLE + " ON ( "
                + RELATION_PUBLISHER_DOCUMENT_TABLE
                + ".PublisherID = " + PUBLISHER_TABLE
                + ".ID ) JOIN " + PUBLISHER_TYPE_TABLE
                + " ON ( " + PUBLISHER_TABLE + ".PublisherTypeID = "
                + PUBLISHER_TYPE_TABLE + ".ID ) WHERE "
                + DOCUMENT_TABLE + ".ID=" + id + ";");
        return resultSet;
    }

    /**
     * Names and ids of every holder attached to one document, ordered by Holder.Sort; inner joins
     * drop relations whose holder row is absent. Failures are rethrown undeclared.
     */
    public ResultSet selectDocumentHolders(int id) {
        Statement statement;
        ResultSet resultSet;
        try {
            statement = connection.createStatement();
            LOG.debug("SELECT " + HOLDER_TABLE
                    + ".Name HolderName, " + HOLDER_TABLE
                    + ".ID HolderID FROM " + DOCUMENT_TABLE
                    + " JOIN " + RELATION_HOLDER_DOCUMENT_TABLE
                    + " ON ( " + DOCUMENT_TABLE
                    + ".ID = " + RELATION_HOLDER_DOCUMENT_TABLE
                    + ".DocumentID ) JOIN " + HOLDER_TABLE + " ON ( "
                    + RELATION_HOLDER_DOCUMENT_TABLE
                    + ".HolderID = " + HOLDER_TABLE
                    + ".ID ) WHERE " + DOCUMENT_TABLE + ".ID=" + id
                    + " ORDER BY " + HOLDER_TABLE + ".Sort;");
            resultSet = statement.executeQuery("SELECT "
                    + HOLDER_TABLE + ".Name HolderName, "
                    + HOLDER_TABLE + ".ID HolderID FROM " + DOCUMENT_TABLE
                    + " JOIN " + RELATION_HOLDER_DOCUMENT_TABLE
                    + " ON ( " + DOCUMENT_TABLE + ".ID = "
                    + RELATION_HOLDER_DOCUMENT_TABLE + ".DocumentID )"
                    + " JOIN " + HOLDER_TABLE + " ON ( "
                    + RELATION_HOLDER_DOCUMENT_TABLE + ".HolderID = "
                    + HOLDER_TABLE + ".ID ) WHERE " + DOCUMENT_TABLE
                    + ".ID=" + id
                    + " ORDER BY " + HOLDER_TABLE + ".Sort;");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Publisher dates of one document, limited to holder ids 300058 or 200002 and publisher type
     * 5. The holder relation is matched only through DocumentID, so a document linked to both
     * holders returns each matching date twice.
     */
    public ResultSet selectPublisherDateForHolders(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT " + PUBLISHER_TABLE
                + ".Date FROM "
                + RELATION_PUBLISHER_DOCUMENT_TABLE
                + " JOIN " + RELATION_HOLDER_DOCUMENT_TABLE
                + " ON ( " + RELATION_HOLDER_DOCUMENT_TABLE
                + ".DocumentID = " + RELATION_PUBLISHER_DOCUMENT_TABLE
                + ".DocumentID" + " )"
                + " JOIN " + PUBLISHER_TABLE + " ON ( "
                + RELATION_PUBLISHER_DOCUMENT_TABLE + ".PublisherID"
                + " = " + PUBLISHER_TABLE + ".ID )" + " "
                + " WHERE " + RELATION_PUBLISHER_DOCUMENT_TABLE
                + ".DocumentID=" + id + " AND ("
                + RELATION_HOLDER_DOCUMENT_TABLE + ".HolderID=" + 300058
                + " OR " + RELATION_HOLDER_DOCUMENT_TABLE + ".HolderID=" + 200002
                + ") AND "
                + PUBLISHER_TABLE + ".PublisherTypeID=" + 5
                + ";");
        return resultSet;
    }

    /**
     * The act type title of one act, aliased ActTypeTitle; no row when the act or its type is
     * absent.
     */
    public ResultSet selectActTypeTitle(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT " + ACT_TYPE_TABLE + ".Title ActTypeTitle"
                + " FROM " + ACT_TABLE
                + " JOIN " + ACT_TYPE_TABLE
                + " ON ( " + ACT_TABLE + ".ActTypeID = "
                + ACT_TYPE_TABLE + ".ID )" + " WHERE " + ACT_TABLE
                + ".ID = " + id + " ;");
        return resultSet;
    }

    /**
     * Authors of one ePress document whose BindToDocumentType shares a bit with the registry
     * bitmask of docType and whose relation AuthorType shares a bit with authorType. With
     * illustrative values, authorType 3 matches relation types 1, 2 and 3 but not 4, because
     * BITAND with 3 is then 0.
     */
    public ResultSet selectEPressAuthorsForType(int id, int docType,
            int authorType) {
        Statement statement;
        ResultSet resultSet;
        try {
            statement = connection.createStatement();
            // Null stays the result when the first query fails and the retry condition below is
            // false, so callers must handle a null ResultSet.
            resultSet = null;
            try {
                resultSet
                        = statement.executeQuery("SELECT " + AUTHOR_TABLE
                                + ".* FROM "
                                + RELATION_EPRESS_AUTHOR_TABLE + " "
                                + "LEFT JOIN " + AUTHOR_TABLE
                                + " ON ("
                                + RELATION_EPRESS_AUTHOR_TABLE + ".AuthorID="
                                + AUTHOR_TABLE + ".ID) "
                                + "WHERE EPressID=" + id + " AND "
                                + "(BITAND(BindToDocumentType,"
                                + DocumentTypeRegistry.getInstance().getType(docType).getPonder() + ") >0) "
                                + "AND (BITAND(" + RELATION_EPRESS_AUTHOR_TABLE + ".AuthorType,"
                                + authorType + ") >0) "
                                + ";");
            } catch (Exception ex) {
                LOG.debug("Get Author exception :: " + ex.getMessage() + " trying with old query ...");
                // older databases have no AuthorType column
                if (authorType == EPressAuthorRelation.TYPE_EDITOR || authorType == EPressAuthorRelation.TYPE_ILLUSTRATER) {
                    // Only editor and illustrator requests are retried; the retry drops the
                    // AuthorType test and so returns every author of the right document type,
                    // whatever their role.
                    resultSet
                            = statement.executeQuery("SELECT " + AUTHOR_TABLE
                                    + ".* FROM "
                                    + RELATION_EPRESS_AUTHOR_TABLE + " "
                                    + "LEFT JOIN " + AUTHOR_TABLE
                                    + " ON ("
                                    + RELATION_EPRESS_AUTHOR_TABLE + ".AuthorID="
                                    + AUTHOR_TABLE + ".ID) "
                                    + "WHERE EPressID=" + id + " AND "
                                    + "(BITAND(BindToDocumentType,"
                                    + DocumentTypeRegistry.getInstance().getType(docType).getPonder() + ") >0) "
                                    + ";");

                }
            }
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Authors whose BindtoDocumentType shares a bit with type, sorted by Name; type is used as a
     * raw bitmask, not looked up in DocumentTypeRegistry as in selectEPressAuthorsForType. The
     * LEFT JOIN gives one row per relation, so an author linked to several ePress rows appears
     * several times, each with its AuthorType.
     */
    public ResultSet selectAuthorsForDocumentType(int type) throws SQLException {
        Statement statement;
        ResultSet resultSet;



        statement = connection.createStatement();
        try {
            resultSet
                    = statement.executeQuery("SELECT Name,ID,AuthorType"
                            + " FROM "
                            + AUTHOR_TABLE + " "
                            + "LEFT JOIN " + RELATION_EPRESS_AUTHOR_TABLE + " ON ("
                            + AUTHOR_TABLE + ".ID=" + RELATION_EPRESS_AUTHOR_TABLE
                            + ".AuthorID)"
                            + "WHERE BITAND( BindtoDocumentType,  "
                            + type
                            + ") > 0  ORDER BY Name ;");
        } catch (Exception ex) {
            // Any Exception from the first query leads here, not only an absent column. Each
            // author appears once, with the constant 1 under the AuthorType label so callers read
            // the same columns either way.
            resultSet = statement.executeQuery("SELECT Name,ID,"
                    + "1 as AuthorType"
                    + " FROM "
                    + AUTHOR_TABLE + " WHERE "
                    + "BITAND( BindtoDocumentType,  "
                    + type
                    + ") > 0  ORDER BY Name ;");
        }
        return resultSet;
    }

    /**
     * Finds versions of the super acts that were in force together with one sub-act version. T is
     * the given version; RelationHierarchy links its act to super acts; every version of those
     * super acts is joined, then its document, act type and publisher data for display. Rows are
     * ordered by super act and then version start.
     */
    public ResultSet selectActHierarchyVersions(int id) {
        Statement statement;
        ResultSet resultSet;
        try {
            statement = connection.createStatement();
            // A NULL end date and the placeholder end date written in the SQL both count as
            // open-ended. Worked case: T runs from day 10 to day 20. A super version starting on
            // day 15 with no end matches, since 15 < 20. One running from day 20 to day 30 does
            // not, because each branch compares strictly against T's end and 20 < 20 fails. An
            // open-ended T is the exception: its branch uses <=, so a super version ending on T's
            // start day is kept.
            LOG.debug("SELECT " + DOCUMENT_TABLE + ".ID, "
                    + DOCUMENT_TABLE + ".Title, "
                    + DOCUMENT_TABLE + ".ListStyle, "
                    + " " + DOCUMENT_TABLE + ".SubTitle, "
                    + DOCUMENT_TABLE + ".DocumentScopeID, "
                    + ACT_VERSION_TABLE + ".ActID ActID, "
                    + ACT_VERSION_TABLE + ".VersionStartDate, "
                    + ACT_VERSION_TABLE + ".VersionEndDate, "
                    + ACT_TYPE_TABLE + ".Sort, "
                    + PUBLISHER_TYPE_TABLE + ".Mnemonic, "
                    + PUBLISHER_TABLE + ".Number, "
                    + PUBLISHER_TABLE + ".Date "
                    + "FROM " + ACT_VERSION_TABLE + " AS T "
                    + "JOIN " + RELATION_HIERARCHY_TABLE + " ON "
                    + "( " + RELATION_HIERARCHY_TABLE + ".SubActID = "
                    + "T" + ".ActID ) "
                    + "LEFT JOIN " + ACT_VERSION_TABLE
                    + " ON ( " + ACT_VERSION_TABLE
                    + ".ActID = " + RELATION_HIERARCHY_TABLE
                    + ".SuperActID ) "
                    + "LEFT JOIN " + DOCUMENT_TABLE + " ON ( "
                    + DOCUMENT_TABLE + ".ID = "
                    + ACT_VERSION_TABLE + ".DocumentID ) "
                    + " LEFT JOIN " + ACT_TABLE + " ON ( "
                    + ACT_VERSION_TABLE + ".ActID = "
                    + ACT_TABLE + ".ID ) "
                    + " LEFT JOIN " + ACT_TYPE_TABLE + " ON ( "
                    + ACT_TABLE + ".ActTypeID = " + ACT_TYPE_TABLE + ".ID ) "
                    + " LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON ( "
                    + ACT_VERSION_TABLE + ".DocumentID = "
                    + RELATION_PUBLISHER_DOCUMENT_TABLE + ".DocumentID ) "
                    + " LEFT JOIN " + PUBLISHER_TABLE + " ON ( "
                    + RELATION_PUBLISHER_DOCUMENT_TABLE + ".PublisherID = "
                    + PUBLISHER_TABLE + ".ID ) "
                    + " LEFT JOIN " + PUBLISHER_TYPE_TABLE + " ON ( "
                    + PUBLISHER_TABLE + ".PublisherTypeID = "
                    + PUBLISHER_TYPE_TABLE + ".ID ) "
                    + "WHERE T.DocumentID = " + id
                    // the super act version must overlap the sub act version in time
                    + " AND  ( ( ( ActVersion.VersionEndDate IS NULL OR "
                    + "ActVersion.VersionEndDate = '0001-01-01' ) AND ( "
                    + "T.VersionEndDate IS NULL OR "
                    + "T.VersionEndDate = '0001-01-01' ) ) OR ( "
                    + "( ActVersion.VersionEndDate IS NULL OR "
                    + "ActVersion.VersionEndDate = '0001-01-01' ) AND ActVersion.VersionStartDate < T.VersionEndDate ) "
                    + "OR ( ( T.VersionEndDate IS NULL OR "
                    + "T.VersionEndDate = '0001-01-01' )  AND "
                    + "T.VersionStartDate <= ActVersion.VersionEndDate ) "
                    + "OR ( ActVersion.VersionStartDate <= T.VersionStartDate AND "
                    + "T.VersionStartDate < ActVersion.VersionEndDate ) OR "
                    + "( ActVersion.VersionStartDate < T.VersionEndDate AND "
                    + "T.VersionEndDate <= ActVersion.VersionEndDate ) OR "
                    + "( T.VersionStartDate <= ActVersion.VersionStartDate AND "
                    + "ActVersion.VersionStartDate < T.VersionEndDate )) "
                    + "ORDER BY ActVersion.ActID, ActVersion.VersionStartDate ;");
            // Executed copy of the logged query above; edits have to be applied to both.
            resultSet = statement.executeQuery("SELECT " + DOCUMENT_TABLE + ".ID, "
                    + DOCUMENT_TABLE + ".Title, "
                    + DOCUMENT_TABLE + ".ListStyle, "
                    + " " + DOCUMENT_TABLE + ".SubTitle, "
                    + DOCUMENT_TABLE + ".DocumentScopeID, "
                    + ACT_VERSION_TABLE + ".ActID ActID, "
                    + ACT_VERSION_TABLE + ".VersionStartDate, "
                    + ACT_VERSION_TABLE + ".VersionEndDate, "
                    + ACT_TYPE_TABLE + ".Sort, "
                    + PUBLISHER_TYPE_TABLE + ".Mnemonic, "
                    + PUBLISHER_TABLE + ".Number, "
                    + PUBLISHER_TABLE + ".Date "
                    + "FROM " + ACT_VERSION_TABLE + " AS T "
                    + "JOIN " + RELATION_HIERARCHY_TABLE + " ON "
                    + "( " + RELATION_HIERARCHY_TABLE + ".SubActID = "
                    + "T" + ".ActID ) "
                    + "LEFT JOIN " + ACT_VERSION_TABLE
                    + " ON ( " + ACT_VERSION_TABLE
                    + ".ActID = " + RELATION_HIERARCHY_TABLE
                    + ".SuperActID ) "
                    + "LEFT JOIN " + DOCUMENT_TABLE + " ON ( "
                    + DOCUMENT_TABLE + ".ID = "
                    + ACT_VERSION_TABLE + ".DocumentID ) "
                    + " LEFT JOIN " + ACT_TABLE + " ON ( "
                    + ACT_VERSION_TABLE + ".ActID = "
                    + ACT_TABLE + ".ID ) "
                    + " LEFT JOIN " + ACT_TYPE_TABLE + " ON ( "
                    + ACT_TABLE + ".ActTypeID = " + ACT_TYPE_TABLE + ".ID ) "
                    + " LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON ( "
                    + ACT_VERSION_TABLE + ".DocumentID = "
                    + RELATION_PUBLISHER_DOCUMENT_TABLE + ".DocumentID ) "
                    + " LEFT JOIN " + PUBLISHER_TABLE + " ON ( "
                    + RELATION_PUBLISHER_DOCUMENT_TABLE + ".PublisherID = "
                    + PUBLISHER_TABLE + ".ID ) "
                    + " LEFT JOIN " + PUBLISHER_TYPE_TABLE + " ON ( "
                    + PUBLISHER_TABLE + ".PublisherTypeID = "
                    + PUBLISHER_TYPE_TABLE + ".ID ) "
                    + "WHERE T.DocumentID = " + id
                    + " AND  ( ( ( ActVersion.VersionEndDate IS NULL OR "
                    + "ActVersion.VersionEndDate = '0001-01-01' ) AND ( "
                    + "T.VersionEndDate IS NULL OR "
                    + "T.VersionEndDate = '0001-01-01' ) ) OR ( "
                    + "( ActVersion.VersionEndDate IS NULL OR "
                    + "ActVersion.VersionEndDate = '0001-01-01' ) AND ActVersion.VersionStartDate < T.VersionEndDate ) "
                    + "OR ( ( T.VersionEndDate IS NULL OR "
                    + "T.VersionEndDate = '0001-01-01' )  AND "
                    + "T.VersionStartDate <= ActVersion.VersionEndDate ) "
                    + "OR ( ActVersion.VersionStartDate <= T.VersionStartDate AND "
                    + "T.VersionStartDate < ActVersion.VersionEndDate ) OR "
                    + "( ActVersion.VersionStartDate < T.VersionEndDate AND "
                    + "T.VersionEndDate <= ActVersion.VersionEndDate ) OR "
                    + "( T.VersionStartDate <= ActVersion.VersionStartDate AND "
                    + "ActVersion.VersionStartDate < T.VersionEndDate )) "
                    + "ORDER BY ActVersion.ActID, ActVersion.VersionStartDate ;");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Returns the comment stored for the current operating-system user, taken from the user.name
     * system property, on one document, or null when no row exists. USER is quoted because it is a
     * reserved word in SQL.
     */
    public String getUserComment(int docId) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT CommentText FROM "
                + USER_COMMENT_TABLE + " WHERE \"USER\"='"
                + System.getProperty("user.name") + "' "
                + "AND DocumentID=" + docId + ";");
        if (resultSet.next()) {
            return resultSet.getString("CommentText");
        }
        return null;
    }

    /**
     * Insert-or-update keyed by user name and document id: a SELECT decides whether a row exists,
     * then INSERT or UPDATE runs. Only the comment text is bound as a parameter, so its characters
     * are stored exactly as given. The return value is executeUpdate's row count.
     */
    public int saveUserComment(String commentText, int docId)
            throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT CommentText FROM "
                + USER_COMMENT_TABLE + " WHERE \"USER\"='"
                + System.getProperty("user.name") + "' "
                + "AND DocumentID=" + docId + ";");
        if (!resultSet.next()) {
            PreparedStatement insertStatement = connection.prepareStatement("INSERT INTO "
                    + USER_COMMENT_TABLE + " "
                    + "(User,DocumentID,CommentText) VALUES ('"
                    + System.getProperty("user.name") + "', " + docId + ", ?)");
            insertStatement.setString(1, commentText);
            return insertStatement.executeUpdate();
        } else {
            PreparedStatement updateStatement = connection.prepareStatement("UPDATE "
                    + USER_COMMENT_TABLE + " "
                    + "SET "
                    + "CommentText=?"
                    + " WHERE \"USER\"='"
                    + System.getProperty("user.name") + "' "
                    + "AND DocumentID=" + docId);
            updateStatement.setString(1, commentText);
            return updateStatement.executeUpdate();
        }
    }

    /**
     * Titles and subtitles of the versions that ended the given act; the LEFT JOIN keeps relations
     * whose version document is absent, with NULL titles.
     */
    public ResultSet selectActEndingTitles(int id)
            throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT Document.Title, "
                + "Document.SubTitle FROM RelationActEnding "
                + "LEFT JOIN Document ON (RelationActEnding.ActVersionID=Document.ID) WHERE EndedActID="
                + id + ";");
        return resultSet;
    }

    /**
     * Builds tree nodes for the act-part relations of one version. The first half lists
     * destinations reached from it, the second lists sources pointing at it with
     * DestinationActPart '0'. Documents must be type 5000 or absent. NodeYear and Date take the
     * publisher date when present, else PackagePublishingDate. CASEWHEN replaces a stored act of 0
     * with the version's own ActID.
     */
    public ResultSet selectActPartNodes(int id,
            boolean orderByDate) {
        Statement statement;
        ResultSet resultSet;
        try {
            String orderSort = "";
            statement = connection.createStatement();
            LOG.debug("SELECT COALESCE(YEAR(Publisher.Date),YEAR(Document.PackagePublishingDate)) NodeYear, "
                    + "COALESCE(Publisher.Date,Document.PackagePublishingDate) Date,"
                    + "RelationActPart.DestinationActVersion ID, Document.ListStyle, "
                    + "Document.DocumentTypeID, Document.Title, Document.SubTitle, "
                    + "Document.DocumentScopeID, VersionEndDate, "
                    + "CASEWHEN(RelationActPart.DestinationAct=0,ActVersion.ActID,RelationActPart.DestinationAct ) ActID,"
                    + " VersionStartDate, ActVersion.VersionInUseDate inUseDate, ActVersion.VersionInUseDate1 inUseDate1, "
                    + "ActVersion.VersionInUseDate2 inUseDate2, ActVersion.VersionInUseDate3 inUseDate3,  RelationActPart.DestinationActPart ActPart  FROM "
                    + RELATION_ACT_PART_TABLE + "  "
                    + "LEFT JOIN " + DOCUMENT_TABLE + " ON (RelationActPart.DestinationActVersion=Document.ID) "
                    + "LEFT JOIN " + ACT_VERSION_TABLE + " ON (ActVersion.DocumentID=RelationActPart.DestinationActVersion) "
                    + "LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON (Document.ID=RelationPublisherDocument.DocumentID) "
                    + "LEFT JOIN " + PUBLISHER_TABLE + " ON (RelationPublisherDocument.PublisherID=Publisher.ID)"
                    + "WHERE RelationActPart.SourceActVersion = " + id + " "
                    + " AND (Document.DocumentTypeID IS NULL OR Document.DocumentTypeID=5000"
                    + ")"
                    + "UNION SELECT COALESCE(YEAR(Publisher.Date),YEAR(Document.PackagePublishingDate)) NodeYear, "
                    + "COALESCE(Publisher.Date,Document.PackagePublishingDate) Date,RelationActPart.SourceActVersion ID, Document.ListStyle, Document.DocumentTypeID, Document.Title,"
                    + " Document.SubTitle, Document.DocumentScopeID, VersionEndDate,"
                    + " CASEWHEN( RelationActPart.SourceAct=0,ActVersion.ActID,RelationActPart.SourceAct) ActID,"
                    + " VersionStartDate, ActVersion.VersionInUseDate inUseDate, ActVersion.VersionInUseDate1 inUseDate1, "
                    + "ActVersion.VersionInUseDate2 inUseDate2, ActVersion.VersionInUseDate3 inUseDate3,  RelationActPart.DestinationActPart ActPart FROM "
                    + RELATION_ACT_PART_TABLE + " LEFT JOIN " + DOCUMENT_TABLE + " ON (RelationActPart.SourceActVersion=Document.ID) "
                    + "LEFT JOIN " + ACT_VERSION_TABLE + " ON (ActVersion.DocumentID=RelationActPart.SourceActVersion) "
                    + "LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON (Document.ID=RelationPublisherDocument.DocumentID) "
                    + "LEFT JOIN " + PUBLISHER_TABLE + " ON (RelationPublisherDocument.PublisherID=Publisher.ID)"
                    + "WHERE RelationActPart.DestinationActVersion = " + id
                    + " AND RelationActPart.DestinationActPart='0'"
                    + " AND (Document.DocumentTypeID IS NULL OR Document.DocumentTypeID=5000"
                    + ")"
                    + " ORDER BY NodeYear DESC, " + orderSort + " Document.Title, ActPart DESC, VersionStartDate DESC;");
            // Rows come back newest NodeYear first, then by title, part descending and latest
            // VersionStartDate first.
            resultSet = statement.executeQuery("SELECT COALESCE(YEAR(Publisher.Date),YEAR(Document.PackagePublishingDate)) NodeYear, "
                    + "COALESCE(Publisher.Date,Document.PackagePublishingDate) Date,RelationActPart.DestinationActVersion ID, Document.ListStyle, "
                    + "Document.DocumentTypeID, Document.Title, Document.SubTitle, "
                    + "Document.DocumentScopeID, VersionEndDate, "
                    + "CASEWHEN(RelationActPart.DestinationAct=0,ActVersion.ActID,RelationActPart.DestinationAct ) ActID,"
                    + " VersionStartDate, ActVersion.VersionInUseDate inUseDate, ActVersion.VersionInUseDate1 inUseDate1, "
                    + "ActVersion.VersionInUseDate2 inUseDate2, ActVersion.VersionInUseDate3 inUseDate3,  RelationActPart.DestinationActPart ActPart  FROM "
                    + RELATION_ACT_PART_TABLE + "  "
                    + "LEFT JOIN " + DOCUMENT_TABLE + " ON (RelationActPart.DestinationActVersion=Document.ID) "
                    + "LEFT JOIN " + ACT_VERSION_TABLE + " ON (ActVersion.DocumentID=RelationActPart.DestinationActVersion) "
                    + "LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON (Document.ID=RelationPublisherDocument.DocumentID) "
                    + "LEFT JOIN " + PUBLISHER_TABLE + " ON (RelationPublisherDocument.PublisherID=Publisher.ID)"
                    + "WHERE RelationActPart.SourceActVersion = " + id + " "
                    + " AND (Document.DocumentTypeID IS NULL OR Document.DocumentTypeID=5000"
                    + ")"
                    + " UNION SELECT COALESCE(YEAR(Publisher.Date),YEAR(Document.PackagePublishingDate)) NodeYear, "
                    + "COALESCE(Publisher.Date,Document.PackagePublishingDate) Date,RelationActPart.SourceActVersion ID, Document.ListStyle, Document.DocumentTypeID, Document.Title,"
                    + " Document.SubTitle, Document.DocumentScopeID, VersionEndDate,"
                    + " CASEWHEN( RelationActPart.SourceAct=0,ActVersion.ActID,RelationActPart.SourceAct) ActID,"
                    + " VersionStartDate, ActVersion.VersionInUseDate inUseDate, ActVersion.VersionInUseDate1 inUseDate1, "
                    + "ActVersion.VersionInUseDate2 inUseDate2, ActVersion.VersionInUseDate3 inUseDate3,  RelationActPart.DestinationActPart ActPart FROM "
                    + RELATION_ACT_PART_TABLE + " LEFT JOIN " + DOCUMENT_TABLE + " ON (RelationActPart.SourceActVersion=Document.ID) "
                    + "LEFT JOIN " + ACT_VERSION_TABLE + " ON (ActVersion.DocumentID=RelationActPart.SourceActVersion) "
                    + "LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON (Document.ID=RelationPublisherDocument.DocumentID) "
                    + "LEFT JOIN " + PUBLISHER_TABLE + " ON (RelationPublisherDocument.PublisherID=Publisher.ID)"
                    + "WHERE RelationActPart.DestinationActVersion = " + id + " AND RelationActPart.DestinationActPart='0'"
                    + " AND (Document.DocumentTypeID IS NULL OR Document.DocumentTypeID=5000"
                    + ")"
                    + " ORDER BY NodeYear DESC, " + orderSort + " Document.Title, ActPart DESC, VersionStartDate DESC;");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Four-way union that widens selectActPartNodes: besides the version named in a relation, it
     * joins every version of the related act through DestinationAct or SourceAct, so act-level
     * relations produce nodes for all versions of that act. Only type-5000 documents survive,
     * since the WHERE tests Document.DocumentTypeID without allowing NULL. The ID column always
     * comes from the relation, not from the joined version.
     */
    public ResultSet selectActPartNodesOrdered(int id,
            boolean orderByDate) {
        Statement statement;
        ResultSet resultSet;
        try {
            String orderSort = "";
            // true inserts a Date term right after NodeYear, giving ORDER BY NodeYear DESC, Date
            // DESC, Document.Title, ActPart DESC; false leaves the Date term out.
            if (orderByDate) {
                orderSort = " Date DESC, ";
            }
            statement = connection.createStatement();
            LOG.debug("SELECT "
                    + "COALESCE(YEAR(Publisher.Date),YEAR(Document.PackagePublishingDate)) NodeYear, "
                    + "COALESCE(Publisher.Date,Document.PackagePublishingDate) Date,"
                    + "RelationActPart.DestinationActVersion ID, Document.ListStyle, "
                    + "Document.DocumentTypeID, Document.Title, Document.SubTitle, "
                    + "Document.DocumentScopeID, VersionEndDate, "
                    + " RelationActPart.DestinationAct ActID,"
                    + " VersionStartDate, ActVersion.VersionInUseDate inUseDate, ActVersion.VersionInUseDate1 inUseDate1, "
                    + "ActVersion.VersionInUseDate2 inUseDate2, ActVersion.VersionInUseDate3 inUseDate3,  RelationActPart.DestinationActPart ActPart  FROM "
                    + RELATION_ACT_PART_TABLE + "  "
                    + "LEFT JOIN " + ACT_VERSION_TABLE + " ON ("
                    + ACT_VERSION_TABLE + ".ActID="
                    + RELATION_ACT_PART_TABLE + ".DestinationAct) "
                    + "LEFT JOIN " + DOCUMENT_TABLE + " ON (" + DOCUMENT_TABLE + ".ID="
                    + ACT_VERSION_TABLE + ".DocumentID) "
                    + "LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON ("
                    + ACT_VERSION_TABLE + ".DocumentID=RelationPublisherDocument.DocumentID) "
                    + "LEFT JOIN " + PUBLISHER_TABLE + " ON (RelationPublisherDocument.PublisherID=Publisher.ID)"
                    + " WHERE RelationActPart.SourceActVersion = " + id
                    + "  AND Document.DocumentTypeID=5000"
                    + " UNION SELECT COALESCE(YEAR(Publisher.Date),YEAR(Document.PackagePublishingDate)) NodeYear, "
                    + "COALESCE(Publisher.Date,Document.PackagePublishingDate) Date,"
                    + " RelationActPart.DestinationActVersion ID, Document.ListStyle, "
                    + "Document.DocumentTypeID, Document.Title, Document.SubTitle, Document.DocumentScopeID,"
                    + " VersionEndDate, "
                    + " RelationActPart.DestinationAct ActID,"
                    + " VersionStartDate, ActVersion.VersionInUseDate inUseDate, ActVersion.VersionInUseDate1 inUseDate1, "
                    + "ActVersion.VersionInUseDate2 inUseDate2, ActVersion.VersionInUseDate3 inUseDate3,  RelationActPart.DestinationActPart ActPart  FROM "
                    + RELATION_ACT_PART_TABLE + "  "
                    + "LEFT JOIN " + DOCUMENT_TABLE + " ON ("
                    + DOCUMENT_TABLE + ".ID=RelationActPart.DestinationActVersion) "
                    + "LEFT JOIN " + ACT_VERSION_TABLE + " "
                    + " ON (" + DOCUMENT_TABLE + ".ID=" + ACT_VERSION_TABLE + ".DocumentID) "
                    + "LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON ("
                    + ACT_VERSION_TABLE + ".DocumentID=RelationPublisherDocument.DocumentID) "
                    + "LEFT JOIN " + PUBLISHER_TABLE + " ON (RelationPublisherDocument.PublisherID=Publisher.ID)"
                    + " WHERE RelationActPart.SourceActVersion = " + id
                    + "  AND Document.DocumentTypeID=5000"
                    + " UNION SELECT COALESCE(YEAR(Publisher.Date),YEAR(Document.PackagePublishingDate)) NodeYear, "
                    + "COALESCE(Publisher.Date,Document.PackagePublishingDate) Date,"
                    + " RelationActPart.SourceActVersion ID, Document.ListStyle, "
                    + "Document.DocumentTypeID, Document.Title, Document.SubTitle,"
                    + " Document.DocumentScopeID, VersionEndDate, "
                    + " RelationActPart.SourceAct ActID,"
                    + " VersionStartDate, ActVersion.VersionInUseDate inUseDate, ActVersion.VersionInUseDate1 inUseDate1, "
                    + "ActVersion.VersionInUseDate2 inUseDate2, ActVersion.VersionInUseDate3 inUseDate3,  RelationActPart.DestinationActPart ActPart  FROM "
                    + RELATION_ACT_PART_TABLE + " LEFT JOIN " + ACT_VERSION_TABLE
                    + " ON (" + ACT_VERSION_TABLE + ".ActID="
                    + RELATION_ACT_PART_TABLE + ".SourceAct) "
                    + "LEFT JOIN " + DOCUMENT_TABLE + " ON ("
                    + DOCUMENT_TABLE + ".ID=" + ACT_VERSION_TABLE + ".DocumentID) "
                    + "LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON ("
                    + ACT_VERSION_TABLE + ".DocumentID=RelationPublisherDocument.DocumentID) "
                    + "LEFT JOIN " + PUBLISHER_TABLE + " ON (RelationPublisherDocument.PublisherID=Publisher.ID)"
                    + " WHERE RelationActPart.DestinationActVersion = "
                    + id
                    + " AND RelationActPart.DestinationActPart='0' "
                    + " AND Document.DocumentTypeID=5000"
                    + " UNION SELECT COALESCE(YEAR(Publisher.Date),YEAR(Document.PackagePublishingDate)) NodeYear, "
                    + "COALESCE(Publisher.Date,Document.PackagePublishingDate) Date,"
                    + " RelationActPart.DestinationActVersion ID, Document.ListStyle, "
                    + "Document.DocumentTypeID, Document.Title, Document.SubTitle,"
                    + " Document.DocumentScopeID, VersionEndDate, "
                    + " RelationActPart.DestinationAct ActID,"
                    + " VersionStartDate, ActVersion.VersionInUseDate inUseDate, ActVersion.VersionInUseDate1 inUseDate1, "
                    + "ActVersion.VersionInUseDate2 inUseDate2, ActVersion.VersionInUseDate3 inUseDate3,  RelationActPart.DestinationActPart ActPart  FROM "
                    + RELATION_ACT_PART_TABLE + "  "
                    + "LEFT JOIN " + DOCUMENT_TABLE + " ON ("
                    + DOCUMENT_TABLE + ".ID=RelationActPart.SourceActVersion) "
                    + "LEFT JOIN " + ACT_VERSION_TABLE + " "
                    + " ON (" + DOCUMENT_TABLE + ".ID=" + ACT_VERSION_TABLE + ".DocumentID) "
                    + "LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON ("
                    + ACT_VERSION_TABLE + ".DocumentID=RelationPublisherDocument.DocumentID) "
                    + "LEFT JOIN " + PUBLISHER_TABLE + " ON (RelationPublisherDocument.PublisherID=Publisher.ID)"
                    + " WHERE RelationActPart.DestinationActVersion = "
                    + id
                    + " AND RelationActPart.DestinationActPart='0' "
                    + " AND Document.DocumentTypeID=5000"
                    + " ORDER BY NodeYear DESC, " + orderSort + " Document.Title, ActPart DESC;");
            resultSet = statement.executeQuery("SELECT "
                    + "COALESCE(YEAR(Publisher.Date),YEAR(Document.PackagePublishingDate)) NodeYear, "
                    + "COALESCE(Publisher.Date,Document.PackagePublishingDate) Date,"
                    + "RelationActPart.DestinationActVersion ID, Document.ListStyle, "
                    + "Document.DocumentTypeID, Document.Title, Document.SubTitle, "
                    + "Document.DocumentScopeID, VersionEndDate, "
                    + " RelationActPart.DestinationAct ActID,"
                    + " VersionStartDate, ActVersion.VersionInUseDate inUseDate, ActVersion.VersionInUseDate1 inUseDate1, "
                    + "ActVersion.VersionInUseDate2 inUseDate2, ActVersion.VersionInUseDate3 inUseDate3,  RelationActPart.DestinationActPart ActPart  FROM "
                    + RELATION_ACT_PART_TABLE + "  "
                    + "LEFT JOIN " + ACT_VERSION_TABLE + " ON ("
                    + ACT_VERSION_TABLE + ".ActID="
                    + RELATION_ACT_PART_TABLE + ".DestinationAct) "
                    + "LEFT JOIN " + DOCUMENT_TABLE + " ON (" + DOCUMENT_TABLE + ".ID="
                    + ACT_VERSION_TABLE + ".DocumentID) "
                    + "LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON ("
                    + ACT_VERSION_TABLE + ".DocumentID=RelationPublisherDocument.DocumentID) "
                    + "LEFT JOIN " + PUBLISHER_TABLE + " ON (RelationPublisherDocument.PublisherID=Publisher.ID)"
                    + " WHERE RelationActPart.SourceActVersion = " + id
                    + "  AND Document.DocumentTypeID=5000"
                    + " UNION SELECT COALESCE(YEAR(Publisher.Date),YEAR(Document.PackagePublishingDate)) NodeYear, "
                    + "COALESCE(Publisher.Date,Document.PackagePublishingDate) Date,"
                    + " RelationActPart.DestinationActVersion ID, Document.ListStyle, "
                    + "Document.DocumentTypeID, Document.Title, Document.SubTitle, Document.DocumentScopeID,"
                    + " VersionEndDate, "
                    + " RelationActPart.DestinationAct ActID,"
                    + " VersionStartDate, ActVersion.VersionInUseDate inUseDate, ActVersion.VersionInUseDate1 inUseDate1, "
                    + "ActVersion.VersionInUseDate2 inUseDate2, ActVersion.VersionInUseDate3 inUseDate3,  RelationActPart.DestinationActPart ActPart  FROM "
                    + RELATION_ACT_PART_TABLE + "  "
                    + "LEFT JOIN " + DOCUMENT_TABLE + " ON ("
                    + DOCUMENT_TABLE + ".ID=RelationActPart.DestinationActVersion) "
                    + "LEFT JOIN " + ACT_VERSION_TABLE + " "
                    + " ON (" + DOCUMENT_TABLE + ".ID=" + ACT_VERSION_TABLE + ".DocumentID) "
                    + "LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON ("
                    + ACT_VERSION_TABLE + ".DocumentID=RelationPublisherDocument.DocumentID) "
                    + "LEFT JOIN " + PUBLISHER_TABLE + " ON (RelationPublisherDocument.PublisherID=Publisher.ID)"
                    + " WHERE RelationActPart.SourceActVersion = " + id
                    + "  AND Document.DocumentTypeID=5000"
                    + " UNION SELECT COALESCE(YEAR(Publisher.Date),YEAR(Document.PackagePublishingDate)) NodeYear, "
                    + "COALESCE(Publisher.Date,Document.PackagePublishingDate) Date,"
                    + " RelationActPart.SourceActVersion ID, Document.ListStyle, "
                    + "Document.DocumentTypeID, Document.Title, Document.SubTitle,"
                    + " Document.DocumentScopeID, VersionEndDate, "
                    + " RelationActPart.SourceAct ActID,"
                    + " VersionStartDate, ActVersion.VersionInUseDate inUseDate, ActVersion.VersionInUseDate1 inUseDate1, "
                    + "ActVersion.VersionInUseDate2 inUseDate2, ActVersion.VersionInUseDate3 inUseDate3,  RelationActPart.DestinationActPart ActPart  FROM "
                    + RELATION_ACT_PART_TABLE + " LEFT JOIN " + ACT_VERSION_TABLE
                    + " ON (" + ACT_VERSION_TABLE + ".ActID="
                    + RELATION_ACT_PART_TABLE + ".SourceAct) "
                    + "LEFT JOIN " + DOCUMENT_TABLE + " ON ("
                    + DOCUMENT_TABLE + ".ID=" + ACT_VERSION_TABLE + ".DocumentID) "
                    + "LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON ("
                    + ACT_VERSION_TABLE + ".DocumentID=RelationPublisherDocument.DocumentID) "
                    + "LEFT JOIN " + PUBLISHER_TABLE + " ON (RelationPublisherDocument.PublisherID=Publisher.ID)"
                    + " WHERE RelationActPart.DestinationActVersion = "
                    + id
                    + " AND RelationActPart.DestinationActPart='0' "
                    + " AND Document.DocumentTypeID=5000"
                    + " UNION SELECT COALESCE(YEAR(Publisher.Date),YEAR(Document.PackagePublishingDate)) NodeYear, "
                    + "COALESCE(Publisher.Date,Document.PackagePublishingDate) Date,"
                    + " RelationActPart.DestinationActVersion ID, Document.ListStyle, "
                    + "Document.DocumentTypeID, Document.Title, Document.SubTitle, "
                    + "Document.DocumentScopeID, VersionEndDate, "
                    + " RelationActPart.DestinationAct ActID,"
                    + " VersionStartDate, ActVersion.VersionInUseDate inUseDate, ActVersion.VersionInUseDate1 inUseDate1, "
                    + "ActVersion.VersionInUseDate2 inUseDate2, ActVersion.VersionInUseDate3 inUseDate3,  RelationActPart.DestinationActPart ActPart  FROM "
                    + RELATION_ACT_PART_TABLE + "  "
                    + "LEFT JOIN " + DOCUMENT_TABLE + " ON ("
                    + DOCUMENT_TABLE + ".ID=RelationActPart.SourceActVersion) "
                    + "LEFT JOIN " + ACT_VERSION_TABLE + " "
                    + " ON (" + DOCUMENT_TABLE + ".ID=" + ACT_VERSION_TABLE + ".DocumentID) "
                    + "LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON ("
                    + ACT_VERSION_TABLE + ".DocumentID=RelationPublisherDocument.DocumentID) "
                    + "LEFT JOIN " + PUBLISHER_TABLE + " ON (RelationPublisherDocument.PublisherID=Publisher.ID)"
                    + " WHERE RelationActPart.DestinationActVersion = "
                    + id
                    + " AND RelationActPart.DestinationActPart='0' "
                    + " AND Document.DocumentTypeID=5000"
                    + " ORDER BY NodeYear DESC, " + orderSort + " Document.Title, ActPart DESC;");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Deletes every relation where the version is source or destination and returns the count
     * removed; act-level rows that carry version 0 and name only the act are not matched.
     */
    public int deleteActParts(int id) {
        Statement statement;
        try {
            statement = connection.createStatement();
            return statement.executeUpdate(
                    "DELETE FROM "
                    + RELATION_ACT_PART_TABLE
                    + " WHERE SourceActVersion="
                    + id
                    + " OR DestinationActVersion="
                    + id
                    + ";");
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * PackageDate of the Package row with the given version. The current time is returned when no
     * row exists, when the stored date is NULL, or when the query fails, so callers always receive
     * a Date and cannot tell a stored value from the fallback. restoreFromBackup passes the result
     * of getMaxPackageVersion.
     */
    public java.util.Date getPackageDate(int id) {
        Statement statement;
        try {
            statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery(
                    "SELECT "
                    + "PackageDate"
                    + " FROM "
                    + PACKAGE_TABLE
                    + " WHERE Version="
                    + id
                    + " LIMIT 1;");
            if (!resultSet.next()) {
                return new java.util.Date();
            }
            if (resultSet.getDate("PackageDate") == null) {
                return new java.util.Date();
            }
            return resultSet.getDate("PackageDate");
        } catch (SQLException ex) {
            return new java.util.Date();
        }
    }

    /**
     * Records a document update: its RelationUpdateList rows are deleted, then one row is inserted
     * with both dates formatted by DateUtil.formatDate and the operating-system user name, leaving
     * one entry per document after each call. Returns the insert count, or 0 after logging a
     * SQLException; if the insert fails after the delete, the document is left without an entry.
     */
    public int insertUpdatedDocument(int docId, java.util.Date downloadTime, java.util.Date packageDate) {
        Statement statement;
        try {
            statement = connection.createStatement();
            statement.executeUpdate("DELETE FROM "
                    + RELATION_UPDATE_LIST_TABLE
                    + " WHERE DocumentID=" + docId + " ;");
            statement = connection.createStatement();
            int i = statement.executeUpdate(
                    "INSERT INTO "
                    + RELATION_UPDATE_LIST_TABLE
                    + " (DocumentID,DownloadTime,User,PackageDate) VALUES("
                    + docId + ", '" + DateUtil.formatDate(downloadTime)
                    + "', '"
                    + System.getProperty("user.name") + "', '"
                    + DateUtil.formatDate(packageDate) + "' );");
            return i;
        } catch (SQLException ex) {
            LOG.warn("Insert Updated Document Exception" + ex.getMessage());
            return 0;
        }
    }

    /**
     * Appends to RelationUpdateHistory on every call without deleting earlier rows, so unlike
     * insertUpdatedDocument it keeps one row per download. Failures are logged, printed and
     * answered with 0.
     */
    public int insertUpdateHistory(int docId, java.util.Date downloadTime) {
        Statement statement;
        try {
            statement = connection.createStatement();
            int i = statement.executeUpdate("INSERT INTO "
                    + "RelationUpdateHistory"
                    + " (DocumentID,DownloadTime, User) VALUES(" + docId + ", '" + DateUtil.formatDate(downloadTime)
                    + "', '"
                    + System.getProperty("user.name") + "');");
            return i;
        } catch (SQLException ex) {
            LOG.warn("Insert Update History Document Exception DocID=" + docId + " :: " + ex.getMessage());
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Sets the ListStyle bit worth 2 on one document with BITOR and returns the row count, or 0 on
     * error; clearDocumentMarks removes the same bit from all documents. Example: 5 becomes 7, and
     * 7 stays 7.
     */
    public int markDocumentListStyle(int docId) {
        Statement statement;
        try {
            statement = connection.createStatement();
            int i = statement.executeUpdate("UPDATE " + DOCUMENT_TABLE
                    + " SET ListStyle=BITOR(ListStyle,2) WHERE ID=" + docId + " ;");
            return i;
        } catch (SQLException ex) {
            return 0;
        }
    }

    /**
     * Maps an extension document to its parent through RelationExtensionDocument. Only one level
     * is followed: if the parent is itself an extension, its own parent is not looked up. With
     * several rows the first one wins.
     */
    public int getParentDocumentId(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;

        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT ParentDocumentID FROM "
                + RELATION_EXTENSION_DOCUMENT_TABLE + " WHERE DocumentID="
                + id + ";");
        if (resultSet.next()) {
            return resultSet.getInt("ParentDocumentID");
        } else {
            // A document that is not listed as an extension maps to itself, so callers get a
            // usable id in either case.
            return id;
        }
    }

    /**
     * MAX over an empty Package table returns one row holding NULL, which getInt reads as 0; with
     * the SQLException fallback, 0 is the answer both for no data and for errors.
     */
    public int getMaxPackageVersion() {
        Statement statement;
        ResultSet resultSet;
        try {
            statement = connection.createStatement();
            resultSet = statement.executeQuery("SELECT MAX(Version) FROM "
                    + PACKAGE_TABLE + ";");
            if (resultSet.next()) {
                return resultSet.getInt(1);
            } else {
                return 0;
            }
        } catch (SQLException ex) {
            return 0;
        }
    }

    /**
     * Every super act of one sub act with act and act-type fields under Act and ActType aliases;
     * null without type 5000. Where a label such as ActTypeID appears twice, JDBC lookups by label
     * return the first matching column.
     */
    public ResultSet selectActHierarchyDetails(int id) throws SQLException {
        if (!DocumentFilter.getInstance().hasDocumentType(5000)) {
            return null;
        }
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT SuperActID ActID,"
                + " SubActID SubActID, "
                + RELATION_HIERARCHY_TABLE + ".Version RelationHierarchyVersion, StartDate ActStartDate, SignatureDate ActSignatureDate, RatificationDate ActRatificationDate, InternationalStartDate ActInternationalStartDate, EndDate ActEndDate, InUseDate ActInUseDate, ActTypeID ActTypeID, ActStartType ActStartType, Act.Version ActVersion, ActType.ID ActTypeID, ActType.Title ActTypeTitle, ActType.Sort ActTypeSort, ActType.Version ActTypeVersion "
                + " FROM " + RELATION_HIERARCHY_TABLE
                + " LEFT JOIN " + ACT_TABLE
                + " ON ( " + RELATION_HIERARCHY_TABLE + ".SuperActID=" + ACT_TABLE + ".ID ) "
                + "LEFT JOIN " + ACT_TYPE_TABLE
                + " on (" + ACT_TABLE + ".ActTypeID=" + ACT_TYPE_TABLE + ".ID)"
                + " WHERE SubActID="
                + id + ";");
        return resultSet;
    }

    /**
     * Acts ended by one version, with the same Act and ActType aliases as
     * selectActHierarchyDetails; null without type 5000.
     */
    public ResultSet selectActEndingDetails(int id) throws SQLException {
        if (!DocumentFilter.getInstance().hasDocumentType(5000)) {
            return null;
        }
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT ActVersionID ActVersionID, EndedActID ActID,"
                + " " + RELATION_ACT_ENDING_TABLE + ".Version RelationActEndingVersion, StartDate ActStartDate, SignatureDate ActSignatureDate, RatificationDate ActRatificationDate, InternationalStartDate ActInternationalStartDate, EndDate ActEndDate, InUseDate ActInUseDate, ActTypeID ActTypeID, ActStartType ActStartType, Act.Version ActVersion, ActType.ID ActTypeID, ActType.Title ActTypeTitle, ActType.Sort ActTypeSort, ActType.Version ActTypeVersion "
                + " FROM " + RELATION_ACT_ENDING_TABLE + " "
                + "LEFT JOIN " + ACT_TABLE + " ON ( "
                + RELATION_ACT_ENDING_TABLE + ".EndedActID=" + ACT_TABLE + ".ID ) "
                + "LEFT JOIN " + ACT_TYPE_TABLE + " on (" + ACT_TABLE + ".ActTypeID=" + ACT_TYPE_TABLE + ".ID)"
                + " WHERE ActVersionID="
                + id + ";");
        return resultSet;
    }

    /**
     * Chapter id and name for each chapter relation of one version; null without type 5000.
     */
    public ResultSet selectNegotiationChapterDetails(int id) throws SQLException {
        if (!DocumentFilter.getInstance().hasDocumentType(5000)) {
            return null;
        }
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT ActVersionID ActVersionID, NegotiationChapterID ChapterID, NegotiationChapter.Name ChapterName, NegotiationChapterID NegotiationChapterID, NegotiationChapter.ID ID, NegotiationChapter.Name Name, NegotiationChapter.Sort Sort, " + RELATION_NEGOTIATION_CHAPTER_TABLE + ".Version RelationNegotiationChapterVersion "
                + " FROM " + RELATION_NEGOTIATION_CHAPTER_TABLE + " "
                + "LEFT JOIN " + NEGOTIATION_CHAPTER_TABLE + " ON (" + RELATION_NEGOTIATION_CHAPTER_TABLE + ".NegotiationChapterID=NegotiationChapter.ID)"
                + " WHERE ActVersionID="
                + id + ";");
        return resultSet;
    }

    /**
     * Celex id, name and link for each Celex relation of one version; null without type 5000.
     */
    public ResultSet selectCelexDetails(int id) throws SQLException {
        if (!DocumentFilter.getInstance().hasDocumentType(5000)) {
            return null;
        }
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT ActVersionID ActVersionID, CelexID CelexID, Celex.Name CelexName, Celex.Link CelexLink, Celex.ID ID, Celex.Name Name, Celex.Link Link, " + RELATION_CELEX_TABLE + ".Version RelationCelexVersion "
                + " FROM " + RELATION_CELEX_TABLE + " "
                + "LEFT JOIN " + CELEX_TABLE + " ON (" + RELATION_CELEX_TABLE + ".CelexID=Celex.ID)"
                + " WHERE ActVersionID="
                + id + ";");
        return resultSet;
    }

    /**
     * Rows where the given version precedes another, each with full details of the inheriting
     * version: ActVersion, Document, DocumentType, Column, DocumentScope, Act and ActType, all
     * LEFT JOINed so absent pieces come back NULL instead of dropping the row. Null without type
     * 5000.
     */
    public ResultSet selectActSequencePrecedeDetails(int id) throws SQLException {
        if (!DocumentFilter.getInstance().hasDocumentType(5000)) {
            return null;
        }
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + RELATION_ACT_SEQUENCE_TABLE + ".ActPrecede ActPrecede, "
                + RELATION_ACT_SEQUENCE_TABLE + ".ActInherit ActInherit, "
                + "DocumentID DocumentID, ActID ActID, VersionStartType VersionStartType, VersionStartDate VersionStartDate, VersionEndDate VersionEndDate, VersionInUseDate VersionInUseDate, VersionInUseDate1 VersionInUseDate1, VersionInUseDate2 VersionInUseDate2, VersionInUseDate3 VersionInUseDate3, ActVersion.Sort ActVersionSort, ActVersion.Version ActVersionVersion, Document.ID DocumentID, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion, Act.ID ActID, Act.StartDate ActStartDate, Act.SignatureDate ActSignatureDate, Act.RatificationDate ActRatificationDate, Act.InternationalStartDate ActInternationalStartDate, Act.EndDate ActEndDate, Act.InUseDate ActInUseDate, ActTypeID ActTypeID, ActStartType ActStartType, Act.Version ActVersion, ActType.ID ActTypeID, ActType.Title ActTypeTitle, ActType.Sort ActTypeSort, ActType.Version ActTypeVersion "
                + " FROM " + RELATION_ACT_SEQUENCE_TABLE + " "
                + "LEFT JOIN " + ACT_VERSION_TABLE + " ON ( "
                + RELATION_ACT_SEQUENCE_TABLE + ".ActInherit=" + ACT_VERSION_TABLE + ".DocumentID ) "
                + " LEFT JOIN " + DOCUMENT_TABLE + " ON ( "
                + RELATION_ACT_SEQUENCE_TABLE + ".ActInherit=" + DOCUMENT_TABLE + ".ID ) "
                + "LEFT JOIN " + DOCUMENT_TYPE_TABLE + " on (" + DOCUMENT_TABLE + ".DocumentTypeID=" + DOCUMENT_TYPE_TABLE + ".ID)"
                + " LEFT JOIN " + COLUMN_TABLE + " on (" + DOCUMENT_TABLE + ".ColumnID=" + COLUMN_TABLE + ".ID)"
                + " LEFT JOIN " + DOCUMENT_SCOPE_TABLE + " on (" + DOCUMENT_TABLE + ".DocumentScopeID=" + DOCUMENT_SCOPE_TABLE + ".ID)"
                + " LEFT JOIN " + ACT_TABLE + " on (" + ACT_VERSION_TABLE + ".ActID=" + ACT_TABLE + ".ID)"
                + " LEFT JOIN " + ACT_TYPE_TABLE + " on (" + ACT_TABLE + ".ActTypeID=" + ACT_TYPE_TABLE + ".ID)"
                + " WHERE ActPrecede="
                + id + ";");
        return resultSet;
    }

    /**
     * Rows where the given version inherits another, each with full details of the preceding
     * version, joined on ActPrecede as the Precede variant joins on ActInherit. Null without type
     * 5000.
     */
    public ResultSet selectActSequenceInheritDetails(int id) throws SQLException {
        if (!DocumentFilter.getInstance().hasDocumentType(5000)) {
            return null;
        }
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + RELATION_ACT_SEQUENCE_TABLE + ".ActPrecede ActPrecede, "
                + RELATION_ACT_SEQUENCE_TABLE + ".ActInherit ActInherit, "
                + "DocumentID DocumentID, ActID ActID, VersionStartType VersionStartType, VersionStartDate VersionStartDate, VersionEndDate VersionEndDate, VersionInUseDate VersionInUseDate, VersionInUseDate1 VersionInUseDate1, VersionInUseDate2 VersionInUseDate2, VersionInUseDate3 VersionInUseDate3, ActVersion.Sort ActVersionSort, ActVersion.Version ActVersionVersion, Document.ID DocumentID, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion, Act.ID ActID, Act.StartDate ActStartDate, Act.SignatureDate ActSignatureDate, Act.RatificationDate ActRatificationDate, Act.InternationalStartDate ActInternationalStartDate, Act.EndDate ActEndDate, Act.InUseDate ActInUseDate, ActTypeID ActTypeID, ActStartType ActStartType, Act.Version ActVersion, ActType.ID ActTypeID, ActType.Title ActTypeTitle, ActType.Sort ActTypeSort, ActType.Version ActTypeVersion "
                + " FROM " + RELATION_ACT_SEQUENCE_TABLE + " "
                + "LEFT JOIN " + ACT_VERSION_TABLE + " ON ( "
                + RELATION_ACT_SEQUENCE_TABLE + ".ActPrecede=" + ACT_VERSION_TABLE + ".DocumentID ) "
                + " LEFT JOIN " + DOCUMENT_TABLE + " ON ( "
                + RELATION_ACT_SEQUENCE_TABLE + ".ActPrecede=" + DOCUMENT_TABLE + ".ID ) "
                + "LEFT JOIN " + DOCUMENT_TYPE_TABLE + " on (" + DOCUMENT_TABLE + ".DocumentTypeID=" + DOCUMENT_TYPE_TABLE + ".ID)"
                + " LEFT JOIN " + COLUMN_TABLE + " on (" + DOCUMENT_TABLE + ".ColumnID=" + COLUMN_TABLE + ".ID)"
                + " LEFT JOIN " + DOCUMENT_SCOPE_TABLE + " on (" + DOCUMENT_TABLE + ".DocumentScopeID=" + DOCUMENT_SCOPE_TABLE + ".ID)"
                + " LEFT JOIN " + ACT_TABLE + " on (" + ACT_VERSION_TABLE + ".ActID=" + ACT_TABLE + ".ID)"
                + " LEFT JOIN " + ACT_TYPE_TABLE + " on (" + ACT_TABLE + ".ActTypeID=" + ACT_TYPE_TABLE + ".ID)"
                + " WHERE ActInherit="
                + id + ";");
        return resultSet;
    }

    /**
     * Details of the document on the far side of each act-part relation of one document. The first
     * half matches relations starting at the document or its act and loads DestinationDocument
     * from DestinationActVersion; the second matches relations ending there and loads it from
     * SourceActVersion. The relation columns are not swapped, so SourceAct and DestinationAct keep
     * their stored meaning while the document fields always describe the other side.
     */
    public ResultSet selectActPartDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + RELATION_ACT_PART_TABLE + ".SourceAct SourceAct, "
                + RELATION_ACT_PART_TABLE + ".SourceActVersion SourceActVersion, "
                + RELATION_ACT_PART_TABLE + ".DestinationAct DestinationAct, "
                + RELATION_ACT_PART_TABLE + ".DestinationActVersion DestinationActVersion, "
                + RELATION_ACT_PART_TABLE + ".DestinationActPart DestinationActPart, "
                + "DestinationDocument.ID DocumentID, DestinationDocument.Path DocumentPath, DestinationDocument.Title DocumentTitle, DestinationDocument.DocumentTypeID DocumentTypeID, DestinationDocument.SubTitle DocumentSubtitle, DestinationDocument.DocumentScopeID DocumentScopeID, DestinationDocument.ColumnID ColumnID, DestinationDocument.PackagePublishingDate PackagePublishingDate, DestinationDocument.Version DocumentVersion, DestinationDocument.Comment Comment, DestinationDocument.ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion"
                + " FROM " + DOCUMENT_TABLE
                + " LEFT JOIN " + ACT_VERSION_TABLE + " on (" + DOCUMENT_TABLE + ".ID=" + ACT_VERSION_TABLE + ".DocumentID)"
                + " LEFT JOIN " + RELATION_ACT_PART_TABLE + " on (" + DOCUMENT_TABLE + ".ID=" + RELATION_ACT_PART_TABLE + ".SourceActVersion OR " + RELATION_ACT_PART_TABLE + ".SourceAct=" + ACT_VERSION_TABLE + ".ActID)"
                + " LEFT JOIN " + DOCUMENT_TABLE + " DestinationDocument on (" + RELATION_ACT_PART_TABLE + ".DestinationActVersion=DestinationDocument.ID)"
                + " LEFT JOIN " + DOCUMENT_TYPE_TABLE + " on (DestinationDocument.DocumentTypeID=" + DOCUMENT_TYPE_TABLE + ".ID)"
                + " LEFT JOIN " + COLUMN_TABLE + " on (DestinationDocument.ColumnID=" + COLUMN_TABLE + ".ID)"
                + " LEFT JOIN " + DOCUMENT_SCOPE_TABLE + " on (DestinationDocument.DocumentScopeID=" + DOCUMENT_SCOPE_TABLE + ".ID)"
                + " WHERE "
                + DOCUMENT_TABLE + "."
                + "ID=" + id + " "
                + "UNION "
                + "SELECT " + RELATION_ACT_PART_TABLE + ".SourceAct SourceAct, "
                + RELATION_ACT_PART_TABLE + ".SourceActVersion SourceActVersion, "
                + RELATION_ACT_PART_TABLE + ".DestinationAct DestinationAct, "
                + RELATION_ACT_PART_TABLE + ".DestinationActVersion DestinationActVersion, "
                + RELATION_ACT_PART_TABLE + ".DestinationActPart DestinationActPart, "
                + "DestinationDocument.ID DocumentID, DestinationDocument.Path DocumentPath, DestinationDocument.Title DocumentTitle, DestinationDocument.DocumentTypeID DocumentTypeID, DestinationDocument.SubTitle DocumentSubtitle, DestinationDocument.DocumentScopeID DocumentScopeID, DestinationDocument.ColumnID ColumnID, DestinationDocument.PackagePublishingDate PackagePublishingDate, DestinationDocument.Version DocumentVersion, DestinationDocument.Comment Comment, DestinationDocument.ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion"
                + " FROM " + DOCUMENT_TABLE
                + " LEFT JOIN " + ACT_VERSION_TABLE
                + " on (" + DOCUMENT_TABLE + ".ID=" + ACT_VERSION_TABLE + ".DocumentID)"
                + " LEFT JOIN " + RELATION_ACT_PART_TABLE
                + " on (" + DOCUMENT_TABLE + ".ID=" + RELATION_ACT_PART_TABLE + ".DestinationActVersion OR " + RELATION_ACT_PART_TABLE + ".DestinationAct=" + ACT_VERSION_TABLE + ".ActID)"
                + " LEFT JOIN " + DOCUMENT_TABLE + " DestinationDocument on (" + RELATION_ACT_PART_TABLE + ".SourceActVersion=DestinationDocument.ID)"
                + " LEFT JOIN " + DOCUMENT_TYPE_TABLE + " on (DestinationDocument.DocumentTypeID=" + DOCUMENT_TYPE_TABLE + ".ID)"
                + " LEFT JOIN " + COLUMN_TABLE + " on (DestinationDocument.ColumnID=" + COLUMN_TABLE + ".ID)"
                + " LEFT JOIN " + DOCUMENT_SCOPE_TABLE + " on (DestinationDocument.DocumentScopeID=" + DOCUMENT_SCOPE_TABLE + ".ID)"
                + " WHERE "
                + DOCUMENT_TABLE + "."
                + "ID=" + id
                + ";");


        return resultSet;
    }

    /**
     * Extension documents of one parent in ExtensionOrder, each with FirstPart, LastPart and the
     * shared Document, DocumentType, Column and DocumentScope aliases; LEFT JOINs keep relation
     * rows whose document is absent.
     */
    public ResultSet selectExtensionDocumentDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + RELATION_EXTENSION_DOCUMENT_TABLE + ".DocumentID DocumentID, ParentDocumentID ParentDocumentID, ExtensionOrder ExtensionOrder, FirstPart FirstPart, LastPart LastPart, " + RELATION_EXTENSION_DOCUMENT_TABLE + ".Version RelationExtensionDocumentVersion, "
                + "Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion "
                + "FROM " + RELATION_EXTENSION_DOCUMENT_TABLE + " "
                + "LEFT JOIN " + DOCUMENT_TABLE + " on (" + RELATION_EXTENSION_DOCUMENT_TABLE + ".DocumentID=" + DOCUMENT_TABLE + ".ID)"
                + " LEFT JOIN " + DOCUMENT_TYPE_TABLE + " on (" + DOCUMENT_TABLE + ".DocumentTypeID=" + DOCUMENT_TYPE_TABLE + ".ID)"
                + " LEFT JOIN " + COLUMN_TABLE + " on (" + DOCUMENT_TABLE + ".ColumnID=" + COLUMN_TABLE + ".ID)"
                + " LEFT JOIN " + DOCUMENT_SCOPE_TABLE + " on (" + DOCUMENT_TABLE + ".DocumentScopeID=" + DOCUMENT_SCOPE_TABLE + ".ID) "
                + " WHERE ParentDocumentID=" + id
                + " ORDER BY ExtensionOrder;");
        return resultSet;
    }

    /**
     * AuxDocument counterpart of selectExtensionDocumentDetails without FirstPart and LastPart;
     * here the Column table is quoted with backticks while most queries leave it bare.
     */
    public ResultSet selectExtensionAuxDocumentDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + RELATION_EXTENSION_AUX_DOCUMENT_TABLE + ".DocumentID DocumentID, ParentDocumentID ParentDocumentID, ExtensionOrder ExtensionOrder, " + RELATION_EXTENSION_AUX_DOCUMENT_TABLE + ".Version RelationExtensionAuxDocumentVersion, "
                + "Path DocumentPath, AuxDocument.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, AuxDocument.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, `Column`.ID ColumnID, `Column`.Name ColumnName, `Column`.Mnemonic ColumnMnemonic, `Column`.Sort ColumnSort, `Column`.BindToDocumentType ColumnBindToDocumentType, `Column`.Version ColumnVersion "
                + "FROM " + RELATION_EXTENSION_AUX_DOCUMENT_TABLE + " "
                + "LEFT JOIN " + AUX_DOCUMENT_TABLE + " on (" + RELATION_EXTENSION_AUX_DOCUMENT_TABLE + ".DocumentID=" + AUX_DOCUMENT_TABLE + ".ID)"
                + " LEFT JOIN " + DOCUMENT_TYPE_TABLE + " on (" + AUX_DOCUMENT_TABLE + ".DocumentTypeID=" + DOCUMENT_TYPE_TABLE + ".ID)"
                + " LEFT JOIN `Column` on (" + AUX_DOCUMENT_TABLE + ".ColumnID=`Column`.ID)"
                + " LEFT JOIN " + DOCUMENT_SCOPE_TABLE + " on (" + AUX_DOCUMENT_TABLE + ".DocumentScopeID=" + DOCUMENT_SCOPE_TABLE + ".ID) "
                + " WHERE ParentDocumentID=" + id
                + " ORDER BY ExtensionOrder;");
        return resultSet;
    }

    /**
     * One document with its type, scope and column fields under prefixed aliases; failures are
     * rethrown undeclared.
     */
    public ResultSet selectDocumentDetails(int id) {
        Statement statement;
        ResultSet resultSet;
        try {
            statement = connection.createStatement();
            resultSet = statement.executeQuery(
                    "SELECT "
                    + DOCUMENT_TABLE + ".ID DocumentID, "
                    + "Path DocumentPath, "
                    + DOCUMENT_TABLE + ".Title DocumentTitle, "
                    + "DocumentTypeID DocumentTypeID, "
                    + "SubTitle DocumentSubtitle, "
                    + "DocumentScopeID DocumentScopeID, "
                    + "ColumnID ColumnID, "
                    + "PackagePublishingDate PackagePublishingDate, "
                    + DOCUMENT_TABLE + ".Version DocumentVersion, "
                    + "Comment Comment, "
                    + "ListStyle ListStyle, "
                    + DOCUMENT_TYPE_TABLE + ".ID DocumentTypeID, "
                    + DOCUMENT_TYPE_TABLE + ".Name DocumentTypeName, "
                    + DOCUMENT_TYPE_TABLE + ".Ponder DocumentTypePonder, "
                    + DOCUMENT_TYPE_TABLE + ".Version DocumentTypeVersion, "
                    + DOCUMENT_SCOPE_TABLE + ".ID DocumentScopeID, "
                    + DOCUMENT_SCOPE_TABLE + ".Title DocumentScopeTitle, "
                    + DOCUMENT_SCOPE_TABLE + ".Mnemonic DocumentScopeMnemonic, "
                    + DOCUMENT_SCOPE_TABLE + ".Sort DocumentScopeSort, "
                    + DOCUMENT_SCOPE_TABLE + ".Version DocumentScopeVersion, "
                    + COLUMN_TABLE + ".ID ColumnID, "
                    + COLUMN_TABLE + ".Name ColumnName, "
                    + COLUMN_TABLE + ".Mnemonic ColumnMnemonic, "
                    + COLUMN_TABLE + ".Sort ColumnSort, "
                    + COLUMN_TABLE + ".BindToDocumentType ColumnBindToDocumentType, "
                    + COLUMN_TABLE + ".Version ColumnVersion "
                    + "FROM " + DOCUMENT_TABLE + " "
                    + "LEFT JOIN " + DOCUMENT_TYPE_TABLE + " on (" + DOCUMENT_TABLE + ".DocumentTypeID=" + DOCUMENT_TYPE_TABLE + ".ID)"
                    + " LEFT JOIN " + COLUMN_TABLE + " on (" + DOCUMENT_TABLE + ".ColumnID=" + COLUMN_TABLE + ".ID)"
                    + " LEFT JOIN " + DOCUMENT_SCOPE_TABLE + " on (" + DOCUMENT_TABLE + ".DocumentScopeID=" + DOCUMENT_SCOPE_TABLE + ".ID)"
                    + " WHERE " + DOCUMENT_TABLE + ".ID=" + id + ";");
            // Logged after the query has run, unlike the other query methods, so a failing query
            // leaves no debug line with its SQL.
            LOG.debug("SELECT "
                    + DOCUMENT_TABLE + ".ID DocumentID, "
                    + "Path DocumentPath, "
                    + DOCUMENT_TABLE + ".Title DocumentTitle, "
                    + "DocumentTypeID DocumentTypeID, "
                    + "SubTitle DocumentSubtitle, "
                    + "DocumentScopeID DocumentScopeID, "
                    + "ColumnID ColumnID, "
                    + "PackagePublishingDate PackagePublishingDate, "
                    + DOCUMENT_TABLE + ".Version DocumentVersion, "
                    + "Comment Comment, "
                    + "ListStyle ListStyle, "
                    + DOCUMENT_TYPE_TABLE + ".ID DocumentTypeID, "
                    + DOCUMENT_TYPE_TABLE + ".Name DocumentTypeName, "
                    + DOCUMENT_TYPE_TABLE + ".Ponder DocumentTypePonder, "
                    + DOCUMENT_TYPE_TABLE + ".Version DocumentTypeVersion, "
                    + DOCUMENT_SCOPE_TABLE + ".ID DocumentScopeID, "
                    + DOCUMENT_SCOPE_TABLE + ".Title DocumentScopeTitle, "
                    + DOCUMENT_SCOPE_TABLE + ".Mnemonic DocumentScopeMnemonic, "
                    + DOCUMENT_SCOPE_TABLE + ".Sort DocumentScopeSort, "
                    + DOCUMENT_SCOPE_TABLE + ".Version DocumentScopeVersion, "
                    + COLUMN_TABLE + ".ID ColumnID, "
                    + COLUMN_TABLE + ".Name ColumnName, "
                    + COLUMN_TABLE + ".Mnemonic ColumnMnemonic, "
                    + COLUMN_TABLE + ".Sort ColumnSort, "
                    + COLUMN_TABLE + ".BindToDocumentType ColumnBindToDocumentType, "
                    + COLUMN_TABLE + ".Version ColumnVersion "
                    + "FROM " + DOCUMENT_TABLE + " "
                    + "LEFT JOIN " + DOCUMENT_TYPE_TABLE + " on (" + DOCUMENT_TABLE + ".DocumentTypeID=" + DOCUMENT_TYPE_TABLE + ".ID)"
                    + " LEFT JOIN " + COLUMN_TABLE + " on (" + DOCUMENT_TABLE + ".ColumnID=" + COLUMN_TABLE + ".ID)"
                    + " LEFT JOIN " + DOCUMENT_SCOPE_TABLE + " on (" + DOCUMENT_TABLE + ".DocumentScopeID=" + DOCUMENT_SCOPE_TABLE + ".ID)"
                    + " WHERE " + DOCUMENT_TABLE + ".ID=" + id + ";");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * The alias set of selectDocumentDetails, read from AuxDocument.
     */
    public ResultSet selectAuxDocumentDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT AuxDocument.ID DocumentID, Path DocumentPath, AuxDocument.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, AuxDocument.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion "
                + "FROM " + AUX_DOCUMENT_TABLE
                + " LEFT JOIN DocumentType on (" + AUX_DOCUMENT_TABLE + ".DocumentTypeID=DocumentType.ID)"
                + " LEFT JOIN Column on (" + AUX_DOCUMENT_TABLE + ".ColumnID=Column.ID)"
                + " LEFT JOIN DocumentScope on (" + AUX_DOCUMENT_TABLE + ".DocumentScopeID=DocumentScope.ID)"
                + " WHERE " + AUX_DOCUMENT_TABLE + ".ID=" + id + ";");
        return resultSet;
    }

    /**
     * Every join document of one OriginalDocumentID with details; DocumentID here is the
     * JoinDocumentID, and OriginalDocumentID is kept beside it.
     */
    public ResultSet selectJoinDocumentDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT OriginalDocumentID OriginalDocumentID, JoinDocumentID DocumentID, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion "
                + "FROM " + JOIN_DOCUMENT_TABLE
                + " LEFT JOIN " + DOCUMENT_TABLE + " on (" + JOIN_DOCUMENT_TABLE + ".JoinDocumentID=Document.ID)"
                + " LEFT JOIN DocumentType on (" + DOCUMENT_TABLE + ".DocumentTypeID=DocumentType.ID)"
                + " LEFT JOIN Column on (" + DOCUMENT_TABLE + ".ColumnID=Column.ID)"
                + " LEFT JOIN DocumentScope on (" + DOCUMENT_TABLE + ".DocumentScopeID=DocumentScope.ID)"
                + " WHERE " + JOIN_DOCUMENT_TABLE + ".OriginalDocumentID=" + id + ";");
        return resultSet;
    }

    public ResultSet selectActVersionDetails(int id) throws SQLException {
        // Created outside the try so the second query in the catch can reuse it.
        Statement statement = connection.createStatement();
        ResultSet resultSet;
        try {
            resultSet = statement.executeQuery(
                    "SELECT "
                    + "DocumentID DocumentID, "
                    + "ActID ActID, "
                    + "VersionStartType VersionStartType, "
                    + "VersionStartDate VersionStartDate, "
                    + "VersionEndDate VersionEndDate, "
                    + "VersionInUseDate VersionInUseDate, "
                    + "VersionInUseDate1 VersionInUseDate1, "
                    + "VersionInUseDate2 VersionInUseDate2, "
                    + "VersionInUseDate3 VersionInUseDate3, "
                    + "ActEndComment ActEndComment, "
                    + "PatternDesc PatternDesc, "
                    + "ActTerminationComment ActTerminationComment, "
                    + "" + ACT_VERSION_TABLE + ".Sort ActVersionSort, "
                    + "" + ACT_VERSION_TABLE + ".Version ActVersionVersion, "
                    + DOCUMENT_TABLE + ".ID DocumentID, "
                    + "Path DocumentPath, Document.Title DocumentTitle, "
                    + "DocumentTypeID DocumentTypeID, "
                    + "SubTitle DocumentSubtitle, "
                    + "DocumentScopeID DocumentScopeID, "
                    + "ColumnID ColumnID, "
                    + "PackagePublishingDate PackagePublishingDate, "
                    + "Document.Version DocumentVersion, "
                    + "Comment Comment, "
                    + "ListStyle ListStyle, "
                    + "DocumentType.ID DocumentTypeID, "
                    + "DocumentType.Name DocumentTypeName, "
                    + "DocumentType.Ponder DocumentTypePonder, "
                    + "DocumentType.Version DocumentTypeVersion, "
                    + "DocumentScope.ID DocumentScopeID, "
                    + "DocumentScope.Title DocumentScopeTitle, "
                    + "DocumentScope.Mnemonic DocumentScopeMnemonic, "
                    + "DocumentScope.Sort DocumentScopeSort, "
                    + "DocumentScope.Version DocumentScopeVersion, "
                    + "Column.ID ColumnID, "
                    + "Column.Name ColumnName, "
                    + "Column.Mnemonic ColumnMnemonic, "
                    + "Column.Sort ColumnSort, "
                    + "Column.BindToDocumentType ColumnBindToDocumentType, "
                    + "Column.Version ColumnVersion, "
                    + "Act.ID ActID, "
                    + "Act.StartDate ActStartDate, "
                    + "Act.SignatureDate ActSignatureDate, "
                    + "Act.RatificationDate ActRatificationDate, "
                    + "Act.InternationalStartDate ActInternationalStartDate, "
                    + "Act.EndDate ActEndDate, "
                    + "Act.InUseDate ActInUseDate, "
                    + "ActTypeID ActTypeID, "
                    + "ActStartType ActStartType, "
                    + "Act.Version ActVersion, "
                    + "ActType.ID ActTypeID, "
                    + "ActType.Title ActTypeTitle, "
                    + "ActType.Sort ActTypeSort, "
                    + "ActType.Version ActTypeVersion "
                    + "FROM " + ACT_VERSION_TABLE + " "
                    + "LEFT JOIN " + DOCUMENT_TABLE
                    + " on (" + ACT_VERSION_TABLE
                    + ".DocumentID=" + DOCUMENT_TABLE + ".ID)"
                    + " LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID)"
                    + " LEFT JOIN Column on (Document.ColumnID=Column.ID)"
                    + " LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID)"
                    + " LEFT JOIN Act on (" + ACT_VERSION_TABLE + ".ActID=" + ACT_TABLE + ".ID)"
                    + " LEFT JOIN " + ACT_TYPE_TABLE + " on (" + ACT_TABLE + ".ActTypeID=" + ACT_TYPE_TABLE + ".ID)"
                    + " WHERE " + ACT_VERSION_TABLE + ".DocumentID=" + id + ";");
            return resultSet;
        } catch (Exception ex) {
            // older databases have no PatternDesc column
            resultSet = statement.executeQuery(
                    "SELECT "
                    + "DocumentID DocumentID, "
                    + "ActID ActID, "
                    + "VersionStartType VersionStartType, "
                    + "VersionStartDate VersionStartDate, "
                    + "VersionEndDate VersionEndDate, "
                    + "VersionInUseDate VersionInUseDate, "
                    + "VersionInUseDate1 VersionInUseDate1, "
                    + "VersionInUseDate2 VersionInUseDate2, "
                    + "VersionInUseDate3 VersionInUseDate3, "
                    + "ActEndComment ActEndComment, "
                    + "NULL" + " PatternDesc, "
                    + "ActTerminationComment ActTerminationComment, "
                    + "" + ACT_VERSION_TABLE + ".Sort ActVersionSort, "
                    + "" + ACT_VERSION_TABLE + ".Version ActVersionVersion, "
                    + DOCUMENT_TABLE + ".ID DocumentID, "
                    + "Path DocumentPath, Document.Title DocumentTitle, "
                    + "DocumentTypeID DocumentTypeID, "
                    + "SubTitle DocumentSubtitle, "
                    + "DocumentScopeID DocumentScopeID, "
                    + "ColumnID ColumnID, "
                    + "PackagePublishingDate PackagePublishingDate, "
                    + "Document.Version DocumentVersion, "
                    + "Comment Comment, "
                    + "ListStyle ListStyle, "
                    + "DocumentType.ID DocumentTypeID, "
                    + "DocumentType.Name DocumentTypeName, "
                    + "DocumentType.Ponder DocumentTypePonder, "
                    + "DocumentType.Version DocumentTypeVersion, "
                    + "DocumentScope.ID DocumentScopeID, "
                    + "DocumentScope.Title DocumentScopeTitle, "
                    + "DocumentScope.Mnemonic DocumentScopeMnemonic, "
                    + "DocumentScope.Sort DocumentScopeSort, "
                    + "DocumentScope.Version DocumentScopeVersion, "
                    + "Column.ID ColumnID, "
                    + "Column.Name ColumnName, "
                    + "Column.Mnemonic ColumnMnemonic, "
                    + "Column.Sort ColumnSort, "
                    + "Column.BindToDocumentType ColumnBindToDocumentType, "
                    + "Column.Version ColumnVersion, "
                    + "Act.ID ActID, "
                    + "Act.StartDate ActStartDate, "
                    + "Act.SignatureDate ActSignatureDate, "
                    + "Act.RatificationDate ActRatificationDate, "
                    + "Act.InternationalStartDate ActInternationalStartDate, "
                    + "Act.EndDate ActEndDate, "
                    + "Act.InUseDate ActInUseDate, "
                    + "ActTypeID ActTypeID, "
                    + "ActStartType ActStartType, "
                    + "Act.Version ActVersion, "
                    + "ActType.ID ActTypeID, "
                    + "ActType.Title ActTypeTitle, "
                    + "ActType.Sort ActTypeSort, "
                    + "ActType.Version ActTypeVersion "
                    + "FROM " + ACT_VERSION_TABLE + " "
                    + "LEFT JOIN " + DOCUMENT_TABLE
                    + " on (" + ACT_VERSION_TABLE
                    + ".DocumentID=" + DOCUMENT_TABLE + ".ID)"
                    + " LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID)"
                    + " LEFT JOIN Column on (Document.ColumnID=Column.ID)"
                    + " LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID)"
                    + " LEFT JOIN Act on (" + ACT_VERSION_TABLE + ".ActID=" + ACT_TABLE + ".ID)"
                    + " LEFT JOIN " + ACT_TYPE_TABLE + " on (" + ACT_TABLE + ".ActTypeID=" + ACT_TYPE_TABLE + ".ID)"
                    + " WHERE " + ACT_VERSION_TABLE + ".DocumentID=" + id + ";");
            // The second query returns NULL under the PatternDesc label, so callers read the same
            // column set whichever query ran.
            return resultSet;
        }
    }

    /**
     * OfficialAdvice number, corrected number, creation date and version under
     * OfficialAdvice-prefixed aliases, plus the shared document aliases.
     */
    public ResultSet selectOfficialAdviceDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT DocumentID DocumentID, " + OFFICIAL_ADVICE_TABLE + ".Number OfficialAdviceNumber, CorrectedNumber OfficialAdviceCorrectedNumber, " + OFFICIAL_ADVICE_TABLE + ".CreationDate OfficialAdviceCreationDate, " + OFFICIAL_ADVICE_TABLE + ".Version OfficialAdviceVersion, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion "
                + "FROM " + OFFICIAL_ADVICE_TABLE + " LEFT JOIN Document on (" + OFFICIAL_ADVICE_TABLE + ".DocumentID=Document.ID)"
                + " LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID)"
                + " LEFT JOIN Column on (Document.ColumnID=Column.ID)"
                + " LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID)"
                + " WHERE " + OFFICIAL_ADVICE_TABLE + ".DocumentID=" + id + ";");
        return resultSet;
    }

    /**
     * The pattern of selectOfficialAdviceDetails with LawPractice-prefixed aliases.
     */
    public ResultSet selectLawPracticeDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT DocumentID DocumentID, " + LAW_PRACTICE_TABLE + ".Number LawPracticeNumber, CorrectedNumber LawPracticeCorrectedNumber, " + LAW_PRACTICE_TABLE + ".CreationDate LawPracticeCreationDate, " + LAW_PRACTICE_TABLE + ".Version LawPracticeVersion, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion "
                + "FROM " + LAW_PRACTICE_TABLE + " LEFT JOIN Document on (" + LAW_PRACTICE_TABLE + ".DocumentID=Document.ID)"
                + " LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID)"
                + " LEFT JOIN Column on (Document.ColumnID=Column.ID)"
                + " LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID)"
                + " WHERE " + LAW_PRACTICE_TABLE + ".DocumentID=" + id + ";");
        return resultSet;
    }

    /**
     * The pattern of selectOfficialAdviceDetails with InternationalLawPractice-prefixed aliases.
     */
    public ResultSet selectInternationalLawPracticeDetails(int
            id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery(
                "SELECT DocumentID DocumentID, " + INTERNATIONAL_LAW_PRACTICE_TABLE + ".Number InternationalLawPracticeNumber, CorrectedNumber InternationalLawPracticeCorrectedNumber, " + INTERNATIONAL_LAW_PRACTICE_TABLE + ".CreationDate InternationalLawPracticeCreationDate, " + INTERNATIONAL_LAW_PRACTICE_TABLE + ".Version InternationalLawPracticeVersion, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion "
                + "FROM " + INTERNATIONAL_LAW_PRACTICE_TABLE + " LEFT JOIN Document on (" + INTERNATIONAL_LAW_PRACTICE_TABLE + ".DocumentID=Document.ID)"
                + " LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID)"
                + " LEFT JOIN Column on (Document.ColumnID=Column.ID)"
                + " LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID)"
                + " WHERE " + INTERNATIONAL_LAW_PRACTICE_TABLE + ".DocumentID=" + id + ";");
        return resultSet;
    }

    /**
     * Tariff number, creation date and version with the shared document aliases.
     */
    public ResultSet selectTariffDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT DocumentID DocumentID, Tariff.Number TariffNumber, Tariff.CreationDate TariffCreationDate, Tariff.Version TariffVersion, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion "
                + "FROM Tariff LEFT JOIN Document on (Tariff.DocumentID=Document.ID)"
                + " LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID)"
                + " LEFT JOIN Column on (Document.ColumnID=Column.ID)"
                + " LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID)"
                + " WHERE Tariff.DocumentID=" + id + ";");
        return resultSet;
    }

    /**
     * ePress fields plus its issue from ePressPublisher (title, year, number, binding mask), all
     * LEFT JOINed from ePress.
     */
    public ResultSet selectEPressDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT DocumentID DocumentID, ePressPublisherID ePressPublisherID, ePress.PublishingDate ePressPublishingDate, ePress.Archive ePressArchive, ePress.Version ePressVersion, Document.ID DocumentID, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion, ePressPublisher.ID ePressPublisherID, ePressPublisher.Title ePressPublisherTitle, ePressPublisher.Year ePressPublisherYear, ePressPublisher.Number ePressPublisherNumber, ePressPublisher.Version ePressPublisherVersion, ePressPublisher.BindToDocumentType ePressPublisherBindToDocumentType "
                + "FROM ePress LEFT JOIN Document on (ePress.DocumentID=Document.ID)"
                + " LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID)"
                + " LEFT JOIN Column on (Document.ColumnID=Column.ID)"
                + " LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID)"
                + " LEFT JOIN ePressPublisher on (ePress.ePressPublisherID=ePressPublisher.ID)"
                + " WHERE ePress.DocumentID=" + id + ";");
        return resultSet;
    }

    /**
     * One act with its type, using the same Act and ActType aliases as the hierarchy and ending
     * detail queries.
     */
    public ResultSet selectActDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + ACT_TABLE + ".ID ActID, "
                + "StartDate ActStartDate, "
                + "SignatureDate ActSignatureDate, "
                + "RatificationDate ActRatificationDate, "
                + "InternationalStartDate ActInternationalStartDate, "
                + "EndDate ActEndDate, "
                + "InUseDate ActInUseDate, "
                + "ActTypeID ActTypeID, "
                + "ActStartType ActStartType, "
                + "" + ACT_TABLE + ".Version ActVersion, "
                + "ActType.ID ActTypeID, "
                + "ActType.Title ActTypeTitle, "
                + "ActType.Sort ActTypeSort, "
                + "ActType.Version ActTypeVersion "
                + "FROM " + ACT_TABLE + " "
                + "LEFT JOIN " + ACT_TYPE_TABLE + " on (" + ACT_TABLE + ".ActTypeID=ActType.ID)"
                + " WHERE " + ACT_TABLE + ".ID=" + id + ";");
        return resultSet;
    }

    /**
     * One publisher with its type; PublisherTypeID is selected from both tables and holds the same
     * value whenever the join matches.
     */
    public ResultSet selectPublisherDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + PUBLISHER_TABLE + ".ID PublisherID, "
                + "PublisherTypeID PublisherTypeID, "
                + PUBLISHER_TABLE + ".Date PublisherDate, "
                + PUBLISHER_TABLE + ".Number PublisherNumber, "
                + PUBLISHER_TABLE + ".Version PublisherVersion, "
                + PUBLISHER_TYPE_TABLE + ".ID PublisherTypeID, "
                + PUBLISHER_TYPE_TABLE + ".Name PublisherTypeName, "
                + PUBLISHER_TYPE_TABLE + ".Mnemonic PublisherTypeMnemonic, "
                + PUBLISHER_TYPE_TABLE + ".Sort PublisherTypeSort, "
                + "PublisherGroup PublisherTypePublisherGroup, "
                + "BindToDocumentType PublisherTypeBindToDocumentType, "
                + PUBLISHER_TYPE_TABLE + ".Version PublisherTypeVersion "
                + "FROM " + PUBLISHER_TABLE + " "
                + "LEFT JOIN " + PUBLISHER_TYPE_TABLE + " on (" + PUBLISHER_TABLE + ".PublisherTypeID=PublisherType.ID)"
                + " WHERE " + PUBLISHER_TABLE + ".ID=" + id + ";");
        return resultSet;
    }

    /**
     * Every publisher relation of one document with publisher and type fields;
     * selectPublisherDocumentDetailsAlt runs identical SQL.
     */
    public ResultSet selectPublisherDocumentDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + RELATION_PUBLISHER_DOCUMENT_TABLE + ".DocumentID DocumentID, "
                + PUBLISHER_TABLE + ".ID PublisherID, "
                + "PublisherTypeID PublisherTypeID, "
                + PUBLISHER_TABLE + ".Date PublisherDate, "
                + PUBLISHER_TABLE + ".Number PublisherNumber, "
                + PUBLISHER_TABLE + ".Version PublisherVersion, "
                + PUBLISHER_TYPE_TABLE + ".ID PublisherTypeID, "
                + PUBLISHER_TYPE_TABLE + ".Name PublisherTypeName, "
                + PUBLISHER_TYPE_TABLE + ".Mnemonic PublisherTypeMnemonic, "
                + PUBLISHER_TYPE_TABLE + ".Sort PublisherTypeSort, "
                + PUBLISHER_TYPE_TABLE + ".PublisherGroup PublisherTypePublisherGroup, "
                + PUBLISHER_TYPE_TABLE + ".BindToDocumentType PublisherTypeBindToDocumentType, "
                + PUBLISHER_TYPE_TABLE + ".Version PublisherTypeVersion "
                + "FROM " + RELATION_PUBLISHER_DOCUMENT_TABLE + " "
                + "LEFT JOIN " + PUBLISHER_TABLE + " ON ( "
                + RELATION_PUBLISHER_DOCUMENT_TABLE + ".PublisherID=" + PUBLISHER_TABLE + ".ID ) "
                + "LEFT JOIN " + PUBLISHER_TYPE_TABLE + " ON ( "
                + PUBLISHER_TABLE + ".PublisherTypeID = " + PUBLISHER_TYPE_TABLE + ".ID )"
                + " WHERE " + RELATION_PUBLISHER_DOCUMENT_TABLE + ".DocumentID=" + id + ";");
        return resultSet;
    }

    /**
     * Same SQL as selectPublisherDocumentDetails.
     */
    public ResultSet selectPublisherDocumentDetailsAlt(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + RELATION_PUBLISHER_DOCUMENT_TABLE + ".DocumentID DocumentID, "
                + PUBLISHER_TABLE + ".ID PublisherID, "
                + "PublisherTypeID PublisherTypeID, "
                + PUBLISHER_TABLE + ".Date PublisherDate, "
                + PUBLISHER_TABLE + ".Number PublisherNumber, "
                + PUBLISHER_TABLE + ".Version PublisherVersion, "
                + PUBLISHER_TYPE_TABLE + ".ID PublisherTypeID, "
                + PUBLISHER_TYPE_TABLE + ".Name PublisherTypeName, "
                + PUBLISHER_TYPE_TABLE + ".Mnemonic PublisherTypeMnemonic, "
                + PUBLISHER_TYPE_TABLE + ".Sort PublisherTypeSort, "
                + PUBLISHER_TYPE_TABLE + ".PublisherGroup PublisherTypePublisherGroup, "
                + PUBLISHER_TYPE_TABLE + ".BindToDocumentType PublisherTypeBindToDocumentType, "
                + PUBLISHER_TYPE_TABLE + ".Version PublisherTypeVersion "
                + "FROM " + RELATION_PUBLISHER_DOCUMENT_TABLE + " "
                + "LEFT JOIN " + PUBLISHER_TABLE + " ON ( "
                + RELATION_PUBLISHER_DOCUMENT_TABLE + ".PublisherID=" + PUBLISHER_TABLE + ".ID ) "
                + "LEFT JOIN " + PUBLISHER_TYPE_TABLE + " ON ( "
                + PUBLISHER_TABLE + ".PublisherTypeID = " + PUBLISHER_TYPE_TABLE + ".ID )"
                + " WHERE " + RELATION_PUBLISHER_DOCUMENT_TABLE + ".DocumentID=" + id + ";");
        return resultSet;
    }

    public ResultSet selectAuxPublisherDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + AUX_DOCUMENT_TABLE + ".ID DocumentID, Path DocumentPath, AuxDocument.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, AuxDocument.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion "
                + "FROM " + RELATION_PUBLISHER_DOCUMENT_TABLE + " "
                + "LEFT JOIN " + PUBLISHER_TABLE + " ON ( "
                + RELATION_PUBLISHER_DOCUMENT_TABLE + ".PublisherID=" + PUBLISHER_TABLE + ".ID ) "
                + "LEFT JOIN " + PUBLISHER_TYPE_TABLE + " ON ( "
                + PUBLISHER_TABLE + ".PublisherTypeID = " + PUBLISHER_TYPE_TABLE + ".ID )"
                + " LEFT JOIN " + AUX_DOCUMENT_TABLE + " ON ( "
                + RELATION_PUBLISHER_DOCUMENT_TABLE + ".DocumentID=" + AUX_DOCUMENT_TABLE + ".ID )"
                + " LEFT JOIN " + DOCUMENT_TYPE_TABLE + " on (" + AUX_DOCUMENT_TABLE + ".DocumentTypeID=" + DOCUMENT_TYPE_TABLE + ".ID)"
                + " LEFT JOIN " + DOCUMENT_SCOPE_TABLE + " on (" + AUX_DOCUMENT_TABLE + ".DocumentScopeID=" + DOCUMENT_SCOPE_TABLE + ".ID)"
                + " WHERE " + RELATION_PUBLISHER_DOCUMENT_TABLE + ".PublisherID=" + id + ";");
        return resultSet;
    }

    /**
     * Holder relations of one document with holder name, mnemonic, sort, binding mask and version.
     */
    public ResultSet selectHolderDocumentDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + RELATION_HOLDER_DOCUMENT_TABLE + ".DocumentID DocumentID, "
                + HOLDER_TABLE + ".ID HolderID, "
                + HOLDER_TABLE + ".Name HolderName, "
                + HOLDER_TABLE + ".Mnemonic HolderMnemonic, "
                + HOLDER_TABLE + ".Sort HolderSort, "
                + HOLDER_TABLE + ".BindToDocumentType HolderBindToDocumentType, "
                + HOLDER_TABLE + ".Version HolderVersion "
                + "FROM " + RELATION_HOLDER_DOCUMENT_TABLE + " "
                + "LEFT JOIN " + HOLDER_TABLE + " ON ( "
                + RELATION_HOLDER_DOCUMENT_TABLE + ".HolderID=" + HOLDER_TABLE + ".ID )"
                + " WHERE " + RELATION_HOLDER_DOCUMENT_TABLE + ".DocumentID=" + id + ";");
        return resultSet;
    }

    /**
     * Author relations of one ePress document with author fields, without document-type or
     * author-type filtering.
     */
    public ResultSet selectEPressAuthorDetails(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT "
                + RELATION_EPRESS_AUTHOR_TABLE + ".EPressID EPressID, "
                + AUTHOR_TABLE + ".ID AuthorID, "
                + AUTHOR_TABLE + ".Name AuthorName, "
                + AUTHOR_TABLE + ".BindToDocumentType AuthorBindToDocumentType, "
                + AUTHOR_TABLE + ".Version AuthorVersion "
                + "FROM " + RELATION_EPRESS_AUTHOR_TABLE + " "
                + "LEFT JOIN " + AUTHOR_TABLE + " ON ( "
                + RELATION_EPRESS_AUTHOR_TABLE + ".AuthorID=" + AUTHOR_TABLE + ".ID )"
                + " WHERE " + RELATION_EPRESS_AUTHOR_TABLE + ".EPressID=" + id + ";");
        return resultSet;
    }

    /**
     * One MyLists row by id; unlike selectMyListActParts it does not check the list's owner.
     */
    public ResultSet selectMyList(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + MY_LISTS_TABLE
                + " WHERE "
                + MY_LISTS_TABLE
                + ".ID=" + id
                + ";");
        return resultSet;

    }

    /**
     * One ActType row by id.
     */
    public ResultSet selectActType(int id) throws SQLException {
        Statement statement;
        ResultSet resultSet;
        statement = connection.createStatement();
        resultSet = statement.executeQuery("SELECT * FROM "
                + ACT_TYPE_TABLE
                + " WHERE "
                + ACT_TYPE_TABLE
                + ".ID = "
                + id
                + " ;");
        return resultSet;
    }

    /**
     * Empties RelationUpdateList for all users and returns the number of rows removed, or 0 after
     * logging a failure.
     */
    public int clearUpdateList() {
        Statement statement;
        try {
            statement = connection.createStatement();
            return statement.executeUpdate("DELETE FROM " + RELATION_UPDATE_LIST_TABLE + ";");
        } catch (SQLException ex) {
            LOG.warn("Clear Updated Document Exception" + ex.getMessage());
            return 0;
        }
    }

    /**
     * Deletes every row of MyLists, RelationDocumentList, GUIHistory and RelationUpdateList in
     * that order, for all users, and returns the total removed.
     */
    public int clearUserData() {
        Statement statement;
        try {
            int delRows = 0;
            statement = connection.createStatement();
            delRows += statement.executeUpdate("DELETE FROM " + MY_LISTS_TABLE + ";");
            delRows += statement.executeUpdate("DELETE FROM " + RELATION_DOCUMENT_LIST_TABLE + ";");
            delRows += statement.executeUpdate("DELETE FROM " + GUI_HISTORY_TABLE + ";");
            delRows += statement.executeUpdate("DELETE FROM " + RELATION_UPDATE_LIST_TABLE + ";");
            delRows += statement.executeUpdate("DELETE FROM " + USER_COMMENT_TABLE + ";");
            return delRows;
        } catch (SQLException ex) {
            LOG.warn("Clear User Data Exception" + ex.getMessage());
            return 0;
        }
    }

    public int clearDocumentMarks() {
        Statement statement;
        try {
            statement = connection.createStatement();
            // -3 has every bit set except the one worth 2 in two's complement, so BITAND clears
            // just that bit. Example: 7 becomes 5; a ListStyle of 5 is not touched because the
            // WHERE requires the bit.
            return statement.executeUpdate("UPDATE " + DOCUMENT_TABLE
                    + " SET ListStyle=BITAND(ListStyle,(-3)) WHERE BITAND(ListStyle,2)=2;");
        } catch (SQLException ex) {
            return 0;
        }
    }

    /**
     * Reads AvailableID for one table name from ParagrafTables, binding the name as a parameter.
     * Returns 0 when no row matches and also when the query fails, since the SQLException is
     * swallowed. Declared final, so subclasses cannot replace it.
     */
    public final int getTableId(String tableName) {
        PreparedStatement statement;
        ResultSet resultSet;
        int availableID = 0;
        try {
            statement = connection.prepareStatement("SELECT "
                    + "AvailableID"
                    + " FROM "
                    + "ParagrafTables"
                    + " WHERE "
                    + "Name"
                    + "=?");
            statement.setString(1, tableName);
            resultSet = statement.executeQuery();
            if (!resultSet.next()) {
                return 0;
            }
            availableID = resultSet.getInt(1);
        } catch (SQLException sqlEx) {

        }
        return availableID;
    }

    public ResultSet selectDocumentsByPath(String pth) {
        PreparedStatement statement;
        ResultSet resultSet;
        try {
            // The debug line splices the path into the text, while the executed statement binds it
            // as a parameter and matches Path exactly.
            LOG.debug("SELECT * FROM "
                    + DOCUMENT_TABLE + " "
                    + "WHERE Path='"
                    + pth + "' ;");
            statement = connection.prepareStatement(
                    "SELECT * FROM "
                    + DOCUMENT_TABLE + " "
                    + "WHERE Path=?");
            statement.setString(1, pth);
            resultSet = statement.executeQuery();
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Substring search on Path over documents with DocumentTypeID below 100000, ordered by Title.
     * The four conditions overlap: any path that starts with, ends with or equals the text also
     * contains it, so the result equals the contains test alone. A % or _ in the input acts as a
     * LIKE wildcard.
     */
    public ResultSet searchDocumentsByPath(String pth) {
        Statement statement;
        ResultSet resultSet;
        try {
            pth = pth.replace('\\', '/');
            // Quotes are doubled so the text can sit inside SQL string literals; example: a\b's
            // becomes a/b''s after both replacements.
            pth = pth.replace("'", "''");
            statement = connection.createStatement();

            LOG.debug("SELECT * FROM "
                    + DOCUMENT_TABLE + " "
                    + "WHERE (Path LIKE ('" + pth + "%') OR "
                    + "Path LIKE ('%" + pth + "%') OR "
                    + "Path LIKE ('%" + pth + "') "
                    + " OR Path='" + pth + "') "
                    + "AND DocumentTypeID<100000"
                    + " "
                    + " ORDER BY Title ;");
            resultSet = statement.executeQuery(
                    "SELECT * FROM "
                    + DOCUMENT_TABLE + " "
                    + "WHERE (Path LIKE ('" + pth + "%') OR "
                    + "Path LIKE ('%" + pth + "%') OR "
                    + "Path LIKE ('%" + pth + "') "
                    + " OR Path='" + pth + "') "
                    + "AND DocumentTypeID<100000"
                    + " "
                    + " ORDER BY Title ;");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Same normalisation and four-way LIKE test as searchDocumentsByPath, applied to Title
     * followed by SubTitle in parentheses. Joins add type name, publisher mnemonic, number and
     * date, holder name, and the name of the parent of the document's column through ColumnTree.
     * GROUP BY Document.ID folds rows multiplied by several publishers or holders into one per
     * document, sorted by type and then the combined title.
     */
    public ResultSet searchDocumentsByTitle(String titl) {
        Statement statement;
        ResultSet resultSet;
        try {
            titl = titl.replace('\\', '/');
            titl = titl.replace("'", "''");
            statement = connection.createStatement();
            LOG.debug("SELECT "
                    + DOCUMENT_TABLE + ".ID, "
                    + DOCUMENT_TABLE + ".Title, "
                    + DOCUMENT_TABLE + ".SubTitle, "
                    + DOCUMENT_TABLE + ".ListStyle, "
                    + COLUMN_TABLE + ".Name AS ColumnName, "
                    + HOLDER_TABLE + ".Name AS HolderName, "
                    + DOCUMENT_TYPE_TABLE + ".Name, "
                    + DOCUMENT_TABLE + ".DocumentTypeID, "
                    + PUBLISHER_TYPE_TABLE + ".Mnemonic, "
                    + PUBLISHER_TABLE + ".Number, "
                    + PUBLISHER_TABLE + ".Date "
                    + "FROM " + DOCUMENT_TABLE + " "
                    + "LEFT JOIN " + DOCUMENT_TYPE_TABLE + " ON ( "
                    + DOCUMENT_TABLE + ".DocumentTypeID = " + DOCUMENT_TYPE_TABLE + ".ID ) "
                    + " LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON ( "
                    + RELATION_PUBLISHER_DOCUMENT_TABLE + ".DocumentID=" + DOCUMENT_TABLE + ".ID) "
                    + " LEFT JOIN " + PUBLISHER_TABLE + " ON ("
                    + RELATION_PUBLISHER_DOCUMENT_TABLE + ".PublisherID=" + PUBLISHER_TABLE + ".ID) "
                    + " LEFT JOIN " + PUBLISHER_TYPE_TABLE + " ON ("
                    + PUBLISHER_TABLE + ".PublisherTypeID=" + PUBLISHER_TYPE_TABLE + ".ID) "
                    + " LEFT JOIN " + RELATION_HOLDER_DOCUMENT_TABLE + " ON ( "
                    + RELATION_HOLDER_DOCUMENT_TABLE + ".DocumentID=" + DOCUMENT_TABLE + ".ID ) "
                    + " LEFT JOIN " + HOLDER_TABLE + " ON ( "
                    + RELATION_HOLDER_DOCUMENT_TABLE + ".HolderID=" + HOLDER_TABLE + ".ID) "
                    + " LEFT JOIN " + COLUMN_TREE_TABLE + " ON (" + COLUMN_TREE_TABLE + ".ChildColumnID=" + DOCUMENT_TABLE + ".ColumnID) "
                    + " LEFT JOIN `Column` ON (" + COLUMN_TABLE + ".ID=" + COLUMN_TREE_TABLE + ".ParentColumnID) "
                    + " WHERE (CONCAT(" + DOCUMENT_TABLE + ".Title, ' (' , " + DOCUMENT_TABLE + ".SubTitle,')') LIKE ('" + titl + "%')"
                    + " OR CONCAT(" + DOCUMENT_TABLE + ".Title, ' (' , " + DOCUMENT_TABLE + ".SubTitle,')') LIKE ('%" + titl + "%')"
                    + " OR CONCAT(" + DOCUMENT_TABLE + ".Title, ' (' , " + DOCUMENT_TABLE + ".SubTitle,')') LIKE ('%" + titl + "') "
                    + " OR CONCAT(" + DOCUMENT_TABLE + ".Title, ' (' , " + DOCUMENT_TABLE + ".SubTitle,')')='" + titl + "')"
                    + " AND DocumentTypeID<100000"
                    + " GROUP BY " + DOCUMENT_TABLE + ".ID "
                    + " ORDER BY DocumentTypeID, "
                    + "CONCAT(" + DOCUMENT_TABLE + ".Title, ' (' , " + DOCUMENT_TABLE + ".SubTitle,')') ;");

            resultSet = statement.executeQuery("SELECT "
                    + "" + DOCUMENT_TABLE + ".ID, "
                    + "" + DOCUMENT_TABLE + ".Title, "
                    + "" + DOCUMENT_TABLE + ".SubTitle, "
                    + "" + DOCUMENT_TABLE + ".ListStyle, "
                    + COLUMN_TABLE + ".Name AS ColumnName, "
                    + HOLDER_TABLE + ".Name AS HolderName, "
                    + DOCUMENT_TYPE_TABLE + ".Name, "
                    + "" + DOCUMENT_TABLE + ".DocumentTypeID, "
                    + PUBLISHER_TYPE_TABLE + ".Mnemonic, "
                    + PUBLISHER_TABLE + ".Number, "
                    + PUBLISHER_TABLE + ".Date "
                    + "FROM " + DOCUMENT_TABLE + " "
                    + "LEFT JOIN " + DOCUMENT_TYPE_TABLE + " ON ( "
                    + DOCUMENT_TABLE + ".DocumentTypeID = " + DOCUMENT_TYPE_TABLE + ".ID ) "
                    + " LEFT JOIN " + RELATION_PUBLISHER_DOCUMENT_TABLE + " ON ( "
                    + RELATION_PUBLISHER_DOCUMENT_TABLE + ".DocumentID=" + DOCUMENT_TABLE + ".ID) "
                    + " LEFT JOIN " + PUBLISHER_TABLE + " ON ("
                    + RELATION_PUBLISHER_DOCUMENT_TABLE + ".PublisherID=" + PUBLISHER_TABLE + ".ID) "
                    + " LEFT JOIN " + PUBLISHER_TYPE_TABLE + " ON ("
                    + PUBLISHER_TABLE + ".PublisherTypeID=" + PUBLISHER_TYPE_TABLE + ".ID) "
                    + " LEFT JOIN " + RELATION_HOLDER_DOCUMENT_TABLE + " ON ( "
                    + RELATION_HOLDER_DOCUMENT_TABLE + ".DocumentID=" + DOCUMENT_TABLE + ".ID ) "
                    + " LEFT JOIN " + HOLDER_TABLE + " ON ( "
                    + RELATION_HOLDER_DOCUMENT_TABLE + ".HolderID=" + HOLDER_TABLE + ".ID) "
                    + " LEFT JOIN " + COLUMN_TREE_TABLE + " ON (" + COLUMN_TREE_TABLE + ".ChildColumnID=" + DOCUMENT_TABLE + ".ColumnID) "
                    + " LEFT JOIN `Column` ON (" + COLUMN_TABLE + ".ID=" + COLUMN_TREE_TABLE + ".ParentColumnID) "
                    + " WHERE (CONCAT(" + DOCUMENT_TABLE + ".Title, ' (' , " + DOCUMENT_TABLE + ".SubTitle,')') LIKE ('" + titl + "%') "
                    + "OR CONCAT(" + DOCUMENT_TABLE + ".Title, ' (' , " + DOCUMENT_TABLE + ".SubTitle,')') LIKE ('%" + titl + "%') "
                    + "OR CONCAT(" + DOCUMENT_TABLE + ".Title, ' (' , " + DOCUMENT_TABLE + ".SubTitle,')') LIKE ('%" + titl + "')  "
                    + "OR CONCAT(" + DOCUMENT_TABLE + ".Title, ' (' , " + DOCUMENT_TABLE + ".SubTitle,')')='" + titl + "')"
                    + " AND DocumentTypeID<100000"
                    + "  GROUP BY " + DOCUMENT_TABLE + ".ID"
                    + " ORDER BY DocumentTypeID, "
                    + "CONCAT(" + DOCUMENT_TABLE + ".Title, ' (' , " + DOCUMENT_TABLE + ".SubTitle,')') ;");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }

    }

    /**
     * For each document in any list owned by the current operating-system user, finds act-part
     * partners four ways and unions them: relations leaving the document's act, leaving the
     * document as a version, arriving at it as a version, and arriving at its act. The first two
     * report destination fields, the last two source fields, so the second and third columns
     * always name the other side. LEFT JOINs give NULL partners for documents without relations.
     */
    public ResultSet selectMyListActParts() {
        Statement statement;
        ResultSet resultSet;
        try {
            statement = connection.createStatement();
            LOG.debug("SELECT " + RELATION_DOCUMENT_LIST_TABLE + ".DocumentID, "
                    + RELATION_ACT_PART_TABLE + ".DestinationAct, "
                    + RELATION_ACT_PART_TABLE + ".DestinationActVersion FROM "
                    + MY_LISTS_TABLE
                    + " "
                    + "LEFT JOIN "
                    + RELATION_DOCUMENT_LIST_TABLE + " ON ("
                    + MY_LISTS_TABLE
                    + ".ID="
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".ListID) "
                    + "LEFT JOIN "
                    + ACT_VERSION_TABLE + " ON ("
                    + RELATION_DOCUMENT_LIST_TABLE + ".DocumentID=" + ACT_VERSION_TABLE + ".DocumentID) "
                    + "LEFT JOIN "
                    + RELATION_ACT_PART_TABLE
                    + " ON ( "
                    + RELATION_ACT_PART_TABLE
                    + ".SourceAct="
                    + ACT_VERSION_TABLE
                    + ".ActID) "
                    + "WHERE "
                    + MY_LISTS_TABLE
                    + ".\"USER\"='" + System.getProperty("user.name") + "' "
                    + "UNION "
                    + "SELECT "
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".DocumentID, "
                    + RELATION_ACT_PART_TABLE
                    + ".DestinationAct, "
                    + RELATION_ACT_PART_TABLE
                    + ".DestinationActVersion FROM "
                    + MY_LISTS_TABLE
                    + " "
                    + "LEFT JOIN "
                    + RELATION_DOCUMENT_LIST_TABLE + " ON ("
                    + MY_LISTS_TABLE + ".ID=" + RELATION_DOCUMENT_LIST_TABLE + ".ListID) "
                    + "LEFT JOIN "
                    + RELATION_ACT_PART_TABLE + " ON (" + RELATION_DOCUMENT_LIST_TABLE + ".DocumentID=" + RELATION_ACT_PART_TABLE + ".SourceActVersion ) "
                    + "WHERE "
                    + MY_LISTS_TABLE + ".\"USER\"='" + System.getProperty("user.name") + "' "
                    + "UNION "
                    + "SELECT " + RELATION_DOCUMENT_LIST_TABLE
                    + ".DocumentID, "
                    + RELATION_ACT_PART_TABLE + ".SourceAct, "
                    + RELATION_ACT_PART_TABLE + ".SourceActVersion FROM "
                    + MY_LISTS_TABLE
                    + " "
                    + "LEFT JOIN "
                    + RELATION_DOCUMENT_LIST_TABLE
                    + " ON ("
                    + MY_LISTS_TABLE
                    + ".ID="
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".ListID) "
                    + "LEFT JOIN "
                    + RELATION_ACT_PART_TABLE
                    + " ON ("
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".DocumentID="
                    + RELATION_ACT_PART_TABLE
                    + ".DestinationActVersion ) "
                    + "WHERE "
                    + MY_LISTS_TABLE
                    + ".\"USER\"='" + System.getProperty("user.name") + "' "
                    + "UNION "
                    + "SELECT "
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".DocumentID, "
                    + RELATION_ACT_PART_TABLE + ".SourceAct, "
                    + RELATION_ACT_PART_TABLE + ".SourceActVersion FROM "
                    + MY_LISTS_TABLE
                    + " "
                    + "LEFT JOIN "
                    + RELATION_DOCUMENT_LIST_TABLE
                    + " ON ("
                    + MY_LISTS_TABLE
                    + ".ID="
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".ListID) "
                    + "LEFT JOIN "
                    + ACT_VERSION_TABLE
                    + " ON ("
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".DocumentID="
                    + ACT_VERSION_TABLE
                    + ".DocumentID) "
                    + "LEFT JOIN "
                    + RELATION_ACT_PART_TABLE
                    + " ON ( "
                    + RELATION_ACT_PART_TABLE
                    + ".DestinationAct="
                    + ACT_VERSION_TABLE
                    + ".ActID) "
                    + "WHERE "
                    + MY_LISTS_TABLE
                    + ".\"USER\"='" + System.getProperty("user.name") + "';");
            resultSet = statement.executeQuery("SELECT "
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".DocumentID, "
                    + RELATION_ACT_PART_TABLE
                    + ".DestinationAct, "
                    + RELATION_ACT_PART_TABLE
                    + ".DestinationActVersion FROM "
                    + MY_LISTS_TABLE
                    + " "
                    + "LEFT JOIN "
                    + RELATION_DOCUMENT_LIST_TABLE
                    + " ON ("
                    + MY_LISTS_TABLE
                    + ".ID="
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".ListID) "
                    + "LEFT JOIN "
                    + ACT_VERSION_TABLE
                    + " ON ("
                    + RELATION_DOCUMENT_LIST_TABLE + ".DocumentID=" + ACT_VERSION_TABLE + ".DocumentID) "
                    + "LEFT JOIN "
                    + RELATION_ACT_PART_TABLE
                    + " ON ( "
                    + RELATION_ACT_PART_TABLE
                    + ".SourceAct="
                    + ACT_VERSION_TABLE
                    + ".ActID) "
                    + "WHERE "
                    + MY_LISTS_TABLE
                    + ".\"USER\"='" + System.getProperty("user.name") + "' "
                    + "UNION "
                    + "SELECT "
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".DocumentID, "
                    + RELATION_ACT_PART_TABLE
                    + ".DestinationAct, "
                    + RELATION_ACT_PART_TABLE
                    + ".DestinationActVersion FROM "
                    + MY_LISTS_TABLE
                    + " "
                    + "LEFT JOIN "
                    + RELATION_DOCUMENT_LIST_TABLE
                    + " ON ("
                    + MY_LISTS_TABLE + ".ID=" + RELATION_DOCUMENT_LIST_TABLE + ".ListID) "
                    + "LEFT JOIN "
                    + RELATION_ACT_PART_TABLE + " ON (" + RELATION_DOCUMENT_LIST_TABLE + ".DocumentID=" + RELATION_ACT_PART_TABLE + ".SourceActVersion ) "
                    + "WHERE "
                    + MY_LISTS_TABLE + ".\"USER\"='" + System.getProperty("user.name") + "' "
                    + "UNION "
                    + "SELECT " + RELATION_DOCUMENT_LIST_TABLE
                    + ".DocumentID, "
                    + RELATION_ACT_PART_TABLE + ".SourceAct, "
                    + RELATION_ACT_PART_TABLE + ".SourceActVersion FROM "
                    + MY_LISTS_TABLE
                    + " "
                    + "LEFT JOIN "
                    + RELATION_DOCUMENT_LIST_TABLE
                    + " ON ("
                    + MY_LISTS_TABLE
                    + ".ID="
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".ListID) "
                    + "LEFT JOIN "
                    + RELATION_ACT_PART_TABLE
                    + " ON ("
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".DocumentID="
                    + RELATION_ACT_PART_TABLE
                    + ".DestinationActVersion ) "
                    + "WHERE "
                    + MY_LISTS_TABLE
                    + ".\"USER\"='" + System.getProperty("user.name") + "' "
                    + "UNION "
                    + "SELECT "
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".DocumentID, "
                    + RELATION_ACT_PART_TABLE + ".SourceAct, "
                    + RELATION_ACT_PART_TABLE + ".SourceActVersion FROM "
                    + MY_LISTS_TABLE
                    + " "
                    + "LEFT JOIN "
                    + RELATION_DOCUMENT_LIST_TABLE
                    + " ON ("
                    + MY_LISTS_TABLE
                    + ".ID="
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".ListID) "
                    + "LEFT JOIN "
                    + ACT_VERSION_TABLE
                    + " ON ("
                    + RELATION_DOCUMENT_LIST_TABLE
                    + ".DocumentID="
                    + ACT_VERSION_TABLE
                    + ".DocumentID) "
                    + "LEFT JOIN "
                    + RELATION_ACT_PART_TABLE
                    + " ON ( "
                    + RELATION_ACT_PART_TABLE
                    + ".DestinationAct="
                    + ACT_VERSION_TABLE
                    + ".ActID) "
                    + "WHERE "
                    + MY_LISTS_TABLE
                    + ".\"USER\"='" + System.getProperty("user.name") + "';");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }

    }

    /**
     * Names, as Title (Subtitle), of acts related to one version in either direction, one per act.
     * T1 collects start date and act of every far-side version; T2 keeps the latest start per act;
     * joining back on act and that date picks the version whose document supplies the name.
     * Example: relations from version 42 reach versions of act 7 starting on day 3 and day 9, so
     * only the day-9 version's title appears. Only related versions are compared.
     */
    public ResultSet selectActNamesForDocument(int id) {
        Statement statement;
        ResultSet resultSet;
        try {
            statement = connection.createStatement();
            LOG.debug("SELECT CONCAT(" + DOCUMENT_TABLE + ".Title,' (', " + DOCUMENT_TABLE + ".Subtitle ,')') as ActName "
                    + "FROM"
                    + "      (SELECT MAX(VersionStartDate) as maxStartDate,ActID FROM "
                    + "         (SELECT  VersionStartDate,"
                    + ACT_VERSION_TABLE
                    + ".ActID FROM "
                    + RELATION_ACT_PART_TABLE
                    + "  INNER JOIN "
                    + ACT_VERSION_TABLE
                    + " ON ("
                    + "DestinationActVersion=" + ACT_VERSION_TABLE
                    + ".DocumentID)"
                    + "  WHERE SourceActVersion=" + id + " "
                    + "         UNION "
                    + "           SELECT VersionStartDate,"
                    + ACT_VERSION_TABLE + ".ActID FROM "
                    + RELATION_ACT_PART_TABLE + "  INNER JOIN "
                    + ACT_VERSION_TABLE + " ON ("
                    + "SourceActVersion="
                    + ACT_VERSION_TABLE + ".DocumentID)"
                    + "  WHERE DestinationActVersion="
                    + id
                    + " ) as T1 "
                    + "        GROUP BY ActID ) as T2 INNER JOIN "
                    + ACT_VERSION_TABLE + " ON ("
                    + ACT_VERSION_TABLE + ".ActID=T2.ActID AND "
                    + ACT_VERSION_TABLE + ".VersionStartDate=maxStartDate) "
                    + "LEFT JOIN "
                    + DOCUMENT_TABLE + " ON ("
                    + DOCUMENT_TABLE + ".ID=" + ACT_VERSION_TABLE + ".DocumentID) "
                    + " ORDER BY ActName;");
            resultSet
                    = statement.executeQuery("SELECT CONCAT(" + DOCUMENT_TABLE + ".Title,' (', " + DOCUMENT_TABLE + ".Subtitle ,')') as ActName "
                            + "FROM"
                            + "      (SELECT MAX(VersionStartDate) as maxStartDate,ActID FROM "
                            + "         (SELECT  VersionStartDate,"
                            + ACT_VERSION_TABLE
                            + ".ActID FROM "
                            + RELATION_ACT_PART_TABLE
                            + "  INNER JOIN "
                            + ACT_VERSION_TABLE
                            + " ON ("
                            + "DestinationActVersion=" + ACT_VERSION_TABLE
                            + ".DocumentID)"
                            + "  WHERE SourceActVersion=" + id + " "
                            + "         UNION "
                            + "           SELECT VersionStartDate,"
                            + ACT_VERSION_TABLE + ".ActID FROM "
                            + RELATION_ACT_PART_TABLE + "  INNER JOIN "
                            + ACT_VERSION_TABLE + " ON ("
                            + "SourceActVersion="
                            + ACT_VERSION_TABLE + ".DocumentID)"
                            + "  WHERE DestinationActVersion="
                            + id
                            + " ) as T1 "
                            + "        GROUP BY ActID ) as T2 INNER JOIN "
                            + ACT_VERSION_TABLE + " ON ("
                            + ACT_VERSION_TABLE + ".ActID=T2.ActID AND "
                            + ACT_VERSION_TABLE + ".VersionStartDate=maxStartDate) "
                            + "LEFT JOIN "
                            + DOCUMENT_TABLE + " ON ("
                            + DOCUMENT_TABLE + ".ID=" + ACT_VERSION_TABLE + ".DocumentID) "
                            + " ORDER BY ActName;");
            return resultSet;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Inside the method T is a type variable, so the cast is unchecked and the same throwable
        // object is rethrown unchanged; at each call site T is inferred as RuntimeException, so no
        // checked exception has to be declared. Nothing is ever returned; the RuntimeException
        // return type lets callers write throw sneakyThrow(ex) so the compiler sees the path end.
        throw (T) thrown;
    }
}
