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

    /** Whether the person is assigned the role; the stand-in's persons are assigned no roles. */
    public boolean hasRole(Context context, String role) throws MatrixException {
        return false;
    }

    public Person() {
        super();
    }

    public Person(DomainObject object) {
        super(object.getObjectId());
    }
}
