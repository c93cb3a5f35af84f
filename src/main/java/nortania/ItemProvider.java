package nortania;

import java.util.List;

/**
 * <p>This interface serves to provide lists of items that should show up
 * for the given text and caret position.</p>
 */
public interface ItemProvider {
    /**
     * "caret" is an offset into "text". Elements must be SyncItem2 or null, since the popup casts
     * them. An empty list means no matches.
     */
    List findItems(String text, int caret);
}
