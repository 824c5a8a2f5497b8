package selrotia.diag.graph;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import app.gui.ColorMgr;
import app.util.BooleanUtil;
import app.util.NumberUtil;
import app.util.StringUtil;
import app.util.TsProperties;
import ts.util.ptypes.IntList;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

/**
 * Manage the user-defined color map for rolles in swimlane diagram variants.
 */
public class Graph_RolleColor_IdMapping
    implements ProjectChangeListener
{
    private TsProperties m_props = new TsProperties();

    private Map<String, Color> m_colorMap = new HashMap<String, Color>();

    private boolean m_initDone;

    private static Color m_nullColor = new Color(0);

    /**
     * Valid when a mapping file was found for the current project.
     */
    private boolean m_valid;

    private static Graph_RolleColor_IdMapping m_instance;



    public static Graph_RolleColor_IdMapping Instance()
    {
        if (m_instance == null)
        {
            m_instance = new Graph_RolleColor_IdMapping();
        }
        return m_instance;
    } //Instance()



    private Graph_RolleColor_IdMapping()
    {
        ProjectChangeMgr.Instance().registerProjectChangeListener(this);
    } //Graph_RolleColor_IdMapping()



    private void init()
    {
        String projDir, p;

        if (m_initDone) return;
        else
        {
            m_initDone = true;
        }

        projDir = SelroTiaProps.Instance().getProjectDir();

        // The mapping file sits under the project's cfg folder. A missing or empty file leaves
        // m_valid false.
        p = projDir + "/cfg/" + "GRAPH.ROLLECOLOR.IDMAPPING.ini";
        m_props.clear();
        m_props.load(p);
        m_valid = (m_props.size() > 0);

        // The cache is cleared so colors from the previous project's mapping are not reused.
        m_colorMap.clear();
    } //init()





    /**
     * @return  true when the mapping file contains entries
     */
    public boolean isValid()
    {
        init();
        return m_valid;
    }





    /**
     * Lookup color for rolle ID (property value) in the user-defined map.
     * 
     * @return  The mapped color, or null when there is none
     */
    public Color getColor(String rolleID)
    {
        Color ci = null;
        String hs;

        init();

        ci = m_colorMap.get(rolleID);
        if (ci == null)
        {
            // The key is the rolle ID. A missing entry or an unparsable color is cached as
            // m_nullColor, so later lookups skip the parse.
            hs = m_props.getProperty(rolleID, null);
            ci = ColorMgr.Instance().parse(hs, null);

            if (ci != null)
            {
                m_colorMap.put(rolleID, ci);
            }
            else
            {
                // m_nullColor is a private sentinel compared by identity. A mapped black color is
                // a different object and is still returned.
                m_colorMap.put(rolleID, m_nullColor);
            }
        }
        else if (ci == m_nullColor)
        {
            ci = null;
        }

        return ci;
    } //getColor()





    @Override
    public void projectChanged()
    {
        // Only marks the mapping stale. The file is reloaded lazily on the next isValid or
        // getColor call.
        m_initDone = false;
    } //projectChanged()




    /**
     * Fill the row height and row color lists of the given graph for the given number of rolles.
     * Heights are limited to the allowed range. Colors are taken from ROWCOLORS when
     * ROWCOLORS.PRIV allows it (default), else from the rolle color mapping.
     */
    void evalRowColors(Abstract_Graph g, int rolles)
    {
        int row, rowHeight;
        Properties props;
        String[] hsa, hca, csa;
        String hs, rolle;
        List<String> props1;
        String rowHeights, rowColors, rowColorsPriv;
        IntList rowHeightList;
        List<Color> rowColorList;
        boolean bv;
        Color foreColor = null;

        if (g == null)
        {
            return;
        }

        props = g.getGraphProps();
        if (props == null) return;

        props1 = g.getRolleList();
        rowHeightList = g.getRowHeightList();
        rowColorList = g.getRowColorList();
        // Both lists are rebuilt from scratch, one entry per rolle. They end with exactly 'rolles'
        // entries.
        rowHeightList.clear();
        rowColorList.clear();

        rowHeights = props.getProperty("ROWHEIGHTS", "");
        hsa = StringUtil.split(rowHeights, "|");

        rowColors = props.getProperty("ROWCOLORS", "");
        hca = StringUtil.split(rowColors, "|");

        rowColorsPriv = props.getProperty("ROWCOLORS.PRIV", "");
        csa = StringUtil.split(rowColorsPriv, "|");

        for (row=0; row<rolles; row++)
        {
            // A missing or non-numeric height falls back to INITIAL_ROWHEIGHT. Every height,
            // including that default, is then clamped to the range from ROLLE_MINROWHEIGHT to
            // ROLLE_MAXROWHEIGHT.
            rowHeight = NumberUtil.convertTo_int(StringUtil.getElementChecked(hsa, row, null), -1);
            if (rowHeight < 0)
            {
                rowHeight = Abstract_Graph.INITIAL_ROWHEIGHT;
            }
            if (rowHeight < Abstract_Graph.ROLLE_MINROWHEIGHT) rowHeight = Abstract_Graph.ROLLE_MINROWHEIGHT;
            if (rowHeight > Abstract_Graph.ROLLE_MAXROWHEIGHT) rowHeight = Abstract_Graph.ROLLE_MAXROWHEIGHT;
            rowHeightList.add(rowHeight);

            // A missing PRIV flag counts as true, so the row uses ROWCOLORS. An unparsable or
            // missing ROWCOLORS entry adds a null color.
            bv = BooleanUtil.booleanValue(StringUtil.getElementChecked(csa, row, null), true);
            if (bv)
            {
                hs = StringUtil.getElementChecked(hca, row, null);
                foreColor = ColorMgr.Instance().parse(hs, null);
            }
            else
            {
                // Reached only when PRIV is false for this row. It assumes the rolle list has at
                // least 'rolles' entries.
                rolle = props1.get(row);
                foreColor = getColor(rolle);
            }

            rowColorList.add(foreColor);
        } // for rows

    } //evalRowColors()


} //Graph_RolleColor_IdMapping
