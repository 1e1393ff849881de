/*
 * Builds one chain of LaunchHandle instances when the class loads, starting at HeadProtocolHandle
 * and linked in a fixed order by setNext. dispatch hands every web-to-app request string to the
 * head of that chain. The chain is static state shared by all callers. The constructor is
 * package-private and the class is used through its static method.
 */
package com.quavafen.web.handle;

import android.content.Context;

import unnamed.AwardDoubleDialogHandle;
import unnamed.AwardDoubleHandle;
import unnamed.BindPhoneHandle;
import unnamed.DeepLinkHandle;
import unnamed.DialogHandle;
import unnamed.ExitPointcutFreshGetCoinHandle;
import unnamed.ExitPointcutHandle;
import unnamed.GameGetCoinHandle;
import unnamed.GetDoubleCoinHandle;
import unnamed.HeadProtocolHandle;
import unnamed.LaunchHandle;
import unnamed.NewShowNotEnoughGoldDialogHandle;
import unnamed.OpenNewVideoAdHandle;
import unnamed.RenewalAdHandle;
import unnamed.ScanQRCodeHandle;
import unnamed.ShareHandle;
import unnamed.ShowDailySignInHandle;
import unnamed.ShowNotEnoughGoldDialogHandle;
import unnamed.WXLaunchHandle;

/**
 * 提供给h5触发APP的分发处理
 *
 * <p>责任分割原则,这里只负责分发</p>
 *
 */
public class ProtocolDispatcher {

    /**
     * Head of the chain, set once by the static initializer and never replaced, so every dispatch
     * starts here.
     */
    private static LaunchHandle headHandler;

    static {
        headHandler = new HeadProtocolHandle();

        LaunchHandle pExitPointcutFreshGetCoin = new ExitPointcutFreshGetCoinHandle();
        // Each setNext links the previous handler to a new one, so the order of these statements
        // is the order of handlers after the head. Inserting a handler means linking it from its
        // predecessor and linking its successor from it.
        headHandler.setNext(pExitPointcutFreshGetCoin);

        LaunchHandle pGameGetCoinHandle = new GameGetCoinHandle();
        pExitPointcutFreshGetCoin.setNext(pGameGetCoinHandle);


        LaunchHandle pAwardDoubleHandle = new AwardDoubleHandle();
        pGameGetCoinHandle.setNext(pAwardDoubleHandle);

        LaunchHandle pAwardDoubleDialogHandle = new AwardDoubleDialogHandle();
        pAwardDoubleHandle.setNext(pAwardDoubleDialogHandle);

        LaunchHandle pGetDoubleCoinHandle = new GetDoubleCoinHandle();
        pAwardDoubleDialogHandle.setNext(pGetDoubleCoinHandle);

        LaunchHandle pShowDailySignInHandle = new ShowDailySignInHandle();
        pGetDoubleCoinHandle.setNext(pShowDailySignInHandle);

        LaunchHandle pOpenNewVideoAdHandle = new OpenNewVideoAdHandle();
        pShowDailySignInHandle.setNext(pOpenNewVideoAdHandle);

        LaunchHandle pShowNotEnoughGoldDialog = new ShowNotEnoughGoldDialogHandle();
        pOpenNewVideoAdHandle.setNext(pShowNotEnoughGoldDialog);

        // WebViewLaunchHandle sits between the two not-enough-gold dialog handlers and reacts only
        // to type "webview".
        LaunchHandle pWebViewLaunchHandle = new WebViewLaunchHandle();
        pShowNotEnoughGoldDialog.setNext(pWebViewLaunchHandle);

        LaunchHandle pWXLaunchHandle = new WXLaunchHandle();
        pWebViewLaunchHandle.setNext(pWXLaunchHandle);

        LaunchHandle pExitPointcutHandle = new ExitPointcutHandle();
        pWXLaunchHandle.setNext(pExitPointcutHandle);

        LaunchHandle pRenewalAdHandle = new RenewalAdHandle();
        pExitPointcutHandle.setNext(pRenewalAdHandle);

        LaunchHandle pBindPhoneHandle = new BindPhoneHandle();
        pRenewalAdHandle.setNext(pBindPhoneHandle);

        LaunchHandle pShareHandle = new ShareHandle();
        pBindPhoneHandle.setNext(pShareHandle);

        LaunchHandle pScanQRCodeHandle = new ScanQRCodeHandle();
        pShareHandle.setNext(pScanQRCodeHandle);

        LaunchHandle pDeepLinkHandle = new DeepLinkHandle();
        pScanQRCodeHandle.setNext(pDeepLinkHandle);

        LaunchHandle pDialogHandle = new DialogHandle();
        pDeepLinkHandle.setNext(pDialogHandle);

        LaunchHandle pNewShowNotEnoughGoldDialog = new NewShowNotEnoughGoldDialogHandle();
        // NewShowNotEnoughGoldDialogHandle is linked last and nothing is set after it.
        pDialogHandle.setNext(pNewShowNotEnoughGoldDialog);
    }

    ProtocolDispatcher() {
    }

    /**
     * 分发H5触发APP的请求
     */
    public static boolean dispatch(Context context, String data) {
        // Returns whatever the head handler's launch returns for this context and data.
        return headHandler.launch(context, data);
    }

}
