/*
 * Builds a resolution pointer from a list of resources. The type of the first resource chooses the
 * kind: a business object gives a 3D space resolution, a relationship is rejected, and anything
 * else gives an external link. Validation and construction follow the same choice.
 */
package com.lanvebex.enovia.issue.issuepointer.resolution;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.IXResolutionBuilder;
import com.lanvebex.enovia.issue.issuepointer.IssuePointerType;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.EnumSet;

import matrix.db.Context;
import matrix.util.StringList;

public class ResolutionBuilder extends ResourcePointerBuilder<Resolution, Issue> implements IXResolutionBuilder {

    public ResolutionBuilder() {
        // An empty set, so no kind of pointer is forbidden at construction.
        super(EnumSet.noneOf(PointerForbiddenType.class));
    }

    /**
     * Builds a new list on each call; the kindof selectable checks whether the queried object
     * belongs to the Issue type or a type derived from it.
     */
    public static StringList getQuerySelectables(Context context) {
        StringList selectables = new StringList();
        selectables.add("exists");
        selectables.add("physicalid");
        selectables.add("majorid");
        selectables.add("logicalid");
        selectables.add("type");
        selectables.add("id");
        selectables.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_Issue(context) + "]");
        return selectables;
    }

    public IssuePointerType getPointerType() {
        return IssuePointerType.RESOLUTION;
    }

    protected boolean checkIsValid(Context context, QueriesWithResults queriesWithResults) throws Exception {
        // Checks run in order: an empty list fails with a localized notice, then the first handler
        // decides; for example [BusinessObjectHandler, RelationshipHandler] passes to the 3D space
        // check because only element 0 is tested here.
        if (_resourceList.size() == 0) {
            throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.Notice.AtLeastContainOneResourceResolution"));
        }
        if (_resourceList.get(0) instanceof RelationshipHandler)
            throw new Exception("Resolution Item cannot start with a relationship");

        if (_resourceList.get(0) instanceof BusinessObjectHandler)
            return Resolution3DSpace.checkIsValid(context, _resourceList, queriesWithResults);

        return ResolutionExternalLink.checkIsValid(context, _resourceList, queriesWithResults);
    }

    @Override
    public Resolution buildPointer(Context context, Issue entity) {
        // Uses the same choice on the first handler as checkIsValid and assumes a non-empty list;
        // an external link keeps only the first handler, while 3D space receives the whole list.
        if (_resourceList.get(0) instanceof BusinessObjectHandler)
            return new Resolution3DSpace.InternalBuilder(entity).setResourceHandler(_resourceList).build();

        return new ResolutionExternalLink.InternalBuilder(entity).setResourceHandler(_resourceList.get(0)).build();
    }

}
