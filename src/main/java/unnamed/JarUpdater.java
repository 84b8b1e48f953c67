/*
 * Downloads update files from an FTP server, directly or through a proxy, into a local directory,
 * taking host, credentials, port, path prefixes and repository paths from LicenseConfig.
 * downloadJars and downloadJarsWithArea split the configured name list and, for each name, call
 * downloadFile under the silent prefix and, when that yields nothing, again under the verbose
 * prefix. downloadFile connects, skips files whose local copy is not older than the server copy,
 * may ask the user before verbose downloads, and writes the fetched bytes to disk. It returns
 * empty bytes when nothing was fetched. The answer to the prompt is kept in downloadChoice so
 * later files reuse it, and the setters must be called before downloading to have any effect.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JarUpdater {
	private String ftpServer = null;
	private String username = null;
	private String password = null;
	/**
	 * Base folder for written files; downloadFile overwrites it for paths carrying the client tag
	 * and restores it in its finally block.
	 */
	private String localDirectory = ".";

	/**
	 * Parsed at construction; downloadFile and fetchRemoteDate treat 0 as not configured and
	 * return without connecting.
	 */
	private Integer ftpPort = 0;
	
	/**
	 * Switches to the user-folder variants: Connection2 gets the UserFolder path, the connection
	 * is reopened before each request, and fetchRemoteDate uses the alternative modes.
	 */
	private boolean useUserFolder = false;
	/**
	 * When true, verbose paths are downloaded without the dialog, exactly like silent ones.
	 */
	private boolean skipPrompt = false;
	private boolean classicClient = false;

	/**
	 * Substrings searched for in the remote path: the verbose tag routes a download through the
	 * prompt, and the client tag redirects the local target into a repository path.
	 */
	private static final String VERBOSE_TAG = new String("verbose");
	private static final String CLIENT_TAG = new String("_client");
	
	private static final Logger LOG = LogManager.getLogger(JarUpdater.class);
	
	/**
	 * Persists across downloadFile calls on this instance, so after an answer later verbose files
	 * reuse it instead of asking again.
	 */
	public DownloadChoice downloadChoice;

		
	/**
	 * Integer.parseInt throws NumberFormatException when FTPPort is missing or not a number, so
	 * construction fails before any download is tried.
	 */
	public JarUpdater()
	{
		this.ftpServer = LicenseConfig.getInstance().getProperty("FTPServer");
		this.username  = LicenseConfig.getInstance().getProperty("Username");
		this.password  = LicenseConfig.getInstance().getProperty("Password");
		this.ftpPort   = Integer.parseInt(LicenseConfig.getInstance().getProperty("FTPPort"));	
		
		downloadChoice = DownloadChoice.first;
	}
	/**
	 * Same configuration as the default constructor, but files are written under localDir instead
	 * of the current directory.
	 */
	public JarUpdater(String localDir)
	{
		this.localDirectory = localDir;
		downloadChoice = DownloadChoice.first;
		this.ftpServer = LicenseConfig.getInstance().getProperty("FTPServer");
		this.username  = LicenseConfig.getInstance().getProperty("Username");
		this.password  = LicenseConfig.getInstance().getProperty("Password");
		this.ftpPort   = Integer.parseInt(LicenseConfig.getInstance().getProperty("FTPPort"));
	}
	/**
	 * silent sets skipPrompt, so verbose files are fetched without the dialog.
	 */
	public JarUpdater(boolean silent)
	{
		this.ftpServer = LicenseConfig.getInstance().getProperty("FTPServer");
		this.username  = LicenseConfig.getInstance().getProperty("Username");
		this.password  = LicenseConfig.getInstance().getProperty("Password");
		this.ftpPort   = Integer.parseInt(LicenseConfig.getInstance().getProperty("FTPPort"));
		
		this.skipPrompt = silent;		
		downloadChoice = DownloadChoice.first;
	}
	
	/**
	 * remoteDir is the full server path and file the name relative to localDirectory. Empty
	 * returned bytes mean nothing was saved: settings were incomplete, the local copy was not
	 * older, the remote date was null, the user refused, the server had no file, or an IOException
	 * occurred. Configuration, process and store exceptions from connecting propagate, and the
	 * finally block still disconnects whenever a connection was created.
	 */
	public ByteArrayOutputStream downloadFile(String remoteDir, String file, JDialog parent) throws ConfigException, ProcessException, StoreException
	{
		ByteArrayOutputStream jarOut = new ByteArrayOutputStream();
		
		if(localDirectory == null 
				|| remoteDir == null 
				|| file == null 
				|| ftpServer == null
				|| username == null 
				|| password == null 
				|| ftpPort == 0)
		{
			LOG.debug("Uncompleted parameters for JAR download!!! ");
			return jarOut;
		}
		
		// Saved so the finally block can undo the client-tag rewrite of localDirectory; without it
		// later calls on this instance would write into the repository path.
		String baseDirectory = localDirectory;
		Connection2 conn = null;
	    try
	    {
	    	ConnectionSettings settings2 = ConnectionSettings.createServerSettings();
	     	// The server settings keep their created type only in user-folder mode; otherwise type
	     	// 0 is forced.
	     	if(!useUserFolder) settings2.resetType(0);
			
			String path_ = LicenseConfig.getInstance().getProperty("UserFolder");
			
			
			//IF PROXY ENABLES

    	    if(LicenseConfig.getInstance().getProperty("FTPProxyUse").equals("yes") && LicenseConfig.getInstance().getProperty("FTPProxyHost") != null && LicenseConfig.getInstance().getProperty("FTPProxyPort") != null 
    	    	 	&& LicenseConfig.getInstance().getProperty("FTPProxyUsername") != null && LicenseConfig.getInstance().getProperty("FTPProxyPassword") != null
    	    	 	&& !LicenseConfig.getInstance().getProperty("FTPProxyHost").trim().equals("") && !LicenseConfig.getInstance().getProperty("FTPProxyPort").trim().equals("") )
    	    {
    	    	// Reached only when FTPProxyUse is yes, all four proxy settings exist and host and
    	    	// port are non-blank; otherwise the connection goes direct.
    	    	LOG.debug("Updater preko Proxy-ja !");
    	    	LOG.debug("ProxyHost :: " + LicenseConfig.getInstance().getProperty("FTPProxyHost"));
    	    	LOG.debug("ProxyPort :: " + LicenseConfig.getInstance().getProperty("FTPProxyPort"));
    	    	LOG.debug("Proxy Username :: " + LicenseConfig.getInstance().getProperty("FTPProxyUsername"));
    	    	LOG.debug("Proxy Password :: ****");

    	    	// Proxy settings are passed first and server settings second; in user-folder mode
    	    	// the UserFolder path is passed as well.
    	    	ConnectionSettings settings1 =  ConnectionSettings.createProxySettings();
    			if(useUserFolder)
    				conn = new Connection2(settings1, settings2, path_);
    			else
    				conn = new Connection2(settings1, settings2);
    	    } else {
    	    	LOG.debug("netClient DIRECT !!!");

    			if(useUserFolder)
    				conn = new Connection2(settings2, path_);
    			else
    				conn = new Connection2(settings2);
    	    }

    		conn.connect();
	       	
        	// The local target becomes a repository path plus the remote subfolder after the tag.
        	// Example: remoteDir "x_client/lib/a.jar" and file "lib/a.jar" give filePath "/lib",
        	// file "/a.jar" and localDirectory repository + "/lib". remoteDir needs a slash after
        	// the tag and file needs a slash, or substring throws StringIndexOutOfBoundsException.
        	if(remoteDir.contains(CLIENT_TAG))
	       	{
	       		String filePath = remoteDir;
	   			int pos = remoteDir.indexOf(CLIENT_TAG);
	   			int lastSlashPos = filePath.lastIndexOf("/");
	   			// vadi ovde u local da bude samo putanja, bez imena filea ???
	   			filePath = filePath.substring(pos + CLIENT_TAG.length(), lastSlashPos);
	   			// treba pronaci mesto do kog ide file na lokalu, bez imena filea
	   			lastSlashPos = file.lastIndexOf("/");
	   			file = file.substring(lastSlashPos, file.length());
	   			
	   			LOG.debug("File path nakon odsecanja :: " + filePath);
	   			// classicClient decides which repository property is put in front of the
	   			// subfolder.
	   			if(classicClient)
	   			{
	   				LOG.debug("Mora biti tu !!!!");
	   				localDirectory = LicenseConfig.getInstance().getProperty("ClassicClientRepositoryPath") + filePath; 
	       		}
	   			else
	   				localDirectory = LicenseConfig.getInstance().getProperty("NetClientRepositoryPath") + filePath; 
	   			
	   			LOG.debug("Prava putanja na serveru :: " + localDirectory);
	       	}
	       	
	       	// An existing local file is replaced only when its modification time is strictly
	       	// before the server's date; an equal or later time, or a null remote date, ends the
	       	// call with empty bytes.
	       	File _local = new File(localDirectory + "/" + file);
	       	if(_local.exists())	       	// uporedi date, moramo npr. u slucaju da je na privremenoj folderu noviji file, ne diramo ga !
	       	{
	       		SimpleDateFormat timeStampFormat =new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
	       		
				File localf = new File(localDirectory + "/" + file);
			    Date localDate = new Date(localf.lastModified());
	       		Date remoteDate = conn.getDateOf(remoteDir);
	 		    
	 		    LOG.debug("Local file date: " + timeStampFormat.format(localDate) + "time: " + localDate.getTime());
	 		    
	       		// Without braces this if guards only the log line; the null and date checks below
	       		// run in every case.
	       		if(remoteDate != null)
	 		    	LOG.debug("Remote file date: " + timeStampFormat.format(remoteDate) + "time: " + remoteDate.getTime());

	 		    	if(remoteDate == null)
	 		    	{
	 		    		conn.disconnect();
	 		    		return jarOut;
	 		    	}
	 		    	else
	 		    	if(localDate.before(remoteDate))
	 		    	{
	 				}
	 		    	else
	 		    	{
	 		    		LOG.debug("File newer than the file on server!!!");
	 		    		conn.disconnect();
	 		    		return jarOut;
	 		    	}
	       	}
	       	
		    // Verbose paths are prompted unless skipPrompt is set; all other paths, and verbose
		    // ones with skipPrompt, take the silent branch below.
		    if(remoteDir.contains(VERBOSE_TAG) && !skipPrompt)
    		{
		    	
			// The first option is at index 0, so a dialog result of 0 is the accepting answer.
			Object[] options = { "Da", "Ne"};
			if(downloadChoice == DownloadChoice.yes)
			{
				
			// Reopening the connection in user-folder mode precedes every request in this method.
			if(this.useUserFolder)
			{
				conn.disconnect();
				conn.connect();	
			}
				
				// A null stream means the server has no such file; nothing is written and
				// downloadChoice keeps its value.
				InputStream in = conn.request(remoteDir);

				if(in != null)
				{
			    
	    		   String remoteFile = remoteDir.substring(remoteDir.lastIndexOf("/"), remoteDir.length());
	    		   
	    		   LOG.debug("File write path: " + file);
	    		   
	    			// File.canWrite is also false when the file does not exist yet, so this only
	    			// logs and the write below still proceeds.
	    			if(!new File(localDirectory + "/" + file).canWrite())
	    			{
	    				LOG.debug("File couldn't be written!!!");
	    				//TODO: Promeniti folder za downloadovanje
	    			}
					
					// The whole file is buffered in memory before anything is written; closing a
					// ByteArrayOutputStream has no effect, so toByteArray and size still work
					// afterwards.
					byte[] buff = new byte[8192];
					int read;
					while(-1 != (read = in.read(buff)))
						jarOut.write(buff, 0, read);
					jarOut.close();
					
					File directoryPath = new File(localDirectory + "/");
					if (!directoryPath.exists()) { directoryPath.mkdirs(); }
					
					try (FileOutputStream fos = new FileOutputStream(new File(localDirectory + "/" + file))) {
						fos.write(jarOut.toByteArray());
					}
						
			  	   downloadChoice = DownloadChoice.yes;
				
				LOG.debug("Downloading... Size: " + jarOut.size());
				}
			}
				else
			if(downloadChoice == DownloadChoice.first)
			{
				// Shown only while downloadChoice is still first; the call blocks until the user
				// answers.
				int result  = JOptionPane.showOptionDialog(parent,
				"Da li \u017eelite da a\u017eurirate va\u0161u aplikaciju sa\n novijom verzijom sa servera ?",
				"Upozorenje",
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,     //do not use a custom Icon
				options,  //the titles of buttons
				options[0]); //default button title
				
				// Any result other than 0, including -1 from closing the dialog, counts as
				// refusal, is remembered, and returns empty bytes; the finally block still
				// disconnects.
				if(result != 0) //Btn ne
				{
					downloadChoice = DownloadChoice.no;
			        return jarOut;
				} 
				
				//else 0 btn = da
						
						if(this.useUserFolder)
						{
							conn.disconnect();
							conn.connect();	
						}
						
						
					InputStream in = conn.request(remoteDir);
	
					if(in != null)
					{
				    
		    		   String remoteFile = remoteDir.substring(remoteDir.lastIndexOf("/"), remoteDir.length());
		    		   
		    		   LOG.debug("File write path: " + file);
		    		   
		    			if(!new File(localDirectory + "/" + file).canWrite())
		    			{
		    				LOG.debug("File couldn't be written!!!");
		    				//TODO: Promeniti folder za downloadovanje
		    			}
						
						byte[] buff = new byte[8192];
						int read;
						while(-1 != (read = in.read(buff)))
							jarOut.write(buff, 0, read);
						jarOut.close();
						
						File directoryPath = new File(localDirectory + "/");
						if (!directoryPath.exists()) { directoryPath.mkdirs(); }
						
						try (FileOutputStream fos = new FileOutputStream(new File(localDirectory + "/" + file))) {
							fos.write(jarOut.toByteArray());
						}
					  	   
					  	   // Only a completed download records the acceptance, so a missing file
					  	   // leaves the question open for the next verbose file.
					  	   downloadChoice = DownloadChoice.yes;
						
						LOG.debug("Downloading... Size: " + jarOut.size());
					}
				}			
			else
				if(downloadChoice == DownloadChoice.no)
				{
					// A remembered refusal skips the request entirely and the call returns empty
					// bytes.
					LOG.debug("No download !!! ");
				}
    	   conn.disconnect();
    		}
    		else //TODO: PROVERITI I REFAKTORISATI
    		{
				// Downloads without any prompt and leaves downloadChoice unchanged.
				LOG.debug("Najbitnije :: silent download filename :: " + remoteDir);
				
				if(this.useUserFolder)
				{
					conn.disconnect();
					conn.connect();	
				}
				
				
			InputStream in = conn.request(remoteDir);
    	
    		if(in != null)
    		{
    		    
    		   String remoteFile = remoteDir.substring(remoteDir.lastIndexOf("/"), remoteDir.length());
    		   
    		   LOG.debug("File write path: " + file);
    		   
    			if(!new File(localDirectory + "/" + file).canWrite())
    			{
    				LOG.debug("File couldn't be written!!!");
    				
					//TODO: Promeniti folder za downloadovanje
    			}
				
				byte[] buff = new byte[8192];
				int read;
				while(-1 != (read = in.read(buff)))
					jarOut.write(buff, 0, read);
				jarOut.close();
				
				File directoryPath = new File(localDirectory + "/");
				if (!directoryPath.exists()) { directoryPath.mkdirs(); }
				
				try (FileOutputStream fos = new FileOutputStream(new File(localDirectory + "/" + file))) {
					fos.write(jarOut.toByteArray());
				}
				
				LOG.debug("Downloading... Size: " + jarOut.size());
    		}
    		else
			{
				LOG.debug("File not found on server!!!!");
			}
   		}
	    conn.disconnect();
		}
	    catch (IOException ioe)
		{
	    	LOG.debug("Updater Manager ----- IOException");
	    	// Partly read bytes are discarded so callers see size 0 and count the file as not
	    	// downloaded; anything already written to disk stays.
	    	jarOut.reset();
		    ioe.printStackTrace();
		}
		catch (SaveException se)
		{
			// Unlike the IOException case, jarOut is not reset here, so bytes already read are
			// returned.
			LOG.debug("GetFile :: IOException");
			se.printStackTrace();
		}
	    finally
	    { // if you encounter an IOException the connection may not have been disconnected
	      // Runs on every exit, including errors, so the client-tag rewrite never outlives the
	      // call.
	      localDirectory = baseDirectory;
	      try
	      {
	    	 
	    	 // Disconnect runs again here even when a branch above already disconnected; a
	    	 // ProcessException from it is only logged.
	    	 if(conn != null) conn.disconnect();
	      }
	      catch(ProcessException pe)
	      {
	    	  LOG.debug("Disconnect exception !");
	    	  pe.printStackTrace();
	      }
	    }
		return jarOut;
	}
	
	/**
	 * Returns the server's date for remoteFilePath, or null when settings are incomplete or
	 * anything fails, because every Exception is caught and printed. Settings are built directly
	 * from the configuration rather than by the factory methods, and the UserFolder path is passed
	 * to Connection2 regardless of useUserFolder.
	 */
	public Date fetchRemoteDate(String remoteFilePath)
	{
		Date fileDate = null;
		
		if(localDirectory == null 
				|| remoteFilePath == null 
				|| ftpServer == null
				|| username == null 
				|| password == null 
				|| ftpPort == 0)
			return fileDate;
		
		try
		{
			String host = LicenseConfig.getInstance().getProperty("FTPServer");
			Long port = Long.parseLong(LicenseConfig.getInstance().getProperty("FTPPort"));
			
			// Mode 0, or 100 in user-folder mode, goes to the server settings; the proxy uses 4 or
			// 101. The values are passed through unchanged.
			int mode = 0;
			if(useUserFolder) mode = 100;
			
			String username = LicenseConfig.getInstance().getProperty("Username");;
			String password = LicenseConfig.getInstance().getProperty("Password");;
			
			ConnectionSettings settings2 = new ConnectionSettings(host, port, username, password, mode);
			
			String path_ = LicenseConfig.getInstance().getProperty("UserFolder");
			
			Connection2 conn = null;
			
			//IF PROXY
			if(LicenseConfig.getInstance().getProperty("FTPProxyUse").equals("yes") && LicenseConfig.getInstance().getProperty("FTPProxyHost") != null && LicenseConfig.getInstance().getProperty("FTPProxyPort") != null 
    	    	 	&& LicenseConfig.getInstance().getProperty("FTPProxyUsername") != null && LicenseConfig.getInstance().getProperty("FTPProxyPassword") != null
    	    	 	&& !LicenseConfig.getInstance().getProperty("FTPProxyHost").trim().equals("") && !LicenseConfig.getInstance().getProperty("FTPProxyPort").trim().equals(""))
			{
		    	 	String host2 = LicenseConfig.getInstance().getProperty("FTPProxyHost");
					Long port2 = Long.parseLong(LicenseConfig.getInstance().getProperty("FTPProxyPort"));
					
					int mode2 = 4;
					if(useUserFolder) mode2 = 101;
					String username2 = LicenseConfig.getInstance().getProperty("FTPProxyUsername");;
					String password2 = LicenseConfig.getInstance().getProperty("FTPProxyPassword");;
					
					ConnectionSettings settings1 =  new ConnectionSettings(host2, port2, username2, password2, mode2);
					
					conn = new Connection2(settings1, settings2, path_);
			} else {
		    	 	conn = new Connection2(settings2, path_);
			}

		conn.connect();
	
		// The inner finally closes the connection even when getDateOf throws; the outer catch then
		// leaves the result null.
		try {
			fileDate = conn.getDateOf(remoteFilePath);
		} finally {
			conn.disconnect();
		}
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	    return fileDate;
	}
	
	/**
	 * Returns 1 per downloaded file plus 100 more for each listed core name whose remote path
	 * lacks the client tag. Example: fetching swt.jar and one other jar gives 101 + 1 = 102, so a
	 * value of 100 or more shows that a core file changed. The parent argument is not used;
	 * downloadFile gets null, so any prompt has no owner window.
	 */
	public int downloadJars(JDialog parent) throws ConfigException, ProcessException, StoreException
	{
		int updater = 0;
		
		// StringTokenizer skips empty entries between commas and each name is trimmed, so "a.jar,
		// ,b.jar" yields two files.
		String jars = AppUtils.updaterJarNames;
		if(jars.length() > 0)
		{
			StringTokenizer st = new StringTokenizer(jars, ",");
			String[] files = new String[st.countTokens()]; 
			
			int i = 0;
			while(st.hasMoreTokens())
			{
				files[i] = st.nextToken().trim();
				i++;							
			}								
			
			for(i = 0; i < files.length; i++)
			{
				if(i == files.length - 1) LOG.debug("get last file: " + files[i] + "\n\n\n");
				
				String remoteFilePath = LicenseConfig.getInstance().getProperty("SilentPrefix") + files[i];
				
				LOG.debug("get file: " + files[i] + ", file real path: " + remoteFilePath);
	    		ByteArrayOutputStream lexOut = downloadFile(remoteFilePath, files[i], null);
	    		// Without braces the nested ifs only guard the += 100; updater++ runs for every
	    		// downloaded file.
	    		if(lexOut.size() > 0)
	    		{
	    			if(!remoteFilePath.contains(CLIENT_TAG))
	    				if(files[i].contains("ParagrafLex.jar") || files[i].contains("DJNativeSwing.jar") 
							|| files[i].contains("DJNativeSwing-SWT.jar") || files[i].contains("swt.jar") 
							|| files[i].contains("config.properties") || files[i].contains("resource_classic.properties"))  
	    							updater += 100;
	    			updater++;
	    			LOG.debug("Downloaded silent JAR");
	    		}
				else
				{
					LOG.debug("Empty silent folder or old file");
					
					// The verbose retry, which may show the prompt inside downloadFile, happens
					// only when VerbosePrefix is configured; it also follows silent attempts that
					// were empty because the local file was not older.
					if(LicenseConfig.getInstance().getProperty("VerbosePrefix") != null)
					{
						remoteFilePath = LicenseConfig.getInstance().getProperty("VerbosePrefix") + files[i];
						LOG.debug("get file: " + files[i] + ", file real path: " + remoteFilePath);
			    		lexOut = downloadFile(remoteFilePath, files[i], null);
			    		if(lexOut.size() > 0)
			    		{	
			    			if(!remoteFilePath.contains(CLIENT_TAG))
								if(files[i].contains("ParagrafLex.jar") || files[i].contains("DJNativeSwing.jar") || 
										files[i].contains("DJNativeSwing-SWT.jar") || files[i].contains("swt.jar") 
										|| files[i].contains("config.properties") || files[i].contains("resource_classic.properties")) updater += 100;
							updater++;
							LOG.debug("Downloaded verbose JAR");
						}
						else
							LOG.debug("Empty verbose folder or old file");
					}
					else
						LOG.debug("Server only download silent !!! ");
				}
			}
		}
		
		return updater;
	}
	
	/**
	 * Same loop and counting as downloadJars, except that parent is passed to downloadFile for the
	 * prompt, the extra 100 ignores the client tag, and only verbose downloads are reported in
	 * area.
	 */
	public int downloadJarsWithArea(JDialog parent, JTextArea area) throws ConfigException, ProcessException, StoreException {
		int updater = 0;
		String jars = "";
		
		jars = AppUtils.updaterJarNames;
		if(jars.length() > 0) {
			StringTokenizer st = new StringTokenizer(jars, ",");
			String[] files = new String[st.countTokens()]; 
			
			int i = 0;
			while(st.hasMoreTokens())
			{
				files[i] = st.nextToken().trim();
				i++;							
			}								
			
			for(i = 0; i < files.length; i++)
			{
				if(i == files.length - 1) LOG.debug("get last file: " + files[i] + "\n\n\n");
				
				String remoteFilePath = LicenseConfig.getInstance().getProperty("SilentPrefix") + files[i];
				
				LOG.debug("get file: " + files[i] + ", file real path: " + remoteFilePath);
	    		ByteArrayOutputStream lexOut = downloadFile(remoteFilePath, files[i], parent);
	    		if(lexOut.size() > 0)
	    		{
	    			if(files[i].contains("ParagrafLex.jar") || files[i].contains("DJNativeSwing.jar") || 
							files[i].contains("DJNativeSwing-SWT.jar") || files[i].contains("swt.jar") || files[i].contains("config.properties")
							|| files[i].contains("resource_classic.properties")) updater += 100;
	    			updater++;
	    			LOG.debug("Downloaded silent JAR");
	    		}
				else
				{
					LOG.debug("Empty silent folder or old file");
					
					if(LicenseConfig.getInstance().getProperty("VerbosePrefix") != null)
					{
						remoteFilePath = LicenseConfig.getInstance().getProperty("VerbosePrefix") + files[i];
						LOG.debug("get file: " + files[i] + ", file real path: " + remoteFilePath);
			    		lexOut = downloadFile(remoteFilePath, files[i], parent);
			    		if(lexOut.size() > 0)
			    		{	
							if(files[i].contains("ParagrafLex.jar") || files[i].contains("DJNativeSwing.jar") || 
										files[i].contains("DJNativeSwing-SWT.jar") || files[i].contains("swt.jar") 
										|| files[i].contains("config.properties") || files[i].contains("resource_classic.properties")) updater += 100;
							updater++;
							LOG.debug("Downloaded verbose JAR");
							area.append("\nDownloaded: " + files[i]);
						}
						else
							LOG.debug("Empty verbose folder or old file");
					}
				}
			}
		}
		return updater;
	}
	
	/**
	 * Must be set before downloadFile or fetchRemoteDate to change the connection mode, the
	 * Connection2 constructor used and the reconnect before each request.
	 */
	public void setUseUserFolder(boolean useUserFolder) {
		this.useUserFolder = useUserFolder;
	}
	
	/**
	 * Chooses ClassicClientRepositoryPath over NetClientRepositoryPath as the target for
	 * client-tag downloads.
	 */
	public void setClassicClient(boolean classicClient) {
		this.classicClient = classicClient;
	}
}
