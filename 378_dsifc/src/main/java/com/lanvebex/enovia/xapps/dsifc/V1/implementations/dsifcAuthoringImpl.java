/*
 * Creates and deletes IFC extensions on an item by forwarding to the civil engineering IFC
 * authoring interface. To create, it first turns the JSON body into a map keyed by stored
 * attribute names, using reflection on the mapping class registered for the extension type, and
 * then calls addIfcExtension. To delete, it calls deleteIfcExtensionOnItem directly. Both methods
 * convert a CivilEngineeringException into an ENOXException that keeps its status code and adds a
 * translated generic message.
 */
package com.lanvebex.enovia.xapps.dsifc.V1.implementations;

import com.lanvebex.catia.civilengineering.interfaces.ICivilEngineeringIfcAuthoring;
import com.lanvebex.catia.civilengineering.services.CivilEngineeringException;
import com.lanvebex.catia.civilengineering.services.CivilEngineeringItfProvider;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.dsifc.implementations.dsifcResourceHandler;
import com.lanvebex.enovia.xapps.dsifc.interfaces.IdsifcAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsifcAuthoringImpl implements IdsifcAuthoring {
	private static XLogger _logger = XLoggerFactory.getXLogger(dsifcAuthoringImpl.class);
	/**
	 * Validates and maps the whole payload before looking up the interface, so a bad attribute
	 * fails with a 400 and no authoring call is made. On success it returns the given itemId
	 * unchanged.
	 */
	@Override
	public String createIfcExtension(Context context, String itemId, JsonObject inputBody, String ifcExtensionName, String ifcExtensionType) throws ENOXException {
		
		_logger.debug("enter dsifcAuthoringImpl.createIfcExtension");
		dsifcResourceHandler _dsifcResourceHandler = new dsifcResourceHandler();
		ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
		
		// An empty body gives an empty map, which is still passed to addIfcExtension.
		Map<String, Object> bdAttributes = getBDAttributesFromInput(xContext, ifcExtensionType, inputBody);
		ICivilEngineeringIfcAuthoring civilEngineeringIfcAuthoringItf = null;
		try {
			civilEngineeringIfcAuthoringItf = CivilEngineeringItfProvider.getCivilEngineeringIfcAuthoringItf();
		} catch (Exception ex) {
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,"Failed to create "+ifcExtensionName, ex);
		}
		
		try {
			//Call the function in the item dedicated class
			civilEngineeringIfcAuthoringItf.addIfcExtension(context, itemId, ifcExtensionName, bdAttributes);
		} catch (CivilEngineeringException e) {
			// The translated internal error is the default message; when the context carries a
			// servlet request, the exception's own message replaces it.
			HttpServletRequest servletRequest = xContext.getServletRequest();
			String message = _dsifcResourceHandler.getTranslation(context, "CRS.common.InternalError",new String[] {});
			if( servletRequest != null ) {
				message = e.getMessage();
			}
			String details = message + " " + _dsifcResourceHandler.getTranslation( context, "CATXIfcExtension.createExtension.GenericMessage",new String[] {});
			// The status comes from the civil engineering exception, and the translated create
			// message is appended after a space.
			throw new ENOXException(e.getStatusCode(), details);
		}
		
		_logger.debug("exit dsifcAuthoringImpl.createIfcExtension");
		
		return itemId;
		
	}
	
	/**
	 * Needs no payload and, unlike create, answers with a standard success object rather than the
	 * item id.
	 */
	@Override
	public ENOXJsonObjectBuilder deleteIfcExtension(Context context, String itemId, String ifcExtensionName) throws ENOXException {
		
		_logger.debug("enter dsifcAuthoringImpl.deleteIfcExtension");
		dsifcResourceHandler _dsifcResourceHandler = new dsifcResourceHandler();
		ICivilEngineeringIfcAuthoring civilEngineeringIfcAuthoringItf = null;
		
		try {
			civilEngineeringIfcAuthoringItf = CivilEngineeringItfProvider.getCivilEngineeringIfcAuthoringItf();
		} catch (Exception ex) {
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,"Failed to create Construction Item", ex);
		}
		
		try {
			//Call the function in the item dedicated class
			civilEngineeringIfcAuthoringItf.deleteIfcExtensionOnItem(context, itemId, ifcExtensionName);
		} catch (CivilEngineeringException e) {
			HttpServletRequest servletRequest = ENOXContextManager.getContextManager().getXContext(context).getServletRequest();
			String message = _dsifcResourceHandler.getTranslation(context, "CRS.common.InternalError",new String[] {});
			if( servletRequest != null ) {
				message = e.getMessage();
			}
			String details = message + " " + _dsifcResourceHandler.getTranslation( context, "CATXIfcExtension.deleteExtension.GenericMessage",new String[] {});
			throw new ENOXException(e.getStatusCode(), details);
		}
				
		_logger.debug("exit dsifcAuthoringImpl.deleteIfcExtension");
		return ENOXMiscTools.getStandardResponseSuccess("Success");
		
	}
	
	/**
	 * Each top-level payload key must be a public field of the registered mapping class, and the
	 * field's value becomes the map key. For example, if that class is
	 * dsifcIfcWindowAttributeDictionary, the entry overallHeight: 2.1 becomes
	 * IfcWindow.IfcWindow_OverallHeight mapped to the converted 2.1.
	 */
	private Map<String, Object> getBDAttributesFromInput(ENOXContext context, String ifcExtensionType, JsonObject inputBody) throws ENOXException {
		
		Map<String, Object> bdAttributes = new HashMap<String,Object>();
		
		//Get the mapping from object attribute to BD attribute
		Class<?> attributesMapping = ENOCorpusRegistryManager.getRegistryManager().getAttributeMappingClass(context, ifcExtensionType);
		
		for (Map.Entry<String, JsonValue> aa : inputBody.entrySet()) {
			String attributeName = aa.getKey();
			JsonValue attributeValue = aa.getValue();
			
			//not supported yet
			if (attributeValue instanceof JsonObject) {	
				throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "multivalued attributes are not supported yet");
			}
			else {
				
				//Retrieve attribute value from the payload
				Object value = ENOXAttributeDictionary.getAttributeValue(attributeValue);
				
				//Retrieve the mapped BD attribute from the attributes mapping
				String mappedAttr = null;
				
				//Get the mapping field
				Field field = null;
				try {
					field = attributesMapping.getField(attributeName);
				}  catch (NoSuchFieldException | SecurityException e) {
					// getField finds only public fields, so an unknown or non-public name ends
					// here as a 400 naming both the attribute and the extension type.
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, new ENOInternalResourceHandler().getTranslation(context, "CRS.internal.AttributeNotExists", new String[] {attributeName, ifcExtensionType}),e);
				}
				
				try {
					
					//Get annotation
					attributeEdit attributeEdit = field.getAnnotation(attributeEdit.class);
	            	// The condition is true when the annotation is missing or set to false, so
	            	// only fields marked @attributeEdit(true) pass.
	            	if (attributeEdit != null && attributeEdit.value() == false || attributeEdit == null) {
	            		throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, new ENOInternalResourceHandler().getTranslation(context.getContext(), "CRS.internal.AttributesNotModifiable", new String[] {attributeName}));
	            	}
	            	
	            	// The mapping fields are static, so get does not use its argument as an
	            	// instance; a null field value leads to the rejection below.
	            	mappedAttr = (String) attributesMapping.getField(attributeName).get(attributesMapping);
	                
					if (mappedAttr != null) {
						bdAttributes.put(mappedAttr, value);
					} else {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "Wrong payload : " + attributeName + " not known");
					}
					
				} catch (Exception e) {
					// This catch also receives the ENOXExceptions thrown above in its block, so a
					// read-only or unmapped attribute surfaces as a 400 "Wrong payload", with the
					// specific message kept only in the cause.
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "Wrong payload",e);
				}
			}
		}
		
		return bdAttributes;
		
	}

}
