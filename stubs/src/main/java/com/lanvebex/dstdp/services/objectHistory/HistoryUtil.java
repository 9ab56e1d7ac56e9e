/* Stand-in for the platform's sourcing object history helper: its debug log. */
package com.lanvebex.dstdp.services.objectHistory;

import org.slf4j.ext.XLogger;

public class HistoryUtil {

    public static void log(XLogger logger, String message, Object[] arguments) {
        logger.debug(message, arguments);
    }
}
