package app.gui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.util.EmptyIterator;
import app.util.PropertyStore;
import app.util.TsProperties;
import ts.util.inifile.TSIniFile;

/** 
 * The pool of all TSAttributeSets.
 * Attributes are mapped by name <-> TSAttributeSet.
 * 
 */
public class PropertySetRegistry
{
    /**
     * Returned for every lookup while no ini file is set, so all stores then share this one
     * object.
     */
    private static final TsProperties defaultProperties = new TsProperties();
    
    private HashMap<String, PropertyStore> registry = new HashMap();
    
    private TSIniFile iniFile;

    /**
     * Lazily created without synchronization.
     */
    private static PropertySetRegistry instance = null;

    /**
     * @return single instance of the PropertySetRegistry.
     */
    public static PropertySetRegistry getInstance()
    {
        if( instance == null )
        {
            instance = new PropertySetRegistry();
        }
        return instance;
    }

    /**
     * Constructor.
     */
    private PropertySetRegistry()
    {
    }
    
    public void setIniFile(TSIniFile iniFile)
    {
        this.iniFile = iniFile;
    }
    
    /**
     * Updates the properties for the specified property store
     * from the existing ini file, if the propertystore's name
     * matches a section name in the ini file.
     * @param store the property store to be updated
     * @return if both name and a properties object could be found in the ini file.
     */
    public boolean attachProperties( PropertyStore store)
    {
        boolean cDone = false;
        if( null == store )
            return cDone;

        final TsProperties props;
        final String cSet = store.getName2();
        // An empty or null store name leaves the store unchanged and returns false.
        if( cSet != null && cSet.length() > 0 )
        {
            if (iniFile != null)
                props = iniFile.getSectionProperties(cSet);
            else
                props = defaultProperties;

            // With no ini file, the shared default properties are attached and this returns true
            // for any non-empty name.
            if( props != null )
            {
                store.setProperties( props );
                cDone = true;
            }
        }
        return cDone;
    }

    /**
     * Gets the properties for the specified property store
     * from the existing ini file, if the propertystore's name
     * matches a section name in the ini file.
     * @param name the name of the properties
     * @return the properties, null if not found
     */
    public TsProperties getProperties(String name)
    {
        TsProperties cResult = null;
        final TsProperties props;
        final String cSet = name;
        if( cSet != null && cSet.length() > 0 )
        {
            // Without an ini file this returns the shared default properties for every non-empty
            // name, never null.
            if(iniFile != null)
                props = iniFile.getSectionProperties(cSet);
            else
                props = defaultProperties;

            if( props != null )
            {
                cResult = props;
            }
        }
        return cResult;
    }
    
    /**
     * Returns the registered TSAttributeSet.
     * @param key the name
     * @return the set, null if not registered
     */
    public PropertyStore getRegistered(String key)
    {
        PropertyStore cResult = null;
        
        if( key != null && key.length() > 0 )
        {
            Object value = registry.get(key );
            cResult = (PropertyStore)value;
        }
        
        return cResult;
    }
    
    /**
     * Adds (registers) a TSAttributeSet.
     * @param key the name
     * @param tsAttributeSet the value
     * @return the key, null if nothing was registered
     */
    public String register( String key, PropertyStore tsAttributeSet )
    {
        String cResult = null;
        
        if( key != null && key.length() > 0 && tsAttributeSet != null)
        {
            // An existing registration under the same key is replaced; only a console note is
            // printed.
            final Object prev = registry.put(key, tsAttributeSet );
            cResult = key;
            if( prev != null )
                System.out.println( "Info: key_was_registered_is_now_overwritten: key=" + key );
        }
        
        return cResult;
    }

    /**
     * Removes (unregisters) a TSAttributeSet.
     * @param tsAttributeSet the      TSAttributeSet
     * @return the removed set, null if not registered
     */
    public PropertyStore unregister( PropertyStore tsAttributeSet )
    {
        PropertyStore cResult = null;
        
        if( registry != null )
        {
            // Matches by identity and removes only the first key found, so the same store
            // registered under several keys keeps its other keys.
            for( Iterator<Map.Entry<String, PropertyStore>> iter=registry.entrySet().iterator(); iter.hasNext()  ; )
            {
                Map.Entry<String, PropertyStore> entry = iter.next();
                if( entry.getValue() == tsAttributeSet )
                {
                    final Object key = entry.getKey();
                    // Safe only because the loop exits right after this removal; continuing to
                    // iterate after removing through the map would fail.
                    registry.remove(key );
                    cResult = tsAttributeSet;
                    // done, deleted
                    break;
                }
            }
        }
        
        return cResult;
    }

    /**
     * Clears the registry.
     */
    public void clear()
    {
        if( registry != null )
        {
            registry.clear();
        }
    }

    /**
     * Returns an iterator over the registered TSAttributeSet(s).
     * @return the iterator
     */
    public Iterator iterator2()
    {
        Iterator cResult = null;
        // registry is never null here, so the fallback iterator branch is not reached by the shown
        // code.
        Set entries = registry == null ? null : registry.entrySet();
        if( entries != null )
            cResult = entries.iterator();
        else
            cResult = new EmptyIterator();
        // in any time: return existing iterator, or empty iterator
        return cResult;
    }

    /**
     * Returns the number of TSAttributeSet(s) found.
     * @return the number of TSAttributeSet(s) found.
     */
    public int size()
    {
        int cResult = 0;
        cResult = registry != null ? registry.size() : 0;
        return cResult;
    }

    @Override
    public String toString()
    {
        return registry.toString();
    }
}
