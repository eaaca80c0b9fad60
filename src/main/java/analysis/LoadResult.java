/*
 * A plain holder; error stays false unless the loader sets it.
 */
package analysis;

/**
 * How a page's load went: error is set when the entries could not be had.
 */
public class LoadResult {

    public boolean error;
}
