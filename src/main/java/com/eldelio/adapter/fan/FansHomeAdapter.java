/*
 * Shows fan categories (HomeFansList), each as a row with a name header and a nested MyListView
 * backed by FansHomeAdapter2 holding that category's HomeFan entries. Tapping the header or the
 * count area opens FansListActivity for the category. Tapping a nested entry shows a progress
 * dialog and posts the entry's id with the app token. If the response has status 0, it opens
 * WebFansNowActivity with the returned path and id. The fields path and user_id are shared by
 * every row and are overwritten by each successful response.
 */
package com.eldelio.adapter.fan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.eldelio.activity.fan.FansListActivity;
import com.eldelio.activity.fan.WebFansNowActivity;
import com.eldelio.model.home.HomeFan;
import com.eldelio.model.home.HomeFansList;
import com.eldelio.view.MyListView;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FansHomeAdapter extends RecyclerView.Adapter<FansHomeAdapter.MyViewHolder> {

    private Context mContext;
    private List<HomeFansList> mItems = new ArrayList<>();
    private DisplayMetrics dm;
    /**
     * Holds the category bound most recently. Every bind replaces it.
     */
    private HomeFansList item;
    private boolean is_commission = false;
    /**
     * Written in onSuccess just before being put into the WebFansNowActivity intent.
     */
    String path="";
    String user_id="";


    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_home_fans_type;
        private TextView tv_fans_model_number;

        private RelativeLayout rl_fans_home_type;
        private RelativeLayout rl_fans_model_number;

        private MyListView lv_home_fans;

        private MyViewHolder(View itemView) {
            super(itemView);
            tv_home_fans_type = itemView.findViewById(R.id.tv_home_fans_type);
            tv_fans_model_number = itemView.findViewById(R.id.tv_fans_model_number);
            rl_fans_home_type = itemView.findViewById(R.id.rl_fans_home_type);

            rl_fans_model_number = itemView.findViewById(R.id.rl_fans_model_number);
            lv_home_fans = itemView.findViewById(R.id.lv_home_fans);
        }
    }


    public FansHomeAdapter(Context mContext, List<HomeFansList> mItems) {

        this.mContext = mContext;
        this.mItems = mItems;
        dm = mContext.getResources().getDisplayMetrics();

    }

    @Override
    public FansHomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_fans_home, parent, false));
    }

    @Override
    public void onBindViewHolder(final FansHomeAdapter.MyViewHolder holder, final int position) {

        // A new inner adapter is built on every bind, so a recycled row never keeps another
        // category's entries.
        FansHomeAdapter2 fansHomeAdapter2 = new FansHomeAdapter2(mContext, mItems.get(position).getFans());
        holder.lv_home_fans.setAdapter(fansHomeAdapter2);

        if (mItems.size() > 0) {

            item = mItems.get(position);

            holder.tv_home_fans_type.setText(item.getName());
            holder.tv_fans_model_number.setText(String.valueOf(item.getSum()));
            holder.tv_fans_model_number.setVisibility(View.GONE);

            holder.lv_home_fans.setFooterDividersEnabled(true);

            fansHomeAdapter2.notifyDataSetChanged();

        }

        // The header and the count area launch the same intent with the same three extras, read
        // from mItems at the bound position.
        holder.rl_fans_home_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extra keys are string resources, so FansListActivity has to read them with the
                // same resources.
                Intent intent = new Intent(mContext, FansListActivity.class);
                intent.putExtra(mContext.getString(R.string.home_fans_type_list), mItems.get(position).getId());
                intent.putExtra(mContext.getString(R.string.home_fans_type_image_url), mItems.get(position).getImage_url());
                intent.putExtra(mContext.getString(R.string.home_fans_type), mItems.get(position).getName());
                mContext.startActivity(intent);
            }
        });

        holder.rl_fans_model_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FansListActivity.class);
                intent.putExtra(mContext.getString(R.string.home_fans_type_list), mItems.get(position).getId());
                intent.putExtra(mContext.getString(R.string.home_fans_type_image_url), mItems.get(position).getImage_url());
                intent.putExtra(mContext.getString(R.string.home_fans_type), mItems.get(position).getName());
                mContext.startActivity(intent);
            }
        });


        // p indexes the nested list and position indexes the outer category. For example, position
        // 2 and p 0 select the first fan of the third category.
        holder.lv_home_fans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {


                    // The dialog is created per click and captured by the callback, so each
                    // request closes its own dialog.
                    final SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    pDialog.setTitleText("加载数据中。。。");
                    // Back presses and outside taps do not close this dialog. The request's finish
                    // callback below dismisses it.
                    pDialog.setCancelable(false);
                    pDialog.show();

                    final HomeFan fans_model = mItems.get(position).getFans().get(p);

                    Map<String, String> map = new HashMap<>();
                    map.put("fans_id", fans_model.getId());

                    // Tagging with the context groups this request under it in OkGo.
                    OkGo.<String>post("https://www.fanshare.example/tkb/new/fans/fx")
                        .tag(mContext)
                        .headers("Authorization","Token "+ MyApplication.getInstance().getToken())
                        .params(map)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                try {
                                    JSONObject jsonObject_1 = new JSONObject(response.body()
                                    );
                                    // optInt yields 0 when "status" is absent, so such a body goes
                                    // down the success path. A missing "detail", "path" or "id"
                                    // then throws JSONException and ends in the catch.
                                    int status = jsonObject_1.optInt("status");
                                    if (status == 0) {
                                        JSONObject jsonObject=jsonObject_1.getJSONObject("detail");
                                        path=jsonObject.getString("path");
                                        user_id=jsonObject.getString("id");
                                        // The dialog is closed before navigating. onFinish
                                        // dismisses it again afterwards.
                                        pDialog.dismiss();
                                        Intent intent = new Intent(mContext, WebFansNowActivity.class);
                                        // HomeFan travels as a Serializable extra, so the target
                                        // activity gets a copy of the model rather than the same
                                        // object.
                                        intent.putExtra("fans_result_url_id", fans_model);
                                        intent.putExtra(mContext.getString(R.string.fans_url), path);
                                        intent.putExtra("user_id", user_id);
                                        mContext.startActivity(intent);

                                    }

                                } catch (JSONException e) {
                                    // A nonzero status shows no message and opens nothing. The
                                    // user only sees the dialog close in onFinish.
                                    ToastUtil.showShortToast(mContext, "获取网络数据异常");
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                ToastUtil.showShortToast(mContext, "获取网络数据异常");
                            }

                            @Override
                            public void onFinish() {
                                // OkGo calls onFinish after success or error, so the
                                // non-cancelable dialog closes on every outcome, including nonzero
                                // status and JSON errors.
                                pDialog.dismiss();
                            }
                        });
                }

           });

        }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

}
