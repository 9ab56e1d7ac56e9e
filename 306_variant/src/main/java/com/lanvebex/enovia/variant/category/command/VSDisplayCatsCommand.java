/*
 * Shows the view built by VarViewerSpec for the variability space that leads the tree selection,
 * in a dialog with a single Close button. start turns the selected VarSpace into a UUID through
 * the category model and builds the viewer from it. It then creates the dialog and calls init,
 * which places the viewer in the center and makes the dialog modal. Pressing Close disposes the
 * dialog and fires the command event. cleanup disposes a dialog that is still held, and stop only
 * drops the reference to it.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.command.view.VarViewerSpec;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VSDisplayCatsCommand extends Command implements ActionListener {

    private Trace trace = Trace.getInstance( "VariabilitySpace" );

    private static final String title = CategoryCATlet.getString("attachedCatsAndSpecs");
    private OKCancelCommandDialogNoClose displayDlg = null;
    private CategoryCATlet catlet = null;
    private byte[] uuid = null;
    private VarSpace vsNode = null;
    private VarViewerSpec _varViewerSpec = null;


    public VSDisplayCatsCommand() {
        super();
    }

    public void initialize()
    {
        catlet = (CategoryCATlet)this.getMasterCATlet();
    }

    public void start()
    {
        trace.println( "VSDisplayCatsCommand: start" );
        try{
            // When there is no lead selection, or the selected node is not a VarSpace, start
            // returns without showing a dialog or firing an event.
            if (catlet.getLeadSelectionPath() == null) return;
            Object obj = catlet.getLeadSelectionPath().getLastPathComponent();
            if (obj == null) return;

            if (obj instanceof VarSpace) {
                vsNode = (VarSpace)obj;
                uuid = catlet.getCategoryModel().getCvUuidFromVsNode( vsNode );
                // A null or empty UUID counts as a failure. The CategoryException is caught at the
                // end of start, its stack trace is printed, and no dialog is shown.
                if ((uuid == null) || (uuid.length == 0)) {
                    trace.println( "Failed to obtain CV UUID." );
                    throw new CategoryException("Failed to obtain Variability Space.");
                }
                _varViewerSpec = new VarViewerSpec( uuid );
            }else{
                return;
            }

            displayDlg = new OKCancelCommandDialogNoClose(catlet, title);
            // init needs both displayDlg and _varViewerSpec, so it can only run after both have
            // been set.
            this.init();
            displayDlg.OKButton.addActionListener( this );
            displayDlg.OKButton.setText("Close");
            // This "Close" command is the only one actionPerformed reacts to. The other two
            // buttons are hidden, which leaves OK as the only visible button.
            displayDlg.OKButton.setActionCommand("Close");
            displayDlg.cancelButton.setVisible(false);
            displayDlg.middleButton.setVisible(false);
            displayDlg.linkToComponent(catlet);
            displayDlg.stopCommandOnClose(this);
            displayDlg.addWindowListener(new VSDisplayCatsCommandClosure(this));
            displayDlg.setTitle(CategoryCATlet.getString("attachedCatsAndSpecs"));
            displayDlg.setBounds(530, 180,510,550);
            displayDlg.centerDialog();
            // pack runs after setBounds, so the dialog takes the preferred size of its content.
            displayDlg.pack();
            // The dialog was made modal in init, so this call blocks until the dialog is closed.
            displayDlg.show();

        }catch(CategoryException ec){
            ec.printStackTrace();
        }

    }
    
  
    private void init() {
        trace.println( "VSDisplayCatsCommand: init" );
        displayDlg.getContentPane().add("Center",_varViewerSpec);
        displayDlg.setModal(true);
        displayDlg.validate();
    }
    
  
    public void actionPerformed(ActionEvent e)
    {
        trace.println( "VSDisplayCatsCommand: actionPerformed" );
        if (null != displayDlg){
            if (e.getActionCommand().equals("Close")) {
                trace.println( "VSAddModCommand::ActionPerformed - displayDlg.closeButton" );
                disposeDialog(displayDlg);
                this.fireCommandEvent( new CommandEvent(this, this, 1) );
            }
        }
    }

    /**
     * Detaches both this command and the dialog itself from the OK and Cancel buttons. It then
     * unlinks the dialog from the catlet, empties it, clears its stop-on-close link, hides it and
     * closes it.
     */
    private void disposeDialog(OKCancelCommandDialog dlg)
    {
        trace.println( "VSDisplayCatsCommand: disposeDialog" );
        if (dlg != null) {
            dlg.OKButton.removeActionListener(this);
            dlg.cancelButton.removeActionListener(this);
            dlg.OKButton.removeActionListener(dlg);
            dlg.cancelButton.removeActionListener(dlg);
            dlg.unlinkToComponent(catlet);
            dlg.removeAll();
            dlg.stopCommandOnClose(null);
            dlg.setVisible(false);
            Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
            dlg.closeDialog();
        }
    }
    
    public void cleanup() {
        if (displayDlg != null) {
            disposeDialog(displayDlg);
        }
    }

    /**
     * Only the field is cleared here; the dialog is not disposed.
     */
    public void stop() {
        if (displayDlg != null) {
            displayDlg = null;
        }
    }
}
