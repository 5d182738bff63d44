/*
 * Checks how a banner's lookup attribute builds its display name and short description from host,
 * room and user, and which icon kinds it supplies.
 */
package se.su.dsv.fk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.beans.BeanInfo;

import org.junit.Test;

public class BannerServiceTypeTest {

    @Test
    public void displayNamePrefersUserThenHost() {
        // A user name wins over the host, and with neither the bare name is used.
        assertEquals("ann's Banner", new BannerServiceType("pc1", "A12", "ann").getDisplayName());
        assertEquals("Banner@pc1", new BannerServiceType("pc1", "A12", null).getDisplayName());
        assertEquals("Banner", new BannerServiceType().getDisplayName());
    }

    @Test
    public void shortDescriptionLeavesOutNullParts() {
        // The user is left out of the description.
        assertEquals("Banner@pc1 in A12",
            new BannerServiceType("pc1", "A12", "ann").getShortDescription());
        assertEquals("Banner", new BannerServiceType().getShortDescription());
    }

    @Test
    public void onlyTheColour32x32IconIsGiven() {
        BannerServiceType st = new BannerServiceType();
        assertNotNull(st.getIcon(BeanInfo.ICON_COLOR_32x32));
        // The mono kind yields no icon.
        assertNull(st.getIcon(BeanInfo.ICON_MONO_32x32));
    }
}
