/*
 * Pushes a lifecycle transition for a document-side object to the application server and reports
 * failures in a modal error dialog. UpdateStatus stamps the transition on qualifying child nodes,
 * picks an EDD_ command from the parent's type and goes through makeServerCall. makeServerCall
 * wraps callDocumentServer with a waiting cursor, logging and timing. When a command fails,
 * callDocumentServer stores the server's messages in enovimsg, and UpdateStatus reads and clears
 * them to build the dialog text. changeStatus is a separate one-step path through the
 * VDPApplyTransition command, and the name given to setRealObjName is appended to every error
 * header.
 */
package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.net.InetAddress;

import javax.swing.JDialog;

import org.omg.CORBA.SystemException;

// Function for realizing the operations from the Change Management side
public class ChangeManagementDocUtil {
	/**
	 * Read once per instance at construction; showErrorBox uses it to centre dialogs, so a later
	 * change of screen size is not picked up.
	 */
	private Dimension ScreenSize =	Toolkit.getDefaultToolkit().getScreenSize();
    /**
     * Appended after the localized header of every error message; it stays empty until
     * setRealObjName is called.
     */
    private String realobjname  ="";
	
    /**
     * The array is static and holds these four types from class load, so isDoc sees them
     * before any instance has been created; every constructor writes the same values again.
     */
    private static String[] doclist = { "ENOVIA_VPMDocumentRevision", "ENOVIA_VPMDocFile",
            "ENOVIA_VPMTPFolderVersion", "ENOVIA_VPMTOCVersion" }; 
	
    /**
     * Written by callDocumentServer only when a command fails and returns messages, then read and
     * reset to null by UpdateStatus after the dialog; a failing command that returns no messages
     * does not overwrite it.
     */
    private ENOVIMessage[] enovimsg = null;

    public ChangeManagementDocUtil() {
		populatedoclist();
	}

	private void populatedoclist() {
		
		doclist[0] = "ENOVIA_VPMDocumentRevision";
		doclist[1] =  "ENOVIA_VPMDocFile"; 
		doclist[2] = "ENOVIA_VPMTPFolderVersion";
		doclist[3] = "ENOVIA_VPMTOCVersion"; 
		
		
	}

	public void setRealObjName(String realobjname){
        this.realobjname =realobjname;
    }
	/**
	 * True when the node's type matches any of the four entries in doclist; the comparison calls
	 * node.Type.equals, so the node and its type must be non-null.
	 */
	public static boolean isDoc(XNode node)
	{
		
		for(int i=0;i<doclist.length;i++)
		{
			if (node.Type.equals(doclist[i]))
				return true;
		}
		
		return false;
		
	}
	
	
	
	/**
	 * Returns false without any server call when transition is null, otherwise the server result;
	 * a parent with none of the four handled types also yields false and still shows the error
	 * dialog.
	 */
	public boolean UpdateStatus(XNode xNode, String transition) {    
   	    
    	boolean bRet = false;
    	XNode[] inputXNodeSeq = null;
    	
		if(transition == null){
	    	System.out.println("Transition string not set");
			return false;
		}
		
		// Rewrites xNode.Nodes in place, so the caller's node changes: each DocumentRevision,
		// TPFolderVersion or TOCVersion child is replaced by the node the DocumentNode wrapper
		// returns after the transition value is set, while DocFile children stay as they are.
		for(int t=0; t < xNode.Nodes.length; t++) {
			if(xNode.Nodes[t].Type.equals("ENOVIA_VPMDocumentRevision") || 
					xNode.Nodes[t].Type.equals("ENOVIA_VPMTPFolderVersion") || 
					xNode.Nodes[t].Type.equals("ENOVIA_VPMTOCVersion")) {
				EnovigatorNode EN = new DocumentNode(xNode, xNode.Nodes[t],"","");
				EN.setStringValue("transition",transition);
				xNode.Nodes[t] = EN.getNode();
			}
		}		
		inputXNodeSeq = new XNode[1];
		inputXNodeSeq[0] = xNode;
		
		// The first letter of each command name is upper-cased later, so "changeStatus" here
		// reaches the EDD_ChangeStatus command.
		if (xNode.Type.equals("ENOVIA_VPMTPFolderVersion")) {
			//Call EDD_ChangeStatFolder Server method 
			bRet = makeServerCall(inputXNodeSeq, "ChangeStatFolder", "");
		}
		else if (xNode.Type.equals("ENOVIA_VPMTOCVersion")) {
			//Call EDD_ChangeStatToc Server method 
			bRet = makeServerCall(inputXNodeSeq, "changeStatToc", "");
		}
		else if (xNode.Type.equals("ENOVIA_VPMDocumentRevision") || 
				xNode.Type.equals("ENOVIA_VPMDocFile")) {

			//Call EDD_ChangeStatus Server method 

			bRet = makeServerCall(inputXNodeSeq, "changeStatus", "");
		}
if (bRet == false)
{
//The application server has returned false. Send alert message
	
	String[] errmsg = new String[1];
	errmsg [0] = EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerrmsg")+" "+realobjname ;
	System.out.println ("ERROR IS "+errmsg[0]);
	// The dialog shows the stored messages behind the same header built above; resetting enovimsg
	// afterwards keeps them out of the next failure's dialog.
	showErrorBox (CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("ErrorLog"), convertENOVIMsgtoStrMsg(this.enovimsg));
	enovimsg = null;
	new Exception(errmsg[0]); 
}
    	return bRet;
}  


	/**********************************************************************
	 * CallServer Function
	 *********************************************************************/
	public boolean makeServerCall(XNode[] inputXNodeSeq, String cmdName, String flagString)
	{
		boolean isTrue = false;
		XNode[] oXNode = null;
		long start=0;
			
		// The cursor is hidden again in the finally block, so it is cleared on the success,
		// null-result and exception paths alike.
		CommonSupport.showWaitingCursor();
		
		DocDirUtil.printXNodeSeq(inputXNodeSeq, "The XnodeSeq sent to " + cmdName + " contains:");
		
		start=System.currentTimeMillis();
		try {
		    oXNode = callDocumentServer(inputXNodeSeq, cmdName, flagString);
		} catch (SystemException e) {
			// Server communication failure: report it and give up
			CommonSupport.hideWaitingCursor();
			// A communication failure shows a dialog naming only the command and returns false;
			// the timing trace in finally still runs.
			String[] errorMsg = new String[1];
			errorMsg[0] =  EnoviaLanguage.DocumentDirectorRB.getString("excpnTag") +" -  " + cmdName;
			showErrorBox(CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("ErrorLog"),errorMsg);				
			return false; 
		}finally{
			CommonSupport.hideWaitingCursor();
			long stop=System.currentTimeMillis();
			DocDirUtil.trace.println("----------->"+(stop-start)+" milli seconds for server call:"+cmdName);
		}

		// Success means a non-null, non-empty result array; a server that answers true but returns
		// no nodes is still reported as false.
		if (oXNode != null && oXNode.length != 0)
		{
			//If we reach this here we were successful and were able to get back a    				
			//valid result from the Server. Print it to the log window.
			DocDirUtil.printXNodeSeq(oXNode, "The XnodeSeq received from " + cmdName + " contains:");
			isTrue = true;
		}
		else
		{
			//There was a null result returned from the server -- log it
			System.out.println("The XnodeSeq received from server is NULL"); //$NON-NLS-1$
			isTrue = false;
		}
		return isTrue;
	}

    /**
     * Returns null when cmdName is null or empty, when the command fails, or when anything is
     * thrown; every throwable is printed and swallowed here.
     */
    public XNode[] callDocumentServer(XNode[] xinput, String cmdName, String flagString)
    {
        ENOVIAppCommand command = null;
        boolean flag = false;
        XNode[] oXNodeSeq = null;
        if (cmdName != null && cmdName.length() > 0)
        {
            try
            {
                // Upper-cases only the first character, for example "changeStatToc" becomes
                // "EDD_ChangeStatToc".
                String shortName = cmdName.substring(0, 1).toUpperCase()
                        + cmdName.substring(1, cmdName.length());
                command = ENOVAppCommandFactory
                        .createCommand("EDD_" + shortName);
                command.setXNodeSeqParameter("iXNodeSeq", xinput);
                ((ENOVIBaseCommand) command).setParameter("FlagString", flagString);
                
                //The example of optional parameters. In order to sendTo,
                //EDD_SendTo required hostame parameter. 
                if (cmdName.equalsIgnoreCase("SendTo")) {
                    ((ENOVIBaseCommand) command).setParameter("HostName", InetAddress
                            .getLocalHost()
                            .getHostName());
                }
                flag = command.execute();
                // Messages are only printed when the command succeeds and are kept in enovimsg
                // only when it fails.
                ENOVIMessage[] enoviMessage = command.getMessages();
                if (flag)
                {
                    System.out.println("Server returned true for command:EDD_" + shortName);
                    if (enoviMessage != null && enoviMessage.length > 0)
                    {
                        for (int i = 0; i < enoviMessage.length; i++)
                            System.out.println(enoviMessage[i]);
                    }
                    oXNodeSeq = (XNode[]) command.getXNodeSeqResult("oXNodeSeq");
                } else
                {
                    System.out.println("Server returned false for command:EDD_" + shortName);
                    if (enoviMessage != null && enoviMessage.length > 0)
                    {
                            enovimsg = enoviMessage;                       
                                               
                    }
                }
            } catch (ENOVDefinitionAlreadyExistsException e)
            {
                e.printStackTrace();
            }catch (Exception e)
            {
                e.printStackTrace();
            }catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }
            finally
            {
                // Because flag is only set by execute, an exception before or during execute
                // leaves the result null.
                if (!flag)
                    oXNodeSeq = null;
            }
        }
        return oXNodeSeq;
    }
    
    /**
     * The dialog is modal, so show blocks until it is closed; the position centres it, for example
     * a 400x300 dialog on a 1920x1080 screen lands at (760, 390).
     */
    private void showErrorBox (Frame owner,String title,String[] vec) {
    	ErrorBoxforDocUtil msg = new ErrorBoxforDocUtil(owner,title,vec);
		msg.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
		msg.pack();
		msg.setLocation((ScreenSize.width/2) - (msg.getSize().width/2),
				(ScreenSize.height/2) - (msg.getSize().height/2));
		msg.show();
	}
    
    /**
     * Always returns at least one string: the header plus realobjname comes first, then each
     * message text, so two messages give three strings and null input gives one.
     */
    private String[] convertENOVIMsgtoStrMsg (ENOVIMessage[] eMsg){
    	String[] strMsg = null;
    	int len = 0;
    	if (eMsg != null)
    		len = eMsg.length;
    
    	strMsg = new String[ len+1];
    	 	    
    	strMsg [0]= EnoviaLanguage.WorkItemsRB.getString("msg_notrans_lockerrmsg")+" "+realobjname ;
    	
    	for (int i = 0; i < len; i++)
    		strMsg[i+1] = eMsg[i].getMessage();
    
    	return strMsg;
    
    }
    
    
    
      
    /**
     * Applies the transition in one VDPApplyTransition call on the node itself without touching
     * its children; the result node is fetched but discarded, and a false return shows the
     * command's own messages.
     */
    public boolean changeStatus(XNode xNode, String transition) {    
   	    
    	boolean bRet = false;
    	    	    	
    	try{
    		    	
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPApplyTransition");
			command.setXNodeParameter("Param0", xNode);
			((ENOVIBaseCommand) command).setParameter("Param1", transition);
		
			if (command.execute())
			{		
	            command.getXNodeResult("Result");
	            bRet = true;
			}
	        else
	        {
	        	//The application server has returned false. Send alert message
				ENOVIMessage[] enoviMessage = command.getMessages();
				showErrorBox (CommonSupport.getMainFrame(), EnoviaLanguage.WorkItemsRB.getString("ErrorLog"), convertENOVIMsgtoStrMsg(enoviMessage));
				bRet = false;
	        }
			
			CommonSupport.hideWaitingCursor();
			
    	}catch(Exception e){
    		CommonSupport.hideWaitingCursor();
    		e.printStackTrace();
    		// Any exception is printed and rethrown as an Error carrying only its message, so
    		// callers get no false return in that case.
    		throw new Error( e.getMessage() );
    	}
		CommonSupport.hideWaitingCursor();

    	return bRet;
}  
    
   
}
