/*
 * Describes how one attribute of a business object is read: its name, the select expression used
 * in queries, a short value-type code and a bit mask of behaviors (basic, multi-valued). Every
 * constructor puts the new instance into a static map keyed by name. getAttributeDefinition
 * returns the cached definition for a name, or builds one from the database schema through
 * AttributeType. Predefined basic definitions are created when the class loads, and
 * ResetAttributeDefinitionCache clears the map and puts exactly those back. Cached instances are
 * shared, so a setter called on one changes what every holder of that name sees. The cache can
 * also be dumped as text or written as a JSON array.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds one definition per attribute name, while the static part manages the process-wide cache of
 * these definitions.
 */
public class ENOVersioningAttributeDefinition {

    // Basic definition of the attribute
    protected String                  _name          = null;
    /**
     * Expression placed in select clauses. The constructors fall back to the plain name, wrap
     * extended attributes as attribute[...], and append .generic for type code 4.
     */
    protected String                  _forSelect     = null;
    /**
     * Combination of BasicBehavior and MultipleValueBehavior bits, set by the constructors and
     * changed afterwards only through _updateBehavior.
     */
    protected int                     _behavior      = 0;
    /**
     * Value-type code. ENOVersioningAttribute converts between it and a type name, and 4 is the
     * code the constructors pair with a .generic selectable.
     */
    protected short                   _type          = 0;

    // behavior mask
    public static final int           DefaultBehavior       = 0x0000;
    /**
     * The flags are distinct bits so both can be held at once: a basic multi-valued attribute has
     * mask 0x0003.
     */
    public static final int           BasicBehavior         = 0x0001;
    public static final int           MultipleValueBehavior = 0x0002;

    /**
     * Must be declared before the predefined constants, because static fields initialize in text
     * order and each constant's constructor puts itself into this map, which would otherwise still
     * be null. ConcurrentHashMap rejects null keys, so a null name fails at put or get.
     */
    private static Map<String,ENOVersioningAttributeDefinition> _cacheAttributeDefinition = new ConcurrentHashMap<>();
    // Logger
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
    /**
     * Must also stay above the constants, since the protected constructor traces through this
     * logger while they are being built.
     */
    private static final XLogger _logType = XLoggerFactory.getXLogger("ENOVersioningType");
    
    // Pre-defined definition
    public static final ENOVersioningAttributeDefinition PHYSICAL_ID_BASIC       = new ENOVersioningAttributeDefinition("physicalid", "physicalid", (short) 6, false, true);
    public static final ENOVersioningAttributeDefinition POLICY_BASIC            = new ENOVersioningAttributeDefinition("policy", "policy", (short) 1, false, true);
    public static final ENOVersioningAttributeDefinition LOGICAL_ID_BASIC        = new ENOVersioningAttributeDefinition("logicalid", "logicalid", (short) 6, false, true);
    public static final ENOVersioningAttributeDefinition VERSION_ID_BASIC        = new ENOVersioningAttributeDefinition("versionid", "versionid", (short) 6, false, true);
    public static final ENOVersioningAttributeDefinition MAJOR_ID_BASIC          = new ENOVersioningAttributeDefinition("majorid", "majorid", (short) 6, false, true);
    public static final ENOVersioningAttributeDefinition MAJOR_ORDER_BASIC       = new ENOVersioningAttributeDefinition("majororder", "majororder", (short) 2, false, true);
    public static final ENOVersioningAttributeDefinition MINOR_ORDER_BASIC       = new ENOVersioningAttributeDefinition("minororder", "minororder", (short) 2, false, true);
    public static final ENOVersioningAttributeDefinition NAME_BASIC              = new ENOVersioningAttributeDefinition("name", "name", (short) 1, false, true);
    public static final ENOVersioningAttributeDefinition REVISION_BASIC          = new ENOVersioningAttributeDefinition("revision", "revision", (short) 1, false, true);
    public static final ENOVersioningAttributeDefinition OWNER_BASIC             = new ENOVersioningAttributeDefinition("owner", "owner", (short) 1, false, true);
    public static final ENOVersioningAttributeDefinition ORGANIZATION_BASIC      = new ENOVersioningAttributeDefinition("organization", "organization", (short) 1, false, true);
    public static final ENOVersioningAttributeDefinition PROJECT_BASIC           = new ENOVersioningAttributeDefinition("project", "project", (short) 1, false, true);
    public static final ENOVersioningAttributeDefinition CURRENT_BASIC           = new ENOVersioningAttributeDefinition("current", "current", (short) 1, false, true);
    /**
     * originated and modified use type 4 and a .generic selectable, matching what the context
     * constructor derives for these two names.
     */
    public static final ENOVersioningAttributeDefinition CREATED_BASIC           = new ENOVersioningAttributeDefinition("originated", "originated.generic", (short) 4, false, true);
    public static final ENOVersioningAttributeDefinition MODIFIED_BASIC          = new ENOVersioningAttributeDefinition("modified", "modified.generic", (short) 4, false, true);
    public static final ENOVersioningAttributeDefinition VAULT_BASIC             = new ENOVersioningAttributeDefinition("vault", "vault", (short) 1, false, true);
    public static final ENOVersioningAttributeDefinition TYPE_BASIC              = new ENOVersioningAttributeDefinition("type", "type", (short) 1, false, true);
    public static final ENOVersioningAttributeDefinition IS_BEST_SO_FAR_BASIC    = new ENOVersioningAttributeDefinition("isbestsofar", "isbestsofar", (short) 5, false, true);
    public static final ENOVersioningAttributeDefinition DESCRIPTION_BASIC       = new ENOVersioningAttributeDefinition("description", "description", (short) 1, false, true);

    public static final ENOVersioningAttributeDefinition LOCKER_BASIC            = new ENOVersioningAttributeDefinition("locker", "locker", (short) 1, false, true);
    public static final ENOVersioningAttributeDefinition CESTAMP_BASIC           = new ENOVersioningAttributeDefinition("cestamp", "cestamp", (short) 6, false, true);
    public static final ENOVersioningAttributeDefinition UPDATESTAMP_BASIC       = new ENOVersioningAttributeDefinition("updatestamp", "updatestamp", (short) 6, false, true);
    public static final ENOVersioningAttributeDefinition MAJOR_REVISION_BASIC    = new ENOVersioningAttributeDefinition("majorrevision", "majorrevision", (short) 1, false, true);
    public static final ENOVersioningAttributeDefinition MINOR_REVISION_BASIC    = new ENOVersioningAttributeDefinition("minorrevision", "minorrevision", (short) 1, false, true);
    public static final ENOVersioningAttributeDefinition IS_PUBLISHED_BASIC      = new ENOVersioningAttributeDefinition("ispublished", "ispublished", (short) 5, false, true);
    public static final ENOVersioningAttributeDefinition ORIGINATOR_BASIC        = new ENOVersioningAttributeDefinition("originator", "originator", (short) 1, false, true);
    public static final ENOVersioningAttributeDefinition RESERVED_BASIC          = new ENOVersioningAttributeDefinition("reserved", "reserved", (short) 5, false, true);
    public static final ENOVersioningAttributeDefinition RESERVEDBY_BASIC        = new ENOVersioningAttributeDefinition("reservedby", "reservedby", (short) 1, false, true);


    /**
     * Builds a definition without touching the database, taking the select expression and type
     * code from the caller. For example, ("owner", "", 1, false, true) gives _forSelect "owner"
     * and mask 0x0001. The instance replaces any cached definition with the same name.
     */
    protected ENOVersioningAttributeDefinition(final String name, final String select, final short type, boolean multiple, final boolean bBasicAttribute)
    {
        _logType.trace(" -- ENOVersioningAttributeDefinition::ENOVersioningAttributeDefinition({},{},{},{},{})", name, select, type, multiple, bBasicAttribute);
        _name = name;
        _forSelect = select;
        _type = type;
        // The field is tested for null first, so isEmpty is reached only when select is non-null.
        if ((_forSelect == null) || (select.isEmpty())) {
            _forSelect = _name;
        }
        if (bBasicAttribute) {
            _behavior |= BasicBehavior;
        }
        if (multiple) {
            _behavior |= MultipleValueBehavior;
        }
        _cacheAttributeDefinition.put(name, this);
    }
    /**
     * Constructor for an attribute Definition
     * @param context the context to be used for requesting name of the attribute
     * @param name name of the attribute
     * @throws ENOVersioningException if the attribute information cannot be queried
     */
    public ENOVersioningAttributeDefinition(final Context context, final String name) throws ENOVersioningException
    {
        _log.trace("--> ENOVersioningAttributeDefinition::ENOVersioningAttributeDefinition({})", name);
        _name = name;
        // Basic attributes are resolved from their name alone. Any other name is looked up in the
        // schema, which needs the given context.
        final boolean bBasicAttribute = Literals.isBasicAttribute(_name);
        AttributeType attr;
        if (bBasicAttribute) {
            _behavior |= BasicBehavior;
        }
        if (bBasicAttribute) {
            _forSelect = _name;
            // Basic attributes default to type 1 and select by their plain name. Only originated
            // and modified differ, taking type 4 and the .generic form.
            _type = 1;
            if (_name.equals("originated")) {
                _type = 4;
                _forSelect = "originated.generic";
            }
            else if (_name.equals("modified")) {
                _type = 4;
                _forSelect = "modified.generic";
            }
        }
        else {
            try {
                // Extended attributes are selected through attribute[name]. A name Color gives
                // attribute[Color], or attribute[Color].generic if its type code turns out to be
                // 4.
                _forSelect = "attribute[" + _name + ']';
                attr = new AttributeType(_name);
                if (attr != null) {
                    // open loads the attribute's schema entry. Its data type name is then
                    // converted to the short code, and its multi-value flag is copied into the
                    // mask.
                    attr.open(context);
                    _type = ENOVersioningAttribute.convertNameToType(attr.getDataType());
                    if (attr.isMultiVal()) {
                        _behavior |= MultipleValueBehavior;
                    }
                    // timestamps are selected in their generic form
                    if (_type == 4) {
                        _forSelect += ".generic";
                    }
                }
            }
            catch (MatrixException e) {
                // Schema errors are wrapped with a message key and the attribute name as argument.
                // The put below is skipped, so nothing is cached for that name.
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryAttributeInformation", e, new String[]
                            { name });
            }
        }
        // Registering here means even a direct call to this public constructor overwrites the
        // cached entry for the name.
        _cacheAttributeDefinition.put(name, this);
        _log.trace("<-- ENOVersioningAttributeDefinition::ENOVersioningAttributeDefinition({}) --> {}", name);
    }

    public String getName() { return _name; }

    /**
     * Indicates if the current attribute is managed as basic one or not
     * @param isBasic true to be consider as basic attribute and false to be consider as extended attribute
     */
    public void setIsBasicAttribute(final boolean isBasic) { _updateBehavior(BasicBehavior, isBasic); }

    /**
     * Provides information about the kind of this attribute
     * @return true if attribute is a basic one and to false if it is an extension
     */
    public boolean isBasicAttribute() { return (_behavior & BasicBehavior) != 0; }

    /**
     * The setters change this shared instance in place, so a change reaches every request built on
     * the cached definition of that name.
     */
    public void setValueType(final short type) { _type = type; }
    public short getValueType() { return _type; }

    public void setMultipleValues(final boolean multiple) { _updateBehavior(MultipleValueBehavior, multiple); }
    public boolean isMultipleValues() { return (_behavior & MultipleValueBehavior) != 0; }

    public void setSelectable(final String select) { _forSelect = select; }
    public String getSelectable() { return _forSelect; }

    @Override
    public String toString()
    {
        // For a basic, single-valued owner definition the text reads "Attribute Definition: owner
        // ==> for queries use: owner / type: ..." followed by " as basic".
        StringBuilder sBuilder = new StringBuilder("Attribute Definition: " + _name);
        if (_forSelect != null) {
            sBuilder.append(" ==> for queries use: ").append(_forSelect).append(" / type: ").append(ENOVersioningAttribute.convertTypeToName(_type));
        }
        else {
            sBuilder.append(" ==> type: ").append(ENOVersioningAttribute.convertTypeToName(_type));
        }
        if (isBasicAttribute()) {
            if (isMultipleValues()) {
                sBuilder.append(" as basic with multiple values");
            }
            else {
                sBuilder.append(" as basic");
            }
        }
        else {
            if (isMultipleValues()) {
                sBuilder.append(" with multiple values");
            }
        }
        return sBuilder.toString();
    }

    /**
     * Returns the cached definition for the name, or builds one with the context constructor,
     * which caches it itself. Lookup and build are separate steps, so concurrent first requests
     * for one name may each build an instance, with the later put replacing the earlier one.
     */
    public static ENOVersioningAttributeDefinition getAttributeDefinition(final Context context, final String name) throws ENOVersioningException
    {
        ENOVersioningAttributeDefinition uAttr = _cacheAttributeDefinition.get(name);
        if (uAttr == null) {
            uAttr = new ENOVersioningAttributeDefinition(context, name);
        }
        return uAttr;
    }

    /**
     * Resets the cache, to restore basic setting
     */
    public static void ResetAttributeDefinitionCache()
    {
        _log.trace("--  ENOVersioningAttributeDefinition::ResetAttributeDefinitionCache() ==> {}", _cacheAttributeDefinition.size());
        // Clearing drops every definition built from the schema and any constant that was replaced
        // under its name. The puts below restore the constants as the same instances, so settings
        // changed on them through setters remain changed.
        _cacheAttributeDefinition.clear();
        _cacheAttributeDefinition.put("physicalid", PHYSICAL_ID_BASIC);
        _cacheAttributeDefinition.put("policy", POLICY_BASIC);
        _cacheAttributeDefinition.put("logicalid", LOGICAL_ID_BASIC);
        _cacheAttributeDefinition.put("versionid", VERSION_ID_BASIC);
        _cacheAttributeDefinition.put("majorid", MAJOR_ID_BASIC);
        _cacheAttributeDefinition.put("majororder", MAJOR_ORDER_BASIC);
        _cacheAttributeDefinition.put("minororder", MINOR_ORDER_BASIC);
        _cacheAttributeDefinition.put("name", NAME_BASIC);
        _cacheAttributeDefinition.put("revision", REVISION_BASIC);
        _cacheAttributeDefinition.put("owner", OWNER_BASIC);
        _cacheAttributeDefinition.put("organization", ORGANIZATION_BASIC);
        _cacheAttributeDefinition.put("project", PROJECT_BASIC);
        _cacheAttributeDefinition.put("current", CURRENT_BASIC);
        _cacheAttributeDefinition.put("originated", CREATED_BASIC);
        _cacheAttributeDefinition.put("modified", MODIFIED_BASIC);
        _cacheAttributeDefinition.put("vault", VAULT_BASIC);
        _cacheAttributeDefinition.put("type", TYPE_BASIC);
        _cacheAttributeDefinition.put("isbestsofar", IS_BEST_SO_FAR_BASIC);
        _cacheAttributeDefinition.put("description", DESCRIPTION_BASIC);
        _cacheAttributeDefinition.put("locker", LOCKER_BASIC);
        _cacheAttributeDefinition.put("cestamp", CESTAMP_BASIC);
        _cacheAttributeDefinition.put("updatestamp", UPDATESTAMP_BASIC);
        _cacheAttributeDefinition.put("majorrevision", MAJOR_REVISION_BASIC);
        _cacheAttributeDefinition.put("minorrevision", MINOR_REVISION_BASIC);
        _cacheAttributeDefinition.put("ispublished", IS_PUBLISHED_BASIC);
        _cacheAttributeDefinition.put("originator", ORIGINATOR_BASIC);
        _cacheAttributeDefinition.put("reserved", RESERVED_BASIC);
        _cacheAttributeDefinition.put("reservedby", RESERVEDBY_BASIC);
    }

    /**
     * Display attributes in the cache
     */
    public static String DisplayAttributeDefinitionCache() {
        StringBuilder res = new StringBuilder("==> Attribute Definition cache with "+_cacheAttributeDefinition.size()+" element(s)");
        // Entries are numbered from 0 in the map's iteration order, which ConcurrentHashMap does
        // not tie to insertion order.
        int i = 0;
        for(Map.Entry<String, ENOVersioningAttributeDefinition> entry : _cacheAttributeDefinition.entrySet()) {
            res.append(i).append(": ").append(entry.getValue().toString()).append("\n");
            i++;
        }
        return res.toString();
    }

    public static JsonWriter toJsonAttributeDefinitionCache(final JsonWriter jsonWriter) {
        _logType.trace("--> ENOVersioningAttributeDefinition::toJsonAttributeDefinitionCache()");
        // An empty cache writes nothing, not even an empty attributes array. The writer is
        // returned either way, so calls can be chained.
        if (!_cacheAttributeDefinition.isEmpty()) {
            jsonWriter.openArray("attributes");
            for(Map.Entry<String, ENOVersioningAttributeDefinition> entry : _cacheAttributeDefinition.entrySet()) {
                final ENOVersioningAttributeDefinition value = entry.getValue();
                if (value != null) {
                    jsonWriter.openObject();
                    jsonWriter.addVal("name", value._name);
                    jsonWriter.addVal("select", value._forSelect);
                    jsonWriter.addVal("type", ENOVersioningAttribute.convertTypeToName(value._type));
                    // basic and multi are written only when true, so a reader must treat a missing
                    // key as false.
                    if (value.isBasicAttribute()) {
                        jsonWriter.addVal("basic", true);
                    }
                    if (value.isMultipleValues()) {
                        jsonWriter.addVal("multi", true);
                    }
                    jsonWriter.closeObject();
                }
            }
            jsonWriter.closeArray();
        }
        _logType.trace("<-- ENOVersioningAttributeDefinition::toJsonAttributeDefinitionCache() ");
        return jsonWriter;
    }

    /* *********************************************************************
    /* PROTECTED
    /* *********************************************************************/
    /**
     * Updates the behavior
     * @param behavior the behavior (or combination) to be updated
     * @param activate true to make it active, false to remove it to the current behavior
     */
    protected void _updateBehavior(int behavior, boolean activate)
    {
        // Setting ORs the flag in. Clearing XORs it out only after checking that it is present, so
        // clearing an absent flag leaves the mask unchanged. For example, mask 0x0003 with
        // MultipleValueBehavior cleared becomes 0x0001.
        if (activate) {
            _behavior |= behavior;
        }
        else if ((_behavior & behavior) != 0) {
            _behavior ^= behavior;
        }
    }
    /**
     * Writes one trace line per active flag, and nothing when the mask is 0x0000.
     */
    public void DisplayIntentInMask()
    {
        if ((_behavior & BasicBehavior) != 0)
            _log.trace("+ Basic attribute");
        if ((_behavior & MultipleValueBehavior) != 0)
            _log.trace("+ Support multiple values");
    }
}
