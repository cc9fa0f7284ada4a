package prirerel.videostatus.dpstatus;

import java.io.File;
import java.io.IOException;

import sheetservice.SheetServer;

/**
 * Starts the sheet-service stand-in with the sample data in stubs/sheetdata, registers the
 * addresses the app asks (taken from its own fields, never printed), and points the setting at it.
 */
public final class SampleSheets {
    /**
     * Relative to the working directory, so tests must run from the module root.
     */
    public static final File DATA = new File("stubs/sheetdata");

    private SampleSheets() {
    }

    public static SheetServer start() throws IOException {
        // Installed before any request, so the app's requests reach this server.
        SheetRedirect.install();
        SheetServer server = new SheetServer(new File(DATA, "placeholder.png"));
        // The categories address is the two fields joined, as the app builds it.
        server.answer(EncodedStrings.encodedText4 + EncodedStrings.encodedText6, new File(DATA, "categories.json"));
        server.answer(Constants.BASE_URL + Constants.APPS_SHEET_ID, new File(DATA, "apps.json"));
        // Each sheet file is registered under its name: sheets/dp1.json answers SHEET_URL + "dp1".
        File[] sheets = new File(DATA, "sheets").listFiles((dir, name) -> name.endsWith(".json"));
        for (File sheet : sheets) {
            // Drops ".json" (5 characters): "dp1.json" answers SHEET_URL + "dp1".
            server.answer(Constants.SHEET_URL + sheet.getName().substring(0, sheet.getName().length() - 5), sheet);
        }
        // The video sheet is also the search document (MainActivity's search prefix is the same
        // address as SEARCH_URL).
        server.search(Constants.SEARCH_URL, new File(DATA, "sheets/video1.json"));
        server.start();
        // Set after start(), since base() is known only then. SheetRedirect reads the property at
        // each connection.
        System.setProperty(SheetRedirect.BASE, server.base());
        return server;
    }
}
