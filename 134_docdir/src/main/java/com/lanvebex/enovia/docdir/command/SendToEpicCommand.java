package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.command.view.SendToEpicView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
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
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * Class managing the functionality associated to the send to close from epic command.
 *
 */	
public class SendToEpicCommand extends SendToCloseImportEpicCommand  {

	// GUI components
	private SendToEpicView 	 sendToEpicView = null;
	
	// Other members	
	private final String entering = "Entering SendToEpicCommand::";
	private final String exiting = "Exiting SendToEpicCommand::";
	private String sessionName = null;
			
	public SendToEpicCommand() {
		DocumentCATlet.trace.println(entering + "SendToEpicCommand()");
		DocumentCATlet.trace.println(exiting + "SendToEpicCommand()");
	}

	/**
	 * Initializes the view and the listeners.
	 */
	public void initialize() {
		// The base class initializes first, so its setup is in place before this command hides the
		// default OK button and builds its own view.
		super.initialize();
		DocumentCATlet.trace.println(entering + "initialize()");
		
		//Hide the default OK button in the document director properties pane
		hideDefaultButtonOK();
		
		//Add listeners in the control panel vue    		
        sendToEpicView = new SendToEpicView();				
        // The path combo box is not registered here; startCommandSendToEpic adds its listener
        // after filling the items, so loading the list fires no path change.
        sendToEpicView.btnSendToEpic.addActionListener(this);
        sendToEpicView.btnCommit.addActionListener(this);
        sendToEpicView.btnDontCommit.addActionListener(this);
        sendToEpicView.btnPathChooser.addActionListener(this);
				        
        DocumentCATlet.trace.println(exiting + "initialize()");				        
	}

	/**
	 * Starts the command when a node of type CATDocument is selected.
	 */
	protected boolean startCommand() {		
		// The return value of the base start is ignored; this command always reports that it
		// started.
		super.startCommand();
		DocumentCATlet.trace.println(entering + "startCommand()");
			
		//Sets up the session paths and the button states for the selected node
		CommonSupport.showWaitingCursor();
		// Fills the path list, picks the repository directory and sets which buttons are enabled
		// for the single selected node.
		startCommandSendToEpic();
		CommonSupport.hideWaitingCursor();
		
		DocumentCATlet.trace.println(exiting + "startCommand()");
		return true;
	}

	/**
	 * @see ActionListener
	 * Overrides actionPerformed from  the CATCommand.
	 */
	public void actionPerformed(ActionEvent e) {	
		Object src = e.getSource();
		DocumentCATlet.trace.println(entering + "actionPerformed()");    		
		CommonSupport.showWaitingCursor();
		
		// The base class sees every event first, including ones from this view's buttons.
		super.actionPerformed(e);		
		int result = 0; 
        
        //Checks the source of the action and does the corresponding job    		
		if( src == sendToEpicView.btnSendToEpic ) {
			
			if (validateViewPanel()) {
				// The tree refresh and adapter launch depend on whether sendToEpic reported a
				// database result; the view switch, finish and listener notification happen either
				// way.
				boolean hasDB = sendToEpic();
				
				if(hasDB) {
					refreshTreeNodes();	// refresh tree nodes
				}
			
				this.getDocumentNtbkView().setView("propertiesNtbkView");
				finishCommand(true);
				// Notify the command listeners
				fireCommandEvent( new CommandEvent(this, this, 1));
								
				// The adapter is launched only after the command has finished and listeners were
				// notified.
				if(hasDB)
					invokeEpicAdapter();						
			}
		} else if( src == sendToEpicView.btnCommit ) {
			
			if (validateViewPanel())	{	    	  
				//Prepare the complete path name of the session directory.        	
				String pathNameDestinationFolderRepository = 
					new StringBuffer().append(pathSessionRepository).append(File.separator).
					               		append(directoryNamePathSessionRepository).toString();
				
				try {					
					// Sends the session directory and the name taken from the node's V_ID; a
					// failure is only printed, and the session name is cleared in any case.
					syncDocIDs(pathNameDestinationFolderRepository, sessionName);
				}
				catch(Exception err) {
					err.printStackTrace();
				}
				sessionName = null;
			
			}
		} else if( src == sendToEpicView.btnDontCommit ) {	    	
			result = 0;
			
			// Three-button dialog, but only the first choice (YES, equal to OK_OPTION) continues;
			// NO and CANCEL leave the session open.
			int resultConfirmDialog= CATJOvalButtonPane.showConfirmDialog(null, 
                        EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicDoNotCommitMessage"),
                        "Attention",                 
                        javax.swing.JOptionPane.YES_NO_CANCEL_OPTION,
                        javax.swing.JOptionPane.WARNING_MESSAGE);

			if(resultConfirmDialog== javax.swing.JOptionPane.OK_OPTION) {							
				if (validateViewPanel()) {
					actionPerformedDontCommitModifications();	// close the Epic session without commit
					getDocumentNtbkView().setView("propertiesNtbkView");
					finishCommand(false);
					// Notify the command listeners
					fireCommandEvent( new CommandEvent(this, this, 1));
				}
			}
		} else if( src == sendToEpicView.pathComboBox ) {
			String pathName = null;
			
			pathName = (String) sendToEpicView.pathComboBox.getSelectedItem();
			
			sendToEpicView.pathSessionRepositoryTextField.setText(pathName);
			// Choosing another repository recomputes the next directory name and every derived
			// file path, so later steps never mix the old directory with the new root.
			newCurrentPathSessionRepository(pathName);
	     	directoryNamePathSessionRepository =
	     		getNextDirectoryNamePathSessionRepository();

	     	setAllNewPathFileNames();

		} else if( src == sendToEpicView.btnPathChooser ) {
			
			if(sendToEpicView.pathChooser.showOpenDialog(null) == javax.swing.JFileChooser.APPROVE_OPTION)	{        	  			
				String pathName = null;
				
				pathName = sendToEpicView.pathChooser.getSelectedFile().getAbsolutePath();
				
				sendToEpicView.pathSessionRepositoryTextField.setText(pathName);
				newCurrentPathSessionRepository(pathName);
	          	directoryNamePathSessionRepository =
	          		getNextDirectoryNamePathSessionRepository();
		          
	          	setAllNewPathFileNames();	                       
			}		
    	} else if( dlgDocumentID != null && src == dlgDocumentID.OKButton ) {
                        
    		try {				
    			// Only the first table of the returned data is read, taking column 0 of each row
    			// as a document ID; an empty table gives an empty list.
    			Object [][][] dataRows = documentIDView.getTableData();
    			Vector associatedDocIDs = new Vector(dataRows[0].length);
					        			
				for (int i = 0; i < dataRows[0].length; i++) 
					associatedDocIDs.addElement(dataRows[0][i][0]);				
				
				String pathNameDestinationFolderRepository = 
					new StringBuffer().append(pathSessionRepository).append(File.separator).
					               		append(directoryNamePathSessionRepository).toString();
				File pathNameSessionXML = null;
				File pathNameSessionLock = null;
				File pathNameSessionLog = null;					        	
				String pathNameXMLFile = 
					new StringBuffer().append(pathNameDestinationFolderRepository).
									   append(File.separator).append("session.xml").toString();    				
               
      			// The IDs are written into session.xml inside the session directory before the
      			// session is closed, so the close reads the updated file.
      			prepareDocIDs(new File(pathNameXMLFile), associatedDocIDs);

    			actionPerformedCommitModifications();
    			// Show properties panel   
    			getDocumentNtbkView().setView("propertiesNtbkView");			
    			finishCommand(true);
    			// Notify the command listeners
    			fireCommandEvent( new CommandEvent(this, this, 1));
    				    			
    			// Notify the command listeners
    			fireCommandEvent( new CommandEvent(this, this, 1));

    			// Listeners are removed before disposing so the dialog holds no reference back to
    			// this command.
    			dlgDocumentID.OKButton.removeActionListener(this);
    			dlgDocumentID.cancelButton.removeActionListener(this);
    			dlgDocumentID.dispose();

			} catch (Exception exc) {
				exc.printStackTrace();
			}
			
    		
    	} else if( dlgDocumentID != null && src == dlgDocumentID.cancelButton ) {
    		// Cancel only closes the dialog; the session stays open.
    		dlgDocumentID.OKButton.removeActionListener(this);
			dlgDocumentID.cancelButton.removeActionListener(this);
			dlgDocumentID.dispose();
    	}	
        
        CommonSupport.hideWaitingCursor();
		DocumentCATlet.trace.println(exiting + "actionPerformed()");            
	}
	
	/**
	 * @see ICommand 
	 * Overrided method from the base command (CATCommand).
	 */
	public void finishCommand(boolean onTheFly) {
		// Intentionally empty: finishing does no cleanup, so view state and session fields remain
		// as they were.
		DocumentCATlet.trace.println(entering + "finishCommand(boolean)");				
						
		DocumentCATlet.trace.println(exiting + "finishCommand(boolean)");	
	}

	public boolean isDeletable() {
		return true;
	}
		
  	/**
  	 * @see PropertyChangeListener interface
  	 */
  	  
  	public void propertyChange (PropertyChangeEvent evt) {    		
		DocumentCATlet.trace.println(entering + "propertyChange(evt)");
		// propagates the event stopCommand to the higher level
		if (evt.getPropertyName().equals("stopCommand"))
			fireCommandEvent( new CommandEvent(this, this, 1));
		DocumentCATlet.trace.println(exiting + "propertyChange(evt)");
	}

	public void stateChanged(ChangeEvent e) {
		// nothing to do on state changes
	}

	/**
	 * Method from the base receiver (ICommand) overrided.
	 */
	public boolean isValid() {
		return true;
	}

	/**
	 * Method from the base receiver (ICommand) overrided.
	 */
	public void suspend() {
		// nothing to do when the command is suspended
	}

	/**
	 * Method from the base receiver (ICommand) overrided.
	 */
	public void resume() {
		// nothing to do when the command is resumed
	}

	/**
	 * Method from the base (CATCommand) overrided.
	 */
	protected void setViewDefaults() {
		sendToEpicView.revalidate();
		sendToEpicView.repaint();
		sendToEpicView.updateUI();
	}

	/**
	 * Method to return the user interface part of the command.
	 * @return the view component
	 */
	protected JPanel getViewPanel() {
		return sendToEpicView;
	}
		     
	/**
	 * @return boolean the result of the validation
	 */
	public boolean validateViewPanel() {
		DocumentCATlet.trace.println(entering + "validateViewPanel()");
		
		boolean valid = true; /* be optimistic ! */ 
		
		DocumentCATlet.trace.println(exiting + "validateViewPanel()");
		return valid;
	}
	
	/** 
	 * Stuff to do when the selected node from the tree is the correct one*
	 */
	private void startCommandSendToEpic() {
		DocumentCATlet.trace.println(entering + "startCommandSendToEpic()");		
		
		// Detach the path listener so refilling the list fires no path change.
		sendToEpicView.pathComboBox.removeActionListener(this);
		String pathNameSessionRepositoryCurrent = null;
		File pathNameSessionXML = null;
		File pathNameSessionLock = null;
    	Vector pathNamePathSessionRepositoryVector = null;
	    	    	
		// Only exactly one selected node is handled; null and multiple selections each show a
		// different message.
		if ( (selectedNode != null) && (selectedNode.length == 1) ) {
			
			// Define the node object and the associated Document ID
			associatedXNodes =  new XNode[1];
			associatedXNodes[0] = selectedNode[0].getXNode();
			// The session name and repository UUID come from the first node of the selected XNode.
			EnovigatorNode RootNode = new EnovigatorNode(associatedXNodes[0].Nodes[0]);
			sessionName = RootNode.getStringValue("V_ID");
			uuidPathSessionRepository = RootNode.getUUID();			
			try {				
				// A null result means the document was never sent, so no stored path can be
				// preselected.
				String pathNameSessionRepository = 
						getPathNameSessionRepository(uuidPathSessionRepository);
				//If the node is already made synced show it at pathNameSessionRepositoryCurrent
				if(pathNameSessionRepository != null)
					pathNameSessionRepositoryCurrent = pathNameSessionRepository;
				//Show all the path name repositories at pathNamePathSessionRepositoryVector		
				pathNamePathSessionRepositoryVector = getAllPathNameSessionRepository();								
			}
			catch(Exception e) {
				e.printStackTrace();
			}						
			//Remove the path name repositories		
			sendToEpicView.pathComboBox.removeAllItems();
			//Validate the vector of path name repositories		
			if(pathNamePathSessionRepositoryVector != null)	{
				//Check that there is at least one path		
				if(pathNamePathSessionRepositoryVector.size() > 0) {
			        //Add all the paths
	            	for(int i = 0; i < pathNamePathSessionRepositoryVector.size(); i++)
	            		sendToEpicView.pathComboBox.addItem(pathNamePathSessionRepositoryVector.elementAt(i));
			            			
	            	//If the node is already made synced show it at pathNameSessionRepositoryCurrent
		            if(pathNameSessionRepositoryCurrent != null) {		            	
		            	//Choose the item between all the items show in pathNamePathSessionRepositoryVector
		            	//according to the last configuration stored in pathNameSessionRepositoryCurrent 
		            	for(int j = 0; j < sendToEpicView.pathComboBox.getItemCount(); j++) {
		            		// Restores the repository used last time when it is still in the list;
		            		// otherwise the combo keeps its current selection.
		            		if((((String) sendToEpicView.pathComboBox.getItemAt(j))).equals(pathNameSessionRepositoryCurrent)) {
			            		sendToEpicView.pathComboBox.setSelectedIndex(j);
			            		break;	
		            		}
		            	}		            	
		            	//The combobox stays enabled
		            	sendToEpicView.pathComboBox.setEnabled(true);
		            }
		            //It is the first time this document has been made synced
		            else {
		            	//Select the first item by default
			            sendToEpicView.pathComboBox.setSelectedIndex(0);
			            pathNameSessionRepositoryCurrent = (String) sendToEpicView.pathComboBox.getSelectedItem();
			      
			            //The combobox stays enabled
			            sendToEpicView.pathComboBox.setEnabled(true);			            
		            }            
				}	
				//If not include the default path of the catalog site
				else {
				    // With no configured repositories the default site path is used and the user
				    // cannot pick another from the list.
				    pathNameSessionRepositoryCurrent = pathSessionRepository;	
				    sendToEpicView.pathComboBox.setEnabled(false);
				}    		    		
		    }	
			//If not include the default path of the catalog site	    
			else {
	    		pathNameSessionRepositoryCurrent = pathSessionRepository;	    		
	    		sendToEpicView.pathComboBox.setEnabled(false);
	    	}  	
			
	    	// The current root is swapped only when it differs from the default, keeping the
	    	// default path otherwise.
	    	if(!pathSessionRepository.equals(pathNameSessionRepositoryCurrent)) {
	    		//By default pathSessionRepository with the default path name directly in the catalog site.
    			//It is assing the current path name repository information to pathSessionRepository	    			
    			newCurrentPathSessionRepository(pathNameSessionRepositoryCurrent);
	    	}
	    	try {
	    		directoryNamePathSessionRepository = getDirectoryNamePathSessionRepository(uuidPathSessionRepository);
	    	}
			catch(Exception e) {
				e.printStackTrace();
			}
				
    		// A null name, from a first send or a lookup that threw, gets a fresh directory name.
    		if(directoryNamePathSessionRepository == null) {    			
            	//In case it has not been sent before the directory does not exist yet so	              			
    			directoryNamePathSessionRepository = getNextDirectoryNamePathSessionRepository();	              
    		}

    		setAllNewPathFileNames();
    		
    		sendToEpicView.pathSessionRepositoryTextField.setText(pathSessionRepository);
    		
			// Existing directory with both session.xml and the lock means an open session: only
			// commit or do not commit is allowed. Without them the document was already sent and
			// every action is off.
			if(pathNameSessionRepository.exists()) {
				if(fileSessionXML.exists() && fileSessionLock.exists()) {
					//Disable components because there is a session in editing mode 	    	
		            sendToEpicView.pathComboBox.setEnabled(false);
		            sendToEpicView.btnPathChooser.setEnabled(false);		          
		            sendToEpicView.btnSendToEpic.setEnabled(false);
		            sendToEpicView.btnCommit.setEnabled(true);
		            sendToEpicView.btnDontCommit.setEnabled(true);
				} else {
				
					//Disable components because de document has already been sent
					sendToEpicView.pathComboBox.setEnabled(false);
					sendToEpicView.btnPathChooser.setEnabled(false);
					sendToEpicView.btnSendToEpic.setEnabled(false);
                    sendToEpicView.btnCommit.setEnabled(false);
                    sendToEpicView.btnDontCommit.setEnabled(false);
                    sendToEpicView.showAlreadySendToMessage();                    
				}
			}
			else {	    			    		    		    		    		
				//Enable components to  make session action	      
				sendToEpicView.btnPathChooser.setEnabled(true);					
				sendToEpicView.btnSendToEpic.setEnabled(true);			
                sendToEpicView.btnCommit.setEnabled(false);
                sendToEpicView.btnDontCommit.setEnabled(false);            
	    	}					
		}
		else if(selectedNode == null) {
			      
			CATJOvalButtonPane.showMessageDialog(null, 
                                    EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicOneAndOnlyOneDocumentBefore"),
                                    EnoviaLanguage.DocumentDirectorRB.getString("infoTag"),
                                    javax.swing.JOptionPane.INFORMATION_MESSAGE);
		}
		else {
			CATJOvalButtonPane.showMessageDialog(null, 
                                    EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicOneAndOnlyOneDocument"),
                                    EnoviaLanguage.DocumentDirectorRB.getString("infoTag"),
                                    javax.swing.JOptionPane.INFORMATION_MESSAGE);
		}
		// Added again on every start after being removed at the beginning, so it stays registered once.
		sendToEpicView.pathComboBox.addActionListener(this);					
		DocumentCATlet.trace.println(exiting + "startCommandSendToEpic()");
	}

	/** 
	 * Method called by the action performed to indicate that the IDs are OK.
   	 */
	private void actionPerformedCommitModifications() {
		DocumentCATlet.trace.println(entering + "actionPerformedCommitModifications()");
		
		String pathNameDestinationFolderRepository = 
					new StringBuffer().append(pathSessionRepository).append(File.separator).
					               append(directoryNamePathSessionRepository).toString();	   	
			
	    try {
	    	// Refresh only when the close reports a change; any exception rolls back the close in
	    	// that directory.
	    	if(closeFromEpic(pathNameDestinationFolderRepository))
	    		refreshTreeNodes();	// refresh tree nodes
	    } 
	    catch (Exception e) {
	    	undoCloseFromEpic(pathNameDestinationFolderRepository);
        }	
		DocumentCATlet.trace.println(exiting + "actionPerformedCommitModifications()");
	}

	/** 
	 * Method called by the action performed to close the session without commit.
   	 */
	private void actionPerformedDontCommitModifications() {
		DocumentCATlet.trace.println(entering + "actionPerformedDontCommitModifications()");
   		// Must also close the session without commit
   		try{
   			if(dontCloseFromEpic())
   				refreshTreeNodes();	// refresh tree nodes
   		}
   		catch(Exception e) {
   			e.printStackTrace();
   		}
		DocumentCATlet.trace.println(exiting + "actionPerformedDontCommitModifications()");
	}	
	
	private void invokeEpicAdapter() {
		DocumentCATlet.trace.println(entering + "invokeEpicAdapter()");
		try {
			// Windows only: runs adapter.bat from the process working directory without waiting
			// for it; failures are only printed.
			Runtime.getRuntime().exec("cmd.exe /c start adapter.bat");
		}
		catch(Throwable t) {
			t.printStackTrace();
		}	
		
		DocumentCATlet.trace.println(exiting + "invokeEpicAdapter()");
	}
}
