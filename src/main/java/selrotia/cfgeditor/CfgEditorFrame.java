/*
 * Internal frame that edits one file through an AgkTableManager and stores its table settings and
 * window bounds as a property set. The constructor registers the frame in the PropertySetRegistry
 * under its title, which is the file's base name. initialize must be called next, to build the
 * table, apply stored settings and load the file. getProperties and setProperties work as a pair:
 * the first merges the manager's saved settings with a WinBounds entry, and the second hands the
 * settings back to the manager and restores the bounds.
 */
package selrotia.cfgeditor;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.JInternalFrame;

import app.gui.PropertySetRegistry;
import ts.gui.window.WindowUtil;
import app.util.File_Util;
import app.util.PropertyStore;
import app.util.TsProperties;

public class CfgEditorFrame extends JInternalFrame implements PropertyStore {
	File file;
	AgkTableManager panel;
	boolean boundsRestored;

	public CfgEditorFrame(File novi) {
        // resizable, closeable, maximizable, iconifiable:
		super("", true, true, true, true);
		file = novi;
		setTitle(File_Util.Instance().getBaseName2(file.getPath(), true));
		String key = getTitle();
		PropertySetRegistry.getInstance().register(key, this);}

	void initialize() {
		panel = new AgkTableManager(this);
		panel.initialize();
		setContentPane(panel.getComponent());
		pack();
		PropertySetRegistry.getInstance().attachProperties(this);
		// Sorting on, with no sort column, before the file is loaded.
		panel.getTable().setSortEnabled(true);
		panel.resetSort();
		panel.loadFile(file);
		// Stored settings are attached a second time, after loading, so they are applied again to
		// the table as loaded.
		PropertySetRegistry.getInstance().attachProperties(this);}

	@Override
	public TsProperties getProperties() {
		TsProperties ret = new TsProperties();
		TsProperties cfgProps = panel.saveSettings();
		ret.addAll(cfgProps);
		Rectangle tsrb = getBounds();
		String str = WindowUtil.rectangleToString(tsrb, null, null);
		ret.putValue("WinBounds", str);
		return ret;}

	@Override
	public void setProperties(TsProperties property) {
		panel.restoreSettings(property);
		boundsRestored = false;
		String str = null;
		String key = null;
		Rectangle dflt = null;
		str = property.getProperty("WinBounds", null);
		Rectangle tsrb = WindowUtil.parseRectangle(str, key, dflt);
		// Bounds are set only when WinBounds parses to a rectangle, and boundsRestored records
		// whether that happened.
		if (tsrb != null) {
			setBounds(tsrb);
			boundsRestored = true;}}

	@Override
	public void setName2(String str) {
		// nop
	}

	@Override
	public String getName2() {
		return getTitle();}
}
