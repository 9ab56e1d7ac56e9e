/* Stand-in for the client platform's selection of a model in the CAD editor: the stand-in client has no CAD
 * editor to ask, so nothing is selected. */
package com.lanvebex.vpm.editor.command;

import com.lanvebex.vpm.editor.object.EnovDataSource;

public class selectModelInEditor {

    public void askForSelection() {
    }

    public void modifyCatiaOrigin(EnovDataSource origin) {
    }
}
