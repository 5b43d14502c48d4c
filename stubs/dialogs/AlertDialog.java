package dialogs;

/**
 * material-dialogs' MaterialDialog (stand-in l2.i_2) under the name some of the app's files use.
 */
public class AlertDialog extends l2.i_2 {
    public AlertDialog(AlertDialogBuilder builder) {
        super(builder.sync());
    }
}
