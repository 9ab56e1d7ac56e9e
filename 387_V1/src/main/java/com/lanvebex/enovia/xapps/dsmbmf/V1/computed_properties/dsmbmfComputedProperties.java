package com.lanvebex.enovia.xapps.dsmbmf.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.made_from.factory.MadeFromFactory;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;

import java.util.Map;

import matrix.db.Context;

public class dsmbmfComputedProperties {

    /**
     * computed property giving the MakeFrom details of an object
     *
     * @param context
     * @param sceneObjectId
     * @return the MakeFrom details as JSON
     * @throws Exception
     */
    @computedProperty(name = "dseng:MakeFromDetails.public/MakeFromData")
    public ENOXJsonObjectBuilder getMadeFromDetails(@context Context context, String sceneObjectId) throws Exception {
        // The true flag is forwarded unchanged to getMustBeMadeFrom; the whole returned map
        // becomes the JSON body without filtering.
        Map<String, Object> mustBeMadeFrom = MadeFromFactory.getPublicInstance().getMustBeMadeFrom(context, sceneObjectId, true);
        return new ENOXJsonObjectBuilder(mustBeMadeFrom);
    }
}
