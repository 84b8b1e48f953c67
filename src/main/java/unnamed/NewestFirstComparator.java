/*
 * Sorts files by last-modified time, newest first, which is the order listBackupFiles relies on;
 * both arguments are cast to File.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last modification time, newest first.
 */
final class 
NewestFirstComparator 
implements Comparator{
    
    //~--- methods ------------------------------------------------------------

    @Override
    public
    int compare( Object aObject, Object aSecondObject ){
      
      if ( ( ( File ) aObject ).lastModified() > ( ( File ) aSecondObject ).lastModified() ){
	// The newer file sorts first: times 200 and 100 give -1.
	return -1;
      } else if ( ( ( File ) aObject ).lastModified() < ( ( File ) aSecondObject ).lastModified() ){ 
	return 1;
      } else {
	return 0;
      }
    }
  }
