package nortania;

/**
 * Called by {@link ShellTracker#notifyListeners()}.
 */
public interface ShellTrackerListener {
    /**
     * Called outside the tracker's lock, on the thread that calls notifyListeners.
     */
    void changed();
}
