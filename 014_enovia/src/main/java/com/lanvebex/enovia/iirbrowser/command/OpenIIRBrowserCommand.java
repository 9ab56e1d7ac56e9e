/*
 * Turns the current selection into a request to open an II Relationship Browser. `start` gets a
 * node from `getSelection`, which subclasses may override. It builds a catlet title from an action
 * key chosen by `impactsOn`, and fires an `IIRBrowserEvent` carrying the node and title to every
 * registered `IIRBrowserListener`. It then fires a `CommandEvent`. The listener class object is
 * loaded on first use and cached in a static field shared by all instances. The constructor
 * registers the command with `Hookup` as a publisher and `cleanup` removes it, so `cleanup` must
 * be called for each constructed command.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserEvent;
import com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserListener;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;

import javax.swing.event.EventListenerList;


public class OpenIIRBrowserCommand extends Command {
    /**
     * Same trace channel name as `OpenIIRBrowserCommandHeader`, so command and header output
     * appear together.
     */
    protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

    /**
     * Holds listeners as flat (class, listener) pairs; `fireIIRBrowserActionPerformed` walks this
     * layout directly.
     */
    private EventListenerList listenerList = new EventListenerList();

    // to differentiate if a open from tree with Impacted On or Impacted by is
    // to be carried out.
    // When the command is instanciated for a Tree the TRUE value specifies the
    // Impacted On use case.
    protected boolean impactsOn;

    /**
     * Registration here is undone only in `cleanup`.
     */
    public OpenIIRBrowserCommand() {
        Hookup.addPublisher(this);
    }

    public void initialize(){
    }
    public void start() {
        XNode xSelectedNode= getSelection();
        // With no node, no browser event is fired, but the same `CommandEvent` as the normal path
        // is still sent.
        if (xSelectedNode == null){
            cmdTrace.println("nothing selected", 0);
            fireCommandEvent(new CommandEvent(this, this, 1));
            return;
        }

        Object selection = null;
        String catletTitle = null;

        // Construction du titre du catlet!
        try {
            
            if (impactsOn){
            	catletTitle=CommonSupport.createActionwithType("IIRBROWSERIMPACTSON");
            }
            else
            	{
            		catletTitle=CommonSupport.createActionwithType("IIRBROWSERIMPACTEDBY");
            	}
            cmdTrace.println("new catlet title = " + catletTitle, 3);

        } catch (Exception e) {
            // If building the title throws, start returns without firing either the browser event
            // or the `CommandEvent`.
            e.printStackTrace();
            return;
        }
        IIRBrowserEvent evt ;
        // The event id follows the same flag as the title key: 0 when `impactsOn` is true, 1
        // otherwise.
        if (impactsOn)
        	// Tell to IIRBrowserController to open the catlet.
        	evt = new IIRBrowserEvent(this, 0, xSelectedNode);

        else
        	// Tell to IIRBrowserController to open the catlet.
        	evt = new IIRBrowserEvent(this, 1, xSelectedNode);

        // A null title leaves the event's instance name unset rather than setting it to null.
        if (catletTitle != null) {
            evt.setInstanceName(catletTitle);
        }
        // Listeners run synchronously, before the `CommandEvent` below is fired.
        fireIIRBrowserActionPerformed(evt);

        fireCommandEvent(new CommandEvent(this, this, 1));
    }

    public void stop() {
    }

    public void suspend() {
    }

    public void resume() {
    }

    /**
     * Pairs with the `Hookup.addPublisher` call in the constructor.
     */
    public void cleanup() {
        Hookup.removePublisher(this);
    }

    /**
     * Gets current selection
     */
    protected XNode getSelection() {
        // Gets instance selected
        VpmApplicationCATletInterface masterCATlet = (VpmApplicationCATletInterface)getMasterCATlet();
        // The cast above runs first, so a master that is not a `VpmApplicationCATletInterface`
        // throws instead of reaching this check.
        if(masterCATlet == null){
            cmdTrace.println("VpmApplicationCATlet is null !!!", 0);
            return null;
        }

        ItemInstanceModelInterface model = masterCATlet.getItemInstanceModelInterface();
        if(model == null){
            cmdTrace.println("item instance model is null !!!", 0);
            return null;
        }

        // Only the first selected cell is used; any further selected cells are ignored.
        CellTree[] selection = model.getCurrentSelection();
        if (null!=selection) {
          if (null !=selection[0].getXNode()) {
              return selection[0].getXNode();
          }
          else {
              cmdTrace.println("selection[0].getXNode() is null !!!", 0);
              return null;
          }
        }
        else {
            cmdTrace.println("selection is null !!!", 0);
        }
        return null;
    }

    // IIRBrowserListener
    static Class iirBrowserListenerClass;

    /** Register a IIRBrowserListener. */
    public void addIIRBrowserListener(IIRBrowserListener listener) {
        // Reads the static cache into a local so the value tested for null is the one passed to
        // `listenerList`.
        Class iirBrowserListenerClass_ = iirBrowserListenerClass;

        if (iirBrowserListenerClass_ == null)
            iirBrowserListenerClass = iirBrowserListenerClass_ = loadClass("com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserListener");
        listenerList.add(iirBrowserListenerClass_, listener);
    }

    /** Unregister a IIRBrowserListener. */
    public void removeIIRBrowserListener(IIRBrowserListener listener) {
        Class iirBrowserListenerClass_ = iirBrowserListenerClass;

        if (iirBrowserListenerClass_ == null)
            iirBrowserListenerClass = iirBrowserListenerClass_ = loadClass("com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserListener");
        listenerList.remove(iirBrowserListenerClass_, listener);
    }

    /** Fire IIRBrowserListener. */
    protected void fireIIRBrowserActionPerformed(IIRBrowserEvent event) {
        Object[] listeners = listenerList.getListenerList();
        Class iirBrowserListenerClass_ = iirBrowserListenerClass;

        if (iirBrowserListenerClass_ == null)
            iirBrowserListenerClass = iirBrowserListenerClass_ = loadClass("com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserListener");
        // Steps backwards over (class, listener) pairs, so the latest registered listener is
        // notified first; with two listeners the array has length 4 and `i` takes 2 then 0.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if(listeners[i] == iirBrowserListenerClass_)
                ((IIRBrowserListener)listeners[i + 1]).IIRBrowserActionPerformed(event);
    }

    /**
     * Turns the checked `ClassNotFoundException` into an unchecked `NoClassDefFoundError`, so
     * callers need no try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
