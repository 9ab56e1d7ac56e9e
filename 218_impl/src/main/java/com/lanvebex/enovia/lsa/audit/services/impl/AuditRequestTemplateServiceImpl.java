/*
 * Lists audit request templates and deletes those whose state and usage allow it.
 * deleteAuditRequestTemplates checks that every id is non-blank and of the template type. It then
 * uses canDeleteAuditRequestTemplate to split the ids into deletable and kept, and deletes the
 * deletable ones in one transaction. It returns encoded JavaScript that either shows the kept
 * names in an error message or refreshes the opener window.
 */
package com.lanvebex.enovia.lsa.audit.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.audit.AuditException;
import com.lanvebex.enovia.lsa.audit.AuditUtil;
import com.lanvebex.enovia.lsa.audit.services.AuditRequestTemplateService;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class AuditRequestTemplateServiceImpl extends AbstractService implements AuditRequestTemplateService
{

    @Override
    public List<Map<?, ?>> getAuditRequestTemplates(Context ctx, String whereClause) throws AuditException
    {
        // Resolve the type of audit request template
        String type = PropertyUtil.getSchemaProperty(ctx, "type_AuditRequestTemplate");

        StringList objectSelects = new StringList();
        objectSelects.add("id");
        objectSelects.add("name");
        objectSelects.add("current");
        objectSelects.add("owner");

        try
        {
            // Returns id, name, current state and owner for each template matching the where
            // clause. Query failures become AuditException.
            return QueryUtil.findObjects(ctx, type, whereClause, objectSelects);
        }
        catch (Exception ex)
        {
            throw new AuditException(ex);
        }

    }

    @Override
    public String deleteAuditRequestTemplates(Context ctx, String... templateIds) throws AuditException
    {
        try
        {
            Helper.ensureAllNotBlank(templateIds, Helper.getI18NString(ctx, Helper.StringResource.AUDIT, "LQIAudit.Common.NullAuditRequestTemplateError"));

            // Verify that each objId specifies an audit template
            for (Map<String, Boolean> mp : Helper.getTypeKindOf(ctx, templateIds, "type_AuditRequestTemplate").values())
            {
                // A single id whose type map holds no TRUE value aborts the whole delete before
                // any object is touched.
                if (!mp.containsValue(Boolean.TRUE))
                {
                    throw new AuditException(Helper.getI18NString(ctx, Helper.StringResource.AUDIT, "LQIAudit.AuditRequestTemplate.InvalidAuditRequestTemplateTypeError"));
                }
            }

            StringList deleteIds = new StringList();
            StringList notDeleteIds = new StringList();
            StringList undeletedNames = new StringList();

            // Each id is tested on its own. An id that fails the test is not an error: it is
            // collected, with its name read now, for the message returned after the delete.
            for (String templateId : templateIds)
            {
                if (canDeleteAuditRequestTemplate(ctx, templateId))
                {
                    deleteIds.add(templateId);
                }
                else
                {
                    DomainObject templateObj = DomainObject.newInstance(ctx, templateId);
                    String name = templateObj.getInfo(ctx, "name");

                    notDeleteIds.add(templateId);
                    undeletedNames.add(name);
                }
            }

            String[] filteredIds = deleteIds.toArray(new String[0]);

            ContextUtil.startTransaction(ctx, true);

            try
            {
                DomainObject.deleteObjects(ctx, filteredIds);

                // The commit runs before the message is built, so the deletable templates stay
                // deleted even when others were kept and reported.
                ContextUtil.commitTransaction(ctx);

                if (!Helper.isNullOrEmpty(notDeleteIds))
                {
                    StringBuilder buf = new StringBuilder();
                    buf.append(Helper.getI18NString(ctx, Helper.StringResource.AUDIT, "LQIAudit.AuditRequestTemplate.AuditRequestTemplateDeleteError")).append('\n');

                    for (String name : undeletedNames)
                    {
                        // Every name gets a trailing comma, and the last character is cut off
                        // below. Because notDeleteIds is non-empty here, there is always a comma
                        // to strip. For example, kept names T1 and T2 give the localized delete
                        // error text, a newline, then "T1,T2".
                        buf.append(name).append(',');
                    }

                    // Display names of undeleted objects
                    return Helper.encodeFunctionForJavaScript(ctx, Boolean.FALSE, "showErrorMessage", buf.substring(0, buf.length() - 1).toString());

                }

                // Refresh table to remove AuditRequestTemplate object
                return Helper.encodeFunctionForJavaScript(ctx, Boolean.FALSE, "refreshOpenerWindow");
            }
            catch (Exception e)
            {
                // Aborting undoes the deletion if the delete or the commit fails. The
                // AuditException is then wrapped again by the outer handler.
                ContextUtil.abortTransaction(ctx);
                throw new AuditException(e);
            }
        }
        catch (Exception ex)
        {
            throw new AuditException(ex);
        }
    }

    /**
     * Determines if an audit request template be deleted.
     *
     * @param context
     *            enovia context
     * @param objectId
     *            audit request template id
     * @return <code>TRUE</code> if audit request template can be deleted; otherwise <code>FALSE</code>
     */
    private boolean canDeleteAuditRequestTemplate(Context context, String objectId) throws AuditException
    {
        try
        {
            boolean deleteEnabled = false;

            StringList objectSelects = new StringList();
            objectSelects.add("id");

            DomainObject templateObj = DomainObject.newInstance(context, objectId);

            String currentState = templateObj.getInfo(context, "current");
            // Resolves the actual name of the Active state in the template policy, which the state
            // comparison below uses.
            String releasedState = AuditUtil.getActualStateName(context, "policy_AuditRequestTemplate", "state_Active");

            // Collects audit requests linked to this template through relationship_AuditTemplate.
            // Only whether the list is empty matters, so just the id is selected.
            List<?> reqList = QueryUtil.getRelatedObjects(context, templateObj, "relationship_AuditTemplate", "type_AuditRequest",
                    objectSelects, null, true, false, (short) 0, "", "");

            // A template is deletable only when its current state equals that Active state,
            // ignoring case, and no audit request is linked to it. A null or empty list counts as
            // unlinked. For example, an Active template used by one request is kept.
            if (currentState.equalsIgnoreCase(releasedState) && Helper.isNullOrEmpty(reqList))
            {
                deleteEnabled = true;
            }
            return deleteEnabled;
        }
        catch (Exception e)
        {
            throw new AuditException(e);
        }
    }
}
