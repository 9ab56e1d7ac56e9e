/* Stand-in for the platform's knowledge-engine proxy of a business object (the object a creation is prepared on). */
package com.lanvebex.i3dx.kwe;

public class I3DXBOProxy implements com.lanvebex.knowledge_itfs.IKweInstance {

    private final Object object;

    public I3DXBOProxy() {
        this(null);
    }

    public I3DXBOProxy(Object object) {
        this.object = object;
    }

    /** What the proxy stands for: the creation's parameters of the object to be made. */
    public Object get() {
        return object;
    }


    private java.util.Map<String, Object> basicValues = new java.util.HashMap<>();

    /** The object's basic values (name, owner...) as set; none until some are. A plain map: callers read it with their own value type. */
    @SuppressWarnings("rawtypes")
    public java.util.Map getBasicValues() {
        return basicValues;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setBasicValues(java.util.Map basicValues) {
        this.basicValues = basicValues;
    }

    /** The basic value of that name (as text), or none. */
    @Override
    public com.lanvebex.knowledge_itfs.IKweValue getValue(Object context, String name) {
        Object value = basicValues.get(name);
        return value == null ? null : com.lanvebex.knowledge_itfs.KweInterfacesServices.getKweValueFactory().createString(context, String.valueOf(value));
    }

    private final I3DXLifecycleProxyImpl lifecycle = new I3DXLifecycleProxyImpl();

    /** Lets the caller set the lifecycle (revision, orders) of the object to be made; a revision set goes to its creation's parameters. */
    public void applyLifecycle(java.util.function.Consumer<I3DXLifecycleProxyImpl> setter) throws matrix.util.MatrixException {
        setter.accept(lifecycle);
        if (object instanceof matrix.db.CreateParameters && lifecycle.getRevision() != null) {
            ((matrix.db.CreateParameters) object).setRevision(lifecycle.getRevision());
        }
    }

    public I3DXLifecycleProxyImpl getLifecycle() {
        return lifecycle;
    }
}
