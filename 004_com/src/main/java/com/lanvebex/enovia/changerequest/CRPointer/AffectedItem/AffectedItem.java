package com.lanvebex.enovia.changerequest.CRPointer.AffectedItem;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IAffectedItem;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXAffectedItem;
import com.lanvebex.enovia.changerequestitf.CRPointer.XAffectedItemKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.Collection;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Affected items represents objects impacted by the change request.
 */
public abstract class AffectedItem extends XAffectedItemKey implements IAffectedItem, IXAffectedItem {

   /**
    * Does no setup of its own; subclasses fill in path id, resource handler and reason themselves.
    */
   public AffectedItem() {
      super();
   }

   /**
    * Narrowed by subclasses to the concrete handler kind they point to, such as a business object
    * handler.
    */
   @Override
   public abstract ResourceHandler getResourceHandler();

   /**
    * Callers of the shown subclass receive an empty string rather than null after a reason has
    * been set.
    */
   public abstract String getWhy();

   /**
    * Implementations return a fresh list, so changing the result does not change the item's own
    * set.
    */
   public abstract List<ChangeAnalysis> getAssociatedInternalChangeAnalysisList();

   /**
    * Set the reason for change of this affected item. The value must be able to be empty "".
    * This method implies a commit to the database
    *
    * @param context
    *           user credentials
    * @param why
    *           the new reason for change for this affected item
    * @throws Exception
    *            if operation fails
    * */
   public abstract void setWhyInternal(Context context,
                                       String why) throws Exception;

   /**
    * Link this affected item to its change request
    *
    * @param context
    *           user credentials
    * @param changeRequest
    *           the change request to connect to
    * @throws Exception
    */
   public abstract void connectToCR(Context context,
                                    ChangeRequest changeRequest) throws Exception;

   /**
    * Disconnects this affected item from it change request. This object must be freed afterward.
    *
    * @param context the User credentials
    * @throws MatrixException
    */
   public abstract void disconnectFromCR(Context context) throws MatrixException;

   /**
    * Add the change analysis for building the affected item internal list
    *
    * @param changeAnalysis the change analysis to add
    */
   public abstract void addChangeAnalysis(ChangeAnalysis changeAnalysis);

   /**
    * Add a collection of change analysis for building the affected item internal list
    *
    * @param changeAnalysisCollection the change analysis to add
    */
   public abstract void addChangeAnalysis(Collection<ChangeAnalysis> changeAnalysisCollection);

   /**
    * Remove the change analysis from the affected item internal list
    *
    * @param changeAnalysis the change analysis to remove
    */
   public abstract void removeChangeAnalysis(ChangeAnalysis changeAnalysis);

   /**
    * Clear the internal list of change analysis
    */
   public abstract void clearChangeAnalysisList();

}
