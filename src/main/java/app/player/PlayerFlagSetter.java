package app.player;

/**
 * Sets the player's logo reload flag when invoked.
 */
public final class PlayerFlagSetter {
    public final PlayerService player;

    public PlayerFlagSetter(PlayerService player) {
        this.player = player;
    }

    /**
     * This class only sets the flag and never clears it.
     */
    public void enableFlag() {
        player.needsLogoReload = true;
    }
}
