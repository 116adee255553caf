/*
 * Turns a numeric action code into a full request address and holds the shared login user and
 * token for the app. One lazily created instance is built through getInstance(). Its constructor
 * fixes the static base address, takes the application context and loads a User so the token can
 * be copied. getRequestUrl() then picks a string resource by action code with that context and
 * prefixes it with the base address. Every call depends on the context captured at construction,
 * so no URL can be built before the first getInstance() call has run.
 */
package com.eldelio.utils;

import android.content.Context;

import com.example.xuemeiplayer.R;
import com.eldelio.model.account.User;
import com.eldelio.eldelio_jenn.MyApplication;

/**
 * Singleton with a private constructor, so getInstance() is the only way to obtain it and the
 * constructor runs at most once through that path.
 */
public class XmManager {
	/**
	 * Stays null until the first getInstance() call creates the one shared instance.
	 */
	private static XmManager instance;
    /**
     * Taken from the application object, not from an activity, so it lives as long as the
     * singleton and can resolve string resources at any time.
     */
    private Context context;
    /**
     * The current account; it starts as the locally loaded user and can be swapped later by
     * updateUser().
     */
    private User mUser;
    /**
     * Static and public, so every class reads the same base address; it is written only in the
     * constructor and then prefixed to every result of getRequestUrl().
     */
    public static String ServerUrl;
    /**
     * Read by the constructor before the body can change it, and any later change has no effect on
     * ServerUrl, which is already set.
     */
    public boolean debug = false;
    /**
     * A copy taken once from the loaded user; updateUser() does not touch it, so it keeps the
     * constructor's value unless a caller assigns the public field directly.
     */
    public String token = "";
    private XmManager() {
		// Field initializers run before this body, so debug is always false here and ServerUrl is
		// set to the second address on each construction.
		if (debug) {
			ServerUrl = "http://www.debug-server.example";
		}else {
			ServerUrl ="https://www.api-server.example";
		}
    	// The context has to be set before loadFromLocal() and before any getRequestUrl() call,
    	// since both rely on it.
    	context = MyApplication.getInstance();
    	mUser = new User();
    	// The user must be loaded before the next line, because the token is read from whatever
    	// this call sets on the new User.
    	mUser.loadFromLocal(context);
    	token = mUser.getToken();
	}
    
    /**
     * Creates the instance on the first call and returns that same object afterwards, so base
     * address, user and token are fixed by that first call.
     */
    public static XmManager getInstance(){
    	// Nothing guards this check against two threads, so concurrent first calls can each reach
    	// the constructor.
    	if(instance==null){  
    		instance=new XmManager();  
        }  
    	return instance;  
    }

	/**
	 * Returns the live object, not a copy, so changes made by a caller are seen by every other
	 * user of the singleton.
	 */
	public User getUser() {
		return mUser;
	}

	/**
	 * Replaces the reference only; token and ServerUrl stay as they were, and a null argument is
	 * stored as given.
	 */
	public void updateUser(User user) {
		mUser = user;
	}
    
    //根据操作来获取url
  	public String getRequestUrl(int action) {
  		// Starts as null so that an action code with no matching case falls through to the default
  		// branch unchanged.
  		String url = null;
  		// Codes are grouped by tens for each area (app, account, auth, live, order, pay, product,
  		// video and so on), and the later ones run from 100 to 190 and from 1900 to 1920; numbers
  		// that have no case, such as 101, 127 or 145, end in the default branch.
  		switch (action) {
  		/*****************应用相关请求**********************/
  		case 1:
  			// Each case only chooses a resource id; the text is resolved at call time through the
  			// application context, so it follows the current resource configuration.
  			url = context.getString(R.string.request_app_index);
  			break;

  		/*****************账号相关请求*********************/
  		case 10:
  			// Account codes skip 11 and 12, so those values reach the default branch.
  			url = context.getString(R.string.request_account_info);//用户信息
  			break;
  		case 13:
  			url = context.getString(R.string.request_account_prov);//申请加盟
  			break;
  		case 14:
  			url = context.getString(R.string.request_account_record);//返利记录
  			break;
  		case 15:
  			url = context.getString(R.string.request_account_prov_result);//查看申请加盟状态
  			break;
  		/*****************鉴权相关请求**********************/
  		case 20:
  			// For example, action 20 gives ServerUrl followed directly by the text of
  			// request_auth_login, with nothing placed between them.
  			url = context.getString(R.string.request_auth_login);//登录请求
  			break;
  		case 21:
  			url = context.getString(R.string.request_auth_register);//注册请求
  			break;
  		case 22:
  			url = context.getString(R.string.request_auth_code);//验证码请求
  			break;
  		case 23:
  			url = context.getString(R.string.request_auth_findpwd);//找回密码请求
  			break;			  			
  		case 24: //获取融云token
  			url = context.getString(R.string.request_auth_rcloud);
  			break;	
		// Codes 25 and 26 follow the same pattern as the other auth cases, one resource per code.
		case 25:
			url = context.getString(R.string.request_auth_qtoken);
			break;
		case 26:
			//验证验证码
			url = context.getString(R.string.request_auth_validate_code);
			break;
  			
  		/*****************直播相关请求**********************/
  		case 30: //热门游戏
  			// Live codes 30 to 38 are contiguous; each code has its own resource.
  			url = context.getString(R.string.request_live_apps);
  			break;
  		case 31: //根据游戏获取频道列表
  			url = context.getString(R.string.request_live_channel_list);
  			break;
		case 32: //房间详情
			url = context.getString(R.string.request_live_channel_detail);
			break; 
		case 33: //最近直播
			url = context.getString(R.string.request_live_channel_recent);
			break;  
		case 34: //房间权限
			url = context.getString(R.string.request_live_permission);
			break;	
		case 35: //直播分类
			url = context.getString(R.string.request_live_types);
			break;  
		case 36: //关注
			url = context.getString(R.string.request_live_focus);
			break;
		case 37: //直播回访播放
			url = context.getString(R.string.request_live_playback);
			break;  
		case 38: //查询回访播放广告
			url = context.getString(R.string.request_live_playback_ad);
			break;  
  		/*****************订单相关请求**********************/
  		case 40: //收货地址列表
  		    // Order codes 40 to 43 and pay codes 50 and 51 are the only entries in their ranges.
  		    url = context.getString(R.string.request_order_receiver_list);
  			break;
  		case 41: //修改收货地址
  			url = context.getString(R.string.request_order_receiver_detail);
  			break;
  		case 42: //订单列表
  		    url = context.getString(R.string.request_order_list);
  			break;
  		case 43: //订单详情
  		    url = context.getString(R.string.request_order_detail);
  			break;
  		/*****************支付相关请求**********************/
  		case 50: //支付订单
  		    url = context.getString(R.string.request_pay);
  			break;
  		case 51: //创建订单
  			url = context.getString(R.string.request_order);
  			break;
  		/*****************商品相关请求**********************/
  		case 60: //查询商品列表
  		    url = context.getString(R.string.request_product_list);
  			break;
  		case 61: //查询商品详情
  			url = context.getString(R.string.request_product_detail);
  			break;
  		case 62: //查询商品类别
  			url = context.getString(R.string.request_product_types);
  			break;
  		/*****************视频相关请求**********************/
  		case 70: //查询视频列表
  		    url = context.getString(R.string.request_video_list);
  			break;
  		case 71: //查询视频详情
  			url = context.getString(R.string.request_video_detail);
  			break;
  		case 72: //查询视频类别
  		    url = context.getString(R.string.request_video_types);
  			break;
  		case 73: //查询滚动位
  		    url = context.getString(R.string.request_video_scroll);
  			break;
  		case 74: //历史记录

  		    url = context.getString(R.string.request_video_history);
  			break;
		case 75://播放纪录上传（匿名用户）
			url = context.getString(R.string.request_video_history_anonymous);
			break;
  		case 76: //根据传入用户ID获取视频列表
  		    url = context.getString(R.string.request_video_list_by_user);
  			break;
  		case 77: //视频评论接口
  			url = context.getString(R.string.request_video_comment);
  			break;
  		case 78: //获取广告白名单
			url = context.getString(R.string.request_video_ad);
			break;
  		/*****************社区相关请求**********************/
  		case 80: //社区活动列表
			url = context.getString(R.string.request_social_activity);
			break;
  		/*****************语音相关请求**********************/
  		case 81: //根据音乐ID获取音乐详情
			url = context.getString(R.string.request_music_by_id);
			break;
  		/*****************投诉相关请求**********************/
  		case 90: //意见反馈
	  		// Code 90 is the only case between 82 and 99, so every other value there goes to
	  		// default.
	  		url = context.getString(R.string.request_feedback);
	  		break;
		/*****************语音相关请求**********************/
		case 100: //获取歌曲
			// Code 101 has no case, so only 100 and 102 onward resolve in this block.
			url = context.getString(R.string.request_music);
			break;
  		case 102:
  			url = context.getString(R.string.request_data_type);
  			break;
  		case 103:
  			url = context.getString(R.string.request_sort_class);
  			break;
  		case 104:
  			url = context.getString(R.string.request_music_title);
  			break;
  		case 105: //获取歌曲
  			url = context.getString(R.string.request_music_list_by_type);
  			break;
  		case 106:
  			url = context.getString(R.string.request_datas_by_type);
  			break;
  		case 107:
  			url = context.getString(R.string.request_data_by_data);
  			break;
  		case 108:
  			url = context.getString(R.string.request_permisson_by_id);
  			break;
  		case 109:
  			url = context.getString(R.string.request_tool_type);
  			break;
  		case 110:
  			url = context.getString(R.string.request_tool_data_by_id);
  			break;
  		case 111: //查看历史记录
  			// Codes 111 and 112 both resolve to request_history_record, so callers get the same
  			// address for either code.
  			url = context.getString(R.string.request_history_record);
  			break;
  		case 112: //搜索历史记录
  			url = context.getString(R.string.request_history_record);
  			break;
  		case 113: //获取积分分类
  			url = context.getString(R.string.request_product_intergal_type);
  			break;
  		case 114: //根据积分分类获取商品详情
  			url = context.getString(R.string.request_product_integral_by_id);
  			break;
  		case 115: //获取商城商品分类
  			url = context.getString(R.string.request_product_mall_type);
  			break;
  		case 116: //商品积分兑换
  			url = context.getString(R.string.request_product_integral_exchange);
  			break;
  		case 117: //获取积分兑换记录
  			url = context.getString(R.string.request_proudct_intergal_history);
  			break;
  		case 118: //获取积分兑换明细
  			url = context.getString(R.string.request_proudct_intergal_details);
  			break;
  		case 119: //返回社区内视频分类
  			url = context.getString(R.string.request_community_type);
  			break;
  		case 120: //获取推荐视频
  			url = context.getString(R.string.request_videos_recommand_by_id);
  			break;
  		case 121: //获取课程权限
  			url = context.getString(R.string.request_videos_permission_by_id);
  			break;
  		case 122: //获取标签分类
  			url = context.getString(R.string.request_toker_type);
  			break;
		case 123: //微信支付
			url = context.getString(R.string.request_post_wechat_pay);
			break;
  		case 124: //获取首页积分数据
  			url = context.getString(R.string.request_integral_home_data);
  			break;
		case 125: //积分签到
			url = context.getString(R.string.request_integral_home_sign);
			break;
  		case 126: //积分兑换
  			url = context.getString(R.string.request_integral_exchange_detail);
  			break;
  		case 128: //获取管理员列表
  			// No case exists for 127, so that value falls to the default branch between 126 and
  			// 128.
  			url = context.getString(R.string.request_get_manager_list);
  			break;
  		case 129: //获取门店列表
  			url = context.getString(R.string.request_xmd_list);
  			break;
  		case 130: //获取视频线路
  			url = context.getString(R.string.request_line_type);
  			break;
		case 131: //获取视频线路地址
			url = context.getString(R.string.request_line_detail);
			break;
		case 132: //获取首页商家列表
			url = context.getString(R.string.request_home_fans_list);
			break;
		case 133: //获取粉丝代理商比例
			url = context.getString(R.string.request_fans_type_list);
			break;
  		case 134: //促销工具图片上传
  			// This and several later codes use resources whose names do not start with request_;
  			// lookup works the same way, since only the id matters.
  			url = context.getString(R.string.fans_upload_file);
  			break;
  		case 135: //粉丝用户收藏
  			url = context.getString(R.string.request_fans_collect);
  			break;
  		case 136: //粉丝行为选择
  			url = context.getString(R.string.request_fans_select);
  			break;
  		case 137: //粉丝收藏列表
  			url = context.getString(R.string.request_fans_collect_list);
  			break;
  		case 138: //粉丝商家信息修改
  			url = context.getString(R.string.post_fans_store_info);
  			break;
  		case 139: //粉丝二维码获取
  			url = context.getString(R.string.post_fans_code);
  			break;
  		case 140: //粉丝用户信息
  			url = context.getString(R.string.post_fans_detail);
  			break;
  		case 141: //粉丝朋友圈
  			url = context.getString(R.string.post_fans_circle);
  			break;
  		case 142: //粉丝搜索
  			url = context.getString(R.string.request_fans_search);
  			break;
  		case 143: //粉丝朋友圈分享列表
  			url = context.getString(R.string.request_fans_share_list);
  			break;
  		case 144: //初始化分享图和文案
  			url = context.getString(R.string.post_fans_share_info);
  			break;
  		case 146: //通用图片上传
  			// No case exists for 145; the sequence jumps from 144 to 146.
  			url = context.getString(R.string.image_api_upload);
  			break;
  		case 147: //头像上传审核
  			url = context.getString(R.string.account_api_avatar);
  			break;
  		case 148: //用户商家认证请求
  			url = context.getString(R.string.account_api_review);
  			break;
  		case 149: //获取七牛云token测试
  			url = context.getString(R.string.get_qiniu_token_test);
  			break;
  		case 150: //获取七牛云token
  			url = context.getString(R.string.get_qiniu_token);
  			break;
  		case 151: //七牛云视频列表
  			url = context.getString(R.string.qiniu_video_list);
  			break;
  		case 152: //七牛云删除接口
  			url = context.getString(R.string.qiniu_video_delete);
  			break;
  		case 153: //七牛重命名
  			url = context.getString(R.string.qiniu_video_rename);
  			break;
  		case 154: //模板选择（分组列表、模板列表）
  			url = context.getString(R.string.fans_select_model);
  			break;
  		case 155: //保存同款视频
  			url = context.getString(R.string.fans_tkb_create);
  			break;
  		case 156: //获取音频列表
  			url = context.getString(R.string.fans_audio_list);
  			break;
  		case 157: //虚拟机佣金提取
  			url = context.getString(R.string.fans_vm_commission);
  			break;
  		case 158: //获取海报分组列表
  			url = context.getString(R.string.fans_poster_list);
  			break;
  		case 159: //创建海报
  			url = context.getString(R.string.fans_poster_create);
  			break;
  		case 160: //获取VIP价格列表
  			url = context.getString(R.string.get_vip_price);
  			break;
  		case 161: //获取应答大赛首页列表
  			url = context.getString(R.string.toke_home_list);
  			break;
  		case 162: //获取应答大赛项目分组列表
  			url = context.getString(R.string.toke_project_type);
  			break;
  		case 163: //更新新建项目分组
  			url = context.getString(R.string.toke_project_type_update);
  			break;
  		case 164: //应答大赛内部页面三个tab
  			url = context.getString(R.string.toke_type_inner_list);
  			break;
  		case 165: //更新或新建项目
  			url = context.getString(R.string.toke_project_operate);
  			break;
  		case 166: //获取剪辑师界面积分列表
  			url = context.getString(R.string.toke_point_list);
  			break;
  		case 167: //新建更新积分
  			url = context.getString(R.string.toke_points_operate);
  			break;
  		case 168: //刷新剪辑界面标签列表
  			url = context.getString(R.string.toke_sign_manager);
  			break;
  		case 169: //获取项目列表
  			url = context.getString(R.string.toke_project_template);
  			break;
  		case 170: //获取应答大赛库列表
  			url = context.getString(R.string.toke_project_library);
  			break;
  		case 171: //项目类型（选取为模型等）
  			url = context.getString(R.string.toke_projects_item_operate);
  			break;
  		case 172: //积分提现-提现记录
  			url = context.getString(R.string.toke_exchange_user_list);
  			break;
  		case 173: //剪辑界面模板Tab
  			url = context.getString(R.string.toke_image_template_tab);
  			break;
  		case 174: //剪辑界面照片模板
  			url = context.getString(R.string.toke_image_template_list);
  			break;
  		case 175: //积分设置
  			url = context.getString(R.string.toke_point_max_setting);
  			break;
		case 176: //获取商家信息
			url = context.getString(R.string.toke_get_store_info);
			break;
		case 177: //修改商家信息
			url = context.getString(R.string.toke_update_store);
			break;
		case 178: //保存模板列表
			url = context.getString(R.string.toke_add_template);
			break;
		case 179: //管理员提现接口
			url = context.getString(R.string.toke_create_point);
			break;
		case 180: //提现审批
			url = context.getString(R.string.toke_update_point);
			break;
		case 181: //积分日志
			url = context.getString(R.string.toke_points_history_list);
			break;
		case 182: //积分日志详细
			url = context.getString(R.string.toke_points_detail_list);
			break;
		case 183: //创建应答大赛项目
			url = context.getString(R.string.toke_project_create);
			break;
		case 184: //编辑积分项目
			url = context.getString(R.string.toke_project_update);
			break;
		case 185: //粉丝工具内三个tab列表
			url = context.getString(R.string.tool_cut_inner_list);
			break;
		case 186: //粉丝保存作品案例
			url = context.getString(R.string.tool_cut_item_create);
			break;
		case 187: //粉丝作品案例编辑
			url = context.getString(R.string.tool_cut_item_edit);
			break;
		case 188: //总后台获取粉丝工具列表
			url = context.getString(R.string.toke_tool_list);
			break;
		case 189: //获取剪辑师私信信息
			url = context.getString(R.string.tool_cut_sign_list);
			break;
  			// After 190 the codes jump to 1900, so every value from 191 to 1899 has no case.
  			case 190: //角标库列表
  			url = context.getString(R.string.tool_cut_music_list);
  			break;
  			// Codes 1900 to 1920 form one contiguous block; each maps to its own recruit_
  			// resource.
  			case 1900: //招聘小程序福利列表
  			url = context.getString(R.string.recruit_welfare_list);
  			break;
  			case 1901: //音频转化列表
  			url = context.getString(R.string.recruit_music_list);
  			break;
  			case 1902: //招聘小程序数据列表
  			url = context.getString(R.string.recruit_job_list);
  			break;
  			case 1903: //获取所有福利
  			url = context.getString(R.string.recruit_add_job_list);
  			break;
  			case 1904: //点击编辑获取数据
  			url = context.getString(R.string.recruit_get_job_info);
  			break;
  			case 1905: //招聘信息更新
  			url = context.getString(R.string.recruit_add_job_info);
  			break;
  			case 1906: //招聘信息删除
  			url = context.getString(R.string.recruit_dele_job);
  			break;
  			case 1907: //招聘模板列表
  			url = context.getString(R.string.recruit_temp_list);
  			break;
  			case 1908: //招聘暂存数据
  			url = context.getString(R.string.recruit_add_job_data);
  			break;
  			case 1909: //招聘上下架
  			url = context.getString(R.string.recruit_shelve_updown);
  			break;
  			case 1910: //首次招聘编辑
  			url = context.getString(R.string.recruit_operate);
  			break;
  			case 1911: //招聘聊天记录
  			url = context.getString(R.string.recruit_store_msg_detail_list);
  			break;
  			case 1912: //招聘门店列表
  			url = context.getString(R.string.recruit_store_msg_list);
  			break;
  			case 1913: //招聘复制职位
  			url = context.getString(R.string.recruit_copy_job);
  			break;
  			case 1914: //招聘信息已读接口
  			url = context.getString(R.string.recruit_job_msg_read);
  			break;
  			case 1915: //招聘信息删除接口
  			url = context.getString(R.string.recruit_job_msg_dele);
  			break;
  			case 1916: //商家转发记录
  			url = context.getString(R.string.recruit_job_zhuanfa_list);
  			break;
  			case 1917: //删除转发记录
  			url = context.getString(R.string.recruit_job_zhuanfa_dele);
  			break;
  			case 1918: //招聘转发重复用户
  			url = context.getString(R.string.recruit_job_zhuanfa_history);
  			break;
  			case 1919: //招聘首页活动列表
  			url = context.getString(R.string.recruit_home_act_list);
  			break;
  			case 1920: //招聘活动列表
  			url = context.getString(R.string.recruit_act_list);
  			break;
		default:
		// Leaves url null; string concatenation below then appends the four characters null to the
		// base address, so the result is never a null reference.
		url = null;
			break;
  		}
  		// Concatenation inserts no separator, so any slash between host and path has to come from
  		// the resource text; with the default branch the result is the base address followed by
  		// null.
  		return ServerUrl + url;
  	}
}
