/*
 * Shows a Printable as a scrolling grid of page images, with a zoom combo plus page setup and
 * print buttons. Showing the dialog starts ZoomRefreshTimer, which has the dialog as listener, and
 * actionPerformed starts a PreviewRenderTask that fills pagesPanel; hiding it installs an empty
 * panel, stops the timer and sets cancelled2 so a running render loop ends. A printable must be
 * set first, or actionPerformed returns without rendering. Package-visible fields are shared with
 * the render, print and zoom tasks.
 */
package ts.gui.print;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import toolkit.gui.tablelayout.TableLayout;
import app.gui.ActionTimer;
import app.gui.GuiMessages;
import ts.gui.window.SingleActionWindow;

/**
 * 
 * a dialog for showing a print preview
 * 
 */
public class PrintPreviewDialog extends SingleActionWindow implements ActionListener {
    /**
     * Page size in whole points, written by PreviewRenderTask and read by updateZoom.
     */
    int pageWidth;
    int pageHeight;
	private JComboBox zoomCombo;
	PreviewPageFlowPanel pagesPanel; // subject to mutual cross reference
	JScrollPane scrollPane;
	Printable printable;
	private PageFormat pageFormat;
	private ActionTimer zoomTimer;
	/**
	 * Each entry is a number followed by "%", which updateZoom strips before parsing; the default
	 * selection is "100 %".
	 */
	private String[] zoomLevels = { 	"200 %", "150 %", "100 %", "75 %", "50 %", "25 %", "10 %" };
	private String zoomLevel = zoomLevels[2];
	private String printableTitle;
	/**
	 * Set when the dialog hides or is cancelled while busy; PreviewRenderTask checks it before
	 * each page.
	 */
	boolean cancelled2;
	protected Action zoomAction = new PrintPreviewAction(this);			
	protected Action printAction = new PrintAction(this,GuiMessages.getInstance().Get("&Print")+"...", TablePrinter.PRINT_ICON);
	protected Action pageSetupAction = new PageSetupAction(this,GuiMessages.getInstance().Get("&PrintPageSetup")+"...", TablePrinter.PAGE_SETUP_ICON);

	

/**
 * print the given printable
 */
void printPrintable(Printable pPrintable) {
	// Busy is cleared by PrintJobTask.onStart, which also closes the dialog when the print went
	// ahead.
	setBusy(true);
	new PrintJobTask(this, pPrintable).start();
}

/**
 * print by the given type
 */
void printByType(TablePrinter pType) {
	// PrintTypeTask clears the busy state when it finishes.
	setBusy(true);
	new PrintTypeTask(this, pType).start();
}
	
/**
 * default constructor
 */
public PrintPreviewDialog() {
	super();
	buildUi();
}
/**
 * constructor
 */
public PrintPreviewDialog(Frame pOwner) {
	super(pOwner);
	buildUi();
}
	
/**
 * constructor
 */
public PrintPreviewDialog(Dialog pOwner) {
	super(pOwner);
	buildUi();
}
	
	/**
	 * builds the UI
	 */
	private void buildUi() {
		setTitle(GuiMessages.getInstance().Get("&PrintPreview"));
		zoomCombo = new JComboBox(zoomLevels);
		zoomCombo.getModel().setSelectedItem(zoomLevel);
		zoomCombo.setAction(zoomAction);
		zoomCombo.setMaximumSize(zoomCombo.getPreferredSize());
		zoomCombo.setEditable(false);
		JButton printButton = new JButton(printAction); 
		JButton pageSetupButton = new JButton(pageSetupAction); 
		
		
		TableLayout tl = new TableLayout();
		tl.setSpacing(8);
		JPanel tb = new javax.swing.JPanel();
		tb.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		tb.setLayout(tl);
		tb.add("0 0 lwWhH",new JLabel(GuiMessages.getInstance().Get("&Zoom:")));
		tb.add("1 0 lwWhH",zoomCombo);
		tb.add("2 0 lwWhH", javax.swing.Box.createRigidArea(new java.awt.Dimension(10, 1)));
		tb.add("3 0 lwWhH", pageSetupButton);
		tb.add("4 0 lwWhH", printButton);
	    tb.add("5 0 hH", javax.swing.Box.createRigidArea(new java.awt.Dimension(1, 1)));
	    getContentPane().add(tb,java.awt.BorderLayout.NORTH);

		
		// Placeholder panel; PreviewRenderTask and setVisible(false) swap in new ones through
		// setViewportView, keeping pagesPanel on the panel being shown.
		pagesPanel = new PreviewPageFlowPanel(this,null);
		scrollPane = new JScrollPane(pagesPanel);
		getContentPane().add(scrollPane,java.awt.BorderLayout.CENTER);
		actionPane.getPrimaryButton().setText(GuiMessages.getInstance().Get("&Close"));
		zoomTimer = new ZoomRefreshTimer(this,this);
	}

    @Override
    public void onCancel() 
    {
      System.out.println( "TSPrintPreviewDialog.cancelIt() "+isBusy());
    	// Only a busy dialog has its timer stopped and cancelled2 set here; the setVisible(false)
    	// below does both in every case.
    	if (isBusy()) {
    		setBusy(false);
    		zoomTimer.stop();
    		cancelled2 = true;
            System.out.println( "TSPrintPreviewDialog.cancelIt() timer stopped");
    	}
    	markConfirmed();
      onHide();
    	setVisible(false);
    }
	
	

	/**
	 * define the printable to display
	 */
	public void setPrintable(Printable pPrintable) {
		this.printable = pPrintable;
	}
	
	/**
	 * define the printable to display
	 */
	public void setPrintableTitled(Printable pPrintable,String pTitle) {
		this.printable = pPrintable;
		printableTitle = pTitle;
	}


    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each call starts a new render task that rebuilds all pages; nothing renders until
        // setPrintable or setPrintableTitled supplies a printable.
        if (printable == null) return;
		new PreviewRenderTask(this).start();
   }

	final void updateZoom() {
		// "75 %" becomes "75 " then "75", so a 612x792 page is scaled to 459x594 in every
		// PagePreviewPanel; an entry that does not parse leaves the pages as they are.
		String zoomLevel = zoomCombo.getSelectedItem().toString();
		if (zoomLevel.endsWith("%")) zoomLevel = zoomLevel.substring(0,zoomLevel.length()-1);
		zoomLevel = zoomLevel.trim();
		int zoomVal = 0;
		try {
			zoomVal = Integer.parseInt(zoomLevel);
		} catch (NumberFormatException e) {
			return;
		}
		int x = pageWidth*zoomVal/100;
        int y = pageHeight*zoomVal/100;
    	Component[] comps = pagesPanel.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof PagePreviewPanel) {
				((PagePreviewPanel)comps[i]).setScale(x,y);
			}
		}
		// Layout is rerun directly and the scroll pane, two parents up past the viewport, is
		// revalidated so its scrollbars follow the new panel size.
		pagesPanel.doLayout();
    	pagesPanel.getParent().getParent().validate();
	}
	

  @Override
  public void setVisible(boolean pVisale) {
  	if (pVisale) {
  		// cancelled2 is cleared before the timer starts so the render it triggers runs its loop.
  		cancelled2 = false;
  		zoomTimer.start();
  	} else {
  		// re-init the page panel
  		pagesPanel = new PreviewPageFlowPanel(this,null);
  		scrollPane.setViewportView(pagesPanel);
  		zoomTimer.stop();
  		cancelled2 = true;
  	}
  	super.setVisible(pVisale);
  }
}
