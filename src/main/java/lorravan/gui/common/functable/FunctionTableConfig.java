/*
 * Looks up, tests and removes properties by key prefix, counts a table's DOCUMENT. entries and
 * caches them, and normalizes [BOOL] values. The four static prefix helpers share one pattern:
 * take the prefix subset of the properties, then act on the first key from the subset's iterator
 * that starts with the prefix. countDocumentEntries fills the instance cache on its first call,
 * and getCachedProperties reads that cache. Until the count has been computed, getCachedProperties
 * returns an empty set.
 */
package lorravan.gui.common.functable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import lorravan.gui.common.serverutil.ServerListUtil;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.attribtable.TableAttributeHelper;
import app.util.BooleanUtil;
import app.util.StringUtil;
import app.util.TsProperties;

public final class FunctionTableConfig
{
   /**
    * -100 marks the count as not yet computed; any real result is -1 or greater.
    */
   private int cachedCount = -100;
   /**
    * Holds the values of DOCUMENT. keys that had exactly one entry, collected by
    * countDocumentEntries.
    */
   private TsProperties cachedProperties = new TsProperties();

   /**
    * Returns the value of the first matching key. It returns defaultValue when props is null, the
    * prefix is null or empty, or no key matches. When several keys match, the key iterator's order
    * decides which one wins.
    */
   public static String findProperty(TsProperties props, String propStart,
         String defaultValue)
   {
      String result = defaultValue;

      if (props != null && propStart != null && propStart.length() > 0)
      {
         String propName = null;
         TsProperties subs = props.subsetStartingWith(propStart, true, false);
         int count = (subs != null ? subs.size() : 0);
         if (count > 0)
         {
            Iterator i = subs.keyIterator();
            while (i.hasNext())
            {
               String key = (String) i.next();
               if (StringUtil.startsWithOptionalCase(key, propStart, false))
               {
                  result = subs.getProperty(key, defaultValue);
                  propName = key;
                  break;
               }
            }
         }
      }
      return result;
   }

   /**
    * Removes at most one key, the first match, from the given props; other keys with the same
    * prefix stay.
    */
   public static void removeMatchingKey(TsProperties props, String propStart)
   {
      if (props != null && propStart != null && propStart.length() > 0)
      {
         String propName = null;
         TsProperties subs = props.subsetStartingWith(propStart, true, false);
         int count = (subs != null ? subs.size() : 0);
         if (count > 0)
         {
            Iterator i = subs.keyIterator();
            while (i.hasNext())
            {
               String key = (String) i.next();
               if (StringUtil.startsWithOptionalCase(key, propStart, false))
               {
                  propName = key;
                  break;
               }
            }
         }
         if (propName != null)
            props.removeKey(propName);
      }
   }

   public static boolean hasMatchingKey(TsProperties props, String propStart)
   {
      boolean result = false;

      if (props != null && propStart != null && propStart.length() > 0)
      {
         String propName = null;
         TsProperties subs = props.subsetStartingWith(propStart, true, false);
         int count = (subs != null ? subs.size() : 0);
         if (count > 0)
         {
            Iterator i = subs.keyIterator();
            while (i.hasNext())
            {
               String key = (String) i.next();
               if (StringUtil.startsWithOptionalCase(key, propStart, false))
               {
                  result = true;
                  break;
               }
            }
         }
      }
      return result;
   }

   /**
    * Performs the same lookup as findProperty, but reads the value through the boolean getProperty
    * overload with defaultValue.
    */
   public static boolean findBooleanProperty(TsProperties props,
         String propStart, boolean defaultValue)
   {
      boolean result = defaultValue;

      if (props != null && propStart != null && propStart.length() > 0)
      {
         String propName = null;
         TsProperties subs = props.subsetStartingWith(propStart, true, false);
         int count = (subs != null ? subs.size() : 0);
         if (count > 0)
         {
            Iterator i = subs.keyIterator();
            while (i.hasNext())
            {
               String key = (String) i.next();
               if (StringUtil.startsWithOptionalCase(key, propStart, false))
               {
                  result = subs.getProperty(key, defaultValue);
                  propName = key;
                  break;
               }
            }
         }
      }
      return result;
   }

   /**
    * Computed once per instance: after the first call, the cached count is returned whatever table
    * is passed, including -1 from a null table. The result is the largest value-list size over all
    * attribute keys starting with "DOCUMENT.", looked up in the language properties. It stays -1
    * when no such key exists. For example, DOCUMENT.A with one value and DOCUMENT.B with three
    * gives 3.
    */
   public int countDocumentEntries(DependentCellsTable t)
   {
      // Ergebnis: -1=Fehler, 0=nicht vorhanden, 1=eines vorhanden,
      // >1=mehrere vorhanden

      if( cachedCount == -100 )
      {
      int result = -1;
      if (t != null)
      {
         BasicTableAttributes a = ( t != null ? t.getAttributes() : null );

         if (a != null)
         {
            Properties props = a.getLanguageProperties();
            ArrayList keys = new ArrayList();

            TsProperties props2 = TableAttributeHelper.collectAttributes(t);
            Iterator ki = props2.keyIterator();
            while (ki.hasNext())
            {
               String key = (String) ki.next();
               String value = props2.getProperty(key, "");
               if (StringUtil.startsWithOptionalCase(key, "DOCUMENT.", false)) 
                  keys.add(key);
            }

            for (int j = 0; j < keys.size(); j++)
            {
               String key = (String) keys.get(j);
               Vector v = ServerListUtil.getValueList(key, props, false, true);
               int count = (v != null ? v.size() : 0);
               result = (count > result ? count : result);

               // Single values are cached per key even when another key has more values, but
               // getCachedProperties exposes them only when the overall count is 1.
               if (count == 1)
               {
                  Object o = v.get(0);
                  String s = StringUtil.toStringOrNull(o);
                  cachedProperties.setValue(key, s);
               }
            }
         }
      }
      cachedCount = result;
      }

      return cachedCount;
   }

   /**
    * Returns a new object, so callers can change it without touching the cache. It is filled only
    * when the count is exactly 1, meaning no DOCUMENT key had more than one value.
    */
   public TsProperties getCachedProperties()
   {
      TsProperties result = new TsProperties();
      if (cachedCount == 1)
         result.addAll(cachedProperties);
      return result;
   }

   /**
    * Rewrites in place each value whose key contains "[BOOL]" and that BooleanUtil can parse,
    * replacing it with BooleanUtil's text for that Boolean. Values it cannot parse are left as
    * they are.
    */
   public static void normalizeBooleans(TsProperties props)
   {
      if (props != null)
      {
         Iterator i = props.keyIterator();
         while (i.hasNext())
         {
            String key = (String) i.next();
            if (StringUtil.contains(key, "[BOOL]", true))
            {
               String value = props.getProperty(key, null);
               Boolean bval = BooleanUtil.parseBoolean(value, (Boolean) null);
               if (bval != null)
                  props.setValue(key, BooleanUtil.toString(bval, null));
            }
         }
      }
   }
}
