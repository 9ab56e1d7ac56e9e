/*
 * Runs a search dialog for ECOs with a choice of link kind, then passes the selection, the ECO
 * type and the key of the chosen link kind to the master ECOCATlet. start takes the results
 * generator from the master CATlet, then calls setSearch and showDialog itself, without the
 * inherited start. defineTopPanel creates the combo box, so it must run before okModification,
 * which reads the box.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CreateRelatedECOCommand extends AddObjectCommand
{
    private ECOTreeNode currentNode = null;
    /**
     * Sent with every selection as the type argument of returnQueryResult.
     */
    private String theType = "ENOVIA_ECO";
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
    private JComboBox cbg;

    public CreateRelatedECOCommand()
    {
    }

    public void initialize()
    {
        super.initialize();

        ECOTrace.println("********** CreateRelatedECOCommand.initialize() **********", 5);

        ECOCATlet ecoCatlet = (ECOCATlet)getMasterCATlet();
    }

    public void start()
    {
        ECOTrace.println("********** CreateRelatedECOCommand.start() **********", 5);

        ECOCATlet ecoCatlet = (ECOCATlet)getMasterCATlet();

        setResultsGenerator(ecoCatlet.getResultsGenerator());

        // Search setup comes before the dialog is shown, in this order.
        setSearch();
        showDialog();
    }

    public String[] getListOfTypes()
    {
        ECOTrace.println("********** CreateRelatedECOCommand.getListOfTypes() **********", 5);

        String[] pTypes = new String[1];
        // Restricts the search to ECO objects, the same type sent in okModification.
        pTypes[0] = "ENOVIA_ECO";

        return (pTypes);
    }

    public void okModification()
    {
        ECOTrace.println("********** CreateRelatedECOCommand.okModification() **********", 5);

        String linkType = null;

        // Null if defineTopPanel has not yet created the box.
        String rel = (String)cbg.getSelectedItem();

        // Maps the shown, localized label back to its resource key; if none of the three branches
        // matches, linkType stays null and null is what gets passed on.
        if (rel == EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506ec_prerequ"))
        {
            linkType = "ENOVIA_V506ec_prerequ";
        }
        else if (rel == EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506ec_corequ"))
        {
            linkType = "ENOVIA_V506ec_corequ";
        }
        else if (rel == EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506eco_link"))
        {
            linkType = "ENOVIA_V506eco_link";
        }

        // The selection comes from the search control of the dialog held in sd.
        Vector selections = super.sd.srchCtrl.getSelection();
        ((ECOCATlet) getMasterCATlet()).returnQueryResult(selections, theType, linkType);

    }

    public String getTitle()
    {
        ECOTrace.println("********** CreateRelatedECOCommand.getTitle() **********", 5);
        return EnoviaLanguage.ChangeManagementRB.getString("AddRelatedECO");
    }

    public JPanel defineTopPanel()
    {
        ECOTrace.println("********** CreateRelatedECOCommand.defineTopPanel() **********", 5);

        JPanel pPanel = new JPanel();
        GridBagLayout pGridBag = new GridBagLayout();
        GridBagConstraints pGBConstraints = new GridBagConstraints();

        pPanel.setLayout(pGridBag);
        pPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));

        pGBConstraints.fill = GridBagConstraints.HORIZONTAL;
        pGBConstraints.weightx = 0.0;
        pGBConstraints.weighty = 0.0;

        // add the label
        String delLabel = EnoviaLanguage.ChangeManagementRB.getString("createLinkTypes");
        JLabel jlbl = new JLabel(delLabel);

        pGBConstraints.gridx = 0;
        pGBConstraints.gridy = 0;

        pPanel.add(jlbl);

        // Created anew on each call, so okModification reads the box from the most recent panel.
        cbg = new JComboBox();
        pGBConstraints.gridx = 1;
        pGBConstraints.gridy = 0;

        // The items follow the same three keys that okModification checks; the first added, the
        // prerequisite entry, is selected by default.
        cbg.addItem(EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506ec_prerequ"));
        cbg.addItem(EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506ec_corequ"));
        cbg.addItem(EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506eco_link"));

        pPanel.add(cbg);

        return pPanel;
    }

    // Stop the Command.
    public void stop()
    {
        ECOTrace.println("********** CreateRelatedECOCommand.stop() **********", 5);

        // sd is null if no dialog was built, and then nothing is done.
        if (super.sd != null)
        {
            super.sd.setVisible(false);
            super.sd.OKButton.removeActionListener(this);
            super.sd.CancelButton.removeActionListener(this);
        }
    }

    public boolean isDeletable()
    {
        ECOTrace.println("********** CreateRelatedECOCommand.isDeletable() **********", 5);
        // Always false.
        return false;
    }
}
