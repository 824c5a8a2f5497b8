/*
 * Builds the HTML tooltip texts for diagram nodes and for whole graphs, plus helpers for loading
 * colour combos, merging map values into Properties and reading swimlane role text. getNodeTooltip
 * gathers sections: node text, the PK-at-open entry, the swimlane role via getSwimlaneRolleText,
 * the long-text abstract, the dwell time and the category entries. It separates them with <hr> and
 * then wraps the result in <html> and fits it to the tooltip width. getGraphTooltip applies the
 * same category rendering to graph properties. Both return null when the static tooltipsEnabled
 * switch is off or when no section yields text. Category values are pipe-separated lists shown
 * under an icon caption, and values marked as ids are resolved to display text through
 * IdProperty_Mgr.
 */
package selrotia.diag;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;

import app.gui.HtmlUtil;
import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import ts.gui.jconfigure.ColorComboBox;
import app.util.MessageBundle;
import app.util.NumberUtil;
import app.util.NumberUtil2;
import app.util.StringUtil;

import selrotia.ExploreIcons;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.HtmlText;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Abstract_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.kennzahl.Keza_Util;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.util.F2HintToolTip;
import selrotia.util.ProzessModell_Util;

public class EditUtil
{
    public static boolean NODE_INDICATOR_ENABLED = true;

    /**
     * The load flag and the cached icon for getTabIndicatorIcon; the flag is what guards the load,
     * not a null check on the icon.
     */
    private static boolean tabIndicatorIconLoaded = false;
    private static ImageIcon tabIndicatorIcon = null;

    /**
     * Row count handed to both ways of building a colour combo in readJPaintComboBox.
     */
    public static final int DEFAULT_ROWS = 30;

    /**
     * Resolved once when the class is initialised; both tooltip builders put this URL into the img
     * tag of every category caption.
     */
    private static String indicatorIconUrl = ImageMgr.Instance().getImageUrl("/selrotia/images/indicator003.gif", "");

    /**
     * Global switch: while false, getNodeTooltip and getGraphTooltip return null straight away
     * without reading the node or graph.
     */
    public static boolean tooltipsEnabled = true;
    
    /**
     * konstruieren
     *
     */
    private EditUtil()
    {
        super();
    }

    public static ImageIcon getTabIndicatorIcon()
    {
        // The flag is set before the load, so a null result from ImageMgr is cached as null and
        // the load is not retried on later calls.
        if(tabIndicatorIconLoaded == false)
        {
            tabIndicatorIconLoaded = true;
           
            tabIndicatorIcon = ImageMgr.Instance().getImageIcon("/selrotia/images/indicator003.gif");
        }
        return(tabIndicatorIcon);
    }

    /**
     * JPaintCombo einlesen
     *
     */
    public static ColorComboBox readJPaintComboBox(
        String strCfgKey, String defaultFarbname,
        ColorComboBox defaultFarbCombo, MessageBundle msgBundle
    )
    {
        System.out.println("EditUtil.read_JPaintComboBox(): " + strCfgKey);
        int rows = DEFAULT_ROWS;

        ColorComboBox combo = null;

        // First tries the stored combo configuration under <projectDir>/cfg for strCfgKey; a
        // non-null result ends the method there.
        String projectDir = SelroTiaProps.Instance().getProjectDir();
        combo =
            ColorComboBox.readComboBox(
                projectDir + "/cfg",
                true ,
                strCfgKey,
                rows,
                defaultFarbname,
                defaultFarbCombo,
                null
            );
        if(combo != null)
        {
            return combo;
        }

        // Fallback when no stored configuration was found: builds the combo from the default
        // colour name and combo, using the message bundle.
        combo =
            ColorComboBox.loadColorCombo(
                rows,
                defaultFarbname,
                defaultFarbCombo,
                msgBundle
            );
        return combo;
    }

    /**
     * MouseOver Text fuer einen Knoten lesen
     *
     */
    public static String getNodeTooltip(Graph graph, Node knoten)
    {
        // Returns null when tooltips are off or the node is null; otherwise the HTML text, or null
        // when no section produced anything.
        if(!tooltipsEnabled)
        {
            return(null);
        }
        if(knoten == null)
        {
            return(null);
        }

        // Missing node properties are replaced by an empty Properties so every later getProperty
        // call simply yields null.
        Properties propEntries = knoten.getNodeProps();
        if(propEntries == null)
        {
            propEntries = new Properties();
        }
        
        // Only real nodes get the dwell-time section and the category section below.
        boolean realNode = knoten.isRealNode();        

        int graphProz =
                SelroTiaUtil.detectGraphTypeFromGraph(graph, 0);
        // For process-model graphs with PM_KEZA_ENABLED the whole tooltip comes from
        // Keza_Util.buildDisplayHtml; every other section and the html wrapping at the end are
        // skipped.
        if(graphProz == SelroTiaUtil.typeProcessModel && Keza_Util.PM_KEZA_ENABLED)
        {
            String tooltip = Keza_Util.buildDisplayHtml(knoten);
            return(tooltip);
        }

        // Collects the sections in order; each section adds <hr> only when something is already in
        // the buffer, so the text never starts with a rule.
        StringBuilder ttText = new StringBuilder();

        // The node's plain text is shown only when the project property PM_DISPLAY_NODETEXT is
        // true (default false) and the graph is a process model.
        if(
            SelroTiaProps.Instance().getBooleanProperty(
                "PROJECTPROPS", "PM_DISPLAY_NODETEXT", false
            )
        &&
            graphProz == SelroTiaUtil.typeProcessModel
        )
        {
            String nodeText =
                Node_Util.getNodeTextAsPlainText(knoten, true, "", "");
            if(StringUtil.lengthOrDefaultTrimmed(nodeText, true, 0) > 0)
            {
                if(ttText.length() > 0)
                {
                    ttText.append("<hr>");
                }
                ttText.append(nodeText);
            }
        }
        
        // In process-model graphs the node's PK-at-open value is shown, prefixed with an icon
        // chosen by the node's type code.
        if(graphProz == SelroTiaUtil.typeProcessModel)
        {
            String pkAtOpen =
                ProzessModell_Util.getPkOpenOrDefaultOf(knoten, "");
            
            if(StringUtil.lengthOrDefaultTrimmed(pkAtOpen, true, 0) > 0)
            {
                if(ttText.length() > 0)
                {
                    ttText.append("<hr>");
                }        

                // The type code picks the icon: process model, process chain, process, text,
                // extern or project; any other code appends the value without an icon.
                int itemProz = ProzessModell_Util.getTypeCodeOf(knoten);
                
                if(itemProz == SelroTiaUtil.typeProcessModel)
                {
                    ttText.append(
                            "<img src=\"" +
                            ExploreIcons.pmUrl +
                            "\">" + "&nbsp;" +
                            pkAtOpen
                        );
                }
                else if(itemProz == SelroTiaUtil.typeProcessChain)
                {
                    ttText.append(
                        "<img src=\"" +
                        ExploreIcons.pkUrl +
                        "\">" + "&nbsp;" +
                        pkAtOpen
                    );
                }
                else if(itemProz == SelroTiaUtil.typeProcess)
                {
                    ttText.append(
                        "<img src=\"" +
                        ExploreIcons.pUrl +
                        "\">" + "&nbsp;" +
                        pkAtOpen
                    );
                }
                else if(itemProz == SelroTiaUtil.typeText)
                {
                    ttText.append(
                        "<img src=\"" +
                        ExploreIcons.tUrl +
                        "\">" + "&nbsp;" +
                        pkAtOpen
                    );
                }
                else if(itemProz == SelroTiaUtil.typeExtern)
                {
                    ttText.append(
                        "<img src=\"" +
                        ExploreIcons.prevNavUrl +
                        "\">" + "&nbsp;" +
                        pkAtOpen
                    );
                }
                else if(itemProz == SelroTiaUtil.typeEtProject)
                {
                    ttText.append(
                        "<img src=\"" +
                        ExploreIcons.projectUrl +
                        "\">" + "&nbsp;" +
                        pkAtOpen
                    );
                }
                else
                {
                    ttText.append(
                            pkAtOpen
                        );
                }
            }
        }       
        
        // Role text of the swimlane at the node's top-left corner; the null check also drops the
        // empty string returned when no swimlane text exists there.
        String rolleText =
            getSwimlaneRolleText(graph, knoten.getBoundsRef(), true);
        
        if(rolleText != null && rolleText.length() > 0)
        {
            if(ttText.length() > 0)
            {
                ttText.append("<hr>");
            }
            ttText.append(rolleText);
        }

        // NODE.LANGTEXT holds RTF; the plain-text conversion only tests whether there is any
        // content, while the displayed abstract is extracted from the RTF itself.
        String langtextRTF =
                propEntries.getProperty("NODE.LANGTEXT", null);
        String langtextPlain =
            RTF_Util.Instance().rtfToPlainText(langtextRTF);
        
        if(langtextPlain != null && langtextPlain.length() > 0)
        {
            String langAbstractHtml =
                HtmlText.extractText(langtextRTF, false, 0.6);
            
            if(langAbstractHtml != null && langAbstractHtml.length() > 0)
            {
                if(ttText.length() > 0)
                {
                    ttText.append("<hr>");
                }
                ttText.append(langAbstractHtml);
            }
        }
        
        // Dwell time needs both NODE.VWZ_VAL and NODE.VWZ_UNIT; if the value does not parse as a
        // number or the unit does not parse to a TimeUnit2, the entry is left out silently.
        if(realNode)
        {
            String seconds = propEntries.getProperty("NODE.VWZ_VAL", null);
            String unit = propEntries.getProperty("NODE.VWZ_UNIT", null);
            if(seconds != null && seconds.length() > 0 && unit != null && unit.length() > 0)
            {
                Double dblValue = NumberUtil.scanDouble(seconds, null);
                
                selrotia.barchart_in_table.TimeUnit2 timeUnit = selrotia.barchart_in_table.TimeUnit2.parse(unit);

                if(dblValue != null)
                {
                    if(timeUnit != null)
                    {
                        String dblValueFormatted =
                                NumberUtil2.formatNumber(selrotia.barchart_in_table.DurationInputPanel.format, dblValue, "");
                        
                        String text = SelroTiaMsg.Instance().Get("&Verweilzeit");
                        
                        // Entry reads as the localised label, the value formatted with the
                        // duration panel's format, and the unit label, e.g. label, ": ", formatted
                        // value, " ", unit label.
                        String entry =
                            text + 
                            ": " + dblValueFormatted +
                            " " + timeUnit.getLabel();
                        if(ttText.length() > 0)
                        {
                            ttText.append("<hr>");
                        }
                        ttText.append(entry);
                    }
                }
            }
        }

        int displayMode = 1;
        
        if(displayMode == 0)
        {
            int countEntries = 0;
            for(
                int zaehler = 0;
                zaehler < Abstract_Node.NODE_PROP_INI_NAMES.size();
                zaehler++
            )
            {
                String propName =
                    Abstract_Node.NODE_PROP_INI_NAMES.get(zaehler);
                String strValue = propEntries.getProperty(propName, null);
                if(strValue != null && strValue.length() > 0)
                {
                    String splits[] = StringUtil.split(strValue, "|");

                    if(splits != null)
                    {
                        for(int z2 = 0; z2 < splits.length; z2++)
                        {
                            ttText.append(splits[z2]);
                            ttText.append("<br>");
                            countEntries++;
                        }
                        ttText.append("<hr>");
                    }
                }
            }
        }

        // Category section for real nodes in two passes: the first collects, for every configured
        // node property with a non-empty value, a caption, the split values, the property's .ID
        // text and its name; the second renders them.
        if(realNode && displayMode == 1)
        {
            
            // strValue ist sogenannte qualifizierte Id fuer
            // VProzess, also plus type-info
            int indexVprozess = -1;

            StringBuilder entriesBuf = new StringBuilder();

            int countEntries = 0;

            int nodePropsCount = Abstract_Node.NODE_PROP_INI_NAMES.size();

            // Parallel lists indexed by entry number; categories maps the same number to the
            // property name, autoboxed as an Integer key.
            ArrayList displayNames =
                    new ArrayList(nodePropsCount);
            ArrayList displayValues =
                    new ArrayList(nodePropsCount);
            ArrayList textids =
                    new ArrayList(nodePropsCount);
            HashMap categories = new HashMap();
            for(
                int zaehler = 0;
                zaehler < nodePropsCount;
                zaehler++
            )
            {
                String propName =
                    Abstract_Node.NODE_PROP_INI_NAMES.get(zaehler);
                String propNameIdMember = propName + ".ID";
                String strValue = propEntries.getProperty(propName, null);
                String idText = propEntries.getProperty(propNameIdMember, null);

                if(strValue != null && strValue.length() > 0)
                {
                    // Values are pipe-separated lists; "A|B" becomes two values shown on separate
                    // lines under one caption.
                    String splits[] = StringUtil.split(strValue, "|");
                    if(splits != null && splits.length > 0)
                    {
                        StringBuilder caption =
                                new StringBuilder();
                        // Caption is the indicator icon followed by the localised category name
                        // looked up under propName + ".TXT".
                        String categoryDisplayName =
                                selrotia.CategoryMessages.getInstance().Get(propName + ".TXT");
                        caption.append("<img src=\"" +
                            indicatorIconUrl +
                            "\" alt=\"?\">" + "&nbsp;"
                        );

                        caption.append(categoryDisplayName);
                        caption.append("<br>");

                        displayNames.add(caption.toString());
                        displayValues.add(splits);
                        textids.add(idText);
                        
                        // Keyed by countEntries before it is incremented, so the key equals the
                        // index into the three lists; categories.get(z2) autoboxes z2 the same
                        // way.
                        categories.put(countEntries, propName);

                        if(StringUtil.equals(propName, "NODE.VPROZESS", false))
                        {
                            indexVprozess = countEntries;
                        }
                        countEntries++;
                    }
                }
            }
            
            // One IdProperty_Array is reused; setIdText reloads it for each entry so isTextIdAt
            // answers for the current category's .ID text.
            IdProperty_Array idArray = new IdProperty_Array();
            if(countEntries > 0)
            {
                for(int z2 = 0; z2 < countEntries; z2++)
                {
                    // Rules go between categories, never before the first one.
                    if(z2 > 0)
                    {
                        entriesBuf.append("<hr>");
                    }
                    
                    String dname = (String) displayNames.get(z2);
                    entriesBuf.append(dname);


                    String splits[] = (String [])displayValues.get(z2);
                    int valueCount =
                            (splits != null ? splits.length : 0);
                    
                    String idText = (String) textids.get(z2);
                    idArray.setIdText(idText);
                    
                    for(int zaehler = 0; zaehler < valueCount; zaehler++)
                    {
                        if(zaehler > 0)
                        {
                            entriesBuf.append("<br>");
                        }
                        
                        String splitValue = splits[zaehler];

                        
                        // Values whose position is marked as an id are turned into display text
                        // for this category; when no text is found the raw value is used, and both
                        // are HTML-escaped.
                        if(idArray.isTextIdAt(zaehler))
                        {
                            String categoryName =
                                    (String) categories.get(z2);
                            splitValue =
                                IdProperty_Mgr.Instance().getDisplayTextForID(
                                    "IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT",
                                    true,
                                    categoryName,
                                    splitValue
                                );
                            
                            if(splitValue == null)
                            {
                                splitValue =
                                    HtmlUtil.escapeHtml(splits[zaehler]);
                            }
                            else
                            {
                                splitValue =
                                    HtmlUtil.escapeHtml(splitValue);
                            }
                        }
                        
                        else
                        {
                            // VPROZESS values carry a type prefix: processes (when pUrl is set)
                            // and process chains get their icon and the stripped name; any other
                            // type is shown by the name derived from its full path.
                            if(z2 == indexVprozess)
                            {
                                boolean done = false;
                                int procMode =
                                    SelroTiaUtil.Instance().detectTypeFromVProzessText(
                                        splitValue, -1
                                    );
                                String strippedProz =
                                    SelroTiaUtil.Instance().stripTypeFromVProzessText(
                                        splitValue
                                    );
                                
                                if(procMode == SelroTiaUtil.typeProcess && ExploreIcons.pUrl != null)
                                {
                                    done = true;
                                    splitValue =
                                        "<img src=\"" + ExploreIcons.pUrl + "\">" + "&nbsp;" +
                                        strippedProz;
                                }
                                else if(procMode == SelroTiaUtil.typeProcessChain)
                                {
                                    done = true;
                                    splitValue =
                                            "<img src=\"" + ExploreIcons.pkUrl + "\">" + "&nbsp;" +
                                            strippedProz;
                                }
                                if(!done)
                                {
                                    String fullPath =
                                        SelroTiaUtil.Instance().getFullPathFromVProzessText(splitValue);
                                    splitValue = SelroTiaUtil.Instance().convertFullPathToName(fullPath, null);

                                }
                            }
                            else
                            {
                                // Plain values are HTML-escaped so characters like < in property
                                // text are shown literally.
                                splitValue = HtmlUtil.escapeHtml(splitValue);
                            }
                        }
                        
                        // Each value is wrapped to the tooltip's maximum width for the default
                        // tooltip font before it is appended.
                        splitValue = TSGuiUtil.wrapTextToWidth(splitValue, F2HintToolTip.defaultFont, HtmlText.maxWidth);
                        entriesBuf.append(splitValue);
                    }
                }

                // bereits Text vorhanden, dann <hr> davor
                if(entriesBuf.length() > 0)
                {
                    if(ttText.length() > 0)
                    {
                        entriesBuf.insert(0, "<hr>");
                    }
                    ttText.append(entriesBuf.toString());
                }
            }
        }

        if(displayMode == 3)
        {
            StringBuilder entriesBuf = new StringBuilder();

            String divBlockStart =
                "<div style=\"text-align:left;\"><ul style=\"list-style-type:none\">";
            entriesBuf.append(divBlockStart);

            for(
                int zaehler = 0;
                zaehler < Abstract_Node.NODE_PROP_INI_NAMES.size();
                zaehler++
            )
            {
                String propName =
                    Abstract_Node.NODE_PROP_INI_NAMES.get(zaehler);
                entriesBuf.append("<li>");
                entriesBuf.append(propName);

                String strValue = propEntries.getProperty(propName, null);

                if(strValue != null && strValue.length() > 0)
                {
                    String splits[] = StringUtil.split(strValue, "|");
                    if(splits != null)
                    {
                        entriesBuf.append(
                            "<div style=\"text-align:left;\"><ul style=\"list-style-type:none\">"
                        );

                        for(int z2 = 0; z2 < splits.length; z2++)
                        {
                            String splitValue = splits[z2];
                            entriesBuf.append("<li>");
                            entriesBuf.append(splitValue);
                            entriesBuf.append("</li>");
                        }
                        entriesBuf.append("</div></ul>");
                    }
                }
                entriesBuf.append("</li>");
            }

            if(entriesBuf.length() > divBlockStart.length())
            {
                entriesBuf.append("</div></ul>");

                String entries = entriesBuf.toString();
                ttText.append("<hr>");
                ttText.append(entries);
            }
        }

        String finalText = null;

        if(ttText.length() > 0)
        {
            // The snapshot is taken before the insert, so the <p> tests look at the collected
            // content, not at the added <html> tag.
            String ts = ttText.toString();
            String tmpStart = "<html>";
            // Adds <p> and </p> only where the content does not already provide them; e.g. "Role
            // A" becomes "<html><p>", LSEP, "Role A", LSEP, "</p></html>".
            if(!ts.startsWith("<p"))
            {
                tmpStart += "<p>";
            }
            ttText.insert(0, tmpStart + StringUtil.LSEP);

            String tmp = "</html>";
            if(!ts.endsWith("/p>"))
            {
                tmp = "</p>" + tmp;
            }

            ttText.append(StringUtil.LSEP + tmp);
            finalText = ttText.toString();

            // The final HTML is wrapped once more as a whole to the maximum tooltip width.
            finalText =
                    HtmlText.wrapHtmlToWidth(
                            finalText, F2HintToolTip.defaultFont, HtmlText.maxWidth
                        );
        }
        return(finalText);
    }

    /**
     * MouseOver Text fuer einen Graph lesen
     *
     */
    public static String getGraphTooltip(Graph graph)
    {
        // Returns null when tooltips are off, the graph is null, or no graph text and no category
        // entry is found.
        if(!tooltipsEnabled)
        {
            return(null);
        }
        if(graph == null)
        {
            return(null);
        }
        StringBuilder ttText = new StringBuilder();

        // strValue ist sogenannte qualifizierte Id fuer
        // VProzess, also plus type-info
        int indexVprozess = -1;

        StringBuilder entriesBuf = new StringBuilder();

        ArrayList displayNames =
                new ArrayList();
        ArrayList displayValues =
                new ArrayList();
        ArrayList textids =
                new ArrayList();
        HashMap categories = new HashMap();


        // Missing graph properties are replaced by an empty Properties so the lookups below just
        // yield null.
        Properties graphProps = graph.getGraphProps();
        if(graphProps == null)
        {
            graphProps = new Properties();
        }
        // Records that graph text was added, so a rule is placed before the category entries only
        // in that case.
        boolean addHr = false;
        // The graph's own text is shown first only when the project property
        // DisplayProzessTextInTooltip is true (default false).
        if(SelroTiaProps.Instance().getBooleanProperty("PROJECTPROPS", "DisplayProzessTextInTooltip", false))
        {
            String graphText = HtmlText.extractText(graphProps.getProperty("GRAPH.TEXT", null), false, null);
            if(graphText != null && graphText.length() > 0)
            {
                ttText.append(graphText);
                addHr = true;
            }
            
        }
        
        ArrayList props =  Diagram_Graph.GRAPH_PROP_INI_NAMES;
        // Prepared with this graph's properties before any isCategoryEnabled check in the loop
        // below.
        SelroTia_Graph_NZ.Instance().prepareGraphNZ(graphProps);

        int listSize = props.size();
        int countEntries = 0;
        for(int zaehler = 0; zaehler < listSize; zaehler++)
        {
            String category = (String)props.get(zaehler);

            // Disabled categories, missing or empty values and values that split into nothing are
            // skipped, so countEntries counts only categories that are shown.
            if(!SelroTia_Graph_NZ.Instance().isCategoryEnabled(category))
            {
                continue;
            }
            String propNameIdMember = category + ".ID";
            String strValue = graphProps.getProperty(category, null);
            String idText = graphProps.getProperty(propNameIdMember, null);
            if(strValue == null)
            {
                continue;
            }
            if(strValue.length() < 1)
            {
                continue;
            }
            String splits[] = StringUtil.split(strValue, "|");

            int valueCount =
                (splits != null ? splits.length : 0);

            if(valueCount < 1)
            {
                continue;
            }

            StringBuilder scaption =
                    new StringBuilder();
            // Caption is the indicator icon and the localised name looked up under category +
            // ".TXT", as in getNodeTooltip.
            String categoryDisplayName =
                    selrotia.CategoryMessages.getInstance().Get(category + ".TXT");
            scaption.append("<img src=\"" +
                indicatorIconUrl +
                "\" alt=\"?\">" + "&nbsp;"
            );

            scaption.append(categoryDisplayName);
            scaption.append("<br>");

            displayNames.add(scaption.toString());
            
            displayValues.add(splits);
            textids.add(idText);
            
            // Key equals the entry index used for the parallel lists; the map is read back with
            // the autoboxed loop index.
            categories.put(countEntries, category);
            
            if(StringUtil.equals(category, "GRAPH.VPROZESS", false))
            {
                indexVprozess = countEntries;
            }

            countEntries++;     // letzte Kategorie gefuellt
        }
        
        if(addHr && countEntries > 0)
        {
            entriesBuf.append("<hr>");
        }
        
        
        IdProperty_Array idArray = new IdProperty_Array();
        if(countEntries > 0)
        {
            for(int z2 = 0; z2 < countEntries; z2++)
            {
                if(z2 > 0)
                {
                    entriesBuf.append("<hr>");
                }
                
                String dname = (String) displayNames.get(z2);
                entriesBuf.append(dname);


                String splits[] = (String [])displayValues.get(z2);
                int valueCount =
                        (splits != null ? splits.length : 0);
                
                String idText = (String) textids.get(z2);
                idArray.setIdText(idText);
                
                for(int zaehler = 0; zaehler < valueCount; zaehler++)
                {
                    if(zaehler > 0)
                    {
                        entriesBuf.append("<br>");
                    }

                    String splitValue = splits[zaehler];
                    
                    // Id-marked values are resolved to display text for the category, falling back
                    // to the raw value; unlike getNodeTooltip, this text and plain values are
                    // appended without HTML escaping.
                    if(idArray.isTextIdAt(zaehler))
                    {
                        String categoryName =
                                (String) categories.get(z2);
                        splitValue =
                            IdProperty_Mgr.Instance().getDisplayTextForID(
                                "IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT",
                                true,
                                categoryName,
                                splitValue
                            );
                        if(splitValue == null)
                        {
                            splitValue = splits[zaehler];
                        }
                    }
                    else
                    {
                        // Same VPROZESS handling as for nodes: icon plus stripped name for
                        // processes and process chains, otherwise the name derived from the full
                        // path.
                        if(z2 == indexVprozess)
                        {
                            boolean done = false;
                            int procMode =
                                SelroTiaUtil.Instance().detectTypeFromVProzessText(
                                    splitValue, -1
                                );
                            String strippedProz =
                                SelroTiaUtil.Instance().stripTypeFromVProzessText(
                                    splitValue
                                );
                            if(procMode == SelroTiaUtil.typeProcess && ExploreIcons.pUrl != null)
                            {
                                done = true;
                                splitValue =
                                    "<img src=\"" + ExploreIcons.pUrl + "\">" + "&nbsp;" +
                                    strippedProz;
                            }
                            else if(procMode == SelroTiaUtil.typeProcessChain)
                            {
                                done = true;
                                splitValue =
                                       "<img src=\"" + ExploreIcons.pkUrl + "\">" + "&nbsp;" +
                                        strippedProz;
                            }
                            if(!done)
                            {
                                String fullPath =
                                    SelroTiaUtil.Instance().getFullPathFromVProzessText(splitValue);
                                splitValue = SelroTiaUtil.Instance().convertFullPathToName(fullPath, null);
                            }
                        }
                    }                       // nicht IdText
                    splitValue = TSGuiUtil.wrapTextToWidth(splitValue, F2HintToolTip.defaultFont, HtmlText.maxWidth);
                    entriesBuf.append(splitValue);
                }
            }
            
            ttText.append(entriesBuf.toString());
        }

        String finalText = null;
        if(ttText.length() > 0)
        {
            // Only <html> tags are added here, with no <p> block, before the width wrapping.
            ttText.insert(0, "<html>");
            ttText.append("</html>");
            finalText = ttText.toString();

            finalText =
                    HtmlText.wrapHtmlToWidth(
                            finalText, F2HintToolTip.defaultFont, HtmlText.maxWidth
                        );

        }
        return(finalText);
    }

    /**
     * Map-Werte filtern (Duplikate entfernen) und in Properties einfuegen
     *
     */
    public static void putMapIntoProperties(
        Map map, Properties props, boolean plain
    )
    {
        // Nothing happens when map or props is null; null or empty values are skipped, leaving any
        // existing entry in props for that key unchanged.
        if(map != null)
        {
            if(props != null)
            {
                StringBuilder buf = new StringBuilder();
                
                // str -> str
                HashSet duplicateSet = new HashSet();
                ArrayList keepList = new ArrayList();
                
                Iterator iter3 = map.keySet().iterator();
                while(iter3.hasNext())
                {
                    // Keys are cast to String, so a map with other key types fails with a
                    // ClassCastException.
                    String key = (String) iter3.next();
                    Object value = map.get(key);
                    
                    String strValue = StringUtil.toStringOrNull(value);
                    if(strValue != null && strValue.length() > 0)
                    {
                        // In plain mode the value's string form is stored unchanged.
                        if(plain)
                        {
                            props.setProperty(key, strValue);
                        }
                        else
                        {
                            // einzelne Inhalte splitten, Duplikate entfernen
                            // wieder zusammenfuegen
                            String splits[] = StringUtil.split(strValue, "|");
                            int valueCount =
                                (splits != null ? splits.length : 0);
                            if(valueCount > 0)
                            {
                                // The set and list are shared across keys and cleared per key, so
                                // duplicates are removed only within one value.
                                duplicateSet.clear();
                                keepList.clear();
                                
                                for(int zaehler = 0; zaehler < valueCount; zaehler++)
                                {
                                    String tmp = splits[zaehler];
                                    // Set.add returns false for a repeat, so only first
                                    // occurrences are kept in their order; "a|b|a|c" becomes
                                    // "a|b|c".
                                    if(duplicateSet.add(tmp))
                                    {
                                        keepList.add(tmp);
                                    }
                                }
                                int keepSize = keepList.size();
                                buf.setLength(0);
                                for(int zaehler = 0; zaehler < keepSize; zaehler++)
                                {
                                    strValue = (String) keepList.get(zaehler);
                                    buf.append(strValue);
                                    
                                    // Separator only between kept values, so no trailing "|" is
                                    // written.
                                    if(zaehler < keepSize - 1)
                                    {
                                        buf.append("|");
                                    }
                                }
                                strValue = buf.toString();
                            }
                            // When the split yields no values the original string is stored as it
                            // was.
                            props.setProperty(key, strValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * SwimlaneRollenText zu einem <BR>
     * KnotenBounds-Rectangle lesen
     * als Regel bezogen immer auf die linke obere Ecke
     */
    public static String getSwimlaneRolleText(
        Graph graph, Rectangle2D bounds, boolean leftEdgeMode
    )
    {
        // Both branches pass the top-left corner of the bounds; leftEdgeMode is only forwarded.
        // Returns null when graph or bounds is null.
        String rolleText = null;

        if(graph != null)
        {
            if(bounds != null)
            {
                if(leftEdgeMode)
                {
                    Point2D corner =
                        new Point2D.Double(bounds.getX(), bounds.getY());
                    rolleText =
                        getSwimlaneRolleTextAt(graph, corner, leftEdgeMode);
                }
                else
                {
                    rolleText =
                        getSwimlaneRolleTextAt(
                            graph, new Point2D.Double(bounds.getX(), bounds.getY()), leftEdgeMode
                        );
                }
            }
        }
        return(rolleText);
    }

    /**
     * SwimlaneRollenText lesen
     * als Regel bezogen immer auf die linke obere Ecke
     */
    public static String getSwimlaneRolleTextAt(
        Graph graph, Point2D cornerRef, boolean leftEdgeMode
    )
    {
        // Returns null when graph or point is null, and the empty string when the graph finds no
        // role text at the point, so callers can tell a skipped lookup from a missing role.
        String rolleText = null;
        if(graph != null)
        {
            if(cornerRef != null)
            {
                String s = 
                    graph != null
                    ?
                    graph.findSwimlaneRolleText( cornerRef, leftEdgeMode)
                    :
                    null;

                if(s != null)
                {
                    rolleText = s;
                }
                else
                {
                    rolleText = "";
                }
            }
        }
        return(rolleText);
    }
}
