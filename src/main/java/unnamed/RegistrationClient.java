/*
 * Builds licence registration requests and related queries and returns the server's reply, or a
 * negative error code, as a string. A constructor stores the client id, licence code and contact
 * data, and derives the check value from CodeGenerator. A public entry point then sets the path
 * prefix, and a private sender appends the query parameters and fetches the reply through a
 * Connection2, or through a plain HttpURLConnection for reregistration. The senders extend path in
 * place and blank some contact fields after use. A static method fetches a list of calc codes, and
 * a separate method reads a reply from a LAN host over a socket.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RegistrationClient {

    private static final Logger log = LogManager.getLogger(RegistrationClient.class);
    /**
     * This is the base of the request path. The public entry points overwrite it with their own
     * prefix, and the senders append the query string to it.
     */
    private String path = "registration/";
    private String clientId = "";
    private String code = ""; // Broj licence.
    private String userName = "";
    private String telephone = "";
    private String mobileTelephone = "";
    private String email = "";
    /**
     * When this is non-null, register() takes the reregistration branch and sends the value as
     * old_lic.
     */
    private String oldLicence = null;
    /**
     * CodeGenerator derives this value from clientId and code. It stays null when either of them
     * is null, and both senders then return the -8 code without contacting the server.
     */
    private String check = "";
    private boolean emailSubscribed = false;
    private boolean phoneSubscribed = false;
    private boolean mobileSubscribed = false;
    /**
     * Used for both the connect and read timeouts of the reregistration request: 10 × 1000 = 10000
     * ms.
     */
    private int timeoutSeconds = 10;

    // Za socket-lic registar
    private String host = "";
    /**
     * The socket, port and writer serve only registerOverSocket. The host and port come from the
     * default constructor or the setters, and port stays 0 if it is never set.
     */
    private Socket socket = null;
    private int port;
    private PrintWriter writer = null;

    /**
     * Reads LanHost and LanPort from LicenseConfig. A missing key leaves the field at its default,
     * and a non-numeric port turns the NumberFormatException into an IOException with an empty
     * message.
     */
    public RegistrationClient()throws IOException{
        if(LicenseConfig.getInstance().getProperty("LanHost") != null){
            setHost(LicenseConfig.getInstance().getProperty("LanHost"));
        }

        if(LicenseConfig.getInstance().getProperty("LanPort") != null){
            try{
                setPort(Integer.parseInt(LicenseConfig.getInstance().getProperty("LanPort")));
            }catch(NumberFormatException e){ 
                throw new IOException("");
            }
        }
    }

    /**
     * With only an id, the check is generated from the id paired with itself. Code is null, so no
     * code parameter is sent.
     */
    public RegistrationClient(String clientId){
        this.clientId = clientId;
        this.code = null;

        if(clientId == null){
            this.check = null;
        }else{
            CodeGenerator codeGenerator = new CodeGenerator();
            this.check = codeGenerator.generateCode(clientId, clientId);
        }
    }

    public RegistrationClient(String clientId, String code){
        this.clientId = clientId;
        this.code = code;
        if((clientId == null) || (code == null)){
            this.check = null;
        }else{
            CodeGenerator codeGenerator = new CodeGenerator();
            this.check = codeGenerator.generateCode(clientId, code);
        }
    }

    /**
     * REGISTRACIJE
     **/
    public RegistrationClient(String clientId,
                              String code,
                              String userName,
                              String telephone ,
                              String mobileTelephone,
                              String email,
                              boolean emailSubscribed,
                              boolean phoneSubscribed,
                              boolean mobileSubscribed){
        this.clientId = clientId;
        this.code = code;
        this.userName = userName;
        this.telephone = telephone;
        this.mobileTelephone = mobileTelephone;
        this.email = email;
        this.emailSubscribed = emailSubscribed;
        this.phoneSubscribed = phoneSubscribed;
        this.mobileSubscribed = mobileSubscribed;

        if((clientId == null) || (code == null)){
            this.check = null;
        }else{
            CodeGenerator codeGenerator = new CodeGenerator();
            this.check = codeGenerator.generateCode(clientId, code);
        }
    }

    public RegistrationClient(String clientId,
                              String code,
                              String userName,
                              String telephone,
                              String mobileTelephone,
                              String email){
        this.clientId = clientId;
        this.code = code;
        this.userName = userName;
        this.telephone = telephone;
        this.mobileTelephone = mobileTelephone;
        this.email = email;

        if((clientId == null) || (code == null)){
            this.check = null;
        }else{
            CodeGenerator codeGenerator = new CodeGenerator();
            this.check = codeGenerator.generateCode(clientId, code);
        }
    }

    public RegistrationClient(String clientId,
                              String code,
                              String userName,
                              String telephone ,
                              String email){
        this.clientId = clientId;
        this.code = code;
        this.userName = userName;
        this.telephone = telephone;
        this.email = email;

        if((clientId == null) || (code == null)){
            this.check = null;
        }else{
            CodeGenerator codeGenerator = new CodeGenerator();
            this.check = codeGenerator.generateCode(clientId, code);
        }
    }

    /**
     * Setting oldLicence here routes register() to reregistration; the contact fields keep their
     * empty defaults.
     */
    public RegistrationClient(String clientId, String code, String oldLicence){
        this.clientId = clientId;
        this.code = code;
        this.oldLicence = oldLicence;
        if((clientId == null) || (code == null)){
            this.check = null;
        }else{
            CodeGenerator codeGenerator = new CodeGenerator();
            this.check = codeGenerator.generateCode(clientId,code);
        }
    }

    /**
     * Both branches use whatever path holds at call time, which is registration/ on a fresh
     * instance.
     */
    public String register(){

        if(oldLicence == null){
            log.debug("Registration performed!");
            return sendRegistrationRequest(); //Klasicna registracija.
        }else{
            log.debug("Reregistration performed!");
            return sendReregistrationRequest(); //Rereg.
        }

    }

    /**
     * The prefix is overwritten before sending, so the request goes to licence/ with the same
     * parameters as a registration.
     */
    public String requestLicence(){
        path = "licence/";
        return sendRegistrationRequest();
    }

    public String requestAppType(){
        path = "apptype/";
        return sendRegistrationRequest(); //Uzima appType za lic.
    }
    
    /**
     * Returns true only when the reply parses to exactly 1. An error reply such as "# -6" fails to
     * parse and gives false through the caught NumberFormatException. A bare "-8" parses but is
     * not 1, so it also gives false.
     */
    public boolean checkDeactivated(){
    	path = "deactivated/";
    	
    	try {
			int retVal = -1;
			
			retVal = Integer.parseInt(this.sendRegistrationRequest());
			
			if(retVal == 1){
				return true;
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    	
    	return false;
    }
    
    /**
     * Returns the parsed reply, or -1 when the reply is not a plain integer, for example "# -9". A
     * missing id or check makes the sender answer "-8", which parses and is returned as -8.
     */
    public int getDeactivatedValue(){
    	int retVal = -1;
    	path = "deactivated/";
    	try {
			retVal = Integer.parseInt(this.sendRegistrationRequest());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    	
    	return retVal;
    }

    /**
     * Replaces spaces only, so "ab cd" becomes "ab%20cd"; every other character passes through
     * unchanged.
     */
    private String encodeSpaces(String str){
        String coded = str.replace(" ", "%20");
        return coded;
    }

    public static final int NO_FLAGS = 0;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;

    /**
     * Asks for the codes after the locally stored version: with version 41 the URL is
     * calc.php?start=42. The reply is read byte by byte, split on commas, and each trimmed piece
     * is parsed as an Integer. A failure adds one negative code to the list instead of throwing.
     */
    public static List fetchCalcCodes() throws StoreException, ProcessException {
        String url = "calc.php?start="+(AppUtils.packetCounter.getVersion()+1);
        List calcCodes = new ArrayList();
        try {
            InputStream is = null;
            String ftpRootPath = LicenseConfig.getInstance().getProperty("UserFolder");
            // Takes the proxy route only when FTPProxyUse is "yes", all four proxy keys exist, and
            // the host and port are not blank; otherwise it connects straight to the server. If
            // the FTPProxyUse key is missing, a NullPointerException is thrown here, which ends as
            // -8.
            Connection2 connection = LicenseConfig.getInstance().getProperty("FTPProxyUse").equals("yes") &&
                                          LicenseConfig.getInstance().getProperty("FTPProxyHost") != null && 
                                          LicenseConfig.getInstance().getProperty("FTPProxyPort") != null && 
                                          LicenseConfig.getInstance().getProperty("FTPProxyUsername") != null && 
                                          LicenseConfig.getInstance().getProperty("FTPProxyPassword") != null && 
                                          !LicenseConfig.getInstance().getProperty("FTPProxyHost").trim().equals("") &&
                                          !LicenseConfig.getInstance().getProperty("FTPProxyPort").trim().equals("") 
                                          ? new Connection2(ConnectionSettings.createProxySettings(), ConnectionSettings.createServerSettings(), ftpRootPath) : 
                                          new Connection2(ConnectionSettings.createServerSettings(), ftpRootPath);
            // A null stream skips parsing, so the list stays empty unless a later exception adds a
            // code.
            if ((is = connection.request(url)) != null) {
                int c;
                String str = "";
                while ((c = is.read()) != -1) {
                    str = str + (char) c;

                }
                is.close();

                System.out.println("Buffer :: " + str);
                String[] arr = str.split(",");
                // The try wraps the whole loop, so the first piece that is not a number stops
                // parsing: codes read before it stay in the list and the rest are dropped. This
                // inner catch also takes the NumberFormatException before the outer
                // IllegalArgumentException handler could turn it into -7.
                try {
                    for (int i = 0; i < arr.length; i++)
                        calcCodes.add(Integer.valueOf(arr[i].trim()));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            connection.disconnect();
        } catch (MalformedURLException e) {
            // The order of the catches matters: MalformedURLException and SocketTimeoutException
            // are IOException subclasses, so they must be caught before IOException to keep their
            // own codes, -5 and -9, rather than -6.
            log.debug("MalformedURLException: "+e);
            calcCodes.add(-5);
        } catch (SocketTimeoutException e) {
            log.debug("SocketTimeoutException: "+e);
            calcCodes.add(-9);
        } catch (IOException e) {
            log.debug("IOException: "+e);
            calcCodes.add(-6);
        } catch (IllegalArgumentException e) {
            log.debug("IllegalArgumentException: "+e.getMessage());
            calcCodes.add(-7);
        } catch (NullPointerException e) {
            log.debug("NullPointerException: "+e.getMessage());
            e.printStackTrace();
            calcCodes.add(-8);
        }
        
        return calcCodes;
    }

    /**
     * Appends the id, code, non-blank contact fields, subscription flags and check to path, in
     * that order. For example, with path licence/, id "a b", code X and nothing else, the request
     * is licence/?id=a%20b&code=X&check= followed by the check value. A successful reply is
     * returned raw, and errors come back prefixed with "# ".
     */
    private String sendRegistrationRequest(){
    	
    	String retval = null;
    	
        if((clientId != null) && (check != null)){

            // The encoded id is written back to the field, so the stored id differs from the
            // original after the first send.
            clientId = encodeSpaces(clientId);

            path += "?id=" + clientId;

            if(code != null){
                path += "&code=" + code;
            }

            // These contact fields must not be null. The checks run before the try, so a
            // NullPointerException here escapes the method instead of becoming "# -8".
            if(!userName.trim().equals("")){
                path += "&userName=" + userName;
            }

            if(!telephone.trim().equals("")){
                path += "&telephoneNumber=" + telephone;
            }

            if(!mobileTelephone.trim().equals("")){
                path += "&mobileTelephoneNumber=" + mobileTelephone;
            }

            if(!email.trim().equals("")){
                path += "&email=" + email;
            }

            if(emailSubscribed){
                path += "&emailSubsc=yes";
            }

            if(phoneSubscribed){
                path += "&phoneSubsc=yes";
            }

            if(mobileSubscribed){
                path += "&mobileSubsc=yes";
            }

            path += "&check=" + check;

            // userName, telephone and email are blanked after being added, so a later send on this
            // instance omits them.
            userName = "";
            telephone = "";
            email = "";
            log.debug("URL = " + path);

            try {
                // Connects with a fixed root path rather than the UserFolder setting that
                // fetchCalcCodes uses; the proxy choice follows the same rule.
                String ftpRootPath = "paragrafreg/";
                Connection2 connection = LicenseConfig.getInstance().getProperty("FTPProxyUse").equals("yes") &&
                                          LicenseConfig.getInstance().getProperty("FTPProxyHost") != null && 
                                          LicenseConfig.getInstance().getProperty("FTPProxyPort") != null && 
                                          LicenseConfig.getInstance().getProperty("FTPProxyUsername") != null && 
                                          LicenseConfig.getInstance().getProperty("FTPProxyPassword") != null && 
                                          !LicenseConfig.getInstance().getProperty("FTPProxyHost").trim().equals("") &&
                                          !LicenseConfig.getInstance().getProperty("FTPProxyPort").trim().equals("") ? 
                                          new Connection2(ConnectionSettings.createProxySettings(), ConnectionSettings.createServerSettings(), ftpRootPath) : 
                                          new Connection2(ConnectionSettings.createServerSettings(), ftpRootPath);
                log.debug("here3 ");
                InputStream is = connection.request(path);

                int c;
                String response = "";
                if (is != null) {
                    while ((c = is.read()) != -1) {
                        response = response + ((char) c);
                    }
                    is.close();
                }

                connection.disconnect();

                // An empty reply, which includes a null stream, maps to "# -8". A reply of -3,
                // after trimming surrounding whitespace, is tagged as "# -3". Anything else is
                // passed back as it came.
                if (response.isEmpty()) {
                    retval = "# -8";
                }
                else if (response.trim().equalsIgnoreCase("-3")) {
                    retval = "# -3";
                }
                else {
                    retval = response;
                }
            } catch (MalformedURLException e) {
                // These catches map to the same codes as fetchCalcCodes, prefixed with "# "; the
                // final catch-all reuses -6 for any other exception.
                log.debug("MalformedURLException: "+e);
                retval = "# -5";
            } catch (SocketTimeoutException e) {
                log.debug("SocketTimeoutException: "+e);
                retval = "# -9";
            } catch (IOException e) {
                log.debug("IOException: "+e);
                retval = "# -6";
            } catch (IllegalArgumentException e) {
                log.debug("IllegalArgumentException: "+e.getMessage());
                retval = "# -7";
            } catch (NullPointerException e) {
                log.debug("NullPointerException: "+e.getMessage());
                e.printStackTrace();
                retval = "# -8";
            } catch (Exception e) {
                log.debug("IOException: "+e);
                retval = "# -6";
            }
        }
        else{
            // A missing id or check yields a bare "-8" without the "# " prefix, unlike the network
            // failures above.
            log.debug("NullPointer...");
            retval = "-8";
        }

        return retval;
    }

    /**
     * Also requires oldLicence, sends no mobile number or subscription flags, and appends old_lic
     * after check. Its error codes carry no "# " prefix.
     */
    private String sendReregistrationRequest(){
    	
    	String retval = null;
    	
        if((clientId != null) && (check != null) && (oldLicence != null)){

            clientId = encodeSpaces(clientId);

            path += "?id=" + clientId;

            if(code != null){
                path += "&code=" + code;
            }

            if(!userName.trim().equals("")){
                path += "&userName=" + userName;
            }

            if(!telephone.trim().equals("")){
                path += "&telephoneNumber=" + telephone;
            }

            if(!email.trim().equals("")){
                path += "&email=" + email;
            }

            path += "&check=" + check;

            path += "&old_lic=" + oldLicence;

            userName = "";
            telephone = "";
            email = "";
            log.debug("URL = " + path);

            try {
                // Path itself is opened as the URL, so it must hold an address that the URL
                // constructor accepts; otherwise the result is -5.
                URL url = new URL(path);
                HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.setConnectTimeout(timeoutSeconds * 1000);
                urlConnection.setReadTimeout(   timeoutSeconds * 1000);
                urlConnection.connect();
                InputStream in;
                in=urlConnection.getInputStream();

                int c;
                String response = "";
                while((c=in.read())!=-1){
                    response = response + ((char)c);
                }
                
                in.close();
                urlConnection.disconnect();
                
                // The whole body is returned with no check for an empty or -3 reply.
                retval =  response;
            } catch (MalformedURLException e) {
                log.debug("MalformedURLException: "+e);
                retval =  "-5";
            } catch (SocketTimeoutException e) {
                log.debug("SocketTimeoutException: "+e);
                retval =  "-9";
            } catch (IOException e) {
                log.debug("IOException: "+e);
                retval =  "-6";
            } catch (IllegalArgumentException e) {
                log.debug("IllegalArgumentException: "+e.getMessage());
                retval =  "-7";
            } catch (NullPointerException e) {
                log.debug("NullPointerException: "+e.getMessage());
                retval =  "-8";
            } catch (Exception e) {
                log.debug("IOException: "+e);
                retval =  "-6";
            }
        }
        else{
            log.debug("NullPointer...");
            retval =  "-8";
        }
        return retval;
    }

    /**
     * Connects to host:port, reads every line until the server closes its side, and joins the
     * lines with newline endings; only after that does it send one greeting line. Returns the
     * lines read so far, or null if none arrived. Failures are printed rather than thrown, and the
     * finally block closes the reader, writer and socket.
     */
    public String registerOverSocket(){
        System.out.println("registerClientOverSocket");
        System.out.println("IP>"+this.getHost());
        System.out.println("port>"+this.getPort());
        String result = null;
        BufferedReader reader=null;
        try{
            this.socket=new Socket(this.getHost(),this.getPort());
            if(socket.isBound() && socket.isConnected()){
                System.out.println("socket OK");
            }
            else {
                System.out.println("socket not bounded");
                JOptionPane.showMessageDialog(null,"Problem sa lan konekcijom!");
            }
            writer=new PrintWriter(this.socket.getOutputStream(), true);
            writer.flush();
            reader=new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
            String serverLine;
            // The loop ends only at end of stream, so the whole reply arrives before the greeting
            // below is written.
            while( (serverLine=reader.readLine())!=null){
                if(result==null){
                    result=new String();
                }
                result+=serverLine+"\n";
                System.out.println("server>"+serverLine);
            }
            this.sendLine("Hi my server");
        }
        catch(UnknownHostException e){
            System.out.println("UnknownHostException" );
            System.out.println("UnknownHostException" );
        }
        catch(IOException e){

            if(e instanceof ConnectException ){
                System.out.println("server falure: ");
                System.out.println("setVisible ok");
            }

        }
        catch( Throwable e){
            System.out.println("Throwable" );
            e.printStackTrace();
        }
        finally{
            System.out.println("FINALY");
            try{
                if(reader!=null)reader.close();
                if(writer!=null)writer.close();
                if(this.socket!=null)this.socket.close();
            }
            catch(Throwable  e1){
                e1.printStackTrace();
            }
        }
        System.out.println("result: "+result);
        return result;
    }
    /**
     * Needs writer to be set, which only registerOverSocket does.
     */
    private void sendLine(String line){
        this.writer.println(line);
        this.writer.flush();
        System.out.println("client>"+line);
    }

    // GET-SETTERS

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
