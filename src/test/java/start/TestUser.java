package start;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.util.List;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import com.lanvebex.catweb.base.swing.CATJOvalButton;

/** A user before a desktop screen: reads and closes the message boxes it shows. */
public final class TestUser {

    private TestUser() {
    }

    /**
     * Until interrupted: reads each box of that kind shown (title: text) into seen and closes it with its OK button,
     * once (its OK may open a box of its own before it closes; boxes already shown when the user sits down, left by an
     * earlier screen, are not the user's).
     */
    public static <T extends Dialog> void closeBoxes(Class<T> kind, Function<T, String> text, List<String> seen) {
        List<java.awt.Window> earlier = new java.util.ArrayList<>();
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            if (window.isShowing()) {
                earlier.add(window);
            }
        }
        try {
            while (!Thread.currentThread().isInterrupted()) {
                for (java.awt.Window window : java.awt.Window.getWindows()) {
                    if (kind.isInstance(window) && window.isShowing() && !earlier.contains(window)) {
                        T box = kind.cast(window);
                        SwingUtilities.invokeAndWait(() -> {
                            if (box.isShowing()) {
                                seen.add(box.getTitle() + ":" + text.apply(box).trim());
                                earlier.add(box);
                                SwingUtilities.invokeLater(button(box)::doClick);
                            }
                        });
                    }
                }
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // the screen is open
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (at most 20 s) until the user has seen that many boxes. */
    public static void awaitBoxes(List<String> seen, int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; seen.size() < count && System.currentTimeMillis() < end;) {
            Thread.sleep(100);
        }
    }

    /** The window of that kind that shows within 20 s (a dialog a command opens); null: none shows. */
    public static <T extends java.awt.Window> T shown(Class<T> kind) throws InterruptedException {
        return shown(kind, List.of());
    }

    /** The window of that kind, not one of the earlier ones (left by an earlier screen), that shows within 20 s. */
    public static <T extends java.awt.Window> T shown(Class<T> kind, List<java.awt.Window> earlier) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
            for (java.awt.Window window : java.awt.Window.getWindows()) {
                if (kind.isInstance(window) && window.isShowing() && !earlier.contains(window)) {
                    return kind.cast(window);
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** The entry of that label in the menu of that label of the frame's menu bar. */
    public static JMenuItem item(JFrame frame, String menuLabel, String itemLabel) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = frame.getJMenuBar().getMenu(i);
            for (int j = 0; menuLabel.equals(menu.getText()) && j < menu.getItemCount(); j++) {
                if (menu.getItem(j) != null && itemLabel.equals(menu.getItem(j).getText())) {
                    return menu.getItem(j);
                }
            }
        }
        throw new AssertionError("no entry " + menuLabel + " > " + itemLabel);
    }

    /** The texts of the labels and text areas of a box, in order, each followed by a blank. */
    public static String texts(Container box) {
        StringBuilder texts = new StringBuilder();
        for (Component c : box.getComponents()) {
            String text = c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText()
                    : c instanceof javax.swing.JTextArea ? ((javax.swing.JTextArea) c).getText() : null;
            if (text != null) {
                texts.append(text.trim()).append(' ');
            } else if (c instanceof Container) {
                texts.append(texts((Container) c));
            }
        }
        return texts.toString();
    }

    /** The box's OK button (the one oval button; its scroll bars have buttons too), else its one button (an option pane's). */
    private static AbstractButton button(Container container) {
        AbstractButton oval = button(container, CATJOvalButton.class);
        return oval != null ? oval : button(container, javax.swing.JButton.class);
    }

    private static AbstractButton button(Container container, Class<? extends AbstractButton> kind) {
        for (Component c : container.getComponents()) {
            if (kind.isInstance(c) && !(c instanceof javax.swing.plaf.basic.BasicArrowButton)) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = button((Container) c, kind);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
