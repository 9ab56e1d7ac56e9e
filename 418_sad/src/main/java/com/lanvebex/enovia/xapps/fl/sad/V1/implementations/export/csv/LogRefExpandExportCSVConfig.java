/*
 * Reads the parameters of a CSV export of a logical structure from a JSON request and holds them
 * behind read-only getters. The constructor works in a fixed order: root id, expansion depth, file
 * name and three document-export flags, then the optional configuration and NG filters, then the
 * columns. Column reading fills an ordered header list and three maps keyed by column key: ds6w
 * property (split between business-object and relation maps), unit of measure, and NLS property.
 * When reading ends, the header list and three of the maps are wrapped as unmodifiable, so any
 * later addSelect call on the instance fails. Invalid input is reported as an ENOXException with
 * code 403 and a localized message.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.export.csv;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.export.csv.IReferenceExportCSVConfigurations;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.uom.UoM;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.Pair;

/**
 * Référentiel de lecture des paramètres d'export CSV d'une structure logique depuis une requete JSON.
 */
@SuppressWarnings("Duplicates")
public class LogRefExpandExportCSVConfig implements IReferenceExportCSVConfigurations {

	// EXPORT DE DOCUMENTS
	private boolean exportProposedSolution;
	private boolean exportSpecDoc;
	private boolean exportDisciplineReferences;

	// ds6w attributes that are never added to the NLS columns
	private static final List<String> NLS_BLACKLIST = new ArrayList<>();
	static {
		// Membership is tested with an exact, case-sensitive List.contains during column reading;
		// a selected column whose ds6w value matches an entry gets no NLS column but still gets
		// its header and ds6w map entry.
		NLS_BLACKLIST.add("ds6w:label");
		NLS_BLACKLIST.add("ds6w:description");

		NLS_BLACKLIST.add("ds6wg:revision");
		NLS_BLACKLIST.add("ds6wg:minorrevision");
		NLS_BLACKLIST.add("ds6wg:majorrevision");

		NLS_BLACKLIST.add("ds6w:created");
		NLS_BLACKLIST.add("ds6w:modified");

		NLS_BLACKLIST.add("ds6w:responsible");
		NLS_BLACKLIST.add("ds6wg:reservedby");
		NLS_BLACKLIST.add("ds6w:reservedBy");
		NLS_BLACKLIST.add("ds6w:lastModifiedBy");
		NLS_BLACKLIST.add("ds6wg:owner");

		NLS_BLACKLIST.add("ds6wg:organization");
		NLS_BLACKLIST.add("ds6wg:project");
		NLS_BLACKLIST.add("ds6w:organizationResponsible");

		NLS_BLACKLIST.add("ds6wg:architectureextension.v_architecturenumber");

		NLS_BLACKLIST.add("ds6wg:PLMEntity.V_nature");
		NLS_BLACKLIST.add("ds6wg:PLMEntity.V_sec_level");

		NLS_BLACKLIST.add("ds6wg:LPAbstractReference.V_Scale");

		NLS_BLACKLIST.add("ds6w:bookmarks");
		NLS_BLACKLIST.add("ds6w:dOF");
		NLS_BLACKLIST.add("ds6w:exactGeometryReadiness");
		NLS_BLACKLIST.add("ds6w:folder");
		NLS_BLACKLIST.add("ds6w:library");

		NLS_BLACKLIST.add("ds6wg:CB_TerminalExtension.V_CBReferenceNature");
		NLS_BLACKLIST.add("ds6wg:EEExecutableEntity.minimalIntervalStart");
		NLS_BLACKLIST.add("ds6wg:EEExecutableEntity.WCET");
		NLS_BLACKLIST.add("ds6wg:EEMatrix.V_EE_ExtProtocol");
		NLS_BLACKLIST.add("ds6wg:EEPhysicalChannel.flexRayCycle");
		NLS_BLACKLIST.add("ds6wg:EEPhysicalChannel.flexRayMiniSlotDuration");
		NLS_BLACKLIST.add("ds6wg:EEPhysicalChannel.flexRayNumberOfMiniSlot");
		NLS_BLACKLIST.add("ds6wg:EEPhysicalChannel.flexRayNumberOfStaticSlot");
		NLS_BLACKLIST.add("ds6wg:EEPhysicalChannel.flexRayStaticSlotDuration");
		NLS_BLACKLIST.add("ds6wg:EEPhysicalChannel.speed");
		NLS_BLACKLIST.add("ds6wg:EEPhysicalChannel.VLanIdentifier");
		NLS_BLACKLIST.add("ds6wg:EERack.nbOfColumns");
		NLS_BLACKLIST.add("ds6wg:EERack.nbOfRows");
		NLS_BLACKLIST.add("ds6wg:EERack.nbOfSlotsPerUnit");

		NLS_BLACKLIST.add("ds6wg:ENOSTLogicalReference.E_fromExternalId");
		NLS_BLACKLIST.add("ds6wg:ENOSTLogicalReference.E_versionComment");

		NLS_BLACKLIST.add("ds6wg:FluidLogicalPartInst.V_Ens_PredefinedPartNumber");
		NLS_BLACKLIST.add("ds6wg:FluidLogicalPartInst.V_Ens_PredefinedPartType");
		NLS_BLACKLIST.add("ds6wg:FluidLogicalPartRef.V_LogicalSubPartType");

		NLS_BLACKLIST.add("ds6wg:FMSItemAddress.address");
		NLS_BLACKLIST.add("ds6wg:FMSItemAddress.branch");

		NLS_BLACKLIST.add("ds6wg:HVAC_Line_Extension.V_DuctSpecification");
		NLS_BLACKLIST.add("ds6wg:HVAC_Line_Extension.V_EquivalentDiameter");
		NLS_BLACKLIST.add("ds6wg:HVAC_Line_Extension.V_Fluid");
		NLS_BLACKLIST.add("ds6wg:HVAC_Line_Extension.V_InsulationSpecification");
		NLS_BLACKLIST.add("ds6wg:HVAC_Line_Extension.V_OperationPressure");
		NLS_BLACKLIST.add("ds6wg:HVAC_Line_Extension.V_OperationTemperature");
		NLS_BLACKLIST.add("ds6wg:HVAC_Line_Extension.V_Standard");
		NLS_BLACKLIST.add("ds6wg:HVAC_Line_Extension.V_SubType");

		NLS_BLACKLIST.add("ds6wg:LExecInst.V_CycleTime");
		NLS_BLACKLIST.add("ds6wg:LExecInst.V_Offset");
		NLS_BLACKLIST.add("ds6wg:LExecInst.V_ReactionTime");
		NLS_BLACKLIST.add("ds6wg:LExecRef.V_CycleTime");
		NLS_BLACKLIST.add("ds6wg:LExecRef.V_Offset");
		NLS_BLACKLIST.add("ds6wg:LExecRef.V_ReactionTime");

		NLS_BLACKLIST.add("ds6wg:PipLine.V_FillingRatio");
		NLS_BLACKLIST.add("ds6wg:PipLine.V_NominalSize");
		NLS_BLACKLIST.add("ds6wg:PipLine.V_OperatingPressure");
		NLS_BLACKLIST.add("ds6wg:PipLine.V_OperatingTemperature");
		NLS_BLACKLIST.add("ds6wg:PipLine.V_PipeInsulationSpec");
		NLS_BLACKLIST.add("ds6wg:PipLine.V_PipeSpecification");

		NLS_BLACKLIST.add("ds6wg:PLM_HasDegreeOfFreedom.V_DomainUsage");

		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalBusbar.V_Elec_NominalCurrent");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalBusbar.V_Elec_NominalVoltage");

		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalCable.V_Elec_ConductorsIdentifier");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalCable.V_Elec_GroupsType");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalCable.V_Elec_NbConductorsByGroup");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalCable.V_Elec_NbGroups");

		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalCableGroup.V_Elec_CableReference");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalCableGroup.V_Elec_GroundCableReference");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalCableGroup.V_Elec_NbConductorsByPole");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalCableGroup.V_Elec_NbNeutralConductors");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalCableGroup.V_Elec_NbPoles");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalCableGroup.V_Elec_NeutralCableReference");

		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalHarness.V_Elec_DirectRouting");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalHarness.V_Elec_MaxWires");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalHarness.V_Elec_Weight");

		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalPowerCable.V_Elec_AdditionalConductorSection");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalPowerCable.V_Elec_ConductorsColors");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalPowerCable.V_Elec_NbConductors");

		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalWire.V_Elec_BendRadius");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalWire.V_Elec_Color");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalWire.V_Elec_ExternalDiameter");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalWire.V_Elec_Gauge");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalWire.V_Elec_LinearMass");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalWire.V_Elec_PredefinedPartNumber");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalWire.V_Elec_RoutingPriority");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalWire.V_Elec_Section");
		NLS_BLACKLIST.add("ds6wg:PLMElecLogicalWire.V_Elec_SubType");

		NLS_BLACKLIST.add("ds6wg:PLMEnsElectricalProperties.V_Ens_NominalPower");
		NLS_BLACKLIST.add("ds6wg:PLMEnsLogicalEquipment.V_Ens_SubType");

		NLS_BLACKLIST.add("ds6wg:PLMReference.V_ApplicabilityDate");
		NLS_BLACKLIST.add("ds6wg:PLMReference.V_fromExternalID");
		NLS_BLACKLIST.add("ds6wg:PLMReference.V_ProjectApplicability");
		NLS_BLACKLIST.add("ds6wg:PLMReference.V_versionComment");

		NLS_BLACKLIST.add("ds6wg:RFLVPMLogicalLinkReference.LinkDiscipline");
		NLS_BLACKLIST.add("ds6wg:RFLVPMLogicalLinkReference.LinkIdentifier");

		NLS_BLACKLIST.add("ds6wg:RFLVPMLogicalReferenceSubType.CatalogName");
		NLS_BLACKLIST.add("ds6wg:RFLVPMLogicalReferenceSubType.Comment");
		NLS_BLACKLIST.add("ds6wg:RFLVPMLogicalReferenceSubType.Date_List");
		NLS_BLACKLIST.add("ds6wg:RFLVPMLogicalReferenceSubType.Double_List");
		NLS_BLACKLIST.add("ds6wg:RFLVPMLogicalReferenceSubType.Integer_List");
		NLS_BLACKLIST.add("ds6wg:RFLVPMLogicalReferenceSubType.Level");
		NLS_BLACKLIST.add("ds6wg:RFLVPMLogicalReferenceSubType.Maximum_Temperature");
		NLS_BLACKLIST.add("ds6wg:RFLVPMLogicalReferenceSubType.MTBF");
		NLS_BLACKLIST.add("ds6wg:RFLVPMLogicalReferenceSubType.Obsolescence_Date");
		NLS_BLACKLIST.add("ds6wg:RFLVPMLogicalReferenceSubType.String_List");
		NLS_BLACKLIST.add("ds6wg:RFLVPMLogicalReferenceSubType.SymbolName");

		NLS_BLACKLIST.add("ds6wg:SoftwareLogicalItem.SCMChangeTS");

		NLS_BLACKLIST.add("ds6wg:SplLogVol.V_SurfaceArea");
		NLS_BLACKLIST.add("ds6wg:SplLogVol.V_Volume");
		NLS_BLACKLIST.add("ds6wg:SplLogVol.V_VolumeCategory");
	}

	/**
	 * Mandatory: the constructor throws before reading any other input if the request lacks
	 * root_physicalid.
	 */
	private String root_physicalid;

	/**
	 * Defaults to 1 when the request omits expand_iter; -1 is the lowest accepted value, and the
	 * field is protected so a subclass can overwrite it after super() returns.
	 */
	protected int expand_iter = 1;

	/**
	 * Both config filter fields stay null unless configFilteringContext is present, and a compiled
	 * form is accepted only together with a non-empty filter_info.
	 */
	private String configFilterCompiledForm;
	private String configFilterApplied;
	/**
	 * Filled from ngFilterV2.CVQueryV2, with the name taken from filterTitle; a non-empty query
	 * without a name is rejected.
	 */
	private JsonObject ngFilterQuery;
	private String ngFilterName;

	/**
	 * Maps a column key to its ds6w property, only for selected columns whose property is not in
	 * NLS_BLACKLIST.
	 */
	private Map<String, String> nlsCols = new HashMap<>();
	/**
	 * Holds an entry only for columns whose request carried a UoM object and whose UoM lookup
	 * returned non-null.
	 */
	private Map<String, UoM> uomCols = new HashMap<>();

	protected Map<String, String> busKey6w = new HashMap<>(); // Key to ds6w admin properties for cols in busctx
	protected Map<String, String> relKey6w = new HashMap<>(); // Key to ds6w admin properties for cols in relctx

	/**
	 * Insertion order is the CSV column order: Row Order and Level first, then the selected
	 * columns in request order; a repeated key adds a second pair.
	 */
	private List<Pair<String, String>> keyHeader = new ArrayList<>(); // header keys K and names N to be displayed in
	// first line of CSV

	private String exportFileName;

	/**
	 * Constructeur d'export CSV direct.
	 * @param ctx bus ctx
	 * @param jsonInput paramètres d'export
	 * @throws ENOXException Mal formation json etc ...
	 */
	public LogRefExpandExportCSVConfig(final Context ctx, final JsonObject jsonInput) throws ENOXException {

		// Input reading
		if (!jsonInput.containsKey("root_physicalid")) {
			// A missing root id is rejected here; a value that is present but not a string makes
			// jakarta.json getString throw ClassCastException instead.
			throw new ENOXException(403,
					NLS.ENOXFLPCommonERServices(ctx, "Export.Error.MandatoryInput.RootId"));
		}
		this.root_physicalid = jsonInput.getString("root_physicalid");

		if (jsonInput.containsKey("expand_iter")) {
			this.expand_iter = jsonInput.getInt("expand_iter");
			// Values below -1 are rejected: -2 throws, while -1, 0 and 5 are stored as given.
			if(this.expand_iter < -1) {
				throw new ENOXException(403,
						NLS.ENOXFLPCommonERServices(ctx, "Export.Error.InvalidInput.ExpandIter"));
			}
		}

		if (jsonInput.containsKey("exportFileName")) {
			this.exportFileName = jsonInput.getString("exportFileName");
		}

		// EXPORT DE DOCUMENTS
		this.exportProposedSolution = JsonUtil.getJsonBooleanValue(jsonInput, "exportProposedSolution");
		this.exportSpecDoc = JsonUtil.getJsonBooleanValue(jsonInput, "exportSpecDoc");
		this.exportDisciplineReferences = JsonUtil.getJsonBooleanValue(jsonInput, "exportDisciplineReferences");


		// main params read

		initConfigFilter(ctx, jsonInput);

		// The filters are read before the columns, and initSelectedColumns is overridable, so a
		// subclass override runs at this point, before the subclass constructor body.
		initNGFilter(ctx, jsonInput);

		// init header columns, ds6w key maps, UoM columns and NLS columns
		this.initSelectedColumns(ctx, jsonInput);

		// make some members unmodifiable
		this.makeMembersUnmodifiable();
	}

	/**
	 * Must run after every init step, because those steps put into these collections and a put on
	 * a wrapped view throws UnsupportedOperationException; each field is replaced by its view, so
	 * the class keeps no other reference to the backing collection.
	 */
	private void makeMembersUnmodifiable() {
		this.busKey6w = Collections.unmodifiableMap(this.busKey6w);
		this.relKey6w = Collections.unmodifiableMap(this.relKey6w);
		this.keyHeader = Collections.unmodifiableList(this.keyHeader);
		this.nlsCols = Collections.unmodifiableMap(this.nlsCols);
	}

	/**
	 * @see IReferenceExportCSVConfigurations#getNLSColumns()
	 */
	@Override
	public Map<String, String> getNLSColumns() {
		return this.nlsCols;
	}

	@Override
	public Map<String, UoM> getUoMColumns() {
		return this.uomCols;
	}

	/**
	 * @return the selectedColumnKey-selectedColumn6w
	 */
	public Map<String, String> getSelectedColumnKey6w(final boolean fromBusiness) {
		// Returns the business map when fromBusiness is true, otherwise the relation map; after
		// construction both are unmodifiable views.
		return (fromBusiness ? this.busKey6w : this.relKey6w);
	}

	public Set<String> getSelected6w(final boolean fromBusiness){
		// Builds a new set on every call, so repeated ds6w values collapse: two columns both
		// mapped to ds6w:label give a one-element set, and the caller may change it without
		// touching this object.
		return new HashSet<>((fromBusiness ? this.busKey6w : this.relKey6w).values());
	}

	/**
	 * @return the keyHeader
	 */
	public List<Pair<String, String>> getKeyHeader() {
		return this.keyHeader;
	}

	/**
	 * @return the root_physicalid
	 */
	public String getRoot_physicalid() {
		return this.root_physicalid;
	}

	/**
	 * @return the configFilterCompiledForm
	 */
	public String getConfigFilterCompiledForm() {
		return this.configFilterCompiledForm;
	}

	/**
	 * @return the configFilterApplied
	 */
	@Override
	public String getConfigFilterApplied() {
		return this.configFilterApplied;
	}

	/**
	 * @return the ngFilterQuery
	 */
	public JsonObject getNGFilterQuery() {
		return this.ngFilterQuery;
	}

	/**
	 * @return the ngFilterName
	 */
	@Override
	public String getNGFilterName() { return this.ngFilterName; }

	/**
	 * @return the expand_iter
	 */
	@Override
	public int getExpandLevels() {
		// Returns -1, 0 or a positive depth exactly as sent in the request, or 1 when the request
		// gave none.
		return this.expand_iter;
	}

	/**
	 * @return the exportFileName
	 */
	@Override
	public String getExportFileName() {
		return this.exportFileName;
	}

	/* exportDocs*/
	@Override
	public boolean doExpandProposedSolution() {
		return exportProposedSolution;
	}

	@Override
	public boolean doExpandSpecDoc() {
		return exportSpecDoc;
	}

	@Override
	public boolean doExportDisciplineReferences() {
		return exportDisciplineReferences;
	}

	private void initConfigFilter(Context ctx, JsonObject jsonInput) throws ENOXException {
		// Config filter read
		if (!jsonInput.containsKey("configFilteringContext")){
			// Without configFilteringContext, both config filter fields keep their null value and
			// no consistency check runs.
			return; // no filter at all
		}

		final JsonObject configFilteringContext = jsonInput.getJsonObject("configFilteringContext");

		final boolean hasCompiledForm = configFilteringContext.containsKey("filter_compiledform");
		final boolean hasFilterInfo = configFilteringContext.containsKey("filter_info");

		// A missing key gives null rather than an exception; a present non-string value makes
		// getString throw ClassCastException.
		this.configFilterCompiledForm = hasCompiledForm ? configFilteringContext.getString("filter_compiledform") : null;
		this.configFilterApplied = hasFilterInfo ? configFilteringContext.getString("filter_info") : null;

		// Only a compiled form without info is rejected: a compiled form with filter_info absent
		// or empty throws, while filter_info alone, or neither key, passes.
		if (ENOXMiscTools.isNullOrEmpty(this.configFilterCompiledForm) == false && ENOXMiscTools.isNullOrEmpty(this.configFilterApplied)) {
			throw new ENOXException(403,
					NLS.ENOXFLPCommonERServices(ctx, "Export.Error.InvalidInput.ConfigFilterEmpty"));
		}
	}

	private void initNGFilter(Context ctx, JsonObject jsonInput) throws ENOXException {
		// NG filter read
		if (!jsonInput.containsKey("ngFilterV2")){
			// Without ngFilterV2, the query and name both stay null and no check runs.
			return; // no filter at all
		}

		final JsonObject ngFilterV2 = jsonInput.getJsonObject("ngFilterV2");

		// A missing CVQueryV2 leaves the query null.
		this.ngFilterQuery = ngFilterV2.containsKey("CVQueryV2") ? ngFilterV2.getJsonObject("CVQueryV2") : null;
		this.ngFilterName = JsonUtil.getJsonStringValue(ngFilterV2, "filterTitle");

		// Rejects a non-empty query that has no filter title, using the same message key as the
		// config filter check.
		if (ENOXMiscTools.isObjectNullOrEmpty(this.ngFilterQuery) == false && ENOXMiscTools.isNullOrEmpty(this.ngFilterName)) {
			throw new ENOXException(403,
					NLS.ENOXFLPCommonERServices(ctx, "Export.Error.InvalidInput.ConfigFilterEmpty"));
		}
	}

	/**
	 * Protected and called from the constructor, so an override replaces all of this column
	 * reading, including the mandatory selectedColumns check and the two leading columns.
	 */
	protected void initSelectedColumns(final Context ctx, final JsonObject jsonInput) throws ENOXException {
		// Columns reading
		if (!jsonInput.containsKey("selectedColumns"))
			throw new ENOXException(403,
					NLS.ENOXFLPCommonERServices(ctx, "Export.Error.MandatoryInput.SelectedColumns"));

		// Each element must be an object with string key, display and ds6w and a boolean bo;
		// getString and getBoolean throw when any of them is absent.
		final JsonArray selectedColumns = jsonInput.getJsonArray("selectedColumns");

		// These two leading columns pass a null ds6w and a null map; addSelect only adds them to
		// the header, because it skips the map when ds6w is empty.
		this.addSelect("Row Order", NLS.ENOXFLPCommonERServices(ctx, "Export.Structure.CSV.Table.RowOrder"), null, null);
		this.addSelect("Level", NLS.ENOXFLPCommonERServices(ctx, "Export.Structure.CSV.Table.Level"), null, null);

		for (int i = 0; i < selectedColumns.size(); i++) {
			final JsonObject selectedColumn = selectedColumns.getJsonObject(i);

			final String selectedColumnKey = selectedColumn.getString("key");
			final String selectedColumnDisplay = selectedColumn.getString("display");
			final String selectedColumnDs6w = selectedColumn.getString("ds6w");
			final boolean selectedColumnFromBusiness = selectedColumn.getBoolean("bo");

			// UoM is optional; its dimension, MKSUnit and manipulationUnit strings are read
			// through JsonUtil, and a null lookup result leaves the column without a unit while it
			// still gets a header.
			if(selectedColumn.containsKey("UoM")){
				JsonObject jsonUom = selectedColumn.getJsonObject("UoM");
				UoM uom = UoM.getUoM(ctx,
						JsonUtil.getJsonStringValue(jsonUom, "dimension"),
						JsonUtil.getJsonStringValue(jsonUom, "MKSUnit"),
						JsonUtil.getJsonStringValue(jsonUom, "manipulationUnit")
				);
				if(uom!= null){
					this.uomCols.put(selectedColumnKey, uom);
				}
			}

			// header column
			if (selectedColumnFromBusiness) {
				// Business columns keep their display text and go to busKey6w; relation columns
				// get a localized instance prefix on their display and go to relKey6w.
				this.addSelect(selectedColumnKey, selectedColumnDisplay, selectedColumnDs6w, this.busKey6w);
			} else {
				this.addSelect(selectedColumnKey, NLS.ENOXFLPCommonERServices(ctx, "Export.Structure.CSV.Filter.InstancePrefix") + selectedColumnDisplay, selectedColumnDs6w, this.relKey6w);
			}

			// Example: a column with ds6w ds6w:label is listed, so it gets no NLS entry, while an
			// unlisted property is mapped from the column key; a repeated key overwrites earlier
			// map entries.
			if (!NLS_BLACKLIST.contains(selectedColumnDs6w)) {
				// nls column
				this.nlsCols.put(selectedColumnKey, selectedColumnDs6w);
			}
		}
	}

	/** Ajoute localement (+-) un triplet à self
	 * @param key l'id de colonne
	 * @param display  son display
	 * @param ds6w le bon 6w si possible
	 * @param ds6wkeymap la map k/v à qui le mettre
	 */
	protected void addSelect(final String key, final String display, final String ds6w, final Map<String, String> ds6wkeymap) {
		// EG : Chaque élément de la liste contient un pair entre la clé et le nom traduit de la colonne
		//	=> Logical item.Attached documents	Pièces jointes

		this.keyHeader.add(Pair.make(key, display));
		// Adds a map entry only when ds6w is non-empty, which is what lets callers pass a null map
		// for columns without a ds6w value.
		if (!ENOXMiscTools.isNullOrEmpty(ds6w)) {
			ds6wkeymap.put(key, ds6w);
		}
	}
}
