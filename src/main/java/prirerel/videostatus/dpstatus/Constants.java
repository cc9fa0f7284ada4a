package prirerel.videostatus.dpstatus;

/**
 * The app's remote addresses. They are taken by name from EncodedStrings, so none of them is
 * written out here.
 */
public final class Constants {
    /**
     * Base address of the sheet service, the same one Splash asks for the categories.
     */
    public static final String BASE_URL = EncodedStrings.encodedText4;

    /**
     * Id of the sheet listing other apps; ListApp appends it to BASE_URL.
     */
    public static final String APPS_SHEET_ID = EncodedStrings.encodedText5;

    /**
     * Address a category sheet id is appended to.
     */
    public static final String SHEET_URL = EncodedStrings.encodedText7;

    /**
     * Search address a query is appended to, the same one MainActivity uses.
     */
    public static final String SEARCH_URL = EncodedStrings.encodedText8;
}
