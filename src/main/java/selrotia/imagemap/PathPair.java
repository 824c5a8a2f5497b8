/*
 * A plain pair of a source path and its target path.
 */
package selrotia.imagemap;

import java.nio.file.Path;

class PathPair {
  Path source;
  Path target;
}
