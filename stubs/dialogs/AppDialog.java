package dialogs;

/**
 * material-dialogs' MaterialDialog (stand-in l2.i_2) under the alarm screen's name.
 */
public class AppDialog extends AlertDialog {
    public AppDialog(DialogBuilder builder) {
        super(builder);
    }
}
