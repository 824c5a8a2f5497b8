/*
 * Refreshes the panel's license table first, then sets its busy flag.
 */
package selrotia;

class DeferredInit implements Runnable
{ final LicensePanel lp;
  
  DeferredInit(LicensePanel lp)
  { super(); this.lp = lp;
  }
  
  public void run()
  { lp.refreshLicenseTable();
    lp.busy = true;    
  }
}
