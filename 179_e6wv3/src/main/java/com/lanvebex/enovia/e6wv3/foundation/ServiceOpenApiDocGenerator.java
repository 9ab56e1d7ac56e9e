package com.lanvebex.enovia.e6wv3.foundation;

import com.lanvebex.enovia.e6wv3.foundation.data.ArgMap;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Applicability;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Autosave;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Cardinality;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.DataobjectDefinition;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.IncludeData;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ServiceItem;
import com.lanvebex.enovia.e6wv3.foundation.util.FormatUtil;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;
import com.lanvebex.enovia.openapi.documentation.ApiDocGenerator;
import com.lanvebex.enovia.openapi.documentation.ApiJsonGenerator;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.jaxb.ApiComponent;
import com.lanvebex.enovia.openapi.jaxb.ApiDocument;
import com.lanvebex.enovia.openapi.jaxb.ApiMediaType;
import com.lanvebex.enovia.openapi.jaxb.ApiOperation;
import com.lanvebex.enovia.openapi.jaxb.ApiParameter;
import com.lanvebex.enovia.openapi.jaxb.ApiPath;
import com.lanvebex.enovia.openapi.jaxb.ApiRequestBody;
import com.lanvebex.enovia.openapi.jaxb.ApiResponse;
import com.lanvebex.enovia.openapi.jaxb.ApiSchema;
import com.lanvebex.enovia.openapi.jaxb.ApiSchemaType;
import com.lanvebex.enovia.openapi.jaxb.ApplicableOperations;
import com.lanvebex.enovia.openapi.jaxb.Docelements;

import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.PATCH;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * The <code>ServiceOpenApiDocGenerator</code> class generates the OpenAPI/JSON documentation for the service facade apis.
 */
public class ServiceOpenApiDocGenerator
        implements ServiceConstants
{
    //the basic id schema reference path
    private static final String BASICS_ID                   = "BASICS_ID";

    //the subresource update path
    private static final String UPDATE_ACTION               = "PATCH_SUB_RESOURCE_ACTION";

    //the schema definitions base path
    private static final String _definitionsBasePth         = "#/components/x-definitions/";


    /**
     * Generates the OpenApi/json documentation for the entry facade service api.
     *
     * @param context the user context
     * @param clazz the api entry class
     * @param wPath the web resource path
     * @param ctxPath the servlet context path
     *
     * @return the OpenApi/json documentation for the given entry api
     * @throws FoundationException if the tool fails to generate the service data
     */
    public static String generateDocumentationForClass (Context context, Class<?> clazz, String wPath, String ctxPath)
            throws FoundationException
    {
        // Drops one trailing slash. Example: "/items/" becomes "/items", which is then used as the
        // service lookup name and as the fallback schema name.
        wPath                                           = wPath.endsWith("/") ? wPath.substring(0, wPath.length() - 1) : wPath;

        //
        // The JAXB instance for the OpenAPI tool.
        //
        ApiDocument oApiDocument                        = ApiDocGenerator.generateClassDocumentation(clazz, ctxPath);

        //
        // The service name (schema name).
        //
        String sServiceName                             = oApiDocument.getInfo() != null && ((ApiClassInfo)oApiDocument.getInfo().getClassInfo()).schema() != null ? ((ApiClassInfo)oApiDocument.getInfo().getClassInfo()).schema() : wPath;

        //
        // The global schemas for the service.
        //
        Map<String, ApiSchema> oSchemas                 = ServiceOpenApiDocGenerator.generateServiceSchemas(context, wPath, sServiceName);

        //
        // The x-schemas/x-component for the service.
        //
        ApiComponent oXComponent                        = new ApiComponent();
        oApiDocument.setComponents(oXComponent);

        // Adds every generated schema: the main one plus each related dataobject collected
        // recursively.
        oXComponent.getXSchemas().addAll(oSchemas.values());

        //
        // The error responses for the service.
        //
        String[] oErrorResponses                        =
        {
                "400", "Bad Request", "error",
                "401", "Authentication Issue", "error",
                "403", "CSRF Issue", "error",
                "500", "Internal Server Error", "error"
        };

        List<ApiResponse> oErrorResponseList            = ServiceOpenApiDocGenerator.getErrorResponses(oErrorResponses);
        oXComponent.getResponses().addAll(oErrorResponseList);

        //
        // The common parameters/schemas for the service.
        //
        Docelements oDocElements                        = null;

        try
        {
            // A failed load of the common parameters file is not fatal. The document is still
            // produced, with no common parameters or shared definitions.
            oDocElements                                = (Docelements)ApiDocGenerator.unMarshalXMLData("/e6w_common_parameters_v3.xml" , ApiDocGenerator.getUnmarshaller());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            oDocElements                                = new Docelements();
        }

        ApiParameter oIncludeParameter                  = null;
        ApiParameter oHeaderRequestedWith               = null;

        for (int i = 0; i < oDocElements.getParameters().size(); i++)
        {
            ApiParameter oParameter                         = oDocElements.getParameters().get(i);

            // Only the first "include" is pulled out; any later one falls through and is added as
            // a normal common parameter.
            if (oIncludeParameter == null && "include".equals(oParameter.getName()))
            {
                // Takes the first "include" parameter out of the common list and keeps it as a
                // template, so it is never attached verbatim. Each operation that has
                // sub-resources gets its own copy with the list filled in. The i-- keeps the loop
                // from skipping the element that shifts into the freed slot.
                oDocElements.getParameters().remove(i--);
                oIncludeParameter                           = oParameter;
            }
            else
            {
                // The header is remembered by identity so that GET operations can skip exactly
                // this object further down.
                if (oHeaderRequestedWith == null && "X-Requested-With".equals(oParameter.getName()))
                {
                    oHeaderRequestedWith                        = oParameter;
                }

                oXComponent.getParameters().add(oParameter);
            }
        }

        //
        // Iterate through the paths to add the common elements.
        //
        HashMap<String, ApiResponse> oResponseMap       = new HashMap<String, ApiResponse>();
        HashMap<String, ApiRequestBody> oRequestBodyMap = new HashMap<String, ApiRequestBody>();

        String[] sMediaTypes                            = { "application/json" };

        for(ApiPath apiPath: oApiDocument.getPaths())
        {
            for(ApiOperation apiOperation : apiPath.getPathItem().getAllOperations())
            {
                //
                // Look for the modeled from entry.
                //
                String sSchema                          = ((ApiMethodInfo)apiOperation.getMethodInfo()).schema();
                sSchema                                 = sSchema != null ? sSchema : sServiceName;

                //
                // Get the default response and request bodies.
                //
                String sOKStatus                        = apiOperation.getMethod() instanceof DELETE ? "204" : "200";
                // The response cache key is the schema name, or the status code when the schema is
                // empty. With an empty schema, GET and DELETE therefore share nothing: one is
                // cached under "200", the other under "204".
                String sOKResponseMap                   = sSchema.isEmpty() ? sOKStatus : sSchema;
                // Holds the sub-resource names that processRelatedData collected for this schema;
                // it stays null when the schema was not generated here, for example a name
                // starting with ".".
                List<String> oSchemaGroupList           = !oSchemas.containsKey(sSchema) ? null : oSchemas.get(sSchema).getResources();

                //
                // The include parameter potential text.
                //
                if (oIncludeParameter != null && oSchemaGroupList != null && !oSchemaGroupList.isEmpty())
                {
                    ApiParameter oNewInclude                = new ApiParameter();

                    oNewInclude.setName(oIncludeParameter.getName());
                    oNewInclude.setIn(oIncludeParameter.getIn());
                    // Example: resources [a, b] turn "{sub-resources}" into "[!]a, [!]b".
                    oNewInclude.setDescription(oIncludeParameter.getDescription().replace("{sub-resources}", "[!]" + StringUtil.join(oSchemaGroupList, ", [!]")));

                    apiOperation.getParameters().add(oNewInclude);
                }

                //
                // First time generation of the operation response for the given schema.
                //
                ApiResponse oResponse                   = oResponseMap.get(sOKResponseMap);

                if (oResponse == null)
                {
                    if (sSchema.isEmpty())
                    {
                        oResponse                               = ServiceOpenApiDocGenerator.getEmptyResponse(oXComponent, sMediaTypes, sOKStatus);
                    }
                    else
                    {
                        oResponse                               = ServiceOpenApiDocGenerator.getDefaultResponse(oXComponent, sSchema, sMediaTypes);

                        // A schema name starting with "." gets a response but no global x-schemas
                        // reference entry.
                        if (!sSchema.startsWith("."))
                        {
                            ApiSchema oGlobalSchema             = ServiceOpenApiDocGenerator.generateGlobalSchema(sSchema);
                            oXComponent.getSchemas().add(oGlobalSchema);
                        }
                    }

                    // Caching makes operations that share a schema share one ApiResponse object,
                    // so the component definitions and responses are added only once per key.
                    oResponseMap.put(sOKResponseMap, oResponse);
                }

                //
                // Add the operation default response.
                //
                apiOperation.getResponses().add(oResponse);

                //
                // Add the error response(s) to the operation.
                //
                apiOperation.getResponses().addAll(oErrorResponseList);

                //
                // Get the semantic/schema for the request body.
                //
                String sSchemaBody                      = ((ApiMethodInfo)apiOperation.getMethodInfo()).schemaBody();

                if (!sSchemaBody.isEmpty())
                {
                    // Request bodies are cached by schemaBody, so only the first operation that
                    // uses a body schema decides the clone's operationId and the method used to
                    // tailor it. Later operations reuse that tailoring even when their HTTP method
                    // differs.
                    ApiRequestBody oApiRequestBody          = oRequestBodyMap.get(sSchemaBody);

                    if (oApiRequestBody == null)
                    {
                        //
                        // The schema response for the body.
                        //
                        ApiSchema oBodySchema                   = !oSchemas.containsKey(sSchemaBody) ? null : ApiDocGenerator.cloneSchema(oSchemas.get(sSchemaBody), apiOperation.getOperationId());

                        if (oBodySchema != null)
                        {
                            oXComponent.getXSchemas().add(oBodySchema);
                            tailorSchema(oBodySchema, apiOperation.getMethod());
                        }

                        //
                        // The api request body.
                        //
                        oApiRequestBody                         = ServiceOpenApiDocGenerator.getRequestBody(oXComponent, sMediaTypes, apiOperation.getOperationId(), apiOperation.getMethod());
                    }

                    apiOperation.setRequestBody(oApiRequestBody);
                }

                //
                // Add the global/common parameters. The X-Requested-With header is skipped for GET.
                //
                boolean bAddToHeader                    = apiOperation.getMethod() instanceof GET;

                for(ApiParameter oParameter : oDocElements.getParameters())
                {
                    if (bAddToHeader && oParameter == oHeaderRequestedWith)
                    {
                        continue;
                    }

                    apiOperation.getParameters().add(oParameter);
                }
            }
        }

        ServiceOpenApiDocGenerator.addDefinitionSchema(oXComponent, sServiceName, oDocElements, oErrorResponses);

        return ApiJsonGenerator.generateJsonFromJAXB(oApiDocument);
    }

    /**
     * Adds the global/common schemas to the api document.
     *
     * @param oComponent the api component for the api document
     * @param sSchemaName the schema name that identifies the api (the web resource path)
     * @param oDocElements the definition elements
     * @param sErrorResponses the error responses
     */
    private static void addDefinitionSchema(ApiComponent oComponent, String sSchemaName, Docelements oDocElements, String[] sErrorResponses)
    {
        //
        // Add the common elements' schemas (parameters/schemas/...).
        //
        oComponent.getDefinitions().addAll(oDocElements.getSchemas());

        //
        // Generate a 'default' response for the api. This is the generic response model.
        //
        ApiSchema oSuccessSchema                = ServiceOpenApiDocGenerator.generateServiceResponseSuccess();
        oComponent.getDefinitions().add(oSuccessSchema);

        //
        // The OK delete response.
        //
        ApiSchema oSuccessDeleteSchema          = ServiceOpenApiDocGenerator.generateServiceResponseDeleteSuccess();
        oComponent.getDefinitions().add(oSuccessDeleteSchema);

        //
        // Generate the error responses for the api.
        //
        List<ApiSchema> oErrors                 = ServiceOpenApiDocGenerator.generateServiceResponseError(sErrorResponses);
        oComponent.getDefinitions().addAll(oErrors);
    }

    /**
     * Generates the global schemas for the rest api.
     *
     * @param context the user context
     * @param wPath the web resource path
     * @param sSchemaName the schema name
     *
     * @return the generated global schemas for the rest api
     *
     * @throws FoundationException if the tool fails to generate the service data
     */
    private static Map<String, ApiSchema> generateServiceSchemas (Context context, String wPath, String sSchemaName)
            throws FoundationException
    {
        //
        // The schema map.
        //
        Map<String, ApiSchema> oSchemas                 = new HashMap<>();

        //
        // The dataobject definition.
        //
        Service oService                                = ServiceDefinition.getServiceDefinition(context, wPath);
        DataobjectDefinition oMainDataobjectDefinition  = oService.getDataobjectDefinition();

        //
        // Create an index for all fields to reference them correctly.
        //
        List<ServiceItem> oDefinition                   = ServiceOpenApiDocGenerator.executeRestService(context, wPath);
        Map<String, Field> oFieldsMap                   = new HashMap<>();

        ServiceOpenApiDocGenerator.indexServiceFields(sSchemaName, oDefinition, oFieldsMap);

        //
        // Generate the top-level schema and add it to the map.
        //
        ApiSchema oMainSchema                       = ServiceOpenApiDocGenerator.generateServiceSchema(context, oMainDataobjectDefinition, sSchemaName, oFieldsMap, false);

        oSchemas.put(sSchemaName, oMainSchema);

        //
        // Iterate through the related dataobjects and generate the same.
        //
        ServiceOpenApiDocGenerator.processRelatedData(context, oSchemas, oMainDataobjectDefinition, oFieldsMap, oMainSchema);

        return oSchemas;
    }

    /**
     * Iterate through the related dataobjects and generate the same.
     *
     * @param context the user context
     * @param oSchemaMap the schema map to hold all schemas for the rest api
     * @param oDataobjectDefinition the dataobject definition to be processed
     * @param oFieldsMap the fields index map
     * @param oLinkedSchema the linked schema
     */
    private static void processRelatedData(Context context, Map<String, ApiSchema> oSchemaMap, DataobjectDefinition oDataobjectDefinition, Map<String, Field> oFieldsMap, ApiSchema oLinkedSchema)
    {
        for (DataobjectDefinition oRelatedDataobject : oDataobjectDefinition.getRelatedDataobjectDefinition())
        {
            // The CAA name is preferred over the plain name so that map keys match the x-schemas
            // references built in generateServiceSchema.
            String sRelatedSchemaName       = oRelatedDataobject.getCaaName() != null ? oRelatedDataobject.getCaaName() : oRelatedDataobject.getName();

            // The containsKey check stops recursion on cycles and on dataobjects shared between
            // parents, since each name is generated once. A dataobject seen a second time does not
            // pass its resources up again.
            if (!oSchemaMap.containsKey(sRelatedSchemaName))
            {
                //
                // Generate the related dataobject schema and add it to the map.
                //
                ApiSchema oRelatedSchema        = ServiceOpenApiDocGenerator.generateServiceSchema(context, oRelatedDataobject, sRelatedSchemaName, oFieldsMap, true);

                oSchemaMap.put(sRelatedSchemaName, oRelatedSchema);

                // Recurses before merging, so the child's resources already hold its descendants'
                // names. The parent therefore receives the names from the whole subtree.
                ServiceOpenApiDocGenerator.processRelatedData(context, oSchemaMap, oRelatedDataobject, oFieldsMap, oRelatedSchema);

                // Merges without duplicates, which keeps the names shown in the include text
                // unique.
                for(String discriminator : oRelatedSchema.getResources())
                {
                    if (!oLinkedSchema.getResources().contains(discriminator))
                    {
                        oLinkedSchema.getResources().add(discriminator);
                    }
                }
            }
        }
    }

    /**
     * Generates the schema for the given service descriptor.
     *
     * @param context the user context
     * @param oDataobjectDefinition the dataobject definition
     * @param sSchemaName the schema name
     * @param oFieldsMap the index fields map
     * @param bIsReferenced the flag if the resource is part of another resource
     *
     * @return the schema of the given resource
     */
    private static ApiSchema generateServiceSchema(Context context, DataobjectDefinition oDataobjectDefinition, String sSchemaName, Map<String, Field> oFieldsMap, boolean bIsReferenced)
    {
        //
        // The main schema for the resource.
        //
        ApiSchema oSchema                               = new ApiSchema();

        oSchema.setTitle(sSchemaName);

        if (oDataobjectDefinition.getDescription() != null)
        {
            oSchema.setDescription(oDataobjectDefinition.getDescription());
        }

        //
        // Set the readOnly, writeOnly, or applicableOperations for the schema.
        //
        ServiceOpenApiDocGenerator.getServiceOperations(oSchema, oDataobjectDefinition.getDatafunctions().getReadOperation(), oDataobjectDefinition.getDatafunctions().getModifyOperation(), oDataobjectDefinition.getDatafunctions().getCreateOperation(), oDataobjectDefinition.getDatafunctions().isEditable());

        //
        // Add the basic properties object.
        //
        ApiSchema oBasicSchema                          = new ApiSchema();

        oSchema.getAllOf().add(oBasicSchema);

        //
        // Add the basic properties schema. (defaults if not excluded).
        //
        if (oDataobjectDefinition.getDatafunctions().isExcludeBasicFields())
        {
            // Both branches set the same basics reference. The only difference is that the
            // non-excluded branch adds an extra empty allOf entry.
            oBasicSchema.setRef(ServiceOpenApiDocGenerator._definitionsBasePth + ServiceOpenApiDocGenerator.BASICS_ID);
        }
        else
        {
            oBasicSchema.setRef(ServiceOpenApiDocGenerator._definitionsBasePth + ServiceOpenApiDocGenerator.BASICS_ID);

            ApiSchema oRefProperties                        = new ApiSchema();

            oSchema.getAllOf().add(oRefProperties);
        }

        //
        // Add a bespoke patch operation to update a sub-resource.
        //
        if (bIsReferenced && oDataobjectDefinition.getDatafunctions().getEditjpo() != null && !IncludeData.NEVER.equals(oDataobjectDefinition.getIncludeByDefault()) && !Cardinality.ONE.equals(oDataobjectDefinition.getDatafunctions().getCardinality()))
        {
            ApiSchema oSubResourceUpdate                    = new ApiSchema();
            oSubResourceUpdate.setRef(ServiceOpenApiDocGenerator._definitionsBasePth + ServiceOpenApiDocGenerator.UPDATE_ACTION);

            oSchema.getAllOf().add(oSubResourceUpdate);
        }

        //
        // Initialize the properties object.
        //
        ApiSchema oProperties                           = new ApiSchema();

        //
        // Iterate through the re-created descriptors from the dataobject definition.
        //
        for (Field oField : oDataobjectDefinition.getFields())
        {
            Selectable oSelectable                          = oField.getSelectable();

            //
            // Skip private/transient properties.
            //
            if (IncludeData.NO_PRIVATE.equals(oField.getIncludeByDefault()) || (oSelectable != null && oSelectable.isTransient()))
            {
                continue;
            }

            //
            // The descriptor must be a selectable.
            //
            if (oSelectable != null)
            {
                ApiSchema oPropertySchema                       = new ApiSchema();
                // An alias of the shared properties object; required names go onto that object,
                // not onto each property.
                ApiSchema oReferralProperties                   = oProperties;

                oReferralProperties.getSubSchemas().add(oPropertySchema);

                //
                // Populate the schema with the selectable data.
                //
                oPropertySchema.setTitle(oField.getName());
                oPropertySchema.setDescription(oField.getDescription());

                //
                // Set the multi-value flag for the schema.
                //
                if (oSelectable.isMultivalue())
                {
                    oPropertySchema.setType(ApiSchemaType.ARRAY);
                }
                else
                {
                    oPropertySchema.setType(ApiSchemaType.STRING);
                }

                //
                // Set the Operation flags for the service schema.
                //
                boolean bReadable                           = !Applicability.NO.equals(oSelectable.getReadOperation());
                // Writable needs editable null or true and a modify operation other than NO. The
                // autosave clause adds nothing once the first condition holds.
                boolean bWriteable                          = (oSelectable.isEditable() == null || oSelectable.isEditable()) && !Applicability.NO.equals(oSelectable.getModifyOperation()) && (Autosave.TRUE.equals(oSelectable.getAutosave()) || oSelectable.isEditable() == null || oSelectable.isEditable());
                boolean bCreateable                         = (oSelectable.isEditable() == null || oSelectable.isEditable()) && !Applicability.NO.equals(oSelectable.getCreateOperation());

                //
                // Special formats: date-time for UTC and example for ISODate
                //
                if (Format.UTC.equals(oSelectable.getFormat()))
                {
                    oPropertySchema.setFormat("date-time");
                }
                else if (Format.ISODATE.equals(oSelectable.getFormat()))
                {
                    // The example is built from the current time, so the generated document
                    // differs from one run to the next.
                    oPropertySchema.setExample(FormatUtil.getFormattedISODate(context, new Date(), null));
                }

                //
                // If the example is set on the property, we substitute it.
                //
                if (oSelectable.getExample() != null)
                {
                    // An explicit example on the selectable overrides the date example set just
                    // above.
                    oPropertySchema.setExample(oSelectable.getExample());
                }

                //
                // Check for read-only property.
                //
                if (bReadable && !bWriteable && !bCreateable)
                {
                    oPropertySchema.setReadOnly(true);
                }
                //
                // Check for write-only property.
                //
                else if (!bReadable && bWriteable && bCreateable)
                {
                    oPropertySchema.setWriteOnly(true);
                }
                //
                // The immutable, etc. requires an applicableOperations that is available on the create operation.
                //
                else if (!bReadable || !bWriteable || !bCreateable)
                {
                    ServiceOpenApiDocGenerator.addApplicableOperation(oPropertySchema, oSelectable.getReadOperation(), oSelectable.getModifyOperation(), oSelectable.getCreateOperation());
                }

                //
                // Check for the include by default flag.
                //
                ServiceOpenApiDocGenerator.setIncludeByDefault(oPropertySchema, oField.getIncludeByDefault());

                //
                // If a property is mandatory, list the name of the property on the create request.
                //
                if ((oSelectable.isMandatory() != null && oSelectable.isMandatory()) || (Applicability.REQUIRED.equals(oSelectable.getCreateOperation())))
                {
                    oReferralProperties.getRequiredList().add(oField.getName());
                }

                //
                // Check on the index field to copy the enumerated values.
                //
                Field oIndexField                           = oFieldsMap.get(ServiceOpenApiDocGenerator.getIndexFieldsKey(sSchemaName, oField.getName()));

                if (oIndexField != null && oIndexField.getRange() != null)
                {
                    for (Range.Item oItem : oIndexField.getRange().getItem())
                    {
                        oPropertySchema.getEnum().add(oItem.getValue());
                    }

                    oPropertySchema.setDefault(oIndexField.getRange().getDefaultValue());
                }
            }
        }

        //
        // Iterate through the related dataobject definitions.
        //
        ApiSchema oChildren                             = new ApiSchema();

        for (DataobjectDefinition oRelatedDataobject : oDataobjectDefinition.getRelatedDataobjectDefinition())
        {
            //
            // Skip never dataobjects as they are managed in other facades or not exposed if the flag is private.
            //
            if (IncludeData.NEVER.equals(oRelatedDataobject.getIncludeByDefault()) || IncludeData.NO_PRIVATE.equals(oRelatedDataobject.getIncludeByDefault()))
            {
                continue;
            }

            //
            // This is a part of this resource.
            //
            ApiSchema oRelatedSchema                    = new ApiSchema();

            oChildren.getSubSchemas().add(oRelatedSchema);

            //
            // Mark the related resource as multi-value; only multi-value resources carry the description.
            //
            if (!Cardinality.ONE.equals(oRelatedDataobject.getDatafunctions().getCardinality()))
            {
                oRelatedSchema.setType(ApiSchemaType.ARRAY);
                oRelatedSchema.setDescription(oRelatedDataobject.getDescription());
            }

            //
            // Add the flag that dictates if the related objects are readable, updatable or
            // creatable.
            //
            ServiceOpenApiDocGenerator.getServiceOperations(oRelatedSchema, oRelatedDataobject.getDatafunctions().getReadOperation(), oRelatedDataobject.getDatafunctions().getModifyOperation(), oRelatedDataobject.getDatafunctions().getCreateOperation(), oRelatedDataobject.getDatafunctions().isEditable());

            //
            // If a related object is mandatory, list the name of the related object on the create request.
            //
            if (Applicability.REQUIRED.equals(oRelatedDataobject.getDatafunctions().getCreateOperation()))
            {
                oChildren.getRequiredList().add(oRelatedDataobject.getName());
            }

            //
            // Populate the schema of the related object.
            //
            oRelatedSchema.setTitle(oRelatedDataobject.getName());
            oChildren.getResources().add(oRelatedSchema.getTitle());
            ServiceOpenApiDocGenerator.setIncludeByDefault(oRelatedSchema, oRelatedDataobject.getIncludeByDefault());

            // The reference uses the CAA name, while the title and resource list use the plain
            // name.
            oRelatedSchema.setRef("#/components/x-schemas/" + (oRelatedDataobject.getCaaName() != null ? oRelatedDataobject.getCaaName() : oRelatedDataobject.getName()));
        }

        //
        // Attach the properties and relations to the schema.
        //
        if (!oProperties.getSubSchemas().isEmpty())
        {
            oSchema.getAllOf().add(oProperties);
            oProperties.setType(ApiSchemaType.OBJECT);
        }

        if (!oChildren.getSubSchemas().isEmpty())
        {
            oSchema.getAllOf().add(oChildren);

            oSchema.getResources().addAll(oChildren.getResources());
            oChildren.setType(ApiSchemaType.OBJECT);
        }

        return oSchema;
    }

    /**
     * Set the readOnly, writeOnly, or applicableOperations for the schema.
     *
     * @param oSchema the schema to be updated
     * @param oReadFunction the read raptor function
     * @param oModifyFunction the modify raptor function
     * @param oCreateFunction the create raptor function
     * @param bIsEditable the flag that determines if the object is automatically editable
     */
    private static void getServiceOperations(ApiSchema oSchema, Applicability oReadFunction, Applicability oModifyFunction, Applicability oCreateFunction, Boolean bIsEditable)
    {
        //
        // Set the Operation flags for the service schema.
        //
        boolean bReadable                               = !Applicability.NO.equals(oReadFunction);
        boolean bWriteable                              = !Applicability.NO.equals(oModifyFunction);
        boolean bCreateable                             = !Applicability.NO.equals(oCreateFunction);

        //
        // Check for read-only property.
        //
        if (bIsEditable != null && !bIsEditable)
        {
            oSchema.setReadOnly(true);
        }
        else if (bReadable && !bWriteable && !bCreateable)
        {
            oSchema.setReadOnly(true);
        }
        //
        // Check for write-only property.
        //
        else if (!bReadable && bWriteable && bCreateable)
        {
            oSchema.setWriteOnly(true);
        }
        //
        // The immutable, etc. requires an applicableOperations that is available on the create operation.
        //
        else if (!bReadable || !bWriteable || !bCreateable)
        {
            ServiceOpenApiDocGenerator.addApplicableOperation(oSchema, oReadFunction, oModifyFunction, oCreateFunction);
        }
    }

    /**
     * Adds the tailored operation for the given request/schema.
     *
     * @param oSchema the schema to be updated
     * @param oReadFunction the read raptor function
     * @param oModifyFunction the modify raptor function
     * @param oCreateFunction the create raptor function
     */
    private static void addApplicableOperation(ApiSchema oSchema, Applicability oReadFunction, Applicability oModifyFunction, Applicability oCreateFunction)
    {
        // The order here sets the order of the flags in the list (create, read, modify). A null
        // function adds no flag.
        getApplicableOperations(oSchema, oCreateFunction, ApplicableOperations.CREATE_REQUIRED, ApplicableOperations.CREATE_YES, ApplicableOperations.CREATE_NO);
        getApplicableOperations(oSchema, oReadFunction, ApplicableOperations.READ_REQUIRED, ApplicableOperations.READ_YES, ApplicableOperations.READ_NO);
        getApplicableOperations(oSchema, oModifyFunction, ApplicableOperations.MODIFY_REQUIRED, ApplicableOperations.MODIFY_YES, ApplicableOperations.MODIFY_NO);
    }

    /**
     * Adds the supported operation for the given schema.
     *
     * @param oSchema the schema to be updated
     * @param oFunction the raptor function applied
     * @param oRequired value for flag true
     * @param oYes value for flag yes
     * @param oNo value for flag no
     *
     */
    private static void getApplicableOperations(ApiSchema oSchema, Applicability oFunction, ApplicableOperations oRequired, ApplicableOperations oYes, ApplicableOperations oNo)
    {
        //
        // Set the applicable operations (flags) if any has been set for the given request/schema.
        //
        if (oFunction != null)
        {
            switch (oFunction)
            {
                //
                // The request is mandatory on create.
                //
                case REQUIRED :

                oSchema.getApplicableOperations().add(oRequired);
                break;

                //
                // The request is available for update on the given status.
                //
                case YES :

                oSchema.getApplicableOperations().add(oYes);
                break;

                //
                // The request is not available on the given request/status.
                //
                case NO :

                oSchema.getApplicableOperations().add(oNo);
                break;

                default :
                break;
            }
        }
    }

    /**
     * Adds the flag that dictates if the schema is automatically addressed or not.
     *
     * @param oSchema the schema to be updated
     * @param oInclude the include by default flag
     */
    private static void setIncludeByDefault(ApiSchema oSchema, IncludeData oInclude)
    {
        // Only NO is written out. A null oInclude throws a NullPointerException from the switch.
        switch (oInclude)
        {
            case NO :

            oSchema.setIncludedByDefault(IncludeData.NO.value());
            break;

            default :
            break;
        }
    }

    /**
     * Generate a global schemas reference.
     *
     * @param sSchemaName the schema name
     * @return the ApiSchema for the given resource
     */
    private static ApiSchema generateGlobalSchema(String sSchemaName)
    {
        ApiSchema oSchema                               = new ApiSchema();
        oSchema.setTitle(sSchemaName);
        oSchema.setRef("#/components/x-schemas/" + sSchemaName);

        return oSchema;
    }

    /**
     * Generates a generic response schemas for the given resource type.
     *
     * @param sSchemaName the schema name
     * @param sOKStatus the OK status for the response.
     *
     * @return the ApiSchema generic response for the given resource
     */
    private static ApiSchema generateServiceResponseResults(String sSchemaName, String sOKStatus)
    {
        //
        // The schema for the response.
        //
        ApiSchema oResponseSchema                       = new ApiSchema();
        // Example: a null name with status "204" gives "RESULTS-EMPTY204". A named schema with a
        // null status gives "RESULTS-name".
        String sTitle                                   = "RESULTS-" + (sSchemaName != null ? sSchemaName : "EMPTY") + (sOKStatus != null ? sOKStatus : "");

        oResponseSchema.setTitle(sTitle);

        //
        // This is an extension of the success model for the API.
        //
        ApiSchema oSuccessSchema = new ApiSchema();
        {
            // Only "204" points at the delete model; any other status, including null, points at
            // the generic success model.
            oSuccessSchema.setRef(ServiceOpenApiDocGenerator._definitionsBasePth + ("204".equals(sOKStatus) ? "successful_delete" : "success"));
        }

        //
        // The data for the response.
        //
        ApiSchema oDataSchema = sSchemaName == null ? null : new ApiSchema();
        {
            if (oDataSchema != null)
            {
                oDataSchema.setTitle("data");
                oDataSchema.setType(ApiSchemaType.ARRAY);
                oDataSchema.setRef("#/components/x-schemas/" + sSchemaName);
            }
        }

        //
        // The fetched data on the api.
        //
        ApiSchema oDataObject = new ApiSchema();
        {
            oDataObject.setType(ApiSchemaType.OBJECT);

            if (oDataSchema != null)
            {
                oDataObject.getSubSchemas().add(oDataSchema);
            }
        }

        //
        // Combine the two schemas and add them to the response.
        //
        oResponseSchema.getAllOf().add(oSuccessSchema);
        oResponseSchema.getAllOf().add(oDataObject);

        return oResponseSchema;
    }

    /**
     * Generates a generic response schema for a successful request.
     *
     * @return the ApiSchema for the success response schema.
     */
    private static ApiSchema generateServiceResponseSuccess()
    {
        //
        // The main schema for the successful response.
        //
        ApiSchema oRootSchema                           = new ApiSchema();

        oRootSchema.setType(ApiSchemaType.OBJECT);
        oRootSchema.setTitle("success");
        oRootSchema.setDescription("The response data when the request succeeds with 200 status code.");

        //
        // Set the status object.
        //
        ApiSchema oSuccessInfo                          = new ApiSchema();

        oSuccessInfo.setType(ApiSchemaType.OBJECT);
        oSuccessInfo.setTitle("info");

        //
        // The status information.
        //
        ApiSchema oSuccess                              = ServiceOpenApiDocGenerator.generateProperty(ApiSchemaType.BOOLEAN, "success", "Reflects true to indicate successful request.", "true");

        oSuccessInfo.getSubSchemas().add(oSuccess);

        ApiSchema oStatusCode                           = ServiceOpenApiDocGenerator.generateProperty(ApiSchemaType.INTEGER, "statusCode", "The HTTP response code.", "200");

        oSuccessInfo.getSubSchemas().add(oStatusCode);

        //
        // Add the status information to the main response.
        //
        oRootSchema.getSubSchemas().add(oSuccessInfo);

        return oRootSchema;
    }

    /**
     * Generates a generic response schema for a delete operation.
     *
     * @return the ApiSchema for the delete success response schema.
     */
    private static ApiSchema generateServiceResponseDeleteSuccess()
    {
        //
        // The main schema for the successful response.
        //
        ApiSchema oRootSchema                           = new ApiSchema();

        oRootSchema.setType(ApiSchemaType.OBJECT);
        oRootSchema.setTitle("successful_delete");
        oRootSchema.setDescription("The response data for successful delete request.");

        //
        // Set the status object.
        //
        ApiSchema oSuccessInfo                          = new ApiSchema();

        oSuccessInfo.setType(ApiSchemaType.OBJECT);
        oSuccessInfo.setTitle("info");

        //
        // The status information.
        //
        ApiSchema oSuccess                              = ServiceOpenApiDocGenerator.generateProperty(ApiSchemaType.BOOLEAN, "success", "Reflects true to indicate successful request.", "true");

        oSuccessInfo.getSubSchemas().add(oSuccess);

        ApiSchema oStatusCode                           = ServiceOpenApiDocGenerator.generateProperty(ApiSchemaType.INTEGER, "statusCode", "The HTTP response code.", "204");

        oSuccessInfo.getSubSchemas().add(oStatusCode);

        //
        // Add the status information to the main response.
        //
        oRootSchema.getSubSchemas().add(oSuccessInfo);

        return oRootSchema;
    }

    /**
     * Generates a list of error response schemas for the rest api.
     *
     * @param sErrorResponses[] the list of generic error response for the api.
     *
     * @return a list of errors response schema for the api.
     */
    private static List<ApiSchema> generateServiceResponseError(String[] sErrorResponses)
    {
        //
        // Iterate through the responses to generate the schemas for the same.
        //
        List<ApiSchema> oErrors                         = new ArrayList<>();

        // The array is read as triples of code, description and prefix, so its length must be a
        // multiple of 3. Example: "400","Bad Request","error" becomes the schema title
        // "error-400".
        for (int i = 0; i < sErrorResponses.length; i += 3)
        {
            //
            // The root schema for the response.
            //
            ApiSchema oErrorResponse                        = new ApiSchema();

            oErrorResponse.setType(ApiSchemaType.OBJECT);
            oErrorResponse.setTitle(sErrorResponses[i + 2] + "-" + sErrorResponses[i]);
            oErrorResponse.setDescription("The response data when the request fails with 400 or 500 error.");

            //
            // Set the status object.
            //
            ApiSchema oErrorInfo                            = new ApiSchema();

            oErrorInfo.setType(ApiSchemaType.OBJECT);
            oErrorInfo.setTitle("info");

            //
            // The status information.
            //
            ApiSchema oSuccess                              = ServiceOpenApiDocGenerator.generateProperty(ApiSchemaType.BOOLEAN, "success", "Reflects false to indicate failure.", "false");

            oErrorInfo.getSubSchemas().add(oSuccess);

            ApiSchema oStatusCode                           = ServiceOpenApiDocGenerator.generateProperty(ApiSchemaType.INTEGER, "statusCode", "The HTTP response code.", sErrorResponses[i]);

            oErrorInfo.getSubSchemas().add(oStatusCode);

            //
            // The error/title NLS message(s).
            //
            ApiSchema oNLSMessages                          = new ApiSchema();
            {
                oNLSMessages.setType(ApiSchemaType.ARRAY);
                oNLSMessages.setTitle("error");
            }

            //
            // The NLS title message to be expanded.
            //
            ApiSchema oTitleMessage                         = new ApiSchema();
            {
                oTitleMessage.setType(ApiSchemaType.OBJECT);
            }

            ApiSchema oTitle                                = ServiceOpenApiDocGenerator.generateProperty(ApiSchemaType.STRING, "title", "An NLS error message.  In the case of a 400 error, the message is precise.  In the case of 500 error, the message is generic.", "NLS Error.");

            oTitleMessage.getSubSchemas().add(oTitle);

            //
            // Combine the two schemas and add them to the response.
            //
            oNLSMessages.getAllOf().add(oTitleMessage);

            oErrorResponse.getSubSchemas().add(oErrorInfo);
            oErrorResponse.getSubSchemas().add(oNLSMessages);

            //
            // Add the response to the schemas.
            //
            oErrors.add(oErrorResponse);
        }

        return oErrors;
    }

    /**
     * Generates a property schema.
     *
     * @param oType the type of the property
     * @param sName the name of the property
     * @param sDescription the description of the property
     * @param sExample the example of the property
     *
     * @return the generated property schema
     */
    private static ApiSchema generateProperty(ApiSchemaType oType, String sName, String sDescription, String sExample)
    {
        //
        // Create the property schema.
        //
        ApiSchema oProperty                             = new ApiSchema();

        oProperty.setTitle(sName);
        oProperty.setType(oType);
        oProperty.setDescription(sDescription);
        oProperty.setExample(sExample);

        return oProperty;
    }

    /**
     * Executes the rest service to fetch the dataobject data given the name of the service.
     *
     * @param context the user context
     * @param sName the name of the service
     *
     * @return the full rest service definition
     *
     * @throws FoundationException if the tool fails to generate the service data
     */
    private static List<ServiceItem> executeRestService(Context context, String sName)
            throws FoundationException
    {
        //
        // Create the service parameters
        //
        ServiceParameters oServiceParameters            = new ServiceParameters();

        oServiceParameters.setServiceName(sName);

        ArgMap oArguments                               = new ArgMap();

        // Asks the service for its definition only, without data.
        oArguments.put("$definition", "nodata");

        oServiceParameters.setServiceArgs(oArguments);

        return ServiceBase.getData(context, oServiceParameters).getDefinition();
    }

    /**
     * Creates an index of all fields of the dataobject.
     *
     * @param sName the name of the dataobject
     * @param oDefinitions the list of definition for the dataobject
     * @param oFieldsMap the map to be used for the index
     */
    private static void indexServiceFields(String sName, List<ServiceItem> oDefinitions, Map<String, Field> oFieldsMap)
    {
        //
        // Iterate through the fields of the dataobject.
        //
        for (ServiceItem oDescriptor : oDefinitions)
        {
            if (oDescriptor instanceof Field)
            {
                oFieldsMap.put(ServiceOpenApiDocGenerator.getIndexFieldsKey(sName, oDescriptor.getName()), (Field)oDescriptor);
            }
            else if (((Service)oDescriptor).isFieldgroup())
            {
                // Field groups are flattened under the current dataobject name.
                ServiceOpenApiDocGenerator.indexServiceFields(sName, ((Service)oDescriptor).getItems(), oFieldsMap);
            }
            else
            {
                // Here isFieldgroup is always false, so nested services are indexed under their
                // own name.
                ServiceOpenApiDocGenerator.indexServiceFields(((Service)oDescriptor).isFieldgroup() ? sName : oDescriptor.getName(), ((Service)oDescriptor).getItems(), oFieldsMap);
            }
        }
    }

    /**
     * Generates the key to look a field for the dataobject.
     *
     * @param sName the name of the dataobject
     * @param sFieldName the name of the field
     *
     * @return the key to look a field for the dataobject
     */
    private static String getIndexFieldsKey(String sName, String sFieldName)
    {
        // Example: "part" and "name" give "part:name". A ":" inside either part can make two keys
        // collide.
        return sName + ":" + sFieldName;
    }

    /**
     * Creates a default body response to main REST APIs.
     *
     * @param oXComponent the global component for the APIs
     * @param sDiscriminator the data source discriminator
     * @param sMediaTypes the default media types for the response (MIME Types)
     *
     * @return the body response to the main REST APIs
     */
    private static ApiResponse getDefaultResponse(ApiComponent oXComponent, String sDiscriminator, String[] sMediaTypes)
    {
        //
        // Generates the response schema for the data.
        //
        ApiSchema oGlobalResponse                       = ServiceOpenApiDocGenerator.generateServiceResponseResults(sDiscriminator, null);
        oXComponent.getDefinitions().add(oGlobalResponse);

        //
        // The global response for the API.
        //
        String[] sOKStatus                              = new String[] { "200", "Success" };

        ApiResponse oRootResponse                       = new ApiResponse();
        {
            oXComponent.getResponses().add(oRootResponse);

            oRootResponse.setStatusCode(sOKStatus[0]);
            // The title and reference use the schema name, so each schema gets a distinct 200
            // response entry.
            oRootResponse.setTitle(sOKStatus[0] + "-" + sDiscriminator);
            oRootResponse.setRef("#/components/responses/" + oRootResponse.getTitle());

            oRootResponse.setDescription(sOKStatus[1]);
        }

        //
        // Add the media types for the API(s).
        //
        for (String sMediaType : sMediaTypes)
        {
            ApiMediaType oMediaType                         = new ApiMediaType();

            oRootResponse.getContents().add(oMediaType);

            //
            // The content type of the response.
            //
            oMediaType.setContentType(sMediaType);

            //
            // The schema for the response.
            //
            ApiSchema oSchema                               = new ApiSchema();

            oMediaType.setSchema(oSchema);
            oSchema.setRef("#/components/x-definitions/" + oGlobalResponse.getTitle());
        }

        return oRootResponse;
    }

    /**
     * Creates an empty response to main REST APIs.
     *
     * @param oXComponent the global component for the APIs
     * @param sMediaTypes the default media types for the response (MIME Types)
     * @param sOKStatus the OK success flag
     *
     * @return the empty body response to the main REST APIs
     */
    private static ApiResponse getEmptyResponse(ApiComponent oXComponent, String[] sMediaTypes, String sOKStatus)
    {
        //
        // Generates the response schema for the data.
        //
        ApiSchema oGlobalResponse                       = ServiceOpenApiDocGenerator.generateServiceResponseResults(null, sOKStatus);
        oXComponent.getDefinitions().add(oGlobalResponse);

        //
        // The global response for the API.
        //
        String[] sStatus                                = new String[] { sOKStatus, "Success" };

        ApiResponse oRootResponse                       = new ApiResponse();
        {
            oXComponent.getResponses().add(oRootResponse);

            oRootResponse.setStatusCode(sStatus[0]);
            // The title is just the status, so empty-schema responses are keyed "200" or "204".
            oRootResponse.setTitle(sStatus[0]);
            oRootResponse.setRef("#/components/responses/" + oRootResponse.getTitle());

            oRootResponse.setDescription(sStatus[1]);
        }

        //
        // Add the media types for the API(s).
        //
        for (String sMediaType : sMediaTypes)
        {
            ApiMediaType oMediaType                         = new ApiMediaType();

            oRootResponse.getContents().add(oMediaType);

            //
            // The content type of the response.
            //
            oMediaType.setContentType(sMediaType);

            //
            // The schema for the response.
            //
            ApiSchema oSchema                               = new ApiSchema();

            oMediaType.setSchema(oSchema);
            oSchema.setRef("#/components/x-definitions/" + oGlobalResponse.getTitle());
        }

        return oRootResponse;
    }

    /**
     * Creates a default body request for the main REST APIs.
     *
     * @param oXComponent the global component for the APIs
     * @param sMediaTypes the default media types for the response (MIME Types)
     * @param sOperationId the operation name applied
     * @param oMethod the method applied to the api
     *
     * @return the body request for the main REST APIs
     */
    private static ApiRequestBody getRequestBody(ApiComponent oXComponent, String[] sMediaTypes, String sOperationId, Object oMethod)
    {
        //
        // The global request body for the API.
        //
        ApiRequestBody oRootRequestBody                 = new ApiRequestBody();
        {
            oXComponent.getRequestBodies().add(oRootRequestBody);

            // The reference and the body data use the operationId, which matches the title given
            // to the cloned body schema.
            oRootRequestBody.setRef("#/components/requestBodies/" + sOperationId);
            oRootRequestBody.setTitle(sOperationId);

            oRootRequestBody.setRequired(true);
        }

        //
        // Add the media types for the API(s).
        //
        for (String sMediaType : sMediaTypes)
        {
            ApiMediaType oMediaType                         = new ApiMediaType();

            oRootRequestBody.getContents().add(oMediaType);

            //
            // The content type of the response.
            //
            oMediaType.setContentType(sMediaType);

            //
            // The schema for the response.
            //
            ApiSchema oSchema                               = new ApiSchema();

            oMediaType.setSchema(oSchema);

            //
            // Add the data for the api.
            //
            ApiSchema oDataSchema                           = new ApiSchema();

            oDataSchema.setTitle("data");
            oDataSchema.setType(ApiSchemaType.ARRAY);
            oDataSchema.setRef("#/components/x-schemas/" + sOperationId);

            //
            // The fetched data on the api.
            //
            oSchema.setType(ApiSchemaType.OBJECT);
            oSchema.getSubSchemas().add(oDataSchema);
        }

        return oRootRequestBody;
    }

    /**
     * Creates a list of error responses for the rest APIs.
     *
     * @param sErrorResponses the list of errors responses.
     *
     * @return the list of errors responses for the rest API.
     */
    private static List<ApiResponse> getErrorResponses(String[] sErrorResponses)
    {
        //
        // The list of error responses for the api.
        //
        List<ApiResponse> oResponses                    = new ArrayList<>();

        //
        // Iterate through the list of responses.
        //
        for (int i = 0; i < sErrorResponses.length; i += 3)
        {
            ApiResponse oErrorResponse                        = new ApiResponse();
            oResponses.add(oErrorResponse);

            // The reference uses the bare code and the schema the "prefix-code" title built by
            // generateServiceResponseError; both methods must read the same array.
            oErrorResponse.setRef("#/components/responses/" + sErrorResponses[i]);
            oErrorResponse.setStatusCode(sErrorResponses[i]);
            oErrorResponse.setDescription(sErrorResponses[i + 1]);

            ApiMediaType oMediaType                         = new ApiMediaType();

            oErrorResponse.getContents().add(oMediaType);

            //
            // The content type of the response.
            //
            oMediaType.setContentType("application/json");

            //
            // The schema for the response.
            //
            ApiSchema oSchema                               = new ApiSchema();

            oMediaType.setSchema(oSchema);

            //
            // The response for the error.
            //
            oSchema.setRef("#/components/x-definitions/" + sErrorResponses[i + 2] + "-" + sErrorResponses[i]);

        }

        return oResponses;
    }

    /**
     * Tailors the schema global request for the given method.
     *
     * @param oSchema the global/x-schema for the given body request
     * @param oMethod the applied method to the api
     */
    private static void tailorSchema(ApiSchema oSchema, Object oMethod)
    {
        //
        // Navigate through the schemas to tailor the api.
        //
        List<ApiSchema> oSubSchemas                     = oSchema.getAllOf();

        // Walks allOf by index because entries are removed in place; the i-- after a removal keeps
        // the next sibling from being skipped. Each kept sub-schema is tailored recursively, so
        // nested allOf lists are pruned by the same rule.
        for (int i = 0; i < oSubSchemas.size(); i++)
        {
            boolean bHasToAdd                           = true;
            ApiSchema oSubSchema                        = oSubSchemas.get(i);

            if (!oSubSchema.getApplicableOperations().isEmpty())
            {
                bHasToAdd                                   = ServiceOpenApiDocGenerator.checkSchema(oSubSchema, oMethod);
            }

            if (bHasToAdd)
            {
                tailorSchema(oSubSchema, oMethod);
            }
            else
            {
                // Removes a sub-schema that checkSchema rejected for this method. The list is the
                // cloned body schema's own list, so the shared x-schema is left as it was.
                oSubSchemas.remove(i--);
            }
        }
    }

    /**
     * Checks if the given schema is valid for the given method or not.
     *
     * @param oSubSchema the sub schema of the global body schema
     * @param oMethod the applied method to the api
     *
     * @return the bool flag whether the schema has to be removed or not
     */
    private static boolean checkSchema(ApiSchema oSubSchema, Object oMethod)
    {
        //
        // The bool flag for the post/put operations.
        //
        boolean bHasToAdd                               = true;

        //
        // Iterate through the listed applicable operations for the schema.
        //
        for (ApplicableOperations oOperation : oSubSchema.getApplicableOperations())
        {
            //
            // Tailor the add operation on the PUT (update) method.
            //
            if (oMethod instanceof PUT  || oMethod instanceof PATCH)
            {
                // A single MODIFY_NO among the flags drops the schema for PUT/PATCH; a later flag
                // in the loop never sets bHasToAdd back to true.
                if (ApplicableOperations.MODIFY_NO.equals(oOperation))
                {
                    bHasToAdd                               = false; //The schema is not applicable to a put/patch method call.
                }
                else if (ApplicableOperations.MODIFY_REQUIRED.equals(oOperation))
                {
                    oSubSchema.setRequired(true); // The schema is required for a put/patch method call.
                }
            }
            //
            // Tailor the add operation on the POST (create) method.
            //
            else if (oMethod instanceof POST)
            {
                // POST uses only the CREATE_* flags. For GET and DELETE no branch matches, so the
                // schema is always kept and only has its flags cleared.
                if (ApplicableOperations.CREATE_NO.equals(oOperation))
                {
                    bHasToAdd                               = false; //The schema is not applicable to a post method call.
                }
                else if (ApplicableOperations.CREATE_REQUIRED.equals(oOperation))
                {
                    oSubSchema.setRequired(true); // The schema is required for a post method call.
                }
            }
        }

        //
        // Clear the applicable operations.
        //
        oSubSchema.getApplicableOperations().clear();

        //
        // Return the bool flag for the treatment.
        //
        return bHasToAdd;
    }
}
