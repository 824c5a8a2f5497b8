package selrotia.xmlio;

import app.util.File_Util;

import selrotia.SelroTiaUtil;

/**
 * Bundles a TextIO object and its path(s)
 */
public class TextIOPath {

    public TextIO textIO;
    public String canonicalPath;
    public String relativePath;

    /**
     * Imports a TextIO object from the specified source file
     *
     * @param importPath file path
     * @return TextIOPath object (null if load failed)
     */
    public static TextIOPath open(String importPath) {
        // Stays null unless the import succeeds, so callers must check for null.
        TextIOPath result = null;
        TextIO textIO = new TextIO().importObj(importPath, true, 0);
        if (textIO == null) {
            return result;
        }
        TextIOPath iop = new TextIOPath();
        iop.textIO = textIO;
        // The canonical path is resolved from the original import path, not from the loaded
        // object.
        String canonicalPath = File_Util.Instance().getCanonicalPath(importPath, false, 0);
        // The relative form is derived from the canonical path, using a type detected from the raw
        // import path.
        String searchPath = SelroTiaUtil.convertAbsPathToRelativePath(canonicalPath,
                SelroTiaUtil.detectTypeFromPath(importPath), importPath);
        iop.canonicalPath = canonicalPath;
        iop.relativePath = searchPath;
        return iop;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TextIOPath) {
            TextIOPath p2 = (TextIOPath)obj;
            // Equality prefers the canonical path and falls back to the relative path only when
            // this object has no canonical path; with neither set, only the same instance is
            // equal.
            if (canonicalPath != null) {
                return canonicalPath.equals(p2.canonicalPath);
            } else if (relativePath != null) {
                return relativePath.equals(p2.relativePath);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing prefers the canonical path and falls back to the relative path, in the same
        // order as equals.
        if (canonicalPath != null) {
            return canonicalPath.hashCode();
        } else if (relativePath != null) {
            return relativePath.hashCode();
        } else {
            // Identity hash, matching equals, which falls through to false unless it is the same
            // instance.
            return super.hashCode();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TextIO_Path: ");
        // Shows the relative path first, then the canonical path, then the default object text.
        if (relativePath != null) {
            sb.append(relativePath);
        } else if (canonicalPath != null) {
            sb.append(canonicalPath);
        } else {
            sb.append(super.toString());
        }
        return sb.toString();
    }
}
