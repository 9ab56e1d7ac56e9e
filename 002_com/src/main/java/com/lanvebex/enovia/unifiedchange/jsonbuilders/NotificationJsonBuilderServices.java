package com.lanvebex.enovia.unifiedchange.jsonbuilders;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;

import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Methods related to convert data to Json format
 */
public class NotificationJsonBuilderServices {
    /**
     * Logger for this class.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /**
     * Build NLS objects {msg:"",data:{data}}
     *
     * @param notificationConstant  Holds the NLS key and the attribute keys used to fill up the NLS content
     * @param attributesForMailData Values of the attributes used to fill up the NLS content
     * @return NLS Json object
     * @throws Exception
     */
    public static ChangeJsonObjectBuilder buildNLSObjectFor3DNotif(
            PLMJUnified3DNotificationConstants.NotificationMailConstant notificationConstant,
            Map<String, String> attributesForMailData) throws Exception {
        _log.trace("buildNLSObjectFor3DNotif start: {}", notificationConstant.NLSKey);

        String nlsKey = notificationConstant.NLSKey;
        String[] attributeKeys = notificationConstant.attributeKeys;

        ChangeJsonObjectBuilder jsonNLSBuilder = new ChangeJsonObjectBuilder();

        // A null NLSKey leaves out "msg" entirely.
        jsonNLSBuilder.add("msg", nlsKey);

        ChangeJsonObjectBuilder dataJson = new ChangeJsonObjectBuilder();
        for (String nlsParameter : attributeKeys) {
            _log.trace("nlsKey : {}", nlsParameter);
            _log.trace("value : {}", attributesForMailData.get(nlsParameter));
            // Parameters missing from the map are left out of "data" and are not written as empty
            // strings.
            dataJson.add(nlsParameter, attributesForMailData.get(nlsParameter));
        }
        // "data" is always written, as {} when no parameter has a value.
        jsonNLSBuilder.add("data", dataJson);

        return jsonNLSBuilder;
    }
}
