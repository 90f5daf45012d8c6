package com.valtatec.slive.wapp.ui.msg.adapter;

import android.widget.ImageView;

import c.a.a.e_2;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import app.base.BaseActivity;
import com.framework.app.util.DateUtils;
import com.framework.app.util.StringUtils;
import com.valtatec.slive.wapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Renders one row per message menu, with its icon, unread count, latest description and time.
 */
public class MsgCenterAdapter extends BaseQuickAdapter<e_2, BaseViewHolder> {

    public MsgCenterAdapter() {
        super(R.layout.msgcenter_adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, e_2 item) {
        e_2 menuConfig = item.A("menuConfig");
        holder.setText(R.id.tv_title, item.B("menuName"));
        // getContext() must be a BaseActivity for this cast. The icon is fetched by its document
        // code with the current token in the query string.
        String iconSrc = "https://property.example/urmp/file/viewImg?token=" + ((BaseActivity) getContext()).getToken() + "&docCd=" + menuConfig.B("icon");
        Glide.with(getContext()).load(iconSrc).into((ImageView) holder.getView(R.id.iv_icon));
        // 0 hides the badge, 1–99 show the number, and 100 or more show "99+" (150 becomes "99+").
        if (item.x("noReadNum").intValue() == 0) {
            holder.setGone(R.id.tv_unCount, true);
        } else if (item.x("noReadNum").intValue() >= 100) {
            holder.setVisible(R.id.tv_unCount, true);
            holder.setText(R.id.tv_unCount, "99+");
        } else {
            holder.setVisible(R.id.tv_unCount, true);
            holder.setText(R.id.tv_unCount, item.x("noReadNum") + "");
        }
        if (!StringUtils.isEmpty(item.B("messageDesc"))) {
            holder.setText(R.id.tv_desc, item.B("messageDesc"));
        } else {
            // Cleared explicitly so a recycled row does not keep the previous item's text.
            holder.setText(R.id.tv_desc,"");
        }
        if (!StringUtils.isEmpty(item.B("sendTime"))) {
            SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // sendTime must match "yyyy-MM-dd HH:mm:ss". If parsing fails, the time view is
                // left as it was.
                holder.setText(R.id.tv_time, DateUtils.formatDate(bartDateFormat.parse(item.B("sendTime"))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            holder.setText(R.id.tv_time, "");
        }
    }
}
