package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.interfaces.IConfigurationSpecification;
import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorSolverNode;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.StringList;

public class ProductConfiguration extends ConfigurationSpecification
		implements IConfigurationSpecification {

	/**
	 * Moves each given Product Configuration to the target product and re-points its selected
	 * options to the target's feature structure. It can also re-run the requested completeness,
	 * rule and list price checks. Returns the ids of PCs that moved only partially, or null when
	 * every PC moved fully.
	 */
	protected String[] move(Context ctx, String[] strProdConfigIds,
			String strProductId, Map<String, String> mpUserOperations)
			throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "move");

		String[] arrPartialMovedPCIDs = null;
		boolean bTransactionAlive = false;
		String strSolverNodeId = "";
		ConfiguratorSolverManager solverMgr = null;
		try {

			FrameworkLicenseUtil.checkLicenseReserved(ctx,
					new String[] { "ENO_FTR_TP" });

			ConfigTrace.Trace(
					"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
					"Move PCs starts ..... to product=" + strProductId + "....");
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
					"Operations to be performed:" + mpUserOperations);
			/*
			 * Check if the user has entered a valid input
			 */
			if (strProdConfigIds == null || strProdConfigIds.length < 1
					|| isNullOrEmpty(strProductId)) {
				String strLanguage = ctx.getSession().getLanguage();
				String sAlert = EnoviaResourceBundle.getProperty(ctx,
						"CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InvalidInput",
						strLanguage);
				throw new FrameworkException(sAlert);
			}

			/*
			 * Check if user has modify access on the target context product
			 */

			StringBuilder sbOrgAndCollProjectNames = new StringBuilder(50);
			if (!hasModifyAccess(ctx, strProductId, sbOrgAndCollProjectNames)) {
				throw new FrameworkException(
						GovernanceModelerCommon.getErrorMessageStringResource(
								ctx, "CfgDictionaryMdl",
								"CfgDictionaryMdl.Error.NoModifyAccessForUser")
								+ " " + sbOrgAndCollProjectNames.toString());

			}

			long timeBeforeTest = System.currentTimeMillis();

			MapList cxtFormattedCfgFeatureStructure = new MapList();
			ArrayList<String> partialMovedPCIDs = new ArrayList<>();
			JsonObject featuresJSON = null;
			JsonObject rulesJSON = Json.createObjectBuilder().build();
			Map<String, String> mpStatus = new HashMap<>();
			// A null or empty operation map means no checks run, and the formatted structure and
			// solver JSON are never built.
			boolean bOperationListFound = mpUserOperations != null && mpUserOperations.size() > 0;
			GovernanceModelerCommon gmc = new GovernanceModelerCommon();
			String strRelSO = PropertyUtil.getSchemaProperty(ctx,
					"relationship_SelectedOptions");
			String strSelectedOptionPhysicalid = "relationship[" + strRelSO
					+ "].physicalid";
			String ATTR_CONFIGURATION_SELECTION_STATUS = PropertyUtil
					.getSchemaProperty(ctx,
							"attribute_ConfigurationSelectionStatus");
			String ATTR_CONFIGURATION_SELECTION_CRITERIA = PropertyUtil
					.getSchemaProperty(ctx,
							"attribute_ConfigurationSelectionCriteria");
			String strAttrSelectionStatus = "attribute["
					+ ATTR_CONFIGURATION_SELECTION_STATUS + "]";
			String strAttrSelectionCriteria = "attribute["
					+ ATTR_CONFIGURATION_SELECTION_CRITERIA + "]";

			String strAttrKeyInValue = "attribute[" + PropertyUtil.getSchemaProperty(ctx, "attribute_KeyInValue") + "]";
			String strAttrListPrice = "attribute[" + PropertyUtil.getSchemaProperty(ctx, "attribute_ListPrice") + "]";
			String strAttrCompletenessStatus = "attribute[" + PropertyUtil.getSchemaProperty(ctx, "attribute_CompletenessStatus") + "]";

			String strParentPSPhysicalid = "physicalid[parent]";
			boolean bPartialMove = false;
			String selectOptionsRelName = PropertyUtil.getSchemaProperty(ctx,
					"relationship_CONFIGURATIONSTRUCTURES");
			String strNot_Validated = "Not Validated";
			String strUnknown = "Unknown";
			int isLevelUpdated = 0;
			Map<String, String> mpCFIdCFRelId = new HashMap<>();
			String strProductRevisionType = "ProductRevision";
			String strPCRel = PropertyUtil.getSchemaProperty(ctx,
					"relationship_ProductConfiguration");
			String strFPCRel = PropertyUtil.getSchemaProperty(ctx,
					"relationship_FeatureProductConfiguration");
			String strCFR = PropertyUtil.getSchemaProperty(ctx,
					"relationship_ConfigurationFilterCriteria");
			String strPRidPCRel = "relationship[" + strPCRel + "].id";
			String strPRidFPCRel = "relationship[" + strFPCRel + "].id";
			String strPRidCFR = "relationship[" + strCFR + "].id";

			String strAttrSourceProductId = "to[" + PropertyUtil.getSchemaProperty(ctx, "relationship_ProductConfiguration") + "].from.physicalid";

			// target product's feature structure and solver inputs, cached for PCs without date effectivity
			MapList tgtCfgFeatureStructure = null;
			MapList tgtFormattedCfgFeatureStructure = new MapList();
			JsonObject tgtFeaturesJSON = null;
			JsonObject tgtRulesJSON = null;
			IConfiguratorSolverNode solverNode = null;

			ConfigurationGovernanceCommon configGovernanceCommon = new ConfigurationGovernanceCommon(strProductId);
			Product targetCxtProduct = new Product(strProductId);
			Map modelDetails = targetCxtProduct.getModelDetails(ctx, null);
			String strProductPhysicalid = (String) modelDetails.get("physicalid");

			// A target product in the Obsolete state is rejected before any PC is touched.
			if (PropertyUtil.getSchemaProperty(ctx, "policy", PropertyUtil.getSchemaProperty(ctx, "policy_Product"), "state_Obsolete")
					.equals(targetCxtProduct.getInfo(ctx, "current"))) {
				String strLanguage = ctx.getSession().getLanguage();
				String sAlert = EnoviaResourceBundle.getProperty(ctx,
						"CfgDictionaryMdl", "CfgDictionaryMdl.Error.InvalidState", strLanguage);
				throw new FrameworkException(sAlert);
			}

			// The compiled governance filter binary is computed once for the target and reused for
			// every PC's rules JSON.
			String strCompiledXMLBinaryGovn = configGovernanceCommon.getFilterCompiledBinary(ctx,
					targetCxtProduct.buildXMLFilterExpression(ctx, strProductPhysicalid, strProductId),
					strProductPhysicalid, new StringList(strProductRevisionType));

			/*
			 * Read the input operation to be performed
			 */
			boolean bCompletenessStatusCheck = false;
			boolean bRuleConsistencyCheck = false;
			boolean bRuleConsistencyValidation = false;
			boolean bListPriceRecompute = false;
			// An operation is enabled only by the exact value "1"; any other value, or a missing
			// key, leaves it off.
			if (bOperationListFound) {
				bCompletenessStatusCheck = "1".equals(mpUserOperations
						.get("checkAndUpdateCompletenessStatus"));
				bRuleConsistencyCheck = "1".equals(mpUserOperations
						.get("checkAndUpdateRuleConsistency"));
				bRuleConsistencyValidation = "1".equals(mpUserOperations
						.get("validateAndUpdateRuleConsistency"));
				bListPriceRecompute = "1".equals(mpUserOperations
						.get("computeAndUpdateListPrice"));
			}

			/*
			 * Iterate through the ProductConfiguration objects and move
			 * contents of each PC to the given target Product.
			 */

			for (String strPCId : strProdConfigIds) {

				// Each PC gets its own transaction. PCs committed earlier stay moved if a later
				// one fails; the catch block aborts only the PC in progress.
				ContextUtil.startTransaction(ctx, true);
				bTransactionAlive = true;
				// The rest of the loop body works on this instance, so the id must be set before
				// any getInfo or connect call on it.
				this.setId(strPCId);

				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Moving PC=" + strPCId + "...");

				// the PC's current product must belong to the same model as the target product
				String strProductSource = (String) this.getInfo(ctx, "to["
						+ PropertyUtil.getSchemaProperty(ctx, "relationship_ProductConfiguration") + "].from.id");

				Product productSource = new Product(strProductSource);
				Map mpSrcPCInfo = productSource.getModelDetails(ctx, null);

				// The PC's current product must belong to the same model as the target. Otherwise
				// the whole move fails, not just this PC.
				if (!((String) mpSrcPCInfo.get("physicalid"))
						.equals(strProductPhysicalid)) {
					String strLanguage = ctx.getSession().getLanguage();
					String sAlert = EnoviaResourceBundle.getProperty(ctx,
							"CfgDictionaryMdl", "CfgDictionaryMdl.Error.SourceTargetProduct",
							strLanguage);
					throw new FrameworkException(sAlert);
				}

				// The flags read below drive the skip checks, milestone removal and effectivity
				// handling.
				Map mapSourcePCInfo = getPCDetailsForClone(ctx, strProductId);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Move - mapSrcPCInfo=" + mapSourcePCInfo);
				boolean isTopLevelPartPresent = Boolean.valueOf((String) mapSourcePCInfo.get("TopLevelPartExists"));
				boolean bSameContextProduct = Boolean.valueOf((String) mapSourcePCInfo.get("SameContextParent"));

				// If the Product configuration has any Top Level Part attached, then skip it
				if (isTopLevelPartPresent) {
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "The Product Configuation " + strPCId
									+ " has top level part attached. Hence, move is not allowed.");
					continue;
				}
				// If the Product Configuration context product is the same as the target product, skip it
				else if (bSameContextProduct) {
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "The Product Configuation " + strPCId
									+ " can not be moved on the same product.");
					continue;
				}

				// reset all status flags to default
				mpStatus.put(PropertyUtil.getSchemaProperty(ctx, "attribute_CompletenessStatus"), strUnknown);
				mpStatus.put(PropertyUtil.getSchemaProperty(ctx, "attribute_RuleCompliancyStatus"), strUnknown);
				mpStatus.put(PropertyUtil.getSchemaProperty(ctx, "attribute_DesignValidationStatus"), strNot_Validated);
				mpStatus.put(PropertyUtil.getSchemaProperty(ctx, "attribute_ValidationStatus"), strNot_Validated);

				StringList objStringList = new StringList();
				objStringList.add(strPRidPCRel);
				objStringList.add(strPRidFPCRel);
				objStringList.add(strPRidCFR);
				objStringList.add(strAttrSourceProductId);

				Map mpGetInfoPC = getInfo(ctx, objStringList);

				String strPCRelid = (String) mpGetInfoPC.get(strPRidPCRel);
				String strFPCRelid = (String) mpGetInfoPC.get(strPRidFPCRel);

				// Move Product Configuration relationship to target Product
				if (!isNullOrEmpty(strPCRelid)) {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"disconnect (PC rel)current and set target product as source=" + strProductId);
					DomainRelationship.setFromObject(ctx, strPCRelid, targetCxtProduct);

				} else {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"connect (PC rel)current to target product as source=" + strProductId);
					DomainRelationship.connect(
							ctx,
							targetCxtProduct,
							PropertyUtil.getSchemaProperty(ctx, "relationship_ProductConfiguration"),
							this);
				}

				if (!isNullOrEmpty(strFPCRelid)) {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"disconnect (Feature PC rel)current and set target product as source=" + strProductId);
					DomainRelationship.setFromObject(ctx, strFPCRelid,
							targetCxtProduct);
				} else {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"Move - connecting as FPC...");
					DomainRelationship.connect(
							ctx,
							targetCxtProduct,
							PropertyUtil.getSchemaProperty(ctx, "relationship_FeatureProductConfiguration"),
							this);
				}

				// A milestone filter criteria link belongs to the source product, so it is removed
				// on move.
				if (Boolean.valueOf((String) mapSourcePCInfo.get("MilestonePresent"))) {
					String strPRidCFRelid = (String) mpGetInfoPC.get(strPRidCFR);
					DomainRelationship.disconnect(ctx, strPRidCFRelid);
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"Move - milestone is present and disconnecting it =" + strPRidCFRelid);
				}

				// disconnect all PC Builds
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "disconnect all PC Build");
				// PC Builds and the BOM XML describe the PC under the source product, so both are
				// cleared before the options are re-mapped.
				this.disconnectProductConfigurationBuild(ctx, strPCId);

				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"reset BOM XML to empty");
				this.setAttributeValue(ctx,
						PropertyUtil.getSchemaProperty(ctx, "attribute_BOMXML"), "");

				long timeBeforeOptions = System.currentTimeMillis();
				// Selected options are read only after the VP cleanup, so the list reflects what
				// is still connected.
				checkAndRemoveVPs(ctx);

				MapList mlSelectOptions = getSelectedOptions(ctx, null);
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Move - mlSelectOptions=" + mlSelectOptions);
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Time taken to getSelectedOptions if context product is not same and operation list present---> "
								+ (System.currentTimeMillis() - timeBeforeOptions));

				int iSelectedOpionsStatus = 1;
				boolean bStartEffPCPresent = Boolean.valueOf((String) mapSourcePCInfo.get("StartEffPresent"));
				boolean bEndEffPCPresent = Boolean.valueOf((String) mapSourcePCInfo.get("EndEffPresent"));
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Start Effectivity Present?=" + bStartEffPCPresent);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "End Effectivity Present?=" + bEndEffPCPresent);

				MapList mTgt;
				// Without date effectivity, the target structure does not depend on the PC. It is
				// fetched once and reused for later PCs. With date effectivity, it is fetched
				// again for each PC, because the lookup takes this PC's details.
				if (!bStartEffPCPresent && !bEndEffPCPresent) {
					// Date Effectivity is not present
					if (tgtCfgFeatureStructure != null) {
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "reuse target product's cfg feature structure");
						mTgt = tgtCfgFeatureStructure;
						if (bOperationListFound) {
							cxtFormattedCfgFeatureStructure = tgtFormattedCfgFeatureStructure;
							featuresJSON = tgtFeaturesJSON;
							rulesJSON = tgtRulesJSON;
						}
					} else {
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "get target product's cfg feature structure with no date effectivity");
						long timeBeforeStructure = System.currentTimeMillis();
						ConfigTrace
						.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
								"Time taken to getProductFeatureStructure once---> "
										+ (System.currentTimeMillis() - timeBeforeStructure));
						// Assigns the cache and the value for this PC in one step.
						// tgtCfgFeatureStructure is non-null from here on, so later PCs without
						// effectivity take the reuse branch.
						mTgt = tgtCfgFeatureStructure = getProductCfgFeatureDictionary(ctx, strProductId, mapSourcePCInfo);
						if (bOperationListFound) {
							cxtFormattedCfgFeatureStructure = tgtFormattedCfgFeatureStructure = ConfigurationGovernanceCommon.formatCfgFeatureStructure(ctx, tgtCfgFeatureStructure);
							featuresJSON = tgtFeaturesJSON = configGovernanceCommon.createFeaturesInputJson(ctx, cxtFormattedCfgFeatureStructure);
							rulesJSON = tgtRulesJSON = configGovernanceCommon.createRulesInputJson(ctx, (String) modelDetails.get("physicalid"), tgtFormattedCfgFeatureStructure, strCompiledXMLBinaryGovn);
						}
					}
				} else {
					// Date Effectivity is present
					long timeBeforeStructure = System.currentTimeMillis();
					mTgt = getProductCfgFeatureDictionary(ctx, strProductId, mapSourcePCInfo);
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "get target product's cfg feature structure with date effectivity");
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"Time taken to getProductFeatureStructure ---> "
									+ (System.currentTimeMillis() - timeBeforeStructure));
					if (bOperationListFound) {
						cxtFormattedCfgFeatureStructure = ConfigurationGovernanceCommon.formatCfgFeatureStructure(ctx, mTgt);
						featuresJSON = configGovernanceCommon.createFeaturesInputJson(ctx, cxtFormattedCfgFeatureStructure);
						rulesJSON = configGovernanceCommon.createRulesInputJson(ctx, (String) modelDetails.get("physicalid"), cxtFormattedCfgFeatureStructure, strCompiledXMLBinaryGovn);
					}
				}

				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Move - cxtFormattedCfgFeatureStructure=" + cxtFormattedCfgFeatureStructure);
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Move - featuresJson=" + featuresJSON);
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Move - rulesJson=" + rulesJSON);

				MapList mlRemoved = new MapList();
				// Target entries are indexed by object physicalid. Configuration Features also map
				// to their connection physicalid, which is used later to translate solver ids.
				int iTgtMVCount = mTgt.size();

				StringList strListTgtIds = new StringList(iTgtMVCount);
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"get feature pids from product");
				for (int i = 0; i < iTgtMVCount; i++) {
					String strTgtPhyId = (String) ((Map) mTgt.get(i)).get("physicalid");
					strListTgtIds.add(strTgtPhyId);
					if (isKindOfObject(ctx, strTgtPhyId, PropertyUtil.getSchemaProperty(ctx, "type_ConfigurationFeature"))) {
						mpCFIdCFRelId.put(strTgtPhyId, (String) ((Map) mTgt.get(i)).get("physicalid[connection]"));
					}
				}
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Move - mpCFIdCFRelId=" + mpCFIdCFRelId);

				/*
				 * Remove any selected options from source pc which are not
				 * available in the target product.
				 */
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"check and remove any features that are not in target product");
				for (int i = 0; i < mlSelectOptions.size(); i++) {

					Map mpSelOption = (Map) mlSelectOptions.get(i);
					// A selected option whose object is absent from the target structure cannot be
					// kept and is queued for disconnect.
					if (!strListTgtIds.contains((String) mpSelOption
							.get("physicalid"))) {
						mlRemoved.add(mpSelOption);
						// if a configuration structure option is removed, the move is partial
						if (GovernanceModelerCommon.isKindOfRel(ctx, (String) mpSelOption
								.get("id[connection]"), selectOptionsRelName)) {
							bPartialMove = true;
						}

						// After removing at index i, the next element shifts into slot i. The i--
						// keeps it from being skipped.
						mlSelectOptions.remove(i);
						if (bPartialMove && !partialMovedPCIDs.contains(strPCId)) {
							partialMovedPCIDs.add(strPCId);
						}
						i--;
					}
				}

				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Move - after remove - mlSelectOptions=" + mlSelectOptions);
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"all SOs that are not in taget");

				// The removed options are disconnected by the physical id of their Selected
				// Options relationship, not by the option object id.
				int iRemovedSelectOptionCount = mlRemoved.size();
				String[] arrDisconnectIds = new String[iRemovedSelectOptionCount];
				for (int i = 0; i < iRemovedSelectOptionCount; i++) {
					arrDisconnectIds[i] = (String) ((Map) mlRemoved.get(i))
							.get(strSelectedOptionPhysicalid);
				}
				// The disconnect call is skipped when nothing was removed.
				if (arrDisconnectIds != null && arrDisconnectIds.length > 0) {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"Move - disconnecting all not in targeted MV=" + Arrays.asList(arrDisconnectIds));
					gmc.disconnect(ctx, arrDisconnectIds);
				}

				// re-point the remaining selected options to the target product's feature connections
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"updating CFs rel as needed");
				int iSelectOptionSize = mlSelectOptions.size();
				MapList mlResult = new MapList();
				for (int i = 0; i < iSelectOptionSize; i++) {

					Map mpSelOption = (Map) mlSelectOptions.get(i);
					String strConnectionId = (String) mpSelOption.get("id[connection]");
					// Only options attached through Configuration Features or Varies By are
					// re-pointed. Any other option is kept in the result unchanged.
					if (GovernanceModelerCommon.isKindOfRel(ctx, strConnectionId,
							PropertyUtil.getSchemaProperty(ctx, "relationship_ConfigurationFeatures"))
							|| GovernanceModelerCommon.isKindOfRel(
									ctx, strConnectionId,
									PropertyUtil.getSchemaProperty(ctx, "relationship_VariesBy"))) {

						String strFromRel = (String) mpSelOption.get("physicalid");
						for (int j = 0; j < mTgt.size(); j++) {

							Map mpTgtMV = (Map) mTgt.get(j);
							// containsValue checks every value of the target entry, not only its
							// physicalid. The first entry holding the option's physicalid wins.
							if (mpTgtMV.containsValue(strFromRel)) {

								String strTgtConnectionId = (String) mpTgtMV
										.get("id[connection]");
								String strTgtPhyId = (String) mpTgtMV
										.get("physicalid[connection]");
								String strSelectedConnectId = (String) mpSelOption
										.get(strSelectedOptionPhysicalid);
								String strTgtSelectionCriteria = (String) mpTgtMV
										.get(strAttrSelectionCriteria);
								// Re-points the "to" end of the existing Selected Options
								// connection to the target's feature connection, so the selected
								// option keeps its id.
								MqlUtil.mqlCommand(ctx,
										"mod connection $1 torel $2 select $3 dump;",
										true, new String[] {
												strSelectedConnectId,
												strTgtConnectionId,
												"physicalid" });

								// The in-memory entry is updated to match the database, so later
								// checks see target connection ids and criteria.
								mpSelOption.put("id[connection]",
										strTgtConnectionId);
								mpSelOption.put("physicalid[connection]", strTgtPhyId);
								mpSelOption.put(strAttrSelectionCriteria,
										strTgtSelectionCriteria);
								break;
							}
						}
					}

					mlResult.add(mpSelOption);
				}

				mlSelectOptions = mlResult;
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"Move - after update to include those in targeted MV - mlSelectOptions=" + mlSelectOptions);
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"SOs should be all corrected and ready to be performed for given operation list");

				/*
				 * perform the operations on the PC if any
				 */

				if (bOperationListFound) {

					// The solver node is created once and reused across PCs; it is deleted at the end of the move.
					if (bRuleConsistencyCheck || bRuleConsistencyValidation) {

						long timeBeforeSolver = System.currentTimeMillis();
						if (solverMgr == null) {
							solverMgr = new ConfiguratorSolverManager();
						}
						if (strSolverNodeId == null || strSolverNodeId.isEmpty()) {
							strSolverNodeId = solverMgr.createSolverNode();
						}
						if (null == solverNode) {
							solverNode = solverMgr.getSolverNode(strSolverNodeId);
						}
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
								"solver node successfully created.");

						// The shared node still holds the previous PC's problem, so it is reset
						// before being loaded with this PC's features and rules.
						solverNode.resetSolver();

						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
								"initializing solvernode with features and options");
						solverNode.initSolverWithJSONs(featuresJSON.toString(), rulesJSON.toString());

						ConfigTrace
						.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
								"Create solver node and init solver with json---> "
										+ (System.currentTimeMillis() - timeBeforeSolver));

					}
					if (bRuleConsistencyCheck || bRuleConsistencyValidation) {

						if (bRuleConsistencyCheck) {
							ConfigTrace
							.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"check and update Rule consistency");
							String strRuleConsistencyResult = checkPCRulesConsistency(ctx,
									solverNode, mlSelectOptions);
							ConfigTrace
							.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"Compliancy status=" + strRuleConsistencyResult);
							// A result other than "Valid" or "Invalid" leaves the status at its
							// reset value "Unknown".
							if ("Invalid".equals(strRuleConsistencyResult)) {
								mpStatus.put(
										PropertyUtil
										.getSchemaProperty(ctx,
												"attribute_RuleCompliancyStatus"),
												"Invalid");
							} else if ("Valid".equals(strRuleConsistencyResult)) {
								mpStatus.put(
										PropertyUtil.getSchemaProperty(ctx,
												"attribute_RuleCompliancyStatus"), "Valid");
							}

						}
						// EvaluateRules is set to "true" whenever either rule operation was
						// requested, whatever the outcome.
						mpStatus.put(
								PropertyUtil
								.getSchemaProperty(ctx,
										"attribute_EvaluateRules"), "true");

						if (bRuleConsistencyValidation) {

							ConfigTrace
							.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"further test to be performed to find valid combinations deduced from solver");

							// Both the word forms and the numeric forms "1" and "-1" of chosen and
							// dismissed are passed, so options stored either way are included in
							// the criteria.
							StringList slSelectionStates = new StringList();
							slSelectionStates.add("Chosen");
							slSelectionStates.add("Dismissed");
							slSelectionStates.add("1");
							slSelectionStates.add("-1");

							JsonObjectBuilder optionFilterJsonCreate = createConfigCriteriaJSON(ctx, mlSelectOptions,
									slSelectionStates);

							String strCompletenessStatus = (String) mapSourcePCInfo.get(strAttrCompletenessStatus);
							long timeBeforeSolve = System.currentTimeMillis();

							String solverInput_solveMultiSelection;
							// Only a PC whose completeness status is "Hybrid" asks the solver for
							// multi-selection.
							if ("Hybrid".equalsIgnoreCase(strCompletenessStatus)) {
								solverInput_solveMultiSelection = buildInputSolveMultiSelection(ctx, "true");
							} else {
								solverInput_solveMultiSelection = buildInputSolveMultiSelection(ctx, "false");
							}

							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"computeAnser - input1=" + solverInput_solveMultiSelection);
							// The result of this first call is only traced. The diagnose call that
							// follows gives the deductions used below.
							String solverResult_solveMultiSelection = solverNode.computeAnswer(solverInput_solveMultiSelection);
							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"computeAnser - result1=" + solverResult_solveMultiSelection);

							String solverInput_diagnose = buildInputWithSolveAndDiagnoseAll(ctx,
									optionFilterJsonCreate);

							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"computeAnser - input2=" + solverInput_diagnose);
							String solverResult_diagnose = solverNode
									.computeAnswer(solverInput_diagnose);

							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"computeAnser - result2=" + solverResult_diagnose);

							JsonObject jobjResultAllDescendants = GovernanceModelerCommon.getJsonObjectFromJsonString(solverResult_diagnose).getJsonObject("_data");

							ConfigTrace
							.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"time taken to Solve and DiagnoseAll---> "
											+ (System.currentTimeMillis() - timeBeforeSolve));

							if (!isNullOrEmpty(solverResult_diagnose)) {

								// options deduced by the solver, with their selection status
								Map<String, Map<String, String>> mpDeducedSelections = new HashMap<>();
								ArrayList<String> slDeducedConnectionPhyIds = new ArrayList<>();

								JsonArray jAConfigurationCriteria = jobjResultAllDescendants
										.getJsonArray("configurationCriteria");

								for (int j = 0; j < jAConfigurationCriteria.size(); j++) {
									Map<String, String> tempInfo = new HashMap<>();

									JsonObject jobjCriteria = (JsonObject) jAConfigurationCriteria.get(j);
									String strCfState = jobjCriteria.getString("State");
									// Only Chosen, Default, Required and Dismissed states count as
									// deduced selections. Other states are ignored, so their
									// options are removed below.
									if ("Chosen".equalsIgnoreCase(strCfState)
											|| "Default".equalsIgnoreCase(strCfState)
											|| "Required".equalsIgnoreCase(strCfState)
											|| "Dismissed".equalsIgnoreCase(strCfState)) {

										String strCfStateVal = jobjCriteria.getString("Id");
										// key-in values are not considered
										if (!strCfStateVal.contains("KeyIn_")) {
											// An id that names an existing object is a
											// Configuration Feature. It is replaced by its
											// connection physicalid so every deduced id compares
											// with the selected options' physicalid[connection].
											if (new DomainObject(strCfStateVal).exists(ctx)) {
												strCfStateVal = mpCFIdCFRelId.get(strCfStateVal);
											}
											slDeducedConnectionPhyIds.add(strCfStateVal);
											tempInfo.put(ATTR_CONFIGURATION_SELECTION_STATUS, strCfState);
											// Each deduced id keeps its solver state, which is
											// written as the selection status on the Selected
											// Options relationship.
											mpDeducedSelections.put(strCfStateVal, tempInfo);
										}
									}

								}

								ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Move - selected option after deduced from solver="
										+ mpDeducedSelections);

								// an empty conflicts value ("[]" or "{}") means the configuration is rule compliant
								if (((JsonValue) jobjResultAllDescendants.get("conflicts")).toString().length() == 2) {
									ConfigTrace
									.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
											"RuleCompliancyStatus to be set=Valid");
									mpStatus.put(
											PropertyUtil
											.getSchemaProperty(ctx,
													"attribute_RuleCompliancyStatus"),
													"Valid");
								} else {
									ConfigTrace
									.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
											"RuleCompliancyStatus to be set=Invalid");
									mpStatus.put(
											PropertyUtil
											.getSchemaProperty(ctx,
													"attribute_RuleCompliancyStatus"),
													"Invalid");
									// A rule conflict marks the PC as partially moved, even though
									// its options are still re-synced below.
									bPartialMove = true;
									if (!partialMovedPCIDs.contains(strPCId)) {
										partialMovedPCIDs.add(strPCId);
									}
								}

								ConfigTrace
								.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
										"Move - set Rule Compliancy status="
												+ mpStatus);

								ArrayList<String> arrInvalidSOIds = new ArrayList<>();
								// Any current selected option the solver did not deduce is removed
								// from the list and disconnected, using the same shift-safe i-- as
								// above.
								for (int i = 0; i < mlSelectOptions.size(); i++) {

									Map mpSelOption = (Map) mlSelectOptions.get(i);
									if (!slDeducedConnectionPhyIds.contains(mpSelOption.get("physicalid[connection]"))) {
										mlSelectOptions.remove(i);
										i--;
										arrInvalidSOIds.add((String) mpSelOption.get(strSelectedOptionPhysicalid));
									}
								}

								String[] str = new String[arrInvalidSOIds.size()];
								arrInvalidSOIds.toArray(str);
								ConfigTrace
								.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
										"removing invalid SOs="
												+ Arrays.asList(str));

								if (str != null && str.length > 0) {
									gmc.disconnect(ctx, str);
								}

								StringList slCurrentConnectionPhyIds = new StringList();
								Map<String, String> mpCurrentSOConnectionIds = new HashMap<>();
								// The selected option connection ids are indexed by feature
								// connection, so deduced ids that are already selected update
								// their existing connection instead of creating a new one.
								for (int i = 0; i < mlSelectOptions.size(); i++) {
									String strCurrentPhyId = (String) ((Map) mlSelectOptions.get(i)).get("physicalid[connection]");
									slCurrentConnectionPhyIds.add(strCurrentPhyId);
									mpCurrentSOConnectionIds.put(strCurrentPhyId, (String) ((Map) mlSelectOptions.get(i)).get(strSelectedOptionPhysicalid));
								}

								ConfigTrace
								.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
										"connecting new valid combinations=" + mpCurrentSOConnectionIds);
								ConfigTrace
								.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
										"If new SOs are present, recompute list price.");

								for (int i3 = 0; i3 < slDeducedConnectionPhyIds.size(); i3++) {

									String strPCSO1 = slDeducedConnectionPhyIds.get(i3);

									// A deduced id not yet selected gets a new Selected Options
									// connection from this PC, carrying the deduced status. An
									// entry is then built for it in the same shape as
									// getSelectedOptions rows.
									if (!slCurrentConnectionPhyIds
											.contains(strPCSO1)) {

										String strOptionConnID = gmc.connectObject(
												ctx, strPCSO1,
												new RelationshipType(
														strRelSO),
														strPCId, true);

										DomainRelationship objRSO = DomainRelationship.newInstance(ctx,
												strOptionConnID);

										objRSO.setAttributeValues(ctx, mpDeducedSelections.get(strPCSO1));

										StringList strListAfter = new StringList();
										strListAfter.add(strAttrKeyInValue);
										strListAfter.add(strAttrSelectionStatus);
										Hashtable objAfter = objRSO.getRelationshipData(ctx,
												strListAfter);

										String strToPhysicalid = "to.physicalid";
										String strFromPhysicalid = "from.physicalid";
										StringList strListSOOptionSel = new StringList(strToPhysicalid);
										strListSOOptionSel.add(strAttrListPrice);
										strListSOOptionSel.add(strFromPhysicalid);
										strListSOOptionSel.add(strFromPhysicalid);
										strListSOOptionSel.add(strAttrSelectionCriteria);

										Hashtable objPL = DomainRelationship.newInstance(ctx, strPCSO1)
												.getRelationshipData(ctx, strListSOOptionSel);

										Map mpConnectionMap = new HashMap<>();
										mpConnectionMap.put("id[connection]", strPCSO1);

										// Each nested conditional yields the first value when the
										// key is present and non-empty, and "" otherwise. Later
										// code never sees null for these keys.
										mpConnectionMap.put(strAttrKeyInValue,
												objAfter.containsKey(strAttrKeyInValue)
												? ((StringList) objAfter.get(strAttrKeyInValue)).size() > 0
														? ((StringList) objAfter.get(strAttrKeyInValue)).get(0) : "" : "");

										mpConnectionMap.put(strAttrListPrice,
												objPL.containsKey(strAttrListPrice)
												? ((StringList) objPL.get(strAttrListPrice)).size() > 0
														? ((StringList) objPL.get(strAttrListPrice)).get(0) : "" : "");

										mpConnectionMap.put(strAttrSelectionStatus,
												objAfter.containsKey(strAttrSelectionStatus)
												? ((StringList) objAfter.get(strAttrSelectionStatus)).size() > 0
														? ((StringList) objAfter.get(strAttrSelectionStatus)).get(0) : "" : "");

										mpConnectionMap.put("physicalid",
												objPL.containsKey(strToPhysicalid)
												? ((StringList) objPL.get(strToPhysicalid)).size() > 0
														? ((StringList) objPL.get(strToPhysicalid)).get(0) : "" : "");

										mpConnectionMap.put(strParentPSPhysicalid,
												objPL.containsKey(strFromPhysicalid)
												? ((StringList) objPL.get(strFromPhysicalid)).size() > 0
														? ((StringList) objPL.get(strFromPhysicalid)).get(0) : "" : "");

										mpConnectionMap.put(strSelectedOptionPhysicalid, strOptionConnID);

										mpConnectionMap.put(strAttrSelectionCriteria,
												objPL.containsKey(strAttrSelectionCriteria)
												? ((StringList) objPL.get(strAttrSelectionCriteria)).size() > 0
														? ((StringList) objPL.get(strAttrSelectionCriteria)).get(0) : "" : "");
										// Features get level "1" and options level "2". The
										// reordering below keeps only entries with these levels.
										if (GovernanceModelerCommon.isKindOfObject(ctx, (String) mpConnectionMap.get("physicalid"), PropertyUtil.getSchemaProperty(ctx, "type_ConfigurationFeature"))) {
											mpConnectionMap.put("level", "1");
										}
										else if (GovernanceModelerCommon.isKindOfObject(ctx, (String) mpConnectionMap.get("physicalid"), PropertyUtil.getSchemaProperty(ctx, "type_ConfigurationOption"))) {
											mpConnectionMap.put("level", "2");
										}
										ConfigTrace
										.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
												"adding new new SO="
														+ mpConnectionMap);

										mlSelectOptions.add(mpConnectionMap);
										// Adding an entry means the list may no longer be grouped
										// by feature, so the reorder pass runs.
										isLevelUpdated = 1;
									}
									else
									{
										ConfigTrace
										.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
												"updating SOs rel attributes....");
										String strServiceConId = mpCurrentSOConnectionIds.get(strPCSO1);
										DomainRelationship objRSO = DomainRelationship.newInstance(ctx,
												strServiceConId);
										Map<String, String> mpNewStatus = mpDeducedSelections.get(strPCSO1);

										ConfigTrace
										.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
												"updating new status on="
														+ mpNewStatus
														+ " on connection="
														+ strServiceConId);

										// An already selected option keeps its connection and only
										// its selection status is overwritten with the solver's.
										objRSO.setAttributeValues(ctx, mpNewStatus);

										ConfigTrace
										.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
												"updating Completeness Status Check...");

										// The in-memory status is kept in step with the database
										// for the completeness check.
										for (int i2 = 0; i2 < mlSelectOptions
												.size(); i2++) {
											Map mpSelOption = (Map) mlSelectOptions
													.get(i2);
											if (strServiceConId
													.equals((String) mpSelOption
															.get(strSelectedOptionPhysicalid))) {
												ConfigTrace
												.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
														"updating seleted option status for="
																+ strServiceConId);
												mpSelOption
												.put("attribute["
														+ ATTR_CONFIGURATION_SELECTION_STATUS
														+ "]",
														mpNewStatus.get(ATTR_CONFIGURATION_SELECTION_STATUS));
											}
										}
									}
								}

							}
							else {
								// An empty diagnose result is treated as non-compliant.
								ConfigTrace
								.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
										"set rule compliancy status as invalid.");
								mpStatus.put(
										PropertyUtil
										.getSchemaProperty(ctx, "attribute_RuleCompliancyStatus"), "Invalid");
							}
						}
					}
				}

				// reorder the selected options so that each feature is followed by its options
				if (isLevelUpdated == 1) {

					MapList mlTemp = new MapList();

					iSelectOptionSize = mlSelectOptions.size();
					for (int i = 0; i < iSelectOptionSize; i++) {
						Map mpSelOption = (Map) mlSelectOptions.get(i);

						// Each level "1" feature is followed by the level "2" options whose parent
						// is that feature. Entries that are neither, or whose parent is not a
						// selected feature, drop out of the list. Each child scan covers the whole
						// list, so the cost is quadratic in the number of options.
						if (((String) mpSelOption.get("level")).equals("1")) {
							mlTemp.add(mpSelOption);
							String strLSO = (String) mpSelOption
									.get("physicalid");

							for (int j = 0; j < iSelectOptionSize; j++) {
								Map mpChildOption = (Map) mlSelectOptions
										.get(j);
								if (((String) mpChildOption.get("level")).equals("2")
										&& strLSO.equals((String) mpChildOption
												.get("physicalid[parent]"))) {
									mlTemp.add(mpChildOption);
								}
							}
						}
					}

					mlSelectOptions = mlTemp;

					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"restructure SO contents based on level=" + mlSelectOptions);

				}
				if (bCompletenessStatusCheck) {
					// Completeness compares the final selected options with the target structure.
					// That structure is only built when an operation list was given.
					String strStatusCheckResult = checkPCCompletenessStatus(ctx,
							ConfigurationGovernanceCommon.formatCfgFeatureStructure(ctx, mlSelectOptions), cxtFormattedCfgFeatureStructure);
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"Completeness Status to be set=" + strStatusCheckResult);

					mpStatus.put(
							PropertyUtil
							.getSchemaProperty(ctx, "attribute_CompletenessStatus"),
							strStatusCheckResult);

				}

				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"attributes to be set=" + mpStatus);
				// All statuses are written in one call after the checks, including the reset
				// defaults for checks that did not run.
				setAttributeValues(ctx, mpStatus);

				if (bListPriceRecompute) {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Recomputing List Price.....");

					if (iSelectedOpionsStatus == 0) {
						// Because iSelectedOpionsStatus is always 1 here, the price is recomputed
						// from the in-memory list.
						mlSelectOptions = getSelectedOptions(ctx, null);
					}

					recomputeTotalListPrice(ctx, mlSelectOptions, true);

				}

				// modify the description to trigger the Update PC Filter Binary trigger
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"kicking off Update Filter Binary trigger");
				DomainObject dom = DomainObject.newInstance(ctx,
						strPCId);
				String strDesc = dom.getDescription(ctx);
				// Two description writes end with the original text, so the net change is none.
				// Each write still fires the modify trigger.
				dom.setDescription(ctx, strDesc + "update filter binary");
				dom.setDescription(ctx, strDesc);

				// This holds the id of the product the PC was attached to before the move. It was
				// read before the relationship was switched.
				String tgtProductPId2 = (String) mpGetInfoPC.get(strAttrSourceProductId);

				MapList mplChildFeature = getSelectedOptionsForMovePC(ctx,
						"");

				ArrayList<String> OptId = new ArrayList<>();
				ArrayList<String> childFeatureId = new ArrayList<>();

				for (int i = 0; i < mplChildFeature.size(); i++) {

					Map mpSelOption = (Map) mplChildFeature.get(i);
					// Options whose parent is the old product are disconnected. Their child option
					// ids are collected for the second pass.
					if (((String) mpSelOption.get(strParentPSPhysicalid)).equals(tgtProductPId2)) {
						OptId.add((String) mpSelOption.get(strSelectedOptionPhysicalid));
						childFeatureId.add((String) mpSelOption.get("physicalid"));
					}
				}

				String[] vpId = new String[OptId.size()];
				OptId.toArray(vpId);
				if (vpId != null && vpId.length > 0) {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"disconnecting SOs that are connected to 'Inactive Varies By'..." + Arrays.asList(vpId));
					gmc.disconnect(ctx, vpId);
				}

				ArrayList<String> arrSOId = new ArrayList<>();

				for (int i = 0; i < mplChildFeature.size(); i++) {

					Map mpSelOption = (Map) mplChildFeature.get(i);
					// Options whose parent is one of the features just disconnected are removed as
					// well, so none is left without its feature.
					if (childFeatureId.contains((String) mpSelOption.get(strParentPSPhysicalid))) {
						arrSOId.add((String) mpSelOption.get(strSelectedOptionPhysicalid));
					}
				}

				vpId = new String[arrSOId.size()];

				arrSOId.toArray(vpId);
				if (vpId != null && vpId.length > 0) {
					ConfigTrace
					.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"disconnecting SOs that are connected to 'Configuration Options'..."
									+ Arrays.asList(vpId));
					gmc.disconnect(ctx, vpId);

				}

				// The RPE flag is set inside the transaction, before commit, so the commit
				// triggers see it.
				PropertyUtil.setGlobalRPEValue(ctx, "UpdatePCFilterBinary", "TRUE");

				ContextUtil.commitTransaction(ctx);
				bTransactionAlive = false;

			}

			if (!partialMovedPCIDs.isEmpty()) {
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"PartialMovePCIDs=" + partialMovedPCIDs);
				// The result array is allocated only when some PC moved partially, so callers get
				// null when none did.
				if (arrPartialMovedPCIDs == null) {
					arrPartialMovedPCIDs = new String[partialMovedPCIDs.size()];
				}
				for (int iCnt = 0; iCnt < partialMovedPCIDs.size(); iCnt++) {
					arrPartialMovedPCIDs[iCnt] = partialMovedPCIDs.get(iCnt);
				}
			}
			ConfigTrace
			.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
					"Total time to move PC(ms)---> " + (System.currentTimeMillis() - timeBeforeTest));


		} catch (Exception ex) {
			// Only an open transaction is aborted. A failure before the first PC starts, or
			// between commits, has nothing to roll back.
			if (bTransactionAlive) {
				ContextUtil.abortTransaction(ctx);
			}
			// Every exception, including a FrameworkException, is wrapped again, so callers get
			// the original as the cause.
			throw new FrameworkException(ex);
		} finally {
			// delete solverNode after move operation has been performed.
			if (!isNullOrEmpty(strSolverNodeId) && solverMgr != null) {

				try {
					solverMgr.deleteSolverNode(strSolverNodeId);
				} catch (Exception e) {
					throw new FrameworkException(e);
				}
				ConfigTrace
				.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Solver instance (node) used in PC move has been deleted.");

			}
		}

		if (null != arrPartialMovedPCIDs) {
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
					"ArrayPartialMovedPIDs=" + Arrays.asList(arrPartialMovedPCIDs));
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return arrPartialMovedPCIDs;
	}

}
