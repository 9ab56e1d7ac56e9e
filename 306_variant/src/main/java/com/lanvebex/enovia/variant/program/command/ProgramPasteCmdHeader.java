package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.view.ProgramView;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * This class is responsible for enabling/disabling the Program Paste command.
 *
 * The Paste menu item only when the following two conditions are satisfied:
 *
 * a) Milestone objects are present in the external clipboard.
 * b) A program object is selected in the UI.
 */
public class ProgramPasteCmdHeader extends CmdHeader
    implements KeyListener, TreeSelectionListener {

    private boolean _programSelected = false;
    private boolean _milestoneInClipboard = false;

    // trace flag, variable
    private final String _flag = "ProgramPasteCmdHeader";
    private Trace _trace = Trace.getInstance(_flag);

    static Class programClass;

    /**
     * Listens to three sources: tree selection, keys on the view and the shared clipboard; cleanup
     * must remove all three.
     */
    public void setMasterCATlet(ICATlet masterCATlet) {
        super.setMasterCATlet(masterCATlet);

        // Set ourself as a TreeSelectionListener
        getCATlet().addTreeSelectionListener(this);

        // Set ourself as a KeyListener on the view!
        getView().addKeyListener(this);

        // Register ourselves as PropertyChange listener
        VPMClipboard clipboard = VPMClipboard.clipboard;
        // The clipboard is a shared static instance, so this listener outlives the command unless
        // cleanup removes it.
        clipboard.addPropertyChangeListener(this);

        // By default keep ourself disabled
        setEnabled(false);
    }

    public void cleanup() {
        // Remove existing Listeners
        getCATlet().removeTreeSelectionListener(this);
        getView().removeKeyListener(this);

        // unregister ourselves from the clipboard.
        VPMClipboard clipboard = VPMClipboard.clipboard;
        clipboard.removePropertyChangeListener(this);

        super.cleanup();
    }

    // Implementation of TreeSelection listener
    public void valueChanged(TreeSelectionEvent e) {
        if (_trace.getActive())
            _trace.println("ProgramPasteCmdHeader::valueChanged");

        // Check if a program object is selected
        _programSelected = isProgramSelected();
        updateEnabled();
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (_trace.getActive())
            _trace.println("ProgramPasteCmdHeader::propertyChange");

        // Re-reads the clipboard on every change instead of trusting the event's values.
        _milestoneInClipboard = isMilestoneInClipboard();
        updateEnabled();
    }

    /** Technically require no implementation
     */
    public void keyPressed(KeyEvent event) {
    }

    /**
     * Starts the paste command when CTRL+V is released while
     * the command is enabled.
     */
    public void keyReleased(KeyEvent event) {
        // If command is enabled and
        if ((isEnabled()) &&
            event.getKeyCode() == KeyEvent.VK_V &&
            event.isControlDown()) {
            // start a paste object command
            startCommand();
        }
    }

    /** Technically require no implementation
     */
    public void keyTyped(KeyEvent event) {
    }

    /** Accessor method for my CATLet */
    protected ProgramCATlet getCATlet() {
        return (ProgramCATlet) getMasterCATlet();
    }

    /** Accessor method for my CATLetView */
    protected ProgramView getView() {
        return (ProgramView) getCATlet().getGUI();
    }

    /**
     * Enables the command only when a program is selected and
     * milestones are in the clipboard
     */

    private void updateEnabled() {
        // Both conditions must be true; either one alone keeps the command disabled.
        if (_programSelected && _milestoneInClipboard)
            setEnabled(true);
        else
            setEnabled(false);
    }

    /** Checks if a program object is currently selected.
     */
    private boolean isProgramSelected() {
        boolean retval = false;

        ProgramCATlet catlet = (ProgramCATlet) getMasterCATlet();
        Vector programs = catlet.getSelection( programClass == null ? programClass=loadClass("com.lanvebex.enovia.variant.program.object.Program") : programClass );

        if (programs != null && programs.size() > 0)
            retval = true;

        if (_trace.getActive())
            _trace.println(_flag + "::program selected is " + retval);

        return retval;
    }

    /** Checks if Milestone objects are present in the clipboard.
     */
    private boolean isMilestoneInClipboard() {
        boolean retval = false;

        // Check if there are ENOVIA_MILESTONE object(s) in the
        // clipboard.
        VPMClipboard clipboard = VPMClipboard.clipboard;

        // Obtaining the Transferable object from the clipboard!
        Transferable contents = clipboard.getContents(this);

        try {
            // Obtaining contents from it with a specific DataFlavor.
            XNode[] xnodes = (XNode[]) contents.getTransferData
                (VPMDatasFlavor.xnodeSeqDataFlavor);

            // Only the first node is checked; if it is a milestone, the whole clipboard counts as
            // milestones.
            if ((xnodes[0].Type).equals("ENOVIA_MILESTONE"))
                retval = true;
        }
        catch (IOException excep) {
            // A clipboard that cannot give XNodes leaves the result false instead of failing.
            if (_trace.getActive())
                _trace.println(_flag + "::" + excep.toString());
        }
        catch (UnsupportedFlavorException excep) {
            if (_trace.getActive())
                _trace.println(_flag + "::" + excep.toString());
        }

        if (_trace.getActive())
            _trace.println(_flag + "::milestone in clipboard is " + retval);


        return retval;
    }

    static Class loadClass( String name )
    {
      try
      {
        return( Class.forName( name ) );
      }
      catch(ClassNotFoundException e)
      {
        throw( new NoClassDefFoundError( e.getMessage() ) );
      }
    }
}
