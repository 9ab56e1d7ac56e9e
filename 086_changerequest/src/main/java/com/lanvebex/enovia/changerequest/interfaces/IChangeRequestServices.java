package com.lanvebex.enovia.changerequest.interfaces;

import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * <b>Note:</b> this API is deprecated.
 */
@Deprecated
public interface IChangeRequestServices
{
  /**
   * Creates a new change request object.
   *
   * @param context User context.
   * @param type The change request type.
   * @param name The name of change request.
   * @param revision The revision of change request.
   * @param description The description of the change request.
   * @param attributes The change request attributes.
   * 
   * @return The Change Request object.
   * 
   * @throws Exception For existing name/rev, insufficient access, or any license or other issues.
   * 
   */
  public IChangeRequest createChangeRequest(Context context, String type, String name, String revision, String description, AttributeList attributes) 
       throws Exception;
  
  /**
   * Retrieves the Change Request object.
   *  
   * @param context User context representing the user.
   * @param businessObject The change Request object
   *  
   * @return The Change Request object.
   *
   * @throws Exception If object does not exist or insufficient access or any license or other issues.
   */  
  public IChangeRequest retrieveChangeRequestFromDatabase(Context context, BusinessObject businessObject)
       throws Exception;
    
  /**
   * Retrieves the change analysis object.
   *  
   * @param context User context representing the user.
   * @param businessObject The change analysis object
   *  
   * @return The Change Analysis object.
   *
   * @throws Exception If object does not exist or insufficient access or any license or other issues.
   */  
  public IChangeAnalysis retrieveChangeAnalysisFromDatabase(Context context, BusinessObject businessObject)
       throws Exception;
  
  /**
   * Returns the container for parameters directly or indirectly 
   * used in change request query.
   *
   * @return An object that must implement 
   * the IChangeRequestQueryParameters
   * interface.
   */ 
  public IChangeRequestQueryParameters createChangeRequestQueryParameters();
  
  /**
   * <p>Creates the instance that can be used to execute queries as per the input parameters.</p>
   * 
   * @param context A valid user context.
   * @param queryParameters The input parameters determining the query to be executed.
   */
  @Deprecated
  public IChangeRequestQuery createChangeRequestQuery(Context context, IChangeRequestQueryParameters queryParameters) 
       throws Exception;
  
  /**
   * <p>Creates the change request facet for 
   * performing search with filtering on change
   * requests.</p>
   *
   * @return A valid change request facet
   * object.
   */ 
  public IChangeRequestFacet createChangeRequestFacet(String field, List<String> values, String andOr, String connector);
  
  /**
   * <p>Creates the container for the change analysis clone parameters.</p>
   *
   * @return A valid change analysis clone parameters
   * object.
   */ 
  public IChangeAnalysisCloneParameters createChangeAnalysisCloneParameters();
 
  /**
   * <p>Returns the types that must not be allowed to be connected as affected items.</p>
   *
   * @param context user context. 
   *  
   * @return the list of types.
   */ 
  public List<String> getForbiddenTypesForImpactedItems(Context context) throws Exception;

  /**
   * <p>Returns a map of the change requests impacting the specified list of affected item ids.</p>
   *
   * @param context user context.
   * @param affectedItemIds list of affecteditem ids.
   * @param importRealTimeFields A true value indicates that the real-time values should be included, otherwise not.
   * @param includeImpactAnalysis A true value indicates that the implementing IAs of the CR should be included, otherwise not.
   *  
   * @return the map of change requests by id.
   */ 
  @Deprecated
  public Map<String, List<IChangeRequest>> getChangeRequestsFromAffectedItemsIds(
          Context context, 
          List<String> affectedItemIds, 
          boolean importRealTimeFields,
          boolean includeImpactAnalysis) throws Exception;
}
