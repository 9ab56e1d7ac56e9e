package com.lanvebex.enovia.changerequest.CRPointer.AffectedItem;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequestitf.CRPointer.ChangeRequestPointerType;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXAffectedItemBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.EnumSet;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * The builder holds one resource; its kind decides whether a 3DSpace item or an external link is
 * built.
 */
public class AffectedItemBuilder extends ResourcePointerBuilder<AffectedItem, ChangeRequest> implements IXAffectedItemBuilder {

   protected String _why;

   public AffectedItemBuilder() {
      // All pointer-forbidden types are passed to the parent builder.
      super(EnumSet.allOf(PointerForbiddenType.class));
   }

   @Override
   public Void consumeRelationship(RelationshipHandler rel) throws Exception {
      // Relationships are rejected while resources are collected, before any query runs.
      throw new Exception("Affected Item can only points toward a Business Object");
   }

   public void setWhy(String why) {
      _why = why;
   }

   /**
    * Build the list of basic selectables for {@link #checkIsValid}, and used later by
    * {@link #buildPointer(Context, ChangeRequest)}
    *
    * @param context
    * @return a new list of the basic selectables
    */
   public static StringList getQuerySelectables(Context context) {
      StringList basicSelects = new StringList();
      basicSelects.add("exists");
      basicSelects.add("physicalid");
      basicSelects.add("majorid");
      basicSelects.add("logicalid");
      basicSelects.add("updatestamp");
      basicSelects.add("type");
      basicSelects.add("id");
      // The kindof selects let the checks tell whether the target is a change request, change
      // action or change order.
      basicSelects.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "]");
      basicSelects.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context)  + "]");
      basicSelects.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context)   + "]");
      return basicSelects;
   }

   public ChangeRequestPointerType getPointerType() {
      return ChangeRequestPointerType.AFFECTED_ITEM;
   }

   /**
    * Checks that exactly one resource is given and that it is valid for its kind
    * (business object or external link).
    *
    * @param queryResults
    * @return if valid
    * @throws Exception
    */
   protected boolean checkIsValid(Context context, QueriesWithResults queryResults) throws Exception {
      if (_resourceList.size() != 1) {
         throw new Exception("Affected Item must contain exactly one argument");
      }

      // A business object handler is checked as a 3DSpace item; any other resource type is checked
      // as an external link.
      if (_resourceList.get(0) instanceof BusinessObjectHandler) {
         return AffectedItem3DSpace.checkIsValid(context, _resourceList, queryResults);
      } else {
         return AffectedItemExternalLink.checkIsValid(context, _resourceList, queryResults);
      }
   }

   /**
    * Builds a 3DSpace affected item when the resource is a business object, an external link otherwise.
    *
    * @return the pointer itself.
    */
   @Override
   public AffectedItem buildPointer(Context context, ChangeRequest owner) {
      AffectedItem createdItem;
      if (_resourceList.get(0) instanceof BusinessObjectHandler) {
         createdItem = new AffectedItem3DSpace.InternalBuilder(owner)
               .setResourceHandler(_resourceList.get(0).getAsBusinessObjectHandler())
               .setWhy(_why)
               .build();
      } else {
         createdItem = new AffectedItemExternalLink.InternalBuilder(owner)
               .setResourceHandler(_resourceList.get(0))
               .setWhy(_why)
               .build();
      }
      return createdItem;
   }
}
