/*
 * Stores documents through DocumentFactory and a DatabaseConnector, then reads them back to check
 * what each stored row turns into. The first test runs through a set of type codes and checks four
 * things for each: the created object reports that code, reloads as the same class and renders
 * both an HTML page and HTML text. The other tests cover extension documents added by an update, a
 * related document's link to its original, and an act version's chapter and celex rows. Every test
 * writes with one connector and disconnects it in a finally block, and fixed ids keep the tests'
 * rows apart.
 */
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
        // Each code is passed to createDocument(0, code) and stored under id 900 + i, so for
        // example i = 2 stores a document of type 20000 as id 902.
        int[] types = {5000, 15000, 20000, 25000, 30000, 35000, 95000, 1001000};
        DatabaseConnector db = new DatabaseConnector();
        try {
            for (int i = 0; i < types.length; i++) {
                Document2 doc = DocumentFactory.createDocument(0, types[i]);
                doc.setId(900 + i);
                doc.setTitle("Strana " + i);
                doc.setPath("/strane/" + i + ".htm");
                // countRowsBefore is the call these tests use to write a new row through the open
                // connector.
                doc.countRowsBefore(db);
                // The class's simple name is the failure message, so a wrong type code names the
                // class that produced it.
                assertEquals(doc.getClass().getSimpleName(), types[i], doc.getTypeId());

                // Reading back by id must give the same class that was stored; a factory that
                // chose another class for the code would fail here, before the HTML checks.
                Document2 loaded = DocumentFactory.loadDocument(900 + i);
                assertEquals(doc.getClass(), loaded.getClass());
                assertTrue(loaded.buildHtmlPage().contains("<"));
                assertTrue(loaded.toHtml().contains("<"));
            }
            // the two official advice codes share OfficialAdvice, which the package stamps
            Document2 advice = DocumentFactory.createDocument(0, 12000);
            advice.setId(920);
            // createDocument does not have to set the code on the object, so the test sets 12000
            // itself before storing.
            advice.setTypeId(12000);
            advice.setTitle("Mišljenje");
            advice.setPath("/strane/920.htm");
            advice.countRowsBefore(db);
            assertTrue(DocumentFactory.loadDocument(920).buildHtmlPage().contains("Objašnjenja Uprave carina"));
        } finally {
            // Disconnecting in finally closes the connector even when an assertion above fails.
            db.disconnect();
        }
    }

    @Test
    public void updateAddsExtensionsThatLoadWithTheirOwnDocuments() throws Exception {
        DatabaseConnector db = new DatabaseConnector();
        try {
            // The parent row 960 is written first, so the extensions below have a document to
            // point at.
            Document2 parent = DocumentFactory.createDocument(0, 5000);
            parent.setId(960);
            parent.setPath("/strane/960.htm");
            parent.countRowsBefore(db);
            // The change object carries only the id and the extension list; countRows below
            // applies it as an update to the stored document 960.
            Document2 change = new Document2(960);
            for (int i = 1; i <= 2; i++) {
                RelationExtensionDocument extension = new RelationExtensionDocument();
                extension.setId(960 + i);
                extension.setTypeId(5000);
                extension.setTitle("Dodatak " + i);
                // For i = 1 this gives id 961 and path "/strane/961.htm", and the extension order
                // is "1".
                extension.setPath("/strane/96" + i + ".htm");
                extension.setParentDocumentId(960);
                extension.setExtensionOrder("" + i);
                extension.setType(1);
                change.getExtensionDocuments().add(extension);
            }
            change.countRows(db);
        } finally {
            db.disconnect();
        }
        // A fresh object loads the extensions from the database, and the titles are expected in
        // extension order: 1, then 2.
        Document2 loaded = new Document2(960);
        loaded.loadExtensionDocuments();
        assertEquals(2, loaded.getExtensionVersions().size());
        assertEquals("Dodatak 1", ((Document2) loaded.getExtensionVersions().get(0)).getTitle());
        assertEquals("Dodatak 2", ((Document2) loaded.getExtensionVersions().get(1)).getTitle());
    }

    @Test
    public void relatedDocumentLoadsTheDocumentItComesFrom() throws Exception {
        DatabaseConnector db = new DatabaseConnector();
        try {
            Document2 original = DocumentFactory.createDocument(0, 5000);
            original.setId(970);
            original.setTitle("Izvorni propis");
            original.setPath("/strane/970.htm");
            original.countRowsBefore(db);
            RelatedDocument related = new RelatedDocument();
            related.setId(971);
            related.setPath("/strane/971.htm");
            RelationOriginalDocument link = new RelationOriginalDocument();
            // The link ties auxiliary document 971 to document 970, so loading 971 can reach the
            // title stored for 970.
            link.setAuxDocumentId(971);
            link.setDocumentId(970);
            related.setOriginalRelation(link);
            related.countRowsBefore(db);
        } finally {
            db.disconnect();
        }
        RelatedDocument loaded = (RelatedDocument) DocumentFactory.loadDocument(971);
        assertEquals("Izvorni propis", loaded.getOriginalDocument().getTitle());
        // a copy leaves the relation its source holds as it is
        RelatedDocument changed = (RelatedDocument) DocumentFactory.loadDocument(971);
        RelationOriginalDocument moved = new RelationOriginalDocument();
        moved.setAuxDocumentId(971);
        moved.setDocumentId(972);
        changed.setOriginalRelation(moved);
        // After copy() the object must still hold the very relation object set on it, not a
        // replacement.
        changed.copy();
        assertSame(moved, changed.getOriginalRelation());
    }

    @Test
    public void actVersionLoadsItsChaptersAndCelexEntries() throws Exception {
        DatabaseConnector db = new DatabaseConnector();
        try {
            Document2 version = DocumentFactory.createDocument(0, 5000);
            version.setId(950);
            version.setPath("/strane/950.htm");
            version.countRowsBefore(db);
            // One chapter (31) and one celex entry (32) are stored, each with its own relation row
            // pointing at version 950.
            neg chapter = new neg();
            chapter.setChapterId(31);
            chapter.setChapterName("Spoljna politika");
            chapter.countRowsBefore(db);
            relcel chapterRelation = new relcel();
            chapterRelation.setActVersionId(950);
            chapterRelation.setNegotiationChapterId(31);
            chapterRelation.countRowsBefore(db);
            CelexEntry celex = new CelexEntry();
            celex.setCelexId(32);
            celex.setName("32019R0001");
            celex.setLink("http://celex.example/32019R0001");
            celex.countRowsBefore(db);
            com.synevio.paragraph.common.data.RelationCelexBean celexRelation = new com.synevio.paragraph.common.data.RelationCelexBean();
            celexRelation.setActVersionId(950);
            celexRelation.setCelexId(32);
            celexRelation.countRowsBefore(db);
        } finally {
            db.disconnect();
        }
        // The id constructor is expected to load the chapter and celex records, while the empty
        // object is filled from a raw row by readRow.
        ActVersion loaded = new ActVersion(950);
        ActVersion read = new ActVersion();
        db = new DatabaseConnector();
        try {
            // The join gives one row holding both Document and ActVersion columns; next() must
            // move to that row before readRow reads it.
            java.sql.ResultSet rs = db.executeQuery2("SELECT * FROM Document JOIN ActVersion ON Document.ID=ActVersion.DocumentID WHERE ID=950");
            rs.next();
            read.readRow(rs);
        } finally {
            db.disconnect();
        }
        // Reading the row alone must bring back exactly the one chapter relation stored above.
        assertEquals(1, read.getChapterRelations().size());
        assertEquals("Spoljna politika", ((neg) loaded.getChapterRecords().get(0)).getChapterName());
        assertEquals("32019R0001", ((CelexEntry) loaded.getCelexRecords().get(0)).getName());
        assertTrue(loaded.buildHtmlPage().contains("Spoljna politika"));
    }
}
