package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.ErrorBox;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.event.ResultsListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.event.EventListenerList;

public class WIModel extends VpmModel implements Runnable,ResultsGenerator {

	public void publishModifications(WITreeNode[] modifiedNodes) {

		WIModelTrace.println("Entering WIModel::publishModification", 5);

		fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("PublishingMods")));  // i18n

		Vector errorMessages = new Vector();
		String messages[] = new String[0];

		try 
		{
			CommonSupport.showWaitingCursor();
			XNode[] xn = null;
			XNode[] xnodes = new XNode[modifiedNodes.length];
			for (int i=0; i<modifiedNodes.length; i++) {
				EnovXNode Node = new EnovXNode(modifiedNodes[i]);
				xn =  Node.xnode;
				// Each node is cloned before its Type is overwritten, so the XNode held by the
				// tree node keeps its original type.
				XNode xnode2 = (XNode)xn.clone();
				xnode2.Type = "ENOVIA_AFLAction";
				
				xnodes[i] = xnode2;
			}
	        if(WIModelTrace.getActive()){
				System.out.println("\nWIModel.getXNodes():  THE NODE GOING TO THE SERVER IS: ");
				Utilities.DumpXnodeSeq(xnodes," XNodeSeq for sending to the model");
			}
			
			int errorLevel=0;
			
		
			WIModelTrace.println("\n##### WIModel.ECW_PublishModifications Creating command ");
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_PublishModification");
			command.setXNodeSeqParameter("Param0",xnodes);
			
	    	boolean result = command.execute();
			ENOVIMessage [] vpmMesg = new ENOVIMessage[0];
			vpmMesg = command.getMessages();
			if(result == false)
			{
				System.out.println("ECW_PublishModifications: error at server");
				fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("PubModFail")));
				System.out.println("WIModel:  An Error was encountered in PublishModifications: processing has ended!");
			}
			else
			{	try {
				errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
				xnodes = command.getXNodeSeqResult("Param0");
			} catch (ENOVNoSuchDefinitionException e11) {
				System.out.println(e11.getMessage());
				e11.printStackTrace();
			}
			}
			
			WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
			// Success is announced when errorLevel is 0, which is also its value when the command
			// failed or its results could not be read, so the success status can be sent after the
			// failure status.
			if(errorLevel==0)
			{	fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("PubModSuccess")));
			}

			// A null message array from getMessages would throw inside checkForError; that
			// exception reaches the catch below, which drops it silently.
			if (checkForError(errorLevel, vpmMesg))
			{
	            XNode[] returnXnode = xnodes;
	            if(WIModelTrace.getActive()){
	                System.out.println("\nWIModel.publishModifications():  THE NODE RETURNED FROM THE SERVER IS: ");
	                for(int k=0;k<returnXnode.length;k++)
	                {
	                    System.out.println("XNode : "+k);
	                    Utilities.DumpXnodeSeq(returnXnode," XNodeSeq for sending to the model PublishModification");
	                }
	            }
	            
	            
			}
			else
			{
				fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("PubModFail")));
				System.out.println("WIModel:  An Error was encountered in ECW_PublishModification: processing has ended!");
			}

		} 
		catch (Exception e) {
			// errors are ignored; the waiting cursor is reset in the finally block
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
			
		}

	}

	public XNode[] getXNodes(WITreeNode[] nodesToCopy, String pastedNodename) {
		
		WIModelTrace.println("Entering WIModel::getXNodes", 5);

		Vector errorMessages = new Vector();
		String messages[] = new String[0];

		XNode[] posNodes = null;
		try {
			CommonSupport.showWaitingCursor();

			XNode[] xn = null;
			XNode[] xnodes = new XNode[nodesToCopy.length];
			for (int i=0; i<nodesToCopy.length; i++) {
				EnovXNode Node = new EnovXNode(nodesToCopy[i]);
				xn =  Node.xnode;
				XNode xnode2 = (XNode)xn.clone();
				xnode2.Type = "ENOVIA_AFLAction";
				
			
				xnodes[i] = xnode2;
			}
			// The pasted name goes only on the first node; an empty nodesToCopy array throws here
			// and the method returns null from the catch.
			xnodes[0].Name = pastedNodename;

			if(WIModelTrace.getActive()){
				System.out.println("\nWIModel.getXNodes():  THE NODE GOING TO THE SERVER IS: ");
				Utilities.DumpXnodeSeq(xnodes," XNodeSeq for sending to the model");
			}

			int errorLevel=0;
			WIModelTrace.println("\n##### WIModel.getXNodes():  server call utilityRef.GetCWXNodes");
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("ECW_GetCWXNodes");
			command.setXNodeSeqParameter("Param0",xnodes);
		
	    	boolean result = command.execute();
			
			ENOVIMessage [] vpmMesg = new ENOVIMessage[0];
			vpmMesg = command.getMessages();
			if(result == false)
			{
				System.out.println("ECW_GetCWXNodes: error at server");
			}
			else
			{	try {
				errorLevel = ((ENOVIBaseCommand)command).getIntResult("result");
				xnodes = command.getXNodeSeqResult("Param0");
			} catch (ENOVNoSuchDefinitionException e11) {
				System.out.println(e11.getMessage());
				e11.printStackTrace();
			}
			}
			
			WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
			
			// A non-null result is returned only when checkForError accepts the level; any other
			// level returns null.
			if (checkForError(errorLevel, vpmMesg))
			{
				posNodes = xnodes;
				if(WIModelTrace.getActive()){
					System.out.println("\nWIModel.saveEco():  THE NODE RETURNED FROM THE SERVER IS: ");
					for(int i=0;i<posNodes.length;i++)
					{
						System.out.println("XNode : "+i);
						Utilities.DumpXnodeSeq(posNodes," XNodeSeq for sending to the model getXNodes");
					}
				}
			   // This return still runs the finally block, so the waiting cursor is always hidden.
			   return posNodes;
				
			}
			else
			{
				System.out.println("WIModel:  An Error was encountered in getXNodes(): processing has ended!");
				return null;
			}

		} catch(Exception ce) {
			// posNodes is still null here unless the exception came after it was assigned, so
			// callers must handle a null result.
			CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getXNodes()");
			return posNodes;
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
	}
	
	
	public String[] getRealObjectTransitions(XNode xnode, String msgStr)
	{
		WIModelTrace.println("++++++++++  WIModel:  getRealObjectTransitions  ++++++++++",5);
		String [] transitions = null;
		if(xnode != null){
			WIModelTrace.println("WIModel::getRealObjectTransitions XNode Dump");
			VpmUtilities.dumpXNode(xnode);

			try{
				WIModelTrace.println("\n##### WIModel.getRealObjectTransitions():  server call VDPGetTransitions");
				final long theStartTime = System.currentTimeMillis();
				CommonSupport.showWaitingCursor();
				
				ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetTransitions");
				command.setXNodeParameter("Param0",xnode);
		        	    	boolean result = command.execute();
				WIModelTrace.println("SERVER CALL COMPLETED IN " + (System.currentTimeMillis() - theStartTime));
				if(result)
			    {
			 	  
			 	   // The result list is read from index 1 to size inclusive; transitions[k-1]
			 	   // shifts it to a 0-based array, so a list of 3 fills transitions[0..2].
			 	   CATObjectList list = ((ENOVIBaseCommand)command).getStringListResult("Result");
			 	 
			       
			       // A null list leaves transitions null, which callers receive the same as a
			       // failed call.
			       if(list != null)
			       {
			    	   transitions = new String[list.size()];
			    	   // the result list is 1-based
			    	   for(int k=1;k<=list.size();k++)
			    	   {
			    		   transitions[k-1] = (String)list.get(k);
			    	   }
			    	   
			       }
			    }
			    else
			    {
			    	ENOVIMessage [] vpmMesg = new ENOVIMessage[0];
					vpmMesg = command.getMessages();
					// The localized prefix is joined directly to msgStr with a trailing period;
					// server message texts are appended after a single space and are not separated
					// from each other.
					String doNotChangeState = EnoviaLanguage.WorkItemsRB.getString("RealObjGetTransFailed") + msgStr + ".";  // i18n
                    // Add argument message
                    if(vpmMesg != null && vpmMesg.length > 0)
                    	doNotChangeState = doNotChangeState + " " + convertENOVIMsgtoStrMsg(vpmMesg);
                    fireWIStatus(new WIStatusEvent(this,doNotChangeState)); 
                    // hideWaitingCursor is also called again below on this path, so the cursor is
                    // hidden twice after a failure.
                    CommonSupport.hideWaitingCursor();
			    }

				WIModelTrace.println("SERVER CALL COMPLETE\n");

				CommonSupport.hideWaitingCursor();
			}   
			catch(Exception ce) {

				// alert the user and cancel the operation
				CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getRealObjectTransitions()");
				CommonSupport.hideWaitingCursor();
			}
		}

		// Returns null when xnode is null, when the call fails, or when an exception occurs.
		if(transitions!=null)
		  System.out.println("RealObjecttransitions length "+transitions.length);
		return transitions;
	}

	public XNode getXNode(byte[] nodeId){
		 return getXNode(nodeId, true);
	}
	
	/**
	 * When don is false, failures are silent and only signalled by the null return; exceptions are
	 * printed and also yield null.
	 */
	public XNode getXNode(byte[] nodeId,boolean don)
	{
		WIModelTrace.println("Entering WIModel::getXNode");
		XNode xnode = null;
		try {
			
			com.lanvebex.vpm.infrastructure.ENOVIAppCommand command = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("VDPGetXNode");
			((ENOVIBaseCommand)command).setParameter("Param0", new CATOctetList(nodeId));
			((ENOVIBaseCommand)command).setParameter("Param1","");
			boolean canExecution = command.execute();
			if (canExecution) {
				xnode = command.getXNodeResult("Result");
			}
			else if (don) {
				ENOVIMessage[] messages = command.getMessages();
				if (messages != null && messages.length > 0) {
					
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		WIModelTrace.println("Exiting WIModel::getXNode");
		return xnode;
	}
	//this method load the full xnode
	public XNode getFullXNode(byte[] nodeId, boolean don)
	{
		WIModelTrace.println("Entering WIModel::getFullXNode");
		XNode xnode = null;
		try {
			
			com.lanvebex.vpm.infrastructure.ENOVIAppCommand command = com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory.createCommand("VDPGetXNode");
			((ENOVIBaseCommand)command).setParameter("Param0", new CATOctetList(nodeId));
			((ENOVIBaseCommand)command).setParameter("Param1","read");
			boolean canExecution = command.execute();
			if (canExecution) {
				xnode = command.getXNodeResult("Result");
			}
			else if (don) {
				ENOVIMessage[] messages = command.getMessages();
				if (messages != null && messages.length > 0) {
					
					VpmUtilities.displayVPMErrorDialog(messages);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		WIModelTrace.println("Exiting WIModel::getFullXNode");
		return xnode;
	}
	
	private void showErrorBox(Frame parent, String title, String[] messages) {
		ErrorBox errorLogDialog = new ErrorBox(parent, title, messages);
		errorLogDialog.setDefaultCloseOperation(
			JFrame.DISPOSE_ON_CLOSE);
		//pack box in center of screen
		errorLogDialog.pack();
		// Centres the dialog using the screen size captured when the model was built, so a later
		// change of resolution is not reflected.
		errorLogDialog.setLocation(
			(ScreenSize.width / 2) - (errorLogDialog.getSize().width / 2),
			(ScreenSize.height / 2) - (errorLogDialog.getSize().height / 2));
		errorLogDialog.show();
	}

	/**
	 * String[] variant: knows only levels 2 and 3, so levels 0 and 1 fall to the default branch
	 * and return false here.
	 */
	private boolean checkForError(int errorLevel, String messages[]) {

		// Analyze the error from the server
		boolean noPostProcess = false;
		switch (errorLevel) {
			case 2 : /* warning error */
				showErrorBox(
					CommonSupport.getMainFrame(),
					EnoviaLanguage.WorkItemsRB.getString("WarningLog"),
					messages);
				noPostProcess = true;
				break;
			case 3 : /* platform exit error */
				showErrorBox(
					CommonSupport.getMainFrame(),
					EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),
					messages);
				noPostProcess = false;
				break;
			default :
				System.out.println(
					" Error Level " + errorLevel + " is not valid! ");
				break;
		}

		return noPostProcess;
	}

	//Concatenates the texts of the ENOVIMessages into one string
	private String convertENOVIMsgtoStrMsg(ENOVIMessage[] vpmMesg)
	{
		String vpmMsgStr = "";
		for(int k=0;k<vpmMesg.length;k++)
		{
			vpmMsgStr = vpmMsgStr+vpmMesg[k].getMessage();
		}
		return vpmMsgStr;
	}
	//Variant of checkForError for server messages given as ENOVIMessage[]
	private boolean checkForError(int errorLevel, ENOVIMessage[] errorMesg) {
		String messages[] = new String[errorMesg.length];
		String vpmMsgStr= "";
		for(int k=0;k<errorMesg.length;k++)
		{
		  vpmMsgStr = vpmMsgStr + errorMesg[k].getMessage();
		}
		System.out.println("The message is "+vpmMsgStr);
		for(int k=0;k<errorMesg.length;k++)
		{
			messages[k] =errorMesg[k].getMessage();
		}
		
	
		// Analyze the error from the server
		boolean noPostProcess = false;
		// Levels 0 and 1 put all message texts on the status line, each prefixed by two spaces;
		// levels 2 and 3 open a centred dialog listing them instead.
		switch (errorLevel) {
			case 0 : /* no error */
				// Writes the shared message field, so a later caller sees the text left by the
				// most recent check.
				message = "";
				for (int i = 0; i < messages.length; i++) {
					message = message + "  " + messages[i] ;
				}
				fireWIStatus(new WIStatusEvent(this, message));
				noPostProcess = true;
				break;
			case 1 :
				message = "";
				for (int i = 0; i < messages.length; i++) {
					message = message + "  " + messages[i] ;
				}
				fireWIStatus(new WIStatusEvent(this, message));
				
				noPostProcess = true;
				break;
			case 2 : /* warning error */
				showErrorBox(
					CommonSupport.getMainFrame(),
					EnoviaLanguage.WorkItemsRB.getString("WarningLog"),
					messages);
				noPostProcess = true;
				break;
			case 3 : /* platform exit error */
				showErrorBox(
					CommonSupport.getMainFrame(),
					EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),
					messages);
				noPostProcess = false;
				break;
			default :
				System.out.println(
					" Error Level " + errorLevel + " is not valid! ");
				break;
		}

		return noPostProcess;
	}

	private Vector packMessageVector(int errorLevel, String[] messages) {

		Vector resultsVector = new Vector();
		resultsVector.addElement(new Integer(errorLevel));
		for (int i = 0; i < messages.length; i++) {
			resultsVector.addElement(messages[i]);
		}
		return resultsVector;
	}
	
	/**
	 * Same layout as the String[] variant, built from the text of each ENOVIMessage; an empty
	 * message array yields a vector holding only the error level.
	 */
	private Vector packMessageVector(int errorLevel, ENOVIMessage[] errorMesg) {
		String messages[] = new String[errorMesg.length];
		for(int k=0;k<errorMesg.length;k++)
		{
			messages[k] =errorMesg[k].getMessage();
		}
		Vector resultsVector = new Vector();
		resultsVector.addElement(new Integer(errorLevel));
		
			for (int i = 0; i < messages.length; i++) {
				resultsVector.addElement(messages[i]);
			}
		
		return resultsVector;
	}

	
	public void firePasteStatus() {
		// isOK is only ever true in the code shown, so only the success message can be sent.
		if(isOK) {
			fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("pasteSuccessful")));
		} else {
			fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("pasteFailed")));
		}
		
	}
	
	public void fireRefreshStatus() {
		if(refreshOK) {
			fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("refreshSuccessful")));
		} else {
			fireWIStatus(new WIStatusEvent(this,EnoviaLanguage.WorkItemsRB.getString("refreshFailed")));
		}
		// The flag is reset after each report, so a failure is reported once and the next call
		// reports success unless the flag is cleared again.
		refreshOK = true;
	}
	
	public void addResultsListener(ResultsListener listener) {
	    listenerList.add(class$com$lanvebex$enovia$event$ResultsListener == null ? 
						(class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener, listener);
	}

	/**
	 * 
	 * <b>Method Definition:</b><br>
	 * Removes a viewer from the listener list.
	 * @param listener a result listener
	 */
	public void removeResultsListener(ResultsListener listener) {
	        listenerList.remove(class$com$lanvebex$enovia$event$ResultsListener == null ? 
			(class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener, listener);
	}
	
	protected void fireResultStatus(boolean result) {
	    
	    // We walk through the list backwards since first item is always class then listener
        // and we want class for evaluation first, then listener
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores pairs as [class, listener, class, listener, ...], so stepping
        // by 2 from length-2 visits each class slot in reverse registration order; with two
        // listeners registered (length 4) i takes 2 then 0.
        for(int i = listeners.length-2; i >= 0; i-=2) {
            // The class object is fetched lazily and cached in the static field; the identity test
            // picks only ResultsListener entries out of the shared list.
            if(listeners[i] == (class$com$lanvebex$enovia$event$ResultsListener == null ? 
			    (class$com$lanvebex$enovia$event$ResultsListener = class$("com.lanvebex.enovia.event.ResultsListener")) : class$com$lanvebex$enovia$event$ResultsListener))
                ((ResultsListener)listeners[i+1]).setResult(result);
        } 
	}
	
	
	/**
	 * Registration is synchronized here but the fire method is not; getListenerList returns the
	 * current array, which the fire loop then walks.
	 */
	public synchronized void addCopyFlagResetListener(CopyFlagResetListener listener){
	    listenerList.add(class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? 
	    (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener, listener);
	}
	
	public synchronized void removeCopyFlagResetListener(CopyFlagResetListener listener){
	    listenerList.remove(class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? 
	    (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener, listener);
	}
	
	public void fireCopyFlagReset(boolean reset){
	    // We walk through the list backwards since first item is always class then listener
        // and we want class for evaluation first, then listener
        Object[] listeners = listenerList.getListenerList();
        // Same pair walk as fireResultStatus, restricted to CopyFlagResetListener entries; the
        // last registered listener is notified first.
        for(int i = listeners.length-2; i >= 0; i-=2) {
            if(listeners[i] == (class$com$lanvebex$enovia$event$CopyFlagResetListener == null ? 
                  (class$com$lanvebex$enovia$event$CopyFlagResetListener = class$("com.lanvebex.enovia.event.CopyFlagResetListener")) : class$com$lanvebex$enovia$event$CopyFlagResetListener))
                ((CopyFlagResetListener)listeners[i+1]).resetCopyFlag(reset);
        } 
	}
	
	public void addWITreeReloadEventListener(WITreeReloadEventListener listener) {
	    listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null ? 
	            (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener")) : 
	                class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener, listener);
	}
	
	public void removeWITreeReloadEventListener(WITreeReloadEventListener listener) {
	    listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null ? 
	            (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener")) : 
	                 class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener, listener);
	}
	
	public void fireWITreeReloaded(WITreeReloadEvent wiEvent) {
	    // We walk through the list backwards since first item is always class then listener
        // and we want class for evaluation first, then listener
        Object[] listeners = listenerList.getListenerList();
        // Same pair walk, restricted to WITreeReloadEventListener entries; every listener receives
        // the same event object.
        for(int i = listeners.length-2; i >= 0; i-=2) {
            if(listeners[i] == (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener == null ? 
                  (class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener")) : 
                      class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener))
                ((WITreeReloadEventListener)listeners[i+1]).wiTreeReloaded(wiEvent);
        } 
	}
	
	public void addWIDataUpdateEventListener(WIDataUpdateEventListener listener) {
	    listenerList.add(class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener==null?(class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener"))
	                :class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener, listener);
	}
	
	public void removeWIDataUpdateEventListener(WIDataUpdateEventListener listener) {
	    listenerList.remove(class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener==null?(class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener = class$("com.lanvebex.enovia.WorkItems.catlet.event.WIDataUpdateEventListener"))
	                :class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener, listener);
	}
	
		
	
	/**
	 * Every add, remove and fire method dereferences this list, so it must be assigned before any
	 * listener is registered or any event fired.
	 */
	private EventListenerList listenerList = null;
	private Trace WIModelTrace = Trace.getInstance("ActionModel");

	private String  message = null;
	private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
	private boolean isOK = true;
	private boolean refreshOK = true;

	static Class class$com$lanvebex$enovia$event$ResultsListener;
	static Class class$com$lanvebex$enovia$event$CopyFlagResetListener;
	static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WITreeReloadEventListener;
	static Class class$com$lanvebex$enovia$WorkItems$catlet$event$WIDataUpdateEventListener;
	
}
