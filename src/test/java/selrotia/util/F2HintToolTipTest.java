package selrotia.util;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import app.util.ObservableNotifier;

/**
 * F2 on a shown hint tooltip asks the tooltip's observers for the info popup at the tooltip's
 * place, in the coordinates of the component the tooltip belongs to.
 */
public class F2HintToolTipTest {

    @Test
    public void f2AsksForThePopupAtTheTooltip() throws Exception {
        // Holds the observer's argument so it can be checked once invokeAndWait has returned.
        AtomicReference<Map> asked = new AtomicReference<Map>();
        SwingUtilities.invokeAndWait(() -> {
            JPanel window = new JPanel(null);
            JLabel owner = new JLabel("Prozess");
            owner.setBounds(10, 20, 100, 20);
            window.add(owner);

            // as the row header builds its tooltip in createToolTip
            F2HintToolTip tip = new F2HintToolTip();
            tip.setComponent(owner);
            tip.addObserver((o, arg) -> asked.set(ObservableNotifier.asMap(arg)));
            tip.setContentLabel(new JLabel());
            tip.setTipText("Zieltext");
            // Tooltip at (50, 70) and owner at (10, 20) in the same parent give (40, 50) in the
            // owner's coordinates.
            tip.setBounds(50, 70, 80, 30);
            window.add(tip);

            // as SelroTiaFocusManager passes the F2 key on
            tip.f2Action.actionPerformed(new ActionEvent(tip, ActionEvent.ACTION_PERFORMED, ""));
        });

        // Reading this after invokeAndWait requires the observers to be notified inside
        // actionPerformed.
        assertEquals("show_popupmenu", ObservableNotifier.getMessage(asked.get()));
        assertEquals(new Point(40, 50), asked.get().get("PT"));
        assertEquals("Zieltext", asked.get().get("TIPTEXT2"));
    }
}
