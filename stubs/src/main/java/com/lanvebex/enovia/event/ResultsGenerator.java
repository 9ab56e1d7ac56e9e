/* Stand-in for the client platform's results generator: a source that results listeners register with. */
package com.lanvebex.enovia.event;

public interface ResultsGenerator {

    void addResultsListener(ResultsListener listener);

    void removeResultsListener(ResultsListener listener);
}
