/*
 * Lets the presenter deliver a positive coin count or show a short error message.
 */
package com.quavafen.stepaward.module.dialog.coinAward;

import com.quavafen.stepaward.business.activity.IBaseView;

public interface ICoinAwardDialogView extends IBaseView {

    void getVideoCoin(int count);

    void toast(String msg);
}
