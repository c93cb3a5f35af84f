package nortania;

/**
 * <p>Item offered by the completion popup. Each item has a label and a rank.</p>
 * <p/>
 * <p>If a description is given, the popup shows it instead of the label.</p>
 */
public interface SyncItem2 {
    String getLabel();

    int getRank();

    /**
     * May be null, in which case the popup shows the label.
     */
    String getDescription();
}
