/*
 * Builds and fills architecture-number proposal tables, and recomputes architecture-number
 * columns, for selected references or instances. The recompute path turns the request JSON into
 * recompute infos, looks up collaborative-space project names by reference or instance id, and
 * hands a RecomputeInfo to a customization from OpennessUtil, which fills it. The proposal path
 * runs in a transaction. It gathers per-row editability errors, builds a P- or L-specific proposal
 * info, and asks an optional customization for a table, falling back to
 * getArchitectureNumberProposalTable. That fallback adds default columns first, then one column
 * per parameterized expression, then fills cells row by row, locating expression columns by their
 * position after the default ones.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.impl;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.FLP;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.ArchitectureNumberInfo;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.ArchitectureNumberInfoRecompute;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.ArchitectureNumberProposalInfo;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.ArchitectureNumberProposalSetAN;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.ArchitectureNumberProposalSetANOnL;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.ArchitectureNumberProposalSetANOnP;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.ArchitectureNumberProposalTable;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal.IdsArchitectureNumberProposal;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.recompute.IdsArchitectureNumberRecompute;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.recompute.RecomputeInfo;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;
import com.lanvebex.enovia.xapps.flp.arcnum.util.ArchitectureNumberUtil;
import com.lanvebex.enovia.xapps.flp.openness.OpennessUtil;
import com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementString;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.sad.param.CollaborativeSpacesGroupUtil;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.ParameterizationUtil;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.expression.ParameterExpression;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.expression.ParameterExpressionCounter;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.expression.ParameterExpressionFixedText;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.expression.ParameterExpressionSchemaAttribute;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.expression.ParameterExpressionUserInput;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.lanvebex.enovia.xapps.flp.util.db.PageMQL;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.Pair;
import matrix.util.StringList;

/**
 * Abstract base holding the shared proposal and recompute logic; its protected steps can be
 * overridden individually by subclasses.
 */
public abstract class ArchitectureNumberProposalImpl{

	/**
	 * Selectables queried on references and instances; query results are keyed by these exact
	 * strings, so the same constants serve as keys in the default-column maps and row maps.
	 */
	protected static final String SEL_REFERENCE_TITLE = "attribute[PLMEntity.V_Name]";
	protected static final String SEL_REFERENCE_REV = "revision";
	protected static final String SEL_INSTANCE_TITLE = "attribute[PLMInstance.PLM_ExternalID]";
	protected static final String SEL_ATTR_ARCHITECTURE_NUMBER = "attribute[ArchitectureExtension.V_ArchitectureNumber]";
	protected static final String OWNER = "owner";
	protected static final String TYPE_2 = "type";
	protected static final String PHYSICALID="physicalid";
		
	/**
	 * Base select list that getReferenceBOInfo copies before adding expression attributes;
	 * physicalid is included because results are grouped by it.
	 */
	protected static final StringList REFERENCE_SELECTS;
	
	protected static final String PRINT_BUS_SEL_1 = "print bus $1 select $2 dump";

	protected static final String nlsKeyAN = "FLP.ArchitectureNumberProposal.AN";
	/**
	 * Label key for the single editable column added when no parameter expression is configured.
	 */
	protected static final String nlsKeyNewAN = "FLP.ArchitectureNumberProposal.NewAN";

	/**
	 * Column name used both for that fallback column and for the blank cell written into it.
	 */
	protected static final String COLUMN_NEW_ARCH_VALUE = "newValue";
	protected static final String COLUMN_EXISTING ="existing";

	protected static final String COLUMN_TITLE ="title";
	protected static final String COLUMN_INSTNCE ="instance";
	protected static final String COLUMN_REFERENCE ="reference";
	protected static final String COLUMN_REV ="revision";
	
	
	static {
		REFERENCE_SELECTS = new StringList();
		REFERENCE_SELECTS.add(PHYSICALID);
		REFERENCE_SELECTS.add(TYPE_2);
		REFERENCE_SELECTS.add(OWNER);
		REFERENCE_SELECTS.add(SEL_REFERENCE_TITLE);
		REFERENCE_SELECTS.add(SEL_REFERENCE_REV);
		REFERENCE_SELECTS.add(SEL_ATTR_ARCHITECTURE_NUMBER);
	}
	
	/**
	 * Reads "instances", "AN_ACTION" and "anColumns" from the input; an action name that is not an
	 * AN_ACTION constant makes valueOf throw.
	 */
	public ENOXJsonObjectBuilder recomputeArchitectureNumberColumns(Context context,JsonObject i_jsonInput) throws ENOXException{
		
		JsonArray jsonInstances = i_jsonInput.getJsonArray("instances");
		AN_ACTION anAction = AN_ACTION.valueOf(i_jsonInput.getString("AN_ACTION"));
		List<String> anColumns = JsonUtil.getJsonArrayValueAsList(i_jsonInput, "anColumns");
		
		List<ArchitectureNumberInfoRecompute> architectureNumberInfoRecomputes = new ArrayList<>(jsonInstances.size());
		List<String> refOrInsIds = new ArrayList<>(jsonInstances.size());
		
		// The action decides whether project names are looked up by reference id or by instance
		// id.
		boolean allRefIds = anAction.isRefIdAsKey();
		
		for(int i=0;i<jsonInstances.size();i++) {
			JsonObject jObj = jsonInstances.getJsonObject(i);
			ArchitectureNumberInfoRecompute architectureNumberInfoRecompute = new ArchitectureNumberInfoRecompute(context, jObj);
			ArchitectureNumberInfo architectureNumberInfo = architectureNumberInfoRecompute.getArchitectureNumberInfo();
			
			
			architectureNumberInfoRecomputes.add(architectureNumberInfoRecompute);
			// refOrInsIds stays index-aligned with architectureNumberInfoRecomputes, one id per
			// input instance.
			refOrInsIds.add(allRefIds ? architectureNumberInfo.getReferenceId() : architectureNumberInfo.getInstanceId());
		}
		
		Map<String, String> idsProjects = CollaborativeSpacesGroupUtil.getProjectName(context, allRefIds, refOrInsIds);
		
		RecomputeInfo recomputeInfo = null;
		// Only PRE_CREATE_ITEM carries the extra reference-context/linked-system pair taken from
		// SelectionContext.
		if(AN_ACTION.PRE_CREATE_ITEM.equals(anAction)) {
			Pair<String, String> infoPair = getDisciplineItemPair(i_jsonInput);
			recomputeInfo = new RecomputeInfo(context,anAction, idsProjects,anColumns,architectureNumberInfoRecomputes, infoPair);
		}
		else {
			recomputeInfo = new RecomputeInfo(context,anAction, idsProjects,anColumns,architectureNumberInfoRecomputes);
		}

		// The customization fills recomputeInfo in place; the response is then read back from that
		// same object.
		IdsArchitectureNumberRecompute idsArchitectureNumberRecompute = OpennessUtil.getInstance(context, IdsArchitectureNumberRecompute.class, true);
		idsArchitectureNumberRecompute.recomputeArchitectureNumberColumns(context, recomputeInfo);
		
		return recomputeInfo.getOutput(context);
	}

	/**
	 * First element is SelectionContext.ReferenceContext, second is SelectionContext.LinkedSystem.
	 */
	private Pair<String, String> getDisciplineItemPair(JsonObject json) {
		JsonObject selectionContext = JsonUtil.getJsonObjectValue(json,"SelectionContext");
		return Pair.make(JsonUtil.getJsonStringValue(selectionContext,"ReferenceContext"),JsonUtil.getJsonStringValue(selectionContext,"LinkedSystem"));	
	}

	/**
	 * Runs inside ENOXTransaction(true); the builder returned by onExecute is what this method
	 * returns.
	 */
	public ENOXJsonObjectBuilder getArchitectureNumberProposal(Context i_context,FLP.TYPE type , JsonArray ijson_input) throws ENOXException{
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
			
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				
				List<Pair<String, String>> i_refInsPairs = ArchitectureNumberUtil.getRefInsPairs(ijson_input);
				
				// Errors are gathered before the info is built so that rows can be flagged as
				// error rows, which later stops them from consuming counter values.
				Map<String, List<AN_CHECK>> errorsByRowId = checkArchitectureNumberUpdateErrors(i_context, type, ijson_input);
				
				// Type P uses the P-specific info; every other type uses the L-specific one.
				ArchitectureNumberProposalSetAN info = (FLP.TYPE.P == type) ? new ArchitectureNumberProposalSetANOnP(i_context, type, i_refInsPairs, errorsByRowId)
																	: new ArchitectureNumberProposalSetANOnL(i_context, type, i_refInsPairs, errorsByRowId);
				
				IdsArchitectureNumberProposal idsArchitectureNumberProposal = OpennessUtil.getInstance(i_context, IdsArchitectureNumberProposal.class, true);
				
				// The default table is built when no customization is available or when it returns
				// null.
				ArchitectureNumberProposalTable architectureNumberProposalTable = (idsArchitectureNumberProposal==null) ? null
																							:  idsArchitectureNumberProposal.getProposalSetArchitectureNumber(i_context, type, info);
				if(architectureNumberProposalTable==null) {
					architectureNumberProposalTable = getArchitectureNumberProposalTable(i_context, type, info);
				}
				
				return architectureNumberProposalTable.getOutput(i_context, null, null);
			
			}
		}.execute(i_context);
	}

	/**
	 * Checks, for each row id, the access rights to edit the Architecture Number (shell insertions excluded)
	 * and whether the context has the collaborative space group needed to edit it.
	 * 
	 * @param context
	 * @param type
	 * @param jsonArray
	 * @return errors by row id
	 * @throws ENOXException
	 */
	private Map<String ,List<AN_CHECK>> checkArchitectureNumberUpdateErrors(Context context,FLP.TYPE type , JsonArray jsonArray) throws ENOXException {
		
		// For type P the rows are keyed by instanceID, for every other type by referenceID; a
		// missing key makes getString throw.
		boolean i_allRefIds = FLP.TYPE.P != type;
		List<String> nonShellIds = new ArrayList<>();
		List<String> shellIds = new ArrayList<>();

		for(int i=0; i<jsonArray.size();i++) {
			JsonObject anElement = jsonArray.getJsonObject(i);
			String id = i_allRefIds ? anElement.getString("referenceID") : anElement.getString("instanceID");
			// Rows flagged as shell insertions skip the access check below but still go through
			// the collaborative-space check.
			boolean isShellInsertion = JsonUtil.getJsonBooleanValue(anElement,"shellInsertion");
			if (isShellInsertion) {
				shellIds.add(id);
			}
			else {
				nonShellIds.add(id);
			}
		}

		//Shell objects are not edited so they can bypass the check
		List<String> allIds = new ArrayList<>(nonShellIds);
		allIds.addAll(shellIds);

		// Every id is seeded with an empty list, so rows without errors still appear in the result
		// and the merges below can append through get; duplicate ids collapse into one entry.
		HashMap<String, List<AN_CHECK>> idError = new HashMap<String, List<AN_CHECK>>();

		allIds.forEach(id -> idError.put(id, new ArrayList<AN_CHECK>()));

		// Example: A non-shell and B shell; A may receive access errors plus NOCSGROUP, while B
		// can only receive NOCSGROUP.
		Map<String,List<AN_CHECK>> idErrorEdit = ArchitectureNumberUtil.checkArchitectureNumberEditabilityErrorsACCESS(context, i_allRefIds, nonShellIds);

		idErrorEdit.forEach((id, listErr) -> idError.get(id).addAll(listErr));

		List<String> idErrCSspace = ArchitectureNumberUtil.checkArchitectureNumberEditabilityInvalidCSids(context, i_allRefIds, allIds);

		idErrCSspace.forEach(id -> idError.get(id).add(AN_CHECK.NOCSGROUP));
		
		return idError;
	}
	
	
	/**
	 * Default table build: columns are added before any cell is written, and the expression map
	 * drives both the extra selects and the cell values.
	 */
	protected ArchitectureNumberProposalTable getArchitectureNumberProposalTable(Context ctx, FLP.TYPE type , ArchitectureNumberProposalInfo info) throws ENOXException {
		
		ArchitectureNumberProposalTable anTable = info.getTableInstance(ctx);
		
		// The returned map goes from selectable to column name; its size is the number of default
		// columns and gives the index where expression columns start.
		Map<String, String> defaultColumns = addDefaultColumns(ctx, info.getAction(), anTable);
		
		//****************************************************************************************************
		//***************************** ADD Expression Based Columns *****************************************
		//****************************************************************************************************
		
		Map<String,ParameterExpression> exprByColumnLabel = 	addParamExpressionColumns(ctx, info, anTable,nlsKeyNewAN);
		
		//Add content according to the row key (reference or instance)
		final Map<String, Map<String,Object>> rowId_infoSelMap  = info.getAction().isRefIdAsKey()
												?	getReferenceBOInfo(ctx, info, exprByColumnLabel)
												:	getRefInsInfo(ctx,info, exprByColumnLabel);
			
		// The counter expression is picked from the configured expressions; when there is none,
		// the map is empty and every row gets a null counter value.
		Map<String,String> rowId_counterExprValue = generateCounterExpressionValue(ctx, info,ParameterExpressionCounter.getCounterExpression(exprByColumnLabel.values()));
		
		for (String rowId: info.getValidRowIds()) {
			
			Map<String,Object> selectValues = rowId_infoSelMap.get(rowId);
			
			addDefaultColumnsData(ctx, anTable,defaultColumns, rowId,  selectValues);
			
			// Rows that were skipped for counters, such as error rows, get a null counter value
			// here.
			addParamExpressionColumnsData(ctx, anTable, exprByColumnLabel, defaultColumns.size(), rowId, selectValues, rowId_counterExprValue.get(rowId));
			
		}
		
		return anTable;
	}

	

	/**
	 * SET_AN_L gets title, revision and existing-number columns; SET_AN_P, SET_AN_SPOOL and
	 * PRE_CREATE_ITEM get instance, reference and revision columns; any other action gets none, so
	 * expression columns then start at index 0.
	 */
	protected Map<String,String> addDefaultColumns(Context ctx,AN_ACTION action, ArchitectureNumberProposalTable anTable)	throws ENOXException{
	
		Map<String, String> anColumns = new HashMap<>();
		
		switch(action) {
			case SET_AN_L: 
				anColumns = addDefaultColumns(ctx, anTable);
				break;
			case SET_AN_P:
			case SET_AN_SPOOL:
			case PRE_CREATE_ITEM: 
				anColumns = addDefaultColumnsWithInstance(ctx, anTable);
				break;
			default:
				break;
		}
		
		return anColumns;
	}
	
	/**
	 * Three read-only, non-mandatory columns. Cells are later addressed by column name, so the
	 * HashMap's iteration order does not matter.
	 */
	private Map<String,String> addDefaultColumns(Context ctx, ArchitectureNumberProposalTable anTable) throws ENOXException{
		
		Map<String, String> anColumns = new HashMap<>();
		
		anTable.addColumn(ctx, new CustomizationUIElementString(COLUMN_TITLE, NLS.flp(ctx, "FLP.ArchitectureNumberProposal.Title"), false,false)	,false);
		anColumns.put(SEL_REFERENCE_TITLE,COLUMN_TITLE); //column 1
		
		anTable.addColumn(ctx, new CustomizationUIElementString(COLUMN_REV,NLS.flp(ctx, "FLP.ArchitectureNumberProposal.Revision"),false,false),false);
		anColumns.put(SEL_REFERENCE_REV,COLUMN_REV);
		
		anTable.addColumn(ctx, new CustomizationUIElementString(COLUMN_EXISTING,NLS.flp(ctx, "FLP.ArchitectureNumberProposal.ExistingAN"),false,false),false);
		anColumns.put(SEL_ATTR_ARCHITECTURE_NUMBER, COLUMN_EXISTING);
		
		return anColumns;
	}
	
	/**
	 * The instance-title selectable is only present in rows built by getRefInsInfo, which adds it
	 * for each instance.
	 */
	private Map<String,String> addDefaultColumnsWithInstance(Context ctx, ArchitectureNumberProposalTable anTable) throws ENOXException{
		
		Map<String, String> anColumns = new HashMap<>();
		
		anTable.addColumn(ctx, new CustomizationUIElementString(COLUMN_INSTNCE, NLS.flp(ctx, "FLP.ArchitectureNumberProposalL.Instance"), false,false)	,false);
		anColumns.put(SEL_INSTANCE_TITLE, COLUMN_INSTNCE);
		
		anTable.addColumn(ctx, new CustomizationUIElementString(COLUMN_REFERENCE,NLS.flp(ctx, "FLP.ArchitectureNumberProposalL.Reference"),false,false),false);
		anColumns.put(SEL_REFERENCE_TITLE, COLUMN_REFERENCE); //column 2
		
		anTable.addColumn(ctx, new CustomizationUIElementString(COLUMN_REV,NLS.flp(ctx, "FLP.ArchitectureNumberProposal.Revision"),false,false),false);
		anColumns.put(SEL_REFERENCE_REV, COLUMN_REV);
		
		return anColumns;
	}
	
	/**
	 * The map is keyed by expression name, which is also the column name. An empty result map
	 * signals addParamExpressionColumnsData to write the fallback column.
	 */
	protected Map<String,ParameterExpression> addParamExpressionColumns(Context ctx , ArchitectureNumberProposalInfo info , ArchitectureNumberProposalTable table , String NLSkey) throws ENOXException{
		
		Map<String,ParameterExpression> exprByColumnLabel = new HashMap<>();
		List<ParameterExpression> exprs = getParamExpressions(ctx,  info);
		
		if(exprs.isEmpty()) {

			// With no configured expressions, a single editable, mandatory column is added whose
			// label comes from NLSkey.
			table.addColumn(ctx,new CustomizationUIElementString(COLUMN_NEW_ARCH_VALUE,NLS.flp(ctx,NLSkey),true,true),true);
			return exprByColumnLabel;
		}	
		
		for(ParameterExpression expr : exprs ){
		
			String referenceColumnName = expr.getName();

			String expLabel = expr.getLabel();
			
			boolean columnEdit = false, columnMandatory = false;
			if(expr instanceof ParameterExpressionUserInput) {
				// Only user-input columns are editable, and mandatory only when alone: [UserInput]
				// gives an editable mandatory column, while [FixedText, UserInput] gives an
				// editable optional one.
				columnEdit=true; columnMandatory = exprs.size() == 1;
			}
			
			table.addColumn(ctx,new CustomizationUIElementString(referenceColumnName,expLabel,columnEdit,columnMandatory),true);
			exprByColumnLabel.put(referenceColumnName,expr);
		}
		
		return exprByColumnLabel;
	}
	
	
	
	/**
	 * Adds the select of each schema-attribute expression so its value is available per row; the
	 * result maps each reference physicalid to its select-to-value map.
	 */
	protected Map<String, Map<String,Object>> getReferenceBOInfo(Context ctx, ArchitectureNumberProposalInfo info, Map<String,ParameterExpression> exprs ) throws ENOXException {
		
		StringList anSels = StringList.create(REFERENCE_SELECTS);
		exprs.values().forEach(expr -> {
			if(expr instanceof ParameterExpressionSchemaAttribute) {
				anSels.add(((ParameterExpressionSchemaAttribute)expr).getAttributeSel());
			}
		});
		
		List<String> referenceIds = new ArrayList<>(info.getReferenceIds());
		return BusMQL.getDomainObjectInfoGroupByKey(ctx, referenceIds, anSels, PHYSICALID);
	}

	/**
	 * Rows are instances: each row gets a copy of its reference's values plus the instance title.
	 * The copy matters because several instances may share one reference, and writing the title
	 * into a shared map would overwrite it.
	 */
	protected Map<String, Map<String,Object>> getRefInsInfo(Context ctx,ArchitectureNumberProposalInfo info,Map<String,ParameterExpression> exprs) throws ENOXException {
		
		if(info.isRowIdWithRef()) {
			 // Reference-keyed rows are rejected with status 500.
			 throw new ENOXException(500, "This method should be called with Instance Id as Row Id");
		}
		
		Set<String> rowIds =  info.getValidRowIds();
		
		 Map<String,?> ins_externalIds = RelMQL.getDomainRelationshipInfo(ctx, new ArrayList<>(rowIds), SEL_INSTANCE_TITLE);

		 Map<String,Map<String,Object>> refId_infoSelMap  = getReferenceBOInfo(ctx,info,exprs);
		 
		Map<String,Map<String,Object>> rowId_infoSelMap = new HashMap<>();

		for(String rowId:rowIds) {
			String corrrespondingReferenceId = (String) info.getCorrespondingIds(rowId);
			Map<String, Object> refInfo = refId_infoSelMap.get(corrrespondingReferenceId);
			Map<String,Object> selectValues = new HashMap<>(refInfo);
			selectValues.put(SEL_INSTANCE_TITLE, ins_externalIds.get(rowId));
			rowId_infoSelMap.put(rowId,selectValues);
		}

		return rowId_infoSelMap;
		
	}

	/**
	 * Generate counter expression value for each valid row id, skipping error rows,
	 * and store the last generated value as the new counter value.
	 * @param ctx
	 * @param info
	 * @param counterExpr
	 * @return
	 * @throws ENOXException
	 */
	protected Map<String,String> generateCounterExpressionValue(Context ctx, ArchitectureNumberProposalInfo info, ParameterExpressionCounter counterExpr) throws ENOXException{
		
		// Without a counter expression no stored value is read or written.
		if(counterExpr==null) {
			return Collections.emptyMap();
		}
		
		Map<String,String> rowId_counterExprFormattedValue  = new HashMap<>();
		
		// The stored counter is kept per FLP type in an expression named by this prefix plus the
		// type, and holds the last value issued.
		String FLPtypeAnFormat = "SAXParamArchitectureNumberPatternExpressionCounterSize" + counterExpr.getFLPtype();
		
		Set<String> rowIds = info.getValidRowIds();

		int counterSize = counterExpr.getSize();
		char padCharacter = '0';
		
		String anFormatCounterValue = ExpressionMQL.getExpressionValue(ctx, FLPtypeAnFormat);	

		// A missing or empty stored value starts the count at 0, so the first row receives 1; a
		// leading-zero padded value parses back normally.
		long counter = ENOXMiscTools.isNullOrEmpty(anFormatCounterValue) ? 0 : Long.parseLong(anFormatCounterValue);
		
		String rowFormatted = "";
		
		for(String rowId:rowIds) {
			
			if(rowId_counterExprFormattedValue.containsKey(rowId)) {
				continue;
			}
			
			// Error rows are skipped without consuming a number, so valid rows get consecutive
			// values.
			if(info.isErrorRow(rowId)) { //Skip Error Rows to generate counter value
				continue;
			}

			counter++;
			// Left-pads with '0' to counterSize without truncating. Example: stored "41", size 4,
			// three valid rows give 0042, 0043, 0044. With size 2, counter 123 stays "123".
			rowFormatted = String.format("%"+counterSize+"s", Long.toString(counter)).replace(' ', padCharacter);

			rowId_counterExprFormattedValue.put(rowId,rowFormatted);
		}
		
		// The last padded value is written back only if at least one number was issued in this
		// call.
		if(!"".equals(rowFormatted)) {
			ExpressionMQL.updateExpressionValue(ctx, FLPtypeAnFormat , rowFormatted);
		}
		return rowId_counterExprFormattedValue;
	}
	
	/**
	 * Writes, for each default column, the row's value for the selectable mapped to that column.
	 */
	protected void addDefaultColumnsData(Context ctx, ArchitectureNumberProposalTable anTable, Map<String, String> defaultAnColumns,String rowId,Map<String,Object> rowInfo ) throws ENOXException {

		for(String anSel:defaultAnColumns.keySet()) {
			String anSelColumnName = defaultAnColumns.get(anSel);
			Object anSelValue = rowInfo.get(anSel);

			anTable.addCellValue(rowId, anSelColumnName, anSelValue);
		}
	}

	/**
	 * Visits columns by position starting at the number of default columns, which matches the
	 * first expression column when getColumnNames lists columns in the order they were added.
	 */
	protected void addParamExpressionColumnsData(Context ctx, ArchitectureNumberProposalTable anTable,Map<String, ParameterExpression> exprByColumnLabel,int defaultColumnAvailantbe,String rowId , Map<String, Object> rowInfo, String counterValue ) throws ENOXException {
		
		if(exprByColumnLabel.isEmpty()) {
			// Fallback case: the single new-value column starts blank for the user to fill.
			anTable.addCellValue(rowId, COLUMN_NEW_ARCH_VALUE, "");
			return;
		}
		
		List<String> columnNames = anTable.getColumnNames();
		
		for(int i = defaultColumnAvailantbe ; i<columnNames.size();i++)  {

			String columnName = columnNames.get(i);

			String columnValue = "";

			ParameterExpression parameterExpression = exprByColumnLabel.get(columnName);
			
			// Fixed text uses its value and a counter uses this row's generated value. A schema
			// attribute uses the row's value, or else the attribute default, or else "". User
			// input and any other kind stay "".
			if(parameterExpression instanceof ParameterExpressionFixedText) {

				columnValue = ((ParameterExpressionFixedText) parameterExpression).getValue();

			}  else if((parameterExpression instanceof ParameterExpressionCounter)) {
				
				columnValue = counterValue;	

			} else if( parameterExpression instanceof ParameterExpressionSchemaAttribute) {
					
					String anValue = (String) rowInfo.get(((ParameterExpressionSchemaAttribute)parameterExpression).getAttributeSel());
					
					if(!ENOXMiscTools.isNullOrEmpty(anValue)) {
						columnValue = anValue;
					} else {
						if(!ENOXMiscTools.isNullOrEmpty(((ParameterExpressionSchemaAttribute)parameterExpression).getAttributeDefault())) {
							columnValue = ((ParameterExpressionSchemaAttribute)parameterExpression).getAttributeDefault();
						}
					}
			
			}
	
			anTable.addCellValue(rowId, columnName, columnValue);
		}
	}


	/**
	 * Returns the existing architecture-number attribute for each given reference id.
	 */
	protected Map<String, Object> getExistingArchitectureNumber(Context ctx, List<String> referenceIds ) throws ENOXException{
		
		return BusMQL.getDomainObjectInfo(ctx,	referenceIds, ArchitectureNumberProposalImpl.SEL_ATTR_ARCHITECTURE_NUMBER);
		
	}
	
	/**
	 * Keeps ids whose architecture number is null or empty, in input order.
	 */
	protected List<String> getObjectWithBlankAN(Context ctx,List<String> referenceIds ) throws ENOXException{
		
		Map<String, Object> idAN = getExistingArchitectureNumber(ctx, referenceIds);
		
		List<String> idWOAN = new ArrayList<>();
		
		for(String id : referenceIds) {
			if(ENOXMiscTools.isNullOrEmpty((String) idAN.get(id))) {
				idWOAN.add(id);
			}
		}
		
		return idWOAN;
	
	}

	/**
	 * Only reference-keyed rows are supported; the result maps each reference id to its type.
	 */
	protected Map<String, Object> getObjectTypeToSetArchitectureNumber(Context ctx,ArchitectureNumberProposalInfo info) throws ENOXException{
		if(!info.isRowIdWithRef()) {
			throw new ENOXException(500,"getObjectTypeToSetArchitectureNumber method to be implemented if Param key is not with Reference Id...");
		}
		
		return BusMQL.getDomainObjectInfo(ctx, new ArrayList<>(info.getReferenceIds()),TYPE_2);
	}
	
	/**
	 * The expression page name is the base name plus a format-type suffix. The suffix stays empty
	 * unless per-type formats are enabled and a format type resolves. An empty page yields no
	 * expressions and therefore the single fallback column. JSON order becomes column order.
	 */
	private List<ParameterExpression> getParamExpressions(Context ctx,ArchitectureNumberProposalInfo info) throws ENOXException{
		
		
		String ANFormatLabel = "";
		Boolean paramPerObjType =  ParameterizationUtil.getOtbParameterArchitectureNumberFormatByType(ctx);
		
		if(paramPerObjType) {
			String anformat = getParameterizedANFormat(ctx, info);
			ANFormatLabel = (anformat == null) ? "" : anformat;
		}
		
		String exprsPageContent = PageMQL.getPageObjectContent(ctx, "SAXParamArchitectureNumberPatternExpressions"+ANFormatLabel);
		
		if(ENOXMiscTools.isNullOrEmpty(exprsPageContent)) {
			return Collections.emptyList();
		}
		
		JsonArray jsonArray = ENOXMiscTools.getJsonArray(exprsPageContent);
		List<ParameterExpression> parameterExpressions = new ArrayList<>(jsonArray.size());
			
		for(int i=0;i<jsonArray.size();i++) {
			parameterExpressions.add(ParameterExpression.getParameterExpression(jsonArray.getJsonObject(i)));
		}
		
		return parameterExpressions;		
	}
	
	
	
	/**
	 * Returns null when no named format type exists, which selects the base page. Otherwise every
	 * selected object type must resolve to the same format type.
	 */
	private String getParameterizedANFormat(Context ctx,ArchitectureNumberProposalInfo info) throws ENOXException {
		
		
		List<String> allAvailableANFormats = ParameterizationUtil.getAllArchitectureNumberFormatTypes(ctx);
		allAvailableANFormats.remove("");
				
		if(allAvailableANFormats.isEmpty()) {
			return null;
		}
		
		Map<String, Object> referenceIdType = getObjectTypeToSetArchitectureNumber(ctx,info);
		
		Map<String, String> referenceId_ANFormaType = new HashMap<>();
		referenceIdType.values().forEach(type -> referenceId_ANFormaType.put((String)type, ""));
				
		// Keys are object types: each maps to itself if it has a format, otherwise to its first
		// ancestor in the hierarchy that has one, otherwise to "".
		Set<String> objectTypesToFindFormat = referenceId_ANFormaType.keySet();
		for(String aType : objectTypesToFindFormat ){
			if(allAvailableANFormats.contains(aType)) {
				referenceId_ANFormaType.put(aType,aType);
			}
			else {
				List<String> hierarchy = ENOXERKernelTools.getHierarchy(ctx, aType ,ENOXERKernelTools.ENOXBaseKind.type);
				for(String parentType:hierarchy) {
					if(allAvailableANFormats.contains(parentType)) {
						referenceId_ANFormaType.put(aType,parentType);
						break;
					}
				}
			}
		}
		
		List<String> distinctSelObjANFormaType = ENOXMiscTools.getUniqueValues(new ArrayList<>(referenceId_ANFormaType.values()));
		// Example: types X and Y, where X has a format and Y's parent is X, both resolve to X. If
		// Y resolves to "" instead, there are two values and status 403 is thrown; an empty
		// selection gives zero values and also throws.
		if( distinctSelObjANFormaType.size()!= 1) {
			throw new ENOXException(403,NLS.flp(ctx, "ArchitectureNumberProposal.ParamPerSubType_Enabled.SelObjANFormatNotSame"));
		}
		
		return distinctSelObjANFormaType.get(0);
	}
	
}
