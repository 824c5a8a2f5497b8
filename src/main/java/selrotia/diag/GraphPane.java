package selrotia.diag;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;

public class GraphPane extends JPanel implements MouseListener, MouseMotionListener
{
    public void mouseClicked(java.awt.event.MouseEvent e) {}
    public void mousePressed(java.awt.event.MouseEvent e) {}
    public void mouseReleased(java.awt.event.MouseEvent e) {}
    public void mouseEntered(java.awt.event.MouseEvent e) {}
    public void mouseExited(java.awt.event.MouseEvent e) {}
    public void mouseDragged(java.awt.event.MouseEvent e) {}
    public void mouseMoved(java.awt.event.MouseEvent e) {}
}
