/*
 * Builds the proposal for creating an item under a discipline. On top of the base row handling, it
 * works out once, at construction, whether configuration can be applied or effectivity copied.
 * That decision comes from the models attached to the item and the discipline and from their
 * change control status. Both results are stored as JSON builders for the caller. A map of object
 * types to create is set later by the caller through setObjectTypeToCreate.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.util.change.ChangeUtil;
import com.lanvebex.enovia.xapps.flp.util.config.ConfigurationUtil;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.Pair;
import matrix.util.StringList;

/**
 * AN  Proposal for action : Create Item
 *
 */
public class ArchitectureNumberProposalCreateItem extends ArchitectureNumberProposalInfo{

	//----------------------------------------------------------------------------------
	//Instance
	//----------------------------------------------------------------------------------
	private String disciplineId;
	private String itemId;
	private Map<String,String> id_type_map;

	/**
	 * Field initializers run after the base constructor returns but before the constructor body,
	 * so these builders exist when setConfiugurationAndChangeInfo fills them.
	 */
	private   ENOXJsonObjectBuilder configurationInfo = new ENOXJsonObjectBuilder();
	private   ENOXJsonObjectBuilder changeControlInfo = new ENOXJsonObjectBuilder();

	//----------------------------------------------------------------------------------
	//Constructor
	//----------------------------------------------------------------------------------
	public ArchitectureNumberProposalCreateItem(Context ctx, String pDisciplineId, String pItemId, List<Pair<String, String>> pReferenceRelIds) throws ENOXException {
		// No checks are passed, so no row of this proposal is ever an error row.
		super(ctx, pReferenceRelIds, Collections.emptyMap());

		this.disciplineId = pDisciplineId;  
		this.itemId = pItemId;

		//compute configuration and change control info of item and discipline
		setConfiugurationAndChangeInfo(ctx);
	}

	//----------------------------------------------------------------------------------
	//Instance
	//----------------------------------------------------------------------------------
	public String getDisciplineRootId() {return this.disciplineId;}
	public String getItemRootId(){return this.itemId;  }

	@Override
	public AN_ACTION getAction() {return  AN_ACTION.PRE_CREATE_ITEM;}

	//-------------------------------------------------------------------------------
	// set extra info for this new action
	//
	//-------------------------------------------------------------------------------

	private void setConfiugurationAndChangeInfo(Context ctx) throws ENOXException {
		boolean bHasModels = false;
		boolean canApplyConfiguration = false;

		List<String> lParentModel =  ConfigurationUtil.getAttachedModels(ctx,this.itemId);
		List<String> lTPLModel =  ConfigurationUtil.getAttachedModels(ctx,this.disciplineId);

		// Effectivity can be copied only when both sides have models and the item's models contain
		// all of the discipline's; for example, item [M1, M2] with discipline [M1] gives true,
		// while discipline [M3] gives false.
		bHasModels = !lParentModel.isEmpty() && !lTPLModel.isEmpty()? lParentModel.containsAll(lTPLModel) : false;
		// Applying configuration only needs at least one model on the item itself.
		canApplyConfiguration = !lParentModel.isEmpty();
		Map<String, String>  changeControlStatus = ChangeUtil.getChangeControlStatus(ctx, Arrays.asList(this.itemId, this.disciplineId));
		String changeControlStatusItem = changeControlStatus.get(this.itemId);
		String changeControlStatusDiscipline = changeControlStatus.get(this.disciplineId);

		// Any status other than "none", including a missing one, disables both flags for the item,
		// while a change-controlled discipline only disables effectivity copy.
		if(!"none".equals(changeControlStatusItem)){
			bHasModels = canApplyConfiguration = false;
		}
		if(!"none".equals(changeControlStatusDiscipline)){
			bHasModels = false;
		}

		setConfigurationInfo(ctx,lParentModel , lTPLModel, bHasModels, canApplyConfiguration);
		setChangeControlInfo(ctx,changeControlStatusItem ,changeControlStatusDiscipline);

	}



	private  void setConfigurationInfo(Context ctx,List<String> lItemModel , List<String> lTPLModel, boolean bhasModels, boolean bCanApplyConfiguration) throws ENOXException {

		List<String> allModels =  new ArrayList<>(lItemModel);
		allModels.addAll(lTPLModel);
		// Duplicates are dropped while keeping first-seen order, item models first, so each model
		// appears once in the "models" array.
		allModels = allModels.stream().distinct().collect(Collectors.toList());
		// Rows are keyed by physicalid and hold name and physicalid; the loop below looks them up
		// with the ids from the attached-model lists.
		Map <String,Map<String, String>>  infoAsMap = BusMQL.getDomainObjectInfoGroupByKey(ctx,  allModels, StringList.create("name", "physicalid"), "physicalid");

		ENOXJsonArrayBuilder mapInfo = new ENOXJsonArrayBuilder();
		for(String PId : allModels) {
			mapInfo.add(new ENOXJsonObjectBuilder(infoAsMap.get(PId)));
		}

		this.configurationInfo.add("canCopyEffectivity", bhasModels);
		this.configurationInfo.add("canApplyConfiguration",bCanApplyConfiguration);
		this.configurationInfo.add("models", mapInfo);

		this.configurationInfo.add("itemModels", new ENOXJsonArrayBuilder(lItemModel));
		this.configurationInfo.add("disciplineModels", new ENOXJsonArrayBuilder(lTPLModel));

	}

	public ENOXJsonObjectBuilder getConfigurationInfo() {return this.configurationInfo;}


	private  void setChangeControlInfo(Context ctx, String itemChangeControl , String tplChangeControl) throws ENOXException {
		this.changeControlInfo.add("itemChangeControl", itemChangeControl);
		this.changeControlInfo.add("disciplineChangeControl", tplChangeControl);
	}

	public ENOXJsonObjectBuilder getChangeControlInfo() {return this.changeControlInfo;}

	//-------------------------------------------------------------------------------
	//  Type generation
	//-------------------------------------------------------------------------------
	public void setObjectTypeToCreate(Map<String, String> map) {this.id_type_map = map;}
	/**
	 * setObjectTypeToCreate must be called first, since wrapping a null map throws
	 * NullPointerException; the view is read-only but reflects later changes to the map given to
	 * the setter.
	 */
	public Map<String, String> getObjectTypeToCreate(){return Collections.unmodifiableMap(this.id_type_map);}
}
