package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

/** 
*
* //--------------------------------------------------------------------------+
*
*
* SendToLocalCommand :
* ---------------------
* Extract/ Send to local

*
* //--------------------------------------------------------------------------+
* Prerequisites: 
* Command implements the ActionListener interface.
* actionPerformed is called when a button of the dialog is clicked
*
* //--------------------------------------------------------------------------+
*/

public class SendToLocalCommand extends Command  implements ActionListener{
	
	/**
	 * Shared trace channel; level 10 marks routine call tracing, level 0 is used for listener
	 * failures in the headers.
	 */
	protected Trace cmdTrace;
	
    // panel obtained from the model, accessed through reflection
    private Object extractPanel = null;
    
	private String okLabel 		= EnoviaLanguage.getDocMessage("CmdOK");
	private String cancelLabel 	= EnoviaLanguage.getDocMessage("CmdCancel");
	 
    private String failMsg 		= EnoviaLanguage.DocumentDirectorRB.getString("extractFailed");
    private String title 		= EnoviaLanguage.DocumentDirectorRB.getString("copyCommand");
    private String successMsg 	= EnoviaLanguage.DocumentDirectorRB.getString("extractSuccess");
    
    /**
     * Created on each start; sendErrorMessage and sendAcceptMessage use it as parent, so before
     * the first start they get a null parent.
     */
    private OKCancelCommandDialog  mDialog   = null;
    private IIRBrowserModel theModel         = null;
    /**
     * Set by validateViewPanel and read by actionPerformed right after validation succeeds.
     */
    private File file                        = null;
    
    /**
     * Whatever getDocumentNode returns for the current node; it is passed back unchanged to
     * setData and extractFile.
     */
    private Object fileNode                  = null;  //generic object for bus / none bus

	public SendToLocalCommand(){

		super();
		cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
		cmdTrace.println( "SendToLocalCommand::SendToLocalCommand", 10 );
	
	}//END_OF_CONSTRUCTOR
	
	/**
 	* This method allows to save an instance variable localy (to the command) 
 	* a reference on the catlet which embeds it .
 	* All the catlets works only through interface. 
 	*/
    
	public void setMasterCATlet(ICATlet catlet){
		cmdTrace.println( "SendToLocalCommand::setMasterCATlet( ICATlet catlet )", 10 );
		super.setMasterCATlet( catlet );
	}//END_OF_SETMASTERCATLET
	
	/**
 	* This method is intended to initialize the command.<br>
 	* <br>This method should be executed after setMaster however in any way it 
 	* should be executed before start method.<br>
 	*/
	
	public void initialize(){
	
		cmdTrace.println( "SendToLocalCommand::initialize", 10 );
		
	}// END_OF_INTIALIZE
	
	/**
 	* This method is intended to start the command.<p>
 	* The document of the current node is shown in a modal extract dialog;
 	* an error message is shown if there is no document or no extract view.<br>
 	* A CommandEvent is fired at the end.
 	*/
	
	public void start(){
	
		cmdTrace.println("SendToLocalCommand::start", 10);
		
		// get catlet and model
		theModel             = ((IIRBrowserCATlet)getMasterCATlet()).getIIRBrowserModel();
		EnovigatorNode currentNode = theModel.getCurrentNode();
		
        // getCurrentNode must not return null here, since getName is called on it without a check.
        cmdTrace.println("Current node => "+currentNode.getName(), 10);
		
		// Get the custom ExtractView
		extractPanel = theModel.getExtractView();
		
		//Get the correct object
		fileNode = theModel.getDocumentNode(currentNode);
		
		
		// Check that there is a document to check out.
		if ( fileNode != null && extractPanel != null ){
			
		    // The model receives the document before the dialog is built, so the panel can reflect
		    // it when shown.
		    theModel.setData( fileNode );
	
		    // get dialog
			mDialog = new OKCancelCommandDialog( CommonSupport.getMainFrame(),
					                            title );
			
			// Add listeners 
			mDialog.OKButton.addActionListener( this );
			// Both buttons route to actionPerformed, which tells them apart by event source.
			mDialog.cancelButton.addActionListener( this );
			
			// Add the panel
			mDialog.getContentPane().add( (Component)extractPanel, BorderLayout.CENTER );
			
			// Show the dialog
			mDialog.centerDialog();
			// Modal, so show blocks until actionPerformed disposes the dialog; the command event
			// below fires only after the dialog closes.
			mDialog.setModal(true);
			mDialog.show();
		
		}else{
		  
		    // No document or no extract view: only the failure message is shown, with no dialog.
		    sendErrorMessage(failMsg);
		}
		
		// Fired on every path, whether the extract succeeded, failed or was cancelled.
		fireCommandEvent(new CommandEvent(this ,this ,1));

	}//END_OF_START
	
	
	//////////////////////////////////////////////
	///        Specific private methods        ///
	//////////////////////////////////////////////
	
	/**
	* This method test the fields of the panel
	*  
	*/
	private boolean validateViewPanel(){
			    
		// Returns true only when the path is non-empty and names a new file, or an existing file
		// the user agrees to overwrite.
		cmdTrace.println("SendToLocalCommand::validateViewPanel", 10);
		
		// Get the values of Dir and File on the panel
		file = getFileFromView();
		
		cmdTrace.println("file path="+file.getPath());
		
		// An empty dir and file combine into an empty path, which is rejected before any file
		// system check.
		if (("").equals(file.getPath())){
			    
		     sendErrorMessage( EnoviaLanguage.getEnoviaMessage("wCheckOutBlankName") );
		     return false;
		    
		}else{ 
		    
		    if ( file.exists() ){
		    		    		        
		        if (file.isDirectory()){
		           
		       		    
		          sendErrorMessage( EnoviaLanguage.getEnoviaMessage("wCheckOutDirectory",new String[]{file.getPath()}) );
		          return false;
		            
		        }else{
		            
		            // ask confirmation before overwriting the existing file
		            return sendAcceptMessage( EnoviaLanguage.getEnoviaMessage("extractAccept",new String[]{file.getPath(), okLabel, cancelLabel }) );
		        }// END_OF_IF else       
		    
			}else{
			    
			    // A path that does not exist is accepted without checking that its parent
			    // directory exists.
			    return true;
		        
			}// END_OF_IF else
		  
		}// END_OF_IF else
	    
	}//END_OF_VALIDATEVIEWPANEL
	

	/**
	* This private method is used get the directory and file
	* entered in the panel
	* 
	* NO NLS
	*/
	private File getFileFromView(){
		
		// If reflection fails, both names stay null and new File(null, null) throws a
		// NullPointerException from the File constructor.
		cmdTrace.println("SendToLocalCommand::getFileFromView"  , 10);

		
		String currentDir  = null;
		String currentFile = null;
		
		try{	                	                	                	                	                
			  Class[] parameters = new Class[]{};
		      Object[] args = new Object[]{};
		      // The panel must expose public no-argument getDir and getFile methods that return
		      // String.
		      currentDir = (String)extractPanel.getClass().getMethod("getDir", parameters).invoke(extractPanel,args);  
		      currentFile = (String)extractPanel.getClass().getMethod("getFile", parameters).invoke(extractPanel,args);  
		      
		}catch(Exception e){
		
	      System.out.println("Unable to get the method getDir on the object :com.lanvebex.enovia.docdir.command.view");
	      System.out.println("or");
	      System.out.println("Unable to run the method getFile on the object :com.lanvebex.enovia.docdir.catlet.util.DocDirUtil");
	      e.printStackTrace();
 		}// END_TRYCATCH
		
		// With a null directory the result is just the file name, which resolves against the
		// working directory.
		return new File(currentDir,currentFile);
        
    }//END_OF_GETGILEFROMVIEW	 
    
    //////////////////////////////////////////////
    ///          Specific member methods       ///
    //////////////////////////////////////////////	
	
	/**
	* This method is used to send an ERROR message
	* msg is the message to display
	*/
	private void sendErrorMessage(String msg){
		
		cmdTrace.println("SendToLocalCommand::sendErrorMessage", 10);
	     
		JOptionPane.showMessageDialog( mDialog,
													msg,
													BaseLanguage.getWidgetsString("Messages_Error"),
													JOptionPane.ERROR_MESSAGE );
    }//END_OF_SENDERRORMESSAGE 
    
    
   /**
	* This method is used to send a WARNING message 
	* msg is the message to display
	*/
	private void sendWarningMessage(String msg){
		
		cmdTrace.println("SendToLocalCommand::sendWarningMessage", 10);
		
		JOptionPane.showMessageDialog( mDialog,msg,
				                       BaseLanguage.getWidgetsString("Messages_Warning"),
					                   JOptionPane.WARNING_MESSAGE );
    
    }//END_OF_SENDWARNINGMESSAGE 
    

   /**
	* This method is used to send a message that needs confirmation to 
	* keep going. 
	*
	* @param msg The accepatation message (to display)
	*
	* @return true is the user clicks OK and false otherwise.
	*/
	protected boolean sendAcceptMessage( String msg ){
		
		cmdTrace.println("SendToLocalCommand::sendAcceptMessage", 10);
		
		// Index 0 is OK and index 1 is Cancel; sendAcceptMessage depends on this order.
		String[] buttons = { okLabel, cancelLabel };
	   
		// Cancel is the preselected button, so pressing Enter does not overwrite.
		int clickedButton = CATJOptionPane.showOptionDialog(mDialog,
															msg,
															BaseLanguage.getWidgetsString("Messages_Warning"),
															JOptionPane.DEFAULT_OPTION,
															JOptionPane.WARNING_MESSAGE,
															null,
															buttons,
															buttons[1]);
	                                    
	  // Closing the dialog returns -1, which counts as a refusal, the same as Cancel.
	  if ( clickedButton == 0 ){
	      
	      return true;
	      
	  }else{
	    
	      return false;
	      
	  }//END_OF_IF

   }//END_ACCEPTMESSAGE
    

    /**
	* This method catch the click in specific button
	*/
	public void actionPerformed(ActionEvent event) {
   	  
		cmdTrace.println("SendToLocalCommand::actionPerformed", 10);
		 
		// Launch the ckeck out in the OK case
		if( ( event.getSource() ==  mDialog.OKButton ) ){
			
			// A failed validation or a refused overwrite still reaches the code below, so the
			// dialog closes without extracting.
			if( validateViewPanel() ){
				    
				// Get the checkout
				if ( theModel.extractFile(fileNode,file.getPath()))
						
					sendWarningMessage(successMsg);
					
				else
					sendErrorMessage(failMsg);
				
		   
		   }// END_OF_IF
    	  
		}// END_OF_IF    
		
		// Remove the listeners
		mDialog.OKButton.removeActionListener(this);
	    // Listeners are removed before dispose so a reused dialog cannot call this command twice.
	    mDialog.cancelButton.removeActionListener(this);
	    
	  	mDialog.dispose();
		  	
    }//END_OF_ACTIONPERFORMED
	
    /**
	* This method override {@link Command#isDeletable}.
	*/
	
	public boolean isDeletable(){
	
		cmdTrace.println("SendToLocalCommand::isDeletable()", 10);
		// The framework must not delete this command instance.
		return false;
	
	}//END_OF_ISDELETABLE
	
	/**
 	* This method override {@link Command#cleanup}.
 	*/
	
	public void cleanup(){
	
	    cmdTrace.println("SendToLocalCommand::cleanup()", 10);
	   
    }//END_OF_CLEANUP  
	
    /**
	* This method is intended to stop the command.<p>
	* Only traces the call.
	*/
	
	public void stop(){
		cmdTrace.println("SendToLocalCommand::stop", 10);
	}//END_OF_STOP
	
   /**
	* This method is intended to suspend the command.<p>
	* Only traces the call.
	*/
	
	public void suspend(){
		cmdTrace.println("SendToLocalCommand::suspend", 10);
	}//END_OF_SUSPEND
	
   /**
	* This method is intended to resume the command.<p>
	* Only traces the call.
	*/
	
	public void resume(){
		cmdTrace.println("SendToLocalCommand::resume", 10);
	}//END_OF_RESUME

}//END_OF_SendToLocalCommand
