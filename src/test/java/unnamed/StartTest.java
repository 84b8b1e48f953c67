package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The headless start, run as a user runs it on a terminal (script gives it one): the working
 * folder is prepared, the dispatcher start reaches the licence check, the console registration is
 * refused by the registration server stand-in and three failures end the program.
 */
public class StartTest {

    @Test
    public void noguiStartEndsAfterThreeRefusedRegistrations() throws Exception {
        File home = Files.createTempDirectory("start").toFile();
        File conf = new File(home, "conf");
        conf.mkdirs();
        Files.copy(new File("conf/config.properties").toPath(), new File(conf, "config.properties").toPath());
        File data = new File(home, "data");
        data.mkdirs();
        for (String f : new String[] {"ParagrafLex.script", "ParagrafLex.properties"})
            Files.copy(new File("data", f).toPath(), new File(data, f).toPath());
        int port = NetworkUpdateTest.freePort();
        NetworkUpdateTest.start(port, "java", NetworkUpdateTest.java("UpdateServer.java"), "" + port, home.getPath());
        File user = new File(home, "user");
        user.mkdirs();
        Files.write(new File(user, "user.properties").toPath(), ("FTPServer=127.0.0.1\nFTPPort=" + port + "\n").getBytes());

        String command = "java -cp '" + System.getProperty("java.class.path")
                + "' com.synevio.paragraph.network.server.dispecher.DispecherServer nogui";
        Process program = new ProcessBuilder("script", "-qec", command, "/dev/null").directory(home)
                .redirectErrorStream(true).redirectOutput(new File(home, "console.txt")).start();
        OutputStream keys = program.getOutputStream();
        for (int i = 0; i < 3; i++) {
            keys.write("ABCD-EFGH\n2\nPera\n\n\n".getBytes());
            keys.flush();
        }
        assertTrue("the program ends after three tries", program.waitFor(120, TimeUnit.SECONDS));
        String console = new String(Files.readAllBytes(new File(home, "console.txt").toPath()));
        assertTrue(console, console.contains("Preostalo vam je jos 0"));
        assertTrue(new File(home, "user/info.txt").exists());
        assertTrue(new File(home, "conf/updater.properties").exists());
        assertTrue(new File(home, ".Acme").isDirectory());
        // no licence was stored
        assertFalse(new String(Files.readAllBytes(new File(home, "user/user.properties").toPath())).contains("ControlCode"));
    }
}
