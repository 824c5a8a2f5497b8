/*
 * Holds no state and no behaviour, only a no-argument constructor.
 */
package selrotia.prozess_labelling;

public class ProzessLabelling {

public ProzessLabelling() {
  super();
  }
  
}//ProzessLabelling
