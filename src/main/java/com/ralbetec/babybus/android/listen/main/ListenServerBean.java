/*
 * Holds the body of the listen index response: a list of recommend entries and a list of elite
 * groups, each group carrying its own album entries. It has plain getters and setters only, and
 * ListenPresenter reads these lists to build the rows of the listen page. The field names keep
 * their capitalised form, and a reflection-based mapping sees those exact names, so renaming a
 * field changes what it maps to.
 */
package com.ralbetec.babybus.android.listen.main;

import com.ralbetec.babybus.core.mvp.BaseModel;

import java.util.List;

public class ListenServerBean extends BaseModel {

    /**
     * May be null or empty; ListenPresenter then adds no recommend rows and no recommend footer.
     */
    private List<RecommendListBean> RecommendList;
    /**
     * May be null; ListenPresenter then adds no elite rows.
     */
    private List<EliteListBean> EliteList;

    public List<RecommendListBean> getRecommendList() {
        return RecommendList;
    }

    public void setRecommendList(List<RecommendListBean> RecommendList) {
        this.RecommendList = RecommendList;
    }

    public List<EliteListBean> getEliteList() {
        return EliteList;
    }

    public void setEliteList(List<EliteListBean> EliteList) {
        this.EliteList = EliteList;
    }

    public static class RecommendListBean extends BaseModel {

        /**
         * ListenPresenter turns only 1 and 2 into rows and skips every other value.
         */
        private int Type;
        private String Img;
        private int ImgType;
        private int AlbumID;

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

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

        public int getAlbumID() {
            return AlbumID;
        }

        public void setAlbumID(int AlbumID) {
            this.AlbumID = AlbumID;
        }
    }

    public static class EliteListBean extends BaseModel {

        /**
         * ListenPresenter copies this into the header row through setVideoCount.
         */
        private int ID;
        /**
         * Also prefixes the row tags: a name N gives N_更多 for the header and N_1, N_2 and so on
         * for its entries.
         */
        private String Name;
        private String Img;
        private int ImgType;
        /**
         * ListenPresenter compares this with 1: 1 means true and anything else means false.
         */
        private int HasMore;
        /**
         * A group whose list is null or empty is skipped as a whole, header and footer included.
         */
        private List<ListBean> List;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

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

        public int getHasMore() {
            return HasMore;
        }

        public void setHasMore(int HasMore) {
            this.HasMore = HasMore;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One album entry inside an elite group; each becomes one type 5 row, tagged by its
         * 1-based position in the group.
         */
        public static class ListBean extends BaseModel {

            private int AlbumID;
            private String AlbumName;
            private String SubTitle;
            private String Img;
            private int ImgType;
            private String SerialInfo;
            /**
             * Copied into the row's type through setType.
             */
            private int Flag;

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

            public String getSerialInfo() {
                return SerialInfo;
            }

            public void setSerialInfo(String SerialInfo) {
                this.SerialInfo = SerialInfo;
            }

            public int getFlag() {
                return Flag;
            }

            public void setFlag(int Flag) {
                this.Flag = Flag;
            }
        }
    }
}
