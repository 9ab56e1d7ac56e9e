/*
 * Converts between untyped CORBA values and the ENOVCatalogEditorFactory interface type. insert
 * and extract move a reference in and out of an Any, read and write carry it over portable
 * streams, and the bind overloads fetch a remote reference. Each path that yields a typed
 * reference ends in narrow, which gives null for null, reuses an existing stub or implementation,
 * wraps any object whose _is_a accepts id() in a new stub, and otherwise throws BAD_PARAM. extract
 * and type() share one lazily built TypeCode.
 */
package com.lanvebex.enovia.idl_interfaces;

import IE.Iona.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class ENOVCatalogEditorFactoryHelper {

    /**
     * Stays null until the first call to type(), which fills it; later calls reuse that same
     * TypeCode.
     */
    private static TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any any, ENOVCatalogEditorFactory that) {
        any.insert_Streamable(new ENOVCatalogEditorFactoryHolder(that));
    }

    public static ENOVCatalogEditorFactory extract(org.omg.CORBA.Any any) {
        // An Any carrying any other TypeCode, such as another interface's, is rejected before its
        // stream is read.
        if (!any.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // ORB.init() with no arguments returns the singleton ORB, which is enough to create
            // TypeCodes without a fully started ORB.
            _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "ENOVCatalogEditorFactory");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:ENOVCatalogEditorFactory:1.0";
    }

    public static ENOVCatalogEditorFactory read(org.omg.CORBA.portable.InputStream _in) {
        // read_Object yields an untyped reference; narrow turns a null reference into null and
        // throws BAD_PARAM for one of another interface.
        return narrow(_in.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, ENOVCatalogEditorFactory _o) {
        _out.write_Object(_o);
    }

    public static final ENOVCatalogEditorFactory bind() {
        // Binds by a fixed string naming this interface, handing over the stub's repository ids,
        // on the default ORB.
        org.omg.CORBA.Object object =
                BaseObject.__bind(":\\:ENOVCatalogEditorFactory:::IR:ENOVCatalogEditorFactory",
                        _ENOVCatalogEditorFactoryStub._interfaces);
        return narrow(object);
    }

    public static final ENOVCatalogEditorFactory bind(ORB _orb)
    {
        org.omg.CORBA.Object object = BaseObject.__bind(":\\:ENOVCatalogEditorFactory:::IR:ENOVCatalogEditorFactory", _ENOVCatalogEditorFactoryStub._interfaces, _orb);
        return narrow(object);
    }

    public static final ENOVCatalogEditorFactory bind(String markerService)
    {
        // The marker-service overloads resolve the reference through objref_from_markerserver;
        // this one passes null as the host, while the two-string overloads pass hostName.
        org.omg.CORBA.Object object = BaseObject.__bind(BaseObject.objref_from_markerserver(markerService, "ENOVCatalogEditorFactory", "ENOVCatalogEditorFactory", null), _ENOVCatalogEditorFactoryStub._interfaces);
        return narrow(object);
    }

    public static final ENOVCatalogEditorFactory bind(String markerService, ORB _orb)
    {
        org.omg.CORBA.Object object = BaseObject.__bind(BaseObject.objref_from_markerserver(markerService, "ENOVCatalogEditorFactory", "ENOVCatalogEditorFactory", null), _ENOVCatalogEditorFactoryStub._interfaces, _orb);
        return narrow(object);
    }


    public static final ENOVCatalogEditorFactory bind(String markerService, String hostName)
    {
        org.omg.CORBA.Object object = BaseObject.__bind(BaseObject.objref_from_markerserver(markerService, "ENOVCatalogEditorFactory", "ENOVCatalogEditorFactory", hostName), _ENOVCatalogEditorFactoryStub._interfaces);
        return narrow(object);
    }

    public static final ENOVCatalogEditorFactory bind(String markerService, String hostName, ORB _orb)
    {
        org.omg.CORBA.Object object = BaseObject.__bind(BaseObject.objref_from_markerserver(markerService, "ENOVCatalogEditorFactory", "ENOVCatalogEditorFactory", hostName), _ENOVCatalogEditorFactoryStub._interfaces, _orb);
        return narrow(object);
    }

    public static ENOVCatalogEditorFactory narrow(org.omg.CORBA.Object obj)
            throws org.omg.CORBA.BAD_PARAM {
        if (obj == null)
            return null;
        if (obj instanceof _ENOVCatalogEditorFactoryStub) {
            return (_ENOVCatalogEditorFactoryStub) obj;
        }

        if (obj instanceof ENOVCatalogEditorFactory) {
            return (ENOVCatalogEditorFactory) obj;
        }

        // Example: a generic reference whose remote object reports
        // "IDL:ENOVCatalogEditorFactory:1.0" gets a new stub sharing its delegate, so calls on the
        // stub reach the same remote object.
        if (obj._is_a(id())) {
            _ENOVCatalogEditorFactoryStub stub = new _ENOVCatalogEditorFactoryStub();
            ((org.omg.CORBA.portable.ObjectImpl) stub)
                    ._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
            return stub;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
