/*
 * Runs a search dialog for configurable objects that also asks the user for a name, then hands the
 * search selection, that name and the effectivity type to the master ECOCATlet. start takes the
 * results generator from the master CATlet before the inherited start runs. defineTopPanel builds
 * the name field that both actionPerformed and okModification read. actionPerformed lets the
 * inherited OK/Cancel handling run only once the field holds text. stop hides the dialog and
 * detaches this listener from its buttons.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CreateEffectivityCommand extends AddObjectCommand implements ActionListener
{
    private ECOTreeNode currentNode = null;
    /**
     * Passed as the type argument to returnQueryResult, so the master CATlet receives this fixed
     * type with every selection sent from this dialog.
     */
    private String theType = "ENOVIA_CMEFFECTIVITY";
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
    private String delnames[] = null;
    private ImageIcon M_Icon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/16x16_Priority.gif"));
    private JComboBox cbg;
    /**
     * This initial field is replaced in defineTopPanel, so the text that counts is whatever was
     * typed into the field the panel created.
     */
    private JTextField userInpCVName = new JTextField(20);

    public CreateEffectivityCommand()
    {
    }

    public void initialize()
    {
        super.initialize();

        ECOTrace.println("********** CreateEffectivityCommand.initialize() **********", 5);
    }

    /**
     * The single entry limits the search to configurable objects.
     */
    public String[] getListOfTypes()
    {
        ECOTrace.println("********** CreateEffectivityCommand.getListOfTypes() **********", 5);

        String[] pTypes = new String[1];
        pTypes[0] = "ENOVIA_CFGABLE_OBJECT";

        return (pTypes);
    }

    /**
     * With an empty field nothing is sent and the field is left as it is; after a send the field
     * is cleared so the next use starts blank.
     */
    public void okModification()
    {
        ECOTrace.println("********** CreateEffectivityCommand.okModification() **********", 5);
        String delid = null;

        // Only length is tested, so an entry of one space passes and is sent as the name.
        if (userInpCVName.getText().length() > 0)
        {
            delid = userInpCVName.getText();
            System.out.println("===>...delid=" + delid);
            // The selection comes from the search control of the dialog held in sd.
            Vector selections = super.sd.srchCtrl.getSelection();
            ((ECOCATlet) getMasterCATlet()).returnQueryResult(selections, theType, delid);
            userInpCVName.setText("");
        }
    }

    /**
     * With text present, every event, Cancel included, goes to the inherited handler. With the
     * field empty, OK only warns and keeps the dialog open, Cancel disposes the dialog itself, and
     * events from other sources are ignored.
     */
    public void actionPerformed(ActionEvent evt)
    {
        if (userInpCVName.getText().length() > 0)
        {
            super.actionPerformed(evt);
        }
        else
        {
            if (evt.getSource() == super.sd.OKButton)
            {
                JOptionPane.showMessageDialog(CommonSupport.getMainFrame(),
                                              EnoviaLanguage.ChangeManagementRB.getString("enterGroupModID"),
                                              BaseLanguage.getWidgetsString("Messages_Warning"),
                                              JOptionPane.WARNING_MESSAGE);
            }
            else if (evt.getSource() == super.sd.CancelButton)
            {
                super.sd.dispose();
                // Notifies command listeners, with this command as both source and command, since
                // the inherited handler is bypassed on this path.
                fireCommandEvent(new CommandEvent(this, this, 1));
            }
         }
    }

    public String getTitle()
    {
        ECOTrace.println("********** CreateEffectivityCommand.getTitle() **********", 5);
        return EnoviaLanguage.ChangeManagementRB.getString("AddEffectivityStr");
    }

    public JPanel defineTopPanel()
     {
         ECOTrace.println("********** defineTopPanel() **********", 5);

         JPanel pPanel = new JPanel();
         GridBagLayout pGridBag = new GridBagLayout();
         GridBagConstraints pGBConstraints = new GridBagConstraints();

         pPanel.setLayout(pGridBag);
         pPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));

         pGBConstraints.fill = GridBagConstraints.HORIZONTAL;
         pGBConstraints.weightx = 0.0;
         pGBConstraints.weighty = 0.0;

         // add the label
         String delLabel = EnoviaLanguage.ChangeManagementRB.getString("groupmodlbl");
         // LEADING text position puts the label text before the icon.
         JLabel jlbl = new JLabel(delLabel, M_Icon, SwingConstants.RIGHT);
         jlbl.setHorizontalTextPosition(SwingConstants.LEADING);
         pGBConstraints.gridx = 0;
         pGBConstraints.gridy = 0;
         pPanel.add(jlbl);

         // Each call makes a fresh field, so text left in an earlier field is dropped and the old
         // field is no longer read.
         userInpCVName = new JTextField(20);
         pGBConstraints.gridx = 1;
         pGBConstraints.gridy = 0;
         userInpCVName.setEditable(true);
         pPanel.add(userInpCVName);

         return pPanel;
       }

    public void start()
    {
        ECOTrace.println("********** CreateEffectivityCommand.start() **********", 5);

        ECOCATlet ecoCatlet = (ECOCATlet)getMasterCATlet();

        ECOTreeSubModel ecoSubModel = (ECOTreeSubModel)ecoCatlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

        ecoSubModel.getCurrentNode();

        // Set before super.start so the inherited start already has this CATlet's results
        // generator.
        setResultsGenerator(ecoCatlet.getResultsGenerator());

        super.start();
    }

    // Stop the Command.
    public void stop()
    {
        ECOTrace.println("********** CreateEffectivityCommand.stop() **********", 5);

        // sd is null if no dialog was ever built, so stop then does nothing.
        if (super.sd != null)
        {
            super.sd.setVisible(false);
            super.sd.OKButton.removeActionListener(this);
            super.sd.CancelButton.removeActionListener(this);
        }
    }

    public boolean isDeletable()
    {
        ECOTrace.println("********** CreateEffectivityCommand.isDeletable() **********", 5);
        // Always false, whatever the state of the dialog.
        return false;
    }
}
