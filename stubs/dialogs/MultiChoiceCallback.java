package dialogs;

/**
 * Stand-in for material-dialogs' multiple-choice callback (ListCallbackMultiChoice): told the
 * checked items when the positive button is pressed.
 */
public interface MultiChoiceCallback extends DialogCallback {
    void onSelection(Integer[] which);
}
