/*
 * Serves a BOM request by unpacking service parameters from the argument array and taking the root
 * data collection and selects from them. It then expands that collection along EBOM relationships
 * and returns the selected data.
 */
package com.lanvebex.enovia.bom.restservice.impl;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;

import java.math.BigDecimal;
import java.util.List;

import matrix.db.Context;

public class RSBOMService {

    public static Datacollections getBOM(Context context, String[] args) throws Exception {

        // The unpacked object must be a ServiceParameters, or the cast throws ClassCastException.
        ServiceParameters sp = (ServiceParameters) JPOUtil.unpackArgs(args);
        List<Selectable> selects = sp.getSelects();
        Datacollection root = sp.getDatacollection();

        Datacollections datacollections = getChildren(context, root, selects);

        return datacollections;
    }

    public static Datacollections getChildren(Context context, Datacollection datacollection, List<Selectable> selects)
            throws FoundationException {

        // A fresh spec is built on each call, so settings never carry over between requests.
        ExpandData expanddata = new ExpandData();
        expanddata.setRelationshipPattern(BOMMgtConstants.RELATIONSHIP_EBOM);
        expanddata.setRecurseToLevel(BigDecimal.valueOf(0));
        // Expansion goes from the given objects along the from side of each EBOM relationship.
        expanddata.setGetFrom(true);

        return ObjectUtil.expand(context, datacollection, expanddata, selects);
    }
}
