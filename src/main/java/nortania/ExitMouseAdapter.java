package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Any mouse press on the attached control calls SplashScreen.closeNow.
 */
final class ExitMouseAdapter extends MouseAdapter {
    @Override
    public final void mouseDown(MouseEvent event) {
        SplashScreen.closeNow();
    }
}
