/*
 * Stand-in for the platform's create-content framework: the base of an application's creation modeler. The
 * framework sets the context, the type asked and the form's parameters, asks the modeler for the knowledge object
 * of the form, then has it create the object; the answer names the object made.
 */
package com.lanvebex.createcontent.modelers.create;

import java.util.Hashtable;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonObject;

import com.lanvebex.createcontent.ErrorMngt.ENONewException;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;

import matrix.db.AttributeList;
import matrix.db.Context;

public abstract class ENONewModelerCreateImpl {

    protected Context _context;
    protected String _type;
    protected Map<String, Object> params;

    public void init(Context context, String type, Map<String, Object> params) {
        this._context = context;
        this._type = type;
        this.params = params;
    }

    public abstract IKweInstance getProxyInstance() throws ENONewException;

    public abstract JsonObject createNewObject(IKweInstance proxyInstance,
            Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributes, AttributeList mqlAttributes) throws ENONewException;

    /** The framework's answer for an object made: its physical id. */
    protected JsonObject buildResult(String physicalId) {
        return Json.createObjectBuilder().add("physicalid", physicalId).build();
    }
}
