/* Stand-in for the PLM platform's lightweight extension: an interface a knowledge object carries, by name. */
package com.lanvebex.i3dx.lwc;

public class LWCExtension {

    private final String name;

    public LWCExtension(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
