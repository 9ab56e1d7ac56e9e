/* Stand-in for the client platform's clipboard of product nodes, shared by its catlets (a clipboard of the client's
 * own): its listeners are told when its contents change (property "contents"). */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class VPMClipboard extends Clipboard {

    public static final VPMClipboard clipboard = new VPMClipboard("VPM");

    private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

    public VPMClipboard(String name) {
        super(name);
    }

    @Override
    public synchronized void setContents(Transferable contents, ClipboardOwner owner) {
        Transferable old = getContents(this);
        super.setContents(contents, owner);
        listeners.firePropertyChange("contents", old, contents);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        listeners.removePropertyChangeListener(listener);
    }

    /** Forgets the owner of the contents (it is told nothing). */
    public synchronized void resetOwner() {
        owner = null;
    }
}
