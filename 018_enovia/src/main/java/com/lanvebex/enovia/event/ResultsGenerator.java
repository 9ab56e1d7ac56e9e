/* A source of operation results (a screen's model) that results listeners register with. */
package com.lanvebex.enovia.event;

public interface ResultsGenerator {

    void addResultsListener(ResultsListener listener);

    /**
     * Counterpart of addResultsListener; pass the same listener instance that was added.
     */
    void removeResultsListener(ResultsListener listener);
}
