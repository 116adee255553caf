/*
 * Hosts the app's bottom-tab screen. init wires the tab buttons, closes the activities held in the
 * application's loginList, shows the home fragment, checks a version file for updates, requests
 * permissions and creates storage folders. ViewSelected swaps the home, sort and me fragments in
 * one container. Each fragment is tagged by its tab title, so it is reused rather than rebuilt,
 * and selectImage recolours the tab bar to match. initData refreshes the shared user from the
 * server, after which updateVip may show a renewal dialog once. Many methods read the user field,
 * so init must have set it before any tab is drawn or clicked.
 */
package com.eldelio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;
import com.eldelio.activity.recruit.NewRecruitHomeActivity;
import com.eldelio.activity.toke.TokeHomeActivity;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.fragment.NewHomeFragment;
import com.eldelio.fragment.NewMeFragment;
import com.eldelio.fragment.NewSortFragment;
import com.eldelio.model.account.User;
import com.eldelio.update.UpdateManager;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.PermissionUtils;
import com.eldelio.utils.UiHelper;
import com.eldelio.utils.UserCheck;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.AlertDialogUtil;
import com.eldelio.eldelio_jenn.MyApplication;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * Argument key under which getFragment stores each fragment's tab title.
     */
    private static final String ARG_SECTION_TITLE = "section_title";
    /**
     * Key used by onSaveInstanceState and onCreate to store and restore the visible fragment
     * through the fragment manager.
     */
    private static final String ARG_SAVED_CONTENT = "mContent";
    /**
     * Checked as both the request code and the expected result code in onActivityResult.
     */
    public final static int ALTER_USER_INFO = 6;
    /**
     * Values that getFragment writes to selectNum: 0 for home, 2 for sort, 6 for me. The toke tab
     * has no value because it opens a separate activity instead of a fragment.
     */
    private static final int homeNum = 0;
    private static final int sortNum = 2;
    private static final int meNum = 6;
    private PermissionUtils permissionUtils;
    /**
     * One code is shared by the three requests in getPermission. onRequestPermissionsResult reacts
     * only to this code, not to the 10010 code used for the install permission.
     */
    private int PERMISSION_CODE = 9;//权限回调的code
    private LinearLayout ll_main_me, ll_main_home, ll_main_sort;
    public LinearLayout ll_main_toke;
    private ImageView iv_main_me, iv_main_home, iv_main_sort;
    public ImageView iv_main_toke;
    private TextView tv_main_me, tv_main_home, tv_main_sort;
    public TextView tv_main_toke;
    /**
     * Saved in onSaveInstanceState and replaced on every ViewSelected call.
     */
    private Fragment currentFragment;
    /**
     * The fragment that the next ViewSelected call hides.
     */
    private Fragment lastFragment;
    /**
     * Set in init from MyApplication and refreshed in initData. selectImage, onClick and updateVip
     * all dereference it, so they rely on init having run first.
     */
    private User user;
    /**
     * Set to true once the update dialog opens; onBackPressed then skips the default back
     * handling.
     */
    public boolean isDialog = false;
    // initData also runs from NewHomeFragment's loading, so the renewal reminder is shown once per screen
    private boolean isVipAlerted = false;

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    //记录选中的tab
    private int selectNum;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_main);
        setTitleBarGone(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores its own fragments, so the visible one is
        // fetched from the bundle rather than built anew.
        if (savedInstanceState != null) {
            //获取保存的mContent
            currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, ARG_SAVED_CONTENT);
        }
        // This fallback builds an unattached home fragment. ViewSelected later overwrites
        // currentFragment with whatever fragment it finds or creates under the tag.
        if (currentFragment == null) {
            currentFragment = getFragment(getString(R.string.str_home));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // createFile runs whenever a code-9 result arrives, whether or not the permission was
        // granted. Without storage access its mkdirs calls just return false, and nothing reports
        // that.
        if (requestCode == PERMISSION_CODE) {
            createFile();
        }
    }

    /**
     * Asks for camera, storage and install permissions under one shared code. It then separately
     * asks for the package-install permission on Android O and above.
     */
    private void getPermission() {
        permissionUtils = new PermissionUtils(this);
        permissionUtils.getCamera(PERMISSION_CODE);
        permissionUtils.getSd(PERMISSION_CODE);
        permissionUtils.getRequestInstall(PERMISSION_CODE);
        //判断是否是android O
        checkIsAndroidO();
    }

    public void checkIsAndroidO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //如果没获得权限申请权限
            if (!this.getPackageManager().canRequestPackageInstalls()) {
                // Uses code 10010, which onRequestPermissionsResult ignores, so granting this
                // starts no follow-up.
                requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 10010);
            }
        }
    }

    /**
     * Creates the app folder and its images, update and pdf subfolders on external storage.
     * Existing folders are skipped, and mkdirs builds any missing parents, so the order is not
     * critical. It runs from init and again after each code-9 permission result, so the folders
     * appear once storage access is granted.
     */
    private void createFile() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/xuemeiplayer/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File imageFile = new File(Environment.getExternalStorageDirectory() + "/xuemeiplayer/images/");
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }
        File updateFile = new File(Environment.getExternalStorageDirectory() + "/xuemeiplayer/update/");
        if (!updateFile.exists()) {
            updateFile.mkdirs();
        }
        File pdfFile = new File(Environment.getExternalStorageDirectory() + "/xuemeiplayer/pdf/");
        if (!pdfFile.exists()) {
            pdfFile.mkdirs();
        }
    }

    /**
     * Parses vip_time as yyyy-MM-dd'T'HH:mm:ss in the device time zone and takes its absolute
     * distance from now in milliseconds. The renewal dialog shows only when that distance is under
     * the threshold, the user is a VIP, and no alert has yet been shown in this activity. Because
     * the distance is absolute, a time that passed recently counts the same as one still to come.
     */
    private void updateVip() {
        String vip_time = user.getVip_time();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date date = sdf.parse(vip_time);
            long difmine = date.getTime() > System.currentTimeMillis() ?
                    (date.getTime() - System.currentTimeMillis()) : (System.currentTimeMillis() - date.getTime());
            // 到期时间与当前时间相差在阈值内时提醒续费
            boolean isNearExpiry = Math.abs(-1702967296) > Math.abs(difmine);
            if (isNearExpiry) {
                if (user.isVip() && !isVipAlerted) {
                    isVipAlerted = true;
                    alertDialog();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存当前显示的fragment
        getSupportFragmentManager().putFragment(outState, ARG_SAVED_CONTENT, currentFragment);
    }

    @Override
    public void init() {
        // The service started here is stopped in onDestroy.
        MyApplication.getInstance().startService();
        user = MyApplication.getInstance().getUser_2();
        ll_main_home.setOnClickListener(this);
        ll_main_toke.setOnClickListener(this);
        ll_main_me.setOnClickListener(this);
        ll_main_sort.setOnClickListener(this);
        setSelectNum(homeNum);

        // Finishes every activity still in loginList so the login flow cannot be returned to. This
        // activity registers itself in outList instead.
        for (int i = 0; i < MyApplication.getInstance().loginList.size(); i++) {
            Activity a = MyApplication.getInstance().loginList.get(i);
            a.finish();
        }
        MyApplication.getInstance().outList.add(this);
        // Must come after user is read above, because selectImage checks user.isTkb().
        ViewSelected(getString(R.string.str_home));
        updateVersion();
        getPermission();
        createFile();
    }

    public User getUser_2() {
        return user;
    }

    @Override
    protected void initView() {
        ll_main_home = (LinearLayout) findViewById(R.id.ll_main_home);
        ll_main_sort = (LinearLayout) findViewById(R.id.ll_main_sort);
        ll_main_toke = (LinearLayout) findViewById(R.id.ll_main_toke);
        ll_main_me = (LinearLayout) findViewById(R.id.ll_main_me);
        iv_main_home = (ImageView) findViewById(R.id.iv_main_home);
        iv_main_sort = (ImageView) findViewById(R.id.iv_main_sort);
        iv_main_toke = (ImageView) findViewById(R.id.iv_main_toke);
        iv_main_me = (ImageView) findViewById(R.id.iv_main_me);
        tv_main_home = (TextView) findViewById(R.id.tv_main_home);
        tv_main_me = (TextView) findViewById(R.id.tv_main_me);
        tv_main_sort = (TextView) findViewById(R.id.tv_main_sort);
        tv_main_toke = (TextView) findViewById(R.id.tv_main_toke);
    }

    /**
     * Looks for a fragment already added under the title as tag, and creates and adds one only if
     * none exists. It then hides the previously shown fragment, re-attaches a detached one, shows
     * the target and commits. Callers pass only the home, sort and me titles, the three that
     * getFragment maps to a fragment.
     */
    public void ViewSelected(String title) {
        selectImage(title);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        currentFragment = fragmentManager.findFragmentByTag(title);
        if (currentFragment == null) {
            currentFragment = getFragment(title);
            fragmentTransaction.add(R.id.frame_content, currentFragment, title);
        }
        if (lastFragment != null) {
            fragmentTransaction.hide(lastFragment);
        }
        if (currentFragment.isDetached()) {
            fragmentTransaction.attach(currentFragment);
        }
        fragmentTransaction.show(currentFragment);
        // Remembered so the next call can hide it. Choosing the same tab twice hides and shows it
        // in one transaction, so it stays visible.
        lastFragment = currentFragment;
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键时退到后台
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the key and keeps the activity alive in the background instead of finishing
            // it.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ALTER_USER_INFO && resultCode == ALTER_USER_INFO) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.findFragmentByTag(getString(R.string.str_me));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps a tab title to a new fragment, records its tab number in selectNum and passes the title
     * in the fragment's arguments. Any other title, including the toke title, returns null and
     * leaves selectNum unchanged.
     */
    public Fragment getFragment(String title) {
        Fragment fragment = null;
        if (title.equals(getString(R.string.str_home))) {
            fragment = new NewHomeFragment();
            setSelectNum(homeNum);
        } else if (title.equals(getString(R.string.str_sort))) {
            fragment = new NewSortFragment();
            setSelectNum(sortNum);
        } else if (title.equals(getString(R.string.str_me))) {
            fragment = new NewMeFragment();
            setSelectNum(meNum);
        }
        if (fragment != null) {
            Bundle args = new Bundle();
            args.putString(ARG_SECTION_TITLE, title);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Gives the chosen tab its selected icon and blue text, and gives the others their normal icon
     * and gray text. The toke title and the literal "招聘" both highlight the middle tab's text. The
     * toke icon is always reset to a normal image chosen by user.isTkb(), so it never shows a
     * selected state.
     */
    public void selectImage(String title) {
        if (title.equals(getString(R.string.str_home))) {
            iv_main_home.setImageResource(R.mipmap.btn_main_home_sel);
            iv_main_sort.setImageResource(R.mipmap.btn_main_sort_nor);
            iv_main_me.setImageResource(R.mipmap.btn_main_me_nor);
            tv_main_home.setTextColor(ContextCompat.getColor(this, R.color.main_blue));
            tv_main_sort.setTextColor(ContextCompat.getColor(this, R.color.main_gray_3));
            tv_main_toke.setTextColor(ContextCompat.getColor(this, R.color.main_gray_3));
            tv_main_me.setTextColor(ContextCompat.getColor(this, R.color.main_gray_3));
        } else if (title.equals(getString(R.string.str_sort))) {
            iv_main_home.setImageResource(R.mipmap.btn_main_home_nor);
            iv_main_sort.setImageResource(R.mipmap.btn_main_sort_sel);
            iv_main_me.setImageResource(R.mipmap.btn_main_me_nor);
            tv_main_home.setTextColor(ContextCompat.getColor(this, R.color.main_gray_3));
            tv_main_sort.setTextColor(ContextCompat.getColor(this, R.color.main_blue));
            tv_main_toke.setTextColor(ContextCompat.getColor(this, R.color.main_gray_3));
            tv_main_me.setTextColor(ContextCompat.getColor(this, R.color.main_gray_3));
        } else if (title.equals(getString(R.string.str_toke)) || title.equals("招聘")) {
            iv_main_home.setImageResource(R.mipmap.btn_main_home_nor);
            iv_main_sort.setImageResource(R.mipmap.btn_main_sort_nor);
            iv_main_me.setImageResource(R.mipmap.btn_main_me_nor);
            tv_main_home.setTextColor(ContextCompat.getColor(this, R.color.main_gray_3));
            tv_main_sort.setTextColor(ContextCompat.getColor(this, R.color.main_gray_3));
            tv_main_toke.setTextColor(ContextCompat.getColor(this, R.color.main_blue));
            tv_main_me.setTextColor(ContextCompat.getColor(this, R.color.main_gray_3));
        } else if (title.equals(getString(R.string.str_me))) {
            iv_main_home.setImageResource(R.mipmap.btn_main_home_nor);
            iv_main_sort.setImageResource(R.mipmap.btn_main_sort_nor);
            iv_main_me.setImageResource(R.mipmap.btn_main_me_sel);
            tv_main_home.setTextColor(ContextCompat.getColor(this, R.color.main_gray_3));
            tv_main_sort.setTextColor(ContextCompat.getColor(this, R.color.main_gray_3));
            tv_main_toke.setTextColor(ContextCompat.getColor(this, R.color.main_gray_3));
            tv_main_me.setTextColor(ContextCompat.getColor(this, R.color.main_blue));
        }
        if (user.isTkb()) {
            iv_main_toke.setImageResource(R.drawable.btn_main_toke_nor);
        } else {
            iv_main_toke.setImageResource(R.mipmap.tab_btn_nor_recruit);
        }
    }

    /**
     * The home, toke and sort tabs require a logged-in user via isUserLogin; the me tab opens
     * without that check. The toke tab starts TokeHomeActivity or NewRecruitHomeActivity,
     * depending on isTkb, rather than switching fragments.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_main_home:
                if (isUserLogin()) {
                    ViewSelected(getString(R.string.str_home));
                }
                break;
            case R.id.ll_main_toke:
                if (isUserLogin()) {
                    if (user.isTkb()) {
                        startActivity(new Intent(this, TokeHomeActivity.class));
                    } else {
                        startActivity(new Intent(this, NewRecruitHomeActivity.class));
                    }
                }
                break;
            case R.id.ll_main_sort:
                if (isUserLogin()) {
                    ViewSelected(getString(R.string.str_sort));
                }
                break;
            case R.id.ll_main_me:
                ViewSelected(getString(R.string.str_me));
                break;
        }
    }

    @Override
    public void onResume() {
        // The push and analytics hooks are paired with the matching calls in onPause.
        JPushInterface.onResume(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Fetches a version JSON. If its integer "version" exceeds the installed version code, it
     * hands version, desc and url to UpdateManager, runs checkUpdate and sets isDialog. For
     * example, a server version of 12 against an installed 11 shows the update, while 11 against
     * 11 does nothing. A non-200 response is ignored, and bad JSON is only logged.
     */
    private void updateVersion() {
        //获取版本信息
        String url = "https://apk.app-host.example/version.json";
        // Tagging with this activity lets OkGo cancel the request by tag.
        OkGo.<String>get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    if (HttpURLConnection.HTTP_OK == response.code()) {
                        JSONObject data = new JSONObject(response.body());
                        if (data.optInt("version") > UpdateManager.getVersionCode(MainActivity.this)) {
                            HashMap<String, String> updateMap = new HashMap<String, String>();
                            updateMap.put("version", data.optString("version"));
                            updateMap.put("desc", data.optString("desc"));
                            updateMap.put("url", data.optString("url"));
                            int versionCode = UpdateManager.getVersionCode(MainActivity.this);
                            // The version is read back from the map as a string and parsed, so it
                            // must be an integer string.
                            if (Integer.valueOf(updateMap.get("version")) > versionCode) {
                                UpdateManager manager = new UpdateManager(MainActivity.this, updateMap);
                                manager.checkUpdate();
                                isDialog = true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "SettingActivity:" + e.toString());
                }
            }
        });
    }

    /**
     * Delegates to UserCheck with the current user.
     */
    private boolean isUserLogin() {
        return UserCheck.isSweetUserLoginActivity(this, user);
    }

    /**
     * Requests the profile from endpoint 10 plus the user id and a trailing slash. Fields are
     * copied only when the response's user matches the current id. After that, the toke tab's icon
     * and label are switched, the user is stored in MyApplication, and the VIP reminder check
     * runs.
     */
    @Override
    public void initData() {
        String url = XmManager.getInstance().getRequestUrl(10) + user.getId() + "/";
        XmJsonObjectRequest.request(Request.Method.GET, url, null, 10, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing key or wrong type throws, and the catch below logs it. Fields set
                    // before the failure keep their new values, but the user is neither stored nor
                    // checked for renewal.
                    if (user.getId().equals(response.getString("user"))) {
                        user.setPhoneNum(response.getString("phone"));
                        user.setLogo(response.getString("logo"));
                        user.setLogo_url(response.getString("logo_url"));
                        user.setBirthday(response.getString("birthday"));
                        user.setSex(response.getInt("sex"));
                        user.setNick(response.getString("nick"));
                        user.setSign(response.getString("signature"));
                        user.setVip(response.getBoolean("vip"));
                        user.setUser_prov(response.getBoolean("user_prov"));
                        user.setLive_prov(response.getBoolean("live_prov"));
                        // money arrives as a double and is narrowed to float.
                        user.setMoney((float) response.getDouble("money"));
                        user.setVip_time(response.getString("vip_time"));
                        user.setCoins(response.getInt("coins"));
                        user.setPoints(response.getInt("points"));
                        user.setTkb(response.getBoolean("tkb"));
                        // Makes the same icon choice as selectImage, and also sets the tab label
                        // text.
                        if (response.getBoolean("tkb")) {
                            iv_main_toke.setImageResource(R.drawable.btn_main_toke_nor);
                            tv_main_toke.setText("拓客");
                        } else {
                            iv_main_toke.setImageResource(R.mipmap.tab_btn_nor_recruit);
                            tv_main_toke.setText("招聘");
                        }
                        MyApplication.getInstance().setUser(user);
                        updateVip();
                    }
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
            }
        });
    }


    /**
     * Builds a renewal reminder that shows vip_time formatted as a day. The confirm button passes
     * control to UiHelper.toOpenVip and closes the dialog. The negative button has empty text and
     * only dismisses, and setCancelable(true) also lets the dialog close without a button.
     */
    private void alertDialog() {
        final AlertDialogUtil dialogUtil = new AlertDialogUtil(this, false, null);
        String str = DateUtil.parseUTCtoStringDay(user.getVip_time());
        dialogUtil.setMessage("你的会员将在" + str + "到期，为了不影响您的正常使用，您可以现在续费!");
        dialogUtil.setBtnPositiveValue("确定");
        dialogUtil.setCancelable(true);
        dialogUtil.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toOpenVip(MainActivity.this);
                dialogUtil.dismiss();
            }
        });
        dialogUtil.setBtnNegativeValue("");
        dialogUtil.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUtil.dismiss();
            }
        });
        dialogUtil.show();
    }

    @Override
    public void onBackPressed() {
        // Finishes any activities left in loginList each time back is handled here.
        for (Activity a : MyApplication.getInstance().loginList) {
            a.finish();
        }
        // While the update dialog flag is set, the default back handling does not run, so the
        // activity stays.
        if (!isDialog) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with startService in init.
        MyApplication.getInstance().stopService();
    }
}
