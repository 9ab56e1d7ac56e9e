package com.lanvebex.enovia.catalogsearch.catalogtree;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchCATlet;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEventListener;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener;
import com.lanvebex.enovia.catalogsearch.model.AspectModel;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standardparts.model.StandardPartsModel;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.Any;

/**
 * <code>CatalogTreeController</code> is the controller of the catalog search.
 * It builds the models (<code>StartingModel</code>, <code>AspectModel</code>,
 * <code>CatalogModel</code>, <code>StandardPartsModel</code>), loads the data mapping
 * file and creates the <code>CatalogSearchCATlet</code> view.
 * <p>
 * It receives <code>CatalogViewChangeEvent</code>s from the view, queries the models
 * and sends the results to the registered <code>CatalogDataChangeEventListener</code>s
 * as <code>CatalogDataChangeEvent</code>s.
 *
 * @see <code>CatalogSearchCATlet</code>
 * @see <code>AspectModel</code>
 * @see <code>CatalogModel</code>
 */
public class CatalogTreeController
                    implements CatalogViewChangeEventListener
{

    private Trace  trace         = Trace.getInstance("CatalogTree");
    // property change event support object
    private EventListenerList listenerList = new EventListenerList();


    private AspectModel       aspectModel_;
    private CatalogModel      catalogModel_;
    private StandardPartsModel stdPartsModel_;
    private StartingModel     startModel_;

    private StandardPartsDataMapping dataMapping_;
    private VpmCorbaNode[]    selectedNodes_ = null;
    private CatalogSearchCATlet     view_;
    private VpmCorbaNode      selectedNode_;
    private boolean		objectIsLinked_ = false;
    private boolean 		_aspectConnectivity = true;
    private String 		OS ;
    public static boolean fromLocalRefresh = false;
    private String[]VALID_TYPES =  {"ENOVIA_VPMDocumentRevision",
									"ENOVIA_VPMDocFile",
									"ENOVIA_VPMTPFolderVersion",
									"ENOVIA_VPMTPFolderMaster",
    								"ENOVIA_VPMTOCMaster",
									"ENOVIA_VPMTOCVersion",
   									"ENOVIA_ENOVStdPartVersion",
									"ENOVIA_VPMDocSecuredFile",
									"ENOVIA_VPMDocumentIteration",
									"CATCatalogDescription",
									"CATCatalogChapter"};

    String deleteMessage = com.lanvebex.enovia.util.EnoviaLanguage.getCatalogString("objectNotFound");
    String lockMessage1 = com.lanvebex.enovia.util.EnoviaLanguage.getCatalogString("ObjectNotLocked");
    String lockMessage2 = com.lanvebex.enovia.util.EnoviaLanguage.getCatalogString("LockedByOtherUser");

    /**
     * Default constructor for this controller.
     * Models and views are constructed and data mapping table is loaded.
     * @see <code>StartingModel</code>
     * @see <code>StandardPartsDataMapping</code>
     * @see <code>CatalogSearchCATlet</code>
     */
    public CatalogTreeController()
    {
     
	 System.out.println( "Catalogtree intialization") ;
     
     _aspectConnectivity = false ;   
		
	 // The server OS is read from OSDS first, then OS, and finally defaults to "aix_a" when both
	 // are missing or empty.
	 OS = CATGetV5ServerEnv.getInstance().getEnv("OSDS") ;
	 if ( OS == null || OS.length() == 0 )
	     OS = CATGetV5ServerEnv.getInstance().getEnv("OS") ;

		 // Check if OS null then AIX OS as default
	 if ( OS == null || OS.length() == 0)
		OS = "aix_a" ;


        startModel_ = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
	// The models are built only when the starting model is connected. Otherwise they stay null,
	// and any method that uses catalogModel_ or stdPartsModel_ would throw NullPointerException.
	if ( startModel_.isConnected() )
	{
		trace.println("server os name = "+OS);

		// Aspect on AIX_A Servers Only
		if ( _aspectConnectivity &&  ("AIX".equalsIgnoreCase(OS) || "aix_a".equalsIgnoreCase(OS)) )
		{
			trace.println( "Building Aspect Model only on AIX_A") ;
			aspectModel_     = new AspectModel(CommonSupport.getClientId(), CommonSupport.getServerHost(), startModel_.getMarkerServer(), false);
		}

		stdPartsModel_ = new StandardPartsModel(CommonSupport.getClientId(), CommonSupport.getServerHost(), startModel_.getMarkerServer(), false);
		trace.println("\n\n\nStdPartsModel is " + stdPartsModel_, 25);
		trace.println("CatalogModel intialization");        
		catalogModel_  = new CatalogModel(CommonSupport.getClientId(), CommonSupport.getServerHost(), startModel_.getMarkerServer(), false );
	}

        // The data mapping is loaded whether or not the server is connected, because it is also
        // used to build control nodes for aspect queries.
        dataMapping_ = new StandardPartsDataMapping("AspectMapping.xml");
        dataMapping_.loadMapping();

        // The view is created last and receives this controller, so every model it may query
        // already exists.
        view_ = new CatalogSearchCATlet(this);

        trace.println("model and view are constructed and data mapping loaded");

    }

    public CatalogTreeController(String lReUsePlug)
    {
        // this() runs the whole default construction first, so the flag set below takes effect
        // only after the models were built.
        this() ;
        _aspectConnectivity = false ;

    }

    /**
     * Returns the current <code>StartingModel</code>
     */
    public StartingModel getStartingModel()
    {
        return startModel_;
    }
    /**
     * Returns the current <code>AspectModel</code>
     */
    public AspectModel getAspectModel()
    {
        return aspectModel_;
    }
    /**
     * Returns the current <code>CatalogModel</code>
     */
    public CatalogModel getCatalogModel()
    {
        return catalogModel_;
    }

    /**
     * Returns the current <code>StandardPartsModel</code>
     */
    public StandardPartsModel getStandardPartsModel() {
        return stdPartsModel_;
    }

    public JComponent getView()
    {
        return view_;
    }


    /**
     * Method called when a <code>CatalogViewChangeEvent</code> is fired from the view
     * to the controller.
     * Only the first selected node is processed.
     * An event of type 5 resets the selected node.
     * An event of type 2 expands the selected node (for a standard part, its attached
     * documents are sent) and fires the result to the listeners.
     * An event of type 1 selects the node and displays its properties or configuration list.
     * In any other case nothing is made.
     */
    public void catalogViewChanged (CatalogViewChangeEvent event)
    {   XNode catalogProperties = null;
        XNode catalogHierarchy  = null;
        trace.println("Event type is " + event.getType(), 10);
        Object sourceData = event.getEventData();
        if (sourceData instanceof VpmCorbaNode[])
        {   // User has selected the catalog tree.
            VpmCorbaNode[] selectedNode = (VpmCorbaNode[])sourceData;
            selectedNodes_ = selectedNode;
            trace.println("Number of nodes is " + selectedNode.length);
            if (selectedNode.length == 0)
            {
                trace.println("no data provided");
                return;
            }
            if (selectedNode.length > 1)
                trace.println("cannot handle multiselect, process first selection object");

            VpmCorbaNode vpmNode = selectedNode[0];
            Node node = vpmNode.getNode();
            // Reset the selected node
            if (event.getType() == 5) {
                selectedNode_ = null;
                return;
            }
            else if (node.Type.equals("ENOVIA_ENOVStdPartVersion")) {
                XNode selectedXNode      = vpmNode.getXNode();
                if (event.getType() == 2) {
                    // Expanding a standard part shows its attached documents
                    XNode[] selectedXNodes = getStandardPartsModel().getAttachedDocument(selectedXNode);
                    // Event kind 2 with code 204 is the same pair expandTree fires, so listeners
                    // treat attached documents like ordinary children.
                    CatalogDataChangeEvent changeEvent = new CatalogDataChangeEvent(this, 
                        selectedXNodes, 2, 204);
                    fireChangeEvent(changeEvent);
                    return;
                }
            }
            trace.println("\nNode type is " + node.Type + ", node name is " + node.Name +
                      ", derived type is " + node.DerivedType);
            if (event.getType() == 2) {
                // Request to expand the node
                expandTree(node);
            } else if (event.getType() == 1) {
                // Request to get object properties
                selectNode(vpmNode, node);
            } else
                trace.println("event not handled");
        }
        else
            trace.println("cannot handle data " + sourceData);
    }

    private void selectNode(VpmCorbaNode vpmNode, Node node)
    {
        trace.println("\ntree node is selected", 10);
        if (node.Type.equals("displaytypenodecatalog") ||
                    node.Type.equals("CATCatalogDescription") ||
                    node.Type.equals("CATCatalogChapter") ||
                    node.Type.equals("displaytypenodecatalogroot"))
        {
            CommonSupport.showWaitingCursor();

	    	selectedNode_ = vpmNode;
		XNode selectedXNode = vpmNode.getXNode();

            XNode[]  selectedXNodes1 = new XNode[1];
	    objectIsLinked_ = false;
            if (node.DerivedType.equals("Aspect")) {
                trace.println("Selected Node is aspect Node");
            } else if ((selectedXNode != null)  && (selectedXNode.Nodes != null) && (selectedXNode.Nodes.length >  0)) {

                    String subTypeValue = StandardPartsXNodeHelper.findAttribute(selectedXNode.Nodes[0], "SubTyp_65");
                    // The literal string "null" is treated the same as a missing or empty sub
                    // type, so only a real value counts as a link to a catalog object.
                    if ( (subTypeValue != null) && !subTypeValue.equals("") && !subTypeValue.equals("null") ) {
                        // The node is linked to a catalog object
                        objectIsLinked_ = true;
                        selectedXNodes1[0] = selectedXNode;
                        XNode[] attributeXNodes    =  null;
                        attributeXNodes = catalogModel_.getLinkedObjectsProperties(selectedXNodes1);
                        // Check for null type and name attributes that indicate a case of deleted node
                        // that was not refreshed in the tree UI
                        if (attributeXNodes[0].Type.equals("EMPTY_NODE") &&
                                attributeXNodes[0].Name.equals("EMPTY_NODE")) {
                            deleteDeletedNode(selectedXNode);
                            CommonSupport.hideWaitingCursor();
                            return;
                        }

	                view_.showObjectProperties(vpmNode,node, attributeXNodes);


                        // With one selected node the properties already fetched are attached to
                        // selectedNode_. With several, each selected node fetches and attaches its
                        // own properties, and the attributeXNodes shown in the view are those of
                        // the first node.
                        if (selectedNodes_.length == 1) {
                            // Attach the catalog xnode to the enovigator node
                            setAttachedNode(attributeXNodes[0]);
                        } else if (selectedNodes_.length > 1) {
                            // For every XNode linked in selection list, we need to
                            // attach the particular XNode representing the catalog properties
                            for (int i=0; i<selectedNodes_.length; i++) {
                                // The model is queried once per selected node, so a large
                                // multi-selection costs one server call each.
                                XNode[] input = {selectedNodes_[i].getXNode()};
                                attributeXNodes = catalogModel_.getLinkedObjectsProperties(input);
                                setAttachedNode(attributeXNodes[0], selectedNodes_[i]);
                            }
                            CommonSupport.hideWaitingCursor();
                            return;
                        }
                        CommonSupport.hideWaitingCursor();
                        return;
                    }
            } else
                trace.println("No current XNode is selected");

            trace.println("setting config list in the view");
	    view_.setConfigList(vpmNode, node);
            CommonSupport.hideWaitingCursor();
        } else
            trace.println("selection of node of type " + node.Type + " is not handled");
    }

    private void expandTree(Node node)
    {
        XNode[] ChildrenNodes = null;
        XNode[] rootNodes = new XNode[0];
        // Root node expansion merges aspect children in front of the catalog roots when aspect
        // connectivity applies; catalog nodes get their children either from the aspect model or
        // from the catalog model, depending on DerivedType.
        trace.println("expanding a tree");
        if (node.Type.equals("displaytypenodecatalogroot"))
        {
            if (!fromLocalRefresh)
                rootNodes = catalogModel_.getRootCatalogNodes();
            else
            {
                rootNodes = catalogModel_.catalogLocalRefresh();
                // The flag is static, so one request for a local refresh applies to the next root
                // expansion of any controller. It is cleared here so that later expansions go back
                // to fetching root nodes from the server.
                fromLocalRefresh = false;
            }

	    	trace.println("server os name = "+OS);

	    	_aspectConnectivity = false ;
	    	// Aspect on AIX_A Servers Only
	    	if ( _aspectConnectivity &&  ("AIX".equalsIgnoreCase(OS) || "aix_a".equalsIgnoreCase(OS)) )
	    	{
				String aspectChapterName;
				if ((dataMapping_.getDefaultEntityMapping()) != null)
				{
					aspectChapterName = dataMapping_.getDefaultEntityMapping().getName();

					XNode aspectChapterNode = new XNode(aspectChapterName, "ClassName", new Node[0]);
					XNode ctrlNode = StandardPartsXNodeHelper.constructCtrlXNode(dataMapping_, "GetRoot", "CTRL_XNODE");

					XNode aspectProperties = aspectModel_.getAspectRoot(aspectChapterNode, ctrlNode);
					if (aspectProperties != null) {
						trace.println("XNode name is " + aspectProperties.Name + ", XNode type is " + aspectProperties.Type);
						// The array is sized to the aspect children plus the catalog roots, which
						// is exactly the length convertXNodeToXNodeSeq requires.
						ChildrenNodes = new XNode[aspectProperties.Nodes.length + rootNodes.length];
						convertXNodeToXNodeSeq(aspectProperties, rootNodes, ChildrenNodes);
					}
					else
						trace.println("No root returned");
				}
				else
					trace.println("no default entity found") ;

			}
            else
            	trace.println( "I2 eXplore connection ignored" ) ;
		}

        else if (node.Type.equals("displaytypenodecatalog")
                    || node.Type.equals("CATCatalogDescription")
                    || node.Type.equals("CATCatalogChapter"))
        {
            String nodeName = node.Name;
            if (node.DerivedType.equals("Aspect")) {

            XNode aspectNode = new XNode(node.Name, "ClassName", new Node[0]);
                
            XNode ctrlNode = StandardPartsXNodeHelper.constructCtrlXNode(dataMapping_, "GetChildren", "CTRL_XNODE");

            XNode aspectChildrenProperties = aspectModel_.getChildren(aspectNode, ctrlNode);
                if (aspectChildrenProperties != null) {
                    trace.println("XNode name is " + aspectChildrenProperties.Name + ", XNode type is " + aspectChildrenProperties.Type);
                    ChildrenNodes = new XNode[aspectChildrenProperties.Nodes.length];
                    XNode[] rootNodes_ = new XNode[0];
                    // An empty trailing sequence is passed so the array holds only the aspect
                    // children.
                    convertXNodeToXNodeSeq(aspectChildrenProperties, rootNodes_, ChildrenNodes);
                }
                else
                    trace.println("No children returned");

            }
            else
            {
                trace.println("Getting children for node "+nodeName);
                ChildrenNodes = catalogModel_.getChildren(node);
            }
        }
        else
            trace.println("expansion of node of type " + node.Type + " is not handled");
         // Return the local structure if XNodeArray structure is empty
       if(  (ChildrenNodes == null) || (ChildrenNodes.length == 0) )
            ChildrenNodes = rootNodes;
       if(ChildrenNodes == null)
       {
        trace.println("creating 0 length XNode []");
		ChildrenNodes = new XNode[0];
       }

        CatalogDataChangeEvent changeEvent = new CatalogDataChangeEvent(this, ChildrenNodes,
                        2,
                        204);
       fireChangeEvent(changeEvent);
    }
    public void resetSelectedNodeDefinition() {
        VpmCorbaNode currVpmNode = null;
        Vector nodeList = new Vector();
        if (selectedNode_ instanceof com.lanvebex.enovia.enovigator.object.EnovigatorNode)
            nodeList.addElement(selectedNode_);
        // The tree below the selected node is walked breadth first, using the vector as a queue:
        // take the head, clear its cached definition, then append its EnovigatorNode children.
        while (!nodeList.isEmpty()) {
            // Get the node at the head of the list
            EnovigatorNode vpmNode = (EnovigatorNode) nodeList.elementAt(0);
            // Reset its definition
            vpmNode.setNodeDefinition(null);
            // Remove the node from the list
            nodeList.removeElementAt(0);
            // Populate the vector with its children nodes
            int childCount = vpmNode.getChildCount();
            for (int i=0; i<childCount; i++) {
                  // Every child is cast to VpmCorbaNode before the EnovigatorNode test, so a child
                  // of any other class raises ClassCastException here.
                  currVpmNode = (VpmCorbaNode) vpmNode.getChildAt(i);
                  if (currVpmNode instanceof com.lanvebex.enovia.enovigator.object.EnovigatorNode)
                      nodeList.addElement(currVpmNode);
            }
        }
    }
    public XNode[] getSelectedNodeDefinition() {
        // Get the list of properties of the currently selected node
        XNode[] properties = null;
        if (selectedNode_ instanceof com.lanvebex.enovia.enovigator.object.EnovigatorNode)
            properties = ((EnovigatorNode)selectedNode_).getNodeDefinition();
        // The definition stored on the EnovigatorNode serves as a cache. Only when it is absent is
        // the model queried, and the result is stored back for the next call.
        if (properties == null) {
            // Get the properties from the model and set them for the corresponding
            // enovigator node
            properties = catalogModel_.getDefinition(getSelectedNodeHierarchy());
            if (selectedNode_ instanceof com.lanvebex.enovia.enovigator.object.EnovigatorNode)
                ((EnovigatorNode)selectedNode_).setNodeDefinition(properties);
        } else
            trace.println("properties are not null, the number is " + properties.length);
        return properties;
    }
    public void setSelectedNodeDefinition(XNode[] definition) {
        if (selectedNode_ instanceof com.lanvebex.enovia.enovigator.object.EnovigatorNode) {
            // Reset the definition of the current node and of all
            // the nodes below it
            resetSelectedNodeDefinition();
            // Force refresh of the node definition
            getSelectedNodeDefinition();
            // Set the label to the label of the last node in the hierarchy
            Node node = selectedNode_.getNode();
            // The node label becomes the name of the last entry in the supplied definition. With a
            // null or empty definition the label is kept.
            if (node != null && definition != null && definition.length > 0) {
                trace.println("setting node name to " + definition[definition.length-1].Name);
                node.Name = definition[definition.length-1].Name;
                selectedNode_.setNode(node);
            }
            // Call selectNode method with the refreshed node
            selectNode(selectedNode_, node);
        }
    }
    public VpmCorbaNode getSelectedNode() {
        VpmCorbaNode selectedNode = null;
        if (selectedNode_ instanceof com.lanvebex.enovia.enovigator.object.EnovigatorNode)
            selectedNode = selectedNode_;
        return selectedNode_;
    }
    public void setAttachedNode(XNode lowLevelRefXNode_) {
        if (selectedNode_ instanceof com.lanvebex.enovia.enovigator.object.EnovigatorNode) {
            EnovigatorNode node = (EnovigatorNode) (selectedNode_);
            node.setAttachedCatalogXNode(lowLevelRefXNode_);
        }
    }
    public void setAttachedNode(XNode lowLevelRefXNode_, VpmCorbaNode selectedNode_) {
        if (selectedNode_ instanceof com.lanvebex.enovia.enovigator.object.EnovigatorNode) {
            EnovigatorNode node = (EnovigatorNode) (selectedNode_);
            node.setAttachedCatalogXNode(lowLevelRefXNode_);
        }
    }
    /**
     * Returns an XNode[] node which represents
     * the whole hierarchy that defines the selected
     * catalog node.
     * If no hiearchy is defined (no correct selection)
     * the method returns null
     */
    public XNode[] getSelectedNodeHierarchy() {
        XNode[] hierarchy = null;
        trace.println("Selected node is " + selectedNode_, 10);

        // Only catalog node types produce a hierarchy; a null selection or any other type returns
        // null.
        if (selectedNode_ != null &&
                (selectedNode_.getNode().Type.equals("displaytypenodecatalog") ||
                        selectedNode_.getNode().Type.equals("displaytypenodecatalogroot") ||
                        selectedNode_.getNode().Type.equals("CATCatalogDescription") ||
                        selectedNode_.getNode().Type.equals("CATCatalogChapter")))
        {
                trace.println("Getting hierarchy for selected catalog node", 10);
                Node[] navigationNode = new Node[1];
                hierarchy = new XNode[1];
                navigationNode[0] = selectedNode_.getNode();

                trace.println("Node is " + navigationNode[0]);
                trace.println("Node name is " + navigationNode[0].Name + ", type is " + navigationNode[0].Type);
                // A catalog root gets the "Root Chapter" name and type,
                // any other node gets the node's own name and type
                if (selectedNode_.getNode().Type.equals("displaytypenodecatalogroot"))
                {
                    trace.println("Selected node is a catalog root");
                    hierarchy[0] = new XNode("Root Chapter", "Root Chapter",
                        navigationNode);
                }
                else {
                    trace.println("Selected node is a catalog node");
                    hierarchy[0] = new XNode(navigationNode[0].Name,
                        navigationNode[0].Type,
                        navigationNode);
                }
        }
        return hierarchy;
    }

    public void cleanup()
    {
        // Only the aspect model is disconnected explicitly; the other references are just dropped.
        if (aspectModel_ != null)
            aspectModel_.disconnect();
        // The view is cleaned up before its reference is cleared; calling cleanup twice throws
        // NullPointerException here.
        view_.cleanup();
        view_ = null;
        aspectModel_ = null;
        catalogModel_ = null;
        stdPartsModel_ = null;
        startModel_ = null;
        dataMapping_ = null;
    }

    /**
     * Initialize an element of type XNode[] with elements coming from an XNode structure.
     * Theses elements are selected from the <code>XNode.Nodes</code> attribute.
     * Each node in this attribute is put in a single XNode structure (call to <code>new</code>)
     * and then inserted in the XNode[] resulting element.
     *
     * @param source XNode structure to be read from.
     * @param srcSeq Sequence of XNode which feed the end of the destination.
     * @param result XNode[] output.<code>length</code> must be equal to
     * the number of nodes in the XNode(source structure) plus the length of srcSeq.
     *
     * @see <code>XNode</code>
     */
    public void convertXNodeToXNodeSeq(XNode source,
                                       XNode[] srcSeq,
                                       XNode[] result)
    {
        if ( (source != null) && (result != null) )
        {
            // The copy runs only when the output array was sized exactly to the children of source
            // plus srcSeq; otherwise result is left untouched. For example, 3 child nodes and 2
            // trailing entries need an array of length 5, filled as child0, child1, child2,
            // srcSeq[0], srcSeq[1].
            if (source.Nodes.length+srcSeq.length == result.length) {
                // The last n elements are copy from srcSeq
                // The first  m elemnts are copy from source
                int nbElt = source.Nodes.length;
                trace.println("the number of elts in XNode is " + nbElt, 5);
                for (int index=0; index<nbElt; index++)
                {
                 Node node = source.Nodes[index];
                // Force the type to catalog node
                 node.Type = "displaytypenodecatalog";
                 Node[] navigationNode = new Node[1];
                 navigationNode[0] = node;
                 result[index] = new XNode(node.Name, node.Type,
                                       navigationNode);
                }
                // Copy the remaining elements from srcSeq
                for (int index=nbElt; index < result.length; index++)
                    result[index] = srcSeq[index-nbElt];

            } else
                trace.println("invalid input");
        } else
            trace.println("invalid input");
    }
    /**
     * Returns true if the last selected node was found to be linked to a catalog
     * object, false otherwise.
     *
     */
    public boolean isObjectLinked()
    {

        return objectIsLinked_;

     }
    /**
     * Returns true if type is found in valid types.
     *
     */
    public  boolean isValidTypeInDocDir(String type)
    {
        // The match is exact and case sensitive, and a null type throws NullPointerException.
        for(int i=0;i<VALID_TYPES.length;i++)
        {
            if(type.equals(VALID_TYPES[i]))
            {
                return true ;
            }
        }
        return false ;
    }

    /**
     * This method calls the Aspect API to load the Aspect root Node
     * @param aspectNode not used.
     * @return the XNode aspect root, or null.
     */

    public XNode getAspectRootNode( Node aspectNode ){
        XNode aspectRoot = null;
        // The root is returned only under the same AIX and connectivity conditions used for
        // building the aspect model, so aspectModel_ is never touched when it was not built.
        if ( _aspectConnectivity &&  ("AIX".equalsIgnoreCase(OS) || "aix_a".equalsIgnoreCase(OS))){
            if ((dataMapping_.getDefaultEntityMapping()) != null)
	        {
                String aspectChapterName = dataMapping_.getDefaultEntityMapping().getName();
                XNode aspectChapterNode = new XNode (aspectChapterName, "ClassName", new Node[0]);
    			XNode ctrlNode = StandardPartsXNodeHelper.constructCtrlXNode(dataMapping_, "GetRoot", "CTRL_XNODE");
                aspectRoot = aspectModel_.getAspectRoot(aspectChapterNode, ctrlNode);
            }
        }
        return aspectRoot;
    }


    /**
     * Sets the sub type attribute of the node to the type of its linked object,
     * unless that object is a catalog chapter.
     * @param xNode The node to check.
     */
    public XNode checkXNodeSubTypeAttribute(XNode xNode){
        XNode[] mainNodeArray = new XNode[1] ;
        mainNodeArray[0] = xNode;
        XNode[] mainNodeChildren =  catalogModel_.getLinkedObjectsProperties( mainNodeArray );

        // A linked catalog chapter leaves the node unchanged.
        if (mainNodeChildren[0].Type.equals("CATCatalogChapter")) {
            return xNode;
        }

        // The whole attribute list of the first child node is replaced by a single SubTyp_65
        // attribute holding the linked object's type, so any other attributes are dropped.
        xNode.Nodes[0].AttributeList = new ProductAttribute[1];
        String subtypeAttName = "SubTyp_65";
        String stringValue = mainNodeChildren[0].Type;
        Any attValue = VpmUtilities.convertStringToAny( stringValue );
        xNode.Nodes[0].AttributeList[0] = new ProductAttribute( subtypeAttName, attValue );

        return xNode;
    }
    public void deleteDeletedNode(XNode node) {
        // The selected node must be a DefaultMutableTreeNode that has a parent; the parent's XNode
        // is needed to cut the object out of the catalog.
        VpmCorbaNode parentCorbaNode = (VpmCorbaNode) ((DefaultMutableTreeNode) selectedNode_).getParent();
        XNode parentNode = parentCorbaNode.getXNode();
        XNode[] rootNodes = new XNode[0];
        if (confirmDelete()) {
            rootNodes = catalogModel_.cutCatalogObject(node, parentNode, false);
            // Event kind 2 with code 202 sends the nodes returned by the cut, so listeners can
            // rebuild the affected level.
            CatalogDataChangeEvent changeEvent = new CatalogDataChangeEvent(this, rootNodes,
                                                            2,
                                                            202);
            fireChangeEvent(changeEvent);
        }
    }
    public void addCatalogDataChangeEventListener(CatalogDataChangeEventListener l) {
        // Add a new listener
        listenerList.add(
                com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEventListener.class, l);
    }
    public void removeCatalogDataChangeEventListener(CatalogDataChangeEventListener l) {
        // Remove the listener
        listenerList.remove(
                com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEventListener.class, l);
    }
    public void fireChangeEvent(CatalogDataChangeEvent evt) {
        // Get the listener list
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
         for (int i = listeners.length-2; i>=0; i-=2) {
             if (listeners[i]==com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEventListener.class)
                 ((CatalogDataChangeEventListener)listeners[i+1]).catalogDataChanged(evt);
         }
    }
    private boolean confirmDelete() {
        // tell the user that the object no longer exists; the delete always proceeds
        String delete = com.lanvebex.enovia.util.EnoviaLanguage.getDocMessage("CmdOK");
        String cancel = com.lanvebex.enovia.util.EnoviaLanguage.getDocMessage("CmdCancel");
        String []data = {delete};
        int res = com.lanvebex.catweb.base.swing.CATJOptionPane.showOptionDialog(view_, deleteMessage,
                                                    BaseLanguage.getWidgetsString("Messages_Warning"),
                                                    -1,
                                                    2,
                                                    null,
                                                    data,
                                                    data[0]);
        return true;
    }
    public int checkLock(XNode lowLevelXNode) {
        trace.println("checking for lock status");
        String lockStatus = StandardPartsXNodeHelper.findAttribute(lowLevelXNode, "is_locked");
        String lockOwner = null;
        // Lock status values: "0" means not locked, "2" means locked by another user, and any
        // other value is treated as locked by the current user. A missing attribute makes equals
        // throw NullPointerException.
        if (lockStatus.equals("0")) {
            // Not locked
            trace.println("object is not locked");
            return 0;
        } else if (lockStatus.equals("2")) {
            // Locked by someone else
            trace.println("object is locked by other");
            lockOwner = StandardPartsXNodeHelper.findAttribute(lowLevelXNode, "lock_owner");
            // Here the owner is appended to the end of the message text, while checkLockOwner
            // fills a MessageFormat placeholder instead.
            String message = lockMessage2 + lockOwner;
            lockDialog(message);
            return 2;
        } else {
            trace.println("object is locked");
            return 1;
        }
    }
    public boolean checkLockOwner(XNode lowLevelXNode) {
        return checkLockOwner(lowLevelXNode, true);
    }
    public boolean checkLockOwner(XNode lowLevelXNode, boolean display) {
        trace.println("checking for lock status");
        String lockStatus = StandardPartsXNodeHelper.findAttribute(lowLevelXNode, "is_locked");
        String lockOwner = null;
        if (lockStatus.equals("2")) {
            // Locked by someone else
            trace.println("object is locked by other");
            lockOwner = StandardPartsXNodeHelper.findAttribute(lowLevelXNode, "lock_owner");
            String displayNameOwner = "";
            Object arg[] = {lockOwner};
            // MessageFormat puts the owner where the localized text has {0}.
            String message = java.text.MessageFormat.format(lockMessage2, arg);
            if (display) {
                lockDialog(message);
            }
            return false;
        } else {
            trace.println("object is either not locked or locked by the current user");
            return true;
        }
    }
    public boolean checkIsLocked() {
        trace.println("checking for lock status");
        XNode selectedNode = getSelectedXNode();
        String lockStatus = StandardPartsXNodeHelper.findAttribute(selectedNode, "is_locked");
        String lockOwner = null;
        // Only status "1" counts as locked by the current user; "0", "2" and other values return
        // false.
        if (lockStatus.equals("1")) {
            // Locked by the current user
            trace.println("object is locked by user");
            return true;
        } else {
            trace.println("object is either not locked or locked by the some other user");
            return false;
        }
    }
    private boolean lockDialog(String lockMessage2) {
        int response;
        String ok = com.lanvebex.enovia.util.EnoviaLanguage.getDocMessage("CmdOK");
        String cancel = com.lanvebex.enovia.util.EnoviaLanguage.getDocMessage("CmdCancel");
        String []data = {ok, cancel};
        // Cancel is passed as the initial choice, so it is the default button.
        response = com.lanvebex.vpm.base.awt.CATJOvalButtonPane.showOptionDialog(view_, lockMessage2,
                                                                                    BaseLanguage.getWidgetsString("Messages_Warning"),
                                                                                    -1,
                                                                                    2,
                                                                                    null,
                                                                                    data,
                                                                                    data[1]);
        // Index 0 is the OK button, so only OK returns true; Cancel or closing the dialog returns
        // false.
        if (response == 0) {
            return true;
        }
        return false;
    }
    public XNode getSelectedXNode() {
        VpmCorbaNode node = getSelectedNode();
        // Throws NullPointerException when no node is selected.
        return node.getXNode();
    }
    /**
     * Resolves a class by name and turns a missing class into NoClassDefFoundError, so callers
     * never have to handle the checked exception.
     */
    static Class class$(String className) {
       try {
             return Class.forName(className);
        } catch(ClassNotFoundException e) {
             throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
