/*
 * One scheduled export: it exports under m_lock, then queues a fresh task for the next date,
 * because a TimerTask can't be scheduled again, or sets finished when there is none.
 */
package selrotia.kennzahl.kennzahlio;

import java.util.Date;
import java.util.TimerTask;

class UpdateTask extends TimerTask 
{
   final Abstract_Update owner;

   UpdateTask(Abstract_Update owner)
   {
      this.owner = owner;
   }

   @Override
    public void run() 
    {
      synchronized (Abstract_Update.m_lock)
      {
         owner.exportKennzahlen();
      }
      Date myDate = owner.nextUpdateDate();
      System.out.println("next_update: " + myDate);
      if (myDate != null)
         owner.timer.schedule(new UpdateTask(owner), myDate);
      else
      {
         System.out.println("date_is_null");
         Abstract_Update.finished = true;
      }
    }
}
