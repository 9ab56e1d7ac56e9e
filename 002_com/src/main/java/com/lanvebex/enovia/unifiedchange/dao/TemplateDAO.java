/*
 * Base for DAOs that fill a holder from one query and do less work when a stored stamp still
 * matches the holder's current stamp. load checks freshness, lets the subclass add partial or full
 * selects, runs a single SingleObjectQuerySelectParams query, feeds the results to the matching
 * partial or full loader, then refreshes the stamp. Subclasses must supply the full query and full
 * load, while the partial pair does nothing by default. Which holder stamp is compared is set by
 * the StampType passed to the constructor.
 */
package com.lanvebex.enovia.unifiedchange.dao;

import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class TemplateDAO<Holder extends BasicCommonHolder> {
   protected enum StampType {
      BASIC_STAMP, INPUT_STAMP, OUTPUT_STAMP, RASCI_STAMP
   }

   protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

   protected final Holder _holder;
   protected final StampType _stampType;
   /**
    * Starts null; while it is null isUpToDate returns false, so load always takes the full path.
    */
   protected String _stamp;

   public TemplateDAO(
         final StampType stampType,
         final Holder holder) {
      this._stampType = stampType;
      this._holder = holder;
   }

   /**
    * Only a stamp that is already set gets refreshed from the holder; a null stamp stays null.
    */
   public final void updateStampAfterLoad() {
      if (this._stamp != null) {
         this._stamp = this.getUpdateStamp();
      }
   }

   /**
    * Compare-and-set: with _stamp "A", updateStamp("A", "B") leaves "B", while updateStamp("X",
    * "B") keeps "A".
    */
   public final void updateStamp(
         final String oldStamp,
         final String newStamp) {
      if ((this._stamp != null)
               && this._stamp.equals(oldStamp)) {
         this._stamp = newStamp;
      }
   }

   public final String getUpdateStamp() {
      final String updateStamp;
      // Using current holder to compute the up-date stamp
      switch (this._stampType) {
         case BASIC_STAMP:
            updateStamp = this._holder.getCeStamp();
            break;
         case INPUT_STAMP:
            updateStamp = this._holder.getInputStamp();
            break;
         case OUTPUT_STAMP:
            updateStamp = this._holder.getOutputStamp();
            break;
         case RASCI_STAMP:
            updateStamp = this._holder.getRasciStamp();
            break;
         default:
            // Reached only if StampType gains a constant that this switch does not handle.
            throw new IncompatibleClassChangeError();
      }
      return updateStamp;
   }

   public boolean isUpToDate(
         final Context context) throws Exception {
      // Getting the up-date stamp
      final String updateStamp = this.getUpdateStamp();

      // Identifying if the current object is up to date against the model
      final boolean isUpToDate = (this._stamp != null)
            && (updateStamp != null)
            && this._stamp.equals(updateStamp);

      return isUpToDate;
   }

   protected void populateQueryParamsPartial(
         final SingleObjectQuerySelectParams query) {
      // nothing to apply
   }

   protected abstract void populateQueryParamsFull(
         final SingleObjectQuerySelectParams query);

   protected void loadPartial(
         final Context context,
         final SingleObjectQueryWithResults queryWithResult) throws Exception {
      // nothing to apply
   }

   protected abstract void loadFull(
         final Context context,
         final SingleObjectQueryWithResults queryWithResult) throws Exception;

   public final void load(
         final Context context) throws Exception {
      // Freshness is computed once so the same branch is chosen for building the query and for
      // reading it; a partial load on full selects, or the reverse, would not find its data.
      final boolean isUpToDate = this.isUpToDate(context);

      // Initializing query
      final SingleObjectQuerySelectParams query = new SingleObjectQuerySelectParams();
      // - populating query, depending on how up-to-date model is
      if (isUpToDate) {
         this.populateQueryParamsPartial(query);
      } else {
         this.populateQueryParamsFull(query);
      }
      // - executing query
      final SingleObjectQueryWithResults queryWithResults = query.query(context);

      // Holder population
      // - populating objects from query results
      if (isUpToDate) {
         this.loadPartial(context, queryWithResults);
      } else {
         this.loadFull(context, queryWithResults);
      }

      // - update objects stamps
      this.updateStampAfterLoad();
   }

}
