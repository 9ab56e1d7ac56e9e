/*
 * Serves REST endpoints that describe stored objects to a compare and 3D view client. The main
 * path, fetchModels, validates the comma-separated ids and expands each one in one of two ways: a
 * reflectively invoked expander registered for its type, or CompareEngine. For the second way,
 * createTables and buildNodeTableEntry turn the expanded rows into node, occurrence and
 * occurrence-relationship tables and resolve viewable file URLs through the _getCGRURL fallbacks.
 * The other endpoints report revisions, object state, object info, thumbnails, icons and
 * expression values, each after obtaining an authenticated context. The per-type viewer-support
 * maps and the isCloud and isCompareV1 flags live on the instance, so their values carry over
 * between calls on the same instance.
 */
package com.lanvebex.enovia.compare;

import com.lanvebex.SNResourceServices.SNResourceServices;
import com.lanvebex.basicServicesClasses.ENONavUtils;
import com.lanvebex.basicServicesClasses.ENOResourcesServices;
import com.lanvebex.basicServicesClasses.beans.Icon;
import com.lanvebex.basicServicesClasses.itf.ObjectWrapperAbstract;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.fcs.mcs.FileURL;
import com.calnera.fcs.mcs.FileURLDefaultPolicy;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;
import com.calnera.servlet.Framework;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectList;
import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

@Path("")

public class CompareWebService extends RestService {

    /**
     * Query parameter names: objectIds carries a comma-separated list that must pass
     * validateObjectIDList, while objectId carries one id that must pass validateObjectID.
     */
    public static final String QPARAM_OBJECTIDS = "objectIds";
    public static final String QPARAM_OBJECTID = "objectId";

    /**
     * compareOption is a comma-separated flag string tested by substring for CW_SERVER_TIMING,
     * USE_MCS, V1 and raw, and also handed whole to CompareEngine.setOption; fetchDepth "0" asks
     * for an all-depth expansion.
     */
    public static final String QPARAM_COMPARE_OPTIONS = "compareOption";
    public static final String QPARAM_FETCH_DEPTH = "fetchDepth";

    /**
     * Root URL query parameter used by the thumbnail and icon endpoints to prefix default icon
     * paths and to build file URLs.
     */
    public static final String QPARAM_ROOT_SPACE_URL = "root3DSpaceUrl";

    /**
     * PROPS lists extra properties separated by commas; fetchModels sends the "INST."-prefixed
     * ones to relationship selects and the "REF."-prefixed or unprefixed ones to object selects.
     */
    public static final String QPARAM_PROPS = "PROPS";

    /**
     * Bodies of the 401 and 400 responses; str_OBJ_NOT_FOUND is the error text recorded for ids
     * whose expansion returned no rows.
     */
    public static final String RESPONSE_UNAUTH_ACCESS = "Unauthorised Access";
    public static final String RESPONSE_BAD_REQUEST = "Bad Request";
    public static final String str_ERROR = "error";
    public static final String str_OBJ_NOT_FOUND = "OBJ_NOT_FOUND";

    /**
     * JSON keys written to the node, occurrence and relationship tables; name, revision, owner,
     * current and type also serve as select expressions, so rows are read back under the same
     * strings.
     */
    private static final String KEY_NODE_ID     = "nodeid";
    private static final String KEY_MODMS       = "modms";
    private static final String KEY_ATTRIBUTES  = "attributes";
    private static final String KEY_REVISION    = "revision";
    private static final String KEY_OWNER       = "owner";
    private static final String KEY_CURRENT     = "current";
    private static final String KEY_NAME        = "name";
    private static final String KEY_LEVEL       = "level";

    /**
     * Keys for occurrence entries, node entries and revision results; majororder and minororder
     * are also the select names sorted and filtered on in getRevisionsV6.
     */
    private static final String KEY_OCCURRENCE_ID   = "occurrenceid";
    private static final String KEY_PHYSICAL_ID     = "physicalid";
    private static final String KEY_CGR_URL         = "cgrurl";
    private static final String KEY_RESULTS         = "results";
    private static final String KEY_MAJOR_ORDER     = "majororder";
    private static final String KEY_MINOR_ORDER     = "minororder";
    private static final String KEY_VERSION_ID      = "versionid";
    private static final String KEY_TYPE            = "type";
    private static final String KEY_ICON            = "icon";

    /**
     * Keys of occurrence-relationship entries, plus the major revision select read by
     * buildBusSelectsV6 and packObjJSON.
     */
    private static final String KEY_PARENT          = "parent";
    private static final String KEY_CHILD           = "child";
    private static final String KEY_RELATIONSHIP    = "relationship";
    private static final String KEY_MAJOR_REVISION  = "majorrevision";

    
    // ids with attribute characters
    public static final String TREE_ORDER_ATTRIBUTE_V5 = "attribute[TreeOrder]";
    /**
     * Tree-order select for non-MCAD relationships; createTables reads this one first and uses the
     * V5 form only when the row has no value for it.
     */
    public static final String TREE_ORDER_ATTRIBUTE_V6 = "attribute[PLMInstance.V_TreeOrder]";
    private static final String IEF_UUID_ATTRIBUTE = "attribute[IEF-UUID]";
    /**
     * External-id select added to non-MCAD relationship selects and written as PLM_ExternalID on
     * relationship entries when present.
     */
    private static final String PLM_EXTERNALID_ATTRIBUTE = "attribute[PLMInstance.PLM_ExternalID]";
    
    /**
     * Most constants come in pairs: the SELECT_ form is the expression requested from the database
     * and the key under which rows return it, while the ATTR_ form is the key written into the
     * client JSON.
     */
    public static final String SELECT_PHYSICALID = "physicalid";
    public static final String ATTR_PHYSICALID = SELECT_PHYSICALID;         // field returned to client; we use the select here
    public static final String SELECT_MODIFIED  = "modified";
    public static final String ATTR_MODIFIED  = SELECT_MODIFIED;
    /**
     * Id of the CgrViewable object reached through the Viewable relationship; requested with every
     * expansion alongside its physical id.
     */
    public static final String SELECT_CGRVIEWABLE_ID  = "from[Viewable].to[CgrViewable].id";

    /**
     * Source objects of an extracted MCAD object, several separated by '|'; getOrigRootSourceId
     * walks from the first of them to a root source stored under the -root key.
     */
    public static final String SELECT_MCAD_SRC_OBJ_V5 = "attribute[MCADInteg-SourceObj]";
    public static final String ATTR_MCAD_SRC_OBJ_V5 = "MCADInteg-SourceObj";
    public static final String ATTR_MCAD_SRC_OBJ_V5_ROOT = "MCADInteg-SourceObj-root";
    /**
     * Derived-from reference of a V6 object; getRootNodeForAttr follows it repeatedly to reach the
     * start of the derivation chain.
     */
    public static final String SELECT_DERIVED_FROM_V6 = "attribute[PLMReference.V_DerivedFrom]";
    public static final String ATTR_DERIVED_FROM_V6 = "PLMReference.V_DerivedFrom";

    /**
     * Physical id of the object this one is a version of; node tables and getObjectInfo fall back
     * to the object's own physical id when it is empty.
     */
    public static final String SELECT_REVISION_PHYSICAL_ID = "from[VersionOf].to.physicalid";
    public static final String ATTR_REVISION_PHYSICAL_ID = "revision-physicalid";

    public static final String SELECT_PLM_ENTITY_VNAME = "attribute[PLMEntity.V_Name]";
    public static final String ATTR_PLM_ENTITY_VNAME = "PLMEntity.V_Name";

    public static final String SELECT_TITLE = "attribute[Title]";
    public static final String ATTR_TITLE = "Title";

    /**
     * Physical id of the latest version, written under revision-latest-version in node attributes
     * and object info.
     */
    public static final String SELECT_REV_LATEST_VER_PID = "from[Latest Version].to.physicalid";
    public static final String ATTR_REV_LATEST_VER_PID = "revision-latest-version";

    /**
     * Physical id of the connection a row was reached through; it becomes ConnectionId on the
     * occurrence and physicalid on the relationship entry.
     */
    public static final String SELECT_CNXN_PHYSID = "physicalid[connection]";
    private static final String ATTR_CNXN_PHYSID = "ConnectionId";
    
    public static final String SELECT_IEF_UUID = "attribute[IEF-UUID]";
    private static final String ATTR_IEF_UUID = "IEF-UUID";

    public static final String SELECT_PLM_EXTERNAL_ID = "attribute[PLMInstance.PLM_ExternalID]";
    private static final String ATTR_PLM_EXTERNALID = "PLM_ExternalID";

    /**
     * Placement of a V5 child as a text matrix; genXForm uses it directly, and the xform key is
     * skipped by findMissing because occurrences always carry their own xform.
     */
    public static final String SELECT_SPATIAL_LOCATION = "attribute[Spatial Location]";
    private static final String ATTR_SPATIAL_LOCATION = "xform";

    
    /**
     * Logical-delete stamp requested for each V5 revision so the client receives it in the
     * revision rows.
     */
    public static final String SELECT_LOGICALDELETESTAMP = "attribute[LogicalDeleteStamp]";
    /**
     * Parent lookups use from.physicalid and fall back to to.physicalid when the row has no from
     * side.
     */
    public static final String SELECT_FROM_PHYSID = "from.physicalid";
    public static final String SELECT_TO_PHYSID = "to.physicalid";
    /**
     * Physical id of the associated CGR viewable, which getCGRURL_V5 uses as the object whose
     * files are searched.
     */
    public static final String SELECT_ASSOC_CGR_PHYSID = "from[Viewable].to[CgrViewable].physicalid";
    public static final String ATTR_IS_MCAD = "isMCAD";
    public static final String ATTR_IS_VIEWER_SUPPORTED = "isViewerSupported";
    public static final String ATTR_IS_TYPEOF_3DSHAPE = "isTypeOf3DShape";
    public static final String ATTR_TREE_ORDER = "treeOrder";

    /**
     * Logical id of the connection, always requested on relationships; requested as a REF property
     * it is also copied onto each occurrence entry.
     */
    public static final String SELECT_INST_LOGICALID = "logicalid[connection]";
    public static final String ATTR_LOGICALID = "inst_logicalid";
    public static final String ATTR_INST_LOGICALID_V2 = SELECT_INST_LOGICALID;


    /**
     * World-orientation attribute read from each expanded object and passed to the client as
     * vWorldOrientation.
     */
    public static final String SELECT_WORLD_ORIENTATION = "attribute[XCADOrientationExt.V_WorldOrientation]";
    public static final String ATTR_WORLD_ORIENTATION = "vWorldOrientation";

    /**
     * Type-check codes for checkIsOKType; OK_TYPE_ALL is handled in isOKType by trying V6, then
     * OTHER, then V5 until one matches.
     */
    private static final int OK_TYPE_OTHER = 0;
    private static final int OK_TYPE_ALL = 1;
    private static final int OK_TYPE_V5 = 5;
    private static final int OK_TYPE_V6 = 6;

    /**
     * Base type whose subtypes count as V6 objects in type checks, thumbnails and getObjectInfo's
     * isMCAD flag.
     */
    public static final String type_VPM_BASE = "PLMEntity";

    /**
     * Symbolic schema names, resolved through PropertyUtil.getSchemaProperty before any kind-of
     * test.
     */
    private static final String type_mCADModel = "type_MCADModel";

    private static final String type_CADDrawing = "type_CADDrawing";

    private static final String type_EBOM_PART = "Part";

    public static final String type_REQ_SPEC = "Requirement Specification";
    private static final String type_FILTER_BASE = "ENOStrRefinementSpecification";
    public static final String type_WORKSPACE_VAULT = "Workspace Vault";
    public static final String type_WORKSPACE = "Workspace";
    public static final String type_CHANGE_REQUEST = "Change Request";
    public static final String type_CHANGE_ACTION = "Change Action";
    public static final String type_PERSON = "Person";
    public static final String type_DOCUMENT = "Document";    
    public static final String type_PART_FAMILY = "Part Family";
    public static final String type_PRODUCTS = "Products";

    /**
     * Types accepted by the OK_TYPE_OTHER check; the scan stops at the first one the object is a
     * kind of.
     */
    public static final String[] otherOKTypeList = { type_EBOM_PART, type_FILTER_BASE, type_WORKSPACE, type_WORKSPACE_VAULT, type_CHANGE_REQUEST, type_CHANGE_ACTION, type_PERSON, type_DOCUMENT, type_PART_FAMILY, type_PRODUCTS };

    /**
     * 3DShape takes precedence in isViewerSupported, VPMReference triggers the related-3DShape
     * search for thumbnails, and the derived-representation type names the object holding viewable
     * and thumbnail files.
     */
    private static final String subType_3DSHAPE_BASE = "3DShape";
    private static final String subType_PRODUCT_BASE = "VPMReference";
    private static final String subType_PLM_DERIVED_REP = "PLMDerivedObjRepresentation";

    // Extenders for any known types
    private static final Map<String, String[]> registeredExpanders = new HashMap<>();
    
    static {
        // Maps a base type to a class name and static method name; getProcessingFunction picks the
        // entry by kind-of test, and fetchModels invokes it with (Context, id, root URL) and
        // parses the returned JSON string.
        registeredExpanders.put("Part", new String[] {"com.lanvebex.enovia.bom.modeler.util.BOMMgtCompareUtil", "expandFromDB"} );
    }

    /**
     * Per-type caches filled by buildNodeTableEntry on first sight of a type, so isViewerSupported
     * runs once per type for as long as this instance lives.
     */
    HashMap<String,Boolean> lut_viewerSupport = new HashMap<>();
    HashMap<String,Boolean> lut_isTypeOf3DShape = new HashMap<>();
    /**
     * isCloud is recomputed at the start of each fetchModels call; isCompareV1 is assigned only
     * when compareOption is non-empty and otherwise keeps its earlier value.
     */
    boolean isCloud;
    boolean isCompareV1 = false;
    /**
     * Decides cloud mode and caches the answer on the context as custom data "isCloud". Without
     * cached data, the cloud-mode property decides: "true" means cloud. "auto" means cloud only
     * when printing the context tenant returns non-blank text. Any other value, or none, means not
     * cloud. Any exception returns false without storing anything.
     */
    private boolean getIsCloud(Context context) throws FrameworkException {
    	boolean isCloud = false;
    	
    	try {
    		String tmp = context.getCustomData("isCloud");
    		if (tmp != null) {
    			if (tmp.equalsIgnoreCase("true")) {
    				isCloud=true;
    			}
    		} else {
    			String isCloudMode = EnoviaResourceBundle.getProperty(context, "emxFrameWork.Mode.Cloud");
    			if (isCloudMode != null) {
    				if ("true".equalsIgnoreCase(isCloudMode)) {
    					isCloud=true;
    				} else if ("auto".equalsIgnoreCase(isCloudMode)) {
    					// The trimmed tenant print is the only signal in auto mode: an empty
    					// answer leaves isCloud false.
    					String mqlPrint = MqlUtil.mqlCommand(context,"print context select tenant dump").trim();
                        if (mqlPrint != null && !"".equalsIgnoreCase(mqlPrint.trim())) {
                            isCloud= true;
                        }
    				}
    			}

    			// Storing the decision on the context lets later calls on the same context skip
    			// both the property read and the tenant command.
    			context.setCustomData("isCloud", String.valueOf(isCloud));
    		}
    	} catch(Exception e) {
    		
    	}
    	
    	return isCloud;
    }

    /**
     * Carries only an object type to the icon service in getIcon and getIconURL; the type-only and
     * two-argument constructors delegate to the three-argument one, filling missing fields with
     * empty strings.
     */
    static class ThumbnailInfo extends ObjectWrapperAbstract {
    	public String url;
    	public String modified;
    	
		public ThumbnailInfo(String _url, String _modified) {
			this(_url, _modified, "");
		}
		
		public ThumbnailInfo(String _type) {
			this("", "", _type);
		}
		
		public ThumbnailInfo(String _url, String _modified, String _type) {
			super(_type);
			this.url = _url;
			this.modified = _modified;
		}
		
		public List<String> getAttribute(String attribute) {
			return null;
		}
    }

    private long getTimeMS() {
    	return (new Date()).getTime();
    }
    
    /**
     * Formats elapsed seconds since startTimeMS after the message; for example 1530 ms elapsed
     * with "GET OBJS" gives "GET OBJS: 1.53".
     */
    private String mkLogEntry(long startTimeMS, String msg) {
    	long elapsed = this.getTimeMS() - startTimeMS;
    	double res = elapsed / 1000.0;
    	String tInfo = msg + ": " + res;  
    	return tInfo;
    }
    
    /**
     * Wraps accumulated timing text as an object with TIME_INFO and type DEBUG; fetchModels
     * appends it last to its results when CW_SERVER_TIMING is set.
     */
    private JSONObject wrapLogEntry(String msg) {
    	JSONObject t = new JSONObject();
    	try {
	    	t.put("TIME_INFO", msg);
	    	t.put("type", "DEBUG");
    	} catch (Exception E) {
    		
    	}
    	
    	return t;
    }
    
    /**
     * Builds the fresh, mutable base list of object selects that buildNodeTableEntry reads from
     * each row; fetchModels appends custom REF properties to this list, so a new list is needed
     * per id.
     */
    private StringList getObjSelects(Context context) {
        StringList objSelects = new StringList();
        objSelects.add(SELECT_PHYSICALID);
        objSelects.add(KEY_NAME);
        objSelects.add(SELECT_MODIFIED);
        objSelects.add("originated");
        objSelects.add(KEY_REVISION);
        objSelects.add(KEY_OWNER);
        objSelects.add(KEY_CURRENT);
        objSelects.add(KEY_TYPE);
        objSelects.add(SELECT_MCAD_SRC_OBJ_V5);
        objSelects.add(SELECT_DERIVED_FROM_V6);
        objSelects.add(SELECT_REVISION_PHYSICAL_ID);

        objSelects.add(SELECT_ASSOC_CGR_PHYSID);
        objSelects.add(SELECT_CGRVIEWABLE_ID);

        objSelects.add(SELECT_REV_LATEST_VER_PID);

        objSelects.add(SELECT_PLM_ENTITY_VNAME);
        objSelects.add(SELECT_WORLD_ORIENTATION);

        // The Title attribute name comes from the schema, so the select matches SELECT_TITLE only
        // when the schema resolves it to Title.
        objSelects.add(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Title")));

        return objSelects;
    }

    /**
     * Builds relationship selects for the expansion: MCAD structures need the spatial-location
     * placement and V5 tree order, while others need the V6 tree order, find number, external id
     * and twelve matrix components; both get the connection, UUID and logical-id selects.
     */
    private StringList getRelSelects(Context context, boolean isMCAD) {
        StringList relSelects = new StringList();

        if (isMCAD) {
            relSelects.add(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_SpatialLocation")));      // for V5
            relSelects.add(TREE_ORDER_ATTRIBUTE_V5);
        } else {
            relSelects.add(TREE_ORDER_ATTRIBUTE_V6);
            relSelects.add("Find Number");
            relSelects.add(PLM_EXTERNALID_ATTRIBUTE);
            // The twelve matrix values genXForm reads in order 1 to 12; if any is empty the
            // placement falls back to identity.
            relSelects.add("attribute[LPAbstractInstance.V_matrix_1]");
            relSelects.add("attribute[LPAbstractInstance.V_matrix_2]");
            relSelects.add("attribute[LPAbstractInstance.V_matrix_3]");
            relSelects.add("attribute[LPAbstractInstance.V_matrix_4]");
            relSelects.add("attribute[LPAbstractInstance.V_matrix_5]");
            relSelects.add("attribute[LPAbstractInstance.V_matrix_6]");
            relSelects.add("attribute[LPAbstractInstance.V_matrix_7]");
            relSelects.add("attribute[LPAbstractInstance.V_matrix_8]");
            relSelects.add("attribute[LPAbstractInstance.V_matrix_9]");
            relSelects.add("attribute[LPAbstractInstance.V_matrix_10]");
            relSelects.add("attribute[LPAbstractInstance.V_matrix_11]");
            relSelects.add("attribute[LPAbstractInstance.V_matrix_12]");
        }

        relSelects.add(SELECT_FROM_PHYSID);
        relSelects.add(SELECT_CNXN_PHYSID);

        relSelects.add(SELECT_IEF_UUID);
        // The modification-status attribute name is resolved from its symbolic schema name before
        // being wrapped in attribute[].
        String relSelect = PropertyUtil.getSchemaProperty(context,"attribute_RelationshipModificationStatusinMatrix");
        relSelects.add("attribute["+relSelect+"]");

        relSelects.add(SELECT_INST_LOGICALID);

        return relSelects;
    }

    /**
     * Returns the comma-separated relationship pattern for the expansion: CAD relationship types
     * for MCAD roots, otherwise the core instance types plus EBOM, specification, sub-requirement
     * and parameter aggregation.
     */
    private String getRelTypes( boolean isMcad) {
        String basic_types = "PLMCoreInstance,PLMCoreRepInstance";
        String relTypes;
        if (isMcad) {
            relTypes = "CAD SubComponent" + "," + "CatDesignTable" + "," +
                    "CatAnalysis" + "," + "CatProcess" + "," + "CAD Representation";
        } else {
            basic_types += ","+"EBOM";
            relTypes =  basic_types + "," + "Specification Structure" + "," + "Sub Requirement" + "," + "ParameterAggregation";
        }

        return relTypes;
    }


    /**
     * Returns the requested props not already in objSelects, in request order, skipping "xform";
     * for example selects containing name with props [name, color, xform] yield [color]. A null
     * props list yields an empty result.
     */
    private StringList findMissing(StringList objSelects, ArrayList<String> props) {

        StringList missing = new StringList();

        if (props != null) {
            for (int i = 0 ; i < props.size(); i ++) {
                String k  = props.get(i);
                if (! k.equals(ATTR_SPATIAL_LOCATION)) {
                    if (objSelects.indexOf(k) == -1) missing.add(k);
                } else {
                    System.out.println("Exclugin 'XFORM' (special case)");
                }
            }
        }

        return missing;
    }

    // Returns the piecewise CGR model tables for each of the given object ids;
    // ids whose type has a registered expander are expanded by that expander instead.
    @GET
    @Path("/fetchModels")
    @Produces({"application/json", "application/ds-json"})

    public Response fetchModels(@javax.ws.rs.core.Context HttpServletRequest request,
                                @javax.ws.rs.core.Context HttpServletResponse response,
                                @DefaultValue("") @QueryParam(QPARAM_OBJECTIDS) String objectIds,
                                @DefaultValue("") @QueryParam(QPARAM_COMPARE_OPTIONS) String compareOption,
                                @DefaultValue("") @QueryParam(QPARAM_PROPS) String dbProps,
                                @DefaultValue("-1") @QueryParam(QPARAM_FETCH_DEPTH) String fetchDepth) throws Exception {
        // Builds the compare tables for each requested id. The root URL derived from the request
        // is passed to expanders and file URL builders.
        Context context = null;
        String msgFromServer = null;
        String root3Dspace_URL = Framework.getFullClientSideURL(request, response, "");
        
        
        try {
            // Authentication failure ends the call with 401 and the exception message, before any
            // id is parsed.
            context = getAuthenticatedContext(request, false);
        } catch (Exception e) {
            System.out.println(RESPONSE_UNAUTH_ACCESS + ": " + e.getMessage() + "\n");
            e.printStackTrace();
            return Response.status(401).entity(RESPONSE_UNAUTH_ACCESS + ": " + e.getMessage()).build();
        }
        // Refreshed before any viewable URL lookup because buildNodeTableEntry reads this field to
        // choose the cloud route.
        isCloud = this.getIsCloud(context);
        JSONArray results = new JSONArray();

        JSONArray failedIds = new JSONArray();

        // Custom property names split into object-level (REF) and relationship-level (INST) lists;
        // both stay empty when PROPS has no entries.
        ArrayList<String> refProps = new ArrayList<>();
        ArrayList<String> instProps = new ArrayList<>();

        // Every id must be 32 hex digits or four dot-separated decimal groups; one bad id rejects
        // the whole request with 400.
        if ((objectIds != null) && objectIds.length() > 0 && validateObjectIDList(objectIds)) {
            String [] objIds = objectIds.split(",");
            boolean useMCS = false;
            boolean serverTiming = false;
            Iterator objsItr;
            boolean status;

            System.out.println("----------------");
            System.out.println("dbProps: '"+dbProps+"'");
            System.out.println("----------------");
            // Example: "REF.color,INST.pos,weight" gives refProps [color, weight] and instProps
            // [pos]; the prefix is removed with substring.
            String [] PROPS = dbProps.split(",");
            String p;
            for (int i = 0 ; i < PROPS.length; i++) {
                p = PROPS[i];
                if (p.startsWith("INST.")) {
                    instProps.add(p.substring(5));
                } else if (p.startsWith("REF.")) {
                    refProps.add(p.substring(4));
                } else {
                    refProps.add(p);
                }
            }

            System.out.println("REF_props: '"+refProps+"'");
            System.out.println("INST_props: '"+instProps+"'");

            // A new engine per request, so options set here apply only to this call's expansions.
            CompareEngine cengine = new CompareEngine();

            if (! compareOption.isEmpty()) {
                if (compareOption.contains("CW_SERVER_TIMING")) {
                    serverTiming = true;
                }

                if (compareOption.contains("USE_MCS")) {
                    useMCS = true;
                }
                // Substring test, so any option text containing V1 switches buildNodeTableEntry to
                // the V1 viewable rules.
                this.isCompareV1 = compareOption.contains("V1");
                cengine.setOption(compareOption.split(","));
            }

            // More than two ids, or fetchDepth "0", asks the engine for all levels; for example
            // three ids expand fully whatever fetchDepth says.
            boolean allDepth = (objIds.length > 2) || (fetchDepth.equals("0"));

            String cTimingInfo = new String();         // accumulator for debug/timing info
            long t_start = getTimeMS();
            long t_accum;
            // Despite its name, this map is the viewable-URL cache handed to createTables, keyed
            // by physical id and shared by every id in this request, so an object met under two
            // roots resolves its URL once.
            HashMap<String,String> nodeTable = new HashMap<>();
            JSONObject t;
            String [] pf_info;
            for (int idx = 0; idx < objIds.length; idx++) {
                String id = objIds[idx];
                // check to see if we have a custom processor for this;

                pf_info = getProcessingFunction( context, id, registeredExpanders );
                if (pf_info != null) {
                    try {
                        String clsName = pf_info[0];
                        String methodName = pf_info[1];
                        // The expander is looked up by name and called as a static method with a
                        // null target, so its class must be loadable and its method public with
                        // (Context, String, String) parameters returning a JSON string.
                        Class invocationClass = Class.forName(clsName);
                        Method testMethod = invocationClass.getMethod(methodName, Context.class, String.class, String.class);
                        Object[] args = { context, id, root3Dspace_URL };
                        String results_str = (String) testMethod.invoke(null, args );

                        JSONObject resObj = new JSONObject(results_str);
                        t = null;
                        // The returned JSON must have success equal to "true" ignoring case; then
                        // its data object is appended, otherwise errorInfo is thrown into the
                        // catch below.
                        status = resObj.getString("success").equalsIgnoreCase("true");
                        if (status) {
                            JSONObject data = resObj.getJSONObject("data");
                            results.put(data);
                        } else {
                            String expandError = resObj.getString("errorInfo");
                            throw new Exception(expandError);
                        }
                    } catch ( Exception e ) {
                        String msg="Expand failed; likely missing object: "+e.getMessage();
                        System.out.println("fetchModels error: "+msg);
                        e.printStackTrace();

                        t = new JSONObject();
                        t.put("physicalid", id);
                        t.put("error", msg);
                        failedIds.put(t);
                    }

                } else {
                    // otherwise we use "classic compare"

                    t_accum = getTimeMS();
                    // Classic path: selects are built per id because custom properties are
                    // appended to fresh lists, and the timing entry measures selects plus
                    // expansion.
                    MapList list = null;
                    StringList objSelects;
                    StringList missingObjSelects = null;
                    StringList missingRelSelects = null;
                    StringList relSelects;
                    try {
                        DomainObject topObj = new DomainObject(id);
                        objSelects = getObjSelects(context);

                        // Custom REF properties become extra object selects, and the same list
                        // later tells createTables which values to copy onto node entries.
                        missingObjSelects = findMissing(objSelects, refProps);

                        Iterator itr = missingObjSelects.iterator();
                        while (itr.hasNext()) {
                            String mSel = (String) itr.next();
                            System.out.println("*** ADDING CUSTOM OBJ PROP:"+mSel);
                            objSelects.add(mSel);
                        }
                        System.out.println ("FINAL OBJ Selects:'"+objSelects+"'");

                        String mCADModelType = PropertyUtil.getSchemaProperty(context,type_mCADModel);
                        String cadDrawingType = PropertyUtil.getSchemaProperty(context,type_CADDrawing);

                        // The root type decides MCAD handling for selects and relationship types;
                        // createTables separately makes the same two-type test through isOKType to
                        // choose the placement source.
                        boolean isMCAD = topObj.isKindOf(context, mCADModelType) || topObj.isKindOf(context, cadDrawingType);

                        relSelects = getRelSelects( context, isMCAD);


                        // Custom INST properties are appended to the relationship selects and
                        // later copied onto each occurrence entry.
                        missingRelSelects = findMissing(relSelects, instProps);
                        missingRelSelects.forEach(mSel -> {
                            System.out.println("*** ADDING CUSTOM REL PROP:"+mSel);
                            relSelects.add(mSel);
                        });

                        // A logical-id property requested as REF is also added to the occurrence
                        // extras, so the connection logical id appears on occurrences.
                        itr = missingObjSelects.iterator();
                        while (itr.hasNext()) {
                            String mSel = (String) itr.next();
                            if (ATTR_INST_LOGICALID_V2.equals(mSel)) {
                                missingRelSelects.add(ATTR_INST_LOGICALID_V2);
                            }
                        }


                        System.out.println ("FINAL REL Selects:'"+relSelects+"'");
                        list = cengine.getObj( context, topObj, objSelects, relSelects, getRelTypes( isMCAD), allDepth);

                    } catch (Exception e) {

                        System.out.println("EXCEPTION getting object info for : "+id);
                    }

                    cTimingInfo+=mkLogEntry(t_accum,"GET OBJS");

                    if (list == null) {
                        t =  new JSONObject();
                        t.put("physicalid", objIds[idx]);
                        t.put("error", str_OBJ_NOT_FOUND);
                        failedIds.put(t);
                    } else {
                        // With the raw option, each row map is turned straight into JSON and the
                        // rows for this id are appended as one array, without tables.
                        boolean designPulseRawData = ( compareOption.indexOf("raw") != -1 );
                        if ( designPulseRawData) {
                            // just return the raw data from the server without any manipulation
                            JSONArray resultsRaw = new JSONArray();
                            for (objsItr = list.iterator(); objsItr.hasNext();) {
                                Map<?,?> row = (Map<?,?>) objsItr.next();
                                JSONObject json = new JSONObject(row);
                                resultsRaw.put(json);
                            }
                            results.put(resultsRaw);
                        }
                        else {
                            t_accum = getTimeMS();
                            // The tables for this id join the results in request order, sharing
                            // the viewable-URL cache with the other ids.
                            JSONObject tables = createTables(context, root3Dspace_URL, list, missingObjSelects, missingRelSelects, useMCS, nodeTable);
                            cTimingInfo+=mkLogEntry(t_accum," CreateTables");
                            results.put(tables);
                        }
                    }
                }
            }

            // Failures are reported together in one object with a Failed_idlist key, placed after
            // all successful results.
            if (failedIds.length() > 0) {
                t = new JSONObject();
                t.put("Failed_idlist", failedIds);
                results.put(t);
            }

            cTimingInfo+=mkLogEntry(t_start," [OVERALL");
            cTimingInfo+="] ";

            // The timing entry, when requested, is the last element of the results array.
            if (serverTiming) {
                results.put(wrapLogEntry(cTimingInfo));
            }

            msgFromServer = results.toString();
        } else {
            return Response.status(400).entity(RESPONSE_BAD_REQUEST).build();
        }

        // Successful responses are sent as JSON with no-cache headers.
        return buildResponseWithNoCache(true, msgFromServer);
    }

    /**
     * Assembles one node entry; cgrurl and icon are written only when non-empty, so a node without
     * a viewable simply lacks the key.
     */
    private JSONObject createNodeTableEntry( int nodeId, String pid, String type, String rev, String modified, String modms,
                                             String cgrURL, String strIcon, JSONObject attrTable) {

        JSONObject nodeEntry = new JSONObject();
        try {

            nodeEntry.put(SELECT_PHYSICALID, pid);
            nodeEntry.put(KEY_TYPE, type);
            nodeEntry.put(KEY_REVISION, rev);
            nodeEntry.put(SELECT_MODIFIED, modified);
            nodeEntry.put(KEY_MODMS, modms);
            nodeEntry.put(KEY_NODE_ID, nodeId);

            if (cgrURL != null && cgrURL.isEmpty() == false) {
                nodeEntry.put(KEY_CGR_URL, cgrURL);
            }

            if (strIcon != null && strIcon.length() > 0) {
                nodeEntry.put(KEY_ICON, strIcon);
            }
            nodeEntry.put(KEY_ATTRIBUTES, attrTable);
        } catch (Exception e) {
            System.out.println("Exception creating nodeTableEntry for pid: "+pid);
            e.printStackTrace();
        }
        return nodeEntry;
    }

    /**
     * Packs the node attribute table; buildNodeTableEntry passes "" for every missing string
     * value, so each attribute key is always present.
     */
    private JSONObject createNodeAttrTable(String rev, String owner, String current,
                                           String name, String title, String plmName,
                                           String revPhysicalID, String mcadSource, String mcadSourceRoot,
                                           String plmSource,
                                           String plmlevel, String latestVer, String vWorldOrientation,                                    boolean isSupported, boolean isTypeOf3DShape) {
        JSONObject attrTable = new JSONObject();
        try {
            attrTable.put(KEY_REVISION, rev);
            attrTable.put(KEY_OWNER, owner);
            attrTable.put(KEY_CURRENT, current);
            attrTable.put(KEY_NAME, name);
            attrTable.put(ATTR_TITLE, title);
            attrTable.put(ATTR_PLM_ENTITY_VNAME, plmName);
            attrTable.put(ATTR_REVISION_PHYSICAL_ID, revPhysicalID);
            attrTable.put(ATTR_MCAD_SRC_OBJ_V5, mcadSource);
            attrTable.put(ATTR_MCAD_SRC_OBJ_V5_ROOT, mcadSourceRoot);
            attrTable.put(ATTR_DERIVED_FROM_V6, plmSource);
            attrTable.put(KEY_LEVEL, plmlevel);
            attrTable.put(ATTR_REV_LATEST_VER_PID, latestVer);
            attrTable.put(ATTR_WORLD_ORIENTATION, vWorldOrientation);
            attrTable.put(ATTR_IS_VIEWER_SUPPORTED, isSupported);
            attrTable.put(ATTR_IS_TYPEOF_3DSHAPE, isTypeOf3DShape);


        } catch (Exception e) {
            System.out.println("Exception creating nodeAttrTable for : "+name);
            e.printStackTrace();
        }
        return attrTable;
    }

    /**
     * Follows attrOfInterest from source to source until the value is empty or points to itself,
     * returning the last id reached; for example A derived from B, B from nothing, returns B.
     * Errors return the id reached so far.
     */
    private String getRootNodeForAttr(String attrOfInterest,String source, Context context) {
        String nextSrc = source;
        try {
            while (nextSrc != null && nextSrc.length() != 0) {
                DomainObject obj = new DomainObject(nextSrc);
                String isDerived = obj.getInfo(context, attrOfInterest);
                if (isDerived == null || isDerived.length() == 0 || isDerived.equalsIgnoreCase(nextSrc)) break;
                nextSrc = isDerived;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nextSrc;
    }

    /**
     * Finds the root source of an MCAD extraction: it takes the first '|'-separated id, moves to
     * its first revision, and either stops there or follows that revision's root-source value
     * recursively. Errors or empty revision lists return null.
     */
    private String getOrigRootSourceId(String source,Context context) {

        String result = null;
        DomainObject obj;
        BusinessObjectList revList = null;
        BusinessObject bo = null;

        try {
            // An input made only of '|' separators splits to nothing and returns null at once.
            String [] ids = source.split("\\|");
            if (ids.length <= 0) return result;

            // we only currently allow *1* mcad src id; but some others (mechanical part) allow > 1
            String srcId = ids[0];
            obj = new DomainObject(srcId);
            revList = obj.getRevisions(context);
            if (revList.size() <= 0) return result;

            // The first element of the revision list is taken as the first revision, and its
            // existence is checked before reading it.
            bo = (BusinessObject) revList.getElement(0);
            if (bo != null && bo.exists( context)) {
                DomainObject obj1 = new DomainObject(bo);
                String firstPID = obj1.getInfo(context,ATTR_PHYSICALID);

                // When the source already is that first revision, it is the answer and no further
                // lookup happens.
                if (firstPID.equalsIgnoreCase(srcId)) {
                    // we already have 1st object, we're done (no need to recurse down more)
                    result = srcId;
                } else {
                    // A first revision without a root-source value is itself the root.
                    String nextSrc = obj1.getInfo(context, ATTR_MCAD_SRC_OBJ_V5_ROOT);
                    if (nextSrc == null || nextSrc.equals("")) {
                        result = firstPID;
                    } else {
                        result = getOrigRootSourceId(nextSrc,context);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the matched viewer type for an object, or "" when none applies. Drawing objects are
     * never supported. Otherwise the loop keeps the last listed type the object is a kind of,
     * except that a 3DShape match ends the scan at once. Errors return "".
     */
    public static String isViewerSupported(Context context, String physicalId) {
        String supportedType="";
        try {
            DomainObject obj = new DomainObject(physicalId);
            String t = obj.getInfo(context,KEY_TYPE);
            if (t.equals("Drawing")) {
                supportedType = ""; // drawings are *not* supported...
            } else {
                int n_allowedTypes = viewerSuppTypesList.size();
                for (int i = 0; i < n_allowedTypes; i++) {
                    String vType = (String) viewerSuppTypesList.get(i);
                    if (obj.isKindOf(context, vType)) {
                        supportedType = vType;
                        if (vType.equals(subType_3DSHAPE_BASE)) { // 3DShape takes precedence over any later match
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("failure determining if viewer supports given type");
        }

        return supportedType;
    }


    /**
     * Order matters: a later kind-of match replaces an earlier one in isViewerSupported, so moving
     * entries can change the reported type.
     */
    private static final List<String> viewerSuppTypesList ;
    static {
        viewerSuppTypesList = Arrays.asList(
                new String[] {
                        "CATProduct",
                        "CATPart",
                        "CATAnalysis",
                        "CATProcess",
                        "CATShape",
                        "CATIA CGR",
                        "CATIA Embedded Component",
                        subType_PRODUCT_BASE,
                        "VPMRepReference",
                        subType_3DSHAPE_BASE,
                        type_EBOM_PART
                }
        );
    }

    /**
     * Builds the node entry for the first row seen with a physical id, resolving derivation roots,
     * viewer support and the viewable URL. numNodes becomes the node id, so ids run 0, 1, 2 in
     * creation order. Any failure returns null.
     */
    private JSONObject buildNodeTableEntry( Context context, String baseURL, int numNodes, String physicalId, Map<?, ?> row, StringList nodeExtraProps,
                                            boolean useV5Model, boolean useMCS, HashMap<String, String> cgrCache) {

        JSONObject nodeTableEntry = null;
        try {
            // Fixed placeholder written as modms on every node.
            String modms = "000000000";

            String rev = (String) row.get(KEY_REVISION);
            String owner = (String) row.get(KEY_OWNER);
            String current = (String) row.get(KEY_CURRENT);
            String source = (String) row.get(SELECT_PLM_ENTITY_VNAME);
            String title = (String) row.get(SELECT_TITLE);
            String name = (String) row.get(KEY_NAME);
            String level = (String) row.get(KEY_LEVEL);
            String latestVer = (String) row.get(SELECT_REV_LATEST_VER_PID);

            String revPhysicalID = (String) row.get(SELECT_REVISION_PHYSICAL_ID);
            // Objects that are not a version of another report themselves as their revision
            // physical id.
            if (revPhysicalID == null || revPhysicalID.length() == 0) {
                revPhysicalID = physicalId;
            }

            // The root MCAD source is looked up only when the row names an extraction source;
            // otherwise it stays null and is sent as "".
            String mCADSrcExtractedObj, mCADSrcRootObj = null;
            mCADSrcExtractedObj =  (String) row.get(SELECT_MCAD_SRC_OBJ_V5);
            if (mCADSrcExtractedObj != null && mCADSrcExtractedObj.length() != 0) {
                mCADSrcRootObj = getOrigRootSourceId(mCADSrcExtractedObj,context);
            }

            String derivedFrom_rootId = "";
            String derivedFrom = (String) row.get(SELECT_DERIVED_FROM_V6);
            if (derivedFrom != null && derivedFrom.length() != 0) {
                derivedFrom_rootId = getRootNodeForAttr(SELECT_DERIVED_FROM_V6,derivedFrom,context);
            }

            String vWorldOrientation = (String) row.get(SELECT_WORLD_ORIENTATION);
            // cgr URL optimization: if we have already processed an occurrence of the given ID, it will have been found
            // and (perhaps) added to the cache...lets grab it!
            String cgrURL = null;

            String objType = (String) row.get(KEY_TYPE);

            // Both flags come from the per-type caches; a cache miss runs isViewerSupported once
            // and stores the results for later rows of the same type.
            Boolean viewerSupported = (Boolean)lut_viewerSupport.get(objType);
            Boolean isTypeOf3DShape = (Boolean)lut_isTypeOf3DShape.get(objType);

            String supportedType;
            if (viewerSupported == null) {
                supportedType = CompareWebService.isViewerSupported(context, physicalId);
                viewerSupported = new Boolean( ! supportedType.equals(""));
                isTypeOf3DShape = new Boolean( supportedType.equals("3DShape"));

                lut_viewerSupport.put(objType, viewerSupported);
                lut_isTypeOf3DShape.put(objType, isTypeOf3DShape);
            }

            if (viewerSupported) {

                // A viewable URL is wanted for every supported type in V1 mode, otherwise only for
                // 3DShape types.
                if (this.isCompareV1 || (!this.isCompareV1 && isTypeOf3DShape)) {
                    cgrURL = cgrCache.get(physicalId);
                    if (cgrURL == null) { // note: this might be due to cgr error condition, however, i'm choosing to try again.
                        // Route choice: cloud first; then the V5 route when the root is an MCAD
                        // model or drawing; then the V6 route in V1 mode; otherwise the cloud
                        // route again.
                        if (isCloud) {
                            cgrURL = getCGRURL_Cloud(context, baseURL, row, useMCS);
                        } else if (useV5Model) {
                            cgrURL = getCGRURL_V5(context, baseURL, row, useMCS);
                        } else if (this.isCompareV1) {
                            cgrURL = getCGRURL_V6(context, baseURL, row, useMCS);
                        } else {
                            cgrURL = getCGRURL_Cloud(context, baseURL, row, useMCS);
                        }

                        // Whatever came back is cached, but a null result is not detectable as a
                        // hit, so the next occurrence of that id tries again.
                        cgrCache.put(physicalId, cgrURL);
                    }
                }

            }

            // Small icon for the node, looked up per row by physical id and type.
            String icon = getIconURL(context, physicalId, objType);
            String modified = (String) row.get(SELECT_MODIFIED);
            
            
            JSONObject entry = createNodeTableEntry(numNodes, physicalId, (String) row.get(KEY_TYPE), rev, modified, modms, cgrURL, icon,
                    createNodeAttrTable( ( rev != null) ?rev:"",
                            (owner != null) ? owner:"",
                            (current != null)? current:"",
                            (name != null) ? name:"",
                            (title != null) ? title:"",
                            (source != null)? source:"",
                            (revPhysicalID != null)? revPhysicalID:"",
                            (mCADSrcExtractedObj != null) ? mCADSrcExtractedObj:"",
                            (mCADSrcRootObj != null) ? mCADSrcRootObj:"",
                            (derivedFrom_rootId != null) ? derivedFrom_rootId:"",
                            (level != null) ? level:"",
                            (latestVer != null) ? latestVer:"",
                            (vWorldOrientation != null) ? vWorldOrientation:"",
                            viewerSupported.booleanValue(),
                            isTypeOf3DShape.booleanValue()));

            // Custom REF properties are copied from the row under their select names; a missing
            // value is put as null.
            nodeExtraProps.forEach(k -> {
                String v = (String) row.get(k);
                try {
                    entry.put(k,v);
                } catch (MatrixException E) {
                    E.printStackTrace();
                }
            });

            nodeTableEntry = entry;

        } catch (Exception E) {
            System.out.println("Failure creating node table entry");
        }
        return nodeTableEntry;
    }

    /**
     * Builds an occurrence entry; each comma-separated xform value is parsed and re-printed as a
     * double string, so " 1.0" becomes "1.0" and "500" becomes "500.0". A value that fails to
     * parse leaves the entry without xform and ConnectionId.
     */
    private JSONObject createOCTableEntry(int occurrenceId, int nodeId, String xform, String connectionId) {
        JSONObject ocTableEntry = new JSONObject();

        try {
            ocTableEntry.put(KEY_OCCURRENCE_ID, occurrenceId);
            ocTableEntry.put(KEY_NODE_ID, nodeId);

            String[] xformList = xform.split(",");

            JSONArray xformFormatted = new JSONArray();
            for (int i = 0; i < xformList.length; i++){
                Double val = Double.parseDouble(xformList[i]);
                xformFormatted.put(val.toString());
            }

            ocTableEntry.put("xform", xformFormatted);

            ocTableEntry.put(ATTR_CNXN_PHYSID, connectionId);
        } catch (Exception e) {
            System.out.println("Exception creating OCTableEntry for entry # "+occurrenceId);
            e.printStackTrace();
        }
        return ocTableEntry;
    }

    /**
     * Builds a relationship entry linking parent and child occurrence numbers; the IEF-UUID and
     * external-id keys are written only when non-empty, while tree order and logical id are always
     * written.
     */
    private JSONObject createOCRTableEntry(int parent_occurenceId, int child_occurrenceId,
                                           String physicalId, String relType, String attrIEF_UUID,
                                           String attrPLMEXT_ID, String attrTreeOrder,


                                           String attrInst_logicalID) {


        JSONObject ocrTableEntry = new JSONObject();
        try {
            ocrTableEntry.put(KEY_PARENT,parent_occurenceId);
            ocrTableEntry.put(KEY_CHILD,child_occurrenceId);
            ocrTableEntry.put(SELECT_PHYSICALID, physicalId);

            ocrTableEntry.put(KEY_RELATIONSHIP, relType);

            ocrTableEntry.put(ATTR_TREE_ORDER, attrTreeOrder);

            if (attrIEF_UUID != null && attrIEF_UUID.isEmpty() == false) {
                ocrTableEntry.put(ATTR_IEF_UUID,attrIEF_UUID);
            }

            if (attrPLMEXT_ID != null && attrPLMEXT_ID.isEmpty() == false) {
                ocrTableEntry.put(ATTR_PLM_EXTERNALID,attrPLMEXT_ID);
            }

            ocrTableEntry.put(ATTR_LOGICALID,attrInst_logicalID);
        } catch (Exception e) {
            System.out.println("Exception creating OCRTableEntry for physicalID: "+physicalId);
            e.printStackTrace();
        }
        return ocrTableEntry;
    }


    /**
     * Returns a 16-value placement as text, either built from the twelve V6 matrix values or read
     * from the V5 spatial-location attribute, using the identity matrix when nothing usable is
     * found.
     */
    private String genXForm(boolean useV5Model, Map<?,?> row) {

        String xform = "";

        if (useV5Model == false) {

            // All twelve values are needed; the first empty one clears the text and ends the loop,
            // so a partial matrix becomes identity.
            for (int i = 0; i < 12; i++) {
                String tmp = (String) row.get("attribute[LPAbstractInstance.V_matrix_" + (i + 1) + "]");
                if (tmp != null && !tmp.isEmpty()) {
                    xform += tmp;
                    if (i != 11) {
                        xform += ",";
                    }
                } else {
                    xform = "";
                    break;
                }
            }

            // expand the 3x4 matrix to 4x4, translation scaled by 1000
            if (! xform.isEmpty()) {

                // Inserts 0.0 after each rotation row, scales the translation by 1000 and ends
                // with 1.0; for example "1,0,0,0,1,0,0,0,1,0.5,0,0" becomes
                // "1,0,0,0.0,0,1,0,0.0,0,0,1,0.0,500.0,0.0,0.0,1.0".
                String[] matrix = xform.split(",");
                double linearMnInMm = 1000;
                xform = matrix[0] + ",";
                xform += matrix[1] + ",";
                xform += matrix[2] + ",0.0,";
                xform += matrix[3] + ",";
                xform += matrix[4] + ",";
                xform += matrix[5] + ",0.0,";
                xform += matrix[6] + ",";
                xform += matrix[7] + ",";
                xform += matrix[8] + ",0.0,";
                xform += Double.toString(Double.parseDouble(matrix[9]) * linearMnInMm) + ",";
                xform += Double.toString(Double.parseDouble(matrix[10]) * linearMnInMm) + ",";
                xform += Double.toString(Double.parseDouble(matrix[11]) * linearMnInMm) + ",1.0";
            }

        } else {
            // V5 placement is already the full text form and is used as stored.
            xform = (String) row.get("attribute[Spatial Location]");
        }

        // otherwise use the default transformation value
        if (xform == null || xform.compareToIgnoreCase("Unassigned") == 0 || xform.length() == 0) {
            xform = new String (" 1.0, 0.0, 0.0, 0.0,  0.0, 1.0, 0.0, 0.0,  0.0, 0.0, 1.0, 0.0,  0.0, 0.0, 0.0, 1.0  ");
        }

        return xform;
    }

    /**
     * Returns an empty string, so createTables writes no options key.
     */
    private String getOptionsString() {
        String result = "";

        return result;
    }

    /**
     * Creates the node, occurrence and occurrence-relationship tables from the expanded rows
     *
     * @param context
     *            - the user context
     * @param baseURL
     *            - the base URL used for file URLs
     * @param list
     *            - the expanded rows, the root object first
     * @return the JSONObject containing the tables
     * @throws Exception
     *             if operation fails
     */
    private JSONObject createTables(Context context, String baseURL, MapList list, StringList nodeExtraProps, StringList rowExtraProps, boolean useMCS, HashMap<String, String> CGR_cache) throws Exception {

        // Node entries are de-duplicated by physical id through nodeTable, while every row that
        // finds its parent occurrence adds a new occurrence, so one object can appear many times
        // in the structure.
        JSONObject TablesObject = new JSONObject();
        HashMap<String,JSONObject> nodeTable = new HashMap<>();

        try {

            JSONArray nodeTableArray = new JSONArray();
            JSONArray occurrenceTableArray = new JSONArray();
            JSONArray ocrArray = new JSONArray();

            // The first row is the root; its type alone decides whether every row's placement
            // comes from V5 spatial location or the V6 matrix.
            Map<?,?> firstRow = (Map<?,?>) list.get(0);
            String pid = (String) firstRow.get(SELECT_PHYSICALID);
            DomainObject dobj = new DomainObject(new BusinessObject(pid));
            // Same MCAD model or drawing test used in fetchModels, repeated here through isOKType
            // with OK_TYPE_V5.
            boolean allowsMCAD = isOKType(context,dobj,OK_TYPE_V5);

            // Occurrence numbers are dense from 0 and advance only when an occurrence is really
            // added.
            int occurrenceId = 0;
            Iterator listItr = list.iterator();
            JSONObject nodeTableEntry;

            while (listItr.hasNext()) {
                try {
                    Map<?, ?> row = (Map<?, ?>) listItr.next();
                    String physicalId = (String) row.get(SELECT_PHYSICALID);
                    nodeTableEntry = nodeTable.get(physicalId);
                    // check to see if this is the first time we have encountered (saw) this pid

                    if (nodeTableEntry == null) {
                        // The current array length becomes the node id, so node ids match their
                        // positions in the nodes array.
                        nodeTableEntry = buildNodeTableEntry(context,baseURL,nodeTableArray.length(),physicalId,row,nodeExtraProps,allowsMCAD,useMCS,CGR_cache);
                        if (nodeTableEntry != null) {
                            nodeTable.put( physicalId, nodeTableEntry);
                            nodeTableArray.put(nodeTableEntry);
                        }
                    }

                    int nodeId = (int) nodeTableEntry.get(KEY_NODE_ID);

                    String connectionId =  (String)row.get(SELECT_CNXN_PHYSID);     // this is the physicalId of connection !!!

                    String attrIEF_UUID =  (String)row.get(SELECT_IEF_UUID);
                    String attrPLMEXTERNALID =  (String)row.get(SELECT_PLM_EXTERNAL_ID);
                    // V6 tree order is preferred; rows without it fall back to the V5 tree-order
                    // value.
                    String attrTreeOrder  = (String)row.get(TREE_ORDER_ATTRIBUTE_V6);
                    if (attrTreeOrder==null) attrTreeOrder  = (String)row.get(TREE_ORDER_ATTRIBUTE_V5);
                    String attrLOGICALID =  (String)row.get(SELECT_INST_LOGICALID);     // this is the logicalId of connection

                    boolean addOccurance = true;
                    // The parent is found through the from side of the connection, or the to side
                    // when from is empty; the root row has neither and is added with no
                    // relationship.
                    String fromPid = (String) row.get(SELECT_FROM_PHYSID);
                    if (fromPid == null || fromPid.length() == 0) {
                        fromPid = (String) row.get(SELECT_TO_PHYSID);
                    }

                    // The parent occurrence is the most recent occurrence of the parent's node,
                    // found by scanning the occurrence array backwards. For example, with
                    // occurrences 0:A, 1:B, 2:C, 3:B, a child of B is attached to 3. This is
                    // correct when each child row follows its parent's latest occurrence.
                    int parent_occurenceId=-1;
                    JSONObject parent;
                    if (fromPid != null && fromPid.length() != 0) {

                        int len_occurenceTableArry = occurrenceTableArray.length();
                        parent = nodeTable.get(fromPid);
                        if (parent != null) {
                            int parent_nodeId = 	 (int) parent.get(KEY_NODE_ID);

                            // numRows is the smaller of the counter and the array length, which
                            // advance together, so the scan covers every existing occurrence.
                            int numRows = occurrenceId;
                            if (len_occurenceTableArry < numRows) numRows = len_occurenceTableArry;

                            for (int i = numRows-1; i >= 0; --i) {
                                JSONObject tmpOccur= (JSONObject) occurrenceTableArray.get(i);
                                int tmpNodeId = (int) tmpOccur.get(KEY_NODE_ID);
                                if (tmpNodeId == parent_nodeId) {
                                    parent_occurenceId = i;
                                    break;
                                }
                            }

                        }

                        // a child row is only added once its parent occurrence is known
                        if (parent_occurenceId == -1) {
                            addOccurance = false;
                        } else {
                            // The child number is the occurrence number assigned just below,
                            // because the relationship is recorded before the occurrence itself is
                            // added.
                            ocrArray.put( createOCRTableEntry( parent_occurenceId, occurrenceId,connectionId, (String) row.get(KEY_RELATIONSHIP), attrIEF_UUID, attrPLMEXTERNALID, attrTreeOrder, attrLOGICALID));
                        }

                    }

                    if (addOccurance) {
                        String xform = genXForm( allowsMCAD,row);

                        // Occurrence entries carry the placement and connection id; custom INST
                        // properties are then copied from the row by select name.
                        JSONObject tmp = createOCTableEntry(occurrenceId,nodeId,xform,connectionId);
                        rowExtraProps.forEach(k -> {
                            String v = (String) row.get(k);
                            try {
                                tmp.put(k,v);
                            } catch (MatrixException E) {
                                E.printStackTrace();
                            }
                        });

                        occurrenceId++;
                        occurrenceTableArray.put(tmp);

                    }
                } catch (Exception E) {

                    // A failing row is logged and skipped without stopping the table build; the
                    // occurrence counter stays unchanged unless that row's occurrence was added.
                    System.out.println("Exception creating table entry: " + E);
                    System.out.println("Continuing...");
                }

            }

            // Header fields describe the piecewise viewer payload; rootoccurrence is 0 because the
            // root row, having no parent, is the first occurrence added.
            TablesObject.put( "accessComplete", "true");
            TablesObject.put( "uicontroltype", "piecewisecgrviewer");
            TablesObject.put( "version", 2			 );
            TablesObject.put( "rootoccurrence", 0);
            TablesObject.put( "createdBy", "WSE"			 );
            TablesObject.put( "nodes", nodeTableArray );
            TablesObject.put("occurrences", occurrenceTableArray);
            TablesObject.put("occurrencerelationships", ocrArray);
            String options = getOptionsString();

            if (! options.isEmpty()) {
                TablesObject.put("options",options);
            }
        } catch (Exception E) {
            System.out.println("Exception creating Tables");
            E.printStackTrace();
        }

        return TablesObject;
    }

    /**
     * Packs one revision row for the client; type is replaced by its translated display name from
     * getNLSString, and the stored name stays under internalType.
     */
    private JSONObject packObjJSON(Context context,Map<?,?> bo) throws Exception {

        JSONObject tmp = new JSONObject();
        tmp.put(SELECT_PHYSICALID,bo.get(SELECT_PHYSICALID));
        tmp.put(KEY_REVISION,bo.get(KEY_REVISION));
        tmp.put(KEY_MAJOR_REVISION,bo.get(KEY_MAJOR_REVISION));
        tmp.put(KEY_CURRENT, bo.get(KEY_CURRENT));
        tmp.put(KEY_MAJOR_ORDER,bo.get(KEY_MAJOR_ORDER));
        tmp.put(KEY_MINOR_ORDER,bo.get(KEY_MINOR_ORDER));
        tmp.put("PLMReference.V_DerivedFrom",bo.get(DomainObject.getAttributeSelect(ATTR_DERIVED_FROM_V6)));
        tmp.put("PLMEntity.V_Name",bo.get(SELECT_PLM_ENTITY_VNAME));
        tmp.put("name",bo.get(KEY_NAME));
        tmp.put("Title",bo.get(SELECT_TITLE));

        String internalObjType = (String)bo.get(KEY_TYPE);
        tmp.put("internalType",internalObjType);
        tmp.put(KEY_TYPE, getNLSString(internalObjType, context));
        return tmp;
    }
    /**
     * Selects for each V6 revision found by getRevisionsV6; packObjJSON reads these same keys back
     * from each row.
     */
    private StringList buildBusSelectsV6() throws Exception {
        StringList busSelectsList = new StringList();
        busSelectsList.addElement("id");
        busSelectsList.addElement(SELECT_PHYSICALID);
        busSelectsList.addElement(KEY_TYPE);
        busSelectsList.addElement(KEY_REVISION);
        busSelectsList.addElement("vault");
        busSelectsList.addElement(KEY_MAJOR_REVISION);
        busSelectsList.addElement(KEY_CURRENT);
        busSelectsList.addElement(KEY_MAJOR_ORDER);
        busSelectsList.addElement(KEY_MINOR_ORDER);
        busSelectsList.addElement(SELECT_PLM_ENTITY_VNAME);
        busSelectsList.addElement(KEY_NAME);
        busSelectsList.addElement(SELECT_TITLE);
        busSelectsList.addElement(DomainObject.getAttributeSelect(ATTR_DERIVED_FROM_V6));
        return busSelectsList;
    }
    
    /**
     * Returns the revisions of a V5 object
     *
     * @param context
     *            - the user context
     * @param objectId
     *            - the objectId of the top-level object
     * @return  JSONObject result containing array of objects
     * @throws MatrixException
     */

    private JSONObject getRevisionsV5( Context context, String objectId) throws MatrixException {
        // A null objectId yields {results: []} without touching the database.
        JSONArray resultsArray = new JSONArray();
        if (objectId != null) {
            DomainObject dobj = null;
            dobj = DomainObject.newInstance(context);
            dobj.setId(objectId);

            StringList busSelectsList = new StringList();
            busSelectsList.addElement(SELECT_PHYSICALID);
            busSelectsList.addElement(KEY_NAME);
            busSelectsList.addElement(SELECT_PLM_ENTITY_VNAME); // so when select is supported, we make only 1 call
            busSelectsList.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Title")));
            busSelectsList.addElement(SELECT_LOGICALDELETESTAMP);
            busSelectsList.addElement(KEY_TYPE);
            busSelectsList.addElement(KEY_REVISION);

            StringList relSelectsList = new StringList();

            // No relationship selects are needed, and every revision row is passed through
            // unchanged as JSON.
            MapList revisions = dobj.getRevisionsInfo(context, busSelectsList, relSelectsList);
            Iterator mapItr;
            Map<?,?> row;
            for (mapItr = revisions.iterator(); mapItr.hasNext(); ) {
                row = (Map<?,?>) mapItr.next();
                JSONObject json = new JSONObject(row);
                resultsArray.put(json);
            }
        }
        JSONObject returnJsonObject = new JSONObject();
        returnJsonObject.put(KEY_RESULTS, resultsArray);
        return returnJsonObject;
    }

    /**
     * A policy with no minor sequence counts as major-only, so getRevisionsV6 keeps only minor
     * order 0 for it.
     */
    public static boolean isMajorPolicy(Context context, DomainObject obj) throws MatrixException {
        return ! obj.getPolicy(context).hasMinorSequence(context);
    }

    /**
     * Lists every object sharing this object's versionid as its revisions, sorted by major order
     * as integers. For example the query becomes "versionid==X && minororder==0" under a
     * major-only policy, and plain "versionid==X" otherwise.
     */
    private JSONObject getRevisionsV6( Context context, DomainObject obj) throws Exception {
        String PROPERTY_VERSION_ID = obj.getInfo(context, KEY_VERSION_ID);

        String query = KEY_VERSION_ID+"=="+PROPERTY_VERSION_ID;
        if (isMajorPolicy(context, obj)) {
            query += " && minororder==0";
        }

        MapList revElemList =  DomainObject.findObjects(context,
                "*",
                "*",
                query,
                buildBusSelectsV6());

        // Integer sorting keeps major order 10 after 9, which a text sort would not.
        revElemList.addSortKey(KEY_MAJOR_ORDER, "ascending", "integer");
        revElemList.sort();

        JSONArray resultsArray = new JSONArray();

        Iterator mapItr;
        Map<?,?> row;
        for (mapItr = revElemList.iterator(); mapItr.hasNext(); ) {
            row = (Map<?,?>) mapItr.next();
            JSONObject json = packObjJSON(context, row);
            resultsArray.put(json);
        }

        JSONObject returnJsonObject = new JSONObject();
        returnJsonObject.put(KEY_RESULTS, resultsArray);
        return returnJsonObject;
    }

    /**
     * Tests an object's kind for one code, or for OK_TYPE_ALL tries V6, OTHER and V5 in that
     * order, stopping at the first match.
     */
    protected boolean isOKType(Context context, DomainObject obj, int which) {
        boolean IsOKType = false;

        if (which == OK_TYPE_ALL) {
            IsOKType = checkIsOKType(context, obj,OK_TYPE_V6);
            if (IsOKType==false) {
                IsOKType = checkIsOKType(context, obj,OK_TYPE_OTHER);
                if (IsOKType==false) {
                    IsOKType = checkIsOKType(context, obj,OK_TYPE_V5);
                }
            }
        } else {
            IsOKType = checkIsOKType(context, obj,which);
        }
        return IsOKType;
    }

    /**
     * Runs the single kind-of test for one code; unknown codes are logged and any exception
     * returns false.
     */
    private boolean checkIsOKType(Context context, DomainObject obj, int which) {
        int appCnt = 0;
        boolean isOkV6 = false;

        try {
            switch (which) {
                case OK_TYPE_OTHER:
                    while (appCnt < otherOKTypeList.length && !isOkV6) {
                        isOkV6 = obj.isKindOf(context, otherOKTypeList[appCnt]);
                        appCnt++;
                    }
                    break;
                case OK_TYPE_V5:
                    String m1_type = PropertyUtil.getSchemaProperty(context, type_mCADModel);
                    String m2_type = PropertyUtil.getSchemaProperty(context, type_CADDrawing);
                    isOkV6 = (obj.isKindOf(context, m1_type) || obj.isKindOf(context, m2_type));
                    break;

                case OK_TYPE_V6:
                    isOkV6 = obj.isKindOf(context, type_VPM_BASE);
                    break;

                default:
                    System.out.println("COMPARE>> Unknown checkType:" + which);
                    break;
            }
        } catch (Exception e) {
            System.out.println("Exception in isOKType for checkType: " + which);
        }

        return isOkV6;
    }
    /**
     * Lists revisions for one id: MCAD models and drawings use the revision list of the object,
     * and all other objects use the versionid query. Authentication failure gives 401 and a bad id
     * gives 400.
     */
    @GET
    @Path("/revisions2")
    @Produces({"application/json", "application/ds-json"})
    public Response getRevisions2( @javax.ws.rs.core.Context HttpServletRequest request,
                                   @javax.ws.rs.core.Context HttpServletResponse response,
                                   @DefaultValue("") @QueryParam(QPARAM_OBJECTID) String objectId) throws Exception {

        Context context = null;
        try {
            context = getAuthenticatedContext(request, false);
        } catch (Exception e) {
            System.out.println(RESPONSE_UNAUTH_ACCESS + ": " + e.getMessage() + "\n");
            e.printStackTrace();
            return Response.status(401).entity(RESPONSE_UNAUTH_ACCESS + ": " + e.getMessage()).build();
        }

        if ( validateObjectID(objectId)==false) {
            return Response.status(400).entity(RESPONSE_BAD_REQUEST).build();
        }

        BusinessObject bo = new BusinessObject(objectId);
        DomainObject dobj = new DomainObject(bo);
        JSONObject revObj = null;

        if (isOKType(context, dobj, OK_TYPE_V5)) {
            revObj = getRevisionsV5(context,objectId);
        } else {        // v6
            revObj = getRevisionsV6( context, dobj);
        }

        return buildResponseWithNoCache(true, revObj.toString());
    }

    /**
     * Alias route sharing doGetObjState with /getObjState.
     */
    @GET
    @Path("/isModel")
    @Produces({"application/json", "application/ds-json"})
    public Response isModel( @javax.ws.rs.core.Context HttpServletRequest req,
                             @javax.ws.rs.core.Context HttpServletResponse res,
                             @DefaultValue("") @QueryParam(QPARAM_OBJECTIDS) String objectIds) throws Exception {
        return doGetObjState( req,res,objectIds);

    }
    @GET
    @Path("/getObjState")
    @Produces({"application/json", "application/ds-json"})
    public Response getObjState(@javax.ws.rs.core.Context HttpServletRequest request,
                                @javax.ws.rs.core.Context HttpServletResponse response,
                                @DefaultValue("") @QueryParam(QPARAM_OBJECTIDS) String objectIds) throws Exception {
        return doGetObjState(request, response, objectIds);
    }

    /**
     * Reports per id whether the object exists, is logically deleted, is a supported type, a
     * filter, revisionable and filter-capable. Ids that fail lookups keep their false flags and
     * empty type instead of failing the request.
     */
    private Response doGetObjState( HttpServletRequest request,
                                    HttpServletResponse response,
                                    String objectIds) throws Exception {


        Context context = null;
        try {
            context = getAuthenticatedContext(request, false);
        } catch (Exception e) {
            System.out.println(RESPONSE_UNAUTH_ACCESS + ": " + e.getMessage() + "\n");
            e.printStackTrace();
            return Response.status(401).entity(RESPONSE_UNAUTH_ACCESS + ": " + e.getMessage()).build();
        }

        if ((objectIds != null) && objectIds.length() > 0 && validateObjectIDList(objectIds)) {

            String [] objIds = objectIds.split(",");
            JSONArray resultsArray = new JSONArray();
            BusinessObject bo;

            for (int idx = 0; idx < objIds.length; idx++) {
                String id = objIds[idx];
                if (id != null && !id.isEmpty()) {
                    // The type is read only for an existing object, so a nonexistent id is
                    // reported with exists=false.
                    bo = new BusinessObject(id);            // by design, we always return a BO for any given ID passed in
                    // Created for every id, even nonexistent ones, so a result row is produced for
                    // each id.
                    DomainObject dobj = new DomainObject(bo);
                    String objType = "";

                    boolean exists = false;
                    boolean isSupported=false, isFilterType=false, isRevisionable=false, isFilterSupported=false;
                    try {
                        exists = bo.exists(context);
                        if (exists) {
                            objType = dobj.getInfo(context,KEY_TYPE);

                            // Reads the business interfaces between push and pop, and a found
                            // DeletedItemInterface marks the object as not existing.
                            ContextUtil.pushContext(context);

                            BusinessInterface tmpBio = bo.getBusinessInterfaces(context).find("DeletedItemInterface");
                            ContextUtil.popContext(context);
                            boolean isLogicallyDeleted = null != tmpBio ? true: false;
                            if (isLogicallyDeleted) {
                                exists = false;
                            } else {

                                // The remaining flags are computed only for supported types;
                                // requiresIndex is true for the OTHER list types, and
                                // isFilterSupported for V6 types.
                                isSupported = isOKType(context, dobj, OK_TYPE_ALL);                  // we call it here, as we're about *try* all object types

                                if (isSupported) {
                                    isFilterType = dobj.isKindOf(context, type_FILTER_BASE);
                                    isRevisionable = isOKType(context, dobj, OK_TYPE_OTHER);
                                    isFilterSupported = checkIsOKType(context, dobj, OK_TYPE_V6);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    JSONObject tmp_obj = new JSONObject();
                    tmp_obj.put("physID", id);
                    tmp_obj.put("exists", exists);
                    tmp_obj.put("isSupportedType", isSupported);
                    tmp_obj.put("isFilter", isFilterType);
                    tmp_obj.put("requiresIndex", isRevisionable);
                    tmp_obj.put("isFilterSupported", isFilterSupported);
                    tmp_obj.put("objectType",objType);
                    resultsArray.put(tmp_obj);
                }

            }

            JSONObject returnJsonObject = new JSONObject();
            returnJsonObject.put(KEY_RESULTS, resultsArray);

            // Returned as plain JSON without the no-cache headers the other endpoints add.
            return Response.ok(returnJsonObject.toString(),MediaType.APPLICATION_JSON_TYPE).build();
        } else {
            return Response.status(400).entity(RESPONSE_BAD_REQUEST).build();
        }

    }

    // this service can take 32 digit phys ID, or GUUID  xx.xx.xx.xx and return object info
    @GET
    @Path("/getInfo")
    @Produces({"application/json", "application/ds-json"})
    public Response getInfo( @javax.ws.rs.core.Context HttpServletRequest req,
                             @javax.ws.rs.core.Context HttpServletResponse res,
                             @DefaultValue("") @QueryParam(QPARAM_OBJECTIDS) String objectIds) throws Exception {

        // GET form of the object-info service, taking the ids from the query string.
        return serviceInfoRequest( req, objectIds);
    }

    @POST
    @Path("/postInfo")
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    public Response postInfo( @javax.ws.rs.core.Context HttpServletRequest req,
                              @javax.ws.rs.core.Context HttpServletResponse res,
                              InputStream is) throws Exception {

        // Reads the whole request body into one string, joining lines without separators, and
        // treats it as the same comma-separated id list as /getInfo.
        StringBuilder call_feed = new StringBuilder();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = in.readLine()) != null) {
                call_feed.append(line);
            }
        } catch (Exception E) {
            System.out.println("Error Parsing: - " + E);
        }

        return serviceInfoRequest( req, call_feed.toString());
    }

    /**
     * Validates the id list, then returns one info map per id in request order under results; an
     * auth failure gives 401 and any invalid id gives 400.
     */
    private Response serviceInfoRequest( HttpServletRequest request, String objectIds) throws Exception {


            Context context = null;
            try {
                context = getAuthenticatedContext(request, false);
            } catch (Exception e) {
                System.out.println(RESPONSE_UNAUTH_ACCESS + ": " + e.getMessage() + "\n");
                e.printStackTrace();
                return Response.status(401).entity(RESPONSE_UNAUTH_ACCESS + ": " + e.getMessage()).build();
            }

            if ((objectIds != null) && objectIds.length() > 0 && validateObjectIDList(objectIds)) {
                JSONArray resultsArray = new JSONArray();

                if ((objectIds != null) && objectIds.length() > 0) {
                    String [] objIds = objectIds.split(",");
                    Map<String,Object> tmp;
                    for (int idx = 0; idx < objIds.length; idx++) {
                        String id = objIds[idx];
                        if (id != null) {
                            tmp = getObjectInfo(id, context);
                            resultsArray.put(new JSONObject(tmp));
                        }
                    }
                }

                JSONObject returnJsonObject = new JSONObject();
                returnJsonObject.put(KEY_RESULTS, resultsArray);

                return buildResponseWithNoCache(true, returnJsonObject.toString());
            } else {
                return Response.status(400).entity(RESPONSE_BAD_REQUEST).build();
            }
    }


    /**
     * Reads core selects for one id and rewrites them into client keys, defaulting missing values
     * to "". Its isMCAD flag is true for MCAD models, drawings and any PLMEntity kind, which is
     * wider than the MCAD test in fetchModels.
     */
    private Map<String,Object> getObjectInfo( String id, Context context) throws Exception {

        DomainObject obj = DomainObject.newInstance(context);
        obj.setId(id);           // by design, we always return a BO for any given ID passed in

        StringList busSelectsList = new StringList();
        busSelectsList.addElement(SELECT_PHYSICALID);
        busSelectsList.addElement(KEY_NAME);
        busSelectsList.addElement(SELECT_PLM_ENTITY_VNAME); // so when select is supported, we make only 1 call
        busSelectsList.addElement(KEY_TYPE);
        busSelectsList.addElement(SELECT_MCAD_SRC_OBJ_V5);
        busSelectsList.addElement(SELECT_REVISION_PHYSICAL_ID);
        busSelectsList.addElement(SELECT_REV_LATEST_VER_PID);

        busSelectsList.addElement(DomainObject.getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_Title")));
        busSelectsList.addElement(KEY_TYPE);
        busSelectsList.addElement(KEY_REVISION);
            
        // The returned map is edited in place below: each select-named key is removed and its
        // value re-added under the ATTR_ name.
        Map<String,Object> props = obj.getInfo(context,busSelectsList);

        // need to know whether the bus obj type is either v5 or v6
        String mCADModelType = PropertyUtil.getSchemaProperty(context, CompareWebService.type_mCADModel);
        String cadDrawingType = PropertyUtil.getSchemaProperty(context, CompareWebService.type_CADDrawing);
        boolean isMcad = false;
        try {
            isMcad = obj.isKindOf(context, mCADModelType) || obj.isKindOf(context, CompareWebService.type_VPM_BASE) || obj.isKindOf(context, cadDrawingType);
        } catch(Exception E) {
            ;
        }

        props.put("isMCAD",isMcad);

        String tmpVal = (String) props.get(CompareWebService.SELECT_PLM_ENTITY_VNAME);
        if (tmpVal != null) {
            props.remove(CompareWebService.SELECT_PLM_ENTITY_VNAME);
        } else {
            tmpVal = "";
        }
        props.put(CompareWebService.ATTR_PLM_ENTITY_VNAME,tmpVal);

        tmpVal = (String) props.get(CompareWebService.SELECT_TITLE);
        if (tmpVal != null) {
            props.remove(CompareWebService.SELECT_TITLE);
        } else {
            tmpVal = "";
        }
        props.put(CompareWebService.ATTR_TITLE,tmpVal);

        tmpVal = (String) props.get(KEY_NAME);
        if (tmpVal == null) {
            props.put(KEY_NAME, "");
        }

        tmpVal = (String) props.get(SELECT_MCAD_SRC_OBJ_V5);
        if (tmpVal != null) {
            props.remove(SELECT_MCAD_SRC_OBJ_V5);
        } else {
            tmpVal = "";
        }
        props.put(CompareWebService.ATTR_MCAD_SRC_OBJ_V5,tmpVal);

        // The revision physical id falls back to the object's own physical id, matching the rule
        // used for node tables.
        tmpVal = (String) props.get(CompareWebService.SELECT_REVISION_PHYSICAL_ID);
        if (tmpVal != null) {
            props.remove(CompareWebService.SELECT_REVISION_PHYSICAL_ID);
        }

        if (tmpVal == null || tmpVal.length() == 0) {       // [self ]
            tmpVal = (String) props.get(SELECT_PHYSICALID);
        }

        props.put(CompareWebService.ATTR_REVISION_PHYSICAL_ID, tmpVal);

        tmpVal = (String) props.get(CompareWebService.SELECT_REV_LATEST_VER_PID);
        if (tmpVal != null) {
            props.remove(CompareWebService.SELECT_REV_LATEST_VER_PID);
        } else {
            tmpVal="";
        }

        props.put(CompareWebService.ATTR_REV_LATEST_VER_PID,tmpVal);


        // Viewer flags use the same rule as node tables: supported when any type matched, 3DShape
        // when that was the match.
        String isViewerSupported = CompareWebService.isViewerSupported(context, id);
        boolean isSupported = ! isViewerSupported.equals("");
        boolean isTypeOf3DShape = isViewerSupported.equals("3DShape");

        props.put(CompareWebService.ATTR_IS_VIEWER_SUPPORTED, isSupported);
        props.put(CompareWebService.ATTR_IS_TYPEOF_3DSHAPE, isTypeOf3DShape);

        return props;
    }

    /**
     *
     * This method returns the thumbnail URL for a specified object (id),
     * falling back to the default image or the type icon
     *
     * @param request
     *            - the HttpServletRequest context
     * @param response
     *            - the HttpServletResponse context
     *
     */
    @GET
    @Path("/thumbnailUrl/{id}/")
    @Produces({"application/json", "application/ds-json"})

    public Response fetchThumbnailUrl(@javax.ws.rs.core.Context HttpServletRequest request,
                                      @javax.ws.rs.core.Context HttpServletResponse response,
                                      @PathParam("id") String objectId,
                                      @DefaultValue("") @QueryParam (QPARAM_ROOT_SPACE_URL) String root3DSpaceUrl) throws Exception {
        // Returns a thumbnail URL for one object, starting from the default large icon. Parts use
        // the BOM helper reached by reflection. PLMEntity objects use their derived
        // representation, and other objects use a Viewable ThumbnailViewable document. Without a
        // thumbnail document it returns the large type icon, and any failure gives 404.
        Context context = null;
        String thumbnail_url = null;
        try {
            context = getAuthenticatedContext(request, false);
        } catch (Exception e) {
            System.out.println(RESPONSE_UNAUTH_ACCESS + ": " + e.getMessage() + "\n");
            e.printStackTrace();
            return Response.status(401).entity(RESPONSE_UNAUTH_ACCESS + ": " + e.getMessage()).build();
        }

        if (validateObjectID(objectId)==false) {
            return Response.status(400).entity(RESPONSE_BAD_REQUEST).build();
        }

        try {
            String root3DSpaceURL = root3DSpaceUrl;
            String default_url = root3DSpaceURL+"/snresources/images/icons/large/iconLargeDefault.png";
            thumbnail_url = default_url;
            String thumbnailImageDocObjectId= null;
            String format = "THUMBNAIL";

            DomainObject thumbnailObj = new DomainObject(objectId);
            // If the reflective Part helper fails, the default icon URL stays as the answer.
            if (thumbnailObj.isKindOf(context, type_EBOM_PART)) {
                try {
                    String clsName = "com.lanvebex.enovia.bom.modeler.util.BOMMgtCompareUtil";
                    String methodName = "getThumbnailURL";
                    Object[] args = { context, objectId, root3DSpaceURL };
                    Class invocationClass = Class.forName(clsName);
                    Method testMethod = invocationClass.getMethod(methodName, Context.class, String.class, String.class);

                    Object obj = testMethod.invoke(null, args );
                    thumbnail_url = (String)obj;

                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            } else {
                if (thumbnailObj.isKindOf(context, type_VPM_BASE)) {
                    String objectIdV6 = thumbnailObj.getInfo(context, SELECT_PHYSICALID);

                    // The derived representation is addressed by type, the object's physical id as
                    // name, an empty revision and the object's vault.
                    BusinessObject serverDoctoComponent = new BusinessObject(subType_PLM_DERIVED_REP, objectIdV6, "", ((DomainObject) thumbnailObj).getVault());
                    // For a VPMReference with no representation of its own, the first 3DShape
                    // related one level away in the from direction supplies the representation
                    // instead.
                    if ((serverDoctoComponent == null || !serverDoctoComponent.exists(context)) && thumbnailObj.isKindOf(context, subType_PRODUCT_BASE)) {

                        String assocCGR_ID = null;
                        StringList objSelects = new StringList();
                        objSelects.add("id");
                        
                        String typePattern = "3DShape";
                        MapList related_type_reps = thumbnailObj.getRelatedObjects( context, "*", typePattern, objSelects, new StringList(), false, true, (short) 1, "", "", 0);

                        if (related_type_reps != null && related_type_reps.size() > 0) {
                            Map<?,?> map = (Map<?,?>) related_type_reps.get(0);    // disregard all but 1st pid
                            if (map != null) {
                                assocCGR_ID = (String) map.get("id");
                            }
                        }

                        if (assocCGR_ID != null) {
                            DomainObject assocCgr = new DomainObject(assocCGR_ID);
                            objectIdV6 = assocCgr.getInfo(context, SELECT_PHYSICALID);

                            serverDoctoComponent = new BusinessObject(subType_PLM_DERIVED_REP, objectIdV6, "", assocCgr.getVault());
                        }
                    }
                    // Format "6" is used for derived representation files, while the default
                    // "THUMBNAIL" format applies to documents.
                    if (serverDoctoComponent != null && serverDoctoComponent.exists(context)) {
                        thumbnailImageDocObjectId = serverDoctoComponent.getObjectId(context);
                        format = "6";
                    }

                } else {
                    
                    String relPattern = "Viewable";
                    String objPattern = "ThumbnailViewable";
                    String objWhere = "";
                    StringList objSelects = new StringList();
                    objSelects.add("id");

                    // Only the first related thumbnail document is used.
                    MapList related_image_doc_objects = thumbnailObj.getRelatedObjects(context, relPattern, objPattern, objSelects, new StringList(), false, true, (short) 0, objWhere, "", 0);
                    if (related_image_doc_objects.size() > 0)
                        thumbnailImageDocObjectId = (String) ((Map<?,?>) related_image_doc_objects.get(0)).get("id");
                }

                if (thumbnailImageDocObjectId != null) {
                    DomainObject thumbNailImageObj = new DomainObject(thumbnailImageDocObjectId);
                    StringList fileNameList = thumbNailImageObj.getInfoList(context, "format[" + format + "].file.name");
                    // A document without files in the chosen format leaves the default icon URL
                    // unchanged.
                    if (fileNameList.size() > 0) {
                        ArrayList<BusinessObjectProxy> bopList = new ArrayList<BusinessObjectProxy>();
                        BusinessObjectProxy boProxy = new BusinessObjectProxy(thumbnailImageDocObjectId, format, (String) fileNameList.getElement(0), false,false);
                        bopList.add(boProxy);

                        String fileNames[] = FileURL.getFileURLs(context, root3DSpaceURL, bopList, new FileURLDefaultPolicy());
                        if (fileNames.length > 0) {
                            thumbnail_url = fileNames[0];
                        }
                    }
                } else {
                    // The type icon is the answer only when no thumbnail document was found at
                    // all.
                    thumbnail_url = getIcon(context, thumbnailObj, objectId, ENOResourcesServices.IconSizeBase.LARGE.toString(), root3DSpaceUrl);
                }
            }
            return buildResponseWithNoCache(true, thumbnail_url);
        } catch (Exception e) {
            return Response.status(404).entity("nothing here").build();
        }
    }
    @GET
    @Path("/icon/{id}/")
    @Produces({"application/json", "application/ds-json"})
    public Response fetchicon(@javax.ws.rs.core.Context HttpServletRequest request,
                              @javax.ws.rs.core.Context HttpServletResponse response,
                              @PathParam("id") String objectId,
                              @DefaultValue("SMALL") @QueryParam ("iconSize") String iconSize,
                              @DefaultValue("") @QueryParam (QPARAM_ROOT_SPACE_URL) String root3DSpaceUrl) throws Exception {
        // Returns the icon URL for one object at the requested size, SMALL by default, or 404 if
        // reading the object fails.
        Context context = null;
        try {
            context = getAuthenticatedContext(request, false);
        } catch (Exception e) {
            System.out.println(RESPONSE_UNAUTH_ACCESS + ": " + e.getMessage() + "\n");
            e.printStackTrace();
            return Response.status(401).entity(RESPONSE_UNAUTH_ACCESS + ": " + e.getMessage()).build();
        }

        if (validateObjectID( objectId)==false) {
            return Response.status(400).entity(RESPONSE_BAD_REQUEST).build();
        }

        try {

            String root3DSpaceURL = root3DSpaceUrl + "/snresources/images/icons/large/iconLargeDefault.png";

            DomainObject thumbnailObj = new DomainObject(objectId);
            return buildResponseWithNoCache(true, getIcon(context, thumbnailObj, objectId, iconSize, root3DSpaceUrl));

        } catch (Exception e) {
            return Response.status(404).entity("nothing here").build();

        }
    }


    /**
     * Returns a large icon URL when iconSize matches the LARGE size name ignoring case, otherwise
     * a small one. The default icon path is replaced only when the icon service returns exactly
     * one icon. A FrameworkException keeps the default.
     */
    private String getIcon(Context context, DomainObject obj, String objId, String iconSize, String baseURL) {

        String default_icon_url = "";
        if (iconSize.equalsIgnoreCase(ENOResourcesServices.IconSizeBase.LARGE.toString()))
            default_icon_url = baseURL + "/snresources/images/icons/large/iconLargeDefault.png";
        else {
            default_icon_url = baseURL + "/snresources/images/icons/small/iconSmallDefault.png";
        }
        String thumbnail_url = default_icon_url;
        try {
            String type = obj.getInfo(context, KEY_TYPE);
            Map<String,ObjectWrapperAbstract> objMap = new HashMap<>();
            objMap.put(objId, new ThumbnailInfo(type) );
            if (iconSize.equalsIgnoreCase(ENOResourcesServices.IconSizeBase.LARGE.toString()))
            {
                Map<String, Icon> icons = ENOResourcesServices.getIcons(context, objMap, ENONavUtils.ElementType.BUSINESSOBJECT, ENOResourcesServices.IconSizeBase.LARGE);
                if (icons.size() == 1)
                    thumbnail_url = icons.get(objId).getLargeUrl(baseURL);
            }
            else
            {
                Map<String, Icon> icons  = ENOResourcesServices.getIcons(context, objMap, ENONavUtils.ElementType.BUSINESSOBJECT, ENOResourcesServices.IconSizeBase.SMALL);
                if (icons.size() == 1)
                    thumbnail_url = icons.get(objId).getSmallUrl(baseURL);
            }
        } catch (FrameworkException e) {
            e.printStackTrace();
        }
        return thumbnail_url;
    }


    /**
     * Always builds a 200 JSON response with no-cache headers, because a zero max-age selects that
     * branch in buildResponseWithCache.
     */
    protected static Response buildResponseWithNoCache(boolean isOK, String msgFromServer) {
        return buildResponseWithCache(isOK, msgFromServer, 0);
    }


    /**
     * Returns the class and method pair of the first registered type the object is a kind of, or
     * null. Null is also returned when ADL_ODT_IN is set in the environment or when the lookup
     * throws, and fetchModels then uses classic compare.
     */
    protected static String[] getProcessingFunction( Context context, String obj_id, Map<String, String[]> registeredExtenders) throws Exception {
        String [] processingFunction = null;

        if (System.getenv("ADL_ODT_IN") != null) return null;         // custom processing MASKED as in ODT model

        try {
            DomainObject dobj = new DomainObject(obj_id);
            // Keys come from a HashMap, so if an object matched several registered types the
            // chosen one would depend on hash order.
            List<String> testList = new ArrayList<>(registeredExtenders.keySet());
            int total_n = testList.size();
            String compare_type;
            for (int idx = 0; idx < total_n; idx++) {
                compare_type = testList.get(idx);
                boolean mustExpand = dobj.isKindOf( context, compare_type);

                if (mustExpand) {
                    processingFunction = registeredExtenders.get(compare_type);
                    break;
                }
            }
        } catch (Exception E) {
            System.out.println("Failed while looking for expander... continuing with default");
        }

        return processingFunction;

    }

    private static Response buildResponseWithCache(boolean isOK, String msgFromServer, int maxAgeInSeconds) {
        Response.ResponseBuilder res = null;
        Response response = null;
        if (isOK) {
            res = Response.ok(msgFromServer, MediaType.APPLICATION_JSON);

        } else {

            res = Response.status(418);
        }
        if (maxAgeInSeconds != 0x00 && isOK) {
            res.header("Cache-Control", "max-age=" + maxAgeInSeconds);
        } else {
            res.header("Cache-Control", "max-age=0, no-cache, no-store, must-revalidate");
            res.header("Pragma", "no-cache");
            res.expires(new Date(0));
        }
        response = res.build();

        return response;
    }


    // returns the small icon URL for the given object and type
    public static String getIconURL( Context context, String pid, String type) {
        // Returns the small icon value for one physical id and type through the icon service;
        // unlike getIcon it has no default and reads getSmall without a base URL.
        String result = null;
        Map<String,ObjectWrapperAbstract> objMap = new HashMap<>();
        objMap.put(pid, new ThumbnailInfo(type) );

        Map<String, Icon> iconMap = ENOResourcesServices.getIcons(context, objMap, ENONavUtils.ElementType.BUSINESSOBJECT,
                ENOResourcesServices.IconSizeBase.SMALL);

        result = iconMap.get(pid).getSmall();

        return result;
    }

    /**
     * Cloud route: searches the object's own physical id with the CLOUD format mapping, then the
     * derived representation and fallback rules of _getCGRURL. Errors give null.
     */
    private String getCGRURL_Cloud( Context context, String baseURL, Map<?,?> bo, boolean useMCS) {
        String result = null;
        try {
            String inputBOID = (String) bo.get(SELECT_PHYSICALID);
            result = _getCGRURL( context, baseURL, inputBOID, useMCS, "CLOUD");
        } catch (Exception e) {
           System.out.println("Exception getting cgrURL_Cloud:"+e);
        }

        return result;
    }

    /**
     * V5 route: uses the associated CGR viewable's physical id, trying format "4" on its derived
     * representation and then the CGR format on the viewable itself.
     */
    private String getCGRURL_V5( Context context, String baseURL, Map<?,?> bo, boolean useMCS) {
        String result = null;
        try {
            String inputBOID = (String) bo.get(SELECT_ASSOC_CGR_PHYSID);        // gets physicalid for [from[Viewable] to[cgrViewable]
            result = _getCGRURL( context, baseURL, inputBOID, useMCS, "4", "CGR");
        } catch (Exception e) {
            System.out.println("Exception getting cgrURL_V5:"+e);
        }

        return result;
    }

    /**
     * V6 route: tries format "4" on the derived representation, then format "2" on the object
     * itself, logging when neither gives a URL.
     */
    private String getCGRURL_V6( Context context, String baseURL, Map<?,?> bo, boolean useMCS) {
        String result = null;

        String inputBOID = "UNFOUND";
        try {
            inputBOID = (String) bo.get(SELECT_PHYSICALID);
            result = _getCGRURL( context, baseURL, inputBOID, useMCS, "4", "2" );
        } catch (Exception e) {
        	System.out.println("Exception getting cgrURL_V6:"+e);
        }

        if (result == null || result.length() == 0) {
            System.out.println("ID ["+inputBOID+"] has no associated viewable");
        }

        return result;
    }

    /**
     * Two-stage lookup: first the derived representation whose name is bo_id, searched in
     * type_to_try, then bo_id itself searched in second_chance. A null or empty bo_id returns
     * null.
     */
    private String _getCGRURL(Context context, String baseURL, String bo_id, boolean useMCS, String type_to_try, String second_chance) {

        String result = null;
        String directObjID = "UNKNOWN";

        if (bo_id != null && bo_id.length() != 0) {
            try {
                // look for PLMDerivedObjRep...
                String objCmd = "print bus $1 $2 $3 select physicalid";
                String [] args = {"PLMDerivedObjRepresentation", bo_id , ""};
                String tmp = MqlUtil.mqlCommand(context,objCmd,args);
                String chkStr = "= ";
                // The representation id is taken as everything after the first "= " in the printed
                // result; a lookup that fails falls through to the second stage.
                directObjID = tmp.substring(tmp.indexOf(chkStr) + chkStr.length());

                result = _getCGRURL(context, baseURL, directObjID, useMCS, type_to_try);
            } catch (Exception e) {
            }

            if (result == null || result.length() == 0) {              // fall back to the object itself
                result = _getCGRURL(context, baseURL, bo_id, useMCS, second_chance);
            } else {
                // A non-empty result from the derived representation is kept and the object itself
                // is not searched.
                System.out.println("ID [" + bo_id + "] uses PLMDerivedObjRep (ID [" + directObjID + "]) viewable format: " + type_to_try);
            }

        }

        return result;
    }

    /**
     * Builds a file URL for the first file of bo_id in one format. CLOUD maps to "2" and
     * CLOUD_FORMAT1 to "1", and other values are used as the format name. With no file it retries
     * with format "1", and it returns "" when nothing is found.
     */
    private String _getCGRURL(Context context, String baseURL, String bo_id, boolean useMCS, String type_to_try) {

        String result = "";

        try {
            DomainObject dobj = new DomainObject(bo_id);

            // CLOUD_FORMAT1 -> "1", CLOUD -> "2"
            String format = type_to_try;
            if (type_to_try.equals("CLOUD")) {
                format = "2";
            } else if (type_to_try.equals("CLOUD_FORMAT1")) {
                format = "1";
            }

            // Only the first file name is used, and it must be non-empty.
            StringList fileNameList = dobj.getInfoList(context, "format[" + format + "].file.name");
            if (fileNameList.size() > 0 && !((String) fileNameList.getElement(0)).equals(null) && !((String) fileNameList.getElement(0)).isEmpty()) {
                String selectable = (String) fileNameList.getElement(0);

                StringBuilder mediaURL = new StringBuilder();
                String servletURL = "/resources/fcsservices/fcs/mediaURL?";
                String objReference = "boid=";
                String type = "format=";
                String fileName = "filename=";

                mediaURL.append(servletURL);
                mediaURL.append(objReference);
                mediaURL.append(bo_id);
                mediaURL.append("&");

                mediaURL.append(type);
                mediaURL.append(format);
                mediaURL.append("&");

                mediaURL.append(fileName);

                // With USE_MCS the result is a relative media-servlet URL; for example cloud type,
                // id P and file "a b.cgr" give
                // "/resources/fcsservices/fcs/mediaURL?boid=P&format=2&filename=a+b.cgr".
                if (useMCS) {
                    if (type_to_try.equals("CLOUD") || type_to_try.equals("CLOUD_FORMAT1")) {
                        mediaURL.append(URLEncoder.encode(selectable, StandardCharsets.UTF_8.toString()));
                    } else {
                        // Non-cloud formats put a name derived from the id and format into the
                        // filename parameter instead of the stored file name.
                        mediaURL.append(bo_id).append("_%27%27.").append(format);
                    }
                    result = mediaURL.toString();

                } else {
                    ArrayList<BusinessObjectProxy> bopList = new ArrayList<BusinessObjectProxy>();

                    BusinessObjectProxy boProxy = new BusinessObjectProxy(bo_id, format, selectable, false, false);
                    bopList.add(boProxy);

                    // Without USE_MCS the file URL comes from FileURL with the default policy, and
                    // the first returned URL is used.
                    String[] fileNames = FileURL.getFileURLs(context, baseURL, bopList, new FileURLDefaultPolicy());
                    System.out.println("IMAGE search returned:" + fileNames.length);
                    if (fileNames.length > 0) {
                        result = fileNames[0];
                    }
                }
            } else {
                // No file in this format retries once with format "1"; format "1" itself stops
                // there, so the recursion cannot loop.
                if (!format.equals("1")) {
                    result = _getCGRURL(context, baseURL, bo_id, useMCS, "CLOUD_FORMAT1");
                }
            }
        } catch (Exception e) {
            // Only the literal format "2" retries with "1" after an exception; other formats
            // return "".
            if (type_to_try.equals("2")) { // legacy...
                result = _getCGRURL(context, baseURL, bo_id, useMCS, "1");
            }
        }

        return result;
    }

    /**
     * True only when every comma-separated id passes validateObjectID; the first failure stops the
     * scan. String.split drops trailing empty entries, so "id1," is checked as just "id1".
     */
    private boolean validateObjectIDList(String idList) {

        boolean flag = false;

        String [] alist = idList.split(",");
        int maxB4Exit = alist.length;
        int idx=0;

        for (idx = 0; idx < maxB4Exit ; idx++) {
            if (validateObjectID( alist[idx])==false) {
                break;
            }
        }

        if (idx==maxB4Exit){
            flag = true;
        }

        return flag;
    }

    private boolean validateObjectID(String id) {

        boolean valid = false;

        if (id.length() == 32) {
            valid = true;
            try {
                char [] chars = id.toCharArray();
                int idx=0;
                int maxB4Fail = 32;

                for (idx=0; idx < maxB4Fail; idx++) {
                    int result =Character.digit(chars[idx],16);
                    if (result == -1) break;
                }

                if (idx != maxB4Fail) valid = false;
            } catch (Exception e) {
                valid = false;
            }

        } else {
            try {
                String [] tmp = id.split("\\.");
                int maxB4Fail = tmp.length;

                // Every character of every group must be a digit; a single non-digit clears the
                // flag, though the loop still runs to the end.
                if (maxB4Fail == 4) {
                    valid = true;
                    for ( int i = 0; i < tmp.length; i++) {
                        char[] chars = tmp[i].toCharArray();
                        int j = 0;
                        maxB4Fail = tmp[i].length();

                        while ( j < maxB4Fail ) {
                            boolean isDec = Character.isDigit(chars[j]);
                            if (!isDec) valid=false;
                            j++;
                        }
                    }
                }
            } catch (Exception e) {
                valid=false;
            }

        }

        return valid;
    }
    
    /**
     * Translates a type name for the context locale. The type resource bundle is tried first, then
     * the type resource service. Results starting with emxFramework or x3DSpaceNlsResources count
     * as untranslated keys, and then the raw name is used. The last dot-separated part is used
     * only when the raw name is null.
     */
    public String getNLSString(String i18RawString, Context context) {

        SNResourceServices.SNResourceType resType = SNResourceServices.SNResourceType.TYPE;
        Locale local = context.getLocale();
        String symbolicString = null;
        String resourceNLSName = ( i18RawString == null) ? i18RawString : i18RawString;
        List<String> sequenceList = new ArrayList<>();
        sequenceList.add(i18RawString);
        try {
            String language = local.getLanguage();
            symbolicString = EnoviaResourceBundle.getTypeI18NString(context, i18RawString, language);

        } catch (MatrixException ex) {
            symbolicString = null;
        }



        // A null result or an unresolved emxFramework key sends the lookup on to the resource
        // service.
        if (symbolicString == null || symbolicString.startsWith("emxFramework")) {

            boolean strIsNLS = false;

            if (resType != null) {
                for (String tra : sequenceList ) {
                    symbolicString = SNResourceServices.getNLSValue(context, resType, tra, local);

                    // An untranslated key is replaced by "" and flagged, which ends the loop and
                    // makes the raw name the answer below.
                    if (symbolicString.startsWith("x3DSpaceNlsResources") || symbolicString.startsWith("emxFramework")) {
                        symbolicString = "";
                        strIsNLS = true;
                    }

                    if (!"".equals(symbolicString) || strIsNLS) break;

                }
            }

            // Empty or untranslated results fall back to the raw type name.
            if (symbolicString.isEmpty() || strIsNLS) symbolicString = (resourceNLSName != null) ? resourceNLSName : null;

            if (symbolicString == null) {
                String attrName = i18RawString;

                String [] parts = attrName.split("\\.");
                if (parts.length > 0) attrName = parts[parts.length-1];

                symbolicString = attrName;


            }
        }

        return symbolicString;
    }

    /**
     * Returns the value of a named expression, or null when listing it returns nothing or any
     * command fails; the list check keeps the print command from running for unknown names.
     */
    private String getExprVal(Context context, String exprName) {
        String exprVal = null;

        try {
            String [] args = {exprName};
            String tmp = MqlUtil.mqlCommand(context,"list expr $1", args);

            if (tmp != null && tmp.length() > 0) {
                exprVal = MqlUtil.mqlCommand(context,"print expr $1 select value dump", args);
            }
        } catch (Exception E) {
            ;
        }

        return exprVal;
    }

    /**
     * Reports whether a named expression exists and its value. Failures, including authentication,
     * return 500 with the exception text instead of 401.
     */
    @GET
    @Path("/getExpressionValue")
    @Consumes({"application/json", "application/ds-json"})
    @Produces({"application/json", "application/ds-json"})
    public Response getExpressionValue(@javax.ws.rs.core.Context HttpServletRequest request, @QueryParam(value = "expressionName") String expressionName) {
        Context context = null;
        try {
            context = getAuthenticatedContext(request, false);
            // The application is set on this request's context before the lookup; the context is
            // shut down in the finally block on every path.
            context.setApplication("VPLM");

            JSONObject jsObj = new JSONObject();
            String exprVal = getExprVal( context, expressionName);
            boolean bIsAvailable = exprVal != null;

            jsObj.put("available",bIsAvailable);

            if (bIsAvailable) {
                jsObj.put("expressionValue",exprVal);
            }

            return Response.ok(jsObj.toString()).build();

        } catch (Exception e) {
            return Response.serverError().entity(e.toString()).build();
        } finally {
            // Shutdown runs only when authentication produced a context, and a failure to shut
            // down is only logged.
            if (null != context) {
                try {
                    context.shutdown();
                } catch (MatrixException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
