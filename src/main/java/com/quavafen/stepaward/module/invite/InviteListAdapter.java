/*
 * Binds the invite records of an InviteInfoBean to RecyclerView rows. Each row shows a 1-based
 * serial number, the friend's nickname, the reward coins and an avatar. The adapter keeps the list
 * it is given as the same reference, so row count and content follow that list.
 */
package com.quavafen.stepaward.module.invite;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.drawable.ImageLoader;
import com.quavafen.stepaward.business.net.bean.invite.InviteInfoBean;

import java.util.List;

/**
 * 邀请好友列表adapter
 */
public class InviteListAdapter extends RecyclerView.Adapter<InviteListAdapter.MyViewHolder> {

    /**
     * Must not be null, because getItemCount and onBindViewHolder dereference it directly.
     */
    private List<InviteInfoBean.InviteListBean> mData;

    public InviteListAdapter(List<InviteInfoBean.InviteListBean> data) {
        mData = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View contentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_invite_record, viewGroup, false);
        return new MyViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {
        InviteInfoBean.InviteListBean item = mData.get(i);
        // The serial is the adapter position plus one, so the row at position 0 shows "1".
        // Appending "" hands setText text rather than a number.
        viewHolder.tvSerial.setText((i + 1) + "");
        viewHolder.tvName.setText(item.getNickName());
        // Appending "" turns the coin value into text before it is shown.
        viewHolder.tvRewardCoin.setText(item.getCoin() + "");
        // No image load is attempted when the avatar URL is null or empty; a reused row is cleared.
        if (!TextUtils.isEmpty(item.getAvatarUrl())) {
            ImageLoader.loadImage(viewHolder.itemView.getContext(), viewHolder.avatar, item.getAvatarUrl());
        } else {
            viewHolder.avatar.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the four row views once per holder, so binding a recycled row only sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView avatar;
        TextView tvSerial;
        TextView tvName;
        TextView tvRewardCoin;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            tvSerial = itemView.findViewById(R.id.tv_serial);
            tvName = itemView.findViewById(R.id.tv_name);
            tvRewardCoin = itemView.findViewById(R.id.tv_reward_coin);
        }
    }
}
