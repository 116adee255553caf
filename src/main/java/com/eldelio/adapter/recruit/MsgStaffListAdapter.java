/*
 * Shows one row per staff member with an avatar, a name, a count and week, month and today
 * figures. Taps open the staff detail list with a "type" extra of "week", "month", "today" or
 * "all", plus the employee id. A delete control opens an SZDialog confirmation; confirming posts
 * to the server through OkGo with the app token while a shared progress dialog is shown. On status
 * 0 the adapter asks the hosting RecruitMsgStaffListActivity to reload, and otherwise it toasts
 * the server's detail text. The context must therefore be that activity, both for the cast and so
 * the dialogs can be shown.
 */
package com.eldelio.adapter.recruit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.eldelio.activity.recruit.RecruitMsgStaffDeatilListActivity;
import com.eldelio.activity.recruit.RecruitMsgStaffListActivity;
import com.eldelio.model.recruit.MsgStaffModel;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.view.SZDialog;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgStaffListAdapter extends RecyclerView.Adapter<MsgStaffListAdapter.MyViewHolder> {
    private List<MsgStaffModel> msgStaffModelList;
    private Context context;
    /**
     * Created once by setLoading in the constructor and reused for every delete request. It is
     * shown before each request and dismissed on every callback path.
     */
    private SweetAlertDialog dialogLoading;

    public MsgStaffListAdapter(List<MsgStaffModel> msgStaffModelList, Context context) {
        this.msgStaffModelList = msgStaffModelList;
        this.context = context;
        // Must run in the constructor so that dialogLoading exists before any delete confirmation
        // can call show on it.
        setLoading();
    }

    @Override
    public int getItemCount() {
        return msgStaffModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_recruit_msg_staff, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // ImageUtil loads the member's image URL into the avatar view.
        ImageUtil.getInstance().showBgImage(context, msgStaffModelList.get(position).getImage_url(), holder.item_head);
        holder.item_name.setText(msgStaffModelList.get(position).getName());
        holder.item_count.setText(msgStaffModelList.get(position).getCount());

        holder.item_week.setText(msgStaffModelList.get(position).getWeek());
        // The three summary blocks and the whole row all open the same activity with the same
        // employee id; only the "type" extra differs, so the detail screen can tell which period
        // was chosen.
        holder.item_llt_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RecruitMsgStaffDeatilListActivity.class);
                intent.putExtra("type", "week");
                intent.putExtra("employee_id", msgStaffModelList.get(position).getEmployee_id());
                context.startActivity(intent);
            }
        });
        holder.item_month.setText(msgStaffModelList.get(position).getMonth());
        holder.item_llt_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RecruitMsgStaffDeatilListActivity.class);
                intent.putExtra("type", "month");
                intent.putExtra("employee_id", msgStaffModelList.get(position).getEmployee_id());
                context.startActivity(intent);
            }
        });
        holder.item_today.setText(msgStaffModelList.get(position).getToday());
        holder.item_llt_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RecruitMsgStaffDeatilListActivity.class);
                intent.putExtra("type", "today");
                intent.putExtra("employee_id", msgStaffModelList.get(position).getEmployee_id());
                context.startActivity(intent);
            }
        });
        // A tap anywhere else on the row asks for the "all" view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RecruitMsgStaffDeatilListActivity.class);
                intent.putExtra("type", "all");
                intent.putExtra("employee_id", msgStaffModelList.get(position).getEmployee_id());
                context.startActivity(intent);
            }
        });
        holder.item_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SZDialog.Builder builder = new SZDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("是否要删除该员工");
                // The positive button only closes the dialog; the delete is wired to the negative
                // button below.
                builder.setPositiveButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        });
                builder.setNegativeButton("删除",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The URL is XmManager's entry for key 1917 followed by the
                                // employee id. Inside this anonymous class, tag(this) tags the
                                // request with the dialog listener, not with the adapter.
                                PostRequest<String> request = OkGo.<String>post(XmManager.getInstance().
                                        getRequestUrl(1917) + msgStaffModelList.get(position).getEmployee_id())
                                        .tag(this)
                                        .headers("Authorization", "Token " + MyApplication.getInstance().getToken());
                                // Shown before execute so the spinner covers the whole request;
                                // each callback branch below dismisses it.
                                dialogLoading.show();
                                request.execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        try {
                                            // The body is parsed as JSON with "status" and
                                            // "detail" keys. optInt returns 0 when "status" is
                                            // absent, so a JSON body without it takes the success
                                            // branch.
                                            JSONObject json = new JSONObject(response.body());
                                            int code = json.optInt("status");
                                            String detail = json.optString("detail");
                                            if (code == 0) {
                                                ((RecruitMsgStaffListActivity) context).refreshData();
                                            } else {
                                                Toast.makeText(context, detail, Toast.LENGTH_SHORT).show();
                                            }
                                            dialogLoading.dismiss();
                                        } catch (JSONException e) {
                                            Toast.makeText(context, "删除员工信息异常!", Toast.LENGTH_SHORT).show();
                                            dialogLoading.dismiss();
                                        }

                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        // Called for network failures and error HTTP responses.
                                        // The user gets a generic failure toast, and the list is
                                        // left unchanged.
                                        super.onError(response);
                                        Toast.makeText(context, "删除员工信息失败!", Toast.LENGTH_SHORT).show();
                                        dialogLoading.dismiss();
                                    }
                                });

                            }
                        });
                builder.create().show();

            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_head;
        private TextView item_name;
        private TextView item_count;
        private TextView item_week;
        private TextView item_month;
        private TextView item_today;
        private LinearLayout item_llt_week;
        private LinearLayout item_llt_month;
        private LinearLayout item_llt_today;
        private LinearLayout item_dele;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_head = itemView.findViewById(R.id.item_head);
            item_name = itemView.findViewById(R.id.item_name);
            item_count = itemView.findViewById(R.id.item_count);
            item_week = itemView.findViewById(R.id.item_week);
            item_month = itemView.findViewById(R.id.item_month);
            item_today = itemView.findViewById(R.id.item_today);
            item_llt_week = itemView.findViewById(R.id.item_llt_week);
            item_llt_month = itemView.findViewById(R.id.item_llt_month);
            item_llt_today = itemView.findViewById(R.id.item_llt_today);
            item_dele = itemView.findViewById(R.id.item_dele);
        }
    }

    /**
     * Builds a progress-style SweetAlertDialog with a cancel button. It is only configured here
     * and is not shown until a delete request starts.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(context);
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
}
