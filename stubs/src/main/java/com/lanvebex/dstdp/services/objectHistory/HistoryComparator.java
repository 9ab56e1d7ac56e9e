/* Stand-in for the platform's sourcing object history order: entries in the order the history recorded them. */
package com.lanvebex.dstdp.services.objectHistory;

import java.util.Comparator;

public class HistoryComparator implements Comparator<HistoryBean> {

    /** Entries keep their recorded order (the stand-in's beans carry no time of their own). */
    @Override
    public int compare(HistoryBean first, HistoryBean second) {
        return 0;
    }
}
