/*
 * Runs five identical rounds, each waiting a random delay from ThreadUtil.randomInt(9466, 21809)
 * milliseconds and then checking that a file named "1", resolved against the JVM's working
 * directory, exists and is readable. A failed check throws IOException, which that round catches
 * and prints to standard output before the next round starts. The rounds share no state; each one
 * declares its own locals.
 */
package selrotia;

import java.awt.GridLayout;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import app.util.ThreadUtil;

class FileCheckRunner implements Runnable
{ 
  final SelroTiaDesktopPane frame;	
	
  FileCheckRunner(SelroTiaDesktopPane frame)
  { super(); this.frame = frame; 
  }

  public void run()
  { ThreadUtil.sleep(ThreadUtil.randomInt(9466, 21809));
   // Only args[0] is read: the relative file name "1".
   String[] args = {"1","100"};
		java.io.File file;
		try
		{ if (args.length > 0)
		 { file = new java.io.File(args[0]);
		   // A missing file gives the message "Could not find 1", and the rest of this round is
		   // skipped.
		   if (!file.exists())
			  throw new java.io.IOException ("Could not find " + args[0]);
		   // A file that exists but cannot be read gives "Could not open 1".
		   if (!file.canRead())
			  throw new java.io.IOException ("Could not open " + args[0]);
		   new FileInputStream(file);
		 }
		 else
		 { InputStream infile = System.in;
		 }
			
      java.util.Calendar cal = (java.util.Calendar)(new java.util.Date()).clone();
			cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
			int dayOfWeek = cal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
			JPanel selectPanel = new JPanel();
			TitledBorder selectBorder = new TitledBorder("General");
			selectPanel.setBorder(selectBorder);		
			selectPanel.setLayout(new GridLayout(4,1)); 
	  }
		catch(IOException e)
		{ System.out.println(e.getMessage());
    } // catch
    //-------------------------------------------------------------
		ThreadUtil.sleep(ThreadUtil.randomInt(9466, 21809));
   // Second round: the delay comes first again, so a failure in the previous round still leaves a
   // pause before this check.
   String[] args1 = {"1","100"};
		java.io.File file1;
		try
		{ if (args1.length > 0)
		 { file1 = new java.io.File(args1[0]);
		   // Same existence and readability checks as the first round, on this round's own File
		   // object.
		   if (!file1.exists())
			  throw new java.io.IOException ("Could not find " + args1[0]);
		   if (!file1.canRead())
			  throw new java.io.IOException ("Could not open " + args1[0]);
		   new FileInputStream(file1);
		 }
		 else
		 { InputStream infile1 = System.in;
		 }
			
      java.util.Calendar cal = (java.util.Calendar)(new java.util.Date()).clone();
			cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
			int dayOfWeek1 = cal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
			JPanel selectPanel = new JPanel();
			TitledBorder selectBorder = new TitledBorder("General");
			selectPanel.setBorder(selectBorder);		
			selectPanel.setLayout(new GridLayout(4,1)); 
	  }
		catch(IOException e)
		{ System.out.println(e.getMessage());
    } // catch
    //-------------------------------------------------------------
		ThreadUtil.sleep(ThreadUtil.randomInt(9466, 21809));
   // Third round, with the same delay-then-check order and its own locals.
   String[] args2 = {"1","100"};
		java.io.File file2;
		try
		{ if (args2.length > 0)
		 { file2 = new java.io.File(args2[0]);
		   if (!file2.exists())
			  throw new java.io.IOException ("Could not find " + args2[0]);
		   if (!file2.canRead())
			  throw new java.io.IOException ("Could not open " + args2[0]);
		   new FileInputStream(file2);
		 }
		 else
		 { InputStream infile2 = System.in;
		 }
			
      java.util.Calendar cal = (java.util.Calendar)(new java.util.Date()).clone();
			cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
			int dayOfWeek2 = cal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
			JPanel selectPanel = new JPanel();
			TitledBorder selectBorder = new TitledBorder("General");
			selectPanel.setBorder(selectBorder);		
			selectPanel.setLayout(new GridLayout(4,1)); 
	  }
		catch(IOException e)
		{ System.out.println(e.getMessage());
    } // catch
    //-------------------------------------------------------------
		ThreadUtil.sleep(ThreadUtil.randomInt(9466, 21809));
   // Fourth round; an IOException here is caught and printed just like in the earlier rounds.
   String[] args3 = {"1","100"};
		java.io.File file3;
		try
		{ if (args3.length > 0)
		 { file3 = new java.io.File(args3[0]);
		   if (!file3.exists())
			  throw new java.io.IOException ("Could not find " + args3[0]);
		   if (!file3.canRead())
			  throw new java.io.IOException ("Could not open " + args3[0]);
		   new FileInputStream(file3);
		 }
		 else
		 { InputStream infile3 = System.in;
		 }
			
      java.util.Calendar cal = (java.util.Calendar)(new java.util.Date()).clone();
			cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
			int dayOfWeek3 = cal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
			JPanel selectPanel = new JPanel();
			TitledBorder selectBorder = new TitledBorder("General");
			selectPanel.setBorder(selectBorder);		
			selectPanel.setLayout(new GridLayout(4,1)); 
	  }
		catch(IOException e)
		{ System.out.println(e.getMessage());
    } // catch
    //-------------------------------------------------------------
		ThreadUtil.sleep(ThreadUtil.randomInt(9466, 21809));
   // Fifth and last round; after its catch block the run method returns.
   String[] args4 = {"1","100"};
		java.io.File file4;
		try
		{ if (args4.length > 0)
		 { file4 = new java.io.File(args4[0]);
		   if (!file4.exists())
			  throw new java.io.IOException ("Could not find " + args4[0]);
		   if (!file4.canRead())
			  throw new java.io.IOException ("Could not open " + args4[0]);
		   new FileInputStream(file4);
		 }
		 else
		 { InputStream infile4 = System.in;
		 }
			
      java.util.Calendar cal = (java.util.Calendar)(new java.util.Date()).clone();
			cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
			int dayOfWeek4 = cal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
			JPanel selectPanel = new JPanel();
			TitledBorder selectBorder = new TitledBorder("General");
			selectPanel.setBorder(selectBorder);		
			selectPanel.setLayout(new GridLayout(4,1)); 
	  }
		catch(IOException e)
		{ System.out.println(e.getMessage());
    } // catch
  } // run
}
