/*
 * Turns federated-search fetch results for change objects into Dataobject payloads. Fixed
 * predicate lists choose which fields are requested. The two fetch methods run CVFetch queries and
 * group the hits into a map from resource id to a map of predicate name to a list of values. The
 * icon helpers rewrite the "icon" and "previewicon" entries of those maps in place, and the
 * setters copy entries onto Dataobject data elements. setRefIDOnActivityUsingCVFetch runs a fetch
 * for a single id and writes parent and reference ids onto a UXRealizedChange.
 * setClassifiedAttributesOnDataObject calls a JPO for each classification and attaches the
 * returned attribute descriptions.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.util;

import com.lanvebex.cv.query.fetch.CVFetch;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.enterprisechangemgtuxservice.dao.UXRealizedChange;
import com.lanvebex.federated_search.exceptions.FederatedSearchException;
import com.lanvebex.federated_search.fetch_utils.FetchQueryParam;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MapList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * Holds no fields, so the helpers share no state; the only state they change is in the maps and
 * objects passed to them.
 */
public class ChangeObjectUtils {

	/**
	 * predicates of realized change objects.
	 */
	public static List getRealizedPredictaes() {
		// A new mutable list is built on every call, so a caller can add to it without affecting
		// later calls. The setters walk their predicate list in order, so this order is also the
		// order of the data elements.
		List l = new ArrayList();
		l.add("ds6w:identifier");
		l.add("ds6w:label");
		l.add("ds6wg:revision");
		l.add("ds6w:type");
		l.add("ds6w:status");
		l.add("from.physicalid");
		l.add("to.physicalid");
		l.add("icon");
		l.add("previewicon");
		l.add("policy");
		l.add("interface");
		l.add("taxonomies");
		return l;
	}
	/**
	 * For each key, the first value of "ds6w:type" is used to look up a normal and a preview icon
	 * path. Each path is prefixed with ecmServerURL and stored as a one-element list, replacing
	 * any existing "icon" and "previewicon" values. Keys with no map or no type list are skipped.
	 * A type list that is present must hold at least one element.
	 */
	public static void updateIconsInResultSet(Context context, Map<String, ? extends Map> objectMap, Set<String> keys, String ecmServerURL) throws FoundationException {
		for(String key : keys) {
			Map<String, List> objectAttributeMap = objectMap.get(key);
			if(objectAttributeMap == null) {
				continue;
			}
			List<String> typeList = objectAttributeMap.get("ds6w:type");
			if(typeList == null) {
				continue;
			}
			List<String> iconUrlList = new ArrayList<>();
			// The server URL and the icon path are joined directly, with no separator added
			// between them.
			iconUrlList.add(ecmServerURL + PropertyUtil.getTypeIcon(context, typeList.get(0), false, null));
			List<String> previewIconUrlList = new ArrayList<>();
			previewIconUrlList.add(ecmServerURL + PropertyUtil.getTypeIcon(context, typeList.get(0), true, null));

			objectAttributeMap.put("icon", iconUrlList);
			objectAttributeMap.put("previewicon", previewIconUrlList);
		}
	}
	
	/**
	 * Unlike updateIconsInResultSet, no icon is computed here. The first values of "type_icon_url"
	 * and "preview_url" are copied into "icon" and "previewicon". A key is skipped unless both
	 * lists are present.
	 */
	public static void updateIconsInRealizedResultSet(Context context, Map<String, ? extends Map> objectMap, Set<String> keys, String ecmServerURL) throws FoundationException {
		for(String key : keys) {
			Map<String, List> objectAttributeMap = objectMap.get(key);
			if(objectAttributeMap == null) {
				continue;
			}
			List<String> typeList = objectAttributeMap.get("type_icon_url");
			List<String> previewUrlList = objectAttributeMap.get("preview_url");
			if(typeList == null || previewUrlList == null) {
				continue;
			}
			List<String> iconUrlList = new ArrayList<>();
			iconUrlList.add(typeList.get(0));
			List<String> previewIconUrlList = new ArrayList<>();
			previewIconUrlList.add(previewUrlList.get(0));

			objectAttributeMap.put("icon", iconUrlList);
			objectAttributeMap.put("previewicon", previewIconUrlList);
		}
	}
	
	/**
	 * The isBefore flag chooses between the before relationship id and the current one. For that
	 * single id, from.physicalid and to.physicalid are fetched. The from value becomes the parent
	 * id and the to value becomes the reference id, each stored in either the before slot or the
	 * current slot.
	 */
	public static void setRefIDOnActivityUsingCVFetch(Context context, String tenant, UXRealizedChange realizedChange, boolean isBefore
			) throws FederatedSearchException, IOException {
		
		String cvLabel = "Realized_Instance_Refference_for_" + (isBefore? realizedChange.getBeforeRelId() : realizedChange.getRelId());
		List<String> selectPredicate = new ArrayList<>();
		selectPredicate.add("from.physicalid");
		selectPredicate.add("to.physicalid");
		
		Set<String> fetchInputRelID = new HashSet<>();
		fetchInputRelID.add(isBefore? realizedChange.getBeforeRelId() : realizedChange.getRelId());
		
		// The input set holds one id, so getCV2FetchResult makes exactly one bucket and sends the
		// label with "_0" appended.
		Map<String, Map<String, List>> cvFetchResult = getCV2FetchResult(context, tenant, cvLabel, selectPredicate, fetchInputRelID);
		
		Map<String, List> cvFetchMap = cvFetchResult.get(isBefore? realizedChange.getBeforeRelId() : realizedChange.getRelId());
		
		// If the fetch returned no hit for this id, the change object is left unchanged.
		if(cvFetchMap != null) {
			
			for(String select : selectPredicate) {
				List<String> singleElementList = cvFetchMap.get(select);
				if(singleElementList == null) {
					continue;
				}
				
				// Only the first value of each predicate is used, and any further values are
				// ignored.
				if(select.equalsIgnoreCase("from.physicalid")) {
					if(isBefore) {
						realizedChange.setBeforeParentId(singleElementList.get(0));
					}else {
						realizedChange.setParentId(singleElementList.get(0));
					}
				}else if(select.equalsIgnoreCase("to.physicalid")) {
					if(isBefore) {
						realizedChange.setBeforeRefId(singleElementList.get(0));
					}else {
						realizedChange.setRefId(singleElementList.get(0));
					}
				}				
			}			
		}
	}

	/**
	 * set the predicates on DataObject, using two empty strings for missing
	 * multi-valued predicates
	 * 
	 * @param selectCommandPredicates
	 * @param attributes
	 * @param dataObject
	 */
	public static void setPredicatesOnDataObjectForSpecialOperations(List<String> selectCommandPredicates, Map attributes, Dataobject dataObject) {
		for (String select : selectCommandPredicates) {
			List<String> valList = (List<String>) attributes.get(select);

			// Icon predicates are written as a single value taken from the first list element, or
			// as "" when the predicate is missing.
			if (select.equalsIgnoreCase("icon") || select.equalsIgnoreCase("previewicon")) {
				DataelementMapAdapter.setDataelementValue(dataObject, select, (valList != null) ? valList.get(0): "");
			}else {
				// This differs from setPredicatesOnDataObject, which writes an empty list for a
				// missing multi-valued predicate instead of two blanks.
				String emptyStr = "";
				List<String> emptyStrList = new ArrayList<>();
				emptyStrList.add(emptyStr);
				emptyStrList.add(emptyStr);
				DataelementMapAdapter.setDataelementValues(dataObject, select, (valList != null) ? valList : emptyStrList);
			}
		}
	}
	
	/**
	 * set the classified attributes on DataObject
	 * 
	 * @param context
	 * @param objectAttributes
	 * @param dataObject
	 */
	public static void setClassifiedAttributesOnDataObject(Context context, Map objectAttributes,
			Dataobject dataObject) {
		// A missing "interface" or "taxonomies" entry is treated as an empty list.
		List<String> interfaces = objectAttributes.get("interface") == null ? new ArrayList<String>()
				: (List<String>) objectAttributes.get("interface");
		List<String> taxonomies = objectAttributes.get("taxonomies") == null ? new ArrayList<String>()
				: (List<String>) objectAttributes.get("taxonomies");

		List<String> classNames = new ArrayList<String>();
		List<String> types = new ArrayList<String>();		
		// For a taxonomy such as "interfaces/Classification Taxonomies/Lib/ClassA", splitting on
		// "/" gives four parts. Parts from index 2 onward, here "Lib" and "ClassA", are kept only
		// if they also appear among the interfaces. So with interfaces ["ClassA", "Other"], types
		// becomes ["ClassA"] and classNames becomes ["Other"].
		for (String interfaceName : taxonomies) {
			if (interfaceName.startsWith("interfaces/Classification Taxonomies")) {
				String[] nameSplit = interfaceName.split("/");
				for (int i = 2; i < nameSplit.length; i++) {
					if(interfaces.contains(nameSplit[i])) {
						types.add(nameSplit[i]);
					}
				}
			}
		}		
		// Interfaces that match no taxonomy segment are kept as plain names. They later replace
		// the "interface" entry.
		for (String inf : interfaces) {
			if(!types.contains(inf)) {
				classNames.add(inf);
			}
		}
		
		Datacollection dataCollection = new Datacollection();
		// The list is taken from dataCollection itself, so classes added here are the ones
		// attached later under "classes".
		List<Dataobject> classes = dataCollection.getDataobjects();
		Locale locale = Locale.forLanguageTag("en-US");
		for (String classId : types) {
			try {
				// A save point is set before each JPO call. If a call fails, the inner catch rolls
				// back to that save point, so one failing class is undone and the loop moves on to
				// the next. The outer catch handles failures of setting or aborting the save
				// point.
				ContextUtil.setSavePoint(context, "CHG_CLASSIFICATION_JPO_INVOKE");
				try {
					Dataobject classObject = new Dataobject();
					classObject.setId(classId);
					Map inputMap = new HashMap();
					inputMap.put("objectId", classId);
					inputMap.put("locale", locale);
					// The JPO receives the class id as objectId plus a fixed en-US locale. It
					// returns one map per attribute.
					MapList classAttributes = (MapList) JPO.invoke(context, "emxLibraryCentralClassificationAttributes",
							null, "getListOfAttributes", JPO.packArgs(inputMap), MapList.class);
					// A class that returns no attributes is not added to classes.
					if (!classAttributes.isEmpty()) {
						Datacollection attributeCollection = new Datacollection();
						List<Dataobject> attributes = attributeCollection.getDataobjects();
						for (Iterator iterator = classAttributes.iterator(); iterator.hasNext();) {
							Map map = (HashMap) iterator.next();
							Dataobject attributeDataObject = new Dataobject();
							// String.valueOf turns a missing key into the text "null" rather than
							// leaving it empty.
							attributeDataObject.setId(String.valueOf(map.get("field_name")));
							DataelementMapAdapter.setDataelementValue(attributeDataObject, "name", String.valueOf(map.get("name")));
							DataelementMapAdapter.setDataelementValue(attributeDataObject, "type", String.valueOf(map.get("type")));
							DataelementMapAdapter.setDataelementValue(attributeDataObject, "NLS", String.valueOf(map.get("nls_label")));
							DataelementMapAdapter.setDataelementValue(attributeDataObject, "curi", String.valueOf(map.get("predicate")));
							attributes.add(attributeDataObject);
						}
						if(!attributes.isEmpty()) {
						RelateddataMapAdapter.addRelatedData(classObject, "class_attrs", attributeCollection);	
						}
						classes.add(classObject);
					}
				}catch (Exception e) {
						ContextUtil.abortSavePoint(context, "CHG_CLASSIFICATION_JPO_INVOKE");
						e.printStackTrace(); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The "classes" related data is attached only when at least one class produced attributes.
		if(!classes.isEmpty()) {
			RelateddataMapAdapter.addRelatedData(dataObject, "classes", dataCollection);
		}
		// This overwrites the caller's map. A later call to setPredicatesOnDataObject with the
		// same map therefore writes only the interfaces that are not taxonomy classes.
		objectAttributes.put("interface", classNames);
	}
					
	/**
	 * 
	 * set the predicates on DataObject
	 * 
	 * @param selectCommandPredicates
	 * @param attributes
	 * @param dataObject
	 */
	public static void setPredicatesOnDataObject(List<String> selectCommandPredicates, Map attributes,
			Dataobject dataObject) {
		for (String select : selectCommandPredicates) {
			List<String> valList = (List<String>) attributes.get(select);
			if (select.equalsIgnoreCase("icon")
					|| select.equalsIgnoreCase("previewicon")) {
				// A missing icon predicate is written as "". Any other missing predicate is
				// written as an empty list of values.
				DataelementMapAdapter.setDataelementValue(dataObject, select, (valList != null) ? valList.get(0) : "");
			} else {
				DataelementMapAdapter.setDataelementValues(dataObject, select,
						(valList != null) ? valList : new ArrayList<String>());
			}

		}
	}
	
	/**
	 * predicates of proposed change objects.
	 */
	public static List getProposedPredictaes() {
		// A new list is built on every call. The realized list uses "policy", whereas this list
		// uses "ds6w:policy" and adds owner, description and other fields.
		List l = new ArrayList();
		l.add("ds6w:identifier");
		l.add("ds6w:label");
		l.add("ds6wg:revision");
		l.add("ds6w:type");
		l.add("ds6w:policy");
		l.add("ds6w:status");
		l.add("owner_fullname");
		l.add("owner");
		l.add("ds6w:description");
		l.add("ds6w:organizationResponsible");
		l.add("ds6w:project");
		l.add("ds6w:isLastRevision");
		l.add("cestamp");
		l.add("ds6w:kind");
		l.add("interface");
		l.add("taxonomies");
		return l;
	}
	
	
	/**
	 * predicates of affected items.
	 */
	public static List getAffectedItemsPredictaes() {
		// Holds the same predicates as the proposed list, including interface and taxonomies.
		List l = new ArrayList();
		l.add("ds6w:identifier");
		l.add("ds6w:label");
		l.add("ds6wg:revision");
		l.add("ds6w:type");
		l.add("ds6w:policy");
		l.add("ds6w:status");
		l.add("owner_fullname");
		l.add("owner");
		l.add("ds6w:description");
		l.add("ds6w:organizationResponsible");
		l.add("ds6w:project");
		l.add("ds6w:isLastRevision");
		l.add("cestamp");
		l.add("ds6w:kind");
		l.add("interface");
		l.add("taxonomies");
		return l;
	}
	
	/**
	 * predicates of context items.
	 */
	public static List getContextItemsPredictaes() {
		// Unlike the proposed and affected item lists, this one does not request interface or
		// taxonomies.
		List l = new ArrayList();
		l.add("ds6w:identifier");
		l.add("ds6w:label");
		l.add("ds6wg:revision");
		l.add("ds6w:type");
		l.add("ds6w:policy");
		l.add("ds6w:status");
		l.add("owner_fullname");
		l.add("owner");
		l.add("ds6w:description");
		l.add("ds6w:organizationResponsible");
		l.add("ds6w:project");
		l.add("ds6w:isLastRevision");
		l.add("cestamp");
		l.add("ds6w:kind");
		return l;
	}
	
	/**
	 * predicates of impact basis items.
	 */
	public static List getImpactBasisPredictaes() {
		// Holds the same predicates as the proposed list.
		List l = new ArrayList();
		l.add("ds6w:identifier");
		l.add("ds6w:label");
		l.add("ds6wg:revision");
		l.add("ds6w:type");
		l.add("ds6w:policy");
		l.add("ds6w:status");
		l.add("owner_fullname");
		l.add("owner");
		l.add("ds6w:description");
		l.add("ds6w:organizationResponsible");
		l.add("ds6w:project");
		l.add("ds6w:isLastRevision");
		l.add("cestamp");
		l.add("ds6w:kind");
		l.add("interface");
		l.add("taxonomies");
		return l;
	}
	
	/**
	 * predicates of impacted items.
	 */
	public static List getImpactedItemPredicatesPredictaes() {
		// Holds the same predicates as the proposed list.
		List l = new ArrayList();
		l.add("ds6w:identifier");
		l.add("ds6w:label");
		l.add("ds6wg:revision");
		l.add("ds6w:type");
		l.add("ds6w:policy");
		l.add("ds6w:status");
		l.add("owner_fullname");
		l.add("owner");
		l.add("ds6w:description");
		l.add("ds6w:organizationResponsible");
		l.add("ds6w:project");
		l.add("ds6w:isLastRevision");
		l.add("cestamp");
		l.add("ds6w:kind");
		l.add("interface");
		l.add("taxonomies");
		return l;
	}
	
	/**
	 * predicates of change order reported against items.
	 */
	public static List getChangeOrderReportedAgainstItemPredicates() {
		// Like the context item list, this one has no interface or taxonomies.
		List l = new ArrayList();
		l.add("ds6w:identifier");
		l.add("ds6w:label");
		l.add("ds6wg:revision");
		l.add("ds6w:type");
		l.add("ds6w:policy");
		l.add("ds6w:status");
		l.add("owner_fullname");
		l.add("owner");
		l.add("ds6w:description");
		l.add("ds6w:organizationResponsible");
		l.add("ds6w:project");
		l.add("ds6w:isLastRevision");
		l.add("cestamp");
		l.add("ds6w:kind");
		return l;
	}
	
	/**
	 * predicates of change request reported against items.
	 */
	public static List getChangeRequestReportedAgainstItemPredicates() {
		// Holds the same predicates as the change order reported-against list.
		List l = new ArrayList();
		l.add("ds6w:identifier");
		l.add("ds6w:label");
		l.add("ds6wg:revision");
		l.add("ds6w:type");
		l.add("ds6w:policy");
		l.add("ds6w:status");
		l.add("owner_fullname");
		l.add("owner");
		l.add("ds6w:description");
		l.add("ds6w:organizationResponsible");
		l.add("ds6w:project");
		l.add("ds6w:isLastRevision");
		l.add("cestamp");
		l.add("ds6w:kind");
		return l;
	}

	/**
	 * Splits the ids into buckets of at most 1000 and runs one fetch per bucket. Each fetch gets
	 * the label with the bucket index appended, and all hits are merged into one map. For example,
	 * 2500 ids give buckets of 1000, 1000 and 500, labelled L_0, L_1 and L_2. An empty set runs no
	 * fetch and returns an empty map.
	 */
	public static Map getCV2FetchResult(Context context, String tenantId, String label, List<String> selectPredicate,
			Set<String> relIDSet) throws FederatedSearchException, IOException {

		Map groupedItems = new HashMap<>();
		List<List<String>> bucketsList = new ArrayList<>();
		List<String> arrayList = new ArrayList<>();
		// The ids are copied into a list so they can be sliced with subList. Because they come
		// from a Set, which ids land in which bucket depends on the set's iteration order.
		arrayList.addAll(relIDSet);
		// ids are fetched in buckets of at most 1000
		int bucketSize = 1000;
		for (int i = 0; i < arrayList.size(); i = i + bucketSize) {
			// Each slice is copied into a new list, so no bucket stays a view of arrayList.
			bucketsList.add(new ArrayList<>(
					arrayList.subList(i, Math.min(i + bucketSize, arrayList.size()))));
		}
		for (int i = 0; i < bucketsList.size(); i++) {
			Set<String> aBucketSet = new HashSet<>(bucketsList.get(i));
			CVFetch fetch = new CVFetch(context);
			FetchQueryParam param = new FetchQueryParam();
			param.setLabel(label + "_" + i);
			param.setResourceID(aBucketSet);
			param.setSelectPredicate(selectPredicate);
			param.setTenant(tenantId);

			JSONAnswer jsonAnswer = fetch.run(param);

			List<JSONHit> results = (List<JSONHit>) (List) jsonAnswer.results;

			for (JSONHit aResult : results) {
				String relid = null;
				Map fetchedPredicates = new HashMap<>();
				List<JSONHit.HitAttribute> attrList = (List<JSONHit.HitAttribute>) (List) aResult.attributes;
				for (JSONHit.HitAttribute hitAttribute : attrList) {
					// The hit's "resourceid" attribute becomes its key in the result. A hit
					// without one is stored under the null key.
					if (hitAttribute.getName().equals("resourceid")) {
						relid = hitAttribute.getValue();
					}
					// Only attributes in the "attribute" or "internal" format are kept. A name
					// that repeats adds another value to its list, so two "interface" attributes
					// "A" and "B" give ["A", "B"].
					if (hitAttribute.getFormat().equals("attribute") || hitAttribute.getFormat().equals("internal")) {

						List attributeExistingVal = new ArrayList<>();

						if (fetchedPredicates.containsKey(hitAttribute.getName())) {
							attributeExistingVal = (List) fetchedPredicates.get(hitAttribute.getName());

						}
						attributeExistingVal.add(hitAttribute.getValue());
						fetchedPredicates.put(hitAttribute.getName(), attributeExistingVal);
					}
				}
				// When two hits have the same resource id, the later hit replaces the earlier one.
				groupedItems.put(relid, fetchedPredicates);
			}
		}

		return groupedItems;
	}

	/**
	 * Groups hits the same way as getCV2FetchResult, but sends every id in a single request. It
	 * uses the label unchanged and accepts any collection of ids.
	 */
	public static Map getFetchResult(Context context, String tenantId, String label, List<String> selectPredicate,
			Collection relIDSet) throws FederatedSearchException, IOException {

		CVFetch fetch = new CVFetch(context);
		FetchQueryParam param = new FetchQueryParam();
		param.setLabel(label);
		param.setResourceID(relIDSet);
		param.setSelectPredicate(selectPredicate);
		param.setTenant(tenantId);

		JSONAnswer jsonAnswer = fetch.run(param);

		List<JSONHit> results = (List<JSONHit>) (List) jsonAnswer.results;

		Map groupedItems = new HashMap<>();

		for (JSONHit aResult : results) {
			String relid = null;
			Map fetchedPredicates = new HashMap<>();
			List<JSONHit.HitAttribute> attrList = (List<JSONHit.HitAttribute>) (List) aResult.attributes;
			for (JSONHit.HitAttribute hitAttribute : attrList) {
				if (hitAttribute.getName().equals("resourceid")) {
					relid = hitAttribute.getValue();
				}
				if (hitAttribute.getFormat().equals("attribute") || hitAttribute.getFormat().equals("internal")) {

					List attributeExistingVal = new ArrayList<>();

					if (fetchedPredicates.containsKey(hitAttribute.getName())) {
						attributeExistingVal = (List) fetchedPredicates.get(hitAttribute.getName());

					}
					attributeExistingVal.add(hitAttribute.getValue());
					fetchedPredicates.put(hitAttribute.getName(), attributeExistingVal);
				}
			}
			groupedItems.put(relid, fetchedPredicates);
		}

		return groupedItems;
	}
	
	/**
	 * 
	 * @param _str
	 * @return true if String is null, "null" or blank
	 */
	public static boolean isNullOrEmpty( String _str ) {
		// The literal text "null" counts as empty, so values produced by String.valueOf(null) are
		// caught. Whitespace-only strings are also empty, because "  " trims to length 0.
		if(_str == null || "null".equals(_str)) {
			return true;
		}
		return ( 0 == (_str.trim().length()) ) ;
	}
	
	/**
	 * 
	 * @param _strArr
	 * @return true if String list is null or empty
	 */
	public boolean isNullOrEmpty( StringList _strArr ){
		// Unlike the String overload, this is an instance method, so calling it needs a
		// ChangeObjectUtils object.
		return ( null == _strArr || _strArr.isEmpty() || _strArr.size()< 1);  
	}
}
