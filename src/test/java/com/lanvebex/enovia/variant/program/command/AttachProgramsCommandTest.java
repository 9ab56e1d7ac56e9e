/*
 * Runs AttachProgramsCommand without a window. An anonymous ProgramModel records the two arrays
 * passed to attach, and anonymous overrides of the command supply that model and a fixed product.
 * The command builds its split-pane dialog, the program is selected in the tree of the bottom
 * pane, and apply is then called with the command's own controller. apply must pass the selection
 * and the product on to attach.
 */
package com.lanvebex.enovia.variant.program.command;

import static org.junit.Assert.assertArrayEquals;

import javax.swing.JSplitPane;

import org.junit.Test;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.enovia.variant.program.view.ProgramTreePane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The product class editor's attach programs dialog: OK attaches the programs chosen in its tree to the product.
 */
public class AttachProgramsCommandTest {

    @Test
    public void okAttachesTheChosenProgramsToTheProduct() throws Exception {
        // Slot 0 holds attach's first argument and slot 1 its second, so the assertions can check
        // the order.
        XNode[][] attached = new XNode[2][];
        ProgramModel model = new ProgramModel() {
            @Override
            public void attach(XNode[] prgmObjs, XNode[] products) {
                attached[0] = prgmObjs;
                attached[1] = products;
            }
        };
        // Inserting the program node makes it the first child of the model's root, which the next
        // line reads back.
        model.insertProgramObject(NodeUtilities.createXNode(NodeUtilities.createNode("P1", "ENOVIA_PROGRAM")));
        Program program = (Program) model.getRoot().getChildAt(0);
        ProgramProduct product = ProgramFactory.createProgramProduct(
                NodeUtilities.createXNode(NodeUtilities.createNode("Car", "ENOVIA_VPMProductRootClass")));
        AttachProgramsCommand command = new AttachProgramsCommand() {
            @Override
            public ProgramModel getProgramModel() {
                return model;
            }

            @Override
            protected ProgramProduct getProduct() {
                return product;
            }
        };
        // buildUI has to run before the selection, because the tree to select in is the bottom
        // component of the pane it returns.
        JSplitPane dialog = (JSplitPane) command.buildUI();
        ((ProgramTreePane) dialog.getBottomComponent()).getTree().setSelectionPath(program.getTreePath());

        command.apply(command.getProgramObjectController());

        // The product arrives as attach's first argument and the selected program as its second.
        assertArrayEquals(new XNode[] {product.getXNode()}, attached[0]);
        assertArrayEquals(new XNode[] {program.getXNode()}, attached[1]);
    }
}
