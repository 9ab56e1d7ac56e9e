/*
 * Stand-in for the PLM platform's lightweight creation template: the knowledge object that stands for a business
 * object to create (its type's template, by id), whose name, policy, values and interfaces are set before it is
 * created. The stand-in keeps them in memory.
 */
package com.lanvebex.i3dx.lwc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInstanceAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import matrix.db.BusinessInterface;
import matrix.db.Context;
import matrix.util.MatrixException;

public class LWCTemplate extends KweInstanceAdapter {

    private final String id;
    private final Map<String, IKweValue> values = new LinkedHashMap<>();
    private final List<String> interfaces = new ArrayList<>();
    private String name;
    private String policy;

    public LWCTemplate(Context context, String id) throws Exception {
        super(context);
        this.id = id;
    }

    /** The type of the template; the stand-in's knowledge dictionary has none. */
    @Override
    protected IKweType getTypeInternal() {
        return null;
    }

    @Override
    protected IKweType[] listSupportedTypesInternal() {
        return new IKweType[0];
    }

    /** The value of that name as set (name and policy as set by their setters); none where it is not set. */
    @Override
    protected IKweValue getValueInternal(Object context, String attribute) {
        if (attribute.equals("name") && name != null) {
            return KweInterfacesServices.getKweValueFactory().createString(context, name);
        }
        if (attribute.equals("policy") && policy != null) {
            return KweInterfacesServices.getKweValueFactory().createString(context, policy);
        }
        return values.get(attribute);
    }

    /** Sets the value of that name: 0, it is set. */
    @Override
    protected int setValueInternal(Object context, String attribute, IKweValue value) {
        values.put(attribute, value);
        return 0;
    }

    /** Adds the interface to the object to create. */
    public void addBusinessInterface(Context context, BusinessInterface businessInterface) throws MatrixException {
        interfaces.add(businessInterface.getName());
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Creates the business object of the template and answers its id; the stand-in's templates know no type (the
     * knowledge dictionary has none), so none can be made.
     */
    public String doCreate() throws Exception {
        throw new MatrixException("The stand-in's creation templates know no type: template '" + id + "' cannot create an object");
    }


    /** Sets the values of the object to create from the attributes (each as its text). */
    public void setAttributes(Context context, matrix.db.AttributeList attributes) throws MatrixException {
        for (matrix.db.Attribute attribute : attributes) {
            values.put(attribute.getName(), KweInterfacesServices.getKweValueFactory().createString(context, attribute.getValue()));
        }
    }
}
