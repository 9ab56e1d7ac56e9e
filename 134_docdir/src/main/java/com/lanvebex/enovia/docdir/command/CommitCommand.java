/*
 * Saves the generic session and, on success, deletes every file recorded in
 * DocDirUtil.uncommittedFiles_. It lists any file that could not be deleted in a modal dialog with
 * only an OK button, then clears the list and marks the document model unchanged. If the save
 * fails, it sends a non-acknowledged message and shows the failure status. Both paths hide the
 * waiting cursor and fire a CommandEvent of type 1. The dialog's OK button is wired to
 * actionPerformed, which disposes it.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

public class CommitCommand extends Command implements ActionListener {
  private OKCancelCommandDialog cmtDlg = null;


  /**
   * Reports the command as not deletable.
   */
  public boolean isDeletable() {
    return false;
  }

  public void initialize() {
  }

  public void start() {
    CommonSupport.showWaitingCursor();
    DocumentCATlet.trace.println("Entering CommitCommand::start()");


    // Local files are deleted only after the session save succeeds, so a failed save leaves them
    // and the list untouched.
    if(ENOVGenericSession.saveSession()) {

        // The loop runs exactly this many times, reading one element of the enumeration per pass.
        int nSize = DocDirUtil.uncommittedFiles_.size();
        int i = 0;
        String file = "";

        Enumeration fileList = DocDirUtil.uncommittedFiles_.elements();
        Vector failedFiles = new Vector();
        Vector emptyVec = null;

        while (i < nSize) {
            file = (String)fileList.nextElement();
            DocDirUtil.deleteFile(file);

            // getDeletedStatus reports the result of the preceding deleteFile call, so the two
            // calls must stay in this order.
            if(!DocDirUtil.getDeletedStatus())
		failedFiles.addElement (file);

            i++;
        }

        // The empty branch means every deletion succeeded, so no dialog is shown.
        if( failedFiles == null || failedFiles.size()  == 0) {
        } else {
            String[] failedFileNames = new String[failedFiles.size ()];
            failedFiles.copyInto (failedFileNames);

            if (failedFileNames != null || failedFileNames.length != 0 || failedFileNames[0] != null){
                // The dialog is built only when at least one deletion failed; its cancel button is
                // hidden, so OK is the only way to close it.
                cmtDlg = new OKCancelCommandDialog (CommonSupport.getMainFrame (),ttl);
                cmtDlg.OKButton.addActionListener (this);

                cmtDlg.OKButton.setFocusPainted(true);
                cmtDlg.OKButton.setBorderPainted(true);

                cmtDlg.cancelButton.setVisible(false);
                cmtDlg.getContentPane ().add (filePanel (failedFileNames),BorderLayout.CENTER);

                // Assumes the master CATlet is a DocumentCATlet.
                cmtDlg.linkToComponent ((DocumentCATlet)this.getMasterCATlet ());
                cmtDlg.setSize (200, 100);
                cmtDlg.centerDialog ();
                cmtDlg.setModal (true);
                // Modal show blocks until actionPerformed disposes the dialog.
                cmtDlg.show ();
            }
        }

        // The list is cleared even for files that failed to delete, so a later commit does not
        // retry them.
        DocDirUtil.uncommittedFiles_.clear ();
        getMasterCATlet().displayStatusBarMessage(successMsg);

        ((DocumentModel)getMasterCATlet().getModel()).setDataChanged(false);
    }
    else {
        CommonSupport.sendNonAckMessage(1, EnoviaLanguage.DocumentDirectorRB.getString("cannotCommitTag"));
        ((getMasterCATlet())).displayStatusBarMessage(failMsg);
    }
    CommonSupport.hideWaitingCursor();

    fireCommandEvent(new CommandEvent(this, this, 1));
    DocumentCATlet.trace.println("Exiting CommitCommand::start()");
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
   * The status strings are loaded once per class; the image and dialog texts below load once per
   * command instance.
   */
  private final static String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("commitSuccess");
  private final static String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("commitFailed");
  private final Image image = ImageLoader.loadImagefromClassRoot(DocumentData.getString("cmtGif"));
  private final String iMsg1 = EnoviaLanguage.DocumentDirectorRB.getString("cmtInfoMsg1");
  private final String iMsg2 = EnoviaLanguage.DocumentDirectorRB.getString("cmtInfoMsg2");
  private final String ttl = EnoviaLanguage.DocumentDirectorRB.getString("cmtDlgTitle");

  /**
   * Returns null for a null array or a null first name. Otherwise it lays out the icon at column
   * 0, row 0, the two message lines at column 1, rows 0 and 1, and one label per file name from
   * row 2 down. The preferred height grows by 25 per file; for example, 3 files give 100 + 75 =
   * 175 pixels at a width of 450.
   */
  private CATJPanel filePanel(String[] fileNames) {
            CATJPanel panel = null;

            if(fileNames == null || fileNames[0] == null) {
                return null;
            }

            panel = new CATJPanel ();

            CATJLabel msgLabel1 = new CATJLabel (iMsg1);
            CATJLabel msgLabel2 = new CATJLabel (iMsg2);

            ImageIcon icon = new ImageIcon (image);

            CATJLabel imageLabel = new CATJLabel (icon);

            GridBagLayout layout = new GridBagLayout ();
            panel.setLayout (layout);

	    GridBagConstraints localGBC = new java.awt.GridBagConstraints();

	    localGBC.gridx       = 0;
            localGBC.gridy       = 0;
            localGBC.weightx     = 0.0;
            localGBC.weighty     = 0.0;
            localGBC.gridwidth   = 1;
            localGBC.gridheight  = 1;
	    
            localGBC.insets      = new Insets(4, 4, 4, 4);
            localGBC.anchor      = GridBagConstraints.WEST;
            localGBC.fill        = GridBagConstraints.NONE;

            layout.setConstraints (imageLabel,localGBC);
            panel.add (imageLabel);

            localGBC.gridx  = 1;
            localGBC.gridy  = 0;

            layout.setConstraints (msgLabel1,localGBC);
            panel.add (msgLabel1);

            localGBC.gridx  = 1;
            localGBC.gridy  = 1;

            layout.setConstraints (msgLabel2,localGBC);
            panel.add (msgLabel2);


            for (int i = 0; i < fileNames.length; i++) {
                // gridx is still 1 from the message labels, so every file name lines up under the
                // messages.
                localGBC.gridy = i + 2;
                CATJLabel fileLabel = new CATJLabel (fileNames[i]);
                layout.setConstraints (fileLabel,localGBC);
                panel.add (fileLabel);
            }


            int ht = 100 + 25 * fileNames.length;
            panel.setPreferredSize (new Dimension (450, ht));
            panel.revalidate ();
            panel.repaint ();

            return panel;
    }

    /**
     * Only the OK button is registered, so any event received here closes the failure dialog.
     */
    public void actionPerformed(ActionEvent evt) {
      cmtDlg.dispose();
    }
}
