/*
 * Drives the account screens through the UI against the test server: registering on IndexActivity
 * and on the older RegisterActivity, logging in, resetting a password in FindPassActivity and
 * filling a code from an SMS broadcast. Each test types into fields and taps buttons. It reads a
 * refusal from the toast that follows the tap, and it reads the verification code from the
 * server's SMS log with sentCode, so a send-code tap must come before sentCode. A success is
 * checked twice: by the screen started next and by the account record, which must match the user,
 * token and password that the app holds in memory and in preferences.
 */
package com.eldelio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldelio.activity.MainActivity;
import com.eldelio.activity.account.FindPassActivity;
import com.eldelio.activity.account.IndexActivity;
import com.eldelio.activity.account.LoginActivity;
import com.eldelio.activity.account.RegisterActivity;
import com.eldelio.eldelio_jenn.MyApplication;
import com.eldelio.utils.Md5Utils;
import com.eldelio.utils.PreferenceUtil;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class AccountTest extends Accounts {
    /**
     * The number each test registers or seeds. 13800000009 and 13800000008 serve as the taken and
     * the unknown numbers.
     */
    private static final String PHONE = "13800000002";

    /** Taps the button and returns the toast that follows. */
    private static String tapForToast(Activity a, int id) {
        // The count is taken before the click so that toastAfter returns only a toast raised by
        // this tap, never one left over from an earlier step.
        int before = ShadowToast.shownToastCount();
        click(a, id);
        return toastAfter(before);
    }

    private static IndexActivity index() {
        return Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    /** The user the app now holds and has stored is this account, with its token. */
    private static void assertLoggedIn(JSONObject account, String password) throws Exception {
        assertEquals(account.getString("user"), MyApplication.getInstance().getUser_2().getId());
        assertEquals(account.getString("key"), MyApplication.getInstance().getToken());
        // The defaults "0" and "" make a missing preference fail the comparison with the account
        // instead of throwing.
        assertEquals(account.getString("user"), PreferenceUtil.getStringValue("id", "0", RuntimeEnvironment.getApplication()));
        assertEquals(account.getString("key"), PreferenceUtil.getStringValue("token", "", RuntimeEnvironment.getApplication()));
        assertEquals(password, PreferenceUtil.getStringValue("myPassword", "", RuntimeEnvironment.getApplication()));
    }

    /** Taps IndexActivity's login button and agrees in its agreement reminder. */
    private static void loginOnIndex(IndexActivity index) {
        click(index, R.id.tv_logo_login_btn);
        // Login goes ahead only once the agreement reminder titled with this text is confirmed.
        // Every login in this class goes through here.
        confirm("协议阅读提醒");
    }

    @Test
    public void registerOnIndexOpensMain() throws Exception {
        IndexActivity index = index();
        // The register link swaps the login layout for the register layout, which the next two
        // assertions check.
        click(index, R.id.llt_logo_register);
        assertEquals(View.VISIBLE, index.findViewById(R.id.llt_register_layout).getVisibility());
        assertEquals(View.GONE, index.findViewById(R.id.llt_login_layout).getVisibility());
        type(index, R.id.et_logo_regiter_phone, PHONE);
        assertEquals("验证码已发送", tapForToast(index, R.id.tv_logo_regiter_send_code));
        TextView send = index.findViewById(R.id.tv_logo_regiter_send_code);
        assertFalse(send.isEnabled());
        // After a successful send the button is disabled and shows a countdown that starts with
        // this prefix.
        assertTrue(send.getText().toString().startsWith("已发送("));
        type(index, R.id.et_logo_regiter_code, sentCode(PHONE));
        type(index, R.id.et_logo_regiter_pass, "secret2");
        click(index, R.id.tv_logo_regiter_btn);
        // The screen is read only after the activity has started one, so next does not look before
        // the registration answer has arrived.
        waitStarted(index);
        next(index, MainActivity.class);
        JSONObject account = account(PHONE);
        // The server stores the lowercase hex MD5 of the UTF-8 password, never the password
        // itself.
        assertEquals(Md5Utils.getMd5Code("secret2", "UTF-8").toLowerCase(), account.getString("password"));
        assertLoggedIn(account, "secret2");
        assertTrue(index.isFinishing());
    }

    @Test
    public void registerRefusals() throws Exception {
        // Seeding this account makes 13800000009 a number that is already registered.
        serverAccount("13800000009", "taken1");
        IndexActivity index = index();
        click(index, R.id.llt_logo_register);
        // The phone checks run in order. An empty field is refused first, then a 7-digit number is
        // refused as malformed, then a taken number is refused.
        assertEquals("手机号不能为空", tapForToast(index, R.id.tv_logo_regiter_send_code));
        type(index, R.id.et_logo_regiter_phone, "1380000");
        assertEquals("请输入正确的手机号", tapForToast(index, R.id.tv_logo_regiter_send_code));
        // a phone already registered gets no code
        type(index, R.id.et_logo_regiter_phone, "13800000009");
        assertEquals("该手机号已注册", tapForToast(index, R.id.tv_logo_regiter_send_code));
        // the countdown ends after 60 s and the code can be asked for again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TextView send = index.findViewById(R.id.tv_logo_regiter_send_code);
        assertTrue(send.isEnabled());
        assertEquals("重新获取验证码", send.getText().toString());
        type(index, R.id.et_logo_regiter_phone, PHONE);
        // The toast is not checked here. sentCode below proves the code was sent.
        tapForToast(index, R.id.tv_logo_regiter_send_code);
        String code = sentCode(PHONE);
        // The register button checks its fields in this order: the code must be present, the
        // password must be present, and the password needs at least 6 characters ("12345" has 5).
        // Only then is the code compared, so code + "1" is refused last.
        assertEquals("验证码不能为空", tapForToast(index, R.id.tv_logo_regiter_btn));
        type(index, R.id.et_logo_regiter_code, code + "1");
        assertEquals("密码不能为空", tapForToast(index, R.id.tv_logo_regiter_btn));
        type(index, R.id.et_logo_regiter_pass, "12345");
        assertEquals("密码不能少于6位", tapForToast(index, R.id.tv_logo_regiter_btn));
        type(index, R.id.et_logo_regiter_pass, "123456");
        assertEquals("验证码错误", tapForToast(index, R.id.tv_logo_regiter_btn));
        // A refused registration creates no server account and starts no screen.
        assertNull(account(PHONE));
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void loginOnIndexWithTheEye() throws Exception {
        JSONObject account = serverAccount(PHONE, "secret3");
        IndexActivity index = index();
        EditText pass = index.findViewById(R.id.et_logo_login_pass);
        type(index, R.id.et_logo_login_phone, PHONE);
        type(index, R.id.et_logo_login_pass, "wrong3");
        // The eye toggles the field between plain text and masked text on each tap.
        click(index, R.id.llt_logo_login_pass_eyes);
        assertTrue(pass.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(index, R.id.llt_logo_login_pass_eyes);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The count is taken before loginOnIndex because that helper both clicks and confirms, and
        // the toast comes after the confirm.
        int before = ShadowToast.shownToastCount();
        loginOnIndex(index);
        assertEquals("用户名或密码错误", toastAfter(before));
        // An empty password is refused with a different message than a wrong one.
        type(index, R.id.et_logo_login_pass, "");
        before = ShadowToast.shownToastCount();
        loginOnIndex(index);
        assertEquals("请输入手机号和密码", toastAfter(before));
        // Neither failed attempt opened a screen.
        assertNull(shadowOf(index).getNextStartedActivity());

        type(index, R.id.et_logo_login_pass, "secret3");
        loginOnIndex(index);
        waitStarted(index);
        next(index, MainActivity.class);
        assertLoggedIn(account, "secret3");
    }

    @Test
    public void olderRegisterAndLogin() throws Exception {
        // The older flow: the bar link on LoginActivity opens RegisterActivity, whose three panels
        // (phone, code, password) appear one after another.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_bar_base_desc);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.register_input_one, PHONE);
        click(register, R.id.register_next_one);
        // The code panel appears only after the server answers, so the test polls for it instead
        // of checking at once.
        waitFor(() -> register.findViewById(R.id.ll_two).getVisibility() == View.VISIBLE);
        type(register, R.id.register_input_two, sentCode(PHONE) + "1");
        // A wrong code keeps the user on the code panel.
        assertEquals("验证码错误", tapForToast(register, R.id.register_next_two));
        type(register, R.id.register_input_two, sentCode(PHONE));
        click(register, R.id.register_next_two);
        waitFor(() -> register.findViewById(R.id.ll_three).getVisibility() == View.VISIBLE);
        type(register, R.id.register_input_three, "secret4");
        click(register, R.id.register_next_three);
        waitStarted(register);
        next(register, MainActivity.class);
        JSONObject account = account(PHONE);
        assertLoggedIn(account, "secret4");

        // A fresh LoginActivity logs in to the account that was just registered.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pass = login.findViewById(R.id.et_password);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "wrong4");
        // This icon reveals the password, just like the eye on IndexActivity.
        click(login, R.id.iv_icon_password);
        assertTrue(pass.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals("用户名或密码错误", tapForToast(login, R.id.btn_index_login));
        type(login, R.id.et_password, "secret4");
        click(login, R.id.btn_index_login);
        waitStarted(login);
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetPasswordThenLogIn() throws Exception {
        // The account starts with "oldpass", so the last part of this test can show that the old
        // password stops working.
        JSONObject account = serverAccount(PHONE, "oldpass");
        IndexActivity index = index();
        click(index, R.id.tv_logo_login_forget_pass);
        FindPassActivity find = next(index, FindPassActivity.class);
        type(find, R.id.et_logo_regiter_phone, "13800000008");
        // FindPassActivity refuses a number with no account, which is the opposite of the register
        // screen's check.
        assertEquals("该手机号未注册", tapForToast(find, R.id.tv_logo_regiter_send_code));
        // As in the register refusals, 61 s lets the send button's countdown run out before the
        // code is requested again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        type(find, R.id.et_logo_regiter_phone, PHONE);
        assertEquals("验证码已发送", tapForToast(find, R.id.tv_logo_regiter_send_code));
        String code = sentCode(PHONE);
        type(find, R.id.et_logo_regiter_pass, "newpass");
        type(find, R.id.et_logo_regiter_code, code + "1");
        // A wrong code is refused even with a new password entered.
        assertEquals("验证码错误", tapForToast(find, R.id.tv_logo_regiter_btn));
        type(find, R.id.et_logo_regiter_code, code);
        click(find, R.id.llt_logo_regiter_pass_eyes);
        assertTrue(((EditText) find.findViewById(R.id.et_logo_regiter_pass)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals("密码修改成功", tapForToast(find, R.id.tv_logo_regiter_btn));
        // A successful reset opens LoginActivity and closes FindPassActivity.
        LoginActivity login = next(find, LoginActivity.class);
        assertTrue(find.isFinishing());

        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "oldpass");
        // After the reset the old password is refused and the new one logs in to the same account.
        assertEquals("用户名或密码错误", tapForToast(login, R.id.btn_index_login));
        type(login, R.id.et_password, "newpass");
        click(login, R.id.btn_index_login);
        waitStarted(login);
        next(login, MainActivity.class);
        assertLoggedIn(account, "newpass");
    }

    /** An incoming SMS as the system broadcasts it: one GSM SMS-DELIVER PDU, text in UCS-2. */
    private static Intent sms(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // UTF-16BE matches UCS-2 for these characters. The length octet below is the byte count
        // cast to byte, so a text of up to 127 characters (254 bytes) fits. The messages here are
        // about 22 characters, or 44 bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        byte[] head = {0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, (byte) 0x90, 0x00, // no SMSC, DELIVER, from 10690900
                0x00, 0x08, 0x62, 0x21, 0x71, 0x41, 0x00, 0x00, 0x00, (byte) body.length}; // PID, UCS-2, time, length
        pdu.write(head, 0, head.length);
        pdu.write(body, 0, body.length);
        // The "pdus" extra holds an array of byte arrays, one per PDU. The "3gpp" format selects
        // GSM parsing for them.
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    @Test
    public void smsFillsAndValidatesTheCode() throws Exception {
        IndexActivity index = index();
        click(index, R.id.llt_logo_register);
        type(index, R.id.et_logo_regiter_phone, PHONE);
        tapForToast(index, R.id.tv_logo_regiter_send_code);
        String code = sentCode(PHONE);
        // A code that differs from the sent one: it adds 1 mod 1,000,000 and pads to six digits.
        // For example 123456 becomes 123457 and 999999 becomes 000000.
        String other = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);

        // The app answers the SMS with a dialog. Confirming it fills the code field and validates
        // the code at once.
        index.sendBroadcast(sms("【学美】您的验证码是" + other + "，5分钟内有效。"));
        // The dialog is polled for because the broadcast is delivered asynchronously.
        waitFor(() -> sweet("验证码提示框?") != null);
        int before = ShadowToast.shownToastCount();
        confirm("验证码提示框?");
        assertEquals(other, ((EditText) index.findViewById(R.id.et_logo_regiter_code)).getText().toString());
        // The wrong code is filled in anyway and then rejected with a toast.
        assertEquals("验证码错误", toastAfter(before));

        index.sendBroadcast(sms("【学美】您的验证码是" + code + "，5分钟内有效。"));
        waitFor(() -> sweet("验证码提示框?") != null);
        before = ShadowToast.shownToastCount();
        confirm("验证码提示框?");
        assertEquals(code, ((EditText) index.findViewById(R.id.et_logo_regiter_code)).getText().toString());
        // With the right code the dialog closes and no toast is added, which is what the count
        // comparison below checks.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, ShadowToast.shownToastCount());
    }
}
