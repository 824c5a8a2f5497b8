package selrotia.searchresources;

/**
 * Ergebnis der Analyse verwaister IDs: ein Suchergebnis, dessen properties TYPE, PATH, CAT, TEXT
 * und POS der gefundenen ID halten.
 */
class LostIdEntry extends SearchItem {
}
