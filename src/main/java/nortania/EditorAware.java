/*
 * Declares one callback that receives a StyledTextView to attach to.
 */
package nortania;

public interface EditorAware
{
    public void attach( StyledTextView editorA );
}
