/* Stand-in for the PLM platform's Person bean: the Person business object of a user. */
package com.calnera.apps.common;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PersonUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

public class Person extends DomainObject {

    public Person(String objectId) {
        super(objectId);
    }

    /** The Person object of the context's user. */
    public static Person getPerson(Context context) throws FrameworkException {
        return new Person(PersonUtil.getPersonObject(context, context.getUser()).getObjectId());
    }

    /** The Person object of the user. */
    public static Person getPerson(Context context, String user) throws FrameworkException {
        return new Person(PersonUtil.getPersonObject(context, user).getObjectId());
    }

    /** The roles assigned to the person (see PersonUtil.getUserRoles). */
    public matrix.util.StringList getRoleAssignments(Context context) throws MatrixException {
        return new matrix.util.StringList(PersonUtil.getUserRoles(context, getInfo(context, SELECT_NAME)));
    }

    /** Whether the person is assigned the role (see PersonUtil.getUserRoles). */
    public boolean hasRole(Context context, String role) throws MatrixException {
        return PersonUtil.getUserRoles(context, getInfo(context, SELECT_NAME)).contains(role);
    }

    public Person() {
        super();
    }

    public Person(DomainObject object) {
        super(object.getObjectId());
    }

    public Person(matrix.db.BusinessObject object) {
        super(object);
    }

    /** The file store of the person's company (the company's File Store Symbolic Name attribute, over the Employee connection). */
    public static final String SELECT_COMPANY_STORE = "to[" + RELATIONSHIP_EMPLOYEE + "].from.attribute["
            + matrix.db.Store.get().schemaName("attribute_FileStoreSymbolicName") + "]";

    /** The person's company: the object its Employee connection comes from; throws where there is none. */
    public Company getCompany(Context context) throws FrameworkException {
        String id = getInfo(context, "id");
        for (matrix.db.Store.Rel rel : matrix.db.Store.get().rels(id, RELATIONSHIP_EMPLOYEE, false)) {
            return new Company(rel.from);
        }
        throw new FrameworkException("No company employs the person '" + getInfo(context, SELECT_NAME) + "'");
    }

    public static final String SELECT_FIRST_NAME = "attribute[First Name]";
    public static final String SELECT_LAST_NAME = "attribute[Last Name]";

    /** The id of the person's company (see getCompany). */
    public String getCompanyId(Context context) throws FrameworkException {
        return getCompany(context).getObjectId();
    }

    /** The name a user is shown under: "First Last" of the user's Person object (the user name where there is none). */
    public static String getDisplayName(Context context, String user) throws FrameworkException {
        return com.calnera.apps.domain.util.PersonUtil.getFullName(context, user);
    }
}
