package spool.print;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Looks up print services through the javax.print lookup and drops any printer whose name contains
 * "fax", compared case-insensitively.
 */
public final class PrinterLookup {

    public static String findDefaultPrinter(int debugLevel){
        if( debugLevel > 0 )
            System.out.println("Locating Default Printer for use...");

        PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
        String printerName = printService!=null ? printService.getName() : null;
        String printerNameNormalized = printerName!=null ? printerName.toLowerCase() : null;

        // A missing default service and a fax device are handled alike: both give null, so callers
        // must treat null as "no usable default".
        if( printerNameNormalized==null || printerNameNormalized.indexOf("fax")!=-1 ) {
            if( debugLevel > 0 )
                System.out.println("Skipping: "+printerName);
            printerName = null;
        }
        else{
            if( debugLevel > 0 )
                System.out.println("Default Printer: "+printerName);
        }

        return printerName;
    }
  
    /**
    * <p>Обеспечивает доступ к системным принтерам.</p>
    * <p><b>NOTE:</b> Игнорируются принтеры с "fax" в названии!</p>
    */
    public static List listPrinters(Comparator comparator, int debugLevel) {

        List printers = new ArrayList();

        DocFlavor docFlavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        PrintRequestAttributeSet prats = new HashPrintRequestAttributeSet();

        if( debugLevel > 0 )
            System.out.println("Locating Printer for use...");

        // AUTOSENSE with an empty attribute set asks for every service that accepts a raw input
        // stream, without filtering on any printing attribute.
        PrintService[] printService = PrintServiceLookup.lookupPrintServices(docFlavor,prats);

        int servicesLength = (printService!=null)? printService.length : 0;

        if( debugLevel > 0 )
            System.out.println("Available Print Services ---------- ");

        for (int i = 0; i < servicesLength; i++) {

            String printerName = printService[i].getName();
            String printerNameNormalized = printerName!=null ? printerName.toLowerCase() : null;
            // Same fax rule as the default lookup, so a name rejected there is rejected here too;
            // a null name is skipped, never added.
            if( printerNameNormalized==null || printerNameNormalized.indexOf("fax")!=-1 ) {
                if( debugLevel > 0 )
                    System.out.println("Skipping "+i+": "+printerName);
                continue;
            }

            if( debugLevel > 0 )
                System.out.println("Printer "+i+": "+printerName);

            printers.add(printerName);
        }

        if( debugLevel > 0 )
            System.out.println("----------------------------- ");

        // A null comparator sorts by the names' natural order, which is case-sensitive.
        Collections.sort(printers, comparator);

        if( debugLevel > 0 && printers.size()<1 )
            System.out.println("No Printers Available");

        return printers;
    }
  
    public static String[] listPrinterNames(Comparator comparator, int debugLevel) {
        List printers = listPrinters(comparator, debugLevel);
        String[] printerNames = (String[]) printers.toArray( new String[printers.size()] );
        return printerNames;
    }
    
    public static boolean isPrinterAvailable(String printer) {
        boolean availability = false;

        // Null or empty names are never reported as available.
        if( printer!=null && printer.length()>0 ) {
            // This goes through listPrinters, so a fax printer is reported unavailable even when
            // the system has it.
            List printers = listPrinters(null, 0);
            Set printerSet = new HashSet(printers);
            availability = printerSet.contains(printer);
        }

        return availability;
    }
 
    /**
     * Returns the first service whose name equals the argument exactly, or null. Unlike
     * isPrinterAvailable, fax printers are not filtered out here.
     */
    public static PrintService findPrinterService(String printer) {

        PrintService printerService = null;

        if( printer!=null && printer.length()>=1 ) {
            DocFlavor docFlavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
            PrintRequestAttributeSet prats = new HashPrintRequestAttributeSet();
            PrintService[] pss = PrintServiceLookup.lookupPrintServices(docFlavor, prats);

            int servicesLength = (pss!=null)? pss.length : 0;

            for(int i = 0; i < servicesLength; i++) {
                PrintService ps = pss[i];
                String name = ps.getName();
                if( name!=null && name.equals(printer) ) {
                    printerService = ps;
                    break;
                }
            }
        }

        return printerService;
    }
}
