package selrotia.imagemap;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Path;

import app.util.PathUtil;

/**
 * Drops paths that are UNCHECKED in the pane; UNKNOWN and CHECKED paths are kept.
 */
class UncheckedFileFilter implements DirectoryStream.Filter<Path> { // prune unchecked paths
final DirectoryCollector owner;

UncheckedFileFilter(DirectoryCollector owner) {
	this.owner = owner;
}

/**
 * Decides if the given Path will be returned or filtered by a
 * DirectoryStream.
 */
public boolean accept(Path path) throws IOException {
	boolean bAccept = true;
	// Without a pane instance, every path is accepted.
	if (ImageMapCheckBoxPane.sharedInstance != null) {
		File file9 = PathUtil.toFile(path);
		CheckState checkState = CheckState.queryCheckState(file9.getPath(), ImageMapCheckBoxPane.sharedInstance.displayMode);
		if (checkState == CheckState.UNCHECKED) bAccept = false;
	}
	return bAccept;
}
}
