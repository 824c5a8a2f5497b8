/*
 * Builds a settings editor from definition lines of the form group.name=Type,edited:default:value,
 * and reads and writes its values as key=value text. load collects resource text, derives a label
 * bundle from it, then runs buildUi and loadFrom. loadFrom creates one field per definition,
 * groups the fields into panels by the key part before the last dot, and fills the tree model with
 * those groups. Selecting a tree node shows the matching panel. toText, toMap and saveToFile read
 * values back, while loadFromText, setValues, loadFromFile and reset push values into existing
 * fields by full key; the static loadProperties variants parse the same definitions without any
 * GUI.
 */
package ts.gui.jconfigure;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Observer;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import app.gui.GuiMessages;
import app.util.BooleanUtil;
import app.util.IOUtil;
import app.util.MessageBundle;
import app.util.ObservableNotifier;
import app.util.StringUtil;
import app.util.TsProperties;
import ts.util.inifile.TSIniFile;

/**
 * ConfigurePane shows configuration property fields grouped in a tree and
 * converts their values to and from "key=value" text.
 * The static loadProperties methods read the same format without building a GUI.
 */
public class ConfigurePane extends JPanel
    implements
        TreeSelectionListener,
        ActionListener,
        ChangeListener {

    /**
     * Field values as text, taken right after loadFrom finishes, so it holds the defaults; reset
     * and restoreDefaults apply it back.
     */
    private String          initialText;

    /**
     * Snapshot taken on a "show" event and re-applied on "cancel"; it stays null until the first
     * "show".
     */
    private String          savedText;

	/**
	 * Wraps the current label bundle and is handed to the tree renderer, to every field as its
	 * change listener, and to createField for border titles. It stays null when no bundle was ever
	 * set.
	 */
	private ChangeListener2 resources;

    private ConfigTree         tree;

    private ConfigTreeModel    treeModel;

    private ConfigTreeCellRenderer renderer;

    private IconTitleLabel      pathLabel;

    private JSplitPane          splitPane;

    private JPanel              contentPanel;

    /**
     * Also the layout manager of contentPanel; each group panel is added to contentPanel under its
     * group key, and valueChanged asks the builder to show one of them.
     */
    private ConfigPanelBuilder  panelBuilder            = new ConfigPanelBuilder();

    /**
     * Maps a group key to its PropertyGroupPanel. loadFrom does not clear it, so a second load
     * reuses panels of the same group and appends further fields to them.
     */
    private Map                 groupPanels             = new Hashtable();

    private JButton             restoreButton;

    private JButton             applyButton;

    private boolean             modified                = false;

    /**
     * Created on the first addObserver call; while it is null, observer notification is skipped.
     */
    private ObservableNotifier  observable;

    /**
     * Maps a full key to its field and is rebuilt by each loadFrom; applyLine looks fields up
     * here, so values only reach keys that had a definition.
     */
    private Map<String, ConfigField> propertyFields;

    /**
     * Reads each given resource (given as "path/name"), localizes its text with the bundle
     * and builds the pane from the combined text.
     *
     * @param bundle
     * @param files
     *
     */
    public void load(MessageBundle bundle, String[] files) {
		ResourceBundle propertyBundle = null;
		StringBuffer buffy = new StringBuffer();
		// A null array counts as empty, which gives empty text and a pane with no groups.
		int COUNT = files != null ? files.length : 0;
		for (int i=0; i<COUNT; i++) {
			String fileName = files[i];
			// Splits "path/name" at the last slash, e.g. "conf/view.ini" gives path "conf" and
			// name "view.ini"; each file's text is localized, then appended with a newline after
			// it.
			int pos = StringUtil.lastIndexOfChar(fileName, '/');
			String fileName2 = null;
			String path = StringUtil.substringPaddedSpaces(fileName,0,pos);
			String name = StringUtil.substringFrom(fileName, pos+1);
			String text = IOUtil.Instance().readTextResource(path,name,null,0);
			text = localize(bundle, text);
			buffy.append(text);
			buffy.append('\n');
		}

		String iniData = buffy.toString();
		TSIniFile iniFile = new TSIniFile();
		boolean ok = iniFile.loadFromString(iniData, true, 0);
		if (ok) {
			TsProperties props = new TsProperties();

			TsProperties props2 = iniFile.toTsProperties("MAIN");
			Iterator iter = props2.keyIterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				String val = props2.getProperty(key,"");
				// The value of each MAIN entry is split at colons and its third part becomes the
				// label for that key, e.g. view.bg=PropertyTextField:white:Background yields
				// view.bg=Background; entries with fewer than three parts get no label.
				String[] parts = StringUtil.split(val, ":");
				int CFG_COUNT = parts != null ? parts.length : 0;
				if (CFG_COUNT > 2) {
					props.setProperty(key, parts[2]);
				}
			}

			TsProperties props3 = iniFile.toTsProperties("EXTRA_I18N");
			// EXTRA_I18N entries are copied as they are and replace MAIN labels that have the same
			// key.
			props.putAll(props3);

			// The labels are written in properties format to a byte buffer and read back, which
			// turns the in-memory map into a PropertyResourceBundle.
			try {
				Properties javaProps = props.getProperties();
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				final OutputStream os = new ObjectOutputStream(bos);
				javaProps.store(os,"");
				os.close();
				ByteArrayInputStream bais
					= new ByteArrayInputStream(bos.toByteArray());
				ObjectInputStream ois = null;
				ois = new ObjectInputStream(bais);
				propertyBundle = new PropertyResourceBundle(ois);
			}
			catch (IOException e) { System.out.println("ERR_138831825926.catched: " + e); }
		}

		// The bundle must be set before buildUi, because the tree renderer takes the current
		// resources when it is created; loadText runs after buildUi because it needs the tree,
		// renderer and content panel.
		setBundle(propertyBundle);
		buildUi();
		// The whole combined text, not only the MAIN labels, is parsed as field definitions;
		// loadFrom skips lines without '=' or starting with '#'.
		loadText(iniData);
		Dimension treeDim = tree.getPreferredSize();
		System.out.println("-----treedim=" + treeDim);
		// The divider starts at the tree's preferred width so the whole tree is visible at
		// first; it is taken after loadText, once the tree holds its groups.
		splitPane.setDividerLocation(treeDim.width);
    }

    /**
     * Hands the whole text to the bundle in one call; null or empty text, or a null bundle,
     * returns the text unchanged.
     */
    public String localize(MessageBundle bundle, String text) {
		if (bundle != null && text != null && text.length() >= 1) {
			text = bundle.getText(text);
		}
		return text;
	}

    /**
     * Creates the tree, its renderer, the path label and the content area and arranges them;
     * loadFrom uses tree, renderer and contentPanel, so this must run before it.
     */
    private void buildUi() {
        setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        // ----- contentPanel -----
        contentPanel = new JPanel();
        contentPanel.setLayout(panelBuilder);

        // tree
        renderer = new ConfigTreeCellRenderer(resources);
        tree = new ConfigTree();
        tree.setCellRenderer(renderer);

        pathLabel = new IconTitleLabel("", null);

        JPanel jp2 = new JPanel();
        jp2.setLayout(new BorderLayout());
        JScrollPane sp1 = new JScrollPane(contentPanel);
        sp1.setBorder(null);
        jp2.add(sp1, BorderLayout.CENTER);

        // Right side: path label on top, the scrollable content panel in the middle and the
        // restore button at the bottom right.
        JPanel jp3 = new JPanel();
        jp3.setLayout(new BorderLayout());
        jp3.setBorder(new EmptyBorder(0, 5, 0, 0));
        jp3.add(pathLabel, BorderLayout.NORTH);
        jp3.add(jp2, BorderLayout.CENTER);


        JPanel jp4 = new JPanel();
        jp4.setLayout(new BorderLayout());
        {
            // The button text comes from GuiMessages; clicks reach actionPerformed, which restores
            // only the selected part of the tree.
            restoreButton = new JButton(GuiMessages.Instance().Get("&RestoreDefaults"));
            restoreButton.addActionListener(this);
            jp4.add(restoreButton, BorderLayout.EAST);
        }
        jp3.add(jp4, BorderLayout.SOUTH);

        // ----- splitPane -----
        int CFG = 1;
        // CFG is fixed at 1, so only the split-pane branch runs; the other branch would place tree
        // and content side by side without a divider.
        if (CFG==0) {
            setLayout(new BorderLayout());
            sp1 = new JScrollPane(tree);
            add(sp1, BorderLayout.WEST);
            add(jp3, BorderLayout.CENTER);
        }
        else if (CFG==1) {
            // A 1x1 grid makes the split pane fill the whole component; GridLayout does not use
            // the BorderLayout constraint passed to add.
            setLayout(new GridLayout(1, 1));
            splitPane = new JSplitPane();
            splitPane.setOneTouchExpandable(false);
            splitPane.setContinuousLayout(false);
            // Caps the divider at 6 pixels, but keeps the look-and-feel default when that is
            // already thinner.
            if (splitPane.getDividerSize()>6) {
                splitPane.setDividerSize(6);
            }
            sp1 = new JScrollPane(tree);
            splitPane.setLeftComponent(sp1);
            splitPane.setRightComponent(jp3);

            add(splitPane, BorderLayout.CENTER);
        }

    }

    // Observers Interface

    public void addObserver(Observer o) {
		// The notifier is created lazily on the first registration.
		if (observable == null)
			observable = new ObservableNotifier();
		observable.addObserver(o);
		return;
    }

    // ActionListener

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt != null && evt.getSource() != null) {
            Object source = evt.getSource();
            // With nothing selected there is no path to turn into a key, so the event is ignored;
            // otherwise the dotted key of the selected node limits the action to that part of the
            // tree.
            if (tree.getLastSelectedPathComponent() != null) {
                String key = pathToKey(tree.getSelectionPath());
                if (source == restoreButton) {
                    reset(key);
                }
                else if (source == applyButton) {
                    if (observable != null) {
                        // Observers receive a message built from this pane and the selected key.
                        observable.notifyWith(ObservableNotifier.createMessage(this, key));
                    }
                }
            }

        }
    }

    /**
     * Re-applies the defaults captured after loading, limited to lines whose key starts with key;
     * a null or empty key restores every field. Before any load initialText is null and nothing
     * changes.
     */
    public void reset(String key) {
        applyLines(initialText, key);
    }

    public void restoreDefaults() {
        reset((String) null);
    }

    /**
     * A null bundle leaves the previous resources in place. The renderer and fields that already
     * exist keep the wrapper they were given, so only objects built afterwards see the new one.
     */
    public void setBundle(ResourceBundle bundle2) {
		if (bundle2 != null) {
			resources = new ChangeListener2(bundle2);
		}
	}

    /**
     * Loads a bundle by base name through ResourceBundle.getBundle, dropping a leading slash, e.g.
     * "/conf/labels" becomes "conf/labels". Returns false and keeps the previous resources when
     * the bundle is missing.
     */
    public boolean loadBundle(String fileName) {
		boolean ok = false;
		if (fileName != null) {
			if (fileName.startsWith("/"))
				fileName = fileName.substring(1);

			ResourceBundle res = null;
			try {
				res = ResourceBundle.getBundle(fileName);
				ok = true;
			}
			catch (MissingResourceException e) {
				System.out.println("ERR_70390617189b: " + e);
			}

			if (ok) {
				resources = new ChangeListener2(res);
			}
		}

		return ok;
	}

	/**
	 * Null or empty text returns false without touching the tree; any other text is parsed by
	 * loadFrom.
	 */
	public boolean loadText(String text) {
		boolean ok = false;
		if (text != null && text.length() > 0) {
			BufferedReader r = new BufferedReader(new StringReader(text));
			ok = loadFrom(r);
		}
		return ok;
	}

	public boolean loadResource(String fileName) {
		boolean ok = false;

		// The name is resolved relative to this class's package unless it starts with a slash; a
		// missing resource returns false.
		InputStream istr = this.getClass().getResourceAsStream(fileName);
		if (istr != null) {
			try {
				BufferedReader r = new BufferedReader( new InputStreamReader(istr));
				ok = loadFrom(r);
			}
			catch (Exception e) {
				System.out.println("ERR_70800023104a: " + e);
			}
		}


		return ok;
	}

	/**
	 * Parses definition lines and creates fields, group panels and tree groups; buildUi must have
	 * run first. Returns true when the reader was read to its end, and the tree is rebuilt even
	 * after a read error.
	 */
	public boolean loadFrom(BufferedReader r) {
		boolean ok = false;
		if (r != null) {
			String line;
			String parts[];
			// Fields and tree groups start empty on every call.
			propertyFields = new HashMap();
			treeModel = new ConfigTreeModel();
			try {
				while((line=r.readLine()) != null) {
					if (line != null
						&& line.length() > 0
						&& line.charAt(0) != '#') {
						// The key is everything before the first '='; a line with an empty key or
						// an empty definition is skipped.
						int pos = line.indexOf('=');
						if (pos > -1) {
							String key = line.substring(0,pos);
							String astr1 = line.substring(key.length()+1);
							if (key != null
								&& key.length() > 0
								&& astr1 != null
								&& astr1.length() > 0) {
								// The group is the key up to its last dot, e.g. view.colors.bg
								// belongs to group view.colors; a key without a dot is its own
								// group.
								pos = key.lastIndexOf('.');
								String groupKey = null;
								if (pos > -1) {
									groupKey = key.substring(0,pos);
									String propName = key.substring(groupKey.length()+1);
								}
								else {
									groupKey = key;
								}

								if (groupKey != null) {
									// Worked example: PropertyTextField,true:white:black gives
									// type PropertyTextField, edited true, default white and
									// propertyValue black, the last colon part.
									parts = StringUtil.split(astr1,":");
									int COUNT = parts != null ? parts.length : 0;
									if (COUNT > 0) {
										String type = null;
										String typePart = null;
										String defaultValue = null;
										String propertyValue = parts[COUNT-1];
										String str = parts[0];
										String[] parts2 = StringUtil.split(str,",");
										int COUNT2 = parts2 != null ? parts2.length : 0;
										boolean isEdited = false;
										if (COUNT2 > 0) {
											type = parts2[0];
										}
										if (COUNT2 > 1) {
											// The second comma part marks the field as customized,
											// which makes its group panel show a label for it.
											isEdited = BooleanUtil.booleanValue(parts2[1], isEdited);
										}
										if (COUNT > 1) {
											typePart = parts[1];
											defaultValue = typePart;
											// A label field with an empty second part takes its
											// default from the third part instead, e.g.
											// PropertyLabelField::Intro gives Intro.
											if ((typePart == null || typePart.length() <= 0)
												&& COUNT > 2
												&& StringUtil.equals(
													type,
													"PropertyLabelField",
													true)) {
												defaultValue = parts[2];
											}
										}
										ConfigField propertyField = null;
										if (type != null && type.length() > 0) {
											// An unknown type yields null, and then the whole line
											// is dropped.
											propertyField = createField(type, key, resources, propertyValue, astr1);
										}

										if (propertyField != null) {
											propertyFields.put(key, propertyField);
											// The default set just below is the second colon part,
											// not propertyValue.
											propertyField.setChangeListener(resources);
											propertyField.setConfigKey(key);
											propertyField.setCustomized(isEdited);

											// set default
											if (defaultValue != null)
												propertyField.setValue(defaultValue);

											// A panel is created the first time its group appears
											// and is registered with contentPanel under the group
											// key, so the panel builder can find it.
											PropertyGroupPanel groupPanel = (PropertyGroupPanel) groupPanels.get(groupKey);
											if (groupPanel == null) {
												groupPanel = new PropertyGroupPanel(groupKey);
												groupPanels.put(groupKey, groupPanel);
												contentPanel.add(groupKey, groupPanel);
											}

											// The label text is the renderer's localization of the
											// full key.
											String key2 = renderer.localizeKey(key);
											groupPanel.addField(key2, propertyField);
											treeModel.addGroup(groupKey);
										}
									}
								}
							}
						}
					}
				}
				ok = true;
			}
			catch (IOException e) {
				System.out.println("ERR_70800023104b: " + e);
			}
			finally {
				IOUtil.Instance().closeReader(r);
			}

			// The selection is set before this pane listens to the tree, so valueChanged is called
			// directly to show the panel of the first row.
			tree.setModel(treeModel);
			tree.expandRow(0);
			tree.setSelectionRow(0);
			tree.addTreeSelectionListener(this);
			this.valueChanged(null);

			// store
			initialText = toText();
		}

		return ok;
	}


    /**
     * Maps a type name, compared without case, to a new field instance; an unknown name prints an
     * error and returns null. userLabel comes from resources and is null when there are none,
     * which leaves the borders of the font and text-color fields without a title.
     */
    private static ConfigField createField(
        String type,
        String key,
        ChangeListener2 resources,
        String propertyValue,
        String propertyText) {
        ConfigField propertyField = null;
        String astr;
        if (type != null && type.length() > 0) {
            String userLabel = resources != null ? resources.lookup(key): null;
            astr = propertyText;
            String[] parts = StringUtil.split(astr,":");
            int COUNT = parts != null ? parts.length : 0;

            if (type.equalsIgnoreCase("PropertyCheckBoxField")) {
                propertyField = new CheckBoxField();
            }
            else if (type.equalsIgnoreCase("PropertyComboBoxA1Field")) {
                propertyField = new ComboBoxA1Field();
            }
            else if (type.equalsIgnoreCase("PropertyComboBoxA2Field")) {
                propertyField = new ComboBoxA2Field();
            }
            else if (type.equalsIgnoreCase("PropertyComboBoxB1Field")) {
                propertyField = new ComboBoxB1Field();
            }
            else if (type.equalsIgnoreCase("PropertyComboBoxB2Field")) {
                propertyField = new ComboBoxB2Field();
            }
            else if (type.equalsIgnoreCase("PropertyComboBoxB3Field")) {
                propertyField = new ComboBoxB3Field();
            }
            else if (type.equalsIgnoreCase("PropertyFontSelectionField")) {
                FontSelectionField field = new FontSelectionField();
                field.setBorder(new TitledBorder(userLabel));
                propertyField = field;
            }
            else if (type.equalsIgnoreCase("PropertyLabelField")) {
                propertyField = new ConfigLabel();
            }
            else if (type.equalsIgnoreCase("PropertyPanel01Field")) {
                propertyField = new Panel01Field();
            }
            else if (type.equalsIgnoreCase("PropertyPaintComboBoxField")) {
                propertyField = new ColorComboBox();
            }
            else if (type.equalsIgnoreCase("PropertyRectangleField")) {
                propertyField = new RectangleField();
            }
            else if (type.equalsIgnoreCase("PropertyTextField")) {
                propertyField = new TextField();
            }
            else if (type.equalsIgnoreCase("PropertyTextField2")) {
                // Only this type uses propertyValue, as the field's default; the static loader
                // passes null here.
                TextField2 field = new TextField2();
                propertyField = field;
                field.setDefaultValue(propertyValue);
                int COLUMNS = 0;
            }
            else if (type.equalsIgnoreCase("PropertyTextColorChooseField")) {
                ConfigPanel field = new ConfigPanel();
                field.setBorder(new TitledBorder(userLabel));
                propertyField =  field;
            }
            else {
                System.out.println("ERR_70389929471_Class_not_found: <" + type + ">");
            }
        }
        return propertyField;
    }


    /**
     * Writes one key=value line per field, with groups in tree model order and fields in panel
     * order; label fields are left out. A null value is written as the text null by string
     * concatenation.
     */
    public String toText() {
		StringWriter str = new StringWriter();
		PrintWriter w = new PrintWriter(str);
		if (treeModel != null
			&& groupPanels != null) {
			Vector vec = treeModel.getGroupNames();
			int COUNT = vec.size();
			for (int i=0; i<COUNT; i++) {
				Object obj = vec.get(i);
				if (obj != null) {
					String group = obj.toString();
					if (groupPanels.containsKey(group)) {
						PropertyGroupPanel pane = (PropertyGroupPanel) groupPanels.get(group);
						Component c[] = pane.getFields();
						int COUNT2 = c != null ? c.length : 0;
						for (int j=0; j<COUNT2; j++) {
							if (c[j] instanceof ConfigField
								&& !(c[j] instanceof ConfigLabel)) {
								ConfigField field = (ConfigField) c[j];
								String key = field.getConfigKey();
								String val = field.getValue();
								w.println(key + "=" + val);
							}
						}
					}
				}
			}
		}

		return str.toString();
	}

    /**
     * Walks groups and fields like toText, but fills a TreeMap sorted by key and skips entries
     * whose key or value is null.
     */
    public Map toMap() {
		Map map = new TreeMap();
		if (treeModel != null
			&& groupPanels != null) {
			Vector vec = treeModel.getGroupNames();
			int COUNT = vec.size();
			for (int i=0; i<COUNT; i++) {
				Object obj = vec.get(i);
				if (obj != null) {
					String group = obj.toString();
					if (groupPanels.containsKey(group)) {
						PropertyGroupPanel pane = (PropertyGroupPanel) groupPanels.get(group);
						Component c[] = pane.getFields();
						int COUNT2 = c != null ? c.length : 0;
						for (int j=0; j<COUNT2; j++) {
							if (c[j] instanceof ConfigField
								&& !(c[j] instanceof ConfigLabel)) {
								ConfigField field = (ConfigField) c[j];
								String key = field.getConfigKey();
								String val = field.getValue();
								if (key != null && val != null)
									map.put(key, val);
							}
						}
					}
				}
			}
		}

		return map;
	}

	/**
	 * Writes the toText output to the file; failures are only printed, and a null or empty name
	 * writes nothing.
	 */
	public void saveToFile(String fileName) {
		if (fileName != null
			&& fileName.length() > 0) {
			String data = toText();

			BufferedWriter w = null;
			try {
				w = new BufferedWriter(new FileWriter(fileName));

				// The timestamp line starts with '#', so loadFromFile and the parsers skip it when
				// the file is read back.
				w.write("# Saved " + DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM).format( new Date(System.currentTimeMillis())));
				w.newLine();
				w.write(data);
				w.flush();
			}
			catch (IOException e) {
				System.out.println("ERR_70390617189: " + e);
			}
			finally {
				IOUtil.Instance().closeWriter(w);
			}
		}
		else {
			System.out.println("ERR_70390617189a_invalid_filename_<" + fileName + ">");
		}
	}

	/**
	 * Reads the whole file and applies it to the existing fields without creating any, so keys
	 * that have no definition are ignored. If reading fails part way, the lines read so far are
	 * still applied.
	 */
	public boolean loadFromFile(String fileName) {
		boolean ok = false;
		if (fileName != null
			&& fileName.length() > 0) {
			String line = null;
			String cr = System.getProperty("line.separator");
			StringBuffer buffy  = new StringBuffer();
			BufferedReader r = null;
			try {
				r = new BufferedReader(new FileReader(fileName));
				while((line=r.readLine()) != null) {
					buffy.append(line);
					buffy.append(cr);
				}
				r.close();
			}
			catch (Exception e) {
				System.out.println("ERR_70390617189c: " + e);
			}
			ok = loadFromText(buffy.toString());
		}

		return ok;

	}

	/**
	 * Turns the map into key=value lines and applies them like loadFromText, skipping entries with
	 * a null key or value; e.g. {a.b=1, c=2} updates a.b, while applyLine ignores c because it has
	 * no dot.
	 */
	public boolean setValues(Map map) {
		boolean ok = false;
		if (map != null) {
			Iterator iter = map.keySet().iterator();
			StringBuffer buffy = new StringBuffer();
			String cr = System.getProperty("line.separator");
			while (iter.hasNext()) {
				Object obj = iter.next();
				String s = obj != null ? obj.toString() : null;
				obj = map.get(obj);
				String s2 = obj != null ? obj.toString() : null;
				if (s != null && s2 != null) {
					buffy.append(s);
					buffy.append("=");
					buffy.append(s2);
					buffy.append(cr);
				}
			}

			ok = loadFromText(buffy.toString());
		}
		return ok;
	}

	public boolean loadFromText(String text) {
		String key = null;
		boolean ok = applyLines(text, key);
		return ok;
	}

	/**
	 * Applies lines in order, so a later line for the same key wins. Null or empty text returns
	 * false.
	 */
	private boolean applyLines(String text, String key) {
		boolean ok = false;
		if (text != null
			&& text.length() > 0) {
			BufferedReader r = null;
			try {
				r = new BufferedReader(new StringReader(text));

				String line;
				while((line=r.readLine()) != null) {
					applyLine(line, key);
				}
				ok = true;
			}
			catch (IOException e) {
				System.out.println("ERR_70735202942: " + e);
			}
			finally {
				IOUtil.Instance().closeReader(r);
			}
		}
		return ok;
	}

	/**
	 * Only full keys that contain a dot and map to a known field are updated; the value is
	 * everything after the first '=', so it may itself contain '='.
	 */
	private void applyLine(String line, String key) {
		if (line != null
			&& line.length() > 0
			&& line.charAt(0) != '#') {
			int pos = line.indexOf('=');
			if (pos > -1) {
				String currentKey = line.substring(0,pos);
				if (currentKey != null && currentKey.length() > 0) {
					boolean apply = true;
					// Prefix filter: key view.colors matches view.colors.bg; the match is a plain
					// startsWith, so view.col matches it as well.
					if (key != null && key.length() > 0)
						apply = currentKey.startsWith(key);
					if (apply) {
						pos = currentKey.lastIndexOf('.');
						if (pos > -1) {
							String astr1 = currentKey.substring(0,pos);
							// Reassigning key changes only this call's copy; applyLines passes the
							// original filter for every line.
							key = currentKey.substring(astr1.length()+1);
							String value = line.substring(currentKey.length()+1);
							ConfigField field = propertyFields.get(currentKey);
							if (field != null)
								field.setValue(value);
						}
					}
				}
			}
		}
		return;
	}

	/**
	 * implements TreeSelectionListener.valueChanged so contentPanel can be updated when
	 * a tree node is selected.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
	    // Builds a breadcrumb from every prefix of the selected key, e.g. view.colors gives
	    // localizeKey(view) > localizeKey(view.colors), then shows that key's content.
	    Object cmp = tree.getLastSelectedPathComponent();
	    if (cmp != null) {
	        String key = pathToKey(tree.getSelectionPath());
	        String name = "";
	        String[] parts = StringUtil.split(key, ".");
	        int COUNT = parts != null ? parts.length : 0;
	        String astr1 = "";
	        for (int i=0; i<COUNT; i++) {
	            String part = parts[i];
                astr1 += (astr1 != null && astr1.length() > 0) ? "." + part: part;
                String title = renderer.localizeKey(astr1);

	            name += (name != null && name.length() > 0) ? " > " + title: title;
	        }
	        pathLabel.setText(name);
	        // The same dotted key named the group panel registered in loadFrom, so the builder can
	        // show it.
	        panelBuilder.buildPanel(contentPanel, key);
	        contentPanel.repaint();
	    }
	    else {
            System.out.println("-----valueChanged obj=" + cmp);
	        pathLabel.setText("");
	        panelBuilder.buildPanel(contentPanel, "-----empty-----");
	        contentPanel.repaint();
	    }

    }

    /**
     * Joins the names of the nodes below the root with dots, e.g. root > view > colors gives
     * view.colors; a path holding only the root gives an empty string. treePath must not be null.
     */
    public String pathToKey(TreePath treePath) {
        Object path[] = treePath.getPath();
        int COUNT = path != null ? path.length : 0;
        StringBuffer str = new StringBuffer();
        // the root node is not part of the key
        for (int i=1; i<COUNT; i++) {
            ConfigTreeNode node = (ConfigTreeNode) path[i];
            if (i>1)
                str.append(".");
            str.append(node.getName());
        }
        return str.toString();
    }

    // ChangeListener Interface

	/**
	 * Responds to "cancel", "show" and "restore_defaults" events; "ok" is ignored.
	 */
    @Override
    public void stateChanged(ChangeEvent evt) {
        // The event name is the source's toString. "show" takes a snapshot of the current values
        // and "cancel" restores it, so a cancel before any show changes nothing.
        System.out.println("-----ConfigurePane.stateChanged evt=" + evt);
        if (evt != null) {
        	Object src = evt.getSource();
        	if (src != null) {
        		String eventName = src.toString();
        		if (eventName != null && !"ok".equalsIgnoreCase(eventName)) {
					if ("cancel".equalsIgnoreCase(eventName)) {
						loadFromText(savedText);
					}
					else if ("show".equalsIgnoreCase(eventName)) {
						savedText = toText();
					}
					else if ("restore_defaults".equalsIgnoreCase(eventName)) {
						restoreDefaults();
					}
				}
        	}
		}
	}

    /**
     * Resolves the name relative to this class. A null or empty name returns null, while a missing
     * resource returns an empty TsProperties.
     */
    public static TsProperties loadProperties(
        String fileName,
        Map<String, ConfigField> verifiedProperties) {

        TsProperties props = null;

        if (fileName != null && fileName.length() > 0) {
            InputStream istr = ConfigurePane.class.getResourceAsStream(fileName);
            props = loadProperties(istr, verifiedProperties);
        }

        return props;
    }

    /**
     * Closes both the reader and the stream; any failure yields an empty result instead of null.
     */
    public static TsProperties loadProperties(
        InputStream istr,
        Map<String, ConfigField> verifiedProperties) {
        TsProperties props = null;
        if (istr != null) {

            BufferedReader r = null;
            try {
                r = new BufferedReader(new InputStreamReader(istr));
                props = loadProperties(r, verifiedProperties);
            }
            catch (Exception e) {
                System.out.println("ERR_70800023104f: " + e);
            }
            finally {
                IOUtil.Instance().closeReader(r);
                IOUtil.Instance().close(istr);
            }
        }
        return props != null ? props: new TsProperties();
    }

    /**
     * Parses the same definitions as loadFrom but builds throwaway fields without a bundle, so
     * each property gets the value a field reports after its default is set. Each kept field is
     * also put into verifiedProperties, which is replaced by a local map when null.
     */
    public static TsProperties loadProperties(
        BufferedReader r,
        Map<String, ConfigField> verifiedProperties) {

        TsProperties props = new TsProperties();

        if (verifiedProperties == null) {
            verifiedProperties = new HashMap<String, ConfigField>();
        }

        String line;
        if (r != null) {
            try {
                while((line=r.readLine()) != null) {
                    if (line != null
                        && line.length() > 0
                        && line.charAt(0) != '#') {
                        int pos = line.indexOf('=');
                        if (pos > -1) {
                            String key = line.substring(0,pos);
                            String astr1 = line.substring(key.length()+1);
                            if (key != null
                                && key.length() > 0
                                && astr1 != null
                                && astr1.length() > 0) {
                                pos = key.lastIndexOf('.');
                                String groupKey = null;
                                if (pos > -1) {
                                    groupKey = key.substring(0,pos);
                                    String propName = key.substring(groupKey.length()+1);
                                }
                                else {
                                    groupKey = key;
                                }

                                if (groupKey != null) {
                                    String[] parts = null;
                                    parts = StringUtil.split(astr1,":");
                                    int COUNT = parts != null ? parts.length : 0;
                                    if (COUNT > 0) {
                                        String type = null;
                                        String typePart;
                                        String defaultValue = null;
                                        String str = parts[0];
                                        String[] parts2 = StringUtil.split(str,",");
                                        int COUNT2 = parts2 != null ? parts2.length : 0;
                                        boolean isEdited = false;
                                        if (COUNT2 > 0) {
                                            type = parts2[0];
                                        }
                                        if (COUNT2 > 1) {
                                            BooleanUtil.booleanValue(parts2[1], isEdited);
                                        }
                                        if (COUNT > 1) {
                                            typePart = parts[1];
                                            defaultValue = typePart;
                                            if ((typePart == null || typePart.length() <= 0)
                                                && COUNT > 2
                                                && StringUtil.equals(
                                                    type,
                                                    "PropertyLabelField",
                                                    true)) {
                                                defaultValue = parts[2];
                                            }
                                        }

                                        // skip keys without a group prefix
                                        if (pos < 0)
                                            continue;

                                        ConfigField propertyField = null;
                                        if (type != null && type.length() > 0) {
                                            propertyField = createField(type, key, null, null, astr1);
                                        }

                                        // Label fields hold no setting and are not returned.
                                        if (propertyField != null
                                            && !(propertyField instanceof ConfigLabel)) {


                                            // set default
                                            if (defaultValue != null)
                                                propertyField.setValue(defaultValue);

                                            // The stored value is read back from the field rather
                                            // than copied from the definition text.
                                            props.setProperty(key, propertyField.getValue());
                                            verifiedProperties.put(key, propertyField);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (IOException e) {
                System.out.println("ERR_70800023104b: " + e);
            }
            finally {
                IOUtil.Instance().closeReader(r);
            }
        }

        return props;
    }

    //
    // Getters
    //

    public ConfigTree getTree() { return tree; }

    public ConfigTreeModel getTreeModel() { return treeModel; }

    /**
     * Returns the live map, which each loadFrom replaces.
     */
    public Map<String, ConfigField> getPropertyFields() { return propertyFields; }



}
