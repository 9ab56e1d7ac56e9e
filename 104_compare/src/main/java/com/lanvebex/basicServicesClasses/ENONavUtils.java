package com.lanvebex.basicServicesClasses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * Navigation over the schema: the type hierarchy of business object types.
 */
public class ENONavUtils {

    private static final Logger _logger = Logger.getLogger(ENONavUtils.class.getName());

    /** The kind of schema element whose hierarchy is walked. */
    public enum ElementType {
        BUSINESSOBJECT, RELATIONSHIP
    }

    private ENONavUtils() {
    }

    /**
     * The type followed by all its parent types, nearest parent first, up to the top type (or, with
     * fromRoot, the same list from the top type down to the type itself). A type the schema cannot
     * read ends the list where the read fails.
     *
     * @param context     the user's connection
     * @param typeName    the type to start from
     * @param elementType the kind of element the type is
     * @param fromRoot    true to list the top type first
     * @return the type and its parents
     */
    public static List<String> getAllParents(Context context, String typeName, ElementType elementType, boolean fromRoot) {
        List<String> types = new ArrayList<>();
        String type = typeName;
        try {
            // contains stops at a cycle in the parent chain; a null or empty parent ends the walk
            // at the top type.
            while (type != null && !type.isEmpty() && !types.contains(type)) {
                types.add(type);
                // Relationships are read through MQL, business types through
                // BusinessType.getParent.
                type = elementType == ElementType.RELATIONSHIP
                        ? getRelationshipParent(context, type)
                        : new BusinessType(type, context.getVault()).getParent(context);
            }
        } catch (MatrixException e) {
            // The list then ends with the type whose parent could not be read, and is still
            // returned, so the caller sees no failure.
            _logger.log(Level.WARNING, "Cannot read the parent of type '" + type + "': " + e.getMessage());
        }
        if (fromRoot) {
            // Reversed after the walk: [Part, Base, Top] becomes [Top, Base, Part].
            Collections.reverse(types);
        }
        return types;
    }

    private static String getRelationshipParent(Context context, String relName) throws MatrixException {
        MQLCommand mql = new MQLCommand();
        // $1 passes the name as a parameter rather than pasting it into the command text.
        if (!mql.executeCommand(context, "print relationship $1 select derived dump", relName)) {
            throw new MatrixException(mql.getError());
        }
        // trim drops the line break of the output; an empty result ends the walk as the top type.
        return mql.getResult().trim();
    }
}
