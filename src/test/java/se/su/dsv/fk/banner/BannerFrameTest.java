/*
 * Checks that a banner frame keeps only each channel's newest lines, up to that channel's own
 * count.
 */
package se.su.dsv.fk.banner;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BannerFrameTest {

    @Test
    public void eachChannelKeepsItsNewestLines() {
        BannerFrame bf = new BannerFrame(new int[] {2, 1}, null);
        for (String msg : new String[] {"a", "b", "c"}) {
            bf.addMsg(0, msg);
            bf.addMsg(1, msg.toUpperCase());
        }
        // Channel 0 holds two lines, so "a" is dropped when "c" arrives.
        assertEquals("b\nc", bf.areas[0].getText());
        assertEquals("C", bf.areas[1].getText());
        bf.dispose();
    }
}
