/*
 * Maps the navigation layer's generic connection authoring calls (delete, insert, reparent,
 * replace, duplicate) onto BOM services. The BOM services are looked up either by a parent object
 * id or by a connection id. The operations resolve ids from the navigation objects through
 * BOMMgtUtil, build or reuse an IBOMIngress describing the change, pass it to an
 * IInternalAuthoringBOMService, and wrap the resulting Relationship as an INavBusConnection. Both
 * delete paths, the single insert and reparent run between PartMgtUtil.logOnlyUserEventsOnChange
 * and clearLogOnlyEventsOnChange, with the clear in a finally block so the mode is reset even on
 * failure. Created and deleted connections are recorded through IUserFactChangeLogService with
 * "Create" or "Delete", and failures are rethrown wrapped in CommonWebException.
 */
package com.lanvebex.enovia.bom.modeler.collaboration;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;
import com.lanvebex.enovia.bom.modeler.interfaces.services.internal.IInternalAuthoringBOMService;
import com.lanvebex.enovia.bom.modeler.interfaces.validator.IBOMValidator;
import com.lanvebex.enovia.bom.modeler.kernel.BOMMgtKernel;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IUserFactChangeLogService;
import com.lanvebex.enovia.partmanagement.modeler.util.ECMUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.SynchronizationUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.VPMUtil;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.InternalConnectionAuthoringServicesAdapter;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Final, stateless service: it holds no fields, so each call works only from its arguments and the
 * services it looks up.
 */
public final class BOMManagementConnectionAuthoringService extends InternalConnectionAuthoringServicesAdapter
		implements IInternalConnectionAuthoringServices
{
	public BOMManagementConnectionAuthoringService()
	{
		// Empty constructor
	}

	/**
	 * Wraps the single connection in a one-element list so it goes through the same logging
	 * bracket and per-connection handling as the list overload.
	 */
	@Override
	public int delete(Context context, INavBusConnection connection,
			Hashtable<String, Object> optionMap) throws CommonWebException
	{
		List<INavBusConnection> l = new ArrayList<INavBusConnection>(1);
		l.add(connection);
		return delete(context, l, optionMap);
	}

	/**
	 * Handles the connections in list order, and a failure stops the loop, so connections handled
	 * before it stay deleted. An empty list does no work; the method returns 0 whenever it
	 * completes.
	 */
	@Override
	public int delete(Context context, List<INavBusConnection> aConnection,
			Hashtable<String, Object> optionMap) throws CommonWebException
	{
		try
		{
			PartMgtUtil.logOnlyUserEventsOnChange(context);
			for(INavBusConnection con : aConnection)
			{
				String connID = BOMMgtUtil.getConnectionId(context, con);
				// The true flag makes the service lookup use a connection id, whereas the insert
				// paths pass a parent object id with false.
				IInternalAuthoringBOMService srv = (IInternalAuthoringBOMService)IBOMService.getService(context, connID, true);

				IUserFactChangeLogService ufSrv = IUserFactChangeLogService.getService();
				// The deletion is written to the change log before srv.delete runs, one entry per
				// connection.
				ufSrv.updateRelationshipUserFact(context, new StringList(connID), "Delete");

				srv.delete(context, IBOMIngress.getService(), optionMap);
			}
		}
		catch (Exception e)
		{
			throw new CommonWebException(e);
		}
		finally
		{
			PartMgtUtil.clearLogOnlyEventsOnChange(context);
		}
		return 0;
	}

	/**
	 * Works in two passes: every entry is validated against its parent first, and only afterwards
	 * are connections created. If a validator throws, nothing has been created yet. Only
	 * MatrixException is wrapped here; CommonWebException from createBOMPLMInstance passes through
	 * unchanged.
	 */
	@Override
	public List<INavBusConnection> insert(Context context, List<NavBusConnectionWrapperInfo> aConnectionInfo, IBLParameters iRestInputParams, Hashtable<String, Object> optionMap) throws CommonWebException
	{
		List<INavBusConnection> ret = new ArrayList<INavBusConnection>();

		try {
			StringList connIds = new StringList();
			IInternalAuthoringBOMService srv = null;

			// Each connection is used to set up its parent service and validate
			Iterator navIt = aConnectionInfo.iterator();
			while (navIt.hasNext())
			{
				NavBusConnectionWrapperInfo obj1 = (NavBusConnectionWrapperInfo) navIt.next();
				String parentMCLId = BOMMgtUtil.getBusinessObjectId(context, obj1.getiConnectionFrom());
				srv = (IInternalAuthoringBOMService) IBOMService.getService(context, parentMCLId, false);
				String childMCLId = BOMMgtUtil.getBusinessObjectId(context, obj1.getiConnectionTo());

				Hashtable attributeMap = obj1.getiAttributes();

				IBOMService boomparent =  IBOMService.getService(context, parentMCLId, false);
				// Turns on bulk insert mode on the parent service before its validator is
				// requested for this entry.
				boomparent.setBulkInsertMode(true);

				IBOMIngress boomService = IBOMIngress.getService();
				// Describes the entry as an "Add" through the "Sync" UI for the given child.
				// Attributes are converted for sync only when the entry carries a non-empty map.
				boomService.setBOMOperation("Add");
				boomService.setBOMUI("Sync");
				boomService.setChildId(childMCLId);

				if(null!=attributeMap && !attributeMap.isEmpty())
					boomService.getBOMAttributeMap().putAll(SynchronizationUtil.getEBOMAttributesForSync(context, attributeMap));


				IBOMValidator boomvalidator =  boomparent.getValidator(context, boomService);

				// When the parent supplies no validator, the entry goes on to the second pass
				// unchecked.
				if(null!=boomvalidator)
					boomvalidator.validate(context, boomparent, boomService);
			}

			// Every entry is inserted under the parent service of its own from-object.
			for(NavBusConnectionWrapperInfo obj1 : aConnectionInfo)
			{
				// The parent service is looked up again for each entry from that entry's own
				// from-object, so mixed parents in one list are each inserted under the right
				// parent.
				srv = (IInternalAuthoringBOMService) IBOMService.getService(context, BOMMgtUtil.getBusinessObjectId(context, obj1.getiConnectionFrom()), false);
				String childMCLId = BOMMgtUtil.getBusinessObjectId(context, obj1.getiConnectionTo());
				Hashtable attributeMap = obj1.getiAttributes();

				INavBusConnection connSrv = createBOMPLMInstance(context, srv, childMCLId, attributeMap);

				String connID = BOMMgtUtil.getConnectionId(context, connSrv);

				// The ids are collected so that a single change-log call at the end covers all
				// created connections. An empty input returns an empty list after logging an empty
				// StringList.
				connIds.add(connID);
				ret.add(connSrv);
			}

			IUserFactChangeLogService ufSrv = IUserFactChangeLogService.getService();
			ufSrv.updateRelationshipUserFact(context, connIds, "Create");
		}
		catch (MatrixException e) {
			throw new CommonWebException(e);
		}
		return ret;
	}

	/**
	 * Builds one connection under parentObject. The connection sets passed in are not read here.
	 */
	@Override
	public INavBusConnection insert(Context context, INavBusObject parentObject, INavBusObject childObject, Set<INavBusConnection> connectionsFrom, Set<String> connectionsTo,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> aAttributeMap,
			IBLParameters iRestInputParams, Hashtable<String, Object> optionMap) throws CommonWebException 
	{
		PartMgtUtil.logOnlyUserEventsOnChange(context);

		try {
			INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

			String parentMCLId = BOMMgtUtil.getBusinessObjectId(context, parentObject);
			String childMCLId = BOMMgtUtil.getBusinessObjectId(context, childObject);
			
			IBOMIngress iBOMIngress =  null;
			
			// A ready-made ingress passed in optionMap under "EBOMIngressInstance" is used as is,
			// and childObject and aAttributeMap are then not applied to it.
			if(null!=optionMap)
				iBOMIngress = (IBOMIngress) optionMap.get("EBOMIngressInstance");

			if(iBOMIngress == null)
			{
				iBOMIngress = IBOMIngress.getService();
				iBOMIngress.setChildId(childMCLId);
				// A freshly built ingress always gets ATTRIBUTE_ISVPMVISIBLE set to "TRUE". Sync
				// mode and converted attributes are added only when the collaboration runs from
				// VPM.
				iBOMIngress.setAttributeValue(BOMMgtConstants.ATTRIBUTE_ISVPMVISIBLE, "TRUE");

				if(VPMUtil.isCollaborationExecutedFromVPM(context))
				{
					iBOMIngress.setBOMUI("Sync");
					if(null!=aAttributeMap && !aAttributeMap.isEmpty())
						iBOMIngress.getBOMAttributeMap().putAll(SynchronizationUtil.getEBOMAttributesForSync(context, aAttributeMap));
				}
			}

			IInternalAuthoringBOMService bomService = (IInternalAuthoringBOMService) IBOMService.getService(context, parentMCLId, false);
			Relationship relInstance = bomService.insert(context, iBOMIngress, optionMap);

			IUserFactChangeLogService userFactSrv = IUserFactChangeLogService.getService();
			// The new relationship's id is logged as "Create" before it is wrapped and returned.
			userFactSrv.updateRelationshipUserFact(context, new StringList(BOMMgtKernel.getRelationshipId(context, relInstance)), "Create");

			return navBusProvider.createNavBusConnection(context, relInstance);
		}
		catch (Exception e)
		{
			throw new CommonWebException(e);
		}
		finally
		{
			PartMgtUtil.clearLogOnlyEventsOnChange(context);
		}
	}


	/**
	 * Creates one connection under bomService. It first converts the dictionary-keyed attribute
	 * map into a map keyed by full attribute name and drops null values, since Hashtable rejects
	 * null values. For example, {A->"5", B->null} becomes {fullName(A)->"5"}.
	 */
	public INavBusConnection createBOMPLMInstance(Context context, IInternalAuthoringBOMService bomService, String childMCLId,Hashtable<IPLMDictionaryPublicAttributeItf, Object> aAttributeMap) throws CommonWebException {

		INavBusConnection navBusCon = null;
		try {
			Hashtable attributeMap = new Hashtable();

			if (aAttributeMap != null) {

				for (Map.Entry<IPLMDictionaryPublicAttributeItf, Object> entry : aAttributeMap.entrySet()) {
					IPLMDictionaryPublicAttributeItf attributeName = entry.getKey();
					Object attributeValue = entry.getValue();

					String plmAttributeName = null;
					if (null != attributeValue)
						attributeMap.put(attributeName.getFullName(context), attributeValue);
				}
			}
			IBOMIngress iBOMIngress = null;
			if(attributeMap != null)
				iBOMIngress = (IBOMIngress) attributeMap.get("EBOMIngressInstance");

			// Without an ingress in the converted map, a new one is built the same way as in the
			// single insert: child id, ISVPMVISIBLE "TRUE", and sync attributes when run from VPM.
			if(iBOMIngress == null)
			{
				iBOMIngress = IBOMIngress.getService();
				iBOMIngress.setChildId(childMCLId);
				iBOMIngress.setAttributeValue(BOMMgtConstants.ATTRIBUTE_ISVPMVISIBLE, "TRUE");

				if(VPMUtil.isCollaborationExecutedFromVPM(context))
				{
					iBOMIngress.setBOMUI("Sync");
					if(null!=aAttributeMap && !aAttributeMap.isEmpty())
						iBOMIngress.getBOMAttributeMap().putAll(SynchronizationUtil.getEBOMAttributesForSync(context, aAttributeMap));
				}
			}

			// The converted name-keyed map is passed as the option map of the insert.
			Relationship relInstance = bomService.insert(context, iBOMIngress, attributeMap);
			INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
			navBusCon = navBusProvider.createNavBusConnection(context, relInstance);

		}
		catch (MatrixException e) {
			throw new CommonWebException(e);
		}
		return navBusCon;
	}



	/**
	 * Moves the existing connection under newParent. The ingress carries only the target id, and
	 * the service is found through the connection id. The same con object passed in is returned,
	 * not a new wrapper.
	 */
	@Override
	public INavBusConnection reparent(Context context,
			INavBusObject newParent, INavBusConnection con,
			Set<INavBusConnection> connectionsFrom,
			Set<INavBusConnection> connectionsTo,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> aAttributeMap,
			IBLParameters iRestInputParams, Hashtable<String, Object> optionMap)
	throws CommonWebException 
	{
		PartMgtUtil.logOnlyUserEventsOnChange(context);
		
		try {
			String newParentMCLId = BOMMgtUtil.getBusinessObjectId(context, newParent);
			IBOMIngress srcSrv = IBOMIngress.getService();
			srcSrv.moveToObjectId(newParentMCLId);

			String connID = BOMMgtUtil.getConnectionId(context, con);
			IBOMService rels = IBOMService.getService(context, connID, true );
			
			// Update Authoring Change to the connection
			rels.setAuthoringChange(ECMUtil.getWorkUnderChange(context));
			
			rels.move(context, srcSrv);
		} catch (Exception e) {
			throw new CommonWebException(e);
		}
		finally
		{
			PartMgtUtil.clearLogOnlyEventsOnChange(context);
		}
		return con;
	}



	/**
	 * Replaces the object of oldConnection with newObject. A prebuilt ingress in optionMap takes
	 * precedence; otherwise a new ingress carries only the replace-by id.
	 */
	@Override
	public INavBusConnection replace(Context context, INavBusObject newObject, Set<INavBusConnection> connectionsFrom,
			INavBusConnection oldConnection, Hashtable<IPLMDictionaryPublicAttributeItf, Object> aAttributeMap,
			IBLParameters iRestInputParams, Hashtable<String, Object> optionMap) throws CommonWebException {
		try{
			INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

			String newParentMCLId = BOMMgtUtil.getBusinessObjectId(context, newObject);
			IBOMIngress iBOMIngress = null;
			
			if(optionMap!=null)
				iBOMIngress = (IBOMIngress) optionMap.get("EBOMIngressInstance");
			
			if(iBOMIngress == null)
			{
			    iBOMIngress = IBOMIngress.getService();
			 	iBOMIngress.setReplaceByObjectId(newParentMCLId);
			}

			String connID = BOMMgtUtil.getConnectionId(context, oldConnection);
			IInternalAuthoringBOMService bomService = (IInternalAuthoringBOMService)IBOMService.getService(context, connID, true);
			bomService.replaceBOM(context, iBOMIngress, optionMap);

			// The returned wrapper is built from the old connection id after replaceBOM, not from
			// a newly created relationship.
			Relationship newRel = new Relationship(connID);
			return navBusProvider.createNavBusConnection(context, newRel);

		}catch(Exception e)
		{
			throw new CommonWebException(e);
		}
	}

	/**
	 * Copies a connection by reading its attributes, inserting a new connection from the same
	 * from-object to the same to-object, and returning the new relationship. optionMap is
	 * modified: the source's logical id is stored under "DuplicateLogicalID".
	 */
	@Override
	public INavBusConnection duplicate(Context context, INavBusConnection connection, Hashtable<String, Object> optionMap) throws CommonWebException {
		try{
			INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
			String connID = BOMMgtUtil.getConnectionId(context, connection);

			String fromBOId = BOMMgtUtil.getConnectionFromBOId(context, connection);
			String toBOId = BOMMgtUtil.getConnectionToBOId(context, connection);

			StringList attrNames = BOMMgtKernel.getRelationshipAttributes(context, BOMMgtUtil.getConnectionType(context, connection));
			// Attributes are read by the names the connection's relationship type defines.
			Map attributes = BOMMgtKernel.getRelAttributes(context, connID, attrNames);

			IBOMIngress iBOMIngress =  null;
			if(null!=optionMap){
				iBOMIngress =  (IBOMIngress)optionMap.get("EBOMIngressInstance");
				optionMap.put("DuplicateLogicalID", BOMMgtKernel.printConnection(context, connID, "logicalid"));
			}

			if(iBOMIngress!=null){
				Map newAttrsMap = iBOMIngress.getBOMAttributeMap();
				if(null!=newAttrsMap){
					// Values from the supplied ingress override same-named copied values. For
					// example, copied {A=1, B=10} with ingress {A=2} gives {A=2, B=10}.
					attributes.putAll(newAttrsMap);
				}
			}

			IBOMIngress iBOMIngressDuplicate =  IBOMIngress.getService();
			iBOMIngressDuplicate.setChildId(toBOId);
			iBOMIngressDuplicate.setBOMAttributeMap(attributes);

			IInternalAuthoringBOMService bomService = (IInternalAuthoringBOMService)IBOMService.getService(context, fromBOId, false);
			bomService.insert(context, iBOMIngressDuplicate, optionMap);

			List instanceIds = bomService.getInstanceIds();
			// The first instance id from the insert is taken as the new relationship. If the list
			// is empty, get(0) throws, and the error is rethrown as CommonWebException.
			String instanceId = (String)instanceIds.get(0);

			Relationship newRel = new Relationship(instanceId);
			return navBusProvider.createNavBusConnection(context, newRel);

		}  catch(Exception e)
		{
			throw new CommonWebException(e);
		}
	}

	/**
	 * Ignores its arguments and returns the constant 1 without changing anything.
	 */
	@Override
	public int replaceAlgorithmKindOf(Context context, INavBusConnection oldConnection, INavBusObject newObject, Hashtable<String, Object> optionMap)
	throws CommonWebException 
	{
		return 1;
	}
}
