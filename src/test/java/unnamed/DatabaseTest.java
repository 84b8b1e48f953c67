/*
 * Runs against the database under data/ and the repository's domcollapse.js: reading document
 * types and filter masks, choosing client mode while an HSQLDB server answers on localhost, and
 * rebuilding data/ from dataCopy. LicenseConfig.licenceCheck and runMode are shared statics that
 * the tests set and check around each connection.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * The shipped file database opens and the document filter builds its masks from it.
 */
public class DatabaseTest {

    @Test
    public void shippedDatabaseOpensAndFilterBuildsMasks() throws Exception {
        File script = new File(RepositoryManager.getRepositoryPath(), "editorial/style/domcollapse.js");
        DatabaseConnector db = new DatabaseConnector();
        ResultSet types = db.selectDocumentTypes();
        int count = 0;
        while (types.next())
            count++;
        db.disconnect();
        // The shipped database holds 28 document types, and with no server running the connection
        // is standalone.
        assertEquals(28, count);
        assertEquals(DeploymentMode.STANDALONE, LicenseConfig.runMode);

        DocumentFilter filter = DocumentFilter.getInstance();
        assertEquals(DocumentFilter.ALL_TYPES_MASK, filter.getDocumentTypeMask());
        assertTrue(filter.hasDocumentType(5000));
        // getType never answers null, so getPonder can be called for any id; 12000 is expected to
        // give 0.
        assertEquals(0, DocumentTypeRegistry.getInstance().getType(12000).getPonder());

        // updateSuperMask must answer true, store 5 as SuperMask through LicenseConfig and write
        // usermask:5, into the script.
        assertTrue(filter.updateSuperMask(268435455, 5));
        assertEquals(5L, LicenseConfig.getInstance().getSuperMask());
        assertTrue(RepositoryManager.readFile(script).contains("usermask:5,"));
    }

    @Test
    public void serverOnLocalhostIsUsedWhenItRuns() throws Exception {
        // The server gets a copy of the script in a temporary folder, not the files under data/.
        File copy = java.nio.file.Files.createTempDirectory("server-db").toFile();
        java.nio.file.Files.copy(new File("data/ParagrafLex.script").toPath(), new File(copy, "ParagrafLex.script").toPath());
        org.hsqldb.server.Server server = new org.hsqldb.server.Server();
        server.setDatabaseName(0, "ParagrafLex");
        server.setDatabasePath(0, "file:" + copy.getPath() + "/ParagrafLex");
        server.setPort(9001);
        server.setSilent(true);
        // setNoSystemExit keeps server.stop from ending the test JVM.
        server.setNoSystemExit(true);
        server.start();
        try {
            LicenseConfig.licenceCheck = null;
            DatabaseConnector db = new DatabaseConnector();
            assertEquals(DeploymentMode.CLIENT, LicenseConfig.runMode);
            assertTrue(db.selectDocumentTypes().next());
            db.disconnect();
        } finally {
            server.stop();
        }
        // With the server stopped and licenceCheck cleared, a new connection falls back to
        // standalone.
        LicenseConfig.licenceCheck = null;
        new DatabaseConnector().disconnect();
        assertEquals(DeploymentMode.STANDALONE, LicenseConfig.runMode);
    }

    @Test
    public void brokenDataIsRepairedFromDataCopy() throws Exception {
        DatabaseConnector open = new DatabaseConnector();
        // SHUTDOWN closes the database, so that its files under data/ can then be deleted.
        open.execute2("SHUTDOWN");
        File data = new File("data");
        for (File f : data.listFiles())
            AppUtils.deleteChildren(f, false);
        AppUtils.deleteChildren(data, false);
        File copy = new File("dataCopy");
        copy.mkdirs();
        for (String name : new String[] {"ParagrafLex.script", "ParagrafLex.properties"})
            java.nio.file.Files.copy(new File(System.getProperty("basedir"), "data/" + name).toPath(),
                    new File(copy, name).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);

        // licenceCheck is false while connecting; the connector must then rebuild data/ from
        // dataCopy, and the finally block clears it again.
        LicenseConfig.licenceCheck = false;
        DatabaseConnector repaired = new DatabaseConnector();
        try {
            assertTrue(repaired.selectDocumentTypes().next());
            assertTrue(new File(data, "ParagrafLex.script").exists());
        } finally {
            repaired.disconnect();
            LicenseConfig.licenceCheck = null;
        }
    }
}
