/*
 * Abstract PlayerService subclass declaring nothing, so it behaves exactly like PlayerService.
 */
package app.player;

public abstract class PlayerLevelFour extends PlayerService {

}
