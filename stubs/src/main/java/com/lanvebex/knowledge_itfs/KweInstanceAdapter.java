/*
 * Stand-in for the PLM platform's base of knowledge instances made in Java: the engine reads the instance's type and
 * values through it. A subclass answers its type; values it does not handle are none.
 */
package com.lanvebex.knowledge_itfs;

public abstract class KweInstanceAdapter implements IKweInstance {

    private final Object m1Context;

    protected KweInstanceAdapter() {
        this(null);
    }

    protected KweInstanceAdapter(Object m1Context) {
        this.m1Context = m1Context;
    }

    /** The context the instance was made in, for the dictionary's look-ups. */
    protected Object getM1CtxForKnowledge() {
        return m1Context;
    }

    protected abstract IKweType getTypeInternal();

    protected abstract IKweType[] listSupportedTypesInternal();

    public IKweType getType() {
        return getTypeInternal();
    }

    /** The value of that name: the subclass's, none where it has no such value. */
    protected IKweValue getValueInternal(Object context, String name) {
        return null;
    }

    /** Sets the value of that name: 0 where the subclass set it, 1 where it has no such value. */
    protected int setValueInternal(Object context, String name, IKweValue value) {
        return 1;
    }

    @Override
    public IKweValue getValue(Object context, String name) {
        return getValueInternal(context, name);
    }

    @Override
    public int setValue(Object context, String name, IKweValue value) {
        return setValueInternal(context, name, value);
    }


    /** Whether the instance supports the type: by default none. */
    protected boolean isSupportingTypeInternal(IKweType type) {
        return false;
    }

    /** The types the instance supports (see listSupportedTypesInternal). */
    public IKweType[] listSupportedTypes() {
        return listSupportedTypesInternal();
    }

    /** The extensions (interfaces) the instance carries: by default none are listed (null). */
    protected java.util.List<com.lanvebex.i3dx.lwc.LWCExtension> getExtensionsInternal() {
        return null;
    }
}
