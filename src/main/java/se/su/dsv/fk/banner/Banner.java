package se.su.dsv.fk.banner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.MarshalledObject;
import java.rmi.NoSuchObjectException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import net.jini.core.entry.Entry;
import net.jini.core.event.RemoteEvent;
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

    /** A remote listener's handback and the time its registration ends */
    private static class Registration {
        MarshalledObject hb;
        long expiry;

        Registration(MarshalledObject hb, long expiry) {
            this.hb = hb;
            this.expiry = expiry;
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

    protected String user;
    protected int[] chSpec;
    protected double impact;
    /** Objects now displayed in channel 0; at most chSpec[0] of them */
    protected Vector displayed = new Vector();
    /** Registrations of remote listeners, by listener */
    protected Map<RemoteEventListener, Registration> listeners =
        new ConcurrentHashMap<RemoteEventListener, Registration>();
    protected long seqNum = 0;
    
    
    // ==================== Constructors ====================
    
    public Banner(String cmdUser, String cmdRoom, int[] chSpec) 
        throws IOException, UnknownHostException, RemoteException
    {
        // Exporting happens here, so the object can take remote calls before registration starts.
        super(); // call UnicastRemoteObject ctor
        user = cmdUser;
        this.chSpec = chSpec;
        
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
        // The exported stub is registered: Jini does not swap this object for it when marshalling.
        jmgr = new JoinManager(RemoteObject.toStub(this), atts, idls, null, null);
        
    }

    // ==================== Methods ====================

    /** Release resources and shut down */
    public void shutdown() {
        fire(EVT_SHUTDOWN);
        // Cancels the lookup registrations and the discovery the JoinManager started.
        jmgr.terminate();
        bf.dispose();
        try {
            unexportObject(this, true);
        } catch (NoSuchObjectException e) {
            // already shut down
        }
    }

    /** True while every place for displayed objects is taken */
    protected boolean busy() {
        return displayed.size() >= chSpec[0];
    }

    /** Send an event to each listener whose time is not up; a listener that fails is dropped */
    protected void fire(long evId) {
        long seq;
        synchronized (this) {
            seq = ++seqNum;
        }
        long now = System.currentTimeMillis();
        for (Map.Entry<RemoteEventListener, Registration> e : listeners.entrySet()) {
            try {
                if (e.getValue().expiry < now) {
                    listeners.remove(e.getKey());
                } else {
                    e.getKey().notify(
                        new RemoteEvent(RemoteObject.toStub(this), evId, seq, e.getValue().hb));
                }
            } catch (Exception ex) {
                listeners.remove(e.getKey());
            }
        }
    }
    
    /**
     * This main method will be called when this bean will be launched 
     * from the command-line.
     **/
    public static void main(String argv[]) 
        throws IOException, UnknownHostException, RemoteException{

        // default location
        String room = "anywhere";
        // default user is the user running this
        String user = System.getProperty("user.name");
        // determine channels supported
        Vector chVec = new Vector();
        // Each Integer in the vector becomes one entry in the channel spec handed to the frame;
        // with this one entry the spec is {2}.
        chVec.add(new Integer(2)); // add channels here
        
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
        new Banner(user, room, chSpec);
    }

    /** Add a remote event listener */
    public void addRemoteListener(RemoteEventListener evl,
                                  long duration, 
                                  MarshalledObject hb)
        throws RemoteException
    {
        long now = System.currentTimeMillis();
        // Lease.FOREVER (Long.MAX_VALUE) must not overflow
        long expiry = (duration > Long.MAX_VALUE - now) ? Long.MAX_VALUE : now + duration;
        listeners.put(evl, new Registration(hb, expiry));
    }

    /** Release a remote event listener */
    public void release(RemoteEventListener evl)
        throws RemoteException
    {
        listeners.remove(evl);
    }

    /** Display an object */
    public void display(Object o)
        throws RemoteException
    {
        synchronized (displayed) {
            if (busy()) {
                throw new RemoteException("Banner is busy, won't accept info");
            }
            displayed.add(o);
            bf.addMsg(0, String.valueOf(o));
            if (!busy()) {
                return;
            }
        }
        fire(EVT_BUSY);
    }

    /** Discard an object from display */
    public void discard(Object o)
        throws RemoteException
    {
        synchronized (displayed) {
            boolean wasBusy = busy();
            if (!displayed.remove(o)) {
                return;
            }
            bf.removeMsg(0, String.valueOf(o));
            if (!wasBusy) {
                return;
            }
        }
        fire(EVT_READY);
    }

    /** Returns the number of millis until the server
     * expects to be ready to accept data. If this is zero,
     * the server is immediately ready. If negative, the 
     * the server is already busy and cannot even try to
     * guess when it might be ready. */
    public long getMillisToReady()
        throws RemoteException
    {
        return busy() ? -1 : 0;
    }

    /** Get user to whom this notificator "belongs" */
    public String getUser()
        throws RemoteException
    {
        return user;
    }

    /** Set impact/emphasis level */
    public double setImpact(double impact)
        throws RemoteException
    {
        this.impact = impact;
        return this.impact;
    }

    /** Get impact/emphasis level */
    public double getImpact()
        throws RemoteException
    {
        return impact;
    }

    /** Test if our media resources can accept a given kind of media content */
    public boolean isAcceptedMediaType(String contentType)
        throws RemoteException
    {
        return contentType.startsWith("text/");
    }

}
