package selrotia;

/**
 * Cycles through the owner's status texts via a dedicated animation thread.
 *
 * <p>Callers interact through {@link #m_startAnimation()} and
 * {@link #m_stopAnimation()}; the embedded {@link Runnable} advances the
 * text on the shared task-label.</p>
 */
class StatusTextCycler implements Runnable {

    /** Back-reference to the owning status-bar manager. */
    final StatusBarManager owner_;

    /** Guards the animation loop; set to {@code false} to request shutdown. */
    private volatile boolean m_animRunning;

    /** Instances are created by {@link StatusBarManager}. */
    StatusTextCycler( StatusBarManager anOwner )
    {
        owner_ = anOwner;
    }

    /**
     * Entry point executed on the animation daemon thread.
     *
     * <p>Loops over the animation text array, updating the task-label every
     * 312 ms until the animation is requested to stop and the thread is
     * interrupted.</p>
     */
    @Override
    public void run()
    {
        while ( m_animRunning )
        {
            String text = owner_.animTexts[owner_.animStep];
            ++owner_.animStep;
            // Wraps the index back to 0 after the last text; with 4 texts the steps run
            // 0,1,2,3,0,1 and so on.
            owner_.animStep = owner_.animStep < owner_.animTexts.length ? owner_.animStep
                                                                                   : 0;
            owner_.animLabel.setText( text );

            try
            {
                // An interrupt from m_stopAnimation ends this sleep early, and the loop then exits
                // because m_animRunning is already false.
                Thread.sleep( 312 );
            }
            catch ( InterruptedException ex )
            {
            }
        }

        m_animRunning = false;
    }

    /**
     * Starts the animation thread (if not already running) and returns
     * regardless.
     */
    void m_startAnimation()
    {
        // A new thread is created only when none exists or the previous one has ended, so repeated
        // starts never run two loops at once.
        if ( owner_.animThread == null ||
             ! owner_.animThread.isAlive() )
        {
            // Set before the thread starts, so a stop that comes before its first step is not undone.
            m_animRunning = true;
            owner_.animThread = new Thread( this );
            owner_.animThread.setDaemon( true );
            owner_.animThread.start();
        }
    }

    /**
     * Signals the animation thread to stop and clears the task-label.
     * No-op if the thread is not currently alive.
     */
    void m_stopAnimation()
    {
        if ( owner_.animThread != null && owner_.animThread.isAlive() )
        {
            // The flag is cleared before the interrupt, so the woken loop sees false and exits
            // instead of sleeping again.
            m_animRunning = false;
            owner_.animThread.interrupt();
            owner_.animLabel.setText( "" );
            // Resetting the step makes the next start begin with the first text.
            owner_.animStep = 0;
        }
    }

}
