/*
 * Creates, reads, updates, clones and deletes performance characteristics that hang under
 * performance specifications through PerformanceChar connections, and links them to test method
 * objects through PerformanceTest connections. The create, delete and clone paths open a DBUtil
 * transaction, commit it after the writes and the event-source logging, and abort it on their
 * failure paths before rethrowing as PerformanceSpecInternalException. Most instance methods use
 * the context held in _context; the static helpers and bulkFetch call PerformanceSpecContext.get()
 * themselves. For measurement characteristics, two cached flags, isSpecificationLimitsDisabled and
 * isRoutineReleaseLimitsDisabled, decide which limit interfaces are applied and which limit
 * attributes are read, validated, written or stripped. Sequence attributes on the PerformanceChar
 * connections are assigned on create and shifted down on delete.
 */
package com.lanvebex.enovia.performance_spec.dao.impl;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.interfaces.IPerformanceCharDAO;
import com.lanvebex.enovia.performance_spec.dao.model.DescriptiveChar;
import com.lanvebex.enovia.performance_spec.dao.model.MeasurementChar;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceChar;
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
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.StringList;

/**
 * createPerformanceChar, deletePerformanceChar, deletePerformanceCharConn, deleteAll(String) and
 * clone each run their own transaction. The update, test-linking and sequence methods start none
 * and run in whatever transaction the caller has open.
 */
public class PerformanceCharDAOERImpl implements IPerformanceCharDAO {

	/**
	 * Captured once when the instance is built, so an instance works with the context that was
	 * current at construction time, not at call time.
	 */
	private Context _context = PerformanceSpecContext.get();

	/**
	 * Returns the physical id of the new characteristic. The steps run in this order: edit check
	 * on the parent, autonamed object, connection from the parent, limit interfaces for
	 * measurement types, description and non-empty attributes, test-method links, sequence number,
	 * event logging, commit. Each catch aborts the transaction before it rethrows.
	 */
	public String createPerformanceChar(String parentId, PerformanceChar pc)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		DBUtil.startTransaction();
		DomainObject childObject = null;
		String perfCharId = null;
		try {
			// The edit check runs inside the transaction; a refusal aborts it before the
			// exception is thrown.
			boolean editAccess = PerformanceSpecDAOUtil.isChangeValid(_context, parentId);
			if (editAccess == false) {
				String errorMsg = PSResourceHandler
						.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceSpec.NoModifyAccess");
				DBUtil.abortTransaction();
				throw new PerformanceSpecInternalException(errorMsg);
			}
			// auto generated name for object
			String charType = DBUtil.getAliasForAdmin("type", pc.getType(), true);
			String autoNameChild = FrameworkUtil.autoName(_context, charType, "1",
					PSSchemaConst.SYM_POLICY_PERFORMANCECHAR, null, null, false, false);
			perfCharId = autoNameChild;
		} catch (FrameworkException ex) {
			DBUtil.abortTransaction();
			throw new PerformanceSpecInternalException(ex.getLocalizedMessage());
		}

		DomainRelationship dr = null;
		try {
			String parentRP = PSSchemaConst.REL_PERFORMANCECHAR;
			// create with autoname
			childObject = DomainObject.newInstance(_context, perfCharId);
			RelationshipType rt = new RelationshipType(parentRP);
			// The parent is the from side of the PerformanceChar connection. dr is kept because
			// its physical id feeds both the sequence update and the relationship event below.
			dr = childObject.addFromObject(_context, rt, parentId);
			if (PSSchemaConst.TYPE_MEASUREMENTCHAR.equalsIgnoreCase(pc.getType())) {
				// Interfaces are added before setAttributeValues, so any limit attributes in the
				// model's map can be written in the same call.
				applyInterfacesDuringCreateIfLimitsAreNotDisabled(perfCharId);
			}
			childObject.setDescription(_context, pc.getDescription());

			// Update attributes
			Map<String, String> attrMap = pc.getAttributeMap();
			// Blank values are dropped from the model's own map, which is changed in place, so
			// empty inputs are not written to the object.
			retainRequiredAttributesMap(attrMap);
			childObject.setAttributeValues(_context, attrMap);

		} catch (FrameworkException ex) {
			DBUtil.abortTransaction();
			throw new PerformanceSpecInternalException(ex.getLocalizedMessage());
		}
		// A failure while linking test methods aborts the transaction and surfaces as the
		// exception addTestMethodsTo throws.
		try {
			if (CommonUtil.isNotNullNotEmpty(pc.getTestMethods())) {
				addTestMethodsTo(perfCharId, StringList.create(pc.getTestMethods()));
			}
		} catch (PerformanceSpecInternalException e) {
			DBUtil.abortTransaction();
			throw e;
		}
		
		try {			
			// Runs only after the connection exists, because the new sequence is derived from the
			// characteristics the parent reports at that point.
			autoSequencePerformanceCharOnCreate(parentId, dr.getPhysicalId(_context));
			
			String childId = childObject.getPhysicalId(_context);
			String parentId2childConnId = dr.getPhysicalId(_context);
			
			// Event Source
			PerformanceSpecDAOUtil.loggingEventSourceOnType(_context, childId, "Create");
			PerformanceSpecDAOUtil.loggingEventSourceOnRel(_context, parentId2childConnId, childId, parentId, "Create");
			
			// The commit comes last, so a failure while logging either event also rolls back the
			// object and its connections.
			DBUtil.commitTransaction();
			return childId;
		} catch (PerformanceSpecInternalException e) {
			DBUtil.abortTransaction();
			throw e;
		} catch (MatrixException e) {
			DBUtil.abortTransaction();
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}

	/**
	 * Removes entries whose value is the empty string. Removal goes through the key-set iterator,
	 * so it does not trigger a ConcurrentModificationException. Example: {Notes="", Priority="2"}
	 * becomes {Priority="2"}.
	 */
	private void retainRequiredAttributesMap(Map<String, String> attributeMap) {
		Iterator<String> itr = attributeMap.keySet().iterator();
		while (itr.hasNext()) {
			String key = itr.next();
			String value = attributeMap.get(key);
			if (value.equals("")) {
				itr.remove();
			}
		}
	}

	/**
	 * This method adds the Specification Limits and Routine Release Limits
	 * interfaces unless they are disabled.
	 */
	private void applyInterfacesDuringCreateIfLimitsAreNotDisabled(String perfCharId)
			throws PerformanceSpecInternalException {
		BusinessObject pc = null;
		BusinessInterface bi = null;
		try {
			// Each flag is checked on its own, so a characteristic can get both interfaces, one of
			// them, or none.
			pc = new BusinessObject(perfCharId);
			if (!isSpecificationLimitsDisabled()) {
				bi = new BusinessInterface(PSSchemaConst.INTERFACE_CHAR_SL, _context.getVault());
				pc.addBusinessInterface(_context, bi);
			}
			if (!isRoutineReleaseLimitsDisabled()) {
				bi = new BusinessInterface(PSSchemaConst.INTERFACE_CHAR_RRL, _context.getVault());
				pc.addBusinessInterface(_context, bi);

			}
		} catch (MatrixException e) {
			// Aborting here ends the caller's transaction before the wrapped exception leaves this
			// method.
			DBUtil.abortTransaction();
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}

	}
	
	/**
	 * Removes each named interface from the object in list order, using the thread's current
	 * context. The first failure throws PerformanceSpecException; interfaces earlier in the list
	 * stay removed.
	 */
	public static void removeInterfaces(String objectId, StringList interfaceList) throws PerformanceSpecException {
		BusinessInterface bi = null;
		Context context = PerformanceSpecContext.get();
		DomainObject dobj = null;
		try {
			dobj = DomainObject.newInstance(context, objectId);
		} catch (FrameworkException e) {
			throw new PerformanceSpecException(e);
		}
		for (Iterator<String> iterator = interfaceList.iterator(); iterator.hasNext();) {
			String interfaceName = iterator.next();
			try {
				bi = new BusinessInterface(interfaceName, context.getVault());
				dobj.removeBusinessInterface(context, bi);
			} catch (MatrixException e) {
				throw new PerformanceSpecException(e);
			}
		}
	}

	/**
	 * Updates the description and attributes of an existing characteristic without opening a
	 * transaction of its own. The description is written first, when non-empty. Enterprise
	 * attributes are merged into the model's attribute map and customer attributes are translated
	 * and added. The parent edit check runs next; then measurement interfaces are added if needed
	 * and the attributes are written. Framework errors whose message reports missing modify access
	 * become the localized no-modify-access message.
	 */
	public void updatePerformanceChar(String parentId, String perfCharId, PerformanceChar pc)
			throws PerformanceSpecInternalException {
		try {
			// find the performancechar
			DomainObject perfChar = DomainObject.newInstance(_context, perfCharId);

			if (UIUtil.isNotNullAndNotEmpty(pc.getDescription())) {
				perfChar.setDescription(_context, pc.getDescription());
			}

			// Update attributes
			Map attrMap = pc.getAttributeMap();

			// Enterprise values overwrite model attributes with the same key, because putAll
			// replaces existing entries.
			if (pc.getEnterpriseAttributes() != null && !pc.getEnterpriseAttributes().isEmpty()) {
				attrMap.putAll(pc.getEnterpriseAttributes());
			}
			// customer attributes
			if (pc.getCustomerAttributes() != null && !pc.getCustomerAttributes().isEmpty()
					) {
				CommonDAOERImpl commoDao = new CommonDAOERImpl();
				List<IPLMDictionaryPublicInterfaceItf> interfacesList = commoDao.getClassesInterfaces("PerformanceChar",
						"class");
				String language = PerformanceSpecContext.get().getSession().getLanguage();

					// Only customer values that are maps are processed, and each of their entries
					// is matched by attribute name against the attributes of every PerformanceChar
					// dictionary interface. A key starting with XP_PerformanceChar is matched by
					// its second dot-separated segment, but written back under the full key kept
					// in key_new. Example: inner key "XP_PerformanceChar_A.Color" is matched as
					// "Color" and stored as "XP_PerformanceChar_A.Color".
					pc.getCustomerAttributes().forEach((key, value) -> {
					if (value instanceof Map) {

						((Map) value).forEach((mapKey, mapValue) -> {
							String key_new = (String) mapKey;
							if (((String) mapKey).startsWith("XP_PerformanceChar")) {

								String[] mapKey_modified = ((String) mapKey).split("\\.");
								mapKey = mapKey_modified[1];
							}
							for (IPLMDictionaryPublicInterfaceItf interfaceItf : interfacesList) {
								// choiceMap is rebuilt for each interface and maps each authorized
								// stored value to its display text in the session language.
								Map<String, String> choiceMap = new HashMap<String, String>();
								try {
									List<IPLMDictionaryPublicAttributeItf> attrList = (List<IPLMDictionaryPublicAttributeItf>) (List) interfaceItf
											.getAttributes(_context, true);
									for (IPLMDictionaryPublicAttributeItf iplmattr : attrList) {
										if (iplmattr.getName().equals(mapKey)) {
											try {
												// For a range attribute, the submitted display text
												// is looked up among the display texts and the
												// matching stored value is written. Example:
												// authorized value "V1" shown as "Blue", submitted
												// "Blue", writes "V1". An attribute without a range
												// takes the submitted value unchanged. A lookup
												// error is printed and that attribute is skipped.
												if (iplmattr.hasRangeDefined(_context)) {
													List<String> choiceRangeList = iplmattr
															.getAuthorizedValues(_context);
												
														// j advances in step with the for-each, so
														// choiceRangeList.get(j) is the same element as
														// value1.
														int j = 0;

														for (String value1 : choiceRangeList) {

															String value2 = null;
															try {
																value2 = iplmattr.getNLSValueForRange(_context,
																		choiceRangeList.get(j), language);
															} catch (MatrixException e1) {
																e1.printStackTrace();
															}
															choiceMap.put(choiceRangeList.get(j), value2);
															j++;

														}

											
													for (Map.Entry<String, String> entry : choiceMap.entrySet()) {
														if (entry.getValue().equals(mapValue.toString())) {
															attrMap.put((String) key_new, entry.getKey());
														}

													}
												} else {
													attrMap.put((String) key_new, mapValue);
												}

											} catch (MatrixException e1) {
												e1.printStackTrace();
											}
										}
									}
								} catch (MatrixException e1) {
									e1.printStackTrace();
								}
							}
						});
					}

				});
			}
			Pattern specCharPattern = new Pattern(PSSchemaConst.REL_PERFORMANCECHAR);
			Pattern charPattern = new Pattern(PSSchemaConst.TYPE_PERFORMANCECHAR);
			// The parent edit check runs after the description write above but before any
			// attribute write.
			boolean editAccess = PerformanceSpecDAOUtil.isChangeValid(_context, parentId);
			if (editAccess == false) {
				String errorMsg = PSResourceHandler
						.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceChar.NoModifyAccess");
				throw new PerformanceSpecInternalException(errorMsg);
			}
			// Nothing is written when the map ends up empty. For measurement characteristics, the
			// interfaces already on the object are read first, so only missing limit interfaces
			// are added.
			if (attrMap != null && !attrMap.isEmpty()) {
				if (PSSchemaConst.TYPE_MEASUREMENTCHAR.equals(pc.getType())) {
					StringList presentCharInterfaces = getAppliedInterfacesOnMC(perfChar);
					applyInterfacesDuringModifyIfRequired(perfChar, presentCharInterfaces, attrMap);
				}
				perfChar.setAttributeValues(_context, attrMap);
			}

			// Event Source
			PerformanceSpecDAOUtil.loggingEventSourceOnType(_context, perfCharId, "Update");
		} catch (FrameworkException fe) {
			// Access failures are recognized by substrings of the framework message. If that
			// wording differs, the failure goes down the generic branch with the raw message.
			String fe_msg = fe.getLocalizedMessage();
			if (fe_msg.contains("No modify access to business object") || fe_msg.contains("No 'modify' access on Attribute")) {
				String errorMsg = PSResourceHandler
						.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceChar.NoModifyAccess");
				throw new PerformanceSpecInternalException(errorMsg);
			} else {
				throw new PerformanceSpecInternalException(fe.getLocalizedMessage());
			}
		}

	}

	/**
	 * Copies the names of the interfaces currently on the object into a StringList used for
	 * contains checks.
	 */
	private StringList getAppliedInterfacesOnMC(DomainObject perfChar) throws PerformanceSpecInternalException {
		BusinessInterfaceList interfaceList = null;
		try {
			interfaceList = perfChar.getBusinessInterfaces(_context);
		} catch (MatrixException e) {
			throw new PerformanceSpecInternalException(e);
		}
		String[] interfaceNameArray = interfaceList.getNames();
		StringList interfaceNamesAsList = StringList.create(new String[] {});
		for (String strItfName : interfaceNameArray) {
			interfaceNamesAsList.add(strItfName);
		}
		return interfaceNamesAsList;
	}

	/**
	 * For each limit group, the first of its four attribute names found in attrMap decides the
	 * outcome. If the group's interface is not yet on the object it is added, then the loop
	 * breaks, so each interface is added at most once. A map with none of a group's names leaves
	 * that group alone. Example: an attrMap holding only the upper specification limit adds the
	 * specification-limit interface and not the routine-release one.
	 */
	private void applyInterfacesDuringModifyIfRequired(DomainObject perfChar, StringList presentCharInterfaces,
			Map<String, String> attrMap) throws PerformanceSpecInternalException {
		BusinessObject pc = new BusinessObject(perfChar);
		BusinessInterface bi = null;

		for (Iterator<String> iterator = getRoutineReleaseLimitAttributeNames().iterator(); iterator.hasNext();) {
			String rrlAttrName = iterator.next();
			if (attrMap.containsKey(rrlAttrName)) {
				try {
					if (!presentCharInterfaces.contains(PSSchemaConst.INTERFACE_CHAR_RRL)) {
						bi = new BusinessInterface(PSSchemaConst.INTERFACE_CHAR_RRL, _context.getVault());
						pc.addBusinessInterface(_context, bi);
					}
				} catch (MatrixException e) {
					throw new PerformanceSpecInternalException(e);
				}
				break;
			}
		}

		for (Iterator<String> iterator = getSpecificationLimitAttributeNames().iterator(); iterator.hasNext();) {
			String slAttrName = iterator.next();
			if (attrMap.containsKey(slAttrName)) {
				try {
					if (!presentCharInterfaces.contains(PSSchemaConst.INTERFACE_CHAR_SL)) {
						bi = new BusinessInterface(PSSchemaConst.INTERFACE_CHAR_SL, _context.getVault());
						pc.addBusinessInterface(_context, bi);
					}
				} catch (MatrixException e) {
					throw new PerformanceSpecInternalException(e);
				}
				break;
			}
		}
	}

	/**
	 * Builds a MeasurementChar or DescriptiveChar model from one info read. Inclusion flags use
	 * Boolean.valueOf, so a missing value, or any text other than "true", reads as false. The
	 * sequence is the first value of the connection sequence list, parent ids come from the
	 * PerformanceChar connections, and test ids come from getTestMethodsOf. Any exception is
	 * rethrown as PerformanceSpecInternalException with its message.
	 */
	@Override
	public PerformanceChar getPerformanceChar(String perfCharId) throws PerformanceSpecInternalException {
		// selectables
		String minProjection = PSSchemaConst.SELECT_ATTR_MC_MIN;
		String maxProjection = PSSchemaConst.SELECT_ATTR_MC_MAX;
		String targetProjection = PSSchemaConst.SELECT_ATTR_MC_TARGET;
		String dimensionProjection = PSSchemaConst.SELECT_ATTR_MC_DIMENSION;
		String unitOfMeasureProjection = PSSchemaConst.SELECT_ATTR_MC_STORAGEUNIT;
		String lowerSpecLimProjection = PSSchemaConst.SELECT_ATTR_MC_LOWERSPEC;
		String lowerRoutineLimProjection = PSSchemaConst.SELECT_ATTR_MC_LOWERROUTINE;
		String upperSpecLimProjection = PSSchemaConst.SELECT_ATTR_MC_UPPERSPEC;
		String upperRoutineLimProjection = PSSchemaConst.SELECT_ATTR_MC_UPPERROUTINE;
		String isAggregateProjection = PSSchemaConst.SELECT_ATTR_PC_ISAGGREGATE;
		String appliesToProjection = PSSchemaConst.SELECT_ATTR_PC_APPLIESTO;
		String authorizedValuesProjection = PSSchemaConst.SELECT_ATTR_MC_AUTHORIZEDVALUES;
		// Selects the physical ids of the parents reached over incoming PerformanceChar
		// connections. relSequence selects the sequence attribute on those same connections.
		String projectionParentId = CommonUtil.strcat("to[", PSSchemaConst.REL_PERFORMANCECHAR, "].from.",
				"physicalid");
		String relSequence = CommonUtil.strcat("to[", PSSchemaConst.REL_PERFORMANCECHAR, "].",
				PSSchemaConst.SELECT_ATTR_SEQUENCE);
		String typeProjection = "type";
		String targetProjectionForDC = PSSchemaConst.SELECT_ATTR_DC_TARGET;
		String isMinIncludedProjection = PSSchemaConst.SELECT_ATTR_MC_ISMININCLUDED;
		String isMaxIncludedProjection = PSSchemaConst.SELECT_ATTR_MC_ISMAXINCLUDED;
		String attrRRLLowerIsIncluded = PSSchemaConst.SELECT_ATTR_RRL_LOWERINCLUDED;
		String attrRRLUpperIsIncluded = PSSchemaConst.SELECT_ATTR_RRL_UPPERINCLUDED;
		String attrSLLowerIsIncluded = PSSchemaConst.SELECT_ATTR_SL_LOWERINCLUDED;
		String attrSLUpperIsIncluded = PSSchemaConst.SELECT_ATTR_SL_UPPERINCLUDED;

		StringList busSelectables;
		PerformanceChar perfChar = null;
		try {

			busSelectables = StringList.asList(typeProjection, targetProjectionForDC, dimensionProjection,
					unitOfMeasureProjection, lowerSpecLimProjection, lowerRoutineLimProjection, minProjection,
					targetProjection, isAggregateProjection, maxProjection, upperSpecLimProjection,
					upperRoutineLimProjection, isMinIncludedProjection, isMaxIncludedProjection,
					attrRRLLowerIsIncluded, attrRRLUpperIsIncluded, attrSLLowerIsIncluded, attrSLUpperIsIncluded);

			// These four selects are appended to the object selectables and are also passed
			// separately as the relationship list argument of CommonDAOERImpl.getInfo.
			List<String> relSelectables = Arrays.asList(appliesToProjection, authorizedValuesProjection,
					projectionParentId, relSequence);
			busSelectables.addAll(relSelectables);

			// 2. Read the characteristic info
			Map<String, Object> charMapInfo = CommonDAOERImpl.getInfo(_context, perfCharId, busSelectables,
					relSelectables, false);

			PerformanceSpecDAOUtil.toJsonObject(new ObjectMapper().writeValueAsString(charMapInfo));

			// 3. Add attributes as per char type
			String type = (String) charMapInfo.get(typeProjection);
			// Any type other than the two cases leaves perfChar null, so the call below fails. The
			// catch at the end turns that failure into PerformanceSpecInternalException.
			switch (type) {
			case "MeasurementCharacteristic":
				perfChar = new MeasurementChar();
				// parse inputs from response
				((MeasurementChar) perfChar).setDimension((String) charMapInfo.get(dimensionProjection));
				((MeasurementChar) perfChar).setStorageUnit((String) charMapInfo.get(unitOfMeasureProjection));
				((MeasurementChar) perfChar).setMin((String) charMapInfo.get(minProjection));
				((MeasurementChar) perfChar).setTarget((String) charMapInfo.get(targetProjection));
				((MeasurementChar) perfChar).setMax((String) charMapInfo.get(maxProjection));
				((MeasurementChar) perfChar).setIsMinIncluded(Boolean.valueOf((String) charMapInfo.get(isMinIncludedProjection))); 		
				((MeasurementChar) perfChar).setIsMaxIncluded(Boolean.valueOf((String) charMapInfo.get(isMaxIncludedProjection)));
				((MeasurementChar) perfChar).setLowerRoutineReleaseLimit((String) charMapInfo.get(lowerRoutineLimProjection));
				((MeasurementChar) perfChar).setUpperRoutineReleaseLimit((String) charMapInfo.get(upperRoutineLimProjection));
				((MeasurementChar) perfChar).setIsLowerRoutineReleaseLimitIncluded(Boolean.valueOf((String) charMapInfo.get(attrRRLLowerIsIncluded)));
				((MeasurementChar) perfChar).setIsUpperRoutineReleaseLimitIncluded(Boolean.valueOf((String) charMapInfo.get(attrRRLUpperIsIncluded)));
				((MeasurementChar) perfChar).setLowerSpecificationLimit((String) charMapInfo.get(lowerSpecLimProjection));
				((MeasurementChar) perfChar).setUpperSpecificationLimit((String) charMapInfo.get(upperSpecLimProjection));
				((MeasurementChar) perfChar).setIsLowerSpecificationLimitIncluded(Boolean.valueOf((String) charMapInfo.get(attrSLLowerIsIncluded)));
				((MeasurementChar) perfChar).setIsUpperSpecificationLimitIncluded(Boolean.valueOf((String) charMapInfo.get(attrSLUpperIsIncluded)));
				break;
			case "DescriptiveCharacteristic":
				perfChar = new DescriptiveChar();
				break;
			default:
				break;
			}
			perfChar.setIsAggregated(Boolean.valueOf((String) charMapInfo.get(isAggregateProjection)));
			// With several parents, the sequence list holds one value per connection and only the
			// first is kept.
			perfChar.setSequence((String) ((StringList) charMapInfo.get(relSequence)).getElement(0));
			perfChar.setPerformanceSpecIds(
					CommonUtil.getStringListFromObject((Object) charMapInfo.get(projectionParentId)));
			// 4. Add Ongoing Test ids
			List<Map> testMethods = getTestMethodsOf(perfCharId);
			StringList listTestIds = StringList.create(new String[] {});
			for (int tm = 0; tm < testMethods.size(); tm++) {
				listTestIds.add((String) testMethods.get(tm).get("physicalid"));
			}
			perfChar.setTestMethods(listTestIds);
			return perfChar;
		} catch (Exception fe) {
			throw new PerformanceSpecInternalException(fe.getLocalizedMessage());
		}

	}

	/**
	 * Returns the test method objects reached from the characteristic over outgoing
	 * PerformanceTest connections, one level deep. Each comes as a map with physicalid, name,
	 * owner, description and "title", the last renamed from the Title select by updateKeys.
	 */
	public List<Map> getTestMethodsOf(String targetId) throws PerformanceSpecInternalException {
		DomainObject dobj = null;
		try {
			dobj = DomainObject.newInstance(_context, targetId);
		} catch (FrameworkException e1) {
			throw new PerformanceSpecInternalException(e1.getLocalizedMessage());
		}
		Pattern relPattern = new Pattern(PSSchemaConst.REL_PERFORMANCETEST);
		Pattern typePattern = new Pattern(PSSchemaConst.TYPE_TESTMETHODSPECIFICATION);
		MapList mapList = null;
		try {
			mapList = dobj.getRelatedObjects(_context, // context
					relPattern.getPattern(), // relationship pattern
					typePattern.getPattern(), // object pattern
					StringList.create(new String[] {"physicalid", "name", "owner", "description", "attribute[Title].value" }), // object selects
					StringList.create(new String[] {}), // relationship selects
					false, // to direction
					true, // from direction
					(short) 1, // recursion level
					null, // object where clause
					null, // relationship where clause
					0); // limit
		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
		
		return updateKeys(mapList);
	}

	/**
	 * Resolves pcId to an object and delegates to the overload that does the connecting and event
	 * logging.
	 */
	public boolean addTestMethodsTo(String pcId, List<String> listTestIds) throws PerformanceSpecInternalException {
		DomainObject mct = null;
		try {
			mct = DomainObject.newInstance(_context, pcId);
		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
		return addTestMethodsTo(mct,listTestIds);
	}

	/**
	 * Connects every listed test id in one addRelatedObjects call; the returned map, keyed by test
	 * id, gives the new connection for each. Each connection's physical id is then read by MQL and
	 * logged as a Create event. Returns true unless a FrameworkException is thrown.
	 */
	private boolean addTestMethodsTo(DomainObject mct, List<String> listTestIds) throws PerformanceSpecInternalException {		
		String relstring = PSSchemaConst.REL_PERFORMANCETEST;
		RelationshipType relType = new RelationshipType(relstring);
		// Copied into an array because addRelatedObjects takes String[].
		String[] strArray = new String[listTestIds.size()];
		listTestIds.toArray(strArray);
		try {
			Map<String, String> oidMapOfNewConnectionMap = mct.addRelatedObjects(_context, relType, true, strArray);
			String mctObjectId = mct.getPhysicalId(_context);
			for (String newConnectedIds : listTestIds) {
				if(oidMapOfNewConnectionMap.containsKey(newConnectedIds)) {
					List<String> argsList = new ArrayList<String>();
					argsList.add(oidMapOfNewConnectionMap.get(newConnectedIds));
					argsList.add("physicalid");
			    	DBUtil.pushContext();
					String relID = DBUtil.executeMQL("print connection $1 select $2 dump", argsList);
					DBUtil.popContext();
					PerformanceSpecDAOUtil.loggingEventSourceOnRel(_context, relID, newConnectedIds, mctObjectId, "Create");
				}
			}			
		} catch (FrameworkException e) {
			String fe_msg = e.getLocalizedMessage();
			throw new PerformanceSpecInternalException(fe_msg);
		} catch (MatrixException e1) {
		}
		return true;
	}

	/**
	 * Resolves childId to an object and removes its PerformanceTest connections to the listed
	 * tests. Listed ids that are not connected are ignored.
	 */
	public boolean removeTestMethodsFrom(String childId, List<String> listTestIds)
			throws PerformanceSpecInternalException {
		DomainObject mct = null;
		try {
			mct = DomainObject.newInstance(_context, childId);
		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
		return removeTestMethodsFrom(childId, mct, listTestIds);

	}

	/**
	 * Finds the characteristic's PerformanceTest connections one level down. For each connected
	 * test named in listTestIds, it keeps the connection id and the test id in two lists filled
	 * together, so index i pairs a connection with its test. Each connection's physical id is read
	 * and logged as a Delete event before all are disconnected in one call, because the connection
	 * must still exist to be printed. Returns true, including when nothing matched.
	 */
	private boolean removeTestMethodsFrom(String childId, DomainObject mct, List<String> listTestIds)
			throws PerformanceSpecInternalException {
		Pattern relPattern = new Pattern(PSSchemaConst.REL_PERFORMANCETEST);
		Pattern typePattern = new Pattern(PSSchemaConst.TYPE_TESTMETHODSPECIFICATION);
		MapList mapList = null;
		try {
			mapList = mct.getRelatedObjects(_context, relPattern.getPattern(), // relationship
					// pattern
					typePattern.getPattern(), // object pattern
					StringList.create(new String[] { "physicalid" }), // object selects
					StringList.create(new String[] { "id" }), // relationship selects
					false, // to direction
					true, // from direction
					(short) 1, // recursion level
					null, // object where clause
					null, 0);
		} catch (FrameworkException e1) {
			throw new PerformanceSpecInternalException(e1.getLocalizedMessage());
		}

		StringList relIdList = StringList.create(new String[0]);
		// test ids in the same order as their connection ids
		StringList relTestIdList = StringList.create(new String[0]);
		for (int i = 0; i < mapList.size(); i++) {
			Map<String, String> test = (Map<String, String>) mapList.get(i);
			String idTest = test.get("physicalid");
			if (listTestIds.contains(idTest)) {
				relIdList.add(test.get("id"));
				relTestIdList.add(idTest);
			}
		}
		Object[] tempList = listTestIds.toArray();
		Object[] temprelList = relIdList.toArray();
		// Copied into a String[] because DomainRelationship.disconnect takes an array of
		// connection ids.
		String[] relarrList = new String[relIdList.size()];
		for (int i = 0; i < temprelList.length; i++) {
			relarrList[i] = (String) temprelList[i];
		}
		if (relarrList.length > 0) {
			try {
				for(int i = 0;i<relarrList.length;i++) {
					List<String> argsList = new ArrayList<String>();
					String connectedItemId = relarrList[i];
					String strTestID = relTestIdList.get(i);
					argsList.add(connectedItemId);
					argsList.add("physicalid");
					String relID = DBUtil.executeMQL("print connection $1 select $2 dump", argsList);
					PerformanceSpecDAOUtil.loggingEventSourceOnRel(_context, relID, strTestID, childId, "Delete");
				}
				DomainRelationship.disconnect(_context, relarrList, true);
			} catch (FrameworkException e) {
				throw new PerformanceSpecInternalException(e.getLocalizedMessage());
			}
		}
		return true;
	}

	@Override
	public void disconnectChar(String parentId, String perfCharId) throws PerformanceSpecInternalException {
		CommonDAOERImpl commonDao = new CommonDAOERImpl();
		commonDao.disconnect(parentId, perfCharId, PSSchemaConst.REL_PERFORMANCECHAR);
	}

	/**
	 * Returns whatever CommonDAOERImpl.connect returns for the new PerformanceChar connection.
	 */
	@Override
	public String connectChar(String parentId, String perfCharId) throws PerformanceSpecInternalException {
		CommonDAOERImpl commonDao = new CommonDAOERImpl();
		return commonDao.connect(parentId, perfCharId, PSSchemaConst.REL_PERFORMANCECHAR);
	}

	/**
	 * Writes the sequence attribute on one connection as its decimal string, so 3 becomes "3". Any
	 * failure is rethrown as PerformanceSpecInternalException.
	 */
	@Override
	public void updateSequenceNumber(String relId, int sequence) throws PerformanceSpecInternalException {
		Map<String, String> attributeMap = new HashMap<String, String>();
		attributeMap.put(PSSchemaConst.ATTR_SEQUENCE, String.valueOf(sequence));

		try {
			CommonDAOERImpl commonDao = new CommonDAOERImpl();
			commonDao.updateAttributeOnConnection(relId, attributeMap);
		} catch (Exception ex) {
			throw new PerformanceSpecInternalException(ex.getLocalizedMessage());
		}
	}

	/**
	 * Counts the specification's characteristics, reading only the sequence attribute, and writes
	 * that count as the sequence of relId. createPerformanceChar calls this after connecting the
	 * new characteristic, so when the read sees that connection the count includes it: a
	 * specification with two characteristics gives the third one sequence 3. Both calls run
	 * between DBUtil.pushContext and popContext, with popContext in finally.
	 */
	private void autoSequencePerformanceCharOnCreate(String performanceSpecId, String relId)
			throws PerformanceSpecInternalException {
		List<String> attributes = new ArrayList<String>();
	    attributes.add(PSSchemaConst.SELECT_ATTR_SEQUENCE);
		
	    List<String> busSelectables = new ArrayList<String>();
	    
        List<Map<String, Object>> existingChars = null;
        
        try {
        	DBUtil.pushContext();
            existingChars = PerformanceSpecDAOUtil.getPerformanceCharOfSpec(performanceSpecId, busSelectables, attributes);
        } catch (Exception e) {
            throw new PerformanceSpecInternalException(e.getLocalizedMessage());
        }finally{
        	DBUtil.popContext();
        }
        int newSequence = existingChars.size();
        //set attribute value
    	Map<String, String> attributeMap = new HashMap<String, String>();
    	attributeMap.put(PSSchemaConst.ATTR_SEQUENCE, String.valueOf(newSequence));
    	
    	try {
    		DBUtil.pushContext();
			CommonDAOERImpl commonDao = new CommonDAOERImpl();
			commonDao.updateAttributeOnConnection(relId, attributeMap);
		} catch (Exception e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}finally{
			DBUtil.popContext();
		}	
    	
	}

	/**
	 * Lists the specifications a characteristic hangs under. It follows PerformanceChar
	 * connections in the to direction, one level, and returns each specification's physicalid with
	 * the connection's id.
	 */
	public static List<Map<String, Object>> getPerformanceSpecs(String charPId) throws PerformanceSpecInternalException{
        StringList selectedAttributes = new StringList();
        StringList selectedRelAttributes = new StringList();
        
        selectedAttributes.add("physicalid");
        selectedRelAttributes.add("id");
        
        Pattern relationshipPerSpecPattern =new Pattern(PSSchemaConst.REL_PERFORMANCECHAR);
        Pattern typePerSpecPattern =new Pattern(PSSchemaConst.TYPE_PERFORMANCESPEC);
        
        return PerformanceSpecDAOUtil.getRelatedObjects(
            charPId,//objectId, 
            relationshipPerSpecPattern.getPattern(),//relationshipPattern, 
            typePerSpecPattern.getPattern(),//typePattern, 
            selectedAttributes,//objectSelects, 
            selectedRelAttributes, //relationshipSelects,
            true,//getTo,
            false,//getFrom,
            1//recurseToLevel
        );
    }

	/**
	 * Removes a characteristic from one specification in its own transaction and returns true. The
	 * characteristic's parent connections and the specification's characteristics are read first.
	 * If this specification is the only parent, the test links are cut and the object is deleted;
	 * otherwise only the connection to this specification is removed. Delete events are logged
	 * only when isChangeValid accepts the characteristic. The remaining characteristics are then
	 * renumbered. Any exception aborts the transaction.
	 */
	public boolean deletePerformanceChar(String perfSpecId, String perfCharId)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		try {
			DBUtil.startTransaction();
			try {
				StringList selectedAttrs = new StringList();
				StringList selectedRelAttrs = new StringList();
				selectedAttrs.add("physicalid");
				selectedRelAttrs.add("id");
				// The sequence select lets autoSequencePerformanceCharOnDelete order the
				// specification's characteristics.
				selectedRelAttrs.add(PSSchemaConst.SELECT_ATTR_SEQUENCE);
			
				List<Map<String, Object>> listslctChar = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> listslctspec = new ArrayList<Map<String, Object>>();
				try {
					DBUtil.pushContext();
					listslctChar = PerformanceSpecDAOUtil.getPerformanceSpecOfChar(perfCharId, selectedAttrs, selectedRelAttrs);
					
					listslctspec = PerformanceSpecDAOUtil.getPerformanceCharOfSpec(perfSpecId, selectedAttrs, selectedRelAttrs);
				} catch (Exception e) {
					throw new PerformanceSpecInternalException(e.getLocalizedMessage());
				} finally {
					DBUtil.popContext();
				}
				List<String> inputs = new ArrayList<String>();
				inputs.add(perfCharId);
				inputs.add("to[PerformanceChar].id");
			    String	relId = DBUtil.executeMQL("print bus $1 select $2 dump", inputs);
			    // A shared characteristic has a connection to each parent: keep the one to this specification.
			    for (Map<String, Object> parent : listslctChar) {
			    	if (perfSpecId.equals(parent.get("physicalid"))) relId = (String) parent.get("id");
			    }
			    List<String> argsList = new ArrayList<String>();
				argsList.add(relId);
				argsList.add("physicalid");
			    // Reads the physical id of the chosen connection, which the relationship Delete
			    // event needs.
			    String    relID = DBUtil.executeMQL("print connection $1 select $2 dump", argsList);
				boolean flag = PerformanceSpecDAOUtil.isChangeValid(_context, perfCharId);
				if (flag) {
					// Event Source
					PerformanceSpecDAOUtil.loggingEventSourceOnType(_context, perfCharId, "Delete");
					PerformanceSpecDAOUtil.loggingEventSourceOnRel(_context, relID, perfCharId, perfSpecId, "Delete");
				}
				// A single parent connection means only this specification uses the
				// characteristic, so the object itself is deleted.
				if (listslctChar.size() == 1) {
					List<Map> testMethods = getTestMethodsOf(perfCharId);
					for(int tm = 0;tm < testMethods.size();tm++) {
						Map<String, String> test = (Map) testMethods.get(tm);
						String idTest = test.get("physicalid");
						new CommonDAOERImpl().disconnect(perfCharId,idTest,PSSchemaConst.REL_PERFORMANCETEST);
					}
					new CommonDAOERImpl().delete(perfCharId);
				} else {
					for (Map<String, Object> parent : listslctChar) {
						if(parent.get("physicalid").equals(perfSpecId)) {
							new CommonDAOERImpl().disconnect((String) parent.get("id"));
						}
					}
				}
				// listslctspec was read before the delete, so it still lists the removed
				// characteristic. The renumbering uses that entry's old sequence to know where to
				// start.
				autoSequencePerformanceCharOnDelete(listslctspec, perfCharId);
			} catch (Exception e) {
				throw new PerformanceSpecInternalException(e.getLocalizedMessage());
			}
			DBUtil.commitTransaction();
			return true;
		} catch (Exception e) {
			DBUtil.abortTransaction();
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}

	/**
	 * Closes the gap left by a removed characteristic. Connection ids are ordered by sequence in a
	 * TreeMap, the removed one is taken out, and every later connection gets its new 1-based
	 * position. Example: sequences 1,2,3,4 with 2 removed leave [c1,c3,c4]; the loop starts at
	 * index 1 and gives c3 sequence 2 and c4 sequence 3. If the removed entry's sequence equals
	 * the list size, nothing is written. Two entries with the same sequence keep only the later
	 * connection in the map.
	 */
	@SuppressWarnings("unchecked")
	private void autoSequencePerformanceCharOnDelete(List<Map<String, Object>> listslctChar, String perfCharId)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		int relSequence = -1;
		String charRelId = null, relId2 = null;
		
		Map<Integer, String> lstChildId = new TreeMap();
		LinkedList<String> list = new LinkedList<String>();
		if (null != listslctChar && !listslctChar.isEmpty()) {
		for (Map<String, Object> charInfo : listslctChar) {
			charRelId = (String) charInfo.get("id");
			String chilId = (String) charInfo.get("physicalid");			
			// Integer.parseInt throws NumberFormatException for a null or non-numeric sequence,
			// and deletePerformanceChar rethrows it.
			Integer sequence = Integer.parseInt(((String) charInfo.get(PSSchemaConst.SELECT_ATTR_SEQUENCE)));
			lstChildId.put(sequence, charRelId);
			if (chilId.equalsIgnoreCase(perfCharId)) {
				relId2 = charRelId;
				relSequence = sequence;
				if (relSequence == listslctChar.size()) { // If it is the last child no need to change sequence
					return;
				}
			}
		}
		}
		
		Iterator<Integer> itr1 = lstChildId.keySet().iterator();
		while (itr1.hasNext()) {
			Integer seq = (Integer) itr1.next();
			list.add(lstChildId.get(seq));
		}
		
		int temp = list.indexOf(relId2);
		list.remove(temp);
		for(int index = relSequence - 1; index < list.size() ; index++){
			Map<String, String> attributeMap = new HashMap<String, String>();
			String nextRecord = list.get(index);
			int sequenceNumber = index + 1;
			attributeMap.put(PSSchemaConst.ATTR_SEQUENCE, String.valueOf(sequenceNumber));	
			try {	
				// Each write runs between pushContext and popContext. The pop sits in finally, so
				// it happens even when the update throws.
				DBUtil.pushContext();
				CommonDAOERImpl commonDao = new CommonDAOERImpl();
				commonDao.updateAttributeOnConnection(nextRecord, attributeMap);
			} catch(Exception e) {
				throw new PerformanceSpecInternalException(e.getLocalizedMessage());
			}finally {
				DBUtil.popContext();
			}
		}				
	}
 
	/**
	 * Deletes each listed characteristic through deletePerformanceChar, each in its own
	 * transaction. Returns one single-entry map per id, holding true. The first failure stops the
	 * loop, and characteristics already deleted stay deleted.
	 */
	public List<Map<String, Boolean>> deleteAll(String perfSpecId, List<String> perfCharList) throws PerformanceSpecInternalException {
		List<Map<String, Boolean>> respList = new ArrayList<Map<String, Boolean>>();
		Map<String, Boolean> deleteStatus = null;
		try {
			for (String perfChar : perfCharList) {
				deleteStatus = new HashMap<String, Boolean>();
				deleteStatus.put(perfChar, deletePerformanceChar(perfSpecId, perfChar));
				respList.add(deleteStatus);
			}
		} catch (Exception e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
		return respList;
	}

	/**
	 * Empties a specification in one transaction. For each characteristic, the value selected by
	 * PSSchemaConst.toPCharRelSel("physicalid") decides the action. A String value leads to
	 * cutting the test links, logging a Delete event and deleting the object. A StringList value
	 * leads to disconnecting only the connection held in "id". Any other value leaves the entry
	 * untouched. Any exception aborts everything.
	 */
	@Override
	public boolean deleteAll(String perfSpecId) throws PerformanceSpecException, PerformanceSpecInternalException {
		try {
			DBUtil.startTransaction();
			try {
				StringList relSelectables = new StringList();
			    StringList busSelectables = new StringList();
			    relSelectables.add("physicalid");
			    relSelectables.add(PSSchemaConst.toPCharRelSel("physicalid"));
			    busSelectables.add("id");
				List<Map<String, Object>> listslctspec = new ArrayList<Map<String, Object>>();
                listslctspec = PerformanceSpecDAOUtil.getPerformanceCharOfSpec(perfSpecId, relSelectables, busSelectables);
				
				if (listslctspec != null && !listslctspec.isEmpty()) {
					for (Map<String, Object> charInfo : listslctspec) {
						if (charInfo.get(PSSchemaConst.toPCharRelSel("physicalid")) instanceof String) {
						    String charId = (String) charInfo.get("physicalid");
							List<Map> testMethods = getTestMethodsOf(charId);
							for (int tm = 0; tm < testMethods.size(); tm++) {
								Map<String, String> test = (Map) testMethods.get(tm);
								String idTest = test.get("physicalid");
								new CommonDAOERImpl().disconnect(charId, idTest, PSSchemaConst.REL_PERFORMANCETEST);
							}
						PerformanceSpecDAOUtil.loggingEventSourceOnType(_context, charId, "Delete");
						DomainObject dobj = new DomainObject(charId);
						dobj.deleteObject(_context);
						} else if(charInfo.get(PSSchemaConst.toPCharRelSel("physicalid")) instanceof StringList){							
							DomainRelationship.disconnect(_context, (String)charInfo.get("id"));
						}
				    }
				}
			} catch (Exception e) {
				throw new PerformanceSpecInternalException(e.getLocalizedMessage());
			}
			DBUtil.commitTransaction();
			return true;
		} catch (Exception e) {
			DBUtil.abortTransaction();
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}

	// Renames the title select key to "title"
	private Map updateKeys(Map input) {

		Iterator<String> inputKeys = input.keySet().iterator();
		Map ret = new HashMap();

		while (inputKeys.hasNext()) {
			String currKey = inputKeys.next();
			switch (currKey) {
				case "attribute[Title].value":
					ret.put("title", input.get(currKey));
					break;
				default:
					ret.put(currKey, input.get(currKey));
			}
		}

		return ret;
	}

	/**
	 * Applies the map version to each row and returns a new MapList in the same order.
	 */
	private MapList updateKeys(MapList input) {

		MapList response = new MapList();
		Map currResponse = null;
		for(int i = 0; i < input.size(); i++) {
			currResponse = updateKeys((Map) input.get(i));
			response.add(currResponse);
		}
		return response;
	}

	public String clone(String specId, String copyObjectId, String strObjectRev, int sequenceNumber)
			throws PerformanceSpecException, PerformanceSpecInternalException {

	    try {
			DBUtil.startTransaction();
			List<String> inputs = new ArrayList<String>();
		    inputs.add(specId);
			 inputs.add("current.access[modify]");
		    String askAccessResult = DBUtil.executeMQL("print bus $1 select $2 dump", inputs);
		    if (askAccessResult.equalsIgnoreCase("FALSE")) {
	 		   String errorMsg =  PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceSpec.NoModifyAccess");
	 		   DBUtil.abortTransaction();
	 		   throw new PerformanceSpecInternalException(errorMsg);
	    }
	
	    boolean editAccess = PerformanceSpecDAOUtil.isChangeValid(_context, specId);
		if (editAccess == false) {
			   String errorMsg =  PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceSpec.NoModifyAccess");
			   DBUtil.abortTransaction();
			   throw new PerformanceSpecInternalException(errorMsg);
		}
		
		DomainObject performanceChar = DomainObject.newInstance(_context, copyObjectId);
		String DSC_type = PSSchemaConst.SYM_TYPE_PERFORMANCECHAR;
		// The name is generated before cloning so that cloneObject receives a fresh name for the
		// copy.
		String	DSC_name = DomainObject.getAutoGeneratedName(_context, DSC_type, "1");

			DomainObject clone = performanceChar.cloneObject(_context, DSC_name, null, null, false, false);
			String cloneObj = clone.getPhysicalId(_context);

			String type = PSSchemaConst.REL_PERFORMANCECHAR;
			DomainObject	parent = DomainObject.newInstance(_context, specId);
				RelationshipType relT = new RelationshipType(type);
				// addToObject is called on the specification with the copy's id; the resulting
				// connection's physical id then receives the sequence number.
				DomainRelationship dr = parent.addToObject(_context, relT, cloneObj);
				    try{
		    	String relId=dr.getPhysicalId(_context);
		    	 updateSequenceNumber(relId,sequenceNumber);
		    	String newObject = performanceChar.getPhysicalId(_context);
		    	String newRel=dr.getPhysicalId(_context);
		    		DomainObject	clonedCharacterisctic = DomainObject.newInstance(_context, cloneObj);
		   	    StringList selectable = StringList.create("logicalid", "majorid", "type");
				Map<String, String> retmap = clonedCharacterisctic.getInfo(_context, selectable);

		   	   String strLogicalId = (String) retmap.get("logicalid");
				String strMajorId = (String) retmap.get("majorid");

				String strType = (String) retmap.get("type");
				PerformanceSpecDAOUtil.loggingEventSourceOnTypeWithId(_context, cloneObj, strLogicalId, strMajorId, strType, "Create");
				PerformanceSpecDAOUtil.loggingEventSourceOnRel(_context, newRel, cloneObj, specId, "Create");
				
		    
			} catch (MatrixException e) {
				DBUtil.abortTransaction();
				throw new PerformanceSpecInternalException(e.getLocalizedMessage());
			} catch (PerformanceSpecInternalException e) {
				DBUtil.abortTransaction();
				throw e;
			}
		DBUtil.commitTransaction();
		
		return cloneObj;
	    } catch (MatrixException e) {
			DBUtil.abortTransaction();
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
		
	}

	/**
	 * Reads one characteristic in the shape used for duplication: basic fields, every attribute
	 * value, the sequence on the incoming connection, and linked test ids and names. All interface
	 * names feed the extension-attribute lookup, while the two limit interfaces are hidden from
	 * the returned interface list. The row is then mapped with the extension attributes, and its
	 * keys are rewritten by PerformanceSpecDAOERImpl.updateResponseKeysAndValues.
	 */
	public Map getPerformanceCharDataForDup(String perfCharId)
			throws PerformanceSpecInternalException {
		Map returnMap = new HashMap();
		
		
		Set<String> interfaceNameSet = new HashSet();

		try {
			DomainObject perfChar = DomainObject.newInstance(_context, perfCharId);
			StringList preBusSel = new StringList();
			String[] busSelectable = { "physicalid", "type", "name", "revision", "policy", "current",
					"interface", "description" };
			preBusSel.addAll(StringList.create(busSelectable));
			preBusSel.add("next.physicalid");
			preBusSel.add(CommonUtil.stringConcat("attribute", ".value"));
			preBusSel.add("to[PerformanceChar].attribute[PerformanceChar.Sequence]");
			String selFromTest = "from[PerformanceTest].to.physicalid";
			String selFromTestName = "from[PerformanceTest].to.name";
			preBusSel.add(selFromTest);
			preBusSel.add(selFromTestName);
			StringList preRelSel = StringList.create();
			preRelSel.add("interface");
			String selFromTest_rel = "from[PerformanceTest].to.physicalid";
			String selFromTestName_rel = "from[PerformanceTest].to.name";
			preRelSel.add(selFromTest_rel);
			preRelSel.add(selFromTestName_rel);
			Map objInfoMap = perfChar.getInfo(_context, preBusSel, preRelSel);
			StringList addedIntf = (StringList) objInfoMap.get("interface");
			// The set is filled before the two limit interfaces are removed, so extension
			// attributes are still looked up for them.
			interfaceNameSet.addAll(addedIntf);
			addedIntf.remove("CharacteristicSpecificationLimits");
			addedIntf.remove("CharacteristicRoutineReleaseLimits");
			objInfoMap.put("interface", addedIntf);
			StringList testIds = (StringList) objInfoMap.get(selFromTest);
			StringList testNames = (StringList) objInfoMap.get(selFromTestName);

			if (testIds != null) {
				MapList tests = new MapList();
				// testIds and testNames come from the same connections and are paired by position
				// into the testMethods list.
				for (int tm = 0; tm < testIds.size(); tm++) {
					Map currObjInfoMap = new HashMap();
					currObjInfoMap.put("physicalid", testIds.get(tm));
					currObjInfoMap.put("name", testNames.get(tm));
					tests.add(currObjInfoMap);
				}
				objInfoMap.put("testMethods", tests);
				objInfoMap.remove(selFromTest);
				objInfoMap.remove(selFromTestName);
			}
			MapList allPerfChars = new MapList();
			allPerfChars.add(objInfoMap);

			List<String> typeNameList = new ArrayList<>();
			typeNameList.add("PerformanceChar");

			Map<String, String> extension_attributes = PerformanceSpecDAOUtil.buildExtensionAttributes(interfaceNameSet,
					typeNameList);
			allPerfChars = (MapList) (Object) PerformanceSpecDAOUtil.mappingPerfChars(allPerfChars, extension_attributes);

			returnMap = PerformanceSpecDAOERImpl.updateResponseKeysAndValues((Map) allPerfChars.get(0));

		} catch (Exception fe) {
			throw new PerformanceSpecInternalException(fe.getLocalizedMessage());
		}

		return returnMap;
	}

	/**
	 * The four routine-release-limit attribute names. applyInterfacesDuringModifyIfRequired and
	 * updatePerformanceChar use them to detect and strip that group.
	 */
	private StringList getRoutineReleaseLimitAttributeNames() {
		StringList attrList = StringList.create(new String[] {});
		attrList.add(PSSchemaConst.ATTR_MC_LOWERROUTINE);
		attrList.add(PSSchemaConst.ATTR_MC_UPPERROUTINE);
		attrList.add(PSSchemaConst.ATTR_MC_LOWERROUTINEINCLUDED);
		attrList.add(PSSchemaConst.ATTR_MC_UPPERROUTINEINCLUDED);
		return attrList;
	}

	/**
	 * The four specification-limit attribute names, used the same way for the specification-limit
	 * group.
	 */
	private StringList getSpecificationLimitAttributeNames() {
		StringList attrList = StringList.create(new String[] {});
		attrList.add(PSSchemaConst.ATTR_MC_LOWERSPEC);
		attrList.add(PSSchemaConst.ATTR_MC_UPPERSPEC);
		attrList.add(PSSchemaConst.ATTR_MC_LOWERSPECINCLUDED);
		attrList.add(PSSchemaConst.ATTR_MC_UPPERSPECINCLUDED);
		return attrList;
	}

	/**
	 * This method reads the cached value of the MQL expression that disables
	 * Routine Release Limits on measurement characteristics, and evaluates the
	 * expression when nothing is cached.
	 */
	public static boolean isRoutineReleaseLimitsDisabled() {
		String disableRRLOnMC = null;
		try {
			Context ctx = PerformanceSpecContext.get();
			disableRRLOnMC = (String) CacheUtil.getCacheObject(ctx, PSSchemaConst.EXPR_DISABLE_RRL_ON_MC);
		} catch (FrameworkException e) {
			disableRRLOnMC = "false";
		}
		if (null != disableRRLOnMC) {
			// Boolean.parseBoolean is true only for "true" in any letter case, so any other cached
			// text leaves routine release limits enabled.
			return Boolean.parseBoolean(disableRRLOnMC);
		} else {
			try {
				// The expression is printed by MQL only when nothing is cached, and its result is
				// not stored back in the cache here. An MQL failure reads as not disabled.
				return Boolean.parseBoolean(MqlUtil.mqlCommand(PerformanceSpecContext.get(),
						"print expression $1 select $2 dump",
						new String[] { PSSchemaConst.EXPR_DISABLE_RRL_ON_MC, "value" }));
			} catch (FrameworkException e) {
				return false;
			}
		}
	}

	/**
	 * This method reads the cached value of the MQL expression that disables
	 * Specification Limits on measurement characteristics, and evaluates the
	 * expression when nothing is cached.
	 */
	public static boolean isSpecificationLimitsDisabled() {
		String disableSLOnMC = null;
		try {
			Context ctx = PerformanceSpecContext.get();
			disableSLOnMC = (String) CacheUtil.getCacheObject(ctx, PSSchemaConst.EXPR_DISABLE_SL_ON_MC);
		} catch (FrameworkException e) {
			// A cache read failure is taken as not disabled, with no MQL fallback.
			disableSLOnMC = "false";
		}
		if (null != disableSLOnMC) {
			// Cached text other than "true", in any letter case, leaves specification limits
			// enabled.
			return Boolean.parseBoolean(disableSLOnMC);
		} else {
			try {
				// With nothing cached, the expression value is read on every call; a failed read
				// leaves the limits enabled.
				return Boolean.parseBoolean(MqlUtil.mqlCommand(PerformanceSpecContext.get(),
						"print expression $1 select $2 dump",
						new String[] { PSSchemaConst.EXPR_DISABLE_SL_ON_MC, "value" }));
			} catch (FrameworkException e) {
				return false;
			}
		}
	}

	/**
	 * Validates a new characteristic, creates it under parentId and returns it in the response-map
	 * shape of getPerformanceCharDetails. For measurement types, disabled limit groups are cleared
	 * first so their values take no part in validateAcceptanceCriteriaAndLimits. Precision, when
	 * given, and the dimension-unit pair are then checked. Test methods, priority and mandatory
	 * attributes are checked for every type. A failed check throws before createPerformanceChar
	 * opens its transaction.
	 */
	public Map<String, Object> createChar(String parentId, PerformanceChar pc, String sequence)
			throws PerformanceSpecInternalException, PerformanceSpecException {

		Map<String, Object> hashmap = new HashMap<>();
		MeasurementChar mc = null;
		if (pc.getType().equals("MeasurementCharacteristic")) {
			mc = (MeasurementChar) pc;
			if (isRoutineReleaseLimitsDisabled()) {
				mc.clearRoutineReleaseLimitAttributeValues();
			}
			if (isSpecificationLimitsDisabled()) {
				mc.clearSpecificationLimitAttributeValues();
			}
			mc.validateAcceptanceCriteriaAndLimits();
			if (CommonUtil.isNotNullAndNotEmpty(mc.getPrecision())) {
				mc.validatePrecision(mc.getPrecision());
			}
			validateDimensionAndUnit(mc);
		}

		if (CommonUtil.isNotNullNotEmpty(pc.getTestMethods())) {
			validateTestMethods(pc.getTestMethods());
		}
		pc.validatePriority(pc.getPriority());
		pc.checkMandatoryAttributes("create");
		String pChar = createPerformanceChar(parentId, pc);
		hashmap = readPerfChar(pChar, false, null, null);

		return hashmap;
	}

	/**
	 * A UnitConversionException and a false result both raise the same InvalidDimensionOrUnit
	 * message.
	 */
	private void validateDimensionAndUnit(MeasurementChar mc) throws PerformanceSpecException {
		boolean isValid = true;
		try {
			isValid = DimensionUtil.isDimensionValid(_context, mc.getDimension());
			isValid = DimensionUtil.isDimensionAndUnitCompatible(_context, mc.getDimension(), mc.getStorageUnit());
		} catch (UnitConversionException e) {
			throwPSException("enoPerformanceSpec.Exception.InvalidDimensionOrUnit");
		}
		if (!isValid) {
			throwPSException("enoPerformanceSpec.Exception.InvalidDimensionOrUnit");
		}
	}

	/**
	 * Reads the current state of every listed test method in one call and refuses the list if any
	 * of them is IN_WORK, FROZEN or OBSOLETE. For example, a list where one test is FROZEN is
	 * refused. A failed read gives the same InvalidTestMethods error.
	 */
	private void validateTestMethods(List<String> listTestIds) throws PerformanceSpecException {
		MapList busInfo = new MapList();
		try {
			String[] testMethods = new String[listTestIds.size()];
			listTestIds.toArray(testMethods);
			busInfo = DomainObject.getInfo(_context, testMethods, StringList.create("current"));
			List currentValues = (List) busInfo.stream().map(item -> ((Map) item).get("current"))
					.collect(Collectors.toList());
			if (currentValues.contains("IN_WORK") || currentValues.contains("FROZEN")
					|| currentValues.contains("OBSOLETE")) {
				throwPSException("enoPerformanceSpec.Exception.InvalidTestMethods");
			}
		} catch (FrameworkException e) {
			throwPSException("enoPerformanceSpec.Exception.InvalidTestMethods");
		}
	}

	/**
	 * Never returns normally. The declared return type lets a caller write throw
	 * throwPSException(key), as the priority parsing does, so the compiler treats that path as
	 * ending.
	 */
	private PerformanceSpecException throwPSException(String messagekey) throws PerformanceSpecException {
		String errorMsg = PSResourceHandler.getPerfrmSpecProperty(messagekey);
		throw new PerformanceSpecException(errorMsg);
	}

	/**
	 * Both wrappers end in getPerformanceCharDetails with the fixed "dschar" argument and pass the
	 * custom attributes and requested fields through.
	 */
	private Map<String, Object> readPerfChar(String pchar, boolean showRelationshipAttr,
			Map<String, Object> customAttr, Set<String> include)
			throws PerformanceSpecInternalException, PerformanceSpecException {
		return getPerformanceChar(pchar, showRelationshipAttr, customAttr, include);
	}

	private Map<String, Object> getPerformanceChar(String performanceCharId, boolean showRelationshipAttr,
			Map<String, Object> customAttr, Set<String> include)
			throws PerformanceSpecInternalException, PerformanceSpecException {
		return getPerformanceCharDetails(performanceCharId,"dschar",customAttr, include);
	}

	/**
	 * Deletes a characteristic found through the specification's PerformanceChar connections, in
	 * its own transaction. The entry whose physicalid equals perfCharId supplies to.physicalid,
	 * which is the object that gets deleted. Both states selected for that entry must be IN_WORK;
	 * otherwise the no-modify-access message is thrown. A Delete event is logged, the test links
	 * are cut and the object is deleted. The remaining sequences are not renumbered here.
	 */
	public boolean deletePerformanceCharConn(String perfSpecId, String perfCharId)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		try {
			DBUtil.startTransaction();
			try {
				StringList busSelectables = new StringList();
			    busSelectables.add("physicalid");
			    busSelectables.add("id");
			    busSelectables.add(PSSchemaConst.SELECT_ATTR_SEQUENCE);
			    busSelectables.add("to.physicalid");

                String specCurrentProj = "to[PerformanceChar].from.from[PerformanceSpecOf].to.current";
                String charCurrentProj = "to[PerformanceChar].from.current";
             
                StringList selectedRelAttrs = new StringList();
                selectedRelAttrs.add(specCurrentProj);
                selectedRelAttrs.add(charCurrentProj);
                
                List<Map<String, Object>> listslctChar = new ArrayList<Map<String, Object>>();
				try {
					DBUtil.pushContext();
					listslctChar = PerformanceSpecDAOUtil.getPerformanceCharOfSpec(perfSpecId, selectedRelAttrs,busSelectables);
				} catch (Exception e) {
					throw new PerformanceSpecInternalException(e.getLocalizedMessage());
				} finally {
					DBUtil.popContext();
				}
				String toPerfCharID = "";
				for(Map<String,Object> temp: listslctChar){
					if(perfCharId.equals((String)temp.get("physicalid"))){
						toPerfCharID =(String) temp.get("to.physicalid");
						// Only the matching entry is checked; the loop stops there once both
						// states are IN_WORK.
						if("IN_WORK".equals(temp.get(specCurrentProj)) && "IN_WORK".equals(temp.get(charCurrentProj)))
							break;
						else{
							String errorMsg =  PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceSpec.NoModifyAccess");
							throw new PerformanceSpecInternalException(errorMsg);
						}
					}
				}
				PerformanceSpecDAOUtil.loggingEventSourceOnType(_context, toPerfCharID, "Delete");
				List<Map> testMethods = getTestMethodsOf(toPerfCharID);
				for(int tm = 0;tm < testMethods.size();tm++) {
					Map<String, String> test = (Map) testMethods.get(tm);
					String idTest = test.get("physicalid");
					new CommonDAOERImpl().disconnect(toPerfCharID,idTest,PSSchemaConst.REL_PERFORMANCETEST);
				}
				new CommonDAOERImpl().delete(toPerfCharID);

			} catch (Exception e) {
				throw new PerformanceSpecInternalException(e.getLocalizedMessage());
			}
			DBUtil.commitTransaction();
			return true;
		} catch (Exception e) {
			DBUtil.abortTransaction();
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
	}

	/**
	 * Builds the response map for one characteristic from one info read plus the object's full
	 * attribute map, which is merged in and wins on equal keys. Bounds, target and limits use the
	 * inputvalue form of their selects. Limit values are requested and returned only for groups
	 * that are not disabled. Dimension and unit are returned both as ids and as display names from
	 * DimensionUtil. Enterprise extension attributes and echoed customer attributes are added only
	 * when their keys appear in selectRequested.
	 */
	private Map<String, Object> getPerformanceCharDetails(String performanceCharId, String relType,
			Map<String, Object> customerAttributes, Set<String> selectRequested)
			throws PerformanceSpecInternalException {
	
		String minProjection = PSSchemaConst.SELECT_ATTR_MC_MIN+".inputvalue";
		String maxProjection = PSSchemaConst.SELECT_ATTR_MC_MAX+".inputvalue";
		String targetProjection = PSSchemaConst.SELECT_ATTR_MC_TARGET+".inputvalue";
		String dimensionProjection = PSSchemaConst.SELECT_ATTR_MC_DIMENSION;
		String unitOfMeasureProjection = PSSchemaConst.SELECT_ATTR_MC_STORAGEUNIT;
		String lowerSpecLimProjection = PSSchemaConst.SELECT_ATTR_MC_LOWERSPEC+".inputvalue";
		String lowerRoutineLimProjection = PSSchemaConst.SELECT_ATTR_MC_LOWERROUTINE+".inputvalue";
		String upperSpecLimProjection = PSSchemaConst.SELECT_ATTR_MC_UPPERSPEC+".inputvalue";
		String upperRoutineLimProjection = PSSchemaConst.SELECT_ATTR_MC_UPPERROUTINE+".inputvalue";
		String typeProjection = "type";
		String targetProjectionForDC = PSSchemaConst.SELECT_ATTR_DC_TARGET;
		String isMinIncludedProjection = PSSchemaConst.SELECT_ATTR_MC_ISMININCLUDED;
		String isMaxIncludedProjection = PSSchemaConst.SELECT_ATTR_MC_ISMAXINCLUDED;
		String attrRRLLowerIsIncluded = PSSchemaConst.SELECT_ATTR_RRL_LOWERINCLUDED;
		String attrRRLUpperIsIncluded = PSSchemaConst.SELECT_ATTR_RRL_UPPERINCLUDED;
		String attrSLLowerIsIncluded = PSSchemaConst.SELECT_ATTR_SL_LOWERINCLUDED;
		String attrSLUpperIsIncluded = PSSchemaConst.SELECT_ATTR_SL_UPPERINCLUDED;
		String notesProjection = PSSchemaConst.SELECT_ATTR_NOTES;
		String precision = "attribute[MeasurementCharacteristic.CharacteristicPrecision].inputvalue";
		String priority = PSSchemaConst.SELECT_ATTR_PC_PRIORITY;
		String missedTargetAction = PSSchemaConst.SELECT_ATTR_PC_MISSEDTARGETACTION;
		String descProjection = PSSchemaConst.SELECT_ATTR_TITLE;
	
		String projectionParentId = CommonUtil.strcat("to[", PSSchemaConst.REL_PERFORMANCECHAR, "].", "physicalid");
		String ownerParentId = CommonUtil.strcat("to[", PSSchemaConst.REL_PERFORMANCECHAR, "].", "owner");
	
		Map<String, Object> data = new HashMap<>();
		Set<String> interfaceNameSet = new HashSet();
	
		StringList busSelectables;
		try {
			busSelectables = StringList.asList(typeProjection, targetProjectionForDC,
					dimensionProjection, unitOfMeasureProjection, minProjection, targetProjection,
					maxProjection, isMinIncludedProjection, isMaxIncludedProjection);
	
			if (isSpecificationLimitsDisabled() == false) {
				busSelectables.addAll(StringList.create(lowerSpecLimProjection, upperSpecLimProjection,
						attrSLLowerIsIncluded, attrSLUpperIsIncluded));
			}
			if (isRoutineReleaseLimitsDisabled() == false) {
				busSelectables.addAll(StringList.create(lowerRoutineLimProjection, upperRoutineLimProjection,
						attrRRLLowerIsIncluded, attrRRLUpperIsIncluded));
			}
			busSelectables.add(ownerParentId);
			busSelectables.add("organization");
			busSelectables.add("project");
			busSelectables.add("originated");
			busSelectables.add("modified");
			busSelectables.add(projectionParentId);
			busSelectables.add(PSSchemaConst.SELECT_ATTR_TITLE);
			busSelectables.add("description");
			busSelectables.add(notesProjection);
			busSelectables.add(precision);
			busSelectables.add(priority);
			busSelectables.add(missedTargetAction);
			busSelectables.add("cestamp");
	
			Map<String, String> attributesMap = DomainObject.newInstance(_context, performanceCharId)
					.getAttributeMap(_context);
			Map<String, Object> charMapInfo = CommonDAOERImpl.getInfo(_context, performanceCharId, busSelectables,
					null, false);
			charMapInfo.putAll(attributesMap);
	
			if (null != selectRequested && !selectRequested.isEmpty()) {
				if (selectRequested.contains("dsmvchar:enterpriseAttributes")) {
					Map<String, Object> enterpriseExtensions = updateExtnAttrResponse(charMapInfo,
							"XP_PerformanceChar_Ext");
					if (null != enterpriseExtensions && !enterpriseExtensions.isEmpty()) {
	
						data.put("dsmvchar:EnterpriseAttributes", enterpriseExtensions);
					}
				}
				if (selectRequested.contains("dsmvchar:customerAttributes") && null != customerAttributes
						&& !customerAttributes.isEmpty()) {
					data.put("customerAttributes", customerAttributes);
				}
			}
	
			data.put("title", (String) charMapInfo.get(descProjection));
			data.put("description", (String) charMapInfo.get("description"));
			data.put("target", (String) charMapInfo.get(targetProjection));
			data.put("notes", (String) charMapInfo.get(notesProjection));
			data.put("precision", (String) charMapInfo.get(precision));
			String Priority = (String) charMapInfo.get(priority);
			if (CommonUtil.isNotNullAndNotEmpty(Priority)) {
			    try {
			        // A priority that is not an integer, such as "high", stops the read with the
			        // InvalidPrioty message. An empty or absent priority is left out of the map.
			        int pValue = Integer.parseInt(Priority);
			        data.put("priority", pValue);
			    } catch (NumberFormatException e) {
					throw throwPSException("enoPerformanceSpec.Exception.InvalidPrioty");			        
			    }
				
			}
			data.put("missedTargetAction", (String) charMapInfo.get(missedTargetAction));
			data.put("owner", (String) charMapInfo.get(ownerParentId));
			data.put("organization", (String) charMapInfo.get("organization"));
			data.put("collabspace", (String) charMapInfo.get("project"));
			data.put("created", (String) charMapInfo.get("originated"));
			data.put("modified", (String) charMapInfo.get("modified"));
			data.put("cestamp", (String) charMapInfo.get("cestamp"));
	
			// add attributes as per char type
			String aggCharType = (String) charMapInfo.get(typeProjection);
			data.put("type", aggCharType);
			switch (aggCharType) {
			case "MeasurementCharacteristic":
				String dimensionId = (String) charMapInfo.get(dimensionProjection);
				data.put("dimension", DimensionUtil.getDisplayName(_context,"dimension",dimensionId));
				data.put("dimensionId", dimensionId);
				String unitId = (String) charMapInfo.get(unitOfMeasureProjection);
				data.put("unitOfMeasure", DimensionUtil.getDisplayName(_context,"unit", unitId));
				data.put("unitOfMeasureId", unitId);
				// parse inputs from response
				data.put("min", (String) charMapInfo.get(minProjection));
				data.put("isMinIncluded",Boolean.valueOf((String) charMapInfo.get(isMinIncludedProjection)));
				data.put("max", (String) charMapInfo.get(maxProjection));
				data.put("isMaxIncluded",Boolean.valueOf((String) charMapInfo.get(isMaxIncludedProjection)));
				
				if (isSpecificationLimitsDisabled() == false) {
					data.put("lowerSpecificationLimit", (String) charMapInfo.get(lowerSpecLimProjection));
					data.put("upperSpecificationLimit", (String) charMapInfo.get(upperSpecLimProjection));
					data.put("isLowerSpecificationLimitIncluded",
							Boolean.valueOf((String) charMapInfo.get(attrSLLowerIsIncluded)));
					data.put("isUpperSpecificationLimitIncluded",
							Boolean.valueOf((String) charMapInfo.get(attrSLUpperIsIncluded)));
				}
				if (isRoutineReleaseLimitsDisabled() == false) {
					data.put("lowerRoutineReleaseLimit", (String) charMapInfo.get(lowerRoutineLimProjection));
					data.put("upperRoutineReleaselimit", (String) charMapInfo.get(upperRoutineLimProjection));
					data.put("isLowerRoutineReleaseLimitIncluded",
							Boolean.valueOf((String) charMapInfo.get(attrRRLLowerIsIncluded)));
					data.put("isUpperRoutineReleaseLimitIncluded",
							Boolean.valueOf((String) charMapInfo.get(attrRRLUpperIsIncluded)));
	
				}
	
				break;
			case "DescriptiveCharacteristic":
				data.put("target", (String) charMapInfo.get(targetProjectionForDC));
				break;
			default:
				break;
			}
			// Both id and identifier carry the physical id selected on the incoming
			// PerformanceChar connection, not the object's own id.
			data.put("id", (String) charMapInfo.get(projectionParentId));
			data.put("identifier",(String) charMapInfo.get(projectionParentId));
			// add associated test methods
			StringList listTestIds = StringList.create();
			// Holds test physical ids despite its name; they go under testMethods only when there
			// is at least one.
			StringList listTestNames = getTestMethods(performanceCharId);
			interfaceNameSet.addAll(listTestNames);
	
			if (null != listTestNames && !listTestNames.isEmpty()) {
				data.put("testMethods", listTestNames);
			}
	
		} catch (Exception fe) {
			throw new PerformanceSpecInternalException(fe.getLocalizedMessage());
		}
	
		return data;
	}
	
	/**
	 * Returns the physical ids of the tests on the characteristic's PerformanceTest connections,
	 * or an empty list when the info map is empty.
	 */
	private StringList getTestMethods(String perfCharId) throws PerformanceSpecInternalException {
		StringList testMethods = StringList.create();
		DomainObject objMeasurementChar = null;
		String strFromTest = "from[" + PSSchemaConst.REL_PERFORMANCETEST + "].to.physicalid";
		try {
			objMeasurementChar = DomainObject.newInstance(_context, perfCharId);
			StringList selects = StringList.create(strFromTest);
			StringList relSelects = StringList.create(strFromTest);
			Map<String, Object> measurementCharMap = objMeasurementChar.getInfo(_context, selects, relSelects);
			if(!measurementCharMap.isEmpty()) {
				testMethods = (StringList) measurementCharMap.get(strFromTest);
			}

		}

		catch (FrameworkException ex) {
			throw new PerformanceSpecInternalException(ex.getLocalizedMessage());
		}

		return testMethods;

	}

	/**
	 * Keeps the request value when it is non-null and otherwise the stored one. Example: a request
	 * max of null with a stored "10" gives "10".
	 */
	private String getLatestValue(String toCompare, Object fromMQL, String string) {
		if (toCompare != null) {
			return toCompare;
		} else {
			return (String) fromMQL;
		}
	}

	/**
	 * Works the same way for flags. The stored text is parsed with Boolean.valueOf, so an absent
	 * stored value gives false.
	 */
	private Boolean getLatestBoolValue(Boolean toCompare, Object fromMQL, String string) {
		if (toCompare != null) {
			return toCompare;
		} else {
			return Boolean.valueOf((String) fromMQL);
		}
	}

	/**
	 * This method adds "to." to the raw select, appends the result to the
	 * selectables and returns it.
	 */
	private String addPrefixTo(StringList selectables, String raw) {
		// The "to." prefix reads the characteristic at the far end of a connection.
		// updatePerformanceChar fetches these selects with DomainRelationship.getInfo on the
		// connection id.
		String modified = "to." + raw;
		selectables.add(modified);
		return modified;
	}

	/**
	 * Collects the entries whose key contains the pattern, cutting the pattern's length plus one
	 * character from the start of the key. Example: "XP_PerformanceChar_Ext.Color" with pattern
	 * "XP_PerformanceChar_Ext" becomes "Color".
	 */
	private <K, V> Map<String, Object> updateExtnAttrResponse(Map<K, V> input, String attrPatternFromConfig) {
		String attrPattern = attrPatternFromConfig;
		Map<String, Object> extensionAttributes = new HashMap<>();
		for (Map.Entry<K, V> entry : input.entrySet()) {
			String key = (String) entry.getKey();
			if (key.contains(attrPattern)) {
				extensionAttributes.put(key.substring(attrPattern.length() + 1), entry.getValue());
			}
		}
		return extensionAttributes;
	}


	/**
	 * Updates a characteristic reached through its PerformanceChar connection id and returns its
	 * fresh details, plus a "message" entry when stored limits were cleared. It reads stored
	 * values over the connection, refuses a blank title or a from-side object not IN_WORK,
	 * collects attributes and writes the description. It then runs type-specific checks with gaps
	 * filled from stored values, changes test links, adds missing limit interfaces, writes
	 * attributes and handles disabled limit groups. It opens no transaction of its own.
	 */
	public Map<String, Object> updatePerformanceChar(String specId, String performanceCharChildRelId, PerformanceChar pc, String oldCharID, Set<String> addFields, Map<String, List<String>> testMethodsToAddRemove) throws Exception {
		Map<String, Object> modifiedPerformanceChar = new HashMap<String, Object>();
		StringList charSelectables = StringList.create();

		String charId = addPrefixTo(charSelectables, "physicalid");
		// Only an empty title is refused; a null title passes this check.
		if(null != pc.getTitle() && pc.getTitle().isEmpty()) {
			throwPSException("enoPerformanceSpec.Exception.TitleIsBlank");
 		}
	
		// measurement selectables
		String specLowerAttr = addPrefixTo(charSelectables, PSSchemaConst.SELECT_ATTR_MC_LOWERSPEC+".inputvalue");
		String routineLowerAttr = addPrefixTo(charSelectables, PSSchemaConst.SELECT_ATTR_MC_LOWERROUTINE+".inputvalue");
		String minAttr = addPrefixTo(charSelectables, PSSchemaConst.SELECT_ATTR_MC_MIN+".inputvalue");
		String targetAttr = addPrefixTo(charSelectables, PSSchemaConst.SELECT_ATTR_MC_TARGET+".inputvalue");
		String maxAttr = addPrefixTo(charSelectables, PSSchemaConst.SELECT_ATTR_MC_MAX+".inputvalue");
		String routineUpperAttr = addPrefixTo(charSelectables, PSSchemaConst.SELECT_ATTR_MC_UPPERROUTINE+".inputvalue");
		String specUpperAttr = addPrefixTo(charSelectables, PSSchemaConst.SELECT_ATTR_MC_UPPERSPEC+".inputvalue");
		String type = addPrefixTo(charSelectables, "type");
		String charInclusiveLower = addPrefixTo(charSelectables, PSSchemaConst.SELECT_ATTR_MC_ISMININCLUDED);
		String charInclusiveUpper = addPrefixTo(charSelectables, PSSchemaConst.SELECT_ATTR_MC_ISMAXINCLUDED);
		String routineInclusiveLower = addPrefixTo(charSelectables, PSSchemaConst.SELECT_ATTR_RRL_LOWERINCLUDED);
		String routineInclusiveUpper = addPrefixTo(charSelectables, PSSchemaConst.SELECT_ATTR_RRL_UPPERINCLUDED);
		String specInclusiveLower = addPrefixTo(charSelectables, PSSchemaConst.SELECT_ATTR_SL_LOWERINCLUDED);
		String specInclusiveUpper = addPrefixTo(charSelectables, PSSchemaConst.SELECT_ATTR_SL_UPPERINCLUDED);
		String precisionAttr = addPrefixTo(charSelectables, PSSchemaConst.ATTR_PC_CHARPRECISION);
		String charDimension = addPrefixTo(charSelectables, PSSchemaConst.SELECT_ATTR_MC_DIMENSION);
		charSelectables.addAll(List.of("from.current", "from.from[PerformanceSpecOf].to.current"));

		Map<String, Object> mapciPerfChar = (Map) DomainRelationship.getInfo(_context, new String[] { performanceCharChildRelId }, charSelectables).get(0);
		// from.current is the state of the object on the from side of the connection. Anything but
		// IN_WORK is refused before any write.
		if (!"IN_WORK".equals(mapciPerfChar.get("from.current"))) {
			String errorMsg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceSpec.NoModifyAccess");
			throw new PerformanceSpecException(errorMsg);
		}

		String charType = (String) mapciPerfChar.get(type);
		Map charAttrs = new HashMap<>();

		// fill in data
		charAttrs.put(PSSchemaConst.ATTR_TITLE, pc.getTitle());
		charAttrs.put(PSSchemaConst.ATTR_NOTES, pc.getNotes());
		
		if (pc.getEnterpriseAttributes() != null && !pc.getEnterpriseAttributes().isEmpty()) {
			charAttrs.putAll(pc.getEnterpriseAttributes());
		}

		if (pc.getCustomerAttributes() != null && !pc.getCustomerAttributes().isEmpty()) {
			// Customer values are copied without translation. A String is written under its key,
			// and a nested map contributes each entry under its own inner key.
			pc.getCustomerAttributes().forEach((key,value)->{
				if(value instanceof String) {
					charAttrs.put(key, value);
				} else if (value instanceof Map) {
					((Map)value).forEach((innerKey,innerValue)->{
						charAttrs.put(innerKey, innerValue);
					});
				}
			});
		}
		pc.validatePriority(pc.getPriority());
		// Priority is validated on the model before it goes into the map.
		charAttrs.put("PerformanceChar.Priority" ,pc.getPriority());
		
		charAttrs.put("PerformanceChar.MissedTargetAction",pc.getMissedTargetAction());
		
		DomainObject perfchar = DomainObject.newInstance(_context, (String) mapciPerfChar.get(charId));
		perfchar.setDescription(_context, pc.getDescription());

		// char - check if linked to dimension
		MeasurementChar mc = null;
		if (charType.equals("MeasurementCharacteristic")) {
		     mc = (MeasurementChar) pc;
			// measurement char data
			if (mc.getDimension() != null || mc.getStorageUnit() != null || mc.getMin() != null || mc.getMax() != null
					|| mc.getTarget() != null) {
				if (!"IN_WORK".equals(mapciPerfChar.get("from.from[PerformanceSpecOf].to.current"))) {
					String errorMsg = PSResourceHandler
							.getPerfrmSpecProperty("enoPerformanceSpec.Exception.CannotUpdateProductParameters");
					throw new PerformanceSpecException(errorMsg);
				}
			}
			String dimensionAttr = (String) mapciPerfChar.get(charDimension);
			// Any non-empty dimension is refused, even one equal to the stored dimension, so the
			// dimension cannot change after creation.
			if (CommonUtil.isNotNullAndNotEmpty(mc.getDimension())) {
				throwPSException("enoPerformanceSpec.Exception.ModDimensionNotAllowed");					
			}
			
			if (CommonUtil.isNotNullAndNotEmpty(mc.getStorageUnit())) {
				try {
					// A new unit is checked against the stored dimension, since no new dimension
					// can be supplied here.
					boolean retval = DimensionUtil.isDimensionAndUnitCompatible(_context,dimensionAttr, mc.getStorageUnit());
					if (!retval) {
						throwPSException("enoPerformanceSpec.Exception.InvalidUnit");
					}
				}  catch (UnitConversionException e) {
					throwPSException("enoPerformanceSpec.Exception.InvalidUnit");
				}
			}

			String existingPrecision = (String) mapciPerfChar.get(precisionAttr);
			if (CommonUtil.isNotNullAndNotEmpty(mc.getPrecision())) {
				mc.validatePrecision(mc.getPrecision());
			} else {
				// Without a new precision, the stored one is set on the model so it appears in the
				// model's attribute map.
				mc.setPrecision(existingPrecision);
			}
			// Add missing data to the char obj to perform cross-checks
			mc.setMin(getLatestValue(mc.getMin(), mapciPerfChar.get(minAttr), "min"));
			mc.setMax(getLatestValue(mc.getMax(), mapciPerfChar.get(maxAttr), "max"));
			mc.setTarget(getLatestValue(mc.getTarget(), mapciPerfChar.get(targetAttr), "target"));
			mc.setIsMinIncluded(getLatestBoolValue(mc.getIsMinIncluded(), mapciPerfChar.get(charInclusiveLower), "isMinIncluded"));
			mc.setIsMaxIncluded(getLatestBoolValue(mc.getIsMaxIncluded(), mapciPerfChar.get(charInclusiveUpper), "isMaxIncluded"));
			mc.setLowerSpecificationLimit(getLatestValue(mc.getLowerSpecificationLimit(), mapciPerfChar.get(specLowerAttr), "lowerSpecificationLimit"));
			mc.setUpperSpecificationLimit(getLatestValue(mc.getUpperSpecificationLimit(), mapciPerfChar.get(specUpperAttr), "upperSpecificationLimit"));
			mc.setIsLowerSpecificationLimitIncluded(getLatestBoolValue(mc.getIsLowerSpecificationLimitIncluded(), mapciPerfChar.get(specInclusiveLower), "isLowerSpecificationLimitIncluded"));
			mc.setIsUpperSpecificationLimitIncluded(getLatestBoolValue(mc.getIsUpperSpecificationLimitIncluded(), mapciPerfChar.get(specInclusiveUpper), "isUpperSpecificationLimitIncluded"));
			mc.setLowerRoutineReleaseLimit(getLatestValue(mc.getLowerRoutineReleaseLimit(), mapciPerfChar.get(routineLowerAttr), "lowerRoutineReleaseLimit"));
			mc.setUpperRoutineReleaseLimit(getLatestValue(mc.getUpperRoutineReleaseLimit(), mapciPerfChar.get(routineUpperAttr), "upperRoutineReleaselimit"));
			mc.setIsLowerRoutineReleaseLimitIncluded(getLatestBoolValue(mc.getIsLowerRoutineReleaseLimitIncluded(), mapciPerfChar.get(routineInclusiveLower), "isLowerRoutineReleaseLimitIncluded"));
			mc.setIsUpperRoutineReleaseLimitIncluded(getLatestBoolValue(mc.getIsUpperRoutineReleaseLimitIncluded(), mapciPerfChar.get(routineInclusiveUpper), "isUpperRoutineReleaseLimitIncluded"));
			
			// Disabled groups are cleared after the merge, so the stored values of a disabled
			// group take no part in validation.
			if (isRoutineReleaseLimitsDisabled()) {
	            mc.clearRoutineReleaseLimitAttributeValues();
	        }
	        if (isSpecificationLimitsDisabled()) {
	            mc.clearSpecificationLimitAttributeValues();
	        }
			// Perform cross-checks
	        mc.validateAcceptanceCriteriaAndLimits();
			mc.validateInclusives();

			// Add required info to the pc obj.
			charAttrs.putAll(mc.getAttributeMap());

			// Clean unwanted RRL and SL attrs selectively
			if (isRoutineReleaseLimitsDisabled()) {
				for (Iterator<String> iterator = getRoutineReleaseLimitAttributeNames().iterator(); iterator.hasNext();) {
					String rrlAttrName = iterator.next();
					charAttrs.remove(rrlAttrName);
				}
			}
			if (isSpecificationLimitsDisabled()) {
				for (Iterator<String> iterator = getSpecificationLimitAttributeNames().iterator(); iterator
						.hasNext();) {
					String slAttrName = iterator.next();
					charAttrs.remove(slAttrName);
				}
			}

			// A non-empty dimension was refused earlier, so the dimension key always leaves the
			// map here. The unit key leaves it only when no unit was supplied.
			if (CommonUtil.isNullOrEmpty(mc.getDimension())) {
				charAttrs.remove(PSSchemaConst.ATTR_MC_DIMENSION);
			}
			if (CommonUtil.isNullOrEmpty(mc.getStorageUnit())) {
				charAttrs.remove(PSSchemaConst.ATTR_MC_STORAGEUNIT);
			}
		}else {
			// Any type other than MeasurementCharacteristic is cast to DescriptiveChar, and its
			// target goes into the map even when null.
			DescriptiveChar dc = (DescriptiveChar) pc;
			if (dc.getTarget() != null) {
				if (!"IN_WORK".equals(mapciPerfChar.get("from.from[PerformanceSpecOf].to.current"))) {
					String errorMsg = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.CannotUpdateProductParameters");
					throw new PerformanceSpecException(errorMsg);
				}
			}
			charAttrs.put(PSSchemaConst.ATTR_DC_TARGET, dc.getTarget());
		}
		
		// perform for data for all types of char
		String pid = (String) mapciPerfChar.get(charId);
		
		// Test links change only when a map is given. Current links are read first, and a failed
		// read is ignored, leaving the list empty. "remove" ids are narrowed to those currently
		// linked. "add" ids are validated by state and narrowed to those not yet linked, so adding
		// an existing link does nothing.
		if ( null != testMethodsToAddRemove  && !testMethodsToAddRemove.isEmpty()) {		
				StringList listTestIds = StringList.create();
				DomainObject measurementChar = null;
				String strFromTest = "from[" + PSSchemaConst.REL_PERFORMANCETEST + "].to.physicalid";
				try {					
					measurementChar = DomainObject.newInstance(_context, pid);
					StringList selects1 = StringList.create(strFromTest);
					StringList relSelects1 = StringList.create(strFromTest);
					Map<String, Object> measurementCharMap = measurementChar.getInfo(_context, selects1, relSelects1);
					if(!measurementCharMap.isEmpty()) {
						listTestIds = (StringList) measurementCharMap.get(strFromTest);
					}				
				} catch (Exception ex) {
					
				}

				StringList alreadyAddedTestIds = listTestIds;
					List<String> testMethods = testMethodsToAddRemove.get("remove");
						if (CommonUtil.isNotNullNotEmpty(testMethods)) {	
							List<String> existingMethods;
							if (testMethods == null) {
								existingMethods = Collections.emptyList();
							} else {
								existingMethods = testMethods.stream()
										.filter(methodId -> alreadyAddedTestIds.contains(methodId))
										.collect(Collectors.toList());
							}
							removeTestMethodsFrom(pid,measurementChar,existingMethods);
						}
						testMethods = testMethodsToAddRemove.get("add");
						if (CommonUtil.isNotNullNotEmpty(testMethods)) {
							validateTestMethods(testMethods);
							List<String> nonExistingMethods;
							if (testMethods == null) {
								nonExistingMethods = Collections.emptyList();
							} else {
								nonExistingMethods = testMethods.stream().filter(methodId -> !alreadyAddedTestIds.contains(methodId))
										.collect(Collectors.toList());
							}
							addTestMethodsTo(measurementChar,nonExistingMethods);
						}
						
		}
		
		// Missing limit interfaces are added before the write, so limit attributes in charAttrs
		// can be stored.
		if(charType.equals("MeasurementCharacteristic")) {
			StringList appliedItfsOnMC = getAppliedInterfacesOnMC(perfchar);
			applyInterfacesDuringModifyIfRequired(perfchar, appliedItfsOnMC, charAttrs);
		}
		perfchar.setAttributeValues(_context, charAttrs);
		if(charType.equals("MeasurementCharacteristic")) {
			StringList interfacesToRemove = StringList.create();
			// additional cleaning - set the old values apart from cleaning required.
			if(isRoutineReleaseLimitsDisabled()) {
				mc.setLowerRoutineReleaseLimit((String)mapciPerfChar.get(routineLowerAttr));
				mc.setUpperRoutineReleaseLimit((String)mapciPerfChar.get(routineUpperAttr));
				mc.setIsLowerRoutineReleaseLimitIncluded(Boolean.parseBoolean((String)mapciPerfChar.get(routineInclusiveLower)));
				mc.setIsUpperRoutineReleaseLimitIncluded(Boolean.parseBoolean((String)mapciPerfChar.get(routineInclusiveUpper)));
				try {
					mc.validateAcceptanceCriteriaAndLimits();
				} catch(PerformanceSpecException e) {
					interfacesToRemove.add(PSSchemaConst.INTERFACE_CHAR_RRL);
				}
				
				
	            mc.clearRoutineReleaseLimitAttributeValues();
			}
			if(isSpecificationLimitsDisabled()) {
				mc.setLowerSpecificationLimit((String)mapciPerfChar.get(specLowerAttr));
				mc.setUpperSpecificationLimit((String)mapciPerfChar.get(specUpperAttr));
				mc.setIsLowerSpecificationLimitIncluded(Boolean.parseBoolean((String)mapciPerfChar.get(specInclusiveLower)));
				mc.setIsUpperSpecificationLimitIncluded(Boolean.parseBoolean((String)mapciPerfChar.get(specInclusiveUpper)));
				try {
					mc.validateAcceptanceCriteriaAndLimits();
				} catch(PerformanceSpecException e) {
					interfacesToRemove.add(PSSchemaConst.INTERFACE_CHAR_SL);
				}
				
				mc.clearSpecificationLimitAttributeValues();
			}
			// One removed interface selects its own information message; two removed interfaces
			// select the combined one.
			if (!interfacesToRemove.isEmpty()) {
				removeInterfaces((String) mapciPerfChar.get(charId), interfacesToRemove);
				if(interfacesToRemove.size() == 1 && PSSchemaConst.INTERFACE_CHAR_RRL.equals(interfacesToRemove.get(0))) {
					modifiedPerformanceChar.put("message", PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Information.ModifyPerformanceChar.RoutineReleaseLimitsCleared"));
				} else if(interfacesToRemove.size() == 1 && PSSchemaConst.INTERFACE_CHAR_SL.equals(interfacesToRemove.get(0))) {
					modifiedPerformanceChar.put("message", PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Information.ModifyPerformanceChar.SpecificationLimitsCleared"));
				} else {
					modifiedPerformanceChar.put("message", PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Information.ModifyPerformanceChar.Both_RRLandSL_Cleared"));
				}
			}
		}
		// The returned map starts with the message, if any, then takes every entry of a fresh read
		// built with the request's customer attributes and requested fields.
		Map<String, Object> getBasicParentInfo = readPerfChar(pid, false, pc.getCustomerAttributes(),addFields);
		modifiedPerformanceChar.putAll(getBasicParentInfo);
		return modifiedPerformanceChar;

	}

	/**
	 * Reads many characteristics in one DomainObject.getInfo call and returns them keyed by
	 * physical id. The parent id select is renamed to performance_spec_id, and limit values of
	 * disabled groups are dropped. Limit interfaces are hidden from each interface list but still
	 * used for the extension lookup, and tests become testMethods maps. The rows then go through
	 * the key rewrite, the dimension and unit conversion, and the extension-attribute mapping.
	 */
	public Map bulkFetch(List<String> perfCharList) throws PerformanceSpecInternalException, PerformanceSpecException {
		PerformanceSpecDAOERImpl pSpecDAO = new PerformanceSpecDAOERImpl();
		
		StringList Busselect = StringList.create("physicalid","type", "name", "revision",
				"policy", "current", "interface", "description");
		Map objectIdPerfCharMap =  new HashMap();
		try {
			
			Context context = PerformanceSpecContext.get();
			
				Set<String> interfaceNameSet = new HashSet();
				
				// The ids go into an array because DomainObject.getInfo takes String[].
				String id[] = new String[perfCharList.size()];
                int j = 0;
                for(String perfChar : perfCharList) {
                	id[j++] = perfChar;
                }
            	StringList preBusSel = StringList.create();
            	preBusSel.clear();     
            	preBusSel.addAll(Busselect);
            	preBusSel.add("next.physicalid");
            	preBusSel.add("to[PerformanceChar].from.physicalid");
            	preBusSel.add(CommonUtil.stringConcat("attribute", ".value"));
            	String selFromTest = "from[PerformanceTest].to.physicalid";
            	String selFromTestName = "from[PerformanceTest].to.name";
            	preBusSel.add(selFromTest);
            	preBusSel.add(selFromTestName);		            	
            	StringList preRelSel = StringList.create();
            	preRelSel.add("interface");
            	preRelSel.add(selFromTest);
            	preRelSel.add(selFromTestName);
            	MapList charInfo = DomainObject.getInfo(context, id, preBusSel, preRelSel);
            	for(Object obj: charInfo) {
            		Map objInfoMap = (Map) obj;
            		if(objInfoMap.containsKey("to[PerformanceChar].from.physicalid")){
            			Object tempVal = objInfoMap.get("to[PerformanceChar].from.physicalid");
            			objInfoMap.remove("to[PerformanceChar].from.physicalid");
            			objInfoMap.put("performance_spec_id", tempVal);
            		}
            	}
            	int length  = charInfo.size();
            	// The flags are read once before the loop, so every row is filtered with the same
            	// setting.
            	boolean disableRRL = isRoutineReleaseLimitsDisabled();
            	boolean disableSL = isSpecificationLimitsDisabled();
            	for(int loopCount=0;loopCount<length;loopCount++) {
            		Map objInfoMap = (Map) charInfo.get(loopCount);
            		if(disableRRL) {
            			objInfoMap.remove(
								"attribute[CharacteristicRoutineReleaseLimits.Lower].value");
            			objInfoMap.remove(
								"attribute[CharacteristicRoutineReleaseLimits.Upper].value");
            			objInfoMap.remove(
								"attribute[CharacteristicRoutineReleaseLimits.IsLowerIncluded].value");
            			objInfoMap.remove(
								"attribute[CharacteristicRoutineReleaseLimits.IsUpperIncluded].value");
            		}
            		if(disableSL) {
            			objInfoMap.remove(
								"attribute[CharacteristicSpecificationLimits.Lower].value");
            			objInfoMap.remove(
								"attribute[CharacteristicSpecificationLimits.Upper].value");
            			objInfoMap.remove(
								"attribute[CharacteristicSpecificationLimits.IsLowerIncluded].value");
            			objInfoMap.remove(
								"attribute[CharacteristicSpecificationLimits.IsUpperIncluded].value");
            		}
            		StringList addedIntf = (StringList) objInfoMap.get("interface");
            		// Interface names from all rows go into one set, read before the limit
            		// interfaces are removed from each row's list.
            		interfaceNameSet.addAll(addedIntf);
            		addedIntf.remove("CharacteristicSpecificationLimits");
            		addedIntf.remove("CharacteristicRoutineReleaseLimits");
            		objInfoMap.put("interface", addedIntf);
            		
            		StringList testIds = (StringList)objInfoMap.get(selFromTest);
            		StringList testNames = (StringList)objInfoMap.get(selFromTestName);
            		
            		if(testIds!=null) {
                		MapList tests = new MapList();
            			for(int tm=0;tm<testIds.size();tm++) {
                    		Map currObjInfoMap = new HashMap();
                    		currObjInfoMap.put("physicalid", testIds.get(tm));
                    		currObjInfoMap.put("name", testNames.get(tm));
                    		tests.add(currObjInfoMap);
                    	}
                    	objInfoMap.put("testMethods", tests);
                    	objInfoMap.remove(selFromTest);
                    	objInfoMap.remove(selFromTestName);
            		}
            	}
				MapList respMapList = pSpecDAO.updateResponseKeysAndValues(charInfo);
				try {
					respMapList = pSpecDAO.updateDimensionAndStorageUnit(respMapList);
				} catch (InvalidDimensionException | UnitConversionException e) {
					throw new PerformanceSpecInternalException(e.getLocalizedMessage());
				}
				
				List<String>  typeNameList = new ArrayList<>();
				typeNameList.add("PerformanceChar");
				Map<String, String> extension_attributes = PerformanceSpecDAOUtil.buildExtensionAttributes(interfaceNameSet, typeNameList);
				respMapList = (MapList) (Object) PerformanceSpecDAOUtil.mappingPerfChars(respMapList,extension_attributes);
				System.out.println(respMapList);
				for(Object obj: respMapList) {
					Map objInfoMap = (Map) obj;
					// A later row with the same physicalid replaces an earlier one, so duplicate
					// input ids end as a single entry.
					objectIdPerfCharMap.put((String)objInfoMap.get("physicalid"), objInfoMap);
				}
		} catch (FrameworkException e) {
			throw new PerformanceSpecInternalException(e.getLocalizedMessage());
		}
		return objectIdPerfCharMap;
	}

}
