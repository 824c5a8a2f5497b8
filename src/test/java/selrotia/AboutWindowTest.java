package selrotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Test;

/**
 * Hilfe > Ueber... (Main_Frame.showAboutDialog): the about dialog is built from its form definition
 * and holds the Info and System tabs.
 */
public class AboutWindowTest {

    private JFrame parent;
    private AboutWindow about;

    /**
     * Both windows are disposed even after a failed assertion, so no window stays open for later
     * tests.
     */
    @After
    public void tearDown() {
        // aboutDialog is set only once openAboutDialog has run. A failure before that leaves it
        // null.
        if (about != null && about.aboutDialog != null) {
            about.aboutDialog.dispose();
        }
        if (parent != null) {
            parent.dispose();
        }
    }

    @Test
    public void buildsTheDialogWithItsTabs() {
        // The parent frame is never shown. The dialog is opened for a panel inside it.
        parent = new JFrame();
        JPanel mainPanel = new JPanel();
        parent.getContentPane().add(mainPanel);

        // As Main_Frame.showAboutDialog does.
        about = new AboutWindow();
        // build must succeed before the dialog can be opened.
        assertTrue(about.build());
        about.openAboutDialog(mainPanel);

        JTabbedPane tabs = (JTabbedPane) about.getTabbedPane();
        // The tab pane must sit directly in the dialog's content pane, not inside a further panel.
        assertTrue(tabs.getParent() != null && about.aboutDialog.getContentPane() == tabs.getParent());
        // This build is the viewer edition (EtConfig), which leaves the licence tab out.
        assertTrue(SelroTia_Version_Mgr.Instance().isViewer());
        assertEquals(2, tabs.getTabCount());
        assertEquals("Info", tabs.getTitleAt(0));
        assertEquals("System", tabs.getTitleAt(1));

        // The Info tab shows the version line that the VERSION item computes.
        String version = "Version " + SelroTia_Version.Instance().getVersion();
        boolean found = false;
        for (java.awt.Component c : ((java.awt.Container) tabs.getComponentAt(0)).getComponents()) {
            // Only the direct children of the Info tab are searched, so a label nested deeper
            // would not count.
            found |= c instanceof JLabel && version.equals(((JLabel) c).getText());
        }
        assertTrue(found);
    }
}
