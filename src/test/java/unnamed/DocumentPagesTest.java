package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * DocumentFactory gives the class whose own code each type stamps, and the pages of the
 * documents it loads.
 */
public class DocumentPagesTest {

    @Test
    public void factoryGivesTheClassThatStampsTheType() throws Exception {
        int[] types = {5000, 15000, 20000, 25000, 30000, 35000, 95000, 1001000};
        DatabaseConnector db = new DatabaseConnector();
        try {
            for (int i = 0; i < types.length; i++) {
                Document2 doc = DocumentFactory.createDocument(0, types[i]);
                doc.setId(900 + i);
                doc.setTitle("Strana " + i);
                doc.setPath("/strane/" + i + ".htm");
                doc.countRowsBefore(db);
                assertEquals(doc.getClass().getSimpleName(), types[i], doc.getTypeId());

                Document2 loaded = DocumentFactory.loadDocument(900 + i);
                assertEquals(doc.getClass(), loaded.getClass());
                assertTrue(loaded.buildHtmlPage().contains("<"));
                assertTrue(loaded.toHtml().contains("<"));
            }
        } finally {
            db.disconnect();
        }
    }
}
