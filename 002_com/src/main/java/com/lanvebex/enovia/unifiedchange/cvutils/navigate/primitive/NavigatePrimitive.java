/*
 * Base for one step of a navigation pattern, carrying its optional filter, type string, direction
 * and kind, plus a numeric id that the pattern's JSON refers to. When an answer is read back,
 * deserializeEdge takes the previous JSON object of a path walked backward, turns it into a CVNode
 * through buildNode, and has the subclass's buildEdge link it to the node reached so far. Equality
 * uses filter, type and direction only, which is what lets NavigatePattern merge consecutive equal
 * steps into runs.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive;

import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVGraph;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVNode;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.filters.PrimitiveFilter;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class NavigatePrimitive {
    protected static final XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");

    public static enum PrimitiveDirectionSemantic {
        FROM,
        TO
    }

    public static enum PrimitiveTypeSemantic {
        RELATIONSHIP,
        PATH,
        CSL
    }

    /**
     * Stays null when the filter-less constructor is used.
     */
    protected final PrimitiveFilter _filter;
    protected final String _type;
    protected final PrimitiveDirectionSemantic _direction;
    protected final PrimitiveTypeSemantic _semantic;
    /**
     * The only mutable field: set after construction and written as "id" in the pattern's JSON.
     */
    protected int _id;

    protected NavigatePrimitive(String type, PrimitiveTypeSemantic semantic, PrimitiveDirectionSemantic direction) {
        _filter = null;
        _type = type;
        _semantic = semantic;
        _direction = direction;
    }

    protected NavigatePrimitive(PrimitiveFilter filter, String type, PrimitiveTypeSemantic semantic,
            PrimitiveDirectionSemantic direction) {
        _filter = filter;
        _type = type;
        _semantic = semantic;
        _direction = direction;
    }

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public String getType() {
        return _type;
    }

    public PrimitiveTypeSemantic getTypeSemantic() {
        return _semantic;
    }

    public PrimitiveDirectionSemantic getDirection() {
        return _direction;
    }

    public abstract ChangeJsonObjectBuilder getPrimitiveJsonInput();

    public CVNode deserializeEdge(CVGraph graph, ListIterator<JsonObject> iterator, CVNode cvnode) {
        // Path objects are consumed from the end, so each call moves the iterator one object
        // toward the path's start.
        JsonObject edge = iterator.previous();

        CVNode currNode = buildNode(edge);

        // The new node goes first and the node reached so far second; the returned node becomes
        // the anchor for the previous primitive.
        buildEdge(graph, currNode, cvnode);

        return currNode;
    }

    public static CVNode buildNode(JsonObject currNode) {
        // The answer object must hold a string "physicalid", since log arguments are evaluated
        // even when tracing is off.
        _log.trace("buildNode start : {}", currNode.getString("physicalid"));
        Set<String> keys = new HashSet<>(currNode.keySet());
        _log.trace("found attributes : {}", keys);
        // Display URLs and the nested "paths" and "csls" structures are not node attributes.
        keys.removeAll(Arrays.asList("type_icon_url", "preview_url", "paths", "csls"));
        Map<String, String> attributes = new HashMap<>();
        for (String key : keys) {
            JsonValue attr = currNode.get(key);
            _log.trace("found attribute {} : {}", key, attr);
            // Strings are copied as they are and string arrays joined with commas, e.g. ["a","b"]
            // becomes "a,b"; other JSON value types are dropped, and array elements are read as
            // JsonString, so a non-string element fails the cast.
            if (attr instanceof JsonString jsonString) {
                attributes.put(key, jsonString.getString());
            } else if (attr instanceof JsonArray jsonArray) {
                attributes.put(key, jsonArray.getValuesAs(JsonString.class).stream().map(JsonString::getString)
                        .collect(Collectors.joining(",")));
            }
        }
        CVNode node = new CVNode(attributes);
        _log.trace("buildNode end : {}", currNode.getString("physicalid"));
        return node;
    }

    /**
     * The base version ignores the graph and only converts the leaf object.
     */
    public CVNode buildLastNode(CVGraph graph, JsonObject leaf) {
        return buildNode(leaf);
    }

    public abstract void buildEdge(CVGraph graph, CVNode currNode, CVNode cvnode);


    @Override
    public int hashCode() {
        // Hash and equality leave out _semantic and _id, and equals accepts any subclass, so
        // primitives of different classes with the same filter, type and direction are equal.
        return Objects.hash(_filter, _type, _direction);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof NavigatePrimitive np) {
            return Objects.equals(_filter, np._filter) && Objects.equals(_type, np._type)
                    && Objects.equals(_direction, np._direction);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "NavigatePrimitive [_type=" + _type + ", _direction=" + _direction
                + ", _semantic=" + _semantic + "]";
    }

}
