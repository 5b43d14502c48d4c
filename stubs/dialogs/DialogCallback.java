package dialogs;

/**
 * Stand-in for material-dialogs' button callback (SingleButtonCallback; the library cannot be
 * used here), as the app names it. The dialog calls onConfirm; the app writes it as onConfirm or
 * onAction.
 */
public interface DialogCallback {
    default void onConfirm() {
        onAction();
    }

    default void onAction() {
    }
}
