package app.player;

import android.app.NotificationChannel;

import java.util.function.Predicate;

/**
 * Matches the notification channel whose id is the player's notification channel id.
 */
public final class ChannelIdFilter implements Predicate<NotificationChannel> {
    public final PlayerService player;

    @Override
    public boolean test(NotificationChannel c) {
        // A null notificationChannelId never matches, because equals with null returns false.
        return c.getId().equals(this.player.channelId);
    }

    public ChannelIdFilter(PlayerService player) {
        this.player = player;
    }
}
