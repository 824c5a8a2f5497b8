package app.util;

/** 
  parameter type of the package-level constructor
  of FileNameComparator
*/
class AccessTag {

}
