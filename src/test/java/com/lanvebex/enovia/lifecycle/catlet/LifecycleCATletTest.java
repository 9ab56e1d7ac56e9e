package com.lanvebex.enovia.lifecycle.catlet;

import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import start.Client;

public class LifecycleCATletTest {

    @Test
    public void probe() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        JFrame frame = Client.open(LifecycleCATlet.class.getName());
        Thread.sleep(2000);
        SwingUtilities.invokeAndWait(() -> {
            LifecycleCATlet c = (LifecycleCATlet) frame.getContentPane().getComponent(0);
            System.out.println("TITLE " + frame.getTitle());
            System.out.println("MODEL " + c.getLifecycleModel());
            for (String n : c.getSubViewsNames()) System.out.println("VIEW " + n);
            javax.swing.tree.TreeModel tm = (javax.swing.tree.TreeModel) c.getSubModel(com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel.class);
            Object root = tm.getRoot();
            System.out.println("ROOT " + root + " children " + tm.getChildCount(root));
            if (tm.getChildCount(root) > 0) { Object r = tm.getChild(root, 0); System.out.println("  " + r + " " + tm.getChildCount(r)); for (int i=0;i<tm.getChildCount(r);i++) System.out.println("    " + tm.getChild(r,i)); }
        });
        SwingUtilities.invokeAndWait(frame::dispose);
    }
}
