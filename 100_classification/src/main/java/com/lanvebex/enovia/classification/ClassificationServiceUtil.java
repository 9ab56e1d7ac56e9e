/*
 * Reshapes classification data for a UI by splitting class objects into Standard and other usage,
 * building requests and attribute selects that fetch the classified items' attribute values, and
 * repackaging the results per class. getClassesData sorts the classes and fills an
 * objectId-to-relId map. getAttributeUsingInterfaceId lists each class interface's attributes and
 * their descriptions. createDataCollections combines both into one request collection per class
 * plus the selects. refactorData turns a Datacollections keyed by class id in info into one
 * dataobject per class. Standard values are read from the Standard Classified Item relationship
 * through REL selects, and other classes use the items themselves.
 */
package com.lanvebex.enovia.classification;

import com.lanvebex.basicServicesClasses.JsonServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.json.stream.JsonParsingException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Every method is static and fills maps, lists and collections handed in by the caller, so callers
 * create those outputs before calling and read them afterwards.
 */
public class ClassificationServiceUtil {

	/**
	 * _xLogger variable contains object of XLogger to log information into logger
	 */
    private static final XLogger _xLogger = XLoggerFactory.getXLogger(ClassificationService.class);
    /**
     * Refines data collections to be expanded in UI
     * @param info	= info string which is used to indicate type of request
     * @param id	= ID of object for which data is being refactored
     * @param dc	= Datacollection containing data
     * @return		= Datacollection object
     */
    public static Datacollection refineDataCollection(String info, String id, Datacollection dc) {
    	Datacollection funDc = new Datacollection();
		// The incoming dataobjects are modified and reused as the children of the new wrapper
		// object, not copied.
		ArrayList<Dataobject> dos = (ArrayList<Dataobject>) dc.getDataobjects();
		// Standard values arrive as relationship elements because they are selected with REL
		// expressions. They are moved into dataelements and relelements are cleared, so each value
		// appears once.
		if("Standard".equals(info)) {
			dos.forEach(dataobj ->{
	    		RelelementMap relMap = dataobj.getRelelements();
	    		DataelementMap dataMap = new DataelementMap();
	    		dataMap.putAll(relMap);
	    		dataobj.setDataelements(dataMap);
	    		dataobj.setRelelements(null);
	    	});
			
    	}
    	// The returned collection holds exactly one dataobject with the given id, whose
    	// relateddata "classifiedItems" lists every incoming dataobject.
    	Dataobject dataobject = new Dataobject();
    	dataobject.setId(id);
    	RelateddataMap relMap = new RelateddataMap();
    	relMap.put("classifiedItems", dos);
    	dataobject.setRelateddata(relMap);
    	funDc.getDataobjects().add(dataobject);
		return funDc;
    }
    
    /**
     * Sets classifiied items associated with class into Data Collection along with objectIds,RelIDs and ExpressionType
     * @param context			= context object for transaction
     * @param info				= info string
     * @param type				= Interface name
     * @param classDobject		= The Dataobject Instance of class
     * @param classItemsList    = list containing class items Data-objects
     * @param selectables		= list containing select Data-objects for attributes 
     * @return 					= Datacollection Object
     * @throws FrameworkException
     * @throws FoundationException
     */
    public static Datacollection addClassifiedItemsInDataCollection(Context context, String info, String type, Dataobject classDobject,
    		ArrayList<Dataobject> classItemsList, ArrayList<Selectable> selectables) throws FrameworkException, FoundationException {
    	Datacollection dataRequest = new Datacollection();
    	HashMap<String, String> attributesTypeHashMap = new HashMap<>();
    	HashMap<String, String> attributesValueTypeHashMap = new HashMap<>();
    	HashMap<String,String> objIdToRelIdMap = new HashMap<>();
		_xLogger.info("Fetch: get attributes from interface");
    	// Fills both maps, keyed by attribute name, with each attribute's type and value type,
    	// which the select loop below reads for every listed attribute.
    	ArrayList<String> attributeList = getAttributeListFromInterface(context, type,attributesTypeHashMap,attributesValueTypeHashMap);
    	_xLogger.info("Fetch: set dataobjects to fetch attributes from");
    	ExpressionType expr = null;
    	// With Standard usage the values live on the Standard Classified Item relationship, so
    	// selects use REL and each request object needs its relId. Otherwise BUS selects read the
    	// items directly.
    	if("Standard".equals(info)) {
    		expr = ExpressionType.REL;
    		setRelIdsForStandardClassifiedItems(context,dataRequest,classDobject,objIdToRelIdMap,classItemsList);
    	}else {
    		expr = ExpressionType.BUS;
    		dataRequest.getDataobjects().addAll(classItemsList);
    	}
    	
    	// Appends one Select per interface attribute to the caller's selectables list. For
    	// example, attribute "Weight" becomes select name "Weight" with expression
    	// "attribute[Weight]".
    	for(String attr : attributeList) {
    		Format format = null;
    		boolean multiValued = false;
    		String type2 = attributesTypeHashMap.get(attr);
    		// Timestamp attributes are requested with Format.UTC, and every other type gets no
    		// format.
    		if(type2.equals("timestamp")) {
    			format = Format.DATE;
    			format = Format.UTC;
    		}
    		String valueType = attributesValueTypeHashMap.get(attr);
    		// The value type "multival" marks the select multi-valued, so its result comes back as
    		// a list.
    		if(valueType.equals("multival")) {
    			multiValued = true;
    		}
    		selectables.add(new Select(attr,"attribute["+attr+"]",expr,format,multiValued));
    	}
    	_xLogger.info("Fetch: dataobjects and selectables added for final call");
    	return dataRequest;
    }
    /**
     * Sets the relationship id in step-1 only for standard classification attributes
     * @param context		= The context object for transaction
     * @param dataRequest	= Datacollection containing data
     * @param dask			= Dataobject instance of classes
     * @param objIdToRelIdMap = The Hashmap which contains ObjectId vs relId
     * @param classItemsList  = The Data objects found from class
     * @throws FoundationException
     */
    @SuppressWarnings("unchecked")
	private static void setRelIdsForStandardClassifiedItems(Context context, Datacollection dataRequest, Dataobject dask,
    		HashMap<String, String> objIdToRelIdMap,ArrayList<Dataobject> classItemsList) throws FoundationException {
    	// Both selects are multi-valued and print on the class object. They yield one entry per
    	// connected Standard Classified Item relationship, the ids of the relationships and of
    	// their "to" ends.
    	ArrayList<Selectable> selectsList = new ArrayList<>();
    	Select relIds =new Select("relIds","relationship[Standard Classified Item].physicalid",ExpressionType.BUS,null,true);
    	Select objectIds =new Select("objectIds","relationship[Standard Classified Item].to.physicalid",ExpressionType.BUS,null,true);
    	selectsList.add(relIds);
    	selectsList.add(objectIds);
    	Dataobject requestDobj = ObjectUtil.print(context,dask,null,selectsList,false);
    	DataelementMap dataelements = requestDobj.getDataelements();
		ArrayList<String> relIdslist = (ArrayList<String>) dataelements.get("relIds");
		ArrayList<String> objectIdsList = (ArrayList<String>) dataelements.get("objectIds");
    	// Pairs entries by index. objectIds [o1,o2] with relIds [r1,r2] give o1→r1 and o2→r2, so
    	// relIds must be at least as long as objectIds.
    	for (int i = 0; i < objectIdsList.size(); i++) {
    		objIdToRelIdMap.put(objectIdsList.get(i),relIdslist.get(i));
		}
    	// Each request object carries only the item id and its relId. An item not connected
    	// through this relationship gets a null relId.
    	classItemsList.forEach( dop -> {
    		String relId = objIdToRelIdMap.get(dop.getId());
    		Dataobject dob = new Dataobject();
    		dob.setId(dop.getId());
    		dob.setRelId(relId);
    		dataRequest.getDataobjects().add(dob);
    	});
	}
    
	/**
	 * This method extract attribute name lists from interface
	 * @param context					= context object for transaction
	 * @param type						= Interface names
	 * @param attributesTypeHashMap		= Initially empty Hashmap to store the type value
	 * @param attributesValueTypeHashMap= Initially empty Hashmap to store whether multi valued or not
	 * @return							= List containing Names of attributes associated with interface
	 * @throws FrameworkException
	 */
	private static ArrayList<String> getAttributeListFromInterface(Context context, String type,
			HashMap<String, String> attributesTypeHashMap, HashMap<String, String> attributesValueTypeHashMap) throws FrameworkException {
		// Positional arguments fill $1 to $4, and the trailing json keyword makes the output
		// parseable below.
		String mqlCommand = MqlUtil.mqlCommand(context, "print interface $1 select $2 $3 $4 json",
				new String[] { type, "attribute", "attribute.type", "attribute.valuetype" });
		JsonObject jsonObject = null;
		ArrayList<String> arrlist = new ArrayList<String>();
		// If the output is not valid JSON, jsonObject stays null, the method returns an empty list
		// and both maps are left untouched.
		try {
			jsonObject = Json.createReader(new StringReader(mqlCommand)).readObject();
		} catch (JsonParsingException ex) {
			// unparsable output is treated as no result
		}
		if (null != jsonObject && !(jsonObject.isEmpty())) {
			JsonObject selectdata = jsonObject.getJsonObject("selectdata");
			JsonValue jsonValue = selectdata.get("attribute");
			if(jsonValue == null)
				return arrlist;
			// One attribute comes back as a plain string, several as an array, so both shapes are
			// collected into arrlist.
			if (jsonValue.getValueType() == JsonValue.ValueType.STRING) {
				arrlist.add(selectdata.getString("attribute"));
			} else {
				JsonArray jsonArray = selectdata.getJsonArray("attribute");
				int i = 0;
				for (Object attribute2 : jsonArray) {
					arrlist.add(jsonArray.getString(i));
					i++;
				}
			}
			// The type and value type are read from keys such as "attribute[Weight].type" and
			// "attribute[Weight].valuetype" in selectdata.
			for(String s : arrlist) {
				attributesTypeHashMap.put(s,selectdata.getString("attribute["+s+"].type"));
				attributesValueTypeHashMap.put(s,selectdata.getString("attribute["+s+"].valuetype"));
			}
		}
		return arrlist;
	}
	
	/**
	 * This method refactors the Datacollections into the required format
	 * @param dataRes				= The Datacollections object obtained from repository
	 * @param attributeNames		= The attribute list vs info string 
	 * @param clDef					= array list containing the ids of standard classes
	 * @param classificationAttributes = list containing classification attributes 
	 * @return						= Datacollection object
	 */
	public static Datacollection refactorData(Datacollections dataRes, HashMap<String, List<String>> attributeNames,
			ArrayList<String> clDef, HashMap<String, List<Dataobject>> classificationAttributes) {
		Datacollection dc = new Datacollection();
		// Each incoming collection's info holds a class id. Membership in clDef, the Standard
		// class ids, chooses between the two branches.
		for (int i = 0; i < dataRes.getDatacollections().size(); i++) {
			Datacollection dcNew = dataRes.getDatacollections().get(i);
			if(clDef.contains(dcNew.getInfo())) {
				Dataobject dobj = new Dataobject();
				dobj.setId(dcNew.getInfo());
				ArrayList<Dataobject> classifiedItems = new ArrayList<Dataobject>();
				for(int j = 0;j<dcNew.getDataobjects().size();j++) {
					Dataobject dobjnew = dcNew.getDataobjects().get(j);
					RelelementMap map = dobjnew.getRelelements();
					DataelementMap dataelements = new DataelementMap();
					// The class interface's attribute names decide which relelements become
					// dataelements. A name absent from relelements is stored with a null value.
					ArrayList<String> attributesFromInterface = (ArrayList<String>) attributeNames.get(dcNew.getInfo());
					if(map!=null) {
						for (int k = 0; k <attributesFromInterface.size(); k++) {
							String string = attributesFromInterface.get(k);
							Object string2 = map.get(string);
							dataelements.put(string, string2);
						}
					}
					// Items are reused in place, with their relationship elements replaced by the
					// filtered dataelements.
					dobjnew.setRelelements(null);
					dobjnew.setDataelements(dataelements);
					classifiedItems.add(dobjnew);
				}
				RelateddataMap relData = new RelateddataMap();
				relData.put("classifiedItems", classifiedItems);
				// The attribute descriptions come from classificationAttributes under the class id
				// and are null when that id has no entry.
				relData.put("classificationAttributes", (ArrayList<Dataobject>)classificationAttributes.get(dcNew.getInfo()));
				dobj.setRelateddata(relData);
				DataelementMap dupeMap = new DataelementMap();
				// "usage" tells the UI which branch built the object: Standard here and Definition
				// below.
				dupeMap.put("usage", "Standard");
				dobj.setDataelements(dupeMap);
				dc.getDataobjects().add(dobj);
			}else {
				// Non-standard classes keep their item dataobjects as they are, with no filtering
				// of elements.
				Dataobject dobj = new Dataobject();
				dobj.setId(dcNew.getInfo());
				ArrayList<Dataobject> list = new ArrayList<Dataobject>();
				for(int k = 0;k<dcNew.getDataobjects().size();k++) {
					list.add(dcNew.getDataobjects().get(k));
				}
				RelateddataMap relData = new RelateddataMap();
				relData.put("classifiedItems", list);
				relData.put("classificationAttributes",(ArrayList<Dataobject>) classificationAttributes.get(dcNew.getInfo()));
				dobj.setRelateddata(relData);
				DataelementMap dataI = new DataelementMap();
				dataI.put("usage", "Definition");
				dobj.setDataelements(dataI);
				dc.getDataobjects().add(dobj);
			}
		}
		return dc;
	}
    /**
     * Executes the print command on classDask to get list containing classId vs usage , relId vs objectId
	 * @param context		= context object for transaction
     * @param classDask		= The Data Collections object containing classes info
     * @param gotDCodCD		= The Initially empty output object receiving the non-standard classes
     * @param gotDCodCL		= The Initially empty output object receiving the standard classes
     * @param HMrelToObj	= The Initially empty Hashmap with key:value as ObjectId:RelId
     * @return				= ArrayList of classID
     * @throws FoundationException
     */
    @SuppressWarnings("unchecked")
	public static ArrayList<String> getClassesData(Context context, Datacollection classDask, Datacollection gotDCodCD,
			Datacollection gotDCodCL, HashMap<String, String> HMrelToObj) throws FoundationException {
    	//gets the class Ids
		ArrayList<Selectable> selectables = new ArrayList<>();
		ArrayList<String> classIds = new ArrayList<String>();
		Select select = new Select("relIds", "relationship[Standard Classified Item].physicalid", ExpressionType.BUS,
				null, true);
		Select select2 = new Select("usage", "attribute[Class Usage]", ExpressionType.BUS, null, false);
		Select select3 = new Select("objectIds", "relationship[Standard Classified Item].to.physicalid",
				ExpressionType.BUS, null, true);
		selectables.add(select);
		selectables.add(select3);
		selectables.add(select2);
		// The last argument is true and results are then read back from classDask's own
		// dataobjects, so this print fills them in place.
		ObjectUtil.print(context, classDask, null, selectables, true);
		for (int i = 0; i < classDask.getDataobjects().size(); i++) {
			Dataobject dask = classDask.getDataobjects().get(i);
			String info = dask.getId();
			DataelementMap dataelements = dask.getDataelements();
			// Any usage other than Standard, including a missing value, sends the class to
			// gotDCodCD.
			String value = (String)dataelements.get("usage");
			if("Standard".equals(value)) {
				ArrayList<String> relIds = (ArrayList<String>) dataelements.get("relIds");
				ArrayList<String> objectIds = (ArrayList<String>) dataelements.get("objectIds");
				// Pairs objectIds and relIds by index. The map is shared across all Standard
				// classes, so an item under two such classes keeps the relId of the later one.
				for (int j = 0; j < relIds.size(); j++) {
					HMrelToObj.put(objectIds.get(j), relIds.get(j));
				}
				// Only Standard class ids are returned, in classDask order.
				classIds.add(info);
				gotDCodCL.getDataobjects().add(dask);
			}else {
				gotDCodCD.getDataobjects().add(dask);
			}
		}
		return classIds;
	}
	

	public static Datacollections createDataCollections(Datacollection gotDCodCL, Datacollection gotDCodCD, HashMap<String, String> HMrelToObj, ArrayList<Selectable> selectables, HashMap<String, List<String>> classIdToAttributesHashMap) {
		// creates data collections and selectables for final call
		Datacollections finalDataColl = new Datacollections();
		// Standard classes come first, then the others. Each class's "classifiedItems" relateddata
		// supplies the items, defaulting to an empty list.
		for(int i = 0;i<gotDCodCL.getDataobjects().size();i++) {
			Dataobject dasking = gotDCodCL.getDataobjects().get(i);
			RelateddataMap relatedData = dasking.getRelateddata();
			ArrayList<Dataobject> clDobo=relatedData.getOrDefault("classifiedItems", new ArrayList<Dataobject>());
			
			
			Datacollection dk = new Datacollection();
			for (int j = 0; j < clDobo.size(); j++) {
				Dataobject clDobj = clDobo.get(j);
				// The relId is looked up by item id in the map from getClassesData. Items not
				// found get null.
				clDobj.setRelId(HMrelToObj.get(clDobj.getId()));
				dk.getDataobjects().add(clDobj);
				
			}
			String classId = dasking.getId();
			// Every Standard class id needs an entry in this map, because the loop below reads its
			// size.
			List<String> relAttriList = classIdToAttributesHashMap.get(classId);
			for (int j = 0; j < relAttriList.size(); j++) {
				String relAttr = relAttriList.get(j);
				// Each attribute becomes a multi-valued REL select restricted to this class's
				// interface through setBusInterfaces.
				Select elect = new Select(relAttr,"attribute["+relAttr+"]",ExpressionType.REL,null,true);
				elect.setBusInterfaces(classId);
				selectables.add(elect);
			}
			// Setting info to the class id is what lets refactorData pick the class's attribute
			// list and its branch.
			dk.setInfo(classId);
			finalDataColl.getDatacollections().add(dk);
		}
		// Non-standard classes get their items copied with no relIds and no extra selects.
		for (int i = 0; i < gotDCodCD.getDataobjects().size(); i++) {
			Dataobject dataobject = gotDCodCD.getDataobjects().get(i);
			RelateddataMap relatedData = dataobject.getRelateddata();
			ArrayList<Dataobject> clDobo=relatedData.getOrDefault("classifiedItems", new ArrayList<Dataobject>());
			String info = dataobject.getId();
			Datacollection dd = new Datacollection();
			for(int k=0;k<clDobo.size();k++) {
				Dataobject clDobj = clDobo.get(k);
				dd.getDataobjects().add(clDobj);
			}
			dd.setInfo(info);
			finalDataColl.getDatacollections().add(dd);
		}
		return finalDataColl;
	}
	
	
	public static HashMap<String, List<String>> getAttributeUsingInterfaceId(Context context, ArrayList<String> interfaceIds, Set<String> attributesList, HashMap<String, List<Dataobject>> classificationAttributes) throws MatrixException {
		// gives attribute list using interface_id
		HashMap<String, List<String>> classIdToAttributesHashMap = new HashMap<>();
		// Builds "list interface $1 select $2 $3 ... $11 json": $1 is the comma-joined interface
		// ids, $2 is "attribute", and $3 to $11 are the nine attribute properties. For example,
		// ids [A,B] give $1 = "A,B".
		StringBuffer command = new StringBuffer();
		int nextPosition = 1;
		command.append("list interface $" + nextPosition++);
		ArrayList<String> cargs = new ArrayList<String>();
		StringBuffer allClasses = new StringBuffer();
		for (int i = 0; i < interfaceIds.size(); i++) {
			allClasses.append(interfaceIds.get(i)+",");
		}
		// Drops the trailing comma. interfaceIds must be non-empty, or deleting at index -1 throws
		// StringIndexOutOfBoundsException.
		allClasses.deleteCharAt(allClasses.length()-1);
		cargs.add(allClasses.toString());
		command.append(" select $" + nextPosition++);
		cargs.add("attribute");
		ArrayList<String> attrFun = new ArrayList<String>();
		attrFun.add("type");
		attrFun.add("range");
		attrFun.add("multiline");
		attrFun.add("default");	
		attrFun.add("description");
		attrFun.add("maxlength");
		attrFun.add("dimension");
		attrFun.add("owner");
		attrFun.add("hidden");
		// The order of attrFun fixes the placeholder order, $3 for "type" through $11 for
		// "hidden".
		for (int i = 0; i < attrFun.size(); i++) {
			String string = attrFun.get(i);
			command.append(" $" + nextPosition++ +" ");
			cargs.add("attribute."+string);
		}
		command.append(" json");
		String mqlCommand = MqlUtil.mqlCommand(context,command.toString(),cargs);
		JsonArray jsonArray = null;	
		try {
			// Unparsable output leaves jsonArray null, so no entries are added and an empty map is
			// returned.
			jsonArray = JsonServices.getJsonArray(mqlCommand);
		} catch (JsonParsingException ex) {
			// unparsable output is treated as no result
		}
		if(jsonArray != null) {
			for (int i = 0; i < jsonArray.size(); i++) {
				JsonObject jsonObjectOfInterface = jsonArray.getJsonObject(i);
				String interfaceName = jsonObjectOfInterface.getString("name");
				JsonObject setectDataObject = jsonObjectOfInterface.getJsonObject("selectdata");
				JsonValue jsonValue = setectDataObject.get("attribute");
				ArrayList<String> arrlist = new ArrayList<String>();
				// An interface without an "attribute" key gets no entry in any of the three
				// outputs.
				if(jsonValue != null) {
					if (jsonValue.getValueType() == JsonValue.ValueType.STRING) {
						arrlist.add(setectDataObject.getString("attribute"));
					} else {
						JsonArray jsonArray2 = setectDataObject.getJsonArray("attribute");
						int j = 0;
						for (Object attribute2 : jsonArray2) {
							arrlist.add(jsonArray2.getString(j));
							j++;
						}
					}
					List<Dataobject> jasonToDOB = null;
					// If building the descriptions fails, the stack trace is printed and null is
					// stored for the interface, but its attribute names are still recorded.
					try {
						jasonToDOB = getAttributeDataFromJson(context,interfaceName,setectDataObject,arrlist,attrFun);
					} catch (Exception e) {
						e.printStackTrace();
					}
					classificationAttributes.put(interfaceName, jasonToDOB);
					classIdToAttributesHashMap.put(interfaceName, arrlist);
					// attributesList is a Set, so a name shared by several interfaces is kept
					// once.
					attributesList.addAll(arrlist);
				}
			}
		}
		return classIdToAttributesHashMap;
	}

	private static List<Dataobject> getAttributeDataFromJson(Context context, String interfaceName, JsonObject setectDataObject,
			List<String> list, ArrayList<String> attrFun) {
		// Returns one Dataobject per attribute, in the order of the given list.
		List<Dataobject> attributiData = new ArrayList<Dataobject>();
		for (int i = 0; i < list.size(); i++) {
			String attributeName = list.get(i);
			Dataobject dob = new Dataobject();
			DataelementMap dataelements = new DataelementMap();
			attrFun.forEach(funN ->{
				String aExp = "attribute["+attributeName+"]."+funN;
				dataelements.put("name",attributeName);
				// Each property is read from keys like "attribute[Weight].range", and properties
				// absent from selectdata are left out. "name" and "Title" are rewritten with the
				// same values on each pass.
				if(setectDataObject.containsKey(aExp))
					dataelements.put(funN, setectDataObject.getString(aExp));
				// The resource key replaces spaces with underscores, so "Part Weight" looks up
				// "emxFramework.Attribute.Part_Weight".
				String rawTitle = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", context.getLocale(), "emxFramework.Attribute."+attributeName.replaceAll(" ", "_"));
				// A result still containing the key prefix is treated as unresolved, and the plain
				// attribute name is used as the Title.
				if(rawTitle.contains("emxFramework.Attribute.")) {
					rawTitle = attributeName;
				}
				dataelements.put("Title", rawTitle);
				
			});
			dob.setDataelements(dataelements);
			attributiData.add(dob);
		}
		return attributiData;
	}
	
}
