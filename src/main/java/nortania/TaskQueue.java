package nortania;

/**
 * Accepts task actions to run and cancels the ones that are running.
 */
public interface TaskQueue {

    void submit(TaskAction action);

    void cancel();
}
