/*
 * Builds the search window: a tabbed pane inside a GlassPane, with one tab per search kind chosen
 * by the flags passed to buildTabs. The glass pane's cancel button sends STOPME here, and
 * stopSearches then asks every built tab to stop. showFrame creates the SearchFrame on the first
 * call and only shows it again on later calls. Settings are saved and restored as one property
 * set: window bounds plus each tab's own settings under its own key prefix. The set is registered
 * under the name given in the constructor.
 */
package selrotia.searchresources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import app.gui.CursorUtil;
import app.gui.GuiMessages;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.glasspane.GlassCancelPanel;
import ts.gui.glasspane.GlassPane;
import ts.gui.window.WindowUtil;
import app.util.PropertyStore;
import app.util.Stoppable;
import app.util.TsProperties;

import selrotia.FrameGroupController;
import selrotia.Main_Frame;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.search2.KeywordsSearchPane;

public class SearchPane extends JPanel implements PropertyStore, ActionListener
{

    /**
     * Package-visible, so tabs such as ReferencedByPane can check whether it is busy; it stays
     * null until buildTabs runs.
     */
    GlassPane glassPane;

    private JTabbedPane tabbedPane;

    private SearchFilesPane fileSearchPane;
    private ReferencedByPane referencedByPane;
    private SearchAttributesPane attributeSearchPane;
    private SearchKeywordsPane keywordSearchPane;
    private KeywordsSearchPane processKeywordSearchPane;

    /**
     * Created lazily by the first showFrame call; the bounds handling in the property methods
     * depends on it being there.
     */
    private JFrame frame;

    private String registeredName;

    /**
     * Registers with the property registry at once, under "selrotia.Search_Pane", before any tab
     * exists.
     */
    public SearchPane()
    {
        super(null);
        setName2("selrotia.Search_Pane");
    }

    /**
     * Tabs are added in a fixed order: files, usage, two keyword tabs, then attributes. A tab
     * whose flag is false leaves its field null, and every other method skips null tabs. Always
     * returns true.
     */
    public boolean buildTabs(boolean showFileTab, boolean showRefsTab, boolean showSearchAttrsTab, boolean showKeywordsTab)
    {
        setLayout(new BorderLayout());

        tabbedPane = new JTabbedPane();
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        glassPane = new GlassPane();
        GlassCancelPanel panel2 = new GlassCancelPanel(true, -1);
        JButton cancelBtn = panel2.getCancelButton();
        // The cancel button is wired to this pane, not to the tabs, so one click reaches all
        // searches through stopSearches.
        cancelBtn.addActionListener(this);
        cancelBtn.setActionCommand("STOPME");
        glassPane.setGlassComponent((Component) panel2);
        glassPane.setMainComponent(tabbedPane);
        add(glassPane, BorderLayout.CENTER);

        if (showFileTab)
        {
            String label = SelroTiaMsg.Instance().Get("&Dateien");
            String tooltip = SelroTiaMsg.Instance().Get("&Dateien_suchen");
            fileSearchPane = new SearchFilesPane(this);
            fileSearchPane.buildLayout();
            tabbedPane.addTab(label, null, fileSearchPane, tooltip);
        }

        if (showRefsTab)
        {
            String label = SelroTiaMsg.Instance().Get("&Verwendung");
            String tooltip = SelroTiaMsg.Instance().Get("&Verwendung.Welche_Dateien_referenzieren_selektiertes_Fenster");

            referencedByPane = new ReferencedByPane(this);
            referencedByPane.buildUi();
            tabbedPane.addTab(label, null, referencedByPane, tooltip);
        }

        if (showKeywordsTab)
        {

            // Both keyword tabs share the base label and are told apart by the " - 1" and " - 2"
            // suffix.
            String label = SelroTiaMsg.Instance().Get("&Schlagworte") + " - 1";
            String tooltip = SelroTiaMsg.Instance().Get("&Schlagworte.Suche_nach_Schlagworten_in_Prozessen");
            keywordSearchPane = new SearchKeywordsPane(this);
            keywordSearchPane.build();
            tabbedPane.addTab(label, null, keywordSearchPane, tooltip);

            label = SelroTiaMsg.Instance().Get("&Schlagworte") + " - 2";
            tooltip = SelroTiaMsg.Instance().Get("&Schlagworte.Suche_nach_Schlagworten_in_Prozessen");
            processKeywordSearchPane = new KeywordsSearchPane(this);
            processKeywordSearchPane.build();
            tabbedPane.addTab(label, null, processKeywordSearchPane, tooltip);

        }

        if (showSearchAttrsTab)
        {
            String label = SelroTiaMsg.Instance().Get("&Attribute");
            String tooltip = SelroTiaMsg.Instance().Get("&Attribute.Welche_Dateien_erfuellen_die_angegebenen_Bedingungen");
            attributeSearchPane = new SearchAttributesPane(this);
            attributeSearchPane.initUi();
            tabbedPane.addTab(label, null, attributeSearchPane, tooltip);
        }

        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        TSGuiUtil.setFontForClass(tabbedPane, Component.class, font, true);

        return true;
    }

    public GlassPane getGlassPane()
    {
        return glassPane;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        if (evt == null) return;
        Object source = evt.getSource();
        String cmd = evt.getActionCommand();

        if ("STOPME".equals(cmd))
        {
            stopSearches();
            return;
        }

    }

    /**
     * instanceof is false for null, so tabs that were never built are skipped without a separate
     * null check.
     */
    final void stopSearches()
    {
        if (fileSearchPane instanceof Stoppable)
        {
            fileSearchPane.stop();
        }
        if (referencedByPane instanceof Stoppable)
        {
            referencedByPane.stop();
        }
        if (attributeSearchPane instanceof Stoppable)
        {
            attributeSearchPane.stop();
        }
        if (keywordSearchPane instanceof Stoppable)
        {
            keywordSearchPane.stop();
        }
        if (processKeywordSearchPane instanceof Stoppable)
        {
            processKeywordSearchPane.stop();
        }
    }

    /**
     * Only the first call builds the frame: it packs it, joins it to the frame group, scales it by
     * factors 0.6 and 0.5, centres it on parent and attaches the saved properties. Every call then
     * restores the bounds, shows the window and brings it to front, resets cursors and puts the
     * focus back into the file search field.
     */
    public void showFrame(JFrame parent)
    {
        System.out.println("Search_Pane.showFrame()");
        if (frame == null)
        {
            String msgString = GuiMessages.getInstance().Get("&Suchen");
            frame = new SearchFrame(this, msgString);
            frame.setIconImages(Main_Frame.iconImages);
            frame.getContentPane().add(this);
            frame.pack();
            FrameGroupController.getInstance().addFrame(frame);

            WindowUtil.scaleWindow(frame,0.6,0.5);
            frame.setLocationRelativeTo(parent);
            PropertySetRegistry.getInstance().attachProperties(this);
            int existingSearchPanes = 0;

        }
        
        
           WindowUtil.restoreWindowBounds(frame, parent);
           frame.setVisible(true);
           WindowUtil.bringToFront(frame);
           CursorUtil.resetCursors(frame);
           
           // set the "find"-focus again
           if ( fileSearchPane != null && fileSearchPane.isShowing() )
           {
            fileSearchPane.searchField.requestFocusInWindow();
            fileSearchPane.searchField.selectAll();
           }

    
    }

    @Override
    public void setName2(String name)
    {
        registeredName = name;
        PropertySetRegistry.getInstance().register(registeredName, this);
    }

    @Override
    public String getName2()
    {
        return registeredName;
    }

    /**
     * Each tab's settings are stored under its own prefix, so their keys cannot collide. For
     * example, a key "X" from the usage tab is saved as "SearchReferencedBy.X". Tab 1 of the
     * keywords is read through getSettings, not getProperties.
     */
    @Override
    public TsProperties getProperties()
    {
        TsProperties props = new TsProperties();
        props.putValue("WinBounds", WindowUtil.getBoundsString(frame));

        if (fileSearchPane != null)
        {
            props.putAllWithPrefix("SearchFiles.", fileSearchPane.getProperties());
        }
        if (referencedByPane != null)
        {
            props.putAllWithPrefix("SearchReferencedBy.", referencedByPane.getProperties());
        }
        if (attributeSearchPane != null)
        {
            props.putAllWithPrefix("SearchAttributes.", attributeSearchPane.getProperties());
        }
        if (keywordSearchPane != null)
        {
            props.putAllWithPrefix("SearchKeywords1.", keywordSearchPane.getSettings());
        }
        if (processKeywordSearchPane != null)
        {
            props.putAllWithPrefix("SearchKeywords2.", processKeywordSearchPane.getProperties());
        }

        return props;
    }

    @Override
    public void setProperties(TsProperties props)
    {
        // Window bounds are restored only once the frame exists, positioned relative to the main
        // window.
        if (props == null) return;
        if (frame != null)
        {
            String bounds = props.getProperty("WinBounds", null);
            JFrame parent = SelroTiaProps.Instance().getMainWindow();
            WindowUtil.restoreBounds(frame, parent, bounds, true);
        }

        if (fileSearchPane != null)
        {
            // Each tab receives only the keys that start with its own prefix, the same prefix used
            // in getProperties.
            TsProperties subset = props.subsetStartingWith("SearchFiles.", false, false);
            fileSearchPane.setProperties(subset);
        }
        if (referencedByPane != null)
        {
            TsProperties subset = props.subsetStartingWith("SearchReferencedBy.", false, false);
            referencedByPane.setProperties(subset);
        }
        if (attributeSearchPane != null)
        {
            TsProperties subset = props.subsetStartingWith("SearchAttributes.", false, false);
            attributeSearchPane.setProperties(subset);
        }
        if (keywordSearchPane != null)
        {
            TsProperties subset = props.subsetStartingWith("SearchKeywords1.", false, false);
            keywordSearchPane.setSettings(subset);
        }
        if (processKeywordSearchPane != null)
        {
            TsProperties subset = props.subsetStartingWith("SearchKeywords2.", false, false);
            processKeywordSearchPane.setProperties(subset);
        }

    }


}
