/*
 * Provides shared logic for virtual resource content: listing the physical ids of objects related
 * one level down from a root, and updating attributes of one object through the CRUD provider.
 * Before querying, getAllContentIds calls setClausesExpression, through which a subclass fills in
 * the type or relationship pattern, the selectables and the where clauses. The subclass also names
 * the corpus type that setAttributes sends as the update type. The pattern, clause and selectable
 * fields are instance state, so values set during one call remain on the object for later calls.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXVirtualContent;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class dsrscVirtualResourceImpl_V2 implements IENOXVirtualContent {

	private static final XLogger _log        = XLoggerFactory.getXLogger(dsrscVirtualResourceImpl_V2.class);

	/**
	 * These defaults match everything and apply no where clause until a subclass sets them; the
	 * instance subclass changes only the relationship fields, and the reference subclass only the
	 * object fields.
	 */
	protected String typePattern= "*";
	protected String relPattern = "*";
	protected String whereExpressionObj = null;
	protected String whereExpressionRel = null;
	/**
	 * setClausesExpression adds to these lists on each getAllContentIds call, and nothing here
	 * clears them.
	 */
	protected StringList objectSelectables = new StringList();
	protected StringList relSelectables = new StringList();


	abstract public void setClausesExpression(String sTypeName, String sWhereClause);
	abstract public String getCorpusName();

	public Set<String> getAllContentIds(ENOXContext context, String sIDRoot, String sType, String sLrc, String sWhereClause) throws ENOXException {
		String sMethodName = "dsrscVirtualResourceImpl_V2::getAllContentIds";

		_log.info(sMethodName);
	    _log.entry(new Object[]{context, sIDRoot, sType, sLrc, sWhereClause});

		Set<String> setPhysicalIDs = new HashSet<>();
        matrix.db.Context matrixContext = (matrix.db.Context) (context.getContext());
        
		try 
		{
			// A type name containing "virtual_" has it removed wherever it occurs, e.g.
			// "virtual_VPMInstance" becomes "VPMInstance"; a null sType throws here and reaches
			// the caller as a 500 ENOXException.
			String sNewType = (sType.indexOf("virtual_")>-1)?sType.replace("virtual_", ""):sType;
			setClausesExpression(sNewType, sWhereClause);

            _log.debug("Debug : is_parentID = {}, relPattern = {}, typePattern = {}, objectSelectables = {}, relSelectables = {}, whereExpressionObj = {}, whereExpressionRel = {}",
            						sIDRoot, relPattern, typePattern, objectSelectables, relSelectables, whereExpressionObj, whereExpressionRel);

			DomainObject doRoot = null;
			// With no root id, the query starts from a DomainObject built without an id.
			if (sIDRoot == null)
				doRoot = new DomainObject();
			else
				doRoot = new DomainObject(sIDRoot);

			// Follows relationships in the from direction only, one level deep, with 0 as the last
			// argument.
			MapList relatedObjects = doRoot.getRelatedObjects
					(matrixContext,                     // matrix.db.Context object
							relPattern,  						// relationship
							typePattern,  			// object types
							objectSelectables,         			// object selects
							relSelectables,       				// relationship selects
							false,        						// to direction
							true,         						// from direction
							(short)1,                           // recurse levels ( 0 means all)
							whereExpressionObj,               		// object where clause
							whereExpressionRel,               		// relationship where clause
							0);
			Iterator it = relatedObjects.iterator();
			while(it.hasNext())
			{
				Map mapObj = (Map) it.next();
				// Rows are keyed by selectable name, so this reads the "physicalid" selectable the
				// subclasses add. The set drops duplicate ids, so an object reached through two
				// relationships is listed once.
				String sPhysicalID = (String)mapObj.get("physicalid");
				
				if(!setPhysicalIDs.contains(sPhysicalID)) {
					setPhysicalIDs.add(sPhysicalID);
				}
			}
		}
		catch(MatrixException e)
		{
			String errLocalizedMessage = e.getLocalizedMessage();
			System.out.println("Error ==> "+errLocalizedMessage);

			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getLocalizedMessage(), e);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getLocalizedMessage(), e);
		}

        _log.debug("Debug : slPhysicalIDList = {}", setPhysicalIDs);
		return setPhysicalIDs;
	}

	public void setAttributes(ENOXContext context, String type, String id, Map<String, Object> mAttributes) throws ENOXException {
		String sMethodName = "dsrscVirtualResourceImpl_V2::setAttributes";

		_log.info(sMethodName);
	    _log.entry(new Object[]{context, type, id, mAttributes});
		matrix.db.Context _context = (matrix.db.Context) (context.getContext());
		// With no underlying database context, the update is skipped without error.
		if (_context == null)
			return;
		CommonCRUDProvider stateProvider;
		try{

			@SuppressWarnings("rawtypes")
			List<Map> actions = new ArrayList<Map>();
			Map<String, List<Object>> actionDesc = new HashMap<>();
			// The action map holds the update action, the subclass's corpus type and the target
			// id, each as a one-element list.
			actionDesc.put(CommonCRUDProvider.Action,
					Arrays.<Object>asList(CommonCRUDProvider.Action_Update));
			actionDesc.put(CommonCRUDProvider.Type,
					 Arrays.<Object>asList(getCorpusName()));
			actionDesc.put(CommonCRUDProvider.Id,
					Arrays.<Object>asList(id));

			Iterator<Map.Entry<String, Object>> iterator = mAttributes.entrySet().iterator();

			while(iterator.hasNext())
			{
				Map.Entry mapAttributeContainer = iterator.next();
				String attributeName = (String) mapAttributeContainer.getKey();
				Object attributeValue = mapAttributeContainer.getValue();

	            _log.debug("Debug : attributeName = {}, attributeValue = {}", 
	            							attributeName, attributeValue);

				// Each attribute is added as a one-element list under its own name; a name equal
				// to the action, type or id key replaces that entry.
				actionDesc.put(attributeName, Arrays.asList(attributeValue));
			}
			actions.add(actionDesc);

			// A fresh provider on the 3DSpace database is created for each call.
			stateProvider = new CommonCRUDProvider(
					CommonCRUDProvider.CRUDVersion.CRUD_VERSION_RESOURCE_ONLY,
					CommonCRUDProvider.DB_3DSpace, _context);


			// Save runs only after the add succeeded; a non-success status from either step
			// becomes a 400 carrying the provider's message.
			stateProvider.invokeAdd(actions);
			if (stateProvider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
				_log.debug("result "+ stateProvider.getStatusMessage()); 
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,stateProvider.getStatusMessage());
			}
			stateProvider.invokeSave();
			if (stateProvider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
				_log.debug("resultId "+ stateProvider.getStatusMessage()); 
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,stateProvider.getStatusMessage());
			}
			return;

		} 
		catch (Exception e) {
			_log.catching(e);
            _log.error(e.getMessage());
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
		}
	}
}
