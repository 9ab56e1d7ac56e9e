/* Stand-in for the PLM platform's index tag service: the fields a request asks for. */
package com.calnera.search.rss;

import java.util.ArrayList;
import java.util.List;

public class Fields {

    private final List<String> names = new ArrayList<>();

    public List<String> getNames() {
        return names;
    }
}
