/*
 * Builds the publish-application request. It adds uid and publish_type first, then the applicant's
 * personal and location fields, and then three image pairs, each sent as image and image_original.
 * The reply is parsed as an UpdateResultProtocolResponse, the same type the article delete request
 * uses.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

public class ApplyPublishProtocolRequest extends BaseAppProtocolRequest<UpdateResultProtocolResponse> {
	
	private static final String PROTOCOL_KEY = "ApplyPublish";

	@Override
	public String getProtocolKey() {
		return PROTOCOL_KEY;
	}
	
	public ApplyPublishProtocolRequest(String uid, String publish_type, 
			String name,String sex, String identity, String school,
			String degree, String company, String address,
			String phone, String interesting,String positon_type,String positon,
			String province,String city,String image1, 
			String image_original1,String image2, String image_original2,
			String image3, String image_original3){
	
		this.addParam("uid", uid);
		this.addParam("publish_type", publish_type);
		
		this.addParam("name", name);
		this.addParam("sex", sex);
		this.addParam("identity", identity);
		this.addParam("school", school);
		// The degree argument is sent under the key xueli, not degree.
		this.addParam("xueli", degree);
		this.addParam("company", company);
		this.addParam("address", address);
		this.addParam("phone", phone);
		this.addParam("interesting", interesting);
		this.addParam("positon_type", positon_type);
		this.addParam("positon", positon);
		this.addParam("province", province);
		this.addParam("city", city);
		
		this.addParam("image1", image1);
		this.addParam("image_original1", image_original1);
		this.addParam("image2", image2);
		this.addParam("image_original2", image_original2);
		this.addParam("image3", image3);
		this.addParam("image_original3", image_original3);
		
	}
}
