/*
 * Converts between JSON and the transfer model. createTransferQuery reads a request object into a
 * TransferQuery with its owner, options, business and relation objects and error.
 * createClassForTransfer writes a ClassforTransfer result back out as nested JSON builders, going
 * from results to their types to each transferred element. Absent JSON keys are skipped, so the
 * matching fields keep their Java defaults. Per-request ids live in thread-local lists that
 * createTransferQuery resets; getIdsfromTOS then fills the first list from the parsed query, so
 * the two must run in that order on one thread.
 */
package com.lanvebex.collaborative;

import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;

public class TOSClassFactory extends XSDClassFactory {
	/**
	 * Lists of the request being handled on the current thread; createTransferQuery replaces both,
	 * so a request parsed on another thread keeps its own ids.
	 */
	public static ThreadLocal<ArrayList<String>> physicalidsToTransfer = new ThreadLocal<ArrayList<String>>();
	public static ThreadLocal<ArrayList<String>> idsFromCompletionApi = new ThreadLocal<ArrayList<String>>();
	private static String completionError;
	
	public TOSClassFactory() {
		super();

	}
	
	/**
	 * Builds the default options used when no request supplies them: only selectReference is on.
	 * The JSON overload below starts every flag at false instead.
	 */
	public static TransferOptions createTransferOptions() {

		TransferOptions obj = new TransferOptions();
		obj.setExpandAll(false);
		obj.setExpandFolder(false);
		obj.setExpandSubFolder(false);
		obj.setSelectInstance(false);
		obj.setSelectReference(true);

		return obj;
	}
	
	/**
	 * Fields whose key is missing stay unset. For example, a body holding only {"idProgress":"p1"}
	 * gives a query whose success, owner, options and error are null and whose object lists are
	 * empty once fetched. Options are left null, not filled from createTransferOptions().
	 */
	public static TransferQuery createTransferQuery(JsonObject jsonObj) {
		
		// Must run on the same thread before getIdsfromTOS, which adds to this list and would
		// otherwise throw NullPointerException.
		physicalidsToTransfer.set(new ArrayList<String>());
		idsFromCompletionApi.set(new ArrayList<String>());

		TransferQuery obj = new TransferQuery();

		String  idProgess = getString(jsonObj, "idProgress");
		if (idProgess != null) {
			obj.setIdProgress(idProgess);
		}

		
		Boolean  success = getBoolean(jsonObj, "success");
		if (success != null) {
			obj.setSuccess(success);
		}
		
		JsonObject jsonOwner = getJsonObject(jsonObj, "owner");
		if (jsonOwner!= null) {
			obj.setOwner(createOwner(jsonOwner));
		}

		JsonObject jsonOptions = getJsonObject(jsonObj, "options");
		if (jsonOptions!= null) {
			obj.setOptions(createTransferOptions(jsonOptions));
		}

		JsonArray tosBusinessObject = getJsonArray(jsonObj, "tosBusinessObject");
		if (tosBusinessObject != null) {
			List<TOSBusinessObject> list = createTOSBusinessObject(tosBusinessObject);
			obj.getTOSBusinessObject().addAll(list);
		}

		// Both arrays go through the same parser, so relation entries are stored as
		// TOSBusinessObject too. Items are appended to the list the getter creates on demand.
		JsonArray tosRelationObject = getJsonArray(jsonObj, "tosRelationObject");
		if (tosRelationObject != null) {
			List<TOSBusinessObject> list = createTOSBusinessObject(tosRelationObject);
			obj.getTOSRelationObject().addAll(list);
		}
		
		JsonObject jsonError = getJsonObject(jsonObj, "error");
		if (jsonError!= null) {
			obj.setError(createCollabNotification(jsonError));
		}

		return obj;
	}

		/**
		 * Returns null for a null argument. Otherwise results always receives an array builder,
		 * which is empty when nothing was added, because getResults creates the list on demand.
		 */
		public static JsonObjectBuilder createClassForTransfer(ClassforTransfer obj) {
			JsonObjectBuilder jsonObj = null;
			
			if (obj != null) {
				jsonObj = Json.createObjectBuilder();
				
				addBoolean(jsonObj, "succeed", obj.isSucceed(), true);

				addJsonObject(jsonObj, "error", createCollabNotification(obj.getError()), true);

				addJsonArray(jsonObj, "results", createElementForTransfer(obj.getResults()), true);

			}

			return jsonObj;
		
	}
	
	/**
	 * Every entry must be non-null: the single-object overload returns null for null, and
	 * JsonArrayBuilder.add rejects a null builder with NullPointerException. The two list
	 * overloads below have the same rule.
	 */
	private static JsonArrayBuilder createElementForTransfer(List<ElementForTransfer> list) {
		
		JsonArrayBuilder json = Json.createArrayBuilder();
		for (ElementForTransfer obj : list) {
			json.add(createElementForTransfer(obj));
		}
		
		return json;
		
	}

	/**
	 * getTypeElem creates its list on demand, so typeElem is never null here.
	 */
	private static JsonObjectBuilder createElementForTransfer(ElementForTransfer obj) {
		JsonObjectBuilder jsonObj = null;
		
		if (obj != null) {
			jsonObj = Json.createObjectBuilder();
			
			addString(jsonObj, "collaborativeSpace", obj.getCollaborativeSpace(), true);
			addString(jsonObj, "organization", obj.getOrganization(), true);
			addString(jsonObj, "owner", obj.getOwner(), true);
			addString(jsonObj, "oldOwner", obj.getOldOwner(), true);
			addString(jsonObj, "oldProject", obj.getOldProject(), true);
			addString(jsonObj, "oldOrg", obj.getOldOrg(), true);
			
			addJsonArray(jsonObj, "typeElem", createTypeOfElement(obj.getTypeElem()), true);
			
		}
		return jsonObj;
		
	}
	
	
	private static JsonArrayBuilder createTypeOfElement(List<TypeOfElement> list) {
		
		JsonArrayBuilder json = Json.createArrayBuilder();
		for (TypeOfElement obj : list) {
			json.add(createTypeOfElement(obj));
		}
		
		return json;
		
	}

	private static JsonObjectBuilder createTypeOfElement(TypeOfElement obj) {
		JsonObjectBuilder jsonObj = null;
		
		if (obj != null) {
			jsonObj = Json.createObjectBuilder();
			
			addString(jsonObj, "nameType", obj.getNameType(), true);
			addString(jsonObj, "prefixForType", obj.getPrefixForType(), true);
			
			addJsonArray(jsonObj, "element", createTransferElement(obj.getElement()), true);
			
		}
		return jsonObj;
		
	}
	
	private static JsonArrayBuilder createTransferElement(List<TransferElement> list) {
		
		JsonArrayBuilder json = Json.createArrayBuilder();
		for (TransferElement obj : list) {
			json.add(createTransferElement(obj));
		}
		
		return json;
		
	}

	/**
	 * The element's error is handed to createCollabNotification as it is, null included.
	 */
	private static JsonObjectBuilder createTransferElement(TransferElement obj) {
		JsonObjectBuilder jsonObj = null;
		
		if (obj != null) {
			jsonObj = Json.createObjectBuilder();
			
			addString(jsonObj, "id", obj.getId(), true);
			addString(jsonObj, "objectName", obj.getObjectName(), true);
			
			addJsonObject(jsonObj, "error", createCollabNotification(obj.getError()), true);
			
		}
		return jsonObj;
		
	}

	/**
	 * This starts from a plain TransferOptions, so any flag missing from the JSON is false. For
	 * example, {"expandAll":true} yields expandAll true and selectReference false.
	 */
	private static TransferOptions createTransferOptions(JsonObject jsonObj) {
		
		TransferOptions obj = new TransferOptions();
		

		Boolean  expandAll = getBoolean(jsonObj, "expandAll");
		if (expandAll != null) {
			obj.setExpandAll(expandAll);
		}

		Boolean  expandFolder = getBoolean(jsonObj, "expandFolder");
		if (expandFolder != null) {
			obj.setExpandFolder(expandFolder);
		}
		Boolean  expandSubFolder = getBoolean(jsonObj, "expandSubFolder");
		if (expandSubFolder != null) {
			obj.setExpandSubFolder(expandSubFolder);
		}
		Boolean  selectInstance = getBoolean(jsonObj, "selectInstance");
		if (selectInstance != null) {
			obj.setSelectInstance(selectInstance);
		}
		Boolean  selectReference = getBoolean(jsonObj, "selectReference");
		if (selectReference != null) {
			obj.setSelectReference(selectReference);
		}
		
		// Restrictions are appended to the list getRestrictions creates, so an absent key leaves
		// that list empty.
		JsonArray restrictions = getJsonArray(jsonObj, "restrictions");
		if (restrictions != null) {
			List<RestrictionTransfer> list = createRestrictionTransfer(restrictions);
			obj.getRestrictions().addAll(list);
		}


		return obj;
	}
	
	/**
	 * A restriction with neither key still becomes an entry, with both fields null.
	 */
	private static RestrictionTransfer createRestrictionTransfer(JsonObject jsonObj) {
		
		RestrictionTransfer obj = new RestrictionTransfer();
		

		String  type = getString(jsonObj, "type");
		if (type != null) {
			obj.setType(type);
		}

		String  value = getString(jsonObj, "value");
		if (value != null) {
			obj.setValue(value);
		}

		return obj;
	}

	/**
	 * Array order is kept. getJsonObject casts each item, so a non-object item such as a string
	 * throws ClassCastException and no list is returned.
	 */
	private static List<RestrictionTransfer> createRestrictionTransfer(JsonArray jsonArr) {
		
		int size = jsonArr.size();
		
		List<RestrictionTransfer> objList = new ArrayList<RestrictionTransfer>();
		
		for (int i = 0; i < size; i++) {
			objList.add(createRestrictionTransfer(jsonArr.getJsonObject(i)));
		}

		return objList;
		
		
	}

	
	/**
	 * Every part is optional. Here tosBusinessObject is a single JSON object, not the array form
	 * read by createTransferQuery, though it uses the same per-object parser.
	 */
	private static Owner createOwner(JsonObject jsonObj) {
		
		Owner obj = new Owner();
		
		JsonObject jsonOrganisation = getJsonObject(jsonObj, "organization");
		if (jsonOrganisation != null) {
			obj.setOrganization(createOrganization(jsonOrganisation));
		}
		JsonObject jsonCollabSpace = getJsonObject(jsonObj, "collabSpace");
		if (jsonCollabSpace != null) {
			obj.setCollabSpace(createCollabSpace(jsonCollabSpace));
		}
		JsonObject jsonPerson = getJsonObject(jsonObj, "person");
		if (jsonPerson != null) {
			obj.setPerson(createPerson(jsonPerson));
		}
		JsonObject jsonTOSBusinessObject = getJsonObject(jsonObj, "tosBusinessObject");
		if (jsonTOSBusinessObject != null) {
			obj.setTOSBusinessObject(createTOSBusinessObject(jsonTOSBusinessObject));
		}
		
		String  visibility = getString(jsonObj, "visibility");
		if (visibility != null) {
			obj.setVisibility(visibility);
		}
		String  family = getString(jsonObj, "family");
		if (family != null) {
			obj.setFamily(family);
		}
		String  comment = getString(jsonObj, "comment");
		if (comment != null) {
			obj.setComment(comment);
		}
		
		return obj;
	}

	
	
	private static TOSBusinessObject createTOSBusinessObject(JsonObject jsonObj) {
		
		TOSBusinessObject obj = new TOSBusinessObject();
		

		String  id = getString(jsonObj, "id");
		if (id != null) {
			obj.setId(id);
		}
	
		JsonObject jsonError = getJsonObject(jsonObj, "error");
		if (jsonError != null) {
			obj.setError(createCollabNotification(jsonError));
		}

		return obj;
	}
	/**
	 * Uses the same rule as the restriction list: order is kept, and one non-object item stops
	 * parsing with ClassCastException.
	 */
	private static List<TOSBusinessObject> createTOSBusinessObject(JsonArray jsonArr) {
		
		int size = jsonArr.size();
		
		List<TOSBusinessObject> objList = new ArrayList<TOSBusinessObject>();
		
		for (int i = 0; i < size; i++) {
			objList.add(createTOSBusinessObject(jsonArr.getJsonObject(i)));
		}

		return objList;
		
		
	}
	
	/**
	 * Appends the ids of the query's business objects to this thread's physicalidsToTransfer and
	 * always returns the same query unchanged; duplicate ids and null ids are kept.
	 */
	public static TransferQuery getIdsfromTOS(Context context, TransferQuery data) throws Exception {

		// Collect the ids of the TOS business objects of the query

		for (int i = 0; i < data.getTOSBusinessObject().size(); i++) {
			// Each call to getTOSBusinessObject returns the same list, so the loop's size stays
			// fixed and ids are appended in array order.
			physicalidsToTransfer.get().add(data.getTOSBusinessObject().get(i).getId());
		}
		if (physicalidsToTransfer.get().isEmpty()) {
			return data;
		}

		
		return data;

	}

}
