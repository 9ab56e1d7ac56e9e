/*
 * Runs each variant editor's main in a child JVM through Harness, sending its output and errors to
 * a temporary file, and waits up to 60 seconds for it to exit with status 0 before checking the
 * printed lines. Harness invokes the main and then, on the Swing event thread, prints each visible
 * frame's title, its tree's root and first level, its lead selection and the texts of its showing
 * buttons. For the rules editor it feeds in search results first, and it exits the JVM at the end.
 * Each test is skipped when no display is available.
 */
package com.lanvebex.enovia.variant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Test;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.view.RuleBuilderPane;
import com.lanvebex.enovia.variant.testServer.TestCommonRulesEditor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The stand-alone mains of the variant editors, each run as it is in a JVM of its own (they switch the editors to
 * their full test mode for good, and their frames end the JVM when closed): the harness below runs the main, lets
 * its frame show, prints what it shows and ends the JVM.
 */
public class VariantMainsTest {

    /**
     * Holds the child JVM of the running test, which is destroyed forcibly after each test so a
     * main that hangs does not outlive it.
     */
    private Process process;

    @After
    public void stop() {
        if (process != null) {
            process.destroyForcibly();
        }
    }

    /** Runs the main through the harness; the lines it printed. */
    private List<String> run(Class<?> main) throws Exception {
        // An assumption rather than an assertion, so on a headless machine the test is skipped
        // instead of failed.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        File output = File.createTempFile("variant-main", ".out");
        output.deleteOnExit();
        List<String> command = new ArrayList<>();
        // Uses the same java binary and class path as this JVM, so the child finds both the
        // editors and Harness.
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(Harness.class.getName());
        command.add(main.getName());
        // Error output is merged into the file, so a failing child's stack trace shows in the
        // exit-code assertion message.
        process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
        // waitFor returns false once 60 seconds have passed, and stop then destroys the process.
        assertTrue("the main did not end", process.waitFor(60, TimeUnit.SECONDS));
        List<String> lines = Files.readAllLines(output.toPath());
        // Exit value 0 comes from Harness calling System.exit; the printed lines form the message,
        // so a failure shows what the child wrote.
        assertEquals(String.join("\n", lines), 0, process.exitValue());
        return lines;
    }

    @Test
    public void categoryEditorMainShowsTheCategoryTreeInTestMode() throws Exception {
        List<String> lines = run(CategoryCATlet.class);
        // This line is printed by the editor's main itself, not by Harness.
        assertTrue(lines.toString(), lines.contains("CategoryCATlet.main()"));
        assertTrue(lines.toString(), lines.contains("frame: Category Editor"));
        assertTrue(lines.toString(), lines.contains("tree: Categories (0)"));
    }

    @Test
    public void rulesEditorMainTakesTheTestServersRulesAsSearchResults() throws Exception {
        List<String> lines = run(RulesCATlet.class);
        assertTrue(lines.toString(), lines.contains("frame: Rules Editor"));
        // The root has two children, one per rule type, and the inclusion type holds five rules
        // after the search results are fed in.
        assertTrue(lines.toString(), lines.contains("tree: Rules (2)"));
        assertTrue(lines.toString(), lines.contains("type: Inclusion Rules (5)"));
        assertTrue(lines.toString(), lines.contains("type: Expression Rules (0)"));
        assertTrue(lines.toString(), lines.contains("selected: Inclusion [4]"));
        // The second setSearchResults call passes a result that is already in the tree, and the
        // editor reports it.
        assertTrue("a result already in the tree is reported", lines.contains("Inclusion Rule Inclusion [0] is already in the tree"));
    }

    @Test
    public void ruleBuilderMainShowsTheBuilderOfANewInclusionRule() throws Exception {
        List<String> lines = run(RuleBuilderPane.class);
        assertTrue(lines.toString(), lines.contains("frame: RuleBuilderPane.testFrame(ENOVIA_INCLUSIONSPEC)"));
        String buttons = lines.stream().filter(line -> line.startsWith("buttons: ")).findFirst().orElse("");
        // The button texts appear in depth-first order, starting with the builder's clauses and
        // ending with the operators and parentheses.
        assertTrue(buttons, buttons.startsWith("buttons: [If, Then include, "));
        assertTrue(buttons, buttons.endsWith("AND, OR, NOT, (, )]"));
    }

    /** Runs a main, then prints its frames (title, tree, buttons) and, for the rules editor, feeds it search results. */
    public static class Harness {

        public static void main(String[] args) throws Exception {
            // main is static, so the receiver is null; the empty array is cast to Object so that
            // it is passed as the single String[] argument instead of being spread as varargs.
            Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
            // invokeAndWait runs the inspection on the event thread after the events already
            // queued by the main, and blocks until it is done.
            SwingUtilities.invokeAndWait(() -> {
                for (Frame frame : Frame.getFrames()) {
                    // Frames that exist but are hidden are skipped.
                    if (!frame.isVisible()) {
                        continue;
                    }
                    System.out.println("frame: " + frame.getTitle());
                    // Every visible frame is cast to JFrame, and the first child of its content
                    // pane is taken as the editor.
                    Component content = ((JFrame) frame).getContentPane().getComponent(0);
                    if (content instanceof RulesCATlet) {
                        try {
                            XNode[] query = {NodeUtilities.createXNode("ENOVIA_INCLUSIONSPEC")};
                            // The rule list that the test server gives for an inclusion-spec query
                            // supplies the search results.
                            XNode[] found = TestCommonRulesEditor.getInstance().getList(query);
                            ((RulesCATlet) content).setSearchResults(new Vector<>(Arrays.asList(found)));
                            ((RulesCATlet) content).setSearchResults(new Vector<>(Arrays.asList(found[0])));
                        } catch (Exception e) {
                            // Wrapped because the Runnable cannot throw a checked exception, and
                            // rethrown so the run fails.
                            throw new IllegalStateException(e);
                        }
                    }
                    // The first tree found in a depth-first walk of the frame, if there is one.
                    JTree tree = find(frame, JTree.class);
                    if (tree != null) {
                        TreeNode root = (TreeNode) tree.getModel().getRoot();
                        // Prints the root's text and child count, then the same for each child:
                        // two levels in all.
                        System.out.println("tree: " + root + " (" + root.getChildCount() + ")");
                        for (int i = 0; i < root.getChildCount(); i++) {
                            System.out.println("type: " + root.getChildAt(i) + " (" + root.getChildAt(i).getChildCount() + ")");
                        }
                        if (tree.getLeadSelectionPath() != null) {
                            System.out.println("selected: " + tree.getLeadSelectionPath().getLastPathComponent());
                        }
                    }
                    List<String> buttons = new ArrayList<>();
                    buttons(frame, buttons);
                    System.out.println("buttons: " + buttons);
                }
            });
            // Ends the JVM explicitly even though the editors' frames are still open.
            System.exit(0);
        }

        /**
         * A depth-first search that checks the component itself before its children, returning the
         * first match of the type or null.
         */
        private static <T> T find(Component component, Class<T> type) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                for (Component child : ((Container) component).getComponents()) {
                    T found = find(child, type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static void buttons(Component component, List<String> texts) {
            // Collects only showing buttons with non-empty text, keeping each text once, in
            // depth-first order.
            if (component instanceof AbstractButton && component.isShowing()
                    && !((AbstractButton) component).getText().isEmpty() && !texts.contains(((AbstractButton) component).getText())) {
                texts.add(((AbstractButton) component).getText());
            }
            if (component instanceof Container) {
                for (Component child : ((Container) component).getComponents()) {
                    buttons(child, texts);
                }
            }
        }
    }
}
