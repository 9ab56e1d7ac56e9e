/* Stand-in for the client platform's listener of selections in the CAD editor. */
package com.lanvebex.vpm.editor.event;

import java.util.EventListener;

public interface SelectListener extends EventListener {

    void methodCalled(SelectEvent event);
}
