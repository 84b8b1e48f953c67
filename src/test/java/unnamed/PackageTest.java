/*
 * Builds two packages as command lists and queues them on PackageProcessor: version 7 adds
 * documents, a publisher, raw SQL, trees, an extension, a document type and a list, and version 8
 * modifies those rows and removes document 501. The processor thread is started, asked to stop and
 * joined, and the assertions expect both packages to be applied in order. The checks cover the
 * database rows, the Package rows, the repository files, PacketNumber and the search index. The
 * row values checked at the end are the ones from the second package, so they prove the
 * modifications reached the database.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

/**
 * A package applied by PackageProcessor: its commands reach the shipped database, the repository
 * files and the index, and the Package row is written last.
 */
public class PackageTest {

    /**
     * Every document gets type code 5000; the type argument is the command kind (ADD or REMOVE),
     * not the document type.
     */
    static Document2 document(int id, int type, String path) {
        Document2 doc = new Document2();
        doc.setId(id);
        doc.setTypeId(5000);
        doc.setTitle("Zakon " + id);
        doc.setPath(path);
        doc.setType(type);
        return doc;
    }

    static RelationExtensionDocument extension(int type, String firstPart) {
        RelationExtensionDocument extension = new RelationExtensionDocument();
        // Id and parent are both 500, so the extension belongs to document 500, the one that
        // stays.
        extension.setId(500);
        extension.setParentDocumentId(500);
        extension.setExtensionOrder("1");
        extension.setFirstPart(firstPart);
        extension.setLastPart("kraj");
        extension.setType(type);
        return extension;
    }

    /** Trees and an extension, added by one package and modified by the next. */
    static List trees(int type, int parent) {
        ColumnTree column = new ColumnTree();
        column.setChildColumnId(11);
        // The parent id is 1 on the add and 2 on the modify, which is how the final rows show the
        // modification was applied.
        column.setParentColumnId(parent);
        HolderTree holder = new HolderTree();
        holder.setChildHolderId(21);
        holder.setParentHolderId(parent);
        negtree chapter = new negtree();
        chapter.setChildId(31);
        chapter.setParentId(parent);
        List commands = new ArrayList();
        for (Command c : new Command[] {column, holder, chapter}) {
            c.setType(type);
            commands.add(c);
        }
        // FirstPart is "prvi" on the add and "izmenjen" on the modify, the value queried at the
        // end.
        commands.add(extension(type, type == Command.ADD ? "prvi" : "izmenjen"));
        DocumentType documentType = new DocumentType(999, type == Command.ADD ? "Privremeni" : "Izmenjeni", 0);
        RelationList list = new RelationList();
        list.setListId(1);
        list.setUser("urednik");
        list.setTitle(type == Command.ADD ? "Lista" : "Izmenjena lista");
        for (Command c : new Command[] {documentType, list}) {
            c.setType(type);
            commands.add(c);
        }
        return commands;
    }

    /** The same modification as the package maker sends it: each row's key and what changed. */
    static List diffs() {
        // now holds the modified rows with parent 2, and before holds the added ones with parent
        // 1.
        List now = trees(Command.MODIFY, 2), before = trees(Command.ADD, 1);
        Command[] diffs = {((ColumnTree) now.get(0)).diff((ColumnTree) before.get(0)),
                ((HolderTree) now.get(1)).difference((HolderTree) before.get(1)),
                ((negtree) now.get(2)).diff((negtree) before.get(2)),
                ((DocumentType) now.get(4)).diff((DocumentType) before.get(4)),
                ((RelationList) now.get(5)).difference((RelationList) before.get(5))};
        List commands = new ArrayList();
        for (Command c : diffs) {
            // Each diff result is marked MODIFY explicitly, so nothing depends on the type the
            // diff methods give it.
            c.setType(Command.MODIFY);
            commands.add(c);
        }
        // The extension at position 3 is sent whole, not as a diff.
        commands.add(now.get(3));
        return commands;
    }

    @Test
    public void packageAddsAndRemovesDocumentsAndRecordsItself() throws Exception {
        LuceneIndexer.openWriter(true);
        LuceneIndexer.closeWriter();

        // Version 7 must also appear as a Package row afterwards.
        PackageRecord record = new PackageRecord();
        record.setVersion(7);
        record.setPackageDate(new Date());
        Document2 added = document(500, Command.ADD, "/paket/d500.htm");
        Document2 gone = document(501, Command.ADD, "/paket/d501.htm");
        Publisher publisher = new Publisher();
        publisher.setType(Command.ADD);
        ArrayList sql = new ArrayList();
        sql.add("INSERT INTO ActType (ID, Title, Sort, Version) VALUES (3, 'Uredba', 1, 7);");
        SqlBean bean = new SqlBean(sql);
        bean.setType(Command.ADD);
        List commands = new ArrayList();
        commands.add(record);
        commands.add(added);
        commands.add(gone);
        commands.add(publisher);
        commands.add(bean);
        commands.addAll(trees(Command.ADD, 1));
        Hashtable streams = new Hashtable();
        // Streams are keyed by each document's absolute path, which is where the file is expected
        // to be written; "carinski" and "stari" are the words later searched.
        streams.put(added.getAbsolutePath(), new ByteArrayInputStream("<html><body>Carinski propis</body></html>".getBytes()));
        streams.put(gone.getAbsolutePath(), new ByteArrayInputStream("<html><body>Stari propis</body></html>".getBytes()));
        PackageProcessor.enqueue(new CommandExecutor(commands, streams, 7));

        PackageRecord next = new PackageRecord();
        next.setVersion(8);
        next.setPackageDate(new Date());
        List removal = new ArrayList();
        removal.add(next);
        removal.addAll(diffs());
        // Same id and path as the added 501, so the removal deletes both its row and its file.
        Document2 remove = document(501, Command.REMOVE, "/paket/d501.htm");
        removal.add(remove);
        // The removal ships no files, so its stream table is empty.
        PackageProcessor.enqueue(new CommandExecutor(removal, new Hashtable(), 8));

        PackageProcessor processor = PackageProcessor.getInstance();
        processor.setProcessingDate(new Date());
        processor.start();
        // The stop request comes right after start, yet the assertions below expect both queued
        // packages to have been applied; join waits up to 60 s.
        processor.setStopRequested(true);
        processor.join(60000);

        DatabaseConnector db = new DatabaseConnector();
        try {
            assertTrue(db.executeQuery2("SELECT * FROM Document WHERE ID=500").next());
            assertFalse(db.executeQuery2("SELECT * FROM Document WHERE ID=501").next());
            ResultSet type = db.executeQuery2("SELECT Title FROM ActType WHERE ID=3");
            assertTrue(type.next());
            assertEquals("Uredba", type.getString(1));
            assertTrue(db.executeQuery2("SELECT * FROM Package WHERE Version=7").next());
            assertTrue(db.executeQuery2("SELECT * FROM Package WHERE Version=8").next());
            for (String tree : new String[] {"ColumnTree WHERE ChildColumnID=11 AND ParentColumnID=2",
                    "HolderTree WHERE ChildHolderID=21 AND ParentHolderID=2",
                    "NegotiationChapterTree WHERE ChildChapterID=31 AND ParentChapterID=2",
                    "RelationExtensionDocument WHERE DocumentID=500 AND FirstPart='izmenjen'",
                    "DocumentType WHERE ID=999 AND Name='Izmenjeni'",
                    "MyLists WHERE ID=1 AND \"USER\"='urednik' AND Title='Izmenjena lista'"})
                assertTrue(tree, db.executeQuery2("SELECT * FROM " + tree).next());
        } finally {
            db.disconnect();
        }
        assertTrue(new File(added.getAbsolutePath()).exists());
        // The path is relative to the repository root, without the leading slash used in setPath.
        assertFalse(new File(RepositoryManager.getRepositoryPath(), "paket/d501.htm").exists());
        // PacketNumber ends at 8, the version of the last package applied.
        assertEquals("8", LicenseConfig.getInstance().getProperty("PacketNumber"));
        assertTrue(LuceneIndexer.searchIds("carinski").contains(Integer.valueOf(500)));
        // Document 501 was indexed by the first package and removed by the second, so its word
        // must no longer be found.
        assertTrue(LuceneIndexer.searchIds("stari").isEmpty());
    }
}
