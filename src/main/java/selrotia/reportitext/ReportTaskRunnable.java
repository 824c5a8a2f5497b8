/*
 * Runs one report job on ReportGenerator's worker thread. It clears the shared busyFlag, passes
 * the flag to the job for cancellation, stores the result in the shared holder, and finally hides
 * the progress dialog, which ends the generator's blocking show.
 */
package selrotia.reportitext;

import java.util.Map;

import app.util.ThreadUtil;

class ReportTaskRunnable implements Runnable
  {
  final PdfReportBase job;
  final Map params;
  final String[] resultHolder;
  final ReportGenerator owner;

  ReportTaskRunnable(ReportGenerator owner, PdfReportBase job, Map params, String[] resultHolder)
    {
    this.owner = owner;
    this.job = job;
    this.params = params;
    this.resultHolder = resultHolder;
    }

  @Override
   public void run()
    {
    // kurze Verzoegerung vor dem Start der Report-Erzeugung
    ThreadUtil.IR_sleep(220L); 

    long t0 = System.currentTimeMillis();
    this.owner.busyFlag[0] = false;
    String resultText = this.job.generate(this.params, this.owner.busyFlag, 0);
    this.resultHolder[0] = resultText;
    // bei schneller Erzeugung den Dialog bis ca. 5 Sekunden nach Start sichtbar lassen
    long tDiff = System.currentTimeMillis() - t0;
    // Example: a 1000 ms run sleeps 4000 ms more, keeping the dialog up about 5 s from t0; a run
    // of 2500 ms or longer waits only 220 ms.
    if(tDiff < 2500)
      ThreadUtil.IR_sleep(5000 - tDiff);
    else
      ThreadUtil.IR_sleep(220L);
    this.owner.reportDialog.setVisible(false);

    System.out.println("--------------------------------------------------------------------------------");
    }
  } // class ReportTaskRunnable
// EOF
