/*
 * Value key made of a name, an index and a level, with equals, hashCode and toString all covering
 * the three parts.
 */
package app.gui;

class CompositeKey {
    
    protected String name;
    protected int index;
    protected int level;
    
    public CompositeKey( String n, int i, int l ) {
        name = n;
        index = i;
        level = l;
    }
    
    public boolean equals( Object obj ) {
        if ( obj instanceof CompositeKey ) {
             final CompositeKey rhs = (CompositeKey) obj;
             return ( level == rhs.level ) && ( index == rhs.index ) && name.equals( rhs.name ); 
        }
        return false;
    }
    
    public int hashCode() {
        // XOR mixes the parts, so ("a",1,2) and ("a",2,1) share a hash, yet equals still tells
        // them apart.
        return (name.hashCode()) ^ (index) ^ (level);
    }
    
    public String toString() {
        return name + "," + index + "," + level;
    }
}
