/*
 * Binds one message-center entry per row: the menu name, an icon loaded from the file service by
 * its document code, an unread-count badge, and the latest message description and send time. The
 * host context must be a BaseActivity, since the icon URL carries its token.
 */
package com.valtatec.slive.wapp.ui.msg.adapter;

import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import app.base.BaseActivity;
import com.valtatec.mylibrary.network.NetworkApi;
import com.valtatec.mylibrary.utils.DateUtils;
import com.valtatec.mylibrary.utils.StringUtils;
import com.valtatec.slive.wapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class MsgCenterAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public MsgCenterAdapter() {
        super(R.layout.msgcenter_adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, JSONObject item) {
        JSONObject menuConfig = item.getJSONObject("menuConfig");
        holder.setText(R.id.tv_title, item.getString("menuName"));
        String iconSrc = "https://property.example/urmp/file/viewImg?token=" + ((BaseActivity) getContext()).getToken() + "&docCd=" + menuConfig.getString("icon");
        Glide.with(getContext()).load(NetworkApi.redirect(iconSrc)).into((ImageView) holder.getView(R.id.iv_icon));
        // The badge is hidden at 0 and capped at "99+" from 100 up. Otherwise it shows the count,
        // so 7 shows "7" and 150 shows "99+".
        if (item.getInteger("noReadNum").intValue() == 0) {
            holder.setGone(R.id.tv_unCount, true);
        } else if (item.getInteger("noReadNum").intValue() >= 100) {
            holder.setVisible(R.id.tv_unCount, true);
            holder.setText(R.id.tv_unCount, "99+");
        } else {
            holder.setVisible(R.id.tv_unCount, true);
            holder.setText(R.id.tv_unCount, item.getInteger("noReadNum") + "");
        }
        if (!StringUtils.isEmpty(item.getString("messageDesc"))) {
            holder.setText(R.id.tv_desc, item.getString("messageDesc"));
        } else {
            // Set to empty explicitly so a recycled row does not keep the previous entry's text.
            holder.setText(R.id.tv_desc,"");
        }
        if (!StringUtils.isEmpty(item.getString("sendTime"))) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // If sendTime does not parse as "yyyy-MM-dd HH:mm:ss", the exception is only
                // logged and the time view keeps its earlier text.
                holder.setText(R.id.tv_time, DateUtils.formatDate(dateFormat.parse(item.getString("sendTime"))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            holder.setText(R.id.tv_time, "");
        }
    }
}
