package com.lanvebex.enovia.criteria.impl;

import com.lanvebex.enovia.criteria.configinfra.CriteriaConfigurationObject;
import com.lanvebex.enovia.criteria.configinfra.CriteriaConfigurations;
import com.lanvebex.enovia.criteria.interfaces.ENOICriteria;
import com.lanvebex.enovia.criteria.interfaces.ENOICriteriaUtil;
import com.lanvebex.enovia.criteria.util.CriteriaUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This is service for criteria type of objects. Service includes creating,
 * modifying, deleting of entities
 * 
 * Class is singleton
 */
public class CriteriaServices implements ENOICriteriaUtil {

	/**
	 * getCriteriaUtil (ENOICriteria utility methods )
	 * @param ctx context 
	 * @return  criteria util object
	 */
	public static ENOICriteriaUtil getCriteriaUtil(Context ctx) {
		// The context is ignored; every caller gets the one shared instance, created lazily by the
		// holder class on first use.
		return CriteriaServicesHolder.INSTANCE;
	}

	/**
	 * getCriteriaById (ENOICriteria object)
	 * @param ctx context 
	 * @param id  - criteria id
	 * @return  criteria  object
	 * @throws Exception
	 */
	public static ENOICriteria getCriteriaById(Context ctx, String id)
			throws Exception {
		try {
			// Any failure loading the object is printed and rethrown wrapped in CriteriaException,
			// so callers see one exception type.
			return new CriteriaImpl(ctx, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CriteriaException(e);
		}
	}
	
	/**
	 * getCriteriaByNameAndRev (ENOICriteria object)
	 * @param ctx context 
	 * @param name  criteria name
	 * @param revision  - criteria revision
	 * @return  criteria  object
	 * @throws Exception
	 */
	public static ENOICriteria getCriteriaByNameAndRev(Context ctx, String name, String revision) 
			throws Exception {
		// An empty instance is used only as the entry point for the lookup; the returned criteria
		// is a separate object.
		CriteriaImpl ci = new CriteriaImpl();
		ENOICriteria criteria = null;
		try {
			criteria = ci.getCriteriaByNameAndRev(ctx, name, revision);
			return criteria;
		} catch (Exception e) {
			e.printStackTrace();
			throw new CriteriaException(e);
		}
	}

	/**
	 * createCriteria Creates a criteria
	 * 
	 * @param ctx
	 *            context with logged in user credentials
	 * @param type
	 *            id of type of criteria : IoDoc criteria "Document", MBOM
	 *            criteria : "Manufacturing Part"
	 * @param name
	 *            name of the criteria
	 * @param revision
	 *            revision for the criteria
	 * @param description
	 *            description
	 * @param arrAttributeName
	 *            : compare attributes names
	 * @param arrAttributeValue
	 *            : compare attributes values
	 * @param mapCriteriaOutput
	 *            : Map of list of attributes of CriteriaOutput configuration to
	 *            map symbolic names of attribute to actual name
	 * @return criteria
	 * @throws Exception
	 */
	public static ENOICriteria createCriteria(Context ctx, String type,
			String name, String revision, String description,
			StringList arrAttributeName, StringList arrAttributeValue,
			Map<String, StringList> mapCriteriaOutput, StringList arrOutputRel,
			StringList mandatoryOutputRel) throws Exception {
		CriteriaImpl impl = new CriteriaImpl();
		try {
			impl.createCriteria(ctx, type, name, revision, description,
					arrAttributeName, arrAttributeValue, mapCriteriaOutput,
					arrOutputRel, mandatoryOutputRel);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CriteriaException(e);
		}
		// The same instance that ran the create is returned, so it carries the new object's state.
		return impl;
	}
	
	/**
	 * deleteCriterias (boolean) delete criteria
	 * 
	 * @param ctx context
	 * @param sCriteriaIds criteria Ids to delete
	 * @throws Exception
	 */	
	public boolean deleteCriterias(Context ctx, final String[] sCriteriaIds)
			throws Exception {
		boolean isDeleted = false;
		try {
			isDeleted = CriteriaUtil.deleteCriterias(ctx, sCriteriaIds);
		} catch (Exception e) {
			e.printStackTrace();
			// Only the cause is rethrown, so the outer message and stack are lost; if there is no
			// cause the new exception has a null cause.
			throw new Exception(e.getCause());
		}
		return isDeleted;
	}

	/**
	 * getApplicableCriteriaOutput: list of criteriaOutput maps
	 * 
	 * @param ctx context
	 * @param id criteria id
	 * @return List of Map<String, String> list of CriteriaOutput maps
	 * @throws Exception
	 */	
	public List<Map<String, String>> getApplicableCriteriaOutput(Context ctx,
			String id) throws Exception {

		List<Map<String, String>> criteria = null;
		try {
			// Static lookup, so no instance state of this service is involved.
			criteria = CriteriaImpl.getApplicableCriteriaOutput(ctx, id);
		} catch (Exception e) {
			e.printStackTrace();
			// As in deleteCriterias, only the cause survives.
			throw new Exception(e.getCause());
		}

		return criteria;
	}

	/**
	 * getCriterias (MapList)
	 * 
	 * @param ctx context
	 * @param criteriaType
	 * @param busSelects
	 * @throws Exception
	 */	
	@Override
	public MapList getCriterias(Context ctx,String criteriaType, StringList busSelects)
			throws Exception {
		return CriteriaUtil.findCriterias(ctx,criteriaType,busSelects);
	}
	
	/**
	 * obsoletePreviousRevision :  obsolete previous criteria revision
	 * 
	 * @param ctx context
	 * @param id criteria id
	 * @throws Exception
	 */		
	public static void obsoletePreviousRevision(Context ctx, String id)
			throws Exception {
		try {
			CriteriaImpl criteria = new CriteriaImpl(ctx, id);
			criteria.obsoletePreviousRevision(ctx);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CriteriaException(e);
		}

	}
	
	/**
	 * replicateCriteriaOutput :  replicate criteria output
	 * 
	 * @param ctx context
	 * @param id criteria id
	 * @throws Exception
	 */			
	public static void replicateCriteriaOutput(Context ctx, String id) 
		throws Exception 
	{
		try 
		{			
			// The criteria must load by id first; a bad id fails here before any replication.
			CriteriaImpl criteria = new CriteriaImpl(ctx, id);
			criteria.replicateCriteriaOutput(ctx);
		} 
		catch (Exception e) 
		{			
			e.printStackTrace();
			throw new CriteriaException(e);
		}

	}
	
	/**
	 * checkForMandatoryOutput :  check for mandatory output
	 * 
	 * @param ctx context
	 * @param id criteria id
	 * @throws Exception
	 */			
	public static boolean checkForMandatoryOutput(Context ctx, String id) throws Exception
	{
		boolean isMandatoryOutputExists = false;
		// Unlike its neighbours this does not wrap failures, so raw exceptions reach the caller.
		CriteriaImpl criteria = new CriteriaImpl(ctx, id);
		isMandatoryOutputExists = criteria.checkForMandatoryOutput(ctx);

		return isMandatoryOutputExists;
	}
	
	/**
	 * checkForNonReleasedOutput :  check for non released criteria output
	 * @param ctx
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public static StringList checkForNonReleasedOutput(Context ctx, String id) throws Exception
	{
		CriteriaImpl criteria = new CriteriaImpl(ctx, id);
		return criteria.checkForNonReleasedOutput(ctx);
	}
	
	/**
	 * disConnectCriteriaOutputRel :  disconnect criteria Output Rel
	 * 
	 * @param context context
	 * @param relIds  RelIds	
	 */			
	public void disConnectCriteriaOutputRel(Context context, String[] relIds)
			throws Exception {
		// A null array is a no-op; each id is disconnected in order, and a failure stops the loop
		// leaving earlier ones disconnected.
		if (relIds != null) {
			for (String relId : relIds) {
				RelationshipAbstractIMPL.disconnect(context, relId);
			}
		}
		
	}
	/**
	 * getConfigurationsForDisplay : get configuration to be display on dialog
	 * 
	 * @param ctx context
	 * @param configurationName  Configuration objects names	
	 * @return json object of configurations to display
	 */			
	public static JsonObject getConfigurationsForDisplay(Context ctx, String configurationName) {
		JsonObject configurations = null;
		// A null name throws NullPointerException from the string switch; any unknown name gives
		// an empty JSON object rather than null.
		switch(configurationName) {
			case "CriteriaAttributes" :
				configurations = CriteriaConfigurations.getDisplayData(ctx);
				break;
				
			default :
				JsonObjectBuilder bld = Json.createObjectBuilder();
				configurations = bld.build();
				break;
		}
		
		return configurations;
	}
	
	/**
	 * updateConfiguration : update configuration after editing
	 * 
	 * @param ctx context
	 * @param configurationName  Configuration objects names	
	 * @param updateData json object of configurations to edit
	 * @throws Exception
	 */			
	public static void updateConfiguration(Context ctx, String configurationName, JsonObject updateData) throws Exception {		
		// Unknown configuration names are ignored silently, with no error.
		switch(configurationName) {
			case "CriteriaAttributes" :
				CriteriaConfigurations.updateConfiguration(ctx, updateData);
				break;
				
			default :
				break;
		}		
	}
	

	/**
	 * getAttributes : get all attributes matching pattern
	 * 
	 * @param ctx context
	 * @param  searchString pattern to search for
	 * @return list of attributes with symbolic names
	 * @throws matrix.util.MatrixException
	 */			
	public static JsonArrayBuilder getAttributes(Context ctx, String searchString) throws Exception {
		JsonArrayBuilder listAttributes= Json.createArrayBuilder();
		// $1 is wrapped in * on both sides, so "Part" matches any attribute whose name contains
		// Part.
		String sMsg = "list attribute $1 select $2 dump";
		String sAttr = null;
		try {
		
		    sAttr = MqlUtil.mqlCommand(ctx, sMsg, new String[] { "*"
				+ searchString + "*", "name" });
		    // dump prints one attribute name per line, so splitting on newlines yields one name
		    // per entry.
		    StringList listAttr = StringUtil.split(sAttr, "\n");

		    Iterator<String> itr = listAttr.iterator();
		    while (itr.hasNext()) {
			String attribute = itr.next();
			// Each actual name is converted to its schema name before being added.
			listAttributes.add(CriteriaConfigurationObject.getSchemaName(ctx, "attribute",attribute));
		    }
		} catch (MatrixException e) {
		    throw e;
		}
		return listAttributes;
    }

	
	
	/**
	 * CriteriaServicesHolder : singleton instance
	 * 
	 */
	private static class CriteriaServicesHolder {
		/**
		 * Holder class idiom: the JVM initialises this once, thread-safely, on first access.
		 */
		private static final CriteriaServices INSTANCE = new CriteriaServices();
	}
}
