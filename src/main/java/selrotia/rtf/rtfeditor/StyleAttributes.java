/*
 * Converts text style between Swing attribute sets and JSON with the keys family, size, bold,
 * italic, underline, alignment and foreground. toJson reads an attribute set. fillDefaults and
 * applyToJson merge values into existing JSON through putStyleValues, which converts each value
 * before storing it. createAttributeSet and applyJsonToAttributes turn JSON back into
 * StyleConstants settings. Both toJson and putStyleValues store the family "Dialog" as
 * "SansSerif", and colors pass through ColorMgr as strings.
 */
package selrotia.rtf.rtfeditor;

import java.awt.Color;
import java.util.Enumeration;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.json.JSONObject;
import org.json.JSON_Util;

import app.gui.ColorMgr;
import app.util.BooleanUtil;
import app.util.NumberUtil;

import selrotia.rtf.RtfKitUtil;

public final class StyleAttributes
{
  /**
   * Fallback style that fillDefaults uses for any key the input lacks; it is parsed into
   * defaultStyle once, when the class loads.
   */
  public static String defaultStyleJson =
    "{\"alignment\":0,\"bold\":false,\"family\":\"SansSerif\",\"foreground\":\"BLACK\",\"italic\":false,\"size\":10,\"underline\":false}";

  private static JSONObject defaultStyle = 
      JSON_Util.createJSONObject(defaultStyleJson);

  /**
   * Returns an empty string for null attributes. With onlyStyles, only the seven style keys are
   * written. bold, italic, underline and foreground are always present, with false or "BLACK" as
   * fallback. family, size and alignment are left out when absent. Without onlyStyles, every
   * attribute is written under its lower-cased name.
   */
  public static String toJson(AttributeSet attributes, boolean onlyStyles)
  {
    String json = "";
		if (attributes == null)
				return json;
		JSONObject jobj = JSON_Util.createSortedJSONObject();
    if (onlyStyles == true)
      {
        Object family  = attributes.getAttribute(StyleConstants.FontFamily);
        Object size  = attributes.getAttribute(StyleConstants.FontSize);
        Object bold  = attributes.getAttribute(StyleConstants.Bold);
        Object italic  = attributes.getAttribute(StyleConstants.Italic);
        Object underline  = attributes.getAttribute(StyleConstants.Underline);
        Object foreground  = null;

        Object alignNP = null;
        AttributeSet elementAttr = attributes.getResolveParent();
        //alignment belongs to paragraph attributes, therefore,
        //resolve parent attributes
        if (elementAttr != null)
          alignNP = elementAttr.getAttribute(StyleConstants.Alignment);

        // When a resolve parent exists, only the parent's alignment is used, even if it is null,
        // and the set's own Alignment is ignored; without a parent the set's own value is read.
        Object alignment = elementAttr != null ? alignNP :
          attributes.getAttribute(StyleConstants.Alignment);

        foreground  = attributes.getAttribute(StyleConstants.Foreground);

        if (family != null)
          {
            if (family.toString().equals("Dialog"))
              family = "SansSerif";
            jobj.put("family", family);
          }
        
        if (size != null)
          jobj.put("size", size);

        jobj.put("bold", BooleanUtil.booleanValue(bold, false));
        jobj.put("italic", BooleanUtil.booleanValue(italic, false));
        jobj.put("underline", BooleanUtil.booleanValue(underline, false));

        if (alignment != null)
          jobj.put("alignment", NumberUtil.convertTo_int(alignment, 0));

        // Foreground must be a Color or null for this cast; null goes to ColorMgr, which is given
        // "BLACK" as the fallback.
        Object color = ColorMgr.Instance().toColorString((Color)foreground, "BLACK");
        
      		jobj.put("foreground", color);
      }
    else
      {
        Enumeration enum99 = attributes.getAttributeNames();
        for (;enum99.hasMoreElements();)
          {
            Object key = enum99.nextElement();
            Object value = attributes.getAttribute(key);
            String keyStr = key.toString().toLowerCase();
            // Nested attribute sets, such as a resolve parent stored as an attribute, are skipped
            // so the JSON stays flat.
            if (value instanceof AttributeSet == true)
              continue; //<==== skipped
            if (value instanceof Color == true)
              {
                // Colors are written as ColorMgr strings with an empty-string fallback; other
                // non-null values are written as they are.
                jobj.put(keyStr, ColorMgr.Instance().toColorString((Color)
                value, ""));
              }
            else if (value != null)
              jobj.put(keyStr, value);
          }  
      }
		json = jobj.toString();
		return json;
  }
  
  /**
   * Parses json, starting from an empty object when JSON_Util yields none. Each missing key is
   * filled from defaultStyle, and every value, old or new, goes through putStyleValues. Example:
   * '{"size":12}' keeps size 12 and gets family SansSerif and the other defaults.
   */
  public static String fillDefaults(String json)
  {
    String json2 = json;
    JSONObject jobj = JSON_Util.createJSONObject(json);
    if (jobj == null)
      jobj = new JSONObject();
    if (jobj != null)
      {
        String family = jobj.optString("family", null);
        family = family != null ? family : defaultStyle.optString("family", null);
        Object size = jobj.opt("size");
        // optString turns the default number into the string "10"; putStyleValues turns such
        // strings into an Integer or Boolean before storing, and drops any it cannot convert.
        size = size != null ? size : defaultStyle.optString("size", null);
        Object bold = jobj.opt("bold");
        bold = bold != null ? bold : defaultStyle.optString("bold", null);
        Object underline = jobj.opt("underline");
        underline = underline != null ? underline : defaultStyle.optString("underline", null);
        Object italic = jobj.opt("italic");
        italic = italic != null ? italic : defaultStyle.optString("italic", null);
        Object alignment = jobj.opt("alignment");
        alignment = alignment != null ? alignment : defaultStyle.optString("alignment", null);
        Object foreground = jobj.opt("foreground");
        foreground = foreground != null ? foreground : defaultStyle.optString("foreground", null);
        
        putStyleValues(
          jobj, family, size, bold, underline, italic, alignment,
          foreground);
        json2 = jobj.toString();
      }
    return json2;
  }
  
  /**
   * Returns json unchanged when it is null, empty or yields no JSON object. Otherwise only the
   * keys whose new values are non-null and convertible are overwritten.
   */
  public static String applyToJson(
    String json, String family, Object size, Object bold, Object underline,
    Object italic, Object alignment, Object foreground)
  {
    String json2 = json;
    JSONObject jobj = json == null || json.length() < 1 ? null : 
      JSON_Util.createJSONObject(json);
    if (jobj != null)
      {
        putStyleValues(
          jobj, family, size, bold, underline, italic, alignment,
          foreground);
        json2 = jobj.toString();
      }
    return json2;
  }
  
  /**
   * A null argument leaves its key untouched, as does an empty family. size and alignment must
   * convert to an Integer, the three flags to a Boolean, and foreground to a Color; otherwise that
   * key keeps its old value.
   */
  public static void putStyleValues(
    JSONObject jobj, String family, Object size, Object bold, Object underline,
    Object italic, Object alignment, Object foreground)
    
  {
    if (jobj == null)
      return;
    if (family != null && family.length() > 0)
      {
        if (family.toString().equals("Dialog"))
          family = "SansSerif";
        jobj.put("family", family);
      }
    
    if (size != null)
      {
        Integer isize = NumberUtil.convertTo_Integer(size, (Integer)null);
        if (isize != null)
          size = isize.intValue();
        else
          size = null;
      }
    if (size != null)
      jobj.put("size", size);
    
    if (bold != null)
      {
        Boolean bbold = BooleanUtil.parseBoolean(bold, (Boolean)null);
        if (bbold != null)
          bold = bbold.booleanValue();
        else
          bold = null;
      }
    if (italic != null)
      {
        Boolean bitalic = BooleanUtil.parseBoolean(italic, (Boolean)null);
        if (bitalic != null)
          italic = bitalic.booleanValue();
        else
          italic = null;
      }
    if (underline != null)
      {
        Boolean bunderline = BooleanUtil.parseBoolean(underline, (Boolean)null);
        if (bunderline != null)
          underline = bunderline.booleanValue();
        else
          underline = null;
      }
    if (bold != null)
      jobj.put("bold", ((Boolean)bold).booleanValue());

    if (italic != null)
      jobj.put("italic", ((Boolean)italic).booleanValue());

    if (underline != null)
      jobj.put("underline", ((Boolean)underline).booleanValue());
      
    if (alignment != null)
      {
        Integer ialign = NumberUtil.convertTo_Integer(alignment, (Integer)null);
        if (ialign != null)
          {
          	alignment = ialign.intValue(); 
            jobj.put("alignment", alignment);
          }
      }
    if (foreground != null)
      {
        // Parsing and then formatting again stores any accepted color spelling in ColorMgr's own
        // string form.
        Color fgColor = 
          ColorMgr.Instance().parse(foreground, (Color)null);
        
        if (fgColor != null)
          {
            foreground = 
              ColorMgr.Instance().toColorString(fgColor, "BLACK");
            jobj.put("foreground", foreground);
          }
      }
  }

  /**
   * Returns defValue for null or empty json. Otherwise it returns a new SimpleAttributeSet filled
   * by applyJsonToAttributes, which stays empty when the JSON has no usable keys.
   */
  public static AttributeSet createAttributeSet(
    JTextPane textPane, String json, AttributeSet defValue)
  {
    if (json == null || json.length() < 1)
      return defValue;
    MutableAttributeSet attributeSet = new SimpleAttributeSet();
    StyleAttributes.applyJsonToAttributes(textPane, attributeSet, json);
  	return attributeSet != null ? attributeSet : defValue;
  }
  
  /**
   * Keys are matched case-insensitively and unknown keys are ignored; each value is read in its
   * string form. Size goes through Integer.parseInt, so a value such as "10.5" throws
   * NumberFormatException.
   */
  public static void applyJsonToAttributes(
    JTextPane textPane, MutableAttributeSet attributes, String json)
  {
    if (json == null || json.length() < 1)
      return;
    JSONObject jobj = JSON_Util.createJSONObject(json);
    if (jobj == null)
      {
        return;
      }
    String names[] = JSONObject.getNames(jobj);
    int namel = names != null ? names.length : 0; 
    for (int i=0;i<namel;i++)
      {
        String key = names[i];
        if (key == null || key.length() < 1)
          continue;
        Object objo = jobj.opt(key);
        if (objo == null)
          continue;
        String value = objo.toString();
        key = key.toLowerCase();
        if (key.equals("size"))
          StyleConstants.setFontSize(
          	attributes, Integer.parseInt(value));
        else if (key.equals("family"))
          StyleConstants.setFontFamily(
            attributes, value);
        else if (key.equals("bold"))
          StyleConstants.setBold(
          	attributes, BooleanUtil.booleanValue(value, false));
        else if (key.equals("italic"))
          StyleConstants.setItalic(
            attributes, BooleanUtil.booleanValue(value, false));
        else if (key.equals("underline"))
          StyleConstants.setUnderline(
            attributes, BooleanUtil.booleanValue(value, false));
        else if (key.equals("alignment"))
          {
          	int align = NumberUtil.convertTo_int(value, 0);
            if (textPane != null)
              {
                MutableAttributeSet mattr = new SimpleAttributeSet();
                StyleConstants.setAlignment(
                  attributes, align);

                RtfKitUtil.setAttributesOnPane(textPane, mattr, false);
              }
            else
              StyleConstants.setAlignment(attributes, align);
          }
        else if (key.equals("foreground"))
          StyleConstants.setForeground(attributes,
                       ColorMgr.Instance().parse(value, Color.BLACK));
      }
  }  
}
