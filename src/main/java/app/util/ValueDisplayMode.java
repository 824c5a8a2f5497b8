package app.util;

/**
 * How a value is displayed.
 * 
 * 
 */
enum ValueDisplayMode {

    /**
     * The names choose between toString, collection, array and content rendering of a value.
     */
    SHOW_AS_TO_STRING,
    SHOW_AS_COLLECTION,
    SHOW_AS_ARRAY,
    SHOW_CONTENT;

}
