/* Stand-in for the PLM platform's index tag service: no index server stands behind the in-memory store. */
package com.calnera.search;

import com.calnera.search.rss.Rss;
import com.calnera.search.rss.RssRequest;

import matrix.db.Context;

public class RssService {

    /** The tags of the objects of the request: there is no index server to ask. */
    public static Rss rss(Context context, RssRequest request) throws Exception {
        throw new Exception("No index server stands behind the stand-in");
    }
}
