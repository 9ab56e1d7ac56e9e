package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Model behind the work item views. Each public method runs one server app command, shows the
 * waiting cursor while it runs, and reports failures through CommonSupport instead of throwing.
 */
public class WIModel extends VpmModel implements Runnable, ResultsGenerator
{

    /**
     * Maps each type name to its translated alias. getAllTypes replaces it with a new table on
     * every call.
     */
    private Hashtable typesTable = null;
    private Trace WIModelTrace = Trace.getInstance("ActionModel");
   
    // Set to false when a query list request fails.
    private boolean refreshOK = true;
    
    /* ----------------------------------------------------------------------
     * DESC : Deletes an existing work Item
     * ----------------------------------------------------------------------
     */
    
    public boolean deleteActionDerivativeforSrch(XNode[] XnodeSeq) {
        WIModelTrace.println("++++++++++  WIModel:  deleteActionDerivativeforSrch  ++++++++++", 5);
        // Stays 3 whenever the command fails or its "result" is missing. checkForError then judges
        // this starting value, not a server answer.
        int errorLevel = 3;
        ENOVIMessage appMessages[] = new ENOVIMessage[0];
        boolean serverCallCompleted = false;
        
        // -----------------------------------------------------------
        // Build the parameter types for the app command instance
        // -----------------------------------------------------------
        
        XNode[] tmpXNodeSeq = null; // for sending tmp nodes set for Delete.
        tmpXNodeSeq = new XNode[XnodeSeq.length];
        
        // The nodes are cloned before Type is overwritten, so the caller's nodes keep their own
        // Type. An empty array sends an empty sequence.
        for (int i = 0; i < XnodeSeq.length; i++) {
            tmpXNodeSeq[i] = (XNode) XnodeSeq[i].clone();
            tmpXNodeSeq[i].Type = "ENOVIA_AFLAction";
        }
        
        Utilities.DumpXnodeSeq(tmpXNodeSeq,
                " XNodeSeq for sending to the model deleteActionDerivativeforSrch");
        
        CommonSupport.showWaitingCursor();
        
        try {
            WIModelTrace.println("\n" + "##### WIModel.deleteActionDerivativeforSrch():  server call managerRef.Delete");
            long startTime = System.currentTimeMillis();
            ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_Delete");
            appCommand.setXNodeSeqParameter("Param0", tmpXNodeSeq);
            
            // Execute the command
            serverCallCompleted = appCommand.execute();
            
            // Get the messages
            appMessages = appCommand.getMessages();
            
            if (!serverCallCompleted)
                System.out.println("ECW_Delete: error at server");
            else {
                try {
                    errorLevel = appCommand.getIntResult("result");
                }
                catch (ENOVNoSuchDefinitionException err) {
                    System.out.println(err.getMessage());
                    err.printStackTrace();
                }
            }
            
            long endTime = System.currentTimeMillis();
            WIModelTrace.println("SERVER CALL COMPLETED IN " + (endTime - startTime) + ": The error level is " + errorLevel);
            
            // Also reached after a failed execute. Then errorLevel is still the starting value and
            // the messages are whatever the command returned.
            if (checkForError(errorLevel, appMessages) != true) {
                System.out.println("WIModel:  An Error was encountered in deleteActionDerivativeforSrch(): processing has ended!");
                return false;
            }
            return true;
        }
        catch (Exception Ex) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.deleteActionDerivativeforSrch()");
            return false;
        }
        finally {
            // In finally so the cursor is hidden on every return path, including the exception
            // path.
            CommonSupport.hideWaitingCursor();
        }
    }
    
    /* ----------------------------------------------------------------------
     * DESC : Get all types which are dervied from Action
     * ----------------------------------------------------------------------
     */
    public void getAllTypes ()
    {
        WIModelTrace.println("++++++++++  WIModel:  getAllTypes  ++++++++++", 5);
        int errorLevel = 3;
        ENOVIMessage appMessages[] = new ENOVIMessage[0];
        boolean serverCallCompleted = false;
        
        // Initialize the key/value pair table
        typesTable = new Hashtable();
        
        Vector parentPath = new Vector();
        
        // Set the array of parameters
        ProductAttribute[] parameters = new ProductAttribute[0];
        
        CommonSupport.showWaitingCursor();
        
        try {
            WIModelTrace.println("\n" + "##### WIModel.getAllTypes():  server call managerRef.GetAllTypes");
            long startTime = System.currentTimeMillis();
            ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
            
            try {
                
                // Set the input parameter string
                appCommand.setParameter("Param0", "ENOVIA_AFLAction");
            }
            catch (ENOVDefinitionAlreadyExistsException err) {
                System.out.println(err.getMessage());
                err.printStackTrace();
            }
            // Sent empty. The command fills the same "Param1" with one attribute per type, read
            // back below.
            appCommand.setProductAttributeSeqParameter("Param1", parameters);
            
            // Execute the command
            serverCallCompleted = appCommand.execute();
            
            // Get the messages
            appMessages = appCommand.getMessages();
            
            if (!serverCallCompleted)
                System.out.println("ECW_GetAllTypes: error at server");
            else {
                try {
                    parameters = appCommand.getProductAttributeSeqResult("Param1");
                    errorLevel = appCommand.getIntResult("result");
                }
                catch (ENOVNoSuchDefinitionException err) {
                    System.out.println(err.getMessage());
                    err.printStackTrace();
                }
            }
            
            if (checkForError(errorLevel, appMessages) == true) {
                ProductAttribute[] tmpparameters = parameters;
                // Convert any to string
                String[] nlsvalues = new String[tmpparameters.length];
                for (int i = 0; i < tmpparameters.length; i++) {
                    nlsvalues[i] = VpmUtilities.convertAnyToString(tmpparameters[i].Value);
                }
                // Call the NLS Support utility class
                VPMNLSUtils.translateAlias(nlsvalues);
                System.out.println("Translated");
                for (int i = 0; i < tmpparameters.length; i++) {
                    WIModelTrace.println("WIType:  " + i + " " + tmpparameters[i].Name + " Alias: " + VpmUtilities.convertAnyToString(tmpparameters[i].Value));
                    typesTable.put(tmpparameters[i].Name, nlsvalues[i]);
                }
                // Only the first successful table becomes the shared WIConstants.typestable. Later
                // calls refresh this instance's table but not the shared one.
                if (WIConstants.typestable == null) {
                    WIConstants.typestable = typesTable;
                }
                
            }
            else {
                System.out.println("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
            }
        }
        catch (Exception Ex) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
        }
        // Outside finally, but every Exception is caught above, so this is still reached after a
        // failure.
        CommonSupport.hideWaitingCursor();
    }
    
    /* ----------------------------------------------------------------------
     * DESC : Get all types which are dervied from Action
     * ----------------------------------------------------------------------
     */
    public String [] getActionTypes ()
    {
        WIModelTrace.println("++++++++++  WIModel:  getActionTypes  ++++++++++", 5);
        int errorLevel = 3;
        ENOVIMessage appMessages[] = new ENOVIMessage[0];
        String[] actiontypes = null; 
        
        boolean serverCallCompleted = false;
        
        
        // Set the array of parameters
        ProductAttribute[] parameters = new ProductAttribute[0];
        
        CommonSupport.showWaitingCursor();
        
        try {
            WIModelTrace.println("\n" + "##### WIModel.getAllTypes():  server call managerRef.GetAllTypes");
            long startTime = System.currentTimeMillis();
            ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
            
            try {
                
                // Set the input parameter string
                appCommand.setParameter("Param0", "ENOVIA_AFLAction");
            }
            catch (ENOVDefinitionAlreadyExistsException err) {
                System.out.println(err.getMessage());
                err.printStackTrace();
            }
            appCommand.setProductAttributeSeqParameter("Param1", parameters);
            
            // Execute the command
            serverCallCompleted = appCommand.execute();
            
            // Get the messages
            appMessages = appCommand.getMessages();
            
            if (!serverCallCompleted)
                System.out.println("ECW_GetAllTypes: error at server");
            else {
                try {
                    parameters = appCommand.getProductAttributeSeqResult("Param1");
                    errorLevel = appCommand.getIntResult("result");
                }
                catch (ENOVNoSuchDefinitionException err) {
                    System.out.println(err.getMessage());
                    err.printStackTrace();
                }
            }
            
            
            long endTime = System.currentTimeMillis();
            WIModelTrace.println("SERVER CALL COMPLETED IN " + (endTime - startTime) + ": The error level is " + errorLevel);
            Vector list = null;
            
            if (checkForError(errorLevel, appMessages) == true) {
                ProductAttribute[] tmpparameters = parameters;
                // Convert any to string
                actiontypes = new String[tmpparameters.length];
                String[] nlsvalues = new String[tmpparameters.length];
                for (int i = 0; i < tmpparameters.length; i++) {
                    nlsvalues[i] = VpmUtilities.convertAnyToString(tmpparameters[i].Value);
                }
                // Call the NLS Support utility class
                VPMNLSUtils.translateAlias(nlsvalues);
                for (int i = 0; i < tmpparameters.length; i++) {
                    WIModelTrace.println("WIType:  " + i + " " + tmpparameters[i].Name + " Alias: " + VpmUtilities.convertAnyToString(tmpparameters[i].Value));
                    // Fall back to the type name when there is no alias
                    if (VpmUtilities.convertAnyToString(tmpparameters[i].Value).equals("") || VpmUtilities.convertAnyToString(tmpparameters[i].Value) == null){
                        actiontypes[i] =tmpparameters[i].Name;
                    } else {
                        actiontypes[i] =nlsvalues[i];
                    }
                        
                        
                }
                
            }
            else {
                System.out.println("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
            }
        }
        catch (Exception Ex) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }
        return actiontypes;
    }
    
    /* ----------------------------------------------------------------------
     * DESC : Get all types which are dervied from Action
     * ----------------------------------------------------------------------
     */
    public String [] getActionTypesNoAliases ()
    {
        WIModelTrace.println("++++++++++  WIModel:  getActionTypes  ++++++++++", 5);
        int errorLevel = 3;
        ENOVIMessage appMessages[] = new ENOVIMessage[0];
        String[] actiontypes = null;
        
        boolean serverCallCompleted = false;
        
        // Set the array of parameters
        ProductAttribute[] parameters = new ProductAttribute[0];
        
        CommonSupport.showWaitingCursor();
        
        
        try {
            WIModelTrace.println("\n" + "##### WIModel.getAllTypes():  server call managerRef.GetAllTypes");
            long startTime = System.currentTimeMillis();
            ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
            
            try {
                
                // Set the input parameter string
                appCommand.setParameter("Param0", "ENOVIA_AFLAction");
            }
            catch (ENOVDefinitionAlreadyExistsException err) {
                System.out.println(err.getMessage());
                err.printStackTrace();
            }
            appCommand.setProductAttributeSeqParameter("Param1", parameters);
            
            // Execute the command
            serverCallCompleted = appCommand.execute();
            
            // Get the messages
            appMessages = appCommand.getMessages();
            
            if (!serverCallCompleted)
                System.out.println("ECW_GetAllTypes: error at server");
            else {
                try {
                    parameters = appCommand.getProductAttributeSeqResult("Param1");
                    errorLevel = appCommand.getIntResult("result");
                }
                catch (ENOVNoSuchDefinitionException err) {
                    System.out.println(err.getMessage());
                    err.printStackTrace();
                }
            }
            
            
            Vector list = null;
            
            if (checkForError(errorLevel, appMessages) == true) {
                ProductAttribute[] tmpparameters = parameters;
                actiontypes = new String[tmpparameters.length];
                for (int i = 0; i < tmpparameters.length; i++) {
                    WIModelTrace.println("WIType:  " + i + " " + tmpparameters[i].Name + " Alias: "
                            + VpmUtilities.convertAnyToString(tmpparameters[i].Value));
                    actiontypes[i] = tmpparameters[i].Name;
                    
                }
                
            }
            else {
                System.out.println("WIModel:  An Error was encountered in getAllTypes(): processing has ended!");
            }
        }
        catch (Exception Ex) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getAllTypes()");
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }
        return actiontypes;
    }
    
    
    
    /*
     * ----------------------------------------------------------------------
     * DESC : Fetches the query list into the given vector
     * ----------------------------------------------------------------------
     */
    public void getQueryList (WITreeNode[] querynodes, Vector queryResultPaths)
    {
        WIModelTrace.println("++++++++++  WIModel:  getQueryListoutside  ++++++++++", 5);
        int errorLevel = 3;
        String attributeName = null;
        ENOVIMessage appMessages[] = new ENOVIMessage[0];
        
        // Convert the query nodes into an array of XNode
        XNode[] XnodeSeq = createXNodeSeqforsubobjects (querynodes);
        // Only the first node is retyped. Any other nodes keep the type given by
        // createXNodeSeqforsubobjects.
        XnodeSeq[0].Type = "ENOVIA_AFLAction";
        boolean serverCallCompleted = false;
        Utilities.DumpXnodeSeq(XnodeSeq, " XNodeSeq for sending to the model getQueryList");
        
        CommonSupport.showWaitingCursor();
        
        try {
            WIModelTrace.println("\n" + "##### WIModel.getQueryList():  server call managerRef.GetQueryList");
            long startTime = System.currentTimeMillis();
            ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_GetQueryList");
            appCommand.setXNodeSeqParameter("Param0", XnodeSeq);
            // call the command
            serverCallCompleted = appCommand.execute();

            // get the messages
            appMessages = appCommand.getMessages();
            
            if (!serverCallCompleted)
                System.out.println("ECW_GetQueryList: error at server");
            else {
                try {
                    errorLevel = appCommand.getIntResult("result");
                    // The request sequence is replaced by the server's answer. If "result" is
                    // missing, this line is skipped and the request nodes stay in XnodeSeq.
                    XnodeSeq = appCommand.getXNodeSeqResult("Param0");
                }
                catch (ENOVNoSuchDefinitionException err) {
                    System.out.println(err.getMessage());
                    err.printStackTrace();
                }
            }
            
            long endTime = System.currentTimeMillis();
            WIModelTrace.println("SERVER CALL COMPLETED IN " + (endTime - startTime) + ": The error level is " + errorLevel);
            
            if (checkForError(errorLevel, appMessages) == true) {
                // Get new node children
                XNode[] xNodeChildren = XnodeSeq;
                // Add the result nodes to the vector
                WIModelTrace.println("WIModel.getQueryList():  firing WITreeReloaded", 4);
                int index = xNodeChildren.length;
                System.out.println("Number of Actions found :" + index);
                for (int i = 0; i < index; i++) {
                    
                    XNode currentNode = xNodeChildren[i];
                    XNode topNode = currentNode;
                    WIModelTrace.println("MAP::::topNode environment is => " + topNode.Environment);
                    // Elements are appended in server order. For example, a vector holding 2 nodes
                    // plus 3 results ends with 5 elements.
                    queryResultPaths.addElement(topNode);
                    
                    
                    
                }
                
                // Fire the WITreeReloaded event
                WITreeReloadEvent treeReloadEvent = new WITreeReloadEvent(this, xNodeChildren);
                // Listeners get the nodes and an empty argument array, never null.
                treeReloadEvent.setArgs(new String[0]);
                
                // Fired only after the vector is filled, so listeners that read it see the new
                // results.
                fireWITreeReloaded(treeReloadEvent);
                
            }
            else {
                WIModelTrace.println("+++++WIModel:  An Error was encountered in getQueryList(): processing has ended!+++++");
                // Only a rejected error level clears the flag. An exception in the try block does
                // not.
                refreshOK = false;
            }
        }
        catch (Exception Ex) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryList()");
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }
    }
    
    
    
    /*
     * ----------------------------------------------------------------------
     * DESC : Fetches the query list into the given vector, marking the
     * request with the given refresh type
     * ----------------------------------------------------------------------
     */
    public void getQueryList (WITreeNode[] querynodes, Vector queryResultPaths, String refreshing)
    {
        WIModelTrace.println("++++++++++  WIModel:  getQueryListoutside  ++++++++++", 5);
        int errorLevel = 3;
        ENOVIMessage appMessages[] = new ENOVIMessage[0];
        
        // Only the exact string "Refresh" selects "Refresh". Anything else, including null, sends
        // "RefreshandSave". The attribute is added before conversion so that it travels with the
        // XNode sequence.
        if ("Refresh".equals(refreshing))
            	querynodes[0].addNewAttribute("X_refresh_type", "Refresh");
        else 
        	querynodes[0].addNewAttribute("X_refresh_type", "RefreshandSave");
        // Convert the query nodes into an array of XNode
        XNode[] XnodeSeq = createXNodeSeqforsubobjects (querynodes);
        boolean serverCallCompleted = false;
        Utilities.DumpXnodeSeq(XnodeSeq, " XNodeSeq for sending to the model getQueryList");
               
        CommonSupport.showWaitingCursor();
        
        try {
            WIModelTrace.println("\n" + "##### WIModel.getQueryList():  server call managerRef.GetQueryList");
            long startTime = System.currentTimeMillis();
            ENOVIAppCommand appCommand = ENOVAppCommandFactory.createCommand("ECW_GetQueryList");
            appCommand.setXNodeSeqParameter("Param0", XnodeSeq);
            // call the command
            serverCallCompleted = appCommand.execute();

            // get the messages
            appMessages = appCommand.getMessages();
            
            if (!serverCallCompleted)
                System.out.println("ECW_GetQueryList: error at server");
            else {
                try {
                    errorLevel = appCommand.getIntResult("result");
                    // As in the other form, the server's sequence replaces the request. When
                    // "result" is missing, the request nodes remain.
                    XnodeSeq = appCommand.getXNodeSeqResult("Param0");
                }
                catch (ENOVNoSuchDefinitionException err) {
                    System.out.println(err.getMessage());
                    err.printStackTrace();
                }
            }
            
            long endTime = System.currentTimeMillis();
            WIModelTrace.println("SERVER CALL COMPLETED IN " + (endTime - startTime) + ": The error level is " + errorLevel);
            
            if (checkForError(errorLevel, appMessages) == true) {
                // Get new node children
                XNode[] xNodeChildren = XnodeSeq; 
                // Add the result nodes to the vector
                WIModelTrace.println("WIModel.getQueryList():  firing WITreeReloaded", 4);
                int index = xNodeChildren.length;
                System.out.println("Number of Actions found :" + index);
                for (int i = 0; i < index; i++) {
                    
                    XNode currentNode = xNodeChildren[i];
                    XNode topNode = currentNode;
                    WIModelTrace.println("MAP::::topNode environment is => " + topNode.Environment);
                    queryResultPaths.addElement(topNode);
                    
                    
                    
                }
                
                // Fire the WITreeReloaded event
                WITreeReloadEvent treeReloadEvent = new WITreeReloadEvent(this, xNodeChildren);
                treeReloadEvent.setArgs(new String[0]);
                
                fireWITreeReloaded(treeReloadEvent);
                
            }
            else {
                WIModelTrace.println("+++++WIModel:  An Error was encountered in getQueryList(): processing has ended!+++++");
                // Once false, the flag stays false for this model, as with the other query path.
                refreshOK = false;
            }
        }
        catch (Exception Ex) {
            CommonSupport.sendNonAckMessage(1, "CORBA Exception in WIModel.getQueryList()");
        }
        finally {
            CommonSupport.hideWaitingCursor();
        }
    }
    
}
