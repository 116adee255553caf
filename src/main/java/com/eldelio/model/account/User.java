/*
 * Holds the signed-in user's profile, token, balance and verification flags, starting as a guest
 * with id "0". saveToLocal writes most fields to preferences through PreferenceUtil, and
 * loadFromLocal reads them back with guest defaults. clear resets the object to the same guest
 * defaults. getPassword returns the stored password run through AESHelper.decrypt.
 */
package com.eldelio.model.account;

import android.content.Context;

import com.eldelio.utils.AESHelper;
import com.eldelio.utils.PreferenceUtil;

import java.util.HashMap;

/**
 * 用户类
 *
 */
public class User {
	private String id = "0";
	/**
	 * Static and mutable, so setDefaultUser changes the value for every caller. The id field's own
	 * defaults are the literal "0".
	 */
	public static String DEFAULT_USER = "0";
	private String phone="";
	private String logo="";
	private String logo_url="";
	/**
	 * Stored exactly as given to the setter or as loaded from preferences. getPassword decrypts
	 * this value on each call instead of returning it directly.
	 */
	private String password;
	private String nick = "游客";
	private String signature="";
	/**
	 * The constructor default is 0, but clear and a loadFromLocal without a stored value both set
	 * 2.
	 */
	private int status = 0;
	private int user_type=0;
	private int platform=1;
	private String token = "";
	private float money = 0;
	private String birthday="";
	private int sex = 0;
	private boolean vip = false;
	private boolean user_prov = false;
	// 是否正在实名认证
	private boolean user_isproving = false;
	private boolean live_prov = false;
	
	private int points;// 临时积分
	private int coins;// 学美豆
	
	/**
	 * Not written by saveToLocal, not read by loadFromLocal and not reset by clear, so it survives
	 * clear and is lost across a reload from preferences. The same holds for vip_time and
	 * user_isproving.
	 */
	private boolean isTkb;
	private String vip_time;// vip到期时间

	public boolean isTkb() {
		return isTkb;
	}

	public void setTkb(boolean tkb) {
		isTkb = tkb;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public String getVip_time() {
		return vip_time;
	}

	public void setVip_time(String vip_time) {
		this.vip_time = vip_time;
	}

	public static String getDefaultUser() {
		return DEFAULT_USER;
	}

	public static void setDefaultUser(String defaultUser) {
		DEFAULT_USER = defaultUser;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public boolean isUser_isproving() {
		return user_isproving;
	}

	public void setUser_isproving(boolean user_isproving) {
		this.user_isproving = user_isproving;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public User() {
	}
	public User(String phone, String password) {
		super();
		this.phone = phone;
		this.password = password;
	}

	public User(String id) {
		super();
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Another name for the phone field. setPhoneNum writes the same field.
	 */
	public String getPhoneNum() {
		return phone;
	}

	public void setPhoneNum(String phoneNum) {
		this.phone = phoneNum;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}
	

	public boolean isUser_prov() {
		return user_prov;
	}
	
	public void setUser_prov(boolean user_prov) {
		this.user_prov = user_prov;
	}

	/**
	 * A second accessor pair for user_isproving, alongside isUser_isproving and setUser_isproving.
	 */
	public boolean user_isproving() {
		return user_isproving;
	}

	public void user_isproving(boolean user_isproving) {
		this.user_isproving = user_isproving;
	}

	public boolean isLive_prov() {
		return live_prov;
	}
	
	public void setLive_prov(boolean live_prov) {
		this.live_prov = live_prov;
	}

	public int getSex() {
		return sex;
	}
	/**
	 * Only 0 maps to 女; every other value, for example 1 or 2, maps to 男.
	 */
	public String getSexString() {
		if(this.sex == 0){
			return "女";
		}else {
			return "男";
		}

	}
	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * Another name for signature, matching the "sign" key used in preferences.
	 */
	public String getSign() {
		return signature;
	}
	public void setSign(String signature) {
		this.signature = signature;
	}

	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	

	public String getToken() {
		return token;
	}

	public void setToken(String access_token) {
		this.token = access_token;
	}

	/**
	 * Decrypts the stored field with AESHelper each time, so the value passed to setPassword is
	 * not echoed back as given.
	 */
	public String getPassword() {
		return getSecret();
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Another name for user_type, the same field that getUser_type reads.
	 */
	public int getUserType() {
		return user_type;
	}

	public void setUserType(int mode_type) {
		this.user_type = mode_type;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	/**
	 * Each field is written under its own key, except signature, which is saved as "sign". The
	 * password is saved in its stored form.
	 */
	public void saveToLocal(Context mContext) {
		
		PreferenceUtil.setStringValue("id", id, mContext);
		PreferenceUtil.setStringValue("password", password, mContext);
		PreferenceUtil.setStringValue("phone", phone, mContext);
		PreferenceUtil.setStringValue("logo", logo,mContext);
		PreferenceUtil.setStringValue("logo_url", logo_url,mContext);
		PreferenceUtil.setStringValue("nick", nick,mContext);
		PreferenceUtil.setStringValue("sign", signature,mContext);
		PreferenceUtil.setIntValue("status", status, mContext);
		PreferenceUtil.setIntValue("user_type", user_type, mContext);
		PreferenceUtil.setIntValue("platform", platform, mContext);
		PreferenceUtil.setStringValue("token", token, mContext);
		PreferenceUtil.setFloatValue("money", money, mContext);
		PreferenceUtil.setStringValue("birthday",birthday,mContext);
		PreferenceUtil.setBooleanValue("vip", vip,mContext);
		PreferenceUtil.setBooleanValue("user_prov", user_prov,mContext);
		PreferenceUtil.setBooleanValue("live_prov", live_prov,mContext);
		PreferenceUtil.setIntValue("sex", sex, mContext);
		PreferenceUtil.setIntValue("points", points, mContext);
		PreferenceUtil.setIntValue("coins", coins, mContext);
		
		
	}

	public void loadFromLocal(Context mContext) {

		// Each missing key falls back to the same guest value that clear sets, such as id "0" and
		// status 2.
		id = PreferenceUtil.getStringValue("id", "0", mContext);
		// Unlike the other fields, the fallback here is the current password field, so a missing
		// key keeps whatever is already held in memory.
		password = PreferenceUtil.getStringValue("password", password, mContext);
		phone = PreferenceUtil.getStringValue("phone", "", mContext);
		logo = PreferenceUtil.getStringValue("logo", "", mContext);
		logo_url =  PreferenceUtil.getStringValue("logo_url", "", mContext);
		nick = PreferenceUtil.getStringValue("nick", "游客",mContext);
		signature = PreferenceUtil.getStringValue("sign","",mContext);
		status = PreferenceUtil.getIntValue("status", 2, mContext);
		user_type = PreferenceUtil.getIntValue("user_type", 0, mContext);
		platform = PreferenceUtil.getIntValue("platform", 1, mContext);
		token = PreferenceUtil.getStringValue("token","",mContext);
		money = PreferenceUtil.getFloatValue("money", 0.0f, mContext);
		birthday = PreferenceUtil.getStringValue("birthday","1970-1-1",mContext);
		vip = PreferenceUtil.getBooleanValue("vip", false,mContext);
		user_prov = PreferenceUtil.getBooleanValue("user_prov", false, mContext);
		live_prov = PreferenceUtil.getBooleanValue("live_prov", false, mContext);
		sex = PreferenceUtil.getIntValue("sex", 0, mContext);
		points = PreferenceUtil.getIntValue("points", 0, mContext);
		coins = PreferenceUtil.getIntValue("coins", 0, mContext);
		
	}

	/**
	 * Resets to the loadFromLocal defaults, not the field initialisers. status becomes 2 instead
	 * of 0 and birthday becomes a fixed string instead of "".
	 */
	public void clear() {
		id = "0";
		password = "";
		phone = "";
		logo = "";
		logo_url = "";
		nick = "游客";
		signature="";
		status = 2;
		user_type = 0;
		platform = 1;
		token = "";
		money = 0.0f;
		birthday="1970-1-1";
		sex = 0;

		vip = false;
		user_prov = false;
		live_prov = false;
		points = 0;
		coins = 0;
	}

	/**
	 * A new map of the six editable profile fields, with sex turned into its decimal text. id,
	 * token and password are left out.
	 */
	public HashMap<String, String> getParams(){
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("phone", phone);
		params.put("logo", logo);
		params.put("birthday", birthday);
		params.put("sex", ""+sex);
		params.put("nick", nick);
		params.put("signature", signature);

		return params;
	}
	private String setSecret(String encodedPasssword){
		return AESHelper.decrypt(password, "AES_KEY_PLACEHOLDER");
	}
	/***
	 * 获取解密后的密码
	 * @return
	 */
	private String getSecret(){
		return AESHelper.decrypt(password, "AES_KEY_PLACEHOLDER");
	}
}
