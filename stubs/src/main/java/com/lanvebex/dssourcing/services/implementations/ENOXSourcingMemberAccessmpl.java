/*
 * Stand-in for the platform sourcing services' member access of the sourcing objects: the persons an object is
 * shared with and their access (Leader, Contributor, Viewer). The sourcing services run only behind their licence,
 * which the stand-in refuses: a read answers empty, a change changes nothing.
 */
package com.lanvebex.dssourcing.services.implementations;

import java.util.List;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;

import matrix.db.Context;

public class ENOXSourcingMemberAccessmpl extends ENOXSourcingCommonBaseImpl {

    /** The person object of the user ("type,name,revision,id"): none known. */
    public String getPersonId(Context context, String userName) throws FoundationException {
        return "";
    }

    /** The members of the object with their access: none known. */
    public Datacollection getMemberAccessList(Context context, String objectId, List<Selectable> selects) throws FoundationException {
        return new Datacollection();
    }

    /** Grants the member named in the data object the access it names on the object: no change is made. */
    public Dataobject updateMemberAccessList(Context context, Dataobject member, String objectId) throws FoundationException {
        return member;
    }
}
