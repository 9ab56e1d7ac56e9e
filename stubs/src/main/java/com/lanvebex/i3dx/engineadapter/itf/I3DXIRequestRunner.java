/* Stand-in for the platform's engine adapter: the runner of one request (its execution, its cancel). */
package com.lanvebex.i3dx.engineadapter.itf;

import java.io.IOException;

import matrix.util.MatrixException;

public interface I3DXIRequestRunner {

    void execute();

    void cancel() throws MatrixException, IOException;
}
