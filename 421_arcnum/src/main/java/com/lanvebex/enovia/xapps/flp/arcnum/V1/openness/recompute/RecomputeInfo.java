/*
 * Carries the input of one architecture number recomputation (action, project data, target column
 * names, per-object recompute entries and an optional discipline/item pair) and renders the
 * per-object results as one JSON object. The action decides, through isRefIdAsKey, whether results
 * are keyed by reference ID or instance ID.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.recompute;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.ArchitectureNumberInfo;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.ArchitectureNumberInfoRecompute;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pair;

public class RecomputeInfo {

  private AN_ACTION action;
  private List<String> anColumnNames;
  private Map<String, String> projectInfo;
  private List<ArchitectureNumberInfoRecompute> anInfoRecompute;
  private Pair<String, String> pairDisciplineItem;
  

  /**
   * This form leaves the discipline/item pair null, so getDisciplineItemPair returns null for
   * objects built with it.
   */
  public RecomputeInfo(Context ctx, AN_ACTION action, Map<String, String> projectInfo, List<String> anColumnNames, List<ArchitectureNumberInfoRecompute> anInfoRecompute) {
    this.action = action;
    // unmodifiableList wraps the caller's list as a read-only view: callers of the getters cannot
    // change it, but later changes to the passed list still show through, and a null list throws
    // here.
    this.anColumnNames = Collections.unmodifiableList(anColumnNames);
    this.projectInfo = projectInfo;
    this.anInfoRecompute = Collections.unmodifiableList(anInfoRecompute);
  }

  public RecomputeInfo(Context ctx, AN_ACTION action, Map<String, String> projectInfo, List<String> anColumnNames, List<ArchitectureNumberInfoRecompute> anInfoRecompute, Pair<String, String> pairDisciplineItem) {
    this.action = action;
    this.anColumnNames = Collections.unmodifiableList(anColumnNames);
    this.projectInfo = projectInfo;
    this.anInfoRecompute = Collections.unmodifiableList(anInfoRecompute);
    this.pairDisciplineItem = pairDisciplineItem;
  }

  public AN_ACTION getAction() {
    return action;
  }

  public boolean isRefIdAsKey() {
    return action.isRefIdAsKey();
  }

  public Map<String, String> getProjectInfo() {
    return projectInfo;
  }

  public List<String> getArchitectureColumnNames() {
    return anColumnNames;
  }

  public List<ArchitectureNumberInfoRecompute> getArchitectureNumberInfoRecompute() {
    return anInfoRecompute;
  }

  public Pair<String, String> getDisciplineItemPair() {
    return pairDisciplineItem;
  }
  
  /**
   * Calls getRecomputeOutput on each entry in list order and keys the result by the entry's
   * reference ID when the action uses reference IDs, by its instance ID otherwise.
   */
  public ENOXJsonObjectBuilder getOutput(Context context) throws ENOXException {
    ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
    for (ArchitectureNumberInfoRecompute architectureNumberInfoRecompute : anInfoRecompute) {
      ArchitectureNumberInfo architectureInfo = architectureNumberInfoRecompute.getArchitectureNumberInfo();
      jsonObjectBuilder.add(action.isRefIdAsKey() ? architectureInfo.getReferenceId() : architectureInfo.getInstanceId(), architectureNumberInfoRecompute.getRecomputeOutput(context));
    }
    return jsonObjectBuilder;
  }

}
