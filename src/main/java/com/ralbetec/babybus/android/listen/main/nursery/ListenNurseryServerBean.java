/*
 * Holds the parsed column detail response: a list of recommended topics shown as album tiles, and
 * one media block describing an album and its audio entries. Field names are capitalized to match
 * the response's JSON keys, since Gson, whose type the presenter supplies, maps fields by name by
 * default. An absent key leaves an object or list field null and a numeric field 0, which is why
 * the presenter null-checks both lists and the media block.
 */
package com.ralbetec.babybus.android.listen.main.nursery;

import com.ralbetec.babybus.core.mvp.BaseModel;

import java.util.List;

/**
 * @desc 数据类，对应服务端数据
 */
public class ListenNurseryServerBean extends BaseModel {

    /**
     * RecommendList : [{"Img":"","ImgType":0,"TopicID":0,"TopicName":""}]
     * MediaRecommend : {"AlbumID":0,"AlbumName":"","SubTitle":"","CoverUrl":"","SerialInfo":"","AlbumDes":"","List":[{"AudioID":0,"AudioName":"","SubTitle":"","Duration":0,"IsNew":0,"CoverUrl":"","ContentUrl":"","SourceType":0}]}
     */

    private List<RecommendEntity> RecommendList;
    /**
     * A single object, not a list: the response carries one media block, and its audios become the
     * full-width rows after all tiles.
     */
    private MediaRecommendListEntity MediaRecommend;

    /**
     * May return null when the key is missing; buildBeans then adds no album tiles.
     */
    public List<RecommendEntity> getRecommendList() {
        return RecommendList;
    }

    public void setRecommendList(List<RecommendEntity> RecommendList) {
        this.RecommendList = RecommendList;
    }

    /**
     * Null means no audio rows at all; buildBeans checks it before calling getList.
     */
    public MediaRecommendListEntity getMediaRecommend() {
        return MediaRecommend;
    }

    public void setMediaRecommend(MediaRecommendListEntity MediaRecommend) {
        this.MediaRecommend = MediaRecommend;
    }

    /**
     * One recommended topic. The presenter copies all four fields onto a TYPE_RECOMMEND item, and
     * the fragment later uses TopicID and TopicName to open the album page and label the analytics
     * event.
     */
    public static class RecommendEntity extends BaseModel {
        /**
         * Img :
         * ImgType : 0
         * TopicID : 0
         * TopicName :
         */

        private String Img;
        private int ImgType;
        private int TopicID;
        private String TopicName;

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int ImgType) {
            this.ImgType = ImgType;
        }

        public int getTopicID() {
            return TopicID;
        }

        public void setTopicID(int TopicID) {
            this.TopicID = TopicID;
        }

        public String getTopicName() {
            return TopicName;
        }

        public void setTopicName(String TopicName) {
            this.TopicName = TopicName;
        }
    }

    /**
     * The media block: AlbumID and AlbumName are copied onto every audio item built from List, and
     * AlbumID also goes into the play-queue string.
     */
    public static class MediaRecommendListEntity extends BaseModel {
        /**
         * AlbumID : 0
         * AlbumName :
         * SubTitle :
         * CoverUrl :
         * SerialInfo :
         * AlbumDes :
         * List : [{"AudioID":0,"AudioName":"","SubTitle":"","Duration":0,"IsNew":0,"CoverUrl":"","ContentUrl":"","SourceType":0}]
         */

        private int AlbumID;
        private String AlbumName;
        private String SubTitle;
        private String CoverUrl;
        private String SerialInfo;
        private String AlbumDes;
        /**
         * Named List like the java.util.List type it uses; Java keeps type and field names apart,
         * so the declaration compiles and the name still matches the JSON key.
         */
        private List<MediaRecommendEntity> List;

        public int getAlbumID() {
            return AlbumID;
        }

        public void setAlbumID(int AlbumID) {
            this.AlbumID = AlbumID;
        }

        public String getAlbumName() {
            return AlbumName;
        }

        public void setAlbumName(String AlbumName) {
            this.AlbumName = AlbumName;
        }

        public String getSubTitle() {
            return SubTitle;
        }

        public void setSubTitle(String SubTitle) {
            this.SubTitle = SubTitle;
        }

        public String getCoverUrl() {
            return CoverUrl;
        }

        public void setCoverUrl(String CoverUrl) {
            this.CoverUrl = CoverUrl;
        }

        public String getSerialInfo() {
            return SerialInfo;
        }

        public void setSerialInfo(String SerialInfo) {
            this.SerialInfo = SerialInfo;
        }

        public String getAlbumDes() {
            return AlbumDes;
        }

        public void setAlbumDes(String AlbumDes) {
            this.AlbumDes = AlbumDes;
        }

        public List<MediaRecommendEntity> getList() {
            return List;
        }

        public void setList(List<MediaRecommendEntity> List) {
            this.List = List;
        }

        /**
         * One audio entry; every field is copied onto a TYPE_MEDIA item, and most also go into the
         * AudioDetailBean that yields its token.
         */
        public static class MediaRecommendEntity extends BaseModel {
            /**
             * AudioID : 0
             * AudioName :
             * SubTitle :
             * Duration : 0
             * IsNew : 0
             * CoverUrl :
             * ContentUrl :
             * SourceType : 0
             */

            private int AudioID;
            private String AudioName;
            private String SubTitle;
            /**
             * Stored as an int and turned into a decimal string for the AudioDetailBean play
             * length.
             */
            private int Duration;
            private int IsNew;
            private String CoverUrl;
            private String ContentUrl;
            /**
             * Copied three ways: onto the item, as the string source type and as the int URL
             * source type of the AudioDetailBean.
             */
            private int SourceType;

            public int getAudioID() {
                return AudioID;
            }

            public void setAudioID(int AudioID) {
                this.AudioID = AudioID;
            }

            public String getAudioName() {
                return AudioName;
            }

            public void setAudioName(String AudioName) {
                this.AudioName = AudioName;
            }

            public String getSubTitle() {
                return SubTitle;
            }

            public void setSubTitle(String SubTitle) {
                this.SubTitle = SubTitle;
            }

            public int getDuration() {
                return Duration;
            }

            public void setDuration(int Duration) {
                this.Duration = Duration;
            }

            public int getIsNew() {
                return IsNew;
            }

            public void setIsNew(int IsNew) {
                this.IsNew = IsNew;
            }

            public String getCoverUrl() {
                return CoverUrl;
            }

            public void setCoverUrl(String CoverUrl) {
                this.CoverUrl = CoverUrl;
            }

            public String getContentUrl() {
                return ContentUrl;
            }

            public void setContentUrl(String ContentUrl) {
                this.ContentUrl = ContentUrl;
            }

            public int getSourceType() {
                return SourceType;
            }

            public void setSourceType(int SourceType) {
                this.SourceType = SourceType;
            }
        }
    }
}
