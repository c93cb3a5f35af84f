/*
 * Defers a build download: the service, request and context given at construction are held
 * unchanged until perform runs, which passes the request and context to
 * UpdateCheck.downloadLatestBuild.
 */
package nortania;

public final class ActionTask
        extends BaseAction
{
    private final UpdateCheck service;
    private final ProxyContext request;
    private final DialogOwner context;

    public ActionTask(
            UpdateCheck service,
            ProxyContext request,
            DialogOwner context
    )
    {
        this.service = service;
        this.request = request;
        this.context = context;
    }

    @Override
    protected final void perform()
    {
        this.service.downloadLatestBuild( this.request, this.context );
    }
}
