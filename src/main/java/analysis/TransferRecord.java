/*
 * One row of the transfer history table, field for field.
 */
package analysis;

/**
 * One file sent or received, as kept in the transfer history.
 */
public class TransferRecord {
    public String path;
    public int status;
    public String senderName;
    public long transferTime;
    /** "name_…": the transfer, by the other phone's name. */
    public String key;
    public int category;
}
