package se.su.dsv.fk.banner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.MarshalledObject;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import net.jini.core.entry.Entry;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.lookup.ServiceID;
import net.jini.lookup.JoinManager;
import net.jini.lookup.ServiceIDListener;
import net.jini.lookup.entry.Location;
import net.jini.lookup.entry.Name;

import se.su.dsv.feel.nfyrtr.NotificationTerminalInterface;

/**
 * Remote terminal that registers itself with Jini lookup services on construction, advertising its
 * host, room and user so clients can find it.
 */
public class Banner 
    extends UnicastRemoteObject 
    implements NotificationTerminalInterface 
{
    
    // ==================== Nested Classes ====================

    private class IDListener implements ServiceIDListener {
        public IDListener() {}

        /**
         * Called by the JoinManager once a service ID is assigned; the ID is stored so later code
         * can refer to this registration.
         */
        public void serviceIDNotify(ServiceID svId) {
            Banner.this.sid = svId;
            if (Banner.this.debug) {
                System.out.println("sid = "+Banner.this.sid);
                // The frame may be null if the callback fires before the constructor has assigned
                // it, so the message is only added when it exists.
                if (Banner.this.bf!=null) {
                    try {
                        // A failure to show the ID in the frame is ignored so it cannot disturb
                        // the join process.
                        Banner.this.bf.addMsg(0, "serviceID = "+Banner.this.sid);
                    } catch (Throwable thr) {}
                }
            }
        }
    }

    // ==================== Instance Variables ====================

    protected ServiceID sid;
    /**
     * Attributes published with the registration; lookup clients match on Name, Location and the
     * banner's own service type.
     */
    protected Entry[] atts;
    protected IDListener idls;
    /**
     * Keeps the registration alive for as long as this object lives; terminate it through
     * shutdown().
     */
    protected JoinManager jmgr;
    protected BannerFrame bf;
    
    protected boolean debug = true;
    
    
    // ==================== Constructors ====================
    
    public Banner(String cmdUser, String cmdRoom, int[] chSpec) 
        throws IOException, UnknownHostException, RemoteException
    {
        // Exporting happens here, so the object can take remote calls before registration starts.
        super(); // call UnicastRemoteObject ctor
        
        // create our Banner frame
        bf = new BannerFrame(chSpec, this);
        // determine our host
        String host = InetAddress.getLocalHost().getHostName().toLowerCase();
        
        // register as a service in the lookup
        //
        // collect attributes
        atts = new Entry[] {
            new Name("Banner"),
            new Location(host, cmdRoom, cmdUser),
            new BannerServiceType(host, cmdRoom, cmdUser)
        };
        //
        // set up a service ID listener
        idls = new IDListener();
        //
        // Register the service
        //      JoinManager(Object obj, Entry[] attrSetTemplates, ServiceIDListener callback, LeaseRenewalManager leaseMgr, DiscoveryManagement discovery)
        jmgr = new JoinManager(this, atts, idls, null, null);
        
    }

    // ==================== Methods ====================

    /** Release resources and shut down */
    public void shutdown() {
        // Cancels the lookup registrations and the discovery the JoinManager started.
        jmgr.terminate();
    }
    
    /**
     * This main method will be called when this bean will be launched 
     * from the command-line.
     **/
    public static void main(String argv[]) 
        throws IOException, UnknownHostException, RemoteException{

        // default location
        String room = "anywhere";
        boolean debug = false;
        // default user is the user running this
        String user = System.getProperty("user.name");
        // determine channels supported
        Vector chVec = new Vector();
        // Each Integer in the vector becomes one entry in the channel spec handed to the frame;
        // with this one entry the spec is {2}.
        chVec.add(new Integer(2)); // add channels here
        
        debug = true;
        
        // An RMI security manager is installed before any remote object is created, so that
        // downloaded code can be loaded.
        System.setSecurityManager(new RMISecurityManager());
        // fill in dynamic channel spec
        int[] chSpec = new int[chVec.size()];
        for (int i = 0; i < chSpec.length; i++) {
            chSpec[i] = ((Integer) chVec.elementAt(i)).intValue();
        }
        // Construction alone exports and registers the service, so no reference needs to be kept
        // here.
        Banner b = new Banner(user, room, chSpec);
    }

/** Add a remote event listener */
    public void addRemoteListener(RemoteEventListener evl,
                                  long duration, 
                                  MarshalledObject hb)
        throws RemoteException
    {
        throw new UnsupportedOperationException("Method addRemoteListener() not yet implemented.");
    }

    /** Release a remote event listener */
    public void release(RemoteEventListener evl)
        throws RemoteException
    {
        throw new UnsupportedOperationException("Method release() not yet implemented.");
    }

    /** Display an object */
    public void display(Object o)
        throws RemoteException
    {
        throw new UnsupportedOperationException("Method display() not yet implemented.");
    }

    /** Discard an object from display */
    public void discard(Object o)
        throws RemoteException
    {
        throw new UnsupportedOperationException("Method discard() not yet implemented.");
    }

    /** Returns the number of millis until the server
     * expects to be ready to accept data. If this is zero,
     * the server is immediately ready. If negative, the 
     * the server is already busy and cannot even try to
     * guess when it might be ready. */
    public long getMillisToReady()
        throws RemoteException
    {
        throw new UnsupportedOperationException("Method getMillisToReady() not yet implemented.");
    }

    /** Get user to whom this notificator "belongs" */
    public String getUser()
        throws RemoteException
    {
        throw new UnsupportedOperationException("Method getUser() not yet implemented.");
    }

    /** Set impact/emphasis level */
    public double setImpact(double impact)
        throws RemoteException
    {
        throw new UnsupportedOperationException("Method setImpact() not yet implemented.");
    }

    /** Get impact/emphasis level */
    public double getImpact()
        throws RemoteException
    {
        throw new UnsupportedOperationException("Method getImpact() not yet implemented.");
    }

    /** Test if our media resources can accept a given kind of media content */
    public boolean isAcceptedMediaType(String contentType)
        throws RemoteException
    {
        throw new UnsupportedOperationException("Method isAcceptedMediaType() not yet implemented.");
    }

}
