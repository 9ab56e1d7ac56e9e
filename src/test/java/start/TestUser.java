package start;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.util.List;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import com.lanvebex.catweb.base.swing.CATJOvalButton;

/** A user before a desktop screen: reads and closes the message boxes it shows. */
public final class TestUser {

    private TestUser() {
    }

    /**
     * Until interrupted: reads each box of that kind shown (title: text) into seen and closes it with its OK button
     * (boxes already shown when the user sits down, left by an earlier screen, are not the user's).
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
                                button(box).doClick();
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
