/*
 * Asks the user to confirm a refresh of the supplier chain CATlet in a modal OK/Cancel dialog. On
 * OK it first saves the session and then flushes the cache. It then disposes the dialog, refreshes
 * the CATlet's tabs and reselects the tab that was selected before. The outcome is kept in
 * statusMessage, set either by commitAndFlushCache or by the Cancel branch, and shown in the
 * status bar. A CommandEvent with code 1 is then fired.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is used to refresh the Supplier Chain CATlet.
 */

public class RefreshCommand extends Command
    implements ActionListener {

    protected OKCancelCommandDialog refDlg = null;
    protected CATJPanel panelRefresh;
    /**
     * Starts empty and is written only by commitAndFlushCache or the Cancel branch. It is read at
     * the end of actionPerformed to choose the status bar text.
     */
    protected String statusMessage="";

    /**
     * Trace used for logging.
     */
    protected static Trace SupplierChainTrace = Trace.getInstance("SupplierChain");


    /**
     * Constructor for the RefreshCommand.
     */
    public RefreshCommand() {
        super();
        SupplierChainTrace.println("RefreshCommand::constructor");
        // A single model slot, which initialize fills at index 0.
        super.models = new Model[1];
    }

    /**
     * This method initializes the models supported by the RefreshCommand
     */

    public void initialize(){
        SupplierChainTrace.println("RefreshCommand::initialize");
        // The cast assumes the master CATlet is a SupplierChainCATlet.
        super.models[0] = ((SupplierChainCATlet) this.getMasterCATlet()).getDecMgrModel();
    }

    /**
     * Starts the Refresh Command.
     */

    public void start() {
        SupplierChainTrace.println("RefreshCommand::start");
        createRefreshPanel();
        refDlg = new OKCancelCommandDialog((JCATlet) this.getMasterCATlet(),
                                                              DecMgrConstants.refreshData);
        ((CommandDialog)refDlg).stopCommandOnClose(this);
        refDlg.OKButton.addActionListener(this);
        refDlg.cancelButton.addActionListener(this);
        // The warning panel fills the dialog's Center region.
        refDlg.getContentPane().add(panelRefresh,"Center");
        refDlg.OKButton.setFocusPainted(true);
        refDlg.OKButton.setBorderPainted(true);
        ((CATletDialog)refDlg).linkToComponent(this.getMasterCATlet());
        refDlg.setSize(200,100);
        refDlg.centerDialog();
        // The dialog is made modal before show, so show does not return until the dialog is
        // closed.
        refDlg.setModal(true);
        refDlg.show();
    }

    public void stop() {

    }

    public void cleanup() {

    }

    public void suspend() {

    }

    public void resume() {

    }

    /**
     * Overridden Event Handler for the Refresh Command.
     *
     * @param event an action event.
     */

    public void actionPerformed(ActionEvent event) {
        SupplierChainTrace.println("RefreshCommand::actionPerformed");
        // Only OK commits and refreshes, while Cancel just closes the dialog.
        if (event.getSource() == refDlg.OKButton) {
            SupplierChainTrace.println("RefreshCommand::actionPerformed - OK Button");
            int localIndex=1;

            //Find out which tab has been selected!
            String selectedTab=((SupplierChainCATlet) this.getMasterCATlet()).whatIsSelected();

            // The selected tab is read before refresh so that selectTab can restore it once the
            // tabs are rebuilt.
            SupplierChainTrace.println( "RefreshCommand : database refresh selected");

            //return to Database state
            commitAndFlushCache();

            // The refresh happens only after the listeners are removed and the dialog is disposed,
            // so it runs with the dialog gone.
            refDlg.OKButton.removeActionListener(this);
            refDlg.cancelButton.removeActionListener(this);
            refDlg.dispose();

            //refresh the tabs that are around
            ((SupplierChainCATlet) this.getMasterCATlet()).refresh();
            //return to currently selected Tab
            ((SupplierChainCATlet) this.getMasterCATlet()).selectTab(selectedTab);
        }
        else if (event.getSource() == refDlg.cancelButton) {
            SupplierChainTrace.println("RefreshCommand::actionPerformed - Cancel Button");
            refDlg.OKButton.removeActionListener(this);
            refDlg.cancelButton.removeActionListener(this);
            refDlg.dispose();
            // Cancel overwrites any earlier status, so the bar shows the cancel message.
            statusMessage=DecMgrConstants.RefreshCancel;
        }
        // This is a reference comparison. It matches when commitAndFlushCache stored the
        // DataSaveSuccessful constant itself, and the bar then shows RefreshSuccessful instead of
        // the save message.
        if(statusMessage==DecMgrConstants.DataSaveSuccessful)
            this.getMasterCATlet().displayStatusBarMessage(DecMgrConstants.RefreshSuccessful);
        else
            this.getMasterCATlet().displayStatusBarMessage(statusMessage);
         // Runs after either branch so that listeners learn the command has finished.
         this.fireCommandEvent(new CommandEvent(this, this, 1));
    }

    /**
     * Creates the Refresh panel.
     */

    private void createRefreshPanel() {
        SupplierChainTrace.println("RefreshCommand::createRefreshPanel");
        panelRefresh = new com.lanvebex.catweb.base.swing.CATJPanel();
        // The warning text sits in an inner panel that is placed in the outer grid.
        CATJLabel refText = new CATJLabel(DecMgrConstants.refreshWarnMsg);
        GridBagLayout gridBagLayout = new GridBagLayout();
        panelRefresh.setLayout(gridBagLayout);
        CATJPanel panelRefresh1 = new com.lanvebex.catweb.base.swing.CATJPanel();
        panelRefresh1.add(refText);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        // A single cell at 0,0 with zero weights and no fill keeps the inner panel at its
        // preferred size, anchored left with 4-pixel insets.
        gridBagLayout.setConstraints(panelRefresh1, gridBagConstraints);
        panelRefresh.add(panelRefresh1);
    }

    /**
     * Encapsulates the commit and flush cache functionality.
     * boolean flag to track success
     */

    private boolean commitAndFlushCache() {
        SupplierChainTrace.println("RefreshCommand: commitAndFlushCache()");

        int budGetIndex=1;
        // The save commits the session, and the flush is attempted only if the save succeeds.
        boolean holdFlag=ENOVGenericSession.saveSession(); //commit all types of data
        if (holdFlag) {
            statusMessage =DecMgrConstants.DataSaveSuccessful;
            // holdFlag now holds the flush result, while statusMessage already holds
            // DataSaveSuccessful.
            holdFlag= ENOVGenericSession.flushCache(); //return to Database state

        if(!holdFlag)
            System.out.println( "ERROR :  flushCache FAILED!!!");

        }
        else
        {
            System.out.println( "ERROR :  saveSession FAILED!!!");
            // A failed save skips the flush and records DataSaveFail for the status bar.
            this.statusMessage =DecMgrConstants.DataSaveFail;
        }
        // Returns true only when both the save and the flush succeeded, and false when either
        // failed.
        return holdFlag;
    }
}
