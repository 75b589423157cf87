/*
 * Fragment that builds the NativeView for one ad bean and wires its close view to the action set
 * by InterstitialNativeManager. It lets the IToutiaoListener register the view before returning
 * its root layout.
 */
package com.valretix.platform.interstitial;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.adutil.parser.NativeCustomBean;

/**
 * 自渲染插屏的Fragment: 创建视图时生成 NativeView, 交给三方SDK注册曝光和点击
 */
public class TemplateFragment extends Fragment {

    public interface IToutiaoListener {
        void onCreateView(NativeView nativeView);
    }

    private NativeCustomBean mBean;
    private IToutiaoListener mListener;
    private Runnable mCloseAction;

    /**
     * The bean and listener live only in fields, not in the arguments Bundle.
     */
    public static TemplateFragment newInstance(NativeCustomBean bean, IToutiaoListener listener) {
        TemplateFragment fragment = new TemplateFragment();
        fragment.mBean = bean;
        fragment.mListener = listener;
        // 监听对象不能放进Bundle, Activity重建时保留实例
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * InterstitialNativeManager 设置关闭按钮的动作
     */
    void setCloseAction(Runnable closeAction) {
        mCloseAction = closeAction;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBean == null) {
            // 进程被回收后由系统重建, 没有广告数据, 直接移除
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        NativeView nativeView = new NativeView(inflater.getContext(), mBean);
        nativeView.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing if setCloseAction was never called.
                if (mCloseAction != null) {
                    mCloseAction.run();
                }
            }
        });
        // The listener gets the NativeView before its root layout is handed back to the fragment
        // manager.
        if (mListener != null) {
            mListener.onCreateView(nativeView);
        }
        return nativeView.getRootLayout();
    }
}
