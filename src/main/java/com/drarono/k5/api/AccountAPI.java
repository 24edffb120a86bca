/*
 * Builds signed requests for the account service: registering, logging in, reading user info by
 * token and sending a dealer price inquiry. Each call collects URL-encoded parameters into a query
 * string that starts with an op value. MD5Sign then appends a sign taken over that whole string
 * plus a fixed app key. Register and login send the signed string, minus its op prefix, as a POST
 * body, and the others append it to the URL and send a GET. NetworkHelper runs the request on the
 * given task, and the supplied parser turns the response into the result.
 */
package com.drarono.k5.api;

import android.text.TextUtils;

import com.drarono.k5.http.CancelableHttpTask;
import com.drarono.k5.http.NetworkHelper;
import com.drarono.k5.model.AskPrice;
import com.drarono.k5.model.BbsUser;
import com.drarono.k5.parser.AskParser;
import com.drarono.k5.parser.LoginParser;
import com.drarono.k5.parser.RegisterParser;
import com.drarono.k5.parser.UserInfoParser;
import com.drarono.k5.tool.MD5;

public class AccountAPI {

	private static final String BASE = "http://api.autoapp.example/WebApi/user.ashx";
	private static final String REGISTER = "?op=reg";
	private static final String LOGIN = "?op=login";
	private static final String USERINFO = "?op=get";
	private static final String ASK = "http://api.autoapp.example/WebApi/dealerorder.ashx";
	
	public static BbsUser register(CancelableHttpTask task, String uauth, String uname, String upass) throws Exception{
		StringBuilder params = new StringBuilder(REGISTER);
		add(params, "&uauth=", uauth);
		add(params, "&uname=", uname);
		add(params, "&upass=", upass);
		String sign = MD5Sign(params.toString());
		String url = BASE + REGISTER;
		// The op prefix goes in the URL, so it is cut from the body: for "?op=reg&uname=a&sign=s"
		// the substring drops the 8 characters "?op=reg&", leaving "uname=a&sign=s". The op still
		// counts in the signature because it was signed first.
		return NetworkHelper.doPost(task, url, sign.substring(REGISTER.length() + 1), new RegisterParser());
	}
	
	public static BbsUser login(CancelableHttpTask task, String uname, String upass) throws Exception{
		StringBuilder params = new StringBuilder(LOGIN);
		add(params, "&uname=", uname);
		add(params, "&upass=", upass);
		String sign = MD5Sign(params.toString());
		String url = BASE + LOGIN;
		
		return NetworkHelper.doPost(task, url, sign.substring(LOGIN.length() + 1), new LoginParser());
	}
	
	public static BbsUser getUserInfo(CancelableHttpTask task, String token) throws Exception{
		StringBuilder params = new StringBuilder(USERINFO);
		// The token is appended even when empty, unlike the fields passed through add.
		params.append("&token=").append(NetworkHelper.encode(token));
		String sign = MD5Sign(params.toString());
		String url = BASE + sign;
		
		return NetworkHelper.doGet(task, url, new UserInfoParser());
	}
	

	
	public static AskPrice ask(CancelableHttpTask task, AskPrice paramObj) throws Exception{
		String sign = MD5Sign(generateParams(paramObj));
		// The signed string already starts with "?op=add", so it is appended straight to the
		// endpoint.
		String url = ASK + sign;
		return NetworkHelper.doGet(task, url, new AskParser());
	}
	private static String generateParams(AskPrice paramsObj) throws Exception{
		StringBuilder params = new StringBuilder("?op=add");
		add(params, "&carcolor=", paramsObj.getCarcolor());
		add(params, "&carid=", paramsObj.getCarid());
		add(params, "&cityid=", paramsObj.getCityid());
		add(params, "&dealerid=", paramsObj.getDealerid());
		add(params, "&remark=", paramsObj.getRemark());
		add(params, "&sourceid=", paramsObj.getSourceid());
		add(params, "&typeid=", paramsObj.getTypeid());
		add(params, "&uname=", paramsObj.getUname());
		add(params, "&useremail=", paramsObj.getUseremail());
		add(params, "&usersex=", paramsObj.getUsersex());
		add(params, "&usertel=", paramsObj.getUsertel());
		add(params, "&appid=", paramsObj.getAppId());
		add(params, "&proid=", paramsObj.getProId());
		add(params, "&channel=", paramsObj.getChannel());
		
		
		return params.toString();
	}
	
	/**
	 * A null or empty value is skipped entirely, so neither the key nor the value enters the query
	 * or the signature.
	 */
	private static void add(StringBuilder params, String key, String value){
		if(!TextUtils.isEmpty(value)){
			params.append(key).append(NetworkHelper.encode(value));
		}
	}
	
	
	/**
	 * The digest covers the query string with the key appended, but only the query plus "&sign="
	 * and that digest is returned, so the key itself never goes into the request.
	 */
	private static String MD5Sign(String params){
		final String APP_SIG = "YOUR_APP_SIGN_KEY";
		String sign = MD5.getMD5((params + APP_SIG));
		return params.concat("&sign=").concat(sign);
	}
}
