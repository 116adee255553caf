/*
 * Renders each ShowOrders entry as a row summarising its first product: image, title, teacher,
 * purchase time, order number, start time, price and a status label. onBindViewHolder sizes the
 * image from the screen width and fills the texts from the first ShowOrderObject and its
 * ShowOrderInnerInfo. It derives the label from the order's status and refund fields, and attaches
 * a click handler only if a listener was set before that bind. Rows for orders with no products
 * are blanked, so recycled views don't keep another order's data.
 */
package com.eldelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xuemeiplayer.R;
import com.eldelio.model.ShowOrderInnerInfo;
import com.eldelio.model.ShowOrderObject;
import com.eldelio.model.ShowOrders;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.MyViewHolder> {

    private Context mContext;
    private List<ShowOrders> showOrdersList;
    /**
     * Read once in the constructor; the image size is derived from its widthPixels.
     */
    private DisplayMetrics dm;


    public OrderListAdapter(Context context, List<ShowOrders> list){
        this.mContext = context;
        this.showOrdersList = list;
        this.dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_show_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViews, final int position) {

        final MyViewHolder myViewHolder = myViews;

        ViewGroup.LayoutParams layoutParams = myViewHolder.iv_adapter_item_image.getLayoutParams();
        // The image is two fifths of the screen width, and its height keeps a 348:180 ratio.
        // Example: a 1080 px screen gives width 432 and height 432*180/348 = 223, since integer
        // division truncates 223.4.
        layoutParams.width = dm.widthPixels * 2 / 5;
        layoutParams.height = layoutParams.width * 180 / 348;
        myViewHolder.iv_adapter_item_image.setLayoutParams(layoutParams);

        ShowOrders showOrders = showOrdersList.get(position);
        // An order with an empty product list clears the row's image and texts.
        if(showOrders.getOrder_product().size()>0){
            // Only the first product is shown. The cast requires the product list to hold
            // ShowOrderObject entries, or a ClassCastException is thrown.
            ShowOrderObject showOrderObject = (ShowOrderObject) showOrders.getOrder_product().get(0);

            // Start time and teacher are hidden for op_type 6 or an empty play time and shown
            // otherwise. Both states are set because the holder may last have shown another order.
            if(showOrderObject.getOp_type() == 6 || TextUtils.isEmpty(showOrderObject.getInfo().getPlay_time())){
                myViewHolder.linearLayout_start_time.setVisibility(View.GONE);
                myViewHolder.linearLayout_teacher.setVisibility(View.GONE);
            }else{
                myViewHolder.linearLayout_start_time.setVisibility(View.VISIBLE);
                myViewHolder.linearLayout_teacher.setVisibility(View.VISIBLE);
            }

            ShowOrderInnerInfo showOrderInnerInfo = showOrderObject.getInfo();
            ImageUtil.getInstance().showImage(mContext, showOrderInnerInfo.getImage_url(), myViewHolder.iv_adapter_item_image);
            myViewHolder.tv_adapter_item_teacher.setText(showOrderInnerInfo.getTeacher());
            myViewHolder.tv_adapter_item_title.setText(showOrderInnerInfo.getTitle());
            myViewHolder.tv_adapter_item_buy_time.setText("购买时间：" + DateUtil.parseUTCtoString(showOrderObject.getCreate_time()));
            myViewHolder.tv_adapter_item_order_number.setText("订单编号：" + showOrderObject.getOrder());
            myViewHolder.tv_adapter_item_start_time.setText(DateUtil.parseUTCtoString(showOrderInnerInfo.getPlay_time()));
            // The price is stored in hundredths and divided by 100 as a double. Example: 1990
            // shows as 19.9, not 19.90.
            myViewHolder.tv_adapter_item_price.setText("购买价格：" + (double) showOrderObject.getPrice() / 100 + "元");

            // Status 0 is refined by the refund fields, tested in order. Statuses 1 and 2 map to
            // fixed labels, and any other status sets no text.
            switch (showOrders.getStatus()){
                case 0:
                    // Example: fact 0, amount 500 and retrieve 500 give the refunded label even
                    // when ret_state is 1, because this test runs first.
                    if(showOrders.getFact() == 0 && showOrders.getAmount() == showOrders.getRetrieve()){
                        myViewHolder.tv_adapter_show_video_status.setText("已退款");
                    } else if(showOrders.getRet_state() == 1){
                        myViewHolder.tv_adapter_show_video_status.setText("正在退款");
                    }else if(showOrders.getRet_state() == 0){
                        myViewHolder.tv_adapter_show_video_status.setText("可退款");
                    } else {
                        myViewHolder.tv_adapter_show_video_status.setText("订单成功");
                    }

                    break;
                case 1:
                    myViewHolder.tv_adapter_show_video_status.setText("订单失败");
                    break;
                case 2:
                    myViewHolder.tv_adapter_show_video_status.setText("订单待支付");
                    break;
            }
        } else {
            // Clearing through Glide cancels any pending load into this view and removes what it
            // showed, so a blank row doesn't show a previous order's image.
            Glide.with(mContext).clear(myViewHolder.iv_adapter_item_image);
            myViewHolder.tv_adapter_item_teacher.setText("");
            myViewHolder.tv_adapter_item_title.setText("");
            myViewHolder.tv_adapter_item_buy_time.setText("");
            myViewHolder.tv_adapter_item_order_number.setText("");
            myViewHolder.tv_adapter_item_start_time.setText("");
            myViewHolder.tv_adapter_item_price.setText("");
            myViewHolder.tv_adapter_show_video_status.setText("");
        }

        // Checked at bind time: rows bound before setOnItemClickListener is called get no click
        // handler until they are bound again.
        if (mOnItemClickListener != null) {
            // 为ItemView设置监听器
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener(){// 为ViewHolder指定的ItemView控件注册点击事件
                @Override
                public void onClick(View v) {
                    // Read from the holder at click time, so it is the row's current layout
                    // position rather than the position passed to this bind.
                    int position = myViewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(myViewHolder.itemView, position);
                }
            });
        }
    }

    /**
     * 条目点击事件
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * 定义ItemClick
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return showOrdersList.size();
    }

    /**
     * Each view is found once per inflated row and reused on every later bind of that holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_adapter_item_image;
        private TextView tv_adapter_item_teacher, tv_adapter_item_title, tv_adapter_item_buy_time,
                tv_adapter_item_order_number, tv_adapter_item_start_time, tv_adapter_item_price, tv_adapter_show_video_status;
        private LinearLayout linearLayout_teacher, linearLayout_start_time;

        MyViewHolder(View view){
            super(view);
            tv_adapter_show_video_status = (TextView) view.findViewById(R.id.tv_adapter_show_video_status);
            tv_adapter_item_title = (TextView) view.findViewById(R.id.tv_adapter_item_title);
            tv_adapter_item_teacher = (TextView) view.findViewById(R.id.tv_adapter_item_teacher);
            tv_adapter_item_start_time = (TextView) view.findViewById(R.id.tv_adapter_item_start_time);
            tv_adapter_item_price = (TextView) view.findViewById(R.id.tv_adapter_item_price);
            tv_adapter_item_buy_time = (TextView) view.findViewById(R.id.tv_adapter_item_buy_time);
            tv_adapter_item_order_number = (TextView) view.findViewById(R.id.tv_adapter_item_order_number);
            iv_adapter_item_image = (ImageView) view.findViewById(R.id.iv_adapter_item_image);
            linearLayout_start_time = (LinearLayout) view.findViewById(R.id.linearLayout_start_time);
            linearLayout_teacher = (LinearLayout) view.findViewById(R.id.linearLayout_teacher);
        }

    }
}
