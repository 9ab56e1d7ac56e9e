package com.lanvebex.enovia.dstdp.helper;

import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortDirection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Sortdata;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IRequestLastVersion;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.AttributeTypeList;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessType;
import matrix.db.ComposeeParameters;
import matrix.db.Context;
import matrix.db.Policy;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DBHelper {

	private static final String PRINT_BUS_$1_SELECT_$2_DUMP_$3 = "print bus $1 select $2 dump $3";
	private static final String PRINT_BUS_$1_SELECT_$2_DUMP = "print bus $1 select $2 dump";

	private static final String PHYSICALID = "physicalid";
	private static final String READ_ONLY = "readOnly";
	private static final String ISMULTIVAL = "isMultiVal";
	private static final String ISMULTILINE = "isMultiLine";
	private static final String TYPE = "type";
	private static final String ON_PROGRAM = " on program";
	private static final String EMPTY_STRING = "";

	static final XLogger LOGGER = XLoggerFactory.getXLogger(DBHelper.class);

	/**
	 * Get type.
	 *
	 * @param ctx Matrix Context object
	 * @param objectId object id
	 * @return type
	 * @throws FoundationException the foundation exception
	 */
	public String getType(Context ctx, String objectId) throws FoundationException {
		List<Selectable> selectables = new ArrayList<>();
		selectables.add(new Select(TYPE, TYPE, ExpressionType.BUS, null, false));
		return (String) this.print(ctx, objectId, selectables).getDataelements().get(TYPE);
	}

	/**
	 * Gets the policy name
	 * 
	 * @param ctx      the eMatrix <code>Context</code> object.
	 * @param typeName the type name
	 * @return String
	 * @throws FoundationException the foundation exception
	 * @throws MatrixException     matrix exception
	 */
	public String getPolicy(Context ctx, String typeName) throws FoundationException, MatrixException {
		BusinessType type = new BusinessType(typeName, ctx.getVault());
		// Only the first policy of the type is used. A type with no policies makes get(0) throw.
		Policy policy = (Policy) type.getPolicies(ctx).get(0);
		String revPolicy = policy.toString();
		if (UIUtil.isNotNullAndNotEmpty(revPolicy)) {
			return revPolicy;
		} else {
			throw new FoundationException(
					getApiHelper().getMessage(ctx, "emxXTDP.Error.Error_Policy_Not_Exists") + ": " + typeName);
		}
	}

	/**
	 * Gets the attributes of a given interface or a collection of interfaces.
	 *
	 * @param context the context
	 * @param objectInterface the Interface name or a collection of interface names.
	 * @return the list of attribute names
	 * @throws MatrixException the matrix exception
	 */
	public List<String> getInterfaceAttributeList(Context context, Object objectInterface) throws MatrixException {
		List<String> interfaceName = new ArrayList<>();
		AttributeTypeList interfaceAttributeList = new AttributeTypeList();

		// A string or a list of interface names is accepted. Anything else, or an empty string,
		// gives an empty list.
		if (objectInterface instanceof String && UIUtil.isNotNullAndNotEmpty((String) objectInterface)) {
			BusinessInterface businessInterface = new BusinessInterface((String) objectInterface, context.getVault());
			interfaceAttributeList = businessInterface.getAttributeTypes(context);
		} else if (objectInterface instanceof List) {
			for (String attr : (List<String>) objectInterface) {
				BusinessInterface businessInterface = new BusinessInterface(attr, context.getVault());
				AttributeTypeList attributeTypes = businessInterface.getAttributeTypes(context);
				// Attributes shared by several interfaces are added once per interface, so the
				// result can contain duplicate names.
				interfaceAttributeList.addAll(attributeTypes);
			}
		}

		for (Iterator iterator = interfaceAttributeList.iterator(); iterator.hasNext();) {
			AttributeType attr = (AttributeType) iterator.next();
			interfaceName.add(attr.getName());
		}

		return interfaceName;
	}

	/**
	 * Returns the attribute like type, default and range.
	 *
	 * @param context       the eMatrix <code>Context</code> object
	 * @param attributeType the type of the object.
	 * @return the attribute the type, default and range.
	 * @throws MatrixException     the matrix exception
	 * @throws FoundationException the foundation exception
	 */
	public Map<String, String> getAttributeMap(Context context, AttributeType attributeType)
			throws MatrixException, FoundationException {
		Map<String, String> attributeInfo = new HashMap<>();
		String dataType = attributeType.getDataType(context);
		String defaultValue = attributeType.getDefaultValue(context);

		StringList attrRange = attributeType.getChoices(context);
		// The choices are sorted so that the range text has a stable order.
		attrRange.sort();
		try {
			attributeInfo.put(TYPE, dataType);
			attributeInfo.put("default", defaultValue);
			// Timestamp defaults are converted to a UTC string. If conversion fails, the exception
			// is only logged, and the raw database default is kept in the map.
			if ("timestamp".equalsIgnoreCase(dataType)) {
				attributeInfo.put("default", getApiHelper().getUTCDateStringFromDBValue(defaultValue));
			}

		} catch (Exception ex) {
			LOGGER.catching(ex);
		}

		// The "range" key is present only when the attribute has choices.
		if (attrRange != null && !attrRange.isEmpty()) {
			attributeInfo.put(RANGE, attrRange.toString());
		}

		attributeInfo.put(READ_ONLY, "false");
		attributeInfo.put(ISMULTIVAL, String.valueOf(attributeType.isMultiVal()));
		attributeInfo.put(ISMULTILINE, String.valueOf(attributeType.isMultiLine()));
		String property = getPropertyValue(context, "attribute", attributeType.getName(),
				"IPML.CustoUserAccess");
		// Read-only is set only when the attribute's IPML.CustoUserAccess property equals
		// "readOnly", ignoring case. In every other case it stays "false".
		if (UIUtil.isNotNullAndNotEmpty(property) && READ_ONLY.equalsIgnoreCase(property)) {
			attributeInfo.put(READ_ONLY, "true");
		}
		return attributeInfo;
	}

	/**
	 * Get Schema name from symbolic name.
	 *
	 * @param context the context
	 * @param symbolicName the symbolic name
	 * @return Schema name
	 */
	public String getOrgName(Context context, String symbolicName) {
		return PropertyUtil.getSchemaName(context, symbolicName);
	}

	/**
	 * Gets the apiHelper
	 *
	 * @return apiHelper
	 */
	public CommonAPIHelper getApiHelper() {
		// The helper is created lazily on first use unless one has been injected through
		// setApiHelper.
		if (apiHelper == null) {
			apiHelper = new CommonAPIHelper();
		}
		return apiHelper;
	}

	/**
	 * Sets the value for the apiHelper.
	 *
	 * @param apiHelper the new apiHelper
	 */
	public void setApiHelper(CommonAPIHelper apiHelper) {
		this.apiHelper = apiHelper;
	}

	/**
	 * Prints specified attributes/fields (in the select list) for a busobject
	 * specified as expand object.
	 *
	 * @param ctx           the eMatrix <code>Context</code> object
	 * @param selectedObjId selectedObjId
	 * @param selectList    selectList
	 * @return Expanded Object
	 * @throws FoundationException if operation fails
	 */
	public Dataobject print(Context ctx, String selectedObjId, List<? extends Selectable> selectList) throws FoundationException {
		return ObjectUtil.print(ctx, selectedObjId, null, new ArrayList<Selectable>(selectList));
	}

	/**
	 * Prints specified attributes/fields (in the select list) for a busobject
	 * specified as expand object.
	 *
	 * @param ctx        the eMatrix <code>Context</code> object
	 * @param expandObj  expandObj
	 * @param selectList selectList
	 * @return Expanded Object
	 * @throws FoundationException if operation fails
	 */
	public Datacollection print(Context ctx, Datacollection expandObj, List<? extends Selectable> selectList)
			throws FoundationException {
		return ObjectUtil.print(ctx, expandObj, null, new ArrayList<Selectable>(selectList), true);
	}

	/**
	 * Creates BusinessObject.
	 *
	 * @param ctx      the eMatrix <code>Context</code> object
	 * @param type     type
	 * @param policy   policy
	 * @param name     name
	 * @param revision revision
	 * @return data Object
	 * @throws FoundationException the foundation exception
	 * @throws FrameworkException  the framework exception
	 */
	public Dataobject createObject(Context ctx, String type, String policy, String name, String revision)
			throws FoundationException, FrameworkException {
		return createObject(ctx, type, policy, name, revision, new HashMap<>());
	}

	/**
	 * Creates BusinessObject.
	 *
	 * @param ctx      the eMatrix <code>Context</code> object
	 * @param type     type
	 * @param policy   policy
	 * @param name     name
	 * @param revision revision
	 * @param relname  relname
	 * @return data Object
	 * @throws FoundationException the foundation exception
	 * @throws FrameworkException  the framework exception
	 */
	public Dataobject createObject(Context ctx, String type, String policy, String name, String revision,
			String relname) throws FoundationException, FrameworkException {
		return createObject(ctx, type, policy, name, revision, relname, new HashMap<>());
	}

	/**
	 * Creates BusinessObject.
	 *
	 * @param ctx      the eMatrix <code>Context</code> object
	 * @param type     type
	 * @param policy   policy
	 * @param name     name
	 * @param revision revision
	 * @param appMap   appMap
	 * @return data Object
	 * @throws FoundationException the foundation exception
	 * @throws FrameworkException  the framework exception
	 */
	public Dataobject createObject(Context ctx, String type, String policy, String name, String revision,
			Map<String, String> appMap) throws FoundationException, FrameworkException {
		return createObject(ctx, type, policy, name, revision, null, appMap);
	}

	/**
	 * Creates BusinessObject.
	 *
	 * @param ctx      the eMatrix <code>Context</code> object
	 * @param type     type
	 * @param policy   policy
	 * @param name     name
	 * @param revision revision
	 * @param relname  relname
	 * @param appMap   appMap
	 * @return data Object
	 * @throws FoundationException the foundation exception
	 * @throws FrameworkException  the framework exception
	 */
	public Dataobject createObject(Context ctx, String type, String policy, String name, String revision,
			String relname, Map<String, String> appMap) throws FoundationException, FrameworkException {
		// orgType and orgPolicy hold the symbolic names used for autonaming
		String orgType = type;
		String orgPolicy = policy;
		Dataobject dataobject = new Dataobject();
		DataelementMap dataelementMap = new DataelementMap();
		// A null type returns null, and nothing is created.
		if (type == null) {
			return null;
		} else {
			// A name that is not already symbolic is looked up by its properties. The text before
			// " on program" in the MQL output is taken as the symbolic name that autonaming needs.
			if (!type.startsWith("type_")) {
				String mqlcommand = MqlUtil.mqlCommand(ctx, "list property to type $1", new String[] { type });
				if (mqlcommand.contains(ON_PROGRAM)) {
					orgType = mqlcommand.split(ON_PROGRAM)[0];
				}
			}
			String objectType = PropertyUtil.getSchemaName(ctx, type);
			if (policy != null) {
				if (!policy.startsWith("policy_")) {
					String mqlcommand = MqlUtil.mqlCommand(ctx, "list property to policy $1", new String[] { policy });
					if (mqlcommand.contains(ON_PROGRAM)) {
						orgPolicy = mqlcommand.split(ON_PROGRAM)[0];
					}
				}

				// The policy argument is replaced with its schema name here. orgPolicy keeps the
				// symbolic form for autonaming.
				policy = PropertyUtil.getSchemaName(ctx, policy);
			}
			String vaultName = ctx.getVault().getName();
			String name1 = name;
			String revision1 = revision;
			// A name is generated only when none is given and an object generator exists for the
			// symbolic type. Otherwise the empty or null name is passed through to create.
			if (UIUtil.isNullOrEmpty(name) && UIUtil.isNotNullAndNotEmpty(MqlUtil.mqlCommand(ctx,
					"temp query bus $1 $2 $3 select $4",
					new String[] { "eService Object Generator", orgType, "*", "ID" }))) {
				name1 = FrameworkUtil.autoName(ctx, orgType, null, orgPolicy, vaultName, null, true, false);
			}
			// A missing revision defaults to "-".
			if (UIUtil.isNullOrEmpty(revision)) {
				revision1 = "-";
			}
			String oid = ObjectEditUtil.create(ctx, objectType, name1, revision1, policy, null, relname, false, true,
					appMap);
			dataobject.setId(oid);
			// The returned object carries only the new id and the name that was used, which may
			// have been generated.
			dataelementMap.put("name", name1);
			dataobject.setDataelements(dataelementMap);
			return dataobject;
		}
	}

	/**
	 * get AutoName.
	 *
	 * @param ctx        the eMatrix <code>Context</code> object
	 * @param objectType Object Type
	 * @param policy     policy
	 * @param strVaultName strVaultName
	 * @return AutoName
	 * @throws FrameworkException the framework exception
	 * @throws FoundationException the foundation exception
	 */
	public String getAutoName(Context ctx, String objectType, String policy, String strVaultName)
			throws FrameworkException, FoundationException {
		String objType = objectType;
		String policyName = policy;
		if (!objectType.startsWith("type_")) {
			String mqlcommand = MqlUtil.mqlCommand(ctx, "list property to type $1", new String[] { objType });
			if (mqlcommand.contains(ON_PROGRAM)) {
				objType = mqlcommand.split(ON_PROGRAM)[0];
			}
		}
		// Unlike createObject, this method does not check for null, so a null type or policy
		// throws NullPointerException.
		if (!policy.startsWith("policy_")) {
			String mqlcommand = MqlUtil.mqlCommand(ctx, "list property to policy $1", new String[] { policyName });
			if (mqlcommand.contains(ON_PROGRAM)) {
				policyName = mqlcommand.split(ON_PROGRAM)[0];
			}
		}
		String mqlCommand = MqlUtil.mqlCommand(ctx, "temp query bus $1 $2 $3 select $4",
				new String[] { "eService Object Generator", objType, "*", "ID" });
		if (UIUtil.isNotNullAndNotEmpty(mqlCommand)) {
			return FrameworkUtil.autoName(ctx, objType, null, policyName, strVaultName, null, true, false);
		} else {
			// fall back to the parent type's naming rule
			String derived = MqlUtil.mqlCommand(ctx, "print type $1 select $2 dump",
					new String[] { PropertyUtil.getSchemaName(ctx, objType), "derived" });
			if (UIUtil.isNotNullAndNotEmpty(derived)) {
				return getAutoName(ctx, derived, policyName, strVaultName);
			} else if (UIUtil.isNotNullAndNotEmpty(objType)) {
				// A type with no generator anywhere in its parent chain falls back to a random
				// UUID as its name.
				return UUID.getNewUUIDString();
			} else {
				throw new FoundationException("Invalid type provided");
			}
		}
	}

	/**
	 * Creates a composee object.
	 *
	 * @param context       the eMatrix <code>Context</code> object
	 * @param type          type
	 * @param policy        policy
	 * @param name          name
	 * @param revision      revision
	 * @param composerId    composerId
	 * @param connectionStr connectionStr
	 * @return composee object id
	 * @throws FoundationException the foundation exception
	 * @throws MatrixException     the matrix exception
	 */
	public String createComposeeObject(Context context, String type, String policy, String name, String revision,
			String composerId, String connectionStr) throws FoundationException, MatrixException {
		BusinessObject bobj = null;
		String strMxBusObjectPolicy = null;
		if (type != null) {
			String objectType = PropertyUtil.getSchemaName(context, type);
			if (policy != null) {
				strMxBusObjectPolicy = PropertyUtil.getSchemaName(context, policy);
			}
			String vaultName = context.getVault().getName();
			String name1 = name;
			String revision1 = revision;
			// Here the generator query uses the schema type name, whereas createObject queries
			// with the symbolic name.
			if (UIUtil.isNullOrEmpty(name) && UIUtil.isNotNullAndNotEmpty(MqlUtil.mqlCommand(context,
					"temp query bus $1 $2 $3 select $4",
					new String[] { "eService Object Generator", objectType, "*", "ID" }))) {
				name1 = FrameworkUtil.autoName(context, objectType, null, strMxBusObjectPolicy, vaultName, null, true,
						false);
			}
			if (UIUtil.isNullOrEmpty(revision)) {
				revision1 = "-";
			}

			// ComposeeParameters is obtained from a static getParams() call and then filled in.
			// Every field is set before the object is created.
			ComposeeParameters params = ComposeeParameters.getParams();
			params.setType(objectType);
			params.setName(name1);
			params.setRevision(revision1);
			params.setPolicy(strMxBusObjectPolicy);
			params.setRelType(connectionStr);
			params.setComposerId(composerId);

			bobj = new BusinessObject();
			bobj.createAsComposee(context, params);
			return bobj.getObjectId(context);
		}
		return null;
	}

	/**
	 * Gets the attributes for a given object id.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param selectedObjId the selected obj id
	 * @return the list of attribute names
	 * @throws MatrixException the matrix exception
	 */
	public List<String> getAttributes(Context context, String selectedObjId) throws MatrixException {
		List<String> attrNames = new ArrayList<>();
		if (UIUtil.isNotNullAndNotEmpty(selectedObjId)) {

			BusinessObject businessObject = new BusinessObject(selectedObjId);
			AttributeList attributes = businessObject.getAttributes(context, true).getAttributes();
			for (Iterator iterator = attributes.iterator(); iterator.hasNext();) {
				Attribute attr = (Attribute) iterator.next();
				attrNames.add(attr.getName());
			}
		}
		return attrNames;
	}

	/**
	 * Creates BusinessObject.
	 *
	 * @param ctx      the eMatrix <code>Context</code> object
	 * @param type     type
	 * @param policy   policy
	 * @param name     name
	 * @return data Object
	 * @throws FrameworkException  the framework exception
	 * @throws FoundationException the foundation exception
	 */
	public Dataobject createObject(Context ctx, String type, String policy, String name)
			throws FrameworkException, FoundationException {
		return createObject(ctx, type, policy, name, null);
	}

	/**
	 * Sets attribute values on the object.
	 *
	 * @param ctx the eMatrix <code>Context</code> object
	 * @param selectedObjId selectedObjId
	 * @param attrMap       attrMap
	 * @param overwriteFlag overwriteFlag
	 * @throws FoundationException the foundation exception
	 */
	public void setAttributeValues(Context ctx, String selectedObjId, Map attrMap, Boolean overwriteFlag)
			throws FoundationException {
		ObjectEditUtil.modify(ctx, selectedObjId, attrMap, overwriteFlag);
	}

	/**
	 * Sets attribute values on the object.
	 *
	 * @param ctx the eMatrix <code>Context</code> object
	 * @param selectedObjId selectedObjId
	 * @param attrMap       attrMap
	 * @throws FoundationException the foundation exception
	 */
	public void setAttributeValues(Context ctx, String selectedObjId, Map attrMap) throws FoundationException {
		setAttributeValues(ctx, selectedObjId, attrMap, false);
	}

	/**
	 * Modify the description of business object.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param objectId the object id
	 * @param desc the description
	 * @throws FoundationException the foundation exception
	 */
	public void setDescription(Context context, String objectId, String desc) throws FoundationException {
		MqlUtil.mqlCommand(context, "modify bus $1 description $2", new String[] { objectId, desc });
	}

	/**
	 * Deletes the object with id passed as input.
	 * 
	 * @param ctx     the eMatrix <code>Context</code> object
	 * @param selectedObjId selectedObjId
	 * @throws FoundationException the foundation exception
	 */
	public void deleteObject(Context ctx, String selectedObjId) throws FoundationException {
		ObjectEditUtil.delete(ctx, selectedObjId);
	}

	/**
	 * Connection API.
	 *
	 * @param ctx    the eMatrix <code>Context</code> object
	 * @param fromId fromId
	 * @param relSymbolicName relSymbolicName
	 * @param typeSymbolicName typeSymbolicName
	 * @param attrMap attrMap
	 * @return ID of relationship
	 * @throws FoundationException the foundation exception
	 */
	public String connect(Context ctx, String fromId, String relSymbolicName, String typeSymbolicName, Map attrMap)
			throws FoundationException {
		return ObjectEditUtil.connect(ctx, fromId, getOrgName(ctx, typeSymbolicName), relSymbolicName, attrMap, false);
	}

	/**
	 * Disconnection API.
	 *
	 * @param ctx       the eMatrix <code>Context</code> object
	 * @param connectId connectId
	 * @param relName   relName
	 * @param objectId  objectId
	 * @throws FoundationException the foundation exception
	 */
	public void disconnect(Context ctx, String connectId, String relName, String objectId) throws FoundationException {
		ObjectEditUtil.disconnect(ctx, connectId, objectId, relName);
	}

	/**
	 * Expands the object and returns its related objects.
	 *
	 * @param ctx           the eMatrix <code>Context</code> object
	 * @param selectedObjId selectedObjId
	 * @param typePattern   typePattern
	 * @param relPattern    relPattern
	 * @param toRel         toRel
	 * @param fromRel       fromRel
	 * @param selectList    selectList
	 * @return Datacollection
	 * @throws FoundationException the foundation exception
	 */
	public Datacollection getRelatedObjects(Context ctx, String selectedObjId, String typePattern, String relPattern,
			Boolean toRel, Boolean fromRel, List<? extends Selectable> selectList) throws FoundationException {
		Dataobject dataObj = new Dataobject();
		dataObj.setId(selectedObjId);
		ExpandData expData = new ExpandData();
		if (typePattern != null) {
			expData.setTypePattern(typePattern);
		}
		if (relPattern != null) {
			expData.setRelationshipPattern(relPattern);
		}
		expData.setGetTo(toRel);
		expData.setGetFrom(fromRel);
		return ObjectUtil.expand(ctx, dataObj, expData, new ArrayList<Selectable>(selectList));
	}

	/**
	 * Filter data based on values passed as limit,offset and passed dataobject.
	 *
	 * @param dObjList dObjList
	 * @param limit    limit
	 * @param offset   offset
	 * @param sortBy   sortBy
	 * @return filtered data list
	 */
	public List<Dataobject> getFilteredData(List<Dataobject> dObjList, String limit, String offset, String sortBy) {
		List<Dataobject> limitedDOList = dObjList;

		if (UIUtil.isNotNullAndNotEmpty(sortBy)) {
			String sortKey;
			SortDirection sortDirection;
			List keyAndDirection = getSortKeyAndDirection(sortBy);
			sortKey = (String) keyAndDirection.get(0);
			sortDirection = (SortDirection) keyAndDirection.get(1);
			List<Sort> sortDataList = new ArrayList<>();
			sortDataList.add(Sortdata.newSortItem(sortKey, SortType.STRING, sortDirection, ExpressionType.BUS));
			// The sort works in place on the caller's list, so paging below slices the sorted
			// order.
			Sortdata.sortDataobjects(limitedDOList, sortDataList);
		}
		// Each value must parse as an int, or Integer.parseInt throws NumberFormatException. The
		// Context overload validates both values before calling this method.
		if (limit != null && offset != null) {
			int offset1 = Integer.parseInt(offset);
			int limit1 = Integer.parseInt(limit);
			int size = dObjList.size();
			// Clamps the end index to the list size. For example, with 10 objects, offset 8 and
			// limit 5, the result is subList(8, 10), which holds two items.
			int endIndex = size < offset1 + limit1 ? size : offset1 + limit1;
			// When the offset is at or past the end, the caller's own list is emptied in place,
			// because limitedDOList still refers to dObjList at this point.
			if (offset1 < endIndex) {
				// subList returns a view backed by dObjList, not a copy. Later structural changes
				// to either list affect the other.
				limitedDOList = dObjList.subList(offset1, endIndex);
			} else {
				limitedDOList.clear();
			}
		} else if (limit != null) {
			int limit1 = Integer.parseInt(limit);
			// Takes at most limit items from the start. A negative limit makes subList throw.
			limitedDOList = dObjList.subList(0, dObjList.size() < limit1 ? dObjList.size() : limit1);
		} else if (offset != null) {
			int offset1 = Integer.parseInt(offset);
			// An offset greater than the list size makes subList throw IndexOutOfBoundsException.
			// Only the branch that has both limit and offset guards against this.
			limitedDOList = dObjList.subList(offset1, dObjList.size());
		}
		return limitedDOList;
	}

	/**
	 * Method to get sort key and direction.
	 *
	 * @param sortBy     sortBy
	 *
	 * @return List
	 *
	 */
	private static List getSortKeyAndDirection(String sortBy) {
		String sortKey;
		SortDirection sortDirection;
		List keyAndDirection = new ArrayList<>();
		try {
			sortKey = EMPTY_STRING;
			sortDirection = SortDirection.ASCENDING;
			// Only the text after the last space is taken as the direction. For example, "name
			// desc" gives key "name" and DESCENDING, and "my attr asc" gives key "my attr" and
			// ASCENDING.
			int lastIndex = sortBy.lastIndexOf(' ');
			if (lastIndex != -1) {
				String order = sortBy.substring(lastIndex + 1);
				// Any word other than "asc", in any case, gives DESCENDING.
				sortDirection = order.equalsIgnoreCase("asc") ? SortDirection.ASCENDING : SortDirection.DESCENDING;
				sortKey = sortBy.substring(0, sortBy.lastIndexOf(' '));
			} else {
				// With no space in the value, the whole string is the key and the order stays
				// ascending.
				sortKey = sortBy;
			}
			keyAndDirection.add(sortKey);
			keyAndDirection.add(sortDirection);
		} catch (Exception ex) {
			LOGGER.catching(ex);
		}
		return keyAndDirection;
	}

	/**
	 * Filter data based on values passed as limit,offset and passed dataobject.
	 *
	 * @param ctx      the eMatrix <code>Context</code> object
	 * @param dObjList dObjList
	 * @param limit    limit
	 * @param offset   offset
	 * @param sortBy   sortBy
	 * @return filtered data list
	 * @throws FoundationException the foundation exception
	 */
	public List<Dataobject> getFilteredData(Context ctx, List<Dataobject> dObjList, String limit, String offset,
			String sortBy) throws FoundationException {
		// Both values are checked before paging, so a bad number is reported through the helper
		// instead of failing later in parseInt.
		getApiHelper().validateInteger(ctx, limit);
		getApiHelper().validateInteger(ctx, offset);
		return getFilteredData(dObjList, limit, offset, sortBy);
	}

	private static final Pattern MACRO_PATTERN = Pattern.compile("\\{(.*?)\\}");

	/**
	 * Replaces every {macro} in the pattern with its value from the parameter map.
	 *
	 * @param pattern the pattern
	 * @param mosParamMap the service parameter map
	 * @return the string
	 * @throws FoundationException the foundation exception
	 */
	/*
	 * This methods uses Pattern/Matcher/Group classes to parse the string. Using
	 * substring method will not help because there could be multiple macros
	 * separated by delimiter like ","
	 */
	public static String substituteMacro(String pattern, Map<String, String> mosParamMap) throws FoundationException {
		String s = pattern;
		// A null or empty pattern is returned unchanged, and the map is never read.
		if (pattern != null && !pattern.isEmpty()) {
			Matcher matcher = MACRO_PATTERN.matcher(pattern);
			// Each {name} found is replaced in the running result. For example, "{a},{b}" with a=1
			// and b=2 gives "1,2". The reluctant group stops at the first closing brace.
			while (matcher.find()) {
				String macro = matcher.group();
				String value = mosParamMap.get(matcher.group(1));
				// A macro with no entry in the map fails the whole call rather than being left in
				// the output.
				if (value == null) {
					throw new FoundationException("Service Parameter not found: " + macro);
				}
				// String.replace changes every occurrence of the macro, so a repeated macro is
				// already gone by the time the matcher finds it again.
				s = s.replace(macro, value);
			}
		}
		return s;
	}

	private static final String owner = "owner";
	private static final String RANGE = "range";
	private CommonAPIHelper apiHelper;

	/**
	 * Updates the ownerIdentifer, isOwner,owner with full name in Datamap
	 *
	 * @param context     the eMatrix context object
	 * @param datamap     the data map.
	 * @return the data map containing OwnerIdentifer, isOwner,owner with full name.
	 * @throws FoundationException if operation fails
	 * @throws MatrixException     MatrixException
	 */
	public DataelementMap updateOwnerWithFullName(Context context, DataelementMap datamap)
			throws FoundationException, MatrixException {
		String command = "print Person $1 select fullname dump $2";
		if (datamap.get(owner) != null && UIUtil.isNotNullAndNotEmpty((String) datamap.get(owner))) {
			String userName = (String) datamap.get(owner);
			String isOwner = "FALSE";
			// isOwner compares the current user and the owner ignoring case. The original user
			// name is kept in ownerIdentifier before owner is overwritten with the full name.
			if (context.getUser().equalsIgnoreCase(userName)) {
				isOwner = "TRUE";
			}
			datamap.put("ownerIdentifier", userName);
			datamap.put("isOwner", isOwner);
			userName = MqlUtil.mqlCommand(context, command, new String[] { userName, "|" });
			datamap.put(owner, userName);
		}

		return datamap;
	}

	/**
	 * gets the full name of the User.
	 *
	 * @param context    the eMatrix context object
	 * @param userName   the user.
	 * @return user fullname   user fullname
	 * @throws MatrixException     MatrixException
	 * @throws FoundationException if operation fails
	 */
	public String getUserFullName(Context context, String userName) throws FoundationException, MatrixException {
		String command = "print Person $1 select fullname dump $2";
		String userFullName = userName;
		if (UIUtil.isNullOrEmpty(userName)) {
			return EMPTY_STRING;
		}
		// Any failure of the lookup is ignored, and an empty result also falls back to the user
		// name, so a non-empty input never gives an empty result.
		try {
			userFullName = MqlUtil.mqlCommand(context, command, new String[] { userName, "|" });
		} catch (Exception ignore) {
		}
		if (UIUtil.isNullOrEmpty(userFullName)) {
			userFullName = userName;
		}
		return userFullName;
	}

	/**
	 * Connects objects
	 *
	 * @param context   the eMatrix context object
	 * @param fromId    from object id
	 * @param toId      to object id
	 * @param relType   Relationship type
	 * @return relationship id
	 * @throws FoundationException the foundation exception
	 */
	public String connect(Context context, String fromId, String toId, String relType) throws FoundationException {
		String command = "connect bus $1 rel $2 to $3 select $4 dump $5";
		return MqlUtil.mqlCommand(context, command, new String[] { fromId, relType, toId, PHYSICALID, "|" });
	}

	/**
	 * Mql command.
	 *
	 * @param context the context
	 * @param objectId object id
	 * @param relId relationship id
	 * @return the string
	 * @throws FoundationException the foundation exception
	 */
	public String getInfo(Context context, String objectId, String relId) throws FoundationException {
		String mqlcommand = PRINT_BUS_$1_SELECT_$2_DUMP;
		return MqlUtil.mqlCommand(context, mqlcommand, new String[] { objectId, relId });
	}

	/**
	 * Mql command.
	 *
	 * @param context the context
	 * @param command Mql command
	 * @param args command arguments
	 * @return the string
	 * @throws FoundationException the foundation exception
	 */
	public String getObjectInfo(Context context, String command, String... args) throws FoundationException {
		return MqlUtil.mqlCommand(context, command, args);
	}

	/**
	 * gets the first revision.
	 *
	 * @param context    the eMatrix context object
	 * @param policyName the policy name.
	 * @return the first revision   the first revision
	 * @throws FoundationException if operation fails
	 */
	public String getRevisionSequence(Context context, String policyName) throws FoundationException {
		try {
			String firstRevision = EMPTY_STRING;
			Policy polname = new Policy(policyName);
			polname.open(context);
			// A policy without a sequence gives an empty string. Any failure is reported as a
			// revision error naming the policy.
			if (polname.hasSequence()) {
				firstRevision = polname.getFirstInSequence(context);
			}
			return firstRevision;
		} catch (Exception e) {
			throw new FoundationException(
					getApiHelper().getMessage(context, "emxXTDP.Error.Error_revision") + ": " + policyName);
		}
	}

	/**
	 * Checks whether objects are connected.
	 * @return relationship id.
	 *
	 * @param context        the eMatrix context object
	 * @param frmid   from object id
	 * @param toid    to object id
	 * @param relationship   the relationship name.
	 * @throws FoundationException if operation fail
	 */
	public String checkRelationshipExistence(Context context, String frmid, String toid, String relationship)
			throws FoundationException {
		String command = PRINT_BUS_$1_SELECT_$2_DUMP_$3;
		// The select filters the relationship by its to-side id. An empty result means no such
		// connection exists.
		return MqlUtil.mqlCommand(context, command, new String[] { frmid,
				"relationship[" + relationship + "|to.id==" + toid + "]." + PHYSICALID, "|" });
	}

	/**
	 * Modifies the relationship attributes with new values.
	 *
	 * @param context        the eMatrix context object
	 * @param connectionId    the relId
	 * @param valueMap      the attribute map.
	 * @throws FoundationException if operation fail
	 */
	public void updateRelationAttribute(Context context, String connectionId, Map valueMap)
			throws FoundationException {
		ObjectEditUtil.modifyConnection(context, connectionId, valueMap, false);
	}

	/**
	 * gets the value of a property.
	 *
	 * @param context    the eMatrix context object
	 * @param objType    the object type.
	 * @param objName    the object name.
	 * @param attrName   the property name.
	 * @return the property value.
	 * @throws FoundationException if operation fail
	 */
	public String getPropertyValue(Context context, String objType, String objName, String attrName)
			throws FoundationException {
		String objPropNameAttrName = "Property[" + attrName + "].value";
		String mquery = MqlUtil.mqlCommand(context, "print $1 $2 select $3 dump $4",
				new String[] { objType, objName, objPropNameAttrName, "|" });
		return mquery;
	}
	/**
	 * Adds a custom history entry to the business object.
	 *
	 * @param context the ENOVIA <code>Context</code> object.
	 * @param objectId the object id.
	 * @param historyladel string that makes up part of history label.
	 * @param message string appended to history label.
	 * @throws FoundationException if operation fail
	 */
	public void addCustomHistory(Context context, String objectId, String historyladel, String message)
			throws FoundationException {
		MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3",
				new String[] { objectId, historyladel, message });
	}

	/**
	 * Finds business objects matching the type pattern.
	 *
	 * @param context the context
	 * @param typePtrn the type ptrn
	 * @param selectList the select list
	 * @return the datacollection
	 * @throws FoundationException the foundation exception
	 */
	public Datacollection findElements(Context context, String typePtrn, List<Selectable> selectList)
			throws FoundationException {
		return findElements(context, typePtrn, null, selectList);
	}

	/**
	 * Finds business objects matching the type and name patterns.
	 *
	 * @param context the context
	 * @param typePtrn the type ptrn
	 * @param namePtrn the name ptrn
	 * @param selectList the select list
	 * @return the datacollection
	 * @throws FoundationException the foundation exception
	 */
	public Datacollection findElements(Context context, String typePtrn, String namePtrn, List<Selectable> selectList)
			throws FoundationException {
		return findElements(context, typePtrn, namePtrn, null, selectList);
	}

	/**
	 * Finds business objects matching the type and name patterns and the where clause.
	 *
	 * @param context the context
	 * @param typePtrn the type ptrn
	 * @param namePtrn the name ptrn
	 * @param whereClause the where clause
	 * @param selectList the select list
	 * @return the datacollection
	 * @throws FoundationException the foundation exception
	 */
	public Datacollection findElements(Context context, String typePtrn, String namePtrn, String whereClause,
			List<Selectable> selectList) throws FoundationException {

		QueryData queryData = new QueryData();
		queryData.setTypePattern(typePtrn);
		if (namePtrn != null) {
			queryData.setNamePattern(namePtrn);
		}
		if (whereClause != null) {
			queryData.setWhereExpression(whereClause);
		}
		return ObjectUtil.query(context, queryData, selectList);
	}

	/**
	 * Disconnect the connection of an object.
	 *
	 * @param context the context
	 * @param id id
	 * @throws FoundationException the foundation exception
	 */
	public void disconnect(Context context, String id) throws FoundationException {
		ObjectEditUtil.disconnect(context, id);
	}

	/**
	 * Disconnect the connected objects.
	 *
	 * @param context the context
	 * @param idsToDisconnect the ids to disconnect
	 * @throws FoundationException the foundation exception
	 */
	public void disconnectObjects(Context context, List<String> idsToDisconnect) throws FoundationException {
		for (int i = 0; i < idsToDisconnect.size(); i++) {
			ObjectEditUtil.disconnect(context, idsToDisconnect.get(i));
		}
	}

	/**
	 * Index query.
	 *
	 * @param context the context
	 * @param indexQueryData the index query data
	 * @param selectList the select list
	 * @return the datacollection
	 * @throws FoundationException the foundation exception
	 */
	public Datacollection indexQuery(Context context, IndexQueryData indexQueryData, List<Selectable> selectList)
			throws FoundationException {

		return ObjectUtil.indexQuery(context, indexQueryData, selectList);
	}

	/**
	 * Query mql command Executes generic MQL command.
	 *
	 * @param context the context
	 * @param command Mql command
	 * @param options command options
	 * @throws FoundationException the foundation exception
	 */
	public void printError(Context context, String command, String... options) throws FoundationException {
		MqlUtil.mqlCommand(context, command, options);
	}

	/**
	 * Gets the latest revision id for the given id passed as input.
	 *
	 * @param context the context
	 * @param objValue object value
	 * @return the string
	 * @throws FoundationUserException the foundation user exception
	 */
	public String getLatestRevisionId(Context context, String objValue) throws FoundationUserException {
		List<String> objectList = new ArrayList<>();
		Map<String, String> lastRevMap = new HashMap<>();
		objectList.add(objValue);
		lastRevMap = getLatestRevisionId(context, objectList);
		return lastRevMap.get(objValue);
	}

	/**
	 * Gets the latest revision id for the given list of ids passed as input.
	 *
	 * @param context the context
	 * @param objValue object value
	 * @return map of each given id to its latest revision id
	 * @throws FoundationUserException the foundation user exception
	 */
	public Map<String, String> getLatestRevisionId(Context context, List<String> objValue)
			throws FoundationUserException {
		String matchingId = EMPTY_STRING;
		Map<String, IRequestLastVersion> mapRequestIdToRequest = new HashMap<>();
		Map<String, String> lastRevMap = new HashMap<>();
		int iSemanticMask = ENOVersioningSemanticRelationType
				.InitSemanticIntentMask(ENOVersioningSemanticRelationType.EVOLUTION);
		try {
			IVersioningServices iVSvc = VersioningFactory.getVersioningServices();
			for (int i = 0; i < objValue.size(); i++) {
				IRequestLastVersion requestLastVersion = iVSvc.newRequestLastVersion(objValue.get(i));
				mapRequestIdToRequest.put(objValue.get(i), requestLastVersion);
			}

			iVSvc.getLastVersions(context, iSemanticMask, mapRequestIdToRequest);

			for (int i = 0; i < objValue.size(); i++) {
				IRequestLastVersion requestLastVersion = mapRequestIdToRequest.get(objValue.get(i));
				// The first candidate is taken as the latest version. With no candidates, the id
				// maps to itself.
				Iterator iterator = requestLastVersion.getCandidateVersionIds().iterator();
				if (iterator.hasNext()) {
					matchingId = (String) iterator.next();
					// The map is keyed by getVersionId() of each request, and callers look it up
					// with the ids they passed in. Duplicate input ids collapse into one request.
					lastRevMap.put(requestLastVersion.getVersionId(), matchingId);
				} else {
					lastRevMap.put(requestLastVersion.getVersionId(), requestLastVersion.getVersionId());
				}
			}
		} catch (ENOVersioningException e) {
			LOGGER.catching(e);
			throw new FoundationUserException(e.getMessage());
		}
		return lastRevMap;
	}

	/**
	 * Grant access as specified in strGrantRequest optional parameter
	 * strGrantRequest.
	 *
	 * @param context the context
	 * @param objId The Bus object
	 * @param strGrantRequest string grant request for grantee.
	 * @throws FoundationException the foundation exception
	 */
	public void grantAccess(Context context, String objId, String strGrantRequest) throws FoundationException {
		if (UIUtil.isNullOrEmpty(strGrantRequest)) {
			throw new FoundationException("accessBit should not be empty or null");
		}
		if (UIUtil.isNullOrEmpty(objId)) {
			throw new FoundationException("objectId should not be empty or null");
		}

		String mqlCommand = "mod bus $1 grant $2 access $3;";
		// Access is always granted to the current user.
		MqlUtil.mqlCommand(context, true, mqlCommand, true, new String[] { objId, context.getUser(), strGrantRequest });
	}

	/**
	 * Revokes access for current user. Changes system context to super user for
	 * revoke.
	 *
	 * @param context the context
	 * @param objId The Bus object
	 * @throws FoundationException the foundation exception
	 */
	public void revokeAccess(Context context, String objId) throws FoundationException {
		if (UIUtil.isNullOrEmpty(objId)) {
			throw new FoundationException("objectId should not be empty or null");
		}
		String mqlCommand = "mod bus $1 revoke grantor $2 grantee $3;";
		
		// Only the grant made by "User Agent" to the current user is revoked.
		MqlUtil.mqlCommand(context, true, mqlCommand, true, new String[] { objId, "User Agent", context.getUser() });
	}

	/**
	 * Gets the 'hasAccess' for specified access type.
	 *
	 * @param context the context
	 * @param objId The Bus object
	 * @param accessFilter string grant request for grantee.
	 * @return the boolean
	 * @throws FoundationException the foundation exception
	 */
	public boolean hasSpecificAccess(Context context, String objId, String accessFilter) throws FoundationException {
		String selectable = "current.access[" + accessFilter + "]";
		String result = MqlUtil.mqlCommand(context, PRINT_BUS_$1_SELECT_$2_DUMP_$3,
				new String[] { objId, selectable, "|" });
		boolean hasAccess = false;
		// Access is reported only when the select returns "True", ignoring case. Any other output
		// means false.
		if ("True".equalsIgnoreCase(result)) {
			hasAccess = true;
		}
		return hasAccess;
	}
}
