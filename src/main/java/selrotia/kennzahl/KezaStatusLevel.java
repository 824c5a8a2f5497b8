/*
 * Nine status levels, each pairing an int level from -1 to 7 with a TrendArrowIcon and an HTML
 * snippet for that icon. The constructor stores both values and then calls initIcon. initIcon
 * builds the snippet from the constant's name, the icon size set in KEZA.DISP.PROPS and ImageMgr's
 * URL lookup.
 */
package selrotia.kennzahl;

import app.gui.ImageMgr;
import app.util.TsProperties;

import selrotia.SelroTiaProps;

public enum KezaStatusLevel
{
   TNOP(-1, TrendArrowIcon.ICON_UNKNOWN),

   T0(  0, TrendArrowIcon.ARROW_UP_BEST  ),
   T1(  1, TrendArrowIcon.ARROW_DOWN_RIGHT_ABOVE  ),
   T2( 2, TrendArrowIcon.ARROW_RIGHT_ORANGE  ),
   T3(  3, TrendArrowIcon.ARROW_DOWN_RIGHT_BELOW ),

   T4( 4, TrendArrowIcon.ARROW_DOWN_WORST  ),
   T5(  5, TrendArrowIcon.ARROW_UP_LEFT_BELOW  ),
   T6( 6 , TrendArrowIcon.ARROW_LEFT_ORANGE ),

   T7(  7, TrendArrowIcon.ARROW_UP_LEFT_ABOVE) ;

///////////////////////////////////////////////////////////////////////////////////

  private int level;
  private TrendArrowIcon kind;
  private String iconHtml;

  ///////////////////////////////////////////////////////////////////////////

  KezaStatusLevel(int iPar, TrendArrowIcon kPar)
  {
    level = iPar;
    kind = kPar;

    // This runs as each constant is created, so the icon size property is read while the enum
    // class initialises.
    initIcon(this);
  }
  ///////////////////////////////////////////////////////////////////////////

  public int getLevel() { return(level); }
  ///////////////////////////////////////////////////////////////////////////

  public TrendArrowIcon getKind() { return(kind); }
  ///////////////////////////////////////////////////////////////////////////

  public String getIconHtml() { return(iconHtml); }
  ///////////////////////////////////////////////////////////////////////////

  static void initIcon(KezaStatusLevel sl)
  {
    String name = sl.name();

    // TNOP shows a bare "?" and needs no image or property lookup.
    if (name.equals("TNOP")) { sl.iconHtml = "?"; return; }

    String relPath = "/selrotia/kennzahl/images/14x14/" + name + ".gif";

    String key = "KEZA.DISP.PROPS";
    TsProperties tsp = SelroTiaProps.Instance().getPropsFor(key);

    String sizeKey = "KEZA.DISPLAY.ICONSIZE";
    int iconSize  = tsp.getProperty(sizeKey, -1);

    // Only 14, 16 and 20 choose another folder; -1 (unset) or any other size keeps the 14x14 path.
    // For example, size 20 for T4 gives "/selrotia/kennzahl/images/20x20/T4.gif".
    if (iconSize == 14 || iconSize == 16 || iconSize == 20)
    {
      relPath = "/selrotia/kennzahl/images/" + iconSize + "x" + iconSize + "/" + name + ".gif";
    }

    String iconURL = ImageMgr.Instance().getImageUrl(
       relPath, "" );

    // Yields an img tag such as <img src="URL" alt="?">, with the URL that ImageMgr returned
    // placed in src.
    sl.iconHtml = "<img src=\"" + iconURL + "\" alt=\"" + "?" + "\">";
  }
  ///////////////////////////////////////////////////////////////////////////

  private static TrendResetListener iconCache = new TrendResetListener();
}
