/*
 * Wraps the inherited helper's connect and disconnect calls so that each wrapper method fixes one
 * relationship constant, letting callers link or unlink two object ids by purpose without naming
 * the relationship. It also reads related objects, rewriting each object's type to a computed type
 * when running in cloud. It maps payload context type names to proxy types.
 * getSourceAndRelativePath walks a related-object collection in place, replacing each non-empty
 * source with a resolved service URL and each non-empty relative path with one built from the
 * object's proxy type and id. The class keeps only constant keys as fields, so calls share no
 * mutable state.
 */
package com.lanvebex.enovia.dssrc.caa.componentrequests.util;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.helper.ClientRestRequestUtil;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.util.List;

import matrix.db.Context;

public class ComponentRequestCAAHelper extends ENOXSourcingCommonBaseImpl {
	
	/**
	 * These keys are read from, and written back to, each data object's element map in
	 * getSourceAndRelativePath.
	 */
	private static final String PROXY_TYPE = "proxyType";
	private static final String ID = "id";
	private static final String RELATIVE_PATH = "relativePath";
	private static final String SOURCE = "source";
	/**
	 * This is the placeholder in the relative-path templates that computeRelativePath replaces
	 * with the object id.
	 */
	private static final String PID="{pid}";

	/**
	 * This is a static check that asks LicenseUtil to test a comma-separated list of three license
	 * names against this request. Any FoundationException from the check propagates to the caller.
	 */
	public static void checkLicenseSPIS(Context context,javax.servlet.http.HttpServletRequest request) throws FoundationException {
		
			LicenseUtil.checkLicenseReserved(context, "ENXSPIS_TP,ENXNCRS_TP,ENXCRMS_TP",request);
		
	}

	/**
	 * This is the generic form of the connect wrappers below. relName is passed through, and the
	 * last argument is null, as in every connect wrapper. It returns whatever the helper's connect
	 * returns.
	 */
	public String connect(Context context,String fromId,String toId,String relName) throws FoundationException {
		
		return getHelper().connect(context, fromId, toId, relName, null);
		
	}
	
	/**
	 * Removes the relName connection from fromId to toId. The disconnect wrappers below differ
	 * only in fixing relName to a constant.
	 */
	public void disconnect(Context context,String fromId,String toId,String relName) throws FoundationException {
		
		 getHelper().disconnect(context, fromId, toId, relName);
		
	}
	
	/**
	 * From here on, each connect and disconnect pair uses the same fixed relationship constant, so
	 * a disconnect undoes the link type its matching connect creates.
	 */
	public String connectInputItems(Context context,String fromId,String toId) throws FoundationException {
		
		return getHelper().connect(context, fromId, toId, ENOComponentSourcingConstants.REL_SRC_INPUT_ITEMS, null);
		
	}

	public void disConnectInputItems(Context context,String fromId,String toId) throws FoundationException {
		
		getHelper().disconnect(context, fromId, toId, ENOComponentSourcingConstants.REL_SRC_INPUT_ITEMS);
		
	}
	
	public String connectAnswerItems(Context context,String fromId,String toId) throws FoundationException {
		
		return getHelper().connect(context, fromId, toId, ENOComponentSourcingConstants.REL_ANSWER_ITEMS, null);
		
	}

	public void disConnectAnswerItems(Context context,String fromId,String toId) throws FoundationException {
		
		getHelper().disconnect(context, fromId, toId, ENOComponentSourcingConstants.REL_ANSWER_ITEMS);
		
	}
	
	public void disConnectInProcessItems(Context context,String fromId,String toId) throws FoundationException {
		
		getHelper().disconnect(context, fromId, toId, ENOComponentSourcingConstants.REL_INPROCESS_ITEMS);
		
	}
	
	public String connectInProcessItems(Context context,String fromId,String toId) throws FoundationException {
		
		return getHelper().connect(context, fromId, toId, ENOComponentSourcingConstants.REL_INPROCESS_ITEMS, null);
		
	}
	
	public String connectSpecificationDoc(Context context,String fromId,String toId) throws FoundationException {
		
		return getHelper().connect(context, fromId, toId, ENOComponentSourcingConstants.REL_SPECIFICATION_DOCUMENT, null);
		
	}
	
	public void disConnectSpecificationDoc(Context context,String fromId,String toId) throws FoundationException {
		
		getHelper().disconnect(context, fromId, toId, ENOComponentSourcingConstants.REL_SPECIFICATION_DOCUMENT);
		
	}
	
	public String connectRefDoc(Context context,String fromId,String toId) throws FoundationException {
		
		return getHelper().connect(context, fromId, toId, ENOComponentSourcingConstants.REL_REFERENCE_DOCUMENT, null);
		
	}
	
	public void disConnectRefDoc(Context context,String fromId,String toId) throws FoundationException {
		
		getHelper().disconnect(context, fromId, toId, ENOComponentSourcingConstants.REL_REFERENCE_DOCUMENT);
		
	}
	
	/**
	 * The classification, project, plant and product wrappers follow the same pattern; each passes
	 * fromId and toId through in the given order.
	 */
	public String connectClassification(Context context,String fromId,String toId) throws FoundationException {
		
		return getHelper().connect(context, fromId, toId, ENOComponentSourcingConstants.REL_SRCCOMPONENTCLASSIFICATION, null);
		
	}
	
	public void disConnectClassification(Context context,String fromId,String toId) throws FoundationException {
		
		getHelper().disconnect(context, fromId, toId, ENOComponentSourcingConstants.REL_SRCCOMPONENTCLASSIFICATION);
		
	}
	
	public String connectProject(Context context,String fromId,String toId) throws FoundationException {
		
		return getHelper().connect(context, fromId, toId, ENOComponentSourcingConstants.REL_SRC_PROJECT_CONTEXT, null);
		
	}
	
	public void disConnectProject(Context context,String fromId,String toId) throws FoundationException {
		
		getHelper().disconnect(context, fromId, toId, ENOComponentSourcingConstants.REL_SRC_PROJECT_CONTEXT);
		
	}
	
	public String connectPlant(Context context,String fromId,String toId) throws FoundationException {
		
		return getHelper().connect(context, fromId, toId, ENOComponentSourcingConstants.REL_SRC_PLANT_CONTEXT, null);
		
	}
	
	public void disConnectPlant(Context context,String fromId,String toId) throws FoundationException {
		
		getHelper().disconnect(context, fromId, toId, ENOComponentSourcingConstants.REL_SRC_PLANT_CONTEXT);
		
	}
	
	public String connectProduct(Context context,String fromId,String toId) throws FoundationException {
		
		return getHelper().connect(context, fromId, toId, ENOComponentSourcingConstants.REL_SRC_PRODUCT_CONTEXT, null);
		
	}
	
	public void disConnectProduct(Context context,String fromId,String toId) throws FoundationException {
		
		getHelper().disconnect(context, fromId, toId, ENOComponentSourcingConstants.REL_SRC_PRODUCT_CONTEXT);
		
	}
	
	/**
	 * returns all the object of a given relationship and object type.
	 * @param context - Context
	 * @param objectId - Object Id
	 * @param relationshipPattern - name of the relationship pattern
	 * @param objectPattern - name of the object pattern
	 * @param selectables -  list of selectables for the object
	 * @return - returns the list of related objects
	 * @throws FoundationException - throws exception
	 * @throws IOException - throws exception
	 */
	public Datacollection getRequestObjects(Context context,String objectId, String relationshipPattern,
			String objectPattern, List<Selectable> selectables) throws FoundationException, IOException  {
		
	
			Datacollection dc = new Datacollection();
			// Fetches objects related to objectId whose relationship and type match the given
			// patterns, with the given selectables. The two boolean flags are passed as false then
			// true. The result replaces the empty collection created just above.
			dc=getHelper().getRelatedObjects(context, objectId, relationshipPattern, objectPattern, false,true,selectables);
			// In cloud, each returned object's type element is overwritten in place with the
			// helper's computed type, so callers see the computed type. Outside cloud, types are
			// returned as read.
			if (UIUtil.isCloud(context)) {
				for (Dataobject dob : dc.getDataobjects()) {
					String computedType = getHelper().computeType(context, (String) dob.getDataelements().get("type"));
					dob.getDataelements().put("type", computedType);
				}
			}
			return dc;
		
	}
	
	/**
	 * Maps a payload context type name to its proxy type constant. For example, "Plant" gives
	 * TYPE_PLANT_PROXY, and a name matching none of the six, such as "Part", gives the empty
	 * string. The checks are separate ifs, but the six names differ, so at most one assignment
	 * happens.
	 */
	public String getProxyType(String contextType)
	{
		String proxyType="";
		
		if(contextType.equals(ComponentRequestCAAConstants.PAYLOAD_KEY_CONTEXT_TYPE_MEI))
		{
			proxyType = ENOComponentSourcingConstants.TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM;
		}
		if(contextType.equals(ComponentRequestCAAConstants.PAYLOAD_KEY_CONTEXT_TYPE_PRODUCT))
		{
			proxyType = ENOComponentSourcingConstants.TYPE_SRC_ENGINEERING_ITEM_PROXY_ITEM;
		}
		if(contextType.equals(ComponentRequestCAAConstants.PAYLOAD_KEY_CONTEXT_TYPE_PROJECT))
		{
			proxyType = ENOComponentSourcingConstants.TYPE_PROJECT_PROXY;
		}
		if(contextType.equals(ComponentRequestCAAConstants.PAYLOAD_KEY_CONTEXT_TYPE_MODEL))
		{
			proxyType = ENOComponentSourcingConstants.TYPE_MODEL_PROXY;
		}
		if(contextType.equals(ComponentRequestCAAConstants.PAYLOAD_KEY_CONTEXT_TYPE_PLANT))
		{
			proxyType = ENOComponentSourcingConstants.TYPE_PLANT_PROXY;
		}
		if(contextType.equals(ComponentRequestCAAConstants.PAYLOAD_KEY_CONTEXT_TYPE_DOCUMENT))
		{
			proxyType = ENOComponentSourcingConstants.TYPE_DOCUMENT_PROXY;
		}
		
		return proxyType;
	}
	
	/**
	 * Rewrites the source and relativePath elements of every data object in the collection in
	 * place and returns nothing. The id and proxyType used for the path come from the same object.
	 */
	public void getSourceAndRelativePath(Context context,Datacollection relatedObjects) throws FoundationException
	{
		for(Dataobject dataObject:relatedObjects.getDataobjects())
		{
			DataelementMap dataelements = dataObject.getDataelements();
			String id =(String) dataelements.get(ID);
			String proxyType = (String) dataelements.get(PROXY_TYPE);
			String source = (String) dataelements.get(SOURCE); 
			String relativePath = (String) dataelements.get(RELATIVE_PATH); 
			
			
			// Only non-empty sources are resolved, so a missing or empty source is left as it was.
			if(UIUtil.isNotNullAndNotEmpty(source))
			{
				dataelements.put(SOURCE, computeSource(context,source));
			}
			// A non-empty relativePath is required here even though the fixed templates chosen for
			// known proxy types ignore its value.
			if(UIUtil.isNotNullAndNotEmpty(relativePath))
			{
				dataelements.put(RELATIVE_PATH, computeRelativePath(proxyType,relativePath,id));
			}
			
		}	
		
	}
	
	/**
	 * Static so it can be used without an instance. It passes null as the second argument of the
	 * service URL lookup.
	 */
	public static String computeSource(Context context,String source)
	{
		// falls back to the given source when the service URL cannot be resolved
		String computedURL="";
		// Only FoundationException is caught; any other exception from the lookup propagates to
		// the caller.
		try {
			computedURL = ClientRestRequestUtil.get3DExpServiceURL(context, null, source);
		} catch (FoundationException e) {
			computedURL = source;
		}
		return computedURL;
	}
	
	/**
	 * Builds the relative path for one object. Four known proxy types use a fixed template with
	 * {pid} replaced by id, and in those cases the given relativePath is ignored: the manufacturer
	 * equivalent item proxy, a project (matched against both project constants), the engineering
	 * item proxy, and the document proxy. For example, TYPE_DOCUMENT_PROXY with id 42 gives
	 * /resources/v1/modeler/documents/42.
	 */
	public static String computeRelativePath(String proxyType,String relativePath,String id)
	{
		String computedRelativePath="";
		if(proxyType.equals(ENOComponentSourcingConstants.TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM))
		{
			computedRelativePath=ComponentRequestCAAConstants.RESPONSE_RELATIVE_PATH_MEI.replace(PID, id);
		}
		else if(proxyType.equals(ComponentRequestCAAConstants.TYPE_PROJECT_SPACE) || proxyType.equals(ComponentRequestCAAConstants.PAYLOAD_KEY_CONTEXT_TYPE_PROJECT))
		{
			computedRelativePath=ComponentRequestCAAConstants.RESPONSE_RELATIVE_PATH_PROJECT.replace(PID, id);
		}
		else if(proxyType.equals(ENOComponentSourcingConstants.TYPE_SRC_ENGINEERING_ITEM_PROXY_ITEM))
		{
			computedRelativePath=ComponentRequestCAAConstants.RESPONSE_RELATIVE_PATH_ENG_ITEM.replace(PID, id);
		}
		else if(proxyType.equals(ENOComponentSourcingConstants.TYPE_DOCUMENT_PROXY))
		{
			computedRelativePath=ComponentRequestCAAConstants.RESPONSE_RELATIVE_PATH_DOCUMENT.replace(PID, id);
		}
		else
		{
			// For any other proxy type, {pid} is filled in within the given path instead. For
			// example, "/x/{pid}/y" with id 7 becomes "/x/7/y", and String.replace substitutes
			// every occurrence.
			if(UIUtil.isNotNullAndNotEmpty(relativePath))
			{
			computedRelativePath=relativePath.replace(PID, id);
			}
			else
			{
			// A null or empty relativePath is returned exactly as given.
			computedRelativePath=relativePath;
			}
		}
		
		
		return computedRelativePath;
	}


}
