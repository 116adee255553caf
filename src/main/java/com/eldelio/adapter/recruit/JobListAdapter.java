/*
 * Binds a list of JobModel items into RecyclerView rows and turns a row tap into either a
 * membership prompt or a bottom action sheet for that item. The sheet's handlers send the server
 * calls: eventUpDown posts a shelve or unshelve request, eventCopy posts a copy request and
 * eventDelete sends a DELETE. On success each one calls back into the hosting
 * NewRecruitHomeActivity through updateShelve, refreshData or updateDelete. The sheet's views and
 * dialogUtil are held in fields, so callbacks act on the sheet opened most recently. Preview and
 * share of an unshelved item run in a fixed order: pendingAfterUp is set first, then eventUpDown
 * takes it and runs it only after the server reports a successful shelve.
 */
package com.eldelio.adapter.recruit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.eldelio.activity.recruit.NewRecruitHomeActivity;
import com.eldelio.activity.recruit.RecruitEditJobDeatilActivity;
import com.eldelio.activity.recruit.RecruitLongPictureActivity;
import com.eldelio.activity.web.WebViewShareActivity;
import com.eldelio.model.recruit.JobModel;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.UiHelper;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.dialog.DialogUtil;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.SZDialog;
import com.eldelio.view.ShareWeChat;
import com.eldelio.view.ToastUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.List;

import org.json.JSONObject;

/**
 * The context passed in must be a NewRecruitHomeActivity, because the purchase prompt and every
 * success callback cast it to that type.
 */
public class JobListAdapter extends RecyclerView.Adapter<JobListAdapter.MyViewHolder> {

    /**
     * The list is held by reference, and shelve changes are written straight into its elements.
     * Every position captured by a handler indexes into this same list, so the host must keep it
     * in step with the rows shown.
     */
    private List<JobModel> jobModelList;
    private Context context;

    private RelativeLayout rl_event_preview;//预览
    //底部弹框
    private DialogUtil dialogUtil;
    //文案预览  加载
    private SweetAlertDialog previewLoading, previewLoading1;
    //上下架状态
    private ImageView iv_share_up;//上架分享图标
    private ImageView iv_share_down;//下架分享图标
    /**
     * These sheet views are fields rather than locals so the eventUpDown response can update the
     * icons and clickability of the open sheet. Each showBottomDialog call overwrites them.
     * pendingAfterUp, declared below, holds the action to run after the next successful shelve,
     * and eventUpDown clears it.
     */
    private RelativeLayout rl_event_tool_up, rl_event_tool_down;
    //下次上架成功后执行
    private Runnable pendingAfterUp;

    // 自定义一个ViewHolder类，得继承于RecyclerView.ViewHolder
    //一般在这个类中定义控件
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView item_shop_name;
        private TextView item_look_num;
        private ImageView item_status, iv_event_list_icon;
        private TextView item_add_time;
        private TextView item_shop_position;
        private RelativeLayout rl_job_list;

        /**
         * Each view is looked up once per inflated row, so rebinding a recycled holder only sets
         * values.
         */
        public MyViewHolder(View view) {
            super(view);
            item_shop_name = (TextView) view.findViewById(R.id.item_shop_name);
            item_look_num = (TextView) view.findViewById(R.id.item_look_num);
            item_status = (ImageView) view.findViewById(R.id.item_status);
            item_add_time = (TextView) view.findViewById(R.id.item_add_time);
            item_shop_position = (TextView) view.findViewById(R.id.item_shop_position);
            iv_event_list_icon = (ImageView) view.findViewById(R.id.iv_event_list_icon);
            rl_job_list = (RelativeLayout) view.findViewById(R.id.rl_job_list);
        }
    }

    //为了初始化数据
    public JobListAdapter(List<JobModel> jobModelList, Context context) {
        this.jobModelList = jobModelList;
        this.context = context;
        // Both progress dialogs are created here, so they exist before any click handler shows or
        // dismisses them.
        setPreviewLoading();
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows.
        return jobModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while parent still
        // supplies the layout params.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_job_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.item_shop_name.setText(jobModelList.get(position).getTitle());
        holder.item_look_num.setText(jobModelList.get(position).getView_count());
        // The label is prepended to the date that DateUtil parses from the model's UTC create
        // time.
        holder.item_add_time.setText("创建日起：" + DateUtil.parseUTCtoDate(jobModelList.get(position).getCreate_time()));
        // Only the first position entry is shown, so get(0) requires each model to carry at least
        // one position.
        holder.item_shop_position.setText(jobModelList.get(position).getPosition().get(0).getName());
        ImageUtil.getInstance().showBgImage(context, jobModelList.get(position).getTop_image_url(), holder.iv_event_list_icon);
        //上下架状态图标
        if (jobModelList.get(position).isShelve()) {
            // The status icon follows isShelve, and the sheet and eventUpDown keep that flag
            // current.
            holder.item_status.setImageResource(R.mipmap.recruit_img_job_yishangjia);
        } else {
            holder.item_status.setImageResource(R.mipmap.recruit_img_job_weishangjia);
        }
        // The listener captures position at bind time, so it uses the position the row had when it
        // was last bound.
        holder.rl_job_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否为vip
                if (MyApplication.getInstance().getUser_2().isVip()) {
                    // Only members reach the action sheet. Everyone else gets a dialog whose
                    // confirm button opens the purchase flow.
                    showBottomDialog(position);
                } else {
                    new SweetAlertDialog(context)
                            .setTitleText("提示框")
                            .setContentText("学妹会员才能进行此操作")
                            .setConfirmText("立即购买")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // This cast is why the adapter can only be hosted by
                                    // NewRecruitHomeActivity.
                                    UiHelper.toOpenVip((NewRecruitHomeActivity) context, true);
                                }
                            })
                            .setCancelText("下次再说")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Each call builds a new DialogUtil and sheet and rebinds every button to myClickPosition. The
     * fields therefore always refer to the sheet opened last.
     */
    private void showBottomDialog(final int myClickPosition) {
        dialogUtil = new DialogUtil(context);
        // The returned view is the inflated sheet layout, and every button below is found inside
        // it.
        View bottomDialog = dialogUtil.showBottomDialog(R.layout.dialog_event_share);
        //关闭底部弹框
        TextView tv_event_share_close = (TextView) bottomDialog.findViewById(R.id.tv_event_share_close);
        tv_event_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();
            }
        });
        //标题
        TextView tv_event_share_title = (TextView) bottomDialog.findViewById(R.id.tv_event_share_title);
        tv_event_share_title.setText("分享链接至");
        iv_share_up = (ImageView) bottomDialog.findViewById(R.id.iv_share_up);
        iv_share_down = (ImageView) bottomDialog.findViewById(R.id.iv_share_down);
        //上架
        rl_event_tool_up = (RelativeLayout) bottomDialog.findViewById(R.id.rl_event_tool_up);
        //预览
        rl_event_preview = (RelativeLayout) bottomDialog.findViewById(R.id.rl_event_tool_look);
        //删除
        RelativeLayout rl_event_tool_delete = (RelativeLayout) bottomDialog.findViewById(R.id.rl_event_tool_delete);
        //下架
        rl_event_tool_down = (RelativeLayout) bottomDialog.findViewById(R.id.rl_event_tool_down);
        //生成长图片 点击事件
        RelativeLayout rl_event_long_picture = (RelativeLayout) bottomDialog.findViewById(R.id.rl_event_long_picture);
        // The whole JobModel is passed as an extra keyed by a string resource. For that putExtra
        // call to compile, JobModel must be Serializable or Parcelable.
        rl_event_long_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobModel jobModel = jobModelList.get(myClickPosition);
                Intent intent = new Intent(context, RecruitLongPictureActivity.class);
                intent.putExtra(context.getString(R.string.intent_job_detail), jobModel);
                context.startActivity(intent);
            }
        });

        // The initial sheet state comes from the item. A shelved item disables the up button and
        // highlights the up icon. An unshelved one highlights the down icon and leaves the up
        // button clickable.
        if (jobModelList.get(myClickPosition).isShelve()) {
            rl_event_tool_up.setClickable(false);
            iv_share_up.setImageResource(R.mipmap.event_up_sel);
        } else {
            iv_share_down.setImageResource(R.mipmap.event_down_sel);
            rl_event_tool_up.setClickable(true);
        }

        //上架按钮点击事件
        rl_event_tool_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the live model at click time, because a shelve response may have
                // changed the flag after the sheet opened.
                if (jobModelList.get(myClickPosition).isShelve()) {
                    ToastUtil.showShortToast(context, "别点了，早都上架了");
                } else {
                    //上架
                    eventUpDown(String.valueOf(jobModelList.get(myClickPosition).getId()), true, myClickPosition);
                }
            }
        });

        //rl_event_tool_down 下架 点击事件
        rl_event_tool_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unshelve is sent only for a shelved item; otherwise the user just sees a toast.
                if (jobModelList.get(myClickPosition).isShelve()) {
                    eventUpDown(String.valueOf(jobModelList.get(myClickPosition).getId()), false, myClickPosition);
                } else {
                    ToastUtil.showShortToast(context, "别点了，早都下架了");
                }
            }
        });
        //删除 点击事件
        rl_event_tool_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted here. The request is sent only from the delete button of the
                // confirmation dialog.
                eventBeforeDelete(myClickPosition);
            }
        });
        //预览 点击事件
        rl_event_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shelved item opens the preview at once. An unshelved one must first be shelved
                // through the confirmation flow below.
                if (jobModelList.get(myClickPosition).isShelve()) {
                    //判断  上架则预览  下架弹框提示
                    preview(myClickPosition);
                } else {
                    //弹框提示
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("提示框")
                            .setContentText("当前活动属于下架状态，上架后才能预览，确定上架并且预览吗？")
                            .setCancelText("取消")
                            .setConfirmText("确认")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    // The request is sent and the preview opens only after the
                                    // shelve request succeeds; previewLoading stays up until the
                                    // response arrives.
                                    previewLoading.show();
                                    //上架成功后开启链接预览
                                    pendingAfterUp = new Runnable() {
                                        // eventUpDown reads and clears pendingAfterUp before it
                                        // sends the request, so this must be assigned before that
                                        // call. Assigned after it, the action would attach to the
                                        // next shelve request instead.
                                        public void run() {
                                            preview(myClickPosition);
                                        }
                                    };
                                    //请求服务器  上架
                                    eventUpDown(String.valueOf(jobModelList.get(myClickPosition).getId()), true, myClickPosition);
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            }).show();
                }
            }
        });
        //复制开始 复制操作
        RelativeLayout rl_event_tool_copy = (RelativeLayout) bottomDialog.findViewById(R.id.rl_event_tool_copy);
        rl_event_tool_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setDialogShow shows previewLoading1 with this text. eventCopy dismisses it on
                // success, on server rejection and on network error.
                setDialogShow("复制中");
                eventCopy(myClickPosition);
            }
        });
        //编辑
        RelativeLayout rl_event_tool_edit = (RelativeLayout) bottomDialog.findViewById(R.id.rl_event_tool_edit);
        rl_event_tool_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RecruitEditJobDeatilActivity.class);
                // Only the id and an edit flag are passed, not the model itself.
                intent.putExtra("id", jobModelList.get(myClickPosition).getId());
                intent.putExtra("isEdit", true);
                context.startActivity(intent);
                // The sheet closes only after the edit screen has started.
                dialogUtil.closeBottomDialog();
            }
        });
        //分享给好友
        RelativeLayout rl_event_share_friend = (RelativeLayout) bottomDialog.findViewById(R.id.rl_event_share_friend);
        rl_event_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the shelve check, so for an unshelved item the
                // confirmation dialog appears with the sheet already gone.
                dialogUtil.closeBottomDialog();
                if (jobModelList.get(myClickPosition).isShelve()) {
                    //判断  上架则分享  下架弹框提示
                    shareNow(true, jobModelList.get(myClickPosition));
                } else {
                    //弹框提示
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("提示框")
                            .setContentText("当前活动属于下架状态，上架后才能预览，确定上架并且预览吗？")
                            .setCancelText("取消")
                            .setConfirmText("确认")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    // Same sequence as preview: the shelve request is sent, then
                                    // sharing starts only once it succeeds.
                                    previewLoading.show();
                                    //上架成功后分享
                                    pendingAfterUp = new Runnable() {
                                        public void run() {
                                            shareNow(true, jobModelList.get(myClickPosition));
                                        }
                                    };
                                    //请求服务器  上架
                                    eventUpDown(String.valueOf(jobModelList.get(myClickPosition).getId()), true, myClickPosition);
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            }).show();
                }
            }
        });
        //朋友圈
        RelativeLayout rl_event_share_circle = (RelativeLayout) bottomDialog.findViewById(R.id.rl_event_share_circle);
        rl_event_share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the friend share, with isFriend false.
                dialogUtil.closeBottomDialog();
                if (jobModelList.get(myClickPosition).isShelve()) {
                    //判断  上架则分享  下架弹框提示
                    shareNow(false, jobModelList.get(myClickPosition));
                } else {
                    //弹框提示
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("提示框")
                            .setContentText("当前活动属于下架状态，上架后才能预览，确定上架并且预览吗？")
                            .setCancelText("取消")
                            .setConfirmText("确认")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    // Same shelve-then-act sequence as the friend share; only the
                                    // isFriend argument differs.
                                    previewLoading.show();
                                    //上架成功后分享
                                    pendingAfterUp = new Runnable() {
                                        public void run() {
                                            shareNow(false, jobModelList.get(myClickPosition));
                                        }
                                    };
                                    //请求服务器  上架
                                    eventUpDown(String.valueOf(jobModelList.get(myClickPosition).getId()), true, myClickPosition);
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * 分享到微信
     */
    private void shareNow(boolean isFriend, JobModel jobModel) {
        // The share uses the model's display URL, title, description and logo URL, and isFriend
        // picks between the two share buttons' targets.
        ShareWeChat shareWeChat = new ShareWeChat(context, "");
        shareWeChat.shareWeb(jobModel.getDisplay_url(), jobModel.getTitle(), jobModel.getDesc(), jobModel.getLogo_url(), isFriend);
    }

    /**
     * 预览
     */
    private void preview(int myClickPosition) {
        // The preview screen receives the preview URL, display URL, title, description and logo
        // URL, plus the label shown in its loading bar.
        Intent intent = new Intent(context, WebViewShareActivity.class);
        intent.putExtra("preview_url", jobModelList.get(myClickPosition).getPreview_url());
        intent.putExtra("display_url", jobModelList.get(myClickPosition).getDisplay_url());
        intent.putExtra("title", jobModelList.get(myClickPosition).getTitle());
        intent.putExtra("desc", jobModelList.get(myClickPosition).getDesc());
        intent.putExtra("logo_url", jobModelList.get(myClickPosition).getLogo_url());
        intent.putExtra("web_load_bar", "预览");
        context.startActivity(intent);
        // closeBottomDialog goes through the dialogUtil field, so it closes the sheet opened most
        // recently.
        dialogUtil.closeBottomDialog();
    }

    /**
     * 上架和下架
     * <p>
     * isUp true 上架  false 下架
     */
    private void eventUpDown(String id, final boolean isUp, final int upDownPosition) {
        //地址
        String url = XmManager.getInstance().getRequestUrl(1909) + "/" + id;
        // The pending action is taken and the field cleared before the request goes out. Each
        // queued action is thus tied to exactly one request, and later up or down clicks start
        // with none.
        final Runnable afterUp = pendingAfterUp;
        pendingAfterUp = null;
        // The POST carries no body; the item id is appended after a slash to the endpoint base
        // URL.
        XmJsonObjectRequest.request(Request.Method.POST, url, null,
                1909, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A status of 0 in the JSON body means success. Any other value shows the
                        // body's detail text as a toast.
                        if (response.optInt("status") == 0) {
                            try {
                                // On success, the sheet icon and both buttons' clickability are
                                // updated, and so is the model's shelve flag. Then the sheet
                                // closes and the activity is asked to refresh.
                                if (isUp) {
                                    //上架
                                    iv_share_up.setImageResource(R.mipmap.event_up_sel);
                                    rl_event_tool_up.setClickable(false);
                                    rl_event_tool_down.setClickable(true);
                                    jobModelList.get(upDownPosition).setShelve(true);
                                    //上架完成关闭底部弹框
                                    dialogUtil.closeBottomDialog();
                                    //重新刷参数
                                    ((NewRecruitHomeActivity) context).updateShelve();
                                } else {
                                    //下架
                                    iv_share_down.setImageResource(R.mipmap.event_down_sel);
                                    rl_event_tool_up.setClickable(true);
                                    rl_event_tool_down.setClickable(false);
                                    jobModelList.get(upDownPosition).setShelve(false);
                                    //下架完成关闭底部弹框
                                    dialogUtil.closeBottomDialog();
                                    //重新刷参数
                                    ((NewRecruitHomeActivity) context).updateShelve();
                                }
                            } catch (NullPointerException e) {

                            }
                            // The pending action runs only after a successful status and after the
                            // model is marked shelved, so the preview or share sees the updated
                            // state. For example, confirming a preview of an unshelved item leads
                            // to status 0, then setShelve(true), then preview.
                            if (afterUp != null) {
                                previewLoading.dismiss();
                                afterUp.run();
                            }
                        } else {
                            // On a rejected request the loading dialog is dismissed, and the
                            // pending action is dropped without running.
                            if (afterUp != null) {
                                previewLoading.dismiss();
                            }
                            ToastUtil.showShortToast(context, response.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        // previewLoading is shown only on the paths that queued an action, so it
                        // is dismissed only when afterUp is non-null.
                        if (afterUp != null) {
                            previewLoading.dismiss();
                        }
                    }
                });
    }


    //删除前处理
    private void eventBeforeDelete(final int deletePosition) {
        // The positive button is labelled cancel and only dismisses. The negative button performs
        // the deletion.
        SZDialog.Builder builder = new SZDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("是否要删除该链接");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The sheet closes before the request is sent.
                dialogUtil.closeBottomDialog();
                eventDelete(deletePosition);
            }
        });
        builder.create().show();
    }

    /**
     * 删除
     */
    private void eventDelete(final int deletePosition) {
        //地址
        String url = XmManager.getInstance().getRequestUrl(1910) + "/" + jobModelList.get(deletePosition).getId();
        // The delete uses OkGo rather than the JSON request helper and adds the token
        // Authorization header itself. It is tagged with this adapter so it can be cancelled by
        // tag.
        OkGo.<String>delete(url).tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            // Only HTTP 200 counts as success, and the activity then removes the
                            // row through updateDelete. Any exception thrown from that path is
                            // logged, not rethrown.
                            if (200 == response.code()) {
                                ((NewRecruitHomeActivity) context).updateDelete(deletePosition);
                            }
                        } catch (Exception e) {
                            Log.e("error", "NewRecruitHomeActivity:" + e.toString());
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // Failures are only logged, with no message shown to the user.
                        super.onError(response);
                        Log.e("error", "NewRecruitHomeActivity:" + response.toString());
                    }
                });
    }


    //复制
    private void eventCopy(int position) {
        //地址 id
        String url = XmManager.getInstance().getRequestUrl(1913) + "/" + jobModelList.get(position).getId();
        // Same status and detail convention as eventUpDown. On success the activity reloads its
        // data; the adapter does not insert the copy itself.
        XmJsonObjectRequest.request(Request.Method.POST, url, null, 1913,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("status") == 0) {
                            //复制成功刷新数据
                            ((NewRecruitHomeActivity) context).refreshData();
                            //复制完成关闭底部弹框
                            dialogUtil.closeBottomDialog();
                        } else {
                            ToastUtil.showShortToast(context, response.optString("detail"));
                        }
                        // The copy progress dialog is dismissed after both response outcomes here,
                        // and again in the error listener.
                        previewLoading1.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        previewLoading1.dismiss();
                    }
                });
    }

    /**
     * 处理提示框
     */
    private void setPreviewLoading() {
        //初始化dialog
        previewLoading = new SweetAlertDialog(context);
        // previewLoading gets fixed text and the progress type once. previewLoading1 is left
        // unconfigured until setDialogShow sets it before each showing.
        previewLoading.setTitleText("提醒框").setContentText("数据处理中......").showCancelButton(false).changeAlertType(
                SweetAlertDialog.PROGRESS_TYPE);
        previewLoading1 = new SweetAlertDialog(context);
    }

    /**
     * 显示提示框
     */
    private void setDialogShow(String text) {
        // Six dots are appended to the text, so "复制中" is shown as "复制中......".
        previewLoading1.setTitleText("提醒框").setContentText(text + "......").showCancelButton(false).changeAlertType(
                SweetAlertDialog.PROGRESS_TYPE);
        previewLoading1.show();
    }
}
