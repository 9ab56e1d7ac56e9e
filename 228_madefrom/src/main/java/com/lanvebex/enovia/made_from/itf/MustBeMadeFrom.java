/*
 * Declares the create, read, update and remove operations for MustBeMadeFrom connections hanging
 * from a parent object, each run against a caller-supplied matrix.db.Context.
 * MadeFromFactory.getInstance supplies the implementation by loading a class by its name. Bulk
 * creation takes MustBeMadeFromRel DTOs, while single creation passes the same fields as separate
 * arguments.
 */
package com.lanvebex.enovia.made_from.itf;

import com.lanvebex.enovia.made_from.dto.MustBeMadeFromRel;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Interface with methods to Create/Remove/Update/Read MustBeMadeFrom connection
 * between two objects
 *
 */
public interface MustBeMadeFrom {

  /**
   * Single-link form that takes the MustBeMadeFromRel fields one by one instead of as a DTO.
   */
  Map<String, String> associateToMustBeMadeFrom(Context context, String parentId,
                    String sChildId, String uomType, boolean isInheritCoreMaterial, String quantity,
                    boolean asRequired, Set<String> addExtensions,
                    Map<String, Object> customAttributes) throws Exception;

  /**
   * Every entry in the list is created under the same parentId.
   */
  Map<String, Object> associateToMultipleMustBeMadeFrom(Context context, String parentId, ArrayList<MustBeMadeFromRel> temp) throws Exception;

  String removeMustBeMadeFrom(Context context, String parentId, String sConnId)
                    throws Exception;

  String removeMustBeMadeFromItem(Context context, String parentId, String sConnId,JsonObject item)
                 throws Exception;

  String updateMustBeMadeFrom(Context context, String parentId, String sConnId,MustBeMadeFromRel mustBeMadeFromObj)
      throws Exception;




  List<Map<String, Object>> getMustBeMadeFrom(Context context, String parentId, boolean isRooted)
                    throws Exception;

  List<Map<String, Object>> getMustBeMadeFromDetails(Context context, ArrayList<String> connectionIDs, boolean detailedInfo)
		    throws Exception;

  Map<String, List<String>> getReferenceNameMap(Context ctx, String referenceName) throws Exception;

}
