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

    /** The attributes the type's parent types add: none known. */
    public List<Dataobject> getTypeSpecificAttributes(Context context, Dataobject object, String type, boolean includeHidden,
            boolean includeInterfaces) throws FoundationException {
        return new ArrayList<>();
    }

    /** The attributes of the object's interface: none known. */
    public List<Dataobject> getInterfaceSpecificAttributes(Context context, Dataobject object, String interfaceName)
            throws FoundationException {
        return new ArrayList<>();
    }
}
