/*
 * Registers for project changes and, on each one, calls KezaStatusLevel.initIcon for the levels T0
 * to T7; TNOP is not included. Unlike KezaTemplateLoader, the constructor does not call
 * projectChanged, so the first call comes with the first project switch.
 */
package selrotia.kennzahl;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;

class TrendResetListener
implements ProjectChangeListener
{    
    TrendResetListener()
    {
        ProjectChangeMgr.Instance().registerProjectChangeListener(this);
    }


    @Override
    public void projectChanged()
    {
        KezaStatusLevel.initIcon(KezaStatusLevel.T0);
        KezaStatusLevel.initIcon(KezaStatusLevel.T1);
        KezaStatusLevel.initIcon(KezaStatusLevel.T2);
        KezaStatusLevel.initIcon(KezaStatusLevel.T3);
        KezaStatusLevel.initIcon(KezaStatusLevel.T4);
        KezaStatusLevel.initIcon(KezaStatusLevel.T5);
        KezaStatusLevel.initIcon(KezaStatusLevel.T6);
        KezaStatusLevel.initIcon(KezaStatusLevel.T7);
    }
}
///:~
