/*
 * Labeled direction with a lookup key. fromName maps the names west, north, east and south to the
 * shared constants on EdgeOptionsPane, and any other name, including null, falls back to CENTER.
 */
package selrotia.graphlayout;

public class Direction2 {
        
    private String label;
    private String key;
    
    public Direction2(String label,String key){
        this.label = label;
        this.key = key;
    }
    
    public static Direction2 fromName(String name){
        Direction2 d = null;
        if ("west".equals(name)){
            d = EdgeOptionsPane.WEST;
        } else if ("north".equals(name)){
            d = EdgeOptionsPane.NORTH;
        } else if ("east".equals(name)){
            d = EdgeOptionsPane.EAST;
        } else if ("south".equals(name)){
            d = EdgeOptionsPane.SOUTH;
        }
        if (d == null){
            d = EdgeOptionsPane.CENTER;
        }
        return d;
    }
    
    public String toString(){
        return label;
    }
    
    /**
     * Equality and hashing use only the label, so instances with equal labels but different keys
     * are equal. A null label is never equal, not even to the same instance, yet it hashes like an
     * empty string.
     */
    public boolean equals(Object obj){
        if (!(obj instanceof Direction2)){
            return false;
        }
        Direction2 other = (Direction2)obj;
        if (label == null){
            return false;
        }
        return label.equals(other.label);
    }
    
    public int hashCode(){
        String s = label;
        if (s == null){
            s = "";
        }
        return s.hashCode();
    }
    
    static String getKey(Direction2 direction){
        return direction.key;
    }
}
