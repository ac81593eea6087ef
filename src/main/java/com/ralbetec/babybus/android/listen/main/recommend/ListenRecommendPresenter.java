/*
 * Loads the recommend page from the network and turns the server's four grouped lists into one
 * flat row list for the view. loadRecommend can show the loading view first, then registers the
 * API path and subscribes to the repository fetch with a remote-first cache policy. On success it
 * returns to the content view if loading was shown, flattens the response in parseRecommend and
 * passes the rows on; on failure it hands the error to the view. parseRecommend sets the row order
 * that the fragment's grid and click handling rely on: banner, subjects, then each elite group and
 * each category group as a title followed by its albums.
 */
package com.ralbetec.babybus.android.listen.main.recommend;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiException;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkManager;
import com.ralbetec.babybus.core.network.RequestCallback;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;

import java.util.ArrayList;
import java.util.List;

public class ListenRecommendPresenter extends BasePresenter<ListenRecommendContract.ListenRecommendView> implements ListenRecommendContract.Presenter {

    /**
     * Built once in the constructor and reused for every load.
     */
    private ListenRecommendRepository model;

    public ListenRecommendPresenter() {
        this.model = new ListenRecommendRepository();
    }

    @Override
    public void loadRecommend(final boolean showLoading) {
        // Refreshes pass false, so the current content stays on screen instead of a loading view.
        if(showLoading) {
            getView().showLoadingView();
        }

        // The same path string is registered with the network manager and passed to subscribe
        // along with the cache policy and the response type.
        final String api = "Audio120/GetRecommendPage";
        NetworkManager.getInstance().registerRequest(api);
        subscribe(model.fetchRecommendPage(),
                new RequestCallback<ListenRecommendServerBean>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        getView().showErr(e);
                    }

                    @Override
                    public void onSuccess(ApiResponse<ListenRecommendServerBean> response) {
                        // Switches back to the content view only when this call showed the loading
                        // view.
                        if (showLoading) {
                            getView().showContentView();
                        }
                        //组装数据处理，所有数据在一个list内返回，分为五种类型，0顶部推荐，1场景，2title，3精选，4栏目
                        List<ListenRecommendBean> listenRecommendBeanList = parseRecommend(response);
                        // An empty list is still delivered, so the view clears its rows when the
                        // server returns nothing.
                        getView().showRecommendList(listenRecommendBeanList);
                    }
                },
                CachePolicy.FIRSTREMOTE,
                api,
                new TypeToken<ApiResponse<ListenRecommendServerBean>>() {
                }.getType());
    }

    /**
     * Builds the rows in a fixed order and gives each one an analytics label numbered from 1
     * within its group. For example, a response with one banner, two subjects and one elite group
     * of three albums gives seven rows: the banner, two subjects, a title and three elite albums.
     * A null data field returns an empty list.
     */
    private List<ListenRecommendBean> parseRecommend(ApiResponse<ListenRecommendServerBean> response) {
        List<ListenRecommendBean> list = new ArrayList<>();
        ListenRecommendServerBean listenRecommendServerBean = response.data;
        if (listenRecommendServerBean!=null) {
            // Only the first recommend entry becomes a row, and any later entries are ignored.
            if (listenRecommendServerBean.getRecommendList()!=null&&!listenRecommendServerBean.getRecommendList().isEmpty()) {
                List<ListenRecommendServerBean.RecommendEntity> serverRecommendList = listenRecommendServerBean.getRecommendList();
                ListenRecommendServerBean.RecommendEntity recommendEntity = serverRecommendList.get(0);
                ListenRecommendBean recommendBean = new ListenRecommendBean();
                recommendBean.setItemType(ListenRecommendBean.TYPE_RECOMMEND);
                recommendBean.setImg(recommendEntity.getImg());
                recommendBean.setImgType(recommendEntity.getImgType());
                recommendBean.setAlbumID(recommendEntity.getAlbumID());
                recommendBean.setUmengPostInfo("头图");
                list.add(recommendBean);
            }
            if (listenRecommendServerBean.getSubjectList()!=null&&!listenRecommendServerBean.getSubjectList().isEmpty()) {
                List<ListenRecommendServerBean.SubjectEntity> subjectList = listenRecommendServerBean.getSubjectList();
                // Subject numbering runs through the whole subject list, starting at 1.
                int i=1;
                for (ListenRecommendServerBean.SubjectEntity entity : subjectList) {
                    ListenRecommendBean subjectBean = new ListenRecommendBean();
                    subjectBean.setItemType(ListenRecommendBean.TYPE_SUBJECT);
                    subjectBean.setName(entity.getName());
                    subjectBean.setImg(entity.getImg());
                    subjectBean.setUmengPostInfo("场景"+i);
                    i++;
                    subjectBean.setImgType(entity.getImgType());
                    subjectBean.setAlbumID(entity.getAlbumID());
                    list.add(subjectBean);
                }
            }
            if (listenRecommendServerBean.getEliteList()!=null&&!listenRecommendServerBean.getEliteList().isEmpty()) {
                List<ListenRecommendServerBean.EliteListEntity> eliteList = listenRecommendServerBean.getEliteList();
                for (ListenRecommendServerBean.EliteListEntity listEntity : eliteList) {
                    //title
                    ListenRecommendBean titleBean = new ListenRecommendBean();
                    // Elite titles get no analytics label; the fragment ignores item clicks on
                    // titles, and their more link uses the ID, Name and Type set here.
                    titleBean.setItemType(ListenRecommendBean.TYPE_TITLE);
                    titleBean.setID(listEntity.getID());
                    titleBean.setName(listEntity.getName());
                    titleBean.setHasMore(listEntity.getHasMore());
                    titleBean.setType(listEntity.getType());
                    list.add(titleBean);
                    //精选专辑
                    List<ListenRecommendServerBean.EliteListEntity.EliteEntity> eliteAlbumList = listEntity.getList();
                    // A group with a null album list still adds its title row, so a title can
                    // appear with no albums after it.
                    if (eliteAlbumList!=null) {
                        // Numbering restarts at 1 in each elite group, so two groups both start
                        // their labels at 1.
                        int i=1;
                        for (ListenRecommendServerBean.EliteListEntity.EliteEntity eliteEntity : eliteAlbumList) {
                            ListenRecommendBean eliteBean = new ListenRecommendBean();
                            eliteBean.setItemType(ListenRecommendBean.TYPE_ELITE);
                            eliteBean.setAlbumID(eliteEntity.getAlbumID());
                            eliteBean.setUmengPostInfo("精选"+i);
                            i++;
                            eliteBean.setImg(eliteEntity.getImg());
                            eliteBean.setImgType(eliteEntity.getImgType());
                            list.add(eliteBean);
                        }
                    }
                }
            }
            if (listenRecommendServerBean.getCateList()!=null&&!listenRecommendServerBean.getCateList().isEmpty()) {
                List<ListenRecommendServerBean.CateListEntity> cateList = listenRecommendServerBean.getCateList();
                for (ListenRecommendServerBean.CateListEntity listEntity : cateList) {
                    ListenRecommendBean titleBean = new ListenRecommendBean();
                    titleBean.setItemType(ListenRecommendBean.TYPE_TITLE);
                    titleBean.setID(listEntity.getID());
                    titleBean.setName(listEntity.getName());
                    titleBean.setHasMore(listEntity.getHasMore());
                    titleBean.setType(listEntity.getType());
                    // Category titles are labelled with the group name plus a fixed more suffix.
                    titleBean.setUmengPostInfo(listEntity.getName()+"_更多");
                    list.add(titleBean);
                    //栏目专辑
                    List<ListenRecommendServerBean.CateListEntity.CateEntity> cateAlbumList = listEntity.getList();
                    if (cateAlbumList!=null) {
                        int i=1;
                        for (ListenRecommendServerBean.CateListEntity.CateEntity cateEntity : cateAlbumList) {
                            ListenRecommendBean cateBean = new ListenRecommendBean();
                            cateBean.setItemType(ListenRecommendBean.TYPE_CATE);
                            cateBean.setAlbumID(cateEntity.getAlbumID());
                            cateBean.setAlbumName(cateEntity.getAlbumName());
                            cateBean.setImg(cateEntity.getImg());
                            cateBean.setImgType(cateEntity.getImgType());
                            cateBean.setSerialInfo(cateEntity.getSerialInfo());
                            cateBean.setFlag(cateEntity.getFlag());
                            // An album's label is the group name, an underscore and the album's
                            // 1-based place in that group, so the second album of a group named
                            // Songs gets Songs_2.
                            cateBean.setUmengPostInfo(listEntity.getName()+"_"+i);
                            list.add(cateBean);
                            i++;
                        }
                    }
                }
            }
        }



        return list;
    }
}
