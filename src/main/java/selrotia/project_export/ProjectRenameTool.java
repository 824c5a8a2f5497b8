/*
 * A command-line tool that rewrites a reference prefix in a project's property ini files.
 * getIniFiles lists the graph and node property files under the project's cfg folder, and
 * readLines and writeLines move each file's lines in and out. main ties them together: for each
 * writable file it splits every line on IdProperty_Mgr's entry separator and replaces the old
 * prefix in the reference field with a case-insensitive pattern. It then writes the rebuilt lines
 * to a new file named as the base name plus "a.ini", so the original stays as it was. The project
 * directory must be set before getIniFiles runs, and main does this first.
 */
package selrotia.project_export;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.util.File_Util;
import app.util.RegexUtil;
import app.util.StringUtil;

import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;

public class ProjectRenameTool {

    public List getIniFiles() {

        ArrayList result = new ArrayList();

        // projectDir \cfg
        String tmpDir = SelroTiaProps.Instance ().getProjectDir ();
        // If SelroTiaProps has no project directory, the null parent makes cfg a path relative to
        // the working directory.
        File   propDir =new File(tmpDir, "cfg");

        // Works on copies, so removing and inserting names here leaves the shared static lists
        // untouched.
        List tmpArr = Diagram_Graph.get_GRAPH_PROP_INI_NAMES_copy();
        // Example: a graph list [A, GRAPH.VPROZESS] becomes [GRAPH.PROZESSOWNER, A].
        tmpArr.remove("GRAPH.VPROZESS");
        tmpArr.add(0, "GRAPH.PROZESSOWNER");

        int COUNT = ( (tmpArr != null) ? tmpArr.size() : 0);
        for(int idxM = 0; idxM < COUNT; idxM++) {
            String          name  = (String) tmpArr.get(idxM);
            // Files are listed whether or not they exist; main skips the missing ones.
            File tmpFile  = new File(propDir, name + ".ini");
            result.add(tmpFile);
        }//For_idx

        tmpArr = Basic_Node.get_NODE_PROP_INI_NAMES_copy();
        tmpArr.remove("NODE.VPROZESS");

        COUNT = ( (tmpArr != null) ? tmpArr.size() : 0);
        for(int idxM = 0; idxM < COUNT; idxM++) {
            String          name  = (String) tmpArr.get(idxM);
            File tmpFile  = new File(propDir, name + ".ini");
            result.add(tmpFile);
        }//For_idx


        return result;
    }//getIniFiles

    public ArrayList readLines(File                    file,
                                      final int debugLevel) {

        ArrayList lines = new ArrayList();

        // A null file gives an empty list rather than an error.
        if (file == null) return lines;

        FileReader f_reader = null;
        BufferedReader b_reader = null;
        try {
            // FileReader decodes with the platform default charset.
            f_reader = new FileReader(file);
            // Creation of Buff.In.Stream
            b_reader = new BufferedReader(f_reader);

            // Lines read up to an exception are kept and returned.
            String line;
            while ((line = b_reader.readLine()) != null) {
                lines.add(line);
            }

        } catch (Exception e) {
            // Errors are printed only when debugLevel is above 0; otherwise a failure looks like a
            // short or empty file.
            if (debugLevel > 0) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (b_reader != null) {
                    // Closing the BufferedReader already closes the FileReader beneath it, so the
                    // second close has no further effect.
                    b_reader.close();
                }// If_breader
                if (f_reader != null) {
                    f_reader.close();
                }//If_freader
            } catch (Exception e) {
            }
        }

        return lines;
    }//readLines


    public boolean writeLines(File                    file,
                                      final List lines,
                                      final int debugLevel
                                     ) {

        final String lSep = StringUtil.LSEP; 
        boolean ret = false;
        if (file == null) {
            return ret;
        }

        // A null list writes an empty file and still returns true.
        final int COUNT = (lines != null) ? lines.size() : 0;
        
        FileWriter f_writer = null;
        BufferedWriter bw = null;
        try {

            f_writer = new FileWriter(file);
            bw =  new BufferedWriter(f_writer);

            for(int l_idx =0; l_idx < COUNT; l_idx++) {
                // Separators go only between lines, so the file ends without a final line
                // separator. Null entries become empty lines.
                if (l_idx > 0) {
                    bw.write(lSep);
                }
                Object oLine = lines.get(l_idx);
                if (oLine != null) {
                    bw.write(oLine.toString());
                }//If-oLine
                
            }
            // Set only after every line was written. A failure while closing is swallowed and does
            // not change the result.
            ret = true;
            


        } catch (IOException e) {
            if (debugLevel > 0) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }// If_bwriter
                if (f_writer != null) {
                    f_writer.close();
                }//If_fwriter
            } catch (Exception e) {
            }
        }

        return ret;        

    }//writeLines

    public static void main(String[] args) {
        System.out.println("Project_Rename01.main()");

        ProjectRenameTool pr1 = new ProjectRenameTool();

        final String TYPNAME = "GRAPH.DOKUMENT";
        IdProperty_Mgr.Instance().getMapForName(TYPNAME);

        // Must come before getIniFiles, which builds every path from this directory.
        SelroTiaProps.Instance ().setProjectDir("C:\\TEMP\\DEMO");
        final String OLD_REF = "\\\\host-old.example\\";
        final String NEW_REF = "\\\\host-new.example\\";

        // Doubles each backslash for the replacement string of replaceFirst, where a single
        // backslash escapes the next character. The old prefix is doubled the same way before it
        // goes into globToRegex.
        final String NEW_REF2 = StringUtil.replaceAll(NEW_REF, "\\", "\\\\");
        final String OLD_REF2 = StringUtil.replaceAll(OLD_REF, "\\", "\\\\");
        final String regex1 = StringUtil.globToRegex("^" + OLD_REF2);

        // compile the pattern once and reuse it for all lines
        java.util.regex.Pattern pattern = RegexUtil.compile( regex1
                , Pattern.CASE_INSENSITIVE);


        
        int debugLevel1  = 1;

        // Index of the field that holds the reference in a line with several fields.
        final int propInPos = IdProperty_Mgr.Instance().getRefIdx();
        final String entrySep = IdProperty_Mgr.entrySeparator;
        List files = null;

        files = pr1.getIniFiles();
        int COUNT = (files != null) ? files.size() : 0;
        for(int idxM = 0; idxM < COUNT; idxM ++) {
            ArrayList newDataAL = null;
            File file = (File) files.get(idxM);
            // Missing, non-regular or read-only files are skipped without a message.
            if (file == null || !file.isFile() || !file.exists() || !file.canWrite()) continue;

            final String baseName1 = File_Util.Instance ().getBaseName2(file.getPath(), true);
 
            System.out.println("reading: " + file);
            newDataAL = new ArrayList ();
            StringBuilder lineSb =new StringBuilder();

            ArrayList dataAL = pr1.readLines(file, debugLevel1);
            final int R_MAX = (dataAL != null) ? dataAL.size() : 0;
            for(int rIdx =0; rIdx < R_MAX; rIdx++) {

                String data = (String) dataAL.get (rIdx);
                if (data == null) continue;
                String trimData = data.trim ();

                String []fields = StringUtil.split (trimData, entrySep);
                final int fCnt = (fields != null) ? fields.length : 0;


                // A line with one field uses field 0. Otherwise the reference index is used when
                // the line has more fields than that index. Example with propInPos 2: a 3-field
                // line rewrites field 2, while a 2-field line leaves fPos at -1.
                int fPos = (fCnt == 1) ? 0 : -1;
                if(propInPos < fCnt) fPos = propInPos;

                
                String refPath = (fPos > -1) ? fields[fPos] : null;
                // Such lines are never added to newDataAL, so they are missing from the written
                // file.
                if (refPath == null) continue;


                // Only the first match in this field is replaced, ignoring case; the other fields
                // are copied as they were.
                fields[fPos] = pattern.matcher(refPath).replaceFirst(NEW_REF2);

                // One builder is reused for every line and cleared before each rebuild.
                lineSb.delete(0, lineSb.length());
                
                for(int aIdx = 0; aIdx < fCnt; aIdx++) {
                    if (aIdx > 0) {
                        lineSb.append(entrySep);
                    }//If_aIdx
                    lineSb.append(fields[aIdx]);                    
                }//For_aIdx
                
                String newDataStr = lineSb.toString ();
                newDataAL.add (newDataStr);
                // Compared with the trimmed input, so trimming alone is not reported as a change,
                // although the trimmed text is what gets written.
                if (!newDataStr.equals(trimData)) {
                    System.out.println("line_changed: " + rIdx);
                }
                    
            }//For_r_idx
            // The output goes next to the input, named as its base name followed by "a.ini"; the
            // input file itself is not written.
            File outFile = new File(file.getParentFile(), baseName1 + "a.ini");
            boolean ok = pr1.writeLines(outFile, newDataAL, 1);
            System.out.println("wrote: " + ok + " : " + outFile);
        }//for_m

    }//main

}// class ProjectRenameTool
