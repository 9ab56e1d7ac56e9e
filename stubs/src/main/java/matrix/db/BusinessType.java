/* Stand-in for the PLM platform's business type handle (matrix.db.BusinessType): a type of the in-memory Store's schema. */
package matrix.db;

import matrix.util.MatrixException;

public class BusinessType implements DerivableType {

    private final String name;

    public BusinessType(String name, Vault vault) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The type this one derives from, "" for a top type. */
    public String getParent(Context context) throws MatrixException {
        return Store.get().parentType(name);
    }

    /** The policies that govern this type in the store's schema. */
    public PolicyList getPolicies(Context context) throws MatrixException {
        return new PolicyList(Store.get().policies(name));
    }

    /** The types this one derives from, nearest first; empty for a top type. */
    public matrix.util.StringList getParents(Context context) throws MatrixException {
        matrix.util.StringList parents = new matrix.util.StringList();
        for (String parent = Store.get().parentType(name); !parent.isEmpty() && !parents.contains(parent);
                parent = Store.get().parentType(parent)) {
            parents.add(parent);
        }
        return parents;
    }

    /** The types that derive directly from this one in the store's schema. */
    public BusinessTypeList getChildren(Context context) throws MatrixException {
        BusinessTypeList children = new BusinessTypeList();
        Store.get().types().forEach((type, parent) -> {
            if (parent.equals(name)) {
                children.add(new BusinessType(type, null));
            }
        });
        return children;
    }

    /** The policies the context's user may create objects of the type with: the store keeps no access rules, so all of the type's. */
    public java.util.List<Policy> getPoliciesForPerson(Context context) throws MatrixException {
        java.util.List<Policy> policies = new java.util.ArrayList<>();
        for (String policy : Store.get().policies(getName())) {
            policies.add(new Policy(policy));
        }
        return policies;
    }

    /** The attributes the store's schema declares for the type (by full name OWNER.NAME). */
    public AttributeTypeList getAttributeTypes(Context context) throws matrix.util.MatrixException {
        AttributeTypeList types = new AttributeTypeList();
        Store.get().attributes().keySet().stream().filter(n -> n.startsWith(name + "."))
                .forEach(n -> types.add(new AttributeType(n)));
        return types;
    }

    public void open(Context context) throws MatrixException {
    }

    public void close(Context context) throws MatrixException {
    }

    /** The attributes of the type (see the form without the flag); with inherited, those of its parent types too. */
    public AttributeTypeList getAttributeTypes(Context context, boolean inherited) throws matrix.util.MatrixException {
        AttributeTypeList types = getAttributeTypes(context);
        for (String parent = inherited ? Store.get().parentType(name) : null; parent != null && !parent.isEmpty();
                parent = Store.get().parentType(parent)) {
            types.addAll(new BusinessType(parent, null).getAttributeTypes(context));
        }
        return types;
    }
}
