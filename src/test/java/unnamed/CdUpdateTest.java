/*
 * Checks the CD update against two temporary folders, one for the CD and one set as the client
 * repository, with settings put into the shared LicenseConfig before each test; setProperty writes
 * each to the user file at once, so the values outlast the test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/**
 * The CD update: info.dat read, a licence entry that does not match refused with the licence count
 * and the super mask left as they were, and the copying steps.
 */
public class CdUpdateTest {

    File cd;
    File repository;

    @Before
    public void makeCd() throws Exception {
        cd = Files.createTempDirectory("cd").toFile();
        repository = Files.createTempDirectory("cdrepo").toFile();
        // Twelve packets, 1.pkg to 12.pkg, each holding "cd paket N", so a copy can be checked by
        // its content.
        for (int i = 1; i <= 12; i++)
            Files.write(new File(cd, i + ".pkg").toPath(), ("cd paket " + i).getBytes());
        LicenseConfig c = LicenseConfig.getInstance();
        c.setProperty("NetClientRepositoryPath", repository.getPath());
        c.setProperty("PacketNumber", "9");
        c.setProperty("Username", "MOJ-KOD");
        c.setProperty("Password", "MOJ-KLJUC");
        c.setProperty("SuperMask", "268435455");
    }

    @Test
    public void entryThatDoesNotMatchIsRefusedAndLeavesTheMask() throws Exception {
        // The ids are hash codes of codes other than the configured Username and Password, so this
        // entry does not match them.
        ListMetadata other = new ListMetadata();
        other.setFirstId(Integer.valueOf("DRUGI-KOD".hashCode()));
        other.setSecondId(Integer.valueOf("DRUGI-KLJUC".hashCode()));
        other.setCount(9);
        other.setTimestamp(5);
        ArrayList<ListMetadata> entries = new ArrayList<ListMetadata>();
        entries.add(other);
        // info.dat holds two serialized objects in this order: a packet file name, then the list
        // of entries.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cd, "info.dat")))) {
            out.writeObject("12.pkg");
            out.writeObject(entries);
        }
        int before = LicenceStore.getLicenceNumber();

        // Refusal: applyUpdate answers 0 and no 10.pkg reaches the repository.
        assertEquals(0, new PacketUpdater(cd.getPath()).applyUpdate());
        assertFalse(new File(repository, "10.pkg").exists());
        assertEquals(before, LicenceStore.getLicenceNumber());
        assertEquals("9", LicenseConfig.getInstance().getProperty("PacketNumber"));
        assertEquals("268435455", LicenseConfig.getInstance().getProperty("SuperMask"));
        File script = new File(RepositoryManager.getRepositoryPath(), "editorial/style/domcollapse.js");
        // The script must not hold the text that a mask of 5 writes into it in DatabaseTest.
        assertFalse(RepositoryManager.readFile(script).contains("usermask:5,"));
    }

    @Test
    public void copyPacketNamesItByPacketNumber() throws Exception {
        LicenseConfig.getInstance().setProperty("PacketNumber", "12");
        assertTrue(new PacketUpdater(cd.getPath()).copyPacket("12.pkg"));
        assertEquals("cd paket 12", new String(Files.readAllBytes(new File(repository, "12.pkg").toPath())));
        assertFalse(new PacketUpdater(cd.getPath()).copyPacket("99.pkg"));
    }

    @Test
    public void programFilesAreCopiedOnlyWhenNewer() throws Exception {
        File source = new File(cd, "silent/paragraf_client/help/uputstvo.txt");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), "uputstvo".getBytes());
        String names = AppUtils.updaterJarNames;
        // A static field read by other code, so it is swapped for one path here and restored in
        // finally.
        AppUtils.updaterJarNames = "paragraf_client/help/uputstvo.txt";
        try {
            JarDownloader downloader = new JarDownloader(cd.getPath());
            downloader.setSilentMode(true);
            assertEquals(1, downloader.downloadJars(null));
            // The paragraf_client/ part of the path is dropped in the repository; a second run
            // copies nothing, since the repository copy is no longer older.
            assertEquals("uputstvo", new String(Files.readAllBytes(new File(repository, "help/uputstvo.txt").toPath())));
            assertEquals(0, new JarDownloader(cd.getPath()).downloadJars(null));
        } finally {
            AppUtils.updaterJarNames = names;
        }
    }
}
