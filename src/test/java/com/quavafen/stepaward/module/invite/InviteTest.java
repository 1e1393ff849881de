/*
 * Robolectric tests of the invite page against the stub AppServer: shown invite code, coin amount,
 * invited-friend list, the QR code's decoded link, copying the code, the rules dialog, a guest
 * being sent to log in before sharing, the WeChat install check and a failed info request. Each
 * test opens the page through its ARouter route and launches the intent that navigation queued.
 * UserSession decides whether the page acts for a signed-in user or a guest.
 */
package com.quavafen.stepaward.module.invite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.login.LoginActivity;
import com.quavafen.stepaward.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppServer;
import unnamed.UserSession;

public class InviteTest extends AppTestBase {

    /**
     * Endpoint counted by waitForRequests to know that the page has asked for its invite info.
     */
    private static final String INFO = "currency-service-api/api/common/invitate/info";

    private static InviteActivity open() throws Exception {
        ARouter.getInstance().build("/main/invite").navigation();
        return launch(nextStarted());
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    private static void tap(Activity page, int id) {
        page.findViewById(id).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Copies the pixels row by row with a stride equal to the width, then has ZXing binarize and
     * decode them. ZXing throws if no QR code can be read, which fails the test.
     */
    private static String decode(Bitmap qr) throws Exception {
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    @Test
    public void theInvitePageShowsTheCodeItsQrCodeAndTheInvitedFriends() throws Exception {
        AppServer.User me = server().addUser("t1", "小明");
        AppServer.User friend = server().addUser("t2", "小红");
        friend.invitedBy = me;
        // Saving the session as t1 makes the page load that user's invite data, including the
        // friend linked through invitedBy.
        UserSession.save("t1", "小明", "");

        InviteActivity invite = open();
        waitUntil(() -> text(invite, R.id.tv_invite_code).equals("IU1"));
        assertEquals("300", text(invite, R.id.tv_invitate_coin));
        assertEquals("我的邀请码:IU1", text(invite, R.id.tv_share_invite_code));
        assertEquals("当前成功邀请人数: 1 人", text(invite, R.id.tv_invite_nums));
        RecyclerView list = invite.findViewById(R.id.rv_invite_list);
        // A RecyclerView creates no child views until it is measured and laid out. The unspecified
        // measure spec and the 480 × 800 box give it room for the first row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("小红", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("300", ((TextView) list.getChildAt(0).findViewById(R.id.tv_reward_coin)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // The link carries the code and the UTF-8 percent-encoded nickname of the signed-in user.
        assertEquals(server().baseUrl() + "huyi_frontend_service/invite/index.html?from=app&code=IU1&nickname=%E5%B0%8F%E6%98%8E",
                decode(qr));

        tap(invite, R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("IU1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", toastText());

        tap(invite, R.id.tv_rule);
        TextView rule = ShadowDialog.getLatestDialog().findViewById(R.id.tv_rule);
        // The rule text is the invite_rule string formatted with the same 300 coin amount the page
        // shows.
        assertEquals(String.format(app().getString(R.string.invite_rule), "300"), rule.getText().toString());
    }

    @Test
    public void sharingSignsAGuestInFirstAndNeedsWeChat() throws Exception {
        InviteActivity invite = open();
        // Waits for the info request so the tap acts on a loaded page with no one signed in.
        waitForRequests(INFO, 1);
        tap(invite, R.id.btn_invite);
        // As a guest, the share tap starts the login screen for a result with REQ_LOGIN_CODE
        // instead of sharing.
        ShadowActivity.IntentForResult login = Shadows.shadowOf(invite).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(InviteActivity.REQ_LOGIN_CODE, login.requestCode);

        server().addUser("t1", "小明");
        UserSession.save("t1", "小明", "");
        // Stands in for a finished login: a user and session now exist, and returning RESULT_OK
        // makes the page reload its info.
        Shadows.shadowOf(invite).receiveResult(login.intent, Activity.RESULT_OK, null);
        waitUntil(() -> text(invite, R.id.tv_invite_code).equals("IU1"));

        tap(invite, R.id.btn_invite);
        // No WeChat is installed yet, so sharing only shows the not-installed toast.
        assertEquals(app().getString(R.string.toast_platform_not_install), toastText());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package under this name is enough for the install check, after which the
        // share goes as an ACTION_SEND to that package.
        Shadows.shadowOf(app().getPackageManager()).installPackage(weChat);
        tap(invite, R.id.tv_invite_2);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("邀请送好礼", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFailedInfoRequestAsksToGoBack() throws Exception {
        // With the stub server stopped, the info request fails, and the page asks the user to go
        // back and retry.
        server().stop();
        open();
        waitUntil(() -> "获取信息失败，请返回重试".equals(toastText()));
    }
}
