/*
 * Reads and extends a change template object through the inherited ChangeCommon helpers. It checks
 * for linked change orders with a one-level relationship query and gathers the template's
 * selectables into one map. That map also gets approval and review route template ids, found with
 * MQL print queries that fall back from a base-state match to a base-purpose match. It can create
 * an attribute group as an interface, fill it with attributes and attach it to this object, all
 * under a pushed User Agent context that is popped in a finally block.
 */
package com.lanvebex.enovia.enterprisechange.modeler;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.AccessUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

public class ChangeTemplate extends ChangeCommon {
	/**
	 * User name passed to ContextUtil.pushContext in createAttributeGroup, so its MQL commands run
	 * under this user rather than the caller.
	 */
	public static final String USER_AGENT = "User Agent";

	
	
	/**
     * Default constructor
     */

    @Deprecated	
	public ChangeTemplate() throws Exception {
         super();
    }

    /**
     * @param id
     * @exception Exception if the operation fails
     */
   @Deprecated	
	public ChangeTemplate(String id) throws Exception {
         super(id);
    }

    /**
     * @param boChangeCTemplate BusinessObject instance
     * @exception Exception if the operation fails
     */

    @Deprecated	
	public ChangeTemplate(BusinessObject boChangeCTemplate) throws Exception {
        super(boChangeCTemplate);
    }

    /**
    * Returns the boolean value depending on whether the ChangeTemplate is related to
    * ChangeOrder through ChangeInstance instance of ChangeTemplate.
    *
    * @param context the eMatrix <code>Context</code> object
    * @returns boolean value depending on whether the ChangeTemplate is related to ChangeOrder through ChangeInstance instance of ChangeTemplate.
    * @throws Exception if the operation fails
    */

    @Deprecated	
	public boolean hasChangeOrderInstance(Context context) throws FrameworkException {
		boolean bIsRalated = false;
    	
    	try {
	    	String strRelChangeInstance       			= PropertyUtil.getSchemaProperty(context, "relationship_ChangeInstance");
	    	// The type filter is read from the type_ChangeOrder schema property; the result only
	    	// depends on whether any row comes back.
	    	String strTypeChangeOrder 				= PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
	        // Follows outgoing links only, one level deep, with no where clauses and no row limit;
	        // selecting just "id" keeps each returned row small.
	        MapList childOrRelatedObjList   = getRelatedObjects(context,												                            	
																strRelChangeInstance,
																strTypeChangeOrder,
																new StringList("id"),
																null,
																false,
																true,
																(short)1,
																null,
																null,
																0);
        	// An empty or null list leaves the flag false, so a template with no linked change
        	// orders returns false rather than failing.
        	if(childOrRelatedObjList != null && childOrRelatedObjList.size() > 0 )
        		bIsRalated = true;
    	}
    	catch (Exception ex) {
    		throw new FrameworkException(ex);
    	}
        return bIsRalated;
    }

    /**
    * Returns the map having all the attributes for the ChangeTemplate
    *
    * @param context the eMatrix <code>Context</code> object
    * @returns map having all the attributes for the ChangeTemplate
    * @throws Exception if the operation fails
    */
    
    @Deprecated	
	public Map<String,String> getRelatedContents(Context context) throws FrameworkException {
    	// Stays null until getInfo fills it; any failure before that is rethrown as a
    	// FrameworkException, so callers never receive null.
    	Map typeTemplateAttributes=null;
    	StringList objectSelects = new StringList();
    	final String strAttrDefaultType 			= PropertyUtil.getSchemaProperty(context,"attribute_DefaultType");
    	final String strAttrDefaultPolicy 			= PropertyUtil.getSchemaProperty(context,"attribute_DefaultPolicy");
    	final String strRelChangeCoordinator 		= PropertyUtil.getSchemaProperty(context,"relationship_ChangeCoordinator");
    	final String strRelReportedAgainstChange 	= PropertyUtil.getSchemaProperty(context,"relationship_ReportedAgainstChange");

    	objectSelects.addElement("name");
    	final String selDefaultType =  DomainObject.getAttributeSelect(strAttrDefaultType);
    	objectSelects.addElement(selDefaultType);
    	final String selDefaultPolicy =  DomainObject.getAttributeSelect(strAttrDefaultPolicy);
    	objectSelects.addElement(selDefaultPolicy);
    	objectSelects.addElement("description");
    	objectSelects.addElement("organization");
    	// Multi-valued "from[...].to.id" selects on the reported-against, coordinator and
    	// distribution-list relationships come back under these same select strings as keys.
    	final String selKeyContentId = "from["+strRelReportedAgainstChange+"].to.id";
    	objectSelects.addElement(selKeyContentId);
    	final String selKeyChangeCoordId = "from["+strRelChangeCoordinator+"].to.id";
    	objectSelects.addElement(selKeyChangeCoordId);
    	final String selCategoryOfChange =	DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_CATEGORY_OF_CHANGE);
    	objectSelects.addElement(selCategoryOfChange);
    	final String SELECT_ATTRIBUTE_SEVERITY = DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_SEVERITY);
     	objectSelects.addElement(SELECT_ATTRIBUTE_SEVERITY);
     	final String selECDistributionId = "from["+ RELATIONSHIP_EC_DISTRIBUTION_LIST+"].to.id";
     	objectSelects.addElement(selECDistributionId);
     	
     	try {
     			String objectOID = getObjectId(context);
    			DomainObject domObjChangeTemplate = DomainObject.newInstance(context, objectOID);
    			// The map is keyed by the select strings above, for example the attribute select
    			// built for DefaultType; the route id entries are added to it further down.
    			typeTemplateAttributes = domObjChangeTemplate.getInfo(context,objectSelects);
    			// First approval lookup matches Object Route links whose base-state attribute is
    			// state_InApproval and whose target is an Active route template; "dump |" joins
    			// several ids with "|".
    			String relWhereClause = DomainObject.RELATIONSHIP_OBJECT_ROUTE + "|attribute["+DomainObject.ATTRIBUTE_ROUTE_BASE_STATE+"]=='state_InApproval' && to.current=='Active' && to.type=='" + TYPE_ROUTE_TEMPLATE + "'";
        	
    			String sM = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[]{objectOID,"relationship[" + relWhereClause + "].to.id" , "|"});
    			// An empty or null result falls back to links whose base purpose is Approval, so a
    			// template configured either way still yields an approval route id.
    			if(sM == null || sM.length() < 1){
    				relWhereClause = DomainObject.RELATIONSHIP_OBJECT_ROUTE + "|attribute[" + DomainObject.ATTRIBUTE_ROUTE_BASE_PURPOSE + "]=='Approval' && to.current=='Active' && to.type=='" + TYPE_ROUTE_TEMPLATE + "'";
    				sM = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[]{ objectOID ,"relationship[" + relWhereClause + "].to.id",  "|"});
    			}
    		 
                // Reuses relWhereClause for the review lookup, with the same state-then-purpose
                // fallback as the approval case.
                relWhereClause = DomainObject.RELATIONSHIP_OBJECT_ROUTE + "|attribute["+DomainObject.ATTRIBUTE_ROUTE_BASE_STATE+"]=='state_InReview' && to.current=='Active' && to.type=='" + TYPE_ROUTE_TEMPLATE + "'";
                String rl = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[]{ objectOID ,"relationship[" + relWhereClause + "].to.id", "|"});
                if(rl == null || rl.length() < 1){
    				relWhereClause = DomainObject.RELATIONSHIP_OBJECT_ROUTE +"|attribute[" + DomainObject.ATTRIBUTE_ROUTE_BASE_PURPOSE + "]=='Review' && to.current=='Active' && to.type=='" + TYPE_ROUTE_TEMPLATE + "'";
    				rl = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[]{ objectOID ,"relationship[" + relWhereClause + "].to.id",  "|"} );
    			}
                
                // Both values are "|"-joined id lists as returned by MQL, or whatever the fallback
                // query produced if neither clause matched.
                typeTemplateAttributes.put("Reviewer_List_Id", rl );
                typeTemplateAttributes.put("Approval_List_Id", sM );
		}
    	catch(Exception ex) {
    		throw new FrameworkException(ex);
    		}

 	return typeTemplateAttributes;
    }

    /**
     * It create the new attribute group.
     * @param context the eMatrix <code>Context</code> object
     * @param strAttrGroupName string having Attribute group name
     * @param strAttrGroupDescription description of the attribute group
     * @param strAttrList string containing list of attributes.
     * @throws Exception if operation fails.
     */

    @Deprecated	
	public void createAttributeGroup( Context context,String strAttrGroupName, String strAttrGroupDescription,String strAttrList) throws Exception {
    	// Records whether the push happened, so the finally block pops only a context this method
    	// pushed.
    	boolean bContextPushed = false;
    	try {
    		String strObjectId = getId(context);    		
    		// A null or empty group name makes the method do nothing and return normally.
    		if (!isNullOrEmpty(strAttrGroupName))  {
    			ArrayList listUsers=new ArrayList(1);
    			listUsers.add(context.getUser());
    			ArrayList listPermissions=new ArrayList(1);
    			listPermissions.add("changetype");
    			// The current user and the "changetype" permission are passed in; a non-empty
    			// returned list aborts with a localized alert prefixed by the user name, before
    			// any context is pushed.
    			ArrayList listChangeType=AccessUtil.hasAccess(context, strObjectId, listUsers, listPermissions);
    			if(listChangeType!=null && listChangeType.size()>0) {
    				throw new FrameworkException(context.getUser() + 
	    					" " +EnoviaResourceBundle.getProperty(context, "ENOEnterpriseChangeMdlStringResource", 
	    							context.getLocale(),"EnterpriseChangeMdl.Alert.NoChangeTypeAccessError"));
    			}
    			
    			//Push the User Agent context
	    		ContextUtil.pushContext(context, USER_AGENT, null, null);
	    		// Set right after the push so that any failure from here on still leads to
	    		// popContext.
	    		bContextPushed = true;
	    		StringList slCmdParams = new StringList();
		    	slCmdParams.add(strAttrGroupName);
		    	slCmdParams.add(PropertyUtil.getSchemaProperty(context,"type_ChangeTemplate"));
		    	slCmdParams.add(PropertyUtil.getSchemaProperty(context,"type_ChangeOrder"));
		    	slCmdParams.add("product");
		    	slCmdParams.add("ECM");

		    	// create attribute group as interface
		    	StringBuffer sbAttrGroupAddCommand = new StringBuffer();
		    	// Placeholders $1 to $5 bind in order to the group name, the ChangeTemplate and
		    	// ChangeOrder types, and the property name and value, which are product and ECM.
		    	sbAttrGroupAddCommand.append("add interface $1 type $2,$3 property $4 value $5");

		    	if (!isNullOrEmpty(strAttrGroupDescription))    	{
		    		// Line breaks are stripped so that the description stays a single-line MQL
		    		// argument; it is bound to $6, which is appended only in this branch.
		    		strAttrGroupDescription = FrameworkUtil.findAndReplace(strAttrGroupDescription, "\n", "");
		    		strAttrGroupDescription = FrameworkUtil.findAndReplace(strAttrGroupDescription, "\r", "");
		    		sbAttrGroupAddCommand.append(" description $6");
		    		slCmdParams.add(strAttrGroupDescription);
		    	}
		    	MqlUtil.mqlCommand(context,sbAttrGroupAddCommand.toString(),slCmdParams);

    			// add the attributes to the interface and attach it to this object
    			try {
    				if (!isNullOrEmpty(strAttrList)) {
    					// The list is trimmed and split on "|", so "A|B" issues two "modify
    					// interface" commands, one for A and one for B.
    					StringList slAttrList = FrameworkUtil.split(strAttrList.trim(), "|");
    					Iterator markupIterator = slAttrList.iterator();
    					while (markupIterator.hasNext()) {
    						String strAttrName = (String) markupIterator.next();
        					MqlUtil.mqlCommand(context,"modify interface $1 add attribute $2",new String[] {strAttrGroupName,strAttrName});
    					}
    				}
    				// Attaches the interface to this object even when strAttrList is empty,
    				// leaving an interface with no attributes.
    				MqlUtil.mqlCommand(context,"mod bus $1 add interface $2",new String[] {strObjectId,strAttrGroupName});
    			} catch (Exception e) {
    				// Prints the stack trace and rethrows; the outer catch then wraps the
    				// exception again in a FrameworkException.
    				e.printStackTrace();
    				throw new Exception(e);
    			}
    		}
    	} catch (Exception e) {
    		throw new FrameworkException(e);
    	} finally {
    		// Runs on success and on every failure after the push, restoring the caller's context
    		// exactly once.
    		if(bContextPushed == true) {
    			ContextUtil.popContext(context);
    		}
    	}
    }
}
