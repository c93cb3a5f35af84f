/*
 * Holds a line range from startLine to endLine with a left and a right color; all fields are
 * final, so they never change after construction.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

public final class LineHighlight {

    public final int startLine;
    public final int endLine;
    public final Color leftColor;
    public final Color rightColor;

    public LineHighlight(final int firstLine, final int lastLine,
                         final Color left, final Color right, final Object extra) {
        startLine = firstLine;
        endLine = lastLine;
        leftColor = left;
        rightColor = right;
    }
}
