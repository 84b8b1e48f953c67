/*
 * Exercises the standalone helpers with fixed inputs and expected outputs. It covers
 * Cyrillic/Latin transliteration, HTML tag helpers, date formatting, Base64 and byte arrays, code
 * generation, the encrypted file store, OS-bound commands and the USB key check. Each test depends
 * only on its own input, apart from the OS command test, which writes and deletes a marker file in
 * the working directory.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * The helper classes on input of their own.
 */
public class HelpersTest {

    @Test
    public void cyrillicAndLatinConvertBothWays() {
        assertEquals("Šećer i džem", CyrillicTranslit.cyrillicToLatin("Шећер и џем"));
        assertEquals("Ћевап", CyrillicTranslit.latinToCyrillic("Ćevap"));
        // Latin digraphs map to one Cyrillic letter each, both in title case (Lj, Nj, Dž) and all
        // in capitals (LJ, NJ, DŽ).
        assertEquals("Љубљана, Њива, Џеп, ЉЊЏ", CyrillicTranslit.latinToCyrillic("Ljubljana, Njiva, Džep, LJNJDŽ"));
    }

    @Test
    public void htmlTagsAreStrippedAndWrapped() {
        assertEquals("x", HtmlUtil.stripTag("<b>x</b>", "b"));
        assertEquals("<html><s>x</s></html>", HtmlUtil.wrapHtml("x", 5));
    }

    @Test
    public void datesFormatAndParse() throws Exception {
        // Parsed in the default time zone at midnight, so formatDateTime is expected to show
        // 00:00:00.
        Date date = new SimpleDateFormat("dd/MM/yyyy").parse("05/03/2019");
        assertEquals("05/03/2019", DateUtil.formatDateWithPattern(date, "dd/MM/yyyy"));
        assertEquals(date, DateUtil.parseDateWithPattern("2019-03-05", "yyyy-MM-dd"));
        // A null date formats as an all-zero date instead of throwing.
        assertEquals("0000-00-00", DateUtil.formatDate(null));
        assertEquals("2019-03-05 00:00:00", DateUtil.formatDateTime(date));
    }

    @Test
    public void base64AndByteArraysRoundTrip() {
        assertEquals("a29yaXNuaWs6bG96aW5rYQ==", Base64.encodeString("korisnik:lozinka"));
        assertEquals("korisnik:lozinka", Base64.decodeString("a29yaXNuaWs6bG96aW5rYQ=="));
        assertArrayEquals(new byte[] {1, 2, 3}, ByteArrayUtil.concat(new byte[] {1}, new byte[] {2, 3}));
    }

    @Test
    public void codesDependOnBothInputsAndBadInstallCodeIsRefused() {
        CodeGenerator generator = new CodeGenerator();
        assertEquals(generator.generateCode("A", "B"), generator.generateCode("A", "B"));
        // Swapping the two inputs must change the code, so the order of the arguments matters.
        assertNotEquals(generator.generateCode("A", "B"), generator.generateCode("B", "A"));
        assertEquals(InstallCodeEncoder.INSTALL_ERROR_MESSAGE, InstallCodeEncoder.encodeInstallCode(" ", "X", ""));
    }

    @Test
    public void encryptedFileStoreRoundTrips() throws Exception {
        File file = File.createTempFile("store", ".enc");
        EncryptedFileStore store = new EncryptedFileStore(file.getPath());
        store.encryptStream(new ByteArrayInputStream("tajni podaci".getBytes()));
        // The plain text must not appear in the stored bytes; decrypt then restores it, and bytes
        // that were never encrypted give null.
        assertFalse(new String(java.nio.file.Files.readAllBytes(file.toPath())).contains("tajni"));
        assertEquals("tajni podaci", store.decrypt().toString());
        java.nio.file.Files.write(file.toPath(), "nije sifrovano".getBytes());
        assertNull(store.decrypt());
    }

    @Test
    public void osCommandRunsOnlyOnItsOs() throws Exception {
        File marker = new File("os-command-ran");
        marker.delete();
        // countRowsBefore runs the command and returns 1; the loop then waits up to 50 × 100 ms =
        // 5 s for the marker to appear.
        assertEquals(1, new OsCommand("touch " + marker.getAbsolutePath(), "linux").countRowsBefore(null));
        for (int i = 0; i < 50 && !marker.exists(); i++)
            Thread.sleep(100);
        assertTrue(marker.exists());
        marker.delete();
        // On a Linux host a command bound to windows must not run, so no marker exists after 300
        // ms.
        new OsCommand("touch " + marker.getAbsolutePath(), "windows").countRowsBefore(null);
        Thread.sleep(300);
        assertFalse(marker.exists());
    }

    @Test
    public void usbKeyStandInFindsNoKey() {
        // The cache is cleared first so that computeKeyHash cannot return a value kept from an
        // earlier call.
        UsbKeyVerifier.clearCache();
        assertNull(UsbKeyVerifier.computeKeyHash());
    }
}
