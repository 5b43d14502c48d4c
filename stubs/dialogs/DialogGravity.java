package dialogs;

/**
 * material-dialogs' GravityEnum (stand-in l2.e_2) under the name some of the app's files use.
 */
public enum DialogGravity {
    START, CENTER, END
}
