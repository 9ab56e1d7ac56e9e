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
import com.lanvebex.enovia.changeaction.dictionaryservices.ECMConfigDataSchemaImpl;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionChangeStatusFailedException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionMaturityPathNotFoundException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionObjectDoesNotExistException;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeLogWriter;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema.ObjectMethod;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema.PackageMethod;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import java.lang.reflect.Method;
import matrix.db.BusinessObjectWithSelectList;
import com.lanvebex.enovia.changeaction.service.XChangeControlDetails;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleRelationshipQuerySelectParams;
import com.lanvebex.vplm.config.nav.factory.ConfigurationNavFactory;
import com.calnera.apps.domain.DomainObject;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.Relationship;
import matrix.db.Vault;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import java.util.Arrays;
import matrix.db.ExpandParams;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MessageUtil;
import matrix.db.JPO;
import java.util.Map.Entry;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesServices;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesGraphNode;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import matrix.db.QueryParams;
import matrix.util.MatrixException;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesGraph;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeAction3DNotificationServices;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperation;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.Operation;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.realized.IXRlzdChange;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import java.util.EnumSet;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationChangeStatus;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationModify;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewEvolution;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewMinorVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNone;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationVersionGraph;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import matrix.util.Mime64;
import matrix.db.TransactionParameters;
import com.lanvebex.vplmintegration.unifiedchange.itf.IVPLMJChangeCollaborationModeler;
import java.util.Hashtable;
import com.lanvebex.enovia.changeaction.factory.ProposedActivityFactory;
import com.lanvebex.enovia.changeaction.interfaces.IOperation;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IResolution;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.resolution.Resolution;
import com.lanvebex.enovia.changeaction.proposedpointer.resolution.ResolutionBuilder;
import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.BasicProposedBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.BasicProposedBuilderFactory;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.impl.ChangeActionCloneParameters;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.allowedbuilder.AllowedProposedBuilderList;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.defaultbuilder.DefaultProposedBuilderList;
import com.lanvebex.enovia.changeaction.query.ChangeActionFacet;
import com.lanvebex.enovia.changeaction.query.ChangeActionQuery;
import com.lanvebex.enovia.changeaction.query.ChangeActionQueryParameters;
import com.lanvebex.enovia.changeaction.query.IXChangeActionQueryParameters;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.calnera.apps.common.Approval;
import com.calnera.apps.common.RouteApprovals;
import java.util.Random;
import matrix.db.CloneParameters;
import matrix.db.ComposeeProperty;
import matrix.db.FlatTableRow;
import matrix.db.FlatTableRowQueryIterator;
import matrix.db.FlatTableRowQueryParams;
import matrix.db.FlatTableRowWithSelect;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionConfigurationRevisionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQueryParameters;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.calnera.apps.common.util.SubscriptionUtil;
import com.calnera.apps.domain.util.MailUtil;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.calnera.apps.domain.util.MapList;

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

    @SuppressWarnings("deprecation")
    public List<GroupChangeAction> getControlledGroups(Context context) throws Exception {
        _log.trace("getControlledGroups start");
        List<GroupChangeAction> retGrpCAList = new ArrayList<GroupChangeAction>();
        
        Query queryGcaList = new Query("Group Change Actions");
        queryGcaList.setBusinessObjectType(ChangeActionUtil.getType_GCA(context));
        queryGcaList.setWhereExpression("current=='Active'");
        
    	StringList select = new StringList();
		String selectGcaId = "physicalid";
		select.add(selectGcaId);

		// The query results are read in pages of 1024 through the iterator. The finally block
		// always closes the iterator and the query.
		QueryIterator listGcaIter = queryGcaList.getIterator(context, select, (short)1024);

    	try {
			while (listGcaIter != null && listGcaIter.hasNext()) {

		    	BusinessObjectWithSelect boGCA = (BusinessObjectWithSelect) listGcaIter.next();
		    	GroupChangeAction grpCa = new GroupChangeAction(context, boGCA.getSelectData(selectGcaId));
		    	List<String> ca_list = grpCa.getChangeActions(context);
		    	StringList busSelects = new StringList();
		    	String selBusOwner = "owner";
		    	// These selects follow the change action back to its change order or change
		    	// request. They read the coordinator name and the change order owner in the same
		    	// call.
		    	String selBusCOCoord =  "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from[" + ChangeActionUtil.getType_CO(context) + "].from[" + ChangeActionUtil.getRel_ChangeCoordinator(context)+ "].to.name";
		    	String selBusCRCoord = "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from[" + ChangeActionUtil.getType_CR(context) + "].from["  + ChangeActionUtil.getRel_ChangeCoordinator(context) + "].to.name";
		    	String selBusCOOwner =  "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from[" + ChangeActionUtil.getType_CO(context) + "].owner";

		    	busSelects.add(selBusOwner);
		    	busSelects.add(selBusCOCoord);
		    	busSelects.add(selBusCRCoord);
		    	busSelects.add(selBusCOOwner);

		    	BusinessObjectWithSelectList BOSelectList = BusinessObject.getSelectBusinessObjectData(context, ca_list.toArray(new String[ca_list.size()]), busSelects, false);
		    	boolean userIsTopLevelResponsible = true;
		    	// If fewer rows come back than member IDs, some change actions could not be read.
		    	// The whole group is skipped rather than judged on the rows that were returned.
		    	if (BOSelectList != null && BOSelectList.size() < ca_list.size()) {
					continue;
				}
		    	for (Iterator<?> it = BOSelectList.iterator(); it.hasNext();) {
					BusinessObjectWithSelect bowsCa = (BusinessObjectWithSelect) it.next();						
	
					String owner = bowsCa.getSelectData(selBusOwner);
					_log.trace("owner : {}", owner);

					String coOwner = bowsCa.getSelectData(selBusCOOwner);
					_log.trace("coOwner : {}", coOwner);
					
					String coCoord = bowsCa
							.getSelectData(selBusCOCoord);
					_log.trace("coCoordinator : {}", coCoord);
					
					String crCoord = bowsCa
							.getSelectData(selBusCRCoord);
					_log.trace("crCoordinator : {}", crCoord);

					// Per change action, an owner match settles it. Otherwise only the first
					// non-empty value is compared with the user, in this order: change order
					// coordinator, change order owner, change request coordinator. If all three
					// are empty, the user is not responsible.
					if (owner != null && !owner.isEmpty() && owner.equals(context.getUser())){
						userIsTopLevelResponsible = true;
						continue;
					}
					else if(coCoord != null && !coCoord.isEmpty())
					{
						if(!coCoord.equals(context.getUser()))
							userIsTopLevelResponsible = false;
					}
					else if(coOwner != null && !coOwner.isEmpty())
					{
						if(!coOwner.equals(context.getUser()))
							userIsTopLevelResponsible = false;
					}
					else if(crCoord != null && !crCoord.isEmpty())
					{
						if(!crCoord.equals(context.getUser()))
							userIsTopLevelResponsible = false;
					}
					else
						userIsTopLevelResponsible = false;
					
					
					// A single change action the user is not responsible for rules out the whole
					// group, so the remaining rows are not read.
					if(!userIsTopLevelResponsible)
						break;
				}
		    	
		    	if (userIsTopLevelResponsible==true) {
		    		// This is a linear scan by ID, which keeps each group in the result only once.
		    		boolean grpCaAlreadyAdded = false;
		    		for(GroupChangeAction grpCaInList : retGrpCAList) {
		    			if(grpCaInList.getId().equals(grpCa.getId()))
		    				grpCaAlreadyAdded = true;
		    		}
		    		if(!grpCaAlreadyAdded)
		    			retGrpCAList.add(grpCa);
		    	}

			}
    	}
    	finally {
			listGcaIter.close();
			queryGcaList.close(context);
		}

    	return retGrpCAList;

	}

    @Override
    public ECMConfigDataSchemaImpl getDataSchemaInterface() {
        _log.trace("getDataSchemaInterface");
    	return new ECMConfigDataSchemaImpl();
    }

    @Override
    public ChangeLogWriter CreateChangeLogWriter(Context context, String changeActionId)
            throws Exception {
        _log.trace("CreateChangeLogWriter");
        ChangeAction changeAction = ChangeActionServices.getChangeAction(context, changeActionId);
        // A change log writer is handed out only when the work-under check answers "allowed",
        // compared case-insensitively. Any other answer is raised as a formatted notice.
        if(!changeAction.isWorkUnderAllowed(context).equalsIgnoreCase("allowed")) {
            throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                    changeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.CannotWorkUnderChange"));
        }        
        return new ChangeLogWriter(context, changeAction);
    }
    
    @SuppressWarnings("unused")
    public int automatizeCaList(Context context, List<String> caList) throws Exception {
        _log.trace("automatizeCaList start");
        
        //Reject calls made outside of automation
        String automation = PropertyUtil.getGlobalRPEValue(context, "ECM_ChgDependenciesAutomation");
        if(automation == null || automation.isEmpty() || automation.equalsIgnoreCase("TRUE") == false)
        {
            throw new Exception("Method cannot be used outside of automation");
        }
        
        try {
            
            //First pass on all objects that CAs are responsible of
            HashSet<String> idsAlreadyReleasedOrObsoletedIds = new HashSet<String>();
            HashSet<String> idsAlreadyObsoletedIds = new HashSet<String>();
            Map<String,ChangeAction> idsToReleaseMap = new HashMap<String,ChangeAction>();
            Map<String,ChangeAction> idsToObsoleteMap = new HashMap<String,ChangeAction>();
            
            List<ChangeAction> localChgActLst = new ArrayList<ChangeAction>();
            for (Iterator it = caList.iterator(); it.hasNext();) {
                String physicalId = (String) it.next();
                
                ChangeAction toAutomatize = ChangeActionServices.getChangeAction(context, physicalId);
                localChgActLst.add(toAutomatize);
                
                HashSet<String> idsToRelease = toAutomatize.getPhysicalIdsToBeReleasedByChangeAction(context);
                // While the change action is not yet complete, objects it would restore are
                // released together with the ones it releases.
                if(!toAutomatize.isBeforeComplete(context))
                    idsToRelease.addAll(toAutomatize.getPhysicalIdsToBeRestoredByChangeAction(context));
                _log.trace("idsToRelease : {}",idsToRelease);
                
                HashSet<String> idsToObsolete = toAutomatize.getPhysicalIdsToBeObsoletedByChangeAction(context);
                _log.trace("idsToObosolete : {}",idsToObsolete);
                
                //Prepare list of CA that can release 
                for (Iterator iterator = idsToRelease.iterator(); iterator.hasNext();) {
                    String id = (String) iterator.next();
                    // When several change actions cover the same object, the first one in caList
                    // claims it. Later ones do not replace it, so the order of caList decides who
                    // acts.
                    if(idsToReleaseMap.get(id) == null)
                    {
                        idsToReleaseMap.put(id, toAutomatize);
                    }
                }
                //Prepare list of CA that can obsolete 
                for (Iterator iterator = idsToObsolete.iterator(); iterator.hasNext();) {
                    String id = (String) iterator.next();
                    if(idsToObsoleteMap.get(id) == null)
                    {
                        idsToObsoleteMap.put(id, toAutomatize);
                    }
                }
            }
                       
            
            //Second pass where status change will be applied
            for (Iterator iterator = localChgActLst.iterator(); iterator.hasNext();) {
                ChangeAction changeAction = (ChangeAction) iterator.next();
                // The two "already" sets are shared across all change actions in this pass. An
                // object handled by one change action is therefore visible to the next.
                changeAction.automatizedActionAtPromote(context, idsAlreadyReleasedOrObsoletedIds, idsAlreadyObsoletedIds, idsToReleaseMap, idsToObsoleteMap);
            }
            
            
            //Deactivate any GCAs
            for (Iterator iterator = localChgActLst.iterator(); iterator.hasNext();) {
                ChangeAction changeAction = (ChangeAction) iterator.next();
                GroupChangeAction changeGroup = changeAction.getChangeGroup();
                if(changeGroup != null) {
                    changeGroup.deactivate(context);
                }
            }
        }
        catch(ChangeActionObjectDoesNotExistException e) {
            _log.catching(e);
            String pass = EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                    "UnifiedChangeMgt.Notice.ObjectNotAccesible");
            MqlUtil.mqlCommand(context, "notice $1", new String[] {pass});
            throw e;
        }
        catch(ChangeActionMaturityPathNotFoundException e) {
            _log.catching(e);
            String identifier = e.getIdentifier();
            _log.trace("identifier: {}", identifier);

            String policy = e.getPolicy();
            _log.trace("policy : {}", policy);
            
            String from = e.getFromState();
            _log.trace("fromState : {}", from);
            
            String to = e.getToState();
            _log.trace("toState : {}", to);
            

            // Resource keys use underscores where state and policy names have spaces. For example,
            // a from state "In Work" becomes key "emxFramework.State.<policy>.In_Work".
            policy = policy.replace(" ", "_");
            from = from.replace(" ", "_");
            to = to.replace(" ", "_");
            
            String fromCode = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.State." + policy + "." + from);
            String toCode = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.State." + policy + "." + to);
            
            List<String> tokens = new ArrayList<String>();
            tokens.add("fromState");
            tokens.add("toState");

            List<String> translatedValues =  new ArrayList<String>();
            translatedValues.add(fromCode);
            translatedValues.add(toCode);
            String msgToDisplay = ChangeCommonServices.getFormattedNoticeFromObjectId(context, identifier, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.NoPathFoundFromTo",tokens,translatedValues);
            MqlUtil.mqlCommand(context, "notice $1", new String[] {msgToDisplay});
            throw e;
        }
        catch(ChangeActionChangeStatusFailedException e) {
            _log.catching(e);
            String identifier = e.getIdentifier();
            _log.trace("identifier: {}", identifier);

            String additionalMessage = e.getAdditionalError();
            _log.trace("additionalError: {}", additionalMessage);
            String msgToDisplay = ChangeCommonServices.getFormattedNoticeFromObjectId(context, identifier, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.UnableToAutomatizeChangeStatus");
            if(additionalMessage != null && !additionalMessage.isEmpty()) {
                // The extra error code is appended only when the exception carries a non-empty
                // one.
                msgToDisplay += " : ErrorCode["+additionalMessage+"]";
            }
            MqlUtil.mqlCommand(context, "notice $1", new String[] {msgToDisplay});
            throw e;
        }
        catch(Exception e) {
            _log.catching(e);
            String msgToDisplay = EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource", context.getLocale(),
                    "UnifiedChangeMgt.Notice.UnableToAutomatizeCa");
            MqlUtil.mqlCommand(context, "notice $1", new String[] {msgToDisplay});
            throw e;
        }
        
        _log.trace("Exiting automatizeCaList");
        return 0;
    }

    /**
     * An object may be added as proposed only when its type has ALLOWED proposed permission and
     * its policy maps to an ECM release state. A missing type or policy gives false.
     */
    public boolean isBusAllowedForProposed(Context context, BusinessObject sourceBO) throws Exception {
        _log.trace("isBusAllowedForProposed start");

        StringList busSelects = new StringList();
        busSelects.add("type");
        busSelects.add("policy");
        
        BusinessObjectWithSelect sourceBOWithSelect =  sourceBO.select(context, busSelects);
        
        // Despite its name, currentStr holds the object's type, not its state.
        String currentStr = sourceBOWithSelect.getSelectData("type");
        _log.trace("type : {}",currentStr);
        
        String policyStr = sourceBOWithSelect.getSelectData("policy");
        _log.trace("policy : {}",policyStr);
        
        if(currentStr == null || currentStr.isEmpty() || policyStr == null || policyStr.isEmpty())
            return false;
        
        ECMConfigurationDataSchema.TypePermission proposedPermission = ECMConfigurationDataSchema.getInstance(context).getProposedTypePermission(context, currentStr);
        _log.trace("proposedTypePermission : {}",proposedPermission);
        
        if(proposedPermission != ECMConfigurationDataSchema.TypePermission.ALLOWED) {
            return false;
        }
        
        String releaseState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policyStr);
        _log.trace("releaseState : {}",releaseState);
        
        if(releaseState == null || releaseState.isEmpty()) {
            return false;
        }
        
        _log.trace("isBusAllowedForProposed end");
        return true;
    }

    @SuppressWarnings("unchecked")
    public boolean openingChecks(Context context, BusinessObject workingObject, String operation, String changeActionId)
            throws Exception {
        _log.trace("openingChecks start");
        boolean isOpeningAllowed = true;      
        List<ObjectMethod> objectChecksMethods = new ArrayList();
        _log.trace("Entry Time openingChecks: {}",System.currentTimeMillis());
        StringList busSelects = new StringList();
        busSelects.add("physicalid");
        busSelects.add("type");
        BusinessObjectWithSelect sourceBOWithSelect =  workingObject.select(context, busSelects);
        
        String currentStr = sourceBOWithSelect.getSelectData("type");
        _log.trace("type : {}",currentStr);
        
        String workingObjectId = sourceBOWithSelect.getSelectData("physicalid");
        _log.trace("physicalid : {}",workingObjectId);
        
        // Without a type or physical ID, opening is refused before any check runs.
        if(currentStr == null || currentStr.isEmpty() || workingObjectId == null || workingObjectId.isEmpty())
            return false;
        
        HashMap<String,HashMap<String,List<PackageMethod>>> packages = ECMConfigurationDataSchema.getAdditionalChecks(context);
        _log.trace("openingChecks get ECMConfig data end: {}",System.currentTimeMillis());
        Map<String,HashMap<String,List<ObjectMethod>>> cache = ECMConfigurationDataSchema.getAdditionalChecksCache(context);
        HashMap<String,List<ObjectMethod>> checkMethodForType = cache.get(currentStr);
        
        // A cache entry per type and operation holds the resolved methods, including those of the
        // parent types. A cache hit therefore returns directly and skips the configuration lookup
        // and the parent walk. An empty cached list returns true.
        if(checkMethodForType != null) {
            _log.trace("A Cache was found for type {} ",currentStr);
            List<ObjectMethod> objectsMethodsOfOperation = checkMethodForType.get(operation);
            if(objectsMethodsOfOperation != null) {
                _log.trace("A Cache was found for operation {} ",operation);
                for (Iterator<ObjectMethod> iterator = objectsMethodsOfOperation.iterator(); iterator.hasNext();) {
                    _log.trace("Calling methods found in cache");
                    ObjectMethod objectMethod = iterator.next();
                    try {
                        _log.trace("Calling cache Method {} with CaId : {} and objectId : {} ",objectMethod.methodeName.getName(), changeActionId, workingObjectId);
                        _log.trace("openingChecks cache before call: {}",System.currentTimeMillis());
                        isOpeningAllowed = (Boolean) objectMethod.methodeName.invoke(objectMethod.object, context, changeActionId, workingObjectId);
                        _log.trace("openingChecks cache after call: {}",System.currentTimeMillis());
                    }
                    catch (Exception e) {
                        String msgToDisplay = ChangeCommonServices.getFormattedNoticeFromObjectId(context, workingObjectId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ECMConfigCheckAddedAsProposed");
                        throw new ChangeActionException(msgToDisplay, e);
                    }
                    
                }
                return isOpeningAllowed;
            }
        }

        
        HashMap<String, List<PackageMethod>> packagesForObjectType = packages.get(currentStr);
        
        if(packagesForObjectType != null) {
            List<PackageMethod> packagesOfOperation = packagesForObjectType.get(operation);
            if(packagesOfOperation != null) {
                for (Iterator<PackageMethod> iterator = packagesOfOperation.iterator(); iterator.hasNext();) {
                    _log.trace("openingChecks loop on checks found: {} for operation : {}",System.currentTimeMillis(), operation);
                    PackageMethod packageMethod = iterator.next();
                    try {
                        Class<?> className = null;
                        // Entries naming ChangeActionServices are redirected to
                        // VPLMxIntegrationPublicUtilities.isAttachmentToCAAuthorized. The
                        // configured method name is not used for them.
                        if(packageMethod.className.contains("ChangeActionServices")) {
                            className = Class.forName("com.calnera.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities");
                        }
                        else {
                            className = Class.forName(packageMethod.className);
                        }
                        // A new instance is created for each configured entry, so the class needs
                        // an accessible no-argument constructor.
                        Object obj = className.newInstance();
                        Method method = null;
                        if(packageMethod.className.contains("ChangeActionServices")) {
                            method = className.getMethod("isAttachmentToCAAuthorized", Context.class, String.class, String.class);
                        }
                        else {
                            method = className.getMethod(packageMethod.methodName, Context.class, String.class, String.class);
                        }
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }
          
                        _log.trace("Fill the cache of method run");
                        ObjectMethod objectMethod = new ObjectMethod();
                        objectMethod.methodeName = method;
                        objectMethod.object = obj;
                        // Methods are recorded before they are invoked. The list can then be
                        // stored in the cache together with the parent-type methods added later.
                        objectChecksMethods.add(objectMethod);
                        
                        _log.trace("Calling Method {} with CaId : {} and objectId : {} ",packageMethod.methodName, changeActionId, workingObjectId);
                        _log.trace("openingChecks before call: {}",System.currentTimeMillis());
                        isOpeningAllowed = (Boolean) method.invoke(obj, context, changeActionId, workingObjectId);
                        _log.trace("openingChecks after call: {}",System.currentTimeMillis());
                        
                    }
                    catch (Exception e) {
                        String msgToDisplay = ChangeCommonServices.getFormattedNoticeFromObjectId(context, workingObjectId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ECMConfigCheckAddedAsProposed");
                        throw new ChangeActionException(msgToDisplay, e);
                    }
                    
                }
            }
        }
        
        
        // Parent-type checks run only when the checks so far allowed opening and the type supports
        // parent checks.
        if(isOpeningAllowed && ECMConfigurationDataSchema.isTypeSupportingParentChecks(context, currentStr)) {
            _log.trace("openingChecks before parent checks: {}",System.currentTimeMillis());
            
            isOpeningAllowed = applyParentChecks(context, currentStr, operation, packages, workingObjectId, changeActionId, currentStr, objectChecksMethods);
            _log.trace("openingChecks after parent checks: {}",System.currentTimeMillis());
        }

        // The cache is filled only when opening was allowed and the environment variable
        // ECM_CADeactivateCheckCache is unset or empty. A refusal is never cached, so it is
        // re-evaluated on the next call.
        String deactivateCache = System.getenv("ECM_CADeactivateCheckCache");
        if(isOpeningAllowed && (deactivateCache == null || deactivateCache.isEmpty()))
        {
            if(checkMethodForType != null) {
            checkMethodForType.put(operation, objectChecksMethods);
            }
            else {
                checkMethodForType = new HashMap<String, List<ObjectMethod>>();
                checkMethodForType.put(operation, objectChecksMethods);
                // The cache is fetched again before the put, and the new entry is placed in that
                // map.
                cache = ECMConfigurationDataSchema.getAdditionalChecksCache(context);
                cache.put(currentStr, checkMethodForType);
            }
        }

        _log.trace("Exit Time openingChecks: {}",System.currentTimeMillis());
        return isOpeningAllowed;
    }
    
    /**
     * Recursive looping and apply checks defined for parent objects
     */
    @SuppressWarnings("unchecked")
    private boolean applyParentChecks(Context context, String objectType, String operationType, HashMap<String,HashMap<String,List<PackageMethod>>> packages, String workingObjectId, String changeActionId, String localObjectType, List<ObjectMethod> objectCheckList) throws Exception {
        _log.trace("applyParentChecks start {}",System.currentTimeMillis());
        boolean isOpeningAllowed = true;
        // The MQL dump gives the parent type's name. A type without a parent yields an empty
        // string or the literal "null", which ends the walk with true.
        String parentObjectType =  MqlUtil.mqlCommand(context, "list type $1 select derived dump", true, new String[] {objectType});

        _log.trace("applyParentChecks getParentTypeName end {}",System.currentTimeMillis());
        
        if(parentObjectType == null || parentObjectType.isEmpty() || parentObjectType.equals("null"))
            return isOpeningAllowed;
        
        HashMap<String,List<PackageMethod>> packagesForParentType = packages.get(parentObjectType);
        
        if(packagesForParentType != null) {
            List<PackageMethod> packageObjectTypeOperationList = packagesForParentType.get(operationType);
            if(packageObjectTypeOperationList != null) {
                for (Iterator<PackageMethod> iterator = packageObjectTypeOperationList.iterator(); iterator.hasNext();) {
                    PackageMethod packageMethod = iterator.next();
                    try {
                        Class<?> className = null;
                        if(packageMethod.className.contains("ChangeActionServices")) {
                            className = Class.forName("com.calnera.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities");
                        }
                        else {
                            className = Class.forName(packageMethod.className);
                        }
                        Object obj = className.newInstance();
                        Method method = null;
                        if(packageMethod.className.contains("ChangeActionServices")) {
                            method = className.getMethod("isAttachmentToCAAuthorized", Context.class, String.class, String.class);
                        }
                        else {
                            method = className.getMethod(packageMethod.methodName, Context.class, String.class, String.class);
                        }
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }
          
                        _log.trace("Fill the cache of method run on parents");
                        ObjectMethod objectMethod = new ObjectMethod();
                        objectMethod.methodeName = method;
                        objectMethod.object = obj;
                        objectCheckList.add(objectMethod);
                        
                        _log.trace("Calling Method {} with CaId : {} and objectId : {} ",packageMethod.methodName, changeActionId, workingObjectId);
                        _log.trace("applyParentChecks before call {}",System.currentTimeMillis());
                        isOpeningAllowed = (Boolean) method.invoke(obj, context, changeActionId, workingObjectId);
                        _log.trace("applyParentChecks after call {}",System.currentTimeMillis());
                        
                    }
                    catch (Exception e) {
                        String msgToDisplay = ChangeCommonServices.getFormattedNoticeFromObjectId(context, workingObjectId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ECMConfigCheckAddedAsProposed");
                        throw new ChangeActionException(msgToDisplay, e);
                    }
                }
            }
        }
        // The walk goes one level higher only while the result is true and the type just examined,
        // not its parent, supports parent checks.
        if(isOpeningAllowed && ECMConfigurationDataSchema.isTypeSupportingParentChecks(context, objectType)) {
            isOpeningAllowed =  applyParentChecks(context, parentObjectType, operationType, packages, workingObjectId, changeActionId, localObjectType, objectCheckList);
        }
        
        return isOpeningAllowed;
    }
  
  /**
   * Removes the Change Control interface and resets the authority flag on each listed object.
   * Objects already in the cleared state are left untouched, and an empty list does nothing.
   */
  public void unsetObjectsAsChangeControlled(Context context, List<String> targetPids) throws Exception {
    _log.trace("unsetObjectsAsChangeControlled start targetPids : {}", targetPids);
    String interfaceSelect = "interface[" + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
    String kindofSelect = "type.kindof[PLMReference]";
    String kindofSelectPart = "type.kindof[Part]";
    String attributeSelect = "attribute[PLMReference.V_AuthorityControl]";
    String attributePartSelect = "attribute[Change Controlled]";
    String pidSelect = "physicalid";
    StringList selectables = new StringList();
    selectables.add(interfaceSelect);
    selectables.add(attributeSelect);
    selectables.add(attributePartSelect);
    selectables.add(kindofSelect);
    selectables.add(kindofSelectPart);
    selectables.add(pidSelect);
    for (Iterator iterator = BusinessObject.getSelectBusinessObjectData(context,
        targetPids.toArray(new String[targetPids.size()]), selectables).iterator(); iterator.hasNext();) {
      BusinessObjectWithSelect targetBusinessObjectWithSelect = (BusinessObjectWithSelect) iterator.next();
      String isInterface = targetBusinessObjectWithSelect.getSelectData(interfaceSelect);
      _log.trace("isInterface is {}", isInterface);
      String oldAttribute = targetBusinessObjectWithSelect.getSelectData(attributeSelect);
      _log.trace("oldAttribute is {}", oldAttribute);
      String oldPartAttribute = targetBusinessObjectWithSelect.getSelectData(attributePartSelect);
      _log.trace("oldPartAttribute is {}", oldPartAttribute);
      String kindOf = targetBusinessObjectWithSelect.getSelectData(kindofSelect);
      _log.trace("kindOf is {}", kindOf);
      String kindOfPart = targetBusinessObjectWithSelect.getSelectData(kindofSelectPart);
      _log.trace("kindOfPart is {}", kindOfPart);
      String pid = targetBusinessObjectWithSelect.getSelectData(pidSelect);
      _log.trace("pid is {}", pid);
      // kindOf is compared with no null check here, so every target must answer the PLMReference
      // kindof select.
      if (kindOf.equals("TRUE")) {
        if (isInterface != null && isInterface.equalsIgnoreCase("TRUE")) {
          MqlUtil.mqlCommand(context, "modify bus $1 remove interface $2", new String[] {pid, ChangeActionUtil.getInterface_ChangeControl(context)});
        }
        if (oldAttribute != null && oldAttribute.equalsIgnoreCase("TRUE")) {
          new DomainObject(pid).setAttributeValue(context, "PLMReference.V_AuthorityControl", "FALSE");
        }
      } else {
        if (isInterface != null && isInterface.equalsIgnoreCase("TRUE")) {
          MqlUtil.mqlCommand(context, "modify bus $1 remove interface $2", new String[] {pid, ChangeActionUtil.getInterface_ChangeControl(context)});
        }
        // A Part attribute is cleared only when the object is not a PLMReference; an object that
        // is both keeps its Change Controlled value.
        if (kindOfPart.equals("TRUE")) {
          // oldPartAttribute is read with no null check, so every Part must carry the Change
          // Controlled attribute.
          if (oldPartAttribute.equalsIgnoreCase("TRUE")) {
            // The Part attribute takes "False" in mixed case, while the PLMReference attribute
            // takes upper-case "FALSE"; keep each spelling as it stands.
            new DomainObject(pid).setAttributeValue(context, "Change Controlled", "False");
          }
        }
      }
    }
    _log.trace("unsetObjectsAsChangeControlled end");
  }
  
  /**
   * Marks each listed object as change controlled. The authority flag is set by kind, and Change
   * Id is set to caId, or blanked when the object is configured. Calling it again with the same
   * caId writes no attributes.
   */
  public void setObjectsAsChangeControlled(Context context, List<String> targetPids, String caId) throws Exception {
    _log.trace("setObjectsAsChangeControlled start with targetPids {} and caId {}", targetPids, caId);
    String pidSelect = "physicalid";
    String interfaceSelect = "interface[" + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
    String attributeChangeIdSelect = "attribute[" + ChangeActionUtil.getAttribute_ChangeId(context) + "]";
    String attributeSelect = "attribute[PLMReference.V_AuthorityControl]";
    String attributePartSelect = "attribute[Change Controlled]";
    String kindofSelect = "type.kindof[PLMReference]";
    String kindofPartSelect = "type.kindof[Part]";
    StringList selectables = new StringList();
    selectables.add(pidSelect);
    selectables.add(interfaceSelect);
    selectables.add(attributeChangeIdSelect);
    selectables.add(attributeSelect);
    selectables.add(attributePartSelect);
    selectables.add(kindofSelect);
    selectables.add(kindofPartSelect);
    // Adds the selects that checkIfConfiguredFromSelectables reads; removing this line breaks the
    // isConfigured test below.
    ChangeActionUtil.addSelectablesForConfig(context, selectables);
    for (Iterator iterator = BusinessObject.getSelectBusinessObjectData(context,
        targetPids.toArray(new String[targetPids.size()]), selectables).iterator(); iterator.hasNext();) {
      BusinessObjectWithSelect targetBusinessObjectWithSelect = (BusinessObjectWithSelect) iterator.next();
      String pid = targetBusinessObjectWithSelect.getSelectData(pidSelect);
      _log.trace("physicalid is : {}", pid);
      String oldAttribute = targetBusinessObjectWithSelect.getSelectData(attributeSelect);
      _log.trace("oldAttribute is : {}", oldAttribute);
      String oldPartAttribute = targetBusinessObjectWithSelect.getSelectData(attributePartSelect);
      _log.trace("oldPartAttribute is : {}", oldPartAttribute);
      String kindOf = targetBusinessObjectWithSelect.getSelectData(kindofSelect);
      _log.trace("kindOf is : {}", kindOf);
      String kindOfPart = targetBusinessObjectWithSelect.getSelectData(kindofPartSelect);
      _log.trace("kindOfPart is : {}", kindOfPart);
      String isInterface = targetBusinessObjectWithSelect.getSelectData(interfaceSelect);
      _log.trace("isInterface is : {}", isInterface);
      String changeIdOldValue = targetBusinessObjectWithSelect.getSelectData(attributeChangeIdSelect);
      _log.trace("attribute is : {}", changeIdOldValue);
      _log.trace("caID is {}", caId);
      // Configured means the object carries effectivity, and it decides whether Change Id is
      // blanked or set to caId.
      boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, targetBusinessObjectWithSelect);
      _log.trace("isConfigured is {}", isConfigured);
      BusinessObject businessObject = new BusinessObject(pid);
      AttributeList list = new AttributeList();
      AttributeType attributeTypeChanged = new AttributeType("PLMReference.V_AuthorityControl");
      AttributeType attributeTypePartChanged = new AttributeType("Change Controlled");
      AttributeType attributeTypeChangeId = new AttributeType(ChangeActionUtil.getAttribute_ChangeId(context));
      if ((kindOf != null) && kindOf.equals("TRUE")) {
        if (oldAttribute == null || !oldAttribute.equalsIgnoreCase("TRUE")) {
          attributeTypeChanged.open(context);
          list.add(new Attribute(attributeTypeChanged, "TRUE"));
        }
      }
      if (kindOfPart != null && kindOfPart.equals("TRUE")) {
        if (oldPartAttribute == null || !oldPartAttribute.equalsIgnoreCase("TRUE")) {
          attributeTypePartChanged.open(context);
          list.add(new Attribute(attributeTypePartChanged, "True"));
        }
      }
      // The interface is added before the attributes are set, because the Change Id attribute is
      // reached through the Change Control interface.
      if ((isInterface == null) || isInterface.equalsIgnoreCase("FALSE")) {
        businessObject.addBusinessInterface(context, new BusinessInterface("Change Control", new Vault("")));
      }
      if (isConfigured) {
        // A configured object must carry an empty Change Id, so any stale value is blanked; the
        // write is skipped only when the value is already empty.
        if (changeIdOldValue == null || !changeIdOldValue.equals("")) {
          attributeTypeChangeId.open(context);
          list.add(new Attribute(attributeTypeChangeId, ""));
        }
      } else if (changeIdOldValue == null || !changeIdOldValue.equals(caId)) {
        attributeTypeChangeId.open(context);
        list.add(new Attribute(attributeTypeChangeId, caId));
      }
      // All attribute changes go out in one setAttributeValues call, and only when something
      // differs from the stored values.
      if (!list.isEmpty()) {
        businessObject.setAttributeValues(context, list);
      }
      businessObject.update(context);
    }
    _log.trace("setObjectsAsChangeControlled end");
  }
  
  /**
   * Removes the Change Control interface from each listed relationship. The Change Id attribute on
   * the link is left as it is.
   */
  public void unsetRelationshipsAsChangeControlled(Context context, List<String> targetPids) throws Exception {
    _log.trace("unsetRelationshipsAsChangeControlled start targetPids : {}", targetPids);
    
    String interfaceSelect = "interface[" + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
    String pidSelect = "physicalid";
    StringList selectables = new StringList();
    selectables.add(interfaceSelect);
    selectables.add(pidSelect);
    
    SingleRelationshipQuerySelectParams queryParams = new SingleRelationshipQuerySelectParams();
    queryParams.addPid(targetPids);
    queryParams.setSelectables(selectables);
    
    List<RelationshipWithSelect> relationshipWithSelectList = (List<RelationshipWithSelect>) (List) queryParams.query(context)
        .getListRelationshipWithSelect();
    
    // The loop covers only the links the query returns, so an identifier that resolves to no
    // relationship is skipped without any error.
    for (RelationshipWithSelect targetRelationshipWithSelect : relationshipWithSelectList) {
      String isInterface = targetRelationshipWithSelect.getSelectData(interfaceSelect);
      _log.trace("isInterface is {}", isInterface);
      String pid = targetRelationshipWithSelect.getSelectData(pidSelect);
      _log.trace("pid is {}", pid);
      
      if (isInterface != null && isInterface.equalsIgnoreCase("TRUE")) {
        MqlUtil.mqlCommand(context, "modify connection $1 remove interface $2",
            new String[] { pid, ChangeActionUtil.getInterface_ChangeControl(context) });
      }
    }
    _log.trace("unsetRelationshipsAsChangeControlled end");
  }
  
  /**
   * Does the same as setObjectsAsChangeControlled, but for relationships; there is no
   * kind-specific flag, only the interface and Change Id.
   */
  public void setRelationshipsAsChangeControlled(Context context, List<String> targetPids, String caId) throws Exception {
    _log.trace("setRelationshipsAsChangeControlled start with targetPids {} and caId {}", targetPids, caId);
    String pidSelect = "physicalid";
    String interfaceSelect = "interface[" + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
    String attributeSelect = "attribute[" + ChangeActionUtil.getAttribute_ChangeId(context) + "]";
    StringList selectables = new StringList();
    selectables.add(pidSelect);
    selectables.add(interfaceSelect);
    selectables.add(attributeSelect);
    
    // Effectivity is fetched once for the whole list, keyed by physical id; a link missing from
    // this map makes the cast below throw a NullPointerException.
    Map resultConfiguredList = new ConfigurationNavFactory().getIConfigListOfFilterables().doInstancesHaveEffectivity(context, targetPids);
    
    SingleRelationshipQuerySelectParams queryParams = new SingleRelationshipQuerySelectParams();
    queryParams.addPid(targetPids);
    queryParams.setSelectables(selectables);
    
    List<RelationshipWithSelect> relationshipWithSelectList = (List<RelationshipWithSelect>) (List) queryParams.query(context)
        .getListRelationshipWithSelect();
    
    for (RelationshipWithSelect targetRelationshipWithSelect : relationshipWithSelectList) {
      String pid = targetRelationshipWithSelect.getSelectData(pidSelect);
      _log.trace("physicalid is : {}", pid);
      String isInterface = targetRelationshipWithSelect.getSelectData(interfaceSelect);
      _log.trace("isInterface is : {}", isInterface);
      String changeIdOldValue = targetRelationshipWithSelect.getSelectData(attributeSelect);
      _log.trace("attribute is : {}", changeIdOldValue);
      
      _log.trace("caID is {}", caId);
      boolean isConfigured = ((String) resultConfiguredList.get(pid)).equals("TRUE");
      _log.trace("isConfigured is {}", isConfigured);
      
      Relationship relationship = new Relationship(pid);
      AttributeList list = new AttributeList();
      AttributeType attributeTypeChangeId = new AttributeType(ChangeActionUtil.getAttribute_ChangeId(context));
      
      if ((isInterface == null) || isInterface.equalsIgnoreCase("FALSE")) {
        relationship.addBusinessInterface(context, new BusinessInterface("Change Control", new Vault("")));
      }
      
      if (isConfigured) {
        if (changeIdOldValue == null || !changeIdOldValue.equals("")) {
          attributeTypeChangeId.open(context);
          list.add(new Attribute(attributeTypeChangeId, ""));
        }
      } else if (changeIdOldValue == null || !changeIdOldValue.equals(caId)) {
        attributeTypeChangeId.open(context);
        list.add(new Attribute(attributeTypeChangeId, caId));
      }
      if (!list.isEmpty()) {
        relationship.setAttributeValues(context, list);
      }
      relationship.update(context);
    }
    
    _log.trace("setRelationshipsAsChangeControlled end");
  }
  
  /**
   * Puts an object under strict change control (bound to one change action) back to change control
   * by any change action: its change id is blanked. An object in another mode is left as it is.
   */
  public void resetStrictChangeControlFromPid(Context context, String pid) throws Exception {
    String mode = getChangeControlFromPidList(context, Arrays.asList(pid)).get(pid);
    if (mode != null && !mode.equals("NONE") && !mode.equals("ANY")) {
      setObjectsAsChangeControlled(context, Arrays.asList(pid), "");
    }
  }

  /**
   * Splits the mixed identifiers into business objects and relationships, then merges the two
   * result maps. An identifier that matches neither is left out of the result.
   */
  public Map<String, String> getChangeControlFromPidList(Context context, List<String> targetPids) throws Exception {
    _log.trace("start getChangeControlFromPidList");
    Map<String, String> changeControlMap = new HashMap<String, String>();
    if (targetPids == null || targetPids.isEmpty()) {
      _log.trace("input list empty");
      return changeControlMap;
    }
    
    StringList busTargetPids = new StringList();
    StringList relTargetPids = new StringList();
    
    for (String pid : targetPids) {
      BusinessObject bo = new BusinessObject(pid);
      Relationship rel = new Relationship(pid);
      // The business-object test comes first, so an identifier that exists as both kinds is
      // treated as an object.
      if (bo.exists(context)) {
        busTargetPids.add(pid);
      } else if (rel.exists(context)) {
        relTargetPids.add(pid);
      }
    }
    
    Map<String, String> busChangeControlMap = getChangeControlFromBusPidList(context, busTargetPids);
    Map<String, String> relChangeControlMap = getChangeControlFromRelPidList(context, relTargetPids);
    
    // Collectors.toMap throws on duplicate keys; this is safe here only because each identifier
    // goes into one bucket at most.
    return Stream.concat(busChangeControlMap.entrySet().stream(), relChangeControlMap.entrySet().stream())
        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
  }
  
  /**
   * Fetches all selects for every object in one batched query under the name "ChangeControl". That
   * name must match the one that getChangeControlFromBusinessObject reads the results by.
   */
  public Map<String, String> getChangeControlFromBusPidList(Context context, List<String> busTargetPids) throws Exception {
    _log.trace("start getChangeControlFromBusPidList");
    Map<String, String> changeControlMap = new HashMap<String, String>();
    if (busTargetPids == null || busTargetPids.isEmpty()) {
      _log.trace("input list empty");
      return changeControlMap;
    }
    
    StringList selectList = new StringList();
    
    selectList.add("physicalid");
    selectList.add("minororder");
    selectList.add("interface[Change Control]");
    selectList.add("attribute[Change Id]");
    selectList.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
    selectList.add("lastpublished.physicalid");
    selectList.add("last.physicalid");
    
    QueriesSelectParams queryParams = new QueriesSelectParams();
    queryParams.addPid(QueriesSelectParams.QueryType.OBJECT, "ChangeControl", busTargetPids);
    queryParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, "ChangeControl", selectList);
    QueriesWithResults queries = queryParams.build(context);
    
    // The result is keyed by the caller's identifiers in input order, so duplicates in the list
    // collapse to a single entry.
    for (String pid : busTargetPids) {
      changeControlMap.put(pid, getChangeControlFromBusinessObject(context, pid, selectList, queries));
    }
    return changeControlMap;
  }
  
  /**
   * Does the same as getChangeControlFromBusPidList, but returns the full control details instead
   * of a summary string; the two select lists must stay the same.
   */
  public Map<String, XChangeControlDetails> getChangeControlDetailsFromBusPidList(Context context, List<String> busTargetPids)
      throws Exception {
    _log.trace("start getChangeControlFromBusPidList");
    Map<String, XChangeControlDetails> changeControlMap = new HashMap<String, XChangeControlDetails>();
    if (busTargetPids == null || busTargetPids.isEmpty()) {
      _log.trace("input list empty");
      return changeControlMap;
    }
    
    StringList selectList = new StringList();
    
    selectList.add("physicalid");
    selectList.add("minororder");
    selectList.add("interface[Change Control]");
    selectList.add("attribute[Change Id]");
    selectList.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
    selectList.add("lastpublished.physicalid");
    selectList.add("last.physicalid");
    
    QueriesSelectParams queryParams = new QueriesSelectParams();
    queryParams.addPid(QueriesSelectParams.QueryType.OBJECT, "ChangeControl", busTargetPids);
    queryParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, "ChangeControl", selectList);
    QueriesWithResults queries = queryParams.build(context);
    
    for (String pid : busTargetPids) {
      changeControlMap.put(pid, getChangeControlDetailsFromBusinessObject(context, pid, selectList, queries));
    }
    return changeControlMap;
  }
  
  /**
   * Works out the controlling value for each relationship. The owning from-object comes first; the
   * link's own values count only when granularity is enabled. The result is a Change Id, "ANY" or
   * "NONE".
   */
  public Map<String, String> getChangeControlFromRelPidList(Context context, List<String> relTargetPids) throws Exception {
    _log.trace("start getChangeControlFromRelPidList");
    Map<String, String> changeControlMap = new HashMap<String, String>();
    if (relTargetPids == null || relTargetPids.isEmpty()) {
      _log.trace("input list empty");
      return changeControlMap;
    }
    StringList busSelectList = new StringList();
    busSelectList.add("physicalid");
    busSelectList.add("interface[Change Control]");
    busSelectList.add("attribute[Change Id]");
    
    StringList relSelectList = new StringList();
    relSelectList.add("interface[Change Control]");
    relSelectList.add("attribute[Change Id]");
    relSelectList.add("from.physicalid");
    
    QueriesSelectParams queryRelParams = new QueriesSelectParams();
    queryRelParams.addAllSelectables(QueriesSelectParams.QueryType.RELATIONSHIP, relSelectList);
    queryRelParams.addPid(QueriesSelectParams.QueryType.RELATIONSHIP, relTargetPids);
    QueriesWithResults relQueries = queryRelParams.build(context);
    List<RelationshipWithSelect> relWithSelList = (List<RelationshipWithSelect>) (List) relQueries.getListRelationshipWithSelect();
    for (RelationshipWithSelect relWithSel : relWithSelList) {
      // physicalid is not in relSelectList; this read depends on the query layer returning it
      // anyway.
      String pid = relWithSel.getSelectData("physicalid");
      _log.trace("physicalid: {}", pid);
      String reIntf = relWithSel.getSelectData("interface[Change Control]");
      _log.trace("changeControlInterface: {}", reIntf);
      String reCI = relWithSel.getSelectData("attribute[Change Id]");
      _log.trace("changeId: {}", reCI);
      String fromPid = relWithSel.getSelectData("from.physicalid");
      _log.trace("fromPhysicalid: {}", fromPid);
      
      // Each link runs its own query for its from-object, so the cost grows with the number of
      // links. get(0) throws if the from-object is not returned.
      QueriesSelectParams query = new QueriesSelectParams();
      query.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, busSelectList);
      query.addPid(QueriesSelectParams.QueryType.OBJECT, fromPid);
      QueriesWithResults fromObjBos = query.build(context);
      BusinessObjectWithSelect fromObYBo = (BusinessObjectWithSelect) fromObjBos.getListBusinessObjectWithSelect().get(0);
      
      String fromIntf = fromObYBo.getSelectData("interface[Change Control]");
      _log.trace("ownerChangeControlInterface: {}", fromIntf);
      String fromCI = fromObYBo.getSelectData("attribute[Change Id]");
      _log.trace("ownerChangeId: {}", fromCI);
      
      // Priority order: owner Change Id, then link Change Id (granularity only), then owner
      // interface as "ANY", then link interface as "ANY" (granularity only), and "NONE" otherwise.
      // For example, with granularity off, a link that has a Change Id but whose owner has only
      // the interface gives "ANY".
      if (fromCI != null && !fromCI.isEmpty()) {
        changeControlMap.put(pid, fromCI);
      } else if (reCI != null && !reCI.isEmpty() && PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context)) {
        changeControlMap.put(pid, reCI);
      } else if (fromIntf != null && fromIntf.equalsIgnoreCase("TRUE")) {
        changeControlMap.put(pid, "ANY");
      } else if (reIntf != null && reIntf.equalsIgnoreCase("TRUE") && PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context)) {
        changeControlMap.put(pid, "ANY");
      } else {
        changeControlMap.put(pid, "NONE");
      }
    }
    return changeControlMap;
  }
  
  /**
   * Applies the same priority rules as getChangeControlFromRelPidList, but turns a controlling
   * Change Id into full details. "ANY" and "NONE" come with an empty list.
   */
  public Map<String, XChangeControlDetails> getChangeControlDetailsFromRelPidList(Context context, List<String> relTargetPids) throws Exception {
    _log.trace("start getChangeControlFromRelPidList");
    Map<String, XChangeControlDetails> changeControlMap = new HashMap<String, XChangeControlDetails>();
    if (relTargetPids == null || relTargetPids.isEmpty()) {
      _log.trace("input list empty");
      return changeControlMap;
    }
    StringList busSelectList = new StringList();
    busSelectList.add("physicalid");
    busSelectList.add("interface[Change Control]");
    busSelectList.add("attribute[Change Id]");
    
    StringList relSelectList = new StringList();
    relSelectList.add("interface[Change Control]");
    relSelectList.add("attribute[Change Id]");
    relSelectList.add("from.physicalid");
    
    QueriesSelectParams queryRelParams = new QueriesSelectParams();
    queryRelParams.addAllSelectables(QueriesSelectParams.QueryType.RELATIONSHIP, relSelectList);
    queryRelParams.addPid(QueriesSelectParams.QueryType.RELATIONSHIP, relTargetPids);
    QueriesWithResults relQueries = queryRelParams.build(context);
    List<RelationshipWithSelect> relWithSelList = (List<RelationshipWithSelect>) (List) relQueries.getListRelationshipWithSelect();
    for (RelationshipWithSelect relWithSel : relWithSelList) {
      String pid = relWithSel.getSelectData("physicalid");
      _log.trace("physicalid: {}", pid);
      
      String reIntf = relWithSel.getSelectData("interface[Change Control]");
      _log.trace("changeControlInterface: {}", reIntf);
      
      String reCI = relWithSel.getSelectData("attribute[Change Id]");
      _log.trace("changeId: {}", reCI);
      
      String fromPid = relWithSel.getSelectData("from.physicalid");
      _log.trace("fromPhysicalid: {}", fromPid);
      
      QueriesSelectParams query = new QueriesSelectParams();
      query.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, busSelectList);
      query.addPid(QueriesSelectParams.QueryType.OBJECT, fromPid);
      QueriesWithResults fromObjBos = query.build(context);
      BusinessObjectWithSelect fromObYBo = (BusinessObjectWithSelect) fromObjBos.getListBusinessObjectWithSelect().get(0);
      
      String fromIntf = fromObYBo.getSelectData("interface[Change Control]");
      _log.trace("ownerChangeControlInterface: {}", fromIntf);
      
      String fromCI = fromObYBo.getSelectData("attribute[Change Id]");
      _log.trace("ownerChangeId: {}", fromCI);
      
      // This branch order must stay the same as in getChangeControlFromRelPidList, so that both
      // methods agree for the same link.
      if (fromCI != null && !fromCI.isEmpty()) {
        changeControlMap.put(pid, getControlDetailsFromControllingPid(context, fromCI));
      } else if (reCI != null && !reCI.isEmpty() && PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context)) {
        changeControlMap.put(pid, getControlDetailsFromControllingPid(context, reCI));
      } else if (fromIntf != null && fromIntf.equalsIgnoreCase("TRUE")) {
        changeControlMap.put(pid, new XChangeControlDetails("ANY", new ArrayList<>()));
      } else if (reIntf != null && reIntf.equalsIgnoreCase("TRUE") && PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context)) {
        changeControlMap.put(pid, new XChangeControlDetails("ANY", new ArrayList<>()));
      } else {
        changeControlMap.put(pid, new XChangeControlDetails("NONE", new ArrayList<>()));
      }
    }
    return changeControlMap;
  }

    /**
     * Resolves the controlling change id for a candidate object. If the object carries the Change
     * Control interface, its own Change Id is returned, or "ANY" when that id is empty. If it is a
     * once-instantiable representation, the answer comes from its referencing object with the same
     * minor order. In every other case the answer is "NONE".
     */
    private String getChangeControlFromBusinessObject(Context context, String changeControlCandidatePid, StringList requestedAttributes, QueriesWithResults queries) throws Exception {
        BusinessObjectWithSelect changeControlCandidateObjectWithSelect = queries.getBusinessObjectWithSelect("ChangeControl",changeControlCandidatePid);
        String pid =  changeControlCandidateObjectWithSelect.getSelectData("physicalid");
        _log.trace("physicalid: {}", pid);
        String changeControlInterface = changeControlCandidateObjectWithSelect.getSelectData("interface[Change Control]");
        _log.trace("changeControlInterface: {}", changeControlInterface);
        String tmpDefaultChangeAction =  changeControlCandidateObjectWithSelect.getSelectData("attribute[Change Id]");
        _log.trace("changeId: {}", tmpDefaultChangeAction);
        String changeControlOwnerInterface = changeControlCandidateObjectWithSelect.getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
        _log.trace("onceInstantiable: {}", changeControlOwnerInterface);
        String minorOrder = changeControlCandidateObjectWithSelect.getSelectData("minororder");
        _log.trace("minorOrder: {}", minorOrder);

        // Only the exact string "TRUE" counts here, while the type check further down ignores
        // case.
        if (
            changeControlInterface!= null &&  changeControlInterface.equals("TRUE")
          )
      {
          // A null or empty Change Id on a controlled object means any change action is accepted.
          if (tmpDefaultChangeAction != null && !tmpDefaultChangeAction.isEmpty()) {
              return tmpDefaultChangeAction;
          }
          else {
              return "ANY";
          }
      }
      else if (changeControlOwnerInterface != null &&  changeControlOwnerInterface.equals("TRUE") ){
            String lastPublishedPid = changeControlCandidateObjectWithSelect.getSelectData("lastpublished.physicalid");
            _log.trace("lastPublishedPhysicalId: {}", lastPublishedPid);
            String lastPid = changeControlCandidateObjectWithSelect.getSelectData("last.physicalid");
            _log.trace("lastPhysicalId: {}", lastPid);

            String repToUsePhysicalid = null;
            // The last published representation is preferred. The last one is used when the
            // published id is null, empty or the literal select name.
            if(lastPublishedPid!=null && !lastPublishedPid.isEmpty() && !lastPublishedPid.equals("physicalid"))
            {
                repToUsePhysicalid=lastPublishedPid;
            }else{
                repToUsePhysicalid=lastPid;
            }
            _log.trace("repToUsePhysicalid: {}", repToUsePhysicalid);

            String validRelPattern = ChangeActionUtil.getRel_RepInstance(context);
            _log.trace("relPattern : {}", validRelPattern);

            ExpandParams expandParams = ExpandParams.getParams();
            expandParams.setRelPattern(validRelPattern);
            expandParams.setTypePattern("*");
            expandParams.setBusSelects(requestedAttributes);
            expandParams.setRelSelects(new StringList());
            // Only the "to" side is expanded, one level deep, so the targets are the objects
            // directly pointing at the representation through the rep-instance relationship.
            expandParams.setGetTo(true);
            expandParams.setGetFrom(false);
            expandParams.setRecurse((short)1);
            expandParams.setObjWhere("");
            expandParams.setRelWhere("");
            expandParams.setLimit((short)0);
            expandParams.setCheckHidden(false);
            // Duplicate targets are suppressed, so each reference is tested once. A limit of 0 is
            // passed along with paging of 1024 per fetch.
            expandParams.setPreventDuplicates(true);
            expandParams.setPageSize((short)1024);
            expandParams.setSubstitute(false);
            // The expansion starts from the chosen representation, not from the candidate itself,
            // so a null id here comes from both the published and the last selects being absent.
            expandParams.setId(repToUsePhysicalid);
            expandParams.setDerivedTypes(true);

            // The iterator is closed by try-with-resources, including on an early return from
            // inside the loop.
            try (ExpansionIterator expIterator = expandParams.exec(context)) {
                while(expIterator!=null && expIterator.hasNext()) {
                    RelationshipWithSelect rel = (RelationshipWithSelect) expIterator.next();
                    BusinessObjectWithSelect objectWithSelect = rel.getTarget();
                    String referencePID = objectWithSelect.getSelectData("physicalid");
                    _log.trace("referencePhysicalId: {}", referencePID);

                    String referenceMinorOrder = objectWithSelect.getSelectData("minororder");
                    _log.trace("referenceMinorOrder: {}", referenceMinorOrder);

                    // Only a reference whose minor order equals the candidate's is considered.
                    // Others, including those with no minor order, are skipped so that another
                    // revision does not decide the result.
                    if (referenceMinorOrder == null || ! referenceMinorOrder.equals(minorOrder)) {
                        // Keep going to find the reference with the proper
                        // minor order.
                        continue;
                    }

                    String referenceChangeControlInterface = objectWithSelect.getSelectData("interface[Change Control]");
                    _log.trace("referenceChangeControlInterface: {}", referenceChangeControlInterface);
                    String referenceDefaultChangeAction = objectWithSelect.getSelectData("attribute[Change Id]");
                    _log.trace("referenceChangeId: {}", referenceDefaultChangeAction);

                    if (referenceChangeControlInterface != null && referenceChangeControlInterface.equals("TRUE")) {
                        if (referenceDefaultChangeAction!= null && !referenceDefaultChangeAction.isEmpty()) {
                            return referenceDefaultChangeAction;
                        } else {
                            return "ANY";
                        }
                    }
                    else {
                        // The first reference with a matching minor order decides the result, even
                        // without the Change Control interface. Later matches are never examined.
                        return "NONE";
                    }
                }
            }
      }
      // This is reached when the object is neither controlled nor once-instantiable, or when no
      // reference matched the minor order.
      return "NONE";
}
/**
 * Applies the same decision rules as getChangeControlFromBusinessObject. It returns details
 * instead of a bare id: a controlling id is resolved through getControlDetailsFromControllingPid,
 * and "ANY" and "NONE" come with an empty list. Both methods must be kept in step when either rule
 * changes.
 */
private XChangeControlDetails getChangeControlDetailsFromBusinessObject(Context context, String changeControlCandidatePid, StringList requestedAttributes, QueriesWithResults queries) throws Exception {
    BusinessObjectWithSelect changeControlCandidateObjectWithSelect = queries.getBusinessObjectWithSelect("ChangeControl",changeControlCandidatePid);
    String pid =  changeControlCandidateObjectWithSelect.getSelectData("physicalid");
    _log.trace("physicalid: {}", pid);
    String changeControlInterface = changeControlCandidateObjectWithSelect.getSelectData("interface[Change Control]");
    _log.trace("changeControlInterface: {}", changeControlInterface);
    String tmpDefaultChangeAction =  changeControlCandidateObjectWithSelect.getSelectData("attribute[Change Id]");
    _log.trace("changeId: {}", tmpDefaultChangeAction);
    String changeControlOwnerInterface = changeControlCandidateObjectWithSelect.getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
    _log.trace("onceInstantiable: {}", changeControlOwnerInterface);
    String minorOrder = changeControlCandidateObjectWithSelect.getSelectData("minororder");
    _log.trace("minorOrder: {}", minorOrder);

    if (
        changeControlInterface!= null &&  changeControlInterface.equals("TRUE")
    )
    {
        if (tmpDefaultChangeAction != null && !tmpDefaultChangeAction.isEmpty()) {
            return getControlDetailsFromControllingPid(context,tmpDefaultChangeAction);
        }
        else {
            return new XChangeControlDetails("ANY",new ArrayList<>());
        }
    }
    else if (changeControlOwnerInterface != null &&  changeControlOwnerInterface.equals("TRUE") ){
        String lastPublishedPid = changeControlCandidateObjectWithSelect.getSelectData("lastpublished.physicalid");
        _log.trace("lastPublishedPhysicalId: {}", lastPublishedPid);
        String lastPid = changeControlCandidateObjectWithSelect.getSelectData("last.physicalid");
        _log.trace("lastPhysicalId: {}", lastPid);

        String repToUsePhysicalid = null;
        if(lastPublishedPid!=null && !lastPublishedPid.isEmpty() && !lastPublishedPid.equals("physicalid"))
        {
            repToUsePhysicalid=lastPublishedPid;
        }else{
            repToUsePhysicalid=lastPid;
        }
        _log.trace("repToUsePhysicalid: {}", repToUsePhysicalid);

        String validRelPattern = ChangeActionUtil.getRel_RepInstance(context);
        _log.trace("relPattern : {}", validRelPattern);

        ExpandParams expandParams = ExpandParams.getParams();
        expandParams.setRelPattern(validRelPattern);
        expandParams.setTypePattern("*");
        expandParams.setBusSelects(requestedAttributes);
        expandParams.setRelSelects(new StringList());
        expandParams.setGetTo(true);
        expandParams.setGetFrom(false);
        expandParams.setRecurse((short)1);
        expandParams.setObjWhere("");
        expandParams.setRelWhere("");
        expandParams.setLimit((short)0);
        expandParams.setCheckHidden(false);
        expandParams.setPreventDuplicates(true);
        expandParams.setPageSize((short)1024);
        expandParams.setSubstitute(false);
        expandParams.setId(repToUsePhysicalid);
        expandParams.setDerivedTypes(true);

        try (ExpansionIterator expIterator = expandParams.exec(context)) {
            while(expIterator!=null && expIterator.hasNext()) {
                RelationshipWithSelect rel = (RelationshipWithSelect) expIterator.next();
                BusinessObjectWithSelect objectWithSelect = rel.getTarget();
                String referencePID = objectWithSelect.getSelectData("physicalid");
                _log.trace("referencePhysicalId: {}", referencePID);

                String referenceMinorOrder = objectWithSelect.getSelectData("minororder");
                _log.trace("referenceMinorOrder: {}", referenceMinorOrder);

                if (referenceMinorOrder == null || ! referenceMinorOrder.equals(minorOrder)) {
                    // Keep going to find the reference with the proper
                    // minor order.
                    continue;
                }

                String referenceChangeControlInterface = objectWithSelect.getSelectData("interface[Change Control]");
                _log.trace("referenceChangeControlInterface: {}", referenceChangeControlInterface);
                String referenceDefaultChangeAction = objectWithSelect.getSelectData("attribute[Change Id]");
                _log.trace("referenceChangeId: {}", referenceDefaultChangeAction);

                if (referenceChangeControlInterface != null && referenceChangeControlInterface.equals("TRUE")) {
                    if (referenceDefaultChangeAction!= null && !referenceDefaultChangeAction.isEmpty()) {
                        return getControlDetailsFromControllingPid(context,referenceDefaultChangeAction);
                    } else {
                        return new XChangeControlDetails("ANY",new ArrayList<>());
                    }
                }
                else {
                    return new XChangeControlDetails("NONE",new ArrayList<>());
                }
            }
        }
    }
    // Same fallback as in getChangeControlFromBusinessObject: with no control and no matching
    // reference, the details say "NONE" with no change actions.
    return new XChangeControlDetails("NONE",new ArrayList<>());
}

    /**
     * Get Control Details From Pid
     */
    private XChangeControlDetails getControlDetailsFromControllingPid(Context context,String controllingPid) throws Exception{
        // Builds details for a controlling object. A change action maps to itself as the single
        // entry. Anything else is treated as a group change action and expanded to its member
        // change actions under the id "MANY".
        _log.trace("getControlDetailsFromControllingPid start : {}",controllingPid);

        SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();
        params.addPid(new String[]{controllingPid});
        // The kind-of selects must be spelled exactly as they are read back below, because
        // getSelectData looks them up by the same key.
        params.addSelectable(new String[]{
                "physicalid",
                "type.kindof[" + ChangeActionUtil.getType_GCA(context) + "]",
                "type.kindof[" + ChangeActionUtil.getType_CA(context) + "]"
        });

        // Query BO
        BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) params.query(context).getElementWithSelect(controllingPid);
        String pid = boWithSelect.getSelectData("physicalid");
        _log.trace("pid : {}",pid);
        String isTypeGCA = boWithSelect.getSelectData("type.kindof[" + ChangeActionUtil.getType_GCA(context) + "]");
        _log.trace("isTypeGCA : {}",isTypeGCA);
        String isTypeCA = boWithSelect.getSelectData("type.kindof[" + ChangeActionUtil.getType_CA(context) + "]");
        _log.trace("isTypeCA : {}",isTypeCA);

        // The change action check is done first. An object whose type is kind of both is therefore
        // reported as a single change action.
        if (isTypeCA != null && isTypeCA.equalsIgnoreCase("TRUE")) {
            return new XChangeControlDetails(controllingPid,Arrays.asList(new String[]{controllingPid}));
        }
        // There is no separate check that the object really is a group change action. Any object
        // that is not a change action reaches this constructor.
        GroupChangeAction gca = new GroupChangeAction(context,pid);
        return new XChangeControlDetails("MANY",gca.getChangeActions(context));
    }
	
	/**
	 * Removes change control from business objects after checking transaction, license,
	 * once-instantiable rules, user rights and blocking change action impacts, then hands all
	 * items to the ECM trigger.
	 */
	@Override
    public void unsetChangeControlFromPidList(Context context, List<String> pidList) throws Exception {
		_log.trace("start unsetChangeControlFromPidList : {}",pidList);
		// The copy lets later steps add completion-requested and mirror ids without changing the
		// caller's list; an empty list returns before any transaction, license or database check.
		pidList = new ArrayList<String> (pidList);
		if(pidList == null || pidList.isEmpty()) {
			return;
		}
		
		// The trigger work must join the caller's transaction, so the call fails early without
		// one.
		if(!context.isTransactionActive()) {
			throw new Exception("Transaction should be active to unset change control");
		}
		
		ChangeActionUtil.checkForLiteLicenseAllowed(context);
		
		StringList slSelects = new StringList();
		slSelects.add("physicalid");
		slSelects.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
		ChangeActionUtil.addSelectablesForConfig(context, slSelects);
		BusinessObjectWithSelectList bWithSelList = BusinessObject.getSelectBusinessObjectData(context, pidList.toArray(new String[pidList.size()]), slSelects);
		
		boolean useChangeControlGranularity = PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context);
		
		for(Iterator<BusinessObjectWithSelect> bItr = bWithSelList.iterator();bItr.hasNext();) {
			BusinessObjectWithSelect bo = bItr.next();
			String physicalid = bo.getSelectData("physicalid");
			_log.trace("physicalid : {}",physicalid);
			//If the selected business object has Is Once Instantiable set to TRUE -> Throw Error, unless granularity allows it
			String isOnceInstantiable = bo.getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
			_log.trace("isOnceInstantiable : {}",isOnceInstantiable);
			// An item marked once-instantiable is refused outright unless granularity is on; with
			// granularity, it is refused only when the matching representation instance below is
			// not configured.
			if(isOnceInstantiable != null && !isOnceInstantiable.isEmpty() && isOnceInstantiable.equalsIgnoreCase("TRUE")) {
				if(!useChangeControlGranularity) {
					String strNotice= MessageUtil.getMessage(context,
				              physicalid,
				              "UnifiedChangeMgt.Notice.UnableToUnsetChangeControlOnceInstantiable",
				              null, null,
			                  context.getLocale(),
			                  "emxEnterpriseChangeMgtStringResource");
					_log.trace(strNotice);
					throw new ChangeActionException(strNotice);
				}else {
					//Granularity is ON! Find the instance with the same minor order and throw an error if it is not configured
					StringList selectable = new StringList();
					selectable.add("minororder");
					selectable.add("lastpublished.physicalid");
					selectable.add("last.physicalid");
					BusinessObject actualBO = new BusinessObject(physicalid);
					// Read the minor order and the last and last-published revisions, so the
					// instance search starts from the revision that actually carries the
					// instances.
					BusinessObjectWithSelect boWithSel = actualBO.select(context,selectable,false);
					String minororder = boWithSel.getSelectData("minororder");
					_log.trace("minorOrder: {}",minororder);
					String lastPublishedPhysicalId = boWithSel.getSelectData("lastpublished.physicalid");
					_log.trace("lastPublishedPhysicalId: {}",lastPublishedPhysicalId);
					String lastPhysicalId = boWithSel.getSelectData("last.physicalid");
					_log.trace("lastPhysicalId: {}",lastPhysicalId);
					String repToUsePhysicalid = null;
					if(lastPublishedPhysicalId != null && !lastPublishedPhysicalId.isEmpty() && !lastPublishedPhysicalId.equals("physicalid")) {
						//use last published
						repToUsePhysicalid = lastPublishedPhysicalId;
					}else {
						repToUsePhysicalid = lastPhysicalId;
					}
					_log.trace("repToUsePhysicalid: {}",repToUsePhysicalid);
					String relRepInstance = ChangeActionUtil.getRel_RepInstance(context);
					StringList slRepInstaceSelects =  new StringList();
					slRepInstaceSelects.add("physicalid");
					slRepInstaceSelects.add("minororder");
					ChangeActionUtil.addSelectablesForConfig(context, slRepInstaceSelects);
					ExpansionIterator rp = null;
					BusinessObject boToExpand= new BusinessObject(repToUsePhysicalid);
					try {
						// Expands one level through the rep-instance relationship, reading
						// physicalid, minor order and the config selectables of each target.
						rp = boToExpand.getExpansionIterator(context, relRepInstance, "*",
								   slRepInstaceSelects, new StringList(), true,
								   false, (short) 1, "", "",
								   (short) 0, false, true, (short) 1024,
								   false);
						//if one children has the same minor order -> Get information about configuration section
						while(rp != null && rp.hasNext()) {
							RelationshipWithSelect rel = (RelationshipWithSelect) rp.next();
							BusinessObjectWithSelect relChildEndBo = rel.getTarget();
							String referencePhysicalId = relChildEndBo.getSelectData("physicalid");
							_log.trace("referencePhysicalId: {}",referencePhysicalId);
							String referenceMinorOrder = relChildEndBo.getSelectData("minororder");
							_log.trace("referenceMinorOrder: {}",referenceMinorOrder);
							boolean referenceIsConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, relChildEndBo);
							_log.trace("referenceIsConfigured : {}",referenceIsConfigured);
							// Only the first child whose minor order equals the item's own is
							// looked at; the loop stops there, so later children with the same
							// minor order are never checked. If none matches, the item passes.
							if(referenceMinorOrder != null && referenceMinorOrder.equals(minororder)) {
								//corresponding minororder found
								if(!referenceIsConfigured) {
									//Not configured -> Throw Error
									String strNotice= MessageUtil.getMessage(context,
								              physicalid,
								              "UnifiedChangeMgt.Notice.UnableToUnsetChangeControlOnceInstantiable",
								              null, null,
							                  context.getLocale(),
							                  "emxEnterpriseChangeMgtStringResource");
									_log.trace(strNotice);
									throw new ChangeActionException(strNotice);
								} 
								break;
							}
						}
						
					}finally {
						// The iterator is closed even when the not-configured error is thrown from
						// inside the loop.
						if(rp != null) {
							rp.close();
						}
					}
				}
			}
		}
		
		Set<String> pidWithWhereImpactlist = new HashSet<String>();
		Set<String> pidWithOutWhereImpactlist = new HashSet<String>();
		
		// Without granularity every item goes through the where-impact lookup. With it, configured
		// items take the other lookup overload with false, and only unconfigured items are checked
		// for where impact.
		if(!useChangeControlGranularity) {
			pidWithWhereImpactlist.addAll(pidList);
		}else {
			for(Iterator<BusinessObjectWithSelect> bItr = bWithSelList.iterator();bItr.hasNext();) {
				BusinessObjectWithSelect bo = bItr.next();
				String physicalid = bo.getSelectData("physicalid");
				_log.trace("physicalid : {}",physicalid);
				boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, bo);
				_log.trace("isConfigured : {}",isConfigured);
				if(isConfigured) {
					pidWithOutWhereImpactlist.add(physicalid);
				}else {
					pidWithWhereImpactlist.add(physicalid);
				}
			}
		}
		
		_log.trace("itemsWithoutWhereImpact : {}",pidWithOutWhereImpactlist);
		_log.trace("itemsWithWhereImpact : {}",pidWithWhereImpactlist);
		
		Map<String,Map<String, String>> impactmap = new HashMap<String,Map<String, String>>();
		// Both branches grow their own set with completion-requested items and with mirror keys
		// before reading impacts, so the impact map and allItem include them; null mirror keys are
		// skipped.
		if(!pidWithWhereImpactlist.isEmpty()) {
			ArrayList<String> toCheck = new ArrayList<String>();
			toCheck.addAll(pidWithWhereImpactlist);
			//Additional check for Completion as Maturity
			ArrayList<String> extraPidList = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, toCheck, "Change Control");
			if(extraPidList != null) {
				pidWithWhereImpactlist.addAll(extraPidList);
			}
			
			//Check mirrors
			Map<String,String> mirrors =  ChangeActionUtil.retrieveMirrorIds(context,new ArrayList<String>(pidWithWhereImpactlist));
			for (Map.Entry<String, String> entry : mirrors.entrySet())
			{
				if(entry.getKey() !=null) {
					pidWithWhereImpactlist.add(entry.getKey());
				}
			}
			
			Map<String, Map<String,String>> impactMapToMerge = getImpactsFromListObject(context,new ArrayList<String>(pidWithWhereImpactlist));
			//merge map
			impactmap.putAll(impactMapToMerge);
		}
		
		if(!pidWithOutWhereImpactlist.isEmpty()) {
			ArrayList<String> toCheck = new ArrayList<String>();
			toCheck.addAll(pidWithOutWhereImpactlist);
			//Additional check for Completion as Maturity
			ArrayList<String> extraPidList = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, toCheck, "Change Control");
			if(extraPidList != null) {
				pidWithOutWhereImpactlist.addAll(extraPidList);
			}
			
			//Check mirrors
			Map<String,String> mirrors = ChangeActionUtil.retrieveMirrorIds(context,new ArrayList<String>(pidWithOutWhereImpactlist));
			for (Map.Entry<String, String> entry : mirrors.entrySet())
			{
				if(entry.getKey() != null) {
					pidWithOutWhereImpactlist.add(entry.getKey());
				}
			}
			
			
			Map<String, Map<String,String>> impactMapToMerge = getImpactsFromListObject(context,new ArrayList<String>(pidWithOutWhereImpactlist),false);
			//merge map
			impactmap.putAll(impactMapToMerge);
		}
		
		
		//check conf
		Set<String> allItem =  new HashSet<String>();
		allItem.addAll(pidWithWhereImpactlist);
		allItem.addAll(pidWithOutWhereImpactlist);
		
		StringList slSelectsConfig = new StringList();
		slSelectsConfig.add("physicalid");
  	    ChangeActionUtil.addSelectablesForConfig(context, slSelectsConfig);
  	    Map<String, Boolean> configuredCache = new HashMap<String, Boolean>();
  	    try {
  	    	// The configured check runs under a pushed context so that it sees every item whatever
  	    	// the user's own access; the pop in finally restores the user before the rights check
  	    	// below.
  	    	ContextUtil.pushContext(context, null, null, null);
  	    	for( Iterator<BusinessObjectWithSelect> bAllWithSelItr = BusinessObject.getSelectBusinessObjectData(context, allItem.toArray(new String[allItem.size()]), slSelectsConfig).iterator();bAllWithSelItr.hasNext();) {
				BusinessObjectWithSelect boConf = bAllWithSelItr.next();
				boolean isConf = ChangeActionUtil.checkIfConfiguredFromSelectables(context, boConf);
				configuredCache.put(boConf.getSelectData("physicalid"),isConf);
			}
  	    	}
  	    finally {
  	   		ContextUtil.popContext(context);
  	   	}
  	    
  	    // Rights are checked against the expanded set, so a user must be allowed to remove change
  	    // control on the added completion and mirror items as well as on the ones passed in.
  	    boolean hasRightsToRemoveChangeControl = ChangeActionUtil.isChangeControlRemovalGrantedForUserOnData(context, new ArrayList<String>(allItem),null);
	  	if(!hasRightsToRemoveChangeControl) {
			//User cannot remove, get required profile (through role) and throw corresponding exception
			String changeControlRemovalLevel = ChangeActionUtil.getChangeControlRemovalLevelExpression(context);
			if(changeControlRemovalLevel.equals("Access")) {
				//Access Based, no profile (role) required -> get always the same
				String requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.3DSRestrictedLeader");
	  			String strNotice = MessageUtil.getMessage(context,
	  		              "UnifiedChangeMgt.Notice.UserNotAllowedToRemoveChangeControlAccessBased",
	  		              new String[]{"role"}, new String[]{requiredRoleOrProfile},
	  		              null,
	  	                  "emxEnterpriseChangeMgtStringResource");
	  			_log.trace(strNotice);
	  			throw new ChangeActionException(strNotice);
			}
			//Otherwise the removal is profile (role) based
			String requiredRoleOrProfile = null;
			if(changeControlRemovalLevel.equals("Admin")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.VPLMAdmin");
			}else if(changeControlRemovalLevel.equals("Owner")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.VPLMProjectAdministrator");
			}else if(changeControlRemovalLevel.equals("RestrictedOwner")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.3DSRestrictedOwner");
			}else if(changeControlRemovalLevel.equals("Leader")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.VPLMProjectLeader");
			}else {
				//If Admin,Owner,RestrictedOwner or Leader are not set -> we use by default RestrictedLeader
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.3DSRestrictedLeader");	
			}
			String strNotice = MessageUtil.getMessage(context,
		              "UnifiedChangeMgt.Notice.UserNotAllowedToRemoveChangeControl",
		              new String[]{"role"}, new String[]{requiredRoleOrProfile},
		              null,
	                  "emxEnterpriseChangeMgtStringResource");
			_log.trace(strNotice);
			throw new ChangeActionException(strNotice);
		}
	  	
		for(Map.Entry<String, Map<String, String>> entry: impactmap.entrySet()) {
			String pid = entry.getKey();
			_log.trace("pid : {}",pid);
			boolean configured = false;  
			// Items missing from the cache count as not configured, so only OnGoing or Prepare
			// impacts can block them.
			if(configuredCache.get(pid) != null) {
				configured = configuredCache.get(pid);
			}
			_log.trace("isConfigured : {}",configured);
			Map<String,String> impactMap = entry.getValue();
			_log.trace("impactMap : {}",impactMap);
			if(impactMap != null && !impactMap.isEmpty()) {
				for(Map.Entry<String, String> entryImpact :  impactMap.entrySet()) {
					String caId = entryImpact.getKey();
					_log.trace("caId : {}",caId);
					String caStatus = entryImpact.getValue();
					_log.trace("caStatus : {}",caStatus);
					// OnGoing or Prepare impacts always block removal, and a Complete impact
					// blocks it only when the item is configured; any other status lets removal go
					// ahead.
					if(caStatus.equals("OnGoing") || caStatus.equals("Prepare") || (caStatus.equals("Complete") && configured)) {
						String strNotice= MessageUtil.getMessage(context,
					              pid,
					              "UnifiedChangeMgt.Notice.UnableToRemoveChangeControlImpactFound",
					              null, null,
				                  context.getLocale(),
				                  "emxEnterpriseChangeMgtStringResource");
						_log.trace(strNotice);
						throw new ChangeActionException(strNotice);
					}
				}
			}
		}
		
		// Only runs once every check has passed, so the trigger gets all direct, completion and
		// mirror items together or none at all.
		if(allItem != null && !allItem.isEmpty()) {
			//Call ECM Trigger JPO
			JPO.invoke(context,"UnifiedChangeActionECMTriggers",null,"unsetObjectAsChangeControlled",JPO.packArgs(new ArrayList<String>(allItem)));
		}
	}
	
	/**
	 * Removes change control from relationships; needs an active transaction and granularity
	 * enabled, and fails on a blocking impact or missing rights.
	 */
    public void unsetChangeControlFromRelPidList(Context context, List<String> relIdList) throws Exception {
		_log.trace("start unsetChangeControlFromRelPidList : {}",relIdList);
		// The copy keeps the caller's list unchanged; an empty list returns before any
		// transaction, license or granularity check.
		relIdList = new ArrayList<String> (relIdList);
		
		if(relIdList == null || relIdList.isEmpty()) {
			return;
		}
		
		if(!context.isTransactionActive()) {
			throw new Exception("Transaction should be active to unset change control");
		}
		ChangeActionUtil.checkForLiteLicenseAllowed(context);
		
		//change control granularity must be enabled to unset change control on relationships
		boolean useChangeControlGranularity = PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context);
		// Relationships can only lose change control when granularity is on; otherwise the call is
		// refused with a notice before any impact is read.
		if(!useChangeControlGranularity) {
			String strNotice = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChangeControlGranularityIsNotEnabled");
			throw new ChangeActionException(strNotice);
		}else {
			Map<String,String> hasEffectivityToCheck = new ConfigurationNavFactory().getIConfigListOfFilterables().doInstancesHaveEffectivity(context, relIdList);
			Map<String, Map<String,String>> impactmap = getImpactsFromListObject(context, relIdList);
			for(Map.Entry<String, Map<String, String>> entry: impactmap.entrySet()) {
				String relId = entry.getKey();
				_log.trace("pid : {}",relId);
				Map<String,String> impactMap = entry.getValue();
				_log.trace("impactMap : {}",impactMap);
				if(impactMap != null && !impactMap.isEmpty()) {
					for(Map.Entry<String, String> entryImpact :  impactMap.entrySet()) {
						String caId = entryImpact.getKey();
						_log.trace("caId : {}",caId);
						String caStatus = entryImpact.getValue();
						_log.trace("caStatus : {}",caStatus);
						// A relationship with effectivity is blocked by Complete and Cancelled
						// impacts as well as by OnGoing and Prepare ones. Every impacted relId
						// must have an entry in hasEffectivityToCheck when the status is Complete
						// or Cancelled.
						if(caStatus.equals("OnGoing") || caStatus.equals("Prepare") || (caStatus.equals("Complete") && hasEffectivityToCheck.get(relId).equals("TRUE")) || (caStatus.equals("Cancelled") && hasEffectivityToCheck.get(relId).equals("TRUE"))) {
							String strNotice = ChangeCommonServices.getFormattedNoticeFromRelId(context, relId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.UnableToRemoveChangeControlRelationshipImpactFound");
							_log.trace(strNotice);
							throw new ChangeActionException(strNotice);
						}
					}
				}
			}
		}
		
		//now check that the user is grant to remove change control
		boolean hasRightsToRemoveChangeControl = ChangeActionUtil.isChangeControlRemovalGrantedForUserOnData(context, null,relIdList);
		if(!hasRightsToRemoveChangeControl) {
			//User cannot remove, get required profile (through role) and throw corresponding exception
			String changeControlRemovalLevel = ChangeActionUtil.getChangeControlRemovalLevelExpression(context);
			// The Access level always names the restricted leader role in its notice; the other
			// levels map to a role by name, and any unknown value also falls back to the
			// restricted leader role.
			if(changeControlRemovalLevel.equals("Access")) {
				//Access Based, no profile (role) required -> get always the same
				String requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.3DSRestrictedLeader");
	  			String strNotice = MessageUtil.getMessage(context,
	  		              "UnifiedChangeMgt.Notice.UserNotAllowedToRemoveChangeControlAccessBased",
	  		              new String[]{"role"}, new String[]{requiredRoleOrProfile},
	  		              null,
	  	                  "emxEnterpriseChangeMgtStringResource");
	  			_log.trace(strNotice);
	  			throw new ChangeActionException(strNotice);
			}
			//Otherwise the removal is profile (role) based
			String requiredRoleOrProfile = null;
			if(changeControlRemovalLevel.equals("Admin")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.VPLMAdmin");
			}else if(changeControlRemovalLevel.equals("Owner")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.VPLMProjectAdministrator");
			}else if(changeControlRemovalLevel.equals("RestrictedOwner")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.3DSRestrictedOwner");
			}else if(changeControlRemovalLevel.equals("Leader")) {
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.VPLMProjectLeader");
			}else {
				//If Admin,Owner,RestrictedOwner or Leader are not set -> we use by default RestrictedLeader
				requiredRoleOrProfile = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.Role.3DSRestrictedLeader");	
			}
			String strNotice = MessageUtil.getMessage(context,
		              "UnifiedChangeMgt.Notice.UserNotAllowedToRemoveChangeControl",
		              new String[]{"role"}, new String[]{requiredRoleOrProfile},
		              null,
	                  "emxEnterpriseChangeMgtStringResource");
			_log.trace(strNotice);
			throw new ChangeActionException(strNotice);
		}
		
		if(relIdList != null && !relIdList.isEmpty()) {
			//Call ECM Trigger JPO
			JPO.invoke(context,"UnifiedChangeActionECMTriggers",null,"unsetRelationshipAsChangeControlled",JPO.packArgs(relIdList));
		}
	}
	
	
	/**
	 * Sets change control on business objects plus their completion-requested and collaboration
	 * ids; fails on once-instantiable items or on items already in strict mode.
	 */
	@Override
    public void setChangeControlFromPidList(Context context,List<String> pidList) throws Exception {
		_log.trace("start setChangeControlFromPidList on list : {}",pidList.toString());
		// The copy lets completion and collaboration ids be appended without changing the caller's
		// list; appended ids are checked with contains so each occurs once.
		pidList = new ArrayList<String> (pidList);
		
		if(pidList == null || pidList.isEmpty()) {
			return;
		}
		if(!context.isTransactionActive()) {
			throw new Exception("Transaction should be active to set change control");
		}
		
		ChangeActionUtil.checkForLiteLicenseAllowed(context);
		
		StringList slSelects = new StringList();
		String physicalid = "physicalid";
		String isonceInstantiable = "attribute[PLMCoreRepReference.V_isOnceInstantiable]";
		slSelects.add(physicalid);
		slSelects.add(isonceInstantiable);
		BusinessObjectWithSelectList bWithSelList = BusinessObject.getSelectBusinessObjectData(context, pidList.toArray(new String[pidList.size()]), slSelects);

		for(Iterator<BusinessObjectWithSelect> bItr = bWithSelList.iterator();bItr.hasNext();) {
			BusinessObjectWithSelect bo = bItr.next();
			String pid = bo.getSelectData(physicalid);
			_log.trace("physicalid : {}",pid);
			String isOnceInstantiable = bo.getSelectData(isonceInstantiable);
			_log.trace("isOnceInstantiable : {}",isOnceInstantiable);
			// Every once-instantiable item is refused here, with no granularity exception, and
			// this is checked only on the ids passed in, not on the ids added below.
			if(isOnceInstantiable != null && !isOnceInstantiable.isEmpty() && isOnceInstantiable.equalsIgnoreCase("TRUE")) {
				String strNotice= MessageUtil.getMessage(context,
			              pid,
			              "UnifiedChangeMgt.Notice.UnableToSetChangeControlOnceInstantiable",
			              null, null,
		                  context.getLocale(),
		                  "emxEnterpriseChangeMgtStringResource");
				_log.trace(strNotice);
				throw new ChangeActionException(strNotice);
			}
		}
		
		//Additional check for Completion as Maturity
		ArrayList<String> toCheck = new ArrayList<String>(pidList);
		ArrayList<String> extraPidList = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, toCheck,"Change Control");
		if(extraPidList != null) {
			for(String elt : extraPidList) {
				if(!pidList.contains(elt)) {
					pidList.add(elt);
				}
			}
		}
		
		//Now Check those related to entities handled by PLMJUnifiedChange service
		Map<?, ?> pidToCheck = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().postProcessingSync(context, null, null, pidList);
		for(Map.Entry<?, ?> entry : pidToCheck.entrySet()) {
			String idCollab = (String) entry.getKey();
			if(idCollab != null && !idCollab.isEmpty()) {
				if(!pidList.contains(idCollab)) {
					pidList.add(idCollab);
				}
			}
		}
		
		//Check the current change control mode of each item (strict mode already on -> Throw Error)
		List<String> itemsToSetChangeControl = new ArrayList<String>();
		Map<String, String> checkChangeControlMapList = new HashMap<String, String>();
		// Modes are read under a pushed context so every item is visible; the pop in finally
		// restores the user context even if the read fails.
		try {
			ContextUtil.pushContext(context, null, null, null);
			checkChangeControlMapList = getChangeControlFromPidList(context,pidList);
		}
		finally {
			ContextUtil.popContext(context);
		}
		
		for(Map.Entry<String, String> entry: checkChangeControlMapList.entrySet()) {
			String rowPid = entry.getKey();
			String checkMode = entry.getValue();
			// NONE items get change control, ANY items are skipped as already set, and any other
			// mode means strict control is already on and the whole call fails before the trigger
			// runs.
			if(checkMode.equals("NONE")) {
				//Need to set Change Control at one level
				_log.trace("pid : {} is added to the list",rowPid);
				itemsToSetChangeControl.add(rowPid);
			}else if(checkMode.equals("ANY")) {
				//Change control is already set, we can ignore this item -> SO NOOP
				_log.trace("pid : {} is ignored in the set change control because it's already done",rowPid);
				continue;
			}else {
				String strNotice= MessageUtil.getMessage(context,
	  		              rowPid,
	  		              "UnifiedChangeMgt.Notice.UnableToSetChangeControlStrictModeAlreadyOn",
	  		              null, null,
	  	                  context.getLocale(),
	  	                  "emxEnterpriseChangeMgtStringResource");
	  			_log.trace(strNotice);
	  			throw new ChangeActionException(strNotice);
			}
		}
		
		// The trigger runs only for items that had no change control, so calling again on the same
		// list does nothing once all items are set.
		if(itemsToSetChangeControl != null && !itemsToSetChangeControl.isEmpty()) {
			//Call ECM Trigger JPO
			JPO.invoke(context,"UnifiedChangeActionECMTriggers",null,"setObjectAsChangeControlled",JPO.packArgs(itemsToSetChangeControl));
		}
	}
    
    /**
     * Adds change control only to relationships that have none yet. Requires an open transaction,
     * a licence that passes the lite check and change control granularity enabled. Entries already
     * set to "ANY" are skipped, and any other value aborts the whole call before anything is
     * written.
     */
    public void setChangeControlFromRelPidList(Context context, List<String> relPidList) throws Exception {
        // The list is dereferenced here, so a null relPidList throws before the emptiness check
        // below is reached.
        _log.trace("start setChangeControlFromRelPidList on list : {}",relPidList.toString());
        
        List<String> tmp = new ArrayList<>(relPidList);
        if(tmp==null || tmp.isEmpty()) {
            return;
        }
        
        // The trigger invoked at the end writes data, so it must run inside the caller's
        // transaction, which can then roll it back if this call throws.
        if(!context.isTransactionActive()) {
            throw new Exception("Transaction should be active to set change control");
        }
        
        ChangeActionUtil.checkForLiteLicenseAllowed(context);
        
        final Boolean isChangeControlGranularityEnabled = PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context);
        if (!isChangeControlGranularityEnabled) {
            
            throw new ChangeActionException(EnoviaResourceBundle.getProperty(context,
                    "emxEnterpriseChangeMgtStringResource",
                    context.getLocale(), 
                    "UnifiedChangeMgt.Notice.ChangeControlGranularityIsNotEnabled"));
        }
        
        List<String> finalList = new ArrayList<>();
        Map<String,String> changeControlMap = new HashMap<>();
        
        try {
            // The lookup runs under a pushed context so it can read every relationship whatever
            // the caller's access. The pop in finally restores the user context even if the lookup
            // throws.
            ContextUtil.pushContext(context, null, null,null);
            changeControlMap = getChangeControlFromRelPidList(context,tmp);
        }
        finally {
            ContextUtil.popContext(context);
        }
        
        for (Entry<String, String> elem : changeControlMap.entrySet()) {
            String idToControl = elem.getKey();
            String changeControlVal = elem.getValue();
            if(changeControlVal.equals("NONE")) {
                _log.trace("pid : {} is added to the list",idToControl);
                // we can add Change Control
                finalList.add(idToControl);
            }
            else if(changeControlVal.equals("ANY")) {
                // we ignore
                _log.trace("pid : {} is ignored in the set change control because it's already done");
            }
            else {
                // Cas qui ne doit pas arriver sauf si on se trouve dans un contexte impacté par le stricte mode
                String noticeToDisplay = ChangeCommonServices.getFormattedNoticeFromRelId(context,
                        idToControl,
                        "emxEnterpriseChangeMgtStringResource",
                        "UnifiedChangeMgt.Notice.UnableToSetChangeControlRelationshipStrictModeAlreadyOn");
                _log.trace(noticeToDisplay);
                throw new ChangeActionException(noticeToDisplay);
            }
        }
        
        if(finalList != null && !finalList.isEmpty()) {
            // Only the ids whose value was "NONE" reach the trigger. If none qualify, no trigger
            // call is made.
            JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setRelationshipAsChangeControlled", JPO.packArgs(finalList));
        }
    }

    /**
     * Return codes: 0 allowed, 1 already controlled by a specific change, 3 missing one of the two
     * access checks, 4 licence check failed. Code 2 is never returned here.
     */
    public int canObjectBeSetAsChangeControl(Context context, String idToControl) throws Exception {
        _log.trace("start canObjectBeSetAsChangeControl");
        // check for lic
        try {
            ChangeActionUtil.checkForLiteLicenseAllowed(context);
        }catch(Exception e) {
            return 4;
        }
        
        List<String> tmpList = new ArrayList<>();
        tmpList.add(idToControl);
        Map<String, String> changeControlInfos = getChangeControlFromPidList(context, tmpList);
        // A value is assumed to exist for the id. A missing entry makes the equals call throw a
        // NullPointerException.
        String changeControlValue = changeControlInfos.get(idToControl);

        if(changeControlValue.equals("ANY") || changeControlValue.equals("NONE")) {
            DomainObject dObj = new DomainObject(idToControl); 
            
            // Both access checks must pass (the shorts 1 and 21); failing either one gives 3.
            if(!(dObj.checkAccess(context, (short) 1)) || !(dObj.checkAccess(context, (short) 21))) {
                _log.trace("no modify or changetype access...returning 3");
                return 3;
            }
            
            _log.trace("everything ok returning 0");
            return 0;
        }
        else {
            _log.trace("changeControlValue is : {} returning 1", changeControlValue); 
            return 1;
        }
    }
    
    /**
     * Return codes: 0 removable, 1 still impacted by an active change, 2 controlled by a specific
     * change, 3 removal not granted to the user, 4 licence check failed. The checks run in that
     * order, so the first failing rule decides the code.
     */
    public int canObjectBeUnsetAsChangeControl(Context context, String idToControl ) throws Exception {
        _log.trace("start canObjectBeUnsetAsChangeControl");
        // check for lic
        try {
            ChangeActionUtil.checkForLiteLicenseAllowed(context);
        }catch(Exception e) {
            return 4;
        }
        Boolean enableChangeControlGranularity = PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(context);
        BusinessObject bo = new BusinessObject(idToControl);
        StringList selectables = new StringList();
        selectables.add("physicalid");
        ChangeActionUtil.addSelectablesForConfig(context, selectables);
        List<String> list = new ArrayList<>();
        list.add(idToControl);
        Map<String, String> impactMap;
        
        if(!ChangeActionUtil.isChangeControlRemovalGrantedForUserOnData(context, list, null)) {
            return 3;
        }
        
        BusinessObjectWithSelect bows = bo.select(context,selectables);
        
        // Configured objects under granularity use the other getImpactsFromListObject overload,
        // called with false.
        if(enableChangeControlGranularity && ChangeActionUtil.checkIfConfiguredFromSelectables(context,bows)){
            impactMap = getImpactsFromListObject(context,list,false).get(idToControl);
        }
        else {
            impactMap = getImpactsFromListObject(context,list).get(idToControl);
        }
        
        _log.trace("impactMap : {}",impactMap); 
        if(impactMap != null && !impactMap.isEmpty()) {
            for(Entry<String,String> entry : impactMap.entrySet()) {
                String caId = entry.getKey();
                _log.trace("caId : {}" ,caId);
                String caStatus = entry.getValue();
                _log.trace("caStatus : {}" , caStatus); 
                // "Complete" blocks removal only for configured objects; "OnGoing" and "Prepare"
                // block it always. For example, a non-configured object whose only impact is
                // Complete goes on to the change control check.
                if(caStatus.equals("OnGoing") || caStatus.equals("Prepare")
                        || ( caStatus.equals("Complete") && ChangeActionUtil.checkIfConfiguredFromSelectables(context, bows))) {
                    _log.trace("Impact not null returning 1"); 
                    return 1;
                }
            }
        }
        
        List<String> tmpList = new ArrayList<>();
        tmpList.add(idToControl);
        Map<String, String> changeControlInfos = getChangeControlFromPidList(context, tmpList);
        String changeControlValue = changeControlInfos.get(idToControl);

        if(changeControlValue.equals("ANY") || changeControlValue.equals("NONE")) {
            _log.trace("everything ok returning 0"); 
            return 0;
        }
        else {
            _log.trace("changeControlValue is : {} returning 1", changeControlValue); 
            // The trace text says 1, but the code returned here is 2.
            return 2;
        }
        
    }

    /**
     * Puts change control owned by changeAction, or by its change group when there is one, on the
     * object. It also covers completion-requested ids and ids returned by the collaboration sync.
     * Fails if any of them is already controlled by another change or group.
     */
    public void setCCForProposedActivityChangeStatus(Context context, String idToControl, ChangeAction changeAction) throws Exception {
        ArrayList<String> inputIds = new ArrayList<>();
        inputIds.add(idToControl);
        
        // The input id is appended when it is not returned, so the set always contains at least
        // idToControl.
        List<String> outputIdsFromCompletion = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, inputIds, "Change Control");
        for(String elem : inputIds) {
            if(!outputIdsFromCompletion.contains(elem)) {
                outputIdsFromCompletion.add(elem);
            }
        }
        _log.trace("outputIdsFromCompletion : {}" ,outputIdsFromCompletion);
        
        Map<String,List<BusinessObject>> syncResult = new HashMap<>();
        syncResult = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().postProcessingSync(context,null,null,outputIdsFromCompletion);
        
        Set<Entry<String,List<BusinessObject>>> entries = syncResult.entrySet();
        for(Entry<String,List<BusinessObject>> entry : entries) {
            String key = entry.getKey();
            // Sync keys extend the set without duplicates, and null or empty keys are dropped.
            if(key != null && !key.isEmpty() && !outputIdsFromCompletion.contains(key)) {
                outputIdsFromCompletion.add(key);
            }
        }
        
        _log.trace("outputIdsFromCompletion after sync : {}" ,outputIdsFromCompletion);
        
        try {
            // Reads and writes run under a pushed context and are popped in finally. The attribute
            // and interface updates therefore do not depend on the user's own modify access.
            ContextUtil.pushContext(context, null, null,null);
            List<BusinessObjectWithSelect> bowsList;
            String SELECT_ID = "physicalid";
            String SELECT_IF_CHANGE_CONTROL = "interface["+ChangeActionUtil.getInterface_ChangeControl(context)+"]";
            String SELECT_ATT_ID = "attribute["+ChangeActionUtil.getAttribute_ChangeId(context)+"]";
            String SELECT_IF_ATT_AC = "attribute[PLMReference.V_AuthorityControl]";
            String SELECT_ATT_CC_PART = "attribute[Change Controlled]";
            String SELECT_TYPE_KINDOF_PLMREF="type.kindof[PLMReference]";
            String SELECT_TYPE_KINDOF_PART="type.kindof[Part]";
            StringList selects = new StringList();
            selects.add(SELECT_ID);
            selects.add(SELECT_IF_CHANGE_CONTROL);
            selects.add(SELECT_ATT_ID);
            selects.add(SELECT_IF_ATT_AC);
            selects.add(SELECT_ATT_CC_PART);
            selects.add(SELECT_TYPE_KINDOF_PLMREF);
            selects.add(SELECT_TYPE_KINDOF_PART);
            ChangeActionUtil.addSelectablesForConfig(context, selects);

            bowsList = BusinessObject.getSelectBusinessObjectData(context, outputIdsFromCompletion.toArray(new String[outputIdsFromCompletion.size()]), selects );
            
            for(BusinessObjectWithSelect bows : bowsList) {
                
                String idToControlBo = bows.getSelectData(SELECT_ID);
                _log.trace("physicalid is : {}",idToControlBo);
                String oldVal = bows.getSelectData(SELECT_IF_ATT_AC);
                _log.trace("oldAttribute is : {}",oldVal);
                
                String oldValueCCPart = bows.getSelectData(SELECT_ATT_CC_PART);
                _log.trace("oldPartAttribute is : {}",oldValueCCPart);
                
                String kindOfPLMRef = bows.getSelectData(SELECT_TYPE_KINDOF_PLMREF);
                _log.trace("kindOf is : {}",kindOfPLMRef);
                
                String kindOfPart = bows.getSelectData(SELECT_TYPE_KINDOF_PART);
                _log.trace("kindOfPart is : {}",kindOfPart);
                
                String isAlreadyCC = bows.getSelectData(SELECT_IF_CHANGE_CONTROL);
                _log.trace("isInterface is : {}",isAlreadyCC);
                
                String att = bows.getSelectData(SELECT_ATT_ID);
                _log.trace("attribute is : {}",att);
                
                String changeId = changeAction.getChangeActionPhysicalId();
                _log.trace("changeId is {}",changeId);
                
                String changeGroupIdentifier = null;
                if(changeAction.getChangeGroup(context) != null) {
                    changeGroupIdentifier = changeAction.getChangeGroup(context).getId();
                }
                _log.trace("changeGroupIdentifier is {}", changeGroupIdentifier);
                boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, bows);
                _log.trace("isConfigured is {}", isConfigured);
                
                // A non-empty Change Id that matches neither this change nor its group means
                // another owner holds the control, and the call fails.
                if(isAlreadyCC != null && att != null && isAlreadyCC.equalsIgnoreCase("TRUE") && !att.equals("") && !att.equals(changeId) && !att.equals(changeGroupIdentifier)) {
                    String noticeToDisplay = ChangeCommonServices.getFormattedNoticeFromObjectId(context, 
                            idToControlBo, 
                            "emxEnterpriseChangeMgtStringResource", 
                            "EnterpriseChangeMgt.Notice.ChangeActionAddProposedChangeStatusAlreadyCC");

                    throw new Exception(noticeToDisplay);
                }
                else if(isAlreadyCC != null && att != null && isAlreadyCC.equalsIgnoreCase("TRUE") && !att.equals("")) {
                    _log.trace("Change Control already positioned on object...");
                }
                else {
                    BusinessObject busObj = new BusinessObject(idToControlBo);
                    
                    AttributeList atList = new AttributeList();
                    AttributeType atAuthorityControl = new AttributeType("PLMReference.V_AuthorityControl");
                    AttributeType atChangeControl = new AttributeType("Change Controlled");
                    AttributeType atValType = new AttributeType(ChangeActionUtil.getAttribute_ChangeId(context));
                    
                    
                    // set Authority control attribute if it's a PLM Reference
                    if(kindOfPLMRef != null && kindOfPLMRef.equals("TRUE")) {
                        // An attribute is written only when its value is not already TRUE, which
                        // avoids redundant updates.
                        if(oldVal == null || !oldVal.equalsIgnoreCase("TRUE")) {
                            atAuthorityControl.open(context);
                            atList.add(new Attribute(atAuthorityControl,"TRUE"));
                        }
                    }

                    // set Change Controlled attribute if it's a Part
                    if(kindOfPart != null && kindOfPart.equals("TRUE")) {
                        if(oldValueCCPart == null || !oldValueCCPart.equalsIgnoreCase("TRUE")) {
                            atChangeControl.open(context);
                            // The Part attribute is written as "True", while the PLM Reference
                            // attribute uses "TRUE".
                            atList.add(new Attribute(atChangeControl,"True"));
                        }
                    }
                    
                    if(isAlreadyCC == null || isAlreadyCC.equalsIgnoreCase("FALSE")) {
                        // add Change Control Interface
                        BusinessInterface bi = new BusinessInterface("Change Control", new Vault(""));
                        busObj.addBusinessInterface(context, bi);
                    }
                    
                    
                    // CC with Change Group (multi owner) or not and proper attribute "Change Id" in all cases
                    // if configured mode
                    if(isConfigured) {
                        // Configured objects keep an empty Change Id, which means control by any
                        // change ("ANY") instead of ownership by one change.
                        if(att== null || !att.equals("")) {
                            atValType.open(context);
                            atList.add(new Attribute(atValType,""));
                        }
                    }
                    else if(att==null || !att.equals(changeId)) {
                        atValType.open(context);
                        Attribute valTypeAttr = null;
                        // The group id takes priority over the change id, so every change action
                        // in the group shares ownership.
                        if(changeGroupIdentifier != null) {
                            valTypeAttr =  new Attribute(atValType,changeGroupIdentifier);
                        }
                        else {
                            valTypeAttr =  new Attribute(atValType,changeId);
                        }
                        atList.add(valTypeAttr);
                    }

                    if(!atList.isEmpty()) {
                        busObj.setAttributeValues(context,atList);
                    }
                    
                    // update is called even when atList is empty, for example when only the
                    // interface was added.
                    busObj.update(context);
                }

            }
        }
        finally {
            ContextUtil.popContext(context);
        }
    }

    /**
     * Removes control owned by this change or its group, but only once no id is still impacted by
     * an OnGoing or Prepare action of that group.
     */
    public void unsetCCForProposedActivityChangeStatus(Context context, List<String> idToControlList,ChangeAction changeAction)throws Exception {
        if(idToControlList.isEmpty()) {
            return;
        }
        GroupChangeAction gca = changeAction.getChangeGroup();
        List<String> caIds = new ArrayList<>();
        if(gca!=null) {
            caIds = gca.getChangeActions(context);
        }
        else {
            caIds.add(changeAction.getPhysicalid(context));
        }
        
        Map<String, Map<String, String>> impacts = getImpactsFromListObject(context,idToControlList);
        _log.trace("impacts : {}",impacts); 
        boolean completionStillImpacted = false;
        for(String idToControl : idToControlList) {
            if(impacts != null && impacts.get(idToControl) != null) {
                Map<String, String> idImpacts = impacts.get(idToControl);
                for(Entry<String, String> elem : idImpacts.entrySet()) {
                    String causes = elem.getKey();
                    String status = elem.getValue();
                    // Only impacts from this change or its group block removal. Active impacts
                    // from other changes are ignored.
                    if(caIds.contains(causes) && (status.equals("OnGoing") || status.equals("Prepare"))) {
                        _log.trace("idToControl: {}, still impacted by caId: {}",idToControl,causes);    
                        completionStillImpacted = true;
                    }
                }

            }
        }
        
        _log.trace("completionStillImpacted : {}",completionStillImpacted);
        if(completionStillImpacted) {
            // they are still impacted by an Ongoing or Prepare change action, we exit
            return;
        }
        
        //information collection
        StringList uoSelectables = new StringList();  
        uoSelectables.add("physicalid");
        final String SELECT_INTERFACE_CHANGE_CONTROL = "interface[Change Control]";
        uoSelectables.add(SELECT_INTERFACE_CHANGE_CONTROL);
        final String SELECT_ATTRIBUTE_CHANGE_ID = "attribute[Change Id]";
        uoSelectables.add(SELECT_ATTRIBUTE_CHANGE_ID);
        List<BusinessObjectWithSelect> buswsList;
        buswsList = BusinessObject.getSelectBusinessObjectData(context, idToControlList.toArray(new String[idToControlList.size()]), uoSelectables);
        Map<String,String> changeControlInfo = new HashMap<>();
        for(BusinessObjectWithSelect bos :  buswsList) {
            String pid = bos.getSelectData("physicalid");
            _log.trace("pid is {}",pid);
            String itf = bos.getSelectData(SELECT_INTERFACE_CHANGE_CONTROL);
            _log.trace("itf is {}",itf);
            String att = bos.getSelectData(SELECT_ATTRIBUTE_CHANGE_ID);
            _log.trace("att is {}",att);
            if(itf != null && itf.equalsIgnoreCase("TRUE")) {
                if(att != null && !att.isEmpty()) {
                    changeControlInfo.put(pid, att);
                }
                else {
                    changeControlInfo.put(pid, "ANY");
                }
            }
            else {
                // Values follow the same scheme as the lookup helpers: "NONE" means no interface,
                // "ANY" means the interface with an empty Change Id, and otherwise the value is
                // the owner id.
                changeControlInfo.put(pid, "NONE");
            }
        }
        Set<String> finalListToRemoveCC = new HashSet<>();
        Set<String> finalListToSetCC = new HashSet<>();
        
        boolean isFullChangeControlRemovalEnable = false;
        // Full removal applies only in an OCDX context where the expression is enabled, and also
        // requires the removal grant for the user on all collected ids.
        if(ChangeActionUtil.isOCDXContext(context)) {
            isFullChangeControlRemovalEnable = ChangeActionUtil.getEnableFullChangeControlRemovalExpression(context);
        }
        boolean allowRemovalOfChangeControlForCurrentUser = true;

        if(isFullChangeControlRemovalEnable) {
            allowRemovalOfChangeControlForCurrentUser = ChangeActionUtil.isChangeControlRemovalGrantedForUserOnData(context, new ArrayList<>(changeControlInfo.keySet()) , null);
        }
        
        if(isFullChangeControlRemovalEnable && allowRemovalOfChangeControlForCurrentUser) {
            for(Map.Entry<String, String> entry :  changeControlInfo.entrySet()) {
                String idToHandle = entry.getKey();
                String changeControlVal = entry.getValue();

                if(changeControlVal.equals("ANY") || changeControlVal.equals(changeAction.getPhysicalid(context))) {
                    // With full removal, "ANY" objects lose control too, not only those owned by
                    // this change or group.
                    finalListToRemoveCC.add(idToHandle); 
                }
                else if(gca!=null && changeControlVal.equals(gca.getId())) {
                    finalListToRemoveCC.add(idToHandle);
                }
            }
        }
        else { 
            for(Map.Entry<String, String> entry :  changeControlInfo.entrySet()) {
                String idToHandle = entry.getKey();
                String changeControlVal = entry.getValue();
                if(changeControlVal.equals("ANY") || changeControlVal.equals("NONE")) {
                    // we do nothing
                    continue; 
                }
                if(changeControlVal.equals(changeAction.getPhysicalid(context))) {
                    // Without full removal, owned objects are passed to
                    // setObjectAsChangeControlled rather than unset. "ANY" and "NONE" objects are
                    // left as they are.
                    finalListToSetCC.add(idToHandle);
                }
                // else if gca is not null and changeControlVal is equal to gca then we can add it in finalListToSetCC
                else if(gca!=null && changeControlVal.equals(gca.getId())) {
                    finalListToSetCC.add(idToHandle);
                }   
            }
        }
        
        
        if(!finalListToRemoveCC.isEmpty()) {
            JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "unsetObjectAsChangeControlled",
                    JPO.packArgs(new ArrayList<>(finalListToRemoveCC)));
        }
        
        if(!finalListToSetCC.isEmpty()) {
            JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setObjectAsChangeControlled",
                    JPO.packArgs(new ArrayList<>(finalListToSetCC)));
        }
    }

    /**
     * checking Limited Tracking on and configured operation to see if we authorize them on non configured.
     */ 
    public void checkIfConfiguredOperationAllowedOnObjectForChange(Context context, BusinessObject bo) throws Exception {
        _log.trace("checkIfConfiguredOperationAllowedOnObjectForChange start");
        // Configured operations are restricted only under limited tracking. When it is off,
        // everything passes.
        final boolean ecmLimitedTracking = ChangeActionUtil.getECMLimitedTrackingExpression(context);

        if(!ecmLimitedTracking) {
            return;
        }
        
        _log.trace("ECMLimitedTracking is on");
        StringList selectables = new StringList();
        String SELECT_CHANGE_CONTROL_INTERFACE = "interface["+ChangeActionUtil.getInterface_ChangeControl(context)+"]";
        selectables.add(SELECT_CHANGE_CONTROL_INTERFACE);
        BusinessObjectWithSelect bows  = bo.select(context, selectables);
        
        
        String interf  = bows.getSelectData(SELECT_CHANGE_CONTROL_INTERFACE);
        _log.trace("interfaceValue is {}",interf);

        // Under limited tracking a configured operation requires the object to already carry the
        // change control interface.
        if(interf!= null && interf.equalsIgnoreCase("TRUE")) {
            return;
        }
        else {
            throw new Exception(EnoviaResourceBundle
                    .getProperty(context,
                            "emxEnterpriseChangeMgtStringResource",
                            context.getLocale(),
                            "UnifiedChangeMgt.Notice.ConfiguredOperationNotAuthorizedInLimitedTracking"));
        }
    }

    /**
     * this method return the list of ignored elements in the context of the passed stamp
     * @param context the user context
     * @param stamp the stamp to check the ignored elements
     * @return a list of ignored elements id for the stamp in parameter
     */
    public List<String> getIgnoredElementsForGivenStamp(Context context, String stamp) throws Exception {
        return ChangeActionUtil.getIgnoredElementsForGivenStamp(context, stamp);
    }

    /**
     * Returns false when there is no active change id on the context. Returns true when change
     * automation is flagged. Otherwise the result depends on the limited tracking expression.
     */
    public boolean willNewVersionBeChangeControlled(Context context, BusinessObject model) throws Exception {
        String activeChangeOnContext = (String) context.getCustomData("Change Id");
        _log.trace("getActiveChangeOnContext : {}", activeChangeOnContext);

        if (activeChangeOnContext == null || activeChangeOnContext.isEmpty()) {
            return false;
        }
        String changeAutomationCase = (String) context.getCustomData("ChangeAutomation");
        _log.trace("changeAutomationCase : {}", changeAutomationCase);
        
        if (changeAutomationCase != null && changeAutomationCase.equals("true")) {
            return true;
        }
        
        final boolean ecmLimitedTracking = ChangeActionUtil.getECMLimitedTrackingExpression(context);
        if (ecmLimitedTracking) {
            final boolean enableRevisionCheckForControl = ChangeActionUtil.getEnableReviseChangeControlCheckExpression(context);
            // Under limited tracking with the revise check disabled, the result is always false.
            // With the check enabled, the model's current interface decides.
            if (!enableRevisionCheckForControl) {
                return false;
            }
            String SELECT_CHANGE_CONTROL_INTERFACE = "interface["
                    + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
            String interf = model.select(context, SELECT_CHANGE_CONTROL_INTERFACE);
            if (interf != null && interf.equalsIgnoreCase("true")) {
                return true;
            } else {
                return false;
            }
        }
        // Without limited tracking, any active change makes the new version controlled.
        return true;
    }

	/**
	 * Check if there is no future release level dependency for an active Change Action which is candidate for autopromote to complete
	 */
	public static boolean checkDependenciesForAutoPromotionToComplete(Context context, ChangeAction action) throws MatrixException, ChangeActionException, Exception {
		_log.trace("checkDependenciesForAutoPromotionToComplete start");
		StringList selectList = new StringList();
		String relSelect = "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "]";
		selectList.add(relSelect);
		selectList.add("attribute[CA Completion Exception]");
		BusinessObject bo = action.getBusinessObject();
		BusinessObjectWithSelect boSelect = bo.select(context, selectList, false);
		String governedByCo = boSelect.getSelectData(relSelect);	
		_log.trace("isGovernedByChangeOrder is : {}", governedByCo);
		String completionException = boSelect.getSelectData("attribute[CA Completion Exception]");	
		_log.trace("attributeCACompletionException is : {}", completionException);
		//Managed by CO without a Pre-process completion exception -> no autoPromote
		if(governedByCo!=null && governedByCo.equalsIgnoreCase("TRUE") && (completionException == null || !completionException.equals("Preprocess")) ) {
			return false;
		} else if(governedByCo!=null && governedByCo.equalsIgnoreCase("FALSE")) {
			//Complete state when Not Managed by CO -> Scope dependency only
			ChangeDependenciesServices cdservices = new ChangeDependenciesServices();
			// Depth 0 limits the graph to this action; the first entry of the levelized list is
			// taken as the ids in the same scope as the action. An empty list means nothing blocks
			// promotion.
			List<String> elementsInSameScope = (List<String>) cdservices.retrieveGraphWithDepthFromId(context, action.getChangeActionPhysicalId(), 0)
					.getFormattedVersionAndLevelizedFromId(action.getChangeActionPhysicalId(), false).get(0);
			_log.trace("elementsInSameScope is : {}", elementsInSameScope);
			if (!elementsInSameScope.isEmpty())
			{ 	
				StringList listOfSelect = new StringList();
				listOfSelect.add("physicalid");
				listOfSelect.add("current");
				listOfSelect.add("policy");
				List<String> elementsInSameScopeArray = new ArrayList<String>();
				for(String singleElementInSameScope : elementsInSameScope) {
					elementsInSameScopeArray.add(singleElementInSameScope);
				}
				List<BusinessObjectWithSelect> boResult = BusinessObject.getSelectBusinessObjectData(context, elementsInSameScopeArray.toArray(new String[elementsInSameScopeArray.size()]), listOfSelect);
				boolean everyObjectApproved = true;
				for(BusinessObjectWithSelect boResultItem : boResult)
				{
					String boPolicy = boResultItem.getSelectData("policy");
					_log.trace("boPolicy is {} ", boPolicy);
					String boCurrent = boResultItem.getSelectData("current");	
					_log.trace("boCurrent is {} ", boCurrent);
					String objectPhysicalid = boResultItem.getSelectData("physicalid");
					_log.trace("boPhysicalId is {} ", objectPhysicalid);
					String boApprovedState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Approved");	
					_log.trace("boApprovedState is {} ", boApprovedState);
					String boCompleteState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Complete");	
					_log.trace("boCompleteState is {} ", boCompleteState);
					String boCancelledState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Cancelled");
					_log.trace("boCancelledState is {} ", boCancelledState);
					// The test is done again on the returned physicalid, so only rows for
					// requested ids count. An empty or null current state never blocks; any other
					// state outside Approved, Complete or Cancelled of that row's own policy does.
					if( elementsInSameScope.contains(objectPhysicalid) && (boCurrent != null && !boCurrent.isEmpty() && !boCurrent.equals(boApprovedState) && !boCurrent.equals(boCompleteState) && !boCurrent.equals(boCancelledState))) {
						everyObjectApproved = false;
						break;
					}
				}
				_log.trace("everyObjectApproved is {} ", everyObjectApproved);
				if(!everyObjectApproved) {
					return false;
				}
			}
		} else if(governedByCo!=null && governedByCo.equalsIgnoreCase("TRUE") && completionException!=null && completionException.equals("Preprocess")){
			//Managed by CO AND Completion Exception set midstream (Pre-process) -> co-requisite changes must be Approved, Complete or Cancelled
			ChangeDependenciesServices cdservices = new ChangeDependenciesServices();
			// The node is looked up by the physical id passed to the graph call, so both calls
			// must use the same id.
			IChangeDependenciesGraphNode changeActionNode = (IChangeDependenciesGraphNode) cdservices
					.retrieveGraphWithDepthFromId(context, action.getPhysicalid(context), 0).getNodes()
					.get(action.getPhysicalid(context));
			HashSet<String> elementsInSameScope = new HashSet<String>();
			// A co-requisite link may point either way, so the id on the far side of the link from
			// this action is kept. The set drops duplicates when several links reach the same
			// change.
			for(Map.Entry<?, ?> chgCoRequisiteLink : ((Map<?, ?>) changeActionNode.getChgCorequisiteLinks()).entrySet())
			{
				IChangeDependencyLink link = (IChangeDependencyLink) chgCoRequisiteLink.getValue();
				if(link.getLinkFromId().equals(action.getChangeActionPhysicalId())) {
					elementsInSameScope.add(link.getLinkToId());
				} else if(link.getLinkToId().equals(action.getChangeActionPhysicalId())) {
					elementsInSameScope.add(link.getLinkFromId());
				}
			}
			if (!elementsInSameScope.isEmpty())
			{ 	
				StringList listOfSelect = new StringList();
				listOfSelect.add("physicalid");
				listOfSelect.add("current");
				listOfSelect.add("policy");
				String[] elementsInSameScopeArray = elementsInSameScope.toArray(new String[ elementsInSameScope.size() ] );		

				List<BusinessObjectWithSelect> boResult = BusinessObject.getSelectBusinessObjectData(context, elementsInSameScopeArray, listOfSelect);
				boolean everyObjectApproved = true;
				for(BusinessObjectWithSelect boResultItem : boResult)
				{
					String boPolicy = boResultItem.getSelectData("policy");
					_log.trace("boPolicy is {} ", boPolicy);
					String boCurrent = boResultItem.getSelectData("current");	
					_log.trace("boCurrent is {} ", boCurrent);
					String objectPhysicalid = boResultItem.getSelectData("physicalid");
					_log.trace("boPhysicalId is {} ", objectPhysicalid);
					String boApprovedState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Approved");
					_log.trace("boApprovedState is {} ", boApprovedState);
					String boCompleteState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Complete");	
					_log.trace("boCompleteState is {} ", boCompleteState);
					String boCancelledState = PropertyUtil.getSchemaProperty(context, "policy", boPolicy, "state_Cancelled");
					_log.trace("boCancelledState is {} ", boCancelledState);
					// Same rule as the scope branch: one co-requisite in a state other than
					// Approved, Complete or Cancelled is enough to return false.
					if( elementsInSameScope.contains(objectPhysicalid) && (boCurrent != null && !boCurrent.isEmpty() && !boCurrent.equals(boApprovedState) && !boCurrent.equals(boCompleteState) && !boCurrent.equals(boCancelledState))) {
						everyObjectApproved = false;
						break;
					}
				}
				_log.trace("everyObjectApproved is {} ", everyObjectApproved);
				if(!everyObjectApproved) {
					return false;
				}
			}
		} else {
			//no autoPromote
			return false;
		}
		return true;
	}

	/**
	 * Promotes the governing change of the given change object if that object is its last child.
	 */
	public void checkIfChangeObjectIsLastChildAndPromoteFatherIfAny(Context context, String changeId, String string, String pin, String textArea) throws Exception {
		_log.trace("checkIfChangeObjectIsLastChildAndPromoteFatherIfAny starts");
		ChangeCommonServices.promoteGoverningChangeIfCurrentIsLast(context, changeId);
		_log.trace("checkIfChangeObjectIsLastChildAndPromoteFatherIfAny ends");
	}

	/**
	 * Pre-check before promoting the governed objects to frozen; errors are reported through the ECM report.
	 * When the approval freeze check is enabled and the change action has at most one assignee,
	 * the impacted objects are promoted to their frozen state, otherwise an exception lists
	 * the objects that are not frozen.
	 * @param context
	 * @param changeActionId An Id of Change Action
	 * @throws Exception
	 */
	public void checkChangeActionAndFreeze(Context context, String changeActionId) throws Exception {
		_log.trace("checkChangeActionAndFreeze start: {}", changeActionId);
		
		
		ECMReport report = new ECMReport();
		ChangeAction action = null;
		Map<String, String> impactedObjectsToPromoteToFrozen = null;
		try {
			// The checks and the candidate list below run under a pushed context; popContext in
			// finally restores the caller even when a check throws.
			ContextUtil.pushContext(context, null, null, null);
			action = new ChangeAction(context, changeActionId);
			ChangeActionChecks.checkAtLeastOneRealizedOrProposedOrFlowdown(context, action, report);
			ChangeActionChecks.checkProposedChangesStatus(context, action, report);
			ChangeActionImpactedObjectsParser impactedObjectsParser = new ChangeActionImpactedObjectsParser();
			impactedObjectsParser.parseImpactedObjectsCA(context, action);
			ChangeActionImpactedObjectsParser.ImpactedObjectsCollection impactedObjects = impactedObjectsParser.getImpactedObjectsCollection();
			//check business objects existence
			ChangeActionChecks.checkBusinessObjectsExist(context, new ArrayList<String>(impactedObjects.toReleaseIds), report);
			ChangeActionChecks.checkBusinessObjectsExist(context, new ArrayList<String>(impactedObjects.resolutionIds), report);
			// Errors from the existence checks are reported here, before the instance and
			// resolution checks run on ids that may not exist.
			report.flushErrors();
			
			//check instance object
			ChangeActionChecks.checkInstanceObject(context, impactedObjects.toFixInstanceIds, report);
			ChangeActionChecks.checkForSyncObject(context, impactedObjects.toReleaseIds, report);
			
			//check Resolution
			ChangeActionChecks.checkResolutionObject(context, action, impactedObjects.resolutionIds, report);
			
			ChangeActionChecks.checkInstancesWithFalseEffectivity(context, action, impactedObjects.introducedInstances, report);
			// A second flush, so errors from the instance, sync, resolution and effectivity checks
			// stop the freeze before any candidate is computed.
			report.flushErrors();
			
			impactedObjectsToPromoteToFrozen = getImpactedObjectsToPromoteToFrozen(context, impactedObjects.toReleaseIds, report);
			// Completion-requested objects are added only when auto-promotion will follow, so the
			// error list in the else branch below holds just the direct to-release candidates.
			if(!impactedObjectsToPromoteToFrozen.isEmpty() && ChangeActionUtil.getApprovalFreezeCheckExpression(context) && action.getAssignees(context).size()<=1) {
				//auto promote to frozen is possible
				completeListOfImpactedObjectToPromoteToFrozen(context, impactedObjectsToPromoteToFrozen);
			}
		} finally {
			ContextUtil.popContext(context);
		}
		// Runs after popContext, so the existence check and the status changes use the caller's
		// own context, not the pushed one. The condition repeats the one inside the try so the
		// list is only completed and promoted under the same rule; if the try throws, this line is
		// never reached.
		if(!impactedObjectsToPromoteToFrozen.isEmpty() && ChangeActionUtil.getApprovalFreezeCheckExpression(context) && action.getAssignees(context).size()<=1) {
			ChangeActionChecks.checkBusinessObjectsExist(context, new ArrayList<String>(impactedObjectsToPromoteToFrozen.keySet()), report);
			//auto promote to frozen is possible
			autoPromoteImpactedObjectToFrozen(context, action, impactedObjectsToPromoteToFrozen);	
		} else if(impactedObjectsToPromoteToFrozen.size()>0) {
			String errorMessage = "";
			Iterator<String> iterator = impactedObjectsToPromoteToFrozen.keySet().iterator();
		    while (iterator.hasNext()) {
		    	String objectId = iterator.next();
		    	errorMessage = errorMessage + ChangeCommonServices.getFormattedNoticeFromObjectId(context,
		    			objectId,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ProposedRealizedNotInFrozenStateDetailed");
		    	errorMessage = errorMessage + "\n";
		    }
			throw new Exception(errorMessage);
		}
		_log.trace("checkChangeActionAndFreeze end");
	}

	/**
	 * Returns the non-configured objects that are not yet frozen, mapped to the frozen state of their policy.
	 * @param context
	 * @param objectIds
	 * @param report
	 * @return
	 * @throws Exception
	 */
	public Map<String, String> getImpactedObjectsToPromoteToFrozen(Context context, Set<String> objectIds, ECMReport report) throws Exception {
		_log.trace("getImpactedObjectsToPromoteToFrozen start");
		Map<String, String> candidatesForAutopromote = new HashMap<String, String>();
		StringList listOfSelect = new StringList();
		listOfSelect.add("physicalid");
		listOfSelect.add("type");
		listOfSelect.add("policy");
		listOfSelect.add("current");
		ChangeActionUtil.addSelectablesForConfig(context, listOfSelect);
		QueryParams params = QueryParams.getParams();
		// setSubstitute(false) is set on the query; the map keys are the selected physicalid
		// values, not the input ids as passed.
		params.setIds(new StringList(objectIds.toArray(new String[objectIds.size()])));
		params.setSelectStatements(listOfSelect);
		params.setSubstitute(false);
		QueryIterator iterator = params.exec(context);
		try {
			while(iterator!=null && iterator.hasNext()) {
				BusinessObjectWithSelect bows = (BusinessObjectWithSelect) iterator.next();
				String physicalid = bows.getSelectData("physicalid");
				_log.trace("physicalid : {}", physicalid);
				String type = bows.getSelectData("type");
				_log.trace("type : {}", type);
				String policy = bows.getSelectData("policy");
				_log.trace("policy : {}", policy);
				String currentState = bows.getSelectData("current");
				_log.trace("current : {}", currentState);
				boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, bows);
				_log.trace("isConfigured : {}", isConfigured);
				if(!isConfigured) {
					String frozenState = ECMConfigurationDataSchema.getECMFrozenFromPolicy(context, policy);
					String approveState = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, policy);
					String releasedState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policy);
					// A policy without a frozen state gives a warning, not an error, so the object
					// just drops out of the candidates.
					if(frozenState==null || frozenState.isEmpty()) {
						_log.warn("Warning: No FROZEN state declared for type {} and policy {}",type,policy);
						continue;
					}
					if(!frozenState.equals(currentState)) {
						if(releasedState!=null && releasedState.equals(currentState)) {
							_log.warn("Warning: Object id : {}, type : {}, policy : {} is already RELEASED",physicalid,type,policy);
							continue;
						}
						if(approveState!=null && approveState.equals(currentState)) {
							_log.warn("Warning: Object id : {}, type : {}, policy : {} is already APPROVED",physicalid,type,policy);
							continue;
						}
						candidatesForAutopromote.put(physicalid, frozenState);
					}
				}
			}
		} finally {
			// The iterator is closed even when a select or a schema lookup throws partway through.
			if(iterator!=null) {
				iterator.close();
			}
		}
		_log.trace("getImpactedObjectsToPromoteToFrozen end");
		return candidatesForAutopromote;
	}

	/**
	 * Adds to the map the objects requesting completion through change control that are not yet frozen.
	 * @param context
	 * @param impactedObjectsToPromoteToFrozen
	 * @throws Exception
	 */
	public void completeListOfImpactedObjectToPromoteToFrozen(Context context, 
			Map<String, String> impactedObjectsToPromoteToFrozen) throws Exception {
		_log.trace("completeListOfImpactedObjectToPromoteToFrozen start");
		List<String> objectIdsToQuery = new ArrayList<String>();
		ArrayList<String> inputIds = new ArrayList<String>();
		inputIds.addAll(impactedObjectsToPromoteToFrozen.keySet());
		// "Change Control" is the completion mode passed on to the lookup of completion requests
		// for the current candidate ids.
		for(Object requestedId : ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, inputIds, "Change Control")) {
			String objectId = (String) requestedId;
			if(impactedObjectsToPromoteToFrozen.get(objectId)==null) {
				objectIdsToQuery.add(objectId);
			}
		}
		_log.trace("objectIdsToQuery : {}", objectIdsToQuery);
		// No query is run when every requested id is already in the map or nothing was requested.
		if(!objectIdsToQuery.isEmpty()) {
			StringList listOfSelect = new StringList();
			listOfSelect.add("physicalid");
			listOfSelect.add("type");
			listOfSelect.add("policy");
			listOfSelect.add("current");
			ChangeActionUtil.addSelectablesForConfig(context, listOfSelect);
			QueryParams params = QueryParams.getParams();
			params.setIds(new StringList(objectIdsToQuery.toArray(new String[objectIdsToQuery.size()])));
			params.setSelectStatements(listOfSelect);
			params.setSubstitute(false);
			QueryIterator iterator = params.exec(context);
			try {
				while(iterator!=null && iterator.hasNext()) {
					BusinessObjectWithSelect bows = (BusinessObjectWithSelect) iterator.next();
					String physicalid = bows.getSelectData("physicalid");
					_log.trace("physicalid : {}", physicalid);
					String type = bows.getSelectData("type");
					_log.trace("type : {}", type);
					String policy = bows.getSelectData("policy");
					_log.trace("policy : {}", policy);
					String currentState = bows.getSelectData("current");
					_log.trace("current : {}", currentState);
					boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, bows);
					_log.trace("isConfigured : {}", isConfigured);
					if(!isConfigured) {
						String frozenState = ECMConfigurationDataSchema.getECMFrozenFromPolicy(context, policy);
						String approveState = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, policy);
						String releasedState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policy);
						if(frozenState==null || frozenState.isEmpty()) {
							_log.warn("Warning: No FROZEN state declared for type {} and policy {}",type,policy);
							continue;
						}
						if(!frozenState.equals(currentState)) {
							if(releasedState!=null && releasedState.equals(currentState)) {
								_log.warn("Warning: Object id : {}, type : {}, policy : {} is already RELEASED",physicalid,type,policy);
								continue;
							}
							if(approveState!=null && approveState.equals(currentState)) {
								_log.warn("Warning: Object id : {}, type : {}, policy : {} is already APPROVED",physicalid,type,policy);
								continue;
							}
							impactedObjectsToPromoteToFrozen.put(physicalid, frozenState);
						}
					}
				}
			} finally {
				if(iterator!=null) {
					iterator.close();
				}
			}	
		}
		_log.trace("completeListOfImpactedObjectToPromoteToFrozen end");
	}

	/**
	 * Changes the status of each object of the map to its frozen state.
	 * @param context
	 * @param action
	 * @param impactedObjectsToPromoteToFrozen
	 * @throws Exception 
	 */
	public void autoPromoteImpactedObjectToFrozen(Context context, ChangeAction action, Map<String, String> impactedObjectsToPromoteToFrozen) throws Exception {
		_log.trace("autoPromoteImpactedObjectToFrozen start");
		try {
			HashSet<String> promotedObjectsIds = new HashSet<String>();
			// Every object is mapped to the same change action before any status change, so each
			// call sees the full map.
			Map changeActursMap = new HashMap<>();
			for(String objectId : impactedObjectsToPromoteToFrozen.keySet()) {
				_log.trace("id : {}", objectId);
				changeActursMap.put(objectId, action);
			}
			for(Map.Entry<String,String> entry : impactedObjectsToPromoteToFrozen.entrySet())
			{
				String id = entry.getKey();
				_log.trace("id : {}", id);
				String state = entry.getValue();
				_log.trace("status : {}", state);
				BusinessObject businessObject = new BusinessObject(id);
				// promotedObjectsIds holds only the objects handled before this one. The id is
				// added after the call succeeds, so a failed object is never in it.
				ChangeActionUtil.automizeChangeStatusActivity(context, businessObject,state,"frozen", promotedObjectsIds, changeActursMap);
				promotedObjectsIds.add(id);
			}
		} catch(ChangeActionChangeStatusFailedException ex) {
			_log.catching(ex);
			String identifier = ex.getIdentifier();
			_log.trace("identifier: {}", identifier);
			String additionalError = ex.getAdditionalError();
			_log.trace("additionalError: {}", additionalError);
			String formatedNotice = ChangeCommonServices.getFormattedNoticeFromObjectId(context,
					identifier,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.UnableToAutomatizeChangeStatus");
			// The error code is appended only when the exception carries a non-empty one.
			if(additionalError!=null && !additionalError.isEmpty()) {
				formatedNotice = formatedNotice + " : ErrorCode["+additionalError+"]";
			}
			throw new Exception(formatedNotice);
		}
		_log.trace("autoPromoteImpactedObjectToFrozen end");
	}

    /**
    * Check Dependencies And CoDependencies For Promote
    * 
    * @param context
    * @param objectId
    * @param nextState
    * @throws Exception
    */
    public static boolean checkDependenciesAndCoDependenciesForPromote(Context context, String objectId, String nextState) throws Exception {

        _log.trace("checkDependenciesAndCoDependenciesForPromote start : {} / {}", objectId, nextState);

        StringList selectables = new StringList();
        String physicalIdSelect = "physicalid";
        String stateSelect = "state";
        String policySelect = "policy";
        String currentSelect = "current";
        String eBOMTypeSelect = "type.kindof[" + ChangeActionUtil.getType_CO(context) + "]";

        selectables.add(physicalIdSelect);
        selectables.add(stateSelect);
        selectables.add(policySelect);
        selectables.add(currentSelect);
        selectables.add(eBOMTypeSelect);

        BusinessObject business = new BusinessObject(objectId);
        BusinessObjectWithSelect businessObjectWithSelect = business.select(context, selectables);

        String physicalid = (String) businessObjectWithSelect.getSelectData(physicalIdSelect);
        _log.trace("physicalId : {}", physicalid);

        StringList currentStates = businessObjectWithSelect.getSelectDataList(stateSelect);
        _log.trace("states : {}", currentStates);

        String currentPolicy = (String) businessObjectWithSelect.getSelectData(policySelect);
        _log.trace("policy : {}", currentPolicy);

        String stateInApproval = PropertyUtil.getSchemaProperty(context, "policy", currentPolicy,
                "state_InApproval");
        _log.trace("inApprovalState : {}", stateInApproval);

        String stateApproved = PropertyUtil.getSchemaProperty(context, "policy", currentPolicy,
                "state_Approved");
        _log.trace("approvedState : {}", stateApproved);

        String stateComplete = PropertyUtil.getSchemaProperty(context, "policy", currentPolicy,
                "state_Complete");
        _log.trace("completeState : {}", stateComplete);

        // A target state not in the policy's state list yields -1, which fails every
        // "promoteStateIndex >=" test below, so the method falls through and returns true.
        int promoteStateIndex = currentStates.indexOf(nextState);
        _log.trace("nextIndex : {}", promoteStateIndex);
        int inApprovedStateIndex = currentStates.indexOf(stateInApproval);
        _log.trace("inApprovalIndex : {}", inApprovedStateIndex);
        int approvedStateIndex = currentStates.indexOf(stateApproved);
        _log.trace("ApprovedIndex : {}", approvedStateIndex);
        int completedStateIndex = currentStates.indexOf(stateComplete);
        _log.trace("completeIndex : {}", completedStateIndex);

        //Skip Prereq and Coreq Check if not applicable
        // check if completed
        if (completedStateIndex != -1 && promoteStateIndex >= completedStateIndex) {
            return true;
        }
        // check approved
        if (approvedStateIndex != -1 && promoteStateIndex >= approvedStateIndex) {

            IChangeDependenciesGraph graph = ChangeDependenciesFactory.getChangeDependenciesServices()
                    .retrieveGraphWithDepthFromId(context, physicalid, 1);

            List<String> prereqPhysicalIds = graph.getAllElementsPrereqFromNodeId(physicalid);
            List<String> coreqPhysicalIds = graph.getAllElementsCoreqFromNodeId(physicalid);

            // Merges both lists without duplicates so an element that is both a prerequisite and a
            // corequisite is fetched only once, while keeping first-seen order.
            List<String> physicalIdsToQuery = new ArrayList<>();
            for (String physicalId : prereqPhysicalIds) {
                if (!physicalIdsToQuery.contains(physicalId)) {
                    physicalIdsToQuery.add(physicalId);
                }
            }
            for (String physicalId : coreqPhysicalIds) {
                if (!physicalIdsToQuery.contains(physicalId)) {
                    physicalIdsToQuery.add(physicalId);
                }
            }

            // The same selectables used for the object itself are reused, so every dependency
            // returns physicalid, state, policy and current in one batched call.
            Iterator elementsToQuery = BusinessObject.getSelectBusinessObjectData(context,
                    physicalIdsToQuery.toArray(new String[physicalIdsToQuery.size()]), selectables).iterator();

            while (elementsToQuery.hasNext()) {
                BusinessObjectWithSelect elementToQuery = (BusinessObjectWithSelect) elementsToQuery.next();
                String elementToQueryPhysicalId = elementToQuery.getSelectData(physicalIdSelect);
                _log.trace("elementToQueryPhysicalId : {}", elementToQueryPhysicalId);
                String elementToQueryCurrent = elementToQuery.getSelectData(currentSelect);
                _log.trace("elementToQueryCurrent : {}", elementToQueryCurrent);
                StringList elementToQueryStates = elementToQuery.getSelectDataList(stateSelect);
                _log.trace("elementToQueryStates : {}", elementToQueryStates);
                String elementToQueryPolicy = elementToQuery.getSelectData(policySelect);
                _log.trace("elementToQueryPolicy : {}", elementToQueryPolicy);
                String elementToQueryInApprovalState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy,
                        "state_InApproval");
                _log.trace("elementToQueryInApprovalState : {}", elementToQueryInApprovalState);
                String elementToQueryApprovedState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy,
                        "state_Approved");
                _log.trace("elementToQueryApprovedState : {}", elementToQueryApprovedState);
                String elementToQueryCancelledState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy,
                        "state_Cancelled");
                _log.trace("elementToQueryCancelledState : {}", elementToQueryCancelledState);

                // An element in both lists is judged only by the prerequisite rules, since the
                // corequisite branch is an else-if.
                if (prereqPhysicalIds.contains(elementToQueryPhysicalId)) {
                    // check if prereq is not cancel
                    // check if prereq is upper Approved
                    if (elementToQueryCurrent.equals(elementToQueryCancelledState)) {
                        String formattedNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToQueryPhysicalId,
                                "emxEnterpriseChangeMgtStringResource",
                                "UnifiedChangeMgt.Notice.prerequiredElementCancelled");

                        // The notice is sent to the session before returning false, so the caller
                        // sees why the promotion was blocked; only the first failing dependency is
                        // reported.
                        MqlUtil.mqlCommand(context, "notice $1", new String[] { formattedNotice });
                        return false;
                    } else {
                        int elementToQueryApprovedStateIndex = elementToQueryStates.indexOf(elementToQueryApprovedState);
                        _log.trace("elementToQueryApprovedIndex : {}", elementToQueryApprovedStateIndex);

                        int elementToQueryCurrentIndex = elementToQueryStates.indexOf(elementToQueryCurrent);
                        _log.trace("elementToQueryCurrentIndex : {}", elementToQueryCurrentIndex);
                        // If the dependency's policy has no Approved state the index is -1 and the
                        // check is skipped; the element is then accepted unless cancelled.
                        if (elementToQueryApprovedStateIndex != -1 && elementToQueryCurrentIndex < elementToQueryApprovedStateIndex) {
                            String formattedNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToQueryPhysicalId,
                                    "emxEnterpriseChangeMgtStringResource",
                                    "UnifiedChangeMgt.Notice.prerequiredElementLowerThanApproved");

                            MqlUtil.mqlCommand(context, "notice $1", new String[] { formattedNotice });
                            return false;
                        }
                    }
                } else if (coreqPhysicalIds.contains(elementToQueryPhysicalId)) {
                    // check coreq not cancel
                    // check coreq is upper In Approval
                    if (elementToQueryCurrent.equals(elementToQueryCancelledState)) {
                        String formattedNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToQueryPhysicalId,
                                "emxEnterpriseChangeMgtStringResource",
                                "UnifiedChangeMgt.Notice.corequiredElementCancelled");

                        MqlUtil.mqlCommand(context, "notice $1", new String[] { formattedNotice });
                        return false;
                    } else {
                        int elementToQueryInApprovalStateIndex = elementToQueryStates.indexOf(elementToQueryInApprovalState);
                        _log.trace("elementToQueryInApprovalIndex : {}", elementToQueryInApprovalStateIndex);
                        int elementToQueryCurrentIndex = elementToQueryStates.indexOf(elementToQueryCurrent);
                        _log.trace("elementToQueryCurrentIndex : {}", elementToQueryCurrentIndex);
                        // As with prerequisites, a policy without an In Approval state makes this
                        // check pass.
                        if (elementToQueryInApprovalStateIndex != -1
                                && elementToQueryCurrentIndex < elementToQueryInApprovalStateIndex) {
                            String formattedNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToQueryPhysicalId,
                                    "emxEnterpriseChangeMgtStringResource",
                                    "UnifiedChangeMgt.Notice.corequiredElementLowerThanInApproval");

                            MqlUtil.mqlCommand(context, "notice $1", new String[] { formattedNotice });
                            return false;
                        }
                    }
                }
            }

            //check if In Approval for prereq objects
        } else if (inApprovedStateIndex != -1 && promoteStateIndex >= inApprovedStateIndex) {

            IChangeDependenciesGraph graph = ChangeDependenciesFactory.getChangeDependenciesServices()
                    .retrieveGraphWithDepthFromId(context, physicalid, 1);

            List<String> prereqPhysicalIds = graph.getAllElementsPrereqFromNodeId(physicalid);

            Iterator elementsToQuery = BusinessObject.getSelectBusinessObjectData(context,
                    prereqPhysicalIds.toArray(new String[prereqPhysicalIds.size()]), selectables).iterator();

            while (elementsToQuery.hasNext()) {
                BusinessObjectWithSelect elementToQuery = (BusinessObjectWithSelect) elementsToQuery.next();
                String elementToQueryPhysicalId = elementToQuery.getSelectData(physicalIdSelect);
                _log.trace("elementToQueryPhysicalId : {}", elementToQueryPhysicalId);
                String elementToQueryCurrent = elementToQuery.getSelectData(currentSelect);
                _log.trace("elementToQueryCurrent : {}", elementToQueryCurrent);
                StringList elementToQueryStates = elementToQuery.getSelectDataList(stateSelect);
                _log.trace("elementToQueryStates : {}", elementToQueryStates);
                String elementToQueryPolicy = elementToQuery.getSelectData(policySelect);
                _log.trace("elementToQueryPolicy : {}", elementToQueryPolicy);
                String elementToQueryApprovedState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy,
                        "state_Approved");
                _log.trace("elementToQueryApprovedState : {}", elementToQueryApprovedState);
                String elementToQueryCancelledState = PropertyUtil.getSchemaProperty(context, "policy", elementToQueryPolicy,
                        "state_Cancelled");
                _log.trace("elementToQueryCancelledState : {}", elementToQueryCancelledState);

                // Every element fetched here came from the prerequisite list, so this test only
                // guards against the fetch returning an unrequested id.
                if (prereqPhysicalIds.contains(elementToQueryPhysicalId)) {
                    // check if prereq is not cancel
                    // check if prereq is upper Approved
                    if (elementToQueryCurrent.equals(elementToQueryCancelledState)) {
                        String formattedNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToQueryPhysicalId,
                                "emxEnterpriseChangeMgtStringResource",
                                "UnifiedChangeMgt.Notice.prerequiredElementCancelled");

                        MqlUtil.mqlCommand(context, "notice $1", new String[] { formattedNotice });
                        return false;
                    } else {
                        int elementToQueryApprovedStateIndex = elementToQueryStates.indexOf(elementToQueryApprovedState);
                        _log.trace("elementToQueryApprovedIndex : {}", elementToQueryApprovedStateIndex);

                        int elementToQueryCurrentIndex = elementToQueryStates.indexOf(elementToQueryCurrent);
                        _log.trace("elementToQueryCurrentIndex : {}", elementToQueryCurrentIndex);
                        if (elementToQueryApprovedStateIndex != -1 && elementToQueryCurrentIndex < elementToQueryApprovedStateIndex) {
                            String formattedNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, elementToQueryPhysicalId,
                                    "emxEnterpriseChangeMgtStringResource",
                                    "UnifiedChangeMgt.Notice.prerequiredElementLowerThanApproved");

                            MqlUtil.mqlCommand(context, "notice $1", new String[] { formattedNotice });
                            return false;
                        }
                    }
                }
            }
        }

        _log.trace("checkDependenciesAndCoDependencies end");
        return true;
    }

    /**
     * Sends a notification only for In Work, In Approval and Complete; Approved and any other
     * state return without sending.
     */
    public static void sendCAPromoteNotification(Context context, ChangeAction ca, String newstate) throws Exception {

        _log.trace("sendCAPromoteNotification Start  id: {},  newState: {}", ca.getChangeActionPhysicalId(), newstate);

        String caPolicy = ca.getPolicy();

        //Fetch all state names for Change Action Policy
        String caStateInWork = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_InWork");
        String caStateInApproval = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_InApproval");
        String caStateApproved = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_Approved");
        String caStateComplete = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_Complete");

        IChangeAction.People people = ca.getPeople(context);

        //Fetch Owner,Coordinator
        String owner = ca.getOwner(context);
        String changeCoordinator = ca.getChangeCoordinator(context);

        //Fetch Followers + Follower Groups Members
        List<String> followerUsers = ca.getFollowers(context);
        // Group members are appended to the lists returned by the change action, so duplicates
        // across direct and group membership are expected and removed later by the set.
        followerUsers.addAll(people.followerGroups.values().stream().flatMap(group -> group.getAssociatedUsers().stream()).collect(Collectors.toList()));
        //Fetch Assignees + Contributor Groups Members
        List<String> assigneeUsers = ca.getAssignees(context);
        assigneeUsers.addAll(people.contributorGroups.values().stream().flatMap(group -> group.getAssociatedUsers().stream()).collect(Collectors.toList()));

        //Collect users without duplicates
        Set<String> usersWithoutDuplicates = new HashSet<>();
        //change action status, for notification subject
        ChangeAction3DNotificationServices.ChangeActionNotificationState changeActionCurrentState = ChangeAction3DNotificationServices.ChangeActionNotificationState.IN_WORK;

        // State names come from the change action's own policy, so the comparisons follow whatever
        // names that policy maps to these symbolic states.
        if (newstate.equals(caStateInWork)) {
            // Owner, Change Coordinator, Followers and Assignees
            if (owner != null && !owner.isEmpty()) {
                usersWithoutDuplicates.add(owner);
            }
            if (changeCoordinator != null && !changeCoordinator.isEmpty()) {
                usersWithoutDuplicates.add(changeCoordinator);
            }
            usersWithoutDuplicates.addAll(followerUsers);
            usersWithoutDuplicates.addAll(assigneeUsers);

            changeActionCurrentState = ChangeAction3DNotificationServices.ChangeActionNotificationState.IN_WORK;
        } else if (newstate.equals(caStateInApproval)) {
            // Followers and Assignees
            usersWithoutDuplicates.addAll(followerUsers);
            usersWithoutDuplicates.addAll(assigneeUsers);

            changeActionCurrentState = ChangeAction3DNotificationServices.ChangeActionNotificationState.IN_APPROVAL;
        } else if (newstate.equals(caStateApproved)) {
            // No notification for Approved state
            return;
        } else if (newstate.equals(caStateComplete)) {
            // Owner, Followers, Assignees and approvers of the last route
            usersWithoutDuplicates.add(owner);
            usersWithoutDuplicates.addAll(followerUsers);
            usersWithoutDuplicates.addAll(assigneeUsers);
            // Approvers of the last approval route are added only on Complete; an absent route
            // adds nobody.
            usersWithoutDuplicates.addAll(getLastCARouteApprovers(context, ca));

            //Also adding subscribers
            usersWithoutDuplicates.addAll(ChangeCommonServices.getSubscribersList(context, ca.getChangeActionPhysicalId(),
                    "ECMChangeActionCompletedEvent"));
            changeActionCurrentState = ChangeAction3DNotificationServices.ChangeActionNotificationState.COMPLETE;
        } else {
            //No output for other state
            return;
        }

        _log.trace("changeActionCurrentState: {}", changeActionCurrentState);

        // The set is copied into a list, so recipient order is not defined.
        ChangeAction3DNotificationServices.sendCAPromoteNotification(context, ca.getBusinessObject(), new ArrayList<>(usersWithoutDuplicates),
                changeActionCurrentState);

    }

    /**
     * Sends a demote notification only when the new state is Prepare or In Work; any other target
     * state returns without sending.
     */
    public static void sendCADemoteNotification(Context context, ChangeAction ca, String newstate) throws Exception {
        _log.trace("sendCADemoteNotification Start  id: {},  newState: {}", ca.getChangeActionPhysicalId(), newstate);

        String caPolicy = ca.getPolicy();

        //Fetch all state names for Change Action Policy
        String caStatePrepare = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_Prepare");
        String caStateInWork = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_InWork");

        IChangeAction.People people = ca.getPeople(context);
        //Fetch Owner,Coordinator
        String owner = ca.getOwner(context);
        String changeCoordinator = ca.getChangeCoordinator(context);
        //Fetch Assignee + Contributor Groups Members
        List<String> assigneeUsers = ca.getAssignees(context);
        assigneeUsers.addAll(people.contributorGroups.values().stream().flatMap(group -> group.getAssociatedUsers().stream()).collect(Collectors.toList()));
        //Fetch Followers + Follower Groups Members
        List<String> followerUsers = ca.getFollowers(context);
        followerUsers.addAll(people.followerGroups.values().stream().flatMap(group -> group.getAssociatedUsers().stream()).collect(Collectors.toList()));

        //Collect users without duplicates
        Set<String> usersWithoutDuplicates = new HashSet<>();
        //change action status, for notification subject
        ChangeAction3DNotificationServices.ChangeActionNotificationState changeActionCurrentState = ChangeAction3DNotificationServices.ChangeActionNotificationState.PREPARE;
        // Both handled states notify the same recipients; only the state passed to the
        // notification differs.
        if (newstate.equals(caStatePrepare)) {
            // Owner,Change Coordinator and Assignee and Followers
            if (owner != null && !owner.isEmpty()) {
                usersWithoutDuplicates.add(owner);
            }
            if (changeCoordinator != null && !changeCoordinator.isEmpty()) {
                usersWithoutDuplicates.add(changeCoordinator);
            }

            usersWithoutDuplicates.addAll(assigneeUsers);
            usersWithoutDuplicates.addAll(followerUsers);
            changeActionCurrentState = ChangeAction3DNotificationServices.ChangeActionNotificationState.PREPARE;
        } else {
            if (newstate.equals(caStateInWork)) {
                // Owner,Change Coordinator and Assignee and Follower
                if (owner != null && !owner.isEmpty()) {
                    usersWithoutDuplicates.add(owner);
                }
                if (changeCoordinator != null && !changeCoordinator.isEmpty()) {
                    usersWithoutDuplicates.add(changeCoordinator);
                }

                usersWithoutDuplicates.addAll(assigneeUsers);
                usersWithoutDuplicates.addAll(followerUsers);

                changeActionCurrentState = ChangeAction3DNotificationServices.ChangeActionNotificationState.IN_WORK;
            } else {
                //No output for other state
                return;
            }
        }

        _log.trace("changeActionCurrentState: {}", changeActionCurrentState);
        ChangeAction3DNotificationServices.sendCADemoteNotification(context, ca.getBusinessObject(), new ArrayList<>(usersWithoutDuplicates),
                changeActionCurrentState);

    }

    /**
     * This method give the approvers of Last route  
     * @param context
     * @param ca
     * @return
     * @throws Exception
     */
    public static List<String> getLastCARouteApprovers(Context context, ChangeAction ca) throws Exception {
        // Follows the route back through its Route Task relationships to the promote history
        // entries of the tasks.
        String lastRoutePromote = "to[Route Task].from.history.promote";
        String lastRouteId = ca.getLastApprovalRoute(context);
        _log.trace("lastRouteId : {}", lastRouteId);
        //Check if Route exists
        if (lastRouteId == null) {
            return new ArrayList<>();
        }

        StringList routeSelectList = new StringList();
        routeSelectList.add(lastRoutePromote);
        BusinessObject lastRouteBO = new BusinessObject(lastRouteId);
        BusinessObjectWithSelect lastRouteWithSelect = lastRouteBO.select(context, routeSelectList);

        List<String> promoteApprovalUsers = new ArrayList<String>();

        StringList promoteApprovalInfo = lastRouteWithSelect.getSelectDataList(lastRoutePromote);
        _log.trace("lastRouteWithSelectPromoteEntries : {}", promoteApprovalInfo);
        // A null select result is treated the same as no history entries.
        if (promoteApprovalInfo == null) {
            return promoteApprovalUsers;
        }

        for (int i = 0; i < promoteApprovalInfo.size(); i++) {
            String strpromoteApprovalInfo = (String) promoteApprovalInfo.get(i);

            // Only history entries mentioning "Complete" that carry both a "user:" and a "time:"
            // marker are parsed; others are ignored.
            if (strpromoteApprovalInfo.contains("Complete") && strpromoteApprovalInfo.contains("user:")
                    && strpromoteApprovalInfo.contains("time:")) {
                // The user name is the text between "user:" and "time:"; adding 5 skips the five
                // characters of "user:". For "... user: jdoe time: ..." this gives "jdoe" after
                // trimming.
                int beginIndex = strpromoteApprovalInfo.indexOf("user:") + 5;
                int endIndex = strpromoteApprovalInfo.indexOf("time:");
                // The substring assumes "time:" follows "user:" in the entry; the same user can
                // appear more than once if several tasks completed.
                String user = strpromoteApprovalInfo.substring(beginIndex, endIndex).trim();

                promoteApprovalUsers.add(user);
            }
        }

        return promoteApprovalUsers;
    }

    /**
     * Method to check the Object Transition Allowed 
     * @param context
     * @param objectId
     * @param targetStateName
     * @return 0 when allowed, 1 when rejected, 2 for an automatic change event
     * @throws Exception
     */
    public static int checkObjectTransitionAllowed(Context context, String objectId, String targetStateName) throws Exception {
        // Return codes: 0 lets the transition through, 1 blocks it, 2 lets it through as an
        // automatic change event.
        _log.trace("checkObjectTransitionAllowed start");

        long start = System.currentTimeMillis();
    
        boolean isAutomaticChangeEvent = false;
        //Check if Custom data is present

        _log.trace("Entry Time in the method : {}", start);
        
        String isVPMAppInteg = context.getCustomData("VPLMInteg-DuringCaAutoExecution");
        
        // This custom data flag short-circuits every check below, returning 0 before the object is
        // even read.
        if(isVPMAppInteg != null && isVPMAppInteg.equals("TRUE")) { 
        	return 0;
        }
        
        String customData = context.getCustomData("Change Id");
        _log.trace("customData : {}", customData);
        
        // Any non-empty "Change Id" custom data marks the call as an automatic change event.
        if (customData != null && !customData.isEmpty()) {
        	isAutomaticChangeEvent = true;
        }

        StringList selectables = new StringList();
        String physicalIdSelect = "physicalid";
        String policySelect = "policy";
        String currentSelect = "current";
        String changeIdSelect = "attribute[" + ChangeActionUtil.getAttribute_ChangeId(context) + "]";

        selectables.add(physicalIdSelect);
        selectables.add(policySelect);
        selectables.add(currentSelect);
        selectables.add(changeIdSelect);
        // Adds configuration selectables to the same query, so they are fetched in this single
        // select.
        ChangeActionUtil.addSelectablesForConfig(context, selectables);

        BusinessObject bo = new BusinessObject(objectId);
        BusinessObjectWithSelect businessObjectWithSelect = bo.select(context, selectables);

        String physicalid = (String) businessObjectWithSelect.getSelectData(physicalIdSelect);
        _log.trace("physicalid : {}", physicalid);

        String currentPolicy = (String) businessObjectWithSelect.getSelectData(policySelect);
        _log.trace("policy : {}", currentPolicy);

        String currentState = (String) businessObjectWithSelect.getSelectData(currentSelect);
        _log.trace("current : {}", currentState);

        String changeControlAttribute = (String) businessObjectWithSelect.getSelectData(changeIdSelect);
        _log.trace("changeControlAttribute : {}", changeControlAttribute);

        //Fetch the ECM states of the policy
        String frozenState = ECMConfigurationDataSchema.getECMFrozenFromPolicy(context, currentPolicy);
        _log.trace("frozen state : {}", frozenState);

        String approvedState = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, currentPolicy);
        _log.trace("approve state : {}", approvedState);

        String releasedState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, currentPolicy);
        _log.trace("release state : {}", releasedState);
        
        String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, currentPolicy);
        _log.trace("obsolete state : {}", obsoleteState);
        
        // A null target state skips both target-state checks and goes straight to the
        // current-state rules.
        if(targetStateName != null) {
        	// Target state is obsolete, released or approved
        	if(targetStateName.equals(obsoleteState) || targetStateName.equals(releasedState) || targetStateName.equals(approvedState)) {
            	// Automatic change events moving to Obsolete, Released or Approved return 2 before
            	// the change id attribute is looked at, so they pass even for change-controlled
            	// objects.
            	if (isAutomaticChangeEvent == true) {
            		//We allow AutoEvent to go through.
            		return 2;
            	}
            } 
        }
        
        //If object to PACA relation doesn't exists, skip all the validations
        if (changeControlAttribute == null || changeControlAttribute.isEmpty()) {
            return 0;

        }

        //Change controlled object cannot be moved to obsolete, released or approved state here
        if(targetStateName != null){
            if (targetStateName.equals(obsoleteState) || targetStateName.equals(releasedState) || targetStateName.equals(approvedState)) {
                return 1;
            }
        }

        // Only objects currently Frozen, Approved or Released are checked against their
        // controlling change; other current states are allowed.
        if (currentState != null
                && (currentState.equals(frozenState) || currentState.equals(approvedState) || currentState.equals(releasedState))) {

            GroupChangeAction tmpCG = null;
            ChangeAction tmpCA = null;


            //Check if Change control is group
            try {
                tmpCG = new GroupChangeAction(context, changeControlAttribute);
            } catch (ChangeActionObjectDoesNotExistException e) {
                //Exception is thrown when the Id is not of a group  
                _log.trace("object is not a group continue");
            }

            //Change Control Id is not of a group, check if it a change action
            if (tmpCG == null) {

                // If the id is neither a group nor a change action, this constructor's failure
                // propagates as an exception.
                tmpCA = new ChangeAction(context, changeControlAttribute);
                // A single controlling change action that is past the stage before approval blocks
                // the transition.
                if (!tmpCA.isBeforeApproval(context)) {
                    _log.trace("Impacting Change Action is passed the In Work stage");
                    return 1;
                }
            } else {
                //Change Control Id is of a group, check if its impactingChangeAction is passed out of inWork.
                List<String> listCAIdsFromInputGroup = tmpCG.getChangeActions(context);

                List<ChangeAction> listCAFromInputGroup = new ArrayList<>();

                // All change actions of the group are built up front, before any of them is
                // checked.
                for (String changeActionId : listCAIdsFromInputGroup) {
                    listCAFromInputGroup.add(new ChangeAction(context, changeActionId));

                }

                for (ChangeAction changeAction : listCAFromInputGroup) {

                    //If In Work state changed not allowed on objects impacted by this ChangeAction.
                    // Discounting the cases when CA is being cancelled.
                    if (changeAction.isCancelled(context)) {
                        continue;
                    }
                    //if object is contained in the list of impacted by the Impacting change action
                    if (changeAction.getPhysicalIdsImpactedByChangeAction(context).contains(physicalid)) {
                        //then check if the impacting change action is not in inWork state
                        if (!changeAction.isBeforeApproval(context)) {
                            _log.trace("Impacting Change Action is passed the In Work stage");
                            return 1;
                        }
                    }

                }

            }

        }
        _log.trace("Exit Time in the method : {}", System.currentTimeMillis());

 		_log.trace("checkObjectTransitionAllowed end");
        return 0;

    }

	/* build a Map<Resource,Map<ChangeActionId,Status>> of all impacts related to given resources
	* 
	* @param Context
	* @param list Resources resources to get impacts for
	* @return Map<Resource, Map<String,String>> the impacts related to input resources
	* - Resource- the input resource
	* - key - physical id of the impacting change action
	* - value - one out of Prepare, Complete, Cancelled or OnGoing
	*/	
	public Map<IResourceHandler,Map<String, String>> getImpactsFromResource(Context context, List<IResourceHandler> list) throws Exception {
		// The read license is checked before any query runs.
		ChangeActionUtil.checkForReadLicenseAllowed(context);
		
		// Resources are split by isExternalResource, so 3DSpace ones go to path queries and
		// external ones to link queries. Both halves share the same input handler objects as keys.
		Map<Boolean,List<ResourceHandler>> resBy3Space = list.stream().map(resh -> (ResourceHandler) resh).collect(Collectors.groupingBy(ResourceHandler::isExternalResource));
		
		Map<ResourceHandler,Map<String, String>> result3Space=getInternalImpactsFromList3DSpaceResource(context, resBy3Space.get(false), true);
		
		Map<ResourceHandler,Map<String, String>> result2ExtRes=getInternalImpactsFromListExternalResource(context, resBy3Space.get(true), true);
		
		// 3DSpace and external results have disjoint keys because each input lands in exactly one
		// group, so putAll loses nothing.
		Map<ResourceHandler,Map<String, String>> resultAll = new HashMap<ResourceHandler,Map<String, String>>();
		resultAll.putAll(result3Space);
		resultAll.putAll(result2ExtRes);
		
		// The merged map is copied into a new map typed on the public IResourceHandler interface.
		return resultAll.entrySet().stream().collect(Collectors.toMap(entry->entry.getKey(), entry->entry.getValue())) ;
	}
	
	/**
	 * Gets internal impacts from list 3DS resource.
	 *  return mapKey: ResourceHandler, mapValue: Map<change action physical id, status>
	 * @param context the context
	 * @param list the list
	 * @param includeRealizedWhere the include realized where (for AP impacts)
	 * @return the internal impacts from list 3DS resource
	 * @throws Exception the exception
	 */
	public Map<ResourceHandler,Map<String, String>> getInternalImpactsFromList3DSpaceResource(final Context context,final  List<ResourceHandler> list, final boolean includeRealizedWhere) throws Exception {
		_log.trace("getInternalImpactsFromList3DSpaceResource start, withRealizedWhere:{}", includeRealizedWhere);
		
		// Every input resource gets an entry up front, so a resource with no impact maps to an
		// empty map rather than being absent.
		Map<ResourceHandler,Map<String, String>> resultMap = new HashMap<ResourceHandler,Map<String, String>>();
		for (ResourceHandler resh : list) {
			resultMap.put(resh, new HashMap<String, String>());
		}
		
		PathQuery pathQueryAI = new PathQuery();
		String pathTypesAI = ChangeActionUtil.getRealizedAfterPathType(context);
		// With includeRealizedWhere, realized-where paths are searched together with
		// realized-after paths in a single query, using a comma-separated list of path types.
		if(includeRealizedWhere) {
			pathTypesAI = pathTypesAI + ',' + ChangeActionUtil.getRealizedWherePathType(context);
		}
		pathQueryAI.setPathType(pathTypesAI);
		// ENDS_WITH_ANY keeps only paths whose last element is one of the input resources.
		pathQueryAI.setCriterion(PathQuery.QueryKind.ENDS_WITH_ANY, list.stream().map(resh -> resh.getURI()).collect(Collectors.toList()));
		
		final StringList listSelects = new StringList();
		final String selectPathOwnerPhysicalid = "owner.physicalid";
		listSelects.add(selectPathOwnerPhysicalid);
		final String selectPathElement0Physicalid = "element[0].physicalid";
		listSelects.add(selectPathElement0Physicalid);
		
		Map<String, Set<String>> associatedRealizedActivitiesIdsByResource = new HashMap<String, Set<String>>();
		Set<String> uniqueRealizedActivitiesBusinessIds = new HashSet<String>();
		
		PathQueryIterator iterator = null;
		try {
			// The iterator is created inside the try block so that the finally clause closes it
			// even when iteration fails part way.
			iterator = pathQueryAI.getIterator(context, listSelects, (short) 60 , new StringList());
			while (iterator != null && iterator.hasNext()) {
				PathWithSelect pathWithSelect = (PathWithSelect) iterator.next();
				final String pathOwnerPhysicalId = pathWithSelect.getSelectData(selectPathOwnerPhysicalid);
				_log.trace("pathOwnerPhysicalId : {}",  pathOwnerPhysicalId);
				final String pathElement0Physicalid = pathWithSelect.getSelectData(selectPathElement0Physicalid);
				_log.trace("pathElement0PhysicalId : {}", pathElement0Physicalid);

				// Paths are grouped by element[0].physicalid, which is later looked up by resource
				// URI. Each set holds the distinct owner ids of the paths that end on that
				// resource.
				if (associatedRealizedActivitiesIdsByResource.get(pathElement0Physicalid) == null) {
					associatedRealizedActivitiesIdsByResource.put(pathElement0Physicalid, new HashSet<String>());
				}

				associatedRealizedActivitiesIdsByResource.get(pathElement0Physicalid).add(pathOwnerPhysicalId);
				uniqueRealizedActivitiesBusinessIds.add(pathOwnerPhysicalId);
			}
		} finally {
			if(iterator != null) {
				iterator.close();
			}
		}
		
		// A second path query finds proposed activities pointing at the same resources, and its
		// results are kept apart from the realized ones.
		PathQuery pathQueryAP = new PathQuery();
		String pathTypesAP = ChangeActionUtil.getProposedWhatPathType(context);		
		pathQueryAP.setPathType(pathTypesAP);
		pathQueryAP.setCriterion(PathQuery.QueryKind.ENDS_WITH_ANY, list.stream().map(resh -> resh.getURI()).collect(Collectors.toList()));
		
		final StringList listSelects1 = new StringList();
		listSelects1.add(selectPathOwnerPhysicalid);
		listSelects1.add(selectPathElement0Physicalid);
		
		Map<String, Set<String>> associatedProposedActivitiesIdsByResource = new HashMap<String, Set<String>>();
		Set<String> uniqueProposedActivitiesBusinessIds = new HashSet<String>();
						
		PathQueryIterator iterator1 = null;
		try {
			iterator1 = pathQueryAP.getIterator(context, listSelects1, (short) 60 , new StringList());
			while (iterator1 != null && iterator1.hasNext()) {
				PathWithSelect pathWithSelect = (PathWithSelect) iterator1.next();
				final String pathOwnerPhysicalId = pathWithSelect.getSelectData(selectPathOwnerPhysicalid);
				_log.trace("pathOwnerPhysicalId : {}",  pathOwnerPhysicalId);
				final String pathElement0Physicalid = pathWithSelect.getSelectData(selectPathElement0Physicalid);
				_log.trace("pathElement0PhysicalId : {}", pathElement0Physicalid);

				if (associatedProposedActivitiesIdsByResource.get(pathElement0Physicalid) == null) {
					associatedProposedActivitiesIdsByResource.put(pathElement0Physicalid, new HashSet<String>());
				}

				associatedProposedActivitiesIdsByResource.get(pathElement0Physicalid).add(pathOwnerPhysicalId);
				uniqueProposedActivitiesBusinessIds.add(pathOwnerPhysicalId);
			}
		} finally {
			if(iterator1 != null) {
				iterator1.close();				
			}
		}
		
		Map<String, BusinessObjectWithSelect> _realizedActivityInformationsStringList = new HashMap<String, BusinessObjectWithSelect>();
		
		final String whereExpRealizedStatus = ChangeActionUtil.getProperty(context, "attribute_RealizedActivityStatus");
		final String selectRealizedStatus= "attribute[" + whereExpRealizedStatus + "]";
		final String whereExpRealizedChangeActionOperation = ChangeActionUtil.getProperty(context, "attribute_OperationSummary");
		final String selectRealizedChangeActionOperation =  "attribute[" + whereExpRealizedChangeActionOperation + "]";
		// These selects follow the realized relationship one hop back, from the activity to the
		// change action that owns it.
		final String selectRealizedChangeActionId =  "to[" + ChangeActionUtil.getRel_RealizedActivities(context) + "].from.physicalid";
		final String selectRealizedChangeActionType =  "to[" + ChangeActionUtil.getRel_RealizedActivities(context) + "].from.type";
		final String selectRealizedChangeActionPolicy =  "to[" + ChangeActionUtil.getRel_RealizedActivities(context) + "].from.policy";
		final String selectRealizedChangeActionCurrentState =  "to[" + ChangeActionUtil.getRel_RealizedActivities(context) + "].from.current";
		
		// The batch read is skipped when no paths were found, so an empty id array is never sent.
		if(!uniqueRealizedActivitiesBusinessIds.isEmpty()) {
			final StringList busSelectList = new StringList();
			busSelectList.add("physicalid");
			busSelectList.add(selectRealizedStatus);
			busSelectList.add(selectRealizedChangeActionOperation);
			busSelectList.add(selectRealizedChangeActionId);
			busSelectList.add(selectRealizedChangeActionType);
			busSelectList.add(selectRealizedChangeActionPolicy);
			busSelectList.add(selectRealizedChangeActionCurrentState);						
			
			// All realized activities are read in one batch call and indexed by physicalid. The
			// per-resource loop below then needs no further database access.
			for (Iterator busIterator = BusinessObject.getSelectBusinessObjectData(context,  uniqueRealizedActivitiesBusinessIds.toArray(new String[uniqueRealizedActivitiesBusinessIds.size()]), busSelectList, false).iterator(); busIterator.hasNext();) {
				BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) busIterator.next();
				_realizedActivityInformationsStringList.put(busWithSelect.getSelectData("physicalid"), busWithSelect);
			}
		}
		
		Map<String, BusinessObjectWithSelect> _proposedActivityInformationsStringList = new HashMap<String, BusinessObjectWithSelect>();
		
		final String whereExpProposedChangeActionOperation = ChangeActionUtil.getProperty(context, "attribute_ProposedOperation");
		final String selectProposedChangeActionOperation=  "attribute[" + whereExpProposedChangeActionOperation + "]";
		// A proposed activity reaches its change action in two hops over the same relationship, so
		// the from side is followed twice.
		final String selectProposedChangeActionId = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.physicalid";
		final String selectProposedChangeActionType = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.type";
		final String selectProposedChangeActionPolicy = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.policy";
		final String selectProposedChangeActionCurrentState = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.current";
		
		if(!uniqueProposedActivitiesBusinessIds.isEmpty()) {
			final StringList busSelectList = new StringList();
			busSelectList.add("physicalid");
			busSelectList.add(selectProposedChangeActionOperation);
			busSelectList.add(selectProposedChangeActionId);
			busSelectList.add(selectProposedChangeActionType);
			busSelectList.add(selectProposedChangeActionPolicy);
			busSelectList.add(selectProposedChangeActionCurrentState);
					
			for (Iterator busIterator = BusinessObject.getSelectBusinessObjectData(context,  uniqueProposedActivitiesBusinessIds.toArray(new String[uniqueProposedActivitiesBusinessIds.size()]), busSelectList, false).iterator(); busIterator.hasNext();) {
				BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) busIterator.next();
				_proposedActivityInformationsStringList.put(busWithSelect.getSelectData("physicalid"), busWithSelect);
			}
		}
		
		for (ResourceHandler resh : list) {
			_log.trace("resource : {}", resh);

			Set<String> associatedRealizedActivitiesIds = associatedRealizedActivitiesIdsByResource.get(resh.getURI());
			_log.trace("associatedRealizedActivitiesIds : {}", associatedRealizedActivitiesIds);

			if(associatedRealizedActivitiesIds != null) {
				for (String associatedRealizedActivitiesId : associatedRealizedActivitiesIds) {
					_log.trace("associatedRealizedActivitiesId : {}", associatedRealizedActivitiesId);
					
					BusinessObjectWithSelect realizedActivityInformations=_realizedActivityInformationsStringList.get(associatedRealizedActivitiesId);
					// An owner id that the batch read did not return is skipped instead of
					// failing.
					if (realizedActivityInformations == null) {
						continue;
					}
					
					String realizedActivityStatus= realizedActivityInformations.getSelectData(selectRealizedStatus);
					_log.trace("realizedActivityStatus : {}", realizedActivityStatus);
					
					String realizedActivityOperation = realizedActivityInformations.getSelectData(selectRealizedChangeActionOperation);
					_log.trace("realizedActivityOperation : {}", realizedActivityOperation);
					
					String realizedActivityChangeActionPhysicalId = realizedActivityInformations.getSelectData(selectRealizedChangeActionId);
					_log.trace("realizedActivityChangeActionPhysicalId : {}", realizedActivityChangeActionPhysicalId);
					
					String realizedActivityChangeActionType = realizedActivityInformations.getSelectData(selectRealizedChangeActionType);
					_log.trace("realizedActivityChangeActionType : {}", realizedActivityChangeActionType);
					
					String realizedActivityChangeActionPolicy = realizedActivityInformations.getSelectData(selectRealizedChangeActionPolicy);
					_log.trace("realizedActivityChangeActionPolicy : {}", realizedActivityChangeActionPolicy);
					
					String realizedActivityChangeActionCurrent = realizedActivityInformations.getSelectData(selectRealizedChangeActionCurrentState);
					_log.trace("realizedActivityChangeActionCurrent : {}", realizedActivityChangeActionCurrent);
										
					// An activity is skipped when its status is Transferred or Rejected, when its
					// operation summary contains "Intent", or when no change action is reached
					// through the realized relationship. Such activities add no impact for the
					// resource.
					if ((realizedActivityStatus != null && realizedActivityStatus.equals("Transferred")) || 
						(realizedActivityStatus != null && realizedActivityStatus.equals("Rejected")) ||
						(realizedActivityOperation != null && realizedActivityOperation.contains("Intent")) ||
						(realizedActivityChangeActionPhysicalId == null) ||
						(realizedActivityChangeActionPhysicalId.isEmpty())){
						continue;
					}
					Map<String, String> mapAffectedChangeAction = resultMap.get(resh);
					// The first activity that reaches a given change action fixes its status for
					// this resource. Later activities of the same change action are ignored, and
					// since they are read from a HashSet, which activity comes first is not
					// defined.
					if (mapAffectedChangeAction.get(realizedActivityChangeActionPhysicalId) == null) {
						
						// State names are resolved through the change action's own policy, so the
						// same symbolic state can map to different actual state names for
						// different policies.
						String prepareState =  PropertyUtil.getSchemaProperty(context, "policy", realizedActivityChangeActionPolicy,
								"state_Prepare" );
						_log.trace("prepareState : {}", prepareState);
						
						String completeState =  PropertyUtil.getSchemaProperty(context, "policy", realizedActivityChangeActionPolicy,
								"state_Complete" );
						_log.trace("completeState : {}", completeState);
						
						String cancelledState =  PropertyUtil.getSchemaProperty(context, "policy", realizedActivityChangeActionPolicy,
								"state_Cancelled" );
						_log.trace("cancelledState : {}", cancelledState);
						
						// The resolved state name is the receiver of equals, so a null current
						// state falls through to "OnGoing". Any state other than Prepare, Complete
						// or Cancelled is also reported as "OnGoing".
						if(prepareState.equals( realizedActivityChangeActionCurrent)) {
							mapAffectedChangeAction.put(realizedActivityChangeActionPhysicalId,
									"Prepare");
						} else	if(completeState.equals( realizedActivityChangeActionCurrent)) {
							mapAffectedChangeAction.put(realizedActivityChangeActionPhysicalId,
									"Complete");
						} else	if(cancelledState.equals( realizedActivityChangeActionCurrent)) {
							mapAffectedChangeAction.put(realizedActivityChangeActionPhysicalId,
									"Cancelled");
						} else {
							mapAffectedChangeAction.put(realizedActivityChangeActionPhysicalId,
									"OnGoing");
						}						
					}
				}
			}

			// Proposed impacts are read after realized ones for the same resource. Because of the
			// first-wins check, a change action already reached through a realized activity keeps
			// that status.
			Set<String> associatedProposedActivitiesIds = associatedProposedActivitiesIdsByResource.get(resh.getURI());
			_log.trace("associatedProposedActivitiesIds : {}", associatedProposedActivitiesIds);
			
			if(associatedProposedActivitiesIds != null) {
				for (String associatedProposedActivitiesId : associatedProposedActivitiesIds) {
					_log.trace("associatedProposedActivitiesId : {}", associatedProposedActivitiesId);
					
					BusinessObjectWithSelect realizedActivityInformations=_proposedActivityInformationsStringList.get(associatedProposedActivitiesId);
					if (realizedActivityInformations == null) {
						continue;
					}
					
					String proposedChangeActionOperation = realizedActivityInformations.getSelectData(selectProposedChangeActionOperation);
					_log.trace("proposedOperation : {}", proposedChangeActionOperation);
					
					String selectProposedChangeActionIdPhysicalId = realizedActivityInformations.getSelectData(selectProposedChangeActionId);
					_log.trace("proposedChangeActionPhysicalid : {}", selectProposedChangeActionIdPhysicalId);
					
					String proposedChangeActionType = realizedActivityInformations.getSelectData(selectProposedChangeActionType);
					_log.trace("proposedChangeActionType : {}", proposedChangeActionType);
					
					String proposedChangeActionPolicy = realizedActivityInformations.getSelectData(selectProposedChangeActionPolicy);
					_log.trace("proposedChangeActionPolicy : {}", proposedChangeActionPolicy);
					
					String proposedChangeActionCurrent = realizedActivityInformations.getSelectData(selectProposedChangeActionCurrentState);
					_log.trace("proposedChangeActionCurrent : {}", proposedChangeActionCurrent);
					
					// proposed Activity status is not returned but should be a switch status contained in operation
					boolean hasSwitchToIt =  (proposedChangeActionOperation != null && !proposedChangeActionOperation.isEmpty()) && proposedChangeActionOperation.contains(XOperationType.CHANGE_STATUS.getName());
					
					if(hasSwitchToIt) {
						// A proposed activity with no reachable change action is dropped even when
						// it carries a status switch.
						if ((selectProposedChangeActionIdPhysicalId == null) || (selectProposedChangeActionIdPhysicalId.isEmpty())){
							continue;
						}
						Map<String, String> mapAffectedChangeAction = resultMap.get(resh);
						if (mapAffectedChangeAction.get(selectProposedChangeActionIdPhysicalId) == null) {
							
							String prepareState =  PropertyUtil.getSchemaProperty(context, "policy", proposedChangeActionPolicy,
									"state_Prepare" );
							_log.trace("prepareState : {}", prepareState);
							
							String completeState =  PropertyUtil.getSchemaProperty(context, "policy", proposedChangeActionPolicy,
									"state_Complete" );
							_log.trace("completeState : {}", completeState);
							
							String cancelledState =  PropertyUtil.getSchemaProperty(context, "policy", proposedChangeActionPolicy,
									"state_Cancelled" );
							_log.trace("cancelledState : {}", cancelledState);
							
							if(prepareState.equals( proposedChangeActionCurrent)) {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"Prepare");
							} else	if(completeState.equals( proposedChangeActionCurrent)) {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"Complete");
							} else	if(cancelledState.equals( proposedChangeActionCurrent)) {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"Cancelled");
							} else {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"OnGoing");
							}						
						}
					}
				}
			}

		}
		
		_log.trace("getInternalImpactsFromList3DSpaceResource end");
		return resultMap;
	}	

	/**
	 * Gets internal impacts from external resource.
	 *  return mapKey : ResourceHandler, mapValue : Map<change action physical id, status>
	 *  
	 * @param context the context
	 * @param listExternalResource the list
	 * @param includeRealizedWhere the include realized where (for AP impacts)
	 * @return the internal impacts from list external resource
	 * @throws Exception the exception
	 */
	public Map<ResourceHandler,Map<String, String>> getInternalImpactsFromListExternalResource(final Context context, final List<ResourceHandler> listExternalResource, final boolean includeRealizedWhere) throws Exception {
		_log.trace("getInternalImpactsFromListExternalResource starts for inputs : {}", listExternalResource);

		Map<ResourceHandler,Map<String, String>> resultMap = new HashMap<ResourceHandler,Map<String, String>>();
		// Every external resource gets an empty map up front, so it appears in the result even
		// with no impact.
		for (ResourceHandler resh : listExternalResource) {
			resultMap.put(resh, new HashMap<String, String>());
		}
		
		// External resources are matched through proposed-what links by URI. Realized links are
		// not searched here, so includeRealizedWhere has no effect in this method.
		SingleLinkQuerySelectParams querySelectParmsAP = new SingleLinkQuerySelectParams();
		String linkTypeAP = PLMJUnifiedChangeUtils.getLink_ProposedWhat(context);		
		querySelectParmsAP.setLinkType(linkTypeAP);
		querySelectParmsAP.addWhereURI(listExternalResource.stream().map(resh-> resh.getURI()).collect(Collectors.toList()));
		querySelectParmsAP.addSelectable(new String[] {"uri", "owner.id"});
		
		Map<String, Set<String>> associatedProposedActivitiesIdsByResourceURI = new HashMap<String, Set<String>>();
		Set<String> uniqueProposedActivitiesBusinessIds = new HashSet<String>();
		// Each link gives the pointed URI and the id of its owning activity. The activities are
		// grouped per URI and also collected once each for the batch read.
		for (LinkWithSelect ap : (List<LinkWithSelect>) (List) querySelectParmsAP.query(context).getListElementWithSelect()) {
			String linkOwnerPhysicalId = ap.getSelectData("owner.id");
			_log.trace("linkOwnerPid : {}", linkOwnerPhysicalId);
			String linkPointedURI = ap.getSelectData("uri");
			_log.trace("linkPointedURI : {}", linkPointedURI);

			// putIfAbsent makes sure one set per URI is shared across all links to that URI.
			associatedProposedActivitiesIdsByResourceURI.putIfAbsent(linkPointedURI, new HashSet<String>());
			associatedProposedActivitiesIdsByResourceURI.get(linkPointedURI).add(linkOwnerPhysicalId);
			uniqueProposedActivitiesBusinessIds.add(linkOwnerPhysicalId);
		}
			
		Map<String, BusinessObjectWithSelect> _proposedActivityInformationsStringList = new HashMap<String, BusinessObjectWithSelect>();
		
		final String whereExpProposedChangeActionOperation = ChangeActionUtil.getProperty(context, "attribute_ProposedOperation");
		final String selectProposedChangeActionOperation=  "attribute[" + whereExpProposedChangeActionOperation + "]";
		final String selectProposedChangeActionId = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.physicalid";
		final String selectProposedChangeActionType = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.type";
		final String selectProposedChangeActionPolicy = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.policy";
		final String selectProposedChangeActionCurrentState = "to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.to[" + ChangeActionUtil.getRel_ProposedActivities(context) + "].from.current";
		
		// One batch read fetches the operation and change-action data for all distinct owning
		// activities.
		if(!uniqueProposedActivitiesBusinessIds.isEmpty()) {
			final StringList busSelectList = new StringList();
			busSelectList.add("physicalid");
			busSelectList.add(selectProposedChangeActionOperation);
			busSelectList.add(selectProposedChangeActionId);
			busSelectList.add(selectProposedChangeActionType);
			busSelectList.add(selectProposedChangeActionPolicy);
			busSelectList.add(selectProposedChangeActionCurrentState);
					
			for (Iterator busIterator = BusinessObject.getSelectBusinessObjectData(context,  uniqueProposedActivitiesBusinessIds.toArray(new String[uniqueProposedActivitiesBusinessIds.size()]), busSelectList, false).iterator(); busIterator.hasNext();) {
				BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) busIterator.next();
				_proposedActivityInformationsStringList.put(busWithSelect.getSelectData("physicalid"), busWithSelect);
			}
		}
		
		for (ResourceHandler resh : listExternalResource) {
			
			_log.trace("resource : {}", resh);
			
			// A resource whose URI was not returned by the link query keeps its empty map.
			Set<String> associatedProposedActivitiesIds = associatedProposedActivitiesIdsByResourceURI.get(resh.getURI());
			_log.trace("associatedProposedActivitiesIds : {}", associatedProposedActivitiesIds);
			
			if(associatedProposedActivitiesIds != null) {
				for (String associatedProposedActivitiesId : associatedProposedActivitiesIds) {
					_log.trace("associatedProposedActivitiesId : {}", associatedProposedActivitiesId);
					
					BusinessObjectWithSelect realizedActivityInformations=_proposedActivityInformationsStringList.get(associatedProposedActivitiesId);
					if (realizedActivityInformations == null) {
						continue;
					}
					
					String proposedChangeActionOperation = realizedActivityInformations.getSelectData(selectProposedChangeActionOperation);
					_log.trace("proposedOperation : {}", proposedChangeActionOperation);
					
					String selectProposedChangeActionIdPhysicalId = realizedActivityInformations.getSelectData(selectProposedChangeActionId);
					_log.trace("proposedChangeActionPhysicalid : {}", selectProposedChangeActionIdPhysicalId);
					
					String proposedChangeActionType = realizedActivityInformations.getSelectData(selectProposedChangeActionType);
					_log.trace("proposedChangeActionType : {}", proposedChangeActionType);
					
					String proposedChangeActionPolicy = realizedActivityInformations.getSelectData(selectProposedChangeActionPolicy);
					_log.trace("proposedChangeActionPolicy : {}", proposedChangeActionPolicy);
					
					String proposedChangeActionCurrent = realizedActivityInformations.getSelectData(selectProposedChangeActionCurrentState);
					_log.trace("proposedChangeActionCurrent : {}", proposedChangeActionCurrent);
											
					// proposed Activity status is not returned but should be a switch status contained in operation
					boolean hasSwitchToIt =  (proposedChangeActionOperation != null && !proposedChangeActionOperation.isEmpty()) && proposedChangeActionOperation.contains(XOperationType.CHANGE_STATUS.getName());
					
					// As for 3DSpace resources, only a CHANGE_STATUS operation makes the change
					// action count as an impact.
					if(hasSwitchToIt) {
						if ((selectProposedChangeActionIdPhysicalId == null) || (selectProposedChangeActionIdPhysicalId.isEmpty())){
							continue;
						}
						Map<String, String> mapAffectedChangeAction = resultMap.get(resh);
						// First-wins per change action, matching the 3DSpace handling.
						if (mapAffectedChangeAction.get(selectProposedChangeActionIdPhysicalId) == null) {
							
							String prepareState =  PropertyUtil.getSchemaProperty(context, "policy", proposedChangeActionPolicy,
									"state_Prepare" );
							_log.trace("prepareState : {}", prepareState);
							
							String completeState =  PropertyUtil.getSchemaProperty(context, "policy", proposedChangeActionPolicy,
									"state_Complete" );
							_log.trace("completeState : {}", completeState);
							
							String cancelledState =  PropertyUtil.getSchemaProperty(context, "policy", proposedChangeActionPolicy,
									"state_Cancelled" );
							_log.trace("cancelledState : {}", cancelledState);
							
							if(prepareState.equals( proposedChangeActionCurrent)) {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"Prepare");
							} else	if(completeState.equals( proposedChangeActionCurrent)) {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"Complete");
							} else	if(cancelledState.equals( proposedChangeActionCurrent)) {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"Cancelled");
							} else {
								mapAffectedChangeAction.put(selectProposedChangeActionIdPhysicalId,
										"OnGoing");
							}						
						}
					}
				}
			}
		}

		_log.trace("getInternalImpactsFromList3DSpaceResource end");
		return resultMap;
	}
	
	/**
	 * This is the public entry point. It casts the inputs to ResourceHandler and re-types the keys
	 * of both levels of the result to the public interfaces.
	 */
	public Map<IResourceHandler,Map<IXChgAction,XProposed>> getProposedAndCaFromListResource(Context context,	List<IResourceHandler> listResources)  throws Exception{
		return getInternalProposedAndCaFromListResource(context, listResources.stream().map(resh-> (ResourceHandler) resh).toList() ).entrySet().stream()
				.collect(Collectors.toMap(e->(IResourceHandler)e.getKey(),
						e->e.getValue().entrySet().stream().collect(Collectors.toMap((e1-> (IXChgAction) e1.getKey()),e1->e1.getValue()))));
	}

	/**
	 * Like getImpactsFromResource, this checks the read license, splits resources into 3DSpace and
	 * external, and merges the two results.
	 */
	public Map<ResourceHandler, Map<ChangeAction, XProposed>> getInternalProposedAndCaFromListResource(Context context, Collection<ResourceHandler> listResources)  throws Exception{
		
		ChangeActionUtil.checkForReadLicenseAllowed(context);
		
		Map<Boolean, List<ResourceHandler>> resBy3Space = listResources.stream().map(resh -> (ResourceHandler) resh)
				.collect(Collectors.groupingBy(ResourceHandler::isExternalResource));

		Map<ResourceHandler, Map<ChangeAction, XProposed>> result3Space = getInternalProposedAndCaFromList3DSpaceResource(context,
				resBy3Space.get(false));

		Map<ResourceHandler, Map<ChangeAction, XProposed>> result2ExtRes = getInternalProposedAndCaFromListExternalResource(context,
				resBy3Space.get(true));

		// The two groups are disjoint, so merging them never overwrites an entry.
		Map<ResourceHandler, Map<ChangeAction, XProposed>> resultAll = new HashMap<ResourceHandler, Map<ChangeAction, XProposed>>();
		resultAll.putAll(result3Space);
		resultAll.putAll(result2ExtRes);
		
		return resultAll;
	}

	/**
	 * Maps each input resource to the change actions whose proposed data points at it, with the
	 * matching proposed change and activities for each. Every input resource gets an entry, empty
	 * if nothing points at it; null or empty input gives an empty map.
	 */
	public Map<ResourceHandler, Map<ChangeAction, XProposed>> getInternalProposedAndCaFromList3DSpaceResource(Context iContext, Collection<ResourceHandler> iRh) throws Exception {

		_log.trace("getInternalProposedAndCaFromList3DSpaceResource start");
		Map<ResourceHandler, Map<ChangeAction, XProposed>> busIdAndProposedAndCaFromList3DSpace = new HashMap<>();
		
		if(iRh != null && !iRh.isEmpty()) {
			for(ResourceHandler rh : iRh) {
				// Seeded up front so resources with no hits still appear in the result with an
				// empty map.
				busIdAndProposedAndCaFromList3DSpace.put(rh,new HashMap<>());
			}
			PathQuery lDS_to_Change = new PathQuery();
			// One query covers both the proposed "what" and "where" path types, joined by a comma.
			String aQueryPattern = new StringBuilder().append(ChangeActionUtil.getProposedWhatPathType(iContext)).append(",").append(ChangeActionUtil.getProposedWherePathtype(iContext)).toString();
			lDS_to_Change.setPathType(aQueryPattern);

			// Only paths whose end is one of the input URIs are returned.
			lDS_to_Change.setCriterion(PathQuery.QueryKind.ENDS_WITH_ANY, iRh.stream().map(rh -> rh.getURI()).collect(Collectors.toList()));

			String aPathPointedPhysicalId = "element[0].physicalid";
			//ProposedChange / Mapp
			String aPointingProposedOwnerKindOfChangeAction = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext) +"].from.type.kindof["+ ChangeActionUtil.getType_CA(iContext)+"]";
			String aPointingProposedOwnerPhysicalid = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.physicalid";
			//ProposedActivity / Mapp
			String aPointingProposedOwnerOfOwnerKindOfChangeAction = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext) +"].from.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.type.kindof["+ ChangeActionUtil.getType_CA(iContext)+"]";
			String aPointingProposedOwnerOfOwnerPhysicalid = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.physicalid";

			StringList sl = new StringList();
			sl.add(aPathPointedPhysicalId);
			sl.add(aPointingProposedOwnerKindOfChangeAction);
			sl.add(aPointingProposedOwnerPhysicalid);
			sl.add(aPointingProposedOwnerOfOwnerKindOfChangeAction);
			sl.add(aPointingProposedOwnerOfOwnerPhysicalid);

			// Keys are resource URIs. Each list holds distinct change action physical ids in the
			// order they were first seen.
			Map<String, List<String>> xLink_CaPhysicalIds = new HashMap<>();

			// Every input URI gets a list here, so the lookup by URI further down never returns
			// null.
			for(ResourceHandler rh : iRh) {
				ArrayList<String> aCaPhysicalIds = new ArrayList<>();
				xLink_CaPhysicalIds.put(rh.getURI(), aCaPhysicalIds);
			}

			PathQueryIterator iterator_caIds = null;
			// The iterator is closed in the finally block even when reading a path throws.
			try {
				iterator_caIds = lDS_to_Change.getIterator(iContext, sl, (short) 60, new StringList());

				while (iterator_caIds.hasNext()) {
					PathWithSelect lEntry = iterator_caIds.next();
					String lPathPointedPhysicalId = lEntry.getSelectData(aPathPointedPhysicalId);
					_log.trace("pathPointedPhysicalId : {}", lPathPointedPhysicalId);
					String lPointingProposedOwnerKindOfChangeAction = lEntry.getSelectData(aPointingProposedOwnerKindOfChangeAction);
					_log.trace("pointingProposedOwnerKindOfChangeAction : {}", lPointingProposedOwnerKindOfChangeAction);
					String lPointingProposedOwnerPhysicalid = lEntry.getSelectData(aPointingProposedOwnerPhysicalid);
					_log.trace("pointingProposedOwnerPhysicalid : {}", lPointingProposedOwnerPhysicalid);
					String lPointingProposedOwnerOfOwnerKindOfChangeAction = lEntry.getSelectData(aPointingProposedOwnerOfOwnerKindOfChangeAction);
					_log.trace("pointingProposedOwnerOfOwnerKindOfChangeAction : {}", lPointingProposedOwnerOfOwnerKindOfChangeAction);
					String lPointingProposedOwnerOfOwnerPhysicalid = lEntry.getSelectData(aPointingProposedOwnerOfOwnerPhysicalid);
					_log.trace("pointingProposedOwnerOfOwnerPhysicalid : {}", lPointingProposedOwnerOfOwnerPhysicalid);
					// The direct owner wins. The owner-of-owner is used only when the direct owner
					// is not a change action.
					if(lPointingProposedOwnerKindOfChangeAction != null && lPointingProposedOwnerKindOfChangeAction.equalsIgnoreCase("TRUE")) {
						// A path only counts when its element[0] physical id equals one of the
						// input URIs; any other path is dropped. The contains check stops one
						// change action being listed twice when several paths lead to it.
						if(xLink_CaPhysicalIds.get(lPathPointedPhysicalId) != null && (!xLink_CaPhysicalIds.get(lPathPointedPhysicalId).contains(lPointingProposedOwnerPhysicalid))) {
							xLink_CaPhysicalIds.get(lPathPointedPhysicalId).add(lPointingProposedOwnerPhysicalid);
						}
					} else if(lPointingProposedOwnerOfOwnerKindOfChangeAction != null && lPointingProposedOwnerOfOwnerKindOfChangeAction.equalsIgnoreCase("TRUE") 
							&& xLink_CaPhysicalIds.get(lPathPointedPhysicalId) != null && (!xLink_CaPhysicalIds.get(lPathPointedPhysicalId).contains(lPointingProposedOwnerOfOwnerPhysicalid))){
						xLink_CaPhysicalIds.get(lPathPointedPhysicalId).add(lPointingProposedOwnerOfOwnerPhysicalid);
					}
				}
			} finally {
				if (iterator_caIds != null) {
					iterator_caIds.close();
				}
			}

			// Cache so a change action shared by several resources is loaded from the database
			// once.
			Map<String, ChangeAction> aPhysicalIdAndCa = new HashMap<>();

			//retrieve all change to load them
			for (Map.Entry<String, List<String>> c : xLink_CaPhysicalIds.entrySet()) {
				for(String caPhysicalId : c.getValue()) {
					if(aPhysicalIdAndCa.get(caPhysicalId) == null) {
						ChangeAction aCa = ChangeAction.loadExistingChangeActionFromDatabase(iContext, caPhysicalId);
						// Proposed data is loaded here, before the loop below reads it through
						// getInternalProposed.
						aCa.loadProposedInternal(iContext);
						aPhysicalIdAndCa.put(caPhysicalId, aCa);
					}
				}
			}

			// Walks the same input resources, so every seeded entry is filled in.
			for(Map.Entry<ResourceHandler, Map<ChangeAction, XProposed>> entry: busIdAndProposedAndCaFromList3DSpace.entrySet()) {
				ResourceHandler rh = entry.getKey();
				for(String caPhysId : xLink_CaPhysicalIds.get(rh.getURI())) {
					ChangeAction aCa = aPhysicalIdAndCa.get(caPhysId);
					// One XProposed per resource and change action pair.
					XProposed xp = new XProposed();
					for(ProposedChange aPc : aCa.getInternalProposed(iContext)) {
						var pcOperation = aPc.getOperation(iContext);
						// If several proposed changes have this resource as their "where", the
						// last one seen is kept.
						if(pcOperation.getWhereHandler().equals(rh)) {
							xp._change = aPc;
						}
						for(ProposedActivity paPt : aPc.getInternalActivitiesList(iContext)) {
							var pcActivityOperation = paPt.getProposedActivityOperation(iContext);
							// Activities accumulate across all proposed changes of the action
							// whose "what" resources include this resource.
							if(pcActivityOperation.getWhatResources().contains(rh)) {
								xp._activities.add(paPt);
							}
						}
					}

					busIdAndProposedAndCaFromList3DSpace.get(rh).put(aCa, xp);
				}
			}	

			_log.trace("getInternalProposedAndCaFromList3DSpaceResource end");
		}

		return busIdAndProposedAndCaFromList3DSpace;
			
	}

	/**
	 * Same contract as the 3DSpace variant, but it finds the pointing data through link queries on
	 * external URIs instead of path queries.
	 */
	public Map<ResourceHandler, Map<ChangeAction, XProposed>> getInternalProposedAndCaFromListExternalResource(Context iContext, Collection<ResourceHandler> iRh) throws Exception {

		_log.trace("getInternalProposedAndCaFromListExternalResource start");
		Map<ResourceHandler, Map<ChangeAction, XProposed>> busIdAndProposedAndCaFromListExternalResource = new HashMap<ResourceHandler, Map<ChangeAction, XProposed>>();
		if(iRh != null && !iRh.isEmpty()) {
			for(ResourceHandler rh : iRh) {
				busIdAndProposedAndCaFromListExternalResource.put(rh,new HashMap<>());
			}
			SingleLinkQuerySelectParams aKindQuery = new SingleLinkQuerySelectParams();
			// Link types are the proposed "what" link plus the proposed "where" path type, comma
			// separated.
			aKindQuery.setLinkType(new StringBuilder().append(PLMJUnifiedChangeUtils.getLink_ProposedWhat(iContext)).append(",").append(ChangeActionUtil.getProposedWherePathtype(iContext)).toString());

			aKindQuery.addWhereURI(iRh.stream().map(rh -> rh.getURI()).collect(Collectors.toList()));

			// The link's own URI is read back and matched against the input URIs.
			String aLinkPointedPhysicalId = "uri";
			//ProposedChange / Mapp
			String aPointingProposedOwnerKindOfChangeAction = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext) +"].from.type.kindof["+ ChangeActionUtil.getType_CA(iContext)+"]";
			String aPointingProposedOwnerPhysicalid = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.physicalid";
			//ProposedActivity / Mapp
			String aPointingProposedOwnerOfOwnerKindOfChangeAction = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext) +"].from.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.type.kindof["+ ChangeActionUtil.getType_CA(iContext)+"]";
			String aPointingProposedOwnerOfOwnerPhysicalid = "owner.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.to["+ ChangeActionUtil.getRel_ProposedActivities(iContext)+"].from.physicalid";

			StringList sl = new StringList();
			sl.add(aLinkPointedPhysicalId);
			sl.add(aPointingProposedOwnerKindOfChangeAction);
			sl.add(aPointingProposedOwnerPhysicalid);
			sl.add(aPointingProposedOwnerOfOwnerKindOfChangeAction);
			sl.add(aPointingProposedOwnerOfOwnerPhysicalid);
			aKindQuery.addSelectable(sl);

			Map<String, List<String>> xLink_CaPhysicalIds = new HashMap<>();

			for(ResourceHandler rh : iRh) {
				ArrayList<String> aCaPhysicalIds = new ArrayList<>();
				xLink_CaPhysicalIds.put(rh.getURI(), aCaPhysicalIds);
			}

			// Each link row goes through the same owner and owner-of-owner check as in the 3DSpace
			// variant, with duplicates skipped.
			for (LinkWithSelect lEntry : (List<LinkWithSelect>) (List) aKindQuery.query(iContext).getListElementWithSelect()) {
				String lLinkPointedPhysicalId = lEntry.getSelectData(aLinkPointedPhysicalId);
				_log.trace("linkPointedPhysicalId : {}", lLinkPointedPhysicalId);
				String lPointingProposedOwnerKindOfChangeAction = lEntry.getSelectData(aPointingProposedOwnerKindOfChangeAction);
				_log.trace("pointingProposedOwnerKindOfChangeAction : {}", lPointingProposedOwnerKindOfChangeAction);
				String lPointingProposedOwnerPhysicalid = lEntry.getSelectData(aPointingProposedOwnerPhysicalid);
				_log.trace("pointingProposedOwnerPhysicalid : {}", lPointingProposedOwnerPhysicalid);
				String lPointingProposedOwnerOfOwnerKindOfChangeAction = lEntry.getSelectData(aPointingProposedOwnerOfOwnerKindOfChangeAction);
				_log.trace("pointingProposedOwnerOfOwnerKindOfChangeAction : {}", lPointingProposedOwnerOfOwnerKindOfChangeAction);
				String lPointingProposedOwnerOfOwnerPhysicalid = lEntry.getSelectData(aPointingProposedOwnerOfOwnerPhysicalid);
				_log.trace("pointingProposedOwnerOfOwnerPhysicalid : {}", lPointingProposedOwnerOfOwnerPhysicalid);

				// The direct owner is used when it is a change action; otherwise the
				// owner-of-owner is tried.
				if(lPointingProposedOwnerKindOfChangeAction != null && lPointingProposedOwnerKindOfChangeAction.equalsIgnoreCase("TRUE")) {
					if(xLink_CaPhysicalIds.get(lLinkPointedPhysicalId) != null && !xLink_CaPhysicalIds.get(lLinkPointedPhysicalId).contains(lPointingProposedOwnerPhysicalid)) {
						xLink_CaPhysicalIds.get(lLinkPointedPhysicalId).add(lPointingProposedOwnerPhysicalid);
					}
				} else if(lPointingProposedOwnerOfOwnerKindOfChangeAction != null && lPointingProposedOwnerOfOwnerKindOfChangeAction.equalsIgnoreCase("TRUE")
						&& xLink_CaPhysicalIds.get(lLinkPointedPhysicalId) != null && !xLink_CaPhysicalIds.get(lLinkPointedPhysicalId).contains(lPointingProposedOwnerOfOwnerPhysicalid)){
					xLink_CaPhysicalIds.get(lLinkPointedPhysicalId).add(lPointingProposedOwnerOfOwnerPhysicalid);
				}
			}

			Map<String, ChangeAction> aPhysicalIdAndCa = new HashMap<>();

			//retrieve all change to load them
			for (Map.Entry<String, List<String>> c : xLink_CaPhysicalIds.entrySet()) {
				for(String caPhysicalId : c.getValue()) {
					if(aPhysicalIdAndCa.get(caPhysicalId) == null) {
						ChangeAction aCa = ChangeAction.loadExistingChangeActionFromDatabase(iContext, caPhysicalId);
						aCa.loadProposedInternal(iContext);
						aPhysicalIdAndCa.put(caPhysicalId, aCa);
					}
				}
			}

			for(Map.Entry<ResourceHandler, Map<ChangeAction, XProposed>> entry: busIdAndProposedAndCaFromListExternalResource.entrySet()) {
				ResourceHandler rh = entry.getKey();
				for(String caPhysId : xLink_CaPhysicalIds.get(rh.getURI())) {
					ChangeAction aCa = aPhysicalIdAndCa.get(caPhysId);
					XProposed xp = new XProposed();
					for(ProposedChange aPc : aCa.getInternalProposed(iContext)) {
						var pcOperation = aPc.getOperation(iContext);
						if(pcOperation.getWhereHandler().equals(rh)) {
							xp._change = aPc;
						}
						for(ProposedActivity paPt : aPc.getInternalActivitiesList(iContext)) {
							var pcActivityOperation = paPt.getProposedActivityOperation(iContext);
							if(pcActivityOperation.getWhatResources().contains(rh)) {
								xp._activities.add(paPt);
							}
						}
					}

					busIdAndProposedAndCaFromListExternalResource.get(rh).put(aCa, xp);
				}
			}

			_log.trace("getInternalProposedAndCaFromListExternalResource end");
		}

		return busIdAndProposedAndCaFromListExternalResource;
	}

	/**
	 * The read license is checked before any query runs. Only the 3DSpace group is queried, so
	 * external resources are absent from the returned map.
	 */
	public Map<IResourceHandler, Map<IXChgAction,List<IXRlzdChange>>> getRealizedAndCaFromListResource(Context iContext, List<IResourceHandler> iRh, boolean iLoadRealizedBefore, boolean iLoadRealizedAfter, boolean iLoadRealizedWhere) throws Exception {

		ChangeActionUtil.checkForReadLicenseAllowed(iContext);

		//Group by external / 3DSpace resources
		Map<Boolean,List<ResourceHandler>> groupByExternalityResource = iRh.stream().map(rh -> (ResourceHandler) rh).collect(Collectors.groupingBy((ResourceHandler aRh) -> aRh.isExternalResource() ));

		Map<ResourceHandler, Map<ChangeAction, List<RealizedChange>>> busIdAndRealizedCh3D = this.getInternalRealizedAndCaFromList3DSpaceResource(iContext, groupByExternalityResource.get(false), iLoadRealizedBefore, iLoadRealizedAfter, iLoadRealizedWhere);

		Map<ResourceHandler, Map<ChangeAction, List<RealizedChange>>> allResources = new HashMap<>();

		allResources.putAll(busIdAndRealizedCh3D);

		// Re-typed to the public interfaces. Each realized list is copied into a new ArrayList.
		return allResources.entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue().entrySet().stream().collect(Collectors.toMap(entry1 -> entry1.getKey(), entry1 -> new ArrayList<IXRlzdChange>(entry1.getValue())) )));
	}

	/**
	 * Maps each 3DSpace resource to the change actions with realized changes touching it. The
	 * three flags choose which realized path types are searched.
	 */
	public Map<ResourceHandler, Map<ChangeAction, List<RealizedChange>>> getInternalRealizedAndCaFromList3DSpaceResource(Context iContext, List<ResourceHandler> iList3DSpaceResource, boolean iLoadRealizedBefore, boolean iLoadRealizedAfter, boolean iLoadRealizedWhere) throws Exception {

		_log.trace("getInternalRealizedAndCaFromList3DSpaceResource start");

		Map<ResourceHandler, Map<ChangeAction, List<RealizedChange>>> busIdAndRealizedAndCa = new HashMap<ResourceHandler, Map<ChangeAction, List<RealizedChange>>>();

		if(iList3DSpaceResource != null && !iList3DSpaceResource.isEmpty()) {
			for(ResourceHandler rh : iList3DSpaceResource) {
				busIdAndRealizedAndCa.put(rh,new HashMap<ChangeAction, List<RealizedChange>>());
			}
			PathQuery lDS_to_Change = new PathQuery();

			//Code to retrieve realized based on realized path
			String aQueryPattern = null;
			// The path type is built in before, after, where order, comma separated, using only
			// the kinds that are enabled.
			if(iLoadRealizedBefore) {
				aQueryPattern = ChangeActionUtil.getRealizedBeforePathType(iContext);
			}
			if(iLoadRealizedAfter) {
				if(aQueryPattern == null) {
					aQueryPattern = ChangeActionUtil.getRealizedAfterPathType(iContext);	
				}
				else {
					aQueryPattern = new StringBuilder().append(aQueryPattern).append(",").append(ChangeActionUtil.getRealizedAfterPathType(iContext)).toString();
				}
			}

			if(iLoadRealizedWhere) {
				if(aQueryPattern == null) {
					aQueryPattern = ChangeActionUtil.getRealizedWherePathType(iContext);	
				}
				else {
					aQueryPattern = new StringBuilder().append(aQueryPattern).append(",").append(ChangeActionUtil.getRealizedWherePathType(iContext)).toString();
				}
			}
			_log.trace("realizedPathQueryPattern : {}", aQueryPattern);

			lDS_to_Change.setPathType(aQueryPattern);

			lDS_to_Change.setCriterion(PathQuery.QueryKind.ENDS_WITH_ANY, iList3DSpaceResource.stream().map(rh -> rh.getURI()).collect(Collectors.toList()));

			StringList sl = new StringList();
			// The owner of a realized path is the realized activity; element[0] is the resource it
			// points at.
			sl.add("owner.physicalid");
			sl.add("element[0].physicalid");

			Map<String, Set<String>> xLinkIdAndRlzdActPhysicalId = new HashMap<>();
			Set<String> xAllActPhysicalId = new HashSet<>();

			PathQueryIterator iterator_AllActPhysicalId = null;
			try {
				iterator_AllActPhysicalId = lDS_to_Change.getIterator( iContext,sl, (short) 60, new StringList());

				while(iterator_AllActPhysicalId != null && iterator_AllActPhysicalId.hasNext()) {
					PathWithSelect lEntry = iterator_AllActPhysicalId.next();
					String lRealizedActPhysicalId = lEntry.getSelectData("owner.physicalid");
					_log.trace("pathOwnerPhysicalId : {}", lRealizedActPhysicalId);
					String lLinkPointedPhysicalId = lEntry.getSelectData("element[0].physicalid");
					_log.trace("pathElement0PhysicalId : {}", lLinkPointedPhysicalId);
					// Groups realized activity ids by pointed physical id. A set, so repeated
					// paths count once.
					if(xLinkIdAndRlzdActPhysicalId.get(lLinkPointedPhysicalId) == null) {
						xLinkIdAndRlzdActPhysicalId.put(lLinkPointedPhysicalId, new HashSet<String>());
					}
					xLinkIdAndRlzdActPhysicalId.get(lLinkPointedPhysicalId).add(lRealizedActPhysicalId);
					// All activity ids are gathered so their attributes can be read in one batch
					// call below.
					xAllActPhysicalId.add(lRealizedActPhysicalId);
				}
			} finally {
				if(iterator_AllActPhysicalId != null) {
					iterator_AllActPhysicalId.close();	
				}
			}

			_log.trace("inputIdToRealizedActivityIds : {}", xLinkIdAndRlzdActPhysicalId);
			_log.trace("realizedActivitiesPhysicalIds : {}", xAllActPhysicalId);

			Map<String, String> xActIdAndChId = new HashMap<>();
			Set<String> xChIds = new HashSet<>();

			//Avoid calling the query with an empty list
			if(!xAllActPhysicalId.isEmpty()) {
				String statusAttr = "attribute["+ChangeActionUtil.getProperty(iContext, "attribute_RealizedActivityStatus")+"]";
				String operationSummaryAttr = "attribute["+ChangeActionUtil.getProperty(iContext, "attribute_OperationSummary")+"]";
				String changeIdAttr = "to["+ChangeActionUtil.getRel_RealizedActivities(iContext)+"].from.physicalid";
				sl = new StringList();
				sl.add("physicalid");
				sl.add(statusAttr);
				sl.add(operationSummaryAttr);
				sl.add(changeIdAttr);

				// One bulk read of status, operation summary and owning change for all activities.
				for (BusinessObjectWithSelect actWithSelect : BusinessObject.getSelectBusinessObjectData(iContext, xAllActPhysicalId.toArray(new String[xAllActPhysicalId.size()]), sl, false)) {
					String actId = actWithSelect.getSelectData("physicalid");
					String statusAttrValue = actWithSelect.getSelectData(statusAttr);
					String operationSummaryAttrValue = actWithSelect.getSelectData(operationSummaryAttr);
					String changeId = actWithSelect.getSelectData(changeIdAttr);
					//Skip transferred, rejected and intent activities
					if((statusAttrValue == null || !statusAttrValue.equals("Transferred"))
							&& (statusAttrValue == null || !statusAttrValue.equals("Rejected"))
							&& (operationSummaryAttrValue == null || !operationSummaryAttrValue.contains("Intent")) && changeId != null && !changeId.isEmpty()) {
						// Only kept activities are mapped, so filtered ones never lead to a
						// change.
						xActIdAndChId.put(actId, changeId);	
						xChIds.add(changeId);
					}
				}
			}	

			_log.trace("realizedActivityIdToChangeId : {}", xActIdAndChId);
			_log.trace("changeActionPhysicalIds : {}", xChIds);

			Map<String, ChangeAction> xLoadedChangesFromBus = new HashMap<>();
			// Each change is loaded once, even when several resources share it.
			for(String xPhId : xChIds) {
				xLoadedChangesFromBus.put(xPhId, retrieveChangeActionFromDatabase(iContext, xPhId));
			}

			for(ResourceHandler rh : iList3DSpaceResource) {
				Map<ChangeAction, List<RealizedChange>> xSubRealizedCa = new HashMap<>();
				// Lookup by URI against keys taken from element[0] physical ids. It is null when
				// no realized path reached this resource.
				Set<String> xRealizedActivitesPhysicalId = xLinkIdAndRlzdActPhysicalId.get(rh.getURI());
				Set<String> xSubChangeIds = new HashSet<>();
				if(xRealizedActivitesPhysicalId!=null) {
					for(String x : xRealizedActivitesPhysicalId) {
						// Activities that were filtered out above have no entry here and are
						// skipped.
						if(xActIdAndChId.get(x) != null) {
							xSubChangeIds.add(xActIdAndChId.get(x));
						}
					}
				}

				for(String xChangeId : xSubChangeIds) {
					ChangeAction xLoadedChange = xLoadedChangesFromBus.get(xChangeId);
					List<RealizedChange> xRealizedToAdd = new ArrayList<>();

					// Loading also leaves out transferred and rejected realized activities, the
					// same rule applied to the attribute filter above.
					for(RealizedChange xRealizedChange : xLoadedChange.getInternalRealized(iContext, EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED, XRealizedActivityStatus.REJECTED)))) {
						boolean xFound = false;
						for(RealizedActivity xSubAct : xRealizedChange.getActivitiesInternal()) {
							// A realized change is kept if at least one of its activities is among
							// those pointing at this resource. One match is enough.
							if(xRealizedActivitesPhysicalId.contains(xSubAct.getRealizedPhysicalId())) {
								xFound = true;
								break;
							}
						}
						if(xFound) {
							xRealizedToAdd.add(xRealizedChange);
						}
					}
					// A change action can map to an empty list when none of its loaded realized
					// changes match.
					xSubRealizedCa.put(xLoadedChange, xRealizedToAdd);
				}
				// Replaces the empty map seeded at the start. Resources with no hits keep an empty
				// map.
				busIdAndRealizedAndCa.put(rh, xSubRealizedCa);
			}

			_log.trace("getRealizedAndCaFromListObjects end");
		}

		return busIdAndRealizedAndCa;
	}

	public Map<IResourceHandler, Map<IXChgAction, List<IXOperation>>> getProposedOperationAndChangeActionFromResourceList(Context iContext, List<IResourceHandler> iList) throws Exception {

		// Each element is cast to ResourceHandler. An element of any other IResourceHandler type
		// throws ClassCastException here.
		List<ResourceHandler> assertSecurity = iList.stream().map(aSec -> (ResourceHandler) aSec).toList();
		Map<ResourceHandler, Map<ChangeAction, List<Operation>>> proposedAndCaFromListResource = this.getInternalProposedOperationAndChangeActionFromResourceList(iContext, assertSecurity);

		// Re-typed to the public interfaces, with each operation list copied.
		return proposedAndCaFromListResource.entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue().entrySet().stream().collect(Collectors.toMap(entry1 -> entry1.getKey(), entry1 -> new ArrayList<IXOperation>(entry1.getValue())) )));
	}

	/**
	 * The read license is checked before the split. Both groups are queried and the results
	 * merged.
	 */
	public Map<ResourceHandler, Map<ChangeAction, List<Operation>>> getInternalProposedOperationAndChangeActionFromResourceList(Context iContext, List<ResourceHandler> iList) throws Exception {

		ChangeActionUtil.checkForReadLicenseAllowed(iContext);

		//Group by external / 3DSpace resources
		Map<Boolean,List<ResourceHandler>> groupByExternalityResource = iList.stream().map(rh -> rh).collect(Collectors.groupingBy(ResourceHandler::isExternalResource  ));
		
		Map<ResourceHandler, Map<ChangeAction, List<Operation>>> busIdAndProposedOpAndCaFor3DSpace = this.getInternalProposedOperationAndChangeActionFrom3DSpaceResourceList(iContext, groupByExternalityResource.get(false));
		Map<ResourceHandler, Map<ChangeAction, List<Operation>>> busIdAndProposedOpAndExternalResource = this.getInternalProposedOperationAndChangeActionFromExternalResourceList(iContext, groupByExternalityResource.get(true));

		Map<ResourceHandler, Map<ChangeAction, List<Operation>>> allIdAndProposedOpAndResource = new HashMap<>();
		
		allIdAndProposedOpAndResource.putAll(busIdAndProposedOpAndCaFor3DSpace);
		// The two groups are disjoint by isExternalResource, so this putAll never overwrites a
		// 3DSpace entry.
		allIdAndProposedOpAndResource.putAll(busIdAndProposedOpAndExternalResource);

		return allIdAndProposedOpAndResource;
	}

	public Map<ResourceHandler, Map<ChangeAction, List<Operation>>> getInternalProposedOperationAndChangeActionFrom3DSpaceResourceList(Context context, List<ResourceHandler> listResourceHandler) throws Exception
	{
		_log.trace("getInternalProposedOperationAndChangeActionFrom3DSpaceResourceList start");

		Map<ResourceHandler, Map<ChangeAction, List<Operation>>> result = new HashMap<>();
		if(listResourceHandler == null || listResourceHandler.isEmpty())
			return result;

		final Map<String, ResourceHandler> resourceHandlerIds = new HashMap<>();
		for(ResourceHandler resourceHandler : listResourceHandler)
		{
			result.put(resourceHandler, new HashMap<>());
			resourceHandlerIds.put(resourceHandler.getURI(), resourceHandler);
		}

		PathQuery query = new PathQuery();

		query.setPathType(ChangeActionUtil.getProposedWhatPathType(context)+","+ ChangeActionUtil.getProposedWherePathtype(context));

		query.setCriterion(PathQuery.QueryKind.ENDS_WITH_ANY,listResourceHandler.stream().map(r->r.getURI()).collect(Collectors.toList()));

		StringList objectSelect = new StringList();

		final String strPathPhysicalId = "element[0].physicalid";
		objectSelect.add(strPathPhysicalId);

		final String strProposedOperation = "owner.attribute[Proposed Operation]";
		final String strProposedActivityStatus = "owner.attribute[Proposed Activity Status]";
		final String strProposedActivityPhysicalId = "owner.physicalid";
		objectSelect.add(strProposedOperation);
		objectSelect.add(strProposedActivityStatus);
		objectSelect.add(strProposedActivityPhysicalId);


		final String strFirstLevelProposedOperation = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.attribute[Proposed Operation]";
		final String strFirstLevelProposedActivityStatus = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.attribute[Proposed Activity Status]";
		final String strFirstLevelPhysicalId = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.physicalid";
		final String strFirstLevelIsKindOfSecondLevelProcess = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.type.kindof["+ChangeActionUtil.getType_Proposed(context)+"]";
		objectSelect.add(strFirstLevelProposedOperation);
		objectSelect.add(strFirstLevelProposedActivityStatus);
		objectSelect.add(strFirstLevelPhysicalId);
		objectSelect.add(strFirstLevelIsKindOfSecondLevelProcess);


		final String strSecondLevelPhysicalId = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.physicalid";
		objectSelect.add(strSecondLevelPhysicalId);

		PathQueryIterator queryIterator = null;
		try{
			queryIterator = query.getIterator(context, objectSelect, (short) 60, new StringList());

			while(queryIterator.hasNext())
			{
				PathWithSelect path = (PathWithSelect)queryIterator.next();

				String pathPhysicalId = path.getSelectData(strPathPhysicalId);
				_log.trace("pathPidValue : {}"  , pathPhysicalId);

				String proposedOperation = path.getSelectData(strProposedOperation);
				_log.trace("proposedOperationValue : {}"  , proposedOperation);

				String proposedActivityStatus = path.getSelectData(strProposedActivityStatus);
				_log.trace("proposedStatusValue : {}"  , proposedActivityStatus);

				String proposedActivityPhysicalId = path.getSelectData(strProposedActivityPhysicalId);
				_log.trace("proposedPhysicalIdValue : {}"  , proposedActivityPhysicalId);


				String firstLevelProposedOperation = path.getSelectData(strFirstLevelProposedOperation);
				_log.trace("FirstLevelOperationValue : {}"  , firstLevelProposedOperation);

				String firstLevelProposedActivityStatus = path.getSelectData(strFirstLevelProposedActivityStatus);
				_log.trace("FirstLevelStatusValue : {}" , firstLevelProposedActivityStatus);

				String firstLevelPhysicalId = path.getSelectData(strFirstLevelPhysicalId);
				_log.trace("FirstLevelPhysicalidValue : {}"  , firstLevelPhysicalId);

				String isFirstLevelKindOfSecondLevelProcess = path.getSelectData(strFirstLevelIsKindOfSecondLevelProcess);
				_log.trace("FirstLevelTypeValue : {}" , isFirstLevelKindOfSecondLevelProcess);

				String secondLevelPhysicalId = path.getSelectData(strSecondLevelPhysicalId);
				_log.trace("SecondLevelPhysicalidValue : {}"  , secondLevelPhysicalId);

				String currentProposedOperation = null;
				boolean isSecondLevelPath = false;
				if(isFirstLevelKindOfSecondLevelProcess.equalsIgnoreCase("TRUE")) {
					isSecondLevelPath = true;
				}

				String activityTargetId = null;

				if(isSecondLevelPath)
				{
					activityTargetId = secondLevelPhysicalId;
				}
				else {
					activityTargetId = firstLevelPhysicalId;
				}

				if((activityTargetId == null) || (activityTargetId.isEmpty())) {
					continue;
				}

				Operation currentProposedOperationOnResource = null;

				if(isSecondLevelPath)
				{
					if(!(firstLevelProposedOperation.contains(XOperationType.NONE.getName())) && !firstLevelProposedActivityStatus.equalsIgnoreCase("Complete"))
					{
						_log.trace("Path leading to an activity found, but as the proposed is not none or completed then this activity doesn't target this object...");
					}
					else
					{
						//Process the second level activity
						if(proposedOperation.contains(XOperationType.CHANGE_STATUS.getName())) {
							String targetStateStr = null;
							for(String s : proposedOperation.split(" "))
							{
								if(s.startsWith("str"))
								{
									targetStateStr = new String(Mime64.decode(s.substring(3)));
								}
							}
							OperationChangeStatus.ExplicitBuilder changeStateOperationBuilder = new OperationChangeStatus.ExplicitBuilder();
							changeStateOperationBuilder.addBusinessObject(context, pathPhysicalId);
							changeStateOperationBuilder.setInternalTargetState(IXOperationChangeStatus.TargetState.translateFromString(targetStateStr));
							currentProposedOperationOnResource = changeStateOperationBuilder.build();

						} else if(proposedOperation.contains(XOperationType.MODIFY.getName())) {
							OperationModify.ExplicitBuilder modifyOperationBuilder = new OperationModify.ExplicitBuilder();
							modifyOperationBuilder.addBusinessObject(context, pathPhysicalId);
							currentProposedOperationOnResource = modifyOperationBuilder.build();
						}
						else
						{
							_log.trace("Path leading to an activity found, but we were not able to read the activity properly thus it's skipped");
						}

					}
				}else {
					if(proposedOperation.contains(XOperationType.NEW_VERSION.getName()))
					{
						OperationNewVersion.ExplicitBuilder newVersionOperationBuilder = new OperationNewVersion.ExplicitBuilder();
						newVersionOperationBuilder.addBusinessObject(context, pathPhysicalId);
						currentProposedOperationOnResource = newVersionOperationBuilder.build();
					}
					else if(proposedOperation.contains(XOperationType.NEW_MINOR_VERSION.getName()))
					{
						OperationNewMinorVersion.ExplicitBuilder newMinorOperationBuilder = new OperationNewMinorVersion.ExplicitBuilder();
						newMinorOperationBuilder.addBusinessObject(context, pathPhysicalId);
						currentProposedOperationOnResource = newMinorOperationBuilder.build();
					}
					else if(proposedOperation.contains(XOperationType.NEW_EVOLUTION.getName()))
					{
						OperationNewEvolution.ExplicitBuilder newEvolutionOperationBuilder = new OperationNewEvolution.ExplicitBuilder();
						newEvolutionOperationBuilder.addBusinessObject(context, pathPhysicalId);
						currentProposedOperationOnResource = newEvolutionOperationBuilder.build();
					}
					else if(proposedOperation.contains(XOperationType.NONE.getName()))
					{
						OperationNone.ExplicitBuilder newNoneOperationBuilder = new OperationNone.ExplicitBuilder();
						newNoneOperationBuilder.addBusinessObject(context, pathPhysicalId);
						currentProposedOperationOnResource = newNoneOperationBuilder.build();
					}
					else if(proposedOperation.contains(XOperationType.VERSION_GRAPH.getName()))
					{
						String[] operationValues = proposedOperation.split(" ");
						OperationVersionGraph.ExplicitBuilder newInsertionOperationBuilder = new OperationVersionGraph.ExplicitBuilder();
						newInsertionOperationBuilder.addBusinessObject(context, pathPhysicalId);
						newInsertionOperationBuilder.setInternalNewName(new String(Mime64.decode(operationValues[1].substring(3))));
						newInsertionOperationBuilder.setInternalNewRevision(new String(Mime64.decode(operationValues[2].substring(3))));
						newInsertionOperationBuilder.setInternalCopyFromId(new String(Mime64.decode(operationValues[3].substring(3))));
						newInsertionOperationBuilder.setInternalIntent(new String(Mime64.decode(operationValues[4].substring(3))));
						currentProposedOperationOnResource = newInsertionOperationBuilder.build();
					}
				}

				if(currentProposedOperationOnResource != null)
				{
					Map<ChangeAction, List<Operation>> changeActionMap = result.get(resourceHandlerIds.get(pathPhysicalId));
					if(changeActionMap.size() == 0)
					{
						List<Operation> listOperation = new ArrayList<>();
						listOperation.add(currentProposedOperationOnResource);
						changeActionMap.put(getChangeAction(context,activityTargetId), listOperation);
					}
					else
					{
						boolean isTargetFound = false;
						for(Map.Entry<ChangeAction, List<Operation>> iterateChangeAction : changeActionMap.entrySet())
						{
							if(iterateChangeAction.getKey().getCaBusinessObject().getObjectId(context).equals(activityTargetId))
							{
								isTargetFound = true;
								if(currentProposedOperationOnResource instanceof OperationNone)
								{
									boolean isNoneAllowed = true;
									for(Operation iterateOperation : iterateChangeAction.getValue())
									{
										if(iterateOperation instanceof OperationChangeStatus || iterateOperation instanceof OperationModify || iterateOperation instanceof OperationNone)
										{
											isNoneAllowed = false;
										}
									}
									if(isNoneAllowed) iterateChangeAction.getValue().add(currentProposedOperationOnResource);
									continue;
								}
								else
								{
									if(currentProposedOperationOnResource instanceof OperationChangeStatus || currentProposedOperationOnResource instanceof OperationModify)
									{
										int indexOfNone = iterateChangeAction.getValue().size();
										int currentIndex = 0;
										for(Operation iterateOperation : iterateChangeAction.getValue())
										{
											if(iterateOperation instanceof OperationNone)
											{
												indexOfNone = currentIndex;
											}
											currentIndex++;
										}
										if(indexOfNone < iterateChangeAction.getValue().size())
										{
											iterateChangeAction.getValue().remove(indexOfNone);
										}

										iterateChangeAction.getValue().add(currentProposedOperationOnResource);
									}
									else
									{
										iterateChangeAction.getValue().add(currentProposedOperationOnResource);
									}
									continue;
								}
							}
						}
						if(!isTargetFound)
						{
							List<Operation> listOperation = new ArrayList<>();
							listOperation.add(currentProposedOperationOnResource);
							changeActionMap.put(getChangeAction(context,activityTargetId), listOperation);
						}
					}
				}
			}

		}finally {
			if(queryIterator!=null)	queryIterator.close();
		}


		_log.trace("getInternalProposedOperationAndChangeActionFrom3DSpaceResourceList end");
		return result;
	}

	public Map<ResourceHandler, Map<ChangeAction, List<Operation>>> getInternalProposedOperationAndChangeActionFromExternalResourceList(Context context, List<ResourceHandler> listResourceHandler) throws Exception
	{
		_log.trace("getInternalProposedOperationAndChangeActionFromExternalResourceList start");

		Map<ResourceHandler, Map<ChangeAction, List<Operation>>> result = new HashMap<>();
		if(listResourceHandler == null || listResourceHandler.isEmpty())
			return result;

		final Map<String, ResourceHandler> resourceHandlerIds = new HashMap<>();
		for(ResourceHandler resourceHandler : listResourceHandler)
		{
			result.put(resourceHandler, new HashMap<>());
			resourceHandlerIds.put(resourceHandler.getURI(), resourceHandler);
		}

		SingleLinkQuerySelectParams linkQueryGuts = new SingleLinkQuerySelectParams();

		linkQueryGuts.setLinkType(PLMJUnifiedChangeUtils.getLink_ProposedWhat(context)+ ","+ ChangeActionUtil.getProposedWherePathtype(context));

		linkQueryGuts.addWhereURI(listResourceHandler.stream().map(r->r.getURI()).collect(Collectors.toList()));

		StringList objectSelect = new StringList();

		final String strLinkURI = "uri";
		objectSelect.add(strLinkURI);

		final String strProposedOperation = "owner.attribute[Proposed Operation]";
		final String strProposedActivityStatus = "owner.attribute[Proposed Activity Status]";
		final String strProposedActivityPhysicalId = "owner.physicalid";
		objectSelect.add(strProposedOperation);
		objectSelect.add(strProposedActivityStatus);
		objectSelect.add(strProposedActivityPhysicalId);


		final String strFirstLevelProposedOperation = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.attribute[Proposed Operation]";
		final String strFirstLevelProposedActivityStatus = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.attribute[Proposed Activity Status]";
		final String strFirstLevelPhysicalId = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.physicalid";
		final String strFirstLevelIsKindOfSecondLevelProcess = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.type.kindof["+ChangeActionUtil.getType_Proposed(context)+"]";
		objectSelect.add(strFirstLevelProposedOperation);
		objectSelect.add(strFirstLevelProposedActivityStatus);
		objectSelect.add(strFirstLevelPhysicalId);
		objectSelect.add(strFirstLevelIsKindOfSecondLevelProcess);


		final String strSecondLevelPhysicalId = "owner.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.to["+ChangeActionUtil.getRel_ProposedActivities(context)+"].from.physicalid";
		objectSelect.add(strSecondLevelPhysicalId);

		linkQueryGuts.addSelectable(objectSelect);

		List<LinkWithSelect> listLink = (List<LinkWithSelect>) (List) linkQueryGuts.query(context).getListElementWithSelect();

		for(LinkWithSelect link : listLink)
		{

			final String linkURIValue = link.getSelectData(strLinkURI);
			_log.trace("linkURIValue : {}"  , linkURIValue);

			String proposedOperation = link.getSelectData(strProposedOperation);
			_log.trace("proposedOperationValue : {}"  , proposedOperation);

			String proposedActivityStatus = link.getSelectData(strProposedActivityStatus);
			_log.trace("proposedStatusValue : {}"  , proposedActivityStatus);

			String proposedActivityPhysicalId = link.getSelectData(strProposedActivityPhysicalId);
			_log.trace("proposedPhysicalIdValue : {}"  , proposedActivityPhysicalId);


			String firstLevelProposedOperation = link.getSelectData(strFirstLevelProposedOperation);
			_log.trace("FirstLevelOperationValue : {}"  , firstLevelProposedOperation);

			String firstLevelProposedActivityStatus = link.getSelectData(strFirstLevelProposedActivityStatus);
			_log.trace("FirstLevelStatusValue : {}" , firstLevelProposedActivityStatus);

			String firstLevelPhysicalId = link.getSelectData(strFirstLevelPhysicalId);
			_log.trace("FirstLevelPhysicalidValue : {}"  , firstLevelPhysicalId);

			String isFirstLevelKindOfSecondLevelProcess = link.getSelectData(strFirstLevelIsKindOfSecondLevelProcess);
			_log.trace("FirstLevelTypeValue : {}" , isFirstLevelKindOfSecondLevelProcess);

			String secondLevelPhysicalId = link.getSelectData(strSecondLevelPhysicalId);
			_log.trace("SecondLevelPhysicalidValue : {}"  , secondLevelPhysicalId);

			String currentProposedOperation = null;
			boolean isSecondLevelPath = false;
			if(isFirstLevelKindOfSecondLevelProcess.equalsIgnoreCase("TRUE"))isSecondLevelPath=true;

			String activityTargetId = null;

			if(isSecondLevelPath)
			{
				activityTargetId = secondLevelPhysicalId;
			}
			else {
				activityTargetId = firstLevelPhysicalId;
			}

			if((activityTargetId == null) || (activityTargetId.isEmpty())) {
				continue;
			}

			Operation currentProposedOperationOnResource = null;

			if(isSecondLevelPath)
			{

				if(!(firstLevelProposedOperation.contains(XOperationType.NONE.getName())) && !firstLevelProposedActivityStatus.equalsIgnoreCase("Complete"))
				{
					_log.trace("Path leading to an activity found, but as the proposed is not none or completed then this activity doesn't target this object...");
				}
				else
				{
					//Process the second level activity
					if(proposedOperation.contains(XOperationType.CHANGE_STATUS.getName()))
					{
						String targetStateStr = null;
						for(String s : proposedOperation.split(" "))
						{
							if(s.startsWith("str"))
							{
								targetStateStr = new String(Mime64.decode(s.substring(3)));
							}
						}
						OperationChangeStatus.ExplicitBuilder changeStateOperationBuilder = new OperationChangeStatus.ExplicitBuilder();
						changeStateOperationBuilder.consumeExternalLink(new ExternalLinkHandler.Builder().setURI(linkURIValue).build());
						changeStateOperationBuilder.setInternalTargetState(IXOperationChangeStatus.TargetState.translateFromString(targetStateStr));
						currentProposedOperationOnResource = changeStateOperationBuilder.build();
					}
					else if(proposedOperation.contains(XOperationType.MODIFY.getName()))
					{
						OperationModify.ExplicitBuilder modifyOperationBuilder = new OperationModify.ExplicitBuilder();
						modifyOperationBuilder.consumeExternalLink(new ExternalLinkHandler.Builder().setURI(linkURIValue).build());
						currentProposedOperationOnResource = modifyOperationBuilder.build();
					}
					else
					{
						_log.trace("Path leading to an activity found, but we were not able to read the activity properly thus it's skipped");
					}
				}
			}else {
				if(proposedOperation.contains(XOperationType.NEW_VERSION.getName()))
				{
					OperationNewVersion.ExplicitBuilder newVersionOperationBuilder = new OperationNewVersion.ExplicitBuilder();
					newVersionOperationBuilder.consumeExternalLink(new ExternalLinkHandler.Builder().setURI(linkURIValue).build());
					currentProposedOperationOnResource = newVersionOperationBuilder.build();
				}
				else if(proposedOperation.contains(XOperationType.NEW_MINOR_VERSION.getName()))
				{
					OperationNewMinorVersion.ExplicitBuilder newMinorOperationBuilder = new OperationNewMinorVersion.ExplicitBuilder();
					newMinorOperationBuilder.consumeExternalLink(new ExternalLinkHandler.Builder().setURI(linkURIValue).build());
					currentProposedOperationOnResource = newMinorOperationBuilder.build();
				}
				else if(proposedOperation.contains(XOperationType.NEW_EVOLUTION.getName()))
				{
					OperationNewEvolution.ExplicitBuilder newEvolutionOperationBuilder = new OperationNewEvolution.ExplicitBuilder();
					newEvolutionOperationBuilder.consumeExternalLink(new ExternalLinkHandler.Builder().setURI(linkURIValue).build());
					currentProposedOperationOnResource = newEvolutionOperationBuilder.build();
				}
				else if(proposedOperation.contains(XOperationType.NONE.getName()))
				{
					OperationNone.ExplicitBuilder newNoneOperationBuilder = new OperationNone.ExplicitBuilder();
					newNoneOperationBuilder.consumeExternalLink(new ExternalLinkHandler.Builder().setURI(linkURIValue).build());
					currentProposedOperationOnResource = newNoneOperationBuilder.build();
				}
				else if(proposedOperation.contains(XOperationType.VERSION_GRAPH.getName()))
				{
					String[] operationValues = proposedOperation.split(" ");
					OperationVersionGraph.ExplicitBuilder newInsertionOperationBuilder = new OperationVersionGraph.ExplicitBuilder();
					newInsertionOperationBuilder.consumeExternalLink(new ExternalLinkHandler.Builder().setURI(linkURIValue).build());
					newInsertionOperationBuilder.setInternalNewName(new String(Mime64.decode(operationValues[1].substring(3))));
					newInsertionOperationBuilder.setInternalNewRevision(new String(Mime64.decode(operationValues[2].substring(3))));
					newInsertionOperationBuilder.setInternalCopyFromId(new String(Mime64.decode(operationValues[3].substring(3))));
					newInsertionOperationBuilder.setInternalIntent(new String(Mime64.decode(operationValues[4].substring(3))));
					currentProposedOperationOnResource = newInsertionOperationBuilder.build();
				}
			}

			if(currentProposedOperationOnResource != null)
			{
				Map<ChangeAction, List<Operation>> changeActionMap = result.get(resourceHandlerIds.get(linkURIValue));
				if(changeActionMap.size() == 0)
				{
					List<Operation> listOperation = new ArrayList<>();
					listOperation.add(currentProposedOperationOnResource);
					changeActionMap.put(getChangeAction(context,activityTargetId), listOperation);
				}
				else
				{
					boolean isTargetFound = false;
					for(Map.Entry<ChangeAction, List<Operation>> iterateChangeAction : changeActionMap.entrySet())
					{
						if(iterateChangeAction.getKey().getCaBusinessObject().getObjectId(context).equals(activityTargetId))
						{
							isTargetFound = true;
							if(currentProposedOperationOnResource instanceof OperationNone)
							{
								boolean isNoneAllowed = true;
								for(Operation iterateOperation : iterateChangeAction.getValue())
								{
									if(iterateOperation instanceof OperationChangeStatus || iterateOperation instanceof OperationModify || iterateOperation instanceof OperationNone)
									{
										isNoneAllowed = false;
									}
								}
								if(isNoneAllowed) iterateChangeAction.getValue().add(currentProposedOperationOnResource);
								continue;
							}
							else
							{
								if(currentProposedOperationOnResource instanceof OperationChangeStatus || currentProposedOperationOnResource instanceof OperationModify)
								{
									int indexOfNone = iterateChangeAction.getValue().size();
									int currentIndex = 0;
									for(Operation iterateOperation : iterateChangeAction.getValue())
									{
										if(iterateOperation instanceof OperationNone)
										{
											indexOfNone = currentIndex;
										}
										currentIndex++;
									}
									if(indexOfNone < iterateChangeAction.getValue().size())
									{
										iterateChangeAction.getValue().remove(indexOfNone);
									}

									iterateChangeAction.getValue().add(currentProposedOperationOnResource);
								}
								else
								{
									iterateChangeAction.getValue().add(currentProposedOperationOnResource);
								}
								continue;
							}
						}
					}
					if(!isTargetFound)
					{
						List<Operation> listOperation = new ArrayList<>();
						listOperation.add(currentProposedOperationOnResource);
						changeActionMap.put(getChangeAction(context,activityTargetId), listOperation);
					}
				}
			}

		}
		_log.trace("getInternalProposedOperationAndChangeActionFromExternalResourceList end");
		return result;
	}

	@Override
	public Map<IResourceHandler, List<XChangeProcess>> getImpactingChangeProcessesFromResourceList(Context context,
			List<IResourceHandler> listResourceHandler) throws Exception {

		ChangeActionUtil.checkForReadLicenseAllowed(context);

		Map<Boolean, List<ResourceHandler>> resPartitions = listResourceHandler.stream()
                .map(o -> (ResourceHandler)o)
                .collect(Collectors.groupingBy(x -> x.isExternalResource()));

		 final Map<ResourceHandler , Map<String, String>> internalImpactingChangeProcessesPartOfachangeAction_3DSpaceResources = getInternalImpactsFromList3DSpaceResource(context,resPartitions.get(false),true);
		 final Map<ResourceHandler , Map<String, String>> internalImpactingChangeProcessesPartOfachangeAction_ExternalResources = getInternalImpactsFromListExternalResource(context,resPartitions.get(true),true);
		 final Map<ResourceHandler, Map<String, String>> internalImpactingChangeProcessesPartOfachangeAction  = new HashMap<>();
		 internalImpactingChangeProcessesPartOfachangeAction.putAll(internalImpactingChangeProcessesPartOfachangeAction_3DSpaceResources);
		 internalImpactingChangeProcessesPartOfachangeAction.putAll(internalImpactingChangeProcessesPartOfachangeAction_ExternalResources);

		final Map<ResourceHandler, List<XChangeProcess>> impactingChangeProcesses = getInternalImpactingChangeProcessesFromPhysicalIds(context,internalImpactingChangeProcessesPartOfachangeAction);

		return impactingChangeProcesses.entrySet().stream()
		            .collect(Collectors.toMap(k -> k.getKey(), v -> v.getValue()));

	}

	/*
	 * This method builds, for each resource handler, the change processes (change
	 * action with its change orders and change requests) of the non-cancelled
	 * change actions
	 *
	 * @param context
	 * @throws Exception
	 */
	public Map<ResourceHandler, List<IXChangeActionServices.XChangeProcess>> getInternalImpactingChangeProcessesFromPhysicalIds(Context context,
			Map<ResourceHandler, Map<String, String>> handlerToPidAndNames) throws Exception {

		_log.trace("getInternalImpactingChangeProcessesFromPhysicalIds starts with : {}", handlerToPidAndNames);

		Map<ResourceHandler, List<IXChangeActionServices.XChangeProcess>> result = new HashMap<>();

		for (ResourceHandler resourceHandler : handlerToPidAndNames.keySet()) {
			result.put(resourceHandler, new ArrayList<>());
		}

		// A set, so a change action id that appears under several handlers is expanded only once.
		Set<String> elligibleChangeActionIds = new HashSet<>();
		for (Map<String, String> pidAndStates : handlerToPidAndNames.values()) {
			for (Map.Entry<String, String> pid_state : pidAndStates.entrySet()) {
				// The map values are treated as states, not names; a null state throws here, and
				// only the exact string "Cancelled" is excluded.
				if (!pid_state.getValue().equals("Cancelled")) {
					elligibleChangeActionIds.add(pid_state.getKey());
				}
			}
		}
		_log.trace("elligibleChangeActionIds : {}", elligibleChangeActionIds);

		Map<String, IXChangeActionServices.XChangeProcess> caPid2ChangeProcess = new HashMap<>();

		for (String ca_pid : elligibleChangeActionIds) {
			_log.trace("processing : {}", ca_pid);

			StringList objsel = new StringList();
			objsel.add("name");
			objsel.add("attribute[Synopsis]");

			BusinessObjectWithSelect objWithSel = new BusinessObject(ca_pid).select(context, objsel, false);
			IXChangeActionServices.XChangeProcess changeProcess = new IXChangeActionServices.XChangeProcess();
			IXChangeActionServices.XChangeForChangeProcess changeAction = new IXChangeActionServices.XChangeForChangeProcess();
			changeAction._changePhysicalId = ca_pid;
			changeAction._changeName = objWithSel.getSelectData("name");
			changeAction._changeTitle = objWithSel.getSelectData("attribute[Synopsis]");

			changeProcess._changeAction = changeAction;

			StringList busSelects = new StringList();
			busSelects.add("physicalid");
			busSelects.add("name");
			busSelects.add("attribute[Title]");
			busSelects.add("type.kindof[Change Order]");

			String strRelPattern = PLMJUnifiedChangeUtils.getRel_ChangeAction(context) + ","
					+ PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context) + ","
					+ PLMJUnifiedChangeUtils.getRel_ChangeOrder(context);

			ExpansionIterator expItr = null;
			try {

				ExpandParams expandParams = ExpandParams.getParams();
				expandParams.setRelPattern(strRelPattern);
				expandParams.setTypePattern("*");
				expandParams.setBusSelects(busSelects);
				expandParams.setRelSelects(new StringList());
				// Only the "to" side is followed, one level deep, so only objects on that side of
				// the change action are collected.
				expandParams.setGetTo(true);
				expandParams.setGetFrom(false);
				expandParams.setRecurse((short) 0);
				expandParams.setObjWhere("");
				expandParams.setRelWhere("");
				expandParams.setLimit((short) 0);
				expandParams.setCheckHidden(false);
				expandParams.setPreventDuplicates(true);
				expandParams.setPageSize((short) 1024);
				expandParams.setSubstitute(false);
				expandParams.setDerivedTypes(true);

				Set<String> itemProcessedSet = new HashSet<>();
				// Seeding the set with the change action itself keeps it out of the change order
				// and change request lists if the expansion reaches it back.
				itemProcessedSet.add(ca_pid);

				expItr = new BusinessObject(ca_pid).getExpansionIterator(context, expandParams);

				while (expItr != null && expItr.hasNext()) {

					RelationshipWithSelect relWithSelect = (RelationshipWithSelect) expItr.next();
					BusinessObjectWithSelect CABusWithSelectChange = relWithSelect.getTarget();

					String changeObjectPhysicalid = CABusWithSelectChange.getSelectData("physicalid");
					_log.trace("changeObjectPhysicalid : {}", changeObjectPhysicalid);

					String changeObjectName = CABusWithSelectChange.getSelectData("name");
					_log.trace("changeObjectName : {}", changeObjectName);

					String changeObjectRevision = CABusWithSelectChange.getSelectData("attribute[Title]");
					_log.trace("changeObjectTitle : {}", changeObjectRevision);

					String changeObjectTitle = CABusWithSelectChange.getSelectData("type.kindof[Change Order]");
					_log.trace("changeObjectKindOfCO : {}", changeObjectTitle);

					// The same change object can arrive through more than one of the three
					// relationships; only its first occurrence is recorded.
					if (itemProcessedSet.contains(changeObjectPhysicalid)) {
						continue;
					}

					itemProcessedSet.add(changeObjectPhysicalid);

					// Objects whose type is a kind of Change Order become change orders; every
					// other reached object, including those where the select returns null, is
					// filed as a change request.
					if (changeObjectTitle != null && changeObjectTitle.equalsIgnoreCase("TRUE")) {
						IXChangeActionServices.XChangeForChangeProcess co = new IXChangeActionServices.XChangeForChangeProcess();
						co._changePhysicalId = changeObjectPhysicalid;
						co._changeName = changeObjectName;
						co._changeTitle = changeObjectRevision;

						// The order and request lists stay null when nothing of that kind is
						// found, so callers must handle null rather than an empty list.
						if (changeProcess._changeOrders == null)
							changeProcess._changeOrders = new ArrayList<>();

						changeProcess._changeOrders.add(co);
					}

					else {
						IXChangeActionServices.XChangeForChangeProcess cr = new IXChangeActionServices.XChangeForChangeProcess();
						cr._changePhysicalId = changeObjectPhysicalid;
						cr._changeName = changeObjectName;
						cr._changeTitle = changeObjectRevision;

						if (changeProcess._changeRequests == null)
							changeProcess._changeRequests = new ArrayList<>();

						changeProcess._changeRequests.add(cr);
					}

				}

			} finally {
				if (expItr != null)
					expItr.close();
			}

			caPid2ChangeProcess.put(ca_pid, changeProcess);

		}

		for (ResourceHandler resourceHandler : handlerToPidAndNames.keySet()) {
			Map<String, String> pidAndNames = handlerToPidAndNames.get(resourceHandler);

			for (Map.Entry<String, String> pid_name : pidAndNames.entrySet()) {
				String physicalid = pid_name.getKey();
				String state = pid_name.getValue();

				if (state.equals("Cancelled")) { // if the state is cancelled we do not treat
					continue;
				} else {
					// Each change process is built once per change action id and shared by
					// reference, so a change action listed under several handlers gives every
					// handler the same XChangeProcess instance.
					result.get(resourceHandler).add(caPid2ChangeProcess.get(physicalid));
				}
			}
		}

		_log.trace("getInternalImpactingChangeProcessesFromPhysicalIds ended ");

		return result;

	}

	/*
	 * This method is used to set the change transaction data for Contributor
	 *
	 * @param context
	 * @param pid: Change Physical Id
	 * @throws Exception
	 */
	public void workUnderChange(Context context, String pid) throws Exception {

		_log.trace("Starting workUnderChange...");

		_log.trace("Check pid null or empty");
		// An empty or missing id is rejected before any database access.
		if (pid == null || pid.isEmpty()) {

			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.Notice.WorkUnderIncorrectInputs");
			throw new Exception(message);
		}

		BusinessObject changeActionObject = new BusinessObject(pid);
		// Existence is checked before select, so an unknown id gives the "not a change action"
		// notice rather than a database error.
		if (!changeActionObject.exists(context)) {
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.Notice.NotAChangeAction");
			throw new Exception(message);
		}

		StringList busSelect = new StringList();
		busSelect.add("physicalid");
		busSelect.add("policy");
		busSelect.add("current");
		busSelect.add("type.kindof[Change Action]");
		busSelect.add("interface[Change On Hold]");
		busSelect.add("attribute[RepoPrivilege]");
		busSelect.add("owner");

		String _contributorPerson = "from[" + ChangeActionUtil.getRel_Contributor(context) + "].to["
				+ PLMJUnifiedChangeUtils.getType_Person(context) + "].name";
		busSelect.add(_contributorPerson);

		String _contributorGroup = "from[" + ChangeActionUtil.getRel_Contributor(context) + "].to["
				+ PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].from[Group Member].to[Person].name";
		busSelect.add(_contributorGroup);

		String _groupId = "from[" + ChangeActionUtil.getRel_GroupChangeAction(context) + "].to.physicalid";
		busSelect.add(_groupId);

		String _groupCurrent = "from[" + ChangeActionUtil.getRel_GroupChangeAction(context) + "].to.current";
		busSelect.add(_groupCurrent);

		BusinessObjectWithSelect obj = changeActionObject.select(context, busSelect, false);

		String caPhysicalid = obj.getSelectData("physicalid");
		_log.trace("caPhysicalid: {}", caPhysicalid);

		String caPolicy = obj.getSelectData("policy");
		_log.trace("caPolicy: {}", caPolicy);

		String caCurrent = obj.getSelectData("current");
		_log.trace("caCurrent: {}", caCurrent);

		String caKindOfCA = obj.getSelectData("type.kindof[Change Action]");
		_log.trace("caKindOfChangeAction: {}", caKindOfCA);

		String caIsOnHold = obj.getSelectData("interface[Change On Hold]");
		_log.trace("caIsOnHold: {}", caIsOnHold);

		String caRepoPrivilege = obj.getSelectData("attribute[RepoPrivilege]");
		_log.trace("caRepoPrivilege: {}", caRepoPrivilege);

		String caOwner = obj.getSelectData("owner");
		_log.trace("caOwner: {}", caOwner);

		StringList caContributors = obj.getSelectDataList(_contributorPerson);
		_log.trace("caContributors: {}", caContributors);

		StringList caContributorsGroup = obj.getSelectDataList(_contributorGroup);
		_log.trace("caContributorGroups: {}", caContributorsGroup);

		String changeGroupId = obj.getSelectData(_groupId);
		_log.trace("changeGroupId: {}", changeGroupId);

		String changeGroupCurrent = obj.getSelectData(_groupCurrent);
		_log.trace("changeGroupCurrent: {}", changeGroupCurrent);

		// Check kind of change action

		if (caKindOfCA == null || !caKindOfCA.equalsIgnoreCase("TRUE")) {
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.Notice.NotAChangeAction");
			throw new Exception(message);
		}

		// If the context is flagged as running a change action automation, the
		// remaining checks are skipped.
		boolean isAutomationProcess = false;

		// When this flag is "TRUE", the state, ownership, on-hold, privilege and group checks are
		// all skipped.
		String value = context.getCustomData("VPLMInteg-DuringCaAutoExecution");
		if (value != null && value.equals("TRUE")) {
			isAutomationProcess = true;
		}

		_log.trace("isAutomationProcess: {}", isAutomationProcess);

		if (isAutomationProcess) {
			// No other checks to perform
		} else {

			// Check InWork state
			String inWorkState = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_InWork");
			_log.trace("inWorkState: {}", inWorkState);

			boolean accessCheck = false;
			if (caCurrent != null && caCurrent.equals(inWorkState)) {
				accessCheck = true;
			}

			// Check Repository privileges
			boolean repoAccessCheck = true;
			// Access is kept only when RepoPrivilege is null, empty or "0"; any other value
			// refuses the user.
			if (caRepoPrivilege != null && !caRepoPrivilege.isEmpty() && !caRepoPrivilege.equals("0"))
				repoAccessCheck = false;

			// Check owner or Contributor
			String userName = context.getUser();
			_log.trace("user: {}", userName);

			// granting access to the Owner
			boolean ownerAccessCheck = false;
			if (caOwner != null && caOwner.equals(userName))
				ownerAccessCheck = true;

			// granting access to the Contributor
			boolean contributorAccessCheck = false;
			// A user qualifies as a contributor either directly or as a member of a contributing
			// group proxy.
			if (caContributors != null && caContributors.contains(userName))
				contributorAccessCheck = true;
			else if (caContributorsGroup != null && caContributorsGroup.contains(userName))
				contributorAccessCheck = true;

			// Check Non-automation process

			if (!accessCheck || (!ownerAccessCheck && !contributorAccessCheck) || caIsOnHold.equalsIgnoreCase("TRUE")
					|| !repoAccessCheck) {
				// Cannot Work Under the Change
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, pid,
						"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.CannotWorkUnderChange"));
			} else {

				/* If Change Action Group Current State is inactive then Work Under Change should not be enabled */
				if (changeGroupCurrent != null && !changeGroupCurrent.isEmpty()
						&& changeGroupCurrent.equals("Inactive")) {
					throw new Exception(
							ChangeCommonServices
									.getFormattedNoticeFromChangeObjectId(context, pid,
											"emxEnterpriseChangeMgtStringResource",
											"UnifiedChangeMgt.Notice.CannotWorkUnderChangeGroupInactive"));
				}

			}
		}

		/* define change transaction context */
		context.setCustomData("Change Id", caPhysicalid);
		/* For grouped change transaction context */
		if (changeGroupId != null && !changeGroupId.isEmpty()) {

			context.setCustomData("Change Group Id", changeGroupId);
		}

		context.registerTransactionListener(new ChangeActionTransactionListener());
		_log.trace("Ending workUnderChange...");
	}

	/*
	 * This method is used to get the active Change Action on context
	 *
	 * @param context
	 * @return pid: Change Physical Id if Change Action context is
	 * defined, null otherwise
	 * 
	 */
	public String getActiveChangeOnContext(Context context) throws Exception {

		String contextChangePid = context.getCustomData("Change Id");
		_log.trace("getActiveChangeOnContext : {}", contextChangePid);

		if (contextChangePid != null && !contextChangePid.isEmpty()) {
			return contextChangePid;
		}

		return null;
	}

	/*
	 * This method is used to get the Active ChangeActionGroup ID on context
	 *
	 * @param context
	 * @return String: ChangeActionGroup Physical Id if ChangeActionGroup is defined
	 * on context, null otherwise
	 * @throws Exception
	 */
	public String getActiveChangeGroupOnContext(Context context) throws Exception {
		String groupId = context.getCustomData("Change Group Id");
		_log.trace("groupId : {}", groupId);

		if (groupId != null && !groupId.isEmpty()) {
			return groupId;
		}
		return null;
	}

	/*
	 * This method is used to remove the Change Action and Change Action Group Ids
	 * from the context and the change id from the active transaction
	 *
	 * @param context
	 * @throws Exception
	 */

	public void unsetChangeOnTransaction(Context context) throws Exception {

		_log.trace("unsetChangeOnTransaction start");

		// The license check runs first, so an unlicensed user cannot clear the change context.
		ChangeActionUtil.checkForLiteLicenseAllowed(context);

		context.removeFromCustomData("Change Id");
		context.removeFromCustomData("Change Group Id");
		
		
				
		if (context.isTransactionActive()) {			
			context.getTransactionParams().removeKey(context, "CHANGEID");
		}

		_log.trace("unsetChangeOnTransaction end");

	}

	/**
	 * Same checks as workUnderChange, but also writes CHANGEID into the transaction parameters and
	 * registers no listener.
	 */
	public void setChangeOnTransaction(Context context, String changeId) throws Exception {

		_log.trace("setChangeOnTransaction start");

		// The license check runs before input validation, so an unlicensed call fails even with a
		// valid id.
		ChangeActionUtil.checkForLiteLicenseAllowed(context);

		_log.trace("Check pid null or empty");
		if (changeId == null || changeId.isEmpty()) {

			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.Notice.WorkUnderIncorrectInputs");
			throw new Exception(message);
		}

		BusinessObject changeObject = new BusinessObject(changeId);
		if (!changeObject.exists(context)) {
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.Notice.NotAChangeAction");
			throw new Exception(message);
		}

		StringList objectSelect = new StringList();
		objectSelect.add("physicalid");
		objectSelect.add("policy");
		objectSelect.add("current");
		objectSelect.add("type.kindof[Change Action]");
		objectSelect.add("interface[Change On Hold]");
		objectSelect.add("attribute[RepoPrivilege]");
		objectSelect.add("owner");

		// Unlike workUnderChange, the person type is the literal "Person" rather than the value
		// resolved from the dictionary.
		String _contributorPerson = "from[" + ChangeActionUtil.getRel_Contributor(context) + "].to[Person].name";
		objectSelect.add(_contributorPerson);

		String _contributorGroup = "from[" + ChangeActionUtil.getRel_Contributor(context) + "].to["
				+ PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].from[Group Member].to[Person].name";
		objectSelect.add(_contributorGroup);

		String _groupId = "from[" + ChangeActionUtil.getRel_GroupChangeAction(context) + "].to.physicalid";
		objectSelect.add(_groupId);

		String _groupCurrent = "from[" + ChangeActionUtil.getRel_GroupChangeAction(context) + "].to.current";
		objectSelect.add(_groupCurrent);

		BusinessObjectWithSelect obj = changeObject.select(context, objectSelect, false);

		String caPhysicalid = obj.getSelectData("physicalid");
		_log.trace("caPhysicalid: {}", caPhysicalid);

		String caPolicy = obj.getSelectData("policy");
		_log.trace("caPolicy: {}", caPolicy);

		String caCurrent = obj.getSelectData("current");
		_log.trace("caCurrent: {}", caCurrent);

		String caKindOfCA = obj.getSelectData("type.kindof[Change Action]");
		_log.trace("caKindOfChangeAction: {}", caKindOfCA);

		String caIsOnHold = obj.getSelectData("interface[Change On Hold]");
		_log.trace("caIsOnHold: {}", caIsOnHold);

		String caRepoPrivilege = obj.getSelectData("attribute[RepoPrivilege]");
		_log.trace("caRepoPrivilege: {}", caRepoPrivilege);

		String caOwner = obj.getSelectData("owner");
		_log.trace("caOwner: {}", caOwner);

		StringList caContributors = obj.getSelectDataList(_contributorPerson);
		_log.trace("caContributors: {}", caContributors);

		StringList caContributorsGroup = obj.getSelectDataList(_contributorGroup);
		_log.trace("caContributorGroups: {}", caContributorsGroup);

		String changeGroupId = obj.getSelectData(_groupId);
		_log.trace("changeGroupId: {}", changeGroupId);

		String changeGroupCurrent = obj.getSelectData(_groupCurrent);
		_log.trace("changeGroupCurrent: {}", changeGroupCurrent);

		// Check kind of change action

		if (caKindOfCA == null || !caKindOfCA.equalsIgnoreCase("TRUE")) {
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "UnifiedChangeMgt.Notice.NotAChangeAction");
			throw new Exception(message);
		}

		// If the context is flagged as running a change action automation, the
		// remaining checks are skipped.
		boolean isAutomationProcess = false;

		String value = context.getCustomData("VPLMInteg-DuringCaAutoExecution");
		if (value != null && value.equals("TRUE")) {
			isAutomationProcess = true;
		}

		_log.trace("isAutomationProcess: {}", isAutomationProcess);

		if (isAutomationProcess) {
			// No other checks to perform
		} else {

			// Check InWork state
			String inWorkState = PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_InWork");
			_log.trace("inWorkState: {}", inWorkState);

			boolean accessCheck = false;
			if (caCurrent != null && caCurrent.equals(inWorkState)) {
				accessCheck = true;
			}

			// Check Repository privileges
			boolean repoAccessCheck = true;
			if (caRepoPrivilege != null && !caRepoPrivilege.isEmpty() && !caRepoPrivilege.equals("0"))
				repoAccessCheck = false;

			// Check owner or Contributor
			String userName = context.getUser();
			_log.trace("user: {}", userName);

			// granting access to the Owner
			boolean ownerAccessCheck = false;
			if (caOwner != null && caOwner.equals(userName))
				ownerAccessCheck = true;

			// granting access to the Contributor
			boolean contributorAccessCheck = false;
			if (caContributors != null && caContributors.contains(userName))
				contributorAccessCheck = true;
			else if (caContributorsGroup != null && caContributorsGroup.contains(userName))
				contributorAccessCheck = true;

			// Check Non-automation process

			if (!accessCheck || (!ownerAccessCheck && !contributorAccessCheck) || caIsOnHold.equalsIgnoreCase("TRUE")
					|| !repoAccessCheck) {
				// Cannot Work Under the Change
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, changeId,
						"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.CannotWorkUnderChange"));
			} else {

				/* If Change Action Group Current State is inactive then Work Under Change should not be enabled */
				if (changeGroupCurrent != null && !changeGroupCurrent.isEmpty()
						&& changeGroupCurrent.equals("Inactive")) {
					throw new Exception(
							ChangeCommonServices
									.getFormattedNoticeFromChangeObjectId(context, changeId,
											"emxEnterpriseChangeMgtStringResource",
											"UnifiedChangeMgt.Notice.CannotWorkUnderChangeGroupInactive"));
				}

			}
		}

		/* define change transaction context */
		context.setCustomData("Change Id", caPhysicalid);

		/* For grouped change transaction context */
		if (changeGroupId != null && !changeGroupId.isEmpty()) {
			context.setCustomData("Change Group Id", changeGroupId);

			TransactionParameters transactionParams = context.getTransactionParams(); 
			transactionParams.setData(context, "CHANGEID", changeGroupId);			
		}
		else {
			// Without a group, the transaction carries the change action's own physical id.
			TransactionParameters transactionParams = context.getTransactionParams(); 
			transactionParams.setData(context, "CHANGEID", caPhysicalid);						
		}
		
		

		_log.trace("setChangeOnTransaction end");

	}
	
	public Hashtable synchronizeChanges(Context context, List<String> ids) throws Exception {
		_log.trace("synchronizeChanges start");

		// 상태 체크에 필요한 정보를 검색하기 위한 셀렉터 리스트 생성
		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add("policy");
		busSelects.add("current");
		busSelects.add("owner");
		String contributorSelectAble = "from[" + ChangeActionUtil.getRel_Contributor(context) + "].to[Person].name";
		busSelects.add(contributorSelectAble);
		String contributorGroupSelectAble = "from[" +ChangeActionUtil.getRel_Contributor(context) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].from[Group Member].to[Person].name";
		busSelects.add(contributorGroupSelectAble);
		String busInterfaceSelectAble1 = "interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]";
		busSelects.add(busInterfaceSelectAble1);
		String busInterfaceSltbl = "interface[CollabUnifiedChangeItf]";
		busSelects.add(busInterfaceSltbl);
		String typeCASelectAble = "type.kindof[" + ChangeActionUtil.getType_CA(context) +"]";
		busSelects.add(typeCASelectAble);
                String typeCOSelectAble = "type.kindof[" + ChangeActionUtil.getType_CO(context) + "]";
                busSelects.add(typeCOSelectAble);
		String groupSelectAble = "from[" + ChangeActionUtil.getRel_GroupChangeAction(context) +"].to.physicalid";
		busSelects.add(groupSelectAble);

		Set<String> changeActionPids = new HashSet<>();
		Set<String> changeOrderPids = new HashSet<>();
		Set<String> groupPids = new HashSet<>();

		// 넘어온 객체 userSync가능한지 체크
		Iterator itr = BusinessObject.getSelectBusinessObjectData(context, ids.toArray(new String[ids.size()]), busSelects, false).iterator();
		while(itr.hasNext()) {
		    BusinessObjectWithSelect busInfo = (BusinessObjectWithSelect) itr.next();

                    if(busInfo.getSelectData(typeCASelectAble) != null && busInfo.getSelectData(typeCASelectAble).equalsIgnoreCase("true")) {
                        changeActionPids.add(busInfo.getSelectData("physicalid"));
                    } else if(busInfo.getSelectData(typeCOSelectAble) != null && busInfo.getSelectData(typeCOSelectAble).equalsIgnoreCase("true")) {
                        changeOrderPids.add(busInfo.getSelectData("physicalid"));
                    } else {
                        throw new Exception("Type not supported");	
                    }

		    // Only directly passed CAs are strictly checked here: each failed check throws and
		    // stops the whole batch. CAs reached through a CO or a group are instead skipped
		    // silently further down.
		    if(busInfo.getSelectData(typeCASelectAble) != null && busInfo.getSelectData(typeCASelectAble).equalsIgnoreCase("true")) {

		        // physicalid 검색
		        String physicalId = busInfo.getSelectData("physicalid");
		        _log.trace("physicalid : {}", physicalId);

		        // policy 검색
		        String policy = busInfo.getSelectData("policy");
		        _log.trace("policy : {}", policy);

		        // current 검색
		        String current = busInfo.getSelectData("current");
		        _log.trace("current : {}", current);

		        // owner 검색
		        String owner = busInfo.getSelectData("owner");
		        _log.trace("owner : {}", owner);

		        // contributor 검색
		        StringList contributor = busInfo.getSelectDataList(contributorSelectAble);
		        _log.trace("contributors : {}", contributor);

		        // contributorGroup 검색
		        StringList contributorGroup = busInfo.getSelectDataList(contributorGroupSelectAble);
		        _log.trace("contributorGroups : {}", contributorGroup);

		        // Select Interface 검색
		        String itf = busInfo.getSelectData(busInterfaceSltbl);
		        _log.trace("syncItf : {}", itf);

		        // Hold Select Interface 검색
		        String hold = busInfo.getSelectData(busInterfaceSelectAble1);
		        _log.trace("onHoldItf : {}", hold);

		        // Group id 검색
		        String groupId = busInfo.getSelectData(groupSelectAble);
		        _log.trace("groupId : {}", groupId);

		        // 라이프사이클 검증
		        if (!current.equals(PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InWork"))) {
		            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.syncCALifecycleIssue"));
		        }

		        // 사용자 검증
		        int user = 0;
		        // The user may act as owner, as a direct contributor, or as a member of a group
		        // proxy linked as contributor. The comparison is exact and case-sensitive against
		        // context.getUser().
		        if ((owner != null && owner.equals(context.getUser()))
		                || (contributor != null && contributor.contains(context.getUser()))
		                || (contributorGroup != null && contributorGroup.contains(context.getUser()))) {
		            user = 1;
		        }

		        if (user == 0) {
		            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.syncCAUserIssue"));
		        }

		        // Sync Interface 체크
		        if (!itf.equalsIgnoreCase("TRUE")) {
		            throw new Exception("Synchronization interface is not available");
		        }

		        // Hold 여부 체크
		        if (hold.equalsIgnoreCase("TRUE")) {
		            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.syncCAonHoldIssue"));
		        }

		        // Group 등록 준비
		        if(groupId != null && !groupId.isEmpty()) {
		            groupPids.add(groupId);
		        }
		    }
		}

		// CO의 경우 하위 CA까지 sync 대상으로 등록
		for(String changeOrderPid : changeOrderPids) {
		    _log.trace("changeOrderId : {}", changeOrderPid);

		    BusinessObject co = new BusinessObject(changeOrderPid);
		    String relActionId = PLMJUnifiedChangeUtils.getRel_ChangeAction(context);
		    String relOrderId = PLMJUnifiedChangeUtils.getRel_ChangeOrder(context);
		    String relPattern = relActionId + "," + relOrderId;
		    _log.trace("expandPattern : {}", relPattern);
		    // With setRecurse(0) and getFrom(true), this reads only the objects one level below
		    // the CO through the change action or change order relationships. The same busSelects
		    // are reused so every selectable read below is present on each target.
		    ExpandParams expandParams = ExpandParams.getParams();
		    expandParams.setRelPattern(relPattern);
		    expandParams.setTypePattern("*");
		    expandParams.setBusSelects(busSelects);
		    expandParams.setRelSelects(new StringList());
		    expandParams.setGetTo(false);
		    expandParams.setGetFrom(true);
		    expandParams.setRecurse((short) 0); // expansion level
		    expandParams.setObjWhere(""); // object filter
		    expandParams.setRelWhere(""); // relationship filter
		    expandParams.setLimit((short) 0);
		    expandParams.setCheckHidden(false);
		    // setPreventDuplicates only removes repeats within one expansion. Repeats across
		    // several COs are absorbed by the changeActionPids set.
		    expandParams.setPreventDuplicates(true);
		    expandParams.setPageSize((short) 1024);
		    expandParams.setDerivedTypes(true);
                    ExpansionIterator expItr = null;
                    // The iterator holds a server-side cursor, so it is closed in finally even
                    // when a cast or a select throws partway through.
                    try{
		        expItr = co.getExpansionIterator(context, expandParams);
		        while (expItr != null && expItr.hasNext()) {
		            Object next = expItr.next();
		            RelationshipWithSelect caRelSel = (RelationshipWithSelect) next;
		            BusinessObjectWithSelect busInfo = caRelSel.getTarget();

			    // CA만 대상
			    if (busInfo.getSelectData(typeCASelectAble) == null || !busInfo.getSelectData(typeCASelectAble).equalsIgnoreCase("true")) {
			        continue;
			    }

			    // physicalid 검색
			    String physicalId = busInfo.getSelectData("physicalid");
			    _log.trace("physicalid : {}", physicalId);
			
			    // policy 검색
			    String policy = busInfo.getSelectData("policy");
			    _log.trace("policy : {}", policy);

			    // current 검색
			    String current = busInfo.getSelectData("current");
			    _log.trace("current : {}", current);

			    // owner 검색
			    String owner = busInfo.getSelectData("owner");
			    _log.trace("owner : {}", owner);

			    // contributor 검색
			    StringList contributor = busInfo.getSelectDataList(contributorSelectAble);
			    _log.trace("contributors : {}", contributor);

			    // contributorGroup 검색
			    StringList contributorGroup = busInfo.getSelectDataList(contributorGroupSelectAble);
			    _log.trace("contributorGroups : {}", contributorGroup);

			    // Select Interface 검색
			    String itf = busInfo.getSelectData(busInterfaceSltbl);
			    _log.trace("syncItf : {}", itf);

			    // Hold Select Interface 검색
			    String hold = busInfo.getSelectData(busInterfaceSelectAble1);
			    _log.trace("onHoldItf : {}", hold);

			    // Group id 검색
			    String groupId = busInfo.getSelectData(groupSelectAble);
			    _log.trace("groupId : {}", groupId);

			    // 라이프사이클 검증
			    if (!current.equals(PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InWork"))) {
			        continue;
			    }

			    // 사용자 검증
			    int user = 0;
			    if ((owner != null && owner.equals(context.getUser()))
			            || (contributor != null && contributor.contains(context.getUser()))
			            || (contributorGroup != null && contributorGroup.contains(context.getUser()))) {
			        user = 1;
			    }

			    if (user == 0) {
			        continue;
			    }

			    // Hold 여부 체크
			    if (hold.equalsIgnoreCase("TRUE")) {
			        continue;
			    }

			    // Sync Interface 체크
			    if (!itf.equalsIgnoreCase("TRUE")) {
			        continue;
			    }
			    changeActionPids.add(physicalId);

			    // Group 등록 준비
			    if(groupId != null && !groupId.isEmpty()) {
			        groupPids.add(groupId);
			    }
		        }
                    } finally {
                        if(expItr != null) {
                            expItr.close();
                        }
                    }
                }

		// 그룹에 속한 나머지 CA를 sync 대상으로 등록
		for(String groupId : groupPids) {
		    // The other CAs in a group of an accepted CA are added to the sync so the group stays
		    // consistent. Groups found only through these group members are not followed again.
		    GroupChangeAction group = new GroupChangeAction(context, groupId);
		    List<String> groupcaPids = group.getChangeActions(context);

		    // 필터링된 CA 빼기
		    groupcaPids.removeAll(changeActionPids);

		    // The null check comes after removeAll has already dereferenced the list, so it only
		    // guards the isEmpty case in practice.
		    if (groupcaPids != null && !groupcaPids.isEmpty()) {
			Iterator groupItr = BusinessObject.getSelectBusinessObjectData(context, groupcaPids.toArray(new String[groupcaPids.size()]), busSelects, false).iterator();
			while(groupItr.hasNext()) {
			    BusinessObjectWithSelect busInfo = (BusinessObjectWithSelect) groupItr.next();

			    // physicalid 검색
			    String physicalId = busInfo.getSelectData("physicalid");
			    _log.trace("physicalid : {}", physicalId);
			
			    // policy 검색
			    String policy = busInfo.getSelectData("policy");
			    _log.trace("policy : {}", policy);

			    // current 검색
			    String current = busInfo.getSelectData("current");
			    _log.trace("current : {}", current);

			    // owner 검색
			    String owner = busInfo.getSelectData("owner");
			    _log.trace("owner : {}", owner);

			    // contributor 검색
			    StringList contributor = busInfo.getSelectDataList(contributorSelectAble);
			    _log.trace("contributors : {}", contributor);

			    // Select Interface 검색
			    String itf = busInfo.getSelectData(busInterfaceSltbl);
			    _log.trace("syncItf : {}", itf);

			    // Hold Select Interface 검색
			    String hold = busInfo.getSelectData(busInterfaceSelectAble1);
			    _log.trace("onHoldItf : {}", hold);

			    // 라이프사이클 검증
			    if (!current.equals(PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InWork"))) {
			        continue;
			    }

			    int user = 0;
			    // For group members, membership through a contributor group is not checked: only
			    // the owner or a direct contributor qualifies.
			    if ((owner != null && owner.equals(context.getUser()))
			            || (contributor != null && contributor.contains(context.getUser()))) {
			        user = 1;
			    }

			    if (user == 0) {
			        continue;
			    }

			    // Hold 여부 체크
			    if (hold.equalsIgnoreCase("TRUE")) {
			        continue;
			    }

			    // Sync Interface 체크
			    if (!itf.equalsIgnoreCase("TRUE")) {
			        continue;
			    }

			    changeActionPids.add(physicalId);
			}
		    }
		}

		// changeActionPids can be empty if every CO child and group member was filtered out.
		// synchronize is still called, with an empty list.
		IVPLMJChangeCollaborationModeler changeCollaboration = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction();
		_log.trace("synchronizeChanges launched for : {}", changeActionPids);
        	 Hashtable hash = changeCollaboration.synchronize(context, new ArrayList<String>(changeActionPids));
		return hash;
	}
	
    	/**
    	 * Returns the physical ids whose current state is none of the policy's Complete,
    	 * Implemented or Cancelled states. Null or empty input gives an empty list, and no query
    	 * is made.
    	 */
    	public List<String> getIncompleteChangeIdsFromInputPhysicalIdList(Context context, List<String> inputPhysicalIdList) throws Exception {
        	_log.trace("getIncompleteChangeIdsFromInputPhysicalIdList starts for : {}", inputPhysicalIdList);
        	List<String> result = new ArrayList<String>();
        	
        	if (inputPhysicalIdList != null && !inputPhysicalIdList.isEmpty()) {
            		StringList busSelects = new StringList();
            		busSelects.add("physicalid");
            		busSelects.add("current");
            		// The state names are read from the object's own policy properties, so each
            		// object is compared against its own policy. A policy without one of these
            		// properties yields null, and that state is simply not matched.
            		String policyStateCompleteSelectable = "policy.property[state_Complete].value";
            		busSelects.add(policyStateCompleteSelectable);
            		String policyStateImplementedSelectable = "policy.property[state_Implemented].value";
            		busSelects.add(policyStateImplementedSelectable);
            		String policyStateCancelledSelectable = "policy.property[state_Cancelled].value";
            		busSelects.add(policyStateCancelledSelectable);

            		Iterator itr = BusinessObject.getSelectBusinessObjectData(context, inputPhysicalIdList.toArray(new String[inputPhysicalIdList.size()]), busSelects, false).iterator();
            		while(itr.hasNext()) {
                		BusinessObjectWithSelect busInfo = (BusinessObjectWithSelect) itr.next();

                		// physicalid 검색
                		String physicalId = busInfo.getSelectData("physicalid");
                		_log.trace("physicalid: {}", physicalId);
                		
                		// policy current 검색
                		String current = busInfo.getSelectData("current");
                		_log.trace("current: {}", current);
                		
                		// current policy state complete
                		String policyStateComplete = busInfo.getSelectData(policyStateCompleteSelectable);
                		_log.trace("policyStateComplete: {}", policyStateComplete);
                		
                		 // current policy state implemented
                		String policyStateImplemented = busInfo.getSelectData(policyStateImplementedSelectable);
                		_log.trace("policyStateImplemented: {}", policyStateImplemented);
                		
                		 // current policy state cancelled
                		String policyStateCancelled = busInfo.getSelectData(policyStateCancelledSelectable);
                		_log.trace("policyStateCancelled: {}", policyStateCancelled);
                		
                		// An object with no current state counts as incomplete. For example, if
                		// current is "In Work" and the three properties are "Complete",
                		// "Implemented" and "Cancelled", the id is added to the result.
                		if (current == null || ((policyStateCancelled == null || !current.equals(policyStateCancelled)) && (policyStateComplete == null || !current.equals(policyStateComplete)) && (policyStateImplemented == null || !current.equals(policyStateImplemented)))) {
                   	 	    result.add(physicalId);
                		}
            		}
            		_log.trace("getIncompleteChangeIdsFromInputPhysicalIdList ends with : {}", result);
        	}
        	return result;
    	}
	
	public IXChgAction mergeChangeActionList(Context context, List<IXChgAction> changeActionList) throws Exception	{
		// Every element must be a ChangeAction; any other IXChgAction implementation makes the
		// cast throw ClassCastException while the stream is collected.
		return mergeChangeActionsInternal(context, changeActionList.stream().map(ChangeAction.class::cast).collect(Collectors.toList()));
	}

	/**
	 * Merge a list of Change Action.
	 * 
	 * @param context : The current context
	 * @param changeActions : a list of change action
	 * @return A new change action which gathers the proposed changes of the merged change actions
	 * @throws Exception if the change actions cannot be merged
	 */
	public ChangeAction mergeChangeActionsInternal(Context context, List<ChangeAction>changeActions) throws Exception{

		_log.trace("mergeChangeActions starts");

		Map<String, Integer> changeRequestCount = new HashMap<>();
		Set<String> changeOrderToConnect = new HashSet<>();
		Boolean hasNoGoverningChangeOrder = false;
		Set<String> changeAnalysisToConnect = new HashSet<>();

		String realizedSelect = "from[" + ChangeActionUtil.getRel_RealizedActivities(context) + "]";
		String flowdownSelect = "from[" + ChangeActionUtil.getRel_FlowdownActivities(context) + "]";
		String governingSelect = "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from.physicalid";

		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		busSelects.add("current");
		busSelects.add("policy");
		busSelects.add(governingSelect);
		busSelects.add(realizedSelect);
		busSelects.add(flowdownSelect);

		Set<String> changeActionToQuerrySet = new HashSet<>();
		for(ChangeAction changeAction : changeActions) {
			// Lock the change action to ensure nobody else will access it
			changeAction.getCaBusinessObject().lockForUpdate(context);
			changeActionToQuerrySet.add(changeAction.getChangeActionPhysicalId());
		}

		QueryParams queryParams = QueryParams.getParams();
		// The ids go through a set, so a change action listed twice is queried only once. It still
		// counts twice in changeActions.size() when the change request counts are checked.
		queryParams.setIds(new StringList(changeActionToQuerrySet.toArray(new String[changeActionToQuerrySet.size()])));
		queryParams.setSelectStatements(busSelects);
		queryParams.setSubstitute(false);

		QueryIterator qi = null;
		try {
			// The reads run under a pushed context, so the selects are not limited by the caller's
			// access. Every push is matched by a pop in finally, even when a check throws.
			ContextUtil.pushContext(context,null,null,null);

			qi = queryParams.exec(context);

			while ((qi != null) && qi.hasNext()) {
				BusinessObjectWithSelect busWithSel = (BusinessObjectWithSelect) qi.next();
				String physicalId = busWithSel.getSelectData("physicalid");
				_log.trace("physicalId : {}", physicalId);
				String policy = busWithSel.getSelectData("policy");
				_log.trace("policy : {}", policy);
				String current = busWithSel.getSelectData("current");
				_log.trace("current : {}", current);
				String governingChangeOrderId = busWithSel.getSelectData(governingSelect);
				_log.trace("governingChangeOrderId : {}", governingChangeOrderId);
				String hasRealizedChanges = busWithSel.getSelectData(realizedSelect);
				_log.trace("hasRealizedChanges : {}", hasRealizedChanges);
				String hasFlowdownActivities = busWithSel.getSelectData(flowdownSelect);
				_log.trace("hasFlowdownActivities : {}", hasFlowdownActivities);
				// Only change actions in the Prepare state of a policy other than Cancelled can be
				// merged. A missing current or policy value is treated the same as a wrong state.
				if (current == null || policy == null || policy.equals(PropertyUtil.getSchemaProperty(context,"policy_Cancelled"))
						||!current.equals(PropertyUtil.getSchemaProperty(context, "policy",policy,"state_Prepare"))
						) {
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							physicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.MergeChangeAction.NotInDraft"));
				}
				// Change actions that already have realized activities or flowdown activities are
				// refused. The select returns "TRUE" when at least one such relationship exists.
				if (hasRealizedChanges != null && hasRealizedChanges.equalsIgnoreCase("TRUE")) {
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							physicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.MergeChangeAction.RealizedChanges"));
				}
				if (hasFlowdownActivities != null && hasFlowdownActivities.equalsIgnoreCase("TRUE")) {
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							physicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.MergeChangeAction.FlowdownActivities"));
				}
				// An empty governing select means there is no change order. A change action with
				// several change orders would give one combined string here.
				if (governingChangeOrderId != null && !governingChangeOrderId.isEmpty()) {
					changeOrderToConnect.add(governingChangeOrderId);
				} else {
					// If one change action has a governing change order, all have to have one
					hasNoGoverningChangeOrder = true;
				} 
			}
		}
		finally {
			if(qi!=null){
				qi.close();
			}
			ContextUtil.popContext(context);
		}

		// The governing change orders must agree. Two different ones fail, and so does a mix of
		// change actions with and without one. For example, {CO1} plus one change action with no
		// change order throws, while {CO1} shared by all passes.
		if(changeOrderToConnect.size() > 1 || (changeOrderToConnect.size() == 1 && hasNoGoverningChangeOrder == true)) {
			throw new Exception(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource",
					context.getLocale(),
					"UnifiedChangeMgt.Notice.MergeChangeAction.GoverningChangeIssue"));
		} 
		// else if changeOrderToConnect.size() == 1, then the ObjectId in changeOrderToConnect is the governing change order, else the set is empty
		else {

			String relationship = (PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context) + ","
					+ PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context));
			String kindOfCRSelect = "type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_ChangeRequest") + "]";
			String kindOfIASelect = "type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_ChangeAnalysis") + "]";

			StringList objectSelects = new StringList();
			objectSelects.add("physicalid");
			objectSelects.add(kindOfCRSelect);
			objectSelects.add(kindOfIASelect);

			// Cancelled change requests and change analyses are ignored, so they neither count
			// toward the coverage check nor get linked.
			String objectWhereClause = "policy!=policy_Cancelled";

			ExpandParams expParam = ExpandParams.getParams();
			expParam.setRelPattern(relationship);
			expParam.setTypePattern("*");
			expParam.setBusSelects(objectSelects);
			expParam.setRelSelects(new StringList());
			// The expansion goes one level, in the "to" direction only, and brings back the change
			// requests and change analyses that point at each change action.
			expParam.setGetTo(true);
			expParam.setGetFrom(false);
			expParam.setRecurse((short)0);
			expParam.setObjWhere(objectWhereClause);
			expParam.setRelWhere("");
			expParam.setLimit((short)0);
			expParam.setCheckHidden(false);
			expParam.setPreventDuplicates(true);
			expParam.setPageSize((short)1024);
			expParam.setSubstitute(false);
			expParam.setDerivedTypes(true);

			ExpansionIterator expansionIterator = null;
			try {
				ContextUtil.pushContext(context,null,null,null);

				for(ChangeAction changeAction:changeActions) {
					expansionIterator = changeAction.getCaBusinessObject().getExpansionIterator(context, expParam);
					while ((expansionIterator != null) && expansionIterator.hasNext()) {
						RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();
						BusinessObjectWithSelect busObjWithSel = relationshipWithSelect.getTarget();
						String physicalId = busObjWithSel.getSelectData("physicalid");
						_log.trace("physicalId : {}", physicalId);
						String kindOfCR = busObjWithSel.getSelectData(kindOfCRSelect);
						_log.trace("kindOfCR : {}", kindOfCR);
						String kindOfIA = busObjWithSel.getSelectData(kindOfIASelect);
						_log.trace("kindOfIA : {}", kindOfIA);
						// A change request check comes before the change analysis check, so an
						// object of both kinds is counted only as a change request.
						if(kindOfCR != null && kindOfCR.equalsIgnoreCase("TRUE")) {
							if(!changeRequestCount.containsKey(physicalId)) {
								changeRequestCount.put(physicalId, 1);
							} else {
								changeRequestCount.put(physicalId, changeRequestCount.get(physicalId)+1);
							}
						} else if(kindOfIA != null && kindOfIA.equalsIgnoreCase("TRUE")) {
							changeAnalysisToConnect.add(physicalId);
						}
					}
					// The iterator is nulled after closing, so the finally block only closes one
					// that was left open by an exception.
					expansionIterator.close();
					expansionIterator = null;
				}
			} finally {
				if (expansionIterator != null) expansionIterator.close();
				ContextUtil.popContext(context);
			}

			// Each change request has to be connected to every change action to merge
			if(!changeRequestCount.isEmpty()) {
				// Each change request must be reached once per merged change action. The expansion
				// prevents duplicates within one change action, so for example 3 change actions
				// give each request a count of 3. A lower count means some change action is not
				// linked to that request.
				for(Integer count : changeRequestCount.values()) {
					if(count != changeActions.size()) {
						throw new Exception(EnoviaResourceBundle.getProperty(context,
								"emxEnterpriseChangeMgtStringResource",
								context.getLocale(),
								"UnifiedChangeMgt.Notice.MergeChangeAction.GoverningChangeIssue"));
					}
				}
			}

			// Create the new change action that will receive the proposed changes from all other change action
			ChangeAction mergedChangeAction = ChangeAction.createChangeAction(context, null, null, null);

			// Connect the new change action to the same Change Order as the other change actions
			for(String changeOrderId : changeOrderToConnect) {
				mergedChangeAction.connectChangeActionToChangeOrder(context, changeOrderId);
			}

			// If there is at least one Change Analysis connected to one of the change action
			// then connect the new one to all Change Analysis, else connect the new one to all 
			// Change Request
			for(String changeAnalysisId : changeAnalysisToConnect) {
				mergedChangeAction.connectChangeActionToChangeAnalysisAtCreate(context, changeAnalysisId);
			}
			// Change requests are linked only when no change analysis was found. When any change
			// analysis exists, the change requests are left off the merged change action.
			if(changeAnalysisToConnect.size() == 0) {
				for(String changeRequestId : changeRequestCount.keySet()) {
					mergedChangeAction.connectChangeActionToChangeRequestAtCreate(context, changeRequestId);
				}
			}

			_log.trace("new Change Action created with physicalid : {}", mergedChangeAction.getChangeActionPhysicalId());

			// The cancel reason is built from the merged change action, so it can only be made
			// after that change action has been created.
			String cancelReason =ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					mergedChangeAction.getPhysicalid(context),
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.MergeChangeAction.ReasonForCancel");

			// Now that the new change action is connected to all what it has to
			for(ChangeAction changeAction : changeActions) {
				// cancel the previous change action
				changeAction.cancel(context,cancelReason);
			}

			_log.trace("Change Actions cancelled");

			ChangeAction biggestChangeAction = null;
			int biggestChangeActionSize = 0;

			for(ChangeAction changeAction : changeActions) {
				List<ProposedChange> listProposedChange = changeAction.getInternalProposed(context);

				// Using >= means that, on a tie, the later change action in the list wins. When
				// every change action has no proposed change, the last one is still chosen, so
				// biggestChangeAction is set whenever the list is not empty.
				if(listProposedChange.size() >= biggestChangeActionSize) {
					biggestChangeAction = changeAction;
					biggestChangeActionSize = listProposedChange.size();
				}
			}

			_log.trace("Biggest Change Action physicalid is {}", biggestChangeAction.getChangeActionPhysicalId());

			// Copying the largest change action first gives the merged change action the most
			// entries with no duplicate checks. Every other change action is then compared only
			// against what is already in the merged one.
			for(ProposedChange proposedChangeToClone :biggestChangeAction.getInternalProposed(context)) {
				_log.trace("Clone Proposed Change from biggest Change Action");
				String newProposedChangePID = cloneProposedChangeForMerge(context, proposedChangeToClone.getPhysicalId(),mergedChangeAction.getChangeActionPhysicalId(),mergedChangeAction.getChangeActionM1Id());

				for(ProposedActivity proposedActivity : proposedChangeToClone.getInternalActivitiesListCache()) {
					_log.trace("Clone Proposed Activity from biggest Change Action");
					cloneProposedChangeForMerge(context, proposedActivity.getPhysicalId(),newProposedChangePID,mergedChangeAction.getChangeActionM1Id());
				}
			}

			_log.trace("Copy from biggest Change Action achieved");

			for(ChangeAction changeAction : changeActions) {
				_log.trace("Processing Change Action with physicalid : {}", changeAction.getChangeActionPhysicalId());
				// The biggest change action has already been copied whole, so merging it again
				// would only match each of its proposed changes against its own clones.
				if(changeAction.getChangeActionPhysicalId().equals(biggestChangeAction.getChangeActionPhysicalId())) {
					continue;
				}

				// The stamp is reset before each source change action so that the next read
				// returns the proposed changes cloned into the merged change action so far,
				// including those cloned while handling earlier sources.
				mergedChangeAction.resetStamp(ChangeAction.Stamps.PROPOSED);
				List<ProposedChange> existingProposedChangeFromCA = mergedChangeAction.getInternalProposed(context);


				// For each proposed change, check if another proposed change already exists in the merged change action
				for(ProposedChange innerProposedChange : changeAction.getInternalProposed(context)) {
					boolean proposedToBeAdded = true;
					OperationProposedChange innerOperationProposedChange = innerProposedChange.getOperationCache();

					// Loop proposed on existing proposed change
					for(ProposedChange existingProposedChange : existingProposedChangeFromCA) {
						OperationProposedChange existingOperationProposedChange = existingProposedChange.getOperationCache();
						_log.trace("proposed change operation : {}",innerOperationProposedChange.getOperationType());
						_log.trace("proposed change target id : {}",innerOperationProposedChange.getWhereHandler().getURI());

						// Proposed changes are the same when they have the same operation type on
						// the same target (a business object or a relationship). In that case the
						// source's resolutions and activities are folded into the existing
						// proposed change, and no new one is created.
						if(innerOperationProposedChange.getOperationType() == existingOperationProposedChange.getOperationType() &&
								innerOperationProposedChange.getWhereHandler().equals(existingOperationProposedChange.getWhereHandler())) {
							_log.trace("A proposed with the same operation on same physicalid already exists");
							// If the operation and the target (BO or Rel) are the same then keep all other objects from both proposed,
							// if they are not identical
							proposedToBeAdded = false;

							// Add the with whom of the proposed change to the existing proposed change
							List<Resolution> proposedWithWhom = innerProposedChange.getInternalConnectedResolutions(context);
							// The return value is ignored. The call only runs for its side effects
							// on existingProposedChange.
							existingProposedChange.getInternalConnectedResolutions(context);
							for(Resolution withWhom : proposedWithWhom) {
								ResolutionBuilder resourceHandler = new ResolutionBuilder();
								resourceHandler.addResourceHandler(withWhom.getInternalResourceHandlerList());
								existingProposedChange.addResourcePointer(context, resourceHandler);
							}

						
							List<ProposedActivity> innerActivitiesList = innerProposedChange.getInternalActivitiesListCache();
							List<ProposedActivity> existingActivitiesList = existingProposedChange.getInternalActivitiesListCache();
							for(ProposedActivity innerProposedActivity : innerActivitiesList) {
								boolean activityToBeAdded = true;
								OperationProposedActivity innerOperationProposedActivity = innerProposedActivity.getProposedActivityOperationCache();
								_log.trace("proposed activity operation : {}",innerOperationProposedActivity.getOperationType());
								_log.trace("proposed activity target id : {}",innerOperationProposedActivity.getTargetPid());

								for(ProposedActivity existingProposedActivity : existingActivitiesList) {
									OperationProposedActivity existingOperationProposedActivity = existingProposedActivity.getProposedActivityOperationCache();

									if(innerOperationProposedActivity.getOperationType() == existingOperationProposedActivity.getOperationType() &&
											innerOperationProposedActivity.getTargetPid().equals(existingOperationProposedActivity.getTargetPid()))  {
										// Activities that have the same operation and the same
										// target are duplicates. MODIFY is the exception: it
										// counts as a duplicate only when both why descriptions
										// are null or equal, so a MODIFY with a different reason
										// is still added.
										if(innerOperationProposedActivity.getOperationType() == XOperationType.MODIFY) {
											if((innerProposedActivity.getInternalWhyObject().getWhyDescription() == null && existingProposedActivity.getInternalWhyObject().getWhyDescription() == null) ||
													(innerProposedActivity.getInternalWhyObject().getWhyDescription() != null && existingProposedActivity.getInternalWhyObject().getWhyDescription() != null &&
															innerProposedActivity.getInternalWhyObject().getWhyDescription().equals(existingProposedActivity.getInternalWhyObject().getWhyDescription()))) {
												activityToBeAdded = false;
												break;
											}
										} else {
											// For other case, don't copy the proposed activity
											activityToBeAdded = false;
											break;
										}
									}
								}		
								_log.trace("activityToBeAdded : {}",activityToBeAdded);
								if(activityToBeAdded) {
									// Now checks are performed on where object type
									if(innerOperationProposedActivity.getTargetBusinessObject() != null) {
										// Before an activity is cloned into the merged change
										// action, its target is checked for the operation under
										// the merged change action's id. A failure throws partway
										// through the merge.
										openingChecks(context,
												innerOperationProposedActivity.getTargetBusinessObject(), 
												innerOperationProposedActivity.getOperationName(),
												mergedChangeAction.getPhysicalid(context));
									}


									cloneProposedChangeForMerge(context, innerProposedActivity.getPhysicalId(),existingProposedChange.getPhysicalId(),mergedChangeAction.getChangeActionM1Id());
								}
							}
							// Only the first matching proposed change takes the merge. Any later
							// matches are never looked at.
							break;
						}
						/*---------------------------------- */
						/*  Versioning proposed change case */
						/*---------------------------------- */
						else if(((innerOperationProposedChange.getOperationName().equals("NewVersion") ||
								innerOperationProposedChange.getOperationName().equals("NewMinorVersion") ||
								innerOperationProposedChange.getOperationName().equals("NewEvolution") ||
								innerOperationProposedChange.getOperationName().equals("VersionGraph"))) &&
								(existingOperationProposedChange.getOperationName().equals("NewVersion") ||
					                existingOperationProposedChange.getOperationName().equals("NewMinorVersion") ||
					                existingOperationProposedChange.getOperationName().equals("NewEvolution") ||
					                existingOperationProposedChange.getOperationName().equals("VersionGraph"))) {

							String innerOperationCopyFromId = null;
							if(innerOperationProposedChange.getOperationName().equals("VersionGraph")) {
								// A VersionGraph change is compared by its copy-from id. The
								// string "null" is handled like a missing value, and in both cases
								// the target id is used instead.
								if(innerOperationProposedChange.getCopyFromId() != null && !innerOperationProposedChange.getCopyFromId().equals("null")) {
									innerOperationCopyFromId = innerOperationProposedChange.getCopyFromId();
								} else {
									innerOperationCopyFromId = innerOperationProposedChange.getTargetPid();
								}
							} else {
								innerOperationCopyFromId = innerOperationProposedChange.getTargetPid();
							}

							String existingOperationCopyFromId = null;
							if(existingOperationProposedChange.getOperationName().equals("VersionGraph")) {
								if(existingOperationProposedChange.getCopyFromId() != null && !existingOperationProposedChange.getCopyFromId().equals("null")) {
									existingOperationCopyFromId = existingOperationProposedChange.getCopyFromId();
								} else {
									existingOperationCopyFromId = existingOperationProposedChange.getTargetPid();
								}
							} else {
								existingOperationCopyFromId = existingOperationProposedChange.getTargetPid();
							}
							
							if(!innerOperationCopyFromId.equals(existingOperationCopyFromId)) {
								// When the versioning source differs, the search moves on to the
								// next existing proposed change, and this one is not merged.
								continue;//next iteration
							}
							_log.trace("A versioning proposed with the same copy from already exists");
							proposedToBeAdded = false;

							// Add the with whom of the proposed change to the existing proposed change
							ResolutionBuilder resourceHandler = new ResolutionBuilder();

							List<IResolution> proposedWithWhom = innerProposedChange.getConnectedResolutions(context);
							existingProposedChange.getConnectedResolutions(context);
			
							for(IResolution withWhom : proposedWithWhom) {
								ProposedActivityFactory.retrieveProposedChangeInputPointerFactory().createInputPointerResolution();
					    		List<String>pointersPidsList = withWhom.getPhysicalId();
					    		List<IInputPointer.PointedElementKindOf>pointersKindOfList = withWhom.getKindOf();
					    		// The pid list and the kind list run in parallel, with index i in
					    		// each describing one pointed element. Anything that is not OBJECT
					    		// is added as a relationship.
					    		for(int i=0 ; i<pointersPidsList.size(); i++) {
					    			String id = pointersPidsList.get(i);
					    			IInputPointer.PointedElementKindOf kindOf = pointersKindOfList.get(i);
						    		if (kindOf == IInputPointer.PointedElementKindOf.OBJECT){
							    		resourceHandler.addBusinessObject(context, id);
						    		} else {
						    			resourceHandler.addRelationship(context, id);
						    		}
					    		}
								existingProposedChange.addResourcePointer(context, resourceHandler);
							}
						
							List<IProposedActivity> innerActivitiesList = innerProposedChange.getActivites();
							List<IProposedActivity> existingActivitiesList = existingProposedChange.getActivites();
							for(IProposedActivity innerProposedActivity : innerActivitiesList) {
								boolean activityToBeAdded = true;
								IOperation innerOperationProposedActivity = innerProposedActivity.getProposedOperation();
								_log.trace("proposed activity operation : {}",innerOperationProposedActivity.getOperationName());
								_log.trace("proposed activity target id : {}",innerOperationProposedActivity.getTargetPid());

								for(IProposedActivity existingProposedActivity : existingActivitiesList) {
									IOperation existingOperationProposedActivity = existingProposedActivity.getProposedOperation();

									if(innerOperationProposedActivity.getOperationName().equals(existingOperationProposedActivity.getOperationName()) &&
											innerOperationProposedActivity.getTargetPid().equals(existingOperationProposedActivity.getTargetPid()))  {
										// Here the match is by operation name, not by type. It
										// uses the same rule as above: a "Modify" activity is a
										// duplicate only when both why values are null or equal.
										if(innerOperationProposedActivity.getOperationName().equals("Modify")) {
											if((innerProposedActivity.getWhy() == null && existingProposedActivity.getWhy() == null) ||
													(innerProposedActivity.getWhy() != null && existingProposedActivity.getWhy() != null &&
															innerProposedActivity.getWhy().equals(existingProposedActivity.getWhy()))) {
												activityToBeAdded = false;
												break;
											}
										} else {
											// For other case, don't copy the proposed activity
											activityToBeAdded = false;
											break;
										}
									}
								}		
								_log.trace("activityToBeAdded : {}",activityToBeAdded);
								if(activityToBeAdded) {
									// Now checks are performed on where object type
									if(innerOperationProposedActivity.getTargetBusinessObject() != null) {
										openingChecks(context,
												innerOperationProposedActivity.getTargetBusinessObject(), 
												innerOperationProposedActivity.getOperationName(),
												mergedChangeAction.getPhysicalid(context));
									}

									cloneProposedChangeForMerge(context, innerProposedActivity.getPhysicalId(),existingProposedChange.getPhysicalId(),mergedChangeAction.getChangeActionM1Id());
								}
							}
							break;
						}
					
					}


					
					_log.trace("proposedToBeAdded : {}",proposedToBeAdded);
					// A proposed change with no match is cloned under the merged change action,
					// together with all of its activities. Each target is checked before it is
					// cloned.
					if(proposedToBeAdded) {
						// Now checks are performed on where object type
						if(innerProposedChange.getProposedOperation().getTargetBusinessObject() != null) {
							openingChecks(context,
									innerProposedChange.getProposedOperation().getTargetBusinessObject(), 
									innerProposedChange.getProposedOperation().getOperationName(),
									mergedChangeAction.getPhysicalid(context));
						}
						String newProposedChangePID = cloneProposedChangeForMerge(context, innerProposedChange.getPhysicalId(),mergedChangeAction.getChangeActionPhysicalId(),mergedChangeAction.getChangeActionM1Id());
						for(IProposedActivity innerProposedActivity : innerProposedChange.getActivites()) {
							// Now checks are performed on where object type
							if(innerProposedActivity.getProposedOperation().getTargetBusinessObject() != null) {
								openingChecks(context,
										innerProposedActivity.getProposedOperation().getTargetBusinessObject(), 
										innerProposedActivity.getProposedOperation().getOperationName(),
										mergedChangeAction.getPhysicalid(context));
							}
							cloneProposedChangeForMerge(context, innerProposedActivity.getPhysicalId(),newProposedChangePID,mergedChangeAction.getChangeActionM1Id());
						}
					}
				}
				// The source change action is updated after its proposed changes have been
				// processed.
				changeAction.getCaBusinessObject().update(context);

			}

			return mergedChangeAction;
		}
	}


	/**
	 * Clone a specific ProposedChange object with context
	 * 
	 * @param iContext, current context
	 * @param iProposedChangesPhysicalId, the proposed change physicalId to clone
	 * @param iProposedFolderPhysicalid, folder id to clone in 
	 * @param iActionPhysicalId, action to access
	 * @return String physical id of the clone
	 * @throws Exception when operation fails
	 */
	private String  cloneProposedChangeForMerge( Context iContext,  String iProposedChangesPhysicalId,  String iProposedFolderPhysicalid, String iActionPhysicalId ) throws Exception {
		_log.trace("cloneProposedChangeForMerge inputPhysicalid : {}, composerPhysicalid : {}, changeActionId: {}", iProposedChangesPhysicalId, iProposedFolderPhysicalid, iActionPhysicalId);
		BusinessObject busProposedChanged = new BusinessObject(iProposedChangesPhysicalId);
		busProposedChanged.open(iContext);

		CloneParameters cloneParameters = CloneParameters.getParams();
        // The new name is "ProposedChange_" plus a random long, so two clones do not collide on
        // name; revision "-" and the source vault complete the new identity.
        cloneParameters.setNewName("ProposedChange_"+ new Random().nextLong());

        cloneParameters.setNewRev("-");
        String vault = busProposedChanged.getVault();
        cloneParameters.setNewVault(vault);
        cloneParameters.setCopyFiles(true);
        cloneParameters.setCopyHistory(false);
        // The clone keeps the source's logical id while getting a new physical id, which is what
        // callers of this method return and use.
        cloneParameters.setKeepLogicalId(true);
        cloneParameters.setCopyPaths(true);

		BusinessObject.CloneReviseInput[] cloneInputs = new BusinessObject.CloneReviseInput[1];
        ComposeeProperty composeeProperty = new ComposeeProperty();
        composeeProperty.setCopyPathsFlag( ComposeeProperty.BooleanRule.TRUE );
        // Organization, project and owner of the clone stay those of the source, while the CE
        // stamp and update stamp are not carried over.
        composeeProperty.setOrganizationFlag( ComposeeProperty.OwnershipRule.ORIGINAL );
        composeeProperty.setProjectFlag( ComposeeProperty.OwnershipRule.ORIGINAL );
        composeeProperty.setOwnerFlag( ComposeeProperty.OwnershipRule.ORIGINAL );
        composeeProperty.setKeepCEStampFlag( ComposeeProperty.BooleanRule.FALSE );
        composeeProperty.setKeepUpdatestampFlag( ComposeeProperty.BooleanRule.FALSE );
        cloneInputs[0] = new BusinessObject.CloneReviseInput(iProposedChangesPhysicalId,
                cloneParameters, composeeProperty, ChangeActionUtil.getRel_ProposedActivities(iContext));

		Map ManagedClonedObjects = null;
		String proposedChangePhysicalId = null;


		try {
            // Cloning under the composer and adding access run in a pushed context so they succeed
            // whatever the caller's own rights; the finally block always pops it, even when the
            // clone or the MQL command throws.
            ContextUtil.pushContext( iContext, null, null, null);
            ManagedClonedObjects = BusinessObject.cloneUnderComposer(iContext, cloneInputs, iProposedFolderPhysicalid);
            // cloneUnderComposer keys its result by "B" plus the source physical id, and the value
            // carries a one-character prefix that substring(1) strips; a missing key throws
            // NullPointerException here, still inside the pushed context.
            proposedChangePhysicalId= ((String)ManagedClonedObjects.get("B"+iProposedChangesPhysicalId)).substring(1);
            // The clone inherits read and show access from the change action through the
            // "ProposedChangeAccessInheritance" key, so anyone who can see the action can see the
            // cloned proposed change.
            MqlUtil.mqlCommand(iContext, "mod bus $1 add access bus $2 for $3 as $4,$5", false,
                    new String[]{proposedChangePhysicalId, iActionPhysicalId, "ProposedChangeAccessInheritance", "read", "show"});

        }catch(Exception e) {
        	throw e;
        }
		finally {
            ContextUtil.popContext(iContext);
        }

		_log.trace("cloneProposedChangeForMerge ends clonedId : {}", proposedChangePhysicalId);
		return proposedChangePhysicalId;
	}

	/**
	 * Retrieve one change action from the Data base
	 * 
	 * @throws Exception - the retrieve fails
	 */
	public IPublicChangeAction retrieveChangeAction(Context iContext, String iPhysicalId) throws Exception {
		return (IPublicChangeAction) this.retrieveChangeActionFromDatabase(iContext, iPhysicalId);
	}

	public IPublicChangeAction createChangeAction(Context iContext, String iName, String iPolicy, String iSynopsis, String iDescription) throws Exception {
		 // A null policy is let through; any other value than "Change Action" or "External Change
		 // Action" is rejected with a localized message.
		 if(iPolicy!= null && !iPolicy.equals("Change Action") && !iPolicy.equals("External Change Action") ){
			 throw new Exception( EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource", iContext.getLocale(), "UnifiedChangeMgt.NoticeCAA.PolicyNotAllowed"));
		 }
		 // Both synopsis and description are required and must be non-empty; they are passed as
		 // the description basic and the Synopsis attribute.
		 if ( iDescription!= null && iSynopsis!= null && !iDescription.isEmpty() && !iSynopsis.isEmpty()) {
			 Map pairs = new HashMap();
	            pairs.put("description",iDescription);
	            pairs.put(PropertyUtil.getSchemaProperty(iContext, "attribute_Synopsis"),iSynopsis);
	            // The null argument is the vault passed to the four-attribute create overload.
	            return this.CreateChangeAction( iContext, iName, iPolicy, null,
	                    pairs);
		 } else {
			 throw new Exception( EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource", iContext.getLocale(), "UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
		 }	 
	}
	

	@Override
	public ChangeActionQueryParameters createChangeActionQueryParameters() {
		_log.trace("createChangeOrderQueryParameters start");
		return ( new ChangeActionQueryParameters());
	}

	@Override
	public ChangeActionQuery createChangeActionQuery(Context iContext, IXChangeActionQueryParameters iParameters) throws Exception {
		_log.trace("createChangeActionQuery start");
		return (new ChangeActionQuery( iContext, (ChangeActionQueryParameters) iParameters));
	}

	@Override
	public ChangeActionFacet createChangeActionFacet( String in_facetName, List<String> in_facetValues, String in_structureName,
			String in_notResolved) {
		_log.trace("createChangeActionFacet start");
		return (new ChangeActionFacet(in_facetName, in_facetValues, in_structureName, in_notResolved));
	}

	@Override
	public ChangeActionCloneParameters createChangeActionCloneParameters(Context iContext) throws Exception {
		return (new ChangeActionCloneParameters());
	}

	/**
     *
     * Get approver for the transition
     *
     * @param Context iContext
     * @param String iIdentifier
     * @param String iFromState
     * @param String iToState
     *
     * @return Return list of Approval object
     * @throws Exception
     *  
     */
	public List<Approval> getApproversForTransition(Context iContext, String iIdentifier, String iFromState, String iToState) throws Exception {
		_log.trace("getApproversForTransition start for identifier : {}, fromState : {}, toState : {}", iIdentifier, iFromState, iToState);
		List<Approval> aListApproverForTransition = new ArrayList<Approval>();
		// A null or blank identifier or state, or an object that does not exist, yields an empty
		// list rather than an exception.
		if (iIdentifier==null || iIdentifier.isBlank() || iFromState==null ||iFromState.isBlank() || iToState==null || iToState.isBlank()) {
			return aListApproverForTransition;
		}
		BusinessObject ancBus = new BusinessObject(iIdentifier); 
		if (!ancBus.exists(iContext)) {
			return aListApproverForTransition;
		}
		StringList aBusSelectable = new StringList();
		aBusSelectable.add("physicalid");
		aBusSelectable.add("policy");
		BusinessObjectWithSelect aBusWithSelect = ancBus.select(iContext, aBusSelectable, false);
		String anObjectPhysicalid = aBusWithSelect.getSelectData("physicalid");
		_log.trace("anObjectPhysicalid : {}", anObjectPhysicalid);
		String anObjectPolicy = aBusWithSelect.getSelectData("policy");
		_log.trace("anObjectPolicy : {}", anObjectPolicy);
		String frozenState = ECMConfigurationDataSchema.getECMFrozenFromPolicy(iContext, anObjectPolicy);
		_log.trace("frozenState : {}", frozenState);
		String approvedState = ECMConfigurationDataSchema.getECMApproveFromPolicy(iContext, anObjectPolicy);
		_log.trace("approvedState : {}", approvedState);
		String releasedState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(iContext, anObjectPolicy);
		_log.trace("releasedState : {}", releasedState);
		String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(iContext, anObjectPolicy);
		_log.trace("obsoleteState : {}", obsoleteState);
		// Only transitions into the policy's frozen, approved, released or obsolete state are
		// looked up in the change log; any other target state goes straight to the route approvals
		// of the object itself.
		if ( iToState.equals(frozenState) || iToState.equals(approvedState) ||iToState.equals(releasedState) || iToState.equals(obsoleteState)) {
			FlatTableRowQueryParams aFlatTableRowQueryParams = FlatTableRowQueryParams.getParams();
			aFlatTableRowQueryParams.setFlatTableName("ChangeLog");
			aFlatTableRowQueryParams.setTableScope(FlatTableRow.TableScope.VIEWSCOPE);
			aFlatTableRowQueryParams.setPageSize((short)100);
			StringList anOrderBy = new StringList();
			// Rows are read newest first by modification date, so the first matching row is the
			// most recent status change made under a change action.
			anOrderBy.add("-column[modified]"); 
			aFlatTableRowQueryParams.setOrderbys(anOrderBy);
			String aWhereClause = "column[TargetPhysicalId]=="+anObjectPhysicalid;
			// Only ChangeStatus rows for this object with a non-empty action id are kept, so each
			// hit names the change action that drove the state change.
			aWhereClause = aWhereClause + " AND " + "column[operation]==ChangeStatus" + " AND " + "column[ActionPhysicalId]!=''";
			_log.trace("whereClause : {}", aWhereClause);
			aFlatTableRowQueryParams.setWhereExpression(aWhereClause);
			StringList aSelectfromRow = new StringList();
			aSelectfromRow.add("column[ActionPhysicalId]");
			aSelectfromRow.add("column[operationData]");
			
			aFlatTableRowQueryParams.setSelectStatements(aSelectfromRow);
			String aChangeActionPhysicalId = null;
			try {
				
				// The change-log query runs in a pushed context; the inner finally closes the
				// iterator and the outer finally always pops the context, in that order.
				ContextUtil.pushContext(iContext, null, null, null);
				FlatTableRowQueryIterator aFlatTableRowQueryIterator = aFlatTableRowQueryParams.exec(iContext);
				try {
					while (aFlatTableRowQueryIterator != null && aFlatTableRowQueryIterator.hasNext()) {
						FlatTableRowWithSelect aFlatTableRowWithSelect = (FlatTableRowWithSelect) aFlatTableRowQueryIterator.next();
						String anActionPhysicalId =  aFlatTableRowWithSelect.getSelectData("column[ActionPhysicalId]");
						_log.trace("actionValue : {}", anActionPhysicalId);
						String aOperationData = aFlatTableRowWithSelect.getSelectData("column[operationData]");
						_log.trace("operationDataValue : {}", aOperationData);
						// The from and to states are matched as JSON fragments inside
						// operationData, so the stored text must use exactly this key and quoting;
						// a state name that is a prefix of another could still match.
						String aFromState = "\"ChangeStatusDataPreviousState\":\"" + iFromState + "\"";
						_log.trace("fromStateKey : {}", aFromState);
						String aToState = "\"ChangeStatusDataNewState\":\"" + iToState + "\"";
						_log.trace("toStateKey : {}", aToState);
						
                        if ((aOperationData != null) && aOperationData.contains(aFromState) && aOperationData.contains(aToState)) {
                            _log.trace("transition found....");
                            aChangeActionPhysicalId = anActionPhysicalId ;
                            // The loop stops at the first matching row, so older changes of the
                            // same transition are ignored.
                            break;
                        }
						
					}
				} finally {
					if (aFlatTableRowQueryIterator != null)
						aFlatTableRowQueryIterator.close();
				}
			} catch (Exception e) {
				throw e;
			} finally {
				ContextUtil.popContext(iContext);
			}
			_log.trace("changeActionPhysicalId : {}", aChangeActionPhysicalId);
			// With no recorded action for this transition, the approvers of the object's own route
			// transition are returned.
			if (aChangeActionPhysicalId ==null) {
				return RouteApprovals.getApproversForRouteTransition(iContext, iIdentifier, iFromState, iToState);
			}
			// When a change action drove the transition, the approvers are taken from that
			// action's "In Approval" to "Approved" transition instead of the object's own.
			return  RouteApprovals.getApproversForRouteTransition(iContext, aChangeActionPhysicalId, "In Approval", "Approved");
			
			
		}
		
		return RouteApprovals.getApproversForRouteTransition(iContext, iIdentifier, iFromState, iToState);
	}
	
	
	/**
	 * Create a new Change Action object with context.
	 * 
	 * @param iName
	 * @param iPolicy
	 * @param iAttributes
	 * @return
	 * @throws Exception
	 */
	@Override
	@Deprecated
	public ChangeAction CreateChangeAction(Context iContext, String iName, String iPolicy, Map<String, String> iAttributes) throws Exception {
		return this.createChangeAction(iContext, iName, iPolicy, iAttributes);
	}

	@Override
	@Deprecated
	public ChangeAction CreateChangeAction(Context iContext, String iName, String iPolicy, String iSafeVault, Map<String, String> iAttributes) throws Exception {
		return this.createChangeAction(iContext, iName, iPolicy, iSafeVault, iAttributes);
	}

	@Override
	@Deprecated
	public ChangeAction retrieveChangeActionFromDatabase(Context iContext, String objectPhysicalId)	throws Exception {
		return (ChangeAction) this.retrieveChangeActionFromDb(iContext, objectPhysicalId);
	}

	@Deprecated
	public boolean isBusAllowedForContext(Context iContext, BusinessObject iBusObject) throws Exception {
		_log.trace("isBusAllowedForContext");
		BusinessObject aBusinessObject = iBusObject;
		StringList selectables = new StringList();
		selectables.add("type");
		// get data
		BusinessObjectWithSelect businessObjectWithSelect = aBusinessObject.select(iContext, selectables);
		String aType = businessObjectWithSelect.getSelectData("type");
		// A missing or empty type answers false rather than consulting the configuration.
		if (aType!=null && !aType.isEmpty()) {
			return ECMConfigurationDataSchema.isTypeAllowedForContext(iContext, aType);
		}
		return false;
	}

	@Deprecated
	public boolean isBusAllowedForReferential(Context iContext, BusinessObject iBusObject) throws Exception {
		_log.trace("isBusAllowedForReferential");
		BusinessObject aBusinessObject = iBusObject;
		StringList selectables = new StringList();
		selectables.add("type");
		// get data
		BusinessObjectWithSelect businessObjectWithSelect = aBusinessObject.select(iContext, selectables);
		String aType = businessObjectWithSelect.getSelectData("type");
		if (aType!=null && !aType.isEmpty()) {
			return ECMConfigurationDataSchema.isTypeAllowedForReferential(iContext, aType);
		}
		return false;
	}

	@Deprecated
	public Map<String, List<String>> getAllowedOperationFromPhysicalIds(Context iContext, IChangeAction iChangeAction, List<String> iPhysicalids) throws Exception {
		return getInternalAllowedOperationFromPhysicalIds( iContext, (ChangeAction) iChangeAction, iPhysicalids);
	}

	/**
	 * Operations allowed on each object (by physical id) outside any change action: each object maps
	 * to its allowed operation names, each flagged true.
	 */
	@Deprecated
	public Map<String, Map<String, Boolean>> getAllowedOperationFromPhysicalIds(Context iContext, List<String> iPhysicalids) throws Exception {
		AllowedProposedBuilderList allowedBuilderList = new AllowedProposedBuilderList();
		for (String aPhysicalid : iPhysicalids) {
			BasicProposedBuilder aProposedBuilder = (BasicProposedBuilder) new BasicProposedBuilderFactory().addBusinessObject(iContext, aPhysicalid);
			allowedBuilderList.add(aProposedBuilder.createAllowedBuilder());
		}
		Map<String, Map<String, Boolean>> finalMap = new HashMap<>();
		for (Map.Entry<ResourceHandler, List<ProposedChangeBuilder>> entry : allowedBuilderList.getAllowedProposedBuilderList(iContext).entrySet()) {
			Map<String, Boolean> operations = new HashMap<>();
			for (ProposedChangeBuilder value : entry.getValue()) {
				operations.put(value.getOperationDetailName(), Boolean.TRUE);
			}
			finalMap.put(entry.getKey().getURI(), operations);
		}
		return finalMap;
	}

	@Deprecated
	public Map<String, List<String>> getInternalAllowedOperationFromPhysicalIds(Context iContext, ChangeAction iChangeAction, List<String> iPhysicalids) throws Exception {
		_log.trace("getAllowedOperationFromPhysicalIds start");
		Map<String, List<String>> aResultMap = new HashMap<>();
		ResourceFactory.getInstance();
		AllowedProposedBuilderList allowedBuilderList = new AllowedProposedBuilderList();
		BasicProposedBuilderFactory aProposedFactory = null;
		// A new builder factory is made per physical id, so each id gets its own builder; an empty
		// list gives an empty map.
		for (String aPhysicalid : iPhysicalids) {
			aProposedFactory = new BasicProposedBuilderFactory();
			BasicProposedBuilder aProposedBuilder = (BasicProposedBuilder) aProposedFactory.addBusinessObject(iContext, aPhysicalid);
			allowedBuilderList.add(aProposedBuilder.createAllowedBuilder(iChangeAction));
		}
		Map<ResourceHandler, List<ProposedChangeBuilder>> anAllowedProposedBuilderList = allowedBuilderList
				.getAllowedProposedBuilderList(iContext);

		Map<String, List<String>> finalMap = new HashMap<>();
		for (Map.Entry<ResourceHandler, List<ProposedChangeBuilder>> entry : anAllowedProposedBuilderList.entrySet()) {
			// The result is keyed by the resource URI, each mapped to the operation detail names
			// of its allowed builders.
			String key = entry.getKey().getURI();
			List<String> values = new ArrayList<>();
			for (ProposedChangeBuilder value : entry.getValue()) {
				values.add(value.getOperationDetailName());
			}
			finalMap.put(key, values);
		}
		return finalMap;
	}

	@Deprecated
	public List<IProposedChanges> createDefaultProposedFromPhysicalIds(Context iContext, IECMReport iReport, IChangeAction iChangeAction, List<String> iPhysicalids)
			throws Exception {

		return new ArrayList<IProposedChanges>(this.createDefaultProposedFromPhysicalIdsInternal(iContext, iReport,  (ChangeAction)iChangeAction, iPhysicalids));
    }

	@Deprecated
	public List<ProposedChange> createDefaultProposedFromPhysicalIdsInternal(Context iContext, IECMReport iReport,
			ChangeAction iChangeAction, List<String> iPhysicalids) throws Exception {
		_log.trace("createDefaultProposedFromPhysicalIds start");
		List<ProposedChange> aResult = new ArrayList<>();
		DefaultProposedBuilderList defaultBuilderList = new DefaultProposedBuilderList();
		BasicProposedBuilderFactory aProposedFactory = null;
		// Create List of default proposed builder (Might be several per resource)
		for (String aPhysicalid : iPhysicalids) {
			aProposedFactory = new BasicProposedBuilderFactory();
			BasicProposedBuilder aProposedBuilder = (BasicProposedBuilder) aProposedFactory.addBusinessObject(iContext, aPhysicalid);
			defaultBuilderList.add(aProposedBuilder.createDefaultBuilder(iChangeAction));
		}
		// Several default builders may exist per resource; only the values of the returned map are
		// kept and passed on.
		List<ProposedChangeBuilder> finalBuilderList = new ArrayList(
				defaultBuilderList.getDefaultProposedBuilder(iContext).values());

		// Call the default builder

		ECMReport execData = iChangeAction.addInternalProposedChangePointer(iContext,finalBuilderList);

		((ECMReport) iReport).addReport(execData);

		// Only return the proposed changes on the requested objects
		Collection<ProposedChange> proposedCollection = iChangeAction.getProposedChangeCache();
		// The change action's cache may hold proposed changes on other objects, so only those
		// whose resource URI is one of the requested ids are returned.
		for (ProposedChange aProposedChange : proposedCollection) {
			if (iPhysicalids.contains(aProposedChange.getWhereResourceCache().getURI())) {
				aResult.add(aProposedChange);
			}

		}

		_log.trace("createDefaultProposedFromPhysicalIds end");
		return aResult;
	}

	/**
	 * Mails the change action's owner, contributors, reviewers, followers and the owner of the
	 * associated change order, as selected by the flags. Does nothing unless deprecated
	 * notifications are enabled. Errors are swallowed unless the transaction was killed.
	 */
	@Deprecated
	public static void sendNotification (Context context, ChangeAction ca, String notificationTypes, String bodyKey, String resourceFileId, boolean sendToOwner, boolean sendtoContributors, boolean sendtoReviewers, boolean sendtoFollowers, boolean sendtoAssociatedCO) throws Exception {
		_log.trace("sendNotification start");
		try {

			// When deprecated notifications are disabled the method returns before reading
			// anything from the database.
			if (!PLMJUnifiedChangeUtils.getEnableDeprecatedNotifications(context)) 
			{
				return;
			}

			String selAttributeCAOwner = "owner";
			String selAttributeCAType = "type";
			String selAttributeCAName = "name";
			String selAttributeCARevision = "revision";
			String selAttributeCADescription = "description";
			String selAttributeCASynopsis = "attribute[" + ChangeActionUtil.getAttribute_Synopsis(context) + "].value";
			String caContributorsSelectable = "from[" + ChangeActionUtil.getRel_Contributor(context) + "].to[Person].name";
			_log.trace("caContributorsSelectable is {}", caContributorsSelectable);
			String caContributorsGroupSelectable = "from[" + ChangeActionUtil.getRel_Contributor(context) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(context) +"].from[Group Member].to[Person].name";
			_log.trace("caContributorGroupSelectable is {}", caContributorsGroupSelectable);
			String caReviewersSelectable = "from[" + ChangeActionUtil.getRel_Reviewer(context) + "].to.name";
			_log.trace("caReviewersSelectable is {}", caReviewersSelectable);
			String caFollowersSelectable = "from[" + ChangeActionUtil.getRel_Follower(context) + "].to[Person].name";
			_log.trace("caFollowersSelectable is {}", caFollowersSelectable);
			String caFollowersGroupSelectable = "from[" + ChangeActionUtil.getRel_Follower(context) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(context) + "].from[Group Member].to[Person].name";
			_log.trace("caFollowersGroupSelectable is {}", caFollowersGroupSelectable);
			// This keeps only change-order relationships whose source is a kind of the CO type.
			// Other objects linked by the same relationship do not contribute an owner.
			String coOwnerOfAssociatedCOSelectable = "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "|from.type.kindof[" + ChangeActionUtil.getType_CO(context) + "]==TRUE].from.owner";
			_log.trace("coOwnerSelectable is {}", coOwnerOfAssociatedCOSelectable);

			StringList lstBusSelects = new StringList();
			lstBusSelects.add(selAttributeCAType);
			lstBusSelects.add(selAttributeCAName);
			lstBusSelects.add(selAttributeCARevision);
			lstBusSelects.add(selAttributeCADescription);
			lstBusSelects.add(selAttributeCASynopsis);
			lstBusSelects.add(selAttributeCAOwner);
			if (sendtoContributors) {
				lstBusSelects.add(caContributorsSelectable);
				lstBusSelects.add(caContributorsGroupSelectable);
			}

			if (sendtoReviewers) {
				lstBusSelects.add(caReviewersSelectable);
			}

			if (sendtoFollowers) {
				lstBusSelects.add(caFollowersSelectable);
				lstBusSelects.add(caFollowersGroupSelectable);
			}

			if (sendtoAssociatedCO) {
				lstBusSelects.add(coOwnerOfAssociatedCOSelectable);
			}

			// One select call reads every needed value. The relationship selectables are included
			// only when their flag is set, so for an unrequested group getSelectDataList below
			// reads a key that was never selected.
			BusinessObjectWithSelect bows = ca.getCaBusinessObject().select(context, lstBusSelects);

			StringList lstTo = new StringList();
			StringList lstCc = new StringList();
			StringList lstBCc = new StringList();

			String caOwner = bows.getSelectData(selAttributeCAOwner);
			_log.trace("owner is {}", caOwner);
			String caType = bows.getSelectData(selAttributeCAType);
			_log.trace("type is {}", caType);
			String caName = bows.getSelectData(selAttributeCAName);
			_log.trace("name is {}", caName);
			String caRevision = bows.getSelectData(selAttributeCARevision);
			_log.trace("revision is {}", caRevision);
			String caDescription = bows.getSelectData(selAttributeCADescription);
			_log.trace("caDescription is {}", caDescription);
			String caSynopsis = bows.getSelectData(selAttributeCASynopsis);
			_log.trace("caSynopsis is {}", caSynopsis);

			StringList caContributors = bows.getSelectDataList(caContributorsSelectable);
			_log.trace("contributors is {}", caContributors);

			StringList caContributorsGroup = bows.getSelectDataList(caContributorsGroupSelectable);
			_log.trace("contributorGroups is {}", caContributorsGroup);

			StringList caReviewers = bows.getSelectDataList(caReviewersSelectable);
			_log.trace("reviewers is {}", caReviewers);

			StringList caFollowers = bows.getSelectDataList(caFollowersSelectable);
			_log.trace("followers is {}", caFollowers);

			StringList caFollowersGroup = bows.getSelectDataList(caFollowersGroupSelectable);
			_log.trace("followerGroups is {}", caFollowersGroup);

			// The CO owner is added whenever a value is present. The sendtoAssociatedCO flag takes
			// effect only through whether this selectable was added to the select list.
			String coOwner = bows.getSelectData(coOwnerOfAssociatedCOSelectable);
			_log.trace("coOwner is {}", coOwner);

			// The owner is added first. Each later source skips null, empty and already listed
			// names, so the first source that yields a person fixes that person's place in the
			// list.
			if (sendToOwner && (caOwner != null && !caOwner.isEmpty()) && !lstTo.contains(caOwner)) {
				lstTo.add(caOwner);
			}

			if (caContributors != null && !caContributors.isEmpty()) {
				for (int i = 0; i < caContributors.size(); i++) {
					String strName = (String) caContributors.get(i);
					if (strName != null && !strName.isEmpty() && !lstTo.contains(strName)) {
						lstTo.add(strName);
					}
				}
			}

			if (caContributorsGroup != null && !caContributorsGroup.isEmpty()) {
				for (int i = 0; i < caContributorsGroup.size(); i++) {
					String strName = (String) caContributorsGroup.get(i);
					if (strName != null && !strName.isEmpty() && !lstTo.contains(strName)) {
						lstTo.add(strName);
					}
				}
			}

			if (caReviewers != null && !caReviewers.isEmpty()) {
				for (int i = 0; i < caReviewers.size(); i++) {
					String strName = (String) caReviewers.get(i);
					if (strName != null && !strName.isEmpty() && !lstTo.contains(strName)) {
						lstTo.add(strName);
					}
				}
			}

			if (caFollowers != null && !caFollowers.isEmpty()) {
				for (int i = 0; i < caFollowers.size(); i++) {
					String strName = (String) caFollowers.get(i);
					if (strName != null && !strName.isEmpty() && !lstTo.contains(strName)) {
						lstTo.add(strName);
					}
				}
			}

			if (caFollowersGroup != null && !caFollowersGroup.isEmpty()) {
				for (int i = 0; i < caFollowersGroup.size(); i++) {
					String strName = (String) caFollowersGroup.get(i);
					if (strName != null && !strName.isEmpty() && !lstTo.contains(strName)) {
						lstTo.add(strName);
					}
				}
			}

			if (coOwner != null && !coOwner.isEmpty()) {
				if (!lstTo.contains(coOwner)) {
					lstTo.add(coOwner);
				}
			}

			// Subscribers are appended without the duplicate check used above, so a person who is
			// already a recipient can appear twice in the list. The event name is matched as a
			// substring of notificationTypes, which is also used as the subject key.
			if (notificationTypes.contains("ChangeActionCompleted")) {
				//Get the CA subscribers 
				lstTo.addAll((matrix.util.List) ChangeCommonServices.getSubscribersList(
						context, 
						ca.getChangeActionPhysicalId(),
						"ECMChangeActionCompletedEvent"));
			}

			_log.trace("toList is {}", lstTo);

			StringList lstAttachments = new StringList();
			lstAttachments.add(ca.getPhysicalid(context));
			_log.trace("lstAttachments is {}", lstAttachments);

			String sSubject = EnoviaResourceBundle.getProperty(context, resourceFileId, context.getLocale(), notificationTypes);
			_log.trace("subject is {}", sSubject);

			String sBody = EnoviaResourceBundle.getProperty(context, resourceFileId, context.getLocale(), bodyKey);
			_log.trace("description is {}", sBody);

			String[] lstMessages;
			lstMessages = new String[]{"type", "name", "revision", "description", "title", "owner"};


			// The type's display name from the dictionary replaces the internal name only when one
			// is found and it is non-empty. Otherwise the mail shows the internal type name.
			if (caType != null && !caType.isEmpty()) {
				IPLMDictionaryPublicClassItf classItf = null;
				classItf = new IPLMDictionaryPublicFactory().getDictionary().getClass(context, caType);

				String nlsVal = null;
				if (classItf != null) {
					nlsVal = classItf.getNLSValue(context);
				}

				if ((nlsVal != null) && !nlsVal.isEmpty()) {
					caType = nlsVal;
				}
			}

			// The index order must match lstMessages: type, name, revision, description, title,
			// owner. The synopsis fills the "title" slot.
			String [] objectValues = new String[6];
			objectValues[0] = caType;
			objectValues[1] = caName;
			objectValues[2] = caRevision;
			objectValues[3] = caDescription;
			objectValues[4] = caSynopsis;
			objectValues[5] = caOwner;
			// No mail is sent when nobody qualifies as a recipient.
			if (lstTo != null && ! lstTo.isEmpty() ) {
				MailUtil.sendNotification(context, 
						lstTo,
						lstCc,
						lstBCc,
						sSubject,
						lstMessages,
						objectValues,
						sBody,
						lstMessages,
						objectValues,
						lstAttachments, 
						context.getRole(), 
						resourceFileId);
			}
		} catch (Exception e) {
			_log.error("Exception caught in sendNotification, should not prevent on-going action unless transaction is killed");
			_log.trace("Exception message : {}", e.getMessage());
			_log.trace("Exception stack : {}", e.getStackTrace());

			Context.TransactionType eTxnType = context.getTransactionInfo();
			// The error is rethrown only when the transaction is aborting or inactive. In any
			// other state the exception is logged and dropped, so the caller's work goes on
			// without the mail.
			if (eTxnType.equals(Context.TransactionType.TRANSACTION_TYPE_ABORTING) || eTxnType.equals(Context.TransactionType.TRANSACTION_TYPE_INACTIVE)) {
				_log.trace("Transaction was killed, throw the exception...");
				throw e;
			}
		}
		_log.trace("sendNotification end");
	}


	/**
	 * Mails the subscribers of the change action, its change order and its change requests
	 * when an affected item is added to or removed from the change action.
	 * Errors are swallowed unless the transaction was killed.
	 */
	@Deprecated
	public static void notifySubscribersForProposed(Context context, ChangeAction change, String notificationName, BusinessObject item, boolean isImpactedItemsModified) throws Exception {
		_log.trace("notifySubscribersForProposed start ca: {}, eventName: {}", change.getChangeActionPhysicalId(), notificationName);
		try {
			//Get the Subscribers List
			String relChangeOrderId = "None";
			List lstCRNames = new ArrayList();
			String strCRs = "None";
			String strCAName = "None";

			String obType = "Denied";
			String obName = "Denied";
			String obRev = "Denied";
			BusinessObject coBO = change.getConnectedChangeOrder(context);
			List lstCRConneted = change.getConnectedChangeRequests(context);

			StringList lstSubscribers = new StringList();
			if (coBO != null) {
				for (Iterator coSubscribers = SubscriptionUtil.getSubscribersList(context, coBO.getObjectId(), notificationName, true).iterator(); coSubscribers.hasNext();) {
					String coSubscriberName = (String) coSubscribers.next();
					String coSubscriberRole = null;
					// Subscriber entries may carry extra data after a '|'. Only the part before
					// the first '|' is kept, and an entry without '|' is used whole.
					int ind = coSubscriberName.indexOf("|");
					if (ind != -1) {
						coSubscriberRole = coSubscriberName.substring(0, coSubscriberName.indexOf("|"));
					} else {
						coSubscriberRole = coSubscriberName;
					}

					_log.trace("coSubscriberName : {}", coSubscriberRole);
					if (coSubscriberRole != null && !coSubscriberRole.isEmpty() && !lstSubscribers.contains(coSubscriberRole)) {
						lstSubscribers.add(coSubscriberRole);
					}
				}
			}

			if (lstCRConneted != null && !lstCRConneted.isEmpty()) {
				for (Object crConnected : lstCRConneted) {
					BusinessObject crBO = (BusinessObject) crConnected;
					for (Iterator crSubscribers = SubscriptionUtil.getSubscribersList(context, crBO.getObjectId(), notificationName, true).iterator(); crSubscribers.hasNext();) {
						String crSubscriberName = (String) crSubscribers.next();
						String crSubscriberRole = null;
						int ind = crSubscriberName.indexOf("|");
						if (ind != -1) {
							crSubscriberRole = crSubscriberName.substring(0, crSubscriberName.indexOf("|"));
						} else {
							crSubscriberRole = crSubscriberName;
						}

						_log.trace("crSubscriberName : {}", crSubscriberRole);
						if (crSubscriberRole != null && !crSubscriberRole.isEmpty() && !lstSubscribers.contains(crSubscriberRole)) {
							lstSubscribers.add(crSubscriberRole);
						}
					}
				}
			}

			for (Iterator caSubscribers = SubscriptionUtil.getSubscribersList(context, change.getChangeActionPhysicalId(), notificationName, true).iterator(); caSubscribers.hasNext();) {
				String caSubscriberName = (String) caSubscribers.next();
				String caSubscriberRole = null;
				int ind = caSubscriberName.indexOf("|");
				if (ind != -1) {
					caSubscriberRole = caSubscriberName.substring(0, caSubscriberName.indexOf("|"));
				} else {
					caSubscriberRole = caSubscriberName;
				}

				_log.trace("caSubscriberName : {}", caSubscriberRole);
				if (caSubscriberRole != null && !caSubscriberRole.isEmpty() && !lstSubscribers.contains(caSubscriberRole)) {
					lstSubscribers.add(caSubscriberRole);
				}
			}

			// When the environment variable ECM_CA_Perfo_ODT is exactly "1", the checks below are
			// skipped. The method then goes on with an empty list or any event name, and the final
			// branches still send mail only for the two affected-item events.
			boolean runTest = true;
			String perfoFlag = System.getenv("ECM_CA_Perfo_ODT");
			if (perfoFlag == null || perfoFlag.isEmpty() || !perfoFlag.equals("1")) {
				runTest = false;
			}

			if (runTest) {
				_log.trace("TEST");
			} else {
				// When not in test mode, the method returns early if there are no subscribers or
				// the event is neither affected-item added nor removed. No database reads or mail
				// follow in that case.
				if (lstSubscribers.isEmpty() || (!notificationName.equals("ECMAffectedItemAddedEvent") && !notificationName.equals("ECMAffectedItemRemovedEvent"))) {
					return;
				}
			}


			StringList selects = new StringList();
			selects.add("physicalid");
			selects.add("name");

			//Read the names of the change action, its change order and its change requests
			List arrBusIds = new ArrayList();
			arrBusIds.add(change.getChangeActionPhysicalId());
			if (coBO != null) {
				arrBusIds.add(coBO.getObjectId());
			}

			List lstCRIds = new ArrayList();
			if (lstCRConneted != null && !lstCRConneted.isEmpty()) {
				for (Object caObject : lstCRConneted) {
					BusinessObject crBO = (BusinessObject) caObject;
					arrBusIds.add(crBO.getObjectId());
					lstCRIds.add(crBO.getObjectId());
				}
			}

			// The CA, CO and CR names are read in one batch call and matched back by physical id.
			// The CO id is tested first, then the CR ids, then the CA id, so an id found in more
			// than one set takes only the first role.
			Iterator it = BusinessObject.getSelectBusinessObjectData(context, (String[]) arrBusIds.toArray(new String[arrBusIds.size()]), selects).iterator();
			while (it.hasNext()) {
				BusinessObjectWithSelect bows = (BusinessObjectWithSelect) it.next();
				String buId = bows.getSelectData("physicalid");
				String name = bows.getSelectData("name");
				// coBO.getObjectId() is compared with the physicalid select, so the CO name is
				// found only when the two ids are in the same form.
				if (coBO != null && buId.equals(coBO.getObjectId())) {
					relChangeOrderId = name;
				} else if (lstCRIds.contains(buId)) {
					lstCRNames.add(name);
				} else if (buId.equals(change.getChangeActionPhysicalId())) {
					strCAName = name;
				}
			}

			// With several CRs the names are joined by List.toString, for example "[CR-1, CR-2]".
			// With none the value stays "None".
			if (lstCRNames != null && !lstCRNames.isEmpty()) {
				strCRs = lstCRNames.toString();
			}

			if (item != null && item.exists(context)) {
				StringList lstObectBusSelects = new StringList();
				String selAttributeType = "type";
				String selAttributeTitle = "title";
				String selAttributeAPTitle = "attribute[Title]";
				String selAttributePEVName = "attribute[PLMEntity.V_Name]";
				String selAttributePEExternalID = "attribute[PLMEntity.PLM_ExternalID]";
				String selName = "name";
				String selRevision = "revision";
				lstObectBusSelects.add(selAttributeType);
				lstObectBusSelects.add(selAttributeTitle);
				lstObectBusSelects.add(selAttributeAPTitle);
				lstObectBusSelects.add(selAttributePEVName);
				lstObectBusSelects.add(selAttributePEExternalID);
				lstObectBusSelects.add(selName);
				lstObectBusSelects.add(selRevision);
				BusinessObjectWithSelect bows = item.select(context, lstObectBusSelects);

				String obAttributeType = bows.getSelectData(selAttributeType);
				_log.trace("type : {}", obAttributeType);
				String obAttributeName = bows.getSelectData(selName);
				_log.trace("name : {}", obAttributeName);
				String obAttributeRev = bows.getSelectData(selRevision);
				_log.trace("revision : {}", obAttributeRev);
				String obAttributeTitle = bows.getSelectData(selAttributeTitle);
				_log.trace("title : {}", obAttributeTitle);
				String obAPTitle = bows.getSelectData(selAttributeAPTitle);
				_log.trace("attributeTitle : {}", obAPTitle);
				String obPEVName = bows.getSelectData(selAttributePEVName);
				_log.trace("attributeVName : {}", obPEVName);
				String obPEExternalID = bows.getSelectData(selAttributePEExternalID);
				_log.trace("attributePLMExternalId : {}", obPEExternalID);

				// "#DENIED!" marks a value the user cannot read. In that case the type keeps its
				// "Denied" placeholder.
				if (obAttributeType != null && !obAttributeType.equals("#DENIED!")) {

					IPLMDictionaryPublicClassItf classItf = null;
					classItf = new IPLMDictionaryPublicFactory().getDictionary().getClass(context, obAttributeType);
					if (classItf != null) {
						obType = classItf.getNLSValue(context);
					} else {
						obType = obAttributeType;
					}
				}

				// The display name is the first readable, non-empty value in this order: title,
				// Title attribute, V_Name, PLM_ExternalID, then name. If none applies it stays
				// "Denied".
				if (obAttributeTitle != null && !obAttributeTitle.isEmpty() && !obAttributeTitle.equals("#DENIED!")) {
					obName = obAttributeTitle;
				} else if (obAPTitle != null && !obAPTitle.isEmpty() && !obAPTitle.equals("#DENIED!")) {
					obName = obAPTitle;
				} else if (obPEVName != null && !obPEVName.isEmpty() && !obPEVName.equals("#DENIED!")) {
					obName = obPEVName;
				} else if (obPEExternalID != null && !obPEExternalID.isEmpty() && !obPEExternalID.equals("#DENIED!")) {
					obName = obPEExternalID;
				} else if (obAttributeName != null && !obAttributeName.isEmpty() && !obAttributeName.equals("#DENIED!")) {
					obName = obAttributeName;
				}

				if (obAttributeRev != null && !obAttributeRev.equals("#DENIED!")) {
					obRev = obAttributeRev;
				}
			}

			// The flowdown added mail passes no item type, name or revision. The other three mails
			// do include them.
			if (isImpactedItemsModified) {
				if (notificationName.equals("ECMAffectedItemAddedEvent")) {
					_log.trace("Notification sent for ECMAffectedItemAddedEvent on flowdown");
					MailUtil.sendNotification(context, lstSubscribers, new StringList(), new StringList(),
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Subject.ProposedChangesFlowdownAddedUnder"),
							new String[]{"caName", "coName", "crName"},
							new String[]{strCAName, relChangeOrderId, strCRs},
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Body.ProposedChangesFlowdownAddedUnder"),
							new String[]{"caName", "coName", "crName"},
							new String[]{strCAName, relChangeOrderId, strCRs},
							new StringList(), context.getRole(), "emxEnterpriseChangeMgtStringResource");
				} else if (notificationName.equals("ECMAffectedItemRemovedEvent")) {
					_log.trace("Notification sent for ECMAffectedItemRemovedEvent on flowdown");
					MailUtil.sendNotification(context, lstSubscribers, new StringList(), new StringList(),
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Subject.ProposedChangesFlowdownRemovedFrom"),
							new String[]{"caName", "coName", "crName", "objectType", "objectName", "objectRevision"},
							new String[]{strCAName, relChangeOrderId, strCRs, obType, obName, obRev},
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Body.ProposedChangesFlowdownRemovedFrom"),
							new String[]{"caName", "coName", "crName", "objectType", "objectName", "objectRevision"},
							new String[]{strCAName, relChangeOrderId, strCRs, obType, obName, obRev},
							new StringList(), context.getRole(), "emxEnterpriseChangeMgtStringResource");
				}
			} else {
				if (notificationName.equals("ECMAffectedItemAddedEvent")) {
					_log.trace("Notification sent for ECMAffectedItemAddedEvent");
					MailUtil.sendNotification(context, lstSubscribers, new StringList(), new StringList(),
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Subject.ProposedChangesAddedUnder"),
							new String[]{"caName", "coName", "crName", "objectType", "objectName", "objectRevision"},
							new String[]{strCAName, relChangeOrderId, strCRs, obType, obName, obRev},
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Body.ProposedChangesAddedUnder"),
							new String[]{"caName", "coName", "crName", "objectType", "objectName", "objectRevision"},
							new String[]{strCAName, relChangeOrderId, strCRs, obType, obName, obRev},
							new StringList(), context.getRole(), "emxEnterpriseChangeMgtStringResource");
				} else if (notificationName.equals("ECMAffectedItemRemovedEvent")) {
					_log.trace("Notification sent for ECMAffectedItemRemovedEvent");
					MailUtil.sendNotification(context, lstSubscribers, new StringList(), new StringList(),
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Subject.ProposedChangesRemovedFrom"),
							new String[]{"caName", "coName", "crName", "objectType", "objectName", "objectRevision"},
							new String[]{strCAName, relChangeOrderId, strCRs, obType, obName, obRev},
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Body.ProposedChangesRemovedFrom"),
							new String[]{"caName", "coName", "crName", "objectType", "objectName", "objectRevision"},
							new String[]{strCAName, relChangeOrderId, strCRs, obType, obName, obRev},
							new StringList(), context.getRole(), "emxEnterpriseChangeMgtStringResource");
				}
			}
		} catch (Exception e) {
			_log.error("Exception caught in notifySubscribersForProposed, should not prevent proposed change modifications");
			_log.trace("Exception message : {}", e.getMessage());
			_log.trace("Exception stack : {}", e.getStackTrace());

			Context.TransactionType eTxnType = context.getTransactionInfo();
			if (eTxnType.equals(Context.TransactionType.TRANSACTION_TYPE_ABORTING) || eTxnType.equals(Context.TransactionType.TRANSACTION_TYPE_INACTIVE)) {
				_log.trace("Transaction was killed, throw the exception...");
				throw e;
			}
		}
	}

	
	
    /**
     *@deprecated Use mergeChangeActionsInternal(context, List<ChangeAction> changeActions) instead.
     *
     */
	@Deprecated
	public IChangeAction mergeChangeActions(Context context, List<IChangeAction> cas) throws Exception{
		// Each element is cast to ChangeAction, so any IChangeAction of another implementation
		// throws ClassCastException here.
		return mergeChangeActionsInternal (context, cas.stream().map(instance -> (ChangeAction)instance).collect (Collectors.toList()));
	}
	

    @Deprecated
    public IChangeActionConfigurationRevisionUtil createConfigurationRevisionUtil(String configuration, String revision, Set<String> _environments) 
    {
        IChangeActionConfigurationRevisionUtil util = new ChangeActionConfigurationRevisionUtil(
        		configuration, revision, _environments
        		);
        
        return util;
    }
  

	@Deprecated
	@Override
	public ChangeActionQuery createChangeActionQuery(Context context, IChangeActionQueryParameters parameters) throws Exception { 
		_log.trace("createChangeActionQuery start");
		// The parameters must be a ChangeActionQueryParameters. Any other implementation fails the
		// cast.
		return new ChangeActionQuery(context, ((ChangeActionQueryParameters)parameters));
	}

  @Deprecated
  public Map<String, Map<String,String>> getImpactsFromListObject(Context context, List<String> listPhysicalIds) throws Exception {
    // Keeps the old behaviour, where realized changes are always counted as impacts.
    return getImpactsFromListObject(context, listPhysicalIds, true);
  }

  @Deprecated
  public Map<String, Map<String,String>> getImpactsFromListObject(Context context, List<String> listPhysicalIds,
                                                                  boolean includeRealized) throws Exception {
    // Verify the license
    ChangeActionUtil.checkForReadLicenseAllowed(context);

    // Physical ids are wrapped only by physical id here, without global info from the context as
    // the other methods use.
    List<ResourceHandler> handlerList = new ArrayList<>();
    for (String physicalId : listPhysicalIds) {
      BusinessObjectHandler handler = new BusinessObjectHandler.Builder()
                                            .setPhysicalId(physicalId)
                                            .build();
      handlerList.add(handler);
    }
    Map<ResourceHandler, Map<String, String>> rc = getInternalImpactsFromList3DSpaceResource(context, handlerList, includeRealized);

    // Collectors.toMap throws IllegalStateException if two handlers give the same URI, so
    // duplicate physical ids in the input make this call fail rather than merge.
    return rc.entrySet().stream().collect(Collectors.toMap(
        x -> ((ResourceHandler)x.getKey()).getURI(),
        x -> x.getValue()
    ));
  }

  @Deprecated
  public Map<String, Map<String, String>> getChangeActionsFromReferentialId(Context context, String referentialId) throws Exception {
    _log.trace("getChangeActionsFromReferentialId start");

    // Verify the license
    ChangeActionUtil.checkForReadLicenseAllowed(context);

    // The map to return
    Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();

    /*
     * CA selectables : physicalid, logicalid, majorid, name, type, current
     */

    // Selectables to get
    StringList selects = new StringList();
    selects.add("physicalid");
    selects.add("logicalid");
    selects.add("majorid");
    selects.add("type");
    selects.add("name");
    selects.add("current");

    // Relationship to find
    String sRelPattern = ChangeActionUtil.getRel_RelatedItem(context) + "," + PLMJUnifiedChangeUtils.getRel_RefDocument(context);

    // Types to find on relationship
    String sRelType = ChangeActionUtil.getType_CA(context);

    // Get CA objects related to the referential object
    DomainObject dom = new DomainObject(referentialId);
    // Follows both relationship types one level deep and keeps only CA objects at the end side,
    // with no where clauses and no limit.
    MapList caMapList = dom.getRelatedObjects(context,
                                              sRelPattern, // relationship pattern
                                              sRelType, // item pattern
                                              selects, // object selects
                                              null, // relationship selects
                                              true, // extract objects at end side of relationship
                                              false, // don't extract object at origin side of relationship
                                              (short)1, // recursion level
                                              "", // object where clause
                                              "", // relationship where clause
                                              0);

    _log.trace("Number of objects found is : " + caMapList.size());

    // Extract result for caMapList
    for (Object objig : caMapList) {
      // Each row of the MapList is a map from selectable name to value, keyed by the names added
      // above.
      Map<String, String> obj = (Map<String, String>) objig;

      String sCaPid = obj.get("physicalid");
      _log.trace("caPid : {}", sCaPid);

      String sCaLid = obj.get("logicalid");
      _log.trace("caLid : {}", sCaLid);

      String sCaMid = obj.get("majorid");
      _log.trace("caMid : {}", sCaMid);

      String sCaType = obj.get("type");
      _log.trace("caType : {}", sCaType);

      String sCaName = obj.get("name");
      _log.trace("caName : {}", sCaName);

      String sCaCurrent = obj.get("current");
      _log.trace("caCurrent : {}", sCaCurrent);

      // The same CA can be reached through both relationship types; only the first row seen for a
      // physical id is kept, and later rows for it are ignored.
      if (result.get(sCaPid) == null) {
        Map<String, String> pidResult = new HashMap<String, String>();
        // Empty or null selectable values are left out of the inner map, so callers must treat a
        // missing key as "no value" rather than expect an empty string.
        if (sCaLid != null && !sCaLid.isEmpty()) {
          pidResult.put("logicalid", sCaLid);
        }
        if (sCaMid != null && !sCaMid.isEmpty()) {
          pidResult.put("majorid", sCaMid);
        }
        if (sCaType != null && !sCaType.isEmpty()) {
          pidResult.put("type", sCaType);
        }
        if (sCaName != null && !sCaName.isEmpty()) {
          pidResult.put("name", sCaName);
        }
        if (sCaCurrent != null && !sCaCurrent.isEmpty()) {
          pidResult.put("current", sCaCurrent);
        }
        result.put(sCaPid, pidResult);
      }
    }
    _log.trace("getChangeActionsFromReferentialId end");
    return result;
  }

  @Deprecated
  public Map<String, Map<String, String>> getChangeActionsFromContextPid(Context context, String contextPid) throws Exception {
    _log.trace("getChangeActionsFromContextPid start");

    // Verify the license
    ChangeActionUtil.checkForReadLicenseAllowed(context);

    // The map to return
    Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();

    // Find CA paths ending with the context physical id
    PathQuery pathQuery = new PathQuery();
    // The criterion matches context paths whose last element is the given physical id.
    pathQuery.setPathType(ChangeActionUtil.get_ContextPath(context));
    List<String> criterionValues = new ArrayList<String>();
    criterionValues.add(contextPid);
    pathQuery.setCriterion(PathQuery.ENDS_WITH_ANY, criterionValues);

    /*
     * CA selectables : physicalid, logicalid, majorid, name, type, current
     */

    // Selectables to get on the path owner
    StringList selects = new StringList();
    selects.add("owner.physicalid");
    selects.add("owner.logicalid");
    selects.add("owner.majorid");
    selects.add("owner.type");
    selects.add("owner.name");
    selects.add("owner.current");

    // Iterate over the paths found
    PathQueryIterator paths = null;

    try {
      // The path query is read with 60 as its limit argument and no extra path selects; selected
      // values come from the path owner, which is the CA.
      paths = pathQuery.getIterator(context, selects, (short) 60, new StringList());
      // With no matching path the method returns an empty map, while the finally block still
      // closes the iterator.
      if (!paths.hasNext()) {
        _log.trace("Object is not connected to any CA");
        return result;
      }
      else {
        while (paths.hasNext()) {

          PathWithSelect path = paths.next();
          String sCaPid = path.getSelectData("owner.physicalid");
          _log.trace("caPid : {}", sCaPid);

          String sCaLid = path.getSelectData("owner.logicalid");
          _log.trace("caLid : {}", sCaLid);

          String sCaMid = path.getSelectData("owner.majorid");
          _log.trace("caMid : {}", sCaMid);

          String sCaType = path.getSelectData("owner.type");
          _log.trace("caType : {}", sCaType);

          String sCaName = path.getSelectData("owner.name");
          _log.trace("caName : {}", sCaName);

          String sCaCurrent = path.getSelectData("owner.current");
          _log.trace("caCurrent : {}", sCaCurrent);

          // A CA owning several context paths that end with this id appears once; the first path
          // read supplies its values.
          if (result.get(sCaPid) == null) {
            Map<String, String> pidResult = new HashMap<String, String>();
            if (sCaLid != null && !sCaLid.isEmpty()) {
              pidResult.put("logicalid", sCaLid);
            }
            if (sCaMid != null && !sCaMid.isEmpty()) {
              pidResult.put("majorid", sCaMid);
            }
            if (sCaType != null && !sCaType.isEmpty()) {
              pidResult.put("type", sCaType);
            }
            if (sCaName != null && !sCaName.isEmpty()) {
              pidResult.put("name", sCaName);
            }
            if (sCaCurrent != null && !sCaCurrent.isEmpty()) {
              pidResult.put("current", sCaCurrent);
            }
            result.put(sCaPid, pidResult);
          }
        }
      }
    }
    finally {
      // The iterator holds a server-side query, so it is closed on every exit, including the early
      // return and any exception thrown while reading.
      if (paths != null) {
        paths.close();
      }
    }
    _log.trace("getChangeActionsFromContextPid end");
    return result;
  }

  @Deprecated
  public Map<String, Map<IChangeAction, IChangeActionServices.Proposed>> getProposedAndCaFromListObject(
      Context context, List<BusinessObject> listObjects) throws Exception {
    // Verify the license
    ChangeActionUtil.checkForReadLicenseAllowed(context);

    List<ResourceHandler> handlerList = new ArrayList<>();
    // Global info is read through the context for each object, so every input object must be
    // accessible to the current user.
    for (BusinessObject object : listObjects) {
      BusinessObjectHandler handler = new BusinessObjectHandler.Builder()
                                            .setGlobalInfo(context, object)
                                            .build();
      handlerList.add(handler);
    }
    Map<ResourceHandler, Map<ChangeAction, IXChangeActionServices.XProposed>> rc =
        getInternalProposedAndCaFromList3DSpaceResource(context, handlerList);

    // Outer keys become resource URIs and the new proposed values are translated back to the old
    // enum, so callers of the deprecated API keep the old types; duplicate URIs make toMap throw.
    return rc.entrySet().stream().collect(Collectors.toMap(
        x -> ((ResourceHandler)x.getKey()).getURI(),
        x -> x.getValue().entrySet().stream().collect(
            Collectors.toMap(
                y -> y.getKey(),
                y -> IXChangeActionServices.XProposed.translateToOld(y.getValue())
            )
        )
    ));
  }

  @Deprecated
  public Map<String, Map<IChangeAction, List<IRealizedChange>>> getRealizedAndCaFromListObjects(Context context, List<BusinessObject> listObjects, boolean bNewImplementation, boolean fillRega, boolean fillLogical) throws Exception {
    // Verify the license
    ChangeActionUtil.checkForReadLicenseAllowed(context);

    List<ResourceHandler> handlerList = new ArrayList<>();
    for (BusinessObject object : listObjects) {
      BusinessObjectHandler handler = new BusinessObjectHandler.Builder()
                                            .setGlobalInfo(context, object)
                                            .build();
      handlerList.add(handler);
    }
    Map<ResourceHandler, Map<ChangeAction, List<RealizedChange>>> rc =
        getInternalRealizedAndCaFromList3DSpaceResource(context, handlerList, bNewImplementation, fillRega, fillLogical);

    // Each list of realized changes is copied into a new ArrayList so it can be typed as
    // List<IRealizedChange>, which a List<RealizedChange> cannot be assigned to.
    return rc.entrySet().stream().collect(Collectors.toMap(
        x -> ((ResourceHandler)x.getKey()).getURI(),
        x -> x.getValue().entrySet().stream().collect(
            Collectors.toMap(
                y -> y.getKey(),
                y -> new ArrayList<>(y.getValue())
            )
        )
    ));
  }

  @Deprecated
  public Map<String, Map<IChangeAction, List<IOperation>>> getProposedOperationAndChangeActionFromIdList(Context context, List<String> listIds) throws Exception {
    // Verify the license
    ChangeActionUtil.checkForReadLicenseAllowed(context);

    List<ResourceHandler> handlerList = new ArrayList<>();
    // Despite the parameter name, each id is passed to setGlobalInfo as a physical id.
    for (String physicalId : listIds) {
      BusinessObjectHandler handler = new BusinessObjectHandler.Builder()
                                            .setGlobalInfo(context, physicalId)
                                            .build();
      handlerList.add(handler);
    }
    Map<ResourceHandler, Map<ChangeAction, List<Operation>>> rc =
        getInternalProposedOperationAndChangeActionFrom3DSpaceResourceList(context, handlerList);

    // Each operation list is copied to widen its element type to IOperation; the ChangeAction keys
    // are already IChangeAction.
    return rc.entrySet().stream().collect(Collectors.toMap(
        x -> ((ResourceHandler)x.getKey()).getURI(),
        x -> x.getValue().entrySet().stream().collect(
            Collectors.toMap(
                y -> y.getKey(),
                y -> new ArrayList<>(y.getValue())
            )
        )
    ));
  }

  @Deprecated
  public Map<String, List<IChangeActionServices.ChangeProcess>> getImpactingChangeProcessesFromPhysicalIds(Context context, List<String> listPhysicalId) throws Exception {
    // Verify the license
    ChangeActionUtil.checkForReadLicenseAllowed(context);

    List<ResourceHandler> handlerList = new ArrayList<>();
    for (String physicalId : listPhysicalId) {
      BusinessObjectHandler handler = new BusinessObjectHandler.Builder()
                                            .setGlobalInfo(context, physicalId)
                                            .build();
      handlerList.add(handler);
    }
    // Impacts are always computed with realized changes included, and the result feeds the
    // change-process lookup, so the order of these two calls matters.
    Map<ResourceHandler, Map<String, String>> internalImpacts =
        getInternalImpactsFromList3DSpaceResource(context, handlerList, true);
    Map<ResourceHandler, List<IXChangeActionServices.XChangeProcess>> rc =
        getInternalImpactingChangeProcessesFromPhysicalIds(context, internalImpacts);

    // Each new change process is translated back to the old type so the deprecated return type
    // stays the same.
    return rc.entrySet().stream().collect(Collectors.toMap(
        x -> ((ResourceHandler)x.getKey()).getURI(),
        x -> x.getValue().stream().map(
            y -> IXChangeActionServices.XChangeProcess.translateToOld(y)
        ).collect(Collectors.toList())
    ));
  }
}
