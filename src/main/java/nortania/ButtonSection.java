/*
 * Builds a button panel for a table view. The three command sections made in the constructor come
 * first, followed by the caller's actions, and every created button is later handed to a mnemonic
 * assigner. clearHeader and clearFooter unregister the first or last command from the shared item
 * selection and drop it; they must run before createControl to keep that button off the panel.
 * Buttons collect in one list shared with the row builder, so applyButtons sees buttons only after
 * createControl has run, and a second createControl adds to the same list.
 */
package nortania;

import com.miratra.app.gui.WidgetFactory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;


public abstract class ButtonSection {

    private final List buttons; // java.util.List<Button>
    private final ViewHost context;
    private final ItemSelection factory;
    private final ActionHost host;
    private AbstractSyncView headerSection;
    private AbstractSyncView middleSection;
    private AbstractSyncView footerSection;

// =========================  ctor  ==========================

    protected ButtonSection(ViewHost context, ActionHost actionHost) {
        buttons = new ArrayList();
        this.context = context;
        host = actionHost;
        // The item selection is built from the view host before the commands, because each command
        // is constructed over it and this section.
        factory = ItemSelection.createFrom(context);
        headerSection = new InsertCommand(factory, this);
        middleSection = new ApplyCommand(factory, this);
        footerSection = new DeleteCommand(factory, this);
    }

// ==================== accessors =======================

    public final ActionHost getHost() {
        return host;
    }

    public final ColumnTable getView() {
        return context.getTableView();
    }

// =========================  operations  ==========================

    public final void clearHeader(AbstractSyncView section) {
        // The stored header is unregistered only once. A later call finds null and just reassigns
        // null.
        if (headerSection != null)
            factory.unregister(headerSection);
        headerSection = null;
    }

    public final void clearFooter(AbstractSyncView section) {
        if (footerSection != null)
            factory.unregister(footerSection);
        footerSection = null;
    }

    /**
     * @param actions java.util.List<BaseAction>
     */
    public final Control createControl(List actions, Composite parent) {
        final Composite buttonPanel = WidgetFactory.createComposite(parent);
        final ButtonRowBuilder builder = new ButtonRowBuilder(buttons, buttonPanel);
        // The header and middle commands are separated by the small gap. The footer is preceded by
        // a separator, so it gets a group margin.
        if (headerSection != null)
            builder.addAction(headerSection);
        if (middleSection != null)
            builder.addAction(middleSection);
        if (footerSection != null) {
            builder.markSeparator();
            builder.addAction(footerSection);
        }
        // This second separator makes the first caller action start a new group. If all three
        // commands were cleared, the first action has no row above it, so the separator carries
        // over to the next action.
        builder.markSeparator();
        // Every entry must be an BaseAction or the cast fails. The builder skips null entries.
        for (Iterator i = actions.iterator(); i.hasNext();) {
            BaseAction action=(BaseAction) i.next();
            builder.addAction(action);
        }
        // The section-group changes on the table view happen after the buttons exist, and only for
        // commands that were not cleared.
        if (middleSection != null)
            context.getTableView().addSectionGroup(middleSection);
        if (footerSection != null)
            context.getTableView().removeSectionGroup(footerSection);
        return buttonPanel;
    }

    /**
     * Hands over each button built so far, in creation order: the commands first, then the
     * caller's actions.
     */
    public final void applyButtons(MnemonicAssigner assigner) {
        for (Iterator i = buttons.iterator(); i.hasNext();) {
            Button button=(Button) i.next();
            assigner.addButton(button);
        }
    }
}
