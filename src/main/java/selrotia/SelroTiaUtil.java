package selrotia;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import app.gui.TreeUtil;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowUtil;
import app.util.ArrayUtil;
import app.util.CaseInsensitiveSet;
import app.util.EnvironmentProperties;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.MapUtil;
import app.util.PathUtil;
import app.util.Pair;
import app.util.SoundPlayer;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.bildeditor.ImageDocument;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Abstract_Node;
import selrotia.diag.node.Node;
import selrotia.explore.ExplorerTreeNode;
import selrotia.explore.FileLister;
import selrotia.explore.NamePathDialog;
import selrotia.filetreewalk.FileCollector;
import selrotia.filetreewalk.FileTreeTabbedPane;
import selrotia.filetreewalk.FileTreeView;
import selrotia.popupmenu.CategoryMenuItem;
import selrotia.popupmenu.CategoryPopupMenu;
import selrotia.popupmenu.UseType;
import selrotia.pservice.ExplorerChangeManager;
import selrotia.turtlemodell.TurtleModelExporter;
import selrotia.util.ProzessModell_Util;
import selrotia.xmlio.AbstractXMLObjIO;

public final class SelroTiaUtil
{
  public static final String idPrefix = "\u2020 ID_";

  /**
   * Numeric document type codes; the methods below only compare them for equality, and the detect
   * methods return -1 when no code applies.
   */
  public static final int typeProcessModel = 500;
  public static final int typeProcessChain = 100;
  public static final int typeProcess = 200;
  public static final int typeText = 300;
  public static final int typeImage = 400;
  /**
   * These two codes are handled only by addNodePopupItems; none of the path helpers maps them to a
   * directory, so those helpers fall back to their defaults for them.
   */
  public static final int typeExtern = 1100;
  public static final int typeEtProject = 2100;

  /**
   * Shared instance, created lazily by the first call to Instance().
   */
  private static SelroTiaUtil instance = null;

  /**
   * Maps the ID type strings also used by buildPathForName ("DIAG", "TEXT", "IMAGE") to the names
   * of their type directories; the three static blocks below fill it when the class is loaded, and
   * the map stays public and mutable.
   */
  public static Map<String,String> typeDisplayNames = new HashMap<String,String>();

  static { typeDisplayNames.put( "DIAG" , "PROZESSE" ); }
  static { typeDisplayNames.put( "TEXT" , "TEXTE"    ); }
  static { typeDisplayNames.put( "IMAGE", "BILDER"   ); }

  /**
   * Text prefixes for typed process and process chain references; detectTypeFromVProzessText
   * parses the key before the ':' itself and does not read these fields.
   */
  public static String vProzessPrefix      = "P:" ;
  public static String vProzessChainPrefix = "PK:";

  /**
   * Loaded once when the class is initialised and used as the icon of every group header that
   * addPopupItems adds.
   */
  private static Icon indicatorIcon = ImageMgr.Instance().getImageIcon( "/selrotia/images/indicator003.gif" );

  /**
   * Returns the shared instance and creates it on the first call; every instance method below
   * relies on this single object, including its licensed flag.
   */
  public static SelroTiaUtil Instance()
  {
    if ( instance == null )
    {
      instance = new SelroTiaUtil();
    }

    return instance;
  }

  private SelroTiaUtil()
  {
    // do nothing
  }

  private static final boolean legacyMode    = false;
  /**
   * Starts as true and is changed only by updateLicense; while it is true, hasFreeSlots accepts
   * any file count for every type.
   */
  private              boolean licensed      = true ;

  /**
   * Per-type limits that apply only while licensed is false; hasFreeSlots compares the current
   * leaf count of a tree with the limit minus the number of files about to be added.
   */
  public static final int maxProcessCount    = 10;
  public static final int maxTextCount       = 10;
  public static final int maxImageCount      = 10;
  public static final int maxProcessChainCount = 3;
  public static final int maxProcessModelCount = 3;

  /**
   * Every subdirectory name of a project; getAllTypeDirs turns these into canonical paths, and
   * isWritableDir reports any path that begins with one of them as not writable.
   */
  public static final String[] allTypeDirNames  = new String[]{ "cfg"
                                                              , "AUDIT"
                                                              , "BILDER"
                                                              , "DOKUMENT"
                                                              , "DOKUMENT.NOTFALL"
                                                              , "EQUIPMENT"
                                                              , "EQUIPMENT.NOTFALL"
                                                              , "KENNZAHL"
                                                              , "KENNZAHL.NOTFALL"
                                                              , "NORM"
                                                              , "PROZESSE"
                                                              , "PROZESSKETTEN"
                                                              , "PROZESSMODELLE"
                                                              , "TEXTE"
                                                              , "UDOKUMENT"
                                                              };

  /**
   * Required subset; hasAllMainDirs demands that each of them exists as a directory, and
   * buildStructureErrorMessage appends them to its message, while checkProjectDir tests its own
   * list of cfg plus the five type directories.
   */
  public static final String[] mainTypeDirNames = new String[]{ "cfg"
                                                              , "BILDER"
                                                              , "DOKUMENT"
                                                              , "PROZESSE"
                                                              , "PROZESSKETTEN"
                                                              , "PROZESSMODELLE"
                                                              , "TEXTE"
                                                              };

  /**
   * Creates each missing level of itemPath below projectDir/typeDir with one mkdir per segment and
   * returns false at the first failed mkdir; for example itemPath "a/b", projectDir "/p" and
   * typeDir "PROZESSE" first tries "/p/PROZESSE/a", then "/p/PROZESSE/a/b". It returns true after
   * the last segment and false only when split gives null or a mkdir fails.
   */
  public boolean makeDirectories( String itemPath
                                , String projectDir
                                , String typeDir
                                )
  {
    String dirPath = "";

    // Without a project directory dirPath stays empty, so the created paths are built from "/"
    // plus the segments, such as "/a" and then "/a/b".
    if ( ( projectDir != null ) && ( projectDir.length() > 0 ) )
    {
      boolean ok = StringUtil.endsWith( projectDir, "/" );
      dirPath = projectDir + ( ok ? "" : "/" ) + typeDir;
    }

    String path = "";

    if ( ( itemPath != null ) && ( itemPath.length() > 0 ) )
    {
      path = itemPath;
    }

    // Normalises separators to '/' and strips slashes from both ends so that the split below does
    // not produce an empty first or last segment.
    path = File_Util.Instance().convertFileSeparator( path, false );
    path = StringUtil.stripLeadingChar( path, '/' );
    path = StringUtil.stripTrailingChar( path, '/' );

    String[] parts = StringUtil.split( path, "/" );

    if ( parts != null )
    {
      String subPath = "";

      for ( int ii = 0; ii < parts.length; ii++ )
      {
        String part = parts[ ii ];

        String dirToCreate = dirPath + subPath + "/" + part;

        File dir = new File( dirToCreate );

        boolean create = true;
        // Any one of exists, readable or directory counts as present, so a segment that already
        // exists, even as a plain file, is not created again and the loop goes on with the next
        // level.
        if ( dir.exists() || dir.canRead() || dir.isDirectory() ) { create = false; }

        boolean ret = true;
        if ( create )
        {
          ret = dir.mkdir();
          System.out.println( "---mkdir=" + dir + " ret=" + ret );
        }

        if ( ret == false )
        {
          return false;
        }

        // subPath grows by one segment per pass, so the next mkdir targets a child of the
        // directory just checked or created.
        subPath += "/" + part;
      }

      return true;
    }

    return false;
  } // makeDirectories()

  /**
   * Joins a directory and a name with exactly one '/': an empty name returns path unchanged, and
   * an empty path becomes "."; for example ("dir/", "x") gives "dir/x" and (null, "x") gives
   * "./x".
   */
  public String joinPath( String path
                        , String name
                        )
  {
    name = StringUtil.trim( name );

    if ( ( name == null ) || ( name.length() <= 0 ) )
    {
      return path;
    }

    String directoryPath = StringUtil.trim( path );

    if ( ( directoryPath == null ) || ( directoryPath.length() <= 0 ) )
    {
      directoryPath = ".";
    }

    directoryPath = File_Util.Instance().convertFileSeparator( directoryPath, false );
    // Trailing slashes are removed before the join so that "dir/" and "dir" lead to the same
    // result instead of "dir//x".
    directoryPath = StringUtil.trimTrailingCharsDefault( directoryPath, "/" );

    String joined = directoryPath + "/" + name;

    return joined;
  } // joinPath()

  /**
   * Builds a display text "<localized type name><separator> <relative path>"; for
   * "<proj>/PROZESSE/a/b.eyt" with a null separator the prefix becomes the process name plus ":",
   * and stripDirAndEnding adds the space and cuts the directory and ending to give "<name>: a/b".
   * For a path outside the five type directories buildPathForType has no matching case and the
   * result is null.
   */
  public String getPathWithPrefix( String filePath
                                 , String separator
                                 )
  {
    int filePathType = SelroTiaUtil.detectTypeFromPath( filePath );
    String prefix = SelroTiaUtil.Instance().getLocalizedTypeName( filePathType, "" );

    String s = "";
    // A null separator defaults to ":", while an empty one is kept and yields a prefix with
    // nothing between the type name and the space.
    if ( separator == null ) { separator = ":"; }

    if ( ( prefix != null ) && ( prefix.length() > 0 ) )
    {
      s = prefix + separator;
    }

    filePath = buildPathForType( filePath, s, filePathType );

    return filePath;
  } // getPathWithPrefix()

  /**
   * Maps the type code to its short ending and lets toEytFileName do the work; an unknown type
   * passes a null ending on.
   */
  public String toFileNameForType( int vtype
                                 , String path
                                 )
  {
    String ending = null;

    if      ( vtype == typeProcessModel ) { ending = ".PM"; }
    else if ( vtype == typeProcessChain ) { ending = ".PK"; }
    else if ( vtype == typeProcess      ) { ending = ".P" ; }
    else if ( vtype == typeText         ) { ending = ".T" ; }
    else if ( vtype == typeImage        ) { ending = ".B" ; }

    return toEytFileName( ending, path );
  } // toFileNameForType()

  /**
   * Builds a flat file name from a document path: the "<projectdir>/<TYPEDIR>/" prefix chosen by
   * the ending is removed, every remaining '/' becomes '_', and getFileNameBefore keeps the part
   * before ".eyt". For example "<proj>/PROZESSE/a/b.eyt" with ".P" becomes "a_b.eyt" before that
   * last step. The ending only chooses the directory to strip and is not appended; the result is
   * null for an empty path, an unknown ending or an empty remainder.
   */
  public String toEytFileName( String ending
                             , String path
                             )
  {
    String projectdir = SelroTiaProps.Instance().getProjectDir();
    String filename = null;

    if ( ( path != null ) && ( path.length() > 0 ) )
    {
      // Canonicalised first so that the project directory prefix is compared in the same form that
      // getProjectDir returns.
      path = File_Util.Instance().getCanonicalPath( path, false, 1 );

      String tmpName = null;

      if      ( StringUtil.equals( ending, ".P" , false ) ) { tmpName = StringUtil.replaceChar( StringUtil.stripLeadingString( path, projectdir + "/PROZESSE/"      , false ), '/', '_' ); }
      else if ( StringUtil.equals( ending, ".PK", false ) ) { tmpName = StringUtil.replaceChar( StringUtil.stripLeadingString( path, projectdir + "/PROZESSKETTEN/" , false ), '/', '_' ); }
      else if ( StringUtil.equals( ending, ".PM", false ) ) { tmpName = StringUtil.replaceChar( StringUtil.stripLeadingString( path, projectdir + "/PROZESSMODELLE/", false ), '/', '_' ); }
      else if ( StringUtil.equals( ending, ".T" , false ) ) { tmpName = StringUtil.replaceChar( StringUtil.stripLeadingString( path, projectdir + "/TEXTE/"         , false ), '/', '_' ); }
      else if ( StringUtil.equals( ending, ".B" , false ) ) { tmpName = StringUtil.replaceChar( StringUtil.stripLeadingString( path, projectdir + "/BILDER/"        , false ), '/', '_' ); }

      if ( ( tmpName != null ) && ( tmpName.length() > 0 ) )
      {
        filename = File_Util.Instance().getFileNameBefore( tmpName, ".eyt", true );
      }
    }

    return filename;
  } // toEytFileName()

  /**
   * Turns an absolute path into the name relative to its type directory without ".eyt" and, when
   * iDType has at least one slot, writes the type code into iDType[0]. For example
   * "<proj>/TEXTE/x/y.eyt" gives "x/y" and sets iDType[0] to 300. The result is null for an empty
   * path, a missing project directory, a path that does not contain the project directory, or one
   * outside the five type directories.
   */
  public String convertFullPathToName( String absolutePath
                                     , int[]  iDType
                                     )
  {
    String diagramme = null;

    if ( ( absolutePath == null ) || ( absolutePath.length() < 1 ) )
    {
      return diagramme;
    }

    String projectdir = SelroTiaProps.Instance().getProjectDir();

    if ( ( projectdir == null ) || ( projectdir.length() < 1 ) )
    {
      return diagramme;
    }

    boolean setType = false;

    if ( ( iDType != null ) && ( iDType.length > 0 ) ) { setType = true; }

    boolean para = false;

    absolutePath = File_Util.Instance().getCanonicalPath( absolutePath, para, 1 );
    // The project directory serves as the split separator, so parts[1] is the text after its first
    // occurrence; one part or fewer means the path does not contain it.
    String[] parts = StringUtil.split( absolutePath, projectdir );

    if ( ( parts == null ) || ( parts.length <= 1 ) )
    {
      return diagramme;
    }

    // each match continues with the already stripped name
    String pathname = StringUtil.stripLeadingChar( parts[ 1 ], '/' );

    // "PROZESSMODELLE" and "PROZESSKETTEN" do not begin with "PROZESSE", so this first test does
    // not catch those two directories.
    if ( StringUtil.beginsWith( pathname, "PROZESSE", false ) )
    {
      pathname = StringUtil.stripLeadingString( pathname, "PROZESSE", false );
      pathname = StringUtil.stripLeadingChar( pathname, '/' );
      pathname = StringUtil.stripTrailingString( pathname, ".eyt", true );
      diagramme = pathname;

      if ( setType ) { iDType[ 0 ] = typeProcess; }
    }

    if ( StringUtil.beginsWith( pathname, "PROZESSMODELLE", false ) )
    {
      pathname = StringUtil.stripLeadingString( pathname, "PROZESSMODELLE", false );
      pathname = StringUtil.stripLeadingChar( pathname, '/' );
      pathname = StringUtil.stripTrailingString( pathname, ".eyt", true );
      diagramme = pathname;

      if ( setType ) { iDType[ 0 ] = typeProcessModel; }
    }

    if ( StringUtil.beginsWith( pathname, "PROZESSKETTEN", false ) )
    {
      pathname = StringUtil.stripLeadingString( pathname, "PROZESSKETTEN", false );
      pathname = StringUtil.stripLeadingChar( pathname, '/' );
      pathname = StringUtil.stripTrailingString( pathname, ".eyt", true );
      diagramme = pathname;
      if ( setType ) { iDType[ 0 ] = typeProcessChain; }
    }

    if ( StringUtil.beginsWith( pathname, "TEXTE", false ) )
    {
      pathname = StringUtil.stripLeadingString( pathname, "TEXTE", false );
      pathname = StringUtil.stripLeadingChar( pathname, '/' );
      pathname = StringUtil.stripTrailingString( pathname, ".eyt", true );
      diagramme = pathname;
      if ( setType ) { iDType[ 0 ] = typeText; }
    }

    // This branch strips a local copy, so pathname itself keeps its value here, unlike in the
    // branches above.
    if ( StringUtil.beginsWith( pathname, "BILDER", false ) )
    {
      String path = StringUtil.stripLeadingString( pathname, "BILDER", false );
      path = StringUtil.stripLeadingChar( path, '/' );
      path = StringUtil.stripTrailingString( path, ".eyt", true );
      diagramme = path;
      if ( setType ) { iDType[ 0 ] = typeImage; }
    }

    return diagramme;
  } // convertFullPathToName()

  /**
   * Dispatches to the builder for the type; any other code, including -1, leaves the result null.
   */
  public String buildPathForType( String eytPath
                                , String prefix
                                , int type
                                )
  {
    String id = null;

    switch ( type )
    {
      case typeProcessModel: id = buildProcessModelPath( eytPath, prefix ); break;
      case typeProcessChain: id = buildProcessChainPath( eytPath, prefix ); break;
      case typeProcess     : id = buildProcessPath     ( eytPath, prefix ); break;
      case typeText        : id = buildTextPath        ( eytPath, prefix ); break;
      case typeImage       : id = buildImagePath       ( eytPath, prefix ); break;
    }

    return id;
  } // buildPathForType()

  /**
   * The five builders differ only in the type directory that stripDirAndEnding cuts off; all of
   * them remove ".eyt".
   */
  public String buildProcessModelPath( String eytPath
                                     , String prefix
                                     )
  {
    return stripDirAndEnding( eytPath, prefix, "PROZESSMODELLE", ".eyt" );
  }

  public String buildProcessChainPath( String eytPath
                                     , String prefix
                                     )
  {
    return stripDirAndEnding( eytPath, prefix, "PROZESSKETTEN", ".eyt" );
  }

  public String buildProcessPath( String eytPath
                                , String prefix
                                )
  {
    return stripDirAndEnding( eytPath, prefix, "PROZESSE", ".eyt" );
  }

  public String buildTextPath( String eytPath
                             , String prefix
                             )
  {
    return stripDirAndEnding( eytPath, prefix, "TEXTE", ".eyt" );
  }

  public String buildImagePath( String eytPath
                              , String prefix
                              )
  {
    return stripDirAndEnding( eytPath, prefix, "BILDER", ".eyt" );
  }

  /**
   * Cuts everything up to and including the first "/<strip>/", then one leading "/" or "./", then
   * the ending, and finally prepends prefix with a space. For example "/p/PROZESSE/a/b.eyt" with
   * prefix "P:" and strip "PROZESSE" gives "a/b.eyt", then "a/b", then "P: a/b". A path without
   * "/<strip>/", such as the bare name "b.eyt", keeps all its text and only loses the ending,
   * giving "b".
   */
  private String stripDirAndEnding( String path
                                  , String prefix
                                  , String strip
                                  , String ending
                                  )
  {
    String filepath = "";

    // A null path is treated as an empty one, so the method never returns null; with no prefix it
    // returns the stripped path alone.
    if ( path != null )
    {
      filepath = path;
    }

    filepath = File_Util.Instance().convertFileSeparator( filepath, false );

    strip = "/" + strip + "/";
    int idx = StringUtil.indexOf( filepath, strip, true );

    if ( idx > -1 )
    {
      filepath = StringUtil.substringFrom( filepath, idx + strip.length() );
    }

    if ( StringUtil.beginsWith( filepath, "/", true ) )
    {
      filepath = StringUtil.substringFrom( filepath, 1 );
    }
    else if ( StringUtil.beginsWith( filepath, "./", true ) )
    {
      filepath = StringUtil.substringFrom( filepath, 2 );
    }

    // The ending is removed only when it is non-empty and actually present, so a name without
    // ".eyt" keeps its full length.
    if ( ( ending != null ) && ( ending.length() > 0 ) && StringUtil.hasEnding( filepath, ending, true ) )
    {
      filepath = StringUtil.substring( filepath, 0, filepath.length() - ending.length() );
    }

    String result = filepath;

    if ( ( prefix != null ) && ( prefix.length() > 0 ) )
    {
      result = prefix + " " + filepath;
    }

    return result;
  } // stripDirAndEnding()

  /**
   * Appends ".eyt" only to paths inside one of the five type directories; any other path comes
   * back canonicalised but without an added ending, and a null or empty path is returned
   * unchanged. The type is detected on the path as passed, while the ending is checked on the
   * canonical result.
   */
  public String ensureEytEnding( String path )
  {
    if ( ( path == null ) || ( path.length() < 1 ) )
    {
      return path;
    }

    String result = File_Util.Instance().getCanonicalPath( path, false, 1 );

    int type = SelroTiaUtil.detectTypeFromPath( path );
    if      ( type == typeProcessModel ) { if ( StringUtil.hasEnding( result, ".eyt", true ) == false ) { result += ".eyt"; } }
    else if ( type == typeProcessChain ) { if ( StringUtil.hasEnding( result, ".eyt", true ) == false ) { result += ".eyt"; } }
    else if ( type == typeProcess      ) { if ( StringUtil.hasEnding( result, ".eyt", true ) == false ) { result += ".eyt"; } }
    else if ( type == typeText         ) { if ( StringUtil.hasEnding( result, ".eyt", true ) == false ) { result += ".eyt"; } }
    else if ( type == typeImage        ) { if ( StringUtil.hasEnding( result, ".eyt", true ) == false ) { result += ".eyt"; } }

    return result;
  } // ensureEytEnding()

  /**
   * Joins project directory, type directory and name without adding an ending; for example name
   * "a/b.eyt" with typeText gives "<proj>/TEXTE/a/b.eyt". An empty name or an unknown type returns
   * defaultPath.
   */
  public static String buildAbsolutePath( String name
                                   , int    type
                                   , String defaultPath
                                   )
  {
    String result = defaultPath;

    if ( ( name == null ) || ( name.length() < 1 ) )
    {
      return result;
    }

    String projDir = SelroTiaProps.Instance().getProjectDir();

    if ( type == typeProcessModel ) { result = projDir + "/PROZESSMODELLE/" + name; }
    else if ( type == typeProcessChain ) { result = projDir + "/PROZESSKETTEN/"  + name; }
    else if ( type == typeProcess      ) { result = projDir + "/PROZESSE/"       + name; }
    else if ( type == typeText         ) { result = projDir + "/TEXTE/"          + name; }
    else if ( type == typeImage        ) { result = projDir + "/BILDER/"         + name; }

    return result;
  } // buildAbsolutePath()

  /**
   * Inverse of buildAbsolutePath: strips "<proj>/<TYPEDIR>" and the slashes around the remainder,
   * so "<proj>/PROZESSE/a/b.eyt" gives "a/b.eyt". An empty path or an unknown type returns
   * defaultPath, and a path outside the type directory keeps its text apart from the slashes
   * trimmed at both ends.
   */
  public static String convertAbsPathToRelativePath( String path
                                                   , int    type
                                                   , String defaultPath
                                                   )
  {
    String result = defaultPath;

    if ( ( path == null ) || ( path.length() < 1 ) )
    {
      return result;
    }

    path = File_Util.Instance().convertFileSeparator( path, false );

    String projDir = SelroTiaProps.Instance().getProjectDir();

    String filePath = null;

    if ( type == typeProcessModel ) { filePath = projDir + "/PROZESSMODELLE"; }
    else if ( type == typeProcessChain ) { filePath = projDir + "/PROZESSKETTEN"; }
    else if ( type == typeProcess      ) { filePath = projDir + "/PROZESSE"; }
    else if ( type == typeText         ) { filePath = projDir + "/TEXTE"; }
    else if ( type == typeImage        ) { filePath = projDir + "/BILDER"; }
    else { return result; }

    String name = StringUtil.stripLeadingString( path, filePath, true );
    name = StringUtil.trimLeadingCharsDefault( name, "/" );
    name = StringUtil.trimTrailingCharsDefault( name, "/" );

    // An empty remainder means the path was the type directory itself; that case yields "."
    // instead of an empty string.
    if ( ( name != null ) && ( name.length() < 1 ) ) { name = "."; }

    return name;
  } // convertAbsPathToRelativePath()

  /**
   * Same as convertAbsPathToRelativePath, optionally without a trailing ".eyt"; "." and
   * defaultPath pass through the strip without change when they lack that ending.
   */
  public static String convertAbsPathToName( String path
                                           , int    type
                                           , boolean stripEnding
                                           , String defaultPath
                                           )
  {
    String name = convertAbsPathToRelativePath( path, type, defaultPath );

    if ( stripEnding )
    {
      name = StringUtil.stripTrailingString( name, ".eyt", true );
    }

    return name;
  } // convertAbsPathToName()

  /**
   * Maps the ID type strings "DIAG", "TEXT" and "IMAGE" to PROZESSE, TEXTE and BILDER below the
   * project directory and appends ".eyt" when endingEnable is set and the name lacks it. An empty
   * idType counts as "DIAG", so ("a/b", null, true) gives "<proj>/PROZESSE/a/b.eyt". An empty name
   * or any other type string returns "" rather than null.
   */
  public String buildPathForName( String name
                                , String idType
                                , boolean endingEnable
                                )
  {
		if ( ( name == null ) || ( name.length() <= 0 ) )
		{
      return "";
    }

		if ( ( idType == null ) || ( idType.length() <= 0 ) )
		{
      idType = "DIAG";
    }

    String projectdir = SelroTiaProps.Instance().getProjectDir();

    if ( StringUtil.equals( idType, "DIAG", true ) )
		{
      name = projectdir + "/PROZESSE/" + name;
      if ( endingEnable && StringUtil.hasEnding( name, ".eyt", true ) == false )
      {
        name += ".eyt";
      }

			return name;
		}

    if ( StringUtil.equals( idType, "TEXT", true ) )
		{
      name = projectdir + "/TEXTE/" + name;
      if ( endingEnable && StringUtil.hasEnding( name, ".eyt", true ) == false )
      {
        name += ".eyt";
      }

			return name;
		}

    if ( StringUtil.equals( idType, "IMAGE", true ) )
		{
      name = projectdir + "/BILDER/" + name;
      if ( endingEnable && StringUtil.hasEnding( name, ".eyt", true ) == false )
      {
        name += ".eyt";
      }

			return name;
		}

	  return "";
  } // buildPathForName()

  /**
   * Uses the same type strings as buildPathForName but only removes a trailing ".eyt"; an unknown
   * type string returns "" even for a non-empty name, and an empty name returns "".
   */
  public String stripEytEnding( String name
                              , String idType
                              )
  {
		if ( ( name == null ) || ( name.length() <= 0 ) )
		{
      return "";
    }

		if ( ( idType == null ) || ( idType.length() <= 0 ) )
		{
      idType = "DIAG";
    }

    if ( StringUtil.equals( idType, "DIAG", true ) )
		{
      if (  StringUtil.hasEnding( name, ".eyt", true ) )
      {
        name = StringUtil.stripTrailingString( name, ".eyt", true );
      }

			return name;
		}

    if ( StringUtil.equals( idType, "TEXT", true ) )
		{
      if (  StringUtil.hasEnding( name, ".eyt", true ) )
      {
        name = StringUtil.stripTrailingString( name, ".eyt", true );
      }

			return name;
		}

    if ( StringUtil.equals( idType, "IMAGE", true ) )
		{
      if (  StringUtil.hasEnding( name, ".eyt", true ) )
      {
        name = StringUtil.stripTrailingString( name, ".eyt", true );
      }

			return name;
		}

	  return "";
  } // stripEytEnding()

  /**
   * Resolves a relative path against the folder of startName inside "<projectDir>/<baseName>". For
   * example project "/p", baseName "PROZESSE", startName "/p/PROZESSE/x/a.eyt" and path "../b.eyt"
   * give relDir "x" and the candidate "/p/PROZESSE/x/../b.eyt", which is then canonicalised.
   * Absolute paths are only converted to '/' separators, and a null or empty path returns null.
   */
  public String resolveProjectPath( String startName
                                  , String path
                                  , String baseName
                                  )
  {
    if ( ( path != null ) && ( path.length() > 0 ) )
    {
      // An empty baseName becomes ".", so the prefix is "<projectDir>/." and paths are resolved
      // relative to the project directory itself.
      if ( ( baseName == null ) || ( baseName.length() <= 0 ) ) { baseName = "."; }

      File startFile = new File( path );

      if ( startFile.isAbsolute() == false )
      {
        boolean toSlash = false;

        String startPath = File_Util.Instance().convertFileSeparator( startName, false );
        startPath = File_Util.Instance().getCanonicalPath( startPath, toSlash, 1 );
        startPath = File_Util.Instance().convertFileSeparator( startPath, false );

        String projectDir = SelroTiaProps.Instance().getProjectDir();
        String expPrefix  = projectDir + "/" + baseName;

        // Only the prefix length is used to cut startPath, so startName is expected to lie below
        // "<projectDir>/<baseName>"; if it is shorter than the prefix, path is returned unresolved
        // apart from the separator conversion.
        if ( startPath.length() >= expPrefix.length() )
        {
          String relDir = StringUtil.substringFrom( startPath, expPrefix.length() );

          relDir = StringUtil.trimLeadingCharsDefault( relDir, "/" );
          // relDir is still the file's path relative to the base; getDirName reduces it to the
          // containing folder, for example "x/a.eyt" to "x".
          relDir = File_Util.Instance().getDirName( relDir );

          String fullPath = SelroTiaProps.Instance().getProjectDir() + "/" + baseName + "/" + relDir + "/" + path;

          fullPath = File_Util.Instance().getCanonicalPath( fullPath, false, 1 );
          path = fullPath;
        }
      }

      path = File_Util.Instance().convertFileSeparator( path, false );

      return path;
    }

    return null;
  } // resolveProjectPath()

  /**
   * Detects the type of an open document from its file path; a null document or an empty path
   * gives -1.
   */
  public static int detectType( EditorDocument   editorDocument
                              )
  {
    int type = -1;

    if ( editorDocument == null ) { return type; }

    String path = editorDocument.getFilePath();
    if ( ( path == null ) || ( path.length() < 1 ) ) { return type; }

    type = detectTypeFromPath( path );

    return type;
  } // detectType()

  /**
   * Canonicalises the path, cuts off the project directory by its length and matches either a type
   * directory itself or any path below it: "<proj>/TEXTE" and "<proj>/TEXTE/a.eyt" both give 300,
   * while "<proj>/TEXTEX/a" gives -1. A null path, a missing project directory or a path shorter
   * than it gives -1.
   */
  public static int detectTypeFromPath( String path
                                      )
  {
    if ( path == null )
    {
      return -1;
    }

    String fullname = File_Util.Instance().getCanonicalPath( path, false, 0 );

    String projectdir = SelroTiaProps.Instance().getProjectDir();

    if ( ( fullname == null ) || ( projectdir == null ) || ( fullname.length() < projectdir.length() ) )
    {
      return -1;
    }

    // The cut uses the project directory's length only, so the result is meaningful only for paths
    // that lie below the project directory.
    String tmpName = StringUtil.substringFrom( fullname, projectdir.length() );

    if ( StringUtil.equals( tmpName, "/PROZESSMODELLE", true ) ) { return typeProcessModel; }
    if ( StringUtil.equals( tmpName, "/PROZESSKETTEN" , true ) ) { return typeProcessChain; }
    if ( StringUtil.equals( tmpName, "/PROZESSE"      , true ) ) { return typeProcess; }
    if ( StringUtil.equals( tmpName, "/TEXTE"         , true ) ) { return typeText; }
    if ( StringUtil.equals( tmpName, "/BILDER"        , true ) ) { return typeImage; }

    // After the exact tests, the trailing '/' in each prefix keeps names such as "PROZESSEX/..."
    // from matching, and "PROZESSMODELLE/" and "PROZESSKETTEN/" can never match "PROZESSE/".
    tmpName = StringUtil.trimLeadingCharsDefault( tmpName, "/" );

    if ( StringUtil.beginsWith( tmpName, "PROZESSMODELLE/", true ) ) { return typeProcessModel; }
    if ( StringUtil.beginsWith( tmpName, "PROZESSKETTEN/" , true ) ) { return typeProcessChain; }
    if ( StringUtil.beginsWith( tmpName, "PROZESSE/"      , true ) ) { return typeProcess; }
    if ( StringUtil.beginsWith( tmpName, "TEXTE/"         , true ) ) { return typeText; }
    if ( StringUtil.beginsWith( tmpName, "BILDER/"        , true ) ) { return typeImage; }

    return -1;
  } // detectTypeFromPath()

  /**
   * The graph type "PM" at the given index maps to a process model and any other value maps to a
   * process; only a null graph yields -1.
   */
  public static int detectGraphTypeFromGraph( Graph graph
                                            , int   index
                                            )
  {
    if ( graph == null )
    {
      return -1;
    }

    String graphType = graph.getGraphType( index );

    if ( StringUtil.equals( graphType, "PM", false ) )
    {
      return typeProcessModel;
    }

    return typeProcess;
  } // detectGraphTypeFromGraph()

  /**
   * Matches the start of a text against the localized type names; the first matching test wins, so
   * when one localized name is a prefix of another, the longer name has to be tested first, as
   * "&Prozessmodell" and "&Prozesskette" are before "&Prozess". Empty or null text gives -1.
   */
  public static int detectTypeFromText( String text
                                      )
  {
    if ( ( text == null ) || ( text.length() <= 0 ) )
    {
      return -1;
    }

    if ( StringUtil.beginsWith( text, SelroTiaMsg.Instance().Get( "&Prozessmodell" ), true ) ) { return typeProcessModel; }
    if ( StringUtil.beginsWith( text, SelroTiaMsg.Instance().Get( "&Prozesskette"  ), true ) ) { return typeProcessChain; }
    if ( StringUtil.beginsWith( text, SelroTiaMsg.Instance().Get( "&Prozess"       ), true ) ) { return typeProcess; }
    if ( StringUtil.beginsWith( text, SelroTiaMsg.Instance().Get( "&Text"          ), true ) ) { return typeText; }
    if ( StringUtil.beginsWith( text, SelroTiaMsg.Instance().Get( "&Bild"          ), true ) ) { return typeImage; }

    return -1;
  } // detectTypeFromText()

  /**
   * Looks up the localized name of the type through SelroTiaMsg; -1 and every other code return
   * defName unchanged.
   */
  public String getLocalizedTypeName( int    type
                                    , String defName
                                    )
  {
    String result = defName;

    switch ( type )
    {
      case typeProcessChain: result = SelroTiaMsg.Instance().Get( "&Prozesskette" ); break;
      case typeProcess     : result = SelroTiaMsg.Instance().Get( "&Prozess"      ); break;
      case typeText        : result = SelroTiaMsg.Instance().Get( "&Text"         ); break;
      case typeImage       : result = SelroTiaMsg.Instance().Get( "&Bild"         ); break;
      case typeProcessModel: result = SelroTiaMsg.Instance().Get( "&Prozessmodell"); break;
    }

    return result;
  } // getLocalizedTypeName()

  /**
   * Static version of the mapping in toFileNameForType, but unknown types return the given default
   * ending instead of null.
   */
  public static String getTypeExtension( int    vtype
                                       , String defEnding
                                       )
  {
    String ending = defEnding;

    if      ( vtype == typeProcessModel ) { ending = ".PM"; }
    else if ( vtype == typeProcessChain ) { ending = ".PK"; }
    else if ( vtype == typeProcess      ) { ending = ".P" ; }
    else if ( vtype == typeText         ) { ending = ".T" ; }
    else if ( vtype == typeImage        ) { ending = ".B" ; }

    return ending;
  } // getTypeExtension()

  /**
   * Maps type codes to the short type strings that parseTypeString reads back, so 100 becomes "PK"
   * and "PK" parses back to 100; other codes return defTypeStr.
   */
  public static String convertTypeToTypeStr( int    vtype
                                           , String defTypeStr
                                           )
  {
    String typeStr = defTypeStr;

    switch ( vtype )
    {
      case typeProcessChain: typeStr = "PK"; break;
      case typeProcess     : typeStr = "P" ; break;
      case typeText        : typeStr = "T" ; break;
      case typeImage       : typeStr = "B" ; break;
      case typeProcessModel: typeStr = "PM"; break;
    }

    return typeStr;
  } // convertTypeToTypeStr()

  /**
   * Maps type codes to ProcessCategory constant names; the file operations pass this name to
   * rebuildTrees, with "---" as their default for an unknown type.
   */
  public static String getTypeEnumName( int    vtype
                                      , String defName
                                      )
  {
    String typeName = defName;

    switch ( vtype )
    {
      case typeProcessChain: typeName = ProcessCategory.PROZESSKETTEN.name(); break;
      case typeProcess     : typeName = ProcessCategory.PROZESSE.name(); break;
      case typeText        : typeName = ProcessCategory.TEXTE.name(); break;
      case typeImage       : typeName = ProcessCategory.BILDER.name(); break;
      case typeProcessModel: typeName = ProcessCategory.PROZESSMODELLE.name(); break;
    }

    return typeName;
  } // getTypeEnumName()

  /**
   * Trims the input and compares it with String.equals, so case matters: "pk" is unknown and
   * returns defIdType, as do null and empty input.
   */
  public int parseTypeString( String idTypeStr
                            , int    defIdType
                            )
  {
    int typeValue = defIdType;

    String value = StringUtil.trim( idTypeStr );

    if ( ( value == null ) || ( value.length() < 1 ) ) return typeValue;

    if ( "P".equals( value ) ) { typeValue = typeProcess; }
    else if ( "PK".equals( value ) ) { typeValue = typeProcessChain; }
    else if ( "T".equals( value ) ) { typeValue = typeText; }
    else if ( "PM".equals( value ) ) { typeValue = typeProcessModel; }
    else if ( "B".equals( value ) ) { typeValue = typeImage; }

    return typeValue;
  } // parseTypeString()

  /**
   * Maps the same short type strings to their type directory with a trailing '/', such as "PK" to
   * "PROZESSKETTEN/"; an empty or unknown string returns defPrefix.
   */
  public static String getDirPrefixForTypeStr( String idTypeStr
                                             , String defPrefix
                                             )
  {
    String dirPrefix = defPrefix;

    String value = StringUtil.toString( idTypeStr, true, null );

    if ( ( value == null ) || ( value.length() < 1 ) ) return dirPrefix;

    if      ( "P".equals( value ) ) { dirPrefix = "PROZESSE/"; }
    else if ( "PK".equals( value ) ) { dirPrefix = "PROZESSKETTEN/"; }
    else if ( "T".equals( value ) ) { dirPrefix = "TEXTE/"; }
    else if ( "PM".equals( value ) ) { dirPrefix = "PROZESSMODELLE/"; }
    else if ( "B".equals( value ) ) { dirPrefix = "BILDER/"; }

    return dirPrefix;
  } // getDirPrefixForTypeStr()

  /**
   * Joins the elements with '|' and writes null elements as ""; a null list gives "". For example
   * ["a", null, "b"] gives "a||b", which convertFromPropertyString reads back as ["a", "b"]
   * because it drops empty items.
   */
  public String joinWithBar( List entityList )
  {
    StringBuffer tmpBuffer = new StringBuffer( );

    int size = ( entityList != null ? entityList.size( ) : 0 );

    for ( int ii = 0; ii < size; ii++ )
    {
      if ( ii > 0 ) tmpBuffer.append( "|" );

      tmpBuffer.append( StringUtil.asString( entityList.get( ii ), "" ) );
    }

    String tmpText = tmpBuffer.toString( );

    return tmpText;
  } // joinWithBar()

  /**
   * Never returns null: empty or null input gives an empty list, and empty items between
   * separators are left out.
   */
  public ArrayList<String> convertFromPropertyString( String value )
  {
    ArrayList<String> listString = new ArrayList<String>( );

		if ( ( value != null ) && ( value.length( ) > 0 ) )
		{
      String[] items = StringUtil.split( value, "|" );

      int size = ( items != null ? items.length : 0 );

      for ( int ii = 0; ii < size; ii++ )
      {
        String item = items[ ii ];

        if ( ( items != null ) && ( item.length( ) > 0 ) )
        {
          listString.add( item );
        }
      }
		}

    return listString;
  } // convertFromPropertyString()

  /**
   * True only for a literal "P:" directly followed by '/' or '\': "P:/a" and "P:\a" match, while
   * "P:a" and "PK:/a" do not.
   */
  public static boolean isVProzessPath( String path
                                      )
  {
    if ( ( path == null ) || ( path.length() < 1 ) )
    {
      return false;
    }

    if ( path.startsWith( "P:/" ) )
    {
      return true;
    }

    if ( path.startsWith( "P:\\" ) )
    {
      return true;
    }

    return false;
  } // isVProzessPath()

  /**
   * Reads the key before the first ':' of a typed reference: "P" gives a process, "PK" a process
   * chain, any other key returns defType. Text without ':' counts as a plain process, so "x/y"
   * gives 200, "PK:x/y" gives 100 and "Q:x" gives defType; empty text returns defType.
   */
  public int detectTypeFromVProzessText( String text
                                       , int    defType
                                       )
  {
    int   type     = defType;
    if ( ( text == null ) || ( text.length() <= 0 ) )
    {
      return type;
    }

    text = StringUtil.trim( text );

    // The colon is searched in the trimmed text, so leading spaces before the key do not change
    // the detected type.
    int idx = StringUtil.indexOfChar( text, ':' );

    if ( idx <= -1 ) return typeProcess;

    String key = StringUtil.substring( text, 0, idx );

    if ( StringUtil.equals( key, "P", false ) )
    {
      type = typeProcess;
    }
    else if ( StringUtil.equals( key, "PK", false ) )
    {
      type = typeProcessChain;
    }

    return type;
  } // detectTypeFromVProzessText()

  /**
   * Removes everything up to the first ':' from process and process chain references, so "PK:a/b"
   * becomes "a/b"; text without ':' and text with an unknown key come back unchanged.
   */
  public String stripTypeFromVProzessText( String text
                                         )
  {
    int type = this.detectTypeFromVProzessText( text, -1 );

    if ( ( type != typeProcess ) && ( type != typeProcessChain ) )
    {
      return text;
    }

    int idx = StringUtil.indexOfChar( text, ':' );

    if ( idx > -1 )
    {
      text = StringUtil.substringFrom( text, idx + 1 );
    }

    return text;
  } // stripTypeFromVProzessText()

  /**
   * Builds the file path of a typed reference: "P:a/b" gives "<proj>/PROZESSE/a/b.eyt", plain "x"
   * counts as a process and gives "<proj>/PROZESSE/x.eyt", and any other key gives null.
   */
  public String getFullPathFromVProzessText( String text
                                           )
  {
    String projDir = SelroTiaProps.Instance().getProjectDir();
    String path    = null;

    int type = this.detectTypeFromVProzessText( text, -1 );

    if ( ( type != typeProcess ) && ( type != typeProcessChain ) )
    {
      return path;
    }

    String id    = text;
    int    idx   = StringUtil.indexOfChar( text, ':' );
    if ( idx > -1 ) { id = StringUtil.substringFrom( text, idx + 1 ); }

    if ( type == typeProcess )
    {
      path = projDir + "/" + "PROZESSE/" + id + ".eyt";
    }
    else if ( type == typeProcessChain )
    {
      path = projDir + "/" + "PROZESSKETTEN/" + id + ".eyt";
    }

    return path;
  } // getFullPathFromVProzessText()

  /**
   * Removes one leading "PROZESSE/", "TEXTE/" or "BILDER/" with a case-sensitive test; other type
   * directory prefixes such as "PROZESSKETTEN/" stay in place.
   */
  public String stripTypeDirPrefix( String path
                                  )
  {
    if ( path == null )
    {
      return path;
    }

    if ( path.startsWith( "PROZESSE/" ) )
    {
      path = StringUtil.substringFrom( path, "PROZESSE/".length() );
    }
    else if ( path.startsWith( "TEXTE/" ) )
    {
      path = StringUtil.substringFrom( path, "TEXTE/".length() );
    }
    else if ( path.startsWith( "BILDER/" ) )
    {
      path = StringUtil.substringFrom( path, "BILDER/".length() );
    }

    return path;
  } // stripTypeDirPrefix()

  /**
   * Recognises the same three prefixes as stripTypeDirPrefix and returns -1 for all other paths,
   * including null.
   */
  public int detectTypeFromDirPrefix( String path
                                    )
  {
    int type = -1;
    if ( path == null )
    {
      return type;
    }

    if ( path.startsWith( "PROZESSE/" ) )
    {
      type = SelroTiaUtil.typeProcess;
    }
    else if ( path.startsWith( "TEXTE/" ) )
    {
      type = SelroTiaUtil.typeText;
    }
    else if ( path.startsWith( "BILDER/" ) )
    {
      type = SelroTiaUtil.typeImage;
    }

    return type;
  } // detectTypeFromDirPrefix()

  /**
   * Adds at most one menu item for the link stored in the node's properties and returns 0 or 1.
   * The item keeps graph and node and gets a fallback text "ACTIVE=<key>;<key>=<path>" that
   * encodes the link type; links to the four document types are navigable, extern and project
   * links are not. A link type without a branch below, such as an image, gets an item with no
   * fallback text, no icon and navigation off.
   */
  public int addNodePopupItems( Graph                  graph
                              , Node                   node
                              , CategoryPopupMenu      popupMenu
                              , ActionListener         actionListener
                              )
  {
    int new_entry_count = 0;

    if ( graph == null )
    {
      return new_entry_count;
    }

    if ( node == null )
    {
      return new_entry_count;
    }

    if ( popupMenu == null )
    {
      return new_entry_count;
    }

    // The listener is set before the link is checked, so the menu keeps it even when no item is
    // added.
    popupMenu.setActionListener( actionListener );

    Properties nodeProps   = node.getNodeProps();
    String     vFilePath   = ProzessModell_Util.resolveLinkFromMap( nodeProps, "" );

    // A link that resolves to an empty path adds nothing.
    if ( StringUtil.getLength( vFilePath, true, 0 ) <= 0 )
    {
      return new_entry_count;
    }

    int vType = ProzessModell_Util.getTypeCodeFromMap( nodeProps );

    CategoryMenuItem  menu_item = popupMenu.addItem( vFilePath, actionListener );

    if ( menu_item != null )
    {
      new_entry_count++;

      // The item is selected and carries graph and node so that the action handler can find its
      // context; navigation is off until a type branch below switches it on.
      menu_item.selected = true;
      menu_item.graph    = graph;
      menu_item.node     = node;

      menu_item.setUseType( UseType.NODE );
      menu_item.setNavigable( false );
      menu_item.setIdProperty( false );

      if ( vType == typeProcessModel )
      {
        menu_item.setFallbackText( "ACTIVE=PM;PM=" + vFilePath );
        menu_item.setNavigable( true );
        { menu_item.setIcon( ExploreIcons.pmIcon ); }
      }
      else if ( vType == typeProcessChain )
      {
        menu_item.setFallbackText( "ACTIVE=PK;PK=" + vFilePath );
        menu_item.setNavigable( true );
        { menu_item.setIcon( ExploreIcons.pkIcon ); }
      }
      else if ( vType == typeProcess )
      {
        menu_item.setFallbackText( "ACTIVE=P;P=" + vFilePath );
        menu_item.setNavigable( true );
        { menu_item.setIcon( ExploreIcons.pIcon ); }
      }
      else if ( vType == typeText )
      {
        menu_item.setFallbackText( "ACTIVE=T;T=" + vFilePath );
        menu_item.setNavigable( true );
        { menu_item.setIcon( ExploreIcons.tIcon ); }
      }
      else if ( vType == typeExtern )
      {
        menu_item.setFallbackText( "ACTIVE=EXT;EXTERN=" + vFilePath );
        menu_item.setNavigable( false );

        { menu_item.setIcon( ExploreIcons.prevNavIcon  ); }
      }
      else if ( vType == typeEtProject )
      {
        menu_item.setFallbackText( "ACTIVE=ETPRJ;ETPRJ=" + vFilePath );
        menu_item.setNavigable( false );

        { menu_item.setIcon( ExploreIcons.projectIcon ); }
      }

    }
    return new_entry_count;
  } // addNodePopupItems()

  /**
   * Fills the menu from a Node or a Graph: for each name in the type's fixed property name list
   * with a non-empty value, a locked header "<title> (<count>)" is added, followed by one item per
   * '|'-separated token, with a "----------" separator between groups. The return value counts
   * headers and items but not separators, and any other model type returns 0.
   */
  public int addPopupItems( Object                 modell
                          , CategoryPopupMenu      popupMenu
                          , ActionListener         actionListener
                          )
  {
    int new_entry_count = 0;

    if ( modell == null )
    {
      return new_entry_count;
    }

    if ( popupMenu == null )
    {
      return new_entry_count;
    }

    popupMenu.setActionListener( actionListener );

    Properties   properties     = null;
    List         nameList      = null;
    boolean      checkCategory = true; // only graph categories are checked for being enabled

    if ( modell instanceof Node )
    {
      Node node  = (Node) modell;
      properties = node.getNodeProps();
      nameList   = Abstract_Node.NODE_PROP_INI_NAMES;
      checkCategory = false;
    }
    else if ( modell instanceof Graph )
    {
      Graph graph = (Graph) modell;
      properties  = graph.getGraphProps();
      nameList    = Diagram_Graph.GRAPH_PROP_INI_NAMES;

      // Graph properties go through prepareGraphNZ before the loop checks any category.
      SelroTia_Graph_NZ.Instance().prepareGraphNZ( properties );
      checkCategory = true;
    }

    if ( properties == null )
    {
      return new_entry_count;
    }

    if ( nameList == null )
    {
      return new_entry_count;
    }

    int size = nameList.size();

    int group_index = 0;

    for ( int ii = 0; ii < size; ii++ )
    {
      String propName = (String) nameList.get( ii );

      boolean isPropActive = true;
      if ( checkCategory )
      {
        isPropActive = SelroTia_Graph_NZ.Instance().isCategoryEnabled( propName );
      }
      // A disabled category adds nothing, not even a separator, and does not advance group_index.
      if ( isPropActive == false )
      {
        continue;
      }

      String propValue = StringUtil.trim( properties.getProperty( propName, null ) );

      if ( ( propValue == null ) || ( propValue.length() < 1 ) )
      {
        continue;
      }

      String[] catTokens = StringUtil.split( propValue, "|" );

      // tSize counts every token that split returns; tokens that are blank after trimming get no
      // item but are still counted in the header.
      int   tSize          = ( catTokens != null ? catTokens.length : 0 );
      if ( tSize < 1 )
      {
        continue;
      }

      /**
       * Baue IdProperty_Array
       */
      String             idProperty   = properties.getProperty( propName + ".ID", null );
      // The ID flags come from the companion "<propName>.ID" property, and the flag at index jj is
      // read for token jj, so both lists are expected to keep the same order.
      IdProperty_Array   idArray      = new IdProperty_Array( idProperty );

      // The separator goes before every group except the first one actually shown.
      if ( group_index > 0 )
      {
        popupMenu.addItem( "----------", null );
      }

      String groupTitle = CategoryMessages.getInstance().Get( propName + ".TXT" );

      CategoryMenuItem groupMenu = popupMenu.addItem( groupTitle + " (" + tSize + ")", actionListener );
      if ( groupMenu != null )
      {
        new_entry_count++;

        groupMenu.setLocked( true );

        groupMenu.setIcon( SelroTiaUtil.indicatorIcon );
      }

      // Properties ending in ".VPROZESS" hold typed references such as "P:a/b" or "PK:c"; they
      // become navigable items showing the reference without its type key.
      boolean isVProzess = ( ( propName != null ) && propName.endsWith( ".VPROZESS" ) );

      for ( int jj = 0; jj < tSize; jj++ )
      {
        String cat = StringUtil.trim( catTokens[ jj ] );

        if ( ( cat == null ) || ( cat.length() < 1 ) ) { continue; }

        CategoryMenuItem  menu_item = null;

        if ( isVProzess == false )
        {
          boolean isIdProp    = idArray.isTextIdAt( jj );
          String  displayText = cat;

          {
            // IdProperty_Mgr may replace the shown text; the raw token is kept as fallback text
            // and the property name as key, so the action can still identify the entry.
            String tmpDisplayText = IdProperty_Mgr.Instance().getDisplayTextForID( "IDPROPERTY.DISPLAY.TURTLE.CATEGORY.POPUP.TXT", true, propName, cat );
            if ( tmpDisplayText != null ) { displayText = tmpDisplayText; }
          }

          menu_item = popupMenu.addItem( displayText, actionListener );

          if ( menu_item != null )
          {
            new_entry_count++;

            menu_item.setUseType( UseType.NODE );
            menu_item.setNavigable( false );
            menu_item.setIdProperty( isIdProp );
            menu_item.setFallbackText( cat );

            menu_item.setKey( propName );
          }
        }

        if ( isVProzess )
        {
          menu_item = popupMenu.addItem( Instance().stripTypeFromVProzessText( cat ), actionListener );

          if ( menu_item != null )
          {
            new_entry_count++;

            menu_item.setUseType( UseType.NODE );
            menu_item.setNavigable( true );
            menu_item.setKey( propName );

            // A token without ':' is detected as a process and gets the process icon; a token with
            // an unknown key gets no icon.
            int        vType  = Instance().detectTypeFromVProzessText( cat, -1 );
            ImageIcon  icon = null;

            if ( vType == SelroTiaUtil.typeProcess )
            {
              icon = ExploreIcons.pIcon;
            }
            else if ( vType == SelroTiaUtil.typeProcessChain )
            {
              icon = ExploreIcons.pkIcon;
            }

            menu_item.setFallbackText( cat );
            menu_item.setIcon( icon );
          }
        }
      }
      group_index++;
    }
    // The font is set after all items have been added, so every new entry is included.
    TSGuiUtil.setFontForClass( popupMenu, null, SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null ), true );

    return new_entry_count;
  } // addPopupItems()

  /**
   * Reads NODE.VPROZESS as a '|' list; returns null rather than an empty list when the node, its
   * properties or the value are missing or nothing remains after splitting.
   */
  public List<String> getVProzessList( Node node
                                     )
  {
    ArrayList<String> result = null;

    if ( node == null )
    {
      return result;
    }

    Properties props = node.getNodeProps();

    if ( props == null )
    {
      return result;
    }

    String value = MapUtil.evalTo_String( props, "NODE.VPROZESS", null );

    if ( ( value != null ) && ( value.length( ) > 0 ) )
    {
      List list = convertFromPropertyString( value );

      if ( ( list != null ) && ( list.size( ) > 0 ) )
      {
        // The cast relies on convertFromPropertyString returning an ArrayList.
        result = (ArrayList<String>) list;
      }
    }
    return result;
  } // getVProzessList()

  /**
   * Same as the node version but for GRAPH.VPROZESS, and only for process graphs: a graph whose
   * type is "PM" gives null.
   */
  public List<String> getVProzessList( Graph graph
                                     )
  {
    ArrayList<String> result = null;

    if ( graph == null )
    {
      return result;
    }

    boolean isProzess = ( detectGraphTypeFromGraph( graph, 0 ) == typeProcess );

    if ( isProzess == false )
    {
      return result;
    }

    Properties props = graph.getGraphProps();

    if ( props == null )
    {
      return result;
    }

    String value = MapUtil.evalTo_String( props, "GRAPH.VPROZESS", null );

    if ( ( value != null ) && ( value.length( ) > 0 ) )
    {
      List list = convertFromPropertyString( value );

      if ( ( list != null ) && ( list.size( ) > 0 ) )
      {
        result = (ArrayList<String>) list;
      }
    }
    return result;
  } // getVProzessList()

  /**
   * In read-only mode combined with one particular program argument the instance stays licensed
   * and the title is left alone; otherwise the flag is stored and the title marker is added or
   * removed to match.
   */
  public void updateLicense( boolean license )
  {
    boolean isReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
    boolean hasArg = SelroTiaArgs.Instance().hasArg( new String( new byte[]{ 45, 114, 111, 110, 111, 108, 105 } ) );

    if ( isReadOnly && hasArg )
    {
      this.licensed = true;
      return;
    }

    this.licensed = license;

    this.updateTitleMarker( license );
  } // updateLicense()

  /**
   * With remove set, the marker suffix is cut from mainFrame.selectedPath; otherwise it is
   * appended. The endsWith checks make repeated calls leave at most one marker, and nothing
   * happens when there is no frame or no selected path.
   */
  private final void updateTitleMarker( boolean remove
                                      )
  {
    Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
    String path = ( mainFrame != null ? mainFrame.selectedPath : null );

    if ( path == null )
    {
      return;
    }

    String ml = StringUtil.createString( new int[]{ 40, 68, 101, 109, 111, 41, 32, 32 } );

    if ( remove )
    {
      if ( path.endsWith( ml ) )
      {
        path = path.substring( 0, path.length() - ml.length() );
      }
    }
    else
    {
      if ( path.endsWith( ml ) == false )
      {
        path = path + ml;
      }
    }

    if ( mainFrame != null )
    {
      mainFrame.selectedPath = path;
      // selectedPath has to be written back before updateTitle so that the new title shows the
      // changed path.
      mainFrame.updateTitle( );
    }
  } // updateTitleMarker()

  public boolean isLicensedVersion()
  {
    return this.licensed;
  } // isLicensedVersion()

  /**
   * Checks the five type trees in a fixed order with no files to add and stops at the first one
   * without room; since hasFreeSlots shows the warning on failure, at most one dialog appears.
   * Without a main frame it returns false.
   */
  public boolean hasCapacityForAllTypes()
  {
    boolean ok = false;

    Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
    if ( mf == null ) { return ok; }

    int addCount = 0;

    ok = this.hasFreeSlots( mf.getProcessModelsTree(), SelroTiaUtil.typeProcessModel, addCount );
    if ( ok == false ) { return ok; }

    ok = this.hasFreeSlots( mf.getProcessChainsTree(), SelroTiaUtil.typeProcessChain, addCount );
    if ( ok == false ) { return ok; }

    ok = this.hasFreeSlots( mf.getProcessesTree(), SelroTiaUtil.typeProcess, addCount );
    if ( ok == false ) { return ok; }

    ok = this.hasFreeSlots( mf.getTextsTree(), SelroTiaUtil.typeText, addCount );
    if ( ok == false ) { return ok; }

    ok = this.hasFreeSlots( mf.getPicturesTree(), SelroTiaUtil.typeImage, addCount );
    if ( ok == false ) { return ok; }

    return true;
  } // hasCapacityForAllTypes()

  /**
   * Checks one type's tree for room for addCount more files; an unknown type, like a missing main
   * frame, returns false without any dialog.
   */
  public boolean hasCapacityForType( int type
                                   , int addCount
                                   )
  {
    boolean ok = false;

    Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
    if ( mf == null ) { return ok; }

    switch ( type )
    {
      case typeProcessModel: ok = this.hasFreeSlots( mf.getProcessModelsTree(), SelroTiaUtil.typeProcessModel, addCount ); break;
      case typeProcessChain: ok = this.hasFreeSlots( mf.getProcessChainsTree(), SelroTiaUtil.typeProcessChain, addCount ); break;
      case typeProcess     : ok = this.hasFreeSlots( mf.getProcessesTree()    , SelroTiaUtil.typeProcess     , addCount ); break;
      case typeText        : ok = this.hasFreeSlots( mf.getTextsTree()        , SelroTiaUtil.typeText        , addCount ); break;
      case typeImage       : ok = this.hasFreeSlots( mf.getPicturesTree()     , SelroTiaUtil.typeImage       , addCount ); break;
    }

    return ok;
  } // hasCapacityForType()

  // without a license the number of files per type is limited
  private boolean hasFreeSlots( FileTreeView tree
                              , int    type
                              , int    addCount
                              )
  {
    // A missing tree gives false without a warning, even when licensed.
    if ( tree == null )
    {
      return false;
    }

    if ( this.licensed )
    {
      return true;
    }

    // Counts leaves and keeps the limit as fileCount <= max - addCount; for processes with max 10,
    // 10 files pass when nothing is added, while adding one file requires at most 9. A type code
    // not listed below leaves ok false, which also shows the warning.
    int fileCount = TreeUtil.countLeaves( tree );
    boolean ok    = false;

    if ( type == SelroTiaUtil.typeProcess )
    {
      ok = ( fileCount <= ( SelroTiaUtil.maxProcessCount - addCount ) );
    }
    else if ( type == SelroTiaUtil.typeProcessChain )
    {
      ok = ( fileCount <= ( SelroTiaUtil.maxProcessChainCount - addCount ) );
    }
    else if ( type == SelroTiaUtil.typeText )
    {
      ok = ( fileCount <= ( SelroTiaUtil.maxTextCount - addCount ) );
    }
    else if ( type == SelroTiaUtil.typeImage )
    {
      ok = ( fileCount <= ( SelroTiaUtil.maxImageCount - addCount ) );
    }
    else if ( type == SelroTiaUtil.typeProcessModel )
    {
      ok = ( fileCount <= ( SelroTiaUtil.maxProcessModelCount - addCount ) );
    }

    if ( ok == false )
    {
      this.showLicenseWarning( );
    }

    return ok;
  } // hasFreeSlots()

  /**
   * Shows a modal warning with a single OK button, a blank line, one text line and a blank line;
   * the title comes from the UIManager default "OptionPane.messageDialogTitle", or "" when there
   * are no defaults.
   */
  private void showLicenseWarning( )
  {
    Main_Frame frame = SelroTiaProps.Instance().getMainFrame();
    JFrame javaFrame = ( frame != null ? frame.getFrame( ) : null );
    SelroTiaDesktopPane bildModell = ( frame != null ? frame.getView() : null );

    Window parentWindow = WindowUtil.findWindow( (Component) javaFrame );

    UIDefaults defaults = UIManager.getDefaults( );
    StringUtil.createString( new int[]{ 72, 105, 110, 119, 101, 105, 115 } );
    String title = ( ( defaults != null ) ? defaults.getString( "OptionPane.messageDialogTitle" ) : "" );

    // The sound is played before the dialog opens, because showOptionDialog blocks until the user
    // closes it.
    SoundPlayer.getInstance().playSound( "OptionPane.warningSound" );

    String msg0  = StringUtil.createString( new int[]{ 101, 97, 115, 121, 84, 117, 114, 116, 108, 101, 174, 32, 45, 68, 101, 109, 111, 118, 101, 114, 115, 105, 111, 110 } );
    String msg1  = StringUtil.createString( new int[]{ 77, 97, 120, 46, 32, 49, 48, 32, 80, 114, 111, 122, 101, 115, 115, 101 } );
    String msg2  = StringUtil.createString( new int[]{ 77, 97, 120, 46, 32, 51, 32, 80, 114, 111, 122, 101, 115, 115, 107, 101, 116, 116, 101, 110 } );

    String[] valueTexts = new String[ 3 ];

    valueTexts[ 0 ] = "  ";
    valueTexts[ 1 ] = msg0;
    valueTexts[ 2 ] = "  ";

    String buttonOkText = ( ( defaults != null ) ? defaults.getString( "OptionPane.okButtonText" ) : null );
    // The OK caption comes from the UI defaults with a built-in fallback and is centred to width
    // 40, which widens the button.
    String btn0_title   = StringUtil.center( ( buttonOkText != null ? buttonOkText : StringUtil.createString( new int[]{ 79, 75 } ) ), 40 );

    Object[] buttons = { btn0_title };

    int optionsType = JOptionPane.DEFAULT_OPTION;
    int messageType = JOptionPane.INFORMATION_MESSAGE;

    Icon icon = null;

    JDesktopPane  desktop       = ( bildModell != null ? bildModell.getDesktopPane( ) : null );
    JFrame        withinParent  = ( frame != null ? frame.getFrame( ) : null );

    // Blocks until closed; the chosen option is not used, and with a null parent window Swing uses
    // its default frame.
    JOptionPane.showOptionDialog( parentWindow, valueTexts, title, optionsType, messageType, icon, buttons, buttons[ 0 ] );
  } // showLicenseWarning()

  /**
   * Copies or renames the file selected in the explorer. The map must hold EXPLORER, DESKTOP,
   * ENDING, I_ENDING (one of .PM, .PK, .P, .T, .B) and DIR; ISKOPIEREN selects copy, REFFILE moves
   * an image's referenced file along, and TITLE and the MSG_ keys supply dialog texts. It returns
   * true only after a finished copy or rename and writes OLD.NAME, OLD.PATH, NEW.NAME, NEW.PATH
   * and NEW_PATH or NEW_PATH2 back into the map.
   */
  public boolean copyOrRenameFile( Map parameterMap )
  {
    int logMode = 1;

    // A null map becomes an empty one, which has no EXPLORER entry, so the next check returns
    // false.
    if ( parameterMap == null ) { parameterMap = new HashMap( ); }

    FileTreeView        explorer      = (FileTreeView)   MapUtil.getInstance( parameterMap, "EXPLORER",   FileTreeView.class,   null );
    boolean             doCopy        = MapUtil.evalTo_boolean                ( parameterMap, "ISKOPIEREN", false );
    Component           parentComp    = (Component)      MapUtil.getInstance( parameterMap, "PARENTCOMP", Component.class, null );
    SelroTiaDesktopPane        bildModell    = (SelroTiaDesktopPane)   MapUtil.getInstance( parameterMap, "DESKTOP"   , SelroTiaDesktopPane.class    , null );

    if ( ( explorer == null ) || ( bildModell == null ) )
    {
      return false;
    }

    String  ending      = MapUtil.evalTo_String  ( parameterMap, "ENDING"             , null  );
    String  i_ending    = MapUtil.evalTo_String  ( parameterMap, "I_ENDING"           , null  );
    String  dirName     = MapUtil.evalTo_String  ( parameterMap, "DIR"                , null  );

    if ( ( ending == null ) || ( i_ending == null ) || ( dirName == null ) )
    {
      return false;
    }

    boolean isReffileType = MapUtil.evalTo_boolean( parameterMap, "REFFILE"           , false );

    String  explorerTitle      = MapUtil.evalTo_String  ( parameterMap, "TITLE"              , ""    );
    String  msg_FileExists     = MapUtil.evalTo_String  ( parameterMap, "MSG_EXISTS"         , ""    );
    String  msg_CopyError      = MapUtil.evalTo_String  ( parameterMap, "MSG_KOPIEREN"       , ""    );
    String  msg_RenameError    = MapUtil.evalTo_String  ( parameterMap, "MSG_UMBENENNEN"     , ""    );

    String  msg_errMsg = ( doCopy ? msg_CopyError : msg_RenameError );

    String  projectdir = SelroTiaProps.Instance().getProjectDir();

    // I_ENDING is turned into a small numeric code that goes to hasFreeSlots; a copy counts one
    // more file and a rename none.
    int ii_type = 0;
    if      ( StringUtil.equals( i_ending, ".PM", false ) ) { ii_type = 4; }
    else if ( StringUtil.equals( i_ending, ".PK", false ) ) { ii_type = 1; }
    else if ( StringUtil.equals( i_ending, ".P" , false ) ) { ii_type = 0; }
    else if ( StringUtil.equals( i_ending, ".T" , false ) ) { ii_type = 2; }
    else if ( StringUtil.equals( i_ending, ".B" , false ) ) { ii_type = 3; }

    if ( SelroTiaUtil.Instance().hasFreeSlots( explorer, ii_type, ( doCopy ? 1 : 0 ) ) == false )
    {
      return false;
    }

    /**
     * Lese ausgewaehltes File.
     */
		TreePath selectedPath = explorer.getSelectionPath();
		if ( selectedPath == null ) { return false; }

		ExplorerTreeNode selectedNode = (ExplorerTreeNode) selectedPath.getLastPathComponent();
		if ( selectedNode == null ) { return false; }

		Object userObject = selectedNode.getUserObject();
    if ( ( userObject instanceof File ) == false ) { return false; }

		File file = (File) userObject;
		String oldName = file.getName();

		// A selected directory is never copied; renaming it goes through renameDirectory, which
		// runs its own dialogs and tree rebuild, and this method returns false in both cases.
		if ( file.isDirectory() )
		{
      System.out.println( "----File_is_Directory" );
      if ( doCopy )
      {
        return false;
      }
      renameDirectory( explorer, selectedNode, file );
      return false;
    } // if: isDirectory()

		String filePath         = file.getPath();
    String absoluteFilePath = File_Util.Instance().getCanonicalPath( filePath, false, 0 );

    // pruefe schreibbar
    boolean isWritable = false;

    // An existing file must itself be writable; otherwise its path has to pass the directory
    // check.
    if ( File_Util.Instance().isFile( absoluteFilePath ) )
    {
      isWritable = File_Util.Instance().isWritableFile( absoluteFilePath );
    }
    else
    {
      isWritable = File_Util.Instance().isDirectoryPath( absoluteFilePath, true );
    }

    if ( isWritable == false )
    {
      System.out.println( "not_writable: " + absoluteFilePath );
      return false;
    }

    // For a rename only: a file that checkFileEditable rejects is left alone, and when no editor
    // frame has the file open its edit info is saved and then removed before anything is moved.
    if ( doCopy == false )
    {
      /**
       * Pruefe Dateiueberarbeitung.
       */
      if ( FileEditInfo.checkFileEditable( null, absoluteFilePath, false, false ) == false )
      {
        return false;
      }

      if ( bildModell.findFrameForPath( absoluteFilePath ) == null )
      {
        FileEditInfo.saveInfo( absoluteFilePath );
        FileEditInfo.removeInfo( absoluteFilePath );
      }
    } // if: doRename

    // dirNameToRoot is the file's folder relative to "<proj>/<DIR>/": with project "/p", DIR
    // "PROZESSE" and file "/p/PROZESSE/a/b/c.eyt" it is "a/b", while a file directly in
    // "/p/PROZESSE" gives "".
    String pathName = File_Util.Instance().getDirName( filePath );
    pathName = StringUtil.replace( pathName, "\\", "/" );

    String prefix         = projectdir + "/" + dirName + "/";
    String dirNameToRoot  = "";

    if ( pathName.length( ) > prefix.length( ) )
    {
      dirNameToRoot  = StringUtil.substringFrom( pathName, prefix.length( ) );
    }

		String baseNameFromFile = null;
    int type = -1;

    if ( StringUtil.equals( i_ending, ".PM", false ) )
    {
      // oldName is only the file name, so the builder just cuts ".eyt", turning "c.eyt" into "c";
      // that name and folder are what the dialog shows.
      baseNameFromFile = SelroTiaUtil.Instance().buildProcessModelPath( oldName, null );
      type = SelroTiaUtil.typeProcessModel;
    }
    else if ( StringUtil.equals( i_ending, ".PK", false ) )
    {
      baseNameFromFile = SelroTiaUtil.Instance().buildProcessChainPath( oldName, null );
      type = SelroTiaUtil.typeProcessChain;
    }
    else if ( StringUtil.equals( i_ending, ".P", false ) )
    {
      baseNameFromFile = SelroTiaUtil.Instance().buildProcessPath( oldName, null );
      type = SelroTiaUtil.typeProcess;
    }
    else if ( StringUtil.equals( i_ending, ".T", false ) )
    {
      baseNameFromFile = SelroTiaUtil.Instance().buildTextPath( oldName, null );
      type = SelroTiaUtil.typeText;
    }
    else if ( StringUtil.equals( i_ending, ".B", false ) )
    {
      baseNameFromFile = SelroTiaUtil.Instance().buildImagePath( oldName, null );
      type = SelroTiaUtil.typeImage;
    }

    // An I_ENDING outside the five endings leaves type at -1 and ends the operation before any
    // dialog.
    if ( ( baseNameFromFile == null ) || ( type == -1 ) )
    {
      return false;
    }

		String oldNameFile = baseNameFromFile;
		String oldNamePath = dirNameToRoot;

		// NamePathDialog keeps its result in static state, so the new name and path are read right
		// after the dialog returns true.
		if ( NamePathDialog.showDialog( parentComp, explorerTitle, oldNameFile, oldNamePath, type ) == false )
    {
      return false;
    }

    String newName = NamePathDialog.getNewName();
    String newPath = NamePathDialog.getNewPath();

    newName = StringUtil.toString( newName, true, "" );
    newPath = StringUtil.toString( newPath, true, "" );

		if ( ( newName == null ) || ( newName.length() < 1 ) ) { return false; }

    File_Util.Instance().getCanonicalPath( oldNamePath, false, 0 );
    File_Util.Instance().getCanonicalPath( newPath, false, 0 );

		// An unchanged name in an unchanged folder is a no-op and returns false.
		if ( StringUtil.equals( newName, oldNameFile, false )
    &&   StringUtil.equals( newPath, oldNamePath, true )
    )
    {
      System.out.println( "umbenennen_kopieren: nothing_todo" );
      return false;
    }

    // The old and new names are stored before any file is touched, so the caller sees them even
    // when a later step fails.
    parameterMap.put( "OLD.NAME", oldNameFile );
    parameterMap.put( "OLD.PATH", oldNamePath );

    parameterMap.put( "NEW.NAME", newName );
    parameterMap.put( "NEW.PATH", newPath );

		String  displayName = "";

    // Only the target folders are created here; the target file itself is made by the copy or
    // rename below.
    if ( SelroTiaUtil.Instance().makeDirectories( newPath, projectdir, dirName ) == false )
    {
      return false;
    }

		File sourceFile = file;

		// For newPath "x", newName "d", DIR "PROZESSE" and ENDING ".eyt" the target becomes
		// "<proj>/PROZESSE/x/d.eyt"; an empty newPath puts the file directly in the type
		// directory.
		String strGetNewPath2 = ( newPath != null && newPath.length() > 0 ? newPath + "/" : "" );
		String newFilePath    = projectdir + "/" + dirName + "/" + strGetNewPath2 + newName;
		String newPathFile    = newFilePath + ending;
		File   renameFile     = new File( newPathFile );

		boolean isOverwrite = false;

		// An existing target other than the source needs confirmation, and any answer other than 0
		// rebuilds the trees and aborts; a target whose path string equals the source is accepted
		// without asking. Either way the operation continues as an overwrite.
		if ( renameFile.exists() )
    {
      if ( StringUtil.equals( newPathFile, File_Util.Instance().convertFileSeparator( filePath, false ), true ) == false )
      {
        displayName = strGetNewPath2 + newName;
        int ret = MessageDialogs.askConfirm( parentComp
                                            , null
                                            , null
                                            , 2
                                            , new String[] 
                                              { msg_FileExists
                                              , "'" + displayName + "'"
                                              , SelroTiaMsg.Instance().Get("&Weiter_?")
                                              }
                                            );

        if ( ret != 0 )
        {
          String rePaint = getTypeEnumName( type, "---" );
          if ( FileTreeTabbedPane.getInstance() != null )
          {
            FileTreeTabbedPane.getInstance().rebuildTrees( rePaint );
          }

          return false;
        } // if: user break
      }

      isOverwrite = true;
    } // if: exists

    // Copy order: the referenced file first, then the document, then the handler is updated for
    // the new document path.
    if ( doCopy )
    {
      /**
       * Kopiere 
       */
      ConfigHandler  configHandler = null;
      String         configPath    = null;
      String         configValue   = null;

      if ( isReffileType )
      {
        // Only the ".B" type has a handler, so REFFILE has no effect for other types.
        if ( StringUtil.equals( i_ending, ".B" , false ) ) { configHandler = new ImageDocument(); }

        if ( configHandler != null )
        {
          // The referenced file's name is read from the document through getValue and resolved in
          // the document's folder. The new reference name is the new document's base name plus the
          // old reference's extension, so "/p/BILDER/a.eyt" referring to "pic.png" and copied to
          // "/p/BILDER/x/b.eyt" leads to "/p/BILDER/x/b.png".
          String oldBildPathname  = sourceFile.getPath();
          String oldBildDirname   = sourceFile.getParent();
          String oldBildname      = configHandler.getValue( oldBildPathname );
          String oldRefFilename   = ( oldBildDirname != null ? ( ( oldBildDirname + "/" + oldBildname ) ) : oldBildname );

          String newBildPathname  = renameFile.getPath();
          String newBildDirname   = renameFile.getParent();
          String newBildname      = renameFile.getName();
                 newBildname      = File_Util.Instance().getBaseName2( newBildname, true );
                 newBildname      = newBildname + "." + File_Util.Instance().getFileExtension( oldBildname );

          configPath  = newBildPathname;
          configValue = newBildname;

          String newRefFilename   = ( newBildDirname != null ? ( ( newBildDirname + "/" + newBildname ) ) : newBildname );

          File oldBildFile = new File( oldRefFilename );
          File newBildFile = new File( newRefFilename );

          // If the referenced file cannot be copied, an error is shown and the document itself is
          // not copied.
          if ( IOUtil.Instance().copyFile( oldBildFile, newBildFile, logMode ) == false )
          {
            String tmp_oldBild_path = File_Util.Instance().getCanonicalPath( oldRefFilename, true, logMode );
            String tmp_newBild_path = File_Util.Instance().getCanonicalPath( newRefFilename, true, logMode );

            MessageDialogs.showError( parentComp
                                    , msg_errMsg
                                    , SelroTiaMsg.Instance().Get("&error.Datei_kann_nicht_umbenannt_werden") + ":"
                                    , tmp_oldBild_path
                                    , tmp_newBild_path
                                    );

            return false;
          } // if: copy

          String newBildPathname2 = File_Util.Instance().getCanonicalPath2( newBildFile, true, 0 );
          parameterMap.put( "NEW_PATH2", newBildPathname2 );
        } // if: copy reffile
      } // if: isRefFiletype

      // On failure both canonical paths are shown in the error dialog and the map keeps the new
      // names without NEW_PATH.
      if ( IOUtil.Instance().copyFile( sourceFile, renameFile, logMode ) == false )
      {
        String tmp_oldFile_path = File_Util.Instance().getCanonicalPath2( sourceFile, true, logMode );
        String tmp_newFile_path = File_Util.Instance().getCanonicalPath2( renameFile, true, logMode );

        MessageDialogs.showError( parentComp
                                , msg_errMsg
                                , SelroTiaMsg.Instance().Get("&error.Datei_kann_nicht_umbenannt_werden") + ":"
                                , tmp_oldFile_path
                                , tmp_newFile_path
                                );

        return false;
      }

      String newPathname = File_Util.Instance().getCanonicalPath2( renameFile, true, 0 );

      parameterMap.put( "NEW_PATH", newPathname );

      // The handler is pointed at the new document through INI.PATH with LOADREFFILE off, given
      // the new reference name through loadFromFile, and then applyDefaults runs with SAVEREFFILE
      // off.
      if ( ( configHandler != null ) && ( configPath != null ) && ( configValue != null ) )
      {
        Map applyConfigMap = new HashMap();
        applyConfigMap.put( "INI.PATH", configPath );
        applyConfigMap.put( "LOADREFFILE", Boolean.FALSE );
        configHandler.applyAll( applyConfigMap, false );

        configHandler.loadFromFile( configValue );

        Map saveConfigMap = new HashMap();
        saveConfigMap.put( "INI.PATH", configPath );
        saveConfigMap.put( "SAVEREFFILE", Boolean.FALSE );
        configHandler.applyDefaults( saveConfigMap );
      } // if: copy reffile:finish

      // After a copy the trees of the type are rebuilt; open editor frames are not touched.
      String rePaint = getTypeEnumName( type, "---" );
      if ( FileTreeTabbedPane.getInstance() != null )
      {
        FileTreeTabbedPane.getInstance().rebuildTrees( rePaint );
      }

      return true;
    }
    else
    {
      /**
       * Benenne um.
       */
      boolean allowOverwrite = false;

      if ( isOverwrite )
      {
        allowOverwrite = true;
      }

      // Both file caches are cleared before any file is moved.
      GraphExportUtil.Instance().clearFileCache();
      AbstractXMLObjIO.clearFileCache();

      ConfigHandler  configHandler = null;
      String         configPath    = null;
      String         configValue   = null;

      if ( isReffileType )
      {
        if      ( StringUtil.equals( i_ending, ".B" , false ) ) { configHandler  = new ImageDocument(); }

        if ( configHandler != null )
        {
          String oldBildPathname = sourceFile.getPath();
          String oldBildDirname  = sourceFile.getParent();
          String oldBildname     = configHandler.getValue( oldBildPathname );
          String oldRefFilename  = ( oldBildDirname != null ? oldBildDirname + "/" + oldBildname : oldBildname );

          String newBildPathname = renameFile.getPath();
          String newBildDirname  = renameFile.getParent();
          String newBildname     = renameFile.getName();

          newBildname = File_Util.Instance().getBaseName2( newBildname, true );
          newBildname = newBildname + "." + File_Util.Instance().getFileExtension( oldBildname );

          configPath  = newBildPathname;
          configValue = newBildname;

          String newRefFilename  = ( newBildDirname != null ? ( ( newBildDirname + "/" + newBildname ) ) : newBildname );

          // The referenced file is renamed before the document; if that fails an error is shown
          // and the document stays where it was.
          if ( File_Util.Instance().renameFilePath( oldRefFilename, newRefFilename, allowOverwrite, logMode ) == false )
          {
            MessageDialogs.showError( parentComp
                                    , msg_errMsg
                                    , SelroTiaMsg.Instance().Get("&error.Datei_kann_nicht_umbenannt_werden") + ":"
                                    , oldRefFilename
                                    , newRefFilename
                                    );

            return false;
          } // if: rename
        } // if: rename reffile
      } // if: isRefFiletype

      // allowOverwrite mirrors the confirmed overwrite above, so an existing target is replaced
      // only after that confirmation.
      if ( File_Util.Instance().renameFile( sourceFile, renameFile, allowOverwrite, logMode ) == false )
      {
        String tmp_oldFile_path = sourceFile.getPath();
        String tmp_newFile_path = renameFile.getPath();

        MessageDialogs.showError( parentComp
                                , msg_errMsg
                                , SelroTiaMsg.Instance().Get("&error.Datei_kann_nicht_umbenannt_werden") + ":"
                                , tmp_oldFile_path
                                , tmp_newFile_path
                                );

        return false;
      }

      String oldPathname = File_Util.Instance().convertFileSeparator( sourceFile.getPath(), false );
      String newPathname = File_Util.Instance().convertFileSeparator( renameFile.getPath(), false );

      // If an editor frame has the old path open, its edit info is moved from the old path to the
      // new one.
      boolean isFrame = ( bildModell.findFrameForPath( oldPathname ) != null );

      if ( isFrame )
      {
        FileEditInfo.removeInfo( oldPathname );
        FileEditInfo.saveInfo( newPathname );
      }

      // With feature two enabled, the exported model is renamed with the same old and new file
      // paths.
      if ( FeatureFlags.isFeatureTwo() ) {
        TurtleModelExporter.renameModel
        ( File_Util.Instance().getPathWithSeparators( sourceFile, false )
          , File_Util.Instance().getPathWithSeparators( renameFile, false )
        );
      }

      boolean renameToWriteback = true;

      if ( ( configHandler != null ) && ( configPath != null ) && ( configValue != null ) )
      {
        Map applyConfigMap = new HashMap();
        applyConfigMap.put( "INI.PATH", configPath );
        applyConfigMap.put( "LOADREFFILE", Boolean.FALSE );
        configHandler.applyAll( applyConfigMap, false );

        configHandler.loadFromFile( configValue );

        Map saveConfigMap = new HashMap();
        saveConfigMap.put( "INI.PATH", configPath );
        saveConfigMap.put( "SAVEREFFILE", Boolean.FALSE );
        configHandler.applyDefaults( saveConfigMap );
      } // if: rename reffile:finish

      if ( renameToWriteback == false )
      {
        return false;
      }

      String rePaint = getTypeEnumName( type, "---" );
      if ( FileTreeTabbedPane.getInstance() != null )
      {
        FileTreeTabbedPane.getInstance().rebuildTrees( rePaint );
      }

      boolean ok = true;

      if ( doCopy == false )
      {
        // Frame keys are "<folder>/<name><I_ENDING>" without a leading slash: old folder "" and
        // name "c" give "/c", then "c", and the key "c.P"; new path "x" and name "d" give "x/d.P".
        // renameFrame also receives the full new file path.
        String oldFrameName = dirNameToRoot + "/" + oldNameFile;
        if ( StringUtil.startsWith( oldFrameName, "/" ) )
        {
          oldFrameName = StringUtil.substringFrom( oldFrameName, 1 );
        }

        String newFrameName = newPath + "/" + newName;
        if ( StringUtil.startsWith( newFrameName, "/" ) )
        {
          newFrameName = StringUtil.substringFrom( newFrameName, 1 );
        }

        bildModell.renameFrame( oldFrameName + i_ending, newFrameName + i_ending, newPathFile );
      } // if: rename

      return ok;
    } // if: doRename
  } // copyOrRenameFile()

  /**
   * Asks for a new folder name, renames the folder within its parent, rebuilds the trees and then,
   * depending on the folder's type, offers to update references in other documents. Each update
   * runs with a progress dialog and can be stopped through stopInd, which skips the remaining
   * updates; a cancelled dialog, an invalid name or a failed rename ends the method early.
   */
  private void renameDirectory( FileTreeView        explorer
                       , ExplorerTreeNode   explorerTreeNode
                       , File               file
                       )
  {
		System.out.println( "SelroTiaUtil.do_Directory_Umbenennen()" );

		if ( explorer == null ) { return; }
		if ( explorerTreeNode == null ) { return; }
		if ( file == null ) { return; }

    Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();

    JFrame withinParent = ( mainFrame != null ? mainFrame.getFrame() : null );

		String pathName = file.getPath();
		String parentPathname = File_Util.Instance().getDirName( pathName );

		String oldName = File_Util.Instance().getBaseName2( pathName );

		String newName = null;

		String explorerTitle = "";

    int type = detectTypeFromPath( pathName );

		if ( type == typeProcessModel ) { explorerTitle = SelroTiaMsg.Instance().Get( "&Explorer.Prozessmodelle" ); }
		else if ( type == typeProcessChain ) { explorerTitle = SelroTiaMsg.Instance().Get( "&Explorer.Prozessketten" ); }
		else if ( type == typeProcess      ) { explorerTitle = SelroTiaMsg.Instance().Get( "&Explorer.Prozesse" ); }
		else if ( type == typeText         ) { explorerTitle = SelroTiaMsg.Instance().Get( "&Explorer.Texte" ); }
		else if ( type == typeImage        ) { explorerTitle = SelroTiaMsg.Instance().Get( "&Explorer.Bilder" ); }

    // Computes the folder's display path relative to its type directory by adding a dummy file
    // name, building the type path and taking its folder: "/p/PROZESSE/a/b" becomes
    // "/p/PROZESSE/a/b/abc.eyt", then "a/b/abc", then "a/b". The type directory itself gives ".",
    // which is shown as "".
    String tmpFileName = pathName + "/abc" + ".eyt";
    String defName = SelroTiaUtil.Instance().buildPathForType( tmpFileName, "", type );
    defName = File_Util.Instance().getDirName( defName );
    if ( StringUtil.isSame( defName, "." ) ) { defName = ""; }

    String msg0 = "Verzeichnis umbenennen";
    String msg1 = explorerTitle + "  " + defName;
    String msg2 = "Umbenennen in:";

    // Returns null when the user cancels; the current folder name is offered as the initial value.
    Object sourceObject = JOptionPane.showInputDialog( withinParent
                                                     , new String[] { msg0, msg1, msg2 }
                                                     , "Verzeichnis umbenennen"
                                                     , JOptionPane.QUESTION_MESSAGE
                                                     , null
                                                     , null
                                                     , oldName
                                                     );

    if ( sourceObject == null ) { return; }

    newName = StringUtil.trim( sourceObject.toString() );
    if ( ( newName == null ) || ( newName.length() < 1 ) ) { return; }

    // checkFileName returns an error text for an invalid name and null for an acceptable one.
    String errMsg = File_Util.checkFileName( newName );
    if ( errMsg != null )
    {
      MessageDialogs.showMessage( withinParent, new String[] { newName, errMsg } );
      return;
    }

    // The new folder stays in the same parent; renaming to an equal File does nothing.
    File newFile = new File( parentPathname + "/" + newName );
		System.out.println( "Verzeichnis umbenennen: new_path=" + newFile );
    if ( newFile.equals( file ) ) { System.out.println( "Verzeichnis umbenennen: equal." ); return; }

    // pruefe schreibbar
    boolean isWritable = false;

    {
      // The parent must be writable, since a rename changes its entries.
      isWritable = File_Util.Instance().isDirectoryPath( parentPathname, true );
    }

    if ( isWritable == false )
    {
      String msg = SelroTiaMsg.Instance().Get( "&Verzeichnis_ist_nicht_schreibbar" );
      String aa  = "'" + parentPathname + "'";
      MessageDialogs.showError( withinParent, msg, aa );
      return;
    } // if: unwritable

		boolean renameResult = false;
		// renameTo reports failure with false; an exception is printed and leaves renameResult
		// false, which leads to the error dialog below.
		try
		{
      renameResult = file.renameTo( newFile ); 
    }
		catch ( Exception ee )
		{
      ee.printStackTrace();
    }

    if ( renameResult )
    {
      String rePaint = getTypeEnumName( type, "---" );
      if ( FileTreeTabbedPane.getInstance() != null )
      {
        FileTreeTabbedPane.getInstance().rebuildTrees( rePaint );
      }
    }
		else
    {
      String message1 = GuiMessages.getInstance().Get( "&err.Ordner_konnte_nicht_umbenannt_werden" );
      String message2 = "'" + newName + "'";
      MessageDialogs.showError( withinParent, message1, message2 );

      return;
    }

    boolean stopInd[] = new boolean[ 1 ];

    // Project-relative paths with exactly one trailing '/', for example "PROZESSE/a/b/" and
    // "PROZESSE/a/c/", passed to updatePKsAfterRename.
    String oldName2 = getProjectRelativePath( pathName );
    String newName2 = getProjectRelativePath( newFile.getPath() );
    oldName2 = StringUtil.stripTrailingChar( oldName2, '/' ) + "/";
    newName2 = StringUtil.stripTrailingChar( newName2, '/' ) + "/";

    Map parameterMap = new HashMap();
    parameterMap.put( "OLD.PATH", oldName2 );
    parameterMap.put( "NEW.PATH", newName2 );

    // The process-model and process-chain updates get these paths with the type directory cut off,
    // such as "a/b/", together with MODE "DIR_CHANGED"; updatePKsAfterRename receives the full
    // project-relative map.
    if ( type == typeProcessModel )
    {
      System.out.println( "Directory_Umbenennen_Prozessmodell_referenzen_update" );

      String valueTexts[] = new String[ ] { SelroTiaMsg.Instance().Get( "&Referenzen_in_Prozessmodellen" ) };
      boolean ok = ExplorerChangeManager.getInstance().showQueryDialog( withinParent, valueTexts );
      if ( ok == false )
      {
        return;
      }

      stopInd[ 0 ] = false;
      Map refParameterMap = new HashMap();
      refParameterMap.put( "OLD.PATH", StringUtil.stripLeadingString( oldName2, "PROZESSMODELLE/", false ) );
      refParameterMap.put( "NEW.PATH", StringUtil.stripLeadingString( newName2, "PROZESSMODELLE/", false ) );
      refParameterMap.put( "MODE"  , "DIR_CHANGED" );

      ExplorerChangeManager.getInstance().showUpdateDialog( SelroTiaMsg.Instance().Get( "&Referenzen_in_Prozessmodellen" ) );
      ExplorerChangeManager.getInstance().updatePmPmReferences( refParameterMap, stopInd );

      // firstElementTrue reads stopInd[0]; when the update set it, the remaining updates are
      // skipped.
      if ( ThreadUtil.firstElementTrue( stopInd ) ) { return; }
    }
    else if ( type == typeProcessChain )
    {
      System.out.println( "Directory_Umbenennen_Prozesskette_referenzen_update" );

      String valueTexts[] = new String[ ] { SelroTiaMsg.Instance().Get( "&Referenzen_in_Prozessmodellen" )
                                          , SelroTiaMsg.Instance().Get( "&Referenzen_in_Verwandte_Prozesse" )
                                          };
      boolean ok = ExplorerChangeManager.getInstance().showQueryDialog( withinParent, valueTexts );
      if ( ok == false )
      {
        return;
      }

      Map refParameterMap = new HashMap();
      refParameterMap.put( "OLD.PATH", StringUtil.stripLeadingString( oldName2, "PROZESSKETTEN/", false ) );
      refParameterMap.put( "NEW.PATH", StringUtil.stripLeadingString( newName2, "PROZESSKETTEN/", false ) );
      refParameterMap.put( "MODE"  , "DIR_CHANGED" );

      stopInd[ 0 ] = false;
      ExplorerChangeManager.getInstance().showUpdateDialog( SelroTiaMsg.Instance().Get( "&Referenzen_in_Prozessmodellen" ) );
      ExplorerChangeManager.getInstance().updatePmPkReferences( refParameterMap, stopInd );

      if ( ThreadUtil.firstElementTrue( stopInd ) ) { return; }

      stopInd[ 0 ] = false;
      ExplorerChangeManager.getInstance().showUpdateDialog( SelroTiaMsg.Instance().Get( "&Referenzen_in_Verwandte_Prozesse" ) );
      // The last flag is passed as true; the same call with the process type follows in the
      // process branch below.
      ExplorerChangeManager.getInstance().updateVProzesse( refParameterMap, stopInd, typeProcessChain, true );

      if ( ThreadUtil.firstElementTrue( stopInd ) ) { return; }
    }
    else if ( type == typeProcess )
    {
      System.out.println( "Directory_Umbenennen_Prozess_referenzen_update" );

      String valueTexts[] = new String[ ] { SelroTiaMsg.Instance().Get( "&Referenzen_in_Prozessmodellen" )
                                          , SelroTiaMsg.Instance().Get( "&Referenzen_in_Prozessketten" )
                                          , SelroTiaMsg.Instance().Get( "&Referenzen_in_Verwandte_Prozesse" )
                                          };
      boolean ok = ExplorerChangeManager.getInstance().showQueryDialog( withinParent, valueTexts );
      if ( ok == false )
      {
        return;
      }

      stopInd[ 0 ] = false;

      Map refParameterMap = new HashMap();
      refParameterMap.put( "OLD.PATH", StringUtil.stripLeadingString( oldName2, "PROZESSE/", false ) );
      refParameterMap.put( "NEW.PATH", StringUtil.stripLeadingString( newName2, "PROZESSE/", false ) );
      refParameterMap.put( "MODE"  , "DIR_CHANGED" );

      ExplorerChangeManager.getInstance().showUpdateDialog( SelroTiaMsg.Instance().Get( "&Referenzen_in_Prozessmodellen" ) );
      ExplorerChangeManager.getInstance().updatePmPReferences( refParameterMap, stopInd );

      if ( ThreadUtil.firstElementTrue( stopInd ) ) { return; }

      stopInd[ 0 ] = false;
      ExplorerChangeManager.getInstance().showUpdateDialog( SelroTiaMsg.Instance().Get( "&Referenzen_in_Prozessketten" ) );
      ExplorerChangeManager.getInstance().updatePKsAfterRename( parameterMap, stopInd );

      if ( ThreadUtil.firstElementTrue( stopInd ) ) { return; }

      stopInd[ 0 ] = false;
      Map vParameterMap = new HashMap();
      vParameterMap.put( "OLD.PATH", StringUtil.stripLeadingString( oldName2, "PROZESSE/", false ) );
      vParameterMap.put( "NEW.PATH", StringUtil.stripLeadingString( newName2, "PROZESSE/", false ) );
      vParameterMap.put( "MODE"  , "DIR_CHANGED" );

      ExplorerChangeManager.getInstance().showUpdateDialog( SelroTiaMsg.Instance().Get( "&Referenzen_in_Verwandte_Prozesse" ) );
      ExplorerChangeManager.getInstance().updateVProzesse( vParameterMap, stopInd, typeProcess, true );

      if ( ThreadUtil.firstElementTrue( stopInd ) ) { return; }
    }
    else if ( type == typeText )
    {
      System.out.println( "Directory_Umbenennen_Text_referenzen_update" );

      String valueText = SelroTiaMsg.Instance().Get( "&Referenzen_in_Prozessketten" );
      boolean ok = ExplorerChangeManager.getInstance().showQueryDialog( withinParent, valueText );
      if ( ok == false )
      {
        return;
      }

      stopInd[ 0 ] = false;
      ExplorerChangeManager.getInstance().showUpdateDialog( SelroTiaMsg.Instance().Get( "&Referenzen_in_Prozessketten" ) );
      ExplorerChangeManager.getInstance().updatePKsAfterRename( parameterMap, stopInd );

      if ( ThreadUtil.firstElementTrue( stopInd ) ) { return; }
    }
    else if ( type == typeImage )
    {
      System.out.println( "Directory_Umbenennen_Bild_referenzen_update" );

      String valueText = SelroTiaMsg.Instance().Get( "&Referenzen_in_Prozessketten" );
      boolean ok = ExplorerChangeManager.getInstance().showQueryDialog( withinParent, valueText );
      if ( ok == false )
      {
        return;
      }

      stopInd[ 0 ] = false;
      ExplorerChangeManager.getInstance().showUpdateDialog( SelroTiaMsg.Instance().Get( "&Referenzen_in_Prozessketten" ) );
      ExplorerChangeManager.getInstance().updatePKsAfterRename( parameterMap, stopInd );

      if ( ThreadUtil.firstElementTrue( stopInd ) ) { return; }
    }

    return;
  } // renameDirectory()

  /**
   * Deletes the file or folder selected in the explorer after confirmation, using the same
   * required map keys as copyOrRenameFile. A folder is deleted with its content, after which
   * editor frames of all its files are closed; a file is deleted together with an image's
   * referenced file when REFFILE is set. On success resultValueMap gets PATH and DELETED.PATH,
   * plus PATH2 keys for a referenced file and ISDIRDELETE "T" for a folder; a null result map is
   * replaced by a local one.
   */
  public boolean deleteFileFromExplorer( Map                parameterMap
                                       , Map                resultValueMap
                                       )
  {
    if ( parameterMap == null )
    {
      return false;
    }

    if ( resultValueMap == null )
    {
      resultValueMap = new HashMap();
    }

    FileTreeView        explorer      = (FileTreeView)   MapUtil.getInstance( parameterMap, "EXPLORER",   FileTreeView.class, null );
    Component           parentComp    = (Component)      MapUtil.getInstance( parameterMap, "PARENTCOMP", Component.class, null );
    SelroTiaDesktopPane        bildModell    = (SelroTiaDesktopPane)   MapUtil.getInstance( parameterMap, "DESKTOP"   , SelroTiaDesktopPane.class, null );

    if ( ( explorer == null ) || ( bildModell == null ) ) { return false; }

    String  ending      = MapUtil.evalTo_String  ( parameterMap, "ENDING"             , null  );
    String  i_ending    = MapUtil.evalTo_String  ( parameterMap, "I_ENDING"           , null  );
    String  dirName     = MapUtil.evalTo_String  ( parameterMap, "DIR"                , null  );

    if ( ( ending == null ) || ( i_ending == null ) || ( dirName == null ) )
    {
      return false;
    }

    boolean isFileReftype     = MapUtil.evalTo_boolean( parameterMap, "REFFILE"                , false );

    MapUtil.evalTo_String  ( parameterMap, "TITLE"                 , ""    );
    String  msg_Loeschen0     = MapUtil.evalTo_String  ( parameterMap, "MSG_LOESCHEN0"         , ""    );
    String  msg_Loeschen1     = MapUtil.evalTo_String  ( parameterMap, "MSG_LOESCHEN1"         , ""    );
    String  msg_Loeschen2     = MapUtil.evalTo_String  ( parameterMap, "MSG_LOESCHEN2"         , ""    );
    String  msg_Loeschen      = MapUtil.evalTo_String  ( parameterMap, "MSG_LOESCHEN"          , ""    );

    String  projectdir  = SelroTiaProps.Instance().getProjectDir();

    int ii_type = 0;
    if      ( StringUtil.equals( i_ending, ".PM", false ) ) { ii_type = 4; }
    else if ( StringUtil.equals( i_ending, ".PK", false ) ) { ii_type = 1; }
    else if ( StringUtil.equals( i_ending, ".P" , false ) ) { ii_type = 0; }
    else if ( StringUtil.equals( i_ending, ".T" , false ) ) { ii_type = 2; }
    else if ( StringUtil.equals( i_ending, ".B" , false ) ) { ii_type = 3; }

    // The same capacity check as before copying, here with no files to add, has to pass before
    // anything is deleted.
    if ( SelroTiaUtil.Instance().hasFreeSlots( explorer, ii_type, 0 ) == false )
    {
      return false;
    }

    /**
     * Lese ausgewaehltes File.
     */
		TreePath selectedPath = explorer.getSelectionPath();
		if ( selectedPath == null ) { return false; }

		ExplorerTreeNode selectedNode = (ExplorerTreeNode) selectedPath.getLastPathComponent();
		if ( selectedNode == null ) { return false; }

		Object userObject = selectedNode.getUserObject();
    if ( ( userObject instanceof File ) == false ) { return false; }

		File file = (File) userObject;
		String oldName = file.getPath();

    String absoluteFilePath = File_Util.Instance().getCanonicalPath2( file, true, 1 );

    /**
     * Pruefe Dateiueberarbeitung.
     */
    if ( FileEditInfo.checkFileEditable( null, absoluteFilePath, false, false ) == false )
    {
      return false;
    }
    // The edit info is saved only after checkFileEditable accepted the file.
    FileEditInfo.saveInfo( absoluteFilePath );

    // pruefe schreibbar
    boolean isWritable = false;

    if ( File_Util.Instance().isFile( absoluteFilePath ) )
    {
      isWritable = File_Util.Instance().isWritableFile( absoluteFilePath );
    }
    else
    {
      isWritable = File_Util.Instance().isDirectoryPath( absoluteFilePath, true );
    }

    if ( isWritable == false )
    {
      return false;
    }

    file.getName();
    boolean isDirectory = file.isDirectory();

		String baseName = null;
    int type = -1;

    // The full path is used, so the builder cuts at "/<DIR>/": "/p/TEXTE/a/b.eyt" becomes "a/b",
    // the name shown in the confirmation.
    if ( StringUtil.equals( i_ending, ".PM", false ) )
    {
      baseName = SelroTiaUtil.Instance().buildProcessModelPath( oldName, null );
      type = SelroTiaUtil.typeProcessModel;
    }
    else if ( StringUtil.equals( i_ending, ".PK", false ) )
    {
      baseName = SelroTiaUtil.Instance().buildProcessChainPath( oldName, null );
      type = SelroTiaUtil.typeProcessChain;
    }
    else if ( StringUtil.equals( i_ending, ".P", false ) )
    {
      baseName = SelroTiaUtil.Instance().buildProcessPath( oldName, null );
      type = SelroTiaUtil.typeProcess;
    }
    else if ( StringUtil.equals( i_ending, ".T", false ) )
    {
      baseName = SelroTiaUtil.Instance().buildTextPath( oldName, null );
      type = SelroTiaUtil.typeText;
    }
    else if ( StringUtil.equals( i_ending, ".B", false ) )
    {
      baseName = SelroTiaUtil.Instance().buildImagePath( oldName, null );
      type = SelroTiaUtil.typeImage;
    }

    if ( ( baseName == null ) || ( baseName.length() < 1 ) )
    {
      return false;
    }

    {
      // Folders and files get different explanation texts; only answer 0 continues.
      String explainText          = msg_Loeschen0;
      if ( isDirectory )          { explainText = msg_Loeschen1; }

      String[] yesNoTexts         = new String[] { explainText , baseName };

      int answer = MessageDialogs.askConfirm( parentComp
                                             , null
                                             , null
                                             , 3
                                             , yesNoTexts
                                             );

      if ( answer != 0 )
      {
        return false;
      }
    }

    boolean result = true;
    Set dirFileList = new HashSet();

    // For a folder, the files are collected first, up to 32 levels deep; an error during the walk
    // is only printed and the deletion still runs. deleteDirectory then runs twice with a
    // different third flag, the second call only after the first succeeded.
    if ( isDirectory )
    {
      resultValueMap.put( "ISDIRDELETE", "T" );

      HashSet options = new HashSet();
      int depth   = 32;
      FileCollector fileCollector  = new FileCollector();
      Path startPath  = PathUtil.get( file.getPath() );

      try
      {
        // The files are collected before the folder is deleted, so that their frames can be
        // closed afterwards.
        Files.walkFileTree( startPath, options, depth, fileCollector );
      }
      catch ( IOException iox )
      {
        iox.printStackTrace();
      }

      dirFileList.addAll( fileCollector.files );

      result = File_Util.Instance().deleteDirectory( file, true, true, true, 1 );

      if ( result )
      {
        result = File_Util.Instance().deleteDirectory( file, true, false, true, 1 );
      }
      
      if ( result == false )
      {
        MessageDialogs.showError( parentComp
                                , msg_Loeschen2
                                , absoluteFilePath
                                );

        return false;
      }
    }
    else
    {
      // The referenced file is deleted first; if that fails an error is shown and the document is
      // kept.
      if ( isFileReftype )
      {
        ConfigHandler  configHandler = null;

        if ( StringUtil.equals( i_ending, ".B" , false ) ) { configHandler = new ImageDocument(); }

        if ( configHandler != null )
        {
          String bildPath       = file.getPath();
          String bildDirname    = file.getParent();
          String bildFilename   = configHandler.getValue( bildPath );
          String absBildPath    = ( bildDirname != null ? (bildDirname + "/" + bildFilename ) : bildFilename );

          File bildFile         = new File( absBildPath );

          if ( File_Util.Instance().deleteFile( bildFile, 1 ) == false )
          {
            String canonicalBildPath = File_Util.Instance().getCanonicalPath2( bildFile, true, 1 );

            MessageDialogs.showError( parentComp
                                    , msg_Loeschen
                                    , SelroTiaMsg.Instance().Get( "&error.Datei_kann_nicht_geloescht_werden" ) + ":"
                                    , canonicalBildPath
                                    );

            return false;
          } // if: delete.reffile

          absBildPath             = File_Util.Instance().getCanonicalPath2( bildFile, true, 0 );
          resultValueMap.put( "PATH2"         , absBildPath );
          resultValueMap.put( "DELETED.PATH2" , absBildPath );
        } // if: delete reffile
      }

      result = File_Util.Instance().deleteFile( file, 1 );

      // The exported model is deleted only after the file itself was deleted and when feature two
      // is enabled.
      if ( result && FeatureFlags.isFeatureTwo() ) { TurtleModelExporter.deleteModel( File_Util.Instance().getPathWithSeparators( file, false ) ); }
    }

    // After an error the trees are not rebuilt and the result map stays without PATH.
    if ( result == false )
    {
      MessageDialogs.showError( parentComp
                              , msg_Loeschen
                              , absoluteFilePath
                              );

      return false;
    }

    String rePaint = getTypeEnumName( type, "---" );
    if ( FileTreeTabbedPane.getInstance() != null )
    {
      FileTreeTabbedPane.getInstance().rebuildTrees( rePaint );
    }

		if ( result )
    {
      // Each deleted file is made relative to "<proj>/<DIR>", passed through the type's builder,
      // which cuts a leading "/" or "./" and ".eyt", and I_ENDING is appended to get the frame
      // key; for a folder the list collected before the deletion is used.
      String dirPath  = projectdir + "/" + dirName;
      File   dirFile  = new File( dirPath );
      Set xordnerList  = new HashSet();

      if ( isDirectory )
      {
        xordnerList.addAll( dirFileList );
      }
      else
      {
        xordnerList.add( file );
      }

      for ( File xfile : (Set<File>) xordnerList )
      {
        String relativePathname = File_Util.Instance().getRelativePath( dirFile, xfile );
        String frameName = null;

        if      ( StringUtil.equals( i_ending, ".PM", false ) ) { frameName = SelroTiaUtil.Instance().buildProcessModelPath( relativePathname, null ); }
        else if ( StringUtil.equals( i_ending, ".PK", false ) ) { frameName = SelroTiaUtil.Instance().buildProcessChainPath( relativePathname, null ); }
        else if ( StringUtil.equals( i_ending, ".P" , false ) ) { frameName = SelroTiaUtil.Instance().buildProcessPath     ( relativePathname, null ); }
        else if ( StringUtil.equals( i_ending, ".T" , false ) ) { frameName = SelroTiaUtil.Instance().buildTextPath        ( relativePathname, null ); }
        else if ( StringUtil.equals( i_ending, ".B" , false ) ) { frameName = SelroTiaUtil.Instance().buildImagePath       ( relativePathname, null ); }

        if ( frameName != null )
        {
          bildModell.closeFrameByKey( frameName + i_ending );
        }
      } // for

    }

    // Both keys hold the canonical path of the deleted file or folder.
    resultValueMap.put( "PATH", absoluteFilePath );
    resultValueMap.put( "DELETED.PATH", absoluteFilePath );

    return true;
  } // deleteFileFromExplorer()

  /**
   * Checks the configured project directory and titles any error dialog with the application name.
   */
  public boolean checkProjectStructure( Component parent )
  {
    String dir = SelroTiaProps.Instance().getProjectDir();
    String title = SelroTiaMsg.Instance().Get( "&AppName" );

    boolean ok = checkProjectDir( dir, parent, null, title );

    return ok;
  } // checkProjectStructure()

  /**
   * Tests cfg, PROZESSMODELLE, PROZESSKETTEN, PROZESSE, TEXTE and BILDER in this order and stops
   * at the first missing one, so later flags stay false. An empty dir returns false without a
   * dialog, and the error dialog appears only when a parent is given.
   */
  public boolean checkProjectDir( String dir
                             , Component parent
                             , String yesButtonText
                             , String title
                             )
  {
		if ( ( dir == null ) || ( dir.length() < 1 ) )
		{
      return false;
    }

		System.out.println( "SelroTiaUtil.checkProjectStructure: dir=" + dir );

		// Projekthauptverzeichnisse pruefen
		String baseDir = dir;

 		boolean cfgDir   = false;
 		boolean pmDir    = false;
    boolean pkDir    = false;
    boolean pDir     = false;
    boolean tDir     = false;
    boolean bDir     = false;

		cfgDir = checkDirExists( baseDir + "/cfg" );
		if ( cfgDir )
		{
			pmDir = checkDirExists( baseDir + "/PROZESSMODELLE" );
		}

		if ( pmDir )
		{
			pkDir = checkDirExists( baseDir + "/PROZESSKETTEN" );
		}

		if ( pkDir )
		{
			pDir = checkDirExists( baseDir + "/PROZESSE" );
		}

		if ( pDir )
		{
			tDir = checkDirExists( baseDir + "/TEXTE" );
		}

		if ( tDir )
		{
			bDir = checkDirExists( baseDir + "/BILDER" );
		}


		if ( cfgDir && pmDir && pkDir && pDir && tDir && bDir )
		{
      return true;
    }

    if ( parent != null )
    {
      // The button defaults are restored both before and after the dialog, so the OK text set here
      // applies only to this dialog.
      OptionPaneDefaults.restoreButtonDefaults();
      OptionPaneDefaults.setButtonText( "ok", yesButtonText );

      // Mode 0 gives the short error text, the path with system separators, and the list of main
      // directory names.
      String[] message = buildStructureErrorMessage( File_Util.Instance().convertFileSeparator( baseDir, true ), 0 );

      JOptionPane.showMessageDialog( parent, message, title, JOptionPane.ERROR_MESSAGE, null );

      OptionPaneDefaults.restoreButtonDefaults();
    }
		return false;
  } // checkProjectDir()

  /**
   * Mode 1 gives a five-line instruction header ending with the subdirectory label, and any other
   * mode a two-line error with the path; mainTypeDirNames is appended in both cases.
   */
  public static String[] buildStructureErrorMessage( String path
                                                   , int mode
                                                   )
  {
    String errorMessage[] = new String[]
                            { SelroTiaMsg.Instance().Get( "&error.Projektstruktur_ungueltig_oder_fehlend" )
                            , path
                            };

    if ( mode == 1 )
    {
      errorMessage = new String[]
                      { "1." + SelroTiaMsg.Instance().Get( "&Projektstruktur_anlegen" )
                      , "2." + SelroTiaMsg.Instance().Get( "&Standardkonfigurations_erstellen" )
                      , GuiMessages.getInstance().Get( "&Verzeichnis" ) + ":"
                      , path
                      , GuiMessages.getInstance().Get( "&Unterverzeichnisse" ) + ":"
                      };
    }

    errorMessage = ArrayUtil.toStringArray( ArrayUtil.concat( errorMessage, SelroTiaUtil.mainTypeDirNames ) );

    return errorMessage;
  } // buildStructureErrorMessage()

	/**
	 * In read-only mode a readable directory is enough; otherwise the path must pass
	 * isDirectoryPath with its flag set.
	 */
	private boolean checkDirExists( String dirName
	                              )
  {
    boolean exists = false;

    if ( SelroTia_Version_Mgr.Instance().isReadOnly() )
    {
      exists = File_Util.Instance().isReadableDirectory( dirName );
    }
    else
    {
      exists = File_Util.Instance().isDirectoryPath( dirName, true );
    }

    return exists;
  } // checkDirExists()

  /**
   * Judges a file only by its folder through isWritableDir; the file's own permissions are not
   * read.
   */
  public boolean isWritableFile( String absolutePath
                               )
  {
		if ( ( absolutePath == null ) || ( absolutePath.length() < 1 ) ) { return false; }
    String directoryPath = File_Util.Instance().getDirName( absolutePath );

    boolean isWritable = this.isWritableDir( directoryPath );

    return isWritable;
  } // isWritableFile()

  /**
   * Returns false for every path whose canonical form begins with one of the type directories of
   * allTypeDirNames, for example "<proj>/TEXTE/a", and true otherwise, such as "<proj>/other";
   * file system permissions are not checked. A path that cannot be resolved returns false.
   */
  public boolean isWritableDir( String absolutePath
                              )
  {
		if ( ( absolutePath == null ) || ( absolutePath.length() < 1 ) )
		{
      return false;
    }
    String canonicalPath = File_Util.Instance().resolveCanonicalPath( absolutePath, null, false, 1 );
    if ( canonicalPath == null ) { return false; }

    for ( String tmpDir : this.getAllTypeDirs( false ) )
    {
      boolean isRoDir = StringUtil.beginsWith( canonicalPath, tmpDir, true );

      if ( isRoDir )
      {
        return false;
      }
    } // for: tmpDir

    return true;
  } // isWritableDir()

  /**
   * The project directory gets exactly one trailing '/', so with project "/p" the path "/p/x" is
   * inside, while "/p2/x" and "/p" itself are not.
   */
  public boolean isInProject( String path
                            )
  {
    boolean ok = false;

 		if ( ( path == null ) || ( path.length() <= 0 ) )
 		{
      return ok;
    }

    String projectDir = SelroTiaProps.Instance().getProjectDir();

    if ( projectDir != null )
    {
      projectDir = StringUtil.stripTrailingChar( projectDir, '/' ) + "/";
      ok = StringUtil.beginsWith( File_Util.Instance().convertFileSeparator( path, false ), projectDir, true );
    }

    return ok;
  } // isInProject()

  /**
   * Exports may not be written into the project structure.
   */
  public boolean isExportPathAllowed( String path
                                    )
  {
    // A null or empty path is not inside the project, so it counts as allowed.
    return !isInProject( path );
  } // isExportPathAllowed()

  /**
   * Folders follow the same rule as files.
   */
  public boolean isExportDirAllowed( String dir
                                   )
  {
    return isExportPathAllowed( dir );
  } // isExportDirAllowed()

  /**
   * Like isInProject, but below the type's directory, such as "<proj>/TEXTE/"; an unknown type or
   * an empty path returns false.
   */
  public boolean isInTypeDir( String path
                            , int type
                            )
  {
    boolean ok = false;

 		if ( ( path == null ) || ( path.length() <= 0 ) )
 		{
      return ok;
    }

    String projectDir = SelroTiaProps.Instance().getProjectDir();

    if ( projectDir != null )
    {
      projectDir = StringUtil.stripTrailingChar( projectDir, '/' ) + "/";
      boolean isOk = true;

      switch ( type )
      {
        case typeProcessModel: projectDir += "PROZESSMODELLE/"; break;
        case typeProcessChain: projectDir += "PROZESSKETTEN/" ; break;
        case typeProcess     : projectDir += "PROZESSE/"      ; break;
        case typeText        : projectDir += "TEXTE/"         ; break;
        case typeImage       : projectDir += "BILDER/"        ; break;
        default              : isOk = false;
      }

      if ( isOk == false ) { return ok; }

      ok = StringUtil.beginsWith( File_Util.Instance().convertFileSeparator( path, false ), projectDir, true );
    }

    return ok;
  } // isInTypeDir()

  /**
   * Returns the canonical paths of the type directories in a case-insensitive set; without a
   * project directory they are built from ".".
   */
  public Set<String> getAllTypeDirs( boolean mainOnly
                                   )
  {
    String projectDir = SelroTiaProps.Instance().getProjectDir();
    if ( projectDir == null ) { projectDir = "."; }
    final String rootDir = projectDir;

    Set checkList = new CaseInsensitiveSet();

    // only the main type directories when mainOnly is set
    String[] names   = ( mainOnly ? SelroTiaUtil.mainTypeDirNames : SelroTiaUtil.allTypeDirNames );
    int      max     = ( names != null ? names.length : 0 );

    for ( int ii = 0; ii < max; ii++ )
    {
      String tmpName = names[ ii ];

      String tmpDir = rootDir + "/" + tmpName;
      tmpDir = File_Util.Instance().getCanonicalPath( tmpDir, false, 0 );
      checkList.add( tmpDir );
    } // for: ii

    return checkList;
  } // getAllTypeDirs()

  /**
   * path can be any folder: it returns true only when each of the seven main names exists as a
   * subdirectory of it, and false for null.
   */
  public static boolean hasAllMainDirs( Path path
                                      )
  {
    if ( path == null ) { return false; }

    int matchCount = 0;
    int maxCount   = SelroTiaUtil.mainTypeDirNames.length;

    for ( int ii = 0; ii < maxCount; ii++ )
    {
      String tmpName = SelroTiaUtil.mainTypeDirNames[ ii ];

      Path tmpPath = PathUtil.get( path.toString(), tmpName );
      if ( ( tmpPath != null ) && ( Files.isDirectory( tmpPath ) ) ) { matchCount++; }
    } // for: ii

    if ( matchCount == maxCount )
    {
      return true;
    }

    return false;
  } // hasAllMainDirs()

  /**
   * Returns the part of the canonical path before a type directory, so "/p/TEXTE/a.eyt" gives
   * "/p". The directories are tried in a fixed order and the first one found decides, so
   * "/p/TEXTE/PROZESSE/x" gives "/p/TEXTE"; a path without any of them returns defPath.
   */
  public String extractDirPrefix( String path
                                , String defPath
                                )
  {
		if ( ( path == null ) || ( path.length() <= 0 ) ) { return defPath; }

    path = File_Util.Instance().resolveCanonicalPath( path, null, false, 0 );
		if ( ( path == null ) || ( path.length() <= 0 ) ) { return defPath; }

    boolean ignoreCase = true;
    char pathSeparator = '/';

    int idx = -1;

    if ( idx < 0 ) { idx = StringUtil.findIndex( path, "/PROZESSE/"      , ignoreCase ); }
    if ( idx < 0 ) { idx = StringUtil.findIndex( path, "/PROZESSKETTEN/" , ignoreCase ); }
    if ( idx < 0 ) { idx = StringUtil.findIndex( path, "/PROZESSMODELLE/", ignoreCase ); }
    if ( idx < 0 ) { idx = StringUtil.findIndex( path, "/BILDER/"        , ignoreCase ); }
    if ( idx < 0 ) { idx = StringUtil.findIndex( path, "/TEXTE/"         , ignoreCase ); }

    if ( idx <= -1 )
    {
      return defPath;
    }

    String dirPrefix = StringUtil.substring( path, 0, idx );
    dirPrefix = StringUtil.stripTrailingChar( dirPrefix, pathSeparator );

    return dirPrefix;
  } // extractDirPrefix()

  /**
   * Defaults to the user's documents folder; a non-empty GENERATED.DOC.DIR in PROJECTPROPS
   * replaces it after its environment variables have been expanded.
   */
  public String getGeneratedDocDir( )
  {
    String home      = File_Util.Instance().getUserMyDocumentsDirectory();
    String configHome = SelroTiaProps.Instance().getString( "PROJECTPROPS", "GENERATED.DOC.DIR", null );

    if ( ( configHome != null ) && ( configHome.length() > 0 ) )
    {
      home = StringUtil.expandVariables( configHome, EnvironmentProperties.getInstance().getProperties( false ), "" );
    }

    return home;
  } // getGeneratedDocDir()

  /**
   * Returns null for empty or null input; unlike convertFromPropertyString, empty items are not
   * removed here.
   */
  public static final String[] splitPipeList( String pipeList )
  {
    String items[] = null;

    if ( ( pipeList != null ) && ( pipeList.length() > 0 ) )
    {
      items = StringUtil.split( pipeList, "|" );
    }

    return items;
  } // splitPipeList()

  /**
   * The key is the type-relative path, optionally prefixed with the localized type name, plus
   * ":<text>" when the value resolves to non-empty text; the pair holds that key and the text. For
   * "<proj>/TEXTE/a/b.eyt" with value "x" and useTypeDir off, the key is "a/b:x" and the second
   * element "x". An empty path returns def.
   */
  public static Pair<String,String> buildIdPropertyPair( String path
                                                       , Object value
                                                       , boolean  useTypeDir
                                                       , Pair<String,String> def
                                                       )
  {
    Pair<String,String> pair = def;
    if ( ( path == null ) || ( path.length() < 1 ) ) { return pair; }

    int type = SelroTiaUtil.detectTypeFromPath( path );

    String typeDir = SelroTiaUtil.Instance().getLocalizedTypeName( type, "" );
    if ( useTypeDir == false ) { typeDir = ""; }

    String key = SelroTiaUtil.Instance().buildPathForType( path, typeDir, type );

    String onlyValue = SelroTiaHelper.resolveText( value, null );
    if ( ( onlyValue != null ) && ( onlyValue.length() > 0 ) )
    {
      key = key + ":" + onlyValue;
    }

    pair = new Pair<String,String>( key, onlyValue );

    return pair;
  } // buildIdPropertyPair()

  /**
   * Returns null when any argument is null or the graph has no nodes; otherwise a list, possibly
   * empty, of nodes whose property equals propertyValue exactly and case-sensitively. Empty
   * property values are skipped, so an empty propertyValue matches no node.
   */
  public List findNodesWithProperty( Graph graph
                                   , String nodeProperty
                                   , String propertyValue
                                   )
  {
    List nodeList = null;

    if ( graph == null )
    {
      return nodeList;
    }

    if ( nodeProperty == null )
    {
      return nodeList;
    }

    if ( propertyValue == null )
    {
      return nodeList;
    }

    Collection nodes = graph.getNodes( );

    int size = ( nodes != null ? nodes.size( ) : 0 );
    if ( size < 1 ) { return nodeList; }

    List nodeListx = new ArrayList();
    nodeList = nodeListx;

    for ( Node node : (Collection<Node>) nodes )
    {
      Properties nodeProps = node.getNodeProps( );
      if ( nodeProps == null ) { continue; }

      String propValue = nodeProps.getProperty( nodeProperty, null );

      if ( ( propValue == null ) || ( propValue.length() < 1 ) ) { continue; }

      if ( propValue.equals( propertyValue ) )
      {
        nodeList.add( node );
      }

    } // for: node

    return nodeList;
  } // findNodesWithProperty()

  /**
   * Detects the type from the path and takes its icon; paths outside the type directories get
   * defIcon.
   */
  public Icon getIconForPath( String path
                            , Icon defIcon
                            )
  {
    Icon icon = defIcon;
    int  type = SelroTiaUtil.detectTypeFromPath( path );

    icon = getIconForType( type, defIcon );

    return icon;
  } // getIconForPath()

  /**
   * One ExploreIcons icon per document type; other codes, including -1, return defIcon.
   */
  public Icon getIconForType( int type
                            , Icon defIcon
                            )
  {
    Icon  icon   = defIcon;

    switch ( type )
    {
      case SelroTiaUtil.typeProcessModel: icon = ExploreIcons.pmIcon; break;
      case SelroTiaUtil.typeProcessChain: icon = ExploreIcons.pkIcon; break;
      case SelroTiaUtil.typeProcess     : icon = ExploreIcons.pIcon ; break;
      case SelroTiaUtil.typeText        : icon = ExploreIcons.tIcon ; break;
      case SelroTiaUtil.typeImage       : icon = ExploreIcons.bIcon ; break;
    }

    return icon;
  } // getIconForType()

  /**
   * Without a project directory the canonical current directory is used as the root; an unknown
   * type returns defValue.
   */
  public static String getTypeDirPath( int    vtype
                                     , String defValue
                                     )
  {
    String dirPath = defValue;

    String projectdir = SelroTiaProps.Instance().getProjectDir();

    if ( ( projectdir == null ) || ( projectdir.length() < 1 ) )
    {
      projectdir = File_Util.Instance().getCanonicalPath( ".", false, 0 );
    }

    if      ( vtype == typeProcessModel ) { dirPath = projectdir + "/PROZESSMODELLE"; }
    else if ( vtype == typeProcessChain ) { dirPath = projectdir + "/PROZESSKETTEN"; }
    else if ( vtype == typeProcess      ) { dirPath = projectdir + "/PROZESSE"; }
    else if ( vtype == typeText         ) { dirPath = projectdir + "/TEXTE"; }
    else if ( vtype == typeImage        ) { dirPath = projectdir + "/BILDER"; }
    else { return dirPath; }

    return dirPath;
  } // getTypeDirPath()

  /**
   * XML.AUTHOR may hold a single value or a list, in which case its first element is used; an
   * empty list is passed on as it is, and a missing entry or a null map returns defValue.
   */
  public static String getXmlAuthor( Map           propertyMap
                                   , String        defValue
                                   )
  {
    String result = defValue;

    if ( propertyMap == null )
    {
      return result;
    }

    Object obj    = propertyMap.get( "XML.AUTHOR" );
    if ( obj != null )
    {
      if ( obj instanceof List )
      {
        List propList = (List) obj;

        if ( propList.size() > 0 )
        {
          obj = propList.get( 0 );
        }
      } // List

      result = StringUtil.toString( obj, true, result );
    }

    return result;
  } // getXmlAuthor()

  /**
   * Strips "<projectDir>/" from the canonical path, so "/p/PROZESSE/a" becomes "PROZESSE/a"; a
   * path outside the project keeps its canonical form.
   */
  public static String getProjectRelativePath( String absolutePath
                                             )
  {
    String relativePath = absolutePath;
    if ( ( absolutePath == null ) || ( absolutePath.length() < 1 ) )
    {
      return relativePath;
    }
    absolutePath = File_Util.Instance().getCanonicalPath( absolutePath, false, 0 );
    String projectDir = SelroTiaProps.Instance().getProjectDir();

    relativePath = StringUtil.stripLeadingString( absolutePath, projectDir + "/", true );

    return relativePath;
  } // getProjectRelativePath()

  /**
   * Appends ".eyt" when missing, then splits at the first type directory that occurs, tested in a
   * fixed order, into the root with a trailing '/' and the rest starting with the directory name.
   * For example "/p/TEXTE/a/b" gives ["/p/", "TEXTE/a/b.eyt"]; a path without a type directory
   * gives null.
   */
  public static String[] splitAtTypeDir( String path
                                       )
  {
    String[] result = null;

		if ( ( path == null ) || ( path.length() < 1 ) )
		{
      return result;
    }

    path = File_Util.Instance().convertFileSeparator( path, false );
    if ( StringUtil.hasEnding( path, ".eyt", true ) == false )
    {
      path = path + ".eyt";
    }

    if ( path.contains( "/PROZESSMODELLE/" ) )
    {
      // String.split treats the separator as a regular expression, which these plain names
      // satisfy; only the first two pieces are used, so "/p/TEXTE/x/TEXTE/y" gives ["/p/",
      // "TEXTE/x"].
      String values[] = path.split( "/PROZESSMODELLE/" );
      int    max      = ( values != null ? values.length : 0 );

      if ( max > 1 )
      {
        result = new String[] { values[ 0 ] + "/", "PROZESSMODELLE/" + values[ 1 ] };
      }
    }
    else if ( path.contains( "/PROZESSKETTEN/" ) )
    {
      String values[] = path.split( "/PROZESSKETTEN/" );
      int    max      = ( values != null ? values.length : 0 );

      if ( max > 1 )
      {
        result = new String[] { values[ 0 ] + "/", "PROZESSKETTEN/" + values[ 1 ] };
      }
    }
    else if ( path.contains( "/PROZESSE/" ) )
    {
      String values[] = path.split( "/PROZESSE/" );
      int    max      = ( values != null ? values.length : 0 );

      if ( max > 1 )
      {
        result = new String[] { values[ 0 ] + "/", "PROZESSE/" + values[ 1 ] };
      }
    }
    else if ( path.contains( "/TEXTE/" ) )
    {
      String values[] = path.split( "/TEXTE/" );
      int    max      = ( values != null ? values.length : 0 );

      if ( max > 1 )
      {
        result = new String[] { values[ 0 ] + "/", "TEXTE/" + values[ 1 ] };
      }
    }
    else if ( path.contains( "/BILDER/" ) )
    {
      String values[] = path.split( "/BILDER/" );
      int    max      = ( values != null ? values.length : 0 );

      if ( max > 1 )
      {
        result = new String[] { values[ 0 ] + "/", "BILDER/" + values[ 1 ] };
      }
    }

    return result;
  } // splitAtTypeDir()

} // SelroTiaUtil
