/* Stand-in for the report generator's report method: a name and the kind number its connector answers it by. */
package com.lanvebex.catrgn.report.datamodel;

public class Method {

    private final String name;
    private final int kind;

    public Method(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    public int getKind() {
        return kind;
    }
}
