/*
 * Asks the user how to refresh the work item tree and hands the choice to the master CATlet.
 * doCommand builds a modal OK/Cancel dialog around the panel from createPanel and registers this
 * object on both buttons. On OK, actionPerformed reads which radio button is selected, stores it
 * in the CATlet's saveSessionFlag and fires a "refreshTree" WICommandEvent. The radio buttons, the
 * dialog and the CATlet are fields because one method creates them and another reads them, so
 * createPanel and doCommand must run before any button event arrives.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.BorderLayout;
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

/**
 * A command that refreshes the work item tree.
 */
public class RefreshTreeCommand extends WICommand implements ActionListener {
    private static final String successmsg = EnoviaLanguage.WorkItemsRB.getString("refreshSuccessful");
    private static final String failmsg=EnoviaLanguage.WorkItemsRB.getString("refreshFailed");
    /**
     * Loaded once per command instance from the class root; createPanel wraps it in an icon for
     * the info row.
     */
    private final Image image = ImageLoader.loadImagefromClassRoot(WIConstants.getString("refreshGif"));
    private final String iMsg = EnoviaLanguage.WorkItemsRB.getString("refreshInfoMsg");
    private final String wMsg  = EnoviaLanguage.WorkItemsRB.getString("refreshWarnMsg");
    private final String ttl = EnoviaLanguage.WorkItemsRB.getString("refreshDlgTitle");
    private boolean flag=false;
    private boolean refFlg = false;
    private OKCancelCommandDialog refDlg=null;
    private WICATlet catlet; 
    /**
     * Created by createPanel and read by actionPerformed; both belong to btnGroup, so selecting
     * one clears the other.
     */
    CATJRadioButton cacheOpt, saveOpt;
    ButtonGroup btnGroup;
    /**
     * Lays out a four-row grid: the icon with the info text, the cache option, the save option and
     * the warning text, each anchored west with 4-pixel insets. The cache option starts selected,
     * so pressing OK straight away sets saveSessionFlag to false. One GridBagConstraints object is
     * reused with only gridy changed, which works because GridBagLayout.setConstraints stores a
     * copy.
     */
    private CATJPanel createPanel() {
        String s  = EnoviaLanguage.WorkItemsRB.getString("refreshPromptMsg");
        String prm = EnoviaLanguage.WorkItemsRB.getString("refreshOptions");

        String opts[] = new String[3];
        opts[0]=EnoviaLanguage.WorkItemsRB.getString("refreshMsg1");
        opts[1]=EnoviaLanguage.WorkItemsRB.getString("refreshMsg2");
        opts[2]=EnoviaLanguage.WorkItemsRB.getString("refreshOption2");

        CATJPanel refPanel = new CATJPanel();
        CATJLabel infoLabel = new CATJLabel(iMsg);
        ImageIcon icon =  new ImageIcon(image);
        CATJLabel iconLabel = new CATJLabel(icon);
        btnGroup = new ButtonGroup();
        cacheOpt = new CATJRadioButton(opts[0], true);
        btnGroup.add(cacheOpt);
        saveOpt = new CATJRadioButton(opts[1], false);
        btnGroup.add(saveOpt);
        cacheOpt.setSelected(true);
        CATJLabel warningLabel = new CATJLabel(wMsg);
        GridBagLayout gbLayout = new GridBagLayout();
        refPanel.setLayout(gbLayout);
        CATJPanel hPanel = new CATJPanel();
        hPanel.setLayout(new FlowLayout());
        hPanel.add(iconLabel);
        hPanel.add(infoLabel);
        GridBagConstraints rPanelConstraints = new GridBagConstraints();
        rPanelConstraints.gridx = 0;
        rPanelConstraints.gridy = 0;
        rPanelConstraints.weightx = 0;
        rPanelConstraints.weighty = 0;
        rPanelConstraints.gridwidth = 1;
        rPanelConstraints.gridheight = 1;
        rPanelConstraints.insets = new Insets(4,4,4,4);
        rPanelConstraints.anchor = GridBagConstraints.WEST;
        rPanelConstraints.fill=GridBagConstraints.NONE;
        gbLayout.setConstraints(hPanel,rPanelConstraints);
        refPanel.add(hPanel);
        rPanelConstraints.gridy=1;
        gbLayout.setConstraints(cacheOpt,rPanelConstraints);
        refPanel.add(cacheOpt);
        rPanelConstraints.gridy=2;
        gbLayout.setConstraints(saveOpt,rPanelConstraints);
        refPanel.add(saveOpt);
        rPanelConstraints.gridy=3;
        gbLayout.setConstraints(warningLabel,rPanelConstraints);
        refPanel.add(warningLabel);
        refPanel.setPreferredSize(new Dimension(650,150));
        refPanel.revalidate();
        refPanel.repaint();
        return refPanel;
    }
    /**
     * Builds and shows the refresh dialog with this object listening to both buttons; the CATlet
     * is cached because actionPerformed writes its saveSessionFlag.
     */
    public void doCommand(){
        catlet = (WICATlet) getMasterCATlet();
        refDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), ttl);
        refDlg.OKButton.addActionListener(this);
        refDlg.cancelButton.addActionListener(this);
        refDlg.getContentPane().add(createPanel(), BorderLayout.CENTER);
        refDlg.OKButton.setFocusPainted(true);
        refDlg.OKButton.setBorderPainted(true);
        refDlg.linkToComponent(catlet);
        refDlg.centerDialog();
        // Because the dialog is modal, show() blocks until actionPerformed disposes it.
        refDlg.setModal(true);
        refDlg.show();
    }
    public boolean isDeletable(){
        return false;
    }
    public void actionPerformed(ActionEvent e) {
        if(e.getSource()==refDlg.OKButton) {
      	  if(cacheOpt.isSelected())
      		  catlet.saveSessionFlag = false;
      	  else if(saveOpt.isSelected())
      		  catlet.saveSessionFlag = true;
      	  // Fired only after saveSessionFlag is set, so the refresh request goes out with the
      	  // user's choice already in place.
      	  fireWICommandEvent(new WICommandEvent(this, null,null, "refreshTree")); 
      	  // Both listeners are removed before dispose, detaching this command from the dialog it
      	  // created.
      	  refDlg.OKButton.removeActionListener(this);
      	  refDlg.cancelButton.removeActionListener(this);
      	  refDlg.dispose();
      	  flag=true;
        }else if(e.getSource()==refDlg.cancelButton)
        {
        	refDlg.OKButton.removeActionListener(this);
      	  refDlg.cancelButton.removeActionListener(this);
      	  refDlg.dispose();
        }
        // Runs for every event, including one from neither button.
        CommonSupport.hideWaitingCursor();
    }
}
