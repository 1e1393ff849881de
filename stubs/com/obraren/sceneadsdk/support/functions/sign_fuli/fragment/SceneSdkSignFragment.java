// Stand-in for outside code: the ad SDK's sign/welfare page, a plain page here.
package com.obraren.sceneadsdk.support.functions.sign_fuli.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SceneSdkSignFragment extends Fragment {

    public static SceneSdkSignFragment newInstance() {
        return new SceneSdkSignFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(inflater.getContext());
        title.setText("签到福利");
        return title;
    }

    /** The page has no inner history, so back is never consumed. */
    public boolean onBackPressed() {
        return false;
    }
}
