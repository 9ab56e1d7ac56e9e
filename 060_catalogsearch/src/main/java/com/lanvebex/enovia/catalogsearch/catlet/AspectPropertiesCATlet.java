/*
 * Shows the properties of a part dropped onto the panel by looking it up through an Aspect-backed
 * model and rendering the first match in an attribute view. The constructor creates the starting
 * model, loads the data mapping from AspectMapping.xml and builds a control node. On a drop,
 * handlePortalURL reads the dropped node, picks an entity mapping, builds a search node from
 * either the part number or the mapped attributes, and runs the search with the control node. The
 * mapping, the control node and models[0] are set up in the constructor and read again on each
 * drop.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.model.AspectModel;
import com.lanvebex.enovia.catalogsearch.model.DefaultAttributsModel;
import com.lanvebex.enovia.catalogsearch.view.DefaultAttributeView;
import com.lanvebex.enovia.standalone.datamapping.AttributeMapping;
import com.lanvebex.enovia.standalone.datamapping.EntityMapping;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.BorderLayout;
import java.util.Vector;

/**
*
* This CATlet handles part drop and displays part's properties based on the data received from
* Aspect.
* The CATlet loads the Data Mapping file "AspectMapping.xml".
* Drop is handled by reading the part and mapping it to the Entity defined in the Data
* Mapping file.
* The program finds a mapped Entity name, which represents the previously found part.
* Entity is mapped to CSM through the Data Mapping file.
* The CATlet also creates a controlling node used for the Aspect search.
*
*
**/
		
public class AspectPropertiesCATlet extends JCATlet implements PortalURLHandler
{
	/**
	 * Panel name. The bean info uses the same resource key for its display name; the other
	 * constants are localized status-bar messages from the same bundle.
	 */
	private static final String catletName_ = EnoviaLanguage.CatalogRB.getString("editorPropertiesName");
	private static final String NO_MULTISELECT = EnoviaLanguage.CatalogRB.getString("NO_MULTISELECT");
	private static final String INSUFFICIENT_DATA = EnoviaLanguage.CatalogRB.getString("INSUFFICIENT_DATA");
	private static final String NO_MAPPED_ATTR = EnoviaLanguage.CatalogRB.getString("NO_MAPPED_ATTR");
	private static final String MULTIPLE_RESULTS = EnoviaLanguage.CatalogRB.getString("MULTIPLE_RESULTS");
	private static final String NOT_FOUND = EnoviaLanguage.CatalogRB.getString("NOT_FOUND");
	private static final String SERVER_NOT_AIX = EnoviaLanguage.CatalogRB.getString("SERVER_NOT_AIX");
	
   		
    private StandardPartsDataMapping dataMapping_;
    private Trace trace = Trace.getInstance("CatalogSearch");
    /**
     * Control node passed to every Aspect search. If it is null, handlePortalURL stops with
     * INSUFFICIENT_DATA before searching.
     */
    private XNode ctrlXNode;
    StartingModel startModel;

    public AspectPropertiesCATlet()
    {
        super(false);

        CommonSupport.showWaitingCursor();
        // A one-slot array; only models[0] is ever read or set.
        super.models = new Model[1];
        setName(catletName_);
        setLayout(new BorderLayout());
        setStatusBarVisible(true);

        startModel = new StartingModel(getClientID(), getServerHost());
        		
	    // models[0] is only set when the starting model is connected; handlePortalURL sets it
	    // again on a drop if the connection exists by then, and otherwise stops with a message.
	    if(startModel.isConnected())
    	{
			super.models[0] = new AspectModel(getClientID(), getServerHost(),startModel.getMarkerServer() , false);
	    }
	    dataMapping_ = new StandardPartsDataMapping("AspectMapping.xml");
	    // The mapping must be loaded before constructCtrlXNode and every later getEntityMapping
	    // call, since both read it.
	    dataMapping_.loadMapping();
	  	trace.println("model is constructed and data mapping loaded");
	  	
	    ctrlXNode = StandardPartsXNodeHelper.constructCtrlXNode(dataMapping_,"Search", "CTRL_XNODE");
	  	// A null control node does not stop construction: the panel is still built and only the
	  	// status bar reports the problem.
	  	if(ctrlXNode == null)
	  	{
	  		trace.println(INSUFFICIENT_DATA);
	  		displayStatusBarMessage(INSUFFICIENT_DATA);
	  	}
	  	CommonSupport.hideWaitingCursor();
    }
    
    /**
     * Activation and deactivation need no work, because setup happens in the constructor and on
     * each drop.
     */
    public void activate()
    {
    }


/**
 * 
 * Called when a part is dropped on the CATlet.
 * 
 * The method uses the first passed part and displays its details found in Aspect.
 * */
    public void handlePortalURL(PortalURL purls[])
    {
    	XNode objectNode = null; 
        trace.println("handlePortalURL is called for AspectPropertiesCatlet");
        // A null or empty drop is only traced, and nothing is displayed.
        if(purls == null || purls.length == 0)
        {
	        trace.println("Aspect properties catlet is initilaized with empty data");
        	return;
        }        
        // Several parts only produce a warning; processing continues with purls[0].
        if(purls.length > 1)
        {
        	trace.println(NO_MULTISELECT);
        	displayStatusBarMessage(NO_MULTISELECT);
        }
        
        
        
/*----------------------------------------------------------------------------------------------------
  Aspect is supported only on an AIX server
------------------------------------------------------------------------------------------------------*/		
	    String osds = CATGetV5ServerEnv.getInstance().getEnv("OSDS");
	    // OSDS takes precedence, and OS is read only when OSDS is null or empty. If both are
	    // empty, the default aix_a makes the check below pass.
	    if(osds == null || osds.length() == 0)
	   	{
	   		osds = CATGetV5ServerEnv.getInstance().getEnv("OS");
	   	}
	    if(osds == null || osds.length() == 0)
	   		osds = "aix_a";
	    // The match is case-insensitive, so aix or AIX_A pass. Any other value only shows
	    // SERVER_NOT_AIX and falls through to the final hideWaitingCursor.
	    if (!( "AIX".equalsIgnoreCase(osds) || "aix_a".equalsIgnoreCase(osds) ) ) 
	    {
	    	displayStatusBarMessage(SERVER_NOT_AIX);
	    }
	    else
	    {  
	    	
		    if(models[0] == null && startModel.isConnected())
		    	models[0] = new AspectModel(getClientID(), getServerHost(),startModel.getMarkerServer() , false);
		    if(models[0] == null)
		    {
		    	trace.println(INSUFFICIENT_DATA);
		    	displayStatusBarMessage(INSUFFICIENT_DATA);
		    	return;
		    }
		    // Only the first URL is used: its UUID fetches the full node from the model.
		    byte uuid[] = EnoviaURL.getUUID(purls[0]);
			objectNode = ((AspectModel)models[0]).getXNode(uuid);
			String partName = objectNode.Name;
			trace.println("Part name="+partName);
			
		    Vector mappedNames = new Vector(5);
			Vector mappedValues = new Vector(5);
			String p_attribute = null;
	        EntityMapping em = null;
	        String type = objectNode.Type;
	        trace.println("Data type is "+type);
		    if(ctrlXNode == null)
		    {
		    	trace.println(INSUFFICIENT_DATA);
				displayStatusBarMessage(INSUFFICIENT_DATA);
		    	return;	    
		    }
		    // Every exit below hides the cursor again, either just before its return or at the end
		    // of the method.
		    CommonSupport.showWaitingCursor();
		    
        	// check if part number is defined
        	String partId = StandardPartsXNodeHelper.findAttribute(objectNode, "std_part_number");
        	
        	// Part_type names the entity mapping. If it is missing or has no mapping, the default
        	// mapping is used, and its name replaces entityName only when Part_type was missing.
        	// For example, Part_type X with no mapping keeps entityName X but uses the default
        	// mapping's attributes.
        	String entityName = StandardPartsXNodeHelper.findAttribute(objectNode, "Part_type");
        	if(entityName != null)
        	{
        		trace.println("Part type is "+entityName);
        		em = dataMapping_.getEntityMapping(entityName);
        	}
        	else
        	{
        		trace.println("Part type is unknown");
        	}
        	if(em == null)
        	{
        		em = dataMapping_.getDefaultEntityMapping();
        		if(entityName == null)
        			entityName = em.getName();
        	}
        	// A part number alone forms the search: one value, stored under the CSM name mapped
        	// for std_part_number, or under std_part_number itself when no mapping exists.
        	// Otherwise the entity's mapped attributes are gathered.
        	if(partId != null)
        	{
        		trace.println("part id is " +partId);
        		mappedValues.addElement(partId);
        		AttributeMapping partIdMapping = em.getAttributeMappingByEnoviaName("std_part_number");
        		if(partIdMapping != null)
        			p_attribute = partIdMapping.getCsmName();
        		if(p_attribute == null)
        			p_attribute = "std_part_number";
        		mappedNames.addElement(p_attribute);
        	}
        	else
        	{
        		trace.println("part id was not found");
        		StandardPartsXNodeHelper.getMappedAttributes(objectNode,em,mappedNames,mappedValues);      
		        // With no mapped attribute there is nothing to search on, so the method stops.
		        if(mappedNames.size() == 0)
		        {
		           	trace.println("No attributes for this object are mapped to Aspect");
		           	displayStatusBarMessage(NO_MAPPED_ATTR);
		           	CommonSupport.hideWaitingCursor();
		  			return;
		        }
        	}
        	XNode searchNode = StandardPartsXNodeHelper.getXNodeFromAttributes(mappedValues,mappedNames,entityName,"DEFAULT");
        	XNode foundNode = ((AspectModel)models[0]).searchAspect(searchNode,ctrlXNode);
		    // A result with no child nodes means no match. The panel closes itself, so the message
		    // is sent instead of being shown in its status bar.
		    if(foundNode.Nodes.length == 0)
		    {
		           	CommonSupport.closeCATlet(this);
		           	CommonSupport.sendNonAckMessage(1, NOT_FOUND);
	    			CommonSupport.hideWaitingCursor();
		           	return;
		    }
		    // attrNames is one list of names for all records, while attrValues holds one Vector of
		    // values per matching record, which is why element 0 is cast to Vector.
		    Vector attrNames = StandardPartsXNodeHelper.getAttrNames(foundNode);
		    Vector attrValues = StandardPartsXNodeHelper.getAttrValues(foundNode);
		    // Child nodes without any value records show NOT_FOUND in the status bar, and the
		    // panel stays open.
		    if(attrValues.size() > 0)
		    {
		    	// Only the first record is shown. For example, three matches display record 0 and
		    	// show the MULTIPLE_RESULTS warning.
		    	if(attrValues.size() > 1)
		    	{
		    		trace.println("More then one records matched search criteria, displaying porperties for the first one");
		    		displayStatusBarMessage(MULTIPLE_RESULTS);
		    	}
				Vector values = (Vector)attrValues.elementAt(0);
				DefaultAttributsModel dam = new DefaultAttributsModel();
				dam.initialize(entityName,attrNames,values);
        	// The chosen record is wrapped in a new node tagged with the entity name, and the view
        	// is filled from that node.
        	XNode xn = StandardPartsXNodeHelper.getXNodeFromAttributes(values, attrNames, entityName, entityName); 
				AttributCustoView attrView = new DefaultAttributeView("write",xn, dam, entityName);
	        	attrView.InitializeView();
				xn.Nodes[0].DerivedType = "";
				attrView.fillFields(xn,new Vector());
				attrView.setVisibleToolBar(false);
				// validate and repaint lay out and draw the added view in the centre of the
				// BorderLayout set in the constructor.
				add(attrView,BorderLayout.CENTER);
	            validate();
	            repaint();
		    }
		    else
		    {
		    	displayStatusBarMessage(NOT_FOUND);
	           	trace.println("Matching part was not found in Aspect");
		    }
	    }
	    CommonSupport.hideWaitingCursor();
    }
    
    public void deactivate()
    {
    }
  
    /**
     * Only traces; the models and any added view are left in place.
     */
    public void cleanup()
    {
		trace.println("cleanup properties catlet");
    }
  		
}
