/* Stand-in for the PLM platform's result of one command of a server procedure: its output or its error. */
package com.lanvebex.i3dx.mql;

public class MQLResult {

    private final String result;
    private final String error;

    public MQLResult(String result, String error) {
        this.result = result;
        this.error = error;
    }

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
