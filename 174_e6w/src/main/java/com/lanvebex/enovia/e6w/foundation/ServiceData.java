package com.lanvebex.enovia.e6w.foundation;

import com.lanvebex.enovia.e6w.foundation.jaxb.BaseData;
import com.lanvebex.enovia.e6w.foundation.jaxb.ContainerData;
import com.lanvebex.enovia.e6w.foundation.jaxb.Dataelement;
import com.lanvebex.enovia.e6w.foundation.jaxb.Datagroup;
import com.lanvebex.enovia.e6w.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6w.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6w.foundation.jaxb.FieldData;
import com.lanvebex.enovia.e6w.foundation.jaxb.FieldValue;
import com.lanvebex.enovia.e6w.foundation.jaxb.Image;
import com.lanvebex.enovia.e6w.foundation.jaxb.ImageSize;
import com.lanvebex.enovia.e6w.foundation.jaxb.PrintData;
import com.lanvebex.enovia.e6w.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6w.foundation.jaxb.ReturnedData;
import com.lanvebex.enovia.e6w.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6w.foundation.jaxb.SortDirection;
import com.lanvebex.enovia.e6w.foundation.jaxb.SortType;
import com.lanvebex.enovia.e6w.foundation.jaxb.Widget;
import com.lanvebex.enovia.e6w.foundation.jaxb.WidgetData;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.fcs.mcs.FileURL;
import com.calnera.fcs.mcs.FileURLDefaultPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

public class ServiceData {
	protected static final String[] EMPTY_ARRAY = {};
	/**
	 * Matches each "{name}" token reluctantly, so "{a}-{b}" yields two matches; group(1) is the
	 * name inside the braces.
	 */
	static final Pattern CONTENT = Pattern.compile("\\{(.*?)\\}");
	
	protected static List<MapList> getObjects(Context context,
			WidgetData widgetData, Widget widget, List<Datagroup> datagroups,
			Map<String, Object> widgetArgs, boolean wantEditMask, boolean wrapResults, long startTime) throws FoundationException {

		Object data = widgetData.getObjectJpo();
		if (data == null){
			return null;
		}
		
		// Retrieve any limit on total number of objects to be returned
		String sLimit = ServiceBase.getArgStr(widgetArgs, "e6w-objLimit");
		// Zero means no overall limit. Short.valueOf throws NumberFormatException for non-numeric
		// text or values above 32767, and negatives are clamped to 0.
		short objLimit = 0;
		if (sLimit != null && !"".equals(sLimit)) {
			short nLimit = Short.valueOf(sLimit);
			objLimit = nLimit > 0 ? nLimit : 0;
		}
		
		// Field Value JPOs need to be executed last in a consistent order
		// to enable data to be updated consistently
		List<Dataelement> fieldJPOs = new ArrayList<Dataelement>(1);

		// Images
		Map<String, String> imageFields = new HashMap<String, String>(1);

		StringList busSelects = new StringList(5);
		StringList relSelects = new StringList(5);
		busSelects.addElement("id");
		busSelects.addElement("physicalid");
		busSelects.addElement("cestamp");
		busSelects.addElement("type");
		
		getSelectables(widgetData, busSelects, relSelects, imageFields,
				fieldJPOs, wantEditMask);

		// retrieveObjectData matches relationship rows by "id[connection]", so it is selected
		// whenever any relationship selectable exists.
		if (relSelects.size() > 0){
			relSelects.addElement("id[connection]");
		}
		// If there is an access parameter on this request then select it
		if (widgetArgs.get("arg_obj_access") != null){
			busSelects.addElement((String)widgetArgs.get("arg_obj_access"));
		}

		List<MapList> returnedData = new ArrayList<MapList>();

		// What we do here depends on the data type of the object returned				
		if (data instanceof QueryData) {
			String typePattern = substituteMacro(((QueryData) data).getTypePattern(),widgetArgs);
			String namePattern = substituteMacro(((QueryData) data).getNamePattern(),widgetArgs);
			String revPattern = substituteMacro(((QueryData) data).getRevPattern(),widgetArgs);
			String ownerPattern = substituteMacro(((QueryData) data).getOwnerPattern(),widgetArgs);
			String vaultPattern = substituteMacro(((QueryData) data).getVaultPattern(),widgetArgs);
			String expression = substituteMacro(((QueryData) data).getWhereExpression(),widgetArgs);
			String query = null;
			boolean expandType = ((QueryData) data).isExpandType();

			// Get iteration limit specified in service
			short limit = ((QueryData) data).getLimit() != null ? ((QueryData) data).getLimit().shortValue() : 0;
			// If iteration limit is more than 0 and overall limit is greater than
			// service limit then use it, otherwise use the service limit
			short findLimit = limit > 0 && (objLimit == 0 || limit <= objLimit) ? limit : objLimit;
			
			ServiceUtil.debug("..Start of Query: ", startTime);
			MapList objects = DBUtil.findObjects(context, typePattern,
					namePattern, revPattern, ownerPattern,
					vaultPattern, expression, query, expandType,
					busSelects, findLimit);
			returnedData.add(objects);
			ServiceUtil.debug("..End of Query- " + objects.size() + ": ", startTime);
			
		} else if (data instanceof ExpandData) {
			String[] objectId = getPassedObjectId(datagroups, ((ExpandData)data).getIdField(), widgetArgs);
			if (objectId.length == 0){
				ServiceUtil.debug("..No object id passed to expand function.", startTime);
			}
			else {
				String relationshipPattern = ((ExpandData) data).getRelationshipPattern();
				String typePattern = ((ExpandData) data).getTypePattern() != null ? ((ExpandData) data).getTypePattern() : "*";
				boolean getTo = ((ExpandData) data).isGetTo();
				boolean getFrom = ((ExpandData) data).isGetFrom();
				short recurseToLevel = ((ExpandData) data).getRecurseToLevel() != null ? ((ExpandData) data).getRecurseToLevel().shortValue() : 1;
				String objWhere = ((ExpandData) data).getObjectWhere();
				String relWhere = ((ExpandData) data).getRelationshipWhere();

				// Get iteration limit specified in service
				short limit = ((ExpandData) data).getLimit() != null ? ((ExpandData) data).getLimit().shortValue() : 0;
				// If iteration limit is more than 0 and overall limit is greater than
				// service limit then use it, otherwise use the service limit
				short expandLimit = limit > 0 && (objLimit == 0 || limit <= objLimit) ? limit : objLimit;

				
				// An expand must always return the connection id, even with no relationship
				// selectables, so rows can be tied back to their connection.
				if (relSelects.size() == 0){
					relSelects.addElement("id[connection]");					
				}
				
				MapList rootObjectData = null;
				// The recurseToLevel attribute must only be applied in the
				// first expand.
				// Therefore get info of the root object, and return that
				// along with the result of the expand
				// This is not done when 'expand' used by BPS expand widget
				// where recurseToLevel is only applied in query to JPO/API.
				if (recurseToLevel != 1 && !"expand".equals(ServiceUtil.getArgStr(widgetArgs, "bpsAction"))){
					ServiceUtil.debug("..Start of Root info: " ,startTime);
					rootObjectData = ServiceData.getInfo(context,
							objectId, widgetArgs, busSelects);
					((Map<String, Object>) rootObjectData.get(0)).put("level", "0");
					ServiceUtil.debug("..End of Root info: " ,startTime);
				}
				
				// The leaf check is added only when exactly one direction is expanded. It goes
				// into busSelects before the expand so that every expanded row carries it.
				if (recurseToLevel != 0 &&  getTo != getFrom && relationshipPattern != null){
					// Function to check if leaf node
		    		String relCheck = (getTo ? "to[" : "from[") + relationshipPattern + "]";
					busSelects.addElement(relCheck);
					widgetArgs.put("arg_leaf_check", relCheck);
				}
				else if (recurseToLevel == 0){
					widgetArgs.put("arg_fixed_levels", true);
				}
				returnedData = multiObjectExpand(context, objectId, relationshipPattern, typePattern, busSelects, relSelects, getTo, getFrom, recurseToLevel,
						objWhere, relWhere, expandLimit, startTime);
				
				if (rootObjectData != null){
					// The root row is placed only at the head of the first result list, even when
					// several ids were expanded.
					returnedData.get(0).add(0, rootObjectData.get(0));
				}
			}
		} else if (data instanceof ContainerData){
			int returnedSize = 0;
			ServiceUtil.debug("..Start of Custom JPO: ", startTime);
			Object returnVal = invokeJPO(context, null, null, (ContainerData)data, datagroups, widgetArgs, busSelects, relSelects);
			if (returnVal instanceof MapList){
				@SuppressWarnings("unchecked")
				MapList objList = (MapList) returnVal;
				returnedSize = objList.size();
				// Only a single MapList is cut to objLimit. A paged List<MapList> is passed
				// through untouched, and its size is reported as 0 in the debug line.
				if (objLimit > 0 && returnedSize > objLimit){
					objList = new MapList(objList.subList(0, objLimit));
					returnVal = objList;
					ServiceUtil.debug("**** Too many objects returned; reduced size to " + objLimit + ": " ,startTime);
				}
				returnedData.add(objList);
			}
			else if (returnVal instanceof List<?>){
				@SuppressWarnings("unchecked")
				List<MapList> pageList = (List<MapList>) returnVal;
				returnedData = pageList;
			}
			else {
				throw new FoundationException("Invalid data returned from custom JPO: MapList or Datarecord expected.");
			}
			ServiceUtil.debug("..End of Custom JPO- " + returnedSize + ": " ,startTime);

			// Unless the JPO declared that it returns full data, its rows carry only ids and the
			// selectables are fetched here.
			if (!returnedData.isEmpty() && !ReturnedData.IDS_AND_DATA.equals(((ContainerData)data).getReturnedData())){
				retrieveObjectData(context, returnedData, busSelects, relSelects);				
			}
		} else if (data instanceof PrintData){
			returnedData.add(ServiceData.getInfo(context, datagroups, ((PrintData)data).getIdField(), widgetArgs, busSelects));
		}
		
		// Now we deal with any image fields.
		if (!returnedData.isEmpty() && !imageFields.isEmpty()) {
			ArrayList<BusinessObjectProxy> bos = new ArrayList<BusinessObjectProxy>(5);
			MapList objects = new MapList(5);
			ArrayList<String> imageFieldNames = new ArrayList<String>(5);

			// First loop through fields as same image type may be used for different fields
			// If has four parts then it is global => image field, key field, value field
			// If has two parts then it is type specific => icon name, fall back image
			// If has five parts then it is type specific with global image => fall back, image field, key field, value field

			// get context root uri
			String uri  = ServiceUtil.getArgStr(widgetArgs, "arg_uri");
			
			for (String imageField : imageFields.keySet()){
				// Part 0 is always the image type, already split off in getSelectables. With 2
				// parts, part 1 is the type selectable for the icon. With 4 parts, parts 1 to 3
				// are image, key and value fields. Any other count is read as 5 parts: fallback at
				// 1, then image, key and value at 2 to 4.
				StringList fields = FrameworkUtil.split(imageField, ServiceBase.VALUE_SEPARATOR);
				int globalField = -1;
				int typeField = -1;
				if (fields.size() == 2){
					typeField = 1;
				}
				else if (fields.size() == 4){
					globalField = 1;
				}
				else {
					typeField = 1;
					globalField = 2;
				}
				String fb = null, global = null, global_key = null, global_value = null;
				String imageType = null;
				if (globalField != -1){
					global = fields.get(globalField);
					global_key = fields.get(globalField + 1);
					global_value = fields.get(globalField + 2);
					imageType = imageFields.get(imageField);
				}
				if (typeField != -1){
					fb = fields.get(typeField);
				}
				
				for (int index = 0; index < returnedData.size(); index++){
					MapList objectData = returnedData.get(index);
					for (int objIndex = 0; objIndex < objectData.size(); objIndex++){
						Map<String, Object> info = (Map<String, Object>) objectData.get(objIndex);
						// Retrieve fcs url using id stored in global field
						String imageId = global != null ? (String) info.get(global) : null;
						if (imageId != null){
							// See if the global value is to be used to determine type icon
							String key = (String) info.get(global_key);
							List<Object> values = getSelectableValue(info.get(global_value));
							int keyIndex = values.indexOf(key);
							// If key is missing use first value
							String value = (String)(keyIndex == -1 ? values.get(0) : values.get(keyIndex));
							if (!"".equals(value)){
								// bos, objects and imageFieldNames grow together, so urls[index]
								// below belongs to the same row and field. Keep all three appends
								// in step.
								bos.add(new BusinessObjectProxy(imageId, imageType, value, false, false));
								objects.add(info);
								imageFieldNames.add(imageField);
							}
							else {
								imageId = null;
							}
						}
						if (imageId == null && typeField != -1){
							String name = uri + "common/images/" + ServiceUtil.getTypeIcon(context, (String) info.get(fb));
							info.put(imageField, name);
							// Need to indicate to front-end the image is a type icon and not an FCS
							// URL
							info.put("image_type_" + imageField, ImageSize.ICON);
						}
					}
				}
			}
			if (!bos.isEmpty()){
				ServiceUtil.debug("..Retrieving images from FCS: ", startTime);
				String[] urls = null;
				try {
					urls = FileURL.getFileURLs(context,
							uri,
							bos, new FileURLDefaultPolicy());
				} catch (Exception e) {
					throw new FoundationException(e);
				}
				ServiceUtil.debug("..Images from FCS - Done:     ", startTime);
				for (int index = 0; index < objects.size(); index++){
					((Map<String, Object>) objects.get(index)).put(imageFieldNames.get(index), urls[index]);
				}
			}
		}
		
		// Now invoke any Field jpos
		if (!returnedData.isEmpty()){
			// Without wrapping, field JPOs see and replace only the first result list. With
			// wrapping, they get the whole list of lists.
			if (!wrapResults){
				returnedData.add(0, (MapList) invokeFieldJPOs(context,
						returnedData.remove(0), fieldJPOs, datagroups, widgetArgs));
			}
			else {
				returnedData = (List) invokeFieldJPOs(context, returnedData, fieldJPOs, datagroups, widgetArgs);
			}
		}
	
		return returnedData;
	}

	/**
	 * Returns an empty list when no id is passed and no URL id exists; the initial MapList(1) is
	 * always replaced.
	 */
	private static MapList getInfo(Context context, List<Datagroup> datagroups, String idField,
			Map<String, Object> widgetArgs, StringList busSelects) throws FoundationException {
		String[] objectId = getPassedObjectId(datagroups, idField, widgetArgs);
		MapList objectInfo = new MapList(1);
		if (objectId.length != 0){
			objectInfo = DBUtil.getInfo(context, objectId, busSelects);
		}
		else {
			objectInfo = new MapList(0);
		}
		return objectInfo;
	}
	

	private static MapList getInfo(Context context, String[] objectId,
			Map<String, Object> widgetArgs, StringList busSelects) throws FoundationException {
		MapList objectInfo;
		if (objectId.length != 0){
			objectInfo = DBUtil.getInfo(context, objectId, busSelects);
		}
		else {
			objectInfo = new MapList(0);
		}
		return objectInfo;
	}
	
	/**
	 * When an id field is given, every datagroup adds an entry, "" if it has no value, so
	 * positions stay aligned with the datagroups. Without one, groups that have neither an object
	 * id nor a physical id are skipped.
	 */
	private static String[] getPassedObjectId(List<Datagroup> datagroups,
			String idField, Map<String, Object> widgetArgs) {
		List<String> objectIds = new ArrayList<String>(1);
		// Grab object ids if present, so that expand, print etc. can
		// start from arbitrary object in code.
		// This is not done when 'expand' used by BPS expand widget
		// where input objectId parameter is only applied in query to JPO/API.
		if (datagroups != null && !"expand".equals(ServiceUtil.getArgStr(widgetArgs, "bpsAction"))){
			for (Datagroup datagroup : datagroups){
				// See if an id field given to use.
				String objectId = idField != null ? ServiceSave.getUpdatedFieldValue(datagroup, idField, true) 
						: datagroup.getObjectId() != null ? datagroup.getObjectId() : datagroup.getPhysicalId();
				if (objectId != null || idField != null){
					objectIds.add(objectId != null ? objectId : "");
				}
			}
		} 
		// Falls back to the "objectId" argument, then "physicalid". If both are empty the result
		// is an empty array.
		if (objectIds.isEmpty()) {
			// If no ids obtained from above, then just grab URL ids, if there
			String objId = ServiceBase.getArgStr(widgetArgs, "objectId");
			if ("".equals(objId)){
				objId = ServiceBase.getArgStr(widgetArgs, "physicalid");				
			}
			if (!"".equals(objId)){
				objectIds.add(objId);
			}
 		}
		 
		return objectIds.toArray(new String[] {});
	}

    
    /**
     * Compares datagroups key by key in list order. The first key that gives a non-zero result
     * decides, and its sort direction is applied.
     */
    private final static class WidgetComparator implements Comparator<Datagroup> {
    	private WidgetComparator(List<BaseData> keys){
    		this.keys = keys;
    	}

    	private List<BaseData> keys = null;

    	private static String getDataelmentValue(Dataelement dataelement){
    		// Only the first value is compared; a missing or null value counts as "".
    		String value = dataelement.getValue().isEmpty() ? "" : dataelement.getValue().get(0).getValue();
    		return value == null ? "" : value;
    	}
    	
    	/*
    	 * Denotes that a < str2 is the return result when str1.compareTo(str2) == -1 and likewise a > str2 is the
    	 * return result for str1.compareTo(str2) == 1
    	 * 
    	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
    	 */
    	public int compare(Datagroup curr, Datagroup other) {
    		int results = 0;

    		int multiplier = 0;
    		for (BaseData key : this.keys) {
    			String name = key.getName();

    			Dataelement currField = curr.getDataelements().get(name);
    			Dataelement otherField = other.getDataelements().get(name);

    			String currValue = getDataelmentValue(currField);
    			String otherValue = getDataelmentValue(otherField);
    			
    			multiplier = SortDirection.DESCENDING.equals(key.getSort().getDirection()) ? -1 : 1;
    			SortType sortType = key.getSort().getType();    			

    			// Empty values sort before non-empty ones before the direction is applied, so they
    			// come last in a descending sort.
    			if (currValue.equals("") && otherValue.equals("")){
    				continue;
    			}
    			else if (currValue.equals("")){
    				results = -1;    				
    			}
    			else if (otherValue.equals("")){
    				results = 1;    				
    			}
    			else if (SortType.STRING.equals(sortType)){
   					// Compare ignoring case
    				results = currValue.compareToIgnoreCase(otherValue);    				
   					if (results == 0){
   						// Compare case sensitive
   						results = currValue.compareTo(otherValue);
   					}
   				}
   				else if (SortType.STRINGPAD.equals(sortType)){
   						// First compare length as shorter values mean lower sequence numbers
   						results = (currValue.length() - otherValue.length());
   						if (results == 0){
   							// Second compare ignoring case
   							results = currValue.compareToIgnoreCase(otherValue);    				
       						if (results == 0){
       							// Compare case sensitive
       							results = currValue.compareTo(otherValue);
       						}
   						}
   				}
   				else {
   					try {
   						if (SortType.INTEGER.equals(sortType)){
   							results = Long.valueOf(currValue).compareTo(Long.valueOf(otherValue));
   						}
   						else if (SortType.REAL.equals(sortType)){
   							results = Double.valueOf(currValue).compareTo(Double.valueOf(otherValue));    				   							
   						}
   						else if (SortType.DATE.equals(sortType)){
   							// this is the millisecond time so simple to compare
   							results = Long.valueOf(currField.getValue().get(0).getActualValue()).compareTo(Long.valueOf(otherField.getValue().get(0).getActualValue()));    				   							
   						}
   					}
   					catch (NumberFormatException nfe){
   						// If not a number then just use a string compare ignoring case
   						results = currValue.compareToIgnoreCase(otherValue);
   					}
   				}
    			if (results != 0){
    				// Stop as we already have a new order (i.e. if results == 0 then we need to keep going)
    				break;
    			}
    		}

    		// Now return result taking into account ascending/descending requirements
    		return results * multiplier;
    	}
    }

	/**
	 * Children are sorted recursively before their parents with the same comparator, which is
	 * created only once at the top level.
	 */
	protected static void sortWidgetRecords(List<Datagroup> datarecords,
			List<BaseData> key, WidgetComparator compare) {
		WidgetComparator comparator = compare;
		if (!datarecords.isEmpty()){
			if (comparator == null){
				comparator = new WidgetComparator(key);
			}
			for (Datagroup datarecord : datarecords){
				List<Datagroup> children = datarecord.getChildren();
				ServiceData.sortWidgetRecords(children, key, comparator);
			}
			Collections.sort(datarecords, comparator);
		}
	}

	// Converts a selectable value, which may be multi-valued, into a list of values
	private static List<Object> getSelectableValue(Object values
			) throws FoundationException {
		List<Object> v = null;
		if (values instanceof List){
			v = (List<Object>)values;
		}
		else if (values instanceof FieldValue){
			v = new ArrayList(1);
			v.add(values);
		}
		else if (values != null){
			try {
				StringList valuesList = FrameworkUtil.splitString(values.toString(), ServiceBase.VALUE_SEPARATOR);
				int valuesSize = valuesList.size();
				v = new ArrayList<Object>(valuesSize);

				for (int i = 0; i < valuesSize; i++){
					v.add(valuesList.get(i));
				}
			} catch (Exception e) {
				throw new FoundationException(e);
			}
		}
		return v;
	}

	
	private static void getSelectables(WidgetData data, StringList busSelects,
			StringList relSelects,
			Map<String, String> imageFields, List<Dataelement> fieldJPOs,
			boolean wantEditMask) {

		// Selectables are taken from the first datagroup of the datarecords
		if (data.getDatarecords() != null) {
			// Only the first datagroup is read; all records are expected to share its elements.
			Map<String, Dataelement> record = data.getDatarecords()
					.getDatagroups().get(0).getDataelements();
			for (Dataelement dataelement : record.values()) {
				
				Selectable sel = dataelement.getSelectable();
				if (sel != null && sel.getExpression() != null){
					if (ExpressionType.REL.equals(sel.getType())) {
						relSelects.addElement(sel.getExpression());
					}
					else if (ExpressionType.BUS.equals(sel.getType())){
						busSelects.addElement(sel.getExpression());
					}
					if (wantEditMask && sel.getEditMask() != null){
						busSelects.addElement(sel.getEditMask());
					}
				}

				// Image fields
				Image image = dataelement.getImage();
				if (image != null) {
					String value = image.getExpression();
					if (value != null) {
						StringList lookups = FrameworkUtil.split(value,
								ServiceBase.VALUE_SEPARATOR);
						// The first part is the image type and not a selectable. The rest are
						// selected, and the whole expression is kept as the key used by
						// getObjects.
						String imageType = lookups.remove(0);
						busSelects.addAll(lookups);
						imageFields.put(value, imageType);
					}
				}

				// Do we have any field JPOs to invoke
				if (dataelement.getFieldjpo() != null){
					// Field JPOs run later in the iteration order of the record's element map.
					fieldJPOs.add(dataelement);
				}
			}
		}
	}
	
	/**
	 * Each field JPO receives the result of the previous one. A failing JPO is logged and skipped,
	 * and the last good result carries on.
	 */
	private static Object invokeFieldJPOs(Context context, Object returnedData, List<Dataelement> fieldJPOs,
			List<Datagroup> datagroups, Map<String, Object> widgetArgs){
		Object results = returnedData;
		StringList busSelects = null;
		StringList relSelects = null;
		for (Dataelement record : fieldJPOs){
			try {
				results = invokeJPO(context, results, record, record.getFieldjpo(), datagroups, widgetArgs, busSelects, relSelects);
			} catch (Exception e) {
				// Make sure exception does not prevent other JPO executions
				System.out.println("Error with field jpo: " + e.getMessage());
				System.out.println("field: " + record.getName() + ":: jpo: " + record.getFieldjpo().getClassname() + "." + record.getFieldjpo().getFunction());
			}
		}
		return results;
	}

	
	/**
	 * The fifth parameter goes out as JPO_OBJECT_MAP. Callers here pass the datagroups in it,
	 * while JPO_WIDGET_DATA holds the current result. A Dataelement widget must have a selectable.
	 */
	protected static Object invokeJPO(Context context, Object objectData, Widget widget, FieldData function,
			Object returnedData, Map<String, Object> widgetArgs, StringList busSelects, StringList relSelects)
			throws FoundationException {
		Map<String, String> args = null;
		// Most arguments are string type, but if otherwise then they can be set
		// outside of the JPO.
		if (function.getArg() != null) {
			args = new HashMap<String, String>(function.getArg().size());
			for (FieldData.Arg arg : function.getArg()) {
				args.put(arg.getArgName(), arg.getArgValue());
			}
		}

		Map<String, Object> inputMap = new HashMap<String, Object>(5);
		inputMap.put("JPO_ARGS", args);
		inputMap.put("JPO_OBJECT_MAP", returnedData);
		// Pass bus selects in case they are needed in JPO
		if (busSelects != null){
			// Selects are sent only when given; field JPO calls pass null, so those keys are then
			// absent.
			inputMap.put("JPO_BUS_SELECTS", busSelects);			
			inputMap.put("JPO_REL_SELECTS", relSelects);						
		}
		
		// We may want to know what field is being tackled when running in -Data JPO
		if (widget != null){
			inputMap.put("JPO_WIDGET_FIELD", widget.getName());
			if (widget instanceof Dataelement){
				inputMap.put("JPO_WIDGET_FIELD_KEY", ((Dataelement)widget).getSelectable().getExpression());
			}			
		}
		inputMap.put("JPO_WIDGET_ARGS", widgetArgs);

        // Pass the current widget data so the JPO can work on it
        if(objectData != null){
        	inputMap.put("JPO_WIDGET_DATA", objectData);
        }		
		
		
		String[] jpoArgs = null;
		try {
			jpoArgs = JPO.packArgs(inputMap);
		} catch (Exception e1) {
			throw new FoundationException(e1);
		}

		String classname = function.getClassname();
		String functionName = function.getFunction();
		boolean isLocal = function.isLocalInvokation() != null ? function
				.isLocalInvokation() : false;

		try {
			Object ret = null;
			if (isLocal) {
				ret = JPO.invokeLocal(context, classname, EMPTY_ARRAY,
						functionName, jpoArgs, Object.class);
			} else {
				ret = JPO.invoke(context, classname, EMPTY_ARRAY,
						functionName, jpoArgs, Object.class);
			}
			
			// If no return from JPO then initial data is used
			if (ret == null){
				ret = objectData;
			}
			return ret;

		} catch (Throwable e) {
			// Only one level of cause is unwrapped, since the JPO call wraps the JPO's own
			// exception.
			Throwable ex = e;
			if (ex.getCause() != null) {
				ex = ex.getCause();
			}
			System.out.println(
					"Inside invokeJPO: JPO Execution: " + classname + "." + functionName + " failed: "
							+ ex.getClass().getName() + " :: " + ex.getMessage());
			String message = ex.getMessage();
			System.out.println("Cause: " + message);
			// Need to throw FoundationUserException so that front end logic can deal with it
			if (ex instanceof FoundationUserException){
				throw (FoundationUserException)ex;
			}
			else if (message != null && message
					.contains("foundation.FoundationUserException")) {
				// Keeps the text after the last class name plus one separator character, e.g. "x:
				// foundation.FoundationUserException: Bad value" gives "Bad value".
				message = message.substring(message
						.lastIndexOf("foundation.FoundationUserException")
						+ "foundation.FoundationUserException".length() + 1)
						.trim();
				throw new FoundationUserException(message);
			} else {
				throw new FoundationException(new Exception(ex));
			}
		}
	}

	
	/**
	 * Fetches selectables for rows that carry only ids and merges the results into those same maps
	 * in place. Callers must pass a non-empty list.
	 */
	private static void retrieveObjectData(Context context,
			List<MapList> returnedData, StringList busSelects,
			StringList relSelects) throws FoundationException {
		try {
			// This is only a capacity hint: the first list's size times the number of lists.
			int size = returnedData.get(0).size() * returnedData.size();
			List<String> busIds = null;
			List<String> relIds = null;
			MapList busData = null;
			MapList relData = null;
			
			if (!busSelects.isEmpty()){
				busIds = new ArrayList<String>(size);
				busData = new MapList(size);
			}


			if (!relSelects.isEmpty()){
				relIds = new ArrayList<String>(size);
				relData = new MapList(size);
			}

			for (int i = 0; i < returnedData.size(); i++) {
				MapList objectData = returnedData.get(i);
				for (int j = 0; j < objectData.size(); j++) {
					Map<String, Object> info = (Map<String, Object>) objectData.get(j);
					// Collect object ids that need to be expanded
					if (busIds != null){
						String id = (String) info.get("id");
						if (id != null) {
							// busIds and busData stay parallel. Rows without an id are left out of
							// both.
							busIds.add(id);
							busData.add(info);
						}
					}
					// Collect connection ids that need to be expanded
					if (relIds != null){
						String id = (String) info
								.get("id[connection]");
						if (id != null) {
							relIds.add(id);
							relData.add(info);
						}						
					}
				}
			}

			if (busIds != null && !busIds.isEmpty()) {
				String[] ids = busIds.toArray(new String[] {});
				MapList objsInfo = DBUtil.getInfo(context, ids, busSelects);

				// The returned rows are assumed to come back in the order of the ids asked for,
				// one per id.
				for (int i = 0; i < objsInfo.size(); i++) {
					Map<String, Object> info = (Map<String, Object>) objsInfo.get(i);
					((Map<String, Object>) busData.get(i)).putAll(info);
				}
			}

			if (relIds !=null && !relIds.isEmpty()) {
				String[] ids = relIds.toArray(new String[] {});
				MapList objsInfo = DomainRelationship.getInfo(context, ids,
						relSelects);

				for (int i = 0; i < objsInfo.size(); i++) {
					Map<String, Object> info = (Map<String, Object>) objsInfo.get(i);
					((Map<String, Object>) relData.get(i)).putAll(info);
				}
			}
		} catch (FrameworkException ex) {
			throw new FoundationException(ex);
		}
	}
	
	/**
	 * Returns one MapList per input id in the same order. Empty ids give an empty list, so
	 * positions match getPassedObjectId.
	 */
	protected static List<MapList> multiObjectExpand(Context context,
			String[] objectId, String relationshipPattern, String typePattern, StringList busSelects,
			StringList relSelects, boolean getTo, boolean getFrom, short recurseToLevel,
			String objWhere, String relWhere, int limit, long startTime) throws FoundationException{

		ServiceUtil.checkLicenseFoundation(context);

		List<MapList> returnedData = new ArrayList<MapList>();

		if (objectId.length <= 0){
			return returnedData;
		}
		
		ServiceUtil.debug("..Start of Expand: " ,startTime);
		int expandedSize = 0;

		// If just one object passed, then offset overhead of multi-objectNode data extract
		if (objectId.length != 1 && recurseToLevel == 1 && "*".equals(typePattern) && objWhere == null && relWhere == null) {
			// Use multiobject expand if all the 'to' parameters are 'null' or '*' to optimise performance
			String toRelId = "to[" + relationshipPattern + "].id";
			String toId = "to[" + relationshipPattern + "].from.id";
			String fromRelId = "from[" + relationshipPattern + "].id";
			String fromId = "from[" + relationshipPattern + "].to.id";


			StringList ids = new StringList(4);
			if (getTo) {
				ids.add(toId);
				ids.add(toRelId);
			}
			if (getFrom) {
				ids.add(fromId);
				ids.add(fromRelId);
			}
			
			// Create array of ids not yet expanded
			List<String> expandIds = new ArrayList<String>(objectId.length);
			// Empty ids are left out of the query, but the loop below still adds a placeholder for
			// them. objectData.remove(0) therefore consumes rows in input order.
			for (String id : objectId){
				if (!"".equals(id)){
					expandIds.add(id);
				}
			}
			MapList objectData = DBUtil.getInfo(context, expandIds.toArray(new String[] {}),
					ids);

			// Splitting multiexpand back into individual application data records
			for (int i = 0; i < objectId.length; i++) {
				if ("".equals(objectId[i])){
					returnedData.add(ServiceBase.EMPTY_MAPLIST);					
				}
				else {
					MapList results = new MapList();
					returnedData.add(results);
					Map<String, Object> info = (Map<String, Object>) objectData.remove(0);

					if (getTo) {
						Object toIdObj = info.get(toRelId);
						if (toIdObj == null) {
							// Nothing to add whenever 'to[]' id is
							// missing
							toIdObj = new ArrayList<Object>(0);
						}

						List<Object> toIds = getSelectableValue(toIdObj
								);
						List<Object> from = getSelectableValue(info
								.get(toId));

						expandedSize += toIds.size();
						for (int j = 0; j < toIds.size(); j++) {
							// Relies on the id list and the connection id list being aligned, so
							// element j of each describes the same connection.
							String id = (String) from.get(j);
							String rel = (String) toIds.get(j);

							Map<String, Object> subInfo = new HashMap<String, Object>(3);
							results.add(subInfo);
							subInfo.put("id", id);
							subInfo.put("id[connection]", rel);
							subInfo.put("to.id[direction]", "to");
						}
					}
					if (getFrom) {
						Object fromIdObj = info.get(fromRelId);
						if (fromIdObj == null) {
							// Skipping here is safe only because this is the last step for the
							// object.
							continue;
						}

						List<Object> fromIds = getSelectableValue(fromIdObj
								);
						List<Object> to = getSelectableValue(info
								.get(fromId));

						expandedSize += fromIds.size();
						for (int j = 0; j < fromIds.size(); j++) {
							String id = (String) to.get(j);
							String rel = (String) fromIds.get(j);

							Map<String, Object> subInfo = new HashMap<String, Object>(3);
							results.add(subInfo);
							subInfo.put("id", id);
							subInfo.put("id[connection]", rel);
							subInfo.put("to.id[direction]", "from");
						}
					}
				}
			}

			// We need to retrieve data from each of the business/relationship
			// objects in the same way a query does.
			retrieveObjectData(context, returnedData, busSelects, relSelects);
		} else {
			if (objectId.length > 1) {
				ServiceUtil.debug("....Inefficient multi-object expansion: ", startTime);
			}

			// Do individual expands
			for (String id : objectId) {
				MapList expanded = null;
				if ("".equals(id)){
					expanded = ServiceBase.EMPTY_MAPLIST;					
				}
				else {
					expanded = DBUtil.getRelatedObjects(context, id,
							relationshipPattern, typePattern, busSelects,
							relSelects, getTo, getFrom, recurseToLevel,
							objWhere, relWhere, limit);
				}

				returnedData.add(expanded);
				expandedSize += expanded.size();
			}
		}
		ServiceUtil.debug("..End of Expand- " + expandedSize + ": " ,startTime);
		
		return returnedData;
	}
	
    /**
     * Replaces every "{name}" in str with the widget argument of that name, e.g. "{objectId}" with
     * objectId=1.2.3 becomes "1.2.3". Null or empty input is returned unchanged, and a missing or
     * empty argument throws.
     */
    public static String substituteMacro(String str, Map<String, Object> map) throws FoundationException{

    	String results = str;
    	if (str != null && !str.isEmpty()){
    		Matcher ma = CONTENT.matcher(str);
    		String key;
    		String value;
    		while (ma.find()) {
    			key = ma.group();
    			value = ServiceUtil.getArgStr(map, ma.group(1));
       			if ("".equals(value)){
    				// service parameter not found
    				throw new FoundationException("Service Parameter not found: " + key); 
    			}
    			// Matching runs on the original string, so braces inside a substituted value are
    			// never expanded again; replace() swaps every occurrence of the same token at
    			// once.
    			results = results.replace(key, value);
    		}
    	}
    	return results;
    }

}
