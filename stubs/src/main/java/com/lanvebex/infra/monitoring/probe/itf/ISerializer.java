/* Stand-in for the PLM platform's monitoring output: where a probe saves the events it pulled. */
package com.lanvebex.infra.monitoring.probe.itf;

import java.util.List;

import com.lanvebex.infra.monitoring.model.Event;

public interface ISerializer {

    void save(List<Event> events);
}
