/*
 * Builds a panel that lists session folders found under a chosen session repository path and lets
 * the user either import the selected sessions or discard them. startCommand fills the path combo
 * box and rebuilds the session list through inherited helpers. actionPerformed routes each button
 * or combo event by comparing its source with the view's controls. Commit passes the selected
 * indices to syncDocIDs, and a later OK on dlgDocumentID writes the IDs into each session.xml and
 * runs the import. Don't Commit asks for confirmation and then discards. The inherited vectors
 * dirList, uuidList, nameList and importList are all read at the session list's selected indices,
 * so they must stay in step with the list's contents.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.ImportFromEpicView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public class ImportFromEpicCommand extends SendToCloseImportEpicCommand
{
   
    /**
     * Created in initialize and null before it, so startCommand and actionPerformed require
     * initialize to have run first.
     */
    private ImportFromEpicView importFromEpicView = null;

    
    /**
     * Prefix for trace lines when a method starts; method names are appended to it.
     */
    private final String entering = "Entering ImportFromEpicCommand::";

    
    private final String exiting = "Exiting ImportFromEpicCommand::";
    
    
    
    /**
     * Only traces; the view and its listeners are built in initialize, not here.
     */
    public ImportFromEpicCommand()
    {
        DocumentCATlet.trace.println(entering+"ImportFromEpicCommand()");

        DocumentCATlet.trace.println(exiting+"ImportFromEpicCommand()");
    } // ImportFromEpicCommand

    
    /**
     * The superclass is initialized first, before this class builds its own view. The Commit and
     * Don't Commit buttons start disabled. This command listens to them and to the path chooser
     * button, but the path combo box listener is attached later, in startCommandImportFromEpic.
     */
    public void initialize()
    {
        super.initialize();
        
        DocumentCATlet.trace.println(entering+"initialize()");

        // Hides the OK button
        hideDefaultButtonOK();
        
        importFromEpicView = new ImportFromEpicView();
        importFromEpicView.btnCommit.setEnabled(false);
        importFromEpicView.btnDontCommit.setEnabled(false);

        importFromEpicView.btnCommit.addActionListener(this);
        importFromEpicView.btnDontCommit.addActionListener(this);
        importFromEpicView.btnPathChooser.addActionListener(this);
        importFromEpicView.setVaultList(getDocumentCATlet().getVaultNames());
        
        DocumentCATlet.trace.println(exiting+"initialize()");
        
    } // initialize

    
    /**
     * Runs the superclass start first, then loads the repository paths and sessions while the
     * waiting cursor is shown. It always returns true.
     */
    protected boolean startCommand()
    {   
        super.startCommand();    

        DocumentCATlet.trace.println(entering+"startCommand()");
        
        // Displays the waiting cursor
        CommonSupport.showWaitingCursor();
   
        startCommandImportFromEpic();
        
        // Hides the waiting cursor
        CommonSupport.hideWaitingCursor();
                    
        DocumentCATlet.trace.println(exiting+"startCommand()");
        
        return true;   
    } // startCommand

    
    /**
     * Every event goes to super.actionPerformed first. The source is then matched by identity
     * against each control, so at most one branch runs. The waiting cursor stays up for the whole
     * dispatch.
     */
    public void actionPerformed(ActionEvent e)
    {        

        Object o = e.getSource();
        
        DocumentCATlet.trace.println(entering+"actionPerformed()");
        
        // Displays the waiting cursor
        CommonSupport.showWaitingCursor();
        
        super.actionPerformed(e);

        if (o == importFromEpicView.btnCommit)
        {
        
        
            // validateViewPanel in this class always returns true, so this guard passes unless a
            // subclass overrides it.
            if (validateViewPanel())
            {
                // A failure is only printed, so the cursor is still hidden and the exit trace
                // still runs.
                try { syncDocIDs(importFromEpicView.sessionsList.getSelectedIndices()); } catch (Exception ex) { ex.printStackTrace(); }
            }
        } // if
        else if (o == importFromEpicView.btnDontCommit)
        {

        
        
            int choice = 0;

            // Only a result of 0 goes on to discard. Any other button leaves the sessions
            // untouched.
            choice = CATJOvalButtonPane.showConfirmDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicDoNotCommitMessage"), "Attention", 1, 2); 
                      
            if (choice == 0)
            {
                if(validateViewPanel())
                {      
                    actionPerformedDontImportFromEpic();
          
                    // Switches the notebook back to the properties view and ends the command. It
                    // then fires the same type-1 CommandEvent that propertyChange sends on
                    // "stopCommand".
                    getDocumentNtbkView().setView("propertiesNtbkView");
          
                    finishCommand(false);
                    
                    fireCommandEvent(new CommandEvent(this, this, 1));
                }
            }
        } // else if
        else if (o == importFromEpicView.pathComboBox)
        {
            
            // The selected combo entry becomes the repository path. The refresh then runs in a
            // fixed order: list the directories, read the import info, delete the lock files,
            // sort, and only then hand nameImportList to the list.
            pathSessionRepository = (String)importFromEpicView.pathComboBox.getSelectedItem();
            importFromEpicView.pathSessionRepositoryTextField.setText(pathSessionRepository);
            
            getListDirectoriesSessionPathRepository();
            try { getCloseImportDocumentInfo(); } catch (Exception ex) { ex.printStackTrace(); }
            deleteUnrecognizedSessionXMLLock();                   
            sortNameList();
            importFromEpicView.sessionsList.setListData(nameImportList);

        } // else if
        else if (o == importFromEpicView.btnPathChooser)
        {
            // Only an approved choice changes the path; cancelling leaves the path and the list as
            // they were.
            if (importFromEpicView.pathChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
            {
                pathSessionRepository = importFromEpicView.pathChooser.getSelectedFile().getAbsolutePath();
                importFromEpicView.pathSessionRepositoryTextField.setText(pathSessionRepository);
                
                getListDirectoriesSessionPathRepository();
                try { getCloseImportDocumentInfo(); } catch (Exception ex) { ex.printStackTrace(); }
                deleteUnrecognizedSessionXMLLock();                   
                sortNameList();
                importFromEpicView.sessionsList.setListData(nameImportList);
            } // if
        } // else if
        else if ((dlgDocumentID != null) && (o == dlgDocumentID.OKButton))
        {
            try
            {
                // The table data is indexed [session][row][column], and only column 0 of each row
                // is kept. For example, blocks of 3 rows and 1 row give docIDList[0] with 3 IDs
                // and docIDList[1] with 1.
                Object[][][] dataVector = documentIDView.getTableData();
                Vector[] docIDList = new Vector[dataVector.length];
    
                for (int k = 0; k < docIDList.length; k++)
                {
                    docIDList[k] = new Vector(dataVector[k].length);
    
                    for (int ll = 0; ll < dataVector[k].length; ll++)
                        docIDList[k].addElement(dataVector[k][ll][0]);
                
                } // For k

                XNode node = null;
                String type = null;
                String filename = null;
                String title = null;
                String mode = null;

                // docIDList[k] is paired with the k-th selected index. The table blocks must
                // therefore follow the current selection order, one block per selected session.
                int[] indices = importFromEpicView.sessionsList.getSelectedIndices();
                String sessionPath = null;
                String sessionFileName = null;
                
                for (int k=0; k<indices.length; k++)
                {
                    sessionPath = (String)dirList.elementAt(indices[k]);
                    // Each session folder is expected to hold a session.xml file. The IDs for that
                    // session are written into it.
                    sessionFileName = sessionPath + File.separator + "session.xml";
                    prepareDocIDs(new File(sessionFileName), docIDList[k]);
                } // For k

                // The vault is read from the combo before the import, which consumes
                // vaultSelected.
                vaultSelected = (String) importFromEpicView.vaultComboBox.getSelectedItem();                    
                // Import the selected sessions
                actionPerformedImportFromEpic();
                
                getDocumentNtbkView().setView("propertiesNtbkView");
                
                // Finishing with true and firing the event happen only after the import has
                // returned without throwing.
                finishCommand(true);
                
                fireCommandEvent(new CommandEvent(this, this, 1));                
                    
                // Listeners are detached before dispose, so the disposed dialog's buttons no
                // longer reach this command.
                dlgDocumentID.OKButton.removeActionListener(this);
                dlgDocumentID.cancelButton.removeActionListener(this);
    
                dlgDocumentID.dispose();
            }
            catch (Exception exception)
            {
                // Because dispose sits inside the try, any failure leaves the dialog open and the
                // command unfinished.
                exception.printStackTrace();
            }
        }
        else if ((dlgDocumentID != null) && (o == dlgDocumentID.cancelButton))
        {
            dlgDocumentID.OKButton.removeActionListener(this);
            dlgDocumentID.cancelButton.removeActionListener(this);
            
            dlgDocumentID.dispose();
        }
        
        // Hides the waiting cursor
        CommonSupport.hideWaitingCursor();
                
        DocumentCATlet.trace.println(exiting+"actionPerformed()");
        
    } // actionPerformed
 
    
    /**
     * Only traces; the finish flag is not used here.
     */
    public void finishCommand(boolean finish)
    {
        DocumentCATlet.trace.println(entering+"finishCommand(boolean)");
        
        DocumentCATlet.trace.println(exiting+"finishCommand(boolean)");
        
    } // finishCommand

    
    public boolean isDeletable()
    {
        return true;
        
    } // isDeletable
    
    
    public void propertyChange(PropertyChangeEvent evt)
    {
        DocumentCATlet.trace.println(entering+"propertyChange(evt)");
        
        // Only the "stopCommand" property raises the type-1 command event; any other property is
        // ignored.
        if (evt.getPropertyName().equals("stopCommand"))
            fireCommandEvent(new CommandEvent(this, this, 1));   
               
        DocumentCATlet.trace.println(exiting+"propertyChange(evt)");

    } // propertyChange

    
    public void stateChanged(ChangeEvent e)
    {
        
        
    } // stateChanged
    
    
    public boolean isValid()
    {
        return true;
        
    } // isValid

    
    public void suspend()
    {
        
    } // suspend
    
    
    public void resume()
    {
        
    } // resume

    
    /**
     * Refreshes the layout and look of the view without changing its data.
     */
    protected void setViewDefaults()
    {
        importFromEpicView.revalidate();
        importFromEpicView.repaint();
        importFromEpicView.updateUI();
        
    } // setViewDefaults

    
    protected JPanel getViewPanel()
    {

        // Returns the panel built in initialize, or null if initialize has not run.
        return importFromEpicView;

	} // getViewPanel

    
    /**
     * Performs no checks and always reports the panel as valid.
     */
    public boolean validateViewPanel()
    {
        DocumentCATlet.trace.println(entering+"validateViewPanel()");

        DocumentCATlet.trace.println(exiting+"validateViewPanel()");
        return true;
        
    } // validateViewPanel

    
    /**
     * Fills the path combo box from the inherited list of repository paths and restores the
     * previous selection when it is still present. It then rebuilds the session list for the
     * chosen path.
     */
    private void startCommandImportFromEpic()
    {

        DocumentCATlet.trace.println(entering+"startCommandImportFromEpic()");

        
        Vector v = null;
        String pathName = null;
        
        // A failed load leaves v null, which is handled below by disabling the combo.
        try { v = getAllPathNameSessionRepository(); } catch (Exception ex) { ex.printStackTrace(); }
        
        // Detach the path listener so refilling the list fires no path change.
        importFromEpicView.pathComboBox.removeActionListener(this);
        importFromEpicView.pathComboBox.removeAllItems();
        
        if (v != null)
        {
            if (v.size() >0)
            {
                for (int k=0; k<v.size(); k++)
                    importFromEpicView.pathComboBox.addItem(v.elementAt(k));
                
                // The previous pathSessionRepository is reselected by exact string match. For
                // example, with items [A, B] and B as the previous path, index 1 is selected.
                for (int k=0; k<importFromEpicView.pathComboBox.getItemCount(); k++)
                {
                    pathName = (String)importFromEpicView.pathComboBox.getItemAt(k);
                
                    if (pathName.equals(pathSessionRepository))
                    {
                        importFromEpicView.pathComboBox.setSelectedIndex(k);
                        break;
                    }
                }
                
                // Falls back to the first entry when nothing is selected, so pathSessionRepository
                // always takes a value from the list.
                if (importFromEpicView.pathComboBox.getSelectedIndex() == -1)
                    importFromEpicView.pathComboBox.setSelectedIndex(0);
                    
                pathSessionRepository = (String)importFromEpicView.pathComboBox.getSelectedItem();
                importFromEpicView.pathComboBox.setEnabled(true);
            } // if
            else
                importFromEpicView.pathComboBox.setEnabled(false);
        } // if
        else
            importFromEpicView.pathComboBox.setEnabled(false);
                             
            
        // Runs even when the combo is disabled, so the list reflects whatever path is current.
        getListDirectoriesSessionPathRepository();
        try { getCloseImportDocumentInfo(); } catch (Exception ex) { ex.printStackTrace(); }
        deleteUnrecognizedSessionXMLLock();
        sortNameList();
        importFromEpicView.pathSessionRepositoryTextField.setText(pathSessionRepository);
        importFromEpicView.sessionsList.setListData(nameImportList);

        // The listener is reattached only after the combo is filled and selected, so setup does
        // not trigger the path-change branch.
        importFromEpicView.pathComboBox.addActionListener(this);
        
        DocumentCATlet.trace.println(exiting+"startCommandImportFromEpic()");
            
    } // startCommandImportFromEpic

    
    /**
     * For each selected session, this sets the inherited current-session fields and rebuilds the
     * path file names. It then branches on the importList entry. An entry of "0" is closed against
     * the file node of the preferred document iteration; any other entry is imported. The tree is
     * refreshed once at the end if at least one close or import returned true.
     */
    private void actionPerformedImportFromEpic()
            throws Exception 
    {
        DocumentCATlet.trace.println(entering+"actionPerformedCommitModifications()");

        String[] values = null;
        String end = null;

        boolean refreshNodes = false;

         int[] index = importFromEpicView.sessionsList.getSelectedIndices();
        for (int i = 0; i < index.length; i++)
        {
            values = null;
            
            // These inherited fields are overwritten on every pass, so the calls below see this
            // session's values. After the loop, only the last session's values remain.
            uuidPathSessionRepository = (byte[])uuidList.elementAt(index[i]);
            directoryNamePathSessionRepository = (new File((String)dirList.elementAt(index[i]))).getName();
            
            newCurrentPathSessionRepository(pathSessionRepository);
            setAllNewPathFileNames();
               
            String pathFolder = (String)dirList.elementAt(index[i]);
            
            try
            {
                // Object created
                if (((String)importList.elementAt(index[i])).equals("0"))
                { 
                    // 1. Get the business Object node to the edit
                    XNode[] nodes = new XNode[1];
                    // A session whose node cannot be found by name and uuid is skipped without an
                    // error.
                    nodes[0] = getXNode((String)nameList.elementAt(index[i]), (byte[])uuidList.elementAt(index[i]));
                
                    if (nodes[0] != null)
                    {
                        // 2. Get the Preferred in ToxNode
                        XNode[] result = null;
                        // A null result skips the session. Otherwise only result[0] is used.
                        result = documentModel.makeServerCall(nodes, "getPreferred",
                                                              "ENOVIA_VPMDocumentIterationFormat",
                                                              true);
                    
                        if (result != null)
                        {    
                            // 3. Get the ENOVIA_VPMDocFile DocumentNode
                            // at the root level of the XNode 
                            DocumentNode documentNode = DocDirUtil.getDocumentNode(result[0], "ENOVIA_VPMDocFile");
                                                    
                            if (documentNode != null)
                            {    
                                // associatedXNodes is replaced with the single file node before
                                // the close runs.
                                associatedXNodes = new XNode[1];
                                associatedXNodes[0] = documentNode.getXNode();  
                                   

                                try 
                                { 	
                                    
                                    // A failed close is rolled back for this folder only, and the
                                    // loop goes on to the next session.
                                    if (closeFromEpic(pathFolder))
                                       refreshNodes = true; 
                                }
                                catch (Exception ex) 
                                { 
                                    
                                    undoCloseFromEpic(pathFolder); 
                                    
                                }
                            } // if
                        } // if 
                    } // if
                } // if
                else
                {    
                    try 
                    { 
                         
                        // A failed import is undone for this folder and is not rethrown.
                        if (importFromEpic(pathFolder))
                           refreshNodes = true;
                    }
                    catch (Exception ex) 
                    { 
                         
                        undoImportFromEpic(pathFolder);
                        
                    }   
                } // else
            } // try
            catch (Exception ex)
            {
                
                // Errors from the node lookup or the server call stop the loop. Sessions already
                // processed stay done, and the tree is not refreshed.
                throw ex;
                
            } // catch
        } // For i

        // refresh the tree nodes
        if (refreshNodes)
           refreshTreeNodes();   

        
        DocumentCATlet.trace.println(exiting+"actionPerformedCommitModifications()");
        
    } // actionPerformedImportFromEpic

    
    /**
     * Walks the selected sessions with the same per-session setup as the import. Entries of "0" go
     * through dontCloseFromEpic on the document file node; other entries have their repository
     * folder deleted. Each failure is printed and the loop continues with the next session.
     */
    private void actionPerformedDontImportFromEpic()
    {
        DocumentCATlet.trace.println(entering+"actionPerformedDontImportFromEpic()");

        String[] values = null;
        String end = null;

        boolean refreshNodes = false;

        int[] index = importFromEpicView.sessionsList.getSelectedIndices();
        
        for (int i = 0; i < index.length; i++)
        {
            values = null;
            
            uuidPathSessionRepository = (byte[])uuidList.elementAt(index[i]);
            directoryNamePathSessionRepository = (new File((String)dirList.elementAt(index[i]))).getName();
            
            newCurrentPathSessionRepository(pathSessionRepository);
            setAllNewPathFileNames();
            
            try
            {
                // Object created
                if (((String)importList.elementAt(index[i])).equals("0"))
                { 
                    
                    // 1. Get the business Object node to the edit
                    XNode[] nodes = new XNode[1];
                    nodes[0] = getXNode((String)nameList.elementAt(index[i]), (byte[])uuidList.elementAt(index[i]));
                    
                    if (nodes[0] != null)
                    {
                        
                        // 2. Get the Preferred in ToxNode
                        XNode[] result = null;
                    
                        result = documentModel.makeServerCall(nodes, "getPreferred",
                                                              "ENOVIA_VPMDocumentIterationFormat",
                                                              true);
                    
                        if (result != null)
                        {
                            
                            // 3. Get the ENOVIA_VPMDocFile DocumentNode
                            // at the root level of the XNode 
                            DocumentNode documentNode = DocDirUtil.getDocumentNode(result[0], "ENOVIA_VPMDocFile");
                                                    
                            if (documentNode != null)
                            {
                                
                                associatedXNodes = new XNode[1];
                                associatedXNodes[0] = documentNode.getXNode();  
                               
                               
                                // A true result marks the tree for a single refresh after the
                                // loop.
                                if (dontCloseFromEpic())
                                   refreshNodes = true;
                           
                                
                            } // if
                        } // if 
                    } // if
                } // if
                else
                {    // Otherwise delete the session repository folder and its files
                    deleteRepositoryFolderAndFiles();
                } // else
            } // try
            catch (Exception ex)
            {
                
                ex.printStackTrace();
                
            } // catch
        } // For i

        // refresh the tree nodes
        if (refreshNodes)
           refreshTreeNodes();    

        
        DocumentCATlet.trace.println(exiting+"actionPerformedDontImportFromEpic()");
        
    } // actionPerformedDontImportFromEpic
}
