/*
 * Shows a modal dialog that asks whether to refresh the tree from cache or by saving the session,
 * then signals the refresh. doCommand builds the dialog, fills it via createPanel and registers
 * this object on both buttons; actionPerformed handles the reply. createPanel must run before any
 * button press, because actionPerformed reads the radio buttons it assigns. On OK the choice is
 * written to the catlet's saveSessionFlag before the refreshTree event is fired, so whatever
 * handles that event can read it.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;

public class RefreshTreeCommand extends ECRCommand implements ActionListener
{
    private static final String failmsg = EnoviaLanguage.ECRRB.getString("refreshFailed");

    /**
     * Loaded once per command instance and wrapped in an ImageIcon for the label beside the info
     * message.
     */
    private final Image image = ImageLoader.loadImagefromClassRoot(ECRConstants.getString("refreshGif"));
	private final String iMsg = EnoviaLanguage.ECRRB.getString("refreshInfoMsg");
	private final String wMsg = EnoviaLanguage.ECRRB.getString("refreshWarnMsg");
    private final String ttl = EnoviaLanguage.ECRRB.getString("refreshDlgTitle");
    private boolean flag     = false;
    private boolean refFlg   = false;
    private OKCancelCommandDialog refDlg = null;
    private ECRCATlet catlet;
	/**
	 * Assigned in createPanel and read in actionPerformed; they stay null until doCommand has
	 * built the panel.
	 */
	CATJRadioButton cacheOpt;
	CATJRadioButton saveOpt;
	ButtonGroup btnGroup;
	
    public RefreshTreeCommand ()
    {
    }

    private CATJPanel createPanel ()
    {      
		String helpMsg = EnoviaLanguage.ECRRB.getString("refreshPromptMsg");           	    
		String[] msg = new String[2];
		String[] options = new String[2];
		options[0] = EnoviaLanguage.ECRRB.getString("refreshMsg1");
		options[1] = EnoviaLanguage.ECRRB.getString("refreshMsg2");

		msg[0] = EnoviaLanguage.ECRRB.getString("refreshOptions");
		msg[1] = EnoviaLanguage.ECRRB.getString("refreshOption2");   

        CATJPanel panel = new CATJPanel ();

		CATJLabel infoMsg = new CATJLabel(iMsg);
		ImageIcon ico = new ImageIcon(image);
		CATJLabel al = new CATJLabel (ico);

		// The ButtonGroup keeps the two options mutually exclusive, and the cache option starts
		// selected, so pressing OK without touching them yields saveSessionFlag false.
		btnGroup = new ButtonGroup();
		cacheOpt = new CATJRadioButton(options[0],true);
		btnGroup.add(cacheOpt);
		saveOpt = new CATJRadioButton(options[1],false);
		btnGroup.add(saveOpt);
		cacheOpt.setSelected(true);
		CATJLabel warnMsg  = new CATJLabel(wMsg);


		
        // One column of four rows: icon with info text, cache option, save option, warning text. A
        // single constraints object is reused with only gridy changed; GridBagLayout stores a copy
        // on each setConstraints call, so every row keeps 4-pixel insets and a west anchor.
        GridBagLayout       layout      = new GridBagLayout ();
        panel.setLayout (layout);
        GridBagConstraints  constraints;

		CATJPanel temp = new CATJPanel();
		temp.setLayout(new FlowLayout());
		temp.add(al);
		temp.add(infoMsg);
		constraints = new GridBagConstraints ();
        constraints.gridx       = 0;
        constraints.gridy       = 0;
        constraints.weightx     = 0.0;
        constraints.weighty     = 0.0;
        constraints.gridwidth   = 1;
        constraints.gridheight  = 1;
        constraints.insets      = new Insets (4, 4, 4, 4);
        constraints.anchor      = GridBagConstraints.WEST;
        constraints.fill        = GridBagConstraints.NONE;
		layout.setConstraints(temp,constraints);
		panel.add(temp);
        constraints.gridy       = 1;
        layout.setConstraints(cacheOpt, constraints);
        panel.add (cacheOpt);

        constraints.gridy       = 2;
        layout.setConstraints(saveOpt, constraints);
        panel.add (saveOpt);
 
		constraints.gridy       = 3;
        layout.setConstraints(warnMsg, constraints);
        panel.add (warnMsg);

        // The preferred size of 650 by 150 lets the dialog's layout give the panel room for the
        // longer message labels.
        panel.setPreferredSize (new Dimension (650, 150));
        panel.revalidate ();
        panel.repaint ();

        return panel;
    }

    public void doCommand ()
    {
        catlet = (ECRCATlet) getMasterCATlet ();

       	// The dialog is owned by the application's main frame, and this command listens to both of
       	// its buttons.
       	refDlg = new OKCancelCommandDialog (CommonSupport.getMainFrame() , ttl);
		refDlg.OKButton.addActionListener (this);
		refDlg.cancelButton.addActionListener (this);
        refDlg.getContentPane ().add (createPanel (), "Center");
        refDlg.OKButton.setFocusPainted (true);
        refDlg.OKButton.setBorderPainted (true);
        refDlg.linkToComponent (catlet);

		refDlg.setSize (200, 100);
    
		refDlg.centerDialog();
        // Because the dialog is modal, show blocks here until actionPerformed disposes it.
        refDlg.setModal (true);   
        refDlg.show();       
    }

    public boolean isDeletable ()
    { 
		return false;
    }

    /**
     * Handles both dialog buttons; listeners are removed before dispose so a stale dialog cannot
     * call back into this command.
     */
    public void actionPerformed (ActionEvent e)
    {
        if (e.getSource () == refDlg.OKButton)
        {
			// For example, if the user picks the save option and presses OK, saveSessionFlag
			// becomes true and the refreshTree event follows.
			if(cacheOpt.isSelected())
			{
				catlet.saveSessionFlag = false;
			}
			else if(saveOpt.isSelected())
			{
				catlet.saveSessionFlag = true;
			}
            // The event carries no node, because the refresh applies to the whole tree rather than
            // to a selection.
            fireECRCommandEvent (new ECRCommandEvent (this, null, null, "refreshTree"));
            refDlg.OKButton.removeActionListener (this);
			refDlg.cancelButton.removeActionListener (this);
            refDlg.dispose ();
			flag = true;
        }
		else if (e.getSource() == refDlg.cancelButton){
			refDlg.OKButton.removeActionListener (this);
			refDlg.cancelButton.removeActionListener (this);
            refDlg.dispose ();
		}
        // Runs for either button, so the waiting cursor is cleared whether the user confirmed or
        // cancelled.
        CommonSupport.hideWaitingCursor ();
    }
}
