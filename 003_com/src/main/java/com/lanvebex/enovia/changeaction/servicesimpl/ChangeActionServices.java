package com.lanvebex.enovia.changeaction.servicesimpl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.dictionaryservices.ECMChangeCacheImpl;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.GroupChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * ChangeAction Services API
 * This class implements operations applicable on Change Actions and Group Change Actions
 * 
 * Its main purposes are :
 * <ul>
 * <li>retrieve the change Actions from the persistent layer</li>
 * <li>create Change Actions</li>
 * </ul>
 *
 */
public class ChangeActionServices implements IChangeActionServices, IXChangeActionServices,IPublicChangeActionServices
{
	/**
	 * XLogger used to log all executions.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
    
	/**
	 * Creates and then retrieves the new Change Action.
	 * The Change Action will be assigned dynamically to the default policy of the given type
	 *
	 * @param context ENOVIA Context
	 * @param changeActionType The type of the Change Action
	 * @param changeActionName The name of the Change Action.
	 * @param attributesMap attributes and description of the Change Action.
	 * @return The new instance of the specialized Change Action.
	 * @throws Exception if operation fails
	 */
	@Override
	public ChangeAction createChangeAction(Context context, String changeActionType, String changeActionName, Map<String,String> attributesMap)
	throws Exception
	{
		//Create ChangeAction
		_log.trace("CreateChangeAction without policy");
		return createChangeAction(context, changeActionType, null, changeActionName, attributesMap);
	}
	
	/**
	 * Creates and then retrieves the new Change Action.
	 * The Change Action will be assigned dynamically to a policy.
	 * If the policy is null then the Change Action will be created in the Default Policy of the given type.
	 * 
	 * @param context ENOVIA Context
	 * @param type The type of the Change Action
	 * @param policy The policy to assign to the Change Action
	 * @param name The name of the Change Action.
	 * @param attributeMap attributes and description of the Change Action.
	 * @return The new instance of the specialized Change Action.
	 * @throws Exception if operation fails
	 */
	@Override
	public ChangeAction createChangeAction(Context context, String type, String policy, String name, Map<String, String> attributeMap)
	throws Exception
	{
		_log.trace("createChangeAction with policy");

		ChangeAction changeAction = ChangeAction.createChangeAction(context, type, policy, name, attributeMap);
		return changeAction;
	}
	
	/**
	 * Retrieves the instance of the persistent Change Action
	 * 
	 * @param context ENOVIA context
	 * @param changeActionId The id of the ChangeAction
	 * @return Instance of the ChangeAction.
	 * @throws Exception if operation fails
	 */
	@Override
	public ChangeAction retrieveChangeActionFromDb(Context context,String changeActionId)
	throws Exception
	{
		_log.trace("retrieveChangeActionFromDatabase");
		return getChangeAction(context, changeActionId);
	}

	public static ChangeAction getChangeAction(Context context, String pId) 
	throws Exception
	{
		_log.trace("getChangeAction id");
		ChangeAction chgAction = ECMChangeCacheImpl.getChangeFromCache(context, pId);
		if(chgAction != null){
			return chgAction;
		}
		return new ChangeAction(context, pId);
	}
	
	/**
	 * for internal
	 * @param context ENOVIA context
	 * @param caBOMO business object of the Change Action
	 * @return the cached Change Action, or a new instance built from the business object
	 * @throws Exception if operation fails
	 */
	public static ChangeAction getChangeAction(Context context, BusinessObject caBOMO) 
	throws Exception
	{
		_log.trace("getChangeAction bus");
		ChangeAction chgAction = ECMChangeCacheImpl.getChangeFromCache(context, caBOMO.getObjectId());
		if(chgAction != null){
			return chgAction;
		}
		return new ChangeAction(context, caBOMO);
	}

	
	/**
	 * return an instance of GroupChangeAction. The GroupChangeAction is created and persisted in the database
	 * @param context ENOVIA context
	 * @param gcaTitle title of the Group Change Action
	 * @return the instance of the GroupChangeAction Object managed by the plug-in
	 * @throws Exception if operation fails
	 */
	@Override
	public GroupChangeAction createGroupChangeAction(Context context, String gcaTitle) throws Exception  {
		_log.trace("createGroupChangeAction with title {}",gcaTitle);
		return  GroupChangeAction.createGroupChangeAction(context,gcaTitle);
	}

	/**
	 * return an instance of GroupChangeAction.
	 */
	@Override
	public GroupChangeAction retrieveGroupChangeActionFromDb(Context context, String gChangeActionId) 
	throws Exception {
		_log.trace("retrieveGroupChangeActionFromDb");
		return new GroupChangeAction(context,gChangeActionId);
	}

	/**
	 * return an instance of GroupChangeAction.
	 * 
	 * @param context ENOVIA context
	 * @param objectId id of the Group Change Action
	 * @return the instance of the GroupChangeAction
	 * @throws Exception if operation fails
	 */
	public static GroupChangeAction getGroupChangeAction(Context context, String objectId) 
	throws Exception
	{
		_log.trace("getGroupChangeAction id : {}",objectId);
		GroupChangeAction gca = new GroupChangeAction(context,objectId);
		return gca;
	}

	/**
	 * check if the person can create a change action
	 * 
	 * @param context ENOVIA context
	 * @return true if the context user is allowed to be owner of a change action
	 * @throws Exception if operation fails
	 */
	public boolean isContextUserAllowedToCreateCA(Context context)
	    throws Exception  {
		_log.trace("isContextUserAllowedToCreateCA");
		return ChangeActionUtil.isPersonAllowedToBeOwner(context,context.getUser(),null);
	}
	
	/**
	 * return list of change actions <br/>
	 * - owned <br/>
	 * - or where the user is contributor, reviewer or follower<br/>
	 * for the user on the physicalId format<br/>
	 * Attention : can be cost !<br/>
	 * 
	 * @param context Valid context
	 * @param userName Name of the User
	 * @return Map with the physicalids of the changes. Keys are :<ul>
	 * <li>"Owner"</li>
	 * <li>"Contributor"</li>
	 * <li>"Reviewer"</li>
	 * <li>"Follower"</li>
	 * </ul>
	 * @throws Exception if operation fails 
	 */
	public Map <String, List<String>> getChangesForUser(Context context, String userName)
		throws Exception
	{
		return getChangesForUserWithFilter(context, userName, true, true, true, true);
	}

	/**
	 * return list of filtered change actions <br/>
	 * - owned <br/>
	 * - or where the user is contributor, reviewer or follower<br/>
	 * for the user on the physicalId format<br/>
	 * Attention : can be cost !<br/>
	 * 
	 * @param context Valid context
	 * @param userName Name of the User
	 * @param canBeOwner Filter active if true
	 * @param canBeContributor Filter active if true
	 * @param canBeReviewer Filter active if true
	 * @param canBeFollower Filter active if true
	 * @return Map with the physicalids of the changes. Keys are :<ul>
	 * <li>"Owner"</li>
	 * <li>"Contributor"</li>
	 * <li>"Reviewer"</li>
	 * <li>"Follower"</li>
	 * </ul>
	 * @throws Exception if operation fails 
	 */
	public Map <String, List<String>> getChangesForUserWithFilter(Context context, String userName,boolean canBeOwner,boolean canBeContributor,boolean canBeReviewer, boolean canBeFollower)
		throws Exception
	{
		return getChangesForUserWithFilterAndDate(context,userName,canBeOwner,canBeContributor,canBeReviewer,canBeFollower, null, null);
	}


	
    /**
	 * return list of filtered change actions <br/>
	 * - owned, modified between start and end date <br/>
	 * - or where the user is contributor, reviewer or follower, modified between start and end date<br/>
	 * - or where the user owns an inbox task of a route of the CA that is neither Finished nor Stopped
	 * for the user on the physicalId format<br/>
	 * Attention : can be cost !<br/>
	 * 
	 * @param context Valid context
	 * @param userName Name of the User
	 * @param canBeOwner Filter active if true
	 * @param canBeContributor Filter active if true
	 * @param canBeReviewer Filter active if true
	 * @param canBeFollower Filter active if true
	 * @param startDate this param can be null
	 * @param endDate this param can be null
	 * @return Map with the physicalids of the changes. Keys are :<ul>
	 * <li>"Owner"</li>
	 * <li>"Contributor"</li>
	 * <li>"Reviewer"</li>
	 * <li>"Follower"</li>
	 * </ul>
	 * @throws Exception if operation fails 
	 */
	public Map <String, List<String>> getChangesForUserWithFilterAndDate(Context context, String userName,
			boolean canBeOwner, boolean canBeContributor,
			boolean canBeReviewer, boolean canBeFollower, Date startDate,
			Date endDate) throws Exception {
		
		_log.trace("getChangesForUser start");
		
		Change3DNotificationServices.initializingNotificationServerForChangeAction(context);
		
		Map<String,List<String>> changesForUserMap = new HashMap<String, List<String>>();    	
		
		ChangeActionUtil.checkForReadLicenseAllowed(context);
		
		String tmpOID;
		String tmpTypeExtent;
		String objectWhereClause;
		QueryIterator chgQueryIterator;
		ExpansionIterator changeExpansionIterator;
		BusinessObjectWithSelect selectRetour;
		RelationshipWithSelect relSelect;

		StringList objectSelect;
		StringList relationshipSelect;
		List<String> caOwned = new ArrayList<String>();
		List<String> caContributor = new ArrayList<String>();
		List<String> caReviewer = new ArrayList<String>();
		List<String> caFollower = new ArrayList<String>();

			if ( canBeOwner ) {
				Query q = new Query("Change Owned by User Query"); 
				q.setBusinessObjectType(ChangeActionUtil.getType_CA(context));

				StringBuilder whereClause = new StringBuilder();
				whereClause.append("owner=='");
				whereClause.append(userName);
				whereClause.append("'");

				if (startDate != null) {
					String startDateToCompare = DateFormatUtil.parseDateIntoGeneric(startDate);
					_log.trace("startDateToCompare : {}",startDateToCompare);
					whereClause.append(" AND modified.generic>'");
					whereClause.append(startDateToCompare);
					whereClause.append("'");
				}
				
				if (endDate != null) {
					String endDateToCompare = DateFormatUtil.parseDateIntoGeneric(endDate);
					_log.trace("endDateToCompare : {}",endDateToCompare);
					whereClause.append(" AND modified.generic<'");
					whereClause.append(endDateToCompare);
					whereClause.append("'");
				}
				
				String finalWhereClause = whereClause.toString();
				_log.trace("finalWhereClause: {}",finalWhereClause);
				
				q.setWhereExpression(finalWhereClause);
				StringList l = new StringList();
				l.add("physicalid");
				l.add("owner");
				QueryIterator it = null;
				try {
					for(it = q.getIterator(context,l,(short)1024); it.hasNext(); ) {
						BusinessObjectWithSelect ownedCASelect = (BusinessObjectWithSelect) it.next();
						if (!isOwnedBy(ownedCASelect, userName)) {
							continue;
						}
						String ownedCAPhysicalid = ownedCASelect.getSelectData("physicalid");
						_log.trace("ownedCAPhysicalid : {}",ownedCAPhysicalid);
						if (ownedCAPhysicalid !=null && !caOwned.contains(ownedCAPhysicalid))//skip ids already collected
							caOwned.add(ownedCAPhysicalid);
					}
				}
				finally {
					if(it != null){
						it.close();
					}
					q.close(context);
				}
			}
			_log.trace("caOwned : {}", caOwned);


			if (canBeContributor || canBeReviewer || canBeFollower) {
				//expand the user to get all the relation with change 
				//depending on the role of the user
				BusinessObject boPerson = ChangeActionUtil.getPersonObjectFromName(context, userName);
				if(null != boPerson)
				{
				String pattern = null;
				if ( canBeContributor ) {
					pattern = ChangeActionUtil.getRel_Contributor(context);
				}
				if ( canBeReviewer ) {
					if(pattern == null ) {
						pattern = ChangeActionUtil.getRel_Reviewer(context) + "," + ChangeActionUtil.getRel_RouteNode(context) + "," + ChangeActionUtil.getRel_ObjectRoute(context);
					} else {
						pattern += ","+ ChangeActionUtil.getRel_Reviewer(context) + "," + ChangeActionUtil.getRel_RouteNode(context) + "," + ChangeActionUtil.getRel_ObjectRoute(context); 
					}
				}
				if ( canBeFollower ) {
					if(pattern == null ) {
						pattern = ChangeActionUtil.getRel_Follower(context);
					} else {
						pattern += ","+ ChangeActionUtil.getRel_Follower(context); 
					}
				}

				objectSelect = new StringList();
				tmpOID = null;
				objectSelect.add("physicalid");
				String tmpIsKindOfChangeAction = null;
				tmpTypeExtent = "type.kindof[" + ChangeActionUtil.getType_CA(context) + "]";
				objectSelect.add(tmpTypeExtent);
				relationshipSelect = new StringList();
				String kindOfContributor = null;
				String kindOfReviewer = null;
				String kindOfRouteTemplate = null;
				String kindOfFollower = null;
				String contributorTypeExtent = "type.kindof[" + ChangeActionUtil.getRel_Contributor(context) + "]";
				String reviewerTypeExtent = "type.kindof[" + ChangeActionUtil.getRel_Reviewer(context) + "]";
				String routeTemplateTypeExtent = "type.kindof[" + ChangeActionUtil.getRel_ObjectRoute(context) + "]";
				String followerTypeExtent = "type.kindof[" + ChangeActionUtil.getRel_Follower(context) + "]";

				relationshipSelect.add(contributorTypeExtent);
				relationshipSelect.add(reviewerTypeExtent);
				relationshipSelect.add(routeTemplateTypeExtent);
				relationshipSelect.add(followerTypeExtent);

				StringBuilder objectWhereClauseBuilder = new StringBuilder();
				objectWhereClauseBuilder.append("type.kindof[");
				objectWhereClauseBuilder.append(PropertyUtil.getSchemaProperty(context, "type_RouteTemplate"));
				objectWhereClauseBuilder.append("] OR (type.kindof[");
				objectWhereClauseBuilder.append(ChangeActionUtil.getType_CA(context));
				objectWhereClauseBuilder.append("]");
				
				if (startDate != null) {
					String startDateToCompare = DateFormatUtil.parseDateIntoGeneric(startDate);
					_log.trace("startDateToCompare : {}",startDateToCompare);
					objectWhereClauseBuilder.append(" AND modified.generic>'");
					objectWhereClauseBuilder.append(startDateToCompare);
					objectWhereClauseBuilder.append("'");
				}
				
				if (endDate != null) {
					String endDateToCompare = DateFormatUtil.parseDateIntoGeneric(endDate);
					_log.trace("endDateToCompare : {}",endDateToCompare);
					objectWhereClauseBuilder.append(" AND modified.generic<'");
					objectWhereClauseBuilder.append(endDateToCompare);
					objectWhereClauseBuilder.append("'");
				}
				
				objectWhereClauseBuilder.append(")");
				
				objectWhereClause = objectWhereClauseBuilder.toString();
				_log.trace("finalObjectWhereClause: {}",objectWhereClause);
									
				changeExpansionIterator = null;  
				try{
					changeExpansionIterator = boPerson.getExpansionIterator(context, pattern, "*", objectSelect, relationshipSelect, true, false, (short)2, objectWhereClause, "", (short)0, false, true, (short)1024, false);
					while(changeExpansionIterator.hasNext()){
						relSelect = (RelationshipWithSelect)changeExpansionIterator.next();
						kindOfContributor = relSelect.getSelectData(contributorTypeExtent);
						_log.trace("kindOfContributor : {} ", kindOfContributor);
						kindOfReviewer = relSelect.getSelectData(reviewerTypeExtent);
						_log.trace("kindOfReviewer : {} ", kindOfReviewer);
						kindOfRouteTemplate = relSelect.getSelectData(routeTemplateTypeExtent);
						_log.trace("kindOfRouteTemplate : {} ", kindOfRouteTemplate);
						kindOfFollower = relSelect.getSelectData(followerTypeExtent);
						_log.trace("kindOfFollower : {} ", kindOfFollower);
						selectRetour = relSelect.getTarget();
						tmpOID =  selectRetour.getSelectData("physicalid");
						_log.trace("physicalid : {} ", tmpOID);
						tmpIsKindOfChangeAction =  selectRetour.getSelectData(tmpTypeExtent);
						_log.trace("kindOfChangeAction : {} ", tmpIsKindOfChangeAction);
						if (tmpOID != null && !tmpOID.isEmpty() && tmpIsKindOfChangeAction != null && tmpIsKindOfChangeAction.equalsIgnoreCase("true")) {
							if(canBeContributor && kindOfContributor != null && kindOfContributor.equalsIgnoreCase("true") && !caContributor.contains(tmpOID)){
								caContributor.add(tmpOID);
							}
							
							if(canBeReviewer && ((kindOfReviewer != null && kindOfReviewer.equalsIgnoreCase("true")) || (kindOfRouteTemplate != null && kindOfRouteTemplate.equalsIgnoreCase("true"))) && !caReviewer.contains(tmpOID)){
								caReviewer.add(tmpOID);
							}
							
							if(canBeFollower && kindOfFollower != null && kindOfFollower.equalsIgnoreCase("true") && !caFollower.contains(tmpOID)){
								caFollower.add(tmpOID);
							}     
						}
					}
				}
				finally{
					if(changeExpansionIterator != null){
						changeExpansionIterator.close();
					}
				}	
			}			
		}
		_log.trace("caContributor : {}",caContributor);
		_log.trace("caReviewer : {}",caReviewer);
		_log.trace("caFollower : {}",caFollower);
		
		if (canBeReviewer ) {
			// Forsure the change were to be approved by the user.
			// We might have more where the route has been approved.	

			Query query = new Query("Change were task to be approved by the user Query"); 
			query.setBusinessObjectType(PropertyUtil.getSchemaProperty(context,"type_InboxTask"));
			query.setWhereExpression("owner=='"+ userName +"'");

			StringList selects = new StringList();
			String queryRouteStatus = "from[" 
									+ PropertyUtil.getSchemaProperty(context,"relationship_RouteTask")
									+ "].to["
									+ PropertyUtil.getSchemaProperty(context,"type_Route")
									+ "]"
									+ ".attribute["
									+ PropertyUtil.getSchemaProperty(context,"attribute_RouteStatus")
									+ "].value";

			String queryCAPhysicalid = "from[" 
									+ PropertyUtil.getSchemaProperty(context,"relationship_RouteTask")
									+ "].to["
									+ PropertyUtil.getSchemaProperty(context,"type_Route")
									+ "]"
									+ ".to["
									+ ChangeActionUtil.getRel_ObjectRoute(context)
									+ "]"
									+ ".from["
									+ ChangeActionUtil.getType_CA(context)
									+ "]"
									+ ".physicalid";
			String queryCAModifiedGeneric = "from[" 
					+ PropertyUtil.getSchemaProperty(context,"relationship_RouteTask")
					+ "].to["
					+ PropertyUtil.getSchemaProperty(context,"type_Route")
					+ "]"
					+ ".to["
					+ ChangeActionUtil.getRel_ObjectRoute(context)
					+ "]"
					+ ".from["
					+ ChangeActionUtil.getType_CA(context)
					+ "]"
					+ ".modified.generic";
			
			selects.add(queryRouteStatus);
			selects.add(queryCAPhysicalid);
			selects.add(queryCAModifiedGeneric);
			selects.add("owner");
			
			tmpOID = null;
			String correspondingRouteStatus = null;
			String correspondingCAModifiedGeneric = null;
			boolean queryCAModifiedInDateRange = true;
			chgQueryIterator = query.getIterator(context, selects,(short)1024);
			try{
				while(chgQueryIterator.hasNext()){
					selectRetour = (BusinessObjectWithSelect) chgQueryIterator.next();
					if (!isOwnedBy(selectRetour, userName)) {
						continue;
					}
					correspondingRouteStatus = selectRetour.getSelectData(queryRouteStatus);
					_log.trace("correspondingRouteStatus : {}",correspondingRouteStatus);
					tmpOID = selectRetour.getSelectData(queryCAPhysicalid);
					_log.trace("correspondingCAPid : {}",tmpOID);
					correspondingCAModifiedGeneric = selectRetour.getSelectData(queryCAModifiedGeneric);
					_log.trace("correspondingCAModifiedGeneric : {}",correspondingCAModifiedGeneric);
					
					
					//we retrieve only the request in the correct "in approval state" the route could be on going
					if (correspondingRouteStatus == null || (!correspondingRouteStatus.equalsIgnoreCase("Finished") && !correspondingRouteStatus.equalsIgnoreCase("Stopped"))) {
						
						//we check that we have the CA in the date range if one of date params is provided
						queryCAModifiedInDateRange = true;
						
						if ((startDate!=null || endDate!=null) && (correspondingCAModifiedGeneric!=null && !correspondingCAModifiedGeneric.isEmpty())) {
						   Date correspondingCAModifiedDate = DateFormatUtil.parseGeneric(correspondingCAModifiedGeneric);
						   if (startDate!=null) {
							   queryCAModifiedInDateRange = startDate.compareTo(correspondingCAModifiedDate)<=0;
						   }
						   if (endDate!=null) {
							   queryCAModifiedInDateRange = queryCAModifiedInDateRange && endDate.compareTo(correspondingCAModifiedDate)>=0;
						   }
						}
						
						if(queryCAModifiedInDateRange && tmpOID != null && !tmpOID.isEmpty() && !caReviewer.contains(tmpOID)){
							caReviewer.add(tmpOID);
						}
					}
				}
			}
			finally{
				chgQueryIterator.close();
				query.close(context);
			}
		}
		_log.trace("caReviewer : {}",caReviewer);

		//Put in the Map all results and return
		changesForUserMap.put( "Owner", caOwned);
		changesForUserMap.put( "Contributor", caContributor);
		changesForUserMap.put( "Reviewer", caReviewer);
		changesForUserMap.put( "Follower", caFollower);

		return changesForUserMap;
	}

	private static boolean isOwnedBy(BusinessObjectWithSelect object, String userName) {
		String owner = object.getSelectData("owner");
		return owner != null && owner.equals(userName);
	}

	/**
	 * Returns the physicalids of the In Work change actions, not on hold, that the context user can work under.
	 * With a controlling id, only that change action (or the change actions of that group change action)
	 * are checked, and the user must be owner or assignee; without it, the changes owned by or
	 * contributed to by the context user are used.
	 */
	public List<String> getWorkUnderChangesForUserFromControllingId(
															Context context, 
															String userId, 
															String ccAffectdId
															 ) throws Exception {
		_log.trace("getWorkUnderChangesForUserFromControllingId start");
		
		Change3DNotificationServices.initializingNotificationServerForChangeAction(context);
		
		List<String> finalRes = new ArrayList<String>();
		ChangeActionUtil.checkForReadLicenseAllowed(context);
		if (ccAffectdId != null && !ccAffectdId.isEmpty()) {
			BusinessObject changeBO = new BusinessObject(ccAffectdId);
			if (changeBO.exists(context)) {
				StringList busSelects = new StringList();
				String selectTypeCA = "type.kindof[" + ChangeActionUtil.getType_CA(context) +"]";
				busSelects.add(selectTypeCA);
				String selectTypeGCA = "type.kindof[" + ChangeActionUtil.getType_GCA(context) +"]";
				busSelects.add(selectTypeGCA);
				busSelects.add("physicalid");
				BusinessObjectWithSelect selectResultObject = changeBO.select(context, busSelects, false);
				
				if (selectResultObject.getSelectData(selectTypeCA) !=null && selectResultObject.getSelectData(selectTypeCA).equalsIgnoreCase("TRUE")) {
					_log.trace("Single Change Action");

					StringList busSelectsCA = new StringList();
					busSelectsCA.add("current");
					busSelectsCA.add("owner");
					busSelectsCA.add("physicalid");
					busSelectsCA.add("policy");
					String selectOnHold = "interface["+PropertyUtil.getSchemaProperty(context,"interface_ChangeOnHold") +"]";
					busSelectsCA.add(selectOnHold);
					String selectAssignees = "from["+ ChangeActionUtil.getRel_Contributor(context) +"].to[Person].name";
					busSelectsCA.add(selectAssignees);
					String selectAssigneesGroup = "from["+ ChangeActionUtil.getRel_Contributor(context) +"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(context)+"].from[Group Member].to[Person].name";
					busSelectsCA.add(selectAssigneesGroup);
					
					BusinessObjectWithSelect chgActSelectResultObject = changeBO.select(context, busSelectsCA, false);
					String currentState = chgActSelectResultObject.getSelectData("current");
					_log.trace("current : {}",currentState);
					String policy = chgActSelectResultObject.getSelectData("policy");
					_log.trace("policy : {}",policy);
					String inWorkState =  PropertyUtil.getSchemaProperty( context, "policy",policy,"state_InWork" );
					if (currentState.equals(inWorkState)) {
						String owner = chgActSelectResultObject.getSelectData("owner");
						_log.trace("owner : {}",owner);
						
						StringList assigneeList = chgActSelectResultObject.getSelectDataList(selectAssignees);	
						_log.trace("assignees : {}",assigneeList);
						
						StringList assigneeGroupsList = chgActSelectResultObject.getSelectDataList(selectAssigneesGroup);	
						_log.trace("assigneeGroups : {}",assigneeGroupsList);
						
						if (owner.equals(context.getUser()) || (assigneeList != null && assigneeList.contains(context.getUser())) || (assigneeGroupsList != null && assigneeGroupsList.contains(context.getUser()))) {
							String isOnHold = chgActSelectResultObject.getSelectData(selectOnHold);
							_log.trace("isOnHold : {}",isOnHold);
							if (!isOnHold.equalsIgnoreCase("TRUE")) {
								finalRes.add(chgActSelectResultObject.getSelectData("physicalid"));
							} 
						}
					}

				} else if (selectResultObject.getSelectData(selectTypeGCA) !=null && selectResultObject.getSelectData(selectTypeGCA).equalsIgnoreCase("TRUE")) {
					_log.trace("Group Change Action");
					GroupChangeAction groupChangeAction = new GroupChangeAction(context, ccAffectdId);
					List<String> affCAList = groupChangeAction.getChangeActions(context);
					if (affCAList != null && !affCAList.isEmpty()) {
						String[] affectedCAs = new String[affCAList.size()];
						affectedCAs = affCAList.toArray(affectedCAs);
						
						StringList busSelectsCA = new StringList();
						busSelectsCA.add("current");
						busSelectsCA.add("owner");
						busSelectsCA.add("physicalid");
						busSelectsCA.add("policy");
						String selectOnHold = "interface["+PropertyUtil.getSchemaProperty(context,"interface_ChangeOnHold") +"]";
						busSelectsCA.add(selectOnHold);
						String selectAssignees = "from["+ ChangeActionUtil.getRel_Contributor(context) +"].to[Person].name";
						busSelectsCA.add(selectAssignees);
						String selectAssigneesGroup = "from["+ ChangeActionUtil.getRel_Contributor(context) +"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(context)+"].from[Group Member].to[Person].name";
						busSelectsCA.add(selectAssigneesGroup);

						Iterator changeSingleActionsListIterator = BusinessObject.getSelectBusinessObjectData(context, affectedCAs, busSelectsCA, false).iterator();
						while(changeSingleActionsListIterator.hasNext()){
							BusinessObjectWithSelect chgActSelectResultObject  = (BusinessObjectWithSelect) changeSingleActionsListIterator.next();
							String currentState = chgActSelectResultObject.getSelectData("current");
							_log.trace("current : {}",currentState);
							String policy = chgActSelectResultObject.getSelectData("policy");
							_log.trace("policy : {}",policy);
							String inWorkState =  PropertyUtil.getSchemaProperty( context, "policy",policy,"state_InWork" );
							if (currentState.equals(inWorkState)) {
								String owner = chgActSelectResultObject.getSelectData("owner");
								_log.trace("owner : {}",owner);
								
								StringList assigneeList = chgActSelectResultObject.getSelectDataList(selectAssignees);
								_log.trace("assignees : {}",assigneeList);
								
								StringList assigneeGroupsList = chgActSelectResultObject.getSelectDataList(selectAssigneesGroup);	
								_log.trace("assigneeGroups : {}",assigneeGroupsList);

								if (owner.equals(context.getUser()) || (assigneeList != null && assigneeList.contains(context.getUser())) || (assigneeGroupsList != null && assigneeGroupsList.contains(context.getUser()))) {
									String isOnHold = chgActSelectResultObject.getSelectData(selectOnHold);
									_log.trace("isOnHold : {}",isOnHold);
									if (!isOnHold.equalsIgnoreCase("TRUE")) {
										finalRes.add(chgActSelectResultObject.getSelectData("physicalid"));
									} 
								}
							}
							
						}
					}
				}
			}
		} else {
			_log.trace("Regular query");
			Map changes = getChangesForUserWithFilter(context, context.getUser(), true, true,
					false, false);
			
			Set chgActIds = new HashSet();
			if (changes.get("Owner") != null) {
				chgActIds.addAll((Collection) changes.get("Owner"));
			}
			if (changes.get("Contributor") != null) {
				chgActIds.addAll((Collection) changes.get("Contributor"));
			}
			
			_log.trace("changeActionIds : {}",chgActIds);
			if (chgActIds != null && !chgActIds.isEmpty()) {

				StringList busSelectsCA = new StringList();
				busSelectsCA.add("current");
				busSelectsCA.add("physicalid");
				busSelectsCA.add("policy");
				String selectOnHold = "interface["+PropertyUtil.getSchemaProperty(context,"interface_ChangeOnHold") +"]";
				busSelectsCA.add(selectOnHold);

				Iterator changeSingleActionsListIterator = BusinessObject.getSelectBusinessObjectData(context, (String[])chgActIds.toArray(new String[chgActIds.size()]), busSelectsCA, false).iterator();
				while(changeSingleActionsListIterator.hasNext()){
					BusinessObjectWithSelect chgActSelectResultObject  = (BusinessObjectWithSelect) changeSingleActionsListIterator.next();
					String currentState = chgActSelectResultObject.getSelectData("current");
					_log.trace("current : {}",currentState);
					String policy = chgActSelectResultObject.getSelectData("policy");
					_log.trace("policy : {}",policy);
					String inWorkState =  PropertyUtil.getSchemaProperty( context, "policy",policy,"state_InWork" );
					if (currentState.equals(inWorkState)) {
						String isOnHold = chgActSelectResultObject.getSelectData(selectOnHold);
						_log.trace("isOnHold : {}",isOnHold);
						if (!isOnHold.equalsIgnoreCase("TRUE")) {
							finalRes.add(chgActSelectResultObject.getSelectData("physicalid"));
						} 
					}
					
				}
				
			}
		} 
		return finalRes;
	}
}
