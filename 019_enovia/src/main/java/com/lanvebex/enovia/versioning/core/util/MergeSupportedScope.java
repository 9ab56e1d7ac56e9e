/*
 * Holds fixed sets of supported base business object, relationship, path and interface types and
 * semantic relation roles, and on construction fills two static sets with custom types read
 * through MQL "list" commands. The constructor runs two passes per kind: first custom types
 * derived from a base type, then custom types that are kind of the ones just found. The
 * is...Supported methods only test membership in these sets. The custom sets are static and
 * shared, so every construction adds into sets seen by all instances, and a type found twice is
 * kept once.
 */
package com.lanvebex.enovia.versioning.core.util;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.kernel.MQLRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

/**
 * Merge supported business object and relationship types. Provide methods to check if a type is supported or not.
 */
public class MergeSupportedScope {

    /**
     * Business Object base Types supported by MergeAPI
     */
    public static final Set<String> BO_BASE_TYPES = Set.of("VPMReference", "3DShape", "Document", "FEM");
    /**
     * Relationships base Types supported by MergeAPI
     */
    public static final Set<String> REL_BASE_TYPES = Set.of("VPMRepInstance", "VPMInstance", "SpecificationDocument");
    /**
     * Path Types supported by MergeAPI
     */
    public static final Set<String> PATH_TYPES = Set.of("SemanticRelation");
    /**
     * Interface Types supported by MergeAPI
     */
    public static final Set<String> INTERFACE_TYPES =
            Set.of("EnterpriseExtension", "PGPColorExtension", "PGPInheritanceExtension", "PGPLineTypeExtension", "PGPOpacityExtension",
                    "PGPPickExtension", "PGPShowExtension", "PGPWidthExtension");

    /**
     * Link Types supported by MergeAPI
     */
    public static final Set<Integer> LINK_TYPES = Set.of();

    public static final Set<Integer> SEMANTIC_RELATION_ROLE = Set.of(132, 156);

    /**
     * Custom Relationship and Business Object Types supported by MergeAPI
     */
    public static final Set<String> REL_CUSTOM_TYPES = new HashSet<>();
    /**
     * Empty until a MergeSupportedScope is constructed; before that isBOTypeSupported and
     * isRelTypeSupported match base types only.
     */
    public static final Set<String> BO_CUSTOM_TYPES = new HashSet<>();

    /**
     * MergeAPI constructor
     * @param context request context used to read the custom types
     */
    public MergeSupportedScope(Context context) throws ENOVersioningCoreException {
        super();
        Trace.methodIn(this, "MergeSupportedScope", "constructor");

        String queryTmpl = "list type * where $1";

        // First pass keeps custom types whose derived value is in the base list; if Document has
        // custom child A and A has custom child B, this finds A but not B.
        List<String> lCBOTypes = getCustomTypes(context, queryTmpl, BO_BASE_TYPES, true);
        BO_CUSTOM_TYPES.addAll(lCBOTypes);
        Trace.print("custom BO types from basic types :  {}", BO_CUSTOM_TYPES);
        // Second pass uses the custom types already found as the kindof list without the derived
        // filter, so in the A and B example it returns A and B, and B is added.
        lCBOTypes = getCustomTypes(context, queryTmpl, BO_CUSTOM_TYPES, false);
        BO_CUSTOM_TYPES.addAll(lCBOTypes);
        Trace.print("custom BO types from custom types :  {}", lCBOTypes);
        

        // Same two passes for relationship types, reusing the query builder with a relationship
        // listing command.
        queryTmpl = "list relationship * where $1";
        List<String> lRELTypes = getCustomTypes(context, queryTmpl, REL_BASE_TYPES, true);
        REL_CUSTOM_TYPES.addAll(lRELTypes);
        Trace.print("custom REL types from basic types :  {}", REL_CUSTOM_TYPES);
        List<String> lCRELTypes = getCustomTypes(context, queryTmpl, REL_CUSTOM_TYPES, false);
        REL_CUSTOM_TYPES.addAll(lCRELTypes);
        Trace.print("custom REL types from custom types :  {}", lCRELTypes);

        Trace.print("types in scope  :");
        Trace.print("BO types  :  {}", BO_BASE_TYPES);
        Trace.print("CUSTOM BO types  :  {}", BO_CUSTOM_TYPES);
        Trace.print("REL types  :  {}", REL_BASE_TYPES);
        Trace.print("CUSTOM REL types  :  {}", REL_CUSTOM_TYPES);
        Trace.print("INTERFACE types  :  {}", INTERFACE_TYPES);
        Trace.print("PATHS types  :  {}", PATH_TYPES);
        Trace.print("SEMANTICRELATION ROLES : {}", SEMANTIC_RELATION_ROLE);
        Trace.methodOut(this, "MergeSupportedScope", "constructor");
    }

    public boolean isBOTypeSupported(String type) {
        return BO_BASE_TYPES.contains(type) || BO_CUSTOM_TYPES.contains(type);
    }

    public boolean isRelTypeSupported(String type) {
        return REL_BASE_TYPES.contains(type) || REL_CUSTOM_TYPES.contains(type);
    }

    public boolean isPathTypeSupported(String type) {
        return PATH_TYPES.contains(type);
    }

    public boolean isItfTypeSupported(String type) {
        return INTERFACE_TYPES.contains(type);
    }

    /**
     * LINK_TYPES is the empty Set.of(), so this returns false for any input.
     */
    public boolean isLinkTypeSupported(String type) {
        return LINK_TYPES.contains(type);
    }
    public boolean isSRRoleSupported(Integer role) {
        return SEMANTIC_RELATION_ROLE.contains(role);
    }
    /**
     * Lists the type names matching a where clause built from the given types; the clause is
     * passed as the single $1 parameter of queryTmpl.
     */
    private List<String> getCustomTypes(Context context, String queryTmpl, Set<String> baseTypes, boolean filterOnDerived) throws ENOVersioningCoreException {

        String baseTypesString = String.join(",", baseTypes);
        //kindof[VPMReference,Document, ModeledObject etc ] == True && custom = True && derived in (tab list of basic types : VPMReference,....)
        ENOVersioningQueryBuilder builderQueryType = new ENOVersioningQueryBuilder();
        // For base types X and Y this builds (kindof[X,Y]=="TRUE") and (package.custom=="TRUE"),
        // with (derived matchlist 'X,Y' ',') appended when filterOnDerived is set; the order of X
        // and Y follows the set's iteration.
        builderQueryType.whereExpr(ExprOp.EQ, "kindof[" + baseTypesString + "]", "TRUE").and().whereExpr(ExprOp.EQ, "package.custom", "TRUE");
        if (filterOnDerived) {
            builderQueryType.and().whereExprMatchList("derived", new ArrayList<>(baseTypes));
        }
        String where = builderQueryType.getWhereExpression();
        MQLRequest request = new MQLRequest(context, queryTmpl, List.of(where));
        request.run();
        if (!request.isSuccessfull()) {
            // A failed MQL request stops the constructor with the request's NLS key.
            throw new ENOVersioningCoreException(request.getNlsKey());
        }
        String types = request.getResult().trim();

        // One type name per line; an empty trimmed result splits to a single empty string, which
        // the types.isEmpty() check turns into an empty list.
        String[] baseCustomTypes = types.split("\n");
        if (types.isEmpty() || baseCustomTypes == null || baseCustomTypes.length == 0) {
            // no custom types : return empty list ;
            return new ArrayList<>();
        }
        // Arrays.asList gives a fixed-size list; the constructor only reads it through addAll.
        return Arrays.asList(baseCustomTypes);
    }

}
