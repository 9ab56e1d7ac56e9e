/*
 * Wraps standard-part operations on a StandardPartsModel and reports successful changes to the
 * catalog tree. The constructor builds the model from the client id, the server host and the
 * marker server URL taken from a StartingModel, and keeps the tree controller for catalog queries
 * and event dispatch. Update, lock/unlock, status change and document attachment each call one
 * model method. Each treats a null result, or one with a missing name, type or child nodes, as
 * failure. On success each wraps the result in a one-element array and fires a
 * CatalogDataChangeEvent through the controller. The remaining methods read catalog data to check
 * a part, delete one, or build description nodes.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.standardparts.model.StandardPartsModel;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.util.Vector;

import javax.swing.event.EventListenerList;

import org.omg.CORBA.Any;

public class StdPartCommand
{
	private Trace trace = Trace.getInstance("CatalogSearch");
    private static EventListenerList listenerList = new EventListenerList();
    private StandardPartsModel Model;
    private CatalogTreeController controller_;
    public StdPartCommand(CatalogTreeController controller)
	{
		String clientID = CommonSupport.getClientId();
		String serverID = CommonSupport.getServerHost();
		String serviceURL = new StartingModel(clientID, serverID).getMarkerServer();
		Model = new StandardPartsModel(clientID, serverID, serviceURL, false);
		controller_ = controller;
	}

    /**
     * Only currObs[0] is sent to the model. The result is returned even when it fails the check,
     * so callers must test it themselves, and this method fires no change event.
     */
    public XNode createStandardPart(XNode[] currObs)
    {
        Vector createdElementsID = new Vector();
        XNode node = currObs[0];

        XNode result = Model.newStandardPart( node, false);
        if (result == null || (result.Name == null || result.Type == null || result.Nodes == null || result.Nodes.length == 0))
        {
            trace.println("Problem while Creating Standard Part");
        }
        else
            createdElementsID.addElement(result);
        return result;
    }

	public boolean checkStandardPart(XNode[] currObs)
	{
		Vector createdElementsID = new Vector();

		// The first returned node is compared with the sentinel values "EMPTY_NODE" and "NO_DATA";
		// any match means there is no linked data, and false is returned before any event is
		// fired.
		XNode[] searchresults = controller_.getCatalogModel().getLinkedObjectsProperties(currObs);
		if(searchresults[0].Type.equals("EMPTY_NODE") || searchresults[0].Name.equals("EMPTY_NODE") || searchresults[0].Name.equals("NO_DATA"))
			return false;

		// On success the linked-object properties are passed to tree listeners with codes 1 and
		// 204.
		fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, searchresults, 1, 204));

		return true;
	}

    public boolean updateStandardPart(XNode[] currObs)
    {

        Vector createdElementsID = new Vector();
        XNode node = currObs[0];

        XNode result = Model.updateStandardPart( node, false);
        // Failure returns false without an event; success fires a change event with codes 2 and
        // 203 that carries the single updated node.
        if (result == null || (result.Name == null || result.Type == null || result.Nodes == null || result.Nodes.length == 0))
        {
            trace.println("Problem while Creating Standard Part");
            return false;
        }
        else
			createdElementsID.addElement(result);

		if (!createdElementsID.isEmpty())
        {
			XNode[] stdpartResult = new XNode[createdElementsID.size()];
			createdElementsID.copyInto(stdpartResult);
            fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, stdpartResult, 2, 203));
        }
		return true;
    }

    public void LockUnLockStdPart(XNode[] currObs)
    {

        Vector createdElementsID = new Vector();

        // Here the whole currObs array goes to the model, and because the method returns nothing,
        // failure is only traced.
        XNode result = Model.lockUnlockStandardPart( currObs);

        if (result == null || (result.Name == null || result.Type == null || result.Nodes == null || result.Nodes.length == 0))
        {
            trace.println("Part created is not a valid part");
        }
        else
			createdElementsID.addElement(result);

		if (!createdElementsID.isEmpty())
        {
			XNode[] stdpartResult = new XNode[createdElementsID.size()];
			createdElementsID.copyInto(stdpartResult);
            fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, stdpartResult, 2, 203));
        }

    }

    public boolean ChangeStdPartStatus(XNode nd, String newStatus)
    {
        Vector createdElementsID = new Vector();

        // A successful status change fires the same codes, 2 and 203, as update and lock/unlock.
        XNode result = Model.changeStandardPartStatus(nd, false, newStatus);

        if (result == null || (result.Name == null || result.Type == null || result.Nodes == null || result.Nodes.length == 0))
        {
            trace.println("Part created is not a valid part");
            return false;
        }
        else
			createdElementsID.addElement(result);
		if (!createdElementsID.isEmpty())
        {
			XNode[] stdpartResult = new XNode[createdElementsID.size()];
			createdElementsID.copyInto(stdpartResult);
            fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, stdpartResult, 2, 203));
        }
		return true;
    }

    public boolean AttachDocument(XNode docToAttached, XNode partToattacheTo, String pathToDoc)
    {
        Vector createdElementsID = new Vector();
        System.out.println("Type of Document attachment is :: "+pathToDoc);
        // The path is stored on the document's child node at index 3 as a "docAttachType"
        // attribute, so docToAttached must have at least four child nodes.
        int currentLen = docToAttached.Nodes[3].AttributeList.length;
        Any newAny = VpmUtilities.convertStringToAny(pathToDoc);
        // Arrays cannot grow, so a new array one element longer is built. With 2 existing
        // attributes, values has length 3, indices 0 and 1 are copied and docAttachType goes at
        // index 2. With none, a one-element array is created instead.
        if(currentLen != 0)
        {
        	ProductAttribute[] values = new ProductAttribute[currentLen + 1];
        	for(int i =0; i<currentLen; i++)
        		values[i] = docToAttached.Nodes[3].AttributeList[i];
        	values[currentLen]= new ProductAttribute("docAttachType", newAny);
        	docToAttached.Nodes[3].AttributeList = values;
        }
        else
        {
			docToAttached.Nodes[3].AttributeList = new ProductAttribute[1];
			docToAttached.Nodes[3].AttributeList[0] = new ProductAttribute("docAttachType", newAny);
        }
        System.out.println("Before calling Model.AttachDocument");
        XNode result = Model.attachDocument(docToAttached, partToattacheTo );
		if (result == null)
		{
			System.out.println("result is null");
		}

		if (result == null || (result.Name == null || result.Type == null || result.Nodes == null || result.Nodes.length == 0))
		{
			trace.println("Part created is not a valid part");
			return false;
		}
		else
		{
			// The result's Type is overwritten with "attachedToPart" before it is published, so
			// listeners see that type and not the model's; the event uses codes 2 and 201.
			result.Type = "attachedToPart";
            createdElementsID.addElement(result);
        }
		if (!createdElementsID.isEmpty())
        {
			XNode[] stdpartResult = new XNode[createdElementsID.size()];
			createdElementsID.copyInto(stdpartResult);
            fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, stdpartResult, 2, 201));
        }
		return true;
    }

	public boolean DetachDocument(XNode docToAttached, XNode partToattacheTo)
    {
        Vector createdElementsID = new Vector();

        // A successful detach returns true but fires no change event.
        XNode result = Model.detachDocument(docToAttached, partToattacheTo );

        if (result == null || (result.Name == null || result.Type == null || result.Nodes == null || result.Nodes.length == 0))
        {
            trace.println("Doc detach failed");
			return false;
        }
        else
			createdElementsID.addElement(result);
		if (!createdElementsID.isEmpty())
        {
			XNode[] stdpartResult = new XNode[createdElementsID.size()];
			createdElementsID.copyInto(stdpartResult);
        }
		return true;
    }

    public boolean DeleteStdPart(XNode oid)
    {
        // Deletion counts as successful only when the model answers with a node named
        // "NodeDeleted"; null or any other name gives false.
        XNode result = Model.deleteStandardPart(oid);
        if (result == null)
            return false;

        if (result.Name.equals("NodeDeleted"))
            return true;

        return false;
    }
    /**
     * Checks whether the given node is a catalog end node, i.e. whether its
     * "SubTyp_65" attribute is set to a non-empty value.
     *
     * @param thisNode
     * @return boolean
     */
    public boolean isCatalogEndNode(XNode thisNode)
    {
    	boolean isEndNode = false;

  		// Only the first child node is consulted, and both null and the empty string give false.
  		String value = StandardPartsXNodeHelper.findAttribute(thisNode.Nodes[0],"SubTyp_65");
  		if(value == null || value.equals(""))
  			return isEndNode;
  		else
			return true;
    }
    /**
     * Creates the Description and Keywords Sequence 
     * @param thisNode
     */
	public XNode[] createDescAndKeywordSeq(XNode thisNode)
	{		
		int ctr = 0;
		CatalogModel catModel = controller_.getCatalogModel();
		// End nodes get their description from the linked-object properties. These are returned
		// unchanged unless the first entry is one of the sentinel values, in which case the method
		// returns null.
		String value = StandardPartsXNodeHelper.findAttribute(thisNode.Nodes[0],"SubTyp_65");
		if(value != null && !(value.equals("")))
		{
			XNode[] inputNodes = new XNode[1];
			inputNodes[0] = thisNode;
			XNode[] descriptionObj = catModel.getLinkedObjectsProperties(inputNodes); 
			if(descriptionObj[0].Type.equals("EMPTY_NODE") || descriptionObj[0].Name.equals("EMPTY_NODE") || descriptionObj[0].Name.equals("NO_DATA"))
				return null;
			else
				return descriptionObj;
		}
		else
		{
			// The array is sized before the null check; a null or empty children array returns
			// null.
			XNode[] requiredChildren = catModel.getChildren(thisNode.Nodes[0]);
			XNode[] descriptionObjs = new XNode[requiredChildren == null ? 0 : requiredChildren.length];
			if(requiredChildren == null || requiredChildren.length < 1)
				return null;
			else if ((requiredChildren != null) && (requiredChildren.length >= 1))
			{
				// Each child's definition is fetched, and the child's own first Node is changed in
				// place: its attribute list is replaced with one attribute per definition node.
				for(int i=0; i< requiredChildren.length; i++)
				{
					Node[] thisDescNode = new Node[1];
					thisDescNode[0] = requiredChildren[i].Nodes[0];
					XNode[] expectedDefinition = new XNode[1];
					expectedDefinition[0] = requiredChildren[i];
					XNode[] descDefinition = catModel.getDefinition(expectedDefinition);
					thisDescNode[0].AttributeList = new ProductAttribute[descDefinition[0].Nodes.length];
					int attCount = descDefinition[0].Nodes.length;
					for (ctr = 0; ctr < attCount; ctr++)
					{
						String Defaut_value = StandardPartsXNodeHelper.findAttribute(descDefinition[0].Nodes[ctr],"default_value");
						String directOrNot_Value = StandardPartsXNodeHelper.findAttribute(descDefinition[0].Nodes[ctr],"value");
						String finalValue="";
						// A non-empty "value" takes precedence over a non-empty "default_value",
						// and with neither the attribute is set to the empty string. For example,
						// an empty value with default_value "M6" gives "M6".
						if(directOrNot_Value != null && !(directOrNot_Value.equals("")))
							finalValue = directOrNot_Value;
						else if(Defaut_value != null && !(Defaut_value.equals("")))
							finalValue = Defaut_value;
						else
							finalValue = "";

						Any valueAny = VpmUtilities.convertStringToAny(finalValue);
						thisDescNode[0].AttributeList[ctr] = new ProductAttribute(descDefinition[0].Nodes[ctr].Name,valueAny);			
					}
					// Each result keeps the child's name but gets the type "CatalogDescription",
					// and results stay in child order.
					descriptionObjs[i] = new XNode(requiredChildren[i].Name, "CatalogDescription", thisDescNode);
				}					
			}
			return descriptionObjs;	
		}        
	}

    /**
     * Change events are dispatched through the tree controller, which makes them visible to the
     * tree's listeners.
     */
    private void fireCatalogDataChangeEvent(CatalogDataChangeEvent csdce)
	{
		controller_.fireChangeEvent(csdce);
	}
}
