/* Stand-in for the PLM platform's Plant bean: the time zones a plant may be set to are the ones the JVM knows. */
package com.calnera.apps.common;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.calnera.apps.domain.DomainObject;

public class Plant extends DomainObject {

    public Plant() {
        super();
    }

    public Plant(String objectId) {
        super(objectId);
    }

    /** The time zones by id, each with its display name. */
    public static Map<String, String> getTimeZoneMap() {
        Map<String, String> zones = new LinkedHashMap<>();
        for (String id : TimeZone.getAvailableIDs()) {
            zones.put(id, TimeZone.getTimeZone(id).getDisplayName(Locale.ENGLISH));
        }
        return zones;
    }
}
