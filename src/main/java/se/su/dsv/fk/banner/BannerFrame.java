package se.su.dsv.fk.banner;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 * Window of a banner: one text area a channel, top to bottom, each showing the newest lines of its
 * channel. Closing the window shuts the banner down and ends the program.
 */
public class BannerFrame extends JFrame {

    // ==================== Instance Variables ====================

    /** Number of lines each channel shows */
    protected int[] chSpec;
    /**
     * One text area for each channel, matching chSpec by index.
     */
    protected JTextArea[] areas;
    protected Vector<String>[] msgs;

    // ==================== Constructors ====================

    public BannerFrame(int[] chSpec, final Banner b) {
        super("Banner");
        this.chSpec = chSpec;
        areas = new JTextArea[chSpec.length];
        // Java cannot create an array of Vector<String>, so the array is raw and each slot is
        // filled in the loop.
        msgs = new Vector[chSpec.length];
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        for (int i = 0; i < chSpec.length; i++) {
            // The area is chSpec[i] rows high and 40 columns wide. pack() below sizes the window
            // from these.
            areas[i] = new JTextArea(chSpec[i], 40);
            areas[i].setEditable(false);
            getContentPane().add(areas[i]);
            msgs[i] = new Vector<String>();
        }
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // The banner is shut down before System.exit ends the JVM.
                b.shutdown();
                System.exit(0);
            }
        });
        pack();
        setVisible(true);
    }

    // ==================== Methods ====================

    /** Show a message as the newest line of a channel */
    public synchronized void addMsg(int ch, String msg) {
        // The oldest lines are dropped until the channel holds at most chSpec[ch] lines. With
        // chSpec 2, adding a, b and c leaves "b\nc".
        msgs[ch].add(msg);
        while (msgs[ch].size() > chSpec[ch]) {
            msgs[ch].remove(0);
        }
        areas[ch].setText(String.join("\n", msgs[ch]));
    }

    /** Take a line away from a channel */
    public synchronized void removeMsg(int ch, String msg) {
        // Only the first equal line is removed. A line not shown leaves the list unchanged.
        msgs[ch].remove(msg);
        areas[ch].setText(String.join("\n", msgs[ch]));
    }

}
