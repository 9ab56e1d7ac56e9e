package com.lanvebex.enovia.configuration.modeler;
import com.lanvebex.enovia.configuration.modeler.util.CommonServices;
import com.lanvebex.enovia.governance.modeler.DerivationCommon;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.platform.model.services.util.Pair;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

public class Model extends com.lanvebex.enovia.productline.modeler.Model {

	/**
	 * Returns a List of Maps of Frozen Model Versions config driven for the Model in the
	 * context.
	 * 
	 * @param iContext
	 *            the eMatrix <code>Context</code> object
	 * @param sselectlist
	 *            The list of information items to retrieve for the objects
	 *            returned.
	 * @return a List of Maps of Frozen MVs info for this Model
	 */
	public List<Map<String, String>> getFrozenModelVersions(Context iContext, StringList sselectlist)
			throws FrameworkException {
		String traceClass = "com.lanvebex.enovia.configuration.modeler.Model";
		String traceMethod = "getFrozenModelVersions";
		ConfigTrace.TraceIn(traceClass, traceMethod);

		List<Map<String, String>> frozenModelMaps = new ArrayList<Map<String, String>>();

		String TYPE_PRODUCTS = PropertyUtil.getSchemaProperty(iContext, "type_Products");
		String REL_MAINPRODUCT = PropertyUtil.getSchemaProperty(iContext, "relationship_MainProduct");
		String REL_MAINDERIVED = PropertyUtil.getSchemaProperty(iContext, "relationship_MainDerived");
		String REL_DERIVED = PropertyUtil.getSchemaProperty(iContext, "relationship_Derived");
		String ATTR_NODEINDEX = "attribute[" + PropertyUtil.getSchemaProperty(iContext, "attribute_NodeIndex") + "]";
		String ATTR_DERIVATIONLEVEL = "attribute["
				+ PropertyUtil.getSchemaProperty(iContext, "attribute_DerivationLevel") + "]";
		String ATTR_DERIVED_NODE_INDEX = "attribute["
				+ PropertyUtil.getSchemaProperty(iContext, "attribute_ChildNodeAvailableIndex") + "]";

		StringBuilder sbPattern = new StringBuilder(100);
		sbPattern.append(REL_MAINPRODUCT);
		sbPattern.append(",");
		sbPattern.append(REL_MAINDERIVED);
		sbPattern.append(",");
		sbPattern.append(REL_DERIVED);
		ConfigTrace.Trace(traceClass, "REL_PATTERNS for Model Versions=" + sbPattern.toString());

		final String where = CommonServices.buildFrozenStateWhereExpression(iContext, "type_Products", "==");
		ConfigTrace.Trace(traceClass, "MV Frozen State Where Expression=" + where);

		List<Map<String, String>> results = new ArrayList<Map<String, String>>();
		// Expands from the Model along Main Product, Main Derived and Derived, on the from side.
		// Results are restricted to Products objects whose state matches the frozen-state where
		// expression.
		try (ExpansionIterator it = ExpandParams.getParams().setId(getObjectId(iContext))
				.setRelPattern(sbPattern.toString()).setTypePattern(TYPE_PRODUCTS).setGetFrom(true).setRecurse((short) 0)
				.setBusSelects(sselectlist).setObjWhere(where).exec(iContext);) {

			// loop over Ids and fill the Map
			int cpt = 0;
			for (Iterator<RelationshipWithSelect> iter = it.iterator(); iter.hasNext();) {
				final RelationshipWithSelect rws = iter.next();
				final BusinessObjectWithSelect bo = rws.getTarget();

				/* A Model Version without branching data is corrupted: stop and return an empty list. */
				if (!DerivationCommon.isBranchingDataPresent(iContext, bo)) {
					ConfigTrace.Trace(traceClass, "Model=" + getObjectId(iContext)
					+ " contains corrupted Model Version with no branching data.");
					ConfigTrace.TraceOut(traceClass);
					// A single Model Version without branching data voids the whole result. This
					// returns a fresh empty list, not the entries gathered so far, so callers
					// cannot tell "no frozen MVs" from "corrupted data" except through the trace.
					return new ArrayList<Map<String,String>>();
				}

				Map<String, String> objMap = new HashMap<String, String>();
				// Each map is keyed by the select strings exactly as the caller passed them, so
				// callers must read values back with the same strings.
				for (Iterator<String> itr = sselectlist.iterator(); itr.hasNext();) {
					String busSelect = itr.next();
					objMap.put(busSelect, bo.getSelectData(busSelect));
				}
				ConfigTrace.Trace(traceClass, "objMap=" + objMap);
				frozenModelMaps.add(objMap);
				cpt = cpt + 1;
			}
			ConfigTrace.Trace(traceClass, "Number of frozen MVs=" + cpt);
		} catch (Exception e) {
			// Any failure, including one during iteration, is rethrown as a FrameworkException
			// after try-with-resources has closed the iterator.
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(traceClass);
		return frozenModelMaps;
	}

	/**
	 * Returns a List of Maps of frozen Manufacturing Plans config driven for MP's in the
	 * Model.
	 * 
	 * @param iContext
	 *            the eMatrix <code>Context</code> object
	 * @param sselectlist
	 *            The StringList of information items to retrieve for the objects
	 *            returned.
	 * @return a List of Maps of Frozen MPs info for this Model
	 */
	public List<Map<String, String>> getFrozenManufacturingPlans(Context iContext, StringList sselectlist)
			throws FrameworkException {
		String traceClass = "com.lanvebex.enovia.configuration.modeler.Model";
		String traceMethod = "getFrozenManufacturingPlans";
		ConfigTrace.TraceIn(traceClass, traceMethod);

		List<Map<String, String>> frozenMfgPlanMaps = new ArrayList<Map<String, String>>();

		String SELECT_MASTER_MANUFACTURINGPLAN_PID = "to["
				+ PropertyUtil.getSchemaProperty(iContext, "relationship_SeriesMaster") + "].from.physicalid";
		String TYPE_MANUFACTURING_PLAN = PropertyUtil.getSchemaProperty(iContext, "type_ManufacturingPlan");
		String POLICY_MANUFACTURING_PLAN = PropertyUtil.getSchemaProperty(iContext, "policy_ManufacturingPlan");
		String REL_MANAGEDROOT = PropertyUtil.getSchemaProperty(iContext, "relationship_ManagedRoot");
		String REL_MAINDERIVED = PropertyUtil.getSchemaProperty(iContext, "relationship_MainDerived");
		String REL_DERIVED = PropertyUtil.getSchemaProperty(iContext, "relationship_Derived");
		GovernanceModelerCommon.getPolicyStates(iContext, "policy_ManufacturingPlan", "state_Release", true);

		int cpt = 0;
		String masterMPPID = null;
		// The query targets only this Model's id, so the loop below sees at most one row.
		// masterMPPID keeps the last value read.
		try (QueryIterator qit = QueryParams.getParams()
				.setIds(new String[]{getObjectId(iContext)})
				.setSelectStatements(new String[]{"$1", SELECT_MASTER_MANUFACTURINGPLAN_PID}).exec(iContext)) {

			for (Iterator<BusinessObjectWithSelect> iter = qit.iterator(); iter.hasNext();) {
				BusinessObjectWithSelect bo = iter.next();
				masterMPPID = (String) bo.getSelectData(SELECT_MASTER_MANUFACTURINGPLAN_PID);
				ConfigTrace.Trace(traceClass, "masterMPPID=" + masterMPPID);
			}

			// Without a master plan there is nothing to expand. The method then returns an empty
			// list and traces a count of 0.
			if (!GovernanceModelerCommon.isNullOrEmpty(masterMPPID)) {
				StringBuilder sbPattern = new StringBuilder(100);
				sbPattern.append(REL_MANAGEDROOT);
				sbPattern.append(",");
				sbPattern.append(REL_MAINDERIVED);
				sbPattern.append(",");
				sbPattern.append(REL_DERIVED);
				ConfigTrace.Trace(traceClass, "REL_PATTERNS for Manufacturing Plan=" + sbPattern.toString());

				final String where = CommonServices.buildFrozenStateWhereExpression(iContext,
						"type_ManufacturingPlan", "==");

				ConfigTrace.Trace(traceClass, "MP Frozen State Where Expression=" + where);

				// The expansion starts from the master Manufacturing Plan found through the Series
				// Master relationship, not from the Model. Plans reachable only from the Model are
				// not returned.
				try (ExpansionIterator it = ExpandParams.getParams().setId(masterMPPID).setRelPattern(sbPattern.toString())
						.setTypePattern(TYPE_MANUFACTURING_PLAN).setGetFrom(true).setRecurse((short) 0)
						.setBusSelects(sselectlist).setObjWhere(where).exec(iContext);) {
					for (Iterator<RelationshipWithSelect> iter = it.iterator(); iter.hasNext();) {
						final RelationshipWithSelect rws = iter.next();
						final BusinessObjectWithSelect bo = rws.getTarget();

						/* A Mfg Plan without branching data is corrupted: stop and return an empty list. */
						if (!DerivationCommon.isBranchingDataPresent(iContext, bo)) {
							ConfigTrace.Trace(traceClass, "Model=" + getObjectId(iContext)
							+ " contains corrupted Mfg Plan with no branching data.");
							ConfigTrace.TraceOut(traceClass);
							// As with Model Versions, one Manufacturing Plan without branching
							// data discards every plan collected so far and returns an empty list.
							return new ArrayList<Map<String,String>>();
						}

						Map<String, String> objMap = new HashMap<String, String>();
						for (Iterator<String> itr = sselectlist.iterator(); itr.hasNext();) {
							String busSelect = itr.next();
							objMap.put(busSelect, bo.getSelectData(busSelect));
						}
						ConfigTrace.Trace(traceClass, "objMap=" + objMap);
						frozenMfgPlanMaps.add(objMap);
						cpt = cpt + 1;
					}
				} catch (Exception e) {
					throw new FrameworkException(e);
				}
			}
			ConfigTrace.Trace(traceClass, "Number of frozen MPs=" + cpt);
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(traceClass);
		return frozenMfgPlanMaps;
	}

	/**
	 * Returns a List of Maps of frozen Builds config-driven for Builds associated to this
	 * model.
	 * 
	 * @param iContext
	 *            the eMatrix <code>Context</code> object
	 * @param sselectlist
	 *            The StringList of information items to retrieve for the objects
	 *            returned.
	 * @return a List of Maps of Frozen Builds info for this Model
	 */
	public List<Map<String, String>> getFrozenBuilds(Context iContext, StringList sselectlist)
			throws FrameworkException {
		String traceClass = "com.lanvebex.enovia.configuration.modeler.Model";
		String traceMethod = "getFrozenBuilds";
		ConfigTrace.TraceIn(traceClass, traceMethod);

		List<Map<String, String>> frozenBuildMaps = new ArrayList<Map<String, String>>();

		String REL_MODELBUILD = PropertyUtil.getSchemaProperty(iContext, "relationship_ModelBuild");
		String TYPE_BUILD = PropertyUtil.getSchemaProperty(iContext, "type_Builds");
		StringBuilder sbPattern = new StringBuilder(25);
		sbPattern.append(REL_MODELBUILD);
		final String where = CommonServices.buildFrozenStateWhereExpression(iContext, "type_Builds", "==");

		ConfigTrace.Trace(traceClass, "Build Frozen State Where Expression=" + where);

		List<Map<String, String>> results = new ArrayList<Map<String, String>>();
		try (ExpansionIterator it = ExpandParams.getParams().setId(getObjectId(iContext))
				.setRelPattern(sbPattern.toString()).setTypePattern(TYPE_BUILD).setGetFrom(true).setRecurse((short) 0)
				.setBusSelects(sselectlist).setObjWhere(where).exec(iContext);) {

			int cpt = 0;
			// Unlike Model Versions and Manufacturing Plans, Builds get no branching-data check.
			// Every Build passing the type and frozen-state filter is returned.
			for (Iterator<RelationshipWithSelect> iter = it.iterator(); iter.hasNext();) {
				final RelationshipWithSelect rws = iter.next();
				final BusinessObjectWithSelect bo = rws.getTarget();

				Map<String, String> objMap = new HashMap<String, String>();
				for (Iterator<String> itr = sselectlist.iterator(); itr.hasNext();) {
					String busSelect = itr.next();
					objMap.put(busSelect, bo.getSelectData(busSelect));
				}
				frozenBuildMaps.add(objMap);
				cpt = cpt + 1;
			}
			ConfigTrace.Trace(traceClass, "Number of frozen Builds=" + cpt);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(traceClass);
		return frozenBuildMaps;
	}

	/**
	 * This method add a list of frozen MVs, a list of Frozen MPs and a list
	 * of Frozen Builds IDs to the Dataset 'Frozen Model Version FCB',
	 * 'Frozen Manufacturing Plan FCB' and 'Frozen Unit FCB' resp. to the object.
	 * 
	 * @param iContext
	 *            the eMatrix <code>Context</code> object
	 * @param frozenMVPIDList
	 *            a list of MV IDs to be added as frozen IDs.
	 * @param frozenMPPIDList
	 *            a list of MP IDs to be added as frozen IDs.
	 * @param frozenBuildPIDList
	 *            a list of Build IDs to be added as frozen IDs.
	 */
	public void addFrozenObjectsToFrozenFCB(Context iContext, List<String> frozenMVPIDList,
			List<String> frozenMPPIDList, List<String> frozenBuildPIDList) throws FrameworkException {
		String traceClass = "com.lanvebex.enovia.configuration.modeler.Model";
		String traceMethod = "addFrozenObjectsToFrozenFCB";
		ConfigTrace.TraceIn(traceClass, traceMethod);
		ConfigTrace.Trace(traceClass, "frozenMVPIDList=" + frozenMVPIDList);
		ConfigTrace.Trace(traceClass, "frozenMPPIDList=" + frozenMPPIDList);
		ConfigTrace.Trace(traceClass, "frozenUnitPIDList=" + frozenBuildPIDList);

		try {
			String INTERFACE_CFG_PRECOMPUTED_INFO = "interface["
					+ PropertyUtil.getSchemaProperty(iContext, "interface_CfgPreComputedInformation") + "]";
			// These interface-qualified attribute names are used as keys when writing. The
			// "attribute[...]" forms built below are used only as select strings when reading.
			String ATTR_FROZEN_FILTER_FCB_MV = "CfgPreComputedInformation.Frozen Model Version FCB";

			String ATTR_FROZEN_FILTER_FCB_MP = "CfgPreComputedInformation.Frozen Manufacturing Plan FCB";

			String ATTR_FROZEN_FILTER_FCB_BUILD = "CfgPreComputedInformation.Frozen Unit FCB";

			// Build Unit Number is selected on every object, but only Build entries use it.
			String ATTR_BUILDS_NUMBER = "attribute[Build Unit Number]";
			String ATTR_FROZEN_FILTER_FCB_MV1 = "attribute[" + ATTR_FROZEN_FILTER_FCB_MV + "]";
			String ATTR_FROZEN_FILTER_FCB_MP1 = "attribute[" + ATTR_FROZEN_FILTER_FCB_MP + "]";
			String ATTR_FROZEN_FILTER_FCB_BUILD1 = "attribute[" + ATTR_FROZEN_FILTER_FCB_BUILD + "]";

			StringList busSelects = new StringList();
			busSelects.add("name");
			busSelects.add("physicalid");
			busSelects.add(INTERFACE_CFG_PRECOMPUTED_INFO);
			busSelects.add("revision");
			busSelects.add(ATTR_BUILDS_NUMBER);

			busSelects.add(ATTR_FROZEN_FILTER_FCB_MV1);
			busSelects.add(ATTR_FROZEN_FILTER_FCB_MP1);
			busSelects.add(ATTR_FROZEN_FILTER_FCB_BUILD1);

			// read the model's own information
			Map modelMap = getInfo(iContext, busSelects);
			ConfigTrace.Trace(traceClass, "modelMap=" + modelMap);
			String modelPID = (String) modelMap.get("physicalid");
			String modelName = (String) modelMap.get("name");
			String valMVFCB1 = (String) modelMap.get(ATTR_FROZEN_FILTER_FCB_MV1);
			String valMPFCB1 = (String) modelMap.get(ATTR_FROZEN_FILTER_FCB_MP1);
			String valBFCB1 = (String) modelMap.get(ATTR_FROZEN_FILTER_FCB_BUILD1);
			String itfCfgPreComputedInformationExists = (String) modelMap.get(INTERFACE_CFG_PRECOMPUTED_INFO);
			ConfigTrace.Trace(traceClass,
					"itfCfgPreComputedInformationExists=" + itfCfgPreComputedInformationExists);

			// The FCB attributes written at the end belong to the CfgPreComputedInformation
			// interface. The interface is added when the select reports FALSE or returns nothing,
			// before any attribute is set.
			if ("FALSE".equalsIgnoreCase(itfCfgPreComputedInformationExists)
					|| isNullOrEmpty(itfCfgPreComputedInformationExists)) {
				// add interface
				addCfgPreComputedInformationItf(iContext);
			}

			// Nothing is written unless at least one of the three lists is non-null and non-empty.
			// The interface may still have been added above.
			boolean proceed = false;

			if (null != frozenMVPIDList && frozenMVPIDList.size() > 0) { // list of Frozen MVs
				proceed = true;
			}
			if (null != frozenMPPIDList && frozenMPPIDList.size() > 0) { // list of Frozen MPs
				proceed = true;
			}
			if (null != frozenBuildPIDList && frozenBuildPIDList.size() > 0) { // list of Frozen Builds
				proceed = true;
			}
			if (proceed) {

				// All ids are merged so one bulk read supplies name, revision and Build Unit
				// Number for every object.
				List<String> frozenMVPlusMPPlusBuildPIDList = new ArrayList<String>();
				if (null != frozenMVPIDList && frozenMVPIDList.size() > 0) {
					frozenMVPlusMPPlusBuildPIDList.addAll(frozenMVPIDList);
				}

				if (null != frozenMPPIDList && frozenMPPIDList.size() > 0) {
					frozenMVPlusMPPlusBuildPIDList.addAll(frozenMPPIDList);
				}

				if (null != frozenBuildPIDList && frozenBuildPIDList.size() > 0) {
					frozenMVPlusMPPlusBuildPIDList.addAll(frozenBuildPIDList);
				}

				// busInfo is keyed by physical id. Every id in the three lists must appear in it,
				// otherwise the lookups below get a null map and the call fails.
				Map busInfo = getBusDetails(iContext, frozenMVPlusMPPlusBuildPIDList, busSelects, null, true);
				ConfigFilterBinaryServices fcbService = new ConfigFilterBinaryServices();
				Map fcbMaps = new HashMap();

				String valFFCBMV = null;
				String valFFCBMP = null;
				String valFFCBB = null;
				/** Create new FCB for Frozen MV **/
				if (null != frozenMVPIDList && frozenMVPIDList.size() > 0) {
					// The Model's current MV FCB seeds the filter, with null read as empty. New
					// frozen criteria are added to the existing value rather than replacing it.
					valFFCBMV = null == valMVFCB1 ? "" : valMVFCB1;
					List<Pair<String, String>> criteriaMVNameToRevision = new ArrayList<Pair<String, String>>(
							frozenMVPIDList.size());

					// Each frozen Model Version becomes a (name, revision) pair, in the order of
					// frozenMVPIDList.
					for (String pid : frozenMVPIDList) {

						Map modelBoMap = (Map) busInfo.get(pid);
						String valSelName = (String) modelBoMap.get("name");
						String valSelRev = (String) modelBoMap.get("revision");

						criteriaMVNameToRevision.add(new Pair<String, String>(valSelName, valSelRev));
					}

					ConfigTrace.Trace(traceClass, "criteriaMVNameToRevision=" + criteriaMVNameToRevision);

					if (null != criteriaMVNameToRevision && criteriaMVNameToRevision.size() > 0) {
						valFFCBMV = fcbService.addFrozenEvolutionToFilter(iContext, valFFCBMV, modelName, modelPID,
								criteriaMVNameToRevision,
								ConfigFilterBinaryServices.ModelFilterCriteriaType.MODEL_VERSION);
					}
					// The key is the bare attribute name, not the "attribute[...]" select form
					// used for reading. A null result is stored as an empty string.
					fcbMaps.put(ATTR_FROZEN_FILTER_FCB_MV, (null == valFFCBMV ? "" : valFFCBMV));
					ConfigTrace.Trace(traceClass, "Resulting frozen MV FCB=" + valFFCBMV);
				}
				/** Create new FCB for Frozen MP **/
				if (null != frozenMPPIDList && frozenMPPIDList.size() > 0) {
					// The current MP FCB seeds the filter, null read as empty, so earlier frozen
					// plans are kept.
					valFFCBMP = null == valMPFCB1 ? "" : valMPFCB1;
					List<Pair<String, String>> criteriaMPNameToRevision = new ArrayList<Pair<String, String>>(
							frozenMPPIDList.size());

					for (String pid : frozenMPPIDList) {

						Map modelBoMap = (Map) busInfo.get(pid);
						String valSelName = (String) modelBoMap.get("name");
						String valSelRev = (String) modelBoMap.get("revision");

						criteriaMPNameToRevision.add(new Pair<String, String>(valSelName, valSelRev));
					}
					ConfigTrace.Trace(traceClass, "criteriaMPNameToRevision=" + criteriaMPNameToRevision);

					if (criteriaMPNameToRevision != null && criteriaMPNameToRevision.size() > 0) {
						valFFCBMP = fcbService.addFrozenEvolutionToFilter(iContext, valFFCBMP, modelName, modelPID,
								criteriaMPNameToRevision,
								ConfigFilterBinaryServices.ModelFilterCriteriaType.MANUFACTURING_PLAN);
					}

					fcbMaps.put(ATTR_FROZEN_FILTER_FCB_MP, (null == valFFCBMP ? "" : valFFCBMP));
					ConfigTrace.Trace(traceClass, "Resulting frozen MP FCB=" + valFFCBMP);
				}
				/** Create new FCB for Frozen Builds **/
				if (null != frozenBuildPIDList && frozenBuildPIDList.size() > 0) {
					// The current Unit FCB seeds the filter, null read as empty, so earlier frozen
					// Builds are kept.
					valFFCBB = null == valBFCB1 ? "" : valBFCB1;
					List<Pair<String, String>> criteriaBuildNameToRevision = new ArrayList<Pair<String, String>>(
							frozenBuildPIDList.size());

					for (String pid : frozenBuildPIDList) {

						Map modelBoMap = (Map) busInfo.get(pid);
						String valSelName = (String) modelBoMap.get("name");
						String valAttNoOfBuilds = (String) modelBoMap.get(ATTR_BUILDS_NUMBER);

						// For Builds, the second element of the pair is the Build Unit Number
						// attribute, not the revision. For example, a Build named B1 with unit
						// number 3 gives the pair (B1, 3).
						criteriaBuildNameToRevision.add(new Pair<String, String>(valSelName, valAttNoOfBuilds));
					}

					ConfigTrace.Trace(traceClass, "criteriaBuildNameToRevision=" + criteriaBuildNameToRevision);
					if (criteriaBuildNameToRevision != null && criteriaBuildNameToRevision.size() > 0) {
						// Builds use the UNIT criteria type, which is stored in the Frozen Unit
						// FCB attribute.
						valFFCBB = fcbService.addFrozenEvolutionToFilter(iContext, valFFCBB, modelName, modelPID,
								criteriaBuildNameToRevision, ConfigFilterBinaryServices.ModelFilterCriteriaType.UNIT);
					}
					fcbMaps.put(ATTR_FROZEN_FILTER_FCB_BUILD, (null == valFFCBB ? "" : valFFCBB));
					ConfigTrace.Trace(traceClass, "Resulting frozen Build FCB=" + valFFCBB);
				}

				// now update the data in a BO.
				setAttributeValues(iContext, fcbMaps);

				ConfigTrace.Trace(traceClass, "Update of frozen filter FCB has been completed=" + fcbMaps);

			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(traceClass);
	}

}
