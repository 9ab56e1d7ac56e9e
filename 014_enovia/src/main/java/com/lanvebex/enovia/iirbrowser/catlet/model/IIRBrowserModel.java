/*
 * Builds the impact browser's tree: setImpactsOnChildren and setImpactedByChildren fetch a node's
 * dependency list from a VPMDependenceModel, and setChildren rebuilds the node's children from it
 * before notifying the registered listeners. Document queries, locking and file extraction go to a
 * DocumentRTModel, which is created in the constructor along with the dependency manager. The
 * static hidePub value is shared by every instance and passed to each dependency query and to root
 * synchronization. The model also keeps each browser root's product context, keyed by the
 * hexadecimal UUID of the root's last node, and filters instances against a context.
 */
package com.lanvebex.enovia.iirbrowser.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.VpmCorbaNode;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

///////////////////////////////////////////////////////////////////////////////
//	IIRBrowserModel:		IIRBrowserCATlet application model
///////////////////////////////////////////////////////////////////////////////
public class IIRBrowserModel extends VpmModel
{
    /**
     * Of these names, isConnection reads MML_INFORMATION_ATTR and counts the values
     * CONNECTION_SYNCHRO and NOT_CONNECTION_SYNCHRO as connections.
     */
    public static final String IS_SYNCHRONIZED_ATTR        = "isSynchronized";
    public static final String MML_INFORMATION_ATTR        = "MML_INFORMATION";
    public static final String ALL_CHILD_SYNCHRO           = "ALL_CHILD_SYNCHRO";
    public static final String NOT_ALL_CHILD_SYNCHRO       = "NOT_ALL_CHILD_SYNCHRO";
    public static final String SYNCHRO_WITH_MOTHER_DEP     = "SYNCHRO_WITH_MOTHER_DEP";
    public static final String NOT_SYNCHRO_WITH_MOTHER_DEP = "NOT_SYNCHRO_WITH_MOTHER_DEP";
    public static final String SYNCHRO_WITH_MOTHER_DEP_PUB = "SYNCHRO_WITH_MOTHER_DEP_PUB";
    public static final String CONNECTION_SYNCHRO          = "CONNECTION_SYNCHRO";
    public static final String NOT_CONNECTION_SYNCHRO      = "NOT_CONNECTION_SYNCHRO";

    protected static Trace modelTrace = Trace.getInstance("IIRBrowserCATlet.MODEL_TRACE");
    /**
     * Static, so a change through one model changes every model's queries; it starts at 1, and
     * setHidePub keeps it within 0..1.
     */
    private static int hidePub = 1;

    //	Indicates if the catlet was started from a context
    private boolean isStartedFromAContext;
    /**
     * Only stored and returned here; nothing in this class reads it otherwise.
     */
    private EnovigatorNode currentNode;
    
    //	The product context of each root of the browser, by the UUID of the root object
    private Map rootContexts = new HashMap();

    /**
     * The dependency manager behind the impact lists, synchronization, MML information and CB
     * selections; createTPConnexionManager sets it during construction.
     */
    private VPMDependenceModel TPConnexionManager = null;
    private DocumentRTModel    DocumentModelManager = null;
    /**
     * When false, setChildren and setChildNode leave connection nodes out, and connected objects
     * go straight under the parent.
     */
    private boolean showConnections = true;

    /**
     * Instantiate a IIRBrowser sub-model
     * @param strContextName context name
     * @param strServerName server name
     * @param strPortNumber port number
     * @param isStartedFromAContext whether the catlet was started from a context
     */
    public IIRBrowserModel	(String strContextName,
			String strServerName,
                         String strPortNumber, 
                        boolean isStartedFromAContext)
    {
        // The base model is built first; the port number and the context flag go only to the
        // document model.
        super(strContextName,strServerName);
        createTPConnexionManager(strContextName,strServerName);
        createDocumentModel(strContextName, strServerName, strPortNumber,isStartedFromAContext);
    }

    public String getMMLInformation(EnovigatorNode rNode)
    {
          return TPConnexionManager.getMMLInformation(rNode);
    }

    public void changeCodeColor(EnovigatorNode rNode)
    {
          TPConnexionManager.changeCodeColor(rNode);
    }

    public void setRootSynchronization(EnovigatorNode rNode)
    {
          modelTrace.println("In the setRootSync of IIRBModel");
          // Passes the current shared hidePub value along with the node.
          TPConnexionManager.setRootSynchronization(rNode, hidePub);
    }   
    
   public void setCurrentNode(EnovigatorNode node)
   {
       currentNode = node;
   }

    public EnovigatorNode getCurrentNode()
    {
        return currentNode;
    }
    
    public void cleanup() {
      }

    public void setShowConnections(boolean flag)
    {
        showConnections = flag;
    }

    public boolean getShowConnections()
    {
        return showConnections;
    }
     
    /**
	 * Only 0 and 1 are accepted; other values are ignored.
	 */

    public void setHidePub(int hide)
    {
        // A call such as setHidePub(2) is only traced, and the previous value stays in force for
        // all instances.
        if((hide>= 0)&& (hide<= 1))
          hidePub = hide;
	else
		modelTrace.println("hidePub value is not in the limits", 3);
    }

    public void setImpactsOnChildren(EnovigatorNode iNode)
    {
		modelTrace.println("IIRBrowserModel::setImpactsOnChildren", 3);
		modelTrace.println("- input node = " + iNode, 3);

        //  Get the sub impact list of this node
        XNode rXNode = (new EnovXNode(iNode)).xnode;
        // A null list, such as when there is no dependency manager, makes setChildren clear the
        // node and fire its event without adding anything.
        setChildren(iNode, getImpactsOnList(rXNode));
    }

    public void setImpactedByChildren(EnovigatorNode iNode)
    {
		modelTrace.println("IIRBrowserModel::setImpactedByChildren", 3);
		modelTrace.println("- input node = " + iNode, 3);

        //  Get the impacted-by list of this node
        XNode rXNode = (new EnovXNode(iNode)).xnode;
        setChildren(iNode, getImpactedByList(rXNode));
    }

    /**
     * Connections and objects are expected interleaved, each connection followed by its objects.
     * With showConnections true, the list [C1, A, B, C2, D] (C = connection) gives aNode the
     * children C1 and C2, with A and B under C1 and D under C2. With showConnections false, aNode
     * gets A, B and D and the connections are dropped. Each object also receives a collapsed "END"
     * child.
     */
    public void setChildren(EnovigatorNode aNode, XNode [] nodes)
    {

        ((DefaultMutableTreeNode) aNode).removeAllChildren();
        // The children are removed before the null and empty checks, so even an empty result
        // leaves aNode with no children.
        if(nodes==null)
        {
        	fireEnovModelEvent(300, null, aNode);
        	return;
        }
		int size = nodes.length;

		if(size <= 0)
		{
			fireEnovModelEvent(300, null, aNode);
			return;
		}
        EnovigatorNode newNode        	= null;
        EnovigatorNode connectionNode 	= null;

        int i=0;

		// connectionNode is not reset inside the loop, so every object attaches to the most recent
		// connection seen before it.
		for(i=0;i<size;i++) {

		XNode dataNode;
            dataNode = nodes[i];
            newNode = new EnovigatorNode(dataNode);

		boolean isConnection =  isConnection(newNode);

			if (isConnection) {
				// A second node is built from the same data for the connection; the one from the
				// line above served only for the isConnection test.
				connectionNode = new EnovigatorNode(dataNode);
				((VpmCorbaNode)connectionNode).setExpanded(true);
				if (showConnections) ((DefaultMutableTreeNode) aNode).add(connectionNode);
			}

			else {

                ((VpmCorbaNode)newNode).setExpanded(true);

                if (showConnections)
                {
					// Objects that come before the first connection in the array go directly under
					// aNode.
					if (connectionNode != null){
						((DefaultMutableTreeNode)connectionNode).add(newNode);
						((VpmCorbaNode)connectionNode).setExpanded(true);
					}
					else
                	((DefaultMutableTreeNode) aNode).add(newNode);
                }
                else
                ((DefaultMutableTreeNode) aNode).add(newNode);					
              // Placeholder child so the node can be expanded later
              VpmCorbaNode tempTreeNode     		= null;
					// Only object nodes get this placeholder; connection nodes do not.
					tempTreeNode = new EnovigatorNode( "END", "END" );
					tempTreeNode.setExpanded(false);
					((DefaultMutableTreeNode) newNode).add(tempTreeNode);
			}

		}

	     // Listeners are told with event type 300 and aNode as source; a null or empty array
	     // fires the same event before returning earlier, since the old children were removed.
	     fireEnovModelEvent(300, null, aNode);

    }

    /**
     * Static and reads only the node, so it can be used without a model. Example: a node with a
     * null type and MML value CONNECTION_SYNCHRO returns true, while a node whose type is none of
     * the three listed and whose MML value is ALL_CHILD_SYNCHRO returns false.
     */
    public static boolean isConnection(EnovigatorNode connectionNode)
    {
		modelTrace.println("IIRBRowserModel::isConnection", 4);
		modelTrace.println("- in node type = "+connectionNode.getType(), 4);
		modelTrace.println("- in node name = "+connectionNode.getName(), 4);
		modelTrace.println("- MML attr value = "+connectionNode.getStringValue(MML_INFORMATION_ATTR) , 4 );
		String		type		 = null;
    	String		strMMLInfo	 = null;

    	type		 = connectionNode.getType();
    	strMMLInfo	 = connectionNode.getStringValue(MML_INFORMATION_ATTR);

    	if(type != null && (type.equals("CONNECTION")|| type.equals("ENOVIA_VPMTPRelation") || type.equals("ENOVIA_VPMTechRelation")))
		return true;
		// The constant is on the left, so a missing MML value simply fails the comparison.
		if (CONNECTION_SYNCHRO.equals(strMMLInfo))
		return true;
		if (NOT_CONNECTION_SYNCHRO.equals(strMMLInfo))
		return true;
			return false;
    }

    public XNode isDocument(EnovigatorNode theNode)
    {
    	modelTrace.println("IIRBRowserModel::isDocument");
    	// The callers in this class treat a null result as "not a document".
    	return DocumentModelManager.isDocument(theNode);
    }

    /**
     * Returns false when the node is not a document or its document XNode has fewer than two
     * nodes. Otherwise Nodes[1] is read as the document, and Lock is enabled when its is_locked
     * value is anything but "1".
     */
    public boolean activateLockMenu(EnovigatorNode theNode)
    {
		modelTrace.println("IIRBRowserModel::activateLockMenu");
		boolean isLockActivate = false;
	    XNode theDocument = isDocument(theNode);

	    if (theDocument != null) {
       	    //  The first node is the root node
        	if (theDocument.Nodes.length > 1)
        	{
        		EnovigatorNode theDocNode = new EnovigatorNode (theDocument.Nodes[1]);
        		modelTrace.println("theDocNode type is " + theDocNode.getType());
        		modelTrace.println("Lock Information ======> : "+theDocNode.getStringValue("is_locked"));
        		theNode.print();
        		if (!theDocNode.getStringValue("is_locked").equals("1"))  // not locked by user
	    		  isLockActivate = true;
	    	}
	    	else {
	    	      modelTrace.println("The lenght of the XNode is not good");
	    	      isLockActivate = false;
		    }
		}
    	return isLockActivate;
    }

    /**
     * Unlock is offered exactly when the node is a document and Lock is not, so a document whose
     * is_locked value is "1" returns true. isDocument is queried twice in that case, once here and
     * once inside activateLockMenu.
     */
    public boolean activateUnLockMenu(EnovigatorNode theNode)
    {
		modelTrace.println("IIRBRowserModel::activateUnLockMenu");
		boolean isUnLockActivate = false;
        int theLenght = 0;
    	if (isDocument(theNode) != null)
    		  isUnLockActivate = !activateLockMenu(theNode);

	   return isUnLockActivate;
    }

    public Object getExtractView()
    {
    	modelTrace.println("IIRBRowserModel::getExtractView");
    	return DocumentModelManager.getExtractView();
    }

    public boolean extractFile(Object pView,String dir)
    {
		modelTrace.println("IIRBRowserModel::extractFile");
		// The view object is passed through unchanged, and the result is whatever the document
		// model reports.
		return DocumentModelManager.extractFile(pView, dir);
    }

	public Object getDocumentNode(EnovigatorNode theNode)
	{
		modelTrace.println("IIRBRowserModel::getDocumentNode");
        return DocumentModelManager.getDocumentNode(theNode);
	}

    public boolean setData(Object sDocNode)
    {
		modelTrace.println("IIRBRowserModel::setData");
		return DocumentModelManager.setData(sDocNode);
    }

    public void lockDocument(EnovigatorNode lockDoc)
    {
		modelTrace.println("IIRBRowserModel::LockDocument");
		DocumentModelManager.lockDocument(lockDoc);
    }

    public void unLockDocument(EnovigatorNode unlockDoc)
    {
		modelTrace.println("IIRBRowserModel::unLockDocument");
        DocumentModelManager.unLockDocument(unlockDoc);
    }

    private void createDocumentModel(String strContextName,String strServerName,String strPortNumber,boolean isStartedFromAContext)
    {
    	// Assigned without a null check, unlike the dependency manager below, which is only
    	// created when none exists yet.
    	DocumentModelManager  = new DocumentRTModel (strContextName,strServerName,strPortNumber,isStartedFromAContext);
    }

    private void createTPConnexionManager(String strContextName,	String strServerName)
    {
		modelTrace.println("IIRBrowserModel::createTPConnexionManager", 3);
    	if(TPConnexionManager == null)
    	{
    		TPConnexionManager  = new VPMDependenceModel (strContextName,strServerName);
    	}
    }

    public XNode[] getImpactsOnList(XNode aXNode)
    {
		modelTrace.println("IIRBrowserModel::getImpactsOnList", 3);
		if(TPConnexionManager == null)
		{
			modelTrace.println("There is no server reference available", 3);
        	return null;
		}
		else
		modelTrace.println("TPConnexionManager != null", 3);
    	// Returns null when there is no manager; otherwise the current shared hidePub selects the
    	// query's filtering.
    	return TPConnexionManager.getImpactedOnListTPDependence(aXNode, hidePub);

    }

    public XNode[] getImpactsOnList(XNode aXNode , int pubIndex)
    {
		modelTrace.println("IIRBrowserModel::getImpactsOnList", 3);
		if(TPConnexionManager == null)
		{
			modelTrace.println("There is no server reference available", 3);
        	return null;
		}
		else
		modelTrace.println("TPConnexionManager != null", 3);
    	// The extra argument is sent in addition to hidePub and does not replace it.
    	return TPConnexionManager.getExpandedImpactedOnListTPDependence(aXNode, hidePub , pubIndex);
    }

    public XNode[] getImpactedByList(XNode aXNode)
    {
		if(TPConnexionManager == null)
		{
			modelTrace.println("There is no server reference available", 3);
        		return null;
		}
		else
		modelTrace.println("TPConnexionManager != null", 3);
    	// Unlike the impacts lookup, no entry trace is written here.
    	return TPConnexionManager.getImpactedByListTPDependence(aXNode, hidePub);
    }

    public XNode[] getImpactedByList(XNode aXNode ,	int hidePubIndex)
    {
		if(TPConnexionManager == null)
		{
			modelTrace.println("There is no server reference available", 3);
    		return null;
		}
		else
		modelTrace.println("TPConnexionManager != null", 3);
		// As with the impacts overload, hidePubIndex is passed after the shared hidePub.
		return TPConnexionManager.getExpandedImpactedByListTPDependence(aXNode,	hidePub , hidePubIndex);
    }

    public boolean synchronizeConnexion(EnovigatorNode aNode)
    {
		modelTrace.println("IIRBrowserModel::synchronizeConnexion", 3);
		// The return value only reports whether a manager existed; the manager call's own outcome
		// is not examined.
		if(TPConnexionManager == null)
		{
			modelTrace.println("There is no server reference available", 3);
    		return false;
		}
		else
		TPConnexionManager.synchronizeConnexionTPDependence(aNode);
		return true;
    }

    public boolean synchronizeBranch(EnovigatorNode aNode, EnovigatorNode selectedPath)
    {
		modelTrace.println("IIRBrowserModel::synchronizeBranch", 3);
		// Same contract as synchronizeConnexion: true whenever the request could be handed to the
		// manager.
		if(TPConnexionManager == null)
		{
			modelTrace.println("There is no server reference available", 3);
    		return  false;
		}
		else
		TPConnexionManager.synchronizeBranchTPDependence(aNode, selectedPath);
    	return true;
    }
    /**
     * Runs the VDPGetXNode command, with the bytes as an octet list in Param0 and an empty string
     * in Param1. When execute succeeds the result is read from "Result". When it fails the
     * command's messages are shown in an error dialog and null is returned, and any exception is
     * printed and also yields null.
     */
    public XNode getXNode(byte[] onOctetList)
    {
        ENOVIAppCommand aCommand = null;
        XNode           xNode    = null;

        try
        {
            aCommand = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            ((ENOVIBaseCommand)aCommand).setParameter("Param0",new CATOctetList(onOctetList));
            ((ENOVIBaseCommand)aCommand).setParameter("Param1","");
            if (aCommand.execute())
                xNode = aCommand.getXNodeResult("Result");
            else
                VpmUtilities.displayVPMErrorDialog(aCommand.getMessages());
        }
        catch (Exception e)
        {
    		        e.printStackTrace();
        }
        return xNode;
    }

	public void setCBSelections(String[] tcbSelectedNames)
	{
			// No null check, unlike the list queries; it depends on the manager created in the
			// constructor.
			TPConnexionManager.setCBSelections(tcbSelectedNames);
	}


	protected void printXNode(String indent, XNode xNode)
	{
		// A null XNode prints nothing. Each contained Node is printed with two more spaces of
		// indentation.
		if (xNode == null) return;
		modelTrace.println(indent + "XNode Type = " + xNode.Type, 3);
		modelTrace.println(indent + "XNode Name = " + xNode.Name, 3);
		if (xNode.Nodes != null)
		{
			modelTrace.println(indent + "XNode Nodes length = " + xNode.Nodes.length, 3);
			for (int i=0; i<xNode.Nodes.length; i++)
			{
				modelTrace.println(indent + "Node[" + i + "]:", 3);
				printNode(indent + "  ", xNode.Nodes[i]);
			}
		}
		else modelTrace.println(indent + "XNode Nodes is null", 3);
	}

	protected void printNode(String indent, Node node)
	{
		modelTrace.println(indent + "Node Type = " + node.Type, 3);
		modelTrace.println(indent + "Node Name = " + node.Name, 3);
	}

	protected void printXNodeDetail(String methodName, XNode xNode)
	{
	// Returns early when tracing is off, so the full dump is only done while the trace is active.
	if (!modelTrace.getActive()) return;
	modelTrace.println("========IIRBrowserModel." + methodName);
	VpmUtilities.dumpXNode(xNode);
	}

	/**
	 * Applies the same connection filtering as setChildren to a single child, but adds no
	 * placeholder, does no nesting under connections and fires no event.
	 */
	public void setChildNode(EnovigatorNode parentNode, EnovigatorNode childNode) {

	  modelTrace.println("In the setChildNode method");
		if(isConnection(childNode))
		{
			modelTrace.println("Found a connection object");
			if(showConnections)
			{
				modelTrace.println("Showing the connection");
				((DefaultMutableTreeNode)parentNode).add(childNode);
			}
		}
		else
		{
			modelTrace.println("Found a connected object");
			((DefaultMutableTreeNode)parentNode).add(childNode);
		}
	}

    /**
     * Created on the first addEnovModelEventListener call; while it is null, firing and removing
     * do nothing.
     */
    protected EventListenerList listenerList;


    /**
     * Adds a core listener to the model
     */
    public void addEnovModelEventListener(EnovModelEventListener modelListener)
    {
        if (listenerList == null)
            listenerList = new EventListenerList();
        // EventListenerList stores the class and the listener as a pair.
        listenerList.add(EnovModelEventListener.class, modelListener);
    }

    public void removeEnovModelEventListener(EnovModelEventListener modelListener)
    {
    if (listenerList == null) return;
    listenerList.remove(EnovModelEventListener.class, modelListener);
    }


    /**
     * Fires a model event to the registered listeners.
     */
    protected void fireEnovModelEvent(EnovModelEvent modelEvent)
    {
        if (listenerList == null) return;
        Object [] listeners = listenerList.getListenerList();
        // The array alternates class and listener, hence the step of 2. Walking from the end
        // notifies the most recently added listener first.
        for (int i = listeners.length-2; i>=0; i-=2)
        {
            if (listeners[i] == EnovModelEventListener.class)
            {
                ((EnovModelEventListener) listeners[i+1]).handleEnovModelEvent(modelEvent);
            }
        }
    }

    public void fireEnovModelEvent(int type, Object obj, Object source)
    {
	  // The model itself is the event's first argument; obj and source are passed through as
	  // given.
	  fireEnovModelEvent(new EnovModelEvent(this, type, obj, source) );
    }

    /**
     * True when the client parameter ENOVIA_ImpactGraph_RemoveDuplicates is "1" or "true"
     * in any case; false when it is not set.
     */
    public static boolean getRemoveDuplicatesSetting()
    {
        String parameter = CommonSupport.getParameter("ENOVIA_ImpactGraph_RemoveDuplicates");
        // Example: "1", "true" and "True" give true; "0", "yes" and a missing parameter give
        // false.
        return parameter != null && (parameter.equals("1") || parameter.equalsIgnoreCase("TRUE"));
    }

    /**
     * Keeps the product context the browser root was opened in.
     */
    public void setRootContext(XNode root, XNode context)
    {
        // A root with no nodes or an empty UUID has no key, so nothing is stored. A second call
        // for the same object replaces the earlier context, and a null context is stored as given.
        String key = getObjectKey(root);
        if (key != null)
            rootContexts.put(key, context);
    }

    /**
     * Returns the product context of a browser root, or null when none is known.
     */
    public XNode getRootContext(XNode root)
    {
        String key = getObjectKey(root);
        // The stored value is cast back to XNode, since the map holds whatever setRootContext put
        // there.
        return key == null ? null : (XNode) rootContexts.get(key);
    }

    /**
     * Returns the product context of the browser root the node was expanded from (the
     * ancestor right under the tree root), or null when none is known.
     */
    public XNode getRootContext(EnovigatorNode node)
    {
        // A tree root or a detached node yields null, because neither has an ancestor right under
        // the root.
        if (node == null || node.getParent() == null)
            return null;
        TreeNode root = node;
        // Climbs until the parent is the tree root. Example: for R > A > B > C, starting at C the
        // loop steps to B, then to A, and stops because A's parent R has no parent. A node
        // directly under R is its own root.
        while (root.getParent().getParent() != null)
            root = root.getParent();
        return getRootContext(((VpmCorbaNode) root).getXNode());
    }

    /**
     * Returns the product context named by the origin of a URL (the object the browser was
     * opened from), read from the server; null when it cannot be read.
     */
    public XNode computeContext(byte[] origin)
    {
        // Any failure in getXNode, whether a failed command or an exception, gives null here.
        return getXNode(origin);
    }

    /**
     * Returns the instances that lie in the product context: an instance is in it when the
     * context object is on its path (one of its nodes has the UUID of the context object).
     */
    public XNode[] getInstancesInContext(XNode context, XNode[] instances)
    {
        List inContext = new ArrayList();
        String contextKey = getObjectKey(context);
        // A context without a key ends the loop at once, so the result is an empty array.
        for (int i = 0; contextKey != null && i < instances.length; i++)
        {
            Node[] path = instances[i].Nodes;
            // Instances whose Nodes array is null are skipped.
            for (int j = 0; path != null && j < path.length; j++)
            {
                if (contextKey.equals(uuidKey(path[j].UUID)))
                {
                    inContext.add(instances[i]);
                    // The break keeps each instance in the result at most once, and instances keep
                    // their input order.
                    break;
                }
            }
        }
        return (XNode[]) inContext.toArray(new XNode[inContext.size()]);
    }

    // The object of an XNode is its last node; its UUID in hexadecimal is the key.
    private static String getObjectKey(XNode xNode)
    {
        if (xNode == null || xNode.Nodes == null || xNode.Nodes.length == 0)
            return null;
        // Only the last node identifies the object. Two XNodes reached by different paths but
        // ending on the same object share a key.
        return uuidKey(xNode.Nodes[xNode.Nodes.length - 1].UUID);
    }

    private static String uuidKey(byte[] uuid)
    {
        if (uuid == null || uuid.length == 0)
            return null;
        StringBuilder key = new StringBuilder();
        // Each byte becomes two lowercase hex digits, and the mask makes negative bytes positive.
        // Example: the bytes {0x0A, -1} give "0aff", so the key is always twice as long as the
        // UUID.
        for (int i = 0; i < uuid.length; i++)
            key.append(String.format("%02x", uuid[i] & 0xff));
        return key.toString();
    }
}
