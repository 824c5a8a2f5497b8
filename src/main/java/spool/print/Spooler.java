package spool.print;

import java.util.Vector;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;

/**
* Spooler gives out the job ids, holds the queue of the jobs
* not yet done and sends a job's data to its printer.
*/
class Spooler {
    /** Ids of the jobs not yet done */
    final Vector<String> jobQueue = new Vector<String>();
    /** Last job number given out */
    private int lastJobNumber = 0;

    /**
     * Synchronized so callers on different threads get distinct ids: job1, job2, and so on.
     */
    synchronized String nextJobId() {
        lastJobNumber++;
        return "job" + lastJobNumber;
    }

    /**
     * Sends the data to the printer named by queue (the default printer when
     * queue is null or empty); dataType 1 sends data, 2 sends chars.
     * @return true when the printer took the job
     */
    boolean print( String queue, String document, byte[] data, char[] chars, int dataType, String jobId ) throws Exception {
        // A null or empty queue name means the default printer.
        String printer = ( queue != null && queue.length() > 0 ) ? queue : PrinterLookup.findDefaultPrinter( 0 );
        PrintService service = PrinterLookup.findPrinterService( printer );
        if ( service == null ){
            // No exception is thrown; the caller only sees false.
            System.out.println( "Job "+jobId+": printer not found: "+printer );
            return false;
        }
        // Any dataType other than 1 sends chars. AUTOSENSE lets the print service work out the
        // byte format.
        Doc doc = ( dataType == 1 )
            ? new SimpleDoc( data, DocFlavor.BYTE_ARRAY.AUTOSENSE, null )
            : new SimpleDoc( chars, DocFlavor.CHAR_ARRAY.TEXT_PLAIN, null );
        PrintRequestAttributeSet attrs = new HashPrintRequestAttributeSet();
        // The job gets a name only when a document name is given.
        if ( document != null )
            attrs.add( new JobName( document, null ) );
        DocPrintJob job = service.createPrintJob();
        // A failing print throws to the caller. True means the service accepted the job, not that
        // it was printed.
        job.print( doc, attrs );
        return true;
    }
}
