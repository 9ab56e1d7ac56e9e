package com.lanvebex.enovia.variant.testServer;

import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator._CommonRulesEditorStub;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.SystemException;

public class TestCommonRulesEditor
       extends _CommonRulesEditorStub {

    //-------------------------------------------------------------------------
    //  Instance
    //-------------------------------------------------------------------------
    protected static TestCommonRulesEditor inst;
    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so
     * every caller sees the same rule lists and product tree.
     */
    public static TestCommonRulesEditor getInstance() {
        if (inst == null) {
            inst = new TestCommonRulesEditor();
        }
        return inst;
    }
    /**
     * Protected so that outside code goes through getInstance, while subclasses can still
     * construct.
     */
    protected TestCommonRulesEditor() {}

    /**
     * Inclusion rules. While this is empty, getInclusionRules fills it with the five defaults, so
     * emptying it by deletes brings the defaults back on the next read.
     */
    Vector incRulesV = new Vector(10);
    /**
     * Package rules, refilled by getPackageRules whenever empty, in the same way as incRulesV.
     */
    Vector pkgRulesV = new Vector(10);
    /**
     * Expression spec rules, refilled by getSpecExprRules whenever empty.
     */
    Vector specRulesV = new Vector(10);
    /**
     * Categories searched by getCategoryList, filled once by getCatObjectegories while empty.
     */
    Vector catV = new Vector(10);
    /**
     * Stays null until getProductObjectTree builds the fixed tree; getRoots and packKids start
     * from it.
     */
    ProductObject productTreeRoot;

    //-------------------------------------------------------------------------
    //  Data creation methods
    //-------------------------------------------------------------------------
    protected void createInclusions() {
        // Inclusion [n] receives n specs, so Inclusion [0] has none and Inclusion [4] has Spec[0]
        // to Spec[3].
        for (int n=0; n<5; n++) {
            String name = "Inclusion ["+n+"]";
            InclRuleObject incl = new InclRuleObject(name);
            incRulesV.addElement(incl);
            addSpecs(incl, n);
        }
    }

    /**
     * Mirrors createInclusions for packages: Package [n] gets n specs.
     */
    protected void createPackages() {
        for (int n=0; n<5; n++) {
            String name = "Package ["+n+"]";
            PkgRuleObject pkg = new PkgRuleObject(name);
            pkgRulesV.addElement(pkg);
            addSpecs(pkg, n);
        }
    }

    /**
     * Expression rules get no specs, since addSpecs would only log an error for this rule type.
     */
    protected void createSpecExpressions() {
        for (int n=0; n<5; n++) {
            String name = "SpecRule ["+n+"]";
            SpecRuleObject spec = new SpecRuleObject(name);
            specRulesV.addElement(spec);
        }
    }

    /**
     * Puts level specs on one rule, all sharing a single new CatObject. For example, level 3
     * yields Spec[0], Spec[1] and Spec[2] under one category. Level 0 returns before any category
     * is made.
     */
    protected void addSpecs(RuleObject rule, int level) {
        if (level == 0) {
            return;
        }

        // The category ID is built from ObjectTable's object count at this moment rather than from
        // the rule's name.
        String ccID = "CatObject--" + ObjectTable.getObjectCount();

        CatObject cc = new CatObject(ccID);
        for (int n=0; n<level; n++) {
            String name = "Spec[" + n + "]";
            SpecObject spec = new SpecObject(cc, name);
            // Only inclusion and package rules can hold specs; the type test runs once per spec
            // inside the loop.
            if (rule instanceof InclRuleObject) {
                ((InclRuleObject) rule).addSpec(spec);
            } else if (rule instanceof PkgRuleObject) {
                ((PkgRuleObject) rule).addSpec(spec);
            } else {
                // Logs a stack trace without throwing, so the loop goes on and the message repeats
                // once per spec. The spec object has still been constructed with cc.
                String msg = "ERROR! Cannot add specs to rule type: " +
                       rule.getClass().getName();
                (new Exception(msg)).printStackTrace();
            }
        }
    }

    /**
     * Builds ten categories, with CatObject[n] given n+2 specs. For example, CatObject[0] gets 2
     * specs and CatObject[9] gets 11. The addSpecs call below resolves to the CatObject overload
     * because cc's static type is CatObject.
     */
    protected void createCatObjectegories() {
        for (int n=0; n<10; n++) {
            String name = "CatObject[" + n + "]";
            CatObject cc = new CatObject(name);
            cc.setDesc("Description -- " + n);
            addSpecs(cc, n+2);
            catV.addElement(cc);
        }
    }

    /**
     * The new specs are not stored in any list here; each is only handed cc when it is
     * constructed, and getSpecificationList later reads them back through cc.getChildren().
     */
    protected void addSpecs(CatObject cc, int level) {
        for (int n=0; n<level; n++) {
            String name = "Spec[" + n + "]";
            SpecObject spec = new SpecObject(cc, name);
            spec.setDesc("Description " + n);
        }
    }

    /**
     * Builds the tree ROOT_ID -> {PRC01, PC01, PC02, PC03}, PC01 -> {PRC02, PRC03}, PC03 -> {PC04,
     * PRC06} and PC04 -> {PRC04, PRC05}. The getChildAt indexes below rely on children keeping the
     * order in which they were added.
     */
    protected void createProductObjectTree() {
        String UUID = "ROOT_ID";
        String type = "ROOT_TYPE";
        this.productTreeRoot = new ProductObject(UUID, type);
        ProductObject parent = productTreeRoot;

        UUID = "PRC01";
        type = "ENOVIA_VPMProductRootClass";
        parent.add(new ProductObject(UUID, type));

        UUID = "PC01";
        type = "ENOVIA_VPMProductClass";
        parent.add(new ProductObject(UUID, type));
        UUID = "PC02";
        type = "ENOVIA_VPMProductClass";
        parent.add(new ProductObject(UUID, type));
        UUID = "PC03";
        type = "ENOVIA_VPMProductClass";
        parent.add(new ProductObject(UUID, type));

        // Index 1 is PC01, the second child added under the root.
        parent = productTreeRoot.getChildAt(1);

            UUID = "PRC02";
            type = "ENOVIA_VPMProductRootClass";
            parent.add(new ProductObject(UUID, type));
            UUID = "PRC03";
            type = "ENOVIA_VPMProductRootClass";
            parent.add(new ProductObject(UUID, type));

        // Index 3 is PC03, the last root child.
        parent = productTreeRoot.getChildAt(3);

        UUID = "PC04";
        type = "ENOVIA_VPMProductClass";
        parent.add(new ProductObject(UUID, type));
            UUID = "PRC06";
            type = "ENOVIA_VPMProductRootClass";
            parent.add(new ProductObject(UUID, type));
        // Child 0 of PC03 is PC04, so this must run after PC04 is added above.
        parent = productTreeRoot.getChildAt(3).getChildAt(0);
        UUID = "PRC04";
        type = "ENOVIA_VPMProductRootClass";
        parent.add(new ProductObject(UUID, type));
        UUID = "PRC05";
        type = "ENOVIA_VPMProductRootClass";
        parent.add(new ProductObject(UUID, type));
    }

    //-------------------------------------------------------------------------
    //  Data access methods
    //-------------------------------------------------------------------------
    protected Vector getInclusionRules() {
        // Builds the defaults on an empty list, so an add to an empty list first restores the five
        // defaults and then appends.
        if (incRulesV.size() == 0) {
            createInclusions();
        }
        return incRulesV;
    }

    protected Vector getPackageRules() {
        if (pkgRulesV.size() == 0) {
            createPackages();
        }
        return pkgRulesV;
    }

    protected Vector getSpecExprRules() {
        if (specRulesV.size() == 0) {
            createSpecExpressions();
        }
        return specRulesV;
    }

    protected Vector getCatObjectegories() {
        if (catV.size() == 0) {
            createCatObjectegories();
        }
        return catV;
    }

    /**
     * Null here means the tree has not been built yet; after the first build the same root is
     * returned every time.
     */
    protected ProductObject getProductObjectTree() {
        if (productTreeRoot == null) {
            createProductObjectTree();
        }
        return productTreeRoot;
    }

    //-------------------------------------------------------------------------
    //  Interface methods
    //-------------------------------------------------------------------------
    public XNode[] getList(XNode[] input) 
            throws VPMServerException, SystemException {
        // Unlike most calls here, this one reads input[0] and its first Node, not the last; an
        // empty input array fails at this line.
        XNode mySelf = input[0];
        Node dataNode = mySelf.Nodes[0];
        XNode[] result;

        // check node type
        Vector data = null;
        // The Type of the node chooses which rule list is returned; any other type is rejected.
        if ("ENOVIA_INCLUSIONSPEC".equals(dataNode.Type)) {
            data = getInclusionRules();
        } else if ("ENOVIA_PACKAGE".equals(dataNode.Type)) {
            data = getPackageRules();
        } else if ("ENOVIA_EXPRESSIONSPEC".equals(dataNode.Type)) {
            data = getSpecExprRules();
        } else {
            // Printed as well as thrown, so the message also shows in this test server's console.
            String msg = "ERROR! unknown query type: " + dataNode.Type;
            System.out.println(msg);
            throw new RuntimeException(msg);
        }

        // Result order follows list order, so the five defaults come before any rules added later.
        int count = data.size();
        result = new XNode[count];
        for (int n=0; n<count; n++) {
            RuleObject obj = (RuleObject) data.elementAt(n);
            result[n] = obj.getXNode();
        }

        return result;
    }

    //-------------------------------------------------------------------------
    //  addList(XNode[] input)
    //-------------------------------------------------------------------------
    public XNode[] addList(XNode[] input) 
            throws VPMServerException, SystemException {
        // One result per input item, in input order.
        XNode[] result = new XNode[input.length];
        XNode item;
        Node dataNode;
        String id;
        for (int n=0; n<input.length; n++) {
            item = input[n];

            // There should ALWAYS be at least a context node
            dataNode = item.Nodes[item.Nodes.length-1];
            // ID is required. If it is missing, the call throws, but rules created for earlier
            // items in this same call are already in their lists.
            id = NodeUtilities.getStringValue(dataNode, "ID");
            if (id == null) {
                String msg = "ERROR! missing required field: " +
                        "ID";
                System.out.println(msg);
                throw new RuntimeException(msg);
            }

            if ("ENOVIA_INCLUSIONSPEC".equals(dataNode.Type)) {
                InclRuleObject rule;

                // The given ID becomes the constructor argument, the same slot the defaults fill
                // with names such as "Inclusion [0]".
                rule = new InclRuleObject(id);
                // Adding through the getter rather than the field makes sure the defaults exist
                // first. Otherwise this rule would make the list non-empty and stop the defaults
                // from ever being built.
                getInclusionRules().addElement(rule);
                
                // DESCRIPTION is optional, and whatever getStringValue returns for it is passed on
                // as it is.
                rule.setDesc(NodeUtilities.getStringValue(dataNode, "DESCRIPTION"));

                result[n] = rule.getXNode();
            } else if ("ENOVIA_PACKAGE".equals(dataNode.Type)) {
                PkgRuleObject rule;

                rule = new PkgRuleObject(id);
                getPackageRules().addElement(rule);
                
                rule.setDesc(NodeUtilities.getStringValue(dataNode, "DESCRIPTION"));

                result[n] = rule.getXNode();
            } else if ("ENOVIA_EXPRESSIONSPEC".equals(dataNode.Type)) {
                SpecRuleObject rule;
                rule = new SpecRuleObject(id);
                getSpecExprRules().addElement(rule);
                
                rule.setDesc(NodeUtilities.getStringValue(dataNode, "DESCRIPTION"));

                result[n] = rule.getXNode();
            } else {
                String msg = "ERROR! unknown type: " + dataNode.Type;
                System.out.println(msg);
                throw new RuntimeException(msg);
            }
        }

        return result;
    }

    //-------------------------------------------------------------------------
    //  modifyList(XNode[] input)
    //-------------------------------------------------------------------------
    public XNode[] modifyList(XNode[] input) 
            throws VPMServerException, SystemException {
        XNode[] result = new XNode[input.length];
        XNode item;
        Node dataNode;
        RuleObject rule;
        for (int n=0; n<input.length; n++) {
            item = input[n];

            // There should ALWAYS be at least a context node
            dataNode = item.Nodes[item.Nodes.length-1];
            // The UUID must map to a rule in ObjectTable; a mapped object of another type fails at
            // the cast.
            rule = (RuleObject) ObjectTable.getObject(dataNode.UUID);
            if (rule == null) {
                String msg = "ERROR! object not found";
                System.out.println(msg);
                throw new RuntimeException(msg);
            }

            // The rule is handed the whole XNode, context Nodes included, and applies the changes
            // itself.
            rule.update(item);

            result[n] = rule.getXNode();
        }

        return result;
    }

    //-------------------------------------------------------------------------
    //  deleteList(XNode[] input)
    //-------------------------------------------------------------------------
    public XNode[] deleteList(XNode[] input) 
            throws VPMServerException, SystemException {
        XNode[] result = new XNode[input.length];
        XNode item;
        Node dataNode;
        RuleObject rule;
        for (int n=0; n<input.length; n++) {
            item = input[n];

            // There should ALWAYS be at least a context node
            dataNode = item.Nodes[item.Nodes.length-1];
            // The object is taken out of ObjectTable before the list check. If the type does not
            // match, the call throws with the object already gone from the table but still in its
            // list.
            rule = (RuleObject) ObjectTable.removeObject(dataNode.UUID);
            if (rule == null) {
                String msg = "ERROR! object not found";
                System.out.println(msg);
                throw new RuntimeException(msg);
            }

            boolean success = false;
            // The list is chosen by the node's Type, not by the object's class. An unknown Type
            // leaves success false and ends in the failure below.
            if ("ENOVIA_INCLUSIONSPEC".equals(dataNode.Type)) {
                success = incRulesV.removeElement(rule);
            } else if ("ENOVIA_PACKAGE".equals(dataNode.Type)) {
                success = pkgRulesV.removeElement(rule);
            } else if ("ENOVIA_EXPRESSIONSPEC".equals(dataNode.Type)) {
                success = specRulesV.removeElement(rule);
            }
            if (!success) {
                String msg = "ERROR! failed to delete object";
                System.out.println(msg);
                throw new RuntimeException(msg);
            }

            // Returns the node of the rule that was just removed.
            result[n] = rule.getXNode();
        }

        return result;
    }

    //-------------------------------------------------------------------------
    //  getAttachList(XNode[] input)
    //-------------------------------------------------------------------------
    public XNode[] getAttachList(XNode[] input) 
            throws VPMServerException, SystemException {

        // There should ALWAYS be at least a context node
        XNode item = input[0];
        // input[0] names the rule; an optional input[1] names a product whose direct children
        // should be examined.
        Node dataNode = item.Nodes[item.Nodes.length-1];
        RuleObject rule = (RuleObject) ObjectTable.getObject(dataNode.UUID);
        if (rule == null) {
            String msg = "ERROR! rule object not found";
            System.out.println(msg);
            throw new RuntimeException(msg);
        }

        ProductObject[] allNodes = rule.getAttachments();
        // A rule with no attachments returns an empty array in either mode.
        if (allNodes == null || allNodes.length == 0) {
            System.out.println("JTS - attachList is null or empty");
            return new XNode[0];
        }

        Vector pkgV = new Vector(10, 5);
        ProductObject pkg;

        // With only the rule given, the result lists only the top-most attachments. For example,
        // if PC03 and PC04 are both attached, only PC03 is listed, because PC04's parent PC03 is
        // attached.
        if (input.length == 1) {
            for (int n=0; n<allNodes.length; n++) {
                pkg = allNodes[n];
                if (!hasAttachedParent(rule, pkg)) {
                    pkgV.addElement(pkg.getXNode());
                }
            }
        } else {
            // With a product given, only its direct children that are themselves attached are
            // listed. For PC03 with PC04 attached, PC04 is listed, but PRC04 below PC04 is not
            // examined.
            item = input[1];
            dataNode = item.Nodes[item.Nodes.length-1];
            ProductObject prod = (ProductObject) ObjectTable.getObject(dataNode.UUID);
            if (prod == null) {
                String msg = "ERROR! product object not found";
                System.out.println(msg);
                throw new RuntimeException(msg);
            }

            int childCount = prod.getChildCount();
            for (int n=0; n<childCount; n++) {
                pkg = prod.getChildAt(n);
                if (rule.isAttached(pkg)) {
                    pkgV.addElement(pkg.getXNode());
                }
            }
        }

        XNode[] result = new XNode[pkgV.size()];
        pkgV.copyInto(result);
        return result;
    }

    /**
     * Walks up through getParent recursively and returns true at the first attached ancestor. It
     * returns false once it passes the root, whose parent is null. The node itself is never
     * tested.
     */
    private boolean hasAttachedParent(RuleObject rule, ProductObject pkg) {

        ProductObject parent = (ProductObject) pkg.getParent();
        if (parent == null) {
            return false;
        } else if (rule.isAttached(parent)) {
            return true;
        } else {
            return hasAttachedParent(rule, parent);
        }
    }

    //-------------------------------------------------------------------------
    //  attachList(XNode[] input)
    //-------------------------------------------------------------------------
    public XNode[] attachList(XNode[] input) 
            throws VPMServerException, SystemException {
        // The input may mix rules and products in any order. Every object is resolved before
        // anything changes, so an unknown or unexpected item aborts the call with no attachments
        // made.
        Vector rulesV = new Vector(input.length);
        Vector pkgsV  = new Vector(input.length);

        XNode item;
        Node dataNode;
        ServerObject obj;
        for (int n=0; n<input.length; n++) {
            item = input[n];
            dataNode = item.Nodes[item.Nodes.length-1];
            obj = ObjectTable.getObject(dataNode.UUID);

            if (obj instanceof RuleObject) {
                rulesV.addElement(obj);
            } else if (obj instanceof ProductObject) {
                pkgsV.addElement(obj);
            } else {
                String msg = "ERROR!";
                if (obj == null) {
                    msg += " object [" + n + "] not found";
                } else {
                    msg += " unexpected object[" + n + "] = " + obj.toString();
                }
                System.out.println(msg);
                throw new RuntimeException(msg);
            }
        }

        // sanity check
        if (rulesV.size() == 0) {
            String msg = "ERROR! no rules found in input sequence!";
            System.out.println(msg);
            throw new RuntimeException(msg);
        }

        // attach
        XNode[] result = new XNode[rulesV.size()];
        // Attaches every product to every rule. For example, 2 rules and 3 products give 6
        // addAttachment calls and a result of 2 rule nodes.
        for (int n=0; n<rulesV.size(); n++) {
            RuleObject rule = (RuleObject) rulesV.elementAt(n);
            for (int m=0; m<pkgsV.size(); m++) {
                ProductObject pkg = (ProductObject) pkgsV.elementAt(m);
                rule.addAttachment(pkg);
            }
            result[n] = rule.getXNode();
        }

        return result;
    }

    //-------------------------------------------------------------------------
    //  detachList(XNode[] input)
    //-------------------------------------------------------------------------
    public XNode[] detachList(XNode[] input) 
            throws VPMServerException, SystemException {

        // Sorts the input into rules and products exactly as attachList does, and fails in the
        // same cases before anything is changed.
        Vector rulesV = new Vector(input.length);
        Vector pkgsV  = new Vector(input.length);

        XNode item;
        Node dataNode;
        ServerObject obj;
        for (int n=0; n<input.length; n++) {
            item = input[n];
            dataNode = item.Nodes[item.Nodes.length-1];
            obj = ObjectTable.getObject(dataNode.UUID);

            if (obj instanceof RuleObject) {
                rulesV.addElement(obj);
            } else if (obj instanceof ProductObject) {
                pkgsV.addElement(obj);
            } else {
                String msg = "ERROR!";
                if (obj == null) {
                    msg += " object [" + n + "] not found";
                } else {
                    msg += " unexpected object[" + n + "] = " + obj.toString();
                }
                System.out.println(msg);
                throw new RuntimeException(msg);
            }
        }

        // sanity check
        if (rulesV.size() == 0) {
            String msg = "ERROR! no rules found in input sequence!";
            System.out.println(msg);
            throw new RuntimeException(msg);
        }

        // detach
        XNode[] result = new XNode[rulesV.size()];
        // Detaches every product from every rule, one result per rule.
        for (int n=0; n<rulesV.size(); n++) {
            RuleObject rule = (RuleObject) rulesV.elementAt(n);
            for (int m=0; m<pkgsV.size(); m++) {
                ProductObject pkg = (ProductObject) pkgsV.elementAt(m);
                // A product that was not attached only produces a warning, and the loop continues.
                if (!rule.removeAttachment(pkg)) {
                    System.out.println("WARNING! ProductObject " +
                            pkg.toString() + " node found in attachList");
                }
            }
            result[n] = rule.getXNode();
        }

        return result;
    }

    //-------------------------------------------------------------------------
    //  getCategoryList(XNode[] input)
    //-------------------------------------------------------------------------
    public XNode[] getCategoryList(XNode[] input) 
            throws VPMServerException, SystemException {

        // Like getList, this reads the first Node of input[0].
        XNode mySelf = input[0];
        Node dataNode = mySelf.Nodes[0];
        // The ID acts as a search pattern. It is trimmed and cut at the first "*", so "ab*cd"
        // becomes "ab" and "*x" becomes "". A missing ID also becomes "".
        String criteria = NodeUtilities.getStringValue(dataNode, "ID");
        if (criteria != null) {
            criteria = criteria.trim();
            int index = criteria.indexOf("*");
            if (index != -1) {
                criteria = criteria.substring(0, index); // left of "*"
            }
        } else {
            criteria = "";
        }

        Vector ccV = getCatObjectegories();
        Vector resultV = new Vector();
        CatObject cat;
        for (int n=0; n<ccV.size(); n++) {
            cat = (CatObject) ccV.elementAt(n);
            // This is a substring match anywhere in the ID, not a prefix match. An empty criteria
            // matches every category, because indexOf("") returns 0.
            if (cat.getID().indexOf(criteria) != -1) {
                resultV.addElement(cat.getXNode());
            }
        }

        XNode[] result = new XNode[resultV.size()];
        resultV.copyInto(result);
        return result;
    }

    //-------------------------------------------------------------------------
    //  getSpecificationList(XNode input)
    //-------------------------------------------------------------------------
    public XNode[] getSpecificationList(XNode input) 
            throws VPMServerException, SystemException {

        // Takes a single XNode; its last Node gives the UUID of a category, an inclusion rule or a
        // package rule.
        XNode item = input;
        Node dataNode = item.Nodes[item.Nodes.length-1];
        Object obj = ObjectTable.getObject(dataNode.UUID);
        if (obj == null) {
            String msg = "ERROR! input object not found";
            System.out.println(msg);
            throw new RuntimeException(msg);
        }

        Enumeration children = null;
        // A category lists its child specs; inclusion and package rules list their own specs. Any
        // other object, an expression rule for example, is rejected.
        if (obj instanceof CatObject) {
            children = ((CatObject) obj).getChildren();
        } else if (obj instanceof InclRuleObject) {
            children = ((InclRuleObject) obj).getSpecs();
        } else if (obj instanceof PkgRuleObject) {
            children = ((PkgRuleObject) obj).getSpecs();
        } else {
           String msg = "ERROR! Unkown input object: " + obj.toString();
            System.out.println(msg);
            throw new RuntimeException(msg);
        }

        Vector resultV = new Vector(10);
        while (children.hasMoreElements()) {
            // Each element of the enumeration is cast to SpecObject, so a child of another type
            // would fail here.
            SpecObject spec = (SpecObject) children.nextElement();
            resultV.addElement(spec.getXNode());
        }

        XNode[] result = new XNode[resultV.size()];
        resultV.copyInto(result);
        return result;
    }

    //-------------------------------------------------------------------------
    //  addIncludedSpecList(XNode[] input)
    //-------------------------------------------------------------------------
    public XNode[] addIncludedSpecList(XNode[] input) 
            throws VPMServerException, SystemException {
        // input[0] is the rule, and input[1] onward are the specs to add to it. The result holds
        // the rule's node first, then one node for each spec in input order.
        int count = input.length;
        Vector resultV = new Vector();

        XNode item = input[0];
        Node dataNode = item.Nodes[item.Nodes.length-1];
        ServerObject rule = ObjectTable.getObject(dataNode.UUID);
        if (rule == null) {
            String msg = "ERROR! input object not found";
            System.out.println(msg);
            throw new RuntimeException(msg);
        }

        // The rule's node is added before the type check, so a rule that is neither a package nor
        // an inclusion still returns its own node, and its specs are ignored without any error.
        resultV.addElement(rule.getXNode());

        if (rule instanceof PkgRuleObject) {
            PkgRuleObject pkg = (PkgRuleObject) rule;
            for (int n=1; n<count; n++) {
                item = input[n];
                dataNode = item.Nodes[item.Nodes.length-1];
                SpecObject spec = (SpecObject) ObjectTable.getObject(dataNode.UUID);

                pkg.addSpec(spec);

                resultV.addElement(spec.getXNode());
            }
        } else if (rule instanceof InclRuleObject) {
            InclRuleObject incl = (InclRuleObject) rule;
            for (int n=1; n<count; n++) {
                item = input[n];
                dataNode = item.Nodes[item.Nodes.length-1];
                SpecObject spec = (SpecObject) ObjectTable.getObject(dataNode.UUID);

                incl.addSpec(spec);

                resultV.addElement(spec.getXNode());
            }
        }

        XNode[] result = new XNode[resultV.size()];
        resultV.copyInto(result);
        return result;
    }

    //-------------------------------------------------------------------------
    //  removeIncludedSpecList(XNode[] input)
    //-------------------------------------------------------------------------
    public XNode[] removeIncludedSpecList(XNode[] input) 
            throws VPMServerException, SystemException {
        // Same layout as addIncludedSpecList, but the rule is checked to be an inclusion or
        // package rule before any spec is touched.
        int count = input.length;

        // input[0] contains the rule to be updated
        XNode item = input[0];
        Node dataNode = item.Nodes[item.Nodes.length-1];
        RuleObject rule = (RuleObject) ObjectTable.getObject(dataNode.UUID);
        if (rule == null) {
            String msg = "ERROR! input rule object not found";
            System.out.println(msg);
            throw new RuntimeException(msg);
        }

        // validate the rule
        boolean isOK = (rule instanceof InclRuleObject ||
                rule instanceof PkgRuleObject);
        if (!isOK) {
            String msg = "ERROR! unexpected rule object [" +
                    rule.getClass().getName() + "]";
            System.out.println(msg);
            throw new RuntimeException(msg);
        }

        // remove specs
        for (int n=1; n<count; n++) {
            item = input[n];
            dataNode = item.Nodes[item.Nodes.length-1];
            SpecObject spec = (SpecObject) ObjectTable.getObject(dataNode.UUID);
            if (spec == null) {
                String msg = "ERROR! specification [" + dataNode.Name + "] not found";
                System.out.println(msg);
                throw new RuntimeException(msg);
            }

            boolean success = false;
            if (rule instanceof InclRuleObject) {
                success = ((InclRuleObject) rule).removeSpec(spec);
            } else if (rule instanceof PkgRuleObject) {
                success = ((PkgRuleObject) rule).removeSpec(spec);
            }
            if (!success) {
                System.out.println("WARNING! SpecObject " + spec.getID() +
                        " not attached to rule");
            }
        }

        // The result always holds just the rule's node, whatever number of specs were listed.
        XNode[] result = new XNode[1];
        result[0] = rule.getXNode();
        return result;
    }

    //-------------------------------------------------------------------------
    //  public saveObject()
    //-------------------------------------------------------------------------
    public NlsXNode[] saveObject()
            throws VPMServerException, SystemException {
        // Nothing is saved; an empty sequence is converted and returned.
        return XNode.convertToNlsXNodeSeq(new XNode[0]);
    }

    //-------------------------------------------------------------------------
    //  public whereUsed(XNode input)
    //-------------------------------------------------------------------------
    public XNode[] whereUsed(XNode input) 
            throws VPMServerException, SystemException {
        // Always throws, so a caller gets an error and not an empty result.
        String msg = "ERROR! Server method \"whereUsed\" not implemented!";
        System.out.println(msg);
        throw new RuntimeException(msg);
    }

    //-------------------------------------------------------------------------
    //  getAllProductObjects()
    //-------------------------------------------------------------------------
    public XNode[] getAllProductObjects()
            throws VPMServerException, SystemException {
        // Always throws, like whereUsed.
        String msg = "ERROR! Server method \"getAllProductObjects\" not implemented!";
        System.out.println(msg);
        throw new RuntimeException(msg);
    }

    //-------------------------------------------------------------------------
    //  getRoots()
    //-------------------------------------------------------------------------
    public XNode[] getRoots() {
        // Returns the children of the ROOT_ID node rather than the node itself, which is PRC01,
        // PC01, PC02 and PC03 for the default tree.
        ProductObject root = getProductObjectTree();
        return packKids(root);
    }

    //-------------------------------------------------------------------------
    //  getChildren(Node parent)
    //-------------------------------------------------------------------------
    public XNode[] getChildren(Node parent) {
        // An unknown UUID is only logged; packKids receives null and returns an empty array
        // instead of failing.
        ProductObject pkg = (ProductObject) ObjectTable.getObject(parent.UUID);
        if (pkg == null) {
            System.out.println("ERROR! ProductObject object not found!");
        }

        return packKids(pkg);
    }

    /**
     * Packs the direct children's nodes in child order. A null pkg gives a count of 0, so the loop
     * never dereferences it.
     */
    private XNode[] packKids(ProductObject pkg) {
        int count = 0;
        if (pkg != null) {
            count = pkg.getChildCount();
        }
        XNode[] kids = new XNode[count];
        ProductObject kid;
        for (int n=0; n<count; n++) {
            kid = pkg.getChildAt(n);
            kids[n] = kid.getXNode();
        }

        return kids;
    }
}
