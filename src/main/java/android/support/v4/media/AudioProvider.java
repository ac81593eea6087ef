package android.support.v4.media;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.core.service.audio.bean.AudioBelongPlayQueueBean;
import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What MusicService plays from: the audios and queues that the providers have announced. A queue
 * not known yet is asked of the provider that serves its page.
 */
public class AudioProvider {
    private static final AudioProvider INSTANCE = new AudioProvider();
    private static final Map<String, String> PROVIDER_PATHS = new HashMap<>();

    static {
        PROVIDER_PATHS.put("page_home_column", "/audio/albumdetail/audioprovider");
        PROVIDER_PATHS.put("page_download", "/downloadmanager/audioprovider");
        PROVIDER_PATHS.put("page_cache", "/downloadmanager/cache/audioprovider");
    }

    private final Map<String, MediaMetadataCompat> metadataMap = new HashMap<>();
    private final Map<String, List<MediaMetadataCompat>> queueMap = new HashMap<>();

    public static AudioProvider getInstance() {
        return INSTANCE;
    }

    public synchronized void notify(IAudioProvider provider) {
        metadataMap.putAll(provider.getMediaMetadataMap());
        queueMap.putAll(provider.getAudioQueueMap());
    }

    public synchronized List<MediaMetadataCompat> getQueue(String audioBelongPlayQueueBeanString) {
        return queueMap.get(audioBelongPlayQueueBeanString);
    }

    public synchronized MediaMetadataCompat getMetadata(String audioToken) {
        return metadataMap.get(audioToken);
    }

    /**
     * Asks the page's provider for the queue; callback runs once the provider is ready. A page
     * with no provider is never ready.
     */
    public void retrieveQueue(String audioBelongPlayQueueBeanString, final IAudioProvider.Callback callback) {
        AudioBelongPlayQueueBean bean = AudioProviderUtil.parseAudioBelongPlayQueueBean(audioBelongPlayQueueBeanString);
        String path = bean == null ? null : PROVIDER_PATHS.get(bean.getAudioBelongPage());
        if (path == null) {
            return;
        }
        final IAudioProvider provider = (IAudioProvider) ARouter.getInstance().build(path).navigation();
        if (provider != null) {
            provider.provideAudioQueue(audioBelongPlayQueueBeanString, new IAudioProvider.Callback() {
                @Override
                public void ready() {
                    AudioProvider.this.notify(provider);
                    callback.ready();
                }
            });
        }
    }
}
