/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.derivedoutput.docommonservices;

import com.calnera.apps.domain.util.PersonUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

/** Checks the role of the context's security context. */
public class ENODOSecurityContextFilter {

    /** Whether the role of the context's security context is the role given (by name, or its symbolic name). */
    public boolean filterSC(Context context, String role) throws MatrixException {
        String active = PersonUtil.getActiveSCRole(context);
        return !active.isEmpty() && (active.equals(role) || active.equals(matrix.db.Store.get().schemaName(role)));
    }
}
