/*
 * Builds two CSV exports of a logical structure, each inside an ENOXTransaction whose onExecute
 * builds an export configuration from the payload, sends a version 2 expand request, parses rows
 * from the response handler, reshapes them and streams them through
 * ExportCSV.writeDataToStreamingOutput. The structure export may first run a navigate request for
 * discipline references, rejects more than 10000 rows, then resolves predicate values and converts
 * units. The mono-instantiation export keeps only rows whose column A value occurs more than once,
 * sorts them and fills effectivity columns E to H. All REST calls go through
 * getRestServiceResponse, which under ODT execution reads a JSON response from context custom data
 * instead of posting HTTP.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.export.csv;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.interfaces.IdsflExportCSV;
import com.lanvebex.enovia.xapps.flp.export.csv.ExportCSV;
import com.lanvebex.enovia.xapps.flp.export.csv.IReferenceExportCSVConfigurations;
import com.lanvebex.enovia.xapps.flp.internalrestreq.HttpURLConnectionUtil;
import com.lanvebex.enovia.xapps.flp.internalrestreq.IRestRequest;
import com.lanvebex.enovia.xapps.flp.internalrestreq.RestRequestFactory;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.ICVServletResponseHandler;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.IRestRequestCVServlet;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate.CVNavigateRequest;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate.CVNavigateResponse;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate.ICVNavigateResponseHandler;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.navigate.IRestRequestNavigate;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjLogReference;
import com.lanvebex.enovia.xapps.flp.internalrestreq.ds6wVocabulary.IRestRequestDS6WVocab;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.uom.UoM;
import com.lanvebex.enovia.xapps.flp.util.MiscTools;
import com.lanvebex.enovia.xapps.flp.util.config.ConfigurationUtil;
import com.lanvebex.enovia.xapps.flp.util.config.InstanceEffectivity;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PersonUtil;

import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import matrix.db.Context;
import matrix.util.Pair;
import matrix.util.StringList;

/**
 * Holds no fields of its own; each export method builds an anonymous transaction that carries its
 * own configuration and state for one call.
 */
public class dsflExportCSVImpl implements IdsflExportCSV {

	/**
	 * Runs the whole export in one transaction, and the cast on the return works because onExecute
	 * returns the streaming Response. Expand, optional navigate, parse, header, row limit,
	 * predicate values, units and writing run strictly in that order.
	 */
	@Override
	public Response exportLogicalReferenceExpandStructure(Context i_context, JsonObject i_payload) throws ENOXException {
		ENOXTransaction transaction = new ENOXTransaction(true) {
			// Shared by onExecute and the helper methods below; it stays null until onExecute
			// assigns it, so the helpers only work when called after that assignment.
			IReferenceExportCSVConfigurations exportConfig;
			{
				exportConfig = null;
			}

			@Override
			public Object onExecute() throws ENOXException {

				ICVServletResponseHandler cvServletResponseHander = null;
				ObjLogReference logRefExpand = null;
				List<Pair<String, String>> csvHeaderSummary = null;
				List<Map<String, String>> rowsToWriteInCsv = null;
				try {
					// CONFIGURATION INITIALIZATION
					exportConfig = new LogRefExpandExportCSVConfig(i_context, i_payload);
					// CVSERVLET EXPAND

					IRestRequestCVServlet cvServletExpandReq = getCVExpandReq(i_context, exportConfig, 2);
					// The string names the custom data entry that getRestServiceResponse reads
					// instead of calling the service under ODT execution; the navigate and
					// vocabulary calls use their own names.
					cvServletResponseHander = getCVExpandResult(i_context, cvServletExpandReq, "ODT_dsflExportCSV.exportLogicalReferenceExpandStructure_CVExpand_Response");
					// Must run before parseExpandResult, because it stores the navigate results on
					// this same handler before parsing starts.
					prepareAdditionalInfoToParseExpand(i_context, exportConfig, cvServletResponseHander);

					logRefExpand = cvServletResponseHander.parseExpandResult(i_context);

					// Header
					csvHeaderSummary = generateCSVHeaderSummary(i_context, cvServletResponseHander);

					// ROWS
					rowsToWriteInCsv = logRefExpand.getRows(i_context, null, exportConfig);

					// No. of rows check
					if (rowsToWriteInCsv.size() > 10000) {
						// Limit check runs before any transformation or writing, so 10001 rows
						// fail with a localized 403 and no CSV is produced, while exactly 10000
						// rows still pass.
						String errorMessage = NLS.flsad(i_context,"EXPORT.LogRefExpand.CSV.Error.MoreRows") ;
						throw new ENOXException(403, errorMessage);
					}

					// TRANSFORMATION OF DATA
					// CONVERT UoM (unit of measure)
					updateNLS(i_context, rowsToWriteInCsv);
					// Unit conversion runs after predicate values are resolved and rewrites only
					// the columns the configuration maps to a unit.
					updateUOM(i_context, rowsToWriteInCsv);

					// Write in csv;
					Response response = ExportCSV.writeDataToStreamingOutput(i_context, exportConfig, csvHeaderSummary, rowsToWriteInCsv);

					return response;
				} catch (ENOXException e) {
					// ENOXException is rethrown as is so its own status, such as the 403 above,
					// reaches the caller; any other exception becomes a 500 carrying only its
					// message.
					throw e;
				} catch (Exception e) {
					throw new ENOXException(500, e.getMessage());
				}
			}

			// Returns without a request when the expand yields no item references or when none of
			// the three options is set. Example: only discipline references enabled gives an empty
			// rel list and a semantic rel list of PilotingDisciplineReferences.
			private void prepareAdditionalInfoToParseExpand(Context i_context, IReferenceExportCSVConfigurations exportConfig, ICVServletResponseHandler cvServletResponseHander)
					throws ENOXException {
				Set<String> itemReferences = cvServletResponseHander.getItemReferences(i_context);

				if (ENOXMiscTools.isObjectNullOrEmpty(itemReferences)) {
					return;
				}

				boolean expandProposeSolution = exportConfig.doExpandProposedSolution();
				boolean exportDisciplineReference = exportConfig.doExportDisciplineReferences();
				boolean expandSpecificationDoc = exportConfig.doExpandSpecDoc();

				if (!expandProposeSolution && !exportDisciplineReference && !expandSpecificationDoc) {
					return;
				}

				StringList rels = new StringList();
				StringList semanticRels = new StringList();

				if (expandProposeSolution) {
					rels.add("ProposedSolution");
				}

				if (expandSpecificationDoc) {
					rels.add("SpecificationDocument");
				}

				if (exportDisciplineReference) {
					semanticRels.add("PilotingDisciplineReferences");
				}

				IRestRequestNavigate cvNavigateDiscipline = new CVNavigateRequest();
				cvNavigateDiscipline.setSelectBO(exportConfig.getSelected6w(true));
				cvNavigateDiscipline.setItemReferenceIDs(itemReferences);
				// The label ends with the current time in milliseconds, so repeated calls send
				// different labels.
				cvNavigateDiscipline.setLabel("SAX-ExportLogicalRef-Navigate-" + System.currentTimeMillis());
				cvNavigateDiscipline.setRel(rels);
				cvNavigateDiscipline.setSemanticRel(semanticRels);

				ICVNavigateResponseHandler cvNavigateResponseHandler = getCVNavigateResult(i_context, cvNavigateDiscipline, "ODT_dsflExportCSV.exportLogicalReferenceExpandStructure_CVNavigate_Response");

				// The expand handler takes each item's discipline references; the solutions and documents
				// of an item come with the expand itself.
				Map<String, List<ObjLogReference>> itemDisciplines = new HashMap<>();
				// Only the discipline list of each navigate node is kept, copied into a new
				// ArrayList per item before the map is handed to the expand handler.
				cvNavigateResponseHandler.parseNavigateResult(i_context).forEach((item, nodes) -> itemDisciplines.put(item, new ArrayList<>(nodes.getDisciplines())));
				cvServletResponseHander.setItemAndDisciplineReferences(itemDisciplines);
			}

			// Works in two passes: first every distinct value per unit across all unit columns is
			// gathered, then each column's set is converted and its cells are rewritten.
			private void updateUOM(Context i_context, List<Map<String, String>> rowsToWriteInCsv) throws ENOXException {
				Map<String, UoM> columnToUoM = exportConfig.getUoMColumns();
				Map<UoM, Set<String>> uomToValuesToConvert = prepareUoMValuesToConvert(columnToUoM, rowsToWriteInCsv);
				updateUoMValues(i_context, columnToUoM, uomToValuesToConvert, rowsToWriteInCsv);
			}

			private void updateNLS(Context i_context, List<Map<String, String>> rowsToWriteInCsv) throws ENOXException {
				// The factory may return null; then no vocabulary request is sent and the rows
				// keep their values.
				IRestRequestDS6WVocab ds6wVocabReq = RestRequestFactory.getCVPredicateValue(i_context, exportConfig, rowsToWriteInCsv);
				if (ds6wVocabReq != null) {
					JsonObject cvPredicateValueResponse = getRestServiceResponse(i_context, ds6wVocabReq, "ODT_dsflExportCSV.exportLogicalReferenceExpandStructure_DS6WVocab_Response");
					RestRequestFactory.getCVPredicateValueResponseHander(i_context).updatePredicateValues(i_context, cvPredicateValueResponse, exportConfig.getNLSColumns(), rowsToWriteInCsv);

				}

			}

			// Returns label and value pairs in a fixed order: run details, option flags, counts
			// from the expand handler, a blank line, the legend, a blank line and the version
			// notes.
			private List<Pair<String, String>> generateCSVHeaderSummary(Context i_context, ICVServletResponseHandler cvServletResponseHander) throws ENOXException, FrameworkException {

				List<Pair<String, String>> csvHeaderSummary = new ArrayList<Pair<String, String>>();

				String headerYes = NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.Yes");
				String headerNo = NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.No");
				String headerAll = NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.All");
				String filterNameNone = NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Filter.None");
				String headerNoOfLevelAppliedAdvanceFilter = NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.NumberOfLevels.AppliedAdvanceFilter");

				String filterNameApplied = exportConfig.getConfigFilterApplied();
				String ngFilterName = exportConfig.getNGFilterName();
				int expandLevel = exportConfig.getExpandLevels();

				// Precedence is the applied configuration filter, then the NG filter name, then
				// the localized None label.
				String filterName = !ENOXMiscTools.isNullOrEmpty(filterNameApplied) ? filterNameApplied : !ENOXMiscTools.isNullOrEmpty(ngFilterName) ? ngFilterName : filterNameNone;
				// A set NG filter name always gives the advanced filter label; otherwise -1 gives
				// the All label and, for example, 3 gives "3".
				String expandLevelStr = !ENOXMiscTools.isNullOrEmpty(ngFilterName) ? headerNoOfLevelAppliedAdvanceFilter : (expandLevel == -1) ? headerAll : String.valueOf(expandLevel);

				// Format Version
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.FormatVersion"), "SE1.2"));
				// File Name
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.FileName"), exportConfig.getExportFileName()));
				// Export DataTime
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.ExportDateTime.UTCFormat"), getExportedDate(i_context)));
				// Exported By
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.ExportedBy"), PersonUtil.getFullName(i_context)));
				// Filter Applied
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.Filter"), filterName));
				// Number of Levels
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.NumberOfLevels"), expandLevelStr));
				// Solution
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.SOL"), exportConfig.doExpandProposedSolution() ? headerYes : headerNo));
				// Specification Documents
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.SPD"), exportConfig.doExpandSpecDoc() ? headerYes : headerNo));
				// Discipline References
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.PDR"), exportConfig.doExportDisciplineReferences() ? headerYes : headerNo));
				// No. of Items
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.NumberOfItems"), String.valueOf(cvServletResponseHander.getNoOfItems(i_context))));
				// No. of Instances
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.NumberOfLog"), String.valueOf(cvServletResponseHander.getNoOfInstances(i_context))));
				// No. of Solutions
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.NumberOfSOL"), String.valueOf(cvServletResponseHander.getNoOfSolutions(i_context))));
				// No. of Spec Documents
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.NumberOfSPD"), String.valueOf(cvServletResponseHander.getNoOfSpecDocuments(i_context))));
				// No. of Discipline References
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.NumberOfPDR"), String.valueOf(cvServletResponseHander.getNoOfDisciplineReferences(i_context))));

				// Empty Line
				csvHeaderSummary.add(Pair.make("", ""));
				// LEGEND
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.LEGEND"), ""));
				// Legend keys are literal abbreviations matching the SOL, SPD and PDR header rows;
				// only their explanations are localized.
				csvHeaderSummary.add(Pair.make("SPD", NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.LEGEND.SPD")));
				csvHeaderSummary.add(Pair.make("SOL", NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.LEGEND.SOL")));
				csvHeaderSummary.add(Pair.make("PDR", NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.LEGEND.PDR")));
				// Empty Line
				csvHeaderSummary.add(Pair.make("", ""));
				// Version Details
				csvHeaderSummary.add(Pair.make("SE1.1 => " + NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.Version"), NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.Version.Details")));
				// Both version notes are always written, whatever format version this file
				// carries.
				csvHeaderSummary.add(Pair.make("SE1.2 => " + NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.Version"), NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.Version.Details.1.2")));
				return csvHeaderSummary;
			}
		};

		return (Response) transaction.execute(i_context);
	}

	/**
	 * Exports only the items whose column A value appears in more than one row, with their
	 * effectivity. filterRows must run before fillEffectivityInfo because it fills the instance id
	 * list that the effectivity lookup reads.
	 */
	@Override
	public Response exportLogicalItemMonoInstantiationStatus(Context i_context, JsonObject i_payload) throws ENOXException {

		ENOXTransaction transaction = new ENOXTransaction(true) {
			// Instance ids collected by filterRows from the kept rows; when it stays empty,
			// fillEffectivityInfo leaves the rows untouched.
			List<String> filterInsIds = new ArrayList();

			// Both labels are looked up when the transaction object is built, before execute runs,
			// and fill column E.
			String nlsYES = NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.Yes");
			String nlsNO = NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.No");

			// Assigned at the start of onExecute and read by filterRows and
			// generateCSVHeaderSummary, so it must be set before either runs.
			IReferenceExportCSVConfigurations exportConfig;
			{
				exportConfig = null;
			}

			@Override
			public Object onExecute() throws ENOXException {
				try {

					exportConfig = new MonoInstStatusExportCSVConfig(i_context, i_payload);

					// CVSERVLET EXPAND
					IRestRequestCVServlet cvServletExpandReq = getCVExpandReq(i_context, exportConfig, 2);

					// Unlike the structure export, no navigate step runs here; the expand result
					// is parsed directly.
					ICVServletResponseHandler cvServletResponseHander = getCVExpandResult(i_context, cvServletExpandReq, "ODT_dsflExportCSV.exportLogicalItemMonoInstantiationStatus_CVServlet_Response");

					ObjLogReference logRefExpand = cvServletResponseHander.parseExpandResult(i_context);

					// Header
					List<Pair<String, String>> csvHeaderSummary = generateCSVHeaderSummary(i_context);

					// ROWS
					List<Map<String, String>> rowsToWriteInCsv = filterRows(i_context, logRefExpand);

					// get Effectivity
					fillEffectivityInfo(i_context, rowsToWriteInCsv, "ODT_dsflExportCSV.exportLogicalItemMonoInstantiationStatus_MultipleFilterableObjectInfo_Response");

					// Write in csv;
					Response response = ExportCSV.writeDataToStreamingOutput(i_context, exportConfig, csvHeaderSummary, rowsToWriteInCsv);

					return response;
				} catch (ENOXException e) {
					throw e;
				} catch (Exception e) {
					throw new ENOXException(500, e.getMessage());
				}
			}

			// Under ODT execution with non-empty custom data, the rows are filled from that string
			// and the effectivity lookup is skipped; empty custom data falls through to the real
			// lookup.
			private void fillEffectivityInfo(Context i_context, List<Map<String, String>> rowsToWriteInCsv, String customData) throws ENOXException {
				if (filterInsIds.isEmpty()) {
					return;
				}

				boolean fromODT = MiscTools.isODTExecution();

				if (fromODT) {
					customData = i_context.getCustomData(customData);
					if (!ENOXMiscTools.isNullOrEmpty(customData)) {
						MiscTools.convertStringToListOfMap(rowsToWriteInCsv, customData);
						return;
					}
				}

				// One lookup for all collected ids, keyed by instance id, which each row matches
				// through its relId value.
				Map<String, InstanceEffectivity> insIdAndInstanceEffectivity = ConfigurationUtil.getEffectivityDetails(i_context, filterInsIds);

				for (Map<String, String> row : rowsToWriteInCsv) {
					InstanceEffectivity ins_eff = insIdAndInstanceEffectivity.get(row.get("relId"));
					// rows without relId have no effectivity details
					boolean sfHasEffectivity = ins_eff != null && ins_eff.hasEffectivity();

					String noti = null;
					String ev1 = null;
					String pev1 = null;
					if (sfHasEffectivity) {
						ev1 = ins_eff.getCurrentEvolution();
						pev1 = ins_eff.getProjectedEvolution();
						noti = ins_eff.getVariant();
					}

					// Column E holds the yes or no label, F the variant, G the current evolution
					// and H the projected evolution; F to H are null when there is no effectivity.
					row.put("E", sfHasEffectivity ? nlsYES : nlsNO);
					row.put("F", noti);
					row.put("G", ev1);
					row.put("H", pev1);
				}
			}

			// Groups rows by column A and drops rows with empty A entirely. Example: A values X, X
			// and Y keep both X rows, drop Y, and add the non-empty relIds of the X rows to
			// filterInsIds.
			private List<Map<String, String>> filterRows(Context i_context, ObjLogReference logRefExpand) throws ENOXException {

				// Get all rows; only items with multiple instances are retained
				List<Map<String, String>> allRows = logRefExpand.getRows(i_context, null, exportConfig);

				// Keep common value row for comparison
				Map<String, List<Map<String, String>>> commonKeyAndItem = new HashMap<String, List<Map<String, String>>>(allRows.size());
				List<Map<String, String>> itemWithMultipleInstance = new ArrayList<Map<String, String>>(allRows.size());

				// Setting CommonKeyAndItems
				for (Map<String, String> row : allRows) {
					String commonKey = row.get("A");
					if (ENOXMiscTools.isNullOrEmpty(commonKey)) {
						continue;
					}
					// Gets the existing group for the key or starts a new one, then stores it
					// back, so each key maps to one growing list.
					List<Map<String, String>> items = commonKeyAndItem.containsKey(commonKey) ? commonKeyAndItem.get(commonKey) : new ArrayList<Map<String, String>>();
					items.add(row);
					commonKeyAndItem.put(commonKey, items);
				}

				// Filter Out Item with single instance
				for (String key : commonKeyAndItem.keySet()) {
					List<Map<String, String>> items = commonKeyAndItem.get(key);
					// A group is never empty, so a size other than 1 means two or more rows share
					// the same column A value.
					if (items.size() != 1) {
						// item with multiple instance
						for (Map<String, String> row : items) {
							itemWithMultipleInstance.add(row);
							String insId = row.get("relId");
							// skip if no relId
							if (ENOXMiscTools.isNullOrEmpty(insId)) {
								continue;
							}
							filterInsIds.add(insId);
						}
					}
				}

				// Sorting
				itemWithMultipleInstance.sort(new Comparator<Map<String, String>>() {
					@Override
					public int compare(Map<String, String> o1, Map<String, String> o2) {
						String colA1 = o1.get("A");
						String colA2 = o2.get("A");
						if (colA1.equals(colA2)) {
							colA1 = o1.get("B");
							colA2 = o2.get("B");
						}

						if (colA1.equals(colA2)) {
							colA1 = o1.get("C");
							colA2 = o2.get("C");
						}

						if (colA1.equals(colA2)) {
							colA1 = o1.get("D");
							colA2 = o2.get("D");
						}
						return colA1.compareTo(colA2);
					}
				});

				return itemWithMultipleInstance;
			}

			// Writes only the run details: format label, file name, export time, exporting user
			// and filter, with no counts or legend.
			private List<Pair<String, String>> generateCSVHeaderSummary(Context i_context) throws ENOXException, FrameworkException {
				List<Pair<String, String>> csvHeaderSummary = new ArrayList<Pair<String, String>>();
				String filterNameNone = NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Filter.None");
				// Only the applied configuration filter is shown here; the NG filter name is not
				// used.
				String filterName = ENOXMiscTools.isNullOrEmpty(exportConfig.getConfigFilterApplied()) ? filterNameNone : exportConfig.getConfigFilterApplied();

				// Format Version
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.MonoInsStatus"), "ANUiS 1.0"));
				// File Name
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.FileName"), exportConfig.getExportFileName()));
				// Export DataTime
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.ExportDateTime.UTCFormat"), getExportedDate(i_context)));
				// Exported By
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.ExportedBy"), PersonUtil.getFullName(i_context)));
				// Filter Applied
				csvHeaderSummary.add(Pair.make(NLS.ENOXFLPCommonERServices(i_context, "Export.Structure.CSV.Header.Filter"), filterName));
				return csvHeaderSummary;
			}

		};

		return (Response) transaction.execute(i_context);
	}

	/**
	 * Validates the navigate response before returning it, so callers only get a handler whose
	 * response passed validateResponse.
	 */
	private ICVNavigateResponseHandler getCVNavigateResult(Context context, IRestRequestNavigate cvNavigate, String customDataName) throws ENOXException {
		JsonObject expandResponse = getRestServiceResponse(context, cvNavigate, customDataName);

		ICVNavigateResponseHandler cvServletResponseHander = new CVNavigateResponse(context, expandResponse);

		cvServletResponseHander.validateResponse(context);
		return cvServletResponseHander;
	}

	private ICVServletResponseHandler getCVExpandResult(Context context, IRestRequestCVServlet cvServletExpand, String customDataName) throws ENOXException {
		JsonObject expandResponse = getRestServiceResponse(context, cvServletExpand, customDataName);

		// The factory chooses the response handler from the expand version the request was built
		// with, so request and parser agree on the format.
		ICVServletResponseHandler cvServletResponseHander = RestRequestFactory.getCVServletResponseHander(context, cvServletExpand.getExpandVersion(), expandResponse);

		cvServletResponseHander.validateResponse(context);
		return cvServletResponseHander;
	}

	/**
	 * Formats the current time in UTC as year-month-day, a T, the time and a literal Z. Under ODT
	 * execution the fixed text is returned instead, so the header does not change between runs.
	 */
	private String getExportedDate(Context context) {
		SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		dateSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String date = dateSdf.format(new Date());
		return MiscTools.isODTExecution() ? "EXPORT DataTime In UTC" : date;
	}

	/**
	 * Both callers pass version 2. The request is limited to the RFLVPMLogicalInstance relation
	 * and labelled with the current time in milliseconds.
	 */
	private IRestRequestCVServlet getCVExpandReq(Context i_context, IReferenceExportCSVConfigurations exportConfig, int version) {
		IRestRequestCVServlet cvSerletExpand = RestRequestFactory.getCVServletExpand(i_context, exportConfig, version);
		cvSerletExpand.setLabel("SAX-ExportLogicalRef-Expand-" + System.currentTimeMillis());
		cvSerletExpand.setRel(StringList.create(new String[] { "RFLVPMLogicalInstance" }));
		return cvSerletExpand;
	}

	/**
	 * Under ODT execution the response is parsed from the named custom data and no HTTP request is
	 * sent; otherwise the request is posted and its JSON body returned.
	 */
	private JsonObject getRestServiceResponse(Context context, IRestRequest restRequest, String custData) throws ENOXException {
		boolean fromODT = MiscTools.isODTExecution();

		String customData = null;
		if (fromODT) {
			customData = context.getCustomData(custData);
			// fall back to an empty response when no custom data is set
			if (ENOXMiscTools.isNullOrEmpty(customData)) {
				customData = new ENOXJsonObjectBuilder().getJSONObjectString();
			}
		}

		JsonObject responseAsJsonObject = fromODT ? ENOXMiscTools.getJsonObject(customData) : HttpURLConnectionUtil.postHttpRequestWithJsonObjectResponse(context, restRequest);

		return responseAsJsonObject;
	}

	/**
	 * Splits each cell on commas and maps every piece through the conversion result. Pieces with
	 * no converted value are dropped, and a cell where nothing converts stays unchanged. Example:
	 * cell "1,2" with only 1 converted to "a" becomes "a".
	 */
	private void updateUoMValues(Context i_context, Map<String, UoM> columnToUoM, Map<UoM, Set<String>> uomToValuesToConvert, List<Map<String, String>> rowsToWriteInCsv) throws ENOXException {
		for (String column : columnToUoM.keySet()) {
			UoM uom = columnToUoM.get(column);
			// prepareUoMValuesToConvert stores a set for the unit of every column, so this lookup
			// finds a set for each column it visits.
			Set<String> valuesToConvert = uomToValuesToConvert.get(uom);
			if (valuesToConvert.isEmpty()) {
				continue;
			}

			// Columns sharing one unit share one value set, so each such column sends the whole
			// union for conversion.
			Map<String, String> convertedValueAndUoMValue = uom.convertValues(i_context, valuesToConvert);

			if (convertedValueAndUoMValue == null || convertedValueAndUoMValue.isEmpty()) {
				continue;
			}

			for (Map<String, String> row : rowsToWriteInCsv) {
				StringList listOfValueToRead = FrameworkUtil.split(row.get(column), ",");
				StringList listOfNewValueToRead = new StringList();
				for (Iterator iterator = listOfValueToRead.iterator(); iterator.hasNext();) {
					String valueToRead = (String) iterator.next();
					String newValueToRead = convertedValueAndUoMValue.get(valueToRead);
					if (ENOXMiscTools.isNullOrEmpty(newValueToRead)) {
						continue;
					}
					listOfNewValueToRead.add(newValueToRead);
				}
				String finalValue = FrameworkUtil.join(listOfNewValueToRead, ",");
				if (ENOXMiscTools.isNullOrEmpty(finalValue)) {
					continue;
				}
				row.put(column, finalValue);
			}
		}
	}

	/**
	 * Builds one set of distinct comma-separated pieces per unit; columns with the same unit add
	 * to the same set. Example: columns holding "1,2" and "2,3" in the same unit give {1, 2, 3}.
	 */
	private Map<UoM, Set<String>> prepareUoMValuesToConvert(Map<String, UoM> columnToUoM, List<Map<String, String>> rowsToWriteInCsv) {
		Map<UoM, Set<String>> uomToValuesToConvert = new HashMap<UoM, Set<String>>();
		for (String column : columnToUoM.keySet()) {
			UoM uom = columnToUoM.get(column);
			Set<String> valuesToConvert = uomToValuesToConvert.containsKey(uom) ? uomToValuesToConvert.get(uom) : new HashSet<String>();

			for (Map<String, String> row : rowsToWriteInCsv) {

				String value = row.get(column);
				// Null or empty cells add nothing, so a unit whose columns are all empty keeps an
				// empty set and is skipped later.
				if (ENOXMiscTools.isNullOrEmpty(value)) {
					continue;
				}

				StringList listOfValueToConvert = FrameworkUtil.split(value, ",");

				for (Iterator iterator = listOfValueToConvert.iterator(); iterator.hasNext();) {
					String valueToConvert = (String) iterator.next();
					valuesToConvert.add(valueToConvert);
				}
			}

			uomToValuesToConvert.put(uom, valuesToConvert);
		}

		return uomToValuesToConvert;
	}

}
