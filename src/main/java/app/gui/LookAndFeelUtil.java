/*
 * Applies a Swing look and feel and a Metal theme chosen on the command line: -lf followed by a
 * LookAndFeel class name and -tm followed by a MetalTheme class name, with the option names
 * matched ignoring case. The first call either installs the requested look and feel, setting the
 * theme just before it, or, when no -lf with a non-empty value is given, applies only the theme.
 * After that first call the static flags make every later call return at once. Every failure is
 * printed and execution continues.
 */
package app.gui;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

public final class LookAndFeelUtil {

  private static boolean lookAndFeelSet ;
  private static boolean themeSet ;

  private LookAndFeelUtil() { }


  public static void setLookAndFeel(String[] args) {
    if ( lookAndFeelSet ) return ;

    int     len = (args != null)? args.length : 0 ;
    // Each -lf followed by a non-empty value is tried in turn. An -lf given as the last argument
    // is ignored.
    for ( int k = 0; k < len; k++ )  {
      if ( "-lf".equalsIgnoreCase(args[k]) ) {
        if ( k + 1 < len ) {
          String lfStr = args[k + 1] ;
          if ( lfStr == null || lfStr.length() <= 0 ) {
            continue ;
          }
          // The flag is set before loading, so an -lf that fails still suppresses the theme-only
          // fallback below and all later calls.
          lookAndFeelSet = true ;
          System.out.println("try -lf to: " + lfStr) ;
          Class lfClass = null ;
          try {
            lfClass = Class.forName(lfStr) ;
          }
          catch(ClassNotFoundException ex) {
            System.out.println("WARN: try -lf to A: " + lfStr + ": " + ex) ;
          }

          LookAndFeel lf = null ;
          if ( lfClass != null ) {
            try {
              lf = (LookAndFeel) lfClass.getDeclaredConstructor().newInstance() ;
            }
            catch(Exception ex) {
              System.out.println("WARN: try -lf to B: " + lfStr + ": " + ex) ;
            }
          }
          if ( lf != null ) {
            if ( lf.isSupportedLookAndFeel() ) {
              try {
                // The theme is set before the look and feel is installed, so a Metal look and feel
                // installed next picks it up.
                setThemeFromArgs(args) ;
                UIManager.setLookAndFeel(lf) ;
                System.out.println("set_LookAndFeel_to: " + lfStr + " done.") ;
              }
              catch (UnsupportedLookAndFeelException ex) {
                System.out.println("WARN: try -lf to C: " + lfStr + ": not supported") ;
              }
            }
            else {
              System.out.println("WARN: try -lf to D: " + lfStr + ": not supported") ;
            }
          }
        }
      }
    }

    if ( !lookAndFeelSet && !themeSet ) {
      // no look and feel given: apply a theme only
      lookAndFeelSet = true ;
      themeSet = true ;
      setThemeFromArgs(args) ;
    }

  }


  /**
   * Applies each -tm pair in order, so the last theme that loads wins. The class needs a
   * no-argument constructor and must be a MetalTheme, otherwise the exception is printed.
   */
  private static void setThemeFromArgs(String[] args) {
    int     len = (args != null)? args.length : 0 ;
    for ( int k = 0; k < len; k++ )  {
      if ( "-tm".equalsIgnoreCase(args[k]) ) {
        if ( k + 1 < len ) {
          String thmStr = args[k + 1] ;
          if ( thmStr == null || thmStr.length() <= 0 ) {
            continue ;
          }
          themeSet = true ;
          try {
            MetalLookAndFeel.setCurrentTheme(
                (MetalTheme) Class.forName(thmStr).getDeclaredConstructor().newInstance()
                ) ;
            System.out.println("set_Theme_to: " + thmStr) ;
          }
          catch(Exception ex4) {
            System.out.println(ex4) ;
            System.out.println("WARN_75728678788a_setting_custom_Theme_failed: " + thmStr) ;
          }
        }
      }
    }
  }

}
