/*
 * Builds OpenAPI description fragments for the dscfg corpus. Two interface methods resolve the
 * header and type file paths for a given release through ENOCorpusPaths. Static factories assemble
 * request-body and response schemas for effectivity and static-mapping services out of nested
 * ENOXJsonObjectBuilder nodes: leaf nodes hold "type", "example" and "description", they are
 * grouped under "properties", and they are wrapped in "items" when a body is a list. Output
 * factories return a HashMap keyed by status text, where "200" holds a schema built in place and
 * "400", "401", "403" and "500" hold schemas taken from ENOXOpenAPIResponse. The static factories
 * read no fields and share no state, so they can be called in any order and each call builds its
 * own local builders.
 */
package com.lanvebex.enovia.xapps.dscfg.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIResponse;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implements IENOXOpenAPI through the two instance methods, which are the only members that read
 * the three private fields. Every other method is static and builds its schema from string
 * literals alone, so it can be called without an instance. Because nothing is cached, two calls to
 * the same factory produce two separate trees of locally built nodes.
 */
public class dscfgOpenAPIImpl implements IENOXOpenAPI {
    /**
     * Passed as the corpus argument to both ENOCorpusPaths calls, so the header lookup and the
     * type lookup always use the same corpus name; changing it here changes both lookups together.
     */
    private final String _corpus = "dscfg";
    /**
     * Header file name given to getOpenAPIHeaderPaths together with the release number and the
     * corpus name; it is not read anywhere else in this class.
     */
    private final String _dscfgOpenAPIHeader = "DSCFG_OPENAPI_HEADER.json";
    /**
     * The only type file name; getTypeFileNames wraps it in a one-element array, so another type
     * file for this corpus would be added as a further entry of that array literal.
     */
    private final String _dscfgOpenAPIType = "DSCFG_OPENAPI_TYPE.json";

    /**
     * Returns whatever ENOCorpusPaths.getOpenAPIHeaderPaths yields for this release, the corpus
     * name and the header file name. The release value is passed through unchanged, with no check
     * or default applied in this method.
     */
    @Override
    public String getHeaderFileName(int release) {
        return ENOCorpusPaths.getOpenAPIHeaderPaths(release, _corpus ,  _dscfgOpenAPIHeader);
    }

    /**
     * Delegates to ENOCorpusPaths.getOpenAPITypePaths with the release, the corpus name and a
     * fresh one-element array holding the type file name. The returned Set comes straight from
     * that call, and no filtering or copying happens here.
     */
    @Override
    public Set<String> getTypeFileNames(int release) {
        return ENOCorpusPaths.getOpenAPITypePaths(release, _corpus,
                new String[]{_dscfgOpenAPIType });
    }

    /************************** effectivity services *********************************************************************/
    public static ENOXJsonObjectBuilder getEffectivityContentInputExample() {
        // exemple des paramètres :
        ENOXJsonObjectBuilder ids = new ENOXJsonObjectBuilder();
        // Request-body schema for reading effectivities. The top builder holds a single
        // "properties" entry with four fields: ids, which is an array of strings, and domain, view
        // and format, which are plain strings. Unlike the unitary input builders further down, it
        // adds no "type" key at the top level. This string node is not itself a request field; it
        // is the element schema placed under "items" of the ids array.
        ids.add("type", "string");
        ids.add("example", "8A618256CA4500005F801160000A526D");
        ids.add("description", "This is a mandatory attribute in input. The value of this attribute is a list of physical ids of relationship.");

        // Turns the string node above into a list schema, so a request carries ids as an array and
        // each element is one physical id shaped like the example; the array node has no example
        // of its own and relies on its item example.
        ENOXJsonObjectBuilder paramids = new ENOXJsonObjectBuilder();
        paramids.add("type", "array");
        paramids.add("items",ids);

        // domain, view and format share one pattern: a string type, an example taken from the
        // valid values that the description lists, and a description that names the default. For
        // domain the example ALL is also the stated default, so an example render and the
        // documented fallback agree; keep the example among the listed values when editing the
        // description.
        ENOXJsonObjectBuilder domain = new ENOXJsonObjectBuilder();
        domain.add("type", "string");
        domain.add("example", "ALL");
        // The description strings keep their markup entity-escaped ("&lt;br&gt;"). New
        // descriptions should follow the same form so that they render the same way as their
        // neighbours.
        domain.add("description" , "Domain is used to filter the effectivity information. This is an optional attribute in input. Valid values for domain are EVOLUTION, VARIANT, ALL. Default value of this attribute is ALL. &lt;br&gt;EVOLUTION : The web service returns the effectivity expression for EVOLUTION domain. &lt;br&gt;VARIANT   : The web service returns the effectivity expression for VARIANT domain. &lt;br&gt;ALL       : The web service returns the effectivity expression for EVOLUTION and VARIANT domain. &lt;br&gt;");

        // Same shape as domain. Its example ALL is again both a listed value and the stated
        // default, and the CURRENT and PROJECTED choices described here match the two evolution
        // expression fields that the output schema returns.
        ENOXJsonObjectBuilder view = new ENOXJsonObjectBuilder();
        view.add("type", "string");
        view.add("example",  "ALL");
        view.add("description" , "View is used to filter the effectivity information. This is an optional attribute in input. Valid values for view are CURRENT, PROJECTED, ALL. Default value of this attribute is ALL. &lt;br&gt;CURRENT   : The web service returns the effectivity expression for CURRENT view. &lt;br&gt;PROJECTED : The web service returns the effectivity expression for PROJECTED view. &lt;br&gt;ALL       : The web service returns the effectivity expression for both views CURRENT and PROJECTED. &lt;br&gt;");

        // The TXT/XML choice described here is mirrored in the response, where Effectivity_Format
        // reports the format actually used. The example TXT is the stated default value.
        ENOXJsonObjectBuilder format = new ENOXJsonObjectBuilder();
        format.add("type", "string");
        format.add("example", "TXT");
        format.add("description" , "Format is used to define how effectivity expressions are returned in response. This is an optional attribute in input. Valid values for format are TXT, XML. Default value of this attribute is TXT. &lt;br&gt;TXT : The web service returns the effectivity expression in TXT format. &lt;br&gt;XML : The web service returns the effectivity expression in XML format. &lt;br&gt;");

        // These keys are the request field names that clients send, so renaming one changes the
        // documented contract and not only a local variable. The local names and the keys happen
        // to be equal here, unlike in the output builder below.
        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("ids", paramids );
        properties.add("domain", domain );
        properties.add("view", view );
        properties.add("format", format );

        // Wraps the four fields under "properties" and returns the builder itself rather than a
        // built JSON value, so the caller receives a mutable node and can add further keys before
        // it is serialised.
        ENOXJsonObjectBuilder requestBodyobj = new ENOXJsonObjectBuilder();
        requestBodyobj.add("properties", properties);


        return requestBodyobj;
    }

    /**
     * Builds the response map for reading effectivities. The 200 schema nests as schema, then
     * properties.effectivitiesContent as an array, then items as an object, then properties. For
     * example, the id of one returned entry is documented at
     * schema.properties.effectivitiesContent.items.properties.id. Each entry lists the
     * relationship id, three effectivity expressions, the format, two flags whose example is YES,
     * and errorDetails, which is optional.
     */
    public static Map<String ,ENOXJsonObjectBuilder> getEffectivityContentOutputExample() {

        ENOXJsonObjectBuilder id = new ENOXJsonObjectBuilder();
        id.add("type", "string");
        id.add("example", "8A618256CA4500005F801160000A526D");
        id.add("description" , "The physical id of a relationship.");

        // The three expression fields line up with the request switches: current and projected
        // evolution correspond to the CURRENT and PROJECTED values of view, and the variant field
        // corresponds to the VARIANT value of domain.
        ENOXJsonObjectBuilder CurrentEvolutionEff = new ENOXJsonObjectBuilder();
        CurrentEvolutionEff.add("type", "string");
        // The example keeps the entity-escaped form used by the other stored markup in this class;
        // edit it in that escaped form so it renders like its neighbours.
        CurrentEvolutionEff.add("example",  "Aircraft: Model version Aircraft-A&lt;");
        CurrentEvolutionEff.add("description" , "The value of this field will be the evolution effectivity expression for current view.");

        ENOXJsonObjectBuilder ProjectedEvolutionEff = new ENOXJsonObjectBuilder();
        ProjectedEvolutionEff.add("type", "string");
        ProjectedEvolutionEff.add("example",  "Aircraft: Model version Aircraft-A&lt;");
        ProjectedEvolutionEff.add("description" , "The value of this field will be the evolution effectivity expression for projected view.");

        ENOXJsonObjectBuilder VariantEff = new ENOXJsonObjectBuilder();
        VariantEff.add("type", "string");
        VariantEff.add("example",  "Aircraft: Color{Red}");
        VariantEff.add("description" , "The value of this field will be the variant effectivity expression.");

        // The trailing underscore only applies to the local variable; the published key, added
        // further down, is Effectivity_Format without it, so the key string decides the contract
        // and not the local name.
        ENOXJsonObjectBuilder Effectivity_Format_ = new ENOXJsonObjectBuilder();
        Effectivity_Format_.add("type", "string");
        Effectivity_Format_.add("example", "TXT");
        Effectivity_Format_.add("description" , "The value of this field will be the format of effectivity expression.");

        ENOXJsonObjectBuilder hasEffectivity = new ENOXJsonObjectBuilder();
        hasEffectivity.add("type", "string");
        hasEffectivity.add("example",  "YES");
        hasEffectivity.add("description" , "This field indicates that relationship is having effectivity or not.");

        ENOXJsonObjectBuilder isFilterable = new ENOXJsonObjectBuilder();
        isFilterable.add("type", "string");
        isFilterable.add("example", "YES");
        isFilterable.add("description" , "This field indicates that relationship is filterable or not.");

        // According to its description, errorDetails appears only when reading the effectivity
        // failed, so it sits beside the other fields of the same entry. No field in this schema is
        // marked required, because no "required" key is added anywhere in this builder.
        ENOXJsonObjectBuilder errorDetails = new ENOXJsonObjectBuilder();
        errorDetails.add("type", "string");
        errorDetails.add("example", "Instance does not have effectivities for required domain's in input.");
        errorDetails.add("description" , "The value of this field will be error details. This is an optional field in output and it will be present in output if get effectivity failed.");

        // Property names here are the keys of each response entry and must be copied exactly,
        // including their mixed capitalisation, for example Effectivity_Current_Evolution beside
        // hasEffectivity and errorDetails. Each local builder is added once, under one key.
        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add("id", id );
        properties.add( "Effectivity_Current_Evolution", CurrentEvolutionEff );
        properties.add( "Effectivity_Projected_Evolution", ProjectedEvolutionEff );
        properties.add( "Effectivity_Variant", VariantEff );
        properties.add( "Effectivity_Format", Effectivity_Format_ );
        properties.add( "hasEffectivity", hasEffectivity );
        properties.add( "isFilterable", isFilterable );
        properties.add( "errorDetails", errorDetails );

        // objitem gives the schema of a single entry, and arrayitem turns it into the list schema.
        // The response field effectivitiesContent is therefore a list of such entries, and its
        // element type is explicitly "object", unlike the top-level body.
        ENOXJsonObjectBuilder objitem = new ENOXJsonObjectBuilder();
        objitem.add("type", "object");
        objitem.add("properties", properties );

        ENOXJsonObjectBuilder arrayitem = new ENOXJsonObjectBuilder();
        arrayitem.add("type", "array");
        arrayitem.add("items", objitem );

        ENOXJsonObjectBuilder propinternal = new ENOXJsonObjectBuilder();
        propinternal.add("effectivitiesContent", arrayitem );

        // The top-level body carries only "properties", with no "type" key. The whole tree is then
        // placed under "schema" in its own wrapper builder, which is the value stored for status
        // 200.
        ENOXJsonObjectBuilder responseBodyobj = new ENOXJsonObjectBuilder();
        responseBodyobj.add("properties", propinternal);

        ENOXJsonObjectBuilder responseSchemaItem = new ENOXJsonObjectBuilder();
        responseSchemaItem.add("schema", responseBodyobj);

        // A HashMap keeps no iteration order, so callers see the status codes in an unspecified
        // order. Despite its name, the map holds all five statuses, the error codes included, and
        // each key is the status code written as text.
        Map<String,ENOXJsonObjectBuilder> successResponses = new HashMap<>();
        successResponses.put("200", responseSchemaItem);

        // Each error status gets its own wrapper around
        // ENOXOpenAPIResponse.getStandardResponseSchema called with the matching numeric code. For
        // example, the int 400 is looked up and the result is stored under the text key "400".
        // Keep the int argument and the string key in step whenever a status is added or changed.
        ENOXJsonObjectBuilder codSchemaItem = new ENOXJsonObjectBuilder();
        codSchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        successResponses.put("400", codSchemaItem);

        ENOXJsonObjectBuilder cod2SchemaItem = new ENOXJsonObjectBuilder();
        cod2SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        successResponses.put("401", cod2SchemaItem);

        ENOXJsonObjectBuilder cod3SchemaItem = new ENOXJsonObjectBuilder();
        cod3SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(403));
        successResponses.put("403", cod3SchemaItem);

        ENOXJsonObjectBuilder cod4SchemaItem = new ENOXJsonObjectBuilder();
        cod4SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        successResponses.put("500", cod4SchemaItem);

        return successResponses;
    }

    /**
     * Request schema for setting evolution effectivity on a batch of relationships. The top node
     * is an array whose items are objects with identifier, evolutionContent and the type, source
     * and relativePath triple. The method returns the array node itself with no "properties"
     * wrapper, so the documented body is a bare list in which each element names one relationship
     * and carries its expression.
     */
    public static ENOXJsonObjectBuilder setEvolutionInputExample() {

        // The identifier example matches the last path segment of the relativePath example below,
        // so both examples describe the same relationship; keep them equal if either one is
        // changed.
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string" );
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The physical id of a relationship to set evolution effectivity.");

        // The expression is sent as a JSON string that contains XML, not as a nested JSON object,
        // which is why this node is typed string and its example is a single long literal.
        ENOXJsonObjectBuilder evolutioncontent = new ENOXJsonObjectBuilder();
        evolutioncontent.add("type", "string" );
        // The example XML is stored entity-escaped ("&lt;", "&gt;"), and the embedded quotes are
        // Java-escaped. Both layers must be kept when editing this string.
        evolutioncontent.add("example", "&lt;?xml version=\"1.0\" encoding=\"UTF-8\"?&gt;&lt;CfgEffectivityExpression  xmlns=\"urn:com:lanvebex:config\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:com:lanvebex:config CfgEffectivityExpression.xsd\"&gt;&lt;Expression&gt;&lt;Context HolderType=\"Model\" HolderName=\"Aircraft\"&gt;&lt;TreeSeries Type = \"ProductState\" Name = \"Aircraft\"&gt;&lt;Tree&gt;&lt;Root Name = \"Aircraft\" Revision = \"A\"/&gt;&lt;/Tree&gt;&lt;/TreeSeries&gt;&lt;/Context&gt;&lt;/Expression&gt;&lt;/CfgEffectivityExpression&gt;");
        evolutioncontent.add("description", "The evolution effectivity expression in XML format.");

        // type, source and relativePath repeat almost verbatim in most builders of this class.
        // Each method creates its own copies instead of sharing one node, so editing one method's
        // example leaves every other method untouched.
        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("type", "string" );
        type.add("example", "dseng:EngInstance");
        type.add("description", "type.");

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string" );
        source.add("example", "3DSpace");
        source.add("description", "source.");

        // The example path places the instance under its parent: the dseng:EngItem segment carries
        // the parent id and the dseng:EngInstance segment carries the relationship id. That parent
        // id is quoted again in the error examples of the set output builders.
        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("type", "string" );
        relativePath.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100/dseng:EngInstance/F6AF82561E5700005EB271EE0003C500");
        relativePath.add("description", "relativePath.");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "identifier", identifier );
        properties.add( "evolutionContent", evolutioncontent );
        properties.add( "type", type );
        properties.add( "source", source );
        properties.add( "relativePath", relativePath );

        // The wrapping order is properties, then an object item, then an array, so the documented
        // path to one identifier inside the body is items.properties.identifier.
        ENOXJsonObjectBuilder itemObject = new ENOXJsonObjectBuilder();
        itemObject.add("type", "object");
        itemObject.add("properties", properties );

        ENOXJsonObjectBuilder array = new ENOXJsonObjectBuilder();
        array.add("type","array");
        array.add("items",itemObject);

        return array;
    }

    /**
     * Same array-of-objects layout as setEvolutionInputExample; only the content key differs. It
     * uses variantContent instead of evolutionContent, and its XML example is built from Feature
     * elements rather than a TreeSeries.
     */
    public static ENOXJsonObjectBuilder setVariantInputExample() {
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string" );
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The physical id of a relationship to set variant effectivity.");

        ENOXJsonObjectBuilder variantcontent = new ENOXJsonObjectBuilder();
        variantcontent.add("type", "string" );
        // The schema-instance namespace prefix is xs here and xsi in the evolution example. XML
        // binds a prefix only through its own xmlns declaration, so both spellings refer to the
        // same namespace inside their own document.
        variantcontent.add("example", "&lt;?xml version=\"1.0\" encoding=\"UTF-8\"?&gt;&lt;CfgEffectivityExpression xs:schemaLocation = \"urn:com:lanvebex:config CfgEffectivityExpression.xsd\" xmlns:xs = \"http://www.w3.org/2001/XMLSchema-instance\" xmlns = \"urn:com:lanvebex:config\"&gt;&lt;Expression&gt;&lt;Context HolderType = \"Model\" HolderName = \"Aircraft\"&gt;&lt;Feature Type=\"ConfigFeature\" Name=\"Color\"&gt;&lt;Feature Type=\"ConfigFeature\" Name=\"Red\"/&gt;&lt;/Feature&gt;&lt;/Context&gt;&lt;/Expression&gt;&lt;/CfgEffectivityExpression&gt;");
        variantcontent.add("description", "The variant effectivity expression in XML format.");

        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("type", "string" );
        type.add("example", "dseng:EngInstance");
        type.add("description", "type.");

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string" );
        source.add("example", "3DSpace");
        source.add("description", "source.");

        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("type", "string" );
        relativePath.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100/dseng:EngInstance/F6AF82561E5700005EB271EE0003C500");
        relativePath.add("description", "relativePath.");

        // The keys match the evolution builder except for variantContent, which takes the place of
        // evolutionContent; the other four entries and their examples are identical in the two
        // methods.
        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "identifier", identifier );
        properties.add( "variantContent", variantcontent );
        properties.add( "type", type );
        properties.add( "source", source );
        properties.add( "relativePath", relativePath );

        ENOXJsonObjectBuilder itemObject = new ENOXJsonObjectBuilder();
        itemObject.add("type", "object");
        itemObject.add("properties", properties );

        ENOXJsonObjectBuilder array = new ENOXJsonObjectBuilder();
        array.add("type","array");
        array.add("items",itemObject);

        return array;
    }

    /**
     * Request schema for unsetting effectivity. It is the same array of references as the set
     * builders but without any content field: each element carries only identifier, type, source
     * and relativePath, and the identifier example is the same relationship id used there.
     */
    public static ENOXJsonObjectBuilder unsetEffectivityInputExample() {
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string" );
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The physical id of a relationship to unset effectivity.");

        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("type", "string" );
        type.add("example", "dseng:EngInstance");
        type.add("description", "type.");

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string" );
        source.add("example", "3DSpace");
        source.add("description", "source.");

        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("type", "string" );
        relativePath.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100/dseng:EngInstance/F6AF82561E5700005EB271EE0003C500");
        relativePath.add("description", "relativePath.");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "identifier", identifier );
        properties.add( "type", type );
        properties.add( "source", source );
        properties.add( "relativePath", relativePath );

        ENOXJsonObjectBuilder itemObject = new ENOXJsonObjectBuilder();
        itemObject.add("type", "object");
        itemObject.add("properties", properties );

        ENOXJsonObjectBuilder array = new ENOXJsonObjectBuilder();
        array.add("type","array");
        array.add("items",itemObject);

        return array;
    }

    /**
     * Request schema shared by attach and detach. It is an array of references whose example type
     * is dseng:EngItem and whose relativePath example stops at the EngItem segment, one level
     * shorter than the instance paths used by the other request builders.
     */
    public static ENOXJsonObjectBuilder attachDetachInputExample() {
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string" );
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The physical id of a model.");

        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("type", "string" );
        type.add("example", "dseng:EngItem");
        type.add("description", "type.");

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string" );
        source.add("example", "3DSpace");
        source.add("description", "source.");

        // This path example ends at the dseng:EngItem segment, and its last id is the same parent
        // id that appears inside the longer instance paths elsewhere in this class.
        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("type", "string" );
        relativePath.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100");
        relativePath.add("description", "relativePath.");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "identifier", identifier );
        properties.add( "type", type );
        properties.add( "source", source );
        properties.add( "relativePath", relativePath );

        ENOXJsonObjectBuilder itemObject = new ENOXJsonObjectBuilder();
        itemObject.add("type", "object");
        itemObject.add("properties", properties );

        ENOXJsonObjectBuilder array = new ENOXJsonObjectBuilder();
        array.add("type","array");
        array.add("items",itemObject);

        return array;
    }

    /**
     * Response map for unsetting evolution effectivity. The 200 schema is properties.resources, an
     * array whose items have the same four reference fields as a request element. The documented
     * path to one id is schema.properties.resources.items.properties.identifier.
     */
    public static Map<String, ENOXJsonObjectBuilder> unsetEvolutionOutputExample() {
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string" );
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The physical id of relationship.");

        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("type", "string" );
        type.add("example", "dseng:EngInstance");
        type.add("description", "type.");

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string" );
        source.add("example", "3DSpace");
        source.add("description", "source.");

        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("type", "string" );
        relativePath.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100/dseng:EngInstance/F6AF82561E5700005EB271EE0003C500");
        relativePath.add("description", "relativePath.");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "identifier", identifier );
        properties.add( "type", type );
        properties.add( "source", source );
        properties.add( "relativePath", relativePath );

        ENOXJsonObjectBuilder itemObject = new ENOXJsonObjectBuilder();
        itemObject.add("type", "object");
        itemObject.add("properties", properties );

        // The variable is named after the response key resources. Here the array wraps the
        // reference object directly, while the variant counterpart wraps an updated and added pair
        // instead.
        ENOXJsonObjectBuilder resources = new ENOXJsonObjectBuilder();
        resources.add("type","array");
        resources.add("items",itemObject);

        ENOXJsonObjectBuilder properties2 = new ENOXJsonObjectBuilder();
        properties2.add( "resources", resources);

        ENOXJsonObjectBuilder responseBodyobj = new ENOXJsonObjectBuilder();
        responseBodyobj.add("properties", properties2);

        ENOXJsonObjectBuilder responseSchemaItem = new ENOXJsonObjectBuilder();
        responseSchemaItem.add("schema", responseBodyobj);

        // Status 200 holds the schema built above. The four error statuses below reuse the
        // standard schemas, each inside a fresh wrapper that has only a "schema" key.
        Map<String,ENOXJsonObjectBuilder> successResponses = new HashMap<>();
        successResponses.put("200", responseSchemaItem);

        ENOXJsonObjectBuilder codSchemaItem = new ENOXJsonObjectBuilder();
        codSchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        successResponses.put("400", codSchemaItem);

        ENOXJsonObjectBuilder cod2SchemaItem = new ENOXJsonObjectBuilder();
        cod2SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        successResponses.put("401", cod2SchemaItem);

        ENOXJsonObjectBuilder cod3SchemaItem = new ENOXJsonObjectBuilder();
        cod3SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(403));
        successResponses.put("403", cod3SchemaItem);

        ENOXJsonObjectBuilder cod4SchemaItem = new ENOXJsonObjectBuilder();
        cod4SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        successResponses.put("500", cod4SchemaItem);

        return successResponses;
    }

    /**
     * Response map for unsetting variant effectivity. Each resources element is an object with two
     * sub-objects, updated and added, and each of them holds a full four-field reference. updated
     * uses the existing relationship id and added uses a second id, so one element of the list
     * reports a pair of relationships rather than a single one.
     */
    public static Map<String, ENOXJsonObjectBuilder> unsetVariantOutputExample() {
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string" );
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The physical id of relationship.");

        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("type", "string" );
        type.add("example", "dseng:EngInstance");
        type.add("description", "type.");

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string" );
        source.add("example", "3DSpace");
        source.add("description", "source.");

        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("type", "string" );
        relativePath.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100/dseng:EngInstance/F6AF82561E5700005EB271EE0003C500");
        relativePath.add("description", "relativePath.");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "identifier", identifier );
        properties.add( "type", type );
        properties.add( "source", source );
        properties.add( "relativePath", relativePath );

        ENOXJsonObjectBuilder itemObject = new ENOXJsonObjectBuilder();
        itemObject.add("type", "object");
        itemObject.add("properties", properties );


        // added
        ENOXJsonObjectBuilder identifier2 = new ENOXJsonObjectBuilder();
        identifier2.add("type", "string" );
        // This example id differs from the updated one and reappears as the last segment of
        // relativePath2, so the added reference stays consistent within itself, just as the
        // updated one does.
        identifier2.add("example", "F6AF82561E5700005EB271EE0003C250");
        identifier2.add("description", "The physical id of relationship.");

        ENOXJsonObjectBuilder type2 = new ENOXJsonObjectBuilder();
        type2.add("type", "string" );
        type2.add("example", "dseng:EngInstance");
        type2.add("description", "type.");

        ENOXJsonObjectBuilder source2 = new ENOXJsonObjectBuilder();
        source2.add("type", "string" );
        source2.add("example", "3DSpace");
        source2.add("description", "source.");

        ENOXJsonObjectBuilder relativePath2 = new ENOXJsonObjectBuilder();
        relativePath2.add("type", "string" );
        relativePath2.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100/dseng:EngInstance/F6AF82561E5700005EB271EE0003C250");
        relativePath2.add("description", "relativePath.");

        ENOXJsonObjectBuilder properties3 = new ENOXJsonObjectBuilder();
        properties3.add( "identifier", identifier2 );
        properties3.add( "type", type2 );
        properties3.add( "source", source2 );
        properties3.add( "relativePath", relativePath2 );

        ENOXJsonObjectBuilder itemObject2 = new ENOXJsonObjectBuilder();
        itemObject2.add("type", "object");
        itemObject2.add("properties", properties3 );


        // properties4 names the two sub-objects, resourceItem types the pair as one object, and
        // resources makes a list of those objects. The new id is therefore documented at
        // schema.properties.resources.items.properties.added.properties.identifier.
        ENOXJsonObjectBuilder properties4 = new ENOXJsonObjectBuilder();
        properties4.add( "updated", itemObject );
        properties4.add( "added", itemObject2 );

        ENOXJsonObjectBuilder resourceItem = new ENOXJsonObjectBuilder();
        resourceItem.add("type","object");
        resourceItem.add("properties",properties4);

        ENOXJsonObjectBuilder resources = new ENOXJsonObjectBuilder();
        resources.add("type","array");
        resources.add("items",resourceItem);

        // r and body add the outer properties wrapper. As in the other batch output builders, the
        // top-level body has no "type" key.
        ENOXJsonObjectBuilder r = new ENOXJsonObjectBuilder();
        r.add("resources",resources);

        ENOXJsonObjectBuilder body = new ENOXJsonObjectBuilder();
        body.add("properties",r);

        ENOXJsonObjectBuilder responseSchemaItem = new ENOXJsonObjectBuilder();
        responseSchemaItem.add("schema", body);

        Map<String,ENOXJsonObjectBuilder> successResponses = new HashMap<>();
        // The map is assembled in the same order as in the other output builders: the local 200
        // schema first, then the standard error schemas for 400, 401, 403 and 500.
        successResponses.put("200", responseSchemaItem);

        ENOXJsonObjectBuilder codSchemaItem = new ENOXJsonObjectBuilder();
        codSchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        successResponses.put("400", codSchemaItem);

        ENOXJsonObjectBuilder cod2SchemaItem = new ENOXJsonObjectBuilder();
        cod2SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        successResponses.put("401", cod2SchemaItem);

        ENOXJsonObjectBuilder cod3SchemaItem = new ENOXJsonObjectBuilder();
        cod3SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(403));
        successResponses.put("403", cod3SchemaItem);

        ENOXJsonObjectBuilder cod4SchemaItem = new ENOXJsonObjectBuilder();
        cod4SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        successResponses.put("500", cod4SchemaItem);

        return successResponses;
    }

    /**
     * Response map for attach and detach. The 200 schema is properties.resources, an array of
     * EngItem references with the same four fields and examples as attachDetachInputExample, and
     * the error statuses use the standard schemas.
     */
    public static Map<String, ENOXJsonObjectBuilder> attach_detach_OutputExample() {
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string" );
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The physical id of model.");

        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("type", "string" );
        type.add("example", "dseng:EngItem");
        type.add("description", "type.");

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string" );
        source.add("example", "3DSpace");
        source.add("description", "source.");

        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("type", "string" );
        relativePath.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100");
        relativePath.add("description", "relativePath.");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "identifier", identifier );
        properties.add( "type", type );
        properties.add( "source", source );
        properties.add( "relativePath", relativePath );

        ENOXJsonObjectBuilder itemObject = new ENOXJsonObjectBuilder();
        itemObject.add("type", "object");
        itemObject.add("properties", properties );

        // This is a plain list of reference objects, with no updated and added pair, so each
        // element describes one EngItem reference.
        ENOXJsonObjectBuilder resources = new ENOXJsonObjectBuilder();
        resources.add("type","array");
        resources.add("items",itemObject);

        ENOXJsonObjectBuilder properties2 = new ENOXJsonObjectBuilder();
        properties2.add( "resources", resources );

        ENOXJsonObjectBuilder responseBodyobj = new ENOXJsonObjectBuilder();
        responseBodyobj.add("properties", properties2);

        ENOXJsonObjectBuilder responseSchemaItem = new ENOXJsonObjectBuilder();
        responseSchemaItem.add("schema", responseBodyobj);

        Map<String,ENOXJsonObjectBuilder> successResponses = new HashMap<>();
        successResponses.put("200", responseSchemaItem);

        ENOXJsonObjectBuilder codSchemaItem = new ENOXJsonObjectBuilder();
        codSchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        successResponses.put("400", codSchemaItem);

        ENOXJsonObjectBuilder cod2SchemaItem = new ENOXJsonObjectBuilder();
        cod2SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        successResponses.put("401", cod2SchemaItem);

        ENOXJsonObjectBuilder cod3SchemaItem = new ENOXJsonObjectBuilder();
        cod3SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(403));
        successResponses.put("403", cod3SchemaItem);

        ENOXJsonObjectBuilder cod4SchemaItem = new ENOXJsonObjectBuilder();
        cod4SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        successResponses.put("500", cod4SchemaItem);

        return successResponses;
    }

    /**
     * Request schema for extending effectivities. It is an array of instance references with no
     * expression field, the same shape as unsetEffectivityInputExample, and only the identifier
     * description differs between the two methods.
     */
    public static ENOXJsonObjectBuilder extendEffectivitiesInputExample() {
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string" );
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The physical id of a relationship to extend Effectivity.");

        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("type", "string" );
        type.add("example", "dseng:EngInstance");
        type.add("description", "type.");

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string" );
        source.add("example", "3DSpace");
        source.add("description", "source.");

        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("type", "string" );
        relativePath.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100/dseng:EngInstance/F6AF82561E5700005EB271EE0003C500");
        relativePath.add("description", "relativePath.");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "identifier", identifier );
        properties.add( "type", type );
        properties.add( "source", source );
        properties.add( "relativePath", relativePath );

        ENOXJsonObjectBuilder itemObject = new ENOXJsonObjectBuilder();
        itemObject.add("type", "object");
        itemObject.add("properties", properties );

        ENOXJsonObjectBuilder array = new ENOXJsonObjectBuilder();
        array.add("type","array");
        array.add("items",itemObject);

        return array;
    }

    /**
     * Response map for extending effectivities. It has the same shape as
     * unsetEvolutionOutputExample: schema.properties.resources is an array of four-field instance
     * references, followed by the four standard error statuses.
     */
    public static Map<String, ENOXJsonObjectBuilder> extendEffectivitiesOutputExample() {
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string" );
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The physical id of relationship.");

        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("type", "string" );
        type.add("example", "dseng:EngInstance");
        type.add("description", "type.");

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string" );
        source.add("example", "3DSpace");
        source.add("description", "source.");

        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("type", "string" );
        relativePath.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100/dseng:EngInstance/F6AF82561E5700005EB271EE0003C500");
        relativePath.add("description", "relativePath.");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "identifier", identifier );
        properties.add( "type", type );
        properties.add( "source", source );
        properties.add( "relativePath", relativePath );

        ENOXJsonObjectBuilder itemObject = new ENOXJsonObjectBuilder();
        itemObject.add("type", "object");
        itemObject.add("properties", properties );

        ENOXJsonObjectBuilder resources = new ENOXJsonObjectBuilder();
        resources.add("type","array");
        resources.add("items",itemObject);

        ENOXJsonObjectBuilder properties2 = new ENOXJsonObjectBuilder();
        properties2.add( "resources", resources);

        ENOXJsonObjectBuilder responseBodyobj = new ENOXJsonObjectBuilder();
        responseBodyobj.add("properties", properties2);

        ENOXJsonObjectBuilder responseSchemaItem = new ENOXJsonObjectBuilder();
        responseSchemaItem.add("schema", responseBodyobj);

        Map<String,ENOXJsonObjectBuilder> successResponses = new HashMap<>();
        successResponses.put("200", responseSchemaItem);

        ENOXJsonObjectBuilder codSchemaItem = new ENOXJsonObjectBuilder();
        codSchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        successResponses.put("400", codSchemaItem);

        ENOXJsonObjectBuilder cod2SchemaItem = new ENOXJsonObjectBuilder();
        cod2SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        successResponses.put("401", cod2SchemaItem);

        ENOXJsonObjectBuilder cod3SchemaItem = new ENOXJsonObjectBuilder();
        cod3SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(403));
        successResponses.put("403", cod3SchemaItem);

        ENOXJsonObjectBuilder cod4SchemaItem = new ENOXJsonObjectBuilder();
        cod4SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        successResponses.put("500", cod4SchemaItem);

        return successResponses;
    }

    /**
     * Single-relationship form of the set-evolution request. The body is one object, typed
     * "object", whose only property is evolutionContent. It contains no identifier, type, source
     * or relativePath, so it names no relationship of its own.
     */
    public static ENOXJsonObjectBuilder setEvolutionEffUnitaryInputExample() {
        ENOXJsonObjectBuilder evolutioncontent = new ENOXJsonObjectBuilder();
        evolutioncontent.add("type", "string" );
        // Same XML example text as in setEvolutionInputExample. Keeping the two equal means the
        // batch and single forms document the same expression.
        evolutioncontent.add("example", "&lt;?xml version=\"1.0\" encoding=\"UTF-8\"?&gt;&lt;CfgEffectivityExpression  xmlns=\"urn:com:lanvebex:config\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:com:lanvebex:config CfgEffectivityExpression.xsd\"&gt;&lt;Expression&gt;&lt;Context HolderType=\"Model\" HolderName=\"Aircraft\"&gt;&lt;TreeSeries Type = \"ProductState\" Name = \"Aircraft\"&gt;&lt;Tree&gt;&lt;Root Name = \"Aircraft\" Revision = \"A\"/&gt;&lt;/Tree&gt;&lt;/TreeSeries&gt;&lt;/Context&gt;&lt;/Expression&gt;&lt;/CfgEffectivityExpression&gt;");
        evolutioncontent.add("description", "The evolution effectivity expression in XML format.");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "evolutionContent", evolutioncontent );

        ENOXJsonObjectBuilder requestBodyobj = new ENOXJsonObjectBuilder();
        requestBodyobj.add("type", "object");
        requestBodyobj.add("properties", properties);

        return requestBodyobj;
    }

    /**
     * Single-relationship form of the set-variant request: an object typed "object" holding only
     * variantContent. Its example text is identical to the one in setVariantInputExample.
     */
    public static ENOXJsonObjectBuilder setVariantEffUnitaryInputExample() {
        ENOXJsonObjectBuilder variantcontent = new ENOXJsonObjectBuilder();
        variantcontent.add("type", "string" );
        variantcontent.add("example", "&lt;?xml version=\"1.0\" encoding=\"UTF-8\"?&gt;&lt;CfgEffectivityExpression xs:schemaLocation = \"urn:com:lanvebex:config CfgEffectivityExpression.xsd\" xmlns:xs = \"http://www.w3.org/2001/XMLSchema-instance\" xmlns = \"urn:com:lanvebex:config\"&gt;&lt;Expression&gt;&lt;Context HolderType = \"Model\" HolderName = \"Aircraft\"&gt;&lt;Feature Type=\"ConfigFeature\" Name=\"Color\"&gt;&lt;Feature Type=\"ConfigFeature\" Name=\"Red\"/&gt;&lt;/Feature&gt;&lt;/Context&gt;&lt;/Expression&gt;&lt;/CfgEffectivityExpression&gt;");
        variantcontent.add("description", "The variant effectivity expression in XML format.");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "variantContent", variantcontent );

        ENOXJsonObjectBuilder requestBodyobj = new ENOXJsonObjectBuilder();
        requestBodyobj.add("type", "object");
        requestBodyobj.add("properties", properties);

        return requestBodyobj;
    }

    /**
     * Response map for unsetting evolution on a single relationship. The 200 schema is one object
     * typed "object" with a single key, id, instead of a resources array. The key is spelled id
     * here, not identifier as in the batch responses.
     */
    public static Map<String,ENOXJsonObjectBuilder> unsetEvolutionEffUnitaryOutputExample() {
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string" );
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The physical id of a relationship.");

        // The key spelled id here is the one a client reads, at schema.properties.id; the local
        // variable name identifier is not published.
        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "id", identifier );

        ENOXJsonObjectBuilder responseBodyobj = new ENOXJsonObjectBuilder();
        responseBodyobj.add("type", "object");
        responseBodyobj.add("properties", properties);

        ENOXJsonObjectBuilder responseSchemaItem = new ENOXJsonObjectBuilder();
        responseSchemaItem.add("schema", responseBodyobj);

        Map<String,ENOXJsonObjectBuilder> successResponses = new HashMap<>();
        successResponses.put("200", responseSchemaItem);

        ENOXJsonObjectBuilder codSchemaItem = new ENOXJsonObjectBuilder();
        codSchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        successResponses.put("400", codSchemaItem);

        ENOXJsonObjectBuilder cod2SchemaItem = new ENOXJsonObjectBuilder();
        cod2SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        successResponses.put("401", cod2SchemaItem);

        ENOXJsonObjectBuilder cod3SchemaItem = new ENOXJsonObjectBuilder();
        cod3SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(403));
        successResponses.put("403", cod3SchemaItem);

        ENOXJsonObjectBuilder cod4SchemaItem = new ENOXJsonObjectBuilder();
        cod4SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        successResponses.put("500", cod4SchemaItem);

        return successResponses;
    }

    /**
     * Response map for unsetting variant effectivity on a single relationship. The 200 schema is
     * one object with updated and added sub-objects, each holding only an identifier: the existing
     * relationship under updated and, per its description, a newly evolved one under added. With
     * no resources array, the new id is read at schema.properties.added.properties.identifier.
     */
    public static Map<String,ENOXJsonObjectBuilder> unsetVariantEffUnitaryOutputExample() {
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string" );
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The physical id of a existing relationship.");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "identifier", identifier );

        ENOXJsonObjectBuilder b = new ENOXJsonObjectBuilder();
        b.add("type","object");
        b.add("properties",properties);


        // The second example id matches the one used for added entries in the batch builders, so
        // single and batch responses show the same pair of ids.
        ENOXJsonObjectBuilder identifier2 = new ENOXJsonObjectBuilder();
        identifier2.add("type", "string" );
        identifier2.add("example", "F6AF82561E5700005EB271EE0003C250");
        identifier2.add("description", "The physical id of a newly evolved relationship.");

        ENOXJsonObjectBuilder p2 = new ENOXJsonObjectBuilder();
        p2.add( "identifier", identifier2);

        ENOXJsonObjectBuilder b2 = new ENOXJsonObjectBuilder();
        b2.add("type","object");
        b2.add("properties",p2);


        ENOXJsonObjectBuilder properties2 = new ENOXJsonObjectBuilder();
        properties2.add( "updated", b );
        properties2.add( "added", b2 );

        // Unlike the batch builders, the top-level schema here sets "type" to "object" next to its
        // properties.
        ENOXJsonObjectBuilder properties3 = new ENOXJsonObjectBuilder();
        properties3.add( "type","object" );
        properties3.add( "properties",properties2 );

        ENOXJsonObjectBuilder responseSchemaItem = new ENOXJsonObjectBuilder();
        responseSchemaItem.add("schema", properties3);

        Map<String,ENOXJsonObjectBuilder> successResponses = new HashMap<>();
        successResponses.put("200", responseSchemaItem);

        ENOXJsonObjectBuilder codSchemaItem = new ENOXJsonObjectBuilder();
        codSchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        successResponses.put("400", codSchemaItem);

        ENOXJsonObjectBuilder cod2SchemaItem = new ENOXJsonObjectBuilder();
        cod2SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        successResponses.put("401", cod2SchemaItem);

        ENOXJsonObjectBuilder cod3SchemaItem = new ENOXJsonObjectBuilder();
        cod3SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(403));
        successResponses.put("403", cod3SchemaItem);

        ENOXJsonObjectBuilder cod4SchemaItem = new ENOXJsonObjectBuilder();
        cod4SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        successResponses.put("500", cod4SchemaItem);

        return successResponses;
    }

    /**
     * Request schema for evolving instances. It is an array of instance references with the same
     * four fields as the unset and extend requests; only the identifier description differs.
     */
    public static ENOXJsonObjectBuilder evolveInstanceInputExample() {
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string" );
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The physical id of a instance to evolve.");

        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("type", "string" );
        type.add("example", "dseng:EngInstance");
        type.add("description", "type.");

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string" );
        source.add("example", "3DSpace");
        source.add("description", "source.");

        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("type", "string" );
        relativePath.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100/dseng:EngInstance/F6AF82561E5700005EB271EE0003C500");
        relativePath.add("description", "relativePath.");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "identifier", identifier );
        properties.add( "type", type );
        properties.add( "source", source );
        properties.add( "relativePath", relativePath );

        ENOXJsonObjectBuilder itemObject = new ENOXJsonObjectBuilder();
        itemObject.add("type", "object");
        itemObject.add("properties", properties );

        ENOXJsonObjectBuilder array = new ENOXJsonObjectBuilder();
        array.add("type","array");
        array.add("items",itemObject);

        return array;
    }

    /**
     * Response map for evolving instances. It combines the two patterns used above: a resources
     * array whose items are objects with updated, the existing instance, and added, the newly
     * evolved one, both as full four-field references. The new id is documented at
     * schema.properties.resources.items.properties.added.properties.identifier.
     */
    public static Map<String,ENOXJsonObjectBuilder> evolveInstanceOutputExample() {
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string" );
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The physical id of an existing instance.");

        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("type", "string" );
        type.add("example", "dseng:EngInstance");
        type.add("description", "type.");

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string" );
        source.add("example", "3DSpace");
        source.add("description", "source.");

        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("type", "string" );
        relativePath.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100/dseng:EngInstance/F6AF82561E5700005EB271EE0003C500");
        relativePath.add("description", "relativePath.");

        ENOXJsonObjectBuilder properties1 = new ENOXJsonObjectBuilder();
        properties1.add( "identifier", identifier );
        properties1.add( "type", type );
        properties1.add( "source", source );
        properties1.add( "relativePath", relativePath );

        // b types the updated reference and b2, further down, types the added one; both then sit
        // side by side under p4.
        ENOXJsonObjectBuilder b = new ENOXJsonObjectBuilder();
        b.add("type","object");
        b.add("properties",properties1);


        ENOXJsonObjectBuilder identifier2 = new ENOXJsonObjectBuilder();
        identifier2.add("type", "string" );
        identifier2.add("example", "F6AF82561E5700005EB271EE0003C250");
        identifier2.add("description", "The physical id of a newly evolved instance.");

        ENOXJsonObjectBuilder type2 = new ENOXJsonObjectBuilder();
        type2.add("type", "string" );
        type2.add("example", "dseng:EngInstance");
        type2.add("description", "type.");

        ENOXJsonObjectBuilder source2 = new ENOXJsonObjectBuilder();
        source2.add("type", "string" );
        source2.add("example", "3DSpace");
        source2.add("description", "source.");

        ENOXJsonObjectBuilder relativePath2 = new ENOXJsonObjectBuilder();
        relativePath2.add("type", "string" );
        relativePath2.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100/dseng:EngInstance/F6AF82561E5700005EB271EE0003C250");
        relativePath2.add("description", "relativePath.");

        ENOXJsonObjectBuilder p2 = new ENOXJsonObjectBuilder();
        p2.add( "identifier", identifier2 );
        p2.add( "type", type2 );
        p2.add( "source", source2 );
        p2.add( "relativePath", relativePath2 );

        ENOXJsonObjectBuilder b2 = new ENOXJsonObjectBuilder();
        b2.add("type","object");
        b2.add("properties",p2);


        // p4 names the pair, p5 types it as an object, and the resources array below turns it into
        // a list, giving one updated and added pair per list element.
        ENOXJsonObjectBuilder p4 = new ENOXJsonObjectBuilder();
        p4.add( "updated", b );
        p4.add( "added", b2 );

        ENOXJsonObjectBuilder p5 = new ENOXJsonObjectBuilder();
        p5.add( "type","object" );
        p5.add( "properties",p4 );

        ENOXJsonObjectBuilder resources = new ENOXJsonObjectBuilder();
        resources.add("type","array");
        resources.add("items",p5);

        ENOXJsonObjectBuilder properties2 = new ENOXJsonObjectBuilder();
        properties2.add( "resources", resources);

        ENOXJsonObjectBuilder responseBodyobj = new ENOXJsonObjectBuilder();
        responseBodyobj.add("properties", properties2);

        ENOXJsonObjectBuilder responseSchemaItem = new ENOXJsonObjectBuilder();
        responseSchemaItem.add("schema", responseBodyobj);

        Map<String,ENOXJsonObjectBuilder> successResponses = new HashMap<>();
        successResponses.put("200", responseSchemaItem);

        ENOXJsonObjectBuilder codSchemaItem = new ENOXJsonObjectBuilder();
        codSchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        successResponses.put("400", codSchemaItem);

        ENOXJsonObjectBuilder cod2SchemaItem = new ENOXJsonObjectBuilder();
        cod2SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        successResponses.put("401", cod2SchemaItem);

        ENOXJsonObjectBuilder cod3SchemaItem = new ENOXJsonObjectBuilder();
        cod3SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(403));
        successResponses.put("403", cod3SchemaItem);

        ENOXJsonObjectBuilder cod4SchemaItem = new ENOXJsonObjectBuilder();
        cod4SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        successResponses.put("500", cod4SchemaItem);

        return successResponses;
    }

    /**
     * Response map for setting evolution. The 200 schema reports failure at two levels: a
     * top-level error object with errorCode, message and errorDetails, described as present when
     * setting failed for at least one input, and errorCode plus errorMessage inside each resources
     * item. The element uses the key errorMessage while the top level uses message, so the two
     * must not be merged when editing.
     */
    public static Map<String,ENOXJsonObjectBuilder> setEvolutionOutputExample() {
        ENOXJsonObjectBuilder errorCode = new ENOXJsonObjectBuilder();
        errorCode.add("type", "integer" );
        errorCode.add("example", "102");
        errorCode.add("description", "The value of this field will be a valid error code. This field is available only if set evolution failed for at least one or all the input relationships. In case of set evolution success for all the input relationships then this field will not be available in output json.");

        ENOXJsonObjectBuilder message = new ENOXJsonObjectBuilder();
        message.add("type", "string" );
        message.add("example", "The parent reference of the given instance does not have a Configuration Context.");
        message.add("description", "The value of this field will be a valid NLS error message. This field is available only if set evolution failed for at least one or all the input relationships. In case of set evolution success for all the input relationships then this field will not be available in output json.");


        ENOXJsonObjectBuilder errorDetails = new ENOXJsonObjectBuilder();
        errorDetails.add("type", "string" );
        // The reference id quoted in this example is the EngItem segment of the relativePath
        // examples, so the error text and the paths describe the same parent object.
        errorDetails.add("example", "The reference : F6AF82561E5700005EB123650003C100 does not have a model attached.");
        errorDetails.add("description", "The value of this field will be the details about the error. This field is available only if set evolution failed for at least one or all the input relationships. In case of set evolution success for all the input relationships then this field will not be available in output json.");

        ENOXJsonObjectBuilder p1 = new ENOXJsonObjectBuilder();
        p1.add( "errorCode", errorCode );
        p1.add( "message", message );
        p1.add( "errorDetails", errorDetails );

        // The error object is typed "object", while the body that holds it has only properties;
        // its three fields are the top-level failure report.
        ENOXJsonObjectBuilder error = new ENOXJsonObjectBuilder();
        error.add("type", "object");
        error.add("properties", p1);

 // Resources array

        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        // The per-element reference starts here; its four fields use the same values as the
        // request builder for this service.
        identifier.add("type", "string" );
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The physical id of a relationship.");

        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("type", "string" );
        type.add("example", "dseng:EngInstance");
        type.add("description", "type.");

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type", "string" );
        source.add("example", "3DSpace");
        source.add("description", "source.");

        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("type", "string" );
        relativePath.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100/dseng:EngInstance/F6AF82561E5700005EB271EE0003C500");
        relativePath.add("description", "relativePath.");

        ENOXJsonObjectBuilder errorCode2 = new ENOXJsonObjectBuilder();
        errorCode2.add("type", "integer" );
        errorCode2.add("example", "101");
        errorCode2.add("description", "The value of this field will be a valid error code. This field is available only if set evolution failed. In case of set evolution success then this field will not be available in output json.");

        ENOXJsonObjectBuilder errorMessage2 = new ENOXJsonObjectBuilder();
        errorMessage2.add("type", "string" );
        errorMessage2.add("example", "Error while setting effectivity.");
        errorMessage2.add("description", "The value of this field will be a valid error message. This field is available only if set evolution failed. In case of set evolution success then this field will not be available in output json.");

        // details puts the reference fields and the per-element error fields together, so a failed
        // element still carries its identifier and path next to its errorCode and errorMessage. By
        // their descriptions, the two error fields are absent when setting succeeded.
        ENOXJsonObjectBuilder details = new ENOXJsonObjectBuilder();
        details.add( "identifier", identifier );
        details.add( "type", type );
        details.add( "source", source );
        details.add( "relativePath", relativePath );
        details.add( "errorCode", errorCode2 );
        details.add( "errorMessage", errorMessage2 );

        ENOXJsonObjectBuilder itemObject = new ENOXJsonObjectBuilder();
        itemObject.add("type", "object");
        itemObject.add("properties", details );

        ENOXJsonObjectBuilder resources = new ENOXJsonObjectBuilder();
        resources.add("type","array");
        resources.add("items",itemObject);

 // BODY

        ENOXJsonObjectBuilder p4 = new ENOXJsonObjectBuilder();
        // error and resources sit side by side under properties, with no top-level "type" key. The
        // failure report and the per-element list are therefore siblings in the same body.
        p4.add( "error", error );
        p4.add( "resources", resources );

        ENOXJsonObjectBuilder bodyobj = new ENOXJsonObjectBuilder();
        bodyobj.add("properties", p4);

        ENOXJsonObjectBuilder responseSchemaItem = new ENOXJsonObjectBuilder();
        responseSchemaItem.add("schema", bodyobj);

        Map<String,ENOXJsonObjectBuilder> successResponses = new HashMap<>();
        // As in the other output builders, the map holds the local 200 schema and the four
        // standard error schemas.
        successResponses.put("200", responseSchemaItem);

        ENOXJsonObjectBuilder codSchemaItem = new ENOXJsonObjectBuilder();
        codSchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        successResponses.put("400", codSchemaItem);

        ENOXJsonObjectBuilder cod2SchemaItem = new ENOXJsonObjectBuilder();
        cod2SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        successResponses.put("401", cod2SchemaItem);

        ENOXJsonObjectBuilder cod3SchemaItem = new ENOXJsonObjectBuilder();
        cod3SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(403));
        successResponses.put("403", cod3SchemaItem);

        ENOXJsonObjectBuilder cod4SchemaItem = new ENOXJsonObjectBuilder();
        cod4SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        successResponses.put("500", cod4SchemaItem);

        return successResponses;
    }

    /**
     * Response map for setting variants. It has the same top-level error object as
     * setEvolutionOutputExample, but each resources item is an object with updated and added
     * sub-objects. The per-element errorCode and errorMessage sit only inside updated; added
     * carries the four reference fields alone.
     */
    public static Map<String,ENOXJsonObjectBuilder> setVariantOutputExample() {
        // error  details
             ENOXJsonObjectBuilder errorCode = new ENOXJsonObjectBuilder();
             errorCode.add("type", "integer");
             errorCode.add("example", "102");
             errorCode.add("description", "The value of this field will be a valid error code. This field is available only if set variant failed for at least one or all the input relationships. In case of set variant success for all the input relationships then this field will not be available in output json.");

             ENOXJsonObjectBuilder message = new ENOXJsonObjectBuilder();
             message.add("type", "string");
             message.add("example", "The parent reference of the given instance does not have a Configuration Context.");
             message.add("description", "The value of this field will be a valid NLS error message. This field is available only if set variant failed for at least one or all the input relationships. In case of set variant success for all the input relationships then this field will not be available in output json.");


             ENOXJsonObjectBuilder errorDetails = new ENOXJsonObjectBuilder();
             errorDetails.add("type", "string");
             errorDetails.add("example", "The reference : F6AF82561E5700005EB123650003C100 does not have a model attached.");
             errorDetails.add("description", "The value of this field will be the details about the error. This field is available only if set variant failed for at least one or all the input relationships. In case of set variant success for all the input relationships then this field will not be available in output json.");

             ENOXJsonObjectBuilder p1 = new ENOXJsonObjectBuilder();
             p1.add("errorCode", errorCode);
             p1.add("message", message);
             p1.add("errorDetails", errorDetails);

             ENOXJsonObjectBuilder error = new ENOXJsonObjectBuilder();
             error.add("type", "object");
             error.add("properties", p1);

        // RESOURCES : Updated

             ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
             // This updated reference uses the same relationship id and path as the request, and
             // the error fields below are attached to it.
             identifier.add("type", "string");
             identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
             identifier.add("description", "The physical id of a relationship.");

             ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
             type.add("type", "string");
             type.add("example", "dseng:EngInstance");
             type.add("description", "type.");

             ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
             source.add("type", "string");
             source.add("example", "3DSpace");
             source.add("description", "source.");

             ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
             relativePath.add("type", "string");
             relativePath.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100/dseng:EngInstance/F6AF82561E5700005EB271EE0003C500");
             relativePath.add("description", "relativePath.");

             ENOXJsonObjectBuilder errorCode2 = new ENOXJsonObjectBuilder();
             errorCode2.add("type", "integer");
             errorCode2.add("example", "101");
             errorCode2.add("description", "The value of this field will be a valid error code. This field is available only if set variant failed. In case of set variant success then this field will not be available in output json.");

             ENOXJsonObjectBuilder errorMessage2 = new ENOXJsonObjectBuilder();
             errorMessage2.add("type", "string");
             errorMessage2.add("example", "Error while setting effectivity.");
             errorMessage2.add("description", "The value of this field will be a valid error message. This field is available only if set variant failed. In case of set variant success then this field will not be available in output json.");

             // This object combines the reference with the per-element error fields, following the
             // same layout as details in setEvolutionOutputExample.
             ENOXJsonObjectBuilder details = new ENOXJsonObjectBuilder();
             details.add("identifier", identifier);
             details.add("type", type);
             details.add("source", source);
             details.add("relativePath", relativePath);
             details.add("errorCode", errorCode2);
             details.add("errorMessage", errorMessage2);

             ENOXJsonObjectBuilder updated = new ENOXJsonObjectBuilder();
             updated.add("type", "object");
             updated.add("properties", details);

        // RESOURCES: Added

              ENOXJsonObjectBuilder identifierage = new ENOXJsonObjectBuilder();
              identifierage.add("type", "string");
              // The added example id also ends the relativePathage example below, and it is the
              // same second id used by the other added examples in this class.
              identifierage.add("example", "F6AF82561E5700005EB271EE0003C250");
              identifierage.add("description", "The physical id of relationship.");

              ENOXJsonObjectBuilder typeage = new ENOXJsonObjectBuilder();
              typeage.add("type", "string");
              typeage.add("example", "dseng:EngInstance");
              typeage.add("description", "type.");

              ENOXJsonObjectBuilder sourceage = new ENOXJsonObjectBuilder();
              sourceage.add("type", "string");
              sourceage.add("example", "3DSpace");
              sourceage.add("description", "source.");

              ENOXJsonObjectBuilder relativePathage = new ENOXJsonObjectBuilder();
              relativePathage.add("type", "string");
              relativePathage.add("example", "/resources/v1/modeler/dseng/dseng:EngItem/F6AF82561E5700005EB123650003C100/dseng:EngInstance/F6AF82561E5700005EB271EE0003C250");
              relativePathage.add("description", "relativePath.");

              ENOXJsonObjectBuilder detailsage = new ENOXJsonObjectBuilder();
              detailsage.add("identifier", identifierage);
              detailsage.add("type", typeage);
              detailsage.add("source", sourceage);
              detailsage.add("relativePath", relativePathage);

              ENOXJsonObjectBuilder added = new ENOXJsonObjectBuilder();
              added.add("type", "object");
              added.add("properties", detailsage);

        // RESOURCES ARRAY

              ENOXJsonObjectBuilder p11 = new ENOXJsonObjectBuilder();
              // The updated and added pair becomes one object and then a list. For example, a
              // per-element error code is documented at
              // schema.properties.resources.items.properties.updated.properties.errorCode.
              p11.add("updated", updated);
              p11.add("added", added );

              ENOXJsonObjectBuilder resourcesBody = new ENOXJsonObjectBuilder();
              resourcesBody.add("type","object" );
              resourcesBody.add("properties", p11);

              ENOXJsonObjectBuilder resourcesArray = new ENOXJsonObjectBuilder();
              resourcesArray.add("type", "array");
              resourcesArray.add("items", resourcesBody);

        // BODY

              ENOXJsonObjectBuilder p = new ENOXJsonObjectBuilder();
              // As in the evolution counterpart, error and resources are siblings under
              // properties, with no top-level "type" key.
              p.add("error",error);
              p.add("resources", resourcesArray);

              ENOXJsonObjectBuilder bodyobj = new ENOXJsonObjectBuilder();
              bodyobj.add("properties",p);

              ENOXJsonObjectBuilder responseSchemaItem = new ENOXJsonObjectBuilder();
              responseSchemaItem.add("schema", bodyobj);

              Map<String,ENOXJsonObjectBuilder> successResponses = new HashMap<>();
              successResponses.put("200", responseSchemaItem);

              ENOXJsonObjectBuilder codSchemaItem = new ENOXJsonObjectBuilder();
              codSchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
              successResponses.put("400", codSchemaItem);

              ENOXJsonObjectBuilder cod2SchemaItem = new ENOXJsonObjectBuilder();
              cod2SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
              successResponses.put("401", cod2SchemaItem);

              ENOXJsonObjectBuilder cod3SchemaItem = new ENOXJsonObjectBuilder();
              cod3SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(403));
              successResponses.put("403", cod3SchemaItem);

              ENOXJsonObjectBuilder cod4SchemaItem = new ENOXJsonObjectBuilder();
              cod4SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
              successResponses.put("500", cod4SchemaItem);

        return successResponses;

    }

    /**
     * Response map for setting evolution on a single relationship. The 200 schema is one flat
     * object holding id and the three error fields. By their descriptions, id is present when
     * setting succeeded and errorCode, message and errorDetails are present when it failed. The
     * schema itself declares all four keys without a required list.
     */
    public static Map<String,ENOXJsonObjectBuilder> setEvolutionEffUnitaryOutputExample() {
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string");
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The value of this field will be physical id of a relationship. If there is a error in set evolution effectivity then this field will not be available in output.");

        ENOXJsonObjectBuilder errorCode = new ENOXJsonObjectBuilder();
        errorCode.add("type", "string");
        errorCode.add("example", "102");
        errorCode.add("description", "The value of this field will be a valid error code. This field will be available only if set evolution failed for a input relationship. In case of set evolution success then this field will not be available in output.");

        ENOXJsonObjectBuilder message = new ENOXJsonObjectBuilder();
        message.add("type", "string");
        message.add("example", "The parent reference of the given instance does not have a Configuration Context.");
        message.add("description", "The value of this field will be a valid NLS error message. This field will be available only if set evolution failed for a input relationship. In case of set evolution success then this field will not be available in output.");

        ENOXJsonObjectBuilder errorDetails = new ENOXJsonObjectBuilder();
        errorDetails.add("type", "string");
        errorDetails.add("example", "The reference : F6AF82561E5700005EB123650003C100 does not have a model attached.");
        errorDetails.add("description", "The value of this field will be the details about the error. This field will be available only if set evolution failed for a input relationship. In case of set evolution success then this field will not be available in output.");

        // All four keys sit in one object, so a client finds either the id or the error fields at
        // schema.properties, with no nesting below.
        ENOXJsonObjectBuilder p = new ENOXJsonObjectBuilder();
        p.add("id", identifier);
        p.add("errorCode", errorCode);
        p.add("message", message);
        p.add("errorDetails", errorDetails);

        ENOXJsonObjectBuilder objitem = new ENOXJsonObjectBuilder();
        objitem.add("type", "object");
        objitem.add("properties", p);

        ENOXJsonObjectBuilder responseSchemaItem = new ENOXJsonObjectBuilder();
        responseSchemaItem.add("schema", objitem);

        Map<String,ENOXJsonObjectBuilder> successResponses = new HashMap<>();
        successResponses.put("200", responseSchemaItem);

        ENOXJsonObjectBuilder codSchemaItem = new ENOXJsonObjectBuilder();
        codSchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        successResponses.put("400", codSchemaItem);

        ENOXJsonObjectBuilder cod2SchemaItem = new ENOXJsonObjectBuilder();
        cod2SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        successResponses.put("401", cod2SchemaItem);

        ENOXJsonObjectBuilder cod3SchemaItem = new ENOXJsonObjectBuilder();
        cod3SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(403));
        successResponses.put("403", cod3SchemaItem);

        ENOXJsonObjectBuilder cod4SchemaItem = new ENOXJsonObjectBuilder();
        cod4SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        successResponses.put("500", cod4SchemaItem);

        return successResponses;
    }

    /**
     * Response map for setting a variant on a single relationship. It is one flat object combining
     * the three error fields with updated and added sub-objects, each holding just an id. There is
     * no top-level id as in the evolution counterpart, so a successful result is read at
     * schema.properties.updated.properties.id and schema.properties.added.properties.id.
     */
    public static Map<String,ENOXJsonObjectBuilder> setVariantEffUnitaryOutputExample() {
        ENOXJsonObjectBuilder errorCode = new ENOXJsonObjectBuilder();
        errorCode.add("type", "string");
        errorCode.add("example", "102");
        errorCode.add("description", "The value of this field will be a valid error code. This field will be available only if set variant failed for a input relationship. In case of set variant success then this field will not be available in output.");

        ENOXJsonObjectBuilder message = new ENOXJsonObjectBuilder();
        message.add("type", "string");
        message.add("example", "The parent reference of the given instance does not have a Configuration Context.");
        message.add("description", "The value of this field will be a valid NLS error message. This field will be available only if set variant failed for a input relationship. In case of set variant success then this field will not be available in output.");

        ENOXJsonObjectBuilder errorDetails = new ENOXJsonObjectBuilder();
        errorDetails.add("type", "string");
        errorDetails.add("example", "The reference : F6AF82561E5700005EB123650003C100 does not have a model attached.");
        errorDetails.add("description", "The value of this field will be the details about the error. This field will be available only if set variant failed for a input relationship. In case of set variant success then this field will not be available in output.");

        // By its description, this id is missing on error. It is placed under updated below, not
        // at the top level of the object.
        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type", "string");
        identifier.add("example", "F6AF82561E5700005EB271EE0003C500");
        identifier.add("description", "The value of this field will be physical id of a relationship. If there is a error in set variant effectivity then this field will not be available in output.");

        ENOXJsonObjectBuilder p1 = new ENOXJsonObjectBuilder();
        p1.add("id", identifier);
        ENOXJsonObjectBuilder updated = new ENOXJsonObjectBuilder();
        updated.add("type", "object");
        updated.add("properties", p1);

        // Added object
        ENOXJsonObjectBuilder identifier2 = new ENOXJsonObjectBuilder();
        // The added id uses the same second example id as the other added examples, with the key
        // id rather than identifier.
        identifier2.add("type", "string");
        identifier2.add("example", "F6AF82561E5700005EB271EE0003C250");
        identifier2.add("description", "The physical id of a newly evolved relationship.");

        ENOXJsonObjectBuilder p2 = new ENOXJsonObjectBuilder();
        p2.add("id", identifier2);

        ENOXJsonObjectBuilder added = new ENOXJsonObjectBuilder();
        added.add("type","object");
        added.add("properties",p2);

        // structure
        ENOXJsonObjectBuilder p = new ENOXJsonObjectBuilder();
        // All five keys sit at one level, so errors and the updated and added pair are read from
        // the same object; the top level is then typed "object" below.
        p.add("errorCode",errorCode);
        p.add("message",message);
        p.add("errorDetails",errorDetails);
        p.add("updated",updated);
        p.add("added", added);

        ENOXJsonObjectBuilder objitem = new ENOXJsonObjectBuilder();
        objitem.add("type","object");
        objitem.add("properties",p);

        ENOXJsonObjectBuilder responseSchemaItem = new ENOXJsonObjectBuilder();
        responseSchemaItem.add("schema", objitem);

        Map<String,ENOXJsonObjectBuilder> successResponses = new HashMap<>();
        successResponses.put("200", responseSchemaItem);

        ENOXJsonObjectBuilder codSchemaItem = new ENOXJsonObjectBuilder();
        codSchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        successResponses.put("400", codSchemaItem);

        ENOXJsonObjectBuilder cod2SchemaItem = new ENOXJsonObjectBuilder();
        cod2SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        successResponses.put("401", cod2SchemaItem);

        ENOXJsonObjectBuilder cod3SchemaItem = new ENOXJsonObjectBuilder();
        cod3SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(403));
        successResponses.put("403", cod3SchemaItem);

        ENOXJsonObjectBuilder cod4SchemaItem = new ENOXJsonObjectBuilder();
        cod4SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        successResponses.put("500", cod4SchemaItem);

        return successResponses;
    }

    //********** Static Mapping Services **************************************************************************************

    public static ENOXJsonObjectBuilder createAndUpdateStaticMappingInputExample() {
        // Request schema for creating or updating a static mapping. It is one object with a single
        // filterIdentifier string that names a configuration filter, and its description restricts
        // the filter type to dspfl:ProductConfiguration.
        ENOXJsonObjectBuilder filterIdentifier = new ENOXJsonObjectBuilder();
        filterIdentifier.add("type", "string" );
        filterIdentifier.add("example", "828E82563E293A0064537DC200005690");
        filterIdentifier.add("description", "The physicalid of a configuration filter. Supported configuration filter type is a dspfl:ProductConfiguration.");

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "filterIdentifier" , filterIdentifier);

        // Unlike the batch requests, the body is a single object typed "object", not an array, so
        // each call documents exactly one filter.
        ENOXJsonObjectBuilder requestBody = new ENOXJsonObjectBuilder();
        requestBody.add("type","object");
        requestBody.add("properties",properties);

        return requestBody;
    }

    /**
     * Response map whose 200 schema is one object holding only id, the relationship physical id.
     * Its example string is the same as the filterIdentifier example in the request builder above.
     */
    public static Map<String,ENOXJsonObjectBuilder> staticMappingServicesOutputExample() {
        ENOXJsonObjectBuilder relationship = new ENOXJsonObjectBuilder();
        relationship.add("type", "string" );
        relationship.add("example", "828E82563E293A0064537DC200005690");
        relationship.add("description", "Relationship physical id.");

        // The key is id, as in the unitary effectivity responses, not identifier as in the batch
        // ones.
        ENOXJsonObjectBuilder p = new ENOXJsonObjectBuilder();
        p.add( "id" , relationship);

        ENOXJsonObjectBuilder objitem = new ENOXJsonObjectBuilder();
        objitem.add("type", "object");
        objitem.add("properties", p);

        ENOXJsonObjectBuilder responseSchemaItem = new ENOXJsonObjectBuilder();
        responseSchemaItem.add("schema", objitem);

        Map<String,ENOXJsonObjectBuilder> successResponses = new HashMap<>();
        successResponses.put("200", responseSchemaItem);

        ENOXJsonObjectBuilder codSchemaItem = new ENOXJsonObjectBuilder();
        codSchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        successResponses.put("400", codSchemaItem);

        ENOXJsonObjectBuilder cod2SchemaItem = new ENOXJsonObjectBuilder();
        cod2SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        successResponses.put("401", cod2SchemaItem);

        ENOXJsonObjectBuilder cod3SchemaItem = new ENOXJsonObjectBuilder();
        cod3SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(403));
        successResponses.put("403", cod3SchemaItem);

        ENOXJsonObjectBuilder cod4SchemaItem = new ENOXJsonObjectBuilder();
        cod4SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        successResponses.put("500", cod4SchemaItem);

        return successResponses;
    }

    /**
     * Response map for reading a static mapping. The 200 schema is an object with the relationship
     * id and an associatedFilter object that holds identifier, source, type and relativePath for
     * the filter. The filter id is documented at
     * schema.properties.associatedFilter.properties.identifier.
     */
    public static Map<String,ENOXJsonObjectBuilder> getStaticMappingOutputExample() {

        ENOXJsonObjectBuilder idRelationship = new ENOXJsonObjectBuilder();
        idRelationship.add("type","string");
        idRelationship.add("example", "F6AF82561E5700005EB271EE0003C500");
        idRelationship.add("description", "The physical id of a relationship.");

        ENOXJsonObjectBuilder identifier = new ENOXJsonObjectBuilder();
        identifier.add("type","string");
        identifier.add("example","F6AF82561E5700005EB271EE0003C500");
        identifier.add("description","The physical id of a configuration filter.");

        ENOXJsonObjectBuilder type = new ENOXJsonObjectBuilder();
        type.add("type","string");
        type.add("example","dspfl:ProductConfiguration");
        type.add("description","type.");

        ENOXJsonObjectBuilder source = new ENOXJsonObjectBuilder();
        source.add("type","string");
        source.add("example","3DSpace URL");
        source.add("description","source.");

        // The filter path nests the dspfl:ProductConfiguration segment under a dspfl:ModelVersion
        // segment, two levels deep in the same way as the instance paths under EngItem.
        ENOXJsonObjectBuilder relativePath = new ENOXJsonObjectBuilder();
        relativePath.add("type","string");
        relativePath.add("example","/resources/v1/modeler/dspfl/dspfl:ModelVersion/828E8256A9B534006453709700062988/dspfl:ProductConfiguration/828E82563E293A00645374FA0015CD8C");
        relativePath.add("description","relativePath.");

        ENOXJsonObjectBuilder p1 = new ENOXJsonObjectBuilder();
        p1.add("identifier",identifier);
        p1.add("source", source);
        p1.add("type",type);
        p1.add("relativePath", relativePath );

        // associatedFilter is typed "object" and holds the four reference fields, so the filter
        // reference is nested one level below the relationship id rather than beside it.
        ENOXJsonObjectBuilder associatedFilter = new ENOXJsonObjectBuilder();
        associatedFilter.add("type","object");
        associatedFilter.add("properties",p1);

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        properties.add( "id",idRelationship);
        properties.add( "associatedFilter",associatedFilter);

        ENOXJsonObjectBuilder responseBodyobj = new ENOXJsonObjectBuilder();
        responseBodyobj.add("type", "object");
        responseBodyobj.add("properties",properties);

        ENOXJsonObjectBuilder responseSchemaItem = new ENOXJsonObjectBuilder();
        responseSchemaItem.add("schema", responseBodyobj);

        // The same five statuses as every other output builder: the local 200 schema and the
        // standard schemas for 400, 401, 403 and 500.
        Map<String,ENOXJsonObjectBuilder> successResponses = new HashMap<>();
        successResponses.put("200", responseSchemaItem);

        ENOXJsonObjectBuilder codSchemaItem = new ENOXJsonObjectBuilder();
        codSchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        successResponses.put("400", codSchemaItem);

        ENOXJsonObjectBuilder cod2SchemaItem = new ENOXJsonObjectBuilder();
        cod2SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(401));
        successResponses.put("401", cod2SchemaItem);

        ENOXJsonObjectBuilder cod3SchemaItem = new ENOXJsonObjectBuilder();
        cod3SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(403));
        successResponses.put("403", cod3SchemaItem);

        ENOXJsonObjectBuilder cod4SchemaItem = new ENOXJsonObjectBuilder();
        cod4SchemaItem.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(500));
        successResponses.put("500", cod4SchemaItem);

        return successResponses;
    }


}
