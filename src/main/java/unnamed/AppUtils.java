package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public 
abstract class AppUtils 
{
  public static final Logger LOG = LogManager.getLogger(AppUtils.class);
  public  static final String WORK_DIR                                       = LicenseConfig.AppHomeDirectory + "/work";
  public  static final String LOG_DIR                                        = LicenseConfig.AppHomeDirectory + "/log";
  public  static final String VERSION                                        = "17.4";
  public  static final int    RETRY_LIMIT                                    = 2;
  public  static final SimpleDateFormat DATE_FORMAT     = new SimpleDateFormat("dd/MM/yyyy");
  public  static final SimpleDateFormat ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
  public static        int    ERROR_CODE = -104;
  public static        int    BUILD_NUMBER = 1406;
  public static        String updaterJarNames     = "conf/updater.properties";
  public static        String appName             = "Law Reader";
  public static        Collator collator = Collator.getInstance( new Locale( "SR" ) );
  public static        PackageRecord packetCounter = new PackageRecord();
  private static       boolean flagSet = false;
  
  public static String lastError;

  public  static 
  void
  setAppName( String aAppName ){
    appName = aAppName;
  }

  
  public static 
  boolean
  isFlagSet(){
    return flagSet;
  }
  
  
  public static 
  void 
  setFlagSet( boolean aFlag ){
    flagSet = aFlag;
  }
  
  
  /**
   * Inicijalizuje imena jar fajlova koji se zameljuju novom verzijom.
   * Ime updater.properties fajla ne treba menjati, jer on sadrzi ime fajla
   * i odgovara datoteci updaterConfig.properties u glavnom direkorijumu
   * starije verzije aplikacije. Treba voditi racuna da se u fajlu zamene
   * samo oni fajlovi koji se menaju u novoj verziji.
   */
  public
  static
  void
  initUpdaterJarNames() throws IOException {
    try {
      try {

        LOG.debug("Ovde, init updater JAR names!");
        FileInputStream fin = new FileInputStream( "conf/updater.properties" );
        try {
          byte b[] = new byte[8192];
          int c = fin.read( b );
          AppUtils.updaterJarNames = new String ( b, 0, Math.max( c, 0 ) );
        } finally {
          fin.close();
        }
      }	catch ( FileNotFoundException ex ) {
        // updater.properties not found, create updater.properties file
        AppUtils.updaterJarNames = new String( "LawReader.jar,LawReaderFX.jar,"+
            "conf/updater.properties,conf/config.properties" );
        FileWriter fw = new FileWriter( "conf/updater.properties" );
        fw.write( AppUtils.updaterJarNames );
        fw.close();
      }
      System.out.println( "UPDATERJARNAMES " + AppUtils.updaterJarNames );
    } catch ( Throwable t ) {
      throw AppUtils.<RuntimeException>sneakyThrow( t );
    }
  }

  
  
  
  //~--- methods --------------------------------------------------------------

  
  /**
   * Set environment options required by application to run properly:
   * time zone of the date formats, the updater.properties file (created
   * if missing), collator rules, database driver and file encoding.
   */
  public
  static
  void 
  initEnvironment()
  throws IOException{

    // set default time zone
    DATE_FORMAT.setTimeZone ( TimeZone.getDefault() );
    ISO_DATE_FORMAT.setTimeZone ( TimeZone.getDefault() );
 
    // check if updater.properties file exists
    try {
      FileInputStream fin = new FileInputStream( "conf/updater.properties" );
      try {
        byte b[] = new byte[8192];
        int c = fin.read( b );
        AppUtils.updaterJarNames = new String ( b, 0, Math.max( c, 0 ) );
      } finally {
        fin.close();
      }
    }	catch ( Exception ex ) {
      // updater.properties not found create updater.properties file
      AppUtils.updaterJarNames = new String( "LawReader.jar,"+
          "conf/updater.properties,conf/config.properties,lib/gnu-crypto.jar,"+
          "lib/hsqldb2.jar" );
      FileWriter fw = new FileWriter( "conf/updater.properties" );
      fw.write( AppUtils.updaterJarNames );
      fw.close();
    }
    
    // set collator rules
    try {

      collator = new RuleBasedCollator( " < '(',')' < '\"' < a,A < b,B < c,C < \u010d,\u010c < \u0107,\u0106 < d,D < "+
          "\u0111,\u0110 < e,E < f,F < g,G < h,H < i,I < j,J < k,K < l,L < m,M < n,N < o,O < p,P < q,Q < r,R < "+
          "s,S < \u0161,\u0160 < t,T < u,U < v,V < w,W < x,X < y,Y < z,Z < \u017e,\u017d" );
    } catch ( ParseException ex ) {
      ex.printStackTrace();
    }

    //load db driver
    try {
      Class.forName( "org.hsqldb.jdbcDriver" );
    } catch ( java.lang.Exception ex  ) {
    }
    
    // postavimo sistemsku karakteristiku za kodiranje fajlova
    System.setProperty( "file.encoding", "utf8" );
  }
  
  
  /**
   * Compares two strings by the Serbian alphabet order of the collator.
   * @param aStr1 - first string;
   * @param aStr2 - second string;
   * @return - negative if the first string comes before the second, 0 if they
   * are equal, positive otherwise;
   */
  public static
  int compareSerbian( String aStr1, String aStr2 ){
    return collator.compare( aStr1, aStr2 );
  }
  
  
  /**
   * Reads the current package version from the database and saves it into 
   * the configuration file through Settings object.
   */
  public 
  static 
  void 
  saveConfig(){
    
    try{
      
      Class.forName( "org.hsqldb.jdbcDriver" );
      DatabaseConnector r = new DatabaseConnector();

      packetCounter.setVersion( r.getMaxPackageVersion() );
      packetCounter.setPackageDate( r.getPackageDate( packetCounter.getVersion() ));
      r.disconnect();

      LicenseConfig.getInstance().setProperty( "PacketNumber", String.valueOf( packetCounter.getVersion() ) );

      LicenseConfig.getInstance().saveConfig();

    } catch ( ClassNotFoundException ex ){
      LOG.info("Configuration init database exception: " + ex.getMessage() );
    }
  }
  
  
  public
  static
  void
  rotateBackups(){
    
    backupDatabase( "backupTemp" );
    
    File[] lastBackupFile = listBackupFiles( "backupTemp" );
    
    File theStack = new File("backupDB");
    if (theStack.exists() && theStack.isDirectory() && theStack.listFiles().length>0){
      // primenimo odovarajuće procedure rotacije
      File[] backupStack = listBackupFiles( "backupDB" );
      if (lastBackupFile.length>0 && lastBackupFile[0] !=null)
	System.out.println("Nova arhiva: "+lastBackupFile[0].getAbsolutePath());
      if ( backupStack[0]!=null)
	System.out.println("Najnovija bekap arhiva: "+backupStack[0].getAbsolutePath());
      if (backupStack.length>=15 && lastBackupFile.length>0){
	System.out.println("Stek pun, broj arhiva: "+backupStack.length);
	boolean del = backupStack[backupStack.length-1].delete();
	System.out.println("delete file "+backupStack[backupStack.length-1].getAbsolutePath()+": "+del);
      }
      if (lastBackupFile.length>0 && lastBackupFile[0] != null){
	System.out.println("Move file "+lastBackupFile[0].getAbsolutePath());
	lastBackupFile[0].renameTo( new File("backupDB", lastBackupFile[0].getName()));
      }
      File[] backupStack1 = listBackupFiles( "backupDB" );
      System.out.println("Broj arhiva na steku: "+backupStack1.length);
    } else { 
      // nacini novi stek
      theStack.mkdir();
      if (lastBackupFile.length>0 && lastBackupFile[0] != null){
	lastBackupFile[0].renameTo( new File("backupDB", lastBackupFile[0].getName()));
      }
      File[] backupStack1 = listBackupFiles( "backupDB" );
      System.out.println("Broj arhiva na steku: "+backupStack1.length);
    }
    
  }
  
  
  public
  static
  void
  backupDatabase( String backupDirectory ) {

    DatabaseConnector r = new DatabaseConnector();
    try{
      r.execute2( "BACKUP DATABASE TO '" +
	backupDirectory + "/' COMPRESSED BLOCKING" );
    } catch ( SQLException ex ) {
      ex.printStackTrace();
    }
    r.disconnect();
  }
  
  
  /**
   * Metoda koja daje Thread-u puls od jedne sekunde.
   */
  public
  static
  void
  pauseOneSecond (){
    try {
      Thread.sleep( 1000 );
    } catch ( Exception ex ){
      Thread.currentThread().interrupt();
      ex.printStackTrace();
    }
  }
  
  /**
   * Copy a source file to destination. Calls itself in case of 
   * directories.
   * @param pSrc The source file.
   * @param pDest The destination file.
   */
  public
  static
  void 
  copyRecursively(
      final File pSrc,
      final File pDest) throws IOException
  {
    try{
      // Checks if source is a directory.
      if (pSrc.isDirectory()){
	// Checks if destination does not exists.
	if (!pDest.exists()){
	  // Creates the destination directory.
	  pDest.mkdir();
	}
	// Gets all files and directories from the directory.
	final String files[] = pSrc.list();
	// Iterate over all files and directories.
	for (int i = 0; i < files.length; i++){
	  // Copy the file or directory to another location iterative.
	  copyRecursively(new File(pSrc, files[i]), new File(pDest, files[i]));
	}
      } else {
	// Checks if file or directory exists.
	if (!pSrc.exists()){
	  System.out.println("File or directory does not exist.");
	} else {

	  if ( pSrc.getCanonicalPath().endsWith( ".lck" ) || pSrc.getCanonicalPath().endsWith( ".log" ) 
	    || pSrc.getCanonicalPath().endsWith( ".old" ) ){
	    // must not copy logs and lock files
	  } else {

	    if ( pDest.exists() ){
	      InputStream in = null;
	      OutputStream out = null;
	      try {
	      in = new FileInputStream( pSrc );
	      // For Overwrite the file.
	      out = new FileOutputStream( pDest );

	      final byte[] buffer = new byte[100000];

	      int length;
	      // copy the file content in bytes
	      while ( ( length = in.read( buffer ) ) > 0 ){
		out.write( buffer, 0, length );
	      }

	      } finally {
	        try {
	          if ( in != null ) in.close();
	        } finally {
	          if ( out != null ) out.close();
	        }
	      }

	      LOG.debug( "File copied: " + pDest.getAbsolutePath() );
	    } else {
	      InputStream in = null;
	      OutputStream out = null;
	      try {
	      in = new FileInputStream( pSrc );
	      // For Overwrite the file.
	      out = new FileOutputStream( pDest );
	      final byte[] buffer = new byte[100000];
	      int length;
	      // copy the file content in bytes
	      while ( ( length = in.read( buffer ) ) > 0 ){
		out.write( buffer, 0, length );
	      }
	      } finally {
	        try {
	          if ( in != null ) in.close();
	        } finally {
	          if ( out != null ) out.close();
	        }
	      }
	      
	      LOG.debug( "File copied: " + pDest.getAbsolutePath() );
	    }
	  }
	}
      }
    } catch (Throwable t) {
      throw AppUtils.<RuntimeException>sneakyThrow( t );
    }
  }
  
  
  
  public static
  File[]
  listBackupFiles ( String aPath ) {
    
    File answer = new File(aPath);
    File[] fileList = new File[0];
    
    if ( !answer.exists() ) {
      return fileList;
    }
    
    fileList = answer.listFiles();
    if ( fileList.length > 0 ) {
      Arrays.sort( fileList, new NewestFirstComparator() );
    }
    
    return fileList;
  }

  
  public static
  void
  deleteChildren( File directory, boolean debug ) {
    
    if ( !directory.isDirectory() ){
      return;
    }
    
    File[] file = directory.listFiles();
    for ( int i = 0; i < file.length; i++ ) {
      LOG.debug( "Deleted " + file[i].getAbsolutePath() + " :" + file[i].delete() );
    }
  }
  
  
  /**
   * Rethrows any throwable, checked or not, without declaring it.
   */
  @SuppressWarnings( "unchecked" )
  private static
  <T extends Throwable> RuntimeException
  sneakyThrow( Throwable aThrowable ) throws T {
    throw ( T ) aThrowable;
  }
}
