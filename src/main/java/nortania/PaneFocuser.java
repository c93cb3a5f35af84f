/*
 * Takes a MergeViewBase to a node by revealing it and focusing the view, and links text views by
 * giving each one an EditorScrollSync over the others.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaneFocuser {

    final MergeViewBase view;

    public void navigateToObject(Object node) {
        navigateTo((ChainNode) node);
    }

    PaneFocuser(MergeViewBase view) {
        this.view = view;
    }

    public void navigateTo(ChainNode node) {
        view.showNode(node);
        view.setFocus();
    }

    public static void linkViews(StyledTextView... views) {
        if (views == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Each view gets its own EditorScrollSync targeting every other view, so three views
        // create three syncs with two targets each.
        for (StyledTextView source : views) {
            List<StyledTextView> others = new ArrayList<StyledTextView>(Arrays.asList(views));
            others.remove(source);
            new EditorScrollSync(source, others);
        }
    }
}
