/* Stand-in for the PLM platform's monitoring event: a named measure set with a status and the source (tenant) it is about. */
package com.lanvebex.infra.monitoring.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {

    /** The outcome an event reports. */
    public enum Status {
        OK, KO
    }

    /** Where the event comes from. */
    public static class Source {

        private String tenant;

        public void setTenant(String tenant) {
            this.tenant = tenant;
        }
    }

    private final String name;
    private final Map<String, Integer> measures = new LinkedHashMap<>();
    private final Source source = new Source();
    private Status status;

    Event(String name) {
        this.name = name;
    }

    public void addIntMeasure(String measure, int value) {
        measures.put(measure, value);
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Source getSource() {
        return source;
    }
}
