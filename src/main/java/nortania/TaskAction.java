package nortania;

/**
 * A named unit of work that runs with a cancel signal it can poll.
 */
public interface TaskAction {

    String getName();

    void execute(CancelSignal signal);
}
