/*
 * Stand-in starter for the Jini lookup service (Apache River's reggie, a transient registrar), since
 * River's ServiceStarter does not load on Java 17. Usage: lookup.LookupStarter CONFIG_FILE.
 */
package lookup;

import com.sun.jini.reggie.TransientRegistrarImpl;

public class LookupStarter extends TransientRegistrarImpl {

    public LookupStarter(String[] configArgs) throws Exception {
        super(configArgs, null);
    }

    /** Starts the lookup service and keeps the JVM running */
    public static void main(String[] args) throws Exception {
        new LookupStarter(args);
        Thread.currentThread().join();
    }
}
