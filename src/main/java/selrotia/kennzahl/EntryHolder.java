package selrotia.kennzahl;

/**
 * Pairs a goal record with a text.
 */
class EntryHolder {
    ZielInfo zielRecord;
    String text;

    EntryHolder() {
    }

    // Access constructor; the tag argument is not used
    EntryHolder(ConstructorTag tag) {
        this();
    }
}
