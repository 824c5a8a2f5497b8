/*
 * Runnable for the worker thread started by runInBackground: clears the shared cancel flag, runs
 * generateMatrix, waits 195 ms, then hides the progress dialog so the waiting caller resumes.
 */
package selrotia.wwmatrix;

import app.util.ThreadUtil;
import app.util.TsProperties;

class WWMatrixTask implements Runnable
{
    final WwMatrixDialog matrixDialog;
    final TsProperties properties;
    
    final WWMatrixCreator creator;
    
    WWMatrixTask(WWMatrixCreator creator,
                 WwMatrixDialog matrixDialog,
                 TsProperties properties)
    {
        this.creator = creator;
        this.matrixDialog = matrixDialog;
        this.properties = properties;
    }

    @Override
    public void run()
    {
        creator.cancelFlag[0] = false;
        
        creator.generateMatrix(matrixDialog, properties);
        
        ThreadUtil.sleep(195L);
        
        creator.progressDialog.setVisible(false);
    }
    
}
