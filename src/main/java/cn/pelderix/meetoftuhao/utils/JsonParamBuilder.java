/*
 * Serializes message extras into JSON strings with org.json: date invitations, date-detail links,
 * replies, call info and bare type markers. Each builder puts fixed keys into a fresh JSONObject
 * and returns its toString(). If a JSONException occurs, it is printed and the keys put so far are
 * still returned. A null String argument leaves its key out, because JSONObject.put removes the
 * mapping for a null value.
 */
package cn.pelderix.meetoftuhao.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamBuilder {

	public static String buildDateInviteJson(String extra_type, final long date_id, final int dateApply_id,
			final String date_place, final String extratext, final int date_typeId){
		JSONObject json = new JSONObject();
		try {
			json.put("extratype", extra_type);
			json.put("date_id", date_id);
			// The apply id is stored under "star" and the place under "date_end". Readers must use
			// these key names, not the parameter names.
			json.put("star", dateApply_id);
			
			json.put("date_end", date_place);
			json.put("extratext", extratext);
			
			json.put("datetype_id", date_typeId);
			json.put("fromtype_isrbt", 0);//0真人   1机器人
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public static String buildDateDetailJson(String extra_type, final long date_id, final long dateApply_id,
			final long sendUserId, final String extratext){
		JSONObject json = new JSONObject();
		try {
			json.put("extratype", extra_type);
			json.put("date_id", date_id);
			// A zero apply id leaves "reply_id" out of the JSON entirely.
			if(dateApply_id != 0)
				json.put("reply_id", dateApply_id);
			json.put("send_user_id", sendUserId);
			// The text colour and label are fixed here, and the extratext argument is not written.
			json.put("textcolor", "#5b7993");
			json.put("extratext", "查看约见");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	
	public static String buildReplyJson(String extra_type, final long date_id, final long dateApply_id){
		JSONObject json = new JSONObject();
		try {
			json.put("extratype", extra_type);
			json.put("date_id", date_id);
			json.put("reply_id", dateApply_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * Produces the same output as buildExtraTypeOnlyJson.
	 */
	public static String buildExtraTypeJson(String extra_type){
		JSONObject json = new JSONObject();
		try {
			json.put("extratype", extra_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**仅仅返回extratype JSON信息而已*/
	public static String buildExtraTypeOnlyJson(String extra_type){
		JSONObject json = new JSONObject();
		try {
			json.put("extratype", extra_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public static String buildCallInfoJson(final int call_type,
			final long user_id, final String user_nickname, final int user_sex, final int user_age, final String user_head_img, final String user_loc_city,
			final long virtual_id, final String virtual_nickname, final int virtual_sex, final int virtual_age, final String virtual_head_img, 
			final String virtual_loc_city, final int enable_gift){
		JSONObject json = new JSONObject();
		try {
			// The fields are flattened into two groups, "user_*" and "virtual_*". Each group holds
			// an id, nickname, sex, age, head image and city, and "enable_gift" comes last.
			json.put("call_type", call_type);
			
			json.put("user_id", user_id);
			json.put("user_nickname", user_nickname);
			json.put("user_sex", user_sex);
			json.put("user_age", user_age);
			json.put("user_head_img", user_head_img);
			json.put("user_loc_city", user_loc_city);
			
			json.put("virtual_id", virtual_id);
			json.put("virtual_nickname", virtual_nickname);
			json.put("virtual_sex", virtual_sex);
			json.put("virtual_age", virtual_age);
			json.put("virtual_head_img", virtual_head_img);
			json.put("virtual_loc_city", virtual_loc_city);
			json.put("enable_gift", enable_gift);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
}
