package selrotia;

/**
 * Class-Placeholder for empty compilation unit.
 */
class EmptyPlaceholder {};
