package app.util;

import java.util.Properties;

// purpose: to see some potentially interesting runtime properties
public class PropertyDump {
  public static void main(String[] args) {
    // get the platform properties
    Properties ps = System.getProperties();
    // TsProperties is built from the live system Properties, so the subsets reflect values set
    // before this point.
    TsProperties tsps = new TsProperties(ps);

    // get selected subsets
    TsProperties java = tsps.subsetStartingWith("java.", true, false);
    TsProperties sun = tsps.subsetStartingWith("sun.", true, false);
    TsProperties os = tsps.subsetStartingWith("os.", true, false);
    TsProperties user = tsps.subsetStartingWith("user.", true, false);

    // form output document for display
    String s;
    // Each subset is printed as its own block, with blocks after the first preceded by a "---"
    // line.
    s = StringUtil.trim(java.toPropertiesString());
    System.out.println(s);
    s = StringUtil.trim(sun.toPropertiesString());
    System.out.println("---\n" + s);
    s = StringUtil.trim(os.toPropertiesString());
    System.out.println("---\n" + s);
    s = StringUtil.trim(user.toPropertiesString());
    System.out.println("---\n" + s);

    // Exits explicitly with status 0 once all four blocks are printed.
    System.exit(0);
  }
}
