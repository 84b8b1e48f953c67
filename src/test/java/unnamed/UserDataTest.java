/*
 * Builds one list command, turns it into an SQL bean and checks its application type, then writes
 * through DatabaseConnector, exports, clears the user data and imports it back. Each connector is
 * disconnected in a finally block before the next step starts.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A user's lists turned into SQL, and the user data exported to a .plk file and imported back.
 */
public class UserDataTest {

    @Test
    public void listsBecomeSqlAndUserDataSurvivesExportAndImport() throws Exception {
        RelationList list = new RelationList();
        list.setListId(9);
        list.setUser("pera");
        list.setTitle("Moja lista");
        list.setType(Command.ADD);
        list.setApplicationType(2);
        List commands = new ArrayList();
        commands.add(list);
        SqlBean bean = (SqlBean) SqlListTransformer.convertListItems(commands).get(0);
        assertEquals(2, bean.getApplicationType());

        DatabaseConnector db = new DatabaseConnector();
        try {
            bean.countRowsBefore(db);
            db.saveUserComment("Moja beleska", 77);
        } finally {
            db.disconnect();
        }

        File target = Files.createTempFile("korisnik", "").toFile();
        // The export gets the temp file's path without a suffix, and the test reads that path with
        // ".plk" appended, so the script is expected beside the temp file, not in it.
        SqlFileIO.exportScript(target);
        File script = new File(target.getPath() + ".plk");
        String text = new String(Files.readAllBytes(script.toPath()), "UTF-8");
        assertTrue(text, text.contains("Moja lista"));

        db = new DatabaseConnector();
        try {
            db.clearUserData();
            // List 9 must be gone after clearing, so any row found later can only have come from
            // the import.
            assertFalse(db.executeQuery2("SELECT * FROM MyLists WHERE ID=9").next());
        } finally {
            db.disconnect();
        }
        SqlFileIO.importScript(script);
        SqlFileIO.importScript(script);   // imported again: the same data
        SqlFileIO.importScript(new File(target.getPath() + ".nema"));   // a missing file changes nothing
        db = new DatabaseConnector();
        try {
            ResultSet rs = db.executeQuery2("SELECT Title FROM MyLists WHERE ID=9");
            assertTrue(rs.next());
            assertEquals("Moja lista", rs.getString(1));
            assertEquals("Moja beleska", db.getUserComment(77));
            // A count of exactly one for document 77 shows that importing the same script twice
            // did not add a duplicate comment.
            ResultSet comments = db.executeQuery2("SELECT COUNT(*) FROM UserComment WHERE DocumentID=77");
            comments.next();
            assertEquals(1, comments.getInt(1));
        } finally {
            db.disconnect();
        }
    }
}
