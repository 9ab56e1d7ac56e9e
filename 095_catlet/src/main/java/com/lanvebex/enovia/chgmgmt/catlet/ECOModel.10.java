package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECODataUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovstreamutils.NormalValueSeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import org.omg.CORBA.SystemException;

public class ECOModel
    extends VpmModel
    implements ResultsGenerator
{
    private Hashtable typesTable = null;
    private Hashtable ecoTypesTable = null;
    private Hashtable delivTypesTable = null;
    private Trace ECOModelTrace = Trace.getInstance("ECOModel");
    public boolean refreshOK = true;
    /**
     * Returns the effect query list for the ECO from the application server for aiding
     * in the Advanced Search.
     * @param parentNodes the nodes sent to the server
     * @param childrenQueryList  the query string used for the effectivity querying
     * @param ECBPs the effective normal values
     * @return the XNode sequence returned by the server, or null if an error occurs.
     */

    public XNode[] getEffQueryListForAdvSrch(ECOTreeNode[] parentNodes, String childrenQueryList, NormalValue[] ECBPs)
    {
        ECOModelTrace.println("++++++++++  ECOModel:  getEffQueryListForAdvSrch  ++++++++++", 5);
		CommonSupport.showWaitingCursor();
        // error starts at 0 here, unlike the other server calls, which start at 3. A failed
        // execute therefore reaches checkForError with 0.
        int error = 0;
		XNode anode[] = null;

        try {
			XNode ParentNode[] = createXNodeSeqforsubobjects(parentNodes);
			if(ECOModelTrace.getActive())
				dumpXNodeSeq(ParentNode);	
			

			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetEffectQueryList");
			          
			cmd.setXNodeSeqParameter("Param0", ParentNode);

			NormalValueSeqStreamerLT streamer = new NormalValueSeqStreamerLT(ECBPs);

		
			// A parameter that is already defined is only traced, and the command still executes
			// with the earlier definition.
			try {
				((ENOVIBaseCommand)cmd).setParameter("Param1", streamer);
				((ENOVIBaseCommand)cmd).setParameter("Param2", childrenQueryList);
				
			} catch (ENOVDefinitionAlreadyExistsException dae){
				ECOModelTrace.println(dae.getMessage());
				dae.printStackTrace();
			}
			ENOVIMessage[] imsgs = {};
			boolean success = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if(!success)
                ECOModelTrace.println("ECW_GetEffectQueryList: error at server");
            else {
				try {
					ECOModelTrace.println("Working");
					error = ((ENOVIBaseCommand)cmd).getIntResult("result");
				} catch (ENOVNoSuchDefinitionException nsde){
					ECOModelTrace.println(nsde.getMessage());
					nsde.printStackTrace();
				}
			}
			
			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + error);
			//1.  check for error from the server
			if(checkForError(error, messages)) {
				// This is read only when checkForError accepts the error level. Otherwise anode
				// stays null and null is returned.
				anode = cmd.getXNodeSeqResult("Param0");
				
				// An empty sequence is returned as is, not as null, so callers must handle both
				// null and length 0.
				if (anode.length == 0) {
					ECOModelTrace.println(" VBP WIModel: No Action list from server!");
				}
				else {	
					//copy the XNode from the returned value.
					XNode objXnode = (XNode) anode[0].clone();
					if(ECOModelTrace.getActive()){
					    ECOModelTrace.println("\nECOModel.saveEco():  THE NODE RETURNED FROM THE SERVER IS: ");
					    dumpXNode(objXnode);
					}
				}

			}
            else ECOModelTrace.println("ECOModel:  An Error was encountered in saveEco(): processing has ended!");
		}  //end try
        catch (SystemException se)
        {
        	// Only SystemException is caught here. Since there is no finally block, any other
        	// exception skips hideWaitingCursor.
        	error("CORBA System Exception in ECOModel.saveEco()");
        }

        CommonSupport.hideWaitingCursor();
        return anode;
    }
	
    public void refreshEC()
    {
        ECOModelTrace.println("+++++ECOModel:refreshEC()+++++", 5);
		
        try {
            // The value 3 stays in place when execute fails or no "result" is defined, so
            // checkForError sees that value instead of the server's.
            int error = 3;
				
			CommonSupport.showWaitingCursor();

			ECOModelTrace.println("+++++ ECOModel:  refreshEC():  server call utilityRef.FlushCache()+++++");
			
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_FlushCache");
			
			ENOVIMessage[] imsgs = {};
			boolean success = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if(!success)
                ECOModelTrace.println("ECW_FlushCache: error at server");
            else {
				try {
	
					error = ((ENOVIBaseCommand)cmd).getIntResult("result");
				} catch (ENOVNoSuchDefinitionException nsde){
					ECOModelTrace.println(nsde.getMessage());
					nsde.printStackTrace();
				}	
			}
			ECOModelTrace.println("+++++ECOModel:  refreshEC():SERVER CALL COMPLETE: The error level is " + error);
			// refreshOK is only ever cleared here and is never set back to true, so one failed
			// refresh keeps it false for the life of this model.
			if(!checkForError(error, messages)) {
                ECOModelTrace.println("+++++ ECOModel:An Error was encountered in refreshEC(): processing has ended!+++++");
                refreshOK = false;
            }

		} catch(SystemException se) {
			se.printStackTrace();
			EnovLogger.exception(this, se, "CORBA system exception during ECOModel.refreshEC()");
			return;
		} 
		finally {
			CommonSupport.hideWaitingCursor();

		}
        
	}



    /**
     * Loads the Hashtable with all the current types from the server.
     * @param application the application whose types are loaded.
     */
    public void getTypes (String application)
    {
        ECOModelTrace.println("++++++++++  ECOModel:  getTypes()  ++++++++++", 5);
        // The target table is replaced by a new empty Hashtable before the server call. A failed
        // call leaves it empty but non-null, which getTypesTable treats as already loaded.
        if(application.equals("ENOVIA_ECO"))
            ecoTypesTable = new Hashtable();
		else if (application.equals("ENOVIA_AFLAction"))
			delivTypesTable = new Hashtable();
		else
			{
			ECOModelTrace.println("ECOModel.getTypes():  the application -" + application + "- is not valid");
			return;
		}
		
        try {
			Vector vName = new Vector();
			Vector vValue = new Vector();
		
            int error = 3;
			ProductAttribute[] result = {};
      
            CommonSupport.showWaitingCursor();
	
        	ECOModelTrace.println("\n##### ECOModel:  getTypes(): for " + application + ": server call managerRef.GetAllTypes");
	
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
			
			try {
				((ENOVIBaseCommand)cmd).setParameter("Param0", application);
			} catch(ENOVDefinitionAlreadyExistsException dae){
				ECOModelTrace.println(dae.getMessage());
				dae.printStackTrace();			
			}	
			ENOVIMessage[] argMsgs = {};
			cmd.setProductAttributeSeqParameter("Param1", result);
			
			boolean success = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if(!success)
                ECOModelTrace.println("ECW_GetAllTypes: error at server");
            else {
				try {
					result = cmd.getProductAttributeSeqResult("Param1");
					error = ((ENOVIBaseCommand)cmd).getIntResult("result");
				} catch (ENOVNoSuchDefinitionException nsd){
        		    ECOModelTrace.println(nsd.getMessage());
        		    nsd.printStackTrace();
				}
			}

			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + error);
			if(checkForError(error, messages)) {
                // Each type is shown by the translated alias of its value, or by its
                // internal name when the value is empty.
                String maxVal = "";


                // Internationalization
                String[] tmpVal = new String[result.length];
                // All values are gathered into one array so translateAlias is called once. Its
                // results are read back by index, so tmpVal[i] must stay aligned with result[i].
                for (int i = 0; i < result.length; i++)
                    tmpVal[i] = VpmUtilities.convertAnyToString(result[i].Value);
                VPMNLSUtils.translateAlias(tmpVal);
                

			    for(int i = 0; i < result.length; i++) {
				    String type;

					
                   // Internationalization

                    if( VpmUtilities.convertAnyToString(result[i].Value).equals("") )
                    {
                        // An empty value falls back to the internal name. For example, Name "X"
                        // with Value "" is stored as "X" -> "X", while Name "X" with Value "v" is
                        // stored as "X" -> translated "v".
                        type = result[i].Name;
                    }
                    else
                    {
                        type = tmpVal[i];
                    }


					// Keys are always the internal Name and values the display text, so callers
					// look up display text by internal type name. A duplicate Name keeps the last
					// entry.
					if(application.equals("ENOVIA_ECO"))
					    ecoTypesTable.put(result[i].Name, type);
					else if (application.equals("ENOVIA_AFLAction"))
						delivTypesTable.put(result[i].Name, type);
					else
					    ECOModelTrace.println("ECOModel: GetTypes():  The type:  "+application+"  is not valid.");
				} 
		    }
            else ECOModelTrace.println("An Error was encountered in getAllTypes(): processing has ended!");
		} catch(SystemException se) {
			se.printStackTrace();
			EnovLogger.exception(this, se, "CORBA system exception during ECOModel.getAllTypes()");
			return;
        } 
        finally {
			CommonSupport.hideWaitingCursor();
        }
    }

    /**
     * Retrieves the link types for the given node from the server.
     * @param parent the node whose link types are requested.
     * @return -  an XNode sequence of the link types.
     */
    public XNode[] getAllLinkTypes (ECOTreeNode parent)
    {
        ECOModelTrace.println("++++++++++  ECOModel:  getAllLinkTypes  ++++++++++", 5);
    	XNode linkTypes[] = null;
		// The caller's node is cloned so that overriding Type below does not alter the parent's
		// own XNode.
		XNode lnode = (XNode) new EnovXNode(parent).xnode.clone();
		lnode.Type = "ENOVIA_AFLAction";
     	XNode[] finalTypes = new XNode[1];
		finalTypes[0] = lnode;
		Utilities.DumpXnodeSeq(finalTypes, " XNodeSeq for sending to the model getAllLinkTypes");
	
     	int error = 3;
		// The command is created outside the try, so it is still in scope for the return below.
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_CWLinksGetAllTypes");
    	try {
	
			ECOModelTrace.println("\n##### ECOModel.getAllLinkTypes():  server call linksRef.GetAllTypes");
	
    			cmd.setXNodeSeqParameter("Param0", finalTypes);
				ENOVIMessage[] argMsgs = {};
				boolean success = cmd.execute();
				ENOVIMessage[] messages = cmd.getMessages();
    			if(!success)
    			    ECOModelTrace.println("ECW_CWLinksGetAllTypes: error at server");
    			else {
					try {
					  error =((ENOVIBaseCommand)cmd).getIntResult("result");
					} catch (ENOVNoSuchDefinitionException nsd){
					    ECOModelTrace.println(nsd.getMessage());
					    nsd.printStackTrace();
					}	
				}	
                ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + error);
                if(checkForError(error, messages)) {
					ECOModelTrace.println("[ECOModel: linksRef.GetAllTypes]");
				}
    			else ECOModelTrace.println("ECOModel:  An Error was encountered in getAllLinkTypes(): processing has ended!");
    	} catch(SystemException se) {
    		CommonSupport.sendNonAckMessage(1, "CORBA Exception in ECOModel.getAllLinkTypes()");
    	}
    	// The result is read on every path, including a failed execute, an error level rejected by
    	// checkForError, and a caught SystemException. What comes back then depends on the
    	// command's current state.
    	return cmd.getXNodeSeqResult("Param0");
    }

    /**
     * Retrieves all the current types of the application from the server.
     * @param application the application whose types are requested.
     * @return -  a String sequence of the ECO Types, or null if an error occurs.
     */
    public String[] getECOTypes (String application)
    {
        ECOModelTrace.println("++++++++++  ECOModel:  getECOTypes()  ++++++++++", 5);
	
        try {
            int error = 3;
			ProductAttribute[] result = {};
      
            CommonSupport.showWaitingCursor();
	
        	ECOModelTrace.println("\n##### ECOModel:  getECOTypes(): for " + application + ": server call managerRef.GetAllTypes");
	
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
			
			try {
				((ENOVIBaseCommand)cmd).setParameter("Param0", application);
			} catch(ENOVDefinitionAlreadyExistsException dae){
				ECOModelTrace.println(dae.getMessage());
				dae.printStackTrace();			
			}	

			ENOVIMessage[] argMsgs = {};
			cmd.setProductAttributeSeqParameter("Param1", result);
			
			boolean success = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if(!success)
                ECOModelTrace.println("ECW_GetAllTypes: error at server");
            else {
				try {
					result = cmd.getProductAttributeSeqResult("Param1");
					error = ((ENOVIBaseCommand)cmd).getIntResult("result");
				} catch (ENOVNoSuchDefinitionException nsd){
        		    ECOModelTrace.println(nsd.getMessage());
        		    nsd.printStackTrace();
				}
			}

			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + error);
			if(checkForError(error, messages)) {
			    // Each type is shown by the translated alias of its value, or by its
			    // internal name when the value is empty.
    			String tmpValue = "";
                // The translated aliases are built in one call, and allResults keeps the server
                // order, one entry per returned attribute.
                String[] tmp = new String[result.length];
                for (int i = 0; i < result.length; i++)
                    tmp[i] = VpmUtilities.convertAnyToString(result[i].Value);
                VPMNLSUtils.translateAlias(tmp);
    			String[] allResults = new String[result.length];
    			for(int i = 0; i < result.length; i++) {
                    // Both checks call convertAnyToString on the same value. The null check runs
                    // after equals has already been called on that result.
                    if(!VpmUtilities.convertAnyToString(result[i].Value).equals("") && VpmUtilities.convertAnyToString(result[i].Value) != null)
                    {
                        tmpValue = tmp[i];
                    }
                    else
                        tmpValue = result[i].Name;
                    allResults[i] = tmpValue;
		    	}
                // Returns from inside the try. The finally block still hides the waiting cursor
                // before the array reaches the caller.
                return allResults;
            }
		    else ECOModelTrace.println("An Error was encountered in getAllTypes(): processing has ended!");
		} catch(SystemException se) {
			se.printStackTrace();
			EnovLogger.exception(this, se, "CORBA system exception during ECOModel.getAllTypes()");
			return null;
        } 
        finally {
			CommonSupport.hideWaitingCursor();
        }
        // Reached when the server call or checkForError fails. Callers get null, not an empty
        // array.
        return null;
    }
    /**
     * Retrieves the internal names of all the current types of the application from the server.
     * @param application the application whose types are requested.
     * @return -  a String sequence of the ECO Types, or null if an error occurs.
     */
    public String[] getECOTypesNoAliases (String application)
    {
        ECOModelTrace.println("++++++++++  ECOModel:  getECOTypes()  ++++++++++", 5);
	
        try {
            int error = 3;
			ProductAttribute[] result = {};
      
            CommonSupport.showWaitingCursor();
	
        	ECOModelTrace.println("\n##### ECOModel:  getECOTypes(): for " + application + ": server call managerRef.GetAllTypes");
	
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetAllTypes");
			
			try {
				((ENOVIBaseCommand)cmd).setParameter("Param0", application);
			} catch(ENOVDefinitionAlreadyExistsException dae){
				ECOModelTrace.println(dae.getMessage());
				dae.printStackTrace();			
			}	
			ENOVIMessage[] argMsgs = {};
			cmd.setProductAttributeSeqParameter("Param1", result);
			
			boolean success = cmd.execute();
			ENOVIMessage[] messages = cmd.getMessages();
			if(!success)
                ECOModelTrace.println("ECW_GetAllTypes: error at server");
            else {
				try {
					result = cmd.getProductAttributeSeqResult("Param1");
					error = ((ENOVIBaseCommand)cmd).getIntResult("result");
				} catch (ENOVNoSuchDefinitionException nsd){
        		    ECOModelTrace.println(nsd.getMessage());
        		    nsd.printStackTrace();
				}
			}

			ECOModelTrace.println("SERVER CALL COMPLETE: The error level is " + error);
			if(checkForError(error, messages)) {
    			String tmpValue = "";


    			String[] allResults = new String[result.length];
    			// Only internal names are returned, in server order, with no translation step.
    			for(int i = 0; i < result.length; i++) {
                        tmpValue = result[i].Name;
                    
                    allResults[i] = tmpValue;
		    	}
                return allResults;
            }
		    else ECOModelTrace.println("An Error was encountered in getAllTypes(): processing has ended!");
		} catch(SystemException se) {
			se.printStackTrace();
			EnovLogger.exception(this, se, "CORBA system exception during ECOModel.getAllTypes()");
			return null;
        } 
        finally {
			CommonSupport.hideWaitingCursor();
        }
        return null;
    }
	
	public void setUUID(Node dNode, byte[] uuid)
	{
		// A new array is allocated and filled, so later changes to the caller's uuid array do not
		// reach the node. A null uuid throws NullPointerException.
		dNode.UUID = new byte[uuid.length];
		System.arraycopy(uuid, 0, dNode.UUID, 0, uuid.length);
	}

	public void setRef(Node dNode, byte[] uuid)
	{
		// The Ref bytes are copied the same way as in setUUID, so the node does not share the
		// caller's array.
		dNode.Ref = new byte[uuid.length];
		System.arraycopy(uuid, 0, dNode.Ref, 0, uuid.length);
	}

    public Hashtable getTypesTable()
    {
        // typesTable is never assigned here, so this returns null unless some other code sets it.
        return typesTable;
    }

    public Hashtable getTypesTable(String app)
    {
        ECOModelTrace.println("++++++++++ ECOModel:  getTypesTable() ++++++++++");
		if(app.equals("ENOVIA_AFLAction")) {
			// Only a null table triggers a load, so an empty table that loaded earlier is returned
			// as is. If getTypes fails after creating the table, the table stays empty but
			// non-null and no later call retries.
			if(delivTypesTable == null) {
				ECOModelTrace.println("ECOModel.getTypesTable():  the types table is null, retrieve list from server");
                getTypes(app);
			}
			// The base action entry is put on every call, after any server load, so it is present
			// even when the server returned no types. A server entry under the same key is
			// overwritten.
			delivTypesTable.put("ENOVIA_AFLBaseAction","Action_Base");
			return delivTypesTable;
		}
		else if (app.equals("ENOVIA_ECO")) {
			if(ecoTypesTable == null) {
		        ECOModelTrace.println("ECOModel.getTypesTable():  the types table is null, retrieve list from server");
                getTypes(app);        
			}
			return ecoTypesTable;
		}
	    else ECOModelTrace.println("The application you have requested is not correct...  List of Types not returned!");
        return null;
    }

	 // EVENT HANDLING

    private EventListenerList listenerList = null;

    public void addECOTreeNodeUpdateEventListener(ECOTreeNodeUpdateEventListener l) {
        listenerList.add(ECOTreeNodeUpdateEventListener.class , l);
    }

    public void removeECOTreeNodeUpdateEventListener(ECOTreeNodeUpdateEventListener l) {
        listenerList.remove(ECOTreeNodeUpdateEventListener.class, l);

     }


    public void fireECOTreeNodeUpdated(ECOTreeNodeUpdateEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            // EventListenerList stores pairs as class followed by listener. The loop steps by 2
            // from the last pair and only calls listeners registered under this event class.
            if (listeners[i]==ECOTreeNodeUpdateEventListener.class) {
            	 ((ECOTreeNodeUpdateEventListener)listeners[i+1]).ecoTreeNodeUpdated(e);
            }       
        }
    }

    //  the data update listener
    public void addECODataUpdateEventListener(ECODataUpdateEventListener l) {
        // Data update listeners share the same list as tree node listeners and are told apart by
        // their class key. fireECOTreeNodeUpdated skips them.
        listenerList.add(ECODataUpdateEventListener.class , l);
    } 
    
    
    public void removeECODataUpdateEventListener(ECODataUpdateEventListener l) {
        listenerList.remove(ECODataUpdateEventListener.class, l);
    }
}
