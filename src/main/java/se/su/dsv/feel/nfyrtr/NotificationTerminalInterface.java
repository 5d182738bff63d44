package se.su.dsv.feel.nfyrtr;

import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;

import net.jini.core.event.RemoteEventListener;

/**
 * Defines remote interface for an object able to receive
 * information, emphasised by bells, blinking lights, 
 * green/red flashcards.
 * Can typically be accessed through a lookup service. 
 */
public interface NotificationTerminalInterface extends Remote {
    
    // ==================== Remote Event Types ====================

    /** Server is ready to accept info */   
    static final public int EVT_READY = 1;

    /** Server is busy, won't accept info */   
    static final public int EVT_BUSY = 2;

    /** Server has shut down */
    static final public int EVT_SHUTDOWN = 4;
    
    // ==================== Methods ====================
    
    /** Add a remote event listener */
    public void addRemoteListener(RemoteEventListener evl,
                                  long duration, 
                                  MarshalledObject hb)
        throws RemoteException;

    /** Release a remote event listener */
    public void release(RemoteEventListener evl)
        throws RemoteException;

    /** Display an object */
    public void display(Object o)
        throws RemoteException;
    
    /** Discard an object from display */
    public void discard(Object o)
        throws RemoteException;
    
    /** Returns the number of millis until the server
     * expects to be ready to accept data. If this is zero,
     * the server is immediately ready. If negative, the 
     * the server is already busy and cannot even try to
     * guess when it might be ready. */
    public long getMillisToReady()
        throws RemoteException;
    
    /** Get user to whom this notificator "belongs" */
    public String getUser()
        throws RemoteException;
    
    /** Set impact/emphasis level */
    public double setImpact(double impact)
        throws RemoteException;
    
    /** Get impact/emphasis level */
    public double getImpact()
        throws RemoteException;
    
    /** Test if our media resources can accept a given kind of media content */
    public boolean isAcceptedMediaType(String contentType)
        throws RemoteException;
    
}
