/*
 * Wraps one FtpConnectionBase delegate and forwards every connection, stream and metadata call to
 * it, so callers use a single type whatever the transport. Each constructor picks the concrete
 * delegate once, by switching on the type code of the settings it is given, and that choice never
 * changes afterwards. The two-settings constructors switch on the first settings object, and codes
 * with no case fall back to a DirectHttpConnector.
 */
package unnamed;

import java.io.InputStream;
import java.util.Date;

public final class Connection2 {

    /**
     * Every constructor's switch has a default branch, so this field is set on every path once
     * construction completes.
     */
    protected FtpConnectionBase delegate = null;
       

    public int getMode(){
        return delegate.getMode();               
    }

    /**
     * The mode is held only by the delegate; this wrapper keeps no copy, so getMode returns
     * whatever the delegate reports.
     */
    public void setMode(int val){
        delegate.setMode(val);
    }

    /**
     * Code 0 is the only code that selects the FtpDirectConnector; code 100 and any unlisted code
     * both give a DirectHttpConnector.
     */
    public Connection2(ConnectionSettings st){
        
        switch(st.getType()){
            
            case 100:{
                delegate = new DirectHttpConnector(st);
                break;
            }
            
            case 0:{
                delegate = new FtpDirectConnector(st);
                break;
            }
            // Sve ostalo rutira na direktni http.
            default : delegate = new DirectHttpConnector(st);
        }
    }

    /**
     * Selection is the same as in the one-argument constructor, but only the HTTP delegates
     * receive the root path; the FTP delegate for code 0 is built without it.
     */
    public Connection2(ConnectionSettings st, String ftpRootPath){
        
        switch(st.getType()){
            
            case 100:{
                delegate = new DirectHttpConnector(st, ftpRootPath);
                break;
            }
            
            case 0:{
                delegate = new FtpDirectConnector(st);
                break;
            }
            // Sve ostalo rutira na direktni http.
            default : delegate = new DirectHttpConnector(st, ftpRootPath);
        }
    }

    
    /**
     * Codes 1, 2, 3, 101 and 102 receive both settings objects. Code 100 uses only serverSt, while
     * code 0 and the default use only targetSt, so in those two cases serverSt serves just to pick
     * the branch.
     */
    public Connection2(ConnectionSettings serverSt, ConnectionSettings targetSt){

        switch(serverSt.getType()){

            case 1:{
                delegate = new ProxiedFtpClient(serverSt, targetSt);
                break;
            }

            case 2:{
                delegate = new StubFileTransfer(serverSt, targetSt);
                break;
            }

            case 3:{
                delegate = new FinalStubFileTransfer(serverSt, targetSt);
                break;
            }

            case 100:{
                delegate = new DirectHttpConnector(serverSt);
                break;
            }

            case 101:{
                delegate = new ProxyHttpConnector(serverSt, targetSt);
                break;
            }

            case 102:{
                delegate = new ProxyHttpNtlmConnector(serverSt, targetSt);
                break;
            }
            
            case 0: {
                delegate = new FtpDirectConnector(targetSt);
                break;
            }
            
            default  : delegate = new DirectHttpConnector(targetSt);

        }
    }

    /**
     * Follows the same mapping as the two-settings constructor and adds the root path for codes
     * 100, 101, 102 and the default; codes 1, 2, 3 and 0 ignore it.
     */
    public Connection2(ConnectionSettings serverSt, ConnectionSettings targetSt, String ftpRootPath){

        switch(serverSt.getType()){

            case 1:{
                delegate = new ProxiedFtpClient(serverSt, targetSt);
                break;
            }

            case 2:{
                delegate = new StubFileTransfer(serverSt, targetSt);
                break;
            }

            case 3:{
                delegate = new FinalStubFileTransfer(serverSt, targetSt);
                break;
            }

            case 100:{
                delegate = new DirectHttpConnector(serverSt, ftpRootPath);
                break;
            }

            case 101:{
                delegate = new ProxyHttpConnector(serverSt, targetSt, ftpRootPath);
                break;
            }

            case 102:{
                delegate = new ProxyHttpNtlmConnector(serverSt, targetSt, ftpRootPath);
                break;
            }
            
            case 0: {
                delegate = new FtpDirectConnector(targetSt);
                break;
            }
            
            default  : delegate = new DirectHttpConnector(targetSt, ftpRootPath);

        }
    }


    public boolean connect() throws ConfigException {
        return delegate.connect();
    }

    public boolean disconnect() throws ProcessException {
        return delegate.disconnect();
    }

    /**
     * Readiness is answered by asking the delegate to reconnect, so this call may reopen the
     * connection rather than only report on it.
     */
    public boolean isReady() throws ProcessException, ConfigException {
        return delegate.reconnect();
    }


    public InputStream request(String url) throws StoreException {
        // The delegate's stream is returned as it is; the callers in this document read it to the
        // end and close it themselves.
        return delegate.openDataStream(url);
    }

    public Date getDateOf(String fileName) throws SaveException {
        return delegate.getModificationDate(fileName);
    }

    public long getSize(String fileName) throws DeleteException {
        return delegate.getFileSize(fileName);
    }

    public PairSeries getDetails() throws LoadException {
        return delegate.openDataConnection();
    }

}
