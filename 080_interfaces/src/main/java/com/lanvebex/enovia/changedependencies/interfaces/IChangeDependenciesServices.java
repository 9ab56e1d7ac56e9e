/*
 * Declares change dependency operations that each take the caller's database Context and may throw
 * any Exception: creating a typed link between two object ids, reading links or a depth-bounded
 * graph, checking edit rights, answering a JSON request and acting on changes from one change id.
 */
package com.lanvebex.enovia.changedependencies.interfaces;

import java.util.HashMap;
import java.util.List;

import javax.json.JsonObject;

import matrix.db.Context;

/**
 *  Interface used to expose change dependency operations :
 *  <UL>
 *    <LI>Create Link</LI>
 *    <LI>Retrieve Graph and Links</LI>
 *    <LI>Check Graph Edition Rights</LI>
 *    <LI>Promote Changes at Completion</LI>
 *  </UL>
 *
 */
public interface IChangeDependenciesServices {
  
  public IChangeDependencyLink createChangeDecompositionLink(Context ctx, String idUpstream, String idDownstream) throws Exception ;

  /**
   * Only prerequisite, corequisite and independency creation take the isRolledUp flag.
   */
  public IChangeDependencyLink createPrerequisiteLink(Context ctx, String idUpstream, String idDownstream, boolean isRolledUp) throws Exception ;

  public IChangeDependencyLink createCorequisiteLink(Context ctx, String idUpstream, String idDownstream, boolean isRolledUp) throws Exception ;

  public IChangeDependencyLink createFlowdownLink(Context ctx, String idUpstream, String idDownstream) throws Exception ;

  /**
   * Ids are named content and conduit here, not upstream and downstream.
   */
  public IChangeDependencyLink createIndependencyLink(Context ctx, String idContent, String idConduit, boolean isRolledUp) throws Exception ;

  public IChangeDependenciesGraph retrieveGraphWithDepthFromId(Context ctx, String relid, int depth) throws Exception ;

  public IChangeDependencyLink retrieveLinkFromId(Context ctx, String idRel) throws Exception;

  /**
   * Returns a list, so one id pair may be joined by several links.
   */
  public List<IChangeDependencyLink> retrieveLinkFromFromAndToId(Context ctx, String idUpstream, String idDownstream) throws Exception;

  public List<IChangeDependencyLink> retrieveFlowdownWhereInputIsDownstream(Context ctx, String idDownstream) throws Exception;

  public List<IChangeDependencyLink> retrieveFlowdownWhereInputIsUpstream(Context ctx, String idUpstream) throws Exception;

  public HashMap<String, Boolean> isEditGraphAllowedOnObject(Context ctx, String idObject) throws Exception;

  public JsonObject changeDependenciesForRelationExplorer(Context ctx, JsonObject input) throws Exception;
  
  /**
   * Returns nothing, so failure surfaces only as a thrown exception.
   */
  public void checkEnrichAndPromoteAllChangesAtCompletionFromOriginChange(Context ctx, String idCO) throws Exception;
  
}
