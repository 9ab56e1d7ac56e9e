/* Stand-in for the platform's engine adapter: the request's session, with the user's Context on the store. */
package com.lanvebex.i3dx.engineadapter.base;

import matrix.db.Context;

public class I3DXContext {

    private final Context m1Context;

    I3DXContext(Context m1Context) {
        this.m1Context = m1Context;
    }

    public Context getM1Context() {
        return m1Context;
    }
}
