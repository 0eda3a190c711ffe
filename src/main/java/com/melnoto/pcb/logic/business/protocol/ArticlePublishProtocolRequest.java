/*
 * Packages the article publishing fields as named parameters of the "ArticlePublish" protocol,
 * whose reply is typed as an UpdateResultProtocolResponse.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class ArticlePublishProtocolRequest extends BaseAppProtocolRequest<UpdateResultProtocolResponse> {
	private static final String PROTOCOL_KEY = "ArticlePublish";
	
	/**
	 * Every argument, null or not, is passed to addParam under a fixed key, taken by position.
	 * Several keys differ from the argument names: race_id goes under saishi_id, mode under mosi,
	 * companyMain under company_main, fieldType under qiuchang_type and warType under is_tiaozhan.
	 * A rename must therefore keep the key.
	 */
	public ArticlePublishProtocolRequest(String uid,String group_id,String to_group_id,String race_id,String system_id,
			String publish_type,String subject,String content,String type,String mode,String images,String images_original,
			String start_time,String end_time,String stop_time,String join_number,String companyMain,String company,String contact_name,
			String phone,String school,String pid,String province,String city,String area,String address,String latitude,
			String longitude,String money,String discount,String fieldType,String warType)
	{
		addParam("uid", uid);
		addParam("group_id",group_id);
		addParam("to_group_id",to_group_id);
		addParam("saishi_id", race_id);
		addParam("system_id", system_id);
		addParam("publish_type", publish_type);
		addParam("subject", subject);
		addParam("content", content);
		addParam("type", type);
		addParam("mosi",mode);
		addParam("images", images);
		addParam("images_original", images_original);
		addParam("start_time", start_time);
		addParam("end_time", end_time);
		addParam("stop_time", stop_time);
		addParam("join_number", join_number);
		addParam("company_main", companyMain);
		addParam("company", company);
		addParam("contact_name", contact_name);
		addParam("phone", phone);
		addParam("school", school);
		addParam("pid", pid);
		addParam("province", province);
		addParam("city", city);
		addParam("area", area);
		addParam("address", address);
		addParam("latitude", latitude);
		addParam("longitude", longitude);
		addParam("money", money);
		addParam("discount", discount);
		addParam("qiuchang_type", fieldType);
		addParam("is_tiaozhan", warType);
	}

	/**
	 * The same constant is returned for every instance, so all publish kinds share one protocol
	 * key and are told apart only by publish_type.
	 */
	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}

}
