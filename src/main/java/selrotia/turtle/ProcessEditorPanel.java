package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;

import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;

/**
 * Elements tab of the process chain editor: the ordered list of the chain's elements, each a path
 * in the project such as "PROZESSE/Name" (processes, texts under TEXTE, images under BILDER).
 * Elements are added from the project folders, removed and moved up or down.
 */
class ProcessEditorPanel implements ActionListener {

  private JPanel panel;
  private DefaultListModel<String> model = new DefaultListModel<String>();
  private JList<String> list;
  /**
   * The list as last imported; reset restores it and discards the edits in the model.
   */
  private List<String> imported = new ArrayList<String>();

  public void buildPanel() {
    panel = new JPanel(new BorderLayout(4, 4));
    list = new JList<String>(model);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    panel.add(new JScrollPane(list), BorderLayout.CENTER);

    JPanel buttons = new JPanel(new GridLayout(0, 1, 2, 2));
    addButton(buttons, "&Hinzufuegen", "ADD");
    addButton(buttons, "&Entfernen", "REMOVE");
    addButton(buttons, "&Nach_oben", "UP");
    addButton(buttons, "&Nach_unten", "DOWN");
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    panel.add(east, BorderLayout.EAST);
  }

  private void addButton(JPanel buttons, String textKey, String command) {
    JButton button = new JButton(SelroTiaMsg.Instance().Get(textKey));
    button.setActionCommand(command);
    button.addActionListener(this);
    buttons.add(button);
  }

  public JComponent asComponent() {
    return panel;
  }

  public void importData(List data) {
    imported.clear();
    if (data != null) {
      // String.valueOf turns a null entry into the text "null".
      for (Object o : data)
        imported.add(String.valueOf(o));
    }
    reset();
  }

  /** shows the elements as they were imported */
  public void reset() {
    model.clear();
    for (String element : imported)
      model.addElement(element);
  }

  public List<String> exportData() {
    List<String> result = new ArrayList<String>();
    for (int i = 0; i < model.size(); i++)
      result.add(model.get(i));
    return result;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    // -1 when nothing is selected; each command below checks the index it needs.
    int idx = list.getSelectedIndex();
    if ("ADD".equals(cmd)) {
      String element = chooseElement();
      if (element != null) {
        // Inserts after the selection, or appends when nothing is selected; e.g. selection 2 of 5
        // inserts at 3.
        int pos = (idx < 0) ? model.size() : idx + 1;
        model.add(pos, element);
        list.setSelectedIndex(pos);
      }
    }
    else if ("REMOVE".equals(cmd) && idx > -1) {
      model.remove(idx);
      // Keeps a selection at the same index, or on the new last row; e.g. removing row 4 of 5
      // selects 3.
      if (model.size() > 0)
        list.setSelectedIndex(Math.min(idx, model.size() - 1));
    }
    else if ("UP".equals(cmd) && idx > 0) {
      // remove returns the element, which goes back in one place higher.
      model.add(idx - 1, model.remove(idx));
      list.setSelectedIndex(idx - 1);
    }
    else if ("DOWN".equals(cmd) && idx > -1 && idx < model.size() - 1) {
      // The guard above keeps the last row from moving down.
      model.add(idx + 1, model.remove(idx));
      list.setSelectedIndex(idx + 1);
    }
  }

  /**
   * Lets the user pick a process, text or image file of the project.
   * @return the element path ("PROZESSE/Name"), or null
   */
  private String chooseElement() {
    String projectDir = SelroTiaProps.Instance().getProjectDir();
    JFileChooser chooser = new JFileChooser(projectDir);
    chooser.setFileFilter(new FileNameExtensionFilter(
        SelroTiaMsg.Instance().Get("&Prozesskette_Element"), "eyt"));
    if (chooser.showOpenDialog(panel) != JFileChooser.APPROVE_OPTION)
      return null;
    File file = chooser.getSelectedFile();
    // Slashes only, so the path can be compared with the project dir on Windows too.
    String path = file.getAbsolutePath().replace('\\', '/');
    String base = (projectDir != null) ? projectDir.replace('\\', '/') + "/" : "";
    // Files outside the project dir give no element; with no project dir the base is empty and
    // every path passes.
    if (!path.startsWith(base))
      return null;
    // ".eyt" is dropped; e.g. <project>/PROZESSE/Name.eyt gives "PROZESSE/Name".
    String element = StringUtil.stripTrailingString(path.substring(base.length()), ".eyt", true);
    // only processes, texts and images are elements of a chain
    return (SelroTiaUtil.Instance().detectTypeFromDirPrefix(element) > 0) ? element : null;
  }

} // class ProcessEditorPanel
