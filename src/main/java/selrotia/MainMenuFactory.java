/*
 * Builds the application's main menu bar on top of AbstractMenuBar. buildMenu reads the version
 * mode (editor, read-only, viewer) and one start argument. It collects "Menu.Item" keys in display
 * order and passes the list to the inherited buildMenus, then ties a few built items to conditions
 * in MenuStateMgr. The overridden createTopMenu and createItem turn top-menu names and item keys
 * into Swing menus and items, and many items get enable rules from MenuStateMgr as they are
 * created. The two button groups, the language index map and the two lazily made submenus are
 * shared between createItem and selectLanguage. For that reason buildMenu must set them up before
 * the list is processed, and the language is selected only afterwards.
 */
package selrotia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

import app.gui.AbstractMenuBar;
import app.gui.GuiMessages;
import app.gui.IndexedButtonGroup;
import app.gui.MnemonicUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.cfgeditor.CFGE_Frame;
import selrotia.diag.EditUtil;
import selrotia.diag.Grid;
import selrotia.diag.GridMgr;
import selrotia.diag.graph.Abstract_Graph;

/**
 * Has no state of its own until buildMenu runs; the no-argument constructor leaves every field
 * null, so the getters and selectLanguage see nulls before then.
 */
public class MainMenuFactory extends AbstractMenuBar  {

    /**
     * Radio group for the five explorer view items; createItem adds each Explorer_* item to it,
     * and getExplorerGroup hands it out so other code can read or change the selected view.
     */
    private IndexedButtonGroup explorerGroup = null;
    /**
     * Radio group holding the DE and EN items; selectLanguage selects one of them by the number
     * stored in languageIndex.
     */
    private IndexedButtonGroup languageGroup = null;

    /**
     * Maps an upper-case language code to the number selectLanguage passes to languageGroup: DE is
     * stored as 0 and EN as 1 when their items are created.
     */
    private Map languageIndex = null;
    /**
     * Single submenu shared by the four Reihenfolge items; created on first use by getOrderMenu so
     * that all four land in one submenu instead of four.
     */
    private JMenu orderMenu = null;
    /**
     * Single submenu shared by both language radio items, created on first use by getLanguageMenu
     * and checked by selectLanguage to know whether any language item was built.
     */
    private JMenu languageMenu = null;

    /**
     * Deliberately empty; all menu construction happens in buildMenu, which has to be called
     * before the bar has any content.
     */
    public MainMenuFactory() {
    }

    /**
     * Package-private and final, so subclasses cannot change the key list; the order of entries in
     * the list is the order in which items appear inside each menu.
     */
    final void buildMenu() {
        // The three mode flags are read once here and decide which keys enter the list; createItem
        // reads them again on its own because it runs per key.
        boolean editor = SelroTia_Version_Mgr.Instance().isEDITOR();
        boolean modeReadonly = SelroTia_Version_Mgr.Instance().isReadOnly();
        boolean modeViewer = SelroTia_Version_Mgr.Instance().isViewer();

        // Checks for one start argument whose text is assembled from a byte array; on its own it
        // changes nothing, it only matters together with read-only mode below.
        boolean hasStartArg = SelroTiaArgs.Instance().hasArg(new String(new byte[] {45,114,111,110,111,108,105}) );

        // The reduced read-only layout needs both the read-only version mode and the start
        // argument; read-only mode without the argument keeps the normal entries.
        boolean readonly = false;
        // ReadOnly mit Startparameter -> reduzierte Menüinhalte
        if( modeReadonly  && hasStartArg )
            readonly = true;

        // The groups and the map must exist before buildMenus, because createItem adds the
        // explorer and language items to them; if they were null there, those branches would throw
        // a NullPointerException.
        explorerGroup = new IndexedButtonGroup();
        languageGroup = new IndexedButtonGroup();
        languageIndex = new HashMap();

        // list of menus and their items

        ArrayList menu = new ArrayList();

        // Datei-Menü.
        if (editor) menu.add("Datei.ProjektNeu");
        // Each key is "TopMenu.Item": the part before the dot matches a name tested in
        // createTopMenu, and the part after it matches a key tested in createItem, such as
        // "Importieren".
        if (editor) menu.add("Datei.Importieren");
        if (editor) menu.add("Datei.Exportieren");
        // These two conditions are complementary, so exactly one open entry is listed: the normal
        // one outside viewer mode and the viewer variant inside it.
        if (!modeViewer) menu.add("Datei.Oeffnen");
        if (modeViewer) menu.add("Datei.Oeffnen_VIEWER");
        // Save entries are listed only for the editor; createItem also attaches edit-mode and
        // open-frame requirements to them.
        if (editor) menu.add("Datei.Speichern");
        if (editor) menu.add("Datei.Speichern_Als");
        // The separator before the report entries only makes sense when save entries sit above it,
        // hence the same editor condition.
        if (editor) menu.add("Datei.Separator");
        // Report and export entries are listed in every mode; their availability is decided later
        // by the MenuStateMgr rules set in createItem.
        menu.add("Datei.Report_erstellen");
        menu.add("Datei.Report_oeffnen");
        menu.add("Datei.Separator");
        menu.add("Datei.Prozessbild_exportieren");
        menu.add("Datei.Prozessdoku_exportieren");
        menu.add("Datei.TurtleExport");
        // Project selection and the recent-projects list are hidden both in viewer mode and in the
        // reduced read-only mode; in read-only mode without the start argument they remain.
        if( !readonly ) {
        	if( !modeViewer ) menu.add("Datei.Separator");
        	if( !modeViewer ) menu.add("Datei.Projekt_Auswahl");
        	if( !modeViewer ) menu.add("Datei.Letzte_Projekte");
        }
        menu.add("Datei.Separator");
        // Beenden is listed unconditionally so every mode can close the application.
        menu.add("Datei.Beenden");

        // Trennstrich für Datei- und Bearbeitenmenue
        menu.add("--------------------------------");

        // Bearbeiten-Menü.
        if (editor) menu.add("Bearbeiten.Eigenschaften");
        // Property, graphic property, resize and align entries change the diagram, so they are
        // listed for the editor only.
        if (editor) menu.add("Bearbeiten.GraphischeEigenschaften");

        if (editor) menu.add("Bearbeiten.GroesseAnpassen");
        if (editor) menu.add("Bearbeiten.Ausrichten");

        if (editor) menu.add("Bearbeiten.Separator");
        // Undo and redo follow a separator; both are created with Ctrl+Z and Ctrl+Y and depend on
        // an open frame and an active graph.
        if (editor) menu.add("Bearbeiten.Rueckgaengig");
        if (editor) menu.add("Bearbeiten.Wiederherstellen");
        if (editor) menu.add("Bearbeiten.Separator");
        if (editor) menu.add("Bearbeiten.Ausschneiden");
        // Copy is the only clipboard entry outside the editor check: it is listed in every mode
        // except viewer, while cut, paste, delete and duplicate need the editor.
        if (!modeViewer) menu.add("Bearbeiten.Kopieren");
        if (editor) menu.add("Bearbeiten.Einfuegen");
        if (editor) menu.add("Bearbeiten.Loeschen");
        if (editor) menu.add("Bearbeiten.Duplizieren");
        // The marking entries only select elements and do not change them, so they are offered in
        // every mode except viewer.
        if( !modeViewer ) menu.add("Bearbeiten.Separator");
        if( !modeViewer ) menu.add("Bearbeiten.Alles_Markieren");
        if( !modeViewer ) menu.add("Bearbeiten.Markierung_aufheben");
        if( !modeViewer ) menu.add("Bearbeiten.Markierung_umkehren");
        if( !modeViewer ) menu.add("Bearbeiten.Markierung_GleicherTyp");
        if( !modeViewer ) menu.add("Bearbeiten.Markierung_Verbundene");
        if( !modeViewer ) menu.add("Bearbeiten.Markierung_Transitiv");
        if( !modeViewer ) menu.add("Bearbeiten.Naechstes_Element_Markieren");
        if( !modeViewer ) menu.add("Bearbeiten.Vorheriges_Element_Markieren");
        if (editor) menu.add("Bearbeiten.Separator");
        // The four order keys each return the same shared submenu from createItem, so they form
        // one Reihenfolge submenu in the Bearbeiten menu.
        if (editor) menu.add("Bearbeiten.Reihenfolge_In_den_Vordergrund");
        if (editor) menu.add("Bearbeiten.Reihenfolge_In_den_Hintergrund");
        if (editor) menu.add("Bearbeiten.Reihenfolge_Ebene_nach_vorne");
        if (editor) menu.add("Bearbeiten.Reihenfolge_Ebene_nach_hinten");

        // Projektmenü
        menu.add("Projekt.SuchenImProjekt");
        // The separator after the search entry is only needed when editor entries follow it.
        if (editor) menu.add("Projekt.Separator");
        // Process analysis is listed in every mode, including viewer and read-only.
        menu.add("Projekt.ProzessAnalyse");
        // Completeness check, lead-time analysis, matrix export and the turtle model settings are
        // editor-only project tools.
        if( editor ) {
        	menu.add("Projekt.Vollstaendigkeitspruefung");
        	menu.add("Projekt.DurchlaufzeitAnalyse");
        	menu.add("Projekt.WWMATRIX_EXPORT");
        	menu.add("Projekt.TURTLEMODELL_GLOB_SETTINGS");
        }

        // Refreshing the configuration is listed outside viewer mode; createItem still drops it in
        // the reduced read-only mode by returning null.
        if (!modeViewer){
        	menu.add("Projekt.Separator");
        	menu.add("Projekt.Konfiguration_aktualisieren");
        }

        // The database entries need both the database variant reported by EtConfig.getEtDbVers and
        // the editor; updateDbItems later enables or disables them depending on the login state.
        if( selrotia.jco.EtConfig.getEtDbVers() && editor ) menu.add("Projekt.Separator");
        if( selrotia.jco.EtConfig.getEtDbVers() && editor ) menu.add("Projekt.Import_Konfiguration_DB");
        if( selrotia.jco.EtConfig.getEtDbVers() && editor ) menu.add("Projekt.Audit_Export_DB");

        // Project export and web export are editor-only; web export is additionally enabled or
        // disabled by a feature flag in createItem.
        if( editor ) {
        	menu.add("Projekt.Separator");
        	menu.add("Projekt.PROJECT_EXPORT");
        	menu.add("Projekt.WEB_EXPORT");
        }

        // Explorer-Menü
        if( !modeViewer && !readonly ) menu.add("Explorer.EXPLORER_UPDATE_ALL");
        // The explorer view entries form one radio group, so exactly one view is selected at a
        // time; the refresh-all entry above them is also hidden in the reduced read-only mode.
        if( !modeViewer ) menu.add("Explorer.Separator");
        if( !modeViewer ) menu.add("Explorer.Explorer_Prozessmodelle");
        if( !modeViewer ) menu.add("Explorer.Explorer_Prozessketten");
        if( !modeViewer ) menu.add("Explorer.Explorer_Prozesse");
        if( !modeViewer ) menu.add("Explorer.Explorer_Texte");
        if( !modeViewer ) menu.add("Explorer.Explorer_Bilder");

        // Ansichts-Menü
        menu.add("Ansicht.UnZoom");
        // Zoom and fit-in-frame entries are listed in every mode; only the grid toggles below need
        // the editor.
        menu.add("Ansicht.ZoomOut");
        menu.add("Ansicht.ZoomIn");
        menu.add("Ansicht.APPLY_GRAPHFITINFRAME");
        menu.add("Ansicht.Separator");
        // Grid display and grid snapping only affect editing, so they are editor-only.
        if (editor) menu.add("Ansicht.TOGGLE_GRIDDISPLAY");
        if (editor) menu.add("Ansicht.TOGGLE_GRIDSNAP");
        // Toggle entries are created as check box items whose initial state comes from static
        // flags or user properties, see createItem.
        menu.add("Ansicht.TOGGLE_TOOLTIPS");
        menu.add("Ansicht.Separator");
        menu.add("Ansicht.TOGGLE_GRAPHFITINFRAME_WHENOPEN");
        menu.add("Ansicht.TOGGLE_PVP_GRAPHUSESCROLLPANE");
        menu.add("Ansicht.TOGGLE_PVP_BILDUSESCROLLPANE");
        menu.add("Ansicht.Separator");
        menu.add("Ansicht.TOGGLE_NODEINDICATOR");
        // Node numbering is editor-only, while the node indicator above is shown in every mode.
        if (editor) menu.add("Ansicht.TOGGLE_NODENUMERIERUNG");

        // The window entries have no mode condition; each mode gets the same window handling.
        menu.add("Fenster.Naechstes_Fenster");
        menu.add("Fenster.Vorheriges_Fenster");
        menu.add("Fenster.Maximieren_Fenster");
        menu.add("Fenster.Schliessen_Fenster");
        menu.add("Fenster.Alle_Schliessen_Fenster");
        menu.add("Fenster.Alle_Schliessen_Fenster_Ausser");
        menu.add("Fenster.Separator");
        menu.add("Fenster.Open_Maximized_Fenster");
        menu.add("Fenster.Maximize_Fenster");
        menu.add("Fenster.Minimize_Fenster");
        menu.add("Fenster.Restore_Fenster");
        menu.add("Fenster.Tile_Cascade_Fenster");
        menu.add("Fenster.Tile_Vertically_Fenster");
        menu.add("Fenster.Tile_Horizontally_Fenster");
        menu.add("Fenster.Tile_Grid_Fenster");

        // Trennstrich für Fenster- und Extras-Menue
        menu.add("--------------------------------");

        // Extras-Menü
        if( editor ) menu.add("Extras.Auswahl_nach_Verbindung");
        // Assoc entries for adding, removing and clearing child nodes need the editor and a
        // selection.
        if( editor ) menu.add("Extras.Separator");
        if( editor ) menu.add("Extras.Node_add_Children");
        if( editor ) menu.add("Extras.Node_rem_Children");
        if( editor ) menu.add("Extras.Node_clear_all_Children");
        if( editor ) menu.add("Extras.Separator");
        // Both language keys are always listed; in createItem each returns the shared language
        // submenu rather than its own item.
        menu.add("Extras.Language_DE");
        menu.add("Extras.Language_EN");
        menu.add("Extras.Configuration");
        if( editor ) menu.add("Extras.FontChange");
        // Subversion, CFG editor and search/replace are editor-only; two of them can still come
        // back as null from createItem when a class check or feature flag fails.
        if( editor ) menu.add("Extras.Subversion");
        if( editor ) menu.add("Extras.CFGEditor");
        if( editor ) menu.add("Extras.CFG_SEARCH_REPLACE");

        // The SVN menu is filled only for the editor; every SVN item except configuration starts
        // disabled in createItem.
        if( editor ) {
        	if( editor ) {
        		menu.add("SVN.SVN_COMMIT");
        		menu.add("SVN.SVN_UPDATE");
        		menu.add("SVN.SVN_REVERT");
        		menu.add("SVN.SVN_RESOLVE");
        		menu.add("SVN.Separator");
        		menu.add("SVN.SVN_REPOSTATUS");
        		menu.add("SVN.SVN_LOG");
        		menu.add("SVN.SVN_REPOBROWSER");
        		menu.add("SVN.Separator");
        		menu.add("SVN.SVN_CHECKOUT");
        		menu.add("SVN.SVN_IMPORT");
        		menu.add("SVN.Separator");
        		menu.add("SVN.SVN_LOCK");
        		menu.add("SVN.SVN_UNLOCK");
        		menu.add("SVN.Separator");
        		menu.add("SVN.SVN_CONFIG");
        	}
        }

        // Trennstrich für SVN- und Hilfe-Menue
        menu.add("--------------------------------");

        // The handbook entry can be suppressed by the -noguide start argument, in which case
        // createItem returns null for it.
        menu.add("Hilfe.HANDBUCH");
        menu.add("Hilfe.Ueber");


        // buildMenus() erstellt alle Menüs und Menüitems.
        buildMenus(menu);

        // Aktivierbarkeit von Ausschneiden, Kopieren und Einfügen registrieren
        JMenuItem item = getMenuItem("Ausschneiden");
        // The items are looked up after buildMenus has created them; the null check is needed
        // because cut exists only for the editor and copy only outside viewer mode.
        if(item != null) {
        	MenuStateMgr.Instance().requireOpenFrame(item);
        	MenuStateMgr.Instance().requireEditMode(item);
        	MenuStateMgr.Instance().requireActiveGraph(item);
        	MenuStateMgr.Instance().requireType(item, SelroTiaUtil.typeImage);
        }

        // Copy gets no edit-mode requirement, unlike cut and paste, so it stays usable in a frame
        // that is not in edit mode.
        item = getMenuItem("Kopieren");
        if(item != null) {
        	MenuStateMgr.Instance().requireOpenFrame(item);
        	MenuStateMgr.Instance().requireActiveGraph(item);
        	MenuStateMgr.Instance().requireType(item, SelroTiaUtil.typeImage);
        }

        item = getMenuItem("Einfuegen");
        if(item != null) {
        	MenuStateMgr.Instance().requireOpenFrame(item);
        	MenuStateMgr.Instance().requireEditMode(item);
        	MenuStateMgr.Instance().requireActiveGraph(item);
        	MenuStateMgr.Instance().requireType(item, SelroTiaUtil.typeImage);
        }

        // Must run last, after the language items have been created and entered into languageGroup
        // and languageIndex; earlier it would find nothing to select.
        selectLanguage();
    }

    /**
     * Returns null until buildMenu has run, because the group is created there.
     */
    public IndexedButtonGroup getExplorerGroup() {
        return explorerGroup;
    }

    // Erzeugt das Menüitem zum Schlüssel itemKey, sonst null.
    @Override
    public JMenuItem createItem( String itemKey ) {

		// The same mode flags as in buildMenu are computed again here, since this method is called
		// once per key and keeps no state about the modes.
		boolean editor 				= SelroTia_Version_Mgr.Instance().isEDITOR();
		boolean modeReadonly 		= SelroTia_Version_Mgr.Instance().isReadOnly();
		boolean modeViewer 			= SelroTia_Version_Mgr.Instance().isViewer();
		boolean hasStartArg 		= SelroTiaArgs.Instance().hasArg(new String(new byte[] {45,114,111,110,111,108,105}) );
		boolean readonly 			= false;

		// As in buildMenu, the reduced read-only layout needs both the read-only mode and the
		// start argument.
		if( modeReadonly && hasStartArg ) readonly = true;

		// Items the base class knows take precedence; a key it handles never reaches any branch
		// below.
		JMenuItem item = createStandardItem(itemKey);
		if (item != null) {
			return item;
		}

//--------- Datei Menü
		if ( !modeViewer && StringUtil.equals(itemKey, "Oeffnen", true)) {
			// Ctrl+O with mnemonic o; the viewer variant below has the same label, icon and
			// shortcut but a different first argument, so the two can be told apart. Each is
			// guarded by the mode, so a key for the wrong mode falls through.
			return newMenuItem("DATEI.OEFFNEN", SelroTiaMsg.Instance().Get("&Datei.Oeffnen")+"...", "/selrotia/images/Open.gif", this, "Ctrl", "o", "o");
		} if ( modeViewer && StringUtil.equals(itemKey, "Oeffnen_VIEWER", true)) {
			return newMenuItem("DATEI.OEFFNEN_VIEWER", SelroTiaMsg.Instance().Get("&Datei.Oeffnen")+"...", "/selrotia/images/Open.gif", this, "Ctrl", "o", "o");

		} if( editor ){

			if (StringUtil.equals(itemKey, "Importieren", true)) {
			item = newMenuItem("DATEI.IMPORTIEREN", SelroTiaMsg.Instance().Get("&Datei.Importieren")+"...", "/selrotia/images/Import.gif", this, "Ctrl", "i", "i");
			// Import needs edit mode and an open project before MenuStateMgr enables it.
			MenuStateMgr.Instance().requireEditMode(item);
			MenuStateMgr.Instance().requireProject(item);
			return item;
			}

			else if (StringUtil.equals(itemKey, "Exportieren", true)) {
			item = newMenuItem("DATEI.EXPORTIEREN", SelroTiaMsg.Instance().Get("&Datei.Exportieren")+"...", "/selrotia/images/Export.gif", this, "Ctrl", "e", "e");
			MenuStateMgr.Instance().requireEditMode(item);
			// Export is additionally enabled for text content via enableForType, unlike the other
			// requirements which restrict it.
			MenuStateMgr.Instance().enableForType(item, SelroTiaUtil.typeText);
			return item;
			}
		}

		if (StringUtil.equals(itemKey, "Speichern", true)) {
			item = newMenuItem("DATEI.SPEICHERN", SelroTiaMsg.Instance().Get("&Datei.Speichern"), "/selrotia/images/Save.gif", this, "Ctrl", "s", "s");
			// Saving requires an open frame, an active graph and edit mode; the image-type
			// requirement is registered last.
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireActiveGraph(item);
			MenuStateMgr.Instance().requireEditMode(item);
			MenuStateMgr.Instance().requireType(item, SelroTiaUtil.typeImage);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Speichern_Als", true)) {
			// Save As gets no accelerator or mnemonic (all three trailing arguments null) and,
			// unlike Save, no image-type requirement.
			item = newMenuItem("DATEI.SPEICHERN_ALS", SelroTiaMsg.Instance().Get("&Datei.Speichern_Als")+"...", "/selrotia/images/SaveAs.gif", this, null, null, null);
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireActiveGraph(item);
			MenuStateMgr.Instance().requireEditMode(item);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Speichern_Alle", true)) {
			// Only edit mode is required here, since this acts on all open content rather than on
			// the active frame.
			item = newMenuItem("DATEI.SPEICHERN_ALLE", SelroTiaMsg.Instance().Get("&Datei.Speichern_Alle")+"...", "/selrotia/images/SaveAll.gif", this, null, null, null);
			MenuStateMgr.Instance().requireEditMode(item);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Report_erstellen", true)) {
			// Uses the key itself as the first argument, unlike most items; Ctrl+R opens it and it
			// needs an open frame with an active graph.
			item = newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Datei.Report_erstellen")+"...", "/selrotia/images/Report.gif", this, "Ctrl", "R", "R");
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireActiveGraph(item);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Report_oeffnen", true)) {
			// Opening an existing report needs no frame or graph, so no requirements are
			// registered.
			item = newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Datei.Report_oeffnen")+"...", "/selrotia/images/Report.gif", this, null, null, null);
			return item;
		}

		else if (StringUtil.equals(itemKey, "DB_Login", true)) {
			return newMenuItem("DATEI.DB_Login", SelroTiaMsg.Instance().Get("&Datei.Datenbank_Anmeldung")+"...", "/selrotia/images/Key.gif", this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "Import_Konfiguration_DB", true)) {
			// Only edit mode is registered here; updateDbItems additionally switches this item on
			// or off by login state.
			item = newMenuItem("DATEI.IMPORT_KONFIGURATION_DB", SelroTiaMsg.Instance().Get("&Datei.Import_Konfiguration_DB")+"...","/selrotia/images/DB_Import.gif", this, null, null, null);
			MenuStateMgr.Instance().requireEditMode(item);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Audit_Export_DB", true)) {
			item = newMenuItem("DATEI.AUDIT_EXPORT_DB", SelroTiaMsg.Instance().Get("&Datei.Audit_Export_DB")+"...","/selrotia/images/DB_Export.gif", this, null, null, null);
			MenuStateMgr.Instance().requireEditMode(item);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Konfiguration_aktualisieren", true)) {
			// Returns null in the reduced read-only mode, so no item is created even though
			// buildMenu listed the key.
			if( readonly) return null;
			item = newMenuItem("DATEI.AKTUALISIEREN_CFG", SelroTiaMsg.Instance().Get("&Datei.Konfiguration_aktualisieren")+"...", "/selrotia/images/Refresh.gif", this, null, null, null);
			return item;
		}

		else if (StringUtil.equals(itemKey, "ProjektNeu", true)) {
			// Returns a JMenu instead of a plain item; this works because JMenu extends JMenuItem,
			// and the requirements set on the submenu govern all entries inside it.
			String label = SelroTiaMsg.Instance().Get("&Datei.Neu");
			JMenu newMenu = newMenuWithMnemonic(label, "/selrotia/images/New.gif", "n");
			MenuStateMgr.Instance().requireEditMode(newMenu);
			MenuStateMgr.Instance().requireProject(newMenu);
			// Four new-document entries share the explorer icons, so the Neu submenu and the
			// explorer views show the same symbols.
			newMenu.add(newMenuItem("PROZESSMODELL.NEU", SelroTiaMsg.Instance().Get("&Prozessmodell"), ExploreIcons.pmPath, this, null, null, null));
			newMenu.add(newMenuItem("PROZESSKETTE.NEU", SelroTiaMsg.Instance().Get("&Prozesskette"), ExploreIcons.pkPath, this, null, null, null));
			newMenu.add(newMenuItem("PROZESS.NEU", SelroTiaMsg.Instance().Get("&Prozess"), ExploreIcons.pPath, this, null, null, null));
			newMenu.add(newMenuItem("TEXT.NEU", SelroTiaMsg.Instance().Get("&Text"), ExploreIcons.tPath, this, null, null, null));
			// The project entry is separated from the document entries and only added for the
			// editor.
			if (editor) {
				newMenu.addSeparator();
				newMenu.add(newMenuItem("PROJEKT.NEU", SelroTiaMsg.Instance().Get("&Projekt")+"...", ExploreIcons.projectPath, this, null, null, null));
			}
			return newMenu;
		}

		else if (StringUtil.equals(itemKey, "Drucken", true)) {
			return newMenuItem("DATEI.DRUCKEN", SelroTiaMsg.Instance().Get("&Datei.Drucken")+"...", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "ProzessAnalyse", true)) {
			String label  = SelroTiaMsg.Instance().Get("&ProzessAnalyse")+"...";
			// The label comes from the "&Analyse" message, not from the "&ProzessAnalyse" text
			// computed on the line above.
			return newMenuItem("DATEI.PROZESSANALYSE", SelroTiaMsg.Instance().Get("&Analyse")+"...", "/selrotia/images/msg.gif", this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "Vollstaendigkeitspruefung", true)) {
			// The completeness check needs an open project and edit mode.
			item = newMenuItem("DATEI.VOLLSTAENDIGKEITSPRUEFUNG", SelroTiaMsg.Instance().Get("&Vollstaendigkeitspruefung")+"...", "/selrotia/images/msg.gif", this, null, null, null);
			MenuStateMgr.Instance().requireProject(item);
			MenuStateMgr.Instance().requireEditMode(item);
			return item;
		}
		else if (StringUtil.equals(itemKey, "WWMATRIX_EXPORT", true)) {
			// The first argument starts with "Projekt." here, unlike the "DATEI." prefix of the
			// other project tools.
			item = newMenuItem("Projekt.WWMATRIX_EXPORT", SelroTiaMsg.Instance().Get("&WWMatrix.Title")+"...", "/selrotia/images/synced.gif", this, null, null, null);
			MenuStateMgr.Instance().requireProject(item);
			MenuStateMgr.Instance().requireEditMode(item);
			return item;
		}

        else if(StringUtil.equals(itemKey, "TURTLEMODELL_GLOB_SETTINGS", true)) {
        	// The title joins two message bundles, general GUI messages and application messages,
        	// giving "<settings> - <turtle model title>...".
        	String settings = GuiMessages.getInstance().Get("&Einstellungen");
        	String doku = SelroTiaMsg.Instance().Get("&Turtlemodell.Title");
        	String title = settings + " - " + doku;
        	item = newMenuItem("Projekt.TURTLEMODELL_GLOB_SETTINGS", title+"...", "/selrotia/images/Turtlemodell_16x16.gif", this, null, null, null);
        	// Enabled at creation from a feature flag; the item is also put in MenuStateMgr's
        	// featureItems list next to its project and edit-mode requirements.
        	item.setEnabled(FeatureFlags.isFeatureTwo());
        	MenuStateMgr.Instance().featureItems.add(item);
        	MenuStateMgr.Instance().requireProject(item);
        	MenuStateMgr.Instance().requireEditMode(item);
        	return item;
        }

		else if( StringUtil.equals(itemKey, "Prozessbild_exportieren", true)) {
			// Enabled for four content types: process model, process chain, process and text.
			item = newMenuItem("DATEI.PROZESSBILD_EXPORTIEREN", SelroTiaMsg.Instance().Get("&Datei.Prozessbild_exportieren")+"...", "/selrotia/images/Export.gif", this, null, null, null);
			MenuStateMgr.Instance().enableForType(item, SelroTiaUtil.typeProcessModel);
			MenuStateMgr.Instance().enableForType(item, SelroTiaUtil.typeProcessChain);
			MenuStateMgr.Instance().enableForType(item, SelroTiaUtil.typeProcess);
			MenuStateMgr.Instance().enableForType(item, SelroTiaUtil.typeText);
			return item;
		}

        else if(StringUtil.equals(itemKey, "TurtleExport", true)) {
        	// The turtle export needs a selection and is enabled only for process chains.
        	item = newMenuItem("DATEI.TURTLEEXPORT", SelroTiaMsg.Instance().Get("&Datei.TurtleExport")+"...", "/selrotia/images/Export.gif", this, null, null, null);
        	MenuStateMgr.Instance().requireSelection(item);
        	MenuStateMgr.Instance().enableForType(item, SelroTiaUtil.typeProcessChain);
        	return item;
          } else if( StringUtil.equals(itemKey, "Prozessdoku_exportieren", true)) {
			// Same as the image export but without the text type, so text content cannot be
			// exported as process documentation.
			item = newMenuItem("DATEI.PROZESSDOKU_EXPORTIEREN", SelroTiaMsg.Instance().Get("&Prozessdoku_exportieren")+"...", "/selrotia/images/Export.gif", this, null, null, null);
			MenuStateMgr.Instance().enableForType(item, SelroTiaUtil.typeProcessModel);
			MenuStateMgr.Instance().enableForType(item, SelroTiaUtil.typeProcessChain);
			MenuStateMgr.Instance().enableForType(item, SelroTiaUtil.typeProcess);
			return item;
		}

		else if( StringUtil.equals(itemKey, "Projekt_Auswahl", true)) {
			// Project selection has no state requirements; buildMenu already keeps it out of
			// viewer and reduced read-only mode.
			item = newMenuItem("DATEI.PROJEKT_AUSWAHL", SelroTiaMsg.Instance().Get("&Datei.Projektauswahl")+"...", ExploreIcons.projectPath, this, null, null, null);
			return item;

		} else if( StringUtil.equals(itemKey, "Letzte_Projekte", true)) {
			// Builds the recent-projects submenu from the user properties; it has no mnemonic or
			// icon.
			String label = SelroTiaMsg.Instance().Get("&Datei.Letzte_Projekte");
			JMenu recentMenu = newMenuWithMnemonic(label, null, null);
			Main_Frame main = SelroTiaProps.Instance().getMainFrame();
			// Without a main frame the submenu is returned empty, since the history entries need
			// the frame as their action listener.
			if( main == null ) return recentMenu;
			// The submenu is stored in the main frame's recentProjectsMenu field; the loop below adds to it
			// through that field, which at this point is the same menu.
			main.recentProjectsMenu = recentMenu;
			// If the properties file cannot be read the submenu stays empty but is still returned
			// and still held by the main frame.
			TsProperties props = SelroTia_UserProperties.Instance().readPropertiesFile();
			if (props == null) return recentMenu;
			JMenu menu = main.recentProjectsMenu;

			// Liste der zuletzt geöffneten Projekte
			for (String history : props.subsetStartingWith("LastProjectPath.",false, false).integerKeyMap().values()){
				JMenuItem historyItem = new JMenuItem(history);
				// All history entries share one action command, so the main frame tells them apart
				// by the entry's label text.
				historyItem.setActionCommand("PROJECTHISTORY");
				historyItem.addActionListener(main);
				menu.add(historyItem);
			}
			return recentMenu;

		}

		else if (StringUtil.equals(itemKey,"Configuration", true)) {
			// Configuration is listed in every mode and has no state requirements.
			return newMenuItem("EXTRAS.CONFIGURATION", SelroTiaMsg.Instance().Get("&Extras.Configuration")+"...", "/selrotia/images/properties.gif",this, null, null, null);
		}

		else if( StringUtil.equals(itemKey,"Projekt_Sicherung", true)) {
			// This and the following branches up to the edge curve width create items with literal
			// labels that are not looked up in the message bundles.
			return newMenuItem("EXTRAS.PROJEKT_SICHERUNG", SelroTiaMsg.Instance().Get("&Extras.Projekt_Sicherung")+"...", "/selrotia/images/exportjar_wiz.gif",this, null, null, null);
		}

		else if( StringUtil.equals(itemKey,"Rendering_Einstellungen", true)) {
			item = newMenuItem("EXTRAS.RENDERINGPANE", SelroTiaMsg.Instance().Get("&Rendering_Einstellungen")+"...",null, this, null, null, null);
			return item;
		}

		else if( StringUtil.equals(itemKey,"AddToHistory", true)) {
			item = newMenuItem("EXTRAS.ADDTOHISTORY", "AddToHistory...",null, this, null, null, null);
			return item;
		}

		else if( StringUtil.equals(itemKey,"CREATE_PK_ALLE_Prozesse_selected", true)) {
			item = newMenuItem("EXTRAS.CREATE_PK_ALLE_Prozesse_selected", "CREATE_PK_ALLE_Prozesse_selected...",null, this, null, null, null);
			return item;
		}

		else if( StringUtil.equals(itemKey,"ExportToPostscript", true)) {
			item = newMenuItem("EXTRAS.EXPORT_TO_POSTSCRIPT", "ExportToPostscript...",null, this, null, null, null);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Node_add_Children", true)) {
			// The child-node entries need edit mode and a selection before MenuStateMgr enables
			// them.
			item = newMenuItem("EXTRAS.NODE_ADD_CHILDREN", SelroTiaMsg.Instance().Get("&assoc.Node_add_Children"), null, this, null, null, null);
			MenuStateMgr.Instance().requireEditMode(item);
			MenuStateMgr.Instance().requireSelection(item);
			return item;

		} else if (StringUtil.equals(itemKey, "Node_rem_Children", true)) {
			item = newMenuItem("EXTRAS.NODE_REM_CHILDREN", SelroTiaMsg.Instance().Get("&assoc.Node_rem_Children"), null, this, null, null, null);
			MenuStateMgr.Instance().requireEditMode(item);
			MenuStateMgr.Instance().requireSelection(item);
			return item;

		} else if (StringUtil.equals(itemKey, "Node_info_Children", true)) {
			// Same requirements as the add and remove entries; only the first argument and the
			// label differ.
			item = newMenuItem("EXTRAS.NODE_INFO_CHILDREN", SelroTiaMsg.Instance().Get("&assoc.Node_info_Children"), null, this, null, null, null);
			MenuStateMgr.Instance().requireEditMode(item);
			MenuStateMgr.Instance().requireSelection(item);
			return item;

		} else if (StringUtil.equals(itemKey, "Node_clear_all_Children", true)) {
			item = newMenuItem("EXTRAS.NODE_CLEAR_ALL_CHILDREN", SelroTiaMsg.Instance().Get("&assoc.Node_clear_all_Children"), null, this, null, null, null);
			MenuStateMgr.Instance().requireEditMode(item);
			MenuStateMgr.Instance().requireSelection(item);
			return item;
		}

		else if (StringUtil.equals(itemKey, "PK_Animation", true)) {
			return newMenuItem("EXTRAS.PK_ANIMATION",  "PK_Animation...", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "Create_Html_File", true)) {
			return newMenuItem("EXTRAS.CREATE_HTML_FILE",  "Create_Html_File...", null, this, null, null, null);
		}


		else if (StringUtil.equals(itemKey, "Export_PK_Bild", true)) {
			return newMenuItem("EXTRAS.Export_PK_Bild",  "Export_PK_Bild...", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "fireProjectChanged", true)) {
			return newMenuItem("EXTRAS.fireProjectChanged",  "fireProjectChanged...", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "resetcursor", true)) {
			return newMenuItem("EXTRAS.resetcursor",  "resetcursor...", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "testpk1", true)) {
			return newMenuItem("EXTRAS.testpk1",  "testpk1...", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "test_png_export", true)) {
			return newMenuItem("EXTRAS.test_png_export",  "test_png_export...", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "CheckBoxTree", true)) {
			return newMenuItem("EXTRAS.CheckBoxTree",  "CheckBoxTree...", null, this, null, null, null);
		}


		else if (StringUtil.equals(itemKey, "Toggle_DrawNodeAndEdgeId", true)) {
			return newMenuItem("EXTRAS.Toggle_DrawNodeAndEdgeId",  "Toggle_DrawNodeAndEdgeId", null, this, null, null, null);
		}


		else if (StringUtil.equals(itemKey, "DrawSpecificId", true)) {
			return newMenuItem("EXTRAS.DrawSpecificId",  "DrawSpecificId...", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "Path_Clipboard_Copy", true)) {
			return newMenuItem("EXTRAS.Path_Clipboard_Copy",  "Path_Clipboard_Copy", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "Graph_NodesEdges_Layout", true)) {
			return newMenuItem("EXTRAS.Graph_NodesEdges_Layout",  "Graph_NodesEdges_Layout", null, this, null, null, null);

		}

		else if (StringUtil.equals(itemKey, "Remove_Lost_ConnectorPoint_Nodes", true)) {
			return newMenuItem("EXTRAS.Remove_Lost_ConnectorPoint_Nodes",  "Remove_Lost_ConnectorPoint_Nodes", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "isDraw_Point_Node", true)) {
			return newMenuItem("EXTRAS.isDraw_Point_Node",  "isDraw_Point_Node", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "exportAsXHTML", true)) {
			return newMenuItem("EXTRAS.exportAsXHTML",  "exportAsXHTML...", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "DiagAnalyze2", true)) {
			return newMenuItem("EXTRAS.DiagAnalyze2",  "DiagAnalyze2", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "EDGE_INFO", true)) {
			return newMenuItem("EXTRAS.EDGE_INFO",  "EDGE_INFO", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "PROZESS_FIT", true)) {
			return newMenuItem("EXTRAS.PROZESS_FIT",  "PROZESS_FIT", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "LAYOUT_NODES_01", true)) {
			return newMenuItem("EXTRAS.LAYOUT_NODES_01",  "LAYOUT_NODES_01", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "GOTO_IFRAME_TO_EXPLORERNODE", true)) {
			return newMenuItem("EXTRAS.GOTO_IFRAME_TO_EXPLORERNODE",  "GOTO_IFRAME_TO_EXPLORERNODE", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "FOLDERCHOOSER_UNC", true)) {
			return newMenuItem("EXTRAS.FOLDERCHOOSER_UNC",  "FOLDERCHOOSER_UNC", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "CHECK_EXIST", true)) {
			return newMenuItem("EXTRAS.CHECK_EXIST",  "CHECK_EXIST", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "SELECT_NODES_VWZ", true)) {
			return newMenuItem("EXTRAS.SELECT_NODES_VWZ",  "SELECT_NODES_VWZ", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "SELECT_NODES_ID", true)) {
			return newMenuItem("EXTRAS.SELECT_NODES_ID",  "SELECT_NODES_ID", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "GARBAGE_COLLECT", true)) {
			return newMenuItem("EXTRAS.GARBAGE_COLLECT",  "GARBAGE_COLLECT", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "DIAG_ANALYZE", true)) {
			return newMenuItem("EXTRAS.DIAG_ANALYZE",  "DIAG_ANALYZE", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "RELOAD_IFRAME", true)) {
			return newMenuItem("EXTRAS.RELOAD_IFRAME",  "RELOAD_IFRAME", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "Convert_RTF_into_HTML", true)){
			return newMenuItem("EXTRAS.Convert_RTF_into_HTML",  "Convert_RTF_into_HTML", null, this, null, null, null);
		}

		else if (StringUtil.equals(itemKey, "EDGE_MAXCURVEWIDTH", true)){
			return newMenuItem("EXTRAS.EDGE_MAXCURVEWIDTH",  "EDGE_MAXCURVEWIDTH...", null, this, null, null, null);
		}

		else if( StringUtil.equals(itemKey, "PROJECT_EXPORT",true)){
			// Project export has no requirements of its own; buildMenu restricts it to the editor.
			item = newMenuItem("EXTRAS.PROJECT_EXPORT", SelroTiaMsg.Instance().Get("&Projekt_exportieren")+"...","/selrotia/images/Export.gif", this, null, null, null);
			return item;

		} else if( StringUtil.equals(itemKey, "WEB_EXPORT",true)){
			item = newMenuItem("EXTRAS.WEB_EXPORT", SelroTiaMsg.Instance().Get("&Projekt_exportieren_Web")+"...","/selrotia/imagemap/images/new_web_project.png", this, null, null, null);
			// Web export is enabled only when FeatureFlags.isFeatureOne() is true at creation
			// time.
			item.setEnabled(FeatureFlags.isFeatureOne());
			return item;
	    } else if( StringUtil.equals(itemKey, "DurchlaufzeitAnalyse",true)){
			// The label is the literal "Durchlaufzeit...", not a message bundle text.
			item = newMenuItem("EXTRAS.DurchlaufzeitAnalyse", "Durchlaufzeit...","/selrotia/images/Durchlaufzeit.gif", this, null, null, null);
			return item;
		} else if( StringUtil.equals(itemKey, "FontChange",true)){
			item = newMenuItem("EXTRAS.FontChange", SelroTiaMsg.Instance().Get("&FontChange_Dlg.Title")+"...", null, this, null, null, null);
			return item;
		} else if( StringUtil.equals(itemKey, "Subversion",true)){
    		// Returns null when the check on the version control dialog class fails, so no
    		// Subversion item is built; otherwise an info line is printed to standard output.
    		if( !SelroTiaHelper.verifyClass("de.fit.vc.gui.VCDialog",0) ) return null;
    		System.out.println( "INFO_277720897010b: Subversion_modules_found" );
			item = newMenuItem("EXTRAS.Subversion", SelroTiaMsg.Instance().Get("&Subversion.Title")+"...", null, this, null, null, null);
			return item;
		} else if( StringUtil.equals(itemKey, "CFGEditor", true)){
			// The icon path comes from the configuration editor frame so both show the same
			// symbol.
			item = newMenuItem("EXTRAS.CFGEditor", "CFG-Editor...", CFGE_Frame.TOOL_ICON_PATH,  this, null, null, null);
			return item;
		} else if( StringUtil.equals(itemKey, "CFG_SEARCH_REPLACE",true)){
			// Returns null unless the feature check is enabled, leaving the search/replace entry
			// out of the menu.
			if( !FeatureFlags.isFeatureCheckEnabled() ) return null;
			item = newMenuItem("EXTRAS.CFG_SEARCH_REPLACE", SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen")+"...","/selrotia/images/refactorings_obj.gif", this, null, null, null);
			return item;
		}
	    // Auswahl der Sprache
	    else if (StringUtil.equals(itemKey, "Language_DE", true)) {
	    	// The radio item starts unselected; selectLanguage later selects the one for the
	    	// current language.
	    	item = newRadioMenuItem("EXTRAS.LANGUAGE_DE", "DE", null, false, this);
	    	languageGroup.add((JRadioButtonMenuItem) item);
	    	// DE gets 0 and EN gets 1; selectLanguage passes this number to languageGroup, and DE
	    	// is listed before EN in buildMenu, so the items join the group in that order.
	    	languageIndex.put("DE", new Integer(0));
	    	JMenu menue = getLanguageMenu();
	    	menue.add(item);
	    	// Returns the shared language submenu instead of the radio item; the EN branch returns
	    	// the same instance, which by then holds both items.
	    	return menue;

	    } else if (StringUtil.equals(itemKey, "Language_EN", true)) {
	    	item = newRadioMenuItem("EXTRAS.LANGUAGE_EN", "EN", null, false, this);
	    	languageGroup.add((JRadioButtonMenuItem) item);
	    	languageIndex.put("EN", new Integer(1));
	    	JMenu menue = getLanguageMenu();
	    	menue.add(item);
	    	return menue;
	    }

//--------- Bearbeiten Menü
		else if (StringUtil.equals(itemKey, "Rueckgaengig", true)) {
			// Undo uses Ctrl+Z without a mnemonic and the label from the general GUI messages; it
			// requires an open frame, edit mode, an active graph and both the image and process
			// chain types.
			item = newMenuItem("Rueckgaengig", GuiMessages.getInstance().Get("&Undo"), "/ts/gui/images/Editor_Undo.gif", this, "Ctrl", "Z", null);
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireEditMode(item);
			MenuStateMgr.Instance().requireActiveGraph(item);
			MenuStateMgr.Instance().requireType(item, SelroTiaUtil.typeImage);
			MenuStateMgr.Instance().requireType(item, SelroTiaUtil.typeProcessChain);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Wiederherstellen", true)) {
			// Mirrors undo with Ctrl+Y and the same five requirements.
			item = newMenuItem("Wiederherstellen", GuiMessages.getInstance().Get("&Redo"), "/ts/gui/images/Editor_Redo.gif", this, "Ctrl", "Y", null);
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireEditMode(item);
			MenuStateMgr.Instance().requireActiveGraph(item);
			MenuStateMgr.Instance().requireType(item, SelroTiaUtil.typeImage);
			MenuStateMgr.Instance().requireType(item, SelroTiaUtil.typeProcessChain);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Eigenschaften", true)) {
			// Ctrl+Enter opens the properties; no edit mode is needed, so properties can be viewed
			// outside editing.
			item = newMenuItem("Bearbeiten.Eigenschaften", SelroTiaMsg.Instance().Get("&Bearbeiten.Eigenschaften")+"...", null, this, "Ctrl", "Enter", null);
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireActiveGraph(item);
			MenuStateMgr.Instance().requireType(item, SelroTiaUtil.typeImage);
			return item;
		}

		else if (StringUtil.equals(itemKey, "GraphischeEigenschaften", true)) {
			// Shift+Enter; both image and text types are registered as requirements besides an
			// open frame and active graph.
			item = newMenuItem("BEARBEITEN.NODE.GRAPISCHEEIGENSCHAFTEN", SelroTiaMsg.Instance().Get("&Bearbeiten.GraphischeEigenschaften_MarkElemente")+"...", null, this, "Shift", "Enter", null);
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireActiveGraph(item);
			MenuStateMgr.Instance().requireType(item, SelroTiaUtil.typeImage);
			MenuStateMgr.Instance().requireType(item, SelroTiaUtil.typeText);
			return item;
		}

		else if (StringUtil.equals(itemKey, "GroesseAnpassen", true)) {
			// Shift+G with mnemonic g; resizing needs edit mode and a selection.
			item = newMenuItem("BEARBEITEN.NODE.GROESSEANPASSEN", SelroTiaMsg.Instance().Get("&Bearbeiten.GroesseAnpassen")+"...", null, this, "Shift", "G", "g");
			MenuStateMgr.Instance().requireEditMode(item);
			MenuStateMgr.Instance().requireSelection(item);
			return item;
		}
		else if (StringUtil.equals(itemKey, "Ausrichten", true)) {
			// Shift+A with mnemonic a; aligning needs edit mode and a selection.
			item = newMenuItem("BEARBEITEN.NODE.AUSRICHTEN", SelroTiaMsg.Instance().Get("&Bearbeiten.Ausrichten")+"...", null, this, "Shift", "A", "a");
			MenuStateMgr.Instance().requireEditMode(item);
			MenuStateMgr.Instance().requireSelection(item);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Duplizieren", true)) {
			// Ctrl+D duplicates the selection; needs edit mode and a selection.
			item = newMenuItem("Bearbeiten.Duplizieren", SelroTiaMsg.Instance().Get("&Bearbeiten.Duplizieren"), null, this, "Ctrl", "D", null);
			MenuStateMgr.Instance().requireEditMode(item);
			MenuStateMgr.Instance().requireSelection(item);
			return item;
		}
		else if (StringUtil.equals(itemKey, "Loeschen", true)) {
			// The Delete key is passed without a modifier; text content enables the item in
			// addition to edit mode and selection.
			item = newMenuItem("Bearbeiten.Loeschen", SelroTiaMsg.Instance().Get("&Bearbeiten.Loeschen"), null, this, null, "Delete", null);
			MenuStateMgr.Instance().requireEditMode(item);
			MenuStateMgr.Instance().requireSelection(item);
			MenuStateMgr.Instance().enableForType(item, SelroTiaUtil.typeText);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Markierung_Verbundene", true)) {
			// The marking entries need an open frame and a selection state before MenuStateMgr
			// enables them.
			item = newMenuItem("Bearbeiten.Markierung_Verbundene", SelroTiaMsg.Instance().Get("&Bearbeiten.Markierung_Verbundene"), null, this, null, null, null);
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireSelection(item);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Markierung_Transitiv", true)) {
			item = newMenuItem("Bearbeiten.Markierung_Transitiv", SelroTiaMsg.Instance().Get("&Bearbeiten.Markierung_Transitiv"), null, this, null, null, null);
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireSelection(item);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Markierung_GleicherTyp", true)) {
			item = newMenuItem("Bearbeiten.Markierung_GleicherTyp", SelroTiaMsg.Instance().Get("&Bearbeiten.Markierung_GleicherTyp"), null, this, null, null, null);
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireSelection(item);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Markierung_umkehren", true)) {
			item = newMenuItem("Bearbeiten.Markierung_umkehren", SelroTiaMsg.Instance().Get("&Bearbeiten.Markierung_umkehren"), null, this, null, null, null);
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireSelection(item);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Markierung_aufheben", true)) {
			// Ctrl+B clears the marking; it is also enabled for text content.
			item = newMenuItem("Bearbeiten.Markierung_aufheben", SelroTiaMsg.Instance().Get("&Bearbeiten.Markierung_aufheben"), null, this, "Ctrl", "B", null);
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireSelection(item);
			MenuStateMgr.Instance().enableForType(item, SelroTiaUtil.typeText);
			return item;
		}

		else if (StringUtil.equals(itemKey, "Alles_Markieren", true)) {
			// Ctrl+A marks everything; like clearing, it is also enabled for text content.
			item = newMenuItem("Bearbeiten.Alles_Markieren", SelroTiaMsg.Instance().Get("&Bearbeiten.Alles_Markieren"), null, this, "Ctrl", "A", null);
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireSelection(item);
			MenuStateMgr.Instance().enableForType(item, SelroTiaUtil.typeText);
			return item;
		}

		else if( StringUtil.equals(itemKey, "Reihenfolge_In_den_Hintergrund", true)) {
			// Each order branch adds its item to the shared submenu from getOrderMenu and returns
			// that submenu; the four items carry no requirements of their own and rely on those
			// set on the submenu.
			String label   = SelroTiaMsg.Instance().Get("&Bearbeiten.Reihenfolge_In_den_Hintergrund");
			String icon = null;
			JMenu menu = getOrderMenu();
			// Ctrl+Shift+B sends to the back; it differs from Ctrl+B for clearing the marking only
			// by Shift.
			menu.add(newMenuItem("Bearbeiten.Reihenfolge_In_den_Hintergrund", label, icon, this, "Ctrl+Shift", "B", null));
			return menu;
		}

		else if( StringUtil.equals(itemKey, "Reihenfolge_In_den_Vordergrund", true)) {
			String label   = SelroTiaMsg.Instance().Get("&Bearbeiten.Reihenfolge_In_den_Vordergrund");
			String icon = null;
			JMenu menu = getOrderMenu();
			// Ctrl+Shift+F brings the selection to the front.
			menu.add(newMenuItem("Bearbeiten.Reihenfolge_In_den_Vordergrund", label, icon, this, "Ctrl+Shift", "F", null));
			return menu;
		}

		else if( StringUtil.equals(itemKey, "Reihenfolge_Ebene_nach_hinten", true)) {
			String label   = SelroTiaMsg.Instance().Get("&Bearbeiten.Reihenfolge_Ebene_nach_hinten");
			String icon = null;
			JMenu menu = getOrderMenu();
			// Ctrl+Shift+A moves one layer back; Ctrl+A alone marks everything.
			menu.add(newMenuItem("Bearbeiten.Reihenfolge_Ebene_nach_hinten", label, icon, this, "Ctrl+Shift", "A", null));
			return menu;
		}

		else if( StringUtil.equals(itemKey, "Reihenfolge_Ebene_nach_vorne", true)) {
			String label   = SelroTiaMsg.Instance().Get("&Bearbeiten.Reihenfolge_Ebene_nach_vorne");
			String icon = null;
			JMenu menu = getOrderMenu();
			// Ctrl+Shift+O moves one layer forward.
			menu.add(newMenuItem("Bearbeiten.Reihenfolge_Ebene_nach_vorne", label, icon, this, "Ctrl+Shift", "O", null));
			return menu;
		}

		else if (StringUtil.equals(itemKey, "Naechstes_Element_Markieren", true)) {
			// Ctrl+Shift+N and, below, Ctrl+Shift+P step the marking to the next or previous
			// element; both need an open frame and a selection.
			item = newMenuItem("Bearbeiten.Naechstes_Element_Markieren", SelroTiaMsg.Instance().Get("&Bearbeiten.Naechstes_Element_Markieren"), null, this, "Ctrl+Shift", "N", null);
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireSelection(item);
			return item;
		}
		else if (StringUtil.equals(itemKey, "Vorheriges_Element_Markieren", true)) {
			item = newMenuItem("Bearbeiten.Vorheriges_Element_Markieren", SelroTiaMsg.Instance().Get("&Bearbeiten.Vorheriges_Element_Markieren"), null, this, "Ctrl+Shift", "P", null);
			MenuStateMgr.Instance().requireOpenFrame(item);
			MenuStateMgr.Instance().requireSelection(item);
			return item;
		}

//--------- Ansicht-Menü
		else if (StringUtil.equals(itemKey, "ZoomIn", true)) {
			// The zoom entries have shortcuts but no state requirements: Ctrl+Plus, Ctrl+Minus,
			// Ctrl+H to reset and Ctrl+0 to fit the graph into the frame.
			return newMenuItem("ANSICHT.ZOOMIN", SelroTiaMsg.Instance().Get("&Ansicht.ZoomIn"), null, this, "Ctrl", "+", null);
		}
		else if (StringUtil.equals(itemKey, "ZoomOut", true)) {
			return newMenuItem("ANSICHT.ZOOMOUT", SelroTiaMsg.Instance().Get("&Ansicht.ZoomOut"), null, this, "Ctrl", "-", null);
		}
		else if (StringUtil.equals(itemKey, "UnZoom", true)) {
			return newMenuItem("ANSICHT.UNZOOM", SelroTiaMsg.Instance().Get("&Ansicht.UnZoom"), null, this, "Ctrl", "H", null);
		}
		else if (StringUtil.equals(itemKey, "APPLY_GRAPHFITINFRAME", true)) {
			return newMenuItem("ANSICHT.APPLY_GRAPHFITINFRAME", SelroTiaMsg.Instance().Get("&Ansicht.APPLY_GRAPHFITINFRAME"), null, this, "Ctrl", "0", null);
		}
		else if( StringUtil.equals(itemKey, "TOGGLE_GRIDDISPLAY", true) ) {
			// The check box starts in the current state of the grid manager, so the menu matches
			// the grid shown at build time.
			item = newCheckBoxMenuItem("ANSICHT.TOGGLE_GRIDDISPLAY", SelroTiaMsg.Instance().Get("&Ansicht.ToggleGrid"), null, GridMgr.Instance().isEnabled(), this);
			return item;
		}
		else if( StringUtil.equals(itemKey, "TOGGLE_GRIDSNAP", true) ) {
			// Starts from the static snap flag on Grid.
			item = newCheckBoxMenuItem("ANSICHT.TOGGLE_GRIDSNAP", SelroTiaMsg.Instance().Get("&Ansicht.ToggleGridSnap"), null, Grid.snapEnabled, this);
			return item;
		}
		else if( StringUtil.equals(itemKey, "TOGGLE_TOOLTIPS", true) ) {
			// Accelerator and mnemonic are set here directly through MnemonicUtil instead of
			// through newCheckBoxMenuItem: Ctrl+T, with the mnemonic derived from the label and
			// "T".
			String label = SelroTiaMsg.Instance().Get("&Ansicht.ToggleToolTips");
			item = newCheckBoxMenuItem("ANSICHT.TOGGLE_TOOLTIPS", label, null, EditUtil.tooltipsEnabled, this);
			String modifier = "Ctrl";
			String key = "T";
			String mnemonic = "T";
			MnemonicUtil.setAccelerator(item, modifier, key);
			if (mnemonic != null && mnemonic.length() > 0) {
				item.setMnemonic(MnemonicUtil.mnemonicFor(label, mnemonic));
			}
			return item;
		}
		else if( StringUtil.equals(itemKey, "TOGGLE_NODEINDICATOR", true) ) {
			// Starts from the static node indicator flag in EditUtil.
			item = newCheckBoxMenuItem("ANSICHT.TOGGLE_NODEINDICATOR", SelroTiaMsg.Instance().Get("&Ansicht.ToggleNodeIndicator"), null, EditUtil.NODE_INDICATOR_ENABLED, this);
			return item;
		}
		else if( StringUtil.equals(itemKey, "TOGGLE_GRAPHFITINFRAME_WHENOPEN", true) ) {
			String label = SelroTiaMsg.Instance().Get("&Ansicht.TOGGLE_GRAPHFITINFRAME_WHENOPEN");
			// The initial state is read from the user property TOGGLE_GRAPHFITINFRAME_WHENOPEN and
			// is false when the property is missing.
			boolean isFitInFrameWhenOpenEnabled = SelroTia_UserProperties.Instance().properties.getProperty("TOGGLE_GRAPHFITINFRAME_WHENOPEN", false);
			item = newCheckBoxMenuItem("ANSICHT.TOGGLE_GRAPHFITINFRAME_WHENOPEN", label, null, isFitInFrameWhenOpenEnabled, this);
			MnemonicUtil.setAccelerator(item, null, null);
			return item;
		}
		else if( StringUtil.equals(itemKey, "TOGGLE_PVP_GRAPHUSESCROLLPANE", true) ) {
			String label = SelroTiaMsg.Instance().Get("&Ansicht.Toggle_PVP_GraphUseScrollPane");
			// The check mark is inverted: the box is checked when useScrollGraph is false.
			item = newCheckBoxMenuItem("ANSICHT.TOGGLE_PVP_GRAPHUSESCROLLPANE", label, null, !selrotia.turtle.ProzessViewPane.useScrollGraph, this);
			MnemonicUtil.setAccelerator(item, null, null);
			return item;
		}
		else if( StringUtil.equals(itemKey, "TOGGLE_PVP_BILDUSESCROLLPANE", true) ) {
			String label = SelroTiaMsg.Instance().Get("&Ansicht.Toggle_PVP_BildUseScrollPane");
			// As above, checked means useScrollImage is false.
			item = newCheckBoxMenuItem("ANSICHT.TOGGLE_PVP_BILDUSESCROLLPANE", label, null, !selrotia.turtle.ProzessViewPane.useScrollImage, this);
			MnemonicUtil.setAccelerator(item, null, null);
			return item;
		}
		else if( StringUtil.equals(itemKey, "TOGGLE_NODENUMERIERUNG", true) ) {
			String label = SelroTiaMsg.Instance().Get("&Ansicht.Toggle_NodeNumerierung");
			// Starts from the current node numbering flag on Abstract_Graph; the first argument
			// uses "Ansicht." instead of the upper-case prefix of the other view toggles.
			item = newCheckBoxMenuItem("Ansicht.TOGGLE_NODENUMERIERUNG", label, null, Abstract_Graph.isDrawNodeNum(), this);
			MnemonicUtil.setAccelerator(item, null, null);
			return item;

//--------- Projektmenü
		} else if( StringUtil.equals(itemKey, "SuchenImProjekt", true)) {
			// The label comes from the general GUI messages; Ctrl+F with mnemonic f.
			String label = GuiMessages.getInstance().Get("&Suchen");
			return newMenuItem(itemKey, label+"...", "/ts/gui/images/Find.gif", this, "Ctrl", "f", "f");

//--------- Fenster-Menü
		} else if( StringUtil.equals(itemKey, "Naechstes_Fenster", true)) {
			return newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Fenster.Naechstes_Fenster"), null, this, null, null, null);
		} else if( StringUtil.equals(itemKey, "Vorheriges_Fenster", true)) {
			// Ctrl+Tab goes to the previous window; the next-window entry above has no shortcut.
			return newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Fenster.Vorheriges_Fenster"), null, this, "Ctrl", "TAB", null);
		} else if( StringUtil.equals(itemKey, "Maximieren_Fenster", true)) {
			// Ctrl+F10 maximizes and, below, Ctrl+W closes the active window.
			return newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Fenster.Maximieren_Fenster"), null, this, "Ctrl", "F10", null);
		} else if( StringUtil.equals(itemKey, "Wiederherstellen_Fenster", true)) {
			return newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Fenster.Wiederherstellen_Fenster"), null, this, null, null, null);
		} else if( StringUtil.equals(itemKey, "Schliessen_Fenster", true)) {
			return newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Fenster.Schliessen_Fenster"), null, this, "Ctrl", "w", null);
		} else if( StringUtil.equals(itemKey, "Alle_Schliessen_Fenster", true)) {
			return newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Fenster.Alle_Schliessen_Fenster"), null, this, null, null, null);
		} else if( StringUtil.equals(itemKey, "Alle_Schliessen_Fenster_Ausser", true)) {
			return newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Fenster.Alle_Schliessen_Fenster_Ausser"), null, this, null, null, null);
		} else if( StringUtil.equals(itemKey, "Open_Maximized_Fenster", true)) {
			// The check box starts from the user setting for opening windows maximized.
			return newCheckBoxMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Ansicht.Open_Maximized_Fenster"), "/selrotia/images/tile_maximize.gif", SelroTia_UserProperties.Instance().isOpenMaximized(), this);
		} else if( StringUtil.equals(itemKey, "Maximize_Fenster", true)) {
			return newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Fenster.Maximieren_Fenster_alle"), "/selrotia/images/tile_maximize.gif", this, null, null, null);
		} else if( StringUtil.equals(itemKey, "Minimize_Fenster", true)) {
			return newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Fenster.Minimieren_Fenster_alle"), "/selrotia/images/tile_minimize.gif", this, null, null, null);
		} else if( StringUtil.equals(itemKey, "Restore_Fenster", true)) {
			item = newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Fenster.Restore_Fenster_alle"), null, this, null, null, null);
			// The restore entry takes its icon from the look-and-feel defaults instead of an image
			// file, so it changes with the look and feel.
			item.setIcon(UIManager.getDefaults().getIcon("InternalFrame.icon"));
			return item;
		} else if( StringUtil.equals(itemKey, "Tile_Cascade_Fenster", true)) {
			return newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Fenster.Tile_Cascade_Fenster"), "/selrotia/images/tile_cascade.gif", this, null, null, null);
		} else if( StringUtil.equals(itemKey, "Tile_Vertically_Fenster", true)) {
			return newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Fenster.Tile_Vertically_Fenster"), "/selrotia/images/tile_vertical.gif", this, null, null, null);
		} else if( StringUtil.equals(itemKey, "Tile_Horizontally_Fenster", true)) {
			return newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Fenster.Tile_Horizontally_Fenster"), "/selrotia/images/tile_horizontal.gif", this, null, null, null);
		} else if( StringUtil.equals(itemKey, "Tile_Grid_Fenster", true)) {
			return newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&Fenster.Tile_Grid_Fenster"), "/selrotia/images/tile_grid.gif", this, null, null, null);

		}

//--------- Extra-Menü
		else if (StringUtil.equals(itemKey, "Auswahl_nach_Verbindung", true)) {
			// A check box that starts from the user property for selection after connecting; it
			// needs edit mode and a selection.
			item = newCheckBoxMenuItem("EXTRAS.TOGGLE_AUSWAHL_NACH_VERBINDUNG", SelroTiaMsg.Instance().Get("&Extras.Auswahl_nach_Verbindung"), null, SelroTia_UserProperties.Instance().isSelectionAfterConnection(), this);
			MenuStateMgr.Instance().requireEditMode(item);
			MenuStateMgr.Instance().requireSelection(item);
			return item;
		}

//--------- Explorer-Menü
		else if( StringUtil.equals(itemKey, "Explorer_Prozessmodelle", true)) {
			// Process models is the one explorer view created selected; the other four start
			// unselected, so exactly one is selected in explorerGroup.
			item = newRadioMenuItem("EXPLORER.PROZESSMODELLE", SelroTiaMsg.Instance().Get("&Explorer.Prozessmodelle"), ExploreIcons.pmPath, true, this);
			explorerGroup.add((JRadioButtonMenuItem) item);
			return item;
		} else if( StringUtil.equals(itemKey, "Explorer_Prozessketten", true)) {
			item = newRadioMenuItem("EXPLORER.PROZESSKETTEN", SelroTiaMsg.Instance().Get("&Explorer.Prozessketten"), ExploreIcons.pkPath, false, this);
			explorerGroup.add((JRadioButtonMenuItem) item);
			return item;
		} else if( StringUtil.equals(itemKey, "Explorer_Prozesse", true)) {
			item = newRadioMenuItem("EXPLORER.PROZESSE", SelroTiaMsg.Instance().Get("&Explorer.Prozesse"), ExploreIcons.pPath, false, this);
			explorerGroup.add((JRadioButtonMenuItem) item);
			return item;
		} else if( StringUtil.equals(itemKey, "Explorer_Texte", true)) {
			item = newRadioMenuItem("EXPLORER.TEXTE", SelroTiaMsg.Instance().Get("&Explorer.Texte"), ExploreIcons.tPath, false, this);
			explorerGroup.add((JRadioButtonMenuItem) item);
			return item;
		} else if( StringUtil.equals(itemKey, "Explorer_Bilder", true)) {
			item = newRadioMenuItem("EXPLORER.BILDER", SelroTiaMsg.Instance().Get("&Explorer.Bilder"), ExploreIcons.bPath, false, this);
			explorerGroup.add((JRadioButtonMenuItem) item);
			return item;

//--------- Subversion-Menü
		}    else if( StringUtil.equals(itemKey, "SVN_CONFIG", true)) {
			// Configuration is the only SVN item left enabled at creation.
			String label = SelroTiaMsg.Instance().Get("&svn.Config");
			return newMenuItem(itemKey, label+"...", "/selrotia/images/properties.gif", this, null, null, null);

		} else if( StringUtil.equals(itemKey, "SVN_IMPORT", true)) {
			String label = SelroTiaMsg.Instance().Get("&svn.Import");
			// Every SVN item except configuration starts disabled and is recorded in
			// TortoiseSvn.svnMenuItems; import and checkout are not put in svnDependentItems,
			// unlike the other SVN items.
			item = newMenuItem(itemKey, label+"...", "/selrotia/tsvn/images/svn.gif", this, null, null, null);
			item.setEnabled(false);
			selrotia.tsvn.TortoiseSvn.svnMenuItems.add(item);
			return item;

		} else if( StringUtil.equals(itemKey, "SVN_REPOSTATUS", true)) {
			// Status, log, browser, commit, update, lock, unlock, revert and resolve are recorded
			// in both svnMenuItems and svnDependentItems.
			item = newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&svn.Repostatus"), "/selrotia/tsvn/images/svn.gif", this, null, null, null);
			item.setEnabled(false);
			selrotia.tsvn.TortoiseSvn.svnMenuItems.add(item);
			selrotia.tsvn.TortoiseSvn.svnDependentItems.add(item);
			return item;

		} else if( StringUtil.equals(itemKey, "SVN_LOG", true)) {
			item = newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&svn.Log"), "/selrotia/tsvn/images/svn.gif", this, null, null, null);
			item.setEnabled(false);
			selrotia.tsvn.TortoiseSvn.svnMenuItems.add(item);
			selrotia.tsvn.TortoiseSvn.svnDependentItems.add(item);
			return item;

		} else if( StringUtil.equals(itemKey, "SVN_REPOBROWSER", true)) {
			item = newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&svn.RepoBrowser"), "/selrotia/tsvn/images/svn.gif", this, null, null, null);
			item.setEnabled(false);
			selrotia.tsvn.TortoiseSvn.svnMenuItems.add(item);
			selrotia.tsvn.TortoiseSvn.svnDependentItems.add(item);
			return item;

		} else if( StringUtil.equals(itemKey, "SVN_CHECKOUT", true)) {
			String label = SelroTiaMsg.Instance().Get("&svn.Checkout");
			item = newMenuItem(itemKey, label+"...", "/selrotia/tsvn/images/svn.gif", this, null, null, null);
			item.setEnabled(false);
			selrotia.tsvn.TortoiseSvn.svnMenuItems.add(item);
			return item;

		} else if( StringUtil.equals(itemKey, "SVN_COMMIT", true)) {
			item = newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&svn.Commit"), "/selrotia/tsvn/images/svn.gif", this, null, null, null);
			item.setEnabled(false);
			selrotia.tsvn.TortoiseSvn.svnMenuItems.add(item);
			selrotia.tsvn.TortoiseSvn.svnDependentItems.add(item);
			return item;

		} else if( StringUtil.equals(itemKey, "SVN_UPDATE", true)) {
			item = newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&svn.Update"), "/selrotia/tsvn/images/svn.gif", this, null, null, null);
			item.setEnabled(false);
			selrotia.tsvn.TortoiseSvn.svnMenuItems.add(item);
			selrotia.tsvn.TortoiseSvn.svnDependentItems.add(item);
			return item;

		} else if( StringUtil.equals(itemKey, "SVN_LOCK", true)) {
			item = newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&svn.Lock"), "/selrotia/tsvn/images/svn.gif", this, null, null, null);
			item.setEnabled(false);
			selrotia.tsvn.TortoiseSvn.svnMenuItems.add(item);
			selrotia.tsvn.TortoiseSvn.svnDependentItems.add(item);
			return item;

		} else if( StringUtil.equals(itemKey, "SVN_UNLOCK", true)) {
			item = newMenuItem(itemKey, SelroTiaMsg.Instance().Get("&svn.Unlock"), "/selrotia/tsvn/images/svn.gif", this, null, null, null);
			item.setEnabled(false);
			selrotia.tsvn.TortoiseSvn.svnMenuItems.add(item);
			selrotia.tsvn.TortoiseSvn.svnDependentItems.add(item);
			return item;

		} else if( StringUtil.equals(itemKey, "SVN_REVERT", true)) {
			String label = SelroTiaMsg.Instance().Get("&svn.Revert");
			item = newMenuItem(itemKey, label+"...", "/selrotia/tsvn/images/svn.gif", this, null, null, null);
			item.setEnabled(false);
			selrotia.tsvn.TortoiseSvn.svnMenuItems.add(item);
			selrotia.tsvn.TortoiseSvn.svnDependentItems.add(item);
			return item;

		} else if( StringUtil.equals(itemKey, "SVN_RESOLVE", true)) {
			String label = SelroTiaMsg.Instance().Get("&svn.Resolve");
			item = newMenuItem(itemKey, label+"...", "/selrotia/tsvn/images/svn.gif", this, null, null, null);
			item.setEnabled(false);
			selrotia.tsvn.TortoiseSvn.svnMenuItems.add(item);
			selrotia.tsvn.TortoiseSvn.svnDependentItems.add(item);
			return item;

		}

		else if( StringUtil.equals(itemKey, "EXPLORER_UPDATE_ALL", true)) {
			// The refresh-all label comes from the general GUI messages, not from the application
			// messages.
			return newMenuItem(itemKey, GuiMessages.getInstance().Get("&Aktualisieren (alle)"), "/selrotia/images/Refresh.gif", this, null, null, null);
		}

//--------- Hilfe-Menü
		else if (StringUtil.equals(itemKey, "HANDBUCH", true)) {
				// With the -noguide start argument no handbook item is built; its label comes from
				// the application guide name.
				if(SelroTiaArgs.Instance().hasArg("-noguide")) return (JMenuItem) null;
				String label = SelroTiaMsg.Instance().Get("&AppNameGuide");
				return newMenuItem("HILFE.HANDBUCH", label+"...", "/selrotia/images/topleft/ETGuide.png", this, null, null, "b");
		}  else if (StringUtil.equals(itemKey, "Ueber", true)) {
				// About and handbook both use mnemonic b, and neither has an accelerator.
				return newMenuItem("HILFE.UEBER", SelroTiaMsg.Instance().Get("&Ueber")+"...", "/selrotia/images/Info.gif", this, null, null, "b");
		}

		// Any key that neither createStandardItem nor a branch above handles yields null.
		return null;
	}

    /**
     * Creates the submenu on the first call with mnemonic R; the three requirements are registered
     * on every call, once for each order item that asks for it.
     */
    private JMenu getOrderMenu() {
        if (orderMenu == null) {
            orderMenu = newMenuWithMnemonic(SelroTiaMsg.Instance().
                Get("&Bearbeiten.Reihenfolge"), null, "R");
        }
        MenuStateMgr.Instance().requireOpenFrame(orderMenu);
        MenuStateMgr.Instance().requireEditMode(orderMenu);
        MenuStateMgr.Instance().requireSelection(orderMenu);
        return orderMenu;
    }

    /**
     * Created on first use with no mnemonic or icon; unlike the order submenu it registers no
     * requirements, so it is usable in every mode.
     */
    private JMenu getLanguageMenu() {
        if (languageMenu == null) {
        	languageMenu = newMenuWithMnemonic(SelroTiaMsg.Instance().Get("&Extra.Language"), null, null);
        }
        return languageMenu;
    }


	/**
	 * Always returns null; nested menus are built as JMenu objects in createItem instead (Neu,
	 * Letzte Projekte, Reihenfolge, language).
	 */
	@Override
	public JMenu createMenu(String menuKey) {
		return null;
	}

	/**
	 * Standard menus from the base class take precedence; names with no branch here, such as Datei
	 * and Bearbeiten from buildMenu's list, rely on createStandardMenu and otherwise yield null.
	 */
	@Override
	public JMenu createTopMenu(String menuKey) {
		String name = menuKey;
        JMenu menu = super.createStandardMenu(menuKey);
        if (menu != null) return menu;

//      Menu "Ansicht"
        if (StringUtil.equals(name, "Ansicht", true)) {
            // Each top menu takes its label from the message bundle and a single-letter mnemonic.
            return newMenuWithMnemonic(SelroTiaMsg.Instance().Get("&Ansicht"), null, "a");
        }

        if (StringUtil.equals(name, "Projekt", true)) {
            return newMenuWithMnemonic(SelroTiaMsg.Instance().Get("&Projekt"), null, "p");
        }

        if (StringUtil.equals(name, "Fenster", true)) {
            return newMenuWithMnemonic(SelroTiaMsg.Instance().Get("&Fenster"), null, "f");
        }

        if (StringUtil.equals(name, "Extras", true)) {
            return newMenuWithMnemonic(SelroTiaMsg.Instance().Get("&Extras"), null, "x");
        }

        if (StringUtil.equals(name, "SVN", true)) {
        	// The SVN top menu is also stored in TortoiseSvn.svnMenu, where the SVN code can reach
        	// the menu along with the items recorded in createItem.
        	JMenu svnMenu = newMenuWithMnemonic(SelroTiaMsg.Instance().Get("&svn.svn"), null, "v");
        	selrotia.tsvn.TortoiseSvn.svnMenu = svnMenu;
        	return svnMenu;
        }

        if (StringUtil.equals(name, "Explorer", true)) {
            return newMenuWithMnemonic(SelroTiaMsg.Instance().Get("&Explorer"), null, "e");
        }

        if (StringUtil.equals(name, "LookAndFeel", true)) {
            return newMenuWithMnemonic(SelroTiaMsg.Instance().Get("&LookAndFeel"), null, "f");
        }

        if (StringUtil.equals(name, "Hilfe", true)) {
            return newMenuWithMnemonic(SelroTiaMsg.Instance().Get("&Hilfe"), null, "h");
        }
//      Menu "Test"
        if (StringUtil.equals(name, "Test", true)) {
            // The Test menu uses its plain name as label, without a message lookup or mnemonic.
            return newMenu(name,(String) null);
        }
        return null;
	}

    /** Aktiviert die Datenbank-Items je nach Anmeldung und ReadOnly-Modus.
     */
    public void updateDbItems() {
    	// Does nothing unless this is the database variant and the editor, the same two conditions
    	// under which buildMenu lists the database entries.
    	if(!selrotia.jco.EtConfig.getEtDbVers()) return;
    	if(!SelroTia_Version_Mgr.Instance().isEDITOR()) return;
    	boolean isLoggedIn = SelroTiaProps.Instance().getMainFrame().isDbConnected();
    	// Enabled only when connected and not in read-only mode: logged in and read-only gives
    	// false, logged in and not read-only gives true. Here the plain read-only mode is used,
    	// not the combination with the start argument.
    	boolean enable = isLoggedIn;
    	if (SelroTia_Version_Mgr.Instance().isReadOnly())
    		enable = false;
    	JMenuItem item = getMenuItem("Import_Konfiguration_DB");
        // Lookup can return null when the item was not built, so each item is checked before it is
        // enabled or disabled.
        if (item != null) item.setEnabled(enable);

        item = getMenuItem("Audit_Export_DB");
        if (item != null) item.setEnabled(enable);
    }

    private void selectLanguage() {
        // Returns when buildMenu has not run yet or no language item was created, since then there
        // is nothing to select.
        if (languageMenu == null || languageGroup == null || languageIndex == null
        ) return;
        String language = SelroTia_Language.Instance().getLanguage();
        // The stored language is upper-cased to match the map keys: "de" becomes "DE", which maps
        // to 0 and selects the DE item.
        String key = language != null ? language.toUpperCase() : language;
        Integer in = (Integer) languageIndex.get(key);
        // A language with no entry in the map, for example "FR", gives -1 and returns without
        // changing the selection.
        int index = in != null ? in.intValue() : -1;
        if (index < 0) return;

        languageGroup.setSelectedIndex(index);

        languageMenu.getItemCount();
    }

}
