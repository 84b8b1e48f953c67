package unnamed;

import java.io.IOException;
import java.sql.ResultSet;

public class 
OsCommand
extends Command
{
  public static final long serialVersionUID = 10000L;
  
  /**
   * Used for constructionof command, to specify different operation system.
   * Windows XP se dobija sa System.getProperty("os.name"), pa se ovom metodom
   * ispituje da li se radi o ovom OS-u ili o LINUX-u
   */
  public final static String OS_WINDOWS = "win";
  public final static String OS_LINUX   = "lin";
  
  /**
   * Contains system command to be executed by this object.
   */
  private String command = null;
  /**
   * Konstanta (win ili lin) koja govori da li se komanda koju ovaj objekat 
   * sprovodi izvrsava samo u okruzenju odredjenog operativnog sistema
   */
  private String osPrefix = OS_WINDOWS;
  
  
  /**
   * Vraca konstantu (win ili lin) koja govori da li se komanda koju ovaj 
   * objekat sprovodi izvrsava samo u okruzenju odredjenog operativnog sistema
   * @return vraca ime operativnog sistema
   */
  public String getOsPrefix(){
    return this.osPrefix;
  }
  
  
  /**
   * Postavlja konstantu (win ili lin) koja govori da li se komanda koju ovaj 
   * objekat sprovodi izvrsava samo u okruzenju odredjenog operativnog sistema
   * @param anOsPrefix - konstana koja govori na kom operativnom sistemu
   * ce komanda biti izvrsena
   */
  public void setOsPrefix( String anOsPrefix ){
    this.osPrefix = anOsPrefix;
  }
  
 
  /**
   * Vraca kompletnu komandu koja je bila u scriptu kao argument exec metode
   * odnosno komandu koju ovaj objekat izvrsava kao komandnu liniju .
   */
  public String getCommand(){
    return this.command;
  }
  
  public void setCommand( String aCommand ){
    this.command = aCommand;
  }
  
  
  /** Creates a new instance of Command */
  public OsCommand() {
  }
  
  
  /** Creates a new instance of Command 
   * @param aCmd Sistemska komanda koja se izvrsava
   * @param anOsPrefix - determinise operativni sistem na kome se komanda izvrsava
   */
  public OsCommand( String aCmd, String anOsPrefix ) {
    
    this.command = aCmd;
    this.osPrefix = anOsPrefix;
  }
  
  
  public OsCommand( Command aCommand ){
    super( aCommand );
  }
  
  
  public OsCommand( Command aCommand, String aCmd, String anOsPrefix ) {
    super( aCommand );
    this.command = aCmd;
    this.osPrefix = anOsPrefix;
  }

  
  /**
   * Ne implementirano, sedi ovde da nasledjivanje ne bi bilo narusenos
   * @param aCurrentRow dogadja se event na trenutnom redu
   */
  @Override
  public void readRow( ResultSet aCurrentRow ) {
  }
  
  
  /**
   * execute Metoda koja ako je podrzana od strane OS-a pokrece system komandu
   * koja je inicijalizovana
   */
  @Override
  public int countRowsBefore( DatabaseConnector r ){
    
    try{
      if ( (System.getProperty("os.name").toLowerCase()).startsWith(this.osPrefix) ){
        Runtime.getRuntime().exec( command );
      }
      return 1; // postoji efekat komande nad OS-om
    }catch( IOException ex ){
      ex.printStackTrace();
    }
    return 0; // ne postoji efekat komande nad OS-om
  }
  
  
  /**
   * Sedi ovde da nasledjivanje ne bi bilo narusenos
   * Ne implementirano
   */
  @Override
  public int countRowsAfter( DatabaseConnector r ){
    return 0; // ne postoji efekat komande nad OS-om
  }

  
  /**
   * Sedi ovde da nasledjivanje ne bi bilo narusenos
   *  Ne implementirano
   */
  @Override
  public int countRows( DatabaseConnector r ){
    return 0; // ne postoji efekat komande nad OS-om
  }
  
  
  @Override
  public void finish( DatabaseConnector r ){
  }
}
