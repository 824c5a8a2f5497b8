package spool.print;

/**
* PrintJob is a thread to treat a job individually.
* If it fails six times it is aborted and removed
* from the spoolers printing queue.
*/
class PrintJob extends Thread {
    /** Queue */
    String queue;
    /** Document */
    String document;
    /** Byte printer data */
    private byte[] data = null;
    /** Char printer data */
    private char[] chars = null;
    /** Type of data: 1 = byte, 2 = char */
    int dataType;
    /** Job id */
    String jobId;
    /**
     * The spooler gives out the job id, holds the job queue and does the actual printing.
     */
    final Spooler spooler;
    
    public PrintJob( Spooler spooler, String queue, byte[] data, String document ) {
        super();
        this.spooler = spooler;
        this.queue = queue; // name of the printing queue
        this.data = data;
        this.document = document;
        dataType = 1;
        // The id joins the spooler's job queue as soon as the job is built, before the thread
        // starts, and only run removes it again.
        jobId = spooler.nextJobId();
        spooler.jobQueue.addElement( jobId );
        System.out.println( "Printjob (byte) "+jobId+" queue="+queue+" document="+document );
    }

    public PrintJob( Spooler spooler, String queue, char[] chars, String document ) {
        super();
        this.spooler = spooler;
        this.queue = queue; // name of the printing queue
        this.chars = chars;
        this.document = document;
        dataType = 2;
        jobId = spooler.nextJobId();
        spooler.jobQueue.addElement( jobId );
        System.out.println( "Printjob (char) "+jobId+" queue="+queue+" document="+document );
    }

    @Override
    public void run(){
        boolean printed = false;
        int tries = 0;
        System.out.println( "Printjob (char) "+jobId+" queue="+queue+" document="+document );
        while ( !printed ){
            try{
                tries++;
                // A thrown exception counts as a failed try, the same as a false result.
                printed = spooler.print( queue, document, data, chars, dataType, jobId ); // call print method
            }catch(Exception e){
                System.err.println( e.getMessage() );
            }
            // tries has already been raised here, so the loop stops after the sixth try: five
            // one-second pauses, six calls to print.
            if ( printed || tries > 5 ) // six tries at most
                break;
            try{
                sleep( 1000l ); // sleep a second before retry
            }catch( InterruptedException ie ){
                // An interrupt ends the retries at once, and the job is reported as not printed.
                break;
            }
        }
        // Runs on every way out of the loop, so the id leaves the queue whether or not the job
        // printed.
        spooler.jobQueue.removeElement( jobId ); // removes jobID from job queue
        if ( printed ){
            System.out.println( "Job "+jobId+" allready printed and removed from queue ("+tries+" trys)" );
        }else{
            System.out.println( "Job "+jobId+" not printed and removed from queue ("+tries+" trys)" );
        }
    }

    public String getJobId() {
        return jobId;
    }
}
