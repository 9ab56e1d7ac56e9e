package com.lanvebex.enovia.xapps.dslog.implementations;

/**
 * Shared type names for the dslog layer. They are compile-time constants, so callers inline them
 * and changing a value means rebuilding those callers.
 */
public interface dslogConstants {


    String TYPE_ARCHITECTURE_REFERENCE="dslog:ArchitectureReference";

    //Tag pour signaler les items créés par la techno dslog
    String TYPE_LOG_ITEM_PRIVATE = "dslog:LogItemPRIVATE";
    /**
     * The PRIVATE suffix tags items and instances that dslog itself created, as distinct from
     * ordinary architecture references.
     */
    String TYPE_LOG_INSTANCE_PRIVATE = "dslog:LogInstancePRIVATE";

}
