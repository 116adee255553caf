/*
 * Binds activity entries into RecyclerView rows and routes each tap. The row itself opens
 * RegistWebActivity with the whole entry, and the enroll-manager area opens EnrollManagerActivity
 * with the entry's id. The share area opens a bottom sheet whose two buttons go through shareNow,
 * but only when the entry's shelve flag is set. The status toggle and copy areas do no work here:
 * they pass the tapped view and its current position to listeners the host registers. Those
 * listeners are read while binding, so they must be set before rows are bound.
 */
package com.eldelio.activity.regist.resistadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.regist.EnrollManagerActivity;
import com.eldelio.activity.regist.RegistWebActivity;
import com.eldelio.activity.regist.bean.ActivitysListBean;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;
import com.eldelio.utils.dialog.DialogUtil;
import com.eldelio.view.ShareWeChat;

import java.util.ArrayList;
import java.util.List;

public class ActivitysListAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, start activities and build dialogs; startActivity is called without
     * FLAG_ACTIVITY_NEW_TASK, so this needs to be an Activity context.
     */
    private Context context;
    /**
     * The caller's list, held by reference and not copied; a null list counts as empty, and
     * individual null entries are blanked when bound.
     */
    private List<ActivitysListBean.ResultsBean> mDatas;
    /**
     * Handler for the status toggle area; onBindViewHolder attaches it only if it is non-null at
     * bind time, so rows bound earlier get it only after a rebind.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Handler for the copy area, under the same bind-time rule as mOnItemClickListener.
     */
    private OnCopyItemClickListener mOnCopyItemClickListener;
    /**
     * Replaced on every showBottomDialog call; the sheet's close calls read this field when they
     * run, so they act on the most recently opened sheet.
     */
    private DialogUtil dialogUtil;

    public ActivitysListAdapter(ArrayList<ActivitysListBean.ResultsBean> resultsBeen, Context context) {
        this.context = context;
        this.mDatas = resultsBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_acticitys_list, viewGroup, false);
        return new ActivitysListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final ActivitysListBean.ResultsBean activitysListBean = mDatas.get(position);
        final ActivitysListViewHolder holder = (ActivitysListViewHolder) viewHolder;
        // A null entry clears the row's text and tap listeners and skips the rest of binding, so a
        // recycled holder neither shows the previous row's text nor acts on the old activity.
        if (activitysListBean == null) {
            holder.itemView.setOnClickListener(null);
            holder.activitys_list_fragment_rl_xiajia.setOnClickListener(null);
            holder.activitys_list_fragment_rl_copy.setOnClickListener(null);
            holder.activitys_list_fragment_rl_share.setOnClickListener(null);
            holder.activitys_list_fragment_rl_baoming_manager.setOnClickListener(null);
            holder.activitys_list_fragment_tv_time.setText("");
            holder.activitys_list_fragment_tv_content.setText("");
            holder.activitys_list_fragment_tv_look.setText("");
            holder.activitys_list_fragment_tv_employee.setText("");
            holder.activitys_list_fragment_tv_type.setText("");
            return;
        }
        // Re-created on each bind so it closes over the current entry. The entry goes into the
        // Intent in its Serializable form, so the started screen receives its own deserialized
        // copy and changes there do not reach this list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RegistWebActivity.class);
                intent.putExtra("data", activitysListBean);
                intent.putExtra("from", "ActivitysListFragment");
                context.startActivity(intent);

            }
        });
        // Each end of the range goes through DateUtil.parseUTCtoYmdHm, and the two results are
        // joined by 至, producing start至end.
        holder.activitys_list_fragment_tv_time.setText(DateUtil.parseUTCtoYmdHm(activitysListBean.start_time) + "至" + DateUtil.parseUTCtoYmdHm(activitysListBean.end_time));
        ImageUtil.getInstance().showImage(context, activitysListBean.image_url, holder.activitys_list_fragment_iv_icon);
        // shelve true means listed, since the share handlers refuse to share otherwise. The label
        // names the opposite action, so a listed entry reads 下架 and an unlisted one reads 上架. Both
        // branches set all three views, so a recycled row never keeps the other state's images.
        if (activitysListBean.shelve) {
            holder.activitys_list_fragment_iv_icon_type.setImageResource(R.mipmap.regist_shangjia);
            holder.activitys_list_fragment_tv_type.setText("下架");
            holder.activitys_list_fragment_rv_type_icon.setImageResource(R.mipmap.regist_down);
        } else {
            holder.activitys_list_fragment_iv_icon_type.setImageResource(R.mipmap.regist_no_shangjia);
            holder.activitys_list_fragment_rv_type_icon.setImageResource(R.mipmap.shangjia_icon);
            holder.activitys_list_fragment_tv_type.setText("上架");
        }

        holder.activitys_list_fragment_tv_content.setText(activitysListBean.title);
        // Concatenating with an empty string turns the int into text. setText with a bare int
        // would treat it as a string resource id, so an attention of 12 would be looked up as
        // resource 12 and throw.
        holder.activitys_list_fragment_tv_look.setText("" + activitysListBean.attention);
        holder.activitys_list_fragment_tv_employee.setText("" + activitysListBean.real_number);
        if (mOnItemClickListener != null) {
            holder.activitys_list_fragment_rl_xiajia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than taken from the bind-time
                    // argument, so it stays right if rows move without this holder being rebound.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.activitys_list_fragment_rl_xiajia, layoutPosition);
                }
            });
        }
        //复制
        if (mOnCopyItemClickListener != null) {
            holder.activitys_list_fragment_rl_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time for the same reason as the status toggle
                    // handler.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnCopyItemClickListener.onItemClick(holder.activitys_list_fragment_rl_copy, layoutPosition);

                }
            });
        }
        // The captured entry, not the position, decides whether sharing is allowed and what gets
        // shared.
        holder.activitys_list_fragment_rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog(position, activitysListBean);

            }
        });
        //点击进入报名管理界面
        holder.activitys_list_fragment_rl_baoming_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only the entry's String id under template_id, whereas the row tap sends
                // the whole entry.
                Intent intent = new Intent(context, EnrollManagerActivity.class);
                intent.putExtra("template_id", activitysListBean.id);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Call this before rows are bound; see mOnItemClickListener for why.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnCopyItemClickListener(OnCopyItemClickListener listener) {
        this.mOnCopyItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is never called and never reads
        // mDatas.
        if (mDatas != null) {
            return mDatas.size();
        } else {
            return 0;
        }
    }

    /**
     * 展示分享Dialog
     */
    private void showBottomDialog(int position, final ActivitysListBean.ResultsBean activitysListBean) {
        // Creates a fresh DialogUtil on each call and stores it in the field that the close calls
        // below read.
        dialogUtil = new DialogUtil(context);
        // The returned view holds the sheet's content, so every control below is looked up from
        // it.
        View view = dialogUtil.showBottomDialog(R.layout.dialog_activitys_list);

        TextView cancle = (TextView) view.findViewById(R.id.tv_event_share_close);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();
            }
        });
        TextView title = (TextView) view.findViewById(R.id.tv_event_share_title);
        title.setText("分享活动链接到");

        RelativeLayout rl_event_tool_delete = (RelativeLayout) view.findViewById(R.id.rl_event_tool_delete);

        RelativeLayout rl_event_share_friend = (RelativeLayout) view.findViewById(R.id.rl_event_share_friend);
        // Closes the sheet before acting, then calls shareNow with toFriend true when the entry is
        // listed. Otherwise it shows a warning whose two buttons only dismiss it, leaving the
        // activity unlisted.
        rl_event_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.closeBottomDialog();
                if (activitysListBean.shelve) {
                    shareNow(true, activitysListBean);
                } else {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("提示框")
                            .setContentText("当前活动属于下架状态，上架后才能分享")
                            .setCancelText("取消")
                            .setConfirmText("确认")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                            .show();
                }
            }
        });
        RelativeLayout rl_event_share_circle = (RelativeLayout) view.findViewById(R.id.rl_event_share_circle);
        // Same flow as the friend button, but shareNow gets toFriend false.
        rl_event_share_circle.setOnClickListener(new View.OnClickListener()

                                                 {
                                                     @Override
                                                     public void onClick(View v) {
                                                         dialogUtil.closeBottomDialog();
                                                         if (activitysListBean.shelve) {
                                                             shareNow(false, activitysListBean);
                                                         } else {
                                                             new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                                                     .setTitleText("提示框")
                                                                     .setContentText("当前活动属于下架状态，上架后才能分享")
                                                                     .setCancelText("取消")
                                                                     .setConfirmText("确认")
                                                                     .showCancelButton(true)
                                                                     .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                         @Override
                                                                         public void onClick(SweetAlertDialog sDialog) {
                                                                             sDialog.cancel();
                                                                         }
                                                                     }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                 @Override
                                                                 public void onClick(SweetAlertDialog sDialog) {
                                                                     sDialog.cancel();
                                                                 }
                                                             })
                                                                     .show();
                                                         }
                                                     }
                                                 }

        );
    }

    /**
     * The base address has no trailing slash and product_detail_url is appended as is, so the path
     * must begin with a slash; for example, /detail/7 gives base/detail/7. The fixed invitation
     * text, the entry's title and its image_url go with it. toFriend is true from the friend
     * button and false from the circle button.
     */
    private void shareNow(boolean toFriend, ActivitysListBean.ResultsBean activitysListBean) {
        ShareWeChat shareWeChat = new ShareWeChat(context, "");
        shareWeChat.shareWeb("https://www.activity-share.example" + activitysListBean.product_detail_url, "邀请您参加报名活动", activitysListBean.title, activitysListBean.image_url, toFriend);
    }

    /**
     * Finds all twelve row views once, when the row is inflated, so binding only sets their
     * content.
     */
    class ActivitysListViewHolder extends RecyclerView.ViewHolder {
        private TextView activitys_list_fragment_tv_time;
        private ImageView activitys_list_fragment_iv_icon;
        private TextView activitys_list_fragment_tv_content;
        private TextView activitys_list_fragment_tv_look;
        private TextView activitys_list_fragment_tv_employee;
        private RelativeLayout activitys_list_fragment_rl_xiajia;
        private RelativeLayout activitys_list_fragment_rl_copy;
        private RelativeLayout activitys_list_fragment_rl_share;
        private ImageView activitys_list_fragment_iv_icon_type;
        private TextView activitys_list_fragment_tv_type;
        private ImageView activitys_list_fragment_rv_type_icon;
        private RelativeLayout activitys_list_fragment_rl_baoming_manager;

        public ActivitysListViewHolder(View viewById) {
            super(viewById);
            // The generic return type of findViewById removes the need for casts. If the layout
            // lacks one of these ids, the field stays null and binding throws on it.
            activitys_list_fragment_tv_time = viewById.findViewById(R.id.activitys_list_fragment_tv_time);
            activitys_list_fragment_iv_icon = viewById.findViewById(R.id.activitys_list_fragment_iv_icon);
            activitys_list_fragment_iv_icon_type = viewById.findViewById(R.id.activitys_list_fragment_iv_icon_type);
            activitys_list_fragment_tv_content = viewById.findViewById(R.id.activitys_list_fragment_tv_content);
            activitys_list_fragment_tv_look = viewById.findViewById(R.id.activitys_list_fragment_tv_look);
            activitys_list_fragment_tv_employee = viewById.findViewById(R.id.activitys_list_fragment_tv_employee);
            activitys_list_fragment_rl_xiajia = viewById.findViewById(R.id.activitys_list_fragment_rl_xiajia);
            activitys_list_fragment_rl_copy = viewById.findViewById(R.id.activitys_list_fragment_rl_copy);
            activitys_list_fragment_rl_share = viewById.findViewById(R.id.activitys_list_fragment_rl_share);
            activitys_list_fragment_rl_baoming_manager = viewById.findViewById(R.id.activitys_list_fragment_rl_baoming_manager);
            activitys_list_fragment_tv_type = viewById.findViewById(R.id.activitys_list_fragment_tv_type);
            activitys_list_fragment_rv_type_icon = viewById.findViewById(R.id.activitys_list_fragment_rv_type_icon);
        }


    }

    /**
     * The host's handler for the status toggle area: view is the tapped area, and position is the
     * holder's layout position at tap time.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Same signature as OnItemClickListener but a separate type, so the host can register
     * different handlers for copy and for the status toggle.
     */
    public interface OnCopyItemClickListener {
        public void onItemClick(View view, int position);
    }
}
