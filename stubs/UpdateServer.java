/*
 * STAND-IN for the update and registration server, which cannot be had here.
 * Start: java stubs/UpdateServer.java PORT FOLDER   (listens on 127.0.0.1 only)
 *
 * HTTP/1.0, one request per connection; request lines may carry an absolute URI (as the program
 * and proxies send them).
 * - Update files: a file server over FOLDER. HEAD/GET of a file answer 200 with Content-Length and
 *   Last-Modified (GET with the body), 404 where FOLDER holds no such file. HEAD of a folder
 *   answers 200 when it exists and 401 when it does not: a user without an update folder has no
 *   right to update.
 * - Registration server (/paragrafreg/...): always refuses and makes no key. registration/ and
 *   reregistration/ answer a text with spaces, licence/ and apptype/ answer no number,
 *   deactivated/ answers 1 (deactivated).
 */
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File root = new File(args[1]).getCanonicalFile();
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("UpdateServer on 127.0.0.1:" + port + " serving " + root);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> handle(socket, root)).start();
        }
    }

    static void handle(Socket socket, File root) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
            String request = in.readLine();
            if (request == null)
                return;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine())
                ;
            String[] parts = request.split(" ");
            String method = parts[0];
            String path = parts.length > 1 ? parts[1] : "/";
            if (path.startsWith("http://"))
                path = path.substring(path.indexOf('/', 7) < 0 ? path.length() : path.indexOf('/', 7));
            path = URLDecoder.decode(path.replaceAll("/+", "/"), "UTF-8");
            System.out.println(method + " " + path);
            OutputStream out = s.getOutputStream();
            if (path.startsWith("/paragrafreg/")) {
                String reply;
                if (path.startsWith("/paragrafreg/deactivated/"))
                    reply = "1";
                else if (path.startsWith("/paragrafreg/licence/") || path.startsWith("/paragrafreg/apptype/"))
                    reply = "odbijeno";
                else
                    reply = "Registracija odbijena";
                send(out, "200 OK", reply.getBytes("UTF-8"), null, !method.equals("HEAD"));
                return;
            }
            String query = path.indexOf('?') >= 0 ? path.substring(0, path.indexOf('?')) : path;
            File file = new File(root, query).getCanonicalFile();
            if (!file.toPath().startsWith(root.toPath())) {
                send(out, "403 Forbidden", new byte[0], null, false);
            } else if (file.isDirectory()) {
                send(out, "200 OK", new byte[0], new Date(file.lastModified()), false);
            } else if (file.isFile()) {
                send(out, "200 OK", Files.readAllBytes(file.toPath()), new Date(file.lastModified()), !method.equals("HEAD"));
            } else if (query.endsWith("/")) {
                send(out, "401 Unauthorized", new byte[0], null, false);
            } else {
                send(out, "404 Not Found", new byte[0], null, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void send(OutputStream out, String status, byte[] body, Date modified, boolean withBody) throws IOException {
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder head = new StringBuilder("HTTP/1.0 " + status + "\r\n");
        head.append("Content-Length: ").append(body.length).append("\r\n");
        if (modified != null)
            head.append("Last-Modified: ").append(http.format(modified)).append("\r\n");
        head.append("\r\n");
        out.write(head.toString().getBytes("ISO-8859-1"));
        if (withBody)
            out.write(body);
        out.flush();
    }
}
