/*
 * Declares one hook that implementations use to act on a batch of add-version and replace-object
 * requests, given a database context, shared cache and options.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.interfaces.IRequestAddVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestReplaceObject;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import java.util.Map;

import matrix.db.Context;

public interface IVersioningPostTreatment {

  /**
   * Both request maps are keyed by String; ENOVersioningException is the only checked exception it
   * may throw.
   */
  void addVersionPostProcess(Context context, ENOVersioningCache cache, ENOVersioningOptions ctrl, Map<String, IRequestAddVersion> requests,  Map<String, IRequestReplaceObject> requestReplace) throws ENOVersioningException;
}
