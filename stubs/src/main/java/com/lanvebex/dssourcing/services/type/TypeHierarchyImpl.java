/* Stand-in for the platform sourcing services' type definitions: a type with its child types, as the sourcing configuration defines them (none is known here). */
package com.lanvebex.dssourcing.services.type;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;

import matrix.db.Context;

public class TypeHierarchyImpl {

    /** The definitions of the type for the category: none. */
    public List<Dataobject> getTypeDefinition(Context context, String type, String category) throws FoundationException {
        return new ArrayList<>();
    }
}
