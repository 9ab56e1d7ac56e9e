/*
 * Stand-in for the platform's create-content framework: the base of an application's "create new" adapter. It lists
 * the creatable types from the store's schema; no display names are kept there, so a type's name is its label.
 */
package com.lanvebex.createcontent;

import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;

import java.util.ArrayList;
import java.util.List;

import matrix.db.CreateParameters;
import matrix.db.Store;

public class ENONewApplicationAdapter {

    private ENONewDictionaryServices dictionaryServices;
    protected ENONewContext newContext;

    public void setENONewDictionaryServices(ENONewDictionaryServices dictionaryServices) {
        this.dictionaryServices = dictionaryServices;
    }

    public void setENONewContext(ENONewContext context) {
        this.newContext = context;
    }

    /** The type and, where asked, every type derived from it in the store's schema; none for a type the schema lacks. */
    public List<ENONewType> getListofTypes(String parentType, boolean withSubtypes) throws ENONewAppException {
        List<ENONewType> types = new ArrayList<>();
        if (parentType == null || !Store.get().types().containsKey(parentType)) {
            return types;
        }
        List<String> names = new ArrayList<>();
        names.add(parentType);
        for (int i = 0; withSubtypes && i < names.size(); i++) {
            String parent = names.get(i);
            Store.get().types().forEach((type, itsParent) -> {
                if (parent.equals(itsParent) && !names.contains(type)) {
                    names.add(type);
                }
            });
        }
        for (String name : names) {
            types.add(new ENONewType(name, name));
        }
        return types;
    }

    /** The object a creation form opens for: its type set, no attributes, no extra fields yet. */
    public ENONewBOProxy createProxyForUIinitialization(ENONewType type, ENONewOptions options) throws ENONewAppException {
        return new ENONewBOProxy(CreateParameters.getParams().setType(type == null ? null : type.getType()));
    }

    /** Creates an object of the type and inserts it under the request's parent: an application's own; the base inserts nothing. */
    public jakarta.json.JsonObject insertNew(ENONewType targetType, ENONewBOProxy defaultAttributeProxy, ENONewOptions options)
            throws ENONewAppException {
        return null;
    }
}
