/* Stand-in for the PLM platform's knowledge dictionary: the magnitudes and units the knowledge engine knows. */
package com.lanvebex.knowledge_itfs;

public interface IKweDictionary {

    /** The magnitude of that name, or null where the dictionary has none. */
    IKweMagnitude findMagnitude(Object context, String name);

    /** The type of that name, or null where the dictionary has none. */
    IKweType findType(Object context, String name);

    /** Gives the engine classes (of functions and types) to build into the dictionary. */
    void addTypesToBuild(Object context, Class<?>[] types) throws Exception;

    /** The unit of that name: the stand-in's dictionary holds none (null). */
    default IKweUnit findUnit(Object context, String name) {
        return null;
    }

    /** The unit of that symbol: none (null). */
    default IKweUnit findUnitBySymbol(Object context, String symbol) {
        return null;
    }

    /** The magnitudes by name: none. */
    default java.util.Map<String, IKweMagnitude> getMagnitudes(Object context) {
        return new java.util.HashMap<>();
    }


    /** The constant of that name (such as NULL): the stand-in's dictionary holds none (null). */
    default IKweValue findConstant(Object context, String name) {
        return null;
    }
}
