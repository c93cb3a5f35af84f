/*
 * Orders notifications for the popup list using the manager's canAccept. Notifications it cannot
 * accept come first; within each group, errors come before warnings, which come before info; ties
 * are then ordered by description text.
 */
package nortania;

import java.util.Comparator;

final class NotificationComparator
        implements Comparator
{
    private ItemCallback manager;

    NotificationComparator(
            NotificationPopup popup,
            ItemCallback callback
    )
    {
        this.manager = callback;
    }

    public final int compare( Object object1, Object object2 )
    {
        Notification n1 = (Notification) object1;
        Notification n2 = (Notification) object2;
        boolean canAccept1 = this.manager.canAccept( n1 );
        boolean canAccept2 = this.manager.canAccept( n2 );

        if( canAccept1 != canAccept2 ) {
            return canAccept1 ? 1 : -1;
        } else {
            Severity severity1 = n1.getSeverity();
            Severity severity2 = n2.getSeverity();

            // Only distinct severities reach the switch, so WARNING against ERROR returns 1 and
            // WARNING against INFO returns -1.
            if( severity1 != severity2 ) {
                switch( severity1 ) {
                case ERROR:
                    return -1;
                case WARNING:
                    if( severity2 != Severity.ERROR ) {
                        return -1;
                    }
                    return 1;
                case INFO:
                    return 1;
                }
            }

            // Equal acceptance and severity fall through to String.compareTo on the descriptions,
            // so equal descriptions compare as 0.
            return n1.getDescription().compareTo( n2.getDescription() );
        }
    }
}
