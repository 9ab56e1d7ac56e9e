/*
 * Creates NCR records linked to product-control and impacted items, lists NCRs, promotes a batch
 * of NCRs through the NCR record policy, moves ownership of complaint-kind objects and their
 * related items, and lists the change orders and requests connected to an NCR. Two private helpers
 * fetch the collaborating services from component factories on each call. promoteNCR and
 * transferOwnership open their own transaction, commit once after the whole batch and abort on the
 * first failure. createNCR leaves transactions to the caller. Each public method reports failures
 * as NCRException wrapping the cause. Create and promote require the RWA license; ownership
 * transfer requires COLS.
 */
package com.lanvebex.enovia.lsa.ncr.services.impl;

import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.SecurityContextUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.componentframework.ComponentException;
import com.lanvebex.enovia.lsa.componentframework.ComponentFactory;
import com.lanvebex.enovia.lsa.ncr.NCRConstants;
import com.lanvebex.enovia.lsa.ncr.NCRException;
import com.lanvebex.enovia.lsa.ncr.NCRUtil;
import com.lanvebex.enovia.lsa.ncr.services.NCRProductControlService;
import com.lanvebex.enovia.lsa.ncr.services.NCRService;
import com.lanvebex.enovia.lsa.ticket.services.ComplaintProductEvaluationService;
import com.calnera.apps.common.InboxTask;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * The class holds no fields, so calls share no state; schema names and services are resolved again
 * on every call.
 */
public class NCRServiceImpl extends AbstractService implements NCRService
{
	/** Helper method to get an instance of service */
	private NCRProductControlService getNCRProductControlService(matrix.db.Context context) throws ComponentException
	{
		// The service comes from the component registered as "LSANCRCoreComponent". A lookup
		// failure leaves here as ComponentException, and createNCR's outer catch wraps it into
		// NCRException.
		return (NCRProductControlService) ComponentFactory.getInstance(context, "LSANCRCoreComponent")
				.getService(NCRProductControlService.class);
	}
	
	/** Helper method to get an instance of service */
	private ComplaintProductEvaluationService getComplaintProductEvaluationService(matrix.db.Context context) throws NCRException
	{
		try
		{
			// Unlike the NCR helper, this one wraps a lookup failure into NCRException itself, so
			// transferOwnership only has to handle one checked type from it.
			return (ComplaintProductEvaluationService) ComponentFactory.getInstance(context, "LSATicketCoreComponent")
					.getService(ComplaintProductEvaluationService.class);
		}
		catch (ComponentException ce)
		{
			throw new NCRException(ce);
		}
	}
	
	/*
	 * Precondition: One object and One context at a time. The Caller is responsible for transaction management
	 * 
	 * @see com.lanvebex.enovia.lsa.ncr.services.NCRService#
	 * createNCR(matrix.db.Context, java.util.Map, java.util.List)
	 */
	public DomainObject createNCR(matrix.db.Context context, Map<String, String> mapNCRAttributes, List<DomainObject> listImpactedItem) throws NCRException
	{
		// Only the context and the attribute map are required. A null or empty impacted-item list
		// still creates an NCR, just with no links.
		Helper.ensureNotNull(context, "Context is null.");
		Helper.ensureNotNull(mapNCRAttributes, "NCR Attribute Map is null.");
		DomainObject dmoNCR = null;
		Helper.LSALicense[] licenses = null;
		String STR_CONNECTION_NCR_PRODUCT_CONTROL = null;
		String STR_CONNECTION_IMPACATED_ITEM = null;
		NCRProductControlService ncrProductControlService = null;
		// This single empty map is passed to createNCRProductControl for every impacted item, so
		// one instance is shared across the loop.
		HashMap mapNCRProductControlAttributes = new HashMap();
		DomainObject dmoNCRProductControl = null;
		try
		{
			// Check that the user is assigned the RWA license
			licenses = new Helper.LSALicense[] { Helper.LSALicense.RWA };
			// The license is checked before anything is created, so an unlicensed user leaves no
			// NCR behind.
			Helper.isLicenseAssigned(context, licenses);
			ncrProductControlService = getNCRProductControlService(context);
			String strType = "type_NCR", policy = "policy_NCRRecord";
			STR_CONNECTION_NCR_PRODUCT_CONTROL = "relationship_NCRProductControl";
			STR_CONNECTION_IMPACATED_ITEM = "relationship_ImpactedItem";
			// Create an NCR object and set the attributes
			dmoNCR = DomainObject.newInstance(context, Helper.autoName(context, strType, policy));
			Helper.ensureNotNull(dmoNCR, "dmoComplaintTicket");
			dmoNCR.setAttributeValues(context, mapNCRAttributes);
			String strErrorMessage = "";
			// Each impacted item is handled on its own. A failure on one item is counted and its
			// message kept, and the remaining items are still linked.
			if(!Helper.isNullOrEmpty(listImpactedItem))
			{
				int count = 0;
				for (Iterator iterator = listImpactedItem.iterator(); iterator
						.hasNext();)
				{
					DomainObject dmoImpacatedItem = (DomainObject) iterator
							.next();
					try
					{
					    // A null product control is accepted. The impacted item is still
					    // connected, just without a product-control link.
					    dmoNCRProductControl = ncrProductControlService.createNCRProductControl(context,dmoImpacatedItem, mapNCRProductControlAttributes);
					    if(dmoNCRProductControl!=null)
					    {
					    NCRUtil.connectObjects(context, dmoNCR,
								STR_CONNECTION_NCR_PRODUCT_CONTROL,
								dmoNCRProductControl, null);
					    }
						// If this connect throws after the product control was connected, that
						// link stays and the item still counts as failed.
						NCRUtil.connectObjects(context, dmoNCR,
								STR_CONNECTION_IMPACATED_ITEM, 
								dmoImpacatedItem, null);
					}
					catch (Exception e)
					{
					    // Only the message of the latest failure survives. It is used only when
					    // exactly one item was given.
					    count++;
					    strErrorMessage = e.getMessage(); 
					}
				}
				// Fail only when none of the impacted items could be processed
				if(count == listImpactedItem.size())
				{
				    // Example: one item that fails gives that item's own message. Three items that
				    // all fail give the localized "no valid impacted item" message. Three items
				    // with two failures raise nothing, and the NCR is returned with the one good
				    // link.
				    if(count==1)
				    {
				        throw new NCRException(strErrorMessage);
				    }
				    else
				    {
				        throw new NCRException(Helper.getI18NString(context, Helper.StringResource.NCR, "LQINCR.ImpactedItem.NoValidImpactedItemFound"));
				    }
				}
			}

		}
		catch (Exception exp)
		{
			// NCRExceptions raised above are wrapped again here, so the cause chain can hold an
			// NCRException. The NCR already created is left to the caller's transaction.
			throw new NCRException(exp);
		}
		return dmoNCR;
	}
	/**
	 * The caller's select list must be non-empty and modifiable. Fixed selects are appended to it
	 * in place, so the caller sees them after the call. The where clause is passed through
	 * unchanged.
	 */
	public MapList getNCRs(matrix.db.Context context,
			StringList busSelectList, String strWhereClause)
			throws NCRException
	{
		String strType = null;
		String strVault = null;
		MapList mlNCRList = new MapList();
		try
		{
			Helper.ensureNotEmpty(busSelectList, "Bus select list is empty");
			strType = PropertyUtil.getSchemaProperty(context,
					"type_NCR");
			// If the schema type or the context vault name resolves empty, no query runs and an
			// empty MapList is returned.
			strVault = context.getVault().getName();
			if (!Helper.isNullOrEmpty(strType)
					&& !Helper.isNullOrEmpty(strVault))
			{

				busSelectList.add(DomainObject.SELECT_ID);
				busSelectList.add(DomainObject.SELECT_NAME);
				busSelectList.add(DomainObject.SELECT_CURRENT);
				busSelectList.add(DomainObject.SELECT_ORGANIZATION);
				busSelectList.add(DomainObject.SELECT_ORIGINATOR);
				busSelectList.add(DomainObject.SELECT_OWNER);
				busSelectList.add(DomainObject.SELECT_TYPE);
				busSelectList.add(DomainObject.SELECT_ORIGINATED);

				// The severity attribute is selected by its resolved schema name, so result maps
				// key it by the attribute-select form of that name.
				busSelectList.add(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_ComplaintTicketSeverity")));
				mlNCRList = DomainObject.findObjects(context, strType, null,
						strWhereClause, busSelectList);
			}
		}
		catch (FrameworkException exp)
		{
			throw new NCRException(exp);
		}
		// If findObjects throws a FrameworkException, it is wrapped into NCRException.
		return mlNCRList;
	}
	/**
	 * Validates the inputs, then for each NCR checks its type, its source state and the user's
	 * access. It writes the rationale attributes the target needs and promotes the object. All of
	 * this runs in one transaction, so one bad object rolls back the whole batch.
	 */
	public void promoteNCR(matrix.db.Context context,
			NCRConstants.NCRRecordPolicyState nCRRecordPolicyState, 
			String strRational,List<DomainObject> listNCR)
			throws NCRException
	{
		// A null rationale is rejected here for every target. An empty rationale is rejected
		// further down, and only for the Invalid and Closed targets.
		Helper.ensureNotEmpty(listNCR, "List of NCR objects cannot be empty.");
		Helper.ensureNotNull(strRational, "Reason for promotion cannot be null.");
		Helper.ensureNotNull(nCRRecordPolicyState, "Target state name cannot be null.");
		String strNCRRecordPolicyState = nCRRecordPolicyState.toString();
		DomainObject dmoNCR = null;
		boolean isType;
		Map mapPromote=new HashMap();
		String strRelationshipName = null;
		String strStateCreate = null;
		String strStateReview = null;
		String strStateClose = null;
		// Only slots 0 and 1 are ever filled. For a target outside REVIEW, CLOSED and INVALID both
		// stay null. equalsIgnoreCase(null) returns false, so every object then fails the
		// source-state check.
		String[] strSourceStates = new String[3];// allowed source states for the target state
		try
		{
			Helper.LSALicense[] licenses = new Helper.LSALicense[] { Helper.LSALicense.RWA };
			Helper.isLicenseAssigned(context, licenses);
			strRelationshipName = PropertyUtil.getSchemaProperty(context,
					"attribute_BranchTo");
			strStateCreate = FrameworkUtil
					.lookupStateName(context, PropertyUtil.getSchemaProperty(
							context, "policy_NCRRecord"), "state_Create");
			strStateReview = FrameworkUtil
					.lookupStateName(context, PropertyUtil.getSchemaProperty(
							context, "policy_NCRRecord"), "state_Review");
			strStateClose = FrameworkUtil
					.lookupStateName(context, PropertyUtil.getSchemaProperty(
							context, "policy_NCRRecord"), "state_Closed");
			// Allowed source states: REVIEW from Create, CLOSED from Review, INVALID from Create
			// or Review. The real state names come from the policy lookups above.
			switch (nCRRecordPolicyState)
			{
			case REVIEW:
				strSourceStates[0] = strStateCreate;
				break;
			case CLOSED:
				strSourceStates[0] = strStateReview;
				break;
			case INVALID:
				strSourceStates[0] = strStateCreate;
				strSourceStates[1] = strStateReview;
				break;
			default:
				break;
			}
			// The transaction starts only after the schema lookups. The inner catch aborts it, so
			// promotions already done in the batch are undone too.
			ContextUtil.startTransaction(context, true);
			try
			{
				for (Iterator iterator = listNCR.iterator(); iterator.hasNext();)
				{
					dmoNCR = (DomainObject) iterator.next();
					dmoNCR.getId(context);
					// Check if the object is of NCR type
					isType = Helper.getTypeKindOf(
							context,
							dmoNCR,
							new String[]
							{ "type_NCR" })
							.containsValue(Boolean.TRUE);
					// If the object is not an NCR then throw exception
					if (!isType)
					{
						throw new NCRException(Helper.getI18NString(context, Helper.StringResource.NCR, "LQINCR.NCR.InvalidTypeError"));
					}
					// Get the current state of the object
					String strCurrentState = dmoNCR.getInfo(context,
							DomainObject.SELECT_CURRENT);
					// Check if the current state of object = any of the
					// source states specified
					boolean foundState = false;
					// The object's state is compared case-insensitively against the looked-up
					// names. For example, target CLOSED accepts only an object currently in the
					// Review state.
					if (strCurrentState
							.equalsIgnoreCase(strSourceStates[0])
							|| strCurrentState
									.equalsIgnoreCase(strSourceStates[1]))
						foundState = true;
					if (!foundState)
					{
						throw new NCRException(Helper.getI18NString(context, Helper.StringResource.NCR, "LQINCR.NCR.PromoteNCR.InvalidSourceStateError"));
					}
					// Check the access of the user on the object
					dmoNCR.checkAccess(context, (short) 1);
					// The access check with mask 11 must succeed, or the object is rejected with
					// the localized error.
					if (!dmoNCR.checkAccess(context, (short) 11))
					{
						throw new NCRException(Helper.getI18NString(context, Helper.StringResource.NCR,  "LQINCR.NCR.PromoteToInvalid.CICanNotInvalidateInCreateStateError"));
					}
					// The target enum's toString value is compared with the literal
					// "state_Invalid" and "state_Closed". When neither matches, the object is
					// promoted with no attribute changes.
					if (strNCRRecordPolicyState
							.equalsIgnoreCase("state_Invalid"))
					{
						Helper.ensureNotEmpty(strRational,
								Helper.getI18NString(context, Helper.StringResource.NCR, "LQINCR.NCR.PromoteToInvalid.InvalidRationaleNotProvidedError"));
						
						// mapPromote is created once outside the loop, so its entries carry over
						// between objects. In a batch these keys are simply rewritten with the
						// same values.
						mapPromote.put(
									PropertyUtil.getSchemaProperty(context,
											"attribute_ComplaintInvalidator"),
									context.getUser());
						
						mapPromote.put(
									PropertyUtil.getSchemaProperty(context,
											"attribute_ComplaintInvalidRationale"),
									strRational);
						dmoNCR.setAttributeValues(context, mapPromote);
						// The attribute resolved from "attribute_BranchTo" is set to the literal
						// value "state_Invalid".
						dmoNCR.setAttributeValue(context, strRelationshipName,
								"state_Invalid");
					}
					if (strNCRRecordPolicyState
							.equalsIgnoreCase("state_Closed"))
					{
						// Closing requires a non-empty rationale, which is stored in the
						// reason-for-closure attribute.
						Helper.ensureNotEmpty(strRational,
								Helper.getI18NString(context, Helper.StringResource.COLS, "LQINCR.NCR.PromoteToClose.ReasonForClosureNotProvidedError"));
						mapPromote.put(PropertyUtil.getSchemaProperty(context, "attribute_ReasonForClosure"), strRational);
						dmoNCR.setAttributeValues(context, mapPromote);
					}
					// promote takes no target. The enum only decides the allowed source states and
					// which attributes are written first.
					dmoNCR.promote(context);
				}
				ContextUtil.commitTransaction(context);
			}
			catch (Exception exp)
			{
				// The abort runs before the wrap, so the outer catch below only wraps the error
				// again.
				ContextUtil.abortTransaction(context);
				throw new NCRException(exp);
			}
		}
		catch (Exception exp)
		{
			throw new NCRException(exp);
		}
	}
	/** Method to change ownership of the given objects and of their related items **/
	public void transferOwnership(matrix.db.Context context, List<DomainObject> listNCR,DomainObject dmoItemNewOwner, String strChangeRationale,
			List<String> listRelationshipName,List<String> listType,NCRConstants.Action action) throws NCRException
	{
		// Each object in listNCR must be a complaint-ticket kind, and the new owner must be a
		// Person. The method moves ownership according to the action, then moves every related
		// object not already owned by the new owner. Where no investigation is linked, it also
		// adds a product evaluation. The whole batch runs in one transaction.
		Helper.ensureNotEmpty(listNCR, "list of NCR Domain Objects cannot be empty");
		Helper.ensureNotEmpty(strChangeRationale, "transferReason cannot be empty");
		Helper.ensureNotNull(listRelationshipName, "list of relationship names cannot be null");
		Helper.ensureNotNull(listType, "list of type names cannot be null");
		// Company and project start empty and are set only by the TRANSFER or ACCEPT branch. Under
		// any other action they keep the values from the previous object, and those values are
		// used for the related-item transfers.
		String strItemNewOwner = null;
		String strItemExixtingOwner = null;
		DomainObject dmoRelItem;
		String strRelationship = null;
		Map mapRelData;
		String strRelationshipInvestigation = null;
		boolean flagNCRInvestigation = false;
		Helper.LSALicense[] licenses = null;
		String RELATIONSHIP_ROUTE_TASK= null;
		String strCurrentState = null;
		String strCompany = "";
		String strProject = "";
		String strRelRouteBaseAttr = null;
		ComplaintProductEvaluationService cService = null;
		String strPECreateState = null;
		String strProductEvaluationId = null;
		try
		{
			licenses = new Helper.LSALicense[]  { Helper.LSALicense.COLS };
			Helper.isLicenseAssigned(context, licenses);
			// This is the Create state name of the NCR record policy. Objects currently in it get
			// no product evaluation.
			strPECreateState = FrameworkUtil.lookupStateName(context, PropertyUtil.getSchemaProperty(context, "policy_NCRRecord"), "state_Create");
			strRelationshipInvestigation = PropertyUtil.getSchemaProperty(context, "relationship_ComplaintInvestigation");
			strRelRouteBaseAttr = PropertyUtil .getSchemaProperty(context, "attribute_RouteBasePurpose");
			RELATIONSHIP_ROUTE_TASK= PropertyUtil.getSchemaProperty(context,"relationship_RouteTask");
			cService = getComplaintProductEvaluationService(context);
			// The service lookup runs before the transaction starts, so a lookup failure needs no
			// abort.
			ContextUtil.startTransaction(context, true);
			try
			{
				for (Iterator iterator = listNCR.iterator(); iterator.hasNext();)
				{
					// The flag is reset for each object, so one NCR's investigation never
					// suppresses another's evaluation.
					flagNCRInvestigation = false;
					DomainObject dmoNCR = (DomainObject) iterator.next();
					boolean isTypeComplaint = Helper.getTypeKindOf(context, dmoNCR,
							new String[]
							{ "type_COMPLAINTTICKETS" })
							.containsValue(Boolean.TRUE);
					if (!isTypeComplaint)
					{
						throw new NCRException(Helper.getI18NString(context, Helper.StringResource.NCR, "LQINCR.NCR.InvalidTypeError"));
					}
					// The new-owner check repeats for each object. A non-Person owner fails on the
					// first object and aborts the batch.
					boolean isTypePerson = Helper.getTypeKindOf(context, dmoItemNewOwner,
							new String[]
							{ "type_Person" })
							.containsValue(Boolean.TRUE);
					
					if (isTypePerson)
					{
						strItemNewOwner = dmoItemNewOwner.getInfo(context, DomainObject.SELECT_NAME);
					}
					else
					{
						throw new NCRException(Helper.getI18NString(context, Helper.StringResource.NCR, "LQINCR.NCR.InvalidPerson"));
					}
					// The owner, state and id are read before any transfer. The old owner is still
					// available for task delegation and for the evaluation-owner comparison.
					Map mapCIData = dmoNCR.getInfo(context, Helper.stringList(new String[]{DomainObject.SELECT_OWNER,DomainObject.SELECT_CURRENT,DomainObject.SELECT_ID}));
					strItemExixtingOwner = (String) mapCIData.get(DomainObject.SELECT_OWNER);
					strCurrentState = (String) mapCIData.get(DomainObject.SELECT_CURRENT);
					// The access check with mask 9 must succeed before any change is made to this
					// object.
					if(!dmoNCR.checkAccess(context, (short) 9))
					{
						throw new NCRException(Helper.getI18NString(context, Helper.StringResource.NCR, "LQINCR.NCR.PromoteNCR.InvalidCurrentStateError"));
					}
					// TRANSFER takes company and project from the new owner's default security
					// context and writes the rationale before the transfer. ACCEPT takes them from
					// the current user's role and writes the rationale after. Other actions leave
					// the object's owner unchanged.
					switch (action.name())
					{
					case "TRANSFER":
						// A new owner without a default security context aborts the whole batch.
						String strDefaultCredentials = PersonUtil.getDefaultSecurityContext(context,strItemNewOwner);
						if (Helper.isNullOrEmpty(strDefaultCredentials)) 
						{
							throw new NCRException(Helper.getI18NString(context, Helper.StringResource.NCR, "NCR.Error.NoDefaultCredentialsAssigned"));
						}
						strCompany = SecurityContextUtil.getCompany(context, strDefaultCredentials);
						strProject = SecurityContextUtil.getProject(context,  strDefaultCredentials);
						dmoNCR.setAttributeValue(context,PropertyUtil.getSchemaProperty(context, "attribute_ReassignRationale"), strChangeRationale);
						dmoNCR.TransferOwnership(context,strItemNewOwner, strProject, strCompany);
						break;
					case "ACCEPT":
						String strUserRole = context.getRole();
						strCompany = SecurityContextUtil.getCompany(context,strUserRole);
						strProject = SecurityContextUtil.getProject(context,strUserRole);
						dmoNCR.TransferOwnership(context,strItemNewOwner, strProject, strCompany);
						dmoNCR.setAttributeValue(context,PropertyUtil.getSchemaProperty(context, "attribute_ReassignRationale"), strChangeRationale);
						break;
					default:
						break;
					}
					// The relationship and type lists become comma-separated patterns. For
					// example, ["relationship_A","relationship_B"] becomes
					// "relationship_A,relationship_B", and an empty list gives an empty pattern.
					StringBuilder sbRel = new StringBuilder();
					for(String strRel: listRelationshipName)
					{
						sbRel.append(strRel);
						sbRel.append(",");
					}
					if(0!=sbRel.length())
					{
						sbRel.deleteCharAt(sbRel.length()-1);
					}
					StringBuilder sbType = new StringBuilder();
					for(String strType:listType)
					{
						sbType.append(strType);
						sbType.append(",");
					}
					if(0!=sbType.length())
					{
						sbType.deleteCharAt(sbType.length()-1);
					}
					// Each related object's id, state, owner and route base purpose are selected,
					// together with each connecting relationship's id and name.
					List listConnectedObjs = QueryUtil.getRelatedObjects(context, dmoNCR, sbRel.toString(), sbType.toString(), Helper.stringList(new String[]
					        { DomainObject.SELECT_ID , DomainObject.SELECT_CURRENT, DomainObject.SELECT_OWNER,
								DomainObject.getAttributeSelect(strRelRouteBaseAttr) }),
							Helper.stringList(new String[]
							{ "id[connection]" , "name[connection]" }),

							Boolean.FALSE,
							Boolean.TRUE,
							(short) 0,
							null,
							null);

					for (Iterator itrCI = listConnectedObjs.iterator(); itrCI.hasNext();)
					{
						mapRelData = (Map) itrCI.next();
						String strRelItemId = (String) mapRelData.get(DomainObject.SELECT_ID);
						String strRelItemOwner = (String) mapRelData.get(DomainObject.SELECT_OWNER);
						String strRouteBasePurpose = (String) mapRelData.get( DomainObject.getAttributeSelect(strRelRouteBaseAttr) );
						strRelationship = (String) mapRelData.get("name[connection]");
						// Any relationship matching the investigation relationship marks the NCR
						// as investigated, whether or not that item is transferred.
						if(strRelationship.equalsIgnoreCase(strRelationshipInvestigation))
						{
							flagNCRInvestigation=true;
						}
						String strRelationshipId = (String) mapRelData.get("id[connection]");
						// Items already owned by the new owner are skipped; the comparison ignores
						// case. Each row's owner is dereferenced here, so it must be present.
						if (!strRelItemOwner.equalsIgnoreCase(strItemNewOwner))
						{
							
							// Items joined by the object-route relationship are handled with
							// super-user rights. Every other related item is transferred directly
							// as the current user.
							if (!Helper.isNullOrEmpty(strRelationship) && strRelationship.equalsIgnoreCase(PropertyUtil
									.getSchemaProperty(context,"relationship_ObjectRoute"))) 
							{
								// The callback reads these values by position, so their order must
								// match the indexes 0 to 7 read inside it.
								String[] inputs = new String[] { strRelationshipId ,strItemNewOwner, strItemExixtingOwner, strProject, strCompany, strRelItemId, strRouteBasePurpose, RELATIONSHIP_ROUTE_TASK };
								Helper.runWithSuperUser(context, new Helper.Callable() {
									  public Object run(matrix.db.Context context, Object... inputs) throws NCRException 
									  {
										  try {
										  String strRelationshipId = (String) inputs[0];
										  String strItemNewOwner = (String) inputs[1];
										  String strItemExixtingOwner = (String) inputs[2];
										  String strProject = (String) inputs[3];
										  String strCompany = (String) inputs[4];
										  String strRelItemId = (String) inputs[5];
										  String strRouteBasePurpose = (String) inputs[6];
										  String RELATIONSHIP_ROUTE_TASK = (String) inputs[7];
										  // Ad Hoc routes are moved back to the Review base state
										  AttributeList listAttr = new AttributeList(2);
										  DomainRelationship domRel = DomainRelationship.newInstance(	context, strRelationshipId);
										  String schemaAttribute = PropertyUtil	.getSchemaProperty(	context, "attribute_RouteBaseState");
										  String attributeValue = domRel .getAttributeValue(context,	schemaAttribute);
										  // A route whose base state is "Ad Hoc" has that
										  // relationship attribute set to the literal value
										  // "state_Review".
										  if (!Helper.isNullOrEmpty(attributeValue)	&& attributeValue.equalsIgnoreCase("Ad Hoc")) 
										  {
											  listAttr.addElement(new Attribute(	new AttributeType(schemaAttribute),"state_Review"));
											  domRel.setAttributes(context,	listAttr);
										  }
										  DomainObject dmoRelItem = DomainObject.newInstance(context, strRelItemId);
										  // Only routes whose base purpose is "Approval" have
										  // their open tasks delegated before the route itself is
										  // transferred.
										  if (!Helper.isNullOrEmpty(strRouteBasePurpose)	&& strRouteBasePurpose .equalsIgnoreCase("Approval"))
										  {
											  // Delegate the open tasks of the existing owner to the new owner
											  StringBuffer sb = new StringBuffer();
											  // Example: with an old owner ownerA, the filter
											  // reads (from[RT].to.owner=='ownerA' &&
											  // from[RT].to.current!=Complete). RT is the resolved
											  // route-task relationship name, so only the old
											  // owner's unfinished tasks match.
											  sb.append("(from[").append(RELATIONSHIP_ROUTE_TASK).append("].to.owner=='").append(strItemExixtingOwner).append("' && from[").append(RELATIONSHIP_ROUTE_TASK).append("].to.current!=Complete)");
											  List lstTasks = QueryUtil .getRelatedObjects(context,dmoRelItem,"relationship_RouteTask","type_InboxTask", Helper .stringList(new String[] { "id" }),
													null,true,false,(short) 0,sb.toString(),"");
											  String strRelId=null;
											  for (Iterator iterator2 = lstTasks .iterator(); iterator2.hasNext();)
											  {
												  Map mapEachItemData = (Map) iterator2.next();
												  strRelId=(String) mapEachItemData.get("id");
												  DomainObject dmoTask = DomainObject .newInstance(context, strRelId);
												  // A fresh InboxTask is bound to each task id before
												  // delegating. An empty new owner passes an empty
												  // string as the delegate id.
												  InboxTask inboxTask = (InboxTask) DomainObject.newInstance(context, DomainConstants.TYPE_INBOX_TASK);
												  if (strRelId != null && !"".equals(strRelId))
													{
														inboxTask.setId(strRelId);
													}
												  inboxTask.delegateTask(context,UIUtil.isNotNullAndNotEmpty(strItemNewOwner) ? PersonUtil.getPersonObjectID(context, strItemNewOwner) : "",	true);
											  }

										  }
										  // The route object changes owner after its tasks are
										  // delegated, using the company and project worked out
										  // for the NCR.
										  dmoRelItem.TransferOwnership(context,strItemNewOwner, strProject, strCompany);
										  }
										catch (Exception exception) {
											throw new NCRException(exception);
										}
									  return null;
									  }  }, inputs);
							}
							else 
							{
								// A plain related item changes owner as the current user, with the
								// same company and project.
								dmoRelItem = DomainObject.newInstance(context, strRelItemId);
								dmoRelItem.TransferOwnership(context, strItemNewOwner, strProject, strCompany);
							}

						}
					}
					// Create a product evaluation when no investigation is connected
					if (!flagNCRInvestigation && !strCurrentState.equalsIgnoreCase(strPECreateState))
					{
						// An evaluation is added only when no investigation link was found and the
						// object is not in the Create state. For example, an NCR in Review with no
						// investigation gets one, while an NCR in Create never does.
						strProductEvaluationId = Helper.autoName(context, "type_ComplaintProductEvaluation", "policy_ComplaintProductEvaluation");
						Helper.ensureNotEmpty(strProductEvaluationId, "strProductEvaluationId");
						// The evaluation is given to the new owner only when the owner actually
						// changed. The comparison uses the owner read before the transfer.
						if (!strItemExixtingOwner.equalsIgnoreCase(strItemNewOwner))
						{
							DomainObject.newInstance(context,strProductEvaluationId).setOwner(context, strItemNewOwner);
						}
						// The evaluation is attached to the complaint through the id read at the
						// start of this object's handling.
						cService .addProductEvaluationsToComplaint(context, new String[] { (String) mapCIData.get(DomainObject.SELECT_ID) }, new String[] { strProductEvaluationId });
					}
				}
				// A single commit follows the whole loop, so every object and its related items
				// change together or not at all.
				ContextUtil.commitTransaction(context);
			}
			catch (Exception exp)
			{
				ContextUtil.abortTransaction(context);
				throw new NCRException(exp);
			}

		}
		catch (Exception exp)
		{
			throw new NCRException(exp);
		}
	}
	

	/**
	 * Rejects anything that is not an NCR kind. Otherwise it returns the change orders and change
	 * requests joined by the data-source relationship, one level deep, each with its id, type,
	 * name, state and connection id.
	 */
	@Override
	public List<Map<?, ?>> getChanges(Context context, DomainObject dmoNCR)
			throws NCRException
	{
		boolean isType=Boolean.FALSE;
		List<Map<?, ?>> listRelatedChanges = null;
		try
		{
			//Check if the object is of NCR type or not
			isType=Helper.getTypeKindOf(context, dmoNCR,  new String[]{ "type_NCR" }).containsValue(Boolean.TRUE);
			if(!isType)
			{
				throw new NCRException(Helper.getI18NString(context, Helper.StringResource.NCR, "LQINCR.NCR.InvalidTypeError"));
			}
			
			
			// Both change types go into one comma-separated type pattern, so a single query
			// returns orders and requests together.
			listRelatedChanges = QueryUtil.getRelatedObjects(context,dmoNCR, "relationship_DataSource",ChangeConstants.TYPE_CHANGE_ORDER + ',' +ChangeConstants.TYPE_CHANGE_REQUEST, Helper.stringList(new String[]{ "id", "type", "name", "current"}), Helper.stringList(new String[]{ "id[connection]"}), true, false, (short) 1, null, null);
	    }
		catch (Exception exp)
		{
			throw new NCRException(exp);
		}
		// The returned list is null only when an exception was thrown instead, so callers always
		// receive a list or an NCRException.
		return listRelatedChanges;
	}
}
