/*
 * Maps a type name to a one-letter kind (R, F, L or P) through a map kept in a shared cache under
 * a fixed key. fetchValue first builds the map from the known base types when it is missing or
 * empty. It then adds any unseen type by walking that type's hierarchy to the first ancestor that
 * is already known. Both loaders and the final lookup run under one shared lock, and each loader
 * checks the cache again once it holds that lock.
 */
package com.lanvebex.enovia.xapps.rflp;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class KindOfRFLP {
  /**
   * Key under which the type-to-kind map is stored and reread from the cache.
   */
  private static final String TYPE_AND_KINDOF_RFLP_CACHE = "TYPE_AND_KINDOF_RFLP_CACHE";

  /**
   * Lock object for every update and for the final lookup; Java monitors are reentrant, so the
   * loaders can take it again while fetchValue already holds it.
   */
  private static final String _fetchRFLPLock = "SynchronizationRFLPLock";

  /***
   * fetch kindof RFLP type
   * @param type : declared type
   */
  public String fetchValue(Context context, String type) throws ENOXException {
    ENOXContext  xContext = ENOXContextManager.getContextManager().getXContext(context);
    IENOXCRS xcrs = ENOXCRSFactory.getXCRS();
    @SuppressWarnings("unchecked")
    Map<String,String> kindOfRFLPs = (Map<String,String>)xcrs.getCacheObject(xContext, TYPE_AND_KINDOF_RFLP_CACHE);
    boolean notEmpty = kindOfRFLPs!=null && !kindOfRFLPs.isEmpty();
    // A null or empty map means the base types were never loaded; the map is reread afterwards
    // because the loader stores a new one.
    if (!notEmpty) {
      loadRFLPCache(context, xContext, xcrs);
      kindOfRFLPs = (Map<String, String>)xcrs.getCacheObject(xContext, TYPE_AND_KINDOF_RFLP_CACHE);
    }

    synchronized(_fetchRFLPLock) {
    //Do we have to load it
    if (!kindOfRFLPs.containsKey(type)) {
      // The loader always puts the type itself as a key, so the get below returns a stored kind
      // rather than null for a missing entry.
      loadTypeInRFLPCache(context, xContext, xcrs, type);
      kindOfRFLPs = (Map<String, String>)xcrs.getCacheObject(xContext, TYPE_AND_KINDOF_RFLP_CACHE);
    }

    return kindOfRFLPs.get(type);
    }
  }

  /***
   * load type in cache
   */
  private void loadTypeInRFLPCache(Context context, ENOXContext xContext, IENOXCRS xcrs, String type) throws ENOXException {

    synchronized(_fetchRFLPLock) {
      @SuppressWarnings("unchecked")
      Map<String,String> kindOfRFLPs = (Map<String,String>)xcrs.getCacheObject(xContext, TYPE_AND_KINDOF_RFLP_CACHE);
      //Check if not already fetch
      if (kindOfRFLPs.containsKey(type))
        return;

      // The returned list must be modifiable because the type itself is inserted at index 0, so
      // the scan below starts at its first ancestor, index 1.
      List <String> kindOfSuperType = ENOXERKernelTools.getHierarchy(context, type, ENOXERKernelTools.ENOXBaseKind.type);
      kindOfSuperType.add(0, type);

      //Scan until found a known type
      int foundIndex = 0;
      String foundRFLP = "";

      // Example: for the list [T, A, B] where only B maps to F, the loop stops at index 2, and T
      // and A are both stored as F, so a later lookup of A skips the hierarchy query.
      for (int i=1;i<kindOfSuperType.size();i++) {
        if (kindOfRFLPs.containsKey(kindOfSuperType.get(i))) {
          foundRFLP = kindOfRFLPs.get(kindOfSuperType.get(i));
          foundIndex = i;
          break;
        }
      }

      if (foundIndex == 0) {
        //no known parent: only the type itself is cached, with an empty kind
        kindOfRFLPs.put(type, foundRFLP);
      }
      else {
        //found know parents --> declare as tested
        for (int i=0;i<foundIndex;i++) {
          kindOfRFLPs.put(kindOfSuperType.get(i), foundRFLP);
        }
      }
    }
  }

  /***
   * load RFLP cache
   */
  private void loadRFLPCache(Context context, ENOXContext xContext, IENOXCRS xcrs) throws ENOXException {

    synchronized(_fetchRFLPLock) {
      @SuppressWarnings("unchecked")
      Map<String,String> kindOfRFLPs = (Map<String,String>)xcrs.getCacheObject(xContext, TYPE_AND_KINDOF_RFLP_CACHE);
      boolean notEmpty = kindOfRFLPs!=null && !kindOfRFLPs.isEmpty();

      //create cache
      if (notEmpty) //double check
        return;

      // The map is filled completely before it is stored, so a reader gets either no map or a full
      // one under the cache key.
      kindOfRFLPs = new HashMap<String, String>();

      // Known base types
      StringList knownRequirement = new StringList();
      // The derivative lists of the four requirement base types all map to kind R.
      knownRequirement.addAll(ENOXERKernelTools.getDerivatives(context, "Requirement Specification", true, false));
      knownRequirement.addAll(ENOXERKernelTools.getDerivatives(context, "Requirement Group", true, false));
      knownRequirement.addAll(ENOXERKernelTools.getDerivatives(context, "Requirement", true, false));
      knownRequirement.addAll(ENOXERKernelTools.getDerivatives(context, "Use Case", true, false));

      StringList knownFunctionalRef = (StringList)ENOXERKernelTools.getDerivatives(context, "RFLPLMFunctionalReference", true, false);
      StringList knownLogicalRef = (StringList)ENOXERKernelTools.getDerivatives(context, "RFLVPMLogicalReference", true, false);
      StringList knownPhysicalRef = (StringList)ENOXERKernelTools.getDerivatives(context, "VPMReference", true, false);

      // The loops run in R, F, L, P order, so a type listed under several bases keeps the kind
      // from the last loop that contains it.
      for (@SuppressWarnings("unchecked")
      Iterator<String> iterator = knownRequirement.iterator(); iterator.hasNext();) {
        String type = iterator.next();
        kindOfRFLPs.put(type, "R");
      }

      for (@SuppressWarnings("unchecked")
      Iterator<String> iterator = knownFunctionalRef.iterator(); iterator.hasNext();) {
        String type = iterator.next();
        kindOfRFLPs.put(type, "F");
      }


      for (@SuppressWarnings("unchecked")
      Iterator<String> iterator = knownLogicalRef.iterator(); iterator.hasNext();) {
        String type = iterator.next();
        kindOfRFLPs.put(type, "L");
      }

      for (@SuppressWarnings("unchecked")
      Iterator<String> iterator = knownPhysicalRef.iterator(); iterator.hasNext();) {
        String type = iterator.next();
        kindOfRFLPs.put(type, "P");
      }

      xcrs.setCacheObject(xContext, TYPE_AND_KINDOF_RFLP_CACHE, kindOfRFLPs);
    }//Sync
  }

}
