/*
 * Supplies the OpenAPI description pieces for the dsxcad corpus. The instance methods implement
 * IENOXOpenAPI: they resolve the corpus type and header JSON files through ENOCorpusPaths for a
 * requested version, and they declare status codes 200 and 400 with no custom codes. Each static
 * method builds a schema fragment from new ENOXJsonObjectBuilder trees, where a field is a small
 * object carrying description, type and example, and the fields are gathered under a properties
 * key. Methods returning one builder describe a single schema, while methods returning a Map pair
 * a success schema under "200" with the shared error schema from ENOXOpenAPIResponse under "400".
 * No state is shared between calls: the only fields are constant names and every call creates its
 * builders afresh, so the methods can be called in any order.
 */
package com.lanvebex.enovia.xapps.dsxcad.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIResponse;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The instance members answer the interface's questions about files and status codes. The static
 * builders touch no instance state and can be called without creating an object.
 */
public class dsxcadOpenAPIImpl implements IENOXOpenAPI {

    /**
     * Passed to both path lookups, so the type file and the header file are resolved under the
     * same corpus name.
     */
    private static final String _corpus = "dsxcad";
    /**
     * A bare file name only; getTypeFileNames wraps it in a one-element array before handing it to
     * ENOCorpusPaths, which builds the full path for the given version.
     */
    private final String _dsxcadOpenAPIType = "DSXCAD_OPENAPI_TYPE.json";
    /**
     * A bare file name for the header document; unlike the type file, it is passed to the path
     * lookup as a single String rather than an array.
     */
    private final String _dsxcadOpenAPIHeader = "DSXCAD_OPENAPI_HEADER.json";

    /**
     * Delegates entirely to ENOCorpusPaths with the version, the corpus name and a single file
     * name. The returned set is whatever that call produces; this class adds nothing to it.
     */
    public Set<String> getTypeFileNames(int version) {
        return ENOCorpusPaths.getOpenAPITypePaths(version, _corpus, new String[]{_dsxcadOpenAPIType});
    }

    /**
     * Resolves one header path for the given version through ENOCorpusPaths; a single String comes
     * back rather than a set.
     */
    public String getHeaderFileName(int version) {
        return ENOCorpusPaths.getOpenAPIHeaderPaths(version, _corpus, _dsxcadOpenAPIHeader);
    }

    /**
     * Builds a new HashSet on every call, so a caller changing the returned set does not affect
     * later calls. It holds exactly 200 and 400, the same two codes that every Map-returning
     * builder below uses as keys.
     */
    public Set<Integer> getOpenAPIStandardStatusCode() {
        Set<Integer> result = new HashSet<>();
        result.add(200);
        result.add(400);
        return result;

    }

    // Custom Codes
    public Map<Integer, String> getOpenAPICustomStatusCode() {
        // A new empty map is returned on every call, so the corpus declares no status codes beyond
        // the standard 200 and 400.
        Map<Integer, String> result = new HashMap<>();

        return result;
    }

    /**
     * Describes an object with five string fields: cadlinktype, ID, source, type and relativePath.
     * The result has the shape {properties: {cadlinktype: {...}, ID: {...}, ...}} with no
     * top-level type key. The key ID is written in capitals here, while getPointedInfo and the
     * locate builders use lowercase id; keys are matched exactly, so the spelling matters.
     */
    public static ENOXJsonObjectBuilder Attach(){


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        // Reassigned to a new builder before each field, so every key receives its own descriptor
        // object instead of one instance being put under several keys.
        ENOXJsonObjectBuilder property;


        property = new ENOXJsonObjectBuilder();
        property.add("description", "Type of the dependency link between the two object");
        property.add("type", "string");
        property.add("example","process");
        // Each field is added to properties as soon as its descriptor is complete; the descriptor
        // is not touched again after this call.
        properties.add("cadlinktype", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "Entity physical ID");
        property.add("type", "string");
        property.add("example","B1F3B0568B4500005EBAC3C400156385");
        properties.add("ID", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "Source");
        property.add("type", "string");
        property.add("example","$3DSpace");
        properties.add("source", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "3DBOMype");
        property.add("type", "string");
        property.add("example","dsxcad:Representation");
        properties.add("type", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "relativePath");
        property.add("type", "string");
        property.add("example","/resource/v1/dsxcad/dsxcad:Representation/B1F3B0568...");
        properties.add("relativePath", property);





        // The wrapper is created only after all five fields are in properties, and it places the
        // whole map under the single key properties.
        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);



        return result;

    } 

    /**
     * Uses the same five keys and types as Attach. Only the description texts for source and type
     * and the truncated relativePath example differ. A field added to or renamed in one of the two
     * methods is not reflected in the other.
     */
    public static ENOXJsonObjectBuilder Detach(){


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;


        property = new ENOXJsonObjectBuilder();
        property.add("description", "Type of the dependency link between the two object");
        property.add("type", "string");
        property.add("example","process");
        properties.add("cadlinktype", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "Entity physical ID");
        property.add("type", "string");
        property.add("example","B1F3B0568B4500005EBAC3C400156385");
        properties.add("ID", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "source");
        property.add("type", "string");
        property.add("example","$3DSpace");
        properties.add("source", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "3DBOMType");
        property.add("type", "string");
        property.add("example","dsxcad:Representation");
        properties.add("type", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "relativePath");
        property.add("type", "string");
        property.add("example","/resource/v1/dsxcad/dsxcad:Representation/B1F3B0568B45...");
        properties.add("relativePath", property);





        // Same single-key wrapper as Attach, with no top-level type, so the two fragments have an
        // identical outer shape.
        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);



        return result;



    }


    /**
     * Describes an object with three fields: FileNumber, TicketNumber and Type. The result is
     * wrapped under properties like Attach, with no top-level type.
     */
    public static ENOXJsonObjectBuilder CheckinTicketNewIN() {

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;

        property = new ENOXJsonObjectBuilder();
        // The two counts are declared with type string and given string examples, so a client that
        // follows this schema sends "2" and "1" as text, not as the numbers 2 and 1.
        property.add("description", "Number of files to upload to FCS");
        property.add("type", "string");
        property.add("example","2");
        properties.add("FileNumber", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "Number of ticket needed");
        property.add("type", "string");
        property.add("example","1");
        properties.add("TicketNumber", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "Type of the object associated to the file");
        property.add("type", "string");
        property.add("example","dsxcad:Part");
        properties.add("Type", property);



        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);

        return result;
    }


    /**
     * Returns a status-keyed map rather than a single schema. The "200" entry describes an object
     * with ticketURL, jobticket and tickets, and the "400" entry uses the standard error schema.
     */
    public static Map<String, ENOXJsonObjectBuilder> CheckinTicketNewOUT(){

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;

        property = new ENOXJsonObjectBuilder();

        // Here a descriptor adds type and example before description; the order of adds inside a
        // descriptor varies across this class and is not relied on by any code shown.
        property.add("type", "string");
        property.add("example","xxx");
        property.add("description", "The URL that should be used to upload");
        properties.add("ticketURL", property);

        property = new ENOXJsonObjectBuilder();

        property.add("type", "string");
        property.add("example","__fcs__jobTicket");
        property.add("description", "The parameters that should be used to upload");
        properties.add("jobticket", property);

        property = new ENOXJsonObjectBuilder();

        // tickets is the only array-typed field of this response; ticketURL and jobticket are
        // strings.
        property.add("type", "array");
        property.add("example","[xxx, yyy, ...]");
        property.add("description", "The list of tickets to use for upload to FCS. Each ticket is valid for the number of files requested in the payload.");
        properties.add("tickets", property);




        // The success body wraps the three fields under properties with no top-level type, the
        // same outer shape as the single-builder methods.
        ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();

        schema.add("properties", properties);

        // Standard Responses

        ENOXJsonObjectBuilder response;
        // Keys are status codes written as strings. A HashMap does not define iteration order, so
        // nothing should depend on "200" being visited before "400".
        Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
        response = new ENOXJsonObjectBuilder();

        // Each map value is itself an object whose schema key holds the body description, rather
        // than the body description placed directly.
        response.add("schema", schema);
        result.put("200", response);


        response = new ENOXJsonObjectBuilder();

        // The error body is taken from the shared standard schema for 400, so each Map-returning
        // builder in this class reports errors in the same shape.
        response.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        result.put("400", response);



        return result;



    }


    /**
     * Has the same response layout as CheckinTicketNewOUT, but the success object carries one
     * ticket string in place of the tickets array, next to ticketURL and jobticket.
     */
    public static Map<String, ENOXJsonObjectBuilder> CheckinTicketExist(){

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;

        property = new ENOXJsonObjectBuilder();

        property.add("type", "string");
        property.add("example","xxx");
        property.add("description", "The URL that should be used to upload");
        properties.add("ticketURL", property);

        property = new ENOXJsonObjectBuilder();

        property.add("type", "string");
        property.add("example","xxx");
        // The number of files per ticket depends on the type and appears only in this description
        // text. The schema itself declares a plain string and enforces no count.
        property.add("description", "The ticket to use for upload to FCS. Each ticket is valid for the number of files mandatory for update: 2 for dsxcad:Part and 1 for dsxcad:Representation");
        properties.add("ticket", property);

        property = new ENOXJsonObjectBuilder();

        property.add("type", "string");
        property.add("example","__fcs__jobTicket");
        property.add("description", "The parameters that should be used to upload");
        properties.add("jobticket", property);





        // The success fields are wrapped under properties, then placed under schema for the "200"
        // entry below.
        ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();

        schema.add("properties", properties);

        // Standard Responses

        ENOXJsonObjectBuilder response;
        Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
        response = new ENOXJsonObjectBuilder();

        response.add("schema", schema);
        // The success entry goes in first, then a new builder is made for the error entry so the
        // two responses never share an object.
        result.put("200", response);


        response = new ENOXJsonObjectBuilder();

        response.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        result.put("400", response);



        return result;



    }


    /**
     * Describes the download response. On "200" it is an object with four string fields
     * (ticketURL, ticket, filename, jobticket), and on "400" it is the standard error schema.
     */
    public static Map<String, ENOXJsonObjectBuilder> DownloadTicket(){

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;

        property = new ENOXJsonObjectBuilder();

        property.add("type", "string");
        property.add("example","xxx");
        property.add("description", "The URL that should be used to download the file");
        properties.add("ticketURL", property);

        property = new ENOXJsonObjectBuilder();

        property.add("type", "string");
        property.add("example","xxx");
        property.add("description", "The ticket to use for download");
        properties.add("ticket", property);

        property = new ENOXJsonObjectBuilder();

        property.add("type", "string");
        property.add("example","xxx");
        property.add("description", "The file name of the file to download");
        properties.add("filename", property);

        property = new ENOXJsonObjectBuilder();

        property.add("type", "string");
        property.add("example","__fcs__jobTicket");
        property.add("description", "The parameters that should be used to download");
        properties.add("jobticket", property);




        // The four fields are wrapped the same way as in the check-in responses, so clients can
        // read all three ticket responses with the same outer structure.
        ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();

        schema.add("properties", properties);

        // Standard Responses

        ENOXJsonObjectBuilder response;
        Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
        response = new ENOXJsonObjectBuilder();

        response.add("schema", schema);
        result.put("200", response);


        response = new ENOXJsonObjectBuilder();

        response.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        result.put("400", response);



        return result;



    }




    /**
     * Describes the editable fields of a part: three inline strings (title, description, cestamp)
     * and four fields whose content is defined elsewhere by $ref. Like the other object builders,
     * the result is wrapped under properties with no top-level type.
     */
    public static ENOXJsonObjectBuilder PartModify(){


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;


        // Holds a one-entry object {$ref: ...}. It is reassigned before each reference, so each
        // key gets its own reference object.
        ENOXJsonObjectBuilder cloudAttachmentObject;

        property = new ENOXJsonObjectBuilder();
        property.add("type", "string");
        property.add("example","My name");
        properties.add("title", property);

        property = new ENOXJsonObjectBuilder();
        property.add("type", "string");
        property.add("example","My description");
        properties.add("description", property);

        property = new ENOXJsonObjectBuilder();
        property.add("type", "string");
        property.add("example","B1F3B0568B4500005EBAC3C400156385");
        // cestamp is typed only as a string. Any comparison or check of its value happens outside
        // this schema.
        properties.add("cestamp", property);

        cloudAttachmentObject = new ENOXJsonObjectBuilder();
        // Each reference target is the property key with its colon replaced by an underscore; for
        // example, the key dsxcad:AuthoringFile points to
        // #/components/schemas/dsxcad_AuthoringFile. Under the OpenAPI rules these component names
        // must be present in the assembled document, or the references will not resolve.
        cloudAttachmentObject.add("$ref",  "#/components/schemas/dsxcad_AuthoringFile");
        properties.add("dsxcad:AuthoringFile",cloudAttachmentObject);

        cloudAttachmentObject = new ENOXJsonObjectBuilder();
        cloudAttachmentObject.add("$ref",  "#/components/schemas/dsxcad_VisualizationFile");
        properties.add("dsxcad:VisualizationFile",cloudAttachmentObject);

        cloudAttachmentObject = new ENOXJsonObjectBuilder();
        cloudAttachmentObject.add("$ref",  "#/components/schemas/dseno_EnterpriseAttributes");
        properties.add("dseno:EnterpriseAttributes",cloudAttachmentObject);

        cloudAttachmentObject = new ENOXJsonObjectBuilder();
        cloudAttachmentObject.add("$ref",  "#/components/schemas/dseng_EnterpriseReference");
        // This fourth reference is the one DrawingModify leaves out. It is the only difference
        // between the two schemas.
        properties.add("dseng:EnterpriseReference",cloudAttachmentObject);



        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);



        return result;

    }


    /**
     * Has the same fields as PartModify without dseng:EnterpriseReference. That leaves three
     * inline strings and three references: authoring file, visualization file and enterprise
     * attributes.
     */
    public static ENOXJsonObjectBuilder DrawingModify(){


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;


        ENOXJsonObjectBuilder cloudAttachmentObject;

        property = new ENOXJsonObjectBuilder();
        property.add("type", "string");
        property.add("example","My name");
        properties.add("title", property);

        property = new ENOXJsonObjectBuilder();
        property.add("type", "string");
        property.add("example","My description");
        properties.add("description", property);

        property = new ENOXJsonObjectBuilder();
        property.add("type", "string");
        property.add("example","B1F3B0568B4500005EBAC3C400156385");
        properties.add("cestamp", property);

        cloudAttachmentObject = new ENOXJsonObjectBuilder();
        cloudAttachmentObject.add("$ref",  "#/components/schemas/dsxcad_AuthoringFile");
        properties.add("dsxcad:AuthoringFile",cloudAttachmentObject);

        cloudAttachmentObject = new ENOXJsonObjectBuilder();
        cloudAttachmentObject.add("$ref",  "#/components/schemas/dsxcad_VisualizationFile");
        properties.add("dsxcad:VisualizationFile",cloudAttachmentObject);

        cloudAttachmentObject = new ENOXJsonObjectBuilder();
        cloudAttachmentObject.add("$ref",  "#/components/schemas/dseno_EnterpriseAttributes");
        properties.add("dseno:EnterpriseAttributes",cloudAttachmentObject);



        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);



        return result;

    }

    /**
     * The smallest of the modify schemas: title, description and cestamp plus a single reference
     * to the authoring-file component. It has no visualization-file or enterprise entries.
     */
    public static ENOXJsonObjectBuilder RepresentationModify(){


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;


        ENOXJsonObjectBuilder cloudAttachmentObject;

        property = new ENOXJsonObjectBuilder();
        property.add("type", "string");
        property.add("example","My name");
        properties.add("title", property);

        property = new ENOXJsonObjectBuilder();
        property.add("type", "string");
        property.add("example","My description");
        properties.add("description", property);

        property = new ENOXJsonObjectBuilder();
        property.add("type", "string");
        property.add("example","B1F3B0568B4500005EBAC3C400156385");
        properties.add("cestamp", property);

        cloudAttachmentObject = new ENOXJsonObjectBuilder();
        cloudAttachmentObject.add("$ref",  "#/components/schemas/dsxcad_AuthoringFile");
        properties.add("dsxcad:AuthoringFile",cloudAttachmentObject);

        




        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);



        return result;

    }

    /**
     * Describes an object with a single string field, filename. This fragment and
     * getVisualizationFileName differ only in their example text.
     */
    public static  ENOXJsonObjectBuilder getAuthoringFileName() {


        ENOXJsonObjectBuilder property;
        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();


        property = new ENOXJsonObjectBuilder();
        property.add("description", "filename");
        property.add("type", "string");
        property.add("example","Part1.CATPart");
        properties.add("filename",  property);


        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);


        return result;
    }


    /**
     * Has the same one-field shape as getAuthoringFileName; only the example file name differs.
     */
    public static  ENOXJsonObjectBuilder getVisualizationFileName() {


        ENOXJsonObjectBuilder property;
        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();


        property = new ENOXJsonObjectBuilder();
        property.add("description", "filename");
        property.add("type", "string");
        property.add("example","Part1.cgr");
        properties.add("filename",  property);


        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);


        return result;
    }


    /**
     * Describes an object with one string field, cadorigin, wrapped under properties.
     */
    public static  ENOXJsonObjectBuilder  getCADOrigin() {


        ENOXJsonObjectBuilder property;
        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();


        property = new ENOXJsonObjectBuilder();
        property.add("description", "CAD Format");
        property.add("type", "string");
        property.add("example","CATIA V5");
        properties.add("cadorigin",  property);


        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);


        return result;
    }


    /**
     * Describes an object with four string fields (source, type, id and relativePath). The same
     * field set appears in getRelatedObjects and as the array items of LocateDrawingIN.
     */
    public static ENOXJsonObjectBuilder getPointedInfo(){


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;


        property = new ENOXJsonObjectBuilder();
        property.add("description", "source");
        property.add("type", "string");
        property.add("example","$3DSpace");
        properties.add("source", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "3DBOMType");
        property.add("type", "string");
        property.add("example","dsxcad:Part");
        properties.add("type", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "Entity physical id");
        property.add("type", "string");
        property.add("example","EE562168015FFCF14F940A513C63AA77");
        properties.add("id", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "relativePath");
        property.add("type", "string");
        property.add("example","/resource/v1/dsxcad/dsxcad:Part/0A57A84A1A..");
        properties.add("relativePath",property);




        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);





        return result;

    }

    /**
     * Contains the four fields of getPointedInfo plus active.
     */
    public static ENOXJsonObjectBuilder getRelatedObjects(){


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;


        property = new ENOXJsonObjectBuilder();
        property.add("description", "source");
        property.add("type", "string");
        property.add("example","$3DSpace");
        properties.add("source", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "3DBOMType");
        property.add("type", "string");
        property.add("example","dsxcad:Part");
        properties.add("type", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "Entity physical id");
        property.add("type", "string");
        property.add("example","EE562168015FFCF14F940A513C63AA77");
        properties.add("id", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "relativePath");
        property.add("type", "string");
        property.add("example","/resource/v1/dsxcad/dsxcad:Part/0A57A84A1A..");
        properties.add("relativePath",property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "Active status of the Item");
        property.add("type", "string");
        property.add("example","true/false");
        // active is declared as a string, not a boolean, so a client following the schema sends
        // and reads it as text.
        properties.add("active", property);




        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);





        return result;

    }

    /**
     * The schema lists exactly one property. Its key is the literal text Attribute DB Name, spaces
     * included, and its example repeats the description.
     */
    public static ENOXJsonObjectBuilder getEnterpriseAttributesDetails(){

        ENOXJsonObjectBuilder property;
        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();


        property = new ENOXJsonObjectBuilder();
        property.add("description", "Attribute DB Value");
        property.add("type", "string");
        property.add("example","Attribute DB Value");
        properties.add("Attribute DB Name",  property);


        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);


        return result;

    }




    /**
     * Builds three levels of nesting: {properties: {referencedObject: {type: array, items: {type:
     * object, properties: {source, type, id, relativePath}}}}}. Callers therefore get an array of
     * referenced objects under one key, not a single object.
     */
    public static ENOXJsonObjectBuilder LocateDrawingIN(){


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;


        property = new ENOXJsonObjectBuilder();
        property.add("description", "source");
        property.add("type", "string");
        property.add("example","$3DSpace");
        properties.add("source", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "3DBOMType");
        property.add("type", "string");
        property.add("example","dsxcad:Part");
        properties.add("type", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "Entity physical id");
        property.add("type", "string");
        property.add("example","EE562168015FFCF14F940A513C63AA77");
        properties.add("id", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "relativePath");
        property.add("type", "string");
        property.add("example","/resource/v1/dsxcad/dsxcad:Part/0A57A84A1A..");
        properties.add("relativePath",property);


        // Unlike the top-level wrappers in this class, the array item declares type object
        // explicitly along with its properties.
        ENOXJsonObjectBuilder item = new ENOXJsonObjectBuilder();
        item.add("type", "object");
        item.add("properties",properties);


        ENOXJsonObjectBuilder tab = new ENOXJsonObjectBuilder();
        tab.add("type", "array");
        tab.add("items", item);

        // properties is reassigned here. From this point the four-field map built above is
        // reachable only through item, and the new map holds only referencedObject.
        properties = new ENOXJsonObjectBuilder();
        properties.add("referencedObject", tab);

        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);






        return result;



    }

    /**
     * The "200" body is {properties: {totalItems: integer, member: array}}. Each member is a
     * drawing object with source, type, id, relativePath and its own referencedObject array, and
     * each entry of that array has the four fields built first. The "400" entry is the standard
     * error schema.
     */
    public static Map<String, ENOXJsonObjectBuilder> LocateDrawingOUT(){


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;


        // Kept in its own variable, rather than the reused property, because the same descriptor
        // is added again at the drawing level further down; idProperty is kept for the same
        // reason.
        ENOXJsonObjectBuilder sourceProperty = new ENOXJsonObjectBuilder();
        sourceProperty.add("description", "source");
        sourceProperty.add("type", "string");
        sourceProperty.add("example","$3DSpace");
        properties.add("source", sourceProperty);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "Real type in DB");
        property.add("type", "string");
        property.add("example","VPMReference");
        properties.add("type", property);


        ENOXJsonObjectBuilder idProperty = new ENOXJsonObjectBuilder();
        idProperty.add("description", "Entity physical id");
        idProperty.add("type", "string");
        idProperty.add("example","0A57A84A1A..");
        properties.add("id", idProperty);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "relativePath");
        property.add("type", "string");
        property.add("example","/resource/v1/dsxcad/dsxcad:Part/0A57A84A1A..");
        properties.add("relativePath",property);


        // The first level of nesting: one referenced object becomes the item schema of the
        // referenced-object array held in tab.
        ENOXJsonObjectBuilder item = new ENOXJsonObjectBuilder();
        item.add("type", "object");
        item.add("properties",properties);


        ENOXJsonObjectBuilder tab = new ENOXJsonObjectBuilder();
        tab.add("type", "array");
        tab.add("items", item);


        // Drawing entity: shares source and id schemas with the referenced objects
        properties = new ENOXJsonObjectBuilder();
        // properties now starts the drawing-level map. The same sourceProperty instance goes in
        // here, while type and relativePath get new descriptors with drawing-specific examples.
        properties.add("source", sourceProperty);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "Real type in DB");
        property.add("type", "string");
        property.add("example","Drawing");

        properties.add("type",property);
        properties.add("id", idProperty);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "relativePath");
        property.add("type", "string");
        property.add("example","/resource/v1/dsxcad/dsxcad:Drawing/0A57A84A1A..");
        properties.add("relativePath",property);

        // Nesting the referenced-object array into each drawing makes the response two arrays
        // deep: member items, each carrying its own referencedObject list.
        properties.add("referencedObject", tab);


        ENOXJsonObjectBuilder listSchema = new ENOXJsonObjectBuilder();
        listSchema.add("type", "object");
        listSchema.add("properties",properties);


        // The second array level: drawing objects become the items of member.
        ENOXJsonObjectBuilder memberSchema = new ENOXJsonObjectBuilder();
        memberSchema.add("type", "array");
        memberSchema.add("items", listSchema);






        // properties is reassigned a third time, now for the top level, which holds only
        // totalItems and member.
        properties = new ENOXJsonObjectBuilder();

        property = new ENOXJsonObjectBuilder();
        property.add("description", "Number of Drawing found");
        property.add("type", "integer");
        // The example is the integer 1 rather than a string, matching type integer. It is the only
        // non-string example in this response.
        property.add("example",1);
        properties.add("totalItems",property);

        properties.add("member",memberSchema);


        // Like the other success bodies, the top level has a properties key but no type key.
        ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
        schema.add("properties", properties);

        // Standard Responses

        ENOXJsonObjectBuilder response;
        Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
        response = new ENOXJsonObjectBuilder();

        response.add("schema", schema);
        result.put("200", response);


        response = new ENOXJsonObjectBuilder();

        response.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        result.put("400", response);


        return result;

    }


    /**
     * Follows the nesting of LocateDrawingIN: the per-object fields become the items of an array
     * under referencedObject. Only the example values point at an engineering item instead of a
     * part.
     */
    public static ENOXJsonObjectBuilder LocateXCADRepresentationsIN(){


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;


        property = new ENOXJsonObjectBuilder();
        property.add("description", "source");
        property.add("type", "string");
        property.add("example","$3DSpace");
        properties.add("source", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "3DBOMType");
        property.add("type", "string");
        property.add("example","dseng:EngItem");
        properties.add("type", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "Entity physical id");
        property.add("type", "string");
        property.add("example","EE562168015FFCF14F940A513C63AA77");
        properties.add("id", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "relativePath");
        property.add("type", "string");
        property.add("example","resource/v1/dseng/dseng:EngItem/0A57A84A1A..");




        // The item schema is taken from properties as it stands at this point; any field not yet
        // added is not part of the array items.
        ENOXJsonObjectBuilder item = new ENOXJsonObjectBuilder();
        item.add("type", "object");
        item.add("properties",properties);


        ENOXJsonObjectBuilder tab = new ENOXJsonObjectBuilder();
        tab.add("type", "array");
        tab.add("items", item);

        properties = new ENOXJsonObjectBuilder();
        properties.add("referencedObject", tab);

        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);






        return result;



    }


    /**
     * Mirrors LocateDrawingOUT: {properties: {totalItems, member: array of representation
     * objects}}, where each representation carries source, type, id, relativePath and a
     * referencedObject array. It keeps the referenced-object fields in refObjectProperties, so the
     * top-level properties map is never reused for nested content.
     */
    public static Map<String, ENOXJsonObjectBuilder> LocateXCADRepresentationsOUT(){


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;


        // This map stays separate from properties for the whole method; the top-level map receives
        // only totalItems and member at the end.
        ENOXJsonObjectBuilder refObjectProperties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder refObjectProperty;


        ENOXJsonObjectBuilder sourceProperty = new ENOXJsonObjectBuilder();
        sourceProperty.add("description", "source");
        sourceProperty.add("type", "string");
        sourceProperty.add("example","$3DSpace");
        refObjectProperties.add("source", sourceProperty);


        refObjectProperty = new ENOXJsonObjectBuilder();
        refObjectProperty.add("description", "Real type in DB");
        refObjectProperty.add("type", "string");
        refObjectProperty.add("example","VPMReference");
        refObjectProperties.add("type", refObjectProperty);


        ENOXJsonObjectBuilder idProperty = new ENOXJsonObjectBuilder();
        idProperty.add("description", "Entity physical id");
        idProperty.add("type", "string");
        idProperty.add("example","0A57A84A1A..");
        refObjectProperties.add("id", idProperty);

        refObjectProperty = new ENOXJsonObjectBuilder();
        refObjectProperty.add("description", "relativePath");
        refObjectProperty.add("type", "string");
        refObjectProperty.add("example","resource/v1/dseng/dseng:EngItem/0A57A84A1A..");
        refObjectProperties.add("relativePath",refObjectProperty);

        ENOXJsonObjectBuilder item = new ENOXJsonObjectBuilder();
        item.add("type", "object");
        item.add("properties",refObjectProperties);

        // The referenced-object array; it is nested inside each representation entry below.
        ENOXJsonObjectBuilder tab = new ENOXJsonObjectBuilder();
        tab.add("type", "array");
        tab.add("items", item);


        // Representation entity: shares source and id schemas with the referenced objects
        refObjectProperty = new ENOXJsonObjectBuilder();
        // refObjectProperty already sits under relativePath in refObjectProperties, so a new
        // builder is created here before the representation-level type is described.
        refObjectProperty.add("description", "Real type in DB");
        refObjectProperty.add("type", "string");
        refObjectProperty.add("example","XCADNonPSBaseRepReference");

        ENOXJsonObjectBuilder relativePathProperty = new ENOXJsonObjectBuilder();
        relativePathProperty.add("description", "relativePath");
        relativePathProperty.add("type", "string");
        relativePathProperty.add("example","/resource/v1/dsxcad/dsxcad:Representation/0A57A84A1A..");

        ENOXJsonObjectBuilder representationObjectProperties = new ENOXJsonObjectBuilder();
        // Combines the two shared descriptors (source and id) with the representation-specific
        // type and relativePath, plus the referenced-object array.
        representationObjectProperties.add("source",          sourceProperty);
        representationObjectProperties.add("type",        refObjectProperty);
        representationObjectProperties.add("id",          idProperty);
        representationObjectProperties.add("relativePath",relativePathProperty);
        representationObjectProperties.add("referencedObject",tab);

        ENOXJsonObjectBuilder representationProperty = new ENOXJsonObjectBuilder();
        representationProperty.add("type","object");
        representationProperty.add("properties", representationObjectProperties);

        // The outer array: each member entry is one representation object, and each of those holds
        // its own referencedObject list.
        ENOXJsonObjectBuilder representationTab = new ENOXJsonObjectBuilder();
        representationTab.add("type", "array");
        representationTab.add("items", representationProperty);


        // totalItems is typed integer with the integer example 1. It sits beside member at the top
        // level, as in LocateDrawingOUT.
        property = new ENOXJsonObjectBuilder();
        property.add("description", "Number of Engineering Item found");
        property.add("type", "integer");
        property.add("example",1);
        properties.add("totalItems",property);
        properties.add("member", representationTab);




        ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
        schema.add("properties", properties);


        // Standard Responses

        ENOXJsonObjectBuilder response;
        Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
        response = new ENOXJsonObjectBuilder();

        response.add("schema", schema);
        // The success entry carries the nested schema; the error entry below is built from a new
        // builder.
        result.put("200", response);


        response = new ENOXJsonObjectBuilder();

        response.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        result.put("400", response);


        return result;

    }


    /**
     * Builds an array schema whose items are objects with source, type, identifier and
     * relativePath. Here the physical id is keyed identifier, where LocateDrawingIN and
     * LocateXCADRepresentationsIN use id.
     */
    public static ENOXJsonObjectBuilder LocateXCADFamilyRepresentationsIN(){


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;


        property = new ENOXJsonObjectBuilder();
        property.add("description", "source");
        property.add("type", "string");
        property.add("example","$3DSpace");
        properties.add("source", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "3DBOMType");
        property.add("type", "string");
        property.add("example","VPMReference");
        properties.add("type", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "Entity physical id");
        property.add("type", "string");
        property.add("example","EE562168015FFCF14F940A513C63AA77");
        properties.add("identifier", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "relativePath");
        property.add("type", "string");
        property.add("example","resource/v1/dseng/dseng:EngItem/0A57A84A1A..");
        properties.add("relativePath",property);




        ENOXJsonObjectBuilder item = new ENOXJsonObjectBuilder();
        item.add("type", "object");
        item.add("properties",properties);


        ENOXJsonObjectBuilder tab = new ENOXJsonObjectBuilder();
        tab.add("type", "array");
        tab.add("items", item);

        properties = new ENOXJsonObjectBuilder();
        properties.add("properties", tab);

        // Returns the array schema itself, {type: array, items: {type: object, properties:
        // {...}}}, rather than wrapping it under properties as the other single-builder methods
        // do, so callers receive an array type at the top.
        return tab;



    }

    /**
     * The "200" body is {properties: {member: array}}. Each member is an object with an identifier
     * string and a representation object, and that object has source, type, identifier and
     * relativePath. Unlike the two other locate responses, there is no totalItems.
     */
    public static Map<String, ENOXJsonObjectBuilder> LocateXCADFamilyRepresentationsOUT(){


        ENOXJsonObjectBuilder property;



        ENOXJsonObjectBuilder identifierProperties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder identifierProperty;


        // This descriptor is added three times: once here, once inside the representation object
        // and once at the member level.
        identifierProperty = new ENOXJsonObjectBuilder();
        identifierProperty.add("description", "Entity physical id");
        identifierProperty.add("type", "string");
        identifierProperty.add("example","0A57A84A1A..");
        identifierProperties.add("identifier", identifierProperty);

        ENOXJsonObjectBuilder item = new ENOXJsonObjectBuilder();
        item.add("type", "object");
        item.add("properties", identifierProperties);

        ENOXJsonObjectBuilder tab = new ENOXJsonObjectBuilder();
        tab.add("type", "array");
        tab.add("items", item);


        // Holds the type descriptor of the representation object. property is later reassigned to
        // hold the member array.
        property = new ENOXJsonObjectBuilder();

        property.add("description", "Real type in DB");
        property.add("type", "string");
        property.add("example","XCADNonPSBaseRepReference");

        ENOXJsonObjectBuilder relativePathProperty = new ENOXJsonObjectBuilder();
        relativePathProperty.add("description", "relativePath");
        relativePathProperty.add("type", "string");
        relativePathProperty.add("example","/resource/v1/dsxcad/dsxcad:FamilyRepresentation/0A57A84A1A..");

        // The representation object's own fields. source gets a new descriptor, while identifier
        // reuses the shared one.
        ENOXJsonObjectBuilder refObjectProperties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder refObjectProperty = new ENOXJsonObjectBuilder();
        refObjectProperty.add("description", "source");
        refObjectProperty.add("type", "string");
        refObjectProperty.add("example","$3DSpace");
        refObjectProperties.add("source", refObjectProperty);
        refObjectProperties.add("type",        property);
        refObjectProperties.add("identifier",          identifierProperty);
        refObjectProperties.add("relativePath",relativePathProperty);


        ENOXJsonObjectBuilder refObjectSchema = new ENOXJsonObjectBuilder();
        refObjectSchema.add("type", "object");
        refObjectSchema.add("properties",refObjectProperties);


        // The properties of a single member entry: its own identifier beside the nested
        // representation object.
        ENOXJsonObjectBuilder dataSchema = new ENOXJsonObjectBuilder();
        dataSchema.add("identifier",identifierProperty);
        dataSchema.add("representation",refObjectSchema);



        ENOXJsonObjectBuilder item2 = new ENOXJsonObjectBuilder();
        item2.add("type", "object");
        item2.add("properties", dataSchema);


        // property now becomes the member array, with each item an object whose fields are those
        // in dataSchema.
        property = new ENOXJsonObjectBuilder();
        property.add("type", "array");
        property.add("items",item2);

        // dataSchema is reassigned to the top-level map. It holds only member, and the previous
        // map is reachable only through item2.
        dataSchema = new ENOXJsonObjectBuilder();
        dataSchema.add("member", property);





        ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
        schema.add("properties", dataSchema);


        // Standard Responses

        ENOXJsonObjectBuilder response;
        Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
        response = new ENOXJsonObjectBuilder();

        response.add("schema", schema);
        result.put("200", response);


        response = new ENOXJsonObjectBuilder();

        response.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        result.put("400", response);


        return result;

    }


    /**
     * Here referencedObject is a single object with one id field, {properties: {referencedObject:
     * {type: object, properties: {id}}}}, not the array used by the locate builders.
     */
    public static ENOXJsonObjectBuilder getPartIdFromShapeIN(){


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;





        property = new ENOXJsonObjectBuilder();
        property.add("description", "Entity physical id");
        property.add("type", "string");
        property.add("example","EE562168015FFCF14F940A513C63AA77");
        properties.add("id", property);




        ENOXJsonObjectBuilder object = new ENOXJsonObjectBuilder();
        object.add("type", "object");
        object.add("properties",properties);


        properties = new ENOXJsonObjectBuilder();

        properties.add("referencedObject", object);

        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);






        return result;

    }



    /**
     * The "200" body is an object whose one property name is a fixed id string. Its value is an
     * array of objects with owner, type, id and name, and each of the four is a string. The "400"
     * entry is the standard error schema.
     */
    public static Map<String, ENOXJsonObjectBuilder> getPartIdFromShapeOUT(){


        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;

        property = new ENOXJsonObjectBuilder();
        property.add("description", "owner");
        property.add("type", "string");
        property.add("example","ABC");
        properties.add("owner", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "3DBOMType");
        property.add("type", "string");
        property.add("example","VPMReference");
        properties.add("type", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "Entity physical id");
        property.add("type", "string");
        property.add("example","EE562168015FFCF14F940B596874577");
        properties.add("id", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "title");
        property.add("type", "string");
        property.add("example"," Physical Product00000832");
        properties.add("name",property);


        // The same item object goes into both array builders created in this method.
        ENOXJsonObjectBuilder item = new ENOXJsonObjectBuilder();
        item.add("type", "object");
        item.add("properties",properties);

        ENOXJsonObjectBuilder returnModelSchema = new ENOXJsonObjectBuilder();
        returnModelSchema.add("type", "array");
        returnModelSchema.add("items", item);


        properties = new ENOXJsonObjectBuilder();
        properties.add("referencedObject", returnModelSchema);

        ENOXJsonObjectBuilder schema = new ENOXJsonObjectBuilder();
        schema.add("properties", properties);



        // A new array builder with the same items is made for the id-keyed property placed into
        // the final schema.
        returnModelSchema = new ENOXJsonObjectBuilder();
        returnModelSchema.add("type", "array");
        returnModelSchema.add("items", item);



        // Response is keyed by the physical id of the shape
        properties = new ENOXJsonObjectBuilder();
        // The property name is this fixed string, so a schema reader sees only this one key name.
        properties.add("EE562168015FFCF14F940A513C63AA77", returnModelSchema);

        // schema is reassigned to the id-keyed object. This is the body placed under "200".
        schema = new ENOXJsonObjectBuilder();
        schema.add("properties", properties);


        // Standard Responses

        ENOXJsonObjectBuilder response;
        Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
        response = new ENOXJsonObjectBuilder();

        response.add("schema", schema);
        result.put("200", response);


        response = new ENOXJsonObjectBuilder();

        response.add("schema", ENOXOpenAPIResponse.getStandardResponseSchema(400));
        result.put("400", response);






        return result;

    }


    /**
     * Builds {type: object, properties: {createFrom, items}}. createFrom is an object with source,
     * type, identifier and relativePath. items is an array whose entries are {attributes: {title,
     * description, two $ref entries}}.
     */
    public static ENOXJsonObjectBuilder createFromTemplateIN(){



        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;


        property = new ENOXJsonObjectBuilder();
        property.add("description", "source");
        property.add("type", "string");
        property.add("example","$3DSpace");
        properties.add("source", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "Type");
        property.add("type", "string");
        property.add("example","dsxcad:Template");
        properties.add("type", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "Entity physical id");
        property.add("type", "string");
        property.add("example","EE562168015FFCF14F940A513C63AA77");
        properties.add("identifier", property);

        property = new ENOXJsonObjectBuilder();
        property.add("description", "relativePath");
        property.add("type", "string");
        property.add("example","/resource/v1/dsxcad/dsxcad:Template/0A57A84A1A..");
        properties.add("relativePath",property);


        ENOXJsonObjectBuilder createFrom = new ENOXJsonObjectBuilder();
        createFrom.add("type", "object");
        createFrom.add("properties", properties);


        // rootProperties is kept separate because properties is reused afterwards for the
        // attribute map. Both root keys end up here: createFrom now and items later.
        ENOXJsonObjectBuilder rootProperties = new ENOXJsonObjectBuilder();
        rootProperties.add("createFrom", createFrom);


        properties = new ENOXJsonObjectBuilder();

        property = new ENOXJsonObjectBuilder();
        property.add("type", "string");
        property.add("example","My name");
        properties.add("title", property);

        property = new ENOXJsonObjectBuilder();
        property.add("type", "string");
        property.add("example","My description");
        properties.add("description", property);

        // As in PartModify, the component names use an underscore where the property keys use a
        // colon.
        ENOXJsonObjectBuilder cloudAttachmentObject = new ENOXJsonObjectBuilder();
        cloudAttachmentObject.add("$ref",  "#/components/schemas/dseno_EnterpriseAttributes");
        properties.add("dseno:EnterpriseAttributes",cloudAttachmentObject);

        cloudAttachmentObject = new ENOXJsonObjectBuilder();
        cloudAttachmentObject.add("$ref",  "#/components/schemas/dseng_EnterpriseReference");
        properties.add("dseng:EnterpriseReference",cloudAttachmentObject);



        // The first attributes builder is the inner object holding title, description and the two
        // references.
        ENOXJsonObjectBuilder attributes = new ENOXJsonObjectBuilder();
        attributes.add("type","object");
        attributes.add("properties",properties);

        properties = new ENOXJsonObjectBuilder();
        properties.add("attributes", attributes);

        // Reassigned to the wrapper object whose only property is attributes. This wrapper becomes
        // the array item.
        attributes = new ENOXJsonObjectBuilder();
        attributes.add("type","object");
        attributes.add("properties", properties);




        ENOXJsonObjectBuilder tab = new ENOXJsonObjectBuilder();
        tab.add("type", "array");
        tab.add("items", attributes);

        // Added after createFrom, so the root holds both keys before it is wrapped.
        rootProperties.add("items", tab);

        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", rootProperties);
        // Unlike most single-builder methods in this class, the root also declares type object
        // beside properties.
        result.add("type","object");







        return result;



    }

    /**
     * Returns a new empty builder on every call, so this fragment describes no properties.
     */
    public static ENOXJsonObjectBuilder createDependencyLinkCobot(){
        return new ENOXJsonObjectBuilder();
    }

    /**
     * Returns a new empty builder on every call, with no fields described.
     */
    public static ENOXJsonObjectBuilder getStreamInfoCobot(){
        return new ENOXJsonObjectBuilder();
    }

    /**
     * Returns a new empty builder on every call, the same as the other two methods with the Cobot
     * suffix.
     */
    public static ENOXJsonObjectBuilder downloadTicketsCobot(){
        return new ENOXJsonObjectBuilder();
    }

    /**
     * Describes an object with two string fields, cadinfo and persistencytype, wrapped under
     * properties with no top-level type.
     */
    public static ENOXJsonObjectBuilder getTemplateInfo() {

        ENOXJsonObjectBuilder properties = new ENOXJsonObjectBuilder();
        ENOXJsonObjectBuilder property;


        property = new ENOXJsonObjectBuilder();
        property.add("description", "additional cad informatin");
        property.add("type", "string");
        property.add("example", "CATIAV5-6R2022");
        properties.add("cadinfo", property);


        property = new ENOXJsonObjectBuilder();
        property.add("description", "persistency type");
        property.add("type", "string");
        property.add("example", "VPMReference");
        properties.add("persistencytype", property);




        ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
        result.add("properties", properties);


        return result;
    }

}
