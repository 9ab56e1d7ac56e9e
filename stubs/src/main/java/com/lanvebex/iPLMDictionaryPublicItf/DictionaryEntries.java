/*
 * Stand-in for the PLM platform's data dictionary entries, on the store's schema: the attributes are those the store
 * declares (Store.addAttribute, by full name OWNER.NAME), plus those every class inherits from the dictionary's roots:
 * PLMEntity (V_Name, V_description) for the types and PLMInstance (PLM_ExternalID, V_description) for the relationships.
 */
package com.lanvebex.iPLMDictionaryPublicItf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;

final class DictionaryEntries {

    static final String ENTITY_ROOT = "PLMEntity";
    static final String INSTANCE_ROOT = "PLMInstance";
    /**
     * Whether the interface is an enterprise extension (named XP_TYPE_Ext, as 339's ENOXERKernelTools.isEnterpriseExtension
     * reads them), which is in the deployment package (IPLMDictionary.DEPLOYMENT_PACKAGE); the other interfaces are in none.
     */
    static boolean isEnterpriseExtension(String name) {
        return name.startsWith("XP_") && name.endsWith("_Ext");
    }

    private DictionaryEntries() {
    }

    private static List<String> rootAttributes(String root) {
        return root.equals(ENTITY_ROOT) ? List.of("V_Name", "V_description") : List.of("PLM_ExternalID", "V_description");
    }

    /** The attribute of that full name that the store declares; null where it declares none. */
    static IPLMDictionaryPublicAttributeItf declared(String fullName) {
        String primitive = Store.get().attributes().get(fullName);
        return primitive == null ? null : new Attribute(fullName, primitive);
    }

    /** A class (type or relationship) under its root. */
    static class Class implements IPLMDictionaryPublicClassItf {
        private final String name;
        private final String root;

        Class(String name, String root) {
            this.name = name;
            this.root = root;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public IPLMDictionaryPublicAttributeItf getAttribute(Context context, String attribute) {
            if (rootAttributes(root).contains(attribute)) {
                return new Attribute(root + "." + attribute, "String");
            }
            return declared(name + "." + attribute);
        }

        /** The class of the parent type in the store's schema; null for a top type. */
        @Override
        public IPLMDictionaryPublicEntityItf getParent(Context context) {
            String parent = Store.get().parentType(name);
            return parent == null || parent.isEmpty() ? null : new Class(parent, root);
        }

        /** The classes of the types the store's schema derives directly from this one. */
        @Override
        public List<IPLMDictionaryPublicEntityItf> getChildren(Context context) {
            List<IPLMDictionaryPublicEntityItf> children = new ArrayList<>();
            for (Map.Entry<String, String> type : Store.get().types().entrySet()) {
                if (name.equals(type.getValue())) {
                    children.add(new Class(type.getKey(), root));
                }
            }
            return children;
        }

        /** The store's schema does not tell the platform's types from the customer's: none is taken as delivered. */
        @Override
        public boolean isOOTB(Context context) {
            return false;
        }

        /** The store's schema declares no public resources. */
        @Override
        public String getPublicResourceURI(Context context) {
            return null;
        }

        /** The interfaces that the schema adds for the type. */
        @Override
        public List<IPLMDictionaryPublicInterfaceItf> getExtendingInterfaces(Context context, boolean inherited) {
            List<IPLMDictionaryPublicInterfaceItf> interfaces = new ArrayList<>();
            for (String itf : Store.get().interfacesFor(name)) {
                interfaces.add(new Interface(itf));
            }
            return interfaces;
        }

        @Override
        public List<IPLMDictionaryPublicAttributeItf> getAttributes(Context context, boolean inherited) {
            List<IPLMDictionaryPublicAttributeItf> attributes = new ArrayList<>();
            if (inherited) {
                rootAttributes(root).forEach(attribute -> attributes.add(new Attribute(root + "." + attribute, "String")));
            }
            for (Map.Entry<String, String> attribute : Store.get().attributes().entrySet()) {
                if (attribute.getKey().startsWith(name + ".")) {
                    attributes.add(new Attribute(attribute.getKey(), attribute.getValue()));
                }
            }
            return attributes;
        }
    }


    /** A relationship's class under its root. */
    static final class RelationClass extends Class implements IPLMDictionaryPublicRelationClassItf {

        RelationClass(String name, String root) {
            super(name, root);
        }
    }
    /** An interface of the store's schema. */
    static final class Interface implements IPLMDictionaryPublicInterfaceItf {
        private final String name;

        Interface(String name) {
            this.name = name;
        }

        @Override
        public IPLMDictionaryPublicAttributeItf getAttribute(Context context, String attribute) {
            return declared(name + "." + attribute);
        }

        @Override
        public String getName() {
            return name;
        }

        /** As for the classes: none is taken as delivered. */
        @Override
        public boolean isOOTB(Context context) {
            return false;
        }

        /** An enterprise extension's package is the deployment package; the others are in none. */
        @Override
        public String getPackageName(Context context) {
            return isEnterpriseExtension(name) ? com.lanvebex.iPLMDictionaryUnification.IPLMDictionary.DEPLOYMENT_PACKAGE : null;
        }

        /** An enterprise extension is the deployment's, no customization; the others are (none is delivered). */
        @Override
        public boolean isCusto(Context context) {
            return !isEnterpriseExtension(name);
        }

        /** The attributes that the schema declares for the interface (OWNER.NAME). */
        @Override
        public List<IPLMDictionaryPublicAttributeItf> getAttributes(Context context, boolean inherited) {
            List<IPLMDictionaryPublicAttributeItf> attributes = new ArrayList<>();
            for (Map.Entry<String, String> attribute : Store.get().attributes().entrySet()) {
                if (attribute.getKey().startsWith(name + ".")) {
                    attributes.add(new Attribute(attribute.getKey(), attribute.getValue()));
                }
            }
            return attributes;
        }
    }

    /** An attribute, equal to any other entry of the same full name. */
    static final class Attribute implements IPLMDictionaryPublicAttributeItf {
        private final String fullName;
        private final String primitive;

        Attribute(String fullName, String primitive) {
            this.fullName = fullName;
            this.primitive = primitive;
        }

        @Override
        public String getPrimitive(Context context) {
            return primitive;
        }

        @Override
        public String getFullName(Context context) {
            return fullName;
        }

        @Override
        public String getName() {
            return fullName;
        }

        /** The full name, under which the store keeps the attribute's value. */
        @Override
        public String toString() {
            return fullName;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Attribute && ((Attribute) other).fullName.equals(fullName);
        }

        @Override
        public int hashCode() {
            return fullName.hashCode();
        }
    }
}
