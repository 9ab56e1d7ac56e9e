/*
 * Exposes architecture number operations as annotated procedures: each public method receives the
 * request context plus a JSON array or object, hands it to a proposal, setter or utility class,
 * and returns a JSON object builder as the response. Proposal, spool proposal, spool assignment,
 * recomputation and unicity validation delegate their whole input; the two editability checks and
 * the parameterization lookup build their answer here, mapping each requested ID or parameter name
 * to one output key. Calls share no state apart from the constant type, and each creates its own
 * implementation object.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.procedures.dseng;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.FLP;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.impl.ArchitectureNumberImpl;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.impl.ArchitectureNumberProposalImplL;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.impl.ArchitectureNumberProposalImplP;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.util.ArchitectureNumberUtil;
import com.lanvebex.enovia.xapps.flp.sad.param.CollaborativeSpacesGroupUtil;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.ParameterizationUtil;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class dsengArchitectureNumberPROTECTED {
  
  /**
   * Shared type passed to the proposal and copy-to-title lookups, fixing both to the P type.
   */
  private static final FLP.TYPE FLP_TYPE_P = FLP.TYPE.P;

  //---Architecture Number Proposal (Bulk)
  @cobot(operation="dseng:getArchitectureNumberProposal")
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @openAPIProcedure(
      exposition = ENOXCommonConstants.Visibility.PROTECTED,
      summary = "Get Architecture Number Proposal",
      description = "Get Architecture Number Proposal",
      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
      bodyExample = "com.lanvebex.enovia.xapps.dseng.V1.openapi.custom.PROTECTED.getArchitectureNumberProposal_P",
      response = "com.lanvebex.enovia.xapps.dseng.V1.openapi.custom.PROTECTED.getArchitectureNumberProposal_R",
      tag="dseng:ArchitectureReference"
  )
  public ENOXJsonObjectBuilder getArchitectureNumberProposalOnP(@context Context ctx, JsonArray physicalInstanceIDs) throws ENOXException {
    // Passes the raw instance ID array with the P type; the builder it returns is the response as
    // is.
    ArchitectureNumberProposalImplP architectureNumberProposalImpl = new ArchitectureNumberProposalImplP();
    ENOXJsonObjectBuilder jsonObjectBuilder = architectureNumberProposalImpl.getArchitectureNumberProposal(ctx, FLP_TYPE_P, physicalInstanceIDs);
    return jsonObjectBuilder;
  }
  
  @cobot(operation="dseng:recomputeArchitectureNumberColumns")
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @openAPIProcedure(
      exposition = ENOXCommonConstants.Visibility.PRIVATE,
      summary = "Recompute Architecture Number Columns",
      description = "Recompute Architecture Number Columns",
      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
      bodyExample = "com.lanvebex.enovia.xapps.dseng.V1.openapi.custom.PROTECTED.recomputeArchitectureNumberColumns_P",
      response = "com.lanvebex.enovia.xapps.dseng.V1.openapi.custom.PROTECTED.recomputeArchitectureNumberColumns_R",
      tag="dseng:ArchitectureReference")
  public ENOXJsonObjectBuilder recomputeArchitectureNumberColumns(@context Context ctx, JsonObject input) throws ENOXException {
    // Recomputation goes through the L proposal implementation with the whole input object, and
    // unlike its neighbours it is exposed with private visibility.
    ArchitectureNumberProposalImplL architectureNumberProposalImpl = new ArchitectureNumberProposalImplL();
    return architectureNumberProposalImpl.recomputeArchitectureNumberColumns(ctx, input);
  }
  
  //---Architecture Number Proposal for Spool
  @cobot(operation="dseng:getArchitectureNumberProposalForSpool")
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @openAPIProcedure(
      exposition = ENOXCommonConstants.Visibility.PROTECTED,
      summary = "Get Architecture Number Proposal for spool",
      description = "Get Architecture Number Proposal for spool",
      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
      bodyExample = "com.lanvebex.enovia.xapps.dseng.V1.openapi.custom.PROTECTED.getArchitectureNumberProposalForSpool_P",
      response = "com.lanvebex.enovia.xapps.dseng.V1.openapi.custom.PROTECTED.getArchitectureNumberProposalForSpool_R",
      tag="dseng:ArchitectureReference")
  public ENOXJsonObjectBuilder getArchitectureNumberProposalForSpool(@context Context ctx, JsonObject input) throws ENOXException {
    // Spool proposals reuse the P implementation with the whole input object; no type argument is
    // passed here.
    ArchitectureNumberProposalImplP architectureNumberProposalImpl = new ArchitectureNumberProposalImplP();
    ENOXJsonObjectBuilder jsonObjectBuilder = architectureNumberProposalImpl.getArchitectureNumberProposalForSpool(ctx, input);
    return jsonObjectBuilder;
  }
  
  //---Add Architecture Number (Bulk) on Spool
  @cobot(operation="dseng:setArchitectureNumberOnSpool")
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @csrf
  @openAPIProcedure(
      exposition = ENOXCommonConstants.Visibility.PROTECTED,
      summary = "Add Architecture Reference to an Physical Product(Bulk)",
      description = "Add Architecture Reference to an Physical Product(Bulk)",
      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
      bodyExample = "com.lanvebex.enovia.xapps.dseng.V1.openapi.custom.PROTECTED.setArchitectureNumberOnSpool_P",
      response = "com.lanvebex.enovia.xapps.dseng.V1.openapi.custom.PROTECTED.setArchitectureNumberOnSpool_R",
      tag="dseng:ArchitectureReference")
  public ENOXJsonObjectBuilder setArchitectureNumberOnSpool(@context Context ctx, JsonObject input) throws ENOXException {
    // SET_AN_SPOOL tells the shared setter to treat the input as a spool assignment; this is the
    // only procedure here annotated @csrf.
    ArchitectureNumberImpl architectureNumberImpl = new ArchitectureNumberImpl();
    return architectureNumberImpl.setArchitectureNumbers(ctx, AN_ACTION.SET_AN_SPOOL, input);
  }
  
  //--- Unicity check on P
  @cobot(operation="dseng:validateArchitectureNumberUnicity")
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @openAPIProcedure(
      exposition = ENOXCommonConstants.Visibility.PROTECTED,
      summary = "Validates the unicity of the Architecture Number",
      description = "Validates the unicity of the Architecture Number",
      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
      bodyExample = "com.lanvebex.enovia.xapps.dseng.V1.openapi.custom.PROTECTED.validateArchitectureNumberUnicity_P",
      response = "com.lanvebex.enovia.xapps.dseng.V1.openapi.custom.PROTECTED.validateArchitectureNumberUnicity_R",
      tag="dseng:ArchitectureReference")
  public ENOXJsonObjectBuilder validateArchitectureNumberUnicityOnP(@context Context ctx, JsonObject input) throws ENOXException {
    ArchitectureNumberImpl architectureNumberImpl = new ArchitectureNumberImpl();
    // Validation runs with SET_AN_P, so unicity is checked under the P setting action rather than
    // the spool one.
    return architectureNumberImpl.validateArchitectureNumbers(ctx, AN_ACTION.SET_AN_P, input);
  }
  
  @cobot(operation="dseng:canAddArchitectureExtension")
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @openAPIProcedure(
      exposition = ENOXCommonConstants.Visibility.PROTECTED,
      summary = "Check Architecture Number Editability errors",
      description = "Check Architecture Number Editability errors",
      bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
      bodyExample = { "phyref_001", "phyref_002"},
      response = "com.lanvebex.enovia.xapps.dseng.V1.openapi.custom.PROTECTED.checkArchitectureNumberEditability_R",
      tag="dseng:ArchitectureReference")
  public ENOXJsonObjectBuilder canAddArchitectureExtension(@context Context ctx, JsonArray array) throws ENOXException {
    // The converted list both drives the check and supplies the response keys.
    List<String> listPhysicalInstanceIds = JsonUtil.convertToList(array);
    // Runs the ALL editability check with flag true; the result is read as a map from physical ID
    // to its error list.
    Map<String, ? extends List<?>> mapResult = ArchitectureNumberUtil.checkArchitectureNumberEditabilityErrorsALL(ctx, true, listPhysicalInstanceIds);
    ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
    for (String physicalId : listPhysicalInstanceIds) {
      // Every requested ID must have an entry, since a missing one makes get return null and
      // throws; for example ["a","b"] where only b has errors gives {"a":"OK","b":"KO"}.
      jsonObjectBuilder.add(physicalId, mapResult.get(physicalId).isEmpty()? "OK" : "KO");
    } 
    return jsonObjectBuilder;
  }
  
  @cobot(operation="dseng:canUnsetArchitectureNumber")
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @openAPIProcedure(
      exposition = ENOXCommonConstants.Visibility.PROTECTED,
      summary = "Check Architecture Number Editability errors",
      description = "Check Architecture Number Editability errors",
      bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
      bodyExample = { "phyref_001", "phyref_002"},
      response = "com.lanvebex.enovia.xapps.dseng.V1.openapi.custom.PROTECTED.checkArchitectureNumberEditability_R",
      tag="dseng:ArchitectureReference")
  public ENOXJsonObjectBuilder canUnsetArchitectureNumber(@context Context ctx, JsonArray array) throws ENOXException {
    List<String> listPhysicalInstanceIds = JsonUtil.convertToList(array);
    // Same shape as canAddArchitectureExtension, but the ACCESS check's errors alone decide OK or
    // KO.
    Map<String, ? extends List<?>> mapResult = ArchitectureNumberUtil.checkArchitectureNumberEditabilityErrorsACCESS(ctx, true, listPhysicalInstanceIds);
    ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
    for (String physicalId : listPhysicalInstanceIds) {
      jsonObjectBuilder.add(physicalId, mapResult.get(physicalId).isEmpty()? "OK" : "KO");
    } 
    return jsonObjectBuilder;
  }
  
  @cobot(operation="dseng:getArchitectureNumberParameterizationSetting")
  @defaultParam(defaultParam.ParamTemplate.ALL)
  @openAPIProcedure(
      exposition = ENOXCommonConstants.Visibility.PROTECTED,
      summary = "Gets the Architecture Number parameterization setting",
      description = "Gets the Architecture Number parameterization setting",
      bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
      bodyExample = "com.lanvebex.enovia.xapps.dseng.V1.openapi.custom.PROTECTED.getArchitectureNumberParameterizationSetting_P",
      response = "com.lanvebex.enovia.xapps.dseng.V1.openapi.custom.PROTECTED.getArchitectureNumberParameterizationSetting_R",
      tag="dseng:ArchitectureReference")
  public ENOXJsonObjectBuilder getArchitectureNumberParameterizationSetting(@context Context ctx, JsonArray params) throws ENOXException {
    // Each known name adds one key holding its setting; an element that is not a JSON string makes
    // getString throw.
    ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
    for (int i=0; i<params.size(); i++) {
      String paramName = params.getString(i);
      // A switch on a String compares with equals, so names are case-sensitive and any name
      // matching no case is skipped with no output and no error.
      switch (paramName) {
      case "copyArchitectureNumberToTitle" :
        // Only the copy-to-title setting is read per type, here P; the other settings take no
        // type.
        jsonObjectBuilder.add(paramName, ParameterizationUtil.getOtbParameterCopyToTitle(ctx, FLP_TYPE_P));
        break;
      case "forbidFrozenReferenceEdit" :
        jsonObjectBuilder.add(paramName, ParameterizationUtil.getOtbParameterForbidFrozenReferenceEdit(ctx));
        break;
      case "checkArchitectureNumberUnicity" :
        // Unicity checking and its grouping by collaborative space group are separate settings, so
        // a caller needing both must list both names.
        jsonObjectBuilder.add(paramName, ParameterizationUtil.getOtbParameterCheckUnicity(ctx));
        break;
      case "checkUnicityByCSGroup" :
        jsonObjectBuilder.add(paramName, ParameterizationUtil.getOtbParameterCheckUnicityByCSGroup(ctx));
        break;
      case "csGroupingByCSName" :
        // The two grouping names differ only in the flag: false groups collaborative spaces by
        // space name, true by group name.
        jsonObjectBuilder.add(paramName, getCSGrouping(ctx, false));
        break;
      case "csGroupingByGroupName" :
        jsonObjectBuilder.add(paramName, getCSGrouping(ctx, true));
        break;
      }
    }
      
    // An empty array, or one holding only unknown names, yields an empty object.
    return jsonObjectBuilder;
  }
  
  private ENOXJsonObjectBuilder getCSGrouping(Context ctx, boolean byGroupName) throws ENOXException {
    // Turns the map of grouping key to collaborative space names into one JSON object with one
    // entry per map key.
    Map<String, List<String>> mapCollabSpaces = CollaborativeSpacesGroupUtil.getCollabSpacesAsList(ctx, byGroupName);
    ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
    for (String group : mapCollabSpaces.keySet()) {
      List<String> csList = mapCollabSpaces.get(group);
      // Each group's list becomes a JSON array, in list order, under the group key.
      ENOXJsonArrayBuilder jsonArrayBuilder = new ENOXJsonArrayBuilder(csList);
      jsonObjectBuilder.add(group, jsonArrayBuilder);
    }
    return jsonObjectBuilder;
  }
}
