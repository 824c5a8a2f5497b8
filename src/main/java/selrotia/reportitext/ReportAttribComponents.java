/*
 * Supplies custom Swing components and combo lists for a report parameter dialog, picked by
 * attribute name. createComponent builds header and image labels, which it registers with the
 * dialog, a detail-settings button whose panel and button it stores back on the dialog, and nested
 * AttributeComponents parsed from ini definitions; several names get null. getComboItems returns
 * fixed choice lists for format, page size, front flag and node sort mode.
 */
package selrotia.reportitext;

import java.awt.BorderLayout;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.ComponentUtil;
import app.gui.ImageMgr;
import app.gui.TSGuiUtil;
import ts.gui.attribcomp2.AttributeComponents;
import app.util.BooleanUtil;
import app.util.IOUtil;
import app.util.StringUtil;

import selrotia.CategoryMessages;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;

/**
 * Attributkomponenten für ReportParam
 */
class ReportAttribComponents extends AttributeComponents {
    /**
     * Dialog that receives the labels, the detail button and its settings panel.
     */
    final ReportParamDialogBase parameters;

    ReportAttribComponents( ReportParamDialogBase parameters) {
        this.parameters = parameters;
    }

    @Override
    public Object createComponent( String name, int attribType, int index) {
        // An empty or missing header text falls through the chain to the final return null.
        if( StringUtil.equals( name, "HEADER", true)) {
            String head = getLabelText( index, attribType);
            if( head != null && head.length() > 0) {
                JLabel label = new JLabel();
                label.setText( head);
                parameters.addLabel( label);
                return label;
            }
        }

        else if( StringUtil.equals( name, "FORMAT", true)) {
            return null;
        }
        else if( StringUtil.equals( name, "PAGESIZE", true)) {
            return null;
        }
        else if( StringUtil.equals( name, "NODE.SORTMODE", false)) {
            return null;
        }

        else if( StringUtil.equals( name, "FILENAME", true)) {
            return null;
        }
        else if( StringUtil.equals( name, "IMAGE", true)) {
            JLabel label = new JLabel();
            label.setIcon( ImageMgr.Instance().getImageIcon( "/selrotia/images/Report_gross.gif"));
            parameters.addLabel( label);

            return label;
        }

        // ProzessDetailOptions
        else if( StringUtil.startsWithOptionalCase( name, "ProzessDetailOptions", true)) {
            JPanel panel = new JPanel( new BorderLayout( 3, 1));

            boolean leadingAlfaKlammerMode = parameters.mode == SelroTiaUtil.typeProcess;
            // A name ending in ".PROZESS" forces this mode even when the dialog's mode is another
            // type.
            if( name.endsWith( ".PROZESS")) 
                leadingAlfaKlammerMode = true;

            JButton btn = ReportDetailSettingsPanel.createSettingsButton( SelroTiaUtil.convertTypeToTypeStr( parameters.mode, ""), leadingAlfaKlammerMode);
            // The settings panel comes from a client property on the button; options is
            // overwritten on each call, also with null.
            parameters.options = TSGuiUtil.getClientPropertyTyped( btn, "PROZESSREPORT_DETAIL_SETTINGS", ReportDetailSettingsPanel.class);
            // Without a settings panel the returned panel stays empty and textDetailButton keeps
            // its previous value.
            if( parameters.options != null) {
                parameters.textDetailButton = btn;
                String helpStr = btn.getToolTipText();

                // Tooltip text plus a colon as the label on the left, the button on the right.
                panel.add( ComponentUtil.createLabel( helpStr + ":", (String) null), BorderLayout.WEST);
                panel.add( parameters.textDetailButton, BorderLayout.EAST);
            }

            return panel;
        }

        // ProzessNode Options
        else if( StringUtil.startsWithOptionalCase( name, "ProzessNodeDetail01Options", true)) {
            AttributeComponents com = new AttributeComponents();
            com.setAcross( false);

            com.setCompact( true);

            String str = null;
            {
                String iniName = "selrotia.ReportParameter_ProzessNodeDetail01";

                // str is still null here, so the definition is always read through IOUtil.readText
                // from the reportitext ini path, named iniName plus ".ini".
                if( str == null) {
                    String pathName = "/selrotia/reportitext/ini";
                    String fileName = iniName +".ini";
                    str = IOUtil.Instance().readText( pathName, fileName, null, 1, false);
                }
                // The read text then passes through SelroTiaMsg.load before parsing.
                str = SelroTiaMsg.Instance().load( str);
            }

            Properties sharedContext = CategoryMessages.getInstance().toProperties();
            // Placeholders written as ~{key} are filled from the CategoryMessages properties
            // before parsing; a failed parse yields null instead of a partly built component.
            boolean boolOK = com.parseDefinition( CategoryMessages.getInstance().formatWithMapDelimiters( str, sharedContext, "", "~{", "}"));
            if( !boolOK) {
                com = null;
            }
            return com;
        }

        // ProzessImage Options
        else if( StringUtil.startsWithOptionalCase( name, "ProzessImageOptions", true)) {
            AttributeComponents com = new AttributeComponents();
            // Text after "ProzessImageOptions." becomes the key prefix, e.g.
            // "ProzessImageOptions.main" gives prefix "main.".
            String envKey = StringUtil.substringFrom( name, "ProzessImageOptions.".length());
            com.setKeyPrefix( envKey +".");
            com.setAcross( false);
            com.setCompact( true);

            String str = null;
            {
                String iniName = "selrotia.ReportParameter_ProzessImageOptions";

                // Same loading and placeholder steps as for the node options, but from the image
                // options ini.
                if( str == null) {
                    String pathName = "/selrotia/reportitext/ini";
                    String fileName = iniName +".ini";
                    str = IOUtil.Instance().readText( pathName, fileName, null, 1, false);
                }
                str = SelroTiaMsg.Instance().load( str);
            }

            Properties sharedContext = CategoryMessages.getInstance().toProperties();
            boolean boolOK = com.parseDefinition( CategoryMessages.getInstance().formatWithMapDelimiters( str, sharedContext, "", "~{", "}"));
            if( !boolOK) {
                com = null;
            }
            return com;
        }

        // Any other name, and an empty HEADER, yields null.
        return null;
    }

    /**
     * Abweichende Auswahl im Vektor für die einzelnen Reporttypen
     */
    @Override
    public Vector getComboItems( String name, int attribType, int index, Properties parentMap) {
        if( StringUtil.equals( name, "REPORT.FORMAT", true)) {
            Vector<String> v = new Vector<String>();
            v.add( "PDF");

            return v;
        }
        else if( StringUtil.equals( name, "REPORT.PAGESIZE", true)) {
            Vector<String> v = new Vector<String>();
            v.add( "A4");
            v.add( "A3");

            return v;
        }
        else if( StringUtil.equals( name, "REPORT.FRONT", true)) {
            Vector<String> v = new Vector<String>();
            // The front flag offers the localized false first, then true.
            v.add( BooleanUtil.localizedString( false));
            v.add( BooleanUtil.localizedString( true));

            return v;
        }
        else if( StringUtil.equals( name, "NODE.SORTMODE", true)) {
            Vector<String> v = new Vector<String>();
            v.add( "nach Verbindung");
            v.add( "nach PK Bezeichner");
            v.add( "links oben nach rechts unten");

            return v;
        }

        // Names not listed here get null.
        return null;
    }
}
