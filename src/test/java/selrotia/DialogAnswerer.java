package selrotia;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Test helper: until closed, answers each window of the given type that is shown, on the event
 * thread, so that a test answers the dialogs its own calls open and none that another test left.
 * A test shows modal dialogs on the event thread, as the program does: there the answer runs inside
 * the dialog's modal loop, while one shown from another thread may be answered before its loop
 * starts and then never return.
 */
public final class DialogAnswerer<T extends Window> implements AWTEventListener, AutoCloseable {

    private final Class<T> type;
    private final Consumer<T> answer;

    public DialogAnswerer(Class<T> type, Consumer<T> answer) {
        this.type = type;
        this.answer = answer;
        // Only component events are received, COMPONENT_SHOWN among them. The listener is global
        // until close, so a test keeps it in try-with-resources.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.COMPONENT_EVENT_MASK);
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        // Other events, and windows of other types, are ignored.
        if (event.getID() == ComponentEvent.COMPONENT_SHOWN && type.isInstance(event.getSource())) {
            T window = type.cast(event.getSource());
            // The answer is queued rather than run inside the show event. It then runs within the
            // dialog's modal loop, after the dialog is up.
            SwingUtilities.invokeLater(() -> answer.accept(window));
        }
    }

    @Override
    public void close() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    }
}
