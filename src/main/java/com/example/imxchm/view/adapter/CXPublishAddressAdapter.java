/*
 * Lists city names in a recycler view and marks the chosen one. The row whose text equals
 * selectCity gets a trailing tick and red text, and every other row gets plain dark text. Rows are
 * inflated from the item layout and bound through the base adapter's onCreate and onBind hooks.
 */
package com.example.imxchm.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.imxchm.R;
import com.sylaren.baseui.adapter.BaseRecyclerAdapter;

public class CXPublishAddressAdapter extends BaseRecyclerAdapter<String> {
    public Context mContext;
    /**
     * Must stay non-null, because onBind calls equals on it. The empty start marks no row unless a
     * city name is itself empty.
     */
    public String selectCity = "";
    /**
     * 创建构造器，将我们实例化该Adapter需要使用传递进来
     * @param context 上下文
     */
    public CXPublishAddressAdapter(Context context) {
        mContext = context;
    }

    /**
     * @return 我们自己写的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // 创建视图
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cx_publish_address, parent,false);
        //创建ViewHolder并返回
        return new ViewHolder(view);
    }

    public void setSelectCity(String city) {
        selectCity = city;
        // A full refresh is needed because both the previously marked row and the new one change.
        notifyDataSetChanged();
    }

    // 将数据集合中的数据与控件进行绑定
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, String data) {
        // 进行数据与控件绑定
        if (holder instanceof ViewHolder) {
            ViewHolder mHolder = (ViewHolder) holder;
            if (selectCity.equals(data)) {
                mHolder.tvCityName.setText(data + " √");
                mHolder.tvCityName.setTextColor(Color.parseColor("#FA2E22"));
            } else {
                mHolder.tvCityName.setText(data);
                mHolder.tvCityName.setTextColor(Color.parseColor("#333333"));
            }


        }
    }

    public class ViewHolder extends BaseRecyclerAdapter<String>.Holder {
        TextView tvCityName;
        public ViewHolder(View itemView) {
            super(itemView);
            // 绑定控件
            tvCityName = (TextView) itemView.findViewById(R.id.tv_CityName);
        }
    }
}
