/* Stand-in for the PLM platform's id of a server procedure (its name and version). */
package com.lanvebex.i3dx.mql;

public class ProcId {

    private final String name;
    private final String version;

    public ProcId(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return name + " " + version;
    }
}
