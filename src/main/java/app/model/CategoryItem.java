package app.model;

/**
 * An entry of a Category's item list; Category only holds them.
 */
public final class CategoryItem {
}
