package com.lanvebex.basicServicesClasses.masks;

import java.util.LinkedHashMap;
import java.util.Map;

import jakarta.json.JsonValue;

/**
 * One attribute of a mask element: its name and its settings (each other key of its layout, with its value).
 */
public class MaskAttribute {

    private final String name;
    private final Map<String, JsonValue> settings = new LinkedHashMap<>();

    public MaskAttribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The settings of the attribute, by key, in their order. */
    public Map<String, JsonValue> getSettings() {
        // The map itself, not a copy: changes to it change the attribute.
        return settings;
    }

    /**
     * Merges another definition of the same attribute into this one: a setting this one lacks is added; one that
     * both have takes the other's value only with override. With keepOrder the settings keep this one's order,
     * else they follow the other's order, this one's own settings last.
     */
    public void concatenateAttribute(MaskAttribute other, boolean override, boolean keepOrder) {
        Map<String, JsonValue> merged = new LinkedHashMap<>();
        // With this {a:1, b:2} and other {b:3, c:4}, no override: keepOrder gives a:1, b:2, c:4;
        // else b:2, c:4, a:1. With override b becomes 3.
        if (keepOrder) merged.putAll(settings);
        other.settings.forEach((key, value) -> {
            if (override || !settings.containsKey(key)) merged.put(key, value);
            else merged.put(key, settings.get(key));
        });
        settings.forEach(merged::putIfAbsent);
        // The map is refilled in place, so a map already handed out by getSettings shows the
        // merge.
        settings.clear();
        settings.putAll(merged);
    }
}
