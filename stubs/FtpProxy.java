/*
 * STAND-IN for an FTP proxy of the "SITE host:port" kind, which cannot be had here.
 * Start: java stubs/FtpProxy.java PORT USER PASSWORD   (127.0.0.1 only)
 *
 * The client logs in to the proxy (USER/PASS checked against USER and PASSWORD), then sends
 * "SITE host:port"; from there the proxy opens the control connection to that server and relays
 * both ways, so the next replies (greeting, login, PASV, ...) are the server's own. Data
 * connections go straight to the server's passive port.
 */
import java.io.*;
import java.net.*;

public class FtpProxy {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("FtpProxy on 127.0.0.1:" + port);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> handle(socket, args[1], args[2])).start();
        }
    }

    static void handle(Socket client, String user, String password) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "ISO-8859-1"));
            Writer out = new OutputStreamWriter(c.getOutputStream(), "ISO-8859-1");
            reply(out, "220 FTP proxy spreman");
            String givenUser = null;
            boolean loggedIn = false;
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String command = line.trim();
                String upper = command.toUpperCase();
                if (upper.startsWith("USER ")) {
                    givenUser = command.substring(5).trim();
                    reply(out, "331 Lozinka za proxy");
                } else if (upper.startsWith("PASS ")) {
                    loggedIn = user.equals(givenUser) && password.equals(command.substring(5).trim());
                    reply(out, loggedIn ? "230 Prijavljen na proxy" : "530 Pogresna prijava na proxy");
                } else if (upper.startsWith("SITE ") && loggedIn) {
                    String[] target = command.substring(5).trim().split(":");
                    relay(c, in, new Socket(target[0], Integer.parseInt(target[1])));
                    return;
                } else if (upper.startsWith("QUIT")) {
                    reply(out, "221 Dovidjenja");
                    return;
                } else {
                    reply(out, "530 Prvo se prijavite i izaberite server (SITE host:port)");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void relay(Socket client, BufferedReader clientIn, Socket server) throws IOException {
        try (Socket s = server) {
            Thread up = new Thread(() -> {
                try {
                    Writer w = new OutputStreamWriter(s.getOutputStream(), "ISO-8859-1");
                    for (String line = clientIn.readLine(); line != null; line = clientIn.readLine()) {
                        w.write(line + "\r\n");
                        w.flush();
                    }
                    s.shutdownOutput();
                } catch (IOException e) {
                    // the server closed the connection
                }
            });
            up.start();
            s.getInputStream().transferTo(client.getOutputStream());
        }
    }

    static void reply(Writer out, String line) throws IOException {
        out.write(line + "\r\n");
        out.flush();
    }
}
