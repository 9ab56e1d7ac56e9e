/*
 * Reads and writes the MQL expression ECM_InvestigationRequestCreated through one lazily created
 * shared instance. Both checks run a list expression query and inspect the trimmed value, but only
 * expressionIsTrue caches a true result in _irCreated, after which either check returns true
 * without querying. setExpression writes a new value between a context push and a pop in finally.
 * Nothing here resets the cache, so once true has been seen, writing another value does not change
 * what this instance reports.
 */
package com.lanvebex.enovia.unifiedchange.dictionary;

import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class InvestigationRequestCreatedExpression {

   protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
   private static InvestigationRequestCreatedExpression _singleton;
   /**
    * Set only by expressionIsTrue and never cleared, so it holds for the life of the shared
    * instance.
    */
   private boolean _irCreated;

   private InvestigationRequestCreatedExpression() {
   }

   public static InvestigationRequestCreatedExpression getInstance() {
      // Created on the first call and returned afterwards, so every caller shares the same cached
      // flag.
      if (_singleton == null) {
         _singleton = new InvestigationRequestCreatedExpression();
      }
      return _singleton;
   }

   /**
    * Check in plm global temp variables if the expression exists
    *
    * @param context the user context
    * @return true/false
    * @throws FrameworkException
    */
   public boolean expressionExists(final Context context) throws FrameworkException {
      _log.trace("InvestigationRequestCreatedExpression check expressionExists start");
      _log.trace( "_irCreated : {}", _irCreated );
      if (_irCreated) {
         return true;
      }
      final String expValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[]{"ECM_InvestigationRequestCreated"}).trim();
      _log.trace("ECM_InvestigationRequestCreated expression is : " + expValue);
      // Any non-empty value counts as existing, whatever it says: a value of "false" still returns
      // true here.
      if ((expValue != null) && !expValue.isEmpty()) {
         return true;
      }

      _log.trace("InvestigationRequestCreatedExpression check expressionExists end");

      return false;
   }

   /**
    * Check in plm global temp variables if the expression is true
    *
    * @param context the user context
    * @return true/false
    * @throws FrameworkException
    */
   public boolean expressionIsTrue(final Context context) throws FrameworkException {

      _log.trace("InvestigationRequestCreatedExpression check expressionIsTrue start");
      _log.trace( "_irCreated : {}", _irCreated );
      if (_irCreated) {
         return true;
      }
      final String expValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[]{"ECM_InvestigationRequestCreated"}).trim();
      _log.trace("ECM_InvestigationRequestCreated expression is : " + expValue);
      // Matching is a case-sensitive substring test: "true" sets the cache and returns true, while
      // "TRUE" or "false" returns false.
      if ((expValue != null) && expValue.contains("true")) {
         _irCreated = true;
         return true;
      }
      _log.trace("InvestigationRequestCreatedExpression check expressionIsTrue end");
      return false;
   }

   /**
    * Set expression value.
    *
    * @param context the user context
    * @param value : true/false
    * @throws FrameworkException
    */
   public void setExpression(final Context context, final String value) throws FrameworkException {

      _log.trace("InvestigationRequestCreatedExpression setExpression {} start", value);

      // The pop in finally runs even if the modify command throws, keeping each push paired with a
      // pop.
      try {
         ContextUtil.pushContext(context, null, null, null);
         // The value is written as given, with no check that it is true or false.
         MqlUtil.mqlCommand(context, "mod expression '$1' value '$2'", new String[]{"ECM_InvestigationRequestCreated", value});
      } finally {
         ContextUtil.popContext(context);
      }
      _log.trace("InvestigationRequestCreatedExpression setExpression {} end", value);
   }

}
