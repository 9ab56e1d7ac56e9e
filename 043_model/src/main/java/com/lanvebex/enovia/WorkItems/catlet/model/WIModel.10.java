package com.lanvebex.enovia.WorkItems.catlet.model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIGraphSubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import java.util.Hashtable;

import org.omg.CORBA.IntHolder;

/**
 *  WIModel is a specialization of VpmModel containing the methods
 *  used to retrieve information from the server.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator
{

    // The hashtable that stores an up to date list of link types from the server
    private Hashtable typesTable = null;
    private Trace WIModelTrace = Trace.getInstance("ActionModel");

    /**
     * This method calls the server for the number of child objects
     * of the given objects.
     */
    public void getNumberOfChildren(XNode[] objectSeq, IntHolder childrenRefNumber)
    {
        WIModelTrace.println("++++++++++  WIModel:  getNumberOfChildren  ++++++++++", 5);

        // errorLevel starts at 3 and is only overwritten when the server call succeeds and returns
        // a result, so a failed call reaches checkForError with 3.
        int errorLevel = 3, result = 0;
        try
        {
            WIModelTrace.println("\n##### WIModel.getNumberOfChildren():  server call childrenRef.GetNumber");
            ENOVIAppCommand cmdGetNumber = ENOVAppCommandFactory.createCommand("ECW_CWChildrenGetNumber");
            cmdGetNumber.setXNodeSeqParameter("Param0",objectSeq);
            try
            {
                // Param1 is sent as 0 and read back as the count in result. The count stays local,
                // so childrenRefNumber is never filled by this method.
                cmdGetNumber.setParameter("Param1",(int) result);
            }
            catch(ENOVDefinitionAlreadyExistsException exp1)
            {
                System.out.println(exp1.getMessage());
            }
            boolean commandResult = cmdGetNumber.execute();
            ENOVIMessage[] messages = new ENOVIMessage[]{};
            // Messages are read even when execute fails, so checkForError can report the server
            // messages in either case.
            messages = cmdGetNumber.getMessages();
            if(!commandResult)
                System.out.println("ECW_CWChildrenGetNumber: error at server");
            else
            {
                try
                {
                    errorLevel = cmdGetNumber.getIntResult("result");
                    // The result sequence replaces the local reference only; the caller's array is
                    // not changed through objectSeq.
                    objectSeq = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])cmdGetNumber.getXNodeSeqResult("Param0");
                    result = cmdGetNumber.getIntResult("Param1");
                }
                catch(ENOVNoSuchDefinitionException exp2)
                {
                    System.out.println(exp2.getMessage());
                    exp2.printStackTrace();
                }
            }

            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            if (checkForError(errorLevel, messages))
            {
                WIModelTrace.println("[WIModel: childrenRef.GetNumber]");
            }
            else
            {
                System.out.println("WIModel:  An Error was encountered in getNumberOfChildren(): processing has ended!");
            }
        }
        catch (Exception e)
        {
            // Any exception in the server exchange, including a missing result or an index out of
            // range on the returned nodes, ends up here as a non-acknowledged message.
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getNumberOfChildren()");
        }
    }
    
    /**
     * This method takes as an input 3 WITreeNodes:
     * the parent in the association, the new workitem and the link.
     * Builds the XNodes for sending to server method.
     * Calls the Server method LinkToNew to create the workitem and make the association.
     * Fires the recreated nodes back to the WItree for display. 
     */
    public void linkNew(WITreeNode[] nodes)
    {
        WIModelTrace.println("++++++++++  WIModel:  linkNew  ++++++++++", 5);
        // nodes must hold at least three entries: parent, new work item, link, in that order;
        // lower indexes are read after the call.
        XNode[] objectSeq = createXNodeSeqforsubobjects(nodes);
        String[] classIdsList = new String[0];

        /* Fire status event */
        WIModelTrace.println("WIModel.linkNew():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingLinkObject")));
        Utilities.DumpXnodeSeq(objectSeq, " XNodeSeq for sending to the model linkNew");
        // The waiting cursor is hidden after the try block, so it is reset even when an exception
        // is caught, but not if one escapes the catch.
        CommonSupport.showWaitingCursor();
        try
        {
            WIModelTrace.println("\n##### WIModel.linkNew():  server call linksRef.LinkToNew");
            ENOVIAppCommand cmdLinkToNew = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToNew");
            int errorLevel = 3;   
            cmdLinkToNew.setXNodeSeqParameter("Param0",objectSeq);
            boolean commandResult = cmdLinkToNew.execute();
            ENOVIMessage[] messages = new ENOVIMessage[]{};
            messages = cmdLinkToNew.getMessages();
            if(!commandResult)
                System.out.println("ECW_CWLinksLinkToNew: error at server");
            else
            {
                try
                {
                    errorLevel = cmdLinkToNew.getIntResult("result");
                    objectSeq = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])cmdLinkToNew.getXNodeSeqResult("Param0");
                }
                catch(ENOVNoSuchDefinitionException exp1)
                {
                    System.out.println(exp1.getMessage());
                    exp1.printStackTrace();
                }
            }
              
            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            if (checkForError(errorLevel, messages))
            {
                XNode[] xnodes = objectSeq;
                WIModelTrace.println("[WIModel: Everything is fine on the server]");

                WIModelTrace.println("WIModel.linkNew():  firing WIStatusEvent", 4);
                
                // The first returned XNode is cloned so the tree nodes below are filled from a
                // copy rather than from the command's result array. Nodes[1] is the new work item
                // and Nodes[2] the link, matching the order of the input nodes.
                XNode returnedXnode = (XNode)xnodes[0].clone();
                
                // The work item is fetched again by UUID to read its Environment, which is only
                // used when the tree node has none yet.
                XNode objectXNode = getXNode(returnedXnode.Nodes[1].UUID);
                
                WIModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => " + objectXNode.Environment);
                
                Utilities.DumpXnode(returnedXnode, "Result got back from server", 0);
                
                // The new work item receives the server-created node, so it carries the identity
                // assigned by LinkToNew before any event is fired.
                nodes[1].setNode(returnedXnode.Nodes[1]);
                
                if( nodes[1].getAttr("Environment") == null)
                    	nodes[1].addNewAttribute("Environment", objectXNode.Environment);
                
                nodes[1].dump();

                nodes[2].setNode(returnedXnode.Nodes[2]);
                
                WIModelTrace.println("WIModel.linkNew():  firing WISubObjectAdded with addLink", 4);
                
                // The link event is fired before WIAdded, so listeners see the link under the
                // parent before the new work item itself is announced.
                fireWISubObjectAdded(new WISubObjectAddedEvent(this, nodes[0], nodes[2], "addLink"));
                
                XNode[] newXnodes = new XNode[1];
                XNode tmp_node = null;
                EnovXNode enovXnode = new EnovXNode(nodes[1]);
                tmp_node = (XNode)enovXnode.xnode.clone();
                // The work item is resent typed as ENOVIA_AFLAction, the same type the other
                // server calls here use for the object they query.
                tmp_node.Type = "ENOVIA_AFLAction";
                newXnodes[0] = tmp_node;
                WIModelTrace.println("WIModel.linkNew():  firing WIAdded", 4);
                fireWIAdded(new WIAddedEvent(this, newXnodes));
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")));
            }
            else
            {
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddLinkFail")));
                System.out.println("WIModel:  An Error was encountered in linkNew(): processing has ended!");
            }
        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.linkNew()");
        }
        CommonSupport.hideWaitingCursor();
    }

  
    /**
     * This method takes as an input 3 WITreeNodes:
     * the parent in the association, the existing child and the link.
     * Builds the XNodes for sending to server method.
     * Calls the Server method LinkToExisting to make the association. 
     */
    public void linkExisting(WITreeNode[] nodes)
    {
        WIModelTrace.println("++++++++++  WIModel:  linkExisting  ++++++++++", 5);
        // nodes must hold parent, existing child and link at indexes 0, 1 and 2.
        XNode[] objectSeq = createXNodeSeqforsubobjects(nodes);
        String[] classIdsList = new String[0];

        /* Fire status event */
        WIModelTrace.println("WIModel.linkExisting():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavingLinkObject")));
        
        Utilities.DumpXnodeSeq(objectSeq, " XNodeSeq for sending to the model linkExisting");
        CommonSupport.showWaitingCursor();
        
        try {
    
            WIModelTrace.println("\n##### WIModel.linkExisting():  server call linksRef.LinkToExisting");
            
            ENOVIAppCommand cmdLinkToExisting = ENOVAppCommandFactory.createCommand("ECW_CWLinksLinkToExisting");
            int errorLevel = 3;            
            cmdLinkToExisting.setXNodeSeqParameter("Param0",objectSeq);
            boolean commandResult = cmdLinkToExisting.execute();
            ENOVIMessage[] messages = new ENOVIMessage[]{};
            messages = cmdLinkToExisting.getMessages();
            if(!commandResult)
                System.out.println("ECW_CWLinksLinkToExisting: error at server");
            else
            {
                try
                {
                    errorLevel = cmdLinkToExisting.getIntResult("result");
                    objectSeq = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])cmdLinkToExisting.getXNodeSeqResult("Param0");
                }
                catch(ENOVNoSuchDefinitionException exp1)
                {
                    System.out.println(exp1.getMessage());
                    exp1.printStackTrace();
                }
            }
             
            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            if (checkForError(errorLevel, messages))
            {
                XNode[] xnodes = objectSeq;

                WIModelTrace.println("WIModel.linkExisting():  firing WIStatusEvent", 4);

                XNode returnedXnode = (XNode)xnodes[0].clone();
                
                XNode objectXNode = getXNode(returnedXnode.Nodes[1].UUID);
                
                WIModelTrace.println("MAP::::objectXNode.Nodes[1] environment is => " + objectXNode.Environment);
                
                Utilities.DumpXnode(returnedXnode, "Result got back from server", 0);
                
                // Unlike linkNew, only the link node is replaced with the server result; the
                // existing child keeps its node and only gains an Environment attribute if it
                // lacks one.
                nodes[2].setNode(returnedXnode.Nodes[2]);
                
                if( nodes[1].getAttr("Environment") == null)
                    	nodes[1].addNewAttribute("Environment", objectXNode.Environment);
                
                nodes[1].dump();

                WIModelTrace.println("WIModel.linkExisting():  firing WISubObjectAdded with addLink", 4);
                
                fireWISubObjectAdded(new WISubObjectAddedEvent(this, nodes[0], nodes[2], "addLink"));
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsSavedLinkObject")));
            }
            else
            {
                fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsAddLinkFail")));
                System.out.println("WIModel:  An Error was encountered in linkExisting(): processing has ended!");
            }
        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.linkExisting()");
		}
        CommonSupport.hideWaitingCursor();
    }


    /**
     * This method creates the list of all the types of Link 
     */
    public XNode[] getAllLinkTypes(WITreeNode wiBranch)
    {
        WIModelTrace.println("++++++++++  WIModel:  getAllLinkTypes  ++++++++++", 5);
        XNode[] objectSeq;
        XNode tmp_node = null;
        // Only the branch node is sent, cloned and retyped as ENOVIA_AFLAction, so the clone
        // carries the type change and the tree node keeps its own.
        EnovXNode enovXnode = new EnovXNode(wiBranch);
        tmp_node = (XNode)enovXnode.xnode.clone();
        tmp_node.Type = "ENOVIA_AFLAction";
        objectSeq = new XNode[1];
        objectSeq[0] = tmp_node;
        Utilities.DumpXnodeSeq(objectSeq, " XNodeSeq for sending to the model getAllLinkTypes");
        String[] classIdsList = new String[0];
        try
        {
            WIModelTrace.println("\n##### WIModel.getAllLinkTypes():  server call linksRef.GetAllTypes");
            ENOVIAppCommand cmdGetAllTypes = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetAllTypes");
            int errorLevel = 3;               
            cmdGetAllTypes.setXNodeSeqParameter("Param0",objectSeq);
            boolean commandResult = cmdGetAllTypes.execute();
            ENOVIMessage[] messages = new ENOVIMessage[]{};
            messages = cmdGetAllTypes.getMessages();
            if(!commandResult)
                System.out.println("ECW_CWLinksGetAllTypes: error at server");
            else
            {
                try
                {
                    errorLevel = cmdGetAllTypes.getIntResult("result");
                    objectSeq = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])cmdGetAllTypes.getXNodeSeqResult("Param0");
                }
                catch(ENOVNoSuchDefinitionException exp1)
                {
                    System.out.println(exp1.getMessage());
                    exp1.printStackTrace();
                }
            }
              
            WIModelTrace.println("SERVER CALL COMPLETE: The error level is " + errorLevel);

            if (checkForError(errorLevel, messages))
            {
                WIModelTrace.println("[WIModel: linksRef.GetAllTypes]");

                int jj = 0;
                int number_of_xnodes = objectSeq.length;
                
                WIModelTrace.println("MAP::: Number of xnodes => " + number_of_xnodes, 5);
                
                Utilities.DumpXnodeSeq(objectSeq, "MAP::: XNodeSeq coming from server");
                
                XNode tmp_xnode = null;
                String theKeyVal = "";
                for(int ii = 0; ii < number_of_xnodes; ii++)
                {                
                    tmp_xnode = objectSeq[ii];
                    
                    for(jj = 0; jj < (tmp_xnode.Nodes).length; jj++)
                    {
                        // Only level 1 nodes are taken as link types; other levels in each
                        // returned XNode are skipped.
                        if((tmp_xnode.Nodes[jj].Level) == 1)
                        {
                            // we have a level 1
                            theKeyVal = tmp_xnode.Nodes[jj].Name;
                            WIModelTrace.println("MAP::: Nodes[nn].Name => " + theKeyVal, 5);
                            String[] l1 = new String[1];
                            l1[0] = tmp_xnode.Nodes[jj].Name;
							// translateAlias rewrites the array in place, which is why the name is
							// wrapped in a one-element array and read back from l1[0]; the
							// translated name, not the raw alias, becomes the table key.
							VPMNLSUtils.translateAlias(l1); 
                            WIModelTrace.println("MAP::: l1[0] => " + l1[0],5);
                            
                            theKeyVal = l1[0];
    
                            WIModelTrace.println("MAP::: theKeyVal => " + theKeyVal, 5);
                            // Hashtable.contains tests values, not keys; since every entry is
                            // stored with key equal to value, this matches containsKey here.
                            // typesTable starts as null in this class, so the loop throws unless
                            // it has been assigned before this call, and the outer catch then
                            // reports a CORBA exception.
                            if(!typesTable.contains(theKeyVal))
                            {
                                WIModelTrace.println("MAP::: theKeyVal " + theKeyVal + " not in types table ", 5);
                                typesTable.put(theKeyVal, theKeyVal);
                            }
                            
                        }  // end if level 1
                    }  // end for jj
                    
                    
                }  // end for ii
            }
            else
            {
                System.out.println("WIModel:  An Error was encountered in getAllLinkTypes(): processing has ended!");
            }
        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllLinkTypes()");
        }
        // The returned sequence is the server answer when the call got that far, otherwise the
        // one-node request built above, so callers never get null from this method.
        return objectSeq;
    }


    /**
     * This method is to get the children linked to an object
     */
    public void getChildLinks(WITreeNode[] nodes)
    {
        WIModelTrace.println("++++++++++  WIModel:  getChildLinks  ++++++++++", 5);
        XNode[] objectSeq;
        XNode tmp_node = null;

        // Only nodes[0] is used; the query is built from a clone so retyping it leaves the tree
        // node untouched.
        EnovXNode enovXnode = new EnovXNode(nodes[0]);
        tmp_node = (XNode)enovXnode.xnode.clone();
        tmp_node.Type = "ENOVIA_AFLAction";
        objectSeq = new XNode[1];
        objectSeq[0] = tmp_node;

        Utilities.DumpXnodeSeq(objectSeq, " XNodeSeq for sending to the model getChildLinks");
        String[] classIdsList = new String[0];

        CommonSupport.showWaitingCursor();

        WIModelTrace.println("WIModel.getChildLinks():  firing WIStatusEvent", 4);
        fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGettingLinks")));
        try
        {
            WIModelTrace.println("\n##### WIModel.getChildLinks():  server call linksRef.GetChildren");
            
            // The elapsed time covers execute and reading the results, in milliseconds despite the
            // variable name.
            long start = System.currentTimeMillis();
            
            ENOVIAppCommand cmdGetChildren = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
            int errorLevel = 3;              
            cmdGetChildren.setXNodeSeqParameter("Param0",objectSeq);
            boolean commandResult = cmdGetChildren.execute();
            ENOVIMessage[] messages = new ENOVIMessage[]{};
            messages = cmdGetChildren.getMessages();
            if(!commandResult)
                System.out.println("ECW_CWLinksGetChildren: error at server");
            else
            {
                try
                {
                    errorLevel = cmdGetChildren.getIntResult("result");
                    objectSeq = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])cmdGetChildren.getXNodeSeqResult("Param0");
                }
                catch(ENOVNoSuchDefinitionException exp1)
                {
                    System.out.println(exp1.getMessage());
                    exp1.printStackTrace();
                }
            }

            // Measured after the result is read, so a slow result decode is counted as part of the
            // server call.
            long measuredSeconds = System.currentTimeMillis() - start;
            
            WIModelTrace.println("SERVER CALL COMPLETED IN " + measuredSeconds + ": The error level is " + errorLevel);



            // objectSeq still holds the one-element request sequence if the call failed, so this
            // tests whatever came back or was sent; an answer with only the root node means the
            // object has no links, and no retrieval event is fired.
            if(objectSeq[0].Nodes.length > 1)
            {
                if (checkForError(errorLevel, messages))
                {

                    WIModelTrace.println("[WIModel: linksRef.GetChildren]");                
                   
                    fireWIStatus(new WIStatusEvent(this, EnoviaLanguage.WorkItemsRB.getString("WorkItemsGotLinks")));
                    WIModelTrace.println("WIModel.getChildLinks():  firing WISubObjectsRetrieved ", 4);
                    fireWISubObjectsRetrieved(new WISubObjectsRetrievedEvent(this, objectSeq, nodes[0], "ENOVIA_AFLLink"));
                }
                else
                {
                    System.out.println("WIModel:  An Error was encountered in getChildLinks(): processing has ended!");
                }
            }
            else
            {
                WIModelTrace.println("WIModel.getChildLinks - NO LINKS FOUND");
                // With no links, a good error level needs no action; only a failure is printed.
                if (checkForError(errorLevel, messages))
                {
                }
                else
                {
                    System.out.println("WIModel:  An Error was encountered in getChildLinks(): processing has ended!");
                }

            }
        }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getChildLinks()");
        }

        CommonSupport.hideWaitingCursor();
    }

    /**
     * This method is to get the Graph of children linked to an object.
     */
    public void getGraphChildLinks(WITreeNode[] nodes)
    {
        WIModelTrace.println("++++++++++  WIModel:  getGraphChildLinks  ++++++++++", 5);
        XNode[] objectSeq;
        XNode tmp_node = null;

        // Same request as getChildLinks, but no status events are fired and the result goes out as
        // a graph event with no check on the number of returned nodes.
        EnovXNode enovXnode = new EnovXNode(nodes[0]);
        tmp_node = (XNode)enovXnode.xnode.clone();
        tmp_node.Type = "ENOVIA_AFLAction";
        objectSeq = new XNode[1];
        objectSeq[0] = tmp_node;

        Utilities.DumpXnodeSeq(objectSeq, " XNodeSeq for sending to the model getGraphChildLinks");
        String[] classIdsList = new String[0];
        
        CommonSupport.showWaitingCursor();
        

        try
        {
            WIModelTrace.println("\n##### WIModel.getGraphChildLinks():  server call linksRef.GetChildren", 5);
            
            long start = System.currentTimeMillis();
            
            ENOVIAppCommand cmdGetChildren = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetChildren");
            int errorLevel = 3;              
            cmdGetChildren.setXNodeSeqParameter("Param0",objectSeq);
            boolean commandResult = cmdGetChildren.execute();
            ENOVIMessage[] messages = new ENOVIMessage[]{};
            messages = cmdGetChildren.getMessages();
            if(!commandResult)
                System.out.println("ECW_CWLinksGetChildren: error at server");
            else
            {
                try
                {
                    errorLevel = cmdGetChildren.getIntResult("result");
                    objectSeq = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])cmdGetChildren.getXNodeSeqResult("Param0");
                }
                catch(ENOVNoSuchDefinitionException exp1)
                {
                    System.out.println(exp1.getMessage());
                    exp1.printStackTrace();
                }
            }
             
            
            long measuredSeconds = System.currentTimeMillis() - start;
            
            WIModelTrace.println(
            		"SERVER CALL COMPLETED IN " + measuredSeconds + ": The error level is " + errorLevel, 5);

            // On failure nothing is fired, so graph listeners get no event for this object.
            if (checkForError(errorLevel, messages))
            {
                    WIModelTrace.println("[WIModel: linksRef.GetChildren], 5");                
                    
                    WIModelTrace.println("WIModel.getGraphChildLinks():  firing WIGraphSubObjectsRetrieved ", 5);
                    
                    fireWIGraphSubObjectsRetrieved(new 
                        WIGraphSubObjectsRetrievedEvent(this, objectSeq, nodes[0], "ENOVIA_AFLLink"));

            }
                
            else
            {
                System.out.println("WIModel:  An Error was encountered in getGraphChildLinks(): processing has ended!");
            }
          }
        catch (Exception e)
        {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getGraphChildLinks()");
        }


        CommonSupport.hideWaitingCursor();
    }
   
}
