/*
 * The SKUs to ask about, as a list that stays null until set.
 */
package requests;

import java.util.List;

/** Asks the game's server for its goods list. */
public class ProductQuery {
    public List<String> skus;
}
