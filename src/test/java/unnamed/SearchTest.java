/*
 * Writes HTML files into the repository's search folder and checks what the indexer and
 * DocumentDumper extract from them. document() writes the file and returns a Document2 whose path
 * points at it, and the indexer reads that file. The first test indexes two files, searches title
 * and body words, checks that script and comment text is left out, and deletes one entry. The
 * second captures System.out while the dumper prints a file.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The full-text index over the HTML parser, and DocumentDumper printing what the parser finds.
 */
public class SearchTest {

    static Document2 document(int id, String name, String html) throws Exception {
        File file = new File(RepositoryManager.getRepositoryPath(), "search/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), html.getBytes("UTF-8"));
        Document2 doc = new Document2();
        doc.setId(id);
        doc.setTypeId(5000);
        doc.setPath("/search/" + name);
        return doc;
    }

    @Test
    public void indexFindsDocumentByBodyWordAndDeletes() throws Exception {
        Document2 a = document(101, "a.html", "<html><head><title>Zakon o porezu</title><style>p {color:red}</style></head>"
                + "<body><p>Porez na dobit &amp; dohodak</p><script>var skriveno=1;</script><!-- komentar --></body></html>");
        Document2 b = document(102, "b.html", "<html><head><title>Zakon o radu</title></head><body>Radni odnos</body></html>");
        LuceneIndexer.openWriter(true);
        LuceneIndexer.indexFile(a);
        LuceneIndexer.indexFile(b);
        LuceneIndexer.closeWriter();

        // Only a.html contains "porez", in its title and its body.
        assertEquals(1, LuceneIndexer.searchIds("porez").size());
        assertTrue(LuceneIndexer.searchIds("dohodak").contains(Integer.valueOf(101)));
        // Text inside script and comment markup must not reach the index.
        assertTrue(LuceneIndexer.searchIds("skriveno").isEmpty());
        assertTrue(LuceneIndexer.searchIds("komentar").isEmpty());
        // "radn*" matches only b.html ("Radni"), so one hit is expected.
        assertEquals(1, LuceneIndexer.wildcardSearch("radn*").length());
        // The stored content has &amp; turned back into &.
        assertTrue(LuceneIndexer.getContentByPath("search/a.html").contains("Porez na dobit & dohodak"));

        // a delete before any other index call opens the writer itself
        LuceneIndexer.deleteById("101");
        // Closing the writer makes the delete visible to the searches below.
        LuceneIndexer.closeWriter();
        assertTrue(LuceneIndexer.searchIds("porez").isEmpty());
        // Document 102 is untouched by the delete.
        assertEquals(1, LuceneIndexer.searchIds("odnos").size());
    }

    @Test
    public void dumperPrintsTitleSummaryAndText() throws Exception {
        document(103, "c.html", "<html><head><title>Naslov &lt;1&gt;</title></head><body><h1>Prvi</h1>drugi&nbsp;red &#268;lan</body></html>");
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is captured as UTF-8 so that Č compares correctly; the original stream is
        // restored in finally even if main throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            DocumentDumper.main(new String[] {new File(RepositoryManager.getRepositoryPath(), "search/c.html").getPath()});
        } finally {
            System.setOut(old);
        }
        String text = out.toString("UTF-8");
        // The title is printed with its entities still escaped, while summary and content decode
        // &nbsp; to a space and the numeric reference to Č.
        assertTrue(text, text.contains("Title: Naslov &lt;1&gt;"));
        assertTrue(text, text.contains("Summary: Prvi drugi red Član"));
        assertTrue(text, text.contains("Content:\nPrvi drugi red Član"));
    }
}
