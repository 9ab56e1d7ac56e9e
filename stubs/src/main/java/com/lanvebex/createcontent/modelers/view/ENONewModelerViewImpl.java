/*
 * Stand-in for the platform's create-content framework: the base of an application's creation-form modeler. The
 * framework sets the context, the type asked and the form's parameters, and asks it for the knowledge object the
 * form shows.
 */
package com.lanvebex.createcontent.modelers.view;

import java.util.Map;

import com.lanvebex.createcontent.ErrorMngt.ENONewException;
import com.lanvebex.knowledge_itfs.IKweInstance;

import matrix.db.Context;

public abstract class ENONewModelerViewImpl {

    protected Context _context;
    protected String _type;
    protected Map<String, Object> params;

    public void init(Context context, String type, Map<String, Object> params) {
        this._context = context;
        this._type = type;
        this.params = params;
    }

    public abstract IKweInstance getProxyInstance() throws ENONewException;
}
