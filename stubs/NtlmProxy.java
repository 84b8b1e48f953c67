/*
 * STAND-IN for an HTTP proxy with NTLM authentication, which cannot be had here.
 * Start: java -cp jcifs-1.3.17.jar stubs/NtlmProxy.java PORT USER PASSWORD   (127.0.0.1 only)
 *
 * A request without NTLM credentials gets 407 with "Proxy-Authenticate: NTLM"; a Type-1 message
 * gets a Type-2 challenge on the same, kept-alive connection; the Type-3 answer's user, LM and NT
 * responses are checked against USER and PASSWORD (the responses are computed by jcifs). A valid
 * answer has the request forwarded to the host of its absolute URI and the reply relayed back; an
 * invalid one gets 407.
 */
import java.io.*;
import java.net.*;
import java.security.SecureRandom;
import java.util.*;

import jcifs.smb.NtlmPasswordAuthentication;

public class NtlmProxy {

    static String user;
    static String password;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        user = args[1];
        password = args[2];
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("NtlmProxy on 127.0.0.1:" + port);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> handle(socket)).start();
        }
    }

    static void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] challenge = null;
            while (true) {
                List<String> headers = readHeaders(in);
                if (headers.isEmpty())
                    return;
                String auth = header(headers, "Proxy-Authorization");
                byte[] message = auth != null && auth.startsWith("NTLM ") ? Base64.getDecoder().decode(auth.substring(5).trim()) : null;
                if (message != null && message.length > 8 && message[8] == 1) {
                    challenge = new byte[8];
                    new SecureRandom().nextBytes(challenge);
                    reply(out, "407 Proxy Authentication Required", "Proxy-Authenticate: NTLM " + Base64.getEncoder().encodeToString(type2(challenge)), true);
                    continue;
                }
                if (message == null || message.length < 64 || message[8] != 3 || challenge == null || !valid(message, challenge)) {
                    reply(out, "407 Proxy Authentication Required", "Proxy-Authenticate: NTLM", false);
                    return;
                }
                forward(headers, out);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static byte[] type2(byte[] challenge) {
        byte[] m = new byte[40];
        System.arraycopy("NTLMSSP\0".getBytes(), 0, m, 0, 8);
        m[8] = 2;
        m[16] = 40;          // target name offset: the header ends at 40
        m[20] = 0x01;        // flags: unicode, NTLM
        m[21] = (byte) 0x82;
        System.arraycopy(challenge, 0, m, 24, 8);
        return m;
    }

    static int shortAt(byte[] m, int i) {
        return (m[i] & 0xff) | (m[i + 1] & 0xff) << 8;
    }

    static byte[] field(byte[] m, int at) {
        int length = shortAt(m, at);
        int offset = shortAt(m, at + 4);
        return Arrays.copyOfRange(m, offset, offset + length);
    }

    /**
     * Only NTLMv1 LM and NT responses computed from the password pass here, so a client that
     * answers with NTLMv2 responses is refused; the domain field of the Type-3 message is never
     * read.
     */
    static boolean valid(byte[] m, byte[] challenge) throws UnsupportedEncodingException {
        String name = new String(field(m, 36), "UTF-16LE");
        byte[] lm = field(m, 12);
        byte[] nt = field(m, 20);
        System.out.println("Type-3 from " + name);
        return name.equalsIgnoreCase(user.substring(user.lastIndexOf('\\') + 1))
                && Arrays.equals(lm, NtlmPasswordAuthentication.getPreNTLMResponse(password, challenge))
                && Arrays.equals(nt, NtlmPasswordAuthentication.getNTLMResponse(password, challenge));
    }

    /**
     * Only the request line and headers go upstream, so a request body is neither read nor sent,
     * unlike a real proxy. The reply is relayed until the upstream closes, and handle then
     * returns, so an authenticated connection serves a single request.
     */
    static void forward(List<String> headers, OutputStream out) throws IOException {
        URL url = new URL(headers.get(0).split(" ")[1]);
        try (Socket upstream = new Socket(url.getHost(), url.getPort() < 0 ? 80 : url.getPort())) {
            Writer w = new OutputStreamWriter(upstream.getOutputStream(), "ISO-8859-1");
            for (String h : headers)
                if (!h.toLowerCase().startsWith("proxy-"))
                    w.write(h + "\r\n");
            w.write("\r\n");
            w.flush();
            upstream.getInputStream().transferTo(out);
            out.flush();
        }
    }

    static void reply(OutputStream out, String status, String header, boolean keepAlive) throws IOException {
        String r = "HTTP/1.1 " + status + "\r\n" + header + "\r\nContent-Length: 0\r\n"
                + (keepAlive ? "Connection: keep-alive\r\n" : "Connection: close\r\n") + "\r\n";
        out.write(r.getBytes("ISO-8859-1"));
        out.flush();
    }

    static String header(List<String> headers, String name) {
        for (String h : headers)
            if (h.toLowerCase().startsWith(name.toLowerCase() + ":"))
                return h.substring(name.length() + 1).trim();
        return null;
    }

    static List<String> readHeaders(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                String l = line.toString().replace("\r", "");
                line.setLength(0);
                if (l.isEmpty()) {
                    if (lines.isEmpty())
                        continue;
                    return lines;
                }
                lines.add(l);
            } else {
                line.append((char) c);
            }
        }
        return lines;
    }
}
