package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;

import java.awt.Image;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Settings of the IIR browser (the CustomCommon.properties file: the
 * workshops of the two browsers) and the lock icons of its nodes.
 */
public class IIRBrowserLockUtilities {

    /** Icon of an object locked by the logged user. */
    private static final String MYLOCK = "Resources/16x16_GreenLock.gif";

    /** Icon of an object locked by someone else. */
    private static final String OTHERLOCK = "Resources/16x16_RedLock.gif";

    /**
     * The custom settings; empty when the file cannot be read (the failure is
     * printed).
     */
    public static ExtendedProperties customPE = loadCustomPE();

    /**
     * Runs once, when the class loads; the read failure is not rethrown, so the class still loads,
     * with empty settings.
     */
    private static ExtendedProperties loadCustomPE() {
        try {
            return new ExtendedProperties("CustomCommon.properties");
        } catch (IOException e) {
            e.printStackTrace();
            return new ExtendedProperties();
        }
    }

    /**
     * The icon of a locked object: green when the first status is a lock of
     * the logged user, red otherwise. Null when the image is not found.
     */
    public static Icon getLockIcon(BOLockStatus[] lockStatus, LogonEvent logon) {
        // Only the first status is checked; a null or empty array, a null first status, or a
        // missing logon or user all give the red icon.
        boolean mine = lockStatus != null && lockStatus.length > 0 && lockStatus[0] != null
            && logon != null && logon.getUser() != null && logon.getUser().equals(lockStatus[0].user);
        Image image = ImageLoader.loadImagefromClassRoot(mine ? MYLOCK : OTHERLOCK);
        // A missing image gives null rather than an icon without an image.
        return image == null ? null : new ImageIcon(image);
    }
}
