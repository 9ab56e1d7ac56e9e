/*
 * Shows a modal dialog saying that printing is not available, and closes it when the user presses
 * either button. The constructor makes a one-slot model array, and initialize fills that slot with
 * the master CATlet's DecMgr model. start builds the label panel, creates the dialog and routes
 * both of the dialog's buttons to actionPerformed. actionPerformed detaches this command, disposes
 * the dialog and fires a CommandEvent with code 1, the same event RefreshCommand fires when its
 * dialog closes.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Command showing a dialog that print is currently not available.
 */

public class PrintCommand extends com.lanvebex.catweb.base.catlet.command.Command
    implements ActionListener {
        
    protected com.lanvebex.catweb.base.swing.CATJLabel localLabel1, localLabel2, labelProtocolID;
    /**
     * Built by createPrintPanel and placed in the dialog's North region, so start must build it
     * before adding it.
     */
    protected com.lanvebex.catweb.base.swing.CATJPanel panelPrint;

    /**
     * Stays null until start runs, and actionPerformed dereferences it, so button events are only
     * expected after start.
     */
    protected OKCancelCommandDialog1 dialog = null;
    protected Vector listenerList;

    /**
     * Constructor for the PrintCommand.
     */
    public PrintCommand() {
        super();
        System.out.println("Inside constructor");
        // One slot only, and initialize writes index 0.
        super.models = new Model[1];
    }
    
    /**
     * This method initializes the models supported by the PrintCommand
     */
    public void initialize(){
        System.out.println("Inside initialize");
        // The cast requires the master CATlet to be a SupplierChainCATlet, otherwise a
        // ClassCastException is thrown.
        super.models[0] = ((SupplierChainCATlet) this.getMasterCATlet()).getDecMgrModel();
    }

    /**
     * Starts the PrintCommand.
     */
    public void start()
    {
        System.out.println("Inside start");
        createPrintPanel();
        System.out.println("After createPrintPanel");
        dialog = new OKCancelCommandDialog1((JCATlet) this.getMasterCATlet(), "Print");
        System.out.println("After making a new OKCancelCommandDialog");
        dialog.stopCommandOnClose(this);
        // Both buttons share this listener, and actionPerformed tells them apart only by comparing
        // the event source.
        dialog.OKButton.addActionListener(this);
        dialog.cancelButton.addActionListener(this);
        dialog.getContentPane().add("North",panelPrint); 
        dialog.linkToComponent(this.getMasterCATlet());
        dialog.centerDialog();
        dialog.setSize(new Dimension(400,135));
        // setModal is called before show, so this showing holds the screen until it closes.
        dialog.setModal(true);
        dialog.show();
    }
     
    /**
     * Stops the Command.
     */
    public void stop() {
    }

    /**
     * Actions to perform upon Command cleanup.
     */
    public void cleanup() {
        
    }

    public void suspend() {
       
    }

    public void resume() {
        
    }

    /**
     * Overriden event handler for the command.
     *
     * @param event an action event.
     */
    public void actionPerformed(ActionEvent event) {
        System.out.println("Inside ActionPerformed");
        // OK and Cancel take the same path because the dialog offers nothing to confirm.
        if (event.getSource() == dialog.OKButton || 
            event.getSource() == dialog.cancelButton) {
            // The listeners are detached before dispose so the disposed dialog's buttons no longer
            // refer to this command.
            dialog.OKButton.removeActionListener(this);
            dialog.cancelButton.removeActionListener(this);
            dialog.dispose();
            this.fireCommandEvent(new CommandEvent(this, this, 1));          
        }
    }



    /**
     * Creates the print panel.
     *
     */
    private void createPrintPanel () {
        System.out.println("Inside createPrintPanel");
        panelPrint = new com.lanvebex.catweb.base.swing.CATJPanel();
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        panelPrint.setLayout(gridBagLayout1);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // A single cell with 20/30 insets, where unit weights with a WEST anchor and no fill keep
        // the label at its natural size on the left of the spare space.
        gridBagConstraints.fill = gridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(20, 30, 20, 30);
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;

        localLabel1 = new com.lanvebex.catweb.base.swing.CATJLabel("Print currently not available");
        panelPrint.add(localLabel1, gridBagConstraints);
    }
}
