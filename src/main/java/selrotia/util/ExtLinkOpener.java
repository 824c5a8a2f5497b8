package selrotia.util;

import app.util.FileOpener;

/** Opens the document of an EXT link with the program the system has for it. */
class ExtLinkOpener implements Runnable {
    private final String docPath;

    ExtLinkOpener(String docPath) {
        this.docPath = docPath;
    }

    @Override
    public void run() {
        boolean opened = FileOpener.open(docPath);
        System.out.println("----NODE.PKOPEN_open_EXT: " + docPath + ": " + opened);
    }
}
