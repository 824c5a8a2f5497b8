package app.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import ts.gui.tablelayout2.TableLayout;
import app.util.ObservableNotifier;

/**
 *  A small panel with a title, a close label and a button which a user can press to dismiss
 *  a view.
 */
public class DismissPanel extends JPanel implements ActionListener{
	private JButton closeButton;
	private ObservableNotifier broadcaster;
	private JLabel  titleLabel;
	private JLabel  closeLabel;
	
	/**
	 *  Constructor
	 *  @param observer the listener notified of the dismiss action
	 *  @param title the title text that we put into the dismiss panel
	 */
	public DismissPanel(Observer observer, String title) {
		super();
		
		// Registered before the button exists; dismiss notifications go only to observers added
		// through this method.
		addObserver(observer);
		
		TableLayout layout = new TableLayout();
		// Three cells in one row: title, close text and button, in that order for the addComponent
		// calls below.
		double columns[] = {-1.0,-2.0,-2.0};
		double rows[] = {-2.0};
		layout.setHGap(0);
		layout.setVGap(4);
		layout.setSizes(columns, rows);
		super.setLayout(layout);
		
		// Colours follow the look and feel's active internal frame title so the panel matches a
		// frame title bar.
		Color textColor = UIManager.getColor("InternalFrame.activeTitleForeground");
		Color titleColor = UIManager.getColor("InternalFrame.activeTitleBackground");

		super.setForeground(textColor);
		super.setBackground(titleColor);

		Font font = UIManager.getFont("TextField.font");
		
		titleLabel = new JLabel();
		titleLabel.setText(title);
		titleLabel.setFont(font);
		titleLabel.setBorder(null);
		
		JLabel label = new JLabel();
		label.setText(GuiMessages.getInstance().Get("&Close"));
		label.setFont(font);
		label.setBorder(null);
		closeLabel = label;
		
		FlatButton btn = new FlatButton(DownArrowIcon.DOWN_ARROW);
		closeButton = btn;
		btn.addActionListener(this);
		
		TableLayout.addComponent(this,0,0,"L F",titleLabel);
		TableLayout.addComponent(this,1,0,"R F",label);
		TableLayout.addComponent(this,2,0,"F F",btn);
	}
		
	/**
	 * Sets the title text
	 * @param title new title text
	 */
	public void setTitle(String title) {
		this.titleLabel.setText(title);
	}

	/**
	 * Applies the given font to this component
	 * @param font font to apply
	 */
    public void applyFont(Font font) {
        super.setFont(font);
        
        titleLabel.setFont(font);
        closeLabel.setFont(font);
    }

	/**
	 *  Adds an observer to this panel
	 *  @param observer the listener notified of the dismiss action
	 */
	public void addObserver(Observer observer) {
		// The notifier is made lazily, since the constructor calls this before any field is set
		// up.
		if(broadcaster == null) {
			broadcaster = new ObservableNotifier();
		}
		broadcaster.addObserver(observer);
	}

    /**
     * Handles action events fired by controls
     * @param ev the event that occurred
     */
	@Override
    public void actionPerformed(ActionEvent ev) {
		Object source = ev != null ? ev.getSource() : null;
        if(broadcaster != null) {
        	// Only the close button sends the "dismiss" message; a null event or any other source
        	// does nothing.
        	if(source == closeButton) {
            	Map map = ObservableNotifier.createMessage(this, "dismiss");
        		broadcaster.notifyWithMap(map);
        		return;
        	}
        }
    }

}
