package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNodeArray;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.util.VpmCorbaNode;
import java.util.Vector;

/**
 * Model for work item operations. Each save or split builds XNode sequences, sends them through an
 * application command, and reports the outcome through result, status or added events. Every such
 * method sets isDirty and hides the waiting cursor in its finally block, whether the call
 * succeeded, failed or threw.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator
{
	private Trace WIModelTrace = Trace.getInstance("ActionModel");
    private boolean isDirty    = false;
    
    /**
     * Splits affected objects of p_WINode through ECW_CWAffectedObjectsSplit. If the server
     * answers "REQ" in the message attribute of the last node, the user is asked, and on
     * confirmation the same sequence is sent again with "OK" and a split mode. The temp flag picks
     * both X_ISNEW_TARGET_ACTION and the mode: SPLITNEW when true, SPLITEXIST when false.
     */
    protected void splitAffObj(final WITreeNode p_WINode, final WITreeNode []affNodes, boolean temp)
    {
    	WIModelTrace.println("++++++++++  WIModel:  splitAffObj()  ++++++++++", 5);
        
        Vector relVec = new Vector();
        
        String names []  = new String[0];
        
        // One slot per affected object plus one at the end for the action node. With 3 affected
        // objects the array has 4 entries, and index 3 holds the action.
        XNode[] processNodes = new XNode[affNodes.length+1];
        XNode[] myXNode = null;
        XNode[] XNodeArray = null;
        int errorLevel = 0;
        
        try
        {
            CommonSupport.showWaitingCursor();

            // Each entry pairs the parent work item with one affected object, so the server
            // receives parent/child pairs in the order of affNodes.
            for (int i = 0; i < affNodes.length; i++)
            {
            	WITreeNode[] parent = new WITreeNode[2];
                parent[0] = p_WINode;
                parent[1] = affNodes[i];
                
                processNodes[i] = this.createXNodeforsubobjects(parent);
                
            }
            
            WITreeNode action = new WITreeNode("ENOVIA_AFLAction");
            action.addNewAttribute("X_CCWARN", "NOTDONE");
            
            if(temp){
            	 action.addNewAttribute("X_ISNEW_TARGET_ACTION", "TRUE");
            }else{
            	action.addNewAttribute("X_ISNEW_TARGET_ACTION", "FALSE");
            }
            
            WITreeNode[] p = new WITreeNode[1];
            p[0] = action;
            
            // The action node must stay last, because the reply is read at processNodes.length-1
            // for the confirmation message.
            processNodes[affNodes.length] = this.createXNodeforsubobjects(p);
            
            if (WIModelTrace.getActive()) 
            {
                System.out.println( "\nWIModel.splitAffObj():  THE NODES GOING TO THE SERVER ARE:");
                this.dumpXNodeSeq(processNodes);
            }
           
            WIModelTrace.println("\n##### WIModel:  splitAffObj():  server call ECW_CWAffectedObjectsSplit");
            
       
            ENOVIAppCommand cmdRef = null;
            cmdRef = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsSplit");
            // errorLevel stays 3 unless the server result is read successfully, so a failed
            // execute or a missing "result" leaves it at 3.
            errorLevel = 3;
            
            // Add the parameters
            cmdRef.setXNodeSeqParameter("Param0", processNodes);

            // Execute the command
            boolean executionResult = cmdRef.execute();

            ENOVIMessage[] messages = new ENOVIMessage[0];

            messages = cmdRef.getMessages();
            
            if (executionResult == false)
            {
                System.out.println("ECW_CWAffectedObjectsAdd: error at server");
                errorLevel = 3;
                
            }
            else
            {
                try
                {
                    errorLevel = ((ENOVIBaseCommand)cmdRef).getIntResult("result");
                    // The server reply replaces the sent sequence, and the message check below
                    // reads the replied nodes, not the ones built above.
                    processNodes = cmdRef.getXNodeSeqResult("Param0");
                    
                }
                catch ( ENOVNoSuchDefinitionException e )
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    
                }
                    
            }
            
            XNode[] returnedNodes = processNodes;
            
            WIModelTrace.println("splitAffObj: 1st SERVER CALL COMPLETE: The error level is " + errorLevel);
           
            //  The last node carries the message attribute; "REQ" asks the user
            //  to confirm the split.
            int ccindex = processNodes.length-1;
            // This assumes the reply is not empty and that its last node has a first node with at
            // least one attribute. Otherwise an exception is thrown here and reaches the outer
            // catch.
            String ccmsg = 
                VpmUtilities.convertAnyToString(processNodes[ccindex].Nodes[0].AttributeList[0].Value);
            
            WIModelTrace.println("splitAffObj: CC message is " + ccmsg);
            
            if (ccmsg.equals("REQ"))
            {
            	
            	if (confirmSplit()) {
                    //  Change Message attribute: from "REQ"  to "OK"
            		processNodes[ccindex].Nodes[0].AttributeList[0].Value =  VpmUtilities.convertStringToAny("OK");
                    
                    //  Confirmed: repeat the split call
                    
                    WIModelTrace.println("\n##### WIModel:  splitAffObj():  server call ECW_CWAffectedObjectsSplit");
                   
                    ENOVIAppCommand cmdRef1 = null;
                    cmdRef1 = ENOVAppCommandFactory.createCommand("ECW_CWAffectedObjectsSplit");
                    if (temp) {
                        ((ENOVIBaseCommand)cmdRef1).setParameter("Param1", "SPLITNEW");
                    } else {
                        ((ENOVIBaseCommand)cmdRef1).setParameter("Param1", "SPLITEXIST");
                    }
                    // errorLevel is reset to 3 before the second call for the same reason as
                    // before the first: it only drops if the second result is read.
                    errorLevel = 3;
                    
                    // Add the parameters
                    cmdRef1.setXNodeSeqParameter("Param0", processNodes);

                    // Execute the command
                    boolean executionResult1 = cmdRef1.execute();
                    // From here on, messages refers to the second call's messages, and only those
                    // are passed to checkForError.
                    messages = new ENOVIMessage[0];

                    messages = cmdRef1.getMessages();
                    
                    if (executionResult1 == false)
                    {
                        System.out.println("ECW_CWAffectedObjectsAdd: error at server");
                        errorLevel = 3;
                        
                    }
                    else
                    {
                        try
                        {
                            errorLevel = ((ENOVIBaseCommand)cmdRef1).getIntResult("result");
                            processNodes = cmdRef1.getXNodeSeqResult("Param0");
                            
                        }
                        catch ( ENOVNoSuchDefinitionException e )
                        {
                            System.out.println(e.getMessage());
                            e.printStackTrace();
                            
                        }
                            
                    }
                    
                    returnedNodes = processNodes;
                    
                    WIModelTrace.println("splitAffObj: SERVER CALL COMPLETE: The error level is " + errorLevel);
                        
                } else {
                    // If the user cancels, errorLevel is forced to 0 while messages still holds
                    // the first call's messages. The outcome is then decided by checkForError on
                    // that pair.
                    errorLevel = 0;

                }
            }
            
            if (checkForError(errorLevel, messages))
            {
                fireResultStatus (true);
                if (WIModelTrace.getActive())
                {  
                    WIModelTrace.println("\nWIModel.splitAffObj():  THE NODES RETURNED FROM THE SERVER ARE:");
                    dumpXNodeSeq(returnedNodes);
                }
            }
            else
            {
                fireResultStatus(false);
                WIModelTrace.println("WIModel:  An Error was encountered in splitAffObj(): processing has ended!");
            }

        }
        catch (Exception e)
        {
            // Any exception, including one from a malformed reply, ends in this single generic
            // message. No result status event is fired on this path.
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.splitAffObj()");
            
        }
        finally
        {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
            
        }
        
    }
    
    /**
     * Shows a two-button warning. Only index 0, the first button "confirmSplitAnyWay", counts as
     * confirmation. Cancel and any other return value, such as closing the dialog, count as
     * refusal.
     */
    private boolean confirmSplit()
    {
    	 WIModelTrace.println("++++++++++  splitAffObj:  confirmSplit  ++++++++++");
        
        String buttons[] = new String[2];
        buttons[0] = EnoviaLanguage.WorkItemsRB.getString("confirmSplitAnyWay");
        buttons[1] = EnoviaLanguage.WorkItemsRB.getString("confirmSplitCancel");
        String msg = EnoviaLanguage.WorkItemsRB.getString("confirmSplit");
        
        int buttonPressed = CATJOvalButtonPane.createCATJOvalButtonPanel( 
	       	 		   CommonSupport.getMainFrame(), 
	       	 		   buttons,
	       	 		   1,
	       	 		   2,
	       	 		   -1,
	       	 		   msg,
	       	 		   BaseLanguage.getWidgetsString("Messages_Warning"),
	       	 		   null							
	       	 		   );

        // Yes -- continue
        if (buttonPressed == 0)
            return true;
        // No -- cancel
        else
            return false;
        
    }
    
    /**
     * Creates a copy of a work item and then its subobjects. copyVec must hold the work item at
     * index 0 and its subobjects after it. An empty vector throws before the try block, so the
     * waiting cursor is not touched.
     */
    public void saveWICopy(Vector copyVec)
    {
    	
    	WIModelTrace.println("++++++++++  WIModel:  saveWICopy  ++++++++++", 5);
    	
    	System.out.println("Size of the node "+copyVec.size());
        
        Vector relVec = new Vector();
        
        String names []  = new String[0];
        
        XNode[] XNodeArray = null;
        int errorLevel = 0;
        
        System.out.println("<<<<<<<<<List of objectsgoing to be saved>>>>>>>>>>>>>>>");
        for (int i = 0; i < copyVec.size(); i++)
        {
        	((WITreeNode)copyVec.elementAt(i)).dump();
        }
        System.out.println("<<<<<<<<<End of List of objectsgoing to be saved>>>>>>>>>");
        
        // The first element is the work item itself; the rest are its subobjects
        WITreeNode p_WINode = (WITreeNode)copyVec.elementAt(0);
        System.out.println("WIModel:  WINode.dump start");
        p_WINode.dump();
        
        XNode myXNode = null;
        
        // p starts as an empty action node. It only receives the created node's data when the
        // create succeeds, and it is then used as the parent for every subobject save below.
        WITreeNode p = new WITreeNode("ENOVIA_AFLAction");
        
        WITreeNode myNode = null;
        try
        {
            // Only element 0 is sent to ECW_Create. The subobjects are saved by separate calls
            // after the create.
            XNodeArray = createXNodeSeq((WITreeNode)copyVec.elementAt(0));
            
            WIModelTrace.println("\n##### WIModel.saveWICopy:  server call managerRef.Create");
           
            ENOVIAppCommand cmdRef = null;
            cmdRef = ENOVAppCommandFactory.createCommand("ECW_Create");
            errorLevel = 3;
            
            // Add the parameters
            cmdRef.setXNodeSeqParameter("Param0", XNodeArray);

            // Execute the command
            boolean executionResult = cmdRef.execute();

            ENOVIMessage[] messages = new ENOVIMessage[0];

            messages = cmdRef.getMessages();
            
            if (executionResult == false)
            {
                System.out.println("ECW_Create: error at server");
                errorLevel = 3;
                
            }
            else
            {
                try
                {
                    errorLevel = ((ENOVIBaseCommand)cmdRef).getIntResult("result");
                    XNodeArray = cmdRef.getXNodeSeqResult("Param0");
                    
                }
                catch ( ENOVNoSuchDefinitionException e )
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    
                }
                    
            }
            
            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
           
            if (checkForError(errorLevel, messages))
            {
                // The first returned XNode is cloned, and its first node becomes the content of p.
                // This needs a non-empty reply.
                myXNode = (XNode)XNodeArray[0].clone();
                ((VpmCorbaNode)p).setNode( myXNode.Nodes[0] );
                
                WIModelTrace.println("MAP::::myXNode environment is => " + myXNode.Environment);
                
                // The Environment attribute is added only when the copied node does not already
                // carry one, so an existing value is never overwritten.
                if(p.getAttr("Environment") == null){
                	p.addNewAttribute("Environment", myXNode.Environment);
                }
                
                WIModelTrace.println(  "WIModel:  p.dump start", 5 );
                p.dump();
                WIModelTrace.println(  "WIModel:  p.dump end", 5 );
                
                fireWIAdded(new WIAddedEvent(this, XNodeArray));
                
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString( "WorkItemsSaved" )));
                
            }
            else
            {
            	// On failure, the copy flag is reset and the failure status is shown, but the
            	// subobject processing below still runs with p unchanged.
            	fireCopyFlagReset (true);
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString( "WorkItemsCreateFailed" )));
                
                System.out.println("WIModel:  An Error was encountered in saveWIVer()/copy: processing has ended!");
            }

        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveWIVer()");
            
        }
        finally
        {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
            
        }
        
        // This part runs after the try/finally. It is reached even when the create failed or
        // threw, as long as nothing escapes the catch.
        System.out.println("<<<<<<<<Processing subobjects>>>>>>>>>>>");
        
        WITreeNodeArray link = new WITreeNodeArray(0);
        WITreeNodeArray parent = new WITreeNodeArray(0);
        WITreeNodeArray attach = new WITreeNodeArray(0);
        WITreeNodeArray assocObj =  new WITreeNodeArray(0);
        
        // Starts at 1 to skip the work item itself.
        for (int i = 1; i < copyVec.size(); i++)
        {        	
        	WITreeNode subNode = (WITreeNode)copyVec.elementAt(i);
             
             // This link test is independent of the chain below. A node can go into link and also
             // into one of the other groups. A node matching no test is ignored.
             if(Utilities.isaKindofLnk(subNode)){
             	WIModelTrace.println("Adding Links!", 5);
    			link.add(subNode);
    		}
    		
    		if(Utilities.isaKindofAff(subNode)){
    			parent.add(subNode);
    		
    		}else if(((EnovigatorNode)subNode).getType().equals("ENOVIA_AFLAffected_Object")){
    			parent.add(subNode);
    			
    		}else if(((EnovigatorNode)subNode).getType().equals("ENOVIA_AFLAttachement")){
    			attach.add(subNode);
    			
    		}else if(((EnovigatorNode)subNode).getType().equals("ENOVIA_AFLAssociatedProduct")){
    			assocObj.add(subNode);
    		}
        }
        
        // The order is links, affected objects, associated products, then attachments. Each group
        // is sent only if it is non-empty, and each call gets its own server round trip.
        if(link.getLength() > 0)
        {
           System.out.println("Saving Links!");
           saveLinks(p, link.getArray());
        }
        if(parent.getLength() > 0)
        {
           saveAffObj(p, parent.getArray(), true);
        }
        
        if(assocObj.getLength() > 0)
        {
           saveAssoc(p, assocObj.getArray(), true);
        }
        
        if(attach.getLength() > 0)
        {
           saveAttach(p, attach.getArray(), true);
        }
        
        System.out.println("<<<<<<<Finished making the subobjects>>>>>>>>");
        
    } // saveWICopy
    
    /**
     * Public entry point. It treats the children as added to an existing parent, so the
     * subobject-added event can fire.
     */
    public void saveAssoc(WITreeNode Parent, WITreeNode[] chlArray)
    {
        saveAssoc(Parent, chlArray, false);        
        
    }
    
    /**
     * Adds children through ECW_CWConfiguredViewsAdd. The WISubObjectAddedEvent is fired only when
     * isNew is false and the parent is not an ENOVIA_AFLAction. It carries only the first returned
     * child.
     */
    protected void saveAssoc(WITreeNode parent, WITreeNode[] chlArray, boolean isNew)
    {        
        WIModelTrace.println("++++++++++  WIModel:  saveAssoc()  ++++++++++", 5);
        
        WITreeNode action = new WITreeNode("ENOVIA_AFLAction");
        
        Vector objsVec = new Vector();
        
        String names []  = new String[0];

        // Reference objects for every child.
        XNode[] ELink = new XNode[chlArray.length];
        XNode[] processNodes = null;
        XNode[] myXNode = null;
        XNode[] XNodeArray = null;
        XNode tempXNode = null;
        
        boolean refStatus = false;
        int errorLevel = 0;
        
        try
        {
            CommonSupport.showWaitingCursor();
            
            // Build references for Add
            for (int i = 0; i < chlArray.length; i++)
            {
            	// Each entry is a parent/child pair. Nodes[1] of each reply entry is read back as
            	// the child.
            	WITreeNode []p = new WITreeNode[2];
                p[0] = parent;
                p[1] = chlArray[i];
                
                // reference the child by its UUID
                ((EnovigatorNode)p[1]).getNode().Ref = 
                		((EnovigatorNode)chlArray[i]).getNode().UUID;
                
                // The assignment above writes to the caller's child nodes, not to copies.
                ELink[i] = createXNodeforsubobjects(p);
                
            } //for
            
            if (WIModelTrace.getActive()) 
            {
                System.out.println("\nWIModel.saveAffObj():  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(ELink);
            }

            
            WIModelTrace.println("\n##### WIModel:  saveAssoc():  server call cfgViewRef.Add");
            
            ENOVIAppCommand cmdRef = null;
            cmdRef = ENOVAppCommandFactory.createCommand("ECW_CWConfiguredViewsAdd");
            errorLevel = 3;
            
            // Add the parameters
            cmdRef.setXNodeSeqParameter("Param0", ELink);

            // Execute the command
            boolean executionResult = cmdRef.execute();

            ENOVIMessage[] messages = new ENOVIMessage[0];

            messages = cmdRef.getMessages();
            
            if (executionResult == false)
            {
                System.out.println("ECW_CWConfiguredViewsAdd: error at server");
                errorLevel = 3;
                
            }
            else
            {
                try
                {
                    errorLevel = ((ENOVIBaseCommand)cmdRef).getIntResult("result");
                    ELink = cmdRef.getXNodeSeqResult("Param0");
                    
                }
                catch ( ENOVNoSuchDefinitionException e )
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    
                }
                    
            }
            
            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
           
            if (checkForError(errorLevel, messages))
            {
                fireResultStatus (true);
                processNodes = ELink;
                myXNode = processNodes;
                if (WIModelTrace.getActive())
                {  
                    System.out.println("\nWIModel.saveAssoc():  THE NODES RETURNED FROM THE SERVER ARE:");
                    dumpXNodeSeq( myXNode );
                    
                }
                
                // This assumes every reply entry has at least two nodes. A shorter entry throws
                // and ends in the outer catch.
                WITreeNode[] tempOrdNode = new WITreeNode[myXNode.length];
                
                for (int i = 0; i < myXNode.length; i++)
                {
                    tempOrdNode[i] = new WITreeNode(myXNode[i].Nodes[1]);
                    
                }
                
                // Check whether the parent is an action
				boolean isParentActn = false;
                
                if(((EnovigatorNode)parent).getType().equals("ENOVIA_AFLAction"))
                {
                	isParentActn = true;
                }
                
                if(!isNew && !isParentActn){
	                // An empty reply would throw here, because index 0 is read without a length
	                // check.
	                WITreeNode subOjectNode = tempOrdNode[0];
	                WIModelTrace.println(" WIModel.saveAssoc():  Firing WISubobjectAddedEvent with addAssoc", 4);
	                fireWISubObjectAdded (new WISubObjectAddedEvent(this, parent, subOjectNode, "addAssoc"));
                }
            
            }
            else
            {
                fireResultStatus(false);
                System.out.println("WIModel:  An Error was encountered in saveAssoc(): processing has ended!");
                
            }

        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveAssoc()");
            
        }
        finally
        {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
            
        }
        
        
    } // saveAssoc
    
    /**
     * Adds attachments through ECW_CWAttachmentsAdd. It builds the same parent/child pairs as
     * saveAssoc, and on success fires only the result status.
     */
    protected void saveAttach (WITreeNode parent, WITreeNode[] chlArray, boolean isNew)
    {        
        WIModelTrace.println("++++++++++  WIModel:  saveAttach()  ++++++++++", 5);
        
        WITreeNode action = new WITreeNode("ENOVIA_AFLAction");
        
        Vector objsVec = new Vector();
        
        String names []  = new String[0];

        // Reference objects for every child.
        XNode[] ELink = new XNode[chlArray.length];
        XNode[] processNodes = null;
        XNode[] myXNode = null;
        XNode tempXNode = null;
        
        int errorLevel = 0;
        
        try
        {
            CommonSupport.showWaitingCursor();
            
            // Build references for Add
            for (int i = 0; i < chlArray.length; i++)
            {
            	
            	WITreeNode []p = new WITreeNode[2];
                p[0] = parent;
                p[1] = chlArray[i];
                
                // reference the child by its UUID
                ((EnovigatorNode)p[1]).getNode().Ref = 
                		((EnovigatorNode)chlArray[i]).getNode().UUID;
                
                // Every child's Ref is set to its own UUID before the pair is built, which changes
                // the caller's nodes.
                ELink[i] = createXNodeforsubobjects(p);
                
            } //for
            
            if (WIModelTrace.getActive()) 
            {
                System.out.println("\nWIModel.saveAttach:  THE NODES GOING TO THE SERVER ARE:");
                dumpXNodeSeq(ELink);
            }

            
            WIModelTrace.println("\n##### WIModel.saveAttach():  server call attachRef.Add");
            
            ENOVIAppCommand cmdRef = null;
            cmdRef = ENOVAppCommandFactory.createCommand("ECW_CWAttachmentsAdd");
            errorLevel = 3;
            
            // Add the parameters
            cmdRef.setXNodeSeqParameter("Param0", ELink);

            // Execute the command
            boolean executionResult = cmdRef.execute();

            ENOVIMessage[] messages = new ENOVIMessage[0];

            messages = cmdRef.getMessages();
            
            if (executionResult == false)
            {
                System.out.println("ECW_CWAttachmentsAdd: error at server");
                errorLevel = 3;
                
            }
            else
            {
                try
                {
                    errorLevel = ((ENOVIBaseCommand)cmdRef).getIntResult("result");
                    ELink = cmdRef.getXNodeSeqResult("Param0");
                    
                }
                catch ( ENOVNoSuchDefinitionException e )
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    
                }
                    
            }
            
            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);
        
            if (checkForError(errorLevel, messages))
            {
                fireResultStatus (true);
                processNodes = ELink;
                myXNode = processNodes;
                if (WIModelTrace.getActive())
                {  
                    System.out.println("\nTHE NODES RETURNED FROM THE SERVER ARE :");
                    dumpXNodeSeq( myXNode );
                
                }
                
                WIModelTrace.println( " WIModel:  saveAttach():  Firing WISubobjectAddedEvent with addAttach", 4);
               
                // The returned children are wrapped from Nodes[1] of each entry, which needs a
                // reply with at least two nodes per entry.
                WITreeNode[] tempOrdNode = new WITreeNode[myXNode.length];
                
                for (int i = 0; i < myXNode.length; i++)
                {
                    tempOrdNode[i] = new WITreeNode( myXNode[i].Nodes[1]);
                
                }
                
                // No attachment event is fired yet
                if (!isNew)
                {
                    WITreeNode parentNode = new WITreeNode( "ENOVIA_AFLAttachement" );
                }
                // This reads index 0, so an empty reply throws here even though the success status
                // was already fired.
                WITreeNode attachNode = tempOrdNode[0];
                
            }
            else
            {
                fireResultStatus(false);
                System.out.println("WIModel:  An Error was encountered in saveAttach(): processing has ended!");
                
            }
           
        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.saveAttach()");
            
        }
        finally
        {
            isDirty = true;
            CommonSupport.hideWaitingCursor();
            
        }
        
    } // saveAttach

}
