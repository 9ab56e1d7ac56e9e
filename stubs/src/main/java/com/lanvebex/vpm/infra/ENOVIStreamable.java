/* Stand-in for the server command infrastructure's streamable value: a value a command takes or answers, written to and read from the command's stream. */
package com.lanvebex.vpm.infra;

public interface ENOVIStreamable {

    void writeObject(CATOutputStream cos);

    Object readObject(CATInputStream cis);

    String getType();

    Object getObject();
}
