/*
 * Starts the database connection check. The plain main goes through JarClassLoader.runMain2 under
 * this class name, and the two-argument main passes the arguments on to ConnectionCheck.main.
 */
package selrotia;

import com.calvevan.jarloader.JarClassLoader;

import selrotia.db2.ConnectionCheck;

public class DB_ConnectionCheck {
				
   public static void main( String[] args ) {
        JarClassLoader.runMain2( DB_ConnectionCheck.class.getName(), args, "", "DB_ConnectionCheck", null );
    }
    
    public static void main( String[] args, Object nvl ) {
        ConnectionCheck.main( args );
   }

}
