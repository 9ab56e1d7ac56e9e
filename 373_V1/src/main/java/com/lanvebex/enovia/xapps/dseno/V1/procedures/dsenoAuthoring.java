/*
 * Writes customer-specific enterprise attributes onto one item through a single procedure,
 * setEnterpriseAttributes. The JSON body is first mapped to database attribute names under the
 * "dseno:EnterpriseAttributes" metatype. That metatype is then resolved to its backend type
 * through the corpus registry. The item ID, backend type and attribute map then go to the
 * authoring services that dsenoFactory returns for the caller's context. Any failure along that
 * path reaches the caller as an ENOXExceptionER built from the same context.
 */
package com.lanvebex.enovia.xapps.dseno.V1.procedures;

import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.dseno.interfaces.dsenoFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;

import java.util.HashMap;
import java.util.Map;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * Procedures that edit authoring objects.
 */
public class dsenoAuthoring {
    /**
     * Static, so one handler is created when the class loads and shared by every instance.
     */
    static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

	/**
	 * Adding Customer Attributes to an Item.
	 * @param context - VC Context
	 * @param itemID - Item Physical ID
	 * @param jsoInput - parameters for Enterprise Attribute. Example: <BR/>
     *             <pre>
     *            {
     *	            "dseno:myCustomerSpecificAttribute": " My Customer specific attribute info ",<BR/>
     *	            "dseno:ResourceId": "B3CB4573-1F28-4BBE-82BC-EA36D1749D4C"<BR/>
     *            }
     *            </pre>
	 * @return the result returned by the authoring services
	 * @throws ENOXException
	 */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @extension(extensionType="dseno:EnterpriseAttributes")
	@csrf
    @openAPIProcedure(        	
        	exposition=ENOXCommonConstants.Visibility.PUBLIC,
            summary="Adding Customer Attributes to an Item",
            description="Adding Customer Attributes to an Item",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample="com.lanvebex.enovia.xapps.dseno.implementations.dsenoOpenAPIImpl.getParametricAttributes",
            response="dseno:EnterpriseAttributes",
            tag="default"
    )
    public String setEnterpriseAttributes(@context Context context, @rootID String itemID, JsonObject jsoInput) throws ENOXException {
    	String strData = "";
        try {
        	// The dictionary and registry calls need this extended context, while the authoring
        	// service below still takes the raw Context.
        	ENOXContext eContext = ENOXContextManager.getContextManager().getXContext(context);
            Map<String, Object> mapAttributes = new HashMap<String, Object>();
            // Fills mapAttributes in place as an output argument, so the map must exist before
            // this call; the final argument is passed as null.
            ENOXAttributeDictionary.convertPayloadToDBAttributesMap(eContext, "dseno:EnterpriseAttributes", jsoInput,mapAttributes,null);
            // Resolves the same metatype string used for the conversion, so the converted
            // attribute names and the type handed to the service refer to one metatype.
            String strAttributesType = ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(eContext, "dseno:EnterpriseAttributes");
            strData = dsenoFactory.getAuthoringServices(context).setEnterpriseAttributes(context, strAttributesType, itemID, mapAttributes);
        } catch (Exception e) {
            // Catches every exception, ENOXException included, and rewraps it with the context, so
            // callers see one exception type whatever the cause.
            throw new ENOXExceptionER(context, e);
        }
        return strData;
	}
}
