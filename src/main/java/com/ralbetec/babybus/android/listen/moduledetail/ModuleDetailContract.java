/*
 * MVP contract for a module's album list: the presenter loads one page by module id, type, page
 * index and size, and the view receives the albums.
 */
package com.ralbetec.babybus.android.listen.moduledetail;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class ModuleDetailContract {

    public interface ModuleDetailContractView extends MvpView {
        void showAlbums(List<ModuleDetailAlbumBean> albumBeanList);
    }

    public interface Presenter extends IPresenter<ModuleDetailContractView> {
        void loadModuleDetail(int moduleId, int type, int pageIndex, int pageSize, boolean isFirstEnter);
    }
}
