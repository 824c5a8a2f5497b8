package app.gui;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import ts.gui.filechooser.FileChooserBase;
import ts.gui.window.WindowUtil;
import app.util.BooleanUtil;
import app.util.EncodeUtil;
import app.util.File_Util;
import app.util.StringUtil;

/**
 * The ComponentValueUtil supports certain collections for efficient access on JComponents.
 * 
 */
public class ComponentValueUtil
{
    /**
     * Shared by every caller; the first chooser created fills it from its own current directory,
     * and it is the fallback when no readable directory is given.
     */
    private static String lastDirectory = null;
    /**
     * One chooser per window, reused across calls so it keeps its state; entries are never
     * removed.
     */
    private static Map<Window,FileChooserBase> dialogsByWindow = new HashMap();
    
    /**
     * Reset to false at the start of every chooseDocument call and set only when the dialog
     * was closed with OK.
     */
    public static boolean approved = false;

    /**
     * Sets the specified value to the specified component, if supported.
     * @param component the component
     * @param value the text, maybe null
     * @return true, if a value was set, false otherwise.
     */
    public static boolean setComponentValue( JComponent component, Object value )
    {
        boolean cDone = false;
        if( component == null )
            return cDone;
        // Text components get the value as a string with null mapped to ""; buttons get it as a
        // boolean with false as default; any other component is left alone and reported as not
        // set.
        if( component instanceof JTextComponent )
        {
            JTextComponent textComponent = (JTextComponent)component;
            textComponent.setText( StringUtil.asString(value, "") );
            // Without this a long value would be shown scrolled to its end.
            textComponent.setCaretPosition(0); // move cursor to start
            cDone = true;
        }
        else if( component instanceof AbstractButton )
        {
            ((AbstractButton)component).setSelected( BooleanUtil.booleanValue(value,false) );
            cDone = true;
        }
        return cDone;
    }
    /**
     * Sets the values for the specified
     * map of components to the corresponding values
     * specified by the map of values.
     * @param components a Map of key/JComponent pairs
     * @param values a Map of key/Object pairs
     * @return the number of successfully applied values
     */
    public static int applyValues( Map<String, JComponent> components, Map values )
    {
        int count = 0;
        if (components == null)
        {
            return count;
        }

        // A null map is replaced by an empty one so every component still gets set, text fields to
        // "" and buttons to unselected.
        if (values == null)
        {
            values = (values = new HashMap());
        }

        for (String key : components.keySet())
        {
            JComponent component = components.get( key );
            if( component == null )
                continue;
            // Only components that setComponentValue supports are counted, so the result can be
            // lower than the number of non-null components.
            if( setComponentValue( component, values.get( key ) ) )
                ++count;
        }

        return count;
    }

    /**
     * Returns a map with all text values (as Strings) 
     * for the components in the specified map.
     * @param components a Map of key/JComponent pairs
     * @return a Map of key/String pairs
     */
    public static Map<String, String> getValues( Map<String, JComponent> components )
    {
        Map result = new HashMap();
        if( components == null )
            return result;

        for (String key : components.keySet())
        {
            JComponent component = components.get( key );
            if( component == null )
                continue;
                
            // get text
            result.put( key,  StringUtil.asString((Object)getComponentValue( component, null ), "") );
        }

        return result;
    }

    /**
     * Returns the text in the component specified on
     * success, or the default value in all other cases.
     * @param component
     * @param deflt valuse to be returned if, e.g., component is null
     * @return the result
     */
    public static String getComponentValue(JComponent component, String deflt )
    {
        String cResult = deflt;

        if(component== null )
        {
            return cResult;
        }
        
        // Buttons report their selection as a boolean string; any other component type returns the
        // default unchanged.
        if( component instanceof JTextComponent)
        {
            final JTextComponent jTextComponent = (JTextComponent) component;
			String cText = jTextComponent.getText();
            cResult = cText;
        }
        else if( component instanceof AbstractButton  )
        {
            final AbstractButton   AbstractButton = (AbstractButton) component;
            boolean selected = AbstractButton.isSelected();
            cResult = BooleanUtil.toString( selected );
        }
        
        
        return cResult;
    }

    /** Returns the text in the component specified, or a default value.
     * @param bEncode true, if the result shall be encoded
     * @param component the component
     * @param deflt the value to be returned, if the component is null
     * @return the result
     * @description
     * Returns the text in the component specified, optionally encoded, 
     * or the default value if the component is null.
     */
    public static String getTextValue( JTextComponent component, boolean bEncode, String deflt )
    {
        String cResult = deflt;
        if( component == null )
            return cResult;
        String cText = component.getText();
        // On encoding failure the result is "", not deflt; deflt is returned only for a null
        // component.
        cResult = ( bEncode ? EncodeUtil.encodeOrDefault(cText, "") : cText);
        return cResult;
    }

    /** Sets the text in the component specified.
     * @param bDecode true, if the given text shall be decoded 
     * @param component the component
     * @param cText the message
     * @description
     * Sets the text in the component specified.
     */
    public static void setTextValue( JTextComponent component, boolean bDecode, String cText )
    {
        if( component == null )
            return;
        // A value that cannot be decoded is replaced by "", clearing the component.
        if( bDecode )
            cText = EncodeUtil.decodeOrDefault(cText, "");
        component.setText( cText );
    }

    /**
     * Short for setEnabled(true|false) for all
     * components in the specified map.
     * @param components a Map of key/JComponent pairs
     * @param value the new enablement for the components
     * @return the number of changed components
     */
    public static int setEnabledAll( Map<String, JComponent> components, boolean value)
    {
        int count = 0;
        if (components == null)
        {
            return count;
        }
        for (String key : components.keySet())
        {
            JComponent component = components.get( key );
            if( component == null )
                continue;
            component.setEnabled( value );
            ++count;
        }
        return count;
    }

    /**
     * Returns the selected path only when it exists and is readable; otherwise deflt. The given
     * directory is used only if it exists and is readable, and only then is fileName prefilled.
     */
    public static String chooseDocument(JComponent component,String directory, String fileName, String deflt)
    {
        approved=false;
        String cResult = deflt;
        final Window window = WindowUtil.getWindow( component );
        FileChooserBase dialog = dialogsByWindow.get( window );
        if( dialog == null )
        {
            // The dialog is built once here, before lastDirectory is read from it, so the first
            // shown directory becomes the shared fallback.
            dialog = new FileChooserBase(true);
            dialog.setDialogType( 0 );
            dialog.showDialog((Component)window);
            if( lastDirectory == null )
            {
                lastDirectory = dialog.getCurrentDirectoryPath();
            }
            dialogsByWindow.put( window, dialog );
        }
        dialog.setDialogTitle(GuiMessages.getInstance().Get("&Auswahl"));
        // Selection and file name are cleared so a choice from an earlier call on the same window
        // is not returned again.
        dialog.setSelectedFile(null);
        dialog.setFileNameText("");
        boolean directorySet = false;
        if( directory != null && directory.length() > 0 )
        {
            File file = new File( directory );
            boolean check = file.exists() && file.canRead();
            System.out.println( "chooseDokument directory=" + directory + " : " + check );
			if( check)
            {
                dialog.setCurrentDirectory( directory );
                dialog.setFileNameText(fileName);
                directorySet = true;
            }
        }
        // fall back to the last known directory
        if( !directorySet )
        {
            dialog.setCurrentDirectory(lastDirectory);
        }

        dialog.rescan();
        // approved reflects checkValidity alone; the returned path depends further on the file
        // check.
        if( dialog.checkValidity() )
            approved=true;
        if( dialog.checkValidity() )
        {
            String cPath = dialog.getSelectedFilePath();
            if( cPath != null && cPath.length() > 0 )
            {
                File file = new File( cPath );
                boolean okK = file.exists() && file.canRead();
                if( okK)
                {
                    cResult = cPath;
                }
            }
        }

        return cResult;
    }

    public static String getDocumentText(DocumentEvent event, String deflt)
    {
        String cResult = deflt;
        if( event == null )
            return cResult;
        Document doc = event.getDocument();
        if( doc  == null )
            return cResult;

        String cText = null;
        try
        {
            // On BadLocationException cText stays null and deflt is returned; otherwise the result
            // is trimmed, so whitespace-only text gives "".
            cText = doc.getText(0, doc.getLength() );
        }
        catch (BadLocationException e)  {      }
        if( cText != null )
        {
            cText = cText.trim();
            cResult = cText;
        }
        return cResult;
    }
    
    /**
     * For components whose client property ADJUSTDIRNAME is "T", moves the directory part of the
     * value into directories and shows only the base name. Example: "docs/a.txt" stores "docs" and
     * shows "a.txt". Values with no directory or "." are left as they are.
     */
    public static void splitDirectoryNames(Map<String, JComponent> components, Map<String,String> directories, Map values)
    {
        if( components == null )
            return;
        if( directories == null )
            return;
        
        if( values == null )  // not really necessary, but on safe side...
            return;

        for (String key : components.keySet())
        {
        	int ianz = 0;
            JComponent component = components.get( key );
            if( component == null )
                continue;
            String cFix = TSGuiUtil.getClientPropertyString(component, "ADJUSTDIRNAME", (String)null);
            if( cFix != null && cFix.equals("T") )
            {
                String cText = StringUtil.asString( values.get( key ), "" );
                String cPrefix = File_Util.Instance().getDirName( cText );
                String cLong = File_Util.Instance().getBaseName2( cText );
                
                // move dirname
                if( cPrefix != null && cPrefix.length() > 0 && ! ".".equals(cPrefix) )
                {
                	directories.put( key, cPrefix );
                	TSGuiUtil.setTextOf( component, cLong );
                }
            }
        }
    }
    
    /**
     * 
     * @param components the components 
     * @param directories the map with directories
     * @param directoryNames the target map with joined names
     */
    public static void joinDirectoryNames(Map<String, JComponent> components, Map<String,String> directories, Map directoryNames)
    {
        if( components == null )
            return;
        if( directories == null )
            return;
        
        if( directoryNames == null )  // not really necessary, but on safe side...
            return;

        // Reverses splitDirectoryNames: prefixes the stored directory with the platform separator,
        // e.g. "docs" and "a.txt" give "docs/a.txt" on Unix. Without a stored directory the
        // trimmed text is used alone.
        for (String key : components.keySet())
        {
        	int ianz = 0;
            JComponent component = components.get( key );
            if( component == null )
                continue;
            String cFix = TSGuiUtil.getClientPropertyString(component, "ADJUSTDIRNAME", (String)null);
            if( cFix != null && cFix.equals("T") )
            {
                String cText = StringUtil.trim(getComponentValue(component, "" ));
                String cResult = cText;
                String cPrefix = directories.get( key );
                if( cPrefix != null && cPrefix.length() > 0 )
                {
                	cResult = cPrefix + File.separator + cText;
                }
                directoryNames.put( key, cResult );
            }
        }
    }
}
