/*
 * Implements authoring of engineering items and their instances over JSON payloads. It creates
 * items through a factory chosen by usage, creates and replaces instances with an optional
 * position matrix, deletes items and instances, and manages the EnterpriseExtension interface and
 * part numbers through MQL commands and the part-number service. The public create and replace
 * methods feed private loops that resolve physical IDs to Oxids, call the instance model, and
 * apply positions only after the instance exists. Item creation also finds annotated extension
 * procedures by reflection and runs them on the new item. The MetaType set through
 * setObjectBuilderValues is instance state that changes attribute handling, the embedded-component
 * check and the delete message, so it must be set before those calls.
 */
package com.lanvebex.enovia.xapps.dseng.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.rootType;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseng.implementations.dsengResourceHandler;
import com.lanvebex.enovia.xapps.dseng.interfaces.IdsengAuthoring;
import com.lanvebex.enovia.xapps.dseng.interfaces.IdsengFactory;
import com.lanvebex.enovia.xapps.dseno.V1.procedures.dsenoAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.ER.implementations.util.PLMAttributeHandler;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;
import com.lanvebex.knowledge_itfs.PLMKweException;
import com.lanvebex.partnumbermanagement.serviceprovider.PartNumberServicesProvider;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.plm.config.expression.exception.CfgException;
import com.lanvebex.rest.service.lifecycle.DeleteWebServices;
import com.lanvebex.vplm.xcad.ec.nav.utility.XCADECNavProvider;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds one piece of mutable state, objectBuilderMap; every other helper (resource handler,
 * instance model, Oxid service) is built locally inside each call.
 */
public class dsengAuthoringImpl implements IdsengAuthoring {

	/**
	 * Substring searched for in a CommonWebException's internal message; when it is found,
	 * instance creation or replacement reports a dedicated translated template error instead of
	 * the root-cause text.
	 */
	private static String LWCTemplate_Creation_Error = "LWCTemplate creation failed";
	/**
	 * Suffix of the request URI that makes a PATCH in updateEnterpriseReference require the
	 * extension to exist already.
	 */
	private static final String EnterpriseReferenceURI = ":EnterpriseReference";
	private static XLogger _log = XLoggerFactory.getXLogger(dsengAuthoringImpl.class);
	/**
	 * Creates one item per entry of inputs.items under parent and adds each new physical ID to
	 * coll, so the caller's collection type decides whether order and duplicates survive. For each
	 * item it strips keys the factory must not see, creates the item, then applies the part
	 * number, enterprise attributes and extension procedures in that order, since all three need
	 * the new physical ID. Any failure throws and ends the loop, and items created earlier stay
	 * created.
	 */
	private void createEngItemsImpl(Context ctx , JsonObject inputs,String parent,Collection<String> coll)throws Exception{


		_log.entry("createEngItemsImpl");
		_log.debug("inputs : {}",inputs.toString());
		long startTime = System.currentTimeMillis();
		dsengResourceHandler restHandler = new dsengResourceHandler();	
		
		// A missing or empty items array is rejected with 400 before any object is created.
		if(!inputs.containsKey("items"))
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx, "ENOXEngItem.CreateEngItems.InvalidInput"));
		
		JsonArray items = inputs.getJsonArray("items");
		int isize = items.size();
		if(isize==0) throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx, "ENOXEngItem.CreateEngItems.InvalidInput"));
		// Attribute keys that are withheld from the factory; each one present is later handed to
		// the CREATE extension procedure registered for that exact key.
		String eboms[] = {"dsxcad:PCBPhysicalComponent","dsxcad:PCB3DPackage","dsxcad:PCBPackageWrap","dsxcad:CBDBoard","dsxcad:CBDPanel","dsxcad:CBDAssembly"};
		for(int k=0 ; k<isize ;k++){
			//default Usage
			String objectUsage = "VPMReference";
			String enterpriseReference = "";
			// Rebuilt for every item, so procedures queued for one item never run for the next.
			Map<String, JsonObject> methodsToRun = new HashMap<String, JsonObject>();
			JsonObject item = items.getJsonObject(k);
			JsonObject ee_attributes = null;
			JsonObject itemToSend = item;
			if(item.containsKey("attributes")){
				JsonObject attrs = item.getJsonObject("attributes");
				
				// Only partNumber is read from this object, and it is applied after creation
				// through setPartNumberValue; the key itself stays in the payload sent to the
				// factory.
				JsonObject enterpriseReferenceJson = attrs.getJsonObject("dseng:EnterpriseReference");
				if(enterpriseReferenceJson != null)
					enterpriseReference = enterpriseReferenceJson.getString("partNumber");

				// Keys collected here are removed from the attributes copy given to the factory:
				// usage, any extension keys found, and an empty title.
				Set<String> fields = new HashSet<String>();
				
				if(attrs.containsKey("usage")){
					objectUsage = attrs.getString("usage");
					fields.add("usage");
				}
				if(attrs.containsKey("dseno:EnterpriseAttributes")){
					ee_attributes = attrs.getJsonObject("dseno:EnterpriseAttributes");
				}				
				// One item may carry several extension keys; each one is both queued for its
				// procedure and stripped from the payload.
				for(String tmp : eboms) {
					if(attrs.containsKey(tmp)) {
						JsonObject obj = attrs.getJsonObject(tmp);
						methodsToRun.put(tmp, obj);
						fields.add(tmp);
					}
				}
				// A name attribute is refused with 400; the check comes after usage and extension
				// keys are gathered but before anything is created.
				if(attrs.containsKey("name")) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx, "ENOXEngItem.CreateEngItems.Unsupported.NameAttr"));
				}
				// An empty title is dropped, so the factory sees no title at all; a non-empty
				// title passes through unchanged.
				if(attrs.containsKey("title") && "".equals(attrs.getString("title"))) {
					fields.add("title");
				}
				// The item is cloned only when a key must be removed; otherwise the original
				// object is sent as is.
				if(!fields.isEmpty()) {
					itemToSend = cloneJsonWithoutAttributesKeys(item, fields);
				}
			}
			
			// The factory class name comes from configuration keyed by usage and URI version;
			// getAuthoringInstance returns null for an empty usage string.
			IdsengFactory authoringInstance = getAuthoringInstance(ctx,objectUsage);
			INavBusObject nbo = null;
			//Call the Authoring Service - Start an Authoring Action
			try {
				// parent is passed to the factory unchanged; the returned navigation object is the
				// only link to the new item.
				nbo = authoringInstance.createItem(ctx, itemToSend,parent);
			} catch (ENOXException exp) {
                // Service errors that are already formatted keep their own status and message.
                throw exp;
            } catch (CommonWebException exp) {
				// A CommonWebException is localized with the servlet request's locale when a
				// request is bound to the context, and falls back to the generic internal-error
				// text otherwise. Either way the generic create hint is appended and the status is
				// 400.
				HttpServletRequest request = ENOXContextManager.getContextManager().getXContext(ctx).getServletRequest();
				String errorMsg = restHandler.getTranslation(ctx, "CRS.common.InternalError");
				if(request != null)
					 errorMsg = exp.getMessage(request.getLocale());
				String info  = restHandler.getTranslation(ctx, "ENOXEngItem.CreateEngItems.createError.GenericMessage");
				String errMsg = errorMsg + " " + info;
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,errMsg);
			}
			catch (Exception exp) {
				// Any other failure hides its cause and returns the same two translated texts
				// joined by a space.
				String errorMsg = restHandler.getTranslation(ctx, "CRS.common.InternalError");
				String info  = restHandler.getTranslation(ctx, "ENOXEngItem.CreateEngItems.createError.GenericMessage");
				String errMsg = errorMsg + " " + info;
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,errMsg);
			}


			// The physical ID is read from the Oxid; it is null when the object has no Oxid, and
			// that null is still added to coll.
			String childID= getPhysicalIdFromNavbus(nbo);
			coll.add(childID);
			// The part number is set only when a non-empty partNumber was supplied; an error from
			// the service throws after the item already exists.
			if(!ENOXMiscTools.isNullOrEmpty(enterpriseReference))
				setPartNumberValue(ctx, childID, enterpriseReference);
			if(!ENOXMiscTools.isObjectNullOrEmpty(ee_attributes))
				new dsenoAuthoring().setEnterpriseAttributes(ctx, childID, ee_attributes);
			// For each queued extension key, the single matching @extension CREATE method is found
			// by reflection and invoked with the new ID, the type label type_VPMReference and the
			// key's JSON value. HashMap iteration gives no fixed order between keys.
			for(Map.Entry<String, JsonObject> entr : methodsToRun.entrySet()) {
				String annotVal = entr.getKey();
				JsonObject val = entr.getValue();
				Method[] methods = getMethodFromAnnotationValue(ctx, annotVal);
				runProcedure(ctx,methods, getMethodInputParams(ctx, methods, childID, "type_VPMReference", val));
			}
		}
		long exec_time = System.currentTimeMillis() - startTime; 
		_log.trace("end createEngItemsImpl in {} milliseconds", exec_time);
		
	}
	/**
	 * ArrayList keeps the IDs in input order and keeps duplicates, null IDs included.
	 */
	@Override
	public List<String> createEngItemsOrdered(Context ctx , JsonObject inputs,String parent) throws Exception{

		_log.entry("createEngItemsOrdered");
		_log.debug("inputs : {}",inputs.toString());
		List<String> coll = new ArrayList<String>();
		createEngItemsImpl(ctx, inputs, parent, coll);
		return coll;
	}
	/**
	 * HashSet loses the input order and collapses repeated IDs into one.
	 */
	@Override
	public Set<String> createEngItems(Context ctx , JsonObject inputs,String parent) throws Exception{
		_log.entry("createEngItems");
		_log.debug("inputs : {}",inputs.toString());
		Set<String> coll = new HashSet<String>();
		createEngItemsImpl(ctx, inputs, parent, coll);
		return coll;
	}
	
	
	/**
	 * Casts the navigation object to IOxIdentifiable, so an object that is not identifiable throws
	 * ClassCastException; returns null when getOxid yields null.
	 */
	private String getPhysicalIdFromNavbus(INavBusObject item){
		Oxid ch_oxid = ((IOxIdentifiable) item).getOxid();
		String childID= null;
		if(ch_oxid != null)
			childID= ch_oxid.getPhysicalid();
		return childID;
	}
	
	/**
	 * Creates one instance per element of instance.instances under the object whose physical ID is
	 * parentVersion, resolving each referenced child to an Oxid. The position attribute is pulled
	 * out before attribute handling and applied only once the instance exists, because
	 * setPositionMatrix needs the new instance's physical ID. IDs are added to coll in input
	 * order.
	 */
	private void createEngInstancesImpl(Context ctx , String parentVersion ,JsonObject instance,Collection<String> coll) throws Exception{
		
		_log.entry("createEngInstancesImpl");
		_log.debug("inputs : parent : {} inputs : {}",parentVersion,instance.toString());
		long startTime = System.currentTimeMillis();
		String childid = null;
		dsengResourceHandler restHandler = new dsengResourceHandler();
		
		// The parent ID and the instances array are checked before any lookup; an empty array is
		// also 400.
		if(ENOXMiscTools.isNullOrEmpty(parentVersion))
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx, "ENOXEngItem.createEngInstances.ParentVersionError"));
		if(!instance.containsKey("instances")) //setting mandatory input check
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx, "ENOXEngItem.createEngInstances.ItemInputManadtory"));

		JsonArray items = instance.getJsonArray("instances");
		int isize = items.size();
		if(isize <= 0)
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx, "ENOXEngItem.CreateEngItems.InvalidInput"));
		dsengEngItemInstanceModelImpl engInstanceImpl = new dsengEngItemInstanceModelImpl();
		IOxidService oxidSrv = IdentificationServicesProvider.getOxidService();
		// Resolved once, and the same parent Oxid is reused for every instance in the loop.
		Oxid parentOxid = oxidSrv.getOxidFromPid(ctx, parentVersion);

		Oxid instanceOxid = null;
		for(int k=0 ; k<isize ;k++){
			JsonObject item = items.getJsonObject(k);
			// Throws 400 if any position value is not a number, before anything is created for
			// this element.
			Map<String, Object> hMatrix = extractMatrixFromInput(ctx,item);

			// Filtering dseng:position attribute from attributes
			if(!hMatrix.isEmpty()) {
				Set<String> set = new HashSet<String>(1);
				set.add("dseng:position");
				item = cloneJsonWithoutAttributesKeys(item, set);
			}
			// Built from the stripped item so that the position object is not handled as an
			// ordinary attribute; it receives the current meta type, which is dseng:EngInstance
			// unless overridden.
			PLMAttributeHandler attrhandler = new PLMAttributeHandler(ctx, item, getInstanceMetaTypeValue());

			//Call the Authoring Service - Start an Authoring Action
			try { 
				// retrieveReferencedId accepts either an identifier or an id with relativePath; an
				// unknown child ID yields a null Oxid and a 400.
				String refID  = retrieveReferencedId(ctx, item);
				Oxid childOxid = oxidSrv.getOxidFromPid(ctx, refID);
				if(childOxid == null)
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx, "ENOXEngItem.CreateEngItems.InvalidInput"));
				
				// The attribute and extension lists both come from the handler built on the
				// stripped item.
				instanceOxid = engInstanceImpl.createEngItemInstance(ctx, parentOxid, childOxid,attrhandler.getAttributeList(), attrhandler.getExtensionList());
			}catch (ENOXException exp) { 
                throw exp;
			}catch (CommonWebException exp) {
				// The root-cause search here passes false, so a PLMKweException in the chain is
				// not used, unlike in replace.
				String infomsg = getRootCauseMessage(ctx, exp, false);
				String importantMsg = exp.getInternalMessage();
				// A template-creation failure replaces the root-cause text with its own translated
				// message.
				if (importantMsg != null && importantMsg.contains(LWCTemplate_Creation_Error)) {
					infomsg = restHandler.getTranslation(ctx, "ENOXEngItem.CreateEngInstances.LWCTemplateError");
				}
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,infomsg);
			}
			catch(MatrixException exp){
				// Database errors are wrapped together with the context instead of being flattened
				// to a plain 400.
				throw new ENOXExceptionER(ctx,exp);
		
			}
			catch (Exception exp) {
				// Other failures become 400 carrying the raw exception message, which may be null.
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,exp.getMessage());
			}
			

			// instanceOxid is declared outside the loop, and each successful iteration overwrites
			// it before this read.
			childid = (instanceOxid != null)? instanceOxid.getPhysicalid():null;
			
			//Apply Position Matrix 
			if( 0 != hMatrix.size()) {
				InstancePositionMatrixService.setPositionMatrix(ctx, childid, hMatrix, false);
			}
			coll.add(childid);
		}
		
		long exec_time = System.currentTimeMillis() - startTime; 
		_log.trace("end createEngInstancesImpl in {} milliseconds", exec_time);
	}
	/**
	 * Ordered variant: the list mirrors the input order of instances.
	 */
	@Override
	public List<String> createEngInstancesOrdered(Context ctx , String parentVersion ,JsonObject instance) throws Exception{
		_log.entry("createEngInstancesOrdered");
		_log.debug("inputs : parent : {} inputs : {}",parentVersion,instance.toString());
		List<String> coll = new ArrayList<String>();
		createEngInstancesImpl(ctx, parentVersion, instance, coll);
		return coll;
	}
	/**
	 * Set variant: order is lost and repeated IDs collapse.
	 */
	@Override
	public Set<String> createEngInstances(Context ctx , String parentVersion ,JsonObject instance) throws Exception{
		_log.entry("createEngInstances");
		_log.debug("inputs : parent : {} inputs : {}",parentVersion,instance.toString());
		Set<String> coll = new HashSet<String>();
		createEngInstancesImpl(ctx, parentVersion, instance, coll);
		return coll;

	}
	/**
	 * Copies input key by key and, for the attributes key only, rebuilds that object without the
	 * entries named in keySet. All other entries keep their values. Example: attributes {usage,
	 * title, dsxcad:CBDBoard} with keySet {usage, dsxcad:CBDBoard} yields attributes {title}. If
	 * attributes is not a JSON object, the cast throws ClassCastException.
	 */
	private JsonObject cloneJsonWithoutAttributesKeys(JsonObject input, Set<String> keySet) {
		if(input == null) return null;
		JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();

		Set<Map.Entry<String,JsonValue>> setjson = input.entrySet();
		for(Map.Entry<String, JsonValue> entry : setjson) {
			if(entry.getKey().equals("attributes")){
				JsonObject attributes = (JsonObject) entry.getValue();
				JsonObjectBuilder newAttributesBuilder = Json.createObjectBuilder();
				Set<Map.Entry<String,JsonValue>> attributesset = attributes.entrySet();

				for(Map.Entry<String,JsonValue> entryattr : attributesset) {
					if(keySet.contains(entryattr.getKey())) continue;
					newAttributesBuilder.add(entryattr.getKey(), entryattr.getValue());
				}
				jsonBuilder.add(entry.getKey(), newAttributesBuilder);
			} else {
				jsonBuilder.add(entry.getKey(), entry.getValue());
			}
		}
		return jsonBuilder.build();

	}
	/**
	 * Reads attributes.dseng:position into a map from each key to its double value. No key names
	 * are checked or required here, so the map holds whatever keys the payload provides. Returns
	 * an empty map when attributes or dseng:position is absent. Example: two numeric entries give
	 * two Double entries. A string or null value under any key throws 400 naming that key.
	 */
	private Map<String,Object> extractMatrixFromInput(Context ctx,JsonObject inJSON) throws ENOXException{
		
		_log.entry("extractMatrixFromInput");
		_log.debug("input : {}",inJSON);
		
		Map<String,Object> hMatrix = new HashMap<String,Object>();

		if(inJSON.containsKey("attributes")){
			JsonObject attribute = inJSON.getJsonObject("attributes"); 
			if(attribute.containsKey("dseng:position")){
				JsonObject position = attribute.getJsonObject("dseng:position");
				Set<String> posKeys = position.keySet();
				for (String key : posKeys) {
					JsonValue jval = position.get(key);
					// Integers pass as well, since doubleValue converts any JSON number.
					if(jval != null && jval.getValueType() == JsonValue.ValueType.NUMBER) {
						JsonNumber jnb = (JsonNumber) (jval);
						hMatrix.put(key, jnb.doubleValue());	
					} else {
						dsengResourceHandler handler = new dsengResourceHandler();
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,handler.getTranslation(ctx, "ENOXEngItem.payload.value.invalid",key)); 
					}
				}
			}
		}
		return hMatrix;
	}
	/**
	 * Maps a usage string to a factory: the class name comes from configuration for that usage and
	 * the request's URI version, is loaded with Class.forName, and is created through its
	 * no-argument constructor. Returns null for a null or empty usage. An unknown class name
	 * throws ClassNotFoundException, and a class that is not an IdsengFactory fails the cast.
	 */
	private IdsengFactory getAuthoringInstance(Context context, String is_Usage) throws ClassNotFoundException, InstantiationException, IllegalAccessException, ENOXException{
		
		_log.entry("getAuthoringInstance");
		_log.debug("is_Usage : {} ",is_Usage);
		
		long startTime = System.currentTimeMillis();
		Class impl = null;
		if(ENOXMiscTools.isNullOrEmpty(is_Usage))
			return null;
		if(ENOXMiscTools.isNullOrEmpty(is_Usage)) {
			_log.error("found no implementation for usage : {}",is_Usage);
			return null;
		}
		
		dsengResourceHandler dsengResourceHandler = new dsengResourceHandler();
		String className = dsengResourceHandler.getConfiguration(is_Usage,ENOXMiscTools.getURIVersion(context));
		impl = Class.forName(className);	

		long exec_time = System.currentTimeMillis() - startTime; 
		_log.trace("end getAuthoringInstance in {} milliseconds", exec_time);
		return  (IdsengFactory) impl.newInstance();

	}
	/**
	 * Wraps one replacement into the array form used by replaceEngInstances, with context as
	 * parentID and instance as instanceID. Only referencedObject and attributes are copied from
	 * newInstance; any other keys are dropped.
	 */
	@Override
	public List<String> replaceEngInstance(Context ctx , String context,String instance,JsonObject newInstance) throws Exception{

		//validate the input
		dsengResourceHandler restHandler = new dsengResourceHandler();
		//serializing internally for final implementation
		JsonObjectBuilder inputObjectBuilder = Json.createObjectBuilder().add("parentID", context).add("instanceID", instance);
		
		// A missing referencedObject makes get return null, the builder rejects the null value,
		// and that is reported as invalid input with 400.
		try {
			inputObjectBuilder.add("referencedObject", newInstance.get("referencedObject"));
		}catch (Exception exp) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx, "ENOXEngItem.CreateEngItems.InvalidInput"));
		}		
		if(newInstance.containsKey("attributes"))
			inputObjectBuilder.add("attributes", newInstance.get("attributes"));
		
		JsonObject input = inputObjectBuilder.build();
		
		JsonArray items = Json.createArrayBuilder().add(input).build();
		
		return replaceEngInstances(ctx, items);
	}
	/**
	 * For each element, points the existing instance instanceID at the object given by
	 * referencedObject, then applies any position sent. The returned list holds the resulting
	 * instance physical IDs in input order. An empty array returns an empty list, whereas creation
	 * rejects it.
	 */
	@Override
	public List<String> replaceEngInstances(Context ctx , JsonArray instances) throws Exception{
		
		_log.entry("getAuthoringInstance");
		_log.debug("replaceEngInstances : {}",instances);
		long startTime = System.currentTimeMillis();
		dsengResourceHandler restHandler = new dsengResourceHandler();		
		dsengEngItemInstanceModelImpl engInstanceImpl = new dsengEngItemInstanceModelImpl();		
		Oxid instanceOxid = null;
		
		JsonObject jobj = null;
		int isize = instances.size();
		IOxidService oxidSrv = IdentificationServicesProvider.getOxidService();
		
		List<String> coll = new ArrayList<String>();
		for(int i=0; i < isize; i++) {
			jobj = instances.getJsonObject(i);
			// getString throws when instanceID is missing or is not a string.
			Oxid oxid_current = oxidSrv.getOxidFromPid(ctx, jobj.getString("instanceID"));
			Map<String, Object> hMatrix = extractMatrixFromInput(ctx,jobj);
			if(!hMatrix.isEmpty()) {
				Set<String> set = new HashSet<String>(1);
				set.add("dseng:position");
				jobj = cloneJsonWithoutAttributesKeys(jobj, set);
			}
			PLMAttributeHandler attrhandler = new PLMAttributeHandler(ctx, jobj, getInstanceMetaTypeValue());
			
			try {
				// Resolved before the parent check below, so a malformed referencedObject fails
				// first.
				String refID  = retrieveReferencedId(ctx, jobj);
				Oxid childOxid = oxidSrv.getOxidFromPid(ctx, refID);
				if(childOxid == null)
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx, "ENOXEngItem.CreateEngItems.InvalidInput"));
				// Rejects pointing an instance at its own parent, meaning a reference equal to
				// parentID. The check applies only when parentID is present, as it is for calls
				// coming through replaceEngInstance.
				if(jobj.containsKey("parentID") && refID.equals(jobj.getString("parentID"))) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx, "ENOXEngItem.CreateEngItems.InvalidInput"));
				}
				// Unlike creation, replace passes no extension list; the position matrix that was
				// extracted and stripped is applied after the replace.
				instanceOxid = engInstanceImpl.replaceEngItemInstance(ctx, oxid_current, childOxid,attrhandler.getAttributeList());
			} catch (ENOXException exp) { 
                throw exp;
			}	
			
			catch(CommonWebException exp){
				// Passing true lets a PLMKweException found in the cause chain supply the message.
				String infomsg=getRootCauseMessage(ctx,exp,true);
				String importantMsg = exp.getInternalMessage();
				if (importantMsg != null && importantMsg.contains(LWCTemplate_Creation_Error)) {
					infomsg = restHandler.getTranslation(ctx, "ENOXEngItem.CreateEngInstances.LWCTemplateError");
				}
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, infomsg);
			}
			catch(MatrixException exp){
				throw new ENOXExceptionER(ctx,exp);
			}
			
			catch(Exception exp){
				String infomsg = exp.getMessage();
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, infomsg);
			}
			 
			
			String childid = (instanceOxid != null)? instanceOxid.getPhysicalid():null;
			
			//Apply Position Matrix 
			if( 0 != hMatrix.size()) {
				// Applied after the replace so that it targets the instance ID the replace
				// returned.
				InstancePositionMatrixService.setPositionMatrix(ctx, childid, hMatrix, false);
			}
			
			coll.add(childid);

		}
		long exec_time = System.currentTimeMillis() - startTime; 
		_log.trace("end replaceEngInstances in {} milliseconds", exec_time);
		return coll;
		
	} 
	/**
	 * Only moves existing instances: nothing is created or replaced, and each instanceID is added
	 * to the result even when no position was sent. The result is a set, so repeated IDs appear
	 * once.
	 */
	@Override
	public Set<String> setEngInstancesPosition(Context ctx , JsonArray instances) throws Exception{
		
		_log.entry("getAuthoringInstance");
		_log.debug("setEngInstancesPosition : {}",instances);
		long startTime = System.currentTimeMillis();
		dsengEngItemInstanceModelImpl engInstanceImpl = new dsengEngItemInstanceModelImpl();		
		
		JsonObject jobj = null;
		int isize = instances.size();
		IOxidService oxidSrv = IdentificationServicesProvider.getOxidService();
		
		Set<String> coll = new HashSet<String>();
		for(int i=0; i < isize; i++) {
			jobj = instances.getJsonObject(i);
			String instanceID = jobj.getString("instanceID");
			oxidSrv.getOxidFromPid(ctx, instanceID);
			Map<String, Object> hMatrix = extractMatrixFromInput(ctx,jobj);
			if(!hMatrix.isEmpty()) {
				Set<String> set = new HashSet<String>(1);
				set.add("dseng:position");
				jobj = cloneJsonWithoutAttributesKeys(jobj, set);
			}
			
			//Apply Position Matrix
			if(0 != hMatrix.size()) {
				// Uses the instanceID string from the payload directly, with the true flag.
				InstancePositionMatrixService.setPositionMatrix(ctx, instanceID, hMatrix, true);
			}
			coll.add(instanceID);

		}
		long exec_time = System.currentTimeMillis() - startTime; 
		_log.trace("end setEngInstancesPosition in {} milliseconds", exec_time);
		return coll;
		
	} 
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.xapps.dseng.interfaces.IdsengAuthoring#deleteEngReferences(matrix.db.Context, jakarta.json.JsonArray)
	 */
	@Override
	public ENOXJsonObjectBuilder deleteEngReferences(Context ctx, JsonArray instances) throws Exception {
		// Every element of instances must be a JSON string, or getString throws. All IDs are
		// deleted in a single deleteObjects call. Database errors keep their details through
		// ENOXExceptionER, while any other failure becomes a generic 500. An empty array still
		// reaches deleteObjects.
		dsengResourceHandler dsengRestHandler = new dsengResourceHandler();
		String[] instanceIDs = new String[instances.size()];
		for (int i=0; i < instances.size(); i++)
			instanceIDs[i] = instances.getString(i);
		try {
			DomainObject.deleteObjects(ctx, instanceIDs);
		} catch(MatrixException matrixExp){
			throw new ENOXExceptionER(ctx,matrixExp);
		} catch (Exception exp) {
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,dsengRestHandler.getTranslation(ctx, "CRS.common.InternalError"));
		}
		return ENOXMiscTools.getStandardResponseSuccess(dsengRestHandler.getTranslation(ctx, "ENOXEngItem.deleteEngItem.success"));
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.xapps.dseng.interfaces.IdsengAuthoring#deleteEngInstances(matrix.db.Context, jakarta.json.JsonArray)
	 */
	@Override
	public ENOXJsonObjectBuilder deleteEngInstances(Context ctx,
			JsonArray instances) throws Exception {
		// Rejects an empty array, refuses deletion when an embedded component is attached (checked
		// only for the default meta type), then lets the instance model delete all instances at
		// once; the success text depends on the meta type.
		dsengResourceHandler restHandler = new dsengResourceHandler();

		if(instances.size() <= 0)
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx, "ENOXEngItem.CreateEngItems.InvalidInput"));
		
		//If delete instance is invoked and components has embedded component, reject the operation
		if(isEngInstanceInvoked()) {
			List<String> ids = new ArrayList<String>();
			for (int i=0; i < instances.size(); i++)
				ids.add(instances.getString(i));

			// The embedded-component check swallows its own errors and answers false, so a failed
			// lookup lets deletion proceed.
			if(isThereAnEmbeddedComponent(ctx,ids))
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx,"ENOXEngItem.DetachENGInstance.EmbeddedComponentExists"));
		}
		
		
		dsengEngItemInstanceModelImpl engInstanceImpl = new dsengEngItemInstanceModelImpl();		

		try	{
			engInstanceImpl.deleteEngInstances(ctx, instances);
		} catch (ENOXException exp) { 
            throw exp;
        } catch(CommonWebException exp) {
			String infomsg=getRootCauseMessage(ctx,exp, false);
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,infomsg);
		} catch (MatrixException matrixExp) {
			throw new ENOXExceptionER(ctx,matrixExp);
		} catch (RuntimeException runtimeExp) {
			// RuntimeExceptions are unwrapped one level: a MatrixException cause is reported with
			// database detail, and anything else, including a null cause, becomes a generic 500.
			Exception exp = (Exception) runtimeExp.getCause();
			if(exp instanceof MatrixException) {
				throw new ENOXExceptionER(ctx, exp);
			}
			String message = restHandler.getTranslation(ctx,"CRS.common.InternalError");			
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message);
		}
		catch(Exception exp) {
			String message = restHandler.getTranslation(ctx,"CRS.common.InternalError");			
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message);
		}


		// The default EngInstance meta type gets the instance message, and any other meta type
		// gets the representation-instance message.
		String successMsgKey = "dseng:EngInstance".equals(getInstanceMetaTypeValue()) ?  "ENOXEngItem.detachEngInstance.success" : "ENOXEngItem.detachEngRepInstance.success"; 
		return ENOXMiscTools.getStandardResponseSuccess(restHandler.getTranslation(ctx, successMsgKey));
	}
	//Enterprise Item Number
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.xapps.dseng.interfaces.IdsengAuthoring#addEnterpriseReference(matrix.db.Context, java.lang.String, java.lang.String)
	 */
	@Override
	public String addEnterpriseReference(Context ctx, String objectID, String partNumber)
			throws Exception {
		
		// Adds the EnterpriseExtension interface first and then sets the part number. It fails
		// with 400 when partNumber is empty or the interface is already present. If setting the
		// part number fails, the interface stays added.
		dsengResourceHandler restHandler = new dsengResourceHandler();
		if(ENOXMiscTools.isNullOrEmpty(partNumber))
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx,"ENOXEngItem.payload.EnterpriseItemNumber.Empty"));
		if(!hasEnterpriseExtension(ctx, objectID)){
			addEnterpriseReferenceExtension (ctx, objectID);
			setPartNumberValue(ctx, objectID, partNumber);
		
		}
			
		else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx,"ENOXEngItem.EnterpriseReference.AlreadyExists"));
		}
			
		return objectID;
		
	
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.xapps.dseng.interfaces.IdsengAuthoring#updateEnterpriseReference(matrix.db.Context, java.lang.String, java.lang.String)
	 */
	@Override
	public void updateEnterpriseReference(Context ctx, String objectID, String partNumber)
			throws Exception {
			
		/* if rest opertion is PATCH, and URI ends with :EnterpriseReference and the OID does not contain Enterprise extension,
		 * it should throw the exception 
		 */
		HttpServletRequest request = ENOXContextManager.getContextManager().getXContext(ctx).getServletRequest();

		// For a PATCH whose URI ends with :EnterpriseReference, the extension must already exist;
		// other verbs or URIs set the part number directly. Verb.valueOf throws
		// IllegalArgumentException when the HTTP method is not a Verb constant.
		if(ENOXCommonConstants.Verb.valueOf(request.getMethod()) == ENOXCommonConstants.Verb.PATCH) {
			String uri = request.getRequestURI();
			if (uri.endsWith(EnterpriseReferenceURI)) {
				if (!hasEnterpriseExtension(ctx, objectID)) {
					dsengResourceHandler restHandler = new dsengResourceHandler();
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx,"ENOXEngItem.EnterpriseReference.partNumber.DoesNotExists"));
				}
			}
		}

		setPartNumberValue(ctx, objectID, partNumber);
	}
		
		
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.xapps.dseng.interfaces.IdsengAuthoring#createEnterpriseReferences(matrix.db.Context, jakarta.json.JsonArray)
	 */
	@Override
	public Set<String> createEnterpriseReferences(Context ctx,
			JsonArray objectIDs) throws Exception {
		// Per object, the interface is added only when absent, and every ID is returned whether or
		// not it changed; no part number is set here.
		int isize = objectIDs.size();
		Set<String> coll = new HashSet<String>();
		String objID = "";	
		for(int i=0;i<isize;i++){
			objID = objectIDs.getString(i);
			if(!hasEnterpriseExtension(ctx, objID))
				addEnterpriseReferenceExtension (ctx, objID);
			coll.add(objID);
		}
			
		return coll;
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.xapps.dseng.interfaces.IdsengAuthoring#detachEnterpriseReference(matrix.db.Context, java.lang.String)
	 */
	@Override
	public ENOXJsonObjectBuilder detachEnterpriseReference(Context ctx,
			String objectID) throws Exception {
		// Removal requires the interface to be present; otherwise the call fails with 400 before
		// any MQL modify runs.
		boolean hasExtension = hasEnterpriseExtension (ctx, objectID);
		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
		dsengResourceHandler restHandler = new dsengResourceHandler();
		if(!hasExtension)
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(ctx, "ENOXEngItem.deleteEnterpriseReference.DoesNotExists"));
		removeEnterpriseExtension (ctx, objectID);			
		return ENOXMiscTools.getStandardResponseSuccess(restHandler.getTranslation(ctx,"ENOXEngItem.deleteEnterpriseReference.success"));
	}	
	@Override
	public ENOXJsonObjectBuilder activateAlternateManagement(Context ctx,String value) throws Exception {
		
		// Adds or updates the AlternateManagementActivation expression: if listing it returns any
		// text, its value is modified, otherwise it is added. value is supplied through the $2
		// parameter and is not spliced into the command text.
		String expressionName = "AlternateManagementActivation";
		String command = "list expression $1 select $2 dump";
		String dumpValue = MqlUtil.mqlCommand(ctx,command,true,new String[]{expressionName,"value"});
		if(!ENOXMiscTools.isNullOrEmpty(dumpValue)){
			command = "mod expression $1 value  $2";
			MqlUtil.mqlCommand(ctx,command,new String[]{expressionName,value});
		}
			
		else{
			command = "add expression $1  value $2 ";
			MqlUtil.mqlCommand(ctx,command,new String[]{expressionName,value});
		}
				
		
		return ENOXMiscTools.getStandardResponseSuccess("Success");
	}
	
	
	/**
	 * Prints interface[EnterpriseExtension] for the object with a pipe separator; only a response
	 * equal to true, ignoring case, counts as present. Any MQL failure becomes 400 with the MQL
	 * message.
	 */
	private boolean hasEnterpriseExtension (Context ctx, String objectID) throws ENOXException {	
		
		String command = "print bus $1 select $2 dump $3";
		String response;
		try {
			 response = MqlUtil.mqlCommand(ctx,command,new String[]{objectID,"interface[EnterpriseExtension]","|"});
		}catch(Exception exp) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,exp.getMessage());
		}

		return !ENOXMiscTools.isNullOrEmpty(response) && "true".equalsIgnoreCase(response);
		
	}
	/**
	 * Sends a one-entry map from objectID to partNumber to the part-number service. The call
	 * counts as failed only when status equals error, ignoring case. The message then comes from
	 * the references entry whose physicalid matches objectID, or else from the generic
	 * internal-error text. Example: status error with references [{physicalid: objectID,
	 * ErrorMessage: X}] throws 400 with X.
	 */
	private void setPartNumberValue (Context ctx, String objectID, String partNumber) throws ENOXException, MatrixException {	
		
		JsonObject jsonObject = PartNumberServicesProvider.getRestServiceForObject(ctx, objectID, null)
				.setPartNumbers(ctx, Json.createObjectBuilder().add(objectID, partNumber).build(), null);
		
		String status = jsonObject.containsKey("status") ? jsonObject.getString("status"): null;
		if(null != status && !status.isEmpty() && status.equalsIgnoreCase("error")) {
			String errorMessage = null;
			JsonArray references = jsonObject.containsKey("references") ? jsonObject.getJsonArray("references"): null;
			if(null != references) {
				for (int i = 0; i < references.size(); i++) {
					JsonObject obj = references.getJsonObject(i);
					String physicalid = obj.containsKey("physicalid") ? obj.getString("physicalid"): null;
					if(null != physicalid && !physicalid.isEmpty() && physicalid.equalsIgnoreCase(objectID)) {
						errorMessage = obj.containsKey("ErrorMessage") ? obj.getString("ErrorMessage"): null;
						break;
					}
				}
			}
			dsengResourceHandler restHandler = new dsengResourceHandler();
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, 
					(null != errorMessage && !errorMessage.isEmpty())? errorMessage : restHandler.getTranslation(ctx, "CRS.common.InternalError"));
		}
	}
		
	/**
	 * Removes the interface by name; any MQL failure becomes 400 carrying the MQL message.
	 */
	private void removeEnterpriseExtension (Context ctx, String objectID) throws ENOXException{
		
		String command = "modify bus $1 remove interface $2 ";
		try {
			MqlUtil.mqlCommand(ctx,command,new String[]{objectID,"EnterpriseExtension"});	
		}catch(Exception exp) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,exp.getMessage());
		}
	}
	/**
	 * Adds the interface by name; callers check for its presence first, because
	 * addEnterpriseReference and createEnterpriseReferences both test hasEnterpriseExtension
	 * before calling.
	 */
	private void addEnterpriseReferenceExtension (Context ctx, String objectID) throws ENOXException {
		
		String command = "modify bus $1 add interface $2 ";	
		try {
			MqlUtil.mqlCommand(ctx,command,new String[]{objectID,"EnterpriseExtension"});	
		}catch(Exception exp) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,exp.getMessage());
		}
		
	}
	
	/**
	 * Accepts two payload shapes. With identifier, decodePublicRoot is applied to the object first
	 * and identifier is then read. With id, the keys source, type and relativePath must all be
	 * present strings, and relativePath must contain the id, or the call fails with 400. A payload
	 * with neither key is also 400.
	 */
	private String retrieveReferencedId(Context context,JsonObject inputs) throws Exception{
		
		String referencedObjectID = null;
		
		dsengResourceHandler restHandler = new dsengResourceHandler();
		
		JsonObject referencedObject = inputs.getJsonObject("referencedObject");
		if(referencedObject.containsKey("identifier")){
			
			ENOXLinkableDataWrapper.decodePublicRoot( context, referencedObject);
			referencedObjectID = referencedObject.getString("identifier");
		}	
		else if(referencedObject.containsKey("id")){
			referencedObjectID = referencedObject.getString("id");
			String physicalid = referencedObject.getString("source");
			String type = referencedObject.getString("type");
			String relativePath = referencedObject.getString("relativePath");
			if(relativePath.indexOf(referencedObjectID) == -1)
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(context, "ENOXEngItem.CreateEngItems.InvalidInput"));
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,restHandler.getTranslation(context, "ENOXEngItem.CreateEngItems.InvalidInput"));
		}
		return referencedObjectID;
	
	}
	/**
	 * Asks the part-number service whether a formula is defined for this context.
	 */
	private boolean isFormulaDefined(Context ctx) throws MatrixException {
		
		 return PartNumberServicesProvider.getService(ctx, null).isFormulaDefined(ctx);
	}
	/**
	 * Reads the admin preference for manual entry of the enterprise item number.
	 */
	private boolean isPartNumberManualInputSetForUsers(Context ctx) throws MatrixException {
		return PartNumberServicesProvider.getAdminPreferenceService(ctx).isManualInputSetForEIN(ctx);
	}
	/**
	 * Reads the admin preference that blocks users from setting part numbers.
	 */
	private boolean isPartNumberBlockedForUsers(Context ctx) throws MatrixException {
		return PartNumberServicesProvider.getAdminPreferenceService(ctx).blockSetPartNumberForUsers(ctx);
	}
	
	/**
	 * 
	 * @param ctx
	 * @param value
	 * @return Array of {@link Method} holding the single matching method.
	 * @throws ENOXException if no method or more than one method is found
	 */
	private Method[] getMethodFromAnnotationValue(Context ctx, String value) throws ENOXException {

		ENOInternalResourceHandler resourceHandler = new ENOInternalResourceHandler();
		ENOXContext context = ENOXContextManager.getContextManager().getXContext(ctx);

		// The prefix is the text before the first colon, so dsxcad:CBDBoard gives dsxcad; a value
		// without a colon makes indexOf return -1 and substring throw.
		String prefix = value.substring(0, value.indexOf(":")) ;
		Set<String> procedurePackages = ENOCorpusRegistryManager.getRegistryManager().getProcedurePackages(context, prefix);

		//Exit if there are no annotation packages for the given prefix
		if (procedurePackages == null || procedurePackages.size() == 0)
			throw new ENOXException (HttpServletResponse.SC_INTERNAL_SERVER_ERROR, prefix + " " + resourceHandler.getTranslation(ctx, "CRS.PrefixRegistration"));

		//Local Filtered List
		Set localFilteredMethodResultSet = null;

		//Iterate through the RegisteredPackages looking for matching operations
		for (String procedurePackage : procedurePackages) {

			// Each registered package is scanned afresh on every call; scanning stops at the first
			// package that yields exactly one CREATE method for the value.
			Reflections reflections = new Reflections(new ConfigurationBuilder()
					.setUrls(ClasspathHelper.forPackage(procedurePackage)).setScanners(new MethodAnnotationsScanner()));

			Set<Method> resourceMethods = reflections.getMethodsAnnotatedWith(extension.class);

			//Step - 1 - Filter Resource Methods with just operations
			Set filteredMethodOperationResultSet = filterMethodsFromAnnotationValue(ctx, resourceMethods,"operation" , extension.ExtensionOperation.CREATE);

			//Step - 2 - Filter Resource Methods with the appropriate value.
			Set filteredMethodValueResultSet = filterMethodsFromAnnotationValue(ctx, filteredMethodOperationResultSet, "extensionType", value);

			// Only the result of the last package scanned is kept, so matches in different
			// packages are not merged.
			localFilteredMethodResultSet = filteredMethodValueResultSet ;
			if(localFilteredMethodResultSet.size() == 1)
				break;

		}

		//If there are more than one method with the same value, then it throws a error
		if (localFilteredMethodResultSet.size() > 1)
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resourceHandler.getTranslation(ctx, "CRS.internal.DuplicateURIsFound"));
		else if (localFilteredMethodResultSet.size() == 0)
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resourceHandler.getTranslation(ctx, "CRS.internal.URIAnnotation") + " " + value + " " + resourceHandler.getTranslation(ctx, "CRS.internal.NotFound"));

		// When this line is reached the set holds exactly one method, so the array has length one.
		return (Method [])localFilteredMethodResultSet.toArray(new Method[localFilteredMethodResultSet.size()]);
	}

	/**
	 *  Filters methods from the passed Input resourceMethods set based on the passed fieldAnnotation and its value.
	 * @param ctx service context
	 * @param resourceMethods Set of methods to be filtered
	 * @param fieldAnnotation Name of the field in the annotation
	 * @param fieldAnnotationValue Value of the field in the annotation.
	 * @return Filtered list of methods.
	 * @throws ENOXException 
	 */
	private Set<Method> filterMethodsFromAnnotationValue(Context ctx, Set<Method> resourceMethods, String fieldAnnotation, Object fieldAnnotationValue) throws ENOXException {

		// Reads the named annotation element reflectively and keeps a method when that value
		// equals fieldAnnotationValue by equals; the CREATE enum constant and a String
		// extensionType both compare this way. An unknown element name or a failed invocation
		// becomes 500.
		Class<? extends Annotation> extensionClass = extension.class ;

		Set<Method> localfilteredMethodSet = new HashSet<Method>() ;

		for (Method resouceMethod :  resourceMethods) {

			try {

				Annotation ext = resouceMethod.getAnnotation(extensionClass) ;
				if (ext != null) {
					Method operationMethod = extensionClass.getMethod(fieldAnnotation);
					if(operationMethod.invoke(ext).equals(fieldAnnotationValue)) {
						localfilteredMethodSet.add(resouceMethod) ;
					}
				}

			} catch (Exception exp) {
				
				ENOInternalResourceHandler resourceHandler = new ENOInternalResourceHandler();
				throw new ENOXException (HttpServletResponse.SC_INTERNAL_SERVER_ERROR, resourceHandler.getTranslation(ctx, "CRS.common.InternalError"), exp);			
			}
		}

		return localfilteredMethodSet ;

	}
	private ArrayList<Object> getMethodInputParams(Context ctx , Method[] methods, String objectID, String type_or_appLabel ,JsonObject inputJson) throws ENOXException {

		ENOXContext context = ENOXContextManager.getContextManager().getXContext(ctx);
		ENOInternalResourceHandler resourceHandler = new ENOInternalResourceHandler();
		ArrayList<Object> lstmethodParams = new ArrayList<Object>();
		
		//if multiple operations detected for the URI, this would need enhancement.
		for(Method method:methods) {
			if(method != null){
				
			//Get all the parameters for the current method
			Parameter[] methodParamListEntry = method.getParameters();
						
			param[] parameterAnnotations =  method.getAnnotationsByType(param.class);
			defaultParam[] defaultParameterAnnotations =  method.getAnnotationsByType(defaultParam.class);

			//Exit if there is a mismatch between parameter annotation types
			if (defaultParameterAnnotations != null && defaultParameterAnnotations.length == 1 && parameterAnnotations != null && parameterAnnotations.length > 0)
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "The " + method.getName() + " method cannot have both @param and @defaultParam annotation !"); //$NON-NLS-1$ //$NON-NLS-2$
			
			if (defaultParameterAnnotations != null && defaultParameterAnnotations.length == 1) {
				switch(defaultParameterAnnotations[0].value()) {
				case ALL :
					for (Parameter methodParamEntry : methodParamListEntry) {
						if (methodParamEntry.getAnnotationsByType(context.class).length > 0) {
							lstmethodParams.add(ctx);
						} else if (methodParamEntry.getAnnotationsByType(rootID.class).length > 0) {
							lstmethodParams.add(objectID);
						} else if (methodParamEntry.getAnnotationsByType(rootType.class).length > 0) {
							lstmethodParams.add(type_or_appLabel);
						} 
						
						else {
							// The type test compares simple class names, ignoring case; a
							// JsonArray parameter still receives the JsonObject value.
							if ("JsonArray".equalsIgnoreCase(methodParamEntry.getType().getSimpleName())
									|| "JsonObject".equalsIgnoreCase(methodParamEntry.getType().getSimpleName()))
								lstmethodParams.add(inputJson);
							else
								throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resourceHandler.getTranslation(context, "CRS.JsonArrayORJsonObjectMand"));
						}

					}
					break ;
				
					case DEFAULT :
						// Casts the stored context object to the class the context reports,
						// instead of passing ctx directly.
						lstmethodParams.add(context.getContextClass().cast(context.getContext()));
						lstmethodParams.add(inputJson);
						break ;
				}
			}
		}
		}
		
		return lstmethodParams ;

	}

	/**
	 * 	Invoke the method based on the passed inputParamsObject.
	 * @param ctx
	 * @param method
	 * @param inputParamsObject
	 * @throws ENOXException 
	 */
	private void runProcedure(Context ctx, Method[] methods, ArrayList<Object> inputParamsObject) throws ENOXException {
		// Creates an instance of each method's declaring class through its no-argument constructor
		// and invokes the method with the same argument array. An ENOXException thrown by the
		// procedure is rethrown unchanged; another Exception becomes an ENOXException with its
		// message and the root error status; an Error cause yields a generic 500. Reflection
		// failures, including a mismatch in argument count, are 500.
		ENOInternalResourceHandler resourceHandler = new ENOInternalResourceHandler();
		Class<?> methodClass = null;

		for(Method method:methods) {
			try {
				methodClass = method.getDeclaringClass();

				//Assign the method execution class to a object
				Object executionClass = methodClass.newInstance(); 
				Object[] inputParamsArray = inputParamsObject.toArray();

				//Invoke the method with the passed parameter values
				method.invoke(executionClass, inputParamsArray);

			} catch (IllegalAccessException | IllegalArgumentException | InstantiationException exp) {
				throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, resourceHandler.getTranslation(ctx, "CRS.common.InternalError"), exp);
			}
			catch (InvocationTargetException exp) {

				Throwable targetExp = exp.getCause();			
				if (exp.getCause() instanceof ENOXException) {
					throw (ENOXException)exp.getCause() ;
				} else if(exp.getCause() instanceof Exception) {
					throw new ENOXException(ENOXException._rootErrorStatus, targetExp.getMessage(), exp);
				} else {
					throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, resourceHandler.getTranslation(ctx, "CRS.common.InternalError"));
				}
			}
		}
	}
	
	@Override
	public ENOXJsonObjectBuilder deleteEngItem(Context ctx, String objectID) throws Exception{
		// Validation, deletion and response building all happen in deleteEngItemImpl.
		_log.entry("createEngItems");
		_log.debug("inputs : {}",objectID);
		return deleteEngItemImpl(ctx,objectID);
	}
	/**
	 * Walks the whole cause chain and remembers the last, meaning deepest, CfgException,
	 * CommonWebException and, when asked, PLMKweException it sees. Precedence: the deepest
	 * PLMKweException when checkKweRootCauseException is true, then the deepest CfgException, else
	 * the deepest CommonWebException localized to the context locale, falling back to its plain
	 * message. Example: a CommonWebException wrapping a CfgException wrapping another
	 * CommonWebException returns the CfgException message.
	 */
	private String getRootCauseMessage(Context ctx, CommonWebException cwex,boolean checkKweRootCauseException ) {
		Throwable e = cwex;
		CommonWebException cwexfinal = null;
		CfgException cfgexfinal = null;
		PLMKweException expKwefinal = null;
		CommonWebException resultCWE=cwex;
		CfgException resultCfgE = null;
		PLMKweException expRes = null;
		do {
			if (e instanceof CfgException){
				cfgexfinal = (CfgException) e;
			} else if (e instanceof CommonWebException) {
				cwexfinal = (CommonWebException) e;
			} else if (e instanceof PLMKweException && checkKweRootCauseException) {
				expKwefinal = (PLMKweException) e;
			}
		}while (null != (e = e.getCause()));
		if(checkKweRootCauseException){
			if(null!=expKwefinal){
				expRes = expKwefinal;
				return expRes.getLocalizedMessage() == null ? expRes.getMessage() : expRes.getLocalizedMessage();
			}	
		}
		if (null != cfgexfinal){
			resultCfgE = cfgexfinal;
			return resultCfgE.getMessage() == null ? resultCfgE.getLocalizedMessage() : resultCfgE.getMessage();
		} else {
			resultCWE = cwexfinal;
			return resultCWE.getMessage(ctx.getLocale()) == null ? resultCWE.getMessage() : resultCWE.getMessage(ctx.getLocale()) ;
		}
	}
	
	/**
	 * Deletes one object by physical ID through the lifecycle delete service with an empty options
	 * array. Success needs both an empty report and status success. Otherwise the first report
	 * entry's error text is used, or a translated delete error when the report is empty. An empty
	 * objectID is 400.
	 */
	private ENOXJsonObjectBuilder deleteEngItemImpl (Context context, String objectID)throws Exception {
		_log.entry("deleteEngItemImpl");
		_log.debug("inputs : {}",objectID);
		long startTime = System.currentTimeMillis();
		ENOXJsonObjectBuilder responseObject = new ENOXJsonObjectBuilder();
		dsengResourceHandler dsengRestHandler = new dsengResourceHandler();
		if(ENOXMiscTools.isNullOrEmpty(objectID))
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,dsengRestHandler.getTranslation(context, "CRS.common.InternalError"));
		DeleteWebServices delete = new DeleteWebServices();
		
		
		JsonObject deleteResponseObject	= delete.deleteObjects(context, 
	    		Json.createObjectBuilder()
		    	   .add("data",Json.createArrayBuilder()
		    			   .add(Json.createObjectBuilder()
		    			           .add("physicalid", objectID)))                  
		    	   .add("options",Json.createArrayBuilder()).build());
				
		JsonArray report = deleteResponseObject.getJsonArray("report");
		String status = deleteResponseObject.getString("status");
		if(report.isEmpty() && status.equals("success")){
			// After a successful delete, starts a transaction if none is active, so the context
			// returns with one active.
			if(!context.isTransactionActive())
				context.start(true);
			long exec_time = System.currentTimeMillis() - startTime; 
			_log.trace("end createEngInstancesImpl in {} milliseconds", exec_time);
			return ENOXMiscTools.getStandardResponseSuccess("Success");
		}
		else{
			String errorMessage = dsengRestHandler.getTranslation(context, "ENOXEngItem.DeleteEngItems.deleteError");
			if(!report.isEmpty()){
				// Only the first report entry is read, and getString throws if it has no error
				// string.
				JsonObject reportObject = report.getJsonObject(0);
				if(reportObject != null)
					errorMessage = reportObject.getString("error");
			}
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,errorMessage);	
		}
		
	}

	/**
	 * Set from outside through setObjectBuilderValues, and only its MetaType entry is read;
	 * because it lives on the instance, every later call on the same object sees it.
	 */
	private Map<String, Object> objectBuilderMap = null;

	@Override
	public final void setObjectBuilderValues(Map<String, Object> map) {
		// Keeps the caller's map by reference, so later changes to that map are visible here.
		objectBuilderMap = map;
	}
	
	/**
	 * Defaults to dseng:EngInstance when there is no map or no MetaType entry; a MetaType value
	 * that is not a String throws ClassCastException.
	 */
	private String getInstanceMetaTypeValue() {
		String metaType = "dseng:EngInstance";
		if(objectBuilderMap != null && objectBuilderMap.containsKey("MetaType")){
			metaType = (String) objectBuilderMap.get("MetaType");
		}
		return metaType;
	} 
	
	/**
	 * Only the default meta type triggers the embedded-component check before deletion.
	 */
	private boolean isEngInstanceInvoked() {
		return "dseng:EngInstance".equals(getInstanceMetaTypeValue());
	}
	
	/**Check if components has embedded component 
	 * @param ctx
	 * @param ids component ids
	 * @return true if any embedded component exists for the list of ids
	 */
	private boolean isThereAnEmbeddedComponent(Context ctx, List<String> ids) {
		// Maps the relationship IDs to both end objects, asks the XCAD navigator which of them are
		// embedded components, and returns true on the first match. Any exception, including a
		// missing map entry whose null Boolean fails to unbox, is swallowed and answered with
		// false.
		boolean result = false;
		try {
			List<String> connectedPIDs = getReferencesPIDFromRelPIDs(ctx, ids);
			if(null == connectedPIDs) return result;

			Map<String, Boolean> map = XCADECNavProvider.getXCADECNav().isEC(ctx, connectedPIDs);

			for (String conPID : connectedPIDs) {
				if(map.get(conPID)) return true; //true - if EC
			}
		} catch (Exception e) {
			//Ignoring exception
			return result;	
		}
		return result;
	}

	/**
	 * @param ctx
	 * @param ids - rel PIDs
	 * @return
	 */
	private List<INavBusConnection> getNBCsFromPIDs(Context ctx, List<String> ids) {
		// Resolves relationship physical IDs to Oxids, creates all navigation connections in one
		// call, and lists them in Oxid order; an Oxid missing from the result map gives a null
		// element. Lookup failures return null instead of throwing.
		List<INavBusConnection> nbcs = null;
		try {
			List<Oxid> oxids = IdentificationServicesProvider.getOxidService().getOxidsFromPids(ctx, ids);
			NavigationServicesProvider nsp = NavigationServicesProvider.getNavBusProvider();
			//gives a map (key:value) : (oxid:Nav bus connection). 
			Map<Oxid, INavBusConnection> result = nsp.createNavBusConnections(ctx, oxids);
			nbcs = new ArrayList<INavBusConnection>();
			for (int i = 0; i < oxids.size(); i++)
				nbcs.add(result.get(oxids.get(i)));
			
		} catch (CommonWebException | MatrixException e) {
			return null;
		}
		return nbcs;
	}
	
	/**
	 * @param ctx
	 * @param pids : rel PIDs whose connected pids are needed
	 * @return
	 */
	private List<String> getReferencesPIDFromRelPIDs(Context ctx,List<String> pids) {
		// Each connection contributes two IDs, so n connections give 2n IDs, possibly with
		// repeats; a null result from the lookup is passed on as null.
		List<INavBusConnection> nbcs = getNBCsFromPIDs(ctx, pids);
		if(null == nbcs) return null;
		List<String> ids = new ArrayList<String>();
		for (INavBusConnection nbc : nbcs) {
			//both the to side and the from side of the connection are considered
			ids.add(getPIDFromNBO(nbc.getTo()));
			ids.add(getPIDFromNBO(nbc.getFrom()));
		}
		
		return ids;
	}
	
	/**
	 * The cast and getOxid must both succeed here; an object that is not IOxIdentifiable, or one
	 * with a null Oxid, throws.
	 */
	private String getPIDFromNBO(INavBusObject nbo) {
		return ((IOxIdentifiable)nbo).getOxid().getPhysicalid();
	}
}
