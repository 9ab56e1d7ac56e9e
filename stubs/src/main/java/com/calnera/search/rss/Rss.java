/* Stand-in for the PLM platform's index tag service: its answer, a list of channels. */
package com.calnera.search.rss;

import java.util.ArrayList;
import java.util.List;

public class Rss {

    private final List<TRssChannel> channel = new ArrayList<>();

    public List<TRssChannel> getChannel() {
        return channel;
    }
}
