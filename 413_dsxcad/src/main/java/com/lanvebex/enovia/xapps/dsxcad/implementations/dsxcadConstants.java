/*
 * Holds the dsxcad corpus vocabulary as public static final String constants only, with no methods
 * or state. The first group gives dsxcad-prefixed type and extension names. The second gives the
 * matching platform type and extension names without that prefix. The rest are attribute and JSON
 * key names. Every value is an exact, case-sensitive string, so callers must use the constant
 * rather than retype the text.
 */
package com.lanvebex.enovia.xapps.dsxcad.implementations;

/**
 * Only constant fields are declared, so the class is used statically and never needs an instance.
 */
public class dsxcadConstants {

    // Corpus specific default types and extensions
    public static final String TYPE_REPRESENTATION_ROOT = "dsxcad:Representation";
    public static final String TYPE_PART_ROOT = "dsxcad:Part";
    public static final String TYPE_DRAWING_ROOT = "dsxcad:Drawing";
    public static final String TYPE_TEMPLATE_ROOT = "dsxcad:Template";
    public static final String TYPE_RESOURCE_ROOT = "dsxcad:Resource";
    public static final String TYPE_SYMBOL_ROOT = "dsxcad:Symbol";
    public static final String TYPE_ELECPROJECT_ROOT = "dsxcad:ElecProject";
    public static final String TYPE_FAMILY_ROOT = "dsxcad:FamilyRepresentation";
    public static final String TYPE_XCAD_EXTENSION = "dsxcad:xCADAttributes";
    public static final String TYPE_AUTHORING_EXTENSION = "dsxcad:AuthoringFile";
    public static final String TYPE_VISU_EXTENSION = "dsxcad:VisualizationFile";
    /**
     * Unlike the other roots above, this one has no unprefixed counterpart in the group below.
     */
    public static final String TYPE_PRODUCT_ROOT = "dsxcad:Product";

    // OOTB types and extensions without dsxcad prefix
    public static final String TYPE_REPRESENTATION = "type_XCADNonPSBaseRepReference";
    public static final String TYPE_PART = "type_VPMReference";
    public static final String TYPE_DRAWING = "type_Drawing";
    public static final String TYPE_TEMPLATE = "type_XCADTemplate";
    public static final String TYPE_RESOURCE = "type_XCADResource";
    public static final String TYPE_FAMILY = "type_XCADModelRepReference";
    public static final String TYPE_ELECPROJECT = "type_XCADElectricalProject";
    public static final String TYPE_SYMBOL = "type_XCADSymbol";
    public static final String TYPE_3DSHAPE = "type_3DShape";
    /**
     * Despite the heading, this value carries the "dsdo:" prefix rather than a bare platform name.
     */
    public static final String TYPE_DORULES_EXTENSION = "dsdo:DerivedOutputRules";

    /**
     * These three pair with the dsxcad extension roots: xCADAttributes, AuthoringFile and
     * VisualizationFile.
     */
    public static final String EXTENSION_XCAD = "interface_XCADExtension";
    public static final String EXTENSION_AUTH_FILE = "XCAD_Authoring_File_Extension";
    public static final String EXTENSION_VISU_FILE = "XCAD_Visu_File_Extension";
    public static final String ATT_DESCRIPTION = "description";
    public static final String ATT_TITLE = "title";
    public static final String ATT_MD5 = "MD5";
    public static final String ATT_RECEIPT = "receipt";
    public static final String ATT_FILENAME = "filename";
    public static final String ATT_STREAMKIND = "streamkind";
    public static final String ATT_CADORIGIN = "cadorigin";
    public static final String ATT_TICKETURL = "ticketURL";
    public static final String ATT_TICKETS = "tickets";
    public static final String ATT_TICKET = "ticket";
    public static final String ATT_CADTYPE = "cadtype";
    public static final String ATT_CADLINKTYPE = "cadlinktype";
    public static final String ATT_CHILDDOCID = "childdocid";
    /**
     * Case differs between keys, "ID" here against "physicalid" below, so lookups only match the
     * exact text.
     */
    public static final String ATT_ID = "ID";
    public static final String ATT_IDENTIFIER = "identifier";
    public static final String ATT_TYPE = "type";
    public static final String ATT_SOURCE = "source";
    public static final String ATT_PATH = "relativePath";
    public static final String ATT_CADINFO = "cadinfo";
    public static final String ATT_PERSISTENCY = "persistencytype";
    public static final String ATT_MEASUREMENT = "measurement";
    public static final String ATT_CONTRACTNUMBER = "contractnumber";
    public static final String ATT_CUSTOMERNAME = "customername";
    public static final String ATT_DESIGNOFFICENAME = "designofficename";
    public static final String ATT_CADUUID = "caduuid";
    public static final String ATT_NAME = "name";
    /**
     * This value ends in a separator, so it reads as a prefix joined in front of another string
     * rather than a key on its own.
     */
    public static final String ATT_STREAM_PREFIX = "1::";
    public static final String ATT_TICKET_PARAM = "jobticket";
    /**
     * Several keys come in singular and plural pairs that differ only by a trailing "s", such as
     * physicalid/physicalids and ticket/tickets, so the wrong one silently misses.
     */
    public static final String ATT_PHYSICAL_IDS = "physicalids";
    public static final String ATT_PHYSICAL_ID = "physicalid";
    public static final String ATT_STREAM_ID = "streamId";
    public static final String ATT_AUTHORING = "authoring";
    public static final String ATT_VISUALIZATION = "authoringvisu";
    public static final String ATT_LINKABLE = "linkable";
    public static final String ATT_KEY = "key";
    public static final String ATT_VALUE = "value";
    public static final String ATT_FILETYPE = "filetype";
    public static final String ATT_MARKSTAMPS = "filewatermarkstamp";
    public static final String ATT_FILE_ID = "fileid";
    public static final String ATT_CORELATION_ID = "corelationID";
    public static final String ATT_CORELATION_IDS = "corelationIDs";

    /**
     * Names for grouping keys such as "attributes", "streaminfo" and "results", kept apart from
     * the single-value keys above.
     */
    public static final String ATT_ATTRIBUTES = "attributes";
    public static final String ATT_STREAM_INFO = "streaminfo";
    public static final String ATT_RESULTS = "results";

}
