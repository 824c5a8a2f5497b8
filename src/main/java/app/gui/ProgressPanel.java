/*
 * Builds a bordered panel holding a message line, a detail line and a half-height progress bar,
 * arranged either with BorderLayout or TableLayout. One of the build methods must run before any
 * setter, because the panel, labels and bar are created only there. The panel also acts as the
 * listener of its own blink timer, which alternates two dash patterns in the message line until
 * blinking is stopped.
 */
package app.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

import app.gui.border.SingleBevelBorder;
import ts.gui.tablelayout2.TableLayout;

/** Prepares a JProgressBar to be part of a window.
 * @description
 * Prepares a JProgressBar to be part of a window.
 * The component uses a BevelBorder to enclose the JProgressbar,
 * where the JProgressbar can be accessed directly for manual customization.
 */
public class ProgressPanel implements ActionListener
{
    private JPanel panel;
    private JProgressBar progressBar;
    private JLabel messageLabel, detailLabel;
    private ActionTimer blinkTimer;
    private volatile boolean blinkState;

    /** 
     * Default builder, which attaches a BorderLayout to the result component,
     * and adds the progress bar to the SOUTH position.
     */
    public void build()
    {
        // Labels go on top and the bar at the bottom, so extra vertical space is left empty
        // between them.
        panel = new JPanel( new BorderLayout() );
        final SingleBevelBorder border2 = new SingleBevelBorder();
        panel.setBorder( border2 );
        
        progressBar = createProgressBar();
        JPanel labelPanel = createLabelPanel();
        panel.add( labelPanel , BorderLayout.NORTH );
        panel.add( progressBar, BorderLayout.SOUTH );
    }

    /**
     * Builds with a TableLayout instead of the BorderLayout as above.
     */
    public void buildWithLayout()
    {
        // Same border and children as build(), but the labels and the bar sit side by side in one
        // row of a TableLayout.
        panel = new JPanel(null );
        TableLayout a_TableLayout = new TableLayout();
        double m_columns[] = { -2, -1 }; // column sizes
        double m_rows[] = { -2 }; // row sizes
        a_TableLayout.setHGap( 2 );
        a_TableLayout.setVGap( 4 );
        a_TableLayout.setSizes( m_columns, m_rows);
        panel.setLayout(a_TableLayout);
        final SingleBevelBorder border2 = new SingleBevelBorder();
        panel.setBorder( border2 );
        
        progressBar = createProgressBar();
        JPanel labelPanel = createLabelPanel();
        TableLayout.addComponent(panel, 0, 0, null, labelPanel);
        TableLayout.addComponent(panel, 1, 0, "F B", progressBar);
    }

    private JProgressBar createProgressBar() 
    {
        JProgressBar progressBar = new JProgressBar();
        final Dimension outerToo = progressBar.getPreferredSize();
        if(outerToo != null )
            progressBar.setPreferredSize( new Dimension(outerToo.width, (int)((double)outerToo.height * 0.5) ) );  // half height
        progressBar.setStringPainted(false);
        // The maximum stays at the bar's default until setMaximum is called.
        progressBar.setMinimum(0);
        progressBar.setForeground( Color.BLUE );
        return progressBar;
    }

    private JPanel createLabelPanel()
    {
        // Constant switch: when true, the two labels are outlined in red and green so their layout
        // cells can be checked.
        final boolean bDebugLayout = false;
        JPanel labelPanel = new JPanel( null );
        TableLayout a_TableLayout = new TableLayout();
        double m_columns[] = { -2, -2 }; // column sizes
        double m_rows[] = { -2 }; // row sizes
        a_TableLayout.setHGap( 2 );
        a_TableLayout.setVGap( 4 );
        a_TableLayout.setSizes( m_columns, m_rows);
        labelPanel.setLayout(a_TableLayout);

        // A single space rather than an empty string keeps the label's text height, so the row
        // does not collapse before a message arrives.
        messageLabel = new JLabel( " " );
        Font dlgFont = UIManager.getFont("TextField.font");
        messageLabel.setFont( dlgFont );
        final Color color = Color.BLACK;
        messageLabel.setForeground( color );
        if( bDebugLayout )
            messageLabel.setBorder( BorderFactory.createLineBorder( Color.RED ) );

        // The layout has two columns and one row, so the message takes the first cell and the
        // detail the one beside it.
        TableLayout.addComponent(labelPanel, 0, 0, null, messageLabel);

        detailLabel = new JLabel( " " );
        detailLabel.setFont( dlgFont );
        detailLabel.setForeground( color );
        if( bDebugLayout )
            detailLabel.setBorder( BorderFactory.createLineBorder( Color.GREEN ) );

        TableLayout.addComponent(labelPanel, 1, 0, null, detailLabel);
        return labelPanel;
    }
    
    /**
     * Returns null until build() or buildWithLayout() has run.
     */
    public JComponent getComponent() 
    {
        return panel;
    }

    public void setMaximum(int v)
    {
        progressBar.setMaximum(v);
    }

    public void setMinimum(int v)
    {
        progressBar.setMinimum(v);
    }
    
    /**
     * The bar's model clamps values outside the minimum to maximum range.
     */
    public void setValue(int v)
    {
        progressBar.setValue(v);
    }

    /**
     * Null or empty text becomes a single space. The detail line is emptied on every call, so
     * setDetail must come after setMessage to be seen.
     */
    public void setMessage(String message) 
    {
        if (message == null) 
        {
            message = " ";
        }
        {
            if( message.length() < 1 )
                message = " ";
        }
        messageLabel.setText(message);
        detailLabel.setText("");
    }
    
    public void setDetail(String detail) 
    {
        if (detail == null) 
        {
            detail = " ";
        }
        {
            if( detail.length() < 1 )
                detail = " ";
        }
        detailLabel.setText(detail);
    }

    public void setBlinking( boolean flag)
    {
        startOrStopBlink(flag);
    }

    /**
     * The timer is created on the first start and reused afterwards. It repeats with delay 200 and
     * initial delay 10, and queued ticks are coalesced. The isRunning check stops a second call
     * from restarting it.
     */
    public void startOrStopBlink( boolean flag)
    {
        if( flag )
        {
            if( blinkTimer == null )
            {
                final int delay = 200, initialDelay=10;
                blinkTimer = new ActionTimer();
                blinkTimer.setDelay(delay);
                blinkTimer.setInitialDelay(initialDelay);
                blinkTimer.setRepeats(true);
                blinkTimer.setCoalesce( true );
                blinkTimer.addActionListener(this);
            }
            
            if( ! blinkTimer.isRunning() )
                blinkTimer.start();
        }
        else
        {
            if( blinkTimer != null && blinkTimer.isRunning() )
                blinkTimer.stop();
            
            // Runs even if no timer was ever created. It leaves the message as a single space and
            // the detail empty.
            setMessage("");  // always clear when done
        }
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Only ticks from this panel's own blink timer are handled. Each tick flips blinkState, so
        // the message alternates between "- - -" and " - - ", and the detail line is emptied each
        // time.
        if( event == null )
            return;
        final Object source = event.getSource();
        if( source == null )
            return;
        if( source != blinkTimer )
            return;

        blinkState = ! blinkState;
        if( blinkState )
            setMessage( "- - -" );
        else
            setMessage( " - - " );
    }

    /**
     * After a clear this returns " " rather than "", since setMessage substitutes a space.
     */
    public String getMessage()
    {
        return messageLabel.getText();
    }


    /** Delegates to the progress bar.
     */
    public void setBorderPainted(boolean b)
    {
        progressBar.setBorderPainted(b);
    }


    /** Delegates to the progress bar.
     */
    public int getMaximum()
    {
        return progressBar.getMaximum();
    }


    /** Delegates to the progress bar.
     */
    public int getMinimum()
    {
        return progressBar.getMinimum();
    }


    /** Delegates to the progress bar.
     */
    public int getValue()
    {
        return progressBar.getValue();
    }


}
