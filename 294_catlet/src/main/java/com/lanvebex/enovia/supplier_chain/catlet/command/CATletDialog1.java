package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.event.CursorEvent;
import com.lanvebex.catweb.base.event.CursorListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The CATletDialog class provides extended services for the dialogs displayed within the
 * CATlets. It is actually a Dialog with an automatic cursor management and an event
 * handling system to show or hide the Dialog together with another component it is linked to.
 * <p>
 * <b>Subscribed events are: </b>
 * <br><b>cursorEvent (display waiting cursor) : </b> the cursor will be set to WAIT CURSOR for
 * the Dialog
 * <b><dl><dd>displayWaitingCursor(CursorEvent event)</dd></dl></b>
 * <br><b>cursorEvent (un-display waiting cursor) : </b> the cursor will be set to DEFAULT CURSOR
 * for the Dialog
 * <b><dl><dd>displayNonWaitingCursor(CursorEvent event)</dd></dl></b>
 * </p>
 *<p>
 * As soon as a linked component is shown or hidden, the current dialog is also shown or hidden.
 * This can be used for instance for child dialogs that need to be hidden when the parent one is hidden.
 *</p>
 * <br><b>Usage<b>
 * <br><b>linkToComponent(Object) : </b> when shown or hidden the target will show or hide the linked dialog
 * <b><dl><dd>linkToComponent(Object linkedComponent)</dd></dl></b>
 * <br><b>unlinkToComponent(Object) : </b> the linked dialog will not follow this component anymore
 * <b><dl><dd>unlinkToComponent(Object linkedComponent)</dd></dl></b>
 * <br>
 *<p>
 * Calling doNothingOnClose removes the window close handling,
 *<b><dl><dd>doNothingOnClose()</dd></dl></b>
 * after which the only possible close is done with the dispose
 * method.
 *</p>
 */
class CATletDialog1 extends BitmapDialog1 implements CursorListener {
    /**
     * Registered on linked components in linkToComponent; a single instance is shared, so
     * unlinkToComponent removes the same object that was added.
     */
    private AttachedComponentListener componentLinker = new AttachedComponentListener(this);
    private WindowCloser              closer          = new WindowCloser(this);
    private ComponentListener         boundsSaver;
    private Trace                     trace           = Trace.getInstance("CATletDialog");
    private Panel                     fixPanel;
    /**
     * Bounds are only read and written while this is non-null; nothing in this class assigns it,
     * so until it is set, dialogs open at the default position and size.
     */
    private SettingRepository         dialogBoundsRepo;

    /**
     * The constructor adds the following listeners:
     * <br>add a Window listener for closing management.
     * <br>add a componentListener for dialog move/resize management.
     * <br>subscribe to the Hook Manager for the CursorListener events.
     */
    public CATletDialog1(Frame frameOwner, String title) {
        super(frameOwner, title);
		System.out.println("After calling the superclass constructor in the constructor of CATletDialog1")	;	
		addWindowListener(closer);
		System.out.println("Before hookup");
        Hookup.subscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
		
		
//BEGIN JDK BUG FIX
// With JDK 1.1.6 components are added to an inner panel instead of the Dialog
        
    
	String sjdkVersion=null;
	try
	{
		System.out.println("Just inside the try block");
		sjdkVersion=System.getProperty("java.version");
		System.out.println("Just before exiting the try block");
	}
	catch(Exception ex)
	{
		System.out.println("An exception has been thrown" + ex.getMessage());
	}
	
	// The inner panel is created only when the running version string contains "1.1.6"; on any
	// other version, or if the property cannot be read, components go straight into the dialog.
	if((sjdkVersion != null) && (sjdkVersion.indexOf("1.1.6")!=-1))
        {
				System.out.println("Inside the if block");
				fixPanel = new Panel();  
            	fixPanel.setLayout(new BorderLayout());
            
            	// Must use super.add: the overridden add would see fixPanel as non-null and try to
            	// add the panel to itself.
            	super.add(fixPanel);
			System.out.println("Just before exiting the if block");
		}
		
	
//END JDK BUG FIX
		
		System.out.println("BEfore setName");
		// "NoName" is the sentinel that turns off bounds persistence; callers must give the dialog
		// a real name before showing it for its position to be remembered.
		setName("NoName");
		System.out.println("Before making boundsSaver");
		// Kept in a local, not in boundsSaver, so dispose removes a null listener and this saver
		// stays attached.
		BoundsSaver saver = new BoundsSaver(this);
		System.out.println("Before addComponentListener");
        // Every move or resize writes and commits the four bounds keys, so dragging produces one
        // commit per event.
        addComponentListener(saver);
		System.out.println("Before getting and setting repository");
		System.out.println("after getting and setting repository");
    }

    /** Unsubscribes from the cursor events and disposes the dialog. */
    public void dispose() {
        Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
        // boundsSaver is never assigned, so this removal leaves the saver added in the constructor
        // in place.
        removeComponentListener(boundsSaver);
        super.dispose();
    }

    public void linkToComponent(Object linkedComponent) {
        // Non-Component arguments are ignored silently, which lets callers pass any CATlet object.
        if (linkedComponent instanceof Component) {
            trace.println("Linked to :" + ((Component)linkedComponent).getName());
            ((Component)linkedComponent).addComponentListener(componentLinker);
        }
    }

    public void unlinkToComponent(Object linkedComponent) {
        if (linkedComponent instanceof Component) {
            trace.println("Unlinked from :" + ((Component)linkedComponent).getName());
            ((Component)linkedComponent).removeComponentListener(componentLinker);
        }
    }

    public void doNothingOnClose() {
        // After this, the window-close button has no effect; only dispose or setVisible(false)
        // close the dialog.
        removeWindowListener(closer);
    }

    /** Closes the dialog (is called by the listeners). */
    protected void closeDialog() {
        setVisible(false);
    }

    /**
     * This method is called by the HookManager when the displayWaitingCursor event occurs.
     * The waiting cursor is set for the dialog.
     */
    public final void displayWaitingCursor(CursorEvent cursorEvent) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * This method is called by the HookManager when the displayNonWaitingCursor event occurs.
     * The default cursor is set for the dialog.
     */
    public final void displayNonWaitingCursor(CursorEvent cursorEvent) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

// BEGIN JDK BUG FIX

    public Container getContentPane() {
        // All content goes through the inner panel when it exists; callers should add through
        // getContentPane or this class's add methods so layout stays consistent.
        if (fixPanel != null) {
            return fixPanel;
        }
        return this;
    }

    public Component add(Component component) {
        // special case for PanelPopup: these components should always
        // be over others
        if (component.getClass().getName().indexOf("PanelPopup") != -1) {
            component.repaint();
            Component addedComponent = null;
            if (fixPanel != null) {
                addedComponent = fixPanel.add(component, 0);
            }
            else {
                addedComponent = super.add(component, 0);
            }
            component.validate();

            // The component arrives with a location relative to the dialog; subtracting the
            // panel's offset keeps it at the same screen spot. Example: component at (50,80),
            // panel at (4,23) gives (46,57).
            if (fixPanel != null) {
                // location in container absolute - in dialog relative
                Point locA = component.getLocation();
                Point locC = fixPanel.getLocation();
                locA.x -= locC.x;
                locA.y -= locC.y;
                component.setLocation(locA);
            }

            return addedComponent;
        }

        if (fixPanel != null) {
            return fixPanel.add(component);
        }
        else {
            return super.add(component);
        }
    }

    /**
     * The remaining add, remove and setLayout overrides route to the inner panel when it exists,
     * so the dialog itself keeps the BorderLayout holding that panel.
     */
    public Component add(Component component, int index) {
        if (fixPanel != null) {
            return fixPanel.add(component, index);
        }
        else {
            return super.add(component, index);
        }
    }

    public Component add(String name, Component component) {
        if (fixPanel != null) {
            return fixPanel.add(name, component);
        }
        else {
            return super.add(name, component);
        }
    }

    public void add(Component component, Object constraints) {
        if (fixPanel != null) {
            fixPanel.add(component, constraints);
        }
        else {
            super.add(component, constraints);
        }
    }

    public void add(Component component, Object constraints,
            int index) {
        if (fixPanel != null) {
            fixPanel.add(component, constraints, index);
        }
        else {
            super.add(component, constraints, index);
        }
    }

    public void remove(Component comp) {
        if (fixPanel != null) {
            fixPanel.remove(comp);
        }
        else {
            super.remove(comp);
        }

    }

    public void setLayout(LayoutManager mgr) {
        if (fixPanel != null) {
            fixPanel.setLayout(mgr);
        }
        else {
            super.setLayout(mgr);
        }
    }
// END JDK BUG FIX

    public void setVisible(boolean visible) {
        trace.println("Set visible " + visible);
        // Saved bounds take precedence; without them the dialog is packed and placed a quarter of
        // the parent's width and height from the origin, e.g. (200,150) for an 800x600 parent.
        if (visible) {
            CommonSupport.registerToHelpManager(this);

            Rectangle bounds = readDialogBounds();
            if (bounds == null) {
                // With no saved bounds and no parent, the dialog keeps whatever size and location
                // it already had.
                if (getParent() != null) {
                    setLocation((getParent().getSize().width / 4), (getParent().getSize().height / 4));
                    pack();
                }
            }
            else {
                setBounds(bounds);
            }
        }
        else {
            // Hiding flushes the repository so bounds committed during moves survive the session.
            if (dialogBoundsRepo != null) {
                dialogBoundsRepo.saveRepository();
            }
            CommonSupport.unregisterFromHelpManager(this);
        }
        // Bounds are applied before the native show so the window appears in place instead of
        // jumping.
        super.setVisible(visible);
    }

    private Rectangle readDialogBounds() {

        String name = getName();

        // Returns null, meaning default placement, for unnamed dialogs, a missing repository or
        // any missing key.
        if (name != null && name.compareTo("NoName") != 0) {
            if (dialogBoundsRepo != null) {
                try {
                    // All four keys must read; one failure discards the whole rectangle rather
                    // than mixing saved and default values.
                    int posx   = dialogBoundsRepo.readInt(name + ".PosX");
                    int posy   = dialogBoundsRepo.readInt(name + ".PosY");
                    int width  = dialogBoundsRepo.readInt(name + ".Width");
                    int height = dialogBoundsRepo.readInt(name + ".Height");
                    Rectangle bounds = new Rectangle(posx,posy,width,height);

                    trace.println("Bounds for this dialog: " + bounds);
                    return bounds;
                }
                catch (SettingException e) {
                    trace.println("Cannot read previous dialog " + name + " size: " + e.getMessage());
                }
            }
        }

        return null;
    }

    private void writeDialogBounds(Rectangle bounds) {

        String name = getName();

        // Unnamed dialogs never persist, so several "NoName" dialogs cannot overwrite one
        // another's keys.
        if (name == null || name.compareTo("NoName") == 0) return;

        if (dialogBoundsRepo != null) {
            try {
                dialogBoundsRepo.writeInt(name + ".PosX", bounds.x);
                dialogBoundsRepo.writeInt(name + ".PosY", bounds.y);
                dialogBoundsRepo.writeInt(name + ".Width", bounds.width);
                dialogBoundsRepo.writeInt(name + ".Height", bounds.height);

                dialogBoundsRepo.commit();
            }
            catch (SettingException e) {
                trace.println("Cannot save dialog " + name + " size: " + e.getMessage());
            }
        }
    }

    /** Listener called when a linked component is shown or hidden. */
    static class AttachedComponentListener extends ComponentAdapter {

        private final CATletDialog1 owner;

        /**
         * Set the <b><tt>owner</tt></b> attribute used to show or hide the dialog.
         */
        AttachedComponentListener(CATletDialog1 dialog) {
            owner = dialog;
        }

        /** Shows the dialog. */
        public void componentShown(ComponentEvent event) {
            // A linked component being shown also shows this dialog, going through setVisible so
            // bounds restore and help registration apply.
            owner.setVisible(true);
        }

        /** Hides the dialog. */
        public void componentHidden(ComponentEvent event) {
            owner.setVisible(false);
        }
    }

    static class WindowCloser extends WindowAdapter {

        private final CATletDialog1 owner;

        /**
         * Set the <b><tt>owner</tt></b> attribute used to close the dialog.
         */
        WindowCloser(CATletDialog1 dialog) {
            owner = dialog;
        }

        public void windowClosing(WindowEvent event) {
            // Goes through closeDialog so subclasses can override what closing means; the default
            // only hides and does not dispose.
            owner.closeDialog();
        }
    }

    static class BoundsSaver extends ComponentAdapter {

        private final CATletDialog1 owner;

        BoundsSaver(CATletDialog1 dialog) {
            owner = dialog;
        }

        public void componentMoved(ComponentEvent event) {
            owner.writeDialogBounds(owner.getBounds());
        }

        public void componentResized(ComponentEvent event) {
            owner.writeDialogBounds(owner.getBounds());
        }

    }
}
