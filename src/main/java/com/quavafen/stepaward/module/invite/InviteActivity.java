/*
 * Shows the invite page: a QR code that links to the invite web page, the invite code, the reward
 * coin amount and the list of invited users. initView creates the presenter, connects the adapter
 * to a shared backing list and requests invite info, and the presenter answers through
 * getInviteInfoResult or showError. Sharing needs a logged-in user and the WEIXIN platform
 * installed, and it sends a snapshot image of the share area. A login started from this screen
 * triggers a fresh fetch in onActivityResult, and the presenter is destroyed in onDestroy.
 */
package com.quavafen.stepaward.module.invite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.utils.DrawUtils;
import com.quavafen.stepaward.base.utils.ZXingUtil;
import com.quavafen.stepaward.business.account.AccountDataManager;
import com.quavafen.base.network.NetParams;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.consts.IWebRouteConsts;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.business.net.bean.invite.InviteInfoBean;
import com.quavafen.stepaward.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route(path = "/main/invite")
public class InviteActivity extends BaseActivity implements InviteView {

    /**
     * Request code for the login screen; onActivityResult matches it to fetch invite info again
     * after a successful login.
     */
    public static final int REQ_LOGIN_CODE = 101;

    @BindView(R.id.fl_share)
    RelativeLayout shareContentLayout;
    @BindView(R.id.iv_qr_code)
    ImageView qrCode;
    @BindView(R.id.rv_invite_list)
    RecyclerView rvInviteList;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.tv_share_invite_code)
    TextView tvShareInviteCode;
    @BindView(R.id.tv_invite_nums)
    TextView tvInviteNums;
    @BindView(R.id.tv_invitate_coin)
    TextView tvInvitateCoin;
    @BindView(R.id.btn_invite)
    Button btnInvite;

    private InvitePresenter invitePresenter;
    private InviteListAdapter inviteListAdapter;
    /**
     * Backing list given to the adapter. getInviteInfoResult clears and refills this same
     * instance, so the adapter always sees the current entries.
     */
    private List<InviteInfoBean.InviteListBean> inviteListBeanList = new ArrayList<>();

    @Override
    public void verifyResult(LoginResultBean.CheckInviteResponse response) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initView() {
        invitePresenter = new InvitePresenter(this,this);

        // Must come before the fetch, because getInviteInfoResult calls notifyDataSetChanged on
        // inviteListAdapter, which is null until this runs.
        initListView();

        invitePresenter.getInviteInfo();

        // Posted so the animation starts after the button has been laid out. The button pulses
        // between 97% and 101% of its size around its centre, 300 ms each way, reversing forever.
        btnInvite.post(() -> {
            ScaleAnimation scale = new ScaleAnimation(0.97f, 1.01f, 0.97f, 1.01f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(300);
            scale.setRepeatCount(Animation.INFINITE);
            scale.setRepeatMode(Animation.REVERSE);
            btnInvite.startAnimation(scale);
        });
    }

    private void initListView(){
        inviteListAdapter = new InviteListAdapter(inviteListBeanList);

        rvInviteList.setLayoutManager(new LinearLayoutManager(this));
        rvInviteList.setAdapter(inviteListAdapter);
    }

    @OnClick({R.id.iv_back,R.id.btn_invite,R.id.tv_copy,R.id.tv_invite_2,R.id.tv_rule})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            // Both share buttons fall through to the same handler.
            case R.id.tv_invite_2:
            case R.id.btn_invite:
                // The click is tracked before the login and install checks, so it is counted even
                // when sharing stops there.
                SensorsAnalyticsUtil.trackAPPClicked("分享邀请", "微信分享");
                // 分享
                if (!AccountDataManager.isLogin(getApplicationContext())){
                    // Opens login for a result with REQ_LOGIN_CODE; nothing is shared on this
                    // click.
                    ARouter.getInstance().build("/account/login").navigation(InviteActivity.this,REQ_LOGIN_CODE);
                    return;
                }
                if (! UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)){
                    ToastUtils.showShort(R.string.toast_platform_not_install);
                    return;
                }
                ShareAction shareAction = new ShareAction(this);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);

                // Takes a snapshot of the share area from its drawing cache. Focus and pressed
                // state are cleared so they don't appear in the image, and caching is forced on.
                // The cache background is set to 0, and an older cache drawn with a non-zero
                // colour is discarded first.
                shareContentLayout.clearFocus();
                shareContentLayout.setPressed(false);
                boolean willNotCache = shareContentLayout.willNotCacheDrawing();
                shareContentLayout.setWillNotCacheDrawing(false);
                // Reset the drawing cache background color to fully transparent
                // for the duration of this operation
                int color = shareContentLayout.getDrawingCacheBackgroundColor();
                shareContentLayout.setDrawingCacheBackgroundColor(0);
                if (color != 0) {
                    shareContentLayout.destroyDrawingCache();
                }
                shareContentLayout.buildDrawingCache();
                Bitmap cacheBitmap = shareContentLayout.getDrawingCache();
                // With no cache bitmap nothing is shared and no message is shown.
                if (cacheBitmap == null) {
                    return;
                }
                // Copied before destroyDrawingCache, because the cache bitmap belongs to the view
                // and is released when the cache is destroyed.
                Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
                shareContentLayout.destroyDrawingCache();
                // Puts back the caching setting and background colour saved above.
                shareContentLayout.setWillNotCacheDrawing(willNotCache);
                shareContentLayout.setDrawingCacheBackgroundColor(color);
                UMImage umImage = new UMImage(this, bitmap);
                // The same bitmap serves as both the image and its thumbnail.
                umImage.setThumb(new UMImage(this, bitmap));
                shareAction.withMedia(umImage);

                shareAction.withText("邀请送好礼");
                shareAction.share();
                break;
            case R.id.tv_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the code as the TextView currently shows it, so before the invite info
                // arrives it copies whatever text the view holds.
                ClipData mClipData = ClipData.newPlainText(null,tvInviteCode.getText().toString());
                cm.setPrimaryClip(mClipData);

                ToastUtils.showShort("已复制到粘贴板");
                break;
            case R.id.tv_rule:
                // The rule dialog gets the coin amount as text read back from tvInvitateCoin,
                // which getInviteInfoResult fills.
                InviteRuleDialog inviteRuleDialog = new InviteRuleDialog(this, tvInvitateCoin.getText().toString());
                inviteRuleDialog.show();
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A fresh fetch happens only after a successful login started from this screen; a
        // cancelled login changes nothing.
        if (resultCode == RESULT_OK && requestCode == REQ_LOGIN_CODE) {
            // 登录后重新拉取邀请信息
            invitePresenter.getInviteInfo();
        }
    }

    @Override
    public void getInviteInfoResult(InviteInfoBean inviteInfoBean) {
        // A null bean leaves every view unchanged.
        if (inviteInfoBean != null){
            tvInvitateCoin.setText(inviteInfoBean.getInvitateCoin() + "");

            // The nickname is added after getWebUrl has built the URL, so it is always the last
            // thing in the link. It is UTF-8 URL-encoded, for example "Ann Lee" becomes Ann+Lee.
            // It is added only for a user with a non-empty nickname; otherwise the link ends with
            // an empty nickname=.
            String url = NetParams.getWebUrl(IWebRouteConsts.INVITE_PAGE + "&code=" + inviteInfoBean.getInvitateCode() + "&nickname=");
            try {
                if (AccountDataManager.getUserInfo() != null && !TextUtils.isEmpty(AccountDataManager.getUserInfo().getNickName())){
                    url += URLEncoder.encode(AccountDataManager.getUserInfo().getNickName(), "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The QR bitmap is 92 dp on a side, converted to pixels.
            qrCode.setImageBitmap(ZXingUtil.create2DCode(url, DrawUtils.dip2px(92)));

            tvInviteCode.setText(inviteInfoBean.getInvitateCode());

            String inviteList;
            if (inviteInfoBean.getInviteList() != null){
                // The count is the size of the list in this response.
                inviteList = String.format(Locale.CHINESE,"当前成功邀请人数: %d 人",inviteInfoBean.getInviteList().size());
                inviteListBeanList.clear();
                inviteListBeanList.addAll(inviteInfoBean.getInviteList());
                inviteListAdapter.notifyDataSetChanged();
            }else {
                // A null list shows zero and leaves the adapter's current entries as they are.
                inviteList = "当前成功邀请人数: 0 人";
            }
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(inviteList);
            // Highlights the number. The span starts just after the colon and ends at the last 人;
            // lastIndexOf is needed because 人 also appears earlier in 人数. For 3 invites the text
            // is "当前成功邀请人数: 3 人", the colon is at index 8, and the span [9,12) covers " 3 ", which
            // is coloured and enlarged 1.17 times.
            strBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5500")),inviteList.indexOf(":") + 1,inviteList.lastIndexOf("人"),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            strBuilder.setSpan(new RelativeSizeSpan(1.17f),inviteList.indexOf(":") + 1,inviteList.lastIndexOf("人"),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvInviteNums.setText(strBuilder);

            String shareInviteCode = String.format(Locale.CHINA,"我的邀请码:%s",inviteInfoBean.getInvitateCode());
            SpannableStringBuilder strBulider2 = new SpannableStringBuilder(shareInviteCode);
            // Colours only the code, from after the colon to the end of the string. For code AB12
            // the text is "我的邀请码:AB12", and indices 6 to 10 are coloured.
            strBulider2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8B00")),shareInviteCode.indexOf(":") + 1,shareInviteCode.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvShareInviteCode.setText(strBulider2);
        }
    }

    @Override
    public void showError() {
        ToastUtils.showShort("获取信息失败，请返回重试");
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initView has created the presenter.
        if (invitePresenter != null){
            invitePresenter.destroy();
        }
    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void finishLoadMore() {

    }
}
