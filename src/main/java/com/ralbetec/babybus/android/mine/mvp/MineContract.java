package com.ralbetec.babybus.android.mine.mvp;

import com.ralbetec.babybus.android.mine.bean.MineBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class MineContract {

    public interface MineView extends MvpView {
        void showMineList(List<MineBean> items);
    }

    public interface Presenter extends IPresenter<MineView> {
        /** @param first the first load (shows the loading view) rather than a pull-to-refresh */
        void loadData(boolean first);
    }
}
