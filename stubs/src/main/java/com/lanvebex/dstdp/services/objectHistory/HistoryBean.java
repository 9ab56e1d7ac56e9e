/* Stand-in for the platform's sourcing object history entry: its action, description and the parameters shown with it. */
package com.lanvebex.dstdp.services.objectHistory;

import java.util.HashMap;
import java.util.Map;

public class HistoryBean {

    private String action;
    private String description;
    private final Map<String, String> additionalParameters = new HashMap<>();

    public String getAction() {
        return action;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<String, String> getAdditionalParameters() {
        return additionalParameters;
    }
}
