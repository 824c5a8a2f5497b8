/*
 * Holds one tree node's file and tri-state check mark; a null file is allowed and gives an empty
 * name, a leaf, and the text "null".
 */
package selrotia.imagemap;

import java.io.File;

/**
 * User object of a node (directory or file) in the checkbox tree.
 */
class FileNodeData {
File file;
CheckState state;

public FileNodeData(File file, CheckState state) {
	this.file = file;
	this.state = state;
}

public String getName() {
	if (file == null) return "";
	return file.getName();
}

public CheckState getState() {
	return state;
}

public void setState(CheckState newState) {
	state = newState;
}

public File getFile() {
	return file;
}

public void setFile(File file) {
	this.file = file;
}

/**
 * Directories and paths that do not exist are not leaves, since isFile is false for them.
 */
public boolean isLeaf() {
	if (file == null) return true;
	return file.isFile();
}

public String toString() {
	return (file != null) ? file.toString() : "null";
}
}
