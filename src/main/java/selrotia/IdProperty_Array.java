/*
 * Stores one id flag per property position as a string of '0' and '1' characters, and converts it
 * to and from a list of integers; the queries treat null text as holding no ids.
 */
package selrotia;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtil;

/**
 * array of id-properties.
 * content is a string containing '0' values for non-id properties
 * and '1' values for id-properties.
 *
 */
public class IdProperty_Array {

   private String m_idText;


   public IdProperty_Array() {      
   }

   public IdProperty_Array( String idText ) {
      setIdText( idText );
   }


   public void setIdText( String idText ) {
      m_idText = idText;
   }

   public String getIdText() {
      return m_idText;
   }

   /**
    * Only a '1' at that position counts. With "010", index 1 gives true and index 5 gives false.
    * Null text gives false, and a negative index makes charAt throw.
    */
   public boolean isTextIdAt( int index ) {
       if( m_idText != null && index < m_idText.length() ) {
           char c = m_idText.charAt( index );
           return c == '1';
       }
       return false;
   }
   
   public boolean containsId() {
      return StringUtil.contains( m_idText, '1' );
   }
   
   /**
    * Only a '0' disqualifies, so an empty string returns true while null returns false.
    */
   public boolean containsOnlyIds() {
       if( m_idText != null ) {
           for( int aa = 0; aa < m_idText.length(); aa++ ) {
               char cc = m_idText.charAt( aa );
               if( cc == '0' ) {
                   return false;
               }
           }
           return true;         
       }       
       return false;
   }
   
   /**
    * Each '1' maps to 1 and any other character to 0, so "10a" gives [1, 0, 0]; null or empty text
    * gives an empty list.
    */
   public List<Integer> convertToList() {
       List ret = new ArrayList<Integer>();
       final int len = m_idText != null ? m_idText.length() : 0;
       if( len < 1 ) {
           return ret;
       }
       for( int aa = 0; aa < len; aa++ ) {
           char cc = m_idText.charAt( aa );
           if( cc == '1' ) {
               ret.add(1);
           }
           else {
               ret.add(0);
           }
       }
       return ret;
   }

   /**
    * The text is reset to null first, so a null or empty list leaves m_idText null rather than
    * empty. Each element whose StringUtil text form equals "1" becomes '1' and every other element
    * '0', so [1, 0, 1] gives "101".
    */
   public void convertFromList( List<Object> fromList ) {
       m_idText = null;
       final StringBuilder sb = new StringBuilder();
       final int len = fromList != null ? fromList.size() : 0;
       if( len < 1 ) {
           return;
       }
       for( int aa = 0; aa < len; aa++ ) {
           Object elem = fromList.get(aa);
           String elemText = StringUtil.toString( elem, true, "0" );
           if( elemText.equals("1") ) {
               sb.append("1");
           }
           else {
               sb.append("0");
           }
       }
       m_idText = sb.toString();
   }
  
}
