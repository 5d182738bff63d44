/*
 * Describes a banner service by host, room and user, and gives lookup browsers a display name, a
 * short description and a 32x32 colour icon that is loaded on first use. Jini matches entries on
 * their public fields, and it needs the public no-argument constructor to rebuild them.
 */
package se.su.dsv.fk.banner;

import java.awt.Image;
import java.beans.BeanInfo;
import java.net.URL;

import javax.swing.ImageIcon;

import net.jini.lookup.entry.ServiceType;

public class BannerServiceType extends ServiceType {

    // ==================== Instance Variables ====================
    public String host;
    public String user;
    public String room;
    
    /**
     * Cached icon; it stays null until a colour 32x32 icon is requested, and it stays null if the
     * image resource is missing.
     */
    public ImageIcon color32x32 = null;

    // ==================== Constructors ====================

    public BannerServiceType() {}

    public BannerServiceType(String host, String room, String user) {
        this.host = host;
        this.room = room;
        this.user = user;
    }

    // ==================== Methods ====================
    public Image getIcon(int iconKind) {
        // Every other icon kind falls through to return null.
        switch(iconKind) {
            case BeanInfo.ICON_COLOR_32x32:
                if (this.color32x32 == null) {
                    // slurp in an image
                    URL u = 
                        getClass().getResource("/se/su/dsv/fk/banner/Banner32x32.gif");
                    // A missing resource caches nothing, so each later call looks it up again.
                    if (u != null) {
                        this.color32x32 = new ImageIcon(u);
                    }
                }
                return (this.color32x32 != null) 
                    ? this.color32x32.getImage() : null;
        }
        return null;
    }  
    
    public String getDisplayName() {
        // Prefers user, then host; user "u1" gives "u1's Banner", and no user with host "h1" gives
        // "Banner@h1".
        return (this.user != null)
            ? (this.user + "'s Banner") 
            : ((this.host != null)
                ? ("Banner@" + this.host)
                : "Banner"
            );
    }
    
    public String getShortDescription() {
        // Host "h1" and room "r1" give "Banner@h1 in r1"; null parts are left out.
        return (new StringBuffer("Banner")
            .append((this.host != null)
                ? ("@" + this.host)
                : ""
            ).append((this.room != null)
                ? (" in " + this.room)
                : ""
            )
        ).toString();
    }
    
}
