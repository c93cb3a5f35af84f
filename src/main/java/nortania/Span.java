/*
 * Range from start to end with a link to another span. setNext links both ways, so after
 * a.setNext(b), a.getNext() is b and b.getNext() is a. getLength is end minus start: for example,
 * 3 for a span from 4 to 7.
 */
package nortania;

public final class Span
{
    private final int start;
    private final int end;
    private Span next;

    public Span(
            int start,
            int end
    )
    {
        this.start = start;
        this.end = end;
    }

    public final void setNext( Span next )
    {
        if( next == null ) {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        } else {
            this.next = next;
            next.next = this;
        }
    }

    public final int getStart()
    {
        return this.start;
    }

    public final int getEnd()
    {
        return this.end;
    }

    public final int getLength()
    {
        return this.end - this.start;
    }

    public final Span getNext()
    {
        return this.next;
    }
}
