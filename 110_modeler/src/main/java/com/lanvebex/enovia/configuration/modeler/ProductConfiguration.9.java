package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.interfaces.IConfigurationSpecification;
import com.lanvebex.enovia.configuration.modeler.util.ConfigurationService;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.lanvebex.vplm.config.services.ConfigUnitDataForFilterBinary;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import matrix.db.Context;
import matrix.util.StringList;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Product configuration whose selected options and context (model, model version, manufacturing
 * plan, milestone, start date) are turned into a filter expression XML, then compiled into filter
 * binaries on the configuration and on its units.
 */
public class ProductConfiguration extends ConfigurationSpecification implements
		IConfigurationSpecification {

	/**
	 * Set by getPCContentsInXML; updateFilterBinaries reads these after that call, so the call
	 * order there matters.
	 */
	private String _contextModelPID = null;
	private String _contextModelName = null;
	private String _contextMVPID = null;
	/**
	 * True only when the selection mode is "Build"; each unit is registered with this value.
	 */
	private boolean _isStrictMode = true;
	
	/**						PRIVATE METHODS						**/
	
	private String generateFilterExpressionXML(Context context,
			Map<String, Map<String, String>> inputData, MapList featureOptions)
			throws FrameworkException {
		ConfigTrace.TraceIn(
				"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
				"generateFilterExpressionXML");
		ConfigTrace.Trace(
				"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
				"inputData=" + inputData + "\tfeatureOptions="
						+ featureOptions);

		String attrSelectionStatus = PropertyUtil.getSchemaProperty(context,
				"attribute_ConfigurationSelectionStatus");
		String xmlnsValue = "urn:com:lanvebex:config";
		String xsischemaLocation = "urn:com:lanvebex:config CfgFilterExpression.xsd";
		String xmlnsXsi = "http://www.w3.org/2001/XMLSchema-instance";
		String selectionMode = PropertyUtil.getSchemaProperty(context,
				"attribute_SelectionMode");

		String modelVersionCardinality = "";

		// Throws a NullPointerException if inputData has no "PCDetails" entry; any mode other than
		// "Build" maps to "150%".
		String eMxSelectMode = inputData.get("PCDetails").get(selectionMode);
		String cexSelectMode = "Build".equalsIgnoreCase(eMxSelectMode) ? "Strict"
				: "150%";

		// Selection view is always "Current"
		String cexSelectView = "Current";

		// Any parser or transformer failure below is rethrown as FrameworkException, so callers
		// see one exception type.
		DocumentBuilderFactory docFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder docBuilder;
		Document doc;
		Transformer transformer;
		StreamResult result;
		StringWriter sw = new StringWriter();

		try {
			docBuilder = docFactory.newDocumentBuilder();

			// root elements
			doc = docBuilder.newDocument();
			// The xmlns, xmlns:xsi and xsi:schemaLocation attributes are set as plain attributes
			// on a document built without namespace awareness, so they only appear in the written
			// text.
			Element rootElement = doc.createElement("CfgFilterExpression");
			doc.appendChild(rootElement);
			Attr xmlns = doc.createAttribute("xmlns");
			xmlns.setValue(xmlnsValue);
			rootElement.setAttributeNode(xmlns);
			Attr xmlnsxsi = doc.createAttribute("xmlns:xsi");
			xmlnsxsi.setValue(xmlnsXsi);
			rootElement.setAttributeNode(xmlnsxsi);
			Attr schemaLocation = doc.createAttribute("xsi:schemaLocation");
			schemaLocation.setValue(xsischemaLocation);
			rootElement.setAttributeNode(schemaLocation);

			Element filterSelectionElement = doc.createElement("FilterSelection");
			rootElement.appendChild(filterSelectionElement);
			Attr attrSelectionMode = doc.createAttribute("SelectionMode");
			attrSelectionMode.setValue(cexSelectMode);
			filterSelectionElement.setAttributeNode(attrSelectionMode);

			Attr attrSelectionView = doc.createAttribute("SelectionView");
			attrSelectionView.setValue(cexSelectView);
			filterSelectionElement.setAttributeNode(attrSelectionView);

			// Every later holder (features, tree series, milestones, date) is a child of this
			// single Context element, in the order it is appended.
			Element contextElement = doc.createElement("Context");
			filterSelectionElement.appendChild(contextElement);
			Attr contextName = doc.createAttribute("HolderName");
			contextName.setValue(inputData.get("ContextModel").get("name"));
			contextElement.setAttributeNode(contextName);
			Attr contextType = doc.createAttribute("HolderType");
			contextType.setValue("Model");
			contextElement.setAttributeNode(contextType);

			// ProductConfigurationOptions
			// first level features
			Iterator itr = featureOptions.iterator();
			while (itr.hasNext()) {
				// Both flags are reset for each first-level feature, so each feature gets at most
				// one NOT element and is placed at most once.
				boolean featureInSeriesCrated = false;
				boolean notElementCreated = false;
				Map PCOption = (Map) itr.next();
				// A feature with null or empty "children" is built but never appended, so it does
				// not appear in the output.
				List children = (ArrayList) PCOption.get("children");

				// Always create feature element (container)
				Element feature = doc.createElement("Feature");
				Attr featureName = doc.createAttribute("Name");
				featureName.setValue((String) PCOption.get("name"));
				feature.setAttributeNode(featureName);
				Attr featureType = doc.createAttribute("Type");
				featureType.setValue("ConfigFeature");
				feature.setAttributeNode(featureType);

				// If there are children create the feature options
				if (children != null && children.size() > 0) {
					Iterator itrChildren = children.iterator();
					while (itrChildren.hasNext()) {
						Map child = (Map) itrChildren.next();
						String childName = (String) child.get("name");
						String attrValSelectionStatus = (String) child
								.get(attrSelectionStatus);

						// Refine mode
						if ("Refine".equalsIgnoreCase(eMxSelectMode)) {
							// Featureoptions which should only go in NOT
							// element: Incompatible/Dismissed
							if ("Dismissed".equalsIgnoreCase(attrValSelectionStatus) || "Incompatible".equalsIgnoreCase(attrValSelectionStatus)) {
								// Create NOT Element only if it is not created
								if (!notElementCreated) {
									// The NOT element goes under Context, not under the feature.
									// In Refine mode the feature is moved into it only if no
									// included option placed it first. Example: options [Dismissed
									// A, Chosen B] give NOT > Feature > A with B left out. Options
									// [Chosen B, Dismissed A] give Feature > B, A directly under
									// Context, followed by an empty NOT.
									Element notElement = doc
											.createElement("NOT");
									contextElement.appendChild(notElement);									
									notElementCreated = true;
									
									// If the feature container is not placed yet,
									// it goes into the NOT element
									if (!featureInSeriesCrated) {
										notElement.appendChild(feature);
										featureInSeriesCrated = true;
									}
								}
								// Excluded options are appended to the feature container wherever
								// it was placed.
								Element notFeature = doc.createElement("Feature");
								feature.appendChild(notFeature);

								Attr notFeatureName = doc
										.createAttribute("Name");
								notFeatureName.setValue(childName);
								notFeature.setAttributeNode(notFeatureName);
								Attr notFeatureType = doc
										.createAttribute("Type");
								notFeatureType.setValue("ConfigFeature");
								notFeature.setAttributeNode(notFeatureType);
								// FeatureOptions which should go below the
								// regular feature element
							} else if ("Required".equalsIgnoreCase(attrValSelectionStatus) 
									|| "Default".equalsIgnoreCase(attrValSelectionStatus)
									|| "Chosen".equalsIgnoreCase(attrValSelectionStatus)) {
								
								// Create feature element only if it is not created
								// and no NOT element exists
								if (!featureInSeriesCrated && !notElementCreated) {
									// In Refine mode, once a NOT element exists, included options
									// of the same feature are dropped, and the feature is no
									// longer placed under Context.
									contextElement.appendChild(feature);
									featureInSeriesCrated = true;
								}

								// Included options are only added while there is no NOT element
								if (!notElementCreated) {
									// Create feature option element
									Element childFeature = doc.createElement("Feature");
									feature.appendChild(childFeature);

									Attr childFeatureName = doc
											.createAttribute("Name");
									childFeatureName.setValue(childName);
									childFeature.setAttributeNode(childFeatureName);
									Attr childFeatureType = doc
											.createAttribute("Type");
									childFeatureType.setValue("ConfigFeature");
									childFeature.setAttributeNode(childFeatureType);
								}
							}
						} else if ("Build".equalsIgnoreCase(eMxSelectMode)) {
							// Build mode
							// FeatureOptions which should go below the
							// regular feature element
							if ("Required".equalsIgnoreCase(attrValSelectionStatus) 
									|| "Default".equalsIgnoreCase(attrValSelectionStatus)
									|| "Chosen".equalsIgnoreCase(attrValSelectionStatus)) {

								// Create feature element only if it is not created
								if (!featureInSeriesCrated) {
									// Build mode ignores Dismissed and Incompatible options. Only
									// Required, Default and Chosen options are written, with no
									// NOT element.
									contextElement.appendChild(feature);
									featureInSeriesCrated = true;
								}

								// Create feature option element
								Element childFeature = doc.createElement("Feature");
								// A selection mode that is neither "Refine" nor "Build" writes no
								// options at all, because neither branch runs.
								feature.appendChild(childFeature);

								Attr childFeatureName = doc
										.createAttribute("Name");
								childFeatureName.setValue(childName);
								childFeature.setAttributeNode(childFeatureName);
								Attr childFeatureType = doc
										.createAttribute("Type");
								childFeatureType.setValue("ConfigFeature");
								childFeature.setAttributeNode(childFeatureType);
							}
						}
					}
				}
			}

			// TreeSeries (ModeledHolder)
			Element treeSeries = doc.createElement("TreeSeries");
			// The ProductState tree series is always written and uses the model name, not the
			// model version name. "ContextModelVersion" must be present, or a NullPointerException
			// follows.
			contextElement.appendChild(treeSeries);
			Attr treeSeriesName = doc.createAttribute("Name");
			treeSeriesName.setValue(inputData.get("ContextModel").get("name"));
			treeSeries.setAttributeNode(treeSeriesName);
			Attr treeSeriesType = doc.createAttribute("Type");
			treeSeriesType.setValue("ProductState");
			treeSeries.setAttributeNode(treeSeriesType);

			Element single = doc.createElement("Single");
			treeSeries.appendChild(single);
			Attr singleName = doc.createAttribute("Name");
			singleName.setValue(inputData.get("ContextModelVersion").get("name"));
			single.setAttributeNode(singleName);
			Attr singleRevision = doc.createAttribute("Revision");
			singleRevision.setValue(inputData.get("ContextModelVersion").get(
					"revision"));
			single.setAttributeNode(singleRevision);

			// ManufacturingPlan
			Map ManufacturingPlan = inputData.get("ManufPlan");
			// The manufacturing plan series is written only for a non-empty map. The root is
			// marked as not excluded.
			if (ManufacturingPlan != null && !ManufacturingPlan.isEmpty()) {
				Element treeSeries1 = doc.createElement("TreeSeries");
				contextElement.appendChild(treeSeries1);
				Attr treeSeries1Name = doc.createAttribute("Name");
				treeSeries1Name.setValue(inputData.get("ContextModel").get(
						"name"));
				treeSeries1.setAttributeNode(treeSeries1Name);
				Attr treeSeries1Type = doc.createAttribute("Type");
				treeSeries1Type.setValue("ManufPlan");
				treeSeries1.setAttributeNode(treeSeries1Type);

				Element tree = doc.createElement("Tree");
				treeSeries1.appendChild(tree);

				Element root = doc.createElement("Root");
				tree.appendChild(root);
				Attr rootName = doc.createAttribute("Name");
				rootName.setValue(inputData.get("ManufPlan").get("name"));
				root.setAttributeNode(rootName);
				Attr rootRevision = doc.createAttribute("Revision");
				rootRevision.setValue(inputData.get("ManufPlan").get("revision"));
				root.setAttributeNode(rootRevision);
				Attr rootisExcluded = doc.createAttribute("IsExcluded");
				rootisExcluded.setValue("false");
				root.setAttributeNode(rootisExcluded);
			}

			// Milestone
			Map milestone = inputData.get("Milestone");
			if (milestone != null && !milestone.isEmpty()) {
				Element milestonesTrack = doc.createElement("MilestonesTrack");
				contextElement.appendChild(milestonesTrack);
				Attr milestonesTrackDiscipline = doc
						.createAttribute("Discipline");
				milestonesTrackDiscipline.setValue((String) milestone
						.get("discipline"));
				milestonesTrack.setAttributeNode(milestonesTrackDiscipline);
				Attr milestonesTrackName = doc.createAttribute("Name");
				milestonesTrackName.setValue((String) milestone.get("name"));
				milestonesTrack.setAttributeNode(milestonesTrackName);

				// A Tree from "from" to "to" is added, unless only "to" is filled:
				// then a Single with "to" is added
				String from = (String) milestone.get("from");
				String to = (String) milestone.get("to");
				// The && binds tighter than ||, so the test reads: from is filled, or to is
				// missing or empty. A Tree is written in those cases. Example: from="M1", to=""
				// gives a Tree with Root M1 and an excluded Leaf whose Name is empty. from=null,
				// to="M3" gives Single M3.
				if (from != null && from.length() >= 1 || to == null || to.length() <= 0) {
					Element tree1 = doc.createElement("Tree");
					milestonesTrack.appendChild(tree1);
					Element root1 = doc.createElement("Root");
					tree1.appendChild(root1);
					Attr root1Name = doc.createAttribute("Name");
					root1Name.setValue((String) milestone.get("from"));
					root1.setAttributeNode(root1Name);
					Element leaf1 = doc.createElement("Leaf");
					tree1.appendChild(leaf1);
					Attr leaf1Name = doc.createAttribute("Name");
					leaf1Name.setValue((String) milestone.get("to"));
					leaf1.setAttributeNode(leaf1Name);
					Attr leaf1isExcluded = doc.createAttribute("IsExcluded");
					// The "to" milestone is excluded, so the range covers from up to, but not
					// including, to.
					leaf1isExcluded.setValue("true");
					leaf1.setAttributeNode(leaf1isExcluded);
				} else {
					Element milestoneSingle = doc.createElement("Single");
					milestonesTrack.appendChild(milestoneSingle);
					Attr milestoneSingleName = doc.createAttribute("Name");
					milestoneSingleName.setValue((String) milestone
							.get("to"));
					milestoneSingle.setAttributeNode(milestoneSingleName);
				}
			}

			// Date
			Element effectivityDateElement = doc.createElement("Date");
			contextElement.appendChild(effectivityDateElement);
			Element intervalElement = doc.createElement("Interval");
			effectivityDateElement.appendChild(intervalElement);
			// Throws if "ContextDate" is absent. getPCContentsInXML always fills it, with "from"
			// only, so no To element comes from that path.
			Map effectivityDateMap = inputData.get("ContextDate");
			if (effectivityDateMap.containsKey("from")) {
				Element fromElement = doc.createElement("From");
				intervalElement.appendChild(fromElement);
				Attr fromValue = doc.createAttribute("Value");
				fromValue.setValue((String) effectivityDateMap.get("from"));
				fromElement.setAttributeNode(fromValue);
			}
			if (effectivityDateMap.containsKey("to")) {
				Element toElement = doc.createElement("To");
				intervalElement.appendChild(toElement);
				Attr toValue = doc.createAttribute("Value");
				toValue.setValue((String) effectivityDateMap.get("to"));
				toElement.setAttributeNode(toValue);
			}

			// write the content into the string writer
			transformer = TransformerFactory.newInstance().newTransformer();
			result = new StreamResult(sw);
			transformer.transform(new DOMSource(doc), result);

		} catch (Exception e) {
			// Wraps any failure, including a NullPointerException from missing input maps.
			throw new FrameworkException(e);
		}
		ConfigTrace
				.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return sw.toString();
	}
	

	/**						PUBLIC METHODS						**/

	/**
	 * Builds the filter expression XML of this product configuration.
	 */
	public String getPCContentsInXML(Context context)
			throws FrameworkException {

		ConfigTrace.TraceIn(
				"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
				"getPCContentsInXML");

		Map inputData = null;
		String xml = "";
		String pcStartdate = "";
		String pcEnddate = "";
		String pcPurpose = "";

		String attrStartDate = PropertyUtil.getSchemaProperty(context,
				"attribute_StartEffectivity");
		String attrEndDate = PropertyUtil.getSchemaProperty(context,
				"attribute_EndEffectivity");
		String attrPurpose = PropertyUtil.getSchemaProperty(context,
				"attribute_ProductConfigurationPurpose");

		try {

			// Fetching the Context details
			inputData = getContextDetails(context);
			// Also caches model and model version ids on this instance for the later filter binary
			// update.
			_contextModelPID = (String) ((Map) inputData.get("ContextModel"))
					.get("physicalid");
			_contextModelName = (String) ((Map) inputData.get("ContextModel"))
					.get("name");
			ConfigTrace
					.Trace(
							"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"context Model PID=" + _contextModelPID);

			_contextMVPID = (String) ((Map) inputData.get("ContextModelVersion"))
					.get("physicalid");
			ConfigTrace
					.Trace(
							"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"context Model Version PID=" + _contextMVPID);

			pcStartdate = (String) ((Map) inputData.get("PCDetails")).get(attrStartDate);
			pcEnddate = (String) ((Map) inputData.get("PCDetails")).get(attrEndDate);
			pcPurpose = (String) ((Map) inputData.get("PCDetails")).get(attrPurpose);

			String selectionMode = PropertyUtil.getSchemaProperty(context,
					"attribute_SelectionMode");
			String smStr = (String) ((Map) inputData.get("PCDetails"))
					.get(selectionMode);
			// Only a case-insensitive "Build" counts as strict. A null or missing mode gives
			// false.
			this._isStrictMode = "Build".equalsIgnoreCase(smStr);

			// The purpose is compared against the localized range label for the session language,
			// so the match depends on that language.
			String prop = EnoviaResourceBundle.getProperty(context, "Framework",
					"emxFramework.Range.Product_Configuration_Purpose.Evaluation",
					context.getSession().getLanguage()).trim();
			boolean isEvalPurpose = false;
			String eEndDate = "inf";
			boolean taskStartDateWarning = false;

			// A missing start date falls back to the configured default filter start date.
			if (pcStartdate == null || pcStartdate.isEmpty()) {
				pcStartdate = EnoviaResourceBundle.getProperty(context,
						"EffectivityFramework.DefaultFilter.StartDate");
				taskStartDateWarning = true;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			// The start date must be in MM/dd/yyyy or parse throws. The default property must use
			// the same pattern. Example: 03/15 of a year becomes yyyy-03-15T00:00:00.
			Date sd = sdf.parse(pcStartdate);
			SimpleDateFormat sdf2 = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss", Locale.US);
			pcStartdate = sdf2.format(sd);
			// Throws a NullPointerException if the purpose attribute is absent.
			if (pcPurpose.equalsIgnoreCase(prop)) {
				isEvalPurpose = true;
				if (pcEnddate != null && !pcEnddate.isEmpty()) {
					eEndDate = pcEnddate;
				}
			}

			// Only "from" is set, so the XML interval is open-ended.
			Map contextDateMap = new HashMap();
			contextDateMap.put("from", pcStartdate);
			inputData.put("ContextDate", contextDateMap);

			// Fetching the options
			MapList featureOptions = getSelectedOptions(context);

			ConfigTrace
					.Trace(
							"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"PC Contexts=" + inputData);

			// Filter XML
			xml = generateFilterExpressionXML(context, inputData, featureOptions);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace
				.Trace(
						"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"generated xml=" + xml);

		ConfigTrace
				.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return xml;
	}

	/**
	 * update the filter binary on pc
	 * When unit filtering is activated, the filter binary of the units related
	 * to this pc that are not in a complete state is also updated
	 */
	public void updateFilterBinaries(Context context) throws FrameworkException {
		ConfigTrace
				.TraceIn(
						"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"updateFilterBinaries");
		ConfigTrace
				.Trace(
						"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
						"updating PC's Builds' PrecomputedFilterBinary");
		try {

			// Opens an update transaction. The configuration and unit updates below are committed
			// together, or all aborted in the catch block.
			ContextUtil.startTransaction(context, true);

			// Compute Filter Expression from context PC
			String pcContents = this.getInfo(context, "physicalid");
			// Must run before the fields _contextModelPID, _contextModelName and _isStrictMode are
			// used below, because it sets them.
			String pcContentsXML = getPCContentsInXML(context);

			ConfigTrace
					.Trace(
							"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"Updating PC filter compiled binary on context PC...="
									+ pcContents);
			ConfigTrace
					.Trace(
							"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"Context PC - model=" + _contextModelPID
									+ ",\tmodelVersion=" + _contextMVPID
									+ ",\tisStrictMode=" + _isStrictMode);
			ConfigTrace
					.Trace(
							"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
							"PCContentsXML=" + pcContentsXML);

			// Update PC
			ConfigFilterBinaryServices svc = new ConfigFilterBinaryServices();
			svc.setFilterBinariesOnProductConfiguration(
					context, pcContentsXML, _contextModelPID, pcContents);

			// If unit filtering is active, then update the filter binary on units
			if(ConfigurationService.isUnitFilteringActivated(context)== true)
			{
				String relPC2B = PropertyUtil.getSchemaProperty(context,
						"relationship_ProductConfigurationBuild");
				String relMPlan2B = PropertyUtil.getSchemaProperty(context,
						"relationship_ProductBuild");
				String relMV2B = PropertyUtil.getSchemaProperty(context,
						"relationship_PlannedBuilds");
				String typeB = PropertyUtil.getSchemaProperty(context,
						"type_Builds");
				String SELECT_REL_PRD_MANUFPLAN = "to[" + relMV2B
						+ "].from.physicalid";
				String SELECT_REL_PRDMV_BUILDS = "to[" + relMPlan2B
						+ "].from.physicalid";
				StringList busSelects = new StringList();
				busSelects.add("physicalid");
				busSelects.add(SELECT_REL_PRDMV_BUILDS);
				busSelects.add(SELECT_REL_PRD_MANUFPLAN);

				// Complete state names of the Build policy, plus the literal "Complete", build the
				// where clause. Example: states X and Complete give (current!="X") &&
				// (current!="Complete").
				StringList listofCompletedPolicys = GovernanceModelerCommon
						.getPolicyStates(context, "policy_Build",
								"state_Complete", false);
				listofCompletedPolicys.add("Complete");
				StringBuilder strWhere = new StringBuilder(100);
				int ctSize = listofCompletedPolicys.size();
				for (Iterator itrCompletePolicy = listofCompletedPolicys
						.iterator(); itrCompletePolicy.hasNext();) {
					String policy = (String) itrCompletePolicy.next();
					// The " && " separator goes only between terms, never before the first one.
					if (strWhere.length() > 0) {
						strWhere.append(" && ");
					}
					strWhere.append("(current!=\"");
					strWhere.append(policy);
					strWhere.append("\")");
				}
				ConfigTrace
						.Trace(
								"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
								"Retrieving units assocated to context PC");
				// Follows the configuration-to-build relationship one level, in the "to" direction
				// only, and keeps non-complete units.
				MapList units = this
						.getRelatedObjects(context, relPC2B, typeB, busSelects,
								null, false, true, (short) 1, strWhere
										.toString(), null, 0);

				if ((null != units) && units.size() > 0) {
					ConfigTrace
							.Trace(
									"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"Number of units associated to context PC="
											+ units.size());
					ConfigUnitDataForFilterBinary unitData = new ConfigUnitDataForFilterBinary();
					for (Iterator itrUnit = units.iterator(); itrUnit.hasNext();) {
						Map unit = (Map) itrUnit.next();
						String pid = (String) unit.get("physicalid");
						// The "manufacturing plan" select reads the PlannedBuilds relationship,
						// and the "build" select reads ProductBuild. The values are stored as the
						// unit's model version and plan in that crossed order.
						String ManufPlan = (String) unit
								.get(SELECT_REL_PRD_MANUFPLAN);
						String Build = (String) unit.get(SELECT_REL_PRDMV_BUILDS);
						ConfigTrace
								.Trace(
										"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
										"Unit=" + pid + ",\tmodelVersion="
												+ Build + ",\tmanuPlan="
												+ ManufPlan);
						unitData.listOfUnitPIDs.put(pid, this._isStrictMode);
						unitData.mapOfModelVersionForUnits.put(pid, Build);
						// Units without a plan are left out of the plan map and are still
						// computed.
						if (!(isNullOrEmpty(ManufPlan))) {
							unitData.mapOfManufacturingPlanForUnits.put(pid,
									ManufPlan);
						}
					}

					ArrayList params = new ArrayList();
					params.add(unitData);
					// Every unit shares this same configuration XML and strict flag.
					unitData.ProductConfigurationXMLFilter = pcContentsXML;
					Map UnitsFilters = new ConfigFilterBinaryServices()
							.getMapOfFilterBinariesForUnits(context,
									_contextModelName, _contextModelPID, params);
					ConfigTrace
							.Trace(
									"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"result - " + UnitsFilters.toString());

					ConfigTrace
							.Trace(
									"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
									"Updating Units' Filter Binary");
					String filterAttrName = PropertyUtil.getSchemaProperty(
							context, "attribute_FilterCompiledForm");
					if ((null != UnitsFilters) && UnitsFilters.size() > 0) {
						// A single Unit instance is reused, and setId switches it to each returned
						// unit id before writing the compiled filter attribute.
						Unit unt = new Unit();
						for (Iterator iterator = UnitsFilters.entrySet()
								.iterator(); iterator.hasNext();) {
							Map.Entry entry = (Map.Entry) iterator.next();
							ConfigTrace
									.Trace(
											"com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
											"Updating unit="
													+ (String) entry.getKey());
							unt.setId((String) entry.getKey());
							unt.setAttributeValue(context, filterAttrName,
									(String) entry.getValue());
						}
					}
				}
			}
			ContextUtil.commitTransaction(context);

		} catch (Exception e) {
			// Any failure, including one from getPCContentsInXML, rolls back the configuration
			// update as well.
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}
		ConfigTrace
				.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
	}
	

}
