/* Stand-in for the PLM platform's knowledge dictionary type: a type (or magnitude) the knowledge engine knows. */
package com.lanvebex.knowledge_itfs;

public interface IKweType {

    /** The type's name. */
    String getName();

    /** A new value of the type, from the initial value given (or none). */
    IKweValue createValue(Object context, Object initialValue);

    /** A new value of the type that is never null (an empty list for a list type), from the initial value given (or none). */
    IKweValue createNonNullValue(Object context, Object initialValue);

    /** The type's name in the user's language. */
    String getNLSName(matrix.db.Context context);

    /** Whether the type is that type or derives from it. */
    boolean isaKindOf(String typeName);


    /** Whether the type is that type or derives from it. */
    default boolean isaKindOf(IKweType type) {
        return type != null && isaKindOf(type.getName());
    }
}
