/*
 * Turns an expand result, a tree of alternating business and relationship nodes, into three
 * ordered JSON lists: one object per business, one per relationship and one per root-to-leaf path.
 * buildExpandJsonData walks the tree depth-first through visitBusNodeByTreeOrder and
 * visitRelNodeByTreeOrder, taking each business's child relationships in ascending spec.TreeOrder.
 * A ReqExpandTreeVisitor records the nodes in first-visit order and keeps a stack of physical ids
 * for the current path. When the walk leaves a leaf business, the visitor copies that stack as one
 * finished path. After the walk, buildBusCAAResource, buildRelCAAResource and
 * buildPathsJsonObjectList map the collected data to JSON builders.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.common;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.requirements.expand.ReqBusExpandNode;
import com.lanvebex.requirements.expand.ReqRelExpandNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsreqExpandHelpers {

    /**
     * All the static methods share this logger: trace logs each child's tree order and each
     * relationship built, and debug logs each business built.
     */
    private static XLogger _log = XLoggerFactory.getXLogger("ENORequirementsERServices");

    /**
     * The three lists come from a single walk: businesses and relationships in preorder, and paths
     * in the order their leaf businesses were left.
     */
    public static record CAAReqOrderedExpandData(List<ENOXJsonObjectBuilder> busJsonList, List<ENOXJsonObjectBuilder> relJsonList, List<ENOXJsonObjectBuilder> pathsJsonList) {}

    /**
     * Build expand JSON data response according to tree order
     * 
     * @param expandNode the root node of the expand
     */
    public static CAAReqOrderedExpandData buildExpandJsonData(ReqBusExpandNode expandNode) {

        // A null root fails here with NullPointerException before any node is visited.
        Objects.requireNonNull(expandNode);

        // Each call needs a fresh visitor because the visitor keeps a mutable path stack and
        // collections, and a reused one would mix data from different trees.
        ReqExpandTreeVisitor visitor = new ReqExpandTreeVisitor();
        // The boolean result is ignored because every accept method of this visitor returns true,
        // so the walk always reaches the end of the tree.
        visitBusNodeByTreeOrder(expandNode, visitor);

        ExpandTreeRecord exTreeData = visitor.getCollectedData();

        List<ENOXJsonObjectBuilder> busJsonList = new ArrayList<>();
        List<ENOXJsonObjectBuilder> relJsonList = new ArrayList<>();
        List<ENOXJsonObjectBuilder> pathsJsonList = new ArrayList<>();

        // Iterating the LinkedHashSet keeps preorder, so a parent business comes before its
        // descendants in busJsonList.
        for (ReqBusExpandNode busNode : exTreeData.busLinkedHashSet()) {
            busJsonList.add(buildBusCAAResource(busNode));
        }

        for (ReqRelExpandNode relNode : exTreeData.relLinkedHashSet()) {
            relJsonList.add(buildRelCAAResource(relNode));
        }

        // This replaces the list created above. For a root R with child relationships relA (tree
        // order 1) and relB (tree order 2) leading to leaves A and B, the result is [R, relA, A]
        // and then [R, relB, B].
        pathsJsonList = buildPathsJsonObjectList(exTreeData.paths());

        return new CAAReqOrderedExpandData(busJsonList, relJsonList, pathsJsonList);
    }

    /**
    * 
    * @param busLinkedHashSet the collected businesses in tree order
    * @param relLinkedHashSet the relship businesses in tree order
    */
    private static record ExpandTreeRecord(LinkedHashSet<ReqBusExpandNode> busLinkedHashSet,
                                           LinkedHashSet<ReqRelExpandNode> relLinkedHashSet,
                                           Collection<List<String>> paths) {}

    /**
     *  Complete Tree Visitor tracking PRE and POST functions
     */
    private static class ReqExpandTreeVisitor {

        /**
         * These insertion-ordered sets keep the order of first visit, and a node equal to one
         * already held is not added a second time.
         */
        private LinkedHashSet<ReqBusExpandNode> busLinkedHashSet = new LinkedHashSet<>();
        private LinkedHashSet<ReqRelExpandNode> relLinkedHashSet = new LinkedHashSet<>();

        /**
         * This stack holds the physical ids from the root down to the node being visited. Each
         * acceptPRE pushes an id and each acceptPOST pops one, so the stack is empty again after
         * the root's acceptPOST.
         */
        private List<String> currentPath = new ArrayList<>();
        /**
         * Each entry is an independent copy of currentPath, taken when a leaf business is
         * finished.
         */
        private Collection<List<String>> paths = new ArrayList<>();

        public boolean acceptPRE(ReqBusExpandNode node) {
            busLinkedHashSet.add(node);
            currentPath.add(node.getPhysicalId());
            return true;
        }

        public boolean acceptPOST(ReqBusExpandNode node) {
            // a leaf node ends a path: record a copy of the current path
            if (node.getChildRelNodes().isEmpty()) 
                paths.add(new ArrayList<>(currentPath));
            
            // The pop comes after the copy so that the leaf's own id is part of its path. A POST
            // call without a matching PRE would throw IndexOutOfBoundsException on the empty list.
            currentPath.remove(currentPath.size()-1);
            return true;
        }

        /**
         * Relationship ids also go on the stack, so a path alternates business and relationship
         * ids and starts and ends with a business.
         */
        public boolean acceptPRE(ReqRelExpandNode node) {
            relLinkedHashSet.add(node);
            currentPath.add(node.getPhysicalId());
            return true;
        }
        /**
         * A relationship never ends a path, so this only pops the id that its acceptPRE pushed.
         */
        public boolean acceptPOST(ReqRelExpandNode node) {
            currentPath.remove(currentPath.size()-1);
            return true;
        }

        /**
         * The record holds the live collections rather than copies, so call this only after the
         * walk has finished.
         */
        public ExpandTreeRecord getCollectedData() {
            return new ExpandTreeRecord(busLinkedHashSet, relLinkedHashSet, paths);
        }
        
    }

    /**
     * The walk visits a business in pre-order and post-order around its sorted children, and
     * returns false at once, skipping the remaining siblings, when any accept call refuses.
     */
    private static boolean visitBusNodeByTreeOrder(ReqBusExpandNode node,ReqExpandTreeVisitor visitor) {
        
        if (!visitor.acceptPRE(node))
            return false;

        // Children are sorted by tree order parsed as a double, so 2 comes before 10, whereas a
        // string sort would put 10 first. A missing value makes Optional.get throw
        // NoSuchElementException, and a non-numeric one throws NumberFormatException, which stops
        // the whole expand. The sort works on a stream copy and leaves the node's own child
        // collection unchanged.
        for (ReqRelExpandNode relNode : node.getChildRelNodes().stream()
            .sorted(Comparator.comparing((ReqRelExpandNode childRelNode) -> Double.parseDouble(childRelNode.getStringValue(dsreqConstants.RELKEY_TREEORDER).get())))
                .collect(Collectors.toList())) {

            // The tree order is looked up again here only for the log message.
            _log.trace("dsreqExpandHelpers.visitBusNodeByTreeOrder - pid : {} - currentTreeOrder : {}",relNode.getPhysicalId(),relNode.getStringValue(dsreqConstants.RELKEY_TREEORDER).get());
                if (!visitRelNodeByTreeOrder(relNode, visitor))
                    return false;
            }

        // The post-order step runs after all children have been visited, and this is when the
        // visitor records a leaf path and pops the stack.
        if (!visitor.acceptPOST(node))
            return false;
        
        return true;
    }

    /**
     * A relationship has a single child business, which is visited between the relationship's PRE
     * and POST calls.
     */
    private static boolean visitRelNodeByTreeOrder(ReqRelExpandNode node,ReqExpandTreeVisitor visitor) {
        if (!visitor.acceptPRE(node))
            return false;

        if (!visitBusNodeByTreeOrder(node.getChildBusNode(), visitor)) {
            return false;
        }

        if (!visitor.acceptPOST(node))
            return false;
        
        return true;
    }

    // Build Expand Business resource
    private static ENOXJsonObjectBuilder buildBusCAAResource(ReqBusExpandNode node) {
        // id and type are always written. Every other field is added only when the node holds a
        // value for its key, so an absent attribute is left out of the JSON rather than written as
        // null.
        ENOXJsonObjectBuilder busJsonBuilder = new ENOXJsonObjectBuilder();
        busJsonBuilder.add("id", node.getPhysicalId());
        busJsonBuilder.add("type", node.getType());
        _log.debug("dsreqExpandHelpers.buildBusCAAResource - busExpandNode - busPid : {} - busType : {}", node.getPhysicalId(), node.getType());

        if(node.getStringValue(dsreqConstants.BUSKEY_LABEL).isPresent())
            busJsonBuilder.add("label", node.getStringValue(dsreqConstants.BUSKEY_LABEL).get());

        if(node.getStringValue(dsreqConstants.BUSKEY_REVISION).isPresent())
	        busJsonBuilder.add("revision", node.getStringValue(dsreqConstants.BUSKEY_REVISION).get());

        // The ds6w:refinedInto value is written under the JSON name redefinedinto.
        if(node.getStringValue(dsreqConstants.BUSKEY_REDEFINED_INTO).isPresent())
	        busJsonBuilder.add("redefinedinto", node.getStringValue(dsreqConstants.BUSKEY_REDEFINED_INTO).get());

        if(node.getStringValue(dsreqConstants.BUSKEY_COVERS).isPresent())
            busJsonBuilder.add("covers", node.getStringValue(dsreqConstants.BUSKEY_COVERS).get());

        if(node.getStringValue(dsreqConstants.BUSKEY_PLMPARAM_VALUE).isPresent())
            busJsonBuilder.add("value", node.getStringValue(dsreqConstants.BUSKEY_PLMPARAM_VALUE).get());

        if(node.getStringValue(dsreqConstants.BUSKEY_PLMPARAM_MAX).isPresent())
            busJsonBuilder.add("max", node.getStringValue(dsreqConstants.BUSKEY_PLMPARAM_MAX).get());

        if(node.getStringValue(dsreqConstants.BUSKEY_PLMPARAM_MIN).isPresent())
            busJsonBuilder.add("min", node.getStringValue(dsreqConstants.BUSKEY_PLMPARAM_MIN).get());

        if(node.getStringValue(dsreqConstants.BUSKEY_PLMPARAM_DISPLAY_UNIT).isPresent())
            busJsonBuilder.add("displayunit", node.getStringValue(dsreqConstants.BUSKEY_PLMPARAM_DISPLAY_UNIT).get());
        
        if(node.getStringValue(dsreqConstants.BUSKEY_PLMPARAM_ITF).isPresent())
            busJsonBuilder.add("itf", node.getStringValue(dsreqConstants.BUSKEY_PLMPARAM_ITF).get());
        
        if(node.getStringValue(dsreqConstants.BUSKEY_PLMPARAM_MIN_RANGE).isPresent())
            busJsonBuilder.add("minrange", node.getStringValue(dsreqConstants.BUSKEY_PLMPARAM_MIN_RANGE).get());
        
        if(node.getStringValue(dsreqConstants.BUSKEY_PLMPARAM_MAX_RANGE).isPresent())
            busJsonBuilder.add("maxrange", node.getStringValue(dsreqConstants.BUSKEY_PLMPARAM_MAX_RANGE).get());

        if(node.getStringValue(dsreqConstants.BUSKEY_STATUS).isPresent())
            busJsonBuilder.add("status",node.getStringValue(dsreqConstants.BUSKEY_STATUS).get());

        if(node.getStringValue(dsreqConstants.BUSKEY_PRIORITY).isPresent())
            busJsonBuilder.add("priority",node.getStringValue(dsreqConstants.BUSKEY_PRIORITY).get());
        
        if(node.getStringValue(dsreqConstants.BUSKEY_DIFFICULTY).isPresent())
            busJsonBuilder.add("difficulty",node.getStringValue(dsreqConstants.BUSKEY_DIFFICULTY).get());

        if(node.getStringValue(dsreqConstants.BUSKEY_IMPORTANCE).isPresent())
            busJsonBuilder.add("importance",node.getStringValue(dsreqConstants.BUSKEY_IMPORTANCE).get());
        
        if(node.getStringValue(dsreqConstants.BUSKEY_CLASSIFICATION).isPresent())
            busJsonBuilder.add("classification",node.getStringValue(dsreqConstants.BUSKEY_CLASSIFICATION).get());

        if(node.getStringValue(dsreqConstants.BUSKEY_RESERVED).isPresent())
            busJsonBuilder.add("reserved",node.getStringValue(dsreqConstants.BUSKEY_RESERVED).get());
        
        if(node.getStringValue(dsreqConstants.BUSKEY_RESPONSIBLE).isPresent())
            busJsonBuilder.add("responsible",node.getStringValue(dsreqConstants.BUSKEY_RESPONSIBLE).get());
        
        if(node.getStringValue(dsreqConstants.BUSKEY_PROJECT).isPresent())
            busJsonBuilder.add("project",node.getStringValue(dsreqConstants.BUSKEY_PROJECT).get());
        
        // ds6w:organizationResponsible is written under the shorter name organization.
        if(node.getStringValue(dsreqConstants.BUSKEY_ORG_RESP).isPresent())
            busJsonBuilder.add("organization",node.getStringValue(dsreqConstants.BUSKEY_ORG_RESP).get());
    
        if(node.getStringValue(dsreqConstants.BUSKEY_MODIFIED).isPresent())
            busJsonBuilder.add("modified",node.getStringValue(dsreqConstants.BUSKEY_MODIFIED).get());

        if(node.getStringValue(dsreqConstants.BUSKEY_ISLASTREV).isPresent())
            busJsonBuilder.add("islastrevision",node.getStringValue(dsreqConstants.BUSKEY_ISLASTREV).get());

        if(node.getStringValue(dsreqConstants.BUSKEY_IDENTIFIER).isPresent())
            busJsonBuilder.add("identifier",node.getStringValue(dsreqConstants.BUSKEY_IDENTIFIER).get());
        
        if(node.getStringValue(dsreqConstants.BUSKEY_POLICY).isPresent())
            busJsonBuilder.add("policy",node.getStringValue(dsreqConstants.BUSKEY_POLICY).get());
    
        if(node.getStringValue(dsreqConstants.BUSKEY_CESTAMP).isPresent())
            busJsonBuilder.add("cestamp",node.getStringValue(dsreqConstants.BUSKEY_CESTAMP).get());

        if(node.getStringValue(dsreqConstants.BUSKEY_INTERFACE).isPresent())
            busJsonBuilder.add("interface",node.getStringValue(dsreqConstants.BUSKEY_INTERFACE).get());

        if(node.getStringValue(dsreqConstants.BUSCOMPUTEKEY_THUMBNAIL).isPresent())
            busJsonBuilder.add("type_icon_url",node.getStringValue(dsreqConstants.BUSCOMPUTEKEY_THUMBNAIL).get());

        if(node.getStringValue(dsreqConstants.BUSCOMPUTEKEY_ICONS).isPresent())
            busJsonBuilder.add("icons",node.getStringValue(dsreqConstants.BUSCOMPUTEKEY_ICONS).get());

        return busJsonBuilder;
    }

    /**
     * A relationship object carries only id and type, plus businessType when the node holds a
     * value for it.
     */
    private static ENOXJsonObjectBuilder buildRelCAAResource(ReqRelExpandNode node){
        ENOXJsonObjectBuilder relJsonBuilder = new ENOXJsonObjectBuilder();
        relJsonBuilder.add("id", node.getPhysicalId());
        relJsonBuilder.add("type", node.getType());
        _log.trace("dsreqExpandHelpers.buildRelCAAResource - relExpandNode - relPid : {} - relType : {}", node.getPhysicalId(), node.getType());

        if(node.getStringValue(dsreqConstants.RELKEY_BUSINESS_TYPE).isPresent())
            relJsonBuilder.add("businessType", node.getStringValue(dsreqConstants.RELKEY_BUSINESS_TYPE).get());

        return relJsonBuilder;
    }

    // Build paths data response
    private static List<ENOXJsonObjectBuilder> buildPathsJsonObjectList(Collection<List<String>> paths) {
        List<ENOXJsonObjectBuilder> jsonBuilderList = new ArrayList<>();

        // A null or empty collection yields an empty list rather than null.
        if (paths==null || paths.size() <= 0) {
            return jsonBuilderList;
        }
        for (List<String> path : paths) {
            jsonBuilderList.add(buildPathJson(path));
        }

        return jsonBuilderList;
    }

    //Build path object under the 'Path' key
    private static ENOXJsonObjectBuilder buildPathJson(List<String> path) {
		// The outer object holds the array under the Path key, so a null or empty path still
		// yields {"Path": []}.
		ENOXJsonObjectBuilder arraybuilder = new ENOXJsonObjectBuilder();
		ENOXJsonArrayBuilder json = new ENOXJsonArrayBuilder();
        
		if (path != null && path.size() > 0) {
            for (String pathItem : path) {
                json.add(pathItem);
            }
        }
		arraybuilder.add(dsreqConstants.EXPAND_RESPONSE_PATH, json);
		return arraybuilder;
	}
}
