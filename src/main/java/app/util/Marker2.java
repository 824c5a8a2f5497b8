package app.util;

// Empty marker class.
class Marker2 {

}
// end class Marker2
