/*
 * Edits one profile field, chosen by the "choice" extra: nickname, birthday or signature. The
 * field is prefilled from the "content" extra. submit validates the new value, writes it onto the
 * user from MyApplication and sends the user's params with PUT. On success it copies the server's
 * fields back into the stored user, returns RESULT_OK and closes. Unchanged or empty input stops
 * with a toast before any request.
 */
package com.eldelio.activity.me;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xuemeiplayer.R;
import com.eldelio.base.BaseNewActivity;
import com.eldelio.model.account.User;
import com.eldelio.utils.XmManager;
import com.eldelio.utils.netUtils.XmJsonObjectRequest;
import com.eldelio.view.MyEditText;
import com.eldelio.eldelio_jenn.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class AlterMyInfoActivity extends BaseNewActivity {

    private MyEditText input;
    private int choice;
    private String content;
    private User user;
    private DatePicker birthday;

    private int year;
    private int month;
    private int day;
    private String birthday_new;

    /**
     * Values of the "choice" extra; a missing extra defaults to ALTER_NICK.
     */
    public static final int ALTER_NICK = 0;
    public static final int ALTER_BIRTHDAY = 1;
    public static final int ALTER_SIGN = 2;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_alter_myinfo);
        setRightText(getString(R.string.save_info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }

        });
        setBarBgWhite();
    }

    @Override
    protected void initView() {
        input = (MyEditText) findViewById(R.id.et_input);
        birthday = (DatePicker) findViewById(R.id.birthday);
    }

    @Override
    protected void init() {
        /* 获取User */
        user = MyApplication.getInstance().getUser_2();
        Intent intent = getIntent();
        choice = intent.getIntExtra("choice", ALTER_NICK);
        content = intent.getStringExtra("content");
        /* 判断选择修改什么信息 */
        if (choice == ALTER_BIRTHDAY) {
            input.setVisibility(View.GONE);
            birthday.setVisibility(View.VISIBLE);
            // For birthdays, content must be at least 10 characters in yyyy-MM-dd layout or
            // parsing throws. "1990-03-15" gives year 1990, month 3 and day 15, and the picker
            // gets month 2 because DatePicker months count from 0.
            year = Integer.valueOf(content.substring(0, 4));
            month = Integer.valueOf(content.substring(5, 7));
            day = Integer.valueOf(content.substring(8, 10));
            birthday.updateDate(year, month - 1, day);
        } else {
            if (choice == ALTER_SIGN) {
                input.setCharMaxNumber(30);
            } else {
                input.setCharMaxNumber(10);
            }
            input.setContent(content);
        }
        /* 设置页面标题 */
        switch (choice) {
            // The length caps set in this switch repeat those above: 10 characters for the
            // nickname and 30 for the signature. The birthday case only sets the title.
            case ALTER_NICK:
                setBarTitle("修改昵称");
                input.setCharMaxNumber(10);
                break;
            case ALTER_BIRTHDAY:
                setBarTitle("修改生日");
                break;
            case ALTER_SIGN:
                setBarTitle("修改签名");
                input.setCharMaxNumber(30);
                break;
        }
    }

    /* 保存数据 */
    private void submit() {
        // The user is fetched again so the edit goes onto whatever getUser_2 returns at save time.
        user = MyApplication.getInstance().getUser_2();

        /* 如果未修改数据,则返回 */
        if (choice == ALTER_NICK || choice == ALTER_SIGN) {
            // content is compared with the edited text before the empty check. An unchanged value
            // is therefore reported as unmodified even when it is empty.
            if (content.equals(input.getContent())) {
                Toast.makeText(AlterMyInfoActivity.this, "未修改数据，请返回", Toast.LENGTH_SHORT).show();
                return;
            }
            /* 判断 写入数据 */
            if (choice == ALTER_NICK) {
                if (input.getEditText().getText().length() == 0) {
                    Toast.makeText(AlterMyInfoActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                user.setNick(input.getContent());
            } else {
                user.setSign(input.getContent());
            }
        } else if (choice == ALTER_BIRTHDAY) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            // The picker's 0-based month goes straight into Calendar.set, which also counts months
            // from 0. Formatting back to yyyy-MM-dd lets the result be compared with content as a
            // string: picking 15 March 1990 yields "1990-03-15".
            cal.set(birthday.getYear(), birthday.getMonth(), birthday.getDayOfMonth());
            birthday_new = sdf.format(cal.getTime());
            if (birthday_new.equals(content)) {
                Toast.makeText(AlterMyInfoActivity.this, "未修改数据，请返回", Toast.LENGTH_SHORT).show();
                return;
            }
            user.setBirthday(birthday_new);
        }
        // The address is the endpoint for request id 10 followed by the user's id and a slash. On
        // success each listed key must be present, because getString and getInt throw on a missing
        // key. The catch then shows a parse-failure toast and the screen stays open.
        XmJsonObjectRequest.request(Request.Method.PUT,
                XmManager.getInstance().getRequestUrl(10) + user.getId() + "/",
                user.getParams(), 10, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            User user = MyApplication.getInstance().getUser_2();
                            user.setPhoneNum(response.getString("phone"));
                            user.setLogo(response.getString("logo"));
                            user.setLogo_url(response.getString("logo_url"));
                            user.setBirthday(response.getString("birthday"));
                            user.setSex(response.getInt("sex"));
                            user.setNick(response.getString("nick"));
                            user.setSign(response.getString("signature"));
                            MyApplication.getInstance().setUser(user);
                            setResult(RESULT_OK);
                            finish();
                        } catch (Exception e) {
                            Log.d("login", e.toString());
                            Toast.makeText(AlterMyInfoActivity.this, "信息解析失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        Toast.makeText(AlterMyInfoActivity.this, "信息保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
