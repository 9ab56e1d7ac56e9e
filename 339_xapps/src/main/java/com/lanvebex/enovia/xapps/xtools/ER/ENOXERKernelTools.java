/*
 * Static helpers that question and change the data model of a PLM database through MQL commands,
 * domain object APIs, a schema dictionary and a versioning service. They check whether business
 * objects, connections, types, relationships and interfaces exist and what kind they are, walk
 * type hierarchies and dictionary derivatives, and map backend type names to registry meta types
 * and back. They also add interfaces to objects and connections, read version graphs, convert
 * stored dates to UTC ISO text and fill attribute lists from maps. Several methods resolve
 * symbolic names with prefixes such as type_, relationship_ or interface_ through
 * PropertyUtil.getSchemaProperty before querying. The only state kept between calls is a date
 * format cached on the Context.
 */
package com.lanvebex.enovia.xapps.xtools.ER;

import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IRequestLastVersion;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.iPLMDictionaryUnification.interfaces.IPLMDictionaryInterfaceItf;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import jakarta.json.JsonArray;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.DerivableType;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Most methods catch any exception and rethrow it as ENOXExceptionER built with the context. The
 * versioning helpers and getBusinessInterface instead wrap failures in ENOXException with code 500
 * and the cause's message.
 */
public class ENOXERKernelTools {

	/**
	 * getTypeFEfromBE passes the constant names as text through toString, so renaming a constant
	 * changes the admin kind that method sends.
	 */
	public enum ENOXBaseKind {
		pathtype, relationship, type, path, connection, businessobject
	};
	
	static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();
	
	/**
	 * Returns true only when the bus print of the id reports its exists selectable as TRUE,
	 * ignoring case. isKindOf uses this result to choose between printing a business object and
	 * printing a connection.
	 */
	public static boolean isBusOrRel(Context context, String busID) throws ENOXException {
		boolean lbRet = false;
		String[] MQLARGS = new String[2];
		int i = 0;
		MQLARGS[i++] = busID;
		MQLARGS[i++] = "exists";
		try {
			// $1 and $2 are filled from MQLARGS in order, so the id travels as a bound argument
			// and is not pasted into the command text.
			String mqlRet = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", MQLARGS);
			lbRet =  "TRUE".equalsIgnoreCase(mqlRet);
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return lbRet;
	}

	public static boolean isBusType(Context context, String busType) throws ENOXException {
		
		return isSchemaExists(context, "type",  busType);
	}

	public static boolean isRelType(Context context, String relType) throws ENOXException {
		return isSchemaExists(context, "relationship", relType);
	}

	public static boolean isInterface(Context context, String name) throws ENOXException {
		return isSchemaExists(context, "interface", name);
	}

	/**
	 * Shared by isBusType, isRelType and isInterface. kind serves both as the MQL list keyword and
	 * as the symbolic prefix, so for kind type a name starting with type_ is resolved first, while
	 * a plain name is listed as given.
	 */
	private static boolean isSchemaExists(Context context, String kind, String name) throws ENOXException {
		boolean lbRet = false;
		String[] MQLARGS = new String[2];
		int i = 0;
		try {
			String typename = name;
			if(typename.startsWith(kind+"_"))
				typename = PropertyUtil.getSchemaProperty(context, typename);
			MQLARGS[i++] = kind;
			MQLARGS[i++] = typename;
			String mqlRet = MqlUtil.mqlCommand(context, "list $1 $2", MQLARGS );
			// The output must be non-empty and equal the searched name, ignoring case; any other
			// output, including an empty one, yields false.
			lbRet = !ENOXMiscTools.isNullOrEmpty(mqlRet) && typename.equalsIgnoreCase(mqlRet);
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return lbRet;
	}
	
	public static boolean  isKindOf(Context context, String objectId, String type) throws ENOXException {
		boolean lbRet = false;
		String[] MQLARGS = new String[2];
		int i = 0;
		MQLARGS[i++] = objectId;
        
		try {
			// The kindof selectable is built before the branch so the same argument works for both
			// the bus print and the connection print.
			MQLARGS[i++] = "type.kindof["+type+"]";
        	String mqlRet = null;
        	// Any id whose bus print does not report existence is treated as a connection; nothing
        	// checks beforehand that such a connection exists.
        	if(isBusOrRel(context,objectId))
        		mqlRet = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",MQLARGS );
        	else 
        		mqlRet = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump",MQLARGS );
			lbRet = "TRUE".equalsIgnoreCase(mqlRet);
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return lbRet;
	}
	
	/**
	 * Batch form: one getInfo call reads the kindof selectable for all ids, either as business
	 * objects or as relationships depending on isBE.
	 */
	public static boolean  isKindOf(Context context, List<String> ids, String type, boolean isBE) throws ENOXException {
		boolean lbRet = false;
        
		try {
			final String keyKindof = "type.kindof["+type+"]";
			String[] arrIds = ids.toArray(new String[ids.size()]);
			StringList sList = StringList.create(new String[] {keyKindof });
			MapList objectDatas= isBE 
				?	DomainObject.getInfo(context, arrIds, sList)
				:	DomainRelationship.getInfo(context, arrIds, sList);
			// The values collapse into a set, so a single FALSE among any number of objects fails
			// the whole check. Any other value, including an empty string, counts as a match, and
			// when no values come back the result is true.
			Set<String> datas =  getStringListFromMapList(objectDatas, keyKindof);
			for (String data: datas )
				if("FALSE".equalsIgnoreCase(data)) return false;
			lbRet = true;
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return lbRet;
	}
	
	/**
	 * Maps each returned physical id to its type name. Business objects are read through
	 * DomainObject.getInfo and connections through DomainRelationship.getInfo with the
	 * type[connection] selectable.
	 */
	public static Map<String, String> getBETypesFromIDs(Context context, List<String> ids, ENOXBaseKind kind) throws ENOXExceptionER {
		
		Map<String, String> retMap = new HashMap<>();
		String[] arrIds = ids.toArray(new String[ids.size()]);
		MapList results = null;
		try {
			String keyPhysicalId = null;
			String keyType = null;
			switch (kind) {
			case businessobject:
				keyPhysicalId = "physicalid";
				keyType = "type";
				results = DomainObject.getInfo(context, arrIds, StringList.create(new String[] { keyPhysicalId, keyType }));
				break;
			case connection:
				keyPhysicalId = "physicalid";
				keyType = "type[connection]";
				results = DomainRelationship.getInfo(context, arrIds, StringList.create(new String[] { keyPhysicalId, keyType }));
				break;
			default:
				// Kinds other than businessobject and connection throw here, and the catch below
				// wraps this into ENOXExceptionER.
				throw new Exception("An unsupported type has been provided");
			}
			if(results != null && results.size() > 0) {
				for(Iterator<?> it = results.iterator(); it.hasNext();) {
					Map<String, Object> current = (Map<String, Object>) it.next();
					String objId = (String) current.get(keyPhysicalId);
					String objType = (String) current.get(keyType);
					// Rows without a physical id are dropped. When two rows carry the same id, the
					// later type overwrites the earlier one.
					if(!ENOXMiscTools.isNullOrEmpty(objId))
						retMap.put(objId, objType);
				}
			}
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return retMap;
	}

	/**
	 * The types are joined with commas into one selectable: for types [A, B] it becomes
	 * type.kindof[A,B], so each object is asked once about the whole list.
	 */
	public static boolean  isKindOfMultipleTypes(Context context, List<String> ids, List<String> types, boolean isBE) throws ENOXException {
		boolean lbRet = false;
        
		try {
			final String keyKindof = "type.kindof["+String.join(",", types)+"]";
			String[] arrIds = ids.toArray(new String[ids.size()]);
			StringList sList = StringList.create(new String[] {keyKindof } );
			MapList objectDatas= isBE 
				?	DomainObject.getInfo(context, arrIds, sList)
				:	DomainRelationship.getInfo(context, arrIds, sList);
			Set<String> datas =  getStringListFromMapList(objectDatas, keyKindof);
			// Unlike the single-type batch isKindOf, every distinct value must equal TRUE, so an
			// empty or unexpected value fails. An empty value set still returns true because
			// allMatch on an empty stream is true.
			lbRet = datas.stream().allMatch(s -> s.equalsIgnoreCase("TRUE"));
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return lbRet;
	}
	
	/**
	 * Only connection and businessobject are queried; every other kind returns an empty string
	 * instead of failing.
	 */
	public static String getType(Context context, String objectId, ENOXBaseKind kind) throws ENOXException {
		
		String type = "";
		String[] MQLARGS = new String[2];
		int i = 0;
		MQLARGS[i++] = objectId;
		MQLARGS[i++] = "type";
		try {
			switch (kind) {
			case connection:
				type = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump", MQLARGS );
				break;
			case businessobject:				
				type = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", MQLARGS );
				break;
				// TODO : Relationship Path Rel
			default:
				type = "";
				break;
			}
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return type;
	}
	
	public static StringList getToTypes(Context context, String linkName) throws ENOXException {
		StringList mRoleTypeList = new StringList();
		try
		{ 
			// linkName always goes through PropertyUtil.getSchemaProperty, so callers pass the
			// symbolic relationship name.
			RelationshipType relType = new RelationshipType(PropertyUtil.getSchemaProperty(context,linkName));
            for(Iterator<?> it = relType.getToTypes(context).iterator(); it.hasNext();) {
            	BusinessType bType = (BusinessType) it.next();
            	// Null entries and entries whose text is the literal word null are skipped, so the
            	// list holds only usable type names.
            	if(bType!=null && ! "null".equals(bType.toString())) {
            		mRoleTypeList.add(bType.toString());
            	}
            }
		}
		catch(Exception e){
			throw new ENOXExceptionER(context, e);
		}
		return mRoleTypeList;
	}
	
    /**
     * The name goes to the print command unresolved, so it must be the real admin name of the type
     * or relationship.
     */
    public static List<String> getDerivatives(Context context, String sSymbolicName, boolean includeSelf, boolean isRelationship) throws ENOXException {
        StringList ret=null;
        String derivatives=null;
        try {
        	if(isRelationship) {
        		derivatives = MqlUtil.mqlCommand(context, "print rel $1 select derivative dump", new String[] { sSymbolicName });
        	} else {
        		derivatives = MqlUtil.mqlCommand(context, "print type $1 select derivative dump", new String[] { sSymbolicName });
        	}
            // The comma-separated output is split into a list. With includeSelf, the input name is
            // appended last, exactly as passed.
            ret =  StringUtil.split(derivatives, ",");
            if(includeSelf)
                ret.add(sSymbolicName);
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }
       return ret;
    }
	
	public static boolean existsBusOrRel(Context context, String physicalId) throws ENOXException {
		
		boolean lbRet = false;
		try {
			// Wildcards for type, name and revision, combined with a physicalid filter and limit
			// 1, stop the query at the first match. Any non-empty output counts as found.
			String mqlRet = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 where $4 limit 1 dump", new String[] {"*", "*", "*", "physicalid==" + physicalId});
			if(!"".equalsIgnoreCase(mqlRet))
				lbRet = Boolean.TRUE;
			else {
				// The connection query runs only when no business object matched, so a hit costs
				// one query and a miss costs two.
				mqlRet = MqlUtil.mqlCommand(context, "query connection type $1 where $2 dump", new String[] {"*", "physicalid==" + physicalId});
				if(!"".equalsIgnoreCase(mqlRet))
					lbRet = Boolean.TRUE;
			}
			
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		
		return lbRet;
	}
	
	/**
	 * A null MapList gives an empty set. Duplicates across rows collapse and row order is lost.
	 */
	public static Set<String> getStringListFromMapList(MapList data, String field) {
        Set<String> retValues= new HashSet<String>(data==null?0:data.size());
        for(int i=0;i<(data==null?0:data.size());i++) {
        	Object sl=((Map)data.get(i)).get(field);
        	// String values are added directly and StringList values from multi-valued selects are
        	// flattened in. Values of any other type, null included, are ignored.
        	if(sl instanceof String) {
        		retValues.add((String)(sl==null?"":sl));
        	}else if(sl instanceof StringList) {
        		retValues.addAll((StringList)sl);
        	}
                
        }
        return retValues;
    }
	
	/**
	 * Each element is read with getString, which jakarta.json defines to throw ClassCastException
	 * for a non-string element. A null array gives an empty list.
	 */
	public static StringList getStringListFromJsonArray(JsonArray a) {
        StringList sl= new StringList();
        for(int i=0;i<(a==null?0:a.size());i++) {
                sl.add(a.getString(i));
        }
        return sl;
    }
	
	/**
	 * A null list returns null rather than an empty StringList; order and duplicates are kept.
	 */
	public static StringList toStringList(List<String> data) {
		if(data == null)
			return null;
		StringList sl = new StringList();
		for(String s: data){
			sl.add(s);
		}
		return sl;
	}
	
	/**
	 * Arrays.asList needs a non-null array, so this overload does not map null to null as the list
	 * and set overloads do.
	 */
	public static StringList toStringList(String[] data) {
		return toStringList(Arrays.asList(data));
	}
	/**
	 * The result follows the set's own iteration order, which a HashSet leaves undefined.
	 */
	public static StringList toStringList(Set<String> data) {
		if(data == null)
			return null;
		StringList sl = new StringList();
		for(String s: data) {
			sl.add(s);
		}
		return sl;
	}
	
	public static String getTypeFEfromBE(Context context, ENOXBaseKind kind, String kindName, boolean isFE) throws ENOXException {
		
		String MetaModelType = "";
		
		try {
			if(!isFE) {
				// kind.toString() gives the constant name, so ENOXBaseKind.type becomes type as
				// the admin kind for the alias lookup. With isFE true, kindName skips this step
				// and goes straight to the registry.
				MetaModelType = FrameworkUtil.getAliasForAdmin(context, kind.toString(), kindName, true);
			} else {
				MetaModelType = kindName;
			}
			MetaModelType = convertFEvsBE(context, MetaModelType, true);
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
        
		return MetaModelType;
	}
	
	public static String getTypeBEfromFE(Context context, String value, boolean asSymb) throws ENOXException {
		
		String type = "";
	
		type = convertFEvsBE(context, value, false);
		if (!asSymb) {
			// The registry result is used as a symbolic name; with asSymb false it is resolved to
			// the real admin name.
			type = PropertyUtil.getSchemaProperty(context, type);
		}
		
		return type;
	}
	
	/**
	 * Looks up the extended context for this Context on every call, then asks the corpus registry
	 * for the mapping. FEfromBE true maps a backend type to a meta type; false maps the other way.
	 */
	private static String convertFEvsBE(Context context, String value, boolean FEfromBE) throws ENOXException {
		String mMetaModelType = "";
		try {
			ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
			if(FEfromBE) {
				
				mMetaModelType=ENOCorpusRegistryManager.getRegistryManager().getMetaTypeFromBEType(xContext,  value);
			} else {
				mMetaModelType= ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(xContext, value);
			}
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return mMetaModelType;
	}
	
	public static void addExtensions(Context context, String objectId, List<IPLMDictionaryPublicInterfaceItf> itfs) throws ENOXException {
		
		try {			
			List<String> extNamesToAdd = new ArrayList<String>(itfs.size());
			itfs.forEach(ext -> extNamesToAdd.add(ext.getName()));
			
			final String MQLcommand = "print bus $1 select $2 dump";
			final String MQLcommand2 = "modify bus $1 add interface $2";
			String extensions = MqlUtil.mqlCommand(context, MQLcommand, new String[] { objectId, "interface" });
			// The current interface names come from a single print on the object, split on commas.
			List<String> deployedExtensionsList = ENOXMiscTools.splitString(extensions, ",");
			
			// removeAll drops every requested name already on the object, matched by exact string
			// equality, so only missing interfaces lead to a modify.
			extNamesToAdd.removeAll(deployedExtensionsList);
			
			for (String itfName : extNamesToAdd) {
				// Each missing interface is added with its own MQL command, in the order of the
				// input list.
				MqlUtil.mqlCommand(context, MQLcommand2, new String[] { objectId, itfName });
			}
						
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);

		}		
	}
	
	public static List<String> getAttributeNames(Context context, ENOXBaseKind kind, String name) throws ENOXException {
		
		List<String> retList = null;
		BusinessType busType = null;
		RelationshipType relType = null;
		
		try {
			// ENOXBaseKind.type builds a BusinessType in the context's vault; every other kind is
			// treated as a relationship type. The name is used as given, not resolved from a
			// symbolic form.
			if (kind == ENOXBaseKind.type) {
				busType = new BusinessType(name, context.getVault());
			} else {
				relType = new RelationshipType(name);
			}
			DerivableType eType = (kind == ENOXBaseKind.type ? busType : relType);
			retList = eType.getAttributeTypes(context).stream().map(n -> n.getName()).collect(Collectors.toList());
			
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		
		return retList;
	}
	
	public static List<String> getHierarchy(Context context, String value, ENOXBaseKind kind) throws ENOXException {
		List<String> li = new ArrayList<String>();
		try {
			String mqlCmd = null;
			if (ENOXBaseKind.type.equals(kind))
				mqlCmd = "print type $1 select $2 dump";
			else if (ENOXBaseKind.relationship.equals(kind))
				mqlCmd = "print relationship $1 select $2 dump";

			// Kinds other than type and relationship end here with an empty, immutable list.
			if (mqlCmd == null)
				return Collections.emptyList();

			String derived = MqlUtil.mqlCommand(context, mqlCmd, new String[] { value, "derived" });

			// Each step reads the derived selectable and recurses on it until it comes back empty.
			// For C derived from B derived from A, getHierarchy(C) returns [B, A]: nearest
			// ancestor first, without C itself.
			if (!ENOXMiscTools.isNullOrEmpty(derived)) {
				li.add(derived);
				li.addAll(getHierarchy(context, derived, kind));
			}
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return li;
	}
	
	public static List<String> getAllVersionIDs(Context context, String objectId) throws ENOXException{
		List<String> ret = new ArrayList<>();
		try {
			IVersioningServices versioningServices = VersioningFactory.getVersioningServices();
			// getGraph returns an untyped list, which is cast through the raw List type. Entries
			// with an empty physical id are skipped.
			List<ENOVersioningVersion> graph = (List<ENOVersioningVersion>) (List) versioningServices.getGraph(context, objectId);
			for(ENOVersioningVersion version: graph) {
				String physicalId = version.getPhysicalId();
				if(!ENOXMiscTools.isNullOrEmpty(physicalId))
					ret.add(physicalId);
			}
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
		
		return ret;
	}
	
	public static boolean isLastVersion(Context context, String objectId) throws ENOXException {
		try {
			IVersioningServices versioningServices = VersioningFactory.getVersioningServices();
			Map<String, IRequestLastVersion> mapRq = new HashMap<>();
			// The request map is keyed by the object id; getLastVersions fills the request in
			// place, and it is read back with the same key.
			mapRq.put(objectId, versioningServices.newRequestLastVersion(objectId));
			// The mask limits the question to the EVOLUTION semantic relation type.
			versioningServices.getLastVersions(context,
					ENOVersioningSemanticRelationType.InitSemanticIntentMask(ENOVersioningSemanticRelationType.EVOLUTION),
					mapRq);
			return mapRq.get(objectId).isLastVersion();
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
	}
	
	/**
	 * Loads the whole version graph and asks isLastVersion about each id in graph order, one
	 * versioning call per id, stopping at the first true. If no id qualifies, it returns the empty
	 * string.
	 */
	public static String getLastVersionID(Context context, String objectId) throws ENOXException {
		String ret = "";
		try {
			List<String> allIds = getAllVersionIDs(context, objectId);
			for(String id: allIds) {
				if(isLastVersion(context, id)) {
					ret = id;
					break;
				}
			}
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
		
		return ret;
	}
	
	/**
	 * Returns true only when the dictionary finds an interface for the name that is both OOTB and
	 * a deployment interface; a null interface gives false. Only MatrixException is wrapped.
	 */
	public static boolean isEnterpriseAttributes(Context context,String interfaceSymbName) throws ENOXExceptionER{
		boolean retVal = false;
		
		IPLMDictionaryPublicItf dictionary = (new IPLMDictionaryPublicFactory()).getDictionary();

		try {
		IPLMDictionaryInterfaceItf interfaceObj = (IPLMDictionaryInterfaceItf) dictionary.getInterface(context, interfaceSymbName);
		if (interfaceObj != null && interfaceObj.isOOTB(context) && interfaceObj.isDeploymentInterface(context))
			retVal = true;
		} catch (MatrixException e) {
			throw new ENOXExceptionER(context, e);
		}

		return retVal;
	}
	
	public static BusinessInterface getBusinessInterface(Context context, String interfaceName) throws ENOXException {
		BusinessInterface itf = null;
		try {
			Vault vault = context.getVault();
			// The handle is built from the name as given in the context's vault, so interface_
			// symbolic names must be resolved before this call.
			itf = new BusinessInterface(interfaceName, vault);
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
		return itf;
	}
	
	public static IPLMDictionaryPublicEntityItf getDictionaryClass(Context context, String busType) throws ENOXException {
		try {
			IPLMDictionaryPublicItf dictionary = (new IPLMDictionaryPublicFactory()).getDictionary();
			// Resolving here covers all three prefixes at once, so the existence checks below
			// receive real admin names.
			if (busType.startsWith("type_") || busType.startsWith("relationship_") || busType.startsWith("interface_")) {
				busType = PropertyUtil.getSchemaProperty(context, busType);
			}
			// The type, relationship and interface checks run in that order, each as an MQL list,
			// so a name found as a type is never looked up as a relationship. A name that matches
			// none returns null.
			if (isBusType(context, busType)) {
				return dictionary.getClass(context, busType);
			} else if (isRelType(context, busType)) {
				return (IPLMDictionaryPublicEntityItf) dictionary.getRelationClass(context, busType);
			} else if (isInterface(context, busType)) {
				return dictionary.getInterface(context, busType);
			}
			return null;
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
	}
	
	public static void addExtensionsToBus(Context context, String busId, Set<String> interfaceNames) throws ENOXException {
		try {
			// Wraps the id in a DomainObject and hands it to the private overload below.
			addExtensionsToBus(DomainObject.newInstance(context, busId), context, interfaceNames);
		}
		catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
	}
	
	private static void addExtensionsToBus(DomainObject busObj, Context context, Set<String> interfaceNames) throws ENOXException {
		try {
			// Reads the interfaces already on the object once; this name list is not updated as
			// interfaces are added in the loop.
			BusinessInterfaceList busInterfaceList = busObj.getBusinessInterfaces(context, true);
			List<String> interfaceNamesOnBus =  new ArrayList<String>(busInterfaceList.size());
			
			for(Iterator<?> it = busInterfaceList.iterator(); it.hasNext();) {
				BusinessInterface busInter = (BusinessInterface) it.next();
				interfaceNamesOnBus.add(busInter.getName());
			}
			for(String interfaceName: interfaceNames) {
				// Symbolic interface_ names are resolved before the comparison, because the names
				// read from the object are real admin names.
				if(interfaceName.startsWith("interface_")) 
					interfaceName = PropertyUtil.getSchemaProperty(context, interfaceName);
				if(interfaceNamesOnBus.contains(interfaceName)) continue;
				BusinessInterface busInter = getBusinessInterface(context, interfaceName);
				// Abstract interfaces are skipped, so only concrete, missing interfaces are added,
				// each with its own call.
				if(busInter.isAbstract(context)) continue;
				busObj.addBusinessInterface(context, busInter);
			}
		}
		catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
	}
	
	/**
	 * Runs the same steps as the private overload above, for callers that already hold a
	 * BusinessObject.
	 */
	public static void addExtensionsToBus(BusinessObject busObj, Context context, Set<String> interfaceNames) throws ENOXException {
		try {
			BusinessInterfaceList busInterfaceList = busObj.getBusinessInterfaces(context, true);
			List<String> interfaceNamesOnBus =  new ArrayList<String>(busInterfaceList.size());
			
			for(Iterator<?> it = busInterfaceList.iterator(); it.hasNext();) {
				BusinessInterface busInter = (BusinessInterface) it.next();
				interfaceNamesOnBus.add(busInter.getName());
			}
			for(String interfaceName: interfaceNames) {
				if(interfaceName.startsWith("interface_")) 
					interfaceName = PropertyUtil.getSchemaProperty(context, interfaceName);
				if(interfaceNamesOnBus.contains(interfaceName)) continue;
				BusinessInterface busInter = getBusinessInterface(context, interfaceName);
				if(busInter.isAbstract(context)) continue;
				busObj.addBusinessInterface(context, busInter);
			}
		}
		catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
	}
	
	public static void addExtensionsToRel(Context context, String relId, Set<String> interfaceNames) throws ENOXException {
		try {
			// Wraps the id in a DomainRelationship and uses the Relationship overload below.
			addExtensionsToRel(DomainRelationship.newInstance(context, relId), context, interfaceNames);
		}
		catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
	}
	
	/**
	 * Applies the same skip rules as the bus variants: resolve interface_ names, skip interfaces
	 * already present, skip abstract ones, add the rest one by one.
	 */
	public static void addExtensionsToRel(Relationship relObj, Context context, Set<String> interfaceNames) throws ENOXException {
		try {
			BusinessInterfaceList relInterfaceList = relObj.getBusinessInterfaces(context);
			List<String> interfaceNamesonRel =  new ArrayList<String>(relInterfaceList.size());
			
			for(Iterator<?> it = relInterfaceList.iterator(); it.hasNext();) {
				BusinessInterface relInter = (BusinessInterface) it.next();
				interfaceNamesonRel.add(relInter.getName());
			}
			for(String interfaceName: interfaceNames) {
				if(interfaceName.startsWith("interface_")) 
					interfaceName = PropertyUtil.getSchemaProperty(context, interfaceName);
				if(interfaceNamesonRel.contains(interfaceName)) continue;
				BusinessInterface relInter = getBusinessInterface(context, interfaceName);
				if(relInter.isAbstract(context)) continue;
				relObj.addBusinessInterface(context, relInter);
			}
		}
		catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
	}
	 
	public static String getUTCFormattedDate(Context context, String sourceDate) throws ENOXException {
		String retDate = sourceDate;
		try {
			// Null or empty input returns an empty string.
			if (ENOXMiscTools.isNullOrEmpty(sourceDate))
				return "";
			
			// Input already in yyyy-MM-ddTHH:mm:ssZ form is returned unchanged.
			Pattern pgmt = Pattern.compile("^(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})Z$");
			Matcher m = pgmt.matcher(sourceDate);
			if (m.matches())
				return retDate;
			
			// The source format is cached on the Context as an attribute and built from
			// eMatrixDateFormat on first use, so later calls on the same Context reuse that
			// instance.
			SimpleDateFormat sdf = (SimpleDateFormat) ContextUtil.getAttribute(context, "KEY_ENOVIA_DATE");
			if (sdf == null) {
				sdf = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat());
				ContextUtil.setAttribute(context, "KEY_ENOVIA_DATE", sdf);
			}
			// Text containing GMT is parsed with its own pattern in the GMT zone, and the cached
			// format is left untouched.
			if (sourceDate.contains("GMT")) {
				sdf = new SimpleDateFormat("yyyy/MM/dd'@'HH:mm:ss':GMT'");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			}
			Date date = sdf.parse(sourceDate);
			// The parsed instant is written out in UTC, so a value read in another zone shifts its
			// clock time. A parse failure is rethrown wrapped.
			sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			retDate = sdf.format(date);
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return retDate;
	}
	
	/**
	 * Tests only the name, and the context is not consulted: XP_Foo_Ext and OOTBFoo_rea give true,
	 * XP_Foo gives false. The name must be non-null.
	 */
	public static boolean isEnterpriseExtension(Context context, String interfaceName) {
				
		if(interfaceName.startsWith("OOTB") && (interfaceName.endsWith("_tea") || interfaceName.endsWith("_rea"))) {
			return true;
		} else if (interfaceName.startsWith("XP_") && interfaceName.endsWith("_Ext")) {
			return true;
		}
		return false;
	}
	
	public static boolean isEnterpriseExtension(Context context, IPLMDictionaryPublicInterfaceItf interfaceObj) throws ENOXException {
		
		return isEnterpriseExtension(context, interfaceObj.getName());
	}
	
	/**
	 * Writes the values from attrValues into each attribute of attrList in place and returns the
	 * same list. Every attribute name must map to a non-null value, since the value is
	 * dereferenced without a check.
	 */
	public static AttributeList updateAttributeValues(AttributeList attrList, Map<String,Object> attrValues) throws ENOXException {

		for(Iterator<?> attrIt = attrList.iterator(); attrIt.hasNext();) {
			Attribute attr = (Attribute) attrIt.next();
			String attrName = attr.getName();
			if(attr.isMultiVal()) {
				Object objValues = attrValues.get(attrName);
				List<Object> values = new ArrayList<Object>();
				// An array becomes a fixed-size list view over that array.
				if(objValues.getClass().isArray()) {
					values  = Arrays.asList((Object[]) objValues);
				} else if (objValues instanceof jakarta.json.JsonArray) {
					System.out.println("TEST");
					for(Iterator<JsonValue> it = ((JsonArray) objValues).iterator();it.hasNext();) {
						JsonValue next = it.next();
						values.add(((JsonString)next).getString());
					}
				} else if(objValues instanceof Collection) {
					values = new ArrayList<Object>((Collection<?>)objValues);
				} else {
					// Any other single value becomes a one-element list, so a multi-valued
					// attribute given one scalar keeps only that value.
					values.add(objValues.toString());
				}
				StringList sl = new StringList();
				values.forEach(v -> sl.add(v.toString()));
				attr.setValueList(sl);
			} else {
				attr.setValue(attrValues.get(attrName).toString());
			}
		} 
		return attrList;
	}
	
	/**
	 * Collects the input's own dictionary name plus each descendant whose public resource URI, or
	 * that of its nearest OOTB ancestor, equals the input's URI.
	 */
	public static Set<String> getPublicDerivatives(Context context, String inputType) throws ENOXException {
		Set<String> retSet = new HashSet<>();		
		try {
			// getDictionaryClass accepts symbolic names. Only MatrixException is wrapped here, so
			// exceptions from getDictionaryClass pass through unchanged.
			IPLMDictionaryPublicEntityItf typePublicEntity = getDictionaryClass(context, inputType);
			retSet.add(typePublicEntity.getName());
			Set<IPLMDictionaryPublicEntityItf> allDerived = getAllChildren(context, typePublicEntity);
			for(IPLMDictionaryPublicEntityItf derivedPublicEntity: allDerived) {
				if(derivedPublicEntity.isOOTB(context)) {
					if(publicResourceURIMatches(context, typePublicEntity, derivedPublicEntity))
						retSet.add(derivedPublicEntity.getName());
				} else {
					// A non-OOTB descendant is judged by its first OOTB ancestor, so a custom
					// subtype qualifies when the OOTB class it extends qualifies.
					IPLMDictionaryPublicEntityItf ootbParent = getFirstOOTBClass(context, derivedPublicEntity);
					if(publicResourceURIMatches(context, typePublicEntity, ootbParent))
						retSet.add(derivedPublicEntity.getName());
				}
			}
		} catch (MatrixException e) {
			throw new ENOXExceptionER(context, e);
		}
		return retSet;
	}
	
	private static Set<IPLMDictionaryPublicEntityItf> getAllChildren(Context context, IPLMDictionaryPublicEntityItf entity) throws MatrixException {
		Set<IPLMDictionaryPublicEntityItf> children = new HashSet<>();
		getAllChildrenRecursively(context, entity, children);
		return children;		
	}
	
	/**
	 * Depth-first walk that adds each child before descending into it; the shared set removes
	 * duplicates.
	 */
	private static void getAllChildrenRecursively(Context context, IPLMDictionaryPublicEntityItf entity, Set<IPLMDictionaryPublicEntityItf> children) throws MatrixException {
		for(IPLMDictionaryPublicEntityItf child: (List<IPLMDictionaryPublicEntityItf>) (List) entity.getChildren(context)) {
			children.add(child);
			getAllChildrenRecursively(context, child, children);
		}
	}
	
	/**
	 * Both URIs must be non-empty, so two empty URIs never count as a match.
	 */
	private static boolean publicResourceURIMatches(Context context, IPLMDictionaryPublicEntityItf entity1, IPLMDictionaryPublicEntityItf entity2) throws MatrixException {
		String uri1 = entity1.getPublicResourceURI(context);
		String uri2 = entity2.getPublicResourceURI(context);
		if(!ENOXMiscTools.isNullOrEmpty(uri2) && !ENOXMiscTools.isNullOrEmpty(uri1)) {
			return uri1.equals(uri2);
		}
		return false;
	}
	
	/**
	 * Returns the entity itself when it is OOTB; otherwise the loop climbs parents and ends only
	 * at an ancestor for which isOOTB is true.
	 */
	private static IPLMDictionaryPublicEntityItf getFirstOOTBClass(Context context, IPLMDictionaryPublicEntityItf entity) throws MatrixException {
		IPLMDictionaryPublicEntityItf parent = entity;
		while(!parent.isOOTB(context)) {
			parent = parent.getParent(context);
		}
		return parent;
	}
}
