/*
 * Applies a lifecycle status transition to the object selected in the document tree. initialize()
 * must run first because it sets catlet, model and treeSubmodel. start() reads the first selected
 * node, asks the server command "VDO_GetStatusAndTransitions" for the current status and the
 * allowed transitions, and shows them in a ChangeStatusDialog, or sends a "no transitions" message
 * when there are none. The dialog's buttons call back into actionPerformed, which stores the
 * chosen transition and comments in fields and calls UpdateStatus. UpdateStatus stamps those
 * values on docXNode and picks a server call by the XNode type; standard part versions instead go
 * through changeStatus and a catalog change event.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catlet.ChangeStatusDialog;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/** 
 Command class for Status Change in Document Directory catlet. 
 This command posts a dialog box listing the available status transitions.
 If the user chooses to proceed with a transition, it is applied on the server.
 Subsequently, the command completed event is fired.
 @see 	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey
 @see	com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode
 @see	com.lanvebex.vpm.infrastructure.ENOVIAppCommand
 @see	com.lanvebex.vpm.infra.ENOVIBaseCommand
 @see	com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory
*/

public class StatusChangeCommand extends Command implements ActionListener
{
    /**
     * Document model used for the server calls in UpdateStatus and getSelectedDocument; set in
     * initialize.
     */
    private DocumentModel   model;
    private DocumentCATlet  catlet;
    /**
     * Stays null if the lookup in initialize fails, and then getSelectedDocument returns null at
     * once.
     */
    private DocumentTreeSubModel treeSubmodel;
    /**
     * Holds the result of getSelectedDocument in start; UpdateStatus later overwrites it with each
     * node it stamps.
     */
    private DocumentNode docRev = null;
    /**
     * The XNode whose status is changed. getSelectedDocument sets it as a side effect, start sets
     * it again, and UpdateStatus replaces entries of its Nodes array.
     */
    private XNode docXNode = null;
    private static final String        successMsg = EnoviaLanguage.DocumentDirectorRB.getString( "statusSuccess" );
    private static final String        failMsg = EnoviaLanguage.DocumentDirectorRB.getString( "statusFailed" );
    /**
     * Filled by start from the catlet's current nodes; only element 0 is ever read.
     */
    private DocumentNode[] selectedNodes;
    /**
     * Non-null only while a dialog is open; actionPerformed ignores events once it has been
     * cleared.
     */
    private ChangeStatusDialog statusDialog;
    /**
     * Set from the dialog before UpdateStatus runs; a null value makes UpdateStatus end the
     * command without any server call.
     */
    private String statusChange;
    private String statusChangeComments;
    /**
     * Display types of the first selected node, passed to every DocumentNode this command builds.
     */
    public String parenttype = "";
    public String childtype ="";

    //////////////////////////////////////////////////////////////////////////
    //  Protected Method :
    //
    public void initialize() 
    {
        DocumentCATlet.trace.print("initialize()");
        // The cast requires the master catlet to be a DocumentCATlet; later methods rely on catlet
        // and model being set here.
        catlet = (DocumentCATlet) getMasterCATlet();
        Model mdl = ( (JCATlet) catlet).getModel();
        model = (DocumentModel) mdl;
    

        try
        {
            // A failed lookup is only printed and leaves treeSubmodel null, so start falls back to
            // the catlet's current XNode.
            Class c = Class.forName("com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel");
             treeSubmodel = (DocumentTreeSubModel)((DocumentCATlet)getMasterCATlet()).getSubModel(c);
        }
        catch(Exception e)
        {
                e.printStackTrace();
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    //  Public Methods :
    //
    public void start() 
    {
        ( (DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
        // get the selected node
        selectedNodes = catlet.getCurrentNodes();
        // Taken before getSelectedDocument because that method passes these types into the
        // DocumentNode it builds.
        parenttype = selectedNodes[0].getDisplayNodeType();
        childtype = selectedNodes[0].getChildDisplayNodeType();
        docRev = getSelectedDocument();
        BObjectKey boKey[] = new BObjectKey[1];
        String currentStatus = null;
        XNode xn = selectedNodes[0].getXNode();
        // For a standard part version the key uses the UUID of Nodes[3]; for any other type it
        // uses the UUID of Nodes[1].
        if(((EnovigatorNode)selectedNodes[0]).getType().equals("ENOVIA_ENOVStdPartVersion"))
        {
            boKey[0] =  new BObjectKey("", xn.Nodes[3].UUID);	
        }
        else
        {
            boKey[0] =  new BObjectKey("", xn.Nodes[1].UUID);	            
        }
        // Uses the selected document's XNode when one was found, otherwise the catlet's current
        // XNode.
        if (docRev != null)
            docXNode = docRev.getXNode();
        else
            docXNode = catlet.getCurrentXNode();
           
        // invoke the get status command
        BObjectKey boKEY[]=boKey;
        Vector currentTransit = new Vector();
        String[] transit = null;
        try
        {
            // The server command returns a "status" string and a "transitions" string list for the
            // object key.
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetStatusAndTransitions");
            cmd.setBObjectKeyParameter("objectKey", boKEY[0]);
            boolean status = cmd.execute();
            if (status)
            {
                CATObjectList rs = ((ENOVIBaseCommand)cmd).getStringListResult("transitions");
                // get strings into an array
                currentStatus =((ENOVIBaseCommand)cmd).getStringResult("status"); 
                if(rs != null) 
                {
                    transit = new String[rs.size()];
                    // The result list is read with 1-based indices; for example, a list of size 3
                    // is copied from rs.get(1..3) into transit[0..2].
                    for (int i=1; i<=rs.size(); i++)
                    {
                        transit[i-1] = (String)rs.get(i);
                    }
                }
            }
            else // status == false
            {
                // On a failed execute the server messages are shown and transit stays null, so the
                // dialog step receives an empty list.
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
            
        }	 
        catch(Exception ex)
        {
            // On an exception both transit and currentStatus may stay null; the dialog step still
            // runs and reports that there are no transitions.
            CommonSupport.hideWaitingCursor();
            ex.printStackTrace();
        }
        
        if ((transit != null) && (transit.length > 0 ))
        {
            for (int i=0; i<transit.length; i++)
                currentTransit.addElement(transit[i]);
            
        }
        // Either opens the transition dialog or sends the "no transitions" message.
        displayChangeStatusDialog(currentTransit, currentStatus);

        // Fires completion once the dialog step returns; the dialog buttons fire their own events
        // later through actionPerformed.
        fireCommandEvent(new CommandEvent(this, this, 1));
    }
    
    //////////////////////////////////////////////////////////////////////////
    
    public void stop() 
    {
    }
    
    //////////////////////////////////////////////////////////////////////////
    public void suspend() {
    }
    
    //////////////////////////////////////////////////////////////////////////
    public void resume() {
    }
    
    //////////////////////////////////////////////////////////////////////////
    public void cleanup() {
    }

    //////////////////////////////////////////////////////////////////////////
    //  Private Methods
    //
    private void displayChangeStatusDialog(Vector currentTransit, String currentStatus)
    {
        // the dialog will be modal into the enclosing frame
        Frame frm = null;
        Component c;
        // The loop has an empty body and climbs the parent chain from the view's GUI component
        // until it reaches the enclosing Frame.
        for (c = ( (JCATletAbstract)catlet).getView().getGUI(); ! (c instanceof Frame); c = c.getParent());
        frm = (Frame)c;
        //making a list of string to be displayed
        String stats[] = new String[currentTransit.size()];
        // The dialog is built only when there is at least one transition.
        if ((stats != null) && (currentTransit.size() != 0))
        {
            for(int i=0; i<currentTransit.size(); i++)
            {
                stats[i] = (String)currentTransit.elementAt(i);
            }
            // The dialog gets the transition names, the type of the first selection's XNode and
            // the current status.
            statusDialog = new ChangeStatusDialog(frm, stats, true, "", selectedNodes[0].getXNode().Type, false, currentStatus);
            // Both buttons report to actionPerformed, which tells them apart by the event source.
            statusDialog.transitButton.addActionListener(this);
            statusDialog.cancelButton.addActionListener(this);
        }
        else
        {
            // no transitions, bring back the command to a completed state
            CommonSupport.sendNonAckMessage(1, EnoviaLanguage.DocumentDirectorRB.getString( "no_transitions" ));
            // With no transitions the command completes here, and no dialog or listeners are
            // created.
            fireCommandEvent(new CommandEvent(this, this, 1));
            return;
            
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    
    private void UpdateStatus()
    {
        // return if there is no change string
        if (statusChange == null )
        {
            // A null transition ends the command before any node is changed.
            DocumentCATlet.trace.println("StatusChangeCommand::start --- command string not set");
            fireCommandEvent(new CommandEvent(this, this, 1));
            return;
        }
        
        // Every node of type document revision, folder version or table of contents version is
        // rewrapped, given "transition" and "statuschangecomments" values, and written back into
        // the same slot so that the server call sees them.
        for (int i=0; i<docXNode.Nodes.length; i++)
        {
            if(docXNode.Nodes[i].Type.equals("ENOVIA_VPMDocumentRevision") || (docXNode.Nodes[i].Type.equals("ENOVIA_VPMTPFolderVersion")) || (docXNode.Nodes[i].Type.equals("ENOVIA_VPMTOCVersion")))
            {
                docRev = new DocumentNode(docXNode,docXNode.Nodes[i], parenttype, childtype );
                ((EnovigatorNode)docRev).setStringValue("transition", statusChange);
                ((EnovigatorNode)docRev).setStringValue("statuschangecomments", statusChangeComments);
                docXNode.Nodes[i] = ((EnovigatorNode)docRev).getNode();
            }
            
        }
        
        XNode xnodes[] = new XNode[1];
        xnodes[0] = docXNode;
        String flagString = "";
        boolean success = false;
        // The server operation follows the top-level type: a folder version uses
        // "ChangeStatFolder", a table of contents uses "changeStatToc", and a revision or doc file
        // uses "changeStatus". Any other type leaves success false.
        if(docXNode.Type.equals("ENOVIA_VPMTPFolderVersion"))
        {
            success = model.makeServerCall(xnodes, "ChangeStatFolder", flagString);
        }
        else if(docXNode.Type.equals("ENOVIA_VPMTOCVersion"))
        {
            success = model.makeServerCall(xnodes, "changeStatToc", flagString);
        }
        else if (docXNode.Type.equals("ENOVIA_VPMDocumentRevision") || docXNode.Type.equals("ENOVIA_VPMDocFile"))
        {
            success = model.makeServerCall(xnodes, "changeStatus", flagString);
            
        }        
        else if (docXNode.Type.equals("ENOVIA_ENOVStdPartVersion"))
        {
            // changeStatus throws Error on failure; success is set only if the returned XNode is
            // non-null with at least one node.
            docXNode = changeStatus(docXNode, statusChange);
            if (docXNode != null && docXNode.Nodes.length > 0)
            {
                success = true;
            }
            // The catalog change event carries the XNode returned by changeStatus and is passed to
            // the catlet.
            CatalogDataChangeEvent event = new CatalogDataChangeEvent(this, new XNode[]{ docXNode }, 2, 203);
            catlet.catalogDataChanged(event);
        }
            
        
        // The exception is created only to trace its message; the status bar shows failMsg padded
        // with trailing spaces.
        if (!success)
        {
            Exception e = new Exception("Status change ["+statusChange+"] failed");
            DocumentCATlet.trace.println(e.getMessage());
            catlet.displayStatusBarMessage(failMsg+"                                  ");
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
        else
        {
            // Both branches end the command with an event of type 1.
            catlet.displayStatusBarMessage(successMsg);
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
        
    }    
    
    //////////////////////////////////////////////////////////////////////////
    
     public void actionPerformed(ActionEvent ae) {
        // Events that arrive after the dialog has been disposed are ignored.
        if (statusDialog != null)
        {
            // Only the transition button applies a change; for the cancel button the code skips
            // straight to disposing the dialog.
            if (ae.getSource().equals(statusDialog.transitButton))
            {
                // apply the chosen transition
                CommonSupport.showWaitingCursor();
                setStatusChange(statusDialog.getTransition());
                setStatusChangeComments(statusDialog.getComments());
                // Catches the Error that changeStatus throws on failure, so the cursor is restored
                // and the dialog is still disposed.
                try
                {
                    UpdateStatus();
                }
                catch (Error err)
                {
                    err.printStackTrace();
                    catlet.displayStatusBarMessage(failMsg);
                }
                CommonSupport.hideWaitingCursor();
            }
            // The dialog is disposed and cleared for either button.
            statusDialog.dispose();
            statusDialog = null;
            fireCommandEvent(new CommandEvent(this, this, 1));
        }
        
    }
    
    //////////////////////////////////////////////////////////////////////////
    
    public void setStatusChange(String transition)
    {
        statusChange = transition;
    }
    
    //////////////////////////////////////////////////////////////////////////
    
    private void setStatusChangeComments(String comments)
    {
        statusChangeComments = comments;
    }
    
    //////////////////////////////////////////////////////////////////////////
    
    public DocumentNode getSelectedDocument()
    {
        // Without the tree submodel no document is resolved, and start uses the catlet's current
        // XNode instead.
        if (treeSubmodel == null)
        {
            return null;
        }
        DocumentNode doc = null;
        
        // This also updates the docXNode field, which start reads when no document is found.
        docXNode = catlet.getCurrentXNode();
        // top folder or table of contents version
        if ( (docXNode.Type.equals("ENOVIA_VPMTPFolderVersion")) || (docXNode.Type.equals("ENOVIA_VPMTOCVersion")))
        {
            // the selected node should be TopFolder
            doc = new DocumentNode(docXNode, docXNode.Nodes[1], parenttype, childtype);
            // An empty "transition1" value means the transitions have not been computed yet; the
            // node is then rebuilt from Nodes[1] of the XNode returned by "refreshCache", if the
            // server returns one.
            String trans= ((EnovigatorNode) doc).getValue("transition1");
            if (trans.length() <=0 )
            {
                System.out.println("Making a server call to get computed attributes");
                XNode [] xn = new XNode[1];
                xn[0] = docXNode;
                XNode [] server_xns = model.makeServerCall(xn, "refreshCache", "ALL_NODES_FLAG=FALSE", true);
                if (server_xns != null && server_xns.length>0 && server_xns[0]!= null)
                {
                    doc = new DocumentNode(server_xns[0], server_xns[0].Nodes[1], parenttype, childtype);
                }
                
            }
            else
            {
                System.out.println("Transition is "+trans);
            }
                
        }
        // document node
        else if (docXNode != null && docXNode.Nodes != null && docXNode.Nodes.length > 0)  
        {
            // go through each node to get the document revision
            for (int i=0; i<docXNode.Nodes.length; i++)
            {
                // is the node a document revision
                if (docXNode.Nodes[i].Type.equals("ENOVIA_VPMDocumentRevision"))
                {
                    doc = new DocumentNode(docXNode, docXNode.Nodes[i], parenttype, childtype );		    
                    return doc;
                }
            }
        }
        
        return doc;
    }
    
    //////////////////////////////////////////////////////////////////////////////////
     private XNode changeStatus(XNode object, String transitName) 
    {
        // Runs "VDPApplyTransition" with the object and the transition name, and returns its
        // "Result" XNode.
        XNode result = null; 
        try 
        {
            ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("VDPApplyTransition");
            command.setXNodeParameter("Param0",object);
            ((ENOVIBaseCommand)command).setParameter("Param1",transitName);
            if (command.execute()){
                result=command.getXNodeResult("Result");
                CommonSupport.hideWaitingCursor();
            }
            else
            {
            VpmUtilities.displayVPMErrorDialog(command.getMessages());
            // A failed execute raises Error, which is not caught by the Exception handler below
            // and goes up through UpdateStatus to actionPerformed.
            throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
            }
        
        } 
        catch(Exception e) 
        {
            // Any Exception, including one thrown by the command factory or by execute, is
            // rethrown as an Error carrying its message.
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
            throw new Error(e.getMessage());
            
        }
        // The cursor is hidden on the success path before the result is returned.
        CommonSupport.hideWaitingCursor();
        return result;
    }
    
}
