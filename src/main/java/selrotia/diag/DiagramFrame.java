package selrotia.diag;

/**
 * Ein Frame, das ein Diagramm in einer GraphPane zeigt; sein Titel folgt der Datei.
 */
public interface DiagramFrame
{
    public GraphPane getGraphPane();
    public String getFilePath();
    /**
     * GraphPane.setModified passes the current path back here so the title gets rebuilt.
     */
    public void setFilePath(String filePath);
}
