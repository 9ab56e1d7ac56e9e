/* Stand-in for the client platform's handler of the refresh dialog's two choices. */
package com.lanvebex.vpm.base.util;

public interface RefreshHandler {

    /** Rebuilds the view from what the client holds. */
    void performLocalRefresh();

    /** Has the server reread the database, then rebuilds the view. */
    void performDatabaseRefresh();
}
