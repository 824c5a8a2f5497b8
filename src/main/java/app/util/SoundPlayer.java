package app.util;

import java.awt.Toolkit;

import javax.swing.UIManager;

/**
 * Plays the sounds that the look and feel names (such as "OptionPane.warningSound"); where the
 * look and feel has none, the system beep sounds.
 */
public final class SoundPlayer {

    private static SoundPlayer instance;

    public static SoundPlayer getInstance() {
        if (instance == null)
            instance = new SoundPlayer();
        return instance;
    }

    private SoundPlayer() {
    }

    public void playSound(String key) {
        // A look and feel that plays sounds keeps a Runnable under the key; anything else falls
        // back to the beep.
        Object sound = UIManager.get(key);
        if (sound instanceof Runnable)
            ((Runnable) sound).run();
        else
            Toolkit.getDefaultToolkit().beep();
    }

}
