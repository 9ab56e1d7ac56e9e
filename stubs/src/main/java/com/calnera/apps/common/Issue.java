/*
 * Stand-in for the PLM platform's Issue bean: an Issue business object of the in-memory Store, created from
 * the create form's type, policy, vault and description (the store names it by nothing: an empty name).
 */
package com.calnera.apps.common;

import com.calnera.apps.common.util.FormBean;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class Issue extends DomainObject {

    public Issue() {
        super();
    }

    public Issue(String objectId) {
        super(objectId);
    }

    public void create(Context context, FormBean form) throws FrameworkException {
        String type = form.getElementValue("txtIssueType");
        createObject(context, type == null || type.isEmpty() ? "Issue" : type, "", "", form.getElementValue("txtIssuePolicy"),
                form.getElementValue("txtIssueVault"));
        String description = form.getElementValue("txtIssueDescription");
        if (description != null) {
            setDescription(context, description);
        }
    }
}
