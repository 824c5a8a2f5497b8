/*
 * ActionListener that, on each event, logs a line and reruns updateKeza on the manager given at
 * construction, refreshing ist values and trends from the database.
 */
package selrotia.kennzahl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KennzahlUpdateAction
implements ActionListener
{
    final KennzahlMgr mgr;
    
    KennzahlUpdateAction(KennzahlMgr mgr)
    {
        super();
        this.mgr = mgr;
    }
         
    @Override
    public void actionPerformed(ActionEvent e)
    {
        System.out.println("Keza_KennzahlMgr.init().new ActionListener() {...}.actionPerformed() -> Keza_KennzahlMgr.update");
        this.mgr.updateKeza();
    }
}
///:~
