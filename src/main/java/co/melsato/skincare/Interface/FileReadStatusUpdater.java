package co.melsato.skincare.Interface;

/**
 * Interface for a component to
 * expose the file read status.
 */
public interface FileReadStatusUpdater {
    /**
     * Called when the file read status is updated
     */
    void onFileReadProgressUpdate(int percentageCompleted);
}
