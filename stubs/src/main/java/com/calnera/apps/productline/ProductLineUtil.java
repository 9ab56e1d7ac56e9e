/* Stand-in for the PLM platform's product line helper: type relations of the in-memory Store's schema. */
package com.calnera.apps.productline;

import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.StringList;

public class ProductLineUtil {

    /** The types that derive directly from the type. */
    public static StringList getChildrenTypesToFirstLevel(Context context, String type) throws Exception {
        StringList children = new StringList();
        for (Map.Entry<String, String> entry : Store.get().types().entrySet()) {
            if (entry.getValue().equals(type)) {
                children.add(entry.getKey());
            }
        }
        return children;
    }

    /** The types that derive from the type, at any depth. */
    public static StringList getChildrenTypes(Context context, String type) throws Exception {
        StringList children = new StringList();
        for (String child : getChildrenTypesToFirstLevel(context, type)) {
            children.add(child);
            children.addAll(getChildrenTypes(context, child));
        }
        return children;
    }

    /** The type and the types that derive from it, at any depth. */
    public static StringList getChildTypesIncludingSelf(Context context, String type) throws Exception {
        StringList types = new StringList(type);
        types.addAll(getChildrenTypes(context, type));
        return types;
    }

    /** The relationship types that derive from the relationship type: the store's schema derives none. */
    public static StringList getChildrenRelTypes(Context context, String relationshipType) throws Exception {
        return new StringList();
    }

    /** The id and name of the company that employs the user (the from-end of the person's Employee connection). */
    public static StringList getUserCompanyIdName(Context context, String user) throws Exception {
        com.calnera.apps.common.Company company = com.calnera.apps.common.Person.getPerson(context, user).getCompany(context);
        StringList idName = new StringList(company.getObjectId());
        idName.add(company.getInfo(context, "name"));
        return idName;
    }
}
