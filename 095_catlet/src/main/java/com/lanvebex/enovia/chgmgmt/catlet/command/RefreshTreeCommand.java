/*
 * Shows a dialog where the user chooses how the change tree is refreshed, records the choice on
 * the master ECOCATlet and announces a refreshTree command event. doCommand builds the dialog,
 * makes this object the listener of its OK and Cancel buttons and shows it. actionPerformed then
 * reads the two radio buttons that createPanel built. The dialog, the catlet and the buttons are
 * held in fields, so actionPerformed depends on doCommand having run first.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.chgmgmt.catlet.ChangeMgmtConstants;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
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

public class RefreshTreeCommand
                extends ChangeMgmtCommand
		implements ActionListener
{

  private static final String failmsg = EnoviaLanguage.ChangeManagementRB.getString("refreshFailed");
  /**
   * The icon is loaded once per instance from the class root, using the file name held under the
   * refreshGif constant.
   */
  private final Image image = ImageLoader.loadImagefromClassRoot(ChangeMgmtConstants.getString("refreshGif"));
  private final String iMsg = EnoviaLanguage.ChangeManagementRB.getString("refreshInfoMsg");
  private final String wMsg = EnoviaLanguage.ChangeManagementRB.getString("refreshWarnMsg");
  private final String ttl = EnoviaLanguage.ChangeManagementRB.getString("refreshDlgTitle");
  private boolean flag = false;
  private boolean refFlg = false;
  private OKCancelCommandDialog refDlg = null;
  private ECOCATlet catlet;

  /**
   * Recreated on every createPanel call, and both buttons join btnGroup, so only one of them can
   * be selected at a time.
   */
  CATJRadioButton cacheOpt;
  CATJRadioButton saveOpt;
  ButtonGroup btnGroup;

  private CATJPanel createPanel()
  {
    EnoviaLanguage.ChangeManagementRB.getString("refreshPromptMsg");
    EnoviaLanguage.ChangeManagementRB.getString("refreshOptions");
    String opt[] = new String[3];
    opt[0] = EnoviaLanguage.ChangeManagementRB.getString("refreshMsg1");
    opt[1] = EnoviaLanguage.ChangeManagementRB.getString("refreshMsg2");
    opt[2] = EnoviaLanguage.ChangeManagementRB.getString("refreshOption2");

    CATJPanel pnl = new CATJPanel();
    CATJLabel infoLabel = new CATJLabel(iMsg);

    ImageIcon  ii = new ImageIcon(image);
    CATJLabel imgLabel = new CATJLabel(ii);

    btnGroup = new ButtonGroup();

    // The cache option starts selected, so pressing OK without touching the buttons sets
    // saveSessionFlag to false.
    cacheOpt = new CATJRadioButton(opt[0],true);
    btnGroup.add(cacheOpt);

    saveOpt = new CATJRadioButton(opt[1],false);
    btnGroup.add(saveOpt);

    cacheOpt.setSelected(true);

    CATJLabel warnLabel = new CATJLabel(wMsg);
    GridBagLayout gbl = new GridBagLayout();
    pnl.setLayout(gbl);

    CATJPanel up = new CATJPanel();
    up.setLayout(new FlowLayout());
    up.add(imgLabel);
    up.add(infoLabel);

    // One constraints object is reused for all four rows. Only gridy changes, stepping from 0 to
    // 3, so the icon row, the two options and the warning stack vertically, each anchored left
    // with 4-pixel insets and no stretching.
    GridBagConstraints cnst = new GridBagConstraints();
    cnst.gridx=0;
    cnst.gridy=0;
    cnst.weightx=0;
    cnst.weighty=0;
    cnst.gridwidth=1;
    cnst.gridheight=1;
    cnst.insets = new Insets(4,4,4,4);
    cnst.anchor = GridBagConstraints.WEST;
    cnst.fill = GridBagConstraints.NONE;

    gbl.setConstraints(up,cnst);
    pnl.add(up);

    cnst.gridy = 1;
    gbl.setConstraints(cacheOpt, cnst);
    pnl.add(cacheOpt);

    cnst.gridy = 2;
    gbl.setConstraints(saveOpt, cnst);
    pnl.add(saveOpt);

    cnst.gridy = 3;
    gbl.setConstraints(warnLabel, cnst);
    pnl.add(warnLabel);

    // The panel asks for 650 by 150 pixels, independently of the 200 by 100 size that doCommand
    // later gives the dialog.
    pnl.setPreferredSize(new Dimension(650,150));
    pnl.revalidate();
    pnl.repaint();
    return pnl;
  }

  public void doCommand()
  {
    catlet = (ECOCATlet)getMasterCATlet();
    refDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(),ttl);
    // Both buttons report to this object, and actionPerformed tells them apart by comparing the
    // event source with each button.
    refDlg.OKButton.addActionListener(this);
    refDlg.cancelButton.addActionListener(this);
    refDlg.getContentPane().add(createPanel(),BorderLayout.CENTER);
    refDlg.OKButton.setFocusPainted(true);
    refDlg.OKButton.setBorderPainted(true);
    refDlg.linkToComponent(catlet);
    int x=200;
    int y=100;
    refDlg.setSize(x,y);
    refDlg.centerDialog();
    // The dialog is made modal before show, so show blocks until actionPerformed disposes it.
    refDlg.setModal(true);
    refDlg.show();
  }

  public boolean isDeletable()
  {
    return false;
  }

  public void actionPerformed (ActionEvent ae)
  {
    if (ae.getSource() == refDlg.OKButton)
    {
      // When the cache option is selected the session is not saved; when the save option is
      // selected the flag becomes true. The button group keeps exactly one of the two selected.
      if (cacheOpt.isSelected())
        catlet.saveSessionFlag = false;
      else if (saveOpt.isSelected())
        catlet.saveSessionFlag = true;
      // The flag is set before the event fires, so any listener handling refreshTree already sees
      // the user's choice. The event carries no extra payload.
      fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this,null,"refreshTree"));
      refDlg.OKButton.removeActionListener(this);
      refDlg.cancelButton.removeActionListener(this);
      refDlg.dispose();
      flag = true;
    }
    else
    if (ae.getSource() == refDlg.cancelButton)
    {
      refDlg.OKButton.removeActionListener(this);
      refDlg.cancelButton.removeActionListener(this);
      refDlg.dispose();
    }
    // The waiting cursor is hidden after OK, after Cancel, and also for an event from any other
    // source.
    CommonSupport.hideWaitingCursor();
  }
}
