package analysis;

/**
 * A product the app offers for sale.
 */
public abstract class ProductConfig {
}
