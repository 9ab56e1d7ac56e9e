package com.lanvebex.enovia.common.linkabledata.identifiers;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This interface represents a linkable data ID.
 * It is also used to get different types of ids from one reference Id
 */
public interface IENOIdentifier {
    /**
     * Enum representation of all linkable data modelers
     */
    enum modelerTypes
    {
        /**
         * Each alternative is anchored with ^ and $, so only a whole id matches, built from 32
         * letters or digits per part.
         */
        MIB("(?<mibdb>^cid:[a-zA-Z0-9]{32}/branch:[a-zA-Z0-9]{32}$)|(?<mibext>^[a-zA-Z0-9]{32}:[a-zA-Z0-9]{32}$)"),
        ER("^(?<erany>[a-zA-Z0-9]{32}$)"),
        /**
         * The empty regex is never compiled; UNKNOWN is the fallback when neither other pattern
         * matches.
         */
        UNKNOWN("");


        private String _regex;

        modelerTypes(String regex)
        {
            this._regex = regex;
        }
        public String getRegex()
        {
            return _regex;
        }
    }

    /**
     *
     * @return a {@link modelerTypes} specifying which modeler owns this id
     */
    modelerTypes getModeler();

    /**
     *
     * @return the DB (cid+) format of the id, often used in database when requesting data
     */
    String getDBValue();

    /**
     *
     * @return the External format of this id, usually more clear and short, to be used when exposing id to users
     */
    String getExtValue();


    /**
     * finds the apropriate {@link IENOIdentifier} implementation accordingly to the linked data id format
     * @param idStr the id to look at
     * @return the {@link IENOIdentifier} implementing expected format
     */
    static IENOIdentifier getIdentifierClass(String idStr)
    {
        // MIB comes before ER, so a two-part id is classed as MIB; a single 32-character id can
        // only match ER.
        String joinedRegex = modelerTypes.MIB.getRegex() + "|" + modelerTypes.ER.getRegex();

        // Null is matched as an empty string, which no pattern accepts, so it leads to an
        // ENOUnknownIdentifier holding null.
        Matcher modelerMatch = Pattern.compile(joinedRegex).matcher(idStr == null ? "" : idStr);
        if (modelerMatch.find()) {
            if (modelerMatch.group("mibdb") != null || modelerMatch.group("mibext") != null) return new ENOMIBIdentifier(modelerMatch);
            if (modelerMatch.group("erany") != null) return new ENOERIdentifier(idStr);
        }
        return new ENOUnknownIdentifier(idStr);
    }

    /**
     * @param ids the ids to be casted into external format
     * @return a map of external format ids for the passed ids
     */
    static Map<String, String> getExternalIdentifiers(String... ids)
    {
        Map<String, String> extIds = new HashMap<>();
        // Duplicate ids collapse into one map key; a null id becomes a null key mapped to null.
        for (String id : ids)
        {
            extIds.put(id, getIdentifierClass(id).getExtValue());
        }
        return extIds;
    }

    /**
     * @param ids the ids to be casted into DB format
     * @return a map of DB format ids for the passed ids
     */
    static Map<String, String> getDBIdentifiers(String... ids)
    {
        Map<String, String> extIds = new HashMap<>();
        for (String id : ids)
        {
            extIds.put(id, getIdentifierClass(id).getDBValue());
        }
        return extIds;
    }
}
