/*
 * Stores and reads performance specifications and their characteristics in the object database for
 * a product. Write methods run inside DBUtil transactions, committing on success and aborting when
 * a caught exception is turned into a PerformanceSpecInternalException carrying its message. Read
 * methods fetch raw selectable maps through DomainObject or PerformanceSpecDAOUtil. They then
 * either rename keys with updateResponseKeysAndValues, resolve dimensions and units with
 * updateDimensionAndStorageUnit and map extension attributes through definitions built for the
 * interface names found, or build flat public maps through updateResponseDataMap. Instance methods
 * share the one context captured when the object is built.
 */
package com.lanvebex.enovia.performance_spec.dao.impl;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.factory.PSDBInstFactory;
import com.lanvebex.enovia.performance_spec.dao.interfaces.IPerformanceSpecDAO;
import com.lanvebex.enovia.performance_spec.dao.model.Attribute;
import com.lanvebex.enovia.performance_spec.dao.model.DSCharInfo;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpec;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext;
import com.lanvebex.enovia.performance_spec.dao.schema.PSSchemaConst;
import com.lanvebex.enovia.performance_spec.dao.util.CommonUtil;
import com.lanvebex.enovia.performance_spec.dao.util.DBUtil;
import com.lanvebex.enovia.performance_spec.dao.util.PerformanceSpecDAOUtil;
import com.lanvebex.enovia.performance_spec.util.PSResourceHandler;
import com.lanvebex.enovia.unitconversions.exception.InvalidDimensionException;
import com.lanvebex.enovia.unitconversions.exception.UnitConversionException;
import com.lanvebex.enovia.unitconversions.util.DimensionUtil;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.UOMUtil;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.StringList;

public class PerformanceSpecDAOERImpl implements IPerformanceSpecDAO {
	/**
	 * Core selectables read for specs and characteristics. The read methods copy it with addAll
	 * into a fresh StringList before appending, so clearing or extending the working list, as
	 * read(productId) does, never changes this shared constant.
	 */
	private static final StringList BASIC_SELECTABLES = StringList.create( "physicalid", "type", "name", "revision", "policy", "current", "interface", "description");
	/**
	 * Context captured once from PerformanceSpecContext when the instance is built. The instance
	 * methods pass it wherever a call takes a context, so an instance stays bound to the context
	 * that was current at construction.
	 */
	private Context _context = PerformanceSpecContext.get();

	/**
	 * Creates a spec under the product in one transaction and returns its physical id. The steps
	 * run in order: resolve the admin type, generate a name, connect the new object to the product
	 * through PerformanceSpecOf, give it access inherited from the product, and set description
	 * and attributes. Create events for the object and the connection are logged before
	 * committing. A MatrixException or PerformanceSpecInternalException at any step aborts the
	 * open transaction and is rethrown as a PerformanceSpecInternalException carrying only the
	 * message.
	 */
	@Override
	public String create(String productId, PerformanceSpec specInput) throws PerformanceSpecInternalException {
		String specId = null;
		try {
			DBUtil.startTransaction();

			// Translates the type given in the input into its admin name, which is the form
			// autoName takes.
			String type = FrameworkUtil.getAliasForAdmin(_context, "type", specInput.getType(), false);

			// The value returned by autoName is used from here on as the new object's id. It opens
			// the DomainObject and is passed to inheritAccess, so the object exists before it is
			// connected.
			String autoName = FrameworkUtil.autoName(_context, type, "1", PSSchemaConst.SYM_POLICY_PERFORMANCESPEC, null, null, false, false);
			DomainObject newObj = DomainObject.newInstance(_context, autoName);
			RelationshipType relType = new RelationshipType(PSSchemaConst.REL_PERFORMANCESPECOF);
			// Connects the product and the new spec through PerformanceSpecOf. The connection's
			// physical id is kept because the relationship Create event logged before commit needs
			// it.
			String relId = newObj.addToObject(_context, relType, productId).getPhysicalId(_context);
			// Only read and show are passed, so the new spec inherits those two accesses from the
			// product, recorded under this grantor name.
			String grantorName = "Inherited Access from Physical Product";
			List<String> accessList = new ArrayList<String>();
			accessList.add("read");
			accessList.add("show");

			PSDBInstFactory.getCommonDBInst().inheritAccess(productId, autoName, grantorName, accessList);
			newObj.setDescription(_context, specInput.getDescription());
			Map<String, Object> attrMap = new HashMap<String, Object>();
			// Title and notes are written only when given; a null leaves the attribute untouched.
			// Enterprise attributes go in last with putAll, so an enterprise entry whose name
			// equals the title or notes attribute name replaces the value set just above. All
			// values are then written in one setAttributeValues call.
			if(specInput.getTitle() != null){
				attrMap.put(PSSchemaConst.ATTR_TITLE, specInput.getTitle());
			}
			if(specInput.getNotes() != null){
				attrMap.put(PSSchemaConst.ATTR_NOTES, specInput.getNotes());
			}
			if(specInput.getEnterpriseAttributes() != null && specInput.getEnterpriseAttributes().isEmpty() == false){
				attrMap.putAll(specInput.getEnterpriseAttributes());
			}
			newObj.setAttributeValues(_context, attrMap);

			// The physical id is read inside the transaction. It is both the return value and the
			// object id used in the two logged events.
			specId = newObj.getPhysicalId(_context);

			// Both events are logged before commit, so a listed exception thrown while logging
			// aborts the creation as well.
			PerformanceSpecDAOUtil.loggingEventSourceOnType(_context, specId, "Create");
			PerformanceSpecDAOUtil.loggingEventSourceOnRel(_context, relId, productId, specId, "Create");
			DBUtil.commitTransaction();
		} catch (MatrixException | PerformanceSpecInternalException e) {
			DBUtil.abortTransaction();
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}

		return specId;
	}

	/**
	 * Updates description and attributes of an existing spec and returns true when no exception is
	 * thrown. isChangeValid is checked before the transaction starts, so a refusal throws the
	 * localized NoModifyAccess message with no transaction to abort. Null input fields leave their
	 * attributes unchanged, while enterprise entries are added after title, category and notes and
	 * win on equal names. Customer attributes are translated from display labels to stored range
	 * values before all attributes are written in one call.
	 */
	@Override
	public boolean modify(String specPhysicalId, PerformanceSpec specInput)
			throws PerformanceSpecException, PerformanceSpecInternalException, Exception {

		try{
			if(PerformanceSpecDAOUtil.isChangeValid(_context, specPhysicalId) == false){
				String key = "enoPerformanceSpec.Exception.ModifyPerformanceSpec.NoModifyAccess";
				String message = PSResourceHandler.getPerfrmSpecProperty(key);
				throw new PerformanceSpecInternalException(message);
			}
			DBUtil.startTransaction();
			DomainObject specObject = DomainObject.newInstance(_context, specPhysicalId);
			// Description is set only when non-null, so an empty string is written as empty while
			// null keeps the current text.
			if(specInput.getDescription() != null){
				specObject.setDescription(_context, specInput.getDescription());
			}
			Map<String, Object> attrMap = new HashMap<String, Object>();
			if(specInput.getTitle() != null){
				attrMap.put(PSSchemaConst.ATTR_TITLE, specInput.getTitle());
			}
			if(specInput.getCategory() != null){
				attrMap.put(PSSchemaConst.ATTR_CATEGORY, specInput.getCategory());
			}
			
			if(specInput.getNotes() != null){
				attrMap.put(PSSchemaConst.ATTR_NOTES, specInput.getNotes());
			}
			if(specInput.getEnterpriseAttributes() != null && specInput.getEnterpriseAttributes().isEmpty() == false){
				attrMap.putAll(specInput.getEnterpriseAttributes());
			}
			// Only customer attribute values that are themselves maps are processed; each inner
			// key names an attribute and its value is what to store. A plain string value at the
			// top level is ignored here, unlike in updatePerformanceSpec.
			if (specInput.getCustomerAttributes() != null && !specInput.getCustomerAttributes().isEmpty()) {

				// Attribute definitions are looked up among the interfaces that CommonDAOERImpl
				// returns for the PerformanceSpec class. Labels are resolved in the session
				// language, so a value shown to the user can be mapped back to its stored range
				// value.
				List<IPLMDictionaryPublicInterfaceItf> classesInterfaces = new CommonDAOERImpl().getClassesInterfaces("PerformanceSpec", "class");
				final String nlsName = PerformanceSpecContext.get().getSession().getLanguage();
				specInput.getCustomerAttributes().forEach((k, v) -> {
					if (v instanceof Map) {

						Map<String, Object> map = (Map<String, Object>) v;
						map.forEach((key, value) -> {
							// k1 keeps the key as received. The attribute is written under k1 even
							// when the comparison below uses the shortened name.
							String k1 = key;
							// Only the segment between the first and second dot is compared with
							// attribute names, so XP_PerformanceSpec.Cat.Sub compares Cat.
							if (key.startsWith("XP_PerformanceSpec")) {
								key = key.split("\\.")[1]; // strip the extension prefix, e.g. XP_PerformanceSpec.Category
							}
							// Every interface is scanned. When the same attribute name occurs in
							// more than one interface, the result from the later interface
							// overwrites the entry for k1.
							for (IPLMDictionaryPublicInterfaceItf interfase :classesInterfaces) {
								// A new label map is made for each interface, so labels from one
								// interface's attribute are never matched against another's.
								Map<String, String> rangeNLsMap = new HashMap<String,String>();
								try {
									for (IPLMDictionaryPublicAttributeItf attr :interfase.getAttributes(_context, true)) {
										if (attr.getName().equals(key)) {
											try {
												// For an attribute with a range, builds a map from
												// each authorized value to its label in the session
												// language. index walks the same positions as the
												// loop variable.
												if (attr.hasRangeDefined(_context)) {
													List<String> enumList = attr.getAuthorizedValues(_context);
													int index = 0;
													for (String enums : enumList) {
														String nlsKeyValue = null;
														try {
															// If a label cannot be fetched, the stack trace is
															// printed and the value is kept with a null label.
															nlsKeyValue = attr.getNLSValueForRange(_context, enumList.get(index), nlsName);
														} catch (MatrixException e) {
															e.printStackTrace();
														}
														rangeNLsMap.put(enumList.get(index), nlsKeyValue);
														index++;
													}
													// The input value is compared as text with each
													// label, and a match stores the authorized value
													// behind it. With authorized values A and B labelled
													// Alpha and Beta, an input of Beta writes B. If no
													// label matches, nothing is stored for this key from
													// this interface.
													for (Map.Entry<String, String> entry : rangeNLsMap.entrySet()) {
														String sValue = value.toString();
														if (entry.getValue().equals(sValue)) {
															attrMap.put(k1, entry.getKey());
														}
													}

												} else {
													// Without a range, the value is stored unchanged.
													attrMap.put(k1, value);
												}
											} catch(MatrixException e) {
												e.printStackTrace();
											}
										}
									}
								} catch(MatrixException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});

			}
			
			// All collected attributes are written in one call, then the Update event is logged
			// before commit.
			specObject.setAttributeValues(_context, attrMap);

			PerformanceSpecDAOUtil.loggingEventSourceOnType(_context, specPhysicalId, "Update");
			DBUtil.commitTransaction();

		} catch (FrameworkException e) {
			DBUtil.abortTransaction();
			String errorMessage = e.getLocalizedMessage();
			if(errorMessage.contains("No modify access to business object") == true ||
					errorMessage.contains("No 'modify' access on Attribute") == true){
				String key = "enoPerformanceSpec.Exception.ModifyPerformanceSpec.NoModifyAccess";
				String message = PSResourceHandler.getPerfrmSpecProperty(key);
				throw new PerformanceSpecInternalException(message);
			} else {
				throw new PerformanceSpecInternalException(e.getLocalizedMessage());
			}
		}
		return true;
	}

	/**
	 * Copies the spec under a newly generated name in its own transaction and returns the copy's
	 * physical id. The name comes from the symbolic type name type_PerformanceSpec, not from the
	 * input's type. A MatrixException aborts the transaction and is rewrapped with its message.
	 */
	@Override
	public String clone(String specPhysicalId) throws PerformanceSpecException, PerformanceSpecInternalException {
		try {
			DBUtil.startTransaction();
			DomainObject specObject = DomainObject.newInstance(_context, specPhysicalId);

			String autoName = DomainObject.getAutoGeneratedName(_context, "type_"+"PerformanceSpec", "1");

			DomainObject clonedSpec = specObject.cloneObject(_context, autoName, null, null, false, false);
			String clonedSpecId = clonedSpec.getPhysicalId(_context);
			DBUtil.commitTransaction();
			return clonedSpecId;
		} catch (MatrixException e) {
			DBUtil.abortTransaction();
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}

	/**
	 * Deletes or detaches each spec in turn through delete(productId, specId) and returns one
	 * single-entry map per spec, id to status. Each call runs its own transaction, so specs
	 * handled before a failure stay deleted when a later one throws; the exception is then
	 * rewrapped with its message and no list is returned. Because the single delete either returns
	 * true or throws, every status in a returned list is true.
	 */
	@Override
	public List<Map<String, Boolean>> delete(String productId, List<PerformanceSpec> specInput)
			throws PerformanceSpecException, PerformanceSpecInternalException {

		List<Map<String, Boolean>> responseList = new ArrayList<>();
		try{
			for(PerformanceSpec spec : specInput){
				Map<String, Boolean> specResponse = new HashMap<>();
				String specId = spec.getPhysicalid();
				boolean status = delete(productId, specId);
				specResponse.put(specId,status);
				responseList.add(specResponse);
			}
			return responseList;
		} catch (Exception e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}

	/**
	 * Removes a spec from a product. When the spec is linked to more than one product, only the
	 * connection to productId is cut and the spec stays. Otherwise its characteristics are deleted
	 * through the characteristic DB instance, a Delete event is logged and the spec object itself
	 * is deleted. Example: a spec shared by P1 and P2 loses only its link to P1 on delete(P1,
	 * spec); a later delete(P2, spec) finds one product and deletes the spec.
	 */
	@Override
	public boolean delete(String productId, String specId)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		try {
			List<String> specObjSelectables = new ArrayList<>();
			specObjSelectables.add("physicalid");
			List<String> specRelSelectables = new ArrayList<>();
			specRelSelectables.add("id");
			// The transaction starts first so the whole removal can be aborted. The product list
			// and the states are read between pushContext and popContext, and the changes that
			// follow run after popContext.
			DBUtil.startTransaction();
			DBUtil.pushContext();
			List<Map<String, Object>> productList = PerformanceSpecDAOUtil.getProductsOfSpec(specId, specObjSelectables, specRelSelectables);
			DomainObject specObject = new DomainObject(specId);
			
			// Selects the spec's state and, through PerformanceSpecOf, the state of the object at
			// the other end of that connection.
			Map specInfo = specObject.getInfo(_context, StringList.create("current", "from[PerformanceSpecOf].to.current"));

			DBUtil.popContext();

			// Both states must be IN_WORK. Otherwise the localized NoModifyAccess message is
			// thrown, and the catch below aborts the transaction and rewraps it with the same
			// text.
			if(!"IN_WORK".equals(specInfo.get("current")) ||
					!"IN_WORK".equals(specInfo.get("from[PerformanceSpecOf].to.current"))) {
				String key = "enoPerformanceSpec.Exception.ModifyPerformanceSpec.NoModifyAccess";
				String message = PSResourceHandler.getPerfrmSpecProperty(key);
				throw new PerformanceSpecInternalException(message);
			}

			// Each row of productList holds a product's physicalid and the id of its
			// PerformanceSpecOf connection, which is what gets disconnected.
			if(productList.size() > 1){
				for(Map<String, Object> product : productList){
					String relId = (String)product.get("id");
					String physicalId = (String)product.get("physicalid");
					// Ids are compared ignoring case, and only the first matching connection is
					// disconnected. If none matches, nothing is disconnected, but the transaction
					// is still committed and true returned.
					if(productId.equalsIgnoreCase(physicalId)){
						DomainRelationship.disconnect(_context, relId);
						break;
					}
				}
				DBUtil.commitTransaction();
				return true;
			} else {
				// Characteristics are deleted before the spec, and the Delete event is logged
				// while the object still exists.
				PSDBInstFactory.getPerformCharDBInst().deleteAll(specId);
				PerformanceSpecDAOUtil.loggingEventSourceOnType(_context, specId, "Delete");
				specObject.deleteObject(_context);
				DBUtil.commitTransaction();
			}
		} catch (Exception e) {
			DBUtil.abortTransaction();
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
		return true;
	}

	/**
	 * Returns the characteristics connected to the spec by PerformanceChar, one level deep. Each
	 * row carries the characteristic's physical id, the connection id and the sequence attribute
	 * of that connection.
	 */
	public List<Map<String, String>> getPerformanceChars(String specObjectId) throws PerformanceSpecInternalException{

		StringList objSelects = new StringList();
		StringList relSelects = new StringList();

		objSelects.add("physicalid");
		relSelects.add("id");
		relSelects.add(PSSchemaConst.SELECT_ATTR_SEQUENCE);

		Pattern relPattern  					  = new Pattern(PSSchemaConst.REL_PERFORMANCECHAR);
		Pattern objectPattern 					  = new Pattern(PSSchemaConst.TYPE_PERFORMANCECHAR);

		List<Map<String, String>> perfChars = PerformanceSpecDAOUtil.getRelatedObjects(
				specObjectId,
				relPattern.getPattern(),
				objectPattern.getPattern(),
				objSelects,
				relSelects,
				false,
				true,
				1);

		return perfChars;
	}

	/**
	 * Same traversal as getPerformanceChars, with the measurement target, max and min and the
	 * descriptive target added to each characteristic's selects.
	 */
	public List<Map<String, String>> getPerformanceCharsAcceptanceValues(String specObjectId) throws PerformanceSpecInternalException{

		StringList objSelects = new StringList();
		StringList relSelects = new StringList();

		objSelects.add("physicalid");
		objSelects.add(PSSchemaConst.SELECT_ATTR_MC_TARGET);
		objSelects.add(PSSchemaConst.SELECT_ATTR_MC_MAX);
		objSelects.add(PSSchemaConst.SELECT_ATTR_MC_MIN);
		objSelects.add(PSSchemaConst.SELECT_ATTR_DC_TARGET);
		relSelects.add("id");
		relSelects.add(PSSchemaConst.SELECT_ATTR_SEQUENCE);

		Pattern relPattern  					  = new Pattern(PSSchemaConst.REL_PERFORMANCECHAR);
		Pattern objectPattern 					  = new Pattern(PSSchemaConst.TYPE_PERFORMANCECHAR);

		List<Map<String, String>> perfChars = PerformanceSpecDAOUtil.getRelatedObjects(
				specObjectId,
				relPattern.getPattern(),
				objectPattern.getPattern(),
				objSelects,
				relSelects,
				false,
				true,
				1);

		return perfChars;
	}

	/**
	 * Returns the VPMReference objects connected to the spec by PerformanceSpecOf, one level deep,
	 * using the caller's object and relationship selects.
	 */
	public static List<Map<String, Object>> getProductsOfSpec(String specObjectId, List<String> objSelects, List<String> relSelects)
			throws PerformanceSpecException, PerformanceSpecInternalException {

		StringList objSelectables = new StringList();
		StringList relSelectables = new StringList();

		objSelectables.add("physicalid");
		relSelectables.add("id");

		Pattern relPattern  					  = new Pattern(PSSchemaConst.REL_PERFORMANCESPECOF);
		Pattern objectPattern 					  = new Pattern(PSSchemaConst.TYPE_VPMREFERENCE);

		List<Map<String, Object>> subComponents = PerformanceSpecDAOUtil.getRelatedObjects(
				specObjectId,
				relPattern.getPattern(),
				objectPattern.getPattern(),
				objSelects,
				relSelects,
				false,
				true,
				1);

		return subComponents;
	}

	/**
	 * Builds the attribute list from the two fixed extension interface names and the
	 * PerformanceSpec class. The list follows the iteration order of the map that
	 * buildExtensionAttributes returns.
	 */
	@Override
	public List<Attribute> getExtensionAttributes(String interfaceId)
			throws PerformanceSpecException, PerformanceSpecInternalException {

		Set<String> interfaceNames = new HashSet<>();
		interfaceNames.addAll(Arrays.asList("XP_PerformanceSpec_Ext",
				"XP_PerformanceChar_Ext"));
		List<String> classNames = new ArrayList<>();
		classNames.add("PerformanceSpec");

		Map<String, Attribute> extensionAttributesMap = PerformanceSpecDAOUtil.buildExtensionAttributes(interfaceNames, classNames);
		return extensionAttributesMap.values().stream().collect(Collectors.toList());
	}

	/**
	 * Reads every spec attached to the product, whether linked directly through PerformanceSpecOf
	 * or as derived through PerformanceSpecUsedOn, each with a characteristics list. Specs are
	 * fetched in one traversal, their characteristic ids are gathered into a set, and all
	 * characteristics are read in one batch getInfo. Both lists are renamed, dimensions and units
	 * are resolved, and extension attributes are mapped for the PerformanceChar and
	 * PerformanceSpec classes. Each characteristic is then copied into its spec with the sequence
	 * of that spec's connection. The elapsed time is printed to standard output.
	 */
	@Override
	public List<Map<String, Object>> read(String productId)
			throws PerformanceSpecException, PerformanceSpecInternalException {

		long startTime = System.currentTimeMillis();
		MapList responseListOfPerformanceSpecifications = new MapList();

		try {
			Pattern relPattern  = new Pattern(PSSchemaConst.REL_PERFORMANCESPECOF);
			relPattern.addPattern(PSSchemaConst.REL_PERFORMANCESPEC_USEDON);
			Pattern objectPattern = new Pattern(PSSchemaConst.TYPE_PERFORMANCESPEC);

			StringList objSelectables = StringList.create();
			objSelectables.addAll(BASIC_SELECTABLES);
			// Selects every attribute value of each spec, so both standard and extension
			// attributes reach the renaming and mapping steps.
			objSelectables.add(CommonUtil.stringConcat("attribute", ".value"));
			// Sequence values and characteristic ids come back for each spec in matching order,
			// and the merge at the end of this method pairs them by position.
			objSelectables.add("from[PerformanceChar].attribute[PerformanceChar.Sequence].value");
			objSelectables.add("from[PerformanceChar].to.physicalid");

			StringList relSelectables = StringList.create();

			MapList perfSpecs = PerformanceSpecDAOUtil.getRelatedObjects(
					productId,
					relPattern.getPattern(),
					objectPattern.getPattern(),
					objSelectables,
					relSelectables,
					true,
					false,
					1);

			Set<String> charIds= new HashSet<>();
			Set<String> extensionNames = new HashSet<>();

			for(int count = 0; count < perfSpecs.size(); count++){
				Map<String, Object> map = (Map<String, Object>) perfSpecs.get(count);
				String specId = (String) map.get("physicalid");
				// One extra query per spec fetches the physical id of its next revision. It is
				// stored under next.physicalid, so the renaming step does not add an empty
				// default.
				String nxtRev = PerformanceSpecDAOUtil.getNextRevPhysicalId(specId);
				map.put("next.physicalid", nxtRev);
				
				String relationshipName = (String)map.get("relationship");
				// Only specs reached through PerformanceSpecUsedOn get derived set to true; specs
				// linked directly carry no derived key.
				if(PSSchemaConst.REL_PERFORMANCESPEC_USEDON.equals(relationshipName)) {
					map.put("derived", true);
				}

				// A selectable with one value comes back as a String and with several as a
				// StringList, so both forms are added. The set keeps a characteristic shared by
				// several specs only once, so the batch read fetches it once.
				Object chars = map.get("from[PerformanceChar].to.physicalid");
				if(chars instanceof String){
					charIds.add((String) chars);
				}
				if(chars instanceof StringList){
					StringList list = (StringList) chars;
					charIds.addAll(list);
				}

				// Interface names of the specs are collected so their extension attribute
				// definitions can be built later.
				Object interfaces = map.get("interface");
				if(interfaces instanceof String){
					extensionNames.add((String) interfaces);
				}
				if(interfaces instanceof StringList){
					StringList list = (StringList) interfaces;
					extensionNames.addAll(list);
				}
			}

			// The id set is copied into an array for the batch getInfo. The order follows the
			// HashSet, which is fine because characteristics are later matched to specs by id.
			String [] charIdArray = new String[charIds.size()];
			int i=0;

			for(String charId : charIds) {
				charIdArray[i++] = charId;
			}

			// The working select list is cleared and refilled for characteristics. The shared
			// constant is unaffected because this list holds copies of its entries.
			objSelectables.clear();
			objSelectables.addAll(BASIC_SELECTABLES);
			objSelectables.add("next.physicalid");
			objSelectables.add(CommonUtil.stringConcat("attribute", ".value"));
			objSelectables.add("from[PerformanceTest].to.physicalid");
			objSelectables.add("from[PerformanceTest].to.name");

			// These selectables go as the second list of the batch getInfo. The loop below casts
			// the interface and test method values to StringList even when there is only one
			// value.
			relSelectables = StringList.create();
			relSelectables.add("interface");
			relSelectables.add("from[PerformanceTest].to.physicalid");
			relSelectables.add("from[PerformanceTest].to.name");

			MapList performanceCharsList =  DomainObject.getInfo(_context, charIdArray, objSelectables, relSelectables);
			
			// Both flags are read once before the loop and apply to every characteristic.
			boolean isRoutineReleaseLimitsDisabled = PerformanceCharDAOERImpl.isRoutineReleaseLimitsDisabled();
			boolean isSpecificationLimitsDisabled = PerformanceCharDAOERImpl.isSpecificationLimitsDisabled();
			
			for(int c = 0; c < performanceCharsList.size(); c++) {
				Map specInfo = (Map)performanceCharsList.get(c);
				// When a limit family is disabled, its values are dropped here, so the renaming
				// step never emits the matching lower, upper or included keys.
				if(isRoutineReleaseLimitsDisabled) {
					specInfo.remove("attribute[CharacteristicRoutineReleaseLimits.Lower].value");
					specInfo.remove("attribute[CharacteristicRoutineReleaseLimits.Upper].value");
					specInfo.remove("attribute[CharacteristicRoutineReleaseLimits.IsLowerIncluded].value");
					specInfo.remove("attribute[CharacteristicRoutineReleaseLimits.IsUpperIncluded].value");
				}
				
				if(isSpecificationLimitsDisabled) {
					specInfo.remove("attribute[CharacteristicSpecificationLimits.Lower].value");
					specInfo.remove("attribute[CharacteristicSpecificationLimits.Upper].value");
					specInfo.remove("attribute[CharacteristicSpecificationLimits.IsLowerIncluded].value");
					specInfo.remove("attribute[CharacteristicSpecificationLimits.IsUpperIncluded].value");
				}
				
				// All interface names, including the two limit interfaces, are added to the
				// extension names before those two are removed from the list shown in the
				// response.
				StringList interfaceList = (StringList) specInfo.get("interface");
				extensionNames.addAll(interfaceList);
				interfaceList.remove("CharacteristicSpecificationLimits");
				interfaceList.remove("CharacteristicRoutineReleaseLimits");
				specInfo.put("interface", interfaceList);

				// Test method ids and names are paired by position into maps of physicalid and
				// name under testMethods, and the raw keys are removed.
				StringList testMethodPhysicalIds = (StringList)specInfo.get("from[PerformanceTest].to.physicalid");
				StringList testMethodNames = (StringList)specInfo.get("from[PerformanceTest].to.name");
				if(testMethodPhysicalIds != null) {
					MapList list = new MapList();
					for(int i1 = 0; i1 < testMethodPhysicalIds.size(); i1++) {
						Map<String, String> testMethod = new HashMap<>();
						testMethod.put("physicalid", (String)testMethodPhysicalIds.get(i1));
						testMethod.put("name", (String)testMethodNames.get(i1));
						list.add(testMethod);
					}
					specInfo.put("testMethods", list);
					specInfo.remove("from[PerformanceTest].to.physicalid");
					specInfo.remove("from[PerformanceTest].to.name");
				}
			}

			// Renaming builds new maps; characteristics are renamed first, then the specs.
			MapList updatedMapListPerfSpecs =  updateResponseKeysAndValues(performanceCharsList);

			MapList updatedPerfSpecs =  updateResponseKeysAndValues(perfSpecs);

			MapList updatedPerfCharsList = null;

			// Dimension and unit errors are rewrapped so the method throws only
			// PerformanceSpecInternalException.
			try {
				updatedPerfCharsList = updateDimensionAndStorageUnit(updatedMapListPerfSpecs);
			} catch (InvalidDimensionException | UnitConversionException e) {
				throw new PerformanceSpecInternalException(e.getLocalizedMessage());
			}
			List<String> classNames = new ArrayList<>();
			classNames.add("PerformanceChar");
			classNames.add("PerformanceSpec");

			// Definitions are built once for every interface name found on specs and
			// characteristics, across both classes, and passed to both mapping calls.
			Map<String, Attribute> extensionAttributesMap = PerformanceSpecDAOUtil.buildExtensionAttributes(extensionNames, classNames);

			responseListOfPerformanceSpecifications =  (MapList) PerformanceSpecDAOUtil.mappingPerfSpecs(updatedPerfSpecs,extensionAttributesMap);
			MapList responseListOfCharacteristics =  (MapList) PerformanceSpecDAOUtil.mappingPerfChars(updatedPerfCharsList,extensionAttributesMap);
			// After renaming, each spec's characteristic ids and sequences sit under
			// characteristicPhysicalIDs and sequence. They are paired by position, and each
			// matching characteristic is copied with that sequence. Example: sequences 2,1 with
			// ids c7,c3 yield a copy of c7 with sequence 2, then a copy of c3 with sequence 1.
			// Copying lets a characteristic shared by two specs carry a different sequence in
			// each.
			for(int count =0; count < responseListOfPerformanceSpecifications.size(); count++) {
				Map perfSpec =(Map)responseListOfPerformanceSpecifications.get(count);
				StringList sequenceNum = StringList.create();
				StringList characteristicsPhysicalIds = StringList.create();
				Object sequence = perfSpec.get("sequence");
				if(sequence instanceof String){
					sequenceNum.add((String) sequence);
					characteristicsPhysicalIds.add((String) perfSpec.get("characteristicPhysicalIDs"));
				}
				if(sequence instanceof StringList){
					StringList list = (StringList) sequence;
					sequenceNum.addAll(list);
					characteristicsPhysicalIds.addAll((StringList) perfSpec.get("characteristicPhysicalIDs"));
				}
				
				// Every spec gets a characteristics list, empty when it has none, and the two raw
				// keys are removed.
				if(characteristicsPhysicalIds != null) {
					MapList list = new MapList();
					for(int c = 0; c < characteristicsPhysicalIds.size(); c++ ) {
						String seqNum = (String)sequenceNum.get(c);
						String id = (String)characteristicsPhysicalIds.get(c);
						for(int i1 =0; i1 < responseListOfCharacteristics.size(); i1++) {
							Map perfChar = (Map)responseListOfCharacteristics.get(i1);
							String physicalidtemp = (String)perfChar.get("physicalid");
							if(id.equals(physicalidtemp)) {
								Map temp = new HashMap<>(perfChar);
								temp.put("sequence", seqNum);
								list.add(temp);
							}
						}
					}
					perfSpec.put("characteristics", list);
					perfSpec.remove("sequence");
					perfSpec.remove("characteristicPhysicalIDs");
				}
			}

		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		
		System.out.println("Time taken for Reading Performance Specifications:" + timeElapsed);

		return responseListOfPerformanceSpecifications;
	}

	/**
	 * Reads one spec, renamed and with extension attributes mapped for the PerformanceSpec class.
	 * With isBasePerformanceSpecs set, it also reads the connected characteristics and Test Method
	 * Specification objects, normalizes their test methods, renames them and resolves dimensions
	 * and units. These are then mapped with definitions for the PerformanceChar class and stored
	 * under characteristics. Without the flag, no characteristics key is added.
	 */
	@Override
	public Map<String, Object> read(String specId, boolean isBasePerformanceSpecs)
			throws PerformanceSpecException, PerformanceSpecInternalException {

		DomainObject specObj = null;
		Map<String, Object> specInfo = null;
		Set<String> interfaceNames = new HashSet<>();
		try {
			specObj = DomainObject.newInstance(_context, specId);
		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}

		StringList objSelectables = StringList.create();
		objSelectables.addAll(BASIC_SELECTABLES);
		objSelectables.add("next.physicalid");
		objSelectables.add("attribute.value");
		StringList extensionSelectables = StringList.create();
		extensionSelectables.add("interface");
		try {
			// Renaming turns the interface selectable into extensions, which is the key read next.
			specInfo = updateResponseKeysAndValues(specObj.getInfo(_context, objSelectables, extensionSelectables));
			Object interfaces = specInfo.get("extensions");
			if(interfaces instanceof String){
				interfaceNames.add((String) interfaces);
			}
			if(interfaces instanceof StringList){
				StringList list = (StringList) interfaces;
				interfaceNames.addAll(list);
			}
			List<String> classNames = new ArrayList<>();
			classNames.add("PerformanceSpec");
			Map<String, Attribute> extensionAttributesMap = PerformanceSpecDAOUtil.buildExtensionAttributes(interfaceNames, classNames);
			specInfo =  mappingPerfSpec(specInfo,extensionAttributesMap);
		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}

		MapList perfChars = new MapList();
		if(isBasePerformanceSpecs){
			// Both characteristic and Test Method Specification objects are accepted at the end of
			// PerformanceChar connections.
			Pattern relPattern  = new Pattern("PerformanceChar");
			Pattern objectPattern = new Pattern("PerformanceChar");
			objectPattern.addPattern("Test Method Specification");

			StringList relSelectables = StringList.create("id", PSSchemaConst.SELECT_ATTR_SEQUENCE);

			try {
				// The test method selectables are appended to the list already used for the spec,
				// so characteristics get the spec's selectables plus these two.
				objSelectables.add("from[PerformanceTest].to.physicalid");
				objSelectables.add("from[PerformanceTest].to.name");
				perfChars = specObj.getRelatedObjects(_context,
						relPattern.getPattern(),
						objectPattern.getPattern(),
						objSelectables,
						relSelectables,
						false,
						true,
						(short) 1,
						null,
						null,
						0);

				// A characteristic with test methods gets a testMethods list of physicalid and
				// name maps. Several names come back as a StringList whose text holds commas; one
				// name comes back as a plain value and is wrapped in a one-entry list. Because the
				// renaming step below runs inside this loop over the whole list, maps visited
				// after the first pass are already renamed and their ids sit under
				// testMethodPhysicalIDs, which the fallbacks read.
				for(int count = 0; count < perfChars.size(); count++) {
					Map charInfo = (Map)perfChars.get(count);
					if(charInfo.containsKey("from[PerformanceTest].to.name")) {

						if(charInfo.get("from[PerformanceTest].to.name").toString().contains(",")) {
							StringList objectIds = null;
							if(charInfo.containsKey("from[PerformanceTest].to.physicalid")) {
								objectIds = (StringList)charInfo.get("from[PerformanceTest].to.physicalid");
							} else {
								objectIds = (StringList)charInfo.get("testMethodPhysicalIDs");
							}
							StringList objectNames = (StringList)charInfo.get("from[PerformanceTest].to.name");

							if(objectIds != null) {
								MapList list = new MapList();
								for(int i1 = 0; i1 < objectIds.size(); i1++) {
									Map<String, String> testMethod = new HashMap<>();
									testMethod.put("physicalid", (String)objectIds.get(i1));
									testMethod.put("name", (String)objectNames.get(i1));
									list.add(testMethod);
								}
								charInfo.put("testMethods", list);
								charInfo.remove("from[PerformanceTest].to.physicalid");
								charInfo.remove("from[PerformanceTest].to.name");
							}
						}else {
							String objectIds = null;
							if(charInfo.containsKey("from[PerformanceTest].to.physicalid")) {
								objectIds = charInfo.get("from[PerformanceTest].to.physicalid").toString();
							} else {
								objectIds = charInfo.get("testMethodPhysicalIDs").toString();
							}
							List objectTempIds  = new ArrayList<>();
							objectTempIds.add(objectIds);

							String objectNames = charInfo.get("from[PerformanceTest].to.name").toString();
							List objectTempNames  = new ArrayList<>();
							objectTempNames.add(objectNames);
							if(objectTempIds != null) {
								MapList list = new MapList();
								for(int i1 = 0; i1 < objectTempIds.size(); i1++) {
									Map<String, String> testMethod = new HashMap<>();
									testMethod.put("physicalid", (String)objectTempIds.get(i1));
									testMethod.put("name", (String)objectTempNames.get(i1));
									list.add(testMethod);
								}
								charInfo.put("testMethods", list);
								charInfo.remove("from[PerformanceTest].to.physicalid");
								charInfo.remove("from[PerformanceTest].to.name");
							}
						}

					}
					// Renames and resolves the whole list on each pass, replacing perfChars with
					// new maps. updateDimensionAndStorageUnit accepts dimensions already turned
					// into maps, so a dimension resolved on an earlier pass is matched again by
					// its id.
					perfChars = updateDimensionAndStorageUnit(updateResponseKeysAndValues(perfChars));
				}

				// Extension names of the characteristics, read from the renamed extensions key,
				// join the spec's names. The definitions below are built for the PerformanceChar
				// class only.
				for(int count =0; count < perfChars.size(); count++) {
					Object interfaces = ((Map)perfChars.get(count)).get("extensions");
					if(interfaces instanceof String){
						interfaceNames.add((String) interfaces);
					}
					if(interfaces instanceof StringList){
						StringList list = (StringList) interfaces;
						interfaceNames.addAll(list);
					}
				}
				List<String> classNames = new ArrayList<>();
				classNames.add("PerformanceChar");
				Map<String, Attribute> extensionAttributesMap = PerformanceSpecDAOUtil.buildExtensionAttributes(interfaceNames, classNames);
				perfChars =  (MapList) PerformanceSpecDAOUtil.mappingPerfChars(perfChars,extensionAttributesMap);
			} catch (FrameworkException | UnitConversionException e) {
				throw new PerformanceSpecInternalException(e.getLocalizedMessage());
			}
			// Characteristics are attached only in this branch.
			specInfo.put("characteristics",perfChars);
		}
		return specInfo;
	}

	/**
	 * Copies the spec info into a new map; attribute expressions are mapped
	 * through the extension attribute definitions, other entries are copied as-is.
	 */
	private static Map<String, Object> mappingPerfSpec(Map<String, Object> specInfo, Map<String, Attribute> extensionAttributesMap) throws PerformanceSpecInternalException {

		Map<String, Object> responseMap = new HashMap<>();
		specInfo.keySet().stream().forEach(key -> {
			// UOMUtil.isAttributeExpression decides which keys go to mapAdditionalAttribute, which
			// receives the response map to write into.
			if(UOMUtil.isAttributeExpression(key)) {
				PerformanceSpecDAOUtil.mapAdditionalAttribute(responseMap, specInfo, extensionAttributesMap, key);
			}
			else {
				responseMap.put(key, specInfo.get(key));
			}
		});
		return responseMap;
	}

	/**
	 * Builds a new map with response keys from a raw selectable map. Keys for level, connection
	 * id, relationship and four PerformanceChar grouping attributes are dropped. type, policy and
	 * current also get display names, several PerformanceChar and MeasurementCharacteristic
	 * selectables map to one key, flag values become booleans, and any other key is copied
	 * unchanged. Example: type PerformanceSpec, Title X and id 1.2 give type, typeDisplayName,
	 * title X and an empty next.physicalid. When two source keys map to one response key, the one
	 * visited last in the HashMap's order wins.
	 */
	static Map updateResponseKeysAndValues(Map map) throws PerformanceSpecInternalException {

		Map<String, Object> responseMap = new HashMap();
		Set keySet = map.keySet();

		// An empty next.physicalid is added only when the input lacks it; a present value is
		// copied by the default branch.
		if (keySet.contains("next.physicalid") == false) {
			responseMap.put("next.physicalid", "");
		}
		for(Object key : keySet) {
			switch((String)key) {
				case "level":
				case "id":
				case "relationship":
				case "attribute[PerformanceChar.Group].value":
				case "attribute[PerformanceChar.SubGroup].value":
				case "attribute[PerformanceChar.Mandatory].value":
				case "attribute[PerformanceChar.IsMandatory].value":
				case "attribute[PerformanceChar.OverrideAllowedOnChild].value":
					continue;
				case "type":
					responseMap.put("type", (map.get(key)));
					responseMap.put("typeDisplayName", PSResourceHandler.getAdminI18NString("Type", (String)map.get(key)));
					break;
				case "policy":
					responseMap.put("policy", (map.get(key)));
					responseMap.put("policyDisplayName", PSResourceHandler.getAdminI18NString("Policy", (String)map.get(key)));
					break;
				case "current":
					responseMap.put("current", (map.get(key)));
					// The state's display name is looked up under State. followed by the policy
					// from the same input map, so the map needs a policy entry to get a
					// policy-specific name.
					responseMap.put("currentDisplayName", PSResourceHandler.getAdminI18NString("State."+map.get("policy"), (String)map.get(key)));
					break;
				case "interface":
					responseMap.put("extensions",map.get(key));
					break;
				case "from[PerformanceChar].to.physicalid":
					responseMap.put("characteristicPhysicalIDs",map.get(key));
					break;
				case "from[PerformanceTest].to.physicalid":
					responseMap.put("testMethodPhysicalIDs", map.get(key));
					break;
				case "attribute[Notes].value":
					responseMap.put("notes", (map.get(key)));
					break;
				case "attribute[PerformanceSpec.Category].value":
					responseMap.put("category", (map.get(key)));
					break;
				case "attribute[Title].value":
					responseMap.put("title", (map.get(key)));
					break;
				case "attribute[PerformanceChar.Dimension].value":
				case "attribute[MeasurementCharacteristic.Dimension].value":
					responseMap.put("dimension", (map.get(key)));
					break;
				case "attribute[PerformanceChar.StorageUnit].value":
				case "attribute[MeasurementCharacteristic.UnitOfMeasure].value":
					responseMap.put("storageUnit", (map.get(key)));
					break;
				case "attribute[MeasurementCharacteristic.DisplayDimension].value":
					responseMap.put("displayDimension", (map.get(key)));
					break;
				case "attribute[MeasurementCharacteristic.DisplayUnit].value":

					responseMap.put("displayUnit", (map.get(key)));
					break;
				case "attribute[PerformanceChar.LowerSpecificationLimit].value":
				case "attribute[CharacteristicSpecificationLimits.Lower].value":
					responseMap.put("lowerSpecificationLimit", (map.get(key)));
					break;
				case "attribute[PerformanceChar.LowerRoutineReleaseLimit].value":
				case "attribute[CharacteristicRoutineReleaseLimits.Lower].value":
					responseMap.put("lowerRoutineReleaseLimit", (map.get(key)));
					break;
				case "attribute[PerformanceChar.Min].value":
				case "attribute[MeasurementCharacteristic.Min].value":
					responseMap.put("min", (map.get(key)));
					break;
				case "attribute[PerformanceChar.IsMinIncluded].value":
				case "attribute[MeasurementCharacteristic.IsMinIncluded].value":
					// Boolean.parseBoolean gives true only for true ignoring case; null, empty or
					// any other text gives false. The same holds for every flag below.
					responseMap.put("isMinIncluded", Boolean.parseBoolean ((String)map.get(key)));
					break;
				case "attribute[PerformanceChar.Target].value":
				case "attribute[MeasurementCharacteristic.Target].value":
				case "attribute[DescriptiveCharacteristic.Target].value":
					responseMap.put("target", (map.get(key)));
					break;
				case "attribute[PerformanceChar.IsAggregate].value":
					responseMap.put("isAggregated", Boolean.parseBoolean ((String)map.get(key)));
					break;
				case "attribute[PerformanceChar.Max].value":
				case "attribute[MeasurementCharacteristic.Max].value":
					responseMap.put("max", (map.get(key)));
					break;
				case "attribute[PerformanceChar.IsMaxIncluded].value":
				case "attribute[MeasurementCharacteristic.IsMaxIncluded].value":
					responseMap.put("isMaxIncluded", Boolean.parseBoolean ((String)map.get(key)));
					break;
				case "attribute[PerformanceChar.UpperRoutineReleaseLimit].value":
				case "attribute[CharacteristicRoutineReleaseLimits.Upper].value":
					responseMap.put("upperRoutineReleaseLimit",(map.get(key)));
					break;
				case "attribute[PerformanceChar.UpperSpecificationLimit].value":
				case "attribute[CharacteristicSpecificationLimits.Upper].value":
					responseMap.put("upperSpecificationLimit", (map.get(key)));
					break;
				case "attribute[PerformanceChar.Priority].value":
					responseMap.put("priority", (map.get(key)));
					break;
				case "attribute[PerformanceChar.CharacteristicPrecision].value":
				case "attribute[MeasurementCharacteristic.CharacteristicPrecision].value":
					responseMap.put("precision", (map.get(key)));
					break;
				case "attribute[PerformanceChar.MissedTargetAction].value":
					responseMap.put("missedTargetAction", (map.get(key)));
					break;
				case "attribute[CharacteristicSpecificationLimits.IsLowerIncluded].value":
					responseMap.put("isLowerSpecificationLimitIncluded", Boolean.parseBoolean ((String)map.get(key)));
					break;
				case "attribute[CharacteristicRoutineReleaseLimits.IsLowerIncluded].value":
					responseMap.put("isLowerRoutineReleaseLimitIncluded", Boolean.parseBoolean ((String)map.get(key)));
					break;
				case "attribute[CharacteristicRoutineReleaseLimits.IsUpperIncluded].value":
					responseMap.put("isUpperRoutineReleaseLimitIncluded", Boolean.parseBoolean ((String)map.get(key)));
					break;
				case "attribute[CharacteristicSpecificationLimits.IsUpperIncluded].value":
					responseMap.put("isUpperSpecificationLimitIncluded", Boolean.parseBoolean ((String)map.get(key)));
					break;
				// Sequence may arrive under any of three selectable forms, from the characteristic
				// side or from the spec side.
				case "attribute[PerformanceChar.Sequence]":
				case "to[PerformanceChar].attribute[PerformanceChar.Sequence]":
				case "from[PerformanceChar].attribute[PerformanceChar.Sequence].value":
					responseMap.put("sequence", (map.get(key)));
					break;
				// Keys with no case, such as physicalid, testMethods and derived, pass through
				// unchanged.
				default:
					responseMap.put((String)key, (map.get(key)));
			}
		}
		return responseMap;
	}

	/**
	 * Applies the map renaming to each entry and returns a new list in the same order; the input
	 * list is not modified.
	 */
	MapList updateResponseKeysAndValues(MapList perfChars) throws PerformanceSpecInternalException {
		MapList updatedPerfChars = new MapList();
		for(int count = 0; count < perfChars.size(); count++) {
			Map map = (Map)perfChars.get(count);
			updatedPerfChars.add(updateResponseKeysAndValues(map));
		}
		return updatedPerfChars;
	}

	/**
	 * Replaces each characteristic's dimension id with a copy of that dimension's map without its
	 * units, and its storage unit id with the matching unit map from that dimension. Example:
	 * dimension D1 and storageUnit U2 become the D1 map and the unit map whose id is U2. A
	 * dimension id that is not found leaves both values as they were, and a unit that is not found
	 * leaves the storage unit id. The input maps are changed in place and the same list is
	 * returned.
	 */
	MapList updateDimensionAndStorageUnit(MapList perfChars) throws InvalidDimensionException, UnitConversionException {
		StringList dimensions = StringList.create();
		for(int count =0; count < perfChars.size(); count++) {
			Object obj = ((Map)perfChars.get(count)).get("dimension");
			// A dimension can be an id or, after an earlier run, a map holding the id; both forms
			// are collected.
			if(obj instanceof String) {
				String dimensionId = (String)obj;
				dimensions.add(dimensionId);
			} else if(obj instanceof Map) {
				Map dimension = (Map)obj;
				String dimensionId = (String)dimension.get("id");
				if(dimensionId != null) {
					dimensions.add(dimensionId);
				}
			}
		}
		MapList dimensionsInfo = new MapList();
		// All dimensions and units are fetched once per call and then filtered to the ones in use.
		dimensionsInfo = DimensionUtil.getAllDimensionsAndUnits(_context);
		MapList dimensionsInfoFiltered = new MapList();
		for(int count =0; count < dimensionsInfo.size(); count++) {
			Map dimensionInfo = (Map)dimensionsInfo.get(count);
			if(dimensions.contains((String)dimensionInfo.get("id"))) {
				dimensionsInfoFiltered.add(dimensionInfo);
			}
		}
		for(int count =0; count < perfChars.size(); count++) {
			Map perfChar = (Map)perfChars.get(count);
			Object obj = perfChar.get("dimension");
			String dimensionId = null;
			if(obj instanceof String) {
				dimensionId = (String)obj;
			} else if(obj instanceof Map) {
				Map dimension = (Map)obj;
				dimensionId = (String)dimension.get("id");
			}

			obj = perfChar.get("storageUnit");
			String unitId = null;
			if(obj instanceof String) {
				unitId = (String)obj;
			} else if(obj instanceof Map) {
				Map unit = (Map)obj;
				unitId = (String)unit.get("id");
			}

			if(dimensionId != null) {
				for(int i = 0; i < dimensionsInfoFiltered.size(); i++) {
					Map dimension = (Map)dimensionsInfoFiltered.get(i);
					if(dimensionId.equals((String)dimension.get("id"))) {
						// units is removed before copying and put back right after. The copy given
						// to the characteristic therefore has no units, while the shared dimension
						// entry keeps them for later characteristics.
						MapList units = (MapList)dimension.remove("units");
						Map temp = new HashMap(dimension);
						perfChar.put("dimension", temp);
						dimension.put("units", units);

						for(int j =0; j < units.size(); j++) {
							Map unit = (Map)units.get(j);
							if(unitId.equals((String)(unit.get("id")))) {
								perfChar.put("storageUnit", unit);
							}
						}
					}
				}
			}
		}
		return perfChars;
	}

	/**
	 * Returns the first object reached from the given object through PerformanceSpecOf, trying
	 * VPMReference first and DELFmiFunctionReference when none is found. Only CURRENT_STATE is
	 * recognized in infoNeeded, where it adds the current state to the selects; other entries are
	 * ignored.
	 */
	@Override
	public Map getPhysicalProductInfo(String productPhysicalId, List<String> infoNeeded) throws PerformanceSpecInternalException {
		StringList objSelectables = StringList.create();
		MapList objList = new MapList();
		Map<String, Object> physicalProductInfo = null;

		DomainObject productObject = null;
		try{
			productObject = DomainObject.newInstance(_context, productPhysicalId);

		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}

		for(String info : infoNeeded) {
			switch(info) {
			case "CURRENT_STATE":
				objSelectables.add("current");
			}
		}
		try {
			objList = productObject.getRelatedObjects(_context, "PerformanceSpecOf", "VPMReference", objSelectables, StringList.create(), false, true, (short) 1, null, null, 1);
			if(objList.isEmpty() == false) {
				physicalProductInfo = (Map<String, Object>)objList.get(0);
			} else {
				objList = productObject.getRelatedObjects(_context, "PerformanceSpecOf", "DELFmiFunctionReference", objSelectables, StringList.create(), false, true, (short) 1, null, null, 1);
				physicalProductInfo = (Map<String, Object>)objList.get(0);
			}
		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
		return physicalProductInfo;
	}

	/**
	 * Lists the specs linked to the product through PerformanceSpecOf that pass the filter, each
	 * as a public map from updateResponseDataMap under performanceSpecs. Any exception, including
	 * an invalid filter, is returned as errorMessage in the map instead of being thrown. Example:
	 * filter Released limits the list to state RELEASED, and no filter returns only the latest
	 * revisions.
	 */
	@Override
	public Map<String, Object> locatePerformanceSpecs(String physicalproductId, String filter, Map<String, Object> extensionValues)
			throws PerformanceSpecException, PerformanceSpecInternalException {

		Map<String, Object> responseMap = new HashMap<>();
		MapList responsePerfSpecList = new MapList();
		try {
			Pattern relPattern = new Pattern(PSSchemaConst.REL_PERFORMANCESPECOF);
			Pattern objectPattern = new Pattern(PSSchemaConst.TYPE_PERFORMANCESPEC);
			StringList objSelectables = getPerfSpecObjectSelects();

			StringList relSelectables =  new StringList();

			String expression = validateFilterValue(filter);

			DomainObject productObject = DomainObject.newInstance(_context, physicalproductId);
			MapList perfSpecs = PerformanceSpecDAOUtil.getRelatedObjects(productObject, relPattern.getPattern(), objectPattern.getPattern(), objSelectables, relSelectables, true, false, 1, expression, null, 0);

			responsePerfSpecList = new MapList();
			for(int j=0; j< perfSpecs.size(); j++) {
				responsePerfSpecList.add(updateResponseDataMap((Map<String,Object>) perfSpecs.get(j)));
			}

		} catch(Exception e) {
			responseMap.put("errorMessage", e.getLocalizedMessage());
			return responseMap;
		}
		responseMap.put("performanceSpecs", responsePerfSpecList);
		return responseMap;
	}

	/**
	 * Builds a new list on each call, so callers may append their own selects.
	 */
	private StringList getPerfSpecObjectSelects() {
		StringList objSelectables = StringList.create("physicalid", "type", "name", "description", "revision", "modified", "originated", "current", "owner", "project", "organization");
		objSelectables.add("cestamp");
		objSelectables.add("attribute[Title].value");
		objSelectables.add("attribute[Notes].value");
		objSelectables.add("attribute[PerformanceSpec.Category].value");
		return objSelectables;
	}

	/**
	 * Turns the filter into a where expression, ignoring case. latest or no filter gives the last
	 * revision, released gives state RELEASED, allrevisions gives an empty expression with no
	 * restriction, and anything else throws the localized InvalidFilterValue message.
	 */
	private String validateFilterValue(String filter)
			throws PerformanceSpecInternalException {

		String expression = "";
		if(filter != null && !filter.isEmpty()) {
			switch(filter.toLowerCase()) {
			case "latest":
				expression = "(isLast == TRUE)";
				break;
			case "released":
				expression = "(current == RELEASED)";
				break;
			case "allrevisions":
				break;
			default:
				String key = "enoPerformanceSpec.Exception.InvalidFilterValue";
				String message = PSResourceHandler.getPerfrmSpecProperty(key);
				throw new PerformanceSpecInternalException(message);
			}	
		}else {
			expression = "(isLast == TRUE)";
		}
		return expression;
	}

	/**
	 * identifier and id both carry the physical id; the rest comes from updateResponseBasicData.
	 */
	private Map<String, Object> updateResponseDataMap(Map<String, Object> ObjectInfo) throws PerformanceSpecInternalException, MatrixException {
		Map<String, Object> responseDataMap = new HashMap<>();
		responseDataMap.put("identifier", ObjectInfo.get("physicalid"));
		responseDataMap.put("id", ObjectInfo.get("physicalid"));
		responseDataMap = updateResponseBasicData(ObjectInfo,responseDataMap);
		return responseDataMap;
	}

	/**
	 * Copies the basic fields under public names. type becomes its display name rather than the
	 * admin name, state comes from current, and created comes from originated.
	 */
	private Map<String, Object> updateResponseBasicData(Map<String, Object> ObjectInfo, Map<String, Object> responseDataMap) throws PerformanceSpecInternalException, MatrixException{
		responseDataMap.put("type", PSResourceHandler.getAdminI18NString("Type", (String)ObjectInfo.get("type")));
		responseDataMap.put("name", ObjectInfo.get("name"));
		responseDataMap.put("state", ObjectInfo.get("current"));
		responseDataMap.put("title", ObjectInfo.get("attribute[Title].value"));
		responseDataMap.put("description", ObjectInfo.get("description"));
		responseDataMap.put("organization", ObjectInfo.get("organization"));
		responseDataMap.put("collabspace", ObjectInfo.get("project"));
		responseDataMap.put("revision", ObjectInfo.get("revision"));
		responseDataMap.put("owner", ObjectInfo.get("owner"));
		responseDataMap.put("cestamp", ObjectInfo.get("cestamp"));
		responseDataMap.put("notes", ObjectInfo.get("attribute[Notes].value"));
		// A ready enterprise attribute map passed in the info is used first. Extension keys
		// containing XP_PerformanceSpec_Ext, with that prefix cut off, replace it when any are
		// found.
		Map<String, Object> enterpriseAttributes = (Map<String, Object>) ObjectInfo.get("dsmvchar:EnterpriseAttributes");

		if (enterpriseAttributes != null) {
			responseDataMap.put("dsmvchar:EnterpriseAttributes", enterpriseAttributes);
		}
		enterpriseAttributes = updateExtnAttrResponse(ObjectInfo,"XP_PerformanceSpec_Ext");
		
		if (enterpriseAttributes != null && !enterpriseAttributes.isEmpty()) {
			responseDataMap.put("dsmvchar:EnterpriseAttributes", enterpriseAttributes);
		}

		Map<String, Object> customerAttributes = (Map<String, Object>) ObjectInfo
				.get("customerAttributes");

		// Customer attributes are passed through only when the info carries them.
		if (customerAttributes != null) {
			responseDataMap.put("customerAttributes", customerAttributes);
		}

		responseDataMap.put("created", (String)ObjectInfo.get("originated"));
		responseDataMap.put("modified", (String)ObjectInfo.get("modified"));

		return responseDataMap;
	}

	/**
	 * Creates the spec, then answers with the basic public map when mask is Base_Mask and with
	 * only the identifier otherwise. The read runs after the create transaction has committed.
	 */
	@Override
	public Map<String, Object> create(String productId, PerformanceSpec specInput, String mask)
			throws PerformanceSpecInternalException, PerformanceSpecException {

		Map<String, Object> responseDataMap = new HashMap<>();
		String perfPhyId=create(productId,specInput);
		if(mask.equals("Base_Mask")) {
			responseDataMap=readPerfSpec(perfPhyId,true,null,null);
		}else {
			responseDataMap.put("identifier", perfPhyId);	
		}
		return responseDataMap;

	}

	/**
	 * Builds the public map of one spec. The full attribute map is merged into the info only when
	 * maskBasic is false and the expand set holds dsmvchar:enterpriseAttributes, so those keys are
	 * also offered to the extension attribute step. The given customer attributes are echoed back
	 * when the set also holds dsmvchar:customerAttributes and they are not empty. Every other case
	 * gives the plain basic map.
	 */
	private Map<String, Object> readPerfSpec(String perfPhyId, boolean maskBasic, Map<String, Object> customerAttributes2,
			Set<String> customerExpandAttributes) throws PerformanceSpecInternalException {
		Map<String, Object> responseDataMap = new HashMap<>();
		DomainObject object;
		try {
			object = DomainObject.newInstance(_context, perfPhyId);
			StringList objSelectables = getPerfSpecObjectSelects();
			
			Map <String, Object> attribs= object.getAttributeMap(_context);


			StringList relSelectables =  new StringList();

			Map<String, Object> ObjectInfo=object.getInfo(_context, objSelectables,relSelectables);

			if(maskBasic==false) {
				// expand attribute logic

				if (null !=customerExpandAttributes&&!customerExpandAttributes.isEmpty()) {
					if (customerExpandAttributes.contains("dsmvchar:enterpriseAttributes")) {
						ObjectInfo.putAll(attribs);
					}

					responseDataMap = updateResponseDataMap(ObjectInfo);

					if (customerExpandAttributes.contains("dsmvchar:customerAttributes")
							&& customerAttributes2 != null && !customerAttributes2.isEmpty()) {
						responseDataMap.put("customerAttributes", customerAttributes2);
					}
				}else {
					responseDataMap = updateResponseDataMap(ObjectInfo);
				}
			}else {
				responseDataMap = updateResponseDataMap(ObjectInfo);
			}

		} catch (Exception e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}

		return responseDataMap;
	}

	/**
	 * Reads one spec as a public map, with its referencedObject encoded from the object on the
	 * PerformanceSpecOf side. Caller-supplied enterprise and customer attributes are put into the
	 * info before mapping so they are copied into the response. With Details_Mask or All_Mask, the
	 * characteristics are read in one batch, their limit interfaces dropped and test method ids
	 * attached. Each is then turned into a public map carrying its connection id, owner and
	 * cestamp.
	 */
	@Override
	public Map<String, Object> read(String perfSpecId, DSCharInfo dsCharInfo, Map enterpriseAttribtes,
			ArrayList<Map> charEnterpriseAttributes, Map customerattributes, ArrayList<Map> charCustomerAttributes)
					throws PerformanceSpecInternalException {

		Map<String, Object> responseDataMap = new HashMap<>();
		MapList responseListOfCharacteristics;
		String mask = dsCharInfo.getMask();

		boolean fetchDetails = false;

		if(mask.equals("Details_Mask") || mask.equals("All_Mask")){
			fetchDetails = true;
		}

		try {
			DomainObject object = DomainObject.newInstance(_context, perfSpecId);
			StringList objSelectables = getPerfSpecObjectSelects();
			objSelectables.add("from[PerformanceSpecOf].to.physicalid");
			StringList relSelectables = StringList.create();

			if(fetchDetails) {
				objSelectables.add("from[PerformanceChar].to.physicalid");
				objSelectables.add("from[PerformanceChar].physicalid");
				objSelectables.add("from[PerformanceChar].cestamp");
				objSelectables.add("from[PerformanceChar].owner");
				relSelectables.add("from[PerformanceChar].to.physicalid");
				relSelectables.add("from[PerformanceChar].physicalid");
				relSelectables.add("from[PerformanceChar].cestamp");
				relSelectables.add("from[PerformanceChar].owner");
			}

			Map<String, Object> perfSpecInfo = object.getInfo(_context, objSelectables, relSelectables);

			if (null != enterpriseAttribtes && !enterpriseAttribtes.isEmpty()) {
				perfSpecInfo.put("dsmvchar:EnterpriseAttributes", enterpriseAttribtes);
			}

			if (null != customerattributes && !customerattributes.isEmpty()) {
				perfSpecInfo.put("customerAttributes", customerattributes);
			}

			String productInfo = (String) perfSpecInfo.get("from[PerformanceSpecOf].to.physicalid");

			responseDataMap = updateResponseDataMap((Map<String, Object>) perfSpecInfo);

			StringList characteristicPhysicalIds = (StringList) perfSpecInfo
					.get("from[PerformanceChar].to.physicalid");

			if (null != characteristicPhysicalIds) {

				StringList characteristicRelPhysicalIds = (StringList) perfSpecInfo.get("from[PerformanceChar].physicalid");
				StringList characteristicCestamps = (StringList) perfSpecInfo.get("from[PerformanceChar].cestamp");
				StringList characteristicOwnerIds = (StringList) perfSpecInfo.get("from[PerformanceChar].owner");

				// Collectors.toMap rejects a repeated key, so a characteristic id listed twice
				// ends in an IllegalStateException, which the catch below rewraps. Both maps rely
				// on the id, connection id, owner and cestamp lists being in the same order.
				Map<String, String> charAndRelPhysicalIds = IntStream
						.range(0, Math.min(characteristicPhysicalIds.size(), characteristicRelPhysicalIds.size())).boxed()
						.collect(Collectors.toMap(characteristicPhysicalIds::get, characteristicRelPhysicalIds::get));

				// characteristic physical id -> [relationship physical id, owner, cestamp]
				Map<String, List<String>> characteristicIdentifiers  = IntStream
						.range(0, characteristicPhysicalIds.size()).boxed()
						.collect(Collectors.toMap(characteristicPhysicalIds::get, i -> Arrays.asList(
								characteristicRelPhysicalIds.get(i),
								characteristicOwnerIds.get(i),
								characteristicCestamps.get(i))));

				perfSpecInfo.remove("attribute[Notes].value");
				perfSpecInfo.remove("attribute[PerformanceSpec.Category].value");
				perfSpecInfo.remove("attribute[Title].value");


				if (fetchDetails && null != characteristicPhysicalIds) {
					updateResponseforChar(perfSpecInfo, responseDataMap);
					// fetch details of the characteristics
					objSelectables = StringList.create();
					objSelectables.addAll(getPerfCharObjectSelects());
					objSelectables.add("from[PerformanceTest].to.physicalid");
					objSelectables.add("from[PerformanceTest].to.name");
					objSelectables.add("from[PerformanceTest].to.attribute[Title]");
					objSelectables.add("from[PerformanceTest].to.revision");
					relSelectables = StringList.create();
					relSelectables.add("from[PerformanceTest].to.physicalid");
					relSelectables.add("from[PerformanceTest].to.name");
					relSelectables.add("from[PerformanceTest].to.attribute[Title]");
					relSelectables.add("from[PerformanceTest].to.revision");

					// All characteristics are read in one batch from the ids selected on the spec.
					MapList characteristicsList = DomainObject.getInfo(_context, (String[])characteristicPhysicalIds.toArray(new String[0])  ,objSelectables, relSelectables);
					for(int c = 0; c < characteristicsList.size(); c++) {
						Map characteristicInfo = (Map)characteristicsList.get(c);
						StringList interfaces = (StringList)characteristicInfo.get("interface");
						if(interfaces != null) {
							interfaces.remove((String)"CharacteristicSpecificationLimits");
							interfaces.remove((String)"CharacteristicRoutineReleaseLimits");
						}
						characteristicInfo.put("interface", interfaces);
						StringList testMethodPhysicalIds = (StringList)characteristicInfo.get("from[PerformanceTest].to.physicalid");
						if(testMethodPhysicalIds != null) {
							// Here testMethods holds the plain list of test method ids.
							characteristicInfo.put("testMethods", testMethodPhysicalIds);
							characteristicInfo.remove("from[PerformanceTest].to.physicalid");
							characteristicInfo.remove("from[PerformanceTest].to.name");
						}
						// Each pass rebuilds the public list from all of characteristicsList and
						// replaces the stored entry. The entry left after the last pass therefore
						// reflects the changes made to every characteristic.
						responseListOfCharacteristics = updateResponseForCharacteristics(characteristicsList, characteristicIdentifiers, charEnterpriseAttributes, charCustomerAttributes);
						responseDataMap.put("characteristics", responseListOfCharacteristics);
					}
				}
			}
			// The product id is encoded for every mask, whether details were fetched or not.
			responseDataMap.put("referencedObject",PerformanceSpecDAOUtil.encodeObject(_context, productInfo));
		} catch (Exception e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}

		return responseDataMap;
	}


	/**
	 * Returns the characteristic selects used by the detailed read. Routine release and
	 * specification limit selects are included only while those features are enabled, matching the
	 * flags under which updateResponseForCharacteristics reads them.
	 */
	private StringList getPerfCharObjectSelects() {
		String perfCharDimension = PSSchemaConst.SELECT_ATTR_MC_DIMENSION;
		String perfCharStorageUnit = PSSchemaConst.SELECT_ATTR_MC_STORAGEUNIT;
		String perfCharLowerSpecLimit = PSSchemaConst.SELECT_ATTR_MC_LOWERSPEC;
		String perfCharLowerRRL = PSSchemaConst.SELECT_ATTR_MC_LOWERROUTINE;
		String perfCharMin = PSSchemaConst.SELECT_ATTR_MC_MIN;
		String perfCharTarget = PSSchemaConst.SELECT_ATTR_MC_TARGET;
		String perfCharMax = PSSchemaConst.SELECT_ATTR_MC_MAX;
		String perfCharUpperRRL = PSSchemaConst.SELECT_ATTR_MC_UPPERROUTINE;
		String perfCharUpperSpecLimit = PSSchemaConst.SELECT_ATTR_MC_UPPERSPEC;
		String perfCharTypeName = "type";
		String descTarget = PSSchemaConst.SELECT_ATTR_DC_TARGET;
		String perfCharIsMinIncluded = PSSchemaConst.SELECT_ATTR_MC_ISMININCLUDED;
		String perfCharIsMaxIncluded = PSSchemaConst.SELECT_ATTR_MC_ISMAXINCLUDED;
		String rrlLowerIncluded = PSSchemaConst.SELECT_ATTR_RRL_LOWERINCLUDED;
		String rrlUpperIncluded = PSSchemaConst.SELECT_ATTR_RRL_UPPERINCLUDED;
		String slLowerIncluded = PSSchemaConst.SELECT_ATTR_SL_LOWERINCLUDED;
		String slUpperIncluded = PSSchemaConst.SELECT_ATTR_SL_UPPERINCLUDED;
		String notes = PSSchemaConst.SELECT_ATTR_NOTES;
		String precision = PSSchemaConst.SELECT_ATTR_PC_CHARPRECISION;
		String priority = PSSchemaConst.SELECT_ATTR_PC_PRIORITY;
		String missedTargetAction = PSSchemaConst.SELECT_ATTR_PC_MISSEDTARGETACTION;
		String title = PSSchemaConst.SELECT_ATTR_TITLE;

		StringList objSelectables = StringList.asList(perfCharTypeName, descTarget, perfCharDimension, perfCharStorageUnit, perfCharMin, perfCharTarget, perfCharMax, perfCharIsMinIncluded, perfCharIsMaxIncluded);

		if(!PerformanceCharDAOERImpl.isRoutineReleaseLimitsDisabled()) {
			objSelectables.addAll((StringList.create(perfCharLowerRRL, rrlLowerIncluded, perfCharUpperRRL, rrlUpperIncluded)));
		}
		if(!PerformanceCharDAOERImpl.isSpecificationLimitsDisabled()) {
			objSelectables.addAll((StringList.create(perfCharLowerSpecLimit, slLowerIncluded, perfCharUpperSpecLimit, slUpperIncluded)));
		}

		objSelectables.add("physicalid");
		objSelectables.add("organization");
		objSelectables.add("project");
		objSelectables.add("originated");
		objSelectables.add("modified");
		objSelectables.add(PSSchemaConst.SELECT_ATTR_TITLE);
		objSelectables.add("description");
		objSelectables.add(notes);
		objSelectables.add(precision);
		objSelectables.add(priority);
		objSelectables.add(missedTargetAction);
		return objSelectables;
	}

	/**
	 * Reads one spec as a public map, optionally with enterprise attributes, customer attributes
	 * and, for Details_Mask or All_Mask, its characteristics. Only when details are asked for and
	 * characteristics exist is the result extended with the characteristics wrapper and time_taken
	 * and then wrapped as a whole by getPublicSeriveWrapper; otherwise the plain map is returned.
	 * Start and elapsed times are printed to standard output.
	 */
	@Override
	public Map<String, Object> readAll(String perfSpecId, DSCharInfo dsCharInfo) throws PerformanceSpecInternalException {

		Map<String, Object> responseDataMap = new HashMap<>();
		MapList responseListOfCharacteristics;
		String mask = dsCharInfo.getMask();

		boolean fetchDetails = false;

		if(mask.equals("Details_Mask") || mask.equals("All_Mask")){
			fetchDetails = true;
		}

		long startTime = System.currentTimeMillis();
		System.out.println("start time "+ startTime);

		try {
			DomainObject object = DomainObject.newInstance(_context, perfSpecId);
			StringList objSelectables = getPerfSpecObjectSelects();
			StringList relSelectables = StringList.create();
			if(fetchDetails) {
				relSelectables.add("interface");
				objSelectables.add("attribute.value");
				objSelectables.add("interface");
				objSelectables.add("from[PerformanceChar].to.physicalid");
				objSelectables.add("from[PerformanceChar].physicalid");
				objSelectables.add("from[PerformanceChar].owner");
				relSelectables.add("from[PerformanceChar].to.physicalid");
				relSelectables.add("from[PerformanceChar].physicalid");
			}

			Map<String, Object> perfSpecInfo = object.getInfo(_context, objSelectables, relSelectables);
			responseDataMap = updateResponseDataMap((Map<String, Object>) perfSpecInfo);

			StringList characteristicPhysicalIds = (StringList) perfSpecInfo
					.get("from[PerformanceChar].to.physicalid");

			StringList charRelPhysicalIds = (StringList) perfSpecInfo.get("from[PerformanceChar].physicalid");
			perfSpecInfo.remove("attribute[Notes].value");
			perfSpecInfo.remove("attribute[PerformanceSpec.Category].value");
			perfSpecInfo.remove("attribute[Title].value");

			// The spec's own extension interface is taken out of the list, so its attributes are
			// not also reported as customer attributes.
			List<String> extensionList = (StringList) perfSpecInfo.get("interface");

			if(extensionList != null) {
				extensionList.removeIf(item -> "XP_PerformanceSpec_Ext".equals(item)); 
			} 

			// Enterprise attributes are the keys containing XP_PerformanceSpec_Ext, with that
			// prefix and one separator cut off.
			if(dsCharInfo.getFetchExtensionAttributes()) {
				Map<String, Object> extAttrMap = updateExtnAttrResponse(perfSpecInfo, "XP_PerformanceSpec_Ext"); 
				responseDataMap.put("EnterpriseAttributes", extAttrMap);
				perfSpecInfo.keySet().removeAll(extAttrMap.keySet());
			}

			// Customer attributes are the keys containing any remaining interface name, kept
			// whole.
			if(dsCharInfo.getFetchCustomerAttributes()) {
				// Any key that contains one of the interface names is treated as a customer
				// attribute. extensionList is null when interfaces were not selected or the spec
				// has none, and an empty list is used then.
				Map<String, Object> customAttrMap = updateCustomerAttrResponse(perfSpecInfo, extensionList != null ? extensionList : new ArrayList<String>());
				responseDataMap.put("CustomerAttributes", customAttrMap);
			}

			if (fetchDetails && null != characteristicPhysicalIds) {
				updateResponseforChar(perfSpecInfo, responseDataMap);
				
				// Characteristic selects here use BASIC_SELECTABLES and all attribute values,
				// unlike the detailed read, which uses getPerfCharObjectSelects.
				StringList charObjSelectables = StringList.create();
				charObjSelectables.addAll(BASIC_SELECTABLES);
				charObjSelectables.add("next.physicalid");
				charObjSelectables.add(CommonUtil.stringConcat("attribute", ".value"));
				charObjSelectables.add("from[PerformanceTest].to.physicalid");
				charObjSelectables.add("from[PerformanceTest].to.name");
				charObjSelectables.add("from[PerformanceTest].to.revision");
				charObjSelectables.add("from[PerformanceTest].to.attribute[Title]");

				StringList charRelSelectables = StringList.create();
				charRelSelectables.add("interface");
				charRelSelectables.add("from[PerformanceTest].to.physicalid");
				charRelSelectables.add("from[PerformanceTest].to.name");
				charRelSelectables.add("from[PerformanceTest].to.revision");
				charRelSelectables.add("from[PerformanceTest].to.attribute[Title]");

				MapList characteristicsList = DomainObject.getInfo(_context, (String[])characteristicPhysicalIds.toArray(new String[0])  ,charObjSelectables, charRelSelectables);

				for(int c = 0; c < characteristicsList.size(); c++) {
					Map characteristicInfo = (Map)characteristicsList.get(c);
					StringList interfaces = (StringList)characteristicInfo.get("interface");
					if(interfaces != null) {
						interfaces.remove((String)"CharacteristicSpecificationLimits");
						interfaces.remove((String)"CharacteristicRoutineReleaseLimits");
					}
					characteristicInfo.put("interface", interfaces);
					StringList testMethodPhysicalIds = (StringList)characteristicInfo.get("from[PerformanceTest].to.physicalid");
					StringList testMethodNames = (StringList)characteristicInfo.get("from[PerformanceTest].to.name");
					StringList testMethodRevs = (StringList)characteristicInfo.get("from[PerformanceTest].to.revision");
					StringList testMethodTitles = (StringList)characteristicInfo.get("from[PerformanceTest].to.attribute[Title]");
					if(testMethodPhysicalIds != null) {
						// encodeObjects returns, for each test method id, a JSON object whose
						// type, source and relativePath are copied into that test method's entry.
						Map maps = PerformanceSpecDAOUtil.encodeObjects(_context, testMethodPhysicalIds);
						MapList testTempList = new MapList();
						for(int j=0; j < testMethodPhysicalIds.size(); j++) {
							Map tempMap = new HashMap();
							String testid = (String) testMethodPhysicalIds.get(j);
							JsonObject temp = (JsonObject)maps.get(testid);
							tempMap.put("identifier",testid);
							tempMap.put("name",testMethodNames.get(j));
							tempMap.put("title",testMethodTitles.get(j));
							tempMap.put("revision", testMethodRevs.get(j));
							tempMap.put("type", temp.get("type"));
							tempMap.put("source", temp.get("source"));
							tempMap.put("relativePath", temp.get("relativePath"));
							testTempList.add(tempMap);
							// The wrapper is rebuilt after each test method is added, so the one
							// left after the loop holds them all.
							Map testMethodsWrapper = PerformanceSpecDAOUtil.getPublicSeriveWrapper(testTempList);
							characteristicInfo.put("testMethods", (testMethodsWrapper));
							characteristicInfo.remove("from[PerformanceTest].to.physicalid");
							characteristicInfo.remove("from[PerformanceTest].to.name");

						}

					}
				}
				// Characteristic maps are renamed with the same rules as in read, then wrapped.
				characteristicsList =  updateResponseKeysAndValues(characteristicsList);
				responseListOfCharacteristics=characteristicsList;
				Map responseDataMap2 = PerformanceSpecDAOUtil.getPublicSeriveWrapper(responseListOfCharacteristics);
				responseDataMap.put("characteristics", responseDataMap2);
				
				long endTime = System.currentTimeMillis();
				System.out.println("Elapsed Time in milli seconds: "+ (endTime-startTime));
				responseDataMap.put("time_taken", endTime-startTime);
				responseDataMap = (Map<String, Object>) PerformanceSpecDAOUtil.getPublicSeriveWrapper(responseDataMap);
			}

		} catch (Exception e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
		return responseDataMap;
	}

	/**
	 * Copies every entry whose key contains any of the prefixes, keeping the full key. A key that
	 * contains two prefixes is copied once, since the second put writes the same key. With no
	 * prefixes, the result is empty.
	 */
	private <K, V> Map<String, Object> updateCustomerAttrResponse(Map<K, V> customerAttrMap, List<String> customAttrPrefix) {
		Map<String, Object> customerAttrs = new HashMap<String, Object>();

		for (String prefix : customAttrPrefix) {
			for (Map.Entry<K, V> attributeInfo : customerAttrMap.entrySet()) {

				String key = (String) attributeInfo.getKey();
				if (key.contains(prefix)) {
					customerAttrs.put(key, attributeInfo.getValue());
				}

			}
		}
		return customerAttrs;
	}

	/**
	 * Copies entries whose key contains the prefix, dropping the prefix and one character after
	 * it, so XP_PerformanceSpec_Ext.Color becomes Color. The cut is counted from the key's start,
	 * so it suits keys that begin with the prefix.
	 */
	private <K, V> Map<String, Object> updateExtnAttrResponse(Map<K, V> extensionInfo,String customAttrPrefix) {
		String customAttPrefix = customAttrPrefix;
		Map<String, Object> enterpriseAttrs = new HashMap<String, Object>();

			for (Map.Entry<K, V> attributeInfo : extensionInfo.entrySet()) {
				String key = (String) attributeInfo.getKey();
				if (key.contains(customAttPrefix)) {
					enterpriseAttrs.put(key.substring(customAttPrefix.length() + 1), attributeInfo.getValue());
				}
			}
		return enterpriseAttrs;
	}

	private Map<String, Object> updateResponseforChar(Map<String, Object> perfSpecInfo,
			Map<String, Object> responseDataMap) throws PerformanceSpecInternalException, MatrixException {

		return new HashMap<>();
	}

	/**
	 * Delegates with the literal dschar as the product id. A spec with one product is deleted as
	 * usual; when it has several, a connection is cut only if a product's physical id equals
	 * dschar ignoring case.
	 */
	@Override
	public boolean delete(String perfSpecPhysicalId) throws PerformanceSpecException, PerformanceSpecInternalException {

		return delete("dschar", perfSpecPhysicalId);
	}

	/**
	 * Turns each characteristic map into a public map. Connection id, owner and cestamp come from
	 * characteristicIdentifiers by the characteristic's physical id. Measurement dimension and
	 * unit get display names with the ids kept beside them, limits appear only while enabled, and
	 * a descriptive characteristic's target replaces the measurement target. Enterprise and
	 * customer attribute lists are matched to characteristics by position, so they must follow
	 * characteristicsList's order. The enterprise list may be null, but the customer list is
	 * dereferenced directly.
	 */
	private MapList updateResponseForCharacteristics(MapList characteristicsList,Map<String, List<String>> characteristicIdentifiers ,ArrayList<Map> enterpriseAttributesList, ArrayList<Map> customerAttrList) throws PerformanceSpecInternalException, Exception {
		MapList responseList = new MapList();


		String perfCharDimension = PSSchemaConst.SELECT_ATTR_MC_DIMENSION;
		String perfCharStorageUnit = PSSchemaConst.SELECT_ATTR_MC_STORAGEUNIT;
		String perfCharLowerSpecLimit = PSSchemaConst.SELECT_ATTR_MC_LOWERSPEC;
		String perfCharLowerRRL = PSSchemaConst.SELECT_ATTR_MC_LOWERROUTINE;
		String perfCharMin = PSSchemaConst.SELECT_ATTR_MC_MIN;
		String perfCharTarget = PSSchemaConst.SELECT_ATTR_MC_TARGET;
		String perfCharMax = PSSchemaConst.SELECT_ATTR_MC_MAX;
		String perfCharUpperRRL = PSSchemaConst.SELECT_ATTR_MC_UPPERROUTINE;
		String perfCharUpperSpecLimit = PSSchemaConst.SELECT_ATTR_MC_UPPERSPEC;
		String perfCharTypeName = "type";
		String descTarget = PSSchemaConst.SELECT_ATTR_DC_TARGET;
		String perfCharIsMinInclude = PSSchemaConst.SELECT_ATTR_MC_ISMININCLUDED;
		String perfCharIsMaxInclude = PSSchemaConst.SELECT_ATTR_MC_ISMAXINCLUDED;
		String rrlLowerIncluded = PSSchemaConst.SELECT_ATTR_RRL_LOWERINCLUDED;
		String rrlUpperIncluded = PSSchemaConst.SELECT_ATTR_RRL_UPPERINCLUDED;
		String slLowerIncluded = PSSchemaConst.SELECT_ATTR_SL_LOWERINCLUDED;
		String slUpperIncluded = PSSchemaConst.SELECT_ATTR_SL_UPPERINCLUDED;
		String notes = PSSchemaConst.SELECT_ATTR_NOTES;
		String precision = "attribute[MeasurementCharacteristic.CharacteristicPrecision]";
		String priority = PSSchemaConst.SELECT_ATTR_PC_PRIORITY;
		String missedTargetAction = PSSchemaConst.SELECT_ATTR_PC_MISSEDTARGETACTION;
		String title = PSSchemaConst.SELECT_ATTR_TITLE;

		Map perfSpecDataMap;
		for(int j=0; j<characteristicsList.size(); j++) {
			Map charInfo = (Map)characteristicsList.get(j);
			String physicalid = (String)charInfo.get("physicalid");
			perfSpecDataMap = new HashMap();
			perfSpecDataMap.put("title",(String)charInfo.get(title));
			perfSpecDataMap.put("testMethods",charInfo.get("testMethods"));
			perfSpecDataMap.put("description", (String)charInfo.get("description"));
			perfSpecDataMap.put("target", (String)charInfo.get(perfCharTarget));
			perfSpecDataMap.put("notes", (String)charInfo.get(notes));
			perfSpecDataMap.put("precision", (String)charInfo.get(precision));
			// Priority is stored as an int when present. A value that is not a number throws
			// NumberFormatException, which the caller rewraps.
			String PriorityDetails=(String)charInfo.get(priority);
			if(null != PriorityDetails && !PriorityDetails.isEmpty()) {
				perfSpecDataMap.put("priority", Integer.parseInt(PriorityDetails));
			}
			perfSpecDataMap.put("missedTargetAction", (String)charInfo.get(missedTargetAction));
			perfSpecDataMap.put("organization", (String)charInfo.get("organization"));
			perfSpecDataMap.put("collabspace", (String)charInfo.get("project"));
			perfSpecDataMap.put("created", (String)charInfo.get("originated"));
			perfSpecDataMap.put("modified", (String)charInfo.get("modified"));

			List<String> charIdentifiers = characteristicIdentifiers.get(physicalid);
			if(null != charIdentifiers) {
				perfSpecDataMap.put("id", charIdentifiers.get(0));
				perfSpecDataMap.put("identifier", charIdentifiers.get(0));
				perfSpecDataMap.put("owner", charIdentifiers.get(1));
				perfSpecDataMap.put("cestamp", charIdentifiers.get(2));
			}

			String type = (String)charInfo.get(perfCharTypeName);
			perfSpecDataMap.put("type", type);

			switch(type) {
			case "MeasurementCharacteristic":

				String dimension = (String)charInfo.get(perfCharDimension);
				perfSpecDataMap.put("dimension", DimensionUtil.getDisplayName(_context, "dimension", dimension));
				perfSpecDataMap.put("dimensionId", dimension);

				String unit = (String)charInfo.get(perfCharStorageUnit);
				perfSpecDataMap.put("unitOfMeasure", DimensionUtil.getDisplayName(_context, "unit", unit));
				perfSpecDataMap.put("unitOfMeasureId", unit);

				perfSpecDataMap.put("min", (String)charInfo.get(perfCharMin));
				perfSpecDataMap.put("isMinIncluded", (String)charInfo.get(perfCharIsMinInclude));
				perfSpecDataMap.put("max", (String)charInfo.get(perfCharMax));
				perfSpecDataMap.put("isMaxIncluded", (String)charInfo.get(perfCharIsMaxInclude));
				if(!PerformanceCharDAOERImpl.isSpecificationLimitsDisabled()) {
					perfSpecDataMap.put("lowerSpecificationLimit", (String)charInfo.get(perfCharLowerSpecLimit));
					perfSpecDataMap.put("upperSpecificationLimit", (String)charInfo.get(perfCharUpperSpecLimit));
					// Boolean.valueOf gives false for null or for any text other than true
					// ignoring case.
					perfSpecDataMap.put("isLowerSpecificationLimitIncluded", Boolean.valueOf((String)charInfo.get(slLowerIncluded)));
					perfSpecDataMap.put("isUpperSpecificationLimitIncluded", Boolean.valueOf((String)charInfo.get(slUpperIncluded)));
				}
				if(!PerformanceCharDAOERImpl.isRoutineReleaseLimitsDisabled()) {
					perfSpecDataMap.put("lowerRoutineReleaseLimit", (String)charInfo.get(perfCharLowerRRL));
					perfSpecDataMap.put("upperRoutineReleaselimit", (String)charInfo.get(perfCharUpperRRL));
					perfSpecDataMap.put("isLowerRoutineReleaseLimitIncluded", Boolean.valueOf((String)charInfo.get(rrlLowerIncluded)));
					perfSpecDataMap.put("isUpperRoutineReleaseLimitIncluded", Boolean.valueOf((String)charInfo.get(rrlUpperIncluded)));
				}
				break;
			case "DescriptiveCharacteristic" :
				perfSpecDataMap.put("target", (String)charInfo.get(descTarget));
				break;
			default:
				break;
			}

			if(enterpriseAttributesList != null && !enterpriseAttributesList.isEmpty()  && j<enterpriseAttributesList.size()){
				perfSpecDataMap.put("dsmvchar:EnterpriseAttributes",enterpriseAttributesList.get(j));
			}
			// Only customer entries whose values are maps are kept, and the customerAttributes key
			// is omitted when none are.
			if(!customerAttrList.isEmpty() && j<customerAttrList.size()) {
				Map customerAttrMap=customerAttrList.get(j);
				Map<String,Object> customerDataMap = new HashMap<>();

				for (Map.Entry<String, Object> entry : ((Set<Map.Entry<String, Object>>)customerAttrMap.entrySet())) {
					if(customerAttrMap.get((String) entry.getKey()) instanceof Map) {
						customerDataMap.put((String) entry.getKey(), entry.getValue());
					}
				}
				if(!customerDataMap.isEmpty()) {
					perfSpecDataMap.put("customerAttributes",customerDataMap);		
				}


			}
			responseList.add(perfSpecDataMap);
		}

		return responseList;
	}

	/**
	 * Always throws the PerformanceSpecException with the localized message for the key; the
	 * declared return is never reached.
	 */
	private PerformanceSpecException throwPSException(String msg) throws PerformanceSpecException {
		String message = PSResourceHandler.getPerfrmSpecProperty(msg);
		throw new PerformanceSpecException(message);
	}

	/**
	 * Updates a spec and returns its public map, read afterwards. Besides the isChangeValid check,
	 * it requires state IN_WORK, rejects an empty title and writes customer attributes directly.
	 * The Basic.Public mask and any unrecognized mask give the basic read; Details.Public or
	 * All.Public turn on expand handling in readPerfSpec.
	 */
	@Override
	public Map<String, Object> updatePerformanceSpec(String perfSpecPhysicalId, PerformanceSpec specInput, String mask, Set<String> customerExpandAttributes) throws PerformanceSpecException, PerformanceSpecInternalException {
		Map<String, Object> responseMap = new HashMap<>();
		try{
			if(PerformanceSpecDAOUtil.isChangeValid(_context, perfSpecPhysicalId) == false){
				String key = "enoPerformanceSpec.Exception.ModifyPerformanceSpec.NoModifyAccess";
				String message = PSResourceHandler.getPerfrmSpecProperty(key);
				throw new PerformanceSpecInternalException(message);
			}
			DBUtil.startTransaction();
			DomainObject specObject = DomainObject.newInstance(_context, perfSpecPhysicalId);

			StringList objSelectables = StringList.create("current");

			Map<String, Object> info = specObject.getInfo(_context,objSelectables);

			// This exception is not caught by the FrameworkException handler, so the transaction
			// is aborted before throwing.
			if("IN_WORK".equals(info.get("current")) == false){
				DBUtil.abortTransaction();
				String key = "enoPerformanceSpec.Exception.ModifyPerformanceSpec.NoModifyAccess";
				String message = PSResourceHandler.getPerfrmSpecProperty(key);
				throw new PerformanceSpecInternalException(message);
			}
			if(specInput.getDescription() != null){
				specObject.setDescription(_context, specInput.getDescription());
			}
			Map<String, Object> attrMap = new HashMap<>();
			if(specInput.getTitle() != null){
				// An empty title is rejected, while a null title leaves the current title
				// unchanged. This throw is a PerformanceSpecException, which the
				// FrameworkException handler does not catch, so the transaction is aborted first.
				if(specInput.getTitle().isEmpty()){
					DBUtil.abortTransaction();
					throwPSException("enoPerformanceSpec.Exception.TitleIsBlank");
				}else {
					attrMap.put(PSSchemaConst.ATTR_TITLE, specInput.getTitle());
				}
			}
			if(specInput.getCategory() != null){
				attrMap.put(PSSchemaConst.ATTR_CATEGORY, specInput.getCategory());
			}
			if(specInput.getNotes() != null){
				attrMap.put(PSSchemaConst.ATTR_NOTES, specInput.getNotes());
			}
			if(specInput.getEnterpriseAttributes() != null && specInput.getEnterpriseAttributes().isEmpty() == false){
				attrMap.putAll(specInput.getEnterpriseAttributes());
			}
			if(specInput.getCustomerAttributes() != null && specInput.getCustomerAttributes().isEmpty() == false){
				// A string value is stored under its key. A map value is flattened, its inner keys
				// becoming attribute names and the outer key being dropped. Example: Color red and
				// grp holding A 1 and B 2 write Color, A and B.
				specInput.getCustomerAttributes().forEach((k,v) -> {
					if(v instanceof String){
						attrMap.put(k, v);
					}else if(v instanceof Map){
						((Map<String,Object>) v).forEach((key,values) ->{
							attrMap.put(key, values);
						});
					}
				});
			}
			specObject.setAttributeValues(_context, attrMap);

			PerformanceSpecDAOUtil.loggingEventSourceOnType(_context, perfSpecPhysicalId, "Update");
			DBUtil.commitTransaction();

			boolean isBaseMask = true;
			if(mask.equals("dsmvchar:PerformanceSpecMask.Basic.Public")) {
				isBaseMask = true;
			} else if(mask.equals("dsmvchar:PerformanceSpecMask.Details.Public") || mask.equals("dsmvchar:PerformanceSpecMask.All.Public")) {
				isBaseMask = false;
			}
			// The read happens after commit, so it shows the stored values.
			responseMap = readPerfSpec(perfSpecPhysicalId, isBaseMask, specInput.getCustomerAttributes(), customerExpandAttributes);

		} catch (FrameworkException e) {
			DBUtil.abortTransaction();
			String errorMessage = e.getLocalizedMessage();
			if(errorMessage.contains("No modify access to business object") == true ||
					errorMessage.contains("No 'modify' access on Attribute") == true){
				String key = "enoPerformanceSpec.Exception.ModifyPerformanceSpec.NoModifyAccess";
				String message = PSResourceHandler.getPerfrmSpecProperty(key);
				throw new PerformanceSpecInternalException(message);
			} else {
				throw new PerformanceSpecInternalException(e.getLocalizedMessage());
			}
		}
		return responseMap;
	}

	/**
	 * Aligns the derived links of the target product with the released specs of the source product
	 * in one transaction, and returns the full reads of the released source specs marked derived.
	 * A released source spec not yet linked through PerformanceSpecUsedOn is connected. Then every
	 * derived link whose spec is no longer on the source, or is OBSOLETE, is disconnected. With a
	 * null source id the source set is empty, so every derived link is cut and an empty list is
	 * returned.
	 */
	@Override
	public List<Map<String, Object>> syncPerformanceSpecs(String targetProductIds, String sourceProductId)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		List<Map<String,Object>> derivedSpecs = null;
		try {
			DBUtil.startTransaction();
			derivedSpecs = new MapList();

			Pattern perfectchar_rel  = new Pattern(PSSchemaConst.REL_PERFORMANCESPECOF);
			Pattern perfectchar_derived_rel  = new Pattern(PSSchemaConst.REL_PERFORMANCESPEC_USEDON);
			Pattern perfspec_obj = new Pattern(PSSchemaConst.TYPE_PERFORMANCESPEC);

			StringList objectSelectables = StringList.create("physicalid", "current");
			StringList relSelectables = StringList.create("id");

			MapList perfSpecOfobjects = new MapList();
			Map<String, Map> sourceProductObjects = new HashMap<>();	

			if(sourceProductId != null) {
				perfSpecOfobjects = PerformanceSpecDAOUtil.getRelatedObjects(sourceProductId, perfectchar_rel.getPattern(), perfspec_obj.getPattern(), objectSelectables, relSelectables, true, false, 1);
				sourceProductObjects = groupMapBasedOnId(perfSpecOfobjects);
			}

			MapList perfSpecAndUsedOn = PerformanceSpecDAOUtil.getRelatedObjects(targetProductIds, perfectchar_derived_rel.getPattern(), perfspec_obj.getPattern(), objectSelectables, relSelectables, true, false, 1);
			Map<String, Map> derivedSpecsMap  = groupMapBasedOnId(perfSpecAndUsedOn);

			CommonDAOERImpl commonDAO = new CommonDAOERImpl();

			// Only RELEASED source specs are linked and returned; one that is already linked is
			// read again without a new connection.
			for(int i=0; i<perfSpecOfobjects.size(); i++) {
				Map sourceObject = (Map)perfSpecOfobjects.get(i);
				String sourcePerfId = (String)sourceObject.get("physicalid");
				if("RELEASED".equals(sourceObject.get("current"))) {

					if(!derivedSpecsMap.keySet().contains(sourcePerfId)) {
						commonDAO.connect(sourcePerfId, targetProductIds, PSSchemaConst.REL_PERFORMANCESPEC_USEDON);
					}
					Map<String, Object> derivedSpec = read(sourcePerfId, true);
					derivedSpec.put("derived", true);
					derivedSpecs.add(derivedSpec);
				}
			}

			for(String id : derivedSpecsMap.keySet()) {
				Map derivedSpec = (Map)derivedSpecsMap.get(id);
				// The relationship id selected with the derived specs identifies the link to cut.
				if(!sourceProductObjects.keySet().contains(id) || "OBSOLETE".equals(derivedSpec.get("current"))) {
					String relId = (String)derivedSpec.get("id");
					DomainRelationship.disconnect(_context, relId);
				}
			}

			DBUtil.commitTransaction();
		} catch (Exception e) {
			DBUtil.abortTransaction();
			String errorMessage = e.getLocalizedMessage();
			if(errorMessage.contains("No modify access to business object") == true ||
					errorMessage.contains("No 'modify' access on Attribute") == true){
				String key = "enoPerformanceSpec.Exception.ModifyPerformanceSpec.NoModifyAccess";
				String message = PSResourceHandler.getPerfrmSpecProperty(key);
				throw new PerformanceSpecInternalException(message);
			} else {
				throw new PerformanceSpecInternalException(e.getLocalizedMessage());
			}
		}
		return derivedSpecs;
	}

	/**
	 * Indexes rows by physicalid. When a spec appears in several rows, as with two connections,
	 * the last row replaces the earlier ones, so only its relationship id is kept.
	 */
	private Map<String, Map> groupMapBasedOnId(MapList mapList) throws PerformanceSpecInternalException {
		Map<String, Map> mapFilter = new HashMap<>();
		for(int i=0; i<mapList.size(); i++) {
			Map map = (Map)mapList.get(i);
			String id = (String)map.get("physicalid");
			mapFilter.put(id, map);
		}
		return mapFilter;
	}
}
