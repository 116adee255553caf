/*
 * Joins the parts of each incoming text message, then hands the first standalone run of digits to
 * the registered listener; with no listener set, the message is dropped.
 */
package com.eldelio.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 接收短信，取出其中的验证码（4到6位数字）
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    /**
     * The lookarounds reject digits inside a longer number: in "order 12345678, code 4821" every
     * try inside the 8-digit run fails, so 4821 is returned.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private MessageListener mMessageListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null || mMessageListener == null) {
            return;
        }
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return;
        }
        // format goes to createFromPdu so each pdu is decoded in the encoding the system reported,
        // such as 3GPP or 3GPP2.
        String format = bundle.getString("format");
        // 长短信分成多条pdu，拼接成完整内容
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, format);
            body.append(message.getMessageBody());
        }
        Matcher matcher = CODE_PATTERN.matcher(body);
        if (matcher.find()) {
            mMessageListener.onReceived(matcher.group());
        }
    }

    public interface MessageListener {
        void onReceived(String code);
    }

    /**
     * Set the listener before a message arrives; only one is kept, and a later call replaces the
     * earlier one.
     */
    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }
}
