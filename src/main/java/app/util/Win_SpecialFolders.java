package app.util;

/**
 * Windows special folders by name. Only "MyDocuments" (the personal folder from the registry) is
 * known; any other name, a failed lookup or another system gives the default.
 */
public final class Win_SpecialFolders {

    private Win_SpecialFolders() {
    }

    public static String getFolderPath(String name, String def) {
        if (!"MyDocuments".equals(name) || !OS_Util.Instance().isWindows())
            return def;
        // An empty path counts as a failed lookup, as null does.
        String path = WindowsRegistry.getPersonalFolder();
        return (path != null && path.length() > 0) ? path : def;
    }

    public static String getFolder(String name, String def) {
        return getFolderPath(name, def);
    }

}
