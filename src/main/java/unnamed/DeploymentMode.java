package unnamed;

/**
 * This enum specifies how the application can be deployed. Mode can be 
 * standalone or client. Standalone mode means that one instant of application
 * is connected to one database. Client means that all client(s) shares one 
 * database.
 */
public
enum DeploymentMode{
  /**
   * Client mode means that multiple instances of program share one database.
   */
  CLIENT,
  /**
   * Standalone mode means that each instance of program has it's own database.
   */
  STANDALONE;

  public
  static
  DeploymentMode[] all(){
    return values().clone();
  }  
  
  public
  static
  DeploymentMode byName( String aName ){
    
    return Enum.valueOf( DeploymentMode.class, aName );
  }
}
