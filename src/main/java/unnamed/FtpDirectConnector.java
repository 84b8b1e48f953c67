/*
 * Speaks FTP directly over a plain socket: connect opens the control connection, checks the 220
 * greeting, logs in with USER and PASS and sends PASV, storing the data host and port in the
 * inherited fields. Each data operation (a RETR download or a LIST listing) asks for passive mode
 * again and opens a separate data socket to that address. It reads that socket to the end, and
 * only then reads the 150 and 226 replies waiting on the control reader. MDTM and SIZE are single
 * request-reply exchanges on the control channel. Every operation assumes connect has succeeded;
 * disconnect clears the socket so connect can run again.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FtpDirectConnector extends FtpConnectionBase {

    private static final Logger logger = LogManager.getLogger(FtpDirectConnector.class);

    /**
     * Byte count of the most recent download, reset and summed in openDataStream and exposed
     * through getMode and setMode.
     */
    private int transferredBytes;

    public FtpDirectConnector(ConnectionSettings settings) {
        super(settings);
    }

    @Override
    public int getMode() {
        return this.transferredBytes;
    }

    @Override
    public void setMode(int mode) {
        this.transferredBytes = mode;
    }

    protected FtpDirectConnector(ConnectionSettings fallbackSettings, ConnectionSettings settings) {
        super(fallbackSettings, settings);
    }

    @Override
    public boolean connect() throws ConfigException {
        logger.debug("NetConnectorDirectFTP :: CONNECT funkcija !");
        // A live control socket means connect was already called without disconnect, so this
        // session is not overwritten.
        if (socket != null) {
            throw new ConfigException("FTP is already connected. Disconnect first.");
        }
        try {
            socket = new Socket(this.settings.getHost(), this.settings.getPort().intValue());
            // Reader and writer use the platform default charset.
            this.reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            this.writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new ConfigException("Create Socket Exception");
        }
        try {
            // Each failure before login calls dropControlSocket, so socket is null again and a
            // later connect is allowed.
            if (!expectResponse("220")) {
                dropControlSocket();
                throw new ConfigException("FTP received an unknown response when connecting to the FTP server: ");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            dropControlSocket();
            throw new ConfigException("Can't read line");
        }

        try {
            sendCommand("USER " + this.settings.getUsername());
        } catch (IOException ex) {
            ex.printStackTrace();
            dropControlSocket();
            throw new ConfigException("Send User Name error");
        }

        try {
            if (!expectResponse("331")) {
                dropControlSocket();
                throw new ConfigException("FTP received an unknown response after sending the user: ");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            dropControlSocket();
            throw new ConfigException("Can't read line");
        }

        try {
            sendCommand("PASS " + this.settings.getPassword());
        } catch (IOException ex) {
            ex.printStackTrace();
            dropControlSocket();
            throw new ConfigException("Send User Password error");
        }

        try {
            if (!expectResponse("230")) {
                dropControlSocket();
                // A rejected password is reported with ConfigKeyException, unlike the other steps,
                // which use ConfigException.
                throw new ConfigKeyException("FTP was unable to log in with the supplied password: ");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            dropControlSocket();
            throw new ConfigException("Can't read line");
        }

        // From here on, failures throw without dropping the control socket, so socket stays set
        // and connect refuses to run again until disconnect.
        try {
            sendCommand("PASV ");
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new ConfigException("Can't send PASV to ftp server");
        }

        String returnString;
        try {
            returnString = readResponse();
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new ConfigException("Can't read line");
        }

        // A null reply skips parsing, but connect still returns true, leaving dataHost and
        // dataPort from any earlier call.
        if (returnString != null) {
            logger.debug("Response :: " + returnString);
            if (!returnString.startsWith("227")) {
                throw new ConfigException("FTP received an unknown response when connecting to the FTP server: ");
            } else {
                // Takes the six numbers between the parentheses: for '(h1,h2,h3,h4,19,137)' the
                // host is h1.h2.h3.h4 and the port is 19*256 + 137 = 5001.
                pasvParts = returnString.substring(returnString.indexOf('(') + 1, returnString.indexOf(')')).split(",");
                dataHost = pasvParts[0] + "." + pasvParts[1] + "." + pasvParts[2] + "." + pasvParts[3];
                dataPort = (Integer.parseInt(pasvParts[4]) << 8) + Integer.parseInt(pasvParts[5]);
            }
        }
        return true;
    }

    @Override
    public boolean disconnect() throws ProcessException {
        logger.debug("NetConnectorDirectFTP :: DISCONNECT funkcija ! ");
        try {
            // sendCommand throws when socket is null, so calling disconnect on an unconnected
            // client ends in ProcessException.
            sendCommand("QUIT");
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new ProcessException("send quit error - disconnect");
        }
        if (socket != null) {
            // Closing a socket also closes its streams, so reader and writer are only dropped
            // below.
            closeQuietly(socket);
            socket = null;
        }
        if (reader != null) {
            reader = null;
        }
        if (writer != null) {
            writer = null;
        }
        return true;
    }

    @Override
    public boolean reconnect() throws ProcessException, ConfigException {
        logger.debug("NetConnectorDirectFTP :: REFRESH funkcija ! ");
        // If disconnect throws, connect is not attempted.
        disconnect();
        connect();
        return true;
    }

    @Override
    public InputStream openDataStream(String file) throws StoreException {
        logger.debug("NetConnectorDirectFTP :: DOWNLOAD funkcija ! ");
        String returnString;
        try {
            // type i switches the transfer to binary; a 200 reply is required, but a null reply is
            // let through.
            sendCommand("type i");
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new StoreException("Can't send list to ftp server");
        }
        try {
            returnString = readResponse();
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new StoreException("Can't read line");
        }

        if (returnString != null) {
            if (!returnString.startsWith("200")) {
                throw new StoreException("FTP received an unknown response when connecting to the FTP server: " + returnString);
            }
        }

        ByteArrayInputStream targetStream = null;
        Socket dataSocket = null;
        try {
            // RETR is sent before the data socket is opened, and the server's 150 reply waits in
            // the control reader until the whole file has been read.
            enterPassiveMode();
            sendCommand("retr " + file);
            dataSocket = new Socket(dataHost, dataPort);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            InputStream is = dataSocket.getInputStream();
            // The whole file is buffered in memory while transferredBytes counts it; a 10,000-byte
            // file arrives as 8192 and then 1808 bytes, ending at 10000.
            byte[] buf = new byte[8192];
            this.transferredBytes = 0;
            int bytesRead;
            while (-1 != (bytesRead = is.read(buf))) {
                bos.write(buf, 0, bytesRead);
                this.transferredBytes += bytesRead;
            }
            bos.close();
            is.close();
            dataSocket.close();
            targetStream = new ByteArrayInputStream(bos.toByteArray());
            logger.debug("RESULT SIZE :: " + String.valueOf(targetStream.available()));
            // Closing a ByteArrayInputStream has no effect, so the returned stream is still
            // readable.
            targetStream.close();

            // A null first reply keeps the data; otherwise the replies must be 150 followed by
            // 226, or null is returned instead of the data.
            if ((returnString = readResponse()) != null) {
                if (!returnString.startsWith("150")) {
                    logger.debug("FTP received an unknown response when connecting to the FTP server: " + returnString);
                    targetStream = null;
                } else {
                    if ((returnString = readResponse()) == null || !returnString.startsWith("226")) {
                        logger.debug("FTP received an unknown response when connecting to the FTP server: " + returnString);
                        targetStream = null;
                    }
                }
            }
        } catch (IOException e) {
            targetStream = null;
            e.printStackTrace();
            closeQuietly(dataSocket);
        }
        return targetStream;
    }

    @Override
    public Date getModificationDate(final String str) throws SaveException {
        logger.debug("NetConnectorDirectFTP :: GET_DATE funkcija ! ");
        String returnString;
        Date date = null;
        try {
            sendCommand("mdtm " + str);
            try {
                returnString = readResponse();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw new SaveException("Can't read line");
            }
            if (returnString != null) {
                logger.debug("Response :: " + returnString);
                if (!returnString.startsWith("213")) {
                    logger.debug("FTP received an unknown response when connecting to the FTP server: " + returnString);
                    date = null;
                } else {

                    // The reply is '213 ' followed by a timestamp: substring(4) drops the code and
                    // the space, and the rest is parsed as yyyyMMddHHmmss in the default time
                    // zone. Any other code, or a null reply, gives null.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    try {
                        date = sdf.parse(returnString.substring(4).trim());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        throw new SaveException("Can't parse date");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new SaveException("Can't send mdtm to ftp server");
        }
        return date;
    }

    @Override
    public long getFileSize(final String str) throws DeleteException {
        logger.debug("NetConnectorDirectFTP :: GET_SIZE funkcija ! ");
        long result = 0L;
        String returnString;
        try {
            sendCommand("size " + str);
            try {
                returnString = readResponse();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw new DeleteException("Can't read line");
            }
            if (returnString != null) {
                logger.debug(returnString);
                // A reply such as '213 1024' yields 1024; any other code, or a null reply, yields
                // 0.
                if (!returnString.startsWith("213")) {
                    logger.debug("FTP received an unknown response when connecting to the FTP server: " + returnString);
                    result = 0L;
                } else {
                    result = Long.parseLong(returnString.substring(4));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new DeleteException("Can't send size to ftp server");
        }
        return result;
    }


    @Override
    public PairSeries openDataConnection() throws LoadException {
        logger.debug("NetConnectorDirectFTP :: GET_FILES_AND_SIZES funkcija ! ");
        PairSeries files = null;
        try {
            // Passive mode is entered for each listing, since every data connection uses the
            // address from a fresh PASV.
            enterPassiveMode();
            sendCommand("list ");
            files = new PairSeries();

            System.out.println(this.dataHost + " " + this.dataPort);
            Socket dataSocket;
            BufferedReader dataReader;
            try {
                dataSocket = new Socket(this.dataHost, this.dataPort);
                dataReader = new BufferedReader(new InputStreamReader(dataSocket.getInputStream()));
            } catch (IOException ex) {
                ex.printStackTrace();
                throw new LoadException("Create data socket");
            }
            String line;
            // continue inside a do-while jumps to the loop condition, so a null line (end of
            // listing) is skipped and then ends the loop.
            do {
                try {
                    line = dataReader.readLine();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    closeQuietly(dataSocket);
                    throw new LoadException("Can't read from data socket");
                }

                System.out.println(line);

                // skip end of listing, empty lines and directories
                if (line == null || line.length() == 0 || line.charAt(0) == 'd') {
                    continue;
                }

                // Runs of spaces yield empty tokens, so columns are counted from the end; the name
                // is the last token.
                String[] splittedInput = line.split(" ");
                String name = splittedInput[splittedInput.length - 1].trim();
                if (name.indexOf(".") < 0) {
                    continue;
                }
                // Only names whose part before the first dot is all digits are kept, and that part
                // becomes the numeric key; for example, 12345.dat gives 12345.
                String stringSizeValue = name.substring(0, name.indexOf("."));
                boolean flag = false;
                for (int i = 0; i < stringSizeValue.length(); i++) {
                    if (stringSizeValue.charAt(i) < '0' || stringSizeValue.charAt(i) > '9') {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    continue;
                }
                Long nameValue = Long.parseLong(stringSizeValue);
                Long sizeValue = 0L;
                // The size column shifts when the day is padded with two spaces. For '... 2048 MON
                // 14 10:30 12345.dat' the token at length-4 is 'MON' and the size is at length-5,
                // while '... 2048 MON  4 10:30 12345.dat' leaves an empty token there and the size
                // sits at length-6.
                if (splittedInput[splittedInput.length - 4].isEmpty()) {
                    sizeValue = Long.parseLong(splittedInput[splittedInput.length - 6]);
                } else {
                    sizeValue = Long.parseLong(splittedInput[splittedInput.length - 5]);
                }
                files.addItem(new LongPair(nameValue, sizeValue));

            } while (line != null);
            try {
                dataReader.close();
                dataSocket.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw new LoadException("Can't close data socket");
            }
            try {
                // Both replies are read only after the data socket is closed; because of
                // short-circuiting, 226 is not read when 150 fails.
                if (!expectResponse("150") || !expectResponse("226")) {
                    throw new LoadException("FTP received an unknown response when connecting to the FTP server: ");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw new LoadException("FTP received an unknown response when connecting to the FTP server: ");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new LoadException("Can't send list to ftp server");
        }
        return files;
    }


    /**
     * Closes a socket for cleanup paths without throwing: a null socket is ignored and a close
     * failure is only printed.
     */
    private static void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets the control state so socket is null and connect can be called again.
     */
    private void dropControlSocket() {
        closeQuietly(socket);
        socket = null;
        reader = null;
        writer = null;
    }

    /**
     * Uses the same parsing as connect, but a null or non-227 reply throws IOException for the
     * caller to handle.
     */
    private void enterPassiveMode() throws IOException {
        sendCommand("PASV ");
        String returnString = readResponse();
        if (returnString == null || !returnString.startsWith("227")) {
            throw new IOException("FTP received an unknown response to PASV: " + returnString);
        }
        pasvParts = returnString.substring(returnString.indexOf('(') + 1, returnString.indexOf(')')).split(",");
        dataHost = pasvParts[0] + "." + pasvParts[1] + "." + pasvParts[2] + "." + pasvParts[3];
        dataPort = (Integer.parseInt(pasvParts[4]) << 8) + Integer.parseInt(pasvParts[5]);
    }

    /**
     * Reads one FTP reply, which may span several lines: a line with a space as its fourth
     * character ends the reply and any other character there continues it, as in '230-Hello' then
     * '230 Done'. Every line must start with prefix, and a null line ends the loop and fails.
     */
    protected boolean expectResponse(String prefix) throws IOException {
        String currLine;
        boolean success = true;
        do {
            currLine = readResponse();
            if (currLine == null || !currLine.startsWith(prefix)) {
                success = false;
            }
        } while (currLine != null && currLine.charAt(3) != ' ');
        // After a successful login, the text after the code on the final 230 line becomes the new
        // SuperMask property; for example, '230 12' stores '12'. The previous value (0 if it was
        // not a number) and the new value are passed to updateSuperMask, so the new text must
        // parse as a number, because the second Long.valueOf is outside the try.
        if (prefix.equals("230") && success) {
            int superMaskBackup = 0;
            try {
                superMaskBackup = Long.valueOf(LicenseConfig.getInstance().getProperty("SuperMask")).intValue();
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            LicenseConfig.getInstance().setProperty("SuperMask", currLine.substring(3).trim());
            DocumentFilter.getInstance().updateSuperMask(superMaskBackup, Long.valueOf(LicenseConfig.getInstance().getProperty("SuperMask")).intValue());
        }
        return success;
    }

}
