/* Stand-in for the PLM platform's Organization bean: an organization business object of the store (company, business unit, department...). */
package com.calnera.apps.common;

import com.calnera.apps.domain.DomainObject;

import matrix.db.Context;
import matrix.db.Store;

public class Organization extends DomainObject {

    public Organization() {
        super();
    }

    public Organization(String objectId) {
        super(objectId);
    }

    /** The title of the company of that name (its Title attribute), or "" where the store holds no such company or it has none. */
    public static String getCompanyTitleFromName(Context context, String name) {
        for (Store.Obj obj : Store.get().find(Store.get().schemaName("type_Company"), name, "*", null, null)) {
            String title = obj.attributes.get("Title");
            return title == null ? "" : title;
        }
        return "";
    }

    /** The platform's own employee rule, which the store does not keep: no person is reported, so null. */
    public String isPersonEmployee(Context context, String[] personIds, String organizationId) {
        return null;
    }

    /** Moves the Employee connection of each person from the old organization to the new one. */
    public void changePersonsOrg(Context context, String[] personIds, String oldOrganizationId, String newOrganizationId) {
        Store store = Store.get();
        String employee = store.schemaName("relationship_Employee");
        for (String personId : personIds) {
            for (Store.Rel rel : store.rels(personId, employee, false)) {
                if (rel.from.equals(oldOrganizationId)) {
                    store.moveFrom(rel.id, newOrganizationId);
                }
            }
        }
    }
}
