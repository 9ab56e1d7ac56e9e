/*
 * Registers the change action EKL types with the knowledge dictionary when the library is added.
 * These are the change action exposition with its nested proposed, realized, RASCI and dependency
 * types, ChangeControlEKLFunctions, and the change approval schema, level and task types. Any
 * registration failure is logged and rethrown unchecked, so adding the library does not quietly
 * continue.
 */
package com.lanvebex.enovia.changeaction.ekl;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.ekl.ChangeApprovalEKL;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweAddLibraryAbstract;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PLMJUnifiedChgActionServerCustoMapping {
  private static final XLogger _logger = XLoggerFactory.getXLogger(ChangeAction.class);
  public static class KwePLMJUnifiedChgActionServerCustoMapping
   extends KweAddLibraryAbstract {
    protected void addInternal(Object iContextObject) {
      IKweDictionary dictionary =
        KweInterfacesServices.getKweDictionary();
      try {
        dictionary.addTypesToBuild(iContextObject, new Class[] { ChangeActionEKLExposition.class,
            ChangeActionEKLExposition.KweProposedChange.class,ChangeActionEKLExposition.KweRealizedChange.class,ChangeActionEKLExposition.KweChangeRASCI.class, 
            ChangeActionEKLExposition.KweChangeActionDependencies.class, ChangeControlEKLFunctions.class
            ,ChangeApprovalEKL.KweChangeApprovalSchema.class,ChangeApprovalEKL.KweChangeApprovalSchemaLevel.class,
            ChangeApprovalEKL.KweChangeApprovalSchemaTask.class});
      } catch (Exception e) {
        // catching logs the original exception first. The RuntimeException then becomes what the
        // caller sees, with the original attached as its cause.
        _logger.catching(e);
        throw new RuntimeException("EKL Unified Change functions are not supported", e);
      }
    }
  }
}
