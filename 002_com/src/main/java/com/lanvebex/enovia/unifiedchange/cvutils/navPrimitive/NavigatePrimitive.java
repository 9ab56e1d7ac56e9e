/*
 * Describes one navigation step from or to a change: a type, a semantic (relationship, path or
 * CSL), a direction, an optional filter and an id set later. Subclasses turn the step into a JSON
 * input fragment through getPrimitiveJsonInput. When results come back, deserializeEdge reads the
 * previous object from a backward-walking iterator, builds a node with buildNode, and lets the
 * subclass's buildEdge orient the edge. Equality and hashing rest on filter, type and direction
 * only.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navPrimitive;

import com.lanvebex.enovia.unifiedchange.cvutils.navParams.Filters.PrimitiveFilter;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavNode;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavigateGraph;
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

/** All the relation rel or path from the change */
public abstract class NavigatePrimitive {

  /**
   * Static and protected, so every subclass logs under this one logger name.
   */
  protected static final XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");

  public enum PrimitiveDirectionSemantic {
	FROM, TO
  }

  public enum PrimitiveTypeSemantic {
	RELATIONSHIP, PATH, CSL
  }

  /**
   * Not final and not set by the constructors, so it must be assigned through setId before the
   * JSON input is built. It takes no part in equals or hashCode.
   */
  protected int _id;
  protected final PrimitiveFilter _filter;
  protected final String _type;
  protected final PrimitiveDirectionSemantic _direction;
  protected final PrimitiveTypeSemantic _semantic;

  protected NavigatePrimitive(String type, PrimitiveTypeSemantic semantic, PrimitiveDirectionSemantic direction) {
	// Steps built through this constructor carry no filter, which is why subclasses test _filter
	// for null before emitting one.
	_filter = null;
	_type = type;
	_semantic = semantic;
	_direction = direction;
  }

  protected NavigatePrimitive(PrimitiveFilter filter, String type, PrimitiveTypeSemantic semantic, PrimitiveDirectionSemantic direction) {
	_filter = filter;
	_type = type;
	_semantic = semantic;
	_direction = direction;
  }

  public int getId() {
	return _id;
  }

  public void setId(int pId) {
	this._id = pId;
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

  /**
   * Return the primitive JsonInput
   */
  public abstract ChangeJsonObjectBuilder getPrimitiveJsonInput();

  /**
   * Builds the node from the previous observed object and links it to the current node
   */
  public CVNavNode deserializeEdge(CVNavigateGraph pBuilder, ListIterator<JsonObject> pJsonObservedObjects, CVNavNode pCurrentNode) {
	// previous() moves the iterator one step back, so the caller must leave it just after the
	// object for this step. At the start of the list it throws NoSuchElementException.
	CVNavNode lNewNode = buildNode(pJsonObservedObjects.previous());

	buildEdge(pBuilder, lNewNode, pCurrentNode);
	return lNewNode;
  }

  /**
   * Builds a node out of a Json object
   */
  public static CVNavNode buildNode(JsonObject pJSONObject) {
	// getString throws if physicalid is missing or not a string, so every object passed here needs
	// one, even when tracing is off.
	_log.trace("buildNode start : {}", pJSONObject.getString("physicalid"));

	// Copied because a JsonObject is immutable and its key set cannot be changed by removeAll.
	Set<String> lAttributes = new HashSet<String>(pJSONObject.keySet());
	_log.trace("found attributes : {}", lAttributes);
	// remove ignored attributes
	lAttributes.removeAll(Arrays.asList("type_icon_url", "preview_url", "paths", "csls"));
	Map<String, String> lAttributesValues = new HashMap<>();
	for (String lAttribute : lAttributes) {
	  // Values that are neither strings nor arrays, such as numbers, booleans, objects or JSON
	  // null, match neither branch and are left out of the node. Arrays must hold only strings, so
	  // ["a","b"] becomes "a,b" and an empty array becomes an empty string.
	  JsonValue lValue = pJSONObject.get(lAttribute);
	  _log.trace("found attribute {} : {}", lAttribute, lValue);
	  // get string
	  if (lValue instanceof JsonString v) {
		// transform back to string
		lAttributesValues.put(lAttribute, v.getString());
	  } else if (lValue instanceof JsonArray v) { // get array of string
		// transform back to string by joining values with comma
		lAttributesValues.put(lAttribute, v.getValuesAs(JsonString.class).stream().map(n -> n.getString()).collect(Collectors.joining(",")));
	  }
	}

	CVNavNode lResult = new CVNavNode(lAttributesValues);
	_log.trace("buildNode end : {}", pJSONObject.getString("physicalid"));
	return lResult;
  }

  /**
   * Builds the last node out of JsonObject
   */
  public CVNavNode buildLastNode(CVNavigateGraph pBuilder, JsonObject pJSONObject) {
	// The base version ignores pBuilder and adds no edge; NavigatePrimitiveToCSL overrides this to
	// link CSL nodes.
	return buildNode(pJSONObject);
  }

  /**
   * This method generates the edge between pNewNode and pCurrentNode, oriented by the navigation direction
   */
  public abstract void buildEdge(CVNavigateGraph pBuilder, CVNavNode pNewNode, CVNavNode pCurrentNode);

  @Override
  public int hashCode() {
	// Must stay in step with equals: both use filter, type and direction and leave out semantic
	// and id.
	return Objects.hash(_filter, _type, _direction);
  }

  @Override
  public boolean equals(Object obj) {
	if (this == obj)
	  return true;
	if (obj instanceof NavigatePrimitive) {
	  NavigatePrimitive other = (NavigatePrimitive) obj;
	  return Objects.equals(_filter, other._filter) && Objects.equals(_type, other._type) && Objects.equals(_direction, other._direction);
	}
	return false;
  }

  @Override
  public String toString() {
	return "NavigatePrimitive [_type=" + _type + ", _direction=" + _direction + ", _semantic=" + _semantic + "]";
  }
}
