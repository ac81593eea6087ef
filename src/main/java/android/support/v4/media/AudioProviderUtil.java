/*
 * Carries an audio's details between AudioDetailBean and the MediaMetadataCompat that the media
 * session holds, in both directions. It also reads the playing audio's details, token and playback
 * state from a MediaControllerCompat. Standard metadata keys hold the title, album, art, media URI
 * and duration. The custom keys below hold the other bean fields so that createAudioDetailBean can
 * rebuild them. The class also builds and parses the JSON string that names a play queue, which
 * AudioProvider uses both as a queue key and to pick the provider page.
 */
package android.support.v4.media;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.gson.Gson;
import com.ralbetec.babybus.core.service.audio.bean.AudioBelongPlayQueueBean;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;

/**
 * Converts between AudioDetailBean and the session's MediaMetadataCompat, and reads the playing
 * audio from a controller.
 */
public class AudioProviderUtil {
    /**
     * Each custom key must be read with the same type it was put with: ids and the URL source type
     * go in as longs and the rest as strings. A Bundle getter of the other type returns its
     * default instead.
     */
    private static final String KEY_ALBUM_ID = "audio_album_id";
    private static final String KEY_ID = "audio_id";
    private static final String KEY_PLAY_LEN = "audio_play_len";
    private static final String KEY_SOURCE_TYPE = "audio_source_type";
    private static final String KEY_BELONG_PAGE = "audio_belong_page";
    private static final String KEY_QUEUE = "audio_belong_play_queue";
    private static final String KEY_SECOND_NAME = "audio_second_name";
    private static final String KEY_URL_SOURCE_TYPE = "audio_url_source_type";

    public static MediaMetadataCompat createMediaMetadataCompat(AudioDetailBean bean) {
        long seconds = 0;
        try {
            // The play length is whole seconds as text. A null or non-numeric value throws
            // NumberFormatException and leaves the duration at 0.
            seconds = Long.parseLong(bean.getAudioPlayLen());
        } catch (NumberFormatException ignored) {
        }
        // The duration is in milliseconds, so "90" becomes 90000. The raw text is also kept under
        // KEY_PLAY_LEN, so the rebuilt bean gets back its original string and not the duration.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, bean.getAudioToken())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, bean.getAudioName())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, bean.getAudioAlbumName())
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, bean.getAudioImage())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, bean.getAudioContentUrl())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, seconds * 1000)
                .putLong(KEY_ALBUM_ID, bean.getAudioAlbumId())
                .putLong(KEY_ID, bean.getAudioId())
                .putString(KEY_PLAY_LEN, bean.getAudioPlayLen())
                .putString(KEY_SOURCE_TYPE, bean.getAudioSourceType())
                .putString(KEY_BELONG_PAGE, bean.getAudioBelongPage())
                .putString(KEY_QUEUE, bean.getAudioBelongPlayQueueBeanString())
                .putString(KEY_SECOND_NAME, bean.getAudioSecondName())
                .putLong(KEY_URL_SOURCE_TYPE, bean.getAudioUrlSourceType())
                .build();
    }

    public static AudioDetailBean createAudioDetailBean(Bundle bundle) {
        // createMediaMetadataCompat always puts KEY_ID, so its absence marks metadata built some
        // other way, and that yields null.
        if (bundle == null || !bundle.containsKey(KEY_ID)) {
            return null;
        }
        AudioDetailBean bean = new AudioDetailBean();
        bean.setAudioAlbumId(bundle.getLong(KEY_ALBUM_ID));
        bean.setAudioAlbumName(bundle.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        // Ids stored as longs are narrowed back to int here. A missing long key reads as 0.
        bean.setAudioId((int) bundle.getLong(KEY_ID));
        bean.setAudioName(bundle.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        bean.setAudioPlayLen(bundle.getString(KEY_PLAY_LEN));
        bean.setAudioContentUrl(bundle.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
        bean.setAudioImage(bundle.getString(MediaMetadataCompat.METADATA_KEY_ART_URI));
        bean.setAudioSourceType(bundle.getString(KEY_SOURCE_TYPE));
        bean.setAudioBelongPage(bundle.getString(KEY_BELONG_PAGE));
        bean.setAudioBelongPlayQueueBeanString(bundle.getString(KEY_QUEUE));
        bean.setAudioSecondName(bundle.getString(KEY_SECOND_NAME));
        bean.setAudioUrlSourceType((int) bundle.getLong(KEY_URL_SOURCE_TYPE));
        return bean;
    }

    /**
     * Returns null when there is no controller, no current metadata, or metadata without KEY_ID.
     * The media id is not copied onto the bean; getCurrentAudioToken reads it.
     */
    public static AudioDetailBean getCurrentAudioDetailBean(MediaControllerCompat mediaController) {
        if (mediaController == null || mediaController.getMetadata() == null) {
            return null;
        }
        return createAudioDetailBean(mediaController.getMetadata().getBundle());
    }

    public static String getCurrentAudioToken(MediaControllerCompat mediaController) {
        if (mediaController == null || mediaController.getMetadata() == null) {
            return null;
        }
        return mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
    }

    /**
     * Falls back to STATE_NONE when there is no controller or no playback state.
     */
    public static int getCurrentAudioPlayBackState(MediaControllerCompat mediaController) {
        if (mediaController == null || mediaController.getPlaybackState() == null) {
            return PlaybackStateCompat.STATE_NONE;
        }
        return mediaController.getPlaybackState().getState();
    }

    /**
     * Shorthand for a queue string with id 0 and isOnline false.
     */
    public static String createAudioBelongPlayQueueBeanString(String audioBelongPage, String audioSourceType) {
        return createAudioBelongPlayQueueBeanString(audioBelongPage, audioSourceType, 0, false);
    }

    /**
     * AudioProvider keys its queues by this exact JSON text, so two queue strings match only when
     * every field value agrees.
     */
    public static String createAudioBelongPlayQueueBeanString(String audioBelongPage, String audioSourceType, long id, boolean isOnline) {
        return new Gson().toJson(new AudioBelongPlayQueueBean(audioBelongPage, audioSourceType, id, isOnline));
    }

    /**
     * Gson throws on malformed JSON. AudioProvider.retrieveQueue reads the belong page from the
     * result to choose the provider route.
     */
    static AudioBelongPlayQueueBean parseAudioBelongPlayQueueBean(String audioBelongPlayQueueBeanString) {
        return new Gson().fromJson(audioBelongPlayQueueBeanString, AudioBelongPlayQueueBean.class);
    }
}
