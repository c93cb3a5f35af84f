/*
 * Forwards each change of an observed list to ViewerBinding.refresh; ViewerBinding creates one
 * instance and moves it between lists as its current list changes.
 */
package nortania;

final class BindingRefresh implements ListChangeListener
{
    private ViewerBinding viewerbinding;

     BindingRefresh(ViewerBinding viewerbinding)
    {
        super();
        this.viewerbinding = viewerbinding;
    }

    @Override
    public final void listChanged()
    {
        this.viewerbinding.refresh();
    }
}
