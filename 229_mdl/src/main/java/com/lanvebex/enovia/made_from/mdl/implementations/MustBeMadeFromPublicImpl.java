/*
 * Public-facing variant of the made-from operations that returns simpler shapes: a bare connection
 * id, a boolean, a status string, or one response map per connection. One DAO is created in the
 * constructor and reused by every call on the instance. Inputs are checked with ModelerUtil, and
 * bad ones raise the localized invalid-inputs exception. Reading a connection also resolves the
 * made-from product's type and relative path, and a service URL taken from the platform registry.
 */
package com.lanvebex.enovia.made_from.mdl.implementations;

import com.lanvebex.enovia.made_from.itf.MustBeMadeFromPublic;
import com.lanvebex.enovia.made_from.mdl.dao.MustBeMadeFromDao;
import com.lanvebex.enovia.made_from.mdl.util.BaseNode;
import com.lanvebex.enovia.made_from.mdl.util.ModelerUtil;
import com.lanvebex.registry.client.RegistryClient;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import matrix.db.Context;

public class MustBeMadeFromPublicImpl implements MustBeMadeFromPublic{
	
	MustBeMadeFromDao _dao = null;

	public MustBeMadeFromPublicImpl() {
		_dao = new MustBeMadeFromDao();
	}

	/**
	 * Creates the link with empty selectables and attributes and returns only the connectionPID
	 * entry of the DAO result. That entry is null if the DAO map lacks it.
	 */
	@Override
	public String associateToMustBeMadeFrom(Context context, String fromPid, String relationShipType, String madeFromType, boolean isFrom, String toPid, boolean isRequired) throws Exception {
		
		Map<String, String> connDetails = new HashMap<>();
		String connId = "";
		
		if(ModelerUtil.isNotNullAndNotEmpty(fromPid) && ModelerUtil.isNotNullAndNotEmpty(toPid)) {
			
			connDetails = _dao.associateToMustBeMadeFrom(context, fromPid, relationShipType, madeFromType, isFrom, toPid, isRequired, new HashSet<String>(), new HashMap<String, Object>());
		} else {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.invalidinputs");
		}
		
		connId = connDetails.get("connectionPID");
		return connId;
	}
	
	/**
	 * Copies known keys from the DAO's connection details into the response. quantityType is
	 * renamed to dimensionType and madeFromRelationId to connectionId. Optional keys are omitted
	 * when absent, except asRequired, which falls back to false.
	 */
	@Override
	public Map<String, Object> getMustBeMadeFrom(Context context, String connId, boolean isTo) throws Exception {
		Map<String, Object> connDetailResp = new HashMap<>();
		
		Map<String, Object> resourceMap = new HashMap<>();
		
		if(ModelerUtil.isNotNullAndNotEmpty(connId)) {
			Map<String, Object> mbmfObjs = _dao.getMustBeMadeFromConnDetails(context, connId, isTo);
			
			if(mbmfObjs.containsKey("quantityType")) {
				// Node values are turned into plain maps through BaseNode.toMap, so the response
				// carries maps instead of node objects.
				connDetailResp.put("dimensionType", ((BaseNode)mbmfObjs.get("quantityType")).toMap());
			}

			if(mbmfObjs.containsKey("quantity")) {
				connDetailResp.put("quantity", mbmfObjs.get("quantity"));
				// The unit is read together with quantity and mapped the same way.
				connDetailResp.put("quantityUOM", ((BaseNode)mbmfObjs.get("quantityUOM")).toMap());
			}
			
			if(mbmfObjs.containsKey("treeOrder")) {
				connDetailResp.put("treeOrder", mbmfObjs.get("treeOrder"));
			}
			
			if(mbmfObjs.containsKey("cestamp")) {
				connDetailResp.put("cestamp", mbmfObjs.get("cestamp"));
			}
			
			if(mbmfObjs.containsKey("asRequired")) {
				connDetailResp.put("asRequired", mbmfObjs.get("asRequired"));
			} else {
				connDetailResp.put("asRequired", false);
			}
			
			if(mbmfObjs.containsKey("isComputed")) {
				connDetailResp.put("isComputed", mbmfObjs.get("isComputed"));
			}
			
			// Resource Details
			
			resourceMap.put("title", mbmfObjs.get("madeFromProductTitle"));
			// title comes from the connection details. type, relativePath, identifier and source
			// come from a second DAO lookup on the product id.
			resourceMap.putAll(getRootResourceResp(context, (String) mbmfObjs.get("madeFromProductID")));
			connDetailResp.put("resource", resourceMap);
			connDetailResp.put("connectionId", (String) mbmfObjs.get("madeFromRelationId"));
			
		} else {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.invalidinputs");
		}
		return connDetailResp;
	}
	
	/**
	 * fromPid must be valid, but only connId reaches the DAO.
	 */
	@Override
	public String removeMustBeMadeFromConn(Context context, String fromPid, String connId) throws Exception {
		String disconnected = "";
		
		if(ModelerUtil.isNotNullAndNotEmpty(fromPid) && ModelerUtil.isNotNullAndNotEmpty(connId)) {
			
			disconnected = _dao.removeMustBeMadeFrom(context, connId);
		} else {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.invalidinputs");
		}
		
		return disconnected;
	}
	
	/**
	 * Only fromPid is checked; connId goes to the DAO as given. The initial true is overwritten by
	 * the DAO's answer.
	 */
	@Override
	public boolean updateMustBeMadeFrom(Context context, String fromPid, boolean isAsRequired, String connId) throws Exception {
		boolean updateResp = true;
		
		if(ModelerUtil.isNotNullAndNotEmpty(fromPid)) {
			updateResp = _dao.updateMadeBeMadeFromConnection(context, fromPid, connId, isAsRequired);
		} else {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.invalidinputs");
		}
		
		return updateResp;
	}
	
	/**
	 * Reads the object's type and its type's PublicResourceURI property. Every call also performs
	 * a registry lookup through getSource.
	 */
	private Map<String, String> getRootResourceResp(Context context, String pid) throws Exception{
		Map<String, String> resourceVsInstMap = new HashMap<>();
		Map<String, String> resourceMap =  _dao.getTypeandRelPath(context, pid);

		resourceVsInstMap.put("type", resourceMap.get("type"));
		resourceVsInstMap.put("relativePath", resourceMap.get("type.property[PublicResourceURI].value"));
		resourceVsInstMap.put("identifier", pid);
		
		resourceVsInstMap.put("source", getSource(context));
		
		return resourceVsInstMap;
	}
	
	/**
	 * An absent or empty tenant becomes "OnPremise". Before each lookup, the registry URL is set
	 * from the REGISTRY_URL environment property. The named service's URL for that tenant is then
	 * fetched without authentication.
	 */
	private String getSource(Context context) throws Exception {
		String tenant = context.getTenant();

		if (tenant == null || tenant.isEmpty())
			tenant = "OnPremise";

		RegistryClient regClient = RegistryClient.getInstance();
		regClient.setUrl(PropertyUtil.getEnvironmentProperty(context, "REGISTRY_URL"));
		String url = regClient.getServicesByPlatformNoAuth(tenant, "3DCOMPASS").getServiceUrl(tenant, "3DCOMPASS");

		return url;
	}

}
