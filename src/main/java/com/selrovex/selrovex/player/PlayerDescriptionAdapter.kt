/*
 * Feeds the Media3 playback notification from the player's current media metadata. The title
 * becomes the notification title, the artist becomes its content text, and the artwork is loaded
 * through the app's Picasso instance. The large icon arrives asynchronously through the
 * BitmapCallback, while the synchronous return stays null.
 */
package com.selrovex.selrovex.player

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.media3.common.Player
import androidx.media3.ui.PlayerNotificationManager
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

// Supplies title, text and large icon for the playback notification
class PlayerDescriptionAdapter(
        val context: Context
) : PlayerNotificationManager.MediaDescriptionAdapter {
    // Picasso holds targets weakly; keep the latest one reachable until it completes.
    private var currentTarget: Target? = null

    override fun getCurrentContentTitle(player: Player): CharSequence {
        // A missing title becomes an empty string because this method must return a non-null
        // CharSequence.
        return player.mediaMetadata.title ?: ""
    }

    override fun createCurrentContentIntent(player: Player): PendingIntent? {
        // No content intent is supplied, so the notification carries no tap action from this
        // adapter.
        return null
    }

    override fun getCurrentContentText(player: Player): CharSequence? {
        return player.mediaMetadata.artist
    }

    /**
     * Returns null at once so the notification can be shown before any artwork exists. Picasso
     * then reports through the callback, possibly more than once: first the launcher-icon
     * placeholder from onPrepareLoad, then either the artwork or, on failure, the launcher icon
     * again.
     */
    override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
    ): Bitmap? {
        SelrovexApp.instance.picasso
                .load(player.mediaMetadata.artworkUri)
                .into(object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        // A null bitmap is dropped, leaving whichever icon was delivered last.
                        if (bitmap != null) {
                            callback.onBitmap(bitmap)
                        }
                    }

                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        val image = BitmapFactory
                                .decodeResource(context.resources, R.mipmap.ic_launcher)
                        callback.onBitmap(image)
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                        val image = BitmapFactory
                                .decodeResource(context.resources, R.mipmap.ic_launcher)
                        callback.onBitmap(image)
                    }

                }.also { currentTarget = it })

        return null
    }
}
