package com.lanvebex.enovia.enterprisechange.modeler;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * This class helps to model Change Order
 * 
 *
 */
public class ChangeOrder extends ChangeCommon {

	public ChangeOrder() throws Exception {
	    super();
	}

	public ChangeOrder(String objId) throws Exception {
		super(objId);
	}

	public ChangeOrder(BusinessObject bo) throws Exception {
		super(bo);
	}
	
	// ---------- Change Template

	public Map getChangeTemplate(Context context, StringList objectSelectList) throws FrameworkException {
		
		Map<String, String> connectedCT = null; 
		
        // Null or empty selects fall back to the basic type, name, revision, id and physical id
        // selects.
        if(null == objectSelectList|| objectSelectList.size() < 1) {
            objectSelectList = getBasicObjectSelects(context);
        } //if(objectSelect is not empty)
        
		try {
			String relationshipPattern = PropertyUtil.getSchemaProperty(context, "relationship_ChangeInstance");
			String objectPattern = "*";
			boolean getFrom = true;
			boolean getTo = false;
			short recurseToLevel = 1;
			String objectWhere = null;
			String relationshipWhere = null;
			int limit = 0;
			
			// One level from this Change Order over Change Instance, with no limit on the number
			// of results.
			MapList changeTemplateList = getRelatedObjects(context, relationshipPattern, objectPattern, objectSelectList, null, getFrom, getTo, recurseToLevel, objectWhere, relationshipWhere, limit);
			if(changeTemplateList != null && changeTemplateList.size() > 0) {
				// Only the first related template is returned; any others are ignored. The result
				// is null when none is connected.
				connectedCT =  (Map<String, String>)changeTemplateList.get(0);
			}
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		} //catch(Exception)
		
		return connectedCT;
		
	} //getChangeTemplate()
	
	public void updateRouteObject(Context context, String routeTemplateId, String routeIdFromPC, String routeBasePurpose) throws FrameworkException {
		
		String coId = getId(context);
		DomainRelationship changeOrderRouteRelId = null;

		String relRouteNode = PropertyUtil.getSchemaProperty(context, "relationship_RouteNode");
		String typeRouteTaskUser = PropertyUtil.getSchemaProperty(context, "type_RouteTaskUser");
		// Evaluates to "True" when the route template has at least one Route Node pointing to a
		// Route Task User, that is a role or group node.
		String selectRouteTaskUser = "from[" + relRouteNode + "|to.type==\"" + typeRouteTaskUser + "\"]";
				
		//Error out if the route template has role or group based (Route Task User) nodes
		if(!isNullOrEmpty(routeTemplateId) && "True".equalsIgnoreCase(MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[]{routeTemplateId, selectRouteTaskUser}))) {
			String ERROR_KEY = "EnterpriseChangeMdl.Error.RoleGroupBasedRouteTemplate.NotSupported";
			String alert = EnoviaResourceBundle.getProperty(context, "ENOEnterpriseChangeMdlStringResource", context.getLocale(), ERROR_KEY);
			throw new FrameworkException(alert);
		} //if
		
		
		//Disconnect any route template connected with the same route base purpose
		if(! isNullOrEmpty(routeIdFromPC))
		{
			// Finds the Object Route connections to Route Templates with the same base purpose, as
			// comma-separated ids. The purpose is inserted without quotes.
			String routeRelIdGorvenedByCO[] = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[]{coId, 
					"from[" + RELATIONSHIP_OBJECT_ROUTE + "|to.type==\"Route Template\" " +
							"&& attribute[" + ATTRIBUTE_ROUTE_BASE_PURPOSE + "]==" + routeBasePurpose + "].id"}).split(ChangeCommon.COMMA_SEPERATOR);

			//Disconnect all route connected which matches the route basepurpose to CO
			for(int index = 0; index < routeRelIdGorvenedByCO.length; index++ ){
				// If nothing matched, the split yields one empty id; this loop skips it.
				if(isNullOrEmpty(routeRelIdGorvenedByCO[index])) continue;
				DomainRelationship.disconnect(context, routeRelIdGorvenedByCO[index]);
			} //for
		} //if
		
		//Now Connect the route Object from preferences
		if(!isNullOrEmpty(routeTemplateId)){
			
			//Connect CO and route using "Object Route" relationship
			changeOrderRouteRelId = DomainRelationship.connect(context, DomainObject.newInstance(context, coId), RELATIONSHIP_OBJECT_ROUTE, DomainObject.newInstance(context, routeTemplateId));
		} //if
		
		//Add Route Cue to the relationship between CO and Route Template
		if(null != changeOrderRouteRelId){
			
			// Copies the template's Route Base Purpose onto the new connection so that a later
			// call can find it by purpose and disconnect it.
			changeOrderRouteRelId.setAttributeValue(context, ATTRIBUTE_ROUTE_BASE_PURPOSE, newInstance(context, routeTemplateId).getAttributeValue(context, ATTRIBUTE_ROUTE_BASE_PURPOSE));
			
		}//changeOrderRouteRelId
	
	} ///updateRouteObject() 
	
	/**
	 *  Resets the CO Owner to original one while demoting
	 *  
	 *  @param args - args[0] Change Order Id, args[1] promote or demote
	 *  @return  void
	 *  @throws  FrameworkException
	 */	
	public void resetOwner(Context context, String[] args) throws FrameworkException {

		try {

			// The reset is skipped unless the expression value is "true", compared without regard
			// to case.
			String resetOwnerAtDemote = getResetOwnerOnDemoteCOExpression(context); 
			
			if ("true".equalsIgnoreCase(resetOwnerAtDemote)) {
				String policyFormalProcess = PropertyUtil.getSchemaProperty(context, "policy_FormalChange");
				String firstArg = args[0];
				// Rebinds this instance to args[0], so the reads and the owner change below act on
				// that object.
				this.setObjectId(firstArg);
				// Read but never used below.
				String strPromoteDemote = args[1]; //To know if process is promote or demote
				
				//Owner and Originator
				StringList cmdSelectableList = new StringList("owner");
	            cmdSelectableList.add(SELECT_ORIGINATOR);
	            cmdSelectableList.add("policy");
	            
	            Map infoProps = getInfo(context, cmdSelectableList);

				String currentOwner = (String) infoProps.get("owner");
				String originator = (String) infoProps.get(SELECT_ORIGINATOR);

				if (policyFormalProcess.equalsIgnoreCase((String) infoProps.get("policy"))) {
					String lastPromoter = "";
					
					// Promote history entries, as a comma-separated dump.
					String strHistory = ChangeCommon.getHistory(context, firstArg, "history.promote");
					
					StringList promoterReverslList = FrameworkUtil.splitString(strHistory, ",");

					// Walks from the end to find the most recent promote entry whose user is not a
					// User Agent.
					for (int i = promoterReverslList.size() - 1; i >= 0; i--) { 
						String strString = ((String) promoterReverslList.elementAt(i)).trim();
						if (strString.startsWith("promote")) {
							// Takes the text after "user:" (skipping it plus one space, 6
							// characters) up to two characters before "time:". An entry missing
							// either marker makes the indexes invalid and throws.
							lastPromoter = strString.substring(strString.indexOf("user:") + 6, strString.indexOf("time:") - 2)
									.trim();
							// A User Agent promotion is skipped, so the search moves on to an
							// earlier entry. If only agents promoted, lastPromoter stays empty.
							if (lastPromoter.indexOf("User Agent") > -1) {
								lastPromoter = "";
								continue;
							}
							break;
						}
					}
					// Only a non-empty promoter who differs from the current owner, ignoring case,
					// becomes the owner.
					if (!isNullOrEmpty(lastPromoter) && !currentOwner.equalsIgnoreCase(lastPromoter)) 
					{
						setOwner(context, lastPromoter);
					}

				} else if (!isNullOrEmpty(originator) && !currentOwner.equalsIgnoreCase(originator)) {
					setOwner(context, originator);
				}
			} 
		}catch(Exception e){
			e.printStackTrace();
			// Only the message is kept in the new exception; the stack trace is printed first.
			throw new FrameworkException(e.getMessage());
		} //catch(Exception)
	} //resetOwner()
	
	/**
	 * Reads the value of the Expression "ResetOwnerOnChangeOrderDemotion".
	 * 
	 * @return the trimmed expression value.
	 * True   : Reset the owner on CO Demotion
	 * Otherwise : Do not reset owner on CO Demotion.
	 * 
	 * @throws FrameworkException
	 */
	public static String getResetOwnerOnDemoteCOExpression(Context context) throws FrameworkException {
		
		// Returns the trimmed value of the expression; the caller compares it to "true".
		return MqlUtil.mqlCommand(context, "print expression $1 select value dump",
				new String[]{"ResetOwnerOnChangeOrderDemotion"}).trim();
			
	} //getResetOwnerOnDemoteCOExpression()
	
} //ChangeOrder
