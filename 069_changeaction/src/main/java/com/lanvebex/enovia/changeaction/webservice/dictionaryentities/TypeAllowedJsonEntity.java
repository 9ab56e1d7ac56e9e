package com.lanvebex.enovia.changeaction.webservice.dictionaryentities;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * JSON response for typeAllowed.
 *
 */
public class TypeAllowedJsonEntity
{
    // Prepare Logger.
    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    //
    // Instance variables.
    //

    JsonObject _rootJson        = null;

    /**
     * Constructor.
     *
     * @param ctx context used to read the UX property
     * @param referentialsSL StringList of referential types
     * @param contextsSL StringList of context types
     * @param proposedChangesSL StringList of proposed types.
     *
     * @throws Exception, ChangeActionException
     */
    public TypeAllowedJsonEntity(Context ctx, StringList referentialsSL, StringList contextsSL, StringList proposedChangesSL)
                      throws Exception, ChangeActionException
    {
        // Every list is copied in order into its own array. A null list throws before anything is
        // built, while an empty list gives [].
        JsonObjectBuilder  b              = Json.createObjectBuilder();
        b.add("version", "v0");
        // Construct Referential.
        JsonArrayBuilder a1    =    Json.createArrayBuilder();
        for (int i = 0; i < referentialsSL.size(); i++) {
        	a1.add(referentialsSL.get(i));
        }
       b.add("referentials", a1);

		JsonArrayBuilder a2    =    Json.createArrayBuilder();

        for (int i = 0; i < contextsSL.size(); i++) {
        	a2.add(contextsSL.get(i));
        }
        // The key is the singular "context", although the parameter is named for contexts.
        b.add("context", a2);

		JsonArrayBuilder a3    =    Json.createArrayBuilder();
        for (int i = 0; i < proposedChangesSL.size(); i++) {
        	a3.add(proposedChangesSL.get(i));
        }
        b.add("proposed", a3);
        // Falls back to "unknown" when the property is missing, empty or unreadable
        String newProposedAndRealizedUX = "";
        // Any failure while reading the property is swallowed here, so building the response never
        // fails because of it.
        try {
        	newProposedAndRealizedUX = EnoviaResourceBundle.getProperty(ctx, "EnterpriseChangeMgt.NewProposedAndRealizedUX");
        	if(newProposedAndRealizedUX != null && !newProposedAndRealizedUX.isEmpty()) {
        		b.add("UXPropertyProposedRealized",newProposedAndRealizedUX);
        	} else {
        		b.add("UXPropertyProposedRealized","unknown");
        	}
        } catch(Exception e) {
        	b.add("UXPropertyProposedRealized","unknown");
        }
        
        _rootJson = b.build();
    }

    public String toString()
    {
        return _rootJson.toString();
    }

}
