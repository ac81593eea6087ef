/*
 * Mirrors the recommend page's response data as four top-level lists, each holding one nested
 * entity type, which parseRecommend reads and flattens into rows. Elite and category entries are
 * two-level: each group has its own ID, name, more flag and Type plus its own album list.
 * Recommend and subject entries are single albums. The presenter checks each list for null or
 * empty before reading it. Field names keep their capitalized form, and because the presenter
 * passes a Gson TypeToken for this type, renaming a field changes the key Gson looks for by
 * default.
 */
package com.ralbetec.babybus.android.listen.main.recommend;

import com.ralbetec.babybus.core.mvp.BaseModel;

import java.util.List;

public class ListenRecommendServerBean extends BaseModel {


    /**
     * Only the first entry is used, as the full-width banner row.
     */
    private List<RecommendEntity> RecommendList;
    /**
     * Each group becomes a title row followed by its elite album rows.
     */
    private List<EliteListEntity> EliteList;
    /**
     * Each entry becomes one subject row, five to a grid row.
     */
    private List<SubjectEntity> SubjectList;
    /**
     * Each group becomes a title row followed by category album rows that carry serial info and a
     * badge flag.
     */
    private List<CateListEntity> CateList;

    public List<RecommendEntity> getRecommendList() {
        return RecommendList;
    }

    public void setRecommendList(List<RecommendEntity> RecommendList) {
        this.RecommendList = RecommendList;
    }

    public List<EliteListEntity> getEliteList() {
        return EliteList;
    }

    public void setEliteList(List<EliteListEntity> EliteList) {
        this.EliteList = EliteList;
    }

    public List<SubjectEntity> getSubjectList() {
        return SubjectList;
    }

    public void setSubjectList(List<SubjectEntity> SubjectList) {
        this.SubjectList = SubjectList;
    }

    public List<CateListEntity> getCateList() {
        return CateList;
    }

    public void setCateList(List<CateListEntity> CateList) {
        this.CateList = CateList;
    }

    /**
     * One banner album with an image, its image type and the album opened on tap.
     */
    public static class RecommendEntity extends BaseModel{

        private String Img;
        private int ImgType;
        private int AlbumID;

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


    /**
     * An elite group: a HasMore of 1 shows the title's more link, and ID, Name and Type are sent
     * to module detail navigation.
     */
    public static class EliteListEntity extends BaseModel{

        private int ID;
        private String Name;
        private int HasMore;
        private int Type;
        /**
         * A field named List is legal because Java keeps type and variable names apart, and the
         * type List in this class still means java.util.List.
         */
        private List<EliteEntity> List;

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

        public int getHasMore() {
            return HasMore;
        }

        public void setHasMore(int HasMore) {
            this.HasMore = HasMore;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public List<EliteEntity> getList() {
            return List;
        }

        public void setList(List<EliteEntity> List) {
            this.List = List;
        }

        /**
         * One elite album; it has no name, serial info or flag, so elite rows show only the cover.
         */
        public static class EliteEntity  extends BaseModel{

            private String Img;
            private int ImgType;
            private int AlbumID;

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
    }


    /**
     * One subject entry; Name is shown under its cover, and the fragment does not pass its image
     * on to album detail.
     */
    public static class SubjectEntity extends BaseModel{

        private String Img;
        private int ImgType;
        private int AlbumID;
        private String Name;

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

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }

    /**
     * A category group, read the same way as an elite group, whose Name is also reused in its
     * rows' analytics labels.
     */
    public static class CateListEntity extends BaseModel{

        private int ID;
        private String Name;
        private int HasMore;
        private int Type;
        /**
         * A null value leaves the group as a title row with no albums.
         */
        private List<CateEntity> List;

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

        public int getHasMore() {
            return HasMore;
        }

        public void setHasMore(int HasMore) {
            this.HasMore = HasMore;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public List<CateEntity> getList() {
            return List;
        }

        public void setList(List<CateEntity> List) {
            this.List = List;
        }

        /**
         * One category album: a non-empty SerialInfo shows its text over a gradient, and Flag
         * picks the badge, with 1 to 3 mapped to drawables and any other value showing none.
         */
        public static class CateEntity extends BaseModel{

            private String Img;
            private int ImgType;
            private int AlbumID;
            private String AlbumName;
            private String SerialInfo;
            private int Flag;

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

            public String getAlbumName() {
                return AlbumName;
            }

            public void setAlbumName(String albumName) {
                AlbumName = albumName;
            }

            public String getSerialInfo() {
                return SerialInfo;
            }

            public void setSerialInfo(String serialInfo) {
                SerialInfo = serialInfo;
            }

            public int getFlag() {
                return Flag;
            }

            public void setFlag(int flag) {
                Flag = flag;
            }
        }
    }
}
