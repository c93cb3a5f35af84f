/*
 * Base for double-buffered canvases whose painting is split between two listeners registered in
 * the constructor: ContentPaintListener, then LinePaintListener built with the colour scheme. SWT
 * calls paint listeners in the order they were added, so on each paint the line listener runs
 * after the content listener. Subclasses supply refresh, getColumn and paintContent.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public abstract class PaintableCanvas
        extends Canvas
{
    boolean active = false;
    boolean painted = false;

    public PaintableCanvas(
            Composite composite,
            ColorScheme colors
    )
    {
        super( composite, SWT.DOUBLE_BUFFERED );
        if( composite == null ) {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        } else if( colors == null ) {
            throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        } else {
            this.addPaintListener( new ContentPaintListener( this ) );
            this.addPaintListener( new LinePaintListener( this, colors ) );
        }
    }

    final void setState(
            boolean active,
            boolean painted
    )
    {
        this.active = active;
        this.painted = true;
    }

    public abstract void refresh();

    public abstract int getColumn();

    protected abstract void paintContent( PaintEvent event );
}
