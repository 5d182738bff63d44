/*
 * Exercises a banner as a remote notification terminal through its RMI stub, with a fresh banner
 * of one two-line channel for each test. The tests cover registering with a lookup service and its
 * attributes, refusing display while busy until a line is discarded, busy, ready and shutdown
 * events for leased listeners, and plain properties. Each banner is shut down after its test.
 */
package se.su.dsv.fk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.rmi.MarshalledObject;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.lease.Lease;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceMatches;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Location;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import lookup.LookupStarter;

import se.su.dsv.feel.nfyrtr.NotificationTerminalInterface;

/** Runs inside stubs/lan: the banners discover only what this namespace holds. */
public class BannerTest {

    /** Collects the events it is sent */
    static class Events implements RemoteEventListener {
        /**
         * Events arrive on RMI threads and are read on the test thread, hence a thread-safe queue.
         */
        BlockingQueue<RemoteEvent> got = new LinkedBlockingQueue<RemoteEvent>();

        public void notify(RemoteEvent ev) {
            got.add(ev);
        }

        /**
         * Returns null after five seconds without an event, so a missing event fails an assertion
         * instead of hanging.
         */
        RemoteEvent next() throws InterruptedException {
            return got.poll(5, TimeUnit.SECONDS);
        }
    }

    Banner banner;
    /** The banner as clients call it */
    NotificationTerminalInterface nt;

    @Before
    public void setUp() throws Exception {
        // One channel of two lines, so the second displayed line makes the banner busy.
        banner = new Banner("ann", "A12", new int[] {2});
        // Going through the stub makes each call a remote call, as a client's would be.
        nt = (NotificationTerminalInterface) RemoteObject.toStub(banner);
    }

    @After
    public void tearDown() throws Exception {
        banner.shutdown();
    }

    @Test
    public void registersWithLookupService() throws Exception {
        // The lookup service runs in this JVM and is destroyed in the finally block, so other
        // tests never see it.
        LookupStarter reggie = new LookupStarter(new String[] {"stubs/reggie.config"});
        try {
            // Polls up to 300 times at 100 ms, about 30 seconds, for discovery to give the banner
            // a service ID.
            for (int i = 0; i < 300 && banner.sid == null; i++) {
                Thread.sleep(100);
            }
            assertNotNull("no service ID", banner.sid);
            ServiceRegistrar reg = new LookupLocator("jini://localhost").getRegistrar();
            ServiceMatches m = reg.lookup(new ServiceTemplate(null,
                new Class[] {NotificationTerminalInterface.class}, null), 10);
            assertEquals(1, m.totalMatches);
            ServiceItem item = m.items[0];
            assertEquals(banner.sid, item.serviceID);
            assertEquals("ann", ((NotificationTerminalInterface) item.service).getUser());
            String host = java.net.InetAddress.getLocalHost().getHostName().toLowerCase();
            Location loc = null;
            BannerServiceType st = null;
            for (Object att : item.attributeSets) {
                if (att instanceof Location) loc = (Location) att;
                if (att instanceof BannerServiceType) st = (BannerServiceType) att;
            }
            // The Location attribute carries host, room and user in its floor, room and building
            // fields.
            assertEquals(host + " A12 ann", loc.floor + " " + loc.room + " " + loc.building);
            assertEquals(host + " A12 ann", st.host + " " + st.room + " " + st.user);
        } finally {
            reggie.destroy();
        }
    }

    @Test
    public void displayIsRefusedWhileBusyUntilDiscard() throws Exception {
        // Zero means ready, and a negative value means busy.
        assertEquals(0, nt.getMillisToReady());
        nt.display("one");
        nt.display("two");
        assertEquals("one\ntwo", banner.bf.areas[0].getText());
        assertTrue(nt.getMillisToReady() < 0);
        // The third line is refused with a RemoteException, and the channel's text stays
        // unchanged.
        try {
            nt.display("three");
            fail("a busy banner took info");
        } catch (RemoteException e) {
            assertEquals("one\ntwo", banner.bf.areas[0].getText());
        }
        // Discarding a line that is not shown changes nothing, so the banner stays busy.
        nt.discard("not shown");
        assertTrue(nt.getMillisToReady() < 0);
        // Removing "one" frees a line, so the text becomes "two" and the banner is ready again.
        nt.discard("one");
        assertEquals("two", banner.bf.areas[0].getText());
        assertEquals(0, nt.getMillisToReady());
    }

    @Test
    public void listenersGetEventsUntilReleasedOrExpired() throws Exception {
        Events evs = new Events();
        Events brief = new Events();
        RemoteEventListener evl = (RemoteEventListener) UnicastRemoteObject.exportObject(evs, 0);
        // The handback "hb" comes back as each event's registration object.
        nt.addRemoteListener(evl, Lease.FOREVER, new MarshalledObject("hb"));
        // A 1 ms lease has run out after the short sleep, so this listener gets nothing.
        nt.addRemoteListener((RemoteEventListener) UnicastRemoteObject.exportObject(brief, 0),
            1, null);
        Thread.sleep(10);
        nt.display("one");
        // One line still leaves a free slot, so no busy event is sent yet.
        assertNull(evs.got.poll());
        nt.display("two");
        RemoteEvent busy = evs.next();
        assertEquals(NotificationTerminalInterface.EVT_BUSY, busy.getID());
        assertEquals("hb", busy.getRegistrationObject().get());
        assertEquals(nt, busy.getSource());
        nt.discard("two");
        RemoteEvent ready = evs.next();
        assertEquals(NotificationTerminalInterface.EVT_READY, ready.getID());
        assertTrue(ready.getSequenceNumber() > busy.getSequenceNumber());
        // After release this listener gets no event, even though "three" makes the banner busy
        // again.
        nt.release(evl);
        nt.display("three");
        assertNull(evs.got.poll(1, TimeUnit.SECONDS));
        assertNull(brief.got.poll());
        UnicastRemoteObject.unexportObject(evs, true);
        UnicastRemoteObject.unexportObject(brief, true);
    }

    @Test
    public void userImpactAndMediaTypes() throws Exception {
        assertEquals("ann", nt.getUser());
        assertEquals(0.5, nt.setImpact(0.5), 0);
        assertEquals(0.5, nt.getImpact(), 0);
        // Of these three types only text/plain is accepted, and the empty type is refused.
        assertTrue(nt.isAcceptedMediaType("text/plain"));
        assertFalse(nt.isAcceptedMediaType("image/gif"));
        assertFalse(nt.isAcceptedMediaType(""));
    }

    @Test
    public void shutdownSendsShutdownEvent() throws Exception {
        Events evs = new Events();
        nt.addRemoteListener((RemoteEventListener) UnicastRemoteObject.exportObject(evs, 0),
            Lease.FOREVER, null);
        // Shutdown sends EVT_SHUTDOWN, disposes the window and unexports the banner, so a later
        // call through the stub throws NoSuchObjectException.
        banner.shutdown();
        assertEquals(NotificationTerminalInterface.EVT_SHUTDOWN, evs.next().getID());
        assertFalse(banner.bf.isDisplayable());
        try {
            nt.getUser();
            fail("a banner that was shut down took a call");
        } catch (NoSuchObjectException e) {
        }
        UnicastRemoteObject.unexportObject(evs, true);
    }
}
