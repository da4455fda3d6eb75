package cn.ezandroid.ezfilter.media.util;

import android.media.MediaMetadataRetriever;

/**
 * Stand-in for EZFilter's MediaUtil: a video file's metadata from MediaMetadataRetriever.
 */
public class MediaUtil {

    public static class Metadata {
        public String mimeType;
        public int width;
        public int height;
        /**
         * Milliseconds.
         */
        public long duration;
        /**
         * Degrees.
         */
        public int rotation;
    }

    /**
     * Unknown or unreadable values stay 0 (mimeType null).
     */
    public static Metadata getMetadata(String path) {
        Metadata metadata = new Metadata();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            metadata.mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            metadata.width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            metadata.height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            metadata.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            metadata.rotation = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return metadata;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
