/*
 * Pairs a RefPath reference with a File in two public fields.
 */
package selrotia.util;

import java.io.File;

import selrotia.RefPath;

public class RefFilePair
{
   public RefPath ref;
   public File file;
}
