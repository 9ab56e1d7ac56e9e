/*
 * Holds the state shared across one consolidation run: the user selection, the frozen states, a
 * registry of item references keyed by id, a cache of spaces and the item instances. Item
 * references are registered once each; getReferencesToConsolidate then asks each one to prepare
 * itself and keeps those that accept. fetechReportData gathers the ids of instances, references,
 * piloting references and space allocations and loads their names, so getInsTitle and getRefTitle
 * stay null until it has run.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info;

import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.PILOTING_DISCIPLINE_DATA;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.UserSelection;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.util.DisciplineConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class Helper {

  private List<String>          frozenStates = new ArrayList<>();
	private Map<String, ItemReference>   itemReferences  = new HashMap<>();
	private Map<String, Space>           spaces          = new HashMap<>();
	/**
	 * Null until setItemInstances is called, and fetechReportData iterates it, so it must be set
	 * first.
	 */
	private List<ItemInstance>           itemInstances   = null;
	private UserSelection                userSelection   = null;

  private Map<String, Object>          insTitle        = null;
  private Map<String, String>          refTitleRev     = null;


  public void setUserSelection(UserSelection userSelection) {
    this.userSelection = userSelection;
  }

  public UserSelection getUserSelection() {
    return this.userSelection;
  }

	public ItemReference getItemReference(String id) {
		return this.itemReferences.get(id);
	}

	public List<ItemInstance> getItemInstances() {
		return this.itemInstances;
	}

	public void setItemInstances(List<ItemInstance> itemInstances) {
		this.itemInstances = itemInstances;
	}

  public  Map<String, Object> getInsTitle()  { return this.insTitle; }
  public  Map<String, String> getRefTitle()  { return this.refTitleRev; }

	public void addItemReference(ItemReference itemRef)
			throws ENOXException {
		// Each id may be registered only once; a second add with the same id fails with code 500
		// instead of replacing the first entry.
		if (this.itemReferences.containsKey(itemRef.id))
			throw new ENOXException(500, "Adding Item Reference multiple tiems");

		this.itemReferences.put(itemRef.id, itemRef);
	}

	public Space fetchSpace(Context context, String id) throws ENOXException {
		// Spaces are cached by id, so each id is constructed once per Helper and later calls
		// return the same Space object.
		Space space = this.spaces.get(id);
		if (space == null) {
			space = new Space(context, id);
			this.spaces.put(id, space);
		}
		return space;
	}

	public List<ItemReference> getReferencesToConsolidate(Context context) throws ENOXException {
		List<ItemReference> listItmRef2Consolidate = new ArrayList<>();
		// prepareConsolidation runs on every registered reference, and the result follows HashMap
		// iteration order, not the order of the addItemReference calls.
		for (ItemReference itemRef : this.itemReferences.values())
		 if (itemRef.prepareConsolidation(context))
			listItmRef2Consolidate.add(itemRef);

		return listItmRef2Consolidate;
	}


  public void fetechReportData(Context context) throws ENOXException {
    Set<String> sRefIdSet  = new HashSet<>();
    Set<String> insIdSet  = new HashSet<>();

    for (ItemInstance insItm: this.itemInstances) {
      ItemReference refItm = (ItemReference)(insItm.getReference());
      insIdSet.add(insItm.id);
      sRefIdSet.add(refItm.id);
      insItm.getPilotingDisciplines(PILOTING_DISCIPLINE_DATA.ALL).forEach( pD -> { sRefIdSet.add(pD.getPilotingReference().id); });

      // A reference that cannot be consolidated still contributes its own id and its piloting
      // references, but its space additions and removals are skipped.
      if (!refItm.canConsolidate()) continue;
      refItm.getSpaceAllocationsToAdd().forEach(s->{ sRefIdSet.add(s.id); });
      refItm.getSpaceAllocationsToRemove().forEach(c->{ sRefIdSet.add(c.to.id); });
    }

    // instances to title
    this.insTitle = RelMQL.getDomainRelationshipInfo(context, new ArrayList<>(insIdSet), "attribute[PLMInstance.PLM_ExternalID]");

    // references to title/rev
    Map<String, Map<String, Object>> mRefInfo = BusMQL.getDomainObjectInfoGroupByKey(context, new ArrayList<>(sRefIdSet), DisciplineConstants.REF_INFO_SELECTS_REPORT, "physicalid");
    // Each value joins the name and the revision with one space, so name "Part A" with revision
    // "B" gives "Part A B"; a missing key appends "null".
    this.refTitleRev = new HashMap<>(mRefInfo.size());
    for (String sPhyId: mRefInfo.keySet() ) {
        Map<String, Object> mInfo = mRefInfo.get(sPhyId);
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(mInfo.get("attribute[PLMEntity.V_Name]")).append(" ").append(mInfo.get("revision"));
        this.refTitleRev.put(sPhyId, sBuilder.toString());
    }
  }

  public String getProcessedStatus(Context context, ItemInstance insItem) throws ENOXException {
    List<String> lErr = new ArrayList<>();
    insItem.getErrors().forEach(err -> { lErr.add(err.getErrorType()); });
    // The status is "Processed" when there are no errors, "Error" if any error's type is "Error",
    // and otherwise "NotProcessed"; error types [Warning, Error] give "Error".
    return lErr.isEmpty() ? "Processed" : (lErr.contains("Error") ? "Error" : "NotProcessed");
  }

  public void setFrozenStates(JsonObject jData) {
    JsonArray jsfrozenstates = jData.getJsonArray("frozenStatesDB");
    if (jsfrozenstates != null) this.frozenStates = JsonUtil.convertToList(jsfrozenstates);
  }

  public List<String> getFrozenStates() { return this.frozenStates; }

}
