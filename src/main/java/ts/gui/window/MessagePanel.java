package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Panel for long messages such as logs: a title line above a scrollable, read-only text with one
 * message a line.
 */
class MessagePanel extends JPanel {
	private final JLabel titleLabel = new JLabel();
	private final JTextArea textArea = new JTextArea();

	MessagePanel() {
		super(new BorderLayout(0, 4));
		textArea.setEditable(false);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
		add(titleLabel, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(textArea);
		scroll.setPreferredSize(new Dimension(480, 240));
		add(scroll, BorderLayout.CENTER);
	}

	/**
	 * A null or empty title hides the title line.
	 */
	void setMessages(String title, String[] messages) {
		titleLabel.setText(title != null ? title : "");
		titleLabel.setVisible(title != null && title.length() > 0);
		StringBuilder sb = new StringBuilder();
		int count = (messages != null) ? messages.length : 0;
		for (int i = 0; i < count; i++) {
			// Messages are joined by newlines with none at the end; a null entry becomes an empty
			// line, and a null array an empty text.
			if (i > 0)
				sb.append('\n');
			sb.append(messages[i] != null ? messages[i] : "");
		}
		textArea.setText(sb.toString());
		// The caret goes to the start so the scroll pane shows the first message.
		textArea.setCaretPosition(0);
	}
}
