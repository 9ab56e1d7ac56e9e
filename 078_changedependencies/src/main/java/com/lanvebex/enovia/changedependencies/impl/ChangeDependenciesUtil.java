package com.lanvebex.enovia.changedependencies.impl;

import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLicensingException;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class ChangeDependenciesUtil.
 */
public class ChangeDependenciesUtil {
	
	/** The Constant corequisiteLinkName. */
	public static final String corequisiteLinkName = "corequisite";
	
	/** The Constant prerequisiteLinkName. */
	public static final String prerequisiteLinkName = "prerequisite";
	
	/** The Constant StackingLinkName. */
	public static final String StackingLinkName = "stacking";
	
	/** The Constant ChgDecompositionLinkName. */
	public static final String ChgDecompositionLinkName = "chgdecomposition";
	
	/** The Constant independencyLinkName. */
	public static final String independencyLinkName = "independency";
	
	/** The Constant ChgPreqModeGoverned. */
	public static final String ChgPreqModeGoverned = "governed" ;
	
	public static final String ChgPreqModeUnGoverned = "ungoverned" ;
	
	public static final String ChgPreqModeGovernedTransitivity = "governedTransitivity" ;
	
	public static final String flowdownLinkName = "flowdownFrom";
	
	public static final String GroupLinkName = "group";
	
	/** The Constant ExchangeStatusObjectType. */
	public static final String ExchangeStatusObjectType = "PLMExchangeStatusDS";
	
	/** The Constant ExchangeStatusObjectOIDAttribute. */
	public static final String ExchangeStatusObjectOIDAttribute = "attribute[" + ExchangeStatusObjectType + "." + "V_OID]";
	
	/** The Constant ExchangeStatusObjectEditionTokenCDAttribute. */
	public static final String ExchangeStatusObjectEditionTokenCDAttribute = "attribute[" + ExchangeStatusObjectType + "." + "V_EditionTokenStatusCD]";
	
	/** The Constant EditionTokenStatus_Local. */
	public static final String EditionTokenStatus_Local = "LOCAL";
	
	/** The Constant EditionTokenStatus_Locked. */
	public static final String EditionTokenStatus_Locked = "LOCKED";
	
	/** The Constant EditionTokenStatus_Outgoing. */
	public static final String EditionTokenStatus_Outgoing = "OUTGOING";
	
	/** The Constant EditionTokenStatus_Incoming. */
	public static final String EditionTokenStatus_Incoming = "INCOMING";
	
	/** The Constant EditionTokenStatus_Distant. */
	public static final String EditionTokenStatus_Distant = "DISTANT";
	
	/** The Constant EditionTokenStatus_Unknown. */
	public static final String EditionTokenStatus_Unknown = "UNKNOWN";
	
	/** The Constant EditionTokenStatus_Delegator. */
	public static final String EditionTokenStatus_Delegator = "DELEGATOR";
	
	/** The Constant EditionTokenStatus_Delegated. */
	public static final String EditionTokenStatus_Delegated = "DELEGATED";
	
	/** The Constant EditionTokenStatus_Forward. */
	public static final String EditionTokenStatus_Forward = "FORWARD";

	/** The Constant physicalIdSelectable. */
	public static final String physicalIdSelectable = "physicalid";
	
	/** The Constant typeSelectable. */
	public static final String typeSelectable = "type";
	
	/** The Constant nameSelectable. */
	public static final String nameSelectable = "name";
	
	/** The Constant currentSelectable. */
	public static final String currentSelectable = "current";
	
	/** The Constant ownerSelectable. */
	public static final String ownerSelectable = "owner";
	
	/** The Constant policySelectable. */
	public static final String policySelectable = "policy";
	
	/** The Constant ECM_DEP_AVOID_LICENSING_CHECK. */
	public static final String ECM_DEP_AVOID_LICENSING_CHECK = "ECM_DepAvoidLicencingCheck";
	
	/** The Constant JSON_INPUTPHYSICALIDS. */
	public static final String JSON_INPUTPHYSICALIDS = "input_physical_ids";
	
	/** The Constant JSON_FILTER. */
	public static final String JSON_FILTER = "filter";
	
	/** The Constant JSON_RELTYPE. */
	public static final String JSON_RELTYPE = "rel_type";
	
	/** The Constant JSON_NAVIGATETOREL. */
	public static final String JSON_NAVIGATETOREL = "navigate_to_rel";
	
	/** The Constant JSON_PATTERNS. */
	public static final String JSON_PATTERNS = "patterns";
	
	/** The Constant JSON_PRIMITIVES. */
	public static final String JSON_PRIMITIVES = "primitives";
	
	/** The Constant JSON_NAVIGATEFROMREL. */
	public static final String JSON_NAVIGATEFROMREL = "navigate_from_rel";

	/** The Constant JSON_ID. */
	public static final String JSON_ID = "id";
	
	/** The Constant _log. */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);
	
	/**
	 * Gets the attribute_ synopsis.
	 *
	 * @param ctx the ctx
	 * @return the attribute_ synopsis
	 */
	public static final String getAttribute_Synopsis(Context ctx) {
		return  PropertyUtil.getSchemaProperty(ctx,"attribute_Synopsis");
	}
	
	/**
	 * Gets the attribute_ title.
	 *
	 * @param ctx the ctx
	 * @return the attribute_ title
	 */
	public static final String getAttribute_Title(Context ctx) {
		return  PropertyUtil.getSchemaProperty(ctx,"attribute_Title");
	}
	
	/**
	 * Gets the attribute_ estimated completion date.
	 *
	 * @param ctx the ctx
	 * @return the attribute_ estimated completion date
	 */
	public static final String getAttribute_EstimatedCompletionDate(Context ctx) {
		return  PropertyUtil.getSchemaProperty(ctx,"attribute_EstimatedCompletionDate");
	}
	
	/**
	 * Gets the attribute_ ca completion exception.
	 *
	 * @param ctx the ctx
	 * @return the attribute_ ca completion exception
	 */
	public static final String getAttribute_CACompletionException(Context ctx) {
		return  PropertyUtil.getSchemaProperty(ctx,"attribute_CACompletionException");
	}
	
	/**
	 * Gets the rel_ change order.
	 *
	 * @param ctx the ctx
	 * @return the rel_ change order
	 */
	public static final String getRel_ChangeOrder(Context ctx) {
		return  PropertyUtil.getSchemaProperty(ctx,"relationship_ChangeAction");
	}
	
	/**
	 * Gets the type_ ca.
	 *
	 * @param ctx the ctx
	 * @return the type_ ca
	 */
	public static final String getType_CA (Context ctx) {
		return PropertyUtil.getSchemaProperty(ctx,"type_ChangeAction");
	}
	
	/**
	 * Gets the type_ co.
	 *
	 * @param ctx the ctx
	 * @return the type_ co
	 */
	public static final String getType_CO (Context ctx) {
		return PropertyUtil.getSchemaProperty(ctx,"type_ChangeOrder");
	}
	
	/**
	 * Gets the rel_ change coordinator.
	 *
	 * @param ctx the ctx
	 * @return the rel_ change coordinator
	 */
	public static final String getRel_ChangeCoordinator(Context ctx) {
		return  PropertyUtil.getSchemaProperty(ctx,"relationship_ChangeCoordinator");
	}
	
	/**
	 * Retrieves the configuration option for the chaining mode (governed, ungoverned and governed transitivity modes).
	 *
	 * @param ctx the ctx
	 * @return the prerequisite mode expression
	 * @throws Exception the exception
	 */
	public static String getPrerequisiteModeExpression(Context ctx) throws Exception {
		return ChgPreqModeGoverned ;
	}
	
	/**
	 * Check if the BOs designated by a List of physical ids exist.
	 *
	 * @param context the context
	 * @param businesObjectIds the busines object ids
	 * @return true, if successful
	 * @throws Exception the exception
	 */
	public static boolean areBusinessObjectsExisting(Context context, List<String> businesObjectIds) throws Exception {
		// Every lookup runs under a pushed context, and the finally block always pops it, even
		// when the method returns early.
		try {
			ContextUtil.pushContext(context, null, null, null);
			
			for(String boId : businesObjectIds) {
				boolean boExists = false;
				try {
					// Any exception from the lookup counts as "does not exist", so the method
					// returns false and does not propagate the error.
					if (new BusinessObject(boId).exists(context))
						boExists = true;
				} catch(Exception e) {
					boExists = false;
				}
				if (!boExists)
					return false;
			}
		} finally {
			ContextUtil.popContext(context);
		}
		return true;
	}
	
	/**
	 * Check if the relationships designated by a List of unique relationship ids exist.
	 *
	 * @param context the context
	 * @param relationshipIds the relationship ids
	 * @return true, if successful
	 * @throws Exception the exception
	 */
	public static boolean areRelationshipsExisting(Context context, List<String> relationshipIds) throws Exception {
		try {
			ContextUtil.pushContext(context, null, null, null);
			
			for(String relId : relationshipIds) {
				boolean relExists = false;
				try {
					// Existence is checked through checkAccess with mask 0; any exception counts
					// as not existing.
					if (new Relationship(relId).checkAccess(context, (short) 0))
						relExists = true;
				} catch(Exception e) {
					relExists = false;
				}
				if (!relExists)
					return false;
			}
		} finally {
			ContextUtil.popContext(context);
		}
		return true;
	}
	
	/**
	 * Query data as super user.
	 *
	 * @param context the context
	 * @param objectSelects the object selects
	 * @param businesObjectIds the busines object ids
	 * @return the list
	 * @throws Exception the exception
	 */
	public static BusinessObjectWithSelectList queryDataAsSuperUser(Context context,StringList objectSelects, List<String> businesObjectIds) throws Exception {
		try {
			ContextUtil.pushContext(context, null, null, null);
			return BusinessObject.getSelectBusinessObjectData(context,businesObjectIds.toArray(new String[businesObjectIds.size()]),objectSelects);
		} finally {
			ContextUtil.popContext(context);
		}
	}
	
	/**
	 * Gets the exchange status for object from list.
	 *
	 * @param context the context
	 * @param objectPhysicalIdList the object physical id list
	 * @return the exchange status for object from list
	 * @throws Exception the exception
	 */
	public static Map<String,String> getExchangeStatusForObjectFromList(Context context,List<String> objectPhysicalIdList) throws Exception{
		
		// Lists of up to 500 ids go to the database in one query; longer lists are split into
		// batches and the partial maps are merged, so every input id still gets an entry.
		if (objectPhysicalIdList.size() <= 500)
			return getExchangeStatusForMax500ObjectFromList(context,objectPhysicalIdList);
		else {
			Map<String,String> result = new HashMap<String,String>();
			List<String> plIds = new ArrayList<String>(500);
			for(int i=0;i < objectPhysicalIdList.size(); i++) {
				plIds.add(objectPhysicalIdList.get(i));
				// The first batch flushes at index 499 and holds 500 ids; each later batch flushes
				// at a multiple of 499 and holds 499. For 1200 ids the flushes fall at 499 and
				// 998, and the final call takes the last 201.
				if (i != 0 && i % 499 == 0) {
					result.putAll(getExchangeStatusForMax500ObjectFromList(context, plIds));
					plIds.clear();
				}
			}
			// Sends whatever is left after the last flush. When the size is one more than a
			// multiple of 499 this can be an empty list, which then maps nothing.
			result.putAll(getExchangeStatusForMax500ObjectFromList(context, plIds));
			return result;
		}
	}
	
	/**
	 * Gets the exchange status for max 500 object from list.
	 *
	 * @param context the context
	 * @param objectPhysicalIdList the object physical id list
	 * @return the exchange status for max 500 object from list
	 * @throws Exception the exception
	 */
	private static Map<String,String> getExchangeStatusForMax500ObjectFromList(Context context,List<String> objectPhysicalIdList) throws Exception {
		try {
			ContextUtil.pushContext(context, null, null, null);
			Map<String,String> result = new HashMap<String,String>();
			
			List<String> matchIds = new ArrayList<String>(objectPhysicalIdList.size());
			for (String item : objectPhysicalIdList) {
				// Every requested id starts as LOCAL, so an id with no exchange status object in
				// the result keeps that default.
				result.put(item, EditionTokenStatus_Local);
				// Ids holding a quote, backslash or comma are left out of the matchlist so they
				// cannot break the quoted where expression; such ids keep the LOCAL default.
				if (isMatchListToken(item))
					matchIds.add(item);
			}
			
			Query query = new Query();
			query.setBusinessObjectType (ExchangeStatusObjectType);
			// The matchlist gets the comma-joined ids, followed by a quoted "," that gives the
			// separator used to split that list.
			String whereClause = ExchangeStatusObjectOIDAttribute + " matchlist " + "'" + String.join(",", matchIds)  + "' ','";
			_log.trace ("whereClause is : {}",whereClause);
			query.setWhereExpression (whereClause);
			
			StringList selectList = new StringList();
			selectList.add(ExchangeStatusObjectOIDAttribute);
			selectList.add (ExchangeStatusObjectEditionTokenCDAttribute);
			QueryIterator queryItr = null;
			try {
				queryItr = query.getIterator(context, selectList, (short) 1024);
				if (queryItr != null) {
					while (queryItr.hasNext()) {
						BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect) queryItr.next();
						String oidAttributeValue = businessObjectWithSelect.getSelectData(ExchangeStatusObjectOIDAttribute);
						_log.trace ("oidAttributeValue is : {}",oidAttributeValue);
						String cdAttributeValue = businessObjectWithSelect.getSelectData(ExchangeStatusObjectEditionTokenCDAttribute);
						_log.trace ("cdAttributeValue is : {}",cdAttributeValue);
						// Keys the status by the OID attribute value read from the exchange
						// object, which replaces the LOCAL default set for the same physical id.
						result.put(oidAttributeValue, cdAttributeValue);
					}
				}
			} finally {
				// The iterator and the query are closed even when iteration throws, before the
				// outer block pops the context.
				if (queryItr != null) {
					queryItr.close();
				}
				query.close(context);
			}
			
			return result;
		} finally {
			ContextUtil.popContext(context);
		}
	}
	
	/**
	 * Checks whether an id can be placed inside a quoted matchlist of a where expression.
	 *
	 * @param id the id
	 * @return true, if the id holds no quote, escape or list separator character
	 */
	private static boolean isMatchListToken(String id) {
		return id != null && id.indexOf('\'') < 0 && id.indexOf('"') < 0 && id.indexOf('\\') < 0 && id.indexOf(',') < 0;
	}
	
	/**
	 * Check licenses.
	 *
	 * @param context the context
	 * @param requiredLicenses the required licenses
	 * @throws Exception the exception
	 */
	private static void checkLicenses (matrix.db.Context context,String[] requiredLicenses) throws Exception {
		try {
			// The license check is skipped only when the context custom data holds "True", in any
			// letter case.
			String skipLicenseCheck = context.getCustomData(ECM_DEP_AVOID_LICENSING_CHECK);
			if (!"True".equalsIgnoreCase(skipLicenseCheck)) {
				ComponentsUtil.checkLicenseReserved(context, requiredLicenses);
			}
		} catch (Exception ex) {
			throw new ChangeDependenciesLicensingException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.Licenses"));
		}
	}
	
	/**
	 * Check for full license allowed.
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	public static void checkForFullLicenseAllowed (matrix.db.Context context) throws Exception {
		checkLicenses (context, new String[] {"ENO_ECM_TP"});
	}
	
	/**
	 * Check for lite license allowed.
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	public static void checkForLiteLicenseAllowed (matrix.db.Context context) throws Exception {
		checkLicenses (context, new String[] {"ENOWCHA_AP"});
	}
	
	/**
	 * Check for read license allowed.
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	public static void checkForReadLicenseAllowed (matrix.db.Context context) throws Exception {
		checkLicenses (context, new String[] {"ENO_BPS_TP"});
	}
}
